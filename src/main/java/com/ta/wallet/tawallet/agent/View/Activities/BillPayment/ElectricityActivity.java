/*
 * Runs an electricity bill payment screen. Picking a provider decides which of four input panels
 * is shown, and each panel collects its own identifiers before handing off to another screen
 * through ActivityLauncher. The shared gv object carries state between steps: biller codes,
 * amounts, transaction IDs, reward use and pay type are written into it before each launch.
 * Pick-lists arrive through getSPHashMapList, which opens a ProviderSearchDialog, and the chosen
 * text comes back through onFinishText, where it is mapped back to its code. The show*Confirmation
 * methods render passed-in bill details as HTML in a dialog, and on Pay they call the matching
 * send*Money method, which checks dues and wallet balance before the final confirmation.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.DecimalTextWatcher;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements ProviderSearchDialog.OnTextSelectedListener so that a row picked in any pick-list
 * dialog opened by getSPHashMapList is delivered back to onFinishText.
 */
public class ElectricityActivity extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener {
    WebView nbillDetails;
    WebView bill_details;
    CustomTextView spinnerTextElec, textOR, textNOR, eleDynamicNote, TVNote, textNpdclNote, textSpdclNote, textSpdclUSNumNote;
    LinearLayout ll_before_webview_layout, ll_bill_details,llNbillDetails,llNbeforeWebviewLayout, LLSPDCLTelangana, LLRestElectricity,LLNPDCLTelangana,LLAPEPDCL;
    /**
     * Remembers the list kind (0 to 4) most recently passed to getSPHashMapList; the same value
     * picks the number handed to ProviderSearchDialog.
     */
    int dropDownListValue;
    /**
     * Holds the pick-list dialog most recently built in getSPHashMapList. It is replaced on every
     * call rather than reused.
     */
    ProviderSearchDialog customView;
    CustomAppCompatButton btn_go_back,btnNgoBack,btnFEVerifyBill,   btnFEpaynow, btnFEnVerifyBill,btnScVerifyBill;
    CustomTextInputLayout il_scnumber, input_layout_servicenumber,inputLayoutNservicenumber,inputLayoutNpuniqueservicenumber, input_layout_uniqueservicenumber,
            input_layout_cycleNum, input_layout_etSpinDistrictName, input_layout_etSpinEroName, input_layout_accountid,input_layout_nSpinDistrictName, input_layout_etnSpinEroName;
    private CustomTextInputLayout input_layout_elepro;
    CardView cvWalletStatement,cvUniqueServiceNum,cvnpdclstmt;
    private CustomEditText etFEaccontid, etFEamount, etFEservicenumber, etFENservicenumber,etFEnpuniqueservicenumber, etFEuniqueservicenumber, etFEcycleNum, etServiceProvider,etnSpinDistrictName, etnSpinEroName, etSpinDistrictName, etSpinEroName, etFEscnumber, etFEprovider;

    CustomTextView title_text;
    CoordinatorLayout clFE;
    CustomAppCompatButton popup_confirm_button, popup_cancel_button;
    AlertDialog.Builder alert;
    Spinner spinUsingScorUsc;
    TouchyWebView imps_charges_details;
    AppCompatCheckBox cbPayUsingCustomerAcc, cbPayBillsElectricityUseRewards;
    private CustomTextInputLayout input_layout_serviceprovider, input_layout_FEamount, input_layout_advPayAmount;
    private CustomEditText etAdvPayAmount;
    /**
     * convertedRewardMoney is priceOfOneRewardPoint times rewardsPoint. It stays 0.0 until
     * makeRewardCheckBoxVisible completes without an exception, and
     * compareEnteredAmountWithRewards and validateRewardPoints both read it.
     */
    Double rewardsPoint = 0.0, priceOfOneRewardPoint = 0.0, convertedRewardMoney = 0.0,RewardPointsForTheAmountGiven = 0.0;
    CustomTextView tvPayBillsElectricityRewardPointsAmount, tsspdclAdvNote;

    /**
     * Maps code to display text for the list shown last. getSPHashMapList overwrites it, so
     * onFinishText always resolves a choice against the most recent list, not against earlier
     * ones.
     */
    HashMap<String, String> SPhashMap = new HashMap<String, String>();

    /**
     * Customer name and service number kept from the last showTSSPDCLConfirmation call, so
     * sendTSSPDCLMoney(View) can repeat them in its confirmation text after the first dialog is
     * dismissed.
     */
    String confirmatinName = "";
    String confirmationServiceNum = "";

    /**
     * Binds every screen-level view field used later. cbPayUsingCustomerAcc, etAdvPayAmount,
     * input_layout_advPayAmount, tsspdclAdvNote and title_text are not bound here; the
     * confirmation dialogs bind them from their own inflated layout.
     */
    private void findViewByIds() {
        LLSPDCLTelangana = (LinearLayout) findViewById(R.id.LLSPDCLTelangana);
        LLRestElectricity = (LinearLayout) findViewById(R.id.LLRestElectricity);
        LLAPEPDCL = (LinearLayout) findViewById(R.id.LLAPEPDCL);
        input_layout_accountid = (CustomTextInputLayout) findViewById(R.id.input_layout_accountid);
        input_layout_FEamount = (CustomTextInputLayout) findViewById(R.id.input_layout_FEamount);
        input_layout_cycleNum = (CustomTextInputLayout) findViewById(R.id.input_layout_cycleNum);
        input_layout_servicenumber = (CustomTextInputLayout) findViewById(R.id.input_layout_servicenumber);
        input_layout_uniqueservicenumber = (CustomTextInputLayout) findViewById(R.id.input_layout_uniqueservicenumber);
        input_layout_nSpinDistrictName = (CustomTextInputLayout) findViewById(R.id.input_layout_nSpinDistrictName);
        input_layout_etnSpinEroName = (CustomTextInputLayout) findViewById(R.id.input_layout_etnSpinEroName);
        input_layout_etSpinDistrictName = (CustomTextInputLayout) findViewById(R.id.input_layout_etSpinDistrictName);
        input_layout_etSpinEroName = (CustomTextInputLayout) findViewById(R.id.input_layout_etSpinEroName);
        il_scnumber = (CustomTextInputLayout) findViewById(R.id.il_scnumber);

        etFEaccontid = (CustomEditText) findViewById(R.id.etFEaccontid);
        etFEamount = (CustomEditText) findViewById(R.id.etFEamount);
        etFEservicenumber = (CustomEditText) findViewById(R.id.etFEservicenumber);
        etFEuniqueservicenumber = (CustomEditText) findViewById(R.id.etFEuniqueservicenumber);
        etFEcycleNum = (CustomEditText) findViewById(R.id.etFEcycleNum);
        etnSpinDistrictName = (CustomEditText) findViewById(R.id.etnSpinDistrictName);
        etnSpinEroName = (CustomEditText) findViewById(R.id.etnSpinEroName);
        etSpinDistrictName = (CustomEditText) findViewById(R.id.etSpinDistrictName);
        etSpinEroName = (CustomEditText) findViewById(R.id.etSpinEroName);
        etFEscnumber = (CustomEditText) findViewById(R.id.etFEscnumber);
        clFE = (CoordinatorLayout) findViewById(R.id.clFE);
        btnFEpaynow = (CustomAppCompatButton) findViewById(R.id.btnFEpaynow);
        btnFEVerifyBill = (CustomAppCompatButton) findViewById(R.id.btnFEVerifyBill);
        cbPayBillsElectricityUseRewards = (AppCompatCheckBox) findViewById(R.id.cbPayBillsElectricityUseRewards);
        tvPayBillsElectricityRewardPointsAmount = (CustomTextView) findViewById(R.id.tvPayBillsElectricityRewardPointsAmount);
        TVNote = (CustomTextView) findViewById(R.id.TVNote);


        textOR = (CustomTextView) findViewById(R.id.textOR);
        ll_bill_details = (LinearLayout) findViewById(R.id.ll_bill_details);
        ll_before_webview_layout = (LinearLayout) findViewById(R.id.ll_before_webview_layout);
        btn_go_back = (CustomAppCompatButton) findViewById(R.id.btn_go_back);
        cvWalletStatement = (CardView) findViewById(R.id.cvWalletStatement);
        cvUniqueServiceNum = (CardView) findViewById(R.id.cvUniqueServiceNum);

/** TSNPDCL **/
        LLNPDCLTelangana = (LinearLayout) findViewById(R.id.LLNPDCLTelangana);
        // These views belong to the panel for biller code TNE, which setViewsBasedOnSPSelection
        // shows or hides as a group through LLNPDCLTelangana.
        llNbeforeWebviewLayout = (LinearLayout) findViewById(R.id.ll_nbefore_webview_layout);
        cvnpdclstmt = (CardView) findViewById(R.id.cvnpdclstmt);
        inputLayoutNservicenumber = (CustomTextInputLayout) findViewById(R.id.input_layout_nservicenumber);
        etFENservicenumber = (CustomEditText) findViewById(R.id.etFENservicenumber);
        textNOR = (CustomTextView) findViewById(R.id.textNOR);
        textSpdclNote = (CustomTextView) findViewById(R.id.textSpdclNote);
        textNpdclNote = (CustomTextView) findViewById(R.id.textNpdclNote);
        textSpdclUSNumNote = (CustomTextView) findViewById(R.id.textSpdclUSNumNote);
        inputLayoutNpuniqueservicenumber = (CustomTextInputLayout) findViewById(R.id.input_layout_npuniqueservicenumber);
        etFEnpuniqueservicenumber = (CustomEditText) findViewById(R.id.etFEnpuniqueservicenumber);
        llNbillDetails = (LinearLayout) findViewById(R.id.ll_nbill_details);
        nbillDetails = (WebView) findViewById(R.id.nbill_details);
        btnNgoBack = (CustomAppCompatButton) findViewById(R.id.btn_ngo_back);
        btnFEnVerifyBill = (CustomAppCompatButton) findViewById(R.id.btnFEnVerifyBill);
        btnScVerifyBill = (CustomAppCompatButton) findViewById(R.id.btnScVerifyBill);
        etServiceProvider = (CustomEditText) findViewById(R.id.etServiceProvider);
        input_layout_serviceprovider = (CustomTextInputLayout) findViewById(R.id.input_layout_serviceprovider);

        //spin
        spinUsingScorUsc = (Spinner) findViewById(R.id.spinUsingScorUsc);
        eleDynamicNote = (CustomTextView) findViewById(R.id.eleDynamicNote);


    }

