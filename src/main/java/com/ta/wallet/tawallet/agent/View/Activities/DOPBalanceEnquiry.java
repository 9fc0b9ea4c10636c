/*
 * Validates the Aadhaar number locally before any dialog opens. It then passes control through the
 * consent dialog to requestAadhaar, which picks iris capture or the device chooser. The capture
 * screen's result arrives in onActivityResult, and the matching process method hands the captured
 * data, the Aadhaar field and values from props to the shared AadhaarRequestBuilder, with this
 * activity as the callback. props is filled in activityLoaded and read by both process methods.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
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

import org.json.JSONObject;

/**
 * Postal balance enquiry by Aadhaar: the customer's Aadhaar number, the consent dialog, then a
 * fingerprint (request code 90) or iris (100) capture that is sent as an Aadhaar authentication.
 * The reply comes back here through ResponseDispatcher and its message is shown.
 */
public class DOPBalanceEnquiry extends BaseActivity implements ResponseCallback {
    CustomTextInputLayout TIL_dopbe_aadhaar;
    CustomEditText ET_dopbe_aadhaar;
    CustomAppCompatButton btn_dopbe_proceed;
    /**
     * Filled from the walletusages.properties asset in activityLoaded; props is assigned only
     * after the asset opens.
     */
    Properties props;
    /**
     * One builder is reused for both fingerprint and iris requests.
     */
    AadhaarRequestBuilder pid = new AadhaarRequestBuilder();

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("userBalanceEnquiry");
    }

    @Override
    public int getView() {
        return R.layout.dop_balance_enquiry;
    }

    @Override
    public void findViews() {
        TIL_dopbe_aadhaar = findViewById(R.id.TIL_dopbe_aadhaar);
        ET_dopbe_aadhaar = findViewById(R.id.ET_dopbe_aadhaar);
        btn_dopbe_proceed = findViewById(R.id.btn_dopbe_proceed);
    }

    @Override
    public void intializeEditableFields() {
        TIL_dopbe_aadhaar.setHint(getAppropriateLangText("aadhaarNumber"));
        btn_dopbe_proceed.setText(getAppropriateLangText("proceed"));
    }

    @Override
    public void activityLoaded() {
        // "lov" and "userId" for the biometric requests, as on the pull money screen.
        AssetManager assetManager = getResources().getAssets();
        // try-with-resources closes the asset stream, and an IOException from opening or loading
        // is swallowed here.
        try (InputStream inputStream = assetManager.open("walletusages.properties")) {
            props = new Properties();
            props.load(inputStream);
        } catch (IOException e) {
        }
        btn_dopbe_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnProceed(view);
            }
        });
    }

    public void btnProceed(View view) {
        String aadhaar = pop.getTrimmedEditText(ET_dopbe_aadhaar);
        // Rejects anything shorter than 12 characters before AadhaarValidator runs, and also
        // rejects the all-nines number explicitly. For example, "12345" fails on length, and a
        // 12-digit number that isValid rejects fails next.
        if (aadhaar.length() < 12 || !AadhaarValidator.isValid(aadhaar) || aadhaar.equalsIgnoreCase("999999999999")) {
            TIL_dopbe_aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            ET_dopbe_aadhaar.requestFocus();
            return;
        }
        // Clears an error left from an earlier attempt.
        TIL_dopbe_aadhaar.setErrorEnabled(false);
        pop.hideKeyboard(this, view);
        // The consent dialog calls requestAadhaar once the customer agrees.
        pop.showAadhaarConsentDialog(this);
    }

    public void requestAadhaar() {
        // One named device model always goes straight to iris capture; every other device lets the
        // operator choose.
        if (AgentDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR"))
            pop.startIrisCapture(this);
        else
            pop.showDeviceChooser(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // fingerprint capture result
            case 90:
                // Only OK and CANCELED are handled; any other result code leaves the screen as it
                // is.
                if (resultCode == Activity.RESULT_OK) {
                    // Fingerprint data comes back under "param_result", the key BluetoothChatNew
                    // also sets for request code 90.
                    processFingerPrintData(data.getExtras().getString("param_result"));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    pop.showMessageDialog(this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
                }
                break;
            // iris capture result
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    // Iris capture returns three separate extras, which are passed to the builder
                    // in this order.
                    processIrisData(extras.getString("pid_result"), extras.getString("hmac_result"), extras.getString("skey_result"));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    pop.showMessageDialog(this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
                }
                break;
        }
    }

    public void processIrisData(String irisData, String hmacData, String skeyData) {
        // The Aadhaar number is read again from the field at send time, not kept from validation.
        pid.buildAuthRequest(irisData, hmacData, skeyData, props.getProperty("lov"),
                pop.getTrimmedEditText(ET_dopbe_aadhaar), "IRIS_Auth", this);
    }

    public void processFingerPrintData(String pidDataEncrypted) {
        // Strips spaces and newlines, such as the line breaks Base64.DEFAULT inserts every 76
        // characters, so the PID is sent as one unbroken string.
        String pidData = pidDataEncrypted.replaceAll(" ", "").replace("\n", "").trim();
        pid.sendBiometricPid(pidData, this, pop.getTrimmedEditText(ET_dopbe_aadhaar),
                props.getProperty("userId"), "911428500009080", props.getProperty("lov"), "auth");
    }

    @Override
    public void processFinalResponse(String response, String responseCode, int errorKey) {
        String message;
        try {
            // A reply that is not JSON is shown as received; JSON without "Message" shows an empty
            // string, since optString defaults to "".
            message = new JSONObject(response).optString("Message");
        } catch (Exception e) {
            message = response;
        }
        // errorKey 0 titles the dialog as the balance enquiry, and any other value titles it as an
        // error.
        if (errorKey == 0) {
            pop.showMessageDialog(this, getAppropriateLangText("userBalanceEnquiry"), message);
        } else {
            pop.showMessageDialog(this, getAppropriateLangText("oops"), message);
        }
    }
}
