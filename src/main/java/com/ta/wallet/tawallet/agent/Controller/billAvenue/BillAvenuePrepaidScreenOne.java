/*
 * Lets an agent pick a BillAvenue prepaid mobile provider, shows recent prepaid transactions, and
 * acts on a chosen transaction. activityLoaded fills serviceProviderMap from the cached prepaid
 * provider list, or from the server when there is no cache, and then requests recent transactions;
 * onResume requests them again. Tapping the provider field opens a searchable dialog built from
 * the same cache or server data. onFinishText turns the chosen text into selectedProvider, which
 * the proceed button passes to BillAvenuePrepaidScreenTwo. Adapter callbacks repeat a transaction,
 * mail a receipt (after a storage permission check), report an issue, or query a complaint, all
 * through XML requests built on TA.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serves as the dialog's listener, receiving the chosen text in onFinishText, and as the adapter's
 * listener, receiving row actions in onTransactionAction.
 */
public class BillAvenuePrepaidScreenOne extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener,BillAvenueTransactionAdapter.RepeatButtonClickListener {
   private CustomEditText serviceProviderEdit;
    private CustomTextInputLayout serviceProviderLayout;
    private CustomAppCompatButton proceedButton;
    /**
     * Filled only by getSPHashMapList, right before the dialog is shown, so it is set by the time
     * onFinishText iterates it.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList;
    ProviderSearchDialog serviceProviderDialog;
    /**
     * Holds the order id while a storage permission request is outstanding, so the receipt can be
     * sent from onRequestPermissionsResult.
     */
    String pendingReceiptOrderId;
    RecyclerView transactionsList;
    TextView headerText;
    /**
     * Provider Value key found by onFinishText. It starts empty and keeps its earlier value when
     * no map entry matches the chosen text.
     */
    String selectedProviderKey = "";
    /**
     * Null until a provider is picked in the dialog; the proceed button passes whatever it holds.
     */
    ServiceProviderDetails selectedProvider;

