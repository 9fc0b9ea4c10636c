/*
 * Runs the data card bill payment screen for the agent wallet: it loads the provider list, shows
 * recent transactions, and takes a card number, provider and amount through charge lookup,
 * confirmation and payment. activityLoaded wires the listeners and starts two background loads.
 * The provider map comes from cached static content, or else from a Get_MasterTableData request.
 * Choosing a provider in ProviderSearchDialog returns through onFinishText, which stores the
 * provider code, name and integration type on the shared GlobalClass gv and in finalreq_SpKey.
 * btnPayNow validates the input, fills the finalreq_* fields and asks the server for charges;
 * showConfirmation then checks the wallet balance and optionally a TPIN before
 * doIpayNormalPaymentRequest sends the payment. Because the payment request is built from these
 * fields and gv, a provider must be chosen before Pay now.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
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
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Receives provider and circle selections from ProviderSearchDialog through onFinishText, and a
 * past transaction picked from the recent list through onRepeatButtonClicked. Both feed the same
 * form fields and finalreq_* state that btnPayNow later reads.
 */
public class DatacardActivity extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, RechargeTransactionAdapter.RepeatButtonListener {

    CoordinatorLayout clFDA;
    private CustomEditText etFDAdatacardnumber;
    private CustomTextInputLayout inputLayoutDatacardnumber, inputLayoutFDAamount;
    private CustomEditText etServiceProvider;
    private CustomTextInputLayout input_layout_serviceprovider;
    private CustomEditText etFDAamount;
    private CustomAppCompatButton btnFDApaynow;
    private AppCompatCheckBox cbPayBillsDataCardUseRewards;
    private CustomTextView tvPayBillsDataCardRewardPointsAmount;
    private LinearLayout topLayoutDataCard;
    private CustomAppCompatButton tvbrowsePlans;
    /**
     * makeRewardCheckBoxVisible sets rewardsPoint, priceOfOneRewardPoint and convertedRewardMoney.
     * convertedRewardMoney is the money value of the points: with 2.0E9 points at 0.01 each it is
     * 2.0E7. compareEnteredAmountWithRewards and validateRewardPoints read it, and
     * validateRewardPoints stores its result in RewardPointsForTheAmountGiven.
     */
    Double rewardsPoint = 0.0, priceOfOneRewardPoint = 0.0, convertedRewardMoney = 0.0,
            RewardPointsForTheAmountGiven = 0.0;

    private CustomTextView noteExactBilling;

    RecyclerView recyclerView;
    TextView textViewHeader;
    /**
     * Maps a provider code, taken from the JSON "Value", to its display name, taken from "Text".
     * getServiceProvider, the Get_MasterTableData callback and both getSPHashMapList overloads
     * replace it whole rather than merging. It is read to turn a chosen name back into a code and
     * to find a name by code for repeat payments.
     */
    HashMap<String, String> SPhashMap = new HashMap<String, String>();

    /**
     * Filled and sorted only by the two-argument getSPHashMapList. onFinishText indexes it by the
     * position the dialog reports. While it is null or too short, that lookup throws and the
     * integration type falls back to IPAY.
     */
    ArrayList<ServiceProviderDetails> providerDetails;
    ProgressBar progressBar;
    /**
     * Holds the pieces of the payment request between asynchronous steps. btnPayNow fills most of
     * them and provider selection sets finalreq_SpKey and finalreq_ServiceProviderName.
     * GetTransactionTypeCharges, showConfirmation, sendMoney and doIpayNormalPaymentRequest read
     * them later. billFetchReference_id goes out as Optional2 for IPAY_BBPS providers.
     */
    String billFetchReference_id="",
        finalreq_Order_Id = "",
            finalreq_ServiceProviderType = "",
            finalreq_ServiceProviderName = "",
            finalreq_RequestType = "",
            finalreq_Paytype = "",
            finalreq_Paymenttype = "",
            finalreq_RewardPoints = "",
            finalreq_Narration = "",
            finalreq_Account_num = "",
            finalreq_SpKey = "",
            finalreq_Amount = "", finalreq_NetPayableAmount = "", finalreq_Optional1 = "", finalreq_Optional2 = "", finalreq_Optional3 = "", finalreq_Optional4 = "", finalreq_Optional5 = "", finalreq_Optional6 = "", finalreq_Optional7 = "";


