/*
 * Collects the search form and turns it into one FlightSearch. The airport pickers and the date
 * picker both return to this activity. Request codes 1 and 2 tell onActivityResult which side an
 * airport fills, and dateTarget records which date field populateSetDate writes. searchFlights
 * checks the form in a fixed order and shows only the first failure. The airports request runs
 * only when gv holds none, and its reply stores the list in gv without changing this screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.TicketDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Model.AirportsList;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Flight search form: airports come from AirportsListActivity (the list is fetched once with
 * "Flight_GetAirports" and kept in gv), dates from TicketDatePickerFragment. Search opens
 * AvailableFlights with the FlightSearch under "flightsearch"; My Trips opens FlightTripsActivity.
 */
public class FlightsBooking extends BaseActivity implements DateSetListener {

    /**
     * The adult, child and infant fields are read as whole numbers through count.
     */
    CustomEditText etFrom, etTo, etJourneyDate, etReturnDate, etAdults, etChildren, etInfants;
    RadioGroup rgTripType;
    Spinner spTravelClass;
    CustomAppCompatButton btnSearch, btnMyTrips;
    /**
     * Null until the matching picker returns; searchFlights refuses to search while either is
     * null.
     */
    AirportsList fromAirport, toAirport;
    /** The date field the open picker fills. */
    CustomEditText dateTarget;

    @Override
    public int getView() {
        return R.layout.activity_flights_booking;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("flightstickets");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        etFrom = findViewById(R.id.et_flight_from);
        etTo = findViewById(R.id.et_flight_to);
        etJourneyDate = findViewById(R.id.et_flight_journey_date);
        etReturnDate = findViewById(R.id.et_flight_return_date);
        etAdults = findViewById(R.id.et_flight_adults);
        etChildren = findViewById(R.id.et_flight_children);
        etInfants = findViewById(R.id.et_flight_infants);
        rgTripType = findViewById(R.id.rg_flight_trip_type);
        spTravelClass = findViewById(R.id.sp_flight_class);
        btnSearch = findViewById(R.id.btn_flight_search);
        btnMyTrips = findViewById(R.id.btn_flight_my_trips);
    }

    @Override
    public void intializeEditableFields() {
        etFrom.setHint(getAppropriateLangText("from"));
        etTo.setHint(getAppropriateLangText("to"));
        etAdults.setHint(getAppropriateLangText("adults"));
        btnMyTrips.setText(getAppropriateLangText("mytrips"));
    }

