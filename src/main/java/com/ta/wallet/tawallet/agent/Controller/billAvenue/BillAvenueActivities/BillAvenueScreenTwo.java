package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueObject;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsInputFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.telangana.twallet.epos.prod.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Also receives the circle picked in ProviderSearchDialog through onFinishText, which then starts
 * the plan request.
 */
public class BillAvenueScreenTwo extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener {

    /**
     * Dialog opened by getCircleList with code 11; onFinishText reacts only to that code.
     */
    ProviderSearchDialog circleListDialog;
    Spinner paymentSpinner;
    CustomTextInputLayout moreInputsTextLayout;
    CustomEditText selectedInputEditText;
    private LinearLayout dynamicLayout;
    private LinearLayout amountLayout;
    private LinearLayout additionalLayout;
    private LinearLayout moreInputsLayout;
    private CustomAppCompatButton proceedButton;
    private CustomAppCompatButton browsePlansButton;
    private View verticalLine;
    /**
     * Every parameter parsed from the biller's BBPS data, in server order; outside spinner mode
     * row i on screen matches index i of this list.
     */
    ArrayList<BillAvenueObject> billObjects = new ArrayList<>();
    /**
     * Parameters whose isOptional is "true"; their names fill the spinner when there are two or
     * more of them.
     */
    ArrayList<BillAvenueObject> optionalObjects;
    /**
     * Parameters whose isOptional is "false"; in spinner mode only these get their own rows. An
     * entry with any other isOptional value lands in neither list.
     */
    ArrayList<BillAvenueObject> mandatoryObjects;
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    ServiceProviderDetails serviceProvider = null;
    RechargeTransactions rechargeTransaction = null;
    /**
     * When true, Proceed fetches a bill instead of paying, and the amount row is hidden.
     */
    Boolean billFetchEnabled = false;
    /**
     * Biller key and name read from the intent only in the repeat flow; there they take the place
     * of serviceProvider's value and text.
     */
    String serviceKey = "", serviceValue = "";
    /**
     * Shared between the Proceed handler and the request builders, which read it rather than take
     * it as an argument, so it must be set before fetchBill or submitPayment builds its request.
     */
    String accountNumber = "";
    /**
     * True only for a repeat whose biller does not fetch bills; it sends Proceed straight to the
     * amount check and a payment with the stored parameters.
     */
    Boolean fromRepeat = false;
    /**
     * Set once the spinner layout is built; it switches Proceed to the mandatory-rows-plus-spinner
     * checks.
     */
    Boolean optionalMode = false;
    /**
     * billerValidation goes out as Optional6 in both requests and as optional6 to the next screen;
     * billerName and billerId are written into the emailed receipt.
     */
    String billerName = "", billerId = "", billerValidation = "";
    private String title = "";
    /**
     * Spinner parameter whose name matches the current selection; null until a real item is
     * picked, and left as it was when the placeholder is chosen again.
     */
    BillAvenueObject selectedBillObject = null;

