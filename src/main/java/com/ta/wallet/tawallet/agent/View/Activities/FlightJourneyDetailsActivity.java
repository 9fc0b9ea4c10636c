/*
 * Shows the segments and total fare of a chosen one-way or round-trip flight, and sends the server
 * requests that fetch its fare rules and tax details. activityLoaded reads the flights and the
 * search from the intent extras, fills a list of headings, segments and layover lines for the
 * RecyclerView, and shows the summed fare. It then calls getFareRules, which for trip type 2
 * chains getReturnFareRules once the onward reply arrives. Each request is an XML document built
 * on the element TA refers to, turned into text by formNormalRequest and formFinalRequest, and
 * sent through ApiRequest, whose callback handles the reply. The book button runs
 * getTaxDetailsXMLGen; for trip type 2 its success calls gteTaxFareRoundTrip, and the last
 * successful step opens BookFlightActivity, with a response code of exactly four characters read
 * as success in every callback.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.adapters.FlightSegmentAdapter;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;
import com.ta.wallet.tawallet.agent.Model.availableFlights.ChargeableFares;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticOnwardFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticReturnFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareBreakUp;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareDetails;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FlightSegments;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Uses inherited members it does not declare: gv, TA, pop, formater, getFullyFormedDoc,
 * formNormalRequest, formFinalRequest and getAppropriateLangText. The overrides below supply the
 * layout, the title, the view lookups and the start-up work.
 */
