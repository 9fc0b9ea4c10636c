/*
 * Walks a new user through mobile-number OTP verification and then hands off to biometric eKYC
 * registration. Pressing Verify or Resend validates the number, checks its login status, requests
 * an OTP and starts a 70-second countdown. Each edit of the PIN field tries to validate the digits
 * against the server. Each server call builds an XML document, wraps it with formNormalRequest and
 * formFinalRequest, and reacts in an ApiRequest callback that branches on whether the status
 * string has exactly four characters or more. After verification, accepting the terms starts
 * EkycBio for a result, and a positive KYC result moves on to RegistrationKYCFullActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.KycServicesActivity;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.RegistrationKYCFullActivity;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.KYCAadhData;
import com.telangana.twallet.epos.prod.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UserRegistrationActivity extends BaseActivity {

    Button buttonProceed;
    CheckBox checkBoxInstr;
    LinearLayout support_layout, mobileVerificationView;
    /**
     * Device code set by the onCreateDialog chooser and sent to KycServicesActivity; it starts as
     * an empty string.
     */
    private String deviceId = "";
    private FrameLayout layout;
    private CustomTextInputLayout inputLayoutMobile;
    private CustomEditText mobile;
    private Button buttonVerify;
    private CustomTextInputLayout inputLayoutMobOtp;
    private PinEntryEditText txtPinEntry;
    private LinearLayout timerLayout;
    private CustomTextView mobOtpResendOtpText;
    private CustomTextView mobOtpCountdownText;
    boolean mobileVerfied=false;
    /**
     * Counts down 70 seconds in one-second ticks. The field initializer starts it when the
     * activity is constructed, activityLoaded cancels that run, and smsSuccess starts it again
     * from the full 70 seconds.
     */
    CountDownTimer countDownTimer = new CountDownTimer(70000, 1000) {
        @Override
        public void onFinish() {
            mobOtpCountdownText.setText("");
            mobOtpCountdownText.setEnabled(true);
            mobOtpResendOtpText.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Formats the remaining time as mm:ss by taking whole minutes, then subtracting their
            // seconds from the total seconds. For 65000 ms, minutes is 1 and seconds is 65 - 60 =
            // 5, giving "01:05".
            final String timerText = "" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            mobOtpCountdownText.setText(timerText);
        }
    }.start();

    private boolean validateMobile() {
        final String mobileText = pop.getFieldText(mobile);
        final boolean value;
        // Accepts exactly ten digits that start with 6, 7, 8 or 9. "9876543210" passes,
        // "5876543210" fails on its first digit, and a nine-digit entry fails the length check. A
        // failure shows the localized error and moves focus back to the field.
        if ((mobile.length() == 10) && mobileText.matches("^[6789]\\d{9}$")) {
            inputLayoutMobile.setErrorEnabled(false);
            value = true;
        } else {
            inputLayoutMobile.setError(getAppropriateLangText("valid_mobile_text"));
            mobile.requestFocus();
            value = false;
        }
        return value;
    }

    /**
     * Returns false when the entry is not exactly six digits, such as "12345" or "12a456", after
     * setting an error and focusing the PIN field. "123456" clears the error and returns true.
     */
    private boolean validateOTP() {
        final boolean value;
        final String otp = txtPinEntry.getText().toString();
        if (otp.length() < 0) {
            inputLayoutMobOtp.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            txtPinEntry.requestFocus();
        } else if (!otp.matches("[0-9]{6}")) {
            inputLayoutMobOtp.setError(getAppropriateLangText("enterValidTP"));
            txtPinEntry.requestFocus();
            return false;
        } else {
            inputLayoutMobOtp.setErrorEnabled(false);
        }
        value = true;
        return value;
    }

    /**
     * Asks the server whether the number already has a login. A four-character status shows the
     * already-registered alert, while a longer one stores the number and goes straight on to
     * OTP_Generation with an empty Aadhaar value. A body that is not JSON throws inside the try,
     * so neither branch runs and nothing is shown.
     */
    public void Get_UserLogin_Status(final String mobile_num) {
        Document findcustomerException = getFullyFormedDoc();
        TA.setAttribute("type", "Get_UserLogin_Status");
        Element machine_id = findcustomerException.createElement("Machine_Id");
        machine_id.appendChild(findcustomerException.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);
        Element Mobile_num = findcustomerException.createElement("Mobile_num");
        Mobile_num.appendChild(findcustomerException.createTextNode(mobile_num));
        TA.appendChild(Mobile_num);
        // The XML body is wrapped by formNormalRequest, and ApiRequest receives that result both
        // on its own and wrapped again by formFinalRequest.
        String customerException = formNormalRequest(findcustomerException);
        String finalRequest = formFinalRequest(customerException);
        ApiRequest apiRequest = new ApiRequest(finalRequest, customerException, UserRegistrationActivity.this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String messageBody, String status, int requestCode)
            {
                try {
                new JSONObject(messageBody);
                if (status.length() == 4)
                {
                    pop.showAlert(UserRegistrationActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("userAlreadyRegistered"));
                } else if (status.length() > 4) {
                    gv.setMobileNumber(mobile_num);
                    OTP_Generation(mobile_num,"");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            }
        });

    }

    /**
     * Requests an OTP for the number with a fixed registration purpose. The AadhaarNumber element
     * is always added, and it is empty when the caller passes an empty string, as
     * Get_UserLogin_Status does.
     */
    public void OTP_Generation(String mobileNum,String aadhaarNum) {
        Document OTPValidation = getFullyFormedDoc();
        TA.setAttribute("type", "MobileOTPGeneration");
        Element machine_id = OTPValidation.createElement("Machine_Id");
        machine_id.appendChild(OTPValidation.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);
        Element Mobile_num = OTPValidation.createElement("Mobile_num");
        Mobile_num.appendChild(OTPValidation.createTextNode(mobileNum));
        TA.appendChild(Mobile_num);
        Element purpose = OTPValidation.createElement("Purpose");
        purpose.appendChild(OTPValidation.createTextNode("TWallet Registration"));
        TA.appendChild(purpose);
        Element aadhaar_num = OTPValidation.createElement("AadhaarNumber");
        aadhaar_num.appendChild(OTPValidation.createTextNode(aadhaarNum));
        TA.appendChild(aadhaar_num);

        String mobileOTPGeneration = formNormalRequest(OTPValidation);
        String finalRequest = formFinalRequest(mobileOTPGeneration);
        ApiRequest apiRequest = new ApiRequest(finalRequest, mobileOTPGeneration, UserRegistrationActivity.this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String messageBody, String status, int requestCode) {

                try {
                    JSONObject json = new JSONObject(messageBody);
                    // Success hands off to smsSuccess, which shows the timer. Failure re-enables
                    // Verify so the user can retry and shows the server's Message text. If the
                    // Message key is missing, getString throws and is caught, so no alert appears.
                    if (status.length() == 4) {
                        smsSuccess();
                    } else if (status.length() > 4) {
                        buttonVerify.setEnabled(true);
                        String responseMsg = json.getString("Message");
                        pop.showAlert(UserRegistrationActivity.this, getAppropriateLangText("oops"), responseMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the number, the session id and the stored OTP for validation. The OTP element takes
     * its value from gv.getOtp, so verifyOTP must store the entry first.
     */
    public void OTP_Verify(String mobileNum) {

        Document OTPValidation = getFullyFormedDoc();
        TA.setAttribute("type", "MobileOTPValidation");
        Element machine_id = OTPValidation.createElement("Machine_Id");
        machine_id.appendChild(OTPValidation.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);
        Element Mobile_num = OTPValidation.createElement("Mobile_num");
        Mobile_num.appendChild(OTPValidation.createTextNode(mobileNum));
        TA.appendChild(Mobile_num);
        Element Session_Id = OTPValidation.createElement("Session_Id");
        Session_Id.appendChild(OTPValidation.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element OTP = OTPValidation.createElement("OTP");
        OTP.appendChild(OTPValidation.createTextNode(gv.getOtp()));
        TA.appendChild(OTP);

        String mobileOTPValidation = formNormalRequest(OTPValidation);
        String finalRequest = formFinalRequest(mobileOTPValidation);
        ApiRequest apiRequest = new ApiRequest(finalRequest, mobileOTPValidation, UserRegistrationActivity.this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String messageBody, String status, int requestCode) {

                try {
                    JSONObject json = new JSONObject(messageBody);
                    // A four-character status completes verification through OTPverifiedSuccess.
                    // Otherwise the server's Message is shown, and the PIN field stays editable,
                    // so a later edit triggers a fresh attempt.
                    if (status.length() == 4) {
                        OTPverifiedSuccess();
                    } else if (status.length() > 4) {
                        String responseMsg = json.getString("Message");
                        pop.showAlert(UserRegistrationActivity.this, getAppropriateLangText("oops"), responseMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only while the timer layout is visible, which holds after smsSuccess. It stops the
     * countdown, locks the number field and the Verify button, and swaps the verification view for
     * support_layout.
     */
    public void OTPverifiedSuccess() {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            mobOtpCountdownText.setEnabled(false);
            mobOtpResendOtpText.setEnabled(false);
            countDownTimer.cancel();
            buttonVerify.setText("VERIFIED");
            buttonVerify.setTextColor(Color.BLACK);
            buttonVerify.setEnabled(false);
            mobile.setEnabled(false);
            mobileVerfied = true;
            support_layout.setVisibility(View.VISIBLE);
            mobileVerificationView.setVisibility(View.GONE);
        }

    }

    @Override
    public void activityLoaded() {

        timerLayout.setVisibility(View.GONE);
        mobOtpCountdownText.setEnabled(false);
        mobOtpResendOtpText.setEnabled(false);
        countDownTimer.cancel();

        // Verify and Resend both go through sendOTP, so a resend repeats the login-status check
        // before a new OTP is requested.
        buttonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP(v);
            }
        });
        mobOtpResendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP(v);
            }
        });
        txtPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every change to the PIN text, so each keystroke re-runs validation. A
            // request goes out only when the entry is six digits, and each later edit that still
            // leaves six digits sends another.
            @Override
            public void afterTextChanged(Editable s) {
                verifyOTP(txtPinEntry);
            }
        });
    }

    @Override
    public void findViews() {
        support_layout = findViewById(R.id.support_layout);
        mobileVerificationView =findViewById(R.id.mobileVerificationView);
        checkBoxInstr = findViewById(R.id.checkBoxInstr);
        buttonProceed = findViewById(R.id.buttonProceed);
        layout = findViewById(R.id.layout);
        inputLayoutMobile = findViewById(R.id.input_layout_mobile);
        mobile = findViewById(R.id.mobile);
        buttonVerify = findViewById(R.id.buttonVerify);
        timerLayout = findViewById(R.id.timerLayout);
        inputLayoutMobOtp = findViewById(R.id.input_layout_mob_otp);
        txtPinEntry = findViewById(R.id.txt_pin_entry);
        mobOtpResendOtpText = findViewById(R.id.mob_otp_resend_otp_text);
        mobOtpCountdownText = findViewById(R.id.mob_otp_countdown_text);
    }

    @Override
    public int getView() {
        return R.layout.activity_user_registration;
    }


    @Override
    public void intializeEditableFields() {

        // The terms string is parsed as HTML, and LinkMovementMethod makes its links clickable
        // inside the checkbox label.
        checkBoxInstr.setText(Html.fromHtml(getString(R.string.TATermsAndConditions)));
        checkBoxInstr.setMovementMethod(LinkMovementMethod.getInstance());

        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeding requires the terms box to be ticked. Request code 200 matches the
                // check in onActivityResult, which is how the EkycBio result is recognized.
                if (checkBoxInstr.isChecked()) {

                    Intent intent = new Intent(UserRegistrationActivity.this, EkycBio.class);
                    startActivityForResult(intent,200);

                } else {
                 Toast.makeText(UserRegistrationActivity.this, pop.getLangText("tandcKyc",UserRegistrationActivity.this), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the EkycBio request is handled here. Any exception, including a null data Intent or
        // a missing KYCInfo extra, falls to the catch and shows the generic toast.
        if (requestCode == 200)
        {
            try {
                KYCAadhData response = (KYCAadhData) data.getSerializableExtra("KYCInfo");
                String statusCode = response.getRetValue();
                // A retValue of "y" in either case passes the KYC data to
                // RegistrationKYCFullActivity and finishes this screen, so Back does not return
                // here. "a" gets a fixed abort message, and any other value shows the response's
                // own error text.
                if (statusCode.equalsIgnoreCase("y")) {
                    Intent intent = new Intent(this, RegistrationKYCFullActivity.class);
                    intent.putExtra("kycData", response);
                    startActivity(intent);
                    finish();
                } else {
                    String errorMsg;
                    if (statusCode.equalsIgnoreCase("a")) {
                        errorMsg = "Transaction Aborted..Please try again";
                    } else {
                        errorMsg = response.getErrMsg();
                    }
                    Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();                                          }
            } catch (Exception e) {
                Toast.makeText(this, "Something went wrong..Please try again later", Toast.LENGTH_LONG).show();            }
        }
    }

    /**
     * Lists biometric devices and maps the chosen label to a two-digit device code, then starts
     * KycServicesActivity with fixed service, type and stack extras. A label outside the five
     * cases leaves deviceId unchanged, which is the empty string on first use.
     */
    public Dialog onCreateDialog() {
        final String[] devices = getResources().getStringArray(R.array.bm_devices_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.chooseBiometricDevice)
                .setItems(devices, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (devices[which]) {
                            case "Mantra(MFS100)":
                                deviceId = "01";
                                break;
                            case "SECUGEN(HU20)":
                                deviceId = "03";
                                break;
                            case "STARTEK(FM220)":
                                deviceId = "02";
                                break;
                            case "Precision(PB510)":
                                deviceId = "05";
                                break;
                            case "Morpho(MSO 1300 E3 2M)":
                                deviceId = "06";
                                break;
                        }

                        Intent intent = new Intent(UserRegistrationActivity.this, KycServicesActivity.class);
                        intent.putExtra("ServiceType", "04");
                        intent.putExtra("DeviceId", deviceId);
                        intent.putExtra("Service", "kyc");
                        intent.putExtra("Stack", "02");
                        startActivity(intent);

                    }
                });
        return builder.create();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_user_registration");
    }

    /**
     * An invalid number stops here with the error shown. Otherwise a running countdown is hidden
     * and cancelled, so a resend can start it again from the full 70 seconds.
     */
    public void sendOTP(View view) {
        if (!validateMobile()) {
            return;
        }
        // Hiding the timer here also lets smsSuccess act on the next success response, since it
        // only runs while the timer is gone.
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            countDownTimer.cancel();
        }
        // Clears any digits typed for the previous OTP before a new one is requested.
        txtPinEntry.setText("");
        final String mobileNum = pop.getFieldText(mobile);
        pop.hideKeyboard(this, view);
        Get_UserLogin_Status(mobileNum);
    }

    /**
     * Runs only while the timer is hidden, so a second success callback cannot restart a running
     * countdown. It disables Verify and Resend; Resend comes back only through the countdown's
     * onFinish after 70 seconds.
     */
    public void smsSuccess() {
        if (timerLayout.getVisibility() == View.GONE) {
            buttonVerify.setText("OTP Sent");
            buttonVerify.setEnabled(false);
            Toast.makeText(this, getAppropriateLangText("dop_otp_reg_text"), Toast.LENGTH_SHORT).show();
            timerLayout.setVisibility(View.VISIBLE);
            inputLayoutMobOtp.setErrorEnabled(false);
            mobOtpCountdownText.setEnabled(false);
            mobOtpResendOtpText.setEnabled(false);
            countDownTimer.start();
        }

    }

    /**
     * Runs only for a six-digit entry. It stores the entry with setOtp before OTP_Verify because
     * that request builds its OTP element from gv.getOtp rather than from the field.
     */
    public void verifyOTP(final View view) {
        if (!validateOTP()) {
            return;
        }
        final String mobileNum = pop.getFieldText(mobile);
        String otp = txtPinEntry.getText().toString();
        gv.setOtp(otp);
        pop.hideKeyboard(this, view);
        OTP_Verify(mobileNum);
    }
}