    /**
     * Base-class hook that only delegates to findViewByIds, so all view lookups stay in one place.
     */
    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Layout resource that the base class inflates for this screen; every id looked up in
     * findViewByIds must exist in it.
     */
    @Override
    public int getView() {
        return R.layout.fragment_electricty;
    }

    /**
     * Sets localized hints and labels through getAppropriateLangText key lookups. Every view it
     * touches is assigned in findViewByIds, so that must have run first or these calls hit null
     * fields.
     */
    @Override
    public void intializeEditableFields() {
        input_layout_servicenumber.setHint(getAppropriateLangText("enterServiceNo"));
        input_layout_cycleNum.setHint(getAppropriateLangText("enterCycleNum"));
        input_layout_uniqueservicenumber.setHint(getAppropriateLangText("enterUniqueServiceNum"));
        input_layout_nSpinDistrictName.setHint(getAppropriateLangText("select_circle"));
        input_layout_etnSpinEroName.setHint(getAppropriateLangText("selectERO"));
        input_layout_etSpinDistrictName.setHint(getAppropriateLangText("selectDistrict"));
        input_layout_etSpinEroName.setHint(getAppropriateLangText("selectERO"));
        input_layout_serviceprovider.setHint(getAppropriateLangText("selectServiceProvider"));
        il_scnumber.setHint(getAppropriateLangText("enterServiceNo"));
        btn_go_back.setText(getAppropriateLangText("leftArrow"));
        btnFEVerifyBill.setText(getAppropriateLangText("requestBillAmount"));
        inputLayoutNservicenumber.setHint(getAppropriateLangText("enterServiceNo"));
        inputLayoutNpuniqueservicenumber.setHint(getAppropriateLangText("enterUniqueServiceNum"));
        btnNgoBack.setText(getAppropriateLangText("leftArrow"));
        btnFEnVerifyBill.setText(getAppropriateLangText("requestBillAmount"));
        btnScVerifyBill.setText(getAppropriateLangText("requestBillAmount"));
        input_layout_accountid.setHint(getAppropriateLangText("enterConsumerNumOrAcc"));
        TVNote.setText(getAppropriateLangText("note_exact_billing_amount_for_payment"));
        input_layout_FEamount.setHint(getAppropriateLangText("enterAmount"));
        cbPayBillsElectricityUseRewards.setText(getAppropriateLangText("use_reward_points"));
        tvPayBillsElectricityRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth"));
        btnFEpaynow.setText(getAppropriateLangText("pay_now"));
        textSpdclNote.setText(getAppropriateLangText("spdclnote"));
        textNpdclNote.setText(getAppropriateLangText("npdclnote"));
        textSpdclUSNumNote.setText(getAppropriateLangText("spdclusmnote"));
    }

    /**
     * Wires all listeners once the screen is ready: the verify and pay buttons, the pick-list
     * fields, the per-field text watchers and the reward checkbox.
     */
    @Override
    public void activityLoaded() {


        // Wallet is the default pay type; only the reward checkbox paths in onCheckRewardPoint and
        // compareEnteredAmountWithRewards switch it to the localized reward value.
        gv.setPayType("wallet");

        // Opens the provider pick-list right away, so choosing a provider is the first step and
        // decides which panel setViewsBasedOnSPSelection shows.
        loadElectirictyServiceProvider();

        // The grievances text is HTML; LinkMovementMethod is what makes its links respond to taps
        // inside a plain TextView.
        eleDynamicNote.setText(Html.fromHtml(getAppropriateLangText("grievances")));
        eleDynamicNote.setMovementMethod(LinkMovementMethod.getInstance());



        // The spinner entries come from the select_sc_or_usc string-array resource, using the
        // platform's stock spinner item and dropdown layouts.
        ArrayAdapter<CharSequence> spinadapter = ArrayAdapter.createFromResource(this, R.array.select_sc_or_usc, android.R.layout.simple_spinner_item);
        spinadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinUsingScorUsc.setAdapter(spinadapter);
        spinUsingScorUsc.setPrompt(getAppropriateLangText("selectscorusc"));

        // The plain Pay Now button serves every provider outside the three special biller codes.
        // The three verify buttons below each belong to one of those special panels.
        btnFEpaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPayNow(v);
            }
        });
        btnFEVerifyBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerifyBill(v);
            }
        });

        // Verify button for the TNE panel; btnVerifyNpdclBill validates circle, ERO and service
        // number before launching.
        btnFEnVerifyBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerifyNpdclBill(v);
            }
        });

        // Verify button for the AEE panel; btnVerifyApEpdclBill requires the 16-character service
        // number.
        btnScVerifyBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerifyApEpdclBill(v);
            }
        });




