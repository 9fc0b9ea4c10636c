/*
 * Matches city names against the typed text, ignoring case, and publishes the matches to a
 * CityAdapter, which then redraws. The full list given at construction is searched on every query,
 * and an empty or null query returns that list itself.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;

import java.util.ArrayList;

public class CityFilter2 extends Filter {
    ArrayList<Cities> cities;
    CityAdapter adapter;

    public CityFilter2(CityAdapter adapter, ArrayList<Cities> cities) {
        this.adapter = adapter;
        this.cities = cities;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint != null && constraint.length() > 0) {
            //CHANGE TO UPPER
            constraint = constraint.toString().toUpperCase();
            //STORE OUR FILTERED CITIES
            ArrayList<Cities> filteredCities= new ArrayList<Cities>();

            for (int i = 0; i < cities.size(); i++) {
                // Both sides are uppercased in the default locale, so "del" matches a city named
                // "New Delhi".
                if (cities.get(i).getCityName().toUpperCase().contains(constraint)) {
                    filteredCities.add(cities.get(i));
                }
            }

            results.count = filteredCities.size();
            results.values = filteredCities;
        } else {
            results.count = cities.size();
            results.values = cities;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Runs on the main thread; swapping the adapter's list and then notifying makes every row
        // rebind from the new list.
        adapter.cities = (ArrayList<Cities>) results.values;
        adapter.notifyDataSetChanged();

    }
}
