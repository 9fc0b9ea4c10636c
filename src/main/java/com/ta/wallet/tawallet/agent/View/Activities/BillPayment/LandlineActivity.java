/*
 * Drives a landline bill payment screen: it collects STD code, number, provider, an account number
 * for some providers, and an amount, can fetch the due bill, quotes charges, confirms, and submits
 * the payment. Every server call builds an XML document, turns it into two request strings and
 * handles the JSON reply in a ResponseCallback. The chosen provider sets finalreq_SpKey and gv's
 * integration, which pick the bill fetch variant, the Optional fields and the payment request
 * type. Pay now copies the form into the finalreq_ fields, asks for charges, shows a confirmation
 * and then pays, with or without a TPIN prompt. Every later step reads those same fields, so they
 * must be filled first. A BBPS bill fetch stores a reference id, and text watchers clear it
 * whenever the number, account or provider changes.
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
import android.widget.CheckBox;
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
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ParcelableApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsInputFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.adapters.RechargeTransactionAdapter;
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
 * The class is both the provider picker's listener (onFinishText) and the recent-transaction
 * adapter's repeat listener (onRepeatButtonClicked). Both callbacks write the same provider state
 * that the fetch and pay paths later read.
 */
public class LandlineActivity extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, RechargeTransactionAdapter.RepeatButtonListener {

    /**
     * These wrappers carry the hints and validation errors. The matching CustomEditText fields
     * below hold the typed values.
     */
    private CustomTextInputLayout input_layout_landlineStd;
    private CustomTextInputLayout input_layout_accnumber;
    private CustomTextInputLayout input_layout_landlinenumber;
    private CustomTextInputLayout input_layout_FLamount;
    private CustomTextInputLayout input_layout_serviceprovider;
    CoordinatorLayout clFL;
    /**
     * STD code and number are joined to form the biller account shown in the confirmation.
     * etServiceProvider is filled only by the picker or a repeat button. activityLoaded attaches a
     * MyTextWatcher to each of these fields.
     */
    private CustomEditText etFLlandlineStd, etFLlandline, etFLaccnumber, etFLamount,etServiceProvider;
    /*
    Variables used to make rewards visible and calculate them
    */

    AppCompatCheckBox cbPayBillsLandlineUseRewards;
    CustomTextView tvPayBillsLandlineRewardPointsAmount,spinnerTextland, noteExactBilling;
    /**
     * tvbrowsePlans starts the bill fetch. onFinishText shows or hides it, together with
     * verticalLine, from the provider's bill fetch flag.
     */
    CustomAppCompatButton btnFLpaynow, tvbrowsePlans;
    /**
     * A new dialog is made on each picker open with request type 10, which case 10 of onFinishText
     * handles.
     */
    ProviderSearchDialog customView;
    View verticalLine;
    TextView textViewHeader;
    RecyclerView recyclerView;
    /**
     * This is the sorted list last handed to the picker. onFinishText indexes it by the selected
     * position, so it must be the same list, in the same order, that the dialog received.
     */
    ArrayList<ServiceProviderDetails> providerDetails;

    //POPUP WINDOW
    AlertDialog.Builder alert;
    WebView imps_charges_details;
    CustomAppCompatButton popup_cancel_button, popup_confirm_button;

    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Sets every hint and label from language keys. tvbrowsePlans starts with the fetchBill text,
     * and onFinishText sets that text again when it shows the button.
     */
    @Override
    public void intializeEditableFields() {
        input_layout_landlineStd.setHint(getAppropriateLangText("std_code"));
        input_layout_accnumber.setHint(getAppropriateLangText("ElAccountNumber"));
        input_layout_landlinenumber.setHint(getAppropriateLangText("landline_number"));
        input_layout_serviceprovider.setHint(getAppropriateLangText("selectServiceProvider"));
        noteExactBilling.setText(getAppropriateLangText("note_exact_billing_amount_for_payment"));
        input_layout_FLamount.setHint(getAppropriateLangText("enterAmount"));
        cbPayBillsLandlineUseRewards.setText(getAppropriateLangText("use_reward_points"));
        tvPayBillsLandlineRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth"));
        btnFLpaynow.setText(getAppropriateLangText("pay_now"));
        tvbrowsePlans.setText(getAppropriateLangText("fetchBill"));
    }

    @Override
    public int getView() {
        return R.layout.fragment_landline;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("landline");
    }

