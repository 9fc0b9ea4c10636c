/*
 * Drives a screen for prepaid mobile recharge and postpaid mobile bill payment, switching between
 * the two through prepaidSelected (0 prepaid, 1 postpaid). On load it reads the provider list from
 * getStaticDataBaseContent or, failing that, from a Get_MasterTableData request, keeps it in
 * SPhashMap, and then requests recent transactions for the list under the form. Picking a provider
 * in ProviderSearchDialog comes back through onFinishText. That fills finalreq_SpKey, the provider
 * name and, for postpaid, the service type that later picks the bill-fetch and payment request
 * variants. Pressing proceed runs btnRecharge, then GetTransactionTypeCharges, then
 * showConfirmation, whose confirm button checks balance and TPIN before doIpayNormalPaymentRequest
 * sends the payment. Every server call builds an XML document, turns it into a plain and a final
 * request string, and handles the JSON reply in an asynchronous callback.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.razorpay.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.MobileNumberEditText;
import com.ta.wallet.tawallet.agent.Controller.MyObjectAdapter;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.adapters.RechargeTransactionAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ParcelableApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsInputFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as the listener for the provider and circle search dialogs through onFinishText, and for
 * the repeat button of the recent-transactions list through onRepeatButtonClicked. gv, pop, TA,
 * formater, mLastClickTime and the request helpers are not declared here, so they come from
 * BaseActivity or its ancestors.
 */
