/*
 * Shows one booked bus ticket and lets the user cancel it. activityLoaded reads the order id,
 * operator id, contact number and two parcelable ticket lists from the launching intent, copies
 * each ticket-info entry into fields, and prints them as bold labelled text. The cancel button
 * leads through readPartialCancellation to showCancelConfirmation. Once the user confirms, that
 * either sends a cancellation request built by requestCancellation or opens AbhiCancelTicket with
 * the same ticket data. The fields filled in activityLoaded are shared state: ticketNo,
 * cancelSeats, orderId, operatorId and contactNumber have to be set before the cancel button is
 * pressed.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.AbhiTicketInfoModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.TicketDetModel;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The BaseActivity hooks below supply the layout, the view lookups, the click wiring and the
 * load-time work. intializeEditableFields and activityLoaded both use views that findViews
 * assigns, so findViews has to have run first.
 */
public class AbhiBusTicketDetails extends BaseActivity {

    /**
     * Both lists come from the intent in activityLoaded. ticketInfos drives the display and the
     * partial-cancellation flag, and both lists are passed on unchanged to AbhiCancelTicket.
     */
    public ArrayList<TicketDetModel> ticketDetails;
    public ArrayList<AbhiTicketInfoModel> ticketInfos;

    CustomTextView orderIdView;
    CustomTextView fromToView;
    CustomTextView ticketNoView;
    CustomTextView bookedStatusView;
    CustomTextView journeyDateView;
    CustomTextView passengerNameView;
    CustomTextView seatNoView;
    CustomTextView startTimeView;
    CustomTextView arrivalTimeView;
    CustomTextView busTypeView;
    CustomTextView serviceNoView;
    CustomTextView reportingTimeView;
    CustomTextView operatorNameView;
    CustomTextView serviceNameView;
    CustomTextView boardingPointView;
    CustomTextView landmarkView;
    CustomAppCompatButton cancelButton;

    String sourceName;
    String destName;
    String ticketNo;
    String bookedStatus;
    String journeyDate;
    String passengerName;
    String seats;
    String startTime;
    String arrivalTime;
    String serviceType;
    String serviceNo;
    String reportingTime;
    String operatorName;
    String serviceName;
    String boardingPoint;
    String landmark;
    String orderId;
    /**
     * Read from the ticket infos when cancel is pressed. With "1", the cancel request is sent from
     * this screen; with "0", AbhiCancelTicket is opened; any other value shows no dialog at all.
     */
    String partialCancellation;

