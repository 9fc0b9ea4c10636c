/*
 * Runs the second step of an insurance bill payment: it builds one input field per biller
 * parameter, checks what the user types, and then either fetches the bill for review or pays
 * straight from the wallet. It opens in one of two modes, chosen from intent extras read in
 * findViews: a fresh biller selection (ServiceProviderDetails) or a repeat of an earlier
 * transaction (RechargeTransactions). The fresh path goes from activityLoaded to the click
 * handler, then to fetchBill and openScreenThree, or to checkBalanceAndConfirm and submitPayment.
 * submitPayment ends in sendSuccessEmail. The repeat path reuses the stored parameter arrays and
 * skips field validation. The parameter list, account number, mode flags and biller identity are
 * kept in fields so the click handler, the request builders and the email summary all work from
 * the same values.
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
 * Activity for the insurance payment form; its layout, title and menu come from the BaseActivity
 * hooks overridden below.
 */
public class BillAvenueInsuranceScreenTwo extends BaseActivity {

    /**
     * Amount input and its wrapper; the amount shown here is what validateAmount,
     * checkBalanceAndConfirm and submitPayment read.
     */
    CustomTextInputLayout input_layout_rechAmount;
    CustomEditText rechAmount;
    /**
     * Biller parameter descriptors, in server order; index i matches the dynamic layout with view
     * id i and the edit text with id i + 100.
     */
    ArrayList<BillAvenueObject> billAvenueObjects = new ArrayList<>();
    private LinearLayout llDynamicLayout, additionalLayout;
    private LinearLayout llAmountLayout;
    private CustomAppCompatButton btnRechProceed;
    private CustomAppCompatButton btnBrowsePlans;
    private View verticalLine;
    /**
     * Set only when the screen is opened for a fresh biller; when it is null, the repeat path or
     * finish() takes over.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    /**
     * Stored earlier transaction passed under the "isFromRepeat" extra; it supplies the parameter
     * arrays, amount, service provider and Optional5 for a repeat.
     */
    RechargeTransactions rechargeTransactions = null;
    /**
     * Chooses between fetching a bill first (true) and paying a typed amount at once (false); the
     * value comes from the biller details or from an intent extra on repeat.
     */
    Boolean isBillFetchEnabled = false;
    /**
     * Filled from intent extras only in repeat mode; openScreenThree sends these in place of the
     * biller details when isFromRepeat is true.
     */
    String serviceKey = "";
    String serviceName = "";
    /**
     * The first parameter's value, sent as Account_num in both requests and passed on to the next
     * screen.
     */
    String accountNumber = "";
    /**
     * True only for a repeat without bill fetch; the click handler then skips per-field validation
     * and pays with the stored arrays.
     */
    Boolean isRepeat = false;
    /**
     * Used only in the success email subject and body.
     */
    String billerName = "";
    String billerId = "";

