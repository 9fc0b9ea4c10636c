/*
 * Lets a user pick an internet bill provider, shows recent transactions, and acts on actions
 * tapped in those transaction rows. Providers come from the cached list returned by
 * getStaticDataBaseContent().getInternet() when it is longer than one character, and otherwise
 * from a Get_MasterTableData server request. Either way serviceProviderMap (provider code to
 * display name) is refilled, and for the picker a sorted ServiceProviderDetails list feeds a
 * ProviderSearchDialog. The dialog's choice comes back through onFinishText, which resolves
 * selectedProvider for the proceed button that opens BillAvenueInternetScreenTwo. Every server
 * call here builds an XML document, appends fields to TA, and handles the reply inside a
 * ResponseCallback.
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
 * Serves as the listener for both the provider picker (onFinishText) and the transaction rows
 * (onTransactionAction), so both callbacks share the fields below.
 */
public class BillAvenueInternetScreenOne extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, BillAvenueTransactionAdapter.RepeatButtonClickListener {

    /**
     * Provider code to display name. getServiceProvider and getSPHashMapList replace it wholesale
     * with only the entries whose Integration is BA in any case. handleServiceRequestHandling
     * replaces it with every returned entry, unfiltered. onFinishText and onTransactionAction look
     * providers up here.
     */
    HashMap<String,String> serviceProviderMap = new HashMap<>();
    /**
     * Set only in getSPHashMapList, so it stays null until the picker has been built once;
     * onFinishText walks it to turn the chosen code into selectedProvider.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList;
    private CustomTextInputLayout serviceProviderLayout;
    private CustomEditText serviceProviderEditText;
    /**
     * Code of the last provider name matched in onFinishText; it keeps its earlier value when a
     * later pick matches no name in serviceProviderMap.
     */
    String selectedProviderKey = "";
    ProviderSearchDialog providerDialog;
    /**
     * Order id waiting on the storage permission prompt; set in onTransactionAction just before
     * requestPermissions and read back in onRequestPermissionsResult.
     */
    String pendingReceiptOrderId;
    private CustomAppCompatButton proceedButton;
    TextView headerText;
    RecyclerView recyclerView;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the request code passed to requestPermissions in onTransactionAction, so only
        // that prompt is handled here.
        if (requestCode == 1000) {
            // The statement is sent only if the first result was granted and an order id is still
            // waiting; an empty grantResults array sends nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
                sendEmailStatement(pendingReceiptOrderId);
            }
            // Cleared on every result with this code, granted or not, so a later grant only sends
            // an order id stored by a new tap.
            pendingReceiptOrderId = null;
        }
    }

    @Override
    public String pageTitle() {

        return getAppropriateLangText("internet");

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
    public void findViews() {

        LinearLayout mainLayout = findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);
        serviceProviderLayout = findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);

        LinearLayout buttonsLayout = findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        proceedButton = findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);

        headerText = findViewById(com.telangana.twallet.epos.prod.R.id.header);
        recyclerView = findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);
    }

    @Override
    public void activityLoaded() {
        // Fills serviceProviderMap and then asks for the recent Internet transactions; the picker
        // itself is only built when the provider field is tapped.
        getServiceProvider("Internet");

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the field text is checked, not selectedProvider, which onFinishText sets
                // only when the picked name maps to a code found in serviceProviderList.
                if(serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
                }
                else {
                    Intent dth = new Intent(BillAvenueInternetScreenOne.this,BillAvenueInternetScreenTwo.class);
                    dth.putExtra("ServiceProviderDetails",selectedProvider);
                    startActivity(dth);
                }
            }
        });

        serviceProviderEditText.addTextChangedListener(new MyCustomTextWatcher(serviceProviderEditText,serviceProviderLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the empty-field error set by the proceed button before the picker opens.
                serviceProviderLayout.setErrorEnabled(false);
                btnSelectServiceProvider(view);
            }
        });
    }

    /**
     * Builds the picker from the cached provider list when that string is longer than one
     * character, and otherwise fetches it from the server. An empty cache string, or a null one
     * whose NullPointerException is caught, goes to the network. The two-character "[]" passes the
     * check, parses to an empty array and opens an empty dialog. Errors inside
     * handleServiceProviderData are caught there and show an alert rather than falling back to the
     * network.
     */
    public void btnSelectServiceProvider(View view){

        try {
            String spList = getStaticDataBaseContent().getInternet();
            if(spList.length()>1) {
                JSONArray spArray = new JSONArray(spList);
                handleServiceProviderData(spArray);
            }else {
                switchToServiceRequestHandling(view);
            }
        }catch (Exception e){
            switchToServiceRequestHandling(view);
        }

    }

    // request-response cycle is executing from the following function

    private void switchToServiceRequestHandling(View view) {

        // getFullyFormedDoc is called first because the fields below are created from doc and
        // appended to TA; formNormalRequest(doc) then yields the string that formFinalRequest
        // wraps.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","Get_MasterTableData");
        Element element_Machine_Id=doc.createElement("Machine_Id");
        element_Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element_Machine_Id);

        Element element_Mobile_num=doc.createElement("Mobile_num");
        element_Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element_Mobile_num);

        Element element_Session_Id=doc.createElement("Session_Id");
        element_Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element_Session_Id);

        Element element_Statement=doc.createElement("Statement");
        element_Statement.appendChild(doc.createTextNode("Internet"));
        TA.appendChild(element_Statement);

        Element element_Date=doc.createElement("Date");
        element_Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(element_Date);

        String initialRequest_ic = formNormalRequest(doc);
        String requestString_ic = formFinalRequest(initialRequest_ic);

        // The reply is handled only in the callback below, where handle_response_browse_plans
        // builds the dialog; anything thrown there is just printed.
        ApiRequest bpRequest = new ApiRequest(requestString_ic, initialRequest_ic, this);
        bpRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String toDecodeString, int statusCode) {

                try {

                    BillAvenueInternetScreenOne.this.handle_response_browse_plans(finalResponse);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * If ServiceProviderDetails is missing or is not an array, the user is shown an alert and no
     * dialog appears.
     */
    public void handle_response_browse_plans(String response) {

        try {
            JSONObject resultObj = new JSONObject(response);

            JSONArray serviceProviderListJSON = (JSONArray) resultObj.get("ServiceProviderDetails");
            // handleServiceProviderData has its own catch, so a malformed entry inside the array
            // shows the same alert from there.
            handleServiceProviderData(serviceProviderListJSON);

        } catch (Exception e) {
            pop.showAlertDialog(BillAvenueInternetScreenOne.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
        }

    }

    /**
     * Keeps only entries whose Integration equals BA ignoring case, collecting them both as a
     * code-to-name map and as raw JSON for Gson. With entries whose Integration is "BA", "XYZ" and
     * "ba", two are kept. A missing or non-string Text or Integration throws, the whole list is
     * dropped in favour of the alert, and no dialog is shown.
     */
    private void handleServiceProviderData(JSONArray service_provider) {

        HashMap<String,String> spMap = new HashMap<>();
        JSONArray bspjarray = new JSONArray();
        try {
            for (int i = 0; i < service_provider.length(); i++) {
                JSONObject bspcode = (JSONObject) service_provider.get(i);
                // Appending an empty string turns a numeric Value into text, so 101 is stored as
                // "101".
                String sp_code = bspcode.get("Value") + "";
                String sp_name = (String) bspcode.get("Text");
                String integration = (String)bspcode.get("Integration");
                if(integration.equalsIgnoreCase("BA")) {
                    // The whole original JSONObject is kept so Gson later sees every field, not
                    // just the three read here.
                    bspjarray.put(service_provider.get(i));
                    spMap.put(sp_code, sp_name);
                }
            }

            getSPHashMapList(spMap,bspjarray);

        } catch (Exception e) {
            pop.showAlertDialog(BillAvenueInternetScreenOne.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Asks the server for recent transactions under the given Statement and shows them in
     * recyclerView. It runs from onResume and after each provider load, so returning to this
     * screen refreshes the list.
     */
    public void getRecentStatements(String statement){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","GetRecentTransactions");
        Element element_Machine_Id=doc.createElement("Machine_Id");
        element_Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element_Machine_Id);

        Element element_Mobile_num=doc.createElement("Mobile_num");
        element_Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element_Mobile_num);

        Element element_Session_Id=doc.createElement("Session_Id");
        element_Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element_Session_Id);

        Element element_Statement=doc.createElement("Statement");
        element_Statement.appendChild(doc.createTextNode(statement));
        TA.appendChild(element_Statement);

        String initialRequest_ic = formNormalRequest(doc);
        String requestString_ic = formFinalRequest(initialRequest_ic);

        ParcelableApiRequest bpRequest = new ParcelableApiRequest(requestString_ic, initialRequest_ic, this, R.id.progressBar,"recent_recharge");

        bpRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String toDecodeString, int statusCode) {
                try {
                    // Only the reply code "2920" is treated as a list of transactions. Any other
                    // code of five or more characters shows the empty message. Shorter codes leave
                    // the header and the list as they were.
                    if(toDecodeString.equals("2920")) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);

                        JSONObject resultset = new JSONObject(finalResponse);
                        GsonBuilder builder = new GsonBuilder();
                        builder.setLenient();
                        Gson gson = builder.create();

                        // A missing or non-array GetRecentTRXNs throws after the header and list
                        // visibility have already changed, and the catch only prints it.
                        JSONArray recentTRXNs = (JSONArray) resultset.get("GetRecentTRXNs");
                        Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> tranxList = gson.fromJson(recentTRXNs.toString(), listType);

                        // This activity is passed as the RepeatButtonClickListener, whose
                        // onTransactionAction receives the row actions; "Order ID." and true are
                        // passed to the adapter unchanged.
                        BillAvenueTransactionAdapter rta = new BillAvenueTransactionAdapter(tranxList, BillAvenueInternetScreenOne.this, "Order ID.",true);

                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueInternetScreenOne.this));
                        recyclerView.setAdapter(rta);

                    }else if(toDecodeString.length()>=5){

                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Transactions Found Here");
                        recyclerView.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground, such as after
        // BillAvenueInternetScreenTwo or the report screen closes.
        getRecentStatements("Internet");
    }

    /**
     * Fills serviceProviderMap from the cache without showing the picker, then loads recent
     * transactions. The new map is swapped in before the loop, so an entry that throws midway
     * leaves a partial map until the network path in the catch replaces it. The statement argument
     * is used only for the network fallback and the transactions request; the cache is always read
     * through getInternet().
     */
    public void getServiceProvider(String statement){

        try {

            String serviceProviderList = getStaticDataBaseContent().getInternet();
            if (serviceProviderList.length() > 1) {
                JSONArray array = new JSONArray(serviceProviderList);
                HashMap<String, String> serviceProviderMap = new HashMap<>();
                this.serviceProviderMap = serviceProviderMap;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    String key = jsonObject.get("Value") + "";
                    String value = (String) jsonObject.get("Text");
                    String integration = (String) jsonObject.get("Integration");
                    if (integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(key, value);
                    }
                }

                // Transactions are loaded only after the map is ready, since repeating a
                // transaction looks its provider up in that map.
                getRecentStatements(statement);

            }else {
                handleServiceRequestHandling(statement);
            }
        }catch (Exception e){
            handleServiceRequestHandling(statement);
        }
    }

    /**
     * Network fallback for getServiceProvider. Unlike the cached path, it keeps every returned
     * provider regardless of Integration and never builds the picker list.
     */
    private void handleServiceRequestHandling(String statement) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","Get_MasterTableData");
        Element element_Machine_Id=doc.createElement("Machine_Id");
        element_Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element_Machine_Id);

        Element element_Mobile_num=doc.createElement("Mobile_num");
        element_Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element_Mobile_num);

        Element element_Session_Id=doc.createElement("Session_Id");
        element_Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element_Session_Id);

        Element element_Statement=doc.createElement("Statement");
        element_Statement.appendChild(doc.createTextNode(statement));
        TA.appendChild(element_Statement);

        Element element_Date=doc.createElement("Date");
        element_Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(element_Date);

        String initialRequest_ic = formNormalRequest(doc);
        String requestString_ic = formFinalRequest(initialRequest_ic);

        ParcelableApiRequest bpRequest = new ParcelableApiRequest(requestString_ic, initialRequest_ic, this, R.id.progressBar,statement);
        bpRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String toDecodeString, int statusCode) {

                try {
                    // The map is emptied before parsing, so a failed reply leaves it empty and
                    // skips the transactions request; onResume still asks for them.
                    serviceProviderMap = new HashMap<>();
                    JSONObject resultObj = new JSONObject(finalResponse);

                    JSONArray serviceProviderListJSON = (JSONArray) resultObj.get("ServiceProviderDetails");

                    for(int i =0;i<serviceProviderListJSON.length();i++){
                        JSONObject jsonObject = (JSONObject) serviceProviderListJSON.get(i);
                        String key = jsonObject.get("Value") +"";
                        String value = (String) jsonObject.get("Text");
                        serviceProviderMap.put(key,value);
                    }

                    getRecentStatements(statement);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes over spMap as serviceProviderMap, turns the filtered JSON into ServiceProviderDetails
     * and opens a new ProviderSearchDialog holding them. Sorting list also sorts
     * serviceProviderList, since both names refer to the same object. Each call creates and shows
     * a new dialog instance.
     */
    public void getSPHashMapList(HashMap<String,String> spMap,JSONArray bspjarray){
        serviceProviderMap = spMap;

        Gson gson2 = new Gson();
        Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {}.getType();
        ArrayList<ServiceProviderDetails> list = gson2.fromJson(bspjarray.toString(), listType);
        serviceProviderList = list;
        Collections.sort(list, ServiceProviderDetails.comparator);

        providerDialog = new ProviderSearchDialog(10);
        Bundle bundle = new Bundle();
        // The list is stored under the key "Recharge" after sorting, so the dialog gets it in
        // comparator order.
        bundle.putParcelableArrayList("Recharge", serviceProviderList);

        providerDialog.setArguments(bundle);
        providerDialog.show(getSupportFragmentManager(), "fragment");

    }

    /**
     * Details of the picked provider, sent to the next screen by the proceed button; null until
     * onFinishText finds a matching code.
     */
    ServiceProviderDetails selectedProvider;

    /**
     * Called back by the picker with the chosen display name. It maps the name to a code through
     * serviceProviderMap, then maps that code to a ServiceProviderDetails entry. If two providers
     * share a display name, the last one met in HashMap iteration order wins. Codes are compared
     * ignoring case, so "ab1" selects an entry whose value is "AB1".
     */
    @Override
    public void onFinishText(String inputText, int position,int number) {

        serviceProviderEditText.setText(inputText);

        for(Map.Entry<String,String> entry: serviceProviderMap.entrySet()){

            if(inputText.equals(entry.getValue())){
                selectedProviderKey = entry.getKey();
                String selectedProviderValue = entry.getValue();
            }
        }

        for(ServiceProviderDetails spDetails: serviceProviderList){
            if(spDetails.getValue().equalsIgnoreCase(selectedProviderKey)){
               selectedProvider = spDetails;
            }
        }

    }


    @Override
    public void onTransactionAction(RechargeTransactions model, int actionType) {

        if(actionType==1){

            // Repeat works only for providers present in serviceProviderMap; a row whose provider
            // code matches no key, ignoring case, starts nothing.
            for(Map.Entry<String,String> entry: serviceProviderMap.entrySet()) {

                if (model.getServiceProvider().equalsIgnoreCase(entry.getKey())) {

                    // Looked up in the cached list alone, so it is false whenever the cache is
                    // empty or lacks this provider.
                    Boolean billFetchEnabled = isBillFetchEnabled(entry.getKey());

                    Intent recharge = new Intent(BillAvenueInternetScreenOne.this,BillAvenueInternetScreenTwo.class);
                    // The row model itself goes under isFromRepeat, alongside the matched provider
                    // code, its name and the bill-fetch flag.
                    recharge.putExtra("isFromRepeat",model);
                    recharge.putExtra("serviceKey",entry.getKey());
                    recharge.putExtra("serviceValue",entry.getValue());
                    recharge.putExtra("isBillFetchEnabled",billFetchEnabled);
                    startActivity(recharge);
                }
            }
        }else if(actionType==2){
            // Below API level 23 the statement is sent without any runtime permission check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When it is denied, only the permission is requested on that tap; the
                // statement is not sent.
                if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                    // Kept so onRequestPermissionsResult can send it once access is granted.
                    pendingReceiptOrderId = model.getOrderID();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                }else {
                    sendEmailStatement(model.getOrderID());
                }
            }else {
                sendEmailStatement(model.getOrderID());
            }
        } else if(actionType==3){
            Intent report = new Intent(BillAvenueInternetScreenOne.this,BAReportAnIssue.class);
            // The report screen gets the row's IPOptional6 as its transaction reference.
            report.putExtra("txnRefId",model.getIPOptional6());
            startActivity(report);
        }else if (actionType==4){
            String complaintId = model.getComplaintId();
            fetchComplaintStatus(complaintId);
        }
    }

    /**
     * Requests an emailed statement for one order, using the stored email id. Most fields go out
     * as empty strings and Statement is fixed to Search. On success the reply is handed to
     * handleStringForPDFConversion.
     */
    private void sendEmailStatement(String orderId) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","eMail_API");

        Element element_Machine_Id=doc.createElement("Machine_Id");
        element_Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element_Machine_Id);

        Element element_mobileNum=doc.createElement("Mobile_num");
        element_mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element_mobileNum);

        Element element4=doc.createElement("OrderID");
        element4.appendChild(doc.createTextNode(orderId));
        TA.appendChild(element4);

        Element element_category=doc.createElement("Trxn_category");
        element_category.appendChild(doc.createTextNode(""));
        TA.appendChild(element_category);

        Element element_status=doc.createElement("Trxn_Status");
        element_status.appendChild(doc.createTextNode(""));
        TA.appendChild(element_status);

        Element element_details=doc.createElement("Ach_Details");
        element_details.appendChild(doc.createTextNode(""));
        TA.appendChild(element_details);

        Element element_Trxn_Details=doc.createElement("Trxn_Details");
        element_Trxn_Details.appendChild(doc.createTextNode(""));
        TA.appendChild(element_Trxn_Details);

        Element element_Trxn_Subject=doc.createElement("Trxn_Subject");
        element_Trxn_Subject.appendChild(doc.createTextNode(""));
        TA.appendChild(element_Trxn_Subject);

        Element element_Email_ID=doc.createElement("email_ID");
        element_Email_ID.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(element_Email_ID);

        Element element1=doc.createElement("Statement");
        element1.appendChild(doc.createTextNode("Search"));
        TA.appendChild(element1);

        Element element_option1=doc.createElement("Option1");
        element_option1.appendChild(doc.createTextNode(""));
        TA.appendChild(element_option1);

        Element element_option2=doc.createElement("Option2");
        element_option2.appendChild(doc.createTextNode(""));
        TA.appendChild(element_option2);

        Element element_option3=doc.createElement("Option3");
        element_option3.appendChild(doc.createTextNode(""));
        TA.appendChild(element_option3);

        Element element2=doc.createElement("Date");
        element2.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(element2);

        String initialRequest = formNormalRequest(doc);
        String requestString = formFinalRequest(initialRequest);

        ServerRequest toAddAccountRequest = new ServerRequest(requestString, initialRequest, this, Boolean.TRUE);
        toAddAccountRequest.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String toDecodeString, int statusCode) {

                try {
                    JSONObject resultset = new JSONObject(finalResponse);
                    // getString throws when Message is absent, so a reply without it never reaches
                    // the PDF step, even with status 0.
                    String message = resultset.getString("Message");

                    // Only status code 0 leads to PDF conversion; other codes end silently.
                    if(statusCode==0){
                        handleStringForPDFConversion(finalResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads BillFetchEnabled for one provider code from the cached list. It defaults to false, and
     * any failure also yields false, including a null cache or one of at most one character.
     */
    private Boolean isBillFetchEnabled(String spKey){

        Boolean billFetchEnabled = false;

        try {

            String spListString = getStaticDataBaseContent().getInternet();
            if (spListString.length() > 1) {
                JSONArray array = new JSONArray(spListString);
                billFetchEnabled = lookupBillFetchEnabled(array,spKey);
            }
        }catch (Exception e) {

        }
        return billFetchEnabled;
    }

    /**
     * Returns BillFetchEnabled from the first entry whose Value matches spKey, ignoring case. Text
     * and Integration are cast for every entry before the match test, so an earlier entry lacking
     * them throws and false is returned. A flag stored as the string "true" rather than a JSON
     * boolean fails the cast and also gives false.
     */
    private Boolean lookupBillFetchEnabled(JSONArray service_provider, String spKey) {

        Boolean billFetchEnabled = false;
        HashMap<String,String> spMap = new HashMap<>();
        JSONArray bspjarray = new JSONArray();
        try {
            for (int i = 0; i < service_provider.length(); i++) {
                JSONObject bspcode = (JSONObject) service_provider.get(i);
                String sp_code = bspcode.get("Value") + "";
                String sp_name = (String) bspcode.get("Text");
                String integration = (String)bspcode.get("Integration");
                if(sp_code.equalsIgnoreCase(spKey)){
                    return (Boolean)bspcode.get("BillFetchEnabled");
                }
            }

        } catch (Exception e) {
        }
        return billFetchEnabled;
    }

    /**
     * Asks the server for the status of one complaint by id and shows the answer in a dialog.
     */
    private void fetchComplaintStatus(String complaintId){

        // Fields are built with getElementFromDoc instead of separate createElement calls, but
        // they are appended to TA the same way.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id",gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num",gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id",gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement","ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType","Transaction"));
        TA.appendChild(getElementFromDoc("complaintId",complaintId));
        TA.appendChild(getElementFromDoc("Date",gv.getCurrentDate()));

        String initialRequest_ic = formNormalRequest(doc);
        String requestString_ic = formFinalRequest(initialRequest_ic);

        ApiRequest bpRequest = new ApiRequest(requestString_ic, initialRequest_ic, this);
        bpRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String toDecodeString, int statusCode) {

                try {
                    JSONObject resultObj = new JSONObject(finalResponse);

                    // The length of the reply code picks the outcome: exactly four characters
                    // shows complaintStatus, more than four shows the server's Message, and
                    // shorter codes show nothing. A missing field in either branch falls into the
                    // catch and the generic alert.
                    if(toDecodeString.length()==4) {
                        String status = resultObj.getString("complaintStatus");
                        pop.showMessageDialog(BillAvenueInternetScreenOne.this,"Complaint Status : "+status);
                    }else if(toDecodeString.length()>4){
                        String message = resultObj.getString("Message");
                        pop.showAlertDialog(BillAvenueInternetScreenOne.this,getAppropriateLangText("oops"),message);
                    }

                } catch (Exception e) {
                    pop.showAlertDialog(BillAvenueInternetScreenOne.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }
}