public class FlightJourneyDetailsActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView txtView_total_fare;
    Button button_view_fare_rules,bookFlight;

    ChargeableFares chargeableFaresOnwards,chargeableFaresReturn;

    FareBreakUp fareBreakUp,fareBreakUpReturn;
    /**
     * The onward leg, read from the "onwardFlights" extra. Every request and both booking intents
     * read it, and getFareRules dereferences it outside any try, so it has to be set once
     * activityLoaded has read the extras.
     */
    DomesticOnwardFlights onwardFlights;
    /**
     * The return leg, read from the "returnFlight" extra (singular key). It is passed on under the
     * key "returnFlights". When null, this screen lists only one leg and shows only the onward
     * fare.
     */
    DomesticReturnFlights returnFlights;

    /**
     * Created with capacity 2. findViews then fills indexes 0 and 1 with empty strings, and
     * onDestroy sets it to null.
     */
    ArrayList<String> fareRules=new ArrayList<>(2);
    /**
     * Rows for FlightSegmentAdapter, in display order. String rows (a leg heading or a layover
     * line) are mixed with FlightSegments objects, so the adapter has to handle both kinds.
     */
    ArrayList<Object> objectArrayList=new ArrayList<>();

    /**
     * Each is parsed from a leg's fareDetails total. The return total stays 0.0 on a one-way trip,
     * so the label's sum equals the onward fare.
     */
    Double total_fare_onwards = 0.0,total_fare_return = 0.0;

    FlightSegmentAdapter adapter;
    /**
     * The search parameters from the "flightsearch" extra. Its trip type decides whether the
     * return requests run, and its route, dates, class and passenger counts fill the tax requests.
     */
    FlightSearch flightsearch;
    /**
     * Set before the return fare-rules request starts, so the onward callback's error path cannot
     * start that request a second time.
     */
    boolean getRulesReturn=false;
    /**
     * fareDetails holds the parsed reply of the first tax request and is read again when the
     * round-trip reply arrives. fareDetailsReturn holds the second reply.
     */
    FareDetails fareDetails,fareDetailsReturn;
    @Override
    public void intializeEditableFields() {
    }

    /**
     * Zeroes both stored totals and redraws the label. The label then shows the rupee label
     * followed by formater's rendering of 0.0.
     */
    public void invalidateFare() {
        total_fare_return = 0.0; total_fare_onwards = 0.0;
        getTotalFare(total_fare_onwards,total_fare_return);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the flight and fare objects when the screen is destroyed. A
        // network callback that runs after this and reads these fields would see null.
        onwardFlights  =null;returnFlights = null;fareBreakUp = null;fareBreakUpReturn = null;fareDetailsReturn  =null;
        fareDetails = null;fareRules = null;
    }

    /**
     * The parameters shadow the fields of the same names, so the caller picks the values shown.
     * Example: 4500.0 and 3200.0 give the rupee label, a space, and formater's rendering of
     * 7700.0.
     */
    public void getTotalFare(Double total_fare_onwards,Double total_fare_return) {
        txtView_total_fare.setText(getString(R.string.payrupee)+" "+formater.format(total_fare_onwards+total_fare_return));
    }

    /**
     * Returns the gap between two timestamps as hours and minutes. Each input has its T replaced
     * by a space so that it fits the pattern. Input that still does not parse lands in the catch
     * and yields an empty string, and the layover line then shows no duration.
     */
    public  String differenceDuration(String start,String end) {
        // The pattern requires seconds, so a timestamp that stops at minutes fails to parse and
        // takes the empty-string path.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = format.parse(start.replace("T"," "));
            Date d2 = format.parse(end.replace("T"," "));
            // Both Date values come from the same formatter, so the subtraction gives the elapsed
            // milliseconds between the two times.
            long difference = d2.getTime() - d1.getTime();
            // Minutes are taken modulo 60 and whole days count in the hours. Example:
            // a gap of 12,300,000 ms gives 12,300,000 / 3,600,000 = 3 hours and (12,300,000 /
            // 60,000) % 60 = 25 minutes, shown as "3h 25m". A gap of 26h 5m shows as "26h 5m". A
            // negative gap gives negative numbers.
            long diffHours = difference / (60 * 60 * 1000);
            long diffMinutes = difference / (60 * 1000) % 60;
            String hrs=diffHours+"h ";
            String mins=diffMinutes+"m";
            return hrs+mins;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_journey_details");
    }

    @Override
    public int getView() {
        return R.layout.activity_flight_journey_details;
    }

    @Override
    public void activityLoaded() {

        // Clears the four fare-rule values held through gv before the new requests fill them, so
        // values from an earlier flight are not left behind.
        gv.setFareRules("");
        gv.setFareRulesHtml("");
        gv.setReturnFareRules("");
        gv.setReturnFareRulesHtml("");

        // Everything from reading the extras to showing the fare sits in one try. A missing extra,
        // an empty segment list or a non-numeric fare prints the stack trace and leaves the list
        // or the label partly filled. The listeners and getFareRules below still run.
        try {
            Intent intent=getIntent();
            // If the intent carries no extras, getExtras returns null and the catch below takes
            // over.
            onwardFlights =intent.getExtras().getParcelable("onwardFlights");
        returnFlights =intent.getExtras().getParcelable("returnFlight");
            flightsearch =intent.getExtras().getParcelable("flightsearch");

            String s=onwardFlights +"";
            // A present return leg means both legs are listed and both fares are added. With only
            // an onward leg the else-if branch lists one leg. With no onward leg neither branch
            // runs.
            if(onwardFlights !=null && returnFlights !=null){
                // The heading names the first segment's departure airport and the last segment's
                // arrival airport. For example, with 2 segments it reads get(0) and get(1). An
                // empty list throws here.
                int size= onwardFlights.flightSegments.size();
                objectArrayList.add(getAppropriateLangText("onwards_journey_details")+"\n"+ onwardFlights.flightSegments.get(0).getIntDepartureAirportName()
                        +" - "+ onwardFlights.flightSegments.get(size-1).getIntArrivalAirportName());
                // Adds each segment and, between consecutive segments, a layover line running from
                // the earlier arrival to the next departure. Example: 3 segments add seg0,
                // layover, seg1, layover, seg2, so 5 rows follow the heading.
                for (int i = 0; i< onwardFlights.flightSegments.size(); i++) {
                    objectArrayList.add(onwardFlights.flightSegments.get(i));
                    if((i+1)< onwardFlights.flightSegments.size()) {
                        String diff=differenceDuration(onwardFlights.flightSegments.get(i).getArrivalDateTime(), onwardFlights.flightSegments.get(i+1).getDepartureDateTime());
                        objectArrayList.add(getAppropriateLangText("plane_change")+" "+diff+" "+ getAppropriateLangText("waiting"));
                    }
                }
                // Prints each onward segment to standard output.
                for (FlightSegments flightSegments : onwardFlights.flightSegments) {
                    System.out.println(flightSegments);
                }

                int size1= returnFlights.flightSegments.size();
                // The return heading reads the return list's first departure and last arrival. An
                // empty return list throws here after the onward rows were already added, and no
                // adapter is set.
                objectArrayList.add(getAppropriateLangText("return_journey_details")+"\n"+ returnFlights.flightSegments.get(0).getIntDepartureAirportName()
                        +" - "+ returnFlights.flightSegments.get(size1-1).getIntArrivalAirportName());

                for (int i = 0; i < returnFlights.flightSegments.size(); i++) {
                    objectArrayList.add(returnFlights.getFlightSegments().get(i));

                    if((i+1)< returnFlights.flightSegments.size()) {
                        String diff=differenceDuration(returnFlights.flightSegments.get(i).getArrivalDateTime(), returnFlights.flightSegments.get(i+1).getDepartureDateTime());
                        objectArrayList.add(getAppropriateLangText("plane_change")+" "+diff+" "+ getAppropriateLangText("waiting"));
                    }
                }

                // The adapter is created only after every row is added, so it receives the
                // complete list.
                adapter=new FlightSegmentAdapter(objectArrayList,this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);

                // Both fare strings go through Double.parseDouble. For example, "4500" and
                // "3200.50" put 7700.5 on the label. A null or non-numeric string throws, and the
                // label keeps whatever it showed before.
                total_fare_onwards =Double.parseDouble( onwardFlights.fareDetails.getTotalFare());
                total_fare_return =Double.parseDouble( returnFlights.fareDetails.getTotalFare());
                getTotalFare(total_fare_onwards,total_fare_return);

            } else if(onwardFlights !=null && returnFlights ==null){

                int size= onwardFlights.flightSegments.size();

                objectArrayList.add(getAppropriateLangText("journey_details")+"\n"+ onwardFlights.flightSegments.get(0).getIntDepartureAirportName()
                        +" - "+ onwardFlights.flightSegments.get(size-1).getIntArrivalAirportName());

                for (int i = 0; i< onwardFlights.flightSegments.size(); i++) {
                    objectArrayList.add(onwardFlights.flightSegments.get(i));
                    if((i+1)< onwardFlights.flightSegments.size()){
                        String diff=differenceDuration(onwardFlights.flightSegments.get(i).getArrivalDateTime(), onwardFlights.flightSegments.get(i+1).getDepartureDateTime());
                        objectArrayList.add(getAppropriateLangText("plane_change")+" "+diff+" "+ getAppropriateLangText("waiting"));
                    }
                }

                // Same adapter set-up as the round-trip branch. Here the list holds one heading
                // and the onward rows only.
                adapter=new FlightSegmentAdapter(objectArrayList,this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);

                // total_fare_return keeps its 0.0 starting value on this path, so the label shows
                // only the onward fare.
                total_fare_onwards=Double.parseDouble( onwardFlights.fareDetails.getTotalFare());
                getTotalFare(total_fare_onwards,total_fare_return);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The book button always passes null. The first tax request therefore sends the default
        // return values even on a round trip, and the return leg's values are sent by
        // gteTaxFareRoundTrip after that request succeeds.
        bookFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTaxDetailsXMLGen(null);
            }
        });
        button_view_fare_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts FareRulesViewActivity with no extras. It opens even if the fare-rules
                // requests have not replied yet.
                Intent flight_fareRules =
                        new Intent(FlightJourneyDetailsActivity.this, FareRulesViewActivity.class);
                startActivity(flight_fareRules);
            }
        });
        // Called after the listeners are attached and outside the try. It reads onwardFlights and
        // flightsearch whether or not the code above succeeded.
        getFareRules();
    }

    @Override
    public void findViews() {
        // add(0, "") on the empty list, then add(1, "") on a list of size 1, are both valid
        // inserts and leave exactly two empty entries.
        fareRules.add(0,"");fareRules.add(1,"");
        recyclerView=findViewById(R.id.recyclerView);
        txtView_total_fare=findViewById(R.id.txtView_total_fare);
        bookFlight=findViewById(R.id.bookFlight);
        button_view_fare_rules=findViewById(R.id.button_view_fare_rules);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Builds and sends the onward leg's Flight_GetFareRules request. The key comes from the onward
     * option id, both airline id and flight id are the first segment's operating airline code, and
     * the class code comes from that segment's booking class fare. onwardFlights and flightsearch
     * have to be set and the onward segment list must not be empty.
     */
    public void getFareRules(){

        String key= onwardFlights.getOriginDestinationoptionId().getKey();
        String provider= onwardFlights.getProvider();
        String airlineId= onwardFlights.flightSegments.get(0).getOperatingAirlineCode();
        String tripType= String.valueOf(flightsearch.getTripType());
        String flightId= onwardFlights.flightSegments.get(0).getOperatingAirlineCode();
        String classCode= onwardFlights.flightSegments.get(0).getBookingClassFare().getClassType();
        // These values go into gv first and the request then reads them back from gv. The tax
        // requests take provider and flightId from onwardFlights instead.
        gv.setFlightKey(key);
        gv.setProvider(provider);
        gv.setAirlineId(airlineId);
        gv.setTripType(tripType);
        gv.setFlightId(flightId);
        gv.setClassCode(classCode);
        // A new document comes from getFullyFormedDoc. The child elements go onto the element TA
        // refers to, and its type attribute names the request.
        Document document = getFullyFormedDoc();
        Element TP = TA;
        TP.setAttribute("type", "Flight_GetFareRules");
        Element ele = document.createElement("Machine_Id");
        ele.appendChild(document
                .createTextNode(gv.getMachineId()));
        TP.appendChild(ele);
        ele = document.createElement("Mobile_num");
        ele.appendChild(document
                .createTextNode(gv.getMobileNumber()));
        TP.appendChild(ele);
//Session_Id
        ele = document.createElement("Session_Id");
        ele.appendChild(document
                .createTextNode(gv.getSessionId()));
        TP.appendChild(ele);
        ele = document.createElement("key");
        ele.appendChild(document
                .createTextNode(gv.getFlightKey()));
        TP.appendChild(ele);
        ele = document.createElement("airlineId");
        ele.appendChild(document
                .createTextNode(gv.getAirlineId()));
        TP.appendChild(ele);
        ele = document.createElement("flightId");
        ele.appendChild(document
                .createTextNode(gv.getFlightId()));
        TP.appendChild(ele);
        ele = document.createElement("classCode");
        ele.appendChild(document
                .createTextNode(gv.getClassCode()));
        TP.appendChild(ele);
        // service, couponFare and userType are fixed at "1", an empty string and "5". The return
        // fare-rules request sends the same three values.
        ele = document.createElement("service");
        ele.appendChild(document
                .createTextNode(("1")));
        TP.appendChild(ele);
        ele = document.createElement("provider");
        ele.appendChild(document
                .createTextNode(gv.getProvider()));
        TP.appendChild(ele);
        ele = document.createElement("tripType");
        ele.appendChild(document
                .createTextNode((gv.getTripType())));
        TP.appendChild(ele);
        ele = document.createElement("couponFare");
        ele.appendChild(document
                .createTextNode(("")));
        TP.appendChild(ele);

        ele = document.createElement("userType");
        ele.appendChild(document
                .createTextNode(("5")));
        TP.appendChild(ele);
        // The document becomes request text through formNormalRequest, and that text is passed to
        // formFinalRequest. ApiRequest receives both results and this activity.
        String request = formNormalRequest(document);
        String jsonRequest = formFinalRequest(request);
        ApiRequest apiReq = new ApiRequest(jsonRequest, request, this);
        // The callback is attached after the ApiRequest is constructed. The reply arrives through
        // processFinalResponse as the body, the response code and a status.
        apiReq.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String jsonResponse, String responseCode, int status) {
                try {

                    // A body that is not valid JSON throws here and goes to the catch.
                    JSONObject obj = new JSONObject(jsonResponse);
                    // A response code of exactly 4 characters counts as success. Any other length
                    // shows the server's "Message" in a dialog. Any exception in this handler shows
                    // the unexpected-response toast.
                    if (responseCode.length() == 4) {
                        // The raw HTML reply is stored as-is, and a plain-text copy is stored
                        // beside it.
                        String fareRes = obj.getString("Response");
                        gv.setFareRulesHtml(fareRes);
                        Spanned source = Html.fromHtml(fareRes);
                        // Cleaning runs in this order: each run of tabs, newlines and carriage
                        // returns becomes one space, any & not followed by amp; becomes "and", and
                        // double quotes are removed. Example: the text Fee, two newlines, & tax
                        // "extra" becomes Fee and tax extra.
                        String str = source.toString().replaceAll("[\\t\\n\\r]+"," ").replaceAll("&(?!amp;)","and").replaceAll("\"","");
                        gv.setFareRules(str);
                        // Trip type 2 starts the return leg's fare-rules request, and only after
                        // the onward reply has been stored.
                        if (flightsearch.getTripType() == 2) {
                            // The flag is set before the call. If getReturnFareRules throws, the
                            // catch below sees the flag and does not call it again.
                            getRulesReturn = true;
                            getReturnFareRules();
                        }
                    } else {
                        // If the reply has no Message field, getString throws a JSONException. The
                        // catch then shows the toast, and on a round trip it still fetches the
                        // return rules.
                        pop.showMessageDialog(FlightJourneyDetailsActivity.this, getAppropriateLangText("oops"), obj.getString("Message"), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FlightJourneyDetailsActivity.this, getString(R.string.unexpected_response), Toast.LENGTH_SHORT).show();
                    // When the onward handling failed before the return request started, the
                    // return rules are still requested. The inner try keeps an error from that
                    // call inside this handler.
                    if (flightsearch.getTripType() == 2 && !getRulesReturn) {
                        getRulesReturn = true;
                        try {
                            getReturnFareRules();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Same request as getFareRules, but for the return leg. It writes the return leg's key,
     * provider, airline, flight id and class into gv, replacing the onward values stored there.
     * returnFlights has to be non-null with at least one segment.
     */
    public void getReturnFareRules(){
        String key= returnFlights.getOriginDestinationoptionId().getKey();
        String provider= returnFlights.getProvider();
        String airlineId= returnFlights.flightSegments.get(0).getOperatingAirlineCode();
        String tripType= String.valueOf(flightsearch.getTripType());
        String flightId= returnFlights.flightSegments.get(0).getOperatingAirlineCode();
        String classCode= returnFlights.flightSegments.get(0).getBookingClassFare().getClassType();
        gv.setFlightKey(key);
        gv.setProvider(provider);
        gv.setAirlineId(airlineId);
        gv.setTripType(tripType);

        gv.setFlightId(flightId);
        gv.setClassCode(classCode);
        Document document = getFullyFormedDoc();
        Element TP = TA;
        TP.setAttribute("type", "Flight_GetFareRules");
        Element ele = document.createElement("Machine_Id");
        ele.appendChild(document
                .createTextNode(gv.getMachineId()));
        TP.appendChild(ele);
        ele = document.createElement("Mobile_num");
        ele.appendChild(document
                .createTextNode(gv.getMobileNumber()));
        TP.appendChild(ele);
//Session_Id
        ele = document.createElement("Session_Id");
        ele.appendChild(document
                .createTextNode(gv.getSessionId()));
        TP.appendChild(ele);

        ele = document.createElement("key");
        ele.appendChild(document
                .createTextNode(gv.getFlightKey()));
        TP.appendChild(ele);
        ele = document.createElement("airlineId");
        ele.appendChild(document
                .createTextNode(gv.getAirlineId()));
        TP.appendChild(ele);
        ele = document.createElement("flightId");
        ele.appendChild(document
                .createTextNode(gv.getFlightId()));
        TP.appendChild(ele);
        ele = document.createElement("classCode");
        ele.appendChild(document
                .createTextNode(gv.getClassCode()));
        TP.appendChild(ele);
        ele = document.createElement("service");
        ele.appendChild(document
                .createTextNode(("1")));
        TP.appendChild(ele);
        ele = document.createElement("provider");
        ele.appendChild(document
                .createTextNode(gv.getProvider()));
        TP.appendChild(ele);
        ele = document.createElement("tripType");
        ele.appendChild(document
                .createTextNode((gv.getTripType())));
        TP.appendChild(ele);
        ele = document.createElement("couponFare");
        ele.appendChild(document
                .createTextNode(("")));
        TP.appendChild(ele);

        ele = document.createElement("userType");
        ele.appendChild(document
                .createTextNode(("5")));
        TP.appendChild(ele);
        String request = formNormalRequest(document);
        String jsonRequest = formFinalRequest(request);
        ApiRequest apiReq = new ApiRequest(jsonRequest, request, this);
        apiReq.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String jsonResponse, String responseCode, int status) {
                try {

                    JSONObject obj = new JSONObject(jsonResponse);
                    // Unlike the onward handler, a code shorter than four characters does nothing
                    // here. Only a code of five or more characters shows the Message dialog.
                    if (responseCode.length() == 4) {
                        String fareRes = obj.getString("Response");
                        gv.setReturnFareRulesHtml(fareRes);
                        Spanned source = Html.fromHtml(fareRes);
                        String str = source.toString().replaceAll("[\\t\\n\\r]+"," ").replaceAll("&(?!amp;)","and").replaceAll("\"","");
                        // The return leg's text goes to its own setters, so the onward rules
                        // stored earlier are kept.
                        gv.setReturnFareRules(str);
                    } else if(responseCode.length() >= 5) {
                        pop.showMessageDialog(FlightJourneyDetailsActivity.this, getAppropriateLangText("oops"), obj.getString("Message"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the tax-detail request. Onward fare fields are copied from onwardFlights; when
     * domesticReturnFlights is null, every *Ret field gets "0", "" or "false". Any exception while
     * building the request is printed, no request goes out and the unexpected-response toast shows.
     */
    public void getTaxDetailsXMLGen(final DomesticReturnFlights domesticReturnFlights) {
        try {

        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        Gson gson = builder.create();
        Document document = getFullyFormedDoc();
        Element TP = TA;
        TP.setAttribute("type", "Flight_GetTaxDetails");
        Element ele = document.createElement("Machine_Id");
        ele.appendChild(document
                .createTextNode(gv.getMachineId()));
        TP.appendChild(ele);
        ele = document.createElement("Mobile_num");
        ele.appendChild(document
                .createTextNode(gv.getMobileNumber()));
        TP.appendChild(ele);
//Session_Id
        ele = document.createElement("Session_Id");
        ele.appendChild(document
                .createTextNode(gv.getSessionId()));
        TP.appendChild(ele);
        // provider and FlightId come from onwardFlights, the same values the onward fare-rules
        // request used.
        ele = document.createElement("provider");
        ele.appendChild(document
                .createTextNode(onwardFlights.getProvider()));
        TP.appendChild(ele);
        ele = document.createElement("ImagePath");
        ele.appendChild(document
                .createTextNode(onwardFlights.getFlightSegments().get(0).getImageFileName().toString()));
        TP.appendChild(ele);
        ele = document.createElement("Rule");
        ele.appendChild(document
                .createTextNode(onwardFlights.flightSegments.get(0).getBookingClassFare().getRule()));
        TP.appendChild(ele);
        // key is the onward option id's key. keyRet below uses the return option id when a return
        // leg is passed.
        ele = document.createElement("key");
        ele.appendChild(document
                .createTextNode(onwardFlights.getOriginDestinationoptionId().getKey())); // key onward
        TP.appendChild(ele);
        // The operating code of the onward leg's first segment.
        ele = document.createElement("FlightId");
        ele.appendChild(document
                .createTextNode(onwardFlights.flightSegments.get(0).getOperatingAirlineCode()));
        TP.appendChild(ele);
        // The whole onward segment list goes in as Gson JSON text. ReturnFlightSegments holds the
        // return list the same way, or an empty string.
        ele = document.createElement("OnwardFlightSegments");
        ele.appendChild(document
                .createTextNode(""+gson.toJson(onwardFlights.getFlightSegments())));
        TP.appendChild(ele);
        ele = document.createElement("ReturnFlightSegments");
        ele.appendChild(document
                .createTextNode((domesticReturnFlights != null) ? gson.toJson(domesticReturnFlights.getFlightSegments()) : ""));
        TP.appendChild(ele);
        // FareDetails is sent as a single space. The fare values travel in the separate elements
        // below.
        ele = document.createElement("FareDetails");
        ele.appendChild(document
                .createTextNode(" "));
        TP.appendChild(ele);
        // BookingDate repeats the journey date from the search.
        ele = document.createElement("BookingDate");
        ele.appendChild(document
                .createTextNode(flightsearch.getJourneyDate()));
        TP.appendChild(ele);
        ele = document.createElement("IsLCC");
        // The onward leg's getIsLCC value, passed through unchanged.
        ele.appendChild(document
                .createTextNode(onwardFlights.getIsLCC()));
        TP.appendChild(ele);
        ele = document.createElement("BookedFrom");
        ele.appendChild(document
                .createTextNode(""));
        TP.appendChild(ele);

        // OcTax falls back to "0" when the onward fare has none. The other onward fare fields have
        // no such fallback.
        ele = document.createElement("OcTax");
        ele.appendChild(document
                .createTextNode(((onwardFlights.getFareDetails().getOCTax() != null)?onwardFlights.getFareDetails().getOCTax():"0")));
        TP.appendChild(ele);
        // Base fare, Tax, STax, SCharge, TDiscount, TPartnerCommission and Conveniencefee come
        // from the chargeable fares. TCharge, TMarkup and TSdiscount come from the nonchargeable
        // fares.
        ele = document.createElement("ActualBaseFare");
        ele.appendChild(document
                .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getActualBaseFare()));
        TP.appendChild(ele);

        ele = document.createElement("Tax");
        ele.appendChild(document
                .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTax()));
        TP.appendChild(ele);

        ele = document.createElement("STax");
        ele.appendChild(document
                .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSTax()));
        TP.appendChild(ele);

        ele = document.createElement("SCharge");
        ele.appendChild(document
                .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSCharge()));
        TP.appendChild(ele);

        ele = document.createElement("TDiscount");
        ele.appendChild(document
                .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTDiscount()));
        TP.appendChild(ele);

        ele = document.createElement("TPartnerCommission");
        ele.appendChild(document
                .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTPartnerCommission()));
        TP.appendChild(ele);

        ele = document.createElement("TCharge");
        ele.appendChild(document
                .createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTCharge()));
        TP.appendChild(ele);

        ele = document.createElement("TMarkup");
        ele.appendChild(document
                .createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTMarkup()));
        TP.appendChild(ele);

        ele = document.createElement("TSdiscount");
        ele.appendChild(document
                .createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTSdiscount()));
        TP.appendChild(ele);


        ele = document.createElement("Conveniencefee");
        ele.appendChild(document
                .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getConveniencefee()));
        TP.appendChild(ele);

        ele = document.createElement("IsLCCRet");
        ele.appendChild(document
                .createTextNode(((domesticReturnFlights != null)?domesticReturnFlights.getIsLCC():"false")));
        TP.appendChild(ele);
        // RuleRet is always empty in this request, whether or not a return leg is passed.
        ele = document.createElement("RuleRet");
        ele.appendChild(document
                .createTextNode(""));
        TP.appendChild(ele);
        ele = document.createElement("keyRet");
        ele.appendChild(document
                .createTextNode((domesticReturnFlights != null) ? domesticReturnFlights.getOriginDestinationoptionId().getKey() : ""));
        TP.appendChild(ele);
        ele = document.createElement("FlightIdRet");
        // The return flight id uses the marketing airline code of the return leg's first segment.
        // The onward FlightId uses the operating airline code instead.
        ele.appendChild(document
                .createTextNode((domesticReturnFlights != null) ? domesticReturnFlights.getFlightSegments().get(0).getIntMarketingAirlineCode():""));
        TP.appendChild(ele);

        ele = document.createElement("ActualBaseFareRet");
        ele.appendChild(document
                .createTextNode(((domesticReturnFlights != null)?domesticReturnFlights.getFareDetails().getChargeableFares().getActualBaseFare():"0")));
        TP.appendChild(ele);

        ele = document.createElement("TaxRet");
        ele.appendChild(document
                .createTextNode(((domesticReturnFlights != null)?domesticReturnFlights.getFareDetails().getChargeableFares().getTax():"0")));
        TP.appendChild(ele);

        ele = document.createElement("STaxRet");
        ele.appendChild(document
                .createTextNode(((domesticReturnFlights != null)?domesticReturnFlights.getFareDetails().getChargeableFares().getSTax():"0")));
        TP.appendChild(ele);

        ele = document.createElement("SChargeRet");
        ele.appendChild(document
                .createTextNode(((domesticReturnFlights != null)?domesticReturnFlights.getFareDetails().getChargeableFares().getSCharge():"0")));
        TP.appendChild(ele);

        ele = document.createElement("TDiscountRet");
        ele.appendChild(document
                .createTextNode(((domesticReturnFlights != null)?domesticReturnFlights.getFareDetails().getChargeableFares().getTDiscount():"0")));
        TP.appendChild(ele);

        ele = document.createElement("TPartnerCommissionRet");
        ele.appendChild(document
                .createTextNode(((domesticReturnFlights != null)?domesticReturnFlights.getFareDetails().getChargeableFares().getTPartnerCommission():"0")));
        TP.appendChild(ele);

        ele = document.createElement("TChargeRet");
        ele.appendChild(document
                .createTextNode(((domesticReturnFlights != null)?domesticReturnFlights.getFareDetails().getNonchargeableFares().getTCharge():"0")));
        TP.appendChild(ele);

        ele = document.createElement("TMarkupRet");
        ele.appendChild(document
                .createTextNode(((domesticReturnFlights != null)?domesticReturnFlights.getFareDetails().getNonchargeableFares().getTMarkup():"0")));
        TP.appendChild(ele);

        ele = document.createElement("TSdiscountRet");
        ele.appendChild(document
                .createTextNode(((domesticReturnFlights != null)?domesticReturnFlights.getFareDetails().getNonchargeableFares().getTSdiscount():"0")));
        TP.appendChild(ele);

        ele = document.createElement("ConveniencefeeRet");
        ele.appendChild(document
                .createTextNode(((domesticReturnFlights != null)?domesticReturnFlights.getFareDetails().getChargeableFares().getConveniencefee():"0")));
        TP.appendChild(ele);
        // Source is trimmed here, but the copy inside SourceName is not. In gteTaxFareRoundTrip
        // the trimming is on Destination and JourneyDate instead.
        ele = document.createElement("Source");
        ele.appendChild(document
                .createTextNode(flightsearch.getSource().trim()));
        TP.appendChild(ele);
        // Joins the airport name, description and code with commas, e.g. NameA,DescA,XYZ.
        // DestinationName below is built the same way.
        ele = document.createElement("SourceName");
        ele.appendChild(document
                .createTextNode(flightsearch.getFromAirportName()+","+flightsearch.getFromAirportDesc()+","+flightsearch.getSource()));
        TP.appendChild(ele);
        ele = document.createElement("Destination");
        ele.appendChild(document
                .createTextNode(flightsearch.getDestination()));
        TP.appendChild(ele);
        ele = document.createElement("DestinationName");
        ele.appendChild(document
                .createTextNode(flightsearch.getToAirportName()+","+flightsearch.getToAirportDesc()+","+flightsearch.getDestination()));
        TP.appendChild(ele);
        ele = document.createElement("JourneyDate");
        ele.appendChild(document
                .createTextNode(flightsearch.getJourneyDate()));
        TP.appendChild(ele);
        ele = document.createElement("ReturnDate");
        ele.appendChild(document
                .createTextNode(flightsearch.getReturnDate()));
        TP.appendChild(ele);
        ele = document.createElement("TripType");
        ele.appendChild(document
                .createTextNode(String.valueOf(flightsearch.getTripType())));
        TP.appendChild(ele);
        ele = document.createElement("FlightType");
        ele.appendChild(document
                .createTextNode(String.valueOf(flightsearch.getFlightType())));
        TP.appendChild(ele);
        ele = document.createElement("AdultPax");
        ele.appendChild(document
                .createTextNode(String.valueOf(flightsearch.getAdults())));
        TP.appendChild(ele);
        ele = document.createElement("ChildPax");
        ele.appendChild(document
                .createTextNode(String.valueOf(flightsearch.getChildrens())));
        TP.appendChild(ele);
        ele = document.createElement("InfantPax");
        ele.appendChild(document
                .createTextNode(String.valueOf(flightsearch.getInfants())));
        TP.appendChild(ele);
        ele = document.createElement("TravelClass");
        ele.appendChild(document
                .createTextNode(String.valueOf(flightsearch.getTravelClass())));
        TP.appendChild(ele);
        // IsNonStopFlight is always "false", User is empty and UserType is "5".
        ele = document.createElement("IsNonStopFlight");
        ele.appendChild(document
                .createTextNode("false"));
        TP.appendChild(ele);
        ele = document.createElement("User");
        ele.appendChild(document
                .createTextNode(""));
        TP.appendChild(ele);

        ele = document.createElement("UserType");
        ele.appendChild(document
                .createTextNode("5"));
        TP.appendChild(ele);
        String request = formNormalRequest(document);
        String jsonRequest = formFinalRequest(request);
        ApiRequest apiReq = new ApiRequest(jsonRequest, request, this);
        apiReq.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String jsonResponse, String responseCode, int status) {
                try {
                    // Only a four-character code parses the body into fares. The else branch
                    // parses it separately to read Message for the error dialog.
                    if (responseCode.length() == 4) {
                        final JSONObject obj = new JSONObject(jsonResponse);
                        GsonBuilder builder = new GsonBuilder();
                        builder.setLenient();
                        Gson gson = builder.create();
                        // The Response value is turned back into text with toString and parsed by
                        // a lenient Gson into FareDetails. For a JSON object reply, that text is
                        // the object's JSON.
                        Type fareDetailsType = new TypeToken<FareDetails>() {    }.getType();
                        fareDetails = gson.fromJson(obj.get("Response").toString(), fareDetailsType);
                        // Reads the tripType field directly where the other checks call
                        // getTripType(). Value 2 hands off to the second request, which reads the
                        // fareDetails just stored above.
                        if(flightsearch.tripType == 2 ){
                            gteTaxFareRoundTrip();

                        }else {
                            // A reply without chargeable fares is treated as unusable: the toast
                            // shows and no booking screen opens.
                            if (fareDetails.getChargeableFares() == null) {
                                Toast.makeText(FlightJourneyDetailsActivity.this, getString(R.string.unexpected_response), Toast.LENGTH_SHORT).show();
                            } else {
                                // The one-way booking screen receives the search, the parsed
                                // fares, the first onward segment's fare rule and the onward leg.
                                Intent intent = new Intent(FlightJourneyDetailsActivity.this, BookFlightActivity.class);
                                intent.putExtra("flightsearch",flightsearch);
                                intent.putExtra("fareDetails",fareDetails);
                                intent.putExtra("Rule", onwardFlights.flightSegments.get(0).getBookingClassFare().getRule());
                                intent.putExtra("onwardFlights", onwardFlights);
                                startActivity(intent);

                            }
                        }
                    } else {
                        JSONObject obj = new JSONObject(jsonResponse);
                        // showErrorDialog is used here, where the fare-rules handlers use
                        // showMessageDialog. A reply without Message throws and shows the toast
                        // instead.
                        pop.showErrorDialog(FlightJourneyDetailsActivity.this, getAppropriateLangText("oops"), obj.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FlightJourneyDetailsActivity.this, getString(R.string.unexpected_response), Toast.LENGTH_SHORT).show();
                }
            }
        });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FlightJourneyDetailsActivity.this, getString(R.string.unexpected_response), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second tax request for a round trip, sent only after the onward-only request has succeeded.
     * It uses the returnFlights field, so the *Ret fields carry real values, and it includes
     * RuleRet, the return flight's fare rule. BookFlightActivity then receives both FareDetails
     * results.
     */
    public void gteTaxFareRoundTrip(){
        // Everything up to sending sits in one try. A missing segment or fare object shows the
        // toast, and no request is sent.
        try {

            GsonBuilder builder = new GsonBuilder();
            builder.setLenient();
            Gson gson = builder.create();

            Document document = getFullyFormedDoc();
            Element TP = TA;
            TP.setAttribute("type", "Flight_GetTaxDetails");
            Element ele = document.createElement("Machine_Id");
            ele.appendChild(document
                    .createTextNode(gv.getMachineId()));
            TP.appendChild(ele);
            ele = document.createElement("Mobile_num");
            ele.appendChild(document
                    .createTextNode(gv.getMobileNumber()));
            TP.appendChild(ele);
//Session_Id
            ele = document.createElement("Session_Id");
            ele.appendChild(document
                    .createTextNode(gv.getSessionId()));
            TP.appendChild(ele);
            ele = document.createElement("provider");
            // provider and FlightId come from onwardFlights, as in the onward-only request.
            ele.appendChild(document
                    .createTextNode(onwardFlights.getProvider()));
            TP.appendChild(ele);
            ele = document.createElement("ImagePath");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getFlightSegments().get(0).getImageFileName().toString()));
            TP.appendChild(ele);
            ele = document.createElement("Rule");
            ele.appendChild(document
                    .createTextNode(onwardFlights.flightSegments.get(0).getBookingClassFare().getRule()));
            TP.appendChild(ele);
            ele = document.createElement("key");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getOriginDestinationoptionId().getKey())); // key onward
            TP.appendChild(ele);
            ele = document.createElement("FlightId");
            ele.appendChild(document
                    .createTextNode(onwardFlights.flightSegments.get(0).getOperatingAirlineCode()));
            TP.appendChild(ele);
            ele = document.createElement("OnwardFlightSegments");
            ele.appendChild(document
                    .createTextNode(""+gson.toJson(onwardFlights.getFlightSegments())));
            TP.appendChild(ele);
            ele = document.createElement("ReturnFlightSegments");
            // Each return element checks returnFlights for null and, when it is null, uses the
            // same defaults as the one-way request.
            ele.appendChild(document
                    .createTextNode(((returnFlights != null) ? gson.toJson(returnFlights.getFlightSegments()) : "")));
            TP.appendChild(ele);
            ele = document.createElement("FareDetails");
            ele.appendChild(document
                    .createTextNode(" "));
            TP.appendChild(ele);
            ele = document.createElement("BookingDate");
            ele.appendChild(document
                    .createTextNode(flightsearch.getJourneyDate()));
            TP.appendChild(ele);
            ele = document.createElement("IsLCC");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getIsLCC()));
            TP.appendChild(ele);
            ele = document.createElement("BookedFrom");
            ele.appendChild(document
                    .createTextNode(""));
            TP.appendChild(ele);

            ele = document.createElement("OcTax");
            ele.appendChild(document
                    .createTextNode(((onwardFlights.getFareDetails().getOCTax() != null)?onwardFlights.getFareDetails().getOCTax():"0")));
            TP.appendChild(ele);
            ele = document.createElement("ActualBaseFare");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getActualBaseFare()));
            TP.appendChild(ele);

            ele = document.createElement("Tax");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTax()));
            TP.appendChild(ele);

            ele = document.createElement("STax");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSTax()));
            TP.appendChild(ele);

            ele = document.createElement("SCharge");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSCharge()));
            TP.appendChild(ele);

            ele = document.createElement("TDiscount");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTDiscount()));
            TP.appendChild(ele);

            ele = document.createElement("TPartnerCommission");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTPartnerCommission()));
            TP.appendChild(ele);

            ele = document.createElement("TCharge");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTCharge()));
            TP.appendChild(ele);

            ele = document.createElement("TMarkup");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTMarkup()));
            TP.appendChild(ele);

            ele = document.createElement("TSdiscount");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTSdiscount()));
            TP.appendChild(ele);


            ele = document.createElement("Conveniencefee");
            ele.appendChild(document
                    .createTextNode(onwardFlights.getFareDetails().getChargeableFares().getConveniencefee()));
            TP.appendChild(ele);

            ele = document.createElement("IsLCCRet");
            ele.appendChild(document
                    .createTextNode(((returnFlights != null)?returnFlights.getIsLCC():"false")));
            TP.appendChild(ele);
            ele = document.createElement("RuleRet");
            // Unlike the one-way request, RuleRet carries the return flight's fare rule.
            ele.appendChild(document
                    .createTextNode((returnFlights != null) ? returnFlights.flightSegments.get(0).getBookingClassFare().getRule() : ""));
            TP.appendChild(ele);
            ele = document.createElement("keyRet");
            ele.appendChild(document
                    .createTextNode((returnFlights != null) ? returnFlights.getOriginDestinationoptionId().getKey() : ""));
            TP.appendChild(ele);
            // FlightIdRet is the return leg's marketing airline code, as in the one-way request.
            ele = document.createElement("FlightIdRet");
            ele.appendChild(document
                    .createTextNode((returnFlights != null) ? returnFlights.getFlightSegments().get(0).getIntMarketingAirlineCode():""));
            TP.appendChild(ele);

            ele = document.createElement("ActualBaseFareRet");
            ele.appendChild(document
                    .createTextNode(((returnFlights != null)?returnFlights.getFareDetails().getChargeableFares().getActualBaseFare():"0")));
            TP.appendChild(ele);

            ele = document.createElement("TaxRet");
            ele.appendChild(document
                    .createTextNode(((returnFlights != null)?returnFlights.getFareDetails().getChargeableFares().getTax():"0")));
            TP.appendChild(ele);

            ele = document.createElement("STaxRet");
            ele.appendChild(document
                    .createTextNode(((returnFlights != null)?returnFlights.getFareDetails().getChargeableFares().getSTax():"0")));
            TP.appendChild(ele);

            ele = document.createElement("SChargeRet");
            ele.appendChild(document
                    .createTextNode(((returnFlights != null)?returnFlights.getFareDetails().getChargeableFares().getSCharge():"0")));
            TP.appendChild(ele);

            ele = document.createElement("TDiscountRet");
            ele.appendChild(document
                    .createTextNode(((returnFlights != null)?returnFlights.getFareDetails().getChargeableFares().getTDiscount():"0")));
            TP.appendChild(ele);

            ele = document.createElement("TPartnerCommissionRet");
            ele.appendChild(document
                    .createTextNode(((returnFlights != null)?returnFlights.getFareDetails().getChargeableFares().getTPartnerCommission():"0")));
            TP.appendChild(ele);

            ele = document.createElement("TChargeRet");
            ele.appendChild(document
                    .createTextNode(((returnFlights != null)?returnFlights.getFareDetails().getNonchargeableFares().getTCharge():"0")));
            TP.appendChild(ele);

            ele = document.createElement("TMarkupRet");
            ele.appendChild(document
                    .createTextNode(((returnFlights != null)?returnFlights.getFareDetails().getNonchargeableFares().getTMarkup():"0")));
            TP.appendChild(ele);

            ele = document.createElement("TSdiscountRet");
            ele.appendChild(document
                    .createTextNode(((returnFlights != null)?returnFlights.getFareDetails().getNonchargeableFares().getTSdiscount():"0")));
            TP.appendChild(ele);

            ele = document.createElement("ConveniencefeeRet");
            ele.appendChild(document
                    .createTextNode(((returnFlights != null)?returnFlights.getFareDetails().getChargeableFares().getConveniencefee():"0")));
            TP.appendChild(ele);
            ele = document.createElement("Source");
            ele.appendChild(document
                    .createTextNode(flightsearch.getSource()));
            TP.appendChild(ele);
            ele = document.createElement("SourceName");
            ele.appendChild(document
                    .createTextNode(flightsearch.getFromAirportName()+","+flightsearch.getFromAirportDesc()+","+flightsearch.getSource()));
            TP.appendChild(ele);
            ele = document.createElement("Destination");
            ele.appendChild(document
                    .createTextNode(flightsearch.getDestination().trim()));
            TP.appendChild(ele);
            ele = document.createElement("DestinationName");
            ele.appendChild(document
                    .createTextNode(flightsearch.getToAirportName()+","+flightsearch.getToAirportDesc()+","+flightsearch.getDestination()));
            TP.appendChild(ele);
            ele = document.createElement("JourneyDate");
            ele.appendChild(document
                    .createTextNode(flightsearch.getJourneyDate().trim()));
            TP.appendChild(ele);
            ele = document.createElement("ReturnDate");
            ele.appendChild(document
                    .createTextNode(flightsearch.getReturnDate()));
            TP.appendChild(ele);
            ele = document.createElement("TripType");
            ele.appendChild(document
                    .createTextNode(String.valueOf(flightsearch.getTripType())));
            TP.appendChild(ele);
            ele = document.createElement("FlightType");
            ele.appendChild(document
                    .createTextNode(String.valueOf(flightsearch.getFlightType())));
            TP.appendChild(ele);
            ele = document.createElement("AdultPax");
            ele.appendChild(document
                    .createTextNode(String.valueOf(flightsearch.getAdults())));
            TP.appendChild(ele);
            ele = document.createElement("ChildPax");
            ele.appendChild(document
                    .createTextNode(String.valueOf(flightsearch.getChildrens())));
            TP.appendChild(ele);
            ele = document.createElement("InfantPax");
            ele.appendChild(document
                    .createTextNode(String.valueOf(flightsearch.getInfants())));
            TP.appendChild(ele);
            ele = document.createElement("TravelClass");
            ele.appendChild(document
                    .createTextNode(String.valueOf(flightsearch.getTravelClass())));
            TP.appendChild(ele);
            ele = document.createElement("IsNonStopFlight");
            ele.appendChild(document
                    .createTextNode("false"));
            TP.appendChild(ele);
            ele = document.createElement("User");
            ele.appendChild(document
                    .createTextNode(""));
            TP.appendChild(ele);

            ele = document.createElement("UserType");
            ele.appendChild(document
                    .createTextNode("5"));
            TP.appendChild(ele);
            String request = formNormalRequest(document);
            String jsonRequest = formFinalRequest(request);
            ApiRequest apiReq = new ApiRequest(jsonRequest, request, this);
            apiReq.setCallback(new ResponseCallback() {
                @Override
                public void processFinalResponse(String jsonResponse, String responseCode, int status) {
                    try {
                        // Here the body is parsed before the code check, so a non-JSON reply with
                        // any code goes to the catch and shows the toast.
                        JSONObject obj = new JSONObject(jsonResponse);
                        if (responseCode.length() == 4) {
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            Gson gson = builder.create();
                            Type fareDetailsType = new TypeToken<FareDetails>() {}.getType();
                            // Same lenient Gson parse as the first reply; the result is stored in
                            // fareDetailsReturn.
                            fareDetailsReturn = gson.fromJson(obj.get("Response").toString(), fareDetailsType);
                            // Only the return result's chargeable fares are checked on this path.
                            // The onward fareDetails from the first reply is passed on as stored.
                            if (fareDetailsReturn.getChargeableFares() == null) {
                                Toast.makeText(FlightJourneyDetailsActivity.this, getString(R.string.unexpected_response), Toast.LENGTH_SHORT).show();
                            } else {
                                // The round-trip booking screen receives both fare results, both
                                // fare rules and both legs.
                                Intent intent = new Intent(FlightJourneyDetailsActivity.this, BookFlightActivity.class);
                                intent.putExtra("flightsearch",flightsearch);
                                intent.putExtra("fareDetailsReturn",fareDetailsReturn);
                                intent.putExtra("fareDetails",fareDetails);
                                intent.putExtra("RuleRet", returnFlights.flightSegments.get(0).getBookingClassFare().getRule());
                                intent.putExtra("Rule", onwardFlights.flightSegments.get(0).getBookingClassFare().getRule());
                                intent.putExtra("onwardFlights", onwardFlights);
                                intent.putExtra("returnFlights", returnFlights);
                                startActivity(intent);

                            }
                        } else {
                            // Parses the body a second time into obj1 to read Message for the
                            // error dialog.
                            JSONObject obj1 = new JSONObject(jsonResponse);
                            pop.showErrorDialog(FlightJourneyDetailsActivity.this, getAppropriateLangText("oops"), obj1.getString("Message"));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FlightJourneyDetailsActivity.this, getString(R.string.unexpected_response), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FlightJourneyDetailsActivity.this, getString(R.string.unexpected_response), Toast.LENGTH_SHORT).show();
        }

    }
}
