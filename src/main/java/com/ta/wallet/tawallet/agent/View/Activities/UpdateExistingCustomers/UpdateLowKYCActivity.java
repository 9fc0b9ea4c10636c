/*
 * Runs the screen where a wallet user upgrades to fuller KYC. The user enters identity and address
 * documents, name, email and gender, an optional address section, and an optional payout
 * destination: a bank account with IFSC, or another wallet's mobile number. On load it fills the
 * two document spinners from cached static data or a service request, requests the state list, and
 * attaches text watchers that clear field errors as the user types. Picking a state stores its
 * name and ID and requests that state's districts; setDistrictText installs a district list for
 * autocomplete. Submitting runs the validators in a fixed order and stops at the first failure. It
 * then copies every value into the shared gv object and sends request 96.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DateSetListener so the date-of-birth picker can report back through populateSetDate,
 * and ProviderSearchDialog.OnTextSelectedListener so the bank search dialog can report the chosen
 * bank through onFinishText.
 */
public class UpdateLowKYCActivity extends NewBaseActivity implements DateSetListener, ProviderSearchDialog.OnTextSelectedListener {
    ExpandableLayout expandable_layout_1;
    CustomTextView mob_otp_countdown_text;
    ExpandableLayout expandable_layout_0;
    CustomTextView mob_otp_resend_otp_text;
    CustomTextInputLayout input_layout_mob_otp;
    /**
     * One launcher kept for the activity's lifetime, used for the submit request and the
     * identity-type fallback request; other requests build a fresh ActivityLauncher each time.
     */
    ActivityLauncher ta_xml = new ActivityLauncher();

    ScrollView scrollView;
    CoordinatorLayout topLayoutRegistration;
    CustomAppCompatButton buttonSubmit;
    RadioButton radioButtonFemale, radioButtonMale;
    CustomEditText mobileNumberEditText, regEmail, etPtoABankAccNoConf, etMMIDMobileNumConf;
    CustomEditText editTextBeneficiaryName, editTextBankList, editTextAccountNumber, editTextIFSC;
    CustomEditText etupdatePOI, etupdatePOA, Regname, etdateofbirth, Poaco, Poahouse, Poalm, Poavtc, Poasubdist, Poapc;
    Spinner updatePOI, updatePOA, spinnerSTate;
    /**
     * Set to M or F by onRadioButtonClicked; submitToRegister takes the gender for gv from
     * radioButtonFemale rather than from this field.
     */
    public String gender = "";

    /**
     * Index-aligned with the state spinner: the state listener reads entry N when spinner position
     * N is picked, so the list and the adapter must come from the same data, as setStateSpinner
     * ensures.
     */
    ArrayList<StateMaster> stateMaster = new ArrayList<>();
    public AgentDialogHelper pop = new AgentDialogHelper();

    AutoCompleteTextView Poadist;

    CustomTextInputLayout input_layout_mobile, input_layout_updatePOI, input_layout_updatePOA, input_layout_RegName, input_layout_regEmail, input_layout_dateofbirth,
            input_layout_Poaco, input_layout_Poahouse, input_layout_Poalm, input_layout_Poavtc, input_layout_Poasubdist, input_layout_Poadist, input_layout_Poastate, input_layout_Poapc,
            input_layout_BeneficiaryName, input_layout_BankList, input_layout_PtoABankAccNo, input_layout_PtoAIFSC, il_PtoABankAccNoConf, il_MMIDMobileNumConf;
    CustomTextInputLayout input_layout_MMIDMobileNum, input_layout_BankListMMID;
    TextView tvAddressLayout, tvUserBankDetailsLayout;
    LinearLayout layoutMain, llAddressLayout;
    CheckBox decalarationString;
    CustomEditText etMMIDMobileNum;
    RadioGroup radioGroupBen;
    RadioButton radioIFSC, radioMMID;
    LinearLayout layoutIFSC, llptoa, llptop;
    /**
     * Empty when the first GetState request is sent in activityLoaded; afterwards it holds the ID
     * of the state picked in the spinner and is sent with each GetDistrict request.
     */
    String stateID = "";
    /**
     * Payout values filled by submitToRegister for the chosen mode and then copied into gv; the
     * fields of the mode not chosen are set to empty strings.
     */
    public String BeneficiaryName, AccountNumber, IFSCCode, Rec_Mobile_Num, Rec_MMID, ReceiverBankAddress;
    /**
     * IFSC code of the bank last picked in the search dialog; validateIFSC takes its first four
     * characters as the required prefix.
     */
    String matchIfsc = "";
    /**
     * Name of the picked state. It stays null until the state spinner reports a selection, and
     * submitToRegister passes it to gv.setKycState.
     */
    String stateS;
    /**
     * Maps IFSC code to bank name, as used by onFinishText (name to code) and validateBanks (name
     * check). It is replaced each time getSPHashMapList is called.
     */
    HashMap<String, String> SPhashMap = new HashMap<>();
    ProviderSearchDialog customView;
    /**
     * True for bank-account payout, false for payout to another wallet mobile number. selectMode
     * toggles it, and submitToRegister uses it to choose which payout fields to check and send.
     */
    boolean isIFSCSelected = true;

    /**
     * Checks the form in a fixed order: document formats, the mobile number, document numbers,
     * name, email, gender, payout fields for the current mode, then the declaration. Each
     * validator sets its own error and focus, so the first failure returns and later checks do not
     * run.
     */
    public void submitToRegister(View view) {
        try {
            // If a document spinner has no items yet, getSelectedItem returns null and toString
            // throws; the catch below handles that case.
            if (updatePOI.getSelectedItem().toString().equalsIgnoreCase("PAN Card")) {
                if (!validatePAN()) {
                    return;
                }
            } else if (updatePOI.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                // An Aadhaar identity number must pass AadhaarValidator.isValid and must not be
                // twelve nines; any other document type gets no format check here.
                if (!validateVerheoff(pop.getTrimmedEditText(etupdatePOI))) {
                    return;
                }
            }
            // Only an Aadhaar address document gets a format check; a PAN or other address
            // document is checked only for being non-empty, later in validatePOA.
            if (updatePOA.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                if (!validateVerheoff2(pop.getTrimmedEditText(etupdatePOA))) {
                    return;
                }
            }
        } catch (Exception e) {
            // An exception here shows a dialog and stops the submission.
            pop.showFinishDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("checkInternet"), true);
            return;
        }

