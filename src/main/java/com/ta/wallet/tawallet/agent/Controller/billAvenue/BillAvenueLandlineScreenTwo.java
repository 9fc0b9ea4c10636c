/*
 * Collects the customer details needed to pay a landline bill from the agent's wallet and sends
 * them to the server as an XML request. The screen runs in one of two modes, chosen from intent
 * extras read in findViews. In provider mode, input fields are built at runtime from a JSON list
 * of parameter descriptors. In repeat mode, the stored values of an earlier transaction are
 * reused. When bill fetch is enabled, fetchBill posts a bill-fetch request and hands the response
 * to the next screen. Otherwise showPaymentConfirmation checks the wallet balance, may ask for a
 * TPIN, and payBill posts the payment, then emails a receipt and shows a success dialog. The
 * fields billParams, accountNum, billFetchEnabled and amountPreset carry state between setup, the
 * click handler and the request builders.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Relies on BaseActivity for the shared helpers gv, pop, formater and TA, for the dialog builders,
 * and for request encoding.
 */
public class BillAvenueLandlineScreenTwo extends BaseActivity {
    /**
     * dynamicLayout receives the generated input fields; amountLayout and additionalLayout are
     * hidden whenever a bill is fetched instead of paid directly.
     */
    private LinearLayout dynamicLayout, amountLayout,additionalLayout;
    /**
     * Set from the "ServiceProviderDetails" extra; when non-null it selects provider mode and
     * takes priority over rechargeTransaction.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    /**
     * Set from the "isFromRepeat" extra; used only when serviceProviderDetails is null.
     */
    RechargeTransactions rechargeTransaction = null;
    /**
     * Parsed parameter descriptors. The field for index i is a layout with view id i wrapping an
     * edit text with id i + 100; for example, the third parameter uses ids 2 and 102.
     */
    ArrayList<BillAvenueObject> billParams;
    private CustomAppCompatButton proceedButton;
    private CustomAppCompatButton browsePlansButton;
    private View verticalLine;
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    /**
     * True sends a bill-fetch request with no amount; false takes the amount and pays directly.
     */
    Boolean billFetchEnabled  = false;
    /**
     * serviceKey and serviceName are filled only in repeat mode and are read by openBillDetails
     * for a fetch started from a repeat. accountNum holds the first parameter's value and becomes
     * the Account_num element of both requests.
     */
    String serviceKey = "",serviceName = "",accountNum = "";
    /**
     * True only for a repeat without bill fetch; the proceed button then skips field validation
     * and reuses the stored tags and values.
     */
    Boolean amountPreset = false;
    /**
     * Used only to fill the emailed receipt's title and header.
     */
    String billerName = "",billerId ="";

