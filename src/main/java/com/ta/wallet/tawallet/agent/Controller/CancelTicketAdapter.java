/*
 * Shows the booked bus tickets held on the application object as cards in a RecyclerView, with
 * route, order id, operator, fare and seats taken from each row's string map. Tapping a card
 * writes that booking's order id to the shared GlobalClass object and then asks ActivityLauncher
 * to open target 35.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CancelTicketAdapter extends RecyclerView.Adapter<CancelTicketAdapter.CancelTicketViewHolder> {
    Context context;
    GlobalClass globalApp;
    ArrayList<HashMap<String, String>> bookings;
    /**
     * Used only to build the localized route line from the source and destination names.
     */
    AgentDialogHelper helper = new AgentDialogHelper();

    public CancelTicketAdapter(Context context) {
        this.context = context;
        globalApp = (GlobalClass) context.getApplicationContext();
        bookings = new ArrayList<>();
        // The empty list is replaced at once by the booking list held on the application object,
        // so getItemCount and binding both read whatever that call returned.
        bookings = globalApp.getBookedTicketList();

    }


    @Override
    public void onBindViewHolder(CancelTicketViewHolder holder, int position) {

        // Each row is a map keyed by upper-case column names such as SOURCENAME and CT_ORDER_ID.
        // orderId is final so the click listener below can capture it for this row.
        String fromToText = helper.getLocalizedStringWithArgs("busSourceToDest", context, bookings.get(position).get("SOURCENAME"), bookings.get(position).get("DESTINATIONNAME"));
        final String orderId = bookings.get(position).get("CT_ORDER_ID");
        String busNo = bookings.get(position).get("CT_DT_PROCESSED");
        String travelsName = bookings.get(position).get("BusServiceProvider");
        String totalFare = bookings.get(position).get("CT_AMOUNT");
        String bookedSeats = bookings.get(position).get("SEATS");

        holder.fromToText.setText(fromToText);
        holder.orderId.setText(orderId);
        holder.travelsName.setText(travelsName);
        holder.totalFare.setText("\u20B9" + totalFare);
        holder.bookedSeats.setText(bookedSeats);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before launch is called, so it is already set on the
                // application object when target 35 is launched.
                globalApp.setCancelOrderId(orderId);
                new ActivityLauncher().launch(35, context);
            }
        });

    }


    @Override
    public CancelTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.cancelticket_cardview, parent, false);

        CancelTicketViewHolder pvh = new CancelTicketViewHolder(v);
        return pvh;
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    /**
     * Caches the card's five text views and the clickable card, so binding a recycled row needs no
     * further view lookups.
     */
    class CancelTicketViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView orderId;
        public CustomTextView fromToText;
        public CustomTextView travelsName;
        public CustomTextView totalFare;
        public CustomTextView bookedSeats;
        public CardView card;

        public CancelTicketViewHolder(View v) {
            super(v);
            orderId = (CustomTextView) v.findViewById(R.id.cdOrderId);
            fromToText = (CustomTextView) v.findViewById(R.id.cdFromToText);
            travelsName = (CustomTextView) v.findViewById(R.id.cdbookedtravelsname);
            totalFare = (CustomTextView) v.findViewById(R.id.cdtotalfare);
            bookedSeats = (CustomTextView) v.findViewById(R.id.cdbookedseats);

            card = (CardView) v.findViewById(R.id.cvcancelticket);
        }


    }
}
