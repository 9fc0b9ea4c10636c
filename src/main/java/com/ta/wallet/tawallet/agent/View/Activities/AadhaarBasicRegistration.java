/*
 * Runs a two-step screen: it first takes a 12-digit Aadhaar number and then a six-digit OTP. On
 * proceed it checks the length, then AadhaarValidator, and rejects the all-nines number before
 * showing pop's consent dialog. requestAadhaar stores the number in gv and sends the registration
 * OTP request, and RedirectToMobileUpdateOTPPage(0) swaps the Aadhaar panel for the OTP panel and
 * starts the 70-second resend lockout. An SMS receiver takes the first six-digit run from messages
 * whose sender contains "ADHAAR" or "adhaar" and fills the OTP field with it. The requests read
 * userId and lov from props, which activityLoaded loads from an asset file.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AadhaarBasicRegistration extends BaseActivity {
    public static final String OTP_REGEX = "[0-9]{1,6}";
    private LinearLayout llbasicregAadhaar;
    private LinearLayout llbasicregOtp;
    private TextView txtaadhaartermsconditions;

    private CustomTextInputLayout TILCDRegAadhaar;

    private CustomEditText etCDRegAadhaar;
    private CustomAppCompatButton btnRegCDRegProceed;

    private CustomTextInputLayout TILRegOTPMobOtp;
    private CustomEditText ETRegOTPMobOtp;
    private CardView RegOTPResendOtpLayout;
    private CustomTextView RegOTPResendOtpText, basicRegNote;
    private CustomTextView RegOTPCountdownOtp;
    private CustomAppCompatButton btnRegCDOtpProceed;
    ActivityLauncher xml = new ActivityLauncher();
    AadhaarRequestBuilder pid = new AadhaarRequestBuilder();
    /**
     * Rebuilds each PDU in the "pdus" extra into an SmsMessage and checks its sender. After the
     * first successful OTP fill it unregisters itself, so later messages cannot overwrite the
     * field. The toast appears for every broadcast, even when no sender matches.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;
            String msg_from;
            Toast.makeText(AadhaarBasicRegistration.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
            if (bundle != null) {
                //---retrieve the SMS message received---
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    msg_from = msgs[i].getOriginatingAddress();

                    // The match is a substring test in only these two casings. For example, a
                    // sender containing "Adhaar" would not match, while "AX-ADHAAR" would.
                    if(msg_from.contains("ADHAAR")||msg_from.contains("adhaar")) {
                        String smsBody = msgs[i].getMessageBody();
                        try {
                            // extractOTP returns null when the body has no six-digit run. Any
                            // exception here is swallowed, so the loop simply moves on to the next
                            // message.
                            String otp = extractOTP(smsBody);
                            if (otp != null) {
                                ETRegOTPMobOtp.setText(otp.toString());
                                unregisterReceiver(smsReceiver);

                            }
                        }catch (Exception e){}
                    }
                }
            }
        }
    };
    private BroadcastReceiver myBroadcast;
    IntentFilter filter;
    /**
     * Builds and shows an indeterminate progress dialog, and returns it so the caller can dismiss
     * it later.
     */
    private ProgressDialog showDialog() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Waiting for SMS");
        dialog.setIndeterminate(true);
        dialog.show();
        return dialog;
    }

    @Override
    public void activityLoaded(){
        ETRegOTPMobOtp.addTextChangedListener( new AadhaarBasicRegistration.MyTextWatcher(ETRegOTPMobOtp));

        /***
         * Get read SMS Permission for Aadhaar OTP verification
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHandler permissionHandler = new PermissionHandler(this);
            permissionHandler.checkPermission(Manifest.permission.READ_SMS, this, RegOTPResendOtpLayout, "SMS");
        } else {
            processBroadCastIntent();
        }

        btnRegCDRegProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                validateAadhaarBasicRegistration(v);
            }
        });

        RegOTPResendOtpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                btnResendOtp(v);
            }
        });

        btnRegCDOtpProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                btnVerify(v);
            }
        });
        // Resets the resend marker on every load; btnResendOtp sets it to "1", so gv records
        // whether a resend has happened.
        gv.setOtpResendFlag("0");

        final AssetManager assetManager = getResources().getAssets();
        // The stream is opened inside try-with-resources, so it is closed whether or not loading
        // succeeds.
        try (InputStream inputStream = assetManager.open("walletusages.properties")) {
            props = new Properties();
            props.load(inputStream);
        } catch (IOException e) {
        }
        // Html.fromHtml turns the markup into styled text, and LinkMovementMethod makes any links
        // in it respond to taps.
        txtaadhaartermsconditions.setText(Html.fromHtml(getString(R.string.aadhaarTermsAndConditions)));
        txtaadhaartermsconditions.setMovementMethod(LinkMovementMethod.getInstance());

    }
    Properties props;
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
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
            }
        }
    }

    /**
     * Starts the lockout first so the resend control is disabled at once. It then marks the resend
     * and sends two requests: sendAadhaarOtp with gv's OTP value and sendOtpRegistration with the
     * stored Aadhaar number.
     */
    public void btnResendOtp(View v) {

        countDownResendOTP();
        pop.hideKeyboard(this, v);

        gv.setOtpResendFlag("1");
        AadhaarRequestBuilder obj=new AadhaarRequestBuilder();
        obj.sendAadhaarOtp(this,gv.getOtpAadhaar(), props.getProperty("userId"), "911428500009080");
        obj.sendOtpRegistration(this,gv.getAadhaarNumber(), "911428500009080", props.getProperty("userId"));

    }

    public void btnVerify(View v) {
        // Returns early unless the field holds exactly six digits, leaving the error shown on the
        // input layout.
        if (!validateOTP()) {
            return;
        }
        String otp = pop.getEditTextValue(ETRegOTPMobOtp);
        gv.setOtp(otp);
        pop.hideKeyboard(this, v);
        pid.sendOtpPid(otp, this, gv.getAadhaarNumber(),"","",props.getProperty("lov"),"OTP_Reg");
    }

    /**
     * Disables the resend controls for 70000 ms, updating the label every 1000 ms. With 65000 ms
     * left, toMinutes gives 1 and toSeconds gives 65 − 60 = 5, so the label reads "01:05".
     * onFinish clears the label and re-enables all three views.
     */
    public void countDownResendOTP() {
        RegOTPResendOtpLayout.setEnabled(false);
        RegOTPResendOtpText.setEnabled(false);
        RegOTPCountdownOtp.setEnabled(false);
        new CountDownTimer(70000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                RegOTPCountdownOtp.setText(""
                        + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(millisUntilFinished))));

            }

            @Override
            public void onFinish() {
                RegOTPCountdownOtp.setText("");
                RegOTPResendOtpLayout.setEnabled(true);
                RegOTPResendOtpText.setEnabled(true);
                RegOTPCountdownOtp.setEnabled(true);
            }
        }.start();
    }

    /**
     * Returns the first run of six consecutive digits, or null if there is none. For "OTP
     * 1234567", \d{6} matches "123456", the first six of the seven digits; group(0) and group(1)
     * are the same here.
     */
    public String extractOTP(String sms) {
        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(sms);
        String val = null;
        if (matcher.find())
        {
            val = matcher.group(0);  // 6 digit
        }
        return val;
    }

    public void validateAadhaarBasicRegistration(View view) {
        // The length check runs first, so the validator only sees 12-character input. The keyboard
        // is hidden and consent is shown only when both checks pass.
        if (!validateAadhaar()) {
            return;
        }
        if (!validateVerheoff(pop.getEditTextValue(etCDRegAadhaar))) {
            return;
        }
        pop.hideKeyboard(this, view);
        pop.showAadhaarConsentDialog(this);
    }

    //verhoef verifier
    public boolean validateVerheoff(String AadhaarNumber) {
        // On top of the validator, 999999999999 is rejected explicitly. Both failures show the
        // same message and move focus back to the field.
        if (!AadhaarValidator.isValid(AadhaarNumber)) {
            TILCDRegAadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            etCDRegAadhaar.requestFocus();
            return false;
        } else if (AadhaarNumber.equalsIgnoreCase("999999999999")) {
            TILCDRegAadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            etCDRegAadhaar.requestFocus();
            return false;
        } else {
            TILCDRegAadhaar.setErrorEnabled(false);
            return true;
        }
    }

    public boolean validateAadhaar() {
        // Checks only that the input has exactly 12 characters; checking the digits themselves is
        // left to validateVerheoff.
        if (pop.getEditTextValue(etCDRegAadhaar).length() != 12) {
            TILCDRegAadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            etCDRegAadhaar.requestFocus();
            return false;
        } else {
            TILCDRegAadhaar.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateOTP() {
        // This requires exactly six digits, which is stricter than OTP_REGEX; for example, "12345"
        // fails here.
        if (!pop.getEditTextValue(ETRegOTPMobOtp).matches("[0-9]{6}")) {
            TILRegOTPMobOtp.setError(getAppropriateLangText("enterValidTP"));
            ETRegOTPMobOtp.requestFocus();
            return false;
        } else {
            TILRegOTPMobOtp.setErrorEnabled(false);
        }
        return true;
    }

    public void requestAadhaar() {
        // The number and request type "2" are put into gv before the request is sent.
        gv.setAadhaarNumber(pop.getEditTextValue(etCDRegAadhaar));
        gv.setRequestType("2");
        AadhaarRequestBuilder obj=new AadhaarRequestBuilder();
        obj.sendOtpRegistration(this,gv.getAadhaarNumber(), "911428500009080", props.getProperty("userId"));
    }

    public void RedirectToMobileUpdateOTPPage(int flow) {
        // Only flow 0 acts; any other value leaves both panels as they are.
        if (flow == 0) {
            llbasicregOtp.setVisibility(View.VISIBLE);
            llbasicregAadhaar.setVisibility(View.GONE);

            countDownResendOTP();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister the receiver
        try {

            // The receiver may already be unregistered, either after it captured an OTP or because
            // it was never registered. The catch absorbs the exception unregisterReceiver throws
            // in that case.
            unregisterReceiver(smsReceiver);
        }
        catch(Exception e)
        {}
    }


    @Override
    protected void onResume() {
        // Registers the receiver each time the activity returns to the foreground, pairing with
        // the unregister in onPause.
        super.onResume();
        try {
            // Register the receiver
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            registerReceiver(smsReceiver, intentFilter);
        }
        catch(Exception e)
        {}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the only one handled; it registers the SMS receiver.
        switch (requestCode) {
            case 5:
                processBroadCastIntent();
                break;

        }

    }

    /**
     * Listens for the incoming-SMS broadcast action so that smsReceiver can read the OTP.
     */
    public void processBroadCastIntent() {
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    public int getView(){return R.layout.aadhaar_basic_registration;}

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle(){return getAppropriateLangText("aadhaarBasicReg");}

    @Override
    public void findViews(){
        findViewByIds();
    }

    @Override
    public void intializeEditableFields(){
        // Every label comes from getAppropriateLangText by key, so the text follows the language
        // chosen in the app.
        basicRegNote.setText(getAppropriateLangText("aadhaarBasicRegistrationNote"));
        btnRegCDRegProceed.setText(getAppropriateLangText("proceed"));
        RegOTPResendOtpText.setText(getAppropriateLangText("resend_otp"));
        btnRegCDOtpProceed.setText(getAppropriateLangText("submitOTP"));
        TILRegOTPMobOtp.setHint(getAppropriateLangText("enterOTP"));
        TILCDRegAadhaar.setHint(getAppropriateLangText("enterAadhaarNumber"));
    }

    /**
     * These fields stay null until this runs, and activityLoaded and intializeEditableFields
     * dereference them.
     */
    public void findViewByIds() {
        llbasicregAadhaar=findViewById(R.id.llbasicregAadhaar);

        TILCDRegAadhaar = findViewById(R.id.TIL_CD_RegAadhaar);
        etCDRegAadhaar = findViewById(R.id.et_CD_RegAadhaar);
        btnRegCDRegProceed = findViewById(R.id.btnReg_CD_RegProceed);
        llbasicregOtp=findViewById(R.id.llbasicregOtp);
        TILRegOTPMobOtp = findViewById(R.id.TIL_Reg_OTP_mob_otp);
        ETRegOTPMobOtp = findViewById(R.id.ET_Reg_OTP_mob_otp);
        RegOTPResendOtpLayout = findViewById(R.id.Reg_OTP_resend_otp_layout);
        RegOTPResendOtpText = findViewById(R.id.Reg_OTP_resend_otp_text);
        RegOTPCountdownOtp = findViewById(R.id.Reg_OTP_countdown_otp);

        txtaadhaartermsconditions = findViewById(R.id.txtaadhaartermsconditions);
        basicRegNote=findViewById(R.id.basicRegNote);

        btnRegCDOtpProceed = findViewById(R.id.btnReg_CD_OtpProceed);



    }
}
