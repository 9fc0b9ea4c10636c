/*
 * Collects a customer's mobile and Aadhaar numbers, checks them, and runs a biometric e-KYC round
 * trip before moving on. The proceed button runs the mobile check, the Aadhaar length check and
 * the Aadhaar checksum check in that order. Each check returns early and sets an error on its own
 * field; if all pass, the button hides the keyboard and shows the consent dialog, and
 * requestAadhaar starts iris capture or a device chooser. The capture returns through
 * onActivityResult, which uses the request code to hand iris or fingerprint data to
 * AadhaarRequestBuilder, with this activity as the ResponseCallback. Both capture paths read
 * props, which activityLoaded loads from an asset. processFinalResponse forwards the KYC data, and
 * setDetails accepts the result only when the returned phone equals the entered mobile.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class KYCActivity extends BaseActivity implements ResponseCallback {

    private CustomTextInputLayout KYCTilMobilenum, KYCTilAadhaarnum;
    private CustomEditText KYCAadhaarNum, KYCUserMobilenum;
    private CustomAppCompatButton btnKYCCDProceed;
    private LinearLayout llkycActivity;
    /**
     * Fixed device identifier passed to sendBiometricPid on the fingerprint path; the iris request
     * built in processIrisData does not take it.
     */
    String Device_id = "911428500009080";
    String login_Id = "990099";

    /**
     * Loaded from the walletusages.properties asset in activityLoaded; the fingerprint path reads
     * userId and lov from it and the iris path reads lov, so both rely on that load having run
     * first.
     */
    Properties props;

    int authenticationType = -1; //Default.

    @Override
    public int getView() {
        return R.layout.kyc;
    }

    @Override
    public void findViews() {
        KYCTilMobilenum = (CustomTextInputLayout) findViewById(R.id.KYCTilMobilenum);
        KYCUserMobilenum = (CustomEditText) findViewById(R.id.KYCUserMobilenum);
        KYCTilAadhaarnum = (CustomTextInputLayout) findViewById(R.id.KYCTilAadhaarnum);
        KYCAadhaarNum = (CustomEditText) findViewById(R.id.KYCAadhaarNum);
        btnKYCCDProceed = (CustomAppCompatButton) findViewById(R.id.btnKYC_CD_Proceed);
        llkycActivity = (LinearLayout) findViewById(R.id.llkycActivity);
    }

    @Override
    public void intializeEditableFields() {
        // Labels are fetched by key through getAppropriateLangText instead of being fixed in the
        // layout.
        KYCTilMobilenum.setHint(getAppropriateLangText("enterUserMobileNumber"));
        KYCTilAadhaarnum.setHint(getAppropriateLangText("enterUserAadhaarNumber"));
        btnKYCCDProceed.setText(getAppropriateLangText("captureBiometric"));
    }

    @Override
    public void activityLoaded() {

        //Aadhaar KYC.
        btnKYCCDProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnCaptureIrisData(view);
            }
        });

        // Adding  Text watcher to  textinputlaout (EditText)
        KYCUserMobilenum.addTextChangedListener(new MyTextWatcher(KYCUserMobilenum));
        KYCAadhaarNum.addTextChangedListener(new MyTextWatcher(KYCAadhaarNum));

        AssetManager assetManager = getResources().getAssets();
        //Loading configuration from properties file.
        InputStream inputStream = null;
        try
        {
            inputStream = assetManager.open("walletusages.properties");
            props = new Properties();
            props.load(inputStream);
        }
        catch (IOException e)
        {
        }
        finally
        {
            // Closing happens in finally so the stream is released whether loading succeeded or
            // threw; a failure while closing is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /******************************************************************************************
     ******************************************************************************************
     * Method to validate the entered mobile and Aadhaar numbers before biometric capture.
     ******************************************************************************************
     ******************************************************************************************/
    public void btnCaptureIrisData(View v) {

//      Validate mobile number.
        if(!validateMobile() )
            return;

// -      Validate aadhaar number.
        if ( !validateAadhaar() )
            return;

        // Validate user entered Aadhaar Number by using VerhoeffAlgorithm
        if ( !validateVerheoff(pop.getTrimmedEditText(KYCAadhaarNum) ) )
            return;

        // Reached only after all three checks pass; the keyboard is hidden before the consent
        // dialog appears over the form.
        pop.hideKeyboard(KYCActivity.this, v);

        pop.showAadhaarConsentDialog(KYCActivity.this);

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("kycauthentication");
    }

/******************************************************************************************
******************************************************************************************
** Method to handle the result of the biometric capture.
******************************************************************************************
******************************************************************************************/
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Request code 100 carries iris capture results in three extras and 90 carries a single
        // fingerprint result; any other code is ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // The PID, HMAC and session key extras are passed on unchanged, in that order,
                    // to processIrisData.
                    Bundle bundle = data.getExtras();
                    processIrisData(
                            bundle.getString("pid_result"),
                            bundle.getString("hmac_result"),
                            bundle.getString("skey_result"));
                }
                if (resultCode == RESULT_CANCELED) { //When user presses back from ISAD inside Iris activity the result code is Zero
                    pop.showMessageDialog(this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
                }
                // A result code other than OK or CANCELED reaches this break without any message
                // to the user.
                break;
            case 90:
                // Fingerprint capture returns one string extra, param_result, which is forwarded
                // as the PID data.
                if (resultCode == RESULT_OK)
                    processFingerPrintData(data.getExtras().getString("param_result"));

                if (resultCode == RESULT_CANCELED)
                    pop.showMessageDialog(this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
                break;
        }
    }