    /**
     * Sets up the amount field, builds the screen for the selected mode, and installs the proceed
     * handler that validates input and dispatches to fetch or payment.
     */
    @Override
    public void activityLoaded() {
        // The amount field accepts decimals and carries its own digits filter and watcher, which
        // are separate from those on the generated fields.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        amountEditText.addTextChangedListener(new MyCustomTextWatcher(amountEditText, amountInputLayout));

        // Provider mode: the descriptor JSON and the fetch flag come from the parcelled provider
        // details.
        if(serviceProviderDetails!=null){
            String bbpsData = serviceProviderDetails.getBBPSData();
            billFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();

            // In fetch mode the amount is never shown or validated, and the button label comes
            // from the "fetchBill" text.
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                // Quick pay hides the browse-plans button and widens the amount field.
                adjustLayoutForQuickPay();
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }
            try {
            // Parsing through JSONArray first makes malformed JSON throw here. The outer catch
            // then leaves billParams unset, and a failure partway through the loop leaves only the
            // fields added so far.
            JSONArray jsonArray = new JSONArray(bbpsData);
            Type type = new TypeToken<ArrayList<BillAvenueObject>>() {
            }.getType();
            billParams = new Gson().fromJson(jsonArray.toString(), type);
            for (int i = 0; i < billParams.size(); i++) {

                    // A missing or non-numeric minimum length falls back to 0.
                    int min_length = 0;
                    try {
                        min_length = Integer.parseInt(billParams.get(i).getMinLength());
                    } catch (Exception ignored) {
                    }

                    // A missing, non-numeric or zero maximum falls back to 25. For example "0"
                    // gives 25, "10" gives 10, and "abc" gives 25.
                    int max_length = 25;
                    try {
                        int max_l = Integer.parseInt(billParams.get(i).getMaxLength());
                        if (max_l != 0) {
                            max_length = max_l;
                        }
                    } catch (Exception ignored) {
                    }

                    // Index i becomes the layout id and i + 100 the edit text id, which is the
                    // pairing the click handler looks up.
                    addBillInputField("Enter " + billParams.get(i).getParamName(), i, i + 100, billParams.get(i).getDataType(), min_length, max_length, billParams.get(i).getRegEx(), billParams.get(i).getIsOptional());
                }

            } catch (Exception ignored){}
        }else if (rechargeTransaction!=null){
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceName =  getIntent().getStringExtra("serviceValue");
            billerName = serviceName;
            billerId = serviceKey;

            try {
                // The stored values are a JSON array string, and its first element is taken as the
                // account number; for example ["12345","A1"] gives "12345". A value that is not an
                // array leaves accountNum unchanged.
                accountNum = new JSONArray(rechargeTransaction.getIPOptional2()).optString(0, "");
            } catch (Exception ex) {

            }

            // A repeat with bill fetch enabled fetches immediately, without showing input fields,
            // by reusing the stored tags, values and service provider.
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                // The final true makes openBillDetails take the key and name from the repeat
                // extras rather than from serviceProviderDetails, which is null in this mode.
                fetchBill(rechargeTransaction.getIPOptional1(),rechargeTransaction.getIPOptional2(),"true",rechargeTransaction.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                adjustLayoutForQuickPay();
                // The stored amount is shown pre-filled, and amountPreset routes the click
                // straight to amount validation.
                amountEditText.setText(formater.format(rechargeTransaction.getAmount()));
                amountPreset = true;
            }

        }else {
            // Neither extra was supplied, so the screen closes before the proceed handler is ever
            // used.
            finish();
            showToast("Something went wrong..Please try later");
        }

