/*
 * Shows recent electricity transactions as a list of one-line descriptions and reports taps back
 * to the hosting Context. That Context must implement onRepeatButtonClickedListener. Each bound
 * row forwards its position to the listener, which can use it as an index into the same list it
 * passed in.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ElectrictyRecentTrans;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class ElectricityTransactionsAdapter extends RecyclerView.Adapter<ElectricityTransactionsAdapter.ViewHolder> {

    ArrayList<ElectrictyRecentTrans> recentTrans;
    onRepeatButtonClickedListener listener;
    Context context;


    public ElectricityTransactionsAdapter(ArrayList<ElectrictyRecentTrans> recentTrans, Context context) {
        this.recentTrans = recentTrans;
        this.context = context;
        // The check runs at construction, so a host that lacks the interface fails at once with a
        // RuntimeException rather than on the first tap.
        if (context instanceof ElectricityTransactionsAdapter.onRepeatButtonClickedListener) {
            this.listener = (onRepeatButtonClickedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement onRepeatButtonClickedListener");
        }
    }

    @Override
    public int getItemCount() {
        return recentTrans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ElectricityTransactionsAdapter.ViewHolder viewHolder, final int position) {

        ElectrictyRecentTrans recentTransModel = recentTrans.get(position);

        // Every hyphen is removed before display: for example, "A-B-C" shows as "ABC".
        viewHolder.textViewDescription.setText(recentTransModel.getDescription().replace("-",""));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so the listener receives the index
                // the row had when it was last bound.
                listener.onRepeatButtonClicked(position);
            }
        });
    }

    @NonNull
    @Override
    public ElectricityTransactionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recent_transaction_item_land, viewGroup, false);
        return new ElectricityTransactionsAdapter.ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewDescription)
        TextView textViewDescription;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding goes through the generated
            // ElectricityTransactionsAdapter$ViewHolder_ViewBinding, which sets
            // textViewDescription.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Callback that the host Context implements to receive the index of a tapped transaction row.
     */
    public interface onRepeatButtonClickedListener {
        void onRepeatButtonClicked(int position);
    }
}
