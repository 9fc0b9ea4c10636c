/*
 * Lets the user pick an insurance service provider and go on to BillAvenueInsuranceScreenTwo, and
 * lists the user's recent insurance transactions with actions to repeat, email a receipt, report
 * an issue or check a complaint. The provider list comes from the cached
 * getStaticDataBaseContent().getInsurance() JSON when it is usable, and otherwise from a
 * Get_MasterTableData server request. Only entries whose Integration is "BA" are kept in most
 * paths. serviceProviderMap (code to display name) is the shared state that links provider
 * loading, dialog selection in onFinishText and row actions in onTransactionAction. On screen load
 * the providers are fetched first and the recent-transactions request follows, and onResume
 * requests the transactions again.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.google.gson.reflect.TypeToken;

/**
 * Dialog selections come back through onFinishText, and button taps on transaction rows come back
 * through onTransactionAction, because this activity is passed to the adapter as its listener.
 */
public class BillAvenueInsuranceScreenOne extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, BillAvenueTransactionAdapter.RepeatButtonClickListener {
     private CustomTextInputLayout inputLayout;
     private CustomEditText efw_tv;
     private CustomAppCompatButton fw_btn;
     ProviderSearchDialog providerDialog;
     /**
      * Maps a provider code (the JSON "Value") to its display name ("Text"). Several load paths
      * replace it as a whole, and onFinishText and onTransactionAction read it.
      */
     HashMap<String, String> serviceProviderMap = new HashMap();
     /**
      * Code of the provider whose name was picked most recently. It stays empty until onFinishText
      * finds a match.
      */
     String selectedKey = "";
     TextView headerText;
     RecyclerView recyclerView;
     /**
      * Assigned only in getSPHashMapList, so it is null until the provider dialog has been built
      * at least once. onFinishText walks it.
      */
     ArrayList<ServiceProviderDetails> serviceProviderList;

    /**
     * Stops navigation while the provider field is empty and otherwise opens the second screen
     * with the chosen provider.
     */
    class ProceedClickListener implements View.OnClickListener {
        ProceedClickListener() {
        }

        public void onClick(View v) {
            if (BillAvenueInsuranceScreenOne.this.efw_tv.getText().toString().isEmpty()) {
                // The error stays on inputLayout until ServiceProviderFieldClickListener clears it
                // when the field is tapped again.
                BillAvenueInsuranceScreenOne.this.inputLayout.setError(BillAvenueInsuranceScreenOne.this.getAppropriateLangText("selectServiceProvider"));
                return;
            }
            Intent i = new Intent(BillAvenueInsuranceScreenOne.this, BillAvenueInsuranceScreenTwo.class);
            // selectedServiceProvider is set in onFinishText. Only the field text is checked
            // above.
            i.putExtra("ServiceProviderDetails", BillAvenueInsuranceScreenOne.this.selectedServiceProvider);
            BillAvenueInsuranceScreenOne.this.startActivity(i);
        }
    }

    class ServiceProviderFieldClickListener implements View.OnClickListener {
        ServiceProviderFieldClickListener() {
        }

        public void onClick(View v) {
            // Clears any earlier "select provider" error before the list opens, so the error does
            // not show over a fresh choice.
            BillAvenueInsuranceScreenOne.this.inputLayout.setErrorEnabled(false);
            BillAvenueInsuranceScreenOne.this.btnSelectServiceProvider(v);
        }
    }

    /**
     * Handles the Get_MasterTableData reply on the screen-load fallback path. It rebuilds
     * serviceProviderMap and then requests recent transactions for the same statement.
     */
    class MasterDataResponseCallback implements ResponseCallback {
        private final String statement;

        MasterDataResponseCallback(String statement) {
            this.statement = statement;
        }

