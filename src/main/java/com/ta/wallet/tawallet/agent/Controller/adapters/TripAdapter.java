/*
 * Lists booked trips as rows of travel route, passenger name, booking date, status and reference
 * id, with one TripDetailsModel per row. Only the list is kept; it is read directly on each bind,
 * and its size gives the item count.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.availableFlights.TripDetailsModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class TripAdapter extends RecyclerView.Adapter<TripAdapter.TripViewHolder> {

    ArrayList<TripDetailsModel> trips;

    public class TripViewHolder extends RecyclerView.ViewHolder {
        TextView city;
        TextView date;
        TextView passengerName;
        TextView refId;
        TextView status;

        public TripViewHolder(View view) {
            super(view);
            this.city = (TextView) view.findViewById(R.id.textViewcity_name);
            this.passengerName = (TextView) view.findViewById(R.id.textViewpassengerName);
            this.date = (TextView) view.findViewById(R.id.textViewDate);
            this.status = (TextView) view.findViewById(R.id.textViewStatus);
            this.refId = (TextView) view.findViewById(R.id.textViewRef);
        }
    }

    public TripAdapter(ArrayList<TripDetailsModel> trips, Context context) {
        this.trips = trips;
    }

    @NonNull
    @Override
    public TripAdapter.TripViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TripAdapter.TripViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trip_list_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TripAdapter.TripViewHolder holder, int position) {
        // Every text field is set on each bind, so recycled rows never show a previous trip's
        // values.
        TripDetailsModel trip = trips.get(position);
        holder.city.setText(trip.getTravel());
        holder.passengerName.setText(trip.getName());
        holder.date.setText(trip.getBookingDate());
        holder.status.setText(trip.getStatus());
        // A null reference number leaves just the "Ref ID:" label. A value of 1234 shows "Ref
        // ID:1234", with no space after the colon.
        holder.refId.setText("Ref ID:" + ((trip.getReferrenceNo() != null) ? trip.getReferrenceNo() : ""));
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }
}