public class Recharge extends BaseActivity implements
        ProviderSearchDialog.OnTextSelectedListener, RechargeTransactionAdapter.RepeatButtonListener
{

    CoordinatorLayout coordinatorLayout;
    MobileNumberEditText rechMobile;
    CustomEditText rechAmount;
    CustomEditText etServiceProvider;
    CustomTextView spinnerText;
    View verticalLine;
    AppCompatCheckBox cbRechUseRewards;
    CustomAppCompatButton btnRechProceed;
    /**
     * One button serving two actions: in prepaid mode it opens plan browsing and in postpaid mode
     * it fetches the bill. The click listener in activityLoaded picks the action by which radio
     * button is checked, while selectMode and onFinishText change its label and visibility.
     */
    CustomAppCompatButton tvbrowsePlans;
    CustomTextInputLayout input_layout_rechMobile;
    CustomTextInputLayout input_layout_rechAmount;
    CustomTextInputLayout input_layout_serviceprovider;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    RadioGroup radioGrpPreOrPost;
    RadioButton radioPrepaid;
    RadioButton radioPostpaid;
    CustomTextView tvRechRewardPointsAmount;
    TextView textViewHeader;


    /**
     * 0 means prepaid and 1 means postpaid; selectMode sets it. It chooses the amount range in
     * validateAmount, which cached provider list is read, the search dialog mode, the narration
     * and the recent-list headings.
     */
    int prepaidSelected = 0;
    /**
     * Reward state filled by makeRewardCheckBoxVisible. convertedRewardMoney is rewardsPoint times
     * priceOfOneRewardPoint and is the cap that compareEnteredAmountWithRewards checks the typed
     * amount against; it stays 0.0 until the reward controls are shown.
     */
    Double rewardsPoint = 0.0;
    Double priceOfOneRewardPoint = 0.0;
    Double convertedRewardMoney = 0.0;
    /**
     * Result of pop.computeAmountRatio in validateRewardPoints; it is only turned into the string
     * passed to gv.setRewardPointsToRedeem.
     */
    Double RewardPointsForTheAmountGiven = 0.0;
    /**
     * Maps each provider's Value to its Text. getServiceProvider, handleServiceRequestHandling,
     * handleServiceProviderData and handle_response_browse_plans rebuild it. onFinishText case 3
     * searches it by Text and onRepeatButtonClicked searches it by key, so a duplicate Value keeps
     * only the last Text read.
     */
    HashMap<String, String> SPhashMap = new HashMap<>();
    String spkey = "";
    /**
     * Reference returned by an IPAY_BBPS bill fetch and sent as Optional2 with the payment. The
     * text watcher empties it whenever the mobile number or provider text changes, so a reference
     * fetched for one number or provider is not sent after either field is edited.
     */
    String billFetchReference_id = "";
    /**
     * Opened and closed within defaultsOnPageLoad. props keeps whatever ServiceProvider.properties
     * held, or stays empty or partly loaded if reading failed.
     */
    InputStream inputStream;
    Properties props;
    AlertDialog.Builder alert;
    /**
     * The search dialog last shown, built in mode 2 for circles, 3 for prepaid providers or 10 for
     * postpaid providers. onFinishText has cases 2, 3 and 10, matching these modes.
     */
    ProviderSearchDialog customView;
    CustomAppCompatButton popup_confirm_button, popup_cancel_button;
    CustomTextView title_text;
    AppCompatCheckBox cbPayUsingCustomerAcc;
    TouchyWebView recharge_charges_details;
    /**
     * Postpaid provider list, sorted with ServiceProviderDetails.comparator before it is handed to
     * the dialog. onFinishText case 10 indexes it by the chosen position, so it must keep the same
     * order as the list the dialog showed.
     */
    ArrayList<ServiceProviderDetails> providerDetails;

    //Final Request
    String finalreq_Order_Id = "";
    /**
     * Fields shared across the payment flow. btnRecharge fills the order id, narration, account,
     * amount and optional values. onFinishText and onRepeatButtonClicked fill the provider key and
     * name, and showConfirmation fills the net payable amount. doIpayNormalPaymentRequest and
     * GetTransactionTypeCharges read them back into their requests.
     */
    String finalreq_ServiceProviderType = "";
    String finalreq_ServiceProviderName = "";
    String finalreq_RequestType = "";
    String finalreq_Paytype = "";
    String finalreq_Paymenttype = "";
    String finalreq_RewardPoints = "";
    String finalreq_Narration = "";
    String finalreq_Account_num = "";
    String finalreq_SpKey = "";
    String finalreq_Amount = "";
    String finalreq_NetPayableAmount = "";
    String finalreq_Optional1 = "";
    String finalreq_Optional2 = "";
    String finalreq_Optional3 = "";
    String finalreq_Optional4 = "";
    String finalreq_Optional5 = "";
    String finalreq_Optional6 = "";
    String finalreq_Optional7 = "";



    /**
     * Acts only while the reward checkbox is visible. An amount above convertedRewardMoney
     * unchecks and disables the box and resets the payment type to wallet. Otherwise the box is
     * re-enabled, keeps its check, and the payment type follows it. Example: with 50.0 worth of
     * rewards, typing 75 disables the box, while 40 leaves a checked box checked and sets the
     * reward payment type text.
     */
    public void compareEnteredAmountWithRewards(double amountEntered){
        if (cbRechUseRewards.getVisibility() == View.VISIBLE) {
            boolean isChecked = cbRechUseRewards.isChecked();
            if (amountEntered > convertedRewardMoney) {
                cbRechUseRewards.setChecked(false);
                gv.setPaymentType("wallet");
                cbRechUseRewards.setEnabled(false);
            } else {
                cbRechUseRewards.setChecked(isChecked);
                gv.setPaymentType(isChecked ? getAppropriateLangText("payTypeReward") : "wallet");
                cbRechUseRewards.setEnabled(true);
            }
        }
    }


    /**
     * Base-class hook; all the lookups live in findViewByIds.
     */
    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Binds every widget field by id from the recharge_page layout returned by getView. It has to
     * run before activityLoaded and intializeEditableFields, since both use these fields.
     */
    public void findViewByIds() {
        coordinatorLayout = (CoordinatorLayout) findViewById(com.telangana.twallet.epos.prod.R.id.coordinatorLayout);
        rechMobile = (MobileNumberEditText) findViewById(com.telangana.twallet.epos.prod.R.id.rechMobile);
        rechAmount = (CustomEditText) findViewById(com.telangana.twallet.epos.prod.R.id.rechAmount);
        etServiceProvider = (CustomEditText) findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);
        spinnerText = (CustomTextView) findViewById(com.telangana.twallet.epos.prod.R.id.spinnerText);
        tvbrowsePlans = (CustomAppCompatButton) findViewById(com.telangana.twallet.epos.prod.R.id.tvbrowsePlans);
        verticalLine = findViewById(com.telangana.twallet.epos.prod.R.id.verticalLine);
        cbRechUseRewards = (AppCompatCheckBox) findViewById(com.telangana.twallet.epos.prod.R.id.cbRechUseRewards);
        input_layout_rechMobile = (CustomTextInputLayout) findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_rechMobile);
        input_layout_rechAmount = (CustomTextInputLayout) findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_rechAmount);
        input_layout_serviceprovider = (CustomTextInputLayout) findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        radioGrpPreOrPost = (RadioGroup) findViewById(com.telangana.twallet.epos.prod.R.id.radioGrpPreOrPost);
        radioPrepaid = (RadioButton) findViewById(com.telangana.twallet.epos.prod.R.id.radioPrepaid);
        radioPostpaid = (RadioButton) findViewById(com.telangana.twallet.epos.prod.R.id.radioPostpaid);
        tvRechRewardPointsAmount = (CustomTextView) findViewById(com.telangana.twallet.epos.prod.R.id.tvRechRewardPointsAmount);
        btnRechProceed = (CustomAppCompatButton) findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);
        textViewHeader = (TextView) findViewById(com.telangana.twallet.epos.prod.R.id.header);
        recyclerView = (RecyclerView) findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);
    }

    /**
     * Reads the trimmed number and passes only if it is exactly ten digits starting with 6, 7, 8
     * or 9. For example, 9123456789 passes, while 5123456789 or a nine-digit entry sets the error
     * and moves focus back to the field.
     */
    private boolean validateMobile() {
        String mobile = pop.getTrimmedEditText(rechMobile);
        if (mobile.length() != 10 || !mobile.matches("^[6789]\\d{9}$") ) {
            input_layout_rechMobile.setError(getAppropriateLangText("valid_mobile_text"));
            rechMobile.requestFocus();
            return false;
        } else {
            input_layout_rechMobile.setErrorEnabled(false);}
        return true;
    }

    /**
     * Parses first, so empty or non-numeric text fails through the NumberFormatException branch.
     * Prepaid (0) accepts 1 to 10000 inclusive and postpaid (1) accepts 10 to 25000 inclusive. For
     * example, 5 passes for prepaid but fails for postpaid, and 10000.5 fails for prepaid. Each
     * failure sets the layout error and moves focus to the amount field.
     */
    public boolean validateAmount() {
        String amountInput =  pop.getTrimmedEditText(rechAmount);
        double amount = 0.0;
        try {
            amount = Double.parseDouble(amountInput.toString());
        } catch (NumberFormatException nfe) {
            input_layout_rechAmount.setError(getAppropriateLangText("plEnterAmount"));
            rechAmount.requestFocus();
            return false;
        }
        if (pop.getTrimmedEditText(rechAmount).isEmpty()) {
            input_layout_rechAmount.setError(getAppropriateLangText("plEnterAmount"));
            rechAmount.requestFocus();
            return false;
        } else {
            if (prepaidSelected == 0) {
                if (amount < Double.parseDouble("1") || amount > Double.parseDouble("10000")) {
                    input_layout_rechAmount.setError(getAppropriateLangText("minMaxAmount","1","9999"));
                    rechAmount.requestFocus();
                    return false;
                }
            } else if(prepaidSelected == 1){
                if (amount < Double.parseDouble("10") || amount > Double.parseDouble("25000")) {
                    input_layout_rechAmount.setError(getAppropriateLangText("minMaxAmount","10","25000"));
                    rechAmount.requestFocus();
                    return false;
                }
            }else {
                input_layout_rechAmount.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Passes whenever the provider field holds any trimmed text; an empty field sets the error and
     * takes focus.
     */
    public boolean validateServiceProvider() {
        if (pop.getTrimmedEditText(etServiceProvider).isEmpty()) {
            input_layout_serviceprovider.setError(getAppropriateLangText("selectServiceProvider"));
            etServiceProvider.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Fills the redeem value only while the reward box is visible and checked, computing it from
     * convertedRewardMoney and the parsed reward point rate. Otherwise an empty string is passed
     * to gv. A reward point rate that is not numeric makes Float.parseFloat throw out of this
     * method.
     */
    public void validateRewardPoints() {
        String rewardPoints = "";
        if (cbRechUseRewards.getVisibility() == View.VISIBLE && cbRechUseRewards.isChecked()) {
            RewardPointsForTheAmountGiven = pop.computeAmountRatio(Recharge.this, convertedRewardMoney, Float.parseFloat(gv.getRewardPointRate()));
            rewardPoints = "" + RewardPointsForTheAmountGiven;
        }
        gv.setRewardPointsToRedeem(rewardPoints);
    }

    @Override
    public void activityLoaded() {
        // Runs first so the number field has focus, prepaid is checked and the reward controls are
        // set up before the payment type is forced to wallet and the listeners are attached.
        defaultsOnPageLoad();
        gv.setPaymentType("wallet");

        // One watcher per field; MyTextWatcher switches on the view id to clear that field's error
        // and, for number and provider, the bill-fetch reference.
        rechMobile.addTextChangedListener(new MyTextWatcher(rechMobile));
        etServiceProvider.addTextChangedListener(new MyTextWatcher(etServiceProvider));
        rechAmount.addTextChangedListener(new MyTextWatcher(rechAmount));


        btnRechProceed.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {btnRecharge(v);}});

        // The same button fetches a bill in postpaid mode and opens plan browsing in prepaid mode,
        // decided by the radio button checked at click time.
        tvbrowsePlans.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (radioPostpaid.isChecked()) {btnFetchBill(v);}
                else if (radioPrepaid.isChecked()) {btnBrowserPlans(v);}}});

        // Clears the provider error before opening the chooser, so a fresh pick starts without the
        // old message.
        etServiceProvider.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                input_layout_serviceprovider.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });

        // Unless selectMode has already run, prepaidSelected is still 0 here, so this loads the
        // prepaid providers and the recent prepaid transactions.
        getServiceProvider((prepaidSelected == 0) ? "Prepaid" : "Postpaid");
    }

    /**
     * Clears validation state as the user types. Only the single-view constructor sets view, and
     * afterTextChanged switches on that view's id.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        MyObjectAdapter adapter;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        private MyTextWatcher(MyObjectAdapter adapter) {}

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case com.telangana.twallet.epos.prod.R.id.rechMobile:

                    // Editing the number clears its error and the stored bill reference, and
                    // reaching ten characters moves focus to the provider field.
                    input_layout_rechMobile.setErrorEnabled(false);
                    billFetchReference_id = "";
                    if (rechMobile.length() > 0) {
                        if (rechMobile.length() == 10) {
                            etServiceProvider.requestFocus();
                        }
                    }
                    break;
                case com.telangana.twallet.epos.prod.R.id.etServiceProvider:
                    // Also fires for setText calls in onFinishText, selectMode and
                    // onRepeatButtonClicked, so choosing a provider in code clears the bill
                    // reference too.
                    input_layout_serviceprovider.setErrorEnabled(false);
                    billFetchReference_id = "";
                    break;
                case com.telangana.twallet.epos.prod.R.id.rechAmount:
                    input_layout_rechAmount.setErrorEnabled(false);
                    // A lone first character that pop.isValidAmountInput rejects is removed.
                    // Clearing the text runs this watcher again with length 0, which re-enables
                    // the reward box.
                    if (editable.toString().length() == 1) {
                        if (!pop.isValidAmountInput(editable.toString())) {rechAmount.setText("");}
                    }
                    if (editable.toString().length() == 0) {cbRechUseRewards.setEnabled(true);}
                    // The reward comparison runs only from two characters on; for example, typing
                    // 1 then 5 compares 15.0. parseDouble throws if the text is not numeric.
                    if (editable.toString().length() > 1) {
                        double amt = Double.parseDouble(editable.toString());
                        compareEnteredAmountWithRewards(amt);
                    }
                    break;
            }
        }
    }



    /**
     * Runs the three validations in order and stops at the first failure. It then ignores a press
     * that comes within 1000 ms of the last accepted one, measured with mLastClickTime. It fills
     * the finalreq_ fields and starts GetTransactionTypeCharges; the payment itself is sent only
     * later, from the confirmation dialog.
     */
    public void btnRecharge(View view) {

        if (!validateMobile()) {return;}
        if (!validateServiceProvider()) {return;}

        if (!validateAmount()) {return;}


        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        disableResourceAndEnableAfterFiveSec(view);

        String accountNum = pop.getTrimmedEditText(rechMobile);

        // Narration and provider type follow the mode: 0 gives the prepaid recharge wording, and
        // any other value gives the postpaid bill wording.
        if(prepaidSelected == 0){
            finalreq_ServiceProviderType = "Prepaid";
            finalreq_Narration = "Prepaid Mobile Recharge";
        }else{
            finalreq_ServiceProviderType = "Postpaid";
            finalreq_Narration = "Postpaid Mobile Bill Payment";
        }
        // The text already passed validateAmount, so it parses here. String concatenation turns it
        // into a double string, so 199 becomes 199.0.
        double amount = Double.parseDouble(pop.getTrimmedEditText(rechAmount));

        finalreq_Order_Id = pop.generateTransactionId(Recharge.this);
        finalreq_Paymenttype = "Mobile Recharge";
        // Set to wallet whatever the reward checkbox shows.
        finalreq_Paytype = "wallet";
        finalreq_RequestType = "transaction";
        finalreq_Account_num = accountNum;
        finalreq_Amount = amount + "";



        // IPAY_BBPS expects Optional1 as a one-item JSON-style array, e.g. ["9876543210"]. Its
        // Optional2 is whatever billFetchReference_id the last IPAY_BBPS bill fetch stored, or
        // empty if none ran since the number or provider last changed. FSS sends the bare number,
        // and other types send both fields empty.
        if(gv.getServiceType().equalsIgnoreCase("IPAY_BBPS")){
            String optional1 = "[\""+accountNum+"\"]";
            finalreq_Optional1 = optional1;
            finalreq_Optional2 = billFetchReference_id;
        }else if(gv.getServiceType().equalsIgnoreCase("FSS")){
            finalreq_Optional1 = accountNum+"";
            finalreq_Optional2 = "";
        }else{
            finalreq_Optional1 = "";
            finalreq_Optional2 = "";
        }
        // The remaining optional fields are reset on each press; doIpayNormalPaymentRequest may
        // still replace Optional3 for one provider key.
        finalreq_Optional3 = "";
        finalreq_Optional4 = "";
        finalreq_Optional5 = "";
        finalreq_Optional6 = "";
        finalreq_Optional7 = "";


        // Continues asynchronously: the callback opens showConfirmation once the charges come
        // back.
        GetTransactionTypeCharges();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("recharge");
    }


    /**
     * Runs when the result for request code 110 returns a four-character message. It makes the
     * same TPIN and request-type choice as the confirm button in showConfirmation, using the
     * finalreq_ values that btnRecharge filled earlier.
     */
    public void doRecharge(){
        Double enteredAmount = Double.parseDouble(finalreq_Amount);
        Double currentTransactionLimit;
        // A missing or non-numeric limit becomes 0.0, so any positive amount then counts as over
        // the limit.
        try {currentTransactionLimit = Double.parseDouble(gv.getTransactionLimit());} catch (NumberFormatException nfe) {currentTransactionLimit = 0.0;}

        // TPIN is asked only when it is enabled (1), required (true) and the amount exceeds the
        // limit. For example, with a limit of 500, an amount of 500 goes straight through and
        // 500.5 prompts.
        if (gv.getTpinEnabled().equalsIgnoreCase("1") && (gv.getTpinRequired().equalsIgnoreCase("true")) && (enteredAmount > currentTransactionLimit)) {
            final AlertDialog dialog = getTPINFromUser(Recharge.this,"Enter your 4 digit TPIN to proceed");
            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String lastEnteredDigits = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                    // Anything other than exactly four characters keeps the TPIN dialog open with
                    // an error.
                    if (lastEnteredDigits.length() != 4) {
                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                        et_tpin_utility_confirmTpin.requestFocus();
                        return;
                    } else {
                        dialog.dismiss();
                        String displayTotalTPIN = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);

                        // The service type picks the RequestType: IPAY_BBPS and FSS have their own
                        // values, and any other type is sent as transaction.
                        if(gv.getServiceType().equalsIgnoreCase("IPAY_BBPS")){
                            doIpayNormalPaymentRequest(displayTotalTPIN,"Ipay_BBPS_BillPayment");
                        }else if(gv.getServiceType().equalsIgnoreCase("FSS")){
                            doIpayNormalPaymentRequest(displayTotalTPIN,"FSS_PAYMENT");
                        }else{
                            doIpayNormalPaymentRequest(displayTotalTPIN,"transaction");
                        }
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
        } else {
            // Without a TPIN prompt, the same mapping runs with an empty TPIN.
            if(gv.getServiceType().equalsIgnoreCase("IPAY_BBPS")){
                doIpayNormalPaymentRequest("","Ipay_BBPS_BillPayment");
            }else if(gv.getServiceType().equalsIgnoreCase("FSS")){
                doIpayNormalPaymentRequest("","FSS_PAYMENT");
            }else{
                doIpayNormalPaymentRequest("","transaction");
            }
        }
    }

    /**
     * Builds the Ipay_Payment_New document from the finalreq_ fields, the given TPIN and request
     * type, and values read from gv, then sends it. A reply with transType 0 refreshes the
     * balance, clears the form and shows the success dialog with the RequestID. Any other
     * transType shows the server Message. Unreadable JSON or a missing Message shows the generic
     * service-unavailable text.
     */
    public void doIpayNormalPaymentRequest(final String TPIN, String requestType) {
        Document doc = getFullyFormedDoc();
        // Elements are created from doc and appended to TA in this fixed order; every request
        // builder in this class follows the same pattern.
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(Date);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(finalreq_Order_Id));
        TA.appendChild(Order_Id);

        // The TPIN element is always present, empty when no prompt was needed.
        Element elementTPIN = doc.createElement("TPIN");
        elementTPIN.appendChild(doc.createTextNode(TPIN));
        TA.appendChild(elementTPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode(requestType));
        TA.appendChild(RequestType);

        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode(finalreq_Paytype));
        TA.appendChild(Paytype);

        // Reward points are sent empty even when the reward box is checked.
        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(finalreq_Narration));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(finalreq_Account_num));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(finalreq_Amount));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);



        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(finalreq_Optional1));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(finalreq_Optional2));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        // For SpKey BGL, compared ignoring case, the literal LLI is sent in place of
        // finalreq_Optional3.
        if(finalreq_SpKey.equalsIgnoreCase("BGL")){
            Optional3.appendChild(doc.createTextNode("LLI"));
        }else{
            Optional3.appendChild(doc.createTextNode(finalreq_Optional3));
        }
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(finalreq_Optional4));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(finalreq_Optional5));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(finalreq_Optional6));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(finalreq_Optional7));
        TA.appendChild(Optional7);


        // Both the plain and the final request strings go to ApiRequest, which answers through the
        // callback below.
        String Request = formNormalRequest(doc);
        String encRequest = formFinalRequest(Request);

        new ApiRequest(encRequest, Request, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int transType) {

                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    // Read before the transType check, so a reply without Message goes to the
                    // generic error even on success.
                    String message = jsonResponse.getString("Message");


                    if (transType == 0) {

                        // On the success path the balance is refreshed before the form is cleared.
                        callBalanceEnquiry(Recharge.this);
                        String requestId = "";

                        // RequestID is optional; if it is absent, the success dialog gets an empty
                        // id.
                        try {
                            requestId = jsonResponse.getString("RequestID");
                        } catch (Exception e) {
                        }

                        // Clears every field inside rechargeEditTextLayout so the next payment
                        // starts empty; the watchers run again and clear the bill reference.
                        pop.clearFormFields((ViewGroup)findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout));
                        pop.showFavouriteDialog(Recharge.this, getAppropriateLangText("transactionSuccess"), requestId, 0, 32);

                    } else {
                        pop.showMessageDialog(Recharge.this, getAppropriateLangText("oops"), message);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showMessageDialog(Recharge.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Uses the cached provider JSON for the current mode when it is longer than one character,
     * parsing it and opening the search dialog. An empty or one-character string, or any parse
     * error, falls back to ActivityLauncher code 79.
     */
    public void btnSelectServiceProvider(View view) {
        try {
            String serviceProviderString = (prepaidSelected == 0) ? getStaticDataBaseContent().getPrepaid() : getStaticDataBaseContent().getPostpaid();
            if (serviceProviderString.length() > 1) {
                JSONArray temp = new JSONArray(serviceProviderString);
                handleServiceProviderData(temp);
            } else {
                switchToServiceRequestHandling(view);
            }
        } catch (Exception E) {
            switchToServiceRequestHandling(view);
        }
    }



    /*--------------------------------------------------------------
    ------------------------Service Provider----------------------------
    --------------------------------------------------------------*/
    private void switchToServiceRequestHandling(View view) {
        // Records the current mode through gv and hides the keyboard before launching with code
        // 79.
        ActivityLauncher launcher = new ActivityLauncher();
        this.gv.setPrepaidOrPostpaid(this.prepaidSelected == 0 ? "Prepaid" : "Postpaid");
        pop.hideKeyboard(Recharge.this, view);
        launcher.launch(79, Recharge.this);
    }
    /**
     * Builds a Value-to-Text map from the array; later entries with the same Value overwrite
     * earlier ones. Any failure, such as a non-object entry, a missing key or a non-string Text,
     * is swallowed and no dialog opens.
     */
    private void handleServiceProviderData(JSONArray serviceProviderDetails) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            for (int i = 0; i < serviceProviderDetails.length(); i++) {
                JSONObject jData = (JSONObject) serviceProviderDetails.get(i);
                String key = jData.get("Value") + "";
                String value = ((String) jData.get("Text"));
                hashMap.put(key, value);
            }
            getSPHashMapList(hashMap,serviceProviderDetails);
        } catch (Exception anyERROR) {}
    }
    /**
     * Stores the map in SPhashMap, then opens the search dialog. Prepaid passes the map as a
     * serializable argument (mode 3). Postpaid converts the array to ServiceProviderDetails with
     * Gson, sorts it and passes it as a parcelable list (mode 10). Sorting before showing keeps
     * the dialog's positions aligned with providerDetails for onFinishText.
     */
    public void getSPHashMapList(HashMap<String,String>hashMap,JSONArray serviceProviderDetails){
        SPhashMap = hashMap;
        if(prepaidSelected == 0) {
            customView = new ProviderSearchDialog(3);
            Bundle bundle = new Bundle();
            bundle.putSerializable("RechargeHashMap", hashMap);
            customView.setArguments(bundle);
            customView.show(getSupportFragmentManager(), "fragment");
        }
        else{
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {}.getType();
            providerDetails = gson.fromJson(serviceProviderDetails.toString(), listType);
            Collections.sort(providerDetails, ServiceProviderDetails.comparator);
            customView = new ProviderSearchDialog(10);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("Recharge", providerDetails);
            customView.setArguments(bundle);
            customView.show(getSupportFragmentManager(), "fragment");
        }
    }
    /**
     * Click handler taking the reward checkbox: checked selects the reward payment type text and
     * unchecked selects wallet. Other view ids are ignored.
     */
    public void onCheckRewardPoint(View v)
    {
        boolean checked = ((AppCompatCheckBox) v).isChecked();
        switch(v.getId()) {
            case com.telangana.twallet.epos.prod.R.id.cbRechUseRewards:
                gv.setPaymentType(checked? getAppropriateLangText("payTypeReward"):"wallet");
                break;
        }
    }
    /**
     * Re-reads the reward balance and refreshes the reward controls.
     */
    public void updateRewardMoney()
    {
        makeRewardCheckBoxVisible();
    }
    /**
     * Shows the reward controls only when gv.getRewardPoints() is at least 1000000000; otherwise
     * it hides them and resets the payment type to wallet. The worth shown is price times points
     * to two decimals; for example, price 0.01 with 2000000000 points gives 20000000.00. Any
     * exception is swallowed.
     */
    public void makeRewardCheckBoxVisible() {
        try {
            rewardsPoint = gv.getRewardPoints();
            if (rewardsPoint >= 1000000000){
                cbRechUseRewards.setVisibility(View.VISIBLE);
                tvRechRewardPointsAmount.setVisibility(View.VISIBLE);
                try {
                    // A NumberFormatException here makes the price 0.0, so the worth reads 0.00
                    // and any amount above zero disables the box in
                    // compareEnteredAmountWithRewards.
                    priceOfOneRewardPoint = gv.getRewardPointPrice();
                } catch (NumberFormatException nfe) {
                    priceOfOneRewardPoint = 0.0;
                }
                convertedRewardMoney = priceOfOneRewardPoint * rewardsPoint;
                tvRechRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth",String.format("%.2f", convertedRewardMoney)));
            }else {
                gv.setPaymentType("wallet");
                cbRechUseRewards.setVisibility(View.GONE);
                tvRechRewardPointsAmount.setVisibility(View.GONE);
            }
        }catch (Exception E){}
    }
    /**
     * Focuses the number, checks prepaid, loads ServiceProvider.properties from assets and then
     * sets up the reward controls. A read error is ignored, leaving props empty or partly filled,
     * and the finally block closes the stream whenever it was opened.
     */
    public void defaultsOnPageLoad() {
        rechMobile.requestFocus();
        radioPrepaid.setChecked(true);
        AssetManager assetManager = getResources().getAssets();
        try {
            inputStream = assetManager.open("ServiceProvider.properties");
            props = new Properties();
            props.load(inputStream);
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        makeRewardCheckBoxVisible();
    }
    /**
     * Validates the number, then the provider, adding a toast when the provider check fails. It
     * then picks the bill-fetch variant by service type. IPAY_BBPS wraps the number as a one-item
     * array string for Optional1, FSS repeats the bare number, and other types leave all optional
     * values empty.
     */
    public void btnFetchBill(View view){

        if (!validateMobile()) {
            return;
        }if (!validateServiceProvider()) {
            pop.showToast(getAppropriateLangText("selectServiceProvider"),Recharge.this);
            return;
        }
        if(gv.getServiceType().equalsIgnoreCase("IPAY_BBPS")){
            // Uses the field's raw text here, while validateMobile checked the trimmed text.
            String optional1 = "[\""+rechMobile.getText().toString()+"\"]";
            bill_fetch_bbps(rechMobile.getText().toString(),optional1,"","","","","","");
        }else if(gv.getServiceType().equalsIgnoreCase("FSS")){
            bill_fetch_FSS(rechMobile.getText().toString(),rechMobile.getText().toString(),"","","","","","");
        }else{
            bill_fetch(rechMobile.getText().toString(),"","","","","","","");
        }
    }

    /**
     * Sends an Ipay_BBPS_Billfetch request with a freshly generated order id, gv.getTpin() and an
     * empty amount. A Response_Code of 3010 fills the amount field from BillData.dueamount and
     * keeps reference_id for the later payment. Other codes show Message only when responseCode is
     * longer than four characters.
     */
    public void bill_fetch_bbps(final String param1,String param2,String param3,String param4,String param5,String param6,String param7,String param8){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","Ipay_Payment_New" );

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = doc.createElement("Order_Id");
        // The fetch gets its own transaction id; btnRecharge generates a separate one for the
        // payment.
        Order_Id.appendChild(doc.createTextNode(pop.generateTransactionId(Recharge.this)));
        TA.appendChild(Order_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(Date);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode("Ipay_BBPS_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(param1));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);



        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(param2));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(param3));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(param4));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(param5));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(param6));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(param7));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(param8));
        TA.appendChild(Optional7);


        String normalRequest = formNormalRequest(doc);
        String encRequest = formFinalRequest(normalRequest);
        new ApiRequest(encRequest, normalRequest, this).setCallback(new ResponseCallback() {
            @Override public void processFinalResponse(String responseString, String responseCode, int transType) {
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    if(responseObject.get("Response_Code").toString().equals("3010")){
                        JSONObject mobj = responseObject.getJSONObject("BillData");
                        String amount = mobj.getString("dueamount");
                        // Saved before the amount is set; filling the amount does not clear it,
                        // since only number and provider edits do.
                        billFetchReference_id = mobj.getString("reference_id");
                        try{
                            // Whole-number dues of 0 or below, such as 0 or -5, show the no-dues
                            // dialog and leave the amount alone. A positive whole number such as
                            // 450 fills the field. A decimal such as 450.50 fails integer parsing
                            // and is placed in the field unchanged by the catch.
                            int amt = Integer.parseInt(amount);
                            if(amt <= 0){
                                pop.showMessageDialog(Recharge.this,getString(com.telangana.twallet.epos.prod.R.string.oops),getString(com.telangana.twallet.epos.prod.R.string.noDues));
                            }else{
                                rechAmount.setText(amount);
                            }
                        }catch(Exception e){
                            rechAmount.setText(amount);
                        }
                    } else{
                        // Codes of four characters or fewer end here without any dialog.
                        if (responseCode.length()>4) {
                            pop.showCancelableDialog(Recharge.this,responseObject.getString("Message"));
                        }
                    }
                } catch (Exception e){e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same shape as bill_fetch_bbps but with RequestType fss_Billfetch; Account_num and Optional1
     * both carry the number passed by btnFetchBill.
     */
    public void bill_fetch_FSS(final String param1,String param2,String param3,String param4,String param5,String param6,String param7,String param8){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","Ipay_Payment_New" );

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(pop.generateTransactionId(Recharge.this)));
        TA.appendChild(Order_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(Date);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode("fss_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(param1));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);



        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(param2));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(param3));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(param4));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(param5));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(param6));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(param7));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(param8));
        TA.appendChild(Optional7);


        String normalRequest = formNormalRequest(doc);
        String encRequest = formFinalRequest(normalRequest);
        new ApiRequest(encRequest, normalRequest, this).setCallback(new ResponseCallback() {
            @Override public void processFinalResponse(String responseString, String responseCode, int transType) {
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    if(responseObject.get("Response_Code").toString().equals("3010")){
                        JSONObject mobj = responseObject.getJSONObject("BillData");
                        String amount = mobj.getString("dueamount");
                        // reference_id is read but not stored; getString throws if the key is
                        // absent, which jumps to the outer catch before the amount is filled.
                        mobj.getString("reference_id");
                        try{
                            // Same dues rule as the IPAY_BBPS fetch: 0 or below shows no dues, and
                            // anything else, including text that does not parse as an integer,
                            // fills the amount.
                            int amt = Integer.parseInt(amount);
                            if(amt <= 0){
                                pop.showMessageDialog(Recharge.this,getString(com.telangana.twallet.epos.prod.R.string.oops),getString(com.telangana.twallet.epos.prod.R.string.noDues));
                            }else{
                                rechAmount.setText(amount);
                            }
                        }catch(Exception e){
                            rechAmount.setText(amount);
                        }
                    } else{
                        if (responseCode.length()>4) {
                            pop.showCancelableDialog(Recharge.this,responseObject.getString("Message"));
                        }
                    }
                } catch (Exception e){e.printStackTrace();
                }
            }
        });
    }


    /**
     * Billfetch variant for every other service type; it handles 3010 like the others but never
     * reads a reference_id, so billFetchReference_id keeps its current value.
     */
    public void bill_fetch(final String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","Ipay_Payment_New" );

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(pop.generateTransactionId(Recharge.this)));
        TA.appendChild(Order_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(Date);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode("Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(param1));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);



        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(param2));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(param3));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(param4));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(param5));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(param6));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(param7));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(param8));
        TA.appendChild(Optional7);


        String normalRequest = formNormalRequest(doc);
        String encRequest = formFinalRequest(normalRequest);
        new ApiRequest(encRequest, normalRequest, this).setCallback(new ResponseCallback() {
            @Override public void processFinalResponse(String responseString, String responseCode, int transType) {
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    if(responseObject.get("Response_Code").toString().equals("3010")){
                        JSONObject mobj = responseObject.getJSONObject("BillData");
                        String amount = mobj.getString("dueamount");
                        try{
                            int amt = Integer.parseInt(amount);
                            if(amt <= 0){
                                pop.showMessageDialog(Recharge.this,getString(com.telangana.twallet.epos.prod.R.string.oops),getString(com.telangana.twallet.epos.prod.R.string.noDues));
                            }else{
                                rechAmount.setText(amount);
                            }
                        }catch(Exception e){
                            rechAmount.setText(amount);
                        }
                    } else{
                        if (responseCode.length()>4) {
                            pop.showCancelableDialog(Recharge.this,responseObject.getString("Message"));
                        }
                    }
                } catch (Exception e){e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server for the charges on finalreq_Amount for finalreq_SpKey, sent as
     * Transactioncode. A transType of 0 passes Charges and Servicetax to showConfirmation;
     * otherwise the server Message is shown. A missing field or bad JSON shows the generic
     * unavailable message.
     */
    public void GetTransactionTypeCharges() {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetTrxnTypesCharges");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Transactioncode = doc.createElement("Transactioncode");
        Transactioncode.appendChild(doc.createTextNode(finalreq_SpKey));
        TA.appendChild(Transactioncode);
        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(finalreq_Amount));
        TA.appendChild(Amount);

        String normalRequest = formNormalRequest(doc);
        String encRequest = formFinalRequest(normalRequest);
        ApiRequest apiRequest = new ApiRequest(encRequest, normalRequest, this);

        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String responseCode, int transType) {
                try {
                    JSONObject reader = new JSONObject(finalResponse);
                    String message = reader.getString("Message");
                    if (transType == 0) {

                        // org.json getDouble also accepts numeric strings; a missing or
                        // non-numeric key throws into the catch below.
                        Double charges = reader.getDouble("Charges");
                        Double serviceTax = reader.getDouble("Servicetax");

                        showConfirmation(charges, serviceTax);

                    } else {
                        pop.showMessageDialog(Recharge.this, getAppropriateLangText("oops"), message);
                    }


                } catch (Exception e) {
                    pop.showMessageDialog(Recharge.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Works out the net payable amount, renders a summary in a WebView inside a dialog and wires
     * the dialog's buttons. Example: finalreq_Amount 199.0 with charges 2.0 and tax 0.36 gives
     * 201.36, kept as a string in finalreq_NetPayableAmount.
     */
    public void showConfirmation(double charges, double serviceTax) {

        Double enteredAmount = Double.parseDouble(finalreq_Amount);
        Double netPayableAmt =
                enteredAmount +
                charges +
                serviceTax;
        finalreq_NetPayableAmount = netPayableAmt+"";

        // Shows the field's current raw text, while the request uses the trimmed number stored in
        // finalreq_Account_num.
        String accountNum = rechMobile.getText().toString();
        String serviceProviderName = "";
        if(prepaidSelected == 0){
            serviceProviderName = finalreq_ServiceProviderName;
        }else{
            serviceProviderName = finalreq_ServiceProviderName;
        }

        alert = new AlertDialog.Builder(Recharge.this);
        LayoutInflater factory = getLayoutInflater();
        View view = factory.inflate(com.telangana.twallet.epos.prod.R.layout.custom_imps_confirmation_popup, null);
        alert.setView(view);
        alert.setCancelable(true);

        recharge_charges_details = (TouchyWebView) view.findViewById(com.telangana.twallet.epos.prod.R.id.imps_charges_details);
        recharge_charges_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        recharge_charges_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        recharge_charges_details.getSettings().setDomStorageEnabled(false);

        cbPayUsingCustomerAcc = (AppCompatCheckBox) view.findViewById(com.telangana.twallet.epos.prod.R.id.cbPayUsingCustomerAcc);
        title_text = (CustomTextView) view.findViewById(com.telangana.twallet.epos.prod.R.id.title_text);
        title_text.setText(getAppropriateLangText("confirmation"));
        cbPayUsingCustomerAcc.setText(getAppropriateLangText("pay_using_customer_account"));
        // The customer-account option becomes visible only when the flag is 1; otherwise its
        // visibility stays as the layout defines it, and its check still drives the confirm branch
        // below.
        if (gv.getCustomerAccountFlag().equalsIgnoreCase("1")){
            cbPayUsingCustomerAcc.setVisibility(View.VISIBLE);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
            recharge_charges_details.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else{
            recharge_charges_details.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Three tables: number and provider, then amount, charges and tax, then net payable. Each
        // amount is passed through formater after a rupee sign.
        String content = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confMobileNo")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+accountNum+"</td>\n"+
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceProviderName")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+serviceProviderName+"</td>\n"+
                        "<tr>\n"+
                        "</table>\n"+
                        "<hr>\n"+
                        "<table width=\"100%\" style=\"font-size:12px\">\n"+
                        "<tr>\n"+
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAmount")+": </b></td>\n"+
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(enteredAmount) + "</td>\n" +
                        "<tr>\n"+
                        "<tr>\n"+
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confTransactionCharges")+": </b></td>\n"+
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(charges)+"</td>\n"+
                        "<tr>\n"+
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceTax")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(serviceTax) + "</td>\n" +
                        "<tr>\n"+
                        "</table>\n"+
                        "<hr>\n"+
                        "<table width=\"100%\" style=\"font-size:12px\">\n" +
                        "<tr>\n" +
                        "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(netPayableAmt) + "</td>\n" +
                        "<tr>\n"+
                        "</table>\n"+
                "</div>\n"+
                "</body>\n"+
                "</html>";

        // Loading about:blank first clears any earlier page before the new summary is loaded as
        // UTF-8 HTML.
        recharge_charges_details.loadUrl("about:blank");
        recharge_charges_details.loadData(content, "text/html; charset=UTF-8", null);

        final AlertDialog dialog = alert.create();
        popup_cancel_button = (CustomAppCompatButton) view.findViewById(com.telangana.twallet.epos.prod.R.id.custom_popup_cancel_button);
        popup_confirm_button = (CustomAppCompatButton) view.findViewById(com.telangana.twallet.epos.prod.R.id.custom_popup_confirm_button);
        popup_confirm_button.setText(getAppropriateLangText("pay"));
        popup_cancel_button.setText(getAppropriateLangText("dialog_cancel"));



        popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });



        // The confirm handler branches three ways. A checked customer-account box hands the net
        // amount to pop.openBillPaymentActivity. Otherwise, a balance at least equal to the net
        // amount goes on to TPIN or direct payment, and a smaller balance offers loading money for
        // the shortfall.
        popup_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before branching, so only the TPIN or load-money dialog can remain on
                // screen.
                dialog.dismiss();

                // Compared against the net amount including charges and tax, not against the
                // entered amount.
                Double availableAmount = gv.getBalance();

                if(cbPayUsingCustomerAcc.isChecked()){
                    // The net amount is stored through gv as a string before the other activity
                    // opens.
                    gv.setNetPayableAmount(""+String.valueOf(netPayableAmt));
                    pop.openBillPaymentActivity(Recharge.this);
                }else if(netPayableAmt <= availableAmount){

                    Double currentTransactionLimit;
                    try {currentTransactionLimit = Double.parseDouble(gv.getTransactionLimit());} catch (NumberFormatException nfe) {currentTransactionLimit = 0.0;}
                    // Same TPIN rule as doRecharge: the entered amount, without charges, is
                    // checked against the limit.
                    if (gv.getTpinEnabled().equalsIgnoreCase("1") && (gv.getTpinRequired().equalsIgnoreCase("true")) && (enteredAmount > currentTransactionLimit)) {
                        final AlertDialog dialog = getTPINFromUser(Recharge.this, "Enter your 4 digit TPIN to proceed");
                        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String lastEnteredDigits = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                                if (lastEnteredDigits.length() != 4) {
                                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                    et_tpin_utility_confirmTpin.requestFocus();
                                    return;
                                } else {
                                    dialog.dismiss();
                                    String displayTotalTPIN = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);


                                    // Same service-type mapping as doRecharge, now with the
                                    // entered TPIN.
                                    if (gv.getServiceType().equalsIgnoreCase("IPAY_BBPS")) {
                                        doIpayNormalPaymentRequest(displayTotalTPIN, "Ipay_BBPS_BillPayment");
                                    } else if (gv.getServiceType().equalsIgnoreCase("FSS")) {
                                        doIpayNormalPaymentRequest(displayTotalTPIN, "FSS_PAYMENT");
                                    } else {
                                        doIpayNormalPaymentRequest(displayTotalTPIN, "transaction");
                                    }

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
                    } else {

                        if (gv.getServiceType().equalsIgnoreCase("IPAY_BBPS")) {
                            doIpayNormalPaymentRequest("", "Ipay_BBPS_BillPayment");
                        } else if (gv.getServiceType().equalsIgnoreCase("FSS")) {
                            doIpayNormalPaymentRequest("", "FSS_PAYMENT");
                        } else {
                            doIpayNormalPaymentRequest("", "transaction");
                        }

                    }
                }else {

                    // The shortfall is rounded up to whole units; for example, net 201.36 against
                    // a balance of 150.0 gives 51.36, passed as 52.
                    int intAvailableAmount = (int) Math.ceil(Double.parseDouble(String.valueOf(netPayableAmt - availableAmount)));
                    pop.showLoadMoneyDialog(Recharge.this,getAppropriateLangText("oops")+"\n"+getAppropriateLangText("insufficientBalance"),gv.getSupportNumber(),intAvailableAmount);
                }
            }
        });
        dialog.show();
    }

    @Override public boolean isToolBarBackButton() {return true;}

    /**
     * Needs only a provider, not a valid number, before launching code 81 with the keyboard
     * hidden.
     */
    public void btnBrowserPlans(View view){
        if (!validateServiceProvider()) {
            pop.showToast(getAppropriateLangText("selectServiceProvider"),Recharge.this);
            return;
        }
        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(Recharge.this, view);
        launcher.launch(81, Recharge.this);

    }
    /**
     * Parses a reply holding ServiceProviderDetails and opens the provider dialog the way
     * getSPHashMapList does. Prepaid gets a Value-to-Text map in mode 3, and postpaid gets a
     * sorted ServiceProviderDetails list in mode 10. Any parse error is only logged and no dialog
     * opens.
     */
    public void handle_response_browse_plans(String responses)
    {
        int name = prepaidSelected; // '0' for prepaid and '1' for postpaid
        try {
            if (name == 0) {
                HashMap<String, String> hashMap = new HashMap<>();
                JSONObject responseObject = new JSONObject(responses);
                // A missing key or a non-array value throws here and skips the dialog.
                JSONArray serviceproviderlist = (JSONArray) responseObject.get("ServiceProviderDetails");
                for (int i = 0; i < serviceproviderlist.length(); i++) {
                    JSONObject jData = (JSONObject) serviceproviderlist.get(i);
                    String key = jData.get("Value") + "";
                    String value = ((String) jData.get("Text"));
                    hashMap.put(key, value);
                }
                SPhashMap = hashMap;
                customView = new ProviderSearchDialog(3);
                Bundle bundle = new Bundle();
                bundle.putSerializable("RechargeHashMap", hashMap);
                customView.setArguments(bundle);
                customView.show(getSupportFragmentManager(), "fragment");
            }
            else {
                JSONObject responseObject = new JSONObject(responses);
                JSONArray serviceproviderlist = (JSONArray) responseObject.get("ServiceProviderDetails");
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {}.getType();
                // Sorted before being handed to the dialog, so the position returned in
                // onFinishText matches this list.
                providerDetails = gson.fromJson(serviceproviderlist.toString(), listType);
                Collections.sort(providerDetails, ServiceProviderDetails.comparator);
                customView = new ProviderSearchDialog(10);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("Recharge", providerDetails);
                customView.setArguments(bundle);
                customView.show(getSupportFragmentManager(), "fragment");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Layout whose ids findViewByIds resolves.
     */
    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.recharge_page;
    }

    /**
     * Receives the choice from ProviderSearchDialog. whichActivity repeats the mode the dialog was
     * built with, and position is the index in the list the dialog showed.
     */
    @Override
    public void onFinishText(String inputText, int whichActivity, int position) {
        switch (whichActivity) {
            case 2:
                // Stores the circle key of each entry whose value matches the chosen text, then
                // calls the launcher with code 82.
                Iterator<HashMap<String, String>> itr = gv.getCircleList().iterator();
                while (itr.hasNext()) {
                    HashMap<String, String> element = itr.next();
                    for (Map.Entry<String, String> entry : element.entrySet()) {
                        if (inputText.equals(entry.getValue())) {
                            gv.setCircle(entry.getKey());
                            ActivityLauncher launcher = new ActivityLauncher();
                            launcher.launch(82, Recharge.this);
                        }
                    }
                }
                break;
            case 3:
                // Setting the text fires the provider watcher, which clears the provider error and
                // the bill reference.
                etServiceProvider.setText(inputText);
                // Focus moves to the amount only when a number has already been entered.
                if (pop.getTrimmedEditText(rechMobile).length() > 0) {
                    rechAmount.requestFocus();
                }
                // Finds the key by display text; if two providers share a Text, whichever entry
                // HashMap iteration visits last wins. No match leaves the earlier finalreq_SpKey
                // in place.
                for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                    if (inputText.equals(entry.getValue())) {
                        gv.setSpKey(entry.getKey());
                        gv.setSpCode(entry.getKey());
                        gv.setSpName(entry.getValue());
                        finalreq_SpKey = entry.getKey();
                        finalreq_ServiceProviderName = entry.getValue();
                    }
                }
                break;
            case 10:
                etServiceProvider.setText(inputText);
                if (pop.getTrimmedEditText(rechMobile).length() > 0) {
                    rechAmount.requestFocus();
                }

                // position indexes the sorted providerDetails, so it must come from the dialog
                // built from that same list.
                ServiceProviderDetails sp_detils = providerDetails.get(position);
                gv.setSpKey(sp_detils.getValue());
                gv.setSpCode(sp_detils.getValue());
                gv.setSpName(sp_detils.getText());
                finalreq_SpKey = sp_detils.getValue();
                finalreq_ServiceProviderName = sp_detils.getText();
                // A null integration, or any error reading it, falls back to "IPAY". The payment
                // and bill fetch read it as gv.getServiceType().
                try{
                if (sp_detils.getIntegration() != null) {
                    gv.setServiceType(sp_detils.getIntegration());
                } else {
                    gv.setServiceType("IPAY");
                }}catch (Exception e)
                {gv.setServiceType("IPAY");}
                // Providers with bill fetch enabled show the fetch-bill button; for others it is
                // hidden if it was showing.
                if (sp_detils.getBillFetchEnabled()){
                    tvbrowsePlans.setText(getAppropriateLangText("fetchBill"));
                    tvbrowsePlans.setVisibility(View.VISIBLE);
                    verticalLine.setVisibility(View.VISIBLE);}
                else{
                    if (tvbrowsePlans.getVisibility() == View.VISIBLE) {
                        tvbrowsePlans.setVisibility(View.GONE);
                        verticalLine.setVisibility(View.GONE);}}
                break;
        }

    }

    /**
     * Refills the form from a recent transaction. Prepaid amounts are rounded to a whole number
     * (199.6 becomes 200), matching the whole-number input set up by selectMode. Postpaid uses
     * formater and falls back to plain concatenation if formatting throws. The provider is matched
     * by key ignoring case, and no match leaves the provider field and finalreq_SpKey unchanged.
     */
    @Override
    public void onRepeatButtonClicked(RechargeTransactions transactions) {
        // A ten-character number here also moves focus to the provider field through the watcher.
        rechMobile.setText(transactions.getMobile());
        if (prepaidSelected == 0) {
            rechAmount.setText(String.valueOf(Math.round(transactions.getAmount().doubleValue())));
        } else {
            try {
                rechAmount.setText(formater.format(transactions.getAmount()));
            } catch (Exception e) {
                rechAmount.setText("" + transactions.getAmount());
            }
        }
        for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
            if (transactions.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                etServiceProvider.setText(entry.getValue());
                gv.setSpKey(entry.getKey());
                gv.setSpCode(entry.getKey());
                gv.setSpName(entry.getValue());
                finalreq_SpKey = entry.getKey();
                finalreq_ServiceProviderName = entry.getValue();
            }
        }
    }


    /**
     * Switches the form between modes: it clears the provider and amount, sets the button labels,
     * changes the amount input rules and reloads providers and recent transactions.
     * prepaidSelected changes only when the clicked button is checked, and is set before
     * getServiceProvider reads it.
     */
    public void selectMode(View view){
        boolean checked = ((RadioButton) view).isChecked();
        switch(view.getId()) {
            case com.telangana.twallet.epos.prod.R.id.radioPrepaid:
                tvbrowsePlans.setText(getAppropriateLangText("browsePlans"));
                tvbrowsePlans.setVisibility(View.VISIBLE);
                verticalLine.setVisibility(View.VISIBLE);
                btnRechProceed.setText(getAppropriateLangText("recharge"));
                etServiceProvider.setText("");
                rechAmount.setText("");
                rechAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Prepaid input is number-only; the postpaid setup below also sets the decimal
                // flag and passes 2 instead of 0 as the filter's second argument.
                rechAmount.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,0)});
                if (checked) {
                    prepaidSelected = 0;
                }
                getServiceProvider("Prepaid");
                break;

            case com.telangana.twallet.epos.prod.R.id.radioPostpaid:
                tvbrowsePlans.setText(getAppropriateLangText("fetchBill"));
                // Hidden until a postpaid provider with bill fetch enabled is picked in
                // onFinishText.
                tvbrowsePlans.setVisibility(View.GONE);
                verticalLine.setVisibility(View.GONE);
                btnRechProceed.setText(getAppropriateLangText("payBill"));
                etServiceProvider.setText("");
                rechAmount.setText("");
                if (checked) {
                    prepaidSelected = 1;
                }
                getServiceProvider("Postpaid");
                rechAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                rechAmount.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,2)});
                break;

        }
    }

    /**
     * requestType names the statement for the server calls, but which cached list is read depends
     * on prepaidSelected, so selectMode must update that first. A cached string longer than one
     * character rebuilds SPhashMap locally and goes straight to recent transactions. Otherwise, or
     * on any parse error, the list is requested from the server.
     */
    public void getServiceProvider(String requestType){
        try {
            String serviceProviderString = (prepaidSelected == 0) ? getStaticDataBaseContent().getPrepaid() : getStaticDataBaseContent().getPostpaid();
            if (serviceProviderString.length() > 1) {
                JSONArray temp = new JSONArray(serviceProviderString);
                SPhashMap = new HashMap<>();
                for (int i = 0; i < temp.length(); i++) {
                    JSONObject jData = (JSONObject) temp.get(i);
                    String key = jData.get("Value") + "";
                    String value = ((String) jData.get("Text"));
                    SPhashMap.put(key, value);
                }
                getRecentStatements(requestType);
            } else {
                handleServiceRequestHandling(requestType);
            }
        } catch (Exception E) {
            handleServiceRequestHandling(requestType);
        }
    }

    /**
     * Requests Get_MasterTableData with the mode name as Statement; the reply replaces SPhashMap
     * and then triggers getRecentStatements for the same mode.
     */
    private void handleServiceRequestHandling(final String rechargeType){

        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = document.createElement("Mobile_num");
        Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = document.createElement("Session_Id");
        Session_Id.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = document.createElement("Statement");
        Statement.appendChild(document.createTextNode(rechargeType));
        TA.appendChild(Statement);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(Date);


        String normalRequest = formNormalRequest(document);
        String encRequest = formFinalRequest(normalRequest);
        new ParcelableApiRequest(encRequest, normalRequest, this, R.id.progressBar, rechargeType).setCallback(new ResponseCallback() {
            @Override public void processFinalResponse(String responseString, String responseCode, int transType) {
                try {
                    // A fresh map is made before parsing, so a failing reply leaves SPhashMap
                    // empty or partly filled and recent transactions are not requested.
                    SPhashMap = new HashMap<>();
                    JSONObject responseObject = new JSONObject(responseString);
                    JSONArray serviceproviderlist = (JSONArray) responseObject.get("ServiceProviderDetails");
                    for (int i = 0; i < serviceproviderlist.length(); i++) {
                        JSONObject jData = (JSONObject) serviceproviderlist.get(i);
                        String key = jData.get("Value") + "";
                        String value = ((String) jData.get("Text"));
                        SPhashMap.put(key, value);
                    }
                    getRecentStatements(rechargeType);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Fetches recent transactions for the mode. Response code 2920 shows the heading and fills the
     * list from GetRecentTRXNs using a lenient Gson. Any code of five or more characters shows a
     * none-found heading and hides the list, and other codes change nothing.
     */
    public void getRecentStatements(final String rechargeType) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(rechargeType));
        TA.appendChild(Statement);
        String normalRequest = formNormalRequest(doc);
        String encRequest = formFinalRequest(normalRequest);
        new ParcelableApiRequest(encRequest, normalRequest, this,R.id.progressBar,"recent_recharge").setCallback(new ResponseCallback() {
            @Override public void processFinalResponse(String finalResponse, String responseCode, int transType) {
                try {
                    if (responseCode.equals("2920")) {
                        textViewHeader.setVisibility(View.VISIBLE);

                        // The heading text is chosen from prepaidSelected at the time the reply
                        // arrives.
                        int condition  = prepaidSelected;
                        if(condition == 0){
                            textViewHeader.setText("Recent Recharges");
                        }else if(condition == 1){
                            textViewHeader.setText("Recent Bill Payments");
                        }

                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject responseObject = null;
                        responseObject = new JSONObject(finalResponse);
                        Gson gson;
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setLenient();
                        gson = gsonBuilder.create();
                        JSONArray rechargetransactions = (JSONArray) responseObject.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<RechargeTransactions>>() {}.getType();
                        ArrayList<RechargeTransactions> postPaidTransactions = gson.fromJson(rechargetransactions.toString(), type);
                        // Passes this activity, which implements RepeatButtonListener, so a repeat
                        // tap can reach onRepeatButtonClicked.
                        RechargeTransactionAdapter mCircleAdapter = new RechargeTransactionAdapter(postPaidTransactions, Recharge.this, "Mobile No.");
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(Recharge.this));
                        recyclerView.setAdapter(mCircleAdapter);
                    } else if (responseCode.length() >= 5) {
                        textViewHeader.setVisibility(View.VISIBLE);

                        int condition  = prepaidSelected;
                        if(condition == 0){
                            textViewHeader.setText("No Recharges Found Here");
                        }else if(condition == 1){
                            textViewHeader.setText("No Recent Bill Payments Found Here");
                        }
                        recyclerView.setVisibility(View.GONE);}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies text from getAppropriateLangText to the radio buttons, hints, reward checkbox,
     * reward label and both buttons.
     */
    @Override public void intializeEditableFields() {
        radioPrepaid.setText(getAppropriateLangText("prepaid"));
        radioPostpaid.setText(getAppropriateLangText("postpaid"));
        input_layout_rechMobile.setHint(getAppropriateLangText("entermobileNumber"));
        input_layout_rechAmount.setHint(getAppropriateLangText("enterAmount"));
        input_layout_serviceprovider.setHint(getAppropriateLangText("selectServiceProvider"));
        cbRechUseRewards.setText(getAppropriateLangText("use_reward_points"));
        tvRechRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth"));
        btnRechProceed.setText(getAppropriateLangText("recharge"));
        tvbrowsePlans.setText(getAppropriateLangText("browsePlans"));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*--------------------------------------------------------------
    ------------------------Circle List----------------------------
    --------------------------------------------------------------*/
    public void getCircleList() {
        // Opens the circle chooser in mode 2; the picked circle comes back to onFinishText case 2.
        customView = new ProviderSearchDialog(2);
        customView.show(getSupportFragmentManager(), "fragment");
    }


    /**
     * Only request code 2 is routed to PermissionHandler for contacts; every code still reaches
     * the superclass afterwards.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case (2):
                PermissionHandler permissionHandler = new PermissionHandler(this);
                permissionHandler.onRequestPermissionsResult(this, permissions, grantResults, coordinatorLayout, "CONTACTS");
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public View returnTopLayout() {
        return coordinatorLayout;
    }


    /**
     * Handles results by request code: 1 is a picked contact, 2 opens the contact picker, 230
     * carries an amount, and 110 may trigger doRecharge.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Cursor cursor = null;
        String phoneNumber = "";
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                Uri contactData = data.getData();
                // Reads the first row of the picked contact and passes its id to
                // pop.getContactPhone. A result of 0 or 1 selects one of the two error dialogs
                // below and clears the field; anything else becomes the number.
                cursor = managedQuery( contactData, null, null, null, null );
                if ( cursor.moveToFirst() ) {
                    String id =cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    phoneNumber = pop.getContactPhone(id,Recharge.this);

                    if (phoneNumber.equalsIgnoreCase("0")) {
                        pop.showMessageDialog(Recharge.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                        rechMobile.setText("");
                    } else if (phoneNumber.equalsIgnoreCase("1")) {
                        pop.showMessageDialog(Recharge.this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                        rechMobile.setText("");
                    } else{
                        rechMobile.setText(phoneNumber);
                    }
                }

            }
        } else if (requestCode == 2) {
            // Starts the phone-contact picker, whose result comes back here as request code 1.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 1);
        }else if (requestCode == 230) {
            // param_result1 from the returned extras becomes the amount text, which the amount
            // watcher then checks.
            if (resultCode == RESULT_OK) {Bundle bundle = data.getExtras();String enteredContent = bundle.getString("param_result1");rechAmount.setText(enteredContent);}
        }else if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                String message = data.getExtras().getString("param_result1");
                String responseCode = data.getExtras().getString("param_result2");
                // A trimmed message of four characters runs doRecharge with the current finalreq_
                // values, and five characters shows param_result2 in an error dialog. Other
                // lengths do nothing.
                if (message.trim().length() == 4) {
                    doRecharge();
                } else if(message.trim().length() == 5){
                    pop.showMessageDialog(Recharge.this,getAppropriateLangText("oops"),responseCode);
                }
            }
        }
    }





}
