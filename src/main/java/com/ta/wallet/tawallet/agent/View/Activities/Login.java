/*
 * Runs the wallet login screen. It checks the typed mobile number and password, builds an XML
 * login request, sends it through ApiRequest and turns the JSON reply into app-wide state before
 * choosing the next screen. A successful reply goes through loginReply into
 * storeDataToPersistantStorage and handleCustomerDetailsData. From there the user reaches either
 * the KYC update screen or handleLanguageDetails followed by handleUsersData. Forgot-password and
 * screen-lock login first open the device credential prompt, and onActivityResult continues each
 * flow by request code. Extras on the launching intent can prefill the number, show a status
 * dialog or replay a stored login reply.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.Form60.Form60webviewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.CenterIDforRegistrationActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.FPUserRegistrationActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.KYCListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCListsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Supplies BaseActivity's hooks: the layout, view lookup, wiring after load, localized labels, the
 * title and the back-button choice. It also holds the login, forgot-password and registration
 * flows that those hooks start.
 */
public class Login extends BaseActivity {

    /**
     * Read by validateMobile, validatePassword, mainp and MyTextWatcher, and written by
     * processIntent when an extra carries a number to prefill.
     */
    public CustomEditText mobile, pass;
    public static boolean isFromLogin;
    /**
     * Holds the RefID from the last successful GenerateOTP reply. It starts empty and is copied
     * into the ForgotPassOtp intent right after it is set.
     */
    String generatedOTPRefID="";
    /**
     * Request codes for the device credential prompt. onActivityResult matches them by their
     * literal values 1000 and 1001, so changing one here also needs the matching case changed
     * there.
     */
    private static int INTENT_AUTHENTICATE_FORGOT_PWD = 1000;
    private static int INTENT_AUTHENTICATE_SCREEN_LOCK = 1001;
    CustomTextInputLayout input_layout_mobile, input_layout_password;
    CustomAppCompatButton button1, button2;
    CustomTextView forgot_password, login,tvMigrateToSmart,tvHelpNeeded,tvLoginUsingTapp,versionDetails,tvselectlanguage;
    /**
     * Set from getIntent in activityLoaded just before processIntent runs; processIntent reads its
     * extras through this field rather than calling getIntent itself.
     */
    Intent intent;
    ImageView banner;

    @Override
    public int getView() {
        // The layout that every id in findViews must exist in.
        return R.layout.loginpage;
    }

    @Override
    public void findViews() {
        // Looks up every widget the listeners and validators touch. An id missing from the layout
        // leaves a null field, which only surfaces later as a NullPointerException in the first
        // method that uses it.
        input_layout_mobile = (CustomTextInputLayout) findViewById(R.id.input_layout_mobile);
        input_layout_password = (CustomTextInputLayout) findViewById(R.id.input_layout_password);
        mobile = (CustomEditText) findViewById(R.id.mobile);
        tvselectlanguage = (CustomTextView) findViewById(R.id.tvselectlanguage);
        tvMigrateToSmart = (CustomTextView) findViewById(R.id.tvMigrateToSmart);
        versionDetails = (CustomTextView) findViewById(R.id.versionDetails);
        tvHelpNeeded = (CustomTextView) findViewById(R.id.tvHelpNeeded);
        login = (CustomTextView) findViewById(R.id.login);
        pass = (CustomEditText) findViewById(R.id.pass);
        banner = findViewById(R.id.ivhomeimage);
        button1 = (CustomAppCompatButton) findViewById(R.id.button1);
        button2 = (CustomAppCompatButton) findViewById(R.id.button2);
        forgot_password = (CustomTextView) findViewById(R.id.forgot_password);
        tvLoginUsingTapp = (CustomTextView) findViewById(R.id.tvLoginUsingTapp);
    }

