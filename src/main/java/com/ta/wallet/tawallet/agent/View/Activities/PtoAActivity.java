/*
 * Runs a form for sending a bank transfer marked "IMPS" and "To Bank", with fields for account
 * number, bank, IFSC and amount. activityLoaded wires the listeners and requests recent
 * transactions; a success reply fills the list and then requests saved beneficiaries, which
 * onRepeatButtonClicked uses to refill the form from a list row. btnSendMoney validates the
 * fields, stores the transfer details through setter calls and launches the next step.
 * showConfirmation later builds the charges summary and picks between a TPIN prompt and an
 * insufficient-balance dialog. findViews must run before activityLoaded and
 * intializeEditableFields, because both dereference the view fields it assigns.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telangana.twallet.epos.prod.R;
import com.ta.wallet.tawallet.agent.Controller.CustomAutoCompleteView;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ParcelableApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.other.ColorUtils;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.adapters.ListArrayAdapter;
import com.ta.wallet.tawallet.agent.Controller.adapters.TransactionAdapter;
import com.ta.wallet.tawallet.agent.Model.BeneficiaryModel;
import com.ta.wallet.tawallet.agent.Model.RecentTransactions;
import com.ta.wallet.tawallet.agent.Model.UserLimits;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serves as the listener for three callbacks: onFinishText receives the bank picked in the search
 * dialog, onRepeatButtonClicked receives a row from the recent-transaction list, and
 * onCreateContextMenu comes from the View interface.
 */
public class PtoAActivity extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener , View.OnCreateContextMenuListener, TransactionAdapter.OnRepeatButtonClickListener {
    /**
     * Created anew on each getSPHashMapList call with id 4, the only id that onFinishText acts on.
     */
    ProviderSearchDialog customView;
    private CustomEditText etBankList;
    private CustomEditText etPtoAAmount;
    private CustomEditText etPtoAIFSC;
    private CustomTextInputLayout input_layout_PtoAAmount;
    private CustomTextInputLayout input_layout_BankList;
    private CustomTextInputLayout input_layout_PtoAIFSC;
    private CustomTextInputLayout input_layout_PtoABankAccNo;
    private CustomAppCompatButton btnPtoASendMoney;
    private CustomEditText etPtoABankAccNo;
    /**
     * Stays empty until the beneficiary reply parses. While it is empty, every repeat tap shows
     * the add-beneficiary error.
     */
    ArrayList<BeneficiaryModel> beneficiaryModels=new ArrayList<>();
    TouchyWebView imps_charges_details;
    AppCompatCheckBox cbPayUsingCustomerAcc;
    CustomAppCompatButton popup_cancel_button;
    CustomAppCompatButton popup_confirm_button;
    CustomAutoCompleteView autoCompleteView;
    ListArrayAdapter adapter;
    CoordinatorLayout clPtoA;
    androidx.appcompat.app.AlertDialog.Builder alert;
    CustomTextView title_text;
    RecyclerView recyclerView;
    CustomTextView poweredByText,loadMoneyLimit,dynamicNote;
    /**
     * Replaced as a whole by the recent-transactions reply and handed straight to the list
     * adapter.
     */
    ArrayList<RecentTransactions> recentTransactions=new ArrayList<>();
    TextView textViewHeader;
    ProgressBar progressBar;
    /**
     * Rebuilt from scratch on every handleServiceProviderData call, so entries from an earlier tap
     * never pile up.
     */
    ArrayList<HashMap<String, String>> BeneficiaryList = new ArrayList<>();
    /**
     * Holds the key of the last SPhashMap entry whose value matched the chosen bank name. It stays
     * as it was when nothing matches.
     */
    String matchIfsc="";
    /**
     * Keys are written into the IFSC field and values are compared with the bank name shown to the
     * user. It is replaced by each getSPHashMapList call.
     */
    HashMap<String, String> SPhashMap = new HashMap<String, String>();

    /**
     * Null until a limits reply parses. showUserLimits shows an error dialog instead of the limits
     * while it is null.
     */
    UserLimits userLimits = null;

