/*
 * Shows a fetched landline bill, lets the agent pick an optional amount option, and submits a
 * wallet payment for it. Bill data arrives as a JSON string in the launching intent. It is turned
 * into a BABillResponseObject and shown as label and value rows, and its Base64 XML amount options
 * fill a spinner. The amount field is locked, and setAmountField is the only place that changes
 * it, so the field and payableAmount stay equal. Pressing proceed encodes the chosen option;
 * confirmAndPay then checks the amount against the wallet balance and chooses between a TPIN
 * prompt and a plain confirmation, and submitPayment builds and sends the XML request, with a
 * successful reply triggering an emailed receipt.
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

/**
 * The screen's state lives in these fields. loadBillDetails fills them from the intent, and the
 * proceed click and the payment path read them later.
 */
public class BillAvenueLandlineScreenThree extends BaseActivity {

    private LinearLayout rootLayout;
    private EditText amountEditText;
    private Spinner paymentTypeSpinner;
    CustomAppCompatButton proceedButton;
    /**
     * These are copied from intent extras, so a missing extra leaves null here rather than the
     * empty default. optional1 and optional2 are sent as they are in Optional1 and Optional2.
     */
    String optional1 = "";
    String optional2 = "";
    String billerName = "";
    String spKey = "";
    String accountNumber = "";
    /**
     * setAmountField sets this together with the amount field text, and confirmAndPay parses it as
     * a double.
     */
    String payableAmount = "";
    /**
     * The proceed click reads the biller response info and order id from this. It stays null if
     * the intent JSON fails to parse, and a click then ends in the generic toast.
     */
    BABillResponseObject billResponse;
    /**
     * Used only in the receipt subject and body. loadBillDetails copies it from billerName, and
     * billerId from spKey.
     */
    String billerDisplayName = "";
    String billerId = "";

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public void findViews() {
        CardView cardView = findViewById(R.id.cardView2);
        rootLayout = findViewById(R.id.llRootView);
        TextInputLayout amountText = findViewById(R.id.textInputLayoutAmount);
        amountEditText = findViewById(R.id.editTextAmount);
        paymentTypeSpinner = findViewById(R.id.spPaymentTypes);
        proceedButton = findViewById(R.id.btnProceedBillPay);
    }
    @Override
    public void intializeEditableFields() {
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("landline");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        // Bill details are loaded before the button listener is attached. The listener reads
        // billResponse and the spinner only when clicked.
        loadBillDetails();
        setupProceedButton();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled. Only the toolbar home arrow does anything, and it
        // goes through the same confirmation as the back key.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }


    @Override
    public void onBackPressed() {

        // Back never leaves this screen directly, because super is not called. Only confirming
        // restarts MainActiv as the root activity, and cancelling keeps the bill on screen.
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BillAvenueLandlineScreenThree.this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));
        sweetAlertDialog.setContentText(getAppropriateLangText("wantToGoHomePage"));
        sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
        sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCustomImage(null);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                launchAsRootActivity(MainActiv.class);
            }
        });
        sweetAlertDialog.show();

    }

    /**
     * Fills the biller, account and optional fields from intent extras, then parses the bill JSON.
     * It adds the detail rows in display order, sets the amount and builds the amount-option
     * spinner.
     */
    private void loadBillDetails() {
        if (getIntent() != null) {
            try {
                // All extras are read before parsing, so these fields are set even if the JSON
                // below fails.
                String billResponseData = getIntent().getStringExtra("responseData");
                 billerName = getIntent().getStringExtra("billerName");
                 spKey = getIntent().getStringExtra("spKeyValue");
                 billerId = spKey;
                 billerDisplayName = billerName;

                 accountNumber = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");

                // The string is parsed to a JSONObject and serialized again before Gson reads it.
                // A null or malformed extra throws here and lands in the catch below.
                JSONObject jsonObject = new JSONObject(billResponseData);
                Type listType = new TypeToken<BABillResponseObject>() {
                }.getType();

                BABillResponseObject billResponseObject = new Gson().fromJson(jsonObject.toString(), listType);
                billResponse = billResponseObject;
                // Rows appear in the order they are added. If a step fails partway, the rows
                // already added stay, and the screen stays open with a toast.
                addDetailRow("Customer Name", billResponseObject.getCustomerName());
                // The mobile number comes from gv.getMobileNumber(), not from the bill reply.
                addDetailRow("Customer Mobile", gv.getMobileNumber());
                addDetailRow("Biller Name", billerName);

                addDetailRow("Bill Number", billResponseObject.getBillNumber());
                addDetailRow("Bill Period", billResponseObject.getBillPeriod());
                addDetailRow("Bill Date", billResponseObject.getBillDate());
                addDetailRow("Due Date", billResponseObject.getDueDate());
                // Channel and mode are fixed text, matching the Paytype of Wallet sent in
                // submitPayment.
                addDetailRow("Payment Channel", "Agent");
                addDetailRow("Payment Mode", "Wallet");
                addDetailRow("Due Amount", billResponseObject.getBillAmount());
                // The amount field starts at the bill amount, which is also passed on as the
                // spinner's fallback for position 0.
                setAmountField(billResponseObject.getBillAmount());

                parseAmountOptions(billResponseObject.getAmountOptions(),billResponseObject.getBillAmount());

            } catch (Exception ex) {
                // Unlike the null-intent branch, this branch does not finish the activity.
                showToast("Something went wrong..Please try later " + ex);
            }
        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }
    }


    /**
     * Fills the spinner with a placeholder at position 0 and one entry per option name. Choosing
     * an entry replaces the amount with that option's value.
     */
    private void setupAmountOptions(HashMap<String, String> amountOptionsMap, String defaultAmount) {
        List<String> amountOptionList = new ArrayList<>();
        amountOptionList.add("Select Amount Options (Optional)");

        // Keys and values are copied from the same unmodified HashMap, so index i of both lists
        // belongs to the same entry. The spinner order follows the map's iteration order, not the
        // order in the XML.
        List<String> optionKey = new ArrayList<String>(amountOptionsMap.keySet());
        List<String> optionValue = new ArrayList<String>(amountOptionsMap.values());
        for (int i = 0; i < optionKey.size(); i++) {
            amountOptionList.add(optionKey.get(i).toString());
        }
        ArrayAdapter pidaAdapter = new ArrayAdapter(BillAvenueLandlineScreenThree.this, R.layout.spinner_layout, amountOptionList);
        paymentTypeSpinner.setAdapter(pidaAdapter);
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Position 0 is the placeholder, so spinner position p maps to optionValue index
                // p-1.
                if (position == 0) {
                    setAmountField(defaultAmount);
                } else {
                    try {
                        // option values are given in the smallest currency unit
                        Double amount = Double.parseDouble(optionValue.get(position - 1).toString());
                        // Example: an option value of 12345 becomes 123.45 before formatting.
                        amount = amount / 100;
                        setAmountField(formater.format(amount));
                    } catch (Exception e) {
                        // A non-numeric value sends the spinner back to the placeholder. That
                        // selection goes through this listener again and restores the default
                        // amount.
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
     * Builds one row of three columns: a bold label, a centred colon and a right-aligned value.
     */
    private void addDetailRow(String key, String value) {
        TextView tvLabel = new CustomTextView(BillAvenueLandlineScreenThree.this);
        TextView tvDots = new CustomTextView(BillAvenueLandlineScreenThree.this);
        TextView tvValue = new CustomTextView(BillAvenueLandlineScreenThree.this);
        LinearLayout row = new LinearLayout(BillAvenueLandlineScreenThree.this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setWeightSum(3f);
        row.setPadding(3, 3, 3, 3);

        // Width 0 with weight 1 out of the weight sum of 3 gives each column a third of the row.
        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 25, 25, 0);
        tvLabel.setLayoutParams(paramsText);
        tvLabel.setText(key);
        tvLabel.setTextColor(getResources().getColor(R.color.primary));
        tvLabel.setTypeface(null, Typeface.BOLD);
        tvLabel.setGravity(Gravity.LEFT);
        tvLabel.setTextSize(13);

        tvDots.setLayoutParams(paramsText);
        tvDots.setText(":");
        tvDots.setGravity(Gravity.CENTER);
        tvDots.setTypeface(null, Typeface.BOLD);
        tvDots.setTextSize(13);


        tvValue.setLayoutParams(paramsText);
        tvValue.setText(value);
        tvValue.setTypeface(null, Typeface.BOLD);
        tvValue.setGravity(Gravity.RIGHT);
        tvValue.setTextSize(13);

        row.setLayoutParams(params);
        row.addView(tvLabel);
        row.addView(tvDots);
        row.addView(tvValue);
        addRowToLayout(row);
    }

    /**
     * Appends the row to rootLayout with full-width, wrap-height params. Rows stack in the order
     * of the calls.
     */
    public void addRowToLayout(LinearLayout row) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        row.setLayoutParams(params);
        rootLayout.addView(row);
    }

    /**
     * Decodes the Base64 string to UTF-8 XML and collects each option element's amountName and
     * amountValue into a map. It then hands the map to setupAmountOptions with the default amount.
     */
    public void parseAmountOptions(String encodedOptions, String defaultAmount) {
        try {
            // A null string throws a NullPointerException here, which this method does not catch.
            // It reaches the catch in loadBillDetails.
            byte[] decodedBytes = Base64.decode(encodedOptions.getBytes(), Base64.DEFAULT);
            String optionsXml = new String(decodedBytes, "UTF-8");
            XmlHelper xmlHelper = new XmlHelper();
            NodeList optionNodes = xmlHelper.parseXml(optionsXml).getElementsByTagName("option");
            // If an amountName repeats, only the last value is kept, so the spinner shows each
            // name once.
            HashMap<String, String> amountOptionsMap = new HashMap<>();
            for (int i = 0; i < optionNodes.getLength(); i++) {
                Element option = (Element) optionNodes.item(i);
                amountOptionsMap.put(xmlHelper.getValue(option, "amountName"), xmlHelper.getValue(option, "amountValue"));
            }
            setupAmountOptions(amountOptionsMap, defaultAmount);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupProceedButton() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while building the request, such as a null billResponse or a
                // non-numeric amount, ends in one generic toast.
                try {
                    String inputParam = billResponse.getBillerResponseInfo();
                    // With the placeholder selected, an empty amountTags element is sent.
                    String amountOptions = "<amountTags></amountTags>";

                    if (paymentTypeSpinner.getSelectedItemPosition() > 0) {
                        // The field holds rupees, and the value is sent in the smallest unit.
                        // Example: 123.45 times 100 gives a double close to 12345, Math.round
                        // makes it 12345, and the cast to double makes the text 12345.0.
                        amountOptions = "<amountTags>" +
                                "<amountTag>" + paymentTypeSpinner.getSelectedItem().toString() + "</amountTag>" +
                                "<value>" + (double) Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100) + "</value> " +
                                "</amountTags>";
                    }
                    // Arguments end up as Optional3 = "true", Optional4 = the biller response info
                    // and Optional5 = the Base64 amount tags. Base64.DEFAULT wraps its output with
                    // newline characters, and these are sent as they are.
                    confirmAndPay(optional1, optional2, "true", inputParam, Base64.encodeToString(amountOptions.getBytes("UTF-8"), Base64.DEFAULT), spKey, billResponse.getOrderId(), "");
                } catch (Exception e) {
                    showToast("Something went wrong..Please try later");
                }

            }
        });
    }

    /**
     * The field is locked after each update, so the amount can change only through the spinner.
     */
    private void setAmountField(String amount) {
        amountEditText.setText(amount);
        payableAmount = amount;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }


    /**
     * Chooses among three outcomes from payableAmount and the wallet balance. Zero or less shows a
     * no-dues error, an amount the balance covers goes on to payment, and anything else shows an
     * insufficient-balance dialog.
     */
    private void confirmAndPay(String optional1, String optional2, String optional3, String optional3Value, String optional4, String spKey, String orderId, String tpinValue) {

        Double balance = gv.getWalletBalance();
        // An empty or non-numeric payableAmount throws here. The exception reaches the proceed
        // button's catch, and a toast is shown.
        Double payableAmountDouble = Double.parseDouble(payableAmount);

        if (payableAmountDouble <= 0) {
            pop.showErrorDialog(BillAvenueLandlineScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));

        } else if (payableAmountDouble <= balance) {
            Double limitAmount;
            try {
                // An unparsable limit falls back to 0.0, so with TPIN switched on every positive
                // amount asks for a TPIN.
                limitAmount = Double.parseDouble(gv.getTpinLimit());
            } catch (java.lang.NumberFormatException nfe) {
                limitAmount = 0.0;
            }

            // a TPIN is asked only above the configured limit
            if (gv.getTpinFlag().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && payableAmountDouble > limitAmount) {

                // Listeners are attached to the dialog's buttons after getTPINFromUser returns and
                // before the dialog is shown.
                final AlertDialog tpinDialog = getTPINFromUser(BillAvenueLandlineScreenThree.this, "Payable Amount: ₹" + payableAmount);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a TPIN of exactly 4 characters passes. Otherwise the dialog stays
                        // open with an error on the field.
                        if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            tpinDialog.dismiss();
                            String tpin = pop.getTextValue(et_tpin_utility_confirmTpin);
                            submitPayment(optional1, optional2, optional3, optional3Value, optional4, spKey, orderId, tpin);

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
                // At or under the limit, or with TPIN off, a plain confirmation is shown and an
                // empty TPIN is sent.
                final SweetAlertDialog sweetAlert = new SweetAlertDialog(BillAvenueLandlineScreenThree.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlert.setTitleText(getAppropriateLangText("areYouSure"));
                sweetAlert.setContentText("Payable Amount: ₹" + payableAmount);
                sweetAlert.setCancelText(getAppropriateLangText("noCancel"));
                sweetAlert.setConfirmText(getAppropriateLangText("yesDoIt"));
                sweetAlert.showCancelButton(true);
                sweetAlert.setCustomImage(null);
                sweetAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismiss();
                        submitPayment(optional1, optional2, optional3, optional3Value, optional4, spKey, orderId, "");
                    }
                });
                sweetAlert.show();
            }
        } else {

            // The shortfall is rounded up to whole rupees. Example: 150.25 due with 100 in the
            // wallet gives 50.25, shown as 51.
            int neededBalance = (int) Math.ceil(payableAmountDouble - balance);
            pop.showInsufficientBalanceDialog(
                    BillAvenueLandlineScreenThree.this,
                    getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getWalletId(),
                    neededBalance
            );
        }

    }

    /**
     * Adds the payment elements in a fixed order, serializes the document and sends it. The reply
     * is handled in the callback below.
     */
    private void submitPayment(String optional1, String optional2, String optional3, String optional3Value, String optional4, String spKey, String orderId, String tpinValue) {
        final Document formedDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = formedDoc.createElement("Machine_Id");
        Machine_Id.appendChild(formedDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = formedDoc.createElement("Mobile_num");
        Mobile_num.appendChild(formedDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = formedDoc.createElement("Session_Id");
        Session_Id.appendChild(formedDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = formedDoc.createElement("Date");
        Date.appendChild(formedDoc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element Order_Id = formedDoc.createElement("Order_Id");
        // The order id is the one taken from the fetched bill by the proceed click.
        Order_Id.appendChild(formedDoc.createTextNode(orderId));
        TA.appendChild(Order_Id);

        Element TPIN = formedDoc.createElement("TPIN");
        TPIN.appendChild(formedDoc.createTextNode(tpinValue));
        TA.appendChild(TPIN);

        Element RequestType = formedDoc.createElement("RequestType");
        RequestType.appendChild(formedDoc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(RequestType);

        Element Paytype = formedDoc.createElement("Paytype");
        Paytype.appendChild(formedDoc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = formedDoc.createElement("RewardPoints");
        RewardPoints.appendChild(formedDoc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = formedDoc.createElement("Narration");
        Narration.appendChild(formedDoc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = formedDoc.createElement("Account_num");
        Account_num.appendChild(formedDoc.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = formedDoc.createElement("SpKey");
        SpKey.appendChild(formedDoc.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = formedDoc.createElement("Amount");
        // Reads the field text rather than payableAmount; setAmountField keeps the two equal.
        Amount.appendChild(formedDoc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(Amount);

        Element Location = formedDoc.createElement("Location");
        Location.appendChild(formedDoc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);


        Element Optional1 = formedDoc.createElement("Optional1");
        Optional1.appendChild(formedDoc.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = formedDoc.createElement("Optional2");
        Optional2.appendChild(formedDoc.createTextNode(optional2));
        TA.appendChild(Optional2);

        // Parameter names shift by one from here: Optional4 carries optional3Value and Optional5
        // carries optional4.
        Element Optional3 = formedDoc.createElement("Optional3");
        Optional3.appendChild(formedDoc.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = formedDoc.createElement("Optional4");
        Optional4.appendChild(formedDoc.createTextNode(optional3Value));
        TA.appendChild(Optional4);

        Element Optional5 = formedDoc.createElement("Optional5");
        Optional5.appendChild(formedDoc.createTextNode(optional4));
        TA.appendChild(Optional5);

        Element Optional6 = formedDoc.createElement("Optional6");
        Optional6.appendChild(formedDoc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = formedDoc.createElement("Optional7");
        Optional7.appendChild(formedDoc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = formedDoc.createElement("IsBillFetch");
        IsBillFetch.appendChild(formedDoc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        // The plain form is built first because the same string feeds formFinalRequest and is also
        // passed to ApiRequest next to the result of that call.
        String parameterForChecksum = formNormalRequest(formedDoc);
        String encryptedData = formFinalRequest(parameterForChecksum);

        ApiRequest cyr = new ApiRequest(encryptedData, parameterForChecksum, this);
        cyr.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String checksum, String decResponse, int errorFound) {

                try {
                    // The reply JSON arrives in the checksum argument. A missing Message key
                    // throws, and the service-unavailable dialog is shown instead.
                    JSONObject responseObject = new JSONObject(checksum);
                    String message = responseObject.getString("Message");

                    // Any non-zero errorFound shows the server message as an error.
                    if (errorFound == 0) {
                        // The receipt is sent before the success dialog is shown, and that dialog
                        // leads to BillAvenueLandlineScreenOne.
                        sendReceiptEmail(responseObject, message);
                        pop.showSuccessDialog(
                                BillAvenueLandlineScreenThree.this,
                                getAppropriateLangText("success"),
                                message,
                                BillAvenueLandlineScreenOne.class,
                                false
                        );
                    } else {
                        pop.showErrorDialog(
                                BillAvenueLandlineScreenThree.this,
                                getAppropriateLangText("oops"),
                                message
                        );
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showErrorDialog(
                            BillAvenueLandlineScreenThree.this,
                            getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable")
                    );
                }
            }
        });
    }

    /**
     * Copies each reply field in its own try, so a missing key, on which getString throws, leaves
     * that field empty without skipping the rest. The fields are joined into a receipt separated
     * by "|$|", Base64-encoded and handed to callBalanceAndSendEmailToUser with the order id and
     * subject.
     */
    private void sendReceiptEmail(JSONObject responseObj, String responseMessage) {

        String responseReason = "";
        try {
            if (responseObj.getString("responseReason") != null) {
                responseReason = responseObj.getString("responseReason");
            }
        } catch (Exception ex) {
        }

        String txnRefId = "";
        try {
            if (responseObj.getString("txnRefId") != null) {
                txnRefId = responseObj.getString("txnRefId");
            }
        } catch (Exception ex) {
        }

        String approvalRefNumber = "";
        try {
            if (responseObj.getString("approvalRefNumber") != null) {
                approvalRefNumber = responseObj.getString("approvalRefNumber");
            }
        } catch (Exception ex) {
        }

        try {
            if (responseObj.getString("txnRespType") != null) {
                responseObj.getString("txnRespType");
            }
        } catch (Exception ex) {
        }

        String CustConvFee = "";
        try {
            if (responseObj.getString("CustConvFee") != null) {
                CustConvFee = responseObj.getString("CustConvFee");
            }
        } catch (Exception ex) {
        }

        String RespAmount = "";
        try {
            if (responseObj.getString("RespAmount") != null) {
                RespAmount = responseObj.getString("RespAmount");
            }
        } catch (Exception ex) {
        }

        String RespBillDate = "";
        try {
            if (responseObj.getString("RespBillDate") != null) {
                RespBillDate = responseObj.getString("RespBillDate");
            }
        } catch (Exception ex) {
        }

        String RespBillNumber = "";
        try {
            if (responseObj.getString("RespBillNumber") != null) {
                RespBillNumber = responseObj.getString("RespBillNumber");
            }
        } catch (Exception ex) {
        }

        String RespBillPeriod = "";
        try {
            if (responseObj.getString("RespBillPeriod") != null) {
                RespBillPeriod = responseObj.getString("RespBillPeriod");
            }
        } catch (Exception ex) {
        }

        String RespCustomerName = "";
        try {
            if (responseObj.getString("RespCustomerName") != null) {
                RespCustomerName = responseObj.getString("RespCustomerName");
            }
        } catch (Exception ex) {
        }

        String RespDueDate = "";
        try {
            if (responseObj.getString("RespDueDate") != null) {
                RespDueDate = responseObj.getString("RespDueDate");
            }
        } catch (Exception ex) {
        }

        try {
            if (responseObj.getString("SMSTemplate") != null) {
                responseObj.getString("SMSTemplate");
            }
        } catch (Exception ex) {
        }

        String OrderId = "";
        try {
            if (responseObj.getString("OrderId") != null) {
                OrderId = responseObj.getString("OrderId");
            }
        } catch (Exception ex) {
        }

        final String rsubject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerDisplayName;
        // The transaction time is the device clock when the receipt is built, not a value from the
        // reply.
        final String transDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // Each entry is label:value, and entries are separated by |$|, with no separator after the
        // last one.
        final String content = "" +
                "Service Category :Landline Bill Payment|$|" +
                "Transaction ID :" + txnRefId + "|$|" +
                "Biller ID :" + billerId + "|$|" +
                "Biller Name :" + billerDisplayName + "|$|" +
                "Customer Name:" + RespCustomerName + "|$|" +
                "Customer Number :" + gv.getMobileNumber() + "|$|" +
                "Bill Date:" + RespBillDate + "|$|" +
                "Bill Period:" + RespBillPeriod + "|$|" +
                "Bill Number:" + RespBillNumber + "|$|" +
                "Due Date:" + RespDueDate + "|$|" +
                "Bill Amount:" + RespAmount + "|$|" +
                "CCF + Tax(es):" + CustConvFee + "|$|" +
                "Total Amount:" + RespAmount + "|$|" +
                "Transaction Date and Time:" + transDate + "|$|" +
                "Initiating Channel:Agent|$|" +
                "Payment Mode:Wallet|$|" +
                "Approval Number:" + approvalRefNumber + "|$|" +
                "Transaction Status:" + responseReason;


        String receiptContent = "";

        try {
            // If encoding fails, the receipt is sent as an empty string.
            receiptContent = Base64.encodeToString(content.getBytes("UTF-8"), Base64.DEFAULT);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }


        // The order id here is read from the reply, not from billResponse.
        callBalanceAndSendEmailToUser(
                OrderId,
                "Landline Bill Payment",
                responseMessage,
                receiptContent,
                rsubject
        );

    }

}