    @Override
    public void activityLoaded() {

        // toolbar comes from BaseActivity; both it and the banner are made visible each time the
        // screen loads.
        toolbar.setVisibility(View.VISIBLE);
        banner.setVisibility(View.VISIBLE);
        // The mask only changes how the password is drawn; the field's text keeps the typed
        // characters, which is what validatePassword and mainp read.
        PasswordMaskTransformation passwordMaskTransformation = new PasswordMaskTransformation();
        pass.setTransformationMethod(passwordMaskTransformation);

        // Extras are handled before the screen-lock prompt opens. A prefilled number or a status
        // dialog is therefore set up first, and the prompt may then cover it.
        if ((intent = getIntent()) != null) {
            processIntent();
        }

        // When screen lock is on, the credential prompt opens straight away. A RESULT_OK under
        // code 1001 makes onActivityResult log in with the saved number and password, while
        // cancelling leaves the normal form in place.
        if(gv.isScreenLockEnabled().equals(true)){
            enablefingerprintlock();
        }

        // Each watcher clears its own field's error as the user types; the mobile watcher also
        // moves focus to the password once the field holds ten characters.
        mobile.addTextChangedListener(new MyTextWatcher(mobile));
        pass.addTextChangedListener(new MyTextWatcher(pass));
        pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // event is null for some editor actions, so it is checked before its key code is
                // read. Either Enter or Done hides the keyboard, and returning false lets the
                // default editor handling still run.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    pop.hideKeyboard(Login.this, view);
                }
                return false;
            }
        });

        // The help link opens ContactUsActivity directly; every other handler forwards to a public
        // method. Of those methods only mainp uses its View argument, and only to hide the
        // keyboard.
        tvselectlanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDoSelectLanguageAction(v);
            }
        });

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword(v);
            }
        });

        tvMigrateToSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeToSmartPhone(v);
            }
        });
        tvHelpNeeded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactUsIntent=new Intent(Login.this, ContactUsActivity.class);
                startActivity(contactUsIntent);
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRegister(v);
            }
        });
        // button2 starts the password login; button1 above starts registration.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainp(v);
            }
        });
        tvLoginUsingTapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               tAppFolioLogin(v);
            }
        });
    }
    /**
     * Needs a valid number first, and stores it through gv.setMobileNumber before the launch.
     * ActivityLauncher then launches with INTENT_TAPP_LOGIN and this activity.
     */
    public void tAppFolioLogin(View view) {
        if (!validateMobile()) {
            return;
        }
        String mobile_num = pop.getText(mobile);
        gv.setMobileNumber(mobile_num);
        ActivityLauncher activityLauncher=new ActivityLauncher();
        activityLauncher.launch(INTENT_TAPP_LOGIN,this);
    }
    /**
     * Hands the language picker to pop with this activity as its context.
     */
    public void btnDoSelectLanguageAction(View view) {
        pop.showLanguageSelection(this);
    }
    /**
     * Same order as tAppFolioLogin: validate, store the number through gv.setMobileNumber, then
     * launch through ActivityLauncher with INTENT_SMART_PHONE_UPGRADE.
     */
    public void upgradeToSmartPhone(View view){
        if(!validateMobile()){
            return;
        }
        String mobile_num = pop.getText(mobile);
        gv.setMobileNumber(mobile_num);
        ActivityLauncher activityLauncher=new ActivityLauncher();
        activityLauncher.launch(INTENT_SMART_PHONE_UPGRADE,this);
    }
    /**
     * The number must be stored before the credential prompt. createGenericMobileOTP later reads
     * it back through gv.getMobileNumber for both Mobile_num and To_MobileNo.
     */
    public void forgotPassword(View view){
        if(!validateMobile()){
            return;
        }
        String mobile_num = pop.getText(mobile);
        gv.setMobileNumber(mobile_num);
        enablefingerprintlockforforgot();
    }

    /**
     * Checks the mobile number first, then the password, so only the first failing field gets its
     * error and focus. The button is handed to disableResourceAndEnableAfterFiveSec only after
     * both checks pass, and the keyboard is hidden before the request is built.
     */
    public void mainp(View view) {
        if (!validateMobile()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        disableResourceAndEnableAfterFiveSec(button2);
        String mobile_num = pop.getText(mobile);
        String log_pass = pop.getText(pass);
        pop.hideKeyboard(Login.this, view);
        createLoginRequestAndSendToSwitch(mobile_num, log_pass);
    }

    /**
     * The register target depends on Build.MODEL. A model string equal to TEG9300, ignoring case,
     * opens CenterIDforRegistrationActivity; any other model string opens KYCListActivity.
     */
    public void onClickRegister(View view) {

        String Model = android.os.Build.MODEL;
        Intent loginintent=null;
        if (Model.equalsIgnoreCase("TEG9300")) {
             loginintent = new Intent(Login.this, CenterIDforRegistrationActivity.class);
        } else {
            loginintent=new Intent(Login.this, KYCListActivity.class);
        }

        startActivity(loginintent);
    }

    /**
     * Each extra is read on its own and is null when absent, so several can act in one launch. For
     * example, FrmForgotPass holding a ten-digit number puts it in the field and shows the reset
     * dialog, and an invalidsession extra on the same intent would also show the session error.
     */
    public void processIntent(){
        String frmChangePasspageValue=intent.getStringExtra("FromChangepassMob");
        String forgotPassMob=intent.getStringExtra("FrmForgotPass");
        String sessionExpired=intent.getStringExtra("invalidsession");
        String tappLoginReply=intent.getStringExtra("tappLoginReply");


        // If both number extras are present, the forgot-password number is written second and ends
        // up in the field.
        if (frmChangePasspageValue!=null){
            mobile.setText(frmChangePasspageValue);
            pop.showSuccessDialog(this,getAppropriateLangText("success"), getAppropriateLangText("pwdChangedSuccessfully"));
        }
        if(forgotPassMob!=null){
            mobile.setText(forgotPassMob);
            pop.showSuccessDialog(this,getAppropriateLangText("success"),getAppropriateLangText("pwdReset"));
        }
        if(sessionExpired!=null){
            pop.showErrorDialog(this, getAppropriateLangText("sessionMismatch"), getAppropriateLangText("anotherLoginFromDifferentDevice"));
        }
        if(tappLoginReply!=null){
            // A stored reply is fed through the same callback a live login uses, with the SSO
            // mobile number, an empty password and status 0. Once the JSON parses it takes the
            // success branch, so that empty password is what gv.setPassword receives.
            loginReply(gv.getSsoMobileNumber(), "").processFinalResponse(tappLoginReply, "", 0);
        }
    }

    /**
     * The length test uses the field's raw text, while the pattern tests pop.getText's result and
     * demands ten digits starting with 6, 7, 8 or 9. For example, 9876543210 passes. 5876543210
     * has ten characters but fails the pattern and gets enterValidRegisteredMobileNumber. 98765
     * fails the length test and gets valid_mobile_text.
     */
    private boolean validateMobile() {
        String mobileNum = pop.getText(mobile);
        if (mobile.length() == 10) {
            if (mobileNum.matches("^[6789]\\d{9}$")) {
                input_layout_mobile.setErrorEnabled(false);
                return true;
            }else{
                input_layout_mobile.setError(getAppropriateLangText("enterValidRegisteredMobileNumber"));
                mobile.requestFocus();
                return false;
            }
        } else {
            //showing error message to user
            input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
            mobile.requestFocus();
            return false;
        }

    }
    /**
     * Opens the system credential prompt only on API 21 or later and only when the keyguard is
     * secure; otherwise nothing happens and the normal form stays. The result arrives in
     * onActivityResult under 1001.
     */
    public void enablefingerprintlock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeyguardManager km = (KeyguardManager) this.getSystemService(this.KEYGUARD_SERVICE);
            if (km.isKeyguardSecure()) {
                // The prompt title comes from R.string.biometrictitle and its description is
                // empty.
                startActivityForResult(km.createConfirmDeviceCredentialIntent(getString(R.string.biometrictitle), ""), INTENT_AUTHENTICATE_SCREEN_LOCK);
            }
        }
    }
    /**
     * Uses the same prompt as enablefingerprintlock but with code 1000. When the keyguard is not
     * secure, the OTP request is sent straight away instead. Below API 21 neither branch runs and
     * the tap has no effect.
     */
    public void enablefingerprintlockforforgot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeyguardManager km = (KeyguardManager) this.getSystemService(this.KEYGUARD_SERVICE);
            if (km.isKeyguardSecure()) {
                startActivityForResult(km.createConfirmDeviceCredentialIntent(getString(R.string.biometrictitle), ""), INTENT_AUTHENTICATE_FORGOT_PWD);
            } else {
                createGenericMobileOTP("GenerateOTP", "Forgot Password","","");
            }
        }
    }
    /**
     * Lengths come from pop.getText. Zero characters gives enterPassword, one to five (for example
     * abc12) gives enterValidPassword, and six or more clears the error and passes.
     */
    private boolean validatePassword() {
        if (pop.getText(pass).length() == 0) {
            input_layout_password.setError(getAppropriateLangText("enterPassword"));
            pass.requestFocus();
            return false;
        } else if (pop.getText(pass).length() < 6) {
            input_layout_password.setError(getAppropriateLangText("enterValidPassword"));
            pass.requestFocus();
            return false;
        } else {
            input_layout_password.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * One instance is attached to each field. The stored view's id picks the branch, so an
     * instance on any other view does nothing, and only afterTextChanged has work.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.mobile:
                    input_layout_mobile.setErrorEnabled(false);
                    // Typing the tenth digit moves focus to the password. A value of any other
                    // length, such as a pasted eleven-digit string, leaves focus where it is.
                    if (mobile.length() == 10) {
                        pass.requestFocus();
                    }
                    break;
                case R.id.pass:
                    input_layout_password.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Builds a TS_FPSHOP_DATA request carrying the machine id under both Machine_Id and DeviceID,
     * plus the current date, and sends it the same way as the login request.
     */
    private void createTsFPShopDataRequest() {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "TS_FPSHOP_DATA");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element deviceId = doc.createElement("DeviceID");
        deviceId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(deviceId);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, Login.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int CODE_STATUS) {

                // A reply that is not JSON, or a long-code reply without Message, is only printed.
                // A response code shorter than four characters matches neither branch, so nothing
                // is shown.
                try {

                    JSONObject json = new JSONObject(response);
                    // the length of the response code decides between success and failure here
                    if (responseCode.length() == 4) {
                        Intent registrationIntent = new Intent(Login.this, FPUserRegistrationActivity.class);
                        // The whole reply is passed as its string form, so the registration screen
                        // receives text, not a JSONObject.
                        registrationIntent.putExtra("jsonObject", "" + json);
                        startActivity(registrationIntent);
                    } else if (responseCode.length() > 4) {
                        String responseMessage = json.getString("Message");
                        pop.showErrorDialog(Login.this, getAppropriateLangText("oops"), responseMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Appends child elements in a fixed order once getFullyFormedDoc has supplied the document.
     * Platform is always 2, and TPIN and AdditionParam go out empty. formNormalRequest serializes
     * the document, formFinalRequest builds the sent form from that text, and ApiRequest receives
     * both. The number and password go into loginReply, which saves them only when the reply
     * succeeds.
     */
    public void createLoginRequestAndSendToSwitch(final String mobilenum, final String password) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Login_Request");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(mobilenum));
        TA.appendChild(mobileNum);

        Element pwd = doc.createElement("Password");
        pwd.appendChild(doc.createTextNode(password));
        TA.appendChild(pwd);

        Element platform = doc.createElement("Platform");
        platform.appendChild(doc.createTextNode("2"));

        TA.appendChild(platform);

        Element emailId = doc.createElement("Email_Id");
        emailId.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(emailId);

        Element tpin = doc.createElement("TPIN");
        tpin.appendChild(doc.createTextNode(""));
        TA.appendChild(tpin);

        Element currentvname = doc.createElement("CurrentVersionName");
        currentvname.appendChild(doc.createTextNode(gv.getVersionName()));
        TA.appendChild(currentvname);

        Element currentvcode = doc.createElement("CurrentVersionCode");
        currentvcode.appendChild(doc.createTextNode(gv.getVersionCode() + ""));
        TA.appendChild(currentvcode);


        Element addparam = doc.createElement("AdditionParam");
        addparam.appendChild(doc.createTextNode(""));
        TA.appendChild(addparam);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // The normal form must be built first because formFinalRequest takes it as input.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, Login.this).setCallback(loginReply(mobilenum, password));
    }

    /** The login reply; also the folio sign-in's once its OTP is checked (see processIntent). */
    ResponseCallback loginReply(final String mobilenum, final String password) {
        // Service lists are stored before the status check, so they are kept even for a failed
        // reply whenever CustomerDetails is present. On status 0 the credentials are saved and the
        // first CustomerDetails entry is unwrapped. Its CustomerDetails and LanguageKeyWords
        // fields are themselves JSON array text and are parsed a second time. Any parse failure
        // here, or a failed reply without Message, ends in the service-unavailable dialog.
        return new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int CODE_STATUS) {

                try {

                    JSONObject json = new JSONObject(response);
                    storeDataToPersistantStorage(json);
                    if (CODE_STATUS == 0) {

                        // Saved before customer data is read; handleCustomerDetailsData later
                        // overwrites the mobile number with the reply's MobileNumber.
                        gv.setMobileNumber(mobilenum);
                        gv.setPassword(password);

                        JSONObject cDetailsJsonObject = json.getJSONArray("CustomerDetails").getJSONObject(0);
                        String customerDetails = cDetailsJsonObject.getString("CustomerDetails");
                        JSONArray cDetailsArray = new JSONArray(customerDetails);
                        JSONObject c_details_json = cDetailsArray.getJSONObject(0);

                        String langDetails = cDetailsJsonObject.getString("LanguageKeyWords");
                        JSONArray langDetailsArray= new JSONArray(langDetails);


                        // Only the first object of the inner CustomerDetails array is used; any
                        // further objects are ignored.
                        handleCustomerDetailsData(c_details_json,langDetailsArray);
                        //Adding Billavenues category list to global variable
                        try {
                            // A missing or malformed category list does not abort the login; the
                            // list is set to null and the customer data already handled stays in
                            // place.
                            String billAvenuesCatList= cDetailsJsonObject.getString("BillAvenueCategoryList");
                            JSONArray billavenuesCatJsonArray= new JSONArray(billAvenuesCatList);
                            gv.setBillAvenueCategoryList(billavenuesCatJsonArray);
                        }catch (Exception ex){
                            gv.setBillAvenueCategoryList(null);
                            ex.printStackTrace();
                        }
                    } else {
                        // On a non-zero status the server's Message text is shown as it is,
                        // without translation.
                        String responseMessage = json.getString("Message");
                        pop.showErrorDialog(Login.this, getAppropriateLangText("oops"), responseMessage);
                    }


                } catch (Exception e) {
                    pop.showErrorDialog(Login.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        };

    }

    /**
     * statement and SMSType are sent as given, along with OTPRefID and MobileOTP. The
     * forgot-password path passes GenerateOTP and Forgot Password with both ids empty. TrxnAmount
     * is empty and IsWalletCustomer is fixed at 1. The caller must store the number first, since
     * both Mobile_num and To_MobileNo come from gv.getMobileNumber.
     */
    public void createGenericMobileOTP(final String statement, final String SMSType, final String OTPRefID, final String MobileOTP) {


        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Generic_Mobile_OTP");

        TA.appendChild(getElementFromDoc("Machine_Id",gv.getMachineId()));

        TA.appendChild(getElementFromDoc("Mobile_num",gv.getMobileNumber()));

        // Session_Id is whatever gv.getSessionId holds before login; this screen sets it only
        // after a successful login reply.
        TA.appendChild(getElementFromDoc("Session_Id",gv.getSessionId()));

        TA.appendChild(getElementFromDoc("Statement",statement));

        TA.appendChild(getElementFromDoc("To_MobileNo",gv.getMobileNumber()));

        TA.appendChild(getElementFromDoc("SMSType",SMSType));

        TA.appendChild(getElementFromDoc("MobileOTP",MobileOTP));

        TA.appendChild(getElementFromDoc("OTP_RefID",OTPRefID));

        TA.appendChild(getElementFromDoc("TrxnAmount",""));

        TA.appendChild(getElementFromDoc("IsWalletCustomer","1"));

        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, Login.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int CODE_STATUS) {

                try {

                    JSONObject json = new JSONObject(response);

                    if (CODE_STATUS == 0) {
                        // Only the GenerateOTP statement acts on success; any other statement with
                        // status 0 shows nothing.
                        if(statement.equalsIgnoreCase("GenerateOTP")){
                            // A reply without RefID throws here and shows the generic error before
                            // any toast or screen appears.
                            generatedOTPRefID = json.getString("RefID");
                            Toast.makeText(Login.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();
                            Intent i = new Intent(Login.this, ForgotPassOtp.class);
                            i.putExtra("generatedOTPRefID",generatedOTPRefID);
                            startActivity(i);
                        }
                    } else {
                        String responseMessage = json.getString("Message");
                        pop.showErrorDialog(Login.this, getAppropriateLangText("oops"), responseMessage);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(Login.this, getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });

    }
    /**
     * BaseActivity gets no title for this screen.
     */
    @Override
    public String pageTitle() {
        return null;
    }

    /**
     * The login screen shows no toolbar back button.
     */
    @Override
    public boolean isToolBarBackButton() {
        return false;
    }
    /**
     * Request codes handed to ActivityLauncher. Neither value is a case in onActivityResult's
     * switch.
     */
    private static  final int INTENT_TAPP_LOGIN=100;
    private static  final int INTENT_SMART_PHONE_UPGRADE=74;
    /**
     * The data-extra block runs for every request code before the switch. An extra named data
     * holding JSON with mobileno stores that number and opens TAppMobileOTP. When no Intent came
     * back, the call throws, the empty catch swallows it and the switch still runs.
     */
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            if(data.hasExtra("data")){
                String response= data.getStringExtra("data");
                JSONObject dataObject= new JSONObject(response);
                String mobileNumber= dataObject.getString("mobileno");
                gv.setMobileNumber(mobileNumber);
                Intent intentTAppOTP = new Intent(Login.this,TAppMobileOTP.class);
                startActivity(intentTAppOTP);
            }

            if (data.hasExtra("token")) {
                String token = data.getStringExtra("token");
            }
        }catch (Exception ex){
        }
        switch (requestCode) {
            case 1000:
                // RESULT_OK from the forgot-password prompt sends the GenerateOTP request; any
                // other result shows a fixed English toast.
                if (resultCode == RESULT_OK) {
                    createGenericMobileOTP("GenerateOTP", "Forgot Password","","");
                }
                else {
                    Toast.makeText(this, "process aborted!!",
                            Toast.LENGTH_LONG).show();

                }
                break;

            case 1001:
                // A confirmed screen lock logs in with the saved number and password, bypassing
                // validateMobile and validatePassword; any other result is ignored.
                if (resultCode == RESULT_OK) {
                    String mobilenum = gv.getSavedMobileNumber();
                    String password = gv.getSavedPassword();
                    String authMobileLog= "Auth Mobilenum-->"+mobilenum;
                    String authPasswordLog= "Auth Password-->"+password;
                    createLoginRequestAndSendToSwitch(mobilenum, password);
                }
                break;

        }

    }

    /**
     * Builds a map from KeywordName to the text in the current language's column. Code 1 reads
     * KeywordValue_English, 3 reads KeywordValue_Telugu and 4 reads KeywordValue_Urdu; any other
     * code keeps English. For example, with code 3 an entry named login maps login to its Telugu
     * value. If the chosen column is missing, English is used. If English is missing too, or an
     * element is not an object, the loop stops, the error dialog appears and no map is stored.
     */
    public void handleLanguageDetails(JSONArray langDetailsArray){
        int langCount=0;
        try {

            langCount = langDetailsArray.length();
            String keyValue = "";
            String key= "";
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            for (int i = 0; i < langCount; i++) {
                JSONObject langDetailsObject = (JSONObject) langDetailsArray.get(i);
                try {
                     // A missing KeywordName gives the empty key, so such entries overwrite one
                     // another; a repeated name keeps the later value.
                     key = (String) langDetailsObject.get("KeywordName");
                }catch (Exception ex){
                    key = "";
                }
                try {

                    String keyName = "KeywordValue_English";

                    try {
                        if (gv.getLanguageCode() == 1)
                            keyName = "KeywordValue_English";
                        else if (gv.getLanguageCode() == 3)
                            keyName = "KeywordValue_Telugu";
                        else if (gv.getLanguageCode() == 4)
                            keyName = "KeywordValue_Urdu";
                    } catch (Exception e) {
                        keyName = "KeywordValue_English";
                    }

                    keyValue = (String) langDetailsObject.get(keyName);
                }catch (Exception ex){
                    keyValue = (String) langDetailsObject.get("KeywordValue_English");

                }
                stringStringHashMap.put(key,keyValue);
            }
            // The map replaces the keywords only after the whole array has been read.
            gv.setLanguageKeywords(stringStringHashMap);
        }catch (Exception ex){
            pop.showErrorDialog(Login.this, getAppropriateLangText("oops"), getAppropriateLangText("requestNotProcessedTryAgain"));

        }
    }
    /**
     * Reads each field from the unwrapped customer object, usually trying getString, then
     * get(...).toString(), then a default, so a missing field rarely stops the login. Values go to
     * gv and to a local StaticDataBase, and the migration flag then picks the next screen.
     * Exceptions that escape, such as a non-numeric Notification or RewardPoints, go back to
     * loginReply's catch and show the generic error.
     */
    public void  handleCustomerDetailsData(JSONObject c_details_json,JSONArray langDetailsArray) {

        StaticDataBase staticDataBase = new StaticDataBase();
            String sessionID = "";
            try {
               sessionID = c_details_json.getString("SessionID");
            } catch (Exception e) {
                try{
                     sessionID = c_details_json.get("SessionID").toString();
                }catch (Exception ex){
                    sessionID = "";
                }
            }


            String customerName = "";
            try {
                 customerName = c_details_json.getString("CustomerName");
            } catch (Exception ex) {
            }

            String mobileNumber = "";

            try {
                 mobileNumber = c_details_json.getString("MobileNumber");
            } catch (Exception e) {
                try {
                     mobileNumber = c_details_json.get("MobileNumber").toString();
                }catch (Exception ex){
                    mobileNumber = "";
                }
            }


            String rbiStatus="";
            try {
                rbiStatus = c_details_json.getString("RBIStatus");
            } catch (Exception ex) {

            }

            String email = "";
            try {
                 email = c_details_json.getString("Email");
            } catch (Exception ex) {
            }

            String aadhaar="";
            String virtualAccountNumber="";

            try {
                 virtualAccountNumber = c_details_json.getString("VirtualAccountNumber");

            } catch (Exception ex) {
                try {
                    virtualAccountNumber = c_details_json.get("VirtualAccountNumber").toString();
                }catch (Exception e){
                    virtualAccountNumber = "";
                }
            }
            String vbIFSCCode="";

            try {
                vbIFSCCode=c_details_json.getString("VBIFSCCode");

            } catch (Exception ex) {
                try {
                    vbIFSCCode = c_details_json.get("VBIFSCCode").toString();
                }catch (Exception e){
                    vbIFSCCode = "";
                }
            }
            String walletTypeID="";
            try {
                walletTypeID=c_details_json.getString("WalletTypeID");

            } catch (Exception ex) {
                try {
                    walletTypeID = c_details_json.get("WalletTypeID").toString();
                }catch (Exception e){
                    walletTypeID = "0";
                }
            }

            String mmid="";
            try {
                mmid=c_details_json.getString("MMID");

            } catch (Exception ex) {
                try {
                    mmid = c_details_json.get("MMID").toString();
                }catch (Exception e){
                    mmid = "";
                }
            }
            // The server's LangCode applies unless the user picked a language; a pick above 0
            // wins. An empty server value becomes 1. For example, server 3 with no pick gives 3,
            // and server 3 with pick 4 gives 4. If the value is missing or not an integer, both
            // tries fail and the pick, or else 1, is used.
            try {
                String langCode= c_details_json.getString("LangCode");
                if(langCode.length()==0 || langCode==null)
                    langCode = "1";
                if(gv.getSelectedLanguageCode()>0)
                    langCode= gv.getSelectedLanguageCode() + "";
                gv.setLanguageCode(Integer.parseInt(langCode));
            } catch (Exception ex) {
                try {
                     String langCode = c_details_json.get("LangCode").toString();
                     if(langCode.length()==0 || langCode==null)
                         langCode = "1";
                     if(gv.getSelectedLanguageCode()>0)
                         langCode=""+ gv.getSelectedLanguageCode();
                    gv.setLanguageCode(Integer.parseInt(langCode));

                }catch (Exception e){
                    if(gv.getSelectedLanguageCode()>0)
                        gv.setLanguageCode(gv.getSelectedLanguageCode());
                    else
                        gv.setLanguageCode(1);
                }
            }
            try {
                 String pgCharges = c_details_json.getString("PGCharges");
                gv.setPgCharges(pgCharges);
            } catch (Exception ex) {

            }


                // Notification stays text here and is parsed with Integer.parseInt near the end,
                // outside any try.
                String notification = "0";
                try {
                    notification = c_details_json.getString("Notification");
                } catch (Exception e) {
                    try {
                        notification = c_details_json.get("Notification").toString();
                    } catch (Exception e1) {
                        notification = "0";
                    }
                }

            String tpinStr = "";

            try {
                tpinStr = c_details_json.getString("TPIN");
            } catch (Exception ex) {
                try {
                    tpinStr = c_details_json.get("TPIN").toString();
                } catch (Exception e) {
                }
            }


            // An empty TPIN becomes 0, and the same value is stored both as the TPIN and as its
            // status.
            if (tpinStr.length() <= 0) {
                tpinStr = "0";
            }

        String tpinEnabledStr="";
        String tpinEnabled="false";
        try {
            tpinEnabledStr = c_details_json.getString("IsTPINEnabled");
        } catch (Exception ex) {
            try {
                tpinEnabledStr = c_details_json.get("IsTPINEnabled").toString();
            } catch (Exception e) {
            }
        }
        // Only the text 1 enables TPIN; 0, true or an empty value all give the string false.
        if(tpinEnabledStr.length() > 0 && tpinEnabledStr.equalsIgnoreCase("1"))
            tpinEnabled="true";
        else
            tpinEnabled="false";

            String tpinLimit = "";

            try {
               tpinLimit = c_details_json.getString("TPintrxnLimit");
            } catch (Exception ex) {
                try {
                    tpinLimit = c_details_json.get("TPintrxnLimit").toString();
                } catch (Exception e) {
                }
            }

            // An empty or unreadable limit is stored as 0.
            if (tpinLimit==null || tpinLimit.length() <= 0) {
                tpinLimit = "0";
            }

            try {
                 aadhaar = c_details_json.getString("Aadhaar");
            } catch (Exception ex) {
                try {
                    aadhaar = c_details_json.get("Aadhaar").toString();
                }catch (Exception e) {
                    aadhaar = "";
                }
            }
            String pan="";
            try {
                 pan = c_details_json.getString("PAN");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A missing IsPanVerified becomes 0. Together with a Form60 of 0, this later makes
            // handleUsersData show the PAN/Form60 dialog.
            String isPanVerified="";
            try {
                 isPanVerified = c_details_json.getString("IsPanVerified");
            } catch (Exception ex) {
                ex.printStackTrace();
                isPanVerified="0";
            }

            String nomineeDetails="";
            try {
                 nomineeDetails = c_details_json.getString("NomineeDetails").toString();
            }catch (Exception ex){

            }
            String registrationDate="";
        try {
            registrationDate = c_details_json.getString("RegistrationDate").toString();
        }catch (Exception ex){

        }

        String lastSuccessfulLogin="";
        try {
            lastSuccessfulLogin= c_details_json.getString("LastSuccessfulLogin").toString();
        }catch (Exception ex){

        }

        String lastLoginFailureAttempts="";
        try {
            lastLoginFailureAttempts= c_details_json.getString("LastLoginFailureAttempts").toString();
        }catch (Exception ex){

        }




        gv.setTpinTransactionLimit(tpinLimit);
            gv.setTpinEnabled(tpinEnabled);
            gv.setTpin(tpinStr);
            gv.setTpinStatus(tpinStr);
            gv.setRbiStatus(rbiStatus);
        gv.setNomineeDetails(nomineeDetails);
        gv.setRegistrationDate(registrationDate);
        gv.setLastSuccessfulLogin(lastSuccessfulLogin);
        gv.setLastLoginFailureAttempts(lastLoginFailureAttempts);
            // PAN data goes to the local StaticDataBase instead of gv, and handleUsersData reads
            // it back through StaticDataBase.
            staticDataBase.setPAN(pan);
            staticDataBase.setIsPanVerified(isPanVerified);

        String rewardPoints="";
            // Reward points are trimmed, and an empty value stays 0.0. A value such as 12.5 is
            // parsed below without a try, so text like abc ends the whole method with an
            // exception.
            try {
                 rewardPoints = c_details_json.getString("RewardPoints").toString().trim();

            } catch (Exception ex) {
                try{
                     rewardPoints = c_details_json.get("RewardPoints").toString().trim();
                }catch (Exception e){
                    rewardPoints = "";
                }
            }
            if(walletTypeID==null)
                walletTypeID="0";

            gv.setWalletTypeId(walletTypeID);
        String emailStatus="";
        String phoneStatus="";
        Double walletBal=Double.valueOf("0.00");

            Double dRewardPoints=Double.valueOf(0);
            if (rewardPoints.length() > 0) {
                dRewardPoints = Double.parseDouble(rewardPoints);
            }

            try {
                 emailStatus = c_details_json.getString("EMailStatus");
            } catch (Exception ex) {
                try {
                    emailStatus = c_details_json.get("EMailStatus").toString();
                }catch (Exception e){
                    emailStatus = "";
                }
            }

            try {
                 phoneStatus = c_details_json.getString("PhoneStatus");
            } catch (Exception ex) {
                try {
                    phoneStatus = c_details_json.get("PhoneStatus").toString();
                }catch (Exception e){
                    phoneStatus = "";
                }
            }
            // For the balance, an empty trimmed string gives 0.0 and 150.75 gives 150.75. If both
            // reads fail or the text is not a number, 0.00 is used.
            try {
                 String balance = c_details_json.getString("Balance").trim();

                if (balance.length() > 0) {
                    walletBal = Double.parseDouble(balance);
                } else {
                    walletBal = Double.valueOf(0);
                }
            } catch (Exception ex) {
                try {
                     String balance = c_details_json.get("Balance").toString().trim();

                    if (balance.length() > 0) {
                        walletBal = Double.parseDouble(balance);
                    } else {
                        walletBal = Double.valueOf(0);
                    }

                }catch (Exception e){
                    walletBal=Double.valueOf("0.00");
                }
            }

            String ekycStatus = "";

            try {
                 ekycStatus = c_details_json.getString("EKYCStatus");
            } catch (Exception ex) {
                try {
                    ekycStatus = c_details_json.get("EKYCStatus").toString();
                }catch (Exception e){
                    ekycStatus = "";
                }
            }
        // The value of one reward point for redemption. It stays 0 when the field is missing,
        // empty or not a number, since the inner catch is empty.
        Double dRRewardPoints = Double.valueOf(0);
        try {
            String rProfitPerRewardPoint = c_details_json.getString("OneRewardPointValueforRedeem").toString().trim();

            if (rProfitPerRewardPoint.length() > 0) {
                dRRewardPoints = Double.parseDouble(rProfitPerRewardPoint);
            }

        } catch (Exception ex) {
            try {
                String rProfitPerRewardPoint = c_details_json.get("OneRewardPointValueforRedeem").toString().trim();

                if (rProfitPerRewardPoint.length() > 0) {
                    dRRewardPoints = Double.parseDouble(rProfitPerRewardPoint);
                }
            }catch (Exception e){
            }
        }




            // PaymentGateway is stored as text and defaults to 1 when both reads fail.
            try {
                 String paymentGateway = c_details_json.getString("PaymentGateway");
                gv.setPaymentGateway(paymentGateway);
            } catch (Exception ex) {
                try {
                     String paymentGateway = c_details_json.get("PaymentGateway").toString();
                    gv.setPaymentGateway(paymentGateway);
                }catch (Exception e){
                    gv.setPaymentGateway("1");
                }
            }

            // When the migration flag is missing it stays empty, which takes the normal route at
            // the end rather than the KYC update.
            String migratetoNewRBIGuidlinesStr = "";

                try {
                     migratetoNewRBIGuidlinesStr = c_details_json.getString("isMigratetoNewRBIGuidlines");
                } catch (Exception ex) {
                    try {
                        migratetoNewRBIGuidlinesStr = c_details_json.get("isMigratetoNewRBIGuidlines").toString();
                    }catch (Exception e){
                        migratetoNewRBIGuidlinesStr = "";
                    }
                }

        // Form60 keeps 0 only when the read fails. It is stored in StaticDataBase and compared in
        // handleUsersData.
        String form60 = "0";
        try {
             form60 = c_details_json.getString("Form60");
        }catch (Exception ex){

        }

        // UserType becomes 0 when missing or not an integer, and the same number is also stored as
        // the agent type string.
        int userType = 0;
        try {
            userType = Integer.parseInt(c_details_json.get("UserType").toString());
        } catch (Exception ex) {
        }

        String agentId = "";
        try {
            agentId = c_details_json.getString("AgentId");
        } catch (Exception ex) {
        }

        String customerAccountFlag = "";
        try {
            customerAccountFlag = c_details_json.getString("IsCustomerAccountPaymentEnabled");
        } catch (Exception ex) {
        }


            // Session, identity and balance values are written together once all reads are done.
            // The mobile number saved in loginReply is replaced by the reply's MobileNumber, which
            // is empty if the reply omits it.
            gv.setSessionId(sessionID);
            gv.setCustomerName(customerName);
            gv.setMobileNumber(mobileNumber);
            gv.setEmail(email);
            gv.setUserType(userType);
            gv.setAgentType(String.valueOf(userType));
            gv.setAgentId(agentId);
            gv.setAgentName(customerName);
            gv.setAgentMobile(mobileNumber);
            gv.setCustomerAccountFlag(customerAccountFlag);
            // The hidden flag is the opposite of the account flag: 1 gives 0, and any other value,
            // including empty, gives 1.
            gv.setCustomerAccountHiddenFlag(customerAccountFlag.equals("1") ? "0" : "1");

            gv.setWalletBalance(walletBal);
            gv.setEmailStatus(emailStatus);
            gv.setPhoneStatus(phoneStatus);
            gv.setVirtualAccountNumber(virtualAccountNumber);
            gv.setVbIfscCode(vbIFSCCode);
            gv.setEkycStatus(ekycStatus);

            gv.setRewardPoints(dRewardPoints);
            gv.setRewardPointValue(dRRewardPoints);

            gv.setMmid(mmid);

            gv.setNotification(Integer.parseInt(notification));
            gv.setMigrateToNewRbiGuidelines(migratetoNewRBIGuidlinesStr);
            staticDataBase.setForm60(form60);
        // A flag of exactly 0 opens UpdateKYCListsActivity in a fresh task and skips both the
        // language keywords and handleUsersData. isKycUser is true only when EKYCStatus is not 2
        // and the Aadhaar value has exactly 12 characters; in that case the value is passed along
        // too.
        if(migratetoNewRBIGuidlinesStr.equalsIgnoreCase("0")){
            Intent intent = new Intent(Login.this, UpdateKYCListsActivity.class);
            if(!ekycStatus.equalsIgnoreCase("2") && aadhaar.length()==12){
                intent.putExtra("isKycUser","true");
                intent.putExtra("aadhaarData",aadhaar);
            }
            else
                intent.putExtra("isKycUser","false");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {
            // Language keywords are stored first; handleUsersData then chooses between the
            // PAN/Form60 dialog and the main screen.
            handleLanguageDetails(langDetailsArray);
                handleUsersData();
        }
    }

    /**
     * Reads the PAN and Form60 values through a new StaticDataBase instance. When both are 0, a
     * warning dialog offers VerifyPAN on its cancel button and the Form60 web view on its confirm
     * button. Otherwise MainActiv opens with task-clearing flags. If a getter throws, the
     * exception is only printed and no screen opens.
     */
    private void handleUsersData() {
        try {
            StaticDataBase staticDataBase= new StaticDataBase();
            if(staticDataBase.getIsPanVerified().equalsIgnoreCase("0") && staticDataBase.getForm60().equalsIgnoreCase("0")){
                SweetAlertDialog dialog = new SweetAlertDialog(Login.this,SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getAppropriateLangText("pannotSubmitted"));
                dialog.setContentText(getAppropriateLangText("form60alerttitle"));
                dialog.setCancelText(getAppropriateLangText("verifyPan"));
                dialog.setConfirmText(getAppropriateLangText("form60"));
                dialog.showCancelButton(true);
                // This null listener is replaced by the one set a few lines below, so the cancel
                // button ends up opening VerifyPAN.
                dialog.setCancelClickListener(null);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Intent intent= new Intent(Login.this, Form60webviewActivity.class);
                        intent.putExtra("isLogin",true);
                        startActivity(intent);
                    }
                });
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Intent intentPan=new Intent(Login.this, VerifyPAN.class);
                        startActivity(intentPan);
                    }
                });
                dialog.show();
            }else{
                Intent mp = new Intent(Login.this, MainActiv.class);
                // Clearing the task removes the login screen from the back stack, so Back from the
                // main screen does not return here.
                mp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mp);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // Saves the service lists sent with the login response
    private void storeDataToPersistantStorage(JSONObject json) {
        // Every list key is read the same way, with getString or an empty string when missing. A
        // failure fetching the first CustomerDetails entry stops the method, and nothing is passed
        // to gv.setStaticDataBase.
        try {
            StaticDataBase staticDataBase = new StaticDataBase();
            JSONObject cDetailsJsonObject = json.getJSONArray("CustomerDetails").getJSONObject(0);
            staticDataBase.setCustomerDetails(cDetailsJsonObject);

            String landline = "";
            try { landline = cDetailsJsonObject.getString("Landline"); } catch (Exception ex) { landline = ""; }
            String dth = "";
            try { dth = cDetailsJsonObject.getString("DTH"); } catch (Exception ex) { dth = ""; }
            String prepaid = "";
            try { prepaid = cDetailsJsonObject.getString("Prepaid"); } catch (Exception ex) { prepaid = ""; }
            String postpaid = "";
            try { postpaid = cDetailsJsonObject.getString("Postpaid"); } catch (Exception ex) { postpaid = ""; }
            String datacard = "";
            try { datacard = cDetailsJsonObject.getString("Datacard"); } catch (Exception ex) { datacard = ""; }
            String internet = "";
            try { internet = cDetailsJsonObject.getString("Internet"); } catch (Exception ex) { internet = ""; }
            String municipalServices = "";
            try { municipalServices = cDetailsJsonObject.getString("MunicipalServices"); } catch (Exception ex) { municipalServices = ""; }
            String creditCard = "";
            try { creditCard = cDetailsJsonObject.getString("CreditCard"); } catch (Exception ex) { creditCard = ""; }
            String hospital = "";
            try { hospital = cDetailsJsonObject.getString("Hospital"); } catch (Exception ex) { hospital = ""; }
            String subscription = "";
            try { subscription = cDetailsJsonObject.getString("Subscription"); } catch (Exception ex) { subscription = ""; }
            String securityquestionsList = "";
            try { securityquestionsList = cDetailsJsonObject.getString("SecurityquestionsList"); } catch (Exception ex) { securityquestionsList = ""; }
            String loanRepayment = "";
            try { loanRepayment = cDetailsJsonObject.getString("LoanRepayment"); } catch (Exception ex) { loanRepayment = ""; }
            String water = "";
            try { water = cDetailsJsonObject.getString("Water"); } catch (Exception ex) { water = ""; }
            String electricityBoards = "";
            try { electricityBoards = cDetailsJsonObject.getString("ElectricityBoards"); } catch (Exception ex) { electricityBoards = ""; }
            String npdclCircleList = "";
            try { npdclCircleList = cDetailsJsonObject.getString("NPDCL_Circle_List"); } catch (Exception ex) { npdclCircleList = ""; }
            String tsspdclCircleList = "";
            try { tsspdclCircleList = cDetailsJsonObject.getString("TSSPDCL_Circle_List"); } catch (Exception ex) { tsspdclCircleList = ""; }
            String impsBankIFSCList = "";
            try { impsBankIFSCList = cDetailsJsonObject.getString("IMPSBankIFSCList"); } catch (Exception ex) { impsBankIFSCList = ""; }
            String impsBankNBINList = "";
            try { impsBankNBINList = cDetailsJsonObject.getString("IMPSBankNBINList"); } catch (Exception ex) { impsBankNBINList = ""; }
            String eroList = "";
            try { eroList = cDetailsJsonObject.getString("Get_ERO_List"); } catch (Exception ex) { eroList = ""; }
            String indentityTypes = "";
            try { indentityTypes = cDetailsJsonObject.getString("Indentity_Types"); } catch (Exception ex) { indentityTypes = ""; }
            String autoPayRequests = "";
            try { autoPayRequests = cDetailsJsonObject.getString("AutoPayRequests"); } catch (Exception ex) { autoPayRequests = ""; }
            String payUSeamlessBankCodes = "";
            try { payUSeamlessBankCodes = cDetailsJsonObject.getString("PayU_Seamless_BankCodes"); } catch (Exception ex) { payUSeamlessBankCodes = ""; }
            String imps2Account = "";
            try { imps2Account = cDetailsJsonObject.getString("IMPS2Account"); } catch (Exception ex) { imps2Account = ""; }
            String imps2Mobile = "";
            try { imps2Mobile = cDetailsJsonObject.getString("IMPS2Mobile"); } catch (Exception ex) { imps2Mobile = ""; }
            String wallet2Wallet = "";
            try { wallet2Wallet = cDetailsJsonObject.getString("Wallet2Wallet"); } catch (Exception ex) { wallet2Wallet = ""; }
            String gas = "";
            try { gas = cDetailsJsonObject.getString("Gas"); } catch (Exception ex) { gas = ""; }
            String insurance = "";
            try { insurance = cDetailsJsonObject.getString("Insurance"); } catch (Exception ex) { insurance = ""; }
            String accountClosure = "";
            try { accountClosure = cDetailsJsonObject.getString("AccountClosure"); } catch (Exception ex) { accountClosure = ""; }
            String digitalVouchers = "";
            try { digitalVouchers = cDetailsJsonObject.getString("DIGITALVOUCHERS"); } catch (Exception ex) { digitalVouchers = ""; }
            String taDigitalVouchers = "";
            try { taDigitalVouchers = cDetailsJsonObject.getString("TADigitalVouchers"); } catch (Exception ex) { taDigitalVouchers = ""; }
            String taDigitalVouchersMerchantList = "";
            try { taDigitalVouchersMerchantList = cDetailsJsonObject.getString("TADigitalVouchersMerchantList"); } catch (Exception ex) { taDigitalVouchersMerchantList = ""; }
            String impsCharges = "";
            try { impsCharges = cDetailsJsonObject.getString("IMPSCharges"); } catch (Exception ex) { impsCharges = ""; }
            String accountClosureReason = "";
            try { accountClosureReason = cDetailsJsonObject.getString("AccountClosureReason"); } catch (Exception ex) { accountClosureReason = ""; }
            String addsList = "";
            try { addsList = cDetailsJsonObject.getString("AddsList"); } catch (Exception ex) { addsList = ""; }
            String vehicleClass = "";
            try { vehicleClass = cDetailsJsonObject.getString("VehicleClass"); } catch (Exception ex) { vehicleClass = ""; }
            String customerIncomelist = "";
            try { customerIncomelist = cDetailsJsonObject.getString("CustomerIncomelist"); } catch (Exception ex) { customerIncomelist = ""; }
            String customerOccupation = "";
            try { customerOccupation = cDetailsJsonObject.getString("CustomerOccupation"); } catch (Exception ex) { customerOccupation = ""; }

            // each circle is stored as a single Value -> Text map
            ArrayList<HashMap<String, String>> billavenuesCircleList = new ArrayList<>();
            try {
                // For example, an entry with Text North and Value 11 yields one map from 11 to
                // North. A malformed entry stops the loop but keeps the maps added before it, and
                // the list is still stored.
                JSONArray circleArray = new JSONArray(cDetailsJsonObject.getString("Billavenues_CircleList"));
                for (int i = 0; i < circleArray.length(); i++) {
                    JSONObject circleObject = (JSONObject) circleArray.get(i);
                    String text = circleObject.getString("Text");
                    String value = circleObject.getString("Value");
                    HashMap<String, String> circleMap = new HashMap<>();
                    circleMap.put(value, text);
                    billavenuesCircleList.add(circleMap);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            staticDataBase.setCustomerIncomelist(customerIncomelist);
            staticDataBase.setCustomerOccupation(customerOccupation);
            staticDataBase.setVehicleClass(vehicleClass);
            staticDataBase.setAddsList(addsList);
            staticDataBase.setAutoPayRequests(autoPayRequests);
            staticDataBase.setLandline(landline);
            staticDataBase.setDTH(dth);
            staticDataBase.setPrepaid(prepaid);
            staticDataBase.setPostpaid(postpaid);
            staticDataBase.setDatacard(datacard);
            staticDataBase.setInternet(internet);
            staticDataBase.setMunicipalServices(municipalServices);
            staticDataBase.setCreditCard(creditCard);
            staticDataBase.setHospital(hospital);
            staticDataBase.setSubscription(subscription);
            staticDataBase.setSecurityquestionsList(securityquestionsList);
            staticDataBase.setElectricityBoards(electricityBoards);
            staticDataBase.setNPDCL_Circle_List(npdclCircleList);
            staticDataBase.setTSSPDCL_Circle_List(tsspdclCircleList);
            staticDataBase.setIMPSBankIFSCList(impsBankIFSCList);
            staticDataBase.setIMPSBankNBINList(impsBankNBINList);
            staticDataBase.setGet_ERO_List(eroList);
            staticDataBase.setIndentity_Types(indentityTypes);
            staticDataBase.setPayU_Seamless_BankCodes(payUSeamlessBankCodes);
            staticDataBase.setIMPS2Account(imps2Account);
            staticDataBase.setIMPS2Mobile(imps2Mobile);
            staticDataBase.setWallet2Wallet(wallet2Wallet);
            staticDataBase.setGas(gas);
            staticDataBase.setInsurance(insurance);
            staticDataBase.setLoanRepayment(loanRepayment);
            staticDataBase.setWater(water);
            staticDataBase.setAccountClosure(accountClosure);
            staticDataBase.setIMPSCharges(impsCharges);
            staticDataBase.setAccountClosureReason(accountClosureReason);
            staticDataBase.setDIGITALVOUCHERS(digitalVouchers);
            staticDataBase.setTADigitalVouchers(taDigitalVouchers);
            staticDataBase.setTADigitalVouchersMerchantList(taDigitalVouchersMerchantList);
            staticDataBase.setBillavenues_CircleList(billavenuesCircleList);
            // The filled instance is handed over only after all setters above have run.
            gv.setStaticDataBase(staticDataBase);
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    @Override
    public void intializeEditableFields() {
        // Sets the localized labels from getAppropriateLangText. Only the version line is built
        // differently, from gv.getVersionName with a fixed English prefix.
        login.setText(getAppropriateLangText("login"));
        input_layout_mobile.setHint(getAppropriateLangText("entermobileNumber"));
        input_layout_password.setHint(getAppropriateLangText("plEnterPassword"));
        versionDetails.setText("Version : "+gv.getVersionName());
        button1.setText(getAppropriateLangText("register"));
        button2.setText(getAppropriateLangText("login"));
        forgot_password.setText(getAppropriateLangText("forgot_password"));
        tvMigrateToSmart.setText(getAppropriateLangText("upgradeToSmart"));
        tvselectlanguage.setText(getAppropriateLangText("newLanguage"));
        tvLoginUsingTapp.setText(getAppropriateLangText("loginUsingTapp"));
    }
}
