/*
 * Lets the user pick a landline service provider, shows the recent landline transactions and acts
 * on rows of that list. activityLoaded calls getServiceProvider, which fills serviceProviderMap
 * (provider Value to display Text) from the cached static landline data or from a
 * Get_MasterTableData request, and only then requests recent transactions. Tapping the provider
 * field goes through btnSelectServiceProvider, which filters providers to Integration "BA", fills
 * serviceProviderList and opens ProviderSearchDialog; onFinishText turns the chosen text back into
 * a key and a ServiceProviderDetails that the proceed button hands to the next screen. Rows of the
 * transaction list call back into onTransactionAction, which repeats a payment, emails a receipt
 * after a runtime storage permission check, opens an issue report or asks for complaint status.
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
 * Receives both the provider dialog's selection callback (onFinishText) and the transaction
 * adapter's row actions (onTransactionAction).
 */
public class BillAvenueLandlineScreenOne extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, BillAvenueTransactionAdapter.RepeatButtonClickListener {

    private CustomTextInputLayout serviceProviderLayout;
    private CustomEditText serviceProviderEditText;
    private CustomAppCompatButton proceedButton;
    /**
     * Sorted provider list, set only in getSPHashMapList just before the selection dialog is
     * created, and searched in onFinishText to find the chosen provider.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList;

    ProviderSearchDialog selectionDialog;
    /**
     * Holds the order ID while the storage permission request is open; onRequestPermissionsResult
     * sends the email for it and then clears it.
     */
    String pendingReceiptOrderId;
    TextView headerText;
    RecyclerView transactionsRecyclerView;
    /**
     * Maps a provider's Value, as a string, to its display Text; getServiceProvider, the server
     * callback and getSPHashMapList each replace it with a new map rather than adding to it.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    /**
     * Keeps its previous value when no map entry's text matches the chosen text in onFinishText.
     */
    String selectedServiceKey = "";

    /**
     * Set in onFinishText and sent as the ServiceProviderDetails extra by the proceed button.
     */
    ServiceProviderDetails selectedServiceProvider;

