/*
 * Shows a six-digit OTP entry screen shared by two flows, registration and pull money, chosen by
 * the intentForOTP extra. processIntent stores that mode in intentResponse. The mode then picks
 * the info text, the ActivityLauncher codes used by resend and verify, and the cancel message
 * shown on back navigation. A 70-second timer keeps resend disabled after each send and is
 * cancelled when restarted and in onDestroy. resolveNextPage turns a success flag into an activity
 * result and closes the screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.concurrent.TimeUnit;

public class DoPOTP extends BaseActivity {
  /**
   * Holds the mode string from the launching intent. processIntent must set it before resend,
   * verify or back navigation, because switching on a null String throws NullPointerException.
   */
  String intentResponse;
  ActivityLauncher xml = new ActivityLauncher();

  /**
   * These are the accepted values of the intentForOTP extra; each switch below handles only these
   * two.
   */
  public static final String DoPRegistrationIntent = "fromDOPRegistration";
  public static final String DoPPullMoneyIntent = "fromDOPPullMoney";

  CustomTextView tv_DOP_OTP_info_text;
  CardView DOP_OTP_resend_otp_layout;
  CustomTextView DOP_OTP_countdown_otp;
  CustomTextView DOP_OTP_resend_otp_text;
  CustomEditText ET_DOP_OTP_mob_otp;
  CustomTextInputLayout TIL_DOP_OTP_mob_otp;
  CustomAppCompatButton Btn_DOP_OTP;
  CountDownTimer resendTimer;

  @Override
  public void findViews() {
    findViewByIds();
  }

  @Override
  public int getView() {
    return R.layout.dop_otp_page;
  }

  @Override
  public boolean isToolBarBackButton() {
    return true;
  }

  @Override
  public void intializeEditableFields() {
    TIL_DOP_OTP_mob_otp.setHint(getAppropriateLangText("enterOTP"));
    DOP_OTP_resend_otp_text.setText(getAppropriateLangText("resend_otp"));
    Btn_DOP_OTP.setText(getAppropriateLangText("verify"));
  }

  @Override
  public String pageTitle() {
    return getAppropriateLangText("enterOTP");
  }

  @Override
  public void activityLoaded() {
    init();
    Intent intent = getIntent();
    if (intent != null) {
      processIntent(intent);
    }

    DOP_OTP_resend_otp_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        btnResendOtp(view);
      }
    });

    Btn_DOP_OTP.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        btnVerify(view);
      }
    });
  }

  public void init() {
    ET_DOP_OTP_mob_otp
            .addTextChangedListener(new MyTextWatcher(ET_DOP_OTP_mob_otp));
  }

  public void processIntent(Intent intent) {
    intentResponse = intent.getStringExtra("intentForOTP");
    // A value matching neither constant leaves the info text unchanged, but the resend countdown
    // still starts.
    switch (intentResponse) {
      case DoPRegistrationIntent:
        tv_DOP_OTP_info_text.setText(getAppropriateLangText("dop_otp_reg_text"));
        break;

      case DoPPullMoneyIntent:
        tv_DOP_OTP_info_text.setText(getAppropriateLangText("dop_otp_balance_enquiry_text"));
        break;
    }

    countDownResendOTP();
  }

  public void countDownResendOTP() {
    // All three resend views stay disabled until the timer finishes. Any earlier timer is
    // cancelled first, so only one countdown updates the text.
    DOP_OTP_resend_otp_layout.setEnabled(false);
    DOP_OTP_resend_otp_text.setEnabled(false);
    DOP_OTP_countdown_otp.setEnabled(false);
    if (resendTimer != null) {
      resendTimer.cancel();
    }
    // 70000 ms counted in 1000 ms steps gives about 70 ticks before onFinish re-enables resend.
    resendTimer = new CountDownTimer(70000, 1000) {

      public void onTick(long millisUntilFinished) {
        // Formats the remaining time as minutes and leftover seconds in mm:ss. With 65000 ms left,
        // minutes is 1 and seconds is 65 - 60 = 5, shown as 01:05.
        DOP_OTP_countdown_otp.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
      }

      public void onFinish() {
        DOP_OTP_countdown_otp.setText("");
        DOP_OTP_resend_otp_layout.setEnabled(true);
        DOP_OTP_resend_otp_text.setEnabled(true);
        DOP_OTP_countdown_otp.setEnabled(true);
      }

    }.start();
  }

  public void findViewByIds() {
    tv_DOP_OTP_info_text = findViewById(R.id.tv_DOP_OTP_info_text);
    DOP_OTP_resend_otp_layout = findViewById(R.id.DOP_OTP_resend_otp_layout);
    DOP_OTP_countdown_otp = findViewById(R.id.DOP_OTP_countdown_otp);
    DOP_OTP_resend_otp_text = findViewById(R.id.DOP_OTP_resend_otp_text);
    ET_DOP_OTP_mob_otp = findViewById(R.id.ET_DOP_OTP_mob_otp);
    TIL_DOP_OTP_mob_otp = findViewById(R.id.TIL_DOP_OTP_mob_otp);
    Btn_DOP_OTP = findViewById(R.id.Btn_DOP_OTP);
  }

  /**
   * Restarts the countdown before requesting a new OTP, using code 49 for registration and 47 for
   * pull money.
   */
  public void btnResendOtp(View view) {
    countDownResendOTP();
    pop.hideKeyboard(DoPOTP.this, view);
    switch (intentResponse) {
      case DoPRegistrationIntent:
        xml.launch(49, DoPOTP.this);
        break;

      case DoPPullMoneyIntent:
        xml.launch(47, DoPOTP.this);
        break;
    }
  }

  /**
   * After validation the OTP is stored in gv before launching, so the next step can read it.
   * Registration uses code 48 and pull money uses 46.
   */
  public void btnVerify(View view) {

    if (!validateOTP()) {
      return;
    } else {
      String otp_etmob = pop.getTrimmedEditText(ET_DOP_OTP_mob_otp);
      gv.setDopOtp(otp_etmob);
      pop.hideKeyboard(DoPOTP.this, view);
      switch (intentResponse) {
        case DoPRegistrationIntent:
          xml.launch(48, DoPOTP.this);
          break;

        case DoPPullMoneyIntent:
          xml.launch(46, DoPOTP.this);
          break;
      }
    }
  }

  private boolean validateOTP() {
    // matches requires the whole trimmed text to be six digits: 123456 passes, while 12345 and
    // 12a456 fail.
    if (!pop.getTrimmedEditText(ET_DOP_OTP_mob_otp).matches("[0-9]{6}")) {
      TIL_DOP_OTP_mob_otp.setError(getAppropriateLangText("enterValidTP"));
      ET_DOP_OTP_mob_otp.requestFocus();
      return false;
    } else {
      TIL_DOP_OTP_mob_otp.setErrorEnabled(false);
    }
    return true;
  }

  public class MyTextWatcher implements TextWatcher {
    View view;

    public MyTextWatcher(View view) {
      this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {

      // Editing the OTP clears any error set by validateOTP.
      if (view.getId() == R.id.ET_DOP_OTP_mob_otp) {
        TIL_DOP_OTP_mob_otp.setErrorEnabled(false);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back never finishes the screen directly; it shows a confirmation whose message depends on
    // the mode, and with neither mode set no dialog appears.
    switch (intentResponse) {
      case DoPRegistrationIntent:
        pop.showConfirmDialog(this, getAppropriateLangText("cancelRegistration"), 8892);
        break;

      case DoPPullMoneyIntent:
        pop.showConfirmDialog(this, getAppropriateLangText("cancelTransaction"), 8892);
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case android.R.id.home:
        switch (intentResponse) {
          case DoPRegistrationIntent:
            pop.showConfirmDialog(this, getAppropriateLangText("cancelRegistration"), 8892);
            break;

          case DoPPullMoneyIntent:
            pop.showConfirmDialog(this, getAppropriateLangText("cancelTransaction"), 8892);
            break;
        }
        return true;
      default:
        // Every other menu item is reported as handled without calling the superclass.
        return true;
    }
  }

  public void resolveNextPage(int success, String result) { //0 for success 1 for error
    Bundle bundle = new Bundle();
    Intent intent = new Intent();
    int motoDisbursementResultCode = RESULT_OK;

    // Maps 0 to RESULT_OK and 1 to RESULT_CANCELED, both carrying result under param_result. Any
    // other value returns without setting a result or finishing.
    switch (success) {
      case 0:
        motoDisbursementResultCode = RESULT_OK;
        bundle.putString("param_result", result);
        intent.putExtras(bundle);

        // Set result and finish this Activity
        break;
      case 1:
        motoDisbursementResultCode = RESULT_CANCELED;
        bundle.putString("param_result", result);
        intent.putExtras(bundle);

        break;
      default:
        return;
    }
    setResult(motoDisbursementResultCode, intent);
    finish();
  }

  @Override
  protected void onDestroy() {
    // Cancels the countdown so it stops updating views after the activity is destroyed.
    if (resendTimer != null) {
      resendTimer.cancel();
    }
    super.onDestroy();
  }

}
