/*
 * Takes a school fee payment: the user enters an admission ID, picks a school and a fee type from
 * two spinners filled from gv maps, and enters an amount and a description. On pay, the inputs are
 * checked in screen order. The chosen display names are mapped back to their map keys and the
 * payment details are stored on gv. The amount is then compared with the wallet balance, and pop
 * shows either an insufficient-balance dialog or a confirmation dialog. MyTextWatcher hides a
 * field's error once that field holds text again.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.DecimalTextWatcher;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeesActivity extends BaseActivity {
    private LinearLayout topLayoutFees;
    private CustomTextInputLayout inputLayoutFeesRegid, inputLayoutFeesamount, inputLayoutFeesDescription;
    private CustomEditText etFeesRegid, etFeesamount, ETFeesDescription;
    private Spinner spinFeesSelectSchoolName, spinFeesSelectPaymentFor;
    private CustomAppCompatButton btnFeespaynow;
    private AppCompatCheckBox cbPayBillsFeesUseRewards;
    private CustomTextView tvPayBillsFeesRewardPointsAmount;



    ArrayList<HashMap<String, String>> schoolList = null;
    ArrayList<HashMap<String, String>> FeetypeList = null;


    /**
     * Binds every view field to the fragment_fees layout. The setup and validation methods all
     * dereference these fields, so they depend on this having run first.
     */
    private void findViewByIds() {
        topLayoutFees = findViewById(R.id.topLayoutFees);
        inputLayoutFeesRegid = findViewById(R.id.input_layout_FeesRegid);
        etFeesRegid = findViewById(R.id.etFeesRegid);
        spinFeesSelectSchoolName = findViewById(R.id.spinFeesSelectSchoolName);
        spinFeesSelectPaymentFor = findViewById(R.id.spinFeesSelectPaymentFor);
        inputLayoutFeesamount = findViewById(R.id.input_layout_Feesamount);
        etFeesamount = findViewById(R.id.etFeesamount);
        inputLayoutFeesDescription = findViewById(R.id.input_layout_FeesDescription);
        ETFeesDescription = findViewById(R.id.ET_fees_description);
        cbPayBillsFeesUseRewards = findViewById(R.id.cbPayBillsFeesUseRewards);
        tvPayBillsFeesRewardPointsAmount = findViewById(R.id.tvPayBillsFeesRewardPointsAmount);
        btnFeespaynow = findViewById(R.id.btnFeespaynow);

    }

    /**
     * Fails on an empty admission ID, shows the localized error on its layout and moves focus to
     * the field so the user can fix it straight away.
     */
    private boolean validateAdmissionId(){

        if (pop.getTextValue(etFeesRegid).isEmpty()) {
            inputLayoutFeesRegid.setError(getAppropriateLangText("enterAdmissionID"));
            etFeesRegid.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Same empty check for the amount; the numeric format itself is left to the DecimalTextWatcher
     * attached in activityLoaded.
     */
    private boolean validateAmount(){

        if (pop.getTextValue(etFeesamount).isEmpty()) {
            inputLayoutFeesamount.setError(getAppropriateLangText("plEnterAmount"));
            etFeesamount.requestFocus();
            return false;
        }

        return true;
    }

    private boolean validateDescription(){

        if (pop.getTextValue(ETFeesDescription).isEmpty()) {
            inputLayoutFeesDescription.setError(getAppropriateLangText("enterDescription"));
            ETFeesDescription.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Holds the watched view so that one class can serve several fields; afterTextChanged picks
     * the matching input layout by that view's id.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.etFeesRegid:
                    // Only non-empty text hides the error, so deleting back to empty leaves the
                    // layout as it is until the next validation sets an error again.
                    if (etFeesRegid.length() > 0 )
                        inputLayoutFeesRegid.setErrorEnabled(false);
                    break;
                case R.id.etFeesamount:
                    if (etFeesamount.length() > 0 )
                        inputLayoutFeesamount.setErrorEnabled(false);
                    break;
                case R.id.ET_fees_description:
                    if (ETFeesDescription.length() > 0 )
                        inputLayoutFeesDescription.setErrorEnabled(false);
                    break;

            }
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("fees");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Sets localized hints and labels; these views are assigned in findViews, so that must have
     * run first.
     */
    @Override
    public void intializeEditableFields() {

        inputLayoutFeesRegid.setHint(getAppropriateLangText("enterAdmissionID"));
        inputLayoutFeesamount.setHint(getAppropriateLangText("enterAmount"));
        inputLayoutFeesDescription.setHint(getAppropriateLangText("description_optional"));
        cbPayBillsFeesUseRewards.setText(getAppropriateLangText("use_reward_points"));
        tvPayBillsFeesRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth"));
        btnFeespaynow.setText(getAppropriateLangText("pay_now"));

    }

    @Override
    public void activityLoaded() {

        //get school names from global values

        ArrayList<String> schooList = new ArrayList<>();
        // Position 0 holds a prompt, so real schools start at position 1 and validateSchoolName
        // treats position 0 as no selection.
        schooList.add(getAppropriateLangText("selectSchoolName"));
        // Only the map's values are shown, in the map's iteration order; btnFeespaynow later
        // searches the same map to turn the chosen value back into its key.
        for (String value : gv.getSchoolNames().values()) {
            // Add value (String) to the list
            schooList.add(value);

        }



        ArrayAdapter<String> adapter_accnttype_Spinner = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, schooList);
        adapter_accnttype_Spinner
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinFeesSelectSchoolName.setAdapter(adapter_accnttype_Spinner);


        //get fee type from global values


        ArrayList<String> feetypelist = new ArrayList<>();
        // Same prompt-at-position-0 layout as the school list, checked by validateFeeType.
        feetypelist.add(getAppropriateLangText("selectSchoolFeeType"));
        for (String value : gv.getSchoolFeeTypes().values()) {
            // Add value (String) to the list
            feetypelist.add(value);

        }

        ArrayAdapter<String> adapter_balancetype_Spinner = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, feetypelist);
        adapter_balancetype_Spinner
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinFeesSelectPaymentFor.setAdapter(adapter_balancetype_Spinner);

        etFeesRegid.addTextChangedListener(new MyTextWatcher(etFeesRegid) );

        // Asks for a numeric keyboard that allows a decimal point.
        etFeesamount.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etFeesamount.addTextChangedListener(new DecimalTextWatcher(inputLayoutFeesamount, etFeesamount, 6, 2));

        ETFeesDescription.addTextChangedListener(new MyTextWatcher(ETFeesDescription));

        btnFeespaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFeespaynow(v);
            }
        });





    }

    @Override
    public int getView() {
        return R.layout.fragment_fees;
    }

    /**
     * Returns false while the prompt is selected and colours the shown item red. The cast holds
     * because simple_spinner_item is a TextView. On success, focus moves on to the fee type
     * spinner.
     */
    public boolean validateSchoolName(){
        if (spinFeesSelectSchoolName.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) spinFeesSelectSchoolName.getSelectedView();
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            return false;
        }
        spinFeesSelectPaymentFor.requestFocus();
        return true;
    }


    /**
     * Mirrors validateSchoolName; on success, focus moves on to the amount field.
     */
    public boolean validateFeeType(){
        if (spinFeesSelectPaymentFor.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView)spinFeesSelectPaymentFor.getSelectedView();
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            return false;
        }
        etFeesamount.requestFocus();
        return true;
    }


    /**
     * Checks run in screen order and stop at the first failure, so only one field is flagged at a
     * time.
     */
    public void btnFeespaynow(View btnPayNow) {
        if (!validateAdmissionId()) {
            return;
        }
        if (!validateSchoolName()) {
            return;
        }

        if (!validateFeeType()) {
            return;
        }

        if (!validateAmount()) {
            return;
        }

        String selectedMerchant = spinFeesSelectSchoolName.getSelectedItem().toString();
        String merchantId = "";
        // Reverse lookup by display name. The loop never stops early, so if two keys share a name
        // the last one in iteration order wins, and a name with no match leaves merchantId as the
        // empty string.
        for (Map.Entry<String, String> entry : gv.getSchoolNames().entrySet()) {
            if (selectedMerchant.equals(entry.getValue())) {
                merchantId = entry.getKey();
            }
        }

        String selectedpaymentType = spinFeesSelectPaymentFor.getSelectedItem().toString();
        String paymentTypeId = "";
        // Same reverse lookup for the fee type, with the same last-match rule.
        for (Map.Entry<String, String> entry : gv.getSchoolFeeTypes().entrySet()) {
            if (selectedpaymentType.equals(entry.getValue())) {
                paymentTypeId = entry.getKey();
            }
        }


        // the last key of the fee service types is used
        String serviceTypeId = "";
        // An empty map leaves serviceTypeId as the empty string.
        for (Map.Entry<String, String> entry : gv.getFeesServiceTypes().entrySet()) {

            serviceTypeId = entry.getKey();

        }

        String description = pop.getTextValue(ETFeesDescription);
        String paidamount = pop.getTextValue(etFeesamount);
        String regid = pop.getTextValue(etFeesRegid);

        Double balanceAmount = Double.parseDouble(paidamount);
        Double walletBalanceAmount = gv.getWalletBalance();
        Double rewardBalanceAmount = Double.parseDouble(paidamount);

        // Joins four values with "$$". For example, merchant M1, fee type T2, admission A7 and an
        // empty description give "M1$$T2$$A7$$".
        String params = merchantId + "$$" + paymentTypeId + "$$" + regid + "$$" + description;


        // The payment details are stored on gv before either dialog opens, with an empty bill
        // reference and "wallet" as the payment mode.
        gv.setServiceTypeId(serviceTypeId);
        gv.setPaidAmount(paidamount + "");
        gv.setBillReference("");
        gv.setPaymentMode("wallet");
        gv.setBillParams(params);


        // Goes to the insufficient-balance path only when the amount is strictly greater than the
        // wallet balance; an amount equal to the balance goes to confirmation.
        if (!(rewardBalanceAmount <= walletBalanceAmount)) {
            Double amountToPay = rewardBalanceAmount - walletBalanceAmount;
            // Rounds the shortfall up to a whole unit. For example, paying 150.40 with a balance
            // of 100.00 leaves 50.40, so amountDue is 51.
            int amountDue = (int) Math.ceil(amountToPay);

            String noRechargeMsg = getAppropriateLangText("oops") + "\n" +
                    getAppropriateLangText("insufficientBalance");
            pop.showInsufficientBalanceDialog(FeesActivity.this, noRechargeMsg, gv.getWalletId(), amountDue);

        } else {

            pop.showConfirmationDialog(FeesActivity.this, getAppropriateLangText("payToMerchantConfirmation", paidamount),
                    21, balanceAmount, false, false);

        }


    }

}
