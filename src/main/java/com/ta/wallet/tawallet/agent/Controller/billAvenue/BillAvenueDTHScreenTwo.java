/*
 * Screen for paying a DTH biller from the wallet: it builds an input form from a biller's field
 * descriptions and then either fetches a bill or pays a typed amount. activityLoaded picks one of
 * two flows from the intent, a service provider (new payment) or a repeated transaction, and
 * installs the proceed handler. That handler validates the fields and amount, joins labels and
 * values into JSON-array strings, and hands them to fetchBill or to confirmAndPay. fetchBill opens
 * BillAvenueDTHScreenThree through openNextScreen on success. confirmAndPay checks the balance,
 * asks for a TPIN or a confirmation, and calls submitPayment, which sends the payment and builds a
 * receipt on success. accountNumber, billFields, billFetchEnabled and amountFixed are set in
 * activityLoaded or the click handler and read later by the request and navigation methods, so
 * those steps must run first.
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

public class BillAvenueDTHScreenTwo extends BaseActivity {
    private LinearLayout dynamicLayout,additionalLayout,amountLayout;
    private View verticalLine;
    private CustomAppCompatButton proceedButton,browsePlansButton;
    /**
     * Field descriptions parsed from the provider's BBPS JSON; entry i is tied to the input layout
     * with view id i and its edit text with id 100 + i, and the click handler relies on that
     * pairing.
     */
    ArrayList<BillAvenueObject> billFields;
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountField;
    /**
     * Exactly one of these two extras selects the flow in activityLoaded; the provider is checked
     * first, and if neither is present the activity finishes.
     */
    ServiceProviderDetails serviceProvider = null;
    RechargeTransactions repeatTransaction = null;
    /**
     * Set from the provider or from the repeat intent extra; decides whether the proceed button
     * fetches a bill or goes straight to payment.
     */
    Boolean billFetchEnabled = false;
    /**
     * Filled only in the repeat flow from intent extras; openNextScreen sends them onward when its
     * flag is true.
     */
    String serviceKey = "", serviceValue = "";
    /**
     * Value of the first dynamic field in the new-payment flow, or the first element of the repeat
     * transaction's IPOptional2 array; sent as Account_num in both requests and to the next
     * screen.
     */
    String accountNumber = "";

    /**
     * Set to true only in the repeat flow without bill fetch; the click handler then skips field
     * validation and checks only the amount.
     */
    Boolean amountFixed = false;
    /**
     * Used only to build the receipt subject and body; taken from the provider's text and value,
     * or from serviceValue and serviceKey in the repeat flow.
     */
    String billerName = "", billerId = "";

    private void sendReceiptEmail(JSONObject responseObj, String reqMsg) {
        // Every receipt field starts as an empty string, so a key missing from the response still
        // leaves a usable line in the body.
        String ipResponseReason = "", txtRefId = "", approvalRefNumber = "", ipResponseType = "", custConvFee = "", respAmount = "", respBillDate = "", respBillNumber = "", respBillPeriod = "", respCustomerName = "", respDueDate = "", smsTemplate = "", orderId = "";

        // Each key is read in its own try block: getString throws JSONException for a missing key,
        // which is swallowed here so that one absent value does not stop the others from being
        // read.
        try {
            if (responseObj.getString("responseReason") != null) {
                ipResponseReason = responseObj.getString("responseReason");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("txnRefId") != null) {
                txtRefId = responseObj.getString("txnRefId");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("approvalRefNumber") != null) {
                approvalRefNumber = responseObj.getString("approvalRefNumber");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("txnRespType") != null) {
                ipResponseType = responseObj.getString("txnRespType");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("CustConvFee") != null) {
                custConvFee = responseObj.getString("CustConvFee");
            }
        } catch (Exception e) {

        }

        try {
            if (responseObj.getString("RespAmount") != null) {
                respAmount = responseObj.getString("RespAmount");
            }
        } catch (Exception e) {

        }

        try {
            if (responseObj.getString("RespBillDate") != null) {
                respBillDate = responseObj.getString("RespBillDate");
            }
        } catch (Exception e) {

        }

        try {
            if (responseObj.getString("RespBillNumber") != null) {
                respBillNumber = responseObj.getString("RespBillNumber");
            }
        } catch (Exception e) {

        }

        try {
            if (responseObj.getString("RespBillPeriod") != null) {
                respBillPeriod = responseObj.getString("RespBillPeriod");
            }
        } catch (Exception e) {

        }

        try {
            if (responseObj.getString("RespCustomerName") != null) {
                respCustomerName = responseObj.getString("RespCustomerName");
            }
        } catch (Exception e) {

        }

        try {
            if (responseObj.getString("RespDueDate") != null) {
                respDueDate = responseObj.getString("RespDueDate");
            }
        } catch (Exception e) {

        }

        try {
            if (responseObj.getString("SMSTemplate") != null) {
                smsTemplate = responseObj.getString("SMSTemplate");
            }
        } catch (Exception e) {

        }

        try {
            if (responseObj.getString("OrderId") != null) {
                orderId = responseObj.getString("OrderId");
            }
        } catch (Exception e) {

        }

        // Subject is the app name, the "transaction details of" text and the biller name joined
        // into one line.
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;

        // The pattern puts the month before the day and uses the device's default locale. The
        // receipt shows the device's time when the email is built, not a time from the response.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date dateObj = new Date();
        String strdate = curFormater.format(dateObj);

        // Lines are joined with the "|$|" marker rather than newlines, and the whole text is then
        // Base64-encoded below, so the receiver has to split on that marker after decoding.
        String emailBody = "Service Category :DTH Payment" + "|$|"
                + "Transaction ID :" + txtRefId + "|$|"
                + "Biller ID :" + billerId + "|$|"
                + "Biller Name :" + billerName + "|$|"
                + "Customer Name:" + respCustomerName + "|$|"
                + "Customer Number :" + gv.getMobileNumber() + "|$|"
                + "Bill Date:" + respBillDate + "|$|"
                + "Bill Period:" + respBillPeriod + "|$|"
                + "Bill Number:" + respBillNumber + "|$|"
                + "Due Date:" + respDueDate + "|$|"
                + "Bill Amount:" + respAmount + "|$|"
                + "CCF + Tax(es):" + custConvFee + "|$|"
                + "Total Amount:" + respAmount + "|$|"
                + "Transaction Date and Time:" + strdate + "|$|"
                + "Initiating Channel:Agent" + "|$|"
                + "Payment Mode:Wallet" + "|$|"
                + "Approval Number:" + approvalRefNumber + "|$|"
                + "Transaction Status:" + ipResponseReason;

        String bodyBase64Final = "";
        // UTF-8 bytes go through android.util.Base64 with DEFAULT flags, which wraps the output
        // with line breaks; if encoding fails the body stays empty and the email is still
        // requested.
        try {
            byte[] data = emailBody.getBytes("UTF-8");
            bodyBase64Final = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // orderId comes from the payment response, not from the request, and reqMsg is that
        // response's Message text.
        callBalanceAndSendEmailToUser(orderId, "DTH Payment", reqMsg, bodyBase64Final, subject);
    }

    /**
     * Used in the non-fetch flows: the browse-plans button and its divider are hidden, and the
     * amount input gets layout weight 5 to take up the space they leave.
     */
    private void adjustAmountLayout() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5);
        amountInputLayout.setLayoutParams(param);
    }

    /**
     * A null, empty or whitespace-only pattern counts as "no rule" and accepts any text. Otherwise
     * String.matches needs the whole text to match, for example pattern "[0-9]{10}" rejects
     * "12345".
     */
    private boolean isValidValue(String regEx, String text) {
        if (regEx == null || regEx.equalsIgnoreCase("") || regEx.trim().length() == 0)
            return true;
        else return text.matches(regEx);
    }

    /**
     * When the flag is false, serviceProvider must be non-null. accountNumber must already be set;
     * the proceed handler does this before any fetch, and the repeat branch before its fetch.
     */
    private void openNextScreen(String bbpsData, String label, String field, Boolean billFetchEnabled) {
        // bbpsData is the raw fetch-response JSON string; label and field are the JSON-array
        // strings that were sent as Optional1 and Optional2.
        Intent intentBbpsTwo = new Intent(BillAvenueDTHScreenTwo.this, BillAvenueDTHScreenThree.class);
        intentBbpsTwo.putExtra("responseData", bbpsData);
        intentBbpsTwo.putExtra("optional1", label);
        intentBbpsTwo.putExtra("optional2", field);

        // This flag is the parameter, not the field of the same name: fetchBill passes its
        // isRepeat here, so a repeat fetch uses the intent's serviceKey and serviceValue, while a
        // new fetch reads the selected provider.
        if (billFetchEnabled) {
            intentBbpsTwo.putExtra("spKeyValue", serviceKey);
            intentBbpsTwo.putExtra("billerName", serviceValue);
        } else {
            intentBbpsTwo.putExtra("spKeyValue", serviceProvider.getValue());
            intentBbpsTwo.putExtra("billerName", serviceProvider.getText());
        }

        intentBbpsTwo.putExtra("accountNum", accountNumber);
        startActivity(intentBbpsTwo);
    }

    /**
     * Arguments pass straight through to submitPayment: label, field and billFetchEnable become
     * Optional1, Optional2 and Optional3, and amtTags becomes Optional5. Callers reach this only
     * after validateAmount succeeds, so the amount text parses here.
     */
    private void confirmAndPay(String label, String field, String billFetchEnable, String spKey, Boolean isRepeat, String amtTags, Boolean billFetchEnabled) {
        Double bal = gv.getWalletBalance();
        final String amt = pop.getFieldText(amountField);
        Double payableAmnt = Double.parseDouble(amt);

        // Insufficient-balance path: the shortfall is rounded up to a whole rupee before being
        // shown. Example: payable 250.40 with balance 100.00 gives 150.40, so tillPay is 151.
        if (!(payableAmnt <= bal)) {
            double differ = payableAmnt - bal;
            int tillPay = (int) Math.ceil(differ);

            String title = getAppropriateLangText("oops");
            String text = getAppropriateLangText("insufficientBalance");

            pop.showInsufficientBalance(BillAvenueDTHScreenTwo.this, title + "\n" + text, gv.getTopUpDetails(), tillPay);

        } else {
            // If the threshold text does not parse, it stays 0.0, so any amount above zero then
            // needs a TPIN whenever TPIN is active.
            Double maxAmnt = 0.0;

            try {
                maxAmnt = Double.parseDouble(gv.getTpinThresholdAmount());
            }catch (NumberFormatException e) {

            }

            // A TPIN is asked for only when the status is "1", TPIN is enabled, and the amount is
            // strictly above the threshold; an amount equal to the threshold takes the plain
            // confirmation path.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && payableAmnt > maxAmnt) {
                final AlertDialog tpinDialog = getTPINFromUser(BillAvenueDTHScreenTwo.this, "Payable Amount: \u20B9" + amt);

                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The TPIN must be exactly 4 characters; otherwise the dialog stays open
                        // with an error and focus returns to the PIN field.
                        if (pop.getFieldText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            // The dialog is dismissed before the request is sent, so the PIN text
                            // is read from the field just before it goes into the request.
                            tpinDialog.dismiss();

                            String tpin = pop.getFieldText(et_tpin_utility_confirmTpin);

                            submitPayment(label, field, billFetchEnable, spKey, isRepeat, amtTags, tpin);
                        }

                    }
                });

                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();

            } else {
                // warning-style confirmation dialog
                SweetAlertDialog pDialog = new SweetAlertDialog(BillAvenueDTHScreenTwo.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getAppropriateLangText("areYouSure"));
                pDialog.setContentText("Payable Amount: \u20B9" + amt);
                pDialog.setCancelText(getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        submitPayment(label, field, billFetchEnable, spKey, isRepeat, amtTags, "");
                    }
                });
                pDialog.show();
            }
        }

    }

    /**
     * Builds the bill-fetch request XML: the same element sequence as submitPayment, but with
     * RequestType BA_BBPS_Billfetch, an empty TPIN and an empty Amount, since the bill amount is
     * not known yet.
     */
    private void fetchBill(final String IPOptional1, final String IPOptional2, final String IPOptional3, final String spKey, final Boolean isRepeat) {

        Document doc = getFullyFormedDoc();
        Element previousElement = TA;

        // The type attribute is the same for fetch and payment; only the RequestType element below
        // tells the two apart.
        previousElement.setAttribute("type", "Ipay_Payment_New");

        Element microMerchantId = doc.createElement("Machine_Id");
        microMerchantId.appendChild(doc.createTextNode(gv.getMachineId()));
        previousElement.appendChild(microMerchantId);

        Element mobileNumber = doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        previousElement.appendChild(mobileNumber);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        previousElement.appendChild(sessionId);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        previousElement.appendChild(date);

        Element orderIdRequest = doc.createElement("Order_Id");
        // A new order id is requested for each call, so a fetch and the payment that follows carry
        // different Order_Id values.
        orderIdRequest.appendChild(doc.createTextNode(pop.getOrderId(this)));
        previousElement.appendChild(orderIdRequest);

        Element TPinRequest = doc.createElement("TPIN");
        TPinRequest.appendChild(doc.createTextNode(""));
        previousElement.appendChild(TPinRequest);

        Element requestType = doc.createElement("RequestType");
        requestType.appendChild(doc.createTextNode("BA_BBPS_Billfetch"));
        previousElement.appendChild(requestType);

        Element payType = doc.createElement("Paytype");
        payType.appendChild(doc.createTextNode("Wallet"));
        previousElement.appendChild(payType);

        Element rewardPoints = doc.createElement("RewardPoints");
        rewardPoints.appendChild(doc.createTextNode(""));
        previousElement.appendChild(rewardPoints);

        Element narration = doc.createElement("Narration");
        narration.appendChild(doc.createTextNode(""));
        previousElement.appendChild(narration);

        // accountNumber must already be set: the click handler assigns it from the first field,
        // and the repeat flow from IPOptional2, before calling here.
        Element accountNumRequest = doc.createElement("Account_num");
        accountNumRequest.appendChild(doc.createTextNode(accountNumber));
        previousElement.appendChild(accountNumRequest);

        Element spKeyRequest = doc.createElement("SpKey");
        spKeyRequest.appendChild(doc.createTextNode(spKey));
        previousElement.appendChild(spKeyRequest);

        Element amountRequest = doc.createElement("Amount");
        amountRequest.appendChild(doc.createTextNode(""));
        previousElement.appendChild(amountRequest);

        Element locationRequest = doc.createElement("Location");
        locationRequest.appendChild(doc.createTextNode(gv.getLocation()));
        previousElement.appendChild(locationRequest);

        // Optional1 and Optional2 carry the JSON-array strings of field labels and values;
        // Optional3 receives "true" from every caller in this class.
        Element optional1Request = doc.createElement("Optional1");
        optional1Request.appendChild(doc.createTextNode(IPOptional1));
        previousElement.appendChild(optional1Request);

        Element optional2Request = doc.createElement("Optional2");
        optional2Request.appendChild(doc.createTextNode(IPOptional2));
        previousElement.appendChild(optional2Request);

        Element optional3Request = doc.createElement("Optional3");
        optional3Request.appendChild(doc.createTextNode(IPOptional3));
        previousElement.appendChild(optional3Request);

        Element optional4Request = doc.createElement("Optional4");
        optional4Request.appendChild(doc.createTextNode(""));
        previousElement.appendChild(optional4Request);

        Element optional5Request = doc.createElement("Optional5");
        optional5Request.appendChild(doc.createTextNode(""));
        previousElement.appendChild(optional5Request);

        Element optional6Request = doc.createElement("Optional6");
        optional6Request.appendChild(doc.createTextNode(""));
        previousElement.appendChild(optional6Request);

        Element optional7Request = doc.createElement("Optional7");
        optional7Request.appendChild(doc.createTextNode(""));
        previousElement.appendChild(optional7Request);

        Element isBillFetch = doc.createElement("IsBillFetch");
        isBillFetch.appendChild(doc.createTextNode(""));
        previousElement.appendChild(isBillFetch);

        // The plain XML and its encoded form are both handed to ApiRequest; the response arrives
        // through the callback set below.
        String normalReqDOc = formNormalRequest(doc);
        String urlEncoded = formFinalRequest(normalReqDOc);

        ApiRequest request = new ApiRequest(urlEncoded, normalReqDOc, this);
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responseString, String message, int resultCode) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Message is read before resultCode is checked, so a response without a
                    // Message key drops into the catch block and shows the generic "service not
                    // available" error, even when resultCode is 0.
                    String msg = jsonObject.getString("Message");

                    if (resultCode == 0) {
                        // isRepeat decides in openNextScreen whether the biller key and name come
                        // from the intent extras or from serviceProvider.
                        openNextScreen(responseString, IPOptional1, IPOptional2, isRepeat);


                    } else {
                        pop.showErrorDialog(BillAvenueDTHScreenTwo.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueDTHScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Builds and sends the payment request; it differs from fetchBill in the TPIN, the RequestType
     * BA_NoNBBPS_Payment, the Amount taken from the field, and Optional5 carrying amtTags.
     */
    private void submitPayment(final String IPOptional1, final String IPOptional2, final String IPOptional3, final String spKey, final Boolean isRepeat, final String amtTags, String tpin) {
        Document doc = getFullyFormedDoc();
        Element previousElement = TA;
        previousElement.setAttribute("type", "Ipay_Payment_New");

        Element microMerchantId = doc.createElement("Machine_Id");
        microMerchantId.appendChild(doc.createTextNode(gv.getMachineId()));
        previousElement.appendChild(microMerchantId);

        Element mobileNumber = doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        previousElement.appendChild(mobileNumber);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        previousElement.appendChild(sessionId);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        previousElement.appendChild(date);

        Element orderIdRequest = doc.createElement("Order_Id");
        orderIdRequest.appendChild(doc.createTextNode(pop.getOrderId(this)));
        previousElement.appendChild(orderIdRequest);

        Element TPinRequest = doc.createElement("TPIN");
        // An empty string when no TPIN was needed; otherwise the 4-character PIN from the dialog.
        TPinRequest.appendChild(doc.createTextNode(tpin));
        previousElement.appendChild(TPinRequest);

        Element requestType = doc.createElement("RequestType");
        requestType.appendChild(doc.createTextNode("BA_NoNBBPS_Payment"));
        previousElement.appendChild(requestType);

        Element payType = doc.createElement("Paytype");
        payType.appendChild(doc.createTextNode("Wallet"));
        previousElement.appendChild(payType);

        Element rewardPoints = doc.createElement("RewardPoints");
        rewardPoints.appendChild(doc.createTextNode(""));
        previousElement.appendChild(rewardPoints);

        Element narration = doc.createElement("Narration");
        narration.appendChild(doc.createTextNode(""));
        previousElement.appendChild(narration);

        Element accountNumRequest = doc.createElement("Account_num");
        accountNumRequest.appendChild(doc.createTextNode(accountNumber));
        previousElement.appendChild(accountNumRequest);

        Element spKeyRequest = doc.createElement("SpKey");
        spKeyRequest.appendChild(doc.createTextNode(spKey));
        previousElement.appendChild(spKeyRequest);

        Element amountRequest = doc.createElement("Amount");
        // The amount is read again from the field at send time; confirmAndPay parsed it only for
        // the balance and threshold checks.
        amountRequest.appendChild(doc.createTextNode(pop.getFieldText(amountField)));
        previousElement.appendChild(amountRequest);

        Element locationRequest = doc.createElement("Location");
        locationRequest.appendChild(doc.createTextNode(gv.getLocation()));
        previousElement.appendChild(locationRequest);

        Element optional1Request = doc.createElement("Optional1");
        optional1Request.appendChild(doc.createTextNode(IPOptional1));
        previousElement.appendChild(optional1Request);

        Element optional2Request = doc.createElement("Optional2");
        optional2Request.appendChild(doc.createTextNode(IPOptional2));
        previousElement.appendChild(optional2Request);

        Element optional3Request = doc.createElement("Optional3");
        optional3Request.appendChild(doc.createTextNode(IPOptional3));
        previousElement.appendChild(optional3Request);

        Element optional4Request = doc.createElement("Optional4");
        optional4Request.appendChild(doc.createTextNode(""));
        previousElement.appendChild(optional4Request);

        Element optional5Request = doc.createElement("Optional5");
        // amtTags is the Base64 form of "<amountTags></amountTags>" in the new-payment flow, or
        // the stored IPOptional5 of the repeated transaction.
        optional5Request.appendChild(doc.createTextNode(amtTags));
        previousElement.appendChild(optional5Request);

        Element optional6Request = doc.createElement("Optional6");
        optional6Request.appendChild(doc.createTextNode(""));
        previousElement.appendChild(optional6Request);

        Element optional7Request = doc.createElement("Optional7");
        optional7Request.appendChild(doc.createTextNode(""));
        previousElement.appendChild(optional7Request);

        Element isBillFetch = doc.createElement("IsBillFetch");
        isBillFetch.appendChild(doc.createTextNode(""));
        previousElement.appendChild(isBillFetch);

        String normalReqDOc = formNormalRequest(doc);
        String urlEncoded = formFinalRequest(normalReqDOc);

        ApiRequest request = new ApiRequest(urlEncoded, normalReqDOc, this);
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responseString, String message, int resultCode) {
                try {
                    String resultSet = responseString;
                    JSONObject jsonObject = new JSONObject(resultSet);

                    // As in fetchBill, a missing Message key sends even a successful response to
                    // the generic error dialog, and no receipt is built.
                    String msg = jsonObject.getString("Message");

                    if (resultCode == 0) {
                        // The receipt request is started before the success dialog is shown; the
                        // dialog is given BillAvenueDTHScreenOne as its target class.
                        sendReceiptEmail(jsonObject, msg);
                        pop.showSuccessDialog(BillAvenueDTHScreenTwo.this, getAppropriateLangText("success"), msg, BillAvenueDTHScreenOne.class, false);
                    } else if (resultCode == 1) {
                        pop.showErrorDialog(BillAvenueDTHScreenTwo.this, getAppropriateLangText("oops"), msg);

                    } else {
                        pop.showErrorDialog(BillAvenueDTHScreenTwo.this, getAppropriateLangText("oops"), msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueDTHScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    // Input layouts get ids 0..n-1, their edit texts 100 + index
    private void addInputField(String paramName, int paramCount, int id, String dataType, int minLength, int maxLength, String regEx, String isOptional) {
        CustomEditText editText = new CustomEditText(this);
        CustomTextInputLayout textInputLayout = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        editText.setLayoutParams(params);
        editText.setTextSize(16);
        // The 100 offset keeps edit-text ids apart from the layout ids 0..n-1 while there are at
        // most 100 fields.
        editText.setId(100 + id);


        // Any data type other than NUMERIC, matched case-insensitively, gets a plain text
        // keyboard.
        if (dataType.equalsIgnoreCase("NUMERIC"))
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        else if (dataType.equalsIgnoreCase("text"))
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        else
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

        // The length filter replaces any existing filters; activityLoaded never passes 0 here,
        // since it turns 0 or unparsable values into 25.
        if (maxLength > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filterArray);
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            // noinspection deprecation
            editText.setTextColor(getResources().getColor(R.color.black));
        } else {
            editText.setTextColor(getResources().getColor(R.color.black));

        }

        // The optional marker is appended only for a non-null "true" value, compared
        // case-insensitively.
        if (isOptional != null && isOptional.equalsIgnoreCase("true"))
            textInputLayout.setHint(paramName + " (Optional)");
        else
            textInputLayout.setHint(paramName);
        textInputLayout.setHintTextAppearance(com.razorpay.R.style.Widget_AppCompat_ActionBar);

        textInputLayout.addView(editText, params);

        // The watcher is given both the edit text and its layout.
        editText.addTextChangedListener(new BaseActivity.MyCustomTextWatcher(editText, textInputLayout));

        // The layout receives id paramCount, which activityLoaded sets equal to the edit-text
        // index, so both lookups in the click handler use the same i.
        addFieldView(textInputLayout, paramCount);
    }

    @Override
    public void findViews() {
        dynamicLayout = (LinearLayout) findViewById(R.id.llDynamicLayout);
        additionalLayout = (LinearLayout) findViewById(R.id.additionalLayout);
        amountLayout = (LinearLayout) findViewById(R.id.llAmountLayout);

        TextView textViewPayChanTitle = (TextView) findViewById(R.id.textViewPayChanTitle);
        TextView textViewPayChanValue = (TextView) findViewById(R.id.textViewPayChanValue);
        TextView textViewPayModeTitle = (TextView) findViewById(R.id.textViewPayModeTitle);
        TextView textViewPayModeValue = (TextView) findViewById(R.id.textViewPayModeValue);

        LinearLayout llrechPageButtons = (LinearLayout) findViewById(R.id.llrechPageButtons);

        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);
        browsePlansButton = (CustomAppCompatButton) findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_rechAmount);
        amountField = (CustomEditText) findViewById(R.id.rechAmount);

        // activityLoaded chooses its flow from these two fields, so they must be set before it
        // runs; either can stay null if the extra is absent.
        if (getIntent() != null) {
            serviceProvider = getIntent().getParcelableExtra("ServiceProviderDetails");
            repeatTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public void activityLoaded() {
        // Decimal number input with DecimalDigitsInputFilter(5, 2); this replaces any filters
        // already on the field.
        amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountField.setFilters(new InputFilter[]{
                new DecimalDigitsInputFilter(5, 2)
        });
        amountField.addTextChangedListener(new BaseActivity.MyCustomTextWatcher(amountField, amountInputLayout));

        if (serviceProvider != null) {
            String bbpsDataString = serviceProvider.getBBPSData();
            billFetchEnabled = serviceProvider.getBillFetchEnabled();

            billerName = serviceProvider.getText();
            billerId = serviceProvider.getValue();

            // Fetch flow: the amount row is hidden because the amount comes from the fetched bill
            // on the next screen, and the button becomes "fetch bill".
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                adjustAmountLayout();
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }

            // Any failure while parsing or building fields is caught silently; fields added before
            // the failure stay on screen and later ones are not added.
            try {
                JSONArray jsonArray = new JSONArray(bbpsDataString);
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                Gson gson = new Gson();
                billFields = gson.fromJson(jsonArray.toString(), listType);

                for (int i = 0; i < billFields.size(); i++) {


                    // Lengths arrive as strings: an unparsable minimum becomes 0, and a maximum of
                    // 0 or unparsable becomes 25. Example: maxLength "0" gives 25, "abc" gives 25,
                    // "12" gives 12.
                    int min, max;

                    try {
                        min = Integer.parseInt(billFields.get(i).getMinLength());
                    } catch (Exception e) {
                        min = 0;
                    }

                    try {
                        max = Integer.parseInt(billFields.get(i).getMaxLength());
                        if (max == 0) {
                            max = 25;
                        }
                    } catch (Exception e) {
                        max = 25;
                    }


                    // Index i is passed as both the layout id and the edit-text id base, which is
                    // what the click handler's lookups depend on.
                    addInputField("Enter " + billFields.get(i).getParamName(), i, i, billFields.get(i).getDataType(), min, max, billFields.get(i).getRegEx(), billFields.get(i).getIsOptional());
                }

            } catch (Exception e) {

            }

        } else if (repeatTransaction != null) {
            // Repeat flow: the biller key, name and fetch flag come from plain intent extras
            // rather than from a provider object.
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);

            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");

            billerName = serviceValue;
            billerId = serviceKey;
            try {
                // IPOptional2 holds the JSON-array string of earlier field values; its first
                // element becomes the account number. Example: ["123456","9876543210"] gives
                // "123456". A parse failure leaves accountNumber unchanged.
                accountNumber = new JSONArray(repeatTransaction.getIPOptional2()).optString(0, "");
            } catch (Exception ex) {
            }
            // With fetch enabled, the bill is fetched at once with the stored labels and values,
            // without waiting for a button press.
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                fetchBill(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                adjustAmountLayout();
                // The stored amount is pre-filled; amountFixed makes the button check only this
                // amount, as no dynamic fields were built in this flow.
                amountField.setText(formater.format(repeatTransaction.getAmount()));
                amountFixed = true;
            }
        } else {
            // Neither extra was supplied, so the screen closes and shows a toast.
            finish();
            showToast("Something went wrong..Please try later");
        }

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BillAvenueDTHScreenTwo.this, v);

                // flag becomes true only when the loop reaches the last field without a break,
                // and, for payments, the amount is valid as well.
                boolean flag = false;
                if (!amountFixed) {
                    // Fields are checked in order and the loop stops at the first invalid one,
                    // which gets the error and the focus. With no fields, flag stays false and the
                    // tap does nothing.
                    for (int i = 0; i < billFields.size(); i++) {
                        CustomTextInputLayout tInputLayoutNew = (CustomTextInputLayout) findViewById(0 + i);
                        CustomEditText customEditTextNew = (CustomEditText) findViewById(100 + i);

                        int min, max;

                        try {
                            min = Integer.parseInt(billFields.get(i).getMinLength());
                        } catch (Exception e) {
                            min = 0;
                        }


                        try {
                            max = Integer.parseInt(billFields.get(i).getMaxLength());

                            if (max == 0) {
                                max = 25;
                            }
                        } catch (Exception e) {
                            max = 25;
                        }
                        // Optional field: empty text passes; non-empty text must meet the length
                        // bounds and the pattern, like a required field.
                        if (billFields.get(i).getIsOptional().equalsIgnoreCase("true")) {
                            if (customEditTextNew.getText().toString() != null && customEditTextNew.getText().toString().length() > 0) {
                                // Bounds are inclusive and counted in characters. Example: min 10,
                                // max 10 rejects a 9-character value.
                                if (customEditTextNew.getText().toString().length() < min || customEditTextNew.getText().toString().length() > max) {
                                    tInputLayoutNew.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                    customEditTextNew.requestFocus();
                                    break;
                                } else {
                                    if (!isValidValue(billFields.get(i).getRegEx(), customEditTextNew.getText().toString())) {
                                        tInputLayoutNew.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                        customEditTextNew.requestFocus();
                                        break;
                                    } else {
                                        tInputLayoutNew.setErrorEnabled(false);

                                        // The amount is checked only once the last field passes,
                                        // and only when paying directly; a fetch needs no amount
                                        // here.
                                        if (i == (billFields.size() - 1)) {
                                            if (billFetchEnabled) {
                                                flag = true;
                                            } else {
                                                if (validateAmount()) {
                                                    flag = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                tInputLayoutNew.setErrorEnabled(false);

                                if (i == (billFields.size() - 1)) {
                                    if (billFetchEnabled) {
                                        flag = true;
                                    } else {
                                        if (validateAmount()) {
                                            flag = true;
                                        }
                                    }
                                }
                            }

                        } else {
                            // Required field: empty gives "Please enter …", while a wrong length
                            // or pattern gives "Please enter valid …".
                            if (customEditTextNew.getText().toString().isEmpty()) {
                                tInputLayoutNew.setError("Please enter " + billFields.get(i).getParamName() + " value");
                                customEditTextNew.requestFocus();
                                break;
                            } else if (customEditTextNew.getText().toString().length() < min || customEditTextNew.getText().toString().length() > max) {
                                tInputLayoutNew.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                customEditTextNew.requestFocus();
                                break;
                            } else {
                                if (!isValidValue(billFields.get(i).getRegEx(), customEditTextNew.getText().toString())) {
                                    tInputLayoutNew.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                    customEditTextNew.requestFocus();
                                    break;
                                } else {
                                    tInputLayoutNew.setErrorEnabled(false);

                                    if (i == (billFields.size() - 1)) {
                                        if (billFetchEnabled) {
                                            flag = true;
                                        } else {
                                            if (validateAmount()) {
                                                flag = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (flag) {
                        StringBuilder strLabels = new StringBuilder();
                        StringBuilder strFields = new StringBuilder();

                        for (int i = 0; i < billFields.size(); i++) {

                            CustomTextInputLayout tInputLayoutNew = (CustomTextInputLayout) findViewById(0 + i);
                            CustomEditText customEditTextNew = (CustomEditText) findViewById(100 + i);

                            // The first field's raw, unescaped text becomes the account number;
                            // all values go into the array in escaped form.
                            if (i == 0) {
                                accountNumber = customEditTextNew.getText().toString();
                                strLabels.append("\"" + billFields.get(i).getParamName() + "\"");
                                strFields.append("\"" + escapeParameterValue(customEditTextNew.getText().toString()) + "\"");
                            } else {
                                strLabels.append(",");
                                strLabels.append("\"" + billFields.get(i).getParamName() + "\"");
                                strFields.append(",");
                                strFields.append("\"" + escapeParameterValue(customEditTextNew.getText().toString()) + "\"");
                            }
                        }

                        // Example: labels Subscriber ID and Mobile with values 123 and 987 give
                        // ["Subscriber ID","Mobile"] and ["123","987"].
                        String labelProxy = "[" + strLabels.toString() + "]";
                        String FieldProxy = "[" + strFields.toString() + "]";

                        // The amount-tags XML is Base64-encoded and sent as Optional5 of the
                        // payment; if encoding fails an empty string is sent.
                        String amountTags = "<amountTags></amountTags>";
                        String bodyBase64Final = "";

                        try {
                            byte[] data = amountTags.getBytes("UTF-8");
                            bodyBase64Final = Base64.encodeToString(data, Base64.DEFAULT);
                        } catch (Exception e) {
                        }
                        // New-payment flow: the provider value is the SpKey and isRepeat is false,
                        // so openNextScreen takes its biller details from serviceProvider.
                        if (billFetchEnabled)
                            fetchBill(labelProxy, FieldProxy, "true", serviceProvider.getValue(), false);
                        else
                            confirmAndPay(labelProxy, FieldProxy, "true", serviceProvider.getValue(), false, bodyBase64Final, false);

                    }

                } else {
                    // Repeat flow without fetch: the stored labels, values, provider and Optional5
                    // of the earlier transaction are reused, and only the amount is validated.
                    if (validateAmount()) {
                        flag = true;
                    }

                    if (flag) {
                        confirmAndPay(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(),
                                "true", repeatTransaction.getServiceProvider(), false, repeatTransaction.getIPOptional5(), false);
                    }
                }

            }
        });

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("dth");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * The id set here must equal the field index, because the click handler finds each layout with
     * findViewById(0 + i).
     */
    public void addFieldView(CustomTextInputLayout tInputLayout, int formCount) {

        LinearLayout.LayoutParams stackElemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        tInputLayout.setLayoutParams(stackElemParams);
        tInputLayout.setId(formCount);
        dynamicLayout.addView(tInputLayout);
    }

    public boolean validateAmount() {
        final String amt = pop.getFieldText(amountField);
        double amount = 0;
        try {
            // Text that does not parse, including an empty field, fails here and shows the "enter
            // amount" error.
            amount = Double.parseDouble(amt.toString());
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountField.requestFocus();
            return false;
        }

        if (pop.getFieldText(amountField).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountField.requestFocus();
            return false;
        } else if (amount < 1 || amount > 10000) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            amountField.requestFocus();
            return false;
        } else {
            amountInputLayout.setErrorEnabled(false);
        }
        return true;
    }


    // Escapes backslashes and double quotes so a value stays inside its quoted array entry.
    private String escapeParameterValue(String value) {
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added before a quote would itself be doubled. Example: ab"c becomes ab\"c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