    /**
     * Expects findViews to have run, since it uses the views and extras assigned there. It sets up
     * the amount field, picks the mode, builds the form or starts a repeat fetch, and then
     * attaches the single click handler that drives validation and submission.
     */
    @Override
    public void activityLoaded() {
        // Amount accepts digits and a decimal point; the filter is built with arguments 5 and 2,
        // and the watcher is tied to the amount's input layout.
        rechAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        rechAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});

        rechAmount.addTextChangedListener(new MyCustomTextWatcher(rechAmount, input_layout_rechAmount));

        // Fresh mode: the biller's parameter definitions arrive as a JSON array string inside the
        // provider details.
        if (serviceProviderDetails != null) {
            String billerData = serviceProviderDetails.getBBPSData();

            // A bill-fetch biller hides the amount area because the amount comes from the fetched
            // bill; a quick-pay biller shows it and collapses the browse-plans button.
            isBillFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerId = serviceProviderDetails.getValue();
            billerName = serviceProviderDetails.getText();


            if (isBillFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                llAmountLayout.setVisibility(View.GONE);
                btnRechProceed.setText(getAppropriateLangText("fetchBill"));

            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                llAmountLayout.setVisibility(View.VISIBLE);
                adjustLayoutForQuickPay();
                btnRechProceed.setText(getAppropriateLangText("quickPay"));

            }

            // Parsing through JSONArray first makes bad JSON throw before Gson runs; any exception
            // here silently stops field creation, leaving whatever fields were already added.
            try {
                JSONArray jsonArray = new JSONArray(billerData);
                // The anonymous TypeToken subclass keeps the generic ArrayList<BillAvenueObject>
                // type for Gson at runtime.
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                billAvenueObjects = new Gson().fromJson(jsonArray.toString(), listType);

                for (int i = 0; i < billAvenueObjects.size(); i++) {
                    // Defaults of 0 and 25 are used when the descriptor's lengths are missing or
                    // not integers.
                    int minLen = 0;
                    int maxLen = 25;

                    try {
                        minLen = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                    } catch (Exception ex) {

                    }
                    // Example: "10" gives 10, while "0", "abc" or null all end up as 25, so every
                    // field keeps a positive cap.
                    try {
                        maxLen = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                        if (maxLen == 0) {
                            maxLen = 25;
                        }
                    } catch (Exception ex) {
                        maxLen = 25;
                    }


                    // Position i becomes the input layout id and i + 100 the edit text id, which
                    // the click handler uses to find the views again.
                    addDynamicField("Enter " + billAvenueObjects.get(i).getParamName(), i, i + 100, billAvenueObjects.get(i).getDataType(), minLen, maxLen, billAvenueObjects.get(i).getRegEx(), billAvenueObjects.get(i).getIsOptional());
                }

            } catch (Exception ex) {

            }
        } else if (rechargeTransactions != null) {
            // Repeat mode: the biller key, name and fetch flag come from plain intent extras,
            // because there are no provider details.
            isBillFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceName = getIntent().getStringExtra("serviceValue");

            billerName = serviceName;
            billerId = serviceKey;

            try {
                // The stored Optional2 is a JSON array of values; its first entry is the account
                // number, as in the fresh path. On a parse failure accountNumber stays "".
                accountNumber = new JSONArray(rechargeTransactions.getIPOptional2()).optString(0, "");
            } catch (Exception ex) {

            }


            if (isBillFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                llAmountLayout.setVisibility(View.GONE);
                btnRechProceed.setText("Fetching Bill...");

                // A repeat with bill fetch sends the stored name and value arrays right away and
                // marks the call as a repeat, so openScreenThree takes the biller key and name
                // from the extras.
                fetchBill(rechargeTransactions.getIPOptional1(), rechargeTransactions.getIPOptional2(), "true", rechargeTransactions.getServiceProvider(), true);


            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                llAmountLayout.setVisibility(View.VISIBLE);
                adjustLayoutForQuickPay();
                // Fills in the old amount so the user can just confirm; isRepeat routes the click
                // to amount-only validation.
                rechAmount.setText(formater.format(rechargeTransactions.getAmount()));
                isRepeat = true;
            }
        } else {
            // With neither extra present there is nothing to pay, so the screen closes and shows a
            // toast.
            finish();
            showToast("Something went wrong..Please try later");
        }


        // The same button either fetches or pays; the label set above tells the user which.
        btnRechProceed.setOnClickListener(v -> {

            pop.hideKeyboard(this, v);

            // Fresh mode validates every dynamic field, then builds and sends the request; repeat
            // mode only checks the amount.
            if (isRepeat == false) {

                // Set only when the loop reaches the last field without a break, so the first
                // invalid field stops submission. With an empty parameter list the loop never runs
                // and nothing is sent.
                boolean isEverythingCorrect = false;

                // Dynamic fields: the input layout id is the index, the edit text id is index + 100
                for (int i = 0; i < billAvenueObjects.size(); i++) {
                    // These lookups rely on the ids given in addDynamicField, and the views come
                    // back null if the ids do not match.
                    CustomTextInputLayout inputLayout = findViewById(i);
                    CustomEditText editText = findViewById(i + 100);

                    // Length limits are parsed again with the same defaults as when the field was
                    // built, so validation matches the LengthFilter.
                    int minLen = 0;
                    int maxLen = 25;

                    try {
                        minLen = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                    } catch (Exception ex) {

                    }
                    try {
                        maxLen = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                        if (maxLen == 0) {
                            maxLen = 25;
                        }
                    } catch (Exception ex) {
                        maxLen = 25;
                    }


                    // An optional field may be left empty; if filled, it must still meet the
                    // length range and the regex. Example: minLen 4, maxLen 10, value "12" fails
                    // with "Please enter valid ...".
                    if ("true".equalsIgnoreCase(billAvenueObjects.get(i).getIsOptional())) {
                        if (editText.getText().toString() != null && editText.getText().toString().length() > 0) {
                            if (editText.getText().toString().length() >= minLen && editText.getText().toString().length() <= maxLen) {
                                if (matchesRegEx(billAvenueObjects.get(i).getRegEx(), editText.getText().toString())) {

                                } else {
                                    inputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                                    editText.requestFocus();

                                    break;
                                }
                            } else {
                                inputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                                editText.requestFocus();

                                break;
                            }
                        }
                    } else {
                        // A required field must be non-empty, minLen to maxLen characters long,
                        // and must match the regex; each failure sets an error, focuses the field
                        // and breaks.
                        if (editText.getText().toString().isEmpty()) {

                            inputLayout.setError("Please enter " + billAvenueObjects.get(i).getParamName() + " value");
                            editText.requestFocus();

                            break;
                        } else if (editText.getText().toString().length() >= minLen && editText.getText().toString().length() <= maxLen) {
                            if (matchesRegEx(billAvenueObjects.get(i).getRegEx(), editText.getText().toString())) {

                            } else {
                                inputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                                editText.requestFocus();

                                break;
                            }
                        } else {
                            inputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                            editText.requestFocus();

                            break;
                        }
                    }

                    // Reached only when this field passed, so any earlier error on it is cleared.
                    inputLayout.setErrorEnabled(false);

                    // The amount is checked only after every field passes; on bill fetch the
                    // amount is hidden and not checked.
                    if (i == billAvenueObjects.size() - 1) {

                        if (isBillFetchEnabled) {
                            isEverythingCorrect = true;
                        } else {

                            if (validateAmount() == false) {
                                return;
                            }

                            isEverythingCorrect = true;
                        }
                    }
                }

                if (isEverythingCorrect) {

                    // Builds two parallel JSON-style arrays, one of parameter names and one of
                    // escaped values, in field order. Example: names Policy, DOB with values 12"3
                    // and 01011990 give ["Policy","DOB"] and ["12\"3","01011990"].
                    StringBuilder optional1 = new StringBuilder();
                    StringBuilder optional2 = new StringBuilder();

                    for (int i = 0; i < billAvenueObjects.size(); i++) {
                        CustomTextInputLayout inputLayout = findViewById(i);
                        CustomEditText editText = findViewById(i + 100);

                        // The first parameter's value is saved as the account number before the
                        // request is built.
                        if (i == 0) {
                            accountNumber = editText.getText().toString();
                            optional1.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");
                            optional2.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                        } else {
                            optional1.append(",");
                            optional1.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");
                            optional2.append(",");
                            optional2.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                        }
                    }


                    // The brackets are added last so the comma-joined entries become an array
                    // string, the format the repeat path later parses with JSONArray.
                    optional1.insert(0, "[");
                    optional1.append("]");
                    optional2.insert(0, "[");
                    optional2.append("]");


                    // Optional5 carries an empty amountTags element as Base64; Base64.DEFAULT adds
                    // a trailing newline. If encoding fails, an empty string is sent instead.
                    String tags = "";

                    try {
                        tags = Base64.encodeToString("<amountTags></amountTags>".getBytes("UTF-8"), Base64.DEFAULT);
                    } catch (Exception ex) {
                        tags = "";
                    }


                    // Both calls take the spKey from serviceProviderDetails, which is set in this
                    // branch because isRepeat is false only outside the repeat quick-pay case.
                    if (isBillFetchEnabled) {
                        fetchBill(optional1.toString(), optional2.toString(), "true", serviceProviderDetails.getValue(), false);
                    } else {
                        checkBalanceAndConfirm(optional1.toString(), optional2.toString(), "true", serviceProviderDetails.getValue(), false, tags, false);
                    }
                }

            }
            else {


                // Repeat quick pay: only the prefilled or edited amount is checked, and the stored
                // arrays and Optional5 are sent unchanged.
                if (validateAmount() == false) {
                    return;
                }

                checkBalanceAndConfirm(rechargeTransactions.getIPOptional1(), rechargeTransactions.getIPOptional2(), "true", rechargeTransactions.getServiceProvider(), false, rechargeTransactions.getIPOptional5(), false);
            }
        });
    }

    /**
     * Runs before activityLoaded uses these fields; besides binding views, it reads the two extras
     * that decide the screen's mode.
     */
    @Override
    public void findViews() {
        llDynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);

        llAmountLayout = findViewById(R.id.llAmountLayout);
        TextView payChanTitle = findViewById(R.id.textViewPayChanTitle);
        TextView payChanValue = findViewById(R.id.textViewPayChanValue);
        TextView payModeTitle = findViewById(R.id.textViewPayModeTitle);
        TextView payModeValue = findViewById(R.id.textViewPayModeValue);
        LinearLayout llRechPageButtons = findViewById(R.id.llrechPageButtons);
        btnRechProceed = findViewById(R.id.btnRechProceed);
        btnBrowsePlans = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);

        input_layout_rechAmount = findViewById(R.id.input_layout_rechAmount);
        rechAmount = findViewById(R.id.rechAmount);

        // Either extra may be absent, so one or both fields can stay null; activityLoaded checks
        // them in order.
        if (getIntent() != null) {
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransactions = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("insurance_");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * Views are appended in call order, so fields show in the biller's parameter order; the id set
     * here is what findViewById(i) later finds.
     */
    public void addFieldLayout(CustomTextInputLayout layout, int id) {
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setId(id);
        llDynamicLayout.addView(layout);
    }

    /**
     * Creates an edit text inside an input layout for one biller parameter. The input type and
     * length cap are set here; minLen and the regex are applied only on submit.
     */
    private void addDynamicField(String hint, int position, int id, String dataType, int minLen, int maxLen, String regx, String isOptional) {
        CustomEditText editText = new CustomEditText(this);
        CustomTextInputLayout inputLayout = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(layoutParam);
        editText.setTextSize(16);
        editText.setId(id);

        // Only "NUMERIC" in any letter case gives a number keyboard; any other data type gets
        // plain text input.
        if (dataType.equalsIgnoreCase("NUMERIC")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // LengthFilter stops typing past maxLen, so the upper length check on submit can only fail
        // if text gets in some other way.
        if (maxLen > 0) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLen);
            editText.setFilters(FilterArray);
        }
        editText.setTextColor(getResources().getColor(R.color.black));

        // The "(Optional)" hint suffix uses the same case-insensitive "true" test as the click
        // handler.
        if (isOptional != null && isOptional.equalsIgnoreCase("true")) {
            hint = hint + " (Optional)";
        }

        inputLayout.setHint(hint);
        inputLayout.setHintTextAppearance(com.razorpay.R.style.Widget_AppCompat_ActionBar);
        inputLayout.addView(editText, layoutParam);

        editText.addTextChangedListener(new MyCustomTextWatcher(editText, inputLayout));
        addFieldLayout(inputLayout, position);
    }

    /**
     * A null or blank regex accepts any value, so billers without a pattern rely only on the
     * length checks.
     */
    private boolean matchesRegEx(String regex, String value) {
        if (regex == null || regex.equalsIgnoreCase("") || regex.trim().length() == 0) {
            return true;
        }

        // String.matches needs the whole value to match. Example: pattern [0-9]{10} rejects
        // "12345" and accepts "9876543210".
        if (value.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds an XML bill-fetch request with the session and device values, the account number and
     * the name and value arrays, and sends it through ApiRequest. On errorCode 0 the raw response
     * goes to the next screen; otherwise the server message is shown.
     */
    private void fetchBill(String optional1, String optional2, String optional3, String spKey, Boolean isFromRepeat) {
        // The document comes from getFullyFormedDoc, and the child elements below are appended to
        // TA in a fixed order.
        Document DocD = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = DocD.createElement("Machine_Id");
        Machine_Id.appendChild(DocD.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = DocD.createElement("Mobile_num");
        Mobile_num.appendChild(DocD.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = DocD.createElement("Session_Id");
        Session_Id.appendChild(DocD.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = DocD.createElement("Date");
        Date.appendChild(DocD.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element Order_Id = DocD.createElement("Order_Id");
        Order_Id.appendChild(DocD.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element TPIN = DocD.createElement("TPIN");
        // No TPIN and no amount are sent on a fetch, because the amount comes back in the fetched
        // bill.
        TPIN.appendChild(DocD.createTextNode(""));
        TA.appendChild(TPIN);

        Element RequestType = DocD.createElement("RequestType");
        // This request type separates a bill fetch from the payment request type used in
        // submitPayment.
        RequestType.appendChild(DocD.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = DocD.createElement("Paytype");
        Paytype.appendChild(DocD.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = DocD.createElement("RewardPoints");
        RewardPoints.appendChild(DocD.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = DocD.createElement("Narration");
        Narration.appendChild(DocD.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = DocD.createElement("Account_num");
        Account_num.appendChild(DocD.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = DocD.createElement("SpKey");
        SpKey.appendChild(DocD.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = DocD.createElement("Amount");
        Amount.appendChild(DocD.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = DocD.createElement("Location");
        Location.appendChild(DocD.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = DocD.createElement("Optional1");
        Optional1.appendChild(DocD.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = DocD.createElement("Optional2");
        Optional2.appendChild(DocD.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = DocD.createElement("Optional3");
        Optional3.appendChild(DocD.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = DocD.createElement("Optional4");
        Optional4.appendChild(DocD.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = DocD.createElement("Optional5");
        Optional5.appendChild(DocD.createTextNode(""));
        TA.appendChild(Optional5);

        Element Optional6 = DocD.createElement("Optional6");
        Optional6.appendChild(DocD.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = DocD.createElement("Optional7");
        Optional7.appendChild(DocD.createTextNode(""));
        TA.appendChild(Optional7);


        Element IsBillFetch = DocD.createElement("IsBillFetch");
        IsBillFetch.appendChild(DocD.createTextNode(""));
        TA.appendChild(IsBillFetch);


        // The plain XML and the value derived from it by formFinalRequest are both given to
        // ApiRequest.
        String normalRequest = formNormalRequest(DocD);
        String finalRequest = formFinalRequest(normalRequest);

        ApiRequest apiRequester = new ApiRequest(finalRequest, normalRequest, this);
        apiRequester.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String message, int errorCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // "Message" is read before errorCode is checked, so a response without it goes
                    // to the catch and shows the generic error, even on success.
                    String msg = jsonObject.getString("Message");


                    if (errorCode == 0) {

                        // optional1 and optional2 are passed on so the next screen can send the
                        // same parameters with the payment.
                        openScreenThree(response, optional1, optional2, isFromRepeat);


                    } else {
                        pop.showErrorDialog(BillAvenueInsuranceScreenTwo.this, getAppropriateLangText("oops"), msg);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                    pop.showErrorDialog(BillAvenueInsuranceScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Hands the fetch response, parameter arrays, biller key and name and account number to the
     * third screen.
     */
    private void openScreenThree(String apiResponse, String optional1, String optional2, Boolean isFromRepeat) {
        Intent intent = new Intent(BillAvenueInsuranceScreenTwo.this, BillAvenueInsuranceScreenThree.class);
        intent.putExtra("responseData", apiResponse);
        intent.putExtra("optional1", optional1);
        intent.putExtra("optional2", optional2);

        // In repeat mode serviceProviderDetails is null, so the biller key and name come from the
        // intent extras read in activityLoaded.
        if (isFromRepeat) {
            intent.putExtra("spKeyValue", serviceKey);
            intent.putExtra("billerName", serviceName);
        } else {
            intent.putExtra("spKeyValue", serviceProviderDetails.getValue());
            intent.putExtra("billerName", serviceProviderDetails.getText());
        }
        intent.putExtra("accountNum", accountNumber);
        startActivity(intent);
    }

    /**
     * Returns true only for a numeric amount from 1 to 10000 inclusive. Otherwise it sets an
     * error, focuses the field and returns false.
     */
    public boolean validateAmount() {
        String amount = pop.getTextValue(rechAmount);
        double amt;
        try {
            // An empty or non-numeric entry throws here and returns the "enter amount" error
            // before the checks below run.
            amt = Double.parseDouble(amount.toString());
        } catch (NumberFormatException e) {
            input_layout_rechAmount.setError(getAppropriateLangText("plEnterAmount"));
            rechAmount.requestFocus();
            return false;
        }
        // Example: "0.50" fails the lower bound, while "250" passes and clears any earlier error.
        if (pop.getTextValue(rechAmount).isEmpty()) {
            input_layout_rechAmount.setError(getAppropriateLangText("plEnterAmount"));
            rechAmount.requestFocus();
            return false;
        } else if (amt < 1 || amt > 10000) {
            input_layout_rechAmount.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            rechAmount.requestFocus();
            return false;
        } else {
            input_layout_rechAmount.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Used in quick-pay modes: hides the browse-plans button and its divider and gives the amount
     * field a layout weight of 5.
     */
    private void adjustLayoutForQuickPay() {
        btnBrowsePlans.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                5.0f
        );
        input_layout_rechAmount.setLayoutParams(layoutParams);
    }

    /**
     * Compares the typed amount with the wallet balance, then asks for confirmation, with a TPIN
     * if required, before submitPayment. It assumes validateAmount has passed, since it parses the
     * amount without a guard.
     */
    private void checkBalanceAndConfirm(String optional1, String optional2, String optional3, String spKey, Boolean isFromRepeat, String optional5, Boolean isRepeat) {
        Double balance = gv.getWalletBalance();
        Double payment = Double.parseDouble(pop.getTextValue(rechAmount));
        // A payment equal to the balance is allowed.
        if (payment <= balance) {
            Double tpinAmountLimit = 0.0;
            // An unreadable limit becomes 0, so then any positive payment needs a TPIN when the
            // other two conditions hold.
            try {
                tpinAmountLimit = Double.parseDouble(gv.getTpinAmountLimit());
            }catch (NumberFormatException nfe){
                tpinAmountLimit = 0.0;
            }

            // A TPIN is asked for only when TPIN status is "1", TPIN is marked required, and the
            // payment is above the limit; otherwise a simple yes/no dialog is shown.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinRequired().equalsIgnoreCase("true") && payment > tpinAmountLimit) {
                final AlertDialog dialog = getTPINFromUser(BillAvenueInsuranceScreenTwo.this, "Payable Amount: ₹" + pop.getTextValue(rechAmount));
                btn_tpin_utility_confirm_button.setOnClickListener(view -> {
                    // The TPIN must be exactly 4 characters; the dialog stays open until it is, or
                    // until the user cancels.
                    if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                        et_tpin_utility_confirmTpin.requestFocus();
                    } else {
                        dialog.dismiss();
                        String tpin = pop.getTextValue(et_tpin_utility_confirmTpin);
                        submitPayment(optional1, optional2, optional3, spKey, isFromRepeat, optional5, tpin);
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(view -> dialog.dismiss());
                dialog.show();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BillAvenueInsuranceScreenTwo.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));
                sweetAlertDialog.setContentText("Payable Amount: ₹" + pop.getTextValue(rechAmount));
                sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
                sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                sweetAlertDialog.showCancelButton(true);
                // A null cancel listener leaves the cancel button to the dialog's own default.
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog1.dismiss();
                    submitPayment(optional1, optional2, optional3, spKey, isFromRepeat, optional5, "");

                });
                sweetAlertDialog.show();
            }
        } else {
            // The shortfall is rounded up to a whole number for the top-up dialog. Example:
            // balance 100.50 and payment 150.25 leave 49.75, which becomes 50.
            Double d = Math.ceil(payment - balance);
            int topUp = d.intValue();
            pop.showInsufficientBalanceDialog(BillAvenueInsuranceScreenTwo.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpOption(), topUp);
        }
    }

    /**
     * Sends the wallet payment request with the same structure as fetchBill, adding the TPIN, the
     * amount field's text and Optional5. On success it sends the summary email and shows a success
     * dialog that goes back to the first insurance screen.
     */
    private void submitPayment(String optional1, String optional2, String optional3, String spKey, Boolean isFromRepeat, String optional5, String tpin) {
        Document DocD = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = DocD.createElement("Machine_Id");
        Machine_Id.appendChild(DocD.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = DocD.createElement("Mobile_num");
        Mobile_num.appendChild(DocD.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = DocD.createElement("Session_Id");
        Session_Id.appendChild(DocD.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = DocD.createElement("Date");
        Date.appendChild(DocD.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element Order_Id = DocD.createElement("Order_Id");
        Order_Id.appendChild(DocD.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element TPIN = DocD.createElement("TPIN");
        // Empty when no TPIN dialog was needed.
        TPIN.appendChild(DocD.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element RequestType = DocD.createElement("RequestType");
        // Payment request type, in contrast to the bill-fetch type sent by fetchBill.
        RequestType.appendChild(DocD.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(RequestType);

        Element Paytype = DocD.createElement("Paytype");
        Paytype.appendChild(DocD.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = DocD.createElement("RewardPoints");
        RewardPoints.appendChild(DocD.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = DocD.createElement("Narration");
        Narration.appendChild(DocD.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = DocD.createElement("Account_num");
        Account_num.appendChild(DocD.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = DocD.createElement("SpKey");
        SpKey.appendChild(DocD.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = DocD.createElement("Amount");
        // The amount is read again from the field at send time, not from a value captured earlier.
        Amount.appendChild(DocD.createTextNode(pop.getTextValue(rechAmount)));
        TA.appendChild(Amount);

        Element Location = DocD.createElement("Location");
        Location.appendChild(DocD.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = DocD.createElement("Optional1");
        Optional1.appendChild(DocD.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = DocD.createElement("Optional2");
        Optional2.appendChild(DocD.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = DocD.createElement("Optional3");
        Optional3.appendChild(DocD.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = DocD.createElement("Optional4");
        Optional4.appendChild(DocD.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = DocD.createElement("Optional5");
        // Fresh mode sends the encoded empty amount tags here, and repeat mode sends the stored
        // Optional5.
        Optional5.appendChild(DocD.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = DocD.createElement("Optional6");
        Optional6.appendChild(DocD.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = DocD.createElement("Optional7");
        Optional7.appendChild(DocD.createTextNode(""));
        TA.appendChild(Optional7);


        Element IsBillFetch = DocD.createElement("IsBillFetch");
        IsBillFetch.appendChild(DocD.createTextNode(""));
        TA.appendChild(IsBillFetch);

        String normalRequest = formNormalRequest(DocD);
        String finalRequest = formFinalRequest(normalRequest);

        ApiRequest apiRequester = new ApiRequest(finalRequest, normalRequest, this);
        apiRequester.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String message, int errorCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("Message");

                    // The email is sent before the success dialog, using the parsed response and
                    // its message.
                    if (errorCode == 0) {
                        sendSuccessEmail(jsonObject, msg);
                        pop.showSuccessDialog(BillAvenueInsuranceScreenTwo.this, getAppropriateLangText("success"), msg, BillAvenueInsuranceScreenOne.class, false);

                    } else {
                        pop.showErrorDialog(BillAvenueInsuranceScreenTwo.this, getAppropriateLangText("oops"), msg);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                    pop.showErrorDialog(BillAvenueInsuranceScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Collects the receipt fields from the payment response, builds a "|$|"-separated label:value
     * summary, Base64-encodes it and hands it to callBalanceAndSendEmailToUser with a subject
     * naming the biller.
     */
    private void sendSuccessEmail(JSONObject jsonObject, String msg) {
        String encodedStr = "";
        String emailSubject = "";

        String responseReason = "";
        String txnRefId = "";
        String approvalRefNumber = "";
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


        // org.json's getString throws on a missing key, so each try block leaves a field "" when
        // the response lacks it, and the other fields are unaffected.
        try {
            if (jsonObject.getString("responseReason") != null) {
                responseReason = jsonObject.getString("responseReason");
            }
        } catch (Exception e) {
            responseReason = "";
        }
        try {
            if (jsonObject.getString("txnRefId") != null) {
                txnRefId = jsonObject.getString("txnRefId");
            }
        } catch (Exception e) {
            txnRefId = "";
        }
        try {
            if (jsonObject.getString("approvalRefNumber") != null) {
                approvalRefNumber = jsonObject.getString("approvalRefNumber");
            }
        } catch (Exception e) {
            approvalRefNumber = "";
        }
        try {
            if (jsonObject.getString("txnRespType") != null) {
                txnRespType = jsonObject.getString("txnRespType");
            }
        } catch (Exception e) {
            txnRespType = "";
        }
        try {
            if (jsonObject.getString("CustConvFee") != null) {
                CustConvFee = jsonObject.getString("CustConvFee");
            }
        } catch (Exception e) {
            CustConvFee = "";
        }
        try {
            if (jsonObject.getString("RespAmount") != null) {
                RespAmount = jsonObject.getString("RespAmount");
            }
        } catch (Exception e) {
            RespAmount = "";
        }
        try {
            if (jsonObject.getString("RespBillDate") != null) {
                RespBillDate = jsonObject.getString("RespBillDate");
            }
        } catch (Exception e) {
            RespBillDate = "";
        }
        try {
            if (jsonObject.getString("RespBillNumber") != null) {
                RespBillNumber = jsonObject.getString("RespBillNumber");
            }
        } catch (Exception e) {
            RespBillNumber = "";
        }
        try {
            if (jsonObject.getString("RespBillPeriod") != null) {
                RespBillPeriod = jsonObject.getString("RespBillPeriod");
            }
        } catch (Exception e) {
            RespBillPeriod = "";
        }
        try {
            if (jsonObject.getString("RespCustomerName") != null) {
                RespCustomerName = jsonObject.getString("RespCustomerName");
            }
        } catch (Exception e) {
            RespCustomerName = "";
        }
        try {
            if (jsonObject.getString("RespDueDate") != null) {
                RespDueDate = jsonObject.getString("RespDueDate");
            }
        } catch (Exception e) {
            RespDueDate = "";
        }
        try {
            if (jsonObject.getString("SMSTemplate") != null) {
                SMSTemplate = jsonObject.getString("SMSTemplate");
            }
        } catch (Exception e) {
            SMSTemplate = "";
        }
        try {
            if (jsonObject.getString("OrderId") != null) {
                OrderId = jsonObject.getString("OrderId");
            }
        } catch (Exception e) {
            OrderId = "";
        }


        // Subject is the app name, the localized "transaction details of" text and the biller
        // name, joined as shown.
        emailSubject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;

        // The transaction time is the device's current clock, formatted in the default locale, not
        // a server timestamp.
        SimpleDateFormat smppFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateStr = smppFormat.format(new Date());

        // The labels are fixed text. Only the values come from the response, the session mobile
        // number and the biller fields, and empty values still keep their labels.
        String toEncodeStr = "Service Category :Insurance Payment|$|Transaction ID :" + txnRefId + "|$|Biller ID :" + billerId + "|$|Biller Name :" + billerName + "|$|Customer Name:" + RespCustomerName +
                "|$|Customer Number :" + gv.getMobileNumber() + "|$|Bill Date:" + RespBillDate + "|$|Bill Period:" + RespBillPeriod + "|$|Bill Number:" + RespBillNumber + "|$|Due Date:" + RespDueDate +
                "|$|Bill Amount:" + RespAmount + "|$|CCF + Tax(es):" + CustConvFee + "|$|Total Amount:" + RespAmount + "|$|Transaction Date and Time:" + dateStr + "|$|Initiating Channel:Agent|$|Payment Mode:Wallet" +
                "|$|Approval Number:" + approvalRefNumber + "|$|Transaction Status:" + responseReason;

        try {
            // If encoding fails the stack trace is printed and an empty body is sent.
            encodedStr = Base64.encodeToString(toEncodeStr.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // OrderId from the response identifies the transaction for the email call.
        callBalanceAndSendEmailToUser(OrderId, "Insurance Payment", msg, encodedStr, emailSubject);
    }

    // Escapes backslashes and double quotes so a value stays inside its quoted array entry.
    private String escapeParameterValue(String value) {
        // Backslashes are doubled first so the backslashes added for quotes are not doubled again.
        // Example: a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
