/*
 * Lets the user pick an electricity provider and lists the user's recent electricity transactions.
 * Provider names come from the static database content when it holds more than one character, and
 * otherwise from a Get_MasterTableData server request. Both paths keep only entries whose
 * Integration is BA, ignoring case, and fill providerNames with Value keys mapped to Text names. A
 * choice made in ProviderSearchDialog comes back through onFinishText, which sets selectedProvider
 * for the proceed button. Row actions from BillAvenueTransactionAdapter come back through
 * onTransactionAction, and every server call builds an XML document, then a normal string and a
 * final string, and sends both.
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as the listener for ProviderSearchDialog selections and for transaction row actions, so
 * both arrive as callbacks on this activity.
 */
public class BillAvenueElectricityScreenOne extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, BillAvenueTransactionAdapter.RepeatButtonClickListener {


    private CustomTextInputLayout inputLayout;
    private CustomEditText serviceProviderEditText;
    private CustomAppCompatButton proceedButton;
    /**
     * Set only in getSPHashMapList, from the same filtered array that built providerNames, and
     * sorted there. It stays null until the dialog has been opened once.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    ProviderSearchDialog providerDialog;
    /**
     * Holds the order id while the storage permission request is outstanding, so
     * onRequestPermissionsResult knows which receipt to send.
     */
    String pendingReceiptOrderId;
    TextView headerText;
    /**
     * Stays null until onFinishText finds a provider whose value matches the chosen key; the
     * proceed button passes whatever it holds at that moment.
     */
    ServiceProviderDetails selectedProvider;
    /**
     * Maps provider key (Value) to display name (Text). Each loader replaces the whole map rather
     * than merging into it, so the last load wins.
     */
    HashMap<String, String> providerNames = new HashMap<>();
    /**
     * Keeps its previous value when a chosen name matches no entry in providerNames.
     */
    String selectedProviderKey = "";
    RecyclerView recentTransactionsView;


