/*
 * Lets the user pick a postpaid provider, lists recent postpaid transactions and acts on each
 * transaction row. On load, getServiceProvider reads the cached provider list, keeps the entries
 * whose Integration is BA in serviceProviderMap, and then asks for recent transactions. If the
 * cache is empty or cannot be parsed, it fetches the list from the server first. Tapping the
 * provider field fills serviceProviders and opens the picker. onFinishText then turns the chosen
 * text back into a key and a ServiceProviderDetails, which Proceed hands to the second screen. Row
 * actions repeat a payment, email a receipt, report an issue or check a complaint, and
 * pendingReceiptOrderId carries the receipt across the permission prompt.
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
 * Listens both for picker selections and for row actions from the transaction adapter, so both
 * kinds of event come back to this activity's shared fields.
 */
public class BillAvenuePostPaidScreenOne extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener ,BillAvenueTransactionAdapter.RepeatButtonClickListener{


    private CustomAppCompatButton proceedButton;
    private CustomEditText serviceProviderEditText;
    private CustomTextInputLayout serviceProviderLayout;
    ProviderSearchDialog providerDialog;
    /**
     * Maps each provider's Value, as a string, to its display Text. getServiceProvider, the server
     * response in handleServiceRequestHandling and getSPHashMapList each rebuild it. It is read to
     * resolve picker choices and repeat payments.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    /**
     * Key of the last picked provider. It keeps its previous value when a picked text matches no
     * map entry.
     */
    String selectedProviderKey = "";
    /**
     * Sorted providers last shown in the picker. It is assigned only in getSPHashMapList, so it
     * stays null until the picker has been opened once.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    RecyclerView recyclerView;
    /**
     * Provider that Proceed passes to the second screen. It is set only in onFinishText.
     */
    ServiceProviderDetails selectedProvider;
    TextView headerText;
    /**
     * Order ID of a receipt that waits on the storage permission prompt. It is cleared when the
     * result for request code 1000 arrives.
     */
    String pendingReceiptOrderId;

