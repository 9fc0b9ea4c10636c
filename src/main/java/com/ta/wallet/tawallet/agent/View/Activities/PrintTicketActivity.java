/*
 * Shows a booked flight ticket and lets the agent cancel it. findViews reads the booking type,
 * email, mobile number and reference number from the launching intent, then calls getTripsRequest.
 * That method builds an XML request and, on a successful reply, fills the passenger list, the pax
 * counts, the onward and return segment lists and, from the embedded booking XML, menuItems.
 * setValuesToViews then writes the onward leg, and for type "2" the return leg, to the views. The
 * cancel menu item asks for confirmation and calls cancelTicket, which reuses the state left by
 * getTripsRequest, so the details must have loaded before a cancel can be sent.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telangana.twallet.epos.prod.R;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
import com.ta.wallet.tawallet.agent.Controller.adapters.StringListAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.availableFlights.BookingClassFare;
import com.ta.wallet.tawallet.agent.Model.availableFlights.CancelTicketModel;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FlightSegments;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrintTicketActivity extends BaseActivity {
    /**
     * One map per parsed FlightTicketBookingResponse element, keyed by the KEY_ constants. It
     * stays null until xmlParse runs, and setValuesToViews checks for that before reading the PNR
     * from the first map.
     */
    ArrayList<HashMap<String, String>> menuItems;
    //XML node keys
    static final String KEY_FlightTicketBookingResponse = "FlightTicketBookingResponse";
    static final String KEY_ReferenceNo = "ReferenceNo";
    static final String KEY_APIReferenceNo = "APIReferenceNo";
    static final String KEY_Message = "Message";
    static final String KEY_ResponseStatus = "ResponseStatus";
    static final String KEY_RefundResponse = "RefundResponse";
    static final String KEY_BookingStatus = "BookingStatus";
    static final String KEY_GDFPNRNo = "GDFPNRNo";
    static final String KEY_EticketNo = "EticketNo";
    static final String KEY_Flightuid = "Flightuid";
    static final String KEY_Passworduid = "Passworduid";
    static final String KEY_TransactionId = "TransactionId";

    ScrollView scrollView;
    RecyclerView recyclerView;
    TextView textViewAirLineName,textViewPNR,textViewSource,textViewDepartTime,textViewDepartDate,textViewDuration,textViewStopsCount,textViewDestination,textViewArrivalTime,textViewArrivalDate;
    TextView textViewAirLineNameRet,textViewPNRRet,textViewSourceRet,textViewDepartTimeRet,textViewDepartDateRet,textViewDurationRet,textViewStopsCountRet,textViewDestinationRet,textViewArrivalTimeRet,textViewArrivalDateRet;
    LinearLayout LinearLayoutReturn;
    View returnView;
    /**
     * Starts empty and is replaced wholesale by the Gson result in getTripsRequest; cancelTicket
     * relies on this empty start to refuse a cancel before the details have loaded.
     */
    ArrayList<FlightSegments> onwardFlights = new ArrayList<>();
    ArrayList<FlightSegments> returnFlights = new ArrayList<>();
    /**
     * The pax counts default to "0" so they can be parsed as integers even before the response
     * overwrites them with the server's values.
     */
    String Source, SourceName, Destination, DestinationName, AdultPax ="0", ChildPax ="0", InfantPax ="0", TravelClass;
    /**
     * Rebuilt for every successful details response, so names from an earlier response are not
     * carried over.
     */
    StringBuilder Names;
    String JourneyDate,ReturnDate;
    BookingClassFare bookingClassFare;
    /**
     * Values come from the intent extras in findViews; ttype "2" is the value that switches on
     * return-leg handling here and in cancelTicket.
     */
    String ttype="",email="",mobile_no="",referenceno = "";
    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * Sends a cancel request for the loaded booking. It needs getTripsRequest to have filled
     * onwardFlights first, since the first onward segment's flight number is sent. Before that,
     * the list is empty and no request is sent.
     */
    public void cancelTicket() {
        if (onwardFlights.isEmpty()) {
            Toast.makeText(PrintTicketActivity.this, "Unexpected Error! Try Again" , Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: AdultPax "2", ChildPax "1", InfantPax "0" give 3, which is sent as the pax
        // count for the onward leg and, for type "2", for the return leg as well.
        int TotalPax = Integer.parseInt(AdultPax)+ Integer.parseInt(ChildPax)+ Integer.parseInt(InfantPax);
        // The new document's request type is set first; then each detail is appended as its own
        // child element, in the same order as in getTripsRequest, before the whole request is
        // serialized.
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "Flight_CancelTicket");
        Element machine_id = document.createElement("Machine_Id");
        machine_id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = document.createElement("Mobile_num");
        mobile_num.appendChild(document.createTextNode(mobile_no));
        TA.appendChild(mobile_num);

        Element sessionid = document.createElement("Session_Id");
        sessionid.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionid);

        Element referenceNo = document.createElement("referenceNo");
        referenceNo.appendChild(document.createTextNode(referenceno));
        TA.appendChild(referenceNo);

        Element onwardFlightNumbers = document.createElement("onwardFlightNumbers");
        // Only the first onward segment's flight number is sent, even when the onward leg has
        // several segments; the empty check at the top guarantees index 0 exists.
        onwardFlightNumbers.appendChild(document.createTextNode(onwardFlights.get(0).getFlightNumber()));
        TA.appendChild(onwardFlightNumbers);

        Element onwardPax = document.createElement("onwardPax");
        onwardPax.appendChild(document.createTextNode("" + TotalPax));
        TA.appendChild(onwardPax);

        Element returnFlightNumbers = document.createElement("returnFlightNumbers");
        // For type "2" the first return segment's flight number is sent; for any other type both
        // return fields are sent as empty text rather than being left out.
        returnFlightNumbers.appendChild(document.createTextNode(ttype.equals("2") ? returnFlights.get(0).getFlightNumber() : ""));
        TA.appendChild(returnFlightNumbers);

        Element returnPax = document.createElement("returnPax");
        returnPax.appendChild(document.createTextNode(ttype.equals("2") ? ""+ TotalPax : ""));
        TA.appendChild(returnPax);

        // The plain request and its final form are both handed to ApiRequest, and the reply is
        // handled in the callback below rather than returned here.
        String request = formNormalRequest(document);
        System.out.println(request);

        String FinalCipher = formFinalRequest(request);
        System.out.println(FinalCipher);

        ApiRequest apiRequest = new ApiRequest(FinalCipher,request,this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String TAFinalResponse, int responsecode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    //Create objects for Gson
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.serializeNulls();
                    Gson gson = gsonBuilder.create();

                    java.lang.reflect.Type cancelTicketModel = new TypeToken<CancelTicketModel>() {
                    }.getType();

                    // Only a status string of length 5 or 4 is acted on; any other length falls
                    // through the switch and nothing is shown.
                    switch (TAFinalResponse.length()){
                        case 5:
                            // A length-5 status shows the reply's Message field in an alert and
                            // leaves the activity open.
                            pop.showAlert(PrintTicketActivity.this,"oops!",jsonObject.get("Message").toString());
                            break;
                        case 4:
                            // A length-4 status maps the Response object onto CancelTicketModel;
                            // the dialog below reads only the first cancellation entry, for its id
                            // and charges.
                            CancelTicketModel model = gson.fromJson(jsonObject.get("Response").toString(), cancelTicketModel);
                            // Only ResponseStatus 200 counts as success; any other value shows the
                            // server message in a toast and keeps the ticket on screen.
                            if (model.getResponseStatus()==200) {
                                final SweetAlertDialog sa = new SweetAlertDialog(PrintTicketActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                                sa.setTitleText(model.getMessage());
                                sa.setContentText("Reference No: "+model.getCancellations().get(0).getCancellationId()+
                                        "\nCancellation Charges: "+model.getCancellations().get(0).getCancellationCharges());
                                // The success dialog can't be dismissed by tapping outside, so the
                                // only way out is its confirm button, which also closes this
                                // activity.
                                sa.setCancelable(false);
                                sa.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sa.dismiss();
                                        finish();
                                    }
                                });
                                sa.show();
                            }else {
                                Toast.makeText(PrintTicketActivity.this, "Unexpected Error! "+model.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(PrintTicketActivity.this, "Unexpected Error! Try Again" , Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    /**
     * Gives the flight duration as hours and minutes. The ISO-style "T" separator is replaced by a
     * space so that both stamps match the "yyyy-MM-dd HH:mm:ss" pattern. Example: departing at
     * 06:10:00 and arriving at 08:45:00 on the same day gives 9,300,000 ms, hence 2 hours and 155
     * % 60 = 35 minutes, so "2h 35m". If either stamp fails to parse, an empty string is returned.
     */
    public String differenceDuration(String StartDatefn,String EndDatefn){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String diffDur="";
        try {
            //Dates to compare
            String CurrentDate=StartDatefn.replace("T"," ");
            String FinalDate=EndDatefn.replace("T"," ");

            Date date1;
            Date date2;

            date1 = simpleDateFormat.parse(CurrentDate);
            date2 = simpleDateFormat.parse(FinalDate);

            //Comparing dates
            long difference = date2.getTime() - date1.getTime();
            // Worked out the same way as differenceHours, as whole hours modulo 24; this value,
            // not the day count, is what goes into the returned string.
            long differenceDates = difference / (60 * 60 * 1000) % 24;
            long differenceSeconds = difference / 1000 % 60;
            long differenceMinutes = difference / (60 * 1000) % 60;
            long differenceHours = difference / (60 * 60 * 1000) % 24;
            long differenceDays = difference / (24 * 60 * 60 * 1000);

            //Convert long to String
            String dayDifference = Long.toString(differenceDays);
            String hourDifference = Long.toString(differenceHours);
            String minuteDifference = Long.toString(differenceMinutes);
            String secondDifference = Long.toString(differenceSeconds);

            // The day, hour, minute and second parts are printed to standard output only; the
            // returned text carries just hours and minutes.
            System.out.print(dayDifference + " days, ");
            System.out.print(hourDifference + " hours, ");
            System.out.print(minuteDifference + " minutes, ");
            System.out.print(secondDifference + " seconds.");
            diffDur = differenceDates + "h " + differenceMinutes+"m";
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return diffDur;
    }

    @Override
    public void findViews() {
        scrollView = findViewById(com.razorpay.R.id.scrollView);
        recyclerView = findViewById(R.id.passengerList);

        textViewAirLineName = findViewById(R.id.textViewAirLineName);
        textViewPNR= findViewById(R.id.textViewPNR);
        textViewSource = findViewById(R.id.textViewSource);
        textViewDepartTime= findViewById(R.id.textViewDepartTime);
        textViewDepartDate= findViewById(R.id.textViewDepartDate);
        textViewDuration= findViewById(R.id.textViewDuration);
        textViewStopsCount= findViewById(R.id.textViewStopsCount);
        textViewDestination= findViewById(R.id.textViewDestination);
        textViewArrivalTime= findViewById(R.id.textViewArrivalTime);
        textViewArrivalDate= findViewById(R.id.textViewArrivalDate);

        textViewAirLineNameRet = findViewById(R.id.textViewAirLineNameRet);
        textViewPNRRet= findViewById(R.id.textViewPNRRet);
        textViewSourceRet = findViewById(R.id.textViewSourceRet);
        textViewDepartTimeRet= findViewById(R.id.textViewDepartTimeRet);
        textViewDepartDateRet= findViewById(R.id.textViewDepartDateRet);
        textViewDurationRet= findViewById(R.id.textViewDurationRet);
        textViewStopsCountRet= findViewById(R.id.textViewStopsCountRet);
        textViewDestinationRet= findViewById(R.id.textViewDestinationRet);
        textViewArrivalTimeRet= findViewById(R.id.textViewArrivalTimeRet);
        textViewArrivalDateRet= findViewById(R.id.textViewArrivalDateRet);

        LinearLayoutReturn = findViewById(R.id.LinearLayoutReturn);
        returnView = findViewById(R.id.returnView);

        Intent intent = getIntent();
        // All four extras are read from the launching intent before getTripsRequest runs, because
        // that request sends the type, mobile, email and reference values.
        ttype = intent.getExtras().getString("type");
        email = intent.getExtras().getString("email");
        mobile_no = intent.getExtras().getString("mobile");
        referenceno = intent.getExtras().getString("referenceNo");

        // Called last so that every view is already bound when the reply arrives and
        // setValuesToViews writes to them.
        getTripsRequest();
    }
    /**
     * Asks the server for the saved booking and loads it into the screen. The elements are
     * appended in a fixed order: machine id, mobile number, session id, reference number, type,
     * mobile number again and email.
     */
    public void getTripsRequest() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "Print_FlightTicketDetails");

        Element machine_id = document.createElement("Machine_Id");
        machine_id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = document.createElement("Mobile_num");
        mobile_num.appendChild(document.createTextNode(mobile_no));
        TA.appendChild(mobile_num);

        Element sessionid = document.createElement("Session_Id");
        sessionid.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionid);

        Element referenceNo = document.createElement("referenceNo");
        referenceNo.appendChild(document.createTextNode(referenceno));
        TA.appendChild(referenceNo);

        Element type = document.createElement("type");
        type.appendChild(document.createTextNode(ttype));
        TA.appendChild(type);

        Element mobileNo = document.createElement("mobileNo");
        mobileNo.appendChild(document.createTextNode(mobile_no));
        TA.appendChild(mobileNo);

        Element emailId = document.createElement("emailId");
        emailId.appendChild(document.createTextNode(email));
        TA.appendChild(emailId);

        String request = formNormalRequest(document);
        System.out.println(request);

        String FinalCipher = formFinalRequest(request);
        System.out.println(FinalCipher);

        ApiRequest apiRequest = new ApiRequest(FinalCipher,request,this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String TAFinalResponse, int responsecode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // As in cancelTicket, a length-5 status shows the server message and a
                    // length-4 status is parsed; other lengths do nothing.
                    switch (TAFinalResponse.length()){
                        case 5:
                            Toast.makeText(PrintTicketActivity.this, "" + jsonObject.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Names= new StringBuilder();
                            GsonBuilder gsonBuilder1 = new GsonBuilder();
                            gsonBuilder1.serializeNulls();
                            Gson gson1 = gsonBuilder1.create();
                            // Every field is read with JSONObject.get, so a missing key throws and
                            // the catch below shows the generic error instead of a half-filled
                            // screen.
                            JSONObject flightTicketBookingResponse = new JSONObject(jsonObject.get("Response").toString());
                            Source = flightTicketBookingResponse.get("Source").toString();
                            SourceName = flightTicketBookingResponse.get("SourceName").toString();
                            Destination = flightTicketBookingResponse.get("Destination").toString();
                            DestinationName = flightTicketBookingResponse.get("DestinationName").toString();
                            Names.append(flightTicketBookingResponse.get("Names").toString());
                            AdultPax = flightTicketBookingResponse.get("AdultPax").toString();
                            AdultPax = flightTicketBookingResponse.get("AdultPax").toString();
                            ChildPax = flightTicketBookingResponse.get("ChildPax").toString();
                            InfantPax = flightTicketBookingResponse.get("InfantPax").toString();
                            TravelClass = flightTicketBookingResponse.get("TravelClass").toString();
                            // The names are split and the passenger list is built before the
                            // flight segments are read, so the list is shown even if a later step
                            // throws.
                            splitNames(Names);
                            String FlightTicketBookingResponse = flightTicketBookingResponse.get("BookingResponseXML").toString();

                            // The embedded booking XML is parsed only when it isn't empty;
                            // otherwise menuItems keeps its previous value, which is null on the
                            // first load.
                            if (!FlightTicketBookingResponse.equals("") || !FlightTicketBookingResponse.isEmpty()){
                                xmlParse(FlightTicketBookingResponse);
                            }

                            java.lang.reflect.Type onwardFlightSegmentsType = new TypeToken<ArrayList<FlightSegments>>() {
                            }.getType();
                            // Both segment lists are replaced with the server's arrays here, and
                            // this must happen before setValuesToViews, which reads their first
                            // and last entries.
                            onwardFlights = gson1.fromJson(flightTicketBookingResponse.get("OnwardFlightSegments").toString(),onwardFlightSegmentsType);

                            java.lang.reflect.Type returnFlightSegmentsType = new TypeToken<ArrayList<FlightSegments>>() {
                            }.getType();
                            returnFlights = gson1.fromJson(flightTicketBookingResponse.get("ReturnFlightSegments").toString(),returnFlightSegmentsType);

                            setValuesToViews();
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(PrintTicketActivity.this, "Unexpected Error! Try Again" , Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public int getView() {
        return R.layout.activity_print_ticket;
    }

    /**
     * Sets a vertical layout manager, a divider and a StringListAdapter over the given names; it
     * runs once for each successful details response.
     */
    public void loadNames(ArrayList<String> namesList){

        StringListAdapter stringListAdapter = new StringListAdapter(namesList,this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(stringListAdapter);
    }

    @Override
    public void onBackPressed() {
        // Goes back to FlightsBooking instead of just closing this screen. With CLEAR_TOP, if that
        // activity is already in the task, the activities above it, this one included, are closed.
        Intent i = new Intent(this, FlightsBooking.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flight_available, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The cancel item only opens a confirmation dialog; cancelTicket runs only from its
            // confirm button, and the cancel button just dismisses it.
            case R.id.action_cancel:
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("Cancel Ticket");
                    sweetAlertDialog.setContentText("Are You Sure!!");
                    sweetAlertDialog.setCancelText(getAppropriateLangText("dialog_cancel"));
                    sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                    sweetAlertDialog.showCancelButton(true);
                    sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            cancelTicket();
                        }
                    });
                    sweetAlertDialog.show();
                break;
            // The toolbar's up arrow takes the same route back as the back button.
            case android.R.id.home:
                Intent i = new Intent(this, FlightsBooking.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public String pageTitle() {
        return "Booking Details";
    }

    /**
     * Turns a stamp such as "…T06:10:00" into a day, full month name and year, using the "dd MMMM
     * yyyy" pattern in the device's default locale. On a parse error it returns an empty string.
     */
    public String parseDate(String date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String outputPattern = "dd MMMM yyyy";
        String changedValue="";
        try {
            date=date.replace("T"," ");
            Date parsedDate = simpleDateFormat.parse(date);
            SimpleDateFormat timeFormat = new SimpleDateFormat(outputPattern);
            changedValue=timeFormat.format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return changedValue;
    }

    /**
     * Same parsing as parseDate, but returns only the 24-hour time, so "…T06:10:00" becomes
     * "06:10"; on a parse error it returns an empty string.
     */
    public String parseTime(String Time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String outputPattern = "HH:mm";
        String changedValue="";
        try {
            Time=Time.replace("T"," ");
            Date parsedTime = simpleDateFormat.parse(Time);
            SimpleDateFormat timeFormat = new SimpleDateFormat(outputPattern);
            changedValue=timeFormat.format(parsedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return changedValue;
    }

    /**
     * Fills the onward card and, for a type "2" booking with return segments, shows and fills the
     * return card. If no booking XML was parsed, gdfPnr stays empty and reading its first entry
     * throws; the catch then closes the activity.
     */
    public void setValuesToViews(){
        String[] gdfPnr = {};
        if (menuItems != null){
            // The PNR field holds one value per leg separated by "|": "AB12|CD34" puts AB12 on the
            // onward card and CD34 on the return card.
            gdfPnr= menuItems.get(0).get(KEY_GDFPNRNo).split("\\|");
        }

        try{
            // The number of segments, not the number of stops. With 3 segments the arrival is read
            // from index 2 and the label reads "2 Stop(s)"; with one segment it reads "Non Stop".
            int Stops = onwardFlights.size();
            textViewPNR.setText(gdfPnr[0]);
            textViewAirLineName.setText(onwardFlights.get(0).getAirLineName().toString());
            textViewSource.setText(Source);
            textViewDepartTime.setText(parseTime(onwardFlights.get(0).getDepartureDateTime()));
            textViewDepartDate.setText(parseDate(onwardFlights.get(0).getDepartureDateTime()));
            textViewDestination.setText(Destination);
            textViewArrivalTime.setText(parseTime(onwardFlights.get(Stops-1).getArrivalDateTime()));
            textViewArrivalDate.setText(parseDate(onwardFlights.get(Stops-1).getArrivalDateTime()));
            textViewStopsCount.setText((Stops == 1) ? "Non Stop" : (Stops-1)+" Stop(s)");
            textViewDuration.setText(differenceDuration(onwardFlights.get(0).getDepartureDateTime(),onwardFlights.get(Stops-1).getArrivalDateTime()));

            if (ttype.equals("2") && !returnFlights.isEmpty()){
                LinearLayoutReturn.setVisibility(View.VISIBLE);
                returnView.setVisibility(View.VISIBLE);
                int retStops = returnFlights.size();
                textViewPNRRet.setText(gdfPnr[1]);
                textViewAirLineNameRet.setText(returnFlights.get(0).getAirLineName().toString());
                // The return card reuses the booking's endpoints swapped, so Destination is shown
                // as its source and Source as its destination.
                textViewSourceRet.setText(Destination);
                textViewDepartTimeRet.setText(parseTime(returnFlights.get(0).getDepartureDateTime()));
                textViewDepartDateRet.setText(parseDate(returnFlights.get(0).getDepartureDateTime()));
                textViewDestinationRet.setText(Source);
                textViewArrivalTimeRet.setText(parseTime(returnFlights.get(retStops-1).getArrivalDateTime()));
                textViewArrivalDateRet.setText(parseDate(returnFlights.get(retStops-1).getArrivalDateTime()));
                textViewStopsCountRet.setText((retStops == 1) ? "Non Stop" : (retStops-1)+" Stop(s)");
                textViewDurationRet.setText(differenceDuration(returnFlights.get(0).getDepartureDateTime(),returnFlights.get(retStops-1).getArrivalDateTime()));
            }
            // The scroll view is only made visible once every field is filled; any failure above
            // skips this line and closes the screen instead.
            scrollView.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Passengers are separated by "~". In each entry, every "|" and the substrings "adt", "chd"
     * and "inf" are removed. Example: "X|Y|adt~P|Q|chd" becomes the list ["XY", "PQ"], which
     * loadNames then shows.
     */
    public void splitNames(StringBuilder names){
        ArrayList<String> namesList = new ArrayList<>();
        String[] aNames =names.toString().split("\\~");
        for (int i = 0; i < aNames.length; i++){
            namesList.add(aNames[i].replaceAll("\\|","").replaceAll("adt","").replaceAll("chd","").replaceAll("inf",""));
        }
        loadNames(namesList);
    }

    /**
     * Replaces menuItems with a fresh list, adding one map for each FlightTicketBookingResponse
     * element found anywhere in the document. Every map holds all eleven keys, with values as
     * XmlHelper returns them. setValuesToViews only reads the GDFPNRNo of the first map.
     */
    public void xmlParse(String FlightTicketBookingResponse){
        menuItems = new ArrayList<HashMap<String, String>>();

        XmlHelper xmlHelper = new XmlHelper();
        Document doc = xmlHelper.parse(FlightTicketBookingResponse);
        NodeList nodeList = doc.getElementsByTagName(KEY_FlightTicketBookingResponse);

        for (int i = 0; i < nodeList.getLength(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            Element e = (Element) nodeList.item(i);

            map.put(KEY_ReferenceNo, xmlHelper.getElementValue(e, KEY_ReferenceNo));
            map.put(KEY_APIReferenceNo, xmlHelper.getElementValue(e, KEY_APIReferenceNo));
            map.put(KEY_Message, xmlHelper.getElementValue(e, KEY_Message));
            map.put(KEY_ResponseStatus, xmlHelper.getElementValue(e, KEY_ResponseStatus));
            map.put(KEY_RefundResponse, xmlHelper.getElementValue(e, KEY_RefundResponse));
            map.put(KEY_BookingStatus, xmlHelper.getElementValue(e, KEY_BookingStatus));
            map.put(KEY_GDFPNRNo, xmlHelper.getElementValue(e, KEY_GDFPNRNo));
            map.put(KEY_EticketNo, xmlHelper.getElementValue(e, KEY_EticketNo));
            map.put(KEY_Flightuid, xmlHelper.getElementValue(e, KEY_Flightuid));
            map.put(KEY_Passworduid, xmlHelper.getElementValue(e, KEY_Passworduid));
            map.put(KEY_TransactionId, xmlHelper.getElementValue(e, KEY_TransactionId));

            menuItems.add(map);
        }


    }
}
