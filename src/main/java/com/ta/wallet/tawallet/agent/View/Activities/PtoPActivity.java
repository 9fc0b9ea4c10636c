/*
 * Runs an IMPS transfer to a mobile number and MMID: the user types or picks a payee, the three
 * inputs are checked, and the details are written into gv before another screen is launched. On
 * load the screen asks for recent transactions, and only a reply with status 2920 starts a second
 * request that fills beneficiaryModels, which the repeat button of each recent row searches to
 * refill the form. Payees can also come from the stored beneficiary text shown in
 * GetBeneficiaryIMPS (request 250) or from the contacts picker (request 2, then 1), and
 * onActivityResult writes the chosen values back into the fields. showConfirmation totals the
 * amount and charges, shows them, and routes to a TPIN check or an insufficient-balance dialog,
 * while UserLimitsProcess parses limits into userLimits and shows them.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telangana.twallet.epos.prod.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.CustomAutoCompleteView;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.adapters.HashMapArrayAdapter;
import com.ta.wallet.tawallet.agent.Controller.adapters.TransactionAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ParcelableApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.BeneficiaryModel;
import com.ta.wallet.tawallet.agent.Model.RecentTransactions;
import com.ta.wallet.tawallet.agent.Model.UserLimits;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Registers as TransactionAdapter's repeat listener, so a tap on a recent row's repeat button
 * arrives in onRepeatButtonClicked with that row's RecentTransactions.
 */
public class PtoPActivity extends BaseActivity implements TransactionAdapter.OnRepeatButtonClickListener{

    CoordinatorLayout coordinatorLayout;
    private CustomEditText etPtoPAmount, etPtoPMMID;
    private CustomAppCompatButton btnPtoPSendMoney;
    CustomAutoCompleteView autoCompleteView;
    private CustomTextInputLayout input_layout_PtoPAmount, input_layout_PtoPMMID, input_layout_PtoPMobileNumber;
    CustomAppCompatButton popup_cancel_button, popup_confirm_button;
    CustomTextView title_text,poweredByText,dynamicNote;
    TouchyWebView imps_charges_details;
    AppCompatCheckBox cbPayUsingCustomerAcc;
    CustomTextView loadMoneyLimit;
    TextView textViewHeader;
    RecyclerView recyclerView;
    AlertDialog.Builder alert;

    /**
     * Replaced as a whole by each successful recent-transactions reply; the adapter built in that
     * callback reads this list.
     */
    ArrayList<RecentTransactions> recentTransactions = new ArrayList<>();
    /**
     * Empty until MMID_GetBeneficiaries gets a four-character status back; onRepeatButtonClicked
     * searches it, so repeat taps made before then end in the add-beneficiary alert.
     */
    ArrayList<BeneficiaryModel> beneficiaryModels = new ArrayList<>();
    /**
     * Rebuilt from scratch by every handleServiceProviderData call and handed to
     * GetBeneficiaryIMPS as a Serializable extra; each map holds the same five keys.
     */
    ArrayList<HashMap<String, String>> BeneficiaryList = new ArrayList<HashMap<String, String>>();
    /**
     * Stays null until UserLimitsProcess parses a reply; while null, validateLimits returns true
     * and showUserLimits shows the try-again alert instead of the limits.
     */
    UserLimits userLimits = null;
    HashMapArrayAdapter adapter;

    @Override
    public int getView() {
        return R.layout.fragment_p_to_p;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("imps_to_mobile");
    }