    /**
     * Maps each provider's Value, as a string, to its display Text. It is replaced wholesale by
     * getServiceProvider, handleServiceRequestHandling and getSPHashMapList, and read by
     * onFinishText and onTransactionAction.
     */
    HashMap<String,String>serviceProviderMap = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the request code used in onTransactionAction for the storage permission.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
                sendEmailReceipt(pendingReceiptOrderId);
            }
            // Cleared whether or not permission was granted, so a denial drops that receipt rather
            // than leaving it pending.
            pendingReceiptOrderId = null;
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobilePrepaid");
    }

    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.ba_postpaidscreen1;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {


        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, for example back from
        // BillAvenuePrepaidScreenTwo, so the recent list shows new transactions.
        getRecentStatements("Prepaid");
    }

    @Override
    public void findViews() {

        LinearLayout amountEditTextLayout = findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);
        serviceProviderLayout = findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        serviceProviderEdit = findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);
        LinearLayout rechPageButtons = findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        proceedButton = findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);
        headerText = findViewById(com.telangana.twallet.epos.prod.R.id.header);
        transactionsList = findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);


    }

    @Override
    public void activityLoaded() {

        // Loads the provider map and then, through it, the recent transactions; the click handlers
        // below depend on that map.
        getServiceProvider("Prepaid");
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field text is checked; the provider sent is selectedProvider as set by
                // onFinishText.
                if (serviceProviderEdit.getText().toString().isEmpty()) {
                    serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent myIntent = new Intent(BillAvenuePrepaidScreenOne.this, BillAvenuePrepaidScreenTwo.class);

                    myIntent.putExtra("ServiceProviderDetails", selectedProvider);
                    startActivity(myIntent);
                }
            }
        });

        serviceProviderEdit.addTextChangedListener(new MyCustomTextWatcher(serviceProviderEdit, serviceProviderLayout));

        serviceProviderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier "select provider" error before the dialog opens.
                serviceProviderLayout.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });
    }

    /**
     * Server fallback for getServiceProvider. It fetches master table data for the given statement
     * and fills serviceProviderMap from every returned entry, with no Integration filter, then
     * loads recent transactions.
     */
    private void handleServiceRequestHandling(String string) {
        Document TADoc = getFullyFormedDoc();

        TA.setAttribute("type","Get_MasterTableData");

        Element Machine_Id = TADoc.createElement("Machine_Id");
        Machine_Id.appendChild(TADoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = TADoc.createElement("Mobile_num");
        Mobile_num.appendChild(TADoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = TADoc.createElement("Session_Id");
        Session_Id.appendChild(TADoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = TADoc.createElement("Statement");
        Statement.appendChild(TADoc.createTextNode(string));
        TA.appendChild(Statement);

        Element Date = TADoc.createElement("Date");
        Date.appendChild(TADoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String formedRequest = formNormalRequest(TADoc);

        String encryptedRequest = formFinalRequest(formedRequest);

        // The string argument is passed along with the progress bar id; the callback uses the same
        // string as the statement for recent transactions.
        ParcelableApiRequest apiRequest = new ParcelableApiRequest(encryptedRequest, formedRequest, this,R.id.progressBar, string);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String statusCode, int statusMessage)
            {
                try
                {
                    // The map is replaced before parsing. If an entry fails, for example when Text
                    // is not a string, the map keeps only the entries read so far and recent
                    // transactions are not requested.
                    serviceProviderMap = new HashMap<>();
                    JSONObject JO = new JSONObject(result);
                    JSONArray providers = (JSONArray) JO.get("ServiceProviderDetails");
                    for(int i =0; i<providers.length(); i++)
                    {
                        JSONObject providerI = (JSONObject) providers.get(i);
                        // Concatenating with an empty string turns a numeric Value such as 7 into
                        // the key "7".
                        String key = ""+providerI.get("Value");
                        String value = (String) providerI.get("Text");
                        serviceProviderMap.put(key,value);
                    }
                    getRecentStatements(string);
                }
                catch (Exception eX)
                {
                    eX.printStackTrace();
                }
            }
        });
    }


    /**
     * Opens the provider dialog. It uses the cached prepaid list when it holds more than one
     * character, and otherwise asks the server. A null or unparsable cache throws, and the catch
     * sends it to the server path too.
     */
    public void btnSelectServiceProvider(View v)

    {
        try
        {
            String serviceProviderData = getStaticDataBaseContent().getPrepaid();
            if (serviceProviderData.length() > 1)
                handleServiceProviderData(new JSONArray(serviceProviderData));
            else
                switchToServiceRequestHandling(v);
        }
        catch (Exception eX)
        {
            switchToServiceRequestHandling(v);
        }
    }

    private void switchToServiceRequestHandling(View v)
    {
        // Same master table request as handleServiceRequestHandling, but always for "Prepaid".
        // Here the response goes through handle_response_browse_plans, so only BA providers reach
        // the dialog.
        Document TADoc = getFullyFormedDoc();

        TA.setAttribute("type","Get_MasterTableData");

        Element Machine_Id = TADoc.createElement("Machine_Id");
        Machine_Id.appendChild(TADoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = TADoc.createElement("Mobile_num");
        Mobile_num.appendChild(TADoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = TADoc.createElement("Session_Id");
        Session_Id.appendChild(TADoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = TADoc.createElement("Statement");
        Statement.appendChild(TADoc.createTextNode("Prepaid"));
        TA.appendChild(Statement);

        Element Date = TADoc.createElement("Date");
        Date.appendChild(TADoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String formedRequest = formNormalRequest(TADoc);

        String encryptedRequest = formFinalRequest(formedRequest);

        ApiRequest apiM = new ApiRequest(encryptedRequest, formedRequest, this);
        apiM.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String statusCode, int statusMessage) {
                try
                {
                    handle_response_browse_plans(result);
                }
                catch (Exception eX)
                {
                    eX.printStackTrace();
                }

            }
        });
    }

    /**
     * Takes the ServiceProviderDetails array from the server response and passes it to
     * handleServiceProviderData. A response without that array is ignored and no dialog opens.
     */
    public void handle_response_browse_plans(String result)
    {
        try
        {
            JSONObject mainObject = new JSONObject(result);
            JSONArray serviceProviderData =(JSONArray) mainObject.get("ServiceProviderDetails");
            handleServiceProviderData(serviceProviderData);
        }
        catch (Exception eX)
        {

        }
    }

    // Keeps only the BillAvenue ("BA") providers and opens the selection dialog
    private void handleServiceProviderData(JSONArray providerArray)
    {
        HashMap<String, String> spHashMap = new HashMap<String, String>();
        JSONArray jsonArray = new JSONArray();
        try
        {
            for (int i = 0; i < providerArray.length(); i++)
            {
                JSONObject jsonObject = (JSONObject) providerArray.get(i);
                String key = "" + jsonObject.get("Value");
                String value = jsonObject.optString("Text");
                String integration = jsonObject.optString("Integration");
                // The match ignores case, so "ba" is kept too. An entry missing Integration is
                // skipped, and a non-string Text is read as its string form.
                if (integration.equalsIgnoreCase("BA"))
                {
                    spHashMap.put(key, value);
                    // The whole JSON object is kept, not just Value and Text, so Gson in
                    // getSPHashMapList can fill every ServiceProviderDetails field.
                    jsonArray.put(providerArray.get(i));
                }
            }
            // Runs only after the whole array is read; an exception on any entry skips the dialog.
            getSPHashMapList(spHashMap, jsonArray);
        } catch (Exception eX) {

        }
    }

    /**
     * Fills serviceProviderMap with BA providers from the cache and then loads recent transactions
     * for the given statement. With a cache of one character or less, or any parse error, it falls
     * back to handleServiceRequestHandling.
     */
    public void getServiceProvider(String string)
    {
        try
        {
        String serviceProviderData = getStaticDataBaseContent().getPrepaid();
        if (serviceProviderData.length() > 1) {

            JSONArray SPListing = new JSONArray(serviceProviderData);
            serviceProviderMap = new HashMap<String, String>();
            for (int i = 0; i < SPListing.length(); i++) {
                JSONObject SPi = (JSONObject) SPListing.get(i);
                String key = "" + SPi.get("Value");
                String value = (String) SPi.get("Text");
                // The casts mean an entry without Text or Integration throws, which aborts the
                // cached path and triggers the server request.
                String integration = (String) SPi.get("Integration");
                if (integration.equalsIgnoreCase("BA")) {
                    serviceProviderMap.put(key, value);

                }
            }
            getRecentStatements(string);
        }
        else
            handleServiceRequestHandling(string);

        }
        catch (Exception eX)
        {
            handleServiceRequestHandling(string);
        }

    }

    /**
     * Stores the filtered map, converts the filtered JSON array into ServiceProviderDetails
     * objects, sorts them, and shows the search dialog with the list under the "Recharge" key.
     */
    public void getSPHashMapList( HashMap<String, String> spHashMap, JSONArray SPListing) {
        serviceProviderMap = spHashMap;
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        // Gson reads the array's JSON text, so field names in each entry must match
        // ServiceProviderDetails.
        serviceProviderList = gson.fromJson(SPListing.toString(), type);
        // Sorted with ServiceProviderDetails.comparator before display, so the dialog lists
        // providers in that order.
        Collections.sort(serviceProviderList, ServiceProviderDetails.comparator);
        serviceProviderDialog = new ProviderSearchDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", serviceProviderList);
        serviceProviderDialog.setArguments(bundle);
        serviceProviderDialog.show(getSupportFragmentManager(), "fragment");
    }

    @Override
    public void onFinishText(String selectedText, int position, int viewId) {

        // Finds the provider by display text. A map entry's value must equal the text exactly, and
        // its key must match a list item's Value, ignoring case.
        serviceProviderEdit.setText(selectedText);
        // There is no break, so when two providers share the same Text, the last entry in HashMap
        // iteration order wins. For example, with {"7":"Provider A"}, choosing "Provider A" sets
        // selectedProviderKey to "7".
        for (Map.Entry <String,String> entry : serviceProviderMap.entrySet())
        {
            if (selectedText.equals(entry.getValue()))
            {
                selectedProviderKey = entry.getKey();
                String selectedProviderValue = entry.getValue();
            }
        }
        // With the key "7", the list item whose getValue() is "7" becomes selectedProvider. If
        // none matches, selectedProvider keeps its earlier value.
        for (ServiceProviderDetails provider: serviceProviderList)
        {
            if(provider.getValue().equalsIgnoreCase(selectedProviderKey))
            {
                selectedProvider = provider;
            }
        }
    }

    /**
     * Requests recent transactions for the statement and shows them in transactionsList with
     * BillAvenueTransactionAdapter, whose row buttons call back into onTransactionAction.
     */
    public void getRecentStatements(String statement) {
        Document TADoc = getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");

        Element Machine_Id = TADoc.createElement("Machine_Id");
        Machine_Id.appendChild(TADoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = TADoc.createElement("Mobile_num");
        Mobile_num.appendChild(TADoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = TADoc.createElement("Session_Id");
        Session_Id.appendChild(TADoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = TADoc.createElement("Statement");
        Statement.appendChild(TADoc.createTextNode(statement));
        TA.appendChild(Statement);

        String formedRequest = formNormalRequest(TADoc);

        String encryptedRequest = formFinalRequest(formedRequest);

        // The fixed tag "recent_recharge" is passed instead of the statement.
        ParcelableApiRequest apiRequest = new ParcelableApiRequest(encryptedRequest, formedRequest, this, R.id.progressBar, "recent_recharge");
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String statusCode, int statusMessage) {

                try
                {


                    // Status "2920" means transactions are shown. Any status of five or more
                    // characters shows the empty message. Other four-character codes leave the
                    // views unchanged.
                    if (statusCode.equals("2920")) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        transactionsList.setVisibility(View.VISIBLE);
                        JSONObject mainObject = new JSONObject(result);
                        GsonBuilder builder = new GsonBuilder();
                        // Lenient parsing lets Gson accept slightly malformed JSON in the
                        // GetRecentTRXNs array.
                        builder.setLenient();
                        Gson gson = builder.create();
                        JSONArray recentRechargeList = (JSONArray) mainObject.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> list = gson.fromJson(recentRechargeList.toString(), type);
                        // The label "Order ID." and the true flag are passed through to the
                        // adapter for its rows.
                        BillAvenueTransactionAdapter adapter = new BillAvenueTransactionAdapter(list, BillAvenuePrepaidScreenOne.this, "Order ID.",true);
                        transactionsList.setVisibility(View.VISIBLE);
                        transactionsList.setLayoutManager(new LinearLayoutManager(BillAvenuePrepaidScreenOne.this));
                        transactionsList.setAdapter(adapter);
                    } else if (statusCode.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Transactions Found Here");
                        transactionsList.setVisibility(View.GONE);
                    }
                }
                catch (Exception eX)
                {
                    eX.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onTransactionAction(RechargeTransactions txn, int action)
    {
        if(action == 1) {

            // The repeat only starts when serviceProviderMap already holds the transaction's
            // provider key, compared ignoring case. Before the map loads, a tap does nothing.
            for (Map.Entry <String,String> entry : serviceProviderMap.entrySet())
            {
                if (txn.getServiceProvider().equalsIgnoreCase(entry.getKey()))
                {
                    // Reads BillFetchEnabled from the cached provider list. It is false when there
                    // is no cache or no match.
                    Boolean isBillFetchEnabled = getBillFetchEnabled(entry.getKey());
                    Intent intent = new Intent(BillAvenuePrepaidScreenOne.this, BillAvenuePrepaidScreenTwo.class);
                    intent.putExtra("isFromRepeat", txn);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue",entry.getValue());
                    intent.putExtra("isBillFetchEnabled",isBillFetchEnabled);
                    startActivity(intent);
                }
            }

        }

        else if (action == 2)
        {
            // The check runs only on API level 23 and above. When the permission is denied, it is
            // requested with code 1000 and no receipt is sent in this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
            {

                // Saved so onRequestPermissionsResult can send this receipt once the permission is
                // granted.
                pendingReceiptOrderId = txn.getOrderID();
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);

            } else
                sendEmailReceipt(txn.getOrderID());
        }
        else if (action == 3)
        {
            Intent ComplaintIntent = new Intent(BillAvenuePrepaidScreenOne.this, BAReportAnIssue.class);
            // The issue report receives the transaction's IPOptional6 value as txnRefId.
            ComplaintIntent.putExtra("txnRefId",txn.getIPOptional6());
            startActivity(ComplaintIntent);
        }
        else if (action == 4)
        {
            // The transaction's complaint id is sent to the complaint status request.
            registerComplaint(txn.getComplaintId());
        }


    }

    /**
     * Sends an eMail_API request for one order to the agent's email id, with the other detail
     * fields empty. A successful reply is handed to handleStringForPDFConversion.
     */
    private void sendEmailReceipt(String orderID) {

        Document TADoc = getFullyFormedDoc();

        TA.setAttribute("type", "eMail_API");

        Element Machine_Id = TADoc.createElement("Machine_Id");
        Machine_Id.appendChild(TADoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = TADoc.createElement("Mobile_num");
        Mobile_num.appendChild(TADoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);


        Element OrderID = TADoc.createElement("OrderID");
        OrderID.appendChild(TADoc.createTextNode(orderID));
        TA.appendChild(OrderID);

        Element Trxn_category = TADoc.createElement("Trxn_category");
        Trxn_category.appendChild(TADoc.createTextNode(""));
        TA.appendChild(Trxn_category);

        Element Trxn_Status = TADoc.createElement("Trxn_Status");
        Trxn_Status.appendChild(TADoc.createTextNode(""));
        TA.appendChild(Trxn_Status);

        Element Ach_Details = TADoc.createElement("Ach_Details");
        Ach_Details.appendChild(TADoc.createTextNode(""));
        TA.appendChild(Ach_Details);

        Element Trxn_Details = TADoc.createElement("Trxn_Details");
        Trxn_Details.appendChild(TADoc.createTextNode(""));
        TA.appendChild(Trxn_Details);

        Element Trxn_Subject = TADoc.createElement("Trxn_Subject");
        Trxn_Subject.appendChild(TADoc.createTextNode(""));
        TA.appendChild(Trxn_Subject);

        Element email_ID = TADoc.createElement("email_ID");
        email_ID.appendChild(TADoc.createTextNode(gv.getEmailId()));
        TA.appendChild(email_ID);

        Element Session_Id = TADoc.createElement("Statement");
        Session_Id.appendChild(TADoc.createTextNode("Search"));
        TA.appendChild(Session_Id);

        Element Option1 = TADoc.createElement("Option1");
        Option1.appendChild(TADoc.createTextNode(""));
        TA.appendChild(Option1);

        Element Option2 = TADoc.createElement("Option2");
        Option2.appendChild(TADoc.createTextNode(""));
        TA.appendChild(Option2);

        Element Option3 = TADoc.createElement("Option3");
        Option3.appendChild(TADoc.createTextNode(""));
        TA.appendChild(Option3);

        Element Date = TADoc.createElement("Date");
        Date.appendChild(TADoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String formedRequest = formNormalRequest(TADoc);

        String encryptedRequest = formFinalRequest(formedRequest);

        ServerRequest apiM = new ServerRequest(encryptedRequest, formedRequest, this,true);
        apiM.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String statusCode, int statusMessage) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    // A reply without Message throws here and is caught, so no PDF conversion
                    // happens.
                    String message = mainObject.getString("Message");
                    // Conversion runs only when statusMessage is 0.
                    if (statusMessage == 0) {
                        handleStringForPDFConversion(result);
                    }
                } catch (Exception eX) {
                    eX.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a BA complaint tracking request of type "Transaction" with the given id as
     * complaintId, and shows the returned status or the error message in a popup.
     */
    private void registerComplaint(String txnRefId)
    {
        Document TADoc = getFullyFormedDoc();

        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id",gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num",gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id",gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement","ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType","Transaction"));
        TA.appendChild(getElementFromDoc("complaintId",txnRefId));
        TA.appendChild(getElementFromDoc("Date",gv.getCurrentDate()));


        String formedRequest = formNormalRequest(TADoc);

        String encryptedRequest = formFinalRequest(formedRequest);

        ApiRequest apiM = new ApiRequest(encryptedRequest, formedRequest, this);
        apiM.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String statusCode, int statusMessage)
            {

                try
                {
                    JSONObject mainObj = new JSONObject(result);
                    // A four-character status shows complaintStatus. A longer one shows the server
                    // Message as an alert. A shorter one shows nothing.
                    if(statusCode.length() == 4)
                    {
                        pop.showMessage(BillAvenuePrepaidScreenOne.this,"Complaint Status : "+mainObj.getString("complaintStatus"));
                    }
                    else if (statusCode.length() > 4)
                    {
                        String message  = mainObj.getString("Message");
                        pop.showAlert(BillAvenuePrepaidScreenOne.this, getAppropriateLangText("oops"),message);
                    }


                }
                catch (Exception eX)
                {
                    // Any parse failure, such as a missing complaintStatus or Message, shows the
                    // generic "service not available" alert.
                    pop.showAlert(BillAvenuePrepaidScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Looks up BillFetchEnabled for a provider key in the cached prepaid list. It returns false
     * when the cache holds one character or less, or on any exception.
     */
    private Boolean getBillFetchEnabled(String serviceKey)
    {
        Boolean isBillFetchEnabled = false;
        try
        {
            String serviceProviderData = getStaticDataBaseContent().getPrepaid();
            if (serviceProviderData.length() > 1)
            {
                JSONArray SPListing = new JSONArray(serviceProviderData);
                isBillFetchEnabled = findBillFetchEnabled(SPListing,serviceKey);
            }
        } catch (Exception eX)
        {

        }
        return isBillFetchEnabled;
    }

    /**
     * Scans entries in order and returns the BillFetchEnabled value of the first whose Value
     * matches serviceKey, ignoring case.
     */
    private Boolean findBillFetchEnabled(JSONArray SPListing, String serviceKey) {
        Boolean returnValue = false;
        HashMap<String, String> spHashMap = new HashMap<String, String>();
        JSONArray jsonArray = new JSONArray();
        try
        {
            for (int i = 0; i < SPListing.length(); i++)
            {
                JSONObject SPi = (JSONObject) SPListing.get(i);
                String key = "" + SPi.get("Value");
                // Each entry before the match must have string Text and Integration, or the casts
                // throw and the result is false.
                String value = (String) SPi.get("Text");
                String integration = (String) SPi.get("Integration");
                if (key.equalsIgnoreCase(serviceKey))
                {
                    // A BillFetchEnabled that is missing or not a boolean throws here, and the
                    // result becomes false.
                    return (Boolean) SPi.get("BillFetchEnabled");
                }
            }
            getSPHashMapList(spHashMap, jsonArray);
        }
        catch (Exception eX)
        {

        }
        return returnValue;
    }
}