    @Override
    public void activityLoaded() {

        // Loading the provider map first matters because its success paths then request recent
        // transactions, and repeat actions on those rows look providers up in the map.
        getServiceProvider("Landline");


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the field's text is checked here; the error set on the layout is turned off
                // again when the field is tapped.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent intent = new Intent(BillAvenueLandlineScreenOne.this, BillAvenueLandlineScreenTwo.class);
                    // ServiceProviderDetails can travel as an extra because it is Parcelable,
                    // which putParcelableArrayList in getSPHashMapList also requires.
                    intent.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    startActivity(intent);

                }
            }


        });

        serviceProviderEditText.addTextChangedListener(new MyCustomTextWatcher(serviceProviderEditText,serviceProviderLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceProviderLayout.setErrorEnabled(false);
                // Errors are switched off before the dialog opens so a stale "select provider"
                // message does not stay under the field.
                btnSelectServiceProvider(view);

            }
        });
    }

    /**
     * Prefers the cached landline list; a null value, an empty or one-character string, or any
     * parse error sends the work to the server instead. For example "[]" has length 2, so it is
     * parsed and opens a dialog with no providers.
     */
    public void btnSelectServiceProvider(View view) {

        try {

            String mDthList = getStaticDataBaseContent().getLandline();

            if (mDthList.length() > 1) {
                JSONArray jsonArray = new JSONArray(mDthList);
                handleServiceProviderData(jsonArray);
            }else {
                switchToServiceRequestHandling(view);
            }

        } catch (Exception e) {
            // Any exception, including a NullPointerException from a null cache string, ends in
            // the same server request as a missing cache.
            switchToServiceRequestHandling(view);
        }

    }

    /**
     * Builds a Get_MasterTableData request for "Landline" whose response goes through
     * handle_response_browse_plans to the same filtering and dialog as the cache path, unlike
     * handleServiceRequestHandling, which builds the map and fetches recent transactions.
     */
    private void switchToServiceRequestHandling(View view) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machineIde = doc.createElement("Machine_Id");
        machineIde.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIde);

        Element mobileNumber = doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element sstatement = doc.createElement("Statement");
        sstatement.appendChild(doc.createTextNode("Landline"));
        TA.appendChild(sstatement);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);

        // The inner XML and the final request string are both handed to the request object.
        String requestXml = formNormalRequest(doc);
        String request = formFinalRequest(requestXml);

        new ApiRequest(request, requestXml, BillAvenueLandlineScreenOne.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseXml, int responseCode) {
                try {
                    // handle_response_browse_plans swallows its own parse errors, so a bad
                    // response just means no dialog appears.
                    handle_response_browse_plans(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void findViews() {
        LinearLayout linearLayout = findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);

        serviceProviderLayout = findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);


        LinearLayout linearLayoutPageButtons = findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        proceedButton = findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);

        headerText = findViewById(com.telangana.twallet.epos.prod.R.id.header);
        transactionsRecyclerView = findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);
    }

    /**
     * Asks the server for recent transactions of the given statement and fills the list. When the
     * second callback argument equals "2920" the rows are shown. Any other value of five or more
     * characters shows the "no transactions" header, and shorter values leave the views as they
     * were.
     */
    public void getRecentStatements(String statement) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element machineIde = doc.createElement("Machine_Id");
        machineIde.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIde);

        Element mobileNumber = doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element sstatement = doc.createElement("Statement");
        sstatement.appendChild(doc.createTextNode(statement));
        TA.appendChild(sstatement);

        String requestXml = formNormalRequest(doc);
        String request = formFinalRequest(requestXml);

        new ParcelableApiRequest(request, requestXml, BillAvenueLandlineScreenOne.this, R.id.progressBar, "recent_recharge").setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseXml, int responseCode) {
                try {
                    // The second callback argument is compared here as a status code string, not
                    // parsed as XML.
                    if (responseXml.equals("2920")) {

                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        transactionsRecyclerView.setVisibility(View.VISIBLE);

                        JSONObject jsonObj = new JSONObject(response);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Lenient parsing lets Gson accept item JSON that strict mode would
                        // reject.
                        gsonBuilder.setLenient();
                        Gson gson = gsonBuilder.create();
                        // A missing GetRecentTRXNs key or a value that is not an array throws
                        // here, and the catch only prints the trace.
                        JSONArray jsonArray = (JSONArray) jsonObj.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> recentTransactions = gson.fromJson(jsonArray.toString(), type);

                        // Passing this activity as the listener routes every row action back to
                        // onTransactionAction.
                        BillAvenueTransactionAdapter billAvenueTransactionAdapter = new BillAvenueTransactionAdapter(recentTransactions, BillAvenueLandlineScreenOne.this, "Order ID.", Boolean.TRUE);

                        transactionsRecyclerView.setVisibility(View.VISIBLE);
                        transactionsRecyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueLandlineScreenOne.this));
                        transactionsRecyclerView.setAdapter(billAvenueTransactionAdapter);

                    } else if (responseXml.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Transactions Found Here");
                        transactionsRecyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Takes an already filtered map and the matching JSON array, replaces serviceProviderMap,
     * deserialises the array into sorted ServiceProviderDetails and shows a new
     * ProviderSearchDialog with them under the "Recharge" key. Each call creates and shows a fresh
     * dialog.
     */
    public void getSPHashMapList(HashMap<String, String> serviceProviderMap, JSONArray jsonArray) {

        this.serviceProviderMap = serviceProviderMap;

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {}.getType();
        serviceProviderList = gson.fromJson(jsonArray.toString(), type);
        // The dialog lists providers in comparator order, but onFinishText matches by text, so the
        // order does not affect which provider is picked.
        Collections.sort(serviceProviderList , ServiceProviderDetails.comparator);

        selectionDialog = new ProviderSearchDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", serviceProviderList);
        selectionDialog.setArguments(bundle);
        selectionDialog.show(getSupportFragmentManager(), "fragment");

    }

    /**
     * Builds serviceProviderMap from the cached landline data, keeping only entries whose
     * Integration is "BA" in any letter case, then requests recent transactions for the same
     * statement. A missing or short cache, or any exception while parsing, falls back to the
     * server.
     */
    public void getServiceProvider(String statement) {

        try {

            String mPrePaidList = getStaticDataBaseContent().getLandline();

            if (mPrePaidList.length() > 1) {
                JSONArray jsonArray = new JSONArray(mPrePaidList);
                serviceProviderMap = new HashMap<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo;

                    jo = (JSONObject) jsonArray.get(i);

                    // Concatenating with "" turns a numeric Value into a string key, so 12 becomes
                    // "12". Text and Integration are cast directly, and a missing key or a
                    // non-string value throws and leads to the server fallback.
                    String value = jo.get("Value") + "";
                    String text = (String) jo.get("Text");
                    String integration = (String) jo.get("Integration");


                    if (integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(value, text);
                    }

                }

                // Recent transactions are requested only once the map exists, here and in the
                // server callback alike.
                getRecentStatements(statement);
            } else {
                handleServiceRequestHandling(statement);

            }

        } catch (Exception e) {
            // A failure midway leaves the map partly filled, but the server callback replaces it
            // with a new map.
            handleServiceRequestHandling(statement);

        }
    }

    /**
     * Same Get_MasterTableData request shape as switchToServiceRequestHandling, but with the
     * caller's statement and a ParcelableApiRequest that also gets the progress bar and the
     * statement; its response fills the map directly.
     */
    private void handleServiceRequestHandling(String statement) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machineIde = doc.createElement("Machine_Id");
        machineIde.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIde);

        Element mobileNumber = doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);


        Element sstatement = doc.createElement("Statement");
        sstatement.appendChild(doc.createTextNode(statement));
        TA.appendChild(sstatement);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);


        String requestXml = formNormalRequest(doc);
        String request = formFinalRequest(requestXml);

        new ParcelableApiRequest(request, requestXml, BillAvenueLandlineScreenOne.this, R.id.progressBar, statement).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseXml, int responseCode) {

                try {

                    // The map is reset before parsing, so a parse failure leaves it partly filled
                    // and skips the recent transactions request.
                    serviceProviderMap = new HashMap<>();

                    JSONObject jsonobj = new JSONObject(response);
                    JSONArray jsonArray = (JSONArray) jsonobj.get("ServiceProviderDetails");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo;

                        jo = (JSONObject) jsonArray.get(i);

                        String value = jo.get("Value") + "";
                        String text = (String) jo.get("Text");

                        serviceProviderMap.put(value, text);

                    }

                    getRecentStatements(statement);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        });
    }

    /**
     * Pulls the ServiceProviderDetails array out of the server response and hands it to the
     * filtering step; any error is ignored, so no dialog appears.
     */
    public void handle_response_browse_plans(String response) {

        try {
            JSONObject jsonobj = new JSONObject(response);
            JSONArray jsonArray = (JSONArray) jsonobj.get("ServiceProviderDetails");

            handleServiceProviderData(jsonArray);

        } catch (Exception e) {

        }

    }

    /**
     * Builds a map and a parallel JSON array holding the same "BA" entries, so the dialog list and
     * the text-to-key map always describe the same providers. For example, five entries of which
     * three have Integration "ba" give a three-entry map and array.
     */
    private void handleServiceProviderData(JSONArray jsonArray) {
        HashMap<String, String> tempHashMap = new HashMap<>();

        JSONArray tempArray = new JSONArray();

        try {

            // One bad entry (missing key or non-string Text or Integration) aborts the whole loop
            // silently, and getSPHashMapList is not reached.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = (JSONObject) jsonArray.get(i);

                String value = jo.get("Value") + "";
                String text = (String) jo.get("Text");
                String integration = (String) jo.get("Integration");

                if (integration.equalsIgnoreCase("BA")) {
                    tempHashMap.put(value, text);
                    tempArray.put(jsonArray.get(i));
                }
            }

            getSPHashMapList(tempHashMap, tempArray);

        } catch (Exception e) {

        }
    }


    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.ba_postpaidscreen1;
    }

    @Override
    public void onTransactionAction(RechargeTransactions rechargeTransactions, int action) {
        if (action == 1) {


            // Each map key matching the transaction's provider case-insensitively starts the next
            // screen. When nothing matches, for example while the map is still loading, the tap
            // has no effect.
            for (Map.Entry<String, String> serviceProvider : serviceProviderMap.entrySet()) {

                if (rechargeTransactions.getServiceProvider().equalsIgnoreCase(serviceProvider.getKey())) {
                    // Bill fetch is read from the cached static data rather than the map, so with
                    // no usable cache it comes back false.
                    Boolean isBillFetchEnabled = getBillFetchEnabled(serviceProvider.getKey());
                    Intent intent = new Intent(BillAvenueLandlineScreenOne.this, BillAvenueLandlineScreenTwo.class);
                    // A repeat passes the old transaction plus key, name and bill-fetch flag,
                    // instead of the ServiceProviderDetails extra that the proceed button sends.
                    intent.putExtra("isFromRepeat", rechargeTransactions);
                    intent.putExtra("serviceKey", serviceProvider.getKey());
                    intent.putExtra("serviceValue", serviceProvider.getValue());
                    intent.putExtra("isBillFetchEnabled", isBillFetchEnabled);
                    startActivity(intent);
                }
            }

        } else if (action == 2) {

            // Storage permission is checked at runtime from API 23 on. When it is denied, the
            // request is raised with code 1000 and no email is sent in this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // The order ID is kept so the permission result can still send this receipt
                    // once access is granted.
                    pendingReceiptOrderId = rechargeTransactions.getOrderID();
                    requestPermissions(permission, 1000);
                } else {
                    sendStatementByEmail(rechargeTransactions.getOrderID());
                }
            } else {

                // Below API 23 the permission is granted at install time, so the email request
                // goes out at once.
                sendStatementByEmail(rechargeTransactions.getOrderID());
            }


        } else if (action == 3) {
            Intent intent = new Intent(this, BAReportAnIssue.class);
            intent.putExtra("txnRefId", rechargeTransactions.getIPOptional6());
            startActivity(intent);
        } else if (action == 4) {
            registerComplaint(rechargeTransactions.getComplaintId());
        }

    }

    /**
     * Sends an eMail_API request for one order to the user's stored email address. Fields with no
     * data are still appended as empty elements, and Statement is fixed to "Search". On a response
     * that carries a Message and has responseCode 0, the whole response is handed to
     * handleStringForPDFConversion.
     */
    private void sendStatementByEmail(String orderId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element machineIde = doc.createElement("Machine_Id");
        machineIde.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIde);

        Element mobileNumber = doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);

        Element orderID = doc.createElement("OrderID");
        orderID.appendChild(doc.createTextNode(orderId));
        TA.appendChild(orderID);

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

        Element Trxn_Subject = doc.createElement("Trxn_Subject");
        Trxn_Subject.appendChild(doc.createTextNode(""));
        TA.appendChild(Trxn_Subject);

        Element emailID = doc.createElement("email_ID");
        emailID.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(emailID);

        Element sstatement = doc.createElement("Statement");
        sstatement.appendChild(doc.createTextNode("Search"));
        TA.appendChild(sstatement);

        Element Option1 = doc.createElement("Option1");
        Option1.appendChild(doc.createTextNode(""));
        TA.appendChild(Option1);

        Element Option2 = doc.createElement("Option2");
        Option2.appendChild(doc.createTextNode(""));
        TA.appendChild(Option2);

        Element Option3 = doc.createElement("Option3");
        Option3.appendChild(doc.createTextNode(""));
        TA.appendChild(Option3);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);

        String requestXml = formNormalRequest(doc);
        String request = formFinalRequest(requestXml);


        new ServerRequest(request, requestXml, BillAvenueLandlineScreenOne.this, true).setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseXml, int responseCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // a response without a message ends here
                    jsonObject.getString("Message");

                    // Any nonzero response code ends silently after the Message check.
                    if (responseCode == 0) {
                        handleStringForPDFConversion(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        });
    }


    /**
     * Asks for the status of a transaction complaint with type "Transaction" and the given
     * complaint ID. A four-character code shows complaintStatus in a dialog, a longer one shows
     * the server's Message as an error, and a shorter one shows nothing. A JSON error or a missing
     * key shows the generic "service not available" error.
     */
    private void registerComplaint(String transactionId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", transactionId));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));

        String requestXml = formNormalRequest(doc);
        String request = formFinalRequest(requestXml);


        new ApiRequest(request, requestXml, BillAvenueLandlineScreenOne.this).setCallback(new ResponseCallback() {

            @Override
            public void processFinalResponse(String response, String responseXml, int responseCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (responseXml.length() == 4) {
                        pop.showMessageDialog(BillAvenueLandlineScreenOne.this, "Complaint Status : " + jsonObject.getString("complaintStatus"));

                    } else if (responseXml.length() > 4) {
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(BillAvenueLandlineScreenOne.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(BillAvenueLandlineScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));

                }
            }

        });

    }

    //To get Billfetch enabled value on service type  in landline

    private Boolean getBillFetchEnabled(String serviceType) {

        // Stays false when the cache is null, too short or unparsable, because the catch leaves
        // the default in place.
        Boolean BillFetchEnabled = false;
        try {

            String mDthList = getStaticDataBaseContent().getLandline();

            if (mDthList.length() > 1) {
                JSONArray jsonArray = new JSONArray(mDthList);
                BillFetchEnabled = findBillFetchEnabled(jsonArray, serviceType);
            }
        } catch (Exception e) {

        }

        return BillFetchEnabled;
    }

    /**
     * Returns BillFetchEnabled from the first entry whose Value matches the service type
     * case-insensitively, whatever its Integration. It returns false when nothing matches, and
     * also on any exception, such as a value that is not a Boolean or an earlier entry with a
     * non-string Text.
     */
    private Boolean findBillFetchEnabled(JSONArray jsonArray, String mServiceType) {
        Boolean BillFetchEnabled = false;
        HashMap<String, String> tempHashMap = new HashMap<>();

        JSONArray tempArray = new JSONArray();

        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = (JSONObject) jsonArray.get(i);

                String value = jo.get("Value") + "";
                String text = (String) jo.get("Text");
                String integration = (String) jo.get("Integration");
                if (value.equalsIgnoreCase(mServiceType)) {
                    // For example, serviceType "12" matches an entry whose Value is the number 12,
                    // because Value is turned into a string first.
                    return (Boolean) jo.get("BillFetchEnabled");
                }

            }

        } catch (Exception e) {

        }

        return BillFetchEnabled;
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // Sends only when the first result is a grant and an order is waiting; denial or an
            // empty result array sends nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
                sendStatementByEmail(pendingReceiptOrderId);
            }
            // Cleared in every case so a later grant cannot send the receipt for an old order.
            pendingReceiptOrderId = null;
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("landline");
    }

    @Override
    public void onFinishText(String text, int position, int id) {

        serviceProviderEditText.setText(text);

        // Text must match exactly, case included, and the key of the matching entry becomes
        // selectedServiceKey.
        for (Map.Entry<String, String> mapElement : serviceProviderMap.entrySet()) {
            String operatorName = mapElement.getValue();
            if (text.equals(operatorName)) {

                selectedServiceKey = mapElement.getKey();
                String tempOperator = mapElement.getValue();

            }
        }

        // The whole list is scanned and keys are compared case-insensitively; when several
        // providers match, the last one wins.
        for (ServiceProviderDetails serviceProviderDetails : serviceProviderList) {
            if (serviceProviderDetails.getValue().equalsIgnoreCase(selectedServiceKey)) {
                selectedServiceProvider = serviceProviderDetails;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches recent transactions on every resume, for example when returning from the next
        // screen, so a new payment shows without reloading providers.
        getRecentStatements("Landline");
    }
}