        // The registered mobile field is prefilled and locked in intializeEditableFields, so this
        // mainly guards a bad stored number.
        if (!validateMobile()) {
            return;
        }
        if (!validatePOI()) {
            return;
        }
        if (!validatePOA()) {
            return;
        }
        if (!validateName1()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!genderChecked()) {
            return;
        }
        // Each bank-mode validator accepts an empty field. With every payout field blank, all four
        // pass and the request carries empty beneficiary, account, IFSC and bank values.
        if (isIFSCSelected) {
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
            // The beneficiary name and bank name are taken untrimmed, while the account number and
            // IFSC are trimmed.
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = pop.getTrimmedEditText(editTextAccountNumber);
            IFSCCode = pop.getTrimmedEditText(editTextIFSC);
            Rec_Mobile_Num = "";
            Rec_MMID = "";
            // The bank name chosen from the search dialog is stored as the receiver bank address.
            ReceiverBankAddress = editTextBankList.getText().toString();
        } else {
            // Wallet mode: the payout goes to another wallet's mobile number, so account, IFSC and
            // bank fields are cleared.
            if (!isIFSCSelected) {
                if (!validateName()) {
                    return;
                }
                if (!validateMobileTwallet()) {
                    return;
                }
                // Compares the raw entered number with the logged-in user's number, so paying out
                // to one's own wallet is refused with an inline error.
                if (etMMIDMobileNum.getText().toString().equalsIgnoreCase(gv.getMobileNumber())) {
                    input_layout_MMIDMobileNum.setError("TWallet Acount Should be different than your own");
                    return;
                }
                BeneficiaryName = editTextBeneficiaryName.getText().toString();
                AccountNumber = "";
                ReceiverBankAddress = "";
                IFSCCode = "";
                Rec_Mobile_Num = etMMIDMobileNum.getText().toString();
                ReceiverBankAddress = "";
            }
        }

