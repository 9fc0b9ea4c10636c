/*
 * Drives a low-KYC wallet registration screen. The user enters a mobile number and gets an OTP by
 * SMS, and only after that OTP is verified is the main form shown and submission allowed. Each
 * request sets the values it needs on the shared gv object and then goes out through
 * ActivityLauncher with a numeric code. The public methods smsSuccess, OTPverifiedSuccess,
 * setSpinnerValues, setStateSpinner, setDistrictText and getSPHashMapList update the form with
 * results. An SMS broadcast receiver fills the OTP box, whose text watcher starts verification
 * once six characters are present. Submission runs the field validators in a fixed order and stops
 * at the first failure, then copies every value into gv; the beneficiary section switches between
 * a bank account mode and a wallet mobile mode.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AdultDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.StateSpinnerAdapter;
import com.ta.wallet.tawallet.agent.Controller.expandablelayout.ExpandableLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Model.StateMaster;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.NewBaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationLowKYCActivity extends NewBaseActivity implements DateSetListener, ProviderSearchDialog.OnTextSelectedListener {


    /**
     * Holds "M" or "F" once a gender radio button is checked in onRadioButtonClicked and stays
     * empty otherwise; submitToRegister copies it to gv as it is.
     */
    String gender = "";
    /**
     * Name and ID of the state picked in spinnerSTate, read from stateMaster at the selected
     * position; stateID feeds the district request and stateS is sent as the state on submit.
     */
    String stateS = "";
    String stateID = "";
    /**
     * IFSC key of the bank last picked in onFinishText; validateIFSC requires its first four
     * characters as a prefix, and an empty value imposes no prefix.
     */
    String matchIfsc = "";
    /**
     * True for the bank account beneficiary mode, false for the wallet mobile mode; selectMode
     * keeps it in step with the radio group and submitToRegister chooses its checks by it.
     */
    boolean isIFSCSelected = true;
    /**
     * Set only by OTPverifiedSuccess and never reset in this class; both the submit button and
     * submitToRegister refuse to go on while it is false.
     */
    boolean mobileVerfied = false;
    /**
     * Beneficiary values assembled in submitToRegister from whichever mode is active; the other
     * mode's values are set to empty strings before everything is copied to gv.
     */
    public String Statement_Type,Rec_MMID,Rec_Mobile_Num,BeneficiaryName,IFSCCode,AccountNumber,ReceiverBankAddress;
    /**
     * Bank list stored by getSPHashMapList; onFinishText puts its keys into the IFSC field and
     * treats its values as bank names, which validateBanks also matches against.
     */
    HashMap<String, String> SPhashMap = new HashMap<>();
    ExpandableLayout expandable_layout_0, expandable_layout_1;
    AutoCompleteTextView Poadist;
    CoordinatorLayout topLayoutRegistration;
    CustomEditText editTextBeneficiaryName,mobileNumberEditText, etupdatePOI, etupdatePOA, Regname, regEmail, password, confirmPassword, Poaco, etdateofbirth, Poahouse, Poalm, Poavtc, Poasubdist, Poapc, editTextAccountNumber, etPtoABankAccNoConf, etMMIDMobileNum, etMMIDMobileNumConf;
    CheckBox decalarationString;
    PinEntryEditText txtPinEntry;
    CustomTextView mob_otp_countdown_text, mob_otp_resend_otp_text;
    /**
     * States parsed in setStateSpinner; spinner positions index straight into this list, so the
     * list and the adapter built from it must stay the same.
     */
    ArrayList<StateMaster> stateMaster = new ArrayList<>();
    CustomAppCompatButton buttonSubmit;
    Button buttonVerify;
    Spinner updatePOA, updatePOI,spinnerSTate;
    /**
     * Bank picker dialog created each time getSPHashMapList runs.
     */
    ProviderSearchDialog customView;
    TextView tvAddressLayout, tvUserBankDetailsLayout;
    CustomTextInputLayout il_MMIDMobileNumConf,il_PtoABankAccNoConf, input_layout_MMIDMobileNum, input_layout_mobile, input_layout_updatePOI, input_layout_updatePOA, input_layout_RegName, input_layout_regEmail, input_layout_Password, input_layout_Confirm_Password, input_layout_Poaco, input_layout_dateofbirth, input_layout_Poahouse, input_layout_Poalm,
            input_layout_Poavtc, input_layout_Poasubdist, input_layout_Poadist, input_layout_Poastate, input_layout_Poapc,input_layout_mob_otp,input_layout_PtoAIFSC,input_layout_BeneficiaryName,input_layout_BankList,input_layout_PtoABankAccNo,input_layout_BankListMMID;
    LinearLayout layoutMain, llAddressLayout, timerLayout;
    CustomEditText editTextBankList,editTextIFSC;
    /**
     * Shared helper used for dialogs, hiding the keyboard, reading trimmed field text and clearing
     * whole form sections.
     */
    public AgentDialogHelper pop = new AgentDialogHelper();
    RadioGroup radioGroupBen;
    RadioButton radioButtonMale, radioButtonFemale;
    RadioButton radioIFSC, radioMMID;
    LinearLayout layoutIFSC;
    LinearLayout llptoa,llptop;

    @Override
    public int getView() {
        return R.layout.activity_registration_low_kyc;
    }

    @Override
    public String pageTitle() {
        // The title is looked up by key, so it follows the selected language text.
        return getAppropriateLangText("lowkycTitle");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        // Binds every view field by ID; all the other methods use these fields, so this has to run
        // before any of them touches a view.
        layoutMain = findViewById(R.id.layoutMain);
        llAddressLayout = findViewById(R.id.llAddressLayout);
        topLayoutRegistration = findViewById(R.id.topLayoutRegistration);
        input_layout_mob_otp = findViewById(R.id.input_layout_mob_otp);
        mob_otp_resend_otp_text = findViewById(R.id.mob_otp_resend_otp_text);
        mob_otp_countdown_text = findViewById(R.id.mob_otp_countdown_text);
        tvAddressLayout = findViewById(R.id.tvAddressLayout);
        tvUserBankDetailsLayout = findViewById(R.id.tvUserBankDetailsLayout);
        expandable_layout_0 = findViewById(R.id.expandable_layout_0);
        expandable_layout_1 = findViewById(R.id.expandable_layout_1);
        timerLayout = findViewById(R.id.timerLayout);
        input_layout_mobile = findViewById(R.id.input_layout_mobile);
        input_layout_updatePOI = findViewById(R.id.input_layout_updatePOI);
        input_layout_updatePOA = findViewById(R.id.input_layout_updatePOA);
        input_layout_RegName = findViewById(R.id.input_layout_RegName);
        input_layout_regEmail = findViewById(R.id.input_layout_regEmail);
        input_layout_Password = findViewById(R.id.input_layout_Password);
        input_layout_Confirm_Password = findViewById(R.id.input_layout_Confirm_Password);
        input_layout_Poaco = findViewById(R.id.input_layout_Poaco);
        input_layout_dateofbirth = findViewById(R.id.input_layout_dateofbirth);
        input_layout_Poahouse = findViewById(R.id.input_layout_Poahouse);
        input_layout_Poalm = findViewById(R.id.input_layout_Poalm);
        input_layout_Poavtc = findViewById(R.id.input_layout_Poavtc);
        input_layout_Poasubdist = findViewById(R.id.input_layout_Poasubdist);
        input_layout_Poadist = findViewById(R.id.input_layout_Poadist);
        input_layout_Poastate = findViewById(R.id.input_layout_Poastate);
        input_layout_Poapc = findViewById(R.id.input_layout_Poapc);
        mobileNumberEditText = findViewById(R.id.mobile);
        // The mobile number is the first step of the flow, so it takes focus at start.
        mobileNumberEditText.requestFocus();
        etupdatePOI = findViewById(R.id.etupdatePOI);
        etupdatePOA = findViewById(R.id.etupdatePOA);
        Regname = findViewById(R.id.Regname);
        regEmail = findViewById(R.id.regEmail);
        password = findViewById(R.id.password);
        decalarationString = findViewById(R.id.decalarationString);
        confirmPassword = findViewById(R.id.confirmPassword);
        Poaco = findViewById(R.id.Poaco);
        etdateofbirth = findViewById(R.id.etdateofbirth);
        Poahouse = findViewById(R.id.Poahouse);
        Poalm = findViewById(R.id.Poalm);
        Poavtc = findViewById(R.id.Poavtc);
        Poasubdist = findViewById(R.id.Poasubdist);
        Poadist = findViewById(R.id.Poadist);
        Poapc = findViewById(R.id.Poapc);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        buttonVerify = findViewById(R.id.buttonVerify);
        txtPinEntry = findViewById(R.id.txt_pin_entry);
        radioButtonFemale = findViewById(R.id.radioFemale);
        radioButtonMale = findViewById(R.id.radioMale);
        updatePOA = findViewById(R.id.updatePOA);
        updatePOI = findViewById(R.id.updatePOI);
        spinnerSTate = findViewById(R.id.spinnerState);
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


    }

    @Override
    public void intializeEditableFields() {
        // Masks both password fields and the bank account number with PasswordMaskTransformation.
        password.setTransformationMethod(new PasswordMaskTransformation());
        confirmPassword.setTransformationMethod(new PasswordMaskTransformation());
        editTextAccountNumber.setTransformationMethod(new PasswordMaskTransformation());
        // From API 23 contacts access is a runtime permission, so PermissionHandler checks it for
        // "CONTACTS"; below that the Google account name is read into the email field straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHandler permissionHandler = new PermissionHandler(RegistrationLowKYCActivity.this);
            permissionHandler.checkPermission("android.permission.READ_CONTACTS", RegistrationLowKYCActivity.this, topLayoutRegistration, "CONTACTS");
        } else
            // Get Gmail ID automatically
            getGmailId();
        // Starts in bank account mode, matching the default true of isIFSCSelected.
        radioIFSC.setChecked(true);

        // Hints and radio labels for the beneficiary section come from the language text lookup.
        input_layout_PtoABankAccNo.setHint(getAppropriateLangText("bank_account_number"));
        il_PtoABankAccNoConf.setHint(getAppropriateLangText("conf_bank_account_number"));
        input_layout_PtoAIFSC.setHint(getAppropriateLangText("ifsc_number"));
        input_layout_BeneficiaryName.setHint(getAppropriateLangText("BeneficiaryName"));
        input_layout_BankList.setHint(getAppropriateLangText("select_your_bank"));
        input_layout_MMIDMobileNum.setHint(getAppropriateLangText("entermobileNumberTwallet"));
        il_MMIDMobileNumConf.setHint(getAppropriateLangText("confirmmobileNumberTwallet"));
        radioMMID.setText(getAppropriateLangText("toTwallet"));
        radioIFSC.setText(getAppropriateLangText("toBankDetails"));

    }

    @Override
    public void activityLoaded() {
        // From API 23 reading SMS is a runtime permission, so PermissionHandler checks it; on
        // older versions the OTP receiver is registered at once through processBroadCastIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHandler permissionHandlerSMS = new PermissionHandler(RegistrationLowKYCActivity.this);
            permissionHandlerSMS.checkPermission("android.permission.READ_SMS", RegistrationLowKYCActivity.this, topLayoutRegistration, "SMS");
        } else
            processBroadCastIntent();
        // Asks for the state list: gv carries the request name "GetState" and the state code,
        // which is still empty here because no state has been picked yet.
        ActivityLauncher activityLauncher = new ActivityLauncher();
        gv.setRequestName("GetState");
        gv.setStateCode(stateID);
        activityLauncher.launch(99, RegistrationLowKYCActivity.this);

        // Opens AdultDatePickerFragment on touch down instead of letting the field take typed
        // input; returning true consumes every touch event, so the field's own touch handling
        // never runs. The picked date comes back through populateSetDate.
        etdateofbirth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Bundle bundle = new Bundle();
                    AdultDatePickerFragment fragment = new AdultDatePickerFragment();
                    bundle.putString("fromOrTo", "0");
                    fragment.setArguments(bundle);
                    fragment.show(getSupportFragmentManager(), "DatePicker");

                }
                return true;
            }
        });

        // Both collapsible sections start closed with a right arrow; the arrow turns down while a
        // section is open.
        tvAddressLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
        tvUserBankDetailsLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
        expandable_layout_0.collapse();
        expandable_layout_1.collapse();

        // Collapsing the address section clears every input inside llAddressLayout, so address
        // data typed into a closed section is not kept for submission.
        tvAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandable_layout_0.isExpanded()) {
                    tvAddressLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
                    pop.clearFormFields((ViewGroup) findViewById(R.id.llAddressLayout));
                    expandable_layout_0.collapse();
                } else {
                    tvAddressLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
                    expandable_layout_0.expand();
                }
            }
        });

        // Same toggle for the bank details section; collapsing clears the fields under
        // topLayoutAddBenf, so a closed section submits empty beneficiary values.
        tvUserBankDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandable_layout_1.isExpanded()) {
                    tvUserBankDetailsLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
                    pop.clearFormFields((ViewGroup) findViewById(R.id.topLayoutAddBenf));
                    expandable_layout_1.collapse();
                } else {
                    tvUserBankDetailsLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
                    expandable_layout_1.expand();
                }
            }
        });

        // Each watcher only clears the error of its own field when the text changes; see
        // MyTextWatcher.
        mobileNumberEditText.addTextChangedListener(new MyTextWatcher(mobileNumberEditText));
        etupdatePOI.addTextChangedListener(new MyTextWatcher(etupdatePOI));
        etupdatePOA.addTextChangedListener(new MyTextWatcher(etupdatePOA));
        Regname.addTextChangedListener(new MyTextWatcher(Regname));
        regEmail.addTextChangedListener(new MyTextWatcher(regEmail));
        password.addTextChangedListener(new MyTextWatcher(password));
        confirmPassword.addTextChangedListener(new MyTextWatcher(confirmPassword));
        Poaco.addTextChangedListener(new MyTextWatcher(Poaco));
        etdateofbirth.addTextChangedListener(new MyTextWatcher(etdateofbirth));
        Poahouse.addTextChangedListener(new MyTextWatcher(Poahouse));
        Poalm.addTextChangedListener(new MyTextWatcher(Poalm));
        Poavtc.addTextChangedListener(new MyTextWatcher(Poavtc));
        Poasubdist.addTextChangedListener(new MyTextWatcher(Poasubdist));
        Poadist.addTextChangedListener(new MyTextWatcher(Poadist));
        Poapc.addTextChangedListener(new MyTextWatcher(Poapc));


        // Every change to the OTP box calls verifyOTP, which acts only at exactly six characters,
        // so both manual typing and the SMS receiver's setText start verification.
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

        // Resend and verify both run sendOTP, which validates the mobile number again before
        // asking for a new OTP.
        mob_otp_resend_otp_text.setOnClickListener(RegistrationLowKYCActivity.this::sendOTP);
        buttonVerify.setOnClickListener(RegistrationLowKYCActivity.this::sendOTP);
        // Submit is refused until the number is valid and OTP verification has set mobileVerfied;
        // submitToRegister repeats these checks itself before anything else.
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateMobile())
                    return;
                if (!validateMobileVerfied())
                    return;
                if (mobileVerfied)//checking of mobile is verified or not
                    submitToRegister(v);
            }
        });

        // Get type of POI on spinner select
        updatePOI.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Selecting a POI type clears the number and sets its input rules from the item's
            // display text: "Aadhaar Card" gives digits only up to 12, "PAN Card" up to 10
            // uppercase characters, and any other type up to 16 uppercase characters. setFilters
            // replaces the previous type's length filter.
            public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {
                input_layout_updatePOI.setHint("Enter " + updatePOI.getSelectedItem());
                if (updatePOI.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    etupdatePOI.setText("");
                    etupdatePOI.setInputType(InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(12);
                    etupdatePOI.setFilters(FilterArray);
                } else if (updatePOI.getSelectedItem().toString().equalsIgnoreCase("PAN Card")) {
                    etupdatePOI.setText("");
                    etupdatePOI.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(10);
                    etupdatePOI.setFilters(FilterArray);
                } else {
                    etupdatePOI.setText("");
                    etupdatePOI.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(16);
                    etupdatePOI.setFilters(FilterArray);
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Get type of POA on spinner select
        updatePOA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Same as the POI listener, but only Aadhaar gets special rules here; every other POA
            // type allows up to 16 uppercase characters.
            public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {
                input_layout_updatePOA.setHint("Enter " + updatePOA.getSelectedItem());
                if (updatePOA.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    etupdatePOA.setText("");
                    etupdatePOA.setInputType(InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(12);
                    etupdatePOA.setFilters(FilterArray);
                } else {
                    etupdatePOA.setText("");
                    etupdatePOA.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(16);
                    etupdatePOA.setFilters(FilterArray);
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // The position indexes stateMaster directly; any failure, such as a position outside the
        // list, is swallowed and the earlier state stays. On success the district text is cleared
        // and districts for the new stateID are requested.
        spinnerSTate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    stateS = stateMaster.get(position).getState();
                    stateID = stateMaster.get(position).getStateID();
                    Poadist.setText("");
                    getDistrict();
                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Add Benificiary screen part start
        editTextBeneficiaryName.addTextChangedListener(new MyTextWatcher(editTextBeneficiaryName));
        // The beneficiary inputs use the same error-clearing watcher as the main form.
        editTextAccountNumber.addTextChangedListener(new MyTextWatcher(editTextAccountNumber));
        editTextIFSC.addTextChangedListener(new MyTextWatcher(editTextIFSC));
        editTextBankList.addTextChangedListener(new MyTextWatcher(editTextBankList));
        etPtoABankAccNoConf.addTextChangedListener(new MyTextWatcher(etPtoABankAccNoConf));
        etMMIDMobileNum.addTextChangedListener(new MyTextWatcher(etMMIDMobileNum));
        etMMIDMobileNumConf.addTextChangedListener(new MyTextWatcher(etMMIDMobileNumConf));

        // Tapping the bank field does not start typing; it clears the bank error and requests the
        // bank list through btnSelectBankList.
        editTextBankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_layout_BankList.setErrorEnabled(false);
                btnSelectBankList(view);
            }
        });

        try{
            // IFSC input is forced to uppercase and capped at 11 characters, the length
            // validateIFSC requires.
            editTextIFSC.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        }catch (Exception e){

        }

        // Switching beneficiary mode goes through selectMode, which also clears the other mode's
        // fields.
        radioGroupBen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectMode(checkedId);
            }
        });
        //Add Benificiary screen part end

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a result for request code 2, the Google account name is read into the email field.
        switch (requestCode) {
            case 2: {
                getGmailId();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Requests an OTP for the typed number. A countdown already shown is hidden and cancelled
     * first, so smsSuccess, which acts only while the timer is hidden, can restart it. The
     * receiver is registered with a high priority inside a try block so a registration error does
     * not stop the request; then the number goes to gv and request code 900 is launched.
     */
    public void sendOTP(View view) {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            countDownTimer.cancel();
        }
        if (!validateMobile())
            return;

        try {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(9999);
            registerReceiver(smsReceiver, filter);
        } catch (Exception e) {

        }
        // Clearing fires the OTP watcher, but verifyOTP ignores any value that is not six
        // characters long.
        txtPinEntry.setText("");//to clear otp box before sending new OTP
        String mobile = pop.getTrimmedEditText(mobileNumberEditText);
        gv.setMobileNumber(mobile);
        ActivityLauncher activityLauncher = new ActivityLauncher();
        pop.hideKeyboard(RegistrationLowKYCActivity.this, view);
        activityLauncher.launch(900, RegistrationLowKYCActivity.this);

    }

    /**
     * Seventy-second OTP countdown that ticks once a second. It starts when the activity object is
     * built and is restarted by smsSuccess; cancel stops it early. Each tick shows mm:ss: with
     * 65,000 ms left, minutes is 1 and seconds is 65 - 60 = 5, giving "01:05".
     */
    CountDownTimer countDownTimer = new CountDownTimer(1 * 70 * 1000, 1 * 1000) {
        public void onTick(long millisUntilFinished) {
            mob_otp_countdown_text.setText("" + String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }

        @Override
        public void onFinish() {
            // When time runs out the countdown text is cleared, and resend, countdown text and
            // verify are enabled again so a new OTP can be requested.
            mob_otp_countdown_text.setText("");
            mob_otp_countdown_text.setEnabled(true);
            mob_otp_resend_otp_text.setEnabled(true);
            buttonVerify.setEnabled(true);
        }
    }.start();

    /**
     * Reads incoming SMS PDUs and, for a message whose sender address contains "TWALET" or
     * "twalet", pulls the first six-digit run as the OTP. Putting it in the PIN box fires the OTP
     * watcher and so verifyOTP; the receiver then unregisters itself and later messages are
     * ignored.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            // The toast shows for every broadcast received, before the sender is checked.
            Toast.makeText(RegistrationLowKYCActivity.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
            if (bundle != null) {
                // Each PDU is one raw message part, turned into an SmsMessage below.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                //  Extract the sms body and address
                SmsMessage[] messages = new SmsMessage[pdusObj.length];
                //Extract the message and get the values you need.
                for (int i = 0; i < messages.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String address = messages[i].getOriginatingAddress();
                    if (address.contains("TWALET") || address.contains("twalet")) {
                        String msgBody = messages[i].getMessageBody();
                        try {
                            String otp = extractOTP(msgBody);
                            // A message with no six-digit run leaves the receiver registered for
                            // the next one.
                            if (otp != null) {
                                txtPinEntry.setText(otp.toString());
                                unregisterReceiver(smsReceiver);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    };

    /**
     * Sends the OTP only when exactly six characters are present: the value goes to gv and request
     * code 910 is launched. Shorter or empty input does nothing, so partial typing never sends a
     * request.
     */
    public void verifyOTP(View view) {
        String otp = txtPinEntry.getText().toString();
        if (otp.length() == 6) {
            gv.setOtp(otp);
            ActivityLauncher activityLauncher = new ActivityLauncher();
            pop.hideKeyboard(RegistrationLowKYCActivity.this, view);
            activityLauncher.launch(910, RegistrationLowKYCActivity.this);
        }
    }

    /**
     * Validates the whole form and, when every check passes, copies all values into gv and
     * launches request code 94. Checks run in a fixed order and stop at the first failure, whose
     * helper has already set the error and focus. Email, the beneficiary name, bank, account pair,
     * IFSC and wallet mobile pair all pass when left empty.
     */
    public void submitToRegister(View view) {

        if (!validateMobile())
            return;
        if (!validateMobileVerfied())
            return;

        // The type checks read the spinner text. If no item is selected, getSelectedItem returns
        // null and toString throws; the catch then shows a dialog and the later checks still run.
        try{

            // PAN format is checked only for the PAN type and Aadhaar numbers only for the Aadhaar
            // type; other types are checked just for non-emptiness by validatePOI and validatePOA.
            if (updatePOI.getSelectedItem().toString().equalsIgnoreCase("PAN Card")) {
                if (!validatePAN()) return;
            } else if (updatePOI.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                if (!validateVerheoff(pop.getTrimmedEditText(etupdatePOI)))
                    return;
            }

            if (updatePOA.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                if (!validateVerheoff2(pop.getTrimmedEditText(etupdatePOA)))
                    return;
            }

        }catch (Exception e){
            pop.showFinishDialog(RegistrationLowKYCActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("checkInternet"), true);
        }

        if (!validatePOI())
            return;
        if (!validatePOA())
            return;
        if (!validateName1())
            return;
        if (!validateEmail())
            return;
        if (!validatePassword())
            return;
        if (!comparePassword())
            return;
        if (!genderChecked())
            return;
        // Bank mode: the name, bank, account pair and IFSC are checked and taken, and the wallet
        // mobile and MMID are emptied.
        if (isIFSCSelected){
            if (!validateName())
                return;
            if (!validateBanks())
                return;
            if (!validateBankAccNum())
                return;
            if (!validateIFSC())
                return;
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = editTextAccountNumber.getText().toString();
            IFSCCode = editTextIFSC.getText().toString();
            Rec_Mobile_Num = "";
            Rec_MMID = "";
            ReceiverBankAddress = editTextBankList.getText().toString();

        }else if (!isIFSCSelected){
            if (!validateName())
                return;
            if (!validateMobileTwallet())
                return;
            // Wallet mode: the beneficiary mobile must differ from gv's own mobile number,
            // compared on the raw, untrimmed text.
            if(etMMIDMobileNum.getText().toString().equalsIgnoreCase(gv.getOwnMobileNumber())){
                input_layout_MMIDMobileNum.setError("TWallet Acount Should be different than your own");
                return;
            }
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = "";
            ReceiverBankAddress ="";
            IFSCCode = "";
            Rec_Mobile_Num = etMMIDMobileNum.getText().toString();
            ReceiverBankAddress = "";
        }
        // The declaration box is checked last, after every field check has passed.
        if (!decalarationString.isChecked()) {
            Toast.makeText(RegistrationLowKYCActivity.this, "Please Accept Declaration", Toast.LENGTH_SHORT).show();
            return;
        }

        // This local password shadows the field; this.password is the input view.
        String password = pop.getTrimmedEditText(this.password);
        String regName = pop.getTrimmedEditText(Regname);
        String email = pop.getTrimmedEditText(regEmail);
        if (email.equalsIgnoreCase("") || email == null) {
            email = "";
        }
        String addressLine = pop.getTrimmedEditText(Poalm);
        if (addressLine.equalsIgnoreCase("") || addressLine == null) {
            addressLine = "";
        }
        String houseName = pop.getTrimmedEditText(Poahouse);
        if (houseName.equalsIgnoreCase("") || houseName == null) {
            houseName = "";
        }
        String village = pop.getTrimmedEditText(Poavtc);
        if (village.equalsIgnoreCase("") || village == null) {
            village = "";
        }
        String subDistrict = pop.getTrimmedEditText(Poasubdist);
        if (subDistrict.equalsIgnoreCase("") || subDistrict == null) {
            subDistrict = "";
        }
        // The district is read raw from the autocomplete view, not trimmed like the other fields.
        String district = Poadist.getText().toString();
        String state = stateS;
        String pinCode = pop.getTrimmedEditText(Poapc);
        String dateOfBirth = pop.getTrimmedEditText(etdateofbirth);
        gv.setPassword(password);
        gv.setRegName(regName);
        gv.setDateOfBirth(dateOfBirth);
        gv.setGender(gender);
        gv.setEmail(email);
        gv.setAddressLine(addressLine);
        gv.setHouseName(houseName);
        gv.setReceiverMmid("");
        gv.setSubDistrict(subDistrict);
        gv.setDistrict(district);
        // Landmark is filled from the same Poalm text as the address line.
        gv.setLandmark(addressLine);
        gv.setState(state);
        gv.setPinCode(pinCode);
        gv.setReceiverName("");
        gv.setReceiverId("");
        gv.setPoiNumber(pop.getTrimmedEditText(etupdatePOI));
        // POI and POA types are sent as the spinners' display text.
        gv.setPoiType(updatePOI.getSelectedItem() + "");
        gv.setPoaNumber(pop.getTrimmedEditText(etupdatePOA));
        gv.setPoaType(updatePOA.getSelectedItem() + "");
        gv.setVillage(village);
        gv.setRegistrationFlag("1");
        gv.setBeneficiaryName(BeneficiaryName);
        gv.setBankAddress(ReceiverBankAddress);
        gv.setAccountNumber(AccountNumber);
        gv.setIfscCode(IFSCCode);
        gv.setReceiverMobile(Rec_Mobile_Num);
        System.out.println(gv.getRegistrationSummary());
        ActivityLauncher activityLauncher = new ActivityLauncher();
        pop.hideKeyboard(RegistrationLowKYCActivity.this, view);
        // The keyboard is hidden before request code 94 is launched with everything already set on
        // gv.
        activityLauncher.launch(94, RegistrationLowKYCActivity.this);
    }



    /**
     * Checks only that the trimmed POI number is 12 characters long; the digits themselves are not
     * examined here.
     */
    public boolean validateAadhaar() {

        if (pop.getTrimmedEditText(etupdatePOI).length() != 12) {
            input_layout_updatePOI.setError(getAppropriateLangText("valid_aadhaar_text"));
            etupdatePOI.requestFocus();
            return false;
        } else {
            input_layout_updatePOI.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks a POI Aadhaar number with AadhaarValidator.isValid and also rejects "999999999999";
     * on failure the error goes on the POI layout and focus moves to the POI field.
     */
    public boolean validateVerheoff(String value) {
        boolean ret = true;
        if (!AadhaarValidator.isValid(value) || value.equalsIgnoreCase("999999999999")) {
            input_layout_updatePOI.setError(getAppropriateLangText("valid_aadhaar_text"));
            etupdatePOI.requestFocus();
            ret = false;
        } else {
            input_layout_updatePOI.setErrorEnabled(false);
        }
        return ret;
    }

    /**
     * Same check for the POA number, reporting on the POA layout and field.
     */
    public boolean validateVerheoff2(String value) {
        boolean ret = true;
        if (!AadhaarValidator.isValid(value) || value.equalsIgnoreCase("999999999999")) {
            input_layout_updatePOA.setError(getAppropriateLangText("valid_aadhaar_text"));
            etupdatePOA.requestFocus();
            ret = false;
        } else {
            input_layout_updatePOA.setErrorEnabled(false);
        }
        return ret;
    }

    /**
     * Puts a Google account name into the email field. With several accounts each one overwrites
     * the last, so the last returned stays; with none the field keeps its text.
     */
    private void getGmailId() {
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        for (Account account : accounts) {
            String possibleEmail = account.name;
            regEmail.setText(possibleEmail);
        }
    }

    /**
     * The length check uses the raw field length and the pattern uses the trimmed text. Ten digits
     * starting with 6, 7, 8 or 9 pass, such as 9876543210; 5876543210 has the right length but
     * fails the pattern and shows valid_mobile_text.
     */
    private boolean validateMobile() {
        String mobile = pop.getTrimmedEditText(mobileNumberEditText);
        if (!(mobileNumberEditText.length() == 10)) {
            input_layout_mobile.setError(getAppropriateLangText("entermobileNumber"));
            mobileNumberEditText.requestFocus();
            return false;
        } else if (!mobile.matches("^[6789]\\d{9}$")) {
            input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
            mobileNumberEditText.requestFocus();
            return false;
        } else {
            input_layout_mobile.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Acts only while the countdown is shown, that is after smsSuccess. It stops the timer, marks
     * verify as done and disables it, locks the mobile field so the verified number cannot be
     * edited, and sets mobileVerfied. The first time, while layoutMain is hidden, it asks for the
     * identity types with screen name "Indentity_Types" and request code 95, then shows the main
     * form.
     */
    public void OTPverifiedSuccess() {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            input_layout_mob_otp.setErrorEnabled(false);
            mob_otp_countdown_text.setEnabled(false);
            mob_otp_resend_otp_text.setEnabled(false);
            countDownTimer.cancel();
            buttonVerify.setText("VERIFIED");
            buttonVerify.setEnabled(false);
            mobileNumberEditText.setFocusable(false);
            mobileNumberEditText.setFocusableInTouchMode(false);
            mobileNumberEditText.setLongClickable(false);
            mobileVerfied = true;
            if (layoutMain.getVisibility() == View.GONE) {
                ActivityLauncher activityLauncher = new ActivityLauncher();
                gv.setScreenName("Indentity_Types");
                activityLauncher.launch(95, RegistrationLowKYCActivity.this);

                layoutMain.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This method is called to check if the mobile number is verified
     *
     * @return true if verified else returns false
     */
    private boolean validateMobileVerfied() {
        if (!(mobileVerfied)) {
            input_layout_mobile.setError(getAppropriateLangText("verifymobileNumber"));
            mobileNumberEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns false only for text that is not exactly six digits, setting enterValidTP on the OTP
     * layout; six digits clear the error.
     */
    private boolean validateOTP() {
        String otp = txtPinEntry.getText().toString();
        if (otp.length() < 0) {
            input_layout_mob_otp.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            txtPinEntry.requestFocus();
        } else if (!otp.matches("[0-9]{6}")) {
            input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));
            txtPinEntry.requestFocus();
            return false;
        } else {
            input_layout_mob_otp.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Both fields empty passes, keeping the account optional. Otherwise each must be non-empty and
     * the two must match exactly after trimming: "12345" with an empty confirm field fails with
     * conf_bank_account_number. Both errors are cleared only when everything passes.
     */
    private boolean validateBankAccNum() {
        String accNum = pop.getTrimmedEditText(editTextAccountNumber);
        String confAccNum = pop.getTrimmedEditText(etPtoABankAccNoConf);
        if (accNum.isEmpty() && confAccNum.isEmpty())
            return true;
        if (!isAccNumValid(accNum)) {
            input_layout_PtoABankAccNo.setError(getAppropriateLangText("enterValidAccNo"));
            editTextAccountNumber.requestFocus();
            return false;
        }
        if (!isAccNumValid(confAccNum)) {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("conf_bank_account_number"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        }
        if (!accNum.equals(confAccNum)) { // Validate Confirm account number
            il_PtoABankAccNoConf.setError(getAppropriateLangText("acc_num_mismatch"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        }
        input_layout_PtoABankAccNo.setErrorEnabled(false);
        il_PtoABankAccNoConf.setErrorEnabled(false);
        return true;
    }

    /**
     * Only non-emptiness is checked; any non-empty string counts as a valid account number.
     */
    private boolean isAccNumValid(String accNum) {

        if (accNum.isEmpty()) //empty
            return false;
        if (accNum.length() < 1) // invalid length
            return false;
        return true;
    }


    /**
     * This method is called to validate the name field
     *
     * @return true if valid else return false
     */
    private boolean validateName() {
        // An empty beneficiary name passes, so the field is optional; otherwise any character that
        // is neither a letter nor a space fails.
        if(pop.getTrimmedEditText(editTextBeneficiaryName).isEmpty())
            return true;
        if (getStringOfLettersOnly(pop.getTrimmedEditText(editTextBeneficiaryName))) {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            editTextBeneficiaryName.requestFocus();
            return false;
        }
        input_layout_BeneficiaryName.setErrorEnabled(false);
        return true;
    }
    /**
     * The registrant name is required: empty text, or any character other than letters and spaces,
     * fails. "Ravi Kumar" passes and "Ravi2" fails.
     */
    private boolean validateName1() {
        if (pop.getTrimmedEditText(Regname).isEmpty() || (getStringOfLettersOnly(pop.getTrimmedEditText(Regname)))) {
            input_layout_RegName.setError(getAppropriateLangText("enterValidName"));
            Regname.requestFocus();
            return false;
        }
        input_layout_RegName.setErrorEnabled(false);
        return true;
    }

    /**
     * Returns true when the text holds a character that is neither a letter nor a space character,
     * so true means the name is not acceptable. For "A B" it returns false; for "A.B" the '.'
     * makes it return true. Empty text returns false.
     */
    private boolean getStringOfLettersOnly(String name) {

        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!Character.isLetter(ch)) {
                if (!Character.isSpaceChar(name.charAt(i)))
                    return true;
            }
        }
        return false;
    }

    /**
     * The password must be non-empty, at least six characters after trimming and accepted by
     * pop.isStrongPassword; then the confirm field must be non-empty and at least six characters.
     * Equality is left to comparePassword. Each failure clears the other field's error so only one
     * error shows.
     */
    private boolean validatePassword() {
        if (pop.getTrimmedEditText(password).length() == 0) {
            input_layout_Password.setError(this.getAppropriateLangText("enterPassword"));
            input_layout_Confirm_Password.setErrorEnabled(false);
            password.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(password).length() < 6) {
            input_layout_Password.setError(this.getAppropriateLangText("pwdToBe6DigitLong"));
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
            input_layout_Confirm_Password.setError(this.getAppropriateLangText("enterPassword"));
            input_layout_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(confirmPassword).length() < 6) {
            input_layout_Confirm_Password.setError(this.getAppropriateLangText("pwdToBe6DigitLong"));
            input_layout_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.requestFocus();
            return false;
        } else {
            input_layout_Confirm_Password.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * This method is invoked only if the date is selected
     *
     * @param sYear  select year by the user
     * @param sMonth select month by the user
     * @param sDay   select day by the user
     */
    @Override
    public void populateSetDate(int sYear, int sMonth, int sDay) {

        // Writes the picked date as day/month/year without zero padding to both the field and gv,
        // so 5, 3, 1990 gives "5/3/1990". sMonth is treated as 1-based, as the sMonth - 1 passed
        // to Date shows.
        Calendar calendar = Calendar.getInstance();
        int dd = calendar.get(Calendar.DATE);
        int mm = calendar.get(Calendar.MONTH);
        int yy = calendar.get(Calendar.YEAR) - 1900;

        Date currentDate = new Date(yy, mm, dd, 0, 0);
        Date selectedDate = new Date(sYear - 1900, sMonth - 1, sDay, 0, 0);

        String date = sDay + "/" + sMonth + "/" + sYear;
        etdateofbirth.setText(date);
        gv.setDateOfBirth(sDay + "/" + sMonth + "/" + sYear);
    }

    /**
     * Compares the trimmed texts exactly, so case matters; on a mismatch the error goes on the
     * confirm field.
     */
    private boolean comparePassword() {
        if (pop.getTrimmedEditText(password).equals(pop.getTrimmedEditText(confirmPassword))) {
            input_layout_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.setErrorEnabled(false);

        } else {

            input_layout_Confirm_Password.setError(this.getAppropriateLangText("pwdMismatch"));
            confirmPassword.requestFocus();
            return false;

        }
        return true;
    }

    /**
     * Only checks that the POI number is not empty after trimming.
     */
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

    /**
     * Uses the untrimmed text. The pattern needs three letters, 'P', one letter, four digits and a
     * final letter, all uppercase: "ABCPE1234F" passes, "ABCDE1234F" fails at the fourth
     * character.
     */
    private boolean validatePAN() {
        String pan = etupdatePOI.getText().toString();
        if (!pan.matches("[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}")) {
            input_layout_updatePOI.setError(getAppropriateLangText("invalidPanCard"));
            etupdatePOI.requestFocus();
            return false;
        } else {
            input_layout_updatePOI.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same non-empty check for the POA number.
     */
    private boolean validatePOA() {
        if (pop.getTrimmedEditText(etupdatePOA).isEmpty()) {
            input_layout_updatePOA.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etupdatePOA.requestFocus();
            return false;
        } else {
            input_layout_updatePOA.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregisters the OTP receiver whenever the screen pauses; unregistering a receiver that
        // is not registered throws IllegalArgumentException, which is swallowed here.
        super.onPause();
        try {
            unregisterReceiver(smsReceiver);

        } catch (Exception e) {

        }
    }

    /**
     * Checks the radio buttons themselves rather than the gender string.
     */
    public boolean genderChecked() {
        if (radioButtonFemale.isChecked() || radioButtonMale.isChecked()) {

        } else {
            Toast.makeText(RegistrationLowKYCActivity.this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();

            return false;
        }
        return true;
    }

    /**
     * Maps the female and male buttons to "F" and "M"; a click that leaves the button unchecked
     * changes nothing, and other view IDs are ignored.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radioFemale:
                if (checked) {
                    // Female
                    gender = "F";
                }else return;
                break;
            case R.id.radioMale:
                if (checked) {
                    // Male
                    gender = "M";
                }else return;
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home arrow goes through onBackPressed, so it asks for confirmation too; true
        // is returned for every item.
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it shows a confirm dialog with the
        // stringCancelRegistartion text and code 1235.
        pop.showConfirmDialog(RegistrationLowKYCActivity.this, pop.getLocalizedString("stringCancelRegistartion", RegistrationLowKYCActivity.this), 1235);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 results go to PermissionHandler as the contacts request and code 4 as the
        // location request; any other code goes to the base class.
        switch (requestCode) {
            case 2:
                PermissionHandler permissionHandler = new PermissionHandler(RegistrationLowKYCActivity.this);
                permissionHandler.onRequestPermissionsResult(RegistrationLowKYCActivity.this, permissions, grantResults, topLayoutRegistration, "CONTACTS");
                break;
            case 4:
                PermissionHandler permissionHandler1 = new PermissionHandler(RegistrationLowKYCActivity.this);
                permissionHandler1.onRequestPermissionsResult(RegistrationLowKYCActivity.this, permissions, grantResults, topLayoutRegistration, "LOCATION");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sorts both lists in place, so the caller's lists change order too, and sets them as the POI
     * and POA spinner adapters.
     */
    public void setSpinnerValues(ArrayList<String> poiList, ArrayList<String> poaList) {
        Collections.sort(poiList);
        Collections.sort(poaList);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, poiList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        updatePOI.setAdapter(adapter);
        // Set POA spinner values
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, poaList);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        updatePOA.setAdapter(adapter1);

    }

    /**
     * Receives the bank picked in the ProviderSearchDialog opened with id 4 in getSPHashMapList.
     * The name goes into the bank field, and each map entry whose value equals it sets matchIfsc
     * and the IFSC field to its key; if several match, the last one visited in HashMap order wins.
     * Focus then moves to the account number or the wallet mobile, by mode.
     */
    @Override
    public void onFinishText(String mText, int id, int length) {
        switch (id) {
            case 4:
                editTextBankList.setText(mText);
                for (Map.Entry<String, String> o : SPhashMap.entrySet()) {
                    if (mText.equals(o.getValue()) && o.getKey() != null) {
                        matchIfsc = o.getKey();
                        editTextIFSC.setText(matchIfsc);
                    }
                }
                if (radioIFSC.isChecked())
                    editTextAccountNumber.requestFocus();
                else
                    etMMIDMobileNum.requestFocus();
                break;
        }
    }

    /**
     * Clears the error of the input layout that belongs to the watched view on each edit, choosing
     * it by view ID.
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
            switch (view.getId()) {
                case R.id.mobile:
                    input_layout_mobile.setErrorEnabled(false);
                    break;
                case R.id.etupdatePOI:
                    input_layout_updatePOI.setErrorEnabled(false);
                    // When POI and POA are the same document type, the POI number is copied into
                    // POA as it is typed; that setText runs the POA watcher, which clears the POA
                    // error.
                    if (updatePOI.getSelectedItem().toString().equalsIgnoreCase(updatePOA.getSelectedItem().toString())) {
                        etupdatePOA.setText(etupdatePOI.getText());
                    }
                    break;
                case R.id.etupdatePOA:
                    input_layout_updatePOA.setErrorEnabled(false);
                    break;
                case R.id.Regname:
                    input_layout_RegName.setErrorEnabled(false);
                    break;
                case R.id.regEmail:
                    input_layout_regEmail.setErrorEnabled(false);
                    break;
                case R.id.password:
                    input_layout_Password.setErrorEnabled(false);
                    break;
                case R.id.confirmPassword:
                    input_layout_Confirm_Password.setErrorEnabled(false);
                    break;
                case R.id.Poaco:
                    input_layout_Poaco.setErrorEnabled(false);
                    break;
                case R.id.etdateofbirth:
                    input_layout_dateofbirth.setErrorEnabled(false);
                    break;
                case R.id.Poahouse:
                    input_layout_Poahouse.setErrorEnabled(false);
                    break;
                case R.id.Poalm:
                    input_layout_Poalm.setErrorEnabled(false);
                    break;
                case R.id.Poavtc:
                    input_layout_Poavtc.setErrorEnabled(false);
                    break;
                case R.id.Poasubdist:
                    input_layout_Poasubdist.setErrorEnabled(false);
                    break;
                case R.id.Poadist:
                    input_layout_Poadist.setErrorEnabled(false);
                    break;
                case R.id.Poapc:
                    input_layout_Poapc.setErrorEnabled(false);
                    break;

                case R.id.etBeneficiaryName:
                    input_layout_BeneficiaryName.setErrorEnabled(false);
                    break;
                case R.id.etBankList:
                    input_layout_BankList.setErrorEnabled(false);
                    break;
                case R.id.etPtoABankAccNo:
                    input_layout_PtoABankAccNo.setErrorEnabled(false);
                    break;
                case R.id.etPtoAIFSC:
                    input_layout_PtoAIFSC.setErrorEnabled(false);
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

            }
        }
    }

    /**
     * Sets the district suggestions, shown after one typed character, plus a Validator that
     * empties any text not in the list when validation runs.
     */
    public void setDistrictText(ArrayList<String> districtHashMap) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, districtHashMap);
        Poadist.setAdapter(adapter);
        Poadist.setValidator(new Validator(districtHashMap));
        Poadist.setThreshold(1);
    }

    /**
     * Parses the response's "GetData" array into StateMaster objects with Gson. If parsing fails
     * at either step the error is printed and stateMaster keeps its earlier contents, so the
     * spinner is built from whatever list is there. The spinner is then set to position 31.
     */
    public void setStateSpinner(String jsonResult) {
        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(jsonResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If the first parse failed, jsonResponse is null and this line throws into the catch
            // below.
            JSONArray jsonMainArr = (JSONArray) jsonResponse.get("GetData");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<StateMaster>>() {
            }.getType();
            stateMaster = (gson.fromJson(jsonMainArr.toString(), type));

        } catch (Exception e) {
            e.printStackTrace();
        }
        StateSpinnerAdapter stateSpinnerAdapter = new StateSpinnerAdapter(this, R.layout.spinner_layout, stateMaster);
        spinnerSTate.setAdapter(stateSpinnerAdapter);
        spinnerSTate.setSelection(31);
    }

    private boolean validateState() {
        // Fails while the placeholder item "- Select State -" is selected, judged by the item's
        // toString.
        if (spinnerSTate.getSelectedItem().toString().equalsIgnoreCase("- Select State -")) {
            Toast.makeText(this, "Please Select State", Toast.LENGTH_SHORT).show();
            input_layout_Poastate.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            input_layout_Poastate.requestFocus();
            return false;
        } else {
            input_layout_Poastate.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateDistrict() {
        // The district only has to be non-empty here; membership in the list is checked by
        // Validator.
        if (Poadist.getText().toString().isEmpty()) {
            input_layout_Poadist.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poadist.requestFocus();
            return false;
        } else {
            input_layout_Poadist.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePincode() {
        // Empty text, or text shorter than six characters, fails with an error. Six or more
        // returns true, and the error is cleared only when the code starts with 50, 51, 52 or 53,
        // as "500001" does.
        if (pop.getTrimmedEditText(Poapc).isEmpty()) {
            input_layout_Poapc.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poapc.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(Poapc).length() >= 6) {
            if ((pop.getTrimmedEditText(Poapc).startsWith("50") || (pop.getTrimmedEditText(Poapc).startsWith("51")) ||
                    ((pop.getTrimmedEditText(Poapc).startsWith("52"))) || ((pop.getTrimmedEditText(Poapc).startsWith("53"))))) {
                input_layout_Poapc.setErrorEnabled(false);
            }
        } else {
            input_layout_Poapc.setError(getAppropriateLangText("stringPinCodeError"));
            Poapc.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateEmail() {
        // Email is optional, so empty text passes. Otherwise it must match Patterns.EMAIL_ADDRESS;
        // a value with no domain, such as "name@", fails.
        String email = pop.getTrimmedEditText(regEmail);
        if (email.length() == 0) {
            return true;
        } else if (email.isEmpty() || !isValidEmail(email)) {
            input_layout_regEmail.setError(getAppropriateLangText("enterValidEmail"));
            regEmail.requestFocus();
            return false;
        } else {
            input_layout_regEmail.setErrorEnabled(false);
        }
        return true;
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean validateDOB() {
        // The date of birth must not be empty after trimming.
        if (pop.getTrimmedEditText(etdateofbirth).isEmpty()) {
            input_layout_dateofbirth.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etdateofbirth.requestFocus();
            return false;
        } else {
            input_layout_dateofbirth.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Acts only while the countdown is hidden, so a repeated call does not restart a running
     * timer. Labels the button "OTP Sent", shows the timer, disables the resend and countdown
     * text, and restarts the 70-second countdown, whose onFinish enables them again.
     */
    public void smsSuccess() {
        if (timerLayout.getVisibility() == View.GONE) {
            buttonVerify.setText("OTP Sent");
            Toast.makeText(this, pop.getLocalizedString("dop_otp_reg_text", RegistrationLowKYCActivity.this), Toast.LENGTH_SHORT).show();
            timerLayout.setVisibility(View.VISIBLE);
            input_layout_mob_otp.setErrorEnabled(false);
            mob_otp_countdown_text.setEnabled(false);
            mob_otp_resend_otp_text.setEnabled(false);
            countDownTimer.start();
        }
    }

    public void getDistrict() {
        // Requests districts: the request name "GetDistrict" and the current stateID go into gv
        // before code 99 is launched, the same code used for the state list.
        ActivityLauncher activityLauncher = new ActivityLauncher();
        gv.setRequestName("GetDistrict");
        gv.setStateCode(String.valueOf(stateID));
        activityLauncher.launch(99, RegistrationLowKYCActivity.this);
    }

    public void DynamicEmailUpdate(final String emailId) {
        // Posts the email update to the UI thread, so it can be called from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                regEmail.setText(emailId);
            }
        });

    }

    public void walletRegistrationSuccessfull() {
        // Shows a success toast, then leaves through the base class's gotoLoginPage.
        Toast.makeText(RegistrationLowKYCActivity.this, "Registration Successful\nLogin Using Credentials", Toast.LENGTH_LONG).show();
        gotoLoginPage();
    }

    public void selectMode(int id) {

        // Maps the checked radio ID to the mode flag and layout; other IDs change nothing.
        switch (id) {
            case R.id.radioIFSC:
                isIFSCSelected = true;
                showIFSCLayout();
                break;
            case R.id.radioMMID:
                isIFSCSelected = false;
                showMMIDLayout();
                break;

        }

    }

    /**
     * Empties the bank mode fields plus the shared beneficiary name and bank, so a mode switch
     * starts from blank.
     */
    private void clearIFSCFields() {
        editTextIFSC.setText("");
        editTextAccountNumber.setText("");
        etPtoABankAccNoConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");
    }

    /**
     * Empties the wallet mode fields and also the shared name, bank and IFSC fields.
     */
    private void clearMMIDFields() {
        etMMIDMobileNum.setText("");
        etMMIDMobileNumConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");
        editTextIFSC.setText("");
    }

    /**
     * Shows the bank account block, hides the wallet block and wipes the wallet fields.
     */
    public void showIFSCLayout() {
        llptoa.setVisibility(View.VISIBLE);
        llptop.setVisibility(View.GONE);
        clearMMIDFields();

    }

    /**
     * Shows the wallet block, hides the bank account block and wipes the bank fields.
     */
    public void showMMIDLayout() {
        llptoa.setVisibility(View.GONE);
        llptop.setVisibility(View.VISIBLE);
        clearIFSCFields();
    }

    /**
     * Asks for the bank list with screen name "IMPSBankIFSCList" and request code 79, hiding the
     * keyboard first.
     */
    public void btnSelectBankList(View view) {
        ActivityLauncher activityLauncher = new ActivityLauncher();
        gv.setScreenName("IMPSBankIFSCList");
        pop.hideKeyboard(RegistrationLowKYCActivity.this, view);
        activityLauncher.launch(79, RegistrationLowKYCActivity.this);
    }

    /**
     * Stores the bank map for later checks and opens a ProviderSearchDialog with id 4, passing the
     * map under "RechargeHashMap"; the pick comes back through onFinishText.
     */
    public void getSPHashMapList(HashMap<String, String> spHashMapList) {
        SPhashMap = spHashMapList;
        customView = new ProviderSearchDialog(4);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", SPhashMap);
        customView.setArguments(bundle);
        customView.show((getSupportFragmentManager()), "fragment");
    }

    /**
     * Validator for the district field: isValid accepts only text equal to an entry,
     * case-sensitive, and fixText replaces any rejected text with an empty string.
     */
    class Validator implements AutoCompleteTextView.Validator {
        ArrayList<String> districtHashMap;

        Validator(ArrayList<String> SPhashMap) {
            districtHashMap = SPhashMap;
        }

        @Override
        public boolean isValid(CharSequence text) {
            // binary search needs the searched array itself to be sorted
            Object[] districts = districtHashMap.toArray();
            // Sorting a fresh array on each call leaves the order of the adapter's list untouched.
            Arrays.sort(districts);
            if (Arrays.binarySearch(districts, text.toString()) >= 0) {
                return true;
            }
            return false;
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            return "";
        }
    }

    /**
     * When the district field loses focus, runs its validator so text outside the list is cleared
     * through fixText.
     */
    class FocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.Poadist && !hasFocus) {
                ((AutoCompleteTextView) v).performValidation();
            }

        }
    }

    private boolean validateBanks() {
        // An empty bank passes. Otherwise the name must equal, ignoring case, some value in
        // SPhashMap; with an empty map every non-empty name fails.
        String bankName = pop.getTrimmedEditText(editTextBankList);

        if (pop.getTrimmedEditText(editTextBankList).isEmpty())
            return true;

        boolean bankFlag = false;
        for (HashMap.Entry<String, String> entry : SPhashMap.entrySet()) {
            if (bankName.equalsIgnoreCase(entry.getValue())) {
                bankFlag = true;
            }
        }
        if (!bankFlag) {
            input_layout_BankList.setError(getAppropriateLangText("plCorrectBankName"));
            editTextBankList.requestFocus();
            return false;
        } else {
            input_layout_BankList.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * An empty IFSC passes. The code needs four letters, a '0', then six letters or digits (11 in
     * all). Once a bank is picked in onFinishText, it must also start with that bank's first four
     * characters: "ABCD0123456" passes when matchIfsc starts with "ABCD".
     */
    private boolean validateIFSC() {
        String ifsc = pop.getTrimmedEditText(editTextIFSC);

        if (ifsc.isEmpty()) {
            return true;
        }

        // With matchIfsc shorter than four characters the prefix is empty, and startsWith with an
        // empty prefix always passes.
        String microIfsc = matchIfsc.length() < 4 ? "" : matchIfsc.substring(0, 4);
        String regex = "[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$";
        if (!ifsc.matches(regex) || !ifsc.startsWith(microIfsc)) {
            input_layout_PtoAIFSC.setError(getAppropriateLangText("enterValidIFSCNo"));
            editTextIFSC.requestFocus();
            return false;
        } else {
            input_layout_PtoAIFSC.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Returns the first six consecutive digits in the body, or null if there are none. "OTP 483920
     * valid" gives "483920"; a longer run such as "12345678" gives its first six, "123456".
     */
    public String extractOTP(String msgBody) {
        String otp = null;
        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(msgBody);
        if (matcher.find()) {
            String tempOtp = matcher.group(0);
            otp = tempOtp;
        }

        return otp;
    }

    /**
     * Registers the OTP receiver for incoming SMS broadcasts, without the priority that sendOTP
     * sets.
     */
    public void processBroadCastIntent(){
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
    }

    /**
     * Both fields empty passes, keeping the wallet mobile optional. Otherwise each must be ten
     * digits starting with 6 to 9, and the two must match: "9876543210" twice passes, while
     * "9876543210" and "9876543211" fail with mobileNumbermismatch on the confirm field.
     */
    private boolean validateMobileTwallet() {
        String mobile = pop.getTrimmedEditText(etMMIDMobileNum);
        String confirmmobile = pop.getTrimmedEditText(etMMIDMobileNumConf);

        if (mobile.isEmpty() && confirmmobile.isEmpty())
            return true;

        if (!(mobile.length() == 10)) {
            input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
            etMMIDMobileNum.requestFocus();
            return false;
        } else if (!mobile.matches("^[6789]\\d{9}$")) {
            input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
            etMMIDMobileNum.requestFocus();
            return false;
        } else {
            input_layout_MMIDMobileNum.setErrorEnabled(false);
        }

        if (!(confirmmobile.length() == 10)) {
            il_MMIDMobileNumConf.setError(getAppropriateLangText("confmobileNumber"));
            etMMIDMobileNumConf.requestFocus();
            return false;
        } else if (!confirmmobile.matches("^[6789]\\d{9}$")) {
            il_MMIDMobileNumConf.setError(getAppropriateLangText("valid_mobile_text"));
            etMMIDMobileNumConf.requestFocus();
            return false;
        }
        if (!(mobile.equals(confirmmobile))) {
            il_MMIDMobileNumConf.setError(getAppropriateLangText("mobileNumbermismatch"));
            etMMIDMobileNumConf.requestFocus();
            return false;
        }
        return true;

    }
}
