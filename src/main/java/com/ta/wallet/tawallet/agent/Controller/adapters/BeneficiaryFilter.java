/*
 * Searches saved beneficiaries, held as string maps, for the typed text and hands the matches to a
 * BeneficiaryAdapter. The fields searched depend on each entry's "BeneficiaryType" value. IFSC
 * entries match on name, account number, bank, IFSC or type, and MMID entries on name, mobile
 * number, type or MMID. Every other type matches on name, mobile number or type. Android runs
 * performFiltering off the main thread and publishResults on it, and publishResults replaces the
 * adapter's list.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Controller.BeneficiaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BeneficiaryFilter extends Filter {
    ArrayList<HashMap<String,String>> beneficiaries;
    BeneficiaryAdapter adapter;

    /**
     * The list passed here is kept as the full set that every query is matched against;
     * publishResults never changes it.
     */
    public BeneficiaryFilter(BeneficiaryAdapter adapter, ArrayList<HashMap<String, String>> beneficiaryModels) {
        this.adapter = adapter;
        this.beneficiaries = beneficiaryModels;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // The query is uppercased once and each field is uppercased before contains, which makes
        // the match case-insensitive, so "abc" finds a bank named "ABC Branch".
        if (constraint != null && constraint.length() > 0) {
            //CHANGE TO UPPER
            constraint = constraint.toString().toUpperCase();
            //STORE OUR FILTERED BENEFICIARIES
            ArrayList<HashMap<String, String>> filteredBeneficiaries = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < beneficiaries.size(); i++) {
                //CHECK THE FIELDS THAT APPLY TO THE BENEFICIARY TYPE
                if (beneficiaries.get(i).get("BeneficiaryType").equalsIgnoreCase("IFSC")) {
                    if (beneficiaries.get(i).get("BeneficiaryName").toUpperCase().contains(constraint) || beneficiaries.get(i).get("BeneficiaryAccountNumber").toUpperCase().contains(constraint)
                            || beneficiaries.get(i).get("BeneficiaryBank").toUpperCase().contains(constraint) || beneficiaries.get(i).get("BeneficiaryIFSC").toUpperCase().contains(constraint)
                            || beneficiaries.get(i).get("BeneficiaryType").toUpperCase().contains(constraint)) {
                        filteredBeneficiaries.add(beneficiaries.get(i));
                    }
                }else if(beneficiaries.get(i).get("BeneficiaryType").equalsIgnoreCase("MMID")){
                    if (beneficiaries.get(i).get("BeneficiaryName").toUpperCase().contains(constraint) || beneficiaries.get(i).get("BeneficiaryMobileNumber").toUpperCase().contains(constraint)
                            || beneficiaries.get(i).get("BeneficiaryType").toUpperCase().contains(constraint) || beneficiaries.get(i).get("BeneficiaryMMID").toUpperCase().contains(constraint))
                    {
                        filteredBeneficiaries.add(beneficiaries.get(i));
                    }

                 }else{
                    if (beneficiaries.get(i).get("BeneficiaryName").toUpperCase().contains(constraint) || beneficiaries.get(i).get("BeneficiaryMobileNumber").toUpperCase().contains(constraint)
                            || beneficiaries.get(i).get("BeneficiaryType").toUpperCase().contains(constraint))
                    {
                        filteredBeneficiaries.add(beneficiaries.get(i));
                    }
                }
            }

            results.count = filteredBeneficiaries.size();
            results.values = filteredBeneficiaries;
        } else {
            results.count = beneficiaries.size();
            results.values = beneficiaries;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        adapter.beneficiaries = (ArrayList<HashMap<String, String>>) results.values;
        adapter.notifyDataSetChanged();

    }
}
