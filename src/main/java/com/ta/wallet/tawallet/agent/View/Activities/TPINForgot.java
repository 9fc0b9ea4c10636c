/*
 * Lets an agent who has forgotten the TPIN prove identity either by a one-time password sent by
 * SMS or by a chosen security question and answer, picked with two radio buttons. On load it
 * requests an OTP and locks the resend control for 70 seconds. Six typed characters, the verify
 * button or an SMS passed to receiveSms send the OTP for validation, and success closes this
 * screen and opens TPINCreate. The security-question path stores the question and answer in gv and
 * hands off to ActivityLauncher. The SMS filter is built only after the permission flow reports
 * back with request code 5, and onPause and onResume unregister and re-register the receiver,
 * ignoring failures.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.SmsReceiver;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TPINForgot extends BaseActivity {
    /**
     * The two mode panels, one per radio button; onRadioButtonClicked shows one and hides the
     * other.
     */
    LinearLayout llOtpAuth, llSQPanel;
    RadioButton radioUsingOtp, radioUsingSQ;
    Spinner spinForgotTpinChooseSecurityQuestion;
    CustomEditText et_tpin_forgot_security_answer;
    CustomTextInputLayout input_layout_tpin_forgot_security_answer;
    CustomAppCompatButton btnforgotTPINProceed;
    CustomTextView noteChooseSQ;

    //otp layout
    CustomTextView mob_otp_resend_otp_text, otptext, otp;
    CustomTextView mob_otp_countdown_text;
    CardView mob_otp_resend_otp_layout;
    CustomEditText mobOtp;
    CustomTextInputLayout input_layout_mob_otp;
    CustomAppCompatButton btnSubmitOtp;


    /**
     * Stays null until processBroadCastIntent builds it; onResume passes it as it is and ignores
     * any exception from the register call.
     */
    IntentFilter filter;
    private BroadcastReceiver myBroadcast;
    CoordinatorLayout coordinatorLayout;

    /**
     * Checks the security-question form in order and stops at the first failure. Spinner position
     * 0 counts as no choice, and its shown text is replaced with a red prompt. Otherwise the
     * answer must be at least 3 characters, so "ab" fails and "abc" passes. The answer error is
     * cleared by MyTextWatcher on the next edit, not here.
     */
    private boolean validateFields() {
        if (spinForgotTpinChooseSecurityQuestion.getSelectedItemPosition() == 0) {
            TextView selectView = (TextView) spinForgotTpinChooseSecurityQuestion.getSelectedView();
            selectView.setText(getAppropriateLangText("chooseSecurityQuestion"));
            selectView.setTextColor(Color.RED);
            return false;
        } else if (pop.getText(et_tpin_forgot_security_answer).length() < 3) {
            input_layout_tpin_forgot_security_answer.setError(getAppropriateLangText("securityAnsValidation"));
            et_tpin_forgot_security_answer.requestFocus();
            return false;
        }
        return true;

    }

    /**
     * Accepts exactly six digits, so "12345" and "12a456" fail while "012345" passes; on success
     * it also clears any earlier error.
     */
    private boolean validateOTP() {
        if (!pop.getText(mobOtp).matches("[0-9]{6}")) {
            input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));
            mobOtp.requestFocus();
            return false;
        } else {
            input_layout_mob_otp.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * Restarts the 70-second lock before requesting a new OTP, so the resend control is disabled
     * again while the request is out.
     */
    public void btnResendOtp(View view) {
        countDownResendEmail();
        createGenerateMobileOTP();
    }

    /**
     * Manual submit path; unlike the auto-submit in MyTextWatcher, it applies the six-digit rule
     * first.
     */
    public void btnVerify(View V) {
        if (!validateOTP()) {
            return;
        }
        String otpp = pop.getText(mobOtp);
        createMobileOTPValidationReqAndSendToSwitch(otpp);
    }

    @Override
    public void activityLoaded() {
        // The OTP is requested at once because OTP mode is the one shown first (see
        // intializeEditableFields).
        createGenerateMobileOTP();
        // Entry 0 of security_questions acts as the placeholder that validateFields rejects.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.security_questions, R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinForgotTpinChooseSecurityQuestion.setAdapter(adapter);
        spinForgotTpinChooseSecurityQuestion.setPrompt(getAppropriateLangText("chooseSecurityQuestion"));

        et_tpin_forgot_security_answer.addTextChangedListener(new MyTextWatcher(et_tpin_forgot_security_answer));
        btnforgotTPINProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnforgotTPIN(v);
            }
        });

        // Looked up here rather than in findViewByIds; it must be set before the permission check
        // below, which uses it to show its messages.
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);


        mobOtp.addTextChangedListener(new MyTextWatcher(mobOtp));

        // It is registered with filter, which processBroadCastIntent sets once READ_SMS is granted.
        myBroadcast = new SmsReceiver(TPINForgot.this);
        new PermissionHandler(this).checkPermission("android.permission.READ_SMS", TPINForgot.this, coordinatorLayout, "SMS");

        mob_otp_resend_otp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnResendOtp(v);
            }
        });
        btnSubmitOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerify(v);
            }
        });

        // The first resend is also locked for 70 seconds, counted from load.
        countDownResendEmail();

    }

    /**
     * Security-question path: after validation, the chosen question text and the answer are put
     * into gv for the step that ActivityLauncher opens with code 57, and the keyboard is hidden
     * first.
     */
    public void btnforgotTPIN(View view) {

        if (!validateFields()) {
            return;
        }
        gv.setSecurityQuestion(spinForgotTpinChooseSecurityQuestion.getSelectedItem().toString());
        gv.setSecurityAnswer(pop.getText(et_tpin_forgot_security_answer));

        ActivityLauncher activityLauncher = new ActivityLauncher();
        pop.hideKeyboard(this, view);
        activityLauncher.launch(57, TPINForgot.this);
    }

    /**
     * Shows the panel for the clicked radio button and hides the other. The hide runs on every
     * click of that button, while the show runs only when the button is checked.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radioUsingOtp: {
                if (checked) {
                    llOtpAuth.setVisibility(View.VISIBLE);
                }
                llSQPanel.setVisibility(View.GONE);
            }
            break;
            case R.id.radioUsingSQ: {
                if (checked) {
                    llOtpAuth.setVisibility(View.GONE);
                }
                llSQPanel.setVisibility(View.VISIBLE);
            }
            break;

        }
    }

    /**
     * Puts the screen in OTP mode with its radio button checked, and fills every label and hint
     * with language text from getAppropriateLangText.
     */
    @Override
    public void intializeEditableFields() {
        llOtpAuth.setVisibility(View.VISIBLE);
        llSQPanel.setVisibility(View.GONE);
        radioUsingOtp.setChecked(true);

        noteChooseSQ.setText(getAppropriateLangText("note_choose_the_security_question_answer_you_opted_earlier"));
        input_layout_tpin_forgot_security_answer.setHint(getAppropriateLangText("enter_answer"));
        btnforgotTPINProceed.setText(getAppropriateLangText("forgotTPIN"));


        //otp layout
        otp.setText(getAppropriateLangText("otp"));
        otptext.setText(getAppropriateLangText("otpSentResetTpin"));

        input_layout_mob_otp.setHint(getAppropriateLangText("enterOTP"));
        mob_otp_resend_otp_text.setText(getAppropriateLangText("resend_otp"));
        btnSubmitOtp.setText(getAppropriateLangText("verify"));

    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.tpin_forgot;
    }

    private void findViewByIds() {

        llOtpAuth = findViewById(R.id.llOtpAuth);
        llSQPanel = findViewById(R.id.llSQPanel);
        radioUsingOtp = findViewById(R.id.radioUsingOtp);
        radioUsingSQ = findViewById(R.id.radioUsingSQ);

        spinForgotTpinChooseSecurityQuestion = findViewById(R.id.spinForgotTpinChooseSecurityQuestion);
        et_tpin_forgot_security_answer = findViewById(R.id.et_tpin_forgot_security_answer);
        input_layout_tpin_forgot_security_answer = findViewById(R.id.input_layout_tpin_forgot_security_answer);

        btnforgotTPINProceed = findViewById(R.id.btnforgotTPINProceed);

        noteChooseSQ = findViewById(R.id.noteChooseSQ);

        //initializing widgets of otp layout
        mobOtp = findViewById(R.id.mobOtp);
        input_layout_mob_otp = findViewById(R.id.input_layout_mob_otp);
        mob_otp_countdown_text = findViewById(R.id.mob_otp_countdown_text);
        mob_otp_resend_otp_layout = findViewById(R.id.mob_otp_resend_otp_layout);
        mob_otp_resend_otp_text = findViewById(R.id.mob_otp_resend_otp_text);
        otp = findViewById(R.id.otp);
        otptext = findViewById(R.id.otptext);
        btnSubmitOtp = findViewById(R.id.btnSubmitOtp);


    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("forgotTPIN");
    }


    /**
     * One watcher per field; after each edit it dispatches on the watched view's id.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.et_tpin_forgot_security_answer:
                    input_layout_tpin_forgot_security_answer.setErrorEnabled(false);

                    break;
                case R.id.mobOtp:
                    // a complete OTP is submitted right away
                    if (mobOtp.length() == 6) {

                        // Only the length is checked here, not the digit rule that btnVerify
                        // applies, and text of length six set by receiveSms triggers this too.
                        String otpp = pop.getText(mobOtp);
                        createMobileOTPValidationReqAndSendToSwitch(otpp);

                    }
                    break;
            }

        }
    }

    /**
     * Disables the resend controls and counts down 70 seconds, ticking each second. Each tick
     * shows mm:ss as whole minutes left and the remaining seconds, so 69000 ms gives 1 minute and
     * 69 - 60 = 9 seconds, shown as "01:09". Each call starts a new timer; timers started earlier
     * keep running.
     */
    public void countDownResendEmail() {

        mob_otp_countdown_text.setEnabled(false);
        mob_otp_resend_otp_layout.setEnabled(false);
        mob_otp_resend_otp_text.setEnabled(false);
        new CountDownTimer(70000, 1000) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {


                mob_otp_countdown_text.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

            }

            // At zero the countdown text is emptied and all three resend controls are enabled
            // again.
            public void onFinish() {
                mob_otp_countdown_text.setText("");
                mob_otp_countdown_text.setEnabled(true);
                mob_otp_resend_otp_layout.setEnabled(true);
                mob_otp_resend_otp_text.setEnabled(true);

            }
        }.start();


    }

    /**
     * Builds a GenerateMobileOTP request under TA in the document from getFullyFormedDoc. It uses
     * the stored mobile number as both Mobile_num and To_MobileNo, with SMSType ForgotTPIN and an
     * empty TrxnAmount. It then wraps the result with formNormalRequest and formFinalRequest and
     * passes both strings to ApiRequest.
     */
    public void createGenerateMobileOTP() {
        Document document = getFullyFormedDoc();

        TA.setAttribute("type", "GenerateMobileOTP");

        Element machineId = document.createElement("Machine_Id");
        machineId.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element mobileNum = document.createElement("Mobile_num");
        mobileNum.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);
        Element toMobileNo = document.createElement("To_MobileNo");
        toMobileNo.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(toMobileNo);
        Element smsType = document.createElement("SMSType");
        smsType.appendChild(document.createTextNode("ForgotTPIN"));
        TA.appendChild(smsType);
        Element sessionId = document.createElement("Session_Id");
        sessionId.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);
        Element amount = document.createElement("TrxnAmount");
        amount.appendChild(document.createTextNode(""));
        TA.appendChild(amount);
        Element date = document.createElement("Date");
        date.appendChild(document.createTextNode(gv.getDate()));
        TA.appendChild(date);


        String requestDoc = formNormalRequest(document);
        String finalRequest = formFinalRequest(requestDoc);

        ApiRequest xmlRequest = new ApiRequest(finalRequest, requestDoc, this);
        xmlRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String outputData, String inputData, int responseStatus) {

                // The JSON is parsed before the status is checked, so output that is not JSON
                // shows the generic alert even when the status is 0. A nonzero status shows the
                // server's Message, and a missing Message key also ends in the catch.
                try {
                    JSONObject root = new JSONObject(outputData);
                    // show response msg box
                    if (responseStatus == 0) {
                        Toast.makeText(TPINForgot.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();
                    } else {
                        String msg = root.getString("Message");
                        // show alert msg dialog
                        pop.showAlert(TPINForgot.this, getAppropriateLangText("oops"), msg);

                    }
                } catch (Exception e) {
                    pop.showAlert(TPINForgot.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Sends only Machine_Id, Mobile_num and the entered OTP as a MobileOTPValidation request,
     * through the same two-step wrapping as createGenerateMobileOTP.
     */
    public void createMobileOTPValidationReqAndSendToSwitch(String otp) {
        Document document = getFullyFormedDoc();

        TA.setAttribute("type", "MobileOTPValidation");

        Element mobileOtpMachineId = document.createElement("Machine_Id");
        mobileOtpMachineId.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(mobileOtpMachineId);
        Element mobileOtpMobileNum = document.createElement("Mobile_num");
        mobileOtpMobileNum.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileOtpMobileNum);
        Element otpp = document.createElement("OTP");
        otpp.appendChild(document.createTextNode(otp));
        TA.appendChild(otpp);

        String requestDoc = formNormalRequest(document);
        String finalRequest = formFinalRequest(requestDoc);

        ApiRequest xmlRequest = new ApiRequest(finalRequest, requestDoc, this);
        xmlRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String outputData, String inputData, int responseStatus) {

                try {
                    JSONObject root = new JSONObject(outputData);
                    // show response msg box
                    if (responseStatus == 0) {
                        // finish() runs before TPINCreate is started, so going back from
                        // TPINCreate does not return to this screen.
                        finish();
                        intent = new Intent(TPINForgot.this, TPINCreate.class);//go to TPINCreate with tpin reset parameter
                        intent.putExtra("parent", "fromForgot");
                        startActivity(intent);
                    } else {
                        String msg = root.getString("Message");
                        // show alert msg dialog
                        pop.showAlert(TPINForgot.this, getAppropriateLangText("oops"), msg);

                    }
                } catch (Exception e) {
                    pop.showAlert(TPINForgot.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }


    //Broadcast Reciver code

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 5 is the request this screen hands to PermissionHandler for the SMS permission;
        // other codes go to the base class.
        switch (requestCode) {
            case 5:
                PermissionHandler permissionHandler = new PermissionHandler(this);
                permissionHandler.onRequestPermissionsResult(this, permissions, grantResults, coordinatorLayout, "SMS");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 returning here also registers the SMS receiver.
        if (requestCode == 5) {
            processBroadCastIntent();
        }
    }


    /**
     * Builds the SMS_RECEIVED filter and registers myBroadcast with it. The filter is kept in the
     * field so onResume can register again with it.
     */
    public void processBroadCastIntent() {
        filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(myBroadcast, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws when the receiver is not registered, for example when the
        // permission was never granted, so the exception is swallowed.
        try {
            unregisterReceiver(myBroadcast);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers with the stored filter after a pause; any failure is ignored.
        try {
            registerReceiver(myBroadcast, filter);
        } catch (Exception e) {
        }


    }

    /**
     * Puts the given text into the OTP field; through MyTextWatcher, text of exactly six
     * characters is submitted at once.
     */
    public void receiveSms(String message) {
        try {
            mobOtp.setText(message);
        } catch (Exception e) {
            e.toString();
        }
    }
}
