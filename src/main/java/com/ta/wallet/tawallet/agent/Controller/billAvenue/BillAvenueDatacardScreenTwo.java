/*
 * Collects the customer details a datacard biller needs, then either asks the server to fetch the
 * bill or pays a fixed amount straight from the wallet. activityLoaded builds one input per biller
 * parameter from the service provider's BBPSData JSON, or takes a repeated transaction's stored
 * parameters from the intent. The proceed button checks the inputs and packs parameter names and
 * values into two JSON-array strings. fetchBill sends those strings in an XML request and opens
 * screen three with the reply. On the quick-pay path, checkBalanceAndConfirm checks the wallet
 * balance, asks for a TPIN or a plain confirmation, then calls submitPayment, whose success reply
 * produces an emailed receipt via sendReceipt.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueObject;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsInputFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen two of the datacard flow, driven by two intent modes: a ServiceProviderDetails extra for
 * a new payment, or a RechargeTransactions extra for repeating a past one.
 */
public class BillAvenueDatacardScreenTwo extends BaseActivity {

    private LinearLayout dynamicLayout, additionalLayout, amountLayout;
    private CustomAppCompatButton proceedButton, browsePlansButton;
    private View verticalLine;
    /**
     * Biller parameter definitions parsed from BBPSData; the position of each entry is also the
     * view id of its input layout, and that position plus 100 is the id of its edit text, so this
     * list and the dynamic views must stay in the same order.
     */
    ArrayList<BillAvenueObject> billObjects = new ArrayList<>();
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    /**
     * Exactly one of these two is expected from the intent; activityLoaded finishes the screen
     * when both are null.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    RechargeTransactions rechargeTransaction = null;
    /**
     * Chooses between the fetch-bill path (amount inputs hidden) and the quick-pay path (amount
     * entered here and paid directly).
     */
    Boolean isBillFetchEnabled = false;
    /**
     * serviceKey and serviceValue are only filled on the repeat path, where
     * openDatacardScreenThree uses them in place of serviceProviderDetails; accountNumber becomes
     * the Account_num element of every request.
     */
    String serviceKey = "", serviceValue = "", accountNumber = "";
    /**
     * True only when a repeated quick-pay transaction is loaded, which makes the proceed button
     * skip the dynamic field checks and resend the stored parameters.
     */
    Boolean isFromRepeat = false;
    /**
     * billerName and billerId are read by sendReceipt when building the receipt text.
     */
    String billerName = "";
    String billerId = "";

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public void findViews() {
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);
        TextView textViewPayChanTitle = findViewById(R.id.textViewPayChanTitle);
        TextView textViewPayChanValue = findViewById(R.id.textViewPayChanValue);
        TextView textViewPayModeTitle = findViewById(R.id.textViewPayModeTitle);
        TextView textViewPayModeValue = findViewById(R.id.textViewPayModeValue);
        LinearLayout llrechPageButtons = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);

        // Both extras are read here so activityLoaded can decide which mode the screen runs in; a
        // missing extra comes back as null.
        if (getIntent() != null) {
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * Runs after findViews has loaded the intent extras, so the mode checks below can rely on
     * serviceProviderDetails and rechargeTransaction already being set.
     */
    @Override
    public void activityLoaded() {
        // Amount accepts digits with a decimal point; MyCustomTextWatcher is attached to both the
        // amount and each dynamic field, paired with its own input layout.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        amountEditText.addTextChangedListener(new MyCustomTextWatcher(amountEditText, amountInputLayout));

        if(serviceProviderDetails!=null){
            String BBPSData = serviceProviderDetails.getBBPSData();
            isBillFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();

            // Bill-fetch billers get their amount from the server, so the amount row and extra
            // layout are hidden and the button label changes to fetch.
            if(isBillFetchEnabled){
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            }else{
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                configureQuickPayLayout();
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }


            // BBPSData goes through JSONArray before Gson, so malformed data throws here and the
            // whole catch below leaves the screen without dynamic fields.
            try {
                JSONArray jsonArray = new JSONArray(BBPSData);
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>() {}.getType();
                billObjects = new Gson().fromJson(jsonArray.toString(), listType);


                for (int i = 0 ; i < billObjects.size(); i++){
                    // Length bounds per parameter: a missing or unparsable minimum stays 0, and a
                    // maximum that is unparsable or "0" becomes 25, e.g. "abc" → 25, "0" → 25,
                    // "12" → 12.
                    int minLength = 0, maxLength = 25;

                    try {
                        minLength = Integer.parseInt(billObjects.get(i).getMinLength());
                    } catch (Exception e) {
                    }
                    try {
                        maxLength = Integer.parseInt(billObjects.get(i).getMaxLength());
                        if (maxLength == 0) {
                            maxLength = 25;
                        }
                    } catch (Exception e) {
                        maxLength = 25;
                    }
                    // The input layout gets the field index as id, its edit text the index plus 100
                    addInputField("Enter "  + billObjects.get(i).getParamName(), i, i + 100, billObjects.get(i).getDataType(), minLength, maxLength, billObjects.get(i).getRegEx(), billObjects.get(i).getIsOptional());
                }

            } catch (Exception e) {
            }

        }else if(rechargeTransaction!=null){
            // The repeat mode carries its biller key and name as plain extras; the "serviceValue"
            // extra fills both billerName and serviceValue.
            isBillFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            billerName = getIntent().getStringExtra("serviceValue");
            serviceValue = getIntent().getStringExtra("serviceValue");

            billerId = serviceKey;
            // IPOptional2 holds the stored values array, and its first entry is the account
            // number, e.g. ["12345","x"] → "12345"; an empty array gives "" and unparsable text
            // leaves accountNumber unchanged.
            try {
                accountNumber = new JSONArray(rechargeTransaction.getIPOptional2()).optString(0, "");
            } catch (Exception ex) {
            }

            // A repeated bill-fetch transaction skips all input and fetches immediately with the
            // stored name and value arrays.
            if(isBillFetchEnabled){
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");

                // The last argument true tells openDatacardScreenThree to take the biller key and
                // name from the repeat extras, because serviceProviderDetails is null in this
                // mode.
                fetchBill(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), true);
            }else{
                // A repeated quick-pay transaction prefills the old amount, which the user can
                // still edit before the button validates it again.
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                configureQuickPayLayout();
                amountEditText.setText(formater.format(rechargeTransaction.getAmount()));
                isFromRepeat = true;
            }

        }else{
            // Neither extra was supplied, so the screen closes instead of running with no biller
            // data.
            finish();
            showToast("Something went wrong..Please try later");
        }


        // Both modes share this handler; the isFromRepeat flag picks between validating the
        // dynamic fields and resending the stored repeat parameters.
        proceedButton.setOnClickListener(view -> {
            pop.hideKeyboard(BillAvenueDatacardScreenTwo.this,view);

            if(!isFromRepeat) {
                Boolean isAllValid = false;
                // Checks the fields in order and stops at the first failure, setting that field's
                // error and focus; isAllValid becomes true only once the last index passes.
                for (int count = 0; count < billObjects.size(); count++) {

                    // Views are looked up by the ids given in addInputField: layout id = index,
                    // edit text id = index + 100.
                    TextInputLayout textInputLayout = findViewById(count);
                    EditText editText = findViewById(count + 100);

                    int minLength = 0, maxLength = 25;
                    try {
                        minLength = Integer.parseInt(billObjects.get(count).getMinLength());
                    } catch (Exception e) {
                    }
                    try {
                        maxLength = Integer.parseInt(billObjects.get(count).getMaxLength());
                        if (maxLength == 0) {
                            maxLength = 25;
                        }
                    } catch (Exception e) {
                    }

                    // An optional field passes when it is empty, or when its length lies within
                    // [minLength, maxLength] and the regex matches; && binds tighter than ||, so
                    // the length and regex checks are grouped together.
                    if (billObjects.get(count).getIsOptional().equalsIgnoreCase("true")) {

                        if (!(editText.getText().toString() == null || editText.getText().toString().length() <= 0
                                || editText.getText().toString().length() >= minLength && editText.getText().toString().length() <= maxLength && isValidValue(billObjects.get(count).getRegEx(), editText.getText().toString()))) {
                            textInputLayout.setError("Please enter valid "+billObjects.get(count).getParamName()+" value");
                            editText.requestFocus();
                            break;
                        }
                    }else{
                        // A required field gets a separate "enter" message when empty and a
                        // "valid" message when it fails the length or regex check.
                        if (editText.getText().toString().isEmpty()) {
                            textInputLayout.setError("Please enter "+billObjects.get(count).getParamName()+" value");
                            editText.requestFocus();
                            break;
                        } else if (!(editText.getText().toString().length() >= minLength
                                && editText.getText().toString().length() <= maxLength && isValidValue(billObjects.get(count).getRegEx(), editText.getText().toString()))) {
                            textInputLayout.setError("Please enter valid "+billObjects.get(count).getParamName()+" value");
                            editText.requestFocus();
                            break;
                        }
                    }

                    // Clears any error left on this field from an earlier press.
                    textInputLayout.setErrorEnabled(false);

                    // The amount is checked only after every field passes, and only on the
                    // quick-pay path; a bad amount returns without sending anything.
                    if (count == billObjects.size() - 1) {
                        if (!isBillFetchEnabled && !validateAmount()) {
                            return;
                        }
                        isAllValid = true;
                    }
                }

                if (isAllValid) {

                    StringBuilder ipTags = new StringBuilder();
                    StringBuilder iptagValues = new StringBuilder();
                    for (int i = 0; i < billObjects.size(); i++) {
                        TextInputLayout textInputLayout = findViewById(i);
                        EditText editText = findViewById(i + 100);

                        // Builds the names and values as comma-joined quoted lists, e.g. fields
                        // "Customer Id"=12 and "Mobile"=98 give ["Customer Id","Mobile"] and
                        // ["12","98"]; the first field's raw text also becomes accountNumber.
                        if (i == 0) {
                            accountNumber = editText.getText().toString();
                            ipTags.append("\""+billObjects.get(i).getParamName() + "\"");
                            iptagValues.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                        } else {
                            ipTags.append(",");
                            ipTags.append("\""+billObjects.get(i).getParamName() + "\"");

                            iptagValues.append(",");
                            iptagValues.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                        }
                    }

                    // The brackets turn both lists into JSON array text, which goes to the server
                    // as Optional1 and Optional2.
                    String ipTagsFinal = "[" + ipTags.toString() + "]";
                    String iptagValuesFinal = "[" + iptagValues.toString() + "]";

                    String  amount = "";
                    // Quick pay sends an empty amountTags element, Base64-encoded, which
                    // submitPayment places in Optional5.
                    try {
                        amount = Base64.encodeToString("<amountTags></amountTags>".getBytes("UTF-8"), Base64.DEFAULT);
                    } catch (Exception e) {
                    }

                    if(isBillFetchEnabled){
                        fetchBill(ipTagsFinal, iptagValuesFinal, "true", serviceProviderDetails.getValue(), false);
                    }else{
                        // Safe to parse the amount inside checkBalanceAndConfirm here, because
                        // validateAmount already passed on this path.
                        checkBalanceAndConfirm(ipTagsFinal, iptagValuesFinal, "true", serviceProviderDetails.getValue(), false, amount, false);
                    }
                }
            }else{
                // The repeat quick-pay path resends the stored name, value and amount-tag strings
                // (IPOptional1, IPOptional2, IPOptional5) with the transaction's service provider
                // key.
                if (validateAmount()) {
                    checkBalanceAndConfirm(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), false, rechargeTransaction.getIPOptional5(), false);
                }
            }
        });
    }

    /**
     * Quick pay has no plan browsing, so the browse button and its separator are hidden and the
     * amount input layout is given a layout weight of 5.
     */
    private void configureQuickPayLayout(){
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5f);
        amountInputLayout.setLayoutParams(param);
    }

    /**
     * A null, empty or blank regex accepts any value; otherwise String.matches must match the
     * whole value, e.g. "[0-9]{10}" rejects "12345".
     */
    private boolean isValidValue(String regEx, String fieldValue) {
        return (regEx == null || regEx.equalsIgnoreCase("") || (regEx.trim().length() == 0) || (fieldValue.matches(regEx)));
    }

    /**
     * Creates one edit text inside a CustomTextInputLayout and appends it to dynamicLayout; the
     * ids passed in are the ones the proceed handler later uses to find the views again.
     */
    private void addInputField(String hint, int textInputLayoutId, int inputFieldId, String dataType, int min_length, int max_length, String regEx, String isOptional) {

        CustomEditText customEditText = new CustomEditText(this);
        CustomTextInputLayout textInputLayout = new CustomTextInputLayout(this);

        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customEditText.setLayoutParams(inputParams);
        customEditText.setTextSize(16.0F);
        customEditText.setId(inputFieldId);

        // Only the data type "NUMERIC" (any case) gets a number keyboard; every other type gets
        // plain text input.
        if (dataType.equalsIgnoreCase("NUMERIC")) {
            customEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            customEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // The length filter caps typing at max_length, matching the upper bound the proceed
        // handler checks.
        if (max_length > 0) {
            customEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length)});
        }

        customEditText.setTextColor(getResources().getColor(R.color.black));

        // Optional parameters show " (Optional)" after the hint; a null flag counts as required
        // here.
        String isOptionalText = "";
        if(isOptional!=null && isOptional.equalsIgnoreCase("true")){
            isOptionalText = " (Optional)";
        }

        textInputLayout.setHint(hint + isOptionalText);
        textInputLayout.setHintTextAppearance(com.razorpay.R.style.Widget_AppCompat_ActionBar);
        textInputLayout.addView(customEditText, inputParams);
        customEditText.addTextChangedListener(new MyCustomTextWatcher(customEditText, textInputLayout));

        addFieldToLayout(textInputLayout, textInputLayoutId);
    }

    /**
     * Returns true only for a number from 1 to 10000 inclusive, e.g. "0.5" and "10001" fail while
     * "10000" passes; on failure it sets the amount error and focus.
     */
    public boolean validateAmount() {
        Double amount;
        String amountText = pop.getTextFromField(amountEditText);
        // Empty or non-numeric text throws NumberFormatException and is reported as a missing
        // amount.
        try {
            amount = Double.parseDouble(amountText.toString());
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }

        if (!pop.getTextFromField(amountEditText).isEmpty()) {

            if (amount < 1 || amount > 10000) {
                amountInputLayout.setError(getAppropriateLangText("minMaxAmount","1","9999"));
                amountEditText.requestFocus();
                return false;}

                else {
                amountInputLayout.setErrorEnabled(false);
            }
        } else {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * The layout id set here is the field index that the proceed handler passes to findViewById.
     */
    public void addFieldToLayout(CustomTextInputLayout inputField, int id) {
        inputField.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputField.setId(id);
        dynamicLayout.addView(inputField);
    }

    /**
     * Asks the server for the bill using request type BA_BBPS_Billfetch, with empty TPIN and
     * Amount; on success it opens screen three with the raw reply, otherwise it shows the server's
     * message.
     */
    private void fetchBill(String ipTagsFinal, String iptagValuesFinal, String isBillFetch, String spKey, Boolean isBBPS) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(BillAvenueDatacardScreenTwo.this)));
        TA.appendChild(Order_Id);

        // No TPIN is needed to fetch a bill, so the element is sent empty.
        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(""));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        // The quoted names and values arrays travel as Optional1 and Optional2, with the
        // bill-fetch flag in Optional3.
        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(ipTagsFinal));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(iptagValuesFinal));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(isBillFetch));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = doc.createElement("IsBillFetch");
        IsBillFetch.appendChild(doc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        // Serializes the document to XML, and ApiRequest receives both the XML string and the
        // final request built from it.
        String requestxml = formNormalRequest(doc);

        String finalrequest = formFinalRequest(requestxml);

        ApiRequest BillAvenueConfirmBill = new ApiRequest(finalrequest, requestxml, BillAvenueDatacardScreenTwo.this);

        BillAvenueConfirmBill.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalRespose, String requestXML, int respCode) {
                try {
                    JSONObject jsonresponse = new JSONObject(finalRespose);
                    // A reply without a "Message" key throws here and goes to the catch, so it
                    // shows the generic unavailable error even when respCode is 0.
                    String messageError = jsonresponse.getString("Message");
                    if (respCode == 0) {
                        openDatacardScreenThree(finalRespose, ipTagsFinal, iptagValuesFinal, isBBPS);
                    } else {
                        pop.showErrorAlert(BillAvenueDatacardScreenTwo.this, getAppropriateLangText("oops"), messageError);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    pop.showErrorAlert(BillAvenueDatacardScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Passes the raw fetch reply, both parameter arrays, the biller key and name and the account
     * number to screen three; the flag selects the repeat extras when true and
     * serviceProviderDetails when false.
     */
    private void openDatacardScreenThree(String finalRespose, String ipTagsFinal, String iptagValuesFinal, Boolean isBillFetch) {
        Intent intent = new Intent(BillAvenueDatacardScreenTwo.this, BillAvenueDatacardScreenThree.class);
        intent.putExtra("responseData", finalRespose);
        intent.putExtra("optional1", ipTagsFinal);
        intent.putExtra("optional2", iptagValuesFinal);
        String billerName1 = "";
        if(isBillFetch){
            intent.putExtra("spKeyValue", serviceKey);
            billerName1 = serviceValue;
        }else{
            intent.putExtra("spKeyValue", serviceProviderDetails.getValue());
            billerName1 = serviceProviderDetails.getText();
        }

        intent.putExtra("billerName", billerName1);
        intent.putExtra("accountNum", accountNumber);
        startActivity(intent);
    }

    /**
     * Sends the quick-pay payment with request type BA_NoNBBPS_Payment; the billerName argument
     * carries the service provider key and becomes SpKey, and the amount is re-read from the
     * amount field.
     */
    private void submitPayment(String ipTagsFinal, String iptagValuesFinal, String isBillFetch, String billerName, Boolean isBBPS, String amountTags, String tpin) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(BillAvenueDatacardScreenTwo.this)));
        TA.appendChild(Order_Id);

        // Holds the 4-character TPIN from the TPIN dialog, or "" when the plain confirmation
        // dialog was used.
        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(RequestType);

        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(billerName));
        TA.appendChild(SpKey);

        // Amount is taken from the field at send time, so it is the same text
        // checkBalanceAndConfirm compared against the balance.
        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(pop.getTextFromField(amountEditText)));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(ipTagsFinal));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(iptagValuesFinal));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(isBillFetch));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        // Optional5 carries the Base64 amountTags string, either freshly built or the one stored
        // in the repeated transaction.
        Optional5.appendChild(doc.createTextNode(amountTags));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = doc.createElement("IsBillFetch");
        IsBillFetch.appendChild(doc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        String requestxml = formNormalRequest(doc);

        String finalrequest = formFinalRequest(requestxml);

        ApiRequest BillAvenueConfirmBill = new ApiRequest(finalrequest, requestxml, BillAvenueDatacardScreenTwo.this);

        BillAvenueConfirmBill.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalRespose, String requestXML, int respCode) {
                try {
                    JSONObject jsonresponse = new JSONObject(finalRespose);
                    String messageError = jsonresponse.getString("Message");
                    // On success the receipt is sent first, then the success alert is shown,
                    // pointing at BillAvenueDatacardScreenOne.
                    if (respCode == 0) {
                        sendReceipt(jsonresponse, messageError);
                        pop.showSuccessAlert(BillAvenueDatacardScreenTwo.this, getAppropriateLangText("success"), messageError, BillAvenueDatacardScreenOne.class, false);

                    } else {
                        pop.showErrorAlert(BillAvenueDatacardScreenTwo.this, getAppropriateLangText("oops"), messageError);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    pop.showErrorAlert(BillAvenueDatacardScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Adds the bbps_icon menu to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);

        return true;
    }

    /**
     * Builds a receipt from the payment reply and hands it, Base64-encoded, with the reply's
     * OrderId to callBalanceAndSendEmailToUser.
     */
    private void sendReceipt(JSONObject response, String message) {

        String responseReason = "";
        // Each key is read separately; a missing key makes getString throw JSONException, which
        // leaves that receipt field as "".
        try {
            if (response.getString("responseReason") != null) {
                responseReason = response.getString("responseReason");
            }
        } catch (Exception e) {
            responseReason = "";
        }
        String txnRefId = "";
        try {
            if (response.getString("txnRefId") != null) {
                txnRefId = response.getString("txnRefId");
            }
        } catch (Exception e) {
            txnRefId = "";
        }
        String approvalRefNumber = "";
        try {
            if (response.getString("approvalRefNumber") != null) {
                approvalRefNumber = response.getString("approvalRefNumber");
            }
        } catch (Exception e) {
            approvalRefNumber = "";
        }
        String txnRespType = "";
        try {
            if (response.getString("txnRespType") != null) {
                txnRespType = response.getString("txnRespType");
            }
        } catch (Exception e) {
            txnRespType = "";
        }
        String CustConvFee = "";
        try {
            if (response.getString("CustConvFee") != null) {
                CustConvFee = response.getString("CustConvFee");
            }
        } catch (Exception e) {
            CustConvFee = "";
        }

        String RespAmount = "";
        try {
            if (response.getString("RespAmount") != null) {
                RespAmount = response.getString("RespAmount");
            }
        } catch (Exception e) {
            RespAmount = "";
        }
        String RespBillDate = "";
        try {
            if (response.getString("RespBillDate") != null) {
                RespBillDate = response.getString("RespBillDate");
            }
        } catch (Exception e) {
            RespBillDate = "";
        }
        String RespBillNumber = "";
        try {
            if (response.getString("RespBillNumber") != null) {
                RespBillNumber = response.getString("RespBillNumber");
            }
        } catch (Exception e) {
            RespBillNumber = "";
        }
        String RespBillPeriod = "";
        try {
            if (response.getString("RespBillPeriod") != null) {
                RespBillPeriod = response.getString("RespBillPeriod");
            }
        } catch (Exception e) {
            RespBillPeriod = "";
        }
        String RespCustomerName = "";
        try {
            if (response.getString("RespCustomerName") != null) {
                RespCustomerName = response.getString("RespCustomerName");
            }
        } catch (Exception e) {
            RespCustomerName = "";
        }
        String RespDueDate = "";
        try {
            if (response.getString("RespDueDate") != null) {
                RespDueDate = response.getString("RespDueDate");
            }
        } catch (Exception e) {
            RespDueDate = "";
        }
        String SMSTemplate = "";
        try {
            if (response.getString("SMSTemplate") != null) {
                SMSTemplate = response.getString("SMSTemplate");
            }
        } catch (Exception e) {
            SMSTemplate = "";
        }
        String OrderId = "";
        try {
            if (response.getString("OrderId") != null) {
                OrderId = response.getString("OrderId");
            }
        } catch (Exception e) {
            OrderId = "";
        }

        // The subject-like sender text combines the app name, a localized label and billerName,
        // which holds the provider name in either mode.
        String emailFrom = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;
        // Uses the device's current time in the default locale, not a time taken from the server
        // reply.
        String dateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        StringBuilder receiptData = new StringBuilder();

        // Receipt lines are joined by the "|$|" separator, and the last line has no trailing
        // separator.
        receiptData.append("Service Category :Datacard Recharge|$|");
        receiptData.append("Transaction ID :"+txnRefId+"|$|");
        receiptData.append("Biller ID :" + billerId + "|$|");
        receiptData.append("Biller Name :" + billerName + "|$|");
        receiptData.append("Customer Name:" + RespCustomerName + "|$|");
        receiptData.append("Customer Number :" + gv.getMobileNumber() + "|$|");
        receiptData.append("Bill Date:" + RespBillDate + "|$|");
        receiptData.append("Bill Period:" + RespBillPeriod + "|$|");
        receiptData.append("Bill Number:" + RespBillNumber + "|$|");
        receiptData.append("Due Date:" + RespDueDate + "|$|");
        receiptData.append("Bill Amount:" + RespAmount + "|$|");
        receiptData.append("CCF + Tax(es):" + CustConvFee + "|$|");
        receiptData.append("Total Amount:" + RespAmount + "|$|");
        receiptData.append("Transaction Date and Time:" + dateAndTime + "|$|");
        receiptData.append("Initiating Channel:Agent|$|");
        receiptData.append("Payment Mode:Wallet|$|");
        receiptData.append("Approval Number:" + approvalRefNumber + "|$|");
        receiptData.append("Transaction Status:" + responseReason);

        // Base64.DEFAULT inserts line breaks into the encoded text; if UTF-8 were unsupported,
        // data would stay "".
        String data = "";
        try {
            data = Base64.encodeToString(receiptData.toString().getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        callBalanceAndSendEmailToUser(OrderId, "Datacard Recharge" , message, data, emailFrom);
    }

    /**
     * Parses the amount field, so callers must run validateAmount first; when the balance covers
     * it, the user confirms by TPIN or a plain dialog, and only then does submitPayment run.
     */
    private void checkBalanceAndConfirm(String ipTagsFinal, String iptagValuesFinal, String isBillFetch, String billerName, Boolean isBBPS, String amount, Boolean isFromRepeat) {
        double userBalance = gv.getBalance();
        String amountText = pop.getTextFromField(amountEditText);
        double amount1 = Double.parseDouble(amountText);
        // An amount equal to the balance is allowed.
        if (amount1 <= userBalance) {
            double minimumTPINAmount = 0.0;
            try {
                // If the minimum cannot be parsed it stays 0.0, so every positive amount then
                // requires a TPIN when TPIN is active.
                minimumTPINAmount = Double.parseDouble(gv.getTpinMinimumAmount());

            } catch (NumberFormatException nfe) {

            }
            // A TPIN is asked for only when its status is "1", it is enabled as "true", and the
            // amount is strictly above the minimum; e.g. minimum 500 means 500 needs no TPIN and
            // 500.01 does.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && amount1 > minimumTPINAmount) {
                final AlertDialog alertDialogForTPIN = getTPINFromUser(BillAvenueDatacardScreenTwo.this, "Payable Amount: \u20b9" + amountText);

                btn_tpin_utility_confirm_button.setOnClickListener(view -> {
                    // The dialog stays open until the entry is exactly 4 characters long, and
                    // dismisses before the payment is sent.
                    if (pop.getTextFromField(et_tpin_utility_confirmTpin).length() != 4) {
                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                        et_tpin_utility_confirmTpin.requestFocus();
                    } else {
                        alertDialogForTPIN.dismiss();
                        String tpin = pop.getTextFromField(et_tpin_utility_confirmTpin);
                        submitPayment(ipTagsFinal, iptagValuesFinal, isBillFetch, billerName, isBBPS, amount, tpin);
                    }
                });

                btn_tpin_utility_cancel_button.setOnClickListener(view -> alertDialogForTPIN.dismiss());

                alertDialogForTPIN.show();

            } else {
                // Without TPIN the payment still needs an explicit yes; cancelling only closes the
                // dialog.
                SweetAlertDialog sweetAlertDialogMPin = new SweetAlertDialog(BillAvenueDatacardScreenTwo.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialogMPin.setTitleText(getAppropriateLangText("areYouSure"));
                sweetAlertDialogMPin.setContentText("Payable Amount: \u20b9" + amountText);
                sweetAlertDialogMPin.setCancelText(getAppropriateLangText("noCancel"));
                sweetAlertDialogMPin.setConfirmText(getAppropriateLangText("yesDoIt"));
                sweetAlertDialogMPin.showCancelButton(true);
                sweetAlertDialogMPin.setCancelClickListener(null);
                sweetAlertDialogMPin.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    submitPayment(ipTagsFinal, iptagValuesFinal, isBillFetch, billerName, isBBPS, amount, "");
                });

                sweetAlertDialogMPin.show();
            }
        } else {
            // The shortfall is rounded up to whole rupees for the top-up prompt, e.g. amount
            // 250.50 against balance 100 → 150.5 → 151.
            double requiredAmount = Math.ceil(amount1 - userBalance);
            pop.showInsufficientBalanceAlert(BillAvenueDatacardScreenTwo.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpOption(), (int) requiredAmount);
        }
    }

    /**
     * Toolbar title in the current app language.
     */
    @Override
    public String pageTitle(){
        return getAppropriateLangText("datacard");
    }


    // Escapes backslashes and double quotes so a value stays inside its quoted array entry.
    private String escapeParameterValue(String value) {
        // Backslashes are escaped first so the ones added for quotes are not doubled, e.g. a"b\c →
        // a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