    @Override
    public int getView() {
        // The layout id comes from the fully qualified R class; the imported R supplies only the
        // progress bar id passed to requests.
        return com.telangana.twallet.epos.prod.R.layout.ba_postpaidscreen1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1000 matches the one used in onTransactionAction case 2. The receipt is
        // sent only when the first result is granted and an order id is waiting. The id is cleared
        // on every result for this code, so a denied request sends no receipt.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
                sendReceiptEmail(pendingReceiptOrderId);
            }
            pendingReceiptOrderId = null;
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("electricity");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        LinearLayout rechargeEditTextLayout = findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);
        inputLayout = findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);
        LinearLayout llrechargeButtons2 = findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        proceedButton = findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);
        headerText = findViewById(com.telangana.twallet.epos.prod.R.id.header);
        recentTransactionsView = findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);
    }

    @Override
    public void intializeEditableFields() {
        // Uses the same language key as the error shown by the proceed button when no provider is
        // chosen.
        inputLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public void activityLoaded() {

        // Fills providerNames early so that repeat actions on recent transactions can match a
        // provider key. The recent list is requested only after the names are in place.
        getServiceProvider("ElectricityBoards");

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation looks only at the field text, not at selectedProvider. The intent
                // carries selectedProvider as onFinishText last left it.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    inputLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent intent = new Intent(BillAvenueElectricityScreenOne.this, BillAvenueElectricityScreenTwo.class);
                    intent.putExtra("ServiceProviderDetails", selectedProvider);
                    startActivity(intent);
                }
            }
        });


        serviceProviderEditText.addTextChangedListener(new MyCustomTextWatcher(serviceProviderEditText, inputLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any earlier "select provider" error before the dialog opens.
                inputLayout.setErrorEnabled(false);
                btnSelectServiceProvider(view);
            }
        });

    }

    /**
     * Opens the provider dialog. Cached content longer than one character is parsed and filtered
     * on the spot; for example "[]" has length 2, parses to an empty array and opens an empty
     * dialog. Content of one character or less, or any exception from reading or parsing, falls
     * back to a server request that reaches the dialog through handle_response_browse_plans.
     */
    public void btnSelectServiceProvider(View view) {
        try {
            String arrayString = this.getStaticDataBaseContent().getElectricityBoards();
            if (arrayString.length() > 1) {
                JSONArray obj = new JSONArray(arrayString);
                handleServiceProviderData(obj);
            } else {
                switchToServiceRequestHandling(view);
            }
        } catch (Exception ex) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Works backwards from the chosen display name to its key by scanning every entry of
     * providerNames. If two keys share a name, the last one in HashMap iteration order wins.
     */
    @Override
    public void onFinishText(String s, int l, int x) {
        serviceProviderEditText.setText(s);
        for (HashMap.Entry<String, String> entry : providerNames.entrySet()) {
            if (s.equals(entry.getValue())) {
                selectedProviderKey = entry.getKey();
                String p1 = entry.getValue();
            }
        }

        // Finds the provider whose getValue equals the key, ignoring case. A match is normally
        // found, because providerNames and serviceProviders were built from the same filtered
        // array in getSPHashMapList.
        for (ServiceProviderDetails details : serviceProviders) {
            if (details.getValue().equalsIgnoreCase(selectedProviderKey)) {
                selectedProvider = details;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads recent transactions each time the screen becomes visible again, for example on
        // returning from the second screen.
        getRecentStatements("ElectricityBoards");
    }


    // Handle Service Provider Data
    private void handleServiceProviderData(JSONArray service_provide) {
        try {
            HashMap<String, String> serviceProviderHashMapList = new HashMap<String, String>();
            JSONArray serviceProviderArray = new JSONArray();
            for (int i = 0; i < service_provide.length(); i++) {

                JSONObject serviceProviderObject = (JSONObject) service_provide.get(i);
                String serviceProviderKey = "" + serviceProviderObject.get("Value");
                String serviceProviderValue = (String) serviceProviderObject.get("Text");
                String intergation = (String) serviceProviderObject.get("Integration");
                if (intergation.equalsIgnoreCase("BA")) {
                    serviceProviderHashMapList.put(serviceProviderKey, serviceProviderValue);
                    serviceProviderArray.put(service_provide.get(i));
                }

            }
            // Hands both collections to getSPHashMapList, which replaces providerNames and shows
            // the dialog.
            getSPHashMapList(serviceProviderHashMapList, serviceProviderArray);
        } catch (Exception e) {
        }
    }


    // Handle Service Providers Request
    private void handleServiceRequestHandling(String statement) {

        Document reqXmlStr = getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");

        Element Machine_Id = reqXmlStr.createElement("Machine_Id");
        Machine_Id.appendChild(reqXmlStr.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = reqXmlStr.createElement("Mobile_num");
        Mobile_num.appendChild(reqXmlStr.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = reqXmlStr.createElement("Session_Id");
        Session_Id.appendChild(reqXmlStr.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Statement = reqXmlStr.createElement("Statement");
        Statement.appendChild(reqXmlStr.createTextNode(statement));
        TA.appendChild(Statement);
        Element Date = reqXmlStr.createElement("Date");
        Date.appendChild(reqXmlStr.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        // Normal Request Framing
        String normalRequest = formNormalRequest(reqXmlStr);

        // Final Request Framing
        String finalRequestString = formFinalRequest(normalRequest);

        // The callback ignores finalResp and requestSuccessful and parses resp directly. A
        // response without ServiceProviderDetails ends in the catch.
        new ParcelableApiRequest(finalRequestString, normalRequest, BillAvenueElectricityScreenOne.this, R.id.progressBar, statement).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String resp, String finalResp, int requestSuccessful) {
                try {
                    // The map is emptied before parsing, so a parse failure leaves it empty or
                    // partly filled. In that case the recent-transactions request below is
                    // skipped, and only onResume requests the list.
                    providerNames = new HashMap<>();
                    JSONObject obj = new JSONObject(resp);
                    JSONArray service_provide = (JSONArray) obj.get("ServiceProviderDetails");

                    for (int i = 0; i < service_provide.length(); i++) {

                        JSONObject serviceProviderObject = (JSONObject) service_provide.get(i);
                        String serviceProviderKey = "" + serviceProviderObject.get("Value");
                        String serviceProviderValue = (String) serviceProviderObject.get("Text");
                        String intergation = (String) serviceProviderObject.get("Integration");
                        if (intergation.equalsIgnoreCase("BA")) {
                            providerNames.put(serviceProviderKey, serviceProviderValue);
                        }

                    }
                    // The recent list is requested only after the names are loaded, so repeat
                    // actions can match keys against them.
                    getRecentStatements(statement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Server fallback for opening the dialog. It sends the fixed statement ElectricityBoards with
     * a plain ApiRequest and no progress bar id. The response goes through
     * handle_response_browse_plans, then handleServiceProviderData, and finally getSPHashMapList.
     */
    private void switchToServiceRequestHandling(View view) {
        Document reqXmlStr = getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");

        Element Machine_Id = reqXmlStr.createElement("Machine_Id");
        Machine_Id.appendChild(reqXmlStr.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = reqXmlStr.createElement("Mobile_num");
        Mobile_num.appendChild(reqXmlStr.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = reqXmlStr.createElement("Session_Id");
        Session_Id.appendChild(reqXmlStr.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Statement = reqXmlStr.createElement("Statement");
        Statement.appendChild(reqXmlStr.createTextNode("ElectricityBoards"));
        TA.appendChild(Statement);
        Element Date = reqXmlStr.createElement("Date");
        Date.appendChild(reqXmlStr.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        // Normal Request Framing
        String normalRequest = formNormalRequest(reqXmlStr);

        // Final Request Framing
        String finalRequestString = formFinalRequest(normalRequest);

        new ApiRequest(finalRequestString, normalRequest, BillAvenueElectricityScreenOne.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String resp, String finalResp, int requestSuccessful) {
                try {
                    // Any failure here is printed and the dialog is not shown.
                    handle_response_browse_plans(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces providerNames with the given map and turns the filtered JSON array into
     * ServiceProviderDetails objects with Gson, sorted by that class's comparator. A new dialog is
     * created on every call and receives the list as a parcelable list under "Recharge". The
     * user's choice comes back through onFinishText.
     */
    public void getSPHashMapList(HashMap<String, String> sp_hashmap, JSONArray serviceProviderArray) {
        providerNames = sp_hashmap;
        Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        Gson gson = new Gson();
        serviceProviders = gson.fromJson(serviceProviderArray.toString(), listType);
        Collections.sort(serviceProviders, ServiceProviderDetails.comparator);
        providerDialog = new ProviderSearchDialog(10);
        Bundle args = new Bundle();
        args.putParcelableArrayList("Recharge", serviceProviders);
        providerDialog.setArguments(args);
        providerDialog.show(getSupportFragmentManager(), "fragment");
    }


    /**
     * Follows the same cache rule as btnSelectServiceProvider, but only fills providerNames and
     * then requests recent transactions. If reading or parsing throws partway through, after the
     * map has been reset, the server fallback runs and rebuilds the map from the response.
     */
    public void getServiceProvider(String statement) {
        try {
            String arrayString = this.getStaticDataBaseContent().getElectricityBoards();
            if (arrayString.length() > 1) {
                JSONArray service_provide = new JSONArray(arrayString);
                providerNames = new HashMap<>();
                for (int i = 0; i < service_provide.length(); i++) {

                    JSONObject serviceProviderObject = (JSONObject) service_provide.get(i);
                    String serviceProviderKey = "" + serviceProviderObject.get("Value");
                    String serviceProviderValue = (String) serviceProviderObject.get("Text");
                    String intergation = ((String) serviceProviderObject.get("Integration"));
                    if (intergation.equalsIgnoreCase("BA")) {

                        providerNames.put(serviceProviderKey, serviceProviderValue);
                    }
                }
                getRecentStatements(statement);
            } else {
                handleServiceRequestHandling(statement);
            }
        } catch (Exception ex) {
            handleServiceRequestHandling(statement);
        }
    }


    @Override
    public void onTransactionAction(RechargeTransactions trxn, int actionState) {
        // Dispatches on actionState: 1 repeats a payment, 2 emails a receipt, 3 opens the issue
        // report, 4 asks for complaint status. Any other value does nothing.
        switch (actionState) {
            case 1:
                // Matches the transaction's provider against map keys, ignoring case, and each
                // matching key starts the second screen. If providerNames is empty, because names
                // are not loaded yet or no entry is BA, nothing starts.
                for (HashMap.Entry<String, String> entry : providerNames.entrySet()) {
                    if (trxn.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                        // The bill-fetch flag is read only from the static database content; it
                        // falls back to false when that content is not usable.
                        Boolean billFetchEnabled = isBillFetchEnabled(entry.getKey());
                        Intent intent = new Intent(this, BillAvenueElectricityScreenTwo.class);
                        intent.putExtra("isFromRepeat", trxn);
                        intent.putExtra("serviceKey", entry.getKey());
                        intent.putExtra("serviceValue", entry.getValue());
                        intent.putExtra("isBillFetchEnabled", billFetchEnabled);
                        startActivity(intent);
                    }
                }
                break;
            case 2:
                // The runtime check applies only from API 23. When permission is denied, only the
                // request is made and no receipt is sent in this call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        pendingReceiptOrderId = trxn.getOrderID();
                        requestPermissions(permission, 1000);
                    } else {
                        sendReceiptEmail(trxn.getOrderID());
                    }
                } else {
                    sendReceiptEmail(trxn.getOrderID());
                }
                break;
            case 3:
                Intent intent = new Intent(this, BAReportAnIssue.class);
                // The issue report is keyed by the value from getIPOptional6, not by the order id.
                intent.putExtra("txnRefId", trxn.getIPOptional6());
                startActivity(intent);
                break;
            case 4:
                submitComplaint(trxn.getComplaintId());
                break;
        }

    }

    /**
     * Builds an eMail_API request for one order, using the stored email id and leaving most other
     * fields as empty text nodes. The request goes through ServerRequest, and only a successful
     * reply is handed to handleStringForPDFConversion.
     */
    private void sendReceiptEmail(String orderID) {
        Document reqXmlStr = getFullyFormedDoc();

        TA.setAttribute("type", "eMail_API");

        Element machineId = reqXmlStr.createElement("Machine_Id");
        machineId.appendChild(reqXmlStr.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = reqXmlStr.createElement("Mobile_num");
        mobileNum.appendChild(reqXmlStr.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element orderId = reqXmlStr.createElement("OrderID");
        orderId.appendChild(reqXmlStr.createTextNode(orderID));
        TA.appendChild(orderId);

        Element Trxn_category = reqXmlStr.createElement("Trxn_category");
        Trxn_category.appendChild(reqXmlStr.createTextNode(""));
        TA.appendChild(Trxn_category);

        Element Trxn_Status = reqXmlStr.createElement("Trxn_Status");
        Trxn_Status.appendChild(reqXmlStr.createTextNode(""));
        TA.appendChild(Trxn_Status);

        Element Ach_Details = reqXmlStr.createElement("Ach_Details");
        Ach_Details.appendChild(reqXmlStr.createTextNode(""));
        TA.appendChild(Ach_Details);

        Element Trxn_Details = reqXmlStr.createElement("Trxn_Details");
        Trxn_Details.appendChild(reqXmlStr.createTextNode(""));
        TA.appendChild(Trxn_Details);

        Element Trxn_Subject = reqXmlStr.createElement("Trxn_Subject");
        Trxn_Subject.appendChild(reqXmlStr.createTextNode(""));
        TA.appendChild(Trxn_Subject);

        Element email_ID = reqXmlStr.createElement("email_ID");
        email_ID.appendChild(reqXmlStr.createTextNode(gv.getEmailId()));
        TA.appendChild(email_ID);

        Element statement = reqXmlStr.createElement("Statement");
        statement.appendChild(reqXmlStr.createTextNode("Search"));
        TA.appendChild(statement);

        Element option1 = reqXmlStr.createElement("Option1");
        option1.appendChild(reqXmlStr.createTextNode(""));
        TA.appendChild(option1);

        Element option2 = reqXmlStr.createElement("Option2");
        option2.appendChild(reqXmlStr.createTextNode(""));
        TA.appendChild(option2);

        Element option3 = reqXmlStr.createElement("Option3");
        option3.appendChild(reqXmlStr.createTextNode(""));
        TA.appendChild(option3);

        Element date = reqXmlStr.createElement("Date");
        date.appendChild(reqXmlStr.createTextNode(gv.getDate()));
        TA.appendChild(date);

        // Normal Request Framing
        String req_plain = formNormalRequest(reqXmlStr);

        // Final Request Framing
        String req_encrypt = formFinalRequest(req_plain);

        ServerRequest request = new ServerRequest(req_encrypt, req_plain, BillAvenueElectricityScreenOne.this, true);
        request.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String reqCode, int reqSuccessful) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // Message is read before the success check, so a reply without a Message key
                    // throws and skips the PDF step even when reqSuccessful is 0.
                    String message = responseObject.getString("Message");
                    if (reqSuccessful == 0) {
                        handleStringForPDFConversion(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Asks for the status of an existing complaint, using getElementFromDoc to build each child
     * element instead of creating each node by hand.
     */
    private void submitComplaint(String complaintID) {
        Document reqXmlStr = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complaintID));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));

        // Normal Request Framing
        String normalRequest = formNormalRequest(reqXmlStr);

        // Final Request Framing
        String finalRequest = formFinalRequest(normalRequest);

        // Create an instance of ApiRequest and pass required parameters
        ApiRequest request = new ApiRequest(finalRequest, normalRequest, BillAvenueElectricityScreenOne.this);
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String resp, String finalResp, int requestSuccessful) {
                try {
                    JSONObject responseObject = new JSONObject(resp);
                    // The reply is chosen by the length of finalResp. Exactly 4 characters shows
                    // complaintStatus. More than 4 shows the server Message under an "oops" title.
                    // Fewer than 4 shows nothing. A parse error or a missing key shows the
                    // service-unavailable message instead.
                    if (finalResp.length() == 4) {
                        pop.showMessageDialog(BillAvenueElectricityScreenOne.this, "Complaint Status : " + responseObject.getString("complaintStatus"));
                    } else if (finalResp.length() > 4) {
                        String complaintStatus = responseObject.getString("Message");
                        pop.showTitledMessageDialog(BillAvenueElectricityScreenOne.this, getAppropriateLangText("oops"), complaintStatus);
                    }
                } catch (Exception e) {
                    pop.showTitledMessageDialog(BillAvenueElectricityScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }


    /**
     * Requests recent electricity transactions and renders them. Unlike the master-data request,
     * this one carries no Date element.
     */
    public void getRecentStatements(String statement) {

        Document reqXmlStr = getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");

        Element Machine_Id = reqXmlStr.createElement("Machine_Id");
        Machine_Id.appendChild(reqXmlStr.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = reqXmlStr.createElement("Mobile_num");
        Mobile_num.appendChild(reqXmlStr.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = reqXmlStr.createElement("Session_Id");
        Session_Id.appendChild(reqXmlStr.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element statementR = reqXmlStr.createElement("Statement");
        statementR.appendChild(reqXmlStr.createTextNode("Electricity"));
        TA.appendChild(statementR);

        // Normal Request Framing
        String normalRequest = formNormalRequest(reqXmlStr);
        // Final Request Framing
        String finalRequestString = formFinalRequest(normalRequest);

        // Create an instance of ParcelableApiRequest and pass required parameters
        ParcelableApiRequest request = new ParcelableApiRequest(finalRequestString, normalRequest, BillAvenueElectricityScreenOne.this, R.id.progressBar, "recent_recharge");
        request.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String resp, String finalResp, int requestSuccessful) {
                try {

                    // Only the code 2920 fills the list. Any other code of five or more characters
                    // shows the empty-state header and hides the list. Shorter codes leave both
                    // views as they were.
                    if (finalResp.equals("2920")) {

                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        recentTransactionsView.setVisibility(View.VISIBLE);

                        JSONObject responseObject = new JSONObject(resp);

                        GsonBuilder builder = new GsonBuilder();
                        // Lenient parsing lets Gson accept loosely formed values inside
                        // GetRecentTRXNs.
                        builder.setLenient();
                        Gson gson = builder.create();
                        JSONArray sumArry = (JSONArray) responseObject.get("GetRecentTRXNs");

                        Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> listAryl = gson.fromJson(sumArry.toString(), listType);

                        // Passing this activity as the listener routes every row action back to
                        // onTransactionAction. A new adapter and layout manager are created on
                        // each successful reply.
                        BillAvenueTransactionAdapter mAdapter = new BillAvenueTransactionAdapter(listAryl, BillAvenueElectricityScreenOne.this, "Order ID.", true);

                        recentTransactionsView.setVisibility(View.VISIBLE);
                        recentTransactionsView.setLayoutManager(new LinearLayoutManager(BillAvenueElectricityScreenOne.this));
                        recentTransactionsView.setAdapter(mAdapter);
                    } else if (finalResp.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Transactions Found Here");
                        recentTransactionsView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Extracts ServiceProviderDetails and passes it to handleServiceProviderData. Any error is
     * swallowed, and the dialog then does not open.
     */
    public void handle_response_browse_plans(String resp) {

        try {
            JSONObject responseObject = new JSONObject(resp);
            JSONArray service_provide = (JSONArray) responseObject.get("ServiceProviderDetails");
            handleServiceProviderData(service_provide);
        } catch (Exception e) {
        }
    }


    /**
     * Defaults to false when the static content is missing, one character or shorter, or cannot be
     * parsed. The server is never asked for the flag.
     */
    private Boolean isBillFetchEnabled(String serviceKey) {
        Boolean isBillFetchEnabled = false;
        try {
            String arrayString = this.getStaticDataBaseContent().getElectricityBoards();
            if (arrayString.length() > 1) {
                JSONArray service_provide = new JSONArray(arrayString);
                return findBillFetchFlag(service_provide, serviceKey);
            }
        } catch (Exception ex) {
        }
        return isBillFetchEnabled;
    }


    /**
     * Scans entries in order and returns BillFetchEnabled from the first one whose Value matches
     * the key, ignoring case; for example key "12" matches a numeric Value 12. Integration is not
     * checked here. A missing field or a non-string Text or Integration in an earlier entry
     * throws, and so does a non-Boolean flag. The catch then returns false.
     */
    private Boolean findBillFetchFlag(JSONArray service_provide, String serviceKey) {
        Boolean billFetchEnabled = false;
        HashMap<String, String> serviceProviderHashMapList = new HashMap<String, String>();
        JSONArray serviceProviderArray = new JSONArray();
        try {


            for (int i = 0; i < service_provide.length(); i++) {

                JSONObject serviceProviderObject = (JSONObject) service_provide.get(i);
                String serviceProviderKey = "" + serviceProviderObject.get("Value");
                String serviceProviderValue = (String) serviceProviderObject.get("Text");
                String intergation = ((String) serviceProviderObject.get("Integration"));

                if (serviceProviderKey.equalsIgnoreCase(serviceKey)) {
                    return (Boolean) serviceProviderObject.get("BillFetchEnabled");

                }
            }

            // No matching provider: opens the selection dialog with the empty list
            getSPHashMapList(serviceProviderHashMapList, serviceProviderArray);

        } catch (Exception e) {
        }
        return billFetchEnabled;

    }


}
