/*
 * Lists booked trip orders, each held as a map of string fields, in card rows. A row shows ticket
 * number, passengers, seat, status, fare, date and order id, and the status is coloured by
 * outcome. The hosting Context must be a BaseActivity. Tapping a row's details button builds an
 * XML request on that activity's request document and sends it with ApiRequest. On success the
 * callback uses Gson to parse the TicketInfo JSON into two model lists and passes them as
 * parcelable extras to AbhiBusTicketDetails. Failures are shown through the activity's pop alert
 * helper.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Abhibus.activities.AbhiBusTicketDetails;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.AbhiTicketInfoModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.TicketDetModel;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {
    Context context;
    /**
     * Each map must hold the keys Orderid, operatorId, contactNumber, TicketAmount, BookedDate,
     * Ticketno, Ticketstatus, Passengername and Seat_no. A missing key yields null, and the trim()
     * in onBindViewHolder then throws NullPointerException.
     */
    ArrayList<HashMap<String, String>> orders;
    private ArrayList<TicketDetModel> ticketDetList = new ArrayList<>();
    private ArrayList<AbhiTicketInfoModel> ticketInfoList;
    /**
     * Every bind overwrites orderId, so it holds the id of the row bound last, not of any chosen
     * row. The selected* fields are set only when a details button is tapped, just before the
     * request is sent.
     */
    public String orderId, selectedTicketNo, selectedContactNumber, selectedOperatorId, selectedOrderId;

    public OrderListAdapter(Context context, ArrayList<HashMap<String, String>> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * Fetch Bus Ticket details
     */
    private void fetchOrderTickets(final String ticketNum, final String contactNumber, final String operatorId, final String OrderId) {
        // Lenient mode lets Gson accept loosely formed JSON when it maps the ticket arrays. The
        // Gson instance and both types are captured by the callback below and used only there.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        // The anonymous TypeToken subclasses keep the generic element type, so Gson builds lists
        // of TicketDetModel and AbhiTicketInfoModel rather than lists of maps.
        Type ticketDetailsType = new TypeToken<ArrayList<TicketDetModel>>() {
        }.getType();
        Type ticketTypeList = new TypeToken<ArrayList<AbhiTicketInfoModel>>() {
        }.getType();

        // The request fields are appended under the activity's TA element, not a local node, in
        // this order: Machine_Id, Mobile_num, Session_Id, Ticket_Num, Date. The TA element is also
        // tagged with the type AbhiBus_GetTicketDetails. Machine, mobile, session and date values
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

        Element ticketNumElement = requestDoc.createElement("Ticket_Num");
        ticketNumElement.appendChild(requestDoc.createTextNode(ticketNum));
        ((BaseActivity) context).TA.appendChild(ticketNumElement);

        Element date = requestDoc.createElement("Date");
        date.appendChild(requestDoc.createTextNode(((BaseActivity) context).gv.getDate()));
        ((BaseActivity) context).TA.appendChild(date);

        // The activity turns the document into a request string, and formFinalRequest then wraps
        // that string. ApiRequest is given both forms.
        String encryptedRequest = ((BaseActivity) context).formNormalRequest(requestDoc);
        String routerRequest = ((BaseActivity) context).formFinalRequest(encryptedRequest);


        new ApiRequest(routerRequest, encryptedRequest, context).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String response, int source_name) {

                new ArrayList<>();
                JSONObject jsonObject;
                try {
                    // A response string longer than four characters counts as a failure, and the
                    // Message field of finalResponse is shown as an alert. Otherwise finalResponse
                    // is parsed as ticket data.
                    if (response.length() > 4) {
                        jsonObject = new JSONObject(finalResponse);
                        ((BaseActivity) context).pop.showAlert(context, "Oops!!", jsonObject.get("Message").toString());
                    } else {
                        jsonObject = new JSONObject(finalResponse);
                        // A missing TicketInfo object or ticket_det array throws JSONException.
                        // That lands in the catch below, so the generic alert is shown and no
                        // screen opens.
                        JSONObject ticket = jsonObject.getJSONObject("TicketInfo");
                        JSONArray ticketDetailsArray = ticket.getJSONArray("ticket_det");
                        Intent i = new Intent(context, AbhiBusTicketDetails.class);
                        ticketDetList = gson.fromJson(ticketDetailsArray.toString(), ticketDetailsType);
                        // The single TicketInfo object is wrapped in brackets so it parses as a
                        // one-element list, which matches the list type needed for the extra. For
                        // example, {"a":1} becomes [{"a":1}].
                        ticketInfoList = gson.fromJson("[" + ticket.toString() + "]", ticketTypeList);

                        i.putExtra("OrderId", OrderId);
                        i.putExtra("operatorId", operatorId);
                        i.putExtra("contactNumber", contactNumber);
                        // putParcelableArrayListExtra only accepts lists of Parcelable elements,
                        // so both model classes must implement Parcelable for these extras.
                        i.putParcelableArrayListExtra("mAbhiTicketInfoModel", ticketInfoList);
                        i.putParcelableArrayListExtra("mTicketDetModel", ticketDetList);

                        // The context was cast to BaseActivity above, so it is an Activity and can
                        // start the details screen without adding a new-task flag.
                        context.startActivity(i);
                    }
                } catch (Exception e) {
                    // Any failure while parsing the JSON, mapping with Gson or launching the
                    // screen ends here. The user gets a fixed alert instead of a crash.
                    e.printStackTrace();
                    ((BaseActivity) context).pop.showAlert(context, "Oops!!", "Unable to fetch ticket details");
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, int position) {
        // Every bind overwrites the shared orderId field with this row's id. The row's own text
        // still shows the correct value.
        orderId = orders.get(position).get("Orderid").trim();
        final String operatorId = orders.get(position).get("operatorId").trim();
        final String contactNumber = orders.get(position).get("contactNumber").trim();
        final String fare = orders.get(position).get("TicketAmount").trim();
        final String bookedDate = orders.get(position).get("BookedDate").trim();
        final String ticketNo = orders.get(position).get("Ticketno").trim();
        String bookedStatus = orders.get(position).get("Ticketstatus").trim();
        String passengerList = orders.get(position).get("Passengername").trim();
        String seat = orders.get(position).get("Seat_no").trim();
        holder.ticketNoText.setText(ticketNo);

        holder.passengerText.setText(passengerList);
        holder.seatNoText.setText(seat);
        holder.bookedStatusText.setText(bookedStatus);
        holder.fareText.setText(fare);
        holder.bookedDateText.setText(bookedDate);
        holder.orderIdText.setText(orderId);
        // Booked and Pending match case-insensitively and colour only the separator orange. In
        // this branch the status text colour is reset to its layout colour.
        if (bookedStatus.equalsIgnoreCase("Booked") || bookedStatus.equalsIgnoreCase("Pending")) {
            holder.separatorView.setBackgroundColor(Color.rgb(255, 153, 0));
            // Without this reset, a recycled holder would keep the red or green text colour of the
            // row it showed before.
            holder.bookedStatusText.setTextColor(holder.defaultStatusColors);
        } else {
            int statusColor;
            // A status fails if it equals Cancelled, Failed or Aborted, ignoring case, or if its
            // upper-cased form contains FAIL. For example, "Payment failed" becomes "PAYMENT
            // FAILED", which matches and is shown red.
            if (bookedStatus.equalsIgnoreCase("Cancelled") || bookedStatus.equalsIgnoreCase("Failed")
                    || bookedStatus.equalsIgnoreCase("Aborted") || bookedStatus.toUpperCase().contains("FAIL")) {
                statusColor = Color.RED;
            } else {
                // any status that is neither pending nor failed is shown as successful
                bookedStatus.equalsIgnoreCase("Success");
                statusColor = Color.GREEN;
            }
            // In this branch the separator and the status text get the same colour, while the
            // pending branch colours only the separator.
            holder.separatorView.setBackgroundColor(statusColor);
            holder.bookedStatusText.setTextColor(statusColor);
        }

        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position and all field values are read again from orders at tap time rather
                // than captured at bind time. The request therefore uses the data now at that
                // index, even if items have moved since the bind.
                int position = holder.getAdapterPosition();
                selectedOrderId = orders.get(position).get("Orderid").trim();
                selectedOperatorId = orders.get(position).get("operatorId").trim();
                selectedContactNumber = orders.get(position).get("contactNumber").trim();
                selectedTicketNo = orders.get(position).get("Ticketno").trim();
                fetchOrderTickets(selectedTicketNo, selectedContactNumber, selectedOperatorId, selectedOrderId);
            }
        });

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abhi_bus_trip_adapter_cardview, parent, false);
        return new OrderViewHolder(view);
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        public View separatorView;
        public CustomTextView ticketNoText, passengerText, seatNoText, bookedStatusText, fareText, bookedDateText;
        public CustomTextView orderIdText;
        CustomAppCompatButton detailsButton;
        /**
         * This is captured when the holder is created, before any bind changes the text colour. It
         * therefore holds the colours defined in the layout, which the Booked/Pending branch
         * restores.
         */
        ColorStateList defaultStatusColors;

        public OrderViewHolder(View itemView) {
            super(itemView);
            CardView cardView = (CardView) itemView.findViewById(R.id.cv_ticketdetails);
            detailsButton = (CustomAppCompatButton) itemView.findViewById(R.id.get_tkt_details);
            separatorView = itemView.findViewById(R.id.viewrecyclerview);

            orderIdText = (CustomTextView) itemView.findViewById(R.id.tv_order_id);
            ticketNoText = (CustomTextView) itemView.findViewById(R.id.tv_ticket_no);
            passengerText = (CustomTextView) itemView.findViewById(R.id.tv_passenger_list);
            seatNoText = (CustomTextView) itemView.findViewById(R.id.tv_seat_no);
            bookedStatusText = (CustomTextView) itemView.findViewById(R.id.tv_booked_status);
            fareText = (CustomTextView) itemView.findViewById(R.id.tv_fare);
            bookedDateText = (CustomTextView) itemView.findViewById(R.id.tv_booked_date);
            defaultStatusColors = bookedStatusText.getTextColors();
            separatorView = itemView.findViewById(R.id.viewrecyclerview);
        }
    }

}
