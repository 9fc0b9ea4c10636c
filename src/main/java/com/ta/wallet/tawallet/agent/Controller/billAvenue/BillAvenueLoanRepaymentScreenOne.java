/*
 * Lets an agent pick a loan repayment provider, see recent loan repayment transactions and act on
 * them. On load, the provider list is read from cached static data when that string is longer than
 * one character; otherwise it is fetched with a Get_MasterTableData request. Either way the
 * code-to-name map is filled, and then a GetRecentTransactions request fills the list. Tapping the
 * provider field rebuilds the list and shows a search dialog; the chosen name comes back through
 * onFinishText, which sets the provider that the proceed button sends to the second screen. Row
 * buttons in the recent list call onTransactionAction to repeat a payment, email a receipt, report
 * an issue or track a complaint.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.Manifest;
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
 * Receives provider picks from ProviderSearchDialog and row button presses from
 * BillAvenueTransactionAdapter, so both callbacks read and write the shared provider fields below.
 */
public class BillAvenueLoanRepaymentScreenOne extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, BillAvenueTransactionAdapter.RepeatButtonClickListener {

    private CustomTextInputLayout serviceProviderLayout;
    private CustomEditText serviceProviderEditText;
    private CustomAppCompatButton proceedButton;
    ProviderSearchDialog providerDialog;
    /**
     * Order ID held while the storage permission prompt is open. It is set just before
     * requestPermissions and cleared once the result arrives, whether granted or not.
     */
    String pendingReceiptOrderId;
    /**
     * Provider chosen in the dialog and passed on by the proceed button. It stays null until
     * onFinishText finds a matching entry.
     */
    ServiceProviderDetails selectedProvider;
    /**
     * Sorted provider list last shown in the dialog. onFinishText searches it, so it must be
     * filled before a pick arrives.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;

    RecyclerView recyclerView;
    TextView headerText;

    /**
     * Maps provider code (the Value field) to display name (the Text field). Several paths replace
     * it wholesale, so its content reflects whichever load ran last.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    /**
     * Code of the last picked provider. It keeps its old value if a picked name matches no map
     * entry.
     */
    String selectedProviderCode = "";