    //Cancel ticket Input parameter
    String cancelSeats;
    String operatorId;
    String contactNumber;


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        orderIdView = findViewById(R.id.tv_order_id);
        fromToView = findViewById(R.id.tv_from_to);
        ticketNoView = findViewById(R.id.tv_tkt_no);
        bookedStatusView = findViewById(R.id.tv_booked_status);
        journeyDateView = findViewById(R.id.tv_Journey_Date);
        passengerNameView = findViewById(R.id.tv_Passenger_name);
        seatNoView = findViewById(R.id.tv_Seat_No);
        startTimeView = findViewById(R.id.tv_Start_time);
        arrivalTimeView = findViewById(R.id.tv_Arrival_time);
        busTypeView = findViewById(R.id.tv_service_type);
        serviceNoView = findViewById(R.id.tv_service_no);
        reportingTimeView = findViewById(R.id.tv_reporting_time);
        operatorNameView = findViewById(R.id.tv_operator_name);
        serviceNameView = findViewById(R.id.tv_service_name);
        boardingPointView = findViewById(R.id.tv_boarding_point);
        landmarkView = findViewById(R.id.tv_boarding_land_mark);
        // intializeEditableFields attaches the click listener to this button, so this lookup must
        // succeed before that hook runs.
        cancelButton = findViewById(R.id.cancelbtn);
    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_ticket_details;
    }

    @Override
    public void intializeEditableFields() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing cancel does not cancel anything at once; it only reads the flag and
                // asks for confirmation.
                readPartialCancellation();
            }

        });
    }

    @Override
    public void activityLoaded() {

        // Any failure here, such as a missing extras bundle or a null ticketInfos list, is caught
        // and printed. The screen then keeps whatever text was already set.
        try {
            Intent intent = getIntent();
            // These extra keys must match the names the launching activity used, or the lists come
            // back null and the loop below throws.
            ticketDetails = intent.getExtras().getParcelableArrayList("mTicketDetModel");
            ticketInfos = intent.getExtras().getParcelableArrayList("mAbhiTicketInfoModel");
            orderId = intent.getExtras().getString("OrderId");
            operatorId = intent.getExtras().getString("operatorId");
            contactNumber = intent.getExtras().getString("contactNumber");

            // Each entry overwrites the same fields and views. With several entries, the last
            // one's values stay on screen and are what a later cancellation uses. With an empty
            // list, only the order id gets filled in.
            for (int i = 0; i < ticketInfos.size(); i++) {

                sourceName = ticketInfos.get(i).getSource_name();
                destName = ticketInfos.get(i).getDest_name();
                ticketNo = ticketInfos.get(i).getTicket_no();
                bookedStatus = ticketInfos.get(i).getBookedStatus();
                journeyDate = ticketInfos.get(i).getJourney_Date();
                passengerName = ticketInfos.get(i).getName();
                seats = ticketInfos.get(i).getAdult_Seats();
                // The whole seat string is copied as the seats to cancel, so a direct cancellation
                // asks for every seat on the ticket.
                cancelSeats = seats;
                startTime = ticketInfos.get(i).getStart_Time();
                arrivalTime = ticketInfos.get(i).getArr_Time();
                // Bus type and service name are both read from getServicename, so the two labels
                // show the same value.
                serviceType = ticketInfos.get(i).getServicename();
                serviceNo = ticketInfos.get(i).getServiceno();
                reportingTime = ticketInfos.get(i).getReporting_Time();
                operatorName = ticketInfos.get(i).getOperatorname();
                serviceName = ticketInfos.get(i).getServicename();
                boardingPoint = ticketInfos.get(i).getBoarding_Place_Name();
                landmark = ticketInfos.get(i).getLandmark();


                fromToView.setText(sourceName + " to " + destName);
                fromToView.setTypeface(Typeface.DEFAULT_BOLD);

                ticketNoView.setText("Ticket no: " + ticketNo);
                ticketNoView.setTypeface(Typeface.DEFAULT_BOLD);

                bookedStatusView.setText("Booked Status: " + bookedStatus);
                bookedStatusView.setTypeface(Typeface.DEFAULT_BOLD);

                journeyDateView.setText("Date of Journey: " + journeyDate);
                journeyDateView.setTypeface(Typeface.DEFAULT_BOLD);

                passengerNameView.setText("Primary Passenger name: " + passengerName);
                passengerNameView.setTypeface(Typeface.DEFAULT_BOLD);

                seatNoView.setText("Seat no(s): " + seats);
                seatNoView.setTypeface(Typeface.DEFAULT_BOLD);

                startTimeView.setText("Start time: " + startTime);
                startTimeView.setTypeface(Typeface.DEFAULT_BOLD);

                arrivalTimeView.setText("Arrival time: " + arrivalTime);
                arrivalTimeView.setTypeface(Typeface.DEFAULT_BOLD);

                busTypeView.setText("Bus Type: " + serviceType);
                busTypeView.setTypeface(Typeface.DEFAULT_BOLD);

                serviceNoView.setText("Service no:" + serviceNo);
                serviceNoView.setTypeface(Typeface.DEFAULT_BOLD);

                reportingTimeView.setText("Reporting time: " + reportingTime);
                reportingTimeView.setTypeface(Typeface.DEFAULT_BOLD);

                operatorNameView.setText("Operator name: " + operatorName);
                operatorNameView.setTypeface(Typeface.DEFAULT_BOLD);

                serviceNameView.setText("Service name: " + serviceName);
                serviceNameView.setTypeface(Typeface.DEFAULT_BOLD);

                boardingPointView.setText("Boarding point: " + boardingPoint);
                boardingPointView.setTypeface(Typeface.DEFAULT_BOLD);

                landmarkView.setText("Boarding landmark: " + landmark);
                landmarkView.setTypeface(Typeface.DEFAULT_BOLD);

            }

            // Set after the loop because the order id comes from the intent, not from a
            // ticket-info entry, and is shown even when the list is empty.
            orderIdView.setText("Order id: " + orderId);
            orderIdView.setTypeface(Typeface.DEFAULT_BOLD);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("abhibookedtktdetails");
    }


    /**
     * Takes the flag from the last ticket-info entry, since each pass overwrites it, then asks for
     * confirmation. A null list or a null flag throws inside this try, including from within
     * showCancelConfirmation. The exception is only printed, so no dialog appears.
     */
    public void readPartialCancellation() {
        try {
            for (int i = 0; i < ticketInfos.size(); i++) {
                partialCancellation = ticketInfos.get(i).getPartialCancellation();
            }
            showCancelConfirmation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both branches build the same warning dialog and differ only in what confirming does. The
     * flag must already have been set by readPartialCancellation, because a null value throws on
     * the first comparison.
     */
    public void showCancelConfirmation() {

        // With "1", confirming sends the cancel request straight away for all the seats held in
        // cancelSeats.
        if (partialCancellation.equalsIgnoreCase("1")) {
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getAppropriateLangText("confirmation"));
            pDialog.setContentText("Are you sure, do you want to cancel the ticket");
            pDialog.setCancelText(getAppropriateLangText("dialog_cancel"));
            pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
            pDialog.showCancelButton(true);

            pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // The arguments come from fields filled in activityLoaded. requestCancellation
                    // reads partialCancellation from its field instead of taking it as a
                    // parameter.
                    requestCancellation(contactNumber, operatorId, ticketNo, cancelSeats, orderId);
                }
            });
            pDialog.show();
        } else if (partialCancellation.equalsIgnoreCase("0")) {
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getAppropriateLangText("confirmation"));
            pDialog.setContentText("Are you sure, do you want to cancel the ticket");
            pDialog.setCancelText(getAppropriateLangText("dialog_cancel"));
            pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
            pDialog.showCancelButton(true);

            pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();

                }
            });
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    Intent intent = new Intent(AbhiBusTicketDetails.this, AbhiCancelTicket.class);
                    intent.putExtra("ticketno", ticketNo);
                    intent.putExtra("orderId", orderId);
                    // The keys written here, such as "mOperatorId" and "ticketno", differ from the
                    // keys this activity reads in activityLoaded.
                    intent.putExtra("mOperatorId", operatorId);
                    intent.putExtra("contactNumber", contactNumber);
                    intent.putParcelableArrayListExtra("mTicketDetModel", ticketDetails);
                    intent.putParcelableArrayListExtra("mAbhiTicketInfoModel", ticketInfos);
                    startActivity(intent);
                }
            });
            pDialog.show();
        }
    }


    /**
     * Builds the AbhiBus_CancelTicket XML request on the document from getFullyFormedDoc. It adds
     * the machine id, mobile number and session id from the gv getters, the ticket, seat,
     * operator, phone and order values passed in, the partialCancellation field, and the current
     * date, then sends the request through ApiRequest.
     */
    private void requestCancellation(String contactNo, String operatorId, String ticketNo, String cnclSeats, String orderid) {
        Document xmldoc = getFullyFormedDoc();

        TA.setAttribute("type", "AbhiBus_CancelTicket");

        Element Machine_Id = xmldoc.createElement("Machine_Id");
        Machine_Id.appendChild(xmldoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = xmldoc.createElement("Mobile_num");
        Mobile_num.appendChild(xmldoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = xmldoc.createElement("Session_Id");
        Session_Id.appendChild(xmldoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Ticket_Num = xmldoc.createElement("Ticket_Num");
        Ticket_Num.appendChild(xmldoc.createTextNode(ticketNo));
        TA.appendChild(Ticket_Num);

        Element Cancel_seats = xmldoc.createElement("Cancel_seats");
        Cancel_seats.appendChild(xmldoc.createTextNode(cnclSeats));
        TA.appendChild(Cancel_seats);

        Element opId = xmldoc.createElement("operatorId");
        opId.appendChild(xmldoc.createTextNode(operatorId));
        TA.appendChild(opId);

        Element Phone_Number = xmldoc.createElement("Phone_Number");
        Phone_Number.appendChild(xmldoc.createTextNode(contactNo));
        TA.appendChild(Phone_Number);

        Element OrderID = xmldoc.createElement("OrderID");
        OrderID.appendChild(xmldoc.createTextNode(orderid));
        TA.appendChild(OrderID);

        // Unlike the other ticket values, this one is read from the field rather than a parameter,
        // so readPartialCancellation must have set it first.
        Element partialCnCl = xmldoc.createElement("partialCancellation");
        partialCnCl.appendChild(xmldoc.createTextNode(partialCancellation));
        TA.appendChild(partialCnCl);

        Element Date = xmldoc.createElement("Date");
        Date.appendChild(xmldoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // Both the plain XML string and the form that formFinalRequest derives from it are handed
        // to ApiRequest.
        String normalRequest = formNormalRequest(xmldoc);
        final String finalRequest = formFinalRequest(normalRequest);
        final ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);


        apiRequest.execute(new ResponseCallback() {
            @Override
            public void processFinalResponse(String message, String errorCode, int errorColor) {

                try {
                    // An error code longer than four characters counts as failure, and the message
                    // is parsed as JSON for its Message. Any other length, such as a
                    // four-character code, is read as success with Status and ReturnAmount. A
                    // message that is not JSON, or that lacks these keys, throws and is only
                    // printed, so no dialog is shown.
                    if (errorCode.length() > 4) {
                        JSONObject jsonObject = new JSONObject(message);
                        pop.showErrorDialog(AbhiBusTicketDetails.this, "Oops!!", jsonObject.get("Message").toString(), false);
                    } else {
                        JSONObject jsonObject = new JSONObject(message);
                        String status = jsonObject.getString("Status");
                        String retunamt = jsonObject.getString("ReturnAmount");
                        pop.showSuccessDialog(AbhiBusTicketDetails.this, "Status: " + status, "Return Amount: " + retunamt, true);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
