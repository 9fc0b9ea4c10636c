/*
 * Lets an agent pay an internet bill from the wallet, either as a new payment or by repeating a
 * stored one. For a new payment, activityLoaded builds one input field per entry in the provider's
 * JSON parameter list and keeps the entries in billObjects, whose indexes double as view ids. For
 * a repeat, the stored parameter names and values are reused. The proceed button checks the fields
 * and amount, then either sends a bill-fetch request and opens BillAvenueInternetScreenThree with
 * the response, or checks balance, confirms (with a TPIN above a limit) and submits an XML payment
 * request. A successful payment builds a receipt text that is Base64-encoded and passed on for
 * emailing. activityLoaded uses the views and extras that findViews stores, so findViews must run
 * first.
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

public class BillAvenueInternetScreenTwo extends BaseActivity
{
    /**
     * dynamicLayout holds the generated parameter fields; amountLayout and additionalLayout are
     * hidden whenever bill fetch is enabled, because no amount is entered on this screen in that
     * mode.
     */
    private LinearLayout dynamicLayout, amountLayout,additionalLayout;
    private CustomAppCompatButton proceedButton, browsePlansButton;
    private View verticalLine;
    /**
     * One entry per biller input parameter, in display order; entry i owns the input layout with
     * view id i and the edit text with view id i + 100, which is how the click handler finds them
     * again.
     */
    ArrayList<BillAvenueObject> billObjects = new ArrayList<>();
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    /**
     * Exactly one of these two extras decides the screen's path: provider details start a new
     * payment, a stored transaction starts a repeat; if both are null the screen closes.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    RechargeTransactions rechargeTransactions = null;
    /**
     * Chooses between the fetch-bill flow and the quick-pay flow; set from the provider details
     * or, on a repeat, from the "isBillFetchEnabled" extra.
     */
    Boolean billFetchEnabled = false;
    /**
     * Set only on the repeat path from the intent extras; openBillDetails reads them when repeat
     * is true.
     */
    String serviceKey = "";
    String serviceName = "";
    /**
     * Value of the first biller parameter; it is sent as Account_num in both requests and passed
     * to the bill details screen, so it must be set before fetchBill or submitPayment runs.
     */
    String accountNumber = "";
    /**
     * True only on the repeat path without bill fetch, where the proceed button skips field checks
     * and resends the stored parameters with the amount now in the field.
     */
    Boolean amountPrefilled = false;
    /**
     * providerName and billerId feed the receipt text built after a successful payment.
     */
    String providerName = "";
    String billerId = "";

    /**
     * Sets up the amount field, then picks the layout and button label from the extras, builds the
     * dynamic fields or starts an automatic fetch, and finally wires the proceed button.
     */
    @Override
    public void activityLoaded()
    {
        // The amount field takes digits with a decimal point; setFilters replaces any filters the
        // field had before.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new DecimalDigitsInputFilter(5, 2);
        amountEditText.setFilters(FilterArray);
        amountEditText.addTextChangedListener(new MyCustomTextWatcher(amountEditText, amountInputLayout));

        // New payment: the provider's BBPS data is a JSON array describing each parameter the
        // biller needs.
        if (serviceProviderDetails != null)
        {
            String BBPSData = serviceProviderDetails.getBBPSData();
            billFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            providerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();

            // In fetch mode the amount comes from the fetched bill, so the amount section is
            // hidden and the button asks to fetch the bill.
            if (billFetchEnabled)
            {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            }
            else
            {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                // Quick pay needs an amount typed here, so the amount section is shown without the
                // plans button.
                configureAmountOnlyLayout();
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }

            // Convert BBPS string to JSONArray
            try
            {
                // Parsing as a JSONArray first rejects data that is not an array before Gson sees
                // it. Any failure here shows an error and closes the screen.
                JSONArray jsonArray = new JSONArray(BBPSData);
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds an
                // ArrayList of BillAvenueObject rather than raw maps.
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>()
                {
                }.getType();
                billObjects = new Gson().fromJson(jsonArray.toString(), listType);
                // Iterate through the list and dynamically add fields to the layout
                for (int i = 0; i < billObjects.size(); i++)
                {
                    // A missing or non-numeric minimum length falls back to 0, so only the maximum
                    // limits the field.
                    int MinimumLength = 0;
                    try
                    {
                        MinimumLength = Integer.parseInt(billObjects.get(i).getMinLength());
                    } catch (Exception e)
                    {
                    }
                    // A missing, non-numeric or zero maximum falls back to 25; for example "0" and
                    // "abc" both give 25, while "10" gives 10.
                    int MaximumLength = 25;
                    try
                    {
                        MaximumLength = Integer.parseInt(billObjects.get(i).getMaxLength());
                        if (MaximumLength == 0)
                        {
                            MaximumLength = 25;
                        }
                    } catch (Exception e)
                    {
                    }
                    // Field i gets layout id i and edit text id i + 100; the second parameter, for
                    // example, uses ids 1 and 101. The hint is "Enter " followed by the parameter
                    // name.
                    addInputField("Enter " + billObjects.get(i).getParamName(), i, i + 100,
                            billObjects.get(i).getDataType(), MinimumLength, MaximumLength, billObjects.get(i).getRegEx(),
                            billObjects.get(i).getIsOptional());
                }
            } catch (Exception e)
            {
                // Any parse failure ends the screen: it is finished first and a toast is then
                // shown.
                e.printStackTrace();
                finish();
                showToast("Something went wrong..Please try later");
            }
        }
        else if (rechargeTransactions != null)
        {
            // Repeat path: the provider key and name come from intent extras and also serve as the
            // biller id and name for the receipt.
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceName = getIntent().getStringExtra("serviceValue");
            providerName = serviceName;
            billerId = serviceKey;

            try
            {
                // The stored values are a JSON array, and its first element becomes the account
                // number; "[\"12345\",\"X\"]" gives "12345". If there is no first element, the
                // result is "". A parse failure leaves the previous value, which starts as "".
                accountNumber = new JSONArray(rechargeTransactions.getIPOptional2()).optString(0, "");
            } catch (Exception ex)
            {
            }

            // A repeat with bill fetch enabled sends the fetch request at once with the stored
            // parameters, without any user input on this screen.
            if (billFetchEnabled)
            {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                // On this path accountNumber is the first stored parameter value, as on the
                // normal path. repeat=true makes openBillDetails take the
                // key and name from the intent extras, because serviceProviderDetails is null
                // here.
                fetchBill(rechargeTransactions.getIPOptional1(), rechargeTransactions.getIPOptional2(), "true",
                        rechargeTransactions.getServiceProvider(), true);
            }
            else
            {
                // A repeat without bill fetch shows only the amount, filled in from the stored
                // transaction with the inherited formatter.
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                configureAmountOnlyLayout();
                amountEditText.setText(formater.format(rechargeTransactions.getAmount()));
                // Makes the proceed button reuse the stored parameters instead of reading dynamic
                // fields.
                amountPrefilled = true;
            }

        }
        else
        {
            // Neither extra was supplied, so there is nothing to pay; the screen closes.
            finish();
            showToast("Something went wrong..Please try later");
        }

        // Proceed validates, then routes to fetchBill or confirmAndPay, depending on
        // amountPrefilled and billFetchEnabled.
        proceedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                pop.hideKeyboard(BillAvenueInternetScreenTwo.this, view);
                Boolean isValid = false;
                // Fields are checked in order; the first one that fails gets an error and focus,
                // and the loop breaks with isValid still false, so nothing is sent.
                if (!amountPrefilled)
                {
                    for (int i = 0; i < billObjects.size(); i++)
                    {
                        // Views are found by the ids given in addInputField, so billObjects must
                        // not change after the fields are built.
                        CustomTextInputLayout inputLayout = findViewById(i);
                        CustomEditText editText = findViewById(i + 100);
                        // These length defaults must match the ones used when the fields were
                        // built, or the check would disagree with the field's length filter.
                        int MinimumLength = 0;
                        try
                        {
                            MinimumLength = Integer.parseInt(billObjects.get(i).getMinLength());
                        } catch (Exception e)
                        {
                        }
                        int MaximumLength = 25;
                        try
                        {
                            MaximumLength = Integer.parseInt(billObjects.get(i).getMaxLength());
                            if (MaximumLength == 0)
                            {
                                MaximumLength = 25;
                            }
                        } catch (Exception e)
                        {
                        }
                        // An optional field may be left empty; once filled, it must pass the same
                        // length and pattern checks as a required field.
                        if ("true".equalsIgnoreCase(billObjects.get(i).getIsOptional()))
                        {
                            if (!editText.getText().toString().isEmpty())
                            {
                                // The length must lie within both bounds, inclusive; with min 10
                                // and max 10, "12345" fails because 5 is less than 10.
                                if (!(editText.getText().toString().length() >= MinimumLength &&
                                        editText.getText().toString().length() <= MaximumLength))
                                {
                                    inputLayout.setError("Please enter valid " +
                                            billObjects.get(i).getParamName() + " value");
                                    editText.requestFocus();
                                    break;
                                }
                                else if (!matchesPattern(billObjects.get(i).getRegEx(), editText.getText().toString()))
                                {
                                    inputLayout.setError("Please enter valid " +
                                            billObjects.get(i).getParamName() + " value");
                                    editText.requestFocus();
                                    break;
                                }
                                else
                                {
                                    inputLayout.setErrorEnabled(false);
                                    // isValid is set only when the last field passes, and earlier
                                    // failures break out first, so reaching here means every field
                                    // passed. In quick-pay mode the amount must also pass; if it
                                    // fails, validateAmount has already shown the error, so the
                                    // handler returns.
                                    if (i == billObjects.size() - 1)
                                    {
                                        if (billFetchEnabled)
                                        {
                                            isValid = true;
                                        }
                                        else
                                        {
                                            if (validateAmount())
                                                isValid = true;
                                            else
                                                return;
                                        }
                                    }
                                }

                            }
                            else
                            {
                                // An empty optional field clears any old error and counts as
                                // passing.
                                inputLayout.setErrorEnabled(false);
                                if (i == billObjects.size() - 1)
                                {
                                    if (billFetchEnabled)
                                    {
                                        isValid = true;
                                    }
                                    else
                                    {
                                        if (validateAmount())
                                            isValid = true;
                                        else
                                            return;
                                    }
                                }
                            }

                        }
                        else
                        {
                            // A required field fails with "Please enter ..." when empty and
                            // "Please enter valid ..." when its length or pattern is wrong.
                            if (editText.getText().toString().isEmpty())
                            {
                                inputLayout.setError("Please enter " +
                                        billObjects.get(i).getParamName() + " value");
                                editText.requestFocus();
                                break;
                            }
                            else if (!(editText.getText().toString().length() >= MinimumLength &&
                                    editText.getText().toString().length() <= MaximumLength))
                            {
                                inputLayout.setError("Please enter valid " +
                                        billObjects.get(i).getParamName() + " value");
                                editText.requestFocus();
                                break;
                            }
                            else if (!matchesPattern(billObjects.get(i).getRegEx(), editText.getText().toString()))
                            {
                                inputLayout.setError("Please enter valid " +
                                        billObjects.get(i).getParamName() + " value");
                                editText.requestFocus();
                                break;
                            }
                            else
                            {
                                // Passing clears any error left from an earlier click.
                                inputLayout.setErrorEnabled(false);
                                if (i == billObjects.size() - 1)
                                {
                                    if (billFetchEnabled)
                                    {
                                        isValid = true;
                                    }
                                    else
                                    {
                                        if (validateAmount())
                                            isValid = true;
                                        else
                                            return;
                                    }
                                }
                            }

                        }

                    }

                    if (isValid)
                    {
                        // Builds two JSON-style arrays of quoted strings with matching order.
                        // Names "Acc" and "Mob" with values ab"c and 98 give ["Acc","Mob"] and
                        // ["ab\"c","98"].
                        StringBuilder parameterNames = new StringBuilder();
                        StringBuilder parameterValues = new StringBuilder();
                        for (int i = 0; i < billObjects.size(); i++)
                        {
                            CustomTextInputLayout inputLayout = findViewById(i);
                            CustomEditText editText = findViewById(i + 100);

                            if (i == 0)
                            {
                                // The first parameter's value is kept as the account number for
                                // the request and the next screen.
                                accountNumber = editText.getText().toString();
                                parameterNames.append("\"" + billObjects.get(i).getParamName() + "\"");
                                parameterValues.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                            }
                            else
                            {
                                parameterNames.append(",").append("\"" + billObjects.get(i).getParamName() + "\"");
                                parameterValues.append(",").append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                            }
                        }
                        String Optional1 = "[" + parameterNames.toString() + "]";
                        String Optional2 = "[" + parameterValues.toString() + "]";
                        String Optional5 = "";
                        try
                        {
                            // Optional5 carries this fixed tag text in Base64; it is used only by
                            // the payment request. If encoding fails, it stays "".
                            String plainText = "<amountTags></amountTags>";
                            Optional5 = Base64.encodeToString(plainText.getBytes("UTF-8"), Base64.DEFAULT);
                        } catch (Exception e)
                        {
                        }
                        // The provider's value is the SpKey, and repeat is false, so
                        // openBillDetails will read the key and name from serviceProviderDetails.
                        if (billFetchEnabled)
                        {
                            fetchBill(Optional1, Optional2,
                                    "true", serviceProviderDetails.getValue(), false);
                        }
                        else
                        {
                            confirmAndPay(Optional1, Optional2,
                                    "true", serviceProviderDetails.getValue(), false, Optional5, false);
                        }
                    }


                }
                else
                {
                    // On a prefilled repeat only the amount is checked; the stored names, values,
                    // provider and Optional5 are sent as they were recorded.
                    if (validateAmount())
                    {
                        confirmAndPay(rechargeTransactions.getIPOptional1(),
                                rechargeTransactions.getIPOptional2(),
                                "true", rechargeTransactions.getServiceProvider(), false,
                                rechargeTransactions.getIPOptional5(),
                                false);
                    }
                }
            }
        });

    }

    /**
     * Used whenever the amount is entered on this screen: hides the plans button and its divider,
     * and gives the amount layout a weight of 5.
     */
    private void configureAmountOnlyLayout()
    {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams nlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5.0f);
        amountInputLayout.setLayoutParams(nlp);
    }

    // Escapes backslashes and double quotes so a value stays inside its quoted array entry.
    private String escapeParameterValue(String value)
    {
        // Backslashes must be escaped before quotes: a"b becomes a\"b, but in the opposite order
        // the added backslash would be doubled, giving a\\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    // Method to validate the input value based on the regex string
    private boolean matchesPattern(String regex, String value)
    {
        // A null, empty or whitespace-only pattern means no constraint and passes. Otherwise
        // String.matches needs the whole value to match, so "^[0-9]{10}$" rejects "12345".
        if (!(regex == null || regex.equalsIgnoreCase("") || regex.trim().length() == 0))
            return value.matches(regex);
        return true;
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public void findViews() {
        // Only the views used later are kept in fields; the rest are looked up into locals.
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);
        TextView payChanTitleTextView = findViewById(R.id.textViewPayChanTitle);
        TextView payChanValueTextView = findViewById(R.id.textViewPayChanValue);
        TextView payModeTitleTextView = findViewById(R.id.textViewPayModeTitle);
        TextView payModeValueTextView = findViewById(R.id.textViewPayModeValue);
        LinearLayout linearLayoutPageButtons = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);
        // The parcelable extras are read here so that activityLoaded can pick the new-payment or
        // repeat path; either may be null.
        if (getIntent() != null)
        {
            serviceProviderDetails = (ServiceProviderDetails) getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransactions = (RechargeTransactions) getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("internet");
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    // Method to add new input field to the layout
    private void addInputField(String hint, int layoutID, int editTextID, String KeyboardType,
                               int MinimumLength, int MaximumLength, String RegEx, String isOptional)
    {
        // Creating EditText
        CustomEditText editText = new CustomEditText(this);
        // Each parameter gets its own edit text wrapped in a text input layout, so errors can be
        // shown per field.
        CustomTextInputLayout inputLayout = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        editText.setLayoutParams(lp);
        editText.setTextSize(16);
        editText.setId(editTextID);
        // "NUMERIC" in any letter case gives a number keyboard; any other data type gives plain
        // text.
        if (KeyboardType.equalsIgnoreCase("NUMERIC"))
            editText.setInputType(InputType.TYPE_CLASS_NUMBER); // Set input type to numeric
        else
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

        // The length filter stops typing past the maximum, while the minimum is only checked when
        // proceed is clicked.
        if (MaximumLength > 0)
        {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MaximumLength)});
        }
        editText.setTextColor(getResources().getColor(R.color.black));

        // Only the exact text "true" (any case) marks a field optional; null or anything else
        // means required.
        if (isOptional != null && isOptional.equalsIgnoreCase("true"))
        {
            hint += " (Optional)";
        }
        inputLayout.setHint(hint);
        inputLayout.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);
        inputLayout.addView(editText, lp);
        // Each field gets its own watcher, like the amount field.
        editText.addTextChangedListener(new MyCustomTextWatcher(editText, inputLayout));
        // Add the input field to the layout
        addFieldLayout(inputLayout, layoutID);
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
     * The id set here is the one the click handler looks up; views are appended in call order, so
     * screen order matches billObjects.
     */
    public void addFieldLayout(CustomTextInputLayout inputLayout, int layoutID) {
        inputLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputLayout.setId(layoutID);
        dynamicLayout.addView(inputLayout);
    }

    /**
     * Accepts an amount from 1 to 10000 inclusive: 0.5 and 10000.01 are rejected and 10000 is
     * accepted. Any failure sets an error and moves focus to the amount field.
     */
    public boolean validateAmount() {
        String s = pop.getEditTextValue(amountEditText);
        double d;
        try {
            // Text that is not a number, including empty text, throws here and is reported as a
            // missing amount.
            d = Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        if (!pop.getEditTextValue(amountEditText).isEmpty()) {
            if (d < 1 || d > 10000) {
                amountInputLayout.setError(getAppropriateLangText("minMaxAmount","1","9999"));
                amountEditText.requestFocus();
                return false;
            } else {
                amountInputLayout.setErrorEnabled(false);
                return true;
            }
        } else {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
    }

    private void confirmAndPay(String Optional1, String Optional2,
                               String Optional3, String SpKey, Boolean isFromRepeat,
                               String tagAmount, Boolean flag)
    {
        // The amount is parsed again without a guard, so callers must run validateAmount first.
        Double balance = gv.getWalletBalance();
        String amount = pop.getEditTextValue(amountEditText);
        Double amnt = Double.parseDouble(amount);

        // Enough balance leads to confirmation; otherwise the shortfall is shown rounded up to
        // whole rupees: balance 150.25 and amount 200 give ceil(49.75) = 50.
        if (amnt <= balance)
        {
            Double maxTransValue;
            try {
                // A limit that is not a number becomes 0.0, so every positive amount needs a TPIN
                // while TPIN is on.
                maxTransValue = Double.parseDouble(gv.getTpinLimitAmount());
            }
            catch (NumberFormatException e) {
                maxTransValue = 0.0;
            }
            // A TPIN is required only when its status is "1", it is enabled, and the amount is
            // above the limit; with a limit of 500, 750 asks for a TPIN and 500 does not.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && amnt > maxTransValue) {
                AlertDialog tpinDialog = getTPINFromUser(this, "Payable Amount: ₹" + amount);
                // The confirm and cancel buttons come from the inherited dialog setup, so their
                // listeners are attached after getTPINFromUser and before show.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tpin = "";
                        // The TPIN must be exactly 4 characters; otherwise the dialog stays open
                        // with an error.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        }
                        else {
                            tpinDialog.dismiss();
                            tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            submitPayment(Optional1, Optional2,
                                    Optional3, SpKey, isFromRepeat,
                                    tagAmount, tpin);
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
            }
            else {
                // Below the TPIN limit, a yes/no confirmation is shown, and yes submits with an
                // empty TPIN.
                SweetAlertDialog pDialog = new SweetAlertDialog(BillAvenueInternetScreenTwo.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getAppropriateLangText("areYouSure"));
                pDialog.setContentText("Payable Amount: ₹" + amount);
                pDialog.setCancelText(getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        String tpin = "";
                        submitPayment(Optional1, Optional2,
                                Optional3, SpKey, isFromRepeat,
                                tagAmount, tpin);
                    }
                });
                pDialog.show();
            }

        }
        else
        {
            int amountValue = (int) Math.ceil(amnt - balance);
            pop.showInsufficientBalanceDialog(BillAvenueInternetScreenTwo.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getTopUpInfo(), amountValue);
        }
    }

    /**
     * Builds the bill-fetch request: the same element layout as the payment request, but with
     * RequestType BA_BBPS_Billfetch and an empty TPIN, Amount and Optional5. The reply arrives in
     * the callback.
     */
    private void fetchBill(String Optional1, String Optional2, String Optional3,
                           String SpKey, Boolean repeat)
    {
        Document doc = getFullyFormedDoc();
        // Child elements are appended to the inherited TA element in this fixed order; the same
        // order is kept in submitPayment.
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

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(BillAvenueInternetScreenTwo.this)));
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
        // Reads the accountNumber field, so the caller must have set it beforehand.
        Account_num.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKeyElement = doc.createElement("SpKey");
        SpKeyElement.appendChild(doc.createTextNode(SpKey));
        TA.appendChild(SpKeyElement);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1Element = doc.createElement("Optional1");
        Optional1Element.appendChild(doc.createTextNode(Optional1));
        TA.appendChild(Optional1Element);

        Element Optional2Element = doc.createElement("Optional2");
        Optional2Element.appendChild(doc.createTextNode(Optional2));
        TA.appendChild(Optional2Element);

        Element Optional3Element = doc.createElement("Optional3");
        Optional3Element.appendChild(doc.createTextNode(Optional3));
        TA.appendChild(Optional3Element);

        Element Optional4Element = doc.createElement("Optional4");
        Optional4Element.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional4Element);

        Element Optional5Element = doc.createElement("Optional5");
        Optional5Element.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional5Element);

        Element Optional6Element = doc.createElement("Optional6");
        Optional6Element.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional6Element);

        Element Optional7Element = doc.createElement("Optional7");
        Optional7Element.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional7Element);

        Element isBillFetch = doc.createElement("IsBillFetch");
        isBillFetch.appendChild(doc.createTextNode(""));
        TA.appendChild(isBillFetch);

        // The request is serialised once, and then turned into a second final form; ApiRequest
        // receives both.
        String normalReqst = formNormalRequest(doc);
        String iosReqst = formFinalRequest(normalReqst);

        ApiRequest apiRequest = new ApiRequest(iosReqst, normalReqst, BillAvenueInternetScreenTwo.this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String tx, final int status) {
                try {
                    // Message is read before status is checked, so a reply that is not JSON or has
                    // no Message ends in the generic error, even when status is 0.
                    JSONObject mainResult = new JSONObject(result);
                    final String responseString = mainResult.getString("Message");

                    if (status == 0) {
                        // Status 0 means the bill was fetched; the raw response and the parameter
                        // arrays go to the bill details screen.
                        openBillDetails(result, Optional1, Optional2, repeat);
                    } else {
                        pop.showErrorDialog(BillAvenueInternetScreenTwo.this, getAppropriateLangText("oops"), responseString);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueInternetScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Passes the raw response, parameters, provider key, biller name and account number to
     * BillAvenueInternetScreenThree.
     */
    private void openBillDetails(String response, String Optional1, String Optional2, Boolean repeat)
    {
        Intent intent = new Intent(BillAvenueInternetScreenTwo.this, BillAvenueInternetScreenThree.class);
        intent.putExtra("responseData", response);
        intent.putExtra("optional1", Optional1);
        intent.putExtra("optional2", Optional2);
        String providerName;
        // On a repeat, serviceProviderDetails is null, so the key and name come from the
        // intent-derived fields.
        if (repeat)
        {
            intent.putExtra("spKeyValue", serviceKey);
            providerName = serviceName;
        }
        else
        {
            intent.putExtra("spKeyValue", serviceProviderDetails.getValue());
            providerName = serviceProviderDetails.getText();
        }
        intent.putExtra("billerName", providerName);
        intent.putExtra("accountNum", accountNumber);
        startActivity(intent);
    }

    /**
     * Builds and sends the payment request: RequestType BA_NoNBBPS_Payment, with the TPIN, the
     * amount from the field and tagAmount as Optional5.
     */
    private void submitPayment(String Optional1, String Optional2,
                               String Optional3, String SpKey, Boolean isFromRepeat,
                               String tagAmount, String tpin)
    {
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

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(BillAvenueInternetScreenTwo.this)));
        TA.appendChild(Order_Id);

        Element TPIN = doc.createElement("TPIN");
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

        Element SpKeyElement = doc.createElement("SpKey");
        SpKeyElement.appendChild(doc.createTextNode(SpKey));
        TA.appendChild(SpKeyElement);

        Element Amount = doc.createElement("Amount");
        // The amount is read from the field when the request is built, after the user has
        // confirmed.
        Amount.appendChild(doc.createTextNode(pop.getEditTextValue(amountEditText)));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1Element = doc.createElement("Optional1");
        Optional1Element.appendChild(doc.createTextNode(Optional1));
        TA.appendChild(Optional1Element);

        Element Optional2Element = doc.createElement("Optional2");
        Optional2Element.appendChild(doc.createTextNode(Optional2));
        TA.appendChild(Optional2Element);

        Element Optional3Element = doc.createElement("Optional3");
        Optional3Element.appendChild(doc.createTextNode(Optional3));
        TA.appendChild(Optional3Element);

        Element Optional4Element = doc.createElement("Optional4");
        Optional4Element.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional4Element);

        Element Optional5Element = doc.createElement("Optional5");
        Optional5Element.appendChild(doc.createTextNode(tagAmount));
        TA.appendChild(Optional5Element);

        Element Optional6Element = doc.createElement("Optional6");
        Optional6Element.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional6Element);

        Element Optional7Element = doc.createElement("Optional7");
        Optional7Element.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional7Element);

        Element isBillFetch = doc.createElement("IsBillFetch");
        isBillFetch.appendChild(doc.createTextNode(""));
        TA.appendChild(isBillFetch);

        String normalReqst = formNormalRequest(doc);
        String iosReqst = formFinalRequest(normalReqst);

        ApiRequest apiRequest = new ApiRequest(iosReqst, normalReqst, BillAvenueInternetScreenTwo.this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String tx, final int status) {
                try {
                    JSONObject mainResult = new JSONObject(result);
                    final String responseString = mainResult.getString("Message");

                    if (status == 0) {
                        // On success the receipt is prepared before the success dialog, which is
                        // given BillAvenueInternetScreenOne as its target class.
                        sendReceiptEmail(mainResult, responseString);
                        pop.showSuccessDialog(BillAvenueInternetScreenTwo.this, getAppropriateLangText("success"), responseString, BillAvenueInternetScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenueInternetScreenTwo.this, getAppropriateLangText("oops"), responseString);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueInternetScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Collects receipt values from the payment reply. A key that cannot be read as a string throws
     * and is replaced with "", so the receipt still builds when fields are absent.
     */
    private void sendReceiptEmail(JSONObject response, String responseString) {
        String TransRefNumber;
        String ApprovalRefNumber;
        String TransType;
        String ResponseReason;
        String CustConvFee;
        String RespAmount;
        String RespBillDate;
        String RespBillNumber;
        String RespBillPeriod;
        String RespCustomerName;
        String RespDueDate;
        String SMSTemplate;
        String orderID;

        try {
            if (response.getString("responseReason") != null) {
                ResponseReason = response.getString("responseReason");
            } else {
                ResponseReason = "";
            }
        } catch (Exception e) {
            ResponseReason = "";
        }
        try {
            if (response.getString("txnRefId") != null) {
                TransRefNumber = response.getString("txnRefId");
            } else {
                TransRefNumber = "";
            }
        } catch (Exception e) {
            TransRefNumber = "";
        }
        try {
            if (response.getString("approvalRefNumber") != null) {
                ApprovalRefNumber = response.getString("approvalRefNumber");
            } else {
                ApprovalRefNumber = "";
            }
        } catch (Exception e) {
            ApprovalRefNumber = "";
        }
        try {
            if (response.getString("txnRespType") != null) {
                TransType = response.getString("txnRespType");
            } else {
                TransType = "";
            }
        } catch (Exception e) {
            TransType = "";
        }
        try {
            if (response.getString("CustConvFee") != null) {
                CustConvFee = response.getString("CustConvFee");
            } else {
                CustConvFee = "";
            }
        } catch (Exception e) {
            CustConvFee = "";
        }
        try {
            if (response.getString("RespAmount") != null) {
                RespAmount = response.getString("RespAmount");
            } else {
                RespAmount = "";
            }
        } catch (Exception e) {
            RespAmount = "";
        }
        try {
            if (response.getString("RespBillDate") != null) {
                RespBillDate = response.getString("RespBillDate");
            } else {
                RespBillDate = "";
            }
        } catch (Exception e) {
            RespBillDate = "";
        }
        try {
            if (response.getString("RespBillNumber") != null) {
                RespBillNumber = response.getString("RespBillNumber");
            } else {
                RespBillNumber = "";
            }
        } catch (Exception e) {
            RespBillNumber = "";
        }
        try {
            if (response.getString("RespBillPeriod") != null) {
                RespBillPeriod = response.getString("RespBillPeriod");
            } else {
                RespBillPeriod = "";
            }
        } catch (Exception e) {
            RespBillPeriod = "";
        }
        try {
            if (response.getString("RespCustomerName") != null) {
                RespCustomerName = response.getString("RespCustomerName");
            } else {
                RespCustomerName = "";
            }
        } catch (Exception e) {
            RespCustomerName = "";
        }
        try {
            if (response.getString("RespDueDate") != null) {
                RespDueDate = response.getString("RespDueDate");
            } else {
                RespDueDate = "";
            }
        } catch (Exception e) {
            RespDueDate = "";
        }
        try {
            if (response.getString("SMSTemplate") != null) {
                SMSTemplate = response.getString("SMSTemplate");
            } else {
                SMSTemplate = "";
            }
        } catch (Exception e) {
            SMSTemplate = "";
        }
        try {
            if (response.getString("OrderId") != null) {
                orderID = response.getString("OrderId");
            } else {
                orderID = "";
            }
        } catch (Exception e) {
            orderID = "";
        }

        // The subject names the biller taken from the provider details or the repeat extras.
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + providerName;

        String agentTransID, serviceCategory = "Broadband Payment";
        String custPhone = gv.getMobileNumber();
        String custName = RespCustomerName;
        agentTransID = orderID;
        // The transaction time is the device's local time when the reply is handled, not a time
        // taken from the reply.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        String einitiatingChannel = "Agent",
                epayMode = "Wallet",
                currentDate = currentDateandTime,
                ecustomerName = custName, customerNUmber = custPhone,
                ebillNumber = RespBillNumber,
                eApprovalNumber = ApprovalRefNumber,
                eTransStatus = ResponseReason,
                eTransactionId = TransRefNumber,
                eserviceCategory = "Broadband Payment",
                eBillerId = billerId,
                eBillerName = providerName,
                eAgentTransactionID = agentTransID,
                ebillDate = RespBillDate,
                ebillPeriod = RespBillPeriod,
                ebillAmount = RespAmount,
                eCCFTaxes = CustConvFee,
                etotalAmount = RespAmount,
                edueDate = RespDueDate;


        // Joins "label:value" pairs with the "|$|" separator, for example "Service Category
        // :Broadband Payment|$|Transaction ID :T1|$|...". Bill Amount and Total Amount both use
        // RespAmount.
        String respData = "Service Category :"+eserviceCategory+ "|$|Transaction ID :"+eTransactionId+ "|$|Biller ID :"+eBillerId+
                "|$|Biller Name :" +eBillerName+ "|$|Customer Name:"+ecustomerName+ "|$|Customer Number :"+customerNUmber+
                "|$|Bill Date:"+ebillDate+ "|$|Bill Period:"+ebillPeriod+ "|$|Bill Number:"+ebillNumber+ "|$|Due Date:"+edueDate+
                "|$|Bill Amount:"+ebillAmount+ "|$|CCF + Tax(es):"+eCCFTaxes+ "|$|Total Amount:"+etotalAmount+ "|$|Transaction Date and Time:"+currentDate+
                "|$|Initiating Channel:"+einitiatingChannel+ "|$|Payment Mode:"+epayMode+ "|$|Approval Number:"+eApprovalNumber+
                "|$|Transaction Status:"+eTransStatus;
        String respDataBase64 = "";
        try {
            // Base64.DEFAULT wraps its output with line breaks. If encoding fails, the body is
            // sent as "".
            respDataBase64 = Base64.encodeToString(respData.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Passes the order id, category, reply message, encoded receipt and subject to the
        // inherited callBalanceAndSendEmailToUser.
        callBalanceAndSendEmailToUser(eAgentTransactionID, serviceCategory, responseString, respDataBase64, subject);

    }
}
