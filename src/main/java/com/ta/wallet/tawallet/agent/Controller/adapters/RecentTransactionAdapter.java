/*
 * Binds transaction records, held as string maps, to cards showing customer, description,
 * transaction id, amount, processed date and time, and status. Each card also gets a colored bar
 * chosen from the status text. Every record must carry all seven keys read in onBindViewHolder,
 * and each value is trimmed before display.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentTransactionAdapter extends RecyclerView.Adapter<RecentTransactionAdapter.RecentTransactionViewHolder> {

    /**
     * Each map holds one transaction, keyed by the MR_ and FK_MR_ names read during binding; the
     * list order is the display order.
     */
    ArrayList<HashMap<String, String>> items;

    class RecentTransactionViewHolder extends RecyclerView.ViewHolder {
        public View colorBar;
        public CustomTextView customerName;
        public CustomTextView voucherName;
        public CustomTextView uniqueId;
        public CustomTextView amount;
        public CustomTextView date;
        public CustomTextView time;
        public CustomTextView status;

        public RecentTransactionViewHolder(View view) {
            super(view);
            this.colorBar =  view.findViewById(R.id.viewrecyclerview);
            this.customerName = (CustomTextView) view.findViewById(R.id.tv_customer_nmae);
            this.voucherName = (CustomTextView) view.findViewById(R.id.tv_voucher_name);
            this.uniqueId = (CustomTextView) view.findViewById(R.id.tv_unique_id);
            this.amount = (CustomTextView) view.findViewById(R.id.tv_trxnamt);
            this.date = (CustomTextView) view.findViewById(R.id.tv_date);
            this.time = (CustomTextView) view.findViewById(R.id.tv_time);
            this.status = (CustomTextView) view.findViewById(R.id.tv_status_trxn);
        }
    }

    public RecentTransactionAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecentTransactionAdapter.RecentTransactionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RecentTransactionAdapter.RecentTransactionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_voucher_recent_trxns_card_view_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecentTransactionAdapter.RecentTransactionViewHolder recentTransactionViewHolder, int i) {
        // A key absent from the map gives null and trim then throws, so every record needs all
        // seven keys.
        String customerName = this.items.get(i).get("MR_CUSTOMER_NAME").trim();
        String description = this.items.get(i).get("MR_DESCRIPTION").trim();
        String uniqueId = this.items.get(i).get("FK_MR_TRXN_UNIQUE_ID").trim();
        String amount = this.items.get(i).get("MR_AMOUNT").trim();
        String date = this.items.get(i).get("MR_DT_PROCESSED").trim();
        String time = this.items.get(i).get("MR_TM_PROCESSED").trim();
        String status = this.items.get(i).get("FK_MR_STATUS").trim();
        recentTransactionViewHolder.customerName.setText(customerName);
        recentTransactionViewHolder.voucherName.setText(description);
        recentTransactionViewHolder.uniqueId.setText(uniqueId);
        recentTransactionViewHolder.amount.setText(amount);
        recentTransactionViewHolder.date.setText(date);
        recentTransactionViewHolder.time.setText(time);
        recentTransactionViewHolder.status.setText(status);
        // Status bar color: orange for pending, red for failures, green for success
        View colorBar;
        int color;
        // This check comes first, so "Processed" and "Pending" in any letter case get orange.
        if (status.equalsIgnoreCase("Processed") || status.equalsIgnoreCase("Pending")) {
            colorBar = recentTransactionViewHolder.colorBar;
            color = Color.rgb(255, 153, 0);
        } else if (status.equalsIgnoreCase("Failure") || status.equalsIgnoreCase("Failed") || status.equalsIgnoreCase("Aborted") || status.toUpperCase().contains("FAIL")) {
            colorBar = recentTransactionViewHolder.colorBar;
            color = Color.RED;
        } else if (status.equalsIgnoreCase("Transaction Successful")) {
            colorBar = recentTransactionViewHolder.colorBar;
            color = Color.GREEN;
        } else {
            // Any status matched by none of the rules above, including an empty one, gets the same
            // orange as pending.
            colorBar = recentTransactionViewHolder.colorBar;
            color = Color.rgb(255, 153, 0);
        }
        // The color is set on every bind, so a recycled card never keeps the previous record's
        // color.
        colorBar.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
