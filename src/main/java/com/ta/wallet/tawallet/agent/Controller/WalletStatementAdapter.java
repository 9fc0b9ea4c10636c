/*
 * Renders wallet statement rows as cards in a RecyclerView; each row is a string map keyed by
 * column titles such as "Trxn Status" and "Amount". Binding trims each value, formats the amount
 * to two decimals with a sign taken from the transaction type, and colours a divider by status.
 * Tapping a card copies the row's six fields into the GlobalClass application object and only then
 * launches target 37.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class WalletStatementAdapter extends RecyclerView.Adapter<WalletStatementAdapter.WalletStatementViewHolder> {
    Context context;
    GlobalClass globalApp;
    ArrayList<HashMap<String, String>> items;
    AgentDialogHelper labelHelper = new AgentDialogHelper();
    /**
     * The 0.00 pattern gives two decimals, e.g. 150 becomes 150.00 and 99.5 becomes 99.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public WalletStatementAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        globalApp = (GlobalClass) context.getApplicationContext();
        this.items = items;

    }


    @Override
    public void onBindViewHolder(WalletStatementViewHolder holder, int position) {

        String valueType = "";
        // Each lookup is trimmed, so every one of these keys must be present in the row. The
        // values shown and stored are the trimmed strings.
        String status = items.get(position).get("Trxn Status").trim();
        final String transactionId = items.get(position).get("Transaction ID").trim();
        final String description = items.get(position).get("Description").trim();
        final String valueDate = items.get(position).get("Date Time").trim();
        final String valueAmount = items.get(position).get("Amount").trim();

        // The type is copied into the final local type so the click listener can capture it.
        valueType = items.get(position).get("Trxn Type").trim();

        final String type = valueType;

        holder.status.setText(status);
        holder.valueType.setText(valueType);
        holder.description.setText(description);
        holder.transactionId.setText((labelHelper.getLocalizedString("orderId", context)) + transactionId);
        holder.valueDate.setText((labelHelper.getLocalizedString("date", context)) + valueDate);

        int devideViewColour = 0;
        String valueAmt = valueAmount;
        // A non-numeric amount fails to parse and valueAmt keeps the raw trimmed text, so the row
        // still shows a value.
        try {
            Double d = Double.parseDouble(valueAmount);
            valueAmt = df.format(d);
        } catch (Exception e) {

        }

        // Type Debit gives e.g. "- ₹150.00", Credit gives "+ ₹150.00", and any other type shows
        // the amount with no sign. Matching ignores case.
        if (valueType.equalsIgnoreCase("Debit")) {
            holder.valueAmount.setText("- ₹" + valueAmt);
        } else if (valueType.equalsIgnoreCase("Credit")) {
            holder.valueAmount.setText("+ ₹" + valueAmt);
        } else {
            holder.valueAmount.setText("₹" + valueAmt);
        }

        // Checks run in order: PROCESSED or PENDING are orange, failure-like statuses are red,
        // SUCCESS is green, and anything else falls back to orange. The status is upper-cased
        // before the contains check, so variants such as "payment failed" also turn red.
        if (status.equalsIgnoreCase("PROCESSED") || (status.equalsIgnoreCase("PENDING"))) {

            devideViewColour = Color.rgb(255, 153, 0);
            // orange

        } else if (status.equalsIgnoreCase("FAILURE") || (status.equalsIgnoreCase("FAILED")) || status.equalsIgnoreCase("ABORTED") || status.toUpperCase().contains("FAIL")) {

            devideViewColour = Color.RED;
        } else if (status.equalsIgnoreCase("SUCCESS")) {
            devideViewColour = Color.GREEN;
        } else {
            devideViewColour = Color.rgb(255, 153, 0);
        }
        holder.divider.setBackgroundColor(devideViewColour);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher navigator = new ActivityLauncher();

                globalApp.setStatementTransactionId(transactionId);
                globalApp.setStatementDateTime(valueDate);
                globalApp.setStatementDescription(description);
                globalApp.setStatementStatus(status);
                globalApp.setStatementType(type);
                // The stored amount is the trimmed raw string, not the two-decimal text shown on
                // the card.
                globalApp.setStatementAmount(valueAmount);
                navigator.launch(37, context);
            }
        });

    }


    @Override
    public WalletStatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.cardview_walletstatement, parent, false);

        WalletStatementViewHolder pvh = new WalletStatementViewHolder(v);
        return pvh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class WalletStatementViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView status;
        public CustomTextView valueType;
        public CustomTextView description;
        public CustomTextView transactionId;
        public CustomTextView valueDate;
        public CustomTextView valueAmount;
        public View divider;
        public CardView card;

        public WalletStatementViewHolder(View v) {
            super(v);
            status = (CustomTextView) v.findViewById(R.id.tvTrxnStatus);
            valueType = (CustomTextView) v.findViewById(R.id.cdValueType);
            description = (CustomTextView) v.findViewById(R.id.tvTrxnDesc);
            transactionId = (CustomTextView) v.findViewById(R.id.tvTransID);
            valueDate = (CustomTextView) v.findViewById(R.id.cdValueDate);
            valueAmount = (CustomTextView) v.findViewById(R.id.tvValueAmount);
            divider = v.findViewById(R.id.viewrecyclerview);

            card = (CardView) v.findViewById(R.id.cvWalletStatement);
        }

    }


}
