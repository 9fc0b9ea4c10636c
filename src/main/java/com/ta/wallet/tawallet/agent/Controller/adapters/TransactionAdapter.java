/*
 * Lists recent transactions with their description, amount, status and two detail fields whose
 * labels depend on the hosting screen. In a PtoAActivity the details are the account number and
 * IFSC, in a PtoPActivity the mobile number and MMID, and in both the repeat button is hidden. The
 * hosting context must implement OnRepeatButtonClickListener, and a tap on the repeat button hands
 * it the whole RecentTransactions record.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.RecentTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.PtoAActivity;
import com.ta.wallet.tawallet.agent.View.Activities.PtoPActivity;
import com.telangana.twallet.epos.prod.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    OnRepeatButtonClickListener listener;
    ArrayList<RecentTransactions> transactions;
    Context context;
    /**
     * Always two decimals with no grouping: 1500 shows as "1500.00" and 12.5 as "12.50". The
     * decimal separator follows the default locale.
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");

    public TransactionAdapter(ArrayList<RecentTransactions> recentTransactions, Context context) {
        this.transactions = recentTransactions;
        this.context = context;
        // Throws RuntimeException at construction when the context does not implement the
        // listener.
        if (context instanceof OnRepeatButtonClickListener) {
            listener = (OnRepeatButtonClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onRepeatButtonClickListener");
        }
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        holder.descriptionText.setText(transactions.get(position).getDescription());
        String amountString = "";
        try {
            // The amount is turned into text first so that whatever type the getter returns can be
            // parsed. A value that does not parse as a number is shown as its raw text instead.
            Double amountD = Double.parseDouble("" + transactions.get(position).getAmount());
            amountString = amountFormat.format(amountD);
        } catch (Exception e) {
            amountString = "" + transactions.get(position).getAmount();
        }
        holder.amountText.setText(amountString);
        holder.statusText.setText(transactions.get(position).getStatus());
        // The context is fixed for the adapter's life, so every row takes the same branch. For any
        // other context, the labels, detail fields and repeat button keep what the layout defines.
        if (context instanceof PtoAActivity) {
            holder.repeatButton.setVisibility(View.GONE);
            holder.accountNoLabel.setText("Account No.");
            holder.ifscLabel.setText("IFSC");
            holder.accountNoText.setText(transactions.get(position).getAccountNumber());
            holder.ifscText.setText(transactions.get(position).getIFSC());
        } else if (context instanceof PtoPActivity) {
            holder.repeatButton.setVisibility(View.GONE);
            holder.accountNoLabel.setText("Mobile No.");
            holder.ifscLabel.setText("MMID");
            holder.accountNoText.setText(transactions.get(position).getMobile());
            holder.ifscText.setText(transactions.get(position).getMMID());
        }
        // The handler captures the bind-time position, so the adapter must be notified after the
        // list changes for a tap to send the right transaction.
        holder.repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRepeatButtonClicked(transactions.get(position));
            }
        });
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_transaction_item, parent, false);
        TransactionAdapter.TransactionViewHolder vh = new TransactionAdapter.TransactionViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public interface OnRepeatButtonClickListener {
        void onRepeatButtonClicked(RecentTransactions transaction);
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView amountText, statusText, ifscText, accountNoText, ifscLabel, accountNoLabel, descriptionText;
        Button repeatButton;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.textViewStatus);
            amountText = itemView.findViewById(R.id.textViewAmount);
            TextView statusLabel = itemView.findViewById(R.id.lableStatus);
            TextView amountLabel = itemView.findViewById(R.id.lableAmount);
            ifscText = itemView.findViewById(R.id.textViewIFSC);
            accountNoText = itemView.findViewById(R.id.textViewAccountNo);
            ifscLabel = itemView.findViewById(R.id.lableIFSC);
            accountNoLabel = itemView.findViewById(R.id.lableAccountNo);
            descriptionText = itemView.findViewById(R.id.textViewDescription);
            TextView descriptionLabel = itemView.findViewById(R.id.lableDescription);
            repeatButton = itemView.findViewById(R.id.buttonRepeat);
        }
    }
}
