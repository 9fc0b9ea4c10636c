/*
 * Runs the second step of a prepaid mobile recharge. It either builds input fields from the chosen
 * biller's parameter list or replays a stored earlier transaction, then checks what the agent
 * typed and sends a bill-fetch request or a payment request. activityLoaded picks the path from
 * the intent extras that findViews reads, so findViews must run first. A successful fetch opens
 * BillAvenuePrepaidScreenThree with the response, and a successful payment builds a receipt email
 * and shows a success dialog. The fields accountNumber, billerName and billerId are set while
 * loading or on proceed, and are read later when requests and the receipt are built.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueObject;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsInputFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen that holds per-visit state in instance fields: the parsed parameter list, the chosen path
 * flags and the account number. It builds XML requests through the inherited getFullyFormedDoc,
 * formNormalRequest and formFinalRequest helpers.
 */
public class BillAvenuePrepaidScreenTwo extends BaseActivity {

    private View verticalLine;
    private LinearLayout dynamicLayout;
    private LinearLayout additionalLayout;
    private LinearLayout amountLayout;
    private CustomAppCompatButton proceedButton;
    /**
     * Parameter descriptors parsed from the biller's BBPS data, filled only on the new-biller
     * path. Entry i matches the input layout with id i and its edit text with id i + 100, and the
     * proceed handler relies on that mapping.
     */
    ArrayList<BillAvenueObject> billAvenueObjects;
    private CustomAppCompatButton browsePlansButton;
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    /**
     * Read from the "ServiceProviderDetails" extra in findViews. When it is present,
     * activityLoaded treats the visit as a fresh biller choice and ignores rechargeTransaction.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    /**
     * Read from the "isFromRepeat" extra. It is used only when serviceProviderDetails is null, to
     * replay the stored parameters, provider and amount of an earlier transaction.
     */
    RechargeTransactions rechargeTransaction = null;
    /**
     * True means proceed sends a bill-fetch request and never asks for an amount here. False means
     * proceed asks for an amount and goes to payment confirmation.
     */
    Boolean billFetchEnabled = false;
    /**
     * Set only on the repeat path from intent extras. startResponseScreen uses them instead of
     * serviceProviderDetails when it is called with isBillFetch true.
     */
    String serviceKey = "", serviceValue = "";
    /**
     * Sent as Account_num in both request types. It is set from the first dynamic field on
     * proceed, or from the first stored parameter value on the repeat path, and is passed on to
     * screen three.
     */
    String accountNumber = "";
    /**
     * True only on the repeat path without bill fetch. It makes proceed skip the dynamic-field
     * checks and reuse the stored parameters as they are.
     */
    Boolean amountPrefilled = false;
    /**
     * Used only to fill the receipt email subject and body. Both come from serviceProviderDetails
     * on a fresh choice, or from the serviceValue and serviceKey extras on a repeat.
     */
    String billerName = "", billerId = "";

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobilePrepaid");
    }

    /**
     * Reads receipt fields from a successful payment response and joins them into a body separated
     * by "|$|". It encodes the body as UTF-8 Base64 and passes it, with the response OrderId, the
     * subject and respMessage, to callBalanceAndSendEmailToUser.
     */
    private void sendReceiptEmail(JSONObject response, String respMessage) {
        // Each key is read in its own try block. getString throws JSONException for a missing key,
        // so an absent field leaves only that value empty and the rest of the receipt is still
        // built.
        String txtRespReason = "";
        try {
            if (response.getString("responseReason") != null) {
                txtRespReason = response.getString("responseReason");
            }
        } catch (Exception e) {
        }

        String txtTxnRefId = "";
        try {
            if (response.getString("txnRefId") != null) {
                txtTxnRefId = response.getString("txnRefId");
            }
        } catch (Exception e) {
        }

        String txtApprovalRefNumber = "";
        try {
            if (response.getString("approvalRefNumber") != null) {
                txtApprovalRefNumber = response.getString("approvalRefNumber");
            }
        } catch (Exception e) {
        }

        String txtTxnRespType = "";
        try {
            if (response.getString("txnRespType") != null) {
                txtTxnRespType = response.getString("txnRespType");
            }
        } catch (Exception e) {
        }

        String txtCustConvFee = "";
        try {
            if (response.getString("CustConvFee") != null) {
                txtCustConvFee = response.getString("CustConvFee");
            }
        } catch (Exception e) {
        }

        String txtRespAmount = "";
        try {
            if (response.getString("RespAmount") != null) {
                txtRespAmount = response.getString("RespAmount");
            }
        } catch (Exception e) {
        }

        String txtRespBillDate = "";
        try {
            if (response.getString("RespBillDate") != null) {
                txtRespBillDate = response.getString("RespBillDate");
            }
        } catch (Exception e) {
        }

        String txtRespBillNumber = "";
        try {
            if (response.getString("RespBillNumber") != null) {
                txtRespBillNumber = response.getString("RespBillNumber");
            }
        } catch (Exception e) {
        }


        String txtRespBillPeriod = "";
        try {
            if (response.getString("RespBillPeriod") != null) {
                txtRespBillPeriod = response.getString("RespBillPeriod");
            }
        } catch (Exception e) {
        }

        String txtRespCustomerName = "";
        try {
            if (response.getString("RespCustomerName") != null) {
                txtRespCustomerName = response.getString("RespCustomerName");
            }
        } catch (Exception e) {
        }

        String txtRespDueDate = "";
        try {
            if (response.getString("RespDueDate") != null) {
                txtRespDueDate = response.getString("RespDueDate");
            }
        } catch (Exception e) {
        }

        String txtSMSTemplate = "";
        try {
            if (response.getString("SMSTemplate") != null) {
                txtSMSTemplate = response.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }

        String txtOrderId = "";
        try {
            if (response.getString("OrderId") != null) {
                txtOrderId = response.getString("OrderId");
            }
        } catch (Exception e) {
        }


        // Subject is the app name, the "transactionDetailsOf" text and the biller name, for
        // example "<app> : <text> <billerName>".
        String emailSubject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;

        // The transaction time on the receipt is the device's current local time when the email is
        // built. It is not read from the response.
        String dateformat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.getDefault());

        String dateStr = sdf.format(new Date());

        // Field order and labels here are the receipt layout. The last entry has no trailing
        // separator, and empty strings stand in for any keys the response lacked.
        String emailBody = "Service Category :Prepaid Recharge" + "|$|" +
                "Transaction ID :" + txtTxnRefId + "|$|" +
                "Biller ID :" + billerId + "|$|" +
                "Biller Name :" + billerName + "|$|" +
                "Customer Name:" + txtRespCustomerName + "|$|" +
                "Customer Number :" + gv.getMobileNumber() + "|$|" +
                "Bill Date:" + txtRespBillDate + "|$|" +
                "Bill Period:" + txtRespBillPeriod + "|$|" +
                "Bill Number:" + txtRespBillNumber + "|$|" +
                "Due Date:" + txtRespDueDate + "|$|" +
                "Bill Amount:" + txtRespAmount + "|$|" +
                "CCF + Tax(es):" + txtCustConvFee + "|$|" +
                "Total Amount:" + txtRespAmount + "|$|" +
                "Transaction Date and Time:" + dateStr + "|$|" +
                "Initiating Channel:Agent" + "|$|" +
                "Payment Mode:Wallet" + "|$|" +
                "Approval Number:" + txtApprovalRefNumber + "|$|" +
                "Transaction Status:" + txtRespReason;
        // UTF-8 is always supported on the platform, so the catch is not expected to run. If it
        // did, encodedBytes would stay empty and the email call would still go ahead.
        String encodedBytes = "";
        try {
            byte[] data = emailBody.getBytes("UTF-8");
            // Base64.DEFAULT wraps the output with line breaks and ends it with a newline. Any
            // receiver of this body must accept that form.
            encodedBytes = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The order id comes from the response's OrderId key. It is not the id generated by
        // pop.generateOrderId when the request was built.
        callBalanceAndSendEmailToUser(txtOrderId, "Prepaid Recharge", respMessage, encodedBytes, emailSubject);
    }

    @Override
    public void activityLoaded() {

        amountEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        // The watcher is given both the field and its layout, so typing can act on the layout's
        // error state.
        amountEditText.addTextChangedListener(new MyCustomTextWatcher(amountEditText, amountInputLayout));

        // Fresh-biller path: the biller's flags, name, id and BBPS parameter JSON all come from
        // the parcelable chosen on the earlier screen.
        if (serviceProviderDetails != null) {
            String bbpsBillerInfo = serviceProviderDetails.getBBPSData();
            billFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();
            // With bill fetch, the amount and additional sections are hidden because proceed will
            // only send a fetch request. Without it, the amount is shown, the plans button is
            // hidden and the button reads as quick pay.
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlans();
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }

            // Parses the parameter JSON into BillAvenueObject entries with Gson. Any parse failure
            // is swallowed, which leaves no dynamic fields and billAvenueObjects unset.
            try {
                JSONArray jsonArray = new JSONArray(bbpsBillerInfo);
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                Gson gson = new Gson();
                billAvenueObjects = gson.fromJson(jsonArray.toString(), listType);
                for (int i = 0; i < billAvenueObjects.size(); i++) {
                    // Length bounds default to 0 and 25. A non-numeric minimum becomes 0, and a
                    // maximum that is non-numeric or 0 becomes 25. For example, min "10" and max
                    // "0" give 10 and 25, and min "" with max "12" gives 0 and 12.
                    int minLength = 0, maxLength = 25;
                    try {
                        minLength = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                    } catch (Exception e) {
                        minLength = 0;
                    }
                    try {
                        maxLength = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                        if (maxLength == 0) {
                            maxLength = 25;
                        }
                    } catch (Exception e) {
                        maxLength = 25;
                    }
                    // input layouts get the index as id, their edit texts index + 100
                    addInputField("Enter " + billAvenueObjects.get(i).getParamName(), i, i + 100, billAvenueObjects.get(i).getDataType(), minLength, maxLength, billAvenueObjects.get(i).getRegEx(), billAvenueObjects.get(i).getIsOptional());
                }
            } catch (Exception e) {
            }
        } else if (rechargeTransaction != null) {
            // Repeat path: the fetch flag, provider key and provider name come from intent extras.
            // The key and name also become billerId and billerName for the receipt.
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");
            billerName = serviceValue;
            billerId = serviceKey;

            // Takes the first element of the stored parameter-value JSON array as the account
            // number. For example, ["123","AP"] gives "123". An empty array gives "", and a parse
            // failure leaves accountNumber at its earlier value.
            try {
                accountNumber = new JSONArray(rechargeTransaction.getIPOptional2()).optString(0, "");
            } catch (Exception ex) {

            }

            // A repeat with bill fetch sends the fetch at once with the stored names, values and
            // provider. isBillFetch is true, so screen three gets serviceKey and serviceValue.
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                fetchBill(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlans();
                // A repeat without bill fetch shows the stored amount through formater.
                // amountPrefilled then routes proceed straight to amount validation and payment.
                amountEditText.setText(formater.format(rechargeTransaction.getAmount()));
                amountPrefilled = true;
            }
        } else {
            // finish does not end this method, so the proceed listener below is still attached
            // before the activity closes.
            finish();
            showToast("Something went wrong..Please try later");
        }

        // Proceed handler. On a fresh choice it checks each dynamic field in order, builds the
        // parameter arrays and then fetches or confirms payment. On a prefilled repeat it checks
        // only the amount.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BillAvenuePrepaidScreenTwo.this, v);
                // canProceed turns true only when the loop reaches the last field without a break
                // and, for quick pay, validateAmount also passes. With zero parameters the loop
                // never runs and nothing is sent.
                Boolean canProceed = false;
                if (!amountPrefilled) {
                    for (int i = 0; i < billAvenueObjects.size(); i++) {
                        CustomTextInputLayout inputLayout = (CustomTextInputLayout) findViewById(i);
                        CustomEditText editText = (CustomEditText) findViewById(i + 100);

                        // Recomputes the same bounds used when the fields were built. A parse
                        // failure keeps the defaults 0 and 25, and a zero maximum becomes 25.
                        int minLength = 0, maxLength = 25;
                        try {
                            minLength = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                        } catch (Exception e) {
                        }
                        try {
                            maxLength = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                            if (maxLength == 0) {
                                maxLength = 25;
                            }
                        } catch (Exception e) {
                        }

                        // Optional fields are checked only when non-empty. Required fields must be
                        // non-empty, then within the length bounds and matching the pattern. The
                        // first failing field shows its error, takes focus and stops the loop. For
                        // example, bounds 10 to 10 with "12345" fails on length.
                        if (billAvenueObjects.get(i).getIsOptional().equalsIgnoreCase("true")) {
                            if (editText.getText().toString() != null && editText.getText().toString().length() > 0) {
                                if (editText.getText().toString().length() < minLength || editText.getText().toString().length() > maxLength || !isValidInput(billAvenueObjects.get(i).getRegEx(), editText.getText().toString())) {
                                    inputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                                    editText.requestFocus();
                                    break;
                                }
                            }

                        } else {
                            if (editText.getText().toString().isEmpty()) {
                                inputLayout.setError("Please enter " + billAvenueObjects.get(i).getParamName() + " value");
                                editText.requestFocus();
                                break;
                            } else if (editText.getText().toString().length() < minLength || editText.getText().toString().length() > maxLength || !isValidInput(billAvenueObjects.get(i).getRegEx(), editText.getText().toString())) {
                                inputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                                editText.requestFocus();
                                break;
                            }
                        }

                        // Clears the error of each field that passes, so a fixed field loses its
                        // old message. Fields after a failing one keep whatever error state they
                        // had.
                        inputLayout.setErrorEnabled(false);

                        // Reaching the last index means every earlier field passed. Only then is
                        // the amount checked, and only for quick pay.
                        if (i == billAvenueObjects.size() - 1) {
                            if (billFetchEnabled) {
                                canProceed = true;
                            } else {
                                if (validateAmount()) {
                                    canProceed = true;
                                }
                            }

                        }
                    }

                    if (canProceed) {
                        StringBuilder allParamNames = new StringBuilder();
                        StringBuilder allParamValues = new StringBuilder();
                        for (int i = 0; i < billAvenueObjects.size(); i++) {
                            CustomTextInputLayout inputLayout = (CustomTextInputLayout) findViewById(i);
                            CustomEditText editText = (CustomEditText) findViewById(i + 100);
                            // The first field's value becomes accountNumber, which is sent as
                            // Account_num. Names and values are joined as quoted, comma-separated
                            // lists. For example, names Mobile and Circle with values 123 and AP
                            // give ["Mobile","Circle"] and ["123","AP"]. Backslashes and double
                            // quotes in a value are escaped.
                            if (i == 0) {
                                accountNumber = editText.getText().toString();
                                allParamNames.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");
                                allParamValues.append("\"" + editText.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                            } else {
                                allParamNames.append(",");
                                allParamNames.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");
                                allParamValues.append(",");
                                allParamValues.append("\"" + editText.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                            }
                        }
                        String finalParamNames = "[" + allParamNames.toString() + "]";
                        String finalParamValues = "[" + allParamValues.toString() + "]";
                        // Quick pay sends Base64 of an empty amountTags element as Optional5. The
                        // bill-fetch branch does not use this value.
                        String amountTags = "";
                        try {
                            String emptyTags = "<amountTags></amountTags>";
                            byte[] data = emptyTags.getBytes("UTF-8");
                            amountTags = Base64.encodeToString(data, Base64.DEFAULT);
                        } catch (Exception e) {
                        }
                        // The fetch goes with isBillFetch false, so screen three takes the
                        // provider key and name from serviceProviderDetails. Quick pay passes
                        // names, values, "true" and the provider value to confirmPayment.
                        if (billFetchEnabled) {
                            fetchBill(finalParamNames, finalParamValues, "true", serviceProviderDetails.getValue(), false);
                        } else {
                            confirmPayment(finalParamNames, finalParamValues, "true", serviceProviderDetails.getValue(), false, amountTags, false);
                        }
                    }
                } else {
                    // Repeat payment reuses the stored names, values, provider and Optional5.
                    // canProceed is still false here and is passed for both boolean arguments.
                    if (validateAmount()) {
                        confirmPayment(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), canProceed, rechargeTransaction.getIPOptional5(), canProceed);
                    }
                }
            }
        });
    }

    @Override
    public void findViews() {

        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);

        TextView payChanTitle = findViewById(R.id.textViewPayChanTitle);
        TextView payChanValue = findViewById(R.id.textViewPayChanValue);
        TextView payModeTitle = findViewById(R.id.textViewPayModeTitle);
        TextView payModeValue = findViewById(R.id.textViewPayModeValue);

        LinearLayout buttonsLayout = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);

        // Both extras are read regardless of which is present. An absent extra comes back as null.
        if (getIntent() != null) {
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }

    }

    /**
     * A null, empty or blank pattern accepts any input. Otherwise String.matches requires the
     * whole input to match. For example, "[0-9]{10}" rejects "12345" and accepts "1234567890".
     */
    private boolean isValidInput(String regEx, String userInput) {
        if (regEx == null || regEx.equalsIgnoreCase("") || regEx.trim().length() == 0)
            return true;
        else
            return userInput.matches(regEx);
    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * Hides the plans button and its divider. It gives the amount input a weight of 5 with wrapped
     * size so that it takes the freed row space.
     */
    private void hideBrowsePlans() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5);
        amountInputLayout.setLayoutParams(l);
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the BBPS icon menu, and returning true shows it.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * Opens screen three with the fetch response and the parameters that produced it. When
     * isBillFetch is true (the repeat path), the provider key and name come from serviceKey and
     * serviceValue, otherwise from serviceProviderDetails. The local billerName hides the field of
     * the same name.
     */
    private void startResponseScreen(String responseData, String ipOptional1, String ipOptional2, Boolean isBillFetch) {
        Intent i = new Intent(BillAvenuePrepaidScreenTwo.this, BillAvenuePrepaidScreenThree.class);
        i.putExtra("responseData", responseData);
        i.putExtra("optional1", ipOptional1);
        i.putExtra("optional2", ipOptional2);
        String billerName = "";
        if (isBillFetch) {
            i.putExtra("spKeyValue", serviceKey);
            billerName = serviceValue;
        } else {
            i.putExtra("spKeyValue", serviceProviderDetails.getValue());
            billerName = serviceProviderDetails.getText();
        }
        i.putExtra("billerName", billerName);
        i.putExtra("accountNum", accountNumber);
        startActivity(i);
    }

    /**
     * Compares the typed amount with the wallet balance. If it is affordable, it asks for a TPIN
     * when one is required, or otherwise shows a yes or no confirmation, and each route ends in
     * submitPayment. If not, it shows the insufficient-balance dialog. Callers run validateAmount
     * first, so the amount text parses.
     */
    private void confirmPayment(String ipOptional1, String ipOptional2, String ipOptional3, String ipOptional4, Boolean ipOptional7, String ipOptional5, Boolean sendTPInParam) {
        Double balanceAmount = gv.getWalletBalance();
        String amountEnter = pop.getText(amountEditText);
        Double paymentAmount = Double.parseDouble(amountEnter);
        if (paymentAmount <= balanceAmount) {
            Double TPINLimitAmount;
            // A non-numeric TPIN limit becomes 0.0. Then any positive amount needs a TPIN whenever
            // the TPIN status and enabled flags are set.
            try {
                TPINLimitAmount = Double.parseDouble(gv.getTpinLimitAmount());
            } catch (NumberFormatException e) {
                TPINLimitAmount = 0.0;
            }
            // A TPIN is required only when all three conditions hold. For example, with a limit of
            // 500, an amount of 600 asks for a TPIN, while 500 goes to the plain confirmation.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && paymentAmount > TPINLimitAmount) {
                final AlertDialog dialog = getTPINFromUser(this, "Payable Amount: \u20b9" + amountEnter);
                // Listeners go on the button and field members that getTPINFromUser prepares for
                // the returned dialog.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The TPIN must be exactly four characters. Otherwise the error shows and
                        // the dialog stays open for another try.
                        if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            dialog.dismiss();
                            final String tpinEntered = pop.getText(et_tpin_utility_confirmTpin);
                            submitPayment(ipOptional1, ipOptional2, ipOptional3, ipOptional4, ipOptional7, ipOptional5, tpinEntered);
                        }
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returning here stops the plain confirmation dialog from also appearing after the
                // TPIN dialog.
                return;
            }
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getAppropriateLangText("areYouSure"));
            pDialog.setContentText("Payable Amount: \u20b9" + amountEnter);
            pDialog.setCancelText(getAppropriateLangText("noCancel"));
            pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
            pDialog.showCancelButton(true);
            pDialog.setCancelClickListener(null);
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                    // The confirmation route sends an empty TPIN.
                    submitPayment(ipOptional1, ipOptional2, ipOptional3, ipOptional4, ipOptional7, ipOptional5, "");
                }
            });
            pDialog.show();
        } else {
            // The shortfall is rounded up to whole rupees before being passed to the top-up
            // dialog. For example, an amount of 150.40 against a balance of 100 gives 50.40, which
            // becomes 51.
            int ceil = (int) Math.ceil(paymentAmount - balanceAmount);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), ceil);
        }
    }


    /**
     * Builds a BA_BBPS_Billfetch request with an empty amount and TPIN. Optional1 to Optional3
     * carry the parameter names, values and "true", and SpKey carries the provider. On status 0 it
     * opens screen three, and otherwise it shows the response Message in an error dialog.
     */
    private void fetchBill(String ipOptional1, String ipOptional2, String ipOptional3, String ipOptional4, Boolean isBillFetch) {
        // Child elements are appended to TA in a fixed order. submitPayment builds the same order
        // and differs only in RequestType, TPIN, Amount and Optional5.
        Document js = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element refnode = null;
        refnode = js.createElement("Machine_Id");
        refnode.appendChild(js.createTextNode(gv.getMachineId()));
        TA.appendChild(refnode);

        refnode = js.createElement("Mobile_num");
        refnode.appendChild(js.createTextNode(gv.getMobileNumber()));
        TA.appendChild(refnode);

        refnode = js.createElement("Session_Id");
        refnode.appendChild(js.createTextNode(gv.getSessionId()));
        TA.appendChild(refnode);

        refnode = js.createElement("Date");
        refnode.appendChild(js.createTextNode(gv.getDate()));
        TA.appendChild(refnode);

        refnode = js.createElement("Order_Id");
        // A new order id is generated for every request built.
        refnode.appendChild(js.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(refnode);

        refnode = js.createElement("TPIN");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        refnode = js.createElement("RequestType");
        refnode.appendChild(js.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(refnode);

        refnode = js.createElement("Paytype");
        refnode.appendChild(js.createTextNode("Wallet"));
        TA.appendChild(refnode);

        refnode = js.createElement("RewardPoints");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        refnode = js.createElement("Narration");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        refnode = js.createElement("Account_num");
        // accountNumber is set in the proceed handler from the first field, and on the repeat
        // path from the first stored parameter value.
        refnode.appendChild(js.createTextNode(accountNumber));
        TA.appendChild(refnode);

        refnode = js.createElement("SpKey");
        refnode.appendChild(js.createTextNode(ipOptional4));
        TA.appendChild(refnode);

        refnode = js.createElement("Amount");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        refnode = js.createElement("Location");
        refnode.appendChild(js.createTextNode(gv.getLocation()));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional1");
        refnode.appendChild(js.createTextNode(ipOptional1));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional2");
        refnode.appendChild(js.createTextNode(ipOptional2));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional3");
        refnode.appendChild(js.createTextNode(ipOptional3));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional4");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional5");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional6");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional7");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);


        refnode = js.createElement("IsBillFetch");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        // The XML document is turned into the plain request first and then into the final form.
        // ApiRequest receives both.
        String xmlRequest = formNormalRequest(js);

        String request = formFinalRequest(xmlRequest);

        ApiRequest depositRequest = new ApiRequest(request, xmlRequest, this);
        depositRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String cause, int status) {
                try {
                    JSONObject jsonr = new JSONObject(result);
                    // Message is read before the status check, so a response without it, even a
                    // successful one, falls into the catch and shows the generic "service not
                    // available" dialog.
                    String responseMessage = jsonr.getString("Message");
                    if (status == 0) {
                        startResponseScreen(result, ipOptional1, ipOptional2, isBillFetch);
                    } else {
                        pop.showErrorDialog(BillAvenuePrepaidScreenTwo.this, getAppropriateLangText("oops"), responseMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenuePrepaidScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }


    /**
     * Builds a BA_NoNBBPS_Payment request with the TPIN, the typed amount and Optional5, using the
     * same element order as fetchBill. On status 0 it sends the receipt email and shows a success
     * dialog that leads to BillAvenuePrepaidScreenOne. Any other status shows the response
     * Message.
     */
    private void submitPayment(String ipOptional1, String ipOptional2, String ipOptional3, String ipOptional4, Boolean ipOptional7, String ipOptional5, String tPinEntered) {
        Document js = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element refnode = null;
        refnode = js.createElement("Machine_Id");
        refnode.appendChild(js.createTextNode(gv.getMachineId()));
        TA.appendChild(refnode);

        refnode = js.createElement("Mobile_num");
        refnode.appendChild(js.createTextNode(gv.getMobileNumber()));
        TA.appendChild(refnode);

        refnode = js.createElement("Session_Id");
        refnode.appendChild(js.createTextNode(gv.getSessionId()));
        TA.appendChild(refnode);

        refnode = js.createElement("Date");
        refnode.appendChild(js.createTextNode(gv.getDate()));
        TA.appendChild(refnode);

        refnode = js.createElement("Order_Id");
        refnode.appendChild(js.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(refnode);

        refnode = js.createElement("TPIN");
        refnode.appendChild(js.createTextNode(tPinEntered));
        TA.appendChild(refnode);

        refnode = js.createElement("RequestType");
        refnode.appendChild(js.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(refnode);

        refnode = js.createElement("Paytype");
        refnode.appendChild(js.createTextNode("Wallet"));
        TA.appendChild(refnode);

        refnode = js.createElement("RewardPoints");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        refnode = js.createElement("Narration");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        refnode = js.createElement("Account_num");
        refnode.appendChild(js.createTextNode(accountNumber));
        TA.appendChild(refnode);

        refnode = js.createElement("SpKey");
        refnode.appendChild(js.createTextNode(ipOptional4));
        TA.appendChild(refnode);

        refnode = js.createElement("Amount");
        // The amount goes as the raw field text, not as a formatted number. Prefilled repeats send
        // the text written by formater.
        refnode.appendChild(js.createTextNode(pop.getText(amountEditText)));
        TA.appendChild(refnode);

        refnode = js.createElement("Location");
        refnode.appendChild(js.createTextNode(gv.getLocation()));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional1");
        refnode.appendChild(js.createTextNode(ipOptional1));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional2");
        refnode.appendChild(js.createTextNode(ipOptional2));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional3");
        refnode.appendChild(js.createTextNode(ipOptional3));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional4");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        // Optional5 carries the encoded empty amount tags for quick pay, or the stored value on a
        // repeat.
        refnode = js.createElement("Optional5");
        refnode.appendChild(js.createTextNode(ipOptional5));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional6");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        refnode = js.createElement("Optional7");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);


        refnode = js.createElement("IsBillFetch");
        refnode.appendChild(js.createTextNode(""));
        TA.appendChild(refnode);

        String xmlRequest = formNormalRequest(js);

        String request = formFinalRequest(xmlRequest);

        ApiRequest depositRequest = new ApiRequest(request, xmlRequest, this);
        depositRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String cause, int status) {
                try {
                    JSONObject jsonr = new JSONObject(result);
                    String responseMessage = jsonr.getString("Message");
                    if (status == 0) {
                        // The receipt is requested before the success dialog opens, using the same
                        // response and message.
                        sendReceiptEmail(jsonr, responseMessage);
                        pop.showSuccessDialog(BillAvenuePrepaidScreenTwo.this, getAppropriateLangText("success"), responseMessage, BillAvenuePrepaidScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenuePrepaidScreenTwo.this, getAppropriateLangText("oops"), responseMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenuePrepaidScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Gives the layout full width and sets its id to the parameter index. The proceed handler then
     * finds it with findViewById(i).
     */
    public void addFieldLayout(CustomTextInputLayout inputLayout, int id) {
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLayout.setLayoutParams(l);
        inputLayout.setId(id);
        dynamicLayout.addView(inputLayout);
    }

    /**
     * Builds one edit text inside its own input layout. The edit text gets id index + 100, and the
     * layout gets the index through addFieldLayout. A "NUMERIC" data type gives a number keyboard
     * and any other value gives text. Optional fields get " (Optional)" on the hint.
     */
    private void addInputField(String hint, int tag, int id, String keyboardType, int minLength, int maxLength, String regEx, String isOptional) {
        CustomEditText editText = new CustomEditText(this);
        CustomTextInputLayout inputLayout = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(l);
        editText.setTextSize(16);
        editText.setId(id);
        if (keyboardType.equalsIgnoreCase("NUMERIC")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The length filter stops typing past maxLength. The caller always passes at least 1,
        // because 0 and bad values become 25, so every field gets a cap.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText.setTextColor(getResources().getColor(R.color.black));
        if (isOptional != null && isOptional.equalsIgnoreCase("true")) {
            inputLayout.setHint(hint + " (Optional)");
        } else {
            inputLayout.setHint(hint);
        }
        inputLayout.setHintTextAppearance(com.razorpay.R.style.Widget_AppCompat_ActionBar);
        inputLayout.addView(editText, l);

        // Each field gets its own watcher tied to its layout, the same as the amount field.
        editText.addTextChangedListener(new MyCustomTextWatcher(editText, inputLayout));

        addFieldLayout(inputLayout, tag);
    }

    /**
     * Parses the amount first, and any unparsable text, including an empty field, asks the agent
     * to enter an amount. A parsed value must then be between 1 and 10000 inclusive. For example,
     * 0.5 and 10000.01 fail, while 1 and 10000 pass.
     */
    public boolean validateAmount() {
        String inputAmount = pop.getText(amountEditText);
        double amount;
        try {
            amount = Double.parseDouble(inputAmount.toString());
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        if (!pop.getText(amountEditText).isEmpty()) {
            if (amount < 1.0 || amount > 10000.0) {
                amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
                amountEditText.requestFocus();
                return false;
            }
        } else {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        // Clears any earlier amount error once the value passes.
        amountInputLayout.setErrorEnabled(false);
        return true;
    }

}
