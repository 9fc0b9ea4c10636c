/*
 * Shows a loan-repayment entry screen that builds its input fields from a biller's parameter list,
 * checks them, and then either asks the server for the bill or pays straight from the wallet.
 * findViews picks up the views and one of two intent extras, a biller description or a stored
 * earlier transaction, and activityLoaded uses whichever is present to choose fetch mode or
 * direct-pay mode. The proceed button checks the dynamic fields and the amount and writes the
 * parameter names and values as JSON-array strings. It then calls fetchBill, which passes a
 * successful response on to the third screen, or payWithBalanceCheck, which confirms or asks for a
 * TPIN before payBill sends the payment and sendReceiptEmail builds the receipt. Fields such as
 * accountNumber, billerName, billerId and the mode flags are written while loading or submitting
 * and read later when requests and receipts are built.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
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
 * activityLoaded reads views and intent extras that findViews assigns, so findViews must have run
 * before it; the request methods and the receipt then rely on state that activityLoaded and the
 * proceed handler leave in the fields.
 */
public class BillAvenueLoanRepaymentScreenTwo extends BaseActivity {
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    private LinearLayout dynamicLayout;
    private LinearLayout amountLayout;
    private LinearLayout additionalLayout;
    /**
     * Parameter descriptors parsed from the biller's BBPS data, assigned only on the
     * ServiceProviderDetails path; the list index of each entry is also the view id of its input
     * layout, and index plus 100 is the id of its edit text.
     */
    ArrayList<BillAvenueObject> billFields;
    /**
     * When this extra is present it takes priority over repeatTransaction in activityLoaded, even
     * if both were sent.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    /**
     * Earlier transaction to repeat; its IPOptional1, IPOptional2, IPOptional5 and service
     * provider are reused as request values instead of reading dynamic fields.
     */
    RechargeTransactions repeatTransaction = null;
    /**
     * Chooses between fetching the bill first, where the amount comes later from the server, and
     * paying directly with an amount typed here.
     */
    Boolean isBillFetchEnabled = false;
    /**
     * Filled only on the repeat path from intent extras; openNextScreen sends it when fetchBill
     * was started with fromRepeat true.
     */
    String serviceKey = "";
    String serviceName = "";
    /**
     * Sent as Account_num in both requests; set from the first stored value on the repeat path or
     * from the first dynamic field on submit, and left empty if neither happens.
     */
    String accountNumber = "";
    /**
     * Set only on the repeat path without bill fetch; when true the proceed button skips field
     * validation and reuses the stored parameters.
     */
    Boolean isAmountLocked = false;
    private View verticalLine;
    private CustomAppCompatButton browsePlansButton, proceedButton;
    /**
     * Along with billerId, copied into the receipt text and the email subject by sendReceiptEmail.
     */
    String billerName = "";
    String billerId = "";

