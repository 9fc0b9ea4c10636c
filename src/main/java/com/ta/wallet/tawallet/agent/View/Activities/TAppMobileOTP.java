/*
 * Collects a six-digit OTP, either typed or filled in from an incoming SMS, and hands it on
 * through ActivityLauncher. activityLoaded attaches a text watcher, checks the SMS permission or
 * registers the receiver, wires the resend and verify buttons and starts the resend countdown.
 * smsReceiver is registered in onResume and removed in onPause, or as soon as it fills in an OTP.
 * The OTP is stored with gv.setOtp before each launch. Reaching six characters launches request
 * 102, verify launches request 2 after validation, and resend launches 101.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

public class TAppMobileOTP extends BaseActivity {

    /**
     * Held per instance. smsReceiver writes into the view that findViews assigned for this
     * instance.
     */
    CustomEditText mobOtp;
    CustomAppCompatButton btnSubmitOtp;
    CustomTextInputLayout input_layout_mob_otp;
    CustomTextView mob_otp_countdown_text;
    CardView mob_otp_resend_otp_layout;
    CustomTextView mob_otp_resend_otp_text;
    IntentFilter filter;
    CustomTextView otp, otptext;
    CoordinatorLayout topLayoutMobileOTP;
    /**
     * Builds each PDU of the SMS_RECEIVED broadcast into a message and reads the OTP from the body
     * when the sender address matches either case form checked below. Setting the code into mobOtp
     * fires MyTextWatcher, which launches request 102 once six characters are present.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            // The toast appears for every SMS broadcast received, before the sender is checked.
            Toast.makeText(TAppMobileOTP.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
            SmsMessage[] msgs;
            String msg_from;
            if (bundle != null) {
                //retrieve the SMS Message
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    msg_from = msgs[i].getOriginatingAddress();

                    if (msg_from.contains("TWALET") || msg_from.contains("twalet")) {
                        String msgBody = msgs[i].getMessageBody();

                        try {
                            String otpStr = extractOTP(msgBody);
                            if (otpStr != null) {
                                mobOtp.setText(otpStr.toString());
                                // Removing the receiver after the first match stops later messages
                                // from overwriting the field; onResume registers it again.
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
    private BroadcastReceiver myBroadcast;
    /**
     * String.matches must match the whole text, so only exactly six ASCII digits pass. "123456"
     * passes, while "12345" or "12a456" shows the error and refocuses the field.
     */
    private boolean validateOTP() {
        final String EMobile = pop.getEditTextValue(mobOtp);
        if (!EMobile.matches("[0-9]{6}")) {
            input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));
            mobOtp.requestFocus();
            return false;
        } else {
            input_layout_mob_otp.setErrorEnabled(false);
            return true;
        }
    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobileOTP");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

        otp.setText(getAppropriateLangText("otp"));
        otptext.setText(getAppropriateLangText("otp_sent_to_mobile_number_enter_6_digit_otp"));
        input_layout_mob_otp.setHint(getAppropriateLangText("enterOTP"));
        mob_otp_resend_otp_text.setText(getAppropriateLangText("resend_otp"));
        btnSubmitOtp.setText(getAppropriateLangText("verify"));

    }

    @Override
    public void activityLoaded() {
        // This view is passed to PermissionHandler below and in onRequestPermissionsResult, so it
        // must be set before either call.
        topLayoutMobileOTP = (CoordinatorLayout) findViewById(R.id.topLayoutMobileOTP);
        // The watcher is attached before any OTP can arrive, so an SMS-filled code also triggers
        // the automatic launch.
        mobOtp.addTextChangedListener(new TAppMobileOTP.MyTextWatcher(mobOtp));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Running on Marshmallow or above
            PermissionHandler permissionHandler = new PermissionHandler(this);
            permissionHandler.checkPermission(Manifest.permission.READ_SMS, this, topLayoutMobileOTP, "SMS");
        } else {
            //Running on lower version less than Marshmallow
            processBroadCastIntent();
        }
        mob_otp_resend_otp_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnResendOtp(v);
            }
        });
        btnSubmitOtp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnVerify(v);
            }
        });
        // The countdown also runs on first load, so resend stays disabled for the first 70
        // seconds.
        countDownResendEmail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Results for request code 5 go to PermissionHandler with the same layout and label
            // used when checking; any other code goes to the base class.
            case 5:
                new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults, topLayoutMobileOTP, "SMS");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void processBroadCastIntent() {
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // With BROADCAST_SMS as the broadcast permission, only senders holding it can deliver to
        // this receiver.
        registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);
    }

    @Override
    public void findViews() {
        mobOtp = (CustomEditText) findViewById(R.id.mobOtp);
        input_layout_mob_otp = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);
        mob_otp_countdown_text = (CustomTextView) findViewById(R.id.mob_otp_countdown_text);
        mob_otp_resend_otp_layout = (CardView) findViewById(R.id.mob_otp_resend_otp_layout);
        mob_otp_resend_otp_text = (CustomTextView) findViewById(R.id.mob_otp_resend_otp_text);
        otp = (CustomTextView) findViewById(R.id.otp);
        otptext = (CustomTextView) findViewById(R.id.otptext);
        btnSubmitOtp = (CustomAppCompatButton) findViewById(R.id.btnSubmitOtp);
    }

    @Override
    public int getView() {
        return R.layout.mobile_otp;
    }

    public void btnResendOtp(View v) {

        countDownResendEmail(); //countDownResendEmail-method is called here for Resend OTP Resend.
        ActivityLauncher activityLauncher = new ActivityLauncher();
        // The request type is set before launch 101 so the value is already in place when that
        // launch runs.
        gv.setRequestType("ResendOTP");
        activityLauncher.launch(101, this);
    }

    public void btnVerify(View v) {
        boolean ev = validateOTP();
        if (!ev) {
            return;
        }
        String Otp = pop.getEditTextValue(mobOtp);
        // The typed OTP goes to gv.setOtp before the launch, so request 2 starts after it has been
        // handed over.
        gv.setOtp(Otp);
        ActivityLauncher activityLauncher = new ActivityLauncher();
        pop.hideKeyboard(this, v);
        activityLauncher.launch(2, this);
    }

    public void countDownResendEmail() {
        mob_otp_countdown_text.setEnabled(false);
        mob_otp_resend_otp_layout.setEnabled(false);
        mob_otp_resend_otp_text.setEnabled(false);
        // Runs for 70 seconds, ticking each second. A disabled view gets no clicks, so the resend
        // card cannot start a second timer while this one runs. onFinish re-enables all three
        // views.
        new CountDownTimer(70000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Shows whole minutes and the leftover seconds: 65000 ms gives 1 minute and 65 −
                // 60 = 5 seconds, shown as "01:05".
                mob_otp_countdown_text.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                mob_otp_countdown_text.setText("");
                mob_otp_countdown_text.setEnabled(true);
                mob_otp_resend_otp_layout.setEnabled(true);
                mob_otp_resend_otp_text.setEnabled(true);
            }
        }.start();
    }

    /**
     * Returns the first run of six consecutive digits, or null if there is none. The loop returns
     * on its first match, and a longer run gives its first six digits, so "1234567" yields
     * "123456".
     */
    public String extractOTP(String OTPMess) {
        final String OTP_REGEX = "(\\d{6})";
        Pattern pattern = Pattern.compile(OTP_REGEX);
        String OTPcode;
        Matcher matcher = pattern.matcher(OTPMess);
        while (matcher.find()) {
            OTPcode = matcher.group(0);
            return OTPcode;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registers smsReceiver each time the screen returns to the foreground, pairing with
            // the unregister in onPause.
            processBroadCastIntent();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, as after it removed itself on finding an OTP. The empty catch absorbs
            // that.
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
        }
    }

    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            // Runs on every change that leaves exactly six characters, typed or set from SMS. It
            // stores the text and launches request 102 without waiting for verify. Only the length
            // is checked here, while btnVerify runs validateOTP.
            if (view.getId() == R.id.mobOtp && mobOtp.length() == 6) {
                final String Otp = pop.getEditTextValue(mobOtp);
                gv.setOtp(Otp);
                final ActivityLauncher activityLauncher = new ActivityLauncher();
                pop.hideKeyboard(TAppMobileOTP.this, view);
                activityLauncher.launch(102, TAppMobileOTP.this);
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }


        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }


}
