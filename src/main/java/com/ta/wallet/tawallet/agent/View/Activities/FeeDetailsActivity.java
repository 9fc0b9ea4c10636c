/*
 * Lets a user choose a payment type for a payer, see the due amount, and pay either the full due
 * or, where allowed, a partial amount. findViews reads payer and payment-type lists from the
 * intent extras, fills the form from the first payer entry, and wires the spinner. The spinner's
 * selection rewrites the amounts, the shared paymentTypeID, name and payerid fields, and the
 * visibility of the radio group. intializeEditableFields wires the Pay button: it checks the
 * amount, asks for confirmation, checks the balance and may ask for a TPIN. It then calls
 * getPaymentRequest, which sends an XML request and shows the outcome.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsInputFilter;
import com.ta.wallet.tawallet.agent.Model.PaymentType;
import com.ta.wallet.tawallet.agent.Model.TAConnectPayerDetails;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FeeDetailsActivity extends BaseActivity {
    TextInputLayout textInputLayoutStudentName, textInputLayoutClassDetails, textInputLayoutDueAmount, textInputLayoutTotalPayable;
    TextInputEditText editTextStudentName, editTextClassDetails, editTextDueAmount, editTextTotalPayable;
    Spinner spinner2;
    Button buttonPay;
    RadioButton radioDueButton, radioPartialButton;
    RadioGroup radioGroup2;
    /**
     * merchant_ID comes from the extras and is sent unchanged as Merchant_ID with every payment.
     */
    String calssSection = "", merchant_ID = "";
    /**
     * paymentTypeID, name and payerid are what the Pay flow sends. They start from entry 0 of the
     * lists and are overwritten on each spinner selection.
     */
    String paymentTypeID = "";
    ArrayList<PaymentType> taConnectPaymentType = new ArrayList<>();
    ArrayList<TAConnectPayerDetails> taConnectPayerDetails = new ArrayList<>();
    String name = "";
    String payerid = "";
    double due=0.0;

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {
        Intent intent = getIntent();
        // Both lists must be present and non-empty, because entry 0 of each is read directly
        // below.
        taConnectPaymentType = intent.getExtras().getParcelableArrayList("taConnectPaymentType");
        taConnectPayerDetails = intent.getExtras().getParcelableArrayList("taConnectPayerDetails");
        calssSection = intent.getExtras().getString("calssSection");
        merchant_ID = intent.getExtras().getString("merchant_ID");

        textInputLayoutStudentName = (TextInputLayout) findViewById (R.id.textInputLayoutStudentName);
        textInputLayoutClassDetails = (TextInputLayout) findViewById (R.id.textInputLayoutClassDetails);
        textInputLayoutDueAmount = (TextInputLayout) findViewById (R.id.textInputLayoutDueAmount);
        textInputLayoutTotalPayable = (TextInputLayout) findViewById (R.id.textInputLayoutTotalPayable);

        editTextStudentName = (TextInputEditText) findViewById (R.id.editTextStudentName);
        editTextClassDetails = (TextInputEditText) findViewById (R.id.editTextClassDetails);
        editTextDueAmount = (TextInputEditText) findViewById (R.id.editTextDueAmount);
        editTextTotalPayable = (TextInputEditText) findViewById (R.id.editTextTotalPayable);

        editTextTotalPayable.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextTotalPayable.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(6,2)});
        editTextTotalPayable.addTextChangedListener(new MyTextWatcher(editTextTotalPayable));

        editTextStudentName.setText(taConnectPayerDetails.get(0).getName().toString());
        editTextClassDetails.setText(taConnectPayerDetails.get(0).getPayerID().toString());
        // The first payer's payable amount is stored in due and shown formatted as the default
        // total.
        editTextTotalPayable.setText(formater.format(due = taConnectPayerDetails.get(0).getPayableAmount()));

        buttonPay = (Button) findViewById (R.id.buttonPay);
        radioGroup2 = (RadioGroup) findViewById (R.id.radioGroup2);
        radioDueButton = (RadioButton) findViewById (R.id.radioDueButton);
        radioPartialButton = (RadioButton) findViewById (R.id.radioPartialButton);

        // Unlike the total field, this uses String.valueOf, so a payable amount of 1500.0 shows as
        // 1500.0 here.
        editTextDueAmount.setText(String.valueOf(taConnectPayerDetails.get(0).getPayableAmount()));

        // These are only defaults taken from entry 0. The spinner listener replaces them once a
        // type is selected.
        paymentTypeID = String.valueOf(taConnectPaymentType.get(0).getPaymentTypeID());
        name = String.valueOf(taConnectPayerDetails.get(0).getName());
        payerid = String.valueOf(taConnectPayerDetails.get(0).getID());


        // Labels are built in the same order as taConnectPaymentType, so a spinner position
        // indexes that list directly.
        String[] arraySpinner = new String[taConnectPaymentType.size()];
        for (int i =0;i<taConnectPaymentType.size();i++){
            arraySpinner[i]=taConnectPaymentType.get(i).getPaymentType();
        }
        spinner2 = (Spinner) findViewById (R.id.spinner2);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, arraySpinner);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner2.setAdapter(adapter);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every payer whose payment type matches the chosen one rewrites the form. If
                // several entries match, the last one in the list wins.
                for (int i = 0;i<taConnectPayerDetails.size();i++){
                    if (taConnectPayerDetails.get(i).getPaymentTypeID()==taConnectPaymentType.get(position).getPaymentTypeID()){
                        String amount="";
                        // If formatting throws, the raw double is concatenated into the text
                        // instead.
                        try {
                            amount = formater.format(taConnectPayerDetails.get(i).getPayableAmount());
                        }catch (Exception e){
                            amount = ""+taConnectPayerDetails.get(i).getPayableAmount();
                        }
                        editTextDueAmount.setText(amount);
                        editTextTotalPayable.setText(amount);
                        // The ids are taken from the matched payer entry, not from the
                        // payment-type list.
                        paymentTypeID = String.valueOf(taConnectPayerDetails.get(i).getPaymentTypeID());
                        name = String.valueOf(taConnectPayerDetails.get(i).getName());
                        payerid = String.valueOf(taConnectPayerDetails.get(i).getID());

                        // Hiding the radio group also switches back to full-due mode.
                        if (!taConnectPayerDetails.get(i).isPartialPaymentAllowed()){
                            if(radioGroup2.getVisibility()== View.VISIBLE) {
                                radioGroup2.setVisibility(View.GONE);
                            }
                            // Calling onRadioButtonClicked directly applies the locked full-due
                            // state to the total field, including copying the due amount into it.
                            radioDueButton.setChecked(true);
                            onRadioButtonClicked(radioDueButton);
                        }else {
                            // When partial payment is allowed, only the group is shown. The
                            // current radio choice and the total field are left as they are.
                            if(radioGroup2.getVisibility()== View.GONE) {
                                radioGroup2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    @Override
    public int getView() {
        return R.layout.activity_fee_details;
    }


    @Override
    public void intializeEditableFields() {
        // The Pay button runs the whole flow: field checks, the confirmation dialog, the balance
        // check, an optional TPIN prompt, and then the request.
        buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty total shows an error on its layout. MyTextWatcher clears that error on
                // the next edit.
                if(editTextTotalPayable.getText().toString().isEmpty()){
                    textInputLayoutTotalPayable.setError(getAppropriateLangText("enterValidAmount"));
                }
                else if(Double.parseDouble(editTextDueAmount.getText().toString())<=0 && radioDueButton.isChecked()) {
                    pop.showMessageDialog(FeeDetailsActivity.this,getAppropriateLangText("oops"),getAppropriateLangText("noduefound"));
                }else {

                    final SweetAlertDialog pDialog = new SweetAlertDialog(FeeDetailsActivity.this, SweetAlertDialog.WARNING_TYPE);

                    pDialog.setTitleText(getAppropriateLangText("confirmation"));
                    pDialog.setContentText(getAppropriateLangText("totalamt", editTextTotalPayable.getText().toString()));
                    pDialog.setCancelText(getAppropriateLangText("dialog_cancel"));
                    pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                    pDialog.showCancelButton(true);
                    pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();

                        }
                    });

                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            // The amount is read again when the user confirms, so it reflects the
                            // field as it is at that moment.
                            String payamount = editTextTotalPayable.getText().toString();
                            Double amountDouble = Double.parseDouble(payamount);
                            Double availBal = Double.valueOf(gv.getAvailableBalance());

                            // An amount equal to the available balance is allowed.
                            if (amountDouble <= availBal) {

                                Double minBal;
                                // If the TPIN limit cannot be parsed, it is treated as 0, so any
                                // positive amount exceeds it.
                                try {
                                    minBal = Double.parseDouble(gv.getTpinLimit());
                                } catch (NumberFormatException e) {
                                    minBal = 0.0;
                                }

                                // A TPIN is asked for only when it is enabled and the amount is above the limit
                                if(gv.getTpinStatus().equalsIgnoreCase("1") &&
                                        gv.getTpinEnabled().equalsIgnoreCase ("true") && amountDouble > minBal) {

                                    // getTPINFromUser returns the dialog. The inherited confirm
                                    // and cancel button fields get their listeners after the
                                    // dialog is built and before it is shown.
                                    final AlertDialog dialog = getTPINFromUser(FeeDetailsActivity.this, getAppropriateLangText ("PayConfirmation","" + payamount));

                                    btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            BaseActivity activity = FeeDetailsActivity.this;
                                            // The trimmed TPIN must be exactly 4 characters.
                                            // Otherwise an error is shown, focus returns to the
                                            // field and the dialog stays open.
                                            if (pop.getTrimmedEditText(activity.et_tpin_utility_confirmTpin).length() != 4) {
                                                input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                                et_tpin_utility_confirmTpin.requestFocus();
                                            } else {
                                                dialog.dismiss();

                                                String tpin = pop.getTrimmedEditText(activity.et_tpin_utility_confirmTpin);
                                                // The amount is read from the field again when the
                                                // TPIN is confirmed.
                                                String payamount = editTextTotalPayable.getText().toString();
                                                getPaymentRequest(merchant_ID,paymentTypeID,payerid,payamount,name,"Payerslist",tpin);
                                            }
                                        }
                                    });

                                    btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();

                                }else{

                                    // When no TPIN is required, an empty TPIN string is sent.
                                    getPaymentRequest(merchant_ID,paymentTypeID,payerid,payamount,name,"Payerslist","");


                                }

                            } else {

                                // The shortfall is rounded up to a whole unit for the load-money
                                // dialog. For example, an amount of 250.40 with a balance of 100
                                // gives 150.4, which becomes 151.
                                int differenceInBalance = (int) Math.ceil (amountDouble - availBal);

                                pop.showLoadMoneyDialog(FeeDetailsActivity.this, getAppropriateLangText("oops") + "\n" +
                                        getAppropriateLangText("insufficientBalance"), gv.getLoadMoneyOption(),differenceInBalance);
                            }
                            // The confirmation dialog is dismissed on both the sufficient and the
                            // insufficient balance paths.
                            sDialog.dismiss();

                        }
                    });
                    pDialog.show();
                }
            }
        });


    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("paymentDetails");
    }

    /**
     * Clears the error on the total-payable layout whenever the watched total field changes. Any
     * other watched view is ignored.
     */
    class MyTextWatcher implements TextWatcher {

        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {

                case R.id.editTextTotalPayable:

                    textInputLayoutTotalPayable.setErrorEnabled(false);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds the payment document by appending children to the inherited TA element in a fixed
     * order, sends it through ApiRequest, and handles the reply in a callback.
     */
    public void getPaymentRequest(String merchantID, String paymentTypeID, String payerID, String amount, String name, String narreation, String pinNumber) {
        final Document doc = getFullyFormedDoc();

        // The type attribute selects the payment operation for this request.
        TA.setAttribute("type", "GetTAConnect_Payment");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        String payMerchant_ID = merchantID;
        // A null merchant id is sent as empty text. The other nullable arguments below get the
        // same treatment.
        if(payMerchant_ID!=null){
        } else {
            payMerchant_ID = "";
        }
        Element Merchant_ID = doc.createElement("Merchant_ID");
        Merchant_ID.appendChild(doc.createTextNode(payMerchant_ID));
        TA.appendChild(Merchant_ID);

        String payPaymentTypeID = paymentTypeID;
        if(payPaymentTypeID!=null){
        } else {
            payPaymentTypeID = "";
        }

        Element PaymentTypeID = doc.createElement("PaymentTypeID");
        PaymentTypeID.appendChild(doc.createTextNode(payPaymentTypeID));
        TA.appendChild(PaymentTypeID);

        String payPayerID = payerID;
        if(payPayerID!=null){
        } else {
            payPayerID = "";
        }

        Element PayerID = doc.createElement("PayerID");
        PayerID.appendChild(doc.createTextNode(payPayerID));
        TA.appendChild(PayerID);


        String payAmount = amount;
        if(payAmount!=null){
        } else {
            payAmount = "";
        }

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(payAmount));
        TA.appendChild(Amount);

        String payName = name;
        if(payName!=null){
        } else {
            payName = "";
        }

        Element Name = doc.createElement("Name");
        Name.appendChild(doc.createTextNode(payName));
        TA.appendChild(Name);


        // pinNumber has no null guard. The callers in this class pass either the entered TPIN or
        // an empty string.
        Element TPIN = doc.createElement ("TPIN");
        TPIN.appendChild(doc.createTextNode(pinNumber));
        TA.appendChild(TPIN);

        Element Platform = doc.createElement ("Platform");
        Platform.appendChild(doc.createTextNode("2"));
        TA.appendChild(Platform);

        Element SessionID = doc.createElement("SessionID");
        SessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);

        Element OrderID = doc.createElement("OrderID");
        // A new order id is generated for each request, so every call submits a distinct order.
        OrderID.appendChild(doc.createTextNode(pop.generateTransactionId(FeeDetailsActivity.this)));
        TA.appendChild(OrderID);

        String payNarreation = narreation;
        if(payNarreation!=null){
        } else {
            payNarreation = "";
        }

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode("" + payNarreation));
        TA.appendChild(Narration);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // The plain request is built first, and the final request is formed from it. ApiRequest
        // receives both.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);

        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String pretty, String json, int type) {

                try {
                    // A balance refresh is requested for every response, before the result type is
                    // checked.
                    callBalanceEnquiry(FeeDetailsActivity.this);
                    // Type 0 is handled as success. The server's Message is shown and the dialog
                    // redirects to TAConnectActivity. A missing Response_Code or Message field
                    // throws and falls through to the catch.
                    if (type == 0) {
                        JSONObject jsonObject = new JSONObject(pretty);
                        final String response_code = jsonObject.getString("Response_Code");
                        String response_msg = jsonObject.getString("Message");


                        pop.showRedirectDialog(FeeDetailsActivity.this, pop.getLocalizedString("success", FeeDetailsActivity.this), response_msg, TAConnectActivity.class, false);

                    } else {
                        // Any other type shows the server's Message in a finish dialog.
                        JSONObject jsonObject = new JSONObject(pretty);
                        pop.showFinishDialog(FeeDetailsActivity.this, "Oops!!", jsonObject.get("Message").toString(), false);

                    }
                } catch (Exception e) {
                    // Any failure while parsing or handling the reply shows a generic try-again
                    // message instead.
                    e.printStackTrace();
                    pop.showFinishDialog(FeeDetailsActivity.this, "Oops!!", getAppropriateLangText("checkagainaftersometime"), false);
                }
            }
        });
    }

    /**
     * Switches the total field between locked full-due mode and editable partial mode, depending
     * on which radio button is passed and whether it is checked.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radioDueButton:
                if (checked) {
                    // Turning off focus and the long click makes the field read-only to touch, so
                    // the total stays equal to the due amount.
                    editTextTotalPayable.setLongClickable(false);
                    editTextTotalPayable.setFocusableInTouchMode(false);
                    editTextTotalPayable.setCursorVisible(false);
                    editTextTotalPayable.setPressed(false);
                    editTextTotalPayable.setFocusable(false);
                    editTextTotalPayable.setText(editTextDueAmount.getText().toString());
                }
                break;
            case R.id.radioPartialButton:
                if (checked) {
                    editTextTotalPayable.setLongClickable(true);
                    editTextTotalPayable.setFocusableInTouchMode(true);
                    editTextTotalPayable.setCursorVisible(true);
                    editTextTotalPayable.setPressed(true);
                    editTextTotalPayable.setFocusable(true);
                    // The field is cleared, so the user must type an amount. Pressing Pay while it
                    // is empty shows the amount error.
                    editTextTotalPayable.setText("");
                    // Setting a new listener replaces any earlier one, so choosing partial mode
                    // repeatedly does not stack listeners.
                    editTextTotalPayable.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            // Posting defers the keyboard request until the current focus change
                            // has been handled.
                            editTextTotalPayable.post(new Runnable() {

                                @Override
                                public void run() {

                                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

                                    inputMethodManager.showSoftInput(editTextTotalPayable, InputMethodManager.SHOW_IMPLICIT);

                                }

                            });

                        }

                    });
                    // Requesting focus triggers the listener above, which opens the soft keyboard
                    // on the field.
                    editTextTotalPayable.requestFocus();
                }
                break;

        }
    }
}
