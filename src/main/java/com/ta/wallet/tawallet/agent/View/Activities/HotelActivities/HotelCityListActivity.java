/*
 * Loads hotel cities with a Hotel_cities request, shows them in a list filtered by a search box
 * and returns the tapped city to the calling activity. findViews finds the views and starts
 * getHotelCities. Its callback parses the Response array into citiesArrayList, binds a
 * CityAdapter, and only then wires the SearchView to the adapter's filter. onClickCity packs the
 * chosen city and its position into the result Intent and finishes.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.adapters.CityAdapter;
import com.ta.wallet.tawallet.agent.Controller.decoration.DividerItemDecoration;
import com.ta.wallet.tawallet.agent.Controller.listeners.PlaceClickListener;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.AirportsList;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HotelCityListActivity extends BaseActivity implements PlaceClickListener {

    RecyclerView recyclerView;
    CityAdapter adapter;
    SearchView searchView;
    ArrayList<Cities> citiesArrayList;
    RecyclerView.LayoutManager manager;

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {
        // Any failure while looking up the views or starting the request is printed, and the
        // screen stays empty.
        try {
            recyclerView = (RecyclerView) findViewById(R.id.city_list);
            searchView = (SearchView) findViewById(R.id.searchView);
            getHotelCities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getHotelCities() {

        try {
            final Document doc = getFullyFormedDoc();
            TA.setAttribute("type", "Hotel_cities");

            Element machine_id = doc.createElement("Machine_Id");
            machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
            TA.appendChild(machine_id);

            Element mobile_num = doc.createElement("Mobile_num");
            mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
            TA.appendChild(mobile_num);

            Element session_id = doc.createElement("Session_Id");
            session_id.appendChild(doc.createTextNode(gv.getSessionId()));
            TA.appendChild(session_id);

            // hoteltype is sent as "1", the same value HotelAvailableActivity sends in its search.
            Element hoteltype = doc.createElement("hoteltype");
            hoteltype.appendChild(doc.createTextNode("1"));
            TA.appendChild(hoteltype);

            String requestString = formNormalRequest(doc);
            String finalRequest = formFinalRequest(requestString);
            ApiRequest request = new ApiRequest(finalRequest, requestString, this);
            request.setCallback(new ResponseCallback() {
                @Override
                public void processFinalResponse(String response, String res, int status) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // a five-character status carries an error message, a four-character one the data
                        if (res.length() == 5) {

                            Toast.makeText(HotelCityListActivity.this, "" + json.get("Message").toString(), Toast.LENGTH_SHORT).show();

                        } else if (res.length() == 4) {

                            // Lenient Gson tolerates loosely formed JSON in the city array.
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            Gson gson = builder.create();
                            Type listUsersType = new TypeToken<ArrayList<Cities>>() {
                            }.getType();
                            // Unlike the available-hotels reply, the city array sits directly
                            // under Response.
                            citiesArrayList = gson.fromJson(json.get("Response").toString(), listUsersType);
                            // The layout manager, divider and adapter are all set up here in the
                            // callback, so the list has no layout until a successful reply
                            // arrives.
                            manager = new LinearLayoutManager(HotelCityListActivity.this);
                            recyclerView.setLayoutManager(manager);
                            adapter = new CityAdapter(citiesArrayList, HotelCityListActivity.this);
                            recyclerView.addItemDecoration(new DividerItemDecoration(HotelCityListActivity.this, 1));
                            recyclerView.setAdapter(adapter);
                            adapter.setCityClickListener(HotelCityListActivity.this);
                            // The search box is configured only after the adapter exists, because
                            // its listener calls adapter.getFilter(). Expanding it and requesting
                            // focus puts the user straight into typing a city.
                            searchView.setQueryHint(getAppropriateLangText("title_activity_hotel_city_list"));
                            searchView.setFocusable(true);
                            searchView.setIconified(false);
                            searchView.requestFocusFromTouch();
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    // Submitting does nothing extra, since filtering has already
                                    // happened while typing.
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Each keystroke re-filters the adapter, and returning false
                                    // leaves the SearchView's default handling in place.
                                    adapter.getFilter().filter(newText);
                                    return false;
                                }
                            });

                        }
                    } catch (Exception e) {
                        // A parse failure or a missing Response key shows a generic toast and
                        // leaves the list and search box unwired.
                        e.printStackTrace();
                        Toast.makeText(HotelCityListActivity.this, "Unexpected Error! Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    @Override
    public int getView() {
        return R.layout.activity_hotel_city_list;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    public void onClick(View view, int position, String cityname) {

    }

    @Override
    public void onClickAirport(View view, int position, AirportsList airport) {

    }

    /**
     * Returns the city and its list position to the caller with RESULT_OK and closes, so a caller
     * must start this screen for a result to receive them. The city goes under "cities", the key
     * HotelAvailableActivity reads with getParcelableExtra.
     */
    @Override
    public void onClickCity(View view, int position, Cities city) {
        Intent intent = new Intent();
        intent.putExtra("cities", city);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_hotel_city_list");
    }
}
