/*
 * Runs the water bill screen: the user picks a water service provider, sees recent transactions
 * and can act on any of them. On load, activityLoaded calls getServiceProvider("Water"), which
 * fills serviceProviderNames (provider key to display name) from the cached water data, keeping
 * only Integration "BA", or asks the server for master data when no cache is present, and then
 * requests recent transactions. Tapping the provider field builds the list the same way (cache
 * first, server as fallback) and opens ProviderSearchDialog. onFinishText turns the chosen name
 * back into a key and a ServiceProviderDetails, which Proceed hands to BillAvenueWaterScreenTwo.
 * Recent transaction rows call onTransactionAction to repeat a payment, email a receipt, report an
 * issue or check a complaint.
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
import com.ta.wallet.tawallet.agent.Controller.network.ParcelableApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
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

/**
 * Receives provider picks from the search dialog and row actions from the recent transactions
 * adapter, so both flows end in callbacks on this activity.
 */
public class BillAvenueWaterScreenOne extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener , BillAvenueTransactionAdapter.RepeatButtonClickListener{
    private CustomEditText serviceProviderEditText;
    private CustomTextInputLayout serviceProviderLayout;
    private CustomAppCompatButton proceedButton;
    /**
     * Maps each provider's "Value" (as a string) to its "Text" name; every load path replaces the
     * whole map rather than merging into it, and the server master data path keeps all entries
     * without the "BA" filter.
     */
    HashMap<String,String> serviceProviderNames = new HashMap<>();
    RecyclerView recentTransactionsList;
    /**
     * Stays null until getSPHashMapList runs; it is the same list object that gets sorted and
     * passed to the dialog.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList;
    ProviderSearchDialog serviceProviderFragment;
    /**
     * Holds the order id of a receipt request while the storage permission prompt is open, so the
     * result handler knows what to send.
     */
    String pendingReceiptOrderId;
    /**
     * Null until a dialog pick matches an entry in serviceProviderList; Proceed passes it to
     * screen two as is.
     */
    ServiceProviderDetails selectedServiceProvider;
    /**
     * Starts empty and keeps its previous value when a new pick matches no name in
     * serviceProviderNames.
     */
    String selectedServiceProviderKey = "";
    TextView headerText;


