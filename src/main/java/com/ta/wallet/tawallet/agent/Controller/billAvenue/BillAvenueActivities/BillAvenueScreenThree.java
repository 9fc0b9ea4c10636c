/*
 * Shows a bill that an earlier screen fetched and passed in as JSON, lets the agent pick an
 * optional amount, and pays it from the wallet. activityLoaded runs loadBillDetails, which reads
 * the intent extras, parses the bill with Gson, adds one detail row per field, sets the payable
 * amount and fills the amount spinner from base64 XML. It then attaches the proceed handler. That
 * handler wraps the chosen amount tag into optional5 and calls confirmPayment, which checks the
 * balance and the TPIN rules before submitPayment posts the XML request. On a success code,
 * sendTransactionDetails builds and sends the receipt email. setAmountText keeps payableAmount and
 * the amount field in step, and both feed the payment request.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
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

public class BillAvenueScreenThree extends BaseActivity {
    /**
     * Container for the detail rows; findViews must assign it before loadBillDetails adds any row,
     * or addRowToRoot has nowhere to add.
     */
    private LinearLayout rootLayout;
    private Spinner paymentTypeSpinner;
    CustomAppCompatButton proceedButton;
    private EditText amountEditText;

    /**
     * Filled from the intent JSON in loadBillDetails; if parsing failed it stays null, the proceed
     * handler's try block catches the resulting exception, and no payment starts.
     */
    BABillResponseObject billResponse;

    /**
     * Defaults are "", but loadBillDetails overwrites most of these with getStringExtra, which
     * gives null for a missing extra; payableAmount is written only by setAmountText and must
     * parse as a number when confirmPayment runs.
     */
    String optional1Value = "", optional2Value = "", billerName = "", spKeyValue = "", accountNumber = "", payableAmount = "", billerNameText = "";
    String billerId = "", optional6Value = "";
    private String pageTitleText = "";

    /**
     * Builds one three-cell row: bold key on the left, a centred colon and the value on the right.
     * Width 0 with weight 1 in a weight sum of 3 gives each cell a third of the row.
     */
    private void addDetailRow(String key, String value) {
        TextView tv1 = new CustomTextView(this);
        TextView tv2 = new CustomTextView(this);
        TextView tv3 = new CustomTextView(this);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setWeightSum(3);
        linearLayout.setPadding(3,3,3,3);

        LinearLayout.LayoutParams childCellsLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // addRowToRoot later replaces this row's layout params with fresh full-width ones, so
        // these margins do not end up on the row.
        mainLayoutParams.setMargins(0,25,25,0);

        tv1.setLayoutParams(childCellsLayout);
        tv1.setText(key);
        tv1.setTextColor(getResources().getColor(R.color.primary));
        tv1.setTypeface(null, Typeface.BOLD);
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextSize(13);

        tv2.setLayoutParams(childCellsLayout);
        tv2.setText(":");
        tv2.setGravity(Gravity.CENTER);
        tv2.setTypeface(null, Typeface.BOLD);
        tv2.setTextSize(13);

        tv3.setLayoutParams(childCellsLayout);
        tv3.setText(value);
        tv3.setTypeface(null, Typeface.BOLD);
        tv3.setGravity(Gravity.RIGHT);
        tv3.setTextSize(13);

        linearLayout.setLayoutParams(mainLayoutParams);
        linearLayout.addView(tv1);
        linearLayout.addView(tv2);
        linearLayout.addView(tv3);

        addRowToRoot(linearLayout);
    }

    /**
     * Collects receipt fields from the payment response and hands a base64 email body to
     * callBalanceAndSendEmailToUser along with the response's OrderId. Each key is read in its own
     * try block, because JSONObject.getString throws for a missing key. A key that is absent
     * therefore leaves only that field as "", and the other fields are still read.
     */
    private void sendTransactionDetails(JSONObject statusResponseObj, String message) {
        String responseReason = "", txnRefId = "", orderId = "", approvalRefNumber = "", txnResponseType = "", CustConvFee = "", RespAmount = "", RespBillDate = "", RespBillNumber = "",
                RespBillPeriod = "", RespCustomerName = "", RespDueDate = "", SMSTemplate = "";

        try {
            if (statusResponseObj.getString("responseReason") != null)
                responseReason = statusResponseObj.getString("responseReason");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("txnRefId") != null)
                txnRefId = statusResponseObj.getString("txnRefId");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("approvalRefNumber") != null)
                approvalRefNumber = statusResponseObj.getString("approvalRefNumber");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("txnRespType") != null)
                txnResponseType = statusResponseObj.getString("txnRespType");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("CustConvFee") != null)
                CustConvFee = statusResponseObj.getString("CustConvFee");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("RespAmount") != null)
                RespAmount = statusResponseObj.getString("RespAmount");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("RespBillDate") != null)
                RespBillDate = statusResponseObj.getString("RespBillDate");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("RespBillNumber") != null)
                RespBillNumber = statusResponseObj.getString("RespBillNumber");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("RespBillPeriod") != null)
                RespBillPeriod = statusResponseObj.getString("RespBillPeriod");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("RespCustomerName") != null)
                RespCustomerName = statusResponseObj.getString("RespCustomerName");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("RespDueDate") != null)
                RespDueDate = statusResponseObj.getString("RespDueDate");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("SMSTemplate") != null)
                SMSTemplate = statusResponseObj.getString("SMSTemplate");
        } catch (Exception e) {
        }

        try {
            if (statusResponseObj.getString("OrderId") != null)
                orderId = statusResponseObj.getString("OrderId");
        } catch (Exception e) {
        }

        // The subject joins two language strings and the biller name, for example "<app> :
        // <details-of> <biller>".
        String emailSubject = (getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerNameText);
        // The transaction time in the body is the device clock at the moment of formatting, not a
        // value from the response.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Fields are separated by "|$|", and the service category is fixed to "Datacard Payment".
        // Both Bill Amount and Total Amount are taken from RespAmount.
        String emailBody = "Service Category :Datacard Payment|$|Transaction ID :" + txnRefId + "|$|Biller ID :" + billerId + "|$|Biller Name :" +
                billerNameText + "|$|Customer Name:" + RespCustomerName + "|$|Customer Number :" + gv.getMobileNumber() + "|$|Bill Date:" + RespBillDate + "|$|Bill Period:" +
                RespBillPeriod + "|$|Bill Number:" + RespBillNumber + "|$|Due Date:" + RespDueDate + "|$|Bill Amount:" + RespAmount + "|$|CCF + Tax(es):" + CustConvFee + "|$|Total Amount:" +
                RespAmount + "|$|Transaction Date and Time:" + sdf.format(new Date()) + "|$|Initiating Channel:Agent|$|Payment Mode:Wallet|$|Approval Number:" + approvalRefNumber + "|$|Transaction Status:" + responseReason;

        String encodedEmailBody = "";
        // UTF-8 is a charset every Java platform must support, so the catch is not expected to
        // run; if it did, an empty body would be sent.
        try {
            byte[] data = emailBody.getBytes("UTF-8");
            encodedEmailBody = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        callBalanceAndSendEmailToUser(orderId, "Datacard Payment", message, encodedEmailBody, emailSubject);
    }

    /**
     * Position 0 is a prompt, and position i maps to entry i-1. The key and value lists are copied
     * from the same unchanged map, so the same index in each refers to the same entry. Options
     * appear in HashMap iteration order, not in the order of the XML.
     */
    private void setupAmountSpinner(HashMap<String, String> map, String billAmount) {
        ArrayList<String> spinnerList = new ArrayList<String>();
        spinnerList.add("Select Amount Options (Optional)");
        // Converting HashMap to List
        List<String> keyList = new ArrayList<String>(map.keySet());
        final List<String> valueList = new ArrayList<String>(map.values());
        for (int i = 0; i < keyList.size(); i++) {
            spinnerList.add(keyList.get(i).toString());
        }
        paymentTypeSpinner.setAdapter(new ArrayAdapter<String>(BillAvenueScreenThree.this, R.layout.spinner_layout, spinnerList));
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the prompt puts back the due amount that was passed in.
                if (i == 0)
                    setAmountText(billAmount);
                else {
                    try {
                        // Option values are in hundredths: "15000" parses to 15000.0, divided by
                        // 100 gives 150.0, and that is then formatted. A value that is not a
                        // number resets the spinner to the prompt, which restores the due amount.
                        setAmountText(formater.format(Double.parseDouble(valueList.get(i - 1).toString()) / 100));
                    } catch (Exception e) {
                        paymentTypeSpinner.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Reads the intent extras, fills the detail rows and sets up the amounts. Any failure, such as
     * invalid JSON, a missing action bar or absent amount options, shows a toast but leaves the
     * screen open. Only a null intent closes the screen.
     */
    private void loadBillDetails() {
        if (getIntent() != null) {
            try {
                String billResponse = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                spKeyValue = getIntent().getStringExtra("spKeyValue");
                pageTitleText = getIntent().getStringExtra("PageTitle");
                optional6Value = getIntent().getStringExtra("optional6");
                androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
                actionBar.setHomeButtonEnabled(true);
                actionBar.setTitle(pageTitleText);

                // The biller id sent in the receipt email is the same sp key that the payment
                // request carries.
                billerId = spKeyValue;
                billerNameText = billerName;
                accountNumber = getIntent().getStringExtra("accountNum");
                optional1Value = getIntent().getStringExtra("optional1");
                optional2Value = getIntent().getStringExtra("optional2");

                // The extra is parsed as a JSONObject first, so malformed JSON fails here before
                // Gson maps it onto BABillResponseObject.
                JSONObject responseObject = new JSONObject(billResponse);
                Type listFeedDataType = new TypeToken<BABillResponseObject>() {
                }.getType();
                this.billResponse = new Gson().fromJson(responseObject.toString(), listFeedDataType);

                addDetailRow("Customer Name", this.billResponse.getCustomerName());
                addDetailRow("Customer Mobile", gv.getMobileNumber());
                addDetailRow("Biller Name", billerName);
                addDetailRow("Bill Number", this.billResponse.getBillNumber());
                addDetailRow("Bill Period", this.billResponse.getBillPeriod());
                addDetailRow("Bill Date", this.billResponse.getBillDate());
                addDetailRow("Due Date", this.billResponse.getDueDate());
                addDetailRow("Payment Channel", "Agent");
                addDetailRow("Payment Mode", "Wallet");
                // The due amount is shown as a row and also becomes the starting payable amount,
                // until a spinner choice replaces it.
                addDetailRow("Due Amount", this.billResponse.getBillAmount());
                setAmountText(this.billResponse.getBillAmount());
                // parseAmountOptions catches only IOException. A null or bad amount-options string
                // lands in the catch below, and the spinner is then left with no adapter.
                parseAmountOptions(this.billResponse.getAmountOptions(), this.billResponse.getBillAmount());
            } catch (Exception ex) {
                showToast("Something went wrong..Please try later " + ex);
            }
        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }
    }

    /**
     * The handler reads billResponse and the spinner when the button is clicked, not when it is
     * attached, so it sees the amount chosen last.
     */
    private void setProceedClickListener() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String billerInfoStr = billResponse.getBillerResponseInfo();
                    // Position 0 is the prompt, and a bill without amount options leaves the spinner
                    // empty (no position), so no amount tag is sent and the tags element stays
                    // empty. Otherwise the value is the shown amount in hundredths, built by
                    // concatenating a double: "150.00" becomes "15000.0".
                    String val = paymentTypeSpinner.getSelectedItemPosition() > 0 ? "<amountTags><amountTag>" + paymentTypeSpinner.getSelectedItem().toString() + "</amountTag><value>" + ((double) Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100)) + "</value> </amountTags>" : "<amountTags></amountTags>";
                    // Base64.DEFAULT wraps the output at 76 characters and ends it with a newline;
                    // the encoded tags travel as optional5.
                    String spData = Base64.encodeToString(val.getBytes("UTF-8"), Base64.DEFAULT);
                    // By position, confirmPayment receives optional3 as "true", optional4 as the
                    // biller response info and optional5 as the encoded amount tags.
                    confirmPayment(optional1Value, optional2Value, "true", billerInfoStr, spData, spKeyValue, billResponse.getOrderId(), "");
                } catch (Exception e) {
                }
            }
        });
    }

    /* Setting formated amount text to global variable*/
    private void setAmountText(String amount) {
        amountEditText.setText(amount);
        payableAmount = amount;
        // The field is kept disabled, so the amount can only change through the spinner.
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }

    /**
     * Decides how the payment is confirmed. A non-positive amount shows a no-dues error. An amount
     * above the wallet balance shows the shortfall. Otherwise a TPIN is asked for only when TPIN
     * status is "1", TPIN required is "true" and the amount is above the threshold; every other
     * case gets a yes/no dialog. A payableAmount that does not parse throws NumberFormatException
     * to the caller.
     */
    private void confirmPayment(final String optional1, final String optional2, final String optional3, final String optional4, final String optional5, final String spKey, final String orderId, String tpinVal) {

        Double accountBalance, amount;
        accountBalance = gv.getWalletBalance();
        amount = Double.parseDouble(payableAmount);

        if (amount <= 0) {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
            return;
        }

        if (amount <= accountBalance) {
            Double thresholdAmount = 0.0;
            AlertDialog tpinDialog;
            try {
                // A threshold that does not parse counts as 0, so any positive amount then needs a
                // TPIN when TPIN is enabled.
                thresholdAmount = Double.parseDouble(gv.getTpinThresholdAmount());
            } catch (NumberFormatException nfe) {
                thresholdAmount = 0.0;
            }
            if (gv.getTpinStatus().equalsIgnoreCase("1")) {
                if (gv.getTpinRequired().equalsIgnoreCase("true")) {
                    if (amount > thresholdAmount) {
                        tpinDialog = getTPINFromUser(BillAvenueScreenThree.this, "Payable Amount: \u20B9" + payableAmount);
                        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The TPIN must be exactly 4 characters. Otherwise the error is
                                // shown on its input layout and the dialog stays open for another
                                // try.
                                if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                    et_tpin_utility_confirmTpin.requestFocus();
                                } else {
                                    // The dialog is dismissed before the request is sent, so the
                                    // same TPIN cannot be submitted twice from it.
                                    tpinDialog.dismiss();
                                    String tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                                    submitPayment(optional1, optional2, optional3, optional4, optional5, spKey, orderId, tpin);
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
                        // The amount is at or below the threshold, so a plain confirmation is
                        // enough and the TPIN is sent as "".
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BillAvenueScreenThree.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));
                        sweetAlertDialog.setContentText("Payable Amount: \u20B9" + payableAmount);
                        sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
                        sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                        sweetAlertDialog.showCancelButton(true);
                        sweetAlertDialog.setCancelClickListener(null);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        submitPayment(optional1, optional2, optional3, optional4, optional5, spKey, orderId, "");
                                    }
                                });
                        sweetAlertDialog.show();
                    }
                } else {
                    // TPIN is enabled but not required, so the same confirmation is shown without
                    // a TPIN.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BillAvenueScreenThree.this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));
                    sweetAlertDialog.setContentText("Payable Amount: \u20B9" + payableAmount);
                    sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
                    sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                    sweetAlertDialog.showCancelButton(true);
                    sweetAlertDialog.setCancelClickListener(null);
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    submitPayment(optional1, optional2, optional3, optional4, optional5, spKey, orderId, "");
                                }
                            });
                    sweetAlertDialog.show();
                }
            } else {
                // TPIN status is not "1", so the confirmation is used with no TPIN check at all.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BillAvenueScreenThree.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));
                sweetAlertDialog.setContentText("Payable Amount: \u20B9" + payableAmount);
                sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
                sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                submitPayment(optional1, optional2, optional3, optional4, optional5, spKey, orderId, "");
                            }
                        });
                sweetAlertDialog.show();
            }
        } else {
            // The shortfall is rounded up to whole rupees: an amount of 150.40 against a balance
            // of 100.00 gives ceil(50.40) = 51.
            int    remainingAmount = (int) Math.ceil(amount - accountBalance);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), remainingAmount);
        }
    }

    /**
     * Builds the payment request as XML elements in a fixed order, turns it into the final
     * request, and posts it through ApiRequest. The callback needs a "Message" key in the JSON
     * response. A response code of 0 sends the receipt email and then shows a success dialog that
     * leads to MainActiv. Any other code shows the server message, and a response that cannot be
     * parsed shows a generic error.
     */
    private void submitPayment(String optional1, String optional2, String optional3, String optional4, String optional5, String spKey, String orderId, String tpin) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mobileNumElement = doc.createElement("Mobile_num");
        mobileNumElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumElement);

        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(dateElement);

        Element orderIdElement = doc.createElement("Order_Id");
        orderIdElement.appendChild(doc.createTextNode(orderId));
        TA.appendChild(orderIdElement);

        // For the plain confirmation paths this element is empty, because those paths pass "" as
        // the TPIN.
        Element tpinElement = doc.createElement("TPIN");
        tpinElement.appendChild(doc.createTextNode(tpin));
        TA.appendChild(tpinElement);

        Element reqTypeElement = doc.createElement("RequestType");
        reqTypeElement.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(reqTypeElement);

        Element paytypeElement = doc.createElement("Paytype");
        paytypeElement.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(paytypeElement);

        Element rewardPointsElement = doc.createElement("RewardPoints");
        rewardPointsElement.appendChild(doc.createTextNode(""));
        TA.appendChild(rewardPointsElement);

        Element narrationElement = doc.createElement("Narration");
        narrationElement.appendChild(doc.createTextNode(""));
        TA.appendChild(narrationElement);

        Element accountNumElement = doc.createElement("Account_num");
        accountNumElement.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(accountNumElement);

        Element spKeyElement = doc.createElement("SpKey");
        spKeyElement.appendChild(doc.createTextNode(spKey));
        TA.appendChild(spKeyElement);

        // The amount comes from the field text, which setAmountText keeps equal to payableAmount,
        // the value that was checked against the balance.
        Element amountElement = doc.createElement("Amount");
        amountElement.appendChild(doc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(amountElement);

        Element locationElement = doc.createElement("Location");
        locationElement.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(locationElement);

        Element optional1KeyElement = doc.createElement("Optional1");
        optional1KeyElement.appendChild(doc.createTextNode(optional1));
        TA.appendChild(optional1KeyElement);

        Element optional2KeyElement = doc.createElement("Optional2");
        optional2KeyElement.appendChild(doc.createTextNode(optional2));
        TA.appendChild(optional2KeyElement);

        Element optional3KeyElement = doc.createElement("Optional3");
        optional3KeyElement.appendChild(doc.createTextNode(optional3));
        TA.appendChild(optional3KeyElement);

        Element optional4KeyElement = doc.createElement("Optional4");
        optional4KeyElement.appendChild(doc.createTextNode(optional4));
        TA.appendChild(optional4KeyElement);

        Element optional5MobileNumElement = doc.createElement("Optional5");
        optional5MobileNumElement.appendChild(doc.createTextNode(optional5));
        TA.appendChild(optional5MobileNumElement);

        // Optional6 comes from the intent extra read in loadBillDetails, not from a parameter,
        // while Optional7 and IsBillFetch are always empty.
        Element optional6MobileNumElement = doc.createElement("Optional6");
        optional6MobileNumElement.appendChild(doc.createTextNode(optional6Value));
        TA.appendChild(optional6MobileNumElement);

        Element optional7MobileNumElement = doc.createElement("Optional7");
        optional7MobileNumElement.appendChild(doc.createTextNode(""));
        TA.appendChild(optional7MobileNumElement);

        Element isBillFetchElement = doc.createElement("IsBillFetch");
        isBillFetchElement.appendChild(doc.createTextNode(""));
        TA.appendChild(isBillFetchElement);

        // Both the plain request and the final post data are given to ApiRequest.
        String normalRequest = formNormalRequest(doc);
        String postData = formFinalRequest(normalRequest);
        ApiRequest apiRequest = new ApiRequest(postData, normalRequest, BillAvenueScreenThree.this);
        apiRequest.execute(new ResponseCallback() {
            @Override
            public void processFinalResponse(String normalResponse, String type, int responseCode) {
                try {
                    JSONObject jsonObject = new JSONObject(normalResponse);
                    String   message = jsonObject.getString("Message");
                    if (responseCode == 0) {
                        // The receipt email is started before the success dialog is shown, using
                        // the same response object and message.
                        sendTransactionDetails(jsonObject, message);
                        pop.showSuccessDialog(BillAvenueScreenThree.this, getAppropriateLangText("success"), message, MainActiv.class, false);
                    } else
                        pop.showErrorDialog(BillAvenueScreenThree.this, getAppropriateLangText("oops"), message);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showErrorDialog(BillAvenueScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Bill details are loaded before the proceed listener is attached; the listener reads the
     * parsed bill only when the button is clicked.
     */
    @Override
    public void activityLoaded() {
        loadBillDetails();
        setProceedClickListener();
    }

    @Override
    public void findViews() {
        CardView cardView = findViewById(R.id.cardView2);
        rootLayout = findViewById(R.id.llRootView);
        TextInputLayout amountTextInput = findViewById(R.id.textInputLayoutAmount);
        amountEditText = findViewById(R.id.editTextAmount);
        paymentTypeSpinner = findViewById(R.id.spPaymentTypes);
        proceedButton = findViewById(R.id.btnProceedBillPay);
    }

    @Override
    public int getView() {
        return R.layout.activity_bill_avenue_screen_three;
    }

    @Override
    public void intializeEditableFields() {
    }

    /**
     * Going back asks for confirmation, and a confirm clears the stack by launching MainActiv as
     * the root activity.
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
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        launchAsRootActivity(MainActiv.class);
                    }
                });
        sweetAlertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * The home arrow goes through the same confirmation. True is returned for every item, so other
     * items from the bbps_icon menu are handled here without doing anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    /**
     * Decodes the base64 XML and maps each option element's amountName to its amountValue. A
     * repeated amountName keeps the value of the last option with that name. A document with no
     * option elements leaves only the prompt in the spinner. Null input or invalid base64 throws
     * exceptions that are not IOException, and they reach the caller.
     */
    public void parseAmountOptions(String base64Xml, String billAmount) {
        try {
            byte[] data = Base64.decode(base64Xml.getBytes(), Base64.DEFAULT);
            String xmlString = new String(data, "UTF-8");
            XmlHelper xmlHelper = new XmlHelper();
            Document doc = xmlHelper.parseXml(xmlString);
            NodeList nList = doc.getElementsByTagName("option");
            HashMap<String, String> options = new HashMap<>();
            for (int i = 0; i < nList.getLength(); i++) {
                Element quantityElement = (Element) nList.item(i);
                options.put(xmlHelper.getValue(quantityElement, "amountName"), xmlHelper.getValue(quantityElement, "amountValue"));
            }
            String logData = "HashMap ->" + options;
            setupAmountSpinner(options, billAmount);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // This is "" until loadBillDetails reads the PageTitle extra.
        return pageTitleText;
    }

    /**
     * Replaces the row's layout params with full width and wrapped height before adding it, which
     * discards any margins the caller set.
     */
    public void addRowToRoot(LinearLayout linearLayout) {
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(mainLayoutParams);
        rootLayout.addView(linearLayout);
    }
}
