/*
 * Collects a six-digit OTP and submits it with the Aadhaar number saved on gv as the OTP_e_Kyc
 * step. A 70-second countdown locks the resend control; it starts on load and again on each
 * resend, and resend repeats request 89. An SMS receiver fills the field from messages whose
 * sender contains "ADHAAR" or "adhaar" and unregisters itself once filled. Below Android M it is
 * registered at load; from M on, READ_SMS is checked through PermissionHandler instead, and the
 * receiver is registered again on every resume and unregistered on pause. Verify checks the
 * format, then passes the OTP, the number and the lov property to
 * AadhaarRequestBuilder.sendOtpPid.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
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

public class UpgradeWalletOTP extends BaseActivity {
    CardView MUOTPResendOtpLayout;
    CustomTextView tvMUOTPInfoText;
    CustomEditText ETMUOTPMobOtp;
    CustomTextInputLayout TILMUOTPMobOtp;
    CustomTextView MUOTPResendOtpText;
    CustomTextView MUOTPCountdownOtp;
    CustomAppCompatButton BtnMUOTP;
    /**
     * Holds walletusages.properties, loaded in activityLoaded; its lov entry is passed with every
     * OTP verification.
     */
    Properties props;
    String intentResponse;
    ActivityLauncher xml = new ActivityLauncher();
    AadhaarRequestBuilder pid = new AadhaarRequestBuilder();

    @Override
    public int getView() {
        return R.layout.aadhaarupdate_otp_page;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("confirmAadhaarOTP");
    }

    @Override
    public void findViews() {
        findViewByIds();

    }

    public void findViewByIds() {
        tvMUOTPInfoText = (CustomTextView) findViewById(R.id.tv_MU_OTP_info_text);
        TILMUOTPMobOtp = (CustomTextInputLayout) findViewById(R.id.TIL_MU_OTP_mob_otp);
        ETMUOTPMobOtp = (CustomEditText) findViewById(R.id.ET_MU_OTP_mob_otp);
        MUOTPResendOtpLayout = (CardView) findViewById(R.id.MU_OTP_resend_otp_layout);
        MUOTPResendOtpText = (CustomTextView) findViewById(R.id.MU_OTP_resend_otp_text);
        MUOTPCountdownOtp = (CustomTextView) findViewById(R.id.MU_OTP_countdown_otp);
        BtnMUOTP = (CustomAppCompatButton) findViewById(R.id.Btn_MU_OTP);
    }

    @Override
    public void intializeEditableFields() {
        TILMUOTPMobOtp.setHint(getAppropriateLangText("enterOTP"));
        MUOTPResendOtpText.setText(getAppropriateLangText("resend_otp"));
        BtnMUOTP.setText(getAppropriateLangText("verify"));
    }

    /**
     * Starting the countdown here locks resend for the first 70 seconds after the screen loads.
     */
    public void init() {

        countDownResendOTP();

    }


    @Override
    public void activityLoaded() {
        init();
        // Below Android M, permissions are granted at install time, so the receiver is registered
        // at once. From M on, READ_SMS is a runtime permission, so PermissionHandler is asked
        // instead, with the resend layout and an "SMS" label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //this is where you handle permissions
            new PermissionHandler(UpgradeWalletOTP.this).checkPermission(Manifest.permission.READ_SMS, UpgradeWalletOTP.this, MUOTPResendOtpLayout, "SMS");
        } else {
            //otherwise just go ahead
            processBroadCastIntent();
        }
        AssetManager assetsSuc = getResources().getAssets();
        try (InputStream input = assetsSuc.open("walletusages.properties")) {

            props = new Properties();
            props.load(input);

        } catch (IOException e) {

        }

        MUOTPResendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnResendOtp(view);
            }
        });

        BtnMUOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnVerify(view);
            }
        });
    }

    /**
     * Restarts the 70-second lock first, so the control is disabled before request 89 is sent
     * again.
     */
    public void btnResendOtp(View view) {


        countDownResendOTP();
        pop.hideKeyboard(UpgradeWalletOTP.this, view);
        xml.sendRequest(89, UpgradeWalletOTP.this);
    }

    /**
     * Returns early on a bad format. Otherwise it sends the OTP with the number from gv, two empty
     * strings, the lov property and the OTP_e_Kyc tag.
     */
    public void btnVerify(View view) {
        if (!validateOTP()) {
            return;
        }
        String stringOTP = pop.getTextValue(ETMUOTPMobOtp);
        pop.hideKeyboard(UpgradeWalletOTP.this, view);
        pid.sendOtpPid(stringOTP, UpgradeWalletOTP.this, gv.getAadhaarNumber(), "", "", props.getProperty("lov"), "OTP_e_Kyc");
    }


    /**
     * matches needs the whole text to be six ASCII digits: "123456" passes, while "12345" and
     * "1234567" fail and show enterValidTP.
     */
    private boolean validateOTP() {
        if (!pop.getTextValue(ETMUOTPMobOtp).matches("[0-9]{6}")) {
            TILMUOTPMobOtp.setError(getAppropriateLangText("enterValidTP"));
            ETMUOTPMobOtp.requestFocus();
            return false;

        } else {
            TILMUOTPMobOtp.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * SMS_RECEIVED broadcasts carry raw PDUs in the "pdus" extra, and each one is decoded. The
     * sender test is case-sensitive, so only the exact substrings "ADHAAR" and "adhaar" match, and
     * a sender like "Adhaar" is skipped.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Fetches the SMS Message from the Intent
            Bundle data = intent.getExtras();

            Toast.makeText(UpgradeWalletOTP.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();

            if (data != null) {
                // Checking if there is some information in the intent
                Object[] pdus = (Object[]) data.get("pdus");
                SmsMessage[] msgs = new SmsMessage[pdus.length];

                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

                    String sender = msgs[i].getOriginatingAddress();

                    if (sender.contains("ADHAAR") || sender.contains("adhaar")) {
                        String message = msgs[i].getMessageBody();

                        try {
                            // Setting the OTP fetched from the SMS text
                            String otp = extractOTP(message);
                            // A message without a six-digit run yields null, which leaves both the
                            // field and the registration unchanged.
                            if (otp != null) {
                                ETMUOTPMobOtp.setText(otp.toString());
                                // Once the OTP is set, stop listening so it isn't filled twice
                                unregisterReceiver(smsReceiver);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    };


    /**
     * Disables the resend card, text and countdown label, counts down 70 seconds in one-second
     * ticks, and re-enables all three on finish.
     */
    public void countDownResendOTP() {
        MUOTPResendOtpLayout.setEnabled(false);
        MUOTPResendOtpText.setEnabled(false);
        MUOTPCountdownOtp.setEnabled(false);
        new CountDownTimer(70000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as mm:ss. For example, 65000 ms gives 1 minute and 65
                // - 60 = 5 seconds, shown as "01:05", and the first tick near 70000 ms shows
                // "01:10".
                MUOTPCountdownOtp.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {

                MUOTPCountdownOtp.setText("");
                MUOTPResendOtpLayout.setEnabled(true);
                MUOTPResendOtpText.setEnabled(true);
                MUOTPCountdownOtp.setEnabled(true);
            }
        }.start();


    }


    /**
     * Registers the receiver for incoming SMS broadcasts. Passing BROADCAST_SMS as the broadcaster
     * permission means only senders holding that permission reach this receiver.
     */
    public void processBroadCastIntent() {
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter, Manifest.permission.BROADCAST_SMS, null);
    }

    /**
     * Returns the first run of six consecutive digits, or null if there is none. For example,
     * "Code 482913 valid" gives "482913", and a longer run such as "12345678" yields its first six
     * digits, "123456".
     */
    public String extractOTP(String txtMsg) {
        Pattern p = Pattern.compile("(\\d{6})");
        Matcher m = p.matcher(txtMsg);
        //if there is no matches return null
        if (m.find()) {
            // found the otp
            return m.group(0);
        }
        return null;
    }

    /**
     * unregisterReceiver throws if the receiver is not registered, for instance after it removed
     * itself on fill, so the exception is caught and ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Registers the same receiver on each resume so listening resumes after onPause; a
     * registration failure is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            registerReceiver(smsReceiver, filter, Manifest.permission.BROADCAST_SMS, null);
        } catch (Exception e) {

        }
    }
}
