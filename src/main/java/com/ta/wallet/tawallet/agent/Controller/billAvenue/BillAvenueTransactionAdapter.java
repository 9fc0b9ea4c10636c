/*
 * RecyclerView adapter that lists recharge transactions as cards and reports button taps to the
 * hosting context. The context must implement RepeatButtonClickListener, or the constructor
 * throws. Each tap passes the row's transaction and an action code: 1 repeat, 2 print, 3 report an
 * issue, 4 track an issue. In repeat mode only rows whose integration is "BA" are shown, with
 * order id, transaction date, print and issue buttons. Otherwise every row shows description,
 * mobile number, amount and status, and only the repeat button is wired.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.telangana.twallet.epos.prod.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BillAvenueTransactionAdapter extends RecyclerView.Adapter<BillAvenueTransactionAdapter.TransactionViewHolder> {
    ArrayList<RechargeTransactions> transactions;
    Context context;
    /**
     * Set from the context in the constructor, and the only target for every button tap in the
     * list.
     */
    RepeatButtonClickListener actionListener;
    /**
     * Read both when each view holder is built, to show or hide the date views, and on every bind,
     * to choose which branch fills the card.
     */
    Boolean isRepeatMode = false;
    AgentDialogHelper languageHelper = new AgentDialogHelper();
    /**
     * Shown as the text of the order-id label on every card, not as a per-row value.
     */
    String orderId;
    /**
     * Pattern "0.00" always prints two decimals, so an amount of 12.5 shows as "12.50" and 100
     * shows as "100.00".
     */
    public DecimalFormat amountFormat;

    public BillAvenueTransactionAdapter(ArrayList<RechargeTransactions> transactions, Context context, String orderId, Boolean isRepeatMode) {
        this.amountFormat = new DecimalFormat("0.00");
        this.transactions = transactions;
        this.context = context;
        this.orderId = orderId;
        this.isRepeatMode=isRepeatMode;
        // This ensures that the class implements the interface we created
        if (context instanceof RepeatButtonClickListener) {
            actionListener  = (RepeatButtonClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onRepeatButtonClickListener");
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionView, statusView, amountView, orderIdView, transDateView;
        TextView orderIdLabel, amountLabel, transDateLabel;
        Button repeatButton, printButton, issueButton;
        CardView cardView;

        /**
         * The labels are filled once here, because they are the same for every row. Only the value
         * views are changed later on bind. The transaction date label and value are shown only in
         * repeat mode.
         */
        public TransactionViewHolder(View v) {
            super(v);
            this.statusView = (TextView) v.findViewById(R.id.textViewStatus);
            this.amountView = (TextView) v.findViewById(R.id.textViewAmount);
            TextView statusLabel = (TextView) v.findViewById(R.id.lableStatus);
            amountLabel = (TextView) v.findViewById(R.id.lableAmount);
            this.descriptionView = (TextView) v.findViewById(R.id.textViewDescription);
            TextView descriptionLabel = (TextView) v.findViewById(R.id.lableDescription);
            this.repeatButton = (Button) v.findViewById(R.id.buttonRepeat);

            cardView = (CardView) v.findViewById(R.id.cardViewRecentTransaction);
            orderIdLabel=(TextView)v.findViewById(R.id.lableOrderID);
            transDateLabel=(TextView)v.findViewById(R.id.lableTransDate);
            orderIdView=(TextView)v.findViewById(R.id.textViewOrderID);
            transDateView=(TextView)v.findViewById(R.id.textViewTransDate);
            printButton=(Button)v.findViewById(R.id.buttonPrint);
            issueButton=(Button)v.findViewById(R.id.buttonContactOrIssueTrack);

            orderIdLabel.setText(orderId);
            if(isRepeatMode){
                transDateLabel.setVisibility(View.VISIBLE);
                transDateView.setVisibility(View.VISIBLE);
                transDateLabel.setText("Transaction Date");
            }else{
                transDateLabel.setVisibility(View.GONE);
                transDateView.setVisibility(View.GONE);
            }
            amountLabel.setText("Recharge Amount");
        }
    }
    /**
     * The action code says which button was tapped: 1 repeat, 2 print, 3 report issue, 4 track
     * issue.
     */
    public interface RepeatButtonClickListener{
        public void onTransactionAction(RechargeTransactions t, int action);
    }
    // Create new views (invoked by the layout manager)
    @Override
    public BillAvenueTransactionAdapter.TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
       View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.repeatbillavenuetransaction_item, parent, false);
        // Every row uses the same layout, so viewType is ignored.
        BillAvenueTransactionAdapter.TransactionViewHolder vh = new BillAvenueTransactionAdapter.TransactionViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(BillAvenueTransactionAdapter.TransactionViewHolder holder, final int position) {
        // - get element from your data set at this position
        // - replace the contents of the view with that element
        if(isRepeatMode) {
            // In repeat mode, a row whose integration is missing or not "BA" is still bound, but
            // its card is set to GONE. A BA row sets the card back to VISIBLE, because a recycled
            // holder may have been hidden by an earlier row.
            if(this.transactions.get(position).getIntegration()!=null && this.transactions.get(position).getIntegration().equalsIgnoreCase("BA")) {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(this.transactions.get(position).getDescription());
                holder.orderIdView.setText(this.transactions.get(position).getMobile());
                if(isRepeatMode) {
                    // The order id and date replace the mobile number set just above and use a
                    // smaller text size of 10.
                    holder.orderIdView.setText(this.transactions.get(position).getOrderID());
                    holder.orderIdView.setTextSize(10);
                    holder.transDateView.setText(this.transactions.get(position).getTrxnDate());
                    holder.transDateView.setTextSize(10);
                }
                // If DecimalFormat throws, for example on a value it can't format as a number, the
                // raw value is shown through String.valueOf instead.
                try {
                    holder.amountView.setText(amountFormat.format(this.transactions.get(position).getAmount()));
                } catch (Exception exp) {
                    holder.amountView.setText(String.valueOf(this.transactions.get(position).getAmount()));
                }

                holder.statusView.setText(this.transactions.get(position).getStatus());
                // Each listener captures the bind-time position and looks the transaction up in
                // the list when it is tapped.
                holder.repeatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onTransactionAction(transactions.get(position), 1);
                    }
                });
                holder.printButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onTransactionAction(transactions.get(position), 2);
                    }
                });
                // A non-empty complaint id means an issue already exists, so the button offers
                // tracking. Otherwise it offers reporting. The click handler below uses the same
                // test to send code 4 or 3.
                if (this.transactions.get(position).getComplaintId() != null && this.transactions.get(position).getComplaintId().length() > 0)
                    holder.issueButton.setText(languageHelper.getLocalizedString("trackIssue", context));
                else
                    holder.issueButton.setText(languageHelper.getLocalizedString("reportIssue", context));

                holder.issueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (transactions.get(position).getComplaintId() != null && transactions.get(position).getComplaintId().length() > 0)
                            actionListener.onTransactionAction(transactions.get(position), 4);
                        else
                            actionListener.onTransactionAction(transactions.get(position), 3);
                    }
                });
            }else{
                holder.cardView.setVisibility(View.GONE);
            }
        }else{
            // Outside repeat mode, every row is shown and orderIdView holds the mobile number.
            // Only the repeat button gets a listener, which sends code 1.
            holder.descriptionView.setText(this.transactions.get(position).getDescription());
            holder.orderIdView.setText(this.transactions.get(position).getMobile());
            try {
                holder.amountView.setText(amountFormat.format(this.transactions.get(position).getAmount()));
            }catch(Exception exp){
                holder.amountView.setText(String.valueOf(this.transactions.get(position).getAmount()));
            }
            holder.statusView.setText(this.transactions.get(position).getStatus());
            holder.repeatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onTransactionAction(transactions.get(position),1);
                }
            });

        }
    }

    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // In repeat mode this still counts hidden non-BA rows, so they keep their adapter
        // positions and take up no space.
        return this.transactions.size();
    }
}