    @Override
    public void activityLoaded() {
        // Loads providers first; the recent-transactions request is started from inside that load
        // once the map is ready.
        getServiceProvider("LoanRepayment");

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field means no provider was picked, so the error is shown on the layout
                // and no screen is opened.
                if (serviceProviderEditText.getText().toString().isEmpty()){
                    serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
                }
                else {
                    Intent intent = new Intent(BillAvenueLoanRepaymentScreenOne.this, BillAvenueLoanRepaymentScreenTwo.class);
                    intent.putExtra("ServiceProviderDetails",selectedProvider);
                    startActivity(intent);
                }
            }
        });

        serviceProviderEditText.addTextChangedListener
                (new BaseActivity.MyCustomTextWatcher(serviceProviderEditText,serviceProviderLayout));

        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Clears any earlier "select provider" error before the dialog opens.
                serviceProviderLayout.setErrorEnabled(false);
                btnSelectServiceProvider( v );
            }
        });

    }

    @Override
    public void findViews() {
        LinearLayout rechargeEditTextLayout = findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);
        serviceProviderLayout = findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);

        LinearLayout buttonsLayout = findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        proceedButton = findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);

        headerText = findViewById(com.telangana.twallet.epos.prod.R.id.header);
        recyclerView = findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView );

    }

    @Override
    public void intializeEditableFields() {
        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.ba_postpaidscreen1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the request code used when asking for storage permission in onTransactionAction.
        if (requestCode == 1000) {
            // The receipt is only sent when the first permission was granted and an order ID is
            // still waiting; a denial just drops the pending ID.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
                emailReceipt(pendingReceiptOrderId);
            }
            pendingReceiptOrderId = null;
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("loanRepayment");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Opens the provider picker. Cached data is used when the string is longer than one character.
     * A shorter string, or any exception while reading or parsing it, falls back to fetching the
     * list from the server, whose reply also ends in the dialog.
     */
    public void btnSelectServiceProvider(View view){
        try {
            String loanRepayment = getStaticDataBaseContent().getLoanRepayment();
            if(loanRepayment.length() > 1){
                handleServiceProviderData(new JSONArray(loanRepayment));
            }
            else switchToServiceRequestHandling(view);
        }
        catch (Exception e){
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Takes the filtered code-to-name map and the matching raw JSON entries, converts the entries
     * to ServiceProviderDetails with Gson, sorts them with the class comparator and shows them in
     * the dialog. The map and list must come from the same filter so that a name picked in the
     * dialog can be found in both.
     */
    public void getSPHashMapList(HashMap<String,String> hashMap, JSONArray providers) {
        serviceProviderMap = hashMap;
        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>(){}.getType();
        serviceProviders = new Gson().fromJson(providers.toString(), type);

        Collections.sort(serviceProviders,ServiceProviderDetails.comparator);

        // The dialog returns the picked name through onFinishText.
        providerDialog = new ProviderSearchDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge",serviceProviders);
        providerDialog.setArguments(bundle);
        providerDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Turns the picked name back into a provider in two steps. First, a reverse scan of the map
     * finds the code whose name equals the picked text exactly. Then a scan of the sorted list
     * finds the entry whose value equals that code, ignoring case. In both loops the last match
     * wins. Example: picking "Loan A" with map {"12" -> "Loan A"} sets the code to "12" and
     * selects the list entry whose value is "12".
     */
    @Override
    public void onFinishText(String inputText, int rechargetype, int requestcode) {
        serviceProviderEditText.setText(inputText);
        for(Map.Entry<String, String> entry : serviceProviderMap.entrySet()){
            if(inputText.equals(entry.getValue())){
                selectedProviderCode = entry.getKey();
                String spName = entry.getValue();
            }
        }

        for(ServiceProviderDetails serviceProviderDetails : serviceProviders) {
            if(serviceProviderDetails.getValue().equalsIgnoreCase(selectedProviderCode)){
                selectedProvider = serviceProviderDetails;
            }
        }
    }

    /**
     * Fills the map before the recent list is requested. From the cache, only entries whose
     * Integration is BA are kept. When the cache is too short or fails to parse, the master-data
     * request path fills the map instead.
     */
    public void getServiceProvider(String service) {
        try {
            String loanRepayment = getStaticDataBaseContent().getLoanRepayment();
            if(loanRepayment.length() > 1){
                JSONArray providers = new JSONArray(loanRepayment);
                serviceProviderMap = new HashMap<>();
                for(int i = 0; i < providers.length(); i++){
                    JSONObject obj = (JSONObject) providers.get( i );
                    // Concatenating with an empty string turns a numeric Value such as 12 into the
                    // key "12", so codes from JSON numbers and JSON strings compare the same way.
                    String value = "" + obj.get( "Value" );
                    String text = (String) obj.get( "Text" );
                    String integration = (String) obj.get( "Integration" );
                    // only BillAvenue providers are offered on this screen
                    if(integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(value, text);
                    }
                }
                // Recent transactions are requested only after the map exists, since the repeat
                // action looks rows up in it.
                getRecentStatements(service);
            }
            else handleServiceRequestHandling(service);
        }
        catch (Exception e){
            handleServiceRequestHandling(service);
        }
    }

    /**
     * Requests master data for the given statement. On reply, the map is rebuilt from every entry
     * in ServiceProviderDetails, without the Integration filter the cached path uses, and then the
     * recent list is requested. A reply that cannot be parsed leaves the map empty and skips the
     * recent list here.
     */
    private void handleServiceRequestHandling(String service) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","Get_MasterTableData");

        Element Machine_Id = doc.createElement( "Machine_Id" );
        Machine_Id.appendChild( doc.createTextNode( gv.getMachineId() ) );
        TA.appendChild( Machine_Id );

        Element Mobile_num = doc.createElement( "Mobile_num" );
        Mobile_num.appendChild( doc.createTextNode( gv.getMobileNumber() ) );
        TA.appendChild( Mobile_num );

        Element Session_Id = doc.createElement( "Session_Id" );
        Session_Id.appendChild( doc.createTextNode( gv.getSessionId() ) );
        TA.appendChild( Session_Id );

        Element Statement = doc.createElement( "Statement" );
        Statement.appendChild( doc.createTextNode( service ) );
        TA.appendChild( Statement );

        Element Date = doc.createElement( "Date" );
        Date.appendChild( doc.createTextNode( gv.getCurrentDate() ) );
        TA.appendChild( Date );

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        // The extra arguments pass a progress bar id and the service name along with the request.
        ParcelableApiRequest request = new ParcelableApiRequest(finalRequest,normalRequest,BillAvenueLoanRepaymentScreenOne.this,R.id.progressBar,service);
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int status) {
                try {
                    serviceProviderMap = new HashMap<>();
                    JSONArray providers = (JSONArray) new JSONObject(response).get("ServiceProviderDetails");
                    for (int i = 0; i < providers.length(); i++) {
                        JSONObject obj = (JSONObject) providers.get( i );
                        String value = "" + obj.get( "Value" );
                        String text = (String) obj.get( "Text" );
                        serviceProviderMap.put(value, text);
                    }
                    getRecentStatements(service);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same master-data request as above, always for LoanRepayment. Its reply goes to
     * handle_response_browse_plans, so the result opens the picker dialog instead of loading the
     * recent list.
     */
    private void switchToServiceRequestHandling(View view) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","Get_MasterTableData");

        Element Machine_Id = doc.createElement( "Machine_Id" );
        Machine_Id.appendChild( doc.createTextNode( gv.getMachineId() ) );
        TA.appendChild( Machine_Id );

        Element Mobile_num = doc.createElement( "Mobile_num" );
        Mobile_num.appendChild( doc.createTextNode( gv.getMobileNumber() ) );
        TA.appendChild( Mobile_num );

        Element Session_Id = doc.createElement( "Session_Id" );
        Session_Id.appendChild( doc.createTextNode( gv.getSessionId() ) );
        TA.appendChild( Session_Id );

        Element Statement = doc.createElement( "Statement" );
        Statement.appendChild( doc.createTextNode( "LoanRepayment" ) );
        TA.appendChild( Statement );

        Element Date = doc.createElement( "Date" );
        Date.appendChild( doc.createTextNode( gv.getCurrentDate() ) );
        TA.appendChild( Date );

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        ApiRequest request = new ApiRequest(finalRequest,normalRequest,BillAvenueLoanRepaymentScreenOne.this);
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int status) {
                try {
                    handle_response_browse_plans(response);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pulls the ServiceProviderDetails array from the reply. A missing key or a non-JSON reply is
     * swallowed, and no dialog appears.
     */
    public void handle_response_browse_plans(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            JSONArray providers = (JSONArray) responseJson.get("ServiceProviderDetails");
            handleServiceProviderData(providers);
        }
        catch (Exception e){

        }
    }

    /**
     * Keeps only entries whose Integration is BA, adding each to the map and its raw JSON to a
     * parallel array so both share the same filter and order. Any entry missing Value, Text or
     * Integration, or with a non-string Text or Integration, throws and is caught, so the dialog
     * is not shown at all.
     */
    private void handleServiceProviderData(JSONArray option) {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONArray options = new JSONArray();
        try {
            for (int i = 0; i < option.length(); i++) {
                JSONObject obj = (JSONObject) option.get( i );
                String value = "" + obj.get( "Value" );
                String text = (String) obj.get( "Text" );
                String integration = (String) obj.get( "Integration" );
                if(integration.equalsIgnoreCase("BA")) {
                    hashMap.put(value, text);
                    options.put(option.get(i));
                }
            }
            getSPHashMapList(hashMap, options);
        }
        catch (Exception e){

        }
    }

    /**
     * Asks the server for recent transactions of the given statement and updates the header and
     * list from the response code.
     */
    public void getRecentStatements(String service){

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","GetRecentTransactions");

        Element Machine_Id = doc.createElement( "Machine_Id" );
        Machine_Id.appendChild( doc.createTextNode( gv.getMachineId() ) );
        TA.appendChild( Machine_Id );

        Element Mobile_num = doc.createElement( "Mobile_num" );
        Mobile_num.appendChild( doc.createTextNode( gv.getMobileNumber() ) );
        TA.appendChild( Mobile_num );

        Element Session_Id = doc.createElement( "Session_Id" );
        Session_Id.appendChild( doc.createTextNode( gv.getSessionId() ) );
        TA.appendChild( Session_Id );

        Element Statement = doc.createElement( "Statement" );
        Statement.appendChild( doc.createTextNode( service ) );
        TA.appendChild( Statement );

        String normalRequest = formNormalRequest( doc );
        String finalRequest = formFinalRequest( normalRequest );

        ParcelableApiRequest request = new ParcelableApiRequest(finalRequest,normalRequest,BillAvenueLoanRepaymentScreenOne.this,R.id.progressBar,"recent_recharge");
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int status) {
                try {
                    // "2920" shows the list. Any other code of five or more characters shows the
                    // empty message. A shorter code other than "2920" leaves the views as they
                    // were.
                    if (responseCode.equals("2920")) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject responseJson = new JSONObject(response);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Lenient parsing lets Gson accept slightly malformed JSON in the
                        // transaction array.
                        gsonBuilder.setLenient();
                        Gson gson = gsonBuilder.create();
                        JSONArray arr = (JSONArray) responseJson.get("GetRecentTRXNs");
                        java.lang.reflect.Type type = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> transactions = (ArrayList<RechargeTransactions>) gson.fromJson(arr.toString(), type);

                        // The adapter gets this activity as its listener, so its row buttons call
                        // onTransactionAction.
                        BillAvenueTransactionAdapter billavenueTransactionAdapter = new BillAvenueTransactionAdapter(transactions, BillAvenueLoanRepaymentScreenOne.this, "Order ID.", true);
                        recyclerView.setVisibility( View.VISIBLE );
                        recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueLoanRepaymentScreenOne.this));
                        recyclerView.setAdapter(billavenueTransactionAdapter);

                    } else if (responseCode.length() >= 5){

                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Transactions Found Here");
                        recyclerView.setVisibility( View.GONE );
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Refreshes the recent list every time the screen returns to the foreground, for example when
     * coming back from the second screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getRecentStatements("LoanRepayment");
    }

    /**
     * Dispatches a row button: 1 repeats the payment, 2 emails a receipt, 3 reports an issue and 4
     * tracks a complaint. Other values do nothing.
     */
    @Override
    public void onTransactionAction(RechargeTransactions rechargeTransactions, int action) {
        if(action == 1){
            // The transaction's provider code is matched against map keys, ignoring case. If no
            // key matches, the repeat does nothing, for example when the map has not been filled
            // yet.
            for(Map.Entry<String, String> entry : serviceProviderMap.entrySet()){
                if(rechargeTransactions.getServiceProvider().equalsIgnoreCase(entry.getKey())){
                    // Bill-fetch support is read from the cached static data, not from the map, so
                    // it is false when the cache is short or lacks the provider.
                    Boolean BillFetchEnabled = isBillFetchEnabled(entry.getKey());
                    Intent intent = new Intent(BillAvenueLoanRepaymentScreenOne.this, BillAvenueLoanRepaymentScreenTwo.class);
                    intent.putExtra("isFromRepeat",rechargeTransactions);
                    intent.putExtra("serviceKey",entry.getKey());
                    intent.putExtra("serviceValue",entry.getValue());
                    intent.putExtra("isBillFetchEnabled",BillFetchEnabled);
                    startActivity(intent);
                }
            }
        }
        else if(action == 2){
            // The runtime permission check runs only when SDK_INT is M or above, which means API 23
            // and up. API 22 and below go straight to the email request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                    // After asking for permission, this method does not send the receipt. Sending
                    // follows in onRequestPermissionsResult once permission is granted.
                    pendingReceiptOrderId = rechargeTransactions.getOrderID();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                }
                else {
                    emailReceipt(rechargeTransactions.getOrderID());
                }
            } else {
                emailReceipt(rechargeTransactions.getOrderID());

            }

        }
        else if(action == 3){
            Intent intent = new Intent(this, BAReportAnIssue.class);
            // The issue screen receives the transaction's IPOptional6 value as its reference ID.
            intent.putExtra("txnRefId",rechargeTransactions.getIPOptional6());
            startActivity(intent);
        }
        else if(action == 4){
            trackComplaint(rechargeTransactions.getComplaintId());
        }
    }

    /**
     * Sends an eMail_API request for one order, with the agent's email ID and Statement set to
     * Search; the other fields go as empty text nodes. The reply is handed to
     * handleStringForPDFConversion only when it has a Message and the status is 0.
     */
    private void emailReceipt(String orderID) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","eMail_API");

        Element Machine_Id = doc.createElement( "Machine_Id" );
        Machine_Id.appendChild( doc.createTextNode( gv.getMachineId() ) );
        TA.appendChild( Machine_Id );

        Element Mobile_num = doc.createElement( "Mobile_num" );
        Mobile_num.appendChild( doc.createTextNode( gv.getMobileNumber() ) );
        TA.appendChild( Mobile_num );

        Element OrderID = doc.createElement( "OrderID" );
        OrderID.appendChild( doc.createTextNode( orderID ) );
        TA.appendChild( OrderID );

        Element Trxn_category = doc.createElement( "Trxn_category" );
        Trxn_category.appendChild( doc.createTextNode( "" ) );
        TA.appendChild( Trxn_category );

        Element Trxn_Status = doc.createElement( "Trxn_Status" );
        Trxn_Status.appendChild( doc.createTextNode( "" ) );
        TA.appendChild( Trxn_Status );

        Element Ach_Details = doc.createElement( "Ach_Details" );
        Ach_Details.appendChild( doc.createTextNode( "" ) );
        TA.appendChild( Ach_Details );

        Element Trxn_Details = doc.createElement( "Trxn_Details" );
        Trxn_Details.appendChild( doc.createTextNode( "" ) );
        TA.appendChild( Trxn_Details );

        Element Trxn_Subject = doc.createElement( "Trxn_Subject" );
        Trxn_Subject.appendChild( doc.createTextNode( "" ) );
        TA.appendChild( Trxn_Subject );

        Element email_ID = doc.createElement( "email_ID" );
        email_ID.appendChild( doc.createTextNode( gv.getEmailId() ) );
        TA.appendChild( email_ID );

        Element Statement = doc.createElement( "Statement" );
        Statement.appendChild( doc.createTextNode( "Search" ) );
        TA.appendChild( Statement );

        Element Option1 = doc.createElement( "Option1" );
        Option1.appendChild( doc.createTextNode( "" ) );
        TA.appendChild( Option1 );

        Element Option2 = doc.createElement( "Option2" );
        Option2.appendChild( doc.createTextNode( "" ) );
        TA.appendChild( Option2 );

        Element Option3 = doc.createElement( "Option3" );
        Option3.appendChild( doc.createTextNode( "" ) );
        TA.appendChild( Option3 );

        Element Date = doc.createElement( "Date" );
        Date.appendChild( doc.createTextNode( gv.getCurrentDate() ) );
        TA.appendChild( Date );

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        ServerRequest request = new ServerRequest(finalRequest,normalRequest,BillAvenueLoanRepaymentScreenOne.this, true);
        request.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int status) {

                try {
                    JSONObject responseJson = new JSONObject(response);
                    // a response without a message is treated as a failure
                    responseJson.getString("Message");
                    // Only status 0 leads to the PDF step; a reply with any other status is
                    // ignored after the Message check.
                    if(status == 0) {
                        handleStringForPDFConversion(response);
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Looks up the provider's BillFetchEnabled flag in cached data. Returns false when the cache
     * string is one character or shorter, cannot be parsed, or the lookup fails.
     */
    private Boolean isBillFetchEnabled(String serviceProviderCode){
        Boolean billfetch = false;

        try {
            String loanRepayment = getStaticDataBaseContent().getLoanRepayment();
            if(loanRepayment.length() > 1){
                JSONArray providers = new JSONArray(loanRepayment);
                return findBillFetchEnabled(providers,serviceProviderCode);
            }
        }
        catch (Exception e){

        }

        return billfetch;
    }

    /**
     * Scans entries in order and returns the BillFetchEnabled value of the first one whose Value
     * equals the code, ignoring case. Text and Integration are read for every entry before the
     * comparison, so an earlier entry missing either key throws, and the result is false. A
     * missing or non-boolean flag on the matching entry also gives false.
     */
    private Boolean findBillFetchEnabled(JSONArray option, String serviceProviderCode) {
        Boolean billfetch = false;
        HashMap<String, String> hashMap = new HashMap<>();
        JSONArray options = new JSONArray();
        try {
            for (int i = 0; i < option.length(); i++) {
                JSONObject obj = (JSONObject) option.get( i );
                String value = "" + obj.get( "Value" );
                String text = (String) obj.get( "Text" );
                String integration = (String) obj.get( "Integration" );
                if(value.equalsIgnoreCase(serviceProviderCode)){
                    return (Boolean) obj.get("BillFetchEnabled");
                }
            }
        }
        catch (Exception e){

        }

         return billfetch;
    }

    /**
     * Sends a complaint tracking request for the given complaint ID and shows the outcome in a
     * popup.
     */
    private void trackComplaint(String complaintID) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","BA_complaintRegistrationReq");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complaintID));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        ApiRequest request = new ApiRequest(finalRequest,normalRequest,BillAvenueLoanRepaymentScreenOne.this);
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int status) {
                try {
                    JSONObject responseJson = new JSONObject(response);

                    // A four-character code is treated as success and shows complaintStatus. A
                    // longer code shows the server's Message, and a shorter code shows nothing.
                    // Any parse error, such as a missing field, shows the generic service
                    // unavailable alert.
                    if(responseCode.length() == 4) {
                        pop.showMessage(BillAvenueLoanRepaymentScreenOne.this,"Complaint Status : "+responseJson.getString("complaintStatus"));
                    }else if (responseCode.length() > 4) {
                        String msg = responseJson.getString("Message");
                        pop.showAlert(BillAvenueLoanRepaymentScreenOne.this, getAppropriateLangText("oops"),msg);
                    }

                } catch (Exception e) {
                    pop.showAlert(BillAvenueLoanRepaymentScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        } );
    }
}