        proceedButton.setOnClickListener(view -> {
            pop.hideKeyboard(BillAvenueLandlineScreenTwo.this, view);
            // Becomes true only when the loop reaches the last field without a break and the
            // amount check, if required, passes.
            boolean
                    allEntriesValid = false;
            // Fields are checked in order, and the first invalid one gets an error and focus, then
            // stops the loop.
            if(!amountPreset) {
                for (int i = 0; i < billParams.size(); i++) {
                    CustomTextInputLayout input_layout = findViewById(i);
                    CustomEditText editText = findViewById(i + 100);

                    // The same length defaults as at setup are recomputed, so the limits checked
                    // here match the ones used to build the field.
                    int min_length = 0;
                    try {
                        min_length = Integer.parseInt(billParams.get(i).getMinLength());
                    } catch (Exception ignored) {
                    }

                    int max_length = 25;
                    try {
                        int max_l = Integer.parseInt(billParams.get(i).getMaxLength());
                        if (max_l != 0) {
                            max_length = max_l;
                        }
                    } catch (Exception ignored) {
                    }

                    // An optional field may be left empty; if filled, it must meet both the length
                    // limits and the pattern.
                    if (billParams.get(i).getIsOptional().equalsIgnoreCase("true")) {
                        if (editText.getText().toString() == null || editText.getText().toString().length() <= 0) {

                        } else if (editText.getText().toString().length() < min_length || editText.getText().toString().length() > max_length) {
                            input_layout.setError("Please enter valid " + billParams.get(i).getParamName() + " value");
                            editText.requestFocus();
                            break;
                        } else if (!isValidInput(billParams.get(i).getRegEx(), editText.getText().toString())) {
                            input_layout.setError("Please enter valid " + billParams.get(i).getParamName() + " value");
                            editText.requestFocus();
                            break;
                        }

                    } else {
                        // A required field fails with a "Please enter" message when empty, and
                        // with a "valid" message when its length or pattern is wrong.
                        if (editText.getText().toString().isEmpty()) {
                            input_layout.setError("Please enter " + billParams.get(i).getParamName() + " value");
                            editText.requestFocus();
                            break;
                        } else if (editText.getText().toString().length() < min_length || editText.getText().toString().length() > max_length) {
                            input_layout.setError("Please enter valid " + billParams.get(i).getParamName() + " value");
                            editText.requestFocus();
                            break;
                        } else if (!isValidInput(billParams.get(i).getRegEx(), editText.getText().toString())) {
                            input_layout.setError("Please enter valid " + billParams.get(i).getParamName() + " value");
                            editText.requestFocus();
                            break;
                        }
                    }
                    // Reached only by a field that passed, so its earlier error is cleared.
                    input_layout.setErrorEnabled(false);
                    // The amount is checked only after the last field passes, and fetch mode skips
                    // it. With an empty billParams the loop never runs and nothing is sent.
                    if (i == billParams.size() - 1) {
                        if(billFetchEnabled||validateAmount()){
                            allEntriesValid = true;//last one is valid
                        }
                    }
                }
                if (allEntriesValid) {
                    // Builds two parallel JSON-style string arrays: one with parameter names and
                    // one with entered values.
                    StringBuilder IPOptional1 = new StringBuilder();
                    StringBuilder IPOptional2 = new StringBuilder();
                    for (int i = 0; i < billParams.size(); i++) {
                        CustomTextInputLayout input_layout = findViewById(i);
                        CustomEditText editText = findViewById(i + 100);

                        if (i == 0) {
                            // The first parameter's value is treated as the account number for
                            // Account_num.
                            accountNum = editText.getText().toString();
                            IPOptional1.append("\"" + billParams.get(i).getParamName() + "\"");
                            // Backslashes are escaped before quotes so the backslashes added for
                            // quotes are not doubled. For example, the value 12"3 becomes "12\"3",
                            // and with a second field Code = ab the arrays read ["Account","Code"]
                            // and ["12\"3","ab"].
                            IPOptional2.append("\"" + editText.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                        } else {
                            IPOptional1.append(",");
                            IPOptional1.append("\"" + billParams.get(i).getParamName() + "\"");
                            IPOptional2.append(",");
                            IPOptional2.append("\"" + editText.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                        }

                    }
                    String ipOptionalTags = "[" + IPOptional1.toString() + "]";
                    String ipOptionalValues = "[" + IPOptional2.toString() + "]";
                    String amountTags = "";
                    try {
                         // Base64.DEFAULT adds a trailing newline to the encoded tag. An encoding
                         // failure leaves amountTags empty. The value travels as Optional5 of the
                         // payment.
                         amountTags = Base64.encodeToString(("<amountTags></amountTags>").getBytes("UTF-8"), Base64.DEFAULT);
                    } catch (Exception e) {
                    }
                    if(billFetchEnabled) {
                        // Both calls pass "true" as Optional3 and the provider's value as SpKey.
                        fetchBill(ipOptionalTags,ipOptionalValues,"true", serviceProviderDetails.getValue(), false);
                    }else{
                        showPaymentConfirmation(ipOptionalTags,ipOptionalValues,"true", serviceProviderDetails.getValue(), false,amountTags,false);
                    }
                }
            }else{
                // Repeat quick pay: only the amount is validated, and the stored tags, values,
                // provider and fifth optional value are resent unchanged.
                if(!validateAmount()){
                }else {
                    showPaymentConfirmation(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), false,rechargeTransaction.getIPOptional5(),false);
                }
            }
        });
    }

