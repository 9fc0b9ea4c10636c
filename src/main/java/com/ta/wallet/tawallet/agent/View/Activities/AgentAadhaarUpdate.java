/*
 * Collects an agent Aadhaar number, a resident Aadhaar number, a resident mobile number and an
 * optional email for a resident mobile-number update, then checks them in a fixed order before
 * starting authentication. A properties asset is loaded when the screen loads, and its userId
 * entry is later sent with the mobile OTP request. One text watcher per field clears that field's
 * error on each edit and moves focus forward once a field is full. A "mobileupdate" extra on the
 * launching intent can carry a prior result, shown as a dialog when it starts with "$" or "#". The
 * OTP request's reply arrives through processFinalResponse, which opens the OTP page or shows an
 * alert.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AgentAadhaarUpdate extends BaseActivity implements ResponseCallback {
    CustomAppCompatButton btnAAUProceed;
    CustomTextInputLayout input_layout_AAU_Aadhaar, input_layout_AAU_Mobile, input_layout_AGU_Aadhaar, input_layout_AAU_Email;

    CustomEditText et_AAU_Mobile, et_AAU_Email, et_AAU_Aadhaar, et_AGU_Aadhaar;

    Intent intent;

    /**
     * Filled from the walletusages.properties asset in activityLoaded; sendMobileOTPRequest reads
     * its userId entry.
     */
    Properties props;


    @Override
    public int getView() {
        return R.layout.agent_aadhaar_update;
    }

    @Override
    public void activityLoaded() {
        AssetManager assetManager = getResources().getAssets();
        // Try-with-resources closes the stream whether or not loading succeeds, and an IOException
        // is caught so the watchers and click listener below are still set up.
        try (InputStream inputStream = assetManager.open("walletusages.properties")) {
            props = new Properties();
            props.load(inputStream);
        } catch (IOException e) {
        }

        // Each watcher keeps the view it was built with, so afterTextChanged can switch on that
        // view's id to know which field changed.
        et_AAU_Mobile.addTextChangedListener(new MyTextWatcher(et_AAU_Mobile));
        et_AAU_Aadhaar.addTextChangedListener(new MyTextWatcher(et_AAU_Aadhaar));
        et_AGU_Aadhaar.addTextChangedListener(new MyTextWatcher(et_AGU_Aadhaar));
        et_AAU_Email.addTextChangedListener(new MyTextWatcher(et_AAU_Email));
        intent = getIntent();
        // A non-null intent is checked for a result carried in the "mobileupdate" extra.
        if (intent != null) {
            processIntent();
        }


        btnAAUProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAAURecharge(view);
            }
        });
    }


    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public void intializeEditableFields() {

        input_layout_AGU_Aadhaar.setHint(getAppropriateLangText("enteragentaadhaarNumber"));
        input_layout_AAU_Aadhaar.setHint(getAppropriateLangText("enterresidentaadhaarNumber"));
        input_layout_AAU_Mobile.setHint(getAppropriateLangText("enterresidentmobileNumber"));
        input_layout_AAU_Email.setHint(getAppropriateLangText("enterresidentemail"));
        btnAAUProceed.setText(getAppropriateLangText("submit"));
    }





    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobileupdate");
    }

    /**
     * Checks run in order (Aadhaar lengths, agent content, resident content, mobile, then email),
     * and each returns at the first failure after setting that field's error and focus, so one tap
     * flags at most one field. Authentication starts only after every check passes.
     */
    public void btnAAURecharge(View view) {
        if (!validateAadhaar()) {
            return;
        }
        String agentAadhaar = pop.getText(et_AGU_Aadhaar);
        if (!validateAgentVerheoff(agentAadhaar)) {
            return;
        }
        String residentAadhaar = pop.getText(et_AAU_Aadhaar);
        if (!validateResidentVerheoff(residentAadhaar)) {
            return;
        }
        if (!validateMobile()) {
            return;
        }
        // Email is optional: an empty field skips validateEmail, while "abc" is checked and
        // rejected.
        if (et_AAU_Email.getText().length() != 0 && !validateEmail()) {
            return;
        }
        pop.hideKeyboard(this, view);
        pop.startAuthentication(this);
    }

    /**
     * Only lengths are checked here, agent first; the resident field is checked only once the
     * agent field passes, so an 11-digit agent number with a 5-digit resident number flags just
     * the agent field.
     */
    public boolean validateAadhaar() {
        if (pop.getText(et_AGU_Aadhaar).length() != 12) {
            input_layout_AGU_Aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            et_AGU_Aadhaar.requestFocus();
            return false;
        } else {
            input_layout_AGU_Aadhaar.setErrorEnabled(false);
            if (pop.getText(et_AAU_Aadhaar).length() != 12) {
                input_layout_AAU_Aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
                et_AAU_Aadhaar.requestFocus();
                return false;
            } else {
                input_layout_AAU_Aadhaar.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Content beyond length is judged by AadhaarValidator.isValid; a failure shows the same error
     * text as the length check.
     */
    public boolean validateAgentVerheoff(String agentAdhaar) {
        if (AadhaarValidator.isValid(agentAdhaar)) {
            input_layout_AGU_Aadhaar.setErrorEnabled(false);
        } else {
            input_layout_AGU_Aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            et_AGU_Aadhaar.requestFocus();
            return false;
        }
        return true;
    }

    public boolean validateResidentVerheoff(String aadhaar2) {
        if (AadhaarValidator.isValid(aadhaar2)) {
            input_layout_AAU_Aadhaar.setErrorEnabled(false);
        } else {
            input_layout_AAU_Aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            et_AAU_Aadhaar.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Non-static so it can reach the activity's layouts and fields; only afterTextChanged does any
     * work.
     */
    public class MyTextWatcher implements TextWatcher {
        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (this.view.getId()) {
                // Full-length fields pass focus along the chain agent Aadhaar (12) to resident
                // Aadhaar (12) to mobile (10) to email; email clears its error but has no length
                // trigger.
                case R.id.et_AAU_Aadhaar:
                    input_layout_AAU_Aadhaar.setErrorEnabled(false);
                    if (pop.getText(et_AAU_Aadhaar).length() == 12) {
                        et_AAU_Mobile.requestFocus();
                        return;
                    }
                    return;
                case R.id.et_AAU_Email:
                    input_layout_AAU_Email.setErrorEnabled(false);
                    return;
                case R.id.et_AAU_Mobile:
                    input_layout_AAU_Mobile.setErrorEnabled(false);
                    if (pop.getText(et_AAU_Mobile).length() == 10) {
                        et_AAU_Email.requestFocus();
                        return;
                    }
                    return;
                case R.id.et_AGU_Aadhaar:
                    input_layout_AGU_Aadhaar.setErrorEnabled(false);
                    if (pop.getText(et_AGU_Aadhaar).length() == 12) {
                        et_AAU_Aadhaar.requestFocus();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }


    /**
     * Both an empty string and a pattern mismatch set the email error and focus the field.
     */
    private boolean validateEmail() {
        String emailstr = pop.getText(et_AAU_Email);

        if (emailstr.isEmpty() || !isValidEmail(emailstr)) {
            input_layout_AAU_Email.setError(getAppropriateLangText("enterValidEmail"));
            et_AAU_Email.requestFocus();
            return false;
        } else {
            input_layout_AAU_Email.setErrorEnabled(false);
        }
        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean validateMobile() {
        String mobile = pop.getText(et_AAU_Mobile);
        // The pattern needs exactly ten digits starting with 6, 7, 8 or 9: "9876543210" passes,
        // "5876543210" fails.
        if (mobile.length() != 10 || !mobile.matches("^[6789]\\d{9}$")) {
            input_layout_AAU_Mobile.setError(getAppropriateLangText("valid_mobile_text"));
            et_AAU_Mobile.requestFocus();
            return false;
        } else {
            input_layout_AAU_Mobile.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Returns true for every item; the toolbar home button behaves like the back key, relaunching
     * AadhaarUtility as root when this is the task's only activity, otherwise finishing.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isTaskRoot()) {
                launchAsRootActivity(AadhaarUtility.class);
            } else {
                finish();
            }
        }

        return true;
    }

    @Override public void onBackPressed() {
        if (isTaskRoot()) {
            launchAsRootActivity(AadhaarUtility.class);
        } else {
            finish();
        }
    }

    /**
     * A "$" prefix shows a result dialog with every "$" removed and the 72-hour notice appended. A
     * "#" prefix shows a retry alert with every "#" removed, or the biometric-mismatch text when
     * nothing but spaces remains, e.g. "#  ". Any other value, or no extra, shows nothing.
     */
    public void processIntent() {
        String adhaarResponse = intent.getStringExtra("mobileupdate");

        if (adhaarResponse != null) {
            if (adhaarResponse.startsWith("$")){
                String displayMessage = adhaarResponse.replace("$","");
                pop.showResultDialog(this, displayMessage+getAppropriateLangText("requestProcessedIn72hrs"), "0", 0, 0);
            } else if (adhaarResponse.startsWith("#")) {
                if (adhaarResponse.replace("#","").trim().length() == 0) {
                    pop.showAlert(this, getAppropriateLangText("plTryAgain"), getAppropriateLangText("biometricMismatch"));
                } else {
                    pop.showAlert(this, getAppropriateLangText("plTryAgain"), adhaarResponse.replace("#",""));
                }
            }
        }
    }


    /**
     * Status 0 opens MobileUpdateOTP, 1 shows an alert, and any other value does nothing.
     */
    public void RedirectToMobileUpdateOTPPage(int status) {
        if (status == 0) {
            Intent requestOTPIntent = new Intent(AgentAadhaarUpdate.this, MobileUpdateOTP.class);
            startActivity(requestOTPIntent);
        } else if (status == 1)
            pop.showAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("plTryAgain"));

    }

    /** The OTP request's reply (ProcessRequest hands it here): 0 success, 1 error. */
    @Override
    public void processFinalResponse(String response, String responseCode, int errorKey) {
        RedirectToMobileUpdateOTPPage(errorKey);
    }

    /**
     * Reads all four fields and hands each to a gv setter before sending the OTP request to the
     * entered mobile; the email may be an empty string.
     */
    public void requestAadhaar() {

        String agentAadhaar = pop.getText(et_AGU_Aadhaar);
        String residentAadhaar = pop.getText(et_AAU_Aadhaar);
        String mobile = pop.getText(et_AAU_Mobile);
        String email = pop.getText(et_AAU_Email);

        gv.setAgentAadhaar(agentAadhaar);
        gv.setResidentAadhaar(residentAadhaar);
        gv.setResidentMobile(mobile);
        gv.setResidentEmail(email);

        sendMobileOTPRequest(mobile);


    }

    public void sendMobileOTPRequest(String mobile) {
        AadhaarRequestBuilder aadhaarRequestBuilder = new AadhaarRequestBuilder();
        // Passes this activity, which implements ResponseCallback, as the first argument along
        // with the mobile and the userId read from props.
        aadhaarRequestBuilder.sendAadhaarOtp(this, mobile, "YOUR_APP_ID", props.getProperty("userId"));
    }

    /**
     * Called from findViews; every field must be bound here before activityLoaded or
     * intializeEditableFields touches it.
     */
    public void findViewByIds() {
        input_layout_AAU_Aadhaar = (CustomTextInputLayout) findViewById(R.id.input_layout_AAU_Aadhaar);
        input_layout_AAU_Mobile = (CustomTextInputLayout) findViewById(R.id.input_layout_AAU_Mobile);
        input_layout_AGU_Aadhaar = (CustomTextInputLayout) findViewById(R.id.input_layout_AGU_Aadhaar);
        input_layout_AAU_Email = (CustomTextInputLayout) findViewById(R.id.input_layout_AAU_Email);
        et_AAU_Mobile = (CustomEditText) findViewById(R.id.et_AAU_Mobile);
        et_AAU_Email = (CustomEditText) findViewById(R.id.et_AAU_Email);
        et_AAU_Aadhaar = (CustomEditText) findViewById(R.id.et_AAU_Aadhaar);
        et_AGU_Aadhaar = (CustomEditText) findViewById(R.id.et_AGU_Aadhaar);

        btnAAUProceed = (CustomAppCompatButton) findViewById(R.id.btnAAUProceed);
    }
}
