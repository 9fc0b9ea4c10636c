/*
 * Collects the customer's account details for an electricity bill and then either fetches the bill
 * or pays a fixed amount from the wallet. The input form is built at runtime from a JSON list of
 * parameter descriptors carried by the selected provider. A repeat of a stored transaction instead
 * reuses that transaction's saved parameter arrays. On proceed, each field is checked against its
 * length limits and regex. In fetch mode a bill-fetch request is sent and a successful reply opens
 * the next screen; otherwise the payment is confirmed, optionally with a PIN, sent, and followed
 * by a receipt email. activityLoaded relies on the extras that findViews stored, and the mode
 * flag, account number and biller fields it sets are shared by every later request.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen for the second electricity step; the base activity's hooks supply the layout, title and
 * back button, and activityLoaded wires all behaviour.
 */
public class BillAvenueElectricityScreenTwo extends BaseActivity {

    private LinearLayout dynamicLayout;
    private LinearLayout additionalLayout;
    private LinearLayout amountLayout;
    private CustomAppCompatButton proceedButton, browsePlansButton;
    private View verticalLine;
    /**
     * Parsed parameter descriptors. The descriptor at index i drives the input layout with view id
     * i and the edit text with id i + 100, so this list and the views must stay in the same order.
     */
    ArrayList<BillAvenueObject> billParams;
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    /**
     * Set on the new-bill path; when both this and repeatTransaction are null, activityLoaded
     * finishes the screen.
     */
    ServiceProviderDetails serviceProvider = null;
    /**
     * Set when repeating an earlier payment; its stored Optional1, Optional2 and Optional5 values
     * are reused as request fields.
     */
    RechargeTransactions repeatTransaction = null;
    /**
     * True means proceed sends a bill-fetch request and hides the amount entry; false means quick
     * pay with a typed amount.
     */
    Boolean billFetchEnabled = false;
    /**
     * Filled only on the repeat path, where openConfirmScreen uses them in place of
     * serviceProvider.
     */
    String serviceKey = "", serviceValue = "";
    /**
     * Sent as Account_num in both requests; it holds the first parameter value, or the first entry
     * of the repeated transaction's Optional2 array, and stays "" if neither is read.
     */
    String accountNum = "";
    /**
     * Set only for a repeat quick pay; proceed then skips per-field validation and checks only the
     * amount.
     */
    Boolean amountFixed = false;
    /**
     * Used only in the receipt email subject and body.
     */
    String billerName="",billerId="";
    /**
     * Looks up the fixed views and stores the provider or repeat transaction passed in the
     * launching intent.
     */
    @Override
    public void findViews() {
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);
        TextView textViewPayChanValue, textViewPayModeTitle, textViewPayModeValue, textViewPayChanTitle;
        textViewPayChanTitle = findViewById(R.id.textViewPayChanTitle);
        textViewPayChanValue = findViewById(R.id.textViewPayChanValue);
        textViewPayModeTitle = findViewById(R.id.textViewPayModeTitle);
        textViewPayModeValue = findViewById(R.id.textViewPayModeValue);
        LinearLayout llrechPageButtons = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);

        // Both extras are read here so that activityLoaded can choose between the new-bill path,
        // the repeat path and finishing.
        if (getIntent() != null) {
            serviceProvider = getIntent().getParcelableExtra("ServiceProviderDetails");
            repeatTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    /**
     * Supplies the layout that findViews searches; every id looked up there must exist in it.
     */
    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * Returning true asks the base activity to show a back arrow in the toolbar.
     */
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);

        return true;
    }

    /**
     * The title comes from the localized text table under the "electricity" key.
     */
    @Override
    public String pageTitle() {
        return getAppropriateLangText("electricity");
    }


    /**
     * Configures the amount field, picks the screen mode from whichever extra is present, builds
     * the dynamic fields and installs the proceed handler.
     */
    @Override
    public void activityLoaded() {
        // The amount field accepts decimal digits only; the filter and the watcher, which gets
        // both the field and its layout, are attached once for the life of the screen.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        amountEditText.addTextChangedListener(new MyCustomTextWatcher(amountEditText, amountInputLayout));

        if (serviceProvider != null) {
            // A JSON array string of parameter descriptors; it is parsed below into billParams.
            String objectsDetails = serviceProvider.getBBPSData();

            Gson gson = null;
            billFetchEnabled = serviceProvider.getBillFetchEnabled();
            billerName = serviceProvider.getText();
            billerId = serviceProvider.getValue();
            // Fetch mode hides the amount section because the amount comes from the fetched bill;
            // quick pay shows it and relabels the button.
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                proceedButton.setText(getAppropriateLangText("quickPay"));
                showQuickPayLayout();
            }
            // Any parse failure leaves billParams unset and adds no fields, with no message to the
            // user.
            try {
                JSONArray jArray = new JSONArray(objectsDetails);
                Type type = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                gson = new Gson();
                billParams = gson.fromJson(jArray.toString(), type);

                for (int i = 0; i < billParams.size(); i++) {
                    // Defaults apply when a limit is missing or not numeric. For example,
                    // minLength "abc" with maxLength "0" gives min 0 and max 25, since a max of
                    // zero is also treated as unset.
                    int min = 0, max = 25;
                    try {
                        min = Integer.parseInt(billParams.get(i).getMinLength());
                    } catch (Exception e) {
                    }
                    try {
                        max = Integer.parseInt(billParams.get(i).getMaxLength());
                        if (max == 0)
                            max = 25;
                    } catch (Exception e) {
                    }

                    // the input layout gets the index as id, its edit text gets index + 100
                    addInputField("Enter " + billParams.get(i).getParamName(), i, i + 100, billParams.get(i).getDataType(), min, max, billParams.get(i).getRegEx(), billParams.get(i).getIsOptional());
                }
            } catch (Exception e) {
            }

        } else if (repeatTransaction != null) {

            // The repeat path takes its mode and provider key and name from intent extras instead
            // of a provider object.
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");
            // The biller name and serviceValue come from the same extra, so the receipt and the
            // next screen show the same name.
            billerName = getIntent().getStringExtra("serviceValue");
            billerId = serviceKey;
            try {
                // Optional2 holds a JSON array of values, so its first entry is the account
                // number; an unreadable value leaves accountNum as "".
                accountNum = new JSONArray(repeatTransaction.getIPOptional2()).optString(0, "");
            } catch (Exception ex) {
            }

            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                // A repeat in fetch mode sends the request right away with the stored parameter
                // arrays, and passes true so that openConfirmScreen uses serviceKey and
                // serviceValue.
                fetchBill(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                showQuickPayLayout();
                // The stored amount is prefilled, and amountFixed makes proceed go straight to
                // confirmation.
                amountEditText.setText(formater.format(repeatTransaction.getAmount()));
                amountFixed = true;
            }
        } else {
            // Reached when the intent carried neither a provider nor a repeat transaction.
            finish();
            showToast("Something went wrong..Please try later");
        }

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden first so that error messages and dialogs are not covered.
                pop.hideKeyboard(BillAvenueElectricityScreenTwo.this, v);

                boolean result = false;
                // A repeat quick pay has no dynamic fields to validate; the saved Optional5 value
                // replaces freshly built amount tags, and result, still false, fills both flag
                // arguments.
                if (amountFixed) {
                    if (!validateAmount())
                        return;

                    confirmPayment(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), result, repeatTransaction.getIPOptional5(), result);

                } else {

                    // Fields are checked in order, and the first invalid one gets an error and
                    // focus before the handler returns, so no request is sent while any field
                    // fails.
                    for (int i = 0; i < billParams.size(); i++) {
                        // These ids were assigned in addInputField: the index for the layout and
                        // the index plus 100 for the edit text.
                        CustomTextInputLayout textInputLayout = findViewById(i);
                        CustomEditText editText = findViewById(i + 100);
                        // The limits are derived again with the same defaults as when the fields
                        // were built, so typing and validation agree.
                        int min = 0, max = 25;
                        try {
                            min = Integer.parseInt(billParams.get(i).getMinLength());
                        } catch (Exception e) {
                        }
                        try {
                            max = Integer.parseInt(billParams.get(i).getMaxLength());
                            if (max == 0)
                                max = 25;
                        } catch (Exception e) {
                        }
                        // An optional field may be left empty; once anything is typed it must meet
                        // the same length and regex rules as a required one.
                        if (billParams.get(i).getIsOptional().equalsIgnoreCase("true")) {
                            if (editText.getText().toString() != null && editText.getText().toString().length() > 0) {
                                if (editText.getText().toString().length() >= min && editText.getText().toString().length() <= max && isValidInput(billParams.get(i).getRegEx(), editText.getText().toString())) {
                                    textInputLayout.setErrorEnabled(false);
                                } else {
                                    textInputLayout.setError("Please enter valid " + billParams.get(i).getParamName() + " value");
                                    editText.requestFocus();
                                    return;
                                }
                            } else {
                                textInputLayout.setErrorEnabled(false);
                            }
                        } else {
                            // A required field must be non-empty and then within min..max
                            // characters and match its regex. With min 10 and max 10, "12345"
                            // fails here with the valid-value message.
                            if (editText.getText().toString().isEmpty()) {

                                textInputLayout.setError("Please enter " + billParams.get(i).getParamName() + " value");
                                editText.requestFocus();
                                return;

                            } else if (editText.getText().toString().length() >= min && editText.getText().toString().length() <= max && isValidInput(billParams.get(i).getRegEx(), editText.getText().toString())) {
                                textInputLayout.setErrorEnabled(false);
                            } else {
                                textInputLayout.setError("Please enter valid " + billParams.get(i).getParamName() + " value");
                                editText.requestFocus();
                                return;
                            }
                        }
                        // Only the last iteration decides result: fetch mode needs nothing more,
                        // while quick pay also needs a valid amount. With zero parameters this
                        // point is never reached, so nothing is sent.
                        if (i == billParams.size() - 1) {
                            if (billFetchEnabled) {
                                result = true;
                            } else {
                                if (validateAmount()) {
                                    result = true;
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                    if (result) {
                        // Two parallel JSON-style arrays are built, one of names and one of quoted
                        // values. Names "Consumer No" and "Mobile" with values 123 and 98 give
                        // ["Consumer No","Mobile"] and ["123","98"].
                        StringBuilder temp = new StringBuilder();
                        StringBuilder temp2 = new StringBuilder();
                        for (int j = 0; j < billParams.size(); j++) {
                            CustomEditText editText = findViewById(j + 100);
                            if (j == 0) {
                                // The first parameter's value doubles as the account number sent
                                // in Account_num.
                                accountNum = editText.getText().toString();
                                temp.append("\"" + billParams.get(j).getParamName() + "\"");
                                temp2.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                            } else {
                                temp.append(",");
                                temp.append("\"" + billParams.get(j).getParamName() + "\"");

                                temp2.append(",");
                                temp2.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                            }

                        }
                        String paramName = "[" + temp.toString() + "]";
                        String paramValue = "[" + temp2.toString() + "]";

                        String amountTags = "";
                        try {

                            // An empty amountTags element is Base64-encoded and sent as Optional5
                            // with a quick-pay payment; Base64.DEFAULT wraps output and ends it
                            // with a newline.
                            String amountTagsXML = "<amountTags></amountTags>";
                            amountTags = Base64.encodeToString(amountTagsXML.getBytes("UTF-8"), Base64.DEFAULT);
                        } catch (Exception e) {
                        }


                        // Both branches pass "true" as the third value, which the requests send as
                        // Optional3.
                        if (billFetchEnabled) {
                            fetchBill(paramName, paramValue, "true", serviceProvider.getValue(),false);
                        } else {
                            confirmPayment(paramName, paramValue, "true", serviceProvider.getValue(),false,amountTags,false);
                        }

                    }

                }

            }
        });

    }

    /**
     * Checks the wallet balance, then asks for a PIN or a plain yes before calling payBill; no
     * request is sent if the user cancels or the balance is short.
     */
    private void confirmPayment(String paramName, String paramValue, String number, String value, Boolean isBillFetchEnabled,String amountTags, Boolean isFromRepeat) {
        Double walletBalance = gv.getWalletBalance();
        String payableAmount = (pop.getText(amountEditText));
        // The amount text has already passed validateAmount on every proceed path, so it parses
        // here.
        Double payAmount = Double.parseDouble(payableAmount);
        Double tpinAmount = 0.0d;
        if (!(payAmount <= walletBalance)) {
            // The shortfall is rounded up to whole rupees: paying 250.40 with 100 in the wallet
            // gives ceil(150.40) = 151 to add.
            int toAdd = (int) Math.ceil(payAmount - walletBalance);

            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getAddMoneyOption(), toAdd);

        }else {
            try {
                // An unreadable limit becomes 0, so any positive amount then exceeds it and a PIN
                // is asked for when the flags require one.
                tpinAmount = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException e) {
                tpinAmount = 0.0d;
            }
            // A PIN is asked for only when the required flag is "1", PIN entry is enabled, and the
            // amount is strictly above the limit; an amount equal to the limit skips it.
            if ((gv.getTpinRequiredFlag().equalsIgnoreCase("1")) && (gv.getTpinEnabled().equalsIgnoreCase("true")) && (payAmount > tpinAmount)) {
                // The dialog's confirm and cancel buttons and the PIN field are fields that exist
                // once this call returns, so the listeners are attached after it and before show.
                AlertDialog tpinDialog = getTPINFromUser(BillAvenueElectricityScreenTwo.this, "Payable Amount: \u20B9" + payableAmount);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exactly four characters are needed; anything else keeps the dialog open
                        // with an error.
                        if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            tpinDialog.dismiss();
                            String tpin = pop.getText(et_tpin_utility_confirmTpin);
                            payBill(paramName, paramValue, number, value, isBillFetchEnabled,amountTags,tpin);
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
                // Below the PIN limit only a yes/no confirmation is shown, and payBill receives an
                // empty PIN.
                SweetAlertDialog pDialog = new SweetAlertDialog(BillAvenueElectricityScreenTwo.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getAppropriateLangText("areYouSure"));
                pDialog.setContentText("Payable Amount: \u20B9" + payableAmount);
                pDialog.setCancelText(getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        payBill(paramName, paramValue, number, value, isBillFetchEnabled,amountTags,"");
                    }
                });
                pDialog.show();

            }

        }
    }

    /**
     * A null or blank pattern accepts any input. Otherwise String.matches requires the whole input
     * to match, so "[0-9]{4}" accepts "1234" but rejects "12345".
     */
    private boolean isValidInput(String reg, String input) {
        if (reg == null || reg.equalsIgnoreCase("") || reg.trim().length() == 0)
            return true;
        if (input.matches(reg)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The layout receives the parameter index as its id, which the proceed handler uses to find it
     * and show errors.
     */
    public void addFieldLayout(CustomTextInputLayout textInputLayout, int id) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textInputLayout.setLayoutParams(param);
        textInputLayout.setId(id);
        dynamicLayout.addView(textInputLayout);

    }


    /**
     * Builds one edit text inside its input layout and appends it to the dynamic container; the
     * caller passes the index as the layout id and index plus 100 as the field id.
     */
    private void addInputField(String hint, final int i, int id, String inputType, int min, int max, String regEx, String isOptional) {

        CustomEditText editText = new CustomEditText(this);
        CustomTextInputLayout textInputLayout = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        editText.setLayoutParams(param);
        editText.setTextSize(16.0f);
        editText.setId(id);
        // Only a data type equal to NUMERIC, in any case, gets a number keyboard; every other
        // type, including unknown ones, gets plain text.
        if (inputType.equalsIgnoreCase("NUMERIC")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The length filter stops typing past max, while min is enforced only when proceed is
        // pressed.
        if (max > 0)
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        editText.setTextColor(getResources().getColor(R.color.black));

        // Only the exact text "true", in any case, marks a field optional; the same test is used
        // when validating.
        if (isOptional != null && isOptional.equalsIgnoreCase("true")) {
            hint = hint + " (Optional)";
        }
        textInputLayout.setHint(hint);
        textInputLayout.setHintTextAppearance(com.razorpay.R.style.Widget_AppCompat_ActionBar);
        textInputLayout.addView(editText, param);
        editText.addTextChangedListener(new MyCustomTextWatcher(editText, textInputLayout));
        addFieldLayout(textInputLayout, i);
    }

    /**
     * Quick pay has no plan browsing, so that button and its divider are hidden and the amount
     * input takes their row with a weight of 5.
     */
    private void showQuickPayLayout() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 5);
        amountInputLayout.setLayoutParams(param);
    }

    /**
     * Empty or non-numeric text fails parsing and shows the enter-amount message; a number must
     * fall within 1 to 10000 inclusive, so 0.5 fails and 10000 passes.
     */
    public boolean validateAmount() {
        Double minValue = 1.0d;
        Double maxValue = 10000.d;
        int min = 1, max = 9999;
        double enteredAmmount = 0;
        String amountText = pop.getText(amountEditText);
        try {
            enteredAmmount = Double.parseDouble(amountText.toString());
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        // Text that parsed as a number is non-empty, so this check always takes the range branch.
        if (!pop.getText(amountEditText).isEmpty()) {
            if (enteredAmmount < minValue ||
                    enteredAmmount > maxValue) {
                amountInputLayout.setError(getAppropriateLangText("minMaxAmount", String.valueOf(min), String.valueOf(max)));
                amountEditText.requestFocus();
                return false;
            }  else {
                amountInputLayout.setErrorEnabled(false);
            }
            return true;
        } else {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
    }


    /**
     * Sends the bill-fetch request with an empty amount and PIN, and on success opens the confirm
     * screen with the same parameter arrays.
     */
    private void fetchBill(String ipOpt1, String ipOpt2, String ipOpt3, String serviceKey, Boolean isFromRepeat) {
        // The document comes from the base activity; all child elements below are appended in a
        // fixed order that forms the request body.
        Document document = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element machineId = document.createElement("Machine_Id");
        machineId.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = document.createElement("Mobile_num");
        mobileNum.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = document.createElement("Session_Id");
        sessionId.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element date = document.createElement("Date");
        date.appendChild(document.createTextNode(gv.getRequestDate()));
        TA.appendChild(date);

        Element orderId = document.createElement("Order_Id");
        orderId.appendChild(document.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(orderId);

        Element tpinElement = document.createElement("TPIN");
        tpinElement.appendChild(document.createTextNode(""));
        TA.appendChild(tpinElement);

        Element requestType = document.createElement("RequestType");
        requestType.appendChild(document.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(requestType);

        Element payType = document.createElement("Paytype");
        payType.appendChild(document.createTextNode("Wallet"));
        TA.appendChild(payType);

        Element rewardPoints = document.createElement("RewardPoints");
        rewardPoints.appendChild(document.createTextNode(""));
        TA.appendChild(rewardPoints);

        Element narration = document.createElement("Narration");
        narration.appendChild(document.createTextNode(""));
        TA.appendChild(narration);

        Element accountNum = document.createElement("Account_num");
        // The local element shares the field's name, so this.accountNum is needed to read the
        // stored account number.
        accountNum.appendChild(document.createTextNode(this.accountNum));
        TA.appendChild(accountNum);

        Element spKey = document.createElement("SpKey");
        // This parameter hides the serviceKey field; on the new-bill path it holds the provider's
        // value rather than the field.
        spKey.appendChild(document.createTextNode(serviceKey));
        TA.appendChild(spKey);

        Element amount = document.createElement("Amount");
        amount.appendChild(document.createTextNode(""));
        TA.appendChild(amount);

        Element location = document.createElement("Location");
        location.appendChild(document.createTextNode(gv.getLocation()));
        TA.appendChild(location);

        Element optional1 = document.createElement("Optional1");
        optional1.appendChild(document.createTextNode(ipOpt1));
        TA.appendChild(optional1);

        Element optional2 = document.createElement("Optional2");
        optional2.appendChild(document.createTextNode(ipOpt2));
        TA.appendChild(optional2);

        Element optional3 = document.createElement("Optional3");
        optional3.appendChild(document.createTextNode(ipOpt3));
        TA.appendChild(optional3);

        Element optional4 = document.createElement("Optional4");
        optional4.appendChild(document.createTextNode(""));
        TA.appendChild(optional4);

        Element optional5 = document.createElement("Optional5");
        optional5.appendChild(document.createTextNode(""));
        TA.appendChild(optional5);

        Element optional6 = document.createElement("Optional6");
        optional6.appendChild(document.createTextNode(""));
        TA.appendChild(optional6);

        Element optional7 = document.createElement("Optional7");
        optional7.appendChild(document.createTextNode(""));
        TA.appendChild(optional7);

        Element isBillFetch = document.createElement("IsBillFetch");
        isBillFetch.appendChild(document.createTextNode(""));
        TA.appendChild(isBillFetch);


        // The plain request is built first and then passed in to form the final request;
        // ApiRequest receives both.
        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, BillAvenueElectricityScreenTwo.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String loggedRequest, int status) {

                try {
                    JSONObject object = new JSONObject(finalResponse);
                    // Message is read before status is checked, so a reply without it falls into
                    // the catch and shows the generic error even when status is 0.
                    String msg = object.getString("Message");
                    // Status 0 means success; any other status shows the server's message and
                    // stays on this screen.
                    if (status == 0) {
                        openConfirmScreen(finalResponse, ipOpt1, ipOpt2, isFromRepeat);
                    } else {
                        pop.showErrorDialog(BillAvenueElectricityScreenTwo.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueElectricityScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });

    }

    /**
     * Passes the raw fetch reply, both parameter arrays, the provider key and name, and the
     * account number to the next screen.
     */
    private void openConfirmScreen(String finalResponse, String ipOpt1, String ipOpt2, Boolean isFromRepeat) {
        Intent intent = new Intent(this, BillAvenueElectricityScreenThree.class);
        intent.putExtra("responseData", finalResponse);
        intent.putExtra("optional1", ipOpt1);
        intent.putExtra("optional2", ipOpt2);
        // A repeat takes the key and name from intent extras because serviceProvider is null on
        // that path.
        if(isFromRepeat){
            intent.putExtra("spKeyValue", serviceKey);
            intent.putExtra("billerName", serviceValue);
        }else {
            intent.putExtra("spKeyValue", serviceProvider.getValue());
            intent.putExtra("billerName", serviceProvider.getText());
        }
        intent.putExtra("accountNum",accountNum);
        startActivity(intent);
    }

    /**
     * Sends the payment request: the same fields as the fetch, but with the PIN, the amount from
     * the field, the given key as SpKey and amountTags as Optional5.
     */
    private void payBill(String paramName, String paramValue, String number, String value, Boolean isBillFetchEnabled, String amountTags, String tpin) {

        Document document = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element machineId = document.createElement("Machine_Id");
        machineId.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = document.createElement("Mobile_num");
        mobileNum.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = document.createElement("Session_Id");
        sessionId.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element date = document.createElement("Date");
        date.appendChild(document.createTextNode(gv.getRequestDate()));
        TA.appendChild(date);

        Element orderId = document.createElement("Order_Id");
        orderId.appendChild(document.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(orderId);

        Element tpinElement = document.createElement("TPIN");
        tpinElement.appendChild(document.createTextNode(tpin));
        TA.appendChild(tpinElement);

        Element requestType = document.createElement("RequestType");
        requestType.appendChild(document.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(requestType);

        Element payType = document.createElement("Paytype");
        payType.appendChild(document.createTextNode("Wallet"));
        TA.appendChild(payType);

        Element rewardPoints = document.createElement("RewardPoints");
        rewardPoints.appendChild(document.createTextNode(""));
        TA.appendChild(rewardPoints);

        Element narration = document.createElement("Narration");
        narration.appendChild(document.createTextNode(""));
        TA.appendChild(narration);

        Element accountNum = document.createElement("Account_num");
        accountNum.appendChild(document.createTextNode(this.accountNum));
        TA.appendChild(accountNum);

        Element spKey = document.createElement("SpKey");
        spKey.appendChild(document.createTextNode(value));
        TA.appendChild(spKey);

        Element amount = document.createElement("Amount");
        // The amount is read from the field again at send time, which matches the value shown in
        // the confirmation dialog.
        amount.appendChild(document.createTextNode(pop.getText(amountEditText)));
        TA.appendChild(amount);

        Element location = document.createElement("Location");
        location.appendChild(document.createTextNode(gv.getLocation()));
        TA.appendChild(location);

        Element optional1 = document.createElement("Optional1");
        optional1.appendChild(document.createTextNode(paramName));
        TA.appendChild(optional1);

        Element optional2 = document.createElement("Optional2");
        optional2.appendChild(document.createTextNode(paramValue));
        TA.appendChild(optional2);

        Element optional3 = document.createElement("Optional3");
        optional3.appendChild(document.createTextNode(number));
        TA.appendChild(optional3);

        Element optional4 = document.createElement("Optional4");
        optional4.appendChild(document.createTextNode(""));
        TA.appendChild(optional4);

        Element optional5 = document.createElement("Optional5");
        optional5.appendChild(document.createTextNode(amountTags));
        TA.appendChild(optional5);

        Element optional6 = document.createElement("Optional6");
        optional6.appendChild(document.createTextNode(""));
        TA.appendChild(optional6);

        Element optional7 = document.createElement("Optional7");
        optional7.appendChild(document.createTextNode(""));
        TA.appendChild(optional7);

        Element isBillFetch = document.createElement("IsBillFetch");
        isBillFetch.appendChild(document.createTextNode(""));
        TA.appendChild(isBillFetch);

        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, BillAvenueElectricityScreenTwo.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String loggedRequest, int status) {

                try {
                    JSONObject object = new JSONObject(finalResponse);
                    String msg = object.getString("Message");
                    if (status == 0) {
                        // The receipt is sent before the success dialog, using the same parsed
                        // reply and message.
                        sendReceiptEmail(object,msg);
                        // The success dialog is given the first electricity screen's class.
                        pop.showSuccessDialog(BillAvenueElectricityScreenTwo.this, getAppropriateLangText("success"), msg, BillAvenueElectricityScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenueElectricityScreenTwo.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueElectricityScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }


            }
        });
    }

    /**
     * Pulls the receipt fields from the payment reply, builds a separator-delimited body,
     * Base64-encodes it and hands it to the base activity's sender.
     */
    private void sendReceiptEmail(JSONObject paymentResponse, String msg) {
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
        String orderId="";


        // JSONObject.getString throws for a missing key, so each absent field is caught and stays
        // "" without stopping the others.
        try {
            if (paymentResponse.getString("responseReason") != null) {
                responseReason = paymentResponse.getString("responseReason");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("txnRefId") != null) {
                txnRefId = paymentResponse.getString("txnRefId");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("approvalRefNumber") != null) {
                approvalRefNumber = paymentResponse.getString("approvalRefNumber");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("txnRespType") != null) {
                txnRespType = paymentResponse.getString("txnRespType");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("CustConvFee") != null) {
                CustConvFee = paymentResponse.getString("CustConvFee");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("RespAmount") != null) {
                RespAmount = paymentResponse.getString("RespAmount");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("RespBillDate") != null) {
                RespBillDate = paymentResponse.getString("RespBillDate");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("RespBillNumber") != null) {
                RespBillNumber = paymentResponse.getString("RespBillNumber");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("RespBillPeriod") != null) {
                RespBillPeriod = paymentResponse.getString("RespBillPeriod");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("RespCustomerName") != null) {
                RespCustomerName = paymentResponse.getString("RespCustomerName");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("RespDueDate") != null) {
                RespDueDate = paymentResponse.getString("RespDueDate");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("SMSTemplate") != null) {
                SMSTemplate = paymentResponse.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }

        try {
            if (paymentResponse.getString("OrderId") != null) {
                orderId = paymentResponse.getString("OrderId");
            }
        } catch (Exception e) {
        }

        // Used as the receipt's category and passed to the sender as the service name.
        String serviceName = "Electricity Bill Payment";
        String emailSubject = getAppropriateLangText("app_name") + " : "
                + getAppropriateLangText("transactionDetailsOf") + " " + billerName;

        // The transaction time is the device's current local time when the reply arrives, not a
        // time taken from the reply.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String mSimpleDateFormat = df.format(new Date());

        // Fields are joined with "|$|" in a fixed label order; RespAmount fills both the bill
        // amount and the total amount.
        String emailBody = "Service Category :" + serviceName + "|$|" + "Transaction ID :" + txnRefId + "|$|" +
                "Biller ID :" + billerId + "|$|" + "Biller Name :" + billerName + "|$|" +
                "Customer Name:" + RespCustomerName + "|$|" + "Customer Number :" + gv.getMobileNumber() + "|$|" +
                "Bill Date:" + RespBillDate + "|$|" + "Bill Period:" + RespBillPeriod + "|$|" +
                "Bill Number:" + RespBillNumber + "|$|" + "Due Date:" + RespDueDate + "|$|" +
                "Bill Amount:" + RespAmount + "|$|" + "CCF + Tax(es):" + CustConvFee + "|$|" +
                "Total Amount:" + RespAmount + "|$|" + "Transaction Date and Time:" + mSimpleDateFormat + "|$|"
                + "Initiating Channel:Agent" + "|$|" + "Payment Mode:Wallet" + "|$|" + "Approval Number:" + approvalRefNumber + "|$|"
                + "Transaction Status:" + responseReason;

        String str_base64_body = "";
        try {
            // The body is encoded as UTF-8 bytes before Base64, so non-ASCII biller or customer
            // names survive.
            byte[] data2 = emailBody.getBytes("UTF-8");
            str_base64_body = Base64.encodeToString(data2, Base64.DEFAULT);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The order id comes from the reply's OrderId and stays "" if that key is absent.
        callBalanceAndSendEmailToUser(orderId, serviceName, msg, str_base64_body, emailSubject);

    }



    // Escapes backslashes and double quotes so a value stays inside its quoted array entry.
    private String escapeParameterValue(String value) {
        // Backslashes must be doubled before quotes are escaped, or the backslash added in front
        // of each quote would itself be doubled; a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
