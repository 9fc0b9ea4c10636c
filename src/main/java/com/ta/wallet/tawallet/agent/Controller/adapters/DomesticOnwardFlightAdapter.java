/*
 * Shows onward flight options as rows with airline, total fare, stop count, departure and arrival
 * clock times and total trip duration, and tracks one selected row. Each row reads its
 * FlightSegments: the first gives airline and departure, the last gives arrival, and the segment
 * count gives the stops. Tapping a row moves the grey highlight by refreshing only the old and new
 * rows, then reports the new position to a listener held in a static field. Because that field is
 * static, the listener set last receives taps from every instance. The context must be a
 * BaseActivity, because stop labels come from its getAppropriateLangText.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticOnwardFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareDetails;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FlightSegments;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DomesticOnwardFlightAdapter extends RecyclerView.Adapter<DomesticOnwardFlightAdapter.FlightViewHolder> {

    /**
     * This field is static, so setOnItemClickListener on any instance replaces it for all
     * instances. It must be set before any row is tapped.
     */
    public static OnItemClickListener listener;
    Context context;

    ArrayList<DomesticOnwardFlights> flights;

    /**
     * Position of the highlighted row; -1 means nothing is selected yet, so every row binds white.
     */
    int selectedPosition = -1;

    class FlightViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView departureTime;
        TextView arrivalTime;
        TextView duration;
        TextView flightName;
        TextView price;
        TextView stopsCount;

        public FlightViewHolder(View view) {
            super(view);
            this.flightName = (TextView) view.findViewById(R.id.textViewflightName);
            this.price = (TextView) view.findViewById(R.id.textViewPrice);
            this.duration = (TextView) view.findViewById(R.id.textViewDuration);
            this.departureTime = (TextView) view.findViewById(R.id.textViewDepartureTime);
            this.arrivalTime = (TextView) view.findViewById(R.id.textViewArrivalTime);
            this.stopsCount = (TextView) view.findViewById(R.id.textViewStopsCount);
            this.cardView = (CardView) view.findViewById(R.id.layoutBg);
        }
    }

    /**
     * Returns the gap between two T-separated timestamps as whole hours plus leftover minutes,
     * with hours not wrapped at 24. For a gap of 93,930,000 ms it returns "26h 5m", while the
     * printed breakdown reads 1 days, 2 hours, 5 minutes, 30 seconds.
     */
    public String calculateDuration(String departureDateTime, String arrivalDateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // T is swapped for a space so ISO-style values fit the pattern. A null or unparsable
            // value lands in the catch and yields an empty string.
            Date departure = simpleDateFormat.parse(departureDateTime.replace("T", " "));
            Date arrival = simpleDateFormat.parse(arrivalDateTime.replace("T", " "));
            // Long division truncates toward zero, so an arrival 90 minutes before departure gives
            // "-1h -30m".
            long time = arrival.getTime() - departure.getTime();
            long durationHours = time / 3600000;
            long seconds = (time / 1000) % 60;
            long minutes = (time / 60000) % 60;
            long hours = (time / 3600000) % 24;
            long days = time / 86400000;
            // The day, hour, minute and second breakdown goes only to standard output and never
            // reaches the returned text.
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

    public DomesticOnwardFlightAdapter(ArrayList<DomesticOnwardFlights> flights, Context context) {
        this.flights = flights;
        this.context = context;
    }

    @NonNull
    @Override
    public FlightViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FlightViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.available_flights_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FlightViewHolder flightViewHolder, final int i) {
        // At least one segment is required: the first and last are read unconditionally, so an
        // empty list throws at get(0).
        ArrayList<FlightSegments> flightSegments = this.flights.get(i).getFlightSegments();
        FareDetails fareDetails = this.flights.get(i).getFareDetails();
        int size = flightSegments.size();
        flightViewHolder.price.setText(this.context.getString(R.string.payrupee) + " " + fareDetails.getTotalFare());
        flightViewHolder.flightName.setText(flightSegments.get(0).getAirLineName());
        // One segment means a direct flight. Otherwise stops equal segments minus one, so three
        // segments show "2" followed by the stop_s text.
        if (size == 1) {
            flightViewHolder.stopsCount.setText(((BaseActivity) this.context).getAppropriateLangText("non_stop"));
            TextView departureView = flightViewHolder.departureTime;
            String departureDateTime = flightSegments.get(0).getDepartureDateTime();
            departureView.setText(formatTime(departureDateTime));
            TextView arrivalView = flightViewHolder.arrivalTime;
            String arrivalDateTime = flightSegments.get(size - 1).getArrivalDateTime();
            arrivalView.setText(formatTime(arrivalDateTime));
        } else {
            TextView stopsView = flightViewHolder.stopsCount;
            StringBuilder stops = new StringBuilder();
            stops.append(size - 1);
            stops.append(((BaseActivity) this.context).getAppropriateLangText("stop_s"));
            stopsView.setText(stops.toString());
            TextView departureView = flightViewHolder.departureTime;
            String departureDateTime = flightSegments.get(0).getDepartureDateTime();
            departureView.setText(formatTime(departureDateTime));
            TextView arrivalView = flightViewHolder.arrivalTime;
            String arrivalDateTime = flightSegments.get(size - 1).getArrivalDateTime();
            arrivalView.setText(formatTime(arrivalDateTime));
        }
        TextView durationView = flightViewHolder.duration;
        String firstDeparture = flightSegments.get(0).getDepartureDateTime();
        durationView.setText(calculateDuration(firstDeparture, flightSegments.get(size - 1).getArrivalDateTime()));
        // Recycled holders may still carry the grey highlight, so every bind resets the card
        // before the selection color is applied.
        flightViewHolder.cardView.setBackgroundResource(android.R.color.white);
        FrameLayout background = flightViewHolder.cardView;
        int backgroundRes = android.R.color.white;
        // Highlight the selected flight
        if (selectedPosition == i) {
            backgroundRes = R.color.cb_grey;
        }
        background.setBackgroundResource(backgroundRes);
        flightViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the previously selected row and the newly tapped row are rebound, rather
                // than the whole list; the first call clears the old highlight.
                notifyItemChanged(selectedPosition);
                selectedPosition = i;
                notifyItemChanged(selectedPosition);
                // Goes through the static listener, which must be non-null by the time a row is
                // tapped.
                listener.onItemClick(selectedPosition);
            }
        });
    }

    /**
     * Returns only the hour and minute of a T-separated timestamp, in 24-hour form. Null or
     * unparsable input is logged and yields an empty string.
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
     * Writes the static field, so the listener is shared by every instance of this adapter.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        listener = onItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