        // The declaration checkbox is the last gate; it shows only a toast and sets no field
        // error.
        if (!decalarationString.isChecked()) {
            Toast.makeText(this, "Please Accept Declaration", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = pop.getTrimmedEditText(Regname);
        String email = pop.getTrimmedEditText(regEmail);
        String line = pop.getTrimmedEditText(Poalm);
        String house = pop.getTrimmedEditText(Poahouse);
        String vtc = pop.getTrimmedEditText(Poavtc);
        String subdist = pop.getTrimmedEditText(Poasubdist);
        String district = Poadist.getText().toString();
        String state = spinnerSTate.getSelectedItem().toString();
        String pincode = pop.getTrimmedEditText(Poapc);
        // From here every form value is written into gv before the request goes out; the request
        // is sent only after all these setters have run.
        gv.setKycUserId(gv.getAgentUserId());
        gv.setKycName(name);
        gv.setDateOfBirth(pop.getTrimmedEditText(etdateofbirth));
        // genderChecked has already ensured that one of the two buttons is checked, so anything
        // other than female maps to M.
        gv.setKycGender(radioButtonFemale.isChecked() ? "F" : "M");
        gv.setKycEmail(email);
        gv.setKycLandmark(line);
        gv.setKycHouse(house);
        gv.setKycStreet("street");
        gv.setKycSubDistrict(subdist);
        gv.setKycDistrict(district);
        // The landmark field supplies both the landmark and the locality.
        gv.setKycLocality(pop.getTrimmedEditText(Poalm));
        gv.setKycState(stateS);
        gv.setKycPincode(pincode);
        gv.setKycType("2");
        gv.setPoiNumber(pop.getTrimmedEditText(etupdatePOI));
        // The document types are stored as the spinner's display text, for example Aadhaar Card or
        // PAN Card.
        gv.setPoiType(updatePOI.getSelectedItem() + "");
        gv.setPoaNumber(pop.getTrimmedEditText(etupdatePOA));
        gv.setPoaType(updatePOA.getSelectedItem() + "");
        gv.setKycVtc(vtc);
        gv.setKycUpdateFlag("1");
        gv.setPoiStatus("0");
        gv.setPoaStatus("0");
        gv.setBeneficiaryName(BeneficiaryName);
        gv.setReceiverBankAddress(ReceiverBankAddress);
        gv.setReceiverAccountNumber(AccountNumber);
        gv.setIfscCode(IFSCCode);
        gv.setReceiverMobileNumber(Rec_Mobile_Num);
        try {
            pop.hideKeyboard(this, view);
            // The keyboard is hidden before the request is sent; an exception from either call is
            // only printed and leaves the form as it is.
            ta_xml.sendRequest(96, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the update to the UI thread so that a caller on any thread can set the email field.
     */
    public void DynamicEmailUpdate(final String emailId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                regEmail.setText(emailId);
            }
        });
    }

    /**
     * Keeps the map for later reverse lookup and validation, then opens search dialog type 4 with
     * the map as its argument; the user's choice comes back through onFinishText with dialogType
     * 4.
     */
    public void getSPHashMapList(HashMap<String, String> aStringHashMap) {
        SPhashMap = aStringHashMap;
        customView = new ProviderSearchDialog(4);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", aStringHashMap);
        customView.setArguments(bundle);
        customView.show(this.getSupportFragmentManager(), "fragment");

    }


    @Override
    public void onFinishText(String inputText, int dialogType, int id) {
        // Only dialog type 4, the bank list, is handled. The chosen name is written to the bank
        // field, and the map is scanned for the entry whose value equals that name. Its key
        // becomes matchIfsc and fills the IFSC field. If two codes share a bank name, the last one
        // met in the HashMap's unspecified order wins.
        if (dialogType == 4) {
            editTextBankList.setText(inputText);
            for (HashMap.Entry<String, String> entry : SPhashMap.entrySet()) {
                if (inputText.equals(entry.getValue())) {
                    if (entry.getKey() != null) {
                        matchIfsc = entry.getKey();
                        editTextIFSC.setText(matchIfsc);

                    }
                }
            }
            // Focus moves to the next field for the current mode: the account number in bank mode,
            // the wallet mobile number in wallet mode.
            if (radioIFSC.isChecked())
                editTextAccountNumber.requestFocus();
            else
                etMMIDMobileNum.requestFocus();
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_update_low_kyc;
    }

    /**
     * Prefills and locks the mobile number, masks the account number, sets localized hints and
     * labels, and makes bank-account payout the checked option.
     */
    @Override
    public void intializeEditableFields() {
        mobileNumberEditText.setText(gv.getMobileNumber());
        mobileNumberEditText.setFocusable(false);
        mobileNumberEditText.setFocusableInTouchMode(false);
        editTextAccountNumber.setTransformationMethod(new PasswordMaskTransformation());
        // On API 23 and above the contacts permission goes through PermissionHandler. Below that,
        // Google account names are read directly into the email field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHandler permissionHandler = new PermissionHandler(this);
            permissionHandler.checkPermission(Manifest.permission.READ_CONTACTS, this, topLayoutRegistration, "CONTACTS");
        } else {
            // Each account overwrites the field, so the email shows the last account returned;
            // with no accounts the field is left as it was.
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            for (Account account : accounts) {
                String possibleEmail = account.name;
                regEmail.setText(possibleEmail);
            }
        }
        radioIFSC.setChecked(true);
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

    /**
     * Binds every view from the layout. All fields used elsewhere are assigned here, so this must
     * run before activityLoaded touches them.
     */
    @Override
    public void findViews() {
        layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
        llAddressLayout = (LinearLayout) findViewById(R.id.llAddressLayout);
        topLayoutRegistration = (CoordinatorLayout) findViewById(R.id.topLayoutRegistration);
        scrollView = findViewById(R.id.scrollView);
        input_layout_mob_otp = findViewById(R.id.input_layout_mob_otp);
        mob_otp_resend_otp_text = findViewById(R.id.mob_otp_resend_otp_text);
        mob_otp_countdown_text = findViewById(R.id.mob_otp_countdown_text);
        tvAddressLayout = findViewById(R.id.tvAddressLayout);
        tvUserBankDetailsLayout = findViewById(R.id.tvUserBankDetailsLayout);
        expandable_layout_0 = findViewById(R.id.expandable_layout_0);
        expandable_layout_1 = findViewById(R.id.expandable_layout_1);
        input_layout_mobile = findViewById(R.id.input_layout_mobile);
        input_layout_updatePOI = findViewById(R.id.input_layout_updatePOI);
        input_layout_updatePOA = findViewById(R.id.input_layout_updatePOA);
        input_layout_RegName = findViewById(R.id.input_layout_RegName);
        input_layout_regEmail = findViewById(R.id.input_layout_regEmail);
        input_layout_Poaco = findViewById(R.id.input_layout_Poaco);
        input_layout_dateofbirth = findViewById(R.id.input_layout_dateofbirth);
        input_layout_Poahouse = findViewById(R.id.input_layout_Poahouse);
        input_layout_Poalm = findViewById(R.id.input_layout_Poalm);
        input_layout_Poavtc = findViewById(R.id.input_layout_Poavtc);
        input_layout_Poasubdist = findViewById(R.id.input_layout_Poasubdist);
        input_layout_Poadist = findViewById(R.id.input_layout_Poadist);
        input_layout_Poastate = findViewById(R.id.input_layout_Poastate);
        input_layout_Poapc = findViewById(R.id.input_layout_Poapc);

        decalarationString = findViewById(R.id.decalarationString);
        mobileNumberEditText = (CustomEditText) findViewById(R.id.mobile);
        etupdatePOI = (CustomEditText) findViewById(R.id.etupdatePOI);
        etupdatePOA = (CustomEditText) findViewById(R.id.etupdatePOA);

        // The identity document number field gets the initial focus.
        etupdatePOI.requestFocus();
        Regname = (CustomEditText) findViewById(R.id.Regname);
        regEmail = (CustomEditText) findViewById(R.id.regEmail);
        Poaco = (CustomEditText) findViewById(R.id.Poaco);
        etdateofbirth = (CustomEditText) findViewById(R.id.etdateofbirth);
        Poahouse = (CustomEditText) findViewById(R.id.Poahouse);
        Poalm = (CustomEditText) findViewById(R.id.Poalm);
        Poavtc = (CustomEditText) findViewById(R.id.Poavtc);
        Poasubdist = (CustomEditText) findViewById(R.id.Poasubdist);
        Poadist = (AutoCompleteTextView) findViewById(R.id.Poadist);
        Poapc = (CustomEditText) findViewById(R.id.Poapc);
        buttonSubmit = (CustomAppCompatButton) findViewById(R.id.buttonSubmit);
        radioButtonFemale = (RadioButton) findViewById(R.id.radioFemale);
        radioButtonMale = (RadioButton) findViewById(R.id.radioMale);
        updatePOA = (Spinner) findViewById(R.id.updatePOA);
        updatePOI = (Spinner) findViewById(R.id.updatePOI);
        spinnerSTate = (Spinner) findViewById(R.id.spinnerState);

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
    public boolean isToolBarBackButton() {
        return true;
    }


    /**
     * Loads the document types, asks for SMS permission on API 23 and above, requests the state
     * list, and then wires the pickers, collapsible sections, text watchers, submit button and
     * payout-mode switch.
     */
    @Override
    public void activityLoaded() {
        getIndentityTypes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHandler permissionHandler = new PermissionHandler(this);
            permissionHandler.checkPermission(Manifest.permission.READ_SMS, this, topLayoutRegistration, "SMS");
        }
        ActivityLauncher launcher = new ActivityLauncher();
        // The master-data type and state ID are placed in gv before request 99 is sent;
        // getDistrict uses the same request number with GetDistrict and the picked state's ID.
        gv.setMasterDataType("GetState");
        gv.setMasterDataStateId(stateID);
        launcher.sendRequest(99, this);

        // Touches on the date-of-birth field open the adult date picker on ACTION_DOWN. Returning
        // true consumes every touch, so the field is never typed into, and populateSetDate writes
        // the chosen date.
        etdateofbirth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Bundle bundle = new Bundle();
                    AdultDatePickerFragment adultDatePickerFragment = new AdultDatePickerFragment();
                    bundle.putString("fromOrTo", "0");
                    adultDatePickerFragment = new AdultDatePickerFragment();
                    adultDatePickerFragment.setArguments(bundle);
                    adultDatePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });
        // The name and email are prefilled from gv, and the user can still edit both.
        Regname.setText(gv.getCustomerName());
        regEmail.setText(gv.getEmailId());
        tvAddressLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
        tvUserBankDetailsLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);

