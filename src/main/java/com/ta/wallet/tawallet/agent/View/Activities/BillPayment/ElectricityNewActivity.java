/*
 * Shows the electricity boards a payment can go to, with a search box that filters them, above a
 * horizontal list of recent electricity payments. Boards come from cached static data when that
 * parses; otherwise they come from a Get_MasterTableData server request. Recent payments come from
 * a GetRecentTransactions request. A tapped board, or the repeat button on a recent payment, opens
 * ElectrictyServiceProviderActivity; the repeat path first matches the payment to a loaded board.
 * Both lists live in fields shared by the callbacks, so the repeat lookup and the search box's
 * visibility rule depend on what has loaded so far.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Serves as the click listener for both adapters: MasterModelAdapter reports board taps and
 * ElectricityTransactionsAdapter reports repeat taps.
 */
public class ElectricityNewActivity extends BaseActivity implements MasterModelAdapter.onItemClickListener, ElectricityTransactionsAdapter.onRepeatButtonClickedListener {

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

    /**
     * Starts empty so the search listener's size check and the repeat lookup work before the
     * recent-payments response arrives. That response replaces the whole list.
     */
    ArrayList<ElectrictyRecentTrans> recentTransactions

            = new ArrayList<>();
    /**
     * Starts empty, so a repeat tap before the boards load finds no match and shows the toast.
     */
    ArrayList<ServiceProviderDetails> masterModels
            = new ArrayList<>();
    /**
     * Stays null until the boards load; the search listener that uses it is attached only after it
     * is created.
     */
    MasterModelAdapter masterModelAdapter;

    @Override
    public int getView() {
        return R.layout.activity_electricity_new;
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("electricity");
    }

