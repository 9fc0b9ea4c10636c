/*
 * Renders a list of DonationTable names in a RecyclerView and sends row taps to the hosting
 * context. The list is kept by reference, so changes made to it by the caller show only after the
 * adapter is notified. The cast to OnDonationClickListener happens inside the click handler, so a
 * context without it fails only at the first tap.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.model.DonationTable;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

/**
 * One row per donation merchant, showing its name. A tapped row is reported by position to the
 * context, which must implement OnDonationClickListener.
 */
public class DonationListAdapter extends RecyclerView.Adapter<DonationListAdapter.DonationViewHolder> {
    Context context;
    ArrayList<DonationTable> donations;

    public interface OnDonationClickListener {
        /**
         * Receives the index into the adapter's list that was bound to the tapped row.
         */
        void OnDonationCLicked(int position);
    }

    public DonationListAdapter(Context context, ArrayList<DonationTable> donations) {
        this.context = context;
        this.donations = donations;
    }

    @Override
    public DonationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ta_connect_items, parent, false);
        return new DonationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DonationViewHolder holder, final int position) {
        // Reached only for positions below getItemCount, so a null list never gets here.
        holder.name.setText(donations.get(position).getName());
        // The listener captures the position passed at bind time, and a tap reports that value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDonationClickListener) context).OnDonationCLicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return donations != null ? donations.size() : 0;
    }

    public class DonationViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public DonationViewHolder(View itemView) {
            super(itemView);
            // The name goes into the view with id textView of ta_connect_items.
            name = itemView.findViewById(R.id.textView);
        }
    }
}