        // Both optional sections start collapsed with a right arrow, and tapping a header toggles
        // its section.
        expandable_layout_0.collapse();
        expandable_layout_1.collapse();
        tvAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing the address section clears every field in llAddressLayout, so hiding
                // the section discards what was entered there.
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
        tvUserBankDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing the bank section clears every field under topLayoutAddBenf, so the
                // payout details entered there are lost.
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

        // Each watcher clears its field's error after an edit; see MyTextWatcher for the mobile
        // and identity-number cases.
        mobileNumberEditText.addTextChangedListener(new MyTextWatcher(mobileNumberEditText));
        etupdatePOI.addTextChangedListener(new MyTextWatcher(etupdatePOI));
        etupdatePOA.addTextChangedListener(new MyTextWatcher(etupdatePOA));
        Regname.addTextChangedListener(new MyTextWatcher(Regname));
        regEmail.addTextChangedListener(new MyTextWatcher(regEmail));
        Poaco.addTextChangedListener(new MyTextWatcher(Poaco));
        etdateofbirth.addTextChangedListener(new MyTextWatcher(etdateofbirth));
        Poahouse.addTextChangedListener(new MyTextWatcher(Poahouse));
        Poalm.addTextChangedListener(new MyTextWatcher(Poalm));
        Poavtc.addTextChangedListener(new MyTextWatcher(Poavtc));
        Poasubdist.addTextChangedListener(new MyTextWatcher(Poasubdist));
        Poadist.addTextChangedListener(new MyTextWatcher(Poadist));
        Poapc.addTextChangedListener(new MyTextWatcher(Poapc));
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitToRegister(v);
            }
        });
        editTextBeneficiaryName.addTextChangedListener(new MyTextWatcher(editTextBeneficiaryName));
        editTextAccountNumber.addTextChangedListener(new MyTextWatcher(editTextAccountNumber));
        editTextIFSC.addTextChangedListener(new MyTextWatcher(editTextIFSC));
        editTextBankList.addTextChangedListener(new MyTextWatcher(editTextBankList));
        etPtoABankAccNoConf.addTextChangedListener(new MyTextWatcher(etPtoABankAccNoConf));
        etMMIDMobileNum.addTextChangedListener(new MyTextWatcher(etMMIDMobileNum));
        etMMIDMobileNumConf.addTextChangedListener(new MyTextWatcher(etMMIDMobileNumConf));


        // The bank field is filled only by picking from a list: a click clears its error and
        // requests the bank list.
        editTextBankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_layout_BankList.setErrorEnabled(false);
                btnSelectBankList(v);
            }
        });
        try {
            // IFSC input is forced to upper case and capped at 11 characters, the exact length
            // that validateIFSC's pattern accepts.
            editTextIFSC.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        } catch (Exception e) {
        }
        // Switching the payout radio button swaps the visible payout fields and clears the other
        // mode's values through selectMode.
        radioGroupBen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectMode(checkedId);
            }
        });
    }

    /**
     * Returns true when the value holds any character that is neither a letter nor a space, so
     * true means invalid. For example, Ann Lee2 returns true at the 2, and an empty string returns
     * false. Character.isLetter accepts letters of any script.
     */
    private boolean getStringOfLettersOnly(String value) {

        for (int index = 0; index < value.length(); index++) {
            if (!Character.isLetter(value.charAt(index)) && !Character.isSpaceChar(value.charAt(index))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the service type in gv and sends request 79 for the bank and IFSC list, hiding the
     * keyboard first.
     */
    public void btnSelectBankList(View view) {
        ActivityLauncher launcher = new ActivityLauncher();
        gv.setServiceType("IMPSBankIFSCList");
        pop.hideKeyboard(this, view);
        launcher.sendRequest(79, this);
    }

    /**
     * Accepts a trimmed pincode of at least six characters that starts with 50, 51, 52 or 53. For
     * example, 500001 passes. 600001 shows the registrationNotAllow dialog and an inline error,
     * and an empty value gets the empty-field error.
     */
    private boolean validatePincode() {
        if ((!pop.getTrimmedEditText(Poapc).isEmpty()) && pop.getTrimmedEditText(Poapc).length() >= 6) {
            if (pop.getTrimmedEditText(Poapc).startsWith("50") || pop.getTrimmedEditText(Poapc).startsWith("51") || pop.getTrimmedEditText(Poapc).startsWith("52") || pop.getTrimmedEditText(Poapc).startsWith("53")) {
                input_layout_Poapc.setErrorEnabled(false);
                return true;
            } else {
                pop.showMessageDialog(this, pop.getLocalizedString("oops", this), pop.getLocalizedString("registrationNotAllow", this));
                input_layout_Poapc.setError(getAppropriateLangText("registrationNotAllowPincode"));
            }
        } else {
            input_layout_Poapc.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
        }
        Poapc.requestFocus();
        focusOnView(etupdatePOI);
        return false;
    }

    /**
     * Fails while the spinner still shows the placeholder entry - Select State -, matched without
     * regard to case.
     */
    private boolean validateState() {
        if (spinnerSTate.getSelectedItem().toString().equalsIgnoreCase("- Select State -")) {
            Toast.makeText(UpdateLowKYCActivity.this, "Please Select State", Toast.LENGTH_SHORT).show();
            input_layout_Poastate.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            input_layout_Poastate.requestFocus();
            return false;
        }
        input_layout_Poastate.setErrorEnabled(false);
        return true;
    }

    /**
     * IFSC is optional: an empty field passes.
     */
    private boolean validateIFSC() {
        String value = pop.getTrimmedEditText(editTextIFSC);
        if (value.isEmpty()) {
            return true;
        }
        // The first four characters of matchIfsc are the bank prefix the entered code must start
        // with. matchIfsc is set only when a bank is picked in the search dialog, so a typed code
        // is held to the last picked bank; with none picked, only the shape is checked.
        String firstFour = matchIfsc.length() >= 4 ? matchIfsc.substring(0, 4) : "";
        // The pattern needs four characters from the class a-z, |, A-Z, then a literal 0, then six
        // letters or digits; matches requires the whole string, so the length is exactly 11. For
        // example, with matchIfsc ABCD0999999, ABCD0123456 passes, while WXYZ0123456 fails the
        // prefix check.
        if (value.matches("[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$") && value.startsWith(firstFour)) {
            input_layout_PtoAIFSC.setErrorEnabled(false);
            return true;
        } else {
            input_layout_PtoAIFSC.setError(getAppropriateLangText("enterValidIFSCNo"));
        }
        editTextIFSC.requestFocus();
        focusOnView(editTextIFSC);
        return false;
    }

    /**
     * The length is checked on the raw field, and the pattern on the trimmed text: ten digits
     * starting with 6, 7, 8 or 9. For example, 9876543210 passes, 5876543210 fails the pattern,
     * and a nine-digit value gets the length error.
     */
    private boolean validateMobile() {
        String value = pop.getTrimmedEditText(mobileNumberEditText);

        if (mobileNumberEditText.length() == 10) {
            if (value.matches("^[6789]\\d{9}$")) {
                input_layout_mobile.setErrorEnabled(false);
                return true;
            } else {
                input_layout_mobile.setError(getAppropriateLangText("entermobileNumber"));
            }

        } else {
            input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
        }
        mobileNumberEditText.requestFocus();
        focusOnView(mobileNumberEditText);
        return false;
    }

    /**
     * Matches the untrimmed text against three capital letters, P as the fourth character, a
     * capital letter, four digits and a final capital letter. For example, ABCPE1234F passes, and
     * abcpe1234f fails because only upper case is allowed.
     */
    private boolean validatePAN() {
        String MobilePattern = "[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}";
        if (!etupdatePOI.getText().toString().matches(MobilePattern)) {
            input_layout_updatePOI.setError(getAppropriateLangText("invalidPanCard"));
            etupdatePOI.requestFocus();
            focusOnView(etupdatePOI);
            return false;
        } else
            input_layout_updatePOI.setErrorEnabled(false);
        return true;
    }

    /**
     * The identity document number is required in every case; format checks for PAN and Aadhaar
     * run earlier in submitToRegister.
     */
    private boolean validatePOI() {
        if (pop.getTrimmedEditText(etupdatePOI).isEmpty()) {
            input_layout_updatePOI.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etupdatePOI.requestFocus();
            focusOnView(etupdatePOI);
            return false;
        } else
            input_layout_updatePOI.setErrorEnabled(false);
        return true;
    }

    /**
     * The address document number is required; only an Aadhaar number also gets a format check,
     * earlier in submitToRegister.
     */
    private boolean validatePOA() {
        if (pop.getTrimmedEditText(etupdatePOA).isEmpty()) {
            input_layout_updatePOA.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etupdatePOA.requestFocus();
            focusOnView(etupdatePOI);
            return false;
        } else
            input_layout_updatePOA.setErrorEnabled(false);
        return true;
    }

    /**
     * The customer name is required and may hold only letters and spaces, checked after trimming.
     */
    private boolean validateName1() {

        if (pop.getTrimmedEditText(Regname).isEmpty() || getStringOfLettersOnly(pop.getTrimmedEditText(Regname))) {
            input_layout_RegName.setError(getAppropriateLangText("enterValidName"));
            Regname.requestFocus();
            focusOnView(Regname);
            return false;
        } else
            input_layout_RegName.setErrorEnabled(false);
        return true;
    }

    /**
     * The beneficiary name is optional, so empty passes; a non-empty name must be letters and
     * spaces only.
     */
    private boolean validateName() {

        if (pop.getTrimmedEditText(editTextBeneficiaryName).isEmpty()) {
            return true;
        } else if (getStringOfLettersOnly(pop.getTrimmedEditText(editTextBeneficiaryName))) {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            editTextBeneficiaryName.requestFocus();
            focusOnView(editTextBeneficiaryName);
            return false;
        } else
            input_layout_BeneficiaryName.setErrorEnabled(false);
        return true;
    }

    /**
     * Email is optional: an empty trimmed value passes, and any other value must match
     * Patterns.EMAIL_ADDRESS.
     */
    private boolean validateEmail() {

        String email = pop.getTrimmedEditText(regEmail);

        if (email.length() == 0) {
            return true;
        } else {
            if (email.isEmpty() || !isValidEmail(email)) {
                input_layout_regEmail.setError(getAppropriateLangText("enterValidEmail"));
                regEmail.requestFocus();
                focusOnView(regEmail);
                return false;
            } else {
                input_layout_regEmail.setErrorEnabled(false);
            }
        }

        return true;
    }


    /**
     * Requires a date-of-birth value after trimming.
     */
    private boolean validateDOB() {
        if (pop.getTrimmedEditText(etdateofbirth).isEmpty()) {
            input_layout_dateofbirth.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etdateofbirth.requestFocus();
            focusOnView(etupdatePOI);
            return false;
        } else
            input_layout_dateofbirth.setErrorEnabled(false);
        return true;
    }

    /**
     * Requires district text, checked untrimmed, so a field holding only spaces passes.
     */
    private boolean validateDistrict() {
        if (Poadist.getText().toString().isEmpty()) {
            input_layout_Poadist.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poadist.requestFocus();
            return false;
        } else
            input_layout_Poadist.setErrorEnabled(false);
        return true;
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks only that the trimmed identity number is exactly 12 characters long.
     */
    public boolean validateAadhaar() {

        if (pop.getTrimmedEditText(etupdatePOI).length() != 12) {
            input_layout_updatePOI.setError(getAppropriateLangText("valid_aadhaar_text"));
            etupdatePOI.requestFocus();
            focusOnView(etupdatePOI);
            return false;

        } else {
            input_layout_updatePOI.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Rejects an identity number that fails AadhaarValidator.isValid or is twelve nines, showing
     * the Aadhaar error on the identity field.
     */
    public boolean validateVerheoff(String aadhaarText) {
        if (!AadhaarValidator.isValid(aadhaarText) || aadhaarText.equalsIgnoreCase("999999999999")) {
            input_layout_updatePOI.setError(getAppropriateLangText("valid_aadhaar_text"));
            etupdatePOI.requestFocus();
            return false;

        }
        else {
            input_layout_updatePOI.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Same rule as validateVerheoff, applied to the address document field and its error layout.
     */
    public boolean validateVerheoff2(String aadhaarText) {
        if (!AadhaarValidator.isValid(aadhaarText) || aadhaarText.equalsIgnoreCase("999999999999")) {
            input_layout_updatePOA.setError(getAppropriateLangText("valid_aadhaar_text"));
            etupdatePOA.requestFocus();
            return false;

        }
        else {
            input_layout_updatePOA.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Fails with a toast, and no field error, when neither gender button is checked.
     */
    public boolean genderChecked() {
        if (!radioButtonFemale.isChecked() && !radioButtonMale.isChecked()) {
            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Both account fields empty passes, since payout is optional. Otherwise both must be non-empty
     * and equal. For example, 12345 with an empty confirmation errors on the confirmation field,
     * and 12345 against 12354 gives the mismatch error; only equal values clear both errors.
     */
    private boolean validateBankAccNum() {
        String value = pop.getTrimmedEditText(editTextAccountNumber);
        String value2 = pop.getTrimmedEditText(etPtoABankAccNoConf);
        if (value.isEmpty() && value2.isEmpty()) {
            return true;
        } else if (!isAccNumValid(value)) {
            input_layout_PtoABankAccNo.setError(getAppropriateLangText("enterValidAccNo"));
            editTextAccountNumber.requestFocus();
            focusOnView(editTextAccountNumber);

        } else if (!isAccNumValid(value2)) {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("conf_bank_account_number"));
            etPtoABankAccNoConf.requestFocus();
            focusOnView(etPtoABankAccNoConf);

        } else if (value.equals(value2)) {
            input_layout_PtoABankAccNo.setErrorEnabled(false);
            il_PtoABankAccNoConf.setErrorEnabled(false);
            return true;
        } else {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("acc_num_mismatch"));
            etPtoABankAccNoConf.requestFocus();
            focusOnView(etPtoABankAccNoConf);
        }
        return false;
    }

    /**
     * Both wallet number fields empty passes. Otherwise the first must be ten digits starting with
     * 6 to 9, and the confirmation must also be ten digits, match that pattern and equal the
     * first. For example, 9876543210 with 987654321 gets the confirm error, and 9876543210 with
     * 9876543211 gets the mismatch error.
     */
    private boolean validateMobileTwallet() {
        String value = pop.getTrimmedEditText(etMMIDMobileNum);
        String value2 = pop.getTrimmedEditText(etMMIDMobileNumConf);
        if (value.isEmpty() && value2.isEmpty()) {
            return true;
        } else if (value.length() == 10 && value.matches("^[6789]\\d{9}$")) {
            input_layout_MMIDMobileNum.setErrorEnabled(false);
            if ((value2.length() == 10)) {
                if (!(value2.matches("^[6789]\\d{9}$"))) {
                    il_MMIDMobileNumConf.setError(getAppropriateLangText("valid_mobile_text"));
                    etMMIDMobileNumConf.requestFocus();
                    focusOnView(etMMIDMobileNumConf);
                } else if (value.equals(value2)) {
                    return true;
                } else {
                    il_MMIDMobileNumConf.setError(getAppropriateLangText("mobileNumbermismatch"));
                    etMMIDMobileNumConf.requestFocus();
                    focusOnView(etMMIDMobileNumConf);
                }
            } else {
                il_MMIDMobileNumConf.setError(getAppropriateLangText("confmobileNumber"));
                etMMIDMobileNumConf.requestFocus();
                focusOnView(etMMIDMobileNumConf);
            }
        } else {
            input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
            etMMIDMobileNum.requestFocus();
            focusOnView(etMMIDMobileNum);
        }
        return false;
    }

    /**
     * An empty bank name passes. A non-empty name must equal, ignoring case, some bank name in
     * SPhashMap, so with no list loaded yet any typed name fails.
     */
    private boolean validateBanks() {
        String value = pop.getTrimmedEditText(editTextBankList);
        if (pop.getTrimmedEditText(editTextBankList).isEmpty()) {
            return true;
        } else {
            boolean match = false;
            for (HashMap.Entry<String, String> entry : SPhashMap.entrySet()) {
                if (value.equalsIgnoreCase(entry.getValue())) {
                    match = true;
                }
            }
            if (match) {
                input_layout_BankList.setErrorEnabled(false);
                return true;
            } else {
                input_layout_BankList.setError(getAppropriateLangText("plCorrectBankName"));
                editTextBankList.requestFocus();
                focusOnView(editTextBankList);
                return false;
            }
        }
    }

    /**
     * The month argument is treated as 1-based and shown without padding. For example, day 5,
     * month 7, year 1990 gives 5/7/1990, written to both the field and gv.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {
        Calendar calander = Calendar.getInstance();
        int cDay = calander.get(Calendar.DAY_OF_MONTH);
        int cMonth = calander.get(Calendar.MONTH);
        int cYear = calander.get(Calendar.YEAR) - 1900;
        final Date currentDate = new Date(cYear, cMonth, cDay, 0, 0);
        Date myDate = new Date(year - 1900, month - 1, day, 0, 0);
        String str = "" + day + "/" + month + "/" + year;
        etdateofbirth.setText(str);
        gv.setDateOfBirth(day + "/" + month + "/" + year);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * An account number counts as valid whenever it is non-empty; no length or digit rule applies.
     */
    private boolean isAccNumValid(String accountNumber) {
        if (accountNumber.isEmpty()) {
            return false;
        } else return accountNumber.length() >= 1;
    }

    /**
     * For request code 2, fills the email from the Google accounts on the device, the last account
     * returned winning.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            for (Account account : accounts) {
                String possibleEmail = account.name;
                regEmail.setText(possibleEmail);
            }
        }
    }

    /**
     * Records M or F in gender only when the tapped button ends up checked.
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
     * Back does not close the screen directly; it asks for confirmation with request code 1235.
     */
    @Override
    public void onBackPressed() {
        pop.showConfirmDialog(this, pop.getLocalizedString("stringCancelUpgrade", this), 1235);
    }

    /**
     * The toolbar home button goes through the same confirmation as back; every item is reported
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    /**
     * Shows a success toast and sends the user to the login page.
     */
    public void walletRegistrationSuccessfull() {
        Toast.makeText(this, "KYC data is updated successfullyl\nPlease login again", Toast.LENGTH_LONG).show();
        gotoLoginPage();
    }

    private void focusOnView(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    /**
     * Permission results for codes 2 and 4 go to PermissionHandler with the CONTACTS and LOCATION
     * labels; every other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2: {
                new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults, topLayoutRegistration, "CONTACTS");
                break;
            }
            case 4: {
                new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults, topLayoutRegistration, "LOCATION");
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public String pageTitle() {
        return pop.getLocalizedString("activity_update_kycLow", this);
    }

    /**
     * Validates district text against the district list. isValid copies and sorts the list on
     * every call, then binary-searches for an exact, case-sensitive match. fixText returns an
     * empty string, so text that fails validation is cleared.
     */
    class Validator implements AutoCompleteTextView.Validator {
        ArrayList<String> districtHashMap;

        Validator(ArrayList<String> districts) {
            districtHashMap = districts;
        }

        @Override
        public boolean isValid(CharSequence text) {
            String message = "Checking if valid: " + text;
            Object[] districts = districtHashMap.toArray();
            Arrays.sort(districts);
            return Arrays.binarySearch(districts, text.toString()) >= 0;
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            return "";
        }
    }

    /**
     * Runs the district validator when the district field loses focus, so an unknown district is
     * cleared as the user leaves the field.
     */
    class FocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.Poadist) {
                if (!hasFocus) {
                    ((AutoCompleteTextView) v).performValidation();
                }
            }
        }
    }

    /**
     * Gives the district field a dropdown of the list, suggestions from the first typed character,
     * and the validator and focus listener that clear unknown names.
     */
    public void setDistrictText(ArrayList<String> districtList) {
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, districtList);
        Poadist.setAdapter(cityAdapter);
        Poadist.setValidator(new Validator(districtList));
        Poadist.setOnFocusChangeListener(new FocusListener());
        Poadist.setThreshold(1);
    }

    /**
     * Uses the cached identity-type JSON when it is longer than one character. A blank cache, or
     * one that does not parse as a JSON array, falls back to request 95.
     */
    private void getIndentityTypes() {
        try {
            String response = getStaticDataBaseContent().getIndentity_Types();
            if (response.length() > 1) {
                JSONArray banksMasters = new JSONArray(response);
                handleIndentityTypeData(banksMasters);
            } else {
                switchToServiceRequestHandling();
            }
        } catch (Exception e) {
            switchToServiceRequestHandling();
        }
    }

    private void switchToServiceRequestHandling() {
        gv.setServiceType("Indentity_Types");
        ta_xml.sendRequest(95, this);
    }

    /**
     * Each entry whose POI is true feeds the identity spinner, and each whose POA is true feeds
     * the address spinner, so one document can appear in both. A missing key makes JSONObject.get
     * throw; the catch then returns quietly and neither spinner is filled.
     */
    private void handleIndentityTypeData(JSONArray banksMasters) {
        try {
            ArrayList<String> indentypes = new ArrayList<String>();
            ArrayList<String> POAList = new ArrayList<String>();
            for (int i = 0; i < banksMasters.length(); i++) {
                JSONObject json_data = (JSONObject) banksMasters.get(i);
                String Id = json_data.get("Id") + "";
                String DocumentName = json_data.get("DocumentName") + "";
                String POA = json_data.get("POA") + "";
                String POI = json_data.get("POI") + "";
                if (POI.equalsIgnoreCase("true")) {
                    indentypes.add(DocumentName);
                }
                if (POA.equalsIgnoreCase("true")) {
                    POAList.add(DocumentName);
                }
            }
            setSpinnerValues(indentypes, POAList);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the districts of the state in stateID, using the same request number as the state
     * list.
     */
    public void getDistrict() {
        ActivityLauncher launcher = new ActivityLauncher();
        gv.setMasterDataType("GetDistrict");
        gv.setMasterDataStateId(String.valueOf(stateID));
        launcher.sendRequest(99, this);
    }

    /**
     * Sorts both lists in place, then binds them. Choosing a document type clears its number field
     * and sets the input rules: Aadhaar takes 12 digits, PAN 10 capitals, and anything else 16
     * capitals. The address spinner has only the Aadhaar and other cases. This method also
     * installs the state spinner's listener.
     */
    public void setSpinnerValues(final ArrayList<String> POIList, ArrayList<String> POAList) {
        Collections.sort(POIList);
        Collections.sort(POAList);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, POIList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        updatePOI.setAdapter(dataAdapter);

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, POAList);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        updatePOA.setAdapter(dataAdapter2);
        updatePOI.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                input_layout_updatePOI.setHint("Enter " + updatePOI.getSelectedItem());
                if (updatePOI.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    etupdatePOI.setText("");
                    etupdatePOI.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etupdatePOI.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                } else if (updatePOI.getSelectedItem().toString().equalsIgnoreCase("PAN Card")) {
                    etupdatePOI.setText("");
                    etupdatePOI.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    etupdatePOI.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                } else {
                    etupdatePOI.setText("");
                    etupdatePOI.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    etupdatePOI.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        updatePOA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                input_layout_updatePOA.setHint("Enter " + updatePOA.getSelectedItem());
                if (updatePOA.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    etupdatePOA.setText("");
                    etupdatePOA.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etupdatePOA.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                } else {
                    etupdatePOA.setText("");
                    etupdatePOA.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    etupdatePOA.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Spinner position indexes stateMaster directly. The district field is cleared and a fresh
        // district request is sent; an index error or other exception is ignored, leaving the
        // previous state values.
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
    }

    /**
     * Parses the GetData array from the response into StateMaster objects with Gson. If parsing
     * fails, stateMaster keeps its previous list, and a null jsonObj fails inside the second try.
     */
    public void setStateSpinner(String spinnerValues) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(spinnerValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONArray details = (JSONArray) jsonObj.get("GetData");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<StateMaster>>() {
            }.getType();
            stateMaster = gson.fromJson(details.toString(), listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StateSpinnerAdapter adapter = new StateSpinnerAdapter(this, R.layout.spinner_layout, stateMaster);
        spinnerSTate.setAdapter(adapter);
        // Index 31 is preselected. If the listener from setSpinnerValues is in place, the
        // selection change records that state and requests its districts.
        spinnerSTate.setSelection(31);
    }

    /**
     * Only the two payout radio ids are handled; any other id leaves the mode unchanged.
     */
    public void selectMode(int resD) {
        switch (resD) {
            case R.id.radioIFSC: {
                isIFSCSelected = true;
                showIFSCLayout();
                break;
            }
            case R.id.radioMMID: {
                isIFSCSelected = false;
                showMMIDLayout();
                break;
            }
        }
    }

    /**
     * Showing bank mode clears the wallet numbers and also the shared beneficiary, bank name and
     * IFSC fields.
     */
    public void showIFSCLayout() {
        llptoa.setVisibility(View.VISIBLE);
        llptop.setVisibility(View.GONE);
        clearMMIDFields();
    }

    /**
     * Showing wallet mode clears every bank-mode field, account numbers included, so switching
     * modes discards all payout input.
     */
    public void showMMIDLayout() {
        llptoa.setVisibility(View.GONE);
        llptop.setVisibility(View.VISIBLE);
        clearIFSCFields();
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

    /**
     * One watcher per field, keyed by the watched view's id in afterTextChanged. Fields with no
     * matching case, such as the bank and wallet fields, trigger nothing.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.Regname:
                    input_layout_RegName.setErrorEnabled(false);
                    break;
                case R.id.regEmail:
                    input_layout_regEmail.setErrorEnabled(false);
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
                case R.id.Poastate:
                    input_layout_Poastate.setErrorEnabled(false);
                    break;
                case R.id.Poapc:
                    input_layout_Poapc.setErrorEnabled(false);
                    break;
                case R.id.etupdatePOA:
                    input_layout_updatePOA.setErrorEnabled(false);
                    break;
                case R.id.mobile:
                    // An emptied mobile field shows the error at once; any text clears it.
                    if (mobileNumberEditText.length() > 0)
                        input_layout_mobile.setErrorEnabled(false);
                    else
                        input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
                    break;
                case R.id.etupdatePOI:
                    input_layout_updatePOI.setErrorEnabled(false);
                    // When both spinners show the same document type, the identity number is
                    // copied into the address number. For example, with Aadhaar Card in both, each
                    // edit of the identity field overwrites the address field.
                    String selected = updatePOI.getSelectedItem().toString();
                    if (selected.equalsIgnoreCase(updatePOA.getSelectedItem().toString())) {
                        etupdatePOA.setText(etupdatePOI.getText());
                    }

                    break;
            }

        }
    }

}
