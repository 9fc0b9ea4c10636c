/*
 * Shows a fetched insurance bill, lets the agent pick an optional amount option, and pays it from
 * the wallet through an XML API request. Intent extras carry the bill response JSON plus biller
 * and account data. loadIntentData turns these into detail rows, fills the locked amount field and
 * builds the amount-option spinner. The proceed button encodes the chosen option. confirmPayment
 * then checks the amount against the wallet balance and asks for a TPIN or a confirmation, and
 * submitPaymentRequest builds and sends the request. On a success reply, sendReceiptEmail builds a
 * Base64 receipt body and hands it to the inherited balance-and-email call.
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
 * Activity driven by BaseActivity hooks: getView supplies the layout, findViews binds the widgets
 * and activityLoaded starts loading. gv, pop, TA, formater and the TPIN dialog widgets are not
 * declared here and come from the base class.
 */
public class BillAvenueInsuranceScreenThree extends BaseActivity {

    /**
     * Intent values read in loadIntentData; optional1 and optional2 are forwarded unchanged into
     * the Optional1 and Optional2 request nodes.
     */
    String optional1 = "", optional2 = "", billerName = "", spKey = "";
    /**
     * amountToPay mirrors the amount field text and is what confirmPayment checks against the
     * balance; billerDisplayName is a copy of billerName used in the receipt subject and body.
     */
    String accountNumber = "", amountToPay = "", billerDisplayName = "";
    /**
     * billerId and spKey both hold the spKeyValue extra; billerId feeds the receipt, spKey the
     * request.
     */
    String billerId = "";
    /**
     * Parsed bill fetch response, null until loadIntentData succeeds; a proceed tap before that
     * fails into the catch in setupProceedClick and only shows a toast.
     */
    BABillResponseObject billResponse;
    private Spinner paymentTypeSpinner;
    private EditText amountEditText;

    CustomAppCompatButton proceedButton;
    private LinearLayout rootLayout;


    @Override public String pageTitle() {
        return getAppropriateLangText("insurance_");
    }

    /**
     * Appends a "caption : value" row. The three views share one weight-1 layout inside a weight
     * sum of 3, so each column takes a third of the width.
     */
    private void addDetailRow(String caption, String value) {
        CustomTextView tv1 = new CustomTextView(this);
        CustomTextView tv2 = new CustomTextView(this);
        CustomTextView tv3 = new CustomTextView(this);
        LinearLayout billDetailView = new LinearLayout(this);

        billDetailView.setOrientation(LinearLayout.HORIZONTAL);
        billDetailView.setWeightSum(3);
        billDetailView.setPadding(3, 3, 3, 3);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 25, 25, 0);

        tv1.setLayoutParams(params);
        tv2.setLayoutParams(params);
        tv3.setLayoutParams(params);

        tv1.setText(caption);
        tv1.setTextColor(getResources().getColor(R.color.primary));
        tv1.setTypeface(null, Typeface.BOLD);
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextSize(13);

        tv2.setText(":");
        tv2.setGravity(Gravity.CENTER);
        tv2.setTypeface(null, Typeface.BOLD);
        tv2.setTextSize(13);

        tv3.setText(value);
        tv3.setTypeface(null, Typeface.BOLD);
        tv3.setGravity(Gravity.RIGHT);
        tv3.setTextSize(13);

