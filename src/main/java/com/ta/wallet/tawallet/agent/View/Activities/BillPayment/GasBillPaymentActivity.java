/*
 * Shows the gas bill landing screen: a searchable list of gas service providers and a horizontal
 * strip of the user's recent gas payments. Providers come from cached static data when it parses,
 * otherwise from a Get_MasterTableData server request; recent payments come from a
 * GetRecentTransactions request. Both results are kept in fields that later drive the search
 * filter and the repeat-payment lookup. Choosing a provider or repeating a payment opens
 * GasServiceProviderActivity with the chosen ServiceProviderDetails, plus the account number when
 * repeating.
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
 * Acts as the click listener for both adapters: provider rows call onItemClicked and
 * recent-payment cards call onRepeatButtonClicked, so both paths end in the same
 * GasServiceProviderActivity launch.
 */
public class GasBillPaymentActivity extends BaseActivity implements MasterModelAdapter.onItemClickListener, ElectricityTransactionsAdapter.onRepeatButtonClickedListener {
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
    MasterModelAdapter masterModelAdapter;
    /**
     * Replaced wholesale when the recent-transactions response arrives; until then it is empty, so
     * the search listener keeps the recent strip hidden and a repeat click cannot happen.
     */
    ArrayList<ElectrictyRecentTrans> recentTransactions = new ArrayList<>();
    /**
     * Provider list sorted with ServiceProviderDetails.comparator; onRepeatButtonClicked searches
     * it by value, so it must be loaded before a repeat can be resolved.
     */
    ArrayList<ServiceProviderDetails> masterModels = new ArrayList<>();
    @Override
    public int getView() {
        return R.layout.activity_electricity_new;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public void findViews() {

    }

    /**
     * Both panels start hidden and are made visible only by the data callbacks. The provider list
     * is loaded first because it may be filled synchronously from cache, while recent transactions
     * always arrive later through a server callback.
     */
    @Override
    public void intializeEditableFields() {
        try {
            searchView.setVisibility(View.GONE);
            lla.setVisibility(View.GONE);
            getServiceProvider("Gas");
            getRecentStatements("Gas");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("gas_provider_");
    }

    /**
     * Only the provider is passed on; no "acc_no" extra is set, so the next screen reads null for
     * the account number.
     */
    @Override
    public void onItemClicked(final int title, final ServiceProviderDetails masterModels) {
        Intent intent = new Intent(GasBillPaymentActivity.this, GasServiceProviderActivity.class);
        intent.putExtra("title", masterModels.getText());
        intent.putExtra("serviceProviderDetails", masterModels);
        startActivity(intent);
    }


    /**
     * Builds the request XML with machine id, mobile number, session id and the statement keyword
     * ("Gas" here), then sends both the normal and the final form of the request string to
     * ServerRequest. The result comes back asynchronously in processFinalResponse.
     */
    public void getRecentStatements(final String elt) {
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
        Statement.appendChild(doc.createTextNode(elt));
        TA.appendChild(Statement);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        ServerRequest serverRequest = new ServerRequest(finalRequest, normalRequest, this, false);
        serverRequest.setResponseCallback(new ResponseCallback() {

            @Override
            public void processFinalResponse(String response, String status, int functionCode) {
                try {
                    // 2920: recent transactions were returned
                    if (status.equals("2920")) {

                        textViewHeader.setVisibility(View.VISIBLE);
                        lla.setVisibility(View.VISIBLE);
                        textViewHeader.setText("RECENT PAYMENTS");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject res = new JSONObject(response);

                        GsonBuilder gsonb = new GsonBuilder();
                        gsonb.setLenient();
                        Gson gson = gsonb.create();
                        // The payments are read from the "GetRecentTRXNs" array; a lenient Gson
                        // maps each entry to ElectrictyRecentTrans, and the new list replaces
                        // recentTransactions so the repeat and search code see it.
                        JSONArray arr = (JSONArray) res.get("GetRecentTRXNs");
                        Type listType = new TypeToken<ArrayList<ElectrictyRecentTrans>>() {
                        }.getType();
                        recentTransactions = gson.fromJson(arr.toString(), listType);
                        ElectricityTransactionsAdapter adapter = new ElectricityTransactionsAdapter(recentTransactions, GasBillPaymentActivity.this);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Laid out horizontally and scrolled back to the first item so the newest
                        // entries in response order show first.
                        recyclerView.setLayoutManager(new LinearLayoutManager(GasBillPaymentActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(adapter);
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    } else if (status.length() >= 5) {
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
     * Takes the tapped payment by position, finds the provider whose value equals the payment's
     * SPKEY ignoring case, and opens the provider screen with the payment's TO_MOBILE_NUMBER
     * prefilled as "acc_no". A bad position or a null SPKEY throws and is only logged.
     */
    @Override
    public void onRepeatButtonClicked(final int position) {
        try {
            ElectrictyRecentTrans transaction = recentTransactions.get(position);
            ServiceProviderDetails masterModel = null;
            for (ServiceProviderDetails model : masterModels) {
                if (transaction.getSPKEY().equalsIgnoreCase(model.getValue())) {
                    masterModel = model;
                    break;
                }
            }
            // No match happens when the provider list has not loaded yet or does not contain that
            // key; a toast is shown instead of starting the screen.
            if (masterModel == null) {
                Toast.makeText(GasBillPaymentActivity.this, "Service provider is not available yet. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
                Intent intent = new Intent(GasBillPaymentActivity.this, GasServiceProviderActivity.class);
                intent.putExtra("title", masterModel.getText());
                intent.putExtra("acc_no", transaction.getTO_MOBILE_NUMBER());
                intent.putExtra("serviceProviderDetails", masterModel);
                startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tries the cached gas provider JSON first and wires the list, search box and search card from
     * it. Each failure path falls back to handleServiceRequestHandling with the same statement
     * keyword: data too short, a JSON or Gson parse error, or any other exception such as a null
     * cache string.
     */
    public void getServiceProvider(final String Stament) {
        try {
            String data=getStaticDataBaseContent().getGas();
            // A length of one or less is treated as no cached data, e.g. "" or a single character,
            // and goes straight to the network request.
            if (data.length() > 1) {
                try {
                    JSONArray arr = new JSONArray(data);
                    Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                    }.getType();
                    Gson gson = new Gson();
                    masterModels = gson.fromJson(arr.toString(), listType);
                    Collections.sort(masterModels, ServiceProviderDetails.comparator);
                    masterModelAdapter = new MasterModelAdapter(masterModels, this);
                    recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(this));
                    recyclerViewElectricty.setAdapter(masterModelAdapter);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setQueryHint(getString(R.string.search_));
                    searchView.requestFocusFromTouch();
                    relativeElectricity.clearFocus();
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // The recent-payments strip is hidden while the user types or when
                            // there are no recent payments. It reappears only when the query is
                            // cleared and at least one payment exists, e.g. query "" with three
                            // payments shows it. The adapter filter runs on every change,
                            // including an empty query.
                            if (newText.length() > 0 || recentTransactions.size() <= 0) {
                                lla.setVisibility(View.GONE);
                            } else
                                lla.setVisibility(View.VISIBLE);
                            masterModelAdapter.getFilter().filter(newText);
                            return false;
                        }

                    });

                    // Tapping the surrounding card expands the search view by un-iconifying it, so
                    // the whole card acts as the search entry point.
                    searchCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchView.setQueryHint(getString(R.string.search_));
                            searchView.setFocusable(true);
                            searchView.setIconified(false);
                        }
                    });
                } catch (Exception e) {
                    handleServiceRequestHandling(Stament);
                }
            } else {
                handleServiceRequestHandling(Stament);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(Stament);
        }
    }

    /**
     * Requests the provider master data from the server when the cache cannot be used. The XML
     * carries the same identity fields as getRecentStatements plus the statement keyword and a
     * date value, and the response is handled in the callback below.
     */
    public void handleServiceRequestHandling(final String Stement) {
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
            Statement.appendChild(doc.createTextNode(Stement));
            TA.appendChild(Statement);
            Element Date = doc.createElement("Date");
            Date.appendChild(doc.createTextNode(gv.getDate()));
            TA.appendChild(Date);
            String normalRequest = formNormalRequest(doc);
            String finalRequest = formFinalRequest(normalRequest);
            ParcelableApiRequest billPayRequest = new ParcelableApiRequest(finalRequest, normalRequest, this, R.id.progressBar, "service_provider");
            billPayRequest.setCallback(new ResponseCallback() {
                @Override
                public void processFinalResponse(String data, String errorCode, int destinationCode) {

                    try {
                        JSONObject respons = new JSONObject(data);
                        // The providers are read from the "ServiceProviderDetails" array; a
                        // missing key or wrong type throws and is only logged, leaving the list
                        // empty.
                        JSONArray arr = (JSONArray) respons.get("ServiceProviderDetails");
                        Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Sorted the same way as the cached path so the list order and repeat
                        // lookup behave the same whichever source filled them.
                        masterModels = gson.fromJson(arr.toString(), listType);
                        Collections.sort(masterModels, ServiceProviderDetails.comparator);
                        masterModelAdapter = new MasterModelAdapter(masterModels, GasBillPaymentActivity.this);
                        recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(GasBillPaymentActivity.this));
                        recyclerViewElectricty.setAdapter(masterModelAdapter);
                        searchView.setVisibility(View.VISIBLE);
                        // This path uses the "serachElectricty" language text for the hint, while
                        // the cached path uses the search_ string resource.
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
                                } else
                                    lla.setVisibility(View.VISIBLE);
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
}