    @Override
    public void activityLoaded() {
        // Amount accepts digits and a decimal point; DecimalDigitsInputFilter limits what can be
        // typed, and the range check happens in validateAmount.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        amountEditText.addTextChangedListener(new MyCustomTextWatcher(amountEditText, amountInputLayout));

        if (serviceProviderDetails != null) {
            // Expected to be a JSON array of parameter descriptors; it is parsed into billFields
            // below.
            String billFetchData = serviceProviderDetails.getBBPSData();
            isBillFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();

            // In fetch mode the amount row stays hidden because the amount is taken from the
            // fetched bill on the next screen.
            if (isBillFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                // Direct-pay mode shows the amount but removes the browse-plans button and divider
                // and widens the amount field.
                hideSecondaryControls();
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }

            JSONArray response = null;

            // A parse failure here is swallowed, so the screen ends up with no dynamic fields
            // rather than crashing.
            try {
                response = new JSONArray(billFetchData);
                Type type = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                // The array is turned back into text and handed to Gson with a TypeToken so the
                // generic list type survives erasure.
                billFields = new Gson().fromJson(response.toString(), type);
                for (int i = 0; i < billFields.size(); i++) {
                    // Missing or non-numeric bounds fall back to 0 for the minimum and 25 for the
                    // maximum; a maximum of "0" is also treated as 25, so "abc" and "0" both give
                    // 25.
                    int minLength = 0;
                    try {
                        minLength = Integer.parseInt(billFields.get(i).getMinLength());
                    } catch (Exception e) {
                    }
                    int maxLength = 25;
                    try {
                        maxLength = Integer.parseInt(billFields.get(i).getMaxLength());
                        if (maxLength == 0) {
                            maxLength = 25;
                        }
                    } catch (Exception e) {
                    }
                    // Each field gets layout id i and edit-text id i + 100, so the third field
                    // (index 2) gets ids 2 and 102; the proceed handler finds the fields again
                    // through these ids.
                    addDynamicField("Enter " + billFields.get(i).getParamName(), i, i + 100, billFields.get(i).getDataType(), minLength, maxLength, billFields.get(i).getRegEx(), billFields.get(i).getIsOptional());
                }
            } catch (Exception e) {
            }

        } else if (repeatTransaction != null) {
            // On the repeat path the biller key and name come from separate extras and also serve
            // as billerId and billerName in the receipt.
            isBillFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceName = getIntent().getStringExtra("serviceValue");
            billerName = serviceName;
            billerId = serviceKey;

            try {
                // IPOptional2 holds the stored values as a JSON array string, and its first
                // element is the account number, so ["L123","X"] gives "L123"; malformed text
                // leaves accountNumber empty.
                accountNumber = new JSONArray(repeatTransaction.getIPOptional2()).optString(0, "");
            } catch (Exception ex) {

            }

            // The fetch runs at once with the stored names and values, and fromRepeat true makes
            // openNextScreen use serviceKey and serviceName.
            if (isBillFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                String optionalValue = "true";
                fetchBill(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), optionalValue, repeatTransaction.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideSecondaryControls();
                // The stored amount is prefilled and locked, which also switches the proceed
                // handler to its short path.
                amountEditText.setText(formater.format(repeatTransaction.getAmount()));
                isAmountLocked = true;
            }
        } else {
            // With neither extra there is nothing to show, so the screen closes.
            finish();
            showToast("Something went wrong..Please try later");
        }

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.hideKeyboard(BillAvenueLoanRepaymentScreenTwo.this, view);
                // Becomes true only when the loop reaches the last field without breaking; if
                // billFields is empty the loop never runs and a tap does nothing.
                Boolean isValidated = false;
                if (!isAmountLocked) {
                    // Fields are checked in order, and the first failing one gets an error and
                    // focus and stops the loop; with three fields and the second too short, the
                    // loop breaks at index 1 and nothing is sent.
                    for (int i = 0; i < billFields.size(); i++) {

                        // Dynamic field layouts use the field index as id, their edit texts index + 100
                        CustomTextInputLayout tiDynamic = (CustomTextInputLayout) findViewById(i);
                        CustomEditText etDynamic = (CustomEditText) findViewById(i + 100);
                        // maxLength starts at 0 but any parse failure or a "0" value becomes 25,
                        // matching the bounds used when the fields were built.
                        int minLength = 0, maxLength = 0;
                        try {
                            minLength = Integer.parseInt(billFields.get(i).getMinLength());
                        } catch (Exception e) {
                        }
                        try {
                            maxLength = Integer.parseInt(billFields.get(i).getMaxLength());
                            if (maxLength == 0) {
                                maxLength = 25;
                            }
                        } catch (Exception e) {
                            maxLength = 25;
                        }
                        // Optionality comes from the descriptor string compared to "true" ignoring
                        // case.
                        if (billFields.get(i).getIsOptional().equalsIgnoreCase("true")) {
                            // An empty optional field is accepted without running the length or
                            // pattern checks.
                            if (etDynamic.getText().toString() == null || etDynamic.getText().toString().length() <= 0) {
                                tiDynamic.setErrorEnabled(false);
                                // Only the last field decides the overall result, and in
                                // direct-pay mode the amount must also pass validateAmount.
                                if (i == billFields.size() - 1) {
                                    isValidated = true;
                                    if (!isBillFetchEnabled) {
                                        if (!validateAmount()) {
                                            isValidated = false;
                                        }
                                    }
                                }
                            } else {
                                // Length bounds are inclusive: with a minimum of 10 and a maximum
                                // of 12, nine characters fail and twelve pass.
                                if (etDynamic.getText().toString().length() < minLength || (etDynamic.getText().toString().length() > maxLength)) {
                                    tiDynamic.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                    etDynamic.requestFocus();
                                    break;
                                } else {
                                    // The pattern has to match the entire value because
                                    // isValueMatching uses String.matches; a blank pattern accepts
                                    // anything.
                                    if (!isValueMatching(billFields.get(i).getRegEx(), etDynamic.getText().toString())) {
                                        tiDynamic.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                        etDynamic.requestFocus();
                                        break;
                                    } else {
                                        tiDynamic.setErrorEnabled(false);
                                        if (i == billFields.size() - 1) {
                                            isValidated = true;
                                            if (!isBillFetchEnabled) {
                                                if (!validateAmount()) {
                                                    isValidated = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A required field that is empty gets a "Please enter" message instead
                            // of the "valid value" message used for bad input.
                            if (etDynamic.getText().toString().isEmpty()) {
                                tiDynamic.setError("Please enter " + billFields.get(i).getParamName() + " value");
                                etDynamic.requestFocus();
                                break;
                            } else {
                                if (etDynamic.getText().toString().length() < minLength || (etDynamic.getText().toString().length() > maxLength)) {
                                    tiDynamic.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                    etDynamic.requestFocus();
                                    break;
                                } else {
                                    if (!isValueMatching(billFields.get(i).getRegEx(), etDynamic.getText().toString())) {
                                        tiDynamic.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                        etDynamic.requestFocus();
                                        break;
                                    } else {
                                        tiDynamic.setErrorEnabled(false);
                                        if (i == billFields.size() - 1) {
                                            isValidated = true;
                                            if (!isBillFetchEnabled) {
                                                if (!validateAmount()) {
                                                    isValidated = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // The fields are read a second time to build two parallel JSON-array strings
                    // of parameter names and values in descriptor order.
                    if (isValidated) {
                        StringBuilder reqPramName = new StringBuilder();
                        StringBuilder reqPramValue = new StringBuilder();
                        for (int i = 0; i < billFields.size(); i++) {
                            CustomTextInputLayout tiDynamic = (CustomTextInputLayout) findViewById(i);
                            CustomEditText etDynamic = (CustomEditText) findViewById(i + 100);
                            if (i == 0) {
                                // The first field's value, whatever its name, becomes
                                // accountNumber and is sent as Account_num.
                                accountNumber = etDynamic.getText().toString();
                                reqPramName.append("\"" + billFields.get(i).getParamName() + "\"");
                                // Backslashes are doubled before quotes are escaped; reversing the
                                // order would double the backslashes just added, so a"b\ has to
                                // become "a\"b\\".
                                reqPramValue.append("\"" + etDynamic.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                            } else {
                                reqPramName.append(",");
                                reqPramName.append("\"" + billFields.get(i).getParamName() + "\"");
                                reqPramValue.append(",");
                                reqPramValue.append("\"" + etDynamic.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                            }
                        }
                        // Wrapping in brackets gives, for example, ["Loan No","Mobile"] and
                        // ["L123","98"], which are sent as Optional1 and Optional2.
                        reqPramName = new StringBuilder("[" + reqPramName.toString() + "]");
                        reqPramValue = new StringBuilder("[" + reqPramValue.toString() + "]");
                        String optVal = "true";
                        String pamountTagVal = "";
                        try {
                            // Base64 of an empty amountTags element goes into Optional5 of the
                            // payment; with Base64.DEFAULT the encoded text ends in a newline.
                            pamountTagVal = Base64.encodeToString("<amountTags></amountTags>".getBytes("UTF-8"), Base64.DEFAULT);
                        } catch (Exception e) {
                        }

                        // Bill fetch moves to the next screen for the amount, while direct pay
                        // goes through the balance and TPIN checks here; both pass fromRepeat
                        // false.
                        if (isBillFetchEnabled) {
                            fetchBill(reqPramName.toString(), reqPramValue.toString(), optVal, serviceProviderDetails.getValue(), false);
                        } else {
                            payWithBalanceCheck(reqPramName.toString(), reqPramValue.toString(), optVal, serviceProviderDetails.getValue(), false, pamountTagVal, false);
                        }
                    }
                } else {
                    // Locked repeat path: only the amount is checked, and the stored names,
                    // values, service provider and IPOptional5 amount tags are sent again.
                    if (!validateAmount()) {
                        return;
                    }
                    payWithBalanceCheck(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), isValidated, repeatTransaction.getIPOptional5(), isValidated);
                }
            }
        });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("loanRepayment");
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
    public void intializeEditableFields() {
    }

    @Override
    public void findViews() {
        // findViews must run before activityLoaded because every view field used there is assigned
        // here.
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = (LinearLayout) findViewById(R.id.additionalLayout);
        amountLayout = (LinearLayout) findViewById(R.id.llAmountLayout);

        TextView tvPrechannelTitle = findViewById(R.id.textViewPayChanTitle);
        TextView tvPreChannel = findViewById(R.id.textViewPayChanValue);
        TextView tvPayModeTitle = findViewById(R.id.textViewPayModeTitle);
        TextView tvPayMode = findViewById(R.id.textViewPayModeValue);

        LinearLayout llRechPageButtonsMain = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);

        // ServiceProviderDetails arrives for a new payment and isFromRepeat for a repeated one;
        // activityLoaded checks them in that order.
        if (getIntent() != null) {
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            repeatTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    /**
     * The layout id set here is what findViewById(i) looks up on submit; each field fills the
     * width and is stacked in the dynamic container.
     */
    public void addFieldLayout(CustomTextInputLayout tiDynamic, int i) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tiDynamic.setLayoutParams(layoutParams);
        tiDynamic.setId(i);
        dynamicLayout.addView(tiDynamic);
    }

    /**
     * Each field is an edit text nested in an input layout so errors and hints can be shown per
     * parameter.
     */
    private void addDynamicField(String hint, int parentId, int childId, String textType, int minLength, int maxLength, String regEx, String isOpt) {

        CustomEditText etDynamic = new CustomEditText(this);
        CustomTextInputLayout tiDynamic = new CustomTextInputLayout(this);


        LinearLayout.LayoutParams tiDynamicLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        etDynamic.setLayoutParams(tiDynamicLayoutParams);
        etDynamic.setTextSize(16);
        etDynamic.setId(childId);
        // Only the NUMERIC data type, in any case, opens the number keyboard; every other type
        // gets plain text input.
        if (textType.equalsIgnoreCase("NUMERIC")) {
            etDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            etDynamic.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The length filter stops typing past the maximum; a maximum of zero or below leaves the
        // field without a filter.
        if (maxLength > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            etDynamic.setFilters(filterArray);
        }
        etDynamic.setTextColor(getResources().getColor(R.color.black));

        // Optional fields are marked in the hint only; their validation difference is in the
        // proceed handler.
        if (isOpt != null && isOpt.equalsIgnoreCase("true")) {
            tiDynamic.setHint(hint + " (Optional)");
        } else {
            tiDynamic.setHint(hint);
        }
        // The hint style is borrowed from the Razorpay library's copy of the AppCompat ActionBar
        // style.
        tiDynamic.setHintTextAppearance(com.razorpay.R.style.Widget_AppCompat_ActionBar);
        tiDynamic.addView(etDynamic, tiDynamicLayoutParams);
        // Each dynamic field gets the same kind of watcher as the amount field, tied to its own
        // input layout.
        etDynamic.addTextChangedListener(new MyCustomTextWatcher(etDynamic, tiDynamic));
        addFieldLayout(tiDynamic, parentId);
    }

    /**
     * The 5 passed to LayoutParams is a layout weight, so the amount field takes the space left by
     * the hidden button and divider.
     */
    private void hideSecondaryControls() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5);
        amountInputLayout.setLayoutParams(params);
    }

    /**
     * Returns true for a null, empty or whitespace-only pattern; otherwise the whole value must
     * match, so pattern [0-9]{10} rejects "12345".
     */
    private boolean isValueMatching(String Pattern, String value) {
        if (Pattern == null || Pattern.equalsIgnoreCase("") || Pattern.trim().length() == 0) {
            return true;
        } else {
            return value.matches(Pattern);
        }
    }

    /**
     * This builds the bill-fetch request: RequestType BA_BBPS_Billfetch, empty Amount and TPIN,
     * parameter names in Optional1 and values in Optional2. On the repeat path accountNumber is
     * the first stored parameter value. On status 0 the whole response goes to the next
     * screen; otherwise its Message is shown.
     */
    private void fetchBill(String param_name, String param_value, String optional_val, String spKey, Boolean fromRepeat) {

        // Every tag gets a text node even when empty, so each request carries the full tag set in
        // a fixed order under TA.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(BillAvenueLoanRepaymentScreenTwo.this)));
        TA.appendChild(Order_Id);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(""));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode("BA_BBPS_Billfetch"));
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
        SpKey.appendChild(doc.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(param_name));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(param_value));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(optional_val));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(""));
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

        // Both the plain and the final request text go to ApiRequest, which reports back through
        // the callback set below.
        final String normalRequest = formNormalRequest(doc);
        final String finalRequest = formFinalRequest(normalRequest);

        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String s, String statusMessage, int statusCode) {
                try {
                    // Message is read before the status is checked, so a response without it falls
                    // into the catch block and shows the service-unavailable error even when the
                    // status is 0.
                    JSONObject ipayJSONObj = new JSONObject(s);
                    String responseMessage = ipayJSONObj.getString("Message");
                    if (statusCode == 0) {
                        String responseData = s;
                        // fromRepeat travels on as openNextScreen's flag for choosing the biller
                        // key and name.
                        openNextScreen(responseData, param_name, param_value, fromRepeat);
                    } else {
                        pop.showErrorDialog(BillAvenueLoanRepaymentScreenTwo.this, getAppropriateLangText("oops"), responseMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueLoanRepaymentScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Builds the same tag set as fetchBill but with the payment request type, the TPIN given by
     * payWithBalanceCheck, the amount from the field, and the amount tags in Optional5.
     */
    private void payBill(String param_name, String param_value, String optional_val, String spKey, Boolean fromRepeat, String pamountTagVal, String tpin) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(BillAvenueLoanRepaymentScreenTwo.this)));
        TA.appendChild(Order_Id);

        Element TPIN = doc.createElement("TPIN");
        // An empty string is passed when the amount did not need a TPIN.
        TPIN.appendChild(doc.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode("BA_NoNBBPS_Payment"));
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
        SpKey.appendChild(doc.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        // The amount is read from the field when the request is built, after the confirmation or
        // TPIN dialog.
        Amount.appendChild(doc.createTextNode(pop.getTextValue(amountEditText)));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(param_name));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(param_value));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(optional_val));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(pamountTagVal));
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

        final String normalRequest = formNormalRequest(doc);
        final String finalRequest = formFinalRequest(normalRequest);

        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String s, String statusMessage, int statusCode) {
                try {
                    JSONObject ipayJSONObj = new JSONObject(s);
                    String responseMessage = ipayJSONObj.getString("Message");
                    if (statusCode == 0) {

                        // On success the receipt is built from the response before the success
                        // dialog is shown, which receives BillAvenueLoanRepaymentScreenOne.class.
                        sendReceiptEmail(ipayJSONObj, responseMessage);
                        pop.showSuccessDialog(BillAvenueLoanRepaymentScreenTwo.this, getAppropriateLangText("success"), responseMessage, BillAvenueLoanRepaymentScreenOne.class, false);

                    } else {
                        pop.showErrorDialog(BillAvenueLoanRepaymentScreenTwo.this, getAppropriateLangText("oops"), responseMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueLoanRepaymentScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * optional_val is the fromRepeat flag: true takes the biller key and name from the repeat
     * extras, false from ServiceProviderDetails.
     */
    private void openNextScreen(String responseData, String param_name, String param_value, Boolean optional_val) {
        Intent intent = new Intent(BillAvenueLoanRepaymentScreenTwo.this, BillAvenueLoanRepaymentScreenThree.class);
        intent.putExtra("responseData", responseData);
        intent.putExtra("optional1", param_name);
        intent.putExtra("optional2", param_value);
        if (optional_val) {
            intent.putExtra("spKeyValue", serviceKey);
            intent.putExtra("billerName", serviceName);
        } else {
            intent.putExtra("spKeyValue", serviceProviderDetails.getValue());
            intent.putExtra("billerName", serviceProviderDetails.getText());
        }
        // accountNumber is whatever was last set, either the stored first value or the first
        // dynamic field.
        intent.putExtra("accountNum", accountNumber);
        startActivity(intent);
    }

    /**
     * Empty or non-numeric text fails parsing and shows the enter-amount error; a parsed value
     * passes only between 1 and 10000 inclusive, so 0.5 fails, 10000 passes and 10000.01 fails.
     */
    public boolean validateAmount() {
        String amountValue = pop.getTextValue(amountEditText);
        double amount = 0;
        try {
            amount = Double.parseDouble((amountValue.toString()));
        } catch (NumberFormatException nfe) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }

        if (!pop.getTextValue(amountEditText).isEmpty()) {

            if ((amount < 1) || (amount > 10000)) {
                amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
                amountEditText.requestFocus();
                return false;
            } else {
                amountInputLayout.setErrorEnabled(false);
            }
        } else {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Expects the amount field to hold a parseable number, which callers ensure by running
     * validateAmount first; a parse failure here is not caught.
     */
    private void payWithBalanceCheck(String param_name, String param_value, String optional_val, String spKey, Boolean fromRepeat, String pamountTagVal, Boolean isRepeatTran) {
        double balance = gv.getWalletBalance();
        String payAmount = pop.getTextValue(amountEditText);
        double amount = Double.parseDouble(payAmount);

        if (amount <= balance) {
            // An unparseable TPIN limit stays 0, so every positive amount is over it.
            double tpinLimit = 0.0d;
            try {
                tpinLimit = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException e) {
            }

            // A TPIN is asked for only when TPIN status is "1", TPIN is required and the amount is
            // over the limit; with a limit of 500, paying 500 gets the confirmation dialog and
            // 500.01 gets the TPIN dialog.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinRequired().equalsIgnoreCase("true") && amount > tpinLimit) {
                final AlertDialog tpinDialog = getTPINFromUser(this, "Payable Amount: \u20B9" + payAmount);
                // The confirm and cancel buttons and the TPIN field are set up by getTPINFromUser
                // before these listeners are attached.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entered TPIN must be exactly four characters; otherwise the dialog
                        // stays open with an error.
                        if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }
                        tpinDialog.dismiss();
                        String enteredTpin = pop.getTextValue(et_tpin_utility_confirmTpin);
                        payBill(param_name, param_value, optional_val, spKey, fromRepeat, pamountTagVal, enteredTpin);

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
                // Below the TPIN threshold the user confirms in a warning dialog, and the payment
                // is sent with an empty TPIN.
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getAppropriateLangText("areYouSure"));
                pDialog.setContentText("Payable Amount: \u20B9" + payAmount);
                pDialog.setCancelText(getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        payBill(param_name, param_value, optional_val, spKey, fromRepeat, pamountTagVal, "");
                    }
                });
                pDialog.show();
            }
        } else {
            // The shortfall is rounded up to whole rupees, so a balance of 120.40 against 150
            // gives 30.
            int extraBalanceNeeded = (int) Math.ceil(amount - balance);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), extraBalanceNeeded);
        }
    }

    /**
     * Every response key is read separately, and a missing key makes getString throw, which is
     * caught and leaves that value empty, so one absent field does not stop the receipt.
     */
    private void sendReceiptEmail(JSONObject data, String msg) {
        String txnStatus = "";
        try {
            if (data.getString("responseReason") != null) {
                txnStatus = data.getString("responseReason");
            }
        } catch (Exception e) {
        }

        String txnRef = "";
        try {
            if (data.getString("txnRefId") != null) {
                txnRef = data.getString("txnRefId");
            }
        } catch (Exception e) {
        }

        String appNo = "";

        try {
            if (data.getString("approvalRefNumber") != null) {
                appNo = data.getString("approvalRefNumber");
            }
        } catch (Exception e) {
        }

        String status = "";
        try {
            if (data.getString("txnRespType") != null) {
                status = data.getString("txnRespType");
            }
        } catch (Exception e) {
        }

        String ccFee = "";
        try {
            if (data.getString("CustConvFee") != null) {
                ccFee = data.getString("CustConvFee");
            }
        } catch (Exception e) {
        }

        String respAmount = "";
        try {
            if (data.getString("RespAmount") != null) {
                respAmount = data.getString("RespAmount");
            }
        } catch (Exception e) {
        }

        String billDate = "";
        try {
            if (data.getString("RespBillDate") != null) {
                billDate = data.getString("RespBillDate");
            }
        } catch (Exception e) {
        }

        String billNum = "";
        try {
            if (data.getString("RespBillNumber") != null) {
                billNum = data.getString("RespBillNumber");
            }
        } catch (Exception e) {
        }

        String billPeriod = "";
        try {
            if (data.getString("RespBillPeriod") != null) {
                billPeriod = data.getString("RespBillPeriod");
            }
        } catch (Exception e) {
        }

        String custName = "";
        try {
            if (data.getString("RespCustomerName") != null) {
                custName = data.getString("RespCustomerName");
            }
        } catch (Exception e) {
        }

        String dueDate = "";
        try {
            if (data.getString("RespDueDate") != null) {
                dueDate = data.getString("RespDueDate");
            }
        } catch (Exception e) {
        }

        String smsTemplate = "";
        try {
            if (data.getString("SMSTemplate") != null) {
                smsTemplate = data.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }

        String trans_id = "";
        try {
            if (data.getString("OrderId") != null) {
                trans_id = data.getString("OrderId");
            }
        } catch (Exception e) {
        }

        // The subject names the biller stored while loading, not a value from the response.
        String emailSub = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;
        // The receipt time is the device's local clock when the receipt is built, not a time from
        // the response.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();

        // The receipt is a flat string of "Label:value" entries joined by "|$|"; Bill Amount and
        // Total Amount both come from RespAmount.
        String recieptdataValue = "Service Category :Loan Repayment|$|" +
                "Transaction ID :" + txnRef + "|$|" +
                "Biller ID :" + billerId + "|$|" +
                "Biller Name :" + billerName + "|$|" +
                "Customer Name:" + custName + "|$|" +
                "Customer Number :" + gv.getMobileNumber() + "|$|" +

                "Bill Date:" + billDate + "|$|" +
                "Bill Period:" + billPeriod + "|$|" +
                "Bill Number:" + billNum + "|$|" +
                "Due Date:" + dueDate + "|$|" +

                "Bill Amount:" + respAmount + "|$|" +
                "CCF + Tax(es):" + ccFee + "|$|" +
                "Total Amount:" + respAmount + "|$|" +

                "Transaction Date and Time:" + formatter.format(date) + "|$|" +
                "Initiating Channel:Agent|$|" +
                "Payment Mode:Wallet|$|" +
                "Approval Number:" + appNo + "|$|" +
                "Transaction Status:" + txnStatus;
        String receiptData = "";
        try {
            // Base64.DEFAULT wraps long output into lines; if encoding failed, receiptData would
            // stay empty.
            receiptData = Base64.encodeToString(recieptdataValue.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The response OrderId, the category label, the server message, the encoded receipt and
        // the subject are handed on together.
        callBalanceAndSendEmailToUser(trans_id, "Loan Repayment", msg, receiptData, emailSub);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        // Returning true makes Android show the inflated menu.
        return true;
    }
}