    @Override
    public void activityLoaded() {
        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAirport("from", 1);
            }
        });
        etTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAirport("to", 2);
            }
        });
        etJourneyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(etJourneyDate);
            }
        });
        etReturnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(etReturnDate);
            }
        });
        rgTripType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The return date shows only for a round trip; hiding it does not clear an entered
                // date, but searchFlights does not use it for one-way.
                etReturnDate.setVisibility(checkedId == R.id.rb_flight_round_trip ? View.VISIBLE : View.GONE);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFlights();
            }
        });
        btnMyTrips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FlightsBooking.this, FlightTripsActivity.class));
            }
        });
        // Skips the network call when an earlier visit already stored airports in gv.
        if (gv.getAirports().isEmpty()) {
            getAirportsRequest();
        }
    }

    public void getAirportsRequest() {
        Document domWriter = getFullyFormedDoc();
        TA.setAttribute("type", "Flight_GetAirports");
        Element machineIdEL = domWriter.createElement("Machine_Id");
        machineIdEL.appendChild(domWriter.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdEL);
        Element mobileEL = domWriter.createElement("Mobile_num");
        mobileEL.appendChild(domWriter.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileEL);
        Element sessionIdEL = domWriter.createElement("Session_Id");
        sessionIdEL.appendChild(domWriter.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdEL);

        String xmlAsString = formNormalRequest(domWriter);
        new ApiRequest(formFinalRequest(xmlAsString), xmlAsString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String code, int responseCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // As with the trips request: a 4-character code carries the list, any other
                    // code a message.
                    if (code.length() == 4) {
                        // Response holds a JSON array; Gson needs the TypeToken to keep the
                        // AirportsList element type past erasure.
                        ArrayList<AirportsList> airports = new Gson().fromJson(jsonObject.get("Response").toString(),
                                new TypeToken<ArrayList<AirportsList>>() {
                                }.getType());
                        gv.setAirports(airports);
                    } else {
                        Toast.makeText(FlightsBooking.this, jsonObject.optString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FlightsBooking.this, "Unexpected Error! Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void pickAirport(String titleKey, int requestCode) {
        Intent intent = new Intent(this, AirportsListActivity.class);
        // The picker gets "from" or "to" under "value"; the request code tells which side the pick
        // fills.
        intent.putExtra("value", titleKey);
        startActivityForResult(intent, requestCode);
    }

    void pickDate(CustomEditText target) {
        // Stored before the picker opens, because populateSetDate receives only the date and needs
        // to know which field to fill.
        dateTarget = target;
        DialogFragment picker = new TicketDatePickerFragment();
        picker.show(getSupportFragmentManager(), "DatePicker");
    }

    @Override
    public void populateSetDate(int year, int month, int day) {
        // Day-month-year, as the booking date of a flight block request.
        dateTarget.setText(String.format("%02d-%02d-%04d", day, month, year));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back or cancel in the picker keeps the previous choice.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        AirportsList airport = data.getParcelableExtra("airportsList");
        // Codes 1 and 2 are the ones pickAirport is called with for the from and to fields.
        if (requestCode == 1) {
            fromAirport = airport;
            gv.setSourceAirport(airport.getAirportCode());
            // Shown as the city followed by the code in brackets; the code is also stored in gv.
            etFrom.setText(airport.getCity() + " (" + airport.getAirportCode() + ")");
        } else if (requestCode == 2) {
            toAirport = airport;
            gv.setDestinationAirport(airport.getAirportCode());
            etTo.setText(airport.getCity() + " (" + airport.getAirportCode() + ")");
        }
    }

    public void searchFlights() {
        // Read on each search, so the radio choice at that moment decides the trip type.
        boolean roundTrip = rgTripType.getCheckedRadioButtonId() == R.id.rb_flight_round_trip;
        int adults = count(etAdults);
        int children = count(etChildren);
        int infants = count(etInfants);
        // Checks run in order and stop at the first failure: both airports chosen, airports
        // different, dates present, travellers valid.
        if (fromAirport == null || toAirport == null) {
            pop.showDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("selectAirports"));
        } else if (fromAirport.getAirportCode().equalsIgnoreCase(toAirport.getAirportCode())) {
            pop.showDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("sameAirports"));
        } else if (pop.getTrimmedEditText(etJourneyDate).isEmpty() || (roundTrip && pop.getTrimmedEditText(etReturnDate).isEmpty())) {
            pop.showDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("selectTravelDate"));
        } else if (adults < 1 || infants > adults) {
            // Each infant travels on an adult's lap.
            pop.showDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("invalidTravellers"));
        } else {
            // Both airports in one country make a domestic (1) search, else international (2).
            int flightType = String.valueOf(fromAirport.getCountry()).equalsIgnoreCase(String.valueOf(toAirport.getCountry())) ? 1 : 2;
            // Trip type is 2 for a round trip and 1 for one-way, and one-way sends an empty return
            // date. Because of String.valueOf above, two missing countries compare equal as "null"
            // and give a domestic search.
            FlightSearch search = new FlightSearch(fromAirport.getAirportCode(), toAirport.getAirportCode(), adults, children, infants,
                    spTravelClass.getSelectedItem().toString(), flightType, roundTrip ? 2 : 1,
                    pop.getTrimmedEditText(etJourneyDate), roundTrip ? pop.getTrimmedEditText(etReturnDate) : "",
                    fromAirport.getCity(), toAirport.getCity(), fromAirport.getAirportDesc(), toAirport.getAirportDesc(),
                    gv.getUserType());
            Intent intent = new Intent(this, AvailableFlights.class);
            intent.putExtra("flightsearch", search);
            startActivity(intent);
        }
    }

    int count(CustomEditText field) {
        String text = pop.getTrimmedEditText(field);
        // An empty field counts as 0, so an empty adults field gives 0 and fails the
        // at-least-one-adult check.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}
