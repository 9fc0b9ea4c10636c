/*
 * Lists bus stations and returns the one the user taps to the caller, filtering the list as the
 * user types. The stations are either all origins or the destinations reachable from a given
 * source. findViews reads the isDestination extra and picks one of two requests. Each request
 * builds an XML document and sends it through ApiRequest; on success it parses StationsResult into
 * SourceModel objects, sorts them by name, installs a new CityListAdapter and then wires up the
 * search box. onCityClick sends back the station id and name with result code 100 for an origin
 * and 200 for a destination.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.CityListAdapter;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.SourceModel;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SearchCityActivity extends BaseActivity implements CityListAdapter.OnCityClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.searchView)
    SearchView searchView;
    /**
     * Set once in findViews and read again in onCityClick to pick the result code.
     */
    boolean isDestination = false;
    /**
     * Replaced as a whole by each successful response, and the adapter is rebuilt around the new
     * list.
     */
    private ArrayList<SourceModel> stations = new ArrayList<>();
    private CityListAdapter stationAdapter;

    @Override
    public void findViews() {

        // mRecyclerView and searchView are filled by SearchCityActivity_ViewBinding, which must
        // have run before this method, or these calls hit null fields.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        final Intent intent = getIntent();
        isDestination = intent.getBooleanExtra("isDestination", false);

        // Origin mode loads every source. Destination mode needs the sourceId extra of the origin
        // already chosen.
        if (isDestination != true) {
            setTitle("Origin");
            AbhiBus_Source();
        } else {
            setTitle("Destination");
            loadDestinations(intent.getExtras().getString("sourceId"));

        }

    }

    @Override
    public String pageTitle() {
        return getString(R.string.title_activity_search_city);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public void onCityClick(String id, String stationName) {
        Intent intent;
        // Both branches return the same extras and differ only in the result code, 200 here and
        // 100 for an origin, which is how the caller tells them apart.
        if (isDestination) {
            intent = new Intent();
            intent.putExtra("mID", id);
            intent.putExtra("mStationName", stationName);
            setResult(200, intent);
            finish();
        } else {
            intent = new Intent();
            intent.putExtra("mID", id);
            intent.putExtra("mStationName", stationName);
            setResult(100, intent);
            finish();
        }

    }


    public void AbhiBus_Source() {
        GsonBuilder builder = new GsonBuilder();
        // Lenient parsing lets Gson accept JSON that strict mode would reject.
        builder.setLenient();
        Gson gson = builder.create();
        final Type type = new TypeToken<ArrayList<SourceModel>>() {
        }.getType();

        // The request's child elements are added in the order Machine_Id, Mobile_num, Session_Id,
        // Date, and the type attribute names the request kind.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "AbhiBus_Source");

        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mNumberElement = doc.createElement("Mobile_num");
        mNumberElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mNumberElement);

        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // Both the plain request text and the result of formFinalRequest on it are passed to
        // ApiRequest; the response arrives later in processFinalResponse.
        String request1 = formNormalRequest(doc);
        String finalres = formFinalRequest(request1);
        new ApiRequest(finalres, request1, this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response,
                                                     String hashing, int flow) {
                        try {
                            JSONObject root = new JSONObject(response);
                            String status = hashing;

                            // The second callback argument serves as a status string, and only a
                            // four-character value counts as success. Any other value shows the
                            // response's Message in a dialog.
                            if (status.length() == 4) {
                                JSONArray sourcesJsonArray = root.getJSONArray("StationsResult");
                                stations = gson.fromJson(sourcesJsonArray.toString(), type);
                                // Sorting uses String.compareTo, which is case-sensitive and
                                // orders by character code, so "Zaheerabad" comes before
                                // "adilabad".
                                Collections.sort(stations, new Comparator<SourceModel>() {
                                    @Override
                                    public int compare(SourceModel o1, SourceModel o2) {
                                        return o1.getStation_Name().compareTo(o2.getStation_Name());
                                    }
                                });
                                // A new adapter is built for the new list rather than updating the
                                // old one. The search box is set up only after the adapter exists,
                                // so query changes never reach a null adapter.
                                stationAdapter = new CityListAdapter(SearchCityActivity.this, stations);
                                mRecyclerView.setAdapter(stationAdapter);
                                setupSearchView();
                            } else {
                                String message = root.getString("Message");
                                pop.showMessageDialog(SearchCityActivity.this, getAppropriateLangText("oops"), message, false);

                            }
                        } catch (JSONException e) {
                            // Parse failures are logged and shown in a dialog, and the list and
                            // adapter stay as they were.
                            e.printStackTrace();
                            pop.showMessageDialog(SearchCityActivity.this, getAppropriateLangText("oops"), e.getMessage(), false);
                        }
                    }
                });
    }

    public void loadDestinations(String sourcId) {


        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        Gson gson = builder.create();
        final Type type = new TypeToken<ArrayList<SourceModel>>() {
        }.getType();


        Document doc = getFullyFormedDoc();
        // Same request shape as AbhiBus_Source, plus a Source_Id element before Date that carries
        // the chosen origin's id.
        TA.setAttribute("type", "AbhiBus_Destination");


        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mNumberElement = doc.createElement("Mobile_num");
        mNumberElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mNumberElement);

        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);

        Element sourceIdElement = doc.createElement("Source_Id");
        sourceIdElement.appendChild(doc.createTextNode(sourcId));
        TA.appendChild(sourceIdElement);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);
        String request1 = formNormalRequest(doc);
        String finalres = formFinalRequest(request1);
        new ApiRequest(finalres, request1, this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response,
                                                     String hashing, int flow) {
                        try {
                            JSONObject root = new JSONObject(response);
                            String status = hashing;

                            // Unlike the origin list, a status that is not four characters here
                            // shows nothing and leaves the current list as it was.
                            if (status.length() == 4) {
                                JSONArray jsonDestinationArray = root.getJSONArray("StationsResult");
                                stations = gson.fromJson(jsonDestinationArray.toString(), type);
                                Collections.sort(stations, new Comparator<SourceModel>() {
                                    @Override
                                    public int compare(SourceModel o1, SourceModel o2) {
                                        return o1.getStation_Name().compareTo(o2.getStation_Name());
                                    }
                                });

                                stationAdapter = new CityListAdapter(SearchCityActivity.this, stations);
                                mRecyclerView.setAdapter(stationAdapter);
                                setupSearchView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pop.showMessageDialog(SearchCityActivity.this, getAppropriateLangText("oops"), e.getMessage(), false);
                        }
                    }
                });
    }

    /**
     * Called after every successful load. Each call opens and focuses the search box and installs
     * a new query listener that replaces the previous one.
     */
    public void setupSearchView() {
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change re-filters the current adapter with the full query text, not just
                // the latest character.
                stationAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.activity_search_city;
    }

    @Override
    public void activityLoaded() {

    }


    @Override
    public void intializeEditableFields() {
    }


}
