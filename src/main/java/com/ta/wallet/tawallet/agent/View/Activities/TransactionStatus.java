/*
 * Shows one transaction's details and lets the user print a receipt, report an issue or report
 * fraud. findViews binds the widgets, intializeEditableFields sets the localized labels, and
 * activityLoaded copies the transaction values from gv into the views, colours the status and
 * wires the three buttons. The print button builds its receipt text from what the views currently
 * show rather than reading gv again. transOrderId and transDateTime are kept in fields because the
 * fraud button reads them after activityLoaded has returned.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class TransactionStatus extends BaseActivity {

    private CardView cvWalletStatement;
    private CustomTextView tvTrxnStatus;
    private View viewrecyclerview;

    private CustomTextView tvTransOrderId;
    private CustomTextView tvTransOrderIdText;
    private CustomTextView tvTransdescription;
    private CustomTextView tvTransdescriptionText;
    private CustomTextView tvTransDateTime;
    private CustomTextView tvTransDateTimeText;
    private CustomTextView tvTransType;
    private CustomTextView tvTransTypeText;
    private CustomTextView tvTransAmount;
    private CustomTextView tvTransAmountText;
    private CustomTextView tv_transNarration;
    private CustomTextView tv_transNarrationText;

    private CustomAppCompatButton acbBtnPrintReceipt;
    private CustomAppCompatButton acbBtnReportIssue;
    private CustomAppCompatButton acbBtnReportFraud;
    /**
     * printAgentDetails and printPoweredBy stay empty strings until activityLoaded fills them, and
     * printMessage holds the most recently built receipt.
     */
    String printMessage = "";
    String printAgentDetails = "";
    String printPoweredBy = "";
    String transDateTime = "";
    String transOrderId  = "";


    /**
     * Returns a copy of str with the char at position replaced by ch. position must be within
     * 0..length-1 or the array write throws; for example, (2, 'X', "ab-cd") gives "abXcd".
     */
    public static String changeCharInPosition(int position, char ch, String str) {
        char[] charArray = str.toCharArray();
        charArray[position] = ch;
        return new String(charArray);
    }

    /**
     * Commas in the description become line breaks. If the description holds two or more hyphens,
     * the last one also becomes a line break; a single hyphen is left alone. Example: "Bill - 42 -
     * Paid" becomes "Bill - 42 " and " Paid" on two lines.
     */
    public void acbBtnPrintReceiptAction(View view) {
        String deatilstext = tvTransdescriptionText.getText().toString().replaceAll(",", "\n").trim();
        if (deatilstext.contains("-")) {
            if (deatilstext.lastIndexOf("-") != deatilstext.indexOf("-")) {
                deatilstext = changeCharInPosition(deatilstext.lastIndexOf("-"), '\n', deatilstext);
            }
        }

        // A description that contains this marker, compared in lower case, gets a receipt without
        // the agent name and mobile header. Every other description starts with printAgentDetails.
        // Both forms share the transaction lines and end with printPoweredBy.
        if (deatilstext.toLowerCase().contains("tsspdcl")) {
            printMessage = "Transaction Details\n" +
                    "..............................................................." +
                    "\nTransaction ID : " + tvTransOrderIdText.getText().toString() +
                    "\nDate : " + tvTransDateTimeText.getText().toString() +
                    "\nTransaction Description : \n" + deatilstext +
                    "\nAmount(Incl. of Charges & ST) : " + tvTransAmountText.getText().toString() + "\n" +
                    "...............................................................\n" + printPoweredBy;
        } else {
            printMessage = printAgentDetails +
                    "\nTransaction Details\n" + "..............................................................." +
                    "\nTransaction ID : " + tvTransOrderIdText.getText().toString() +
                    "\nDate : " + tvTransDateTimeText.getText().toString() +
                    "\nTransaction Description : \n" + deatilstext +
                    "\nAmount(Incl. of Charges & ST) : " + tvTransAmountText.getText().toString() + "\n" +
                    "...............................................................\n" + printPoweredBy;
        }

        gv.setPrintMessage(printMessage);
        pop.startPrinting(TransactionStatus.this);
    }

    @Override
    public void activityLoaded() {

        // The receipt header and footer are set here. The print button only gets its listener at
        // the end of this method, so no receipt can be built before they exist.
        printAgentDetails = "Agent Name : " + gv.getAgentName()
                + "\nAgent Mobile Number : " + gv.getAgentMobileNumber();
        printPoweredBy = "Sample Wallet Services Pvt. Ltd.\n" +
                "Customer Care Number:5550100200\n" +
                "Email:care@wallet.example";

        // A flag of "1", in any case, hides the print button; its click listener is still attached
        // below.
        if (gv.getPrintReceiptDisabled().equalsIgnoreCase("1")) {
            acbBtnPrintReceipt.setVisibility(View.GONE);
        }
        // Kept in fields because the fraud button's listener reads them only when it is clicked.
        transOrderId = gv.getTransOrderId();
        transDateTime = gv.getTransDateTime();
        tvTransOrderIdText.setText(transOrderId);
        tvTransDateTimeText.setText(transDateTime);
        tvTransTypeText.setText(gv.getTransType());
        tvTrxnStatus.setText(gv.getTransStatus());
        tvTransdescriptionText.setText(gv.getTransDescription());
        // If the amount parses as a double it is reformatted with formater. Any failure, such as
        // non-numeric text, keeps the raw string. Either way it is shown after the rupee sign.
        String transamount=gv.getTransAmount();
        try{
            Double transamt=Double.parseDouble(transamount);
            transamount=formater.format(transamt);
        }catch (Exception e){
        }
        tvTransAmountText.setText("\u20b9"+transamount);

        // The narration row appears whenever the narration has any non-blank text, since text
        // containing "http" is never blank. The label is set to "Narration" only when there is no
        // "http" in the text; otherwise it keeps whatever text it already had. Linkify then turns
        // web URLs in the narration into tappable links.
        if (gv.getTransNarration().contains("http") || gv.getTransNarration().trim().length() != 0) {
            if (!gv.getTransNarration().contains("http")) {
                tv_transNarration.setText("Narration");
            }
            tv_transNarrationText.setText(gv.getTransNarration());
            tv_transNarration.setVisibility(View.VISIBLE);
            tv_transNarrationText.setVisibility(View.VISIBLE);
            Linkify.addLinks(tv_transNarrationText, Linkify.WEB_URLS);
        }

        // Status colour, compared without case: PROCESSED or PENDING give orange (255,153,0),
        // FAILURE or FAILED give red, and any other value, including an empty one, gives green.
        if (gv.getTransStatus().equalsIgnoreCase("PROCESSED") || gv.getTransStatus().equalsIgnoreCase("PENDING")) {
            tvTrxnStatus.setBackgroundColor(Color.rgb(255, 153, 0));

        } else if (gv.getTransStatus().equalsIgnoreCase("FAILURE") || gv.getTransStatus().equalsIgnoreCase("FAILED")) {
            tvTrxnStatus.setBackgroundColor(Color.RED);
        } else {
            tvTrxnStatus.setBackgroundColor(Color.GREEN);
        }

            acbBtnPrintReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acbBtnPrintReceiptAction(v);

                }
            });
            acbBtnReportIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent reportIssueActivity = new Intent(TransactionStatus.this, ReportAnIssue.class);
                    startActivity(reportIssueActivity);
                }
            });
            acbBtnReportFraud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent reportFraudActivity = new Intent(TransactionStatus.this, ReportFraud.class);
                    // The stored date is converted from dd-MM-yyyy HH:mm:ss to yyyy-MM-dd HH:mm:ss
                    // before it is passed as trxnDate, so transDateTime is expected in the first
                    // pattern.
                    reportFraudActivity.putExtra("trxnDate", pop.reformatDate(transDateTime, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
                    reportFraudActivity.putExtra("trxnOrderId", transOrderId);
                    startActivity(reportFraudActivity);
                }
            });

    }

    @Override
    public void findViews() {
        // Binds every widget field. activityLoaded and intializeEditableFields dereference these,
        // so the fields are null until this has run.
        cvWalletStatement = (CardView) findViewById(R.id.cvWalletStatement);
        tvTrxnStatus = (CustomTextView) findViewById(R.id.tvTrxnStatus);
        viewrecyclerview = findViewById(R.id.viewrecyclerview);

        tvTransOrderId = (CustomTextView) findViewById(R.id.tv_transOrderId);
        tvTransOrderIdText = (CustomTextView) findViewById(R.id.tv_transOrderIdText);
        tvTransdescription = (CustomTextView) findViewById(R.id.tv_transdescription);
        tvTransdescriptionText = (CustomTextView) findViewById(R.id.tv_transdescriptionText);
        tvTransDateTime = (CustomTextView) findViewById(R.id.tv_transDateTime);
        tvTransDateTimeText = (CustomTextView) findViewById(R.id.tv_transDateTimeText);
        tvTransType = (CustomTextView) findViewById(R.id.tv_transType);
        tvTransTypeText = (CustomTextView) findViewById(R.id.tv_transTypeText);
        tvTransAmount = (CustomTextView) findViewById(R.id.tv_transAmount);
        tvTransAmountText = (CustomTextView) findViewById(R.id.tv_transAmountText);

        acbBtnPrintReceipt = (CustomAppCompatButton) findViewById(R.id.acbBtnPrintReceipt);
        acbBtnReportIssue = (CustomAppCompatButton) findViewById(R.id.acbBtnReportIssue);
        acbBtnReportFraud = (CustomAppCompatButton) findViewById(R.id.acbBtnReportFraud);
        tv_transNarration = (CustomTextView) findViewById(R.id.tv_transNarration);
        tv_transNarrationText = (CustomTextView) findViewById(R.id.tv_transNarrationText);
    }

    @Override
    public int getView() {
        return R.layout.cardview_transstatus;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("transactionStatus");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

        // Labels are looked up by key through getAppropriateLangText. The narration text view gets
        // the fundTransfer text here as a default, and activityLoaded writes the real narration
        // into the same view when one exists, so whichever call runs later decides what shows.
        tvTransOrderId.setText(getAppropriateLangText("orderId"));
        tvTransdescription.setText(getAppropriateLangText("description"));
        tvTransDateTime.setText(getAppropriateLangText("time_of_transaction"));
        tvTransType.setText(getAppropriateLangText("transaction_type"));
        tvTransAmount.setText(getAppropriateLangText("amount"));
        tv_transNarrationText.setText(getAppropriateLangText("fundTransfer"));
        acbBtnReportIssue.setText(getAppropriateLangText("reportIssue"));
        acbBtnReportFraud.setText(getAppropriateLangText("reportFraud"));
        acbBtnPrintReceipt.setText(getAppropriateLangText("print_receipt"));
    }


}
