/*
 * Shows the details of one electricity bill received through Intent extras, works out the net
 * payable amount and, when the pay button is tapped, runs the payment. findViews must bind the
 * text views before activityLoaded fills them, and activityLoaded must set net_payable and
 * totalpaybleamout before any payment starts. The no-argument bill_pay checks the wallet balance
 * and asks for confirmation, with a TPIN dialog above the limit when TPIN is on and a warning
 * dialog otherwise. The confirm handler calls the nine-argument bill_pay, which builds an XML
 * PayBill request, sends it through ApiRequest and shows a success or error dialog from the JSON
 * reply.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SPDCLBillDetails extends BaseActivity {
    CustomTextView tv_service_no, tv_name, tv_address, tv_ero, tv_billdate, tv_duedate, tv_amount, tv_acdamountdue, tv_billtotalamount, tv_transactioncharges, tv_servicetax, tv_netpayableamount;
    String serviceno, customername, address, erocode, billdate, duedate, amountpayble, acdamount, totalamount, ukscnumber, transactioncharges, servicetax, totalpaybleamout;
    CustomAppCompatButton paybillbtn; AlertDialog.Builder alert;
    /**
     * Sum of service tax, transaction charges and bill total, set once in activityLoaded and read
     * by both bill_pay methods.
     */
    double net_payable = 0;

    @Override
    public void activityLoaded() {
        Intent intent = getIntent();
        // getExtras() gives null when the Intent has no extras, so this screen must be opened with
        // all twelve keys read below.
        serviceno = intent.getExtras().getString("SERVICENO");
        customername = intent.getExtras().getString("CUSTOMERNAME");
        address = intent.getExtras().getString("CUSTOMERADD");
        erocode = intent.getExtras().getString("EROCODE");
        billdate = intent.getExtras().getString("BILLDATE");
        duedate = intent.getExtras().getString("DUEDATE");
        amountpayble = intent.getExtras().getString("AMOUNTPAYABLE");
        acdamount = intent.getExtras().getString("ACDAMT");
        totalamount = intent.getExtras().getString("TOTALAMT");
        ukscnumber = intent.getExtras().getString("UKSCNO");
        transactioncharges = intent.getExtras().getString("Charges");
        servicetax = intent.getExtras().getString("Servicetax");

        // Each part must be a numeric string, or parseDouble throws. For example, service tax
        // "1.80", charges "10" and total "500" give 511.8.
        net_payable = Double.parseDouble(servicetax) + Double.parseDouble(transactioncharges) + Double.parseDouble(totalamount);
        // This formatted string is sent later as the Amount element, so the server gets the same
        // figure the user sees here.
        totalpaybleamout = formater.format(net_payable) + "";

        tv_service_no.setText(serviceno);
        tv_name.setText(customername);
        tv_address.setText(address);
        tv_ero.setText(erocode);
        tv_billdate.setText(billdate);
        tv_duedate.setText(duedate);
        tv_amount.setText(amountpayble);
        tv_acdamountdue.setText(acdamount);
        tv_billtotalamount.setText(totalamount);
        tv_transactioncharges.setText(transactioncharges);
        tv_servicetax.setText(servicetax);
        tv_netpayableamount.setText(totalpaybleamout);


    }

    public void bill_pay() {
        // The amount is copied into a final local so the anonymous listeners below can capture it.
        final double total_net_apayable = net_payable;
        final Dialog alertDialog;
        double  amount_limit = 0;

        //Checks for insufficient balances in retailer account below.
        try {
            // If the limit string does not parse, amount_limit stays 0, so any positive bill is
            // over the limit and needs a TPIN when TPIN is on.
            amount_limit = Double.parseDouble(gv.getTpinLimitAmount());
        } catch (NumberFormatException e) { }
        double current_balance = gv.getWalletBalance();
        // A balance exactly equal to the amount is enough. Only a strictly smaller balance leads
        // to the insufficient-balance dialog.
        if (total_net_apayable <= current_balance) {

            // Above the limit with TPIN enabled, the TPIN is asked before paying.
            if (gv.getTpinFlag().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true")) {
                // The comparison is strict, so a bill equal to the limit gets the plain
                // confirmation instead of the TPIN prompt.
                if (net_payable > amount_limit) {
                    final AlertDialog dialog = getTPINFromUser(SPDCLBillDetails.this, getAppropriateLangText("MNPayConfirmation", formater.format(total_net_apayable) + ""));
                    alertDialog = dialog;
                    btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The TPIN must be exactly four characters. Otherwise an error is set
                            // on the field and the dialog stays open.
                            if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                                input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                et_tpin_utility_confirmTpin.requestFocus();
                            } else {
                                dialog.dismiss();
                                String tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                                // The TPIN is stored so the request builder can read it back
                                // through gv.getTpin() for the TPIN element.
                                gv.setTpin(tpin);
                                // The merchant and advance-payment fields are sent empty and the
                                // service provider is fixed to "TSE". The formatted net payable
                                // goes in as the total amount.
                                bill_pay(erocode, transactioncharges, "", formater.format(total_net_apayable), serviceno, ukscnumber, acdamount, "TSE", "");
                            }
                        }
                    });
                    btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    final SweetAlertDialog alertDialog1 = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    alertDialog = alertDialog1;
                    alertDialog1.setTitleText(getAppropriateLangText("areYouSure"));
                    alertDialog1.setContentText(getAppropriateLangText("MNPayConfirmation", formater.format(total_net_apayable) + ""));
                    alertDialog1.setCancelText(getAppropriateLangText("noCancel"));
                    alertDialog1.setConfirmText(getAppropriateLangText("yesDoIt"));
                    alertDialog1.showCancelButton(true);
                    alertDialog1.setCancelClickListener(null);

                    alertDialog1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // The no-TPIN confirmation sends the same request, so TPIN carries
                            // whatever gv.getTpin() holds at that moment.
                            bill_pay(erocode, transactioncharges, "", formater.format(total_net_apayable), serviceno, ukscnumber, acdamount, "TSE", "");
                        }
                    });
                }
            } else {
                final SweetAlertDialog alertDialog1 = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                alertDialog = alertDialog1;
                alertDialog1.setTitleText(getAppropriateLangText("areYouSure"));
                alertDialog1.setContentText(getAppropriateLangText("MNPayConfirmation", formater.format(total_net_apayable) + ""));
                alertDialog1.setCancelText(getAppropriateLangText("noCancel"));
                alertDialog1.setConfirmText(getAppropriateLangText("yesDoIt"));
                alertDialog1.showCancelButton(true);
                alertDialog1.setCancelClickListener(null);

                alertDialog1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        bill_pay(erocode, transactioncharges, "", formater.format(total_net_apayable), serviceno, ukscnumber, acdamount, "TSE", "");
                    }
                });
            }
            // Every branch above assigns alertDialog and wires its buttons first, so this single
            // show call opens whichever dialog was chosen.
            alertDialog.show();
        } else {
            // The shortfall is rounded up to a whole number so it is never understated. For
            // example, 511.8 due against a balance of 500 gives ceil(11.8) = 12.
            int diff = (int) Math.ceil(total_net_apayable - current_balance);
            pop.showInsufficientBalanceDialog(SPDCLBillDetails.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletType(), diff);
        }
    }

    public void bill_pay(String ero, String Charges, String merchant, String amount, String servicenumber, String ukscno, String acdamount1, String serviceprovider, String adv_pay) {
        // The elements below are created from this document and appended to TA in order, which
        // fixes the child order of the request.
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "PayBill");

        Element machineidElement = doc.createElement("Machine_Id");
        machineidElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineidElement);

        Element mobilenumElement = doc.createElement("Mobile_num");
        mobilenumElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobilenumElement);

        Element sessionidElement = doc.createElement("Session_Id");
        sessionidElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionidElement);

        Element orderidElement = doc.createElement("Order_Id");
        // A new order ID is generated for each request, so a retry produces a different order.
        orderidElement.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(orderidElement);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);

        Element circleElement = doc.createElement("Circle");
        // Circle is always sent as an empty element.
        circleElement.appendChild(doc.createTextNode(""));
        TA.appendChild(circleElement);


        Element EROElement = doc.createElement("ERO");
        EROElement.appendChild(doc.createTextNode(ero));
        TA.appendChild(EROElement);

        Element tpinelement = doc.createElement("TPIN");
        tpinelement.appendChild(doc.createTextNode(gv.getTpin()));
        TA.appendChild(tpinelement);

        Element servicenoElement = doc.createElement("SCNO");
        servicenoElement.appendChild(doc.createTextNode(servicenumber));
        TA.appendChild(servicenoElement);

        Element ukscnoElement = doc.createElement("USCNO");
        ukscnoElement.appendChild(doc.createTextNode(ukscno));
        TA.appendChild(ukscnoElement);

        Element amountpayElement = doc.createElement("Amount");
        // Amount takes the field totalpaybleamout, not the amount parameter. With the callers
        // shown, both hold the formatted net payable.
        amountpayElement.appendChild(doc.createTextNode(totalpaybleamout));
        TA.appendChild(amountpayElement);

        Element acdamountpayElement = doc.createElement("ACDAmount");
        acdamountpayElement.appendChild(doc.createTextNode(acdamount1));
        TA.appendChild(acdamountpayElement);

        Element totalamountPayElement = doc.createElement("TotalAmount");
        // TotalAmount takes the caller's amount string.
        totalamountPayElement.appendChild(doc.createTextNode(amount));
        TA.appendChild(totalamountPayElement);

        Element serviceproviderElement = doc.createElement("Serviceprovider");
        serviceproviderElement.appendChild(doc.createTextNode(serviceprovider));
        TA.appendChild(serviceproviderElement);

        Element adv_payElement = doc.createElement("AdvancePayment");
        adv_payElement.appendChild(doc.createTextNode(adv_pay));
        TA.appendChild(adv_payElement);

        // The normal request is built first because formFinalRequest wraps it. ApiRequest receives
        // both strings.
        String encryptedData = formNormalRequest(doc);

        String encryptedRequest = formFinalRequest(encryptedData);
        ApiRequest netbiller = new ApiRequest(encryptedRequest, encryptedData, this);
        netbiller.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responseCode, String requestID, int returnCodeAssigned) {

                try {
                    // The reply arrives in responseCode and is parsed as JSON. Malformed text
                    // lands in the catch below.
                    JSONObject jsonObj = new JSONObject(responseCode);
                    // Only response code "7600" counts as success. Because toString() is compared,
                    // a numeric 7600 also matches.
                    if (jsonObj.get("Response_Code").toString().equals("7600")) {

                        String message = jsonObj.getString("Message");
                        String req_id = "Request ID: " + jsonObj.getString("RequestID");
                        // The reference number sits inside the nested PAYMENT object. If it is
                        // absent, the success dialog is shown without it.
                        JSONObject payment = jsonObj.optJSONObject("PAYMENT");
                        // optString returns an empty string for a missing TSPRNO, so the line then
                        // reads "Reference No.: " with nothing after it.
                        String ref_id = payment == null ? "" : "Reference No.: " + payment.optString("TSPRNO");

                        pop.showSuccessDialog(SPDCLBillDetails.this, message, req_id + "\n" + ref_id, false);
                    } else if (requestID.length() > 4) {
                        pop.showErrorDialog(SPDCLBillDetails.this, jsonObj.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(SPDCLBillDetails.this, getAppropriateLangText("oops"));
                    return;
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
        return R.layout.activity_spdclbill_details;
    }

    @Override
    public void findViews() {
        // These bindings must exist before activityLoaded runs, because it calls setText on each
        // of them.
        tv_service_no = findViewById(R.id.tv_service_no);
        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        tv_ero = findViewById(R.id.tv_ero);
        tv_billdate = findViewById(R.id.tv_billdate);
        tv_duedate = findViewById(R.id.tv_duedate);
        tv_amount = findViewById(R.id.tv_amount);
        tv_acdamountdue = findViewById(R.id.tv_acdamountdue);
        tv_billtotalamount = findViewById(R.id.tv_billtotalamount);
        tv_transactioncharges = findViewById(R.id.tv_transactioncharges);
        tv_servicetax = findViewById(R.id.tv_servicetax);
        tv_netpayableamount = findViewById(R.id.tv_netpayableamount);
        paybillbtn = findViewById(R.id.paybillbtn);
    }

    @Override
    public void intializeEditableFields() {
        // The button only starts the balance check and confirmation. No request is sent until the
        // user confirms.
        paybillbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bill_pay();
            }
        });
    }


    @Override
    public String pageTitle() {
        // The title text is looked up through the same localization call used for the dialogs.
        return getAppropriateLangText("spdcl");
    }
}
