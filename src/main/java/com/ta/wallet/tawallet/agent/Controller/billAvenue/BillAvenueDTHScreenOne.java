/*
 * Lets the user pick a DTH service provider, continue to the second DTH screen, and act on recent
 * DTH transactions. Provider data comes from the cached DTH string in the static database content;
 * when that string is too short, null or unparsable, a Get_MasterTableData server request is used
 * instead. Each server call fills TA after getFullyFormedDoc(), turns the document into a request
 * with formNormalRequest and formFinalRequest, and handles the JSON reply in a callback.
 * serviceProviderMap and serviceProviders are shared by the loaders, the picker callback
 * onFinishText and the repeat action, so a pick or repeat resolves against whatever the most
 * recent loader stored. Row buttons from the transaction adapter repeat a payment, email a receipt
 * behind a storage permission, open an issue report, or track a complaint.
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
 * Implements the picker's text callback and the adapter's row-action callback, and both resolve
 * providers through serviceProviderMap.
 */
public class BillAvenueDTHScreenOne extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, BillAvenueTransactionAdapter.RepeatButtonClickListener {

    private CustomTextInputLayout serviceProviderLayout;

    private CustomEditText serviceProviderEditText;


    private CustomAppCompatButton proceedButton;

    /**
     * Maps each provider's Value, turned into a string, to its display Text. Every loader swaps in
     * a new map instead of adding to the old one.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();

    /**
     * Sorted provider objects behind the picker. Only getSPHashMapList assigns it, so it stays
     * null until the picker has been built once.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;

    ProviderSearchDialog serviceProviderDialog;
    /**
     * Order id held while the storage permission dialog is open. onRequestPermissionsResult uses
     * it and then resets it to null.
     */
    String pendingReceiptOrderId;

    /**
     * Value of the provider whose Text matched the last picker choice. It starts empty and keeps
     * its old value when a choice matches nothing.
     */
    String selectedProviderKey = "";

    /**
     * Provider object that Proceed forwards to the second screen. It is set in onFinishText.
     */
    ServiceProviderDetails selectedProvider;

    TextView headerView;

    RecyclerView recyclerView;

    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.ba_postpaidscreen1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the request code that the receipt path passes to requestPermissions.
        if (requestCode == 1000) {
            // The receipt is sent only when the first result is a grant and an order id is
            // waiting.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
                sendEmailReceipt(pendingReceiptOrderId);
            }
            // Cleared whether the permission was granted or denied, so a later unrelated grant
            // cannot resend an old receipt.
            pendingReceiptOrderId = null;
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("dth");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {

        LinearLayout llEditText = findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);

