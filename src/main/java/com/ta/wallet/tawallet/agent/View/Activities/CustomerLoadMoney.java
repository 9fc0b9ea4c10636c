/*
 * Lets an agent move money from their own wallet to a customer, picked either by a 10-digit mobile
 * number or by a 12-digit Aadhaar number. findViews binds the widgets and intializeEditableFields
 * sets their localized texts. activityLoaded then attaches text watchers, the radio group listener
 * and the send button. The watchers look up the customer's name as soon as a number field reaches
 * full length, then fill and lock the name field. The send path validates, may first register a
 * mobile recipient as a beneficiary, checks the wallet balance, confirms, asks for a TPIN when
 * required and posts a Fund_Transfer request. Every request builder calls getFullyFormedDoc,
 * appends its child elements to TA and serializes through formNormalRequest and formFinalRequest,
 * while isMobileSelected decides which number field each step reads.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.MobileNumberEditText;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.UserLimits;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements the BaseActivity hooks findViews, getView, pageTitle, isToolBarBackButton,
 * intializeEditableFields and activityLoaded, and keeps the widget references and the mode flag
 * that the validators, request builders and callbacks below share.
 */
public class CustomerLoadMoney extends BaseActivity
{
    /**
     * Filled only by UserLimitsProcess and null until that succeeds; while null, showUserLimits
     * shows a generic error and validateLimits lets every amount through.
     */
    UserLimits userLimits=null;
    /**
     * Resolves every widget from the customer_load_money layout. The casts assume each id holds
     * the named widget type, so changing a widget's type in the layout without changing it here
     * throws ClassCastException when the screen opens.
     */
    @Override
    public void findViews() {

        clFSM = (CoordinatorLayout) findViewById(R.id.clFSM);
        input_layout_FSMamount = (CustomTextInputLayout) findViewById(R.id.input_layout_FSMamount);
        input_layout_FSMmobile = (CustomTextInputLayout) findViewById(R.id.input_layout_FSMmobile);
        input_layout_FSAadhaar = (CustomTextInputLayout) findViewById(R.id.input_layout_FSAadhaar);
        input_layout_BeneficiaryName = (CustomTextInputLayout) findViewById(R.id.input_layout_BeneficiaryName);
        etFSMmobile = (MobileNumberEditText) findViewById(R.id.etFSMmobile);
        etFSMamount = (CustomEditText) findViewById(R.id.etFSMamount);
        etFSAadhaar = (CustomEditText) findViewById(R.id.etFSAadhaar);
        etBeneficiaryName = (CustomEditText) findViewById(R.id.etBeneficiaryName);
        sm_mobileNumberLayout = (LinearLayout) findViewById(R.id.sm_mobileNumberLayout);
        sm_aadhaarNumberLayout = (LinearLayout) findViewById(R.id.sm_aadhaarNumberLayout);
        sm_radioMobile = (RadioButton) findViewById(R.id.sm_radioMobile);
        sm_radioAadahaar = (RadioButton) findViewById(R.id.sm_radioAadahaar);
        btnFSMSend = (CustomAppCompatButton) findViewById(R.id.btnFSMSend);
        sm_radioGrpMobOrAadhaar = (RadioGroup) findViewById(R.id.sm_radioGrpMobOrAadhaar);
        loadMoneyLimit = (CustomTextView) findViewById(R.id.loadMoneyLimit);
        noteToTheUser = (CustomTextView) findViewById(R.id.noteToTheUser);
    }

