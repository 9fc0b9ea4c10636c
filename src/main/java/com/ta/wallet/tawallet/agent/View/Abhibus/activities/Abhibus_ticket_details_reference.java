/*
 * Shows the details of one booked bus ticket and leads on to cancelling it or to the cancellation
 * policy. activityLoaded reads the ticket number and other ids from the launching intent and
 * passes them to loadTicketDetails. That method builds an XML request and sends it through
 * ApiRequest. On success, its callback turns the JSON reply into a ticket summary and a
 * per-passenger list, writes them into fixed text views and up to six passenger cards, and keeps
 * both lists in fields. btnCancelTicket later forwards those fields to the cancel screen. Both
 * paths read view fields that findViews assigns, so findViews must run first.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.AbhiTicketInfoModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.TicketDetModel;
import com.ta.wallet.tawallet.agent.View.Activities.AbhiBusMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Abhibus_ticket_details_reference extends BaseActivity {
    /**
     * Copied from the launching intent's extras in activityLoaded. They stay null if the intent
     * carries no extras, because the resulting exception is caught there.
     */
    String referenceNumber, operatorId, orderId, intentTicketNo, contactNumber;
    String boardingPlaceName, landmark, sourceName, destName;
    /**
     * Filled from the parsed ticket info inside the response callback. Until a successful response
     * arrives they are null, including ticketNo, which btnCancelTicket forwards.
     */
    String ticketNo, passengerName, adultSeats, startTime, bookedStatus, journeyDate, arrivalTime, busType, serviceNo, reportingTime, operatorName,
            serviceName;
    public ArrayList<AbhiTicketInfoModel> ticketInfoList;
    /**
     * Starts as an empty list, so the cancel screen gets an empty list rather than null if cancel
     * is pressed before a reply arrives. It is replaced by the Gson result on success.
     */
    private ArrayList<TicketDetModel> ticketDetails = new ArrayList<>();
    public CustomTextView[] ageViews;

    private CustomTextView cancelTicketTitle;
    /**
     * Six fixed passenger rows. Each card stays as the layout declares it until the response loop
     * makes it visible for a passenger at that index.
     */
    private CardView seatCard1;
    private CustomTextView seatNumber1, passengerName1, age1, gender1;
    private CardView seatCard2;
    private CustomTextView seatNumber2, passengerName2, age2, gender2;
    private CardView seatCard3;
    private CustomTextView seatNumber3, passengerName3, age3, gender3;
    private CardView seatCard4;
    private CustomTextView seatNumber4, passengerName4, age4, gender4;
    private CardView seatCard5;
    private CustomTextView seatNumber5, passengerName5, age5, gender5;
    private CardView seatCard6;
    private CustomTextView seatNumber6, passengerName6, age6, cancelTicketGender6;
    private CustomAppCompatButton policyButton, cancelButton;

    /**
     * Index i in seatNumViews, passengerNameViews, ageViews, genderViews and cancelSeatCards all
     * refer to the same row. The arrays are built together in findViews.
     */
    CustomTextView[] seatNumViews;
      CustomTextView[] passengerNameViews;

    CardView[] cancelSeatCards;

    /**
     * Summary lines for the ticket as a whole, filled once per info entry in the response
     * callback.
     */
    CustomTextView fromToText, ticketNoText, bookedStatusText, journeyDateText, passengerNameText, seatNoText, startTimeText, arrivalTimeText,
            busTypeText, serviceNoText, reportingTimeText, operatorNameText, serviceNameText, boardingPointText, boardingLandmarkText;

     CustomTextView[] genderViews;

    @Override
    public int getView() {
        // Layout inflated for this screen, which holds every view id looked up in findViews.
        return R.layout.activity_abhibus_ticket_details_reference;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens the main bus screen through a new intent instead of the default back
        // handling.
        startActivity(new Intent(this, AbhiBusMainActivity.class));
    }

    @Override
    public String pageTitle() {
        // The title is looked up by key through the base class's language text lookup, not
        // hard-coded.
        return getAppropriateLangText("ticketsuccess");
    }

    @Override
    public void findViews() {
        // Every view used later is resolved here, so findViews has to run before activityLoaded
        // and before any response arrives.
        fromToText = (CustomTextView) findViewById(R.id.tv_from_to);
        ticketNoText = (CustomTextView) findViewById(R.id.tv_tkt_no);
        bookedStatusText = (CustomTextView) findViewById(R.id.tv_booked_status);
        journeyDateText = (CustomTextView) findViewById(R.id.tv_Journey_Date);
        passengerNameText = (CustomTextView) findViewById(R.id.tv_Passenger_name);
        seatNoText = (CustomTextView) findViewById(R.id.tv_Seat_No);
        startTimeText = (CustomTextView) findViewById(R.id.tv_Start_time);
        arrivalTimeText = (CustomTextView) findViewById(R.id.tv_Arrival_time);
        busTypeText = (CustomTextView) findViewById(R.id.tv_service_type);
        serviceNoText = (CustomTextView) findViewById(R.id.tv_service_no);
        reportingTimeText = (CustomTextView) findViewById(R.id.tv_reporting_time);
        operatorNameText = (CustomTextView) findViewById(R.id.tv_operator_name);
        serviceNameText = (CustomTextView) findViewById(R.id.tv_service_name);
        boardingPointText = (CustomTextView) findViewById(R.id.tv_boarding_point);
        boardingLandmarkText = (CustomTextView) findViewById(R.id.tv_boarding_land_mark);

        cancelTicketTitle = (CustomTextView) findViewById(R.id.TextInCancelTicket);
        seatCard1 = (CardView) findViewById(R.id.cardViewCancelSeat1);
        seatNumber1 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber1);
        passengerName1 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name1);
        age1 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age1);
        gender1 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender1);
        seatCard2 = (CardView) findViewById(R.id.cardViewCancelSeat2);
        seatNumber2 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber2);
        passengerName2 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name2);
        age2 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age2);
        gender2 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender2);
        seatCard3 = (CardView) findViewById(R.id.cardViewCancelSeat3);
        seatNumber3 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber3);
        passengerName3 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name3);
        age3 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age3);
        gender3 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender3);
        seatCard4 = (CardView) findViewById(R.id.cardViewCancelSeat4);
        seatNumber4 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber4);
        passengerName4 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name4);
        age4 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age4);
        gender4 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender4);
        seatCard5 = (CardView) findViewById(R.id.cardViewCancelSeat5);
        seatNumber5 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber5);
        passengerName5 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name5);
        age5 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age5);
        gender5 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender5);
        seatCard6 = (CardView) findViewById(R.id.cardViewCancelSeat6);
        seatNumber6 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber6);
        passengerName6 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name6);
        age6 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age6);
        cancelTicketGender6 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender6);
        policyButton = (CustomAppCompatButton) findViewById(R.id.CancelTicketPolicy);
        cancelButton = (CustomAppCompatButton) findViewById(R.id.cancelbtn);

        // Each array has six slots in row order, and all five share the same index. A reply with a
        // seventh passenger would index past the end.
        seatNumViews = new CustomTextView[]{seatNumber1,seatNumber2,seatNumber3,seatNumber4,seatNumber5,seatNumber6};
        cancelSeatCards = new CardView[]{seatCard1,seatCard2,seatCard3,seatCard4,seatCard5,seatCard6};
        passengerNameViews = new CustomTextView[]{passengerName1,passengerName2,passengerName3,passengerName4,passengerName5,passengerName6};
        ageViews = new CustomTextView[]{age1,age2,age3,age4,age5,age6};
        genderViews = new CustomTextView[]{gender1,gender2,gender3,gender4,gender5,cancelTicketGender6};
    }

    @Override
    public void intializeEditableFields() {
        // Only the static labels are set here. The ticket data itself is written later by the
        // network callback.
        cancelTicketTitle.setText(getAppropriateLangText("bus_tkt_passenger_details"));
        cancelTicketTitle.setTypeface(Typeface.DEFAULT_BOLD);
        policyButton.setText(getAppropriateLangText("abhi_cancel_policy"));
        policyButton.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Builds and sends the ticket lookup request. The reply is handled asynchronously in the
     * callback. Of the three parameters, mTicketNo is the one written into the request body.
     */
    private void loadTicketDetails(final String reference_number, String mOperatorId, String mTicketNo) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept JSON that strict parsing would reject. The same instance
        // parses both the passenger array and the info object.
        gsonBuilder.setLenient();
        final Gson gson = gsonBuilder.create();
        // TypeTokens keep the generic element types, so Gson builds lists of the model classes
        // instead of untyped maps.
        final Type ticketDetType = new TypeToken<ArrayList<TicketDetModel>>() {}.getType();
        final Type infoType = new TypeToken<ArrayList<AbhiTicketInfoModel>>() {}.getType();

        // The document comes from the base class, and the elements are appended to TA in the order
        // they should appear in the request.
        Document doc = getFullyFormedDoc();
        // The type attribute names the operation the server should perform for this request.
        TA.setAttribute("type", "AbhiBus_GetTicketDetails");
        Element element1 = doc.createElement("Machine_Id");
        element1.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element1);

        Element element2 = doc.createElement("Mobile_num");
        element2.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element2);

        Element element3 = doc.createElement("Session_Id");
        element3.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element3);

        // The ticket number from the intent is the only ticket-specific value in the request. The
        // others are machine, mobile, session and date values from gv.
        Element element4 = doc.createElement("Ticket_Num");
        element4.appendChild(doc.createTextNode(mTicketNo));
        TA.appendChild(element4);

        Element element5 = doc.createElement("Date");
        element5.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(element5);

        // Both the plain form and the final form of the request go to ApiRequest, which reports
        // back through processFinalResponse.
        String normalReq = formNormalRequest(doc);
        String req = formFinalRequest(normalReq);
        // The callback both parses the response and updates views. Any exception in it is caught
        // and printed, and a failure to parse the response also shows an alert to the user.
        new ApiRequest(req, normalReq, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String s, String response, int errorCode) {
                try {

                    // The branch is picked by the length of response alone: more than four
                    // characters counts as a failure. Both branches parse s, not response, and the
                    // failure branch expects a "Message" key in s. A missing key throws into the
                    // outer catch, which shows a generic alert.
                    if (response.length() > 4) {
                        JSONObject objResp = new JSONObject(s);
                        pop.showAlertAndRedirect(Abhibus_ticket_details_reference.this, "Oops!!", objResp.get("Message").toString(), AbhiBusMainActivity.class, false);
                    } else {

                        // The expected shape is an object with "TicketInfo", which itself holds a
                        // "ticket_det" array. If either key is missing, a JSONException reaches
                        // the outer catch, which shows an alert.
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject mJsonObject = jsonObject.getJSONObject("TicketInfo");
                        JSONArray mJsonArray = mJsonObject.getJSONArray("ticket_det");

                        // The passenger array becomes ticketDetails, which fills the cards below
                        // and is forwarded to the cancel screen.
                        ticketDetails = gson.fromJson(mJsonArray.toString(), ticketDetType);
                        // The single ticket info object is wrapped in an array so it parses as a list
                        ticketInfoList = gson.fromJson("[" + mJsonObject.toString() + "]", infoType);
                        try {

                            // The list was parsed from one object wrapped in brackets, so it holds
                            // exactly one entry and this loop runs once. For example, an info
                            // object with a source and a destination gives size 1, and one pass
                            // fills every summary view.
                            for (int i = 0; i < ticketInfoList.size(); i++) {
                                sourceName = ticketInfoList.get(i).getSource_name();
                                destName = ticketInfoList.get(i).getDest_name();
                                ticketNo = ticketInfoList.get(i).getTicket_no();
                                bookedStatus = ticketInfoList.get(i).getBookedStatus();
                                journeyDate = ticketInfoList.get(i).getJourney_Date();
                                passengerName = ticketInfoList.get(i).getName();
                                adultSeats = ticketInfoList.get(i).getAdult_Seats();
                                startTime = ticketInfoList.get(i).getStart_Time();
                                arrivalTime = ticketInfoList.get(i).getArr_Time();
                                // busType and serviceName are both read from getServicename, so
                                // the "Bus Type" and "Service name" lines show the same value.
                                busType = ticketInfoList.get(i).getServicename();
                                serviceNo = ticketInfoList.get(i).getServiceno();
                                reportingTime = ticketInfoList.get(i).getReporting_Time();
                                operatorName = ticketInfoList.get(i).getOperatorname();
                                serviceName = ticketInfoList.get(i).getServicename();
                                boardingPlaceName = ticketInfoList.get(i).getBoarding_Place_Name();
                                landmark = ticketInfoList.get(i).getLandmark();

                                // Labels are fixed English strings joined with the raw values. A
                                // missing field in the reply shows as the text "null".
                                fromToText.setText(sourceName + " to " + destName);
                                fromToText.setTypeface(Typeface.DEFAULT_BOLD);
                                ticketNoText.setText("Ticket no: " +ticketNo);
                                ticketNoText.setTypeface(Typeface.DEFAULT_BOLD);
                                bookedStatusText.setText("Booked Status: " + bookedStatus);
                                bookedStatusText.setTypeface(Typeface.DEFAULT_BOLD);
                                journeyDateText.setText("Date of Journey: " +journeyDate);
                                journeyDateText.setTypeface(Typeface.DEFAULT_BOLD);
                                passengerNameText.setText("Primary Passenger name: "+passengerName);
                                passengerNameText.setTypeface(Typeface.DEFAULT_BOLD);
                                seatNoText.setText("Seat no(s): " +adultSeats);
                                seatNoText.setTypeface(Typeface.DEFAULT_BOLD);
                                startTimeText.setText("Start time: " +startTime);
                                startTimeText.setTypeface(Typeface.DEFAULT_BOLD);
                                arrivalTimeText.setText("Arrival time: " +arrivalTime);
                                arrivalTimeText.setTypeface(Typeface.DEFAULT_BOLD);
                                busTypeText.setText("Bus Type: " + busType);
                                busTypeText.setTypeface(Typeface.DEFAULT_BOLD);
                                serviceNoText.setText("Service no:" + serviceNo);
                                serviceNoText.setTypeface(Typeface.DEFAULT_BOLD);
                                reportingTimeText.setText("Reporting time: " +reportingTime);
                                reportingTimeText.setTypeface(Typeface.DEFAULT_BOLD);
                                operatorNameText.setText("Operator name: " +operatorName);
                                operatorNameText.setTypeface(Typeface.DEFAULT_BOLD);
                                serviceNameText.setText("Service name: " + serviceName);
                                serviceNameText.setTypeface(Typeface.DEFAULT_BOLD);
                                boardingPointText.setText("Boarding point: " + boardingPlaceName);
                                boardingPointText.setTypeface(Typeface.DEFAULT_BOLD);
                                boardingLandmarkText.setText("Boarding landmark: "+landmark);
                                boardingLandmarkText.setTypeface(Typeface.DEFAULT_BOLD);

                            }
                            // Rows are filled from index 0 upward, one per passenger. With two
                            // passengers, cards 1 and 2 become visible and cards 3 to 6 are left
                            // as they are. An error here goes to the inner catch, and rows already
                            // filled stay on screen.
                            for (int i = 0; i < ticketDetails.size(); i++) {
                                cancelSeatCards[i].setVisibility(View.VISIBLE);
                                passengerNameViews[i].setText(ticketDetails.get(i).getPassenger_Name());
                                seatNumViews[i].setText(ticketDetails.get(i).getSeat_Num());
                                ageViews[i].setText(ticketDetails.get(i).getAge());
                                // Any gender value other than "Male" in any case, including an
                                // empty one, shows as "F". A null gender throws, and the inner
                                // catch stops filling further rows.
                                if (ticketDetails.get(i).getGENDER_TYPE().equalsIgnoreCase("Male"))
                                    genderViews[i].setText("M");
                                else
                                    genderViews[i].setText("F");
                            }

                        } catch (Exception e) {
                            // Failures while filling views are only printed, with no alert. The
                            // summary may already be shown when a passenger row fails.
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the reply cannot be parsed or lacks the expected keys. The user
                    // is sent back to the main bus screen with a generic message.
                    pop.showAlertAndRedirect(Abhibus_ticket_details_reference.this, "Oops!!", "Unable to load ticket details. Please try again.", AbhiBusMainActivity.class, false);
                }
            }
        });
    }

    @Override
    public void activityLoaded() {
        // getExtras can return null. The resulting exception is caught here, and the request is
        // still sent below with whatever fields were set.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                referenceNumber = intent.getExtras().getString("ReferenceNumber");
                operatorId = intent.getExtras().getString("mOperatorId");
                orderId = intent.getExtras().getString("generatedOrderId");
                intentTicketNo = intent.getExtras().getString("TicketNo");
                contactNumber = intent.getExtras().getString("contactNumber");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent once each time the screen loads. The views are filled only when the callback runs,
        // not before this method returns.
        loadTicketDetails(referenceNumber, operatorId, intentTicketNo);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel works from whatever the last response stored. Pressed before the reply,
                // it forwards null ticket info and the empty passenger list.
                btnCancelTicket(v);
            }
        });
        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy screen is opened without extras, so it needs nothing from this
                // ticket.
                Intent intent = new Intent(Abhibus_ticket_details_reference.this, AbhiBusCancelPolicy.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Hands the parsed response data to the cancel screen. Passing the lists as parcelable extras
     * requires both model classes to implement Parcelable.
     */
    public void btnCancelTicket(View view) {
        Intent intent = new Intent(this, AbhiCancelTicket.class);
        // The ticket number here comes from the server reply rather than the intent, while
        // orderId, operatorId and contactNumber come from the intent.
        intent.putExtra("ticketno", ticketNo);
        intent.putExtra("orderId", orderId);
        intent.putParcelableArrayListExtra("mTicketDetModel", ticketDetails);
        intent.putParcelableArrayListExtra("mAbhiTicketInfoModel", ticketInfoList);
        intent.putExtra("mOperatorId", operatorId);
        intent.putExtra("contactNumber", contactNumber);
        startActivity(intent);
    }
}