    /**
     * Keeps only the entries whose Integration equals "BA" (ignoring case), collecting a
     * key-to-name map and a parallel array of the raw kept objects, and passes both to
     * getSPHashMapList, which opens the picker. For entries tagged "BA" and "XY", only the first
     * ends up in the dialog. Any missing field or non-string Text or Integration lands in the
     * empty catch, so no dialog is shown at all.
     */
    private void handleServiceProviderData(JSONArray serviceProviderList)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONArray mobSPArray =new JSONArray();
        int i = 0;
        String key;
        String value;
        try {
            for (i = 0; i < serviceProviderList.length(); i++) {
                JSONObject jsonObject = (JSONObject) serviceProviderList.get(i);
                // Concatenating with "" turns a numeric Value such as 12 into "12", so keys are
                // always compared as strings later.
                key = "" + jsonObject.get("Value");
                value = (String) jsonObject.get("Text");
                if(((String)jsonObject.get("Integration")).equalsIgnoreCase("BA"))
                {
                    map.put(key, value);
                    mobSPArray.put(serviceProviderList.get(i));
                }
            }

            getSPHashMapList(map,mobSPArray);
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Server fallback for the initial load when the cache is empty. It sends Get_MasterTableData
     * with the given service type as Statement and rebuilds serviceProviderNames from every entry
     * in ServiceProviderDetails. Only after that succeeds does it request recent transactions, so
     * a failed response leaves the recent list unloaded.
     */
    private void handleServiceRequestHandling(final String serviceType)
    {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element element = doc.createElement("Machine_Id");
        element.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element);
        element = doc.createElement("Mobile_num");
        element.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element);
        element = doc.createElement("Session_Id");
        element.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element);
        element = doc.createElement("Statement");
        element.appendChild(doc.createTextNode(serviceType));
        TA.appendChild(element);
        element = doc.createElement("Date");
        element.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(element);

        String xmlData = formNormalRequest(doc);
        String message = formFinalRequest(xmlData);

        ParcelableApiRequest request = new ParcelableApiRequest(message, xmlData, this,R.id.progressBar,serviceType);
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String responseCode, int serviceCount) {

                JSONArray serviceProviderList;
                try {
                    // The map is replaced before parsing, so a response that fails partway leaves
                    // it holding only the entries read before the error.
                    serviceProviderNames = new HashMap<String, String>();
                    JSONObject dataToCheck = new JSONObject(finalResponse);

                    serviceProviderList = (JSONArray) dataToCheck.get("ServiceProviderDetails");
                    int i = 0;
                    for (i = 0; i < serviceProviderList.length(); i++) {
                        JSONObject jsonObject = (JSONObject) serviceProviderList.get(i);
                        String key = "" + jsonObject.get("Value");
                        String value = (String) jsonObject.get("Text");

                        serviceProviderNames.put(key, value);
                    }
                    // Recent transactions are requested only once names are loaded, since the
                    // repeat action matches each transaction's provider against these keys.
                    getRecentStatements(serviceType);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                }
        });
    }

    /**
     * Asks the server (eMail_API) to email the receipt for the given order to the user's stored
     * address, sending the other fields empty with Statement "Search". When serviceCount is 0, the
     * whole response is handed to handleStringForPDFConversion.
     */
    private void sendTransactionEmail(String order_id)
    {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element element = doc.createElement("Machine_Id");
        element.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element);

        element = doc.createElement("Mobile_num");
        element.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element);

        element = doc.createElement("OrderID");
        element.appendChild(doc.createTextNode(order_id));
        TA.appendChild(element);

        element = doc.createElement("Trxn_category");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);

        element = doc.createElement("Trxn_Status");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);

        element = doc.createElement("Ach_Details");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);

        element = doc.createElement("Trxn_Details");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);

        element = doc.createElement("Trxn_Subject");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);

        element = doc.createElement("email_ID");
        element.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(element);

        element = doc.createElement("Statement");
        element.appendChild(doc.createTextNode("Search"));
        TA.appendChild(element);

        element = doc.createElement("Option1");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);

        element = doc.createElement("Option2");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);

        element = doc.createElement("Option3");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);

        element = doc.createElement("Date");
        element.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(element);

        String xmlData = formNormalRequest(doc);
        String message = formFinalRequest(xmlData);

        ServerRequest request = new ServerRequest(message, xmlData, this, true);
        request.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String responseCode, int serviceCount) {

                try {
                    JSONObject dataToCheck = new JSONObject(finalResponse);

                    // getString throws when "Message" is absent, which skips the PDF conversion
                    // below and only prints the stack trace.
                    String message = dataToCheck.getString("Message");

                    if (serviceCount == 0) {
                        handleStringForPDFConversion(finalResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Looks up the provider's BillFetchEnabled flag in the cached water data only. It returns
     * false when the cache is one character or shorter, when getWater or the parse throws, or when
     * no entry matches.
     */
    private Boolean fetchBillFetchEnabled(String key)
    {
        Boolean billFetchEnabled=false;
        try {
            String responseFromDb = getStaticDataBaseContent().getWater();
            if (responseFromDb.length() > 1) {
                return findBillFetchEnabled(new JSONArray(responseFromDb),key);
            }
        }
        catch (Exception e)
        {

        }
      return billFetchEnabled;
    }
    /**
     * Loads providers for the picker from the server when the cache cannot be used. The Statement
     * is fixed to "Water", and the response goes through handle_response_browse_plans, so the "BA"
     * filter and the dialog apply just as on the cache path. The View argument is not read.
     */
    private void switchToServiceRequestHandling(View v)
    {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element element = doc.createElement("Machine_Id");
        element.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element);
        element = doc.createElement("Mobile_num");
        element.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element);
        element = doc.createElement("Session_Id");
        element.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element);
        element = doc.createElement("Statement");
        element.appendChild(doc.createTextNode("Water"));
        TA.appendChild(element);
        element = doc.createElement("Date");
        element.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(element);

        String xmlData = formNormalRequest(doc);
        String message = formFinalRequest(xmlData);

        ApiRequest request = new ApiRequest(message, xmlData, this);
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String responseCode, int serviceCount) {

                try {
                    handle_response_browse_plans(finalResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Scans entries in order and returns the BillFetchEnabled of the first one whose Value string
     * equals the key, ignoring case. The cast needs a JSON boolean. A missing or non-boolean flag,
     * or a missing Text or Integration on any earlier entry, ends the scan in the catch and
     * returns false.
     */
    private Boolean findBillFetchEnabled(JSONArray serviceProviderList, String key)
    {
        Boolean billFetchEnabled=false;
        HashMap<String, String> map = new HashMap<String, String>();
        JSONArray mobSPArray =new JSONArray();
        int i = 0;
        String key_test;
        String value;

        try {
            for (i = 0; i < serviceProviderList.length(); i++) {
                JSONObject jsonObject = (JSONObject) serviceProviderList.get(i);
                key_test = "" + jsonObject.get("Value");
                value = (String) jsonObject.get("Text");
                String providerType = (String) jsonObject.get("Integration");
                if(key_test.equalsIgnoreCase(key)) {
                 return (Boolean)jsonObject.get("BillFetchEnabled");
                }
            }
        }
        catch (Exception e)
        {

        }
        return billFetchEnabled;
    }
    /**
     * Checks the status of a complaint by sending BA_complaintRegistrationReq with Statement
     * ComplaintTracking and complaintType Transaction. A four-character response code shows
     * complaintStatus. A longer code shows the server's Message as an error. A shorter code shows
     * nothing. Any parse failure shows the generic service-unavailable error.
     */
    private void submitComplaint(String complaintId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));

        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complaintId));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        String xmlData = formNormalRequest(doc);
        String message = formFinalRequest(xmlData);

        ApiRequest request = new ApiRequest(message, xmlData, this);
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String responseCode, int serviceCount) {

                try {
                    JSONObject dataToCheck = new JSONObject(finalResponse);

                    // Success and failure are told apart by code length alone: "2920" takes this
                    // branch, while a five-character code goes to the error branch.
                    if (responseCode.length() == 4) {
                        pop.showMessageDialog(BillAvenueWaterScreenOne.this, "Complaint Status : " + dataToCheck.getString("complaintStatus"));
                    } else if (responseCode.length() > 4) {
                        String message = dataToCheck.getString("Message");
                        pop.showErrorDialog(BillAvenueWaterScreenOne.this, getAppropriateLangText("oops"), message);
                    }

                } catch (Exception e) {
                    pop.showErrorDialog(BillAvenueWaterScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    /**
     * Starts the initial provider and recent-transaction load, then wires Proceed and the provider
     * field.
     */
    @Override
    public void activityLoaded() {

        getServiceProvider("Water");
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is only filled through onFinishText, so an empty field means no
                // provider has been picked yet.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent in=new Intent(BillAvenueWaterScreenOne.this,BillAvenueWaterScreenTwo.class);
                    in.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    startActivity(in);
                }
            }
        });
        serviceProviderEditText.addTextChangedListener(new MyCustomTextWatcher(serviceProviderEditText, serviceProviderLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier "select provider" error before the picker opens.
                serviceProviderLayout.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });
    }

    /**
     * Opens the picker from the cache when it holds more than one character, otherwise from the
     * server. Failures inside handleServiceProviderData are caught there, so the catch here only
     * covers getWater or the JSONArray parse failing.
     */
    public void btnSelectServiceProvider(View v)
    {
        try {
            String responseFromDb = getStaticDataBaseContent().getWater();
            if (responseFromDb.length() > 1) {
                handleServiceProviderData(new JSONArray(responseFromDb));
            } else {
                switchToServiceRequestHandling(v);
            }
        }
        catch (Exception e)
        {
            switchToServiceRequestHandling(v);
        }

    }

    /**
     * Binds the widgets the other methods dereference without null checks: the provider field and
     * its layout, Proceed, the header and the recent list.
     */
    @Override
    public void findViews() {

        LinearLayout rechargeEditTextLayout = findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);
        serviceProviderLayout = findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);
        LinearLayout rechargePageButtons = findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        proceedButton = findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);
        headerText = findViewById(com.telangana.twallet.epos.prod.R.id.header);
        recentTransactionsList = findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);



    }

    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.ba_postpaidscreen1;
    }

    /**
     * Handles only the storage request with code 1000. It sends the email when the first result is
     * granted and an order id is pending. The id is cleared either way, so a denial (id cleared,
     * no email) or a later duplicate result cannot resend it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
                sendTransactionEmail(pendingReceiptOrderId);
            }
            pendingReceiptOrderId = null;
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("waterBill");
    }

    /**
     * Shows the same "select provider" text as a hint that Proceed uses as its error.
     */
    @Override
    public void intializeEditableFields() {
        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));

    }
    /**
     * Fetches recent transactions for the given statement. Code "2920" shows the header and list,
     * parsing GetRecentTRXNs with a lenient Gson into RechargeTransactions and binding them to a
     * new adapter that reports row actions back here. Any code of five or more characters shows
     * the "no recent" header and hides the list. Any other code leaves the views as they were.
     */
    public void getRecentStatements(final String statement)
    {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element element = doc.createElement("Machine_Id");
        element.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element);

        element = doc.createElement("Mobile_num");
        element.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element);

        element = doc.createElement("Session_Id");
        element.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element);

        element = doc.createElement("Statement");
        element.appendChild(doc.createTextNode(statement));
        TA.appendChild(element);

        String xmlData = formNormalRequest(doc);
        String message = formFinalRequest(xmlData);

        ParcelableApiRequest request = new ParcelableApiRequest(message, xmlData, this,R.id.progressBar,"recent_recharge");
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String responseCode, int serviceCount) {
                try
                {
                    if (responseCode.equals("2920")) {

                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        recentTransactionsList.setVisibility(View.VISIBLE);

                        JSONObject dataToCheck = new JSONObject(finalResponse);
                        GsonBuilder builder = new GsonBuilder();
                        builder.setLenient();
                        Gson gson = builder.create();

                        JSONArray jsonArray = (JSONArray) dataToCheck.get("GetRecentTRXNs");
                        Type collectionType = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        // TypeToken keeps the generic element type, so Gson builds
                        // RechargeTransactions objects rather than untyped maps.
                        ArrayList<RechargeTransactions> transactionsList = (ArrayList<RechargeTransactions>) gson.fromJson(jsonArray.toString(), collectionType);

                        BillAvenueTransactionAdapter cda = new BillAvenueTransactionAdapter(transactionsList,BillAvenueWaterScreenOne.this,"Order ID.",true);
                        recentTransactionsList.setVisibility(View.VISIBLE);
                        recentTransactionsList.setLayoutManager(new LinearLayoutManager(BillAvenueWaterScreenOne.this));
                        recentTransactionsList.setAdapter(cda);
                    }
                    else if (responseCode.length() >= 5){
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Transactions Found Here");
                        recentTransactionsList.setVisibility(View.GONE);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Replaces serviceProviderNames with the given map, converts the kept raw entries into
     * ServiceProviderDetails with Gson, and sorts them with ServiceProviderDetails.comparator.
     * Because the sort works on the object just stored in the field, serviceProviderList is sorted
     * too. Each call creates and shows a new dialog carrying that list under "Recharge".
     */
    public void getSPHashMapList(HashMap<String, String> retailerHashMap,JSONArray serviceProviderList)
    {
        serviceProviderNames = retailerHashMap;
        Type type = (new TypeToken<ArrayList<ServiceProviderDetails>>() {}).getType();
        Gson gson = new Gson();
        ArrayList<ServiceProviderDetails> serviceProviderDetails = gson.fromJson(serviceProviderList.toString(), type);
        this.serviceProviderList = serviceProviderDetails;
        Collections.sort(serviceProviderDetails, ServiceProviderDetails.comparator);



        // Create the Fragment

        serviceProviderFragment= new ProviderSearchDialog(10);

        // Put the ArrayList in a Bundle

        Bundle args = new Bundle();
        args.putParcelableArrayList("Recharge", this.serviceProviderList);
        serviceProviderFragment.setArguments(args);

        // Show the Fragment
        serviceProviderFragment.show(getSupportFragmentManager(), "fragment");
    }
    /**
     * Initial load of provider names. With a usable cache it keeps the "BA" entries and then
     * requests recent transactions for the given service. With an empty cache or any failure it
     * uses the server path. The cache read is always getWater, whatever service is passed.
     */
    public void getServiceProvider(final String service)
    {
        try {
            String responseFromDb = getStaticDataBaseContent().getWater();
            if (responseFromDb.length() > 1) {
                JSONArray serviceProviderList = new JSONArray(responseFromDb);
                serviceProviderNames = new HashMap<String, String>();
                int i = 0;
                for (i = 0; i < serviceProviderList.length(); i++) {
                    JSONObject jsonObject = (JSONObject) serviceProviderList.get(i);
                    String key = "" + jsonObject.get("Value");
                    String value = (String) jsonObject.get("Text");
                    String providerType = (String) jsonObject.get("Integration");
                    if(providerType.equalsIgnoreCase("BA"))
                        serviceProviderNames.put(key, value);
                }
                getRecentStatements(service);
            } else {
                handleServiceRequestHandling(service);
            }
        }
        catch (Exception e)
        {

            handleServiceRequestHandling(service);
        }
    }
    /**
     * Pulls the ServiceProviderDetails array out of a master data response and hands it to
     * handleServiceProviderData. A response without that array ends silently with no dialog.
     */
    public void handle_response_browse_plans(String result)
    {
        try{
            JSONObject dataToCheck = new JSONObject(result);
            JSONArray serviceProviderList = (JSONArray) dataToCheck.get("ServiceProviderDetails");
            handleServiceProviderData(serviceProviderList);
        }
        catch (Exception e)
        {

        }


    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Shows the picked name, then finds the key whose name equals it exactly and the
     * ServiceProviderDetails whose Value equals that key, ignoring case. In both loops the last
     * match wins. For example, with {"7":"City Water"}, picking "City Water" sets the key "7" and
     * the entry with Value "7". An unmatched name leaves the previous key and provider in place.
     */
    @Override
    public void onFinishText(String inputText, int rechargeID, int colorCode) {
        serviceProviderEditText.setText(inputText);
        for (Map.Entry<String, String> entry : serviceProviderNames.entrySet()) {
            if (inputText.equals(entry.getValue()))
            {
                selectedServiceProviderKey = entry.getKey();
                inputText=entry.getValue();
            }
        }
        for (ServiceProviderDetails details : serviceProviderList) {
            if(details.getValue().equalsIgnoreCase(selectedServiceProviderKey))
            {
                selectedServiceProvider=details;
            }
        }
    }

    /**
     * Reloads recent transactions each time the screen comes back to the front, such as on return
     * from screen two.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getRecentStatements("Water");
    }

    /**
     * Dispatches row actions: 1 repeats a payment, 2 emails the receipt, 3 opens issue reporting
     * with IPOptional6 as txnRefId, and 4 checks complaint status. Any other value does nothing.
     */
    @Override
    public void onTransactionAction(RechargeTransactions rechargeTransactions, int titleAction) {
        if(titleAction==1)
        {
            // A repeat starts screen two only when the transaction's provider matches a loaded
            // key, ignoring case. With no match nothing happens, and every matching key starts its
            // own activity.
            for (Map.Entry<String, String> entry : serviceProviderNames.entrySet()) {
                if (rechargeTransactions.getServiceProvider().equalsIgnoreCase(entry.getKey()))
                {
                    // The flag comes from the cache, so it is false whenever no water data is
                    // cached.
                    Boolean isBillFetchEnabled=fetchBillFetchEnabled(entry.getKey());
                    Intent in =new Intent(this, BillAvenueWaterScreenTwo.class);
                    in.putExtra("isFromRepeat",rechargeTransactions);
                    in.putExtra("serviceKey",entry.getKey());
                    in.putExtra("serviceValue",entry.getValue());
                    in.putExtra("isBillFetchEnabled",isBillFetchEnabled);
                    startActivity(in);
                }
            }
        }
        else if (titleAction==2)
        {
            // From API 23 on, a denied storage permission only triggers the request with code 1000.
            // This tap then sends no email.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                // Stored before the prompt, so onRequestPermissionsResult can send this order's
                // receipt once the permission is granted.
                pendingReceiptOrderId = rechargeTransactions.getOrderID();
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
            }
            else {
                sendTransactionEmail(rechargeTransactions.getOrderID());
            }
        }
        else if (titleAction==3)
        {
            Intent in =new Intent(BillAvenueWaterScreenOne.this, BAReportAnIssue.class);
            in.putExtra("txnRefId",rechargeTransactions.getIPOptional6());
            startActivity(in);
        }
        else if (titleAction==4)
        {
            submitComplaint(rechargeTransactions.getComplaintId());
        }
    }
}