/******************************************************************************************
******************************************************************************************
** Method to process User entered Finger print data.
 Sending Finger print pid data to the server
******************************************************************************************
******************************************************************************************/
    public void processFingerPrintData(String param_result)
    {
        // Removes every space and newline, then trims what is left at the ends, e.g. " ab c\n"
        // becomes "abc" before it is sent.
        param_result = param_result.replaceAll(" ", "").replace("\n", "").trim();
        AadhaarRequestBuilder requestBuilder = new AadhaarRequestBuilder();
        // The Aadhaar number here is the raw field text, not the trimmed value; userId and lov
        // come from props, the device id from Device_id, and "Aadhaar_e_KYC" labels the request.
        requestBuilder.sendBiometricPid(param_result, this, KYCAadhaarNum.getText().toString(), props.getProperty("userId"), Device_id, props.getProperty("lov"),"Aadhaar_e_KYC");
    }

/******************************************************************************************
******************************************************************************************
** Method to process User entered IRIS data.
******************************************************************************************
******************************************************************************************/
    public void processIrisData(String pid, String hmac, String sKey) {
        AadhaarRequestBuilder requestBuilder = new AadhaarRequestBuilder();
        // Only lov is taken from props here; the Aadhaar number is the trimmed field text, and
        // this activity receives the reply as the callback.
        requestBuilder.buildAuthRequest(pid, hmac, sKey, props.getProperty("lov"),
                pop.getTrimmedEditText(KYCAadhaarNum), "Aadhaar_e_KYC", this);
    }

/******************************************************************************************
******************************************************************************************
** Method to start biometric capture depending on the device model.
******************************************************************************************
******************************************************************************************/
    public void requestAadhaar( ) {
        // The device name is compared, ignoring case, against one exact model string; only that
        // model goes straight to iris capture, and every other device gets the chooser.
        if (AgentDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR"))
            pop.startIrisCapture(KYCActivity.this);
        else
            pop.showDeviceChooser(KYCActivity.this);
    }

/******************************************************************************************
******************************************************************************************
** Method to check the mobile number returned by Aadhaar e-KYC and proceed.
******************************************************************************************
******************************************************************************************/
    public void setDetails( String name, String dob, String gender,
                            String address, String phone, String pincode, String photo ) {
        // Only when the mobile matched, then proceed. otherwise display apprapriate message.
        if (phone.equalsIgnoreCase(pop.getTrimmedEditText(KYCUserMobilenum))) {
            // Both numbers are saved to gv only on a match, so the next screen sees values already
            // confirmed against the e-KYC data.
            gv.saveMobileNumber(pop.getTrimmedEditText(KYCUserMobilenum));
            gv.saveAadhaarNumber(pop.getTrimmedEditText(KYCAadhaarNum));
            // ActivityLauncher resolves launch key 64 to the next screen.
            new ActivityLauncher().launch(64, KYCActivity.this);
        } else {
            pop.showMessageDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("mobileNotMatchedWithAadhaar"));
            // Both inputs are cleared on a mismatch, so the user has to enter the numbers and
            // capture again.
            KYCUserMobilenum.setText("");
            KYCAadhaarNum.setText("");
        }
    }

