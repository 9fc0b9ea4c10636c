/*
 * Shows a flight itinerary as one list that mixes flight segments and plain text rows.
 * getItemViewType maps each item's runtime class to a view type: 1 for FlightSegments, 2 for
 * DomesticReturnFlights, 3 for String and 0 for anything else. onCreateViewHolder inflates the
 * journey layout for types 1 and 2 and a single-text layout for the rest. Binding a segment
 * formats its departure and arrival strings through the three helpers below. Each helper accepts
 * "yyyy-MM-dd HH:mm:ss", allows a "T" between date and time, and returns an empty string if
 * parsing fails.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticReturnFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FlightSegments;
import com.telangana.twallet.epos.prod.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FlightSegmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Object> items;

    public FlightSegmentAdapter(ArrayList<Object> items, Context context) {
        this.items = items;
    }

    /**
     * Returns the time between two "yyyy-MM-dd HH:mm:ss" values as "Xh Ym", and a "T" separator is
     * also accepted. A gap of 9,900,000 ms gives "2h 45m". Whole days count in the hours, so 26
     * hours show as "26h". It returns "" if either value fails to parse.
     */
    public String getDuration(String d1, String d2) {
        // A new formatter is created on each call, and both values are parsed with it in the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDuration = "";
        try {
            // Every "T" is replaced, which turns an ISO-style value such as one ending "T14:05:00"
            // into the space-separated form the pattern expects.
            d1 = d1.replace("T", " ");
            Date date1 = format.parse(d1);
            d2 = d2.replace("T", " ");
            Date date2 = format.parse(d2);

            long diff = date2.getTime() - date1.getTime();

            long diffSeconds = diff / 1000 % 60;

            long diffMinutes = diff / (60 * 1000) % 60;

            long diffHours = diff / (60 * 60 * 1000);

            // Days and seconds are computed only for the console output below; the returned text
            // uses hours and minutes only.
            long diffDays = diff / (24 * 60 * 60 * 1000);

            System.out.print(diffDays + " days, ");

            System.out.print(diffHours + " hours, ");

            System.out.print(diffMinutes + " minutes, ");

            System.out.print(diffSeconds + " seconds.");

            // If arrival precedes departure, Java's truncating division gives negative parts: a
            // gap of -5,400,000 ms gives -1 hour and -90 % 60 = -30 minutes, so it reads "-1h
            // -30m".
            strDuration = diffHours + "h " + diffMinutes + "m";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDuration;
    }

    /**
     * Keeps only the calendar date, rendered with the pattern "dd MMM yyyy", with the month
     * abbreviation taken from the default locale; it returns "" when parsing fails.
     */
    public String formatDate(String inputDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = "";
        try {
            inputDate = inputDate.replace("T", " ");
            Date date = format.parse(inputDate);
            SimpleDateFormat formatter2 = new SimpleDateFormat("dd MMM yyyy");
            formattedDate = formatter2.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Keeps only the clock time in 12-hour form, so a value ending "T14:05:00" becomes "02:05 PM",
     * with the AM/PM marker taken from the default locale; it returns "" on failure.
     */
    public String formatTime(String inputDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedTime = "";
        try {
            inputDate = inputDate.replace("T", " ");
            Date date = format.parse(inputDate);
            SimpleDateFormat formatter2 = new SimpleDateFormat("hh:mm a");
            formattedTime = formatter2.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return formattedTime;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is worked out from the item's class on each call, so the list may hold any
        // mix; a null item fails every test and gets type 0.
        if (items.get(position) instanceof FlightSegments) {
            return 1;
        } else if (items.get(position) instanceof DomesticReturnFlights) {
            return 2;
        } else if (items.get(position) instanceof String) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The switch reads the holder's type, which was fixed at creation from getItemViewType for
        // this position, so the cast matches the layout that was inflated.
        switch (holder.getItemViewType()) {
            case 1:
                FlightViewHolder viewHolder1 = (FlightViewHolder) holder;
                // startDateTime and endDateTime receive the clock time, and startTime and endTime
                // receive the date.
                FlightSegments flightSegment1 = (FlightSegments) items.get(position);
                viewHolder1.startDateTime.setText(formatTime(flightSegment1.getDepartureDateTime()));
                viewHolder1.endDateTime.setText(formatTime(flightSegment1.getArrivalDateTime()));
                viewHolder1.source.setText(flightSegment1.getDepartureAirportCode());
                viewHolder1.destination.setText(flightSegment1.getArrivalAirportCode());
                viewHolder1.startTime.setText(formatDate(flightSegment1.getDepartureDateTime()));
                viewHolder1.endTime.setText(formatDate(flightSegment1.getArrivalDateTime()));
                viewHolder1.cityNameCombined.setText(flightSegment1.getIntDepartureAirportName() + " - " + flightSegment1.getIntArrivalAirportName());
                viewHolder1.flightName.setText(flightSegment1.getAirLineName());
                viewHolder1.duration.setText(getDuration(flightSegment1.getDepartureDateTime(), flightSegment1.getArrivalDateTime()));
                break;
            case 2:
                FlightViewHolder viewHolder2 = (FlightViewHolder) holder;
                FlightSegments flightSegment2 = (FlightSegments) items.get(position);
                viewHolder2.startDateTime.setText(formatTime(flightSegment2.getDepartureDateTime()));
                viewHolder2.endDateTime.setText(formatTime(flightSegment2.getArrivalDateTime()));
                viewHolder2.source.setText(flightSegment2.getDepartureAirportCode());
                viewHolder2.destination.setText(flightSegment2.getArrivalAirportCode());
                viewHolder2.startTime.setText(formatDate(flightSegment2.getDepartureDateTime()));
                viewHolder2.endTime.setText(formatDate(flightSegment2.getArrivalDateTime()));
                viewHolder2.cityNameCombined.setText(flightSegment2.getIntDepartureAirportName() + " - " + flightSegment2.getIntArrivalAirportName());
                viewHolder2.flightName.setText(flightSegment2.getAirLineName());
                viewHolder2.duration.setText(getDuration(flightSegment2.getDepartureDateTime(), flightSegment2.getArrivalDateTime()));
                break;

            // Only String items reach this case; type 0 items also get a TextViewHolder, but no
            // case here sets their text.
            case 3:
                String stringItem = items.get(position).toString();
                ((TextViewHolder) holder).textView.setText(stringItem);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Types 1 and 2 share the journey layout, and types 0 and 3 both use the text layout.
        if (viewType == 1 || viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.journey_details, parent, false);
            holder = new FlightViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_layout, parent, false);
            holder = new TextViewHolder(view, viewType);
        }

        return holder;
    }

    public class FlightViewHolder extends RecyclerView.ViewHolder {

        TextView source, destination, startDateTime, startTime, endDateTime, endTime, cityNameCombined, duration, flightName;

        public FlightViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);

            source = itemView.findViewById(R.id.textViewSource);
            destination = itemView.findViewById(R.id.textViewDestination);
            startTime = itemView.findViewById(R.id.textViewStartTime);
            duration = itemView.findViewById(R.id.textViewDuration);
            endTime = itemView.findViewById(R.id.textViewEndTime);
            cityNameCombined = itemView.findViewById(R.id.textViewCityNameCombined);
            flightName = itemView.findViewById(R.id.textViewFlightName);
            endDateTime = itemView.findViewById(R.id.textViewEndDateTime);
            startDateTime = itemView.findViewById(R.id.textViewStartDateTime);
        }
    }

    /**
     * Holds the single TextView used for String rows and for any item type with no mapping.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public TextViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