    @Override
    public void intializeEditableFields() {
        try {
            // The search box and lla stay hidden until their data loads, and the loaders make them
            // visible again.
            searchView.setVisibility(View.GONE);
            lla.setVisibility(View.GONE);
            // With usable cached data the board list is filled during this call, before the
            // recent-payments request is even sent.
            getServiceProvider("ElectricityBoards");//set masterData
            getRecentStatements("Electricity");//set tansactionData
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the board whose value matches the transaction's SPKEY, ignoring case, and opens it
     * with the account number taken from TO_MOBILE_NUMBER. If no board matches, a message says so
     * and no screen opens.
     */
    @Override
    public void onRepeatButtonClicked(int position) {

        ElectrictyRecentTrans transaction = null;
        ServiceProviderDetails serviceProviderDetails = null;
        try {
            // A bad position throws, and the catch below only logs it, so nothing opens.
            transaction = recentTransactions.get(position);
            for (ServiceProviderDetails service : masterModels) {
                // Matches the SPKEY against each board's value, ignoring case, and the first match
                // wins. A null SPKEY throws and is only logged, in the same way.
                if (transaction.getSPKEY().equalsIgnoreCase(service.getValue())) {
                    serviceProviderDetails = service;
                    break;
                }
            }
            if (serviceProviderDetails == null) {
                Toast.makeText(ElectricityNewActivity.this, "Service provider is not available yet. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(ElectricityNewActivity.this, ElectrictyServiceProviderActivity.class);
            intent.putExtra("title", serviceProviderDetails.getText());
            // Only the repeat path sends acc_no; onItemClicked opens the same screen without it.
            intent.putExtra("acc_no", transaction.getTO_MOBILE_NUMBER());
            intent.putExtra("serviceProviderDetails", serviceProviderDetails);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The adapter passes the board object itself, so the position is not needed to look it up.
     */
    @Override
    public void onItemClicked(int position, ServiceProviderDetails serviceProviderDetails) {
        Intent intent = new Intent(ElectricityNewActivity.this, ElectrictyServiceProviderActivity.class);
        intent.putExtra("title", serviceProviderDetails.getText());
        intent.putExtra("serviceProviderDetails", serviceProviderDetails);
        startActivity(intent);
    }

    /**
     * Posts a GetRecentTransactions request with machine id, mobile number, session id and the
     * statement type under TA, and fills the horizontal list from the reply.
     */
    public void getRecentStatements(String statement) {

        //---Posting data to server---

        Document dom = this.getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");

        //---Tags are Generated related to it----
        Element machine_id = dom.createElement("Machine_Id");
        machine_id.appendChild(dom.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = dom.createElement("Mobile_num");
        mobile_num.appendChild(dom.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element session_id = dom.createElement("Session_Id");
        session_id.appendChild(dom.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);


        Element tracker = dom.createElement("Statement");
        tracker.appendChild(dom.createTextNode(statement));
        TA.appendChild(tracker);

        String request = formNormalRequest(dom);

        String finalString = formFinalRequest(request);

        new ServerRequest(finalString, request, ElectricityNewActivity.this, Boolean.FALSE).setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String resp, String responseCode, int resultCode) {
                try {

                    // Only code "2920" shows the list. Any other code of five or more characters
                    // hides the header, the list and lla. A shorter code other than "2920" leaves
                    // the views unchanged, so on first load lla stays hidden as
                    // intializeEditableFields left it.
                    if (responseCode.equals("2920")) {

                        textViewHeader.setVisibility(View.VISIBLE);
                        lla.setVisibility(View.VISIBLE);
                        textViewHeader.setText("RECENT PAYMENTS");
                        recyclerView.setVisibility(View.VISIBLE);


                        JSONObject jsonObject = new JSONObject(resp);

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Lenient Gson accepts JSON that strict parsing rejects, such as unquoted
                        // names.
                        gsonBuilder.setLenient();
                        Gson gson = gsonBuilder.create();
                        // The cast throws if GetRecentTRXNs is not an array. The catch only logs
                        // it, and the header, lla and list already made visible above stay
                        // visible.
                        JSONArray recentTransactionJsonArray = (JSONArray) jsonObject.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<ElectrictyRecentTrans>>() {
                        }.getType();

                        // Replacing the field means the adapter, the repeat lookup and the search
                        // listener all see this new list, and the adapter's positions index into
                        // it.
                        recentTransactions = gson.fromJson(recentTransactionJsonArray.toString(), type);
                        ElectricityTransactionsAdapter transactionsAdapter = new ElectricityTransactionsAdapter(recentTransactions, ElectricityNewActivity.this);

                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ElectricityNewActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(transactionsAdapter);

                        // scrollToPosition(0) starts the horizontal list at its first item.
                        recyclerView.getLayoutManager().scrollToPosition(0);

                    } else if(responseCode.length()>=5){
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
     * Tries the cached board list first. It falls back to handleServiceRequestHandling, passing
     * statement on, when the cache is null, is one character or shorter, or fails to parse.
     * Example: a cached "[]" is two characters long, so it parses to an empty list and no server
     * request is made. The list and search setup here repeats the setup in
     * handleServiceRequestHandling's response, so a change to one usually needs the same change in
     * the other.
     */
    public void getServiceProvider(String statement) {
        JSONArray reamerginDataJsonArray;
        try {
            String stDt = getStaticDataBaseContent().getElectricityBoards();
            if (stDt.length() > 1) {
                reamerginDataJsonArray = new JSONArray(stDt);

                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                    }.getType();
                    masterModels = gson.fromJson(reamerginDataJsonArray.toString(), type);
                    // Sorting before the adapter is built fixes the displayed order to
                    // ServiceProviderDetails.comparator.
                    Collections.sort(masterModels, ServiceProviderDetails.comparator);
                    masterModelAdapter = new MasterModelAdapter(masterModels, ElectricityNewActivity.this);

                    recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(ElectricityNewActivity.this));
                    recyclerViewElectricty.setAdapter(masterModelAdapter);

                    searchView.setVisibility(View.VISIBLE);
                    String searchtxt = getAppropriateLangText("serachElectricty");
                    searchView.setQueryHint(searchtxt);
                    searchView.requestFocusFromTouch();
                    relativeElectricity.clearFocus();


                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {

                            // lla is shown only while the query is empty and at least one recent
                            // payment is loaded. Example: an empty query with three recent
                            // payments shows it, while "ab" hides it.
                            if (newText.length() > 0 || recentTransactions.size() <= 0) {
                                lla.setVisibility(View.GONE);
                            } else {
                                lla.setVisibility(View.VISIBLE);
                            }

                            // Filter.filter runs the filtering off the UI thread and publishes the
                            // result to the adapter when done. Returning false leaves SearchView's
                            // default handling in place.
                            masterModelAdapter.getFilter().filter(newText);
                            return false;
                        }
                    });

                    searchCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                            searchView.setFocusable(true);
                            // setIconified(false) expands the search box, so a tap anywhere on the
                            // card opens it.
                            searchView.setIconified(false);
                        }
                    });

                } catch (Exception e) {
                    handleServiceRequestHandling(statement);
                }


            } else {
                handleServiceRequestHandling(statement);
            }


        } catch (Exception e) {
            handleServiceRequestHandling(statement);
        }

    }

    /**
     * Sends a Get_MasterTableData request with machine id, mobile number, session id, the
     * statement and the current date; from getServiceProvider the statement is
     * "ElectricityBoards". The reply is parsed for a ServiceProviderDetails array whatever its
     * codes. A reply without that array throws and is only logged, which leaves masterModels and
     * the board list as they were.
     */
    public void handleServiceRequestHandling(String statement) {

        //---Posting data to server---

        Document dom = this.getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");

        //---Tags are Generated related to it----
        Element machine_id = dom.createElement("Machine_Id");
        machine_id.appendChild(dom.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = dom.createElement("Mobile_num");
        mobile_num.appendChild(dom.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element session_id = dom.createElement("Session_Id");
        session_id.appendChild(dom.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        Element tracker = dom.createElement("Statement");
        tracker.appendChild(dom.createTextNode(statement));
        TA.appendChild(tracker);

        Element Date = dom.createElement("Date");
        Date.appendChild(dom.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String request = formNormalRequest(dom);

        String finalString = formFinalRequest(request);

        new ParcelableApiRequest(finalString, request, ElectricityNewActivity.this, com.razorpay.R.id.progressBar, "service_provider").setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String resp, String responseCode, int resultCode) {
                try {

                    JSONObject jsonObject = new JSONObject(resp);
                    JSONArray reamerginDataJsonArray = (JSONArray) jsonObject.get("ServiceProviderDetails");

                    Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                    }.getType();
                    Gson gson = new Gson();
                    masterModels = gson.fromJson(reamerginDataJsonArray.toString(), type);
                    // Uses the same sort and UI setup as the cached path in getServiceProvider, so
                    // both sources produce the same screen.
                    Collections.sort(masterModels, ServiceProviderDetails.comparator);
                    masterModelAdapter = new MasterModelAdapter(masterModels, ElectricityNewActivity.this);
                    recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(ElectricityNewActivity.this));
                    recyclerViewElectricty.setAdapter(masterModelAdapter);

                    searchView.setVisibility(View.VISIBLE);
                    String searchtxt = getAppropriateLangText("serachElectricty");
                    searchView.setQueryHint(searchtxt);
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
                        public void onClick(View view) {
                            searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                            searchView.setFocusable(true);
                            searchView.setIconified(false);
                        }
                    });

                    } catch(Exception e){
                        e.printStackTrace();
                    }


            }
        });
    }

}
