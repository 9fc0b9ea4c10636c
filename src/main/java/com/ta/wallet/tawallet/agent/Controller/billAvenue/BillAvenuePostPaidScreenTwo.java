/*
 * Runs the second step of a postpaid bill payment. It builds input fields from a biller's
 * parameter list, validates them, and then either requests a bill fetch, whose response goes to
 * screen three, or pays directly from the wallet. Setup depends on one of two intent extras: a
 * service provider's details, which produce the dynamic fields, or an earlier transaction, whose
 * stored parameters are reused so the screen either fetches the bill at once or only asks for the
 * amount. Both requests are built as XML under TA and sent with ApiRequest; a payment first passes
 * a balance check and then a TPIN or confirmation dialog. The parsed parameter list, the account
 * number, and the biller name and id are shared between these steps and the receipt email sent
 * after a successful payment.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.annotation.SuppressLint;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * gv, pop, TA, formater and the TPIN dialog views used below are inherited from the superclass.
 * activityLoaded reads providerDetails and repeatTransaction, which findViews fills from the
 * intent.
 */
public class BillAvenuePostPaidScreenTwo extends BaseActivity {
    /**
     * The amount field is shown only when the biller has no bill fetch. Its text is read again in
     * checkBalanceAndConfirm, submitPayment and validateAmount.
     */
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    private LinearLayout dynamicLayout;
    private LinearLayout additionalLayout;
    private LinearLayout amountLayout;
    private CustomAppCompatButton proceedButton;
    private CustomAppCompatButton browsePlansButton;
    private View verticalLine;
    /**
     * Biller input parameters parsed from the provider's BBPS data. Position i maps to the layout
     * with view id i and the edit text with view id i + 100.
     */
    ArrayList<BillAvenueObject> billObjects;
    /**
     * When this is non-null the screen builds dynamic fields. Otherwise repeatTransaction must be
     * present or the activity finishes.
     */
    ServiceProviderDetails providerDetails = null;
    /**
     * Earlier transaction to repeat. Its stored optional fields and service provider are resent
     * instead of freshly entered values.
     */
    RechargeTransactions repeatTransaction = null;
    /**
     * Chooses between fetching the bill, with the amount hidden, and paying straight away, with
     * the amount shown.
     */
    Boolean billFetchEnabled = false;
    /**
     * Biller key and name taken from the intent in the repeat flow. They are passed to screen
     * three in place of the providerDetails values.
     */
    String serviceKey = "";
    String serviceValue = "";
    /**
     * Holds the value of the first dynamic field, or the first stored value in the repeat flow. It
     * is sent as Account_num in both requests and forwarded to screen three.
     */
    String accountNumber = "";
    /**
     * Set once the repeat flow fills in the amount. The proceed button then skips field validation
     * and reuses the stored parameters.
     */
    Boolean amountPrefilled = false;
    /**
     * Biller name and id written into the receipt email subject and body.
     */
    String billerName = "";
    String billerId = "";

