/*
 * Runs a screen where the user registers a payee in one of three modes: bank account with IFSC,
 * mobile number with MMID, or wallet mobile number. A spinner sets the three mode flags, and a
 * radio group sets the first two. The flags decide which section is visible, which fields are
 * cleared and which validators run. On submit, AddBenefeciary runs the active mode's checks in
 * order and copies the values into instance fields and into gv. It then asks for confirmation and
 * a four-character TPIN, builds an XML request and sends it. On a success reply the form is
 * cleared and the stored beneficiary list for that mode is fetched again. Bank choices come from a
 * cached JSON list shown in a search dialog, or from another screen when that list is missing or
 * unreadable.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements OnTextSelectedListener so the bank search dialog opened by getSPHashMapList can
 * report the chosen bank back through onFinishText.
 */
public class AddBenefeciaryIMPS extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener {

    /**
     * Limit amount for the new beneficiary. It stays null until a mode branch in AddBenefeciary
     * parses one, and it keeps its last value between submissions because no method here resets
     * it.
     */
    public Double Amounnt=null;
    /**
     * Values captured by AddBenefeciary from the active mode's fields. Fields a mode does not use
     * are set to empty strings, so each request element still gets a text node. Statement_Type is
     * read again by the beneficiary refresh to choose where the returned list is stored.
     */
    public String BeneficiaryName, Statement_Type, ReceiverBankAddress, AccountNumber, IFSCCode, Rec_Mobile_Num, Rec_MMID;
    /**
     * Mode flags. AddBenefeciary tests them in IFSC, MMID, wallet order and takes the first one
     * that is true. The spinner sets all three, while the radio group sets only the first two.
     */
    boolean isIFSCSelected, isMMIDSelected, isTwalletSelected;
    /**
     * llptoa holds the IFSC section, llptop the MMID section and llWallet the wallet section; each
     * show method makes exactly one of the three visible.
     */
    LinearLayout llptoa, llptop, layoutMMID, layoutIFSC,llWallet;
    RadioButton radioIFSC, radioMMID;
    CustomEditText editTextBeneficiaryName,etFAMamount,etmmidmaxlimit, editTextAccountNumber, etPtoABankAccNoConf, editTextIFSC, editTextBankList, etMMID,
            etMMIDMobileNumConf, etMMIDMobileNum;
    CustomAppCompatButton btnAddBeneficiary;
    RadioGroup radioGroupBen;
    Spinner spinChangeBenfType;
    CustomTextInputLayout input_layout_FAMamount,ilmmidmaxlimit,input_layout_BankListMMID,input_layout_BeneficiaryName,
            input_layout_BankList, input_layout_PtoABankAccNo, il_PtoABankAccNoConf,
            input_layout_PtoAIFSC, il_MMIDMobileNumConf, input_layout_MMID, input_layout_MMIDMobileNum;
   private CustomTextInputLayout inputLayoutWtoAWalletMobile,inputLayoutWtoAWalletMobileConf,inputLayoutPtoAWalletAmountLimit,inputLayoutWtoAWalletName;
    private CustomEditText etPtoAWalletAmountLimit,etWtoWalletName,etWtoAWalletMobileConf,etWtoAWalletMobile;

    /**
     * Shared helper used for trimming field text, showing dialogs, hiding the keyboard and
     * clearing form fields.
     */
    public AgentDialogHelper pop = new AgentDialogHelper();
    /**
     * Search dialog built from the last bank list; getSPHashMapList creates a new one each time.
     */
    ProviderSearchDialog customView;
    /**
     * Map key of the bank last picked in the search dialog, or empty until a pick is made;
     * validateIFSC compares the typed IFSC against its first four characters.
     */
    String matchIfsc = "";
    /**
     * Bank list from the last search dialog opened, with the JSON Value as key and the JSON Text
     * as value. validateBanks accepts the bank field only if it equals one of these values, so
     * before any list is opened every bank name is rejected.
     */
    HashMap<String, String> SPhashMap = new HashMap<>();

    /**
     * Starts in IFSC mode, matching the section that setDefault shows once the views exist.
     */
    public AddBenefeciaryIMPS() {
        isIFSCSelected = true;
        isMMIDSelected = false;
        isTwalletSelected=false;
    }

    /**
     * Opens the bank picker for the current mode: IFSC mode reads the cached IFSC bank list, and
     * any other mode reads the NBIN list. A usable list is parsed and shown in the search dialog;
     * otherwise control passes to switchToServiceRequestHandling.
     */
    private void btnSelectBankList(View view) {
        try {
            String serviceProviderData = "";
            if (isIFSCSelected) {
                serviceProviderData = getStaticDataBaseContent().getIMPSBankIFSCList();
            } else {
                serviceProviderData = getStaticDataBaseContent().getIMPSBankNBINList();
            }
            // The length must be more than one, so an empty cached string or a one-character
            // string goes to the fallback screen instead of the JSON parser.
            if (serviceProviderData.length() > 1) {
                JSONArray dataArray = new JSONArray(serviceProviderData);
                handleServiceProviderData(dataArray);
            } else {
                switchToServiceRequestHandling(view);
            }
        } catch (Exception e) {
            // A parse failure, such as malformed JSON or a value that is not an array, also falls
            // back to the other screen instead of showing an error.
            switchToServiceRequestHandling(view);
        }

    }

    /**
     * Clears the IFSC section and also the shared beneficiary name and bank fields, so a later
     * mode starts with no carried-over name or bank.
     */
    private void clearIFSCFields() {
        editTextIFSC.setText("");
        editTextAccountNumber.setText("");
        etPtoABankAccNoConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");

    }

    /**
     * Clears the MMID section plus the shared name and bank fields, and also editTextIFSC. As a
     * result, showIFSCLayout empties the IFSC field too.
     */
    private void clearMMIDFields() {
        etMMID.setText("");
        etMMIDMobileNum.setText("");
        etMMIDMobileNumConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");
        editTextIFSC.setText("");
    }

    /**
     * Clears the wallet section only; the wallet mode uses its own name field, so the shared name
     * is untouched here.
     */
    private void clearWalletFields() {
        etWtoWalletName.setText("");
        etWtoAWalletMobile.setText("");
        etWtoAWalletMobileConf.setText("");
        etPtoAWalletAmountLimit.setText("");
    }