    /**
     * Builds the receipt from the payment response and passes it, Base64-encoded, to the base
     * class mailer together with the order id.
     */
    private void sendReceiptEmail(JSONObject jsonObject, String message) {
        String responseReason = "",txnRefId ="",approvalRefNumber = "",CustConvFee = "",RespAmount = "",RespBillDate = "",RespBillNumber = "",RespBillPeriod = "",RespCustomerName = "",RespDueDate = "",OrderId = "";
        try {
            // getString throws for a missing key, and each read has its own catch, so an absent
            // field stays "" without affecting the others.
            if(jsonObject.getString("responseReason")!=null){
                responseReason = jsonObject.getString("responseReason");
             }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("txnRefId")!=null){
                txnRefId = jsonObject.getString("txnRefId");
            }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("approvalRefNumber")!=null){
                approvalRefNumber = jsonObject.getString("approvalRefNumber");
            }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("txnRespType")!=null){
                String txnRespType = jsonObject.getString("txnRespType");
            }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("CustConvFee")!=null){
                CustConvFee = jsonObject.getString("CustConvFee");
            }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("RespAmount")!=null){
                RespAmount = jsonObject.getString("RespAmount");
            }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("RespBillDate")!=null){
                RespBillDate = jsonObject.getString("RespBillDate");
            }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("RespBillNumber")!=null){
                RespBillNumber = jsonObject.getString("RespBillNumber");
            }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("RespBillPeriod")!=null){
                RespBillPeriod = jsonObject.getString("RespBillPeriod");
            }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("RespCustomerName")!=null){
                RespCustomerName = jsonObject.getString("RespCustomerName");
            }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("RespDueDate")!=null){
                RespDueDate = jsonObject.getString("RespDueDate");
            }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("SMSTemplate")!=null){
                 String smsTemplate = jsonObject.getString("SMSTemplate");
            }
        } catch (Exception ignored) {}
        try {
            if(jsonObject.getString("OrderId")!=null){
                OrderId = jsonObject.getString("OrderId");
            }
        } catch (Exception ignored) {}

        // The title combines two localized texts with the biller name.
        String title = this.getAppropriateLangText("app_name") + " : "+this.getAppropriateLangText("transactionDetailsOf") + " " + billerName;
        // Fields are joined with the "|$|" separator. Bill Amount and Total Amount both show
        // RespAmount, the customer number is the agent's mobile number, and the timestamp is the
        // device's local time when the receipt is built.
        String headerMessage = "Service Category :Landline Payment|$|"+"Transaction ID :" + txnRefId + "|$|"+"Biller ID :" + billerId + "|$|"+"Biller Name :" + billerName + "|$|"+"Customer Name:" + RespCustomerName + "|$|"+"Customer Number :" + gv.getMobileNumber() + "|$|"+"Bill Date:" + RespBillDate + "|$|"+"Bill Period:" + RespBillPeriod + "|$|"+"Bill Number:" + RespBillNumber + "|$|"+"Due Date:" + RespDueDate + "|$|"+"Bill Amount:" + RespAmount + "|$|"+ "CCF + Tax(es):" + CustConvFee +"|$|"+"Total Amount:" + RespAmount  +"|$|"+"Transaction Date and Time:" +   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) +"|$|"+"Initiating Channel:Agent"+"|$|"+"Payment Mode:Wallet"+"|$|"+"Approval Number:" +approvalRefNumber+"|$|"+"Transaction Status:" + responseReason;
        String channel = "";
        String encodedString = "";
        // Encoding failure leaves encodedString empty, and the email is still requested.
        try {
            byte[] data = headerMessage.getBytes("UTF-8");
            encodedString = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        channel = "Landline Payment";
        this.callBalanceAndSendEmailToUser(OrderId, channel, message, encodedString, title);
    }

    /**
     * Hides the browse-plans button and its divider, and gives the amount field a layout weight of
     * 5 in the row.
     */
    private void adjustLayoutForQuickPay() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 5f);

        amountInputLayout.setLayoutParams(layoutParams);
    }

    /**
     * A null or blank pattern accepts any input. Otherwise matches() must cover the whole string,
     * so [0-9]{6} accepts "123456" but rejects "1234567". A malformed pattern makes
     * Pattern.compile throw PatternSyntaxException, which is not caught here.
     */
    private boolean isValidInput(String regEx,String input) {
        String validationPattern = regEx;

        if (validationPattern == null || validationPattern.equalsIgnoreCase("")||validationPattern.trim().length()==0 ) {
            return true; // No validation pattern provided, so consider it valid
        }
        Pattern pattern = Pattern.compile(validationPattern);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * Forwards the raw fetch response and both arrays to the third screen. isBillFetch selects the
     * repeat extras when true, or the provider details when false, for the key and name.
     */
    private void openBillDetails(String banResponse,String IPOptional1,String IPOptional2,Boolean isBillFetch) {
        Intent i = new Intent(this, BillAvenueLandlineScreenThree.class);
        i.putExtra("responseData",banResponse);
        i.putExtra("optional1",IPOptional1);
        i.putExtra("optional2",IPOptional2);
        if(isBillFetch){
            i.putExtra("spKeyValue",serviceKey);
            i.putExtra("billerName",serviceName);
        }else {
            i.putExtra("spKeyValue",serviceProviderDetails.getValue());
            i.putExtra("billerName",serviceProviderDetails.getText());
        }
        i.putExtra("accountNum",accountNum);
        startActivity(i);
}
    /**
     * Parses the amount field, which validateAmount has already checked, and compares it with the
     * wallet balance. Within balance it shows either a TPIN dialog or a plain confirmation, and
     * either one leads to payBill. Otherwise it shows the shortfall.
     */
    private void showPaymentConfirmation(String IPOptional1, String IPOptional2, String topOptional1, String topOptional2,Boolean repeat,String topOptional5,Boolean  isRepeat) {
        Double balance = gv.getWalletBalance();
        String amount = pop.getEditTextValue(amountEditText);
        Double amt = Double.parseDouble(amount);
        if (amt <= balance) {
            Double thresholdAmount;
            try {
                // An unparseable threshold becomes 0, so any positive amount needs a TPIN when
                // TPIN is active.
                thresholdAmount = Double.parseDouble(gv.getTpinThresholdAmount());
            } catch (NumberFormatException nfe) {
                thresholdAmount = (double) 0;

            }

            // A TPIN is asked for only when the status is "1", the required flag is "true", and
            // the amount is strictly above the threshold. With a threshold of 500, an amount of
            // 500 gets the plain dialog and 500.01 gets the TPIN dialog.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinRequired().equalsIgnoreCase("true") && amt > thresholdAmount) {
                // The base helper creates the dialog and its button and field members, so
                // listeners can be attached only after this call.
                final AlertDialog tpinDialog = getTPINFromUser(this, ("Payable Amount: \u20B9" + amount));
                btn_tpin_utility_confirm_button.setOnClickListener(view -> {
                    // Exactly four characters are required. On error the dialog stays open for
                    // another try.
                    if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                        et_tpin_utility_confirmTpin.requestFocus();
                        return;
                    }
                    tpinDialog.dismiss();
                    String tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                    payBill(IPOptional1, IPOptional2, topOptional1, topOptional2,repeat,topOptional5,tpin);
                });
                btn_tpin_utility_cancel_button.setOnClickListener(v -> tpinDialog.dismiss());
                tpinDialog.show();
            } else {

                // Without a TPIN the user confirms in a warning dialog, and an empty TPIN is sent.
                SweetAlertDialog pDialog = new SweetAlertDialog(BillAvenueLandlineScreenTwo.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getAppropriateLangText("areYouSure"));
                pDialog.setContentText("Payable Amount: \u20B9" + amount);
                pDialog.setCancelText(getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(sweetAlertDialog -> {

                    sweetAlertDialog.dismiss();
                    payBill(IPOptional1, IPOptional2, topOptional1, topOptional2,repeat,topOptional5,"");
                });
                pDialog.show();

            }

        } else {
            // The shortfall is rounded up to whole rupees; a balance of 120.50 and an amount of
            // 200 give ceil(79.5) = 80.
            int shortfall = (int) Math.ceil(amt - balance);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getAppFlavor(), shortfall);
        }
    }

    /**
     * Builds the bill-fetch request as child elements of the base class's TA element. The TPIN and
     * Amount are empty, the "true" flag goes in Optional3, and the provider key goes in SpKey.
     */
    private void fetchBill(String IPOptional1, String IPOptional2, String topOptional1, String topOptional2, Boolean isBillFetch) {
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
                Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
                TA.appendChild(Date);
                Element Order_Id = doc.createElement("Order_Id");
                Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(this)));
                TA.appendChild(Order_Id);
                Element TPIN = doc.createElement("TPIN");
                TPIN.appendChild(doc.createTextNode(""));
                TA.appendChild(TPIN);
                Element RequestType = doc.createElement("RequestType");
                // This request type is the only difference in kind from payBill, which otherwise
                // appends the same elements in the same order.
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
                Account_num.appendChild(doc.createTextNode(accountNum));
                TA.appendChild(Account_num);
                Element SpKey = doc.createElement("SpKey");
                SpKey.appendChild(doc.createTextNode(topOptional2));
                TA.appendChild(SpKey);
                Element Amount = doc.createElement("Amount");
                Amount.appendChild(doc.createTextNode(""));
                TA.appendChild(Amount);
                Element Location = doc.createElement("Location");
                Location.appendChild(doc.createTextNode(gv.getLocation()));
                TA.appendChild(Location);
                Element Optional1 = doc.createElement("Optional1");
                Optional1.appendChild(doc.createTextNode(IPOptional1));
                TA.appendChild(Optional1);
                Element Optional2 = doc.createElement("Optional2");
                Optional2.appendChild(doc.createTextNode(IPOptional2));
                TA.appendChild(Optional2);
                Element Optional3 = doc.createElement("Optional3");
                Optional3.appendChild(doc.createTextNode(topOptional1));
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

                    // The plain XML string and its final encoded form are both handed to
                    // ApiRequest, which reports back through processFinalResponse.
                    String normalRequest = formNormalRequest(doc);
                    String finalRequest = formFinalRequest(normalRequest);
                    new ApiRequest(finalRequest, normalRequest, this).setCallback(new ResponseCallback() {
                        @Override
                        public void processFinalResponse(String response, String requestcode, int responseCode) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Message is read before the code is checked, so a response
                                // without it goes to the generic error, even when the code is 0.
                                String message = jsonObject.getString("Message");
                                // Code 0 opens the bill details screen; any other code shows the
                                // server's message.
                                if (responseCode == 0) {
                                    openBillDetails(response, IPOptional1, IPOptional2,isBillFetch);
                                } else {
                                    pop.showErrorDialog(BillAvenueLandlineScreenTwo.this, getAppropriateLangText("oops"), message);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                pop.showErrorDialog(BillAvenueLandlineScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                            }
                        }
                    });
    }
    /**
     * Builds the payment request with the same element layout as fetchBill, adding the TPIN, the
     * current amount and amountTags as Optional5.
     */
    private void payBill(String IPOptional1, String IPOptional2, String topOptional1, String topOptional2,Boolean isBillFetch,String amountTags,String tpin) {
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
                Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
                TA.appendChild(Date);
                Element Order_Id = doc.createElement("Order_Id");
                Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(this)));
                TA.appendChild(Order_Id);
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
                Account_num.appendChild(doc.createTextNode(accountNum));
                TA.appendChild(Account_num);
                Element SpKey = doc.createElement("SpKey");
                SpKey.appendChild(doc.createTextNode(topOptional2));
                TA.appendChild(SpKey);
                Element Amount = doc.createElement("Amount");
                // The amount is read again from the field when the request is built, not carried
                // over from the confirmation step.
                Amount.appendChild(doc.createTextNode(pop.getEditTextValue(amountEditText)));
                TA.appendChild(Amount);
                Element Location = doc.createElement("Location");
                Location.appendChild(doc.createTextNode(gv.getLocation()));
                TA.appendChild(Location);
                Element Optional1 = doc.createElement("Optional1");
                Optional1.appendChild(doc.createTextNode(IPOptional1));
                TA.appendChild(Optional1);
                Element Optional2 = doc.createElement("Optional2");
                Optional2.appendChild(doc.createTextNode(IPOptional2));
                TA.appendChild(Optional2);
                Element Optional3 = doc.createElement("Optional3");
                Optional3.appendChild(doc.createTextNode(topOptional1));
                TA.appendChild(Optional3);
                Element Optional4 = doc.createElement("Optional4");
                Optional4.appendChild(doc.createTextNode(""));
                TA.appendChild(Optional4);
                Element Optional5 = doc.createElement("Optional5");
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
                    String normalRequest = formNormalRequest(doc);
                    String finalRequest = formFinalRequest(normalRequest);
                    new ApiRequest(finalRequest, normalRequest, this).setCallback(new ResponseCallback() {
                        @Override
                        public void processFinalResponse(String response, String requestcode, int responseCode) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.getString("Message");
                                // On success the receipt email is sent first, then the success
                                // dialog leads back to the first landline screen.
                                if (responseCode == 0) {
                                    sendReceiptEmail(jsonObject,message);
                                    pop.showSuccessDialog(BillAvenueLandlineScreenTwo.this,getAppropriateLangText("success"),message,BillAvenueLandlineScreenOne.class,false);
                                } else {
                                    pop.showErrorDialog(BillAvenueLandlineScreenTwo.this, getAppropriateLangText("oops"), message);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                pop.showErrorDialog(BillAvenueLandlineScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                            }

                        }
                    });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("landline");
    }

    @Override
    public int getView() {
        // The layout must contain every view id that findViews looks up.
        return R.layout.ba_postpaidscreen2;
    }

    /**
     * Resolves the fixed views and reads both mode extras, which activityLoaded needs before it
     * can pick a mode.
     */
    @Override
    public void findViews() {
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);
        TextView tv_paychanTitle = findViewById(R.id.textViewPayChanTitle);
        TextView tv_paychanValue = findViewById(R.id.textViewPayChanValue);
        TextView tv_paymodeTitle = findViewById(R.id.textViewPayModeTitle);
        TextView tv_paymodeValue = findViewById(R.id.textViewPayModeValue);
        LinearLayout rechPageButtons = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);
        // If both extras are missing, both fields stay null and activityLoaded closes the screen.
        if(getIntent()!=null){
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }


    /**
     * Setting the id to the parameter index lets the click handler find the layout again with
     * findViewById(index).
     */
    public void addInputLayout(CustomTextInputLayout inputLayout, int index) {
        inputLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        inputLayout.setId(index);
        dynamicLayout.addView(inputLayout);
    }

    /**
     * Creates one edit text inside a hint layout and appends it to dynamicLayout, using the id
     * scheme described at billParams.
     */
    private void addBillInputField(String hint, int id, int inputId,
                                   String inputType, int minLength, int maxLength,String regEx,String isOptional) {
        CustomEditText editText = new CustomEditText(this);
        CustomTextInputLayout inputLayout = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(editTextLayoutParams);
        editText.setTextSize(16);
        editText.setId(inputId);

        // Only "NUMERIC", in any case, gets a number keyboard; every other data type uses plain
        // text.
        if (inputType.equalsIgnoreCase("NUMERIC")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The length filter replaces any existing filters. Callers pass at least 25 unless the
        // descriptor sets another non-zero maximum, so typing stops at the maximum.
        if (maxLength > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filters);
        }

        editText.setTextColor(getResources().getColor(R.color.black));


        // Optional fields get " (Optional)" added to their hint; a null flag counts as required.
        if(isOptional!=null&&isOptional.equalsIgnoreCase("true")){
            inputLayout.setHint(hint+" (Optional)");
        }else {
            inputLayout.setHint(hint);
        }
        inputLayout.setHintTextAppearance(com.razorpay.R.style.Widget_AppCompat_ActionBar);
        inputLayout.addView(editText, editTextLayoutParams);
        editText.addTextChangedListener(new MyCustomTextWatcher(editText, inputLayout));
        addInputLayout(inputLayout, id);
    }
    /**
     * Parsing comes first, so empty or non-numeric text fails with the "enter amount" error.
     * Parsed values must lie between 1.0 and 10000.0 inclusive; for example, 0.5 and 10000.01 are
     * rejected and 10000 passes.
     */
    public boolean validateAmount() {
        double amount;
        String amountText = pop.getEditTextValue(this.amountEditText);

        try {
            amount = Double.parseDouble(amountText.toString());
        } catch (NumberFormatException e) {
            this.amountInputLayout.setError(this.getAppropriateLangText("plEnterAmount"));
            this.amountEditText.requestFocus();
            return false;
        }

        if (pop.getEditTextValue(this.amountEditText).isEmpty()) {
            this.amountInputLayout.setError(this.getAppropriateLangText("plEnterAmount"));
            this.amountEditText.requestFocus();
            return false;
        } else if (amount < 1.0 || amount > 10000.0) {
            this.amountInputLayout.setError(this.getAppropriateLangText("minMaxAmount", "1", "9999"));
            this.amountEditText.requestFocus();
            return false;
        } else {
            this.amountInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the bbps_icon menu into the toolbar.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }
}
