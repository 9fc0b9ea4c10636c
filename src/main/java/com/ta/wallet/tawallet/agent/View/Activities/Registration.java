/*
 * Registration screen that collects a name, an optional email, a mobile number, a reference number
 * and a password with its confirmation, then hands the values on to a location check. The email
 * can be prefilled from the device's Google-type accounts, either right away below Android M or
 * after the contacts permission flow, and the name, email and mobile can be prefilled from an
 * "aadhaarData" intent extra. Text watchers clear or set field errors while the user types.
 * btnProceed runs the validators in a fixed order and stops at the first failure. Once all pass,
 * it writes the values onto the GlobalClass application object and calls
 * checkLocationSettingsAndProceed.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class Registration extends LocationBaseActivity {


    private CustomEditText regEmail, regName, regMobile, regPass, regconfirmPass,refNumber;
    TextView txttermsandconditions;
    CustomAppCompatButton btnRegProceed;
    private CustomTextInputLayout input_layout_regName, input_layout_regEmail, input_layout_regMobile, input_layout_regPass, input_layout_regconfirmPass,input_layout_refNumber;

    /**
     * Written by comparePassword on every call, so they hold the trimmed password and confirmation
     * from the last comparison.
     */
    String strnewPwd, strcnfrmPwd;
    CoordinatorLayout topLayoutRegistration;
    CustomTextView password_validation;

    @Override
    public void findViews() {
        regEmail = (CustomEditText) findViewById(R.id.regEmail);
        regName = (CustomEditText) findViewById(R.id.regName);
        regMobile = (CustomEditText) findViewById(R.id.regMobile);
        refNumber = (CustomEditText) findViewById(R.id.refNumber);
        regPass = (CustomEditText) findViewById(R.id.regPass);
        regconfirmPass = (CustomEditText) findViewById(R.id.regconfirmPass);
        txttermsandconditions = (TextView) findViewById(R.id.txttermsandconditions);
        password_validation = (CustomTextView) findViewById(R.id.password_validation);
        input_layout_regName = (CustomTextInputLayout) findViewById(R.id.input_layout_regName);
        input_layout_regEmail = (CustomTextInputLayout) findViewById(R.id.input_layout_regEmail);
        input_layout_regMobile = (CustomTextInputLayout) findViewById(R.id.input_layout_regMobile);
        input_layout_regPass = (CustomTextInputLayout) findViewById(R.id.input_layout_regPass);
        input_layout_regconfirmPass = (CustomTextInputLayout) findViewById(R.id.input_layout_regconfirmPass);
        input_layout_refNumber = (CustomTextInputLayout) findViewById(R.id.input_layout_refNumber);
        topLayoutRegistration = findViewById(R.id.topLayoutRegistration);
        btnRegProceed = findViewById(R.id.btnRegProceed);

    }

    @Override
    public int getView() {
        return R.layout.registrationpage;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("registration");
    }

    /**
     * Going through runOnUiThread lets a caller on any thread update the email field, since the
     * view may only be changed on the UI thread.
     */
    public void DynamicEmailUpdate(final String regemail){
        runOnUiThread(new Runnable() {
            public void run() {
                regEmail.setText(regemail);
            }
        });

    }

    @Override
    public void activityLoaded() {
        regPass.setTransformationMethod(new PasswordMaskTransformation());
        regconfirmPass.setTransformationMethod(new PasswordMaskTransformation());
        // From Android M on, contacts access is asked at runtime through PermissionHandler under
        // the "CONTACTS" tag, and onRequestPermissionsResult routes request code 2 back to it with
        // that tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new PermissionHandler(Registration.this).checkPermission(
                    Manifest.permission.READ_CONTACTS,Registration.this,
                    topLayoutRegistration, "CONTACTS");
        } else {
            // Below M, permissions come with installation, so accounts are read directly. Each
            // account overwrites the field, so the last account's name wins, and with no accounts
            // the field keeps its text.
            Account[] accounts = AccountManager.get(Registration.this).getAccountsByType("com.google");
            for (Account account : accounts) {
                String possibleEmail = account.name;
                regEmail.setText(possibleEmail);
            }
        }
        // The reference number field gets no watcher, so it never shows a live error.
        regName.addTextChangedListener(new MyTextWatcher(regName));
        regEmail.addTextChangedListener(new MyTextWatcher(regEmail));
        regMobile.addTextChangedListener(new MyTextWatcher(regMobile));
        regPass.addTextChangedListener(new MyTextWatcher(regPass));
        regconfirmPass.addTextChangedListener(new MyTextWatcher(regconfirmPass));
        txttermsandconditions.setText(Html.fromHtml(getString(R.string.TATermsAndConditions)));
        txttermsandconditions.setMovementMethod(LinkMovementMethod.getInstance());
        // Pressing the Enter key (on key down) or the IME "done" action in the password field
        // submits the form just like the Proceed button.
        regPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    btnProceed(v);
                }
                // handled stays false, so the editor action is reported as not consumed even after
                // btnProceed runs.
                return handled;
            }
        });
        btnRegProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnProceed(view);
            }
        });

        // Getting aadhaar data passed in the intent
        Intent intent = getIntent();
        // The existing comment's rule applies here: an extra with fewer than three parts would
        // make the index reads below fail.
        if(intent !=null) {
             String aadhaarDetails = intent.getStringExtra("aadhaarData");
             if(aadhaarDetails !=null) {
                 // The extra must hold at least three '!'-separated parts (name, email, mobile).
                 // split keeps trailing empty parts, so an empty mobile at the end still yields
                 // three entries.
                 String [] aadhaarDataArray = aadhaarDetails.split("[!]", -1);
                 regName.setText(aadhaarDataArray[0]);
                 regEmail.setText(aadhaarDataArray[1]);
                 regMobile.setText(aadhaarDataArray[2]);

                 // email stays editable only when no email was supplied
                 regEmail.setEnabled(pop.getTrimmedEditText(regEmail).length()<=0?true:false);

             }


        }
    }

    /**
     * One watcher is attached per field, and it picks its behaviour by the id of the view it was
     * built with.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The name is fully validated on every edit, which also moves focus to the name field
            // while it is invalid. The other fields only clear their error, except the mobile
            // field.
            switch (view.getId()) {
                case R.id.regName:
                    validateName();
                    break;
                case R.id.regEmail:
                    input_layout_regEmail.setErrorEnabled(false);
                    break;
                case R.id.regMobile:
                    // An empty mobile field shows its error at once. At exactly 10 characters,
                    // focus jumps to the reference number field; for example, typing the tenth
                    // digit moves the cursor there.
                    if (regMobile.length() > 0) {
                        input_layout_regMobile.setErrorEnabled(false);
                        if (regMobile.length() == 10) {
                            refNumber.requestFocus();
                        }
                    } else {
                        input_layout_regMobile.setError(getAppropriateLangText("valid_mobile_text"));
                    }
                    break;
                case R.id.regPass:
                    input_layout_regPass.setErrorEnabled(false);
                    break;
                case R.id.regconfirmPass:
                    input_layout_regconfirmPass.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Fails when the trimmed name is empty or has any character that is not a letter or space. For
     * example, "ab 2" fails on '2', while "ab cd" passes and clears the error.
     */
    private boolean validateName() {
        if (pop.getTrimmedEditText(regName).isEmpty() || getStringOfLettersOnly(pop.getTrimmedEditText(regName))) {
            input_layout_regName.setError(getAppropriateLangText("enterValidName"));
            regName.requestFocus();
            return false;
        } else {
            input_layout_regName.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks run in this order: password empty, password under 6 characters, password not strong
     * by pop.isStrongPassword, then confirmation empty and confirmation under 6 characters. Only
     * the first failure is reported, and the other layout's error is cleared so just one message
     * shows. Whether the two values match is left to comparePassword.
     */
    private boolean validatePassword() {
        if (pop.getTrimmedEditText(regPass).length() == 0) {
            input_layout_regPass.setError(getAppropriateLangText("enterPassword"));
            input_layout_regconfirmPass.setErrorEnabled(false);
            regPass.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(regPass).length() < 6) {
            input_layout_regPass.setError(getAppropriateLangText("pwdToBe6DigitLong"));
            input_layout_regconfirmPass.setErrorEnabled(false);
            regPass.requestFocus();
            return false;
        } else {
            if (pop.isStrongPassword(pop.getTrimmedEditText(regPass))) {
                input_layout_regPass.setErrorEnabled(false);
            } else {
                input_layout_regPass.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
                input_layout_regconfirmPass.setErrorEnabled(false);
                regPass.requestFocus();
                return false;
            }
            if (pop.getTrimmedEditText(regconfirmPass).length() == 0) {
                input_layout_regconfirmPass.setError(getAppropriateLangText("enterPassword"));
                input_layout_regPass.setErrorEnabled(false);
                regconfirmPass.requestFocus();
                return false;
            } else if (pop.getTrimmedEditText(regconfirmPass).length() < 6) {
                input_layout_regconfirmPass.setError(getAppropriateLangText("pwdToBe6DigitLong"));
                input_layout_regPass.setErrorEnabled(false);
                regconfirmPass.requestFocus();
                return false;
            } else {
                input_layout_regconfirmPass.setErrorEnabled(false);
            }
        }
        //validate numbers alphabets,length checking
        return true;
    }

    // Returns true when the text contains anything other than letters and spaces
    private boolean getStringOfLettersOnly(String strToValid) {
        // Returns true at the first character that is neither a letter nor a space character, so
        // "ab-c" returns true at '-'. An empty string returns false.
        for (int i = 0; i < strToValid.length(); i++) {
            if (!(Character.isLetter(strToValid.charAt(i)) || Character.isSpaceChar(strToValid.charAt(i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only rejects an empty trimmed password. It sets the error and focus but checks neither
     * length nor strength.
     */
    private boolean validatePass() {
        if (pop.getTrimmedEditText(regPass).isEmpty()) {
            input_layout_regPass.setError(getAppropriateLangText("enterValidPassword"));
            regPass.requestFocus();
            return false;
        } else {
            input_layout_regPass.setErrorEnabled(false);
        }
        return true;
    }

    private boolean isValidEmail(String email) {
        // The email must match the platform's email address pattern in full, not merely contain a
        // match.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    private boolean validateEmail() {
        String email = pop.getTrimmedEditText(regEmail);

        // The email is optional, so an empty trimmed value passes and btnProceed later builds a
        // placeholder address.
        if (email.length() == 0) {
            return true;
        }
        if (email.isEmpty() || !isValidEmail(email)) {
            input_layout_regEmail.setError(getAppropriateLangText("enterValidEmail"));
            regEmail.requestFocus();
            return false;
        } else {
            input_layout_regEmail.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public void intializeEditableFields() {
        input_layout_regName.setHint(getAppropriateLangText("enterYourName"));
        input_layout_regEmail.setHint(getAppropriateLangText("emailAddressOptional"));
        input_layout_regMobile.setHint(getAppropriateLangText("entermobileNumber"));
        input_layout_refNumber.setHint(getAppropriateLangText("enterRefNumber"));
        password_validation.setText(getAppropriateLangText("password_validation"));
        input_layout_regPass.setHint(getAppropriateLangText("plEnterPassword"));
        input_layout_regconfirmPass.setHint(getAppropriateLangText("confirm_your_password"));
        btnRegProceed.setText(getAppropriateLangText("proceed"));
    }

    /**
     * The validators run top to bottom in form order, and each one sets its own error and focus.
     * Returning at the first failure leaves the cursor on the highest invalid field.
     */
    public void btnProceed(View view) {
        if (!validateName()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!validateMobile()) {
            return;
        }

        if (!validatePassword()) {
            return;
        }


        if (!comparePassword()) {
            return;
        }


        String name = pop.getTrimmedEditText(regName);
        String mno = pop.getTrimmedEditText(regMobile);
        String email;

        if (pop.getTrimmedEditText(regEmail).length() == 0) {
            email = mno + "@ta.com";
        } else {
            email = pop.getTrimmedEditText(regEmail);
        }
        String pwd = pop.getTrimmedEditText(regPass);
        String refNumber = pop.getTrimmedEditText(this.refNumber);

        GlobalClass obj = (GlobalClass) getApplicationContext();

        obj.setName(name);
        obj.setEmail(email);
        obj.clearSession();
        obj.setMobile(mno);
        obj.setPassword(pwd);
        // The secret, transaction PIN and OTP are set to empty strings, replacing any values
        // stored earlier.
        obj.setSecret("");
        obj.setTransactionPin("");
        obj.setOtp("");
        obj.setReferenceNumber(refNumber);
        // Account type is "2" when the stored Aadhaar number is exactly 12 characters long, and
        // "1" otherwise, for example when it is empty. getAadhaarNumber must not return null here,
        // or length() throws.
        obj.setAccountType(obj.getAadhaarNumber().length() == 12 ? "2" : "1");

        // Registration goes on from the location permission or settings step. Nothing after this
        // line in btnProceed runs further logic.
        checkLocationSettingsAndProceed();


    }

    /**
     * Needs exactly 10 digits with a first digit from 6 to 9. For example, "9123456789" passes,
     * "5123456789" fails on its first digit and "98765" fails on length.
     */
    private boolean validateMobile() {
        String strMobile = pop.getTrimmedEditText(regMobile);
        if (strMobile.length() != 10 || !strMobile.matches("^[6789]\\d{9}$")) {
            input_layout_regMobile.setError(getAppropriateLangText("valid_mobile_text"));
            regMobile.requestFocus();
            return false;
        } else {
            input_layout_regMobile.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Compares the trimmed values exactly and with case. A mismatch marks only the confirmation
     * field and focuses it.
     */
    private boolean comparePassword() {
        strnewPwd = pop.getTrimmedEditText(regPass);
        strcnfrmPwd = pop.getTrimmedEditText(regconfirmPass);
        if (strnewPwd.equals(strcnfrmPwd)) {
            input_layout_regPass.setErrorEnabled(false);
            input_layout_regconfirmPass.setErrorEnabled(false);
            return true;
        } else {
            input_layout_regconfirmPass.setError(getAppropriateLangText("pwdMismatch"));
            regconfirmPass.requestFocus();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Registration.this, Login.class);
        // CLEAR_TASK together with NEW_TASK clears the current task before Login starts, so this
        // screen does not stay on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow takes the same route to Login as the back button.
            case android.R.id.home:
                Intent intent = new Intent(Registration.this, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 goes to the contacts handler and code 4 to the location handler. Any
        // other code falls through to the superclass.
        switch (requestCode) {
            case 2:
                new PermissionHandler(Registration.this).onRequestPermissionsResult(this,permissions,grantResults,topLayoutRegistration, "CONTACTS");
                break;
            case 4:
                new PermissionHandler(Registration.this).onRequestPermissionsResult(this,permissions,grantResults,topLayoutRegistration, "LOCATION");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 re-reads the Google-type accounts, with the same rule as at load: the
        // last account's name wins.
        if (requestCode == 2) {
            Account[] accounts = AccountManager.get(Registration.this).getAccountsByType("com.google");
            for (Account account : accounts) {
                String possibleEmail = account.name;
                regEmail.setText(possibleEmail);
            }
        }
    }



    /**
     * From Android M on, coarse location is asked at runtime under the "LOCATION" tag, and its
     * result returns through request code 4. Below M, the location settings check runs directly.
     */
    private void checkLocationSettingsAndProceed() {
        // Permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new PermissionHandler(Registration.this).checkPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION,Registration.this,
                    topLayoutRegistration, "LOCATION");
        } else {
            checkLocationSettings();
        }

    }

}
