/*
 * Filters a HotelListAdapter's hotels by whether the name or address contains the typed text,
 * ignoring case, and replaces the adapter's list with the matches. The full list from construction
 * is searched each time, and a null or empty query restores that list unchanged.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotels;

import java.util.ArrayList;

public class HotelFilter extends Filter {
    ArrayList<AvailableHotels> hotels;
    HotelListAdapter adapter;

    public HotelFilter(HotelListAdapter adapter, ArrayList<AvailableHotels> hotels) {
        this.adapter = adapter;
        this.hotels = hotels;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint != null && constraint.length() > 0) {
            //STORE OUR FILTERED HOTELS
            ArrayList<AvailableHotels> filteredHotels = new ArrayList<AvailableHotels>();

            for (int i = 0; i < hotels.size(); i++) {
                //CASE-INSENSITIVE MATCH ON NAME OR ADDRESS
                if (hotels.get(i).getHotelName().toLowerCase().contains(constraint.toString().toLowerCase()) || hotels.get(i).getHotelAddress().toLowerCase().contains(constraint.toString().toLowerCase())) {
                    filteredHotels.add(hotels.get(i));
                }
            }

            results.count = filteredHotels.size();
            results.values = filteredHotels;
        } else {
            results.count = hotels.size();
            results.values = hotels;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        adapter.hotels = (ArrayList<AvailableHotels>) results.values;
        adapter.notifyDataSetChanged();

    }
}
