/*
 * Lists recent recharge transactions, each row with description, mobile number, amount, status and
 * a repeat button. The hosting Context must implement RepeatButtonListener, and a repeat click
 * hands it that row's whole transaction. The account number passed to the constructor is written
 * into each row's account label as the view holder is created. The IFSC fields of the row layout
 * are hidden.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.telangana.twallet.epos.prod.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RechargeTransactionAdapter extends RecyclerView.Adapter<RechargeTransactionAdapter.RechargeViewHolder> {

    ArrayList<RechargeTransactions> transactions;
    /**
     * Always shows two decimals, so 5 becomes 5.00 and 12.5 becomes 12.50.
     */
    public DecimalFormat amountFormat = new DecimalFormat("0.00");

    RepeatButtonListener listener;

    String accountNo;

    /**
     * Throws a RuntimeException when the context doesn't implement RepeatButtonListener, so the
     * problem appears at construction.
     */
    public RechargeTransactionAdapter(ArrayList<RechargeTransactions> a, Context context, String accNo){
        transactions = a;
        accountNo = accNo;
        if(context instanceof RepeatButtonListener){
            listener = (RepeatButtonListener) context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement onRepeatButtonClickListener");
        }
    }

    @NonNull
    @Override
    public RechargeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int item) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recent_transaction_item, viewGroup, false);
        RechargeViewHolder holder = new RechargeViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeViewHolder holder, final int position) {
        holder.description.setText(transactions.get(position).getDescription());
        holder.accountNoValue.setText(transactions.get(position).getMobile());
        // If DecimalFormat can't format the amount it throws, and the raw value from
        // String.valueOf is shown instead.
        try {
            holder.amount.setText(amountFormat.format(transactions.get(position).getAmount()));
        }
        catch (Exception e){
            holder.amount.setText(String.valueOf(transactions.get(position).getAmount()));

        }
        holder.status.setText(transactions.get(position).getStatus());
        // When clicked, the transaction is looked up again by the position captured at bind time.
        holder.repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRepeatButtonClicked(transactions.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Implemented by the hosting Context to repeat a past recharge from its transaction data.
     */
    public interface RepeatButtonListener {
        void onRepeatButtonClicked(RechargeTransactions transactionItem);
    }

    /**
     * An inner, non-static class, so its constructor can read the adapter's accountNo while
     * relabelling the layout for recharges.
     */
    public class RechargeViewHolder extends RecyclerView.ViewHolder{

        TextView status, amount, amountLabel,ifsc,accountNoValue,ifscLabel,accountNoLabel;
        TextView description;
        Button repeatButton;

        public RechargeViewHolder(@NonNull View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.textViewStatus);
            amount = itemView.findViewById(R.id.textViewAmount);
            TextView statusLabel = itemView.findViewById(R.id.lableStatus);
            amountLabel = itemView.findViewById(R.id.lableAmount);
            ifsc = itemView.findViewById(R.id.textViewIFSC);
            accountNoValue = itemView.findViewById(R.id.textViewAccountNo);
             accountNoLabel = itemView.findViewById(R.id.lableAccountNo);
             ifscLabel = itemView.findViewById(R.id.lableIFSC);
            description = itemView.findViewById(R.id.textViewDescription);
            TextView descriptionLabel = itemView.findViewById(R.id.lableDescription);
            repeatButton = itemView.findViewById(R.id.buttonRepeat);

            // The account label shows the constructor's accountNo instead of fixed text. GONE
            // removes the IFSC label and value from the layout entirely, so they take no space.
            accountNoLabel.setText(accountNo);
            ifscLabel.setVisibility(View.GONE);
            ifsc.setVisibility(View.GONE);
            amountLabel.setText("Recharge Amount");
            
        }
    }



}