/******************************************************************************************
******************************************************************************************
** Method to validate user entered Mobile Number.
******************************************************************************************
******************************************************************************************/
    private boolean validateMobile()
    {
        String usermobile = pop.getTrimmedEditText(KYCUserMobilenum);
        // The pattern needs a first digit of 6 to 9 followed by nine more digits, so "9876543210"
        // passes, while "5876543210" or a nine-digit entry fails.
        if (usermobile.length() != 10 || !usermobile.matches("^[6789]\\d{9}$") ) {
            KYCTilMobilenum.setError(getAppropriateLangText("valid_mobile_text"));
            // Focus returns to the failing field so the user sees where the error is.
            KYCUserMobilenum.requestFocus();
            return false;
        } else
        {
            // A passing check disables the error state, removing any message left from an earlier
            // failed attempt.
            KYCTilMobilenum.setErrorEnabled(false);
        }
        return true;
    }

/******************************************************************************************
******************************************************************************************
** Method to validate entered Aaahaar Number.
******************************************************************************************
******************************************************************************************/
    public boolean validateAadhaar()
    {
        // Only the length is checked here; whether the twelve characters form a valid number is
        // left to validateVerheoff, which runs next.
        if (pop.getTrimmedEditText(KYCAadhaarNum).length() != 12) {
            KYCTilAadhaarnum.setError(getAppropriateLangText("valid_aadhaar_text"));
            KYCAadhaarNum.requestFocus();
            return false;
        } else {
            KYCTilAadhaarnum.setErrorEnabled(false);
        }

        return true;
    }

/******************************************************************************************
******************************************************************************************
** Method to find out whether user entered Aadhaar number is valid of not - Verhoeff Algorithm
******************************************************************************************
******************************************************************************************/
    public boolean validateVerheoff(String aadhaarno){
        boolean valeofvefication = false;

        // The checksum verdict comes entirely from AadhaarValidator.isValid.
        valeofvefication = AadhaarValidator.isValid(aadhaarno);
        // Twelve nines are refused even when the validator accepts them, and they get the same
        // error as a bad checksum.
        if (valeofvefication == false || aadhaarno.equalsIgnoreCase("999999999999")) {
            KYCTilAadhaarnum.setError(getAppropriateLangText("valid_aadhaar_text"));
            KYCAadhaarNum.requestFocus();
            return false;
        }
        else {
            KYCTilAadhaarnum.setErrorEnabled(false);
        }
        return true;
    }

/******************************************************************************************
******************************************************************************************
** Add Text Watcher to the Text fields in this activity.
******************************************************************************************
******************************************************************************************/
    public class MyTextWatcher implements TextWatcher {

        /**
         * The field this watcher was attached to, compared by id in afterTextChanged.
         */
        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Branches on the attached field's id because one watcher class serves both inputs.
            int i = view.getId();
            if (i == R.id.KYCUserMobilenum) {
                // Any edit clears the mobile error, even when the new text is still invalid;
                // validity is checked again only on the button press.
                KYCTilMobilenum.setErrorEnabled(false);
                // Move to the Aadhaar field once the mobile number is complete.
                if (pop.getTrimmedEditText(KYCUserMobilenum).length() == 10)
                    KYCAadhaarNum.requestFocus();

            } else if (i == R.id.KYCAadhaarNum) {
                // Aadhaar errors likewise clear on any edit and come back only when the proceed
                // button validates again.
                KYCTilAadhaarnum.setErrorEnabled(false);
            }
        }
    }

    /**
     * The e-KYC reply of the capture (ProcessRequest hands it here): its KYC data, the Base64 of the
     * e-KYC XML (field name inferred), goes to handleAadhaarKyc, which calls setDetails.
     */
    @Override
    public void processFinalResponse(String response, String responseCode, int errorKey) {
        try {
            // The reply must be a JSON object; a malformed body goes to the catch below.
            org.json.JSONObject reply = new org.json.JSONObject(response);
            // A nonzero errorKey shows the server's Message text; zero hands the KycData string to
            // pop.handleAadhaarKyc.
            if (errorKey != 0) {
                pop.showMessageDialog(this, getAppropriateLangText("oops"), reply.getString("Message"));
            } else {
                pop.handleAadhaarKyc(this, reply.getString("KycData"));
            }
        } catch (org.json.JSONException e) {
            // Unparseable JSON, or a missing Message or KycData key, ends here with a generic
            // capture-again message instead of a crash.
            e.printStackTrace();
            pop.showMessageDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("plCaptureAgain"));
        }
    }
}