    /**
     * Returns true as soon as it finds a character that is neither a letter nor a space character,
     * and callers treat true as invalid. For example, "Ravi K" returns false, while "Ravi K."
     * returns true at the period and "R2" returns true at the digit. Empty text returns false, so
     * callers test for empty separately.
     */
    private boolean getStringOfLettersOnly(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isLetter(str.charAt(i)) && !Character.isSpaceChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns a JSON array of objects with Value and Text into a key-to-name map and opens the
     * search dialog with it. Any exception ends the method silently, and no dialog appears.
     */
    private void handleServiceProviderData(JSONArray responseObject) {
        HashMap<String, String> fullListHashMap = new HashMap<>();
        try {
            for (int i = 0; i < responseObject.length(); i++) {
                JSONObject obj = (JSONObject) responseObject.get(i);
                // Value is joined to an empty string so a numeric Value still becomes a String
                // key. Text is cast, so a non-string Text throws. A repeated Value overwrites the
                // earlier entry.
                fullListHashMap.put("" + obj.get("Value"), (String) obj.get("Text"));
            }
            getSPHashMapList(fullListHashMap);
        } catch (Exception e) {
        }
    }

    /**
     * Any non-empty text passes, and the length test that follows returns true in every case. An
     * account number of "1" is accepted here.
     */
    private boolean isAccNumValid(String text) {
        if (text.isEmpty()) {   //if empty then invalid account no..
            return false;
        }
        if (text.length() >= 1) {
            return true;
        }
        return true;
    }

    /**
     * Builds the add-beneficiary XML from the instance fields set by AddBenefeciary and from gv,
     * then sends it with the TPIN just typed. It must run only after AddBenefeciary has filled
     * Statement_Type and the other fields, because each one becomes a text node as it is.
     */
    private void sendingAddBenfRequesToSwitch(String TPIN) {
        Document formattedRequest = getFullyFormedDoc();
        TA.setAttribute("type", "IMPS_AddBeneficiary");
        Element machineId = formattedRequest.createElement("Machine_Id");
        machineId.appendChild(formattedRequest.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element Mobile_num = formattedRequest.createElement("Mobile_num");
        Mobile_num.appendChild(formattedRequest.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Statement_Type = formattedRequest.createElement("Statement_Type");
        Statement_Type.appendChild(formattedRequest.createTextNode(this.Statement_Type));
        TA.appendChild(Statement_Type);
        Element ReceiverBankAddress = formattedRequest.createElement("ReceiverBankAddress");
        ReceiverBankAddress.appendChild(formattedRequest.createTextNode(this.ReceiverBankAddress));
        TA.appendChild(ReceiverBankAddress);
        Element AccountNumber = formattedRequest.createElement("AccountNumber");
        AccountNumber.appendChild(formattedRequest.createTextNode(this.AccountNumber));
        TA.appendChild(AccountNumber);
        Element Amount = formattedRequest.createElement("Amount");
        // Each mode branch in AddBenefeciary assigns Amounnt from a field that its limit check has
        // already required to be a whole number of at least 10. For example, "500" is sent as
        // "500.0".
        Amount.appendChild(formattedRequest.createTextNode(String.valueOf(Amounnt)));
        TA.appendChild(Amount);
        Element tpin = formattedRequest.createElement("TPIN");
        tpin.appendChild(formattedRequest.createTextNode(TPIN));
        TA.appendChild(tpin);
        Element IFSCCode = formattedRequest.createElement("IFSCCode");
        IFSCCode.appendChild(formattedRequest.createTextNode(this.IFSCCode));
        TA.appendChild(IFSCCode);
        Element BeneficiaryName = formattedRequest.createElement("BeneficiaryName");
        BeneficiaryName.appendChild(formattedRequest.createTextNode(this.BeneficiaryName));
        TA.appendChild(BeneficiaryName);
        Element Rec_Mobile_Num = formattedRequest.createElement("Rec_Mobile_Num");
        Rec_Mobile_Num.appendChild(formattedRequest.createTextNode(this.Rec_Mobile_Num));
        TA.appendChild(Rec_Mobile_Num);
        Element Rec_MMID = formattedRequest.createElement("Rec_MMID");
        Rec_MMID.appendChild(formattedRequest.createTextNode(this.Rec_MMID));
        TA.appendChild(Rec_MMID);
        Element Date = formattedRequest.createElement("Date");
        Date.appendChild(formattedRequest.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(Date);
        // formNormalRequest turns the document into a string, and formFinalRequest derives a
        // second string from it. Both are handed to ApiRequest, and the response callback is
        // attached to that object afterwards.
        String finalRequest = formNormalRequest(formattedRequest);
        String part2 = formFinalRequest(finalRequest);
        ApiRequest verifyRequest = new ApiRequest(part2, finalRequest, this);
        verifyRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String s, String finalRequest, int callStatusFlag) {
                try {
                    JSONObject jo = new JSONObject(s);
                    String responseText = jo.getString("Message");
                    // The callback's second argument decides the outcome. Exactly four characters
                    // counts as success, anything longer shows the Message as a failure, and
                    // anything shorter shows nothing.
                    if (finalRequest.length() == 4) {
                        // Clears every field under the top layout so the same payee is not
                        // submitted twice, then shows the server message and refreshes the stored
                        // list for this mode.
                        pop.clearFormFields((ViewGroup) findViewById(R.id.topLayoutAddBenf));
                        pop.showErrorDialog(AddBenefeciaryIMPS.this, getAppropriateLangText("success"), responseText);
                        handleGetBeneficiaryAndStoreThemInPreference();
                    } else if (finalRequest.length() > 4) {
                        pop.showMessageDialog(AddBenefeciaryIMPS.this, getAppropriateLangText("oops"), responseText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the screen to IFSC mode. Through showIFSCLayout, it also wipes the MMID and wallet
     * fields and the shared name, bank and IFSC fields.
     */
    private void setDefault() {
        isIFSCSelected = true;
        isMMIDSelected = false;
        isTwalletSelected=false;
        showIFSCLayout();

    }

    /**
     * Checks the account number and then its confirmation, stopping at the first failure with an
     * error on that field. For example, "12345" and "12354" are both non-empty but unequal, so the
     * mismatch error appears on the confirmation field. Both errors are cleared only when the two
     * match.
     */
    private boolean validateBankAccNum() {
        String enteredAccNumber = pop.getTrimmedEditText(editTextAccountNumber);
        String enteredPtoABankAccNoConf = pop.getTrimmedEditText(etPtoABankAccNoConf);
        if (!isAccNumValid(enteredAccNumber)) {
            input_layout_PtoABankAccNo.setError(getAppropriateLangText("enterValidAccNo"));
            editTextAccountNumber.requestFocus();
            return false;
        } else if (!isAccNumValid(enteredPtoABankAccNoConf))
        {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("conf_bank_account_number"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        }
        else if (!enteredAccNumber.equals(enteredPtoABankAccNoConf))
        {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("acc_num_mismatch"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        }
        else {
            input_layout_PtoABankAccNo.setErrorEnabled(false);
            il_PtoABankAccNoConf.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * Accepts the bank field only if its trimmed text equals, ignoring case, some display name in
     * SPhashMap. For example, "state bank" matches a value "State Bank". Typing a name that was
     * never offered in a list fails.
     */
    private boolean validateBanks() {
        String selectedBank = pop.getTrimmedEditText(editTextBankList);
        boolean bank = false;
        for (HashMap.Entry<String, String> entry : SPhashMap.entrySet()) {
            if (selectedBank.equalsIgnoreCase(entry.getValue())) {
                bank = true;
            }
        }
        if (!bank) {
            input_layout_BankList.setError(getAppropriateLangText("plCorrectBankName"));
            editTextBankList.requestFocus();
            return false;
        } else {
            input_layout_BankList.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Checks the IFSC pattern and that it belongs to the picked bank, and reports one combined
     * error message either way.
     */
    private boolean validateIFSC() {
        String ifsc = pop.getTrimmedEditText(editTextIFSC);
        // A matchIfsc shorter than four characters fails validation. It is filled only when a bank is
        // picked in the search dialog, in onFinishText. The typed IFSC must start with those four
        // characters.
        String bankIFSC = matchIfsc.length() >= 4 ? matchIfsc.substring(0, 4) : null;
        // matches() needs the whole string to fit: a four-character prefix, the digit 0 in fifth
        // place, then six letters or digits, eleven characters in all. For example, with matchIfsc
        // "ABCD" stored, "ABCD0123456" passes, while "ABCD1123456" fails on the fifth character
        // and "WXYZ0123456" fails on the prefix.
        if (bankIFSC == null || !ifsc.matches("[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$") || !ifsc.startsWith(bankIFSC)) {
            input_layout_PtoAIFSC.setError(getAppropriateLangText("enterValidIFSCNo"));
            editTextIFSC.requestFocus();
            return false;
        } else {

            input_layout_PtoAIFSC.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Requires exactly seven characters and then a known four-character prefix, checked by
     * validateNbin. For example, "12345" fails on length, and "1234567" passes only if "1234" is
     * in the nbin array. validateNbin sets the not-in-list error itself, and the else branch sets
     * it again.
     */
    private boolean validateMMID() {
        String mmid = pop.getTrimmedEditText(etMMID);

        if (mmid.length() != 7) {
            input_layout_MMID.setError(getAppropriateLangText("mmidLenghthValidation"));
            etMMID.requestFocus();
            return false;
        } else if (mmid.length() == 7) {
            if (validateNbin(mmid)) {
                input_layout_MMID.setErrorEnabled(false);
                return true;
            }else {
                input_layout_MMID.setError(getAppropriateLangText("MMIDNotInBankList"));
                etMMID.requestFocus();
                return false;
            }
        }


        return true;
    }

    /**
     * Validates the MMID mobile and its confirmation in order. The first must be ten digits
     * starting with 6, 7, 8 or 9; for example, "9876543210" passes and "5876543210" fails. The
     * confirmation must then also be ten characters, match the same pattern and equal the first.
     */
    private boolean validateMobile() {
        String mobile = pop.getTrimmedEditText(etMMIDMobileNum);
        String mobileconfirm = pop.getTrimmedEditText(etMMIDMobileNumConf);

        if (mobile.length() != 10 || !mobile.matches("^[6789]\\d{9}$")) {
            input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
            etMMIDMobileNum.requestFocus();
            return false;

        } else {
            input_layout_MMIDMobileNum.setErrorEnabled(false);
            // A confirmation of any length other than ten gets the "confirm mobile number" prompt
            // before the pattern or equality is checked. For example, "98765" triggers that
            // prompt.
            if (mobileconfirm.length() == 10) {
                if (!mobileconfirm.matches("^[6789]\\d{9}$")) {
                    il_MMIDMobileNumConf.setError(getAppropriateLangText("valid_mobile_text"));
                    etMMIDMobileNumConf.requestFocus();
                    return false;
                } else if (mobile.equals(mobileconfirm)) {
                    return true;

                } else {
                    il_MMIDMobileNumConf.setError(getAppropriateLangText("mobileNumbermismatch"));
                    etMMIDMobileNumConf.requestFocus();
                    return false;
                }
            } else {
                il_MMIDMobileNumConf.setError(getAppropriateLangText("confmobileNumber"));
                etMMIDMobileNumConf.requestFocus();
                return false;
            }
        }


    }

    /**
     * Name must be non-empty after trimming and contain only letters and space characters, as
     * decided by getStringOfLettersOnly.
     */
    private boolean validateName() {
        if (pop.getTrimmedEditText(editTextBeneficiaryName).isEmpty() ||
                (getStringOfLettersOnly(pop.getTrimmedEditText(editTextBeneficiaryName)))) {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            editTextBeneficiaryName.requestFocus();
            return false;
        } else {
            input_layout_BeneficiaryName.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * Same checks and order as validateMobile, applied to the wallet mobile and its confirmation
     * fields and their own error layouts.
     */
    private boolean validateWalletMobile() {
        String mobile = pop.getTrimmedEditText(etWtoAWalletMobile);
        String mobileconfirm = pop.getTrimmedEditText(etWtoAWalletMobileConf);

        if (mobile.length() != 10 || !mobile.matches("^[6789]\\d{9}$")) {
            inputLayoutWtoAWalletMobile.setError(getAppropriateLangText("valid_mobile_text"));
            etWtoAWalletMobile.requestFocus();
            return false;

        } else {
            inputLayoutWtoAWalletMobile.setErrorEnabled(false);
            if (mobileconfirm.length() == 10) {
                if (!mobileconfirm.matches("^[6789]\\d{9}$")) {
                    inputLayoutWtoAWalletMobileConf.setError(getAppropriateLangText("valid_mobile_text"));
                    etWtoAWalletMobileConf.requestFocus();
                    return false;
                } else if (mobile.equals(mobileconfirm)) {
                    return true;

                } else {
                    inputLayoutWtoAWalletMobileConf.setError(getAppropriateLangText("mobileNumbermismatch"));
                    etWtoAWalletMobileConf.requestFocus();
                    return false;
                }
            } else {
                inputLayoutWtoAWalletMobileConf.setError(getAppropriateLangText("confmobileNumber"));
                etWtoAWalletMobileConf.requestFocus();
                return false;
            }
        }


    }
    /**
     * Same rule as validateName, applied to the wallet section's own name field.
     */
    private boolean validateWalletName() {
        if (pop.getTrimmedEditText(etWtoWalletName).isEmpty() ||
                (getStringOfLettersOnly(pop.getTrimmedEditText(etWtoWalletName)))) {
            inputLayoutWtoAWalletName.setError(getAppropriateLangText("enterValidName"));
            etWtoWalletName.requestFocus();
            return false;
        } else {
            inputLayoutWtoAWalletName.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Submit handler. It runs the active mode's checks in sequence and stops at the first failure,
     * so each tap shows at most one new error. It then copies the values into the instance fields
     * and gv and opens the confirmation dialog. The network request is sent only later, from the
     * TPIN dialog.
     */
    public void AddBenefeciary(View view) {
        if (isIFSCSelected) {
            if (!validateName()) {
                return;
            } else if (!validateBanks()) {
                return;
            } else if (!validateBankAccNum()) {
                return;
            }else if (!validateIFSCMaxLimit()) {
                return;
            }
            else if (!validateIFSC()) {
                return;
            }

            Statement_Type = "IFSC";
            // The name is taken untrimmed from the field, while the account number and IFSC are
            // trimmed. Surrounding spaces in the name therefore reach the request.
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = pop.getTrimmedEditText(editTextAccountNumber);
            IFSCCode = pop.getTrimmedEditText(editTextIFSC);
            Rec_Mobile_Num = "";
            Rec_MMID = "";
            ReceiverBankAddress = editTextBankList.getText().toString();
            if (!pop.getTrimmedEditText(etFAMamount).isEmpty()) {
                // Parsing cannot fail here, because validateIFSCMaxLimit has already required a
                // whole number. For example, "500" becomes 500.0.
                Amounnt = Double.parseDouble(pop.getTrimmedEditText(etFAMamount));
            }
        } else if (isMMIDSelected) {
            if (!validateName()) {
                return;
            } else if (!validateBanks()) {
                return;
            } else if (!validateMobile()) {
                return;
            }
            else if (!validateMMIDMaxLimit()) {
                return;
            }
            else if (!validateMMID()) {
                return;
            }




            Statement_Type = "MMID";
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = "";
            ReceiverBankAddress = "";
            IFSCCode = "";
            Rec_Mobile_Num = etMMIDMobileNum.getText().toString();
            Rec_MMID = etMMID.getText().toString();
            // ReceiverBankAddress is cleared and then overwritten with the bank field text, so in
            // MMID mode the chosen bank name is sent.
            ReceiverBankAddress = editTextBankList.getText().toString();
            if (!pop.getTrimmedEditText(etmmidmaxlimit).isEmpty()) {
                Amounnt = Double.parseDouble(pop.getTrimmedEditText(etmmidmaxlimit));
            }
        }
        else if (isTwalletSelected) {

            if (!validateWalletName()) {
                return;
            }
             else if (!validateWalletMobile()) {
                return;
            }
            else if (!validateWalletMaxLimit()) {
                return;
            }




            Statement_Type = "Wallet";
            BeneficiaryName = etWtoWalletName.getText().toString();
            AccountNumber = "";
            ReceiverBankAddress = "";
            IFSCCode = "";
            Rec_Mobile_Num = etWtoAWalletMobile.getText().toString();
            Rec_MMID = "";
            ReceiverBankAddress = "";
            if (!pop.getTrimmedEditText(etPtoAWalletAmountLimit).isEmpty()) {
                Amounnt = Double.parseDouble(pop.getTrimmedEditText(etPtoAWalletAmountLimit));
            }

        }
        // Copies the same values into gv for use outside this screen; the request builder reads
        // the instance fields, not gv.
        gv.setBeneficiaryName(BeneficiaryName);
        gv.setReceiverBankAddress(ReceiverBankAddress);
        gv.setStatementType(Statement_Type);
        gv.setAccountNumber(AccountNumber);
        gv.setIFSCCode(IFSCCode);
        gv.setRecMobileNum(Rec_Mobile_Num);
        gv.setRecMMID(Rec_MMID);
        // A null amount is stored as an empty string instead of the text "null".
        if (Amounnt == null) {
            gv.setAmount("");
        } else {
            gv.setAmount(String.valueOf(Amounnt));
        }
        pop.hideKeyboard(this, view);
        takeConfirmationAndSendToSwitch();
    }


    /**
     * Wires listeners once the views are bound: text watchers that clear errors as the user types,
     * the bank-field click that opens the picker, the IFSC input filters, the radio group, the
     * submit button and the mode spinner.
     */
    @Override
    public void activityLoaded() {
        editTextBeneficiaryName.requestFocus();
        etFAMamount.addTextChangedListener(new MyTextWatcher(etFAMamount));
        etmmidmaxlimit.addTextChangedListener(new MyTextWatcher(etmmidmaxlimit));
        etPtoAWalletAmountLimit.addTextChangedListener(new MyTextWatcher(etPtoAWalletAmountLimit));

        editTextBeneficiaryName.addTextChangedListener(new MyTextWatcher(editTextBeneficiaryName));
        editTextAccountNumber.addTextChangedListener(new MyTextWatcher(editTextAccountNumber));
        editTextIFSC.addTextChangedListener(new MyTextWatcher(editTextIFSC));
        editTextBankList.addTextChangedListener(new MyTextWatcher(editTextBankList));
        etPtoABankAccNoConf.addTextChangedListener(new MyTextWatcher(etPtoABankAccNoConf));
        etMMID.addTextChangedListener(new MyTextWatcher(etMMID));
        etMMIDMobileNum.addTextChangedListener(new MyTextWatcher(etMMIDMobileNum));
        etWtoWalletName.addTextChangedListener(new MyTextWatcher(etWtoWalletName));
        etWtoAWalletMobile.addTextChangedListener(new MyTextWatcher(etWtoAWalletMobile));
        etWtoAWalletMobileConf.addTextChangedListener(new MyTextWatcher(etWtoAWalletMobileConf));
        etMMIDMobileNumConf.addTextChangedListener(new MyTextWatcher(etMMIDMobileNumConf));
        // Clicking the bank field clears its error before the picker opens, so a stale error is
        // not shown beside a fresh selection.
        editTextBankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_layout_BankList.setErrorEnabled(false);
                btnSelectBankList(v);
            }
        });
        try {
            // Uppercases typed letters and caps input at 11 characters, the exact length that
            // validateIFSC's pattern requires.
            editTextIFSC.setFilters(new InputFilter[]{
                    new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        } catch (Exception e) {
        }
        radioGroupBen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectMode(checkedId);
            }
        });
        btnAddBeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddBenefeciary(view);
            }
        });
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.benf_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinChangeBenfType.setAdapter(adapter);
        // Applies IFSC mode before the spinner listener is attached, so the screen has a defined
        // mode even if no selection callback arrives.
        setDefault();
        spinChangeBenfType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Spinner position 0 maps to IFSC, 1 to MMID and 2 to wallet, following the order
                // of the benf_type array. Each branch sets all three flags, so exactly one is true
                // after a selection.
                if (spinChangeBenfType.getSelectedItemPosition() == 0) {
                    isIFSCSelected = true;
                    isMMIDSelected = false;
                    isTwalletSelected=false;
                    showIFSCLayout();
                }
                if (spinChangeBenfType.getSelectedItemPosition() == 1) {
                    isIFSCSelected = false;
                    isMMIDSelected = true;
                    isTwalletSelected=false;
                    showMMIDLayout();
                }
                if (spinChangeBenfType.getSelectedItemPosition() == 2) {
                    isIFSCSelected = false;
                    isMMIDSelected = false;
                    isTwalletSelected=true;
                    showWalletLayout();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


    }

    /**
     * Shown in place of the TPIN prompt when the TPIN status is not "1". The confirm button opens
     * TPINCreate, and "Later" only dismisses the dialog, so no request is sent either way.
     */
    public void createTPINDialog() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        pDialog.setTitleText(getAppropriateLangText("message"));
        pDialog.setContentText(getAppropriateLangText("createTpinToProceed"));
        pDialog.setCancelText("Later");
        pDialog.setConfirmText(getAppropriateLangText("createTPIN"));
        pDialog.showCancelButton(true);
        pDialog.setCancelClickListener(null);
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                      @Override
                      public void onClick(SweetAlertDialog sDialog) {
                          sDialog.dismiss();
                      }
                  });
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Intent screen = new Intent(AddBenefeciaryIMPS.this, TPINCreate.class);
                        startActivity(screen);
                    }
                });
        pDialog.show();
    }

    /**
     * Binds every view field used by the other methods. They are dereferenced without null checks,
     * so this must run before activityLoaded, intializeEditableFields or any listener.
     */
    @Override
    public void findViews() {
        editTextBeneficiaryName = (CustomEditText) findViewById(R.id.etBeneficiaryName);
        editTextBankList = (CustomEditText) findViewById(R.id.etBankList);
        editTextAccountNumber = (CustomEditText) findViewById(R.id.etPtoABankAccNo);
        editTextIFSC = (CustomEditText) findViewById(R.id.etPtoAIFSC);
        etPtoABankAccNoConf = (CustomEditText) findViewById(R.id.etPtoABankAccNoConf);
        etMMIDMobileNumConf = (CustomEditText) findViewById(R.id.etMMIDMobileNumConf);
        input_layout_BeneficiaryName = (CustomTextInputLayout) findViewById(R.id.input_layout_BeneficiaryName);
        input_layout_BankList = (CustomTextInputLayout) findViewById(R.id.input_layout_BankList);
        input_layout_PtoABankAccNo = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoABankAccNo);
        input_layout_PtoAIFSC = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoAIFSC);
        il_PtoABankAccNoConf = (CustomTextInputLayout) findViewById(R.id.il_PtoABankAccNoConf);
        il_MMIDMobileNumConf = (CustomTextInputLayout) findViewById(R.id.il_MMIDMobileNumConf);
        btnAddBeneficiary = (CustomAppCompatButton) findViewById(R.id.btnAddBeneficiary);
        radioGroupBen = (RadioGroup) findViewById(R.id.radioGrpBen);
        radioIFSC = (RadioButton) findViewById(R.id.radioIFSC);
        radioMMID = (RadioButton) findViewById(R.id.radioMMID);
        layoutIFSC = (LinearLayout) findViewById(R.id.layoutIFSC);
        llptoa = (LinearLayout) findViewById(R.id.llptoa);
        llptop = (LinearLayout) findViewById(R.id.llptop);
        llWallet = (LinearLayout) findViewById(R.id.llWallet);
        etMMID = (CustomEditText) findViewById(R.id.etMMID);
        etFAMamount = (CustomEditText) findViewById(R.id.etFAMamount);
        etmmidmaxlimit = (CustomEditText) findViewById(R.id.etmmidmaxlimit);
        etMMIDMobileNum = (CustomEditText) findViewById(R.id.etMMIDMobileNum);

        input_layout_MMID = (CustomTextInputLayout) findViewById(R.id.input_layout_MMID);
        input_layout_MMIDMobileNum = (CustomTextInputLayout) findViewById(R.id.input_layout_MMIDMobileNum);
        input_layout_FAMamount = (CustomTextInputLayout) findViewById(R.id.input_layout_FAMamount);
        ilmmidmaxlimit = (CustomTextInputLayout) findViewById(R.id.ilmmidmaxlimit);
        inputLayoutWtoAWalletName=(CustomTextInputLayout)findViewById(R.id.input_layout_WtoAWalletName);
        etWtoWalletName=(CustomEditText)findViewById(R.id.etWtoWalletName);

        inputLayoutWtoAWalletMobile=(CustomTextInputLayout)findViewById(R.id.input_layout_WtoAWalletMobile);
        etWtoAWalletMobile=(CustomEditText)findViewById(R.id.etWtoAWalletMobile);

        inputLayoutWtoAWalletMobileConf=(CustomTextInputLayout)findViewById(R.id.input_layout_WtoAWalletMobileConf);
        etWtoAWalletMobileConf=(CustomEditText)findViewById(R.id.etWtoAWalletMobileConf);


        inputLayoutPtoAWalletAmountLimit=(CustomTextInputLayout)findViewById(R.id.input_layout_PtoAWalletAmountLimit);
        etPtoAWalletAmountLimit=(CustomEditText)findViewById(R.id.etPtoAWalletAmountLimit);
        spinChangeBenfType = (Spinner) findViewById(R.id.spinChangeBenfType);
    }

    /**
     * Replaces SPhashMap with the new list before opening the dialog, so later validateBanks and
     * onFinishText calls look up names in the list the user actually saw. The dialog gets the same
     * map under the RechargeHashMap key.
     */
    public void getSPHashMapList(HashMap<String, String> lsiOfSpData) {
        SPhashMap = lsiOfSpData;
        customView = new ProviderSearchDialog(4);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", lsiOfSpData);
        customView.setArguments(bundle);
        customView.show(getSupportFragmentManager(), "fragment");
    }

    @Override
    public int getView() {
        return R.layout.activity_add_benefeciary_imps;
    }


    /**
     * Asks the server again for the saved beneficiaries after a successful add and caches the
     * returned array by mode. It relies on Statement_Type still holding the mode of the request
     * that just succeeded.
     */
    public void handleGetBeneficiaryAndStoreThemInPreference() {
        Document formattedRequest = getFullyFormedDoc();
        TA.setAttribute("type", "IMPS_GetBeneficiaries");
        Element machineId = formattedRequest.createElement("Machine_Id");
        machineId.appendChild(formattedRequest.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element Mobile_num = formattedRequest.createElement("Mobile_num");
        Mobile_num.appendChild(formattedRequest.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = formattedRequest.createElement("Session_Id");
        Session_Id.appendChild(formattedRequest.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Statement_Type = formattedRequest.createElement("Statement_Type");
        Statement_Type.appendChild(formattedRequest.createTextNode(this.Statement_Type));
        TA.appendChild(Statement_Type);
        Element Date = formattedRequest.createElement("Date");
        Date.appendChild(formattedRequest.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(Date);
        String finalRequest = formNormalRequest(formattedRequest);
        String part2 = formFinalRequest(finalRequest);
        ServerRequest getBeneficaryRequest = new ServerRequest(part2, finalRequest, this, false);
        getBeneficaryRequest.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String temp, int s) {
                try {
                    JSONObject jo = new JSONObject(finalResponse);
                    // A second argument of exactly four characters counts as success, as in the
                    // add request. Any other reply leaves the cached list unchanged.
                    if (temp.length() == 4) {
                        JSONArray dataArray = (JSONArray) jo.get("BeneficiariesData");
                        // Statement_Type values IFSC and MMID go to their own caches; any other
                        // value, in practice Wallet, is stored as the wallet list.
                        if (AddBenefeciaryIMPS.this.Statement_Type.equalsIgnoreCase("IFSC")) {
                            getStaticDataBaseContent().setIMPS2Account(dataArray.toString());
                        } else if (AddBenefeciaryIMPS.this.Statement_Type.equalsIgnoreCase("MMID")) {
                            getStaticDataBaseContent().setIMPS2Mobile(dataArray.toString());
                        } else {
                            getStaticDataBaseContent().setWallet2Wallet(dataArray.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets localised hints and labels. The three amount fields share one hint, and the two name
     * fields and two mobile pairs reuse the same texts.
     */
    @Override
    public void intializeEditableFields() {
        radioIFSC.setChecked(true);
        input_layout_PtoABankAccNo.setHint(getAppropriateLangText("bank_account_number"));
        input_layout_FAMamount.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        inputLayoutPtoAWalletAmountLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        ilmmidmaxlimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        il_PtoABankAccNoConf.setHint(getAppropriateLangText("conf_bank_account_number"));
        input_layout_PtoAIFSC.setHint(getAppropriateLangText("ifsc_number"));
        input_layout_BeneficiaryName.setHint(getAppropriateLangText("beneficiaryName"));
        inputLayoutWtoAWalletName.setHint(getAppropriateLangText("beneficiaryName"));
        input_layout_BankList.setHint(getAppropriateLangText("select_your_bank"));
        btnAddBeneficiary.setText(getAppropriateLangText("btnAddBeneficiary"));
        input_layout_MMID.setHint(getAppropriateLangText("enterMMID"));
        input_layout_MMIDMobileNum.setHint(getAppropriateLangText("entermobileNumber"));
        inputLayoutWtoAWalletMobile.setHint(getAppropriateLangText("entermobileNumber"));
        il_MMIDMobileNumConf.setHint(getAppropriateLangText("confmobileNumber"));
        inputLayoutWtoAWalletMobileConf.setHint(getAppropriateLangText("confmobileNumber"));
        radioMMID.setText(getAppropriateLangText("confMmid"));
        radioIFSC.setText(getAppropriateLangText("confIfsc"));


    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Receives the search dialog's pick. Only a length argument of 4 is handled, the same number
     * passed to ProviderSearchDialog in getSPHashMapList.
     */
    @Override
    public void onFinishText(String inputText, int length, int position) {
        switch (length) {
            case 4:
                editTextBankList.setText(inputText);
                    // Looks up the key of the picked display name. If several entries share that
                    // name, the last one in HashMap iteration order wins. The key becomes
                    // matchIfsc and is copied into the IFSC field or the MMID field for the
                    // current mode.
                    for (HashMap.Entry<String, String> entry : SPhashMap.entrySet()) {
                        if (inputText.equals(entry.getValue())) {
                            if (entry.getKey() != null) {
                                matchIfsc = entry.getKey();
                                if (isIFSCSelected) {
                                    editTextIFSC.setText(matchIfsc);
                                } else if (isMMIDSelected) {
                                    etMMID.setText(matchIfsc);
                                }
                            }
                        }

                    }
                // Focus moves by the radio button, not by the mode flags. After a spinner change
                // to MMID with the IFSC radio still checked, focus lands on the account number
                // field.
                if (radioIFSC.isChecked()) {
                    editTextAccountNumber.requestFocus();
                } else {
                    etMMIDMobileNum.requestFocus();
                }
                break;
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("addbeneffeciary");
    }


    /**
     * Radio-group handler for the first two modes. Neither case changes isTwalletSelected, and the
     * IFSC case leaves isMMIDSelected as it was.
     */
    public void selectMode(int checkedId) {
        switch (checkedId) {
            case R.id.radioIFSC:
                isIFSCSelected = true;
                showIFSCLayout();
                break;
            case R.id.radioMMID:
                isIFSCSelected = false;
                isMMIDSelected = true;
                showMMIDLayout();
                break;
        }

    }

    /**
     * Shows only the IFSC section. It clears the MMID and wallet fields, which also empties the
     * shared name, bank and IFSC fields through clearMMIDFields.
     */
    public void showIFSCLayout() {
        llptoa.setVisibility(View.VISIBLE);
        llptop.setVisibility(View.GONE);
        llWallet.setVisibility(View.GONE);
        editTextBeneficiaryName.setVisibility(View.VISIBLE);
        editTextBankList.setVisibility(View.VISIBLE);
        clearMMIDFields();
        clearWalletFields();
    }

    public void showMMIDLayout() {
        llptoa.setVisibility(View.GONE);
        llptop.setVisibility(View.VISIBLE);
        llWallet.setVisibility(View.GONE);
        editTextBeneficiaryName.setVisibility(View.VISIBLE);
        editTextBankList.setVisibility(View.VISIBLE);
        clearIFSCFields();
        clearWalletFields();
    }
    public void showWalletLayout() {
        llptoa.setVisibility(View.GONE);
        llptop.setVisibility(View.GONE);
        llWallet.setVisibility(View.VISIBLE);
        // The shared name and bank fields are hidden in wallet mode, where the wallet section has
        // its own name field and no bank is asked for.
        editTextBeneficiaryName.setVisibility(View.GONE);
        editTextBankList.setVisibility(View.GONE);
        clearIFSCFields();
        clearMMIDFields();
    }


    /**
     * Fallback when no usable cached bank list exists. It records the needed list type in gv and
     * launches screen 79. In wallet mode neither type is set, and gv keeps whatever value it had.
     */
    public void switchToServiceRequestHandling(View v) {
        ActivityLauncher actLaunher = new ActivityLauncher();
        pop.hideKeyboard(AddBenefeciaryIMPS.this, v);
        if (isIFSCSelected) {
            gv.setServiceListType("IMPSBankIFSCList");
        } else if (isMMIDSelected) {
            gv.setServiceListType("IMPSBankNBINList");
        }
        actLaunher.launch(79, AddBenefeciaryIMPS.this);
    }

    /**
     * Confirmation step between validation and sending. Cancel only dismisses, and nothing is
     * sent. Confirm leads either to the TPIN prompt or to the create-TPIN dialog, depending on
     * gv's TPIN status.
     */
    public void takeConfirmationAndSendToSwitch() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText(getAppropriateLangText("confirmation"));
        pDialog.setContentText(getAppropriateLangText("addbeneffeciary"));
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
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // A status of "1", ignoring case, means a TPIN exists; any other value
                        // routes to createTPINDialog.
                        if (gv.getTPINStatus().equalsIgnoreCase("1")) {
                            final AlertDialog tpinDialog = getTPINFromUser(AddBenefeciaryIMPS.this,
                                    AddBenefeciaryIMPS.this.getAppropriateLangText("confirm_your_tpin"));
                            // The listeners go on the inherited TPIN dialog buttons after
                            // getTPINFromUser returns the dialog and before it is shown.
                            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //validation
                                    if (pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
                                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                        et_tpin_utility_confirmTpin.requestFocus();
                                        return;

                                    }
                                    // The dialog is dismissed before sending, so a second tap
                                    // cannot reach sendingAddBenfRequesToSwitch from the same
                                    // dialog.
                                    tpinDialog.dismiss();
                                    String TPIN = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                                    sendingAddBenfRequesToSwitch(TPIN);


                                }
                            });
                            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tpinDialog.dismiss();
                                }
                            });
                            tpinDialog.show();

                        } else {
                            createTPINDialog();
                        }


                    }
                });
        pDialog.show();
    }

    /**
     * Rejects an empty IFSC-mode limit or one below 10, using isBelowMinLimit. The error text gets
     * "10" as its argument, matching that threshold.
     */
    public boolean validateIFSCMaxLimit() {

        if (pop.getTrimmedEditText(etFAMamount).isEmpty() || isBelowMinLimit(pop.getTrimmedEditText(etFAMamount))
                ) {
            input_layout_FAMamount.setError(getAppropriateLangText("minimumAmount","10"));
            etFAMamount.requestFocus();

            return false;

        } else {
            input_layout_FAMamount.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Same rule as validateIFSCMaxLimit, applied to the MMID section's limit field and its own
     * error layout.
     */
    public boolean validateMMIDMaxLimit() {

        if (pop.getTrimmedEditText(etmmidmaxlimit).isEmpty() || isBelowMinLimit(pop.getTrimmedEditText(etmmidmaxlimit))
                ) {
            ilmmidmaxlimit.setError(getAppropriateLangText("minimumAmount","10"));
            etmmidmaxlimit.requestFocus();

            return false;

        } else {
            ilmmidmaxlimit.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * Same rule again for the wallet section's limit field.
     */
    public boolean validateWalletMaxLimit() {

        if (pop.getTrimmedEditText(etPtoAWalletAmountLimit).isEmpty() || isBelowMinLimit(pop.getTrimmedEditText(etPtoAWalletAmountLimit))
                ) {
            inputLayoutPtoAWalletAmountLimit.setError(getAppropriateLangText("minimumAmount","10"));
            etPtoAWalletAmountLimit.requestFocus();

            return false;

        } else {
            inputLayoutPtoAWalletAmountLimit.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Anything Integer.parseInt cannot read counts as below the limit. For example, "9" is below,
     * "10" passes, and "12.5" or "1,000" throw and are treated as below, so decimals and
     * separators are refused.
     */
    private boolean isBelowMinLimit(String text) {
        try {
            return Integer.parseInt(text) < 10;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Returns whether the MMID's first four characters appear, ignoring case, in the nbin string
     * array. It also sets or leaves the MMID field error and moves focus there on failure, which
     * is why the text watcher can call it just for its side effects.
     */
    public boolean validateNbin(String mmid){
        boolean exists=false;
        String enteredNBinNumber ;
        // Fewer than four characters cannot hold a prefix, so the length error is shown instead of
        // a lookup.
        if(mmid.length()>=4) {
            enteredNBinNumber = mmid.substring(0, 4);
            String[] allNbinNumbers = getResources().getStringArray(R.array.nbin);
            String bankName ="";
            for (int i = 0; i < allNbinNumbers.length; i++) {
                if (enteredNBinNumber.equalsIgnoreCase(allNbinNumbers[i])) {
                    bankName = getResources().getStringArray(R.array.banks_list)[i +1];
                    exists= true;
                    break;
                }
            }
            if(exists==true){
                return true;
            }else {
                input_layout_MMID.setError(getAppropriateLangText("MMIDNotInBankList"));
                etMMID.requestFocus();
                return false;
            }
        }else{
            input_layout_MMID.setError(getAppropriateLangText("mmidLenghthValidation"));
            etMMID.requestFocus();
            return false;
        }
    }

    /**
     * One watcher instance per field, keyed by the field's view id. Its only work is in
     * afterTextChanged: clearing stale errors, rejecting a bad first character in amount-style
     * fields, and moving focus once a mobile number is complete.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.etFAMamount:
                    input_layout_FAMamount.setErrorEnabled(false);
                    // When the first character typed is rejected by isValidAmountInput, the field
                    // is emptied. That setText fires afterTextChanged again with empty text, whose
                    // length of 0 skips this check, so it does not loop.
                    if ((editable.toString().length() == 1)
                            && (!pop.isValidAmountInput(editable.toString()))) {
                        etFAMamount.setText("");
                    }
                    break;
                case R.id.etBeneficiaryName:
                    input_layout_BeneficiaryName.setErrorEnabled(false);
                    break;
                // The bank field gets the same first-character amount check as the amount fields.
                // When onFinishText sets a full bank name, the length is not 1, so the name is
                // kept.
                case R.id.etBankList:
                    input_layout_BankList.setErrorEnabled(false);
                    if ((editable.toString().length() == 1)
                            && (!pop.isValidAmountInput(editable.toString()))) {
                        editTextBankList.setText("");
                    }
                    break;
                case R.id.etPtoAIFSC:
                    input_layout_PtoAIFSC.setErrorEnabled(false);
                    break;
                case R.id.etPtoABankAccNo:
                    // The account error is cleared only after more than one character, and the
                    // confirmation error is cleared whenever the two fields become equal.
                    if (editTextAccountNumber.length() > 1) {
                        input_layout_PtoABankAccNo.setErrorEnabled(false);
                    }
                    if (pop.getTrimmedEditText(editTextAccountNumber).equals(pop.getTrimmedEditText(etPtoABankAccNoConf))) {
                        il_PtoABankAccNoConf.setErrorEnabled(false);

                    }
                    break;
                case R.id.etPtoABankAccNoConf:
                    if (pop.getTrimmedEditText(editTextAccountNumber).equals(pop.getTrimmedEditText(etPtoABankAccNoConf))) {
                        il_PtoABankAccNoConf.setErrorEnabled(false);

                    }
                    break;
                case R.id.etMMID:
                    // Once four characters are present, the prefix is checked live, so an unknown
                    // prefix shows its error while typing. Below four characters, any error is
                    // cleared.
                    if (etMMID.length()>=4) {
                        validateNbin(pop.getTrimmedEditText(etMMID));
                    } else {
                        input_layout_MMID.setErrorEnabled(false);
                    }
                    break;
                case R.id.etMMIDMobileNum:
                    if (etMMIDMobileNum.length() > 0) {
                        input_layout_MMIDMobileNum.setErrorEnabled(false);
                        // At ten characters, focus jumps to the confirmation field. Deleting back
                        // to zero does not clear the error, because the outer length check is not
                        // met.
                        if (etMMIDMobileNum.length() == 10) {
                            etMMIDMobileNumConf.requestFocus();
                        }
                        if (pop.getTrimmedEditText(etMMIDMobileNum).equals(pop.getTrimmedEditText(etMMIDMobileNumConf))) {
                            il_MMIDMobileNumConf.setErrorEnabled(false);

                        }
                    }
                    break;
                case R.id.etMMIDMobileNumConf:

                    if (pop.getTrimmedEditText(etMMIDMobileNum).equals(pop.getTrimmedEditText(etMMIDMobileNumConf))) {
                        il_MMIDMobileNumConf.setErrorEnabled(false);

                    }
                    break;
                case R.id.etmmidmaxlimit:

                    // Clears the MMID limit error on any edit and applies the same first-character
                    // amount check as etFAMamount.
                    ilmmidmaxlimit.setErrorEnabled(false);
                    if ((editable.toString().length() == 1)
                            && (!pop.isValidAmountInput(editable.toString()))) {
                        etmmidmaxlimit.setText("");
                    }
                    break;

                case R.id.etWtoWalletName:
                    inputLayoutWtoAWalletName.setErrorEnabled(false);
                    break;
                case R.id.etWtoAWalletMobile:
                    if (etWtoAWalletMobile.length() > 0) {
                        inputLayoutWtoAWalletMobile.setErrorEnabled(false);
                        // The wallet mobile behaves like the MMID mobile: focus moves to its
                        // confirmation at ten characters, and the confirmation error clears when
                        // both fields match.
                        if (etWtoAWalletMobile.length() == 10) {
                            etWtoAWalletMobileConf.requestFocus();
                        }
                        if (pop.getTrimmedEditText(etWtoAWalletMobile).equals(pop.getTrimmedEditText(etWtoAWalletMobileConf))) {
                            inputLayoutWtoAWalletMobileConf.setErrorEnabled(false);

                        }
                    }
                    break;
                case R.id.etWtoAWalletMobileConf:

                    if (pop.getTrimmedEditText(etWtoAWalletMobile).equals(pop.getTrimmedEditText(etWtoAWalletMobileConf))) {
                        inputLayoutWtoAWalletMobileConf.setErrorEnabled(false);

                    }
                    break;

                case R.id.etPtoAWalletAmountLimit:

                    // Wallet limit field: clears its error on any edit and applies the same
                    // first-character amount check as the other limit fields.
                    inputLayoutPtoAWalletAmountLimit.setErrorEnabled(false);
                    if ((editable.toString().length() == 1)
                            && (!pop.isValidAmountInput(editable.toString()))) {
                        etPtoAWalletAmountLimit.setText("");
                    }
                    break;


            }
        }
    }
}
