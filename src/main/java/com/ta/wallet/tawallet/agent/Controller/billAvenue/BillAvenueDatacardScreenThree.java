/*
 * Shows a fetched datacard bill and pays it from the agent's wallet. When activityLoaded runs, the
 * intent's bill JSON is parsed into billResponse, its details are drawn as rows under rootLayout,
 * and the payable amount is set, optionally replaced by an amount option picked from a spinner.
 * Tapping proceed builds Base64 amount tags and passes them to confirmPayment, which checks the
 * amount against the wallet balance and then asks for either a TPIN or a plain confirmation.
 * submitPayment then sends the payment XML through ApiRequest, and a zero response code starts the
 * emailed receipt and shows a success dialog.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BABillResponseObject;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Relies on inherited members not declared here: gv for session and wallet data, pop for dialogs,
 * formater for amounts, TA for the request element, and the TPIN dialog views.
 */
public class BillAvenueDatacardScreenThree extends BaseActivity {

    CustomAppCompatButton proceedButton;
    private LinearLayout rootLayout;
    private EditText amountEditText;
    private Spinner paymentTypeSpinner;
    /**
     * Filled from intent extras in loadIntentData; each starts as an empty string but becomes null
     * if its extra is missing. amount is the value confirmPayment checks, and setAmount keeps it
     * equal to the text in amountEditText.
     */
    String optional1 = "", optional2 = "", billerName = "", spKeyValue = "", accountNumber = "", amount = "", billerDisplayName = "", billerId = "";
    /**
     * Set once by loadIntentData and read again on each proceed tap for the biller response info
     * and the order id.
     */
    BABillResponseObject billResponse;

