/*
 * Shows return flight options with the same row content as the onward list: airline and departure
 * from the first segment, arrival from the last, stops from the segment count and fare from
 * FareDetails. Each holder installs its own tap handler. That handler records getAdapterPosition
 * as the selection, rebinds the whole list through notifyDataSetChanged and reports the position
 * to a listener kept in a static field shared by all instances. Binding then paints the selected
 * row grey and every other row white. The context must be a BaseActivity, which supplies the stop
 * labels.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticReturnFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareDetails;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FlightSegments;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DomesticReturnFlightAdapter extends RecyclerView.Adapter<DomesticReturnFlightAdapter.ReturnFlightViewHolder> {

    /**
     * This field is static, so the latest setOnReturnItemClickListener call wins for every
     * instance. It must be set before any tap.
     */
    public static OnReturnItemClickListener listener;
    Context context;
    ArrayList<DomesticReturnFlights> flights;
    /**
     * Adapter position of the chosen row; it stays -1 until the first tap, so every row initially
     * binds white.
     */
    int selectedPosition = -1;

    public interface OnReturnItemClickListener {
        void onItemClickRetrurn(int position);
    }

    class ReturnFlightViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView departureTime;
        TextView arrivalTime;
        TextView duration;
        TextView flightName;
        TextView price;
        TextView stopsCount;

        public ReturnFlightViewHolder(View view) {
            super(view);
            this.flightName = (TextView) view.findViewById(R.id.textViewflightName);
            this.price = (TextView) view.findViewById(R.id.textViewPrice);
            this.duration = (TextView) view.findViewById(R.id.textViewDuration);
            this.departureTime = (TextView) view.findViewById(R.id.textViewDepartureTime);
            this.arrivalTime = (TextView) view.findViewById(R.id.textViewArrivalTime);
            this.stopsCount = (TextView) view.findViewById(R.id.textViewStopsCount);
            this.cardView = (CardView) view.findViewById(R.id.layoutBg);
            // The handler is installed once per holder rather than per bind, so it reads the
            // holder's current position at tap time instead of a captured index.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    itemView.setSelected(true);
                    selectedPosition = getAdapterPosition();
                    // A full refresh rebinds every visible row, so the previously selected one
                    // loses its grey background.
                    notifyDataSetChanged();
                    listener.onItemClickRetrurn(selectedPosition);
                }
            });
        }
    }

    /**
     * Same computation as the onward list: total whole hours plus leftover minutes, with hours
     * unwrapped. For a gap of 3,000,000 ms the hours are 0 and the minutes 50, so it returns "0h
     * 50m".
     */
    public String calculateDuration(String departureDateTime, String arrivalDateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Replacing T with a space lets ISO-style values fit the pattern. Null or unparsable
            // input is caught and gives an empty string.
            Date departure = simpleDateFormat.parse(departureDateTime.replace("T", " "));
            Date arrival = simpleDateFormat.parse(arrivalDateTime.replace("T", " "));
            // Long division truncates toward zero, so an arrival earlier than departure produces
            // negative hours and minutes in the text.
            long time = arrival.getTime() - departure.getTime();
            long durationHours = time / 3600000;
            long seconds = (time / 1000) % 60;
            long minutes = (time / 60000) % 60;
            long hours = (time / 3600000) % 24;
            long days = time / 86400000;
            // These prints only log the breakdown to standard output and do not affect the
            // returned string.
            PrintStream daysOut = System.out;
            StringBuilder daysText = new StringBuilder();
            daysText.append(days);
            daysText.append(" days, ");
            daysOut.print(daysText.toString());
            PrintStream hoursOut = System.out;
            StringBuilder hoursText = new StringBuilder();
            hoursText.append(hours);
            hoursText.append(" hours, ");
            hoursOut.print(hoursText.toString());
            PrintStream minutesOut = System.out;
            StringBuilder minutesText = new StringBuilder();
            minutesText.append(minutes);
            minutesText.append(" minutes, ");
            minutesOut.print(minutesText.toString());
            PrintStream secondsOut = System.out;
            StringBuilder secondsText = new StringBuilder();
            secondsText.append(seconds);
            secondsText.append(" seconds.");
            secondsOut.print(secondsText.toString());
            StringBuilder durationText = new StringBuilder();
            durationText.append(durationHours);
            durationText.append("h ");
            durationText.append(minutes);
            durationText.append("m");
            return durationText.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public DomesticReturnFlightAdapter(ArrayList<DomesticReturnFlights> flights, Context context) {
        this.flights = flights;
        this.context = context;
    }

    @NonNull
    @Override
    public ReturnFlightViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ReturnFlightViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.available_flights_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReturnFlightViewHolder returnFlightViewHolder, final int i) {
        // At least one segment is needed, since the first and last are read without a size check.
        ArrayList<FlightSegments> flightSegments = flights.get(i).getFlightSegments();
        FareDetails fareDetails = flights.get(i).getFareDetails();
        int size = flightSegments.size();
        returnFlightViewHolder.price.setText(context.getString(R.string.payrupee) + " " + fareDetails.getTotalFare());
        returnFlightViewHolder.flightName.setText(flightSegments.get(0).getAirLineName());
        // The stop count is segments minus one. Two segments show "1" plus the stop_s text, and a
        // single segment shows the non_stop text.
        if (size == 1) {
            returnFlightViewHolder.stopsCount.setText(((BaseActivity) context).getAppropriateLangText("non_stop"));
            TextView departureView = returnFlightViewHolder.departureTime;
            String departureDateTime = flightSegments.get(0).getDepartureDateTime();
            departureView.setText(formatTime(departureDateTime));
            TextView arrivalView = returnFlightViewHolder.arrivalTime;
            String arrivalDateTime = flightSegments.get(size - 1).getArrivalDateTime();
            arrivalView.setText(formatTime(arrivalDateTime));
        } else {
            TextView stopsView = returnFlightViewHolder.stopsCount;
            StringBuilder stops = new StringBuilder();
            stops.append(size - 1);
            stops.append(((BaseActivity) context).getAppropriateLangText("stop_s"));
            stopsView.setText(stops.toString());
            TextView departureView = returnFlightViewHolder.departureTime;
            String departureDateTime = flightSegments.get(0).getDepartureDateTime();
            departureView.setText(formatTime(departureDateTime));
            TextView arrivalView = returnFlightViewHolder.arrivalTime;
            String arrivalDateTime = flightSegments.get(size - 1).getArrivalDateTime();
            arrivalView.setText(formatTime(arrivalDateTime));
        }
        TextView durationView = returnFlightViewHolder.duration;
        String firstDeparture = flightSegments.get(0).getDepartureDateTime();
        durationView.setText(calculateDuration(firstDeparture, flightSegments.get(size - 1).getArrivalDateTime()));
        // Highlight the selected flight
        if (selectedPosition == i) {
            returnFlightViewHolder.itemView.setSelected(false);
            returnFlightViewHolder.cardView.setBackgroundResource(R.color.cb_grey);
            return;
        }
        // Unselected rows are reset explicitly because recycled holders may carry the previous
        // selection's state.
        returnFlightViewHolder.itemView.setSelected(true);
        returnFlightViewHolder.cardView.setBackgroundResource(android.R.color.white);

    }

    /**
     * Keeps only the hour and minute of the parsed T-separated timestamp, in 24-hour form.
     * Failures are logged and give an empty string.
     */
    public String formatTime(String dateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-dd-MM HH:mm:ss");
        try {
            return new SimpleDateFormat("HH:mm").format(simpleDateFormat.parse(dateTime.replace("T", " ")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return this.flights.size();
    }

    /**
     * Assigns the shared static field, replacing the listener for every instance.
     */
    public void setOnReturnItemClickListener(OnReturnItemClickListener onReturnItemClickListenerKT) {
        listener = onReturnItemClickListenerKT;
    }
}
