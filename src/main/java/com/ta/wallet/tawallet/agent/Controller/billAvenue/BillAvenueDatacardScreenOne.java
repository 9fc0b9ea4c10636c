/*
 * Shows the data card provider picker and the agent's recent transactions, and sends a picked
 * provider or a tapped transaction on to the next screen or to a server call. Provider data comes
 * from the cached master table string when it holds more than one character, otherwise from a
 * Get_MasterTableData request; either way serviceProviderMap ends up mapping each provider Value
 * to its Text. activityLoaded and each onResume request GetRecentTransactions to fill the
 * RecyclerView. Tapping the provider field opens a ProviderSearchDialog whose pick returns through
 * onFinishText, which sets selectedServiceProvider for the proceed button. Row buttons arrive in
 * onTransactionAction as repeat, e-mailed receipt after a storage permission check, issue report,
 * or complaint status request.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.razorpay.R;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ParcelableApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BillAvenueDatacardScreenOne extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, BillAvenueTransactionAdapter.RepeatButtonClickListener {

    /**
     * Maps each provider's Value, turned into a string, to its display Text. It is replaced as a
     * whole, never merged, by getServiceProvider, the server callback in
     * handleServiceRequestHandling and getSPHashMapList, and it is read by onFinishText and
     * onTransactionAction.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();

    /**
     * Value of the last provider picked in the dialog; stays empty until a picked name matches an
     * entry in serviceProviderMap.
     */
    String selectedServiceProviderKey = "";
    /**
     * Null until onFinishText finds a list entry whose Value matches selectedServiceProviderKey;
     * the proceed button hands it on as it stands.
     */
    ServiceProviderDetails selectedServiceProvider;
    ProviderSearchDialog serviceProviderFragment;
    /**
     * Order id held across the runtime permission prompt so onRequestPermissionsResult can send
     * its receipt; null when no prompt is pending.
     */
    String pendingReceiptOrderId;
    private CustomTextInputLayout serviceProviderLayout;
    private CustomEditText serviceProviderEditText;
    private CustomAppCompatButton proceedButton;
    /**
     * Sorted BA providers shown in the dialog; null until getSPHashMapList has run once.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList;
    RecyclerView recyclerView;
    TextView header;

    @Override
    public void activityLoaded() {
        // Fills serviceProviderMap for the repeat action and then asks for recent transactions; it
        // does not open the provider dialog.
        getServiceProvider("DataCard");
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent intent = new Intent(BillAvenueDatacardScreenOne.this, BillAvenueDatacardScreenTwo.class);
                    // Passes the whole provider entry chosen in onFinishText, whereas the repeat
                    // path in onTransactionAction sends serviceKey and serviceValue strings
                    // instead.
                    intent.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    startActivity(intent);
                }
            }
        });

        serviceProviderEditText.addTextChangedListener(new MyCustomTextWatcher(serviceProviderEditText, serviceProviderLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier select-provider error before the dialog opens.
                serviceProviderLayout.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });

    }

    /**
     * Runs on each tap of the provider field and builds a new dialog every time; the cached list
     * is tried first and the server is asked only when no cached list was handled.
     */
    public void btnSelectServiceProvider(final View v) {
        boolean isFoundStatement = false;

        try {
            String statementValue = getStaticDataBaseContent().getDatacard();
            // A string of zero or one characters counts as no cached list; a null string throws
            // and is caught, which also leads to the server request.
            if (statementValue.length() > 1) {
                JSONArray successArray = new JSONArray(statementValue);
                // The flag is set once the cached list is handled. A bad entry makes
                // handleServiceProviderData throw, so the server is asked instead.
                handleServiceProviderData(successArray);
                isFoundStatement = true;
            }
        } catch (Exception e) {

        }

        if (!isFoundStatement) {
            switchToServiceRequestHandling(v);
        }
    }

    /**
     * Fetches the DataCard master table and, through handle_response_browse_plans, builds and
     * shows the provider dialog; handleServiceRequestHandling sends the same request but only
     * fills the map.
     */
    private void switchToServiceRequestHandling(final View v) {
        String statementName = "DataCard";
        Document requestDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element MachineID = requestDoc.createElement("Machine_Id");
        MachineID.appendChild(requestDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);

        Element Mobile_num = requestDoc.createElement("Mobile_num");
        Mobile_num.appendChild(requestDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = requestDoc.createElement("Session_Id");
        Session_Id.appendChild(requestDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = requestDoc.createElement("Statement");
        Statement.appendChild(requestDoc.createTextNode(statementName));
        TA.appendChild(Statement);

        Element Date = requestDoc.createElement("Date");
        Date.appendChild(requestDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // The document is turned into the inner parameter string first, then wrapped into the
        // final request; both strings are passed to the request object.
        String inputParams = formNormalRequest(requestDoc);
        String req = formFinalRequest(inputParams);

        // The callback ignores status and the second argument; a parse failure is swallowed inside
        // handle_response_browse_plans, so no dialog appears.
        new ApiRequest(req, inputParams, BillAvenueDatacardScreenOne.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(@NotNull String response, @NotNull String request, int status) {
                try {
                    handle_response_browse_plans(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps only entries whose Integration is BA, ignoring case, and passes them to
     * getSPHashMapList. Example: entries with Integration BA, ba and XYZ give a map and array of
     * two items. A missing Value, Text or Integration key, or a non-string Text or Integration,
     * throws and is rethrown unchecked; both callers catch it.
     */
    private void handleServiceProviderData(JSONArray successArray) {
        // A local map, not the field; getSPHashMapList installs it into the field only after the
        // whole array has been read.
        HashMap<String, String> serviceProviderMap = new HashMap<>();
        JSONArray postpaidArray = new JSONArray();
        try {
            for (int i = 0; i < successArray.length(); i++) {
                JSONObject serviceDetails = (JSONObject) successArray.get(i);
                // Appending an empty string turns a numeric Value into text, so 12 becomes "12"
                // and keys compare as strings.
                String value = serviceDetails.get("Value") + "";
                String text = (String) serviceDetails.get("Text");
                String integration = (String) serviceDetails.get("Integration");
                if (integration.equalsIgnoreCase("BA")) {
                    serviceProviderMap.put(value, text);
                    // The raw JSON object is kept so Gson can later rebuild the full
                    // ServiceProviderDetails from it.
                    postpaidArray.put(successArray.get(i));
                }
            }

            getSPHashMapList(serviceProviderMap, postpaidArray);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void findViews() {
        // Views read later by activityLoaded, intializeEditableFields and the response callbacks
        // are stored in fields here.
        LinearLayout rechargeEditTextLayout = findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);
        serviceProviderLayout = findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);
        LinearLayout rechButtonsLayout = findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        proceedButton = findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);
        header = findViewById(com.telangana.twallet.epos.prod.R.id.header);
        recyclerView = findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);
    }

    /**
     * Builds a GetRecentTransactions request for the given statement and fills the list from the
     * reply. Called from getServiceProvider, the server callback of handleServiceRequestHandling
     * and onResume.
     */
    public void getRecentStatements(String statementName) {
        Document requestDoc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element MachineID = requestDoc.createElement("Machine_Id");
        MachineID.appendChild(requestDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);

        Element Mobile_num = requestDoc.createElement("Mobile_num");
        Mobile_num.appendChild(requestDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = requestDoc.createElement("Session_Id");
        Session_Id.appendChild(requestDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = requestDoc.createElement("Statement");
        Statement.appendChild(requestDoc.createTextNode(statementName));
        TA.appendChild(Statement);

        String inputParams = formNormalRequest(requestDoc);
        String req = formFinalRequest(inputParams);

        new ParcelableApiRequest(req, inputParams, this, R.id.progressBar, "recent_recharge").setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(@NotNull String response, @NotNull String request, int status) {
                try {
                    // Only the exact text 2920 shows the list; any other value of five or more
                    // characters shows the empty message, and shorter values leave the views
                    // unchanged.
                    if (request.equals("2920")) {
                        header.setVisibility(View.VISIBLE);
                        header.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);

                        JSONObject jsonObject = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        // Lenient mode lets Gson accept JSON that strict parsing would reject.
                        builder.setLenient();
                        Gson gson = builder.create();
                        // A missing GetRecentTRXNs key or a non-array value throws and is only
                        // logged, leaving the header and list already made visible but the adapter
                        // unchanged.
                        JSONArray successArray = (JSONArray) jsonObject.get("GetRecentTRXNs");
                        Type REVIEW_TYPE = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> reportRecharge = gson.fromJson(successArray.toString(), REVIEW_TYPE);

                        // This activity is passed in, and it implements the adapter's
                        // RepeatButtonClickListener, whose onTransactionAction handles the row
                        // buttons.
                        BillAvenueTransactionAdapter mAdapter = new BillAvenueTransactionAdapter(reportRecharge, BillAvenueDatacardScreenOne.this, "Order ID.", true);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueDatacardScreenOne.this));
                        recyclerView.setAdapter(mAdapter);
                    } else if (request.length() >= 5) {
                        header.setVisibility(View.VISIBLE);
                        header.setText("No Recent Transactions Found Here");
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the field map with the filtered one, turns the same entries into
     * ServiceProviderDetails with Gson, sorts them with the class comparator and shows a new
     * search dialog holding them. Both arguments must describe the same entries, since
     * onFinishText looks up a name in the map and then its key in the list.
     */
    public void getSPHashMapList(HashMap<String, String> serviceProviderMap, JSONArray successArray) {
        this.serviceProviderMap = serviceProviderMap;
        Type SERVICE_PROVIDER_LIST = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        Gson gson = new Gson();
        serviceProviderList = gson.fromJson(successArray.toString(), SERVICE_PROVIDER_LIST);
        Collections.sort(serviceProviderList, ServiceProviderDetails.comparator);

        // A fresh dialog is made on each call, so every tap shows the list just built.
        serviceProviderFragment = new ProviderSearchDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", (ArrayList<? extends Parcelable>) serviceProviderList);
        serviceProviderFragment.setArguments(bundle);
        serviceProviderFragment.show(getSupportFragmentManager(), "fragment");
    }

    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.ba_postpaidscreen1;
    }

    /**
     * Pulls the ServiceProviderDetails array out of a master table reply and builds the dialog
     * from it; a missing key or any failure in handleServiceProviderData is swallowed, so the tap
     * then does nothing visible.
     */
    public void handle_response_browse_plans(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray successArray = (JSONArray) jsonObject.get("ServiceProviderDetails");
            handleServiceProviderData(successArray);
        } catch (Exception e) {
        }
    }

    /**
     * Prepares serviceProviderMap without opening the dialog, from the cache when it holds more
     * than one character, else from the server; either way getRecentStatements runs once the map
     * is ready.
     */
    public void getServiceProvider(String statementName) {
        try {
            String statementValue = getStaticDataBaseContent().getDatacard();
            if (statementValue.length() > 1) {
                JSONArray successArray = new JSONArray(statementValue);
                // The field is replaced before the loop, so a bad entry part way leaves a partial
                // map until a good server reply replaces it.
                serviceProviderMap = new HashMap<String, String>();

                for (int i = 0; i < successArray.length(); i++) {
                    JSONObject serviceDetails = (JSONObject) successArray.get(i);
                    String value = serviceDetails.get("Value") + "";
                    String text = (String) serviceDetails.get("Text");
                    String integration = (String) serviceDetails.get("Integration");
                    // Only BA entries go in, matching the filter in handleServiceProviderData.
                    if (integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(value, text);
                    }
                }
                getRecentStatements(statementName);
            } else {
                handleServiceRequestHandling(statementName);
            }
        } catch (Exception e) {
            // Any failure in the cached path, including a null cache string, falls back to the
            // server.
            handleServiceRequestHandling(statementName);
        }
    }

    /**
     * Same master table request as switchToServiceRequestHandling, but the reply only refills
     * serviceProviderMap and then triggers getRecentStatements.
     */
    private void handleServiceRequestHandling(final String statementName) {
        Document requestDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element MachineID = requestDoc.createElement("Machine_Id");
        MachineID.appendChild(requestDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);

        Element Mobile_num = requestDoc.createElement("Mobile_num");
        Mobile_num.appendChild(requestDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = requestDoc.createElement("Session_Id");
        Session_Id.appendChild(requestDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = requestDoc.createElement("Statement");
        Statement.appendChild(requestDoc.createTextNode(statementName));
        TA.appendChild(Statement);

        Element Date = requestDoc.createElement("Date");
        Date.appendChild(requestDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String inputParams = formNormalRequest(requestDoc);
        String req = formFinalRequest(inputParams);

        // The statement name doubles as the request tag here.
        new ParcelableApiRequest(req, inputParams, this, R.id.progressBar, statementName).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(@NotNull String response, @NotNull String request, int status) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // The field is swapped for a new map before the array is read; a missing
                    // ServiceProviderDetails key leaves it empty and skips the recent transactions
                    // request.
                    serviceProviderMap = new HashMap<String, String>();
                    JSONArray successArray = (JSONArray) jsonObject.get("ServiceProviderDetails");

                    // Unlike the cached path, this loop keeps every entry and does not read
                    // Integration, so the map can hold non-BA providers.
                    for (int i = 0; i < successArray.length(); i++) {
                        JSONObject serviceDetails = (JSONObject) successArray.get(i);
                        String value = serviceDetails.get("Value") + "";
                        String text = (String) serviceDetails.get("Text");
                        serviceProviderMap.put(value, text);
                    }

                    getRecentStatements(statementName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void intializeEditableFields() {
        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 matches the request code used when asking for storage permission in
        // onTransactionAction.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
                sendEmailReceipt(pendingReceiptOrderId);
            }
            // Cleared whether or not permission was granted, so a later grant cannot send an old
            // order's receipt.
            pendingReceiptOrderId = null;
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("datacard");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onFinishText(final String selectedItem, final int itemPosition, int itemID) {
        serviceProviderEditText.setText(selectedItem);
        Set set = serviceProviderMap.entrySet();
        Iterator i = set.iterator();
        // Find the key of the selected provider name
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            // If two providers share a name, the one met last in the map's unspecified order wins;
            // if none matches, the previous key is kept.
            if (selectedItem.equals(me.getValue())) {
                selectedServiceProviderKey = (String) me.getKey();
                String labelName = (String) me.getValue();
            }
        }

        // Matching ignores case and the last match wins; with no match selectedServiceProvider
        // keeps its earlier value, possibly null.
        for (ServiceProviderDetails serviceProviderDetails : serviceProviderList) {
            if (serviceProviderDetails.getValue().equalsIgnoreCase(selectedServiceProviderKey)) {
                selectedServiceProvider = serviceProviderDetails;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes recent transactions each time the screen comes back to the front, for example
        // after returning from the second screen.
        getRecentStatements("DataCard");
    }

    /**
     * Finds the first entry whose Value equals sk ignoring case and returns its BillFetchEnabled
     * flag. Every entry up to that match must have Text and Integration strings, and the flag must
     * be a JSON boolean; otherwise the exception is swallowed and false is returned. Example: a
     * flag given as the string "true" fails the Boolean cast and yields false.
     */
    private Boolean getBillFetchEnabled(JSONArray sp, String sk) {
        Boolean isFetch = false;
        HashMap<String, String> serviceProviderMap = new HashMap<>();
        JSONArray postpaidArray = new JSONArray();
        try {
            for (int i = 0; i < sp.length(); i++) {
                JSONObject serviceDetails = (JSONObject) sp.get(i);
                String value = serviceDetails.get("Value") + "";
                String text = (String) serviceDetails.get("Text");
                String integration = (String) serviceDetails.get("Integration");
                if (value.equalsIgnoreCase(sk)) {
                    return (Boolean) serviceDetails.get("BillFetchEnabled");
                }
            }

            // no matching provider: returns false
        } catch (Exception e) {
        }
        return isFetch;
    }

    /**
     * Answers from the cached master table only; a short, null or unparseable cache gives false
     * without asking the server.
     */
    private Boolean isBillFetchEnabled(final String key) {
        Boolean billFetchEnabled = false;

        try {
            String statementValue = getStaticDataBaseContent().getDatacard();
            if (statementValue.length() > 1) {
                JSONArray successArray = new JSONArray(statementValue);
                return getBillFetchEnabled(successArray, key);
            }
        } catch (Exception e) {

        }

        return billFetchEnabled;
    }

    @Override
    public void onTransactionAction(RechargeTransactions rechargeTransactions, int id) {
        // Row actions by id: 1 repeats into the second screen, 2 mails a receipt, 3 opens the
        // issue report, 4 requests complaint status; any other id is ignored.
        if (id == 1) {
            Set set = serviceProviderMap.entrySet();
            Iterator i = set.iterator();
            while (i.hasNext()) {
                Map.Entry me = (Map.Entry) i.next();
                // Each key equal to the transaction's provider, ignoring case, starts the second
                // screen; with no match the tap does nothing. The map may be the BA-only cached
                // one or the unfiltered server one.
                if (rechargeTransactions.getServiceProvider().equalsIgnoreCase((String) me.getKey())) {
                    // Read from the cached master table, so it is false whenever the cache is
                    // empty, even if the map came from the server.
                    Boolean isFetchBill = isBillFetchEnabled((String) me.getKey());
                    Intent intent = new Intent(BillAvenueDatacardScreenOne.this, BillAvenueDatacardScreenTwo.class);
                    intent.putExtra("isFromRepeat", rechargeTransactions);
                    intent.putExtra("serviceKey", (String) me.getKey());
                    intent.putExtra("serviceValue", (String) me.getValue());
                    intent.putExtra("isBillFetchEnabled", isFetchBill);
                    startActivity(intent);
                }
            }
        } else if (id == 2) {
            // The check runs from API 23 (M) up. Below 23 the receipt request is sent
            // directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // Kept so the receipt can be sent from onRequestPermissionsResult once access
                    // is granted.
                    pendingReceiptOrderId = rechargeTransactions.getOrderID();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                } else {
                    sendEmailReceipt(rechargeTransactions.getOrderID());
                }
            } else {
                sendEmailReceipt(rechargeTransactions.getOrderID());
            }
        } else if (id == 3) {
            Intent intent = new Intent(BillAvenueDatacardScreenOne.this, BAReportAnIssue.class);
            // The issue report takes the transaction's IPOptional6 value as its reference id.
            intent.putExtra("txnRefId", rechargeTransactions.getIPOptional6());
            startActivity(intent);
        } else if (id == 4) {
            raiseComplaint(rechargeTransactions.getComplaintId());
        }
    }

    /**
     * Sends a BA_complaintRegistrationReq for the complaint id under the ComplaintTracking
     * statement and shows the returned status or message in a popup.
     */
    private void raiseComplaint(final String complaintId) {
        Document requestDoc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complaintId));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String inputParams = formNormalRequest(requestDoc);
        String req = formFinalRequest(inputParams);

        new ApiRequest(req, inputParams, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(@NotNull String response, @NotNull String request, int status) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The length of the second callback argument picks the popup: four characters
                    // show complaintStatus, more than four show Message under the oops title,
                    // fewer show nothing. A reply that is not JSON or lacks the needed key lands
                    // in the catch and shows the generic unavailable text.
                    if (request.length() == 4) {
                        pop.showMessage(BillAvenueDatacardScreenOne.this, "Complaint Status : " + jsonObject.getString("complaintStatus"));
                    } else if (request.length() > 4) {
                        String description = jsonObject.getString("Message");
                        pop.showTitledMessage(BillAvenueDatacardScreenOne.this, getAppropriateLangText("oops"), description);
                    }
                } catch (Exception e) {
                    pop.showTitledMessage(BillAvenueDatacardScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Builds an eMail_API request for one order under the Search statement, with the user's e-mail
     * and empty optional fields, and passes a zero-status reply to handleStringForPDFConversion.
     */
    private void sendEmailReceipt(String orderId) {
        String statementName = "Search";
        Document requestDoc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element MachineID = requestDoc.createElement("Machine_Id");
        MachineID.appendChild(requestDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);

        Element Mobile_num = requestDoc.createElement("Mobile_num");
        Mobile_num.appendChild(requestDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element OrderID = requestDoc.createElement("OrderID");
        OrderID.appendChild(requestDoc.createTextNode(orderId));
        TA.appendChild(OrderID);

        Element Trxn_category = requestDoc.createElement("Trxn_category");
        Trxn_category.appendChild(requestDoc.createTextNode(""));
        TA.appendChild(Trxn_category);

        Element Trxn_Status = requestDoc.createElement("Trxn_Status");
        Trxn_Status.appendChild(requestDoc.createTextNode(""));
        TA.appendChild(Trxn_Status);

        Element Ach_Details = requestDoc.createElement("Ach_Details");
        Ach_Details.appendChild(requestDoc.createTextNode(""));
        TA.appendChild(Ach_Details);

        Element Trxn_Details = requestDoc.createElement("Trxn_Details");
        Trxn_Details.appendChild(requestDoc.createTextNode(""));
        TA.appendChild(Trxn_Details);

        Element Trxn_Subject = requestDoc.createElement("Trxn_Subject");
        Trxn_Subject.appendChild(requestDoc.createTextNode(""));
        TA.appendChild(Trxn_Subject);

        Element email_ID = requestDoc.createElement("email_ID");
        email_ID.appendChild(requestDoc.createTextNode(gv.getEmailId()));
        TA.appendChild(email_ID);

        Element Statement = requestDoc.createElement("Statement");
        Statement.appendChild(requestDoc.createTextNode(statementName));
        TA.appendChild(Statement);

        Element Option1 = requestDoc.createElement("Option1");
        Option1.appendChild(requestDoc.createTextNode(""));
        TA.appendChild(Option1);

        Element Option2 = requestDoc.createElement("Option2");
        Option2.appendChild(requestDoc.createTextNode(""));
        TA.appendChild(Option2);

        Element Option3 = requestDoc.createElement("Option3");
        Option3.appendChild(requestDoc.createTextNode(""));
        TA.appendChild(Option3);

        Element Date = requestDoc.createElement("Date");
        Date.appendChild(requestDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String inputParams = formNormalRequest(requestDoc);
        String req = formFinalRequest(inputParams);

        new ServerRequest(req, inputParams, this, true).setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(@NotNull String response, @NotNull String request, int status) {
                String msg = "";
                try {
                    JSONObject resObj = new JSONObject(response);
                    // Message must be present: a reply without it throws here, before the status
                    // check, so the PDF conversion is skipped and the exception only logged.
                    msg = resObj.getString("Message");

                    if (status == 0) {
                        handleStringForPDFConversion(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
