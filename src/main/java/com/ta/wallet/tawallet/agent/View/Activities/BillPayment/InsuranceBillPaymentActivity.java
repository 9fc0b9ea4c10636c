/*
 * Lists the insurance service providers and the user's recent insurance payments, and opens the
 * provider screen for a chosen provider or a repeated payment. intializeEditableFields hides the
 * search box and the recent-payments card, then starts both loads. getServiceProvider reads the
 * provider list from stored static content and falls back to a Get_MasterTableData server request,
 * while getRecentStatements sends GetRecentTransactions. Both build an XML document with
 * getFullyFormedDoc, append child elements to TA, and pass the formNormalRequest output through
 * formFinalRequest before sending. The parsed lists are kept in masterModels and
 * recentTransactions, which the search listener and the click callbacks read later.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ParcelableApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter.ElectricityTransactionsAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter.MasterModelAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ElectrictyRecentTrans;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InsuranceBillPaymentActivity extends BaseActivity implements MasterModelAdapter.onItemClickListener, ElectricityTransactionsAdapter.onRepeatButtonClickedListener {

    /**
     * Starts empty so the search listener's size check and onRepeatButtonClicked have a list
     * before any recent-transactions response arrives; it is replaced wholesale when a response is
     * parsed.
     */
    ArrayList<ElectrictyRecentTrans> recentTransactions = new ArrayList<>();
    /**
     * Provider list shown in recyclerViewElectricty, sorted by ServiceProviderDetails.comparator;
     * onRepeatButtonClicked searches it by value to match a recent transaction.
     */
    ArrayList<ServiceProviderDetails> masterModels = new ArrayList<>();
    /**
     * Rebuilt each time the provider list is loaded; the search listener filters through whichever
     * instance is current.
     */
    MasterModelAdapter masterModelAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.header)
    TextView textViewHeader;
    @BindView(R.id.relativeElectricity)
    RelativeLayout relativeElectricity;
    @BindView(R.id.recyclerViewElectricty)
    RecyclerView recyclerViewElectricty;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.lla)
    CardView lla;


    @BindView(R.id.searchCardView)
    CardView searchCardView;
    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {

    }

    //Recent Statements API
    public void getRecentStatements(String statement) {
        // Four elements are appended to TA in this order: machine id, mobile number, session id
        // and the statement text passed in ("Insurance" from intializeEditableFields).
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(statement));
        TA.appendChild(Statement);

        // The plain request string and the result of formFinalRequest are both handed to the
        // request object; the response arrives through the callback set below.
        String serverStr = formNormalRequest(doc);
        String cipherText = formFinalRequest(serverStr);

        ServerRequest sr = new ServerRequest(cipherText, serverStr, InsuranceBillPaymentActivity.this, false);
        sr.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String eventResult, int loadType) {
                try {
                    // 2920: recent transactions were returned
                    if (eventResult.equals("2920")) {
                        textViewHeader.setVisibility(View.VISIBLE);
                        lla.setVisibility(View.VISIBLE);
                        textViewHeader.setText("RECENT PAYMENTS");


                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonRootObj = new JSONObject(response);

                        final GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setLenient();
                        final Gson gson = gsonBuilder.create();
                        // Only the GetRecentTRXNs array is read, and it is mapped through a
                        // TypeToken to a list of ElectrictyRecentTrans; the lenient Gson built
                        // above accepts loosely formatted JSON in it.
                        JSONArray jsonArray = (JSONArray) jsonRootObj.get("GetRecentTRXNs");
                        Type listType = new TypeToken<ArrayList<ElectrictyRecentTrans>>() {
                        }.getType();
                        recentTransactions = gson.fromJson(jsonArray.toString(), listType);

                        // The activity is passed as the repeat-button listener, so a tap on an
                        // item comes back to onRepeatButtonClicked with that item's position in
                        // recentTransactions.
                        ElectricityTransactionsAdapter electricityTransactionAdapter = new ElectricityTransactionsAdapter(recentTransactions, InsuranceBillPaymentActivity.this);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Recent payments scroll sideways, and scrolling to position 0 brings the
                        // first entry into view whenever the list is replaced.
                        recyclerView.setLayoutManager(new LinearLayoutManager(InsuranceBillPaymentActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(electricityTransactionAdapter);
                        recyclerView.getLayoutManager().scrollToPosition(0);

                    } else if (eventResult.length() >= 5) {
                        // Any other result code of five or more characters hides the header, list
                        // and card; shorter codes match neither branch and change nothing.
                        textViewHeader.setVisibility(View.GONE);

                        textViewHeader.setText(getString(R.string.no_recent_transactions));
                        recyclerView.setVisibility(View.GONE);
                        lla.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Prefers the provider list stored in static content and asks the server only when that is
     * unusable. With stored text of length 0 or 1, or any exception while parsing or setting up
     * the views, it calls handleServiceRequestHandling with the same statement. A stored "[]" has
     * length 2, so it is parsed to an empty list and no server request is made.
     */
    public void getServiceProvider(String statement) {
        try {
            String staticDataBaseContent = getStaticDataBaseContent().getInsurance();
            if (staticDataBaseContent.length() > 1) {
                final JSONArray jsonArray2 = new JSONArray(staticDataBaseContent);
                Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                }.getType();


                Gson gson = new Gson();
                masterModels = gson.fromJson(jsonArray2.toString(), listType);
                // Sorting before building the adapter fixes the display order, and it is also the
                // order onRepeatButtonClicked walks when it takes the first matching provider.
                Collections.sort(masterModels, ServiceProviderDetails.comparator);

                masterModelAdapter = new MasterModelAdapter(masterModels, InsuranceBillPaymentActivity.this);
                recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(InsuranceBillPaymentActivity.this));
                recyclerViewElectricty.setAdapter(masterModelAdapter);
                searchView.setVisibility(View.VISIBLE);
                searchView.setQueryHint(getString(R.string.search_));
                // Focus goes to the search box and is taken off the surrounding layout, so typing
                // lands in the search field.
                searchView.requestFocusFromTouch();
                relativeElectricity.clearFocus();
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit handling to SearchView itself; filtering
                        // happens as the text changes.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // The recent-payments card is hidden while a query is typed or when there
                        // are no recent transactions. Clearing the query shows the card again only
                        // if at least one exists. Returning false also lets SearchView apply its
                        // default handling.
                        if (newText.length() > 0 || recentTransactions.size() <= 0) {
                            lla.setVisibility(View.GONE);
                        } else {
                            lla.setVisibility(View.VISIBLE);
                        }
                        masterModelAdapter.getFilter().filter(newText);
                        return false;
                    }
                });

                // Tapping the card around the search box expands the SearchView through
                // setIconified(false), so the whole card acts as the search entry point.
                searchCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchView.setQueryHint(getString(R.string.search_));
                        searchView.setFocusable(true);
                        searchView.setIconified(false);
                    }
                });


            } else {
                handleServiceRequestHandling(statement);

            }
        } catch (Exception e) {
            handleServiceRequestHandling(statement);

        }


    }

    @Override
    public int getView() {
        return R.layout.activity_electricity_new;
    }

    /**
     * Server fallback for the provider list: it sends the same fields as getRecentStatements plus
     * a Date element, as Get_MasterTableData under the "service_provider" tag.
     */
    public void handleServiceRequestHandling(String statement) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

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
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        String serverStr = formNormalRequest(doc);
        String cipherText = formFinalRequest(serverStr);

        ParcelableApiRequest sr = new ParcelableApiRequest(cipherText, serverStr, this, com.razorpay.R.id.progressBar, "service_provider");
        sr.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String eventResult, int loadType) {
                try {
                    JSONObject jsonRootObj = new JSONObject(response);
                    // The response's ServiceProviderDetails array replaces masterModels and is
                    // sorted the same way as in the stored-content path. The rest mirrors
                    // getServiceProvider, except that the search hint comes from
                    // getAppropriateLangText.
                    JSONArray jsonArray = (JSONArray) jsonRootObj.get("ServiceProviderDetails");
                    Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                    }.getType();
                    Gson gson = new Gson();
                    masterModels = gson.fromJson(jsonArray.toString(), listType);
                    Collections.sort(masterModels,ServiceProviderDetails.comparator);
                    masterModelAdapter = new MasterModelAdapter(masterModels, InsuranceBillPaymentActivity.this);
                    recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(InsuranceBillPaymentActivity.this));
                    recyclerViewElectricty.setAdapter(masterModelAdapter);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                    searchView.requestFocusFromTouch();
                    relativeElectricity.clearFocus();
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() > 0 || recentTransactions.size() <= 0) {
                                lla.setVisibility(View.GONE);
                            } else {
                                lla.setVisibility(View.VISIBLE);
                            }
                            masterModelAdapter.getFilter().filter(newText);
                            return false;
                        }
                    });

                    searchCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                            searchView.setFocusable(true);
                            searchView.setIconified(false);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    public void intializeEditableFields() {
        // Both views start hidden and are revealed by the loaders once data is present. Stored
        // content can fill the provider list at once, while server responses fill their lists
        // later in their callbacks.
        try {
            searchView.setVisibility(View.GONE);
            lla.setVisibility(View.GONE);
            getServiceProvider("Insurance");
            getRecentStatements("Insurance");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.insurance_provider_);
    }

    @Override
    public void onItemClicked(int title, ServiceProviderDetails obj) {
        // A list tap passes only the title and the provider; no acc_no extra is set, so the next
        // screen starts without an account number.
        Intent intent = new Intent(this, InsuranceServiceProviderActivity.class);
        intent.putExtra("title",obj.getText());
        intent.putExtra("serviceProviderDetails",obj);
        startActivity(intent);

    }

    @Override
    public void onRepeatButtonClicked(int position) {
        // Finds the chosen payment's provider by matching the transaction's SPKEY against each
        // provider's value, ignoring case and taking the first match. It then opens the provider
        // screen with the transaction's TO_MOBILE_NUMBER passed as acc_no.
        try {
            ElectrictyRecentTrans recentTransObj = recentTransactions.get(position);
            ServiceProviderDetails serviceProviderDetails = null;
            for (ServiceProviderDetails rowListItem : masterModels) {
                if (recentTransObj.getSPKEY().equalsIgnoreCase(rowListItem.getValue())) {
                    serviceProviderDetails = rowListItem;
                    break;
                }
            }
            Intent intent = new Intent(this, InsuranceServiceProviderActivity.class);
            intent.putExtra("title", serviceProviderDetails.getText());
            intent.putExtra("acc_no",recentTransObj.getTO_MOBILE_NUMBER());
            intent.putExtra("serviceProviderDetails",serviceProviderDetails);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