    /**
     * Each field gets its own instance, and the switch on the watched view's id decides which
     * input layout has its error cleared after an edit.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;


        private MyTextWatcher(View view) {
            this.view = view;
        }


        public void afterTextChanged(Editable val) {
            CustomTextInputLayout layout;
            // autoCompleteView carries the id etPtoABankAccNo, so the first case covers the
            // account-number field.
            switch (view.getId()) {
                case R.id.etPtoABankAccNo:
                    layout = PtoAActivity.this.input_layout_PtoABankAccNo;
                    break;

                case R.id.etPtoAIFSC:
                    layout = PtoAActivity.this.input_layout_PtoAIFSC;
                    break;

                case R.id.etPtoAAmount:
                    // Only the first typed character is checked. If that check rejects it, the
                    // field is emptied. Emptying it fires this watcher again with length 0, which
                    // only clears the error and returns, so it does not loop. Text of two or more
                    // characters only has its error cleared here.
                    PtoAActivity.this.input_layout_PtoAAmount.setErrorEnabled(false);
                    if (val.toString().length() == 1) {
                        if (!PtoAActivity.this.pop.isValidAmountInput(val.toString())) {
                            PtoAActivity.this.etPtoAAmount.setText("");
                            return;
                        }

                        return;
                    }

                    return;

                default:
                    return;
            }

            // Reached only by the account-number and IFSC cases. The amount case and unknown views
            // return earlier.
            layout.setErrorEnabled(false);

        }


        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    /**
     * The checks run in screen order and stop at the first failure, so only one error shows and
     * focus lands on the first bad field. The four values are read only after all checks pass.
     */
    private void btnSendMoney(View view) {

        if (!validateBankAccNum()) {
            return;
        }
        if (!validateBanks()) {
            return;
        }
        if (!validateIFSC()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }

        final String accno = autoCompleteView.getText().toString();
        final String ifsc = pop.getEditTextValue(etPtoAIFSC);
        final String amount = pop.getEditTextValue(etPtoAAmount);
        gv.getBalance();
        // The amount is parsed as a double and stored back as its string form, so input "500" is
        // stored as "500.0"; showConfirmation later parses that string again.
        Double amountValue = Double.parseDouble(amount);
        gv.setTransferMode("IMPS");
        String bankname = pop.getEditTextValue(etBankList);
        gv.setBankName(bankname);
        // Remarks and description are stored as empty strings, so nothing left from an earlier
        // transfer carries over.
        gv.setTransferTarget("To Bank");
        gv.setAccountNumber(accno);
        gv.setIfscCode(ifsc);
        gv.setAmount("" + amountValue);
        gv.setRemarks("");
        gv.setDescription("");
        String name = pop.getDeviceInfo(this);
        gv.setDeviceInfo(name);

        // The keyboard is hidden before launching screen code 44, so it does not stay open over
        // the next screen.
        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(PtoAActivity.this, view);
        launcher.launch(44, PtoAActivity.this);
    }

