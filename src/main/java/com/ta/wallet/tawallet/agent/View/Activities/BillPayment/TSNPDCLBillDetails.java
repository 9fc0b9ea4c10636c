/*
 * Shows an NPDCL electricity bill passed in through Intent extras and pays it from the agent's
 * wallet. activityLoaded copies the extras into fields and views, writing into the views findViews
 * looked up, and works out the net payable sum once. The pay button calls bill_pay, which checks
 * that sum against the wallet balance and then confirms either through a TPIN dialog or a plain
 * yes/no dialog. Both confirmations end in npdclbillPayment, which builds an XML request from the
 * shared gv session values and these fields, sends it, and turns the JSON reply into a result or
 * error dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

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

public class TSNPDCLBillDetails extends BaseActivity  {

    CustomAppCompatButton paybillbtn;
    CustomTextView tv_address,tv_ero,tv_amount,tv_billdate,tv_duedate,tv_service_no,tv_name,tv_acdamountdue,tv_uniqueserviceno,tv_billtotalamount,tv_transactioncharges,tv_netpayableamount,tv_servicetax,tv_customerCatetogy,tv_circleCode,tv_eroName,tv_sectionCode,tv_sectionName,tv_areaCode,tv_billingAgencyCode,tv_currentMonthDemand,tv_arrearAmount,tv_paymentDone;
    String ukscnumber, transactioncharges,totalpaybleamout,serviceno, amountpayble , duedate , acdamount , arrearAmount, eroCode;
    String address, customername, customerCatetogy, circleCode, eroName, sectionCode, sectionName, areaCode, billingAgencyCode, currentMonthDemand, paymentDone, servicetax;

    AlertDialog.Builder alert;
    String totalamount , uniqueserviceno , billdate;

    /**
     * Sum of service tax, charges and bill total as a double; it is set in activityLoaded,
     * compared with the wallet balance in bill_pay, and stays 0.00 until activityLoaded has run.
     */
    double net_payable =0.00d;
    String billDate, billDueDate, billDisconnectionDate;
    @Override
    public int getView() {
        return R.layout.activity_tsnpdclbill_details;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("npdcl");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        tv_service_no = (CustomTextView) findViewById(R.id.tv_service_no);
        tv_uniqueserviceno = (CustomTextView) findViewById(R.id.tv_uniqueserviceno);
        tv_name = (CustomTextView) findViewById(R.id.tv_name);
        tv_customerCatetogy = (CustomTextView) findViewById(R.id.tv_customerCatetogy);
        tv_circleCode = (CustomTextView) findViewById(R.id.tv_circleCode);
        tv_eroName = (CustomTextView) findViewById(R.id.tv_eroName);
        tv_sectionCode = (CustomTextView) findViewById(R.id.tv_sectionCode);
        tv_sectionName = (CustomTextView) findViewById(R.id.tv_sectionName);
        tv_areaCode = (CustomTextView) findViewById(R.id.tv_areaCode);
        tv_billingAgencyCode = (CustomTextView) findViewById(R.id.tv_billingAgencyCode);
        tv_currentMonthDemand = (CustomTextView) findViewById(R.id.tv_currentMonthDemand);
        tv_arrearAmount = (CustomTextView) findViewById(R.id.tv_arrearAmount);
        tv_paymentDone = (CustomTextView) findViewById(R.id.tv_paymentDone);

        tv_address = (CustomTextView) findViewById(R.id.tv_address);
        tv_ero = (CustomTextView) findViewById(R.id.tv_ero);
        tv_billdate = (CustomTextView) findViewById(R.id.tv_billdate);
        tv_duedate = (CustomTextView) findViewById(R.id.tv_duedate);
        tv_amount = (CustomTextView) findViewById(R.id.tv_amount);
        tv_acdamountdue = (CustomTextView) findViewById(R.id.tv_acdamountdue);
        tv_billtotalamount = (CustomTextView) findViewById(R.id.tv_billtotalamount);
        tv_transactioncharges= (CustomTextView) findViewById(R.id.tv_transactioncharges);
        tv_servicetax = (CustomTextView) findViewById(R.id.tv_servicetax);
        tv_netpayableamount = (CustomTextView) findViewById(R.id.tv_netpayableamount);
        paybillbtn=(CustomAppCompatButton) findViewById(R.id.paybillbtn);
    }

    @Override
    public void activityLoaded() {
        Intent intent = getIntent();
        serviceno =  intent.getExtras().getString("scno");
        uniqueserviceno =  intent.getExtras().getString("uscno");
        customername = intent.getExtras().getString("name");
        customerCatetogy = intent.getExtras().getString("customerCatetogy");
        circleCode = intent.getExtras().getString("circleCode");
        eroCode = intent.getExtras().getString("eroCode");
        eroName = intent.getExtras().getString("eroName");
        sectionCode = intent.getExtras().getString("sectionCode");
        sectionName = intent.getExtras().getString("sectionName");
        areaCode = intent.getExtras().getString("areaCode");
        billingAgencyCode = intent.getExtras().getString("billingAgencyCode");
        billDate = intent.getExtras().getString("billDate");
        billDueDate = intent.getExtras().getString("billDueDate");
        billDisconnectionDate = intent.getExtras().getString("billDisconnectionDate");
        currentMonthDemand = intent.getExtras().getString("currentMonthDemand");
        arrearAmount = intent.getExtras().getString("arrearAmount");
        acdamount=intent.getExtras().getString("acdAmountDue");
        amountpayble =intent.getExtras().getString("AMOUNTPAYABLE");
        totalamount=intent.getExtras().getString("billTotalAmount");
        paymentDone = intent.getExtras().getString("paymentDone");
        transactioncharges=intent.getExtras().getString("Charges");
        servicetax =intent.getExtras().getString("Servicetax");
        // Charges, bill total and service tax are parsed and added, e.g. "5" + "1000" + "0.90" =
        // 1005.90, and formater turns the sum into the figure shown and later sent; parseDouble
        // throws on a missing or non-numeric extra and nothing here catches it.
        totalpaybleamout=formater.format(Double.parseDouble(transactioncharges)+ Double.parseDouble(totalamount)+ Double.parseDouble(servicetax));
        // The same three inputs kept as a double for the balance check, so the shown figure and
        // the checked figure agree.
        net_payable =Double.parseDouble(servicetax)+ Double.parseDouble(transactioncharges)+ Double.parseDouble(totalamount);
        tv_service_no.setText(serviceno);
        tv_uniqueserviceno.setText(uniqueserviceno);
        tv_name.setText(customername);
        tv_customerCatetogy.setText(customerCatetogy);
        tv_circleCode.setText(circleCode);
        tv_ero.setText(eroCode);
        tv_eroName.setText(eroName);
        tv_sectionCode.setText(sectionCode);
        tv_sectionName.setText(sectionName);
        tv_areaCode.setText(areaCode);
        tv_billingAgencyCode.setText(billingAgencyCode);
        tv_billdate.setText(billDate);
        tv_duedate.setText(billDueDate);
        tv_currentMonthDemand.setText(currentMonthDemand);
        tv_arrearAmount.setText(arrearAmount);
        tv_acdamountdue.setText(acdamount);
        tv_paymentDone.setText(paymentDone);
        tv_billtotalamount.setText(totalamount);
        tv_transactioncharges.setText(transactioncharges);
        tv_servicetax.setText(servicetax);
        tv_netpayableamount.setText(totalpaybleamout);
    }
    @Override
    public void intializeEditableFields() {
        paybillbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bill_pay();


            }
        });
    }
    /**
     * Checks the net payable against the wallet balance and opens the matching confirmation; the
     * payment request starts only from a dialog's confirm button.
     */
    public void bill_pay(){
        double total_net_apayable = net_payable;
        Double balance = 0.0;
        Double availBal = 0.0;
        try {
            // The TPIN threshold arrives as a string; an unparsable value falls back to 0, so with
            // both TPIN flags on, every positive amount asks for a TPIN.
            balance = Double.parseDouble(gv.getTpinThreshold());
        } catch (NumberFormatException nfe) {
            balance = 0.0;
        }
        availBal = gv.getBalance();


        // Equal amounts pass: paying 1000.00 from an available 1000.00 goes ahead.
        if (total_net_apayable<=availBal){
            android.app.Dialog alertDialog;
            final SweetAlertDialog alert;
            // TPIN is asked only when enabled and the amount exceeds the configured limit
            if (gv.getTpinRequiredFlag().equalsIgnoreCase("1") && gv.getTpinEnabledFlag().equalsIgnoreCase("true") && net_payable >balance){
                // The prompt shows the formatted net payable, the same string later sent as the
                // amount argument.
                final AlertDialog dialog = getTPINFromUser(this,getAppropriateLangText("MNPayConfirmation", ""+formater.format(total_net_apayable)));
                alertDialog = dialog;
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anything other than exactly four characters leaves the dialog open with
                        // an error on the field, and no request is sent.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }
                        dialog.dismiss();
                        String tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                        // Stored in gv before the request because npdclbillPayment reads the TPIN
                        // through gv.getTpin rather than from a parameter.
                        gv.setTpin(tpin);
                        npdclbillPayment(eroCode,transactioncharges,"",formater.format(total_net_apayable),serviceno,ukscnumber,acdamount,arrearAmount,"TSE","");

                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else{
                // Without the TPIN step a warning dialog asks yes or no; the request then carries
                // whatever TPIN gv last held.
                alert = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                alertDialog = alert;
                alert.setTitleText(getAppropriateLangText("areYouSure"));
                alert.setContentText(getAppropriateLangText("MNPayConfirmation", ""+formater.format(total_net_apayable)));
                alert.setCancelText(getAppropriateLangText("noCancel"));
                alert.setConfirmText(getAppropriateLangText("yesDoIt"));
                alert.showCancelButton(true);
                alert.setCancelClickListener(null);
                alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                npdclbillPayment(eroCode,transactioncharges,"",formater.format(total_net_apayable),serviceno,ukscnumber,acdamount,arrearAmount,"TSE","");

                            }
                        });

            }
            // Whichever dialog the branch built is shown through the shared Dialog reference, so
            // both paths share one show call.
            alertDialog.show();
        }else {
            // The shortfall is rounded up to a whole unit, e.g. 1050.40 payable against 1000.00
            // available gives ceil(50.40) = 51, which goes to the insufficient-balance popup with
            // the wallet id.
            int value = (int) Math.ceil(total_net_apayable-availBal);
            pop.showInsufficientBalance(this,getAppropriateLangText("oops")+"\n"+getAppropriateLangText("insufficientBalance"),gv.getWalletId(),value );
        }

    }
    /**
     * Builds a TSNPDCLPayBill XML request whose ERO, SCNO, ARREARS and ACDAMT come from the
     * arguments and whose machine, mobile, session and TPIN values come from gv, then sends it and
     * handles the JSON reply.
     */
    public void npdclbillPayment(String eroCode, String charges, String custMobileNo, final String amount, String sCNo, String uSCNo, String acd, String arrears, String spname, String dueDate) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "TSNPDCLPayBill");

        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element session_id = doc.createElement("Session_Id");
        session_id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        Element order_id = doc.createElement("Order_Id");
        order_id.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(order_id);

        Element eroCodes = doc.createElement("ERO");
        eroCodes.appendChild(doc.createTextNode(eroCode));
        TA.appendChild(eroCodes);

        Element sCNOs = doc.createElement("SCNO");
        sCNOs.appendChild(doc.createTextNode(sCNo));
        TA.appendChild(sCNOs);

        Element amounts = doc.createElement("Amount");
        // The amount sent is totalpaybleamout, the formatted sum worked out in activityLoaded.
        amounts.appendChild(doc.createTextNode(totalpaybleamout));
        TA.appendChild(amounts);

        Element arrearss = doc.createElement("ARREARS");
        arrearss.appendChild(doc.createTextNode(arrears));
        TA.appendChild(arrearss);

        Element acds = doc.createElement("ACDAMT");
        acds.appendChild(doc.createTextNode(acd));
        TA.appendChild(acds);


        Element tpin = doc.createElement("TPIN");
        tpin.appendChild(doc.createTextNode(gv.getTpin()));
        TA.appendChild(tpin);

        Element ServiceProvider = doc.createElement("Serviceprovider");
        ServiceProvider.appendChild(doc.createTextNode("TNE"));
        TA.appendChild(ServiceProvider);

        // The serialised XML and its final form both go to ApiRequest; the callback below runs
        // with the reply.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String urlName, int responseCode) {
                try {
                    String receiptId = "";
                    String txnId = "";
                    // The response must be JSON with a "Message" key. A missing key or bad JSON
                    // drops to the outer catch, which prints the stack trace and shows an error
                    // dialog.
                    JSONObject obj = new JSONObject(response);
                    String message = obj.getString("Message");



                    // A urlName of exactly four characters is taken as success: the wallet balance
                    // is refreshed and the result dialog shown. Any other length shows the reply's
                    // Message as an error.
                    if (urlName.length() == 4 ) {

                            callBalanceEnquiry(TSNPDCLBillDetails.this);
                        try {
                            // E.g. receiptNo R1 and transactionID T1 give "Receipt No. : R1" above
                            // "Transaction ID : T1"; if transactionID is missing, the receipt line
                            // still shows and the second line is empty.
                            JSONObject ipObj = obj.getJSONObject("InsertPayresponse");
                            receiptId = "Receipt No. : " + ipObj.getString("receiptNo");
                            txnId = "Transaction ID : " + ipObj.getString("transactionID");
                            ipObj.getString("statusSummary");
                        } catch (Exception e) {
                            // receipt details are optional; show whatever was read
                        }

                        pop.showResultDialog(TSNPDCLBillDetails.this, message, receiptId + "\n" + "" + txnId, false);


                    } else {

                        pop.showErrorDialog(TSNPDCLBillDetails.this, obj.getString("Message"));



                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(TSNPDCLBillDetails.this, getAppropriateLangText("oops"));
                }
            }
        });
    }



}
