/*
 * Mobile-update step where the user enters a six-digit OTP sent for an Aadhaar number.
 * activityLoaded starts a 70-second resend countdown and loads walletusages.properties. The userId
 * from that file is sent along when resend asks AadhaarRequestBuilder for a new OTP. Verify
 * validates the code, stores it in gv and opens CaptureAgentUserBiometric. Both the back key and
 * the toolbar home button open a cancel confirmation instead of leaving directly.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class MobileUpdateOTP extends BaseActivity
{
    CustomTextView tvMUOTPInfoText, MUOTPResendOtpText, MUOTPCountdownOtp;
    CustomTextInputLayout TILMUOTPMobOtp;
    CustomEditText ETMUOTPMobOtp;
    CustomAppCompatButton BtnMUOTP;
    ActivityLauncher xml = new ActivityLauncher();
    CardView MUOTPResendOtpLayout;
    /**
     * Loaded once in activityLoaded and read by btnResendOtp for its userId value.
     */
    Properties props;
    String intentResponse;
    /**
     * Leaving is routed through a confirm dialog with request code 8892 rather than finishing
     * here.
     */
    @Override
    public void onBackPressed()
    {
        pop.showConfirmDialog(MobileUpdateOTP.this, getAppropriateLangText("cancelMobileUpdateProcess"), 8892);
    }

    /**
     * Returns true for every item, so only home has any effect and no selection is passed on to
     * the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            pop.showConfirmDialog(MobileUpdateOTP.this, getAppropriateLangText("cancelMobileUpdateProcess"), 8892);
        }
        return true;
    }


    /**
     * The whole value must be exactly six digits: "123456" passes, while anything else shows the
     * error and puts focus back on the field.
     */
    private boolean validateOTP()
    {
        if(!(pop.getEditTextValue(ETMUOTPMobOtp).matches("[0-9]{6}")))
        {
            TILMUOTPMobOtp.setError(getAppropriateLangText("enterValidTP"));

            MobileUpdateOTP.this.ETMUOTPMobOtp.requestFocus();
            return false;
        }
        else
        {
            TILMUOTPMobOtp.setErrorEnabled(false);

        }
        return true;
    }

    @Override
    public void activityLoaded()
    {
        init();
        final AssetManager assetManager = getResources().getAssets();
        // try-with-resources closes the asset stream. An IOException is ignored, and props is
        // assigned only after the asset has opened.
        try (InputStream inputStream = assetManager.open("walletusages.properties"))
        {
            props = new Properties();
            props.load(inputStream);

        }
        catch (IOException e)
        {

        }

        MUOTPResendOtpLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnResendOtp(v);
            }
        });
        BtnMUOTP.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                btnVerify(view);
            }
        });
    }
    public void init()
    {
        countDownResendOTP();
    }
    /**
     * Restarts the countdown first, which disables resend for another 70 seconds, then requests a
     * new OTP for gv's Aadhaar number with the userId read from props.
     */
    public void btnResendOtp(View view)
    {
        countDownResendOTP();
        pop.hideKeyboard(MobileUpdateOTP.this, view);
        AadhaarRequestBuilder aadhaarRequestBuilder = new AadhaarRequestBuilder();
        aadhaarRequestBuilder.sendAadhaarOtp(this, gv.getAadhaarNumber(), "911428500009080",props.getProperty("userId"));
    }
    /**
     * The code is stored in gv only after validateOTP passes, and then the biometric capture
     * screen is started.
     */
    public void btnVerify(View view)
    {  if (!validateOTP())
    {
        return;
    }
        String otpNumber = pop.getEditTextValue(ETMUOTPMobOtp);
        gv.setOtp(otpNumber);
        pop.hideKeyboard(MobileUpdateOTP.this, view);
        Intent intent = new Intent(MobileUpdateOTP.this, CaptureAgentUserBiometric.class);
        startActivity(intent);
    }

    @Override
    public boolean isToolBarBackButton()
    {
        return true;
    }

    @Override
    public String pageTitle()
    {
        return getAppropriateLangText("mobileOTP");
    }

    @Override
    public int getView()
    {
        return R.layout.aadhaarupdate_otp_page;
    }

    /**
     * Delegates to findViewByIds, which must run before activityLoaded uses the resend layout and
     * the button.
     */
    @Override
    public void findViews()
    {
        findViewByIds();
    }
    public void findViewByIds()
    {
        tvMUOTPInfoText = findViewById(R.id.tv_MU_OTP_info_text);
        TILMUOTPMobOtp = findViewById(R.id.TIL_MU_OTP_mob_otp);
        ETMUOTPMobOtp = findViewById(R.id.ET_MU_OTP_mob_otp);
        MUOTPResendOtpLayout = findViewById(R.id.MU_OTP_resend_otp_layout);
        MUOTPResendOtpText = findViewById(R.id.MU_OTP_resend_otp_text);
        MUOTPCountdownOtp = findViewById(R.id.MU_OTP_countdown_otp);
        BtnMUOTP = findViewById(R.id.Btn_MU_OTP);
    }


    @Override
    public void intializeEditableFields()
    {
        TILMUOTPMobOtp.setHint(getAppropriateLangText("enterOTP"));
        MUOTPResendOtpText.setText(getAppropriateLangText("resend_otp"));
        BtnMUOTP.setText(getAppropriateLangText("verify"));
    }

    /**
     * Disables the resend controls while a 70-second timer ticks once a second, and onFinish
     * clears the text and turns them back on. With 9000 ms left it shows 0 minutes and 9 seconds,
     * "00:09".
     */
    public void countDownResendOTP()
    {
        MUOTPResendOtpLayout.setEnabled(false);
        MUOTPResendOtpText.setEnabled(false);
        MUOTPCountdownOtp.setEnabled(false);
        new CountDownTimer(70000, 1000)
        {

            public void onTick(long millisUntilFinished)
            {
                MUOTPCountdownOtp.setText("" + String.format("%02d:%02d", (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)), (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
            }

            public void onFinish()
            {
                // allow resending the otp.
                MUOTPCountdownOtp.setText("");
                MUOTPResendOtpLayout.setEnabled(true);
                MUOTPResendOtpText.setEnabled(true);
                MUOTPCountdownOtp.setEnabled(true);
            }
        }.start();
    }
    public class MyTextWatcher implements TextWatcher
    {

        public MyTextWatcher(View view)
        {
            this.view = view;
        }

        View view;



        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    }

}
