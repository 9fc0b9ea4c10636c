/*
 * Filters a list of SourceModel entries by a case-insensitive substring of their station name and
 * hands the result to a CityListAdapter. Android's Filter runs performFiltering on a worker
 * thread, then publishResults on the UI thread. publishResults replaces the adapter's cities list
 * and tells the adapter to redraw.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.CityListAdapter;

import java.util.ArrayList;

public class CityFilter extends Filter {
    CityListAdapter mCityAdapter;
    ArrayList<SourceModel> mSourceModels;

    public CityFilter(CityListAdapter mCityAdapter, ArrayList<SourceModel> mSourceModels) {
        this.mCityAdapter = mCityAdapter;
        this.mSourceModels = mSourceModels;

    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results = new FilterResults();

        // A null or empty constraint returns the original list object itself, not a copy, so
        // clearing the search shows every entry.
        if (constraint != null && constraint.length() > 0) {
            // Both sides are upper-cased, so "pur" matches "Nagpur".
            constraint = constraint.toString().toUpperCase();
            ArrayList<SourceModel> filteredList = new ArrayList<>();

            for (int i = 0; i < mSourceModels.size(); i++) {
                if (mSourceModels.get(i).getStation_Name().toUpperCase().contains(constraint)) {
                    filteredList.add(mSourceModels.get(i));
                }

            }

            results.count = filteredList.size();
            results.values = filteredList;

        } else {
            results.count = mSourceModels.size();
            results.values = mSourceModels;

        }

        return results;

    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The unchecked cast holds because both branches of performFiltering store an
        // ArrayList<SourceModel>.
        mCityAdapter.cities = (ArrayList<SourceModel>) results.values;
        mCityAdapter.notifyDataSetChanged();
    }
}
