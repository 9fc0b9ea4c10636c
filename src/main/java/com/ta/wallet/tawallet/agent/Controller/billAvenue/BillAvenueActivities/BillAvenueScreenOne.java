/*
 * Lets the user pick a bill provider for one service category, shows that category's recent
 * transactions, and sends the chosen provider or a past transaction on to a follow-up screen.
 * findViews reads SERVICE_KEY and PageTitle from the launching intent, and serviceKey then keys
 * both the cached customer-details lookup and the Statement element of every master-data and
 * recent-transaction request. Provider lists come from that cached JSON when it is present, or
 * else from a Get_MasterTableData request. They fill serviceProviderMap (code to name) and
 * browsePlansAvailableMap (name to flag), which onFinishText reads back when the search dialog
 * returns a name. Rows of the recent list call back into onTransactionAction to repeat a payment,
 * email a statement, report an issue or check a complaint.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.razorpay.R;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BAReportAnIssue;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueTransactionAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ParcelableApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ElectrictyServiceProviderActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.TSNPDCLActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as listener for two callbacks: ProviderSearchDialog delivers the picked provider name to
 * onFinishText, and BillAvenueTransactionAdapter delivers row actions to onTransactionAction.
 */
public class BillAvenueScreenOne extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, BillAvenueTransactionAdapter.RepeatButtonClickListener {
    private CustomTextInputLayout inputLayout;
    /**
     * Assigned only in getSPHashMapList, as a Gson-built list sorted by
     * ServiceProviderDetails.comparator; onFinishText searches it to turn the picked code into
     * full provider details.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList;
    private CustomEditText serviceProviderEditText;
    private CustomAppCompatButton proceedButton;
    ProviderSearchDialog serviceProviderDialog;
    /**
     * Maps a provider's Value (as a string) to its display Text. getServiceProvider, the server
     * callback in handleServiceRequestHandling and getSPHashMapList each replace the whole map
     * rather than merging into it.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    /**
     * Keyed by display name, not by code, so two providers with the same Text share one entry and
     * the last one read wins.
     */
    HashMap<String, Boolean> browsePlansAvailableMap = new HashMap<>();
    /**
     * Set by onFinishText; the proceed handler reads its Integration and Value whenever the text
     * field is non-empty.
     */
    ServiceProviderDetails selectedServiceProvider;
    TextView headerText;
    RecyclerView recyclerView;
    /**
     * Holds the order chosen for emailing so that onRequestPermissionsResult can still send it
     * after the permission prompt returns.
     */
    String orderId = "";