    /**
     * Layout inflated for this screen; it has to contain every id that findViews looks up, or
     * those fields stay null and the first use throws.
     */
    @Override
    public int getView()
    {
        return R.layout.customer_load_money;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("citizenLoadMoney");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Sets display text only, all through getAppropriateLangText by key; the beneficiary name gets
     * its hint both on its input layout and on the edit text itself.
     */
    @Override
    public void intializeEditableFields() {

        loadMoneyLimit.setText(getAppropriateLangText("knowYourLimit"));
        noteToTheUser.setText(getAppropriateLangText("customerLoadMoneyNote"));
        sm_radioMobile.setText(getAppropriateLangText("mobile"));
        sm_radioAadahaar.setText(getAppropriateLangText("aadhaar"));
        input_layout_FSMmobile.setHint(getAppropriateLangText("entermobileNumber"));
        input_layout_BeneficiaryName.setHint(getAppropriateLangText("beneficiaryName"));
        input_layout_FSAadhaar.setHint(getAppropriateLangText("enterAadhaarNumber"));
        input_layout_FSMamount.setHint(getAppropriateLangText("enterAmount"));
        etBeneficiaryName.setHint(getAppropriateLangText("beneficiaryName"));
        btnFSMSend.setText(getAppropriateLangText("sendMoney"));

    }

    /**
     * Starts in mobile mode to match the initial true of isMobileSelected. The radio group
     * listener is attached further down, so checking the radio here does not run selectMode or
     * clear any field. Each input gets its own MyTextWatcher.
     */
    @Override
    public void activityLoaded() {

        sm_radioMobile.setChecked(true);
        etBeneficiaryName.addTextChangedListener(new MyTextWatcher(etBeneficiaryName));
        etFSMmobile.addTextChangedListener(new MyTextWatcher(etFSMmobile));
        etFSAadhaar.addTextChangedListener(new MyTextWatcher(etFSAadhaar));
        etFSMamount.addTextChangedListener(new MyTextWatcher(etFSMamount));

        // Mobile mode validates mobile, then name, then amount, stopping at the first failure so
        // only that field shows an error and takes focus.
        btnFSMSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isMobileSelected) {
                    if (!validateMobile()) {
                        return;
                    } else if (!validateName()) {
                        return;
                    } else if (!validateAmount()) {
                        return;
                    }
                    // When a stored beneficiary list exists, the recipient goes straight to
                    // btnSendMoney only if its number occurs in that text, which is a plain
                    // substring search over the stored JSON string. With no stored list, every
                    // recipient first goes through the add-beneficiary confirmation.
                    if (getStaticDataBaseContent()!=null && getStaticDataBaseContent().getWallet2Wallet() != null) {
                        String storedBenef = getStaticDataBaseContent().getWallet2Wallet();
                        if (!storedBenef.contains(pop.getFieldText(etFSMmobile))) {
                            takeConfirmationAndSendToSwitch();
                        } else {
                            btnSendMoney();
                        }
                    } else {
                        takeConfirmationAndSendToSwitch();
                    }

                } else {

                    // Aadhaar mode checks length, then validateVerheoff, then name, then amount,
                    // and never takes the add-beneficiary step, going straight to btnSendMoney.
                    if (!validateAadhaar()) {
                        return;
                    }
                    if (!validateVerheoff(pop.getFieldText(etFSAadhaar))) {
                        return;
                    }
                    if (!validateName()) {
                        return;
                    } else if (!validateAmount()) {
                        return;
                    }
                    btnSendMoney();

                }
            }
        });

        // Switching mode goes through selectMode, which clears the number and name fields of the
        // mode being shown.
        sm_radioGrpMobOrAadhaar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectMode(checkedId);
            }
        });

        // Tapping the limit text only hands off to ActivityLauncher with code 97.
        loadMoneyLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActivityLauncher().launch(97,CustomerLoadMoney.this);
            }
        });

    }

    /**
     * True while the mobile radio is chosen. Read by the send click, btnSendMoney and
     * createFundTransferReqAndSendtoSwitch to pick which number field to validate, display and
     * send.
     */
    boolean isMobileSelected = true;

    /**
     * Maps the checked radio id to a mode; any other id leaves isMobileSelected and both layouts
     * unchanged.
     */
    public void selectMode(int radioId){

        switch (radioId){
            case R.id.sm_radioMobile:
                isMobileSelected = true;
                showMobileLayout();

                break;
            case R.id.sm_radioAadahaar:
                isMobileSelected = false;
                showAadhaarLayout();

                break;
        }
    }

    /**
     * Clears the mobile and name fields so a name looked up in the other mode is not carried over,
     * drops the amount error, shows only the mobile row and focuses the name field.
     */
    public void showMobileLayout(){
        input_layout_FSMamount.setErrorEnabled(false);
        etFSMmobile.setText("");
        etBeneficiaryName.setText("");
        sm_mobileNumberLayout.setVisibility(View.VISIBLE);
        sm_aadhaarNumberLayout.setVisibility(View.GONE);
        etBeneficiaryName.requestFocus();
    }

    /**
     * Same reset for Aadhaar mode: clears the Aadhaar error, the Aadhaar field and the name, shows
     * only the Aadhaar row and focuses the Aadhaar input.
     */
    public void showAadhaarLayout(){
        input_layout_FSAadhaar.setErrorEnabled(false);
        etFSAadhaar.setText("");
        etBeneficiaryName.setText("");
        sm_mobileNumberLayout.setVisibility(View.GONE);
        sm_aadhaarNumberLayout.setVisibility(View.VISIBLE);
        etFSAadhaar.requestFocus();
    }

    /**
     * Widget references assigned in findViews and shared by every validator, request builder and
     * callback below; they are null until findViews has run.
     */
    CustomAppCompatButton btnFSMSend;
    CoordinatorLayout clFSM;
    public MobileNumberEditText etFSMmobile;
    CustomEditText etFSMamount,etFSAadhaar,etBeneficiaryName;
    CustomTextInputLayout input_layout_FSMamount,input_layout_FSMmobile,input_layout_FSAadhaar,input_layout_BeneficiaryName;
    RadioButton sm_radioMobile, sm_radioAadahaar;
    RadioGroup sm_radioGrpMobOrAadhaar;
    CustomTextView loadMoneyLimit;
    CustomTextView noteToTheUser;

    LinearLayout sm_mobileNumberLayout,sm_aadhaarNumberLayout;
    /**
     * Remembers which view it was attached to so afterTextChanged can branch on its id; the other
     * two callbacks do nothing.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        /**
         * Any edit clears that field's error. A number field fires a name lookup on every edit
         * that leaves it at exactly 10 (mobile) or 12 (Aadhaar) characters. For example, typing
         * the tenth digit of 9876543210 sends GetCustomerName, and deleting and retyping one digit
         * sends it again.
         */
        public void afterTextChanged(Editable editable) {


            switch (view.getId()) {

                case R.id.etFSMmobile:
                    input_layout_FSMmobile.setErrorEnabled(false);
                    if (etFSMmobile.length() > 0 && etFSMmobile.length() == 10) {
                        createGetCustomerNameReqAndSendToSwitch(etFSMmobile.getText().toString());
                    }
                    break;

                case R.id.etFSAadhaar:
                    input_layout_FSAadhaar.setErrorEnabled(false);
                    if (etFSAadhaar.length() > 0 && etFSAadhaar.length() == 12) {
                            createGetCustomerName(etFSAadhaar.getText().toString());
                    }
                    break;

                case R.id.etFSMamount:
                    input_layout_FSMamount.setErrorEnabled(false);

                    // Only the first character is checked. If pop.isValidAmountStart rejects it,
                    // the field is emptied, which runs this watcher again with length 0 and so
                    // does not loop.
                    if (editable.toString().length() == 1) {
                        if (!pop.isValidAmountStart(editable.toString())){
                            etFSMamount.setText("");
                        }
                    }

                    break;
                case R.id.etBeneficiaryName:
                    input_layout_BeneficiaryName.setErrorEnabled(false);
                    break;

            }


        }
    }
    /**
     * Aadhaar lookup: sends Meeseva_Aadhaar_BalanceEnq with the Aadhaar number placed in
     * Mobile_num and a fixed Amount of 0, then fills the name field from the reply.
     */
    private void createGetCustomerName(String aadhaarnum) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Meeseva_Aadhaar_BalanceEnq");
       Element machinaidmessageEle = doc.createElement("Machine_Id");
        machinaidmessageEle.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machinaidmessageEle);

        Element mobilenum = doc.createElement("Mobile_num");
        mobilenum.appendChild(doc.createTextNode(aadhaarnum));
        TA.appendChild(mobilenum);

        Element amountreq = doc.createElement("Amount");
        amountreq.appendChild(doc.createTextNode("0"));
        TA.appendChild(amountreq);


        // normalRequest is built first and passed to formFinalRequest, and ApiRequest receives
        // both strings.
        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, this).setCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse,
                                                     String decryptedRes,int role) {
                        try {
                            // getString throws when Message, AccountHolderName or
                            // VirtualAccountNumber is missing, so such a reply lands in the catch
                            // and shows customerDetailsNotAvail instead of the account-holder
                            // message.
                            JSONObject jsonObject = new JSONObject(finalResponse);
                            String message = jsonObject.getString("Message");
                            String beneficiaryName = jsonObject.getString("AccountHolderName");
                            String beneficiaryNumber = jsonObject.getString("VirtualAccountNumber");


                            // Both role branches act alike. A non-empty holder name and account
                            // number fill the name field, disable it, set black text and move
                            // focus to the amount. Otherwise the field is cleared and re-enabled
                            // for manual entry, and accHolderDetailsNotAvail is shown.
                            if (role==0) {
                                if (beneficiaryName != null && beneficiaryNumber != null) {
                                    if (beneficiaryName.length() > 0 && beneficiaryNumber.length() > 0) {
                                        etBeneficiaryName.setText(beneficiaryName);
                                        etBeneficiaryName.setEnabled(false);
                                        etBeneficiaryName.setTextColor(Color.BLACK);
                                        etFSMamount.requestFocus();
                                    } else {
                                        etBeneficiaryName.setText("");
                                        etBeneficiaryName.setEnabled(true);
                                        pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("accHolderDetailsNotAvail"));

                                    }
                                } else {
                                    etBeneficiaryName.setText("");
                                    etBeneficiaryName.setEnabled(true);
                                    pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("accHolderDetailsNotAvail"));
                                }
                            }else {
                                if (beneficiaryName != null && beneficiaryNumber != null) {
                                    if (beneficiaryName.length() > 0 && beneficiaryNumber.length() > 0) {
                                        etBeneficiaryName.setText(beneficiaryName);
                                        etBeneficiaryName.setEnabled(false);
                                        etBeneficiaryName.setTextColor(Color.BLACK);
                                        etFSMamount.requestFocus();
                                    } else {
                                        etBeneficiaryName.setText("");
                                        etBeneficiaryName.setEnabled(true);
                                        pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("accHolderDetailsNotAvail"));

                                    }
                                } else {
                                    etBeneficiaryName.setText("");
                                    etBeneficiaryName.setEnabled(true);
                                    pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("accHolderDetailsNotAvail"));
                                }
                            }

                        } catch (Exception e) {
                            pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("customerDetailsNotAvail"));
                        }

                    }
                });







    }
    /**
     * Rejects an empty name or one holding any character that is neither a letter nor a space,
     * e.g. Ravi Kumar passes while Ravi2 or R.K fails. On failure the error goes on the name
     * layout and focus moves to the name field.
     */
    private boolean validateName() {
        if (pop.getFieldText(etBeneficiaryName).isEmpty() || getStringOfLettersOnly(pop.getFieldText(etBeneficiaryName))) {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            etBeneficiaryName.requestFocus();
            return false;
        } else {
            input_layout_BeneficiaryName.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Returns true as soon as it meets a character that is neither a letter nor a Unicode space
     * character. It returns false for text made only of letters and spaces, including the empty
     * string, so callers treat true as invalid.
     */
    private boolean getStringOfLettersOnly(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isLetter(s.charAt(i)) && !Character.isSpaceChar(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks length only, exactly 12 characters of the field text; validateVerheoff checks the
     * content.
     */
    public boolean validateAadhaar() {
        if (pop.getFieldText(etFSAadhaar).length() != 12) {
            input_layout_FSAadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            etFSAadhaar.requestFocus();
            return false;
        } else {
            input_layout_FSAadhaar.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * Passes only when AadhaarValidator.isValid accepts the number and it is not the literal
     * twelve nines. Both failures show the same Aadhaar error and refocus the field.
     */
    public boolean validateVerheoff(String aadhaar) {
        if (AadhaarValidator.isValid(aadhaar) && !aadhaar.equalsIgnoreCase("999999999999")) {
            input_layout_FSAadhaar.setErrorEnabled(false);
            return true;
        } else {
            input_layout_FSAadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            etFSAadhaar.requestFocus();
            return false;
        }
    }
    /**
     * Requires a 6, 7, 8 or 9 followed by nine digits, e.g. 9876543210 passes and 5876543210
     * fails; the regex alone already enforces the length of 10.
     */
    private boolean validateMobile() {
        if (pop.getFieldText(etFSMmobile).length() != 10 || !pop.getFieldText(etFSMmobile).matches("^[6789]\\d{9}$")) {
            input_layout_FSMmobile.setError(getAppropriateLangText("valid_mobile_text"));
            etFSMmobile.requestFocus();
            return false;
        } else {
            input_layout_FSMmobile.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * Asks the agent to confirm adding the recipient as a beneficiary. On confirm, a TPIN status
     * of 1 opens the TPIN dialog, and its confirm button needs exactly four characters before
     * calling createAddBeneficiaryReqAndSendToSwitch. Any other status offers createTPINDialog
     * instead, and nothing is sent.
     */
    public void takeConfirmationAndSendToSwitch(){
        SweetAlertDialog sDialog = new SweetAlertDialog(CustomerLoadMoney.this, SweetAlertDialog.WARNING_TYPE);
        sDialog.setTitleText(getAppropriateLangText("confirmation"));
        sDialog.setContentText(getAppropriateLangText("addbeneffeciary"));

        sDialog.setCancelText(getAppropriateLangText("dialog_cancel"));
        sDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
        sDialog.showCancelButton(true);
        sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (gv.getTpinStatus().equalsIgnoreCase("1")) {
                    BaseActivity _ba = CustomerLoadMoney.this;
                    androidx.appcompat.app.AlertDialog loginPin = getTPINFromUser(_ba, getAppropriateLangText("confirm_your_tpin"));

                    // The TPIN dialog buttons are not locals, so each run of this path replaces
                    // their listeners. Until four characters are entered, the confirm handler
                    // keeps the dialog open with an error.
                    btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (pop.getFieldText(et_tpin_utility_confirmTpin).length() != 4) {
                                input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                et_tpin_utility_confirmTpin.requestFocus();
                            } else {
                                loginPin.dismiss();
                                String eTPIN = pop.getFieldText(et_tpin_utility_confirmTpin);
                                createAddBeneficiaryReqAndSendToSwitch(eTPIN);
                            }

                        }
                    });
                    btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loginPin.dismiss();
                        }
                    });
                    loginPin.show();
                } else {
                    createTPINDialog();
                }
            }
        });
        sDialog.show();
    }
      /*
        1. add beneficiary
         */
    public void createAddBeneficiaryReqAndSendToSwitch(String tpinStr) {

        // Builds IMPS_AddBeneficiary from gv's mobile number, the Wallet statement type, the TPIN,
        // the name field and the recipient mobile. It leaves bank address, account number, IFSC
        // and MMID empty and sends a fixed Amount of 5000.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "IMPS_AddBeneficiary");
        Element machinaidmessageEle = doc.createElement("Machine_Id");
        machinaidmessageEle.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machinaidmessageEle);

        Element mobilenum = doc.createElement("Mobile_num");
        mobilenum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobilenum);

        Element statementType = doc.createElement("Statement_Type");
        statementType.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(statementType);

        Element receiverBankAddress = doc.createElement("ReceiverBankAddress");
        receiverBankAddress.appendChild(doc.createTextNode(""));
        TA.appendChild(receiverBankAddress);

        Element accountNumber = doc.createElement("AccountNumber");
        accountNumber.appendChild(doc.createTextNode(""));
        TA.appendChild(accountNumber);


        Element amount = doc.createElement("Amount");
        amount.appendChild(doc.createTextNode("5000"));
        TA.appendChild(amount);

        Element tpin = doc.createElement("TPIN");
        tpin.appendChild(doc.createTextNode(tpinStr));
        TA.appendChild(tpin);

        Element ifscCode = doc.createElement("IFSCCode");
        ifscCode.appendChild(doc.createTextNode(""));
        TA.appendChild(ifscCode);

        Element beneficiaryName = doc.createElement("BeneficiaryName");
        beneficiaryName.appendChild(doc.createTextNode(pop.getFieldText(etBeneficiaryName)));
        TA.appendChild(beneficiaryName);

        Element BeneficiaryMobileNumber = doc.createElement("Rec_Mobile_Num");
        BeneficiaryMobileNumber.appendChild(doc.createTextNode(pop.getFieldText(etFSMmobile)));
        TA.appendChild(BeneficiaryMobileNumber);

        Element mMiD = doc.createElement("Rec_MMID");
        mMiD.appendChild(doc.createTextNode(""));
        TA.appendChild(mMiD);
       Element dateeEle = doc.createElement("Date");
        dateeEle.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateeEle);




        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, this).setCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse,
                                                     String decryptedRes,int role) {
                        try {
                            JSONObject jsonObject = new JSONObject(finalResponse);

                            // On role 0 the server message is toasted and
                            // handleGetBeneficiaryAndStoreThemInPreference refreshes the stored
                            // list, so a later send can find this number in it. A nonzero role
                            // stops only when the message equals Invalid TPIN ignoring case; any
                            // other reply continues to btnSendMoney.
                            if (role==0) {
                                // Show the response message to the user.
                                String responseMessage = jsonObject.getString("Message");
                                Toast.makeText(CustomerLoadMoney.this, responseMessage, Toast.LENGTH_LONG).show();
                                handleGetBeneficiaryAndStoreThemInPreference();
                            }else {
                                String responseMessage = jsonObject.getString("Message");
                                if (responseMessage.equalsIgnoreCase("Invalid TPIN")) {
                                    pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("oops"), responseMessage);
                                    return;
                                }
                            }
                            btnSendMoney();

                        } catch (Exception e) {
                            // Surpress the possible exceptions and show the user a general message.
                            pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
                        }

                    }
                });
    }

    /*
        2. Fund Transfer
     */
    public void btnSendMoney() {
        // Validates the current fields again, because this method is reached both from the send
        // click and from the add-beneficiary callback. In Aadhaar mode it checks the name before
        // validateVerheoff.
        if (isMobileSelected){
            if (!validateMobile()) {
                return;
            } else if (!validateName()) {
                return;
            }
        }else {

            if (!validateAadhaar()) {
                return;
            }
            if (!validateName()) {
                return;
            }
            if (!validateVerheoff(pop.getFieldText(etFSAadhaar))) {
                return;
            }
        }
        if (!validateAmount()) {
            return;
        }

        // Compares the entered amount with gv.getWalletBalance; an amount equal to the balance is
        // allowed.
        String amt = pop.getFieldText(etFSMamount);
        Double balance = gv.getWalletBalance();
        Double amt_d = Double.parseDouble(amt);
        if (amt_d <= balance) {
            String recipientMobileNum;
            if (isMobileSelected){
                recipientMobileNum = pop.getFieldText(etFSMmobile);
            }else {
                // In Aadhaar mode the Aadhaar number is what the confirmation text shows as the
                // recipient.
                recipientMobileNum = pop.getFieldText(etFSAadhaar);

            }

            SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sDialog.setTitleText(getAppropriateLangText("confirmation"));
            // transferAmountTo is filled with the amount formatted by formater and the recipient
            // number.
            sDialog.setContentText(getAppropriateLangText("transferAmountTo","" + formater.format(amt_d), recipientMobileNum));
          sDialog.setCancelText( getAppropriateLangText("dialog_cancel"));
            sDialog.setConfirmText( getAppropriateLangText("yesDoIt"));
            sDialog.showCancelButton(true);
            sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });
            sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Rereads the amount when the agent confirms. A TPIN is asked only when TPIN
                    // status is 1, TPIN is required and the amount exceeds the TPIN-free limit.
                    // With a limit of 2000, 2500 opens the TPIN dialog while 1500 sends an empty
                    // TPIN. A limit that fails to parse becomes 0.0, so any positive amount then
                    // needs a TPIN.
                    final String amount = etFSMamount.getText().toString();
                    Double enteredAmount = Double.parseDouble(amount);
                    Double maxAmountAllowed;
                    try {
                        maxAmountAllowed = Double.parseDouble(gv.getTpinFreeLimit());
                    } catch (NumberFormatException ex) {
                        maxAmountAllowed = 0.0;
                    }
                    if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinRequired().equalsIgnoreCase("true")) {
                        if (enteredAmount > maxAmountAllowed) {

                            BaseActivity _ba = CustomerLoadMoney.this;
                            androidx.appcompat.app.AlertDialog tpin = getTPINFromUser(_ba, getAppropriateLangText("PayConfirmation", "" + amount));
                            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (pop.getFieldText(et_tpin_utility_confirmTpin).length() != 4) {
                                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                        et_tpin_utility_confirmTpin.requestFocus();
                                    } else {
                                        tpin.dismiss();
                                        String eTPIN = pop.getFieldText(et_tpin_utility_confirmTpin);
                                        String _amt = pop.getFieldText(etFSMamount);
                                        createFundTransferReqAndSendtoSwitch(eTPIN);
                                    }
                                }
                            });
                            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tpin.dismiss();
                                }
                            });
                            tpin.show();

                        } else {
                            createFundTransferReqAndSendtoSwitch("");
                        }

                    } else {
                        createFundTransferReqAndSendtoSwitch("");
                    }

                    // The confirmation is dismissed only after the TPIN dialog is shown or the
                    // request has been started.
                    sweetAlertDialog.dismiss();
                }
            });
            sDialog.show();

        } else {
            // Shortfall rounded up to a whole number for the top-up dialog, e.g. amount 150.50
            // with balance 100 gives ceil(50.5) = 51.
            int d = (int) Math.ceil((amt_d - balance));
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") +"\n"+ getAppropriateLangText("insufficientBalance"), gv.getTopUpInfo(), d);

        }
    }
    /**
     * Builds and sends Fund_Transfer. To_MobileNo carries the mobile number in mobile mode and the
     * Aadhaar number in Aadhaar mode, and an empty etTPIN sends an empty TPIN element.
     */
    public void createFundTransferReqAndSendtoSwitch(String etTPIN) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Fund_Transfer");
        Element machinaidmessageEle = doc.createElement("Machine_Id");
        machinaidmessageEle.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machinaidmessageEle);

        Element mobilenum = doc.createElement("Mobile_num");
        mobilenum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobilenum);

        Element mobile_no = null;
        if (isMobileSelected) {
            mobile_no = doc.createElement("To_MobileNo");
            mobile_no.appendChild(doc.createTextNode(pop.getFieldText(etFSMmobile)));
        }else {
            mobile_no = doc.createElement("To_MobileNo");
            mobile_no.appendChild(doc.createTextNode(pop.getFieldText(etFSAadhaar)));
        }

        TA.appendChild(mobile_no);

        Element sessionid = doc.createElement("Session_Id");
        sessionid.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionid);

        // A new order id is generated for every request and stored with gv.setOrderId before
        // sending, so a later reader sees the id of the latest attempt, whatever its outcome.
        Element orderid = doc.createElement("Order_Id");
        String orderID = pop.generateOrderId(this);
        orderid.appendChild(doc.createTextNode(orderID));
        gv.setOrderId(orderID);
        TA.appendChild(orderid);

        Element dateeEle = doc.createElement("Date");
        dateeEle.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateeEle);

        Element tpin = doc.createElement("TPIN");
        tpin.appendChild(doc.createTextNode(etTPIN));
        TA.appendChild(tpin);

         Element amountEle = doc.createElement("Amount");
        amountEle.appendChild(doc.createTextNode(pop.getFieldText(etFSMamount)));
        TA.appendChild(amountEle);

        Element locationEle = doc.createElement("Location");
        locationEle.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(locationEle);

        Element narrationEle = doc.createElement("Narration");
        narrationEle.appendChild(doc.createTextNode("Fundtranfer"));
        TA.appendChild(narrationEle);



        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, this).setCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse,
                                                     String decryptedRes,int role) {
                        try {
                            JSONObject jsonObject = new JSONObject(finalResponse);

                            String responseMessage = jsonObject.getString("Message");

                            // Role 0 launches ActivityLauncher code 12, clears the inputs under
                            // topLayoutFSM, re-enables the name field a lookup may have locked,
                            // and shows the server message as success. Any other role shows that
                            // message as an error, and a reply without Message gets the generic
                            // retry text.
                            if (role==0){

                                new ActivityLauncher().launch(12, CustomerLoadMoney.this);
                                pop.clearFields((ViewGroup) findViewById(R.id.topLayoutFSM));
                                etBeneficiaryName.setEnabled(true);

                                pop.showSuccessDialog(CustomerLoadMoney.this, getAppropriateLangText("success"), responseMessage);

                            }else {

                                pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("oops"), responseMessage);

                            }

                        } catch (Exception e) {
                            // Surpress the possible exceptions and show the user a general message.
                            pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
                        }

                    }
                });
    }

    /**
     * Fails on empty text or when pop.isZeroAmount accepts it. Any upper bound is left to the
     * balance check in btnSendMoney.
     */
    private boolean validateAmount() {
        if (pop.getFieldText(etFSMamount).isEmpty() || pop.isZeroAmount(pop.getFieldText(etFSMamount))) {
            input_layout_FSMamount.setError(getAppropriateLangText("plEnterAmount"));
            etFSMamount.requestFocus();
            return false;
        } else {
                input_layout_FSMamount.setErrorEnabled(false);
                return true;
        }
    }

    /**
     * Passes when month and day availability each cover the amount and the day count is above
     * zero. For example, month 10000, day 5000 and count 2 allow 3000 but reject 6000 with the
     * checkLimits alert. It returns true when no limits are loaded or any value fails to parse.
     */
    private boolean validateLimits(String amount){
        try {
            if (userLimits!= null){

                Double enteredAmount = Double.parseDouble(amount);
                if (Double.parseDouble(userLimits.getAvailableMonthTransfer()) >= enteredAmount &&
                        Double.parseDouble(userLimits.getAvailableDayTransfer()) >= enteredAmount &&
                        Integer.parseInt(userLimits.getAvailableDayTransferLimitCount()) > 0){
                    return true;
                }else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("checkLimits"), true);
                    return false;
                }
            }else {
                return true;
            }
        }catch (Exception ex){
            return true;
        }
    }


    /**
     * Parses the reply, reads the first element of its UserLimits array into userLimits with Gson,
     * and shows it. If the text is not JSON, jsonObject stays null and the second block throws. A
     * bad reply, a missing key or an empty array therefore all end in the generic error, with
     * userLimits unchanged.
     */
    public void UserLimitsProcess(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONArray apps = (JSONArray) jsonObject.get("UserLimits");

            Gson gson = new Gson();
            Type type = new TypeToken<UserLimits>(){}.getType();
            // Only index 0 is read, so any further elements in the array are ignored.
            userLimits = gson.fromJson(apps.get(0).toString(), type);

            showUserLimits();


        } catch (Exception e) {
            e.printStackTrace();
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));

        }

    }
    /**
     * Inflates user_limits and writes each localized label followed by its raw value: the day
     * count, the day amount and the month amount, with the year line left blank. The Ok handler is
     * empty, but an AlertDialog button still closes the dialog.
     */
    public void showUserLimits(){

        if (userLimits != null){
            View view = getLayoutInflater().inflate(R.layout.user_limits, null);

            CustomTextView userLimitCount = (CustomTextView) view.findViewById(R.id.tv_No_of_Load_limits);
            CustomTextView userMaxDayLimit = (CustomTextView) view.findViewById(R.id.tv_Max_Day_Load_Limit);
            CustomTextView userMaxMonthLimit = (CustomTextView) view.findViewById(R.id.tv_Max_Month_Load_Limit);
            CustomTextView userMaxYearLimit = (CustomTextView) view.findViewById(R.id.tv_Max_Year_Load_Limit);

            userLimitCount.setText(getAppropriateLangText("daytransferlimits")+userLimits.getAvailableDayTransferLimitCount());
            userMaxDayLimit.setText(getAppropriateLangText("maxdaytransferlimit")+userLimits.getAvailableDayTransfer());
            userMaxMonthLimit.setText(getAppropriateLangText("maxmonthtransferlimit")+userLimits.getAvailableMonthTransfer());
            userMaxYearLimit.setText("");



            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setView(view);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });


           alertDialog.show();

        }else {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
        }


    }
    /**
     * Mobile lookup via GetCustomerName. Role 0 copies Ach_Name into the name field, disables it
     * with black text and focuses the amount. Any other role, or an unreadable reply, clears and
     * re-enables the field for typing and shows the server message or customerDetailsNotAvail.
     */
    public void createGetCustomerNameReqAndSendToSwitch(String mobilenum) {


        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetCustomerName");
        Element machinaidmessageEle = doc.createElement("Machine_Id");
        machinaidmessageEle.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machinaidmessageEle);

        Element mobilenumm = doc.createElement("Mobile_num");
        mobilenumm.appendChild(doc.createTextNode(mobilenum));
        TA.appendChild(mobilenumm);

        Element dateeEle = doc.createElement("Date");
        dateeEle.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateeEle);


        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, this).setCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse,
                                                     String decryptedRes,int role) {
                        try {
                            JSONObject jsonObject = new JSONObject(finalResponse);
                            String message = jsonObject.getString("Message");

                            if (role==0){
                                String customerName = jsonObject.getString("Ach_Name");
                                etBeneficiaryName.setText(customerName);
                                etBeneficiaryName.setEnabled(false);
                                etBeneficiaryName.setTextColor(Color.BLACK);
                                etFSMamount.requestFocus();
                            }else {
                                etBeneficiaryName.setText("");
                                etBeneficiaryName.setEnabled(true);
                                pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("oops"), message);
                            }


                        } catch (Exception e) {
                            etBeneficiaryName.setText("");
                            etBeneficiaryName.setEnabled(true);
                            pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("customerDetailsNotAvail"));
                        }

                    }
                });




    }

    /*
    this method is to create TPIN.
     */
    public void createTPINDialog() {
        // Shown when TPIN status is not 1. The cancel text is the literal Later rather than a
        // localized key. Confirm opens TPINCreate, and the pending send is not resumed from here.
        SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        sDialog.setTitleText(getAppropriateLangText("message"));
        sDialog.setContentText(getAppropriateLangText("createTpinToProceed"));
        sDialog.setCancelText("Later");
        sDialog.setConfirmText(getAppropriateLangText("createTPIN"));
        sDialog.showCancelButton(true);
        sDialog.setCancelClickListener(null);

        sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                startActivity(new Intent(CustomerLoadMoney.this, TPINCreate.class));
            }
        });
        sDialog.show();
    }

    /**
     * Handles three request codes: 1 is a contact pick, 2 starts that pick under code 1, and 260
     * with RESULT_OK returns a chosen beneficiary. Any other code only reaches the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String mobileNumber;
        if (requestCode == 1) {

            Cursor cursor = null;
            if (resultCode == RESULT_OK) {

                Uri uri = data.getData();
                // managedQuery leaves the cursor to the activity to manage, which is why it is not
                // closed here.
                cursor = managedQuery(uri, null, null, null, null);


                if (cursor.moveToFirst()) {

                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // pop.getContactPhoneNumber returns either a number or a code this method
                    // handles itself. 0 shows contactNotValidPhNo, 1 shows
                    // noPermissionToAccessContacts, and both clear the mobile field. Setting a
                    // number fires the mobile watcher, so a 10-character number starts the name
                    // lookup.
                    mobileNumber = pop.getContactPhoneNumber(id, CustomerLoadMoney.this);

                    if(mobileNumber.equalsIgnoreCase("0"))
                    {
                        pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                        etFSMmobile.setText("");
                    }
                    else if(mobileNumber.equalsIgnoreCase("1"))
                    {
                        pop.showErrorDialog(CustomerLoadMoney.this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                        etFSMmobile.setText("");
                    }
                    else {
                        etFSMmobile.setText(mobileNumber);
                    }

                }
            }
        } else if (requestCode == 2) {
            // Opens the picker limited to phone entries; its result returns through the request
            // code 1 branch above.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 1);
        }else if(requestCode == 260 && resultCode == RESULT_OK){

            // Fills the mobile field from BeneficiaryMobileNumber, which starts the name lookup
            // through the watcher when the number has 10 characters.
            Bundle bundle = data.getExtras();
            String beneficiaryName = bundle.getString("BeneficiaryName");
            mobileNumber = bundle.getString("BeneficiaryMobileNumber");
            etFSMmobile.setText(mobileNumber);
        }
    }

    /**
     * Requests the agent's wallet beneficiaries with IMPS_GetBeneficiaries through ServerRequest.
     * When decryptedRes has length 4, it stores the BeneficiariesData array as JSON text with
     * setWallet2Wallet, the text the send click searches for the recipient number. Any other
     * length, or a parse failure, leaves the stored list unchanged.
     */
    public void handleGetBeneficiaryAndStoreThemInPreference() {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "IMPS_GetBeneficiaries");
        Element machinaidmessageEle = doc.createElement("Machine_Id");
        machinaidmessageEle.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machinaidmessageEle);

        Element mobilenum = doc.createElement("Mobile_num");
        mobilenum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobilenum);

        Element session_id = doc.createElement("Session_Id");
        session_id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        Element beneficiaryId = doc.createElement("Statement_Type");
        beneficiaryId.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(beneficiaryId);

        Element dateeEle = doc.createElement("Date");
        dateeEle.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateeEle);

        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        new ServerRequest(finalRequest, normalRequest, this, Boolean.FALSE).setResponseCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse,
                                                     String decryptedRes, int mRole) {
                        try {
                            JSONObject jsonObject = new JSONObject(finalResponse);

                                if (decryptedRes.length() == 4) {

                                        JSONArray apps = (JSONArray) jsonObject.get("BeneficiariesData");
                                        getStaticDataBaseContent().setWallet2Wallet(apps.toString());

                                } else {

                                     int roleint2 = decryptedRes.length();

                                }

                            }catch(Exception e){
                           e.printStackTrace();

                            }

                        }


                });

    }
    /**
     * Only request code 2 goes to PermissionHandler, under the CONTACTS label with clFSM; every
     * code still reaches the super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        if (requestCode == 2) {
            new PermissionHandler(this).onRequestPermissionsResult(this,permissions,grantResults,clFSM,"CONTACTS");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the root coordinator layout, the same clFSM passed to PermissionHandler.
     */
    public View returnTopLayout()
    {
        return clFSM;
    }
}
