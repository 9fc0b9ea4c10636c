/*
 * Drives a registration screen that has two separate paths. When it loads, it shows shop details
 * read from a JSON string passed in the launching intent. The mobile path checks a ten-digit
 * number, asks for an OTP and starts a resend countdown. It sends the six-digit code for checking
 * as soon as it is typed, then swaps the verification view for the support layout. The proceed
 * path works only once the terms checkbox is ticked: it opens EkycBio with request code 200 and,
 * on a "y" result, forwards the returned data to FPRegistrationKYCFullActivity and closes. Each
 * server call builds an XML document, turns it into request strings and picks a branch by whether
 * the decrypted response is exactly four characters or longer.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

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
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.EkycBio;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.KYCAadhData;
import com.telangana.twallet.epos.prod.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The screen's layout, title and view bindings reach BaseActivity through the overridden hooks
 * below, and the timer row's visibility acts as the state flag that the OTP methods test.
 */
public class FPUserRegistrationActivity extends BaseActivity {
    LinearLayout mobileVerificationView,support_layout;
    CheckBox checkBoxInstr;
    Button buttonProceed;
    private FrameLayout layout;
    private CustomTextInputLayout inputLayoutMobile, inputLayoutMobOtp;
    private CustomTextView mobOtpResendOtpText, mobOtpCountdownText,fpShopNo,fpShopNoValue,fpShopDealerName,fpShopDealerNameValue,officeName,officeNameValue,districtName,districtNameValue;
    private Button buttonVerify;
    private LinearLayout timerLayout;
    private CustomEditText mobile;

    private PinEntryEditText txtPinEntry;
    /**
     * Holds the id picked in onCreateDialog and starts empty.
     */
    private String deviceId = "";
    /**
     * Set true only in OTPverifiedSuccess.
     */
    boolean mobileVerfied=false;

