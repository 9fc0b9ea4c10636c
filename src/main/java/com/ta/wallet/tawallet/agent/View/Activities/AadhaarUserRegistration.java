/*
 * Collects a 12-digit Aadhaar number and, once it passes a length check and an AadhaarValidator
 * check, hides the keyboard and opens a consent dialog. Biometric capture results come back
 * through onActivityResult: request code 90 carries fingerprint data and 100 carries iris data,
 * and each is handed to the shared AadhaarRequestBuilder with values from the
 * walletusages.properties asset. That asset is loaded in activityLoaded, so both processing
 * methods depend on it having run first. Leaving by the back key or the toolbar home button blanks
 * the stored Aadhaar number and registration data.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AadhaarUserRegistration extends BaseActivity {
    CustomEditText et_AUR_Aadhaar;
    CustomAppCompatButton btn_AUR_Proceed;
    /**
     * One builder instance serves both the fingerprint path (sendBiometricPid) and the iris path
     * (buildAuthRequest).
     */
    AadhaarRequestBuilder pid = new AadhaarRequestBuilder();
    CustomTextInputLayout TIL_AUR_Aadhaar;
    CustomTextView txtRegtermsandconditions;
    /**
     * Filled from the walletusages.properties asset in activityLoaded; the fingerprint path reads
     * its userId and lov keys, and the iris path reads lov.
     */
    Properties props;

    private void findViewByIds() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getAppropriateLangText("aadhaarUserRegistration"));

        TIL_AUR_Aadhaar = ((CustomTextInputLayout) findViewById(R.id.TIL_AUR_Aadhaar));
        et_AUR_Aadhaar = ((CustomEditText) findViewById(R.id.et_AUR_Aadhaar));
        btn_AUR_Proceed = ((CustomAppCompatButton) findViewById(R.id.btn_AUR_Proceed));
        txtRegtermsandconditions = findViewById(R.id.txtRegtermsandconditions);
        // The watcher is given the field itself, so afterTextChanged can switch on that view's id.
        et_AUR_Aadhaar.addTextChangedListener(new MyTextWatcher(et_AUR_Aadhaar));

    }

    /**
     * Only afterTextChanged does any work, and only when the wrapped view has the Aadhaar field's
     * id; any other view falls through the switch untouched.
     */
    private class MyTextWatcher implements TextWatcher {
        View v;

        public MyTextWatcher(View v) {
            this.v = v;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (v.getId()) {
                case R.id.et_AUR_Aadhaar:
                    // Any edit clears a shown validation error, so the message disappears as soon
                    // as the user starts correcting the number.
                    TIL_AUR_Aadhaar.setErrorEnabled(false);
                    // The keyboard hides only when the length is exactly 12, for example when the
                    // twelfth digit is typed; an edit that leaves 11 or 13 characters keeps it
                    // open.
                    if (editable.length() == 12) {
                        pop.hideKeyboard(AadhaarUserRegistration.this, v);
                    }
                    break;

            }
        }
    }


    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Request code 90 is handled as a fingerprint capture and 100 as an iris capture; any
        // other code is ignored.
        switch (requestCode) {
            // fingerprint capture result
            case 90:
                if (resultCode == Activity.RESULT_OK) {
                    // Extras are read only on RESULT_OK; the fingerprint result arrives as one
                    // string under the key param_result.
                    Bundle extras = data.getExtras();
                    String param_result = extras.getString("param_result");
                    processFingerPrintData(param_result);
                }
                // A cancelled capture shows the timeout dialog asking the user to capture again;
                // result codes other than OK and CANCELED do nothing.
                if (resultCode == Activity.RESULT_CANCELED) {
                    pop.showMessageDialog(this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));

                }
                break;
            // iris capture result
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    // The iris result arrives as three separate strings (pid, hmac, skey), which
                    // are passed on unchanged.
                    String pidResult = extras.getString("pid_result");
                    String hmacResult = extras.getString("hmac_result");
                    String skeyResult = extras.getString("skey_result");
                    processIrisData(pidResult, hmacResult, skeyResult);
                }

                if (resultCode == Activity.RESULT_CANCELED) {
                    pop.showMessageDialog(this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void activityLoaded() {

        AssetManager assetManager = getResources().getAssets();
        // try-with-resources closes the asset stream whether or not load succeeds.
        try (InputStream props = assetManager.open("walletusages.properties")) {
            this.props = new Properties();

            this.props.load(props);
        } catch (IOException e) {

        }
        // The terms text is parsed as HTML, and LinkMovementMethod makes any links in it tappable.
        txtRegtermsandconditions.setText(Html.fromHtml(getString(R.string.aadhaarTermsAndConditions)));
        txtRegtermsandconditions.setMovementMethod(LinkMovementMethod.getInstance());
        btn_AUR_Proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_AUR_Capture(view);
            }
        });

    }

    // on click capture and authentication button
    public void btn_AUR_Capture(View v) {

        // The length check runs before the checksum check; each one sets the field error and focus
        // itself when it fails, so this method only returns.
        if (!validateAadhaar()) {
            return;
        }

        if (!validateVerheoff(pop
                .getTrimmedEditText(et_AUR_Aadhaar))) {
            return;
        }
        pop.hideKeyboard(this, v);
        pop. showAadhaarConsentDialog(this);
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.aadhaar_user_registration;
    }

    @Override
    public void intializeEditableFields() {
        btn_AUR_Proceed.setText(getAppropriateLangText("capture"));
        TIL_AUR_Aadhaar.setHint(getAppropriateLangText("enterAadhaarNumber"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both values are blanked before the activity closes, so a later registration does not
        // start with the previous number.
        gv.setAadhaarRegistrationData("");
        gv.setAadhaarNumber("");
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the home button finishes the screen, yet true is returned for every item, so no
        // item falls back to default handling.
        if (id == android.R.id.home) {
            gv.setAadhaarRegistrationData("");
            gv.setAadhaarNumber("");
            finish();
        }

        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("aadhaarUserRegistration");
    }

    // call back for process finger print data
    public void processFingerPrintData(String piddata) {

        // All spaces and newlines are removed first, then trim drops any other leading or trailing
        // whitespace; for example "AB CD\n" becomes "ABCD".
        String fingData = piddata.replaceAll(" ", "").replace("\n", "");
        String pdata = fingData.trim();

        // The number is stored before the request is sent.
        gv.setAadhaarNumber(pop.getTrimmedEditText(et_AUR_Aadhaar));


        // Arguments in order: cleaned capture data, this activity, the trimmed Aadhaar number,
        // userId from the properties, a fixed numeric string, lov from the properties, and the
        // transaction tag.
        pid.sendBiometricPid(pdata, this, pop
                        .getTrimmedEditText(et_AUR_Aadhaar),
                props.getProperty("userId"), "911428500009080",
                props.getProperty("lov"), "AadhaarWalletRegistration_e_KYC");

    }

    // callback for process iris data
    public void processIrisData(String piddata, String hmac,
                                String skey) {

        // Unlike the fingerprint path, this reads the field's untrimmed text and does not store
        // the number first.
        pid.buildAuthRequest(piddata, hmac, skey, props.getProperty("lov"), et_AUR_Aadhaar.getText().toString()
               , "AadhaarWalletRegistration_e_KYC", this);

    }

    public void requestAadhaar() {

        final String aadharCurNo = pop.getTrimmedEditText(et_AUR_Aadhaar);
        String iri_devicename = AgentDialogHelper
                .getDeviceName();

        // The device name is compared case-insensitively with one exact model string; only that
        // model goes straight to iris capture, and every other device gets the device chooser.
        if (iri_devicename.equalsIgnoreCase("Samsung SM-T116IR")) {
            // Samsung SM-T116IR device is selected
            pop.startIrisCapture(this);
        } else {
            // other device is selected
            pop.showDeviceChooser(this);

        }

    }


    public boolean validateAadhaar() {
        // The trimmed text must be exactly 12 characters long; an 11- or 13-character entry sets
        // the error, moves focus to the field and returns false.
        if (pop.getTrimmedEditText(et_AUR_Aadhaar).length() != 12) {
            TIL_AUR_Aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            et_AUR_Aadhaar.requestFocus();
            return false;
        } else {
            TIL_AUR_Aadhaar.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateVerheoff(String s) {
        // A number is rejected when AadhaarValidator.isValid fails, and also when it is the
        // all-nines string, even if that string passes the validator.
        if (!AadhaarValidator.isValid(s) || s.equalsIgnoreCase("999999999999")) {
            TIL_AUR_Aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            et_AUR_Aadhaar.requestFocus();
            return false;
        }
        TIL_AUR_Aadhaar.setErrorEnabled(false);
        return true;
    }
}
