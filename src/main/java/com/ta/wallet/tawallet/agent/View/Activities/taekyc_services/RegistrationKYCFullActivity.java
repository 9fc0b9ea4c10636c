/*
 * Runs a full-KYC wallet registration for a customer whose identity data arrives as a KYCAadhData
 * intent extra. findViews reads that extra and binds the widgets, intializeEditableFields prefills
 * or unlocks fields from it, and activityLoaded wires the listeners and asks for the customer's
 * centre ID. The customer's mobile is first checked for an existing login and then verified by
 * OTP, or the check is skipped by requesting a virtual mobile number; either path reveals the
 * details section and the submit button. A proof of identity is attached either as a PAN checked
 * through launched screens or as a Form 60 reference returned by a webview activity. Boolean flags
 * carry the results of these asynchronous steps until submitToRegister validates everything and
 * calls Wallet_Registration.
 */
package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.AdultDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Form60.Form60webviewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.KYCAadhData;
import com.telangana.twallet.epos.prod.R;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RegistrationKYCFullActivity extends BaseActivity implements DateSetListener, ProviderSearchDialog.OnTextSelectedListener {

    /**
     * Request code for the Form 60 webview started from the fillform60 button; onActivityResult
     * acts only on results carrying this code.
     */
    private static final int FORM_60_STATUS_CODE = 1890;

    CustomEditText etdateofbirth,Poidob,Poaco,Poahouse,Poapc,Poastate,Poadist,Poalm,aadhaarNumber,mobileNumberEditText,Poiname,
            regEmail,password,confirmPassword,editTextBeneficiaryName,editTextAccountNumber,
            editTextIFSC,etPtoABankAccNoConf,etMMIDMobileNum,etMMIDMobileNumConf;

    CustomEditText etupdatePOI,Poasubdist,Poavtc,editTextBankList;

    CustomTextView mob_otp_resend_otp_text, mob_otp_countdown_text,noteForNoPhoneUsers;
    PinEntryEditText txtPinEntry;
    CustomTextView txtPOIDetails,txtFORM60;

    Button buttonVerify,buttonSkipVerify;

    CoordinatorLayout topLayoutRegistration;

    CustomAppCompatButton buttonSubmit,panverify,fillform60;
    ScrollView scrollView;

    RadioButton radioButtonFemale,radioButtonMale,radioIFSC,radioMMID;
    RadioGroup radioGroupBen;

    ProviderSearchDialog customView;

    Spinner updatePOI;

    CustomTextInputLayout input_layout_updatePOI,il_MMIDMobileNumConf,il_PtoABankAccNoConf,input_layout_BeneficiaryName,
            input_layout_PtoABankAccNo,input_layout_PtoAIFSC,input_layout_BankList,input_layout_mobile,
            input_layout_dateofbirth,input_layout_regEmail,input_layout_Password,input_layout_Confirm_Password,
            input_layout_MMIDMobileNum,input_layout_mob_otp,input_layout_Poadist,input_layout_Poapc,
            input_layout_Poastate,input_layout_BankListMMID;


    FrameLayout panverifylayout;
    LinearLayout timerLayout,cvPOIlayout,layoutIFSC,llUserInfoAndUserBank,llBtnSkipAndVerify,
            llptoa,llptop;

    /**
     * Set only by OTPverifiedSuccess; validateMobileVerfied blocks submission while it is false,
     * unless the virtual-number path set skippedMobileVerfication.
     */
    boolean mobileVerfied = false;
    /**
     * Set after a successful OTP validation or after a virtual number is issued; validatemobile
     * checks it before the Form 60 webview may open.
     */
    boolean mobilePassed = false;
    /**
     * Set by fuzzySuccess and cleared whenever the spinner switches to Form 60, so a PAN verified
     * earlier cannot satisfy a Form 60 submission.
     */
    boolean panVerfied = false;
    /**
     * Set only when the Form 60 result code has four characters; cleared when the spinner switches
     * back to PAN Card.
     */
    boolean form60submit= false;
    boolean fuzzy=false;
    /**
     * RefID, Form60Desc and StatusCode are filled from the Form 60 activity's result extras in
     * onActivityResult.
     */
    String RefID="";
    String Form60Desc="";
    String StatusCode="";
    /**
     * Filled from the Customer_Details_Get response and sent as CenterID in the registration
     * request; it stays empty if that response fails or lacks the key.
     */
    String CenterID="";
    /**
     * When true, submitToRegister skips the mobile checks and sends VirtualMobileNumber as the
     * registered mobile.
     */
    Boolean skippedMobileVerfication=false;
    String VirtualMobileNumber="";

    //IMPS Mobile PtoA
    public String Statement_Type = "";
    public String BeneficiaryName = "";
    public String AccountNumber = "";
    public String IFSCCode = "";
    public String Rec_Mobile_Num = "";
    /**
     * Updated by onRadioButtonClicked; submitToRegister computes its own gender from the radio
     * buttons instead of reading this field.
     */
    public String gender = "";
    public String Rec_MMID = "";
    public String ReceiverBankAddress="";

    public AgentDialogHelper pop = new AgentDialogHelper();
    /**
     * IFSC key of the bank picked in the search dialog; validateIFSC requires a typed IFSC to
     * begin with its first four characters.
     */
    String matchIfsc = "";
    /**
     * Keys are IFSC codes and values are bank names, as onFinishText copies a key into the IFSC
     * field for the chosen name; getSPHashMapList replaces the whole map.
     */
    HashMap<String,String> SPhashMap= new HashMap<>();
    /**
     * Defaults to true, which matches radioIFSC being checked in intializeEditableFields;
     * selectMode flips it when the radio group changes.
     */
    boolean isIFSCSelected=true;

    KYCAadhData kycData;

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Each prefill block below follows one pattern: a value that is present in kycData is copied
     * into its field, while an empty value leaves the field focusable and long-clickable so it can
     * be typed in by hand.
     */
    @Override
    public void intializeEditableFields() {
        // The account number is masked like the passwords, so the confirmation field must be typed
        // rather than compared against visible text.
        password.setTransformationMethod(new PasswordMaskTransformation());
        confirmPassword.setTransformationMethod(new PasswordMaskTransformation());
        editTextAccountNumber.setTransformationMethod(new PasswordMaskTransformation());
        // Passes the KYC name and the FULLKYC_REGISTRATION type to gv before the form is used; any
        // exception here is only printed and the prefill below still runs.
        try {
            String poiName = kycData.getPoiname();
            pop.getTrimmedEditText(mobileNumberEditText);
            gv.setCustomerName(poiName);
            gv.setRegistrationType("FULLKYC_REGISTRATION");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Aadhaar field is filled but hidden; the registration request takes kycData.getUID()
        // instead of reading this field.
        aadhaarNumber.setText(kycData.getAADHAAR());
        aadhaarNumber.setVisibility(View.GONE);
        Poiname.setText(kycData.getPoiname());

        // An empty DOB stays editable and the touch listener opens the date picker; a present DOB
        // is disabled, so Android does not deliver touches to its listener, and the text is forced
        // black to stay readable.
        if (kycData.getPoidob().equalsIgnoreCase("")) {
            Poidob.setFocusable(true);
            Poidob.setFocusableInTouchMode(true);
            Poidob.setLongClickable(true);
        } else {
            Poidob.setText(kycData.getPoidob());
            Poidob.setEnabled(false);
            Poidob.setTextColor(Color.BLACK);
        }
        if (kycData.getPoaco().equalsIgnoreCase("")) {
            Poaco.setFocusable(true);
            Poaco.setFocusableInTouchMode(true);
            Poaco.setLongClickable(true);
        } else {
            Poaco.setText(kycData.getPoaco());
        }
        if (kycData.getPoahouse().equalsIgnoreCase("")) {
            Poahouse.setFocusable(true);
            Poahouse.setFocusableInTouchMode(true);
            Poahouse.setLongClickable(true);
        } else {
            Poahouse.setText(kycData.getPoahouse());
        }
        // Gender is matched case-insensitively to M or F; any other value leaves both radios
        // unchecked, and genderChecked then blocks submission until one is picked.
        if (kycData.getPoigender().equalsIgnoreCase("M")) {
            RadioButton rb = radioButtonMale;
            rb.setChecked(true);
        } else if (kycData.getPoigender().equalsIgnoreCase("F")) {
            RadioButton rb = radioButtonFemale;
            rb.setChecked(true);
        } else {
            radioButtonMale.setFocusable(true);
            radioButtonFemale.setFocusable(true);
            radioButtonMale.setFocusableInTouchMode(true); // user touches widget on phone with touch screen
            radioButtonFemale.setFocusableInTouchMode(true);
        }
        if (kycData.getPoapc().equalsIgnoreCase("")) {
            Poapc.setFocusable(true);
            Poapc.setFocusableInTouchMode(true);
            Poapc.setLongClickable(true);
        } else {
            Poapc.setText(kycData.getPoapc());
        }
        if (kycData.getPoastate().equalsIgnoreCase("")) {
            Poastate.setFocusable(true);
            Poastate.setFocusableInTouchMode(true);
            Poastate.setLongClickable(true);
        } else {
            Poastate.setText(kycData.getPoastate());
        }
        if (kycData.getPoadist().equalsIgnoreCase("")) {
            Poadist.setFocusable(true);
            Poadist.setFocusableInTouchMode(true);
            Poadist.setLongClickable(true);
        } else {
            Poadist.setText(kycData.getPoadist());
        }
        // Village, landmark and subdistrict are copied even when empty, since they have no
        // editable fallback.
        Poavtc.setText(kycData.getPoavtc());

        Poalm.setText(kycData.getPoalm());
        Poasubdist.setText(kycData.getPoasubdist());

        // Builds the one-line address for gv in the order landmark, house, locality, village,
        // subdistrict, district, state, pincode; house and locality are joined with no separator
        // between them.
        try {
            String address = pop.getTrimmedEditText(Poalm)
                    + " " + pop.getTrimmedEditText(Poahouse) + "" + kycData.getPoaloc()
                    + " " + pop.getTrimmedEditText(Poavtc) + " " + pop.getTrimmedEditText(Poasubdist)
                    + " " + pop.getTrimmedEditText(Poadist) + " " + pop.getTrimmedEditText(Poastate)
                    + " " + pop.getTrimmedEditText(Poapc);
            gv.setCustomerAddress(address);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Selecting the bank-account mode here keeps the visible layout in line with
        // isIFSCSelected starting as true.
        radioIFSC.setChecked(true);

        // Hints and labels come from the localized text lookup rather than from the layout.
        input_layout_PtoABankAccNo.setHint(getAppropriateLangText("bank_account_number"));
        il_PtoABankAccNoConf.setHint(getAppropriateLangText("conf_bank_account_number"));
        input_layout_PtoAIFSC.setHint(getAppropriateLangText("ifsc_number"));
        input_layout_BeneficiaryName.setHint(getAppropriateLangText("BeneficiaryName"));
        input_layout_BankList.setHint(getAppropriateLangText("select_your_bank"));
        input_layout_MMIDMobileNum.setHint(getAppropriateLangText("entermobileNumberTwallet"));
        il_MMIDMobileNumConf.setHint(getAppropriateLangText("confirmmobileNumberTwallet"));
        radioMMID.setText(getAppropriateLangText("toTwallet"));
        radioIFSC.setText(getAppropriateLangText("toBankDetails"));
        noteForNoPhoneUsers.setText(getAppropriateLangText("noteForNoPhoneUsers"));
        buttonSkipVerify.setText(getAppropriateLangText("skipMobileVerfication"));
    }
    //Find Views Here.
    @Override
    public void findViews() {
        // The KYC extra is read first because intializeEditableFields and several requests depend
        // on kycData; the empty catch means a missing extra leaves kycData null.
        try {
            kycData = (KYCAadhData) getIntent().getExtras()
                    .get("kycData");
            // Calling getUID inside the try makes a null kycData throw here, where the exception
            // is swallowed.
            kycData.getUID();
        } catch (Exception e) {
        }
        topLayoutRegistration = findViewById(R.id.topLayoutFullKycRegistration);
        password = findViewById(R.id.password);
        confirmPassword = findViewById(R.id.confirmPassword);
        regEmail = findViewById(R.id.regEmail);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        aadhaarNumber = findViewById(R.id.aadhaarNumber);
        Poiname = findViewById(R.id.Poiname);
        // Poidob is bound to the etdateofbirth view id; populateSetDate and validateAge both work
        // on this widget.
        Poidob = findViewById(R.id.etdateofbirth);
        Poaco = findViewById(R.id.Poaco);
        Poahouse = findViewById(R.id.Poahouse);
        Poapc = findViewById(R.id.Poapc);
        Poastate = findViewById(R.id.Poastate);
        Poadist = findViewById(R.id.Poadist);
        Poavtc = findViewById(R.id.Poavtc);
        Poalm = findViewById(R.id.Poalm);
        Poasubdist = findViewById(R.id.Poasubdist);
        llBtnSkipAndVerify = findViewById(R.id.llBtnSkipAndVerify);
        llUserInfoAndUserBank = findViewById(R.id.llUserInfoAndUserBank);
        input_layout_mob_otp = findViewById(R.id.input_layout_mob_otp);
        mob_otp_resend_otp_text = findViewById(R.id.mob_otp_resend_otp_text);
        mob_otp_countdown_text = findViewById(R.id.mob_otp_countdown_text);
        timerLayout = findViewById(R.id.timerLayout);
        noteForNoPhoneUsers = findViewById(R.id.noteForNoPhoneUsers);

        panverify = findViewById(R.id.panverify);
        fillform60 = findViewById(R.id.fillform60);

        etupdatePOI = findViewById(R.id.etupdatePOI);
        input_layout_updatePOI = findViewById(R.id.input_layout_updatePOI);

        txtPOIDetails = findViewById(R.id.txtPOIDetails);
        txtFORM60 = findViewById(R.id.txtFORM60);

        cvPOIlayout = findViewById(R.id.cvPOIlayout);
        panverifylayout = findViewById(R.id.panverifylayout);
        updatePOI = findViewById(R.id.updatePOI);

        input_layout_mobile = findViewById(R.id.input_layout_mobile);
        input_layout_Confirm_Password = findViewById(R.id.input_layout_Confirm_Password);
        input_layout_Password = findViewById(R.id.input_layout_Password);
        input_layout_regEmail = findViewById(R.id.input_layout_regEmail);
        input_layout_Poapc = findViewById(R.id.input_layout_Poapc);
        input_layout_Poadist = findViewById(R.id.input_layout_Poadist);
        input_layout_Poastate = findViewById(R.id.input_layout_Poastate);
        input_layout_dateofbirth = findViewById(R.id.input_layout_dateofbirth);

        mobileNumberEditText = findViewById(R.id.mobile);
        // The mobile number is focused first because verifying it gates the rest of the form.
        mobileNumberEditText.requestFocus();

        buttonVerify = findViewById(R.id.buttonVerify);
        buttonSkipVerify = findViewById(R.id.buttonSkipVerify);
        txtPinEntry = findViewById(R.id.txt_pin_entry);
        radioButtonFemale = findViewById(R.id.radioFemale);
        radioButtonMale = findViewById(R.id.radioMale);

        editTextBeneficiaryName = findViewById(R.id.etBeneficiaryName);
        editTextBankList = findViewById(R.id.etBankList);
        editTextAccountNumber = findViewById(R.id.etPtoABankAccNo);
        editTextIFSC = findViewById(R.id.etPtoAIFSC);
        etPtoABankAccNoConf = findViewById(R.id.etPtoABankAccNoConf);
        etMMIDMobileNumConf = findViewById(R.id.etMMIDMobileNumConf);
        input_layout_BeneficiaryName = findViewById(R.id.input_layout_BeneficiaryName);
        input_layout_BankList = findViewById(R.id.input_layout_BankList);
        input_layout_PtoABankAccNo = findViewById(R.id.input_layout_PtoABankAccNo);
        input_layout_PtoAIFSC = findViewById(R.id.input_layout_PtoAIFSC);
        il_PtoABankAccNoConf = findViewById(R.id.il_PtoABankAccNoConf);
        il_MMIDMobileNumConf = findViewById(R.id.il_MMIDMobileNumConf);

        radioGroupBen = findViewById(R.id.radioGrpBen);
        radioIFSC = findViewById(R.id.radioIFSC);
        radioMMID = findViewById(R.id.radioMMID);
        layoutIFSC = findViewById(R.id.layoutIFSC);
        llptoa = findViewById(R.id.llptoa);
        llptop = findViewById(R.id.llptop);
        etMMIDMobileNum = findViewById(R.id.etMMIDMobileNum);
        input_layout_MMIDMobileNum = findViewById(R.id.input_layout_MMIDMobileNum);

        // Switching the POI type resets the other proof's flag and clears the POI text: PAN Card
        // allows typing and shows the verify button, Form 60 disables typing because the reference
        // is filled from the webview result. The placeholder at index 0 matches neither branch and
        // changes nothing.
        updatePOI.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = updatePOI.getItemAtPosition(updatePOI.getSelectedItemPosition()).toString();
                if (selection.equalsIgnoreCase("PAN Card")) {
                    form60submit=false;
                    input_layout_updatePOI.setErrorEnabled(false);
                    etupdatePOI.setText("");
                    fillform60.setVisibility(View.GONE);
                    panverify.setVisibility(View.VISIBLE);
                    etupdatePOI.setEnabled(true);
                } else if (selection.equalsIgnoreCase("Form 60")) {
                    panVerfied = false;
                    etupdatePOI.setText("");
                    input_layout_updatePOI.setErrorEnabled(false);
                    panverify.setVisibility(View.GONE);
                    fillform60.setVisibility(View.VISIBLE);
                    fillform60.setText("Form-60");
                    fillform60.setEnabled(true);
                    etupdatePOI.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Builds a Customer_Details_Get request from the device's machine id, mobile, session and
     * email values read from gv, then hands it to ApiRequest; the callback only sets CenterID.
     */
    private void createGetCustomerDetailsRequest() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Customer_Details_Get");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element session_Id = doc.createElement("Session_Id");
        session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_Id);

        Element emailid = doc.createElement("Email_Id");
        emailid.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(emailid);

        String codemodel = Build.MODEL;
        // The AgencyCode element is added only when Build.MODEL equals TEG9300, ignoring case;
        // every other device model sends the request without it.
        if (codemodel.equalsIgnoreCase("TEG9300")) {

            Element ageneyCode = doc.createElement("AgencyCode");
            ageneyCode.appendChild(doc.createTextNode("100005"));
            TA.appendChild(ageneyCode);
        }

        Element registereddate = doc.createElement("Date");
        registereddate.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(registereddate);

        // Every request in this class is serialized twice, a normal form and a final form, and
        // ApiRequest receives both together with this activity.
        String normalXMLString = formNormalRequest(doc);
        String finalXMLRequestString = formFinalRequest(normalXMLString);

        ApiRequest apiRequest = new ApiRequest(finalXMLRequestString, normalXMLString, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalXMLResponseString, String normalXMLResponseString, int FLAG) {
                // Expects a UserInfo object holding a Table array and reads CitizenServiceCenterID
                // from its first row, only when FLAG is 0; a missing key resets CenterID to empty,
                // and any other parse failure leaves it unchanged.
                try {
                    JSONObject json = new JSONObject(finalXMLResponseString);
                    JSONObject json2 = json.getJSONObject("UserInfo");
                    JSONArray tableArray = json2.getJSONArray("Table");
                    JSONObject userInfo = tableArray.getJSONObject(0);
                    if (FLAG == 0) {
                        try {
                            CenterID = userInfo.getString("CitizenServiceCenterID");
                        } catch (Exception e) {
                            CenterID = "";
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    //On Submitting Registration Form
    public void submitToRegister(View v) {
        // Validators run in a fixed order and the first failure returns at once; each one sets its
        // own error text and focus, so only the earliest problem is shown. The mobile checks are
        // skipped once a virtual number has been issued.
        if(!skippedMobileVerfication){
            if (!validateMobile()) {
                return;
            }
            if (!validateMobileVerfied()) {
                return;
            }
        }
        if (!validatePOISpinner()) {
            return;
        }if (!validatePOI()) {
            return;
        }
        // validatePOI has already ensured the POI text is not empty, so this branch always runs
        // and dispatches on the spinner's current label.
        if (pop.getTrimmedEditText(etupdatePOI).length()>0) {
            String selection = updatePOI.getItemAtPosition(updatePOI.getSelectedItemPosition()).toString();
            // PAN needs both a valid format and a completed verification (panVerfied); Form 60
            // needs a successful webview result (form60submit).
            if (selection.equalsIgnoreCase("PAN Card")) {
                if (!validatePAN()) {
                    return;
                }
                if (!validatePanVerfied()) {
                    return;
                }
            } else if (selection.equalsIgnoreCase("Form 60")) {
                if (!validateForm60()) {
                    return;
                }
            }
        }
        // Email is optional: validateEmail accepts an empty field and rejects only a malformed
        // address.
        if (!validateEmail()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        if (!comparePassword()) {
            return;
        }
        if (!validateDOB()) {
            return;
        }
        // validateAge sets no field error, so the age restriction is reported here in a dialog.
        if (!validateAge()) {
            pop.showMessageDialog(RegistrationKYCFullActivity.this,
                    getAppropriateLangText("oops"),
                    getAppropriateLangText("ageRestriction"));
            return;
        }
        if(!genderChecked()){
            return;
        }
        if (!validateDistrict()) {
            return;
        }
        if (!validateState()) {
            return;
        }
        if (!validatePincode()) {
            return;
        }
        // In bank mode each validator accepts an empty input, so bank details are optional; when
        // they are given, the typed values are copied into the public fields and the
        // wallet-transfer fields are blanked.
        if(isIFSCSelected) {
            if (!validateName()) {
                return;
            }
            if (!validateBanks()) {
                return;
            }
            if (!validateBankAccNum()) {
                return;
            }
            if (!validateIFSC()) {
                return;
            }
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = editTextAccountNumber.getText().toString();
            IFSCCode = editTextIFSC.getText().toString();
            Rec_Mobile_Num = "";
            Rec_MMID = "";
            ReceiverBankAddress=editTextBankList.getText().toString();
        }else if (!isIFSCSelected){
            if (!validateName()) {
                return;
            }
            if (!validateMobileTwallet()) {
                return;
            }
            if(etMMIDMobileNum.getText().toString().equalsIgnoreCase(gv.getMobileNumber())){
                input_layout_MMIDMobileNum.setError(getAppropriateLangText("walletMobile_mismatch_user"));
                return;
            }
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = "";
            ReceiverBankAddress = "";
            IFSCCode = "";
            Rec_Mobile_Num = etMMIDMobileNum.getText().toString();
            ReceiverBankAddress="";
            String mobile = pop.getTrimmedEditText(mobileNumberEditText);
            if (Rec_Mobile_Num.equalsIgnoreCase(mobile)) {
                input_layout_MMIDMobileNum.setError(getAppropriateLangText("walletMobile_mismatch_user"));
                etMMIDMobileNum.requestFocus();
                return;
            }else{
                input_layout_MMIDMobileNum.setErrorEnabled(false);
            }
            if (Rec_Mobile_Num.equalsIgnoreCase(gv.getMobileNumber())) {
                input_layout_MMIDMobileNum.setError(getAppropriateLangText("walletMobile_mismatch_same"));
                etMMIDMobileNum.requestFocus();
                return;
            }else{
                input_layout_MMIDMobileNum.setErrorEnabled(false);
            }
        }

        try {
            pop.getTrimmedEditText(mobileNumberEditText);
            pop.getTrimmedEditText(password);
            String Name = pop.getTrimmedEditText(Poiname);

            String Date_of_Birth = pop.getTrimmedEditText(Poidob);
            // Gender comes from whichever radio is checked, falling back to the raw KYC value;
            // genderChecked has already required one radio.
            String gender = radioButtonMale.isChecked() ? "M" : (radioButtonFemale.isChecked() ? "F" : kycData.getPoigender());
            String regmail = pop.getTrimmedEditText(regEmail);

            String Street = pop.getTrimmedEditText(Poalm);
            String doorNumber = pop.getTrimmedEditText(Poahouse);
            // The locality comes from kycData, and the literal text street is sent when it is
            // empty.
            String Locality = kycData.getPoaloc(); // locality same as street
            if(kycData.getPoaloc().equalsIgnoreCase("")){
                Locality="street";
            }
            String Village = pop.getTrimmedEditText(Poavtc);
            // Subdistrict text travels as District and district text as Mandal;
            // Wallet_Registration then writes them into the Locality and District elements
            // respectively.
            String District = pop.getTrimmedEditText(Poasubdist);
            String Mandal = pop.getTrimmedEditText(Poadist);
            String State = pop.getTrimmedEditText(Poastate);
            String RD_Pincode = pop.getTrimmedEditText(Poapc);

            String Aadharnumber = kycData.getUID();
            String POI = "";

            String spinnervalue = updatePOI.getItemAtPosition(updatePOI.getSelectedItemPosition()).toString();

            // Maps the spinner label to the POIType sent to the server; the placeholder or any
            // other label sends an empty type.
            if (spinnervalue.equalsIgnoreCase("Select POI")) {
                POI = "";
            } else if (spinnervalue.equalsIgnoreCase("PAN card")) {
                POI = "PAN card";
            } else if (spinnervalue.equalsIgnoreCase("Form 60")) {
                POI = "Form 60";
            }

            String spinnernotselected="";
            // The POI text, a PAN or a Form 60 reference, is passed twice, as both pancarnumber
            // and poidocument.
            if (pop.getTrimmedEditText(etupdatePOI)!=null){
                spinnernotselected = pop.getTrimmedEditText(etupdatePOI);
            }
           String Registeredmobileno="";
            // The virtual number replaces the typed mobile when verification was skipped, since
            // the mobile field is hidden on that path.
            if (skippedMobileVerfication){
                 Registeredmobileno = VirtualMobileNumber;
            }else{
                 Registeredmobileno = pop.getTrimmedEditText(mobileNumberEditText);
            }

            String sessionId = gv.getSessionToken();

            String passsword = pop.getTrimmedEditText(password);
            String POAtype = kycData.getPoaloc();

            String RegisteredbyMobile = gv.getMobileNumber();

            pop.hideKeyboard(RegistrationKYCFullActivity.this, v);

            // All 33 arguments are Strings passed by position, so their order must match
            // Wallet_Registration's signature exactly; a swap still compiles. The Aadhaar number
            // goes both as AADHAAR and as the proof-of-address value, with AADHAAR as its type.
            Wallet_Registration(passsword, Registeredmobileno, sessionId, Name,
                    Date_of_Birth, gender, regmail, Street, doorNumber, Locality, District, Mandal,
                    "1", POAtype, State, RD_Pincode, Aadharnumber, spinnernotselected, spinnernotselected, POI,
                    Aadharnumber, "AADHAAR", Village, "3", "1", "1",
                    BeneficiaryName, ReceiverBankAddress, AccountNumber, IFSCCode, Rec_Mobile_Num,
                    RegisteredbyMobile, CenterID);


        } catch (Exception e) {
            // Failures while collecting values are only printed; the user sees no message and no
            // request is sent.
            e.printStackTrace();
        }
    }
    //Submission Ends Here.
    //OTP Generation here.
    public void sendOTP(View view) {

        // A visible countdown means a resend: the timer is hidden and cancelled so smsSuccess can
        // show and restart it after the new OTP is sent.
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            countDownTimer.cancel();
        }

        if (!validateMobile()) {
            return;
        }
        // Clearing the PIN fires its watcher, which runs verifyOTP and sets the invalid-OTP error
        // on the empty text; smsSuccess clears that error once the OTP is sent.
        txtPinEntry.setText("");

        String mobile = pop.getTrimmedEditText(mobileNumberEditText);

        pop.hideKeyboard(RegistrationKYCFullActivity.this, view);
        OTP_Generation(mobile, kycData.getAADHAAR());

    }

    /**
     * Counts down 70 seconds in one-second ticks; onTick shows mm:ss, so 65000 ms gives 1 minute
     * and 65 - 60 = 5 seconds, shown as 01:05. Calling start() in the initializer sets it running
     * when the activity is constructed; smsSuccess restarts it and onFinish re-enables resending.
     */
    CountDownTimer countDownTimer = new CountDownTimer(70000, 1000) {

        public void onTick(long millisUntilFinished) {
            mob_otp_countdown_text.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }

        public void onFinish() {
            mob_otp_countdown_text.setText("");
            mob_otp_countdown_text.setEnabled(true);
            mob_otp_resend_otp_text.setEnabled(true);
        }

    }.start();
    @Override
    public int getView() {
        return R.layout.activity_registration_kyc_full;
    }

    @Override
    public void activityLoaded() {
        //Initial UI Setup
        setInitialUI();
        createGetCustomerDetailsRequest();
        etupdatePOI.addTextChangedListener(new RegistrationKYCFullActivity.MyTextWatcher(etupdatePOI));
        mobileNumberEditText.addTextChangedListener(new RegistrationKYCFullActivity.MyTextWatcher(mobileNumberEditText));

        // Verify first checks the mobile's login status; an OTP is sent only when that check does
        // not report an existing user.
        buttonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = pop.getTrimmedEditText(mobileNumberEditText);
                Get_UserLogin_Status(mobile, v);
            }
        });

        panverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyPan(v);
            }
        });

        fillform60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Form 60 webview opens only after mobilePassed is set by OTP validation or by
                // a virtual number.
                if (!validatemobile()) {
                    return;
                }
                Intent i = new Intent(RegistrationKYCFullActivity.this, Form60webviewActivity.class);
                i.putExtra("isREGKYCFull", true);
                startActivityForResult(i, FORM_60_STATUS_CODE);
            }
        });

        // Every PIN change calls verifyOTP, but only a complete six-digit entry passes validateOTP
        // and reaches OTP_Verify.
        txtPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                verifyOTP(txtPinEntry);
            }
        });


        mob_otp_resend_otp_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOTP(view);
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitToRegister(v);
            }
        });

        Poidob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the picker, with fromOrTo set to 0; the chosen date comes
                // back through populateSetDate. Returning true consumes every touch, so the
                // keyboard never opens for this field.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Bundle bundle = new Bundle();
                    AdultDatePickerFragment datePickerFragment = new AdultDatePickerFragment();
                    String bundleString = "0";
                    bundle.putString("fromOrTo", bundleString);
                    AdultDatePickerFragment date = new AdultDatePickerFragment();
                    date.setArguments(bundle);
                    date.show(getSupportFragmentManager(), "DatePicker");
                }

                return true;
            }
        });

        // One MyTextWatcher per field clears that field's error as the user edits; the IFSC and
        // bank-list watchers match no case in its switch and do nothing.
        editTextBeneficiaryName.addTextChangedListener(new RegistrationKYCFullActivity.MyTextWatcher(editTextBeneficiaryName));
        editTextAccountNumber.addTextChangedListener(new RegistrationKYCFullActivity.MyTextWatcher(editTextAccountNumber));
        editTextIFSC.addTextChangedListener(new RegistrationKYCFullActivity.MyTextWatcher(editTextIFSC));
        editTextBankList.addTextChangedListener(new RegistrationKYCFullActivity.MyTextWatcher(editTextBankList));
        etPtoABankAccNoConf.addTextChangedListener(new RegistrationKYCFullActivity.MyTextWatcher(etPtoABankAccNoConf));
        etMMIDMobileNum.addTextChangedListener(new RegistrationKYCFullActivity.MyTextWatcher(etMMIDMobileNum));
        etMMIDMobileNumConf.addTextChangedListener(new RegistrationKYCFullActivity.MyTextWatcher(etMMIDMobileNumConf));

        editTextBankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_layout_BankList.setErrorEnabled(false);
                btnSelectBankList(view);
            }
        });

        try {
            // The IFSC input is upper-cased and capped at 11 characters, the length validateIFSC's
            // pattern requires.
            editTextIFSC.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(11) });
        }catch(Exception e) {
        }

        radioGroupBen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                selectMode(i);
            }
        });

        buttonSkipVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping verification asks the server for a virtual mobile number tied to the
                // customer's Aadhaar number.
                createCreateVirtualMobileNumberReqAndSendToSwitch(kycData.getAADHAAR());
            }
        });

    }

    /**
     * Sets the IMPSBankIFSCList bank-list type on gv, hides the keyboard and launches the screen
     * registered under code 79.
     */
    public void btnSelectBankList(View v) {
        ActivityLauncher activityLauncher = new ActivityLauncher();
        gv.setBankListType("IMPSBankIFSCList");
        pop.hideKeyboard(RegistrationKYCFullActivity.this, v);
        activityLauncher.launch(79, RegistrationKYCFullActivity.this);
    }

    /**
     * A shared watcher that dispatches on the id of the view it was built with; most fields just
     * clear their layout error once edited.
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
                case R.id.etupdatePOI:
                    if (etupdatePOI.length() > 0) {
                        input_layout_updatePOI.setErrorEnabled(false);
                        String selection = updatePOI.getItemAtPosition(updatePOI.getSelectedItemPosition()).toString();
                        if (selection.equalsIgnoreCase("PAN Card")) {
                            // A PAN input that reaches exactly 10 characters starts verifyPan at
                            // once; any other length hides the verify button and shows the
                            // invalid-PAN error. For example, typing the tenth character of
                            // ABCPE1234F launches verification without a button press.
                            if (etupdatePOI.length() == 10) {
                                panverify.setVisibility(View.VISIBLE);
                                verifyPan(etupdatePOI);
                            } else {
                                panverify.setVisibility(View.GONE);
                                input_layout_updatePOI.setError(getAppropriateLangText("invalidPanCard"));
                                input_layout_updatePOI.requestFocus();
                            }
                        } else if (selection.equalsIgnoreCase("Form 60")) {
                            fillform60.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.mobile:
                    // An emptied mobile field shows the error immediately, while any non-empty
                    // text clears it; the full format is checked later by validateMobile.
                    if (mobileNumberEditText.length() > 0) {
                        input_layout_mobile.setErrorEnabled(false);
                    } else  {
                        input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
                        input_layout_mobile.requestFocus();
                    }
                    break;
                case R.id.etBeneficiaryName:
                    input_layout_BeneficiaryName.setErrorEnabled(false);
                    break;

                case R.id.etPtoABankAccNo:
                    input_layout_PtoABankAccNo.setErrorEnabled(false);
                    break;

                case R.id.etPtoABankAccNoConf:
                    il_PtoABankAccNoConf.setErrorEnabled(false);
                    break;

                case R.id.etMMIDMobileNum:
                    input_layout_MMIDMobileNum.setErrorEnabled(false);
                    break;
                case R.id.etMMIDMobileNumConf:
                    il_MMIDMobileNumConf.setErrorEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }

    //Verify Regarding Mobile Function
    public void Get_UserLogin_Status(String mobileNumber, final View view) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_UserLogin_Status");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNumberTag = doc.createElement("Mobile_num");
        mobileNumberTag.appendChild(doc.createTextNode(mobileNumber));
        TA.appendChild(mobileNumberTag);

        String normalXMLString = formNormalRequest(doc);
        String finalXMLRequestString = formFinalRequest(normalXMLString);

        ApiRequest apiRequest = new ApiRequest(finalXMLRequestString, normalXMLString, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalXMLResponseString, String normalXMLResponseString, int FLAG) {
                try {
                    // The final response is parsed as JSON before the length checks, so a non-JSON
                    // reply throws and neither branch runs.
                    JSONObject firstObject = new JSONObject(finalXMLResponseString);
                    if (normalXMLResponseString.length() == 4) {
                        pop.showMessageDialog(RegistrationKYCFullActivity.this,getAppropriateLangText("oops"),getAppropriateLangText("userAlreadyRegistered"));
                    } else if (normalXMLResponseString.length() > 4) {
                        sendOTP(view);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //OTP
    public void OTP_Generation(String mobileNumber, String AADHAARnumber) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "MobileOTPGeneration");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNumberTag = doc.createElement("Mobile_num");
        mobileNumberTag.appendChild(doc.createTextNode(mobileNumber));
        TA.appendChild(mobileNumberTag);

        Element purpose = doc.createElement("Purpose");
        purpose.appendChild(doc.createTextNode("TWallet Registration"));
        TA.appendChild(purpose);

        Element aadhaarNum = doc.createElement("AadhaarNumber");
        aadhaarNum.appendChild(doc.createTextNode(AADHAARnumber));
        TA.appendChild(aadhaarNum);

        String normalXMLString = formNormalRequest(doc);
        String finalXMLRequestString = formFinalRequest(normalXMLString);

        ApiRequest apiRequest = new ApiRequest(finalXMLRequestString, normalXMLString, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalXMLResponseString, String normalXMLResponseString, int FLAG) {
                try {
                    JSONObject firstObject = new JSONObject(finalXMLResponseString);
                    if (normalXMLResponseString.length() == 4) {
                        smsSuccess();
                    } else if (normalXMLResponseString.length() > 4) {
                        // On failure the verify button is re-enabled so the user can retry, and
                        // the server's Message text is shown.
                        buttonVerify.setEnabled(true);
                        String msg = firstObject.getString("Message");
                        pop.showMessageDialog(RegistrationKYCFullActivity.this,getAppropriateLangText("oops"),msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Acts only while the timer layout is hidden, so a repeated success during a running countdown
     * changes nothing. It locks the mobile field, hides the skip path and disables resending until
     * the countdown's onFinish.
     */
    public void smsSuccess() {

        if (timerLayout.getVisibility() == View.GONE) {

            mobileNumberEditText.setEnabled(false);
            buttonSkipVerify.setVisibility(View.GONE);
            noteForNoPhoneUsers.setVisibility(View.GONE);
            buttonVerify.setText("OTP Sent");
            buttonVerify.setEnabled(false);

            Toast.makeText(this, pop.getLocalizedString("dop_otp_reg_text", RegistrationKYCFullActivity.this), Toast.LENGTH_SHORT).show();
            timerLayout.setVisibility(View.VISIBLE);
            input_layout_mob_otp.setErrorEnabled(false);
            mob_otp_countdown_text.setEnabled(false);
            mob_otp_resend_otp_text.setEnabled(false);
            countDownTimer.start();
        }
    }

    /**
     * The OTP is stored through gv.setOtp before OTP_Verify runs, because OTP_Verify reads it back
     * from gv.getOtp() when building the request.
     */
    public void verifyOTP(View view) {
        if (!validateOTP()) {
            return;
        }
        String mobileNumberAsStr = pop.getTrimmedEditText(mobileNumberEditText);
        String txtPinEntryGV = txtPinEntry.getText().toString();
        gv.setOtp(txtPinEntryGV);

        pop.hideKeyboard(RegistrationKYCFullActivity.this, view);
        OTP_Verify(mobileNumberAsStr);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home item goes through the same cancel confirmation as the back key; true is
        // returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back does not call super, so leaving the screen depends on the confirm dialog raised with
     * code 1235.
     */
    @Override
    public void onBackPressed() {
        pop.showConfirmDialog(RegistrationKYCFullActivity.this,
                pop.getLocalizedString("stringCancelRegistartion",
                        RegistrationKYCFullActivity.this), 1235);
    }


    /**
     * Sends MobileOTPValidation with the OTP read from gv; a four-character normal response
     * records the mobile through gv, sets mobilePassed and calls OTPverifiedSuccess.
     */
    public void OTP_Verify(String mobile_num) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "MobileOTPValidation");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNumberTag = doc.createElement("Mobile_num");
        mobileNumberTag.appendChild(doc.createTextNode(mobile_num));
        TA.appendChild(mobileNumberTag);

        Element sessionIdTag = doc.createElement("Session_Id");
        sessionIdTag.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdTag);

        Element OTP = doc.createElement("OTP");
        OTP.appendChild(doc.createTextNode(gv.getOtp()));
        TA.appendChild(OTP);

        String normalXMLString = formNormalRequest(doc);
        String finalXMLRequestString = formFinalRequest(normalXMLString);

        ApiRequest apiRequest = new ApiRequest(finalXMLRequestString, normalXMLString, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalXMLResponseString, String normalXMLResponseString, int FLAG) {
                try {

                    JSONObject firstObject = new JSONObject(finalXMLResponseString);

                    if (normalXMLResponseString.length() == 4) {
                        gv.setRegisteredMobile(mobile_num);
                        mobilePassed = true;
                        OTPverifiedSuccess();
                    } else if (normalXMLResponseString.length() > 4) {
                        String msg = firstObject.getString("Message");
                        pop.showMessageDialog(RegistrationKYCFullActivity.this,getAppropriateLangText("oops"),msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only while the OTP timer layout is visible; if it is hidden when validation succeeds,
     * mobilePassed is set but mobileVerfied stays false and the details section stays hidden.
     */
    public void OTPverifiedSuccess() {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            mob_otp_countdown_text.setEnabled(false);
            mob_otp_resend_otp_text.setEnabled(false);
            countDownTimer.cancel();
            buttonVerify.setText("VERIFIED");
            buttonVerify.setEnabled(false);
            mobileNumberEditText.setEnabled(false);
            mobileVerfied = true;
            modifyUIAfterMobileVerfication();
        }
    }

    //Registering User After All Verfications Here.
    public void Wallet_Registration(String pass, String mobile_number, String sess_id, String Name,
                                    String Date_of_Birth, String gender, String regmail, String Street,
                                    String doorNumber, String Locality, String District, String Mandal,
                                    String POA, String POAtype, String State, String RD_Pincode,
                                    String Aadharnumber, String pancarnumber, String poidocument, String POI,
                                    String RD_Name, String proofOfAddressType, String Village,
                                    String RegistrationType, String userType, String m_agent, String BeneficiaryName,
                                    String ReceiverBankAddress, String AccountNumber, String IFSCCode,
                                    String Rec_Mobile_Num, String RegisteredbyMobile, String CenterID) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Wallet_Registration");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobile_numberTag = doc.createElement("Mobile_num");
        mobile_numberTag.appendChild(doc.createTextNode(mobile_number));
        TA.appendChild(mobile_numberTag);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element password = doc.createElement("Password");
        password.appendChild(doc.createTextNode(pass));
        TA.appendChild(password);

        Element name = doc.createElement("Name");
        name.appendChild(doc.createTextNode(Name));
        TA.appendChild(name);

        Element DOB = doc.createElement("DOB");
        DOB.appendChild(doc.createTextNode(Date_of_Birth));
        TA.appendChild(DOB);

        Element gender1 = doc.createElement("Gender");
        gender1.appendChild(doc.createTextNode(gender));
        TA.appendChild(gender1);

        Element EmailID = doc.createElement("Email_Id");
        EmailID.appendChild(doc.createTextNode(regmail));
        TA.appendChild(EmailID);

        Element address = doc.createElement("Address");
        address.appendChild(doc.createTextNode(Street));
        TA.appendChild(address);

        Element DooreNumber = doc.createElement("DooreNumber");
        DooreNumber.appendChild(doc.createTextNode(doorNumber));
        TA.appendChild(DooreNumber);

        Element street = doc.createElement("street");
        street.appendChild(doc.createTextNode(Locality));
        TA.appendChild(street);


        Element area = doc.createElement("area");
        area.appendChild(doc.createTextNode(POAtype));
        TA.appendChild(area);

        Element locality = doc.createElement("Locality");
        locality.appendChild(doc.createTextNode(District));
        TA.appendChild(locality);

        Element village = doc.createElement("Village");
        village.appendChild(doc.createTextNode(Village));
        TA.appendChild(village);

        Element district = doc.createElement("District");
        district.appendChild(doc.createTextNode(Mandal));
        TA.appendChild(district);

        Element state = doc.createElement("State");
        state.appendChild(doc.createTextNode(State));
        TA.appendChild(state);

        Element pincode = doc.createElement("Pincode");
        pincode.appendChild(doc.createTextNode(RD_Pincode));
        TA.appendChild(pincode);

        // Photo is always sent as the fixed text Not In Use, and Platform as 2.
        Element photo = doc.createElement("Photo");
        photo.appendChild(doc.createTextNode("Not In Use"));
        TA.appendChild(photo);

        Element AADHAAR = doc.createElement("AADHAAR");
        AADHAAR.appendChild(doc.createTextNode(Aadharnumber));
        TA.appendChild(AADHAAR);

        Element PanCard = doc.createElement("PanCard");
        PanCard.appendChild(doc.createTextNode(pancarnumber));
        TA.appendChild(PanCard);

        Element Registeredby = doc.createElement("RegisteredbyMobile");
        Registeredby.appendChild(doc.createTextNode(RegisteredbyMobile));
        TA.appendChild(Registeredby);

        Element regist = doc.createElement("Registration_Type");
        regist.appendChild(doc.createTextNode(RegistrationType));
        TA.appendChild(regist);

        Element platform = doc.createElement("Platform");
        platform.appendChild(doc.createTextNode("2"));
        TA.appendChild(platform);

        Element poi = doc.createElement("POIType");
        poi.appendChild(doc.createTextNode(POI));
        TA.appendChild(poi);

        Element poiname = doc.createElement("POI");
        poiname.appendChild(doc.createTextNode(poidocument));
        TA.appendChild(poiname);

        Element poa = doc.createElement("POAType");
        poa.appendChild(doc.createTextNode(proofOfAddressType));
        TA.appendChild(poa);

        Element poaname = doc.createElement("POA");
        poaname.appendChild(doc.createTextNode(RD_Name));
        TA.appendChild(poaname);

        Element strdate = doc.createElement("Date");
        strdate.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(strdate);

        Element BeneficiaryNam = doc.createElement("BeneficiaryName");
        BeneficiaryNam.appendChild(doc.createTextNode(BeneficiaryName));
        TA.appendChild(BeneficiaryNam);

        Element ReceiverBankAddres = doc.createElement("ReceiverBankAddress");
        ReceiverBankAddres.appendChild(doc.createTextNode(ReceiverBankAddress));
        TA.appendChild(ReceiverBankAddres);

        Element AccountNumbe = doc.createElement("AccountNumber");
        AccountNumbe.appendChild(doc.createTextNode(AccountNumber));
        TA.appendChild(AccountNumbe);

        Element IFSCCod = doc.createElement("IFSCCode");
        IFSCCod.appendChild(doc.createTextNode(IFSCCode));
        TA.appendChild(IFSCCod);

        Element Rec_Mobile_Nu = doc.createElement("Rec_Mobile_Num");
        Rec_Mobile_Nu.appendChild(doc.createTextNode(Rec_Mobile_Num));
        TA.appendChild(Rec_Mobile_Nu);

        Element CenterID1 = doc.createElement("CenterID");
        CenterID1.appendChild(doc.createTextNode(CenterID));
        TA.appendChild(CenterID1);

        String normalXMLString = formNormalRequest(doc);
        String finalXMLRequestString = formFinalRequest(normalXMLString);

        ApiRequest apiRequest = new ApiRequest(finalXMLRequestString, normalXMLString, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalXMLResponseString, String normalXMLResponseString, int FLAG) {
                try {
                    JSONObject firstObject = new JSONObject(finalXMLResponseString);
                    // A four-character normal response is the success case; anything longer
                    // carries a Message that is shown as it arrives.
                    if (normalXMLResponseString.length() == 4) {
                        walletRegistrationSuccessfull();
                    } else if (normalXMLResponseString.length() > 4) {
                        String msg = firstObject.getString("Message");
                        pop.showMessageDialog(RegistrationKYCFullActivity.this,
                                getAppropriateLangText("oops"), msg);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a dialog that navigates to MainActiv, plus a long toast with the same localized text.
     */
    public void walletRegistrationSuccessfull() {
        pop.showDialogAndNavigate(this, getAppropriateLangText("userRegisteredToFullKyc"),
                "", MainActiv.class, false);
        Toast.makeText(this, getAppropriateLangText("userRegisteredToFullKyc"), Toast.LENGTH_LONG).show();

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("activity_titlefull_kyc");
    }

    //Validations Start Here.
    public boolean genderChecked(){
        // Unlike the other validators, this reports through a hard-coded English toast rather than
        // a layout error.
        if (!radioButtonFemale.isChecked() && !radioButtonMale.isChecked()) {
            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;

        }
        return true;
    }

    /**
     * Lower-case variant used only by the Form 60 button: it checks the mobilePassed flag, not the
     * number's format.
     */
    private boolean validatemobile() {
        if (!mobilePassed) {
            input_layout_mobile.setError(getAppropriateLangText("verifymobileNumber"));
            mobileNumberEditText.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tracks the radio group's checked id; any id other than the two mode radios leaves the mode
     * unchanged.
     */
    public void selectMode(int i) {
        switch (i) {

            case R.id.radioIFSC:
                isIFSCSelected = true;
                showIFSCLayout();
                break;
            case R.id.radioMMID:
                isIFSCSelected = false;
                showMMIDLayout();
                break;
            default:
                break;
        }
    }
    /**
     * Switching to wallet mode hides the bank-account layout and clears the bank fields, including
     * the beneficiary name shared by both modes.
     */
    public void showMMIDLayout() {
        llptoa.setVisibility(View.GONE);
        llptop.setVisibility(View.VISIBLE);
        clearIFSCFields();
    }
    /**
     * Switching to bank mode clears the wallet mobile fields and also the name, bank list and
     * IFSC, so nothing typed earlier carries over.
     */
    public void showIFSCLayout() {
        llptoa.setVisibility(View.VISIBLE);
        llptop.setVisibility(View.GONE);
        clearMMIDFields();
    }
    private void clearIFSCFields() {
        editTextIFSC.setText("");
        editTextAccountNumber.setText("");
        etPtoABankAccNoConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");
    }
    private void clearMMIDFields() {
        etMMIDMobileNum.setText("");
        etMMIDMobileNumConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");
        editTextIFSC.setText("");
    }

    private boolean validateDOB(){

        // Only emptiness is checked here; validateAge checks the value's format and age
        // afterwards.
        if (pop.getTrimmedEditText(Poidob).isEmpty()) {
            input_layout_dateofbirth.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poidob.requestFocus();
            return false;
        } else {
            input_layout_dateofbirth.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * An empty beneficiary name passes; otherwise any character that is neither a letter nor a
     * space fails, so A1 is rejected because of the digit.
     */
    private boolean validateName(){
        if (pop.getTrimmedEditText(editTextBeneficiaryName).isEmpty()) {
            return true;
        }
        if(getStringOfLettersOnly(pop.getTrimmedEditText(editTextBeneficiaryName))){
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            editTextBeneficiaryName.requestFocus();
            return false;
        }else{
            input_layout_BeneficiaryName.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * An empty bank name passes; a typed name must equal, ignoring case, one of the bank names in
     * SPhashMap, so any name fails while the map is still empty.
     */
    private boolean validateBanks(){
        String bankName=pop.getTrimmedEditText(editTextBankList);
        if (pop.getTrimmedEditText(editTextBankList).isEmpty()) {
            return true;
        }
        boolean bankFound;
        bankFound=false;
        for(Map.Entry<String, String> entry : SPhashMap.entrySet()){
            if(bankName.equalsIgnoreCase(entry.getValue())){
                bankFound=true;
            }
        }
        if (!bankFound) {
            input_layout_BankList.setError(getAppropriateLangText("plCorrectBankName"));
            editTextBankList.requestFocus();
            return false;
        }else{
            input_layout_BankList.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Both fields empty passes; otherwise both must be non-empty and identical. For example 123
     * with an empty confirmation fails on the confirmation field.
     */
    private boolean validateBankAccNum(){
        String strAccNumIn=pop.getTrimmedEditText(editTextAccountNumber);
        String strCheckAccNumIn=pop.getTrimmedEditText(etPtoABankAccNoConf);
        if (strAccNumIn.isEmpty() && strCheckAccNumIn.isEmpty() ){
            return true;
        }
        if (!isAccNumValid(strAccNumIn)) {
            input_layout_PtoABankAccNo.setError(getAppropriateLangText("enterValidAccNo"));
            editTextAccountNumber.requestFocus();
            return false;
        } else if (!isAccNumValid(strCheckAccNumIn)) {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("conf_bank_account_number"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        }
        if (!strAccNumIn.equals(strCheckAccNumIn)) {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("acc_num_mismatch"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        } else {
            input_layout_PtoABankAccNo.setErrorEnabled(false);
            il_PtoABankAccNoConf.setErrorEnabled(false);
            return true;
        }
    }
    // checking the validity of the bank account number
    private boolean isAccNumValid(String strAccNum) {
        if(strAccNum.isEmpty()) {
            return false;
        }
        if(strAccNum.length() < 1)
            return false;
        else
            return true;
    }

    private boolean validateIFSC(){

        String strIFS=pop.getTrimmedEditText(editTextIFSC);
        if (strIFS.isEmpty()) {
            return true;
        }
        // The bank prefix is the first four characters of matchIfsc, or an empty string when fewer
        // than four exist, and every IFSC starts with the empty string.
        String bankIFSC= matchIfsc.length() >= 4 ? matchIfsc.substring(0, 4) : "";
        // Requires 11 characters: four from the class [a-z|A-Z], a literal 0, then six letters or
        // digits, plus the bank prefix. With matchIfsc ABCD0123456, ABCD0999999 passes and
        // WXYZ0999999 fails on the prefix.
        if (!strIFS.matches("[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$") || !strIFS.startsWith(bankIFSC)) {
            input_layout_PtoAIFSC.setError(getAppropriateLangText("enterValidIFSCNo"));
            editTextIFSC.requestFocus();
            return false;
        } else {
            input_layout_PtoAIFSC.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * Both wallet mobile fields empty passes; otherwise each must be 10 digits starting with 6, 7,
     * 8 or 9, and the two must be equal.
     */
    private boolean validateMobileTwallet(){
        String mobileNumber =pop.getTrimmedEditText(etMMIDMobileNum);
        String mobileNumberConf =pop.getTrimmedEditText(etMMIDMobileNumConf);
        if (mobileNumber.isEmpty() && mobileNumberConf.isEmpty()){
            return true;
        }
        if (mobileNumber.length() != 10) {
            input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
            etMMIDMobileNum.requestFocus();
            return false;
        } else {
            if (!mobileNumber.matches("^[6789]\\d{9}$")) {
                input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
                etMMIDMobileNum.requestFocus();
                return false;
            } else {
                input_layout_MMIDMobileNum.setErrorEnabled(false);
            }
            if (mobileNumberConf.length() != 10) {
                il_MMIDMobileNumConf.setError(getAppropriateLangText("confmobileNumber"));
                etMMIDMobileNumConf.requestFocus();
                return false;
            } else {
                if (!mobileNumberConf.matches("^[6789]\\d{9}$")) {
                    il_MMIDMobileNumConf.setError(getAppropriateLangText("valid_mobile_text"));
                    etMMIDMobileNumConf.requestFocus();
                    return false;
                } else {
                    if(!mobileNumber.equals(mobileNumberConf)){
                        il_MMIDMobileNumConf.setError(getAppropriateLangText("mobileNumbermismatch"));
                        etMMIDMobileNumConf.requestFocus();
                        return false;
                    }
                }
            }
        }
        return true;
    }
    /**
     * Returns true when it finds a character that is neither a letter nor a space, so callers
     * treat true as invalid; an empty string returns false.
     */
    private boolean getStringOfLettersOnly(String str1) {
        for (int i = 0; i < str1.length(); i++)
            if (!Character.isLetter(str1.charAt(i))
                    && !Character.isSpaceChar(str1.charAt(i)))
                return true;

        return false;
    }
    /**
     * After a format check the PAN is stored through gv.setPanNumber and the screen registered
     * under code 920 is launched.
     */
    public void verifyPan(View view) {
        if (!validatePAN()) {
            return;
        } else {
            String panCard = etupdatePOI.getText().toString();
            gv.setPanNumber(panCard);
            ActivityLauncher activityLauncher = new ActivityLauncher();
            pop.hideKeyboard(RegistrationKYCFullActivity.this, view);
            activityLauncher.launch(920, RegistrationKYCFullActivity.this);
        }
    }

    private boolean validatePAN() {
        String panCard = etupdatePOI.getText().toString();
        if (!panCard.isEmpty()) {
            // Ten characters: three capitals, a P, a capital, four digits and a capital, so
            // ABCPE1234F passes and ABCDE1234F fails on the fourth character. Empty text passes
            // here because validatePOI reports emptiness.
            if (!panCard.matches("[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}")) {
                input_layout_updatePOI.setError(getAppropriateLangText("invalidPanCard"));
                etupdatePOI.requestFocus();
                return false;
            } else {
                input_layout_updatePOI.setErrorEnabled(false);
            }
        }
        return true;
    }
    private boolean validatePOI() {
        if (pop.getTrimmedEditText(etupdatePOI).isEmpty()) {
            input_layout_updatePOI.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etupdatePOI.requestFocus();
            return false;
        } else {
            input_layout_updatePOI.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePOISpinner() {
        // Position 0 is the placeholder; the red message is written straight into the spinner's
        // selected view, which is cast to TextView.
        if (updatePOI.getSelectedItemPosition() == 0) {
            TextView textView = (TextView) updatePOI.getSelectedView();
            textView.setText(getAppropriateLangText("stringSelectPOI"));
            textView.setTextColor(Color.RED);
            Toast.makeText(this, getAppropriateLangText("stringSelectPOI"), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * These three checks read only flags set by earlier asynchronous steps and never re-run the
     * verification.
     */
    private boolean validateMobileVerfied() {
        if (!mobileVerfied) {
            input_layout_mobile.setError(getAppropriateLangText("verifymobileNumber"));
            mobileNumberEditText.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    private boolean validatePanVerfied() {
        if (!panVerfied) {
            input_layout_updatePOI.setError(getAppropriateLangText("verifyPanNumber"));
            etupdatePOI.requestFocus();
            return false;
        } else {
            return true;
        }
    }
    private boolean validateForm60() {
        if (!form60submit) {
            input_layout_updatePOI.setError(getAppropriateLangText("submitform60"));
            etupdatePOI.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    // Password and confirmation must be filled, at least 6 characters, password alphanumeric
    private boolean validatePassword() {
        // Each failure clears the other password layout's error so only one message shows;
        // pop.isStrongPassword is applied to the password only, and matching is left to
        // comparePassword.
        if (pop.getTrimmedEditText(password).length() == 0) {
            input_layout_Password.setError(getAppropriateLangText("enterPassword"));
            input_layout_Confirm_Password.setErrorEnabled(false);
            password.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(password).length() < 6) {
            input_layout_Password.setError(getAppropriateLangText("pwdToBe6DigitLong"));
            input_layout_Confirm_Password.setErrorEnabled(false);
            password.requestFocus();
            return false;
        } else if (!pop.isStrongPassword(pop.getTrimmedEditText(password))) {
            input_layout_Password.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
            input_layout_Confirm_Password.setErrorEnabled(false);
            password.requestFocus();
            return false;
        } else {
            input_layout_Password.setErrorEnabled(false);
        }
        if (pop.getTrimmedEditText(confirmPassword).length() == 0) {
            input_layout_Confirm_Password.setError(getAppropriateLangText("enterPassword"));
            input_layout_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(confirmPassword).length() < 6) {
            input_layout_Confirm_Password.setError(getAppropriateLangText("pwdToBe6DigitLong"));
            input_layout_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.requestFocus();
            return false;
        } else {
            input_layout_Confirm_Password.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateState() {

        // State and district are checked only for emptiness.
        if (pop.getTrimmedEditText(Poastate).isEmpty()) {
            input_layout_Poastate.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poastate.requestFocus();
            return false;
        } else {
            input_layout_Poastate.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateDistrict() {
        if (pop.getTrimmedEditText(Poadist).isEmpty()) {
            input_layout_Poadist.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poadist.requestFocus();
            return false;
        } else {
            input_layout_Poadist.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePincode() {

        // Only the length has a lower bound of six characters; 50001 fails, while longer or
        // non-digit input is not rejected here.
        if (pop.getTrimmedEditText(Poapc).isEmpty()) {
            input_layout_Poapc.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poapc.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(Poapc).length() < 6) {
            input_layout_Poapc.setError(getAppropriateLangText("stringPinCodeError"));
            Poapc.requestFocus();
            return false;
        } else {
            input_layout_Poapc.setErrorEnabled(false);
        }
        return true;
    }

    // Email validating
    private boolean validateEmail() {
        // An empty email returns true at once, so the field is optional; a non-empty value must
        // match Android's Patterns.EMAIL_ADDRESS.
        String emailV = pop.getTrimmedEditText(regEmail);
        if (emailV.length() == 0) {
            return true;
        } else if ((emailV.isEmpty() || !isValidEmail(emailV))) {
            input_layout_regEmail.setError(getAppropriateLangText("enterValidEmail"));
            regEmail.requestFocus();
            return false;
        } else {
            input_layout_regEmail.setErrorEnabled(false);
            return true;
        }
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // Comparing two passwords
    private boolean comparePassword() {
        // Both sides are trimmed before comparing, so leading or trailing spaces do not cause a
        // mismatch.
        if (pop.getTrimmedEditText(password).equals(pop.getTrimmedEditText(confirmPassword))) {
            input_layout_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.setErrorEnabled(false);
            return true;
        } else {
            input_layout_Confirm_Password.setError(getAppropriateLangText("pwdMismatch"));
            confirmPassword.requestFocus();
            return false;
        }
    }

    /**
     * Called back by the date picker through DateSetListener with a one-based month: the year is
     * shifted by 1900 and the month by one for the Date constructor, then shifted back for the
     * text. The text is day/month/year without zero padding, the form validateAge parses.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {

        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        mYear -= 1900;
        final Date dateobj = new Date(mYear, mMonth, mDay, 0, 0);

        year -= 1900;
        month -= 1;
        Date selectedDate = new Date(year, month, day, 0, 0);
        String dateofbirth = day + "/" + (month + 1) + "/" + (year + 1900);
        Poidob.setText(dateofbirth);
        gv.setDateOfBirth("" + day+"/"+(month+1)+"/"+(year+1900));
    }

    //Verify Here, Are you 14 Or Not.
    private boolean validateAge() {
        try {
            String bd =pop.getTrimmedEditText(Poidob);
            // Slashes become dashes so the dd-MM-yyyy parser accepts both picker text and KYC
            // text; single-digit days and months still parse.
            String mDate = bd.replace("/", "-"); //Birthdate
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date date = sdf.parse(mDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int mYear = cal.get(Calendar.YEAR);
            int mMonth = cal.get(Calendar.MONTH) + 1;
            int mDay = cal.get(Calendar.DAY_OF_MONTH);
            int age = 0;
            LocalDate dateOfBirth = new LocalDate(mYear, mMonth, mDay);
            LocalDate currentDate = new LocalDate();
            // Joda's yearsBetween counts only whole years, so the age reaches 14 only on the 14th
            // birthday.
            Years duration = Years.yearsBetween(dateOfBirth, currentDate);
            age = duration.getYears();
            if (age < 14) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //OTP VALIDATIONS
    private boolean validateOTP() {
        String otpno = txtPinEntry.getText().toString();

        if (otpno.length() < 0) {
            input_layout_mob_otp.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            txtPinEntry.requestFocus();
        } else if (!otpno.matches("[0-9]{6}")) {
            input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));
            txtPinEntry.requestFocus();
            return false;
        } else {
            input_layout_mob_otp.setErrorEnabled(false);
        }
        return true;
    }

    //Mobile Validations
    private boolean validateMobile() {

        String mobile = pop.getTrimmedEditText(mobileNumberEditText);
        // The length check uses the widget's untrimmed text while the pattern uses the trimmed
        // text; a valid number is 10 digits starting with 6, 7, 8 or 9.
        if (mobileNumberEditText.length() == 10) {
            if (!mobile.matches("^[6789]\\d{9}$")) {
                input_layout_mobile.setError(getAppropriateLangText("entermobileNumber"));
                mobileNumberEditText.requestFocus();
                return false;
            }
            input_layout_mobile.setErrorEnabled(false);
        } else {
            input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
            mobileNumberEditText.requestFocus();
            return false;
        }

        return true;
    }

    //After Verifying Mobile, Continuing to next menu
    private void modifyUIAfterMobileVerfication() {
        // Reveals the details section and submit button once the mobile is verified, and removes
        // the skip option.
        buttonSkipVerify.setVisibility(View.GONE);
        noteForNoPhoneUsers.setVisibility(View.GONE);
        llUserInfoAndUserBank.setVisibility(View.VISIBLE);
        buttonSubmit.setVisibility(View.VISIBLE);
    }

    private void setInitialUI(){
        llUserInfoAndUserBank.setVisibility(View.GONE);
        buttonSubmit.setVisibility(View.GONE);
    }

    /**
     * Requests Creat_VirtualMobileNumber for the Aadhaar number; on FLAG 0 the returned number
     * becomes the registered mobile and both mobilePassed and skippedMobileVerfication are set,
     * which lets submission bypass the OTP checks. A parse failure shows a generic try-later
     * dialog.
     */
    private void createCreateVirtualMobileNumberReqAndSendToSwitch(String aadharNo){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Creat_VirtualMobileNumber");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element aadharNoTag = doc.createElement("AADHAAR");
        aadharNoTag.appendChild(doc.createTextNode(aadharNo));
        TA.appendChild(aadharNoTag);

        Element platform = doc.createElement("Platform");
        platform.appendChild(doc.createTextNode("2"));
        TA.appendChild(platform);

        Element registereddate = doc.createElement("Date");
        registereddate.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(registereddate);

        String normalXMLString = formNormalRequest(doc);
        String finalXMLRequestString = formFinalRequest(normalXMLString);

        ApiRequest apiRequest = new ApiRequest(finalXMLRequestString, normalXMLString, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalXMLResponseString, String normalXMLResponseString, int FLAG) {
                try {
                    JSONObject json = new JSONObject(finalXMLResponseString);
                    String responseDescription = json.getString("Message");
                    if (FLAG == 0) {
                        VirtualMobileNumber=json.getString("VirtualMobileNumber");
                        gv.setRegisteredMobile(VirtualMobileNumber);
                        mobilePassed=true;
                        skippedMobileVerfication=true;
                        modifyUIAfterSkipVerificationAndGettingVirtualMobile();
                    }else{
                        pop.showMessageDialog(RegistrationKYCFullActivity.this, getAppropriateLangText("oops"), responseDescription);
                    }
                } catch (Exception ex) {
                    pop.showMessageDialog(RegistrationKYCFullActivity.this,
                            getAppropriateLangText("oops"),
                            getAppropriateLangText("checkagainaftersometime"));
                }
            }
        });
    }

    /**
     * The mobile input and its buttons are hidden because the virtual number replaces the typed
     * mobile at submission.
     */
    private void modifyUIAfterSkipVerificationAndGettingVirtualMobile() {
        llBtnSkipAndVerify.setVisibility(View.GONE);
        input_layout_mobile.setVisibility(View.GONE);
        noteForNoPhoneUsers.setText(getAppropriateLangText("registeringAsNoPhone"));
        llUserInfoAndUserBank.setVisibility(View.VISIBLE);
        buttonSubmit.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the gender field in step with the clicked radio; an unchecked event leaves the
     * previous value.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radioMale:
                if (checked)
                    gender = "M";
                break;
            case R.id.radioFemale:
                if (checked)
                    gender = "F";
                break;
        }
    }

    /**
     * Returns the first six consecutive digits, or null when none exist; a longer run gives its
     * first six, so 1234567 yields 123456.
     */
    public String extractOTP(String sms) {
        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(sms);
        if (matcher.find()) {
            sms = matcher.group(0);
        } else {
            return null;
        }
        return sms;
    }

    /**
     * Marks the PAN as verified and locks both the button and the PAN field, which satisfies
     * validatePanVerfied at submission.
     */
    public void fuzzySuccess(){
        panverify.setText("VERIFIED");
        panverify.setEnabled(false);
        etupdatePOI.setEnabled(false);
        panVerfied = true;
        fuzzy=true;
    }

    /**
     * Reads Name from the result JSON, leaving it empty if parsing fails, stores it through gv
     * with the KYC name and launches the screen registered under code 98.
     */
    public void panVerifiedSuccess(String result) {

        String name = "";

        try {

            JSONObject object = new JSONObject(result);
            name = object.getString("Name");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String Name1 = pop.getTrimmedEditText(Poiname);
        ActivityLauncher activityLauncher = new ActivityLauncher();

        gv.setAadhaarHolderName(Name1);
        gv.setPanHolderName(name);
        activityLauncher.launch(98, RegistrationKYCFullActivity.this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FORM_60_STATUS_CODE) {
            // A Code extra of exactly four characters counts as success: the reference fills the
            // POI field, the button locks and form60submit is set. Any other code shows the
            // returned description, and a missing code throws inside the try and is only printed.
            if (resultCode == RESULT_OK) {
                RefID = data.getExtras().getString("PANRefid");
                Form60Desc = data.getExtras().getString("Desc");
                StatusCode = data.getExtras().getString("Code");
                try {
                    if (StatusCode.length() == 4) {
                        etupdatePOI.setText(RefID);
                        fillform60.setText("VERIFIED");
                        fillform60.setEnabled(false);
                        form60submit = true;
                    } else {
                        form60submit = false;
                        pop.showMessageDialog(RegistrationKYCFullActivity.this,getAppropriateLangText("oops"),Form60Desc);
                    }
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
        }
        // Every result, including the Form 60 one, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onFinishText(String strText, int requestCode, int position) {
        // Request code 4 matches the ProviderSearchDialog built in getSPHashMapList. The name is
        // copied, and each map entry whose value equals it exactly overwrites matchIfsc and the
        // IFSC field, so with duplicate names the last one iterated wins.
        if (requestCode == 4) {
            editTextBankList.setText(strText);
            for(Map.Entry<String, String> entry : SPhashMap.entrySet()){
                if(strText.equals(entry.getValue())){
                    if(entry.getKey()!=null){
                        matchIfsc=entry.getKey();
                        editTextIFSC.setText(matchIfsc);
                    }
                }

            }
            // Focus moves to the first field of the mode in use after a bank is picked.
            if (radioIFSC.isChecked()) {
                editTextAccountNumber.requestFocus();
            } else {
                etMMIDMobileNum.requestFocus();
            }
        }
    }

    /**
     * Replaces SPhashMap, which validateBanks and onFinishText rely on, and shows the search
     * dialog over the same map under request code 4.
     */
    public void getSPHashMapList(HashMap<String,String> spHashMapList) {
        SPhashMap = spHashMapList;
        customView = new ProviderSearchDialog(4);
        Bundle bundle= new Bundle();
        bundle.putSerializable("RechargeHashMap", spHashMapList);
        customView.setArguments(bundle);
        customView.show(getSupportFragmentManager(), "fragment");
    }

}
