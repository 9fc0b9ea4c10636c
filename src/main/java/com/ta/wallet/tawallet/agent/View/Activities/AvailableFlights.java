/*
 * Shows the domestic flights that match a search passed in through the "flightsearch" intent
 * extra, and lets the user pick one onward flight and, for a round trip, one return flight before
 * booking. onCreate checks the login data, binds the views and click handlers, then calls
 * Available_Flights, which builds an XML request from the search and sends it through ApiRequest.
 * The callback turns the JSON reply into the two flight lists and fills the RecyclerViews. Tapping
 * a row stores that flight and its fare and refreshes the total. Tapping a header re-sorts one
 * list and clears that leg's pick. The book button reads the stored picks to start
 * FlightJourneyDetailsActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.adapters.DomesticOnwardFlightAdapter;
import com.ta.wallet.tawallet.agent.Controller.adapters.DomesticReturnFlightAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticOnwardFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticReturnFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareDetails;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FlightSegments;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The activity is the click listener for both adapters. The positions it receives index
 * onwardFlights and returnFlights in their current sorted order.
 */
public class AvailableFlights extends BaseActivity implements DomesticOnwardFlightAdapter.OnItemClickListener, DomesticReturnFlightAdapter.OnReturnItemClickListener {
    TextView textViewDate, textViewDateReturn, textViewJourney, textViewJourneyReturn, textViewPriceReturn, textViewDepartTimeReturn, textViewPrice, textViewDepartTime, txtView_total_fare;
    RecyclerView recyclerView, recyclerViewReturn;
    DomesticOnwardFlightAdapter adapter;
    DomesticReturnFlightAdapter adapterReturn;
    ArrayList<DomesticOnwardFlights> onwardFlights = new ArrayList<>();
    ArrayList<DomesticReturnFlights> returnFlights = new ArrayList<>();
    FlightSearch fLightSearch;
    LinearLayout returnLayout;
    RelativeLayout departureLay, departureLay1;
    Button bookFlight;
    /**
     * Each asc* flag sets the direction of the next sort for its header, not the current order,
     * and the sort methods flip it. ascPriceReturn starts true, so the first tap on the return
     * price sorts cheapest first; the other three start false, so their first tap sorts
     * descending. onwards and returns record whether a flight has been picked on each leg since
     * that leg was last sorted.
     */
    boolean ascDepartureOnwards = false, ascDepartureReturns = false, ascPriceOnwards = false, ascPriceReturn = true, onwards = false, returns = false;
    /**
     * Fares of the picked onward and return flights. A leg with no pick adds 0.00 to the displayed
     * total.
     */
    Double total_fare_onwards = 0.00, total_fare_return = 0.00;
    /**
     * The picked onward flight, sent on as the "onwardFlights" extra. Sorting clears the onwards
     * flag but leaves this reference in place.
     */
    DomesticOnwardFlights flights;
    /**
     * The picked return flight, sent as the "returnFlight" extra only when the trip type is 2.
     */
    DomesticReturnFlights returnFlight;

