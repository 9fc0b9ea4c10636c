/*
 * Lists bus tickets, each held as a map of string fields, using the same card layout as the order
 * list but without the order id and without status colouring. The hosting Context must be a
 * BaseActivity. The details button sends a ticket-details request built on that activity's request
 * document, carrying only the ticket number from the row. The callback reads each TicketInfo field
 * as a string and passes every one as its own string extra to AbhiBusTicketDetails. Failures are
 * shown through the activity's pop alert helper.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Abhibus.activities.AbhiBusTicketDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder> {
    /**
     * Each map must hold TicketAmount, BookedDate, Ticketno, Ticketstatus, Passengername and
     * Seat_no. A missing key gives null, and the trim() in onBindViewHolder then throws
     * NullPointerException.
     */
    ArrayList<HashMap<String, String>> tickets;
    Context context;

    public TicketListAdapter(Context context, ArrayList<HashMap<String, String>> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    /**
     * Fetch Bus Ticket details
     */
    private void fetchTicketDetails(final String ticketNumber) {

        // The fields go under the activity's TA element in this order: Machine_Id, Mobile_num,
        // Session_Id, Ticket_Num, Date. The TA element is tagged with the type
        // AbhiBus_GetTicketDetails. Only the ticket number comes from the row; the other values
        // come from the activity's gv object.
        Document requestDoc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "AbhiBus_GetTicketDetails");
        Element machId = requestDoc.createElement("Machine_Id");
        machId.appendChild(requestDoc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(machId);

        Element mobno = requestDoc.createElement("Mobile_num");
        mobno.appendChild(requestDoc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mobno);

        Element sessionId = requestDoc.createElement("Session_Id");
        sessionId.appendChild(requestDoc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(sessionId);

        Element ticketNum = requestDoc.createElement("Ticket_Num");
        ticketNum.appendChild(requestDoc.createTextNode(ticketNumber));
        ((BaseActivity) context).TA.appendChild(ticketNum);

        Element date = requestDoc.createElement("Date");
        date.appendChild(requestDoc.createTextNode(((BaseActivity) context).gv.getDate()));
        ((BaseActivity) context).TA.appendChild(date);

        // The document becomes a request string, which formFinalRequest then wraps. ApiRequest
        // receives both forms and reports back through the callback.
        String encryptedRequest = ((BaseActivity) context).formNormalRequest(requestDoc);
        String routerRequest = ((BaseActivity) context).formFinalRequest(encryptedRequest);


        new ApiRequest(routerRequest, encryptedRequest, context).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String response, int source_name) {
                new ArrayList<>();
                JSONObject jsonObject;
                try {
                    // A response string longer than four characters is treated as a failure, and
                    // the Message field of finalResponse is shown as an alert. Otherwise
                    // finalResponse is parsed as ticket data.
                    if (response.length() > 4) {
                        jsonObject = new JSONObject(finalResponse);
                        ((BaseActivity) context).pop.showAlert(context, "Oops!!", jsonObject.get("Message").toString());
                    } else {
                        jsonObject = new JSONObject(finalResponse);
                        // If TicketInfo is missing, getJSONObject throws JSONException, which goes
                        // to the catch below.
                        JSONObject ticket = jsonObject.getJSONObject("TicketInfo");
                        Intent i = new Intent(context, AbhiBusTicketDetails.class);
                        // getString throws if any of these fields is missing. That exception lands
                        // in the catch below, so no details screen opens and an alert is shown.
                        String TicketNo = ticket.getString("Ticket_no");
                        String JourneyDate = ticket.getString("Journey_Date");
                        String Name = ticket.getString("Name");
                        String AdultsSeats = ticket.getString("Adult_Seats");
                        String GenderType = ticket.getString("GenderType");
                        String StartTime = ticket.getString("Start_Time");
                        String ArrTime = ticket.getString("Arr_Time");
                        String TicketFare = ticket.getString("TicketFare");
                        String BoardingPlaceName = ticket.getString("Boarding_Place_Name");
                        String BoardHaltTime = ticket.getString("Board_Halt_Time");
                        String Landmark = ticket.getString("landmark");
                        String ReportingTime = ticket.getString("Reporting_Time");
                        String Operatorname = ticket.getString("operatorname");
                        String SourceName = ticket.getString("source_name");
                        String DestName = ticket.getString("dest_name");
                        String Servicename = ticket.getString("servicename");
                        String Serviceno = ticket.getString("serviceno");
                        String Bustype = ticket.getString("bustype");
                        String CreatedOn = ticket.getString("CreatedOn");
                        String CreatedTime = ticket.getString("CreatedTime");
                        String CancellationString = ticket.getString("CancellationString");
                        String BookedStatus = ticket.getString("BookedStatus");

                        // Most extra keys match the JSON field names, but Adult_Seats is passed
                        // under the key "Seat_No". The details screen must read the seats under
                        // that key.
                        i.putExtra("Ticket_no", TicketNo);
                        i.putExtra("Journey_Date", JourneyDate);
                        i.putExtra("Name", Name);
                        i.putExtra("Seat_No", AdultsSeats);
                        i.putExtra("GenderType", GenderType);
                        i.putExtra("Start_Time", StartTime);
                        i.putExtra("Arr_Time", ArrTime);
                        i.putExtra("TicketFare", TicketFare);
                        i.putExtra("Boarding_Place_Name", BoardingPlaceName);
                        i.putExtra("Board_Halt_Time", BoardHaltTime);
                        i.putExtra("landmark", Landmark);
                        i.putExtra("Reporting_Time", ReportingTime);
                        i.putExtra("operatorname", Operatorname);
                        i.putExtra("source_name", SourceName);
                        i.putExtra("dest_name", DestName);
                        i.putExtra("servicename", Servicename);
                        i.putExtra("serviceno", Serviceno);
                        i.putExtra("bustype", Bustype);
                        i.putExtra("CreatedOn", CreatedOn);
                        i.putExtra("CreatedTime", CreatedTime);
                        i.putExtra("CancellationString", CancellationString);
                        i.putExtra("BookedStatus", BookedStatus);
                        // The context is a BaseActivity, so the details screen is started from an
                        // Activity and needs no new-task flag.
                        context.startActivity(i);
                    }
                } catch (Exception e) {
                    // Any failure while reading the JSON fields or launching the screen ends here.
                    // The user sees a fixed alert and no screen opens.
                    e.printStackTrace();
                    ((BaseActivity) context).pop.showAlert(context, "Oops!!", "Unable to fetch ticket details. Please try again.");
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final TicketViewHolder holder, int position) {
        // These reads run on every bind. Because trim() is called directly on each map value, a
        // missing key throws NullPointerException during bind.
        final String fare = tickets.get(position).get("TicketAmount").trim();
        final String bookedDate = tickets.get(position).get("BookedDate").trim();
        // ticketNo is captured as a final local, so the click sends the ticket number from the
        // last bind of this holder. Changing the list without a rebind leaves the old number in
        // place.
        final String ticketNo = tickets.get(position).get("Ticketno").trim();
        String bookedStatus = tickets.get(position).get("Ticketstatus").trim();
        String passengerList = tickets.get(position).get("Passengername").trim();
        String seat = tickets.get(position).get("Seat_no").trim();
        holder.ticketNoText.setText(ticketNo);

        holder.passengerText.setText(passengerList);
        holder.seatNoText.setText(seat);
        // The status text keeps its layout colour because this adapter never changes it, so
        // recycled holders need no colour reset.
        holder.bookedStatusText.setText(bookedStatus);
        holder.fareText.setText(fare);
        holder.bookedDateText.setText(bookedDate);
        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchTicketDetails(ticketNo);
            }
        });

    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abhi_bus_trip_adapter_cardview, parent, false);
        return new TicketViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * The views are looked up once per inflated row, so onBindViewHolder only sets text and
     * listeners on them.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder {
        CustomAppCompatButton detailsButton;
        public CustomTextView ticketNoText, passengerText, seatNoText, bookedStatusText, fareText, bookedDateText;

        /**
         * The holder keeps only the details button and the six text views that binding fills in.
         */
        public TicketViewHolder(View itemView) {
            super(itemView);
            CardView cardView = (CardView) itemView.findViewById(R.id.cv_ticketdetails);
            detailsButton = (CustomAppCompatButton) itemView.findViewById(R.id.get_tkt_details);
            View view = itemView.findViewById(R.id.viewrecyclerview);
            ticketNoText = (CustomTextView) itemView.findViewById(R.id.tv_ticket_no);
            passengerText = (CustomTextView) itemView.findViewById(R.id.tv_passenger_list);
            seatNoText = (CustomTextView) itemView.findViewById(R.id.tv_seat_no);
            bookedStatusText = (CustomTextView) itemView.findViewById(R.id.tv_booked_status);
            fareText = (CustomTextView) itemView.findViewById(R.id.tv_fare);
            bookedDateText = (CustomTextView) itemView.findViewById(R.id.tv_booked_date);
            view = itemView.findViewById(R.id.viewrecyclerview);
        }
    }

}