    /**
     * The typed number needs exactly ten characters and must match a leading 6, 7, 8 or 9 followed
     * by nine digits, so a ten-digit value starting with 5 fails. On failure the error is shown
     * and focus moves to the field; on success any earlier error is cleared.
     */
    private boolean validateMobile() {
        String mob = pop.getEditTextValue(mobile);
        if (mobile.length() != 10 || !mob.matches("^[6789]\\d{9}$")) {
            inputLayoutMobile.setError(getAppropriateLangText("valid_mobile_text"));
            mobile.requestFocus();
            return false;
        } else {
            inputLayoutMobile.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only exactly six digits pass the pattern. Because afterTextChanged calls this on every edit,
     * each shorter entry shows the validation error until the sixth digit is typed.
     */
    private boolean validateOTP() {
        String otp = txtPinEntry.getText().toString();
        if (otp.length() < 0) {
            inputLayoutMobOtp.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            txtPinEntry.requestFocus();
        } else {
            if (!otp.matches("[0-9]{6}")) {
                inputLayoutMobOtp.setError(getAppropriateLangText("enterValidTP"));
                txtPinEntry.requestFocus();
                return false;
            } else {
                inputLayoutMobOtp.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Asks the server for the login status of a number. The already-registered branch stops with
     * an alert, while a longer response stores the number and goes straight on to OTP_Generation
     * with an empty second argument.
     */
    public void Get_UserLogin_Status(final String mobile_num) {
        Document finalCreateDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_UserLogin_Status");

        Element machineId = finalCreateDoc.createElement("Machine_Id");
        machineId.appendChild(finalCreateDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element SessionId = finalCreateDoc.createElement("Mobile_num");
        SessionId.appendChild(finalCreateDoc.createTextNode(mobile_num));
        TA.appendChild(SessionId);

        // The final request is built from the normal request string, so the document must be
        // complete before these two calls; both strings go to ApiRequest.
        final String normalRequest = formNormalRequest(finalCreateDoc);

        String finalRequest = formFinalRequest(normalRequest);

        // call api
        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);
        apiRequest
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalRequest, String decResponse, int responseStatusCode) {
                        // Any parse or UI exception here is only printed, so the screen stays as
                        // it was and the user sees no message.
                        try {

                            // throws if the response is not valid JSON
                            new JSONObject(finalRequest);

                            if (decResponse.length() == 4) {
                                // the user is already registered
                                pop.showAlertDialog(FPUserRegistrationActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("userAlreadyRegistered"));
                            } else if (decResponse.length() > 4) {
                                gv.setMobileNumber(mobile_num);
                                OTP_Generation(mobile_num, "");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });


    }

    /**
     * Asks for an OTP, sending the machine id, the number, a fixed purpose text and the second
     * argument as the AadhaarNumber element; both callers here pass an empty string.
     */
    public void OTP_Generation(final String mobile_num, final String aadhaar) {
        Document finalCreateDoc = getFullyFormedDoc();
        TA.setAttribute("type", "MobileOTPGeneration");

        Element machineId = finalCreateDoc.createElement("Machine_Id");
        machineId.appendChild(finalCreateDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = finalCreateDoc.createElement("Mobile_num");
        mobileNum.appendChild(finalCreateDoc.createTextNode(mobile_num));
        TA.appendChild(mobileNum);

        Element Purpose = finalCreateDoc.createElement("Purpose");
        Purpose.appendChild(finalCreateDoc.createTextNode("TWallet Registration"));
        TA.appendChild(Purpose);

        Element aadharNum = finalCreateDoc.createElement("AadhaarNumber");
        aadharNum.appendChild(finalCreateDoc.createTextNode(aadhaar));
        TA.appendChild(aadharNum);

        String normalRequest = formNormalRequest(finalCreateDoc);
        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, FPUserRegistrationActivity.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalRequest, String decResponse, int responseStatusCode) {
                try {
                    JSONObject result = new JSONObject(finalRequest);

                    // A four-character reply counts as sent and calls smsSuccess to start the
                    // countdown; a longer one shows the server's "Message" field.
                    if (decResponse.length() == 4) {
                        smsSuccess();
                    } else if (decResponse.length() > 4) {
                        // After an earlier successful send left this button disabled, a failed
                        // resend turns it back on so a new request can be made.
                        buttonVerify.setEnabled(true);
                        // getString throws when "Message" is absent, which lands in the catch and
                        // skips the alert.
                        String toast = result.getString("Message");
                        pop.showAlertDialog(FPUserRegistrationActivity.this, getAppropriateLangText("oops"), toast);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });
    }

    /*
     * MobileOTP Validation
     * */
    public void OTP_Verify(final String mobile_num) {
        // Builds the validation request from the machine id, number, session id and the OTP that
        // verifyOTP stored just before this call, so that store must happen first or an older code
        // would be sent.
        Document finalCreateDoc = getFullyFormedDoc();
        TA.setAttribute("type", "MobileOTPValidation");

        Element machineId = finalCreateDoc.createElement("Machine_Id");
        machineId.appendChild(finalCreateDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = finalCreateDoc.createElement("Mobile_num");
        mobileNum.appendChild(finalCreateDoc.createTextNode(mobile_num));
        TA.appendChild(mobileNum);

        Element sessionId = finalCreateDoc.createElement("Session_Id");
        sessionId.appendChild(finalCreateDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element oTP = finalCreateDoc.createElement("OTP");
        oTP.appendChild(finalCreateDoc.createTextNode(gv.getOtp()));
        TA.appendChild(oTP);

        String normalRequest = formNormalRequest(finalCreateDoc);
        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, FPUserRegistrationActivity.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalRequest, String decResponse, int responseStatusCode) {
                try {
                    JSONObject result = new JSONObject(finalRequest);
                    // A four-character reply runs OTPverifiedSuccess. A longer one shows the
                    // server message and leaves the pin field editable, and editing it triggers
                    // another attempt.
                    if (decResponse.length() == 4) {
                        OTPverifiedSuccess();

                    } else if (decResponse.length() > 4) {

                        String toast = result.getString("Message");
                        pop.showAlertDialog(FPUserRegistrationActivity.this, getAppropriateLangText("oops"), toast);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Acts only while the timer row is visible, that is, after a successful send. A second call
     * finds the row gone and does nothing.
     */
    public void OTPverifiedSuccess() {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            mobOtpCountdownText.setEnabled(false);
            mobOtpResendOtpText.setEnabled(false);
            // Without the cancel, onFinish would still fire later and re-enable the countdown and
            // resend views after verification.
            countDownTimer.cancel();
            buttonVerify.setText("VERIFIED");
            buttonVerify.setTextColor(Color.BLACK);
            buttonVerify.setEnabled(false);
            mobile.setEnabled(false);
            mobileVerfied=true;
            support_layout.setVisibility(View.VISIBLE);
            mobileVerificationView.setVisibility(View.GONE);


        }
    }

    /**
     * Seventy-second countdown that ticks each second. It starts as soon as the activity object is
     * built, and smsSuccess restarts it from the full seventy seconds after each successful send.
     */
    CountDownTimer countDownTimer = new CountDownTimer(70000, 1000) {

        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into minutes and leftover seconds: at 65000 ms the minutes
            // are 1 and the seconds are 65 minus 60, giving "01:05".
            mobOtpCountdownText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }

        // Enabling both views here is what lets the user ask for a resend once time runs out.
        public void onFinish() {

            mobOtpCountdownText.setText("");
            mobOtpCountdownText.setEnabled(true);
            mobOtpResendOtpText.setEnabled(true);
        }

    }.start();


    @Override
    public void findViews() {
        support_layout=(LinearLayout)findViewById(R.id.support_layout);
        mobileVerificationView=(LinearLayout)findViewById(R.id.mobileVerificationView);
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
        fpShopNo = findViewById(R.id.fpShopNo);
        fpShopNoValue = findViewById(R.id.fpShopNoValue);
        fpShopDealerName = findViewById(R.id.fpShopDealerName);
        fpShopDealerNameValue = findViewById(R.id.fpShopDealerNameValue);
        officeName = findViewById(R.id.officeName);
        officeNameValue = findViewById(R.id.officeNameValue);
        districtName = findViewById(R.id.districtName);
        districtNameValue = findViewById(R.id.districtNameValue);

    }


    @Override
    public int getView() {
        return R.layout.activity_fpuser_registration;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("activity_titlefull_kyc");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {
        // Html.fromHtml renders the terms string as styled text, and LinkMovementMethod makes any
        // links in it clickable inside the checkbox label.
        checkBoxInstr.setText(Html.fromHtml(getString(R.string.TATermsAndConditions)));
        checkBoxInstr.setMovementMethod(LinkMovementMethod.getInstance());
        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unticked box only shows a toast. A ticked one launches EkycBio with request
                // code 200, the code onActivityResult listens for, and tags the intent with this
                // screen's name.
                if (checkBoxInstr.isChecked()) {
                    Intent startKycServices =
                            new Intent(FPUserRegistrationActivity.this, EkycBio.class);
                    startKycServices.putExtra("requestFrom", "FPUserRegistrationActivity");
                    startActivityForResult(startKycServices, 200);
                } else {
                    Toast.makeText(FPUserRegistrationActivity.this, pop.getLangText("tandcKyc", FPUserRegistrationActivity.this), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the first row of DeviceInfo.Table from the "jsonObject" extra, stores the shop number,
     * dealer id and family member ids, and shows the shop, dealer, office and district text. A
     * missing extra or key throws and is swallowed, leaving later fields unset. The listeners
     * below are still attached because they sit outside the try.
     */
    @Override
    public void activityLoaded() {
        try {
            String jsonObject=getIntent().getStringExtra("jsonObject");
            JSONObject main=new JSONObject(jsonObject);
            JSONArray jsonArray=main.getJSONObject("DeviceInfo").getJSONArray("Table");
            JSONObject json=jsonArray.getJSONObject(0);
            String districtCode=json.getString("Distname");
            String officeCode=json.getString("OfficeName");
            String shopNo=json.getString("FPShopNo");
            String fpShopDealerName=json.getString("FPShopDealerName");
            String dealerMemberuid=json.getString("DealerUID");
            String fpMemberuid1=json.getString("FamilyMemberUID1");
            String fpMemberuid2=json.getString("FamilyMemberUID2");
            gv.setFpShopNo(shopNo);

            gv.setDealerUid(dealerMemberuid);
            gv.setFamilyMemberUid1(fpMemberuid1);
            gv.setFamilyMemberUid2(fpMemberuid2);
            fpShopNoValue.setText(shopNo);
            fpShopDealerNameValue.setText(fpShopDealerName);
            districtNameValue.setText(districtCode);
            officeNameValue.setText(officeCode);
        }
        catch (Exception e){

        }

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
        // Only afterTextChanged does work: every edit, including the clearing done in sendOTP,
        // runs verifyOTP.
        txtPinEntry
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        verifyOTP(txtPinEntry);
                    }
                });
    }

    /**
     * Shared by the verify button and the resend text. After the number passes validation it
     * clears the pin field, hides the keyboard, stores the number and asks for a new OTP.
     */
    public void sendOTP(View view) {

        if (!this.validateMobile()) {
            return;
        }

        // The timer is hidden and stopped before sending, because smsSuccess restarts it only
        // while the timer row is gone.
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            countDownTimer.cancel();
        }

        // Clearing fires afterTextChanged, so verifyOTP runs on the empty text and shows the pin
        // error; smsSuccess clears that error once the send succeeds.
        txtPinEntry.setText("");
        String phoneNum = pop.getEditTextValue(mobile);
        pop.hideKeyboard(this, view);
        gv.setMobileNumber(phoneNum);
        OTP_Generation(phoneNum, "");

    }

    /**
     * Runs only when the timer row is hidden, which sendOTP makes sure of before every request, so
     * each successful send starts one fresh countdown.
     */
    public void smsSuccess() {
        if (timerLayout.getVisibility() == View.GONE) {
            buttonVerify.setText("OTP Sent");
            buttonVerify.setEnabled(false);
            Toast.makeText(FPUserRegistrationActivity.this, getAppropriateLangText("dop_otp_reg_text"), Toast.LENGTH_SHORT).show();
            timerLayout.setVisibility(View.VISIBLE);
            inputLayoutMobOtp.setErrorEnabled(false);
            // Both views stay disabled until onFinish enables them seventy seconds later.
            mobOtpCountdownText.setEnabled(false);
            mobOtpResendOtpText.setEnabled(false);
            countDownTimer.start();
        }
    }

    /**
     * Sends the typed code only when it is exactly six digits. The code is stored before
     * OTP_Verify is called, because that request reads it from there.
     */
    public void verifyOTP(View view) {
        if (!this.validateOTP()) {
            return;
        }
        String phoneNum = pop.getEditTextValue(mobile);
        String pinText = txtPinEntry.getText().toString();
        gv.setOtp(pinText);
        pop.hideKeyboard(this, view);
        OTP_Verify(phoneNum);
    }

    /**
     * Handles only request code 200. Result "y", compared ignoring case, forwards the KYCAadhData
     * under "kycData" to FPRegistrationKYCFullActivity and finishes this activity. "a" reports an
     * aborted transaction, and anything else a generic failure.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            KYCAadhData kycAadhData=null;
            try {
                // A null data intent, a missing extra or a null return value throws here or on the
                // next line and falls to the catch, which shows the same generic failure toast.
                kycAadhData = (KYCAadhData) data.getSerializableExtra("KYCInfo");
                if (kycAadhData.getRetValue().equalsIgnoreCase("y")) {
                    Intent startKycServicesKathi =
                            new Intent(FPUserRegistrationActivity.this, FPRegistrationKYCFullActivity.class);
                    startKycServicesKathi.putExtra("kycData", kycAadhData);
                    startActivity(startKycServicesKathi);
                    finish();
                } else {
                    if (kycAadhData.getRetValue().equalsIgnoreCase("a")) {
                        Toast.makeText(FPUserRegistrationActivity.this, "Transaction Aborted..Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(FPUserRegistrationActivity.this, "Something went wrong..Please try later", Toast.LENGTH_LONG).show();

                    }

                }

            } catch (Exception e) {
                Toast.makeText(FPUserRegistrationActivity.this, "Something went wrong..Please try later", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Builds a list dialog from a string array of device labels. Picking one maps its label to a
     * two-digit device id and launches FPKycServicesActivity with that id and fixed service
     * extras.
     */
    public Dialog onCreateDialog() {
        final String[] devices = getResources().getStringArray(R.array.bm_devices_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.chooseBiometricDevice);
        builder.setItems(devices, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String valueChosen = "";
                valueChosen = devices[which];

                // map the chosen biometric device to its device id
                switch (valueChosen) {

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


                Intent startKycServicesKathi =
                        new Intent(FPUserRegistrationActivity.this, FPKycServicesActivity.class);
                startKycServicesKathi.putExtra("ServiceType", "04");
                startKycServicesKathi.putExtra("DeviceId", deviceId);
                startKycServicesKathi.putExtra("Service", "kyc");
                startKycServicesKathi.putExtra("Stack", "02");
                startActivity(startKycServicesKathi);
            }
        });
        return builder.create();
    }
}
