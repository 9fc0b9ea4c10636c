/*
 * Shows a TSNPDCL electricity bill passed in from an earlier screen and lets an agent pay it from
 * the wallet balance. activityLoaded reads the bill values from the Intent extras, adds the bill
 * total, charges and tax into the net payable, and writes everything to the views that findViews
 * bound. The pay button leads to bill_pay, which checks the balance and asks for a plain
 * confirmation or a four-digit TPIN, then calls npdclbillPayment to build and send an XML request.
 * A reply with receipt details opens alertForPrint, whose confirm path prints the text from
 * electricityPrintData through PrintData. The bill strings, totalpaybleamout and net_payable are
 * shared state set once in activityLoaded and read by every later step, and the views must be
 * bound before activityLoaded writes to them.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.Usb_Printer;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen hooks from BaseActivity (getView, findViews, intializeEditableFields, activityLoaded,
 * pageTitle) are overridden here; the payment methods read the fields that activityLoaded fills.
 */
public class AgentTSNPDCLBillDetails extends BaseActivity {

    /**
     * Bill detail views bound in findViews; activityLoaded fills most of them with ZeroIfEmpty
     * output.
     */
    CustomTextView tv_service_no, tv_uniqueserviceno,tv_name, tv_address,
            tv_ero, tv_billdate, tv_duedate, tv_amount, tv_acdamountdue
            , tv_billtotalamount, tv_transactioncharges, tv_servicetax, tv_netpayableamount;
    CustomTextView tv_customerCatetogy, tv_circleCode, tv_eroName, tv_sectionCode,
            tv_sectionName, tv_areaCode, tv_billingAgencyCode, tv_currentMonthDemand, tv_arrearAmount, tv_paymentDone;

    CustomAppCompatButton paybillbtn;

    /**
     * Raw bill strings exactly as received in the Intent extras; amounts stay strings so they can
     * be shown and printed unchanged.
     */
    String serviceno, customername, uniqueserviceno,totalamount, ukscnumber,
           transactioncharges, acdamount, arrearAmount, totalpaybleamout, servicetax
            , amountpayble, duedate, billdate, address;
    String customerCatetogy, circleCode, eroCode, eroName, sectionCode,
            sectionName, areaCode, billingAgencyCode, billDate, billDueDate,
            billDisconnectionDate, currentMonthDemand, paymentDone;

    AlertDialog.Builder alert;
    /**
     * Sum of service tax, transaction charges and bill total, set in activityLoaded; it drives the
     * balance check, the TPIN threshold, the displayed net amount and hiding the pay button when
     * it is zero.
     */
    double net_payable = 0;


    /**
     * Maps an empty string or the text "null" in any letter case to "NA"; for example "NULL" gives
     * "NA" and "120.50" is returned unchanged. A null argument throws NullPointerException at
     * length(), so callers must pass a real string.
     */
    public static String ZeroIfEmpty(String str) {
        if (str.length() == 0 || str.equalsIgnoreCase("null")) {
            return "NA";
        }
        return str;

    }


    /**
     * The static content is assigned before connectPrinter_new is called, so that call works with
     * the newly built text.
     */
    @Override
    public void PrintData(String PrintData) {
        Usb_Printer.content = PrintData;
        Usb_Printer.getinstance(AgentTSNPDCLBillDetails.this).connectPrinter_new();
    }