        billDetailView.setLayoutParams(params1);
        billDetailView.addView(tv1);
        billDetailView.addView(tv2);
        billDetailView.addView(tv3);
        // addRow gives the row its own full-width, wrap-height layout params before adding it
        // under rootLayout.
        addRow(billDetailView);
    }

    /**
     * Both steps use fields filled in findViews, so the views must already be bound; data is
     * loaded before the click handler is attached.
     */
    @Override public void activityLoaded() {
        loadIntentData();
        setupProceedClick();
    }

    /**
     * Collects reply fields for the receipt, each defaulting to an empty string, and passes an
     * encoded body to callBalanceAndSendEmailToUser.
     */
    private void sendReceiptEmail(JSONObject mainobject, String message) {
        String responseReason = "", approvalRefNumber, txnRespType, custConvFe, RespAmount, RespBillDate;
        String RespBillnumber, RespBillPeriod, RespCustomerName, RespDueDate, SMSTemplate, transactionId = "";
        try {
            // org.json getString throws for a missing key, so each field sits in its own try and
            // falls back to an empty string instead of aborting the whole receipt.
            if (mainobject.getString("responseReason") != null) {
                responseReason = mainobject.getString("responseReason");
            }
        } catch (Exception e) {
            responseReason = "";
        }
        try {
            if (mainobject.getString("txnRefId") != null) {
                transactionId = mainobject.getString("txnRefId");
            }
        } catch (Exception e) {
            transactionId = "";
        }
        try {
            if (mainobject.getString("approvalRefNumber") != null) {
                approvalRefNumber = mainobject.getString("approvalRefNumber");
            } else {
                approvalRefNumber = "";
            }
        } catch (Exception e) {
            approvalRefNumber = "";
        }
        try {
            if (mainobject.getString("txnRespType") != null) {
                txnRespType = mainobject.getString("txnRespType");
            } else {
                txnRespType = "";
            }
        } catch (Exception e) {
            txnRespType = "";
        }
        try {
            if (mainobject.getString("CustConvFee") != null) {
                custConvFe = mainobject.getString("CustConvFee");
            } else {
                custConvFe = "";
            }
        } catch (Exception e) {
            custConvFe = "";
        }
        try {
            if (mainobject.getString("RespAmount") != null) {
                RespAmount = mainobject.getString("RespAmount");
            } else {
                RespAmount = "";
            }
        } catch (Exception e) {
            RespAmount = "";
        }
        try {
            if (mainobject.getString("RespBillDate") != null) {
                RespBillDate = mainobject.getString("RespBillDate");
            } else {
                RespBillDate = "";
            }
        } catch (Exception e) {
            RespBillDate = "";
        }
        try {
            if (mainobject.getString("RespBillNumber") != null) {
                RespBillnumber = mainobject.getString("RespBillNumber");
            } else {
                RespBillnumber = "";
            }
        } catch (Exception e) {
            RespBillnumber = "";
        }
        try {
            if (mainobject.getString("RespBillPeriod") != null) {
                RespBillPeriod = mainobject.getString("RespBillPeriod");
            } else {
                RespBillPeriod = "";
            }
        } catch (Exception e) {
            RespBillPeriod = "";
        }
        try {
            if (mainobject.getString("RespCustomerName") != null) {
                RespCustomerName = mainobject.getString("RespCustomerName");
            } else {
                RespCustomerName = "";
            }
        } catch (Exception e) {
            RespCustomerName = "";
        }
        try {
            if (mainobject.getString("RespDueDate") != null) {
                RespDueDate = mainobject.getString("RespDueDate");
            } else {
                RespDueDate = "";
            }
        } catch (Exception e) {
            RespDueDate = "";
        }
        try {
            if (mainobject.getString("SMSTemplate") != null) {
                SMSTemplate = mainobject.getString("SMSTemplate");
            } else {
                SMSTemplate = "";
            }
        } catch (Exception e) {
            SMSTemplate = "";
        }
        // The server Message is passed on as the email argument, and OrderId, when present,
        // becomes the external transaction id.
        String email = message, externalGlobalTransID = "";
        try {
            if (mainobject.getString("OrderId") != null) {
                externalGlobalTransID = mainobject.getString("OrderId");
            }
        } catch (Exception e) {
            externalGlobalTransID = "";
        }
        // Subject is the app name, the localized "transaction details of" text and the biller
        // name.
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerDisplayName;
        // Transaction time is the device clock when the receipt is built, not a time taken from
        // the reply.
        String tim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // Label:value pairs joined with the "|$|" separator; for example, a txnRefId of T1 yields
        // "...|$|Transaction ID :T1|$|Biller ID :...".
        String emailBody = "Service Category :Insurance Payment|$|Transaction ID :" + transactionId + "|$|Biller ID :" + billerId +
                "|$|Biller Name :" + billerDisplayName + "|$|Customer Name:" + RespCustomerName + "|$|Customer Number :" + gv.getMobileNumber() +
                "|$|Bill Date:" + RespBillDate + "|$|Bill Period:" + RespBillPeriod + "|$|Bill Number:" + RespBillnumber + "|$|Due Date:" + RespDueDate +
                "|$|Bill Amount:" + RespAmount + "|$|CCF + Tax(es):" + custConvFe + "|$|Total Amount:" + RespAmount +
                "|$|Transaction Date and Time:" + tim + "|$|Initiating Channel:Agent|$|Payment Mode:Wallet|$|Approval Number:" + approvalRefNumber +
                "|$|Transaction Status:" + responseReason;
        try {
            // Android Base64.DEFAULT adds line breaks to the encoded text; if UTF-8 encoding fails
            // the body is sent empty.
            emailBody = Base64.encodeToString(emailBody.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            emailBody = "";
        }
        callBalanceAndSendEmailToUser(externalGlobalTransID, "Insurance Payment", email, emailBody, subject);
    }

    /**
     * Fills the spinner with option names and ties each selection to the amount field. Values are
     * converted from paisa to rupees before display.
     */
    private void setupAmountOptions(HashMap<String, String> amountOptionsMap, String defaultAmount) {
        List<String> spinnerArray = new ArrayList<String>();
        // Index 0 is a placeholder, so spinner position p maps to list index p - 1 in keys and
        // values.
        spinnerArray.add("Select Amount Options (Optional)");
        List<String> keys = new ArrayList<>(amountOptionsMap.keySet());
        // keys and values come from the same unchanged HashMap, whose keySet and values iterate in
        // matching order. That keeps each name aligned with its value, but the order shown is the
        // map's, not the XML's.
        final List<String> values = new ArrayList<>(amountOptionsMap.values());
        for (int i = 0; i < keys.size(); i++) {
            spinnerArray.add(keys.get(i).toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, spinnerArray);
        paymentTypeSpinner.setAdapter(adapter);
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder restores the bill's default amount, undoing any earlier
                // option.
                if (position == 0) {
                    setAmountField(defaultAmount);
                } else {
                    try {
                        // Option values are in paisa: for example, 150050 becomes 1500.5 before
                        // being formatted into the field.
                        double dbPaisa = Double.parseDouble(values.get(position - 1).toString());
                        dbPaisa = dbPaisa / 100;
                        setAmountField(formater.format(dbPaisa));
                    } catch (Exception e) {
                        // A non-numeric option value sends the spinner back to the placeholder and
                        // warns the user.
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
     * Reads the intent extras, parses the bill response and builds the screen. Order matters: rows
     * first, then the amount, then the options, which need the default amount.
     */
    private void loadIntentData() {
        if (getIntent() != null) {
            try {
                String listData = getIntent().getStringExtra("responseData");

                billerName = getIntent().getStringExtra("billerName");
                // The spKeyValue extra serves both as biller id and as the SpKey request value.
                billerId = spKey = getIntent().getStringExtra("spKeyValue");

                billerDisplayName = billerName;
                accountNumber = getIntent().getStringExtra("accountNum");

                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");

                // Going through JSONObject first makes malformed JSON fail here with a
                // JSONException before Gson runs.
                JSONObject jsonObject = new JSONObject(listData);

                Type billResponseType = new com.google.gson.reflect.TypeToken<BABillResponseObject>() {
                }.getType();
                billResponse = new Gson().fromJson(jsonObject.toString(), billResponseType);

                addDetailRow("Customer Name", billResponse.getCustomerName());
                addDetailRow("Customer Mobile", gv.getMobileNumber());
                addDetailRow("Biller Name", billerName);
                addDetailRow("Bill Number", billResponse.getBillNumber());
                addDetailRow("Bill Period", billResponse.getBillPeriod());
                addDetailRow("Bill Date", billResponse.getBillDate());
                addDetailRow("Due Date", billResponse.getDueDate());
                addDetailRow("Payment Channel", "Agent");
                addDetailRow("Payment Mode", "Wallet");
                // Due Amount shows the fetched bill amount as text, unformatted.
                addDetailRow("Due Amount", billResponse.getBillAmount());

                // The amount starts as the fetched bill amount and stays read-only; only the
                // spinner can change it.
                setAmountField(billResponse.getBillAmount());

               // A null amountOptions gives a spinner with just the placeholder.
               showAmountOptions(billResponse.getAmountOptions(),billResponse.getBillAmount());

            } catch (Exception e) {
                // The screen stays open with whatever rows were added before the failure, and
                // billResponse may still be null.
                showToast("Something went wrong..Please try later " + e);
            }

        } else {
            // Without an intent there is nothing to show, so the activity closes.
            showToast("Something went wrong..Please try later");
            finish();
        }
    }

    /**
     * Builds the Base64 amount tag from the spinner choice and starts confirmation with the bill
     * response data.
     */
    private void setupProceedClick() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String responseInfo = billResponse.getBillerResponseInfo();
                    // With no option chosen, an empty amountTags element is still encoded and
                    // sent.
                    String amountTag =  "<amountTags></amountTags>" ;
                    if(paymentTypeSpinner.getSelectedItemPosition() != 0){
                        // The value is the field amount times 100, rounded and written as a
                        // double; for example, 1500.50 gives "150050.0".
                        amountTag = "<amountTags>" +
                                "<amountTag>" +paymentTypeSpinner.getSelectedItem().toString() +
                                "</amountTag>" +
                                "<value>" +(double) Math.round(Double.parseDouble(amountEditText.getText().toString()) *100) +
                                "</value> " +
                                "</amountTags>";
                    }
                    amountTag = Base64.encodeToString(amountTag.getBytes("UTF-8"),Base64.DEFAULT);
                    // Argument order matters. optional1 goes in as billNumber and becomes
                    // Optional1, "true" becomes Optional3, the biller response info becomes
                    // Optional4, the encoded tag becomes Optional5 and the order id goes into
                    // Order_Id.
                    confirmPayment(optional1, optional2, "true", responseInfo,amountTag,spKey, billResponse.getOrderId(),"");
                } catch (Exception e) {
                    showToast("Something went wrong..Please try later");
                }
            }
        });
    }

    /**
     * Keeps the visible field and amountToPay in step and locks the field against typing.
     */
    private void setAmountField(String ammount){
        amountEditText.setText(ammount);
        amountToPay = ammount;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }

    /**
     * Decides between the no-dues error, a TPIN or confirm dialog, and the insufficient-balance
     * dialog. Only the dialogs lead on to submitPaymentRequest.
     */
    private void confirmPayment(String billNumber, String optional2, String fetchBill, String fetchRes,String postPayXml, String spKey, String billerAdhoc,String referenceId) {
        Double balAmtDb = gv.getWalletBalance();
        // Throws NumberFormatException for non-numeric text; the caller's catch turns it into a
        // toast.
        Double paramAmtDb = Double.parseDouble(amountToPay);
        // A zero or negative amount is treated as nothing due, so no request is made.
        if (paramAmtDb <= 0) {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else if (paramAmtDb <= balAmtDb) {
            Double minTpinAmount;
            try {
                // A missing or malformed limit becomes 0, so every positive amount needs a TPIN
                // whenever TPIN is enabled.
                minTpinAmount = Double.parseDouble(gv.getTpinMinAmount());
            } catch (NumberFormatException nfe) {
                minTpinAmount = 0.0;
            }
            // TPIN is asked only when it is enabled and the amount is above the configured limit
            if (gv.getTpinStatus().equalsIgnoreCase("1")
                    && gv.getTpinRequired().equalsIgnoreCase("true")
                    && paramAmtDb > minTpinAmount) {
                // Listeners are attached after this call to the inherited TPIN widgets shown in
                // the returned dialog.
                final AlertDialog tpinDialog = getTPINFromUser(this, "Payable Amount: \u20b9" + amountToPay);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only a 4-character TPIN is accepted; anything else keeps the dialog open
                        // with a field error.
                        if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            tpinDialog.dismiss();
                            String tpin = pop.getTextValue(et_tpin_utility_confirmTpin);
                            // The entered TPIN goes into the TPIN node; the non-TPIN path below
                            // sends an empty string there.
                            submitPaymentRequest(billNumber, optional2, fetchBill, fetchRes,postPayXml, spKey, billerAdhoc,tpin);
                        }
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();
            } else {
                // Used when TPIN is off or the amount is at or below the limit; the payment needs
                // an explicit yes.
                final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getAppropriateLangText("areYouSure"));
                pDialog.setContentText("Payable Amount: \u20b9" + amountToPay);
                pDialog.setCancelText(getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        submitPaymentRequest(billNumber, optional2, fetchBill, fetchRes,postPayXml, spKey, billerAdhoc,"");
                    }
                });
                pDialog.show();
            }
        } else {
            // Shortfall rounded up to whole rupees; for example, amount 1500.50 with balance 1000
            // gives 501.
            int numberToMove = (int) Math.ceil(paramAmtDb - balAmtDb);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpInfo(), numberToMove);
        }
    }

    /**
     * Builds the payment XML, with nodes created from doc and appended to TA in a fixed order, and
     * sends it. The reply is handled asynchronously in the callback.
     */
    private void submitPaymentRequest(String billNumber, String optional2, String fetchBill, String fetchRes,String postPayXml,
                                                  String spKey, String billerAdhoc, String tpin) {
        Document doc = getFullyFormedDoc();
        // The type attribute and the RequestType node together mark this as a bill payment
        // request.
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
        Order_Id.appendChild(doc.createTextNode(billerAdhoc));
        TA.appendChild(Order_Id);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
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
        // Amount is read from the field, which setAmountField keeps equal to the amountToPay value
        // that was checked against the balance.
        Amount.appendChild(doc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(Amount);

        Element location = doc.createElement("Location");
        location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(location);

        // Optional1 through Optional5 carry the caller's arguments in order; Optional6, Optional7
        // and IsBillFetch are sent empty.
        Element postPayXMLData = doc.createElement("Optional1");
        postPayXMLData.appendChild(doc.createTextNode(billNumber));
        TA.appendChild(postPayXMLData);

        Element optional2Node = doc.createElement("Optional2");
        optional2Node.appendChild(doc.createTextNode(optional2));
        TA.appendChild(optional2Node);

        Element optional3Node = doc.createElement("Optional3");
        optional3Node.appendChild(doc.createTextNode(fetchBill));
        TA.appendChild(optional3Node);

        Element optional4Node = doc.createElement("Optional4");
        optional4Node.appendChild(doc.createTextNode(fetchRes));
        TA.appendChild(optional4Node);

        Element optional5 = doc.createElement("Optional5");
        optional5.appendChild(doc.createTextNode(postPayXml));
        TA.appendChild(optional5);

        Element sixthParam = doc.createElement("Optional6");
        sixthParam.appendChild(doc.createTextNode(""));
        TA.appendChild(sixthParam);

        Element seventhParam = doc.createElement("Optional7");
        seventhParam.appendChild(doc.createTextNode(""));
        TA.appendChild(seventhParam);

        Element eightNode = doc.createElement("IsBillFetch");
        eightNode.appendChild(doc.createTextNode(""));
        TA.appendChild(eightNode);

        // The serialized request and the key formed from it are handed to ApiRequest, which
        // reports back through processFinalResponse.
        String xmlRequestString = formNormalRequest(doc);

        String hashKey = formFinalRequest(xmlRequestString);
        new ApiRequest(hashKey,xmlRequestString,this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String txExtra, String innerDataObject, int replyId) {
                try {
                    JSONObject output = new JSONObject(txExtra);
                    String msg = output.getString("Message");
                    // replyId 0 counts as success: the receipt email is started before the success
                    // dialog, which is given BillAvenueInsuranceScreenOne as its target.
                    if(replyId == 0){
                        sendReceiptEmail(output,msg);
                        pop.showSuccessDialog(BillAvenueInsuranceScreenThree.this,
                                getAppropriateLangText("success"), msg,
                                BillAvenueInsuranceScreenOne.class,false);
                    }else{
                        // Any other replyId shows the server's Message as an error.
                        pop.showErrorDialog(BillAvenueInsuranceScreenThree.this,getAppropriateLangText("oops"),msg);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    // A reply that is not JSON or has no Message ends in the generic
                    // service-unavailable error.
                    pop.showErrorDialog(BillAvenueInsuranceScreenThree.this, getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    /**
     * Binds the views used across the class; amountEditText, paymentTypeSpinner, proceedButton and
     * rootLayout must be set before activityLoaded runs.
     */
    @Override public void findViews() {
        final CardView view = findViewById(R.id.cardView2);
        rootLayout = findViewById(R.id.llRootView);
        TextInputLayout textInputLayoutAmount = findViewById(R.id.textInputLayoutAmount);
        amountEditText = findViewById(R.id.editTextAmount);
        paymentTypeSpinner = findViewById(R.id.spPaymentTypes);
        proceedButton = findViewById(R.id.btnProceedBillPay);
    }

    @Override public void intializeEditableFields() {

    }

    @Override public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Back, from both the hardware key and toolbar home, asks for confirmation and then opens
     * MainActiv as the root activity rather than the previous screen.
     */
    @Override public void onBackPressed() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText(getAppropriateLangText("areYouSure"));
        pDialog.setContentText(getAppropriateLangText("wantToGoHomePage"));
        pDialog.setCancelText(getAppropriateLangText("noCancel"));
        pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
        pDialog.showCancelButton(true);
        pDialog.setCancelClickListener(null);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                launchAsRootActivity(MainActiv.class);
            }
        });
        pDialog.show();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * Returns true for every item, but only home does anything.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Decodes the Base64 XML of amount options into a name-to-value map and passes it to
     * setupAmountOptions with the default amount.
     */
    public void showAmountOptions(String amountOptions, String defaultAmount) {
        try {
            // A null amountOptions means there are no options, so only the placeholder row is
            // listed.
            if (amountOptions == null) {
                setupAmountOptions(new HashMap<String, String>(), defaultAmount);
                return;
            }
            // Base64.decode throws IllegalArgumentException on bad input; that is not caught here
            // and reaches the caller.
            byte[] largeText_bytes = Base64.decode(amountOptions.getBytes(), Base64.DEFAULT);
            String decoded_string = new String(largeText_bytes, "UTF-8");
            XmlHelper xmlHelper = new XmlHelper();
            Document doc = xmlHelper.parseXml(decoded_string);
            // Each option element gives an amountName/amountValue pair, and a repeated amountName
            // keeps only its last value.
            NodeList nList = doc.getElementsByTagName("option");
            HashMap<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < nList.getLength(); i++) {
                Element elem = (Element) nList.item(i);
                map.put(xmlHelper.getValue(elem, "amountName"), xmlHelper.getValue(elem, "amountValue"));
            }
            String s = "HashMap ->" + map;
            setupAmountOptions(map,defaultAmount);
        } catch (IOException e) {
            // Only IOException is handled here, which covers the UTF-8 decode; the spinner is then
            // left unset.
            e.printStackTrace();
        }
    }
    /**
     * Every row gets full-width, wrap-height params, which replace any params set on it before.
     */
    public void addRow(LinearLayout detailView) {
        detailView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(detailView);
    }
}