    @Override
    public String pageTitle() {
        return getAppropriateLangText("datacard");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key never closes just this screen; it
        // asks for confirmation and, on confirm, restarts at MainActiv as the root activity.
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));
        sweetAlertDialog.setContentText(getAppropriateLangText("wantToGoHomePage"));
        sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
        sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(null);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                launchAsRootActivity(MainActiv.class);
            }
        });
        sweetAlertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow gets the same confirmation as the back key; every item, handled
        // or not, is reported as consumed by returning true.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void activityLoaded() {
        // Loads and draws the bill first, then wires the proceed button that reads the loaded
        // data.
        loadIntentData();
        setProceedClickListener();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        // findViews expects this layout to hold llRootView, editTextAmount, spPaymentTypes and
        // btnProceedBillPay.
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public void findViews() {

        CardView card = (CardView) findViewById(R.id.cardView2);

        rootLayout = (LinearLayout) findViewById(R.id.llRootView);
        TextInputLayout badgeValue = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);
        amountEditText = (EditText) findViewById(R.id.editTextAmount);
        paymentTypeSpinner = (Spinner) findViewById(R.id.spPaymentTypes);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnProceedBillPay);
    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * Appends one label : value row to rootLayout. The three text views share one weight-1 params
     * object inside a weight sum of 3, so label, colon and value each take a third of the width,
     * with the value right-aligned. A null rightName, as from a missing bill field, shows as empty
     * text.
     */
    private void addDetailRow(String leftName, String rightName) {
        CustomTextView textViewLeft = new CustomTextView(this);
        CustomTextView textViewMiddle = new CustomTextView(this);
        CustomTextView textViewRight = new CustomTextView(this);

        LinearLayout detailsdata = new LinearLayout(this);

        detailsdata.setOrientation(LinearLayout.HORIZONTAL);
        detailsdata.setWeightSum(3);
        detailsdata.setPadding(3, 3, 3, 3);
        LinearLayout.LayoutParams leftp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams rightp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightp.setMargins(0, 25, 25, 0);
        textViewLeft.setLayoutParams(leftp);
        textViewLeft.setText(leftName);
        textViewLeft.setTextColor(getResources().getColor(R.color.primary));
        textViewLeft.setTypeface(null, Typeface.BOLD);
        textViewLeft.setGravity(Gravity.LEFT);
        textViewLeft.setTextSize(13);
        textViewMiddle.setLayoutParams(leftp);
        textViewMiddle.setText(":");
        textViewMiddle.setGravity(Gravity.CENTER);
        textViewMiddle.setTypeface(null, Typeface.BOLD);
        textViewMiddle.setTextSize(13);
        textViewRight.setLayoutParams(leftp);
        textViewRight.setText(rightName);
        textViewRight.setTypeface(null, Typeface.BOLD);
        textViewRight.setGravity(Gravity.RIGHT);
        textViewRight.setTextSize(13);

        detailsdata.setLayoutParams(rightp);
        detailsdata.addView(textViewLeft);
        detailsdata.addView(textViewMiddle);
        detailsdata.addView(textViewRight);

        addToRootView(detailsdata);
    }


    /**
     * Gives the row full width and content height, then adds it after earlier rows, so rows keep
     * the order of the addDetailRow calls.
     */
    public void addToRootView(LinearLayout layout) {
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(vp);

        rootLayout.addView(layout);
    }

    /**
     * Builds a text receipt for a successful payment from the response JSON and hands it,
     * Base64-encoded, to the inherited callBalanceAndSendEmailToUser together with the order id,
     * the service name, the server message and a title naming the biller.
     */
    private void sendReceiptEmail(JSONObject messageObj, String msg) {

        String responseReason = "";
        String txnRefId = "";
        String txnStatusCode = "";
        String txnRespType = "";
        String respCustConvFee = "";
        String respAmount = "";
        String respBillDate = "";
        String respBillNumber = "";
        String respBillPeriod = "";
        String respCustName = "";
        String respDueDate = "";
        String respSMSTemplate = "";
        String respOrderId = "";

        // Each key is read in its own try block because getString throws when a key is absent; a
        // missing key leaves only that one field as an empty string and the remaining keys are
        // still read.
        try {
            if (messageObj.getString("responseReason") != null) {
                responseReason = messageObj.getString("responseReason");
            }
        } catch (Exception e) {
        }
        try {
            if (messageObj.getString("txnRefId") != null) {
                txnRefId = messageObj.getString("txnRefId");
            }
        } catch (Exception e) {
        }
        try {
            // The approval reference is stored in txnStatusCode and printed under Approval Number,
            // not as a status.
            if (messageObj.getString("approvalRefNumber") != null) {
                txnStatusCode = messageObj.getString("approvalRefNumber");
            }
        } catch (Exception e) {
        }
        try {
            if (messageObj.getString("txnRespType") != null) {
                txnRespType = messageObj.getString("txnRespType");
            }
        } catch (Exception e) {
        }
        try {
            if (messageObj.getString("CustConvFee") != null) {
                respCustConvFee = messageObj.getString("CustConvFee");
            }
        } catch (Exception e) {
        }
        try {
            if (messageObj.getString("RespAmount") != null) {
                respAmount = messageObj.getString("RespAmount");
            }
        } catch (Exception e) {
        }
        try {
            if (messageObj.getString("RespBillDate") != null) {
                respBillDate = messageObj.getString("RespBillDate");
            }
        } catch (Exception e) {
        }
        try {
            if (messageObj.getString("RespBillNumber") != null) {
                respBillNumber = messageObj.getString("RespBillNumber");
            }
        } catch (Exception e) {
        }
        try {
            if (messageObj.getString("RespBillPeriod") != null) {
                respBillPeriod = messageObj.getString("RespBillPeriod");
            }
        } catch (Exception e) {
        }
        try {
            if (messageObj.getString("RespCustomerName") != null) {
                respCustName = messageObj.getString("RespCustomerName");
            }
        } catch (Exception e) {
        }
        try {
            if (messageObj.getString("RespDueDate") != null) {
                respDueDate = messageObj.getString("RespDueDate");
            }
        } catch (Exception e) {
        }
        try {
            if (messageObj.getString("SMSTemplate") != null) {
                respSMSTemplate = messageObj.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }
        try {
            // respOrderId stays empty when the response has no OrderId, and that empty value is
            // still passed on for the email.
            if (messageObj.getString("OrderId") != null) {
                respOrderId = messageObj.getString("OrderId");
            }
        } catch (Exception e) {
        }

        String title = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerDisplayName;

        // The pattern puts the month before the day, giving year-month-day order in the receipt
        // timestamp.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // Fields are joined with the |$| separator, e.g. "Service Category :Datacard
        // Payment|$|Transaction ID :..."; Bill Amount and Total Amount both print RespAmount, and
        // the customer number is the logged-in mobile number from gv rather than a response field.
        String receiptDetails = "Service Category :" + "Datacard Payment"
                + "|$|Transaction ID :" + txnRefId
                + "|$|Biller ID :" + billerId
                + "|$|Biller Name :" + billerDisplayName
                + "|$|Customer Name:" + respCustName
                + "|$|Customer Number :" + gv.getMobileNumber()
                + "|$|Bill Date:" + respBillDate
                + "|$|Bill Period:" + respBillPeriod
                + "|$|Bill Number:" + respBillNumber
                + "|$|Due Date:" + respDueDate
                + "|$|Bill Amount:" + respAmount
                + "|$|CCF + Tax(es):" + respCustConvFee
                + "|$|Total Amount:" + respAmount
                + "|$|Transaction Date and Time:" + timeStamp
                + "|$|Initiating Channel:" + "Agent"
                + "|$|Payment Mode:" + "Wallet"
                + "|$|Approval Number:" + txnStatusCode
                + "|$|Transaction Status:" + responseReason;


        String reqByte64 = "";
        try {
            // Base64.DEFAULT inserts line breaks into long output; if UTF-8 encoding failed, the
            // receipt would be passed on as an empty string.
            reqByte64 = Base64.encodeToString(receiptDetails.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        callBalanceAndSendEmailToUser(respOrderId, "Datacard Payment", msg, reqByte64, title);

    }


    /**
     * Fills the spinner with a prompt at position 0 followed by the option names. Names and values
     * are copied from the same unchanged HashMap, whose keySet and values iterate in matching
     * order, so spinner position p pairs with labels.get(p - 1).
     */
    private void setupAmountOptions(HashMap<String, String> paymentTypes, final String defaultAmount) {
        List<String> presentList = new ArrayList<>();
        presentList.add("Select Amount Options (Optional)");
        final List<String> values = new ArrayList<>(paymentTypes.keySet());
        final List<String> labels = new ArrayList<>(paymentTypes.values());
        for (int i = 0; i < values.size(); i++) {
            presentList.add(values.get(i).toString());
        }
        paymentTypeSpinner.setAdapter(new ArrayAdapter(BillAvenueDatacardScreenThree.this, R.layout.spinner_layout, presentList));
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 restores the bill amount; any other position shows the option value
                // divided by 100 before formatting, e.g. a value of 19900 becomes 199.
                if (position == 0) {
                    setAmount(defaultAmount);
                } else {
                    try {
                        setAmount(formater.format(Double.parseDouble(labels.get(position - 1).toString()) / 100));
                    } catch (Exception ex) {
                        // A non-numeric option value falls back to the prompt entry, whose
                        // selection in turn restores the default bill amount.
                        paymentTypeSpinner.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Decodes the Base64 amount-options XML and maps each option element's amountName to its
     * amountValue; a repeated name keeps only its last value. Only IOException is handled here, so
     * a null input or invalid Base64 propagates to the catch in loadIntentData.
     */
    public void parseAmountOptions(String billerResponseInfo, String billAmount) {

        try {
            byte[] data = Base64.decode(billerResponseInfo.getBytes(), Base64.DEFAULT);
            String text = new String(data, "UTF-8");
            XmlHelper xmlHelper = new XmlHelper();
            Document doc = xmlHelper.parseDocument(text);

            NodeList amountListNodes = doc.getElementsByTagName("option");
            HashMap<String, String> amountListXml = new HashMap<>();
            for (int i = 0; i < amountListNodes.getLength(); i++) {
                Element e = (Element) amountListNodes.item(i);
                amountListXml.put(xmlHelper.getValue(e, "amountName"), xmlHelper.getValue(e, "amountValue"));
            }
            String logMessage = "HashMap ->" + amountListXml;
            setupAmountOptions(amountListXml, billAmount);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the extras set by the previous screen, parses responseData into billResponse with
     * Gson, draws the detail rows and sets the starting amount. Any failure shows a toast with the
     * exception but keeps the screen open with whatever rows were added before it.
     */
    private void loadIntentData() {
        if (getIntent() != null) {
            try {
                String billerData = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                // One extra feeds both spKeyValue, sent as SpKey in the payment request, and
                // billerId, printed in the receipt.
                spKeyValue = billerId = getIntent().getStringExtra("spKeyValue");
                billerDisplayName = billerName;
                accountNumber = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");

                // Parsing into a JSONObject first makes an invalid or null responseData fail here,
                // before Gson runs.
                JSONObject messageObj = new JSONObject(billerData);

                Type listType = new TypeToken<BABillResponseObject>() {
                }.getType();
                billResponse = new Gson().fromJson(messageObj.toString(), listType);

                addDetailRow("Customer Name", billResponse.getCustomerName());
                addDetailRow("Customer Mobile", gv.getMobileNumber());
                addDetailRow("Biller Name", billerName);
                addDetailRow("Bill Number", billResponse.getBillNumber());
                addDetailRow("Bill Period", billResponse.getBillPeriod());
                addDetailRow("Bill Date", billResponse.getBillDate());
                addDetailRow("Due Date", billResponse.getDueDate());
                addDetailRow("Payment Channel", "Agent");
                addDetailRow("Payment Mode", "Wallet");
                // Due Amount shows the fetched bill amount, which stays fixed even when a spinner
                // option later changes the payable amount.
                addDetailRow("Due Amount", billResponse.getBillAmount());

                // The bill amount is set before the options are parsed, since the spinner's prompt
                // entry restores this same value.
                setAmount(billResponse.getBillAmount());
                parseAmountOptions(billResponse.getAmountOptions(), billResponse.getBillAmount());
            } catch (Exception e) {
                showToast("Something went wrong..Please try later " + e);
            }
        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }
    }


    private void setProceedClickListener() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception in this block, such as a null billResponse after a failed load or
                // a non-numeric amount, ends the tap with an error message.
                try {

                    // The fetched biller response info is sent back unchanged as Optional4.
                    String requestCode = billResponse.getBillerResponseInfo();

                    // With an option chosen, the tag names it and the value is the field amount in
                    // hundredths: "199.00" gives Math.round(19900.0), printed as "19900.0". With
                    // the prompt selected, an empty amountTags element is sent.
                    String amountData = paymentTypeSpinner.getSelectedItemPosition() > 0 ?
                            "<amountTags><amountTag>" + paymentTypeSpinner.getSelectedItem().toString() + "</amountTag>" +
                                    "<value>" + (double) Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100) + "</value> </amountTags>"
                            : "<amountTags></amountTags>";
                    String requestField1 = Base64.encodeToString(amountData.getBytes("UTF-8"), Base64.DEFAULT);
                    String requestField2 = "true";
                    // Argument roles: Optional3 is "true", Optional4 the biller response info,
                    // Optional5 the encoded amount tags; the empty last argument fills the
                    // billerId parameter of confirmPayment.
                    confirmPayment(optional1, optional2, requestField2, requestCode, requestField1, spKeyValue, billResponse.getOrderId(), "");

                } catch (Exception e) {
                    showToast("Something went wrong..Please try later");
                }

            }
        });
    }

    /**
     * Locks the field after writing, so the payable amount can only come from the bill or a
     * spinner option, never from typing.
     */
    private void setAmount(String bAmount) {
        amountEditText.setText(bAmount);
        amount = bAmount;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }

    /**
     * Validates the amount against the wallet, then routes to a TPIN dialog or a plain
     * confirmation dialog; both end in submitPayment, the TPIN path passing the entered PIN and
     * the other an empty string.
     */
    private void confirmPayment(final String optional1, final String optional2, final String optional3,
                                final String optional4, final String optional5, final String spKeyValue, final String orderId, final String billerId) {
        Double userBalance = gv.getWalletBalance();
        // Checks the amount field rather than the edit text; a non-numeric value throws here and
        // is caught by the proceed listener's catch.
        Double paidAmount = Double.parseDouble(amount);
        if (paidAmount <= 0) {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else if (!(paidAmount <= userBalance)) {
            // The shortfall is rounded up to a whole number for the top-up dialog: paying 150.50
            // from a balance of 100.00 gives diff 51.
            int diff = (int) Math.ceil(paidAmount - userBalance);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpInfo(), diff);
        } else {
            Double amountForTxn = 0.0;
            try {
                // An unparsable threshold counts as 0, so any positive amount exceeds it.
                amountForTxn = Double.parseDouble(gv.getTpinThresholdAmount());
            } catch (NumberFormatException e) {
                amountForTxn = 0.0;
            }
            // Ask for the TPIN only when it is enabled and the amount exceeds the threshold
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinRequired().equalsIgnoreCase("true") && paidAmount > amountForTxn) {
                final AlertDialog tpinDialog = getTPINFromUser(BillAvenueDatacardScreenThree.this, "Payable Amount: ₹" + amount);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the PIN length is checked here, exactly 4 characters; otherwise the
                        // dialog stays open and shows an error on the PIN field.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() == 4) {
                            tpinDialog.dismiss();
                            String transactionPIN = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            submitPayment(optional1, optional2, optional3, optional4, optional5, spKeyValue, orderId, transactionPIN);
                        } else {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        }
                    }
                });

                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling just closes the dialog; no request is sent.
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();
            } else {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BillAvenueDatacardScreenThree.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));
                sweetAlertDialog.setContentText("Payable Amount: ₹" + amount);
                sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
                sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        submitPayment(optional1, optional2, optional3, optional4, optional5, spKeyValue, orderId, "");
                    }
                });
                sweetAlertDialog.show();
            }
        }
    }

    /**
     * Builds the payment request on the base document from getFullyFormedDoc, appending fields
     * under the inherited TA element in a fixed order, then sends it and handles the JSON reply.
     */
    private void submitPayment(String optional1, String optional2, String optional3, String optional4, String optional5, String spKeyValue, String orderId, String tpin) {
        Document doc = getFullyFormedDoc();

        // TA must belong to doc, since the child elements below are created from doc and appended
        // to it.
        TA.setAttribute("type", "Ipay_Payment_New");
        Element machineIdElmnt = doc.createElement("Machine_Id");
        machineIdElmnt.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElmnt);

        Element mobNumElmnt = doc.createElement("Mobile_num");
        mobNumElmnt.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNumElmnt);

        Element sessionIdElmnt = doc.createElement("Session_Id");
        sessionIdElmnt.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElmnt);

        Element dateElmnt = doc.createElement("Date");
        dateElmnt.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElmnt);

        Element orderIdElmnt = doc.createElement("Order_Id");
        orderIdElmnt.appendChild(doc.createTextNode(orderId));
        TA.appendChild(orderIdElmnt);

        Element tpinElmnt = doc.createElement("TPIN");
        // Without TPIN entry this element is sent empty.
        tpinElmnt.appendChild(doc.createTextNode(tpin));
        TA.appendChild(tpinElmnt);

        Element reqType = doc.createElement("RequestType");
        reqType.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(reqType);

        Element paytype = doc.createElement("Paytype");
        paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(paytype);

        Element rewards = doc.createElement("RewardPoints");
        rewards.appendChild(doc.createTextNode(""));
        TA.appendChild(rewards);

        Element narration = doc.createElement("Narration");
        narration.appendChild(doc.createTextNode(""));
        TA.appendChild(narration);

        Element spAcctNum = doc.createElement("Account_num");
        spAcctNum.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(spAcctNum);

        Element spKey = doc.createElement("SpKey");
        spKey.appendChild(doc.createTextNode(spKeyValue));
        TA.appendChild(spKey);

        Element txnAmount = doc.createElement("Amount");
        // Amount is taken from the edit text, which setAmount keeps equal to the amount field
        // checked in confirmPayment.
        txnAmount.appendChild(doc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(txnAmount);

        Element locationElmnt = doc.createElement("Location");
        locationElmnt.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(locationElmnt);

        Element requestFieldElmnt1 = doc.createElement("Optional1");
        requestFieldElmnt1.appendChild(doc.createTextNode(optional1));
        TA.appendChild(requestFieldElmnt1);

        Element requestFieldElmnt2 = doc.createElement("Optional2");
        requestFieldElmnt2.appendChild(doc.createTextNode(optional2));
        TA.appendChild(requestFieldElmnt2);

        Element requestFieldElmnt3 = doc.createElement("Optional3");
        requestFieldElmnt3.appendChild(doc.createTextNode(optional3));
        TA.appendChild(requestFieldElmnt3);

        Element requestFieldElmnt4 = doc.createElement("Optional4");
        requestFieldElmnt4.appendChild(doc.createTextNode(optional4));
        TA.appendChild(requestFieldElmnt4);

        Element requestFieldElmnt5 = doc.createElement("Optional5");
        requestFieldElmnt5.appendChild(doc.createTextNode(optional5));
        TA.appendChild(requestFieldElmnt5);

        Element requestFieldElmnt6 = doc.createElement("Optional6");
        requestFieldElmnt6.appendChild(doc.createTextNode(""));
        TA.appendChild(requestFieldElmnt6);

        Element requestFieldElmnt7 = doc.createElement("Optional7");
        requestFieldElmnt7.appendChild(doc.createTextNode(""));
        TA.appendChild(requestFieldElmnt7);

        Element requestFieldElmnt8 = doc.createElement("IsBillFetch");
        requestFieldElmnt8.appendChild(doc.createTextNode(""));
        TA.appendChild(requestFieldElmnt8);


        // ApiRequest is given both the plain request from formNormalRequest and the final form
        // built from it by formFinalRequest.
        String requestToSend = formNormalRequest(doc);
        final String request = formFinalRequest(requestToSend);
        new ApiRequest(request, requestToSend, BillAvenueDatacardScreenThree.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String mRawResponse, String decryptedResponseString, final int responseCode) {
                try {

                    // Invalid JSON or a missing Message key falls into the catch below and shows
                    // the generic service-unavailable dialog.
                    JSONObject messageObj = new JSONObject(mRawResponse);
                    String msg = messageObj.getString("Message");

                    // Only response code 0 counts as success; the receipt email is started before
                    // the success dialog, which leads back to BillAvenueDatacardScreenOne.
                    if (responseCode == 0) {
                        sendReceiptEmail(messageObj, msg);
                        pop.showSuccessDialog(BillAvenueDatacardScreenThree.this, getAppropriateLangText("success"), msg, BillAvenueDatacardScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenueDatacardScreenThree.this, getAppropriateLangText("oops"), msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueDatacardScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

}
