/*
 * Shows a fetched gas bill, lets the agent choose the amount to pay, and submits the payment from
 * the wallet. On load, intent extras and a JSON bill response fill the fields. They also build one
 * key–colon–value row per bill detail and fill a spinner with amount options decoded from Base64
 * XML. Choosing an option rewrites the locked amount field and payableAmount together. The proceed
 * button encodes the chosen option as an amountTags block, checks the amount against the wallet
 * balance and asks for a TPIN or a plain confirmation. It then posts an XML request, and on
 * response code 0 builds a receipt string for email before showing success.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BABillResponseObject;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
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

public class BillAvenueGasScreenThree extends BaseActivity {
    private LinearLayout rootLayout;
    private EditText editTextAmount;
    private Spinner spPaymentTypes;
    CustomAppCompatButton proceedButton;
    /**
     * Intent values for the payment request and receipt. Each starts as an empty string but
     * becomes null if the matching extra is absent, because getStringExtra returns null for
     * missing keys.
     */
    String optional1Value = "", optional2Value = "", billerName = "", spKeyValue = "", accountNumber = "", payableAmount = "", billerDisplayName = "", billerId = "";

    @Override
    public void findViews() {
        CardView cardView2 = findViewById(R.id.cardView2);
        rootLayout = findViewById(R.id.llRootView);
        TextInputLayout textInputLayoutAmount = findViewById(R.id.textInputLayoutAmount);
        editTextAmount = findViewById(R.id.editTextAmount);
        spPaymentTypes = findViewById(R.id.spPaymentTypes);
        proceedButton = findViewById(R.id.btnProceedBillPay);
    }


    @Override
    public void activityLoaded() {
        // Loading runs first because it fills billResponse and payableAmount, which the proceed
        // handler reads only when the button is clicked.
        loadBillDetailsFromIntent();
        setupProceedClick();
    }

    /**
     * Reads the extras, parses the bill response and builds the on-screen details. It uses
     * rootLayout, editTextAmount and spPaymentTypes, so findViews must already have looked those
     * views up.
     */
    private void loadBillDetailsFromIntent() {
        if (getIntent() != null) {
            try {
                String responseData = getIntent().getStringExtra("responseData");

                billerName = getIntent().getStringExtra("billerName");
                spKeyValue = getIntent().getStringExtra("spKeyValue");
                // billerId and billerDisplayName only mirror the service key and biller name so
                // the receipt text can show them.
                billerId = spKeyValue;
                billerDisplayName = billerName;
                accountNumber = getIntent().getStringExtra("accountNum");
                optional1Value = getIntent().getStringExtra("optional1");
                optional2Value = getIntent().getStringExtra("optional2");


                // If responseData is not valid JSON this throws and the catch below shows a toast.
                // billResponse then keeps its previous value, null on first load.
                JSONObject jsonObject = new JSONObject(responseData);
                Type type = new TypeToken<BABillResponseObject>() {
                }.getType();

                // The JSON is serialised again with toString and handed to Gson, which maps its
                // keys onto BABillResponseObject.
                billResponse = (BABillResponseObject) new Gson().fromJson(jsonObject.toString(), type);


                addDetailRow("Customer Name", billResponse.getCustomerName());
                // The mobile row shows gv.getMobileNumber(), not a value from the bill response.
                addDetailRow("Customer Mobile", gv.getMobileNumber());
                addDetailRow("Biller Name", billerName);
                addDetailRow("Bill Number", billResponse.getBillNumber());
                addDetailRow("Bill Period", billResponse.getBillPeriod());

                addDetailRow("Bill Date", billResponse.getBillDate());
                addDetailRow("Due Date", billResponse.getDueDate());
                addDetailRow("Payment Channel", "Agent");
                addDetailRow("Payment Mode", "Wallet");
                addDetailRow("Due Amount", billResponse.getBillAmount());
                // The amount field is preset to the bill due amount before the spinner exists, so
                // the amount is valid even if no option is ever chosen.
                setAmountField(billResponse.getBillAmount());
                populateAmountOptions(billResponse.getAmountOptions(), billResponse.getBillAmount());
            } catch (Exception e) {
                showToast("Something went wrong..Please try later " + e);
            }
        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }
    }

    /**
     * Builds one horizontal row of three equal-width text views (label, colon, value) and appends
     * it below the earlier rows. Rows appear in call order.
     */
    private void addDetailRow(String key, String value) {
        TextView customTextViewKey = new CustomTextView(this);
        TextView customTextViewColon = new CustomTextView(this);
        TextView customTextViewKeyValue = new CustomTextView(this);
        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.HORIZONTAL);
        lay.setWeightSum(3);
        lay.setPadding(3, 3, 3, 3);
        // A width of 0 with weight 1 on each of the three views, against a weight sum of 3, gives
        // each view exactly one third of the row.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.setMargins(0, 25, 25, 0);
        customTextViewKey.setLayoutParams(params2);
        customTextViewKey.setText(key);
        customTextViewKey.setTextColor(getResources().getColor(R.color.primary));
        customTextViewKey.setTypeface(null, Typeface.BOLD);
        customTextViewKey.setGravity(Gravity.LEFT);
        customTextViewKey.setTextSize(13);
        customTextViewColon.setLayoutParams(params2);
        customTextViewColon.setText(":");
        customTextViewColon.setGravity(Gravity.CENTER);
        customTextViewColon.setTypeface(null, Typeface.BOLD);
        customTextViewColon.setTextSize(13);
        customTextViewKeyValue.setLayoutParams(params2);
        customTextViewKeyValue.setText(value);
        customTextViewKeyValue.setTypeface(null, Typeface.BOLD);
        customTextViewKeyValue.setGravity(Gravity.RIGHT);
        customTextViewKeyValue.setTextSize(13);
        lay.setLayoutParams(params3);
        lay.addView(customTextViewKey);
        lay.addView(customTextViewColon);
        lay.addView(customTextViewKeyValue);
        addRowToRoot(lay);
    }


    /**
     * On click, the proceed handler turns the spinner choice into the encoded amount-tags payload
     * and starts the balance and confirmation checks.
     */
    private void setupProceedClick() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String optional5 = billResponse.getBillerResponseInfo();
                    String amountTagXml = "<amountTags></amountTags>";
                    // Position 0 is the placeholder entry, so an empty amountTags block is sent
                    // unless a real option is chosen.
                    if (spPaymentTypes.getSelectedItemPosition() > 0) {
                        // The rupee amount is converted to paise and rounded. For example,
                        // "250.50" becomes 25050.0, and Double's string form writes it as
                        // "25050.0" in the value tag.
                        Double d = (double) Math.round(Double.parseDouble(editTextAmount.getText().toString()) * 100);
                        amountTagXml = "<amountTags>" +
                                "<amountTag>" + spPaymentTypes.getSelectedItem().toString() + "</amountTag>" +
                                "<value>" + d + "</value> " +
                                "</amountTags>";
                    }
                    // Base64.DEFAULT wraps long output into lines and ends it with a newline, so
                    // the encoded text may contain line breaks.
                    String optional6 = android.util.Base64.encodeToString(amountTagXml.getBytes("UTF-8"), Base64.DEFAULT);
                    // The value "true" becomes Optional3. The payment amount is parsed in
                    // proceedWithPayment, so a parse failure there ends up in the catch below.
                    proceedWithPayment(optional1Value, optional2Value, "true", optional5, optional6, spKeyValue, billResponse.getOrderId(), "");
                } catch (Exception ignored) {
                    // This catch also covers a null billResponse after a failed load and a
                    // non-numeric amount in the field, and shows the same generic toast for each.
                    showToast("Something went wrong..Please try later");
                }
            }
        });
    }

    /**
     * Keeps the displayed amount and payableAmount in step. The balance checks read payableAmount,
     * while the request reads the field text.
     */
    private void setAmountField(String amount) {
        editTextAmount.setText(amount);
        payableAmount = amount;
        // The field is disabled so the amount can change only through the spinner options.
        editTextAmount.setEnabled(false);
        editTextAmount.setTextColor(getResources().getColor(R.color.primary_text));
    }

    /**
     * Chooses one of three outcomes: a no-dues error for amounts of zero or less, a confirmation
     * flow when the wallet balance covers the amount, or an insufficient-balance dialog otherwise.
     */
    private void proceedWithPayment(String optional1, String optional2, String optional3, String optional5, String optional6, String spKeyValue, String orderId, String tpin) {
        Double balance = gv.getWalletBalance();
        Double nPayableAmt = Double.parseDouble(payableAmount);
        // An amount exactly equal to the balance takes the payment branch, because the next check
        // uses <=.
        if (nPayableAmt <= 0)
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        else if (nPayableAmt <= balance) {
            // If the TPIN limit is not a number, the limit stays 0.0, so any positive amount then
            // needs a TPIN when TPIN is enabled.
            Double tPinAmount = 0.0;
            try {
                tPinAmount = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException ignored) {
            }
            // A TPIN is asked for only when status is "1", the enabled flag is "true", and the
            // amount is above the limit. With a limit of "500", an amount of 750 asks for a TPIN
            // and 300 gets the plain confirmation.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && nPayableAmt > tPinAmount) {
                final AlertDialog alertDialog = getTPINFromUser(this, "Payable Amount: ₹" + payableAmount);
                // The confirm and cancel listeners are attached after getTPINFromUser builds the
                // dialog and before it is shown.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The TPIN must be exactly 4 characters. Otherwise the error is shown,
                        // focus returns to the field, and the dialog stays open.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            alertDialog.dismiss();
                            String tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            // Only this path sends a real TPIN; the plain-confirmation path sends
                            // an empty string.
                            submitPaymentRequest(optional1, optional2, optional3, optional5, optional6, spKeyValue, orderId, tpin);
                        }
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            } else {
                SweetAlertDialog pDialog = new SweetAlertDialog(this,
                        SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getAppropriateLangText("areYouSure"));
                pDialog.setContentText("Payable Amount: ₹" + payableAmount);
                pDialog.setCancelText(getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        submitPaymentRequest(optional1, optional2, optional3, optional5, optional6, spKeyValue, orderId, "");
                    }
                });
                pDialog.show();
            }
        } else {
            // The shortfall is rounded up to whole rupees. A payable amount of 120.40 against a
            // balance of 100 gives 20.40, which becomes 21.
            int am = (int) Math.ceil((nPayableAmt - balance));
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletType(), am);
        }
    }

    /**
     * Builds the payment request document, sends it, and routes the reply to the
     * receipt-and-success path or an error dialog.
     */
    private void submitPaymentRequest(String optional1, String optional2, String optional3, String optional5, String optional6, String spKeyValue, String orderId, String tpin) {
        org.w3c.dom.Document doc = getFullyFormedDoc();
        // Each field below is appended to TA as a child element in the order written, each holding
        // a single text node.
        TA.setAttribute("type", "Ipay_Payment_New");
        org.w3c.dom.Element e = doc.createElement("Machine_Id");
        e.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(e);
        e = doc.createElement("Mobile_num");
        e.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(e);

        e = doc.createElement("Session_Id");
        e.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(e);
        e = doc.createElement("Date");
        e.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(e);
        e = doc.createElement("Order_Id");
        e.appendChild(doc.createTextNode(orderId));
        TA.appendChild(e);
        e = doc.createElement("TPIN");
        // The TPIN element is empty when no TPIN was asked for.
        e.appendChild(doc.createTextNode(tpin));
        TA.appendChild(e);
        e = doc.createElement("RequestType");
        e.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(e);
        e = doc.createElement("Paytype");
        e.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(e);
        e = doc.createElement("RewardPoints");
        e.appendChild(doc.createTextNode(""));
        TA.appendChild(e);
        e = doc.createElement("Narration");
        e.appendChild(doc.createTextNode(""));
        TA.appendChild(e);
        e = doc.createElement("Account_num");
        e.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(e);
        e = doc.createElement("SpKey");
        e.appendChild(doc.createTextNode(spKeyValue));
        TA.appendChild(e);
        e = doc.createElement("Amount");
        // The amount comes from the field text at submit time, which setAmountField keeps equal to
        // payableAmount.
        e.appendChild(doc.createTextNode(editTextAmount.getText().toString()));
        TA.appendChild(e);
        e = doc.createElement("Location");
        e.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(e);
        e = doc.createElement("Optional1");
        e.appendChild(doc.createTextNode(optional1));
        TA.appendChild(e);
        e = doc.createElement("Optional2");
        e.appendChild(doc.createTextNode(optional2));
        TA.appendChild(e);
        e = doc.createElement("Optional3");
        e.appendChild(doc.createTextNode(optional3));
        TA.appendChild(e);
        // The parameter named optional5 (the biller response info) is written into Optional4. The
        // parameter named optional6 (the encoded amount tags) is written into Optional5.
        e = doc.createElement("Optional4");
        e.appendChild(doc.createTextNode(optional5));
        TA.appendChild(e);
        e = doc.createElement("Optional5");
        e.appendChild(doc.createTextNode(optional6));
        TA.appendChild(e);
        // Optional6, Optional7 and IsBillFetch are always sent empty.
        e = doc.createElement("Optional6");
        e.appendChild(doc.createTextNode(""));
        TA.appendChild(e);
        e = doc.createElement("Optional7");
        e.appendChild(doc.createTextNode(""));
        TA.appendChild(e);
        e = doc.createElement("IsBillFetch");
        e.appendChild(doc.createTextNode(""));
        TA.appendChild(e);

        // The normal request string is built first because formFinalRequest derives its value from
        // it, and ApiRequest receives both.
        String parameter = formNormalRequest(doc);
        String NimistCode = formFinalRequest(parameter);
        new ApiRequest(NimistCode, parameter, this).execute(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String status, int code) {
                try {
                    JSONObject object = new JSONObject(finalResponse);
                    final String message = object.getString("Message");
                    // Only code 0 counts as success. The receipt is sent before the success
                    // dialog, which returns the user to BillAvenueGasScreenOne.
                    if (code == 0) {
                        sendReceiptEmail(object, message);
                        pop.showSuccessDialog(BillAvenueGasScreenThree.this, getAppropriateLangText("success"), message, BillAvenueGasScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenueGasScreenThree.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueGasScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Collects the optional fields of the payment reply, joins them into a pipe-delimited receipt,
     * Base64-encodes it and passes it to callBalanceAndSendEmailToUser with the order id and
     * subject.
     */
    private void sendReceiptEmail(JSONObject object, String message) {
        String responseReason = "";
        try {
            // JSONObject.getString throws for a missing key rather than returning null, so a
            // missing field is handled by the catch and keeps its "" default.
            if (object.getString("responseReason") != null) {
                responseReason = object.getString("responseReason");
            }
        } catch (Exception ignored) {
        }
        String transactionId = "";
        try {
            if (object.getString("txnRefId") != null) {
                transactionId = object.getString("txnRefId");
            }
        } catch (Exception ignored) {
        }
        String approvalRefNumber = "";
        try {
            if (object.getString("approvalRefNumber") != null) {
                approvalRefNumber = object.getString("approvalRefNumber");
            }
        } catch (Exception ignored) {
        }
        try {
            if (object.getString("txnRespType") != null) {
                object.getString("txnRespType");
            }
        } catch (Exception ignored) {
        }
        String CustConvFee = "";
        try {
            if (object.getString("CustConvFee") != null) {
                CustConvFee = object.getString("CustConvFee");
            }
        } catch (Exception ignored) {
        }
        String RespAmount = "";
        try {
            if (object.getString("RespAmount") != null) {
                RespAmount = object.getString("RespAmount");
            }
        } catch (Exception ignored) {
        }
        String RespBillDate = "";
        try {
            if (object.getString("RespBillDate") != null) {
                RespBillDate = object.getString("RespBillDate");
            }
        } catch (Exception ignored) {
        }
        String RespBillNumber = "";
        try {
            if (object.getString("RespBillNumber") != null) {
                RespBillNumber = object.getString("RespBillNumber");
            }
        } catch (Exception ignored) {
        }
        String RespBillPeriod = "";
        try {
            if (object.getString("RespBillPeriod") != null) {
                RespBillPeriod = object.getString("RespBillPeriod");
            }
        } catch (Exception ignored) {
        }
        String RespCustomerName = "";
        try {
            if (object.getString("RespCustomerName") != null) {
                RespCustomerName = object.getString("RespCustomerName");
            }
        } catch (Exception ignored) {
        }
        String RespDueDate = "";
        try {
            if (object.getString("RespDueDate") != null) {
                RespDueDate = object.getString("RespDueDate");
            }
        } catch (Exception ignored) {
        }
        try {
            if (object.getString("SMSTemplate") != null) {
                object.getString("SMSTemplate");
            }
        } catch (Exception ignored) {
        }
        String OrderId = "";
        try {
            if (object.getString("OrderId") != null) {
                OrderId = object.getString("OrderId");
            }
        } catch (Exception ignored) {
        }
        // The email subject combines the localized app name, a localized label and the biller
        // display name.
        String bbpsmail = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerDisplayName;
        // Each "Label:value" pair is separated by the literal "|$|". Amount, bill and customer
        // fields come from the payment reply, while biller id, name and mobile come from this
        // screen.
        String stringBuilder = "Service Category :Gas Payment" +
                "|$|" +
                "Transaction ID :" + transactionId +
                "|$|" +
                "Biller ID :" + billerId +
                "|$|" +
                "Biller Name :" + billerDisplayName +
                "|$|" +
                "Customer Name:" + RespCustomerName +
                "|$|" +
                "Customer Number :" + gv.getMobileNumber() +
                "|$|" +
                "Bill Date:" + RespBillDate +
                "|$|" +
                "Bill Period:" + RespBillPeriod +
                "|$|" +
                "Bill Number:" + RespBillNumber +
                "|$|" +
                "Due Date:" + RespDueDate +
                "|$|" +
                "Bill Amount:" + RespAmount +
                "|$|" +
                "CCF + Tax(es):" + CustConvFee +
                "|$|" +
                "Total Amount:" + RespAmount +
                "|$|" +
                "Transaction Date and Time:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).format(new Date()) +
                "|$|" +
                "Initiating Channel:Agent" +
                "|$|" +
                "Payment Mode:Wallet" +
                "|$|" +
                "Approval Number:" + approvalRefNumber +
                "|$|" +
                "Transaction Status:" + responseReason;
        try {
            // UTF-8 is always available, so the fallback below, which sends an empty receipt body,
            // is reached only if getBytes reports the encoding as unsupported.
            String encoded = android.util.Base64.encodeToString(stringBuilder.getBytes("UTF-8"), Base64.DEFAULT);
            callBalanceAndSendEmailToUser(OrderId, "Gas Payment", message, encoded, bbpsmail);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callBalanceAndSendEmailToUser(OrderId, "Gas Payment", message, "", bbpsmail);
        }
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public int getView() {
        // Layout shared with the postpaid screen. It must contain every id looked up in findViews.
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("gas_");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Back never simply closes this screen. It asks for confirmation, then restarts MainActiv as
     * the root activity.
     */
    @Override
    public void onBackPressed() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this,
                SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText(getAppropriateLangText("areYouSure"));
        pDialog.setContentText(getAppropriateLangText("wantToGoHomePage"));
        pDialog.setCancelText(getAppropriateLangText("noCancel"));
        pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
        pDialog.showCancelButton(true);
        pDialog.setCancelClickListener(null);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                launchAsRootActivity(MainActiv.class);
            }
        });
        pDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same confirmation. Every item returns true,
        // marking it as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Parsed bill response shared by the loading code and the proceed handler. It is null until
     * parsing succeeds.
     */
    BABillResponseObject billResponse;

    /**
     * Decodes the amount options and fills the spinner. A null value gives only the placeholder
     * entry.
     */
    public void populateAmountOptions(String amountOptions, String billAmount) {
        try {
            // amountOptions is Base64-encoded XML in which each <option> holds an amountName and
            // an amountValue. If it is null, only the placeholder row is offered.
            if (amountOptions == null) {
                setupAmountSpinner(new HashMap<>(), billAmount);
                return;
            }
            // Invalid Base64 throws IllegalArgumentException, which is not caught here and reaches
            // the catch in loadBillDetailsFromIntent.
            byte[] data = Base64.decode(amountOptions.getBytes(), Base64.DEFAULT);
            amountOptions = new String(data, "UTF-8");

            XmlHelper xmlHelper = new XmlHelper();
            Document doc = xmlHelper.parseXml(amountOptions);
            NodeList list = doc.getElementsByTagName("option");
            HashMap<String, String> map = new HashMap<>();
            // Options are keyed by amountName, so a repeated name keeps only its last amountValue.
            for (int s = 0; s < list.getLength(); s++) {
                Element option = (Element) list.item(s);
                map.put(xmlHelper.getValue(option, "amountName"), xmlHelper.getValue(option, "amountValue"));
            }

            setupAmountSpinner(map, billAmount);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the placeholder followed by one entry per option name. A selection sets the amount
     * either back to the bill amount or to the chosen option's value.
     */
    private void setupAmountSpinner(HashMap<String, String> map, String billAmount) {
        ArrayList<String> values = new ArrayList<>();
        values.add("Select Amount Options (Optional)");
        List<String> keys = new ArrayList<>(map.keySet());
        // Both lists are copied from the same unchanged HashMap, so index j in vals belongs to
        // index j in keys even though HashMap order is unspecified.
        List<String> vals = new ArrayList<>(map.values());
        for (int j = 0; j < keys.size(); j++) {
            values.add(keys.get(j).toString());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, values);
        spPaymentTypes.setAdapter(dataAdapter);
        spPaymentTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Choosing the placeholder restores the original bill amount.
                if (position == 0) setAmountField(billAmount);
                else try {
                    // Option values are in paise and are divided by 100 before formatting. A value
                    // of "12345" becomes 123.45.
                    setAmountField(formater.format(Double.parseDouble(vals.get(position - 1).toString()) / 100));
                } catch (Exception e) {
                    // A value that cannot be parsed resets the selection to the placeholder, so
                    // the listener runs again and restores the bill amount.
                    spPaymentTypes.setSelection(0);
                    showToast("Something went wrong..Please go with Normal Payment option");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Gives the row full width and content height, then appends it below the rows already in
     * rootLayout.
     */
    public void addRowToRoot(LinearLayout view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(view);
    }
}
