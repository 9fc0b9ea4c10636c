/*
 * Screen where the user enters a six-digit OTP, either typed in or filled from an incoming SMS. An
 * SMS receiver is registered in onResume, and also directly in activityLoaded below Android M. It
 * reads each PDU from a sender whose address carries the expected tag, takes the first run of six
 * digits from the body and writes it into mobOtp. Six characters in that field trip MyTextWatcher,
 * which stores the value in gv and launches the next screen, the same path btnVerify takes after
 * validation. findViews must run before activityLoaded, and a 70-second countdown gates the resend
 * control.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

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

public class MobileOTP extends BaseActivity
{
    /**
     * Held per instance. findViews assigns it when the layout is loaded, and the receiver and text
     * watcher read it from there.
     */
    CustomEditText mobOtp;
    /**
     * Root layout handed to PermissionHandler with each SMS permission check and each permission
     * result.
     */
    CoordinatorLayout topLayoutMobileOTP;

    /**
     * Wrapper around mobOtp that shows the error set by validateOTP and has it turned off when
     * validation passes.
     */
    CustomTextInputLayout input_layout_mob_otp;
    IntentFilter filter;
    private BroadcastReceiver myBroadcast;
    /**
     * Registered by processBroadCastIntent for SMS_RECEIVED broadcasts, and unregistered in
     * onPause or as soon as an OTP has been written into the field.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle = intent.getExtras();
            // The toast shows for every SMS broadcast, before the sender is checked, so unrelated
            // messages also trigger it.
            Toast.makeText(MobileOTP.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
            SmsMessage[] msgs = null;
            if (bundle != null)
            {
                // "pdus" holds one raw byte array per message part, and each one becomes an
                // SmsMessage in the loop below.
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i=0; i<msgs.length; i++)
                {
                    msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                    String Phonenumber = msgs[i].getOriginatingAddress();
                    // Only senders whose address contains the tag in the upper- or lower-case form
                    // are read; any other message leaves the field untouched.
                    if(Phonenumber.contains("TWALET") || Phonenumber.contains("twalet"))
                    {
                        String msg = msgs[i].getMessageBody();
                        try
                        {
                            // extract the six-digit code from the sms.
                            String otpvalue = extractOTP(msg);
                            if(otpvalue != null)
                            {
                                // Six digits written here fire MyTextWatcher, so an SMS-filled
                                // code is submitted at once; the receiver is then unregistered so
                                // no later broadcast reaches it.
                                mobOtp.setText(otpvalue.toString());
                                unregisterReceiver(smsReceiver);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    CustomAppCompatButton btnSubmitOtp;
    CustomTextView otp;
    CustomTextView otptext;
    CustomTextView mob_otp_resend_otp_text,mob_otp_countdown_text;

    CardView mob_otp_resend_otp_layout;

    /**
     * Passes only when the whole value is exactly six digits: "123456" passes, while "12345" or
     * "1234567" sets the error and moves focus back to the field.
     */
    private boolean validateOTP()
    {
        if(!(pop.getEditTextValue(mobOtp).matches("[0-9]{6}")))
        {
            input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));

            mobOtp.requestFocus();
            return false;
        }
        else
        {
            input_layout_mob_otp.setErrorEnabled(false);

        }
        return true;
    }

    /**
     * Depends on findViews having already assigned mobOtp, the resend layout and the submit
     * button, since each is used here without a null check.
     */
    @Override
    public void activityLoaded()
    {
        topLayoutMobileOTP=(CoordinatorLayout)findViewById(R.id.topLayoutMobileOTP);
        mobOtp.addTextChangedListener(new MyTextWatcher(mobOtp));
        // From Android M, SMS access is a runtime permission, so the check goes through
        // PermissionHandler; older versions grant it at install time and register the receiver
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            PermissionHandler permissionHandler = new PermissionHandler(this);
            permissionHandler.checkPermission("android.permission.READ_SMS", MobileOTP.this, topLayoutMobileOTP,"SMS");
        }
        else
        {
            processBroadCastIntent();
        }
        mob_otp_resend_otp_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnResendOtp(v);
            }
        });
        btnSubmitOtp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                btnVerify(view);
            }
        });
        // The screen opens with resend disabled, so a new code can be requested only after this
        // first countdown ends.
        countDownResendEmail();

    }
    /**
     * Restarts the countdown, which disables the resend control again, then hands off to
     * ActivityLauncher with code 16.
     */
    public void btnResendOtp(View view)
    {
        countDownResendEmail();


        ActivityLauncher xml = new ActivityLauncher();
        xml.launch(16, this);


    }
    /**
     * Manual submit path: the value must pass validateOTP, then it is stored in gv and
     * ActivityLauncher code 2 runs, the same as the watcher's automatic path.
     */
    public void btnVerify(View view)
    {

        if (!validateOTP())
        {
            return;
        }

        String otpNumber = pop.getEditTextValue(mobOtp);
        gv.setOtp(otpNumber);
        ActivityLauncher xml = new ActivityLauncher();
        pop.hideKeyboard(this, view);
        xml.launch(2, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobileOTP");
    }

    @Override
    public int getView()
    {
        return R.layout.mobile_otp;
    }

    /**
     * Must run before activityLoaded and intializeEditableFields, since both use these views
     * directly.
     */
    @Override
    public void findViews()
    {
        mobOtp = (CustomEditText) findViewById(R.id.mobOtp);
        input_layout_mob_otp = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);

        mob_otp_countdown_text = findViewById(R.id.mob_otp_countdown_text);
        mob_otp_resend_otp_layout = findViewById(R.id.mob_otp_resend_otp_layout);
        mob_otp_resend_otp_text = findViewById(R.id.mob_otp_resend_otp_text);
        otp = findViewById(R.id.otp);
        otptext = findViewById(R.id.otptext);
        btnSubmitOtp = (CustomAppCompatButton) findViewById(R.id.btnSubmitOtp);
    }

    @Override
    public void intializeEditableFields()
    {
        otp.setText(getAppropriateLangText("otp"));
        otptext.setText(getAppropriateLangText("otpText"));
        input_layout_mob_otp.setHint(getAppropriateLangText("enterOTP"));
        mob_otp_resend_otp_text.setText(getAppropriateLangText("resend_otp"));
        btnSubmitOtp.setText(getAppropriateLangText("verify"));
    }

    /**
     * Attached only to mobOtp; the view's id selects which field's rule applies in
     * afterTextChanged.
     */
    private class MyTextWatcher implements TextWatcher
    {

        private View view;

        private MyTextWatcher(View view)
        {
            this.view = view;
        }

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
            switch (view.getId())
            {
                case R.id.mobOtp:
                    // submit automatically once all six digits are entered
                    if(mobOtp.length() == 6)
                    {
                        // Unlike btnVerify, this path checks only that there are six characters,
                        // not that each is a digit.
                        String otpNumber = pop.getEditTextValue(mobOtp);
                        gv.setOtp(otpNumber);
                        ActivityLauncher xml = new ActivityLauncher();
                        pop.hideKeyboard(MobileOTP.this, view);
                        xml.launch(2, MobileOTP.this);
                    }

                    break;
            }
        }
    }
    /**
     * Returns the first run of six consecutive digits found anywhere in data, or null if there is
     * none; for "Code 1234567" it yields "123456".
     */
    public String extractOTP(String data)
    {
        String patternToFind = "(\\d{6})";
        Pattern pattern = Pattern.compile(patternToFind);
        Matcher matcher = pattern.matcher(data);
        String strNumber = null;
        if (matcher.find())
        {
            strNumber = matcher.group(0);
        }
        return strNumber;
    }
    /**
     * Disables the countdown text, resend layout and resend text, then runs a 70-second timer that
     * ticks each second. A disabled layout does not fire its click listener, so resend stays
     * blocked until onFinish turns all three back on.
     */
    public void countDownResendEmail()
    {
        mob_otp_countdown_text.setEnabled(false);
        mob_otp_resend_otp_layout.setEnabled(false);
        mob_otp_resend_otp_text.setEnabled(false);
        new CountDownTimer(70000, 1000)
        {

            public void onTick(long millisUntilFinished)
            {
                // Splits the remaining time into minutes and leftover seconds: 65000 ms gives 1
                // minute and 65 - 60 = 5 seconds, shown as "01:05".
                mob_otp_countdown_text.setText("" + String.format("%02d:%02d", (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)), (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
            }

            public void onFinish()
            {
                // allow resending the otp.
                mob_otp_countdown_text.setText("");
                mob_otp_countdown_text.setEnabled(true);
                mob_otp_resend_otp_layout.setEnabled(true);
                mob_otp_resend_otp_text.setEnabled(true);
            }
        }.start();
    }
    /**
     * Listens for the system SMS_RECEIVED action using the shared smsReceiver instance, the same
     * object that onPause and onReceive unregister.
     */
    public void processBroadCastIntent()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
    }

    /**
     * Request code 5 is passed to PermissionHandler with the same layout and "SMS" label used in
     * activityLoaded; every other code goes to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                PermissionHandler permissionHandler = new PermissionHandler(this);
                permissionHandler.onRequestPermissionsResult(this, permissions, grantResults
                        , topLayoutMobileOTP, "SMS");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, as happens after an OTP has
     * been filled in, so the exception is caught and ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try
        {
            unregisterReceiver(smsReceiver);
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Registers the receiver again each time the screen comes back to the foreground, pairing with
     * the unregister in onPause; any error from registering is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try
        {
            processBroadCastIntent();
        }
        catch (Exception e)
        {

        }

    }

}