    /**
     * Creates one labelled row and appends it to dynamicLayout: the edit text gets id and the
     * wrapping layout gets viewId through addToDynamicLayout. Of the limits, only maxLength is
     * applied here; minimum length and pattern are checked by the Proceed handler.
     */
    private void addInputField(String label, int viewId, int id, String dataType, int minLength, int maxLength, String regEx, String isOptional) {
        final EditText rowEditText = new CustomEditText(this);

        CustomTextInputLayout inputLayout = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        rowEditText.setLayoutParams(linearParams);

        rowEditText.setTextSize(16);
        rowEditText.setId(id);
        // A case-insensitive "NUMERIC" gets a number keyboard; any other type, including an empty
        // one, gets plain text. dataType must not be null.
        if (dataType.equalsIgnoreCase("NUMERIC"))
            rowEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        else
            rowEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Callers turn a missing, unparsable or zero server maximum into 25, so an unparsable
        // maxLength gives a 25-character cap while "10" caps typing at 10 characters.
        if (maxLength > 0) {
            rowEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        rowEditText.setTextColor(getResources().getColor(R.color.black));

        // The label gets " (Optional)" only for a case-insensitive "true"; a null value is shown
        // as mandatory.
        if (isOptional != null && isOptional.equalsIgnoreCase("true"))
            inputLayout.setHint(label + " (Optional)");
        else
            inputLayout.setHint(label);
        inputLayout.setHintTextAppearance(com.razorpay.R.style.Widget_AppCompat_ActionBar);
        inputLayout.addView(rowEditText, linearParams);

        rowEditText.addTextChangedListener(new BaseActivity.MyCustomTextWatcher(rowEditText, inputLayout));
        addToDynamicLayout(inputLayout, viewId);
    }

    /**
     * Builds a plain-text receipt from the payment reply and hands it, Base64-encoded, to
     * callBalanceAndSendEmailToUser together with the reply's OrderId. The title argument receives
     * the server message from submitPayment and hides the field of the same name inside this
     * method.
     */
    private void sendReceipt(JSONObject jsonObject, String title) {

        String responseReason = "", txnRefId = "", approvalRefNumber = "", txnRespType = "", CustConvFee = "", RespAmount = "", RespBillDate = "",
                RespBillNumber = "", RespBillPeriod = "", RespCustomerName = "", RespDueDate = "", SMSTemplate = "", OrderId = "";
        // Each key is read in its own try, so one absent key blanks only that value: getString
        // throws for a missing key and the catch stores an empty string.
        try {
            if (jsonObject.getString("responseReason") != null) {
                responseReason = jsonObject.getString("responseReason");
            } else {
                responseReason = "";
            }

        } catch (Exception ex) {
            responseReason = "";
        }
        try {
            if (jsonObject.getString("txnRefId") != null) {
                txnRefId = jsonObject.getString("txnRefId");
            } else {
                txnRefId = "";
            }

        } catch (Exception ex) {
            txnRefId = "";
        }
        try {
            if (jsonObject.getString("approvalRefNumber") != null) {
                approvalRefNumber = jsonObject.getString("approvalRefNumber");
            } else {
                approvalRefNumber = "";
            }

        } catch (Exception ex) {
            approvalRefNumber = "";
        }
        try {
            if (jsonObject.getString("txnRespType") != null) {
                txnRespType = jsonObject.getString("txnRespType");
            } else {
                txnRespType = "";
            }

        } catch (Exception ex) {
            txnRespType = "";
        }

        try {
            if (jsonObject.getString("CustConvFee") != null) {
                CustConvFee = jsonObject.getString("CustConvFee");
            } else {
                CustConvFee = "";
            }

        } catch (Exception ex) {
            CustConvFee = "";
        }

        try {
            if (jsonObject.getString("RespAmount") != null) {
                RespAmount = jsonObject.getString("RespAmount");
            } else {
                RespAmount = "";
            }

        } catch (Exception ex) {
            RespAmount = "";
        }

        try {
            if (jsonObject.getString("RespBillDate") != null) {
                RespBillDate = jsonObject.getString("RespBillDate");
            } else {
                RespBillDate = "";
            }

        } catch (Exception ex) {
            RespBillDate = "";
        }

        try {
            if (jsonObject.getString("RespBillNumber") != null) {
                RespBillNumber = jsonObject.getString("RespBillNumber");
            } else {
                RespBillNumber = "";
            }

        } catch (Exception ex) {
            RespBillNumber = "";
        }

        try {
            if (jsonObject.getString("RespBillPeriod") != null) {
                RespBillPeriod = jsonObject.getString("RespBillPeriod");
            } else {
                RespBillPeriod = "";
            }

        } catch (Exception ex) {
            RespBillPeriod = "";
        }

        try {
            if (jsonObject.getString("RespCustomerName") != null) {
                RespCustomerName = jsonObject.getString("RespCustomerName");
            } else {
                RespCustomerName = "";
            }

        } catch (Exception ex) {
            RespCustomerName = "";
        }

        try {
            if (jsonObject.getString("RespDueDate") != null) {
                RespDueDate = jsonObject.getString("RespDueDate");
            } else {
                RespDueDate = "";
            }

        } catch (Exception ex) {
            RespDueDate = "";
        }

        try {
            if (jsonObject.getString("SMSTemplate") != null) {
                SMSTemplate = jsonObject.getString("SMSTemplate");
            } else {
                SMSTemplate = "";
            }

        } catch (Exception ex) {
            SMSTemplate = "";
        }

        try {
            if (jsonObject.getString("OrderId") != null) {
                OrderId = jsonObject.getString("OrderId");
            } else {
                OrderId = "";
            }

        } catch (Exception ex) {
            OrderId = "";
        }

        // The subject joins the localized app name and heading with billerName, which
        // activityLoaded set from the provider text or from the repeat's serviceValue.
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;

        // These three receipt values are fixed strings, whatever the biller.
        String initChannel = "Agent";
        String channName = "Datacard Recharge";
        String payMode = "Wallet";

        // The timestamp is the device time when the receipt is built, formatted in the default
        // locale, not a value from the reply.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String formattedDate = df.format(new Date());
        // Each entry is a label followed by its value, with "|$|" between entries and none after
        // the last; the text starts "Service Category :Datacard Recharge|$|Transaction ID :"
        // followed by txnRefId.
        StringBuilder emailBuilder = new StringBuilder();
        emailBuilder.append("Service Category :");
        emailBuilder.append(channName);
        emailBuilder.append("|$|");
        emailBuilder.append("Transaction ID :");
        emailBuilder.append(txnRefId);
        emailBuilder.append("|$|");
        emailBuilder.append("Biller ID :");
        emailBuilder.append(billerId);
        emailBuilder.append("|$|");
        emailBuilder.append("Biller Name :");
        emailBuilder.append(billerName);
        emailBuilder.append("|$|");
        emailBuilder.append("Customer Name:");
        emailBuilder.append(RespCustomerName);
        emailBuilder.append("|$|");
        emailBuilder.append("Customer Number :");
        // Customer Number is taken from gv.getMobileNumber(), not from the reply.
        emailBuilder.append(gv.getMobileNumber());
        emailBuilder.append("|$|");
        emailBuilder.append("Bill Date:");
        emailBuilder.append(RespBillDate);
        emailBuilder.append("|$|");
        emailBuilder.append("Bill Period:");
        emailBuilder.append(RespBillPeriod);
        emailBuilder.append("|$|");
        emailBuilder.append("Bill Number:");
        emailBuilder.append(RespBillNumber);
        emailBuilder.append("|$|");
        emailBuilder.append("Due Date:");
        emailBuilder.append(RespDueDate);
        emailBuilder.append("|$|");
        emailBuilder.append("Bill Amount:");
        emailBuilder.append(RespAmount);
        emailBuilder.append("|$|");
        emailBuilder.append("CCF + Tax(es):");
        emailBuilder.append(CustConvFee);
        emailBuilder.append("|$|");
        emailBuilder.append("Total Amount:");
        emailBuilder.append(RespAmount);
        emailBuilder.append("|$|");
        emailBuilder.append("Transaction Date and Time:");
        emailBuilder.append(formattedDate);
        emailBuilder.append("|$|");
        emailBuilder.append("Initiating Channel:");
        emailBuilder.append(initChannel);
        emailBuilder.append("|$|");
        emailBuilder.append("Payment Mode:");
        emailBuilder.append(payMode);
        emailBuilder.append("|$|");
        emailBuilder.append("Approval Number:");
        emailBuilder.append(approvalRefNumber);
        emailBuilder.append("|$|");
        emailBuilder.append("Transaction Status:");
        emailBuilder.append(responseReason);
        String emailText = emailBuilder.toString();
        String bytes = "";
        // getBytes with "UTF-8" throws only for an unsupported charset; in that case bytes stays
        // empty and the email call below still runs.
        try {
            byte[] emailBytes = emailText.getBytes("UTF-8");
            // Base64.DEFAULT adds a line break every 76 output characters and one at the end.
            bytes = Base64.encodeToString(emailBytes, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            bytes = "";
            e.printStackTrace();
        }

        // OrderId comes from the reply and is an empty string when the key is absent.
        callBalanceAndSendEmailToUser(OrderId, channName, title, bytes, subject);


    }

    /**
     * Hides Browse Plans and its divider and lays the amount input out again with wrap_content
     * size and weight 5; used when browse plans are disabled.
     */
    private void expandAmountField() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5);
        amountInputLayout.setLayoutParams(layoutParams);
    }