    /**
     * Takes the cached beneficiary text from static data. The literal text "null" shows an alert
     * and redirects to FundTransferNew. Text longer than one character is parsed as a JSON array.
     * Empty or one-character text, and any exception (including a parse failure), fall back to
     * switchToServiceRequestHandling. For example, "[]" parses to an empty array, and
     * handleServiceProviderData then shows the not-added alert.
     */
    private void getBeneficiaryList(View view) {
        try {
            String imps2Account = this.getStaticDataBaseContent().getIMPS2Account();
            if (imps2Account.equalsIgnoreCase("null")) {
                pop.showAlertAndRedirect(this, this.getAppropriateLangText("oops"), this.getAppropriateLangText("BeneficiaryNotAdded"), FundTransferNew.class, false);
                return;
            }

            if (imps2Account.length() > 1) {
                this.handleServiceProviderData(new JSONArray(imps2Account));
                return;
            }
            this.switchToServiceRequestHandling(view);
            return;

        } catch (Exception e) {
            this.switchToServiceRequestHandling(view);
        }
    }
    /**
     * Copies five string fields of each entry into a map, then starts GetBeneficiaryIMPS with
     * request code 240; onActivityResult reads the pick back. If any entry lacks one of the keys,
     * getString throws, the catch swallows it, and no screen opens.
     */
    public void handleServiceProviderData(JSONArray jsonArray) {
        BeneficiaryList = new ArrayList<HashMap<String, String>>();
        try {
            if(jsonArray.length()>0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject beneficiaryData = (JSONObject) jsonArray.get(i);
                    String beneficiaryType = beneficiaryData.getString("BeneficiaryType").toString().toLowerCase();
                    map.put("BeneficiaryType", beneficiaryData.getString("BeneficiaryType"));
                    map.put("BeneficiaryName", beneficiaryData.getString("BeneficiaryName"));
                    map.put("BeneficiaryBank", beneficiaryData.getString("BeneficiaryBank"));
                    map.put("BeneficiaryAccountNumber", beneficiaryData.getString("BeneficiaryAccountNumber"));
                    map.put("BeneficiaryIFSC", beneficiaryData.getString("BeneficiaryIFSC"));;
                    BeneficiaryList.add(map);
                }
                Intent in = new Intent(this, GetBeneficiaryIMPS.class);
                Bundle bundle = new Bundle();
                // The list is passed as a Serializable under "HashMap". ArrayList and HashMap of
                // strings both serialize, so the whole list crosses to the next activity.
                bundle.putSerializable("HashMap", BeneficiaryList);
                in.putExtras(bundle);
                startActivityForResult(in,240);
            }else {
                pop.showAlertAndRedirect(this, this.getAppropriateLangText("oops"), this.getAppropriateLangText("BeneficiaryNotAdded"), FundTransferNew.class, false);
            }

        } catch(Exception e) {}
    }
    /**
     * Accepts any non-empty string. No length, digit or format rule applies, so "1" passes.
     */
    private boolean isAccNumValid(String accNo) {
        if (accNo.isEmpty()) {
            return false;
        }


        if (accNo.length() >= 1) {
            return true;
        }

        return false;
    }

    /**
     * Sets the statement type to "IFSC" before launching screen code 86, the fallback when no
     * usable cached beneficiary text exists.
     */
    private void switchToServiceRequestHandling(View view) {
        ActivityLauncher launcher = new ActivityLauncher();
        gv.setStatementType("IFSC");
        pop.hideKeyboard(PtoAActivity.this, view);
        launcher.launch(86, PtoAActivity.this);
    }

    /**
     * Passes only non-empty text that parses to a nonzero int. For example, "0" shows the
     * enterValidAmount error and moves focus to the amount field.
     */
    private boolean validateAmount() {
        String value = pop.getEditTextValue(etPtoAAmount);
        if (!value.isEmpty() && Integer.parseInt(value) != 0) {
            input_layout_PtoAAmount.setErrorEnabled(false);
            return true;
        }

        input_layout_PtoAAmount.setError(getAppropriateLangText("enterValidAmount"));
        etPtoAAmount.requestFocus();
        return false;
    }

    /**
     * Reads the account number from the autocomplete view, not an edit text. On failure it sets
     * the error and moves focus there.
     */
    private boolean validateBankAccNum() {
        String bankaccno = pop.getAutoCompleteValue(autoCompleteView);
        if (!isAccNumValid(bankaccno)) {
            input_layout_PtoABankAccNo.setError(getAppropriateLangText("enterValidAccNo"));
            autoCompleteView.requestFocus();
            return false;
        }

        input_layout_PtoABankAccNo.setErrorEnabled(false);
        return true;
    }

    /**
     * Only emptiness is checked, so any bank text passes, whether typed or filled by a pick.
     */
    private boolean validateBanks(){
        if (TextUtils.isEmpty(pop.getEditTextValue(etBankList))) {
            input_layout_BankList.setError(getAppropriateLangText("plCorrectBankName"));
            etBankList.requestFocus();
            return false;
        } else {
            input_layout_BankList.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only emptiness is checked here. Uppercase and the 11-character cap come from the input
     * filters set in activityLoaded.
     */
    private boolean validateIFSC() {
        if (TextUtils.isEmpty(pop.getEditTextValue(etPtoAIFSC))) {
            input_layout_PtoAIFSC.setError(getAppropriateLangText("enterValidIFSCNo"));
            etPtoAIFSC.requestFocus();
            return false;
        } else {
            input_layout_PtoAIFSC.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateLimits(String amount) {

        try {

            if (userLimits != null) {
                Double enterAmount = Double.parseDouble(amount);
                if (Double.parseDouble(userLimits.getAvailableMonthTransfer()) >= enterAmount &&
                        Double.parseDouble(userLimits.getAvailableDayTransfer()) >= enterAmount &&
                        Integer.parseInt(userLimits.getAvailableDayTransferLimitCount()) > 0)
                    return true;
                else {
                    pop.showMessageDialog(PtoAActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("checkLimits"),
                            true);
                    return false;
                }
            }
        } catch (Exception e) {

        }

        return true;
    }
    /**
     * Builds the request by appending machine id, mobile number, session id, statement type "IFSC"
     * and date to TA after getFullyFormedDoc. The callback set on the request handles the reply
     * and fills beneficiaryModels. It is called only from the success path of getRecentStatements.
     */
    public void IMPS_GetBeneficiaries() {

        Document Doc = getFullyFormedDoc();
        TA.setAttribute("type", "IMPS_GetBeneficiaries");

        Element machine_id = Doc.createElement("Machine_Id");
        machine_id.appendChild(Doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = Doc.createElement("Mobile_num");
        mobile_num.appendChild(Doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element session_id = Doc.createElement("Session_Id");
        session_id.appendChild(Doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        Element session_id1 = Doc.createElement("Statement_Type");
        session_id1.appendChild(Doc.createTextNode("IFSC"));
        TA.appendChild(session_id1);

        Element date = Doc.createElement("Date");
        date.appendChild(Doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String requestData = formNormalRequest(Doc);
        String url = formFinalRequest(requestData);
        ParcelableApiRequest request = new ParcelableApiRequest(url, requestData, this, com.razorpay.R.id.progressBar, "IFSC");

        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(final String finalResponse, final String expCode, int notificationId) {
                try {
                    // A four-character code is the success path. Codes of five or more characters,
                    // and shorter codes, leave beneficiaryModels as it was.
                    if (expCode.length() == 4) {

                        JSONObject jsonObj = new JSONObject(finalResponse);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // A lenient Gson accepts loosely formed JSON when mapping the
                        // "BeneficiariesData" array to BeneficiaryModel objects.
                        gsonBuilder.setLenient();
                        final Gson gson = gsonBuilder.create();
                        JSONArray plans = jsonObj.getJSONArray("BeneficiariesData");
                        //Java type of list
                        Type listDetailType = new TypeToken<ArrayList<BeneficiaryModel>>(){}.getType();
                        beneficiaryModels = (ArrayList) gson.fromJson(plans.toString(), listDetailType);

                    } else if (expCode.length() >= 5) {

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }
    /**
     * Reads the "UserLimits" array from the response and keeps its first element as userLimits,
     * then opens the limits dialog. A missing key, empty array or mapping failure lands in the
     * catch and shows the try-again error.
     */
    public void UserLimitsProcess(String response) {
        try {
            JSONObject json = new JSONObject(response);


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
                JSONObject root = new JSONObject(response);
                JSONArray unps = (JSONArray) root.get("UserLimits");

                final Gson gson = new Gson();
                Type listDetailType = new TypeToken<UserLimits>() {
                }.getType();
                // Only index 0 is used; any further elements are ignored.
                userLimits = (UserLimits) gson.fromJson(unps.get(0).toString(), listDetailType);
            showUserLimits();
            } catch (Exception e) {
                e.printStackTrace();
                pop.showErrorDialog(PtoAActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
            }



        }


    /**
     * Wires all the screen's listeners, then calls getRecentStatements as its last step. That call
     * chains on to the beneficiary request, so both lists load without user action.
     */
    public void activityLoaded() {

            // Tapping the account field opens the beneficiary picker instead of relying only on
            // typing.
            autoCompleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getBeneficiaryList(view);}});

        String pkgName = gv.getAccountType();
        // Account type "1" hides the know-your-limit link; every other value shows it.
        if (pkgName.equalsIgnoreCase("1")) {
            loadMoneyLimit.setVisibility(View.GONE);
        } else {
            loadMoneyLimit.setVisibility(View.VISIBLE);
        }

        loadMoneyLimit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                getLimits();
            }
        });

        try {
            // AllCaps turns typed lowercase into uppercase, and LengthFilter stops input at 11
            // characters. A twelfth typed character is dropped.
            etPtoAIFSC.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        } catch (Exception e) {

        }

       // etBankList gets no watcher, so its error is cleared only when validateBanks passes.
       autoCompleteView.addTextChangedListener(new PtoAActivity.MyTextWatcher(autoCompleteView));

        this.etPtoAAmount.addTextChangedListener(new PtoAActivity.MyTextWatcher(this.etPtoAAmount));
        this.etPtoAIFSC.addTextChangedListener(new PtoAActivity.MyTextWatcher(this.etPtoAIFSC));
        this.btnPtoASendMoney.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PtoAActivity.this.btnSendMoney(view);
            }
        });
        getRecentStatements();
    }

    /**
     * Sets the list type "IMPSBankIFSCList" before launching screen code 79. It takes a View so it
     * can hide the keyboard for the tapped view.
     */
    public void btnSelectBankList(View view) {
        ActivityLauncher launcher = new ActivityLauncher();
        gv.setListType("IMPSBankIFSCList");
        pop.hideKeyboard(this, view);
        launcher.launch(79, this);
    }

    /**
     * Looks up every view that the other methods use. The account field is kept in
     * autoCompleteView, which validation and btnSendMoney read from.
     */
    public void findViews() {
        clPtoA=findViewById(R.id.clPtoA);
        etBankList = this.findViewById(R.id.etBankList);
        input_layout_PtoABankAccNo = this.findViewById(R.id.input_layout_PtoABankAccNo);
        input_layout_PtoAAmount = this.findViewById(R.id.input_layout_PtoAAmount);
        input_layout_PtoAIFSC = this.findViewById(R.id.input_layout_PtoAIFSC);
        input_layout_BankList = this.findViewById(R.id.input_layout_BankList);
        autoCompleteView = findViewById(R.id.etPtoABankAccNo);
        etPtoAAmount = this.findViewById(R.id.etPtoAAmount);
        etPtoAIFSC = this.findViewById(R.id.etPtoAIFSC);
        btnPtoASendMoney = findViewById(R.id.btnPtoASendMoney);
        poweredByText=findViewById(R.id.poweredByText);
        dynamicNote=findViewById(R.id.dynamicNote);
        loadMoneyLimit = findViewById(R.id.loadMoneyLimit);
        textViewHeader = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerView);

    }

    /**
     * Requests the account holder's transfer limits with machine id, mobile number and session id.
     * On a four-character code it parses the first "UserLimits" element into userLimits and shows
     * the three limits as a list dialog. Parse failures show the try-again error; other codes show
     * nothing.
     */
    public void getLimits() {

        Document Doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_Account_holder_TransactionLimit");

        Element machine_id = Doc.createElement("Machine_Id");
        machine_id.appendChild(Doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = Doc.createElement("Mobile_num");
        mobile_num.appendChild(Doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element session_id = Doc.createElement("Session_Id");
        session_id.appendChild(Doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        String requestData = formNormalRequest(Doc);
        String url = formFinalRequest(requestData);
        ParcelableApiRequest request = new ParcelableApiRequest(url, requestData, this,
                com.razorpay.R.id.progressBar, "Get_Account_holder_TransactionLimit");
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(final String finalResponse, final String expCode,
                                             int notificationId) {
                if (expCode.length() == 4) {
                    try {
                        JSONObject root = new JSONObject(finalResponse);
                        JSONArray unps = (JSONArray) root.get("UserLimits");

                        final Gson gson = new Gson();
                        Type listDetailType = new TypeToken<UserLimits>() {
                        }.getType();
                        userLimits = (UserLimits) gson.fromJson(unps.get(0).toString(), listDetailType);

                        // Each line joins a translated label, tab characters and the value from
                        // userLimits. The tab count differs from line to line.
                        String dayCountText = getAppropriateLangText("daytransferlimits") + "\t\t\t\t" + userLimits.getAvailableDayTransferLimitCount();
                        String dayLimitText = getAppropriateLangText("maxdaytransferlimit") + "\t\t\t" + userLimits.getAvailableDayTransfer();
                        String monthLimitText = getAppropriateLangText("maxmonthtransferlimit") + "\t\t" + userLimits.getAvailableMonthTransfer();
                        String[] limits = new String[]{dayCountText, dayLimitText, monthLimitText};

                        for(int index = 0; index < limits.length; ++index) {
                            // Each line is title-cased and trimmed before sorting, so the sort
                            // works on the displayed text.
                            limits[index] = ColorUtils.toTitleCase(limits[index]).trim();
                        }

                        Arrays.sort(limits);
                        // The TreeSet drops identical lines and keeps natural string order. The
                        // dialog therefore lists the limits alphabetically by translated label,
                        // not in the order they were built.
                        TreeSet<String> uniqueLimits = new TreeSet<String>(Arrays.asList(limits));
                        String[] sortedLimits = uniqueLimits.toArray(new String[0]);
                        Dialog limitsDialog = onCreateDialog(sortedLimits);
                        limitsDialog.show();
                    } catch (Exception e) {
                        pop.showErrorDialog(PtoAActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
                    }
                }
            }
        });
    }
    /**
     * Requests recent transactions for statement "IMPS_IFSC". Code "2920" shows the header and
     * list, then requests beneficiaries. A code of five or more characters shows a no-transactions
     * header and hides the list. Any other code changes nothing on screen.
     */
    public void getRecentStatements() {

        Document Doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element machine_id = Doc.createElement("Machine_Id");
        machine_id.appendChild(Doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = Doc.createElement("Mobile_num");
        mobile_num.appendChild(Doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element session_id = Doc.createElement("Session_Id");
        session_id.appendChild(Doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        Element session_id1 = Doc.createElement("Statement");
        session_id1.appendChild(Doc.createTextNode("IMPS_IFSC"));
        TA.appendChild(session_id1);

        String requestData = formNormalRequest(Doc);
        String url = formFinalRequest(requestData);
        ParcelableApiRequest request = new ParcelableApiRequest(url, requestData, this, com.razorpay.R.id.progressBar, "recent_imps");

        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(final String finalResponse, final String expCode, int notificationId) {
                try {

                    if (expCode.equals("2920")) {

                        textViewHeader.setVisibility(View.VISIBLE);
                        textViewHeader.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObj = new JSONObject(finalResponse);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setLenient();
                        final Gson gson = gsonBuilder.create();
                        JSONArray plans = jsonObj.getJSONArray("GetRecentTRXNs");

                        Type listDetailType = new TypeToken<ArrayList<RecentTransactions>>() {
                        }.getType();
                        recentTransactions = (ArrayList) gson.fromJson(plans.toString(), listDetailType);

                        // The adapter gets this activity as its repeat listener, so a tap on a
                        // row's repeat button arrives in onRepeatButtonClicked.
                        TransactionAdapter adapter = new TransactionAdapter(recentTransactions, PtoAActivity.this);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(PtoAActivity.this));
                        recyclerView.setAdapter(adapter);
                        // Beneficiaries are fetched only after the recent list loads, because
                        // repeat taps match rows against them. On the no-transactions path this
                        // request is never sent.
                        IMPS_GetBeneficiaries();
                    } else if (expCode.length() >= 5) {

                        textViewHeader.setVisibility(View.VISIBLE);
                        textViewHeader.setText("No Recent Transactions Found Here");
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }
    /**
     * Keeps the map so onFinishText can map the picked name back to its key, then shows a
     * ProviderSearchDialog with id 4 and the map under "RechargeHashMap".
     */
    public void getSPHashMapList(HashMap<String, String> hashMapList) {

        SPhashMap = hashMapList;

        customView = new ProviderSearchDialog(4);

        Bundle args = new Bundle();
        args.putSerializable("RechargeHashMap", hashMapList);
        customView.setArguments(args);

        customView.show(getSupportFragmentManager(),
                "fragment");

    }

    /**
     * Returns the layout used for this screen's content.
     */
    public int getView() {
        return R.layout.fragment_p_to_a;
    }

    /**
     * Fills all hints and labels from the language lookup. The dynamic note is hidden when its
     * text is empty and otherwise shows that text.
     */
    public void intializeEditableFields() {
        this.loadMoneyLimit.setText(getAppropriateLangText("knowYourLimit"));
        this.input_layout_PtoABankAccNo.setHint(this.getAppropriateLangText("bank_account_number"));
        this.input_layout_PtoAIFSC.setHint(this.getAppropriateLangText("ifsc_number"));
        this.input_layout_PtoAAmount.setHint(this.getAppropriateLangText("enterAmount"));
        this.input_layout_BankList.setHint(this.getAppropriateLangText("select_your_bank"));
        this.btnPtoASendMoney.setText(this.getAppropriateLangText("sendMoney"));
        this.poweredByText.setText(this.getAppropriateLangText("poweredbytext"));
        if (this.getAppropriateLangText("dynamicPtoANote").equals("")) {
            this.dynamicNote.setVisibility(View.GONE);
        } else {
            this.dynamicNote.setText(this.getAppropriateLangText("dynamicPtoANote"));
        }

    }

    public boolean isToolBarBackButton() {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 110 carries a status from param_result1: a 5-character code shows param_result2 as an
        // error, a 4-character code continues to sendMoney, and other lengths do nothing. 240
        // returns the beneficiary picked in GetBeneficiaryIMPS.
        if (requestCode != 110) {
            if (requestCode == 240) {
                if (resultCode == RESULT_OK) {
                    // With RESULT_OK the intent's extras are read directly. The three setText
                    // calls fire the field watchers, which clear the account and IFSC errors; the
                    // bank field has no watcher.
                    Bundle bundle = data.getExtras();
                    String BeneficiaryName = bundle.getString("BeneficiaryName");
                    String BeneficiaryBank = bundle.getString("BeneficiaryBank");
                    String BeneficiaryIFSC = bundle.getString("BeneficiaryIFSC");
                    String BeneficiaryAccount = bundle.getString("BeneficiaryAccountNumber");
                    etBankList.setText(BeneficiaryBank);
                    autoCompleteView.setText(BeneficiaryAccount);
                    etPtoAIFSC.setText(BeneficiaryIFSC);
                }
            }
        } else if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String result1 = extras.getString("param_result1");
            String result2 = extras.getString("param_result2");
            // The code is trimmed before measuring, so "1234 " counts as four characters and
            // continues to sendMoney.
            if (result1.trim().length() == 5) {
                pop.showErrorDialog(this, getAppropriateLangText("oops"), result2);
            } else if (result1.trim().length() == 4) {
                sendMoney();
            }

        }
    }

    /**
     * Shows the limit lines as a plain item list. Tapping any item only closes the dialog.
     */
    public Dialog onCreateDialog(final String[] limits) {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setTitle(this.getAppropriateLangText("walletLimit"));
        alert.setItems(limits, (listener,arg) -> {
            listener.dismiss();
        });
        return alert.create();
    }

    /**
     * Only id 4 is handled. The bank name is set first, then every map entry is scanned. When
     * several keys share the chosen value, the last one iterated wins, and HashMap iteration order
     * is unspecified. Each match moves focus to the amount field.
     */
    public void onFinishText(String value, int id, int position) {

        if (id == 4) {

            etBankList.setText(value);
            for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                if (value.equals(entry.getValue()) && entry.getKey() != null) {

                    matchIfsc = entry.getKey();
                    etPtoAIFSC.setText(matchIfsc);
                    etPtoAAmount.requestFocus();
                }
            }
        }
    }

    /**
     * Compares the row's account number with each saved beneficiary, ignoring case. The first
     * match fills account, bank, IFSC and amount and returns. If nothing matches, or the list is
     * empty, the add-beneficiary error shows with the account number.
     */
    public void onRepeatButtonClicked(RecentTransactions model) {
        if(!beneficiaryModels.isEmpty()){
            for(BeneficiaryModel b:beneficiaryModels){
                if(model.getAccountNumber().equalsIgnoreCase(b.getBeneficiaryAccountNumber())){
                   autoCompleteView.setText(b.getBeneficiaryAccountNumber());
                    etBankList.setText(b.getBeneficiaryBank());
                    etPtoAIFSC.setText(b.getBeneficiaryIFSC());
                    etPtoAAmount.setText(String.valueOf(model.getAmount()));
                    return;
                }
            }
            // No saved beneficiary matches the repeated transaction
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("addbeneficiryNote",model.getAccountNumber()));
        }else {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("addbeneficiryNote",model.getAccountNumber()));
        }


    }

    public String pageTitle() {
        return getAppropriateLangText("imps_to_bank_account");
    }

    /**
     * Launches screen code 10 without touching the keyboard. onActivityResult uses this version
     * after a four-character result code.
     */
    public void sendMoney() {
        ActivityLauncher launcher = new ActivityLauncher();
        launcher.launch(10, this);
    }

    /**
     * Same launch as the no-argument version, but hides the keyboard for the given view first.
     */
    public void sendMoney(View view) {
        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(PtoAActivity.this, view);
        launcher.launch(10, this);
    }

    /**
     * Net payable equals the stored amount plus charges plus tax. For example, 1000 + 5 + 0.9
     * gives 1005.9, stored as "1005.9" in both the net payable and total amount. The result is
     * shown in a WebView table inside a dialog whose confirm button chooses the next step.
     */
    public void showConfirmation(double impsCharges, double serviceTax) {

        gv = (GlobalClass) getApplicationContext();
        // Parses the amount string stored by btnSendMoney, such as "500.0".
        Double sendAmount = Double.parseDouble(gv.getAmount());
        Double netPayableAmount = sendAmount + impsCharges + serviceTax;

        gv.setNetPayableAmount("" + netPayableAmount);
        gv.setTotalAmount("" + netPayableAmount);

        final String accno = gv.getAccountNumber();
        final String ifsc = gv.getIfscCode();

        this.alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup,
                null);
        this.alert.setView(dialogView);
        this.alert.setCancelable(true);

        this.imps_charges_details = dialogView.findViewById(R.id.imps_charges_details);
        this.imps_charges_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.imps_charges_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.imps_charges_details.getSettings().setDomStorageEnabled(false);
        this.cbPayUsingCustomerAcc = dialogView.findViewById(R.id.cbPayUsingCustomerAcc);
        this.title_text = dialogView.findViewById(R.id.title_text);

        // With account type "1" the checkbox is hidden and stays unchecked, so confirm always
        // takes the balance-check path.
        if (gv.getAccountType().equalsIgnoreCase("1")) {
            this.cbPayUsingCustomerAcc.setVisibility(View.GONE);
        }

        this.title_text.setText(this.getAppropriateLangText("confirmation"));
        this.cbPayUsingCustomerAcc.setText(this.getAppropriateLangText("pay_using_customer_account"));

        // Uses a hardware layer on KITKAT and later and a software layer below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.imps_charges_details.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.imps_charges_details.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        String html = "";
        html = html + "<!DOCTYPE html>\n";
        html = html + "<html>\n";
        html = html + "<body>\n";
        html = html + "<div>\n";
        html = html + "<table width=\"100%\" style=\"font-size:12px\">\n";
        html = html + "<tr>\n";
        html = html + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + this.getAppropriateLangText("confAccNo") + ": </b></td>\n";
        html = html + "<td align=\"right\" width=\"50%\" valign=\"top\">" + accno + "</td>\n";
        html = html + "<tr>\n";
        html = html + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + this.getAppropriateLangText("confIfsc") + ": </b></td>\n";
        html = html + "<td align=\"right\" width=\"50%\" valign=\"top\">" + ifsc + "</td>\n";
        html = html + "<tr>\n";
        html = html + "</table>\n";
        html = html + "<hr>\n";
        html = html + "<table width=\"100%\" style=\"font-size:12px\">\n";
        html = html + "<tr>\n";
        html = html + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + this.getAppropriateLangText("confAmount") + ": </b></td>\n";
        html = html + "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + this.formater.format(sendAmount) + "</td>\n";
        html = html + "<tr>\n";
        html = html + "<tr>\n";
        html = html + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + this.getAppropriateLangText("confImpsCharges") + ": </b></td>\n";
        html = html + "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + this.formater.format(impsCharges) + "</td>\n";
        html = html + "<tr>\n";
        html = html + "<tr>\n";
        html = html + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + this.getAppropriateLangText("confServiceTax") + ": </b></td>\n";
        html = html + "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + this.formater.format(serviceTax) + "</td>\n";
        html = html + "<tr>\n";
        html = html + "</table>\n";
        html = html + "<hr>\n";
        html = html + "<table width=\"100%\" style=\"font-size:12px\">\n";
        html = html + "<tr>\n";
        html = html + "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + this.getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n";
        html = html + "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + this.formater.format(netPayableAmount) + "</td>\n";
        html = html + "<tr>\n";
        html = html + "</table>\n";
        html = html + "</div>\n";
        html = html + "</body>\n";
        html = html + "</html>";

        // The WebView loads about:blank before the new HTML string is loaded as data.
        this.imps_charges_details.loadUrl("about:blank");
        this.imps_charges_details.loadData(html, "text/html; charset=UTF-8", (String) null);

        // The dialog is built before the buttons are wired, because both click listeners capture
        // it so they can dismiss it.
        androidx.appcompat.app.AlertDialog dialog = this.alert.create();

        this.popup_cancel_button = dialogView.findViewById(R.id.custom_popup_cancel_button);
        this.popup_confirm_button = dialogView.findViewById(R.id.custom_popup_confirm_button);
        this.popup_confirm_button.setText(this.getAppropriateLangText("send"));
        this.popup_cancel_button.setText(this.getAppropriateLangText("dialog_cancel"));


        this.popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        this.popup_confirm_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog closes before the branch runs, so a TPIN or balance dialog never
                // opens on top of it.
                dialog.dismiss();
                Double balance = PtoAActivity.this.gv.getBalance();
                // When paying from the customer account, the balance is not checked. The service
                // type is set to "IMPS_Transfer" and the TPIN prompt opens with its last flag
                // true.
                if (PtoAActivity.this.cbPayUsingCustomerAcc.isChecked()) {
                    PtoAActivity.this.gv.setServiceType("IMPS_Transfer");
                    PtoAActivity.this.pop.showTpinDialog(PtoAActivity.this, "Enter your 4 digit TPIN to proceed", 10, sendAmount, true, true);
                } else if (!(netPayableAmount <= balance)) {
                    // The shortfall is rounded up to a whole number. With a net of 1005.9 and a
                    // balance of 1000, ceil(5.9) gives 6.
                    int shortfall = (int) Math.ceil(netPayableAmount - balance);
                    PtoAActivity.this.pop.showInsufficientBalanceDialog(PtoAActivity.this, PtoAActivity.this.getAppropriateLangText("oops") + "\n" + PtoAActivity.this.getAppropriateLangText("insufficientBalance"), PtoAActivity.this.gv.getWalletNumber(), shortfall);
                } else if (!PtoAActivity.this.cbPayUsingCustomerAcc.isChecked()) {
                    PtoAActivity.this.pop.showTpinDialog(PtoAActivity.this, "Enter your 4 digit TPIN to proceed", 10, sendAmount, true, false);
                }

            }
        });

        dialog.show();
    }
    /**
     * Fills the day count, day limit and month limit views with label and value joined with no
     * separator, and blanks the year view. The OK button only closes the dialog. When userLimits
     * is null, the try-again error shows instead.
     */
    public void showUserLimits() {
        if (userLimits != null) {
            View dialogview = getLayoutInflater().inflate(R.layout.user_limits, null);

            TextView tv_No_of_Load_limits=dialogview.findViewById(R.id.tv_No_of_Load_limits);
            TextView tv_Max_Day_Load_limits=dialogview.findViewById(R.id.tv_Max_Day_Load_Limit);
            TextView tv_Max_Month_Load_limits=dialogview.findViewById(R.id.tv_Max_Month_Load_Limit);
            TextView tv_Max_Year_Load_limits=dialogview.findViewById(R.id.tv_Max_Year_Load_Limit);

            tv_No_of_Load_limits.setText(getAppropriateLangText("daytransferlimits")+userLimits.getAvailableDayTransferLimitCount());
            tv_Max_Day_Load_limits.setText(getAppropriateLangText("maxdaytransferlimit")+userLimits.getAvailableDayTransfer());
            tv_Max_Month_Load_limits.setText(getAppropriateLangText("maxmonthtransferlimit")+userLimits.getAvailableMonthTransfer());
            tv_Max_Year_Load_limits.setText("");

            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setView(dialogview);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();

        } else {
            pop.showErrorDialog(PtoAActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
        }
    }

}