    /**
     * Builds the search request and sends it. fLightSearch must already be set; onCreate reads it
     * from the intent just before calling this.
     */
    public void Available_Flights() {
        try {
            Document doc = getFullyFormedDoc();
            // Tags the request as Available_Flights. The machine, mobile and session values go
            // first, then one element per search field, appended in this order.
            TA.setAttribute("type", "Available_Flights");
            Element element = doc.createElement("Machine_Id");
            element.appendChild(doc.createTextNode(gv.getMachineId()));
            TA.appendChild(element);
            Element mob_num = doc.createElement("Mobile_num");
            mob_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
            TA.appendChild(mob_num);
            Element session_id = doc.createElement("Session_Id");
            session_id.appendChild(doc.createTextNode(gv.getSessionId()));
            TA.appendChild(session_id);
            Element source = doc.createElement("source");
            source.appendChild(doc.createTextNode(fLightSearch.getSource()));
            TA.appendChild(source);
            Element destination = doc.createElement("destination");
            destination.appendChild(doc.createTextNode(fLightSearch.getDestination()));
            TA.appendChild(destination);
            Element journeyDate = doc.createElement("journeyDate");
            journeyDate.appendChild(doc.createTextNode(fLightSearch.getJourneyDate()));
            TA.appendChild(journeyDate);
            Element tripType = doc.createElement("tripType");
            // Numeric search values go through String.valueOf, while source, destination, both
            // dates and the travel class are added as returned.
            tripType.appendChild(doc.createTextNode(String.valueOf(fLightSearch.getTripType())));
            TA.appendChild(tripType);
            Element flightType = doc.createElement("flightType");
            flightType.appendChild(doc.createTextNode(String.valueOf(fLightSearch.getFlightType())));
            TA.appendChild(flightType);
            Element adults = doc.createElement("adults");
            adults.appendChild(doc.createTextNode(String.valueOf(fLightSearch.getAdults())));
            TA.appendChild(adults);
            Element childrens = doc.createElement("children");
            childrens.appendChild(doc.createTextNode(String.valueOf(fLightSearch.getChildrens())));
            TA.appendChild(childrens);
            Element infants = doc.createElement("infants");
            infants.appendChild(doc.createTextNode(String.valueOf(fLightSearch.getInfants())));
            TA.appendChild(infants);
            Element travelClass = doc.createElement("travelClass");
            travelClass.appendChild(doc.createTextNode(fLightSearch.getTravelClass()));
            TA.appendChild(travelClass);
            Element userType = doc.createElement("userType");
            userType.appendChild(doc.createTextNode(String.valueOf(fLightSearch.getUserType())));
            TA.appendChild(userType);
            Element returnDate = doc.createElement("returnDate");
            returnDate.appendChild(doc.createTextNode(fLightSearch.getReturnDate()));
            TA.appendChild(returnDate);
            // formNormalRequest serialises the document, and formFinalRequest derives a second
            // string from that result. ApiRequest receives both strings.
            String normal_request_data = formNormalRequest(doc);
            String final_request_data = formFinalRequest(normal_request_data);
            new ApiRequest(final_request_data, normal_request_data, AvailableFlights.this).setCallback(new ResponseCallback() {
                @Override
                public void processFinalResponse(String result, String responseKey, int callBackValue) {
                    try {
                        // A response key of exactly four characters is taken as success. Any other
                        // key means the body holds an error whose "Message" text is shown in an
                        // alert.
                        if (responseKey.length() == 4) {
                            JSONObject jsonObject = new JSONObject(result).getJSONObject("Response");
                            // Both arrays are read even for a one-way search. getJSONArray throws
                            // when a key is absent; the catch below only prints the trace, so the
                            // lists stay as they were and no alert appears.
                            JSONArray arrayOnwrd = jsonObject.getJSONArray("DomesticOnwardFlights");
                            JSONArray arrayReturn = jsonObject.getJSONArray("DomesticReturnFlights");
                            String json_text = arrayOnwrd.toString();
                            GsonBuilder builder = new GsonBuilder();
                            // Lenient mode lets Gson accept JSON that strict parsing would reject.
                            // The TypeTokens keep the generic element types, so each array maps to
                            // a list of its own model class.
                            builder.setLenient();
                            Gson gson = builder.create();
                            Type type = new TypeToken<ArrayList<DomesticOnwardFlights>>() {
                            }.getType();
                            Type return_type = new TypeToken<ArrayList<DomesticReturnFlights>>() {
                            }.getType();

                            // These assignments replace the lists created in findViews. The
                            // adapters must therefore be built after this point to show the parsed
                            // flights.
                            onwardFlights = gson.fromJson(arrayOnwrd.toString(), type);
                            returnFlights = gson.fromJson(arrayReturn.toString(), return_type);
                            // The return list loads only when onward flights exist and the trip
                            // type is 2. An empty onward array brings up the no-flights alert even
                            // when return flights came back.
                            if (!onwardFlights.isEmpty()) {
                                loadOnwardsList();
                                if (fLightSearch.getTripType() == 2)
                                    loadReturnList();
                            } else
                                pop.showAlert(AvailableFlights.this, getAppropriateLangText("oops"), "No flights Found on this route", false);
                        } else {
                            JSONObject jsonObject = new JSONObject(result);
                            pop.showAlert(AvailableFlights.this, getAppropriateLangText("oops"), jsonObject.getString("Message"), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {
        textViewDate = findViewById(R.id.textViewDate);
        textViewDateReturn = findViewById(R.id.textViewDateReturn);
        textViewJourney = findViewById(R.id.textViewJourney);
        textViewJourneyReturn = findViewById(R.id.textViewJourneyReturn);
        textViewPriceReturn = findViewById(R.id.textViewPriceReturn);
        textViewDepartTimeReturn = findViewById(R.id.textViewDepartTimeReturn);
        textViewPrice = findViewById(R.id.textViewPrice);
        textViewDepartTime = findViewById(R.id.textViewDepartTime);
        txtView_total_fare = findViewById(R.id.txtView_total_fare);
        departureLay = findViewById(R.id.departureLay);
        departureLay1 = findViewById(R.id.departureLay1);
        returnLayout = findViewById(R.id.returnLayout);


        // Starts with empty lists so the header sort handlers have lists to work on before any
        // reply arrives.
        onwardFlights = new ArrayList<>();
        returnFlights = new ArrayList<>();
        recyclerView = findViewById(R.id.flightsList);
        recyclerViewReturn = findViewById(R.id.flightsListReturn);
        bookFlight = findViewById(R.id.bookFlight);
    }

    /**
     * Shows the sum of both legs through formater, prefixed by the rupee string resource. For
     * example, 4500.0 plus 3200.5 is formatted from 7700.5. Callers pass 0.00 for a leg with no
     * pick.
     */
    public void getTotalFare(Double onwardfare, Double retunrFare) {
        String Totalfare = formater.format(onwardfare + retunrFare);

        txtView_total_fare.setText(getString(R.string.payrupee) + " " + Totalfare);
    }

    @Override
    public int getView() {
        return R.layout.activity_available_flights;
    }

    @Override
    public void intializeEditableFields() {
        // The checks run in order: an empty total text, then trip type 1 without an onward pick,
        // then trip type 2 missing either pick. Only when none of these applies does it start the
        // details screen. A trip type other than 1 or 2 is stopped only by the empty-total check.
        bookFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtView_total_fare.getText().equals("")) {
                    Toast.makeText(AvailableFlights.this, getAppropriateLangText("error_select_flight"), Toast.LENGTH_SHORT).show();
                } else if (fLightSearch.tripType == 1 && !onwards) {
                    Toast.makeText(AvailableFlights.this, getAppropriateLangText("error_select_flight"), Toast.LENGTH_SHORT).show();
                } else if (fLightSearch.tripType == 2 && !(onwards && returns)) {
                    Toast.makeText(AvailableFlights.this, getAppropriateLangText("error_select_flights"), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Intent intent;
                        // A round trip also carries the return flight. A one-way booking sends
                        // just the search and the onward flight.
                        if (fLightSearch.getTripType() == 2) {
                            intent = new Intent(AvailableFlights.this, FlightJourneyDetailsActivity.class);
                            intent.putExtra("flightsearch", fLightSearch);
                            intent.putExtra("onwardFlights", flights);
                            intent.putExtra("returnFlight", returnFlight);
                            startActivity(intent);
                        } else {
                            intent = new Intent(AvailableFlights.this, FlightJourneyDetailsActivity.class);
                            intent.putExtra("flightsearch", fLightSearch);
                            intent.putExtra("onwardFlights", flights);
                            startActivity(intent);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        textViewPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting moves rows under the user, so the onward pick and its fare are cleared
                // first. The return pick is kept and still counts toward the total.
                invalidateFare(1);
                if (ascPriceOnwards)
                    sortAscendingPrice();
                else
                    sortDesscendingPrice();

                // A new adapter is built over the re-sorted list instead of notifying the old one.
                adapter = new DomesticOnwardFlightAdapter(onwardFlights, AvailableFlights.this);
                recyclerView.setAdapter(adapter);
                textViewPrice.setTextColor(getResources().getColor(R.color.accent));
                // The departure header goes back to its plain label and colour, so only the active
                // header shows an arrow in the accent colour.
                textViewDepartTime.setTextColor(getResources().getColor(R.color.text_color));
                textViewDepartTime.setText(getAppropriateLangText("departure"));

            }
        });

        textViewDepartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: ascDepartureOnwards starts false, so the first tap calls
                // sortDateDepartureDesc (latest departure first), which sets the flag so the
                // second tap sorts earliest first.
                invalidateFare(1);
                if (ascDepartureOnwards)
                    sortDateDeparture();
                else
                    sortDateDepartureDesc();
                adapter = new DomesticOnwardFlightAdapter(onwardFlights, AvailableFlights.this);
                recyclerView.setAdapter(adapter);
                textViewDepartTime.setTextColor(getResources().getColor(R.color.accent));
                textViewPrice.setTextColor(getResources().getColor(R.color.text_color));
                textViewPrice.setText(getAppropriateLangText("price"));
            }
        });


        textViewPriceReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the return pick. Because ascPriceReturn starts true, the first tap
                // here sorts cheapest first, unlike the onward price header.
                invalidateFare(2);
                if (ascPriceReturn)
                    sortAscendingPriceRetutn();
                else
                    sortDesscendingPriceReturn();
                adapterReturn = new DomesticReturnFlightAdapter(returnFlights, AvailableFlights.this);
                recyclerViewReturn.setAdapter(adapterReturn);

                textViewDepartTimeReturn.setTextColor(getResources().getColor(R.color.text_color));
                textViewDepartTimeReturn.setText(getAppropriateLangText("departure"));
                textViewPriceReturn.setTextColor(getResources().getColor(R.color.accent));

            }
        });

        textViewDepartTimeReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the onward departure header but on the return list and flag. The
                // first tap sorts latest departure first.
                invalidateFare(2);
                if (ascDepartureReturns)
                    sortDateDepartureRetutn();
                else
                    sortDateDepartureDescReturn();
                adapterReturn = new DomesticReturnFlightAdapter(returnFlights, AvailableFlights.this);
                recyclerViewReturn.setAdapter(adapterReturn);
                textViewDepartTimeReturn.setTextColor(getResources().getColor(R.color.accent));
                textViewPriceReturn.setTextColor(getResources().getColor(R.color.text_color));
                textViewPriceReturn.setText(getAppropriateLangText("price"));

            }
        });


    }

    /**
     * journey 1 clears the onward leg and journey 2 the return leg. Any other value clears nothing
     * but still redraws the total. Example: with 4500 onward and 3200 return picked,
     * invalidateFare(2) leaves a total of 4500.
     */
    public void invalidateFare(int journey) {
        if (journey == 1) {
            total_fare_onwards = 0.00;
            onwards = false;
        } else if (journey == 2) {
            total_fare_return = 0.00;
            returns = false;

        }
        getTotalFare(total_fare_onwards, total_fare_return);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onItemClick(int position) {
        // Replaces any earlier onward pick. The fare comes from the flight's total-fare string
        // parsed as a double, and the return fare already held is added back in.
        onwards = true;
        total_fare_onwards = 0.00;
        flights = onwardFlights.get(position);


        String flightDetails = "" + flights;
        // Double.parseDouble throws NumberFormatException on a non-numeric fare string, so the
        // fare must be numeric text.
        total_fare_onwards = Double.parseDouble(flights.fareDetails.getTotalFare());
        getTotalFare(total_fare_onwards, total_fare_return);

    }

    @Override
    public void onItemClickRetrurn(int position) {
        // Mirrors onItemClick for the return leg, keeping the onward fare already chosen.
        returns = true;
        total_fare_return = 0.00;
        returnFlight = returnFlights.get(position);
        total_fare_return = Double.parseDouble(returnFlight.fareDetails.getTotalFare());
        getTotalFare(total_fare_onwards, total_fare_return);
    }


    public void loadReturnList() {
        // The return section is hidden until a round-trip reply arrives. Its route label is
        // reversed (destination - source) and shows the return date.
        departureLay1.setVisibility(View.VISIBLE);
        returnLayout.setVisibility(View.VISIBLE);
        textViewDateReturn.setText(String.valueOf(fLightSearch.getReturnDate()));
        textViewJourneyReturn.setText(fLightSearch.getDestination() + " - " + fLightSearch.getSource());
        adapterReturn = new DomesticReturnFlightAdapter(returnFlights, AvailableFlights.this);
        // The layout manager and divider are added here, once per loaded reply. The sort handlers
        // only swap the adapter.
        recyclerViewReturn.setLayoutManager(new LinearLayoutManager(AvailableFlights.this));
        recyclerViewReturn.addItemDecoration(new DividerItemDecoration(AvailableFlights.this, DividerItemDecoration.VERTICAL));
        recyclerViewReturn.setAdapter(adapterReturn);
        // Registers this activity so return-row taps reach onItemClickRetrurn.
        adapterReturn.setOnReturnItemClickListener(AvailableFlights.this);
    }

    public void loadOnwardsList() {
        adapter = new DomesticOnwardFlightAdapter(onwardFlights, AvailableFlights.this);
        // Same setup as the return list: the layout manager and divider are added once, and clicks
        // go to onItemClick.
        recyclerView.setLayoutManager(new LinearLayoutManager(AvailableFlights.this));
        recyclerView.addItemDecoration(new DividerItemDecoration(AvailableFlights.this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(AvailableFlights.this);

    }

    public void sortDateDeparture() {
        // Sorts onward flights by the first segment's departure, earliest first. The flag is set
        // so the next tap sorts latest first, and the header shows the down-arrow label. Each
        // flight needs at least one segment.
        ascDepartureOnwards = false;
        textViewDepartTime.setText(getAppropriateLangText("downarrowdeparture"));

        Collections.sort(onwardFlights, new Comparator<DomesticOnwardFlights>() {
            @Override
            public int compare(DomesticOnwardFlights o1, DomesticOnwardFlights o2) {
                ArrayList<FlightSegments> segments1 = o1.getFlightSegments();
                ArrayList<FlightSegments> segments2 = o2.getFlightSegments();
                // parseTime rewrites the departure text into slash form, which the Date(String)
                // constructor reads. compareTo then orders the flights by instant.
                Date date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                Date date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));
                return date1.compareTo(date2);
            }
        });
    }

    public void sortDateDepartureRetutn() {
        // Return-list twin of sortDateDeparture, using the return header and flag.
        ascDepartureReturns = false;
        textViewDepartTimeReturn.setText(getAppropriateLangText("downarrowdeparture"));
        Collections.sort(returnFlights, new Comparator<DomesticReturnFlights>() {
            @Override
            public int compare(DomesticReturnFlights o1, DomesticReturnFlights o2) {
                ArrayList<FlightSegments> segments1 = o1.getFlightSegments();
                ArrayList<FlightSegments> segments2 = o2.getFlightSegments();
                Date date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                Date date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));
                return date1.compareTo(date2);
            }
        });
    }

    public void sortDateDepartureDesc() {
        // Latest departure first. The flag is set so the next tap sorts earliest first, and the
        // header shows the up-arrow label.
        ascDepartureOnwards = true;
        textViewDepartTime.setText(getAppropriateLangText("uparrowdeparture"));
        Collections.sort(onwardFlights, new Comparator<DomesticOnwardFlights>() {
            @Override
            public int compare(DomesticOnwardFlights o1, DomesticOnwardFlights o2) {
                ArrayList<FlightSegments> segments1 = o1.getFlightSegments();
                ArrayList<FlightSegments> segments2 = o2.getFlightSegments();
                Date date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                Date date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));
                // The arguments are swapped relative to sortDateDeparture to reverse the order.
                return date2.compareTo(date1);
            }
        });
    }

    public void sortDateDepartureDescReturn() {
        // Return-list twin of sortDateDepartureDesc.
        ascDepartureReturns = true;
        textViewDepartTimeReturn.setText(getAppropriateLangText("uparrowdeparture"));
        Collections.sort(returnFlights, new Comparator<DomesticReturnFlights>() {
            @Override
            public int compare(DomesticReturnFlights o1, DomesticReturnFlights o2) {
                ArrayList<FlightSegments> segments1 = o1.getFlightSegments();
                ArrayList<FlightSegments> segments2 = o2.getFlightSegments();
                Date date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                Date date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));
                return date2.compareTo(date1);
            }
        });
    }

    /*Sorting Start*/
    public void sortAscendingPrice() {
        // Sorts onward flights by total fare, cheapest first, parsing both fare strings on every
        // comparison. The flag is set so the next tap sorts dearest first.
        ascPriceOnwards = false;
        textViewPrice.setText(getAppropriateLangText("downarrowprice"));

        Collections.sort(onwardFlights, new Comparator<DomesticOnwardFlights>() {
            @Override
            public int compare(DomesticOnwardFlights o1, DomesticOnwardFlights o2) {
                FareDetails details1 = o1.getFareDetails();
                FareDetails details2 = o2.getFareDetails();
                Double total_fare1 = Double.parseDouble(details1.getTotalFare());
                Double total_fare2 = Double.parseDouble(details2.getTotalFare());
                // The comparison is numeric, so fares "980.5" and "4500" place 980.5 first,
                // whereas comparing the strings would put "4500" first. Collections.sort is
                // stable, so equal fares keep their previous relative order.
                return total_fare1.compareTo(total_fare2);
            }
        });
    }

    public void sortAscendingPriceRetutn() {
        // Return-list twin of sortAscendingPrice. After it runs, ascPriceReturn is false, so the
        // next tap sorts dearest first.
        ascPriceReturn = false;
        textViewPriceReturn.setText(getAppropriateLangText("downarrowprice"));
        Collections.sort(returnFlights, new Comparator<DomesticReturnFlights>() {
            @Override
            public int compare(DomesticReturnFlights o1, DomesticReturnFlights o2) {
                FareDetails details1 = o1.getFareDetails();
                FareDetails details2 = o2.getFareDetails();
                Double total_fare1 = Double.parseDouble(details1.getTotalFare());
                Double total_fare2 = Double.parseDouble(details2.getTotalFare());
                return total_fare1.compareTo(total_fare2);
            }
        });
    }

    public void sortDesscendingPrice() {
        // Dearest first. The flag is set so the next tap sorts cheapest first, and the header
        // shows the up-arrow label.
        ascPriceOnwards = true;
        textViewPrice.setText(getAppropriateLangText("uparrowprice"));
        Collections.sort(onwardFlights, new Comparator<DomesticOnwardFlights>() {
            @Override
            public int compare(DomesticOnwardFlights o1, DomesticOnwardFlights o2) {
                FareDetails details1 = o1.getFareDetails();
                FareDetails details2 = o2.getFareDetails();
                Double total_fare1 = Double.parseDouble(details1.getTotalFare());
                Double total_fare2 = Double.parseDouble(details2.getTotalFare());
                // The operands are swapped to reverse the numeric order.
                return total_fare2.compareTo(total_fare1);
            }
        });

    }

    public void sortDesscendingPriceReturn() {
        // Return-list twin of sortDesscendingPrice. After it runs, ascPriceReturn is true again.
        ascPriceReturn = true;
        textViewPriceReturn.setText(getAppropriateLangText("uparrowprice"));
        Collections.sort(returnFlights, new Comparator<DomesticReturnFlights>() {
            @Override
            public int compare(DomesticReturnFlights o1, DomesticReturnFlights o2) {
                FareDetails details1 = o1.getFareDetails();
                FareDetails details2 = o2.getFareDetails();
                Double total_fare1 = Double.parseDouble(details1.getTotalFare());
                Double total_fare2 = Double.parseDouble(details2.getTotalFare());
                return total_fare2.compareTo(total_fare1);
            }
        });
    }
    /*Sorting Ends*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen always runs in landscape.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        gv = ((GlobalClass) getApplicationContext());
        JSONObject f1 = gv.getLoginData();
        // Without login data the user is marked logged out and sent to the dashboard. No layout
        // is set and no search runs.
        if(f1==null)
        {
            gv.setLoggedIn("no");
            gotoDashBoard();
        }
        else {
            // The layout must be set before findViews, and findViews must run before
            // intializeEditableFields, because the click listeners attach to the views found
            // there.
            setContentView(getView());
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isToolBarBackButton());
            setTitle(pageTitle() == null ? getResources().getString(com.razorpay.R.string.app_name) : pageTitle());
            findViews();
            intializeEditableFields();
            activityLoaded();

            try {

                // The search arrives as a Parcelable from the launching screen. The header date
                // and route are filled from it before the request is sent.
                fLightSearch = (FlightSearch) getIntent().getParcelableExtra("flightsearch");
                textViewDate.setText(fLightSearch.getJourneyDate());
                textViewJourney.setText(fLightSearch.getSource() + " - " + fLightSearch.getDestination());
                Available_Flights();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The parenthesised sum is evaluated before the text is joined, so 2 adults, 1 child
            // and 0 infants give "3 Traveller(s)". This line runs outside the try block above.
            getSupportActionBar().setSubtitle((fLightSearch.getAdults() + fLightSearch.getChildrens() + fLightSearch.getInfants()) + " Traveller(s)");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the flight lists and the search when the activity is destroyed.
        onwardFlights = null;
        returnFlights = null;
        fLightSearch = null;
    }

    /**
     * Converts a departure such as yyyy-MM-dd'T'HH:mm:ss into yyyy/MM/dd HH:mm:ss by swapping the
     * T for a space, parsing, and reformatting. On a parse failure it logs the error and returns
     * the empty string it started with.
     */
    public String parseTime(String dateTime) {
        String convertedTime = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date myDate = dateFormat.parse(dateTime.replace("T", " "));
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            convertedTime = timeFormat.format(myDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedTime;
    }

    @Override
    public String pageTitle() {
        // onCreate falls back to the app name only when this returns null.
        return  getAppropriateLangText("availableflights_title");
    }
}
