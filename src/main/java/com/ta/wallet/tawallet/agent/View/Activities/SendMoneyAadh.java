/*
 * Sends wallet money to a recipient identified by the Aadhaar value in the KYC data the screen
 * receives. A tap on the send button validates the name and amount, then registers the recipient
 * with an IMPS_AddBeneficiary request. Only when that reply's code is 0 does it run btnSendMoney,
 * which checks the wallet balance and asks for confirmation. When the TPIN rules apply, it also
 * asks for a four-character TPIN, then sends a Fund_Transfer request. Both requests fill the
 * shared TA element of the document from getFullyFormedDoc and go out through ApiRequest, whose
 * callback handles the reply. Every request reads kycData, so activityLoaded must have set it
 * before any of these steps run.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.KYCData;
import com.ta.wallet.tawallet.agent.Model.UserLimits;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SendMoneyAadh extends BaseActivity {
    /**
     * Set from the "kycData" intent extra in activityLoaded. It supplies the read-only beneficiary
     * name and the Aadhaar value that both requests send and the confirmation shows masked.
     */
    KYCData kycData;
    /**
     * Stays null until UserLimitsProcess parses a reply; while it is null, showUserLimits shows an
     * error dialog instead of limits.
     */
    UserLimits userLimits = null;
    private CustomEditText etBeneficiaryName, etFSMamount;
    private CustomAppCompatButton btnFSMSend;
    private CustomTextInputLayout inputLayoutBeneficiaryName, inputLayoutFSMamount;
    private LinearLayout topLayoutFASM;
    private CustomTextView loadMoneyLimit, noteToTheUser;

    /**
     * Returns true when the text holds any character that is neither a letter nor a space
     * character, so true means the name is rejected. For example "A B" gives false, while "A. B"
     * gives true because of the dot. Empty text gives false, which is why validateName tests
     * emptiness separately.
     */
    private boolean getStringOfLettersOnly(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isLetter(s.charAt(i))) {
                if (!Character.isSpaceChar(s.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty field or any text that parses to zero is rejected here. Nothing here compares the
     * amount with a limit.
     */
    private boolean validateAmount() {
        if (pop.getFieldText(etFSMamount).isEmpty() || pop.isZeroAmount(pop.getFieldText(etFSMamount))) {
            inputLayoutFSMamount.setError(getAppropriateLangText("plEnterAmount"));
            // On failure the error is shown on the amount layout and focus moves to the field, so
            // the user lands on the field to correct.
            etFSMamount.requestFocus();
            return false;
        } else {
            // On success the error slot is turned off, so a message from an earlier failed tap
            // does not linger.
            inputLayoutFSMamount.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Checks the name copied from KYC data, since activityLoaded disables the field. A KYC name
     * with digits or punctuation therefore stops sending, and the user cannot edit it.
     */
    private boolean validateName() {
        if (pop.getFieldText(etBeneficiaryName).isEmpty() || getStringOfLettersOnly(pop.getFieldText(etBeneficiaryName))) {
            inputLayoutBeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            etBeneficiaryName.requestFocus();
            return false;
        } else {
            inputLayoutBeneficiaryName.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Expects a JSON object whose "UserLimits" array holds the limits as its first element,
     * converts that element with Gson and shows it. If the text is not JSON, main stays null and
     * the second block throws. A missing key, a non-array value or an empty array also throws.
     * Each of these cases ends in the generic error dialog rather than a crash.
     */
    public void UserLimitsProcess(String response) {
        JSONObject main = null;
        JSONArray jTableData;

        try {
            main = new JSONObject(response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            jTableData = (JSONArray) main.get("UserLimits");
            Gson gson = new Gson();
            // The TypeToken names the target type for Gson; for a plain class this gives the same
            // Type as UserLimits.class.
            Type collectionType = new TypeToken<UserLimits>() {
            }.getType();
            userLimits = gson.fromJson(jTableData.get(0).toString(), collectionType);
            showUserLimits();
        } catch (Exception ex1) {
            ex1.printStackTrace();
            pop.showErrorDialog(SendMoneyAadh.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
        }

    }
    @Override
    public void activityLoaded() {
        try {
            // The next line reads kycData, so it relies on the screen being started with a
            // "kycData" extra.
            kycData = (KYCData) getIntent().getExtras().get("kycData");
        } catch (Exception e) {
        }
        etBeneficiaryName.setText(kycData.getPoiname());
        // The name comes only from KYC data; disabling the field keeps the registered beneficiary
        // name equal to it.
        etBeneficiaryName.setEnabled(false);
        etBeneficiaryName.setTextColor(Color.BLACK);
        etBeneficiaryName.addTextChangedListener(new MyTextWatcher(etBeneficiaryName));
        etFSMamount.addTextChangedListener(new MyTextWatcher(etFSMamount));

        // Name is checked before amount, so one tap shows at most one field error. A passing form
        // starts the add-beneficiary request, not the transfer itself.
        btnFSMSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateName()) {
                    return;
                }
                if (!validateAmount()) {
                    return;
                }
                createAddBeneficiaryReqAndSendToSwitch();
            }

        });

        loadMoneyLimit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new ActivityLauncher().launch(97, SendMoneyAadh.this);
            }
        });
    }

    /**
     * Runs from the add-beneficiary callback after a zero reply code. Compares the entered amount
     * with the wallet balance from gv. An amount up to the balance opens a confirmation dialog; a
     * larger amount opens the insufficient-balance dialog with the shortfall rounded up.
     */
    public void btnSendMoney() {
        if (!validateName()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }
        final String amount = pop.getFieldText(etFSMamount);
        Double availBalance = gv.getWalletBalance();
        // validateAmount has already rejected empty and zero text; parseDouble still throws
        // NumberFormatException on text it cannot read as a number.
        Double enteredAmount = Double.parseDouble(amount);

        // Equality passes: a balance of 100.0 allows a transfer of exactly 100.
        if (enteredAmount <= availBalance) {
            final SweetAlertDialog pDialog = new SweetAlertDialog(this,
                    3);
            pDialog.setTitleText(getAppropriateLangText("confirmation"));
            // The recipient is shown through maskAadhaar, so only its last four characters appear
            // in the confirmation.
            pDialog.setContentText(getAppropriateLangText("transferAmountTo", "" + formater.format(enteredAmount), maskAadhaar(kycData.getAADHAAR())));
            pDialog.setCancelText(getAppropriateLangText("dialog_cancel"));
            pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
            pDialog.showCancelButton(true);
            pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // The amount is read again from the field when the user confirms, rather than
                    // taken from the outer variable.
                    final String amount = etFSMamount.getText()
                            .toString();
                    Double enteredAmount = Double.parseDouble(amount);

                    // An unparsable minimum falls back to 0.0, so then any positive amount needs a
                    // TPIN when both TPIN flags are set.
                    Double minimum_transaction_amount_for_tpin_request = 0.0;
                    try {
                        minimum_transaction_amount_for_tpin_request = Double.parseDouble(gv.getTpinMinAmount());
                    } catch (NumberFormatException e) {
                        minimum_transaction_amount_for_tpin_request = 0.0;
                    }
                    // All three conditions must hold for a TPIN prompt. The amount test is strict:
                    // with a minimum of 500, an amount of 600 asks for a TPIN and 500 does not.
                    // Otherwise the transfer goes out with an empty TPIN.
                    if (gv.getTpinStatus().equalsIgnoreCase("1") &&
                            gv.getTpinEnabled().equalsIgnoreCase("true") &&
                            enteredAmount > minimum_transaction_amount_for_tpin_request) {
                        final Dialog dialog = getTPINFromUser(SendMoneyAadh.this,
                                getAppropriateLangText("PayConfirmation", "" + amount));
                        // The listeners are attached to the TPIN dialog's buttons after
                        // getTPINFromUser returns and before dialog.show(), so they are in place
                        // when the dialog appears.
                        btn_tpin_utility_confirm_button
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        // Any length other than four keeps the dialog open with an
                                        // error. A valid length closes it and passes the TPIN to
                                        // the transfer request.
                                        if (pop.getFieldText(et_tpin_utility_confirmTpin)
                                                .length() != 4) {
                                            input_layout_tpin_utility_confirmTpin
                                                    .setError(getAppropriateLangText("enterValidTPIN"));
                                            et_tpin_utility_confirmTpin
                                                    .requestFocus();
                                            return;
                                        }
                                        dialog.dismiss();
                                        String newTPIN = pop.getFieldText(et_tpin_utility_confirmTpin);
                                        pop.getFieldText(etFSMamount);
                                        createFundTransferReqAndSendtoSwitch(newTPIN);
                                    }
                                });
                        btn_tpin_utility_cancel_button
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();

                    } else {
                        createFundTransferReqAndSendtoSwitch("");
                    }
                    // Dismisses the confirmation in both branches; the TPIN dialog, when shown,
                    // stays up on its own.
                    sweetAlertDialog.dismiss();
                }
            });
            pDialog.show();
        } else {
            // The shortfall is rounded up to a whole number: 150.25 entered against a balance of
            // 100.0 gives 50.25, passed on as 51.
            int amt = (int) Math.ceil(enteredAmount - availBalance);
            pop.showInsufficientBalanceDialog(SendMoneyAadh.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getTopUpOption(), amt);
        }
    }


    /**
     * Clears a field's error as soon as its text changes. For the amount field, it also empties
     * the field when the first typed character is not accepted by pop.isValidAmountInput.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2,
                                      int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etBeneficiaryName:
                    inputLayoutBeneficiaryName.setErrorEnabled(false);
                    break;

                case R.id.etFSMamount:
                    inputLayoutFSMamount.setErrorEnabled(false);
                    // Only a one-character text is checked, so later characters pass this step
                    // unchecked. Clearing with setText("") fires this watcher again, but length 0
                    // skips the check, so it does not loop.
                    if (editable.toString().length() == 1) {
                        if (!pop.isValidAmountInput(editable.toString())) {
                            etFSMamount.setText("");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Registers the Aadhaar recipient with an IMPS_AddBeneficiary request. Child elements are
     * appended to TA in the order written here, which sets the tag order of the request. The
     * Aadhaar value goes in Rec_Mobile_Num, and the Amount tag carries a fixed literal rather than
     * the entered amount.
     */
    public void createAddBeneficiaryReqAndSendToSwitch() {
        Document filledDoc = getFullyFormedDoc();
        Element details = null;
        TA.setAttribute("type", "IMPS_AddBeneficiary");
        details = filledDoc.createElement("Machine_Id");
        details.appendChild(filledDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(details);
        details = filledDoc.createElement("Mobile_num");
        details.appendChild(filledDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(details);
        details = filledDoc.createElement("Statement_Type");
        details.appendChild(filledDoc.createTextNode("Wallet"));
        TA.appendChild(details);
        details = filledDoc.createElement("ReceiverBankAddress");
        details.appendChild(filledDoc.createTextNode(""));
        TA.appendChild(details);
        details = filledDoc.createElement("AccountNumber");
        details.appendChild(filledDoc.createTextNode(""));
        TA.appendChild(details);
        details = filledDoc.createElement("Amount");
        details.appendChild(filledDoc.createTextNode("10000"));
        TA.appendChild(details);
        details = filledDoc.createElement("IFSCCode");
        details.appendChild(filledDoc.createTextNode(""));
        TA.appendChild(details);
        details = filledDoc.createElement("BeneficiaryName");
        details.appendChild(filledDoc.createTextNode(pop.getFieldText(etBeneficiaryName)));
        TA.appendChild(details);
        details = filledDoc.createElement("Rec_Mobile_Num");
        details.appendChild(filledDoc.createTextNode(kycData.getAADHAAR()));
        TA.appendChild(details);
        details = filledDoc.createElement("Rec_MMID");
        details.appendChild(filledDoc.createTextNode(""));
        TA.appendChild(details);
        details = filledDoc.createElement("Date");
        details.appendChild(filledDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(details);
        // The output of formNormalRequest is wrapped by formFinalRequest. ApiRequest receives both
        // strings and reports the reply through the callback set next.
        String encryptedrequestFormed = formNormalRequest(filledDoc);
        String formFinalRequest = formFinalRequest(encryptedrequestFormed);
        ApiRequest apiRequest = new ApiRequest(formFinalRequest, encryptedrequestFormed, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String encryptedResponse, int dragonCode) {
                try {
                    // proceeds to the transfer only when the beneficiary was added
                    JSONObject main = new JSONObject(response);
                    // Reply code 0 continues to the balance check and confirmation in
                    // btnSendMoney. Any other code shows the reply's Message, or the generic text
                    // when Message is absent. A reply that is not JSON ends in the catch.
                    if (dragonCode == 0) {
                        btnSendMoney();
                    } else {
                        pop.showErrorDialog(SendMoneyAadh.this, getAppropriateLangText("oops"),
                                main.optString("Message", getAppropriateLangText("checkagainaftersometime")));
                    }
                } catch (Exception ex) {
                    pop.showErrorDialog(SendMoneyAadh.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
                }
            }
        });
    }

    /**
     * Sends the Fund_Transfer request for the amount in the field to the Aadhaar value in
     * To_MobileNo, with the given TPIN. The TPIN is empty when none was asked for.
     */
    public void createFundTransferReqAndSendtoSwitch(String TPIN) {
        Document filledDoc = getFullyFormedDoc();
        Element details = null;
        TA.setAttribute("type", "Fund_Transfer");
        details = filledDoc.createElement("Machine_Id");
        details.appendChild(filledDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(details);
        details = filledDoc.createElement("Mobile_num");
        details.appendChild(filledDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(details);
        details = filledDoc.createElement("To_MobileNo");
        details.appendChild(filledDoc.createTextNode(kycData.getAADHAAR()));
        TA.appendChild(details);
        details = filledDoc.createElement("Session_Id");
        details.appendChild(filledDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(details);
        details = filledDoc.createElement("Order_Id");
        // A fresh order id is generated for each request and stored in gv before sending, so it
        // stays available after this method returns.
        String orderid = pop.generateOrderId(SendMoneyAadh.this);
        details.appendChild(filledDoc.createTextNode(orderid));
        gv.setOrderId(orderid);
        TA.appendChild(details);
        details = filledDoc.createElement("Date");
        details.appendChild(filledDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(details);
        details = filledDoc.createElement("TPIN");
        details.appendChild(filledDoc.createTextNode(TPIN));
        TA.appendChild(details);
        details = filledDoc.createElement("Amount");
        details.appendChild(filledDoc.createTextNode(pop.getFieldText(etFSMamount)));
        TA.appendChild(details);
        details = filledDoc.createElement("Location");
        details.appendChild(filledDoc.createTextNode(gv.getLocation()));
        TA.appendChild(details);
        details = filledDoc.createElement("Narration");
        details.appendChild(filledDoc.createTextNode("Fundtranfer"));
        TA.appendChild(details);
        String encryptedrequestFormed = formNormalRequest(filledDoc);
        String formFinalRequest = formFinalRequest(encryptedrequestFormed);
        ApiRequest apiRequest = new ApiRequest(formFinalRequest, encryptedrequestFormed, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String encryptedResponse, int dragonCode) {
                try {
                    JSONObject main = new JSONObject(response);
                    // getString throws when Message is missing, which sends even a code-0 reply to
                    // the generic error dialog in the catch.
                    String Message = main.getString("Message");
                    if (dragonCode == 0) {
                        // On success the next screen is launched, the form inside topLayoutFASM is
                        // cleared, and the success dialog shows the server's message.
                        new ActivityLauncher().launch(12, SendMoneyAadh.this);
                        pop.clearViews((ViewGroup) findViewById(R.id.topLayoutFASM));
                        pop.showSuccessDialog(SendMoneyAadh.this, getAppropriateLangText("success"), Message, CitizenTopUpView.class, false);
                    } else {
                        pop.showErrorDialog(SendMoneyAadh.this, getAppropriateLangText("oops"), Message);
                    }
                } catch (Exception ex) {
                    pop.showErrorDialog(SendMoneyAadh.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
                }

            }
        });
    }

    @Override
    public void findViews() {
        topLayoutFASM = (LinearLayout) findViewById(R.id.topLayoutFASM);
        inputLayoutBeneficiaryName = (CustomTextInputLayout) findViewById(R.id.input_layout_BeneficiaryName);
        etBeneficiaryName = (CustomEditText) findViewById(R.id.etBeneficiaryName);
        inputLayoutFSMamount = (CustomTextInputLayout) findViewById(R.id.input_layout_FSMamount);
        etFSMamount = (CustomEditText) findViewById(R.id.etFSMamount);
        loadMoneyLimit = (CustomTextView) findViewById(R.id.loadMoneyLimit);
        noteToTheUser = (CustomTextView) findViewById(R.id.noteToTheUser);
        btnFSMSend = (CustomAppCompatButton) findViewById(R.id.btnFSMSend);
    }

    @Override
    public int getView() {
        return R.layout.send_money_aadhaar;
    }

    @Override
    public void intializeEditableFields() {
        loadMoneyLimit.setText(getAppropriateLangText("knowYourLimit"));
        noteToTheUser.setText(getAppropriateLangText("customerLoadMoneyNote"));
        inputLayoutBeneficiaryName.setHint(getAppropriateLangText("beneficiaryName"));
        inputLayoutFSMamount.setHint(getAppropriateLangText("enterAmount"));
        btnFSMSend.setText(getAppropriateLangText("sendMoney"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Keeps only the last four characters after twelve x's, so "123456789012" becomes
     * "xxxxxxxxxxxx9012". Input shorter than four characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public String maskAadhaar(String aadhaar) {
        return "xxxxxxxxxxxx" + aadhaar.substring(aadhaar.length() - 4, aadhaar.length());
    }

    @Override
    public String pageTitle() {
        return null;
    }

    /**
     * Builds the limits view from user_limits and fills in the day count and the day and month
     * amounts after their labels. The year line is left blank. The view is shown in an AlertDialog
     * whose Ok button only closes it.
     */
    public void showUserLimits() {
        if (userLimits != null) {
            View view = getLayoutInflater().inflate(R.layout.user_limits, null);
            TextView noOfLoadLimitCount = (CustomTextView) view.findViewById(R.id.tv_No_of_Load_limits);
            TextView loadLimit = (CustomTextView) view.findViewById(R.id.tv_Max_Day_Load_Limit);
            TextView monthlyLimit = (CustomTextView) view.findViewById(R.id.tv_Max_Month_Load_Limit);
            TextView yearLimit = (CustomTextView) view.findViewById(R.id.tv_Max_Year_Load_Limit);
            noOfLoadLimitCount.setText(getAppropriateLangText("daytransferlimits") + userLimits.getAvailableDayTransferLimitCount());
            loadLimit.setText(getAppropriateLangText("maxdaytransferlimit") + userLimits.getAvailableDayTransfer());
            monthlyLimit.setText(getAppropriateLangText("maxmonthtransferlimit") + userLimits.getAvailableMonthTransfer());
            yearLimit.setText("");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else {
            pop.showErrorDialog(SendMoneyAadh.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
        }
    }

}