    @Override
    public void activityLoaded() {

        // Tapping the mobile field starts the saved-payee lookup in getBeneficiaryList rather than
        // only placing the cursor.
        autoCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBeneficiaryList(v);
            }
        });

        // One MyTextWatcher class serves all three inputs; each instance keeps its view so
        // afterTextChanged can branch on that view's id.
        this.etPtoPMMID.addTextChangedListener(new MyTextWatcher(this.etPtoPMMID));
        this.autoCompleteView.addTextChangedListener(new MyTextWatcher(this.autoCompleteView));

        this.etPtoPAmount.addTextChangedListener(new MyTextWatcher(this.etPtoPAmount));
        this.btnPtoPSendMoney.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickSendMoney(view);
            }
        });
        // String.valueOf lets the comparison work on whatever getUserType returns; user type "1"
        // hides the limits link and every other value shows it.
        if(String.valueOf(gv.getUserType()).equalsIgnoreCase("1")){
            loadMoneyLimit.setVisibility(View.GONE);
        }else{
            loadMoneyLimit.setVisibility(View.VISIBLE);
        }

        loadMoneyLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to ActivityLauncher with code 97.
                new ActivityLauncher().launch(97, PtoPActivity.this);
            }
        });

        // Starts the request chain: recent transactions first, and the beneficiary request only
        // after that reply succeeds.
        getRecentStatements();
    }

    @Override
    public void findViews() {
        // The auto-complete view is bound to R.id.etPtoPMobileNumber, the id MyTextWatcher matches
        // for its mobile-number branch.
        this.autoCompleteView = (CustomAutoCompleteView) findViewById(R.id.etPtoPMobileNumber);
        this.etPtoPAmount = (CustomEditText) findViewById(R.id.etPtoPAmount);
        this.etPtoPMMID = (CustomEditText) findViewById(R.id.etPtoPMMID);
        this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        this.input_layout_PtoPAmount = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoPAmount);
        this.input_layout_PtoPMMID = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoPMMID);
        this.input_layout_PtoPMobileNumber = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoPMobileNumber);
        this.btnPtoPSendMoney = (CustomAppCompatButton) findViewById(R.id.btnPtoPSendMoney);
        this.poweredByText = findViewById(R.id.poweredByText);
        this.dynamicNote = findViewById(R.id.dynamicNote);
        this.loadMoneyLimit = findViewById(R.id.loadMoneyLimit);
        this.textViewHeader = findViewById(R.id.header);
        this.recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void intializeEditableFields() {
        // All labels and hints come from getAppropriateLangText keys, so the screen follows the
        // selected language.
        this.loadMoneyLimit.setText(getAppropriateLangText("knowYourLimit"));
        this.input_layout_PtoPMobileNumber.setHint(getAppropriateLangText("entermobileNumber"));
        this.input_layout_PtoPMMID.setHint(getAppropriateLangText("enterMMID"));
        this.input_layout_PtoPAmount.setHint(getAppropriateLangText("enterAmount"));
        this.btnPtoPSendMoney.setText(getAppropriateLangText("sendMoney"));
        this.poweredByText.setText(getAppropriateLangText("poweredbytext"));

        // An empty translation for the note key hides the note view; any other text is shown in
        // it.
        if (getAppropriateLangText("dynamicPtoPNote").equals("")){
            this.dynamicNote.setVisibility(View.GONE);
        }else{
            this.dynamicNote.setText(getAppropriateLangText("dynamicPtoPNote"));
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Checks run mobile, then MMID, then amount, and each failing check sets its own error and
     * focus, so the user sees one error at a time. Only when all three pass are the transfer
     * details written into gv and screen code 44 launched.
     */
    public void onClickSendMoney(View view) {
        if (validateMobile()) {
            if (validateMMID()) {
                if (validateAmount()) {

                    // The mobile number is read straight from the view here, while validateMobile
                    // read it through pop.getAutoCompleteValue.
                    String mobileNumber = this.autoCompleteView.getText().toString();
                    String ptopMMID = this.pop.getEditTextValue(this.etPtoPMMID);
                    String transferAmount = this.pop.getEditTextValue(this.etPtoPAmount);
                    Double amount = Double.valueOf(this.gv.getWalletBalance());
                    amount = Double.valueOf(Double.parseDouble(transferAmount));
                    gv.setServiceType("IMPS");
                    gv.setTransferType("To Mobile");
                    // Name and IFSC are set to empty strings because a mobile-and-MMID transfer
                    // carries neither, so no earlier values stay in gv.
                    gv.setBeneficiaryName("");
                    gv.setBeneficiaryIfsc("");
                    // The amount passes through Double, so the stored text has a decimal part: an
                    // entry of 500 is saved as "500.0".
                    gv.setTransferAmount(amount+"");
                    gv.setBeneficiaryMobileNumber(mobileNumber);
                    gv.setBeneficiaryMMID(ptopMMID);
                    // pop.getBeneficiaryType decides the type for this screen, and the result is
                    // stored with the other transfer fields.
                    String beneficiaryType = pop.getBeneficiaryType(this);
                    gv.setBeneficiaryType(beneficiaryType);
                    ActivityLauncher launcher = new ActivityLauncher();
                    // The keyboard is closed before the next screen opens.
                    pop.hideKeyboard(this, view);
                    launcher.launch(44, this);
                }
            }

        }
    }


    /**
     * Reads the stored beneficiary text and takes one of three paths: the literal text "null"
     * opens a dialog pointing to FundTransferNew, longer text is parsed as a JSON array for the
     * picker, and anything else falls back to switchToServiceRequestHandling.
     */
    private void getBeneficiaryList(View view){
        try {
            String beneficiaryValue = getStaticDataBaseContent().getIMPS2Mobile();
            if (beneficiaryValue.equalsIgnoreCase("null")) {
                pop.showNavigateDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("BeneficiaryNotAdded"), FundTransferNew.class, false);
            } else {
                // A length test above 1 lets "[]" (length 2) through, and
                // handleServiceProviderData then shows the not-added dialog for that empty array.
                if (beneficiaryValue.length() > 1) {
                    JSONArray jsonArray = new JSONArray(beneficiaryValue);
                    handleServiceProviderData(jsonArray);
                } else {
                    switchToServiceRequestHandling(view);
                }
            }

        }catch (Exception e){
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Copies five string fields from each JSON object into a map, then opens GetBeneficiaryIMPS
     * with the list under request 250; an empty array shows the not-added dialog instead.
     */
    public void handleServiceProviderData(JSONArray jsonArray){

        BeneficiaryList = new ArrayList<HashMap<String, String>>();
        try {
            if (jsonArray.length() > 0) {
                // getString throws when an object lacks one of the five keys, which ends in the
                // catch at the bottom without opening the picker.
                for (int i = 0; i < jsonArray.length(); i++) {

                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject JSONObject = (JSONObject) jsonArray.get(i);
                    JSONObject.getString("BeneficiaryType").toString().toLowerCase();
                    map.put("BeneficiaryType", JSONObject.getString("BeneficiaryType"));
                    map.put("BeneficiaryName", JSONObject.getString("BeneficiaryName"));
                    map.put("BeneficiaryBank", JSONObject.getString("BeneficiaryBank"));
                    map.put("BeneficiaryMobileNumber", JSONObject.getString("BeneficiaryMobileNumber"));
                    map.put("BeneficiaryMMID", JSONObject.getString("BeneficiaryMMID"));
                    BeneficiaryList.add(map);
                }
                Intent intent = new Intent(this, GetBeneficiaryIMPS.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("HashMap", BeneficiaryList);
                intent.putExtras(bundle);
                // Case 250 of onActivityResult copies the chosen mobile number and MMID back into
                // the form.
                startActivityForResult(intent, 250);

            } else {
                pop.showNavigateDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("BeneficiaryNotAdded"),FundTransferNew.class, false);
            }

        } catch (Exception e) { }
    }

    /**
     * Sets the statement type to "MMID", closes the keyboard and launches screen code 86; reached
     * when the stored beneficiary text cannot be shown.
     */
    private void switchToServiceRequestHandling(View view){
        ActivityLauncher l = new ActivityLauncher();
        gv.setStatementType("MMID");//Fund transfer type = MMID for PtoP
        pop.hideKeyboard(this, view);
        l.launch(86, this);
    }

    /**
     * Accepts any non-empty text that Integer.parseInt reads as a value other than zero: "500"
     * passes, while "" and "0" set the amount error and focus the field.
     */
    private boolean validateAmount() {
        String transferAmount = this.pop.getEditTextValue(this.etPtoPAmount);
        if (!transferAmount.isEmpty()) {
            if (Integer.parseInt(transferAmount) != 0) {
                this.input_layout_PtoPAmount.setErrorEnabled(false);
                return true;
            }
        }
        this.input_layout_PtoPAmount.setError(getAppropriateLangText("enterValidAmount"));
        this.etPtoPAmount.requestFocus();
        return false;
    }

    /**
     * Passes only when the amount fits both the available month and day transfer amounts and at
     * least one transfer is left for the day. With month 10000, day 5000, count 2 and amount 6000,
     * the day test fails, the check-limits alert shows and false is returned. A null userLimits or
     * a parse error returns true.
     */
    private boolean validateLimits(String amt) {
        try{
            if (userLimits != null) {
                double amount;
                amount = Double.parseDouble(amt);

                if (Double.parseDouble(userLimits.getAvailableMonthTransfer()) >= amount
                        && Double.parseDouble(userLimits.getAvailableDayTransfer()) >= amount
                        && Integer.parseInt(userLimits.getAvailableDayTransferLimitCount()) > 0) {
                    return true;
                } else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText(
                            "checkLimits"), true);
                    return false;
                }
            }
        }catch (Exception e){
        }
        return true;
    }

    /**
     * An MMID must be exactly seven characters and its first four must appear in R.array.nbin; any
     * other length gets the length message at the bottom.
     */
    private boolean validateMMID() {
        String mmid = this.pop.getEditTextValue(this.etPtoPMMID);
        validateNbin(mmid);
        if (mmid.length() == 7) {
            if(mmid.length()== 7) {
                // On a match validateNbin shows the bank name in the error slot; disabling the
                // error here removes that name once the whole check passes, and it also clears any
                // amount error.
                if (validateNbin(mmid)) {
                    this.input_layout_PtoPMMID.setErrorEnabled(false);
                    this.input_layout_PtoPAmount.setErrorEnabled(false);
                    return true;
                }
                else {
                    // A seven-character MMID with an unknown prefix gets the not-in-bank-list
                    // message and focus returns to the field.
                    this.input_layout_PtoPMMID.setError(getAppropriateLangText("MMIDNotInBankList"));
                    this.etPtoPMMID.requestFocus();
                    return false;
                }
            }

        }
        this.input_layout_PtoPMMID.setError(getAppropriateLangText("mmidLenghthValidation"));
        this.etPtoPMMID.requestFocus();
        return false;
        }

    /**
     * The number must be ten digits starting with 6, 7, 8 or 9: "9876543210" passes, while
     * "5876543210" and "98765" set the error and focus the field.
     */
    private boolean validateMobile() {
        String mobileNumber = this.pop.getAutoCompleteValue(autoCompleteView);
        if (mobileNumber.length() != 10 || !mobileNumber.matches("^[6789]\\d{9}$")) {
            this.input_layout_PtoPMobileNumber.setError(getAppropriateLangText("valid_mobile_text"));
            this.autoCompleteView.requestFocus();
            return false;
        }
        this.input_layout_PtoPMobileNumber.setErrorEnabled(false);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 2 is passed to PermissionHandler, labelled "CONTACTS" and given
        // coordinatorLayout as its view.
        if (requestCode == 2) {
            new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults,
                    this.coordinatorLayout, "CONTACTS");
        }
        // super runs for every request code, including 2.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Closes the keyboard and launches screen code 10.
     */
    public void sendMoney(View view) {
        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(this, view);
        launcher.launch(10, this);
    }

    /**
     * Same launch as sendMoney(View) without closing the keyboard; case 110 of onActivityResult
     * uses this form because it has no view to pass.
     */
    public void sendMoney() {
        new ActivityLauncher().launch(10, this);
    }

    /**
     * Returns the root coordinatorLayout for callers that need a parent view.
     */
    public View returnTopLayout() {
        return this.coordinatorLayout;
    }

    /**
     * Results with RESULT_OK are used. Other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes not listed reach the default and do nothing; cases 1, 110 and 250 also
        // ignore any result other than RESULT_OK.
        switch (requestCode) {
            // Request 1 is the contact pick started in case 2: the contact's _id goes to
            // pop.getContactPhone, and a result of "0" shows the invalid-number alert instead of
            // filling the field.
            case 1:
                if (resultCode == RESULT_OK) {
                    Cursor c = managedQuery(data.getData(), null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex("_id"));
                        c.getString(c.getColumnIndex("display_name"));
                        if (pop.getContactPhone(id, this).equalsIgnoreCase("0")) {
                            this.pop.showAlert(this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                            return;
                        }
                        // Setting the text fires MyTextWatcher, so a ten-digit number moves focus
                        // to the MMID field.
                        this.autoCompleteView.setText(pop.getContactPhone(id, this));
                        return;
                    }
                    return;
                }
                return;
            // Case 2 does not check resultCode; it always opens the contacts picker filtered to
            // phone entries and waits for request 1.
            case 2:
                Intent intent = new Intent("android.intent.action.PICK",
                        ContactsContract.Contacts.CONTENT_URI);
                intent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent, 1);
                return;
            // The trimmed status text is judged by length only: five characters show content in an
            // alert, four characters go on to sendMoney, and other lengths do nothing.
            case 110:
                if (resultCode == RESULT_OK) {
                    Bundle respStrArray = data.getExtras();
                    String authStatus = respStrArray.getString("param_result1");
                    String content = respStrArray.getString("param_result2");
                    if (authStatus.trim().length() == 5) {
                        this.pop.showAlert(this, getAppropriateLangText("oops"), content);
                        return;
                    } else if (authStatus.trim().length() == 4) {
                        sendMoney();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 250:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    bundle.getString("BeneficiaryName");
                    bundle.getString("BeneficiaryBank");
                    String beneficiaryMMID = bundle.getString("BeneficiaryMMID");
                    String beneficiaryMobileNumber = bundle.getString("BeneficiaryMobileNumber");
                    // Filling the mobile field may move focus to the MMID field, and filling the
                    // MMID runs validateNbin through the watcher; the final requestFocus then puts
                    // the cursor on the amount.
                    autoCompleteView.setText(beneficiaryMobileNumber);
                    etPtoPMMID.setText(beneficiaryMMID);
                    etPtoPAmount.requestFocus();
                }
            default:
                return;
        }
    }


    /**
     * Dispatches on the id of the view it was built with; only afterTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            switch (this.view.getId()) {

                // Each edit clears the amount error; when the first typed character fails
                // pop.isValidFirstDigit the field is emptied, and that empty text comes back
                // through here without further effect.
                case R.id.etPtoPAmount:
                    input_layout_PtoPAmount.setErrorEnabled(false);
                    if (editable.toString().length() == 1 && !pop.isValidFirstDigit(editable.toString())) {
                        etPtoPAmount.setText("");
                        return;
                    }
                    return;

                // From four characters on, every edit reruns validateNbin, so the bank name or the
                // not-in-list error shows while typing; below four the error line is cleared.
                case R.id.etPtoPMMID:
                    String mmid = "";
                    if (etPtoPMMID.length() >= 4) {
                        mmid = pop.getEditTextValue(etPtoPMMID);
                        validateNbin(mmid);
                        return;
                    }
                    input_layout_PtoPMMID.setErrorEnabled(false);
                    return;

                // Any text clears the mobile error, and reaching exactly ten characters moves
                // focus to the MMID field.
                case R.id.etPtoPMobileNumber:
                    if (autoCompleteView.length() > 0) {
                        input_layout_PtoPMobileNumber.setErrorEnabled(false);
                        if (autoCompleteView.length() == 10) {
                            etPtoPMMID.requestFocus();
                        }
                        return;
                    }
                    return;

                default:
            }
        }
    }

    /**
     * Looks up the first four characters of the MMID in R.array.nbin, ignoring case, and returns
     * true on the first match. On a match at index i the error slot shows banks_list entry i + 1
     * in colour as a hint, so a match at index 0 shows entry 1. Fewer than four characters give
     * the length error and no match gives the not-in-bank-list error, both moving focus to the
     * MMID field.
     */
    public boolean validateNbin(String mmid) {
        int i = 0;
        if (mmid.length() >= 4) {
            String Nbin = mmid.substring(0,4);
            String[] nbinList = getResources().getStringArray(R.array.nbin);
            boolean nbinValidation = false;
            while (i < nbinList.length) {
                if (Nbin.equalsIgnoreCase(nbinList[i])) {
                    int bankList = i + 1;
                    nbinValidation = true;
                    input_layout_PtoPMMID.setError(Html.fromHtml("<font color='#00BCD4'>" + getResources().getStringArray(R.array.banks_list)[bankList] + "</font>"));
                    break;
                }
                i++;
            }
            if (nbinValidation) {
                return true;
            }
            this.input_layout_PtoPMMID.setError(getAppropriateLangText("MMIDNotInBankList"));
            this.etPtoPMMID.requestFocus();
            return false;
        }
        this.input_layout_PtoPMMID.setError(getAppropriateLangText("mmidLenghthValidation"));
        this.etPtoPMMID.requestFocus();
        return false;
    }


    /**
     * Builds an IMPS_GetBeneficiaries request with machine id, mobile number, session id,
     * statement type MMID and date, then sends it with the tag "IFSC". Only its callback writes
     * beneficiaryModels, which onRepeatButtonClicked later searches.
     */
    public void MMID_GetBeneficiaries()
    {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "IMPS_GetBeneficiaries");
        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineId);

        Element element_2 = doc.createElement("Mobile_num");
        element_2.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element_2);

        Element element_3 = doc.createElement("Session_Id");
        element_3.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element_3);

        Element element_4 = doc.createElement("Statement_Type");
        element_4.appendChild(doc.createTextNode("MMID"));
        TA.appendChild(element_4);

        Element element_5 = doc.createElement("Date");
        element_5.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(element_5);

        // The request carries both the text from formNormalRequest and the result of passing that
        // text through formFinalRequest.
        String normal_response = formNormalRequest(doc);
        String encrypted_response = formFinalRequest(normal_response);

        ParcelableApiRequest request = new ParcelableApiRequest(encrypted_response, normal_response,PtoPActivity.this,com.razorpay.R.id.progressBar,"IFSC");
        request.execute(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse,String statuscode, int apicode) {

                try {
                    // Only a four-character status leads to parsing; other statuses leave
                    // beneficiaryModels as it was.
                    if (statuscode.length() == 4) { //success
                        JSONObject jsonObject = new JSONObject(finalResponse);
                        Gson gson;
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setLenient();
                        gson = gsonBuilder.create();

                        // A lenient Gson turns the BeneficiariesData array into BeneficiaryModel
                        // objects and replaces the whole list; a missing array lands in the catch
                        // and leaves the list unchanged.
                        JSONArray jsonArray = jsonObject.getJSONArray("BeneficiariesData");
                        Type type = new TypeToken<ArrayList<BeneficiaryModel>>() {
                        }.getType();
                        beneficiaryModels = gson.fromJson(jsonArray.toString(), type);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Parses the reply, maps the first element of its UserLimits array into userLimits and shows
     * the limits popup.
     */
    public void UserLimitsProcess(String resolvedString)
    {
        JSONObject object = null;
        try {
            object = new JSONObject(resolvedString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the first parse failed, object is still null and this get throws, so text that is not
        // JSON ends in the same try-again alert as a reply without a UserLimits array.
        try {            JSONArray jsonArray = (JSONArray) object.get("UserLimits");
            Gson gson = new Gson();
            Type type = new TypeToken<UserLimits>() {
            }.getType();

            // Only element 0 is read; further entries in the array are ignored.
            userLimits = gson.fromJson(jsonArray.get(0).toString(), type);
            showUserLimits();
        }
        catch (Exception e){
            e.printStackTrace();
            pop.showAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));

        }
    }


    /**
     * Adds the IMPS fee and service tax to the stored transfer amount and saves the sum as both
     * the payable and the debit amount, so 1000 + 5 + 0.9 gives 1005.9. It then shows the
     * breakdown in a web view inside a dialog whose confirm button picks the payment path.
     */
    public void showConfirmation(double impsFee, double serviceTax) {
        double totalPaybleAmount = 0.0;
        // gv is refreshed from the application context before the stored transfer amount is read.
        gv = (GlobalClass) getApplicationContext();
        Double transferAmount = Double.parseDouble(gv.getTransferAmount());
        totalPaybleAmount = ((transferAmount.doubleValue() + impsFee) + serviceTax);
        ((GlobalClass) getApplicationContext()).setPayableAmount("" + totalPaybleAmount);
        ((GlobalClass) getApplicationContext()).setDebitAmount(totalPaybleAmount + "");
        String mobileNumber = ((GlobalClass) getApplicationContext()).getBeneficiaryMobileNumber();
        String beneficiaryAccNo = ((GlobalClass) getApplicationContext()).getBeneficiaryMMID();

        this.alert = new AlertDialog.Builder(this);
        View confirmationdialog = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        this.alert.setView(confirmationdialog);
        this.alert.setCancelable(true);
        this.imps_charges_details = (TouchyWebView) confirmationdialog.findViewById(R.id.imps_charges_details);
        this.imps_charges_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.imps_charges_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.imps_charges_details.getSettings().setDomStorageEnabled(false);
        this.cbPayUsingCustomerAcc = (AppCompatCheckBox) confirmationdialog.findViewById(R.id.cbPayUsingCustomerAcc);
        this.title_text = (CustomTextView) confirmationdialog.findViewById(R.id.title_text);
        this.title_text.setText(getAppropriateLangText("confirmation"));
        this.cbPayUsingCustomerAcc.setText(getAppropriateLangText("pay_using_customer_account"));

        // User type "1" does not see the option to pay from the customer account.
        if (String.valueOf(gv.getUserType()).equalsIgnoreCase("1")) {
            cbPayUsingCustomerAcc.setVisibility(View.GONE);
        }
        // The web view is drawn on a hardware layer from KitKat on and on a software layer below
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.imps_charges_details.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.imps_charges_details.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Final copies of the total and, further down, of the transfer amount let the confirm
        // listener read them.
        final double Totals = totalPaybleAmount;
        // The summary lists mobile number and MMID, then amount, IMPS charges and service tax,
        // then the net payable amount, each money value formatted by formater behind a rupee sign.
        String description = "<!DOCTYPE html>\n<html>\n<body>\n<div>\n" + "<table width=\"100%\" style=\"font-size:12px\">\n<tr>\n<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confMobileNo") + ": </b></td>\n<td align=\"right\" width=\"50%\" valign=\"top\">" + mobileNumber + "</td>\n" + "<tr>\n<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confMmid") + ": </b></td>\n<td align=\"right\" width=\"50%\" valign=\"top\">" + beneficiaryAccNo + "</td>\n" + "<tr>\n</table>\n<hr>\n" + "<table width=\"100%\" style=\"font-size:12px\">\n<tr>\n<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + this.formater.format(transferAmount) + "</td>\n" + "<tr>\n<tr>\n<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confImpsCharges") + ": </b></td>\n<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + this.formater.format(impsFee) + "</td>\n" + "<tr>\n<tr>\n<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + this.formater.format(serviceTax) + "</td>\n" + "<tr>\n</table>\n<hr>\n" + "<table width=\"100%\" style=\"font-size:12px\">\n<tr>\n<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + this.formater.format(Totals) + "</td>\n" + "<tr>\n</table>\n</div>\n</body>\n</html>";
        // The view is first reset to a blank page, then the summary is loaded as UTF-8 HTML data.
        this.imps_charges_details.loadUrl("about:blank");
        this.imps_charges_details.loadData(description, "text/html; charset=UTF-8", null);
        final double d = transferAmount.doubleValue();
        final AlertDialog dialog = this.alert.create();
        this.popup_cancel_button = (CustomAppCompatButton) confirmationdialog.findViewById(R.id.custom_popup_cancel_button);
        this.popup_confirm_button = (CustomAppCompatButton) confirmationdialog.findViewById(R.id.custom_popup_confirm_button);
        this.popup_confirm_button.setText(getAppropriateLangText("send"));
        this.popup_cancel_button.setText(getAppropriateLangText("dialog_cancel"));
        this.popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        this.popup_confirm_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog closes before any branch runs.
                dialog.dismiss();
                Double balance = Double.valueOf(gv.getWalletBalance());
                // Paying from the customer account skips the balance check and passes true as the
                // last TPIN argument; otherwise the wallet balance must cover the total, and the
                // TPIN check gets false.
                if (cbPayUsingCustomerAcc.isChecked()) {
                    gv.setCustomerPaymentType("IMPS_Transfer");
                    pop.checkTpinAndProceed(PtoPActivity.this, "Enter your 4 digit TPIN to proceed", 10, d, true, true);
                } else if (Totals <= balance) {
                    if (!cbPayUsingCustomerAcc.isChecked())
                        pop.checkTpinAndProceed(PtoPActivity.this, "Enter your 4 digit TPIN to proceed", 10, d, true, false);
                } else {
                    // A shortfall is rounded up to whole units: a total of 1005.9 against a
                    // balance of 1000 leaves 5.9, so a top-up of 6 is offered.
                    double reminder = Totals - balance.doubleValue();
                    int TopUp = (int) Math.ceil(reminder);
                    PtoPActivity.this.pop.showInsufficientBalanceDialog(PtoPActivity.this, PtoPActivity.this.getAppropriateLangText("oops") + "\n" + PtoPActivity.this.getAppropriateLangText("insufficientBalance"), gv.getAccountBalance(), TopUp);
                }
            }
        });

        dialog.show();
    }


    /////////////////////////// Recent Transactions ///////////////////////////////

    public void getRecentStatements() {

        // Requests recent transactions for statement IMPS_MMID with the tag "recent_imps". Only
        // status 2920 fills the list and then starts MMID_GetBeneficiaries; any other status of
        // five or more characters shows the no-transactions header and hides the list, and other
        // statuses change nothing.
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");
        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineId);

        Element element_2 = doc.createElement("Mobile_num");
        element_2.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element_2);
        Element element_3 = doc.createElement("Session_Id");
        element_3.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element_3);
        Element element_4 = doc.createElement("Statement");
        element_4.appendChild(doc.createTextNode("IMPS_MMID"));
        TA.appendChild(element_4);

        String normal_response = formNormalRequest(doc);
        String encrypted_response = formFinalRequest(normal_response);


        ParcelableApiRequest request = new ParcelableApiRequest(encrypted_response, normal_response, PtoPActivity.this, com.razorpay.R.id.progressBar, "recent_imps");
        request.execute(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String statuscode, int apicode) {
                try {
                    if (statuscode.equals("2920")) // success
                    {
                        textViewHeader.setVisibility(View.VISIBLE);
                        textViewHeader.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);

                        JSONObject jsonObject = new JSONObject(finalResponse);
                        Gson gson;
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setLenient();
                        gson = gsonBuilder.create();
                        JSONArray jsonArray = (JSONArray) jsonObject.get("GetRecentTRXNs");

                        Type type = new TypeToken<ArrayList<RecentTransactions>>() {
                        }.getType();
                        recentTransactions = gson.fromJson(jsonArray.toString(), type);

                        // The adapter gets this activity as its repeat listener; a fresh layout
                        // manager and adapter are set on every successful reply.
                        TransactionAdapter adapter = new TransactionAdapter(recentTransactions,PtoPActivity.this);

                        recyclerView.setVisibility(View.VISIBLE);

                        recyclerView.setLayoutManager(new LinearLayoutManager(PtoPActivity.this));
                        recyclerView.setAdapter(adapter);
                        // Beneficiaries are fetched only after the recent list loads, so without a
                        // successful reply beneficiaryModels stays empty.
                        MMID_GetBeneficiaries();

                    } else if (statuscode.length() >= 5) {
                        textViewHeader.setVisibility(View.VISIBLE);
                        textViewHeader.setText("No Recent Transactions Found Here");
                        recyclerView.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRepeatButtonClicked(RecentTransactions recentTransaction) {
        // The first saved beneficiary whose account number equals the transaction's, ignoring
        // case, fills mobile, MMID and amount and returns; filling those fields fires the same
        // watchers as typing, including validateNbin.
        if(!beneficiaryModels.isEmpty()){
            for(BeneficiaryModel model : beneficiaryModels){
                if(recentTransaction.getAccountNumber().equalsIgnoreCase(model.getBeneficiaryAccountNumber())){
                    autoCompleteView.setText(model.getBeneficiaryMobileNumber());
                    etPtoPMMID.setText(model.getBeneficiaryMMID());
                    etPtoPAmount.setText(String.valueOf(recentTransaction.getAmount()));
                    return;
                }
            }
        }
        // No saved beneficiary matches the account of this transaction
        pop.showAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("addbeneficiryNote", recentTransaction.getAccountNumber()));
    }

    /**
     * Fills the limits layout with the remaining day transfer count, day amount and month amount
     * after their labels, blanks the year line, and shows it in a platform AlertDialog whose Ok
     * button only closes it; without userLimits the try-again alert appears.
     */
    public void showUserLimits(){


        if (userLimits != null) {
            View userLimitsPopUpInflate = getLayoutInflater().inflate(R.layout.user_limits, null);
            CustomTextView tv_NoOfLoadLimit = (CustomTextView) userLimitsPopUpInflate.findViewById(R.id.tv_No_of_Load_limits);
            CustomTextView tv_MaxDayLoadLimit = (CustomTextView) userLimitsPopUpInflate.findViewById(R.id.tv_Max_Day_Load_Limit);
            CustomTextView tv_MaxMonthLoadLimit = (CustomTextView) userLimitsPopUpInflate.findViewById(R.id.tv_Max_Month_Load_Limit);
            CustomTextView tv_MaxYearLoadLimit = (CustomTextView) userLimitsPopUpInflate.findViewById(R.id.tv_Max_Year_Load_Limit);

            tv_NoOfLoadLimit.setText(getAppropriateLangText("daytransferlimits") + userLimits.getAvailableDayTransferLimitCount());
            tv_MaxDayLoadLimit.setText(getAppropriateLangText("maxdaytransferlimit") + userLimits.getAvailableDayTransfer());
            tv_MaxMonthLoadLimit.setText(getAppropriateLangText("maxmonthtransferlimit") + userLimits.getAvailableMonthTransfer());
            tv_MaxYearLoadLimit.setText("");

            android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
            dialogBuilder.setView(userLimitsPopUpInflate);

            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialogBuilder.show();
        } else
            pop.showAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));

    }
}
