/*
 * Collects a pull-money request and authenticates it in one of two ways: a one-time password sent
 * to a customer's mobile number, or Aadhaar biometrics. The outcome is then handed back to the
 * calling activity. The amount arrives pre-filled and locked from gv. The radio buttons set
 * FPUserSelected, which decides in btnProceed whether to send the OTP request (key 47) or show the
 * Aadhaar consent dialog. The proceed button's label doubles as state: once it reads the localized
 * verifyOTP text, a press verifies the entered OTP through request 46 instead. Fingerprint and
 * iris captures come back through onActivityResult, become authentication requests via
 * AadhaarRequestBuilder using settings from the walletusages.properties asset, and a reply
 * reaching processFinalResponse finishes the activity with RESULT_OK.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.DecimalTextWatcher;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class DoPPullMoneyForFinancialTrans extends BaseActivity implements ResponseCallback {
    LinearLayout dopPullMoneyMobileNumberLayout, llresdentOTP;
    CustomTextInputLayout TIL_doppm_mobile, TIL_doppm_amount;
    CustomEditText ET_doppm_mobile, ET_doppm_amount;
    CustomAppCompatButton transStatus;
    CustomAppCompatButton btn_doppm_proceed;
    private CardView DOPOTPResendOtpLayout;
    private CustomTextView DOPOTPResendOtpText, DOPOTPCountdownOtp;
    private CustomEditText ET_doppm_aadhaar;
    private CustomTextInputLayout TIL_doppm_aadhaar;
    /**
     * Request code matched by case 1 in onActivityResult.
     */
    public static final int REQUEST_FOR_PULL_MONEY = 1;
    /**
     * Selected path: 0 means the mobile-number (OTP) path, 1 means the Aadhaar path; selectMode
     * writes it and validate and btnProceed branch on it.
     */
    int FPUserSelected = 0;
    private CustomEditText ETDOPOTPMobOtp;
    private CustomTextInputLayout TILDOPOTPMobOtp;
    /**
     * Loaded once in activityLoaded from the asset file; the biometric methods read lov and userId
     * from it.
     */
    Properties props;
    RadioButton radioFpUser, radioAadhaarUser;
    RadioGroup radioGrpFpOrBio;


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("pullMoney");
    }

    @Override
    public int getView() {
        return R.layout.dop_pull_money_new;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Shared launcher for the transaction-status, OTP-send, OTP-verify and resend requests, each
     * chosen by the integer key passed to execute.
     */
    ActivityLauncher xml = new ActivityLauncher();
    AadhaarRequestBuilder pid = new AadhaarRequestBuilder();

    /**
     * One watcher per field, switching on the watched view's id; activityLoaded attaches it only
     * to the mobile field.
     */
    private class MyTextWatcher implements TextWatcher {
        View view;

        public MyTextWatcher(View v) {
            this.view = v;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.ET_doppm_mobile:
                    TIL_doppm_mobile.setErrorEnabled(false);
                    // Focus moves on to the amount as soon as ten characters are typed, and any
                    // earlier error is cleared on every edit.
                    if (pop.getTrimmedEditText(ET_doppm_mobile).length() == 10) ET_doppm_amount.requestFocus();
                    break;

                case R.id.ET_doppm_amount:
                    TIL_doppm_amount.setErrorEnabled(false);
                    // Only the first typed character is checked; if pop rejects it, the field is
                    // emptied, so later characters are never tested here.
                    if (editable.toString().length() == 1) {
                        if(!pop.isValidAmountInput(editable.toString()))
                        ET_doppm_amount.setText("");
                    }
                    break;
            }
        }
    }


    @Override
    public void activityLoaded() {
        // The amount comes from gv and the field is disabled, so the user cannot change it on this
        // screen.
        ET_doppm_amount.setText(gv.getTransactionAmount());
        ET_doppm_amount.setEnabled(false);
        ET_doppm_amount.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ET_doppm_amount.addTextChangedListener(new DecimalTextWatcher(TIL_doppm_amount, ET_doppm_amount, 6, 2));
        ET_doppm_mobile.addTextChangedListener(new MyTextWatcher(ET_doppm_mobile));
        // Marks the next request 47 as a first send; btnResendOtp sets this to "1".
        gv.setResendOtpFlag("0");
        radioFpUser.setChecked(true);

        // If the asset cannot be opened, the exception is swallowed and props stays null, because
        // it is only assigned after open succeeds.
        AssetManager assetManager = getResources().getAssets();
        try {
            InputStream inputStream = assetManager.open("walletusages.properties");
            props = new Properties();
            props.load(inputStream);
            inputStream.close();

        } catch (IOException e) {

        }


        transStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status check runs through the launcher under key 77 with this activity as the
                // callback.
                xml.execute(77, DoPPullMoneyForFinancialTrans.this);
            }
        });

        DOPOTPResendOtpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnResendOtp(view);
            }
        });

        btn_doppm_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnProceed(view);
            }
        });
    }

    @Override
    public void intializeEditableFields() {
        radioFpUser.setText(getAppropriateLangText("fpuser"));
        radioAadhaarUser.setText(getAppropriateLangText("aadhaar_authentication"));
        TIL_doppm_mobile.setHint(getAppropriateLangText("mobileNumber"));
        TIL_doppm_aadhaar.setHint(getAppropriateLangText("aadhaarNumber"));
        TIL_doppm_amount.setHint(getAppropriateLangText("enterAmount"));
        DOPOTPResendOtpText.setText(getAppropriateLangText("resend_otp"));

        TILDOPOTPMobOtp.setHint(getAppropriateLangText("enterOTP"));
        btn_doppm_proceed.setText(getAppropriateLangText("proceed"));
        transStatus.setText(getAppropriateLangText("checktransstatus"));

        // When the "ipay" extra is absent, getStringExtra returns null and the entry fields stay
        // as laid out; a null intent yields "", which counts as present and enables them.
        Intent intent = getIntent();

        String ethobli;

        {
            ethobli = (intent != null) ? getIntent().getStringExtra("ipay") : "";
        }

        if (ethobli != null) {
            enableEditTextFields();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Case 1 is the pull-money result, 90 fingerprint capture and 100 iris capture; the extras
        // keys differ per case.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getExtras().getString("param_result");
                    pop.clearFormFields(dopPullMoneyMobileNumberLayout);
                    pop.showPrintDialog(this,result,"0",0,0);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // On cancel, a missing intent or extras throws here and is caught, so no
                    // dialog appears in that case.
                    try {
                        String result = data.getExtras().getString("param_result");
                        pop.showMessageDialog(this,getAppropriateLangText("oops"), result);
                    } catch (Exception e) {

                    }
                }
                break;
            // fingerprint capture result
            case 90:
                if (resultCode == Activity.RESULT_OK) {
                    String message = data.getExtras().getString("param_result");
                    processFingerPrintData(message);
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    pop.showMessageDialog(this,getAppropriateLangText("timeout"),getAppropriateLangText("plCaptureAgain"));
                }
                break;
            // iris capture result
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();

                    String pidData = extras.getString("pid_result");
                    String hmac = extras.getString("hmac_result");
                    String skey = extras.getString("skey_result");
                    processIrisData(pidData, hmac, skey);
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    pop.showMessageDialog(this,getAppropriateLangText("timeout"),getAppropriateLangText("plCaptureAgain"));
                }
                break;
        }
    }

    /**
     * Disables the resend controls for 70 seconds, refreshing the countdown text each second, and
     * re-enables them in onFinish.
     */
    public void countDownResendOTP() {


        DOPOTPResendOtpLayout.setEnabled(false);
        DOPOTPResendOtpText.setEnabled(false);
        DOPOTPCountdownOtp.setEnabled(false);

        new CountDownTimer(70000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Splits the remaining time into minutes and leftover seconds; for 65000 ms,
                // minutes is 1 and seconds 65 - 60 = 5, shown as "01:05".
                DOPOTPCountdownOtp.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {
                DOPOTPCountdownOtp.setText("");
                DOPOTPResendOtpLayout.setEnabled(true);
                DOPOTPResendOtpText.setEnabled(true);
                DOPOTPCountdownOtp.setEnabled(true);
            }
        }.start();
    }

    /**
     * Swaps the entry fields for the OTP field and resend link, and relabels the proceed button so
     * the next press goes to btnVerify.
     */
    public void enableOtpScreen() {
        TIL_doppm_mobile.setVisibility(View.GONE);
        TIL_doppm_amount.setVisibility(View.GONE);
        TILDOPOTPMobOtp.setVisibility(View.VISIBLE);
        DOPOTPResendOtpLayout.setVisibility(View.VISIBLE);
        llresdentOTP.setVisibility(View.VISIBLE);
        radioAadhaarUser.setVisibility(View.GONE);
        btn_doppm_proceed.setText(getAppropriateLangText("verifyOTP"));
        // Starts the resend cooldown immediately, so resend is locked for the first 70 seconds
        // after the OTP screen opens.
        countDownResendOTP();
    }

    public void enableEditTextFields() {
        radioGrpFpOrBio.setVisibility(View.VISIBLE);
        radioAadhaarUser.setVisibility(View.GONE);
        ET_doppm_mobile.setVisibility(View.VISIBLE);
        ET_doppm_amount.setVisibility(View.VISIBLE);
        btn_doppm_proceed.setVisibility(View.VISIBLE);
        transStatus.setVisibility(View.GONE);
    }

    /**
     * Stores the six-digit OTP in gv before request 46 runs, so that request can read it from
     * there.
     */
    public void btnVerify(View view) {
        if (!validateOTP()) return;

        String mobOTP = pop.getTrimmedEditText(ETDOPOTPMobOtp);

        gv.setOtp(mobOTP);

        pop.hideKeyboard(this, view);
        xml.execute(46, this);
    }

    /**
     * The countdown starts before the request, so the link cannot be pressed again while the
     * resend is in flight.
     */
    public void btnResendOtp(View view) {
        countDownResendOTP();
        pop.hideKeyboard(this, view);
        gv.setResendOtpFlag("1");
        // Uses the same key 47 as the first send in btnProceed; only the gv resend flag ("0" from
        // activityLoaded, "1" here) differs between the two.
        xml.execute(47, this);

    }

    public void btnProceed(View view) {
        // Mode is read from the button label: it only matches after enableOtpScreen has set
        // verifyOTP, and then the form validation below is skipped.
        if (btn_doppm_proceed.getText().toString().equalsIgnoreCase(getAppropriateLangText("verifyOTP"))) {
            btnVerify(view);
            return;
        }
        if (!validate()) return;
        String mob = pop.getTrimmedEditText(ET_doppm_mobile);
        // Parsing cannot fail on empty text because validate already rejected it; the value is
        // re-stringified, so "150" is stored as "150.0".
        Double amt = Double.parseDouble(pop.getTrimmedEditText(ET_doppm_amount));

        gv.setPullMoneyMobile(mob);
        gv.setPullMoneyAmount("" + amt);
        if (FPUserSelected == 0) {
            // A fresh launcher is created for this send rather than reusing the field xml.
            ActivityLauncher xml = new ActivityLauncher();
            pop.hideKeyboard(this, view);
            xml.execute(47, this);

        } else if (FPUserSelected == 1) {
            pop.hideKeyboard(this, view);
            // The Aadhaar path only shows the consent dialog here; capture and the request follow
            // from later steps.
            pop.showAadhaarConsentDialog(this);
        }
    }

    public void requestAadhaar() {
        // One exact device name gets iris capture directly; every other device gets the chooser,
        // case-insensitively compared.
        String deviceName = AgentDialogHelper.getDeviceName();
        if (deviceName.equalsIgnoreCase("Samsung SM-T116IR"))
            pop.startIrisCapture(this);
        else
            pop.showDeviceChooser(this);

    }

    /**
     * Iris results arrive as three separate strings from request code 100 and are passed through
     * with the Aadhaar number typed on screen.
     */
    public void processIrisData(String irisData, String hmacData, String skeyData) {
        pid.buildAuthRequest(irisData, hmacData, skeyData, props.getProperty("lov"),
                ET_doppm_aadhaar.getText().toString(), "IRIS_PullAuth", this);
    }

    public void processFingerPrintData(String pidDataEncrypted) {

        // Removes all spaces and newlines from the captured block before it is sent, as the
        // capture result may be wrapped.
        String pidData = pidDataEncrypted.replaceAll(" ", "").replace("\n", "").trim();
        pid.sendBiometricPid(pidData, this, pop.getTrimmedEditText(ET_doppm_aadhaar)
                , props.getProperty("userId"), "911428500009080", props.getProperty("lov")
                , "pullmoney_auth");
    }

    public void selectMode(View v) {
        // When a button reports unchecked, its case has no break, so control falls into the next
        // case, whose own checked test also fails and nothing changes.
        boolean checked = ((RadioButton) v).isChecked();
        switch (v.getId()) {
            case R.id.radioFpUser:
                if (checked) {
                    FPUserSelected = 0;
                    ET_doppm_mobile.setVisibility(View.VISIBLE);
                    ET_doppm_aadhaar.setVisibility(View.GONE);
                    ET_doppm_mobile.requestFocus();
                    TIL_doppm_aadhaar.setErrorEnabled(false);
                    // Switching modes clears the other mode's input and error, so validate only
                    // ever sees the field for the current path.
                    ET_doppm_aadhaar.setText("");
                    break;
                }
            case R.id.radioAadhaarUser:
                if (checked) {
                    FPUserSelected = 1;
                    ET_doppm_mobile.setVisibility(View.GONE);
                    ET_doppm_aadhaar.setVisibility(View.VISIBLE);
                    ET_doppm_aadhaar.requestFocus();
                    TIL_doppm_mobile.setErrorEnabled(false);
                    ET_doppm_mobile.setText("");
                    break;
                }

        }
    }

    private boolean validateOTP() {
        // Accepts exactly six digits after trimming; "12345" or "12a456" sets the error and keeps
        // focus on the OTP field.
        if (!pop.getTrimmedEditText(ETDOPOTPMobOtp).matches("[0-9]{6}")) {
            TILDOPOTPMobOtp.setError(getAppropriateLangText("enterValidTP"));
            ETDOPOTPMobOtp.requestFocus();
            return false;
        } else {
            TILDOPOTPMobOtp.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validate() {
        if (FPUserSelected == 0) {
            // Only a minimum of ten characters is enforced here; the mobile watcher moves focus at
            // exactly ten.
            if (pop.getTrimmedEditText(ET_doppm_mobile).length() < 10) {
                TIL_doppm_mobile.setError(getAppropriateLangText("valid_mobile_text"));
                ET_doppm_mobile.requestFocus();
                return false;
            } else if (pop.getTrimmedEditText(ET_doppm_mobile).equalsIgnoreCase(gv.getMobileNumber())) {
                TIL_doppm_mobile.setError(getAppropriateLangText("senderMustNotBeReceiver"));
                ET_doppm_mobile.requestFocus();
                return false;
            }

        } else if (FPUserSelected == 1) {
            // Length is checked before the checksum, so short input never reaches
            // AadhaarValidator.
            if (pop.getTrimmedEditText(ET_doppm_aadhaar).length() < 12) {
                TIL_doppm_aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
                ET_doppm_aadhaar.requestFocus();
                return false;
            } else if (!validateVerheoff(pop.getTrimmedEditText(ET_doppm_aadhaar)))
                return false;
        }


        // An empty amount and any amount that parses to zero are rejected.
        if (pop.getTrimmedEditText(ET_doppm_amount).isEmpty() || pop.isZeroAmount(pop.getTrimmedEditText(ET_doppm_amount))) {
            TIL_doppm_amount.setError(getAppropriateLangText("enterValidAmount"));
            ET_doppm_amount.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Passes only when AadhaarValidator accepts the number and it is not twelve nines, which is
     * refused even if the checksum holds; either outcome updates the field's error state.
     */
    public boolean validateVerheoff(String Aadhaar) {
        boolean verhoeff = AadhaarValidator.isValid(Aadhaar);
        if (verhoeff && !Aadhaar.equalsIgnoreCase("999999999999")) {
            TIL_doppm_aadhaar.setErrorEnabled(false);
            return true;
        } else {
            TIL_doppm_aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            ET_doppm_aadhaar.requestFocus();
            return false;
        }
    }

    public void findViewByIds() {
        TIL_doppm_mobile = findViewById(R.id.TIL_doppm_mobile);
        TIL_doppm_amount = findViewById(R.id.TIL_doppm_amount);

        ET_doppm_mobile = findViewById(R.id.ET_doppm_mobile);
        ET_doppm_amount = findViewById(R.id.ET_doppm_amount);

        btn_doppm_proceed = findViewById(R.id.btn_doppm_proceed);
        transStatus = findViewById(R.id.transStatus);
        TILDOPOTPMobOtp = findViewById(R.id.TIL_DOP_OTP_mob_otp);

        TIL_doppm_aadhaar=findViewById(R.id.TIL_doppm_aadhaar);
        ETDOPOTPMobOtp = findViewById(R.id.ET_DOP_OTP_mob_otp);
        ET_doppm_aadhaar = findViewById(R.id.ET_doppm_aadhaar);

        DOPOTPResendOtpLayout = findViewById(R.id.DOP_OTP_resend_otp_layout);
        DOPOTPResendOtpText = findViewById(R.id.DOP_OTP_resend_otp_text);
        DOPOTPCountdownOtp = findViewById(R.id.DOP_OTP_countdown_otp);
        dopPullMoneyMobileNumberLayout = findViewById(R.id.dopPullMoneyMobileNumberLayout);
        llresdentOTP = findViewById(R.id.llresdentOTP);

        radioGrpFpOrBio = findViewById(R.id.radioGrpFpOrBio);
        radioFpUser = findViewById(R.id.radioFpUser);
        radioAadhaarUser = findViewById(R.id.radioAadhaarUser);
        // The mode radio group is made visible as soon as views are bound, regardless of the
        // "ipay" extra.
        radioGrpFpOrBio.setVisibility(View.VISIBLE);
    }

    /** The Aadhaar pull money authentication's reply (ProcessRequest hands it here). */
    @Override
    public void processFinalResponse(String response, String responseCode, int errorKey) {
        try {
            // The response must be JSON; optString yields "" when Message is missing, and a parse
            // failure only prints the trace and leaves the activity open.
            finishPullMoneyStatusWithResult(responseCode, new org.json.JSONObject(response).optString("Message"));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the response code and message back to the caller under param_result1 and
     * param_result2, always as RESULT_OK, and closes this screen.
     */
    public void finishPullMoneyStatusWithResult(String result1, String result2) {
        Bundle conData = new Bundle();

        conData.putString("param_result1", result1);
        conData.putString("param_result2", result2);
        Intent intent = new Intent();
        intent.putExtras(conData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