    /**
     * Used only in spinner mode: each mandatory parameter becomes a row (layout id i, edit text id
     * i + 100, with i counted within mandObj), and the optional parameter names fill the spinner
     * after a fixed placeholder at position 0.
     */
    private void populatePaymentSpinner(ArrayList<BillAvenueObject> optObj, ArrayList<BillAvenueObject> mandObj) {
        if (mandObj.size() > 0) {
            for (int i = 0; i < mandObj.size(); i++) {
                // Defaults hold when the server value does not parse: 0 minimum, 25 maximum, and a
                // parsed maximum of 0 also becomes 25; min "abc" with max "0" gives 0 and 25.
                int minLength = 0, maxLength = 25;
                try {
                    minLength = Integer.parseInt(mandObj.get(i).getMinLength());
                } catch (Exception ex) {

                }
                try {
                    maxLength = Integer.parseInt(mandObj.get(i).getMaxLength());
                    if (maxLength == 0) {
                        maxLength = 25;
                    }
                } catch (Exception ex) {

                }
                // These rows come from mandObj, so isOptional is "false" and the label gets no "
                // (Optional)" suffix.
                addInputField("Enter " + mandObj.get(i).getParamName(), i, i + 100, mandObj.get(i).getDataType(), minLength, maxLength, mandObj.get(i).getRegEx(), mandObj.get(i).getIsOptional());
            }
        }

        ArrayList<String> categories = new ArrayList<String>();
        // This placeholder text must match the strings compared in onItemSelected and in the
        // Proceed handler, which both treat it as no choice.
        categories.add("Select Payment details");
        for (BillAvenueObject value : optObj)
            categories.add(value.getParamName());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        paymentSpinner.setAdapter(dataAdapter);
        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view is the TextView inflated from simple_spinner_item; setting it
                // black undoes the red that Proceed applies when no parameter was chosen.
                TextView t = (TextView) paymentSpinner.getSelectedView();
                t.setTextColor(Color.BLACK);
                String item = parent.getItemAtPosition(position).toString();
                // The placeholder becomes the hint as it is; a real parameter shows "Enter " plus
                // its name.
                if (item.equalsIgnoreCase("Select Payment details")) {
                    moreInputsTextLayout.setHint(item);
                } else {
                    moreInputsTextLayout.setHint("Enter " + item);
                }
                // Runs for the placeholder as well; no parameter matches it, so selectedBillObject
                // keeps its previous value.
                applyInputLengthFilter(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Pattern check with String.matches, which must match the whole value: "[0-9]{10}" accepts
     * "9876543210" but not "98765". A null, empty or blank pattern accepts any value.
     */
    private boolean matchesRegex(String regex, String enteredValue) {
        if (regex != null && !regex.equalsIgnoreCase("") && regex.trim().length() != 0) {
            return enteredValue.matches(regex);
        } else
            return true;
    }

    /**
     * Finds the optional parameter named by the spinner item and caps selectedInputEditText at its
     * maxLength, parsed with the same 0 and 25 defaults; when names repeat, the last match wins.
     */
    private void applyInputLengthFilter(String value) {
        for (BillAvenueObject object : optionalObjects) {
            if (object.getParamName().equalsIgnoreCase(value)) {
                selectedBillObject = object;
            }
        }

        int minL = 0, maxL = 25;
        // If selectedBillObject is still null, the call throws inside the try and the defaults
        // stay.
        try {
            minL = Integer.parseInt(selectedBillObject.getMinLength());
        } catch (Exception ex) {

        }
        try {
            maxL = Integer.parseInt(selectedBillObject.getMaxLength());
            if (maxL == 0) {
                maxL = 25;
            }
        } catch (Exception ex) {

        }
        // setFilters replaces the edit text's whole filter list with this single length filter.
        if (maxL > 0) {
            InputFilter[] fa;
            fa = new InputFilter[1];
            fa[0] = new InputFilter.LengthFilter(maxL);
            selectedInputEditText.setFilters(fa);
        }
    }

    /**
     * Starts BillAvenueScreenThree with the raw fetch reply, the name and value arrays, the page
     * title and billerValidation; the biller's display name travels under the extra billerName and
     * the first entered value under accountNum.
     */
    private void openBillDetails(String billDetails, String params, String values, Boolean fromRepeat) {
        Intent in = new Intent(BillAvenueScreenTwo.this, BillAvenueScreenThree.class);
        in.putExtra("responseData", billDetails);
        in.putExtra("optional1", params);
        in.putExtra("optional2", values);
        in.putExtra("PageTitle", title);
        in.putExtra("optional6", billerValidation);
        String acNu = "";
        // This is the argument, not the field: it is true only for the automatic fetch of a
        // repeat, where serviceProvider is null and serviceKey and serviceValue hold the biller
        // instead.
        if (fromRepeat) {
            in.putExtra("spKeyValue", serviceKey);
            acNu = serviceValue;
        } else {
            in.putExtra("spKeyValue", serviceProvider.getValue());
            acNu = serviceProvider.getText();
        }
        in.putExtra("billerName", acNu);
        in.putExtra("accountNum", accountNumber);
        startActivity(in);
    }

    /**
     * Checks the amount field against the wallet balance; when it is covered, asks for a TPIN or a
     * plain yes/no before calling submitPayment, and otherwise offers to load the missing money.
     */
    private void confirmPayment(final String params, final String values, final String optional3, final String spkey, final Boolean fromRepeat, final String amountTags, final Boolean directPay) {

        Double walletBalance = gv.getWalletBalance();
        final String payableAmount = pop.getTrimmedEditText(amountEditText);
        // Both Proceed paths that reach here ran validateAmount first, which rejects text that
        // does not parse, so this parse receives a number.
        Double pAmount = Double.parseDouble(payableAmount);
        // An amount equal to the balance goes ahead: 200.00 due with 200.00 in the wallet is
        // accepted.
        if (pAmount <= walletBalance) {

            Double tPinVariableOrRandomAmount = 0.00;
            // A non-numeric threshold becomes 0, so when TPIN is on every positive amount then
            // needs one.
            try {
                tPinVariableOrRandomAmount = Double.parseDouble(gv.getTpinVariableOrRandomAmount());
            } catch (NumberFormatException nfe) {
                tPinVariableOrRandomAmount = 0.00;
            }
            // TPIN is asked only when all three hold: status "1", enabled "true" and an amount
            // strictly above the threshold; with threshold 500 and amount 500 the plain confirm
            // dialog is shown instead.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && pAmount > tPinVariableOrRandomAmount) {

                AlertDialog tpinDialog = getTPINFromUser(BillAvenueScreenTwo.this, "Payable Amount: ₹" + payableAmount);


                // These handlers are set on the TPIN buttons after getTPINFromUser builds the
                // dialog and before it is shown, replacing any handlers set on them earlier.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exactly four characters after trimming are required; nothing else about
                        // the TPIN is checked here.
                        if (pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            tpinDialog.dismiss();
                            final String tpin = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                            // The trimmed TPIN is sent in the TPIN element of the payment request.
                            submitPayment(params, values, optional3, spkey, fromRepeat, amountTags, tpin);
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
                // With TPIN off, or an amount at or below the threshold, a warning dialog asks for
                // confirmation and the payment request carries an empty TPIN.
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getAppropriateLangText("areYouSure"));
                dialog.setContentText("Payable Amount: ₹" + payableAmount);
                dialog.setCancelText(getAppropriateLangText("noCancel"));
                dialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                dialog.showCancelButton(true);

                dialog.setCancelClickListener(null);

                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        submitPayment(params, values, optional3, spkey, fromRepeat, amountTags, "");
                    }
                });
                dialog.show();
            }

        } else {
            // The shortfall is rounded up to a whole number: 250.40 due with 200.00 in the wallet
            // gives ceil(50.40) = 51.
            int shortiFall = (int) Math.ceil(pAmount - walletBalance);
            pop.showLoadMoneyDialog(BillAvenueScreenTwo.this,
                    getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), shortiFall);
        }
    }

    /**
     * Sends a bill-fetch request (RequestType BA_BBPS_Billfetch) with an empty amount and TPIN and
     * the parameter arrays in Optional1 and Optional2, and opens the bill details screen on
     * success.
     */
    private void fetchBill(final String params, final String values, final String optional3, final String spkey, final Boolean fromRepeat) {
        // getFullyFormedDoc must run first; the elements below are then appended to TA, and the
        // order of the appends is their order in the request.
        Document Doc = getFullyFormedDoc();

        // Fetch and payment share this type attribute; the RequestType element tells them apart.
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = Doc.createElement("Machine_Id");

        Machine_Id.appendChild(Doc.createTextNode(gv.getMachineId())); // create text node

        TA.appendChild(Machine_Id);// append element

        Element Mobile_num = Doc.createElement("Mobile_num");

        Mobile_num.appendChild(Doc.createTextNode(gv.getMobileNumber())); // create text node

        TA.appendChild(Mobile_num);// append element

        Element Session_Id = Doc.createElement("Session_Id");

        Session_Id.appendChild(Doc.createTextNode(gv.getSessionId())); // create text node

        TA.appendChild(Session_Id);// append element

        Element Date = Doc.createElement("Date");

        Date.appendChild(Doc.createTextNode(gv.getCurrentDate())); // create text node

        TA.appendChild(Date);// append element

        Element Order_Id = Doc.createElement("Order_Id");

        // A new order id is generated for every request, so a repeated fetch does not reuse an
        // earlier one.
        Order_Id.appendChild(Doc.createTextNode(pop.generateTransactionId(this))); // create text node

        TA.appendChild(Order_Id);// append element

        Element TPIN_node = Doc.createElement("TPIN");

        TPIN_node.appendChild(Doc.createTextNode("")); // create text node

        TA.appendChild(TPIN_node);// append element

        Element RequestType = Doc.createElement("RequestType");

        RequestType.appendChild(Doc.createTextNode("BA_BBPS_Billfetch")); // create text node

        TA.appendChild(RequestType);// append element

        Element Paytype = Doc.createElement("Paytype");

        Paytype.appendChild(Doc.createTextNode("Wallet")); // create text node

        TA.appendChild(Paytype);// append element

        Element RewardPoints = Doc.createElement("RewardPoints");

        RewardPoints.appendChild(Doc.createTextNode("")); // create text node

        TA.appendChild(RewardPoints);// append element

        Element Narration = Doc.createElement("Narration");

        Narration.appendChild(Doc.createTextNode("")); // create text node

        TA.appendChild(Narration);// append element

        Element Account_num = Doc.createElement("Account_num");

        // accountNumber is set by the Proceed handler from the first input, or from the spinner
        // input in spinner mode. In the repeat flow it is the first stored value.
        Account_num.appendChild(Doc.createTextNode(accountNumber));

        TA.appendChild(Account_num);// append element

        Element SpKey = Doc.createElement("SpKey");

        SpKey.appendChild(Doc.createTextNode(spkey));

        TA.appendChild(SpKey);// append element

        Element Amount = Doc.createElement("Amount");

        Amount.appendChild(Doc.createTextNode(""));// create text node

        TA.appendChild(Amount);// append element

        Element Location = Doc.createElement("Location");

        Location.appendChild(Doc.createTextNode(gv.getLocation()));// create text node

        TA.appendChild(Location);// append element

        Element Optional1 = Doc.createElement("Optional1");

        Optional1.appendChild(Doc.createTextNode(params));// create text node

        TA.appendChild(Optional1);// append element

        Element Optional2 = Doc.createElement("Optional2");

        Optional2.appendChild(Doc.createTextNode(values));// create text node

        TA.appendChild(Optional2);// append element

        Element Optional3 = Doc.createElement("Optional3");

        Optional3.appendChild(Doc.createTextNode(optional3));// create text node

        TA.appendChild(Optional3);// append element

        Element Optional4 = Doc.createElement("Optional4");

        Optional4.appendChild(Doc.createTextNode("")); // create text node

        TA.appendChild(Optional4);// append element

        Element Optional5 = Doc.createElement("Optional5");

        Optional5.appendChild(Doc.createTextNode(""));// create text node

        TA.appendChild(Optional5);// append element

        Element Optional6 = Doc.createElement("Optional6");

        Optional6.appendChild(Doc.createTextNode(billerValidation));// create text node

        TA.appendChild(Optional6);// append element

        Element Optional7 = Doc.createElement("Optional7");

        Optional7.appendChild(Doc.createTextNode(""));// create text node

        TA.appendChild(Optional7);// append element

        Element IsBillFetch = Doc.createElement("IsBillFetch");

        IsBillFetch.appendChild(Doc.createTextNode(""));// create text node

        TA.appendChild(IsBillFetch);// append element


        // formNormalRequest serializes the document, formFinalRequest builds the final form from
        // that text, and ApiRequest receives both.
        final String normalRequest = formNormalRequest(Doc);

        final String fullRequest = formFinalRequest(normalRequest);

        new ApiRequest(fullRequest, normalRequest, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String requestData, int statusCode) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Message is read before the status check, so a reply without it, even one
                    // with status 0, falls into the catch and shows the generic error.
                    String message = obj.getString("Message");
                    if (statusCode == 0) {

                        // The raw reply text, not the parsed object, is forwarded to the next
                        // screen.
                        openBillDetails(response, params, values, fromRepeat);

                    } else {
                        pop.showMessageDialog(BillAvenueScreenTwo.this, getAppropriateLangText("oops"),
                                message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showMessageDialog(BillAvenueScreenTwo.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });


    }

    /**
     * Builds the same request layout as fetchBill, but with RequestType BA_NoNBBPS_Payment, the
     * typed amount, the TPIN (empty after a plain confirm) and the encoded amount tags in
     * Optional5.
     */
    private void submitPayment(final String params, final String values, final String optional3, final String spkey, final Boolean fromRepeat, final String amountTags, final String tpin) {

        Document Doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = Doc.createElement("Machine_Id");

        Machine_Id.appendChild(Doc.createTextNode(gv.getMachineId())); // create text node

        TA.appendChild(Machine_Id);// append element

        Element Mobile_num = Doc.createElement("Mobile_num");

        Mobile_num.appendChild(Doc.createTextNode(gv.getMobileNumber())); // create text node

        TA.appendChild(Mobile_num);// append element

        Element Session_Id = Doc.createElement("Session_Id");

        Session_Id.appendChild(Doc.createTextNode(gv.getSessionId())); // create text node

        TA.appendChild(Session_Id);// append element

        Element Date = Doc.createElement("Date");

        Date.appendChild(Doc.createTextNode(gv.getCurrentDate())); // create text node

        TA.appendChild(Date);// append element

        Element Order_Id = Doc.createElement("Order_Id");

        Order_Id.appendChild(Doc.createTextNode(pop.generateTransactionId(this))); // create text node

        TA.appendChild(Order_Id);// append element

        Element TPIN_node = Doc.createElement("TPIN");

        TPIN_node.appendChild(Doc.createTextNode(tpin)); // create text node

        TA.appendChild(TPIN_node);// append element

        Element RequestType = Doc.createElement("RequestType");

        RequestType.appendChild(Doc.createTextNode("BA_NoNBBPS_Payment")); // create text node

        TA.appendChild(RequestType);// append element

        Element Paytype = Doc.createElement("Paytype");

        Paytype.appendChild(Doc.createTextNode("Wallet")); // create text node

        TA.appendChild(Paytype);// append element

        Element RewardPoints = Doc.createElement("RewardPoints");

        RewardPoints.appendChild(Doc.createTextNode("")); // create text node

        TA.appendChild(RewardPoints);// append element

        Element Narration = Doc.createElement("Narration");

        Narration.appendChild(Doc.createTextNode("")); // create text node

        TA.appendChild(Narration);// append element

        Element Account_num = Doc.createElement("Account_num");

        Account_num.appendChild(Doc.createTextNode(accountNumber));

        TA.appendChild(Account_num);// append element

        Element SpKey = Doc.createElement("SpKey");

        SpKey.appendChild(Doc.createTextNode(spkey));

        TA.appendChild(SpKey);// append element

        Element Amount = Doc.createElement("Amount");

        // The amount is read from the field again, after validateAmount and the balance check
        // accepted it.
        Amount.appendChild(Doc.createTextNode(pop.getTrimmedEditText(amountEditText)));// create text node

        TA.appendChild(Amount);// append element

        Element Location = Doc.createElement("Location");

        Location.appendChild(Doc.createTextNode(gv.getLocation()));// create text node

        TA.appendChild(Location);// append element

        Element Optional1 = Doc.createElement("Optional1");

        Optional1.appendChild(Doc.createTextNode(params));// create text node

        TA.appendChild(Optional1);// append element

        Element Optional2 = Doc.createElement("Optional2");

        Optional2.appendChild(Doc.createTextNode(values));// create text node

        TA.appendChild(Optional2);// append element

        Element Optional3 = Doc.createElement("Optional3");

        Optional3.appendChild(Doc.createTextNode(optional3));// create text node

        TA.appendChild(Optional3);// append element

        Element Optional4 = Doc.createElement("Optional4");

        Optional4.appendChild(Doc.createTextNode("")); // create text node

        TA.appendChild(Optional4);// append element

        Element Optional5 = Doc.createElement("Optional5");

        Optional5.appendChild(Doc.createTextNode(amountTags));// create text node

        TA.appendChild(Optional5);// append element

        Element Optional6 = Doc.createElement("Optional6");

        Optional6.appendChild(Doc.createTextNode(billerValidation));// create text node

        TA.appendChild(Optional6);// append element

        Element Optional7 = Doc.createElement("Optional7");

        Optional7.appendChild(Doc.createTextNode(""));// create text node

        TA.appendChild(Optional7);// append element

        Element IsBillFetch = Doc.createElement("IsBillFetch");

        IsBillFetch.appendChild(Doc.createTextNode(""));// create text node

        TA.appendChild(IsBillFetch);// append element


        final String normalRequest = formNormalRequest(Doc);

        final String fullRequest = formFinalRequest(normalRequest);

        new ApiRequest(fullRequest, normalRequest, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String requestData, int statusCode) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String message = obj.getString("Message");
                    if (statusCode == 0) {
                        // On success the receipt email is sent first, then a dialog is shown that
                        // leads to MainActiv.
                        sendReceipt(obj, message);
                        pop.showRedirectDialog(BillAvenueScreenTwo.this, getAppropriateLangText("success"),
                                message, MainActiv.class, false);


                    } else {
                        pop.showMessageDialog(BillAvenueScreenTwo.this, getAppropriateLangText("oops"),
                                message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showMessageDialog(BillAvenueScreenTwo.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Runs after findViews has stored the views and extras; it sets up the amount field, builds
     * the rows for the chosen flow, and wires Browse Plans and Proceed.
     */
    @Override
    public void activityLoaded() {
        // The amount field takes decimal numbers; setFilters leaves the DecimalDigitsInputFilter
        // as its only filter.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        amountEditText.addTextChangedListener(new BaseActivity.MyCustomTextWatcher(amountEditText, amountInputLayout)
        );


        String isObsolete = gv.getObsoleteFlag();
        // the result of this check is not used
        isObsolete.equalsIgnoreCase("1");

        // additionalLayout is hidden in every flow.
        additionalLayout.setVisibility(View.GONE);
        if (!gv.isBrowsePlansEnabled()) {
            expandAmountField();
        }

        // A new biller takes precedence when both extras are present.
        if (serviceProvider != null) {
            String bbpsData = serviceProvider.getBBPSData();
            billerValidation = serviceProvider.getBillerSupportBillValidation();
            billFetchEnabled = serviceProvider.getBillFetchEnabled();
            billerName = serviceProvider.getText();
            billerId = serviceProvider.getValue();
            // With bill fetch on, the amount row is hidden and the button is labelled for
            // fetching; otherwise the amount row shows and the button is labelled for quick pay.
            if (billFetchEnabled) {
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            } else {
                amountLayout.setVisibility(View.VISIBLE);
                proceedButton.setText(getAppropriateLangText("quickPay"));

            }


            // Any parse failure here, including a null isOptional, is logged and closes the screen
            // with a message.
            try {
                // The data is parsed as a JSON array first, so text that is not an array fails
                // here, and is then turned back into text for Gson.
                JSONArray paramsArray = new JSONArray(bbpsData);

                // An anonymous TypeToken subclass keeps the generic element type, which a plain
                // class literal would lose to erasure.
                Type projectListType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                billObjects = (new Gson()).fromJson(paramsArray.toString(), projectListType);

                optionalObjects = new ArrayList<BillAvenueObject>();
                mandatoryObjects = new ArrayList<BillAvenueObject>();
                for (BillAvenueObject object : billObjects) {
                    if (object.getIsOptional().equalsIgnoreCase("true")) {
                        optionalObjects.add(object);
                    } else if (object.getIsOptional().equalsIgnoreCase("false")) {
                        mandatoryObjects.add(object);
                    }
                }

                // Spinner mode needs two or more optional parameters; a single optional one is
                // shown as a normal row marked " (Optional)". Two mandatory and three optional
                // parameters give two rows and a four-item spinner.
                if (optionalObjects.size() > 1) {
                    optionalMode = true;
                    moreInputsLayout.setVisibility(View.VISIBLE);
                    populatePaymentSpinner(optionalObjects, mandatoryObjects);

                } else {
                    moreInputsLayout.setVisibility(View.GONE);
                    // Here every parsed parameter gets a row in server order, including entries
                    // whose isOptional is neither "true" nor "false".
                    for (int i = 0; i < billObjects.size(); i++) {
                        int minLength = 0, maxLength = 25;
                        try {
                            minLength = Integer.parseInt(billObjects.get(i).getMinLength());
                        } catch (Exception ex) {

                        }
                        try {
                            maxLength = Integer.parseInt(billObjects.get(i).getMaxLength());
                            if (maxLength == 0) {
                                maxLength = 25;
                            }
                        } catch (Exception ex) {
                            maxLength = 25;
                        }
                        addInputField("Enter " + billObjects.get(i).getParamName(), i, i + 100, billObjects.get(i).getDataType(), minLength, maxLength, billObjects.get(i).getRegEx(), billObjects.get(i).getIsOptional());
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // finish() only asks for the screen to close, so the toast below still shows.
                finish();
                showToast("Something went wrong..Please try later");
            }


        } else if (rechargeTransaction != null) {
            // In the repeat flow the biller settings come from intent extras; bill fetch is off
            // when its extra is missing.
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");
            billerValidation = getIntent().getStringExtra("billerSupportBillValidation");
            billerName = serviceValue;
            billerId = serviceKey;
            try {
                // The first stored value becomes the account number: IPOptional2 ["12345","x"]
                // gives "12345". JSON that does not parse leaves it empty.
                accountNumber = new JSONArray(rechargeTransaction.getIPOptional2()).optString(0, "");
            } catch (Exception ex) {
            }
            // A fetch-enabled repeat starts the fetch at once with the stored names, values and
            // provider key; fromRepeat stays false here, while fetchBill's own true argument makes
            // openBillDetails use serviceKey and serviceValue.
            if (billFetchEnabled) {
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                fetchBill(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), true);
            } else {
                amountLayout.setVisibility(View.VISIBLE);
                if (!gv.isBrowsePlansEnabled()) {
                    expandAmountField();
                }
                final Double amount = rechargeTransaction.getAmount();
                // The previous amount is pre-filled through formater; setting fromRepeat makes
                // Proceed skip the rows, none of which were built in this flow, and pay with the
                // stored values.
                amountEditText.setText(formater.format(amount));
                fromRepeat = true;
            }
        } else {
            // With neither extra present, the screen closes with a message.
            finish();
            showToast("Something went wrong..Please try later");
        }

        browsePlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Browse Plans first asks for a circle; the plan request follows in onFinishText.
                getCircleList();
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BillAvenueScreenTwo.this, v);

                // Repeat payment: only the amount is checked, and names, values, provider key and
                // amount tags all come from the stored transaction.
                if (fromRepeat) {
                    if (validateAmount()) {
                        confirmPayment(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), false, rechargeTransaction.getIPOptional5(), false);
                    }
                } else {
                    if (!optionalMode) {
                        // Rows are checked in order and the loop breaks at the first bad one,
                        // leaving canProceed false; it becomes true only at the last index, after
                        // the amount check when no bill is fetched. With three rows and row 1
                        // empty, row 1 shows the error and nothing is sent.
                        Boolean canProceed = false;
                        for (int i = 0; i < billObjects.size(); i++) {
                            // Row i's layout has id i and its edit text id i + 100, as
                            // addInputField and addToDynamicLayout assigned them.
                            TextInputLayout t = (CustomTextInputLayout) findViewById(i);
                            CustomEditText editText = (CustomEditText) findViewById(i + 100);
                            int minLength = 0, maxLength = 25;
                            try {
                                minLength = Integer.parseInt(billObjects.get(i).getMinLength());
                            } catch (Exception ex) {

                            }
                            try {
                                maxLength = Integer.parseInt(billObjects.get(i).getMaxLength());
                                if (maxLength == 0) {
                                    maxLength = 25;
                                }
                            } catch (Exception ex) {

                            }
                            // An optional row may stay empty; once filled it must meet the length
                            // limits and the pattern like any other row.
                            if (billObjects.get(i).getIsOptional().equalsIgnoreCase("true")) {
                                if (editText.getText().toString() != null &&
                                        editText.getText().toString().length() > 0) {

                                    if ((editText.getText().toString().length() < minLength) || (editText.getText().toString().length() > maxLength)) {
                                        t.setError("Please enter valid " + billObjects.get(i).getParamName() + " value");
                                        editText.requestFocus();
                                        break;
                                    } else if (!matchesRegex(billObjects.get(i).getRegEx(), editText.getText().toString())) {
                                        t.setError("Please enter valid " + billObjects.get(i).getParamName() + " value");
                                        editText.requestFocus();
                                        break;
                                    }
                                }
                                t.setErrorEnabled(false);
                            } else if (editText.getText().toString().isEmpty()) {
                                t.setError("Please enter " + billObjects.get(i).getParamName() + " value");
                                editText.requestFocus();
                                break;
                            } else if ((editText.getText().toString().length() < minLength) || (editText.getText().toString().length() > maxLength)) {
                                t.setError("Please enter valid " + billObjects.get(i).getParamName() + " value");
                                editText.requestFocus();
                                break;
                            } else if (!matchesRegex(billObjects.get(i).getRegEx(), editText.getText().toString())) {
                                t.setError("Please enter valid " + billObjects.get(i).getParamName() + " value");
                                editText.requestFocus();
                                break;
                            } else
                                t.setErrorEnabled(false);


                            // The amount is validated only after every row passed; with no rows
                            // the loop body never runs and canProceed stays false.
                            if (i == (billObjects.size() - 1)) {
                                if (billFetchEnabled) {
                                    canProceed = true;
                                } else {
                                    if (validateAmount()) {
                                        canProceed = true;
                                    } else {
                                        break;
                                    }
                                }
                            }

                        }
                        if (canProceed) {

                            // Names and values are built side by side, each quoted and
                            // comma-separated, with only the values escaped: rows Consumer
                            // Number=12345 and Mobile=98 give ["Consumer Number","Mobile"] and
                            // ["12345","98"].
                            StringBuilder paramsBuilder = new StringBuilder();
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < billObjects.size(); i++) {

                                TextInputLayout t = (CustomTextInputLayout) findViewById(i);
                                CustomEditText editText = (CustomEditText) findViewById(i + 100);

                                if (i == 0) {
                                    // The first row's raw text, before escaping, becomes
                                    // accountNumber.
                                    accountNumber = editText.getText().toString();
                                    paramsBuilder.append("\"" + billObjects.get(i).getParamName() + "\"");
                                    builder.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                                } else {
                                    paramsBuilder.append(",");
                                    paramsBuilder.append("\"" + billObjects.get(i).getParamName() + "\"");
                                    builder.append(",");
                                    builder.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                                }
                            }
                            // The amount tags are always the same empty element; its Base64 form
                            // is passed on to confirmPayment, reaches the payment request as
                            // Optional5, and is not used by fetchBill.
                            String tags = "";
                            String encodedTags = "";
                            tags = "<amountTags></amountTags>";
                            try {
                                byte[] tagBytes = tags.getBytes("UTF-8");
                                encodedTags = Base64.encodeToString(tagBytes, Base64.DEFAULT);
                            } catch (Exception ex) {
                                encodedTags = "";
                            }

                            String paramValue = "[" + paramsBuilder.toString() + "]";
                            String optionalValue = "[" + builder.toString() + "]";

                            if (!billFetchEnabled) {
                                // The provider key sent as SpKey is serviceProvider's value, the
                                // same value recorded as billerId.
                                confirmPayment(paramValue, optionalValue, "true", serviceProvider.getValue(), false, encodedTags, false);
                            } else {
                                fetchBill(paramValue, optionalValue, "true", serviceProvider.getValue(), false);
                            }
                        }
                    } else {
                        // Spinner mode: mandatory rows are checked first and any failure returns
                        // from the click at once; then the spinner choice and its value are
                        // checked, and only they set canProceed.
                        Boolean canProceed = false;
                        StringBuilder paramsBuilder = new StringBuilder();
                        StringBuilder builder = new StringBuilder();
                        if (mandatoryObjects.size() > 0) {
                            for (int i = 0; i < mandatoryObjects.size(); i++) {
                                TextInputLayout t = (CustomTextInputLayout) findViewById(i);
                                CustomEditText editText = (CustomEditText) findViewById(i + 100);
                                int minLength = 0, maxLength = 25;
                                try {
                                    minLength = Integer.parseInt(mandatoryObjects.get(i).getMinLength());
                                } catch (Exception ex) {

                                }
                                try {
                                    maxLength = Integer.parseInt(mandatoryObjects.get(i).getMaxLength());
                                    if (maxLength == 0) {
                                        maxLength = 25;
                                    }
                                } catch (Exception ex) {

                                }
                                if (mandatoryObjects.get(i).getIsOptional().equalsIgnoreCase("true")) {
                                    if (editText.getText().toString() != null &&
                                            editText.getText().toString().length() > 0) {

                                        if ((editText.getText().toString().length() < minLength) || (editText.getText().toString().length() > maxLength)) {
                                            t.setError("Please enter valid " + mandatoryObjects.get(i).getParamName() + " value");
                                            editText.requestFocus();
                                            return;
                                        } else if (!matchesRegex(mandatoryObjects.get(i).getRegEx(), editText.getText().toString())) {
                                            t.setError("Please enter valid " + mandatoryObjects.get(i).getParamName() + " value");
                                            editText.requestFocus();
                                            return;
                                        }
                                    }
                                    t.setErrorEnabled(false);
                                } else if (editText.getText().toString().isEmpty()) {
                                    t.setError("Please enter " + mandatoryObjects.get(i).getParamName() + " value");
                                    editText.requestFocus();
                                    return;
                                } else if ((editText.getText().toString().length() < minLength) || (editText.getText().toString().length() > maxLength)) {
                                    t.setError("Please enter valid " + mandatoryObjects.get(i).getParamName() + " value");
                                    editText.requestFocus();
                                    return;
                                } else if (!matchesRegex(mandatoryObjects.get(i).getRegEx(), editText.getText().toString())) {
                                    t.setError("Please enter valid " + mandatoryObjects.get(i).getParamName() + " value");
                                    editText.requestFocus();
                                    return;
                                } else
                                    t.setErrorEnabled(false);


                                // The amount is checked once, at the last mandatory row, and only
                                // when no bill is fetched.
                                if (i == (mandatoryObjects.size() - 1) && !billFetchEnabled && !validateAmount()) {
                                    return;
                                }

                            }
                            // Values are collected in a second pass that runs only after every
                            // mandatory row passed, so a failed check leaves accountNumber as it
                            // was.
                            for (int i = 0; i < mandatoryObjects.size(); i++) {

                                TextInputLayout t = (CustomTextInputLayout) findViewById(i);
                                CustomEditText editText = (CustomEditText) findViewById(i + 100);

                                if (i == 0) {
                                    accountNumber = editText.getText().toString();
                                    paramsBuilder.append("\"" + mandatoryObjects.get(i).getParamName() + "\"");
                                    builder.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                                } else {
                                    paramsBuilder.append(",");
                                    paramsBuilder.append("\"" + mandatoryObjects.get(i).getParamName() + "\"");
                                    builder.append(",");
                                    builder.append("\"" + escapeParameterValue(editText.getText().toString()) + "\"");
                                }
                            }
                        } else if (!billFetchEnabled && !validateAmount()) {
                            return;
                        }

                        // Limits of the chosen spinner parameter; a null selectedBillObject makes
                        // these parses throw and keeps 0 and 25, and the placeholder check below
                        // stops the click when nothing is chosen.
                        int minLength = 0, maxLength = 25;
                        try {
                            minLength = Integer.parseInt(selectedBillObject.getMinLength());
                        } catch (Exception ex) {

                        }
                        try {
                            maxLength = Integer.parseInt(selectedBillObject.getMaxLength());
                            if (maxLength == 0) {
                                maxLength = 25;
                            }
                        } catch (Exception ex) {

                        }
                        String selectedOptional = paymentSpinner.getSelectedItem().toString();
                        // The placeholder counts as no choice: its text turns red and a toast asks
                        // for a selection; onItemSelected sets the colour back later.
                        if (selectedOptional.equalsIgnoreCase("Select Payment details")) {
                            TextView errorText = (TextView) paymentSpinner.getSelectedView();
                            errorText.setTextColor(Color.RED);
                            errorText.setText("Select Payment details");
                            Toast.makeText(BillAvenueScreenTwo.this, "Select Payment details to proceed", Toast.LENGTH_LONG).show();
                        } else {
                            if (selectedInputEditText.getText().toString().isEmpty()) {
                                moreInputsTextLayout.setError("Please enter " + selectedBillObject.getParamName() + " value");
                                selectedInputEditText.requestFocus();
                            } else if ((selectedInputEditText.getText().toString().length() < minLength) || (selectedInputEditText.getText().toString().length() > maxLength)) {
                                moreInputsTextLayout.setError("Please enter valid " + selectedBillObject.getParamName() + " value");
                                selectedInputEditText.requestFocus();
                            } else if (!matchesRegex(selectedBillObject.getRegEx(), selectedInputEditText.getText().toString())) {
                                moreInputsTextLayout.setError("Please enter valid " + selectedBillObject.getParamName() + " value");
                                selectedInputEditText.requestFocus();
                            } else {
                                moreInputsTextLayout.setErrorEnabled(false);
                                // The spinner value replaces any account number taken from the
                                // first mandatory row.
                                accountNumber = selectedInputEditText.getText().toString();
                                // A leading comma is needed only when mandatory entries are
                                // already in the builders: mandatory Name plus chosen Mobile gives
                                // ["Name","Mobile"].
                                if (mandatoryObjects.size() > 0) {
                                    paramsBuilder.append(",");
                                    paramsBuilder.append("\"" + selectedBillObject.getParamName() + "\"");
                                    builder.append(",");
                                    builder.append("\"" + escapeParameterValue(selectedInputEditText.getText().toString()) + "\"");
                                } else {
                                    paramsBuilder.append("\"" + selectedBillObject.getParamName() + "\"");
                                    builder.append("\"" + escapeParameterValue(selectedInputEditText.getText().toString()) + "\"");
                                }

                                canProceed = true;
                            }


                            if (canProceed) {
                                String paramValue = "[" + paramsBuilder.toString() + "]";
                                String optionalValue = "[" + builder.toString() + "]";
                                String tags = "";
                                String encodedTags = "";
                                tags = "<amountTags></amountTags>";
                                try {
                                    byte[] tagBytes = tags.getBytes("UTF-8");
                                    encodedTags = Base64.encodeToString(tagBytes, Base64.DEFAULT);
                                } catch (Exception ex) {
                                    encodedTags = "";
                                }

                                if (!billFetchEnabled) {
                                    confirmPayment(paramValue, optionalValue, "true", serviceProvider.getValue(), false, encodedTags, false);
                                } else {
                                    fetchBill(paramValue, optionalValue, "true", serviceProvider.getValue(), false);
                                }
                            }


                        }


                    }
                }
            }
        });

    }

    /**
     * Looks up the views and reads the launch extras that activityLoaded depends on; the page
     * title from the intent also becomes the action bar title and the value pageTitle returns.
     */
    @Override
    public void findViews() {
        dynamicLayout = (LinearLayout) findViewById(R.id.llDynamicLayout);
        moreInputsLayout = (LinearLayout) findViewById(R.id.moreinputsLayout);
        paymentSpinner = (Spinner) findViewById(R.id.spinputTypes);
        moreInputsTextLayout = (CustomTextInputLayout) findViewById(R.id.textInputLayoutmoreInputs);
        selectedInputEditText = (CustomEditText) findViewById(R.id.editTextselectedInput);
        additionalLayout = (LinearLayout) findViewById(R.id.additionalLayout);
        amountLayout = (LinearLayout) findViewById(R.id.llAmountLayout);
        TextView payChanTitle = (TextView) findViewById(R.id.textViewPayChanTitle);
        TextView payChanValue = (TextView) findViewById(R.id.textViewPayChanValue);
        TextView payModeTitle = (TextView) findViewById(R.id.textViewPayModeTitle);
        TextView payModeValue = (TextView) findViewById(R.id.textViewPayModeValue);
        LinearLayout llpagebtns = (LinearLayout) findViewById(R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);
        browsePlansButton = (CustomAppCompatButton) findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_rechAmount);
        amountEditText = (CustomEditText) findViewById(R.id.rechAmount);

        if (getIntent() != null) {
            serviceProvider = getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransaction = getIntent().getParcelableExtra("isFromRepeat");
            title = getIntent().getStringExtra("PageTitle");
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(title);
        }
    }

    /**
     * Opens the circle search dialog with code 11; the chosen text comes back through
     * onFinishText.
     */
    public void getCircleList() {

        circleListDialog = new ProviderSearchDialog(11);
        circleListDialog.show(
                getSupportFragmentManager(), "fragment");
    }

    @Override
    public int getView() {
        return (R.layout.activity_bill_avenue_screen_two);
    }

    @Override
    public void intializeEditableFields() {
        browsePlansButton.setText(getAppropriateLangText("browsePlans"));
        browsePlansButton.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Request code 230 is the one fetchBrowsePlans uses for the plans screen; the picked amount
     * arrives in param_result1 and overwrites the amount field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 230 && resultCode == RESULT_OK) {
            String amount = data.getExtras().getString("param_result1");
            amountEditText.setText(amount);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);

        return true;
    }

    /**
     * Maps the chosen circle name back to its key by scanning every entry of every map in the
     * static circle list; the last matching entry wins, and with no match gv keeps its previous
     * circle. Plans are requested either way.
     */
    @Override
    public void onFinishText(String text, int code, int id) {
        if (code == 11) {

            List<HashMap<String, String>> circleAsList = getStaticDataBaseContent().getBillavenues_CircleList();

            for (HashMap<String, String> operators : circleAsList) {
                for (Map.Entry<String, String> entry : operators.entrySet()) {
                    if (text.equals(entry.getValue())) {
                        gv.setCircle(entry.getKey());
                    }

                }
            }

            fetchBrowsePlans();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public String pageTitle() {
        return title;
    }

    /**
     * Requests plans for the spkey and circle held in gv, groups the reply by planName, and opens
     * BAvenueBrowsePlans for a result with request code 230.
     */
    public void fetchBrowsePlans() {

        Document Doc = getFullyFormedDoc();

        TA.setAttribute("type", "BA_browsing_Plans");

        Element Machine_Id = Doc.createElement("Machine_Id");

        Machine_Id.appendChild(Doc.createTextNode(gv.getMachineId())); // create text node

        TA.appendChild(Machine_Id);// append element

        Element Mobile_num = Doc.createElement("Mobile_num");

        Mobile_num.appendChild(Doc.createTextNode(gv.getMobileNumber())); // create text node

        TA.appendChild(Mobile_num);// append element

        Element Session_Id = Doc.createElement("Session_Id");

        Session_Id.appendChild(Doc.createTextNode(gv.getSessionId())); // create text node

        TA.appendChild(Session_Id);// append element

        Element Date = Doc.createElement("Date");

        Date.appendChild(Doc.createTextNode(gv.getCurrentDate())); // create text node

        TA.appendChild(Date);// append element

        // The plan request takes spkey and circle from gv, not from serviceProvider; the circle is
        // the one onFinishText has just stored.
        Element spkey = Doc.createElement("spkey");

        spkey.appendChild(Doc.createTextNode(gv.getSpKey())); // create text node

        TA.appendChild(spkey);// append element

        Element circle = Doc.createElement("circle");

        circle.appendChild(Doc.createTextNode(gv.getCircle())); // create text node

        TA.appendChild(circle);// append element


        final String normalRequest = formNormalRequest(Doc);

        final String fullRequest = formFinalRequest(normalRequest);

        new ApiRequest(fullRequest, normalRequest, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(final String result, String requestData, int statusCode) {

                try {
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("Message");

                    if (statusCode == 0) {
                        // The loaded flag is set before the plans are parsed, so it stays set even
                        // when parsing then fails.
                        gv.setBrowsePlansLoaded(true);
                        final JSONArray Result = (JSONArray) obj.get("Browsing_plans");
                        HashMap<String, Object> browsingPlans = new HashMap<>();
                        try {
                            // The first pass collects the distinct planName values; the set drops
                            // repeats.
                            Set<String> categories = new LinkedHashSet<>();

                            for (int i = 0; i < Result.length(); i++) {
                                String categ = (String) ((JSONObject) Result.get(i)).get("planName");
                                categories.add(categ);
                            }

                            // The second pass scans every plan for each category and keeps those
                            // whose planName matches ignoring case: plans A:Topup, B:Data, C:Topup
                            // give Topup with [A, C] and Data with [B].
                            for (String category : categories) {
                                ArrayList<HashMap<String, String>> categoryDetails = new ArrayList<>();
                                for (int j = 0; j < Result.length(); j++) {
                                    JSONObject obj1 = (JSONObject) Result.get(j);
                                    // Every one of these keys must be present in each plan; one
                                    // missing key throws and ends in the no-plans message.
                                    String amount = "" + obj1.getString("amount");
                                    String Description = obj1.getString("description");
                                    String locationName = obj1.getString("locationName");
                                    String planName = obj1.getString("planName");
                                    String ServiceProviderName = obj1.getString("serviceProviderName");
                                    String Talktime = obj1.getString("talktime") + "";
                                    String Validity = obj1.getString("validity");

                                    HashMap<String, String> singleCatItemDetails = new HashMap<>();
                                    singleCatItemDetails.put("Amount", amount);
                                    singleCatItemDetails.put("Description", Description);
                                    singleCatItemDetails.put("locationName", locationName);
                                    singleCatItemDetails.put("planName", planName);
                                    singleCatItemDetails.put("ServiceProviderName", ServiceProviderName);
                                    singleCatItemDetails.put("Talktime", Talktime);
                                    singleCatItemDetails.put("Validity", Validity);

                                    if (category.equalsIgnoreCase(planName)) {
                                        categoryDetails.add(singleCatItemDetails);
                                    }
                                }
                                browsingPlans.put(category, categoryDetails);
                            }

                            Intent intent = new Intent(BillAvenueScreenTwo.this, BAvenueBrowsePlans.class);
                            Bundle args = new Bundle();
                            // The grouped plans travel as one Serializable HashMap under the key
                            // "HashMap".
                            args.putSerializable("HashMap", browsingPlans);
                            intent.putExtras(args);

                            startActivityForResult(intent, 230);
                        } catch (Exception ex) {
                            pop.showMessageDialog(BillAvenueScreenTwo.this,
                                    pop.getLocalizedString("oops", BillAvenueScreenTwo.this),
                                    pop.getLocalizedString("noPlansAvail", BillAvenueScreenTwo.this));
                        }
                    } else {
                        pop.showMessageDialog(BillAvenueScreenTwo.this, getAppropriateLangText("oops"),
                                message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showMessageDialog(BillAvenueScreenTwo.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Checks the amount field and marks its layout with an error on failure; text that does not
     * parse gets the enter-amount error. Amounts from 1 to 10000 inclusive pass, while 0.99 and
     * 10000.01 fail.
     */
    public boolean validateAmount() {
        String strAmount = pop.getTrimmedEditText(amountEditText);
        double amntForCalci = 0;
        try {
            amntForCalci = Double.parseDouble(strAmount.toString());
        } catch (NumberFormatException nfe) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }

        if (pop.getTrimmedEditText(amountEditText).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;

        } else if ((amntForCalci < 1) || (amntForCalci > 10000)) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            amountEditText.requestFocus();
            return false;

        } else
            amountInputLayout.setErrorEnabled(false);
        return true;


    }

    /**
     * Gives the row full width and the id it was passed, then appends it, so rows appear in the
     * order addInputField is called and findViewById(i) later returns this layout.
     */
    public void addToDynamicLayout(CustomTextInputLayout t, int id) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        t.setLayoutParams(params);
        t.setId(id);
        dynamicLayout.addView(t);
    }


    // Escapes backslashes and double quotes so a value stays inside its quoted array entry.
    private String escapeParameterValue(String value) {
        // Backslashes are doubled before quotes are escaped; in the other order the backslash
        // added before a quote would be doubled as well. The value a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
