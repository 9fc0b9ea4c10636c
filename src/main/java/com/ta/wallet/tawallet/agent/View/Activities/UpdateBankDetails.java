/*
 * Shows and changes a set of bank account details: on load it asks the server for the stored
 * record, and on submit it sends the edited fields back. Both calls go through updateBankDetails,
 * which builds the same XML request; only the statement value differs ("Get" or
 * "UpdateBankDetails"). The callback uses that value to choose between filling the form and
 * showing a result dialog. Picking a bank opens a search dialog over SPhashMap, and onFinishText
 * reads the same map, so getSPHashMapList must have stored it before a choice comes back. Submit
 * runs four validators in a fixed order and sends nothing until all of them pass.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.razorpay.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UpdateBankDetails extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener {

    /**
     * Holds the key of the last dialog entry whose value matched the chosen bank name; it starts
     * empty and is only written in onFinishText.
     */
    String matchIfsc="";
    ProviderSearchDialog customView;
    /**
     * Keys are copied into the IFSC field and values are bank names. getSPHashMapList replaces the
     * whole map, and it starts empty, so both scans find nothing until a list arrives.
     */
    HashMap<String,String> SPhashMap=new HashMap<>();
    private ScrollView scrollView;
    private LinearLayout layoutIFSC;
    private LinearLayout llptoa;
    private CustomTextInputLayout inputLayoutPtoABankAccNo,ilPtoABankAccNoConf,inputLayoutPtoAIFSC,inputLayoutBeneficiaryName,inputLayoutBankList;
    private CustomEditText etPtoABankAccNo,etPtoABankAccNoConf,etPtoAIFSC,etBeneficiaryName,etBankList;
    private CustomAppCompatButton buttonSubmit;


    @Override
    public void activityLoaded() {
        // The first request sends empty fields with statement "Get", so the callback fills the
        // form instead of showing a success dialog. That callback writes to the edit texts, so
        // findViews must already have assigned them.
        updateBankDetails("", "","","","","Get");
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDetails(v);
            }
        });

        etBankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier bank error before the picker opens, so a stale message is not
                // left on screen.
                inputLayoutBankList.setErrorEnabled(false);
                btnSelectBankList(v);
            }
        });
        // Forces upper case and caps the IFSC at 11 characters, which is exactly the length
        // validateIFSC's pattern accepts (4 + 1 + 6). If setting the filters throws, the exception
        // is ignored and the field is left unfiltered.
        try {
            etPtoAIFSC.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        }catch (Exception e){}

    }

    public void btnSelectBankList(View v) {
        // The list type is set on gv before the launch call, and the keyboard is hidden using v as
        // the anchor view.
        ActivityLauncher n = new ActivityLauncher();
        gv.setListType("IMPSBankIFSCList");
        pop.hideKeyboard(this, v);
        n.launch(79, this);
    }



    @Override
    public void findViews() {

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Every view except scrollView is looked up in the com.telangana.twallet.epos.prod R
        // class; scrollView uses the R imported from com.razorpay.
        layoutIFSC=(LinearLayout)findViewById(com.telangana.twallet.epos.prod.R.id.layoutIFSC);
        inputLayoutBeneficiaryName=(CustomTextInputLayout)findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_BeneficiaryName);
        etBeneficiaryName=(CustomEditText)findViewById(com.telangana.twallet.epos.prod.R.id.etBeneficiaryName);
        llptoa = (LinearLayout) findViewById(com.telangana.twallet.epos.prod.R.id.llptoa);
        inputLayoutBankList = (CustomTextInputLayout) findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_BankList);
        etBankList = (CustomEditText) findViewById(com.telangana.twallet.epos.prod.R.id.etBankList);
        inputLayoutPtoABankAccNo =(CustomTextInputLayout)findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_PtoABankAccNo);
        etPtoABankAccNo = (CustomEditText) findViewById(com.telangana.twallet.epos.prod.R.id.etPtoABankAccNo);
        ilPtoABankAccNoConf = (CustomTextInputLayout) findViewById(com.telangana.twallet.epos.prod.R.id.il_PtoABankAccNoConf);
        etPtoABankAccNoConf = (CustomEditText) findViewById(com.telangana.twallet.epos.prod.R.id.etPtoABankAccNoConf);

        inputLayoutPtoAIFSC = (CustomTextInputLayout) findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_PtoAIFSC);
        etPtoAIFSC = (CustomEditText) findViewById(com.telangana.twallet.epos.prod.R.id.etPtoAIFSC);

        buttonSubmit=(CustomAppCompatButton)findViewById(com.telangana.twallet.epos.prod.R.id.buttonSubmit);
    }

    public void getSPHashMapList(HashMap<String, String> data) {
        // Stores the reference itself, not a copy, so later lookups see the caller's map. The
        // dialog is built with 4, the same tag onFinishText tests, and gets the map under
        // "RechargeHashMap".
        SPhashMap = data;
        customView = new ProviderSearchDialog(4);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", data);
        customView.setArguments(bundle);
        customView.show(getSupportFragmentManager(), "fragment");
    }

    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.update_bank_details;
    }

    @Override
    public void intializeEditableFields() {

        inputLayoutPtoABankAccNo.setHint(getAppropriateLangText("bank_account_number"));
        ilPtoABankAccNoConf.setHint(getAppropriateLangText("conf_bank_account_number"));
        inputLayoutPtoAIFSC.setHint(getAppropriateLangText("ifsc_number"));
        inputLayoutBeneficiaryName.setHint(getAppropriateLangText("BeneficiaryName"));
        inputLayoutBankList.setHint(getAppropriateLangText("select_your_bank"));




        // Each watcher clears the error of its own field only. The IFSC and bank list watchers
        // match no case in afterTextChanged, so errors on those fields stay visible until the next
        // validation.
        etBeneficiaryName.addTextChangedListener(new MyTextWatcher(etBeneficiaryName));
        etPtoABankAccNo.addTextChangedListener(new MyTextWatcher(etPtoABankAccNo));
        etPtoAIFSC.addTextChangedListener(new MyTextWatcher(etPtoAIFSC));
        etBankList.addTextChangedListener(new MyTextWatcher(etBankList));
        etPtoABankAccNoConf.addTextChangedListener(new MyTextWatcher(etPtoABankAccNoConf));

        // Only the first account number field is masked; the confirmation field shows plain text.
        etPtoABankAccNo.setTransformationMethod(new PasswordMaskTransformation());

    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * One watcher class serves several fields, and the switch on the watched view's id picks which
     * layout's error to clear.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case com.telangana.twallet.epos.prod.R.id.etBeneficiaryName:
                    inputLayoutBeneficiaryName.setErrorEnabled(false);
                    break;
                case com.telangana.twallet.epos.prod.R.id.etPtoABankAccNo:
                    inputLayoutPtoABankAccNo.setErrorEnabled(false);
                    break;
                case com.telangana.twallet.epos.prod.R.id.etPtoABankAccNoConf:
                ilPtoABankAccNoConf.setErrorEnabled(false);
                break;
            }
        }
    }


    /**
     * Checks run in this order: the first field is non-empty, the confirmation is non-empty, then
     * the two are compared for exact, case-sensitive equality. For example, "12345" against
     * "12354" fails at the mismatch step and focuses the confirmation field. Both errors are
     * cleared only when every check passes.
     */
    private boolean validateBankAccNum() {

        String ptoaBaccNum = pop.getText(etPtoABankAccNo);
        String ptoaBaccNumConf = pop.getText(etPtoABankAccNoConf);
        if (!isAccNumValid(ptoaBaccNum)) {
            inputLayoutPtoABankAccNo.setError(getAppropriateLangText("enterValidAccNo"));
            etPtoABankAccNo.requestFocus();
            return false;
        }else{
            if (!isAccNumValid(ptoaBaccNumConf)) {
                ilPtoABankAccNoConf.setError(getAppropriateLangText("conf_bank_account_number"));
                etPtoABankAccNoConf.requestFocus();
                return false;
            }
            else {
                if (!ptoaBaccNum.equals(ptoaBaccNumConf)) {
                    ilPtoABankAccNoConf.setError(getAppropriateLangText("acc_num_mismatch"));
                    etPtoABankAccNoConf.requestFocus();
                    return false;
                } else {
                    inputLayoutPtoABankAccNo.setErrorEnabled(false);
                    ilPtoABankAccNoConf.setErrorEnabled(false);
                    return true;
                }
            }
        }

    }

    /**
     * Any string of length one or more passes; no digit or length rule is applied here. For
     * example, "A" gives true and "" gives false.
     */
    private boolean isAccNumValid(String accNum) {
        if ("".equalsIgnoreCase(accNum)) {
            return false;

        } else if (accNum.length() >= 1) {
            return true;
        } else {
            return false;
        }
    }
    private boolean validateIFSC() {
        String ptoaIFSC=pop.getText(etPtoAIFSC);
        // matches() needs the whole string to fit, so the trailing $ adds nothing. For example,
        // "SBIN0001234" passes (four letters, '0' in fifth place, six alphanumerics), while
        // "SBIN1001234" fails at the fifth character.
        Pattern p = Pattern.compile("[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$");
        Matcher m = p.matcher(ptoaIFSC);

        if (!m.matches() ){
            inputLayoutPtoAIFSC.setError(getAppropriateLangText("enterValidIFSCNo"));
            etPtoAIFSC.requestFocus();
            return false;
        }
        else {
            inputLayoutPtoAIFSC.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateName() {
        // getStringOfLettersOnly returns true when some character is neither a letter nor a space,
        // so "Abc Def" passes but "Abc2" or "A.B" is rejected.
        if (pop.getText(etBeneficiaryName).isEmpty() || getStringOfLettersOnly(pop.getText(etBeneficiaryName))) {
            inputLayoutBeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            etBeneficiaryName.requestFocus();
            return false;
        } else {
            inputLayoutBeneficiaryName.setErrorEnabled(false);
        }

        return true;
    }


    private boolean validateBanks() {
        String candidate= pop.getText(etBankList);
        boolean matchFound=false;
        // Sets matchFound when the typed name equals any map value, ignoring case; there is no
        // break, so every entry is scanned.
        for (Map.Entry<String,String> entry : SPhashMap.entrySet())
        {
            if(candidate.equalsIgnoreCase(entry.getValue())){
                matchFound=true;
            }
        }

        // Any non-empty bank name is accepted, also one not in the selection list
        if (candidate!=null && candidate.length()>0){
            matchFound=true;
        }
        // Because of the override above, the check fails only when the bank field is empty.
        if(matchFound) {
            inputLayoutBankList.setErrorEnabled(false);

        }else {
            inputLayoutBankList.setError(getAppropriateLangText("plCorrectBankName"));
            etBankList.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns true at the first character that is neither a letter nor a space character. An empty
     * string returns false.
     */
    private boolean getStringOfLettersOnly(String matrixCode) {
        boolean result = false;
        for (int index = 0; index < matrixCode.length(); index++) {
            if (!Character.isLetter(matrixCode.charAt(index)) && !Character.isSpaceChar(matrixCode.charAt(index))) {
                return true;
            }
        }
        return result;
    }

    @Override
    public void onFinishText(String value, int tag, int layouttype) {
        // Only results tagged 4, the number passed to ProviderSearchDialog in getSPHashMapList,
        // are handled.
        if (tag == 4) {
            etBankList.setText(value);
            // Compares values exactly, with case. If several entries match, the last one visited
            // decides the IFSC field; if none match, the IFSC field keeps its earlier text.
            for (Map.Entry<String,String> entry : SPhashMap.entrySet())
            {
                if(value.equals(entry.getValue())) {
                    if (entry.getKey()!=null) {
                        matchIfsc = entry.getKey();
                        etPtoAIFSC.setText(matchIfsc);
                    }
                }
            }

            // Moves focus on to the account number once the bank and IFSC are filled.
            etPtoABankAccNo.requestFocus();
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("updateDetails");
    }

    /**
     * Each validator sets its own error and focus, and submission stops at the first failure, so
     * one tap flags at most one field.
     */
    public void submitDetails(View view) {

        if (!validateName()) {
            return;
        }
        if (!validateBanks()) {
            return;
        }
        if (!validateBankAccNum()) {
            return;
        }
        if (!validateIFSC()) {
            return;
        }
        // The receiver mobile number is always sent empty from this form.
        updateBankDetails(pop.getText(etBeneficiaryName), pop.getText(etBankList), pop.getText(etPtoABankAccNo), pop.getText(etPtoAIFSC),"","UpdateBankDetails");
    }
    /**
     * Sets the type attribute, then appends elements in a fixed order. Each argument becomes the
     * text of its element, so the "Get" call sends empty bank fields.
     */
    public void updateBankDetails(String BankAccHolderName, String BankName, String AccountNumber, String IFSCCode, String RecvMobileNumber,String statement) {
        Document finalDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Update_Account_Details");

        Element machineIdElement = finalDoc.createElement("Machine_Id");
        machineIdElement.appendChild(finalDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mobileNumberElement = finalDoc.createElement("Mobile_num");
        mobileNumberElement.appendChild(finalDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumberElement);

        Element sessionIdElement = finalDoc.createElement("Session_Id");
        sessionIdElement.appendChild(finalDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);

        Element statementElement = finalDoc.createElement("Statement");
        statementElement.appendChild(finalDoc.createTextNode(statement));
        TA.appendChild(statementElement);

        Element DateElement = finalDoc.createElement("Date");
        DateElement.appendChild(finalDoc.createTextNode(gv.getDate()));
        TA.appendChild(DateElement);

        Element BankAccHolderNameElement = finalDoc.createElement("BankAccountHolderName");
        BankAccHolderNameElement.appendChild(finalDoc.createTextNode(BankAccHolderName));
        TA.appendChild(BankAccHolderNameElement);


        Element BankNameElement = finalDoc.createElement("BankName");
        BankNameElement.appendChild(finalDoc.createTextNode(BankName));
        TA.appendChild(BankNameElement);

        Element AccountNumberElement = finalDoc.createElement("AccountNumber");
        AccountNumberElement.appendChild(finalDoc.createTextNode(AccountNumber));
        TA.appendChild(AccountNumberElement);

        Element IFSCCodeElement = finalDoc.createElement("IFSCCode");
        IFSCCodeElement.appendChild(finalDoc.createTextNode(IFSCCode));
        TA.appendChild(IFSCCodeElement);




        Element RecvMobileNumberElement = finalDoc.createElement("Rec_Mobile_num");
        RecvMobileNumberElement.appendChild(finalDoc.createTextNode(RecvMobileNumber));
        TA.appendChild(RecvMobileNumberElement);

        // The key is derived from the formed message, so the message must be built first; both are
        // handed to ApiRequest.
        String msg = formNormalRequest(finalDoc);
        String eKey = formFinalRequest(msg);
        ApiRequest ans = new ApiRequest(eKey,msg,this);
        ans.setCallback(new ResponseCallback() {

            @Override
            public void processFinalResponse(String response,String errorCode,int status) {
                try {
                    // Message is read before branching. A response without it makes getString
                    // throw; the exception is caught below and printed, and no dialog appears.
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    // A four-character error code counts as success and a longer one as failure
                    // shown with the server Message. Shorter codes produce no dialog.
                    if (errorCode.length()==4) {

                        // For "Get", the first entry of Data is read and the account number is
                        // copied into both account fields, so submitting unchanged passes the
                        // mismatch check. A missing key or an empty array throws here; the
                        // exception is ignored and the form stays as it was.
                        if(statement.equalsIgnoreCase("Get")) {
                            try {
                                JSONArray bankDetails2Array = jsonObject.getJSONArray("Data");
                                JSONObject bankDetails2 = bankDetails2Array.getJSONObject(0);

                                String accountNo = bankDetails2.getString("PDBankAccountNo");
                                String accountHolder = bankDetails2.getString("PDBankAccountHolderName");
                                String bankName = bankDetails2.getString("PDBankName");
                                String ifscCode = bankDetails2.getString("PDBankIFSC");
                                etBankList.setText(bankName);
                                etBeneficiaryName.setText(accountHolder);
                                etPtoABankAccNo.setText(accountNo);
                                etPtoABankAccNoConf.setText(accountNo);
                                etPtoAIFSC.setText(ifscCode);
                            } catch (Exception e) {

                            }
                        }else {
                            // Any statement other than "Get" ends in a success dialog carrying the
                            // server message.
                            pop.showSuccessDialog(UpdateBankDetails.this, getAppropriateLangText("success"), message,false);
                        }
                    }

                    else if (errorCode.length() > 4) {
                        pop.showErrorDialog(UpdateBankDetails.this, getAppropriateLangText("oops"), message);
                    }
                }
                catch (Exception e){e.printStackTrace();}
            }


        });
    }

}
