/*
 * Filters merchants by name for MerchantAdapter's search. performFiltering builds the matching
 * list on the Filter's worker thread, and publishResults swaps that list into the adapter and
 * redraws every row.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.MerchantTable;

import java.util.ArrayList;

public class MerchantFilter extends Filter {

    Object adapter;
    ArrayList<MerchantTable> merchants;

    /**
     * The adapter is typed as Object, so publishResults updates it only when it really is a
     * MerchantAdapter; list is the set every search scans.
     */
    public MerchantFilter(Object obj, ArrayList<MerchantTable> list){
        this.adapter = obj;
        merchants = list;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Matches are case-insensitive substrings: constraint "ab" matches a merchant named "Kabir
        // Stores" because "KABIR STORES" contains "AB". A null or empty constraint returns the
        // scanned list unchanged.
        if(constraint != null && constraint.length() > 0){
            constraint = constraint.toString().toUpperCase();
            ArrayList<MerchantTable> tempList = new ArrayList();
            for(int i=0;i< merchants.size(); i++){
                if (merchants.get(i).getName().toUpperCase().contains(constraint)){
                    tempList.add(merchants.get(i));
                }
            }
            results.count = tempList.size();
            results.values = tempList;
        }else{
            results.count = merchants.size();
            results.values = merchants;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if(adapter instanceof MerchantAdapter){
            ((MerchantAdapter)adapter).merchants = (ArrayList<MerchantTable>) results.values;
            ((MerchantAdapter)adapter).notifyDataSetChanged();
        }

    }
}
