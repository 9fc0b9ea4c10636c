/*
 * Runs an internet bill payment screen: the user enters a user ID, picks a provider from a
 * searchable dialog, can fetch the due amount, and then pays. Paying runs btnPayNow (validate,
 * debounce, fill the finalreq_ fields), then GetTransactionTypeCharges (server charges), then
 * showConfirmation (breakdown and balance check), then an optional TPIN dialog, and finally
 * doIpayNormalPaymentRequest. The request type it sends follows the provider's integration type.
 * These steps share the finalreq_ fields, billFetchReference_id, SPhashMap and providerDetails, so
 * a provider must be selected before a fetch or payment carries its key. Recent transactions load
 * at start and can refill the form.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as the listener for both the provider search dialog (onFinishText) and the
 * recent-transaction list's repeat buttons (onRepeatButtonClicked). Most screen state lives in
 * instance fields that several asynchronous callbacks read and write, rather than being passed
 * between methods.
 */
public class InternetPaymentActivity extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, RechargeTransactionAdapter.RepeatButtonListener {
    private LinearLayout topLayoutInternet;

    private CustomTextInputLayout inputLayoutUserid;
    private CustomEditText etFINuserid;
    private CustomEditText etServiceProvider;
    private CustomTextInputLayout inputLayoutFINamount;
    private CustomTextInputLayout input_layout_serviceprovider;

    private CustomEditText etFINamount;
    private AppCompatCheckBox cbPayBillsInternetUseRewards;
    private CustomTextView tvPayBillsInternetRewardPointsAmount;
    private CustomAppCompatButton btnFINpaynow;
    CoordinatorLayout clFIN;
    private CustomTextView noteExactBilling;
    CustomAppCompatButton tvbrowsePlans;
    View verticalLine;

    TextView textViewHeader;
    RecyclerView recyclerView;


    /**
     * Reward state starts at 0.0. With convertedRewardMoney left at 0.0,
     * compareEnteredAmountWithRewards treats every positive amount as exceeding the rewards and
     * disables the checkbox.
     */
    Double rewardsPoint = 0.0;
    Double priceOfOneRewardPoint = 0.0;
    /**
     * Product of priceOfOneRewardPoint and rewardsPoint, computed in makeRewardCheckBoxVisible.
     * For example, 500 points at 0.25 each gives 125.0, and any amount above 125.0 turns the
     * reward checkbox off.
     */
    Double convertedRewardMoney = 0.0;
    Double RewardPointsForTheAmountGiven = 0.0;

    /**
     * Maps a provider's Value, stringified, to its display Text. Lookups run both ways:
     * onFinishText case 3 searches by Text, and onRepeatButtonClicked searches by key. A duplicate
     * Value keeps only the last entry put.
     */
    HashMap<String, String> SPhashMap = new HashMap<>();
    ProviderSearchDialog customView;

    /**
     * Reference returned by a successful BBPS bill fetch, later sent as Optional2 of the payment.
     * The text watcher clears it whenever the user ID or provider text changes, so a reference
     * fetched for one account is not sent for another.
     */
    String billFetchReference_id = "";

    /**
     * Generated once per pay attempt in btnPayNow. The final payment request reuses it, so the
     * confirmation and TPIN steps do not change the order id.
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
    /**
     * Key of the selected provider. It stays "" until a provider is chosen in onFinishText or
     * matched in onRepeatButtonClicked. The bill fetches, the charges request and the payment all
     * send it.
     */
    String finalreq_SpKey = "";
    /**
     * Decimal string built from the parsed amount. For example, "250" typed becomes 250.0 and is
     * stored as "250.0". showConfirmation and sendMoney parse it back to a double.
     */
    String finalreq_Amount = "";

    /**
     * Set in showConfirmation as amount plus charges plus service tax, in Double's string form.
     */
    String finalreq_NetPayableAmount = "";

    /**
     * The payment request sends Optional1 to Optional7 as its Optional elements. btnPayNow refills
     * them on each attempt, so values from an earlier attempt do not leak into the next.
     */
    String finalreq_Optional1 = "";
    String finalreq_Optional2 = "";
    String finalreq_Optional3 = "";
    String finalreq_Optional4 = "";
    String finalreq_Optional5 = "";
    String finalreq_Optional6 = "";
    String finalreq_Optional7 = "";


    /**
     * Sorted list handed to the provider dialog. onFinishText case 10 indexes it by the selected
     * position, so it must keep the same order the dialog was built from.
     */
    ArrayList<ServiceProviderDetails> providerDetails;

    @Override
    public int getView() {
        return R.layout.fragment_internet;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Binds every view field used by the listeners and request builders. Those methods dereference
     * these fields without null checks, so they fail if this has not run.
     */
    private void findViewByIds() {
        topLayoutInternet = (LinearLayout) findViewById(R.id.topLayoutInternet);
        inputLayoutUserid = (CustomTextInputLayout) findViewById(R.id.input_layout_userid);
        etFINuserid = (CustomEditText) findViewById(R.id.etFINuserid);
        inputLayoutFINamount = (CustomTextInputLayout) findViewById(R.id.input_layout_FINamount);
        input_layout_serviceprovider = (CustomTextInputLayout) findViewById(R.id.input_layout_serviceprovider);
        etFINamount = (CustomEditText) findViewById(R.id.etFINamount);
        etServiceProvider = (CustomEditText) findViewById(R.id.etServiceProvider);
        cbPayBillsInternetUseRewards = (AppCompatCheckBox) findViewById(R.id.cbPayBillsInternetUseRewards);
        tvPayBillsInternetRewardPointsAmount = (CustomTextView) findViewById(R.id.tvPayBillsInternetRewardPointsAmount);
        btnFINpaynow = (CustomAppCompatButton) findViewById(R.id.btnFINpaynow);
        clFIN = (CoordinatorLayout) findViewById(R.id.clFIN);
        noteExactBilling = (CustomTextView) findViewById(R.id.noteExactBilling);
        tvbrowsePlans = (CustomAppCompatButton) findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        textViewHeader = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerView);


    }


    /**
     * Builds a Value-to-Text map from the cached provider array and then hands both the map and
     * the array to getSPHashMapList, which opens the dialog. An entry whose Text is not a string
     * throws a ClassCastException. The catch swallows it, so no dialog appears and SPhashMap keeps
     * its old contents.
     */
    private void handleServiceProviderData(JSONArray temp_array) {
        HashMap<String, String> temp_hashmap = new HashMap<>();
        try {

            JSONObject jsonObject;
            for (int j = 0; j < temp_array.length(); j++) {
                jsonObject = (JSONObject) temp_array.get(j);
                // Concatenating with "" turns a numeric Value into a string key; for example, 12
                // becomes "12". This matches how the other map builders key entries.
                String spv = "" + jsonObject.get("Value");
                String spt = (String) jsonObject.get("Text");
                temp_hashmap.put(spv, spt);
            }
            getSPHashMapList(temp_hashmap, temp_array);

        } catch (Exception ignored) {
        }
    }



