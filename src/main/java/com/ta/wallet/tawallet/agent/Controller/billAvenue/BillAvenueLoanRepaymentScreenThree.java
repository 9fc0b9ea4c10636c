/*
 * Shows a loan-repayment bill passed in through the intent, lets the agent keep the due amount or
 * pick one of the biller's amount options, then confirms and submits a wallet payment as an XML
 * request. activityLoaded first runs displayBillDetails, which fills the detail rows, sets the
 * amount box and fills the spinner, and then wires the proceed button. A click goes to
 * confirmPayment, which weighs payableAmount against the wallet balance and the TPIN rules. It
 * then calls submitPayment, which builds and sends the request. On a successful response,
 * sendReceipt builds a delimited receipt, Base64-encodes it and passes it on to be emailed. The
 * intent fields, billResponse and payableAmount are shared state across these steps.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

public class BillAvenueLoanRepaymentScreenThree extends BaseActivity {

    /**
     * Filled from intent extras in displayBillDetails, where billerId and spKey get the same
     * spKeyValue extra. payableAmount is kept equal to the amount box text by setAmountField, and
     * confirmPayment reads it.
     */
    String optional1 = "", optional2 = "", billerName = "", spKey = "", accountNumber = "", payableAmount = "", selectedBillerName = "", billerId = "";

    /**
     * Parsed from the "responseData" extra. It stays null if parsing fails, and the proceed click
     * then lands in its catch and shows a toast.
     */
    BABillResponseObject billResponse;
    CustomAppCompatButton proceedButton;
    /**
     * Container that every detail row is appended to. It must be assigned in findViews before
     * addRow runs, or addView throws.
     */
    private LinearLayout rootLayout;
    private EditText amountEditText;
    private Spinner paymentTypeSpinner;

    /**
     * Builds one horizontal row of three columns (title, colon, value). Each column has width 0
     * and weight 1 against a weight sum of 3, so each takes a third of the row whatever the text
     * length.
     */
    private void addDetailRow(String title, String value) {

        TextView tvLeft = new CustomTextView(this);
        TextView tvColen = new CustomTextView(this);
        TextView tvRight = new CustomTextView(this);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setWeightSum(3);
        ll.setPadding(3, 3, 3, 3);

        // Width 0 with weight 1 lets the weight alone decide each column's width. The same params
        // object is shared by all three text views.
        LinearLayout.LayoutParams lllParamsRowData = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams llParamsRootRow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParamsRootRow.setMargins(0, 25, 25, 0);

        //left column
        tvLeft.setLayoutParams(lllParamsRowData);
        tvLeft.setText(title);
        // Only the title column gets the primary colour. The colon and value columns keep the text
        // view's default colour.
        tvLeft.setTextColor(getResources().getColor(R.color.primary));
        tvLeft.setTypeface(null, Typeface.BOLD);
        tvLeft.setGravity(Gravity.LEFT);
        tvLeft.setTextSize(13);

        //separator
        tvColen.setLayoutParams(lllParamsRowData);
        tvColen.setText(":");
        tvColen.setGravity(Gravity.CENTER);
        tvColen.setTypeface(null, Typeface.BOLD);
        tvColen.setTextSize(13);

        //Data Displying
        tvRight.setLayoutParams(lllParamsRowData);
        tvRight.setText(value);
        tvRight.setTypeface(null, Typeface.BOLD);
        tvRight.setGravity(Gravity.RIGHT);
        tvRight.setTextSize(13);

        ll.setLayoutParams(llParamsRootRow);
        ll.addView(tvLeft);
        ll.addView(tvColen);
        ll.addView(tvRight);

        // addRow sets its own full-width, wrap-height layout params on the row before adding it to
        // rootLayout.
        addRow(ll);
    }

    /**
     * Gives any row full width and wrapped height, then appends it below the rows already in
     * rootLayout, so rows appear in call order.
     */
    public void addRow(LinearLayout layout) {
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is acted on, and it goes through onBackPressed so the same
        // leave-confirmation dialog appears. Every item, handled or not, is reported as consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("loanRepayment");
    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * The bill, amount box and spinner are filled before the button listener is attached, so the
     * first click sees a set payableAmount and billResponse when parsing succeeded.
     */
    @Override
    public void activityLoaded() {
        displayBillDetails();
        setupProceedClick();
    }

    /**
     * Each response field is read in its own try. A missing key makes JSONObject.getString throw,
     * and the empty catch swallows it, leaving that field as an empty string without stopping the
     * rest. The receipt is therefore always built, even from a sparse response.
     */
    private void sendReceipt(JSONObject json, String message) {
        String ResponseReason = "", ApprovalRefNumber = "", TxnRefId = "", OrderId = "",
                CustConvFee = "", RespAmount = "", RespBillDate = "", RespBillNumber = "", RespBillPeriod = "",
                RespCustomerName = "", RespDueDate = "";
        try {
            if (json.getString("responseReason") != null) {
                ResponseReason = json.getString("responseReason");
            }
        } catch (Exception e) {
        }
        try {
            if (json.getString("txnRefId") != null) {
                TxnRefId = json.getString("txnRefId");
            }
        } catch (Exception e) {
        }
        try {
            if (json.getString("approvalRefNumber") != null) {
                ApprovalRefNumber = json.getString("approvalRefNumber");
            }
        } catch (Exception e) {
        }
        try {
            if (json.getString("txnRespType") != null) {
                json.getString("txnRespType");
            }
        } catch (Exception e) {
        }
        try {
            if (json.getString("CustConvFee") != null) {
                CustConvFee = json.getString("CustConvFee");
            }
        } catch (Exception e) {
        }
        try {
            if (json.getString("RespAmount") != null) {
                RespAmount = json.getString("RespAmount");
            }
        } catch (Exception e) {
        }
        try {
            if (json.getString("RespBillDate") != null) {
                RespBillDate = json.getString("RespBillDate");
            }
        } catch (Exception e) {
        }
        try {
            if (json.getString("RespBillNumber") != null) {
                RespBillNumber = json.getString("RespBillNumber");
            }
        } catch (Exception e) {
        }try {
            if (json.getString("RespBillPeriod") != null) {
                RespBillPeriod = json.getString("RespBillPeriod");
            }
        } catch (Exception e) {
        }try {
            if (json.getString("RespCustomerName") != null) {
                RespCustomerName = json.getString("RespCustomerName");
            }
        } catch (Exception e) {
        }try {
            if (json.getString("RespDueDate") != null) {
                RespDueDate = json.getString("RespDueDate");
            }
        } catch (Exception e) {
        }try {
            if (json.getString("SMSTemplate") != null) {
                json.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }
        try {
            if (json.getString("OrderId") != null) {
                OrderId = json.getString("OrderId");
            }
        } catch (Exception e) {
        }
        // The subject combines localized labels with the biller name that came in through the
        // intent.
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + selectedBillerName;

        // The transaction time is the device clock at the moment the receipt is built, not a time
        // taken from the response.
        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // Label-and-value pairs joined by the "|$|" delimiter. Bill Amount and Total Amount both
        // take RespAmount, and Customer Number comes from gv rather than the response. The fixed
        // labels give the category, channel and payment mode.
        String receipt = "Service Category :Loan Repayment|$|" + "Transaction ID :" + TxnRefId
                + "|$|" + "Biller ID :" + billerId + "|$|Biller Name :" + selectedBillerName + "|$|Customer Name:" + RespCustomerName + "|$|Customer Number :" +
                gv.getMobileNumber() + "|$|Bill Date:" + RespBillDate + "|$|Bill Period:" + RespBillPeriod + "|$|Bill Number:" + RespBillNumber + "|$|Due Date:" + RespDueDate + "|$|Bill Amount:" +
                RespAmount + "|$|CCF + Tax(es):" + CustConvFee + "|$|Total Amount:" + RespAmount + "|$|Transaction Date and Time:" + currentDateTime +
                "|$|Initiating Channel:Agent|$|Payment Mode:Wallet|$|Approval Number:" + ApprovalRefNumber + "|$|Transaction Status:" + ResponseReason;

        String mailInBase64 = "";
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run and mailInBase64 keeps the encoded text. Base64.DEFAULT wraps long output with
            // line breaks and ends it with a newline.
            mailInBase64 = Base64.encodeToString(receipt.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // OrderId is an empty string when the response lacks it. The localized message from the
        // response is passed through unchanged.
        callBalanceAndSendEmailToUser(OrderId, "Loan Repayment", message, mailInBase64, subject);
    }

    @Override
    public void findViews() {
        // Only the root layout, amount box, option spinner and proceed button are kept in fields.
        // The other two lookups are not stored.
        CardView cardView = findViewById(R.id.cardView2);
        rootLayout = findViewById(R.id.llRootView);
        TextInputLayout textInputLayoutAmount = findViewById(R.id.textInputLayoutAmount);
        amountEditText = findViewById(R.id.editTextAmount);
        paymentTypeSpinner = findViewById(R.id.spPaymentTypes);
        proceedButton = findViewById(R.id.btnProceedBillPay);
    }

    /**
     * The spinner list is a placeholder at position 0 followed by each amount name. The keys and
     * values are copied from the same unchanged HashMap one after the other, so their orders line
     * up and spinner position pos matches listValues index pos - 1. HashMap order is not the order
     * of the options in the XML.
     */
    private void populateAmountOptions(HashMap<String, String> hashMap, String msmAmount) {
        List<String> list = new ArrayList<>();
        list.add("Select Amount Options (Optional)");
        List<Object> listKeys = new ArrayList<>(hashMap.keySet());
        List<Object> listValues = new ArrayList<>(hashMap.values());

        for (int i = 0; i < listKeys.size(); i++) {
            list.add(listKeys.get(i).toString());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(BillAvenueLoanRepaymentScreenThree.this, R.layout.spinner_layout, list);
        paymentTypeSpinner.setAdapter(dataAdapter);

        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // The spinner reports its initial selection once the adapter is set, so this
                // branch also runs at load and restores the bill amount passed in as msmAmount.
                if (pos == 0)
                    setAmountField(msmAmount);
                else {
                    try {
                        // option values are in paise
                        setAmountField(formater.format(Double.parseDouble(listValues.get(pos - 1).toString()) / 100));
                    } catch (Exception e) {
                        // Going back to the placeholder fires this listener again with position 0,
                        // which puts the bill amount back in the box.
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
     * Decodes the Base64 amountOptions into XML and maps each option's amountName to its
     * amountValue. If two options share a name, the later value wins. A null amountOptions throws
     * on getBytes, and that exception reaches the catch in displayBillDetails, which shows a
     * toast.
     */
    public void loadAmountOptions(String amountOptions, String msmAmount) {
        try {
            byte[] valueDecoded = Base64.decode(amountOptions.getBytes(), Base64.DEFAULT);
            String value = new String(valueDecoded, "UTF-8");

            XmlHelper xmlobj = new XmlHelper();
            Document doc1 = xmlobj.parseDocument(value);
            // getElementsByTagName matches option elements at any depth. If none are found, the
            // map is empty and the spinner holds only the placeholder.
            NodeList nList = doc1.getElementsByTagName("option");
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i < nList.getLength(); i++) {
                Element ele = (Element) nList.item(i);
                map.put(xmlobj.getValue(ele, "amountName"), xmlobj.getValue(ele, "amountValue"));
            }
            String dat = "HashMap ->" + map;
            populateAmountOptions(map, msmAmount);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getView() {
        // The layout is shared with the postpaid screen and must contain every id looked up in
        // findViews.
        return R.layout.ba_postpaidscreen3;
    }


    /**
     * Back asks for confirmation instead of closing the screen. Confirming dismisses the dialog
     * and relaunches MainActiv as the root activity. No cancel listener is set.
     */
    @Override
    public void onBackPressed() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));
        sweetAlertDialog.setContentText(getAppropriateLangText("wantToGoHomePage"));
        sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
        sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(null);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog1) {
                sweetAlertDialog1.dismiss();
                launchAsRootActivity(MainActiv.class);
            }
        });

        sweetAlertDialog.show();
    }

    /**
     * Reads the bill and biller extras from the intent and renders them as detail rows. Any
     * failure, such as bad JSON in responseData, shows a toast that includes the exception and
     * leaves the screen open with only the rows added so far. In that case billResponse may be
     * null.
     */
    private void displayBillDetails() {

        if (getIntent() != null) {
            try {
                String data = getIntent().getStringExtra("responseData");

                billerName = getIntent().getStringExtra("billerName");
                billerId = spKey = getIntent().getStringExtra("spKeyValue");
                selectedBillerName = billerName;
                accountNumber = getIntent().getStringExtra("accountNum");

                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");

                // Building a JSONObject first rejects text that is not a JSON object before Gson
                // maps the text onto BABillResponseObject.
                JSONObject jsonObject = new JSONObject(data);

                // The TypeToken names a plain class, so it gives the same type as
                // BABillResponseObject.class.
                Type type = new TypeToken<BABillResponseObject>() {
                }.getType();
                Gson gsonObj = new Gson();
                billResponse = gsonObj.fromJson(jsonObject.toString(), type);

                addDetailRow("Customer Name", billResponse.getCustomerName());
                addDetailRow("Customer Mobile", gv.getMobileNumber());
                addDetailRow("Biller Name", billerName);
                addDetailRow("Bill Number", billResponse.getBillNumber());
                addDetailRow("Bill Period", billResponse.getBillPeriod());
                addDetailRow("Bill Date", billResponse.getBillDate());
                addDetailRow("Due Date", billResponse.getDueDate());
                addDetailRow("Payment Channel", "Agent");
                addDetailRow("Payment Mode", "Wallet");
                addDetailRow("Due Amount", billResponse.getBillAmount());

                // The box is set before the options are loaded, so it still shows the bill amount
                // if option parsing throws.
                setAmountField(billResponse.getBillAmount());
                loadAmountOptions(billResponse.getAmountOptions(), billResponse.getBillAmount());
            } catch (Exception e) {
                showToast("Something went wrong..Please try later " + e);
            }
        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }
    }

    /**
     * Wires the proceed button to build the amount-tag payload and start confirmation. Any
     * exception during that work, such as a non-numeric amount, ends in a generic toast.
     */
    private void setupProceedClick() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If billResponse was never parsed, this throws and a toast is shown.
                    String fieldInfo = billResponse.getBillerResponseInfo();


                    String amountTags;


                    // When an option is selected, the tag carries the option name and the box
                    // amount converted to paise. For example, "1500.00" times 100 rounds to
                    // 150000, and the cast to double makes it print as "150000.0". With the
                    // placeholder selected, an empty amountTags element is sent.
                    if (paymentTypeSpinner.getSelectedItemPosition() > 0)
                        amountTags = "<amountTags><amountTag>" + paymentTypeSpinner.getSelectedItem().toString() + "</amountTag><value>" + (double) Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100) + "</value> </amountTags>";
                    else
                        amountTags = "<amountTags></amountTags>";

                    // The Base64 amount tags travel as optional5. The biller response info is
                    // optional4, and the literal "true" is optional3.
                    String req = Base64.encodeToString(amountTags.getBytes("UTF-8"), Base64.DEFAULT);

                    confirmPayment(optional1, optional2, "true", fieldInfo, req, spKey, billResponse.getOrderId(), "");


                } catch (Exception ex) {
                    showToast("Something went wrong..Please try later");
                }


            }
        });
    }

    /**
     * The box is always disabled, so the agent changes the amount only through the spinner.
     * payableAmount and the box text are updated together here.
     */
    private void setAmountField(String sAmount) {
        amountEditText.setText(sAmount);
        payableAmount = sAmount;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }

    /**
     * Picks one of three outcomes from payableAmount against the wallet balance: a no-dues alert
     * when the amount is zero or less, a confirmation when the balance covers it, and an
     * insufficient-balance dialog otherwise.
     */
    private void confirmPayment(String optional1, String optional2, String optional3, String optional4, String optional5, String spKey, String orderID, String tpin) {
        Double balance = gv.getWalletBalance();
        // A payableAmount that is not numeric throws here. The exception reaches the click
        // handler's catch, which shows a toast.
        Double max = Double.parseDouble(payableAmount);
        if (max <= 0) {
            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else if (max <= balance) {

            // An unparseable limit becomes 0.0. With the TPIN enabled, any positive amount is then
            // above the limit and needs a TPIN.
            Double tpinLimit = 0.0;
            try {
                tpinLimit = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException e) {
                tpinLimit = 0.0;
            }
            // A TPIN is asked for only when the status is "1", the enabled flag is "true", and the
            // amount is strictly above the limit. An amount equal to the limit uses the plain
            // confirm dialog.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && max > tpinLimit) {
                //fetch TPIN
                final AlertDialog tpinDialog = getTPINFromUser(this, "Payable Amount: \u20B9" + payableAmount);
                // The confirm button accepts only a TPIN of exactly four characters. Any other
                // length shows an error and keeps the dialog open.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            // The dialog is closed before the request is sent, so a second tap
                            // cannot resubmit with the same TPIN.
                            tpinDialog.dismiss();
                            String tpin = pop.getText(et_tpin_utility_confirmTpin);
                            submitPayment(optional1, optional2, optional3, optional4, optional5, spKey, orderID, tpin);
                        }
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();
            } else {

                // When no TPIN is needed, a plain yes or no dialog guards the payment, and the
                // request carries an empty TPIN.
                final SweetAlertDialog dialog = new SweetAlertDialog(BillAvenueLoanRepaymentScreenThree.this, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getAppropriateLangText("areYouSure"));
                dialog.setContentText("Payable Amount: \u20B9" + payableAmount);
                dialog.setCancelText(getAppropriateLangText("noCancel"));
                dialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                dialog.showCancelButton(true);
                dialog.setCancelClickListener(null);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        submitPayment(optional1, optional2, optional3, optional4, optional5, spKey, orderID, "");

                    }
                });
                dialog.show();
            }
        } else {
            // The shortfall is rounded up to whole rupees. For example, a payable amount of 1500
            // against a balance of 1200.5 gives ceil(299.5) = 300.
            int needAmount = (int) Math.ceil(max - balance);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getAddMoneyOption(), needAmount);
        }

    }

    /**
     * Appends the payment fields to TA in a fixed order and sends the request through ApiRequest.
     * The result is handled asynchronously in the callback.
     */
    private void submitPayment(String optional1, String optional2, String optional3, String optional4, String optional5, String spKey, String orderID, String tpin) {
        Document mainDoc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        // Textual_Part
        Element machine_Id = mainDoc.createElement("Machine_Id");
        machine_Id.appendChild(mainDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_Id);

        Element mobile_num = mainDoc.createElement("Mobile_num");
        mobile_num.appendChild(mainDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element session_Id = mainDoc.createElement("Session_Id");
        session_Id.appendChild(mainDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_Id);

        Element date = mainDoc.createElement("Date");
        date.appendChild(mainDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        Element order_id = mainDoc.createElement("Order_Id");
        order_id.appendChild(mainDoc.createTextNode(orderID));
        TA.appendChild(order_id);

        // Empty when the payment was confirmed through the plain dialog.
        Element mTpin = mainDoc.createElement("TPIN");
        mTpin.appendChild(mainDoc.createTextNode(tpin));
        TA.appendChild(mTpin);

        Element requestType = mainDoc.createElement("RequestType");
        requestType.appendChild(mainDoc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(requestType);

        Element Paytype = mainDoc.createElement("Paytype");
        Paytype.appendChild(mainDoc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = mainDoc.createElement("RewardPoints");
        RewardPoints.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = mainDoc.createElement("Narration");
        Narration.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(Narration);

        Element account_num = mainDoc.createElement("Account_num");
        account_num.appendChild(mainDoc.createTextNode(accountNumber));
        TA.appendChild(account_num);

        Element spKeyE = mainDoc.createElement("SpKey");
        spKeyE.appendChild(mainDoc.createTextNode(spKey));
        TA.appendChild(spKeyE);

        // Amount is the rupee text from the box as shown, unlike the paise value inside the amount
        // tags.
        Element Amount = mainDoc.createElement("Amount");
        Amount.appendChild(mainDoc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(Amount);

        Element location = mainDoc.createElement("Location");
        location.appendChild(mainDoc.createTextNode(gv.getLocation()));
        TA.appendChild(location);

        Element Optional1 = mainDoc.createElement("Optional1");
        Optional1.appendChild(mainDoc.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = mainDoc.createElement("Optional2");
        Optional2.appendChild(mainDoc.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = mainDoc.createElement("Optional3");
        Optional3.appendChild(mainDoc.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = mainDoc.createElement("Optional4");
        Optional4.appendChild(mainDoc.createTextNode(optional4));
        TA.appendChild(Optional4);

        Element Optional5 = mainDoc.createElement("Optional5");
        Optional5.appendChild(mainDoc.createTextNode(optional5));
        TA.appendChild(Optional5);

        // The empty elements are still added, so the request always holds the same set of fields.
        Element Optional6 = mainDoc.createElement("Optional6");
        Optional6.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = mainDoc.createElement("Optional7");
        Optional7.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = mainDoc.createElement("IsBillFetch");
        IsBillFetch.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        // The final request is derived from the normal one, and both are handed to ApiRequest.
        String normalXmlRequest = formNormalRequest(mainDoc);
        String finalXmlRequest = formFinalRequest(normalXmlRequest);

        ApiRequest request = new ApiRequest(finalXmlRequest, normalXmlRequest, this);
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String normalXmlResponse, int status) {
                try {
                    JSONObject responseJsonObject = new JSONObject(finalResponse);
                  String displayMessage= responseJsonObject.getString("Message");
                    if (status == 0) {
                        sendReceipt(responseJsonObject, displayMessage);
                        pop.showSuccessDialog(BillAvenueLoanRepaymentScreenThree.this, getAppropriateLangText("success"), displayMessage, BillAvenueLoanRepaymentScreenOne.class, false);
                    } else {
                        pop.showAlertDialog(BillAvenueLoanRepaymentScreenThree.this, getAppropriateLangText("oops"), displayMessage);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showAlertDialog(BillAvenueLoanRepaymentScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }
}