    /**
     * Binds the views of fragment_landline. These fields stay null until this runs, and almost
     * every other method here dereferences them.
     */
    private void findViewByIds() {
        input_layout_accnumber = findViewById(R.id.input_layout_accnumber);
        input_layout_landlinenumber = findViewById(R.id.input_layout_landlinenumber);
        input_layout_FLamount = findViewById(R.id.input_layout_FLamount);
        input_layout_landlineStd = findViewById(R.id.input_layout_landlineStd);
        input_layout_serviceprovider = findViewById(R.id.input_layout_serviceprovider);

        etFLlandline = findViewById(R.id.etFLlandline);
        etFLaccnumber = findViewById(R.id.etFLaccnumber);
        etFLamount = findViewById(R.id.etFLamount);
        etFLlandlineStd = findViewById(R.id.etFLlandlineStd);
        etServiceProvider= findViewById(R.id.etServiceProvider);

        cbPayBillsLandlineUseRewards = findViewById(R.id.cbPayBillsLandlineUseRewards);
        tvPayBillsLandlineRewardPointsAmount = findViewById(R.id.tvPayBillsLandlineRewardPointsAmount);
        noteExactBilling = findViewById(R.id.noteExactBilling);
        clFL = findViewById(R.id.clFL);
        btnFLpaynow = findViewById(R.id.btnFLpaynow);
        spinnerTextland = findViewById(R.id.spinnerText);
        tvbrowsePlans = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        textViewHeader = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Wires all listeners and starts with the wallet pay type. It then loads the provider map and
     * the recent transactions. Both loads run again each time this is called.
     */
    @Override
    public void activityLoaded() {

        // Wallet is the starting pay type. onCheckRewardPoint and compareEnteredAmountWithRewards
        // change it later.
        gv.setPayType("wallet");

        tvbrowsePlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fetch button runs the same checks as btnPayNow, in the same order, but
                // without validateAmount. The first failing field gets the error and focus, and no
                // request is sent.
                if (!validateStdCode()) {
                    return;
                }
                if (!validateLandlineNumber()) {
                    return;
                }
                if (!validateServiceProvider()) {
                    return;
                }
                if (!validateAccNumber()) {
                    return;
                }
                String std_code = pop.getText(etFLlandlineStd);
                String land_line_number = pop.getText(etFLlandline);
                // onFinishText case 10 sets the integration from the chosen provider, or IPAY when
                // the provider has none. Each integration uses its own fetch method and argument
                // layout.
                if (gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                    String optional1 = "";
                    if (finalreq_SpKey.equalsIgnoreCase("BGL")) {
                        String acc = pop.getText(etFLaccnumber);
                        String contact_num = std_code + land_line_number;
                        // One leading zero is dropped from the joined number. For example, STD
                        // 0123 and number 4567890 give 01234567890, then 1234567890, so Optional1
                        // becomes ["<account>","1234567890"]. charAt(0) cannot fail, because
                        // validateStdCode already requires at least three characters.
                        String first = contact_num.charAt(0) == '0' ? contact_num.substring(1, contact_num.length()) : contact_num;
                        optional1 = "[\"" + acc + "\",\"" + first + "\"]";
                    } else {
                        // Other BBPS providers send a single element with the zero kept, for
                        // example ["01234567890"].
                        optional1 = "[\"" + std_code + land_line_number + "\"]";
                    }
                    // The array string goes into the std_code slot, which bill_fetch_bbps writes
                    // to Optional1. The empty account_number slot becomes Optional2 unless the key
                    // is BGL or empty.
                    bill_fetch_bbps(land_line_number, optional1, "", "", "", "", "", "");
                } else if (gv.getIntegration().equalsIgnoreCase("FSS")) {
                    // For FSS the landline number fills both Account_num and the account_number
                    // slot, which becomes Optional2. The STD code goes to Optional1.
                    bill_fetch_fps(land_line_number, std_code, land_line_number, "", "", "", "", "");
                } else {
                    // bill_fetch reads the STD code and number from the fields itself. Of these
                    // empty arguments it uses only optional3 to optional7.
                    bill_fetch("", "", "", "", "", "", "", "");
                }

            }
        });
        btnFLpaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPayNow(v);
            }
        });

        // Each watcher clears its field's error. The watchers on identity fields also reset
        // billFetchReference_id, and the amount watcher drives the reward checks.
        etFLlandlineStd.addTextChangedListener(new MyTextWatcher(etFLlandlineStd));
        etFLlandline.addTextChangedListener(new MyTextWatcher(etFLlandline));
        etFLaccnumber.addTextChangedListener(new MyTextWatcher(etFLaccnumber));
        etServiceProvider.addTextChangedListener(new MyTextWatcher(etServiceProvider));

        // Gives a numeric keypad with a decimal point. setFilters replaces any existing filters,
        // so only the DecimalDigitsInputFilter remains.
        etFLamount.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etFLamount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});
        etFLamount.addTextChangedListener(new MyTextWatcher(etFLamount));


        // Either a hardware Enter or the IME done action submits through btnPayNow. Returning
        // false leaves the event unconsumed, so the default editor handling still runs.
        etFLlandline.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                boolean exm;
                // IME actions can arrive with a null KeyEvent, so the Enter check is guarded. When
                // the event is null, only the action value in keyCode is tested.
                if (event != null) {
                    exm = event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                } else {
                    exm = false;
                }
                boolean gm2 = keyCode == EditorInfo.IME_ACTION_DONE;
                boolean any = exm || gm2;
                if (any) {
                    btnPayNow(v);
                }
                return false;
            }
        });

        // Submits the same way as the landline field, so pressing done on the amount starts the
        // full validate-and-pay path.
        etFLamount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                boolean exm;
                if (event != null) {
                    exm = event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                } else {
                    exm = false;
                }
                boolean gm2 = keyCode == EditorInfo.IME_ACTION_DONE;
                boolean any = exm || gm2;
                if (any) {
                    btnPayNow(v);
                }
                return false;
            }
        });

        // Every check change goes through onCheckRewardPoint, which maps the checkbox state to
        // gv's pay type.
        cbPayBillsLandlineUseRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton rb, boolean isChecked) {
                onCheckRewardPoint(rb);
            }
        });

        // Clears the provider error first. It then opens either the picker built from the stored
        // list or the launcher fallback.
        etServiceProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_layout_serviceprovider.setErrorEnabled(false);
                btnSelectServiceProvider(view);
            }
        });


        // Loading SPhashMap at start lets onRepeatButtonClicked and case 3 of onFinishText map
        // between provider codes and names before the picker has ever been opened.
        getServiceProvider("Landline");
        getRecentStatements("Landline");
    }

    /**
     * Asks the server for charges on finalreq_SpKey and finalreq_Amount, so btnPayNow must fill
     * both first. A reply with callBackId 0 opens showConfirmation with Charges and Servicetax.
     * Any other id shows the server Message.
     */
    public void GetTransactionTypeCharges() {
        // Every request here is built the same way: a fresh document from getFullyFormedDoc, a
        // type attribute on TA, and child elements appended to TA. formNormalRequest and
        // formFinalRequest then give the two strings the request class needs.
        Document docToBeSend = getFullyFormedDoc();
        TA.setAttribute("type", "GetTrxnTypesCharges");
        Element Machine_Id = docToBeSend.createElement("Machine_Id");
        Machine_Id.appendChild(docToBeSend.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = docToBeSend.createElement("Mobile_num");
        Mobile_num.appendChild(docToBeSend.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Transactioncode = docToBeSend.createElement("Transactioncode");
        Transactioncode.appendChild(docToBeSend.createTextNode(finalreq_SpKey));
        TA.appendChild(Transactioncode);
        Element Amount = docToBeSend.createElement("Amount");
        Amount.appendChild(docToBeSend.createTextNode(finalreq_Amount));
        TA.appendChild(Amount);

        String requestString = formNormalRequest(docToBeSend);
        String finalReq = formFinalRequest(requestString);
        new ApiRequest(finalReq, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String jsonResponse, String statusCode, int callBackId) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // Message is read before the id check. A success reply without Message
                    // therefore falls into the catch and shows the generic unavailable alert
                    // instead of the confirmation.
                    String message = jsonObject.getString("Message");
                    if (callBackId == 0) {
                        Double charges = jsonObject.getDouble("Charges");
                        Double serviceTax = jsonObject.getDouble("Servicetax");
                        showConfirmation(charges, serviceTax);
                    } else {
                        pop.showAlert(LandlineActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // This catches any parse error or missing key, including a missing Charges or
                    // Servicetax, and shows the same unavailable alert.
                    pop.showAlert(LandlineActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Fills SPhashMap from the locally stored landline provider list. A list of length 0 or 1, a
     * null list (which throws on length()), or any parse failure falls back to
     * handleServiceRequestHandling, which fills the map asynchronously from the server.
     */
    public void getServiceProvider(String serviceProviderType){
        try {
            String prpList = getStaticDataBaseContent().getLandline();
            if (prpList.length() > 1) {
                JSONArray jsonArray = new JSONArray(prpList);
                // A new map replaces the old one, so entries from an earlier load do not linger.
                // If parsing fails part-way, the fallback request replaces this partial map when
                // it succeeds.
                SPhashMap = new HashMap<String, String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    // Appending "" turns any JSON Value, such as a number, into text, so keys
                    // compare as strings. Text must already be a string, or the cast throws and
                    // the fallback runs.
                    String key = jsonObject.get("Value") + "";
                    String value = (String) jsonObject.get("Text");
                    SPhashMap.put(key, value);
                }
            } else {
                handleServiceRequestHandling(serviceProviderType);
            }
        } catch (Exception ignored) {
            handleServiceRequestHandling(serviceProviderType);
        }

    }
    /**
     * Loads recent transactions for the given statement type and lists them with repeat buttons.
     * When the status code has five or more characters, it shows a no-results header instead.
     * Parse errors only print a stack trace and leave the views as they were.
     */
    public void getRecentStatements(String serviceTypeIs) {
        Document docToBeSend = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element Machine_Id = docToBeSend.createElement("Machine_Id");
        Machine_Id.appendChild(docToBeSend.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = docToBeSend.createElement("Mobile_num");
        Mobile_num.appendChild(docToBeSend.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = docToBeSend.createElement("Session_Id");
        Session_Id.appendChild(docToBeSend.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Statement = docToBeSend.createElement("Statement");
        Statement.appendChild(docToBeSend.createTextNode(serviceTypeIs));
        TA.appendChild(Statement);

        String requestString = formNormalRequest(docToBeSend);
        String finalReq = formFinalRequest(requestString);
        // Unlike ApiRequest, this request also takes a progress bar id and the key
        // recent_landline.
        new ParcelableApiRequest(finalReq, requestString, this, com.razorpay.R.id.progressBar, "recent_landline").setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String jsonResponse, String statusCode, int callBackId) {
                try {
                    // A four-character status code counts as success throughout this class. Longer
                    // codes are failures. Any other length changes nothing on screen.
                    if (statusCode.length() == 4) {
                        textViewHeader.setVisibility(View.VISIBLE);
                        textViewHeader.setText("Recent Recharges");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        GsonBuilder builder = new GsonBuilder();
                        // Lenient Gson parsing accepts loosely formed JSON in the GetRecentTRXNs
                        // array.
                        builder.setLenient();
                        Gson gson = builder.create();
                        JSONArray jsonArray = (JSONArray) jsonObject.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> list = gson.fromJson(jsonArray.toString(), type);
                        // The adapter gets this activity as its RepeatButtonListener, so tapping
                        // repeat on a row calls onRepeatButtonClicked. Landline No. is the label
                        // passed in for the rows.
                        RechargeTransactionAdapter adapter = new RechargeTransactionAdapter(list, LandlineActivity.this, "Landline No. ");
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(LandlineActivity.this));
                        recyclerView.setAdapter(adapter);
                    } else if (statusCode.length() >= 5) {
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
     * Plain bill fetch (RequestType Billfetch) for integrations other than IPAY_BBPS and FSS. It
     * reads the STD code and number from the fields and uses only optional3 to optional7 of its
     * arguments. Amount, RewardPoints and Narration are sent empty.
     */
    public void bill_fetch(String land_line_number, String std_code, String account_number,
                           String optional3, String optional4, String optional5, String optional6, String optional7) {
        String std_code1 = pop.getText(etFLlandlineStd);
        String land_line_number1 = pop.getText(etFLlandline);
        Document docToBeSend = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = docToBeSend.createElement("Machine_Id");
        Machine_Id.appendChild(docToBeSend.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = docToBeSend.createElement("Mobile_num");
        Mobile_num.appendChild(docToBeSend.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = docToBeSend.createElement("Session_Id");
        Session_Id.appendChild(docToBeSend.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Order_Id = docToBeSend.createElement("Order_Id");
        // Each fetch generates its own order id. btnPayNow generates a separate one for the
        // payment.
        Order_Id.appendChild(docToBeSend.createTextNode(pop.generateOrderId(LandlineActivity.this)));
        TA.appendChild(Order_Id);
        Element Date = docToBeSend.createElement("Date");
        Date.appendChild(docToBeSend.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);
        Element TPIN = docToBeSend.createElement("TPIN");
        TPIN.appendChild(docToBeSend.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);
        Element RequestType = docToBeSend.createElement("RequestType");
        RequestType.appendChild(docToBeSend.createTextNode("Billfetch"));
        TA.appendChild(RequestType);
        Element Paytype = docToBeSend.createElement("Paytype");
        Paytype.appendChild(docToBeSend.createTextNode("Wallet"));
        TA.appendChild(Paytype);
        Element RewardPoints = docToBeSend.createElement("RewardPoints");
        RewardPoints.appendChild(docToBeSend.createTextNode(""));
        TA.appendChild(RewardPoints);
        Element Narration = docToBeSend.createElement("Narration");
        Narration.appendChild(docToBeSend.createTextNode(""));
        TA.appendChild(Narration);
        Element Account_num = docToBeSend.createElement("Account_num");
        Account_num.appendChild(docToBeSend.createTextNode(land_line_number1));
        TA.appendChild(Account_num);
        Element SpKey = docToBeSend.createElement("SpKey");
        SpKey.appendChild(docToBeSend.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);
        Element Amount = docToBeSend.createElement("Amount");
        Amount.appendChild(docToBeSend.createTextNode(""));
        TA.appendChild(Amount);
        Element Location = docToBeSend.createElement("Location");
        Location.appendChild(docToBeSend.createTextNode(gv.getLocation()));
        TA.appendChild(Location);
        Element Optional1 = docToBeSend.createElement("Optional1");
        Optional1.appendChild(docToBeSend.createTextNode(std_code1));
        TA.appendChild(Optional1);


        // Optional2 carries the account number field for BGL, and also when no provider key is set
        // yet. Every other provider sends an empty Optional2 from this method.
        if (finalreq_SpKey.equalsIgnoreCase("BGL") || finalreq_SpKey.equalsIgnoreCase("")) {

            String landLineNum_IDEA = pop.getText(etFLaccnumber);
            Element Optional2 = docToBeSend.createElement("Optional2");
            Optional2.appendChild(docToBeSend.createTextNode(landLineNum_IDEA));
            TA.appendChild(Optional2);
        } else {
            Element Optional2 = docToBeSend.createElement("Optional2");
            Optional2.appendChild(docToBeSend.createTextNode(""));
            TA.appendChild(Optional2);
        }
        // BGL always sends the fixed Optional3 value LLI, overriding the optional3 argument. The
        // same override appears in the other two fetches and in doIpayNormalPaymentRequest.
        if (finalreq_SpKey.equalsIgnoreCase("BGL")) {
            Element Optional3 = docToBeSend.createElement("Optional3");
            Optional3.appendChild(docToBeSend.createTextNode("LLI"));
            TA.appendChild(Optional3);
        } else {
            Element Optional3 = docToBeSend.createElement("Optional3");
            Optional3.appendChild(docToBeSend.createTextNode(optional3));
            TA.appendChild(Optional3);
        }
        Element Optional4 = docToBeSend.createElement("Optional4");
        Optional4.appendChild(docToBeSend.createTextNode(optional4));
        TA.appendChild(Optional4);
        Element Optional5 = docToBeSend.createElement("Optional5");
        Optional5.appendChild(docToBeSend.createTextNode(optional5));
        TA.appendChild(Optional5);
        Element Optional6 = docToBeSend.createElement("Optional6");
        Optional6.appendChild(docToBeSend.createTextNode(optional6));
        TA.appendChild(Optional6);
        Element Optional7 = docToBeSend.createElement("Optional7");
        Optional7.appendChild(docToBeSend.createTextNode(optional7));
        TA.appendChild(Optional7);


        String requestString = formNormalRequest(docToBeSend);
        String finalReq = formFinalRequest(requestString);
        new ApiRequest(finalReq, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String jsonResponse, String statusCode, int callBackId) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // dueamount is checked only if it parses as an int. Zero or a negative number
                    // shows the no-dues alert and leaves the amount alone. 450 fills 450. A value
                    // such as 450.75 makes parseInt throw, and the catch below fills it unchanged.
                    if (statusCode.length() == 4) {
                        JSONObject billFetchResponse = jsonObject.getJSONObject("BillData");
                        String actualAmount = billFetchResponse.getString("dueamount");
                        try {
                            int dueAmount = Integer.parseInt(actualAmount);
                            if (dueAmount <= 0) {
                                pop.showAlert(LandlineActivity.this, getString(R.string.oops), getString(R.string.noDues));
                            } else {
                                // Setting this text fires the amount watcher, so the reward
                                // comparison runs against the fetched amount.
                                etFLamount.setText(actualAmount);
                            }
                        } catch (Exception e) {
                            etFLamount.setText(actualAmount);
                        }
                    } else {
                        // Failures show the server Message. On a success status, a missing
                        // BillData or dueamount only prints a stack trace and no alert appears.
                        pop.showAlert(LandlineActivity.this, getAppropriateLangText("oops"), jsonObject.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * BBPS bill fetch (RequestType Ipay_BBPS_Billfetch). Unlike bill_fetch, it sends the arguments
     * it receives. On success it also keeps the reply's reference id for the payment.
     */
    public void bill_fetch_bbps(String land_line_number, String std_code, String account_number, String optional3,
                                String optional4, String optional5, String optional6, String optional7) {
        Document docToBeSend = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = docToBeSend.createElement("Machine_Id");
        Machine_Id.appendChild(docToBeSend.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = docToBeSend.createElement("Mobile_num");
        Mobile_num.appendChild(docToBeSend.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = docToBeSend.createElement("Session_Id");
        Session_Id.appendChild(docToBeSend.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Order_Id = docToBeSend.createElement("Order_Id");
        Order_Id.appendChild(docToBeSend.createTextNode(pop.generateOrderId(LandlineActivity.this)));
        TA.appendChild(Order_Id);
        Element Date = docToBeSend.createElement("Date");
        Date.appendChild(docToBeSend.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);
        Element TPIN = docToBeSend.createElement("TPIN");
        TPIN.appendChild(docToBeSend.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);
        Element RequestType = docToBeSend.createElement("RequestType");
        RequestType.appendChild(docToBeSend.createTextNode("Ipay_BBPS_Billfetch"));
        TA.appendChild(RequestType);
        Element Paytype = docToBeSend.createElement("Paytype");
        Paytype.appendChild(docToBeSend.createTextNode("Wallet"));
        TA.appendChild(Paytype);
        Element RewardPoints = docToBeSend.createElement("RewardPoints");
        RewardPoints.appendChild(docToBeSend.createTextNode(""));
        TA.appendChild(RewardPoints);
        Element Narration = docToBeSend.createElement("Narration");
        Narration.appendChild(docToBeSend.createTextNode(""));
        TA.appendChild(Narration);
        Element Account_num = docToBeSend.createElement("Account_num");
        Account_num.appendChild(docToBeSend.createTextNode(land_line_number));
        TA.appendChild(Account_num);
        Element SpKey = docToBeSend.createElement("SpKey");
        SpKey.appendChild(docToBeSend.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);
        Element Amount = docToBeSend.createElement("Amount");
        Amount.appendChild(docToBeSend.createTextNode(""));
        TA.appendChild(Amount);
        Element Location = docToBeSend.createElement("Location");
        Location.appendChild(docToBeSend.createTextNode(gv.getLocation()));
        TA.appendChild(Location);
        Element Optional1 = docToBeSend.createElement("Optional1");
        Optional1.appendChild(docToBeSend.createTextNode(std_code));
        TA.appendChild(Optional1);

        // BGL, or an empty key, still takes the account from etFLaccnumber. Other providers send
        // the account_number argument, which the fetch button passes as an empty string.
        if (finalreq_SpKey.equalsIgnoreCase("BGL") || finalreq_SpKey.equalsIgnoreCase("")) {
            String landLineNum_IDEA = pop.getText(etFLaccnumber);
            Element Optional2 = docToBeSend.createElement("Optional2");
            Optional2.appendChild(docToBeSend.createTextNode(landLineNum_IDEA));
            TA.appendChild(Optional2);
        } else {
            Element Optional2 = docToBeSend.createElement("Optional2");
            Optional2.appendChild(docToBeSend.createTextNode(account_number));
            TA.appendChild(Optional2);
        }
        if (finalreq_SpKey.equalsIgnoreCase("BGL")) {
            Element Optional3 = docToBeSend.createElement("Optional3");
            Optional3.appendChild(docToBeSend.createTextNode("LLI"));
            TA.appendChild(Optional3);
        } else {
            Element Optional3 = docToBeSend.createElement("Optional3");
            Optional3.appendChild(docToBeSend.createTextNode(optional3));
            TA.appendChild(Optional3);
        }

        Element Optional4 = docToBeSend.createElement("Optional4");
        Optional4.appendChild(docToBeSend.createTextNode(optional4));
        TA.appendChild(Optional4);
        Element Optional5 = docToBeSend.createElement("Optional5");
        Optional5.appendChild(docToBeSend.createTextNode(optional5));
        TA.appendChild(Optional5);
        Element Optional6 = docToBeSend.createElement("Optional6");
        Optional6.appendChild(docToBeSend.createTextNode(optional6));
        TA.appendChild(Optional6);
        Element Optional7 = docToBeSend.createElement("Optional7");
        Optional7.appendChild(docToBeSend.createTextNode(optional7));
        TA.appendChild(Optional7);

        String requestString = formNormalRequest(docToBeSend);
        String finalReq = formFinalRequest(requestString);
        new ApiRequest(finalReq, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String jsonResponse, String statusCode, int callBackId) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    if (statusCode.length() == 4) {
                        JSONObject billFetchResponse = jsonObject.getJSONObject("BillData");
                        String actualAmount = billFetchResponse.getString("dueamount");
                        // This is stored before the due amount is checked, so the id is kept even
                        // when the bill shows no dues. If reference_id is missing, getString
                        // throws, the amount is not filled, and only a stack trace prints. The
                        // amount watcher never resets this id, so filling the amount below keeps
                        // it.
                        billFetchReference_id = billFetchResponse.getString("reference_id");
                        try {
                            int dueAmount = Integer.parseInt(actualAmount);
                            if (dueAmount <= 0) {
                                pop.showAlert(LandlineActivity.this, getString(R.string.oops), getString(R.string.noDues));
                            } else {
                                etFLamount.setText(actualAmount);
                            }
                        } catch (Exception e) {
                            etFLamount.setText(actualAmount);
                        }
                    } else {
                        pop.showAlert(LandlineActivity.this, getAppropriateLangText("oops"), jsonObject.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * FSS bill fetch (RequestType fss_Billfetch), with the same field layout as the BBPS one. Only
     * the due amount from the reply is used; no reference id is kept.
     */
    public void bill_fetch_fps(String land_line_number, String std_code, String account_number, String optional3,
                               String optional4, String optional5, String optional6, String optional7) {
        Document docToBeSend = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = docToBeSend.createElement("Machine_Id");
        Machine_Id.appendChild(docToBeSend.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = docToBeSend.createElement("Mobile_num");
        Mobile_num.appendChild(docToBeSend.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = docToBeSend.createElement("Session_Id");
        Session_Id.appendChild(docToBeSend.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Order_Id = docToBeSend.createElement("Order_Id");
        Order_Id.appendChild(docToBeSend.createTextNode(pop.generateOrderId(LandlineActivity.this)));
        TA.appendChild(Order_Id);
        Element Date = docToBeSend.createElement("Date");
        Date.appendChild(docToBeSend.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);
        Element TPIN = docToBeSend.createElement("TPIN");
        TPIN.appendChild(docToBeSend.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);
        Element RequestType = docToBeSend.createElement("RequestType");
        RequestType.appendChild(docToBeSend.createTextNode("fss_Billfetch"));
        TA.appendChild(RequestType);
        Element Paytype = docToBeSend.createElement("Paytype");
        Paytype.appendChild(docToBeSend.createTextNode("Wallet"));
        TA.appendChild(Paytype);
        Element RewardPoints = docToBeSend.createElement("RewardPoints");
        RewardPoints.appendChild(docToBeSend.createTextNode(""));
        TA.appendChild(RewardPoints);
        Element Narration = docToBeSend.createElement("Narration");
        Narration.appendChild(docToBeSend.createTextNode(""));
        TA.appendChild(Narration);
        Element Account_num = docToBeSend.createElement("Account_num");
        Account_num.appendChild(docToBeSend.createTextNode(land_line_number));
        TA.appendChild(Account_num);
        Element SpKey = docToBeSend.createElement("SpKey");
        SpKey.appendChild(docToBeSend.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);
        Element Amount = docToBeSend.createElement("Amount");
        Amount.appendChild(docToBeSend.createTextNode(""));
        TA.appendChild(Amount);
        Element Location = docToBeSend.createElement("Location");
        Location.appendChild(docToBeSend.createTextNode(gv.getLocation()));
        TA.appendChild(Location);
        Element Optional1 = docToBeSend.createElement("Optional1");
        Optional1.appendChild(docToBeSend.createTextNode(std_code));
        TA.appendChild(Optional1);


        if (finalreq_SpKey.equalsIgnoreCase("BGL") || finalreq_SpKey.equalsIgnoreCase("")) {
            String landLineNum_IDEA = pop.getText(etFLaccnumber);
            Element Optional2 = docToBeSend.createElement("Optional2");
            Optional2.appendChild(docToBeSend.createTextNode(landLineNum_IDEA));
            TA.appendChild(Optional2);
        } else {
            Element Optional2 = docToBeSend.createElement("Optional2");
            Optional2.appendChild(docToBeSend.createTextNode(account_number));
            TA.appendChild(Optional2);
        }
        if (finalreq_SpKey.equalsIgnoreCase("BGL")) {
            Element Optional3 = docToBeSend.createElement("Optional3");
            Optional3.appendChild(docToBeSend.createTextNode("LLI"));
            TA.appendChild(Optional3);
        } else {
            Element Optional3 = docToBeSend.createElement("Optional3");
            Optional3.appendChild(docToBeSend.createTextNode(optional3));
            TA.appendChild(Optional3);
        }
        Element Optional4 = docToBeSend.createElement("Optional4");
        Optional4.appendChild(docToBeSend.createTextNode(optional4));
        TA.appendChild(Optional4);
        Element Optional5 = docToBeSend.createElement("Optional5");
        Optional5.appendChild(docToBeSend.createTextNode(optional5));
        TA.appendChild(Optional5);
        Element Optional6 = docToBeSend.createElement("Optional6");
        Optional6.appendChild(docToBeSend.createTextNode(optional6));
        TA.appendChild(Optional6);
        Element Optional7 = docToBeSend.createElement("Optional7");
        Optional7.appendChild(docToBeSend.createTextNode(optional7));
        TA.appendChild(Optional7);

        String requestString = formNormalRequest(docToBeSend);
        String finalReq = formFinalRequest(requestString);
        new ApiRequest(finalReq, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String jsonResponse, String statusCode, int callBackId) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    if (statusCode.length() == 4) {
                        JSONObject billFetchResponse = jsonObject.getJSONObject("BillData");
                        String actualAmount = billFetchResponse.getString("dueamount");
                        try {
                            int dueAmount = Integer.parseInt(actualAmount);
                            if (dueAmount <= 0) {
                                pop.showAlert(LandlineActivity.this, getString(R.string.oops), getString(R.string.noDues));
                            } else {
                                etFLamount.setText(actualAmount);
                            }
                        } catch (Exception e) {
                            etFLamount.setText(actualAmount);
                        }
                    } else {
                        pop.showAlert(LandlineActivity.this, getAppropriateLangText("oops"), jsonObject.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fallback when no local provider list exists. It sets gv's service type to Landline, hides
     * the keyboard for view v, and hands over to ActivityLauncher with code 79.
     */
    public void switchToServiceRequestHandling(View v) {
        ActivityLauncher activityLauncher = new ActivityLauncher();
        gv.setServiceType("Landline");
        pop.hideKeyboard(this, v);
        activityLauncher.launch(79, LandlineActivity.this);
    }

    /**
     * Fetches the provider list from the server (Get_MasterTableData) for the given statement. On
     * a four-character status it rebuilds SPhashMap from ServiceProviderDetails. On any other
     * status the previous map stays in place.
     */
    public void handleServiceRequestHandling(String serviceRequestForType) {
        Document docToBeSend = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element Machine_Id = docToBeSend.createElement("Machine_Id");
        Machine_Id.appendChild(docToBeSend.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = docToBeSend.createElement("Mobile_num");
        Mobile_num.appendChild(docToBeSend.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = docToBeSend.createElement("Session_Id");
        Session_Id.appendChild(docToBeSend.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Statement = docToBeSend.createElement("Statement");
        Statement.appendChild(docToBeSend.createTextNode(serviceRequestForType));
        TA.appendChild(Statement);
        Element Date = docToBeSend.createElement("Date");
        Date.appendChild(docToBeSend.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);
        String requestString = formNormalRequest(docToBeSend);
        String finalReq = formFinalRequest(requestString);
        new ApiRequest(finalReq, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String jsonResponse, String statusCode, int callBackId) {
                try {
                    if (statusCode.length() == 4) {
                        // The map is replaced before parsing begins. A failure part-way therefore
                        // leaves SPhashMap holding only the entries read so far.
                        SPhashMap = new HashMap<String, String>();
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        JSONArray jsonArray = (JSONArray) jsonObject.get("ServiceProviderDetails");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            String key = jsonObject1.get("Value") + "";
                            String value = (String) jsonObject1.get("Text");
                            SPhashMap.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Parses a ServiceProviderDetails reply into providerDetails, sorts it with
     * ServiceProviderDetails.comparator, and opens the picker as type 10. Unlike getSPHashMapList,
     * it leaves SPhashMap unchanged.
     */
    public void handle_response_browse_plans(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = (JSONArray) jsonObject.get("ServiceProviderDetails");
            Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
            }.getType();
            Gson gson = new Gson();
            providerDetails = gson.fromJson(jsonArray.toString(), listType);
            //sorting the details...
            Collections.sort(providerDetails, ServiceProviderDetails.comparator);


            // Request type 10 tells onFinishText to read the choice from providerDetails by
            // position.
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
     * Handles only request code 110 with RESULT_OK. A trimmed param_result1 of five characters
     * shows param_result2 as an error. Four characters sends the payment through sendMoney. Any
     * other length does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String resultCodeText = extras.getString("param_result1");
            String resultMessage = extras.getString("param_result2");
            if (resultCodeText.trim().length() == 5) {
                pop.showAlert(LandlineActivity.this, getAppropriateLangText("oops"), resultMessage);
            } else if (resultCodeText.trim().length() == 4) {
                sendMoney();
            }
        }
    }

    @Override
    public void onFinishText(final String selectedServiceProvider, int serviceRequestType, int selectedPosition) {
        switch (serviceRequestType) {
            case 10:
                // Setting this text fires the provider watcher, which clears
                // billFetchReference_id, so a fetch made for a different provider is never reused.
                etServiceProvider.setText(selectedServiceProvider);
                // Focus moves to the amount only if an amount has already been typed.
                if(pop.getText(etFLamount).length() > 0){
                    etFLamount.requestFocus();
                }
                ServiceProviderDetails moreDetails = providerDetails.get(selectedPosition);
                gv.setServiceProviderCode(moreDetails.getValue());
                // The provider Value is used as both the code and the key.
                gv.setServiceProviderKey(moreDetails.getValue());
                gv.setServiceProviderName(moreDetails.getText());
                finalreq_SpKey = moreDetails.getValue();
                finalreq_ServiceProviderName = moreDetails.getText();
                // A missing integration falls back to IPAY, which leads to the plain bill_fetch
                // and the transaction payment type. The try also sends any error from the record
                // to IPAY.
                try{
                    if(moreDetails.getIntegration() != null){
                        gv.setIntegration(moreDetails.getIntegration());
                    }else{
                        gv.setIntegration("IPAY");
                    }
                }catch (Exception e){
                    gv.setIntegration("IPAY");
                }
                // When bill fetch is enabled, the button and divider are shown. When it is
                // disabled, they are hidden only if they are currently visible.
                if(moreDetails.getBillFetchEnabled()){
                    tvbrowsePlans.setText(getAppropriateLangText("fetchBill"));
                    tvbrowsePlans.setVisibility(View.VISIBLE);
                    verticalLine.setVisibility(View.VISIBLE);
                }else{
                    if(tvbrowsePlans.getVisibility() == View.VISIBLE) {
                        tvbrowsePlans.setVisibility(View.GONE);
                        verticalLine.setVisibility(View.GONE);
                    }
                }

                // BGL shows the account field. ATL, MML, MDL, RGL and TCL hide it. Any other code
                // leaves its visibility as it was.
                if (!gv.getServiceProviderCode().equalsIgnoreCase("ATL")) {
                    if (gv.getServiceProviderCode().equalsIgnoreCase("BGL")) {
                        input_layout_accnumber.setVisibility(View.VISIBLE);
                    }else if (gv.getServiceProviderCode().equalsIgnoreCase("MML") ||
                                gv.getServiceProviderCode().equalsIgnoreCase("MDL") ||
                                gv.getServiceProviderCode().equalsIgnoreCase("RGL") ||
                                gv.getServiceProviderCode().equalsIgnoreCase("TCL")) {
                        input_layout_accnumber.setVisibility(View.GONE);
                    }
                }else{
                    input_layout_accnumber.setVisibility(View.GONE);
                }
                break;
            case 3:
                etServiceProvider.setText(selectedServiceProvider);
                // Type 3 moves focus to the amount only when both the STD code and the number are
                // filled.
                if(pop.getText(etFLlandline).length() > 0 && pop.getText(etFLlandlineStd).length() > 0){
                    etFLamount.requestFocus();
                }
                // Scans every entry for a matching name. If several codes share that name, the
                // last one met in HashMap order wins. If none match, gv and finalreq_SpKey keep
                // their earlier values. gv's integration is not changed on this path.
                for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                    if (selectedServiceProvider.equals(entry.getValue())) {
                        gv.setServiceProviderCode(entry.getKey());
                        gv.setServiceProviderKey(entry.getKey());
                        gv.setServiceProviderName(entry.getValue());
                        finalreq_SpKey = entry.getKey();
                        finalreq_ServiceProviderName = entry.getValue();
                    }
                }
                if (!gv.getServiceProviderCode().equalsIgnoreCase("ATL")) {
                    if (gv.getServiceProviderCode().equalsIgnoreCase("BGL")) {
                        input_layout_accnumber.setVisibility(View.VISIBLE);
                    }else if (gv.getServiceProviderCode().equalsIgnoreCase("MML") ||
                            gv.getServiceProviderCode().equalsIgnoreCase("MDL") ||
                            gv.getServiceProviderCode().equalsIgnoreCase("RGL") ||
                            gv.getServiceProviderCode().equalsIgnoreCase("TCL")  ) {
                        input_layout_accnumber.setVisibility(View.GONE);
                    }
                }else{
                    input_layout_accnumber.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Prefills the form from a recent transaction: the getMobile value goes into the number field,
     * and the provider is matched case-insensitively by code in SPhashMap. The STD code field is
     * not set, so validation still requires it before fetch or pay.
     */
    @Override
    public void onRepeatButtonClicked(RechargeTransactions transactions) {
        etFLlandline.setText(transactions.getMobile());
        // The amount is rounded to a whole number, so 249.6 becomes 250 and 249.4 becomes 249.
        // Setting it fires the amount watcher and the reward comparison.
        etFLamount.setText(String.valueOf(Math.round(transactions.getAmount().doubleValue())));
        for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
            if (transactions.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                etServiceProvider.setText(entry.getValue());
                gv.setServiceProviderCode(entry.getKey());
                gv.setServiceProviderKey(entry.getKey());
                gv.setServiceProviderName(entry.getValue());
                finalreq_SpKey = entry.getKey();
                finalreq_ServiceProviderName = entry.getValue();
            }
        }
        // Unlike onFinishText, every code other than BGL hides the account field here.
        if (gv.getServiceProviderCode().equalsIgnoreCase("BGL")) {
            input_layout_accnumber.setVisibility(View.VISIBLE);
        } else {
            input_layout_accnumber.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the picker from the locally stored list when it has more than one character.
     * Otherwise, or if reading or parsing fails, it falls back to switchToServiceRequestHandling.
     */
    public void btnSelectServiceProvider(View v) {
        try {
            String prpList = getStaticDataBaseContent().getLandline();
            if (prpList.length() > 1) {
                JSONArray jsonArray = new JSONArray(prpList);
                handleServiceProviderData(jsonArray);
            } else {
                switchToServiceRequestHandling(v);
            }
        } catch (Exception ignored) {
            switchToServiceRequestHandling(v);
        }
    }

    /**
     * Maps provider code (the JSON Value, as text) to display name (Text). onFinishText case 3
     * looks up by name, and onRepeatButtonClicked looks up by code.
     */
    HashMap<String, String> SPhashMap = new HashMap<String, String>();

    /**
     * Builds a fresh code-to-name map from the array and passes it, with the array, to
     * getSPHashMapList, which stores it in the class field. One bad entry stops the whole step
     * silently, and the picker does not open.
     */
    private void handleServiceProviderData(JSONArray jsonArray) {
        final HashMap<String, String> SPhashMap = new HashMap<String, String>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String key = jsonObject.get("Value") + "";
                String value = (String) jsonObject.get("Text");
                SPhashMap.put(key, value);
            }
            getSPHashMapList(SPhashMap, jsonArray);

        } catch (Exception ignored) {
        }

    }

    /**
     * Stores spHashMap, converts the same array into providerDetails with Gson, sorts it, and
     * shows the picker as type 10 with the list under the Recharge key. The dialog gets this same
     * sorted list, so selected positions line up with providerDetails as long as the dialog keeps
     * that order.
     */
    public void getSPHashMapList(HashMap<String, String> spHashMap, JSONArray array) {
        try {
            this.SPhashMap = spHashMap;
            Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
            }.getType();
            Gson gson = new Gson();
            providerDetails = gson.fromJson(array.toString(), listType);
            //sorting the details...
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
     * Maps the page checkbox to gv's pay type: checked gives the localized payTypeReward text,
     * unchecked gives wallet. A view with any other id changes nothing.
     */
    public void onCheckRewardPoint(View v) {
        boolean checked = ((AppCompatCheckBox) v).isChecked();

        switch (v.getId()) {
            case R.id.cbPayBillsLandlineUseRewards:
                if (checked) {
                    gv.setPayType(getAppropriateLangText("payTypeReward"));
                } else {
                    gv.setPayType("wallet");
                }
                break;
        }
    }

    /**
     * Runs only while the reward checkbox is visible. An amount above convertedRewardMoney
     * unchecks and disables the box and forces wallet. For example, with 150.00 worth of rewards,
     * 200 disables it, while 120 re-enables it and keeps whatever check state it had.
     */
    public void compareEnteredAmountWithRewards(Double amount) {
        if (cbPayBillsLandlineUseRewards.getVisibility() == View.VISIBLE) {
            final boolean isChecked = cbPayBillsLandlineUseRewards.isChecked();
            if (amount > convertedRewardMoney) {
                cbPayBillsLandlineUseRewards.setChecked(false);
                gv.setPayType("wallet");
                cbPayBillsLandlineUseRewards.setEnabled(false);
            } else {
                // setChecked with an unchanged value does not fire the change listener, so the pay
                // type is set directly below instead of relying on onCheckRewardPoint.
                cbPayBillsLandlineUseRewards.setChecked(isChecked);
                if (isChecked) {
                    gv.setPayType(getAppropriateLangText("payTypeReward"));
                } else {
                    gv.setPayType("wallet");
                }
                cbPayBillsLandlineUseRewards.setEnabled(true);
            }
        }
    }

    /**
     * All four start at zero. makeRewardCheckBoxVisible fills the first three,
     * validateRewardPoints fills the last, and compareEnteredAmountWithRewards tests typed amounts
     * against convertedRewardMoney.
     */
    Double rewardsPoint = 0.0,//available reward points
            priceOfOneRewardPoint = 0.0, //price of one reward point
            convertedRewardMoney = 0.0, //total rewards in Rs value
            RewardPointsForTheAmountGiven = 0.0; //reward points for the entered amount

    /**
     * Shows the reward checkbox and its worth text only when gv's reward points are at least 1e9.
     * The worth is points times the per-point value, formatted to two decimals; for example, 2e9
     * points at 0.000001 each give 2000.00. Below the threshold both are hidden and the pay type
     * goes back to wallet. Any exception is swallowed and leaves the controls as they were.
     */
    public void makeRewardCheckBoxVisible() {
        try {
            rewardsPoint = gv.getRewardPoints();
            if (rewardsPoint >= 1e9) {
                cbPayBillsLandlineUseRewards.setVisibility(View.VISIBLE);
                tvPayBillsLandlineRewardPointsAmount.setVisibility(View.VISIBLE);
                priceOfOneRewardPoint = gv.getRewardPointValue();
                convertedRewardMoney = rewardsPoint * priceOfOneRewardPoint;
                String rewardsInOfRsFormat = String.format("%.2f", convertedRewardMoney);
                // The formatted worth fills the rewardPointWorth text, replacing the plain label
                // set in intializeEditableFields.
                String rewardsIs = getAppropriateLangText("rewardPointWorth", rewardsInOfRsFormat);
                tvPayBillsLandlineRewardPointsAmount.setText(rewardsIs);
            } else {
                //dont make this visible
                gv.setPayType("wallet");
                cbPayBillsLandlineUseRewards.setVisibility(View.GONE);
                tvPayBillsLandlineRewardPointsAmount.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Snapshot of the pending payment, filled by btnPayNow and onFinishText, and read by
     * GetTransactionTypeCharges, showConfirmation, sendMoney and doIpayNormalPaymentRequest.
     * Values such as the order id and amount change only on the next accepted pay tap, so later
     * steps always see the last tap's values.
     */
    String finalreq_Order_Id = "", finalreq_ServiceProviderType = "", finalreq_ServiceProviderName = "",
            finalreq_RequestType = "", finalreq_Paytype = "", finalreq_Paymenttype = "", finalreq_RewardPoints = "",
            finalreq_Narration = "", finalreq_Account_num = "", finalreq_SpKey = "", finalreq_Amount = "",
            finalreq_NetPayableAmount = "", finalreq_Optional4 = "",
            finalreq_Optional1 = "", finalreq_Optional2 = "", finalreq_Optional3 = "",
            finalreq_Optional5 = "", finalreq_Optional6 = "", finalreq_Optional7 = "";
    /**
     * Only a successful bill_fetch_bbps reply sets this. The watchers on the STD code, number,
     * account and provider fields reset it to empty.
     */
    String billFetchReference_id = "";

    /**
     * Checks STD code, number, provider, account (BGL only) and amount, in that order. It then
     * ignores taps within 1000 ms of the last accepted one, locks the button through
     * disableResourceAndEnableAfterFiveSec, copies the form into the finalreq_ fields and requests
     * charges.
     */
    public void btnPayNow(View view) {
        if (!validateStdCode()) {
            return;
        }
        if (!validateLandlineNumber()) {
            return;
        }
        if (!validateServiceProvider()) {
            return;
        }
        if (!validateAccNumber()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }

        // mLastClickTime changes only after validation passes, so failed taps never start the
        // one-second window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        disableResourceAndEnableAfterFiveSec(btnFLpaynow);
        String std_code = pop.getText(etFLlandlineStd);
        String land_line_number = pop.getText(etFLlandline);
        // validateAmount has already parsed this text, so this parse cannot fail. The double is
        // turned back into text, so 250 is stored as 250.0.
        double amount = Double.parseDouble(pop.getText(etFLamount));
        finalreq_Order_Id = pop.generateOrderId(LandlineActivity.this);
        finalreq_Paymenttype = "Bill Payment";
        finalreq_Narration = "Landline Bill Payment";
        finalreq_ServiceProviderType = "Landline";
        // The Paytype sent with the payment is wallet on this path, whatever gv's pay type holds.
        finalreq_Paytype = "wallet";
        finalreq_RequestType = "transaction";
        finalreq_Account_num = land_line_number;
        finalreq_Amount = "" + amount;
        // BBPS uses the same two Optional1 layouts as the fetch button, with or without the
        // account for BGL.
        if (gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
            if (finalreq_SpKey.equalsIgnoreCase("BGL")) {
                String acc = pop.getText(etFLaccnumber);
                String contact_num = std_code + land_line_number;
                String first = contact_num.charAt(0) == '0' ? contact_num.substring(1, contact_num.length()) : contact_num;
                finalreq_Optional1 = "[\"" + acc + "\",\"" + first + "\"]";
            } else {
                finalreq_Optional1 = "[\"" + std_code + land_line_number + "\"]";
            }
            // This is the reference_id from the most recent successful BBPS bill fetch in this
            // activity. It stays "" if no fetch has been done since the number, account or
            // provider last changed.
            finalreq_Optional2 = billFetchReference_id;
        } else {
            // Other integrations send the STD code and the number separately, in Optional1 and
            // Optional2.
            finalreq_Optional1 = std_code;
            finalreq_Optional2 = land_line_number;
        }
        // Optional3 to Optional7 are cleared so nothing from an earlier payment carries over.
        // doIpayNormalPaymentRequest still puts LLI into Optional3 for BGL.
        finalreq_Optional3 = "";
        finalreq_Optional4 = "";
        finalreq_Optional5 = "";
        finalreq_Optional6 = "";
        finalreq_Optional7 = "";
        GetTransactionTypeCharges();
    }

    /**
     * Payment path used after onActivityResult reports success. It asks for a TPIN when gv says
     * TPIN is required (1) and enabled (true) and the amount exceeds the no-TPIN limit; otherwise
     * it pays at once. The request type follows the integration: Ipay_BBPS_BillPayment,
     * FSS_PAYMENT, or transaction for anything else.
     */
    public void sendMoney() {
        Double amount = Double.parseDouble(finalreq_Amount);
        Double maxAmountWithouttpin;
        try {
            // A limit that does not parse counts as 0.0, so with both flags on, every positive
            // amount then needs a TPIN. With a limit of 500, an amount of 250.0 pays directly and
            // 600.0 asks for a TPIN.
            maxAmountWithouttpin = Double.parseDouble(gv.getMaxAmountWithoutTpin());
        } catch (NumberFormatException e) {
            maxAmountWithouttpin = 0.0;
        }
        if (gv.getTpinRequired().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true")
                && amount > maxAmountWithouttpin) {
            final AlertDialog tpinDialog = getTPINFromUser(LandlineActivity.this, "Enter your 4 digit TPIN to proceed");

            // The TPIN dialog's buttons and field are the shared btn_tpin_utility and
            // et_tpin_utility fields, filled by getTPINFromUser. Their listeners are therefore
            // attached after that call and before show.
            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exactly four characters are needed. Any other length keeps the dialog open
                    // with an error on the TPIN field.
                    if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {
                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                        et_tpin_utility_confirmTpin.requestFocus();
                        return;
                    }

                    tpinDialog.dismiss();
                    String tpinIs = pop.getText(et_tpin_utility_confirmTpin);
                    if (gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                        doIpayNormalPaymentRequest(tpinIs, "Ipay_BBPS_BillPayment");
                    } else if (gv.getIntegration().equalsIgnoreCase("FSS")) {
                        doIpayNormalPaymentRequest(tpinIs, "FSS_PAYMENT");
                    } else {
                        doIpayNormalPaymentRequest(tpinIs, "transaction");
                    }
                }
            });

            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tpinDialog.dismiss();
                }
            });

            tpinDialog.show();
        } else {
            if (gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                doIpayNormalPaymentRequest("", "Ipay_BBPS_BillPayment");
            } else if (gv.getIntegration().equalsIgnoreCase("FSS")) {
                doIpayNormalPaymentRequest("", "FSS_PAYMENT");
            } else {
                doIpayNormalPaymentRequest("", "transaction");
            }
        }
    }

    /**
     * Builds the confirmation from the charges reply. Net payable is finalreq_Amount plus the
     * charge plus the service tax, for example 250.0 + 5.0 + 0.9 = 255.9, and it is also stored in
     * finalreq_NetPayableAmount. Pay then leads to customer-account payment, a TPIN prompt, a
     * direct payment, or an insufficient-balance alert.
     */
    public void showConfirmation(double extraCharge, double extraGrossCharge) {
        final double netChargeAmount = Double.parseDouble(finalreq_Amount);
        double netPayableAmount = netChargeAmount + extraCharge + extraGrossCharge;
        finalreq_NetPayableAmount = "" + netPayableAmount;
        final double payableAmount = netPayableAmount;
        String serviceProviderName = finalreq_ServiceProviderName;
        String confirmationLabel = getAppropriateLangText("confLandLine");

        String stdCode = pop.getText(etFLlandlineStd);
        String accountNumber = pop.getText(etFLlandline);
        // The biller account shown is the STD code and number joined, so 0123 and 4567890 show as
        // 01234567890.
        String billerAccount = stdCode + accountNumber;

        AlertDialog.Builder builder = new AlertDialog.Builder(LandlineActivity.this);
        LayoutInflater layoutInflater = LandlineActivity.this.getLayoutInflater();
        // The layout is inflated without a parent. Every view below is looked up in this dialog
        // layout, not in the activity.
        final View customLayout = layoutInflater.inflate(R.layout.custom_imps_confirmation_popup, null);
        builder.setView(customLayout);
        builder.setCancelable(true);

        final TouchyWebView dialogueBoxDescription;
        final CheckBox cbPayUsingRewards;
        final TextView tvRewardsAmount;
        final TextView title;
        final CheckBox cbPayUsingCustomerAcc;
        final Button cancelButton;
        final Button confirmButton;
        dialogueBoxDescription = customLayout.findViewById(R.id.imps_charges_details);
        cbPayUsingRewards = customLayout.findViewById(R.id.cbPayBillsUseRewards);
        tvRewardsAmount = customLayout.findViewById(R.id.tvPayBillsRewardPointsAmount);
        title = customLayout.findViewById(R.id.title_text);
        cbPayUsingCustomerAcc = customLayout.findViewById(R.id.cbPayUsingCustomerAcc);
        cancelButton = customLayout.findViewById(R.id.custom_popup_cancel_button);
        confirmButton = customLayout.findViewById(R.id.custom_popup_confirm_button);

        title.setText(getAppropriateLangText("confirmation"));
        cbPayUsingRewards.setText(getAppropriateLangText("use_reward_points"));
        cbPayUsingCustomerAcc.setText(getAppropriateLangText("pay_using_customer_account"));
        tvRewardsAmount.setText(getAppropriateLangText("rewardPointWorth"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));
        confirmButton.setText(getAppropriateLangText("send"));

        dialogueBoxDescription.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        dialogueBoxDescription.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //always update from the server
        dialogueBoxDescription.getSettings().setDomStorageEnabled(false);

        // The customer-account option is made visible only when gv reports 1. Otherwise its
        // visibility is not changed here.
        if (gv.getCustomerAccountPaymentEnabled().equalsIgnoreCase("1")) {
            cbPayUsingCustomerAcc.setVisibility(View.VISIBLE);
        }

        // KitKat and later give the WebView a hardware layer; older versions use a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialogueBoxDescription.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            dialogueBoxDescription.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Labels, account and provider name are inserted into the HTML unchanged. The three
        // amounts and the payable total go through formater, each with the currency sign in front.
        String finalDataToBeSend = "<!DOCTYPE html>\n<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + confirmationLabel + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + billerAccount + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceProviderName") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + serviceProviderName + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + formater.format(netChargeAmount) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + formater.format(extraCharge) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + formater.format(extraGrossCharge) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + formater.format(payableAmount) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";

        // Loading about:blank first clears any earlier page before the summary is loaded as UTF-8
        // HTML.
        dialogueBoxDescription.loadUrl("about:blank");
        dialogueBoxDescription.loadData(finalDataToBeSend, "text/html; charset=UTF-8", null);

        final AlertDialog alert = builder.create();

        // The send label set earlier is replaced with pay before the dialog is shown.
        confirmButton.setText(getAppropriateLangText("pay"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets gv's pay type to the localized payTypeWallet text and closes the
                // dialog without sending anything.
                gv.setPayType(getAppropriateLangText("payTypeWallet"));
                alert.dismiss();
            }
        });

        cbPayUsingRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onCheckRewardPoint(compoundButton);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // With the customer-account option checked, the net payable amount is stored in gv
                // as text and payment is handed to payUsingCustomerAccount. The wallet balance and
                // TPIN checks below are skipped.
                Double availableBalance = gv.getWalletBalance();
                if (cbPayUsingCustomerAcc.isChecked()) {
                    gv.setPayableAmount("" + String.valueOf(payableAmount));
                    pop.payUsingCustomerAccount(LandlineActivity.this);
                } else {
                    // Wallet payment needs the payable total to be no more than the balance; for
                    // example, 255.9 against a balance of 300 proceeds.
                    if (payableAmount <= availableBalance) {
                        Double maxAmountWithouttpin = 0.0;
                        try {
                            maxAmountWithouttpin = Double.parseDouble(gv.getMaxAmountWithoutTpin());
                        } catch (NumberFormatException e) {
                        }
                        if (gv.getTpinRequired().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true")
                                && netChargeAmount > maxAmountWithouttpin) {
                            AlertDialog alert2 = getTPINFromUser(LandlineActivity.this, "Enter your 4 digit TPIN to proceed");

                            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {
                                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                        et_tpin_utility_confirmTpin.requestFocus();
                                        return;
                                    }

                                    alert2.dismiss();
                                    String tpinIs = pop.getText(et_tpin_utility_confirmTpin);
                                    if (gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                        doIpayNormalPaymentRequest(tpinIs, "Ipay_BBPS_BillPayment");
                                    } else if (gv.getIntegration().equalsIgnoreCase("FSS")) {
                                        doIpayNormalPaymentRequest(tpinIs, "FSS_PAYMENT");
                                    } else {
                                        doIpayNormalPaymentRequest(tpinIs, "transaction");
                                    }
                                }
                            });

                            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert2.dismiss();
                                }
                            });

                            alert2.show();
                        } else {
                            if (gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                doIpayNormalPaymentRequest("", "Ipay_BBPS_BillPayment");
                            } else if (gv.getIntegration().equalsIgnoreCase("FSS")) {
                                doIpayNormalPaymentRequest("", "FSS_PAYMENT");
                            } else {
                                doIpayNormalPaymentRequest("", "transaction");
                            }
                        }
                    } else {
                        // The shortfall is rounded up to a whole number: a payable of 255.9
                        // against a balance of 200 reports ceil(55.9) = 56.
                        int reqBalance = (int) Math.ceil(payableAmount - availableBalance);
                        pop.showInsufficientBalance(LandlineActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), reqBalance);
                    }
                }
            }
        });

        alert.show();
    }

    /**
     * Sends the payment (type Ipay_Payment_New) from the finalreq_ snapshot, with the given TPIN
     * (empty when none was asked for) and request type. A callBackId of 0 counts as success.
     */
    public void doIpayNormalPaymentRequest(String tpin, String requestType) {
        Document docToBeSend = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = docToBeSend.createElement("Machine_Id");
        Machine_Id.appendChild(docToBeSend.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = docToBeSend.createElement("Mobile_num");
        Mobile_num.appendChild(docToBeSend.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = docToBeSend.createElement("Session_Id");
        Session_Id.appendChild(docToBeSend.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Date = docToBeSend.createElement("Date");
        Date.appendChild(docToBeSend.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);
        Element Order_Id = docToBeSend.createElement("Order_Id");
        // Reuses the order id generated in btnPayNow instead of making a new one.
        Order_Id.appendChild(docToBeSend.createTextNode(finalreq_Order_Id));
        TA.appendChild(Order_Id);
        Element TPIN = docToBeSend.createElement("TPIN");
        TPIN.appendChild(docToBeSend.createTextNode(tpin));
        TA.appendChild(TPIN);
        Element RequestType = docToBeSend.createElement("RequestType");
        RequestType.appendChild(docToBeSend.createTextNode(requestType));
        TA.appendChild(RequestType);
        Element Paytype = docToBeSend.createElement("Paytype");
        Paytype.appendChild(docToBeSend.createTextNode(finalreq_Paytype));
        TA.appendChild(Paytype);
        Element RewardPoints = docToBeSend.createElement("RewardPoints");
        RewardPoints.appendChild(docToBeSend.createTextNode(""));
        TA.appendChild(RewardPoints);
        Element Narration = docToBeSend.createElement("Narration");
        Narration.appendChild(docToBeSend.createTextNode(finalreq_Narration));
        TA.appendChild(Narration);
        Element Account_num = docToBeSend.createElement("Account_num");
        Account_num.appendChild(docToBeSend.createTextNode(finalreq_Account_num));
        TA.appendChild(Account_num);
        Element SpKey = docToBeSend.createElement("SpKey");
        SpKey.appendChild(docToBeSend.createTextNode(finalreq_SpKey));
        TA.appendChild(SpKey);
        Element Amount = docToBeSend.createElement("Amount");
        Amount.appendChild(docToBeSend.createTextNode(finalreq_Amount));
        TA.appendChild(Amount);
        Element Location = docToBeSend.createElement("Location");
        Location.appendChild(docToBeSend.createTextNode(gv.getLocation()));
        TA.appendChild(Location);
        Element Optional1 = docToBeSend.createElement("Optional1");
        Optional1.appendChild(docToBeSend.createTextNode(finalreq_Optional1));
        TA.appendChild(Optional1);
        Element Optional2 = docToBeSend.createElement("Optional2");
        Optional2.appendChild(docToBeSend.createTextNode(finalreq_Optional2));
        TA.appendChild(Optional2);
        if (finalreq_SpKey.equalsIgnoreCase("BGL")) {
            Element Optional3 = docToBeSend.createElement("Optional3");
            Optional3.appendChild(docToBeSend.createTextNode("LLI"));
            TA.appendChild(Optional3);
        } else {
            Element Optional3 = docToBeSend.createElement("Optional3");
            Optional3.appendChild(docToBeSend.createTextNode(finalreq_Optional3));
            TA.appendChild(Optional3);
        }
        Element Optional4 = docToBeSend.createElement("Optional4");
        Optional4.appendChild(docToBeSend.createTextNode(finalreq_Optional4));
        TA.appendChild(Optional4);
        Element Optional5 = docToBeSend.createElement("Optional5");
        Optional5.appendChild(docToBeSend.createTextNode(finalreq_Optional5));
        TA.appendChild(Optional5);
        Element Optional6 = docToBeSend.createElement("Optional6");
        Optional6.appendChild(docToBeSend.createTextNode(finalreq_Optional6));
        TA.appendChild(Optional6);
        Element Optional7 = docToBeSend.createElement("Optional7");
        Optional7.appendChild(docToBeSend.createTextNode(finalreq_Optional7));
        TA.appendChild(Optional7);

        String requestString = formNormalRequest(docToBeSend);
        String finalReq = formFinalRequest(requestString);
        new ApiRequest(finalReq, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String jsonResponse, String statusCode, int callBackId) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);

                    String message = jsonObject.getString("Message");
                    // On success it refreshes the balance, clears the inputs under
                    // topLayoutLandline, and shows RequestID, or an empty id when the reply has
                    // none, in the success dialog. A failure reply shows the server Message, and a
                    // parse error shows the generic unavailable alert.
                    if (callBackId == 0) {
                        callBalanceEnquiry(LandlineActivity.this);

                        String requestID = "";
                        try {
                            requestID = jsonObject.getString("RequestID");
                        } catch (Exception e) {
                        }
                        pop.clearFields((ViewGroup) findViewById(R.id.topLayoutLandline));
                        pop.showSuccessDialog(LandlineActivity.this, getAppropriateLangText("transactionSuccess"), requestID, 0, 32);
                    } else {
                        pop.showAlert(LandlineActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlert(LandlineActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    public void updateRewardMoney() {
    }

    /**
     * One watcher class serves five fields, told apart by the view id given to the constructor.
     * afterTextChanged clears errors and stale fetch references; beforeTextChanged sets the number
     * field's length limit.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                // Any change to the provider, account, number or STD code drops
                // billFetchReference_id. A BBPS payment then sends an empty Optional2 until a new
                // fetch succeeds.
                case R.id.etServiceProvider:
                    billFetchReference_id = "";
                    if(pop.getText(etServiceProvider).length() > 0){
                        input_layout_serviceprovider.setErrorEnabled(false);
                    }
                    break;
                case R.id.etFLaccnumber:
                    input_layout_accnumber.setErrorEnabled(false);
                    billFetchReference_id = "";
                    break;
                case R.id.etFLlandline:
                    billFetchReference_id = "";
                    if (etFLlandline.length() > 0) {
                        input_layout_landlinenumber.setErrorEnabled(false);
                    }
                    break;
                case R.id.etFLamount:
                    input_layout_FLamount.setErrorEnabled(false);
                    // A single first character that isValidFirstDigit rejects is wiped. That
                    // setText runs this watcher again with empty text, which re-enables the reward
                    // checkbox.
                    if (editable.toString().length() == 1 && !pop.isValidFirstDigit(editable.toString())) {
                        etFLamount.setText("");
                    }
                    if (editable.toString().length() == 0) {
                        cbPayBillsLandlineUseRewards.setEnabled(true);
                    }

                    // The reward comparison starts at two characters: typing 2 and then 20
                    // compares only 20.0, and a lone digit is never compared.
                    if (etFLamount.length() > 1) {
                        double amount = Double.parseDouble(editable.toString());
                        compareEnteredAmountWithRewards(amount);
                    }

                    break;
                case R.id.etFLlandlineStd:
                    billFetchReference_id = "";
                    if (etFLlandlineStd.length() > 0){
                        input_layout_landlineStd.setErrorEnabled(false);
                        // Once a five-digit STD code is typed, focus moves to the number field.
                        if (etFLlandlineStd.length() == 5) {
                            etFLlandline.requestFocus();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * This runs before each edit to the number is applied, so the new limit already governs
         * the characters being typed.
         */
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            switch (view.getId()) {
                case R.id.etFLlandline:
                    // Landline length depends on the STD code length
                    String std_code = etFLlandlineStd.getText().toString();
                    final InputFilter[] FilterArray = new InputFilter[1];
                    // The number limit is 11 minus the STD length: 3 gives 8, 4 gives 7, and 5
                    // gives 6. Other STD lengths keep the last filter set. A LengthFilter limits
                    // only new input, so a longer number already in the field is not shortened.
                    if (std_code.length() == 3) {
                        FilterArray[0] = new InputFilter.LengthFilter(8);
                        etFLlandline.setFilters(FilterArray);
                    } else if (std_code.length() == 4) {
                        FilterArray[0] = new InputFilter.LengthFilter(7);
                        etFLlandline.setFilters(FilterArray);
                    } else if (std_code.length() == 5) {
                        FilterArray[0] = new InputFilter.LengthFilter(6);
                        etFLlandline.setFilters(FilterArray);
                    }
                    break;

            }
        }
    }

    /**
     * Accepts a code of at least three characters that starts with 0. Each failure sets its own
     * error and focuses the field. For example, 12 fails as too short, 123 fails the leading-zero
     * rule, and 0123 passes.
     */
    public boolean validateStdCode() {
        if (pop.getText(etFLlandlineStd).isEmpty()) {
            input_layout_landlineStd.setError(getAppropriateLangText("plEnterSTDCode"));
            etFLlandlineStd.requestFocus();
            return false;
        } else if (etFLlandlineStd.length() <= 2) {
            input_layout_landlineStd.setError(getAppropriateLangText("invalidSTDCode"));
            etFLlandlineStd.requestFocus();
            return false;
        } else {
            input_layout_landlineStd.setErrorEnabled(false);
        }

        if (pop.getText(etFLlandlineStd).startsWith("0")) {
            input_layout_landlineStd.setErrorEnabled(false);
        } else {
            input_layout_landlineStd.setError(getAppropriateLangText("STDStartWithZero"));
            etFLlandlineStd.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Only checks that a provider name is present. It does not check that finalreq_SpKey was set.
     */
    public boolean validateServiceProvider() {
        if (pop.getText(etServiceProvider).isEmpty()) {
            input_layout_serviceprovider.setError(getAppropriateLangText("selectServiceProvider"));
            etServiceProvider.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Requires at least six characters; five or fewer fail with the minimumDigitsLong message
     * filled with 6. On success, focus also moves to the number field.
     */
    public boolean validateLandlineNumber() {
        if (pop.getText(etFLlandline).isEmpty()) {
            input_layout_landlinenumber.setError(getAppropriateLangText("plEnterLandline"));
            etFLlandline.requestFocus();
            return false;
        } else {
            if (pop.getText(etFLlandline).length() <= 5) {
                input_layout_landlinenumber.setError(getAppropriateLangText("minimumDigitsLong", "6"));
                etFLlandline.requestFocus();
                return false;
            }
        }
        etFLlandline.requestFocus();
        return true;
    }

    /**
     * Only BGL needs an account number. Empty fails, 10 or more characters pass, and 1 to 9
     * characters fail with the valid-number error. Every other provider passes without a check.
     */
    public boolean validateAccNumber() {
        String amouunt = pop.getText(etFLaccnumber);
        if (finalreq_SpKey.equalsIgnoreCase("BGL")) {
            if (amouunt.isEmpty()) {
                input_layout_accnumber.setError(getAppropriateLangText("PlAccountNumber"));
                etFLaccnumber.requestFocus();
                return false;
            } else if (amouunt.length() >= 10) {
                etFLaccnumber.requestFocus();
                return true;
            } else {
                input_layout_accnumber.setError(getAppropriateLangText("PlvalidElAccountNumber"));
                etFLaccnumber.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts amounts from 10 to 100000 inclusive. Empty or unparsable text, and amounts below 1,
     * get enterValidAmount; amounts from 1 up to 10, and above 100000, get enteramountbtwnn. For
     * example, 0.5 fails the first check, 5 fails the range check, and 10 and 100000 pass.
     */
    public boolean validateAmount() {
        if (pop.getText(etFLamount).isEmpty()) {
            input_layout_FLamount.setError(getAppropriateLangText("plEnterAmount"));
            etFLamount.requestFocus();
            return false;
        } else {
            try {
                double amount = Double.parseDouble(pop.getText(etFLamount));
                if (amount < 1) {
                    input_layout_FLamount.setError(getAppropriateLangText("enterValidAmount"));
                    etFLamount.requestFocus();
                    return false;
                }
                if (amount > 100000 || amount < 10) {
                    input_layout_FLamount.setError(getAppropriateLangText("enteramountbtwnn"));
                    etFLamount.requestFocus();
                    return false;
                }
            } catch (Exception e) {
                input_layout_FLamount.setError(getAppropriateLangText("enterValidAmount"));
                etFLamount.requestFocus();
                return false;
            }
            input_layout_FLamount.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Sets gv's redeem-points text. When the checkbox is visible and checked, it uses the points
     * that calculateRewardPoints returns for convertedRewardMoney and the per-point value. When
     * the box is hidden or unchecked, the text is empty. RewardPointsForTheAmountGiven keeps its
     * last value while unchecked, but that value is not passed on.
     */
    public void validateRewardPoints() {
        if (cbPayBillsLandlineUseRewards.getVisibility() == View.VISIBLE) {
            if (cbPayBillsLandlineUseRewards.isChecked()) {
                RewardPointsForTheAmountGiven = pop.calculateRewardPoints(LandlineActivity.this, convertedRewardMoney, gv.getRewardPointValue().floatValue());
            }
            gv.setRedeemRewardPoints(cbPayBillsLandlineUseRewards.isChecked() ? "" + RewardPointsForTheAmountGiven : "");
        } else {
            gv.setRedeemRewardPoints("");
        }
    }

}
