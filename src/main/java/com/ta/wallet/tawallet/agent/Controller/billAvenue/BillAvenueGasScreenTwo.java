/*
 * Runs one step of a gas bill payment: it reads the chosen biller from the intent, builds one
 * input field per biller parameter, validates them, and then either fetches the bill or pays
 * straight from the wallet. Input arrives either as ServiceProviderDetails carrying a JSON
 * parameter list (a new payment) or as a RechargeTransactions record (a repeat of an earlier
 * payment). The fetch path sends a BA_BBPS_Billfetch request and opens BillAvenueGasScreenThree
 * with the response. The pay path asks for confirmation or a TPIN, sends BA_NoNBBPS_Payment, and
 * emails a receipt on success. The shared state is the parameter list, the account number and the
 * fetch flag; activityLoaded needs the views and intent extras that findViews fills in.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
 * Relies on helpers inherited from BaseActivity, such as getAppropriateLangText,
 * getFullyFormedDoc, formNormalRequest, formFinalRequest and the TPIN dialog views, which this
 * class uses without defining.
 */
public class BillAvenueGasScreenTwo extends BaseActivity {
    private LinearLayout dynamicLayout, additionalLayout, amountLayout;
    /**
     * Parameter definitions for the biller, in screen order. Position i is also the view id of the
     * i-th input layout and i + 100 the id of its edit text, so the list must keep the order the
     * fields were added in.
     */
    ArrayList<BillAvenueObject> billAvenueObjects = new ArrayList<>();
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    private CustomAppCompatButton proceedButton, browsePlansButton;
    private View verticalLine;
    ServiceProviderDetails serviceProviderDetails = null;
    RechargeTransactions rechargeTransactions = null;
    /**
     * Chooses the flow: true sends a bill fetch and hides the amount entry, false pays directly
     * using the amount typed here.
     */
    Boolean billFetchEnabled = false;
    /**
     * spKey and serviceValue are filled only in the repeat flow from intent extras. accountNumber
     * comes from the stored record in that flow, otherwise from the first dynamic field when
     * proceeding.
     */
    String spKey = "", serviceValue = "", accountNumber = "";
    /**
     * True only for a repeat without bill fetch. The proceed button then skips field validation
     * and pays with the stored record's parameters.
     */
    Boolean amountPrefilled = false;
    /**
     * Used in the receipt text built by sendReceiptEmail.
     */
    String billerName = "", billerId = "";

