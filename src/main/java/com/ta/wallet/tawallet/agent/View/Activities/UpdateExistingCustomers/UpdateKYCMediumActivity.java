/*
 * Lets an agent complete and submit an existing customer's KYC upgrade. A KYCData record read from
 * the launching intent prefills the identity and address fields, and any field the record leaves
 * empty stays editable. The agent adds a mobile number, an optional PAN and email, and a
 * beneficiary given either by bank account and IFSC or by a mobile number. findViews has to run
 * before intializeEditableFields and activityLoaded, since both dereference the views and the
 * kycData it assigns. On submit, validators run in a fixed order and stop at the first failure; on
 * success every value is copied into the shared gv object and the next screen is started through
 * ActivityLauncher.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telangana.twallet.epos.prod.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AdultDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Model.KYCData;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.NewBaseActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * DateSetListener delivers the picked birth date to populateSetDate, and OnTextSelectedListener
 * delivers the bank picked in the search dialog to onFinishText.
 */
public class UpdateKYCMediumActivity extends NewBaseActivity implements DateSetListener, ProviderSearchDialog.OnTextSelectedListener {

    CustomAppCompatButton buttonSubmit;
    /**
     * Launcher used by submitToRegister; the other launching methods create their own instance.
     */
    ActivityLauncher ta_xml = new ActivityLauncher();
    CustomEditText aadhaarNumber, Poiname, Poidob, Poaco,Poahouse,Poapc,Poastate,Poadist,Poavtc,Poalm, Poasubdist;
    ScrollView scrollView;
    CoordinatorLayout topLayoutRegistration;
    RadioButton radioButtonFemale,radioButtonMale;
    CustomEditText etdateofbirth;
    CustomEditText regEmail;
    CustomEditText mobileNumberEditText;
    /**
     * Both flags are set only by fuzzySuccess; validatePanVerfied reads panVerfied.
     */
    boolean panVerfied = false,fuzzy = false;
    CustomEditText panNumber;
    Button buttonVerifyPAN;
    /**
     * gender is written only by onRadioButtonClicked, while submitToRegister works out a local
     * gender of its own; BeneficiaryName is filled by submitToRegister from the beneficiary field.
     */
    public String gender = "",BeneficiaryName = "";
    PinEntryEditText txtPinEntry;
    /**
     * Tracks which beneficiary mode radioGroupBen has selected; selectMode keeps it in step, and
     * submitToRegister picks its validators from it. It starts true to match radioIFSC being
     * checked in intializeEditableFields.
     */
    boolean isIFSCSelected = true;
    CustomTextInputLayout input_layout_mob_otp, input_layout_mobile,
            input_layout_regEmail, input_layout_Poapc, input_layout_Poadist, input_layout_Poastate, input_layout_dateofbirth,
            input_layout_panNumber,il_PtoABankAccNoConf,il_MMIDMobileNumConf,
            input_layout_BeneficiaryName,input_layout_BankList, input_layout_PtoABankAccNo, input_layout_PtoAIFSC;

    CustomTextView mob_otp_resend_otp_text,mob_otp_countdown_text;
    LinearLayout timerLayout;

    public AgentDialogHelper pop = new AgentDialogHelper();
    CustomEditText editTextBeneficiaryName,editTextBankList, editTextAccountNumber, editTextIFSC, etPtoABankAccNoConf, etMMIDMobileNumConf;
    /**
     * Key of the chosen bank in SPhashMap: onFinishText overwrites it, validateBanks fills it only
     * while it is still empty, and validateIFSC compares the IFSC prefix against its first four
     * characters.
     */
    String matchIfsc = "";
    /**
     * Map from key to bank name, replaced whole by getSPHashMapList; the key is what gets written
     * into the IFSC field when a bank is picked.
     */
    HashMap<String, String> SPhashMap = new HashMap<>();

    RadioGroup radioGroupBen;
    RadioButton radioIFSC, radioMMID;

    LinearLayout layoutIFSC, llptoa, llptop;
    ProviderSearchDialog customView;
    /**
     * Beneficiary values set by submitToRegister and copied into gv; the values of the mode not
     * chosen are set to empty strings.
     */
    public String AccountNumber,IFSCCode,Rec_Mobile_Num,Rec_MMID,ReceiverBankAddress;

    CustomEditText etMMIDMobileNum;
    CustomTextInputLayout input_layout_MMIDMobileNum;

    /**
     * Read from the intent extras in findViews and left null if that lookup fails;
     * intializeEditableFields and submitToRegister call its getters without a null check.
     */
    KYCData kycData;

