/*
 * Runs the DTH recharge screen: it collects a subscriber ID, a service provider and an amount,
 * asks the server for the charges on that amount, shows a confirmation summary and then sends the
 * payment request. Provider names and keys come from the cached static data when it holds more
 * than one character, and otherwise from a Get_MasterTableData request; choosing a provider in the
 * search dialog, or repeating a recent transaction, sets finalreq_SpKey and
 * finalreq_ServiceProviderName. btnPayNow fills the remaining finalreq_ fields and calls
 * GetTransactionTypeCharges, whose callback opens showConfirmation, whose Pay button leads to
 * doIpayNormalPaymentRequest, sometimes through a TPIN dialog. Every request builder starts from
 * getFullyFormedDoc, appends its elements to the inherited TA element and reads session and
 * account values from gv. Recent DTH transactions are listed under the form, and their repeat
 * button refills it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CompoundButton;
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

public class DTHActivity extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, RechargeTransactionAdapter.RepeatButtonListener {

    CoordinatorLayout clFD;
    private CustomEditText etFDsubid;
    private CustomEditText etFDamount;
    private CustomEditText etServiceProvider;
    AppCompatCheckBox cbPayBillsDTHUseRewards;
    CustomTextView tvPayBillsDTHRewardPointsAmount;
    CustomAppCompatButton btnFDpaynow;
    CustomAppCompatButton tvbrowsePlans;
    private CustomTextInputLayout input_layout_DTHsubid;
    private CustomTextInputLayout input_layout_DTHamount;
    private CustomTextInputLayout input_layout_serviceprovider;
    CustomTextView spinnerTextDTH;
    RecyclerView recyclerView;
    TextView textViewHeader;
    /**
     * Gson-parsed copy of the provider JSON array, sorted with ServiceProviderDetails.comparator;
     * onFinishText indexes it by the position the dialog reports. It is only assigned in the
     * two-argument getSPHashMapList, so it stays null until the provider list has been opened from
     * cached data.
     */
    ArrayList<ServiceProviderDetails> providerDetails;
    /**
     * Reward values: rewardsPoint is the point balance from gv, priceOfOneRewardPoint the value of
     * one point, and convertedRewardMoney their product, which compareEnteredAmountWithRewards
     * compares against the typed amount. Example: 2000 points at 0.25 each gives a worth of 500.0.
     * All start at 0.0, so until makeRewardCheckBoxVisible sets them, any positive amount exceeds
     * the worth.
     */
    Double rewardsPoint = Double.valueOf(0.0D);
    Double priceOfOneRewardPoint = Double.valueOf(0.0D);
    Double convertedRewardMoney = Double.valueOf(0.0D);
    Double RewardPointsForTheAmountGiven = Double.valueOf(0.0D);
    /**
     * Provider search dialog, created anew each time the list opens, with tag ID 3; onFinishText
     * only reacts to selections carrying that tag.
     */
    ProviderSearchDialog customView;
    /**
     * Maps each provider's Value, the key later sent as SpKey and Transactioncode, to its display
     * Text. It is replaced wholesale, never merged, by getServiceProvider, the Get_MasterTableData
     * callback and getSPHashMapList; onFinishText searches it by display text and
     * onRepeatButtonClicked by key.
     */
    HashMap<String, String> SPhashMap = new HashMap();
    /**
     * Sent as Optional2 when btnPayNow finds the first named integration type in gv.
     */
    String billFetchReference_id = "";
    /**
     * Request values shared between steps: btnPayNow fills most of them, a provider selection
     * fills SpKey and ServiceProviderName, and GetTransactionTypeCharges, showConfirmation,
     * sendMoney and doIpayNormalPaymentRequest read them later. They keep the values of the last
     * accepted Pay now press until the next press overwrites them.
     */
    String finalreq_Order_Id = "";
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
    /**
     * Set by showConfirmation to amount plus charges plus tax; the payment request sends
     * finalreq_Amount, not this value.
     */
    String finalreq_NetPayableAmount = "";
    String finalreq_Optional1 = "";
    String finalreq_Optional2 = "";
    String finalreq_Optional3 = "";
    String finalreq_Optional4 = "";
    String finalreq_Optional5 = "";
    String finalreq_Optional6 = "";
    String finalreq_Optional7 = "";

    /**
     * Binds the widget fields to views in the layout named by getView; findViews delegates here,
     * and every method that touches a widget depends on these fields being set first.
     * spinnerTextDTH is bound to the generic spinnerText id, the header text to header.
     */
    private void findViewByIds() {
        this.input_layout_DTHsubid = (CustomTextInputLayout) this.findViewById(R.id.input_layout_DTHsubid);
        this.input_layout_DTHamount = (CustomTextInputLayout) this.findViewById(R.id.input_layout_DTHamount);
        this.input_layout_serviceprovider = (CustomTextInputLayout) this.findViewById(R.id.input_layout_serviceprovider);
        this.etFDsubid = (CustomEditText) this.findViewById(R.id.etFDsubid);
        this.etFDamount = (CustomEditText) this.findViewById(R.id.etFDamount);
        this.etServiceProvider = (CustomEditText) this.findViewById(R.id.etServiceProvider);
        this.clFD = (CoordinatorLayout) this.findViewById(R.id.clFD);
        this.cbPayBillsDTHUseRewards = (AppCompatCheckBox) this.findViewById(R.id.cbPayBillsDTHUseRewards);
        this.tvPayBillsDTHRewardPointsAmount = (CustomTextView) this.findViewById(R.id.tvPayBillsDTHRewardPointsAmount);
        this.btnFDpaynow = (CustomAppCompatButton) this.findViewById(R.id.btnFDpaynow);
        this.tvbrowsePlans = (CustomAppCompatButton) this.findViewById(R.id.tvbrowsePlans);
        this.spinnerTextDTH = (CustomTextView) this.findViewById(R.id.spinnerText);
        this.textViewHeader = (TextView) this.findViewById(R.id.header);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
    }

    /**
     * Builds a Value-to-Text map from the cached provider array and hands it, together with the
     * same array, to the two-argument getSPHashMapList, which opens the dialog and fills
     * providerDetails. Value is joined with "" so numeric values become strings; a later entry
     * with the same Value replaces the earlier one. A missing key or non-string Text throws, the
     * empty catch swallows it, and the dialog is then not shown.
     */
    private void handleServiceProviderData(JSONArray serviceProviders) {
        // A new local map; the SPhashMap field is only replaced when getSPHashMapList assigns it.
        HashMap<String, String> SPhashMap = new HashMap();

        try {
            for (int i = 0; i < serviceProviders.length(); ++i) {
                JSONObject uclS = (JSONObject) serviceProviders.get(i);
                String markupSlab = uclS.get("Value") + "";
                String markupValue = (String) uclS.get("Text");
                SPhashMap.put(markupSlab, markupValue);
            }

            this.getSPHashMapList(SPhashMap, serviceProviders);
        } catch (Exception e) {
            ;
        }

    }

    // Used when no cached provider list is available
    private void switchToServiceRequestHandling(View v) {
        // Stores DTH as gv's service type, shows the provider list through pop, and launches
        // ActivityLauncher type 79 for this activity.
        String elTag = "DTH";
        ActivityLauncher al = new ActivityLauncher();
        this.gv.setServiceType(elTag);
        this.pop.showServiceProviderList(this, v);
        int type = 79;
        al.launch(type, this);
    }

    /**
     * Layout resource supplied to BaseActivity for this screen.
     */
    @Override
    public int getView() {
        return R.layout.fragment_dth;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Title text looked up by the dth key, so it follows the selected language.
     */
    @Override
    public String pageTitle() {
        return this.getAppropriateLangText("dth");
    }

    @Override
    public void findViews() {
        this.findViewByIds();
    }

    /**
     * Hints and labels come from getAppropriateLangText so they follow the selected language; the
     * reward worth label gets the plain text here, and makeRewardCheckBoxVisible passes an amount
     * to the same key to fill in the worth.
     */
    @Override
    public void intializeEditableFields() {
        this.input_layout_DTHsubid.setHint(this.getAppropriateLangText("enterSubscriberId"));
        this.input_layout_DTHamount.setHint(this.getAppropriateLangText("enterAmount"));
        this.input_layout_serviceprovider.setHint(this.getAppropriateLangText("selectServiceProvider"));
        this.cbPayBillsDTHUseRewards.setText(this.getAppropriateLangText("use_reward_points"));
        this.tvPayBillsDTHRewardPointsAmount.setText(this.getAppropriateLangText("rewardPointWorth"));
        this.btnFDpaynow.setText(this.getAppropriateLangText("pay_now"));
        this.tvbrowsePlans.setText(this.getAppropriateLangText("browsePlans"));
    }

    /**
     * Wires every listener and starts both network loads when the screen opens. Setting gv's pay
     * type to wallet first means a pay type left in the global object by another screen is not
     * used here.
     */
    @Override
    public void activityLoaded() {
        this.gv.setPayType("wallet");
        this.btnFDpaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DTHActivity.this.btnPayNow(v);
            }
        }
        );
        this.tvbrowsePlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DTHActivity.this.btnBrowserPlans(v);
            }
        }
        );
        // One watcher per field; each watcher switches on the id of the view it was built with.
        this.etFDsubid.addTextChangedListener(new MyTextWatcher(this.etFDsubid));
        this.etFDamount.addTextChangedListener(new MyTextWatcher(this.etFDamount));
        this.etServiceProvider.addTextChangedListener(new MyTextWatcher(this.etServiceProvider));
        this.etFDamount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // Returning false lets the keyboard's default action still run.
                boolean isEnterKey = keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                // Enter or Done on the amount field behaves like pressing Pay now, so the same
                // validation chain and double-tap guard apply.
                boolean isDoneAction = i == EditorInfo.IME_ACTION_DONE;
                if (isEnterKey || isDoneAction) {
                    DTHActivity.this.btnPayNow(view);
                }

                return false;
            }
        }
        );
        // Tapping the provider field clears the provider and amount errors before the list opens,
        // since validateAmount's range depends on which provider is chosen.
        this.etServiceProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DTHActivity.this.input_layout_serviceprovider.setErrorEnabled(false);
                DTHActivity.this.input_layout_DTHamount.setErrorEnabled(false);
                DTHActivity.this.btnSelectServiceProvider(v);
            }
        }
        );
        // Each toggle of the form's reward checkbox updates gv's pay type through
        // onCheckRewardPoint.
        this.cbPayBillsDTHUseRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                DTHActivity.this.onCheckRewardPoint(view);
            }
        }
        );
        // Loading providers here fills SPhashMap without opening the dialog, so
        // onRepeatButtonClicked can match provider keys before the user has opened the list.
        this.getServiceProvider("DTH");
        this.getRecentStatements("DTH");
    }

    /**
     * Requires a provider to be chosen first and shows the error dialog otherwise. When one is
     * chosen, plan id -1 is stored in gv and ActivityLauncher type 82 is launched.
     */
    public void btnBrowserPlans(View view) {
        if (!this.validateServiceProvider()) {
            this.pop.showErrorMessage(this.getAppropriateLangText("selectServiceProvider"), this);
        } else {
            this.gv.setPlanId("-1");
            ActivityLauncher al = new ActivityLauncher();
            int type = 82;
            al.launch(type, this);
        }
    }

    /**
     * Validation runs in the order subscriber ID, provider, amount and stops at the first failure,
     * so only that field gets the error and the focus. A press less than 1000 ms after the last
     * accepted press is ignored, and mLastClickTime moves only on an accepted press. Example:
     * accepted at 5000 ms, a press at 5600 ms is dropped, one at 6000 ms passes.
     */
    public void btnPayNow(View view) {
        if (!this.validateSubscriberID()) {
            ;
        } else if (!this.validateServiceProvider()) {
            ;
        } else if (!this.validateAmount()) {
            ;
        } else if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            ;
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
            // The button is also disabled for a time, a second guard against sending the charge
            // request twice.
            this.disableResourceAndEnableAfterFiveSec(this.btnFDpaynow);
            // gv is read again from the application context before any values are taken from it.
            this.gv = (GlobalClass) this.getApplicationContext();
            String subscriberId = this.pop.getText(this.etFDsubid);
            String amount = this.pop.getText(this.etFDamount);
            // Going through double normalizes the text: an entered 150 is stored in
            // finalreq_Amount as 150.0.
            double amountReal = Double.parseDouble(amount);
            // A new order id for each accepted press; it is sent as Order_Id in the payment
            // request.
            this.finalreq_Order_Id = this.pop.generateOrderId(this);
            this.finalreq_Paymenttype = "Bill Payment";
            this.finalreq_Paytype = "wallet";
            this.finalreq_RequestType = "transaction";

            this.finalreq_ServiceProviderType = "DTH";
            this.finalreq_Narration = "DTH Recharge";
            this.finalreq_Account_num = subscriberId;
            this.finalreq_Amount = amountReal + "";
            // Optional1 and Optional2 depend on the integration type in gv: the first named type
            // sends the subscriber ID as a one-element JSON array string plus
            // billFetchReference_id, the second named type sends the plain ID and an empty
            // Optional2, and any other type sends both empty. Example: ID 12345 becomes ["12345"]
            // for the first type.
            if (this.gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                this.finalreq_Optional1 = "[\"" + subscriberId + "\"]";
                this.finalreq_Optional2 = this.billFetchReference_id;
            } else if (this.gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                this.finalreq_Optional1 = subscriberId + "";
                this.finalreq_Optional2 = "";
            } else {
                this.finalreq_Optional1 = "";
                this.finalreq_Optional2 = "";
            }

            // Optional3 to Optional7 are cleared on every press, so nothing set by an earlier
            // request carries into this one.
            this.finalreq_Optional3 = "";
            this.finalreq_Optional4 = "";
            this.finalreq_Optional5 = "";
            this.finalreq_Optional6 = "";
            this.finalreq_Optional7 = "";
            // Next step is the charge lookup; its callback opens the confirmation dialog.
            this.GetTransactionTypeCharges();
        }

    }

    /**
     * Asks the server for the charges and service tax on finalreq_Amount, sending finalreq_SpKey
     * as Transactioncode, so a provider must have been selected through onFinishText or
     * onRepeatButtonClicked. The reply must hold Message; with code 0 it must also hold Charges
     * and Servicetax as numbers, otherwise the catch shows the service-unavailable dialog.
     */
    public void GetTransactionTypeCharges() {
        Document doc = this.getFullyFormedDoc();
        this.TA.setAttribute("type", "GetTrxnTypesCharges");
        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(this.gv.getMachineId()));
        this.TA.appendChild(MachineId);
        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(this.gv.getMobileNumber()));
        this.TA.appendChild(MobileNum);
        Element sp_key = doc.createElement("Transactioncode");
        sp_key.appendChild(doc.createTextNode(this.finalreq_SpKey));
        this.TA.appendChild(sp_key);
        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(this.finalreq_Amount));
        this.TA.appendChild(Amount);
        // formFinalRequest derives the sent form from the plain XML string, and ApiRequest
        // receives both.
        String request = this.formNormalRequest(doc);
        String finalRequest = this.formFinalRequest(request);
        ApiRequest apiRequestThread = new ApiRequest(finalRequest, request, this);
        apiRequestThread.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String normalResponse, String finalResponse, int code) {
                double charges;
                double serviceTaxAmount;
                try {
                    // Message is read before the code is checked, so a reply without it ends in
                    // the catch even on code 0; any code other than 0 shows the server's Message
                    // text.
                    JSONObject obj = new JSONObject(normalResponse);
                    String message = obj.getString("Message");
                    if (code == 0) {
                        charges = obj.getDouble("Charges");
                        serviceTaxAmount = obj.getDouble("Servicetax");
                        DTHActivity.this.showConfirmation(charges, serviceTaxAmount);
                    } else {
                        DTHActivity.this.pop.showMessageDialog(DTHActivity.this, DTHActivity.this.getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    DTHActivity.this.pop.showMessageDialog(DTHActivity.this, DTHActivity.this.getAppropriateLangText("oops"), DTHActivity.this.getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    /**
     * Opens the provider list from the cached DTH data when that text is longer than one
     * character. An empty or single-character cache, a null value or an array that fails to parse
     * falls back to switchToServiceRequestHandling.
     */
    public void btnSelectServiceProvider(View v) {
        try {
            String selectServiceData = this.getStaticDataBaseContent().getDTH();
            if (selectServiceData.length() > 1) {
                JSONArray selectService = new JSONArray(selectServiceData);
                this.handleServiceProviderData(selectService);
            } else {
                this.switchToServiceRequestHandling(v);
            }
        } catch (Exception e) {
            this.switchToServiceRequestHandling(v);
        }

    }

    /**
     * Maps the checkbox state to gv's pay type: checked uses the localized reward pay type text,
     * unchecked uses wallet. The view must be an AppCompatCheckBox or the cast throws, and only
     * the form checkbox's id is matched.
     */
    public void onCheckRewardPoint(View view) {
        boolean checked = ((AppCompatCheckBox) view).isChecked();
        switch (view.getId()) {
            case R.id.cbPayBillsDTHUseRewards:
                this.gv.setPayType(checked ? this.getAppropriateLangText("payTypeReward") : "wallet");
            default:
        }
    }

    /**
     * A provider counts as selected as soon as the field text is non-empty; the text is not
     * checked against SPhashMap.
     */
    public boolean validateServiceProvider() {
        if (this.pop.getText(this.etServiceProvider).isEmpty()) {
            this.input_layout_serviceprovider.setError(this.getAppropriateLangText("selectServiceProvider"));
            this.etServiceProvider.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only emptiness is checked here; no length or digit rule is applied, even though
     * setHintSubIdOnSPSelection shows provider-specific hints.
     */
    public boolean validateSubscriberID() {
        if (this.pop.getText(this.etFDsubid).length() == 0) {
            this.input_layout_DTHsubid.setError(this.getAppropriateLangText("enterSubscriberId"));
            this.etFDsubid.requestFocus();
            return false;
        } else {
            this.pop.getText(this.etFDsubid).trim();
            return true;
        }
    }

    /**
     * Rejects empty text and amounts below 1, then applies a minimum and maximum chosen by
     * substring match on the provider name; a name matching none of the listed texts only has to
     * be at least 1. Each failure sets the error text and moves focus to the amount field.
     * Example: 50 for a provider with range 100 to 15000 fails and shows min 100 and max 15000.
     */
    public boolean validateAmount() {
        String serviceProvider = this.pop.getText(this.etServiceProvider);
        // Errors are cleared first so that a passing check leaves no stale message behind.
        this.input_layout_DTHamount.setErrorEnabled(false);
        if (this.pop.getText(this.etFDamount).length() == 0) {
            this.input_layout_DTHamount.setError(this.getAppropriateLangText("plEnterAmount"));
            this.etFDamount.requestFocus();
            return false;
        } else {
            double amount;
            try {
                amount = Double.parseDouble(this.pop.getText(this.etFDamount).trim());
            } catch (Exception e) {
                // an unparsable amount is reported like one below the minimum
                amount = 0.0D;
            }

            String errorStringMin;
            String errorStringMax;
            // Catches zero from an unparsable string, negative amounts and fractions such as 0.5.
            if (amount < 1.0D) {
                this.input_layout_DTHamount.setError(this.getAppropriateLangText("enterValidAmount"));
                this.etFDamount.requestFocus();
                return false;
            }

            // each provider has its own allowed amount range
            if ((serviceProvider.contains("Airtel Digital TV DTH") || serviceProvider.contains("Airtel Digital")) && !(amount >= 100.0D && amount <= 15000.0D)) {
                errorStringMin = "100";
                errorStringMax = "15000";
                this.input_layout_DTHamount.setError(this.getAppropriateLangText("minMaxAmount", errorStringMin, errorStringMax));
                this.etFDamount.requestFocus();
                return false;
            }
            // These checks are separate ifs rather than an else chain, so a name containing texts
            // of two providers must satisfy both ranges.
            if ((serviceProvider.contains("Dish TV") || serviceProvider.contains("Dish TV DTH")) && !(amount >= 10.0D && amount <= 64490.0D)) {
                errorStringMin = "10";
                errorStringMax = "64490";
                this.input_layout_DTHamount.setError(this.getAppropriateLangText("minMaxAmount", errorStringMin, errorStringMax));
                this.etFDamount.requestFocus();
                return false;
            }
            if ((serviceProvider.contains("Reliance Digital TV DTH") || serviceProvider.contains("Reliance Digital")) && !(amount >= 10.0D && amount <= 10000.0D)) {
                errorStringMin = "10";
                errorStringMax = "10000";
                this.input_layout_DTHamount.setError(this.getAppropriateLangText("minMaxAmount", errorStringMin, errorStringMax));
                this.etFDamount.requestFocus();
                return false;
            }
            if ((serviceProvider.contains("Sun Direct DTH") || serviceProvider.contains("Sun Direct")) && !(amount >= 10.0D && amount <= 10000.0D)) {
                errorStringMin = "10";
                errorStringMax = "10000";
                this.input_layout_DTHamount.setError(this.getAppropriateLangText("minMaxAmount", errorStringMin, errorStringMax));
                this.etFDamount.requestFocus();
                return false;
            }
            // This is the lowest minimum among the ranges, 8; an amount of 7.5 passes the general
            // below-1 check but fails here.
            if ((serviceProvider.contains("Tata Sky DTH") || serviceProvider.contains("Tata Sky")) && !(amount >= 8.0D && amount <= 30000.0D)) {
                errorStringMin = "8";
                errorStringMax = "30000";
                this.input_layout_DTHamount.setError(this.getAppropriateLangText("minMaxAmount", errorStringMin, errorStringMax));
                this.etFDamount.requestFocus();
                return false;
            }
            if ((serviceProvider.contains("Videocon d2h DTH") || serviceProvider.contains("Videocon d2h")) && !(amount >= 50.0D && amount <= 65000.0D)) {
                errorStringMin = "50";
                errorStringMax = "65000";
                this.input_layout_DTHamount.setError(this.getAppropriateLangText("minMaxAmount", errorStringMin, errorStringMax));
                this.etFDamount.requestFocus();
                return false;
            }

            // Reached when every matched range is satisfied or no listed name matched.
            return true;
        }
    }

    /**
     * Handles two request codes; any other code only goes to the superclass. For 110 the decision
     * rests on the trimmed length of the first string extra: length 5 shows the second extra as an
     * error, length 4 continues to sendMoney, any other length does nothing. For 230 the first
     * extra is copied into the amount field, which also runs the amount watcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bundle bundle;
        String result1;
        switch (requestCode) {
            case 110:
                // Cancelled results are ignored.
                if (resultCode == RESULT_OK) {
                    bundle = intent.getExtras();
                    result1 = bundle.getString("param_result1");
                    String param_result_2 = bundle.getString("param_result2");
                    if (result1.trim().length() == 5) {
                        this.pop.showMessageDialog(this, this.getAppropriateLangText("oops"), param_result_2);
                    } else if (result1.trim().length() == 4) {
                        this.sendMoney();
                    }
                }
                break;
            // This case is last, so the missing break lets nothing fall through.
            case 230:
                if (resultCode == RESULT_OK) {
                    bundle = intent.getExtras();
                    result1 = bundle.getString("param_result1");
                    this.etFDamount.setText(result1);
                }
        }

    }

    /**
     * Fills SPhashMap only, without opening the dialog, from the cached DTH data. An empty,
     * single-character, null or unparsable cache sends Get_MasterTableData for the given tag
     * instead. If parsing fails partway, the partly filled map stays until that request's callback
     * replaces it.
     */
    public void getServiceProvider(String elTagName) {
        try {
            String servicesData = this.getStaticDataBaseContent().getDTH();
            if (servicesData.length() > 1) {
                JSONArray servicesDataJSONArray = new JSONArray(servicesData);
                // A fresh map replaces any earlier one, so entries never accumulate across calls.
                this.SPhashMap = new HashMap();

                for (int i = 0; i < servicesDataJSONArray.length(); ++i) {
                    JSONObject uclS = (JSONObject) servicesDataJSONArray.get(i);
                    String markupSlab = uclS.get("Value") + "";
                    String markupValue = (String) uclS.get("Text");
                    this.SPhashMap.put(markupSlab, markupValue);
                }
            } else {
                this.handleServiceRequestHandling(elTagName);
            }
        } catch (Exception e) {
            this.handleServiceRequestHandling(elTagName);
        }

    }

    /**
     * Adopts the given map as SPhashMap and opens the search dialog on it, passing it under the
     * RechargeHashMap argument key with tag 3. Unlike the two-argument form it leaves
     * providerDetails untouched.
     */
    public void getSPHashMapList(HashMap<String, String> SPhashMap) {
        this.SPhashMap = SPhashMap;
        this.customView = new ProviderSearchDialog(3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", SPhashMap);
        this.customView.setArguments(bundle);
        this.customView.show(this.getSupportFragmentManager(), "fragment");
    }

    /**
     * Besides opening the dialog, parses the raw array with Gson into providerDetails and sorts
     * it, so onFinishText can read the integration type of the selected entry. A parse or sort
     * failure is swallowed and the dialog still opens, with providerDetails left as it was.
     */
    public void getSPHashMapList(HashMap<String, String> SPhashMap, JSONArray jsonArray) {
        this.SPhashMap = SPhashMap;

        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ServiceProviderDetails objects rather than maps.
            Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
            }.getType();
            this.providerDetails = (ArrayList) gson.fromJson(jsonArray.toString(), type);
            Collections.sort(this.providerDetails, ServiceProviderDetails.comparator);
        } catch (Exception e) {
            ;
        }

        this.customView = new ProviderSearchDialog(3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", SPhashMap);
        this.customView.setArguments(bundle);
        this.customView.show(this.getSupportFragmentManager(), "fragment");
    }

    /**
     * Handles selections only from dialogs with tag 3. It writes the chosen name into the field,
     * updates the subscriber hint, and moves focus to the amount once an ID has been entered.
     * Provider code, key and name in gv are set twice: first from providerDetails at the reported
     * position, then from the SPhashMap entry whose text equals the chosen name, and only the
     * second pass sets finalreq_SpKey and finalreq_ServiceProviderName. The integration type falls
     * back to the default set in the catch when providerDetails is null, the position is out of
     * range or no integration value is present.
     */
    @Override
    public void onFinishText(String inputText, int tagID, int position) {
        if (tagID == 3) {
            // Setting the text runs the provider watcher, which clears the provider error now that
            // text is present.
            this.etServiceProvider.setText(inputText);
            this.setHintSubIdOnSPSelection(inputText);
            if (this.pop.getText(this.etFDsubid).length() > 0) {
                this.etFDamount.requestFocus();
            }

            try {
                ServiceProviderDetails provider = this.providerDetails.get(position);
                this.gv.setServiceProviderCode(provider.getValue());
                this.gv.setServiceProviderKey(provider.getValue());
                this.gv.setServiceProviderName(provider.getText());
                if (provider.getIntegration() != null && provider.getIntegration() != null) {
                    this.gv.setIntegrationType(provider.getIntegration());
                } else {
                    this.gv.setIntegrationType("IPAY");
                }
            } catch (Exception ex) {
                this.gv.setIntegrationType("IPAY");
            }

            // If two providers share a display text, the last one iterated wins, and HashMap
            // iteration order is not defined, so either key may end up in finalreq_SpKey.
            Iterator iterator = this.SPhashMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (inputText.equals(entry.getValue())) {
                    this.gv.setServiceProviderCode((String) entry.getKey());
                    this.gv.setServiceProviderKey((String) entry.getKey());
                    this.gv.setServiceProviderName((String) entry.getValue());
                    this.finalreq_SpKey = (String) entry.getKey();
                    this.finalreq_ServiceProviderName = (String) entry.getValue();
                }
            }
        }

    }

    /**
     * Requests master table data for the given statement tag and rebuilds SPhashMap from the
     * ServiceProviderDetails array in the reply; it neither opens the dialog nor sets
     * providerDetails. The map is recreated before parsing, so a failure leaves it empty or partly
     * filled, with the stack trace printed.
     */
    public void handleServiceRequestHandling(String elTagName) {
        Document doc = this.getFullyFormedDoc();
        this.TA.setAttribute("type", "Get_MasterTableData");
        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(this.gv.getMachineId()));
        this.TA.appendChild(MachineId);
        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(this.gv.getMobileNumber()));
        this.TA.appendChild(MobileNum);
        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(this.gv.getSessionId()));
        this.TA.appendChild(sessionId);
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode(elTagName));
        this.TA.appendChild(statement);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(this.gv.getCurrentDateTime()));
        this.TA.appendChild(Date);
        String request = this.formNormalRequest(doc);
        String finalRequest = this.formFinalRequest(request);
        ApiRequest apiRequestThread = new ApiRequest(finalRequest, request, this);
        apiRequestThread.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String normalResponse, String finalResponse, int responseCode) {
                try {
                    DTHActivity.this.SPhashMap = new HashMap();
                    JSONObject response = new JSONObject(normalResponse);
                    JSONArray ServiceProviderDetails = (JSONArray) response.get("ServiceProviderDetails");

                    for (int i = 0; i < ServiceProviderDetails.length(); ++i) {
                        JSONObject uclS = (JSONObject) ServiceProviderDetails.get(i);
                        String markupSlab = uclS.get("Value") + "";
                        String markupValue = (String) uclS.get("Text");
                        DTHActivity.this.SPhashMap.put(markupSlab, markupValue);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Picks the subscriber ID hint by substring match on the provider name, tested in a fixed
     * order so the first match wins. Four of the branches pass two numbers to the dthSIDHint
     * template, one uses its own key, and both the last listed name and any unmatched name get the
     * generic enter-ID hint. The subscriber ID error text is cleared at the end.
     */
    public void setHintSubIdOnSPSelection(String spName) {
        CustomTextInputLayout layout;
        if (spName.contains("Airtel Digital TV")) {
            layout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_DTHsubid);
            layout.setHint(this.getAppropriateLangText("dthSIDHint", "3", "10"));
        } else if (spName.contains("Dish TV")) {
            layout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_DTHsubid);
            layout.setHint(this.getAppropriateLangText("dthSIDHint", "0", "11"));
        } else if (spName.contains("Reliance Digital TV")) {
            layout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_DTHsubid);
            layout.setHint(this.getAppropriateLangText("dthSIDHint", "2", "12"));
        } else if (spName.contains("Sun Direct")) {
            layout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_DTHsubid);
            layout.setHint(this.getAppropriateLangText("dthSunSIDHint"));
        } else if (spName.contains("Tata Sky")) {
            layout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_DTHsubid);
            layout.setHint(this.getAppropriateLangText("dthSIDHint", "1", "10"));
        } else if (spName.contains("Videocon d2h")) {
            layout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_DTHsubid);
            layout.setHint(this.getAppropriateLangText("enterSubscriberId"));
        } else {
            layout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_DTHsubid);
            layout.setHint(this.getAppropriateLangText("enterSubscriberId"));
        }

        this.input_layout_DTHsubid.setError("");
    }

    /**
     * When the form's reward checkbox is both visible and checked, stores in gv, as text, the
     * result of pop.calculateRewardPoints on convertedRewardMoney and the value of one point;
     * otherwise it stores an empty string.
     */
    public void validateRewardPoints() {
        String rewardPointsUsed = "";
        if (this.cbPayBillsDTHUseRewards.getVisibility() == View.VISIBLE && this.cbPayBillsDTHUseRewards.isChecked()) {
            this.RewardPointsForTheAmountGiven = this.pop.calculateRewardPoints(this, this.convertedRewardMoney, this.gv.getRewardPointValue().floatValue());
            rewardPointsUsed = this.RewardPointsForTheAmountGiven + "";
        }

        this.gv.setRewardPointsUsed(rewardPointsUsed);
    }

    /**
     * Shows the reward option only when gv's point balance is at least 1e9; below that both the
     * checkbox and the worth label are hidden. When shown, worth is points times the value of one
     * point, formatted to two decimals: 1.2e9 points at 0.01 each gives 12000000.00. Any
     * exception, such as a null value from gv, is swallowed and visibility stays as it was.
     */
    public void makeRewardCheckBoxVisible() {
        try {
            this.rewardsPoint = this.gv.getRewardPoints();
            if (!(this.rewardsPoint.doubleValue() >= 1.0E9D)) {
                this.gv.setPayType("wallet");
                // Hiding the checkbox also resets the pay type to wallet, so a
                // reward pay type cannot stay set while the option is hidden.
                this.cbPayBillsDTHUseRewards.setVisibility(View.GONE);
                this.tvPayBillsDTHRewardPointsAmount.setVisibility(View.GONE);
            } else {
                this.cbPayBillsDTHUseRewards.setVisibility(View.VISIBLE);
                this.tvPayBillsDTHRewardPointsAmount.setVisibility(View.VISIBLE);
                this.priceOfOneRewardPoint = this.gv.getRewardPointValue();
                this.convertedRewardMoney = Double.valueOf(this.priceOfOneRewardPoint.doubleValue() * this.rewardsPoint.doubleValue());
                this.tvPayBillsDTHRewardPointsAmount.setText(this.getAppropriateLangText("rewardPointWorth", String.format("%.2f", new Object[]{this.convertedRewardMoney})));
            }
        } catch (Exception e) {
            ;
        }

    }

    public void updateRewardMoney() {
    }

    /**
     * An amount above the reward worth unchecks and disables the box and forces wallet; otherwise
     * the current check state is kept, applied again to the pay type, and the box is enabled.
     * Example with worth 500.0: typing 600 disables the box, and editing back to 400 enables it
     * again but unchecked, since the earlier uncheck stays.
     */
    public void compareEnteredAmountWithRewards(double dAmount) {
        // Nothing changes while the reward checkbox is hidden.
        if (this.cbPayBillsDTHUseRewards.getVisibility() == View.VISIBLE) {
            boolean shouldBeEnabledAndChecked = this.cbPayBillsDTHUseRewards.isChecked();
            if (dAmount > this.convertedRewardMoney.doubleValue()) {
                this.cbPayBillsDTHUseRewards.setChecked(false);
                this.gv.setPayType("wallet");
                this.cbPayBillsDTHUseRewards.setEnabled(false);
            } else {
                this.cbPayBillsDTHUseRewards.setChecked(shouldBeEnabledAndChecked);
                this.gv.setPayType(shouldBeEnabledAndChecked ? this.getAppropriateLangText("payTypeReward") : "wallet");
                this.cbPayBillsDTHUseRewards.setEnabled(true);
            }
        }

    }

    /**
     * Continues a payment after request code 110 reports success; it parses finalreq_Amount again,
     * so btnPayNow must have run first. A TPIN is asked for only when gv marks it required with 1,
     * enabled with true, and the amount is strictly above the threshold; an unparsable threshold
     * becomes 0, so then any positive amount needs a TPIN. Example: threshold 500, amount 500
     * sends without a TPIN, 500.5 asks for one.
     */
    public void sendMoney() {
        Double transactionAmount = Double.parseDouble(this.finalreq_Amount);
        Double tpinThreshHold;
        try {
            tpinThreshHold = Double.parseDouble(this.gv.getTpinThreshold());
        } catch (NumberFormatException e) {
            tpinThreshHold = 0.0D;
        }

        if (this.gv.getTpinRequired().equalsIgnoreCase("1") && this.gv.getTpinEnabled().equalsIgnoreCase("true") && transactionAmount > tpinThreshHold) {
            // The confirm listener accepts exactly four characters; anything else keeps the dialog
            // open with an error and focus on the field, and Cancel only dismisses the dialog.
            final AlertDialog tpinAlerter = this.getTPINFromUser(this, "Enter your 4 digit TPIN to proceed");
            this.btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (DTHActivity.this.pop.getText(DTHActivity.this.et_tpin_utility_confirmTpin).length() != 4) {
                        DTHActivity.this.input_layout_tpin_utility_confirmTpin.setError(DTHActivity.this.getAppropriateLangText("enterValidTPIN"));
                        DTHActivity.this.et_tpin_utility_confirmTpin.requestFocus();
                    } else {
                        tpinAlerter.dismiss();
                        String tpin = DTHActivity.this.pop.getText(DTHActivity.this.et_tpin_utility_confirmTpin);
                        // The request type follows the integration type: each of the two named
                        // types gets its own request type, and any other gets transaction.
                        if (DTHActivity.this.gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                            DTHActivity.this.doIpayNormalPaymentRequest(tpin, "Ipay_BBPS_BillPayment");
                        } else if (DTHActivity.this.gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                            DTHActivity.this.doIpayNormalPaymentRequest(tpin, "FSS_PAYMENT");
                        } else {
                            DTHActivity.this.doIpayNormalPaymentRequest(tpin, "transaction");
                        }

                    }
                }
            });
            this.btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    tpinAlerter.dismiss();
                }
            });
            tpinAlerter.show();
        } else {
            if (this.gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                this.doIpayNormalPaymentRequest("", "Ipay_BBPS_BillPayment");
            } else if (this.gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                this.doIpayNormalPaymentRequest("", "FSS_PAYMENT");
            } else {
                this.doIpayNormalPaymentRequest("", "transaction");
            }
        }

    }

    /**
     * Builds the Ipay_Payment_New request from the finalreq_ fields plus the machine, mobile,
     * session, date and location values from gv, appending elements in a fixed order, and sends
     * it. tpin is empty when no TPIN was asked for; reqType is the request type picked from the
     * integration type by the caller.
     */
    public void doIpayNormalPaymentRequest(String tpin, String reqType) {
        Document doc = this.getFullyFormedDoc();
        this.TA.setAttribute("type", "Ipay_Payment_New");
        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(this.gv.getMachineId()));
        this.TA.appendChild(MachineId);
        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(this.gv.getMobileNumber()));
        this.TA.appendChild(MobileNum);
        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(this.gv.getSessionId()));
        this.TA.appendChild(sessionId);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(this.gv.getCurrentDateTime()));
        this.TA.appendChild(Date);
        Element order_id = doc.createElement("Order_Id");
        order_id.appendChild(doc.createTextNode(this.finalreq_Order_Id));
        this.TA.appendChild(order_id);
        Element tpinElement = doc.createElement("TPIN");
        tpinElement.appendChild(doc.createTextNode(tpin));
        this.TA.appendChild(tpinElement);
        Element requestType = doc.createElement("RequestType");
        requestType.appendChild(doc.createTextNode(reqType));
        this.TA.appendChild(requestType);
        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode(this.finalreq_Paytype));
        this.TA.appendChild(Paytype);
        Element rewardPoints = doc.createElement("RewardPoints");
        rewardPoints.appendChild(doc.createTextNode(""));
        this.TA.appendChild(rewardPoints);
        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(this.finalreq_Narration));
        this.TA.appendChild(Narration);
        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(this.finalreq_Account_num));
        this.TA.appendChild(Account_num);
        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(this.finalreq_SpKey));
        this.TA.appendChild(SpKey);
        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(this.finalreq_Amount));
        this.TA.appendChild(Amount);
        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(this.gv.getLocation()));
        this.TA.appendChild(Location);
        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(this.finalreq_Optional1));
        this.TA.appendChild(Optional1);
        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(this.finalreq_Optional2));
        this.TA.appendChild(Optional2);
        Element Optional3;
        // Provider key BGL gets the fixed Optional3 value LLI; every other key sends
        // finalreq_Optional3.
        if (this.finalreq_SpKey.equalsIgnoreCase("BGL")) {
            Optional3 = doc.createElement("Optional3");
            Optional3.appendChild(doc.createTextNode("LLI"));
            this.TA.appendChild(Optional3);
        } else {
            Optional3 = doc.createElement("Optional3");
            Optional3.appendChild(doc.createTextNode(this.finalreq_Optional3));
            this.TA.appendChild(Optional3);
        }

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(this.finalreq_Optional4));
        this.TA.appendChild(Optional4);
        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(this.finalreq_Optional5));
        this.TA.appendChild(Optional5);
        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(this.finalreq_Optional6));
        this.TA.appendChild(Optional6);
        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(this.finalreq_Optional7));
        this.TA.appendChild(Optional7);
        String request = this.formNormalRequest(doc);
        String finalRequest = this.formFinalRequest(request);
        ApiRequest apiRequestThread = new ApiRequest(finalRequest, request, this);
        // Message is read before the code check, so a reply without it shows the
        // service-unavailable dialog even on code 0. On code 0 the balance is refreshed, RequestID
        // is read if present (an absent one leaves the reference empty), the form layout is hidden
        // and the success dialog shown; any other code shows Message.
        apiRequestThread.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String normalResponse, String finalResponse, int responseCode) {
                try {
                    JSONObject obj = new JSONObject(normalResponse);
                    String message = obj.getString("Message");
                    if (responseCode == 0) {
                        DTHActivity.this.callBalanceEnquiry(DTHActivity.this);
                        String trxnId = "";

                        try {
                            trxnId = obj.getString("RequestID");
                        } catch (Exception e) {
                            ;
                        }

                        DTHActivity.this.pop.hideLayout((ViewGroup) DTHActivity.this.findViewById(R.id.topLayoutDTH));
                        DTHActivity.this.pop.showSuccessDialog(DTHActivity.this, DTHActivity.this.getAppropriateLangText("transactionSuccess"), trxnId, 0, 32);
                    } else {
                        DTHActivity.this.pop.showMessageDialog(DTHActivity.this, DTHActivity.this.getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DTHActivity.this.pop.showMessageDialog(DTHActivity.this, DTHActivity.this.getAppropriateLangText("oops"), DTHActivity.this.getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    /**
     * Loads recent transactions for the given service type into the list under the form.
     * ParcelableApiRequest also gets a progress bar id and the recent_dth tag. The callback
     * branches on finalResponse: exactly 2920 parses GetRecentTRXNs and shows the header and list,
     * any other value of five or more characters shows the empty-list text and hides the list, and
     * shorter values change nothing.
     */
    public void getRecentStatements(String serviceType) {
        Document doc = this.getFullyFormedDoc();
        this.TA.setAttribute("type", "GetRecentTransactions");
        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(this.gv.getMachineId()));
        this.TA.appendChild(MachineId);
        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(this.gv.getMobileNumber()));
        this.TA.appendChild(MobileNum);
        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(this.gv.getSessionId()));
        this.TA.appendChild(sessionId);
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode(serviceType));
        this.TA.appendChild(statement);
        String request = this.formNormalRequest(doc);
        String finalRequest = this.formFinalRequest(request);
        ParcelableApiRequest apiRequestThread = new ParcelableApiRequest(finalRequest, request, this, com.razorpay.R.id.progressBar, "recent_dth");
        apiRequestThread.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String normalResponse, String finalResponse, int responseCode) {
                try {
                    if (finalResponse.equals("2920")) {
                        DTHActivity.this.textViewHeader.setVisibility(View.VISIBLE);
                        DTHActivity.this.textViewHeader.setText("Recent Recharges");
                        DTHActivity.this.recyclerView.setVisibility(View.VISIBLE);
                        JSONObject response = new JSONObject(normalResponse);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Lenient parsing lets Gson accept JSON that strict mode would reject.
                        gsonBuilder.setLenient();
                        Gson gson = gsonBuilder.create();
                        JSONArray recentTransactions = (JSONArray) response.get("GetRecentTRXNs");
                        // The anonymous TypeToken subclass keeps the element type, so the list
                        // holds RechargeTransactions objects.
                        Type type = (new TypeToken<ArrayList<RechargeTransactions>>() {
                        }).getType();
                        ArrayList list = (ArrayList) gson.fromJson(recentTransactions.toString(), type);
                        // The adapter gets this activity, which implements its
                        // RepeatButtonListener, and the Subscriber ID label for its rows.
                        RechargeTransactionAdapter adapter = new RechargeTransactionAdapter(list, DTHActivity.this, "Subscriber ID");
                        DTHActivity.this.recyclerView.setVisibility(View.VISIBLE);
                        DTHActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(DTHActivity.this));
                        DTHActivity.this.recyclerView.setAdapter(adapter);
                    } else if (finalResponse.length() >= 5) {
                        DTHActivity.this.textViewHeader.setVisibility(View.VISIBLE);
                        DTHActivity.this.textViewHeader.setText("No Recent Recharges Found Here");
                        DTHActivity.this.recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Refills the form from a past transaction: its mobile value becomes the subscriber ID, its
     * amount is rounded to a whole number (149.6 becomes 150), and its provider value is matched
     * case-insensitively against SPhashMap keys. If SPhashMap has not loaded yet or no key
     * matches, the provider field, gv's provider values and finalreq_SpKey stay as they were.
     */
    @Override
    public void onRepeatButtonClicked(RechargeTransactions selectedTransaction) {
        this.etFDsubid.setText(selectedTransaction.getMobile());
        this.etFDamount.setText(String.valueOf(Math.round(selectedTransaction.getAmount())));
        Iterator iterator = this.SPhashMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (selectedTransaction.getServiceProvider().equalsIgnoreCase((String) entry.getKey())) {
                this.etServiceProvider.setText((CharSequence) entry.getValue());
                this.gv.setServiceProviderCode((String) entry.getKey());
                this.gv.setServiceProviderKey((String) entry.getKey());
                this.gv.setServiceProviderName((String) entry.getValue());
                this.finalreq_SpKey = (String) entry.getKey();
                this.finalreq_ServiceProviderName = (String) entry.getValue();
            }
        }

    }

    /**
     * Shows the confirmation dialog: net payable is amount plus charges plus tax, kept in
     * finalreq_NetPayableAmount and shown in an HTML table, with each money value passed through
     * formater and prefixed with the rupee sign. Example: 199.0 with charges 2.0 and tax 0.36
     * gives 201.36. Pay then checks, in order, the customer-account option, wallet sufficiency and
     * the TPIN rule before sending.
     */
    public void showConfirmation(double charges, double ST) {
        final double transactionAmount = Double.parseDouble(this.finalreq_Amount);
        final double totalAmount = transactionAmount + charges + ST;
        this.finalreq_NetPayableAmount = totalAmount + "";
        String serviceProviderName = this.finalreq_ServiceProviderName;
        String subId = this.getAppropriateLangText("confSubId");
        String subscriberId = this.pop.getText(this.etFDsubid);
        AlertDialog.Builder a_builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_imps_confirmation_popup, (ViewGroup) null);
        a_builder.setView(dialogView);
        a_builder.setCancelable(true);
        TouchyWebView webTaxDetails = (TouchyWebView) dialogView.findViewById(R.id.imps_charges_details);
        final AppCompatCheckBox cbPayUsingRewards = (AppCompatCheckBox) dialogView.findViewById(R.id.cbPayBillsUseRewards);
        TextView tvPayBillsRewardPoints = (CustomTextView) dialogView.findViewById(R.id.tvPayBillsRewardPointsAmount);
        TextView title = (CustomTextView) dialogView.findViewById(R.id.title_text);
        final AppCompatCheckBox cbPayUsingCustAc = (AppCompatCheckBox) dialogView.findViewById(R.id.cbPayUsingCustomerAcc);
        Button btnConfirm = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_confirm_button);
        Button btnCancel = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_cancel_button);
        title.setText(this.getAppropriateLangText("confirmation"));
        cbPayUsingRewards.setText(this.getAppropriateLangText("use_reward_points"));
        cbPayUsingCustAc.setText(this.getAppropriateLangText("pay_using_customer_account"));
        tvPayBillsRewardPoints.setText(this.getAppropriateLangText("rewardPointWorth"));
        btnCancel.setText(this.getAppropriateLangText("dialog_cancel"));
        btnConfirm.setText(this.getAppropriateLangText("send"));
        webTaxDetails.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The summary is never served from cache.
        webTaxDetails.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webTaxDetails.getSettings().setDomStorageEnabled(false);
        // The customer-account option is only made visible here, when gv's customer account flag
        // is 1.
        if (this.gv.getCustomerAccountFlag().equalsIgnoreCase("1")) {
            cbPayUsingCustAc.setVisibility(View.VISIBLE);
        }

        // Software layer below KitKat, hardware layer from KitKat on.
        webTaxDetails.setLayerType(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE, null);
        String taxDetails = "<!DOCTYPE html>\n<html>\n<body>\n<div>\n<table width=\"100%\" style=\"font-size:12px\">\n<tr>\n<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + subId + ": " + "</b></td>" + "\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">" + subscriberId + "</td>" + "\n" + "<tr>" + "\n" + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + this.getAppropriateLangText("confServiceProviderName") + ": </b></td>" + "\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">" + serviceProviderName + "</td>" + "\n" + "<tr>" + "\n" + "</table>" + "\n" + "<hr>" + "\n" + "<table width=\"100%\" style=\"font-size:12px\">" + "\n" + "<tr>" + "\n" + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + this.getAppropriateLangText("confAmount") + ": " + "</b></td>" + "\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">" + '₹' + this.formater.format(transactionAmount) + "</td>" + "\n" + "<tr>" + "\n" + "<tr>" + "\n" + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + this.getAppropriateLangText("confTransactionCharges") + ": </b></td>" + "\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">" + '₹' + this.formater.format(charges) + "</td>" + "\n" + "<tr>" + "\n" + "<tr>" + "\n" + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + this.getAppropriateLangText("confServiceTax") + ": </b></td>" + "\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">" + '₹' + this.formater.format(ST) + "</td>" + "\n" + "<tr>" + "\n" + "</table>";
        taxDetails = taxDetails + "\n<hr>\n<table width=\"100%\" style=\"font-size:12px\">\n<tr>\n<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + this.getAppropriateLangText("confNetPaybleAmount") + ": </b></td>" + "\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">" + '₹' + this.formater.format(totalAmount) + "</td>" + "\n" + "<tr>" + "\n" + "</table>" + "\n" + "</div>" + "\n" + "</body>" + "\n" + "</html>";
        // Loading about:blank first clears any earlier page before the summary HTML is loaded.
        webTaxDetails.loadUrl("about:blank");
        webTaxDetails.loadData(taxDetails, "text/html; charset=UTF-8", (String) null);
        final AlertDialog alert = a_builder.create();
        // Replaces the send label set above, so the button shows the pay text.
        btnConfirm.setText(this.getAppropriateLangText("pay"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sets gv's pay type to the localized wallet text before closing.
                DTHActivity.this.gv.setPayType(DTHActivity.this.getAppropriateLangText("payTypeWallet"));
                alert.dismiss();
            }
        });
        cbPayUsingRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                DTHActivity.this.onCheckRewardPoint(view);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                Double walletBalance = DTHActivity.this.gv.getWalletBalance();
                double netPayableAmount = totalAmount;
                // The customer-account option takes precedence: the net amount is stored in gv and
                // the wallet balance is not checked.
                if (cbPayUsingCustAc.isChecked()) {
                    DTHActivity.this.gv.setPayableAmount(netPayableAmount + "");
                    DTHActivity.this.pop.showCustomerAccountDialog(DTHActivity.this);
                } else if (netPayableAmount > walletBalance) {
                    // The shortfall is rounded up to a whole number: net 201.36 against a balance
                    // of 150.00 gives ceil(51.36) = 52.
                    int deficitAmount = (int) Math.ceil(netPayableAmount - walletBalance);
                    DTHActivity.this.pop.showInsufficientBalanceDialog(DTHActivity.this, DTHActivity.this.getAppropriateLangText("oops") + "\n" + DTHActivity.this.getAppropriateLangText("insufficientBalance"), DTHActivity.this.gv.getWalletId(), deficitAmount);
                } else {
                    Double tpinThreshHold;
                    try {
                        tpinThreshHold = Double.parseDouble(DTHActivity.this.gv.getTpinThreshold());
                    } catch (NumberFormatException e) {
                        tpinThreshHold = 0.0D;
                    }

                    // the TPIN threshold is checked against the amount before charges
                    if (DTHActivity.this.gv.getTpinRequired().equalsIgnoreCase("1") && DTHActivity.this.gv.getTpinEnabled().equalsIgnoreCase("true") && transactionAmount > tpinThreshHold) {
                        final AlertDialog tpinAlerter = DTHActivity.this.getTPINFromUser(DTHActivity.this, "Enter your 4 digit TPIN to proceed");
                        DTHActivity.this.btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (DTHActivity.this.pop.getText(DTHActivity.this.et_tpin_utility_confirmTpin).length() != 4) {
                                    DTHActivity.this.input_layout_tpin_utility_confirmTpin.setError(DTHActivity.this.getAppropriateLangText("enterValidTPIN"));
                                    DTHActivity.this.et_tpin_utility_confirmTpin.requestFocus();
                                } else {
                                    tpinAlerter.dismiss();
                                    String tpin = DTHActivity.this.pop.getText(DTHActivity.this.et_tpin_utility_confirmTpin);
                                    if (DTHActivity.this.gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                                        DTHActivity.this.doIpayNormalPaymentRequest(tpin, "Ipay_BBPS_BillPayment");
                                    } else if (DTHActivity.this.gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                                        DTHActivity.this.doIpayNormalPaymentRequest(tpin, "FSS_PAYMENT");
                                    } else {
                                        DTHActivity.this.doIpayNormalPaymentRequest(tpin, "transaction");
                                    }

                                }
                            }
                        });
                        DTHActivity.this.btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                tpinAlerter.dismiss();
                            }
                        });
                        tpinAlerter.show();
                    } else {
                        // Without a TPIN, the same three-way choice of request type sends with an
                        // empty TPIN.
                        if (DTHActivity.this.gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                            DTHActivity.this.doIpayNormalPaymentRequest("", "Ipay_BBPS_BillPayment");
                        } else if (DTHActivity.this.gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                            DTHActivity.this.doIpayNormalPaymentRequest("", "FSS_PAYMENT");
                        } else {
                            DTHActivity.this.doIpayNormalPaymentRequest("", "transaction");
                        }

                    }
                }
            }
        });
        alert.show();
    }

    // Clears field errors while the user edits the form
    private class MyTextWatcher implements TextWatcher {
        /**
         * The field this watcher was attached to; afterTextChanged switches on its id.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs after each edit. For the amount it clears the error, erases a first character that
         * pop.isValidAmountStart rejects, enables the reward box again when the field is emptied,
         * and compares the amount with the reward worth once two or more characters are present.
         * For the subscriber ID it clears the error on every edit.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            switch (this.view.getId()) {
                case R.id.etFDamount:
                    DTHActivity.this.input_layout_DTHamount.setErrorEnabled(false);
                    if (editable.toString().length() == 1 && !DTHActivity.this.pop.isValidAmountStart(editable.toString())) {
                        // Clearing the text runs this watcher again with an empty string, which
                        // enables the reward box.
                        DTHActivity.this.etFDamount.setText("");
                    }

                    if (editable.toString().length() == 0) {
                        DTHActivity.this.cbPayBillsDTHUseRewards.setEnabled(true);
                    }

                    // Single characters are not compared, so a one-digit amount never changes the
                    // reward box state.
                    if (DTHActivity.this.etFDamount.length() > 1) {
                        double amount = Double.parseDouble(editable.toString());
                        DTHActivity.this.compareEnteredAmountWithRewards(amount);
                    }
                    break;
                case R.id.etFDsubid:
                    DTHActivity.this.input_layout_DTHsubid.setErrorEnabled(false);
                    break;
                // The provider error is cleared only once text is present, so emptying the field
                // leaves an existing error in place.
                case R.id.etServiceProvider:
                    if (DTHActivity.this.pop.getText(DTHActivity.this.etServiceProvider).length() > 0) {
                        DTHActivity.this.input_layout_serviceprovider.setErrorEnabled(false);
                    }
            }

        }
    }
}