    @Override
    public void activityLoaded() {
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        amountEditText.addTextChangedListener(new MyCustomTextWatcher(amountEditText, amountInputLayout));
        // Three cases: a fresh biller selection, a repeat of a stored transaction, or neither, in
        // which case the screen closes.
        if (serviceProviderDetails != null) {
            String bbpsData = serviceProviderDetails.getBBPSData();
            billFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();
            // The amount isn't entered in the fetch flow; fetchBill sends an empty Amount and the
            // next screen handles the fetched bill.
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            } else {
                // Direct payment needs the amount typed here, so the amount area is shown and
                // widened by showAmountOnlyLayout.
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                showAmountOnlyLayout();
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }
            JSONArray billFetchValues;
            try {
                // bbpsData is parsed as a JSON array and then serialised again for Gson. Any
                // failure, including null data, leaves billAvenueObjects empty, so no fields are
                // added and a message is shown.
                billFetchValues = new JSONArray(bbpsData);
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // BillAvenueObject items and not plain maps.
                Type type = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                billAvenueObjects = new Gson().fromJson(billFetchValues.toString(), type);

                // each input layout gets id i, its edit text id i + 100
                for (int i = 0; i < billAvenueObjects.size(); i++) {
                    // MinLength missing or not numeric leaves the minimum at 0, so any length
                    // satisfies the lower bound.
                    int min = 0;
                    try {
                        min = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                    } catch (Exception e) {
                    }

                    // MaxLength missing, not numeric or "0" all end up as 25; for example "12"
                    // gives 12, "0" gives 25 and "abc" gives 25.
                    int max = 25;
                    try {
                        max = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                        if (max == 0) max = 25;
                    } catch (Exception e) {
                    }
                    // Hint text is "Enter " plus the parameter name, and the optional flag is
                    // forwarded so the hint can be marked.
                    addInputField("Enter " + billAvenueObjects.get(i).getParamName(), i, i + 100, billAvenueObjects.get(i).getDataType(), min, max, billAvenueObjects.get(i).getRegEx(), billAvenueObjects.get(i).getIsOptional());
                }

            } catch (Exception e) {
                // With an empty list the proceed handler's loop runs zero times, so proceed stays
                // false and pressing the button sends nothing in the non-prefilled case.
                billAvenueObjects = new ArrayList<>();
                showToast("Something went wrong..Please try later");
            }
        } else if (rechargeTransactions != null) {
            // In the repeat flow the fetch flag and biller keys come from intent extras, not from
            // the record itself.
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            spKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");
            billerName = serviceValue;
            billerId = spKey;
            try {
                // IPOptional2 holds the stored parameter values as a JSON array, and its first
                // entry is taken as the account number. An empty array gives "" through optString,
                // and a parse failure leaves the earlier "".
                accountNumber = new JSONArray(rechargeTransactions.getIPOptional2()).optString(0, "");
            } catch (Exception ex) {
            }
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                // Fetches at once with the stored parameter names and values; isRepeatflow true
                // makes launchNextScreen take the biller keys from spKey and serviceValue.
                fetchBill(rechargeTransactions.getIPOptional1(), rechargeTransactions.getIPOptional2(), "true", rechargeTransactions.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                showAmountOnlyLayout();
                // Fills the amount from the stored record through the inherited formatter. The
                // user can still edit it, and validateAmount checks it again on proceed.
                amountEditText.setText(formater.format(rechargeTransactions.getAmount()));
                amountPrefilled = true;
            }
        } else {
            // Neither extra was present, so there is nothing to pay and the screen is closed.
            finish();
            showToast("Something went wrong..Please try later");
        }
        proceedButton.setOnClickListener(view -> {
            pop.hideKeyboard(BillAvenueGasScreenTwo.this, view);
            boolean proceed = false;
            // Prefilled repeat: only the amount is checked, then the stored names, values,
            // provider and IPOptional5 go straight to confirmAndPay.
            if (amountPrefilled) {
                if (!validateAmount())
                    return;
                confirmAndPay(rechargeTransactions.getIPOptional1(), rechargeTransactions.getIPOptional2(), "true", rechargeTransactions.getServiceProvider(), false, rechargeTransactions.getIPOptional5(), false);
            } else {
                // Validates fields in screen order and stops at the first failing one with break,
                // so only that field shows an error and takes focus.
                for (int i = 0; i < billAvenueObjects.size(); i++) {
                    CustomTextInputLayout inputLayout = findViewById(i);
                    CustomEditText et_redTextView = findViewById(i + 100);
                    int min = 0;
                    try {
                        min = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                    } catch (Exception e) {
                    }
                    int max = 25;
                    try {
                        max = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                        if (max == 0) max = 25;
                    } catch (Exception e) {
                    }
                    // Optional fields are checked only when something was typed; an empty optional
                    // field passes.
                    if (billAvenueObjects.get(i).getIsOptional().equalsIgnoreCase("true")) {
                        if (et_redTextView.getText().toString() != null && et_redTextView.getText().toString().length() > 0) {
                            if (et_redTextView.getText().toString().length() < min || et_redTextView.getText().toString().length() > max) {
                                inputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                                et_redTextView.requestFocus();
                                break;
                            } else if (!isValueValid(billAvenueObjects.get(i).getRegEx(), et_redTextView.getText().toString())) {
                                inputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                                et_redTextView.requestFocus();
                                break;
                            }
                        }
                    } else {
                        // A required field is rejected when empty ("Please enter"), then when its
                        // length is outside min..max, then when it fails the regex (both "Please
                        // enter valid").
                        if (et_redTextView.getText().toString().isEmpty()) {
                            inputLayout.setError("Please enter " + billAvenueObjects.get(i).getParamName() + " value");
                            et_redTextView.requestFocus();
                            break;
                        } else if (et_redTextView.getText().toString().length() < min || et_redTextView.getText().toString().length() > max) {
                            inputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                            et_redTextView.requestFocus();
                            break;
                        } else if (!isValueValid(billAvenueObjects.get(i).getRegEx(), et_redTextView.getText().toString())) {
                            inputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                            et_redTextView.requestFocus();
                            break;
                        }
                    }
                    // Clears any earlier error on this field once it passes every check.
                    inputLayout.setErrorEnabled(false);
                    // Reaching the last index means every earlier field passed, since a failure
                    // breaks out of the loop. For example, with three fields and the second
                    // failing, the loop stops at index 1 and proceed stays false. On the pay path
                    // a bad amount returns before any request.
                    if (i == billAvenueObjects.size() - 1) {
                        if (!billFetchEnabled) {
                            if (!validateAmount())
                                return;
                        }
                        proceed = true;
                    }
                }
                if (proceed) {
                    // Builds two JSON-style arrays in field order, for example names ["Customer
                    // ID","Mobile"] and values ["123","98"]. Values are escaped but names are
                    // inserted as received.
                    StringBuilder parameterName = new StringBuilder();
                    StringBuilder parameterValue = new StringBuilder();
                    for (int k = 0; k < billAvenueObjects.size(); k++) {
                        CustomTextInputLayout inputLayout = findViewById(k);
                        CustomEditText editText = findViewById(k + 100);
                        if (k == 0) {
                            // The raw text of the first field becomes the account number sent as
                            // Account_num and passed to the next screen.
                            accountNumber = editText.getText().toString();
                            parameterName.append("\"" + billAvenueObjects.get(k).getParamName() + "\"");
                            parameterValue.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                        } else {
                            parameterName.append(",");
                            parameterName.append("\"" + billAvenueObjects.get(k).getParamName() + "\"");
                            parameterValue.append(",");
                            parameterValue.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                        }
                    }
                    String param_names = "[" + parameterName.toString() + "]";
                    String param_values = "[" + parameterValue.toString() + "]";
                    String amountTags = "";
                    try {
                        // A fixed empty amountTags element is Base64-encoded and passed as
                        // Optional5 on the pay path; if encoding fails, Optional5 stays "".
                        String value = "<amountTags></amountTags>";
                        amountTags = Base64.encodeToString(value.getBytes("UTF-8"), Base64.DEFAULT);
                    } catch (Exception ex) {
                    }
                    // In this branch serviceProviderDetails is non-null, since the parameter list
                    // is only filled when it was supplied, and its value is sent as the service
                    // key.
                    if (billFetchEnabled) {
                        fetchBill(param_names, param_values, "true", serviceProviderDetails.getValue(), false);
                    } else {
                        confirmAndPay(param_names, param_values, "true", serviceProviderDetails.getValue(), false, amountTags, false);
                    }
                }
            }
        });
    }

    /**
     * A null, empty or blank regex accepts any value. Otherwise String.matches must match the
     * whole value, so regex "[0-9]{10}" rejects "12345" and accepts "1234567890".
     */
    private boolean isValueValid(String regex, String fieldValue) {
        if (regex == null || regex.equalsIgnoreCase("") || regex.trim().length() == 0) {
            return true;
        }
        if (fieldValue.matches(regex)) {
            return true;
        }
        return false;
    }

    /**
     * Nothing to prepare here; the editable fields are created dynamically in activityLoaded.
     */
    @Override
    public void intializeEditableFields() {

    }

    /**
     * Gives the layout id i so the proceed handler can find it with findViewById(i), then appends
     * it full width below the fields already added.
     */
    public void addFieldToLayout(CustomTextInputLayout textInputLayout, int i) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textInputLayout.setLayoutParams(params);
        textInputLayout.setId(i);
        dynamicLayout.addView(textInputLayout);
    }

    @Override
    public void findViews() {
        // Besides looking up views, this reads both possible intent extras, which activityLoaded
        // depends on to choose its flow.
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);
        TextView tvPayChannTitle = findViewById(R.id.textViewPayChanTitle);
        TextView tvPayChannValue = findViewById(R.id.textViewPayChanValue);
        TextView tvPayModeTitle = findViewById(R.id.textViewPayModeTitle);
        TextView tvPayModeValue = findViewById(R.id.textViewPayModeValue);
        LinearLayout llPageButtons = findViewById(R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);
        browsePlansButton = (CustomAppCompatButton) findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);
        // Either extra may be absent; activityLoaded checks ServiceProviderDetails first, then the
        // repeat record.
        if (getIntent() != null) {
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransactions = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    /**
     * Hides the browse-plans button and its divider, and gives the amount layout weight 5 so it
     * takes the freed row space.
     */
    private void showAmountOnlyLayout() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5.0f);
        amountInputLayout.setLayoutParams(params);
    }

    /**
     * Returns true only for a parseable amount from 1 to 10000 inclusive. For example "0.5" fails,
     * "10000" passes, and empty or non-numeric text fails in parseDouble with the "plEnterAmount"
     * error.
     */
    public boolean validateAmount() {
        Double amount = 0.0;
        try {
            amount = Double.parseDouble(pop.getText(amountEditText).toString());
        } catch (NumberFormatException ex) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        if (!pop.getText(amountEditText).isEmpty()) {
            // The bounds are inclusive, so exactly 1 and exactly 10000 are accepted.
            if ((amount < 1) || (amount > 10000)) {
                amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
                amountEditText.requestFocus();
                return false;
            } else {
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
     * Each response field is read in its own try. A missing key makes getString throw, which is
     * caught, so that field stays "" and the rest are still read.
     */
    private void sendReceiptEmail(JSONObject response, String message) {
        String respReason = "";
        try {
            if (response.getString("responseReason") != null) {
                respReason = response.getString("responseReason");
            }
        } catch (Exception ex) {
        }
        String txnRefId = "";
        try {
            if (response.getString("txnRefId") != null) {
                txnRefId = response.getString("txnRefId");
            }
        } catch (Exception ex) {
        }

        String approvalRefNum = "";
        try {
            if (response.getString("approvalRefNumber") != null) {
                approvalRefNum = response.getString("approvalRefNumber");
            }
        } catch (Exception ex) {
        }

        String respCode = "";
        try {
            if (response.getString("txnRespType") != null) {
                respCode = response.getString("txnRespType");
            }
        } catch (Exception ex) {
        }

        String custConvFee = "";
        try {
            if (response.getString("CustConvFee") != null) {
                custConvFee = response.getString("CustConvFee");
            }
        } catch (Exception ex) {
        }

        String respAmount = "";
        try {
            if (response.getString("RespAmount") != null) {
                respAmount = response.getString("RespAmount");
            }
        } catch (Exception ex) {
        }

        String respBillDate = "";
        try {
            if (response.getString("RespBillDate") != null) {
                respBillDate = response.getString("RespBillDate");
            }
        } catch (Exception ex) {
        }

        String respBillNumber = "";
        try {
            if (response.getString("RespBillNumber") != null) {
                respBillNumber = response.getString("RespBillNumber");
            }
        } catch (Exception ex) {
        }

        String respBillPeriod = "";
        try {
            if (response.getString("RespBillPeriod") != null) {
                respBillPeriod = response.getString("RespBillPeriod");
            }
        } catch (Exception ex) {
        }

        String respCustomerName = "";
        try {
            if (response.getString("RespCustomerName") != null) {
                respCustomerName = response.getString("RespCustomerName");
            }
        } catch (Exception ex) {
        }

        String respDueDate = "";
        try {
            if (response.getString("RespDueDate") != null) {
                respDueDate = response.getString("RespDueDate");
            }
        } catch (Exception ex) {
        }

        String smsTemplate = "";
        try {
            if (response.getString("SMSTemplate") != null) {
                smsTemplate = response.getString("SMSTemplate");
            }
        } catch (Exception ex) {
        }

        String orderId = "";
        try {
            if (response.getString("OrderId") != null) {
                orderId = response.getString("OrderId");
            }
        } catch (Exception ex) {
        }

        // Heading text naming the app and the biller, passed to the email helper as the body
        // argument.
        String body = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String transStatus = "Gas Payment";
        String tranStatus = "Wallet";
        String custMobileNum = gv.getMobileNumber();
        // Label:value pairs joined with "|$|"; both Bill Amount and Total Amount take RespAmount,
        // and the date is the device's current local time.
        String paymentDetails = "Service Category :" + transStatus + "|$|Transaction ID :" + txnRefId + "|$|Biller ID :" + billerId + "|$|Biller Name :" + billerName + "|$|Customer Name:" + respCustomerName + "|$|Customer Number :" + custMobileNum + "|$|Bill Date:" + respBillDate + "|$|Bill Period:" + respBillPeriod + "|$|Bill Number:" + respBillNumber + "|$|Due Date:" + respDueDate + "|$|Bill Amount:" + respAmount + "|$|CCF + Tax(es):" + custConvFee + "|$|Total Amount:" + respAmount + "|$|Transaction Date and Time:" + date + "|$|Initiating Channel:" + "Agent" + "|$|Payment Mode:" + tranStatus + "|$|Approval Number:" + approvalRefNum + "|$|Transaction Status:" + respReason;
        String encodedDetails = "";
        try {
            byte[] dataTransDetails = paymentDetails.getBytes("UTF-8");
            // The details travel Base64-encoded; if UTF-8 encoding fails, the stack trace is
            // printed and an empty string is sent.
            encodedDetails = Base64.encodeToString(dataTransDetails, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Hands the order id, category text, server message, encoded details and heading to the
        // inherited helper.
        callBalanceAndSendEmailToUser(orderId, transStatus, message, encodedDetails, body);
    }

    /**
     * Builds the bill-fetch request as XML. getFullyFormedDoc supplies the document, and child
     * elements are appended to TA in a fixed order, with TPIN and Amount left empty.
     */
    private void fetchBill(String paramName, String paramVal, String isBillFetch, String serviceKey, Boolean isRepeatflow) {
        Document billPayDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element MACHINE_ID = billPayDoc.createElement("Machine_Id");
        MACHINE_ID.appendChild(billPayDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(MACHINE_ID);
        Element Mobile_num = billPayDoc.createElement("Mobile_num");
        Mobile_num.appendChild(billPayDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = billPayDoc.createElement("Session_Id");
        Session_Id.appendChild(billPayDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Date = billPayDoc.createElement("Date");
        Date.appendChild(billPayDoc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);
        Element orderId = billPayDoc.createElement("Order_Id");
        orderId.appendChild(billPayDoc.createTextNode(pop.getOrderId(BillAvenueGasScreenTwo.this)));
        TA.appendChild(orderId);

        Element TPIN = billPayDoc.createElement("TPIN");
        TPIN.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(TPIN);

        Element requesttype = billPayDoc.createElement("RequestType");
        requesttype.appendChild(billPayDoc.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(requesttype);

        Element Paytype = billPayDoc.createElement("Paytype");
        Paytype.appendChild(billPayDoc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element rewardPoints = billPayDoc.createElement("RewardPoints");
        rewardPoints.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(rewardPoints);

        Element Narration = billPayDoc.createElement("Narration");
        Narration.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = billPayDoc.createElement("Account_num");
        Account_num.appendChild(billPayDoc.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = billPayDoc.createElement("SpKey");
        SpKey.appendChild(billPayDoc.createTextNode(serviceKey));
        TA.appendChild(SpKey);

        Element Amount = billPayDoc.createElement("Amount");
        Amount.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(Amount);

        Element location = billPayDoc.createElement("Location");
        location.appendChild(billPayDoc.createTextNode(gv.getLocation()));
        TA.appendChild(location);

        Element Optional1 = billPayDoc.createElement("Optional1");
        // Optional1 and Optional2 carry the parameter name and value arrays; Optional3 carries the
        // fetch flag, always "true" from current callers.
        Optional1.appendChild(billPayDoc.createTextNode(paramName));
        TA.appendChild(Optional1);

        Element Optional2 = billPayDoc.createElement("Optional2");
        Optional2.appendChild(billPayDoc.createTextNode(paramVal));
        TA.appendChild(Optional2);

        Element Optional3 = billPayDoc.createElement("Optional3");
        Optional3.appendChild(billPayDoc.createTextNode(isBillFetch));
        TA.appendChild(Optional3);

        Element Optional4 = billPayDoc.createElement("Optional4");
        Optional4.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = billPayDoc.createElement("Optional5");
        Optional5.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(Optional5);

        Element Optional6 = billPayDoc.createElement("Optional6");
        Optional6.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = billPayDoc.createElement("Optional7");
        Optional7.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = billPayDoc.createElement("IsBillFetch");
        IsBillFetch.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        // The plain XML string is passed to ApiRequest alongside the value formFinalRequest
        // derives from it.
        String inputParamers = formNormalRequest(billPayDoc);
        String encryptedValue = formFinalRequest(inputParamers);

        new ApiRequest(encryptedValue, inputParamers, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String inputParams, int responseCode) {
                try {
                    // A response without a "Message" key throws here and shows the generic
                    // service-unavailable dialog, even when responseCode is 0.
                    JSONObject jsonObject = new JSONObject(finalResponse);
                    String message = jsonObject.getString("Message");
                    // Code 0 means success and opens the next screen with the raw response; any
                    // other code shows the server's message.
                    if (responseCode == 0) {
                        launchNextScreen(finalResponse, paramName, paramVal, isRepeatflow);
                    } else {
                        pop.showErrorDialog(BillAvenueGasScreenTwo.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showErrorDialog(BillAvenueGasScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Passes the raw fetch response and parameters to BillAvenueGasScreenThree. Biller key and
     * name come from the repeat fields or from serviceProviderDetails, depending on the flow.
     */
    private void launchNextScreen(String response, String paramName, String paramVal, Boolean isRepeatFlow) {
        Intent intent = new Intent(this, BillAvenueGasScreenThree.class);
        intent.putExtra("responseData", response);
        intent.putExtra("optional1", paramName);
        intent.putExtra("optional2", paramVal);
        if (isRepeatFlow) {
            intent.putExtra("spKeyValue", spKey);
            intent.putExtra("billerName", serviceValue);
        } else {
            intent.putExtra("spKeyValue", serviceProviderDetails.getValue());
            intent.putExtra("billerName", serviceProviderDetails.getText());
        }
        intent.putExtra("accountNum", accountNumber);
        startActivity(intent);
    }

    /**
     * Callers validate the amount first, so parseDouble gets a valid number here. The amount is
     * compared with the cached wallet balance before any dialog opens.
     */
    private void confirmAndPay(String param_names, String param_values, String is_bill_fetch, String spKey, Boolean isRepeatFlow, final String optional5, Boolean ra) {
        final Double walletBalance = gv.getWalletBalance();
        final Double payableAmount = Double.parseDouble(pop.getText(amountEditText));
        if (payableAmount <= walletBalance) {
            // An unparsable TPIN limit stays 0, so any positive amount is above it.
            Double tpinValue = 0.0;
            try {
                tpinValue = Double.parseDouble(gv.getTpinAmountLimit());
            } catch (NumberFormatException e) {
            }
            // TPIN is asked for only when the flag is "1", TPIN is enabled and the amount is above
            // the limit. For example, with limit 2000 an amount of 2500 opens the TPIN dialog,
            // while 1500 opens the plain confirmation.
            if ((gv.getTpinRequiredFlag().equalsIgnoreCase("1")) && (gv.getTpinEnabled().equalsIgnoreCase("true")) && payableAmount > tpinValue) {
                final AlertDialog tpindialog = getTPINFromUser(this, "Payable Amount: \u20B9" + pop.getText(amountEditText));
                // The dialog returned by getTPINFromUser shares the inherited button and field
                // views, so their listeners are set here before the dialog is shown.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a 4-character TPIN dismisses the dialog and pays; anything else
                        // shows the error and keeps the dialog open.
                        if (pop.getText(et_tpin_utility_confirmTpin).length() == 4) {
                            tpindialog.dismiss();
                            String tpinNumberIs = pop.getText(et_tpin_utility_confirmTpin);
                            makePayment(param_names, param_values, is_bill_fetch, spKey, isRepeatFlow, optional5, tpinNumberIs);
                        } else {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        }
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tpindialog.dismiss();
                    }
                });
                tpindialog.show();
            } else {
                SweetAlertDialog pDialog2 = new SweetAlertDialog(BillAvenueGasScreenTwo.this, SweetAlertDialog.WARNING_TYPE);
                pDialog2.setTitleText(getAppropriateLangText("areYouSure"));
                pDialog2.setContentText("Payable Amount: \u20B9" + pop.getText(amountEditText));
                pDialog2.setCancelText(getAppropriateLangText("noCancel"));
                pDialog2.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog2.showCancelButton(true);
                pDialog2.setCancelClickListener(null);
                pDialog2.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Without TPIN the same payment request is sent with an empty TPIN
                        // element.
                        makePayment(param_names, param_values, is_bill_fetch, spKey, isRepeatFlow, optional5, "");
                    }
                });
                pDialog2.show();
            }
        } else {
            // The shortfall is rounded up to a whole rupee; for example, amount 250.40 with
            // balance 100 gives 150.4, which becomes 151.
            int amountToBeAdded = (int) Math.ceil(payableAmount - walletBalance);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getInsufficientBalanceInfo(), amountToBeAdded);
        }
    }

    /**
     * Same element layout as fetchBill, but with the entered TPIN, request type
     * BA_NoNBBPS_Payment, the typed amount and the given Optional5.
     */
    private void makePayment(String paramName, String paramVal, String isBillFetch, String serviceKey, Boolean isRepeatflow, String optional5, String tpinNumberIs) {
        Document billPayDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element MACHINE_ID = billPayDoc.createElement("Machine_Id");
        MACHINE_ID.appendChild(billPayDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(MACHINE_ID);
        Element Mobile_num = billPayDoc.createElement("Mobile_num");
        Mobile_num.appendChild(billPayDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = billPayDoc.createElement("Session_Id");
        Session_Id.appendChild(billPayDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Date = billPayDoc.createElement("Date");
        Date.appendChild(billPayDoc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);
        Element orderId = billPayDoc.createElement("Order_Id");
        orderId.appendChild(billPayDoc.createTextNode(pop.getOrderId(BillAvenueGasScreenTwo.this)));
        TA.appendChild(orderId);

        Element TPIN = billPayDoc.createElement("TPIN");
        TPIN.appendChild(billPayDoc.createTextNode(tpinNumberIs));
        TA.appendChild(TPIN);

        Element requesttype = billPayDoc.createElement("RequestType");
        requesttype.appendChild(billPayDoc.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(requesttype);

        Element Paytype = billPayDoc.createElement("Paytype");
        Paytype.appendChild(billPayDoc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element rewardPoints = billPayDoc.createElement("RewardPoints");
        rewardPoints.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(rewardPoints);

        Element Narration = billPayDoc.createElement("Narration");
        Narration.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = billPayDoc.createElement("Account_num");
        Account_num.appendChild(billPayDoc.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = billPayDoc.createElement("SpKey");
        SpKey.appendChild(billPayDoc.createTextNode(serviceKey));
        TA.appendChild(SpKey);

        Element Amount = billPayDoc.createElement("Amount");
        // The amount is sent as the text in the field, not as the parsed number.
        Amount.appendChild(billPayDoc.createTextNode(pop.getText(amountEditText)));
        TA.appendChild(Amount);

        Element location = billPayDoc.createElement("Location");
        location.appendChild(billPayDoc.createTextNode(gv.getLocation()));
        TA.appendChild(location);

        Element Optional1 = billPayDoc.createElement("Optional1");
        Optional1.appendChild(billPayDoc.createTextNode(paramName));
        TA.appendChild(Optional1);

        Element Optional2 = billPayDoc.createElement("Optional2");
        Optional2.appendChild(billPayDoc.createTextNode(paramVal));
        TA.appendChild(Optional2);

        Element Optional3 = billPayDoc.createElement("Optional3");
        Optional3.appendChild(billPayDoc.createTextNode(isBillFetch));
        TA.appendChild(Optional3);

        Element Optional4 = billPayDoc.createElement("Optional4");
        Optional4.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = billPayDoc.createElement("Optional5");
        Optional5.appendChild(billPayDoc.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = billPayDoc.createElement("Optional6");
        Optional6.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = billPayDoc.createElement("Optional7");
        Optional7.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = billPayDoc.createElement("IsBillFetch");
        IsBillFetch.appendChild(billPayDoc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        String inputParamers = formNormalRequest(billPayDoc);
        String encryptedValue = formFinalRequest(inputParamers);

        new ApiRequest(encryptedValue, inputParamers, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String inputParams, int responseCode) {
                try {
                    JSONObject jsonObject = new JSONObject(finalResponse);
                    String message = jsonObject.getString("Message");
                    // On code 0 the receipt is sent first, then a success dialog is shown with
                    // BillAvenueGasScreenOne as its target class.
                    if (responseCode == 0) {
                        sendReceiptEmail(jsonObject, message);
                        pop.showSuccessDialog(BillAvenueGasScreenTwo.this, getAppropriateLangText("success"), message, BillAvenueGasScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenueGasScreenTwo.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showErrorDialog(BillAvenueGasScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        // Layout inflated by BaseActivity; it must contain every view id that findViews looks up.
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public String pageTitle() {
        // Screen title looked up in the current language under key "gas_".
        return getAppropriateLangText("gas_");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes Android show the inflated menu.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * Builds one edit text with id viewId inside a new input layout, then adds it to the form with
     * id tag; the proceed handler relies on tag and viewId differing by 100.
     */
    private void addInputField(String hintText, int tag, int viewId, String datatype, int min, int max, String regEx, String isOptional) {
        CustomEditText et_redTextView = new CustomEditText(this);
        CustomTextInputLayout inputLayout = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        et_redTextView.setLayoutParams(lparams);
        et_redTextView.setTextSize(16.0f);
        et_redTextView.setId(viewId);
        // A data type of "NUMERIC" (any case) gives a number keyboard; every other value gives a
        // text keyboard.
        if (datatype.equalsIgnoreCase("NUMERIC")) {
            et_redTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et_redTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Caps typed length at max; a non-positive max, such as a parsed "-5", adds no length
        // filter.
        if (max > 0) {
            et_redTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
        et_redTextView.setTextColor(getResources().getColor(R.color.black));

        // A null optional flag is treated as required.
        if (isOptional != null && isOptional.equalsIgnoreCase("true")) {
            inputLayout.setHint(hintText + " (Optional)");
        } else {
            inputLayout.setHint(hintText);
        }
        inputLayout.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);
        inputLayout.addView(et_redTextView, lparams);
        // The watcher is attached to the field and its layout, as for the amount field.
        et_redTextView.addTextChangedListener(new MyCustomTextWatcher(et_redTextView, inputLayout));
        addFieldToLayout(inputLayout, tag);
    }

    // Escapes backslashes and double quotes so a value stays inside its quoted array entry.
    private String escapeParameterValue(String value) {
        // Backslashes are doubled before quotes are escaped; in the other order the backslashes
        // added for quotes would be doubled again. For example, a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
