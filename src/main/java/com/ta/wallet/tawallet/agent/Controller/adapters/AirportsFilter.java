/*
 * Narrows an AirportAdapter's list to the airports whose city, description or code contains the
 * typed text, ignoring case. The filter keeps the full list it was built with, so each query
 * searches all airports rather than the last result. publishResults then swaps the adapter's list
 * and redraws it.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.AirportsList;

import java.util.ArrayList;

public class AirportsFilter extends Filter {
    ArrayList<AirportsList> airports;
    AirportAdapter adapter;

    public AirportsFilter(AirportAdapter adapter, ArrayList<AirportsList> airports) {
        this.adapter = adapter;
        this.airports = airports;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty query restores the full list, the same object the filter was built with.
        if (constraint != null && constraint.length() > 0) {
            //CHANGE TO UPPER
            constraint = constraint.toString().toUpperCase();
            //STORE OUR FILTERED AIRPORTS
            ArrayList<AirportsList> filteredAirports = new ArrayList<AirportsList>();

            for (int i = 0; i < airports.size(); i++) {
                // Each of the three getters must return non-null, since each value is uppercased
                // before the substring test.
                if (airports.get(i).getCity().toUpperCase().contains(constraint)|| airports.get(i).getAirportDesc().toUpperCase().contains(constraint) || airports.get(i).getAirportCode().toUpperCase().contains(constraint)) {
                    filteredAirports.add(airports.get(i));
                }
            }

            results.count = filteredAirports.size();
            results.values = filteredAirports;
        } else {
            results.count = airports.size();
            results.values = airports;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        adapter.airports = (ArrayList<AirportsList>) results.values;
        adapter.notifyDataSetChanged();

    }
}