/** service provider  **/

        etServiceProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error is cleared first so a stale provider error does not stay visible while
                // the pick-list reopens.
                input_layout_serviceprovider.setErrorEnabled(false);
                loadElectirictyServiceProvider();
            }
        });


        // Circle pickers for both Telangana panels go through ActivityLauncher with a list-type
        // marker. The chosen entry returns via onFinishText as case 5 for this field or case 8 for
        // etSpinDistrictName.
        etnSpinDistrictName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnSelectCircleForNPDCL(v);
            }

        });

        etSpinDistrictName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSelectDistrictForSPDCL(v);
            }

        });

        etnSpinEroName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ERO lists depend on the chosen circle, so the ERO picker opens only when the
                // circle field has text; otherwise the circle field shows an error.
                if (pop.getEditTextValue(etnSpinDistrictName).length() > 0) {
                    btnSelectEROListForNPDCL(v);
                } else {
                    input_layout_nSpinDistrictName.setError(getAppropriateLangText("select_circle"));
                }

            }

        });

        // Same guard as the TNE ERO field. The error goes on the district layout with the
        // select_circle text because the ERO list depends on the circle.
        etSpinEroName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.getEditTextValue(etSpinDistrictName).length() > 0) {
                    btnSelectEROListForSPDCL(v);
                } else {
                    input_layout_etSpinDistrictName.setError(getAppropriateLangText("select_circle"));
                }

            }
        });

        // One MyTextWatcher per field, keyed by the view it wraps; each clears that field's error
        // once the user edits it.
        etFEaccontid.addTextChangedListener(new MyTextWatcher(etFEaccontid));
        etnSpinDistrictName.addTextChangedListener(new MyTextWatcher(etnSpinDistrictName));
        etnSpinEroName.addTextChangedListener(new MyTextWatcher(etnSpinEroName));
        etSpinDistrictName.addTextChangedListener(new MyTextWatcher(etSpinDistrictName));
        etSpinEroName.addTextChangedListener(new MyTextWatcher(etSpinEroName));
        etFEscnumber.addTextChangedListener(new MyTextWatcher(etFEscnumber));

        // Raw input type gives a numeric keyboard with a decimal point but leaves the field's
        // other input settings untouched.
        etFEamount.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // DecimalTextWatcher is added before MyTextWatcher, so it sees each edit first. Its
        // arguments 6 and 2 are passed as given to that class.
        etFEamount.addTextChangedListener(new DecimalTextWatcher(input_layout_FEamount, etFEamount, 6, 2));
        // A second watcher on the same field handles reward-checkbox logic and error clearing; the
        // two watchers run in the order they were added.
        etFEamount.addTextChangedListener(new MyTextWatcher(etFEamount));

        etFEservicenumber.addTextChangedListener(new MyTextWatcher(etFEservicenumber));
        etFENservicenumber.addTextChangedListener(new MyTextWatcher(etFENservicenumber));
        etFEuniqueservicenumber.addTextChangedListener(new MyTextWatcher(etFEuniqueservicenumber));
        etFEcycleNum.addTextChangedListener(new MyTextWatcher(etFEcycleNum));
        etServiceProvider.addTextChangedListener(new MyTextWatcher(etServiceProvider));

        // Bound here rather than in findViewByIds; any use of spinnerTextElec must come after
        // activityLoaded.
        spinnerTextElec = (CustomTextView) findViewById(R.id.spinnerText);

        // Enter or Done on the consumer-ID field runs the full btnPayNow validation chain, not
        // just a check of this field.
        etFEaccontid.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // By Java precedence this reads as (key event is a non-null Enter press-down) OR
                // (IME action is Done). A Done action therefore triggers payment even when event
                // is null.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    btnPayNow(v);
                }
                // Returning false lets the platform carry on with its default editor action, such
                // as hiding the keyboard, after btnPayNow has run.
                return false;
            }
        });


        etFEamount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    btnPayNow(v);
                }
                return false;
            }
        });

        // Back arrow on the bill-details view; resetToTelanganaAfterSuccess clears the TSE inputs
        // and gv state and returns to the entry layout.
        btn_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToTelanganaAfterSuccess();
            }
        });

        // Every check change flows through onCheckRewardPoint, which is the only place the
        // checkbox toggle itself sets the pay type.
        cbPayBillsElectricityUseRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckRewardPoint(buttonView);
            }
        });
    }


    /**
     * Per-field watcher that dispatches on the id of the view it was built with. Only
     * afterTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * The wrapped field; its id selects the switch branch in afterTextChanged.
         */
        private View view;

        private MyTextWatcher(View view) {

            this.view = view;

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs after every edit. Most branches only clear the wrapped field's layout error, with
         * the amount and unique-service-number fields doing more.
         */
        public void afterTextChanged(Editable s) {

            // Dispatch is by resource id, so a field whose id has no case is left untouched by
            // this watcher.
            switch (view.getId()) {


                case R.id.etAdvPayAmount:
                    input_layout_advPayAmount.setErrorEnabled(false);
                    break;

                case R.id.etServiceProvider:
                    input_layout_serviceprovider.setErrorEnabled(false);
                    break;

                // Errors are cleared only once the field has at least one character, so deleting
                // back to empty keeps any error already shown.
                case R.id.etFENservicenumber:
                    if (etFENservicenumber.length() > 0) {
                        inputLayoutNservicenumber.setErrorEnabled(false);
                    }
                    break;

                case R.id.etFEaccontid:
                    if (etFEaccontid.length() > 0) {
                        input_layout_accountid.setErrorEnabled(false);
                    }
                    break;

                // The amount branch guards the first character, re-enables rewards when the field
                // is emptied, and compares longer amounts with the reward value.
                case R.id.etFEamount:
                    input_layout_FEamount.setErrorEnabled(false);

                    // A one-character entry that pop.isValidAmountInput rejects is wiped. The
                    // setText("") call re-enters this watcher with empty text, which then takes
                    // the length-zero path.
                    if (s.toString().length() == 1) {
                        if (!pop.isValidAmountInput(s.toString())) {
                            etFEamount.setText("");
                        }
                    }

                    // An empty amount re-enables the reward checkbox that
                    // compareEnteredAmountWithRewards may have disabled for a larger amount.
                    if (s.toString().length() == 0) {

                        cbPayBillsElectricityUseRewards.setEnabled(true);
                    }

                    // Only two or more characters are compared with the reward value. For example
                    // "5" is skipped, while "50" is parsed to 50.0 and passed on.
                    if (etFEamount.length() > 1) {
                        double validateDoublee = Double.parseDouble(s.toString());
                        compareEnteredAmountWithRewards(validateDoublee);
                    }
                    break;

                case R.id.etFEcycleNum:
                    if (etFEcycleNum.length() > 0) {
                        input_layout_cycleNum.setErrorEnabled(false);
                    }
                    break;

                case R.id.etFEscnumber:
                    if (etFEscnumber.length() > 0) {
                        il_scnumber.setErrorEnabled(false);
                    }
                    break;

                case R.id.etFEservicenumber:
                    if (etFEservicenumber.length() > 0) {
                        input_layout_servicenumber.setErrorEnabled(false);
                    }
                    break;

                // The unique service number and the service-number-with-circle-and-ERO route are
                // alternatives, so typing a unique number wipes the other route's fields.
                case R.id.etFEuniqueservicenumber:
                    if (etFEuniqueservicenumber.length() > 0) {
                        input_layout_uniqueservicenumber.setErrorEnabled(false);

                        // Clearing these three fields also fires their own watchers, which clear
                        // their layout errors in turn.
                        input_layout_servicenumber.setErrorEnabled(false);
                        etFEservicenumber.setText("");
                        etSpinDistrictName.setText("");
                        etSpinEroName.setText("");
                    }
                    break;

                // Picker-filled fields clear their error on any change, including when
                // onFinishText writes an empty string into them.
                case R.id.etnSpinDistrictName:
                    input_layout_nSpinDistrictName.setErrorEnabled(false);
                    break;

                case R.id.etnSpinEroName:
                    input_layout_etnSpinEroName.setErrorEnabled(false);
                    break;

                case R.id.etSpinDistrictName:
                    input_layout_etSpinDistrictName.setErrorEnabled(false);
                    break;

                case R.id.etSpinEroName:
                    input_layout_etSpinEroName.setErrorEnabled(false);
                    break;

            }
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("electricity");
    }

    /**
     * Handles the result for request code 110. The reply carries a status and a message, and the
     * status's trimmed length chooses what happens next.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only request code 110 with RESULT_OK is handled; any other code or result is left to the
        // superclass call above.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            Bundle extras1 = data.getExtras();
            String status1 = extras1.getString("param_result1");// Gets key value from Intent
            String message1 = extras1.getString("param_result2");// Gets key value from Intent
            // Trimmed status length 5 shows the message in an error alert, length 4 goes on to
            // payment, and any other length does nothing.
            if (status1.trim().length() == 5) {
                pop.showAlertDialog(this, getAppropriateLangText("oops"), message1);
            } else if (status1.trim().length() == 4) {
                // Biller code TSE goes through the no-argument sendTSSPDCLMoney (launch 43); every
                // other biller uses sendMoney (launch 999).
                if (gv.getBillerCode().equalsIgnoreCase("TSE")) {
                    sendTSSPDCLMoney();
                } else {
                    sendMoney();
                }
            }
        }
    }


    /**
     * Pay path for providers outside the three special panels. It validates in a fixed order,
     * fills gv with the bill details, then launches screen 51; each failed check returns early
     * with its error already shown.
     */
    public void btnPayNow(View view) {
        boolean validate = validateServiceProvider();
        if (!validate) {
            return;
        }
        // Order matters: a provider must be chosen before the consumer ID and cycle number are
        // checked, because validateCycleNum reads the provider field's text.
        boolean validateC = validateConsumerID();
        if (!validateC) {
            return;
        }
        boolean validateCN = validateCycleNum();
        if (!validateCN) {
            return;
        }
        // validateAmount also re-checks the consumer ID, so a cleared account field is caught here
        // as well.
        boolean validateA = validateAmount();
        if (!validateA) {
            return;
        }
        // Values are read only after every validator has passed, so the parseDouble below always
        // receives a number that validateAmount has already parsed as 1 or more.
        String consumerID = pop.getEditTextValue(etFEaccontid);
        String widraalAmount = pop.getEditTextValue(etFEamount);// User entered value
        gv.getWalletBalance();
        // Parsing and converting back normalizes the stored amount. For example the field text
        // "150" is stored in gv as "150.0".
        double withdrawlAmt = Double.parseDouble(widraalAmount);
        gv.setTransactionTitle("Electricity Bill Payment");
        gv.setPaymentCategory("Bill Payment");
        gv.setBillerName("Electricity");
        gv.setConsumerId(consumerID);
        gv.setBillAmount("" + withdrawlAmt);
        // Must run before the launch, since it writes the reward points used into gv based on the
        // checkbox state and convertedRewardMoney.
        validateRewardPoints();
        gv.setBillRemarks("");

        // A cycle number is sent only for the provider with code REE, matched by name or code;
        // every other provider gets an empty cycle number.
        if (gv.getServiceProviderName().equalsIgnoreCase("Reliance Energy - MUMBAI") || gv.getServiceProviderCode().equalsIgnoreCase("REE")) {
            gv.setCycleNumber(pop.getEditTextValue(etFEcycleNum));
        } else {
            gv.setCycleNumber("");
        }
        gv.setCycleReference("");
        // A fresh transaction ID is generated on each Pay Now press and stored in gv before the
        // next screen opens.
        String transactionID = pop.generateTransactionId(this);
        gv.setTransactionId(transactionID);
        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(ElectricityActivity.this, view);
        // Hiding the keyboard first keeps it from staying over the screen opened by launch 51.
        launcher.launch(51, this);
    }





    /**
     * Circle pickers for both panels use launch 79, the same one used for the provider list. Only
     * the list-type value stored in gv tells them apart.
     */
    public void btnSelectCircleForNPDCL(View view) {

        ActivityLauncher launcher = new ActivityLauncher();
        gv.setListType("NPDCL_Circle_List");
        pop.hideKeyboard(ElectricityActivity.this, view);
        launcher.launch(79, this);
    }

    /**
     * Same as btnSelectCircleForNPDCL with the TSSPDCL list type. The choice comes back through
     * onFinishText case 8.
     */
    public void btnSelectDistrictForSPDCL(View view) {
        ActivityLauncher launcher = new ActivityLauncher();
        gv.setListType("TSSPDCL_Circle_List");
        pop.hideKeyboard(ElectricityActivity.this, view);
        launcher.launch(79, this);
    }

    /**
     * ERO pickers for both panels use launch 80 and set no list type; their callers open them only
     * after a circle has been chosen.
     */
    public void btnSelectEROListForNPDCL(View view) {
        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(ElectricityActivity.this, view);
        launcher.launch(80, this);
    }

    public void btnSelectEROListForSPDCL(View view) {
        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(ElectricityActivity.this, view);
        launcher.launch(80, this);
    }




    /**
     * Verify path for code AEE: validates the service number, stores it in gv and launches screen
     * 83.
     */
    public void btnVerifyApEpdclBill(View view) {
        pop.hideKeyboard(ElectricityActivity.this, view);
        boolean validate = validateEpdclScNumber();
        if (!validate) {
            return;
        }
        // The number is copied into gv only after validation, so gv never holds a rejected value
        // from this path.
        gv.setApepdclServiceNumber(pop.getEditTextValue(etFEscnumber));
        ActivityLauncher launch = new ActivityLauncher();
        launch.launch(83, this);
    }


    /**
     * Verify path for code TSE, with two modes decided by whether cvWalletStatement is visible or
     * gone. Each mode clears the other mode's gv fields so only one identifier set is sent to
     * screen 42.
     */
    public void btnVerifyBill(View view) {
        pop.hideKeyboard(ElectricityActivity.this, view);
        // Visible card means circle, ERO and service number are required, checked in that order
        // and stopping at the first failure.
        if (cvWalletStatement.getVisibility() == View.VISIBLE) {
            boolean validate = validateDistrictName();
            if (!validate) {
                return;
            }
            boolean validateEROName = validateEROName();
            if (!validateEROName) {
                return;
            }
            boolean validateSerNumber = validateServiceNumber();
            if (!validateSerNumber) {
                return;
            }
            // The unique number is blanked in gv so the next screen sees only the circle, ERO and
            // service-number identifiers.
            gv.setTsspdclServiceNumber(pop.getEditTextValue(etFEservicenumber));
            gv.setTsspdclUniqueServiceNumber("");
            String transactionID = pop.generateTransactionId(this);
            gv.setTransactionId(transactionID);

        } else if (cvWalletStatement.getVisibility() == View.GONE) {
            // Gone card means only the unique service number is used, and circle, ERO and service
            // number in gv are all blanked.
            boolean validateUniServicenumber = validateUniqueServiceNumber();
            if (!validateUniServicenumber) {
                return;
            }
            gv.setTsspdclUniqueServiceNumber(pop.getEditTextValue(etFEuniqueservicenumber));
            gv.setTsspdclCircleCode("");
            gv.setTsspdclServiceNumber("");
            gv.setTsspdclEroCode("");
            String transactionID = pop.generateTransactionId(this);
            gv.setTransactionId(transactionID);
        }

        // Both modes reach the same launch 42; a failed validation has already returned before
        // this point.
        ActivityLauncher launch = new ActivityLauncher();
        launch.launch(42, this);
    }


    /**
     * Verify path for code TNE: circle, ERO and service number must all be present before the
     * service number and a new transaction ID go into gv for launch 70.
     */
    public void btnVerifyNpdclBill(View view) {
        pop.hideKeyboard(ElectricityActivity.this, view);
        boolean validate = validateNDistrictName();
        if (!validate) {
            return;
        }
        boolean validateEROName = validateNEROName();
        if (!validateEROName) {
            return;
        }
        boolean validateSerNumber = validateNServiceNumber();
        if (!validateSerNumber) {
            return;
        }
        // The circle and ERO codes are not set here; onFinishText already stored them in gv when
        // the user picked them.
        gv.setNpdclServiceNumber(pop.getEditTextValue(etFENservicenumber));

        String transactionID = pop.generateTransactionId(this);
        gv.setTransactionId(transactionID);

        ActivityLauncher launch = new ActivityLauncher();
        launch.launch(70, this);
    }

    /**
     * Accepts 16 or more characters. A 15-character number fails and an empty field fails, both
     * showing the same error.
     */
    public boolean validateEpdclScNumber() {
        if (pop.getEditTextValue(etFEscnumber).length() == 0 || pop.getEditTextValue(etFEscnumber).length() < 16) {
            il_scnumber.setError(getAppropriateLangText("enterValidServiceNo"));
            etFEscnumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns false with an error and focus on the circle field when it is empty. Any non-empty
     * text passes.
     */
    public boolean validateDistrictName() {
        if (pop.getEditTextValue(etSpinDistrictName).length() == 0) {
            input_layout_etSpinDistrictName.setError(getAppropriateLangText("select_circle"));
            etSpinDistrictName.requestFocus();
            return false;
        }

        return true;
    }

    public boolean validateNDistrictName() {
        if (pop.getEditTextValue(etnSpinDistrictName).length() == 0) {
            input_layout_nSpinDistrictName.setError(getAppropriateLangText("select_circle"));
            etnSpinDistrictName.requestFocus();
            return false;
        }

        return true;
    }

    public boolean validateNEROName() {
        if (pop.getEditTextValue(etnSpinEroName).length() == 0) {
            input_layout_etnSpinEroName.setError(getAppropriateLangText("selectERO"));
            etnSpinEroName.requestFocus();
            return false;
        }

        return true;
    }

    public boolean validateEROName() {
        if (pop.getEditTextValue(etSpinEroName).length() == 0) {
            input_layout_etSpinEroName.setError(getAppropriateLangText("selectERO"));
            etSpinEroName.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Passes any non-empty service number; there is no minimum length beyond one character for the
     * TNE panel.
     */
    public boolean validateNServiceNumber() {
        if (pop.getEditTextValue(etFENservicenumber).length() == 0 || pop.getEditTextValue(etFENservicenumber).length() < 1) {
            inputLayoutNservicenumber.setError(getAppropriateLangText("enterValidServiceNo"));
            etFENservicenumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Requires at least 8 characters. For example "1234567" fails and "12345678" passes.
     */
    public boolean validateServiceNumber() {
        if (pop.getEditTextValue(etFEservicenumber).length() == 0 || pop.getEditTextValue(etFEservicenumber).length() < 8) {
            input_layout_servicenumber.setError(getAppropriateLangText("enterValidServiceNo"));
            etFEservicenumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Requires at least 8 characters. An empty field also fails here because its length 0 is below
     * 8.
     */
    public boolean validateUniqueServiceNumber() {

        if (pop.getEditTextValue(etFEuniqueservicenumber).length() < 8) {
            input_layout_uniqueservicenumber.setError(getAppropriateLangText("enterUniqueServiceNo"));
            etFEuniqueservicenumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks only that the provider field holds text; the code behind it was stored in gv by
     * onFinishText case 7.
     */
    public boolean validateServiceProvider() {

        if (pop.getEditTextValue(etServiceProvider).isEmpty()) {
            input_layout_serviceprovider.setError(getAppropriateLangText("selectServiceProvider"));
            etServiceProvider.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Passes when the consumer-ID field has any text. No per-provider length is enforced here;
     * setViewsBasedOnSPSelection only changes the hint.
     */
    public boolean validateConsumerID() {

        pop.getEditTextValue(etServiceProvider);

        if (pop.getEditTextValue(etFEaccontid).length() == 0) {
            input_layout_accountid.setError(getAppropriateLangText("enterConsumerNo"));
            etFEaccontid.requestFocus();
            return false;
        } else {
            String namee = pop.getEditTextValue(etFEaccontid);
            return true;
        }
    }

    /**
     * Requires a cycle number only when the provider field's text matches the name that
     * setViewsBasedOnSPSelection pairs with code REE. The check is on the name only, while
     * btnPayNow also accepts the code.
     */
    public boolean validateCycleNum() {


        if (pop.getEditTextValue(etServiceProvider).equalsIgnoreCase("Reliance Energy - MUMBAI")) {

            if (etFEcycleNum.length() == 0) {
                input_layout_cycleNum.setError(getAppropriateLangText("enterValidCycleNum"));
                etFEcycleNum.requestFocus();
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }

    }

    /**
     * Returns true only when the account field is non-empty and the amount parses to 1 or more.
     * Each failure path shows an error and drops through to the final false.
     */
    public boolean validateAmount() {
        // Re-checks the account ID so that pay-on-Enter from the amount field still reports a
        // missing consumer number.
        if (pop.getEditTextValue(etFEaccontid).isEmpty()) {
            input_layout_accountid.setError(getAppropriateLangText("enterConsumerNo"));
            etFEaccontid.requestFocus();
        } else {
            input_layout_accountid.setErrorEnabled(false);
            if (pop.getEditTextValue(etFEamount).isEmpty()) {
                input_layout_FEamount.setError(getAppropriateLangText("plEnterAmount"));
                etFEamount.requestFocus();
            } else {
                try {
                    // A parse failure such as "abc" is caught below and shown as an invalid amount
                    // instead of crashing.
                    double d = Double.parseDouble(pop.getEditTextValue(etFEamount));

                    // Anything below 1 is rejected. For example "0.5" shows enterValidAmount,
                    // while "1" and "150.25" pass.
                    if (d < 1) {
                        input_layout_FEamount.setError(getAppropriateLangText("enterValidAmount"));
                        etFEamount.requestFocus();
                    } else {
                        input_layout_FEamount.setErrorEnabled(false);
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception from parsing ends here with the same message as an amount
                    // below 1.
                    input_layout_FEamount.setError(getAppropriateLangText("enterValidAmount"));
                    etFEamount.requestFocus();
                }
            }
        }
        return false;
    }

    /**
     * Launch 79 with the ElectricityBoards list type opens the provider list. The choice returns
     * through getSPHashMapList and then onFinishText case 7.
     */
    public void loadElectirictyServiceProvider() {
        ActivityLauncher launcher = new ActivityLauncher();
        gv.setListType("ElectricityBoards");
        launcher.launch(79, this);
    }

    /**
     * Only matters while the reward checkbox is visible. An amount above the reward value forces
     * wallet payment and locks the box, while a smaller amount restores the user's choice.
     */
    public void compareEnteredAmountWithRewards(double amount) {
        if (cbPayBillsElectricityUseRewards.getVisibility() == View.VISIBLE) {
            boolean checkBoxState = cbPayBillsElectricityUseRewards.isChecked();
            // With convertedRewardMoney 120.0, an amount of 150.0 unchecks and disables the box
            // and sets wallet pay type; an amount of 100.0 keeps whatever was checked.
            if (amount > convertedRewardMoney) {
                cbPayBillsElectricityUseRewards.setChecked(false);
                gv.setPayType("wallet");
                cbPayBillsElectricityUseRewards.setEnabled(false);
            } else {
                // Re-applying the same checked state does not change it; the pay type is then
                // recomputed from it, and the box is re-enabled.
                cbPayBillsElectricityUseRewards.setChecked(checkBoxState);
                gv.setPayType(cbPayBillsElectricityUseRewards.isChecked() ? getAppropriateLangText("payTypeReward") : "wallet");
                cbPayBillsElectricityUseRewards.setEnabled(true);
            }
        }
    }
    /**
     * Writes the reward points used into gv. The value is non-empty only when the checkbox is both
     * visible and checked.
     */
    public void validateRewardPoints() {
        if (cbPayBillsElectricityUseRewards.getVisibility() == View.VISIBLE) {
            if (cbPayBillsElectricityUseRewards.isChecked()) {
                String priceOfOnePoint = "" + gv.getRewardPointValue();
                // The point price passes through a String into a Float before the calculation. The
                // calculation uses convertedRewardMoney, not the entered bill amount.
                RewardPointsForTheAmountGiven = pop.calculateRewardPoints(ElectricityActivity.this, convertedRewardMoney, Float.parseFloat(priceOfOnePoint));
                gv.setRewardPointsUsed(RewardPointsForTheAmountGiven + "");
            } else {
                gv.setRewardPointsUsed("");
            }
        } else {
            gv.setRewardPointsUsed("");
        }
    }

    /**
     * Sets gv pay type from the checkbox state: the localized payTypeReward text when checked,
     * wallet otherwise.
     */
    public void onCheckRewardPoint(View v) {

        boolean checked = ((AppCompatCheckBox) v).isChecked();

        switch (v.getId()) {
            case R.id.cbPayBillsElectricityUseRewards:
                if (checked) {
                    gv.setPayType(getAppropriateLangText("payTypeReward"));
                } else {
                    gv.setPayType("wallet");
                }
                break;
        }
    }

    public void updateRewardMoney() {


    }


    /**
     * Reads the reward balance and point price from gv and shows the reward checkbox and worth
     * label only when the balance reaches the threshold below. Any parse exception is swallowed,
     * leaving visibility and the reward fields as they were.
     */
    public void makeRewardCheckBoxVisible() {

        try {
            rewardsPoint = Double.valueOf(gv.getRewardPoints());

            // 1E09 is the threshold written in the code; any balance below it hides the reward
            // views and forces the wallet pay type.
            if (rewardsPoint >= 1E09) {
                cbPayBillsElectricityUseRewards.setVisibility(View.VISIBLE);
                tvPayBillsElectricityRewardPointsAmount.setVisibility(View.VISIBLE);
                priceOfOneRewardPoint = Double.valueOf(gv.getRewardPointValue());
                // For example a price of 0.5 per point and 2,000,000,000 points give
                // 1,000,000,000.00, shown with two decimals in the worth label.
                convertedRewardMoney = priceOfOneRewardPoint * rewardsPoint;
                tvPayBillsElectricityRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth", String.format("%.2f", convertedRewardMoney)));
            } else {
                gv.setPayType("wallet");
                cbPayBillsElectricityUseRewards.setVisibility(View.GONE);
                tvPayBillsElectricityRewardPointsAmount.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Payment step for code AEE, called from the confirmation dialog's Pay button.
     * cbPayUsingCustomerAcc must already be bound by showAPEPDCLConfirmation, which is the only
     * place it is assigned for this flow.
     */
    public void sendAPEPDCLMoney(View view) {
        // The bill amount is the one showAPEPDCLConfirmation stored in gv, not the total that
        // includes charges and tax.
        Double wallet_balance = gv.getWalletBalance();
        Double bill_amount = Double.parseDouble(gv.getApepdclBillAmount());

        // A zero or negative bill shows a no-dues alert and stops. Otherwise the customer-account
        // route is tried before the wallet balance is compared.
        if (bill_amount <= 0) {
            pop.showAlertDialog(ElectricityActivity.this,
                    getString(R.string.oops), getString(R.string.noDues));
            return;

        } else if (cbPayUsingCustomerAcc.isChecked()) {
            // The customer-account route skips the wallet balance check and passes true as the
            // last flag to showConfirmationDialog; the wallet route passes false.
            gv.setCustomerAccountPayType("APEPDCL_PayBill");
            pop.showConfirmationDialog(ElectricityActivity.this, getString(R.string.APEPDCLPayConfirmation,
                    bill_amount + ""), 84, bill_amount, false, true);
        } else {
            // Wallet route: payment is allowed when the bill does not exceed the balance, and the
            // biller fields in gv are set to code AEE first.
            if (bill_amount <= wallet_balance) {
                gv.setPaymentCategory("Bill Payment");
                gv.setBillerName("EPDCL");
                gv.setBillerCode("AEE");
                pop.showConfirmationDialog(ElectricityActivity.this, getString(R.string.APEPDCLPayConfirmation,
                        bill_amount + ""), 84, bill_amount, false, false);
            } else {

                // The shortfall is rounded up. For example bill 250.40 and balance 100.00 give
                // ceil(150.40) = 151 for the insufficient-balance dialog.
                double amount = Math.ceil(bill_amount - wallet_balance);
                String msg = getString(R.string.insufficientBalance);
                String recommendedActions = gv.getRecommendedActions();
                pop.showInsufficientBalanceDialog(ElectricityActivity.this, getString(R.string.oops) + "\n" + msg,
                        recommendedActions, (int) amount
                );
            }
        }
    }

    /**
     * Receives a pick-list choice. absPos is matched against the five cases, which use the same
     * numbers getSPHashMapList passes to ProviderSearchDialog. The display text is mapped back to
     * its code by scanning SPhashMap values.
     */
    @Override
    public void onFinishText(String inputText, int absPos, int dropDownListValue) {
        // Any absPos other than 5 to 9 is ignored.
        switch (absPos) {
            case 5:
                // Changing the circle clears the ERO text and its gv code, because an ERO picked
                // under the old circle no longer applies.
                etnSpinDistrictName.setText(inputText);
                etnSpinEroName.setText("");
                gv.setNpdclEroCode("");
                // Reverse lookup by value. If two codes share the same display text, the last one
                // the HashMap iterates wins, and that order is not fixed.
                for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                    if (inputText.equals(entry.getValue())) {
                        gv.setNpdclCircleCode(entry.getKey());
                    }
                }
                break;
            case 6:
                etnSpinEroName.setText(inputText);
                for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                    if (inputText.equals(entry.getValue())) {
                        gv.setNpdclEroCode(entry.getKey());
                    }
                }
                break;

            case 7:
                // Provider choice: stores code, biller code and name in gv, then lets
                // setViewsBasedOnSPSelection swap the panels.
                etServiceProvider.setText(inputText);
                for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                    if (inputText.equals(entry.getValue())) {
                        gv.setServiceProviderCode(entry.getKey());  //Code
                        gv.setBillerCode(entry.getKey());
                        gv.setServiceProviderName(entry.getValue());

                        // Called inside the loop, once for each entry whose value matches, so
                        // duplicate display names would apply the panel switch more than once.
                        setViewsBasedOnSPSelection(entry.getValue(), entry.getKey());
                    }
                }

                break;

            //tsspdcl
            case 8:
                // Case 8 is the TSE panel's circle. As in case 5, the dependent ERO text and code
                // are cleared.
                etSpinDistrictName.setText(inputText);
                etSpinEroName.setText("");
                gv.setTsspdclEroCode("");
                for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                    if (inputText.equals(entry.getValue())) {
                        gv.setTsspdclCircleCode(entry.getKey());  //Code
                    }
                }
                break;

            // Case 9 sets only the ERO text and code; the circle stays as chosen.
            case 9:
                etSpinEroName.setText(inputText);
                for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                    if (inputText.equals(entry.getValue())) {
                        gv.setTsspdclEroCode(entry.getKey());  //Code
                    }
                }
                break;
        }
    }

    /**
     * Entry point for pick-list data. It stores the map for onFinishText, maps list kind 0 to 4
     * onto dialog numbers 5 to 9, and shows the dialog with the map in its arguments.
     */
    public void getSPHashMapList(HashMap<String, String> hashMap, int dropDownListValue) {
        SPhashMap = hashMap;
        this.dropDownListValue = dropDownListValue;
        // Kinds 0 and 1 are the TNE circle and ERO lists, 2 is the provider list, and 3 and 4 are
        // the TSE circle and ERO lists.
        if (dropDownListValue == 0) {//NPDCL circles
            customView = new ProviderSearchDialog(5);
        } else if (dropDownListValue == 1) {//NPDCL EROs
            customView = new ProviderSearchDialog(6);
        } else if (dropDownListValue == 2) {//All service providers
            customView = new ProviderSearchDialog(7);
        }
        //SPDCL
        else if (dropDownListValue == 3) {
            customView = new ProviderSearchDialog(8);
        } else if (dropDownListValue == 4) {
            customView = new ProviderSearchDialog(9);
        }
        // The same map object goes to the dialog under the key RechargeHashMap, so the dialog and
        // onFinishText see the same entries.
        Bundle extras = new Bundle();
        extras.putSerializable("RechargeHashMap", hashMap);
        customView.setArguments(extras);
        customView.show(getSupportFragmentManager(), "fragment");

    }


    /**
     * No-argument overload used by onActivityResult for biller code TSE. It only launches screen
     * 43, unlike sendTSSPDCLMoney(View), which checks dues and balance.
     */
    public void sendTSSPDCLMoney() {
        ActivityLauncher launch = new ActivityLauncher();
        launch.launch(43, this);
    }

    /**
     * Used by onActivityResult for every biller except TSE; launches screen 999.
     */
    public void sendMoney() {

        ActivityLauncher launcher = new ActivityLauncher();
        launcher.launch(999, this);
    }


    /**
     * Payment step for code TNE, called from its confirmation dialog. It follows the same order as
     * sendAPEPDCLMoney: no dues, then customer account, then wallet balance.
     */
    public void sendTSNPDCLMoney(View view) {

        Double wallet_balance = gv.getWalletBalance();
        Double bill_amount = Double.parseDouble(gv.getNpdclBillAmount());

        if (bill_amount <= 0) {
            pop.showAlertDialog(ElectricityActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
            return;
        } else if (cbPayUsingCustomerAcc.isChecked()) {

            // The customer-account route passes true as the final flag and does not compare
            // against the wallet balance.
            gv.setCustomerAccountPayType("TSNPDCLPayBill");
            pop.showConfirmationDialog(ElectricityActivity.this, getAppropriateLangText("TSNPDCLPayConfirmation", bill_amount + ""),
                    71, bill_amount, false, true);
        } else {
            // For example bill 480 and balance 500 allow the wallet route and set the biller
            // fields to code TNE before confirming.
            if (bill_amount <= wallet_balance) {
                gv.setPaymentCategory("Bill Payment");
                gv.setBillerName("TSNPDCL");
                gv.setBillerCode("TNE");
                pop.showConfirmationDialog(ElectricityActivity.this, getAppropriateLangText("TSNPDCLPayConfirmation", bill_amount + ""),
                        71, bill_amount, false, false);
            } else {
                // The shortfall is rounded up to a whole number before being passed as an int, so
                // a shortfall of 0.2 becomes 1.
                double amount = Math.ceil(bill_amount - wallet_balance);
                String msg = getAppropriateLangText("insufficientBalance");
                String recommendedActions = gv.getRecommendedActions();
                pop.showInsufficientBalanceDialog(ElectricityActivity.this,
                        getAppropriateLangText("oops") + "\n" + msg,
                        recommendedActions, (int) amount
                );
            }
        }
    }

    /**
     * Payment step for code TSE. Unlike the other two send methods, the wallet balance is checked
     * before the customer-account choice. Both routes therefore need the balance to cover the
     * bill.
     */
    public void sendTSSPDCLMoney(View view) {
        Double wallet_balance = gv.getWalletBalance();
        Double bill_amount = Double.parseDouble(gv.getTsspdclBillTotalAmount());

        // The bill total here may be the advance amount that the confirmation dialog wrote into gv
        // when nothing was due.
        if (bill_amount <= 0) {
            pop.showAlertDialog(ElectricityActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
            return;
        } else if (wallet_balance >= bill_amount) {

            // The name and service number saved by showTSSPDCLConfirmation head the confirmation
            // text; the customer-account route passes true as the final flag.
            if (cbPayUsingCustomerAcc.isChecked()) {
                gv.setCustomerAccountPayType("PayBill");

                pop.showConfirmationDialog(ElectricityActivity.this, (getString(R.string.confServiceNum) + ":" + confirmationServiceNum + "\n") +
                                (getString(R.string.confName) + ":" + confirmatinName + "\n") +
                                getAppropriateLangText("TSSPDCLPayConfirmation", bill_amount + ""),
                        43, bill_amount, false, true);
            } else {

                gv.setPaymentCategory("Bill Payment");
                gv.setBillerName("TSSPDCL");
                gv.setBillerCode("TSE");
                pop.showConfirmationDialog(ElectricityActivity.this, (getString(R.string.confServiceNum) + " : " + confirmationServiceNum + "\n") +
                                (getString(R.string.confName) + " : " + confirmatinName + "\n\n") +
                                getAppropriateLangText("TSSPDCLPayConfirmation", bill_amount + ""),
                        43, bill_amount, false, false);
            }
        } else {
            // For example bill 1200.5 and balance 1000 give ceil(200.5) = 201 in the
            // insufficient-balance dialog.
            double amount = Math.ceil(bill_amount - wallet_balance);
            String msg = getAppropriateLangText("insufficientBalance");
            String recommendedActions = gv.getRecommendedActions();
            pop.showInsufficientBalanceDialog(ElectricityActivity.this,
                    getAppropriateLangText("oops") + "\n" + msg,
                    recommendedActions, (int) amount
            );
        }
    }

    /**
     * Clears the TSE panel inputs and every TSE value in gv, including stored bill details, then
     * shows the entry layout again and hides the bill view.
     */
    public void resetToTelanganaAfterSuccess() {
        etFEservicenumber.setText("");
        etSpinDistrictName.setText("");
        etSpinEroName.setText("");
        etFEuniqueservicenumber.setText("");
        gv.setTsspdclUniqueServiceNumber("");
        gv.setTsspdclCircleCode("");
        gv.setTsspdclServiceNumber("");
        gv.setTsspdclEroCode("");
        gv.setTsspdclBillDetails("");
        btnFEVerifyBill.setText(getAppropriateLangText("requestBillAmount"));
        ll_before_webview_layout.setVisibility(View.VISIBLE);
        ll_bill_details.setVisibility(View.GONE);
    }


    /**
     * Resets every panel to its default, shows the general panel, then switches by provider name
     * or code. The length checks only change the account hint and focus; they block nothing.
     */
    public void setViewsBasedOnSPSelection(String spName, String Code) {
        ll_before_webview_layout.setVisibility(View.VISIBLE);
        ll_bill_details.setVisibility(View.GONE);
        btnFEVerifyBill.setText(getAppropriateLangText("requestBillAmount"));
        // The account text is read once at selection time, so an empty field meets each length
        // rule below and gets the matching hint.
        String  lengthcheck = pop.getEditTextValue(etFEaccontid);
        // Everything is reset before the matches below, so switching providers never leaves an
        // earlier panel or cycle field showing.
        LLSPDCLTelangana.setVisibility(View.GONE);
        LLAPEPDCL.setVisibility(View.GONE);
        LLRestElectricity.setVisibility(View.VISIBLE);
        gv.setNpdclEroCode("");
        gv.setNpdclCircleCode("");
        llNbeforeWebviewLayout.setVisibility(View.VISIBLE);
        llNbillDetails.setVisibility(View.GONE);
        LLNPDCLTelangana.setVisibility(View.GONE);
        input_layout_cycleNum.setVisibility(View.GONE);

        // For codes BRE and BYE an account of 8 digits, or of 11, sets the 9-to-10-digit hint and
        // moves focus to the field.
        if (spName.equalsIgnoreCase("BSES Rajdhani - DELHI") || Code.equalsIgnoreCase("BRE")) {
            if (lengthcheck.length() < 9 || lengthcheck.length() > 10) {
                input_layout_accountid.setHint(getAppropriateLangText("fromToDigitsLong", "9", "10"));
                etFEaccontid.requestFocus();
            }
        }
        if (spName.equalsIgnoreCase("BSES Yamuna - DELHI") || Code.equalsIgnoreCase("BYE")) {
            if (lengthcheck.length() < 9 || lengthcheck.length() > 10) {
                input_layout_accountid.setHint(getAppropriateLangText("fromToDigitsLong", "9", "10"));
                etFEaccontid.requestFocus();
            }
        }

        // Code REE also shows the cycle-number field, which validateCycleNum then requires, and
        // expects exactly 11 digits.
        if (spName.equalsIgnoreCase("Reliance Energy - MUMBAI") || Code.equalsIgnoreCase("REE")) {
            input_layout_cycleNum.setVisibility(View.VISIBLE);
            // Codes REE and BBE use an exact length (11 and 10), while NDE accepts 11 or 12.
            if (lengthcheck.length() != 11) {
                input_layout_accountid.setHint(getAppropriateLangText("digitsLong", "11"));
                etFEaccontid.requestFocus();
            }
        }

        if (spName.equalsIgnoreCase("Tata Power (NDPL) - DELHI") || Code.equalsIgnoreCase("NDE")) {
            if (lengthcheck.length() < 11 || lengthcheck.length() > 12) {
                input_layout_accountid.setHint(getAppropriateLangText("fromToDigitsLong", "11", "12"));
                etFEaccontid.requestFocus();
            }
        }

        if (spName.equalsIgnoreCase("BESCOM - Bangalore") || Code.equalsIgnoreCase("BBE")) {
            if (lengthcheck.length() != 10) {
                input_layout_accountid.setHint(getAppropriateLangText("digitsLong", "10"));
                etFEaccontid.requestFocus();
            }
        }


        // The three special codes replace the general panel with their own and clear that panel's
        // inputs, so values from an earlier provider choice do not carry over.
        if (spName.equalsIgnoreCase("SPDCL - Telangana") || Code.equalsIgnoreCase("TSE")) {
            LLRestElectricity.setVisibility(View.GONE);
            LLSPDCLTelangana.setVisibility(View.VISIBLE);
            LLNPDCLTelangana.setVisibility(View.GONE);
            LLAPEPDCL.setVisibility(View.GONE);
            etSpinDistrictName.setText("");
            etSpinEroName.setText("");
            etFEservicenumber.setText("");
            etFEuniqueservicenumber.setText("");
        }
        // For TNE the circle and ERO codes in gv were already blanked at the top of this method;
        // only the visible fields are cleared here.
        if (spName.equalsIgnoreCase("NPDCL - Telangana") || Code.equalsIgnoreCase("TNE")) {
            LLRestElectricity.setVisibility(View.GONE);
            LLSPDCLTelangana.setVisibility(View.GONE);
            LLNPDCLTelangana.setVisibility(View.VISIBLE);
            LLAPEPDCL.setVisibility(View.GONE);
            etnSpinDistrictName.setText("");
            etnSpinEroName.setText("");
            etFENservicenumber.setText("");
            etFEnpuniqueservicenumber.setText("");
        }
        // For AEE only the 16-character service number field is cleared, as it is the only input
        // on that panel.
        if (spName.equalsIgnoreCase("EPDCL - Andhra Pradesh") || Code.equalsIgnoreCase("AEE")) {
            LLRestElectricity.setVisibility(View.GONE);
            LLSPDCLTelangana.setVisibility(View.GONE);
            LLNPDCLTelangana.setVisibility(View.GONE);
            LLAPEPDCL.setVisibility(View.VISIBLE);
            etFEscnumber.setText("");
        }


    }


    /**
     * Takes AEE bill details, stores them in gv, builds an HTML summary in a dialog, and on Pay
     * calls sendAPEPDCLMoney, which reads the bill amount stored here.
     */
    public void showAPEPDCLConfirmation(String serviceNum, String name, String address, String Ero, String section, String transactionNum, String circle, String billedDate, String dueDate, String billAmount, Double transactionCharges, Double serviceTax) {
        // The service number field is cleared as soon as details arrive, so closing the dialog
        // leaves an empty panel.
        etFEscnumber.setText("");
        // Total is bill plus charges plus tax. For example "500" plus 10.0 plus 1.8 gives 511.8,
        // which is stored in gv as the string "511.8".
        Double total_amount = Double.parseDouble(billAmount) + transactionCharges + serviceTax;

        // Total and net payable hold the same value here; the bill amount alone is stored
        // separately for sendAPEPDCLMoney.
        gv.setTotalPayableAmount("" + total_amount);
        gv.setNetPayableAmount("" + total_amount);
        gv.setApepdclServiceNumber(serviceNum);
        gv.setApepdclCircle(circle);
        gv.setApepdclName(name);
        gv.setApepdclEro(Ero);
        gv.setApepdclSection(section);
        gv.setApepdclTransactionNumber(transactionNum);
        gv.setApepdclBillAmount(billAmount);

        // A fresh builder and layout are made on each call, so every confirmation gets its own
        // checkbox and buttons.
        alert = new AlertDialog.Builder(ElectricityActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        int layout = R.layout.custom_imps_confirmation_popup;

        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(layout, null);

        alert.setView(view);
        alert.setCancelable(true);

        // The WebView has caching and DOM storage turned off, and only renders the HTML string
        // built below.
        imps_charges_details = (TouchyWebView) view.findViewById(R.id.imps_charges_details);
        imps_charges_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        imps_charges_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        imps_charges_details.getSettings().setDomStorageEnabled(false);


        // Rebinds the shared field on each dialog, so sendAPEPDCLMoney reads the checkbox from the
        // dialog shown last.
        cbPayUsingCustomerAcc = (AppCompatCheckBox) view.findViewById(R.id.cbPayUsingCustomerAcc);

        imps_charges_details.setScrollbarFadingEnabled(false);
        imps_charges_details.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Hardware layering is used from KitKat on and software layering before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            imps_charges_details.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            imps_charges_details.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The customer-account option is hidden when gv reports the value "1" for disabled; the
        // checkbox then stays unchecked.
        if (gv.getCustomerAccountPaymentDisabled().equalsIgnoreCase("1")) {
            cbPayUsingCustomerAcc.setVisibility(View.GONE);
        }

        // Values are concatenated directly into the markup. Charges, tax and total print through
        // Double's own toString, so 10 shows as 10.0, and amounts carry the rupee sign.
        String imps_tax_details =
                "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<body>\n" +
                        "<div>\n" +
                        "\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confServiceNum) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + serviceNum + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confName) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + name + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getString(R.string.confAddress) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + address + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confERO) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + Ero + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confCircle) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + circle + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confSection) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + section + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confTransNum) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + transactionNum + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confBillDate) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + billedDate + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confDueDate) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + dueDate + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confBillTotalAmount) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + billAmount + "</td>\n" +
                        "<tr>\n" +

                        "</table>\n" +

                        "<hr>\n" +

                        "<table width=\"100%\" style=\"font-size:12px\">\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confTransactionCharges) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + transactionCharges + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confServiceTax) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + serviceTax + "</td>\n" +
                        "<tr>\n" +

                        "</table>\n" +

                        "<hr>\n" +

                        "<table width=\"100%\" style=\"font-size:12px\">\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getString(R.string.confNetPaybleAmount) + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + total_amount + "</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +

                        "</div>\n" +
                        "\n" +
                        "</body>\n" +
                        "</html>\n";
        // A blank page is loaded before the generated HTML goes in through loadData.
        imps_charges_details.loadUrl("about:blank");
        imps_charges_details.loadData(imps_tax_details, "text/html; charset=UTF-8", null);


        // Both button handlers capture this dialog, so each can dismiss it.
        final AlertDialog dialog = alert.create();
        popup_cancel_button = (CustomAppCompatButton) view.findViewById(R.id.custom_popup_cancel_button);
        popup_confirm_button = (CustomAppCompatButton) view.findViewById(R.id.custom_popup_confirm_button);
        popup_confirm_button.setText(getAppropriateLangText("pay"));
        popup_cancel_button.setText(getAppropriateLangText("dialog_cancel"));


        popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Pay dismisses the dialog before calling sendAPEPDCLMoney, which may open its own
        // confirmation or alert.
        popup_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendAPEPDCLMoney(v);
            }
        });

        dialog.show();
    }


    /**
     * Takes TNE bill details, stores only the totals and bill amount in gv, shows them as HTML,
     * and on Pay calls sendTSNPDCLMoney.
     */
    public void showTSNPDCLConfirmation(String serviceNum, String uniqueServicenumber, String name, String custCat, String circleCode, String erocode, String erosName, String sectionCode, String sectionName, String areaCode, String billingAgency, String billDate, String currentMonDemand, String arearAmount, String acdAmountDue, String billTotalAmount, String paymentDone, Double transactionCharges, Double t_serviceTax) {
        // All four TNE inputs are cleared as the details arrive, so the panel is empty whether the
        // dialog is paid or cancelled.
        etFENservicenumber.setText("");
        etnSpinDistrictName.setText("");
        etnSpinEroName.setText("");
        etFEnpuniqueservicenumber.setText("");
        // For example "480" plus 5.0 plus 0.9 gives 485.9 as both total and net payable.
        Double total_amount = Double.parseDouble(billTotalAmount) + transactionCharges + t_serviceTax;

        gv.setTotalPayableAmount("" + total_amount);
        gv.setNetPayableAmount("" + total_amount);
        // Only the bill total without charges goes to gv here; sendTSNPDCLMoney compares it with
        // the wallet balance.
        gv.setNpdclBillAmount(billTotalAmount);

        alert = new AlertDialog.Builder(ElectricityActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        int layout = R.layout.custom_imps_confirmation_popup;

        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(layout, null);

        alert.setView(view);
        alert.setCancelable(true);

        imps_charges_details = (TouchyWebView) view.findViewById(R.id.imps_charges_details);
        imps_charges_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        imps_charges_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        imps_charges_details.getSettings().setDomStorageEnabled(false);


        // The shared checkbox field now points at this dialog's checkbox, which sendTSNPDCLMoney
        // reads.
        cbPayUsingCustomerAcc = (AppCompatCheckBox) view.findViewById(R.id.cbPayUsingCustomerAcc);
        title_text = (CustomTextView) view.findViewById(R.id.title_text);
        imps_charges_details.setScrollbarFadingEnabled(false);
        imps_charges_details.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        title_text.setText(getAppropriateLangText("confirmation"));
        cbPayUsingCustomerAcc.setText(getAppropriateLangText("pay_using_customer_account"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            imps_charges_details.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            imps_charges_details.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (gv.getCustomerAccountPaymentDisabled().equalsIgnoreCase("1")) {
            cbPayUsingCustomerAcc.setVisibility(View.GONE);
        }

        // Same table layout as the AEE summary, with extra rows for codes, demand, arrears and
        // payment done. Only the total rows carry the rupee sign.
        String npdclURL =
                "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<body>\n" +
                        "<div>\n" +
                        "\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceNum") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + serviceNum + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confUniqueServiceNum") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + uniqueServicenumber + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confName") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + name + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confCustCategory") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + custCat + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confCircleCode") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + circleCode + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confEroCode") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + erocode + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confEroName") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + erosName + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confSectionCode") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + sectionCode + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confSectionName") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + sectionName + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAreaCode") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + areaCode + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillingAgenyCode") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + billingAgency + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillDate") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + billDate + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confCurrentMonthDemand") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + currentMonDemand + "</td>\n" +
                        "<tr>\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confArrearAmount") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + arearAmount + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAcdAmountDue") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + acdAmountDue + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confPaymentDone") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + paymentDone + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillTotalAmount") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + billTotalAmount + "</td>\n" +
                        "<tr>\n" +

                        "</table>\n" +

                        "<hr>\n" +

                        "<table width=\"100%\" style=\"font-size:12px\">\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + transactionCharges + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + t_serviceTax + "</td>\n" +
                        "<tr>\n" +

                        "</table>\n" +

                        "<hr>\n" +

                        "<table width=\"100%\" style=\"font-size:12px\">\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + total_amount + "</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +

                        "</div>\n" +
                        "\n" +
                        "</body>\n" +
                        "</html>\n";
        imps_charges_details.loadUrl("about:blank");
        imps_charges_details.loadData(npdclURL, "text/html; charset=UTF-8", null);


        final AlertDialog dialog = alert.create();
        popup_cancel_button = (CustomAppCompatButton) view.findViewById(R.id.custom_popup_cancel_button);
        popup_confirm_button = (CustomAppCompatButton) view.findViewById(R.id.custom_popup_confirm_button);
        popup_confirm_button.setText(getAppropriateLangText("pay"));
        popup_cancel_button.setText(getAppropriateLangText("dialog_cancel"));


        popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Pay always dismisses first, then sendTSNPDCLMoney decides between the no-dues alert, a
        // confirmation, or the insufficient-balance dialog.
        popup_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                sendTSNPDCLMoney(v);
            }
        });

        dialog.show();
    }


    /**
     * Takes TSE bill details, stores totals, amounts and the confirmation name and number, and
     * shows them in a dialog. When the total is not positive, the dialog switches to an
     * advance-payment field that Pay must validate.
     */
    public void showTSSPDCLConfirmation(String spdclUniqueServicenumber, String spdclServicenumber, String spdcl_name, String spdcl_address, String spdcl_ero, String spdcl_billdate, String spdcl_duedate, String spdcl_amount, String spdclAcdAmountDue, String spdclBillTotalAmount, Double transactionCharges, Double t_serviceTax) {
        // For example "0" plus 0.0 plus 0.0 gives 0.0, which selects the advance-payment mode
        // below.
        Double total_amount = Double.parseDouble(spdclBillTotalAmount) + transactionCharges + t_serviceTax;
        gv.setTotalPayableAmount("" + total_amount);
        gv.setNetPayableAmount("" + total_amount);
        gv.setTsspdclBillTotalAmount(spdclBillTotalAmount);
        gv.setTsspdclAcdAmount(spdclAcdAmountDue);
        gv.setTsspdclAmount(spdcl_amount);
        // Saved in fields because sendTSSPDCLMoney(View) runs after this dialog closes and repeats
        // them in its own confirmation.
        confirmatinName = spdcl_name;
        confirmationServiceNum = spdclServicenumber;


        alert = new AlertDialog.Builder(ElectricityActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        int layout = R.layout.custom_imps_confirmation_popup;

        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(layout, null);

        alert.setView(view);
        alert.setCancelable(true);

        imps_charges_details = (TouchyWebView) view.findViewById(R.id.imps_charges_details);
        imps_charges_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        imps_charges_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        imps_charges_details.getSettings().setDomStorageEnabled(false);


        cbPayUsingCustomerAcc = (AppCompatCheckBox) view.findViewById(R.id.cbPayUsingCustomerAcc);
        // These advance-payment views exist only in the dialog layout, so they are bound here each
        // time rather than in findViewByIds.
        input_layout_advPayAmount = (CustomTextInputLayout) view.findViewById(R.id.input_layout_advPayAmount);
        etAdvPayAmount = (CustomEditText) view.findViewById(R.id.etAdvPayAmount);
        tsspdclAdvNote = (CustomTextView) view.findViewById(R.id.tsspdclAdvNote);
        imps_charges_details.setScrollbarFadingEnabled(false);
        imps_charges_details.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        title_text = (CustomTextView) view.findViewById(R.id.title_text);

        title_text.setText(getAppropriateLangText("confirmation"));
        cbPayUsingCustomerAcc.setText(getAppropriateLangText("pay_using_customer_account"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            imps_charges_details.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            imps_charges_details.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (gv.getCustomerAccountPaymentDisabled().equalsIgnoreCase("1")) {
            cbPayUsingCustomerAcc.setVisibility(View.GONE);
        }

        // Nothing is due: ask for an advance payment amount instead
        if (total_amount <= 0) {

            // gv advance-payment flag becomes "1" here and "0" in the other branch, and the
            // following screens read it from gv.
            input_layout_advPayAmount.setVisibility(View.VISIBLE);
            tsspdclAdvNote.setVisibility(View.VISIBLE);
            tsspdclAdvNote.setText(getAppropriateLangText("tsspdclAdvPayInfo"));
            input_layout_advPayAmount.setHint(getAppropriateLangText("enterAdvAmount"));
            etAdvPayAmount.requestFocus();
            gv.setAdvancePayment("1");

            etAdvPayAmount.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The same decimal watcher settings as the main amount field; a new watcher is added
            // for each dialog, since each dialog inflates a new field.
            etAdvPayAmount.addTextChangedListener(new DecimalTextWatcher(input_layout_advPayAmount, etAdvPayAmount, 6, 2));

        } else {

            // With a positive total the advance field is hidden and the flag set to "0", so Pay
            // goes straight to sendTSSPDCLMoney.
            gv.setAdvancePayment("0");
            input_layout_advPayAmount.setVisibility(View.GONE);
            tsspdclAdvNote.setVisibility(View.GONE);
        }

        // The same table style as the other summaries, with the TSE-specific amount and ACD rows;
        // the total row shows the value computed above.
        String tsspdcl =
                "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<body>\n" +
                        "<div>\n" +
                        "\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confUniqueServiceNum") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + spdclUniqueServicenumber + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceNum") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + spdclServicenumber + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confName") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + spdcl_name + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confAddress") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + spdcl_address + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confERO") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + spdcl_ero + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillDate") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + spdcl_billdate + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confDueDate") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">" + spdcl_duedate + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + spdcl_amount + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAcdAmountDue") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + spdclAcdAmountDue + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillTotalAmount") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + spdclBillTotalAmount + "</td>\n" +
                        "<tr>\n" +

                        "</table>\n" +

                        "<hr>\n" +

                        "<table width=\"100%\" style=\"font-size:12px\">\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + transactionCharges + "</td>\n" +
                        "<tr>\n\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + t_serviceTax + "</td>\n" +
                        "<tr>\n" +

                        "</table>\n" +

                        "<hr>\n" +

                        "<table width=\"100%\" style=\"font-size:12px\">\n" +

                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + total_amount + "</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +

                        "</div>\n" +
                        "\n" +
                        "</body>\n" +
                        "</html>\n";
        imps_charges_details.loadUrl("about:blank");
        imps_charges_details.loadData(tsspdcl, "text/html; charset=UTF-8", null);

        final AlertDialog dialog = alert.create();
        popup_cancel_button = (CustomAppCompatButton) view.findViewById(R.id.custom_popup_cancel_button);
        popup_confirm_button = (CustomAppCompatButton) view.findViewById(R.id.custom_popup_confirm_button);
        popup_confirm_button.setText(getAppropriateLangText("pay"));
        popup_cancel_button.setText(getAppropriateLangText("dialog_cancel"));


        popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Pay either validates the advance amount or passes straight through, then calls
        // sendTSSPDCLMoney with this button's view.
        popup_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In advance mode an empty field sets an error and returns without dismissing, so
                // the user can correct it in place.
                if (total_amount <= 0) {
                    if (pop.getEditTextValue(etAdvPayAmount).isEmpty()) {
                        input_layout_advPayAmount.setError(getAppropriateLangText("enterValidAmount"));
                        return;
                    } else {
                        dialog.dismiss();
                        // The advance amount replaces both the amount and the bill total in gv, so
                        // sendTSSPDCLMoney parses and checks the advance value against the wallet.
                        gv.setTsspdclAmount(pop.getEditTextValue(etAdvPayAmount));
                        gv.setTsspdclBillTotalAmount(pop.getEditTextValue(etAdvPayAmount));
                    }
                } else {
                    dialog.dismiss();
                }

                // Runs for both modes. In advance mode it runs only after a non-empty amount was
                // written to gv above.
                sendTSSPDCLMoney(v);
            }
        });

        dialog.show();


    }
}
