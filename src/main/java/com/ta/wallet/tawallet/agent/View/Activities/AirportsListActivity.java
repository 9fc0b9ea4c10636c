/*
 * Shows the airport list held in the global state as a searchable list, and hands the tapped
 * airport back to the calling screen as a result. Its own onCreate checks for login data and reads
 * the page title key from the "value" extra. It then runs findViews, intializeEditableFields and
 * activityLoaded in that order.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.adapters.AirportAdapter;
import com.ta.wallet.tawallet.agent.Controller.decoration.DividerItemDecoration;
import com.ta.wallet.tawallet.agent.Controller.listeners.PlaceClickListener;
import com.ta.wallet.tawallet.agent.Model.AirportsList;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.telangana.twallet.epos.prod.R;

public class AirportsListActivity extends BaseActivity implements PlaceClickListener {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager manager;
    AirportAdapter airportsListAdapter;
    SearchView searchView;
    String title = "";

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.city_list);
        searchView = (SearchView) findViewById(R.id.searchView);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText(title);
    }

    @Override
    public int getView() {
        return R.layout.activity_airports_list;
    }

    public void onClick(View view, int position, String value) {

    }

    @Override
    public void activityLoaded() {
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        airportsListAdapter = new AirportAdapter(gv.getAirports(), this);
        recyclerView.addItemDecoration(new DividerItemDecoration(AirportsListActivity.this, 1));
        recyclerView.setAdapter(airportsListAdapter);
        airportsListAdapter.setAirportClickListener(AirportsListActivity.this);


        // The search box opens expanded and takes focus so typing can start at once. Each change
        // in the query re-runs the adapter's filter, and returning false leaves the default
        // handling in place.
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                airportsListAdapter.getFilter().filter(query);
                return false;
            }
        });
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onClickCity(View v, int position, Cities cities) {

    }

    @Override
    public void onClickAirport(View v, int position, AirportsList airportsList) {
        // Returns the chosen airport under "airportsList" and the position the adapter reported
        // under "position", with RESULT_OK, then closes.
        Intent intentReturn = new Intent();
        intentReturn.putExtra("airportsList", airportsList);
        intentReturn.putExtra("position", position);
        setResult(RESULT_OK, intentReturn);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = (GlobalClass) getApplicationContext();
        // Without login data the user is sent back to the dashboard and no layout is set up.
        if (gv.getLoginData() == null) {
            gv.setLoginStatus("no");
            gotoDashBoard();
        } else {
            setContentView(getView());
            // title must be read before setTitle, because pageTitle looks up this key. The caller
            // has to pass a "value" extra, since getExtras returns null when the intent has none.
            title = getIntent().getExtras().getString("value");
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isToolBarBackButton());
            setTitle(pageTitle() == null ? getResources().getString(com.razorpay.R.string.app_name) : pageTitle());

            findViews();
            intializeEditableFields();
            activityLoaded();
        }

    }
}
