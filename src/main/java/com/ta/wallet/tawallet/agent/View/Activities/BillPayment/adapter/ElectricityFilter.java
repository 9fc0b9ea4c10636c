/*
 * Narrows the provider list shown by MasterModelAdapter to entries whose text contains the typed
 * query, ignoring case by upper-casing both sides. performFiltering always searches the list given
 * at construction, and publishResults swaps the result into the adapter's masterModels and asks it
 * to redraw. Because the filter keeps its own reference to that starting list, each new query
 * starts again from the full list rather than from the last filtered one.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.util.ArrayList;

public class ElectricityFilter extends Filter {

    ArrayList<ServiceProviderDetails> providerDetails;
    MasterModelAdapter masterModelAdapter;


    public ElectricityFilter(MasterModelAdapter masterModelAdapter, ArrayList<ServiceProviderDetails> providerDetails) {
        this.masterModelAdapter = masterModelAdapter;
        this.providerDetails = providerDetails;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        // A null or empty query returns the whole original list, which restores every entry once
        // the search box is cleared.
        if (charSequence != null && charSequence.length() > 0) {
            charSequence = charSequence.toString().toUpperCase();

            ArrayList<ServiceProviderDetails> filteredModels = new ArrayList<>();
            for (int i = 0; i < providerDetails.size(); i++) {
                if (providerDetails.get(i).getText().toUpperCase().contains(charSequence)) {
                    filteredModels.add(providerDetails.get(i));

                }
            }

            results.count = filteredModels.size();
            results.values = filteredModels;
        } else {
            results.count = providerDetails.size();
            results.values = providerDetails;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        masterModelAdapter.masterModels = (ArrayList<ServiceProviderDetails>) filterResults.values;
        masterModelAdapter.notifyDataSetChanged();
    }
}