    /**
     * Binds every view field used by this screen. It must run before any listener or load touches
     * these fields; it is reached through the findViews hook.
     */
    private void findViewByIds() {
        topLayoutDataCard = (LinearLayout) findViewById(R.id.topLayoutDataCard);
        inputLayoutDatacardnumber = (CustomTextInputLayout) findViewById(R.id.input_layout_datacardnumber);
        etFDAdatacardnumber = (CustomEditText) findViewById(R.id.etFDAdatacardnumber);
        inputLayoutFDAamount = (CustomTextInputLayout) findViewById(R.id.input_layout_FDAamount);
        input_layout_serviceprovider = (CustomTextInputLayout) findViewById(R.id.input_layout_serviceprovider);
        etFDAamount = (CustomEditText) findViewById(R.id.etFDAamount);
        etServiceProvider = (CustomEditText) findViewById(R.id.etServiceProvider);
        cbPayBillsDataCardUseRewards = (AppCompatCheckBox) findViewById(R.id.cbPayBillsDataCardUseRewards);
        tvPayBillsDataCardRewardPointsAmount = (CustomTextView) findViewById(R.id.tvPayBillsDataCardRewardPointsAmount);
        btnFDApaynow = (CustomAppCompatButton) findViewById(R.id.btnFDApaynow);
        tvbrowsePlans = (CustomAppCompatButton)findViewById(R.id.tvbrowsePlans);
        noteExactBilling = (CustomTextView) findViewById(R.id.noteExactBilling);
        clFDA = (CoordinatorLayout) findViewById(R.id.clFDA);
        textViewHeader = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerView);

    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public void intializeEditableFields() {
        inputLayoutDatacardnumber.setHint(getAppropriateLangText("enterDataCardNumber"));
        noteExactBilling.setText(getAppropriateLangText("note_exact_billing_amount_for_payment"));
        inputLayoutFDAamount.setHint(getAppropriateLangText("enterAmount"));
        input_layout_serviceprovider.setHint(getAppropriateLangText("selectServiceProvider"));
        cbPayBillsDataCardUseRewards.setText(getAppropriateLangText("use_reward_points"));
        tvPayBillsDataCardRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth"));
        btnFDApaynow.setText(getAppropriateLangText("pay_now"));
        tvbrowsePlans.setText(getAppropriateLangText("browsePlans"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Runs once the layout is ready. It resets gv's pay type to wallet, attaches every listener
     * and starts the provider-map and recent-transaction loads. Later, the rewards checkbox and
     * the confirmation dialog's cancel button can change the pay type again.
     */
    @Override
    public void activityLoaded() {
        gv.setPayType("wallet");


        btnFDApaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPayNow(v);
            }
        });

        tvbrowsePlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBrowserPlans(v);
            }
        });

        etServiceProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_layout_serviceprovider.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });

        etFDAdatacardnumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Treats either a hardware Enter key event or the keyboard's Done action as a Pay
                // now tap. It returns false so the editor action is not consumed.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (keyCode == EditorInfo.IME_ACTION_DONE)) {
                    btnPayNow(v);
                }
                return false;
            }
        });

        etFDAamount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (keyCode == EditorInfo.IME_ACTION_DONE)) {
                    btnPayNow(v);
                }
                return false;
            }
        });

        etFDAdatacardnumber.addTextChangedListener(new MyTextWatcher(etFDAdatacardnumber));
        etServiceProvider.addTextChangedListener(new MyTextWatcher(etServiceProvider));
        // The raw input type shows a numeric keyboard with a decimal point, while
        // DecimalDigitsInputFilter limits what can be typed. btnPayNow still parses this text, so
        // validateAmount must reject anything Double.parseDouble refuses.
        etFDAamount.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etFDAamount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});
        etFDAamount.addTextChangedListener(new MyTextWatcher(etFDAamount));

        // Any change to the screen's rewards checkbox goes through onCheckRewardPoint, which
        // switches gv's pay type between wallet and reward. This includes programmatic setChecked
        // calls from compareEnteredAmountWithRewards.
        cbPayBillsDataCardUseRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DatacardActivity.this.onCheckRewardPoint(compoundButton);
            }
        });
        // Fills SPhashMap early so that repeat payments and name-to-code lookups work before the
        // user opens the provider dialog. The network fallback fills it asynchronously, so it may
        // still be empty for a moment.
        getServiceProvider("DataCard");
        getRecentStatements("DataCard");
    }

    /**
     * Plan browsing needs a provider first, because the screen it launches works from the provider
     * selected on gv. onActivityResult handles request code 230 by copying param_result1 into the
     * amount field.
     */
    public void btnBrowserPlans(View v) {
        if(!validateServiceProvider()){
            pop.showToast(getAppropriateLangText("selectServiceProvider"), DatacardActivity.this);
            return;
        }
        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(DatacardActivity.this, v);
        launcher.launch(81,DatacardActivity.this);
    }

    /**
     * Validation runs before the debounce check, so repeated invalid taps keep showing errors
     * without moving mLastClickTime. A tap accepted at 5000 ms blocks another one at 5600 ms (600
     * < 1000) but not one at 6200 ms. The button is also disabled through
     * disableResourceAndEnableAfterFiveSec before the charge request starts.
     */
    public void btnPayNow(View v) {
       if(!validateDataCardNumber()){
           return;
       }
       if(!validateServiceProvider()){
           return;
       }
       if(!validateAmount()){
           return;
       }

        if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        disableResourceAndEnableAfterFiveSec(btnFDApaynow);

        String dataCardNumber = pop.getTextValue(etFDAdatacardnumber);
        String amountText = pop.getTextValue(etFDAamount);
        // Refreshes gv from the application context, which holds the provider and integration type
        // stored during selection.
        gv = (GlobalClass) getApplicationContext();

        // This parse cannot fail here because validateAmount already parsed the same text.
        // finalreq_Amount takes Java's double text form, so an input of "100" is sent as "100.0".
        double amount = Double.parseDouble(amountText);
        finalreq_Order_Id = pop.generateOrderId(DatacardActivity.this);
        finalreq_Paymenttype = "Bill Payment";

        finalreq_Paytype = "wallet";
        finalreq_RequestType = "transaction";
        finalreq_ServiceProviderType = "DataCard";
        finalreq_Narration = "DataCard Recharge";
        finalreq_Account_num = dataCardNumber;
        finalreq_Amount = amount+"";

        // Each integration type needs the account number in a different form. IPAY_BBPS wraps it
        // as a one-element JSON array, so 1234 becomes ["1234"], and also sends the bill fetch
        // reference. FSS sends the plain number, and every other type sends an empty Optional1 and
        // Optional2.
        if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
            finalreq_Optional1 = "[\"" + dataCardNumber + "\"]";
            finalreq_Optional2 = billFetchReference_id;
        } else {
            if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                finalreq_Optional1 = "" + dataCardNumber;
            } else {
                finalreq_Optional1 = "";
            }
            finalreq_Optional2 = "";
        }

        // Clears the remaining optional fields on each attempt so values from an earlier payment
        // cannot leak into this request. doIpayNormalPaymentRequest still replaces Optional3 with
        // "LLI" for the BGL provider key.
        finalreq_Optional3 = "";
        finalreq_Optional4 = "";
        finalreq_Optional5 = "";
        finalreq_Optional6 = "";
        finalreq_Optional7 = "";

        // Payment is not sent here. The charge lookup is asynchronous, and only its confirmation
        // dialog can lead to doIpayNormalPaymentRequest.
        GetTransactionTypeCharges();
    }

    /**
     * Opens the provider picker from cached static content when that text is longer than one
     * character; a cached "[]" passes and shows an empty list. Text of one character or less, or
     * any exception (a null string, bad JSON), switches to the service request screen instead.
     */
    public void btnSelectServiceProvider(View v) {
        try {
            JSONArray jsonArray = null;
            String str = getStaticDataBaseContent().getDatacard();
            if (str.length() > 1) {

                jsonArray = new JSONArray(str);
                handleServiceProviderData(jsonArray);
            } else {
                switchToServiceRequestHandling(v);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 110, the result status is judged only by its trimmed length. Five
        // characters shows param_result2 as an error and four characters goes on to sendMoney; any
        // other length, or a cancelled result, does nothing.
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                String resultStatus = extras.getString("param_result1");
                String resultMessage = extras.getString("param_result2");
                if (resultStatus.trim().length() == 5) {
                    pop.showErrorDialog(this, getAppropriateLangText("oops"), resultMessage);
                } else if (resultStatus.trim().length() == 4) {
                    sendMoney();
                }
            }
        } else if (requestCode == 230 && resultCode == RESULT_OK) {
            // Request code 230 carries an amount in param_result1. Setting it fires MyTextWatcher,
            // which re-checks the amount against reward money.
            String selectedAmount = data.getExtras().getString("param_result1");
            etFDAamount.setText(selectedAmount);
        }
    }

    @Override
    public void onFinishText(String selectedText, int requestCode, int pos) {
        // Request code 2 comes from the circle dialog opened by getCircleList, and 3 from the
        // provider dialogs opened by the getSPHashMapList overloads.
        switch (requestCode) {
            case 2:
                // Scans every map in gv's circle list for a value equal to the chosen name. Each
                // match stores its key as the circle and launches target 82, so a name listed
                // under two keys launches twice.
                Iterator circleIterator = this.gv.getCircleList().iterator();

                while (circleIterator.hasNext()) {
                    HashMap hashMap = (HashMap) circleIterator.next();
                    Iterator iterator = hashMap.entrySet().iterator();

                    while (iterator.hasNext()) {
                        HashMap.Entry pair = (HashMap.Entry) iterator.next();
                        if (selectedText.equals(pair.getValue())) {
                            this.gv.setCircle((String) pair.getKey());
                            ActivityLauncher launcher = new ActivityLauncher();
                            launcher.launch(82, DatacardActivity.this);
                        }
                    }
                }
                break;
            case 3:
                etServiceProvider.setText(selectedText);
                // Moves focus to the amount only when a card number is already present; otherwise
                // focus stays where it was.
                if (pop.getTextValue(etFDAdatacardnumber).length() > 0) {
                    this.etFDAamount.requestFocus();
                }

                try{
                    // Reads provider details by the dialog's position and stores the same Value as
                    // both code and key. A missing integration field, or any exception such as a
                    // null list or an out-of-range position, leaves IPAY as the integration type.
                    ServiceProviderDetails spd = providerDetails.get(pos);
                    gv.setServiceProviderCode(spd.getValue());
                    gv.setServiceProviderKey(spd.getValue());
                    gv.setServiceProviderName(spd.getText());

                    if (spd.getIntegration() != null) {
                        gv.setIntegrationType(spd.getIntegration());
                    } else {
                        gv.setIntegrationType("IPAY");
                    }
                } catch(Exception ex){
                    gv.setIntegrationType("IPAY");
                }

                // Resolves the chosen display name back to its code through SPhashMap, overriding
                // the code, key and name set above. This is the only place on the dialog path that
                // sets finalreq_SpKey, so a name missing from the map leaves the previous key in
                // place. If two codes share a name, whichever HashMap iteration reaches last wins.
                for (Map.Entry<String, String> spEntry : SPhashMap.entrySet()) {
                    if (selectedText.equals(spEntry.getValue())) {
                        gv.setServiceProviderCode(spEntry.getKey());
                        gv.setServiceProviderKey(spEntry.getKey());
                        gv.setServiceProviderName(spEntry.getValue());

                        finalreq_SpKey = spEntry.getKey();
                        finalreq_ServiceProviderName = spEntry.getValue();
                    }
                }
                break;
        }
    }

    /**
     * Only checks that the number is non-empty; no length or format rule is applied. The error
     * shown here is cleared by MyTextWatcher once the user types.
     */
    public boolean validateDataCardNumber() {
        if (pop.getTextValue(etFDAdatacardnumber).length() == 0) {
            inputLayoutDatacardnumber.setError(getAppropriateLangText("enterDataCardNumber"));
            etFDAdatacardnumber.requestFocus();
            return false;
        } else {
            pop.getTextValue(etFDAdatacardnumber);
            return true;
        }
    }

    /**
     * Checks the card number again, then the amount. An empty amount shows plEnterAmount. Text
     * that parseDouble rejects (".") or a value below 1 ("0.5") shows enterValidAmount, while "1"
     * passes. The amount error is cleared only when every check passes.
     */
    public boolean validateAmount() {
        if (pop.getTextValue(etFDAdatacardnumber).isEmpty()) {
            inputLayoutDatacardnumber.setError(getAppropriateLangText("enterDataCardNumber"));
            etFDAdatacardnumber.requestFocus();
            return false;
        } else {
            inputLayoutDatacardnumber.setErrorEnabled(false);
        }
        if (!pop.getTextValue(etFDAamount).isEmpty()) {

            try {
                if (Double.parseDouble(pop.getTextValue(etFDAamount)) < 1) {
                    inputLayoutFDAamount.setError(getAppropriateLangText("enterValidAmount"));
                    etFDAamount.requestFocus();
                    return false;
                }
            } catch (Exception e) {
                inputLayoutFDAamount.setError(getAppropriateLangText("enterValidAmount"));
                etFDAamount.requestFocus();
                return false;
            }
        } else {
            inputLayoutFDAamount.setError(getAppropriateLangText("plEnterAmount"));
            etFDAamount.requestFocus();
            return false;
        }

        inputLayoutFDAamount.setErrorEnabled(false);

        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("dataCard");
    }

    @Override
    public int getView() {
        return R.layout.fragment_datacard;
    }

    /**
     * Acts only when the rewards checkbox is shown. An amount above the reward money unchecks and
     * disables it and forces wallet: with 50.00 of reward money, 75 disables it and 40 re-enables
     * it. Re-applying the same checked state fires no change listener, so pay type is set directly
     * below.
     */
    public void compareEnteredAmountWithRewards(double convertedAmount) {

        if (cbPayBillsDataCardUseRewards.getVisibility() == View.VISIBLE) {
            boolean isChecked = cbPayBillsDataCardUseRewards.isChecked();
            double convertedAmountTwo = convertedRewardMoney;
            String payBillMode = "wallet";
            if (convertedAmount > convertedAmountTwo) {
                cbPayBillsDataCardUseRewards.setChecked(false);
                gv.setPayType(payBillMode);
                cbPayBillsDataCardUseRewards.setEnabled(false);
                return;
            }
            cbPayBillsDataCardUseRewards.setEnabled(true);
            cbPayBillsDataCardUseRewards.setChecked(isChecked);
            if (isChecked) {
                payBillMode = getAppropriateLangText("payTypeReward");
            }
            gv.setPayType(payBillMode);
        }
    }

    /**
     * Stores the map and shows the provider dialog under request code 3. Unlike the two-argument
     * overload, it leaves providerDetails unchanged, so onFinishText's position lookup uses
     * whatever list was there before.
     */
    public void getSPHashMapList(HashMap<String, String> spHashMap) {
        SPhashMap = spHashMap;
        customView = new ProviderSearchDialog(3);
        Bundle i = new Bundle();
        i.putSerializable("RechargeHashMap", SPhashMap);
        customView.setArguments(i);
        customView.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * The provider dialog most recently shown by either getSPHashMapList overload.
     */
    ProviderSearchDialog customView;

    @Override
    public void onRepeatButtonClicked(RechargeTransactions model) {
        etFDAdatacardnumber.setText(model.getMobile());
        etFDAamount.setText(String.valueOf(Math.round(model.getAmount())));
        for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
            if (model.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                etServiceProvider.setText(entry.getValue());
                gv.setServiceProviderCode(entry.getKey());
                gv.setServiceProviderKey(entry.getKey());
                gv.setServiceProviderName(entry.getValue());
                finalreq_SpKey = entry.getKey();
                finalreq_ServiceProviderName = entry.getValue();
            }
        }


    }

    /**
     * One watcher class serves three fields and dispatches on the id of the view it was built
     * with; only afterTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }


        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            switch (this.view.getId()) {

                // Typing into the number clears its error; emptying the field leaves any current
                // error showing.
                case R.id.etFDAdatacardnumber:
                    if (etFDAdatacardnumber.length() > 0) {
                        inputLayoutDatacardnumber.setErrorEnabled(false);
                        break;
                    } else {
                        return;
                    }
                case R.id.etServiceProvider:
                    if (pop.getTextValue(etServiceProvider).length() > 0) {
                        input_layout_serviceprovider.setErrorEnabled(false);
                        break;
                    } else {
                        return;
                    }
                // A single character that pop.isValidAmountInput rejects is wiped, which re-enters
                // this watcher with empty text. Emptying the field re-enables the rewards
                // checkbox. Only text of two or more characters is compared with reward money, so
                // "5" is skipped while "50" and "5." (5.0) are checked.
                case R.id.etFDAamount:
                    inputLayoutFDAamount.setErrorEnabled(false);

                    if (s.toString().length() == 1 && !pop.isValidAmountInput(s.toString())) {
                        etFDAamount.setText("");
                    }
                    if (s.toString().length() == 0) {
                        cbPayBillsDataCardUseRewards.setEnabled(true);
                    }

                    if (s.toString().length() > 1) {
                        double convertedAmount = Double.parseDouble(s.toString());
                        compareEnteredAmountWithRewards(convertedAmount);
                    }
                    break;
            }
        }
    }

    /**
     * Asks the server for the charges on this provider key and amount, so finalreq_SpKey and
     * finalreq_Amount must already be set by btnPayNow. The elements are created by doc and
     * appended to the inherited TA element, which the DOM only allows when TA belongs to that same
     * document.
     */
    public void GetTransactionTypeCharges() {
        Document doc = this.getFullyFormedDoc();

        TA.setAttribute("type", "GetTrxnTypesCharges");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);

        Element Transactioncode = doc.createElement("Transactioncode");
        Transactioncode.appendChild(doc.createTextNode(finalreq_SpKey));
        TA.appendChild(Transactioncode);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(finalreq_Amount));
        TA.appendChild(Amount);

        String requestString = formNormalRequest(doc);
        String finalRequest = formFinalRequest(requestString);
        ApiRequest apiReq = new ApiRequest(finalRequest, requestString, this);
        apiReq.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String resultCode, int requestCode) {
                try {
                    JSONObject jo = new JSONObject(result);
                    String resultDescription = jo.getString("Message");
                    // "Message" is read before the result code, so a response without it falls to
                    // the generic error even with code 0. On code 0, both Charges and Servicetax
                    // must be present and numeric for the confirmation to open.
                    if (requestCode == 0) {
                        Double Charges = jo.getDouble("Charges");
                        Double Servicetax = jo.getDouble("Servicetax");
                        showConfirmation(Charges, Servicetax);
                    } else {
                        pop.showErrorDialog(DatacardActivity.this, getAppropriateLangText("oops"), resultDescription);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(DatacardActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Net payable is the amount plus charges plus tax, for example 100.0 + 5.0 + 0.9 = 105.9. That
     * total is kept in finalreq_NetPayableAmount, used for the balance check, and shown in a
     * WebView summary inside a custom dialog.
     */
    public void showConfirmation(double charges, double servicetax) {

        final Double amount = Double.parseDouble(finalreq_Amount);
        final Double serviceProvider = charges;
        final Double serviceTax = servicetax;
        final Double payableAmount = amount + serviceProvider + serviceTax;

        finalreq_NetPayableAmount = payableAmount + "";

        // This local copy shadows the field with the same value, so the listeners below capture a
        // final variable.
        final String finalreq_ServiceProviderName = this.finalreq_ServiceProviderName;
        final String dataCardNumber = getAppropriateLangText("confDataCardNum");
        String enteredDataCardNumber = pop.getTextValue(etFDAdatacardnumber);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_imps_confirmation_popup, null);
        builder.setView(dialogView);

        builder.setCancelable(true);

        WebView bankDetailText = (TouchyWebView) dialogView.findViewById(R.id.imps_charges_details);
        AppCompatCheckBox cbPayUsingRewards = (AppCompatCheckBox) dialogView.findViewById(R.id.cbPayBillsUseRewards);

        CustomTextView tvrewardpoints = (CustomTextView) dialogView.findViewById(R.id.tvPayBillsRewardPointsAmount);
        CustomTextView title_text = (CustomTextView) dialogView.findViewById(R.id.title_text);
        AppCompatCheckBox cbPayUsingCustomerAcc = (AppCompatCheckBox) dialogView.findViewById(R.id.cbPayUsingCustomerAcc);
        Button CancelButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_cancel_button);
        Button ConfirmButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_confirm_button);

        title_text.setText(getAppropriateLangText("confirmation"));
        cbPayUsingRewards.setText(getAppropriateLangText("use_reward_points"));
        cbPayUsingCustomerAcc.setText(getAppropriateLangText("pay_using_customer_account"));
        tvrewardpoints.setText(getAppropriateLangText("rewardPointWorth"));
        CancelButton.setText(getAppropriateLangText("dialog_cancel"));
        ConfirmButton.setText(getAppropriateLangText("send"));
        // The summary WebView skips the cache and DOM storage, and uses a hardware layer from
        // KitKat upward and a software layer below it.
        bankDetailText.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        bankDetailText.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        bankDetailText.getSettings().setDomStorageEnabled(false);


        // The customer-account checkbox appears only when gv's customer account payment flag is
        // "1"; otherwise it stays as the layout defines it.
        if (this.gv.getCustomerAccountPaymentFlag().equalsIgnoreCase("1")) {
            cbPayUsingCustomerAcc.setVisibility(View.VISIBLE);
        }
        bankDetailText.setLayerType((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);

        final String serviceProviderNameTitle = getAppropriateLangText("confServiceProviderName");
        final String serviceProviderName = finalreq_ServiceProviderName;

        final String amountTitle = getAppropriateLangText("confAmount");
        // All displayed amounts go through the inherited formater, while the request itself still
        // sends finalreq_Amount unformatted.
        final String amountLimit = this.formater.format(amount);

        final String transactionChargesTitle = getAppropriateLangText("confTransactionCharges");
        final String transactionCharges = this.formater.format(serviceProvider);

        final String serviceTaxTitle = getAppropriateLangText("confServiceTax");
        final String serviceTaxV = this.formater.format(serviceTax);

        final String netPayableAmountTitle = getAppropriateLangText("confNetPaybleAmount");
        final String netPayableAmount = this.formater.format(payableAmount);
        // The summary has three tables: card number and provider name, then amount, charges and
        // tax, then net payable. Each money value is prefixed with the rupee sign.
        String base = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + dataCardNumber + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + enteredDataCardNumber + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + serviceProviderNameTitle + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + serviceProviderName + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + amountTitle + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + amountLimit + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + transactionChargesTitle + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + transactionCharges + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + serviceTaxTitle + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + serviceTaxV + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + netPayableAmountTitle + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + netPayableAmount + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";

        // Clears any earlier page before loading the summary HTML as UTF-8 data.
        bankDetailText.loadUrl("about:blank");
        bankDetailText.loadData(base, "text/html; charset=UTF-8", null);

        final AlertDialog dialog = builder.create();


        // Replaces the "send" label set earlier, so the confirm button finally reads "pay".
        ConfirmButton.setText(getAppropriateLangText("pay"));

        // Cancelling puts gv back on the localized wallet pay type, dropping any reward choice
        // made for this payment.
        CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gv.setPayType(getAppropriateLangText("payTypeWallet"));
                dialog.dismiss();
            }
        });


        // onCheckRewardPoint only reacts to the screen's own checkbox id, so toggling this dialog
        // checkbox leaves gv's pay type unchanged.
        cbPayUsingRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DatacardActivity.this.onCheckRewardPoint(compoundButton);
            }
        });

        // The customer-account path hands the net payable amount to pop.payUsingCustomerAccount
        // and skips the wallet balance check. Otherwise the net payable must not exceed the wallet
        // balance: 105.9 against 120.0 proceeds, while 105.9 against 100.0 opens the insufficient
        // balance dialog.
        ConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                final Double sendMoneyMax = payableAmount;
                final Double currentWalletBal = gv.getWalletBalance();


                if (cbPayUsingCustomerAcc.isChecked()) {
                    gv.setCustomerAccountPaymentAmount("" + String.valueOf(sendMoneyMax));
                    pop.payUsingCustomerAccount(DatacardActivity.this);
                } else {
                    if (sendMoneyMax <= currentWalletBal) {

                        // If the limit cannot be parsed, it stays 0.0 and any positive amount
                        // exceeds it. The TPIN is needed only when the required flag is "1", TPIN
                        // is enabled and the amount before charges is above the limit, for example
                        // 600 against "500".
                        Double amtLimit = 0.0;
                        try {
                            amtLimit = Double.parseDouble(gv.getTpinAmountLimit());
                        } catch (NumberFormatException e) {
                        }
                        if (gv.getTpinRequiredFlag().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && amount > amtLimit) {
                            // getTPINFromUser supplies the dialog along with the inherited button
                            // and field references used below. Confirm only accepts exactly four
                            // characters; anything else shows enterValidTPIN and keeps the dialog
                            // open.
                            final AlertDialog dialog = getTPINFromUser(DatacardActivity.this, "Enter your 4 digit TPIN to proceed");
                            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    if (pop.getTextValue(et_tpin_utility_confirmTpin).length() == 4) {

                                        dialog.dismiss();
                                        String finalTPin = pop.getTextValue(et_tpin_utility_confirmTpin);
                                        String requestType = "transaction";
                                        // Chooses the request type from the integration type:
                                        // IPAY_BBPS sends Ipay_BBPS_BillPayment, FSS sends
                                        // FSS_PAYMENT, and any other type sends transaction.
                                        if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                                            requestType = "Ipay_BBPS_BillPayment";
                                        } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                                            requestType = "FSS_PAYMENT";
                                        }
                                        doIpayNormalPaymentRequest(finalTPin, requestType);
                                    } else {
                                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                        et_tpin_utility_confirmTpin.requestFocus();
                                    }
                                }
                            });
                            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        } else {
                            // Below the TPIN threshold, the payment goes out with an empty TPIN
                            // and the same request type rule.
                            String FSS_TPIN = "";
                            String requestType = "transaction";
                            if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                                requestType = "Ipay_BBPS_BillPayment";
                            } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                                requestType = "FSS_PAYMENT";
                            }
                            doIpayNormalPaymentRequest(FSS_TPIN, requestType);
                        }
                    } else {
                        // The shortfall is rounded up to whole rupees: 105.9 due against 100.0
                        // held gives 5.9, which becomes 6.
                        int shortfall = (int) Math.ceil(sendMoneyMax - currentWalletBal);
                        pop.showInsufficientBalanceDialog(DatacardActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), shortfall);
                    }
                }
            }
        });

        dialog.show();
    }

    public void updateRewardMoney() {
    }

    /**
     * When the rewards checkbox is shown and checked, it converts the reward money into a point
     * count with pop.calculateRewardPoints and stores it as text on gv. Every other case stores an
     * empty string.
     */
    public void validateRewardPoints() {
        if (cbPayBillsDataCardUseRewards.getVisibility() == View.VISIBLE) {
            if (cbPayBillsDataCardUseRewards.isChecked()) {
                RewardPointsForTheAmountGiven = pop.calculateRewardPoints(DatacardActivity.this, convertedRewardMoney, gv.getRewardPointValue().floatValue());
                gv.setRewardPointsToRedeem(RewardPointsForTheAmountGiven + "");
                return;
            }
            gv.setRewardPointsToRedeem("");
            return;
        }
        gv.setRewardPointsToRedeem("");
    }

    /**
     * Points below 1.0E9 hide both reward views and force wallet pay. Otherwise it shows them with
     * the money value to two decimals, such as 2.0E7 for 2.0E9 points at 0.01. Any exception, such
     * as a null reward value, returns with visibility unchanged.
     */
    public void makeRewardCheckBoxVisible() {
        try {
            rewardsPoint = gv.getRewardPoints();
            if (rewardsPoint < 1.0E9d) {
                gv.setPayType("wallet");
                cbPayBillsDataCardUseRewards.setVisibility(View.GONE);
                tvPayBillsDataCardRewardPointsAmount.setVisibility(View.GONE);
                return;
            }
            cbPayBillsDataCardUseRewards.setVisibility(View.VISIBLE);
            tvPayBillsDataCardRewardPointsAmount.setVisibility(View.VISIBLE);
            priceOfOneRewardPoint = gv.getRewardPointValue();
            convertedRewardMoney = priceOfOneRewardPoint * rewardsPoint;
            tvPayBillsDataCardRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth", String.format("%.2f", convertedRewardMoney)));
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Only the screen's own rewards checkbox changes the pay type: checked sets the localized
     * reward value, unchecked sets "wallet".
     */
    public void onCheckRewardPoint(View view) {
        boolean billMode = ((AppCompatCheckBox) view).isChecked();
        if (view.getId() == R.id.cbPayBillsDataCardUseRewards) {
            String payType = "wallet";
            if (billMode){
                payType = getAppropriateLangText("payTypeReward");
            }
            gv.setPayType(payType);
        }
    }

    /**
     * Builds the code-to-name map from cached JSON, turning each Value into text (12 becomes
     * "12"), then opens the dialog through the overload that also parses providerDetails. A Text
     * that is missing or not a string throws, and the exception is swallowed, so no dialog
     * appears.
     */
    private void handleServiceProviderData(JSONArray jsonArraySP) {
        HashMap<String, String> spHashMap = new HashMap<String, String>();

        String key = "", value = "";
        try {
            for (int i = 0; i < jsonArraySP.length(); i++) {
                JSONObject jo = (JSONObject) jsonArraySP.get(i);
                key = jo.get("Value") + "";
                value = (String) jo.get("Text");
                spHashMap.put(key, value);
            }
            getSPHashMapList(spHashMap, jsonArraySP);

        } catch (Exception e) {
        }
    }


    /**
     * Fetches the provider list from the server when the cache is empty or unreadable. Its
     * callback only rebuilds SPhashMap; it shows no dialog and leaves providerDetails alone. The
     * map is reset before parsing, so a failure partway leaves it empty or partial, and result
     * codes are not checked.
     */
    public void handleServiceRequestHandling(String statement) {


        Document doc = this.getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element statementtag = doc.createElement("Statement");
        statementtag.appendChild(doc.createTextNode(statement));
        TA.appendChild(statementtag);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String requestString = formNormalRequest(doc);
        String encReq = this.formFinalRequest(requestString);
        ApiRequest spReq = new ApiRequest(encReq, requestString, this);
        spReq.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String requestCode, int rehCode) {
                try {
                    SPhashMap = new HashMap<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArraySP = (JSONArray) jsonObject.get("ServiceProviderDetails");
                    String key = "", value = "";
                    for (int i = 0; i < jsonArraySP.length(); i++) {
                        JSONObject joSP = (JSONObject) jsonArraySP.get(i);
                        key = joSP.get("Value") + "";
                        value = (String) joSP.get("Text");
                        SPhashMap.put(key, value);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the circle picker under request code 2, whose selection is handled in onFinishText.
     */
    public void getCircleList() {
        ProviderSearchDialog providerSearchDialog = new ProviderSearchDialog(2);
        providerSearchDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Checks only that a provider name is shown. It does not confirm that finalreq_SpKey or gv's
     * provider code were set for that name.
     */
    public boolean validateServiceProvider() {
        if (pop.getTextValue(etServiceProvider).isEmpty()) {
            input_layout_serviceprovider.setError(getAppropriateLangText("selectServiceProvider"));
            etServiceProvider.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Reached from onActivityResult with a four-character status. It repeats the TPIN and
     * request-type rules of the confirm button but performs no wallet balance check, and it reads
     * finalreq_Amount, so btnPayNow must have filled it earlier.
     */
    public void sendMoney() {

        final Double amount = Double.parseDouble(finalreq_Amount);

        Double amtLimit = 0.0;
        try {
            amtLimit = Double.parseDouble(gv.getTpinAmountLimit());
        } catch (NumberFormatException e) {
        }
        if (gv.getTpinRequiredFlag().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && amount > amtLimit) {
            final AlertDialog dialog = getTPINFromUser(DatacardActivity.this, "Enter your 4 digit TPIN to proceed");
            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (pop.getTextValue(et_tpin_utility_confirmTpin).length() == 4) {

                        dialog.dismiss();
                        String finalTPin = pop.getTextValue(et_tpin_utility_confirmTpin);
                        String requestType = "transaction";
                        if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                            requestType = "Ipay_BBPS_BillPayment";
                        } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                            requestType = "FSS_PAYMENT";
                        }
                        doIpayNormalPaymentRequest(finalTPin, requestType);
                    } else {
                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                        et_tpin_utility_confirmTpin.requestFocus();
                    }
                }
            });
            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            String FSS_TPIN = "";
            String requestType = "transaction";
            if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                requestType = "Ipay_BBPS_BillPayment";
            } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                requestType = "FSS_PAYMENT";
            }
            doIpayNormalPaymentRequest(FSS_TPIN, requestType);
        }

    }

    /**
     * Sends the payment using the finalreq_* fields. Paytype is finalreq_Paytype, which btnPayNow
     * sets to wallet, not the pay type kept on gv, and RewardPoints is always sent empty. The
     * element order follows the build order below, and elements must be appended to TA from this
     * same doc.
     */
    public void doIpayNormalPaymentRequest(String finalTPin, String req_type) {

        Document doc = this.getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);
        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(finalreq_Order_Id));
        TA.appendChild(Order_Id);
        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(finalTPin));
        TA.appendChild(TPIN);
        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode(req_type));
        TA.appendChild(RequestType);
        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode(finalreq_Paytype));
        TA.appendChild(Paytype);
        Element Rewardpoints = doc.createElement("RewardPoints");
        Rewardpoints.appendChild(doc.createTextNode(""));
        TA.appendChild(Rewardpoints);
        Element narration = doc.createElement("Narration");
        narration.appendChild(doc.createTextNode(finalreq_Narration));
        TA.appendChild(narration);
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
        Element Optional3;
        // For the provider key BGL, compared without case, Optional3 carries "LLI" in place of
        // finalreq_Optional3.
        if (finalreq_SpKey.equalsIgnoreCase("BGL")) {

            Optional3 = doc.createElement("Optional3");
            Optional3.appendChild(doc.createTextNode("LLI"));
            TA.appendChild(Optional3);


        } else {
            Optional3 = doc.createElement("Optional3");
            Optional3.appendChild(doc.createTextNode(finalreq_Optional3));
            TA.appendChild(Optional3);
        }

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


        String requestString = formNormalRequest(doc);
        String encReq = this.formFinalRequest(requestString);
        ApiRequest spReq = new ApiRequest(encReq, requestString, this);
        spReq.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String requestCode, int rehCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultDescription = jsonObject.getString("Message");
                    // On code 0 it refreshes the wallet balance, reads RequestID (left empty if
                    // missing), clears the input form and shows the success dialog. A missing
                    // Message makes even a successful response show the generic error.
                    if (rehCode == 0) {
                        callBalanceEnquiry(DatacardActivity.this);
                        String txt = "";
                        try {
                            txt = jsonObject.getString("RequestID");
                        } catch (Exception e) {
                        }
                        pop.clearForm(((ViewGroup) findViewById(R.id.topLayoutDataCard)));
                        pop.showSuccessDialog(DatacardActivity.this, getAppropriateLangText("transactionSuccess"), txt, 0, 32);

                    } else {
                        pop.showErrorDialog(DatacardActivity.this, getAppropriateLangText("oops"), resultDescription);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(DatacardActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Records "Datacard" as the service request type on gv before launching target 79, so the
     * launched screen can read it.
     */
    public void switchToServiceRequestHandling(View v) {
        ActivityLauncher launcher = new ActivityLauncher();
        gv.setServiceRequestType("Datacard");
        pop.hideKeyboard(DatacardActivity.this, v);
        launcher.launch(79,DatacardActivity.this);
    }

    /**
     * Loads recent data card transactions. Result code "2920" parses GetRecentTRXNs with a lenient
     * Gson into the list and adapter, whose repeat button calls onRepeatButtonClicked. Codes of
     * five or more characters show the "no recent" header and hide the list; any other code
     * changes nothing.
     */
    public void getRecentStatements(String pageTitle) {
        Document doc = this.getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element statementtag = doc.createElement("Statement");
        statementtag.appendChild(doc.createTextNode(pageTitle));
        TA.appendChild(statementtag);
        String requestString = formNormalRequest(doc);
        String encReq = this.formFinalRequest(requestString);
        ParcelableApiRequest spReq = new ParcelableApiRequest(encReq, requestString, this, com.razorpay.R.id.progressBar, "recent_datacard");
        spReq.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String requestCode, int rehCode) {
                try {
                    if (requestCode.equals("2920")) {


                        textViewHeader.setVisibility(View.VISIBLE);
                        textViewHeader.setText("Recent Recharges");
                        recyclerView.setVisibility(View.VISIBLE);

                        JSONObject jsonObject = new JSONObject(response);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setLenient();
                        Gson gson = gsonBuilder.create();
                        JSONArray ja = (JSONArray) jsonObject.get("GetRecentTRXNs");

                        Type founderSetType = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> rechargeTransactions = gson.fromJson(ja.toString(), founderSetType);

                        RechargeTransactionAdapter rechargeTransactionAdapter = new RechargeTransactionAdapter(rechargeTransactions, DatacardActivity.this, "Datacard No. ");
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(DatacardActivity.this));
                        recyclerView.setAdapter(rechargeTransactionAdapter);
                    } else if (requestCode.length() >= 5) {
                        textViewHeader.setVisibility(View.VISIBLE);
                        textViewHeader.setText("No Recent Recharges Found Here");
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same cache check as btnSelectServiceProvider but only fills SPhashMap and opens no
     * dialog. Text of one character or less, or any parse error, switches to the
     * Get_MasterTableData request instead.
     */
    public void getServiceProvider(String statement) {
        try {
            JSONArray jsonArray = null;
            String str = getStaticDataBaseContent().getDatacard();
            if (str.length() > 1) {
                jsonArray = new JSONArray(str);
                SPhashMap = new HashMap<>();
                String key = null, value = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = (JSONObject) jsonArray.get(i);
                    key = jo.get("Value") + "";
                    value = (String) jo.get("Text");
                    SPhashMap.put(key, value);

                }
            } else {
                handleServiceRequestHandling(statement);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(statement);
        }
    }

    /**
     * Besides storing the map, it parses the raw array into providerDetails and sorts it with
     * ServiceProviderDetails.comparator. onFinishText's position lookup assumes the dialog lists
     * providers in this same order. If parsing or sorting fails, providerDetails keeps its earlier
     * value, and the dialog under request code 3 is still shown.
     */
    public void getSPHashMapList(HashMap<String, String> spHashMap, JSONArray ja) {
        SPhashMap = spHashMap;

        try{
            Type type = new TypeToken<ArrayList<ServiceProviderDetails>>(){}.getType();
            Gson gson = new Gson();
            providerDetails = gson.fromJson(ja.toString(), type);

            Collections.sort(providerDetails, ServiceProviderDetails.comparator);
        } catch(Exception ex){

        }

        customView = new ProviderSearchDialog(3);
        Bundle i = new Bundle();
        i.putSerializable("RechargeHashMap", SPhashMap);
        customView.setArguments(i);
        customView.show(getSupportFragmentManager(), "fragment");
    }
}