    String selectedServiceProviderValue = "";
    boolean browsePlansAvailable = false;
    /**
     * Empty until findViews copies SERVICE_KEY into it; it becomes null if the intent lacks that
     * extra.
     */
    private String serviceKey = "";
    private String pageTitleText = "";

    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.activity_bill_avenue_screen_one;
    }

    /**
     * Loads the provider maps and then wires the proceed button and the provider field. The
     * proceed branch depends on selectedServiceProvider, which only the dialog path sets.
     */
    @Override
    public void activityLoaded() {
        // Installs a VM policy built with no detections, replacing whatever VM policy was active,
        // so no VM violations are reported from here on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        // Fills both maps from the cache or the server, and either path ends by requesting the
        // recent transactions.
        getServiceProvider(serviceKey);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The field is filled only through the dialog, so empty text means nothing has
                // been picked; an error is shown and no screen opens.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    inputLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    // Department providers go to electricity screens; every other Integration
                    // value, in practice BA after the filtering elsewhere, goes to
                    // BillAvenueScreenTwo.
                    if (selectedServiceProvider.getIntegration().equalsIgnoreCase("Department")) {
                        // TSE needs a fresh board list from the server, so the handler returns
                        // here and openElectricityBoardProvider starts the activity from its
                        // callback.
                        if (selectedServiceProvider.getValue().equalsIgnoreCase("TSE")) {
                            openElectricityBoardProvider("ElectricityBoards");
                            return;
                        } else if (selectedServiceProvider.getValue().equalsIgnoreCase("TNE") || selectedServiceProvider.getValue().equalsIgnoreCase("NPDCL - Telangana")) {
                            intent = new Intent(BillAvenueScreenOne.this, TSNPDCLActivity.class);
                        } else {
                            intent = new Intent(BillAvenueScreenOne.this, ElectrictyServiceProviderActivity.class);
                            intent.putExtra("title", selectedServiceProvider.getText());
                            // This screen receives the details under the lower-case key
                            // serviceProviderDetails, while BillAvenueScreenTwo below uses
                            // ServiceProviderDetails, so each target must read its own key.
                            intent.putExtra("serviceProviderDetails",selectedServiceProvider);
                        }
                    } else {
                        intent = new Intent(BillAvenueScreenOne.this, BillAvenueScreenTwo.class);
                        intent.putExtra("ServiceProviderDetails", selectedServiceProvider);
                        intent.putExtra("PageTitle", pageTitleText);
                    }
                    startActivity(intent);
                }
            }
        });

        serviceProviderEditText.addTextChangedListener(new MyCustomTextWatcher(serviceProviderEditText, inputLayout));

        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any earlier "select provider" error before the dialog opens, so it does
                // not linger once a choice is made.
                inputLayout.setErrorEnabled(false);
                btnSelectServiceProvider(view);
            }
        });
    }


    /**
     * Opens the provider dialog from cached JSON when the serviceKey entry has more than one
     * character. An empty or one-character entry, or any exception such as a missing key or bad
     * JSON, falls back to fetching the list from the server.
     */
    public void btnSelectServiceProvider(View view) {
        try {
            String serviceProviderObj = getStaticDataBaseContent().getCustomerDetails().getString(serviceKey);

            if (serviceProviderObj.length() > 1) {
                JSONArray loginObject = new JSONArray(serviceProviderObj);
                handleServiceProviderData(loginObject);
            } else {
                switchToServiceRequestHandling(view);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Keeps only entries whose Integration is BA or Department (any case), collecting code-to-name
     * pairs and the raw kept objects, then hands both to getSPHashMapList to open the dialog. The
     * local map hides the field of the same name; the field is replaced only inside
     * getSPHashMapList.
     */
    private void handleServiceProviderData(JSONArray ArrayList) {
        HashMap<String, String> serviceProviderMap = new HashMap<>();
        JSONArray serviceProviderArrayList = new JSONArray();
        try {
            for (int i = 0; i < ArrayList.length(); i++) {
                JSONObject operator = (JSONObject) ArrayList.get(i);
                // Concatenating with an empty string turns a numeric Value such as 12 into "12",
                // so the map keys stay strings.
                String opCode = "" + operator.get("Value");
                // A missing Text or Integration key, or a non-string value, throws here; the catch
                // then abandons the whole list and no dialog opens.
                String opName = (String) operator.get("Text");
                String integrationType = (String) operator.get("Integration");
                if (integrationType.equalsIgnoreCase("BA") || integrationType.equalsIgnoreCase("Department")) {
                    serviceProviderMap.put(opCode, opName);
                    serviceProviderArrayList.put(ArrayList.get(i));
                }
            }
            getSPHashMapList(serviceProviderMap, serviceProviderArrayList);
        } catch (Exception ae) {
            ae.printStackTrace();
        }
    }

    /**
     * Used when the cache has no provider list: it sends Get_MasterTableData with serviceKey as
     * the Statement and rebuilds both maps from the reply. This path only prepares the maps and
     * the recent list; the dialog itself opens through btnSelectServiceProvider.
     */
    private void handleServiceRequestHandling(String sessionID) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);
        Element phoneNum = doc.createElement("Mobile_num");
        phoneNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(phoneNum);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element state = doc.createElement("Statement");
        state.appendChild(doc.createTextNode(sessionID));
        TA.appendChild(state);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);
        String normalString = formNormalRequest(doc);
        String finalString = formFinalRequest(normalString);
        // The last argument, sessionID, is the service key passed to this request wrapper
        // alongside the progress bar id.
        new ParcelableApiRequest(finalString, normalString, this, R.id.progressBar, sessionID)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response, String reqDetail, int code) {
                        try {
                            serviceProviderMap = new HashMap<>();
                            browsePlansAvailableMap = new HashMap<>();
                            JSONObject result = new JSONObject(response);
                            // Unlike the cached path, this loop keeps every entry, whatever its
                            // Integration.
                            JSONArray ArrayList = (JSONArray) result.get("ServiceProviderDetails");
                            for (int i = 0; i < ArrayList.length(); i++) {
                                JSONObject operator = (JSONObject) ArrayList.get(i);
                                String opCode = "" + operator.get("Value");
                                String opName = (String) operator.get("Text");
                                boolean isBrowsePlansAvailable = false;
                                try {
                                    // getBoolean throws when the key is absent or not
                                    // boolean-like, so such providers keep the false default.
                                    isBrowsePlansAvailable = operator.getBoolean("IsBrowsePlansAvailable");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                serviceProviderMap.put(opCode, opName);
                                browsePlansAvailableMap.put(opName, isBrowsePlansAvailable);
                            }
                            // Runs only after the maps are filled, so the recent list can match
                            // transactions against serviceProviderMap.
                            getRecentStatements(sessionID);
                        } catch (Exception ae) {
                            ae.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Sends eMail_API for one order to the account's email address, leaving the category, status
     * and detail fields empty. On code 0 the full response goes to handleStringForPDFConversion.
     */
    private void emailStatement(String OrderID) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);
        Element phoneNum = doc.createElement("Mobile_num");
        phoneNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(phoneNum);
        Element orderId = doc.createElement("OrderID");
        orderId.appendChild(doc.createTextNode(OrderID));
        TA.appendChild(orderId);
        Element category = doc.createElement("Trxn_category");
        category.appendChild(doc.createTextNode(""));
        TA.appendChild(category);
        Element status = doc.createElement("Trxn_Status");
        status.appendChild(doc.createTextNode(""));
        TA.appendChild(status);
        Element ach = doc.createElement("Ach_Details");
        ach.appendChild(doc.createTextNode(""));
        TA.appendChild(ach);
        Element trxn = doc.createElement("Trxn_Details");
        trxn.appendChild(doc.createTextNode(""));
        TA.appendChild(trxn);
        Element trxn_subject = doc.createElement("Trxn_Subject");
        trxn_subject.appendChild(doc.createTextNode(""));
        TA.appendChild(trxn_subject);
        Element email_ID = doc.createElement("email_ID");
        email_ID.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(email_ID);
        Element Session_Id = doc.createElement("Statement");
        Session_Id.appendChild(doc.createTextNode("Search"));
        TA.appendChild(Session_Id);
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
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);
        String normalString = formNormalRequest(doc);
        String finalString = formFinalRequest(normalString);
        // Boolean.TRUE is the fourth argument of this ServerRequest wrapper, unlike the ApiRequest
        // calls elsewhere.
        new ServerRequest(finalString, normalString, this, Boolean.TRUE)
                .setResponseCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response, String reqDetail, int code) {
                        try {
                            JSONObject result = new JSONObject(response);
                            // getString throws when Message is missing, so such a response skips
                            // the PDF step even with code 0.
                            String message = result.getString("Message");
                            if (code == 0) {
                                handleStringForPDFConversion(response);
                            }
                        } catch (Exception ae) {
                            ae.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Both extras are copied before the action bar is touched, so if getSupportActionBar returns
     * null the exception is caught and only the title and home button are lost.
     */
    @Override
    public void findViews() {
        LinearLayout rechargeLayout = (LinearLayout) findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);
        inputLayout = findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);
        LinearLayout buttonsLayout = (LinearLayout) findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);
        headerText = (TextView) findViewById(com.telangana.twallet.epos.prod.R.id.header);
        recyclerView = (RecyclerView) findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // getStringExtra returns null for an absent extra, which would replace the empty
                // defaults of serviceKey and pageTitleText.
                serviceKey = getIntent().getStringExtra("SERVICE_KEY");
                pageTitleText = getIntent().getStringExtra("PageTitle");
                ActionBar actionBar = getSupportActionBar();
                actionBar.setHomeButtonEnabled(true);
                actionBar.setTitle(pageTitleText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void intializeEditableFields() {
        inputLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Returns the PageTitle extra; it stays empty only when findViews never reached that
     * assignment.
     */
    @Override
    public String pageTitle() {
        return pageTitleText;
    }

    /**
     * Requests GetRecentTransactions for the given key and fills the recycler view. It runs after
     * every provider load and on each resume, so the list refreshes when the user comes back from
     * a payment screen.
     */
    public void getRecentStatements(String serviceProviderkey) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);
        Element phoneNum = doc.createElement("Mobile_num");
        phoneNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(phoneNum);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element state = doc.createElement("Statement");
        state.appendChild(doc.createTextNode(serviceProviderkey));
        TA.appendChild(state);
        String normalString = formNormalRequest(doc);
        String finalString = formFinalRequest(normalString);
        new ParcelableApiRequest(finalString, normalString, this, R.id.progressBar,"recent_recharge")
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response, String reqDetail, int code) {
                        try {
                            // Only reqDetail "2920" renders the list. A reqDetail of five or more
                            // characters shows the empty-list header. Any other value, such as a
                            // different four-character code, leaves the views as they were.
                            if (reqDetail.equals("2920")) {
                                headerText.setVisibility(View.VISIBLE);
                                headerText.setText("Recent Transactions");
                                recyclerView.setVisibility(View.VISIBLE);
                                JSONObject result = new JSONObject(response);
                                GsonBuilder GSON = new GsonBuilder();
                                // Lenient parsing lets Gson accept loosely formed JSON inside
                                // GetRecentTRXNs instead of throwing.
                                GSON.setLenient();
                                Gson gson1 = GSON.create();
                                JSONArray recentRecharges = (JSONArray) result.get("GetRecentTRXNs");
                                Type recentRechargeType = new TypeToken<ArrayList<RechargeTransactions>>() {
                                }.getType();
                                ArrayList<RechargeTransactions> rechargeData = gson1.fromJson(recentRecharges.toString(), recentRechargeType);
                                // Passes this activity as the row listener, so the adapter's
                                // buttons reach onTransactionAction with a position from 1 to 4.
                                BillAvenueTransactionAdapter transactionAdapter = new BillAvenueTransactionAdapter(rechargeData, BillAvenueScreenOne.this, "Order ID.", Boolean.TRUE);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueScreenOne.this));
                                recyclerView.setAdapter(transactionAdapter);
                            } else if (reqDetail.length() >= 5) {
                                headerText.setVisibility(View.VISIBLE);
                                headerText.setText("No Recent Transactions Found Here");
                                recyclerView.setVisibility(View.GONE);
                            }

                        } catch (Exception ae) {
                            ae.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Maps the picked display name back to its code, browse-plans flag and details. For example, a
     * pick of "X Power" with the map entry "XP" to "X Power" sets the code "XP", and any list item
     * whose Value equals "xp" ignoring case becomes selectedServiceProvider.
     */
    @Override
    public void onFinishText(String enteredText, int start, int after) {
        serviceProviderEditText.setText(enteredText);
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            // If several codes share the picked name, the last one met in HashMap order wins, and
            // that order is not defined.
            if (enteredText.equals(entry.getValue())) {
                selectedServiceProviderValue = entry.getKey();
                gv.setSpKey(selectedServiceProviderValue);
                String selectedServiceProviderName = entry.getValue();
            }
        }
        for (Map.Entry<String, Boolean> entry : browsePlansAvailableMap.entrySet()) {
            if (enteredText.equals(entry.getKey())) {
                browsePlansAvailable = entry.getValue();
                gv.setBrowsePlansAvailable(browsePlansAvailable);
            }
        }
        // When nothing matches, selectedServiceProvider keeps its previous value, which stays null
        // if nothing was ever matched.
        for (ServiceProviderDetails spd : serviceProviderList) {
            if (spd.getValue().equalsIgnoreCase(selectedServiceProviderValue)) {
                selectedServiceProvider = spd;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getRecentStatements(serviceKey);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Dispatches one row action by position: 1 repeats the payment, 2 emails a statement, 3 opens
     * issue reporting, 4 checks a complaint; other values do nothing.
     */
    @Override
    public void onTransactionAction(RechargeTransactions recharges, int position) {
        if (position == 1) {
//            repeated
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                // Only a transaction whose ServiceProvider code matches a map key ignoring case
                // opens a repeat screen, so a provider missing from the current map gives no
                // response to the tap.
                if (recharges.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    orderId = recharges.getOrderID();
                    // Both flags are read from the cached JSON under serviceKey, so when the map
                    // came from the server instead they fall back to false and "".
                    Boolean isBillFetchEnabled = isBillFetchEnabled(entry.getKey());
                    String billerSupportBillValidation = getBillerSupportBillValidation(entry.getKey());

                    Intent intent = new Intent(this, BillAvenueScreenTwo.class);
                    intent.putExtra("isFromRepeat", recharges);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue", entry.getValue());
                    intent.putExtra("billerSupportBillValidation", billerSupportBillValidation);
                    intent.putExtra("isBillFetchEnabled", isBillFetchEnabled);
                    intent.putExtra("PageTitle", pageTitleText);
                    startActivity(intent);
                }
            }
        } else if (position == 2) {
            // The storage permission is checked from API 23 on. Below API 23, the
            // statement is emailed directly.
            orderId = recharges.getOrderID();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                // Request code 1000 is the one onRequestPermissionsResult checks before emailing
                // the stored orderId.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            } else {
                emailStatement(recharges.getOrderID());
            }
        } else if (position == 3) {
            Intent intent = new Intent(this, BAReportAnIssue.class);
            // The issue screen receives the transaction's IPOptional6 value as txnRefId.
            intent.putExtra("txnRefId", recharges.getIPOptional6());
            startActivity(intent);
        } else if (position == 4) {
            registerComplaint(recharges.getComplaintId());
        }


    }

    /**
     * Only request code 1000 is handled. An empty grantResults, as happens when the prompt is
     * cancelled, is treated the same as a denial and shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    emailStatement(orderId);
                } else {
                    Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Replaces the field map with the filtered one, converts the kept JSON objects into
     * ServiceProviderDetails, sorts them, and shows a new search dialog with the list under the
     * "Recharge" argument. browsePlansAvailableMap is not touched here and keeps whatever the last
     * load put in it.
     */
    public void getSPHashMapList(HashMap<String, String> serviceProviderMap, JSONArray selectedServiceProviderArrayList) {
        this.serviceProviderMap = serviceProviderMap;
        Type spType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        serviceProviderList = new Gson().fromJson(selectedServiceProviderArrayList.toString(), spType);
        Collections.sort(serviceProviderList, ServiceProviderDetails.comparator);
        // A new dialog is created on each call, so tapping the field again shows a fresh instance
        // tagged "fragment".
        serviceProviderDialog = new ProviderSearchDialog(10);
        Bundle prvData = new Bundle();
        prvData.putParcelableArrayList("Recharge", serviceProviderList);
        serviceProviderDialog.setArguments(prvData);
        serviceProviderDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Loads the maps for the given key, preferring cached JSON filtered to BA and Department, and
     * then requests the recent transactions. Unlike btnSelectServiceProvider it never opens the
     * dialog.
     */
    public void getServiceProvider(String serviceProviderkey) {
        try {
            String serviceProviderObj = getStaticDataBaseContent().getCustomerDetails().getString(serviceProviderkey);

            if (serviceProviderObj != null && serviceProviderObj.length() > 1) {
                JSONArray ArrayList = new JSONArray(serviceProviderObj);
                serviceProviderMap = new HashMap<>();
                browsePlansAvailableMap = new HashMap<>();
                for (int i = 0; i < ArrayList.length(); i++) {
                    JSONObject operator = (JSONObject) ArrayList.get(i);
                    String opCode = "" + operator.get("Value");
                    String opName = (String) operator.get("Text");
                    boolean isBrowsePlansAvailable = false;
                    try {
                        // getBoolean throws when the key is absent or not boolean-like, so such
                        // providers keep the false default.
                        isBrowsePlansAvailable = operator.getBoolean("IsBrowsePlansAvailable");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String integrationType = (String) operator.get("Integration");
                    if (integrationType.equalsIgnoreCase("BA") || integrationType.equalsIgnoreCase("Department")) {
                        serviceProviderMap.put(opCode, opName);
                        browsePlansAvailableMap.put(opName, isBrowsePlansAvailable);
                    }
                }
                getRecentStatements(serviceProviderkey);
            } else {
                handleServiceRequestHandling(serviceProviderkey);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(serviceProviderkey);

        }
    }

    /**
     * Sends the same Get_MasterTableData request as handleServiceRequestHandling, but passes the
     * reply to handle_response_browse_plans, which filters the list and opens the dialog.
     */
    private void switchToServiceRequestHandling(View view) {
        String sessionID = serviceKey;
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);
        Element phoneNum = doc.createElement("Mobile_num");
        phoneNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(phoneNum);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element state = doc.createElement("Statement");
        state.appendChild(doc.createTextNode(sessionID));
        TA.appendChild(state);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);
        String normalString = formNormalRequest(doc);
        String finalString = formFinalRequest(normalString);
        new ApiRequest(finalString, normalString, this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response, String reqDetail, int code) {
                        try {
                            handle_response_browse_plans(response);
                        } catch (Exception ae) {
                            ae.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Looks the provider code up in the cached list under serviceKey and returns its
     * billerSupportBillValidation string. It returns "" when the cache entry is empty or one
     * character long, unparsable or missing.
     */
    private String getBillerSupportBillValidation(String serviceProviderkey) {
        String billerSupportBillValidation = "";
        try {
            String serviceProviderObj = getStaticDataBaseContent().getCustomerDetails().getString(serviceKey);

            if (serviceProviderObj.length() > 1) {
                JSONArray loginObject = new JSONArray(serviceProviderObj);
                billerSupportBillValidation = findBillerSupportBillValidation(loginObject, serviceProviderkey);
            }
        } catch (Exception e) {
            return billerSupportBillValidation;
        }
        return billerSupportBillValidation;
    }

    /**
     * Same lookup as getBillerSupportBillValidation but for BillFetchEnabled; any failure or
     * missing cache gives false.
     */
    private Boolean isBillFetchEnabled(String serviceProviderkey) {
        Boolean isBillFetchEnabled = false;
        try {
            String serviceProviderObj = getStaticDataBaseContent().getCustomerDetails().getString(serviceKey);
            if (serviceProviderObj.length() > 1) {
                JSONArray loginObject = new JSONArray(serviceProviderObj);
                isBillFetchEnabled = findBillFetchEnabled(loginObject, serviceProviderkey);
            }
        } catch (Exception e) {
            return isBillFetchEnabled;

        }
        return isBillFetchEnabled;

    }

    /**
     * Returns the first entry whose Value equals the key ignoring case. A missing or non-string
     * field, or no match at all, ends with "".
     */
    private String findBillerSupportBillValidation(JSONArray ArrayList, String serviceProviderkey) {
        HashMap<String, String> serviceProviderMap = new HashMap<>();
        JSONArray serviceProviderArrayList = new JSONArray();
        try {
            for (int i = 0; i < ArrayList.length(); i++) {
                JSONObject serviceProvider = (JSONObject) ArrayList.get(i);
                String opCode = "" + serviceProvider.get("Value");
                String opName = (String) serviceProvider.get("Text");
                String integrationType = (String) serviceProvider.get("Integration");
                // Value is compared as a string, so a numeric 5 matches the key "5".
                if (opCode.equalsIgnoreCase(serviceProviderkey)) {
                    return (String) serviceProvider.get("billerSupportBillValidation");
                }
            }

        } catch (Exception ae) {
        }
        return "";
    }

    /**
     * Returns the first matching entry's BillFetchEnabled. A missing key or a non-Boolean value
     * throws, and the empty catch turns that into false.
     */
    private Boolean findBillFetchEnabled(JSONArray ArrayList, String serviceProviderkey) {
        Boolean isBillFetchEnabled = false;
        HashMap<String, String> serviceProviderMap = new HashMap<>();
        JSONArray serviceProviderArrayList = new JSONArray();
        try {
            for (int i = 0; i < ArrayList.length(); i++) {
                JSONObject paytm = (JSONObject) ArrayList.get(i);
                String opCode = "" + paytm.get("Value");
                String opName = (String) paytm.get("Text");
                String integrationType = (String) paytm.get("Integration");
                if (opCode.equalsIgnoreCase(serviceProviderkey)) {
                    return (Boolean) paytm.get("BillFetchEnabled");
                }
            }
            getSPHashMapList(serviceProviderMap, serviceProviderArrayList);
        } catch (Exception ae) {
        }
        return isBillFetchEnabled;
    }

    /**
     * A response without ServiceProviderDetails, or one that cannot be parsed, shows the generic
     * technical-error dialog and no provider dialog opens.
     */
    public void handle_response_browse_plans(String response) {
        try {
            JSONObject result = new JSONObject(response);
            // result.get throws when ServiceProviderDetails is absent, and the cast throws when it
            // is not an array; both reach the catch below.
            JSONArray ArrayList = (JSONArray) result.get("ServiceProviderDetails");
            handleServiceProviderData(ArrayList);
        } catch (Exception ae) {
            pop.showMessageDialog(BillAvenueScreenOne.this, pop.getLocalizedString("oops", BillAvenueScreenOne.this), pop.getLocalizedString("technerrorcontent", BillAvenueScreenOne.this));
        }
    }


    // Loads the electricity boards and opens the provider screen for the "TSE" board.
    public void openElectricityBoardProvider(String SessionID) {
        // The Statement element carries the argument, which the proceed handler passes as
        // "ElectricityBoards".
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);
        Element phoneNum = doc.createElement("Mobile_num");
        phoneNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(phoneNum);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element state = doc.createElement("Statement");
        state.appendChild(doc.createTextNode(SessionID));
        TA.appendChild(state);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);
        String normalString = formNormalRequest(doc);
        String finalString = formFinalRequest(normalString);
        new ApiRequest(finalString, normalString, this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response, String reqDetail, int code) {
                        try {
                            // Only code 0 is parsed; any other code shows the generic
                            // technical-error dialog and nothing opens.
                            if (code == 0) {
                                JSONObject result = new JSONObject(response);
                                JSONArray ArrayList = (JSONArray) result.get("ServiceProviderDetails");
                                Type spType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<ServiceProviderDetails> repeats = new ArrayList<>();
                                List<ServiceProviderDetails> availableServiceProviders = gson.fromJson(ArrayList.toString(), spType);
                                ServiceProviderDetails tseProvider = null;

                                try {
                                    // Takes the first provider whose Value is TSE ignoring case;
                                    // if none is found, tseProvider stays null and the screen
                                    // still opens with a null details extra.
                                    for (int i = 0; i < availableServiceProviders.size(); i++){
                                        if ("TSE".equalsIgnoreCase(availableServiceProviders.get(i).getValue())){
                                            tseProvider = availableServiceProviders.get(i);
                                            break;
                                        }
                                    }
                                    Intent intent = new Intent(BillAvenueScreenOne.this, ElectrictyServiceProviderActivity.class);
                                    // The title and the empty account, SCNO, ERO and DISTRICT
                                    // extras are fixed values, with isPrepaid set to 0, so the
                                    // next screen starts with blank inputs.
                                    intent.putExtra("title", "TSSPDCL");
                                    intent.putExtra("acc_no", "");
                                    intent.putExtra("SCNO", "");
                                    intent.putExtra("ERO", "");
                                    intent.putExtra("DISTRICT", "");
                                    intent.putExtra("isPrepaid", 0);
                                    intent.putExtra("serviceProviderDetails", tseProvider);
                                    startActivity(intent);

                                } catch (Exception ae) {
                                    ae.printStackTrace();
                                }
                            }
                            else{
                                pop.showMessageDialog(BillAvenueScreenOne.this,pop.getLocalizedString("oops",BillAvenueScreenOne.this),pop.getLocalizedString("technerrorcontent",BillAvenueScreenOne.this));
                            }

                        } catch (Exception ae) {
                            ae.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends BA_complaintRegistrationReq with Statement ComplaintTracking and type Transaction for
     * the given complaint id, then reports the outcome in a dialog.
     */
    private void registerComplaint(String complainId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complainId));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));
        String normalString = formNormalRequest(doc);
        String finalString = formFinalRequest(normalString);
        new ApiRequest(finalString, normalString, this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response, String reqDetail, int code) {
                        try {
                            JSONObject result = new JSONObject(response);

                            // The branch depends only on reqDetail's length: four characters shows
                            // complaintStatus, more than four shows the server's Message, and
                            // fewer shows nothing.
                            if (reqDetail.length() == 4) {
                                pop.showCancelableDialog(BillAvenueScreenOne.this, "Complaint Status : " + result.getString("complaintStatus"));
                            } else if (reqDetail.length() > 4) {
                                String alertMessage = result.getString("Message");
                                pop.showMessageDialog(BillAvenueScreenOne.this, getAppropriateLangText("oops"),alertMessage);
                            }
                        } catch (Exception ae) {
                            // A parse failure or a missing complaintStatus or Message key ends
                            // here, so the user always sees the service-unavailable text instead
                            // of nothing.
                            pop.showMessageDialog(BillAvenueScreenOne.this, getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }
                });
    }
}
