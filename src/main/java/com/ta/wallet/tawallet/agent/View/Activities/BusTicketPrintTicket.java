/*
 * Shows a booked or cancelled bus ticket and lets the user start a cancellation or go back to the
 * bus trip screens. jsonParsePrintTicket turns a JSON response into one map of ticket fields and a
 * list of per-passenger maps, and passes them to gv.setPrintTicketData and gv.setInventoryItems.
 * activityLoaded takes its data from the matching gv getters, sets section visibility by ticket
 * status, and shows a success dialog when the intent carries a confirmation or cancellation extra;
 * init then fills the views. findViews must bind every view before activityLoaded runs. The status
 * value and the two intent extras also steer the options menu and back navigation.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.SessionCleaner;
import com.telangana.twallet.epos.prod.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen built on BaseActivity's hooks: getView names the layout, findViews binds views,
 * intializeEditableFields sets label texts, activityLoaded loads and shows the data, and pageTitle
 * and isToolBarBackButton configure the toolbar.
 */
public class BusTicketPrintTicket extends BaseActivity {

    /**
     * One map per passenger with keys such as "name", "age" and "seatName", as built by
     * jsonParsePrintTicket; init shows at most six of them.
     */
    ArrayList<HashMap<String, String>> inventoryItems = null;
    /**
     * Views that show the ticket's values; init fills them from printTicketData and
     * inventoryItems.
     */
    CustomTextView tvPrintTicketFromTo,
            tv_PrintTicketStatus,
            tvPrintTicketBusTravelsName,
            tvPrintTicketBusType,
            tvPrintTicketLocation,
            tvPrintTicketLandmark,
            tvPrintTicketBoardingPoint,
            tvPrintTicketContact,
            tvPrintTicketFare,
            tvPrintTicketBookingDate,
            tvPrintTicketOrderID,
            tvPrintTicketPNR,
            tvPrintTicketTicketNo,
            tvPrintTicketReportingTime,
            tvPrintTicketDepartureTime,
            tvPrintTicketCancTicket,
            tvPrintTicketPassengerName1,
            tvPrintTicketPassengerAge1,
            tvPrintTicketPassengerSeat1,
            tvPrintTicketPassengerName2,
            tvPrintTicketPassengerAge2,
            tvPrintTicketPassengerSeat2,
            tvPrintTicketPassengerName3,
            tvPrintTicketPassengerAge3,
            tvPrintTicketPassengerSeat3,
            tvPrintTicketPassengerName4,
            tvPrintTicketPassengerAge4,
            tvPrintTicketPassengerSeat4,
            tvPrintTicketPassengerName5,
            tvPrintTicketPassengerAge5,
            tvPrintTicketPassengerSeat5,
            tvPrintTicketPassengerName6,
            tvPrintTicketPassengerAge6,
            tvPrintTicketPassengerSeat6;

    /**
     * Six passenger rows, one per slot that init may make visible, plus the reporting time row,
     * which is hidden for cancelled tickets.
     */
    TableRow tv_print_ticket_TableRow1,
            tv_print_ticket_TableRow2,
            tv_print_ticket_TableRow3,
            tv_print_ticket_TableRow4,
            tv_print_ticket_TableRow5,
            tv_print_ticket_TableRow6,
            reportingTimeTableRow;

    /**
     * Label views whose texts come from getAppropriateLangText in intializeEditableFields, plus
     * the note and greeting shown only for booked tickets.
     */
    CustomTextView tv_print_ticket_note, tv_print_ticket_hj,busTktLocation,
            busTktlandmark,busTktBoardingPoint,busTktContact,busTktDoj,TktOrderId,BusTktPnr,
            busTktTicketNo,busRktReportingTime,busTktDepartureTime,busTktBookingDate,
            busTktCanclDate,busTktTicketFareRs,busTktOperatorChargesRs,busTktRefundAmountRs,
            busTktPassengerDetails,busTktPassengerName,age,busTktSeat,cancellationPolicy;

    /**
     * Card holding the cancellation figures; activityLoaded makes it visible only when status is
     * "Cancelled".
     */
    CardView cv_pt_CancellationData;


    /**
     * Cancellation figures filled by init only for cancelled tickets; the fare view is computed
     * from the charges and refund views.
     */
    CustomTextView tv_print_ticket_if_cancel_BookingDate,
            tv_print_ticket_if_cancel_cancDate,
            tv_print_ticket_if_cancel_ticketFare,
            tv_print_ticket_if_cancel_op_charges,
            tv_print_ticket_if_cancel_refundAmount;

    /**
     * Ticket fields keyed as in jsonParsePrintTicket; every key that parser writes maps to a
     * non-null string, "" when absent.
     */
    HashMap<String, String> printTicketData = null;

    /**
     * Ticket status from printTicketData, compared case-insensitively with "Booked" and
     * "Cancelled"; onCreateOptionsMenu also reads it, so it must be set before the menu is built.
     */
    String status;

    /**
     * Result of pop.parseCharges for the cancellation policy, kept so init can format it for
     * display.
     */
    ArrayList<String> cancellationPolicyFormat=new ArrayList<>();

    Intent intent;
    /**
     * Only whether each extra is null matters: non-null means the screen was opened from that
     * flow, which picks the success dialog and where back and home lead.
     */
    String fromConfirmation = null, fromCancellation = null;
    /**
     * Used to call clearBusData before returning to the trips screen when neither extra is
     * present.
     */
    SessionCleaner clearData = new SessionCleaner();