    /**
     * Copies the bill values from the extras, derives the totals, fills the views and decides
     * whether the pay button stays visible.
     */
    @Override
    public void activityLoaded() {
        Intent intent = getIntent();

        // Each key is read with getExtras().getString, so an Intent with no extras throws here and
        // a missing key leaves its field null.
        serviceno = intent.getExtras().getString("scno");
        uniqueserviceno = intent.getExtras().getString("uscno");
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
        acdamount = intent.getExtras().getString("acdAmountDue");
        amountpayble = intent.getExtras().getString("AMOUNTPAYABLE");
        totalamount = intent.getExtras().getString("billTotalAmount");
        paymentDone = intent.getExtras().getString("paymentDone");


        transactioncharges = intent.getExtras().getString("Charges");
        servicetax = intent.getExtras().getString("Servicetax");
        // Charges, billTotalAmount and Servicetax must parse as numbers; a null extra throws
        // NullPointerException and text such as "abc" throws NumberFormatException, ending the
        // method before any view is filled. Example: total "1200.00", charges "10" and tax "1.80"
        // sum to 1211.8, which formater turns into the string later sent as the request Amount.
        totalpaybleamout = formater.format(Double.parseDouble(transactioncharges) + Double.parseDouble(totalamount) + Double.parseDouble(servicetax));

        // The same three values summed again as a double, kept numeric for comparisons in
        // bill_pay.
        net_payable = Double.parseDouble(servicetax) + Double.parseDouble(transactioncharges) + Double.parseDouble(totalamount);

        tv_service_no.setText(ZeroIfEmpty(serviceno));
        tv_uniqueserviceno.setText(ZeroIfEmpty(uniqueserviceno));
        tv_name.setText(ZeroIfEmpty(customername));
        tv_customerCatetogy.setText(ZeroIfEmpty(customerCatetogy));
        tv_circleCode.setText(ZeroIfEmpty(circleCode));
        tv_ero.setText(ZeroIfEmpty(eroCode));
        tv_eroName.setText(ZeroIfEmpty(eroName));
        tv_sectionCode.setText(ZeroIfEmpty(sectionCode));
        tv_sectionName.setText(ZeroIfEmpty(sectionName));
        tv_areaCode.setText(ZeroIfEmpty(areaCode));
        tv_billingAgencyCode.setText(ZeroIfEmpty(billingAgencyCode));
        tv_billdate.setText(ZeroIfEmpty(billDate));
        tv_duedate.setText(ZeroIfEmpty(billDueDate));
        tv_currentMonthDemand.setText(ZeroIfEmpty(currentMonthDemand));
        tv_arrearAmount.setText(ZeroIfEmpty(arrearAmount));
        tv_acdamountdue.setText(ZeroIfEmpty(acdamount));
        tv_paymentDone.setText(ZeroIfEmpty(paymentDone));
        tv_billtotalamount.setText(ZeroIfEmpty(totalamount));
        tv_transactioncharges.setText(ZeroIfEmpty(transactioncharges));
        tv_servicetax.setText(ZeroIfEmpty(servicetax));
        // The net amount is formatted first, so the view shows formater output for the computed
        // sum rather than any raw extra.
        tv_netpayableamount.setText(ZeroIfEmpty(formater.format(net_payable)));


        // Exact zero comparison: when all three parsed values are zero, for example "0", "0.00"
        // and "0", there is nothing to pay and the button is removed from the layout.
        if (net_payable == 0) {
            paybillbtn.setVisibility(View.GONE);

        }


        // Sends empty content through PrintData; any exception from the printer path is logged so
        // the bill screen still finishes loading.
        try {
            PrintData("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers to print the receipt after a payment reply; the receipt and transaction lines go into
     * the content text and the caller's message goes into the title. Both buttons end by closing
     * the activity, so the screen never returns to the unpaid bill.
     */
    public void alertForPrint(final String balance, final String messege, final String statementinfo) {

        final SweetAlertDialog alert = new SweetAlertDialog(AgentTSNPDCLBillDetails.this, SweetAlertDialog.WARNING_TYPE);
        alert.setTitleText(statementinfo + "\n" + getAppropriateLangText("printBillinfo"));
        alert.setContentText(balance + "\n" + messege);
        alert.setCancelText(getAppropriateLangText("noCancel"));
        alert.setConfirmText(getAppropriateLangText("yesDoIt"));
        alert.showCancelButton(true);
        alert.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                finish();
            }
        });
        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sweetAlertDialog) {

                sweetAlertDialog.dismiss();
                // The receipt is built from the current field values plus the two reply lines, and
                // printing starts before finish() closes the screen.
                PrintData(electricityPrintData(statementinfo, balance, messege));
                finish();
            }
        });

        alert.show();


    }

    /**
     * Pays only when net_payable is at most the value from gv.getBalance(), so an equal balance is
     * enough. A TPIN dialog is used when the TPIN status is "1", TPIN is enabled and the amount is
     * above the limit; otherwise a plain confirmation is shown. Example: limit "500" and amount
     * 1211.8 ask for a TPIN, while an amount of 300 only asks for confirmation.
     */
    public void bill_pay() {

        double total_amount = net_payable;
        Double x = 0.0;
        try {
            // A limit that is not a number leaves the threshold at 0, so with TPIN switched on any
            // positive amount needs a TPIN.
            x = Double.parseDouble(gv.getTpinLimit());
        } catch (NumberFormatException e) {
            // no valid limit configured, keep 0
        }

        double bal = gv.getBalance();
        if (total_amount <= bal) {
            // Both branches assign mm, so the single show call after them always has a dialog to
            // display.
            android.app.Dialog mm = null;
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && net_payable > x) {

                final AlertDialog tpinDialog = getTPINFromUser(AgentTSNPDCLBillDetails.this,
                        getAppropriateLangText("MNPayConfirmation", "" + formater.format(total_amount)));

                mm = tpinDialog;
                // The entered TPIN must be exactly four characters; a shorter or longer entry sets
                // an error on the field and keeps the dialog open.
                btn_tpin_utility_confirm_button.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {
                                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                    et_tpin_utility_confirmTpin.requestFocus();
                                } else {
                                    tpinDialog.dismiss();
                                    String tpin = pop.getText(et_tpin_utility_confirmTpin);
                                    // The TPIN is stored before the request is built, because
                                    // npdclbillPayment reads it back through gv.getTpin() for the
                                    // TPIN element.
                                    gv.setTpin(tpin);

                                    // The empty string fills the cdamount parameter and the last
                                    // parameter; the service provider argument is "TSE".
                                    npdclbillPayment(eroCode, transactioncharges, "", formater.format(total_amount), serviceno, ukscnumber, acdamount, arrearAmount, "TSE", "");

                                }
                            }
                        });

                btn_tpin_utility_cancel_button.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tpinDialog.dismiss();

                            }
                        }
                );
            } else {
                final SweetAlertDialog alert = new SweetAlertDialog(AgentTSNPDCLBillDetails.this, SweetAlertDialog.WARNING_TYPE);
                mm = alert;
                alert.setTitleText(getAppropriateLangText("areYouSure"));
                alert.setContentText(getAppropriateLangText("MNPayConfirmation", "" + formater.format(total_amount)));
                alert.setCancelText(getAppropriateLangText("noCancel"));
                alert.setConfirmText(getAppropriateLangText("yesDoIt"));
                alert.showCancelButton(true);
                alert.setCancelClickListener(null);
                alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {

                        sweetAlertDialog.dismiss();

                        // Same request as the TPIN path; the TPIN element then carries whatever
                        // value gv.getTpin() already holds.
                        npdclbillPayment(eroCode, transactioncharges, "", formater.format(total_amount), serviceno, ukscnumber, acdamount, arrearAmount, "TSE", "");
                    }
                });
            }
            mm.show();
        } else {
            // The shortfall is rounded up to a whole number, so a total of 1211.8 against a
            // balance of 1000 reports 212.
            int shortfall = (int) Math.ceil(total_amount - bal);
            pop.showInsufficientBalance(AgentTSNPDCLBillDetails.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getWalletId(), shortfall);
        }
    }


    /**
     * Builds the plain-text receipt in a fixed order: header, agent name and mobile, the bill
     * fields, the amounts, then the transaction and receipt lines and a footer. Each bill value
     * passes through ZeroIfEmpty, so empty or "null" values print as "NA".
     */
    public String electricityPrintData(String statementinfo, String balance, String messege) {

        String agentName1 = gv.getAgentName() + "\n";
        String agentMobile1 = gv.getMobileNumber() + "\n";

        String serviceno1 = "Service No: " + ZeroIfEmpty(serviceno) + "\n";
        String uniqueserviceno1 = "Unique Service No: " + ZeroIfEmpty(uniqueserviceno) + "\n";
        String customername1 = "Name: " + ZeroIfEmpty(customername) + "\n";
        String customerCatetogy1 = "Customer Category: " + ZeroIfEmpty(customerCatetogy) + "\n";

        String circleCode1 = "Circle Code: " + ZeroIfEmpty(circleCode) + "\n";
        String eroCode1 = "ERO Code: " + ZeroIfEmpty(eroCode) + "\n";
        String eroName1 = "ERO Name: " + ZeroIfEmpty(eroName) + "\n";
        String sectionCode1 = "Section Code: " + ZeroIfEmpty(sectionCode) + "\n";
        String sectionName1 = "Section Name: " + ZeroIfEmpty(sectionName) + "\n";
        String areaCode1 = "Area Code: " + ZeroIfEmpty(areaCode) + "\n";
        String billingAgencyCode1 = "Billing Agency Code: " + ZeroIfEmpty(billingAgencyCode) + "\n";
        String billdate1 = "Bill Date: " + ZeroIfEmpty(billDate) + "\n";
        String duedate1 = "Due Date: " + ZeroIfEmpty(billDueDate) + "\n";


        // Amount lines are prefixed with the rupee sign (U+20B9) and keep the raw extra strings,
        // so their decimals print exactly as received.
        String currentMonthDemand1 = "Current Month Demand: \u20b9" + ZeroIfEmpty(currentMonthDemand) + "\n";
        String arrearAmount1 = "Arrear Amount: \u20b9" + ZeroIfEmpty(arrearAmount) + "\n";
        String acdamountdue1 = "ACD Amount Due: \u20b9" + ZeroIfEmpty(acdamount) + "\n";
        String billtotalamount1 = "Bill Total Amount: \u20b9" + ZeroIfEmpty(totalamount) + "\n";

        String transactioncharges1 = "Transaction Charges: \u20b9" + ZeroIfEmpty(transactioncharges) + "\n";
        String servicetax1 = "Service Tax: \u20b9" + ZeroIfEmpty(servicetax) + "\n";
        // Net amount uses the same formater output as the on-screen net payable view.
        String netpayableamount1 = "Net Amount Paid: \u20b9" + ZeroIfEmpty(formater.format(net_payable)) + "\n";


        // messege holds the "Transaction ID" line and balance the "Receipt No." line, so the
        // transaction ID prints before the receipt number.
        String txid = messege + "\n";
        String rid = balance + "\n";



        // The fixed header and footer wrap the fields, and the trailing newlines end the text with
        // blank lines.
        String Text = "      Telangana Wallet\nTSNPDCL Bill Payment Receipt\nT Wallet Agent Name\n"
                + agentName1
                + "T Wallet Agent Mobile No\n"
                + agentMobile1
                + "    *********************\n"
                + serviceno1
                + uniqueserviceno1
                + customername1
                + customerCatetogy1
                +circleCode1
                +eroCode1
                +eroName1
                +sectionCode1
                +sectionName1
                +areaCode1
                +billingAgencyCode1
                +billdate1
                +duedate1
                +currentMonthDemand1
                +arrearAmount1
                +acdamountdue1
                +billtotalamount1
                +transactioncharges1
                +servicetax1
                + netpayableamount1
                +txid
                +rid
                + "    *********************\n        Co-branded By\nSample Payments Co.\nCustomer Care Number\n18000000000/0000/+910000000000\nEmail:support@wallet.example\n\n\n\n\n";
        return Text;
    }


    /**
     * Each cast must match the widget type in the layout returned by getView, or findViewById
     * results fail at the cast.
     */
    @Override
    public void findViews() {
        tv_service_no = (CustomTextView) findViewById(R.id.tv_service_no);
        tv_uniqueserviceno= (CustomTextView) findViewById(R.id.tv_uniqueserviceno);
        tv_name = (CustomTextView) findViewById(R.id.tv_name);
        tv_customerCatetogy= (CustomTextView) findViewById(R.id.tv_customerCatetogy);
        tv_circleCode= (CustomTextView) findViewById(R.id.tv_circleCode);
        tv_eroName= (CustomTextView) findViewById(R.id.tv_eroName);
        tv_sectionCode= (CustomTextView) findViewById(R.id.tv_sectionCode);
        tv_sectionName= (CustomTextView) findViewById(R.id.tv_sectionName);
        tv_areaCode= (CustomTextView) findViewById(R.id.tv_areaCode);
        tv_billingAgencyCode= (CustomTextView) findViewById(R.id.tv_billingAgencyCode);
        tv_currentMonthDemand= (CustomTextView) findViewById(R.id.tv_currentMonthDemand);
        tv_arrearAmount= (CustomTextView) findViewById(R.id.tv_arrearAmount);
        tv_paymentDone= (CustomTextView) findViewById(R.id.tv_paymentDone);
        tv_address =
                (CustomTextView) findViewById(R.id.tv_address);
        tv_ero = (CustomTextView) findViewById(R.id.tv_ero);
        tv_billdate = (CustomTextView) findViewById(R.id.tv_billdate);
        tv_duedate = (CustomTextView) findViewById(R.id.tv_duedate);
        tv_amount = (CustomTextView) findViewById(R.id.tv_amount);
        tv_acdamountdue = (CustomTextView) findViewById(R.id.tv_acdamountdue);
        tv_billtotalamount = (CustomTextView) findViewById(R.id.tv_billtotalamount);
        tv_transactioncharges = (CustomTextView) findViewById(R.id.tv_transactioncharges);
        tv_servicetax = (CustomTextView) findViewById(R.id.tv_servicetax);
        tv_netpayableamount = (CustomTextView) findViewById(R.id.tv_netpayableamount);
        paybillbtn = (CustomAppCompatButton)
                findViewById(R.id.paybillbtn);

    }

    @Override
    public int getView() {
        // Layout whose ids findViews looks up.
        return R.layout.activity_agent_t_s_n_p_d_c_l_bill_details;
    }

    @Override
    public void intializeEditableFields() {
        // Every tap runs bill_pay again, which rechecks the balance and shows a new dialog.
        paybillbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bill_pay();
            }
        });

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // The title text is looked up by the "tsnpdcl" key, so it follows the app's language
        // selection.
        return getAppropriateLangText("tsnpdcl");
    }

    /**
     * Builds the TSNPDCL_Epos_PayBill request by appending child elements to TA in a fixed order,
     * serialises it, and sends it through ApiRequest with a callback that handles the reply. Only
     * the ero, scno, acdAmountValue and arrearValue arguments reach the XML.
     */
    public void npdclbillPayment(String ero, String cCharges, String cdamount, final String amount, String scno, String unicno
            , String acdAmountValue, String arrearValue, String serviceprovider, String commAmount) {


        Document requestXML = getFullyFormedDoc();

        TA.setAttribute("type", "TSNPDCL_Epos_PayBill");
        Element deviceID = requestXML.createElement("Machine_Id");
        deviceID.appendChild(requestXML.createTextNode(gv.getMachineId()));
        TA.appendChild(deviceID);
        Element mn = requestXML.createElement("Mobile_num");
        mn.appendChild(requestXML.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mn);
        Element sessionId = requestXML.createElement("Session_Id");
        sessionId.appendChild(requestXML.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element OrderId = requestXML.createElement("Order_Id");
        // A new order id is taken from pop.getOrderId for each request built.
        OrderId.appendChild(requestXML.createTextNode(pop.getOrderId(this)));
        TA.appendChild(OrderId);

        Element ERO_Code = requestXML.createElement("ERO");
        ERO_Code.appendChild(requestXML.createTextNode(ero));
        TA.appendChild(ERO_Code);

        Element SCNO = requestXML.createElement("SCNO");
        SCNO.appendChild(requestXML.createTextNode(scno));
        TA.appendChild(SCNO);

        Element paidamnt = requestXML.createElement("Amount");
        // Amount comes from totalpaybleamout as set in activityLoaded, which is the same sum
        // bill_pay formats for the confirmation text.
        paidamnt.appendChild(requestXML.createTextNode(totalpaybleamout));
        TA.appendChild(paidamnt);

        Element arreareArrear = requestXML.createElement("ARREARS");
        arreareArrear.appendChild(requestXML.createTextNode(arrearValue));
        TA.appendChild(arreareArrear);
        Element arrearacd = requestXML.createElement("ACDAMT");
        arrearacd.appendChild(requestXML.createTextNode(acdAmountValue));
        TA.appendChild(arrearacd);
        Element tpin = requestXML.createElement("TPIN");
        // The value stored by the TPIN dialog in bill_pay, or the previously held one when no TPIN
        // was asked for.
        tpin.appendChild(requestXML.createTextNode(gv.getTpin()));
        TA.appendChild(tpin);
        Element spro = requestXML.createElement("Serviceprovider");
        // The service provider element is always written as the literal "TNE".
        spro.appendChild(requestXML.createTextNode("TNE"));
        TA.appendChild(spro);

        // The serialised request sr and the value formFinalRequest derives from it are both handed
        // to ApiRequest.
        String sr = formNormalRequest(requestXML);
        String verificationhash = formFinalRequest(sr);

        new ApiRequest(verificationhash, sr, this)
                .setCallback(new ResponseCallback() {

                    @Override
                    public void processFinalResponse(String data, final String tpin, int b) {


                        try {

                            String msg = "";
                            JSONObject obj = new JSONObject(data);
                            msg = obj.getString("Message");
                            if (tpin.length() != 4) {
                                pop.showAlert(AgentTSNPDCLBillDetails.this, obj.getString("Message"));
                                return;
                            } else {
                                callBalanceEnquiry(AgentTSNPDCLBillDetails.this);
                            }
                            try {

                                // If InsertPayresponse or any of its three fields is absent, no
                                // print prompt appears and the server message is shown instead.
                                JSONObject ipay = obj.getJSONObject("InsertPayresponse");
                                // All three fields must exist inside InsertPayresponse; getString
                                // throws on a missing key, which sends control to the catch below.
                                String balance = "Receipt No. : " + ipay.getString("receiptNo");
                                String messege = "Transaction ID : " + ipay.getString("transactionID");
                                String statementinfo = ipay.getString("statusSummary");
                                // The server Message becomes the print dialog title; statusSummary
                                // is read but not passed on.
                                alertForPrint(balance, messege, msg);
                            } catch (Exception ae) {
                                ae.printStackTrace();
                                pop.showAlert(AgentTSNPDCLBillDetails.this, msg);
                            }


                        } catch (Exception e) {

                            // Failures from JSON parsing or from the handling above are only
                            // logged, so the screen stays open with no dialog.
                            e.printStackTrace();
                        }


                    }
                });


    }


}