        serviceProviderLayout = findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);

        LinearLayout llPageButton = findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        proceedButton = findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);
        headerView = findViewById(com.telangana.twallet.epos.prod.R.id.header);
        recyclerView = findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);

    }

    @Override
    public void intializeEditableFields() {

        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public void activityLoaded() {

        // Loads the provider map for the DTH statement. Its success path also requests recent
        // transactions.
        getServiceProvider("DTH");

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only checks that some text is present. The provider sent is whatever
                // onFinishText last resolved.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent intent = new Intent(BillAvenueDTHScreenOne.this, BillAvenueDTHScreenTwo.class);

                    intent.putExtra("ServiceProviderDetails", selectedProvider);
                    startActivity(intent);

                }

            }
        });

        serviceProviderEditText.addTextChangedListener(new MyCustomTextWatcher(serviceProviderEditText, serviceProviderLayout));

        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any earlier missing-provider error before the picker opens.
                serviceProviderLayout.setErrorEnabled(false);
                btnSelectServiceProvider(view);
            }
        });
    }

    /**
     * Fills serviceProviderMap without showing the picker, then loads recent transactions for the
     * given statement.
     */
    public void getServiceProvider(String statement) {

        try {
            // A null or unparsable cache throws into the catch, which falls back to the server
            // just like the short-cache branch.
            String ba = getStaticDataBaseContent().getDTH();

            // A cached string of length 0 or 1 counts as no data.
            if (ba.length() > 1) {
                JSONArray jsonArray = new JSONArray(ba);

                serviceProviderMap = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    // Appending an empty string turns a numeric id such as 12 into the key "12". A
                    // Text that is not a String throws a ClassCastException, which sends this
                    // method to the server fallback.
                    String value = jsonObject.get("Value")+"";
                    String text = (String) jsonObject.get("Text");
                    String integration = (String) jsonObject.get("Integration");

                    // Only entries whose Integration equals BA, ignoring case, enter the map.
                    if (integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(value, text);
                    }

                }

                getRecentStatements(statement);
            } else {
                handleServiceRequestHandling(statement);
            }
        }catch (Exception e) {
            handleServiceRequestHandling(statement);
        }

    }

    /**
     * Server fallback for getServiceProvider. It requests the master table for the statement and
     * loads recent transactions once the reply parses.
     */
    private void handleServiceRequestHandling(final String statement) {
        Document doc = getFullyFormedDoc();
        // TA is filled only after getFullyFormedDoc() has run, and every child element is created
        // from that same doc.
        TA.setAttribute("type", "Get_MasterTableData");

        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mid);

        Element mono = doc.createElement("Mobile_num");
        mono.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mono);

        Element sessid = doc.createElement("Session_Id");
        sessid.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessid);

        Element statementID = doc.createElement("Statement");
        statementID.appendChild(doc.createTextNode(statement));
        TA.appendChild(statementID);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String normalFinalRequest = formFinalRequest(normalRequest);

        ParcelableApiRequest apiRequest = new ParcelableApiRequest(normalFinalRequest, normalRequest, this, R.id.progressBar, statement);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responsedata, String rawData, int responseCode) {
                try {
                    // Unlike the cached path, reply entries are not filtered by Integration, so
                    // every provider listed in the reply enters the map.
                    serviceProviderMap = new HashMap<>();
                    JSONArray SP_Details = (JSONArray) new JSONObject(responsedata).get("ServiceProviderDetails");
                    for (int i = 0; i < SP_Details.length(); i++) {
                        JSONObject jsonObject = (JSONObject) SP_Details.get(i);
                        String Key = jsonObject.get("Value") + "";
                        String Value = (String) jsonObject.get("Text");
                        serviceProviderMap.put(Key, Value);
                    }
                    // Recent transactions load only if the whole list parsed. A parse error stops
                    // here and only prints the stack trace.
                    getRecentStatements(statement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Filters the raw provider list down to BA entries and keeps the map and the matching JSON
     * objects in step. It then opens the picker.
     */
    private void handleServiceProviderData(JSONArray SP_Details) {

        // This local map hides the field of the same name. The field is replaced only when
        // getSPHashMapList runs.
        HashMap<String, String> serviceProviderMap = new HashMap<>();
        JSONArray serviceProviderArray = new JSONArray();

        try {

            for (int i = 0; i < SP_Details.length(); i++) {
                JSONObject jsonObject = (JSONObject) SP_Details.get(i);
                String Key = jsonObject.get("Value") + "";
                String Value = (String) jsonObject.get("Text");
                String integration = (String) jsonObject.get("Integration");

                if (integration.equalsIgnoreCase("BA")) {
                    serviceProviderMap.put(Key, Value);
                    // The whole JSON object is kept so Gson can later build a complete
                    // ServiceProviderDetails from it.
                    serviceProviderArray.put(SP_Details.get(i));
                }
            }
            // Any JSON or cast error above is swallowed. No picker appears and the field map stays
            // as it was.
            getSPHashMapList(serviceProviderMap, serviceProviderArray);

        }catch (Exception e) {

        }
    }

    /**
     * Stores the filtered map, turns the matching JSON into ServiceProviderDetails objects, sorts
     * them and shows the search dialog.
     */
    public void getSPHashMapList(HashMap<String, String> serviceProviderMap, JSONArray serviceProviderArray) {

        this.serviceProviderMap = serviceProviderMap;
        Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        Gson gson = new Gson();
        // Gson reads the array through a TypeToken so the generic element type survives erasure.
        serviceProviders = gson.fromJson(serviceProviderArray.toString(), listType);

        // The picker lists providers in the order set by ServiceProviderDetails.comparator.
        Collections.sort(serviceProviders, ServiceProviderDetails.comparator);

        serviceProviderDialog = new ProviderSearchDialog(10);

        Bundle args = new Bundle();

        // The list reaches the dialog in its argument bundle under the key Recharge.
        args.putParcelableArrayList("Recharge", serviceProviders);
        serviceProviderDialog.setArguments(args);

        serviceProviderDialog.show(getSupportFragmentManager(), "fragment");

    }

    /**
     * Opens the picker from cached DTH data. It falls back to a server fetch when the cache is too
     * short, null or unparsable.
     */
    public void btnSelectServiceProvider(View view) {

        try {

            String ba = getStaticDataBaseContent().getDTH();

            if (ba.length() > 1) {
                JSONArray SP_Details = new JSONArray(ba);
                handleServiceProviderData(SP_Details);
            } else {
                switchToServiceRequestHandling(view);
            }
        }catch (Exception e) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Server fallback for the picker. It sends the same master-table request as
     * handleServiceRequestHandling, but the statement is fixed to DTH and the reply goes to
     * handle_response_browse_plans.
     */
    private void switchToServiceRequestHandling(View view) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mid);

        Element mono = doc.createElement("Mobile_num");
        mono.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mono);

        Element sessid = doc.createElement("Session_Id");
        sessid.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessid);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("DTH"));
        TA.appendChild(statement);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String normalFinalRequest = formFinalRequest(normalRequest);

        // Uses ApiRequest with no progress bar id, unlike the ParcelableApiRequest calls in the
        // loaders.
        ApiRequest apiRequest = new ApiRequest(normalFinalRequest, normalRequest, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responsedata, String rawData, int responseCode) {
                try {
                    handle_response_browse_plans(responsedata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Called by the picker with the chosen display text. It maps that text back to a key through
     * serviceProviderMap, then to an object in serviceProviders.
     */
    @Override
    public void onFinishText(String text, int requestCode, int resultCode) {
        serviceProviderEditText.setText(text);

        Iterator<Map.Entry<String, String>> iterator = serviceProviderMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // Matching on Text is exact and the loop never stops early. If two providers share a
            // Text, the last one in HashMap iteration order wins.
            if (text.equals(entry.getValue())) {
                selectedProviderKey = entry.getKey();
                String key = entry.getValue();
            }

        }

        // Second pass compares each Value with the key, ignoring case. The last match is kept here
        // as well.
        for (ServiceProviderDetails obj : serviceProviders) {
            if (obj.getValue().equalsIgnoreCase(selectedProviderKey)) {
                selectedProvider = obj;
            }
        }
    }

    /**
     * Requests GetRecentTransactions for the statement and shows either a list or a
     * no-transactions message.
     */
    public void getRecentStatements(String statement) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mid);

        Element mono = doc.createElement("Mobile_num");
        mono.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mono);

        Element sessid = doc.createElement("Session_Id");
        sessid.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessid);

        Element statementID = doc.createElement("Statement");
        statementID.appendChild(doc.createTextNode(statement));
        TA.appendChild(statementID);


        String normalRequest = formNormalRequest(doc);
        String normalFinalRequest = formFinalRequest(normalRequest);

        // The reply handling below depends on rawData, not on responseCode.
        ParcelableApiRequest apiRequest = new ParcelableApiRequest(normalFinalRequest, normalRequest, this, R.id.progressBar, "recent_recharge");
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responsedata, String rawData, int responseCode) {
                try {

                    // A rawData of 2920 means a list is present. The header and list are shown and
                    // GetRecentTRXNs is bound to a new adapter.
                    if (rawData.equals("2920")) {
                        headerView.setVisibility(View.VISIBLE);
                        headerView.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(responsedata);
                        GsonBuilder builder = new GsonBuilder();
                        // Lenient Gson accepts slightly malformed JSON in the transaction entries.
                        builder.setLenient();
                        Gson gson = builder.create();

                        JSONArray jsonArray = (JSONArray) jsonObject.get("GetRecentTRXNs");
                        Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> recentRecharge1 = gson.fromJson(jsonArray.toString(), listType);

                        // This activity is passed as the row-action listener, so adapter button
                        // taps arrive in onTransactionAction.
                        BillAvenueTransactionAdapter transactionAdapter = new BillAvenueTransactionAdapter(recentRecharge1, BillAvenueDTHScreenOne.this, "Order ID.", true);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueDTHScreenOne.this));
                        recyclerView.setAdapter(transactionAdapter);

                    }else if (rawData.length() >= 5) {
                        headerView.setVisibility(View.VISIBLE);
                        headerView.setText("No Recent Transactions Found Here");
                        recyclerView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Expects a top-level "ServiceProviderDetails" array. Any other shape shows a generic error and
     * no picker opens.
     */
    public void handle_response_browse_plans(String response) {

        // The array is read with get and a cast, so a missing key and a value that is not an array
        // both go to the catch.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray SP_Details = (JSONArray) jsonObject.get("ServiceProviderDetails");

            // Errors inside handleServiceProviderData are swallowed there and never reach this
            // catch.
            handleServiceProviderData(SP_Details);

        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueDTHScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Dispatches adapter actions by type: 1 repeats, 2 emails a receipt, 3 reports an issue and 4
     * tracks a complaint. Any other value does nothing.
     */
    @Override
    public void onTransactionAction(RechargeTransactions rechargeTransactions, int type) {

        if (type == 1) {
            Iterator<Map.Entry<String, String>> iterator = serviceProviderMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // The transaction's provider is compared with the map keys ignoring case, so
                // nothing matches until serviceProviderMap has loaded.
                if (rechargeTransactions.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    // The bill-fetch flag comes from the cached DTH data, not from the map. It is
                    // false when the cache gives no answer.
                    Boolean billFetchEnabled = isBillFetchEnabled(entry.getKey());
                    Intent intent = new Intent(this, BillAvenueDTHScreenTwo.class);
                    intent.putExtra("isFromRepeat", rechargeTransactions);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue", entry.getValue());
                    intent.putExtra("isBillFetchEnabled", billFetchEnabled);
                    startActivity(intent);
                }

            }
        }else if (type == 2) {

            // The check applies from API 23 up. When permission is denied, this path only
            // requests it and does not send the receipt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                String[] permissions = new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Stored before the request so onRequestPermissionsResult can send the receipt
                // after a grant.
                pendingReceiptOrderId = rechargeTransactions.getOrderID();
                requestPermissions(permissions, 1000);
            } else {
                sendEmailReceipt(rechargeTransactions.getOrderID());
            }

        }else if (type == 3) {
            Intent intent = new Intent(this, BAReportAnIssue.class);
            // The report screen receives the transaction's IPOptional6 value as txnRefId.
            intent.putExtra("txnRefId", rechargeTransactions.getIPOptional6());
            startActivity(intent);
        }else if (type == 4) {
            registerComplaint(rechargeTransactions.getComplaintId());
        }
     }

    /**
     * Sends a complaint-tracking request for the given id and shows either the returned status or
     * the returned message.
     */
    private void registerComplaint(String ComplianceId) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");

        // getElementFromDoc builds each name and value element in one call.
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", ComplianceId));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));


        String normalRequest = formNormalRequest(doc);

        //convert your normal request into final request
        String normalFinalRequest = formFinalRequest(normalRequest);

        ApiRequest apiRequest7= new ApiRequest(normalFinalRequest, normalRequest, this);

        apiRequest7.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responsedata, String rawData, int responseCode) {
                try {

                    JSONObject jsonObject = new JSONObject(responsedata);

                    // A four-character rawData counts as success and shows complaintStatus. Longer
                    // codes show the server's Message as an error, and shorter codes show nothing.
                    if (rawData.length() == 4) {
                        pop.showMessage(BillAvenueDTHScreenOne.this, "Complaint Status : "+jsonObject.getString("complaintStatus"));
                    }else if (rawData.length() > 4) {
                        String respMsg = jsonObject.getString("Message");
                        pop.showErrorDialog(BillAvenueDTHScreenOne.this, getAppropriateLangText("oops"), respMsg);
                    }

                } catch (Exception e) {

                    // Also reached when the reply is not JSON or lacks the key that branch reads.
                    pop.showErrorDialog(BillAvenueDTHScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Asks the server for the order's receipt, addressed to the email id from gv, and passes a
     * successful reply to PDF conversion.
     */
    private void sendEmailReceipt(String OrderId) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mid);

        Element mono = doc.createElement("Mobile_num");
        mono.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mono);

        Element orderID = doc.createElement("OrderID");
        orderID.appendChild(doc.createTextNode(OrderId));
        TA.appendChild(orderID);

        Element trxnCategory = doc.createElement("Trxn_category");
        // The category, status, details, subject and option fields are sent as empty elements.
        // Only Machine_Id, Mobile_num, OrderID, email_ID, Statement and Date carry values.
        trxnCategory.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnCategory);

        Element trxnStatus = doc.createElement("Trxn_Status");
        trxnStatus.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnStatus);

        Element achDetails = doc.createElement("Ach_Details");
        achDetails.appendChild(doc.createTextNode(""));
        TA.appendChild(achDetails);

        Element trxnDetails = doc.createElement("Trxn_Details");
        trxnDetails.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnDetails);

        Element trxnSubject = doc.createElement("Trxn_Subject");
        trxnSubject.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnSubject);

        Element emailID = doc.createElement("email_ID");
        emailID.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(emailID);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("Search"));
        TA.appendChild(statement);

        Element option1 = doc.createElement("Option1");
        option1.appendChild(doc.createTextNode(""));
        TA.appendChild(option1);

        Element option2 = doc.createElement("Option2");
        option2.appendChild(doc.createTextNode(""));
        TA.appendChild(option2);

        Element option3 = doc.createElement("Option3");
        option3.appendChild(doc.createTextNode(""));
        TA.appendChild(option3);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);

        //convert your normal request into final request
        String normalFinalRequest = formFinalRequest(normalRequest);

        // ServerRequest uses setResponseCallback instead of setCallback, and its callback checks
        // responseCode instead of rawData.
        ServerRequest apiRequest7= new ServerRequest(normalFinalRequest, normalRequest, this, true);

        apiRequest7.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responsedata, String rawData, int responseCode) {
                try {

                    JSONObject jsonObject = new JSONObject(responsedata);
                    // Message is read before the success check. getString throws when it is
                    // missing, and that skips the PDF step even when the code is zero.
                    String respMsg = jsonObject.getString("Message");

                    if (responseCode == 0) {
                        // The whole response string goes to PDF conversion.
                        handleStringForPDFConversion(responsedata);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Looks up the BillFetchEnabled flag for a provider key in the cached DTH data. It returns
     * false when the cache is short, null or unparsable.
     */
    private Boolean isBillFetchEnabled(String opreratorKey) {
        Boolean BillFetchEnabled = false;

        try {
            String ba = getStaticDataBaseContent().getDTH();

            if (ba.length() > 1) {
                JSONArray jsonArray = new JSONArray(ba);
                return checkBillFetchEnabled(jsonArray, opreratorKey);

            }
        }catch (Exception e) {

        }
        return BillFetchEnabled;
    }

    /**
     * Scans providers in order and returns the flag of the first one whose Value matches the key,
     * ignoring case.
     */
    private Boolean checkBillFetchEnabled(JSONArray SP_Details, String opreratorKey) {

        Boolean BillFetchEnabled = false;
        HashMap<String, String> serviceProviderMap = new HashMap<>();
        JSONArray serviceProviderArray = new JSONArray();

        try {

            for (int i = 0; i < SP_Details.length(); i++) {
                JSONObject jsonObject = (JSONObject) SP_Details.get(i);
                String Key = jsonObject.get("Value") + "";
                String Value = (String) jsonObject.get("Text");

                // Text and Integration are read for every entry before the match check. An earlier
                // entry missing either key throws, and the result becomes false.
                String integration = (String) jsonObject.get("Integration");

                if (Key.equalsIgnoreCase(opreratorKey)) {
                    // A missing or non-Boolean BillFetchEnabled also throws into the catch, which
                    // gives false.
                    return (Boolean) jsonObject.get("BillFetchEnabled");
                }


            }
            // no matching provider: falls through and returns false

        }catch (Exception e) {

        }

        return BillFetchEnabled;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes recent DTH transactions every time the activity resumes, whether or not the
        // provider map has loaded.
        getRecentStatements("DTH");
    }
}