    /**
     * Keeps only entries whose Integration is "BA" (case-insensitive) and opens the picker with
     * them. The local map shadows the field, and getSPHashMapList then replaces the field with it.
     * Entries that lack Value, Text or Integration are skipped. If Text is not a string, the
     * exception is swallowed and no picker appears.
     */
    private void handleServiceProviderData(JSONArray jsonArray) {
        JSONArray serviceDetailsArray;
        HashMap<String, String> serviceProviderMap = new HashMap<>();
        serviceDetailsArray = new JSONArray();
        String value;
        String text;
        String integration;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                if (jsonObj.isNull("Value") || jsonObj.isNull("Text") || jsonObj.isNull("Integration")) {
                    continue;
                }
                // Value may be numeric in the JSON. Appending an empty string gives its text form,
                // so 12 becomes "12" and keys compare as strings.
                value = jsonObj.get("Value") + "";
                text = (String) jsonObj.get("Text");
                integration = (String) jsonObj.get("Integration");
                // The match ignores case, so "ba" and "Ba" entries are kept as well.
                if (integration.equalsIgnoreCase("BA")) {
                    serviceProviderMap.put(value, text);
                    // The whole original object is kept, so getSPHashMapList can deserialize all
                    // of its fields rather than only Value and Text.
                    serviceDetailsArray.put(jsonArray.get(i));
                }
            }
            getSPHashMapList(serviceProviderMap, serviceDetailsArray);
        } catch (Exception jE) {
        }
    }

    /**
     * Fetches the provider list from the server for the given statement when the cache cannot be
     * used, then loads recent transactions. Like the other requests here, it calls
     * getFullyFormedDoc first, appends the machine, mobile, session, statement and date elements
     * in that order, and then passes the result of formNormalRequest to formFinalRequest.
     */
    private void handleServiceRequestHandling(String statement) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNo = doc.createElement("Mobile_num");
        mobileNo.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNo);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element statementElement_ = doc.createElement("Statement");
        statementElement_.appendChild(doc.createTextNode(statement));
        TA.appendChild(statementElement_);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        // The statement is also passed to the request object along with the progress bar ID.
        new ParcelableApiRequest(finalRequest, normalRequest, this, R.id.progressBar,statement)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse, String responseCode, int htmlResponse) {
                        try {
                            // Unlike the cache path, every entry goes into the map whatever its
                            // Integration. A missing Value or Text throws, which ends the loop
                            // with the map only partly filled and sends no recent-transaction
                            // request.
                            serviceProviderMap = new HashMap<>();
                            JSONObject response = new JSONObject(finalResponse);
                            JSONArray serviceProviderDetailsArray = (JSONArray) response.get("ServiceProviderDetails");
                            for (int i = 0; i < serviceProviderDetailsArray.length(); i++) {
                                JSONObject jsonObj = (JSONObject) serviceProviderDetailsArray.get(i);
                                String vkey = jsonObj.get("Value") + "";
                                String text = (String) jsonObj.get("Text");
                                serviceProviderMap.put(vkey, text);
                            }
                            // Recent transactions are requested only after the map is filled, so a
                            // repeat action on those rows can resolve its provider.
                            getRecentStatements(statement);
                        } catch (Exception jE) {
                            jE.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks the server to email the receipt for one order ID to the stored email address. Category,
     * status, details, subject and the three option fields are sent as empty elements.
     */
    private void sendReceiptEmail(String transactionIdReceived) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "eMail_API");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNo = doc.createElement("Mobile_num");
        mobileNo.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNo);

        Element orderId = doc.createElement("OrderID");
        orderId.appendChild(doc.createTextNode(transactionIdReceived));
        TA.appendChild(orderId);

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
        String finalRequest = formFinalRequest(normalRequest);
        new ServerRequest(finalRequest, normalRequest, this, true).setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String encryptedResponse, int flag) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Message must be present: getString throws when it is absent, and the catch
                    // then skips the PDF conversion even for flag 0.
                    String message = jsonObject.getString("Message");
                    // Only flag 0 passes the raw response on to handleStringForPDFConversion. Any
                    // other flag is ignored here.
                    if (flag == 0) {
                        handleStringForPDFConversion(response);
                    }

                } catch (Exception jexception) {
                    jexception.printStackTrace();
                }
            }
        });

    }

    /**
     * Looks up BillFetchEnabled for a provider key in the cached postpaid list. It returns false
     * when the cache is one character or shorter, fails to parse or has no matching entry, because
     * every failure is caught and the initial false is kept.
     */
    private Boolean isBillFetchEnabled(String key) {
        Boolean billFetchEnbled = false;
        try {
            String serviceProviders = getStaticDataBaseContent().getPostpaid();
            if (serviceProviders.length() > 1) {
                JSONArray jsonArray = new JSONArray(serviceProviders);
                billFetchEnbled = getBillFetchEnabledFor(jsonArray, key);
            }
        } catch (Exception e) {

        }
        return billFetchEnbled;
    }

    /**
     * Server fallback for the picker. It requests the Postpaid master table and hands the response
     * to handle_response_browse_plans, which filters it down to BA entries and opens the picker.
     */
    private void switchToServiceRequestHandling(View v) {

        final Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNo = doc.createElement("Mobile_num");
        mobileNo.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNo);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("Postpaid"));
        TA.appendChild(statement);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse, String errorMessage, int htmlResponse) {
                        try {
                            handle_response_browse_plans(finalResponse);
                        } catch (Exception jE) {
                            jE.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Scans the entries in order and returns BillFetchEnabled of the first entry whose Value, as a
     * string, equals the key ignoring case; for example, key "12" matches Value 12. Every entry up
     * to the match must have Value, Integration and a string Text, or the read throws and the scan
     * ends with false. A BillFetchEnabled that is missing or not a Boolean also gives false
     * through the catch.
     */
    private Boolean getBillFetchEnabledFor(JSONArray serviceDetailsArray, String enteredKey) {
        String value, text, integration;
        Boolean billFetchEnabled = false;
        HashMap<String, String> serviceProviderMap = new HashMap<String, String>();
        JSONArray myArray = new JSONArray();
        try {
            for (int i = 0; i < serviceDetailsArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) serviceDetailsArray.get(i);
                value = jsonObj.get("Value") + "";
                text = (String) jsonObj.get("Text");
                integration = (String) jsonObj.get("Integration");

                if (value.equalsIgnoreCase(enteredKey)) {
                    billFetchEnabled = (Boolean) jsonObj.get("BillFetchEnabled");
                    return billFetchEnabled;
                }
            }
        } catch (Exception jE) {
        }
        return billFetchEnabled;
    }


    /**
     * Checks the status of a transaction complaint by its complaint ID and shows the result as a
     * message or an alert.
     */
    private void raiseComplaint(String complaintId) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complaintId));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response, String errorMessage, int requestID) {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // The length of the second callback argument picks the outcome.
                            // Exactly four characters shows complaintStatus, more than four shows
                            // the server Message as an alert, and fewer than four shows nothing. A
                            // parse error or a missing field falls through to the generic
                            // unavailable alert.
                            if (errorMessage.length() == 4) {
                                pop.showMessage(BillAvenuePostPaidScreenOne.this, "Complaint Status : " + jObject.getString("complaintStatus"));
                            } else if (errorMessage.length() > 4) {
                                String message = jObject.getString("Message");
                                pop.showAlert(BillAvenuePostPaidScreenOne.this, getAppropriateLangText("oops"), message);
                            }
                        } catch (Exception jExceptions) {
                            pop.showAlert(BillAvenuePostPaidScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }
                });
    }

    /**
     * Starts loading providers and recent transactions, then wires up Proceed and the provider
     * field. Proceed checks only that the field has text, then forwards selectedProvider under the
     * ServiceProviderDetails extra.
     */
    @Override
    public void activityLoaded() {
        getServiceProvider("Postpaid");
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent intent = new Intent(BillAvenuePostPaidScreenOne.this, BillAvenuePostPaidScreenTwo.class);
                    intent.putExtra("ServiceProviderDetails", selectedProvider);
                    startActivity(intent);
                }
            }
        });
        serviceProviderEditText.addTextChangedListener(new MyCustomTextWatcher(serviceProviderEditText, serviceProviderLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the empty-field error before the picker opens.
                serviceProviderLayout.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });
    }

    /**
     * Opens the picker from the cached postpaid list when that list is longer than one character
     * and parses. Otherwise, or on a parse error, it asks the server instead.
     * handleServiceProviderData swallows its own errors, so those never reach this catch and end
     * with no picker rather than a server call.
     */
    public void btnSelectServiceProvider(View v) {
        try {
            String serviceProviders = getStaticDataBaseContent().getPostpaid();
            if (serviceProviders.length() > 1) {
                JSONArray jsonArray = new JSONArray(serviceProviders);
                handleServiceProviderData(jsonArray);
            } else {
                switchToServiceRequestHandling(v);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(v);
        }
    }


    /**
     * Binds the views that activityLoaded, intializeEditableFields and the response callbacks
     * later read.
     */
    @Override
    public void findViews() {
        LinearLayout linearLayout = findViewById(com.telangana.twallet.epos.prod.R.id.rechargeEditTextLayout);
        serviceProviderLayout = findViewById(com.telangana.twallet.epos.prod.R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(com.telangana.twallet.epos.prod.R.id.etServiceProvider);
        LinearLayout buttonsLayout = findViewById(com.telangana.twallet.epos.prod.R.id.llrechPageButtons);
        proceedButton = findViewById(com.telangana.twallet.epos.prod.R.id.btnRechProceed);
        headerText = findViewById(com.telangana.twallet.epos.prod.R.id.header);
        recyclerView = findViewById(com.telangana.twallet.epos.prod.R.id.recyclerView);

    }

    /**
     * Requests recent transactions for the given statement and fills the list. The statement is
     * sent as given, while the tag passed to the request object is always recent_recharge.
     */
    public void getRecentStatements(String statement) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNo = doc.createElement("Mobile_num");
        mobileNo.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNo);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element statement_ = doc.createElement("Statement");
        statement_.appendChild(doc.createTextNode(statement));
        TA.appendChild(statement_);
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        new ParcelableApiRequest(finalRequest, normalRequest, this, R.id.progressBar,"recent_recharge")
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse, String errorResponse, int htmlResponse) {
                        try {
                            // Code 2920 shows the list. Any other code of five or more characters
                            // shows the empty message and hides the list. Shorter codes leave the
                            // screen as it was.
                            if (errorResponse.equals("2920")) {
                                headerText.setVisibility(View.VISIBLE);
                                headerText.setText("Recent Transactions");
                                recyclerView.setVisibility(View.VISIBLE);
                                JSONObject response = new JSONObject(finalResponse);
                                final GsonBuilder builder = new GsonBuilder();
                                // Lenient mode lets Gson accept JSON that is not strictly well
                                // formed in the transaction array.
                                builder.setLenient();
                                final Gson gson = builder.create();
                                JSONArray array = (JSONArray) response.get("GetRecentTRXNs");
                                Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {
                                }.getType();
                                ArrayList<RechargeTransactions> recentRechargeTransactions = gson.fromJson(array.toString(), listType);
                                // The adapter gets this activity as its row-action listener, so
                                // button taps come back to onTransactionAction.
                                BillAvenueTransactionAdapter adapter = new BillAvenueTransactionAdapter(recentRechargeTransactions, BillAvenuePostPaidScreenOne.this, "Order ID.", true);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenuePostPaidScreenOne.this));
                                recyclerView.setAdapter(adapter);
                            } else if (errorResponse.length() >= 5) {
                                headerText.setVisibility(View.VISIBLE);
                                headerText.setText("No Recent Transactions Found Here");
                                recyclerView.setVisibility(View.GONE);
                            }
                        } catch (
                                Exception jE) {
                            jE.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Replaces serviceProviderMap with the given map, turns the array into ServiceProviderDetails
     * and sorts them with the class comparator. It then shows the picker with the list under the
     * Recharge key. The map and array must come from the same filtered entries, because
     * onFinishText resolves the chosen text through the map and then looks up the details in this
     * list.
     */
    public void getSPHashMapList(HashMap<String, String> hMap, JSONArray myArray) {
        serviceProviderMap = hMap;
        final Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        serviceProviders = gson.fromJson(myArray.toString(), listType);
        Collections.sort(serviceProviders, ServiceProviderDetails.comparator);
        providerDialog = new ProviderSearchDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", serviceProviders);
        providerDialog.setArguments(bundle);
        providerDialog.show(getSupportFragmentManager(), "fragment");

    }

    /**
     * Builds serviceProviderMap from the cached list, keeping the BA entries, and then loads
     * recent transactions for the given type. The same type goes to the server instead when the
     * cache is one character or shorter, fails to parse, or has an entry lacking Value, Text or
     * Integration. The server response then fills the map.
     */
    public void getServiceProvider(String serviceProviderType) {
        try {
            JSONArray jsonArray;
            // The cache read is always the postpaid list, whatever serviceProviderType says. The
            // type is used only in the requests.
            String serviceProviders = getStaticDataBaseContent().getPostpaid();
            if (serviceProviders.length() > 1) {
                jsonArray = new JSONArray(serviceProviders);
                String value, text, integration;
                serviceProviderMap = new HashMap<String, String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    value = jsonObj.get("Value") + "";
                    text = (String) jsonObj.get("Text");
                    integration = (String) jsonObj.get("Integration");
                    if (integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(value, text);
                    }
                }
                getRecentStatements(serviceProviderType);
            } else {
                handleServiceRequestHandling(serviceProviderType);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(serviceProviderType);
        }
    }

    @Override
    public int getView() {
        return com.telangana.twallet.epos.prod.R.layout.ba_postpaidscreen1;
    }

    /**
     * A malformed or error response shows an unavailable alert instead of the picker.
     */
    public void handle_response_browse_plans(String finalResponse) {
        try {
            JSONObject response = new JSONObject(finalResponse);
            // The array is passed on unfiltered, and handleServiceProviderData keeps only the BA
            // entries.
            JSONArray jsonArray = (JSONArray) response.get("ServiceProviderDetails");
            handleServiceProviderData(jsonArray);
        } catch (Exception jE) {
            pop.showAlert(BillAvenuePostPaidScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }


    /**
     * Handles row buttons by position code. 1 repeats the payment, 2 emails the receipt, 3 opens
     * issue reporting with IPOptional6 as txnRefId, and 4 checks the complaint. Any other code
     * does nothing.
     */
    @Override
    public void onTransactionAction(RechargeTransactions rechargeTransaction, int pos) {
        if (pos == 1) {
            // Looks for map keys equal to the transaction's provider, ignoring case, and opens the
            // second screen once per matching key. Each launch passes the transaction, the key,
            // the provider name and the bill-fetch flag. With no match nothing opens, for example
            // while the map is still empty.
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                if (rechargeTransaction.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    Boolean billFetchEnabled = isBillFetchEnabled(entry.getKey());
                    Intent intent = new Intent(this, BillAvenuePostPaidScreenTwo.class);
                    intent.putExtra("isFromRepeat", rechargeTransaction);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue", entry.getValue());
                    intent.putExtra("isBillFetchEnabled", billFetchEnabled);
                    startActivity(intent);
                }
            }
        } else if (pos == 2) {
            // Versions from M onward check the permission here. Older versions take the else
            // branch and send without a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                int hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (hasWritePermission == PackageManager.PERMISSION_DENIED) {
                    // When the permission is missing, the email is not sent in this call. The
                    // permission request with code 1000 is made and the email follows once granted.
                    pendingReceiptOrderId = rechargeTransaction.getOrderID();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                } else {
                    sendReceiptEmail(rechargeTransaction.getOrderID());
                }
            } else {
                sendReceiptEmail(rechargeTransaction.getOrderID());
            }

        } else if (pos == 3) {
            Intent intent = new Intent(this, BAReportAnIssue.class);
            intent.putExtra("txnRefId", rechargeTransaction.getIPOptional6());
            startActivity(intent);
        } else if (pos == 4) {
            raiseComplaint(rechargeTransaction.getComplaintId());
        }
    }

    /**
     * The hint uses the same language text as the empty-field error set by Proceed.
     */
    @Override
    public void intializeEditableFields() {
        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    /**
     * Receives the chosen text and compares it with each map value. If two providers share a name,
     * the last one met in the map's iteration order wins. The details lookup then keeps the last
     * list entry whose Value equals that key, ignoring case.
     */
    @Override
    public void onFinishText(String text, int position, int dialogResultPosition) {
        serviceProviderEditText.setText(text);
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (text.equals(entry.getValue())) {
                selectedProviderKey = entry.getKey();
                    text = entry.getValue();
            }
        }
        // serviceProviders is set only when the picker opens, so this loop relies on the picker
        // having been shown through getSPHashMapList.
        for (ServiceProviderDetails details : serviceProviders) {
            if (details.getValue().equalsIgnoreCase(selectedProviderKey)) {
                selectedProvider = details;
            }
        }
    }

    /**
     * Refreshes recent transactions each time the screen comes back into view, for example after
     * returning from the second screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getRecentStatements("Postpaid");
    }

    /**
     * Sends the pending receipt only when the first result for code 1000 is a grant and an order
     * ID is waiting. The ID is cleared in every case, so a later grant cannot send it again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
                sendReceiptEmail(pendingReceiptOrderId);
            }
            pendingReceiptOrderId = null;
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobilePostpaid");
    }
}
