/*
 * Collects a donor's name, email and amount for the merchant passed in as the "merchant" extra and
 * sends a GetTAConnect_Payment request. findViews prefills name and email, shows the merchant's
 * photos and sets an input filter on the amount. The Pay button runs validateName, validateEmail
 * and validateAmount in that order and stops at the first failure. payDonation then asks for
 * confirmation, compares the amount with gv.getBalance(), asks for a four-character TPIN in some
 * cases, and calls getPaymentRequest, whose reply opens a success dialog leading to
 * TAConnectActivity or an error dialog. MyTextWatcher clears a field's error as soon as its text
 * changes.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.activities;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsInputFilter;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TAConnectActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.adapter.PhotosAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.model.DonationTable;
import com.telangana.twallet.epos.prod.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DonationPayActivity extends BaseActivity {

    /**
     * Merchant received from DonationMainActivity; set in findViews and read for the title, the
     * photos and the Merchant_ID and PaymentTypeID sent in the payment request.
     */
    DonationTable donationTable;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imageViewDescr)
    ImageView imageViewDescr;
    @BindView(R.id.inputLayoutName)
    TextInputLayout inputLayoutName;
    @BindView(R.id.inputLayoutAmout)
    TextInputLayout inputLayoutAmout;
    @BindView(R.id.inputLayoutEmail)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.textInputName)
    TextInputEditText textInputName;
    @BindView(R.id.textInputAmout)
    TextInputEditText textInputAmout;
    @BindView(R.id.textInputEmail)
    TextInputEditText textInputEmail;
    @BindView(R.id.buttonPay)
    Button buttonPay;

    // Returns true when the text contains anything other than letters and spaces
    private boolean getStringOfLettersOnly(String key) {
        for (int i = 0; i < key.length(); i++) {
            // Space characters pass as well as letters, so "ab cd" gives false, while "ab1" stops
            // at '1' and gives true.
            if (!Character.isLetter(key.charAt(i)) && !Character.isSpaceChar(key.charAt(i))) {
                return true;
            }
        }
        return false;
    }private boolean validateName() {
        // Rejects an empty name and, through the helper returning true, any name holding a digit,
        // dot, hyphen or other character that is neither a letter nor a space.
        if (textInputName.getText().toString().isEmpty() || getStringOfLettersOnly(textInputName.getText().toString())) {
            inputLayoutName.setError(getAppropriateLangText("enterValidName"));
            textInputName.requestFocus();
            return false;
        }
        // The error is cleared only on success; a failing call also moves focus to the field,
        // which matters because setButtonPay stops at the first failing check.
        inputLayoutName.setErrorEnabled(false);
        return true;
    }

    /**
     * Patterns.EMAIL_ADDRESS is applied with matches(), so the whole string must fit the pattern,
     * not just a part of it.
     */
    public static boolean isEmailValid(String email) {
        CharSequence inputStr = email;
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }
    private boolean validateAmount() {
        String amount = textInputAmout.getText().toString();
        // Zero in any written form, such as "0", "0.0" or "00.00", parses to 0.0 and is rejected
        // along with empty text.
        if (amount.isEmpty() || Double.parseDouble(amount) == 0.0) {
            inputLayoutAmout.setError(getAppropriateLangText("enterValidAmount"));
            textInputAmout.requestFocus();
            return false;
        }
        inputLayoutAmout.setErrorEnabled(false);
        return true;
    }private boolean validateEmail() {
        String email = textInputEmail.getText().toString();
        // An empty address and a malformed one get separate messages, both taken from string
        // resources rather than getAppropriateLangText.
        if (email.isEmpty()) {
            inputLayoutEmail.setError(getString(R.string.enterEmailAddress));
            textInputEmail.requestFocus();
            return false;
        } else if (!isEmailValid(email)) {
            inputLayoutEmail.setError(getString(R.string.enterValidEmail));
            textInputEmail.requestFocus();
            return false;
        } else {
            inputLayoutEmail.setErrorEnabled(false);
            return true;
        }
    }
    @OnClick(R.id.buttonPay)
    public void setButtonPay() {
        // Order is name, email, amount; each return skips the later checks, so only the first
        // failing field shows an error and takes focus.
        if (!validateName()){
            return;
        }  if (!validateEmail()){
            return;
        }  if (!validateAmount()){
            return;
        }
        payDonation();
    }

    @Override
    public int getView() {
        return R.layout.activity_donation_pay;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return null;
    }

    @Override
    public void findViews() {
        // Watchers are attached before the prefill below, so setText on name and email also runs
        // afterTextChanged, which only clears those fields' errors.
        textInputName.addTextChangedListener(new MyTextWatcher(textInputName));
        textInputAmout.addTextChangedListener(new MyTextWatcher(textInputAmout));
        textInputEmail.addTextChangedListener(new MyTextWatcher(textInputEmail));
        textInputName.setText(gv.getUserName());
        textInputEmail.setText(gv.getUserEmail());
        // The title and photo code below dereference this object, so the activity relies on the
        // "merchant" extra being present.
        donationTable= getIntent().getParcelableExtra("merchant");
        setTitle(donationTable.getName());
        if (donationTable.getPhotos()!=null) {
            // Photos arrive as one string with entries separated by '|'; split takes a regex,
            // hence the escaped pipe. For "a.jpg|b.jpg" the adapter gets two entries, and a value
            // without '|' gives a one-element array.
            String orgString = donationTable.getPhotos().toString();
            String[] first = orgString.split("\\|");
            PhotosAdapter photosAdapter = new PhotosAdapter(this, first);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(photosAdapter);
        }
        // The filter is attached only to the amount field; validateAmount still rejects the empty
        // and zero values it lets through.
        textInputAmout.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6,2)});
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

    }

    /**
     * Shows a confirmation quoting the entered amount; only the confirm button goes on to the
     * balance check and payment, while cancel just dismisses.
     */
    public void payDonation(){
        SweetAlertDialog sweetAlertDialog2 = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog2.setTitleText(getAppropriateLangText("confirmation"));
        sweetAlertDialog2.setContentText(getAppropriateLangText("totalamt" , textInputAmout.getText().toString()));
        sweetAlertDialog2.setCancelText(getAppropriateLangText("dialog_cancel"));
        sweetAlertDialog2.setConfirmText(getAppropriateLangText("yesDoIt"));
        sweetAlertDialog2.showCancelButton(true);
        sweetAlertDialog2.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog2.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                String amount=textInputAmout.getText().toString();
                // The text has already passed validateAmount, so it is non-empty and does not
                // parse to zero here.
                Double balanceToSubtract = Double.parseDouble(amount);
                Double currentBalance = gv.getBalance();
                // An amount above gv.getBalance() skips payment entirely and opens the load-money
                // dialog in the else branch.
                if (balanceToSubtract <= currentBalance) {
                    Double availableFundsDecimal=0.0;
                    try {
                        // The available figure is converted through its string form; if that text
                        // is not a number, 0.0 is used, so any positive amount then counts as
                        // exceeding it.
                        availableFundsDecimal=Double.parseDouble(String.valueOf(gv.getAvailableBalance()));
                    } catch (NumberFormatException e) {
                        availableFundsDecimal=0.0;
                    }
                    // A TPIN is asked for only when both flags hold and the amount exceeds the
                    // available figure; otherwise the request goes out with an empty TPIN.
                    // Example: balance 500, available 200, both flags on: amount 300 asks for a
                    // TPIN, amount 150 does not.
                    if (gv.getTpinFlag().equalsIgnoreCase("1") && gv.getTpinPromptEnabled().equalsIgnoreCase("true") && (balanceToSubtract > availableFundsDecimal)) {
                        AlertDialog dialog = getTPINFromUser(DonationPayActivity.this, getAppropriateLangText("PayConfirmation", amount + ""));
                        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the length of the trimmed entry is checked; exactly four
                                // characters are needed before the dialog closes and the request
                                // is sent.
                                if (pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
                                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                    et_tpin_utility_confirmTpin.requestFocus();
                                    return;
                                }
                                dialog.dismiss();
                                String tpin =  pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                                // The amount is read again from the field at the moment of the
                                // TPIN confirm instead of reusing the outer value.
                                String amount = textInputAmout.getText().toString();
                                // Arguments in order: merchant ID, payment type ID, empty PayerID,
                                // amount, name, the fixed narration "Payerslist", the TPIN and the
                                // email.
                                getPaymentRequest(donationTable.getID()+"",donationTable.getUnregPaymentTypeID()+"","",amount,textInputName.getText().toString()
                                ,"Payerslist",tpin,textInputEmail.getText().toString());
                            }
                        });
                        btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    } else {
                        getPaymentRequest(donationTable.getID()+"",donationTable.getUnregPaymentTypeID()+"","",amount,textInputName.getText().toString()
                                ,"Payerslist","",textInputEmail.getText().toString());
                    }
                } else {
                    // Shortfall is rounded up to a whole number for the load-money dialog: amount
                    // 250.40 with balance 200 gives ceil(50.40) = 51.
                    int floats = (int) Math.ceil(balanceToSubtract - currentBalance);
                    pop.showLoadMoneyDialog(
                            DonationPayActivity.this,
                            getAppropriateLangText("oops")+"\n"+getAppropriateLangText("insufficientBalance"),
                            gv.getMaxAmount(), floats);
                }
                // The confirmation dialog is dismissed after either branch, while a TPIN dialog
                // opened above stays on screen until its own buttons close it.
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog2.show();
    }
    /**
     * Builds the payment XML on the document from getFullyFormedDoc; null string arguments become
     * empty text, Platform is always "2", and OrderID comes from pop.generateTransactionId on each
     * call. TPIN is appended as passed; both callers in payDonation pass a non-null value, empty
     * when no TPIN was asked for.
     */
    public  void getPaymentRequest(String IDP, String PaymentTypeID , String PayerID , String Amount, String Name,
                                   String Statement, String TPIN , String Email ) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetTAConnect_Payment");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Merchant_ID = doc.createElement("Merchant_ID");
        Merchant_ID.appendChild(doc.createTextNode(IDP == null ? "" : IDP));
        TA.appendChild(Merchant_ID);

        Element PaymentTypeID_ = doc.createElement("PaymentTypeID");
        PaymentTypeID_.appendChild(doc.createTextNode(PaymentTypeID == null ? "" : PaymentTypeID));
        TA.appendChild(PaymentTypeID_);

        Element PayerID_ = doc.createElement("PayerID");
        PayerID_.appendChild(doc.createTextNode(PayerID == null ? "" : PayerID));
        TA.appendChild(PayerID_);

        Element Amount_ = doc.createElement("Amount");
        Amount_.appendChild(doc.createTextNode(Amount == null ? "" : Amount));
        TA.appendChild(Amount_);

        Element Name_ = doc.createElement("Name");
        Name_.appendChild(doc.createTextNode(Name == null ? "" : Name));
        TA.appendChild(Name_);

        Element TPIN_ = doc.createElement("TPIN");
        TPIN_.appendChild(doc.createTextNode(TPIN));
        TA.appendChild(TPIN_);

        Element Platform = doc.createElement("Platform");
        Platform.appendChild(doc.createTextNode("2"));
        TA.appendChild(Platform);

        // The session tag here is SessionID, unlike Session_Id in the category request of
        // DonationMainActivity.
        Element Session_Id = doc.createElement("SessionID");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element OrderID = doc.createElement("OrderID");
        OrderID.appendChild(doc.createTextNode(pop.generateTransactionId(this)));
        TA.appendChild(OrderID);

        // The Statement parameter is sent under the Narration tag.
        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(Statement == null ? "" : Statement));
        TA.appendChild(Narration);

        Element Email_ = doc.createElement("Email");
        Email_.appendChild(doc.createTextNode(Email == null ? "" : Email));
        TA.appendChild(Email_);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normal_request = formNormalRequest(doc);
        String final_request = formFinalRequest(normal_request);

        new ApiRequest( final_request, normal_request, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String response_code, int success) {
                try {
                    // The balance enquiry runs for every reply, failures included, before the
                    // success flag is examined.
                    callBalanceEnquiry(DonationPayActivity.this);
                    // A success value of 0 leads to the success dialog; Response_Code must exist
                    // because getString throws into the catch otherwise, yet only Message is
                    // shown.
                    if (success == 0) {

                        JSONObject object = new JSONObject(response);
                        String responseCode = object.getString("Response_Code");
                        String responseMessage = object.getString("Message");
                        pop.showNavigateDialog(DonationPayActivity.this, pop.getLocalizedString("success", DonationPayActivity.this), responseMessage, TAConnectActivity.class, false);

                    } else {
                        JSONObject object = new JSONObject(response);

                        pop.showErrorDialog(DonationPayActivity.this, "Oops!!", object.get("Message").toString(), false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(DonationPayActivity.this, "Oops!!", getAppropriateLangText("checkagainaftersometime"), false);
                }
            }
        });


    }
    class MyTextWatcher implements TextWatcher {

        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Only afterTextChanged acts: it maps the watched view's id to its TextInputLayout and
         * turns off that layout's error, ignoring views with any other id.
         */
        public void afterTextChanged(Editable editable) {
            TextInputLayout textInputLayout;
            switch (view.getId()) {
                case R.id.textInputName:
                    textInputLayout = inputLayoutName;
                    break;
                case R.id.textInputAmout:
                    textInputLayout = inputLayoutAmout;
                    break;
                case R.id.textInputEmail:
                    textInputLayout = inputLayoutEmail;
                    break;
                default:
                    return;
            }
            textInputLayout.setErrorEnabled(false);
        }
    }
}