    /**
     * Reads a raw resource as text, line by line, and returns it, or null when reading fails. The
     * reader uses the platform default charset.
     */
    public static String readRawTextFile(Context ctx, int resId) {
        InputStream inputStream = ctx.getResources().openRawResource(resId);

        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder();

        try {
            // readLine drops the line terminator, so a '\n' is added after every line; the result
            // therefore ends with a newline whenever the resource has any line, and an empty
            // resource gives "".
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            // The finally block still runs before this null is returned, so the reader is closed
            // on the failure path too.
            return null;
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped InputStreamReader and raw
                // stream; a failure here is ignored so the text already read is still returned.
                buffreader.close();
            } catch (IOException e) {
            }
        }
        return text.toString();
    }

    @Override
    public void activityLoaded() {

        // These replace the empty placeholders created in findViews. The map must hold "status":
        // if it is null, equalsIgnoreCase below throws NullPointerException.
        printTicketData = gv.getPrintTicketData();
        inventoryItems = gv.getInventoryItems();

        status = printTicketData.get("status");

        // Case is ignored, so "BOOKED" also matches. Any other value, including the "" the parser
        // stores for a missing status, leaves both sections at the layout's own visibility.
        if(status.equalsIgnoreCase("Booked")){
            tv_print_ticket_note.setVisibility(View.VISIBLE);
            tv_print_ticket_hj.setVisibility(View.VISIBLE);
        }else if(status.equalsIgnoreCase("Cancelled")){

            // A cancelled ticket has no reporting time to show; the card below shows booking date,
            // cancellation date, fare, charges and refund instead.
            reportingTimeTableRow.setVisibility(View.GONE);

            cv_pt_CancellationData.setVisibility(View.VISIBLE);
        }

        Intent intent = getIntent();
        // Kept in a field so the later navigation code reads the same intent.
        this.intent = intent;

        if (intent != null) {
            // getStringExtra returns null when the extra is absent, which is the case the
            // navigation code treats as "opened from neither flow".
            fromConfirmation = intent.getStringExtra("fromConfirmation");
            fromCancellation = this.intent.getStringExtra("fromCancellation");
            // Runs before init, so the success dialog is requested before the ticket views receive
            // their texts.
            processIntent();
        }

        // Fills the views only after the status checks above, which the cancelled branch in init
        // repeats on the same status value.
        init();

    }

    @Override
    public void findViews() {
        // Empty placeholders that activityLoaded replaces with the gv values.
        inventoryItems = new ArrayList<>();
        printTicketData = new HashMap<>();
        tvPrintTicketFromTo = (CustomTextView) findViewById(R.id.tv_print_ticket_FromTo);
        tv_PrintTicketStatus = (CustomTextView)findViewById(R.id.tv_PrintTicketStatus);
        tvPrintTicketBusTravelsName = (CustomTextView) findViewById(R.id.tv_print_ticket_BusTravelsName);
        tvPrintTicketBusType = (CustomTextView) findViewById(R.id.tv_print_ticket_BusType);
        tvPrintTicketLocation = (CustomTextView) findViewById(R.id.tv_print_ticket_Location);
        tvPrintTicketLandmark = (CustomTextView) findViewById(R.id.tv_print_ticket_Landmark);
        tvPrintTicketBoardingPoint = (CustomTextView) findViewById(R.id.tv_print_ticket_BoardingPoint);
        tvPrintTicketContact = (CustomTextView) findViewById(R.id.tv_print_ticket_Contact);
        tvPrintTicketFare = (CustomTextView) findViewById(R.id.tv_print_ticket_Fare);
        tvPrintTicketBookingDate = (CustomTextView) findViewById(R.id.tv_print_ticket_BookingDate);
        tvPrintTicketOrderID = (CustomTextView) findViewById(R.id.tv_print_ticket_OrderID);
        tvPrintTicketPNR = (CustomTextView) findViewById(R.id.tv_print_ticket_PNR);
        tvPrintTicketTicketNo = (CustomTextView) findViewById(R.id.tv_print_ticket_TicketNo);
        tvPrintTicketReportingTime = (CustomTextView) findViewById(R.id.tv_print_ticket_ReportingTime);
        tvPrintTicketDepartureTime = (CustomTextView) findViewById(R.id.tv_print_ticket_DepartureTime);

        tvPrintTicketPassengerName1 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName1);
        tvPrintTicketPassengerAge1 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge1);
        tvPrintTicketPassengerSeat1 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat1);

        tvPrintTicketPassengerName2 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName2);
        tvPrintTicketPassengerAge2 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge2);
        tvPrintTicketPassengerSeat2 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat2);

        tvPrintTicketPassengerName3 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName3);
        tvPrintTicketPassengerAge3 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge3);
        tvPrintTicketPassengerSeat3 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat3);

        tvPrintTicketPassengerName4 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName4);
        tvPrintTicketPassengerAge4 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge4);
        tvPrintTicketPassengerSeat4 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat4);

        tvPrintTicketPassengerName5 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName5);
        tvPrintTicketPassengerAge5 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge5);
        tvPrintTicketPassengerSeat5 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat5);

        tvPrintTicketPassengerName6 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName6);
        tvPrintTicketPassengerAge6 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge6);
        tvPrintTicketPassengerSeat6 = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat6);

        tv_print_ticket_if_cancel_BookingDate = (CustomTextView) findViewById(R.id.tv_print_ticket_if_cancel_BookingDate);
        tv_print_ticket_if_cancel_cancDate = (CustomTextView) findViewById(R.id.tv_print_ticket_if_cancel_cancDate);
        tv_print_ticket_if_cancel_ticketFare = (CustomTextView) findViewById(R.id.tv_print_ticket_if_cancel_ticketFare);
        tv_print_ticket_if_cancel_op_charges = (CustomTextView) findViewById(R.id.tv_print_ticket_if_cancel_op_charges);
        tv_print_ticket_if_cancel_refundAmount = (CustomTextView) findViewById(R.id.tv_print_ticket_if_cancel_refundAmount);
        tvPrintTicketCancTicket = (CustomTextView) findViewById(R.id.tv_print_ticket_CancTicket);

        // Six rows match the six-slot arrays in init; rows beyond the passenger count keep the
        // layout's visibility.
        tv_print_ticket_TableRow1 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow1);
        tv_print_ticket_TableRow2 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow2);
        tv_print_ticket_TableRow3 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow3);
        tv_print_ticket_TableRow4 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow4);
        tv_print_ticket_TableRow5 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow5);
        tv_print_ticket_TableRow6 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow6);
        reportingTimeTableRow = (TableRow)findViewById(R.id.reportingTimeTableRow);

        tv_print_ticket_note = (CustomTextView) findViewById(R.id.tv_print_ticket_note);
        tv_print_ticket_hj = (CustomTextView) findViewById(R.id.tv_print_ticket_hj);
        busTktLocation = (CustomTextView) findViewById(R.id.busTktLocation);
        busTktlandmark = (CustomTextView) findViewById(R.id.busTktlandmark);
        busTktBoardingPoint = (CustomTextView) findViewById(R.id.busTktBoardingPoint);
        busTktContact = (CustomTextView) findViewById(R.id.busTktContact);
        busTktDoj = (CustomTextView) findViewById(R.id.busTktDoj);
        TktOrderId = (CustomTextView) findViewById(R.id.TktOrderId);
        BusTktPnr = (CustomTextView) findViewById(R.id.BusTktPnr);
        busTktTicketNo = (CustomTextView) findViewById(R.id.busTktTicketNo);
        busRktReportingTime = (CustomTextView) findViewById(R.id.busRktReportingTime);
        busTktDepartureTime = (CustomTextView) findViewById(R.id.busTktDepartureTime);
        busTktBookingDate = (CustomTextView) findViewById(R.id.busTktBookingDate);
        busTktCanclDate = (CustomTextView) findViewById(R.id.busTktCanclDate);
        busTktTicketFareRs = (CustomTextView) findViewById(R.id.busTktTicketFareRs);
        busTktOperatorChargesRs = (CustomTextView) findViewById(R.id.busTktOperatorChargesRs);
        busTktRefundAmountRs = (CustomTextView) findViewById(R.id.busTktRefundAmountRs);
        busTktPassengerDetails = (CustomTextView) findViewById(R.id.busTktPassengerDetails);
        busTktPassengerName = (CustomTextView) findViewById(R.id.busTktPassengerName);
        age = (CustomTextView) findViewById(R.id.age);
        busTktSeat = (CustomTextView) findViewById(R.id.busTktSeat);
        cancellationPolicy = (CustomTextView) findViewById(R.id.cancellationPolicy);
        cv_pt_CancellationData = (CardView)findViewById(R.id.cv_pt_CancellationData);
    }

    @Override
    public int getView() {
        // Layout whose ids findViews looks up; every lookup there assumes the id exists in this
        // layout.
        return R.layout.bus_ticket_print_ticket;
    }

    public void init() {
        // Joins the two cities with " == ", e.g. "A" and "B" give "A == B"; a missing city shows
        // as the "" stored by the parser.
        tvPrintTicketFromTo.setText(printTicketData.get("sourceCity") + " == " + printTicketData.get("destinationCity"));
        tvPrintTicketBusTravelsName.setText(printTicketData.get("travels"));
        tvPrintTicketBusType.setText(printTicketData.get("busType"));
        tvPrintTicketLocation.setText(printTicketData.get("pickupLocation"));
        tvPrintTicketLandmark.setText(printTicketData.get("pickupLocationLandmark"));
        tvPrintTicketBoardingPoint.setText(printTicketData.get("pickUpLocationAddress"));
        tvPrintTicketContact.setText(printTicketData.get("pickUpContactNo"));

        //Keeping only the date part of the journey date.
        String dateStr = printTicketData.get("doj");
        // The first ten characters of the journey date are kept. A shorter value, including the
        // "" the parser stores for a missing value, is kept whole. The value also feeds the
        // cancellation policy below.
        String bookingDate = dateStr.length() >= 10 ? dateStr.substring(0, 10) : dateStr;

        // The booking date view shows the trimmed journey date, not dateOfIssue, which is shown
        // only in the cancellation card.
        tvPrintTicketBookingDate.setText(bookingDate);
        // The order id comes from gv.getOrderId, not from the parsed ticket map.
        tvPrintTicketOrderID.setText(gv.getOrderId());
        tvPrintTicketPNR.setText(printTicketData.get("pnr"));
        // Shows the status text exactly as received, while the visibility checks compare it
        // ignoring case.
        tv_PrintTicketStatus.setText(printTicketData.get("status"));
        // The ticket number view shows the parsed "tin" value.
        tvPrintTicketTicketNo.setText(printTicketData.get("tin"));

        // Reporting time is 15 minutes before the pickup time
        int timeReport = Integer.parseInt(printTicketData.get("pickupTime"));
        // pickupTime must be a whole number: Integer.parseInt throws NumberFormatException for
        // anything else, including the "" stored for a missing value, and nothing here catches it.
        // Example: "1290" becomes 1290 and then 1275. A value below 15 gives a negative number,
        // whose display depends on formatMinutesAsTime.
        timeReport = timeReport - 15;
        // The shifted value is formatted with the same helper as the departure time, so both times
        // use the same format.
        String timeReporting = AgentDialogHelper.formatMinutesAsTime(timeReport);
        tvPrintTicketReportingTime.setText(timeReporting);

        // The departure time uses the unshifted pickupTime; with "1290" the formatter receives
        // 1290 here and 1275 for the reporting time.
        int timeDeparture = Integer.parseInt(printTicketData.get("pickupTime"));
        String timeDepart = AgentDialogHelper.formatMinutesAsTime(timeDeparture);
        tvPrintTicketDepartureTime.setText(timeDepart);

                // The raw policy text is parsed together with the trimmed journey date and the
                // formatted departure time, so those two values must be computed before this call.
                cancellationPolicyFormat=pop.parseCharges(printTicketData.get("cancellationPolicy"),bookingDate,timeDepart);
                // The list is turned into a single string through its toString before formatting,
                // then shown in the cancellation policy view.
                String cancellationPl= pop.formatDisplayText(cancellationPolicyFormat+"");
        tvPrintTicketCancTicket.setText(cancellationPl);

        // Only cancelled tickets fill the cancellation card that activityLoaded made visible for
        // the same status.
        if (status.equalsIgnoreCase("Cancelled")) {
            tv_print_ticket_if_cancel_BookingDate.setText(printTicketData.get("dateOfIssue"));
            tv_print_ticket_if_cancel_cancDate.setText(printTicketData.get("dateOfCancellation"));
            tv_print_ticket_if_cancel_op_charges.setText(printTicketData.get("cancellationCharges"));
            tv_print_ticket_if_cancel_refundAmount.setText(printTicketData.get("refundAmount"));
            try {
                // The fare is rebuilt by adding the charges and the refund, parsed back from the
                // views just set. Example: charges "50" and refund "450" give 500.
                int ticketFare = Integer.parseInt(tv_print_ticket_if_cancel_op_charges.getText().toString()) + Integer.parseInt(tv_print_ticket_if_cancel_refundAmount.getText().toString());
                tv_print_ticket_if_cancel_ticketFare.setText(String.valueOf(ticketFare));
            } catch (Exception e) {
                // When either text is not a whole number, such as "" or "50.5", parseInt throws
                // and the fare is shown blank instead of a partial sum.
                tv_print_ticket_if_cancel_ticketFare.setText("");
            }
        }

        //Objects for passenger details.
        CustomTextView[] passengerName = {tvPrintTicketPassengerName1, tvPrintTicketPassengerName2, tvPrintTicketPassengerName3, tvPrintTicketPassengerName4, tvPrintTicketPassengerName5, tvPrintTicketPassengerName6};
        // Index k in each of these four arrays refers to the same passenger slot, so they must
        // stay in the same order.
        CustomTextView[] passengerAge = {tvPrintTicketPassengerAge1, tvPrintTicketPassengerAge2, tvPrintTicketPassengerAge3, tvPrintTicketPassengerAge4, tvPrintTicketPassengerAge5, tvPrintTicketPassengerAge6};
        CustomTextView[] passengerSeat = {tvPrintTicketPassengerSeat1, tvPrintTicketPassengerSeat2, tvPrintTicketPassengerSeat3, tvPrintTicketPassengerSeat4, tvPrintTicketPassengerSeat5, tvPrintTicketPassengerSeat6};
        TableRow[] tableRow = {tv_print_ticket_TableRow1, tv_print_ticket_TableRow2, tv_print_ticket_TableRow3, tv_print_ticket_TableRow4, tv_print_ticket_TableRow5, tv_print_ticket_TableRow6};


        // Slot k shows inventoryItems item k, so the list must have at most six items: a seventh
        // would index past these six-slot arrays and throw. An empty list leaves all rows
        // untouched.
        for (int k = 0; k < inventoryItems.size(); k++) {
            // Rows are only ever made visible here; slots with no passenger keep the layout's
            // visibility.
            tableRow[k].setVisibility(View.VISIBLE);
            // Values come from the parser's per-item keys, so a missing passenger object shows as
            // blank name, age and seat.
            passengerName[k].setText(inventoryItems.get(k).get("name"));
            passengerAge[k].setText(inventoryItems.get(k).get("age"));
            passengerSeat[k].setText(inventoryItems.get(k).get("seatName"));
        }
    }

    /**
     * Sets every fixed label from its language key through getAppropriateLangText; the ticket
     * values themselves are set in init.
     */
    @Override
    public void intializeEditableFields() {

        busTktLocation.setText(getAppropriateLangText("bus_tkt_location"));
        busTktlandmark.setText(getAppropriateLangText("bus_tkt_landmark"));
        busTktBoardingPoint.setText(getAppropriateLangText("bus_tkt_boarding_point"));
        busTktContact.setText(getAppropriateLangText("bus_tkt_contact"));
        busTktDoj.setText(getAppropriateLangText("bus_tkt_doj"));
        TktOrderId.setText(getAppropriateLangText("orderId"));
        BusTktPnr.setText(getAppropriateLangText("bus_tkt_pnr"));
        busTktTicketNo.setText(getAppropriateLangText("bus_tkt_ticket_no"));
        busRktReportingTime.setText(getAppropriateLangText("bus_tkt_reporting_time"));
        busTktDepartureTime.setText(getAppropriateLangText("bus_tkt_departure_time"));
        busTktBookingDate.setText(getAppropriateLangText("bus_tkt_booking_date"));
        busTktCanclDate.setText(getAppropriateLangText("bus_tkt_cancl_date"));
        busTktTicketFareRs.setText(getAppropriateLangText("bus_tkt_ticket_fare_rs"));
        busTktOperatorChargesRs.setText(getAppropriateLangText("bus_tkt_operator_charges_rs"));
        busTktRefundAmountRs.setText(getAppropriateLangText("bus_tkt_refund_amount_rs"));
        busTktPassengerDetails.setText(getAppropriateLangText("bus_tkt_passenger_details"));
        busTktPassengerName.setText(getAppropriateLangText("bus_tkt_passenger_name"));
        age.setText(getAppropriateLangText("age"));
        busTktSeat.setText(getAppropriateLangText("bus_tkt_seat"));
        cancellationPolicy.setText(getAppropriateLangText("cancellationPolicy"));
        // The note and greeting receive text here but are shown only for booked tickets, by
        // activityLoaded.
        tv_print_ticket_note.setText(getAppropriateLangText("always_carry_ticket_printout_and_your_id_proof_while_travelling"));
        tv_print_ticket_hj.setText(getAppropriateLangText("happy_journey"));
    }

    @Override
    public boolean isToolBarBackButton() {
        // Returning true asks the base class for a toolbar back button, whose clicks arrive as
        // android.R.id.home in onOptionsItemSelected.
        return true;
    }

    /**
     * Parses a print-ticket response and stores the result in gv. Every top-level and per-item
     * field falls back to "" when it is missing or unreadable, so later map lookups find the key.
     * Android's org.json getString also returns numbers as text. When the "status" object or the
     * inventory items are missing or the JSON is malformed, gv is left unchanged and the
     * JSONException is thrown to the caller.
     */
    public void jsonParsePrintTicket(String JsonResponse) throws JSONException {

        // Every field starts as "", so a key whose read fails still lands in the map with ""
        // rather than null.
        String statuscode = "", busType = "", status = "", cancellationPolicy = "", dateOfIssue = "", destinationCity = "",
                destinationCityId = "", doj = "", inventoryId = "", partialCancellationAllowed = "", pickUpContactNo = "",
                pickUpLocationAddress = "", pickupLocation = "", pickupLocationId = "", pickupLocationLandmark = "",
                pickupTime = "", pnr = "", primeDepartureTime = "", serviceCharge = "", sourceCity = "", sourceCityId = "",
                tin = "", travels = "", cancellationCharges = "", dateOfCancellation = "", refundAmount = "";

        // Stays null until the ticket object has been read, so nothing is stored when parsing
        // stops earlier.
        HashMap<String, String> statuscodeHashMap = null;

        try {

            // Throws JSONException for text that is not a JSON object; that exception goes to the
            // caller.
            JSONObject jsonR = new JSONObject(JsonResponse);

            try {
                // statuscode is read from the top-level object; every other ticket field is read
                // from the nested "status" object.
                statuscode = jsonR.getString("statuscode");
            } catch (Exception ex) {
                statuscode = "";
            }

            // Unlike the field reads, this one is not caught locally: a missing or non-object
            // "status" throws JSONException and stops parsing before gv is touched.
            JSONObject jsonRes = jsonR.getJSONObject("status");

            //Reading JSON

            try {
                // This inner "status" value is what activityLoaded and onCreateOptionsMenu compare
                // with "Booked" and "Cancelled".
                status = jsonRes.getString("status");
            } catch (Exception ex) {
                status = "";
            }

            try {
                busType = jsonRes.getString("busType");
            } catch (Exception ex) {
                busType = "";
            }

            try {
                cancellationPolicy = jsonRes.getString("cancellationPolicy");
            } catch (Exception ex) {
                cancellationPolicy = "";
            }

            try {
                dateOfIssue = jsonRes.getString("dateOfIssue");
            } catch (Exception ex) {
                dateOfIssue = "";
            }

            try {
                destinationCity = jsonRes.getString("destinationCity");
            } catch (Exception ex) {
                destinationCity = "";
            }

            try {
                destinationCityId = jsonRes.getString("destinationCityId");
            } catch (Exception ex) {
                destinationCityId = "";
            }

            try {
                doj = jsonRes.getString("doj");
            } catch (Exception ex) {
                doj = "";
            }

            try {
                inventoryId = jsonRes.getString("inventoryId");
            } catch (Exception ex) {
                inventoryId = "";
            }

            try {
                partialCancellationAllowed = jsonRes.getString("partialCancellationAllowed");
            } catch (Exception ex) {
                partialCancellationAllowed = "";
            }

            try {
                pickUpContactNo = jsonRes.getString("pickUpContactNo");
            } catch (Exception ex) {
                pickUpContactNo = "";
            }

            try {
                pickUpLocationAddress = jsonRes.getString("pickUpLocationAddress");
            } catch (Exception ex) {
                pickUpLocationAddress = "";
            }

            try {
                pickupLocation = jsonRes.getString("pickupLocation");
            } catch (Exception ex) {
                pickupLocation = "";
            }

            try {
                pickupLocationId = jsonRes.getString("pickupLocationId");
            } catch (Exception ex) {
                pickupLocationId = "";
            }

            try {
                pickupLocationLandmark = jsonRes.getString("pickupLocationLandmark");
            } catch (Exception ex) {
                pickupLocationLandmark = "";
            }

            try {
                // Stored as text here; init later parses it with Integer.parseInt, so a
                // non-numeric value passes this parser and only fails in init.
                pickupTime = jsonRes.getString("pickupTime");
            } catch (Exception ex) {
                pickupTime = "";
            }

            try {
                pnr = jsonRes.getString("pnr");
            } catch (Exception ex) {
                pnr = "";
            }

            try {
                primeDepartureTime = jsonRes.getString("primeDepartureTime");
            } catch (Exception ex) {
                primeDepartureTime = "";
            }

            try {
                serviceCharge = jsonRes.getString("serviceCharge");
            } catch (Exception ex) {
                serviceCharge = "";
            }

            try {
                sourceCity = jsonRes.getString("sourceCity");
            } catch (Exception ex) {
                sourceCity = "";
            }

            try {
                sourceCityId = jsonRes.getString("sourceCityId");
            } catch (Exception ex) {
                sourceCityId = "";
            }

            try {
                tin = jsonRes.getString("tin");
            } catch (Exception ex) {
                tin = "";
            }

            try {
                travels = jsonRes.getString("travels");
            } catch (Exception ex) {
                travels = "";
            }

            try {
                cancellationCharges = jsonRes.getString("cancellationCharges");
            } catch (Exception ex) {
                cancellationCharges = "";
            }

            try {
                dateOfCancellation = jsonRes.getString("dateOfCancellation");
            } catch (Exception ex) {
                dateOfCancellation = "";
            }

            try {
                refundAmount = jsonRes.getString("refundAmount");
            } catch (Exception ex) {
                refundAmount = "";
            }

            // The map is filled only after every read above has finished; its keys are the names
            // init passes to printTicketData.get.
            statuscodeHashMap = new HashMap<>();
            statuscodeHashMap.put("statuscode", statuscode);
            statuscodeHashMap.put("busType", busType);
            statuscodeHashMap.put("status", status);
            statuscodeHashMap.put("cancellationPolicy", cancellationPolicy);
            statuscodeHashMap.put("dateOfIssue", dateOfIssue);
            statuscodeHashMap.put("destinationCity", destinationCity);
            statuscodeHashMap.put("destinationCityId", destinationCityId);
            statuscodeHashMap.put("doj", doj);
            statuscodeHashMap.put("inventoryId", inventoryId);
            statuscodeHashMap.put("partialCancellationAllowed", partialCancellationAllowed);
            statuscodeHashMap.put("pickUpContactNo", pickUpContactNo);
            statuscodeHashMap.put("pickUpLocationAddress", pickUpLocationAddress);
            statuscodeHashMap.put("pickupLocation", pickupLocation);
            statuscodeHashMap.put("pickupLocationId", pickupLocationId);
            statuscodeHashMap.put("pickupLocationLandmark", pickupLocationLandmark);
            statuscodeHashMap.put("pickupTime", pickupTime);
            statuscodeHashMap.put("pnr", pnr);
            statuscodeHashMap.put("primeDepartureTime", primeDepartureTime);
            statuscodeHashMap.put("serviceCharge", serviceCharge);
            statuscodeHashMap.put("sourceCity", sourceCity);
            statuscodeHashMap.put("sourceCityId", sourceCityId);
            statuscodeHashMap.put("tin", tin);
            statuscodeHashMap.put("travels", travels);
            statuscodeHashMap.put("cancellationCharges", cancellationCharges);
            statuscodeHashMap.put("dateOfCancellation", dateOfCancellation);
            statuscodeHashMap.put("refundAmount", refundAmount);

            // Collects one map per passenger; it becomes gv's inventory list only when parsing
            // completes.
            ArrayList<HashMap<String, String>> arraylist_tabMaster = new ArrayList<>();

            // When the items cannot be read as an array, they are read as a single object
            boolean readSingleItem = false;
            JSONArray jsonarray = null;

            try {
                // getJSONArray throws when the key is missing or holds an object instead of an
                // array; both cases switch to the single-object reading below.
                jsonarray = jsonRes.getJSONArray("inventoryItems");
            } catch (Exception ex) {
                readSingleItem = true;
            }

            if (!readSingleItem) {
                // Runs only when an array was found, so jsonarray is non-null inside the loop.
                for (int i = 0; i < jsonarray.length(); i++) {

                    try
                    // Get Json object
                    {
                        HashMap<String, String> map = new HashMap<>();

                        // This is the only read in the loop not guarded by its own try: an element
                        // that is not an object throws and is handled by the outer catch below.
                        JSONObject e = jsonarray.getJSONObject(i);

                        String fare = "", ladiesSeat = "", operatorServiceCharge = "", seatName = "", serviceTax = "",
                                address = "", age = "", email = "", gender = "", idNumber = "", idType = "", mobile = "",
                                name = "", primary = "", titlePassenger = "";
                        // Stays null when the "passenger" object is absent; each passenger read
                        // below then throws NullPointerException, which its catch turns into "".
                        JSONObject passengerObject = null;

                        try {
                            fare = e.getString("fare");
                        } catch (Exception ex) {
                            fare = "";
                        }

                        try {
                            ladiesSeat = e.getString("ladiesSeat");
                        } catch (Exception ex) {
                            ladiesSeat = "";
                        }

                        try {
                            operatorServiceCharge = e.getString("operatorServiceCharge");
                        } catch (Exception ex) {
                            operatorServiceCharge = "";
                        }

                        try {
                            seatName = e.getString("seatName");
                        } catch (Exception ex) {
                            seatName = "";
                        }

                        try {
                            serviceTax = e.getString("serviceTax");
                        } catch (Exception ex) {
                            serviceTax = "";
                        }


                        try {
                            // Failure is ignored on purpose: passengerObject stays null and the
                            // passenger fields fall back to "" one by one.
                            passengerObject = e.getJSONObject("passenger");
                        } catch (Exception ex) {
                            ;
                        }

                        try {
                            address = passengerObject.getString("address");
                        } catch (Exception ex) {
                            address = "";
                        }

                        try {
                            age = passengerObject.getString("age");
                        } catch (Exception ex) {
                            age = "";
                        }

                        try {
                            email = passengerObject.getString("email");
                        } catch (Exception ex) {
                            email = "";
                        }

                        try {
                            gender = passengerObject.getString("gender");
                        } catch (Exception ex) {
                            gender = "";
                        }

                        try {
                            idNumber = passengerObject.getString("idNumber");
                        } catch (Exception ex) {
                            idNumber = "";
                        }

                        try {
                            idType = passengerObject.getString("idType");
                        } catch (Exception ex) {
                            idType = "";
                        }

                        try {
                            mobile = passengerObject.getString("mobile");
                        } catch (Exception ex) {
                            mobile = "";
                        }

                        try {
                            name = passengerObject.getString("name");
                        } catch (Exception ex) {
                            name = "";
                        }

                        try {
                            primary = passengerObject.getString("primary");
                        } catch (Exception ex) {
                            primary = "";
                        }

                        try {
                            titlePassenger = passengerObject.getString("title");
                        } catch (Exception ex) {
                            titlePassenger = "";
                        }

                        map.put("fare", fare);
                        map.put("ladiesSeat", ladiesSeat);
                        map.put("operatorServiceCharge", operatorServiceCharge);
                        map.put("seatName", seatName);
                        map.put("serviceTax", serviceTax);

                        map.put("address", address);
                        map.put("age", age);
                        map.put("email", email);
                        map.put("gender", gender);
                        map.put("idNumber", idNumber);
                        map.put("idType", idType);
                        map.put("name", name);
                        map.put("mobile", mobile);
                        map.put("primary", primary);
                        map.put("title", titlePassenger);

                        // Added only after all fifteen keys are set, so every passenger map has
                        // the same keys.
                        arraylist_tabMaster.add(map);

                    } catch (Exception ex) {
                        // Switches to the single-object reading below. Because "inventoryItems" is
                        // an array here, that getJSONObject call throws JSONException, so the
                        // items gathered so far are dropped and gv is left unchanged.
                        readSingleItem = true;
                        break;
                    }
                }
            }


            // Single inventory object; a missing object ends parsing without storing anything
            if (readSingleItem) {
                // Same fields and fallbacks as the array loop, applied to the single object under
                // "inventoryItems".
                HashMap<String, String> map = new HashMap<>();
                JSONObject passengerObject = null;

                // Not locally guarded: a missing or non-object value throws JSONException to the
                // caller, which also happens when the array loop above broke off.
                JSONObject e = jsonRes.getJSONObject("inventoryItems");

                String fare = "", ladiesSeat = "", operatorServiceCharge = "", seatName = "", serviceTax = "",
                        address = "", age = "", email = "", gender = "", idNumber = "", idType = "", mobile = "",
                        name = "", primary = "", titlePassenger = "";

                try {
                    fare = e.getString("fare");
                } catch (Exception ex) {
                    fare = "";
                }

                try {
                    ladiesSeat = e.getString("ladiesSeat");
                } catch (Exception ex) {
                    ladiesSeat = "";
                }

                try {
                    operatorServiceCharge = e.getString("operatorServiceCharge");
                } catch (Exception ex) {
                    operatorServiceCharge = "";
                }

                try {
                    seatName = e.getString("seatName");
                } catch (Exception ex) {
                    seatName = "";
                }

                try {
                    serviceTax = e.getString("serviceTax");
                } catch (Exception ex) {
                    serviceTax = "";
                }


                try {
                    // An empty catch leaves passengerObject null, so the passenger reads below
                    // fall back to "" through their own catches.
                    passengerObject = e.getJSONObject("passenger");
                } catch (Exception ex) {
                }

                try {
                    address = passengerObject.getString("address");
                } catch (Exception ex) {
                    address = "";
                }

                try {
                    age = passengerObject.getString("age");
                } catch (Exception ex) {
                    age = "";
                }

                try {
                    email = passengerObject.getString("email");
                } catch (Exception ex) {
                    email = "";
                }

                try {
                    gender = passengerObject.getString("gender");
                } catch (Exception ex) {
                    gender = "";
                }

                try {
                    idNumber = passengerObject.getString("idNumber");
                } catch (Exception ex) {
                    idNumber = "";
                }

                try {
                    idType = passengerObject.getString("idType");
                } catch (Exception ex) {
                    idType = "";
                }

                try {
                    mobile = passengerObject.getString("mobile");
                } catch (Exception ex) {
                    mobile = "";
                }

                try {
                    name = passengerObject.getString("name");
                } catch (Exception ex) {
                    name = "";
                }

                try {
                    primary = passengerObject.getString("primary");
                } catch (Exception ex) {
                    primary = "";
                }

                try {
                    titlePassenger = passengerObject.getString("title");
                } catch (Exception ex) {
                    titlePassenger = "";
                }

                map.put("fare", fare);
                map.put("ladiesSeat", ladiesSeat);
                map.put("operatorServiceCharge", operatorServiceCharge);
                map.put("seatName", seatName);
                map.put("serviceTax", serviceTax);

                map.put("address", address);
                map.put("age", age);
                map.put("email", email);
                map.put("gender", gender);
                map.put("idNumber", idNumber);
                map.put("idType", idType);
                map.put("name", name);
                map.put("mobile", mobile);
                map.put("primary", primary);
                map.put("title", titlePassenger);

                // The single-object path always yields a list with exactly one passenger.
                arraylist_tabMaster.add(map);
            }


            // Both setters run only after the ticket map and the passenger list are complete, so a
            // failure earlier leaves the previous gv values in place.
            gv.setPrintTicketData(statuscodeHashMap);
            gv.setInventoryItems(arraylist_tabMaster);
        } catch (JSONException e) {
            // Rethrowing passes the JSONException on unchanged; runtime exceptions are not caught
            // here and also reach the caller.
            throw e;
        }
    }

    /**
     * Replaces the default back behaviour with navigation chosen by the intent extras;
     * super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {

        // After a cancellation the trips list is opened; CLEAR_TOP removes the activities above it
        // when it is already in the task.
        if (fromCancellation != null) {
            Intent homeIntent = new Intent(BusTicketPrintTicket.this, BusTicketMyTrips.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
        }

        // After a booking confirmation the bus tickets screen is opened instead. The checks are
        // independent, so when both extras are present both screens are started.
        if (fromConfirmation != null) {
            Intent homeIntent = new Intent(BusTicketPrintTicket.this, BusTicketsActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
        }

        // Opened from neither flow: bus data is cleared through clearBusData before returning to
        // the trips list.
        if (fromConfirmation == null && fromCancellation == null) {
            clearData.clearBusData(BusTicketPrintTicket.this);
            Intent homeIntent = new Intent(BusTicketPrintTicket.this, BusTicketMyTrips.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
        }
    }

    /*---Creating Option Menu Items---*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // status must already be set by activityLoaded; a null status throws NullPointerException
        // here. Cancelled tickets get only the base class menu, with no cancel item.
        if (status.equalsIgnoreCase("Cancelled")){
            return  super.onCreateOptionsMenu(menu);
        }else {
            MenuInflater inflater = getMenuInflater();
            // Adds the cancel item that onOptionsItemSelected handles as R.id.cancel_ticket.
            inflater.inflate(R.menu.cancel_ticket, menu);
            MenuItem cancel_item = menu.findItem(R.id.cancel_ticket);
            // The localized title is interpreted as HTML, so markup in that text changes how the
            // title is drawn.
            cancel_item.setTitle(Html.fromHtml(getAppropriateLangText("cancelTicketRedFont")));
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.cancel_ticket:
                // Opens the cancellation screen; break then falls through to the super call at the
                // end, whose result is returned.
                Intent i=new Intent(this,BusCancelTicketUI.class);
               startActivity(i);
                break;

            // The toolbar back button follows the same three cases as onBackPressed, including
            // clearing bus data when neither extra is present.
            case android.R.id.home:

                if (fromCancellation != null) {
                    Intent homeIntent = new Intent(BusTicketPrintTicket.this, BusTicketMyTrips.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                }

                if (fromConfirmation != null) {
                    Intent homeIntent = new Intent(BusTicketPrintTicket.this, BusTicketsActivity.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                }

                if (fromConfirmation == null && fromCancellation == null) {
                    clearData.clearBusData(BusTicketPrintTicket.this);
                    Intent homeIntent = new Intent(BusTicketPrintTicket.this, BusTicketMyTrips.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                }

                // Returning true marks the home click as handled, so the base class does not act
                // on it too.
                return true;
        }

        // Reached for the cancel item and for any item this switch does not handle.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public String pageTitle() {
        // Title text comes from the "ticketDetails" language key.
        return getAppropriateLangText("ticketDetails");
    }

    /**
     * Shows a success dialog for each flow extra that is present; both checks are independent, so
     * two dialogs are requested when both extras are set.
     */
    public void processIntent() {

        if (fromCancellation != null) {
            // Uses pop.showErrorDialog with the "success" title and a cancellation message.
            pop.showErrorDialog(BusTicketPrintTicket.this, getAppropriateLangText("success"), getAppropriateLangText("ticketCancelledSuccessfully"));
        }

        if (fromConfirmation != null) {
            // Same dialog call with the booking message.
            pop.showErrorDialog(BusTicketPrintTicket.this, getAppropriateLangText("success"), getAppropriateLangText("ticketBookedSuccessfully"));
        }
    }

}