    /**
     * Asks the server for charges on the pending amount, sending finalreq_SpKey as the transaction
     * code. It must follow btnPayNow, which sets finalreq_SpKey and finalreq_Amount. Index 0
     * passes Charges and Servicetax to showConfirmation. Any other index shows the server's
     * Message. A parse failure shows a generic unavailable message.
     */
    public void GetTransactionTypeCharges() {
        Document mDocument = getFullyFormedDoc();

        TA.setAttribute("type", "GetTrxnTypesCharges");

        Element Machine_Id = mDocument.createElement("Machine_Id");
        Machine_Id.appendChild(mDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = mDocument.createElement("Mobile_num");
        Mobile_num.appendChild(mDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Transactioncode = mDocument.createElement("Transactioncode");
        Transactioncode.appendChild(mDocument.createTextNode(finalreq_SpKey));
        TA.appendChild(Transactioncode);

        Element Amount = mDocument.createElement("Amount");
        Amount.appendChild(mDocument.createTextNode(finalreq_Amount));
        TA.appendChild(Amount);

        String normal_request = formNormalRequest(mDocument);

        String final_request = formFinalRequest(normal_request);

        new ApiRequest(final_request, normal_request, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String output, String status, int index) {

                try {
                    JSONObject jsonObject = new JSONObject(output);
                    // Message is read before the index is checked. A reply without Message
                    // therefore goes to the catch block and shows the generic error, even when
                    // index is 0.
                    String message = jsonObject.getString("Message");

                    if (index == 0) {
                        Double Charges = jsonObject.getDouble("Charges");
                        Double Servicetax = jsonObject.getDouble("Servicetax");
                        showConfirmation(Charges,Servicetax);
                    } else {
                        pop.showErrorDialog(InternetPaymentActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(InternetPaymentActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public void activityLoaded() {
        // Each screen load starts with the pay type reset to wallet. The reward checkbox and the
        // confirmation dialog may change it afterwards.
        gv.setPayType("wallet");

        // The fetch button branches on the integration type that onFinishText stored for the
        // chosen provider. BBPS wraps the user ID in a JSON-style array string; for example, 12345
        // becomes ["12345"]. FSS passes the raw ID. Any other type calls bill_fetch with empty
        // arguments, which reads the user ID field itself.
        tvbrowsePlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.hideKeyboard(InternetPaymentActivity.this, view);
                String useridEntered = etFINuserid.getText().toString();

                if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                    String Value = "[\"" + useridEntered + "\"]";
                    bill_fetch_bbps(useridEntered, Value, "", "", "", "", "", "");
                } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                    bill_fetch_fps(useridEntered, useridEntered, "", "", "", "", "", "");
                } else {
                    bill_fetch("", "", "", "", "", "", "", "");
                }
            }
        });

        btnFINpaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPayNow(v);
            }
        });


        // Pressing Enter or the IME Done action on the user ID field submits the payment.
        // Returning false lets the keyboard's default handling continue. The one-second guard in
        // btnPayNow drops repeat triggers that arrive close together.
        etFINuserid.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean eventEnter = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                boolean isDone = (actionId == EditorInfo.IME_ACTION_DONE);

                if (eventEnter || isDone) {
                    btnPayNow(v);
                }
                return false;
            }
        });

        // The amount field submits the same way as the user ID field, so either field can finish
        // the form.
        etFINamount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean eventEnter = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                boolean isDone = (actionId == EditorInfo.IME_ACTION_DONE);

                if (eventEnter || isDone) {
                    btnPayNow(v);
                }
                return false;
            }
        });


        // One watcher class serves all three fields and switches on the view id. It clears field
        // errors and resets billFetchReference_id on user ID or provider changes.
        etFINuserid.addTextChangedListener(new MyTextWatcher(etFINuserid));
        etServiceProvider.addTextChangedListener(new MyTextWatcher(etServiceProvider));
        etFINamount.addTextChangedListener(new MyTextWatcher(etFINamount));

        // setRawInputType requests a decimal number keyboard without changing how the text is
        // transformed. The filter set next further limits what can be typed.
        etFINamount.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etFINamount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});

        // Toggling the reward checkbox maps straight to a pay type through onCheckRewardPoint.
        cbPayBillsInternetUseRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckRewardPoint(buttonView);
            }
        });

        // Tapping the provider field clears its error first, so a stale error does not remain over
        // the dialog that opens.
        etServiceProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_layout_serviceprovider.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });
        // Fills SPhashMap at startup, from the cache or from the server, without showing the
        // dialog. onRepeatButtonClicked can match a provider only after this map is populated.
        getServiceProvider("Internet");
        // Requests the recent Internet transactions. The reply fills the list that feeds
        // onRepeatButtonClicked.
        getRecentStatements("Internet");
    }

    /**
     * Sends a plain bill fetch with a new order id, an empty amount and RequestType "Billfetch".
     * Account_num is read from the user ID field at call time. On success it copies the due amount
     * into the amount field. It needs finalreq_SpKey to already hold the chosen provider.
     */
    public void bill_fetch(String userid, String optional1, String optional2, String optional3, String optional4, String optional5, String optional6, String optional7) {

        Document mDocument = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = mDocument.createElement("Machine_Id");
        Machine_Id.appendChild(mDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = mDocument.createElement("Mobile_num");
        Mobile_num.appendChild(mDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = mDocument.createElement("Session_Id");
        Session_Id.appendChild(mDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = mDocument.createElement("Order_Id");
        Order_Id.appendChild(mDocument.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element Date = mDocument.createElement("Date");
        Date.appendChild(mDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element TPIN = mDocument.createElement("TPIN");
        TPIN.appendChild(mDocument.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = mDocument.createElement("RequestType");
        RequestType.appendChild(mDocument.createTextNode("Billfetch"));
        TA.appendChild(RequestType);


        Element Paytype = mDocument.createElement("Paytype");
        Paytype.appendChild(mDocument.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = mDocument.createElement("RewardPoints");
        RewardPoints.appendChild(mDocument.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = mDocument.createElement("Narration");
        Narration.appendChild(mDocument.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = mDocument.createElement("Account_num");
        Account_num.appendChild(mDocument.createTextNode(etFINuserid.getText().toString()));
        TA.appendChild(Account_num);

        Element SpKey = mDocument.createElement("SpKey");
        SpKey.appendChild(mDocument.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);

        Element Amount = mDocument.createElement("Amount");
        Amount.appendChild(mDocument.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = mDocument.createElement("Location");
        Location.appendChild(mDocument.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = mDocument.createElement("Optional1");
        Optional1.appendChild(mDocument.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = mDocument.createElement("Optional2");
        Optional2.appendChild(mDocument.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = mDocument.createElement("Optional3");
        Optional3.appendChild(mDocument.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = mDocument.createElement("Optional4");
        Optional4.appendChild(mDocument.createTextNode(optional4));
        TA.appendChild(Optional4);

        Element Optional5 = mDocument.createElement("Optional5");
        Optional5.appendChild(mDocument.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = mDocument.createElement("Optional6");
        Optional6.appendChild(mDocument.createTextNode(optional6));
        TA.appendChild(Optional6);

        Element Optional7 = mDocument.createElement("Optional7");
        Optional7.appendChild(mDocument.createTextNode(optional7));
        TA.appendChild(Optional7);


        String normal_request = formNormalRequest(mDocument);

        String final_request = formFinalRequest(normal_request);

        new ApiRequest(final_request, normal_request, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String output, String status, int index) {

                try {
                    JSONObject jsonObject = new JSONObject(output);

                    // A four-character status is treated as success and a longer one as an error
                    // carrying a Message. Any other length changes nothing on screen.
                    if (status.length() == 4) {

                        JSONObject billData = jsonObject.getJSONObject("BillData");

                        String dueamount = billData.getString("dueamount");

                        // The due amount is first read as an integer. For example, "0" or "-20"
                        // shows the no-dues dialog, and "450" fills the field. "450.50" fails
                        // integer parsing and is copied into the field as it is.
                        try {
                            int value = Integer.parseInt(dueamount);
                            if (value <= 0) {
                                pop.showErrorDialog(InternetPaymentActivity.this, getString(R.string.oops), getString(R.string.noDues));
                            } else {
                                etFINamount.setText(dueamount);
                            }
                        } catch (Exception e) {
                            etFINamount.setText(dueamount);
                        }


                    } else if (status.length() > 4) {
                        pop.showMessageDialog(InternetPaymentActivity.this, jsonObject.getString("Message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a BBPS bill fetch with RequestType "Ipay_BBPS_Billfetch", using the userid argument as
     * Account_num. The reply's reference_id is stored so that btnPayNow can send it as Optional2.
     * Status and due-amount handling match bill_fetch.
     */
    public void bill_fetch_bbps(String userid, String optional1, String optional2, String optional3, String optional4, String optional5, String optional6, String optional7) {
        Document mDocument = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = mDocument.createElement("Machine_Id");
        Machine_Id.appendChild(mDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = mDocument.createElement("Mobile_num");
        Mobile_num.appendChild(mDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = mDocument.createElement("Session_Id");
        Session_Id.appendChild(mDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = mDocument.createElement("Order_Id");
        Order_Id.appendChild(mDocument.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element Date = mDocument.createElement("Date");
        Date.appendChild(mDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element TPIN = mDocument.createElement("TPIN");
        TPIN.appendChild(mDocument.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = mDocument.createElement("RequestType");
        RequestType.appendChild(mDocument.createTextNode("Ipay_BBPS_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = mDocument.createElement("Paytype");
        Paytype.appendChild(mDocument.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = mDocument.createElement("RewardPoints");
        RewardPoints.appendChild(mDocument.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = mDocument.createElement("Narration");
        Narration.appendChild(mDocument.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = mDocument.createElement("Account_num");
        Account_num.appendChild(mDocument.createTextNode(userid));
        TA.appendChild(Account_num);

        Element SpKey = mDocument.createElement("SpKey");
        SpKey.appendChild(mDocument.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);

        Element Amount = mDocument.createElement("Amount");
        Amount.appendChild(mDocument.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = mDocument.createElement("Location");
        Location.appendChild(mDocument.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = mDocument.createElement("Optional1");
        Optional1.appendChild(mDocument.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = mDocument.createElement("Optional2");
        Optional2.appendChild(mDocument.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = mDocument.createElement("Optional3");
        Optional3.appendChild(mDocument.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = mDocument.createElement("Optional4");
        Optional4.appendChild(mDocument.createTextNode(optional4));
        TA.appendChild(Optional4);

        Element Optional5 = mDocument.createElement("Optional5");
        Optional5.appendChild(mDocument.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = mDocument.createElement("Optional6");
        Optional6.appendChild(mDocument.createTextNode(optional6));
        TA.appendChild(Optional6);

        Element Optional7 = mDocument.createElement("Optional7");
        Optional7.appendChild(mDocument.createTextNode(optional7));
        TA.appendChild(Optional7);

        String normal_request = formNormalRequest(mDocument);
        String final_request = formFinalRequest(normal_request);

        new ApiRequest(final_request, normal_request, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String output, String status, int opt) {
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    if (status.length() == 4) {
                        JSONObject billData = jsonObject.getJSONObject("BillData");
                        String dueamount = billData.getString("dueamount");
                        // The reference is stored before the due amount is checked, so it is kept
                        // even when the no-dues dialog appears. If reference_id is missing,
                        // getString throws before this assignment, and the field keeps its
                        // previous value.
                        billFetchReference_id = billData.getString("reference_id");

                        try {
                            int value = Integer.parseInt(dueamount);
                            if (value <= 0) {
                                pop.showErrorDialog(InternetPaymentActivity.this, getString(R.string.oops), getString(R.string.noDues));
                            } else {
                                etFINamount.setText(dueamount);
                            }
                        } catch (Exception e) {
                            etFINamount.setText(dueamount);
                        }
                    } else if (status.length() > 4) {
                        pop.showMessageDialog(InternetPaymentActivity.this, jsonObject.getString("Message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends an FSS bill fetch with RequestType "fss_Billfetch". No reference is stored, and the
     * reply is handled as in bill_fetch.
     */
    public void bill_fetch_fps(String userid, String optional1, String optional2, String optional3, String optional4, String optional5, String optional6, String optional7) {
        Document mDocument = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = mDocument.createElement("Machine_Id");
        Machine_Id.appendChild(mDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = mDocument.createElement("Mobile_num");
        Mobile_num.appendChild(mDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = mDocument.createElement("Session_Id");
        Session_Id.appendChild(mDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = mDocument.createElement("Order_Id");
        Order_Id.appendChild(mDocument.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element Date = mDocument.createElement("Date");
        Date.appendChild(mDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element TPIN = mDocument.createElement("TPIN");
        TPIN.appendChild(mDocument.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = mDocument.createElement("RequestType");
        RequestType.appendChild(mDocument.createTextNode("fss_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = mDocument.createElement("Paytype");
        Paytype.appendChild(mDocument.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = mDocument.createElement("RewardPoints");
        RewardPoints.appendChild(mDocument.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = mDocument.createElement("Narration");
        Narration.appendChild(mDocument.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = mDocument.createElement("Account_num");
        Account_num.appendChild(mDocument.createTextNode(userid));
        TA.appendChild(Account_num);

        Element SpKey = mDocument.createElement("SpKey");
        SpKey.appendChild(mDocument.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);

        Element Amount = mDocument.createElement("Amount");
        Amount.appendChild(mDocument.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = mDocument.createElement("Location");
        Location.appendChild(mDocument.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = mDocument.createElement("Optional1");
        Optional1.appendChild(mDocument.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = mDocument.createElement("Optional2");
        Optional2.appendChild(mDocument.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = mDocument.createElement("Optional3");
        Optional3.appendChild(mDocument.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = mDocument.createElement("Optional4");
        Optional4.appendChild(mDocument.createTextNode(optional4));
        TA.appendChild(Optional4);

        Element Optional5 = mDocument.createElement("Optional5");
        Optional5.appendChild(mDocument.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = mDocument.createElement("Optional6");
        Optional6.appendChild(mDocument.createTextNode(optional6));
        TA.appendChild(Optional6);

        Element Optional7 = mDocument.createElement("Optional7");
        Optional7.appendChild(mDocument.createTextNode(optional7));
        TA.appendChild(Optional7);

        String normal_request = formNormalRequest(mDocument);
        String final_request = formFinalRequest(normal_request);

        new ApiRequest(final_request, normal_request, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String output, String status, int opt) {
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    if (status.length() == 4) {
                        JSONObject billData = jsonObject.getJSONObject("BillData");
                        String dueamount = billData.getString("dueamount");
                        try {
                            int value = Integer.parseInt(dueamount);
                            if (value <= 0) {
                                pop.showErrorDialog(InternetPaymentActivity.this, getString(R.string.oops), getString(R.string.noDues));
                            } else {
                                etFINamount.setText(dueamount);
                            }
                        } catch (Exception e) {
                            etFINamount.setText(dueamount);
                        }
                    } else if (status.length() > 4) {
                        pop.showMessageDialog(InternetPaymentActivity.this, jsonObject.getString("Message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts a payment. It checks the user ID, provider and amount in that order, stopping at the
     * first failure. Repeat taps within 1000 ms are dropped. It then fills every finalreq_ field
     * and requests charges. The debounce runs after validation, so a failed validation does not
     * update the click time.
     */
    public void btnPayNow(View v) {
        if (!validateUserID()) {
            return;
        }
        if (!validateServiceProvider()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }

        // Uses elapsedRealtime, which does not jump when the wall clock is changed. For example,
        // taps at 5000 ms and 5600 ms give a 600 ms gap, so the second tap returns.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        disableResourceAndEnableAfterFiveSec(btnFINpaynow);

        String mobileEntered = pop.getTextValue(etFINuserid);
        // This parse is safe because validateAmount has already parsed the same text and required
        // it to be at least 1.
        double amtEntered = Double.parseDouble(pop.getTextValue(etFINamount));

        // A fresh order id on each accepted tap keeps a retried payment separate from the earlier
        // attempt.
        finalreq_Order_Id = pop.generateOrderId(this);


        finalreq_Paymenttype = "Bill Payment";
        finalreq_Narration = "Internet Bill Payment";
        finalreq_ServiceProviderType = "Internet";
        finalreq_Paytype = "wallet";
        finalreq_RequestType = "transaction";

        finalreq_Account_num = mobileEntered;
        finalreq_Amount = amtEntered + "";

        // Optional1 and Optional2 depend on the integration type. BBPS sends the array-wrapped
        // user ID and the fetched reference. FSS and other types send the raw user ID and an empty
        // Optional2.
        if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
            finalreq_Optional1 = "[\"" + mobileEntered + "\"]";
            // billFetchReference_id is set only by a successful bill_fetch_bbps call. It stays ""
            // if no BBPS fetch has succeeded since the user ID or provider last changed, and
            // otherwise holds the last fetched reference.
            finalreq_Optional2 = billFetchReference_id;
        } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
            finalreq_Optional1 = mobileEntered;
            finalreq_Optional2 = "";
        } else {
            finalreq_Optional1 = mobileEntered;
            finalreq_Optional2 = "";
        }


        // The remaining optional fields are blanked on every attempt. doIpayNormalPaymentRequest
        // may still replace Optional3 for one provider key.
        finalreq_Optional3 = "";
        finalreq_Optional4 = "";
        finalreq_Optional5 = "";
        finalreq_Optional6 = "";
        finalreq_Optional7 = "";

        // The flow continues asynchronously from the charges reply, so nothing after this call can
        // depend on the outcome.
        GetTransactionTypeCharges();

    }

    /**
     * Opens provider selection from the cached provider list when it is longer than one character.
     * Otherwise it switches to the service request screen. For example, "" goes to the request
     * screen, while "[]" parses and opens an empty dialog. A null cache or invalid JSON throws and
     * also goes to the request screen.
     */
    public void btnSelectServiceProvider(View view) {
        try {
            String temp = getStaticDataBaseContent().getInternet();
            if (temp.length() > 1) {
                JSONArray temp_array = new JSONArray(temp);
                handleServiceProviderData(temp_array);
            } else {
                switchToServiceRequestHandling(view);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Works only while the reward checkbox is visible. An amount above the reward value unchecks
     * and disables the box and forces the wallet pay type. Otherwise it keeps the previous check
     * state, re-enables the box and sets the matching pay type. With rewards of 125.0, entering
     * 150 disables the box and entering 100 enables it.
     */
    public void compareEnteredAmountWithRewards(double enteredAmount) {
        if (cbPayBillsInternetUseRewards.getVisibility() == View.VISIBLE) {
            boolean previousState = cbPayBillsInternetUseRewards.isChecked();
            if (enteredAmount > convertedRewardMoney) {
                // Unchecking fires the checked-change listener, which also sets the wallet pay
                // type. The explicit call on the next line covers the case where the box was
                // already unchecked and no listener fires.
                cbPayBillsInternetUseRewards.setChecked(false);
                gv.setPayType("wallet");
                cbPayBillsInternetUseRewards.setEnabled(false);
            } else {
                cbPayBillsInternetUseRewards.setChecked(previousState);
                // The reward pay type is the localized text returned for payTypeReward, not a
                // fixed constant. Code comparing pay types must use the same lookup.
                gv.setPayType(previousState ? getAppropriateLangText("payTypeReward") : "wallet");
                cbPayBillsInternetUseRewards.setEnabled(true);
            }
        }
    }

    /**
     * Sends the final payment, built from the finalreq_ fields captured in btnPayNow. Callers pass
     * the TPIN, or "" when none was asked for, and a request type chosen by integration type. On
     * success it refreshes the balance, clears the form and shows a success dialog with the
     * RequestID. Otherwise it shows the server's Message, or a generic error if parsing fails.
     */
    public void doIpayNormalPaymentRequest(String tPin, String requestType) {
        Document mDocument = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = mDocument.createElement("Machine_Id");
        Machine_Id.appendChild(mDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = mDocument.createElement("Mobile_num");
        Mobile_num.appendChild(mDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = mDocument.createElement("Session_Id");
        Session_Id.appendChild(mDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = mDocument.createElement("Date");
        Date.appendChild(mDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element Order_Id = mDocument.createElement("Order_Id");
        Order_Id.appendChild(mDocument.createTextNode(finalreq_Order_Id));
        TA.appendChild(Order_Id);

        Element TPIN = mDocument.createElement("TPIN");
        TPIN.appendChild(mDocument.createTextNode(tPin));
        TA.appendChild(TPIN);

        Element RequestType = mDocument.createElement("RequestType");
        RequestType.appendChild(mDocument.createTextNode(requestType));
        TA.appendChild(RequestType);

        Element Paytype = mDocument.createElement("Paytype");
        Paytype.appendChild(mDocument.createTextNode(finalreq_Paytype));
        TA.appendChild(Paytype);

        // RewardPoints is always sent empty here, whatever the reward checkbox shows. The pay type
        // stored elsewhere is not part of this request.
        Element RewardPoints = mDocument.createElement("RewardPoints");
        RewardPoints.appendChild(mDocument.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = mDocument.createElement("Narration");
        Narration.appendChild(mDocument.createTextNode(finalreq_Narration));
        TA.appendChild(Narration);

        Element Account_num = mDocument.createElement("Account_num");
        Account_num.appendChild(mDocument.createTextNode(finalreq_Account_num));
        TA.appendChild(Account_num);

        Element SpKey = mDocument.createElement("SpKey");
        SpKey.appendChild(mDocument.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);

        Element Amount = mDocument.createElement("Amount");
        Amount.appendChild(mDocument.createTextNode(finalreq_Amount));
        TA.appendChild(Amount);

        Element Location = mDocument.createElement("Location");
        Location.appendChild(mDocument.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = mDocument.createElement("Optional1");
        Optional1.appendChild(mDocument.createTextNode(finalreq_Optional1));
        TA.appendChild(Optional1);

        Element Optional2 = mDocument.createElement("Optional2");
        Optional2.appendChild(mDocument.createTextNode(finalreq_Optional2));
        TA.appendChild(Optional2);
        // When the provider key equals "BGL", ignoring case, Optional3 carries the literal "LLI"
        // instead of finalreq_Optional3. btnPayNow always leaves finalreq_Optional3 empty.
        if (finalreq_SpKey.equalsIgnoreCase("BGL")) {
            Element Optional3 = mDocument.createElement("Optional3");
            Optional3.appendChild(mDocument.createTextNode("LLI"));
            TA.appendChild(Optional3);
        } else {
            Element Optional3 = mDocument.createElement("Optional3");
            Optional3.appendChild(mDocument.createTextNode(finalreq_Optional3));
            TA.appendChild(Optional3);
        }

        Element Optional4 = mDocument.createElement("Optional4");
        Optional4.appendChild(mDocument.createTextNode(finalreq_Optional4));
        TA.appendChild(Optional4);

        Element Optional5 = mDocument.createElement("Optional5");
        Optional5.appendChild(mDocument.createTextNode(finalreq_Optional5));
        TA.appendChild(Optional5);

        Element Optional6 = mDocument.createElement("Optional6");
        Optional6.appendChild(mDocument.createTextNode(finalreq_Optional6));
        TA.appendChild(Optional6);

        Element Optional7 = mDocument.createElement("Optional7");
        Optional7.appendChild(mDocument.createTextNode(finalreq_Optional7));
        TA.appendChild(Optional7);

        String normal_request = formNormalRequest(mDocument);

        String final_request = formFinalRequest(normal_request);

        new ApiRequest(final_request, normal_request, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String output, String status, int index) {

                try {
                    JSONObject jsonObject = new JSONObject(output);
                    String message = jsonObject.getString("Message");

                    if (index == 0) {
                        callBalanceEnquiry(InternetPaymentActivity.this);
                        String requestID = "";
                        // RequestID is optional in a success reply. If it is missing, the success
                        // dialog gets an empty reference instead of falling into the outer error
                        // path.
                        try {
                            requestID = jsonObject.getString("RequestID");
                        } catch (Exception e) {
                        }
                        // Clearing the form after success stops a second tap from resending the
                        // same details. If clearing changes the user ID or provider text, the
                        // watcher also resets billFetchReference_id.
                        pop.clearFields((ViewGroup) findViewById(R.id.topLayoutInternet));
                        pop.showSuccessDialog(InternetPaymentActivity.this, getAppropriateLangText("transactionSuccess"), requestID, 0, 32);
                    } else {
                        pop.showErrorDialog(InternetPaymentActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(InternetPaymentActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Loads recent transactions for the given provider type, sent as the Statement element. Status
     * "2920" parses the GetRecentTRXNs array into adapter rows labelled "User ID ", with this
     * activity as the repeat listener. Any other status of five or more characters shows a
     * no-results header and hides the list. Shorter statuses change nothing.
     */
    public void getRecentStatements(String serviceProviderType) {
        Document mDocument = getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");

        Element Machine_Id = mDocument.createElement("Machine_Id");
        Machine_Id.appendChild(mDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = mDocument.createElement("Mobile_num");
        Mobile_num.appendChild(mDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = mDocument.createElement("Session_Id");
        Session_Id.appendChild(mDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = mDocument.createElement("Statement");
        Statement.appendChild(mDocument.createTextNode(serviceProviderType));
        TA.appendChild(Statement);

        String normal_request = formNormalRequest(mDocument);
        String final_request = formFinalRequest(normal_request);


        new ParcelableApiRequest(final_request, normal_request, this, com.razorpay.R.id.progressBar, "recent_internet").setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String output, String status, int index) {

                try {

                    // The header becomes visible before the array is parsed. If parsing then
                    // throws, the header stays up with no list beneath it.
                    if (status.equals("2920")) {
                        textViewHeader.setVisibility(View.VISIBLE);
                        textViewHeader.setText("Recent Recharges");
                        recyclerView.setVisibility(View.VISIBLE);

                        JSONObject jsonObject = new JSONObject(output);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setLenient();
                        Gson gson = gsonBuilder.create();

                        JSONArray transactionsArray = (JSONArray) jsonObject.get("GetRecentTRXNs");

                        // The anonymous TypeToken subclass preserves the generic element type that
                        // erasure would otherwise drop, so Gson builds RechargeTransactions
                        // objects and not maps.
                        Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {}.getType();
                        ArrayList<RechargeTransactions> rechargeTransactions = gson.fromJson(transactionsArray.toString(), listType);

                        RechargeTransactionAdapter adapter = new RechargeTransactionAdapter(rechargeTransactions, InternetPaymentActivity.this, "User ID ");

                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(InternetPaymentActivity.this));
                        recyclerView.setAdapter(adapter);
                    } else if (status.length() >= 5) {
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
     * Replaces SPhashMap with the given map and deserializes the same provider array into
     * providerDetails. It sorts the list with ServiceProviderDetails.comparator, passes it to a
     * new ProviderSearchDialog under the key "Recharge", and shows the dialog. Any failure is only
     * logged, so the dialog simply does not appear.
     */
    public void getSPHashMapList(HashMap<String, String> Hashmap, JSONArray tempArray) {
        try {
            SPhashMap = Hashmap;
            Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {}.getType();
            Gson gson = new Gson();
            providerDetails = gson.fromJson(tempArray.toString(), listType);
            // Sorting before storing and bundling keeps providerDetails in the order the dialog
            // receives. onFinishText case 10 depends on that order to turn a position into a
            // provider.
            Collections.sort(providerDetails, ServiceProviderDetails.comparator);
            customView = new ProviderSearchDialog(10);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("Recharge", providerDetails);
            customView.setArguments(bundle);
            customView.show(getSupportFragmentManager(), "fragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills SPhashMap from the cached provider list when it is longer than one character, without
     * showing the dialog. An empty cache or any parse failure falls back to a server request. The
     * cache path always reads the Internet list, and only the fallback uses the
     * serviceProviderType argument.
     */
    public void getServiceProvider(String serviceProviderType) {
        try {
            String temp = getStaticDataBaseContent().getInternet();
            if (temp.length() > 1) {
                JSONArray temp_array = new JSONArray(temp);
                SPhashMap = new HashMap<>();
                JSONObject jsonObject;
                for (int i = 0; i < temp_array.length(); i++) {
                    jsonObject = (JSONObject) temp_array.get(i);
                    String spv = "" + jsonObject.get("Value");
                    String spt = (String) jsonObject.get("Text");
                    SPhashMap.put(spv, spt);
                }
            } else {
                handleServiceRequestHandling(serviceProviderType);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(serviceProviderType);
        }
    }

    /**
     * Requests the master provider list for the given type and rebuilds SPhashMap from the reply's
     * ServiceProviderDetails array. It does not set providerDetails or open the dialog, so
     * selection still goes through btnSelectServiceProvider.
     */
    public void handleServiceRequestHandling(String serviceProviderType) {

        Document mDocument = getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");

        Element Machine_Id = mDocument.createElement("Machine_Id");
        Machine_Id.appendChild(mDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = mDocument.createElement("Mobile_num");
        Mobile_num.appendChild(mDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = mDocument.createElement("Session_Id");
        Session_Id.appendChild(mDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = mDocument.createElement("Statement");
        Statement.appendChild(mDocument.createTextNode(serviceProviderType));
        TA.appendChild(Statement);

        Element Date = mDocument.createElement("Date");
        Date.appendChild(mDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normal_request = formNormalRequest(mDocument);

        String final_request = formFinalRequest(normal_request);


        new ApiRequest(final_request, normal_request, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String output, String status, int index) {

                try {

                    // The map is replaced before parsing begins. A reply that fails partway
                    // therefore leaves an empty or partial map rather than the previous one.
                    SPhashMap = new HashMap<>();
                    JSONObject jsonObject = new JSONObject(output);
                    JSONArray tempJsonArray = (JSONArray) jsonObject.get("ServiceProviderDetails");
                    JSONObject jsonObject1;

                    for (int i = 0; i < tempJsonArray.length(); i++) {
                        jsonObject1 = (JSONObject) tempJsonArray.get(i);
                        String spv = "" + jsonObject1.get("Value");
                        String spt = (String) jsonObject1.get("Text");
                        SPhashMap.put(spv, spt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the sorted providerDetails list from a reply's ServiceProviderDetails array and shows
     * the provider dialog. Unlike getSPHashMapList, it leaves SPhashMap unchanged, so selection by
     * display text in onFinishText case 3 still uses the older map.
     */
    public void handle_response_browse_plans(String output) {
        try {
            JSONObject jsonObject = new JSONObject(output);
            JSONArray tempJsonArray = (JSONArray) jsonObject.get("ServiceProviderDetails");


            Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {}.getType();
            Gson gson = new Gson();
            providerDetails = gson.fromJson(tempJsonArray.toString(), listType);
            Collections.sort(providerDetails, ServiceProviderDetails.comparator);
            customView = new ProviderSearchDialog(10);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("Recharge", providerDetails);
            customView.setArguments(bundle);
            customView.show(getSupportFragmentManager(), "fragment");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void intializeEditableFields() {

        inputLayoutUserid.setHint(getAppropriateLangText("enterUserID"));
        noteExactBilling.setText(getAppropriateLangText("note_exact_billing_amount_for_payment"));
        inputLayoutFINamount.setHint(getAppropriateLangText("enterAmount"));
        input_layout_serviceprovider.setHint(getAppropriateLangText("selectServiceProvider"));

        cbPayBillsInternetUseRewards.setText(getAppropriateLangText("use_reward_points"));
        tvPayBillsInternetRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth"));

        btnFINpaynow.setText(getAppropriateLangText("pay_now"));
        tvbrowsePlans.setText(getAppropriateLangText("fetchBill"));

    }

    /**
     * Shows the reward checkbox and its value only when the reward points reach the threshold in
     * the code. The shown value is points times the per-point value, formatted with two decimals;
     * for example, 125.0 shows as "125.00". Below the threshold, it hides both views and forces
     * the wallet pay type. Exceptions are swallowed and leave the views as they were.
     */
    public void makeRewardCheckBoxVisible() {
        try {
            rewardsPoint = gv.getRewardPoints();
            if (rewardsPoint >= 1000000000) {
                cbPayBillsInternetUseRewards.setVisibility(View.VISIBLE);
                tvPayBillsInternetRewardPointsAmount.setVisibility(View.VISIBLE);

                priceOfOneRewardPoint = gv.getRewardPointValue();
                convertedRewardMoney = priceOfOneRewardPoint * rewardsPoint;
                // String.format uses the device's default locale, so the decimal separator can
                // differ between devices.
                tvPayBillsInternetRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth", String.format("%.2f", convertedRewardMoney)));
            } else {
                gv.setPayType("wallet");
                cbPayBillsInternetUseRewards.setVisibility(View.GONE);
                tvPayBillsInternetRewardPointsAmount.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 110. A result code that trims to five characters shows the
        // error text from param_result2, and one that trims to four characters continues to
        // sendMoney. Any other result is ignored.
        if (requestCode == 110) {

            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("param_result1");
                String result2 = bundle.getString("param_result2");

                if (result.trim().length() == 5) {
                    pop.showErrorDialog(InternetPaymentActivity.this, getAppropriateLangText("oops"), result2);
                } else if (result.trim().length() == 4) {
                    sendMoney();
                }
            }
        }
    }

    /**
     * Sets the pay type only when the toggled view is the screen's own reward checkbox. Other
     * checkboxes routed here, such as the one in the confirmation dialog, leave the pay type
     * unchanged.
     */
    public void onCheckRewardPoint(View view) {
        boolean checked = ((AppCompatCheckBox) view).isChecked();
        if (view.getId() == R.id.cbPayBillsInternetUseRewards) {
            gv.setPayType(checked ? getAppropriateLangText("payTypeReward") : "wallet");
        }
    }

    /**
     * Applies the provider chosen in the search dialog. Case 3 matches the chosen text against
     * SPhashMap values. Case 10 takes the provider at the given position in providerDetails and
     * also sets the integration type and the bill-fetch button. Both cases store the key and name
     * in the shared globals and in the finalreq_ fields.
     */
    @Override
    public void onFinishText(String inputText, int actionKey, int position) {
        switch (actionKey) {
            case 3:
                etServiceProvider.setText(inputText);
                if (pop.getTextValue(etFINuserid).length() > 0) {
                    etFINamount.requestFocus();
                }
                // If several providers share a display text, every match overwrites the previous
                // one. The result then depends on HashMap iteration order, which is unspecified.
                for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                    if (inputText.equals(entry.getValue())) {
                        gv.setServiceProviderKey(entry.getKey());
                        gv.setServiceProviderCode(entry.getKey());
                        gv.setServiceProviderName(entry.getValue());
                        finalreq_SpKey = entry.getKey();
                        finalreq_ServiceProviderName = entry.getValue();
                    }
                }
                break;
            case 10:
                etServiceProvider.setText(inputText);
                if (pop.getTextValue(etFINamount).length() > 0) {
                    etFINamount.requestFocus();
                }
                // The position must be a valid index into the current providerDetails. A list
                // rebuilt after the dialog opened could map the position to a different provider.
                ServiceProviderDetails mServiceProviderDetails = providerDetails.get(position);
                gv.setServiceProviderKey(mServiceProviderDetails.getValue());
                gv.setServiceProviderCode(mServiceProviderDetails.getValue());
                gv.setServiceProviderName(mServiceProviderDetails.getText());
                finalreq_SpKey = mServiceProviderDetails.getValue();
                finalreq_ServiceProviderName = mServiceProviderDetails.getText();

                // A provider without an integration value falls back to "IPAY". The fetch and
                // payment branches then treat it as neither BBPS nor FSS.
                try{
                    if (mServiceProviderDetails.getIntegration() != null) {
                        gv.setIntegrationType(mServiceProviderDetails.getIntegration());
                    } else {
                        gv.setIntegrationType("IPAY");
                    }
            }catch (Exception e){
                gv.setIntegrationType("IPAY");
            }

                // The bill-fetch button and its divider are shown or hidden together. When the
                // button is already hidden, the early return skips redundant visibility calls.
                if (mServiceProviderDetails.getBillFetchEnabled()) {
                    tvbrowsePlans.setText(getAppropriateLangText("fetchBill"));
                    tvbrowsePlans.setVisibility(View.VISIBLE);
                    verticalLine.setVisibility(View.VISIBLE);
                } else {
                    if (tvbrowsePlans.getVisibility() != View.VISIBLE) return;
                    tvbrowsePlans.setVisibility(View.GONE);
                    verticalLine.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Refills the form from a recent transaction. The amount is rounded to a whole number; for
     * example, 249.6 becomes "250". The provider is found by comparing the transaction's provider
     * with SPhashMap keys, ignoring case. With no match, the provider field and finalreq_SpKey
     * keep their earlier values. The integration type is not updated here.
     */
    @Override
    public void onRepeatButtonClicked(RechargeTransactions transaction) {

        // Setting the user ID and provider text triggers the watcher, which clears any previous
        // BBPS reference.
        etFINuserid.setText(transaction.getMobile());

        etFINamount.setText(String.valueOf(Math.round(transaction.getAmount())));

        for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
            if (transaction.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                etServiceProvider.setText(entry.getValue());
                gv.setServiceProviderKey(entry.getKey());
                gv.setServiceProviderCode(entry.getKey());
                gv.setServiceProviderName(entry.getValue());
                finalreq_SpKey = entry.getKey();
                finalreq_ServiceProviderName = entry.getValue();
            }
        }

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("internet");
    }

    /**
     * Resumes payment after the request-code-110 result. It asks for a TPIN when the TPIN flag is
     * "1", TPIN is enabled as "true", and the amount exceeds the limit. Otherwise it pays
     * directly. Unlike the confirmation dialog, it does not compare the amount with the wallet
     * balance.
     */
    public void sendMoney() {

        Double amount = Double.parseDouble(finalreq_Amount);
        Double balance_amount;
        try {
            balance_amount = Double.parseDouble(gv.getTpinLimitAmount());
        } catch (NumberFormatException e) {
            // An unparsable limit becomes 0.0, so with TPIN required and enabled, any positive
            // amount asks for a TPIN.
            balance_amount = 0.0;
        }

        if (gv.getTpinRequiredFlag().equalsIgnoreCase("1") && gv.getTpinEnabledStatus().equalsIgnoreCase("true") && amount > balance_amount) {

            final AlertDialog dialog = getTPINFromUser(this, "Enter your 4 digit TPIN to proceed");

            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only exactly four characters are accepted. A wrong length keeps the dialog
                    // open, shows an error and refocuses the field.
                    if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                        et_tpin_utility_confirmTpin.requestFocus();
                        return;
                    }
                    dialog.dismiss();
                    String tpn = pop.getTextValue(et_tpin_utility_confirmTpin);

                    // The request type follows the integration type: BBPS uses
                    // "Ipay_BBPS_BillPayment", FSS uses "FSS_PAYMENT", and anything else uses
                    // "transaction".
                    if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                        doIpayNormalPaymentRequest(tpn, "Ipay_BBPS_BillPayment");
                    } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                        doIpayNormalPaymentRequest(tpn, "FSS_PAYMENT");
                    } else {
                        doIpayNormalPaymentRequest(tpn, "transaction");
                    }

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
            if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                doIpayNormalPaymentRequest("", "Ipay_BBPS_BillPayment");
            } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                doIpayNormalPaymentRequest("", "FSS_PAYMENT");
            } else {
                doIpayNormalPaymentRequest("", "transaction");
            }
        }

    }

    /**
     * Shows the final confirmation. It computes the net payable amount, renders a breakdown table
     * in a WebView, and on Pay either hands the net amount to customer-account payment or checks
     * the wallet balance before the TPIN and payment step. For example, 250.0 plus charges of 5.0
     * and tax of 0.9 gives a net of 255.9, stored as "255.9".
     */
    public void showConfirmation(double Charges, double Servicetax) {

        Double Amount = Double.parseDouble(finalreq_Amount);
        Double netPayableAmt = Amount + Charges + Servicetax;
        finalreq_NetPayableAmount = "" + netPayableAmt;

        String temp_provider_name = finalreq_ServiceProviderName;

        String temp_account_number = pop.getTextValue(etFINuserid);

        String userIDLabel = getAppropriateLangText("confUserId");

        AlertDialog.Builder myDialogBuilder = new AlertDialog.Builder(this);
        View alert_dialog_Container = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        myDialogBuilder.setView(alert_dialog_Container);
        myDialogBuilder.setCancelable(true);

        TouchyWebView custom_imps_confirmation_details = (TouchyWebView) alert_dialog_Container.findViewById(R.id.imps_charges_details);

        AppCompatCheckBox cbPayBillsUseRewards = (AppCompatCheckBox) alert_dialog_Container.findViewById(R.id.cbPayBillsUseRewards);
        CustomTextView tvPayBillsRewardPointsAmount = (CustomTextView) alert_dialog_Container.findViewById(R.id.tvPayBillsRewardPointsAmount);
        CustomTextView title_text = (CustomTextView) alert_dialog_Container.findViewById(R.id.title_text);
        AppCompatCheckBox cbPayUsingCustomerAcc = (AppCompatCheckBox) alert_dialog_Container.findViewById(R.id.cbPayUsingCustomerAcc);

        Button pay_dialogue = (CustomAppCompatButton) alert_dialog_Container.findViewById(R.id.custom_popup_cancel_button);
        Button send_dialogue = (CustomAppCompatButton) alert_dialog_Container.findViewById(R.id.custom_popup_confirm_button);


        title_text.setText(getAppropriateLangText("confirmation"));


        cbPayBillsUseRewards.setText(getAppropriateLangText("use_reward_points"));
        cbPayUsingCustomerAcc.setText(getAppropriateLangText("pay_using_customer_account"));
        tvPayBillsRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth"));

        pay_dialogue.setText(getAppropriateLangText("dialog_cancel"));
        send_dialogue.setText(getAppropriateLangText("send"));

        // Caching is disabled and DOM storage is turned off because the view only shows a static
        // HTML string built here.
        custom_imps_confirmation_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        custom_imps_confirmation_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        custom_imps_confirmation_details.getSettings().setDomStorageEnabled(false);
        // The customer-account option appears only when its flag is "1". Otherwise it stays as the
        // layout defines it.
        if(gv.getCustomerAccountPaymentFlag().equalsIgnoreCase("1")){
            cbPayUsingCustomerAcc.setVisibility(View.VISIBLE);
        }


        // Devices below KitKat render this WebView with a software layer, and newer ones use a
        // hardware layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            custom_imps_confirmation_details.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        else
            custom_imps_confirmation_details.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        final String providerName = getAppropriateLangText("confServiceProviderName");
        final String myAmount = getAppropriateLangText("confAmount");
        // The amounts shown use the inherited formater. Only the raw doubles take part in the
        // balance check.
        String myStrAmount = formater.format(Amount);
        final String chargesOfTransaction = getAppropriateLangText("confTransactionCharges");
        String myStrTransactionCharge =  formater.format(Charges);
        final String serviceTax = getAppropriateLangText("confServiceTax");
        String myStrTax = formater.format(Servicetax);
        final String netPayableAmount = getAppropriateLangText("confNetPaybleAmount");

        // Builds three tables separated by rules: the user ID and provider, then amount, charges
        // and tax, then the net payable amount. Values are inserted into the HTML by string
        // concatenation.
        String dataForConfirmWebViewAsPerLanguageSelected = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +

                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + userIDLabel + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + temp_account_number + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + providerName + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + temp_provider_name + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +


                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + myAmount + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + myStrAmount + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + chargesOfTransaction + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + myStrTransactionCharge + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + serviceTax + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + myStrTax + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +


                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + netPayableAmount + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(netPayableAmt) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";

        // The content is reset to about:blank before the new HTML loads. The charset in the MIME
        // type lets the rupee sign render correctly.
        custom_imps_confirmation_details.loadUrl("about:blank");
        custom_imps_confirmation_details.loadData(dataForConfirmWebViewAsPerLanguageSelected, "text/html; charset=UTF-8", null);

        final AlertDialog dialog = myDialogBuilder.create();
        // This replaces the "send" label set earlier, so the confirm button finally reads as the
        // localized "pay".
        send_dialogue.setText(getAppropriateLangText("pay"));

        // The cancel button resets the pay type to the localized wallet value before dismissing
        // the dialog.
        pay_dialogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv.setPayType(getAppropriateLangText("payTypeWallet"));
                dialog.dismiss();
            }
        });

        cbPayBillsUseRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckRewardPoint(buttonView);
            }
        });

        send_dialogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Double old_balance = gv.getWalletBalance();

                // The customer-account branch skips both the balance comparison and the TPIN
                // prompt. It passes the net amount as a string, such as "255.9".
                if(cbPayUsingCustomerAcc.isChecked()){
                    gv.setCustomerAccountPaymentAmount(""+String.valueOf(netPayableAmt));
                    pop.payUsingCustomerAccount(InternetPaymentActivity.this);
                }

                else if (netPayableAmt <= old_balance) {
                    Double balance_amount;
                    try {
                        balance_amount = Double.parseDouble(gv.getTpinLimitAmount());
                    } catch (NumberFormatException e) {
                        balance_amount = 0.0;
                    }

                    // The TPIN threshold is compared with the base amount, not the net payable
                    // amount. For example, with a limit of 252, an amount of 250 and a net of
                    // 255.9 pays without a TPIN.
                    if (gv.getTpinRequiredFlag().equalsIgnoreCase("1") && gv.getTpinEnabledStatus().equalsIgnoreCase("true") && Amount > balance_amount) {

                        // This TPIN dialog shadows the confirmation dialog variable, and its
                        // buttons close only itself.
                        final AlertDialog dialog = getTPINFromUser(InternetPaymentActivity.this, "Enter your 4 digit TPIN to proceed");

                        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                    et_tpin_utility_confirmTpin.requestFocus();
                                    return;
                                }
                                dialog.dismiss();
                                String tpn = pop.getTextValue(et_tpin_utility_confirmTpin);

                                if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                                    doIpayNormalPaymentRequest(tpn, "Ipay_BBPS_BillPayment");
                                } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                                    doIpayNormalPaymentRequest(tpn, "FSS_PAYMENT");
                                } else {
                                    doIpayNormalPaymentRequest(tpn, "transaction");
                                }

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
                        if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                            doIpayNormalPaymentRequest("", "Ipay_BBPS_BillPayment");
                        } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                            doIpayNormalPaymentRequest("", "FSS_PAYMENT");
                        } else {
                            doIpayNormalPaymentRequest("", "transaction");
                        }
                    }
                } else {
                    // The shortfall is rounded up to a whole number for the top-up prompt. For
                    // example, a net of 255.9 against a balance of 200.0 gives ceil(55.9) = 56.
                    int amountToAdd = (int) Math.ceil(netPayableAmt - old_balance);
                    pop.showInsufficientBalanceDialog(InternetPaymentActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), amountToAdd);
                }
            }
        });


        dialog.show();
    }

    /**
     * Used when no usable cached provider list exists. It records the request type "Internet",
     * hides the keyboard, and launches screen 79 through ActivityLauncher.
     */
    public void switchToServiceRequestHandling(View view) {
        ActivityLauncher gc = new ActivityLauncher();
        gv.setServiceRequestType("Internet");
        pop.hideKeyboard(InternetPaymentActivity.this, view);
        gc.launch(79, InternetPaymentActivity.this);
    }

    /**
     * Checks the user ID again, then requires the amount to parse as a number of at least 1. For
     * example, "0.5" fails with enterValidAmount, "." fails when parsing, and an empty field fails
     * with plEnterAmount. The first failing field gets focus, and only a valid amount returns
     * true.
     */
    public boolean validateAmount() {
        View focusView = null;
        if (pop.getTextValue(etFINuserid).isEmpty()) {
            inputLayoutUserid.setError(getAppropriateLangText("enterUserID"));
            focusView = etFINuserid;
        } else {
            inputLayoutUserid.setErrorEnabled(false);
            if (!pop.getTextValue(etFINamount).isEmpty()) {
                try {
                    if (Double.parseDouble(pop.getTextValue(etFINamount)) < 1) {
                        inputLayoutFINamount.setError(getAppropriateLangText("enterValidAmount"));
                        focusView = etFINamount;
                    } else {
                        inputLayoutFINamount.setErrorEnabled(false);
                        return true;
                    }
                } catch (Exception e) {
                    inputLayoutFINamount.setError(getAppropriateLangText("enterValidAmount"));
                    focusView = etFINamount;
                }


            } else {
                inputLayoutFINamount.setError(getAppropriateLangText("plEnterAmount"));
                focusView = etFINamount;
            }
        }
        if (focusView != null) {
            focusView.requestFocus();
        }
        return false;
    }

    /**
     * When the visible reward checkbox is checked, it stores the reward points to redeem, computed
     * from convertedRewardMoney and the per-point value. Otherwise it stores "", so a stale
     * redemption is not carried over.
     */
    public void validateRewardPoints() {
        if (cbPayBillsInternetUseRewards.getVisibility() == View.VISIBLE) {
            if (cbPayBillsInternetUseRewards.isChecked()) {
                RewardPointsForTheAmountGiven = pop.calculateRewardPoints(this, convertedRewardMoney, gv.getRewardPointValue().floatValue());
                gv.setRewardPointsToRedeem("" + RewardPointsForTheAmountGiven);
                return;
            }
        }
        gv.setRewardPointsToRedeem("");
    }

    /**
     * Only checks that the provider field has text. Both selection paths set finalreq_SpKey
     * together with that text.
     */
    public boolean validateServiceProvider() {
        if (pop.getTextValue(etServiceProvider).isEmpty()) {
            input_layout_serviceprovider.setError(getAppropriateLangText("selectServiceProvider"));
            etServiceProvider.requestFocus();
            return false;
        }
        return true;
    }

    public boolean validateUserID() {
        if (pop.getTextValue(etFINuserid).length() == 0) {
            inputLayoutUserid.setError(getAppropriateLangText("enterUserID"));
            etFINuserid.requestFocus();
            return false;
        }
        pop.getTextValue(etFINuserid).trim();
        return true;
    }

    /**
     * Shared watcher for the amount, user ID and provider fields. Only afterTextChanged does work,
     * once the edit has been applied.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.etFINamount:
                    inputLayoutFINamount.setErrorEnabled(false);
                    // A first character rejected by isValidAmountInput is removed. Clearing the
                    // field calls this method again with empty text, which re-enables the reward
                    // checkbox.
                    if (s.toString().length() == 1 && !pop.isValidAmountInput(s.toString())) {
                        etFINamount.setText("");
                    }
                    if (s.toString().length() == 0) {
                        cbPayBillsInternetUseRewards.setEnabled(true);
                    }
                    // The reward comparison starts only from the second character, so a single
                    // digit such as "5" never changes the checkbox. "25" is compared as 25.0.
                    if (s.toString().length() > 1) {
                        double enteredAmount = Double.parseDouble(s.toString());
                        compareEnteredAmountWithRewards(enteredAmount);
                    }
                    return;
                case R.id.etFINuserid:
                    // Any edit of the user ID, even one character, discards the stored BBPS
                    // reference. A new fetch is then needed before a payment sends a reference.
                    billFetchReference_id = "";
                    if (etFINuserid.length() > 0) {
                        inputLayoutUserid.setErrorEnabled(false);
                        return;
                    }
                    return;
                case R.id.etServiceProvider:
                    // Changing the provider text also discards the reference, because a reference
                    // fetched for one provider does not belong to another.
                    billFetchReference_id = "";
                    if (pop.getTextValue(etServiceProvider).length() > 0) {
                        input_layout_serviceprovider.setErrorEnabled(false);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
