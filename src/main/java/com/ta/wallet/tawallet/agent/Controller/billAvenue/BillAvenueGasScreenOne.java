/*
 * Lets the user pick a gas bill provider and shows their recent gas transactions with per-row
 * actions. The provider list comes from the cached JSON returned by
 * getStaticDataBaseContent().getGas() when it is longer than one character. Otherwise, or when
 * that JSON fails to parse, it is fetched with a Get_MasterTableData server request.
 * serviceProviderMap (provider Value to display Text) is the state shared by the picker, the
 * repeat action and the bill-fetch lookup. Each request is built the same way: getFullyFormedDoc,
 * then child elements added, then formNormalRequest and formFinalRequest, then a request object
 * whose callback parses the JSON reply.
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
 * Receives the text chosen in the provider picker through onFinishText and the transaction-row
 * button presses through onTransactionAction.
 */
public class BillAvenueGasScreenOne extends  BaseActivity
        implements ProviderSearchDialog.OnTextSelectedListener,BillAvenueTransactionAdapter.RepeatButtonClickListener {

    private CustomTextInputLayout inputLayout;

    private CustomEditText serviceProviderEditText;

    private CustomAppCompatButton proceedButton;

TextView headerText;
    RecyclerView recyclerView;


    ProviderSearchDialog providerPicker;
    /**
     * Holds the order ID whose receipt email waits on the storage permission result; null when
     * nothing is waiting.
     */
    String pendingReceiptOrderId;

    /**
     * Keys are the provider "Value" turned into a string and values are the "Text" shown to the
     * user. Several methods replace the whole map, so whichever load finishes last decides its
     * contents.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    /**
     * Set only by getSPHashMapList, just before the picker is shown, so it stays null until the
     * picker has been opened once.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    /**
     * Chosen in onFinishText and handed to BillAvenueGasScreenTwo by the proceed button. It keeps
     * its previous value when a new selection finds no match.
     */
    ServiceProviderDetails selectedProvider;
    String selectedProviderKey="";

    @Override
    public void activityLoaded() {

        // Fills serviceProviderMap and then loads the recent "Gas" transactions, so the repeat
        // action can match rows against the map.
        getServiceProvider("Gas");

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text field is checked, not selectedProvider itself.
                if(serviceProviderEditText.getText().toString().isEmpty()){
                    inputLayout.setError(getAppropriateLangText("selectServiceProvider"));
                }else{
                    Intent i = new Intent(BillAvenueGasScreenOne.this, BillAvenueGasScreenTwo.class);
                    i.putExtra("ServiceProviderDetails", selectedProvider);
                    startActivity(i);
                }
            }
        });

        serviceProviderEditText.addTextChangedListener(new MyCustomTextWatcher(serviceProviderEditText, inputLayout));

        // Launch ProviderSearchDialog
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier "select provider" error before the picker opens.
                inputLayout.setErrorEnabled(false);

                btnSelectServiceProvider(v);

            }
        });
    }

    /**
     * Uses the cached provider JSON when it holds more than one character; an empty or
     * one-character string, or JSON that fails to parse, falls back to asking the server. Both
     * paths end in handleServiceProviderData, which opens the picker.
     */
    public void btnSelectServiceProvider(View v) {

        try {
            String json = getStaticDataBaseContent().getGas();
            if (json.length() > 1) {
                JSONArray statics = new JSONArray(json);
                handleServiceProviderData(statics);
            } else {
                 switchToServiceRequestHandling(v);
            }
        } catch (Exception ignored) {
            switchToServiceRequestHandling(v);
        }

    }
    @Override
    public void findViews() {

        LinearLayout rechargeEditTextLayout =  findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);
        inputLayout =  findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        serviceProviderEditText = (CustomEditText) findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);

        LinearLayout llrechPageButtons =  findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);
        headerText =  findViewById(com.telangana.twallet.epos.prod.R.id.header);
        recyclerView =  findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);

    }
    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.ba_postpaidscreen1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1000 matches the permission request made for a receipt email in
        // onTransactionAction.
        if (requestCode == 1000) {
            // The email is sent only when the first result is a grant and an order ID is waiting.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
                sendReceiptEmail(pendingReceiptOrderId);
            }
            // Cleared on grant or denial, so a later permission result cannot send the same
            // receipt again.
            pendingReceiptOrderId = null;
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("gas_");

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    /**
     * Maps the chosen display text back to a provider key, then to the full provider details. If
     * two providers share the same Text, the one iterated last in the HashMap wins, and that order
     * is not defined.
     */
    @Override
    public void onFinishText(String text, int height, int width) {
        serviceProviderEditText.setText(text);

        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (text.equals(entry.getValue())) {
                selectedProviderKey  = entry.getKey();
                String selectedProvidervalue = entry.getValue();
            }
        }

        // Matches the key against getValue ignoring case; the last matching entry in the sorted
        // list becomes selectedProvider.
        for (ServiceProviderDetails serviceProviderDetail : serviceProviders) {
            if (serviceProviderDetail.getValue().equalsIgnoreCase(selectedProviderKey)) {
                selectedProvider = serviceProviderDetail;
            }
        }
    }

    @Override
    public void intializeEditableFields() {
        inputLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    /**
     * Replaces serviceProviderMap, turns the filtered JSON array into ServiceProviderDetails
     * objects with Gson and sorts them with ServiceProviderDetails.comparator. It then passes the
     * list to a new ProviderSearchDialog under the key "Recharge" and shows it. The picker's
     * choice comes back through onFinishText.
     */
    public void getSPHashMapList(HashMap<String, String> myMap, JSONArray servicePrvArry) {
        serviceProviderMap = myMap;
        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {}.getType();
        Gson gson = new Gson();
        serviceProviders = (ArrayList<ServiceProviderDetails>) gson.fromJson(servicePrvArry.toString(), type);
        Collections.sort(serviceProviders, ServiceProviderDetails.comparator);
        providerPicker = new ProviderSearchDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", serviceProviders);
        providerPicker.setArguments(bundle);
        providerPicker.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Keeps only entries whose Integration equals "BA" ignoring case. Each kept entry goes into
     * both the map and a new array, and the picker is then opened with them.
     */
    private void handleServiceProviderData(JSONArray response) {
        HashMap<String, String> myMap = new HashMap<>();
        JSONArray servicePrvArry = new JSONArray();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject obj = (JSONObject) response.get(i);
                // Concatenating with "" turns any Value type into a string, so a numeric 12
                // becomes the key "12".
                String svsProviderk = obj.get("Value") + "";
                String svsProviderv = (String) obj.get("Text");
                // A missing or non-string Text or Integration throws here. The whole load then
                // ends in the error dialog and no picker is shown.
                String integration = (String) obj.get("Integration");

                if (integration.equalsIgnoreCase("BA")) {
                    myMap.put(svsProviderk, svsProviderv);
                    servicePrvArry.put(response.get(i));
                }
            }
            getSPHashMapList(myMap, servicePrvArry);
        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueGasScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Loads the provider map at startup without opening the picker, then asks for recent
     * transactions. The cache path keeps only "BA" providers; an empty cache or a parse failure
     * falls back to the server.
     */
    public void getServiceProvider(String statement) {

        try {
            String json = getStaticDataBaseContent().getGas();
            if (json.length() > 1) {
                JSONArray statics = new JSONArray(json);
                serviceProviderMap = new HashMap<>();
                for (int i = 0; i < statics.length(); i++) {
                    JSONObject obj = (JSONObject) statics.get(i);
                    String savedSPK = obj.get("Value") + "";
                    String savedSPV= (String) obj.get("Text");
                    String bap = (String) obj.get("Integration");

                    if (bap.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(savedSPK, savedSPV);
                    }

                }

                getRecentStatements(statement);
            } else {
                handleServiceRequestHandling(statement);
            }
        } catch (Exception ignored) {
            handleServiceRequestHandling(statement);
        }

    }


    /**
     * Fetches the provider table from the server for the given statement. The reply rebuilds
     * serviceProviderMap from every entry, with no Integration filter, and then loads recent
     * transactions. A reply that fails to parse only prints the stack trace, so recent
     * transactions are not requested on that path.
     */
    private void handleServiceRequestHandling(String statement) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machine_Id = doc.createElement("Machine_Id");
        machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(statement));
        TA.appendChild(Statement);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // The normal request comes from the document, and the final request is built from the
        // normal one; both go to the request object.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new ParcelableApiRequest(finalRequest, normalRequest, this, R.id.progressBar, statement).setCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse, String normalResponse, int requestCode) {
                        try {

                            serviceProviderMap = new HashMap<>();
                            JSONObject jsonResponse = new JSONObject(finalResponse);
                            JSONArray servicePrvArry = (JSONArray) jsonResponse.get("ServiceProviderDetails");

                            for (int i = 0; i < servicePrvArry.length(); i++) {
                                JSONObject obj = (JSONObject) servicePrvArry.get(i);
                                String savedSPK = obj.get("Value") + "";
                                String savedSPV= (String) obj.get("Text");
                                serviceProviderMap.put(savedSPK, savedSPV);
                            }
                            getRecentStatements(statement);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Same Get_MasterTableData request as handleServiceRequestHandling, but the statement is fixed
     * to "Gas". The reply goes to handle_response_browse_plans, which opens the picker instead of
     * only refreshing the map.
     */
    private void switchToServiceRequestHandling(View v) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machine_Id = doc.createElement("Machine_Id");
        machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("Gas"));
        TA.appendChild(Statement);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, this).setCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse, String normalResponse, int requestCode) {
                        try {
                            handle_response_browse_plans(finalResponse);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Expects a "ServiceProviderDetails" array. A bad response shows an error dialog instead of
     * the picker.
     */
    public void handle_response_browse_plans(String finalResponse) {
        try {
            JSONObject jsonResponse = new JSONObject(finalResponse);
            // A reply without this key, or with a non-array value, throws and ends in the error
            // dialog below.
            JSONArray servicePrvArry = (JSONArray) jsonResponse.get("ServiceProviderDetails");

            handleServiceProviderData(servicePrvArry);
        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueGasScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Requests the user's recent transactions for the statement, without a Date element. A
     * normalResponse of exactly "2920" shows the list. Any other code of five or more characters
     * shows the empty message. Any other reply leaves the header and list as they were.
     */
    public void getRecentStatements(String statement) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element machine_Id = doc.createElement("Machine_Id");
        machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(statement));
        TA.appendChild(Statement);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new ParcelableApiRequest(finalRequest, normalRequest, this, R.id.progressBar, "recent_recharge").setCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse, String normalResponse, int requestCode) {
                        try {
                            if (normalResponse.equals("2920")) {
                                headerText.setVisibility(View.VISIBLE);
                                headerText.setText("Recent Transactions");
                                recyclerView.setVisibility(View.VISIBLE);

                                JSONObject jsonResponse = new JSONObject(finalResponse);
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // Lenient parsing lets Gson accept slightly malformed JSON in the
                                // transaction array.
                                gsonBuilder.setLenient();
                                Gson gson = gsonBuilder.create();

                                JSONArray catListData = (JSONArray) jsonResponse.get("GetRecentTRXNs");
                                Type type = new TypeToken<ArrayList<RechargeTransactions>>() {}.getType();
                                ArrayList<RechargeTransactions> recentTrans = (ArrayList<RechargeTransactions>) gson.fromJson(catListData.toString(), type);

                                // This activity is the adapter's button listener, so row actions
                                // come back to onTransactionAction.
                                BillAvenueTransactionAdapter adapter = new BillAvenueTransactionAdapter(recentTrans,BillAvenueGasScreenOne.this,"Order ID.",true);


                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueGasScreenOne.this));
                                recyclerView.setAdapter(adapter);

                            } else if (normalResponse.length() >= 5) {
                                headerText.setVisibility(View.VISIBLE);
                                headerText.setText("No Recent Transactions Found Here");
                                recyclerView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground, so it shows
        // transactions made on later screens.
        getRecentStatements("Gas");
    }

    /**
     * Type 1 repeats a payment, 2 emails a receipt, 3 opens the issue report screen and 4 checks a
     * complaint; other values do nothing.
     */
    @Override
    public void onTransactionAction(RechargeTransactions recentrans, int type) {

        if (type == 1) {
            // The row's provider is matched against map keys ignoring case. If the map has not
            // loaded or lacks the provider, nothing opens. Keys that differ only in case would
            // each start an activity.
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                if (recentrans.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    // Read from the cached JSON only, so it is false whenever that cache is empty
                    // or cannot be parsed.
                    Boolean isbillfetchEnable = isBillFetchEnabled(entry.getKey());
                    Intent i = new Intent(BillAvenueGasScreenOne.this, BillAvenueGasScreenTwo.class);
                    i.putExtra("isFromRepeat",recentrans);
                    i.putExtra("serviceKey", entry.getKey());
                    i.putExtra("serviceValue", entry.getValue());
                    i.putExtra("isBillFetchEnabled", isbillfetchEnable);
                    startActivity(i);
                }
            }

        } else if (type == 2) {
            // The storage permission is checked from API 23 on. When it is denied, the request
            // with code 1000 is made and no email is sent in this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                pendingReceiptOrderId = recentrans.getOrderID();
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1000);
            } else {
                sendReceiptEmail(recentrans.getOrderID());

            }
        } else if (type == 3) {
            Intent i = new Intent(BillAvenueGasScreenOne.this, BAReportAnIssue.class);
            // The issue report screen receives the row's IPOptional6 value as its transaction
            // reference.
            i.putExtra("txnRefId", recentrans.getIPOptional6());
            startActivity(i);

        } else if (type == 4) {
            raiseComplaint(recentrans.getComplaintId());
        }

    }

    /**
     * Sends an eMail_API request for the order, with the user's email address from gv, statement
     * "Search" and the remaining fields empty. When the reply parses, has a "Message" field and
     * requestCode is 0, the whole reply goes to handleStringForPDFConversion.
     */
    private void sendReceiptEmail(String orderID) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element machine_Id = doc.createElement("Machine_Id");
        machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element OrderID = doc.createElement("OrderID");
        OrderID.appendChild(doc.createTextNode(orderID));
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
        Element Trxn_Subject = doc.createElement("Trxn_Subject");
        Trxn_Subject.appendChild(doc.createTextNode(""));
        TA.appendChild(Trxn_Subject);

        Element email_ID = doc.createElement("email_ID");
        email_ID.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(email_ID);
        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("Search"));
        TA.appendChild(Statement);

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
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new ServerRequest(finalRequest, normalRequest, this, Boolean.TRUE).setResponseCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse, String normalResponse, int requestCode) {
                        try {
                            JSONObject jsonResponse = new JSONObject(finalResponse);
                            // getString throws if "Message" is absent, so a reply without it skips
                            // the PDF step.
                            String message = jsonResponse.getString("Message");
                            if (requestCode == 0) {
                                handleStringForPDFConversion(finalResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Builds the complaint request with getElementFromDoc instead of the manual createElement
     * steps used above. The row's complaint ID goes in complaintId with type "Transaction".
     */
    private void raiseComplaint(String txpRefId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", txpRefId));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, this).setCallback(
                new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse, String normalResponse, int requestCode) {
                        try {
                            JSONObject object = new JSONObject(finalResponse);
                            // A four-character normalResponse shows complaintStatus as info. A
                            // longer one shows the reply's Message as an error. Parse errors or
                            // missing fields show the generic error.
                            if (normalResponse.length() == 4) {
                                pop.showInfoDialog(BillAvenueGasScreenOne.this, "Complaint Status : " + object.getString("complaintStatus"));
                            } else if (normalResponse.length() > 4) {
                                String message = object.getString("Message");
                                pop.showErrorDialog(BillAvenueGasScreenOne.this, getAppropriateLangText("oops"), message);
                            }
                        } catch (Exception ignored) {
                            pop.showErrorDialog(BillAvenueGasScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }
                });
    }

    /**
     * Returns BillFetchEnabled for the first entry whose Value equals spk ignoring case, or false
     * when none matches. An entry missing Value, Text or Integration throws and ends the scan with
     * false. A BillFetchEnabled value that is not a Boolean fails the cast, and since result is
     * still false at that point, false is returned.
     */
    private Boolean findBillFetchEnabled(JSONArray servicePrvArry, String spk) {

        Boolean result = false;
        HashMap<String, String> myMap = new HashMap<>();
        JSONArray servicPrvArry = new JSONArray();
        try {
            for (int i = 0; i < servicePrvArry.length(); i++) {
                JSONObject obj = (JSONObject) servicePrvArry.get(i);
                String svsProviderk = obj.get("Value") + "";
                String svsProviderv = (String) obj.get("Text");
                String integration = (String) obj.get("Integration");

                if (svsProviderk.equalsIgnoreCase(spk)) {
                    result = (Boolean) obj.get("BillFetchEnabled");
                    return result;
                }

            }

        } catch (Exception e) {
        }
        return result;

    }

    /**
     * Unlike the picker path, this lookup does not filter on Integration. It returns false when
     * the cached JSON has one character or fewer or fails to parse.
     */
    private Boolean isBillFetchEnabled(String spk) {
        Boolean result = false;
        try {
            String json = getStaticDataBaseContent().getGas();
            if (json.length() > 1) {
                JSONArray statics = new JSONArray(json);
                result = findBillFetchEnabled(statics,spk);
            }
        } catch (Exception e) {

        }
        return result;
    }
}
