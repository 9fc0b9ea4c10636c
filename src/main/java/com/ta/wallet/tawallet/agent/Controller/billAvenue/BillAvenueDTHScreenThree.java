/*
 * Shows a fetched DTH bill, lets the agent keep the due amount or pick one of the biller's amount
 * options, and sends the wallet payment as an XML request. activityLoaded drives setup:
 * loadBillDetails reads the intent extras, builds billResponse with Gson, draws the detail rows,
 * fills the amount and passes the Base64 amount options to parseAmountOptions, which feeds
 * setupAmountSpinner; setupPayButton then wires the tap. A tap encodes the chosen amount tag and
 * calls confirmPayment, which checks the amount and balance and asks for a TPIN or a plain
 * confirmation before submitPaymentRequest sends the request. On a success status the response
 * feeds sendReceiptEmail. payableAmount and the amount field's text are set only by fillAmount and
 * are read at confirmation and submission.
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

public class BillAvenueDTHScreenThree extends BaseActivity {

    CustomAppCompatButton proceedButton;
    private Spinner paymentTypesSpinner;
    private EditText amountField;
    private LinearLayout rootLayout;
    /**
     * Copied from the launching intent in loadBillDetails and forwarded unchanged as the first two
     * arguments of confirmPayment on each tap.
     */
    String optional1 = "";
    String optional2 = "";
    String billerName = "";
    /**
     * Holds the spKeyValue extra; it goes into the SpKey element of the payment request, while
     * billerId gets the same value for the receipt body.
     */
    String spKey = "";
    String accountNumber = "";
    /**
     * Amount text written only by fillAmount; confirmPayment parses it, so a value that isn't a
     * number makes the tap end in the generic error toast.
     */
    String payableAmount = "";
    String billerDisplayName = "";
    String billerId = "";
    /**
     * Bill parsed from the responseData extra; it supplies the detail rows, the amount options,
     * the biller response info and the order id sent with the payment.
     */
    BABillResponseObject billResponse;


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public void onBackPressed() {

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);

        sweetAlertDialog.setTitle(getAppropriateLangText("areYouSure"));
        sweetAlertDialog.setContentText(getAppropriateLangText("wantToGoHomePage"));

        sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
        sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(null);
        sweetAlertDialog.setConfirmClickListener(
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        launchAsRootActivity(MainActiv.class);
                    }
                });

        sweetAlertDialog.show();


    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("dth");
    }

    @Override
    public void findViews() {
        // Only the amount field, spinner, row container and proceed button are kept in fields for
        // later use.
        CardView mCardView = findViewById(R.id.cardView2);
        rootLayout = findViewById(R.id.llRootView);
        TextInputLayout mTextInputLayoutAmount = findViewById(R.id.textInputLayoutAmount);
        amountField = findViewById(R.id.editTextAmount);
        paymentTypesSpinner = findViewById(R.id.spPaymentTypes);

        proceedButton = findViewById(R.id.btnProceedBillPay);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

        // Loading comes first because the pay button's listener reads billResponse and the spinner
        // that loading fills in.
        loadBillDetails();
        setupPayButton();


    }

    /**
     * Stretches a row to full width with wrapped height and appends it after the rows already in
     * rootLayout, so rows appear in call order; these params replace any the caller set on the
     * row.
     */
    public void addRowToRoot(LinearLayout ll) {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(rowParams);
        rootLayout.addView(ll);
    }

    /**
     * Builds a title, colon, value row from three text views sharing one weight-1 params object
     * with zero width; with a weight sum of 3 each takes a third of the row, title left-aligned,
     * colon centred, value right-aligned.
     */
    private void addDetailRow(String title, String desc) {

        CustomTextView mHead = new CustomTextView(this);
        TextView mColon = new CustomTextView(this);
        TextView mDesc = new CustomTextView(this);

        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setWeightSum(3);

        mLinearLayout.setPadding(3, 3, 3, 3);

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        rowParams.setMargins(0, 25, 25, 0);
        mHead.setLayoutParams(mParams);
        mHead.setText(title);
        mHead.setTextColor(getResources().getColor(R.color.primary));
        mHead.setTypeface(null, Typeface.BOLD);
        mHead.setGravity(Gravity.LEFT);
        mHead.setTextSize(13);
        mDesc.setLayoutParams(mParams);
        mDesc.setText(desc);
        mDesc.setTypeface(null, Typeface.BOLD);
        mDesc.setGravity(Gravity.RIGHT);

        mDesc.setTextSize(13);
        mColon.setLayoutParams(mParams);
        mColon.setText(":");
        mColon.setGravity(Gravity.CENTER);
        mColon.setTypeface(null, Typeface.BOLD);
        mColon.setTextSize(13);
        mLinearLayout.setLayoutParams(rowParams);

        mLinearLayout.addView(mHead);
        mLinearLayout.addView(mColon);
        mLinearLayout.addView(mDesc);
        addRowToRoot(mLinearLayout);


    }

    /**
     * Collects receipt fields from the payment response and passes a Base64 receipt body, a
     * subject, the response's OrderId and the server message to callBalanceAndSendEmailToUser.
     */
    private void sendReceiptEmail(JSONObject responseObj, String message) {
        String respResponseReason = "";
        String txnRefId = "";
        String ApprovalRefNumber = "";
        String txnRespType = "";
        String CustConvFee = "";
        String RespAmount = "";
        String RespBillDate = "";
        String RespBillNumber = "";
        String RespBillPeriod = "";
        String RespCustomerName = "";
        String RespDueDate = "";
        String SMSTemplate = "";
        String OrderId = "";

        // Each key is read in its own try so that a missing key, which makes getString throw,
        // leaves only that field as an empty string and the remaining keys are still read.
        try {
            if (responseObj.getString("responseReason") != null) {
                respResponseReason = responseObj.getString("responseReason");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("txnRefId") != null) {
                txnRefId = responseObj.getString("txnRefId");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("approvalRefNumber") != null) {
                ApprovalRefNumber = responseObj.getString("approvalRefNumber");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("txnRespType") != null) {
                txnRespType = responseObj.getString("txnRespType");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("CustConvFee") != null) {
                CustConvFee = responseObj.getString("CustConvFee");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("RespAmount") != null) {
                RespAmount = responseObj.getString("RespAmount");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("RespBillDate") != null) {
                RespBillDate = responseObj.getString("RespBillDate");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("RespBillNumber") != null) {
                RespBillNumber = responseObj.getString("RespBillNumber");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("RespBillPeriod") != null) {
                RespBillPeriod = responseObj.getString("RespBillPeriod");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("RespCustomerName") != null) {
                RespCustomerName = responseObj.getString("RespCustomerName");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("RespDueDate") != null) {
                RespDueDate = responseObj.getString("RespDueDate");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("SMSTemplate") != null) {
                SMSTemplate = responseObj.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }

        try {
            if (responseObj.getString("OrderId") != null) {
                OrderId = responseObj.getString("OrderId");
            }
        } catch (Exception e) {
        }


        // The subject names the biller using billerDisplayName, which loadBillDetails copied from
        // the billerName extra.
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerDisplayName;
        String str_CurrentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // Receipt lines are joined with the |$| marker; Customer Number comes from
        // gv.getMobileNumber() rather than from the response, and the date is the device time when
        // the receipt is built.
        String msgBody = "Service Category :DTH Payment" + "|$|" +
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
                "Transaction Date and Time:" + str_CurrentDate + "|$|" +
                "Initiating Channel:Agent" + "|$|" +
                "Payment Mode:Wallet" + "|$|" +
                "Approval Number:" + ApprovalRefNumber + "|$|" +
                "Transaction Status:" + respResponseReason;

        String encodedBody ;
        try {
            // Base64.DEFAULT wraps the encoded text with line breaks; if UTF-8 were unavailable
            // the body would be sent as an empty string.
            encodedBody = Base64.encodeToString(msgBody.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            encodedBody = "";
            e.printStackTrace();
        }

        // The service label passed here matches the Service Category line of the body.
        callBalanceAndSendEmailToUser(OrderId,"DTH Payment", message, encodedBody, subject);
    }

    /**
     * The spinner gets a placeholder at index 0 followed by each option name, so spinner position
     * p maps to index p - 1 in the value list.
     */
    private void setupAmountSpinner(HashMap<String, String> hashMapBillPayType, String defaultBillerAmount) {
        // Spinner Drop down elements
        final List<String> paymentTypesList = new ArrayList<String>();
        paymentTypesList.add("Select Amount Options (Optional)");

        // Keys and values are copied from the same unmodified HashMap, and the lookup by position
        // relies on both lists iterating in the same order; the display order is the map's
        // iteration order, not the order of options in the response.
        List<String> allKeys = new ArrayList<>();
        allKeys.addAll(hashMapBillPayType.keySet());

        List<String> allValues = new ArrayList<>();
        allValues.addAll(hashMapBillPayType.values());

        for (int i = 0; i < allKeys.size(); i++) {
            paymentTypesList.add(allKeys.get(i).toString());
        }


        ArrayAdapter dataAdapter3 = new ArrayAdapter(this, R.layout.spinner_layout, paymentTypesList);
        paymentTypesSpinner.setAdapter(dataAdapter3);

        final List<String> finalAllValues = allValues;

        paymentTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Position 0 is the placeholder, so picking it puts back the bill's default
                // amount.
                if (position == 0) {

                    fillAmount(defaultBillerAmount);

                } else {

                    try {
                        String amount = finalAllValues.get(position - 1).toString();

                        // option values are in paise
                        double amountValue = Double.parseDouble(amount);
                        // Option values arrive in paise: a value of 19900 becomes 199.0 here
                        // before formater turns it into the shown text.
                        amount = formater.format(amountValue / 100);
                        fillAmount(amount);

                    } catch (Exception e) {
                        // A value that can't be parsed resets the spinner to the placeholder,
                        // which routes back through the position-0 branch and restores the default
                        // amount.
                        paymentTypesSpinner.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }

    /**
     * Reads the previous screen's results from the intent: responseData holds the bill-fetch JSON,
     * and billerName, spKeyValue, accountNum, optional1 and optional2 are kept in fields for the
     * receipt and the payment request.
     */
    private void loadBillDetails() {
        if (getIntent() != null) {

            try {

                String serverResponse = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                spKey = getIntent().getStringExtra("spKeyValue");
                billerId = spKey;
                billerDisplayName = billerName;

                accountNumber = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");

                // An invalid JSON string throws here, before any row is drawn; the object is then
                // serialised again so Gson can map it to BABillResponseObject.
                JSONObject respObj = new JSONObject(serverResponse);

                Type typeLoginResponseObject = new TypeToken<BABillResponseObject>() {
                }.getType();

                Gson gson = new Gson();
                billResponse = (BABillResponseObject) gson.fromJson(respObj.toString(), typeLoginResponseObject);

                // Rows are added in this order and stay on screen; an exception from here on,
                // including one rising from parseAmountOptions, reaches the catch below with the
                // rows already added still shown.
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

                // The due amount is filled before the options are parsed, so the field holds a
                // value even when the options fail.
                fillAmount(billResponse.getBillAmount());

                parseAmountOptions(billResponse.getAmountOptions(), billResponse.getBillAmount());

            } catch (Exception e) {
                // The activity stays open after this toast; billResponse is still null if the
                // failure came before Gson built it.
                showToast("Something went wrong..Please try later " + e);
            }


        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }


    }

    private void setupPayButton() {
        // Each tap wraps the chosen option in amountTags XML, Base64-encodes it and passes it to
        // confirmPayment with isBillFetch set to "true".
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // billResponse stays null if loadBillDetails failed. The exception that
                    // follows is caught below, and the tap then shows an error message.
                    String billerResponseInfo = billResponse.getBillerResponseInfo();

                    String amountTagsEncoded;
                    String amountTagEncodedSub2 = "</amountTag><value>";
                    String amountTagEncodedSub3 = "</value> </amountTags>";
                    String amountTagEncodedSub1 = "<amountTags><amountTag>";

                    // Position 0 is the placeholder and -1 is AdapterView.INVALID_POSITION, seen
                    // when the spinner never got an adapter; both send an empty amountTags
                    // element.
                    if (paymentTypesSpinner.getSelectedItemPosition() <= 0) {
                        amountTagsEncoded = "<amountTags></amountTags>";

                    } else {
                        // The rupee text is turned back into paise: "199.00" gives
                        // Math.round(19900.0) = 19900, held in a double, so the tag value is
                        // written as "19900.0".
                        double value = Double.parseDouble(amountField.getText().toString());
                        double amountValue = Math.round(value * 100);
                        amountTagsEncoded = amountTagEncodedSub1 + paymentTypesSpinner.getSelectedItem().toString() + amountTagEncodedSub2 + amountValue + amountTagEncodedSub3;
                    }


                    String amountTagsEncodedBase64 = Base64.encodeToString(amountTagsEncoded.getBytes("UTF-8"), Base64.DEFAULT);

                    // An empty string is passed for stringExtra; confirmPayment itself supplies
                    // the entered TPIN or an empty one when it calls submitPaymentRequest.
                    confirmPayment(optional1, optional2, "true", billerResponseInfo, amountTagsEncodedBase64, spKey, billResponse.getOrderId(), "");


                } catch (Exception e) {
                    showToast("Something went wrong..Please try later");
                }

            }
        });
    }

    private void fillAmount(String dueAmount) {
        // Sets the shown amount and payableAmount together so they stay equal; the field is
        // disabled, so the amount can come only from the bill or a chosen option.
        amountField.setText(dueAmount);
        payableAmount = dueAmount;
        amountField.setEnabled(false);
        amountField.setTextColor(getResources().getColor(R.color.primary_text));

    }

    /**
     * isBillFetch ends up in Optional3, groupRegBillerId (the biller response info) in Optional4,
     * regAmountTags in Optional5, and stringExtra in the TPIN element.
     */
    private void confirmPayment(final String optional1, final String optional2, final String isBillFetch, final String groupRegBillerId, final String regAmountTags, final String soKey, final String orderId, String stringExtra) {
        // Checks run in order: a non-positive amount is rejected as no dues, an amount above
        // gv.getWalletBalance() shows the insufficient-balance alert, and otherwise the payment is
        // confirmed by TPIN or by a plain dialog.
        Double acBal = gv.getWalletBalance();
        // payableAmount is only set by fillAmount; if it isn't a number, parseDouble throws and
        // the tap listener's catch shows the generic error toast.
        Double amount = Double.parseDouble(payableAmount.toString());

        if (amount <= 0) {
            pop.showErrorAlert(BillAvenueDTHScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else {

            // Paying exactly the whole balance is allowed.
            if (amount <= acBal) {

                Double minAmountToTFA = 0.0;
                try {
                    // An unparseable minimum falls back to 0, so when both flags are set every
                    // positive amount then needs a TPIN.
                    minAmountToTFA = Double.parseDouble(gv.getMinAmountForTpin());
                } catch (NumberFormatException e) {
                    minAmountToTFA = 0.0;
                }
                // The minimum itself is exclusive: with a minimum of 1000, an amount of 1000 goes
                // to the plain confirmation while 1000.01 asks for a TPIN.
                if (gv.getTpinEnabledFlag().equalsIgnoreCase("1") && gv.getTpinRequiredFlag().equalsIgnoreCase("true") && amount > minAmountToTFA) {


                    final AlertDialog tpinDialog = getTPINFromUser(BillAvenueDTHScreenThree.this, "Payable Amount: \u20b9" + payableAmount);

                    btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The entry must be exactly four characters; otherwise the dialog
                            // stays open with an error on the field and focus returns to it.
                            int stringLength = pop.getEnteredText(et_tpin_utility_confirmTpin).length();
                            if (stringLength != 4) {
                                input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                et_tpin_utility_confirmTpin.requestFocus();
                            } else {

                                // The dialog closes before the request is sent with the entered
                                // TPIN.
                                tpinDialog.dismiss();
                                String tpin = pop.getEnteredText(et_tpin_utility_confirmTpin);
                                submitPaymentRequest(optional1, optional2, isBillFetch, groupRegBillerId, regAmountTags, soKey, orderId, tpin);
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

                    // Below the TPIN threshold, or with TPIN turned off, the agent only confirms
                    // the amount and the request goes out with an empty TPIN.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);

                    sweetAlertDialog.setTitle(getAppropriateLangText("areYouSure"));
                    sweetAlertDialog.setContentText("Payable Amount: \u20b9" + payableAmount);

                    sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
                    sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                    sweetAlertDialog.showCancelButton(true);
                    sweetAlertDialog.setCancelClickListener(null);

                    sweetAlertDialog.setConfirmClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();

                                    submitPaymentRequest(optional1, optional2, isBillFetch, groupRegBillerId, regAmountTags, soKey, orderId, "");

                                }
                            });

                    sweetAlertDialog.show();


                }


            } else {
                // The shortfall is rounded up to a whole number: an amount of 250.50 against a
                // balance of 200 gives ceil(50.5) = 51.
                int amountToBeAdded = (int) Math.ceil(amount - acBal);

                pop.showInsufficientBalanceAlert(BillAvenueDTHScreenThree.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getAddMoneyReference(), amountToBeAdded);

            }


        }
    }

    private void submitPaymentRequest(final String optional1, final String optional2, final String isBillFetch, final String groupRegBillerId, final String regAmountTags, final String soKey, final String orderId, String stringExtra) {

        // Each child element below is appended under TA on the document from getFullyFormedDoc, so
        // they appear in the request in this order.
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
        Date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);

        Element OrderId = doc.createElement("Order_Id");
        OrderId.appendChild(doc.createTextNode(orderId));
        TA.appendChild(OrderId);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(stringExtra));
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
        SpKey.appendChild(doc.createTextNode(soKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        // Amount is read from the field rather than payableAmount; fillAmount keeps the two equal,
        // so the value sent is the one confirmPayment checked.
        Amount.appendChild(doc.createTextNode(amountField.getText().toString()));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(isBillFetch));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(groupRegBillerId));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(regAmountTags));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = doc.createElement("IsBillFetch");
        IsBillFetch.appendChild(doc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        String request = formNormalRequest(doc);
        String formedRequest = formFinalRequest(request);
        // The plain and final forms of the request are both handed to ApiRequest, and the reply
        // arrives in processFinalResponse.
        new ApiRequest(formedRequest, request, this).execute(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String errorMsg, int transaction_status) {
                try {

                    // The reply must be JSON with a Message key; a result that isn't JSON or lacks
                    // Message falls to the catch and shows the service-unavailable alert.
                    JSONObject obj = new JSONObject(result);
                    String Message = obj.getString("Message");

                    // Only status 0 counts as success: the receipt email is started first, then
                    // the success alert is shown with BillAvenueDTHScreenOne.class passed to it.
                    if (transaction_status == 0) {

                        sendReceiptEmail(obj, Message);


                        pop.showSuccessAlert(BillAvenueDTHScreenThree.this, getAppropriateLangText("success"), Message, BillAvenueDTHScreenOne.class, false);
                    } else {


                        // Any other status shows the server's Message as the error text.
                        pop.showErrorAlert(BillAvenueDTHScreenThree.this, getAppropriateLangText("oops"), Message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorAlert(BillAvenueDTHScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));

                }
            }
        });
    }


    /**
     * Decodes the Base64 amount options, parses the XML and maps each option element's amountName
     * to its amountValue before building the spinner.
     */
    public void parseAmountOptions(String amountTagsEncoded,String defaultBillerAmount) {

        try {
            String encodedData = amountTagsEncoded;
            // getBytes() uses the platform default charset, which is enough because Base64 text is
            // plain ASCII.
            byte[] encodedDataAsBytes = encodedData.getBytes();
            byte[] decodedDataAsEncodedBytes = Base64.decode(encodedDataAsBytes, Base64.DEFAULT);
            String decodedData = new String(decodedDataAsEncodedBytes, "UTF-8");


            XmlHelper xmlHelper = new XmlHelper();
            Document doc = xmlHelper.parseXml(decodedData);

            NodeList nList = doc.getElementsByTagName("option");


            HashMap<String, String> hashMapBillPayType = new HashMap<String, String>();
            // A repeated amountName overwrites the earlier entry, so only the last value for that
            // name is offered; with no option elements the spinner holds just the placeholder.
            for (int i = 0; i < nList.getLength(); i++) {

                Element element = (Element) nList.item(i);

                String amountName = xmlHelper.getValue(element, "amountName");
                String amountValue = xmlHelper.getValue(element, "amountValue");
                hashMapBillPayType.put(amountName, amountValue);

            }

            setupAmountSpinner(hashMapBillPayType,defaultBillerAmount);

        }
        catch (IOException e) {
            e.printStackTrace();
        }


    }


}