    @Override
    public void activityLoaded() {

        panNumber.addTextChangedListener(new MyTextWatcher(panNumber));
        mobileNumberEditText.addTextChangedListener(new MyTextWatcher(mobileNumberEditText));

        buttonVerifyPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyPan(v);
            }
        });




        // The touch listener consumes every event by returning true, so the field never opens the
        // keyboard. A press opens AdultDatePickerFragment with fromOrTo set to "0", and the result
        // arrives in populateSetDate. Once intializeEditableFields disables the field for a date
        // supplied by KYC, touch listeners are no longer called.
        etdateofbirth.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    Bundle bundle = new Bundle();
                    new AdultDatePickerFragment();
                    bundle.putString("fromOrTo","0");
                    AdultDatePickerFragment newFragment = new AdultDatePickerFragment();
                    newFragment.setArguments(bundle);
                    newFragment.show(getSupportFragmentManager(), "DatePicker");

                }

                return true;
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitToRegister(v);
            }
        });




        // MyTextWatcher acts only on the PAN and mobile fields, so these watched views get no live
        // error clearing as the user types.
        editTextBeneficiaryName.addTextChangedListener(new MyTextWatcher(editTextBeneficiaryName));
        editTextAccountNumber.addTextChangedListener(new MyTextWatcher(editTextAccountNumber));
        editTextIFSC.addTextChangedListener(new MyTextWatcher(editTextIFSC));
        editTextBankList.addTextChangedListener(new MyTextWatcher(editTextBankList));
        etPtoABankAccNoConf.addTextChangedListener(new MyTextWatcher(etPtoABankAccNoConf));

        etMMIDMobileNum.addTextChangedListener(new MyTextWatcher(etMMIDMobileNum));
        etMMIDMobileNumConf.addTextChangedListener(new MyTextWatcher(etMMIDMobileNumConf));


        // Tapping the bank field clears its error and starts the bank-list request; the list comes
        // back through getSPHashMapList and the chosen name through onFinishText.
        editTextBankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_layout_BankList.setErrorEnabled(false);
                btnSelectBankList(view);
            }
        });

        try {
            // Forces upper case and caps the length at 11, the length validateIFSC requires, so
            // lower-case typing is converted before the pattern check.
            editTextIFSC.setFilters(new InputFilter[] {new InputFilter.AllCaps(),new InputFilter.LengthFilter(11)});
        }catch (Exception e){
        }

        // Every mode change goes through selectMode, which also clears the fields of the other
        // mode.
        radioGroupBen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId is the RadioButton selected
                selectMode(checkedId);
            }
        });


    }


    /**
     * Rejects only empty text; any non-empty string passes, for example "0".
     */
    private boolean isAccNumValid(String nbr) {

        if (nbr.isEmpty()) {
            return false;
        }
        return nbr.length() >= 1;
    }
    /* validating bank account number */

    private boolean validateBankAccNum() {

        // Checks the account field, then the confirmation field, then that both trimmed strings
        // are equal. Each failure sets the error on the field it names and focuses that field, and
        // the errors on both layouts are cleared only when all three checks pass.
        String bankAccNum = pop.getTrimmedEditText(editTextAccountNumber);
        if (!isAccNumValid(bankAccNum)) {
            input_layout_PtoABankAccNo.setError(getAppropriateLangText("enterValidAccNo"));
            editTextAccountNumber.requestFocus();
            return false;

        } else {
            String confBanNum = pop.getTrimmedEditText(etPtoABankAccNoConf);
            if (!isAccNumValid(confBanNum)) {

                il_PtoABankAccNoConf.setError(getAppropriateLangText("conf_bank_account_number"));
                etPtoABankAccNoConf.requestFocus();
                return false;
            } else {

                if (!bankAccNum.equals(confBanNum)) {
                    il_PtoABankAccNoConf.setError(getAppropriateLangText("acc_num_mismatch"));
                    etPtoABankAccNoConf.requestFocus();
                    return false;
                } else {
                    input_layout_PtoABankAccNo.setErrorEnabled(false);
                    il_PtoABankAccNoConf.setErrorEnabled(false);
                }
            }

        }
        return true;
    }


    /* validating PToA Bank Names */
    private boolean validateBanks() {

        // Passes when the typed bank name equals any map value, ignoring case, so "abc bank"
        // matches "ABC Bank". The whole map is scanned even after a match is found.
        String bankListName = pop.getTrimmedEditText(editTextBankList);
        boolean isValid = false;
        for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {

            String strBankName = "";
            if (entry.getValue() != null) {
                strBankName = entry.getValue();
                if (bankListName.equalsIgnoreCase(strBankName)) {
                    isValid = true;
                    // matchIfsc is filled here only when it is empty, so a key already chosen in
                    // onFinishText is kept. When several names match, the first key in the map's
                    // iteration order wins.
                    if (matchIfsc.isEmpty() && entry.getKey() != null) {
                        matchIfsc = entry.getKey();
                    }
                }
            }


        }

        if (!isValid) {

            input_layout_BankList.setError(getAppropriateLangText("plCorrectBankName"));
            editTextBankList.requestFocus();
            return false;
        }

        input_layout_BankList.setErrorEnabled(false);
        return true;
    }

    /* validating PToA IFSC number */
    private boolean validateIFSC() {

        String bankIFSC = pop.getTrimmedEditText(editTextIFSC);
        // In submitToRegister, validateBanks runs just before this and has set matchIfsc whenever
        // the typed name matched a map value.
        String ifscFirstFour = matchIfsc.substring(0, 4);

        // The code needs four letters, a literal zero, then six letters or digits, 11 characters
        // in all, for example "ABCD0123456". It must also start with the first four characters of
        // the key of the bank picked in onFinishText or matched in validateBanks, so matchIfsc
        // needs at least four characters
        // here.
        if (!bankIFSC.matches("[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$") || !bankIFSC.startsWith(ifscFirstFour)) {
            input_layout_PtoAIFSC.setError(getAppropriateLangText("enterValidIFSCNo"));
            editTextIFSC.requestFocus();
            return false;
        }

        input_layout_PtoAIFSC.setErrorEnabled(false);
        return true;
    }


    /**
     * Receives the bank list, replaces SPhashMap and opens ProviderSearchDialog with request code
     * 4, the code that onFinishText checks.
     */
    public void getSPHashMapList(HashMap<String, String> SPhashMap) {
        this.SPhashMap = SPhashMap;
        customView = new ProviderSearchDialog(4);

        // Passing values to the search dialog
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", SPhashMap);
        customView.setArguments(bundle);

        customView.show(getSupportFragmentManager(), "fragment");

    }

    /* Get On text selected listener from dialog*/
    @Override
    public void onFinishText(String text, int requestCode, int detailType) {
        // Sets the bank field, then for each entry whose name equals the picked text exactly,
        // copies the key into matchIfsc and into the IFSC field; with duplicate names, the last
        // match in iteration order wins. Focus then moves to the first field of the active mode.
        if (requestCode == 4) {
            editTextBankList.setText(text);
            for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                String miniBeneficiaryInstitution;
                miniBeneficiaryInstitution = entry.getKey();

                String strBankName = "";
                if (entry.getValue() != null) {
                    strBankName = entry.getValue();
                    if (text.equals(strBankName)) {
                        if (miniBeneficiaryInstitution != null) {
                            matchIfsc = miniBeneficiaryInstitution;
                            editTextIFSC.setText(matchIfsc);
                        }
                    }

                }

            }

            if(radioIFSC.isChecked()) {
                editTextAccountNumber.requestFocus();
            }
            else {
                etMMIDMobileNum.requestFocus();
            }

        }
    }

    public void btnSelectBankList(View view) {
        // Sets the request name IMPSBankIFSCList on gv before launching code 79; the bank list
        // comes back through getSPHashMapList.
        ActivityLauncher ta_xml = new ActivityLauncher();
        gv.setRequestName("IMPSBankIFSCList");
        pop.hideKeyboard(this,view);
        ta_xml.launchActivity(79, UpdateKYCMediumActivity.this);

    }
        /* Name validation */
        /* validate empty*/
    private boolean validateName() {

        // Rejects a name whose trimmed text is empty or contains anything other than letters and
        // spaces.
        if (pop.getTrimmedEditText(editTextBeneficiaryName).isEmpty() || getStringOfLettersOnly(pop.getTrimmedEditText(editTextBeneficiaryName))) {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            editTextBeneficiaryName.requestFocus();
            return false;

        }
        input_layout_BeneficiaryName.setErrorEnabled(false);
        return true;
    }

    /**
     * Despite its name, this returns true when the string contains a character that is neither a
     * letter nor a space character. For example, "Ab2" gives true and "Ab Cd" gives false; an
     * empty string gives false.
     */
    private boolean getStringOfLettersOnly(String str) {

        for (int i = 0; i < str.length(); i++) {
            if (!Character.isLetter(str.charAt(i)) && !Character.isSpaceChar(str.charAt(i))) {
                return true;
            }

        }
        return false;

    }
    public void DynamicEmailUpdate(final String emailId)
    {
        // Posts the update to the UI thread, so callers on other threads can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                regEmail.setText(emailId);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Request code 2 reads the Google accounts. Each account name is written to regEmail in
        // turn, so the last one listed stays; with no accounts, the field is left unchanged.
        if (requestCode == 2) {

            AccountManager am = AccountManager.get(this);

            Account[] accounts = am.getAccountsByType("com.google");

            for (Account ac : accounts) {
                String acname = ac.name;
                regEmail.setText(acname);

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Passes results to PermissionHandler by request code, 2 for contacts and 4 for location;
        // any other code goes to the base class.
        switch (requestCode) {
            case 2:

                new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults, topLayoutRegistration, "CONTACTS");
                break;
            case 4:
                new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults, topLayoutRegistration, "LOCATION");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        }
    }
    @Override
    public void intializeEditableFields() {

        // Prefills the mobile number from gv and masks the account number as it is typed.
        mobileNumberEditText.setText(gv.getMobileNumber());
        editTextAccountNumber.setTransformationMethod(new PasswordMaskTransformation());

        // From Android 6.0 on, reading contacts needs a runtime permission, so that path goes
        // through PermissionHandler. Older versions read the Google accounts directly, and the
        // last account wins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            new PermissionHandler(this).checkPermission(Manifest.permission.READ_CONTACTS, this, topLayoutRegistration, "CONTACTS");

        }
        else{
            AccountManager am = AccountManager.get(this);

            Account[] accounts = am.getAccountsByType("com.google");

            for (Account ac : accounts) {
                String acname = ac.name;
                regEmail.setText(acname);
            }
        }
        // The Aadhaar field is filled and hidden; submitToRegister sends the value from kycData,
        // not from this field.
        aadhaarNumber.setText(kycData.getAADHAAR());
        aadhaarNumber.setVisibility(View.GONE);
        Poiname.setText(kycData.getPoiname());
        // For each field here, an empty KYC value leaves the field editable and a present value is
        // shown. The birth date is the only field that is also disabled, so a KYC date cannot be
        // changed.
        if(kycData.getPoidob().equalsIgnoreCase("")){
            etdateofbirth.setFocusable(true);
            etdateofbirth.setFocusableInTouchMode(true);
            etdateofbirth.setLongClickable(true);
        }else{
            etdateofbirth.setText(kycData.getPoidob());
            etdateofbirth.setEnabled(false);
            etdateofbirth.setTextColor(Color.BLACK);
        }
        if(kycData.getPoaco().equalsIgnoreCase("")){
            Poaco.setFocusable(true);
            Poaco.setFocusableInTouchMode(true);
            Poaco.setLongClickable(true);
        }else {
            Poaco.setText(kycData.getPoaco());
        }

        if(kycData.getPoahouse().equalsIgnoreCase("")){
            Poahouse.setFocusable(true);
            Poahouse.setFocusableInTouchMode(true);
            Poahouse.setLongClickable(true);
        }else{
            Poahouse.setText(kycData.getPoahouse());
        }

        // A KYC gender of M or F, in either case, checks the matching radio button; any other
        // value leaves both unchecked for the agent to choose.
        if(kycData.getPoigender().equalsIgnoreCase("M")){
            radioButtonMale.setChecked(true);
        }else if(kycData.getPoigender().equalsIgnoreCase("F")){
            radioButtonFemale.setChecked(true);
        }else{
            radioButtonMale.setFocusable(true);
            radioButtonFemale.setFocusable(true);
            radioButtonMale.setFocusableInTouchMode(true);
            radioButtonFemale.setFocusableInTouchMode(true);
        }


        if(kycData.getPoapc().equalsIgnoreCase("")){
            Poapc.setFocusable(true);
            Poapc.setFocusableInTouchMode(true);
            Poapc.setLongClickable(true);
        }else{
            Poapc.setText(kycData.getPoapc());
        }
        if(kycData.getPoastate().equalsIgnoreCase("")){
            Poastate.setFocusable(true);
            Poastate.setFocusableInTouchMode(true);
            Poastate.setLongClickable(true);
        }else{
            Poastate.setText(kycData.getPoastate());
        }
        if(kycData.getPoadist().equalsIgnoreCase("")){
            Poadist.setFocusable(true);
            Poadist.setFocusableInTouchMode(true);
            Poadist.setLongClickable(true);
        }else {
            Poadist.setText(kycData.getPoadist());
        }
        // Village, landmark and sub-district are copied as given, with no branch for empty values.
        Poavtc.setText(kycData.getPoavtc());
        Poalm.setText(kycData.getPoalm());
        Poasubdist.setText(kycData.getPoasubdist());

        // Starts in bank-account mode, matching the initial value of isIFSCSelected.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the localized update confirmation and moves to the login page.
     */
    public void walletRegistrationSuccessfull() {

        Toast.makeText(this, getAppropriateLangText("kycDataUpdated"), Toast.LENGTH_LONG).show();
        gotoLoginPage();
    }


    @Override
    public int getView() {
        return R.layout.activity_update_kycmedium;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Treats the toolbar home button like back; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks for confirmation in a dialog tagged
        // 1235.
        pop.showConfirmDialog(this, pop.getLocalizedString("stringCancelUpgrade", this), 1235);
    }



    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return pop.getLocalizedString("activity_update_kycMedium", this);
    }

    @Override
    public void findViews() {
        try {
            // A missing extras bundle or key is swallowed here, which leaves kycData null.
            kycData = (KYCData) getIntent().getExtras().get("kycData");
        }catch (Exception e){
        }
        scrollView = findViewById(com.razorpay.R.id.scrollView);
        topLayoutRegistration = findViewById(R.id.topLayoutRegistration);
        regEmail = findViewById(R.id.regEmail);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        aadhaarNumber = findViewById(R.id.aadhaarNumber);
        Poiname = findViewById(R.id.Poiname);
        Poaco = findViewById(R.id.Poaco);
        Poahouse = findViewById(R.id.Poahouse);
        Poapc = findViewById(R.id.Poapc);
        Poastate = findViewById(R.id.Poastate);
        Poadist = findViewById(R.id.Poadist);
        Poavtc = findViewById(R.id.Poavtc);
        Poalm = findViewById(R.id.Poalm);
        Poasubdist = findViewById(R.id.Poasubdist);
        etdateofbirth = findViewById(R.id.etdateofbirth);
        input_layout_mob_otp = findViewById(R.id.input_layout_mob_otp);
        mob_otp_resend_otp_text = findViewById(R.id.mob_otp_resend_otp_text);
        mob_otp_countdown_text = findViewById(R.id.mob_otp_countdown_text);
        timerLayout = findViewById(R.id.timerLayout);
        input_layout_mobile = findViewById(R.id.input_layout_mobile);
        input_layout_regEmail = findViewById(R.id.input_layout_regEmail);
        input_layout_Poapc = findViewById(R.id.input_layout_Poapc);
        input_layout_Poadist = findViewById(R.id.input_layout_Poadist);
        input_layout_Poastate = findViewById(R.id.input_layout_Poastate);
        input_layout_dateofbirth = findViewById(R.id.input_layout_dateofbirth);
        mobileNumberEditText = findViewById(R.id.mobile);
        txtPinEntry = findViewById(R.id.txt_pin_entry);
        input_layout_panNumber = findViewById(R.id.input_layout_panNumber);
        panNumber = findViewById(R.id.panNumber);
        buttonVerifyPAN = findViewById(R.id.buttonVerifyPAN);
        radioButtonFemale = findViewById(R.id.radioFemale);
        radioButtonMale = findViewById(R.id.radioMale);

        //* Findview for Destin PTOA */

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
    /**
     * Sets or clears errors as the user types in the PAN and mobile fields: non-empty text clears
     * the error and empty text shows it. Other watched views fall to the default branch and
     * nothing happens.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.panNumber:
                    if (panNumber.length() >0) {
                        input_layout_panNumber.setErrorEnabled(false);
                    }else {input_layout_panNumber.setError(getAppropriateLangText("invalidPanCard")); }
                    break;
                case R.id.mobile:
                    if (mobileNumberEditText.length() > 0) {
                        input_layout_mobile.setErrorEnabled(false);
                    }
                    else {input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text")); }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Validators run in this order: mobile, PAN if one was typed, email, birth date, gender,
     * district, state, pincode, then the beneficiary checks for the active mode. The first failure
     * returns with that field's error shown and nothing written to gv.
     */
    public void submitToRegister(View v) {


        if (!validateMobile()) {
            return;
        }

        // PAN is optional. It is pattern-checked whenever the trimmed text is not empty.
        if (!pop.getTrimmedEditText(panNumber).isEmpty()) {
            if (!validatePAN()) {
                return;
            }
        }



        if (!validateEmail()) { return; }
        if (!validateDOB()) {return;}

        if(!genderChecked()){ return; }


        // District, state and pincode are checked in that order, so when several are empty the
        // district error is shown first.
        if (!validateDistrict()) { return; }
        if (!validateState()) { return; }
        if (!validatePincode()) { return;}





        if (!validateDOB()) { return; }

        /// PTOA validate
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

            // The name is stored untrimmed, while the validators above compared trimmed text.
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            // Account number and IFSC are stored trimmed, and the bank name as typed.
            AccountNumber = pop.getTrimmedEditText(editTextAccountNumber);
            IFSCCode = pop.getTrimmedEditText(editTextIFSC);
            Rec_Mobile_Num = "";
            Rec_MMID = "";
            ReceiverBankAddress = editTextBankList.getText().toString();
        }
        else if (!isIFSCSelected) {


            if (!validateName()) {
                return;
            }
             if (!validateMobileTwallet()) {
                  return;
              }

            // Mobile mode sends empty account, bank and IFSC values along with the receiver mobile
            // as typed.
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = "";
            ReceiverBankAddress = "";
            IFSCCode = "";
            Rec_Mobile_Num = etMMIDMobileNum.getText().toString();
            ReceiverBankAddress = "";
        }



        // POI VALIDATION ENDS

        String name = pop.getTrimmedEditText(Poiname);
        // Identity and address values are read trimmed from the fields, including those prefilled
        // from KYC, so any edits the agent made are what gets sent.
        String dob = pop.getTrimmedEditText(etdateofbirth);
        // The gender sent comes from the KYC data when it is M or F, otherwise from the radio
        // buttons. genderChecked requires one of them to be checked.
        String gender = kycData.getPoigender();
        if (!gender.equalsIgnoreCase("M") && !gender.equalsIgnoreCase("F")) {
            gender = radioButtonMale.isChecked() ? "M" : "F";
        }
        String emailid = pop.getTrimmedEditText(regEmail);
        String Poalm = pop.getTrimmedEditText(this.Poalm);
        String Poahouse = pop.getTrimmedEditText(this.Poahouse);
        // An empty KYC locality becomes "street" for the street value only; setPoaLocality below
        // still receives the raw KYC locality.
        String Poaloc = kycData.getPoaloc();
        if(kycData.getPoaloc().equalsIgnoreCase("")){
            Poaloc = "street";
        }
        String Poavtc = pop.getTrimmedEditText(this.Poavtc);
        String Poasubdist = pop.getTrimmedEditText(this.Poasubdist);
        String Poadist = pop.getTrimmedEditText(this.Poadist);
        String Poastate = pop.getTrimmedEditText(this.Poastate);
        String Poapc = pop.getTrimmedEditText(this.Poapc);

        // Aadhaar comes from kycData, not from the hidden field.
        String aadhaar = kycData.getAADHAAR();

        String panNumber = pop.getTrimmedEditText(this.panNumber);


        // Everything the next screen needs is handed over through gv setters. PAN doubles as the
        // POI id and Aadhaar as the POA id, each with its fixed type label and status "1".
        gv.setUpdatedBy(gv.getCurrentUser());
        gv.setCustomerMobileNumber(pop.getTrimmedEditText(mobileNumberEditText));
        gv.setCustomerName(name);
        gv.setDateOfBirth(dob);
        gv.setGender(gender);
        gv.setEmailId(emailid);
        gv.setPoaLandmark(Poalm);
        gv.setPoaHouse(Poahouse);
        gv.setPoaStreet(Poaloc);
        gv.setPoaSubDistrict(Poasubdist);
        gv.setPoaDistrict(Poadist);
        gv.setStatusFlag("0");
        gv.setPoaLocality(kycData.getPoaloc());
        gv.setPoaState(Poastate);
        gv.setPoaPincode(Poapc);
        gv.setAadhaarNumber(aadhaar);


        // When no PAN was typed, an empty id number is stored while the type stays "PAN CARD".
        gv.setPanNumber(panNumber);
        gv.setPoiIdNumber(panNumber);
        gv.setPoiIdType("PAN CARD");
        gv.setPoaIdNumber(aadhaar);
        gv.setPoaIdType("AADHAAR");
        gv.setPoaVtc(Poavtc);
        gv.setKycType("2");
        gv.setPoiIdStatus("1");
        gv.setPoaIdStatus("1");
        gv.setBeneficiaryName(BeneficiaryName);
        gv.setReceiverBankName(ReceiverBankAddress);
        gv.setReceiverAccountNumber(AccountNumber);
        gv.setIfscCode(IFSCCode);
        gv.setReceiverMobileNumber(Rec_Mobile_Num);

        // Launch code 96 starts the next step; an exception only prints its stack trace and leaves
        // the user on this screen.
        try {
            pop.hideKeyboard(this,v);
            ta_xml.launchActivity(96, UpdateKYCMediumActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Checks only that one of the two radio buttons is checked; the toast text is a fixed English
     * string, not a localized one.
     */
    public boolean genderChecked(){

        if(radioButtonFemale.isChecked() || radioButtonMale.isChecked()){
            return true;
        }else{
            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    /**
     * Pattern-checks the PAN and, if it is valid, stores the untrimmed text in gv and launches
     * code 920.
     */
    public void verifyPan(View view) {
        if (!validatePAN()) {
            return;
        }
        String panNumber = this.panNumber.getText().toString();
        gv.setPanNumber(panNumber);
        ActivityLauncher ta_xml = new ActivityLauncher();
        pop.hideKeyboard(this,view);
        ta_xml.launchActivity(920, UpdateKYCMediumActivity.this);
    }

    /**
     * Parses the response as JSON and takes its Name field; if parsing fails or the key is
     * missing, an empty name is passed on. The given name from Poiname and this name are stored in
     * gv before code 98 is launched.
     */
    public void panVerifiedSuccess(String panVerifiedResponse){
        String benficiaryName = "";

        try {
            JSONObject panVerifiedResponseObj = new JSONObject(panVerifiedResponse);
            benficiaryName = panVerifiedResponseObj.getString("Name");

        }catch (Exception e){
            e.printStackTrace();
        }
        String poiname = pop.getTrimmedEditText(Poiname);
        ActivityLauncher ta_xml = new ActivityLauncher();
        gv.setGivenName(poiname); //Given Name
        gv.setPanName(benficiaryName); //Pan Concatinated Name
        ta_xml.launchActivity(98, UpdateKYCMediumActivity.this);
    }

    /**
     * Locks the PAN field and the verify button and marks the PAN as verified, which
     * validatePanVerfied checks.
     */
    public void fuzzySuccess(){
        buttonVerifyPAN.setText("VERIFIED");
        buttonVerifyPAN.setEnabled(false);
        panNumber.setEnabled(false);
        panVerfied = true;
        fuzzy=true;
    }

    /**
     * Sets the gender field when the clicked radio button ends up checked; other view ids are
     * ignored.
     */
    public void onRadioButtonClicked(View view){
        boolean checked = ((RadioButton) view).isChecked();
        switch(view.getId()) {
            case R.id.radioMale:
                if (checked)
                    gender = "M";
                break;
            case R.id.radioFemale:
                if (checked)
                    gender = "F";
                break;
            default:
                break;
        }
    }
    @Override
    public void populateSetDate(int year, int monthOfYear, int dayOfMonth)
    {
        Calendar calender = Calendar.getInstance();

        int dd = calender.get(Calendar.DATE);
        int mm = calender.get(Calendar.MONTH);
        int yy = calender.get(Calendar.YEAR);
        @SuppressWarnings("deprecation")
        Date currtentDate = new Date((yy - 1900), mm, dd,0, 0);
        @SuppressWarnings("deprecation")
        Date instemDate = new Date((year - 1900), monthOfYear - 1, dayOfMonth,0,0);
        // monthOfYear is treated as 1-based here, since instemDate subtracts one, and the text has
        // no zero padding: year 1990, month 3, day 5 becomes "5/3/1990". The same string goes to
        // gv, although submitToRegister later rewrites it from the field.
        String date = dayOfMonth + "/" + monthOfYear + "/" + year;

        etdateofbirth.setText(date);

        gv.setDateOfBirth(dayOfMonth+"/"+monthOfYear+"/"+year);
    }

    private boolean validateEmail() {

        // Email is optional: empty trimmed text passes, and anything else must match Android's
        // Patterns.EMAIL_ADDRESS.
        String email = pop.getTrimmedEditText(regEmail);
        if(email.length()==0){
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

    private boolean isValidEmail(String email) {

        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();

    }

    private boolean validateMobile() {
        String mobileNo = pop.getTrimmedEditText(mobileNumberEditText);

        // The length test uses the raw field and the pattern uses the trimmed text. The number
        // needs exactly 10 characters starting with 6 to 9: "9876543210" passes, "5876543210" gets
        // entermobileNumber and "98765" gets valid_mobile_text.
        if (mobileNumberEditText.length() == 10) {
            if (!mobileNo.matches("^[6789]\\d{9}$")) {
                input_layout_mobile.setError(getAppropriateLangText("entermobileNumber"));
                mobileNumberEditText.requestFocus();
                return false;
            }
        } else {
            input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
            mobileNumberEditText.requestFocus();
            return false;
        }
        input_layout_mobile.setErrorEnabled(false);
        return true;
    }

    private boolean validateDOB() {

        if (pop.getTrimmedEditText(etdateofbirth).isEmpty()) {
            input_layout_dateofbirth.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etdateofbirth.requestFocus();
            return false;
        } else {
            input_layout_dateofbirth.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePincode() {
        // Needs at least six trimmed characters and a prefix of 50, 51, 52 or 53. "500001" passes,
        // while "400001" shows the upgradeNotAllow dialog and the field error; only a minimum
        // length is checked, so longer input also passes.
        if (pop.getTrimmedEditText(Poapc).isEmpty() || pop.getTrimmedEditText(Poapc).length()<6) {
            input_layout_Poapc.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poapc.requestFocus();
            focusOnView(Poapc);

            return false;
        } else if(!pop.getTrimmedEditText(Poapc).startsWith("50") && !pop.getTrimmedEditText(Poapc).startsWith("51") && !pop.getTrimmedEditText(Poapc).startsWith("52") && !pop.getTrimmedEditText(Poapc).startsWith("53")){
            pop.showMessageDialog(this, pop.getLocalizedString("oops", this), pop.getLocalizedString("upgradeNotAllow", this));
            input_layout_Poapc.setError(getAppropriateLangText("upgradeNotAllowPincode"));
            Poapc.requestFocus();
            return false;
        } else {
            input_layout_Poapc.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateState() {
        // Rejects an empty trimmed state, focusing the field and showing the keyboard.
        if (pop.getTrimmedEditText(Poastate).isEmpty()) {
            input_layout_Poastate.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poastate.requestFocus();
            focusOnView(Poastate);
            return false;
        } else {
            input_layout_Poastate.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateDistrict() {
        // Rejects an empty trimmed district and focuses the field.
        if (pop.getTrimmedEditText(this.Poadist).isEmpty()) {
            input_layout_Poadist.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poadist.requestFocus();
            return false;
        } else {
            input_layout_Poadist.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePAN() {
        String panNo = panNumber.getText().toString();

        // Three letters, a literal P, one letter, four digits, one letter, for example
        // "ABCPD1234E". Empty input fails too; submitToRegister checks only a PAN that was typed.
        if (!panNo.matches("[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}")) {
            input_layout_panNumber.setError(getAppropriateLangText("invalidPanCard"));
            panNumber.requestFocus();
            return false;
        } else {
            input_layout_panNumber.setErrorEnabled(false);
        }
        return true;
    }

    //--Mobile Num twallet
    private boolean validateMobileTwallet() {
        // Checks the mobile field first (10 characters, first digit 6 to 9), then the confirmation
        // for length, pattern and equality, each with its own message. The first field's error is
        // cleared as soon as that field passes.
        String mobileNumber = pop.getTrimmedEditText(etMMIDMobileNum);
        String mobileNumberConf = pop.getTrimmedEditText( etMMIDMobileNumConf);


        if (mobileNumber.length() == 10 && mobileNumber.matches("^[6789]\\d{9}$")) {
            input_layout_MMIDMobileNum.setErrorEnabled(false);

            // CHECK FOR CONFIRMATION EDIT TEXT
            if (mobileNumberConf.length() == 10) {
                if (mobileNumberConf.matches("^[6789]\\d{9}$")) {

                    if (!mobileNumber.equals(mobileNumberConf)) {

                        il_MMIDMobileNumConf.setError(getAppropriateLangText("mobileNumbermismatch"));
                        etMMIDMobileNumConf.requestFocus();
                        return false;
                    }
                } else {

                    il_MMIDMobileNumConf.setError(getAppropriateLangText("valid_mobile_text"));
                    etMMIDMobileNumConf.requestFocus();
                    return false;
                }

            } else {


                il_MMIDMobileNumConf.setError(getAppropriateLangText("confmobileNumber"));
                etMMIDMobileNumConf.requestFocus();
                return false;
            }
        } else {

            input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
            etMMIDMobileNum.requestFocus();
            return false;
        }

        return true;

    }

    /**
     * Fails with verifyPanNumber until fuzzySuccess has set panVerfied.
     */
    private boolean validatePanVerfied() {

        if(!panVerfied) {
            input_layout_panNumber.setError(getAppropriateLangText("verifyPanNumber"));
            panNumber.requestFocus();
            return false;
        }
         return true;
    }


    /**
     * Maps the checked radio id to the mode flag and the layout; any other id, such as -1 when the
     * group is cleared, changes nothing.
     */
    public void selectMode(int mode) {

        switch (mode) {

            case R.id.radioMMID:
                isIFSCSelected = false;
                showMMIDLayout();
                break;

            case R.id.radioIFSC:
                isIFSCSelected = true;
                showIFSCLayout();
                break;
        }

    }

    /**
     * Shows the bank-account section, hides the mobile section, and clears the mobile fields along
     * with the shared name, bank and IFSC fields.
     */
    public void showIFSCLayout() {
        llptoa.setVisibility(View.VISIBLE);
        llptop.setVisibility(View.GONE);
        clearMMIDFields();

    }

    /**
     * Shows the mobile section, hides the bank section, and clears every bank-account field,
     * including both account numbers.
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
    /**
     * Also empties the bank name and IFSC fields; the account numbers are not cleared here.
     */
    private void clearMMIDFields() {
        etMMIDMobileNum.setText("");
        etMMIDMobileNumConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");
        editTextIFSC.setText("");

    }

    /**
     * Posts the request so it runs after the current layout pass, then forces the soft keyboard
     * open for the field; views that are not an EditText are ignored.
     */
    private final void focusOnView(final View view) {
        if (view instanceof EditText) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);


                }
            });
        }
    }

}