        public void processFinalResponse(String response, String newxmlstr, int errorKey) {
            try {
                // The map is replaced before parsing starts. If an entry fails to parse, the map
                // keeps the entries read before it and the recent-transactions request is skipped.
                BillAvenueInsuranceScreenOne.this.serviceProviderMap = new HashMap();
                JSONArray service_provider_details = (JSONArray) new JSONObject(response).get("ServiceProviderDetails");
                for (int i = 0; i < service_provider_details.length(); i++) {
                    JSONObject sp = (JSONObject) service_provider_details.get(i);
                    // Prefixing "" turns a numeric or string Value into a String key, so 12
                    // becomes "12". Unlike getServiceProvider, this stores each entry whatever its
                    // Integration.
                    BillAvenueInsuranceScreenOne.this.serviceProviderMap.put("" + sp.get("Value"), (String) sp.get("Text"));
                }
                BillAvenueInsuranceScreenOne.this.getRecentStatements(statement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the master-data reply for the tap-to-select path, so the reply opens the provider
     * dialog instead of refreshing transactions.
     */
    class BrowsePlansResponseCallback implements ResponseCallback {
        BrowsePlansResponseCallback() {
        }

        public void processFinalResponse(String response, String newxmlstr, int errorKey) {
            try {
                BillAvenueInsuranceScreenOne.this.handle_response_browse_plans(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class ComplaintStatusResponseCallback implements ResponseCallback {
        ComplaintStatusResponseCallback() {
        }

        /**
         * The branch depends on the length of the returned code string. Exactly four characters
         * shows complaintStatus in an info dialog. More than four shows the reply's Message as an
         * error. Fewer shows nothing.
         */
        public void processFinalResponse(String response, String newxmlstr, int errorKey) {
            try {
                JSONObject object = new JSONObject(response);
                if (newxmlstr.length() == 4) {
                    BillAvenueInsuranceScreenOne billAvenueInsuranceScreenOne = BillAvenueInsuranceScreenOne.this;
                    billAvenueInsuranceScreenOne.pop.showInfoDialog(billAvenueInsuranceScreenOne, "Complaint Status : " + object.getString("complaintStatus"));
                } else if (newxmlstr.length() > 4) {
                    String message = object.getString("Message");
                    BillAvenueInsuranceScreenOne billAvenueInsuranceScreenOne = BillAvenueInsuranceScreenOne.this;
                    billAvenueInsuranceScreenOne.pop.showErrorDialog(billAvenueInsuranceScreenOne, billAvenueInsuranceScreenOne.getAppropriateLangText("oops"), message);
                }
            } catch (Exception e) {
                // Unparseable JSON or a missing key falls back to the generic "service not
                // available" dialog.
                BillAvenueInsuranceScreenOne billAvenueInsuranceScreenOne = BillAvenueInsuranceScreenOne.this;
                billAvenueInsuranceScreenOne.pop.showErrorDialog(billAvenueInsuranceScreenOne, billAvenueInsuranceScreenOne.getAppropriateLangText("oops"), BillAvenueInsuranceScreenOne.this.getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        }
    }

    /**
     * Filled by onFinishText and sent as the extra by ProceedClickListener. It is null until a
     * name matching serviceProviderList is chosen.
     */
    ServiceProviderDetails  selectedServiceProvider;
    /**
     * Holds the order id while the storage-permission prompt is open. onRequestPermissionsResult
     * reads it and then resets it to null.
     */
    String pendingReceiptOrderId;

    /**
     * Starts the provider load, which then triggers recent transactions, and wires the listeners.
     * The view fields must already be set by findViews.
     */
    public void activityLoaded() {
        getServiceProvider("Insurance");
        this.fw_btn.setOnClickListener(new ProceedClickListener());
        this.efw_tv.addTextChangedListener(new MyCustomTextWatcher(this.efw_tv, this.inputLayout));
        this.efw_tv.setOnClickListener(new ServiceProviderFieldClickListener());
    }

    /**
     * Prefers the cached provider JSON and only calls the server when the cache is too short or
     * cannot be parsed.
     */
    public void btnSelectServiceProvider(View view) {
        try {
            String insurance = getStaticDataBaseContent().getInsurance();
            // A cached string of length 0 or 1 is treated as empty, so "" or "[" both lead to the
            // server request.
            if (insurance.length() > 1) {
                handleServiceProviderData(new JSONArray(insurance));
            } else {
                switchToServiceRequestHandling(view);
            }
        } catch (Exception e) {
            // Any parse or cast failure on the cache also falls back to the server.
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Looks up the views used by the listeners and callbacks in the ba_postpaidscreen1 layout.
     */
    public void findViews() {
        LinearLayout rechargeEditTextLayout = (LinearLayout) findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);
        this.inputLayout = (CustomTextInputLayout) findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        this.efw_tv = (CustomEditText) findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);
        LinearLayout pageButtonsLayout = (LinearLayout) findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        this.fw_btn = (CustomAppCompatButton) findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);
        this.headerText = (TextView) findViewById(com.telangana.twallet.epos.prod.R.id.header);
        this.recyclerView = (RecyclerView) findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);
    }

    /**
     * Sends a GetRecentTransactions request for the given statement. The reply decides whether the
     * header shows the transaction list or a "none found" message.
     */
    public void getRecentStatements(String statement) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element machine_Id = doc.createElement("Machine_Id");
        machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_Id);
        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);
        Element session_Id = doc.createElement("Session_Id");
        session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_Id);
        Element statement_ = doc.createElement("Statement");
        statement_.appendChild(doc.createTextNode(statement));
        TA.appendChild(statement_);
        String originalxmlstr = formNormalRequest(doc);
        new ParcelableApiRequest(formFinalRequest(originalxmlstr), originalxmlstr, this, R.id.progressBar, "recent_recharge").setCallback(new ResponseCallback() {
            public void processFinalResponse(String response, String newxmlstr, int errorKey) {
                try {
                    // Only the code "2920" fills the list. Any other code of five or more
                    // characters shows the empty-state header. Shorter codes leave the views as
                    // they were.
                    if (newxmlstr.equals("2920")) {
                        BillAvenueInsuranceScreenOne.this.headerText.setVisibility(View.VISIBLE);
                        BillAvenueInsuranceScreenOne.this.headerText.setText("Recent Transactions");
                        BillAvenueInsuranceScreenOne.this.recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jobj = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        // Lenient parsing lets Gson accept JSON that strict mode would reject
                        // while turning the rows into RechargeTransactions.
                        builder.setLenient();
                        Gson gson = builder.create();
                        JSONArray arr = (JSONArray) jobj.get("GetRecentTRXNs");
                        Type listType = new RecentTransactionsType().getType();
                        // Passing this activity as the listener routes every row button back to
                        // onTransactionAction. The label and the true flag are given to the
                        // adapter as they are.
                        BillAvenueTransactionAdapter adapter = new BillAvenueTransactionAdapter((ArrayList) gson.fromJson(arr.toString(), listType), BillAvenueInsuranceScreenOne.this, "Order ID.", Boolean.valueOf(true));
                        BillAvenueInsuranceScreenOne.this.recyclerView.setVisibility(View.VISIBLE);
                        BillAvenueInsuranceScreenOne.this.recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueInsuranceScreenOne.this));
                        BillAvenueInsuranceScreenOne.this.recyclerView.setAdapter(adapter);
                    } else if (newxmlstr.length() >= 5) {
                        BillAvenueInsuranceScreenOne.this.headerText.setVisibility(View.VISIBLE);
                        BillAvenueInsuranceScreenOne.this.headerText.setText("No Recent Transactions Found Here");
                        BillAvenueInsuranceScreenOne.this.recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Subclassing TypeToken keeps the generic list type at runtime, so Gson can build
     * ArrayList<RechargeTransactions> rather than raw maps.
     */
    class RecentTransactionsType extends TypeToken<ArrayList<RechargeTransactions>> {
        RecentTransactionsType() {
        }
    }

    class ServiceProviderListType extends TypeToken<ArrayList<ServiceProviderDetails>> {
        ServiceProviderListType() {
        }
    }

    /**
     * Installs the filtered map, turns the matching JSON array into ServiceProviderDetails, sorts
     * it with the class comparator and shows ProviderSearchDialog with the list under the
     * "Recharge" key. The user's pick arrives in onFinishText.
     */
    public void getSPHashMapList(HashMap<String, String> spHashMap, JSONArray jArr) {
        this.serviceProviderMap = spHashMap;
        Type listType = new ServiceProviderListType().getType();
        this.serviceProviderList = (ArrayList) new Gson().fromJson(jArr.toString(), listType);
        Collections.sort(this.serviceProviderList, ServiceProviderDetails.comparator);
        this.providerDialog = new ProviderSearchDialog(10);
        Bundle bu = new Bundle();
        bu.putParcelableArrayList("Recharge", this.serviceProviderList);
        this.providerDialog.setArguments(bu);
        this.providerDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Screen-load variant of provider loading. It fills serviceProviderMap from the cache and
     * requests recent transactions without opening any dialog. When the cache is unusable,
     * handleServiceRequestHandling does the same through the server.
     */
    public void getServiceProvider(String statement) {
        try {
            String insurance = getStaticDataBaseContent().getInsurance();
            if (insurance.length() > 1) {
                JSONArray jArr = new JSONArray(insurance);
                this.serviceProviderMap = new HashMap();
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jobj = (JSONObject) jArr.get(i);
                    String code = "" + jobj.get("Value");
                    String item = (String) jobj.get("Text");
                    // An entry without a String Integration throws here. The cache is then
                    // abandoned for the server request, whose callback replaces the partly filled
                    // map.
                    String integration = (String) jobj.get("Integration");
                    // The comparison ignores case, so "ba" and "Ba" are kept too.
                    if (integration.equalsIgnoreCase("BA")) {
                        this.serviceProviderMap.put(code, item);
                    }
                }
                getRecentStatements(statement);
                return;
            }
            handleServiceRequestHandling(statement);
        } catch (Exception e) {
            handleServiceRequestHandling(statement);
        }
    }

    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.ba_postpaidscreen1;
    }

    /**
     * Pulls the ServiceProviderDetails array from a master-data reply and hands it to the same
     * filtering used for cached data. A bad reply shows the "not available" dialog.
     */
    public void handle_response_browse_plans(String res) {
        try {
            handleServiceProviderData((JSONArray) new JSONObject(res).get("ServiceProviderDetails"));
        } catch (Exception e) {
            this.pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    @Override
    public void onTransactionAction(RechargeTransactions model, int operationPerformed) {
        if (operationPerformed == 1) {
            for (Map.Entry<String, String> entry : this.serviceProviderMap.entrySet()) {
                // The row's provider is matched to map keys ignoring case. If the map has no such
                // key, for example because the provider was filtered out as non-"BA", nothing
                // starts.
                if (model.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // The bill-fetch flag is read from the cached JSON, not from
                    // serviceProviderMap, so it is false when the cache is unusable.
                    Boolean billFetch = isBillFetchEnabled(key);
                    Intent intent = new Intent(this, BillAvenueInsuranceScreenTwo.class);
                    intent.putExtra("isFromRepeat", model);
                    intent.putExtra("serviceKey", key);
                    intent.putExtra("serviceValue", value);
                    intent.putExtra("isBillFetchEnabled", billFetch);
                    startActivity(intent);
                }
            }
        } else if (operationPerformed == 2) {
            // Below API 23 there is no runtime permission check, so the statement is
            // requested unless permission was denied.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED) {
                sendStatementEmail(model.getOrderID());
            } else {
                // Keeping the order id lets the permission callback send the email after a grant.
                // Request code 1000 must match the check in onRequestPermissionsResult.
                pendingReceiptOrderId = model.getOrderID();
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
            }
        } else if (operationPerformed == 3) {
            Intent intent2 = new Intent(this, BAReportAnIssue.class);
            intent2.putExtra("txnRefId", model.getIPOptional6());
            startActivity(intent2);
        } else if (operationPerformed == 4) {
            registerComplaint(model.getComplaintId());
        }
    }

    /**
     * Maps the chosen display name back to its code, then finds the matching
     * ServiceProviderDetails. If two codes share a name, the last one iterated wins. If none
     * matches, selectedKey keeps its earlier value.
     */
    public void onFinishText(String string, int status, int position) {
        this.efw_tv.setText(string);
        for (Map.Entry<String, String> entry : this.serviceProviderMap.entrySet()) {
            if (string.equals(entry.getValue())) {
                this.selectedKey = entry.getKey();
            }
        }
        ArrayList arrayList = this.serviceProviderList;
        for (int i = 0; i < arrayList.size(); i++) {
            // Codes are compared ignoring case, and the loop keeps the last match rather than
            // stopping at the first.
            if (((ServiceProviderDetails) arrayList.get(i)).getValue().equalsIgnoreCase(this.selectedKey)) {
                this.selectedServiceProvider = (ServiceProviderDetails) arrayList.get(i);
            }
        }
    }

    public void intializeEditableFields() {
        this.inputLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    public boolean isToolBarBackButton() {
        return true;
    }

    protected void onResume() {
        super.onResume();
        // Requests the list again each time the screen returns, so a transaction made on the next
        // screen shows up on coming back.
        getRecentStatements("Insurance");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // The email is sent only when the first result is a grant and an order is waiting.
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
                sendStatementEmail(pendingReceiptOrderId);
            }
            // Cleared in every outcome, so a later grant cannot send an old order's receipt.
            pendingReceiptOrderId = null;
        }
    }

    public String pageTitle() {
        return getAppropriateLangText("insurance_");
    }

    /**
     * Sends an eMail_API request for one order to the user's email with Statement "Search". Unused
     * fields go as empty text nodes. When the reply has errorKey 0 and carries a Message,
     * handleStringForPDFConversion gets the whole reply.
     */
    private void sendStatementEmail(String orderId) {
        String str = "Search";
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element machine_Id = doc.createElement("Machine_Id");
        machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_Id);
        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);
        Element OrderID = doc.createElement("OrderID");
        OrderID.appendChild(doc.createTextNode(orderId));
        TA.appendChild(OrderID);
        Element Trxn_category = doc.createElement("Trxn_category");
        Trxn_category.appendChild(doc.createTextNode(""));
        TA.appendChild(Trxn_category);
        Element Trxn_Status = doc.createElement("Trxn_Status");
        Trxn_Status.appendChild(doc.createTextNode(""));
        TA.appendChild(Trxn_Status);
        Element Ach_Details = doc.createElement("Ach_Details");
        Ach_Details.appendChild(doc.createTextNode(""));
        TA.appendChild(Ach_Details);
        Element Trxn_Details = doc.createElement("Trxn_Details");
        Trxn_Details.appendChild(doc.createTextNode(""));
        TA.appendChild(Trxn_Details);
        Element trxn_subject = doc.createElement("Trxn_Subject");
        trxn_subject.appendChild(doc.createTextNode(""));
        TA.appendChild(trxn_subject);
        Element email_ID = doc.createElement("email_ID");
        email_ID.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(email_ID);
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode(str));
        TA.appendChild(statement);
        Element Option1 = doc.createElement("Option1");
        Option1.appendChild(doc.createTextNode(""));
        TA.appendChild(Option1);
        Element Option2 = doc.createElement("Option2");
        Option2.appendChild(doc.createTextNode(""));
        TA.appendChild(Option2);
        Element Option3 = doc.createElement("Option3");
        Option3.appendChild(doc.createTextNode(""));
        TA.appendChild(Option3);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);
        String originalxmlstr = formNormalRequest(doc);
        ServerRequest serverRequest = new ServerRequest(formFinalRequest(originalxmlstr), originalxmlstr, this, Boolean.valueOf(true));
        serverRequest.setResponseCallback(new ResponseCallback() {
            public void processFinalResponse(String response, String org, int errorKey) {
                try {
                    // If the response has no Message key, getString throws and the PDF step is
                    // skipped. The PDF step runs only when errorKey is 0.
                    String Message = new JSONObject(response).getString("Message");
                    if (errorKey == 0) {
                        BillAvenueInsuranceScreenOne.this.handleStringForPDFConversion(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports whether a provider code supports bill fetch, using the cached list. An empty or
     * unparseable cache gives false.
     */
    private Boolean isBillFetchEnabled(String key) {
        Boolean bBillFetchEnabled = Boolean.valueOf(false);
        try {
            String insurance = getStaticDataBaseContent().getInsurance();
            if (insurance.length() > 1) {
                return findBillFetchEnabled(new JSONArray(insurance), key);
            }
            return bBillFetchEnabled;
        } catch (Exception e) {
            return bBillFetchEnabled;
        }
    }

    /**
     * Tap-to-select fallback. It requests master data with the statement fixed to "Insurance", and
     * its callback opens the provider dialog.
     */
    private void switchToServiceRequestHandling(View view) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machine_Id = doc.createElement("Machine_Id");
        machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_Id);
        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);
        Element session_Id = doc.createElement("Session_Id");
        session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_Id);
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("Insurance"));
        TA.appendChild(statement);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);
        String originalxmlstr = formNormalRequest(doc);
        new ApiRequest(formFinalRequest(originalxmlstr), originalxmlstr, this).setCallback(new BrowsePlansResponseCallback());
    }

    /**
     * Returns BillFetchEnabled of the first entry whose Value string equals the key, ignoring case
     * and whatever its Integration. A missing or non-boolean field throws and gives false.
     */
    private Boolean findBillFetchEnabled(JSONArray jArrBrand, String key) {
        Boolean bBillFetchEnabled = Boolean.valueOf(false);
        HashMap<String, String> spHashMap = new HashMap();
        JSONArray ser_pro_details = new JSONArray();
        try {
            for (int i = 0; i < jArrBrand.length(); i++) {
                JSONObject jobj = (JSONObject) jArrBrand.get(i);
                String code = "" + jobj.get("Value");
                String item = (String) jobj.get("Text");
                String integration = (String) jobj.get("Integration");
                if (code.equalsIgnoreCase(key)) {
                    return (Boolean) jobj.get("BillFetchEnabled");
                }
            }
            // no matching provider: not bill-fetch enabled
        } catch (Exception e) {
        }
        return bBillFetchEnabled;
    }

    /**
     * Sends a BA_complaintRegistrationReq of type ComplaintTracking for the given complaint id.
     * ComplaintStatusResponseCallback shows the outcome.
     */
    private void registerComplaint(String complaintID) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complaintID));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));
        String originalxmlstr = formNormalRequest(doc);
        new ApiRequest(formFinalRequest(originalxmlstr), originalxmlstr, this).setCallback(new ComplaintStatusResponseCallback());
    }

    /**
     * Keeps only "BA" entries, adding each one to both the map and a parallel JSON array so the
     * dialog list and the map hold the same providers. Any parse error is swallowed and no dialog
     * opens.
     */
    private void handleServiceProviderData(JSONArray jsonArr) {
        HashMap<String, String> spHashMap = new HashMap();
        JSONArray ser_pro_details = new JSONArray();
        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jobj = (JSONObject) jsonArr.get(i);
                String code = "" + jobj.get("Value");
                String item = (String) jobj.get("Text");
                String integration = (String) jobj.get("Integration");
                if (integration.equalsIgnoreCase("BA")) {
                    spHashMap.put(code, item);
                    // The original JSON object is copied, not the extracted strings, so Gson can
                    // later read every field of ServiceProviderDetails.
                    ser_pro_details.put(jsonArr.get(i));
                }
            }
            getSPHashMapList(spHashMap, ser_pro_details);
        } catch (Exception e) {
        }
    }

    /**
     * Screen-load fallback that fetches master data for the given statement. The same statement is
     * given to the request and to MasterDataResponseCallback, which uses it for the
     * recent-transactions request that follows.
     */
    private void handleServiceRequestHandling(String statement) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machine_Id = doc.createElement("Machine_Id");
        machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_Id);
        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);
        Element session_Id = doc.createElement("Session_Id");
        session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_Id);
        Element statement_ = doc.createElement("Statement");
        statement_.appendChild(doc.createTextNode(statement));
        TA.appendChild(statement_);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);
        String str = statement;
        String originalxmlstr = formNormalRequest(doc);
        new ParcelableApiRequest(formFinalRequest(originalxmlstr), originalxmlstr, this, R.id.progressBar, str).setCallback(new MasterDataResponseCallback(str));
    }
}
