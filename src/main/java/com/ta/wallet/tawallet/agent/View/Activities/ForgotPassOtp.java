/*
 * Second step of a password reset: the user enters a six-digit OTP, typed or filled in from an
 * incoming SMS, and it is stored in gv before the next step is launched. A 70-second countdown
 * keeps the resend card disabled, and resending restarts the countdown and launches another
 * request. The SMS receiver is registered in onResume, and again when onActivityResult reports
 * request code 5. It is unregistered in onPause, or as soon as an OTP is extracted. Register and
 * unregister calls sit in try blocks because unregisterReceiver throws when the receiver is not
 * registered.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPassOtp extends BaseActivity {


    CustomEditText etForgot_pass_otp;
    CustomTextInputLayout input_layout_fp_mob_otp;
    CoordinatorLayout topLayoutForgotPassOTP;
    CustomTextView fp_countdown_forgot_otp;
    CardView fp_resend_otp_layout;
    CustomTextView fp_resend_otp_text;
    CustomTextView otpsenttext;
    CustomAppCompatButton btnFPOtp;
    IntentFilter filter;

    private BroadcastReceiver myBroadcast;

    /**
     * Decodes the PDUs of an SMS_RECEIVED broadcast, keeps only senders whose address contains
     * TWALET or twalet, and fills the OTP field with the first six-digit run it finds.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Shown for every SMS_RECEIVED broadcast, before the sender is checked.
            Toast.makeText(ForgotPassOtp.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
            if (bundle != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                // A multipart SMS arrives as several PDUs, and each is decoded and checked on its
                // own.
                SmsMessage[] msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String senderNumber = msgs[i].getOriginatingAddress();
                    if (senderNumber.contains("TWALET") || senderNumber.contains("twalet")) {
                        String message = msgs[i].getMessageBody();
                        try {
                            String otptext = extractOTP(message);
                            if (otptext != null) {
                                etForgot_pass_otp.setText(otptext.toString());
                                // Unregistering after the first match stops later messages from
                                // overwriting the field; the unregister in onPause then throws and
                                // is swallowed.
                                unregisterReceiver(smsReceiver);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };


    /**
     * Needs exactly six digits after trimming: "123456" passes, while "12345" or "12a456" sets the
     * error and refocuses the field.
     */
    private boolean validateOTP() {

        String regex = "[0-9]{6}";
        String enteredOTP = pop.getTrimmedEditText(etForgot_pass_otp);
        if (!enteredOTP.matches(regex)) {
            input_layout_fp_mob_otp.setError(getAppropriateLangText("enterValidTP"));
            etForgot_pass_otp.requestFocus();
            return false;
        }
        input_layout_fp_mob_otp.setErrorEnabled(false);
        return true;
    }

    @Override
    public void activityLoaded() {

        etForgot_pass_otp.addTextChangedListener(new MyTextWatcher(etForgot_pass_otp));


        // Started on load, so resend stays disabled for the first 70 seconds on this screen.
        countDownResendEmail();
        fp_resend_otp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnResendOtp(v);

            }
        });
        btnFPOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerify(v);

            }
        });

    }

    public void btnResendOtp(View view) {
        // The countdown restarts before the request is launched, so the card is disabled again at
        // once.
        countDownResendEmail(); 
        new ActivityLauncher().launch(16, ForgotPassOtp.this);
    }

    public void btnVerify(View view) {


        // On failure the error stays on the layout and no OTP is stored.
        if (!validateOTP())
            return;
        String enterOTP = pop.getTrimmedEditText(etForgot_pass_otp);

        // The OTP reaches the next step through gv; the launcher receives only the code and this
        // activity.
        gv.setOtp(enterOTP);

        new ActivityLauncher().launch(17, ForgotPassOtp.this);
    }

    public void countDownResendEmail() {
        // All three views stay disabled until onFinish enables them again.
        fp_resend_otp_layout.setEnabled(false);
        fp_resend_otp_text.setEnabled(false);
        fp_countdown_forgot_otp.setEnabled(false);
        // Runs for 70000 ms in total and ticks every 1000 ms.
        new CountDownTimer(70000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Shows the time left as mm:ss: whole minutes, then total seconds minus those
                // minutes. For 65000 ms this gives 1 and 65 - 60 = 5, shown as "01:05".
                fp_countdown_forgot_otp.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                fp_countdown_forgot_otp.setText("");
                fp_resend_otp_layout.setEnabled(true);
                fp_resend_otp_text.setEnabled(true);
                fp_countdown_forgot_otp.setEnabled(true);
            }

        }.start();
    }

    public String extractOTP(String message) {
        // Finds the first six consecutive digits anywhere in the text, so "code 12345678" yields
        // "123456"; it returns null when there are none.
        Pattern p = Pattern.compile("(\\d{6})");
        Matcher m = p.matcher(message);
        if (m.find())
            return m.group(0);
        else
            return null;
    }

    @Override
    public void findViews() {
        etForgot_pass_otp = findViewById(R.id.etForgot_pass_otp);
        input_layout_fp_mob_otp = findViewById(R.id.input_layout_fp_mob_otp);
        topLayoutForgotPassOTP   = findViewById(R.id.topLayoutForgotPassOTP);
        fp_countdown_forgot_otp = findViewById(R.id.fp_countdown_forgot_otp);
        fp_resend_otp_layout = findViewById(R.id.fp_resend_otp_layout);
        fp_resend_otp_text = findViewById(R.id.fp_resend_otp_text);
        otpsenttext = findViewById(R.id.otpsenttext);
        btnFPOtp = findViewById(R.id.btnFPOtp);
    }

    @Override
    public int getView() {
        return R.layout.forgot_pass_otp;
    }

    @Override
    public void intializeEditableFields() {
        otpsenttext.setText(getAppropriateLangText("otp_sent_to_mobile_number_enter_6_digit_otp_to_reset_password"));
        input_layout_fp_mob_otp.setHint(getAppropriateLangText("enterOTP"));
        fp_resend_otp_text.setText(getAppropriateLangText("resend_otp"));
        btnFPOtp.setText(getAppropriateLangText("verify"));

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 registers the SMS receiver again.
        if (requestCode == 5)
            processBroadCastIntent();
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {

            // Throws IllegalArgumentException if the receiver is not registered, for example after
            // an OTP match; the catch swallows it.
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 5 is handed to PermissionHandler with the top coordinator layout and an "SMS"
            // label; other codes go to the superclass.
            case 5:
                new PermissionHandler(this).onRequestPermissionsResult(
                        this,
                        permissions,
                        grantResults,
                        topLayoutForgotPassOTP,
                        "SMS");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // Paired with the unregister in onPause, so the receiver listens only while this
            // screen is in the foreground.
            registerReceiver(smsReceiver, filter);
        } catch (Exception e) {

        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("enterOTP");
    }

    public void processBroadCastIntent() {
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
    }

    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Any edit clears the OTP error immediately, with no length threshold.
         */
        public void afterTextChanged(Editable editable) {
            if (view.getId() == R.id.etForgot_pass_otp) {
                input_layout_fp_mob_otp.setErrorEnabled(false);
            }
        }
    }
}