    /**
     * Builds a receipt from the payment response and hands it to callBalanceAndSendEmailToUser.
     * Each key is read in its own try, so a missing key, which makes getString throw, leaves only
     * that value empty instead of aborting the receipt.
     */
    private void sendReceiptEmail(JSONObject responseObject, String MsgResult) {
        String failedReason = "";
        String TransactionId = "";
        String ApprovalReferenceNumber = "";
        String ResponseType = "";
        String CCF = "";
        String RespAmount = "";
        String RespBillDate = "";
        String RespBillNumber = "";
        String RespBillPeriod = "";
        String RespCustomerName = "";
        String RespDueDate = "";
        String SMSTemplate = "";
        String OrderId = "";
        try {
            if (responseObject.getString("responseReason") != null) {
                failedReason = responseObject.getString("responseReason");
            }
        } catch (Exception e) {
            failedReason = "";
        }
        try {
            if (responseObject.getString("txnRefId") != null) {
                TransactionId = responseObject.getString("txnRefId");
            }
        } catch (Exception e) {
            TransactionId = "";
        }
        try {
            if (responseObject.getString("approvalRefNumber") != null) {
                ApprovalReferenceNumber = responseObject.getString("approvalRefNumber");
            }
        } catch (Exception e) {
            ApprovalReferenceNumber = "";
        }
        try {
            if (responseObject.getString("txnRespType") != null) {
                ResponseType = responseObject.getString("txnRespType");
            }
        } catch (Exception e) {
            ResponseType = "";
        }
        try {
            if (responseObject.getString("CustConvFee") != null) {
                CCF = responseObject.getString("CustConvFee");
            }
        } catch (Exception e) {
            CCF = "";
        }
        try {
            if (responseObject.getString("RespAmount") != null) {
                RespAmount = responseObject.getString("RespAmount");
            }
        } catch (Exception e) {
            RespAmount = "";
        }
        try {
            if (responseObject.getString("RespBillDate") != null) {
                RespBillDate = responseObject.getString("RespBillDate");
            }
        } catch (Exception e) {
            RespBillDate = "";
        }
        try {
            if (responseObject.getString("RespBillNumber") != null) {
                RespBillNumber = responseObject.getString("RespBillNumber");
            }
        } catch (Exception e) {
            RespBillNumber = "";
        }
        try {
            if (responseObject.getString("RespBillPeriod") != null) {
                RespBillPeriod = responseObject.getString("RespBillPeriod");
            }
        } catch (Exception e) {
            RespBillPeriod = "";
        }
        try {
            if (responseObject.getString("RespCustomerName") != null) {
                RespCustomerName = responseObject.getString("RespCustomerName");
            }
        } catch (Exception e) {
            RespCustomerName = "";
        }
        try {
            if (responseObject.getString("RespDueDate") != null) {
                RespDueDate = responseObject.getString("RespDueDate");
            }
        } catch (Exception e) {
            RespDueDate = "";
        }
        try {
            if (responseObject.getString("SMSTemplate") != null) {
                SMSTemplate = responseObject.getString("SMSTemplate");
            }
        } catch (Exception e) {
            SMSTemplate = "";
        }
        try {
            // OrderId is passed to the email call as its own argument rather than being placed in
            // the body.
            if (responseObject.getString("OrderId") != null) {
                OrderId = responseObject.getString("OrderId");
            }
        } catch (Exception e) {
            OrderId = "";
        }

        String labelName = getAppropriateLangText("transactionDetailsOf");
        String AppName = getAppropriateLangText("app_name");
        // The subject is the localized app name, a colon, the localized label, then billerName.
        String emailSub = AppName + " : " + labelName + " " + billerName;
        String ServiceCategory = "Mobile Postpaid";
        // The timestamp is taken on the device at receipt time in the default locale, not from the
        // response.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // The body is a flat list of label:value pairs joined by the |$| separator. The customer
        // number is the mobile number held in gv, and Total Amount repeats RespAmount.
        String EmailBody = "Service Category :" + ServiceCategory + "|$|Transaction ID :" + TransactionId
                + "|$|Biller ID :" + billerId
                + "|$|Biller Name :" + billerName
                + "|$|Customer Name:" + RespCustomerName + "|$|Customer Number :" + gv.getMobileNumber()
                + "|$|Bill Date:" + RespBillDate + "|$|Bill Period:" + RespBillPeriod
                + "|$|Bill Number:" + RespBillNumber + "|$|Due Date:" + RespDueDate
                + "|$|Bill Amount:" + RespAmount + "|$|CCF + Tax(es):" + CCF + "|$|Total Amount:" + RespAmount
                + "|$|Transaction Date and Time:" + dateTime
                + "|$|Initiating Channel:Agent|$|Payment Mode:Wallet|$|Approval Number:" + ApprovalReferenceNumber
                + "|$|Transaction Status:" + failedReason;
        try {
            // The body is sent as base64 of its UTF-8 bytes; Base64.DEFAULT inserts line breaks
            // into long output. If encoding fails, the body becomes empty and the email call still
            // runs.
            EmailBody = Base64.encodeToString(EmailBody.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            EmailBody = "";
        }

        // MsgResult, the server's Message text, travels with the receipt.
        callBalanceAndSendEmailToUser(OrderId, ServiceCategory, MsgResult, EmailBody, emailSub);
    }

    /**
     * Used when the amount is entered directly. It removes the plan button and its divider, and
     * gives the amount layout a weight of 5 in its LinearLayout parent.
     */
    private void hideSecondaryButtons() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5);
        amountInputLayout.setLayoutParams(layoutParams);
    }

    /**
     * Accepts any input when no pattern is configured (null, empty or blank). Otherwise
     * String.matches must match the whole text, so a pattern [0-9]{10} rejects both 98765 and
     * 12345678901.
     */
    private boolean matchesRegex(String regex, String inputText) {
        return (regex == null || regex.equalsIgnoreCase("") || regex.trim().length() == 0 || inputText.matches(regex));
    }

    /**
     * Passes the raw bill fetch response, the parameter names (optional1) and the values
     * (optional2) to screen three. isServiceValue is true in the repeat flow, where
     * providerDetails is null, so the biller key and name come from the intent values there.
     */
    private void launchScreenThree(String inputResponse, String ip1, String ip2, Boolean isServiceValue) {
        Intent intent = new Intent(this, BillAvenuePostPaidScreenThree.class);
        intent.putExtra("responseData", inputResponse);
        intent.putExtra("optional1", ip1);
        intent.putExtra("optional2", ip2);
        String name = "";
        if (isServiceValue) {
            intent.putExtra("spKeyValue", serviceKey);
            name = serviceValue;
        } else {
            intent.putExtra("spKeyValue", providerDetails.getValue());
            name = providerDetails.getText();
        }
        intent.putExtra("billerName", name);
        intent.putExtra("accountNum", accountNumber);
        startActivity(intent);
    }

    /**
     * Runs before every payment: it compares the entered amount with the wallet balance in gv,
     * then asks for a TPIN or a plain confirmation before calling submitPayment. The amount text
     * must already parse as a number, and every caller runs validateAmount first.
     */
    private void checkBalanceAndConfirm(String ip1, String ip2, String ip3, String spKey, Boolean nbbps, String convFee, Boolean tpinVisible) {
        Double balance = gv.getBalance();
        String amountEntered = pop.getEditTextValue(amountEditText);
        Double amount = Double.parseDouble(amountEntered);
        if (amount <= balance) {

            // An unreadable TPIN limit becomes 0.0, so when TPIN is active, any positive amount
            // exceeds it and needs a TPIN.
            Double tpinAmount;
            try {
                tpinAmount = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException e) {
                tpinAmount = 0.0;
            }
            // A TPIN is asked for only when status is "1", enabled is "true" (case ignored) and
            // the amount is strictly above the limit. For example, with a limit of 500, paying 500
            // shows the plain dialog and 500.01 asks for a TPIN.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && (amount > tpinAmount)) {
                // getTPINFromUser builds the dialog. Its confirm button, cancel button and TPIN
                // field are superclass members wired up here.
                final AlertDialog tpindialog = getTPINFromUser(BillAvenuePostPaidScreenTwo.this, "Payable Amount: ₹" + amountEntered);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tpinlen = pop.getEditTextValue(et_tpin_utility_confirmTpin).length();
                        // Exactly four characters are required; otherwise the dialog stays open
                        // with an error on the TPIN field.
                        if (tpinlen != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }
                        tpindialog.dismiss();
                        String tpinValue = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                        // The TPIN travels in the TPIN element of the payment request.
                        submitPayment(ip1, ip2, ip3, spKey, nbbps, convFee, tpinValue);
                    }
                });

                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpindialog.dismiss();
                    }
                });

                tpindialog.show();
            } else {
                SweetAlertDialog confirmDialog = new SweetAlertDialog(BillAvenuePostPaidScreenTwo.this, SweetAlertDialog.WARNING_TYPE);
                confirmDialog.setTitleText(getAppropriateLangText("areYouSure"));
                confirmDialog.setContentText("Payable Amount: ₹" + amountEntered);
                confirmDialog.setCancelText(getAppropriateLangText("noCancel"));
                confirmDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                confirmDialog.showCancelButton(true);
                confirmDialog.setCancelClickListener(null);
                confirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Without the TPIN dialog, the payment goes out with an empty TPIN value.
                        submitPayment(ip1, ip2, ip3, spKey, nbbps, convFee, "");
                    }
                });
                confirmDialog.show();
            }

        } else {
            // The shortfall is rounded up to whole rupees for the top-up prompt: a balance of
            // 100.25 and an amount of 150.50 give ceil(50.25) = 51.
            int addAmount = (int) Math.ceil(amount - balance);
            pop.showInsufficientBalanceDialog(BillAvenuePostPaidScreenTwo.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), addAmount);
        }
    }

    /**
     * Sends the bill fetch request and, on success, opens screen three with the response. Ip1 and
     * Ip2 are the JSON arrays of parameter names and values (or the stored ones in the repeat
     * flow), and IsBillFetch goes into Optional3. Amount and TPIN stay empty because no payment is
     * made here.
     */
    private void submitBillFetch(String Ip1, String Ip2, String IsBillFetch, String SpKey, Boolean isServiceValue) {
        Document doc = getFullyFormedDoc();

        // Children are appended to TA in a fixed order that mirrors submitPayment. Only TPIN,
        // RequestType, Amount and Optional5 differ between the two requests.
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
        // A fresh order id is generated for each request, so a repeated fetch gets a new id.
        String orderId = pop.generateOrderId(BillAvenuePostPaidScreenTwo.this);
        Order_Id.appendChild(doc.createTextNode(orderId));
        TA.appendChild(Order_Id);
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
        Element SpKeyElem = doc.createElement("SpKey");
        SpKeyElem.appendChild(doc.createTextNode(SpKey));
        TA.appendChild(SpKeyElem);
        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(""));
        TA.appendChild(Amount);
        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);
        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(Ip1));
        TA.appendChild(Optional1);
        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(Ip2));
        TA.appendChild(Optional2);
        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(IsBillFetch));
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
        // This separate IsBillFetch element is left empty; the flag travels in Optional3.
        Element IsBillFetchElem = doc.createElement("IsBillFetch");
        IsBillFetchElem.appendChild(doc.createTextNode(""));
        TA.appendChild(IsBillFetchElem);

        // formNormalRequest serializes the document and formFinalRequest derives the string
        // actually sent; ApiRequest receives both.
        String preRequest = formNormalRequest(doc);
        String request = formFinalRequest(preRequest);
        new ApiRequest(request, preRequest, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String md5hash, int responseStatus) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // Message is read before the status check. A response without it falls into
                    // the catch and shows the generic unavailable error, even when the status is
                    // 0.
                    String msgResult = responseObject.getString("Message");
                    if (responseStatus == 0) {
                        // Status 0 means success, and the unparsed response string is forwarded.
                        launchScreenThree(response, Ip1, Ip2, isServiceValue);
                    } else {
                        pop.showErrorDialog(BillAvenuePostPaidScreenTwo.this, getAppropriateLangText("oops"), msgResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenuePostPaidScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Sends the wallet payment using the same element order as submitBillFetch. It fills in the
     * TPIN from the dialog (or empty), RequestType BA_NoNBBPS_Payment, the amount text as entered,
     * and the amount tags in Optional5.
     */
    private void submitPayment(String Ip1, String Ip2, String IsBillFetch, String SpKey, Boolean nbbps, String amountTags, String tpinValue) {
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
        String orderId = pop.generateOrderId(BillAvenuePostPaidScreenTwo.this);
        Order_Id.appendChild(doc.createTextNode(orderId));
        TA.appendChild(Order_Id);
        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(tpinValue));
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
        Element SpKeyElem = doc.createElement("SpKey");
        SpKeyElem.appendChild(doc.createTextNode(SpKey));
        TA.appendChild(SpKeyElem);
        Element Amount = doc.createElement("Amount");
        // The amount is sent as the raw field text, for example "150.5", without reformatting.
        String amountEntered = pop.getEditTextValue(amountEditText);
        Amount.appendChild(doc.createTextNode(amountEntered));
        TA.appendChild(Amount);
        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);
        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(Ip1));
        TA.appendChild(Optional1);
        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(Ip2));
        TA.appendChild(Optional2);
        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(IsBillFetch));
        TA.appendChild(Optional3);
        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional4);
        Element Optional5 = doc.createElement("Optional5");
        // Holds base64 amount tags: an empty amountTags element for new entries, or the stored
        // Optional5 in the repeat flow.
        Optional5.appendChild(doc.createTextNode(amountTags));
        TA.appendChild(Optional5);
        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional6);
        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional7);
        Element IsBillFetchElem = doc.createElement("IsBillFetch");
        IsBillFetchElem.appendChild(doc.createTextNode(""));
        TA.appendChild(IsBillFetchElem);

        String preRequest = formNormalRequest(doc);
        String request = formFinalRequest(preRequest);
        new ApiRequest(request, preRequest, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String md5hash, int responseStatus) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String msgResult = responseObject.getString("Message");
                    if (responseStatus == 0) {
                        // The receipt email is triggered before the success dialog. It uses the
                        // response fields and the shared biller name and id.
                        sendReceiptEmail(responseObject, msgResult);

                        // The success dialog leads back to screen one.
                        pop.showSuccessDialog(BillAvenuePostPaidScreenTwo.this, getAppropriateLangText("success"), msgResult, BillAvenuePostPaidScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenuePostPaidScreenTwo.this, getAppropriateLangText("oops"), msgResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenuePostPaidScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Creates one edit text inside a text input layout for a biller parameter and appends it to
     * dynamicLayout. The edit text gets id ip (index + 100) and the layout gets id index, which is
     * how the proceed handler finds them again. Only the maximum length is enforced while typing;
     * minimum length and pattern are checked on proceed.
     */
    private void addInputField(String title, int index, int ip, String dataType, int minLength, int maxLength, String regEx, String isOptional) {
        CustomEditText fieldText = new CustomEditText(this);
        CustomTextInputLayout fieldTextLayout = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams fieldEtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fieldText.setLayoutParams(fieldEtParams);
        fieldText.setTextSize(16);
        fieldText.setId(ip);
        // Only a data type of NUMERIC (case ignored) gives a number keypad. Any other type,
        // including an unknown one, gets plain text input.
        if (dataType.equalsIgnoreCase("NUMERIC")) {
            fieldText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            fieldText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // A non-positive maxLength adds no length filter. activityLoaded already replaces a zero
        // or unreadable maximum with 25.
        if (maxLength > 0) {
            fieldText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        fieldText.setTextColor(getResources().getColor(R.color.black));
        // Optional parameters get an "(Optional)" suffix on the hint.
        if (isOptional != null && isOptional.equalsIgnoreCase("true")) {
            fieldTextLayout.setHint(title + " (Optional)");
        } else {
            fieldTextLayout.setHint(title);
        }

        // The hint appearance uses a style id from the com.razorpay R class. The annotation
        // silences lint's resource type check for this value.
        @SuppressLint("ResourceType")
        int hintStyle = com.razorpay.R.style.Widget_AppCompat_ActionBar;
        fieldTextLayout.setHintTextAppearance(hintStyle);

        fieldTextLayout.addView(fieldText, fieldEtParams);
        // Each dynamic field gets its own watcher bound to the field and its layout, in the same
        // way as the amount field.
        fieldText.addTextChangedListener(new MyCustomTextWatcher(fieldText, fieldTextLayout));

        // addFieldToLayout sets the layout's id to index.
        addFieldToLayout(fieldTextLayout, index);
    }

    /**
     * Configures the amount field, sets up the screen from providerDetails or repeatTransaction,
     * and finally wires the proceed button.
     */
    @Override
    public void activityLoaded() {
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // DecimalDigitsInputFilter(5, 2) restricts what can be typed into the amount.
        // validateAmount still checks the range on proceed.
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        amountEditText.addTextChangedListener(new MyCustomTextWatcher(amountEditText, amountInputLayout));

        // New payment: the provider's BBPS data holds the biller's parameter list as a JSON array.
        if (providerDetails != null) {
            String beneName2 = providerDetails.getBBPSData();
            billFetchEnabled = providerDetails.getBillFetchEnabled();
            billerName = providerDetails.getText();
            billerId = providerDetails.getValue();

            // With bill fetch, the additional and amount sections are hidden and the button reads
            // fetchBill. Without it, they are shown and the button reads quickPay.
            String proceedLabelName = "fetchBill";
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedLabelName = "fetchBill";
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                proceedLabelName = "quickPay";
                hideSecondaryButtons();
            }
            proceedButton.setText(getAppropriateLangText(proceedLabelName));

            // Any parse failure is swallowed, which leaves the form without dynamic fields.
            try {
                JSONArray arr = new JSONArray(beneName2);
                // A TypeToken carries the generic list type to Gson, since the element type of
                // ArrayList is erased at runtime.
                Type type = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                Gson gson = new Gson();
                String jsonString = arr.toString();

                billObjects = gson.fromJson(jsonString, type);

                for (int i = 0; i < billObjects.size(); i++) {
                    // Length limits default to 0 and 25, and a maximum that is zero or non-numeric
                    // becomes 25. For example, "0" or "abc" gives 25 and "10" gives 10; the
                    // proceed handler repeats this rule.
                    int minLen = 0, maxLen = 25;
                    try {
                        minLen = Integer.parseInt(billObjects.get(i).getMinLength());
                    } catch (Exception e) {
                        minLen = 0;
                    }
                    try {
                        maxLen = Integer.parseInt(billObjects.get(i).getMaxLength());
                        if (maxLen == 0) {
                            maxLen = 25;
                        }
                    } catch (Exception e) {
                        maxLen = 25;
                    }
                    // The hint is "Enter " plus the parameter name; the layout gets id i and the
                    // edit text gets id i + 100.
                    addInputField("Enter " + billObjects.get(i).getParamName(), i, (i + 100), billObjects.get(i).getDataType(), minLen, maxLen, billObjects.get(i).getRegEx(), billObjects.get(i).getIsOptional());
                }
            } catch (Exception e) {
            }
        } else {
            // Repeat flow: the biller key, biller name and bill fetch flag come from the intent
            // instead of providerDetails.
            if (repeatTransaction != null) {
                billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
                serviceKey = getIntent().getStringExtra("serviceKey");
                serviceValue = getIntent().getStringExtra("serviceValue");
                billerName = serviceValue;
                billerId = serviceKey;

                try {
                    // IPOptional2 holds the stored JSON array of values, and its first entry is
                    // the account number. For example, ["9876543210","x"] gives 9876543210, an
                    // empty array gives "", and unparsable text leaves accountNumber unchanged.
                    accountNumber = new JSONArray(repeatTransaction.getIPOptional2()).optString(0, "");
                } catch (Exception ex) {

                }

                if (billFetchEnabled) {
                    additionalLayout.setVisibility(View.GONE);
                    amountLayout.setVisibility(View.GONE);
                    proceedButton.setText("Fetching Bill...");
                    // With bill fetch, the request is sent at once with the stored names, values
                    // and service provider. isServiceValue is true so screen three takes the
                    // biller values from the intent.
                    submitBillFetch(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), true);
                } else {
                    additionalLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    hideSecondaryButtons();
                    // Prefills the stored amount through formater and marks it, so the button only
                    // validates the amount.
                    amountEditText.setText(formater.format(repeatTransaction.getAmount()));
                    amountPrefilled = true;
                }
            } else {
                // Neither extra was supplied, so the screen closes and shows a toast.
                finish();
                showToast("Something went wrong..Please try later");
            }
        }

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BillAvenuePostPaidScreenTwo.this, v);
                // boolNext ends up reflecting the last field checked; any failure sets it false
                // and breaks out of the loop. With an empty parameter list the loop never runs and
                // nothing is submitted.
                Boolean boolNext = false;
                if (!amountPrefilled) {
                    for (int i = 0; i < billObjects.size(); i++) {
                        // Views are found by the ids assigned in addInputField and
                        // addFieldToLayout.
                        CustomTextInputLayout inputEditInputLayout = (CustomTextInputLayout) findViewById(i);
                        CustomEditText inputEdittext = (CustomEditText) findViewById((i + 100));

                        // Uses the same length defaults as when the fields were built: minimum 0,
                        // and maximum 25 when zero or unreadable.
                        int minLength = 0;
                        try {
                            minLength = Integer.parseInt(billObjects.get(i).getMinLength());
                        } catch (Exception e) {
                        }
                        int maxLength = 25;
                        try {
                            maxLength = Integer.parseInt(billObjects.get(i).getMaxLength());
                            if (maxLength == 0) {
                                maxLength = 25;
                            }
                        } catch (Exception e) {
                            maxLength = 25;
                        }

                        // An optional field may be left empty, but any text entered must still
                        // meet the length and pattern rules.
                        if (billObjects.get(i).getIsOptional().equalsIgnoreCase("true")) {
                            if ((inputEdittext.getText().toString() == null) || (inputEdittext.getText().toString().length() <= 0)) {
                                boolNext = true;
                                inputEditInputLayout.setErrorEnabled(false);
                            } else {
                                if ((inputEdittext.getText().toString().length() < minLength) || (inputEdittext.getText().toString().length() > maxLength)) {
                                    boolNext = false;
                                    inputEditInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName() + " value");
                                    inputEdittext.requestFocus();
                                    break;
                                } else if (!matchesRegex(billObjects.get(i).getRegEx(), inputEdittext.getText().toString())) {
                                    inputEditInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName() + " value");
                                    inputEdittext.requestFocus();
                                    boolNext = false;
                                    break;
                                } else {
                                    boolNext = true;
                                    inputEditInputLayout.setErrorEnabled(false);
                                }
                            }
                        } else {
                            // A required field stops validation when it is empty, outside
                            // minLength..maxLength (e.g. 3 characters against a minimum of 10), or
                            // not matching the pattern.
                            if (inputEdittext.getText().toString().isEmpty()) {
                                boolNext = false;
                                inputEditInputLayout.setError("Please enter " + billObjects.get(i).getParamName() + " value");
                                inputEdittext.requestFocus();
                                break;
                            } else if ((inputEdittext.getText().toString().length() < minLength) || (inputEdittext.getText().toString().length() > maxLength)) {
                                boolNext = false;
                                inputEditInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName() + " value");
                                inputEdittext.requestFocus();
                                break;
                            } else if (!matchesRegex(billObjects.get(i).getRegEx(), inputEdittext.getText().toString())) {
                                inputEditInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName() + " value");
                                inputEdittext.requestFocus();
                                boolNext = false;
                                break;
                            } else {
                                boolNext = true;
                                inputEditInputLayout.setErrorEnabled(false);
                            }
                        }

                        // After the last field passes, the amount is validated as well, but only
                        // for direct payment, since the bill fetch path has no amount.
                        if (i == billObjects.size() - 1 && boolNext) {
                            if (!billFetchEnabled && !validateAmount()) {
                                boolNext = false;
                            }
                        }
                    }
                    if (boolNext) {
                        // On this path the flag is always sent as "true" in Optional3, for both
                        // the fetch and the direct payment.
                        String billFetch = "true";
                        StringBuilder allParams = new StringBuilder();
                        StringBuilder allParamsValues = new StringBuilder();
                        String amountTags = "";
                        for (int i = 0; i < billObjects.size(); i++) {
                            CustomTextInputLayout inputEditInputLayout = (CustomTextInputLayout) findViewById(i);
                            CustomEditText inputEdittext = (CustomEditText) findViewById((i + 100));
                            if (i == 0) {
                                // The first parameter's value also serves as the account number.
                                accountNumber = inputEdittext.getText().toString();
                                allParams.append("\"" + billObjects.get(i).getParamName() + "\"");
                                // Values are escaped for a JSON string. Backslashes are escaped
                                // first so the ones added before quotes are not doubled: a"b
                                // becomes "a\"b" and a\b becomes "a\\b".
                                allParamsValues.append("\"" + inputEdittext.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                            } else {
                                allParams.append(",");
                                allParams.append("\"" + billObjects.get(i).getParamName() + "\"");
                                allParamsValues.append(",");
                                allParamsValues.append("\"" + inputEdittext.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                            }
                        }
                        // Wraps both lists as JSON arrays, e.g. names ["P1","P2"] and values
                        // ["9876543210",""], which are sent as Optional1 and Optional2.
                        allParams = new StringBuilder("[" + allParams + "]");
                        allParamsValues = new StringBuilder("[" + allParamsValues + "]");
                        try {
                            // amountTags is the base64 of an empty amountTags element; only the
                            // payment request uses it, in Optional5.
                            amountTags = Base64.encodeToString("<amountTags></amountTags>".getBytes("UTF-8"), Base64.DEFAULT);
                        } catch (Exception e) {
                            amountTags = "";
                        }
                        // The provider's value becomes the SpKey in both requests.
                        if (billFetchEnabled) {
                            submitBillFetch(allParams.toString(), allParamsValues.toString(), billFetch, providerDetails.getValue(), false);
                        } else {
                            checkBalanceAndConfirm(allParams.toString(), allParamsValues.toString(), billFetch, providerDetails.getValue(), false, amountTags, false);
                        }
                    }
                } else {
                    // Repeat payment without bill fetch: only the amount is checked. The stored
                    // names, values, service provider and Optional5 amount tags are then reused.
                    if (!validateAmount()) {
                        return;
                    }

                    checkBalanceAndConfirm(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), false, repeatTransaction.getIPOptional5(), false);
                }
            }
        });
    }


    /**
     * Binds the views used later and reads the two intent extras that activityLoaded branches on.
     */
    @Override
    public void findViews() {
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);
        TextView textViewPayChanTitle = (TextView) findViewById(R.id.textViewPayChanTitle);
        TextView textViewPayChanValue = (TextView) findViewById(R.id.textViewPayChanValue);
        TextView textViewPayModeTitle = (TextView) findViewById(R.id.textViewPayModeTitle);
        TextView textViewPayModeValue = (TextView) findViewById(R.id.textViewPayModeValue);

        LinearLayout llrechPageButtons = (LinearLayout) findViewById(R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);
        browsePlansButton = (CustomAppCompatButton) findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_rechAmount);
        amountEditText = (CustomEditText) findViewById(R.id.rechAmount);

        if (getIntent() != null) {
            providerDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            repeatTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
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
        return getAppropriateLangText("mobilePostpaid");
    }

    /**
     * Inflates the bbps_icon menu; returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * Gives the wrapped field full width and sets its id to index, the id the proceed handler uses
     * to find it again.
     */
    public void addFieldToLayout(CustomTextInputLayout label, int index) {
        View view = null;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(layoutParams);
        label.setId(index);
        view = label;
        dynamicLayout.addView(view);
    }

    /**
     * Checks the amount text on proceed and puts an error on the amount field when it fails.
     * Unparsable text, including an empty string, fails at parseDouble. Values from 1 up to and
     * including 10000 pass, so 0.99 fails and 10000 passes.
     */
    public boolean validateAmount() {
        String amountString = pop.getEditTextValue(amountEditText);
        double amountEntered;
        try {
            amountEntered = Double.parseDouble(amountString.toString());
        } catch (NumberFormatException nfe) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }

        if (pop.getEditTextValue(amountEditText).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;

        } else if ((amountEntered < 1) || (amountEntered > 10000)) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            amountEditText.requestFocus();
            return false;

        } else {
            amountInputLayout.setErrorEnabled(false);
        }

        return true;
    }

}
