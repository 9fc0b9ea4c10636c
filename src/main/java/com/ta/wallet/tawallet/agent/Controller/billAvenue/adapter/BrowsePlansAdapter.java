/*
 * Lists the plans of one tab, each as a card showing talk time, description, validity and amount.
 * The constructor picks that tab's list out of the map of all plans by plan name, and each row
 * binds one map of string fields from that list. Tapping a card hands the plan's amount back to
 * the hosting BAvenueBrowsePlans activity through finishBrowsePlansDataWithResult.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BAvenueBrowsePlans;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowsePlansAdapter extends RecyclerView.Adapter<BrowsePlansAdapter.PlanViewHolder> {

    Context context;
    AgentDialogHelper localizer = new AgentDialogHelper();
    GlobalClass globalClass;

    ArrayList<HashMap<String, String>> plans;

    public BrowsePlansAdapter(Context context, HashMap<String, ArrayList<HashMap<String, String>>> allPlans, String planName) {
        this.context = context;
        globalClass = (GlobalClass) context.getApplicationContext();
        // planName must be a key of allPlans; otherwise plans is null and getItemCount throws.
        plans = allPlans.get(planName);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {
        // Prefixing with "" turns a missing key into the text "null" rather than a null reference.
        // Validity skips this, but it still shows as "null" once appended to its label.
        final String talkTime = "" + plans.get(position).get("Talktime");
        final String description = "" + plans.get(position).get("Description");
        final String validity = plans.get(position).get("Validity");
        final String amount = "" + plans.get(position).get("Amount");
        // Both branches are needed because holders are recycled and would otherwise keep the
        // visibility set for an earlier row.
        if (globalClass.isTalkTimeEnabled())
            holder.talkTimeView.setVisibility(View.VISIBLE);
        else
            holder.talkTimeView.setVisibility(View.GONE);
        holder.talkTimeView.setText(localizer.getLocalizedString("talktime", context) + talkTime);
        holder.descriptionView.setText(description);
        holder.validityView.setText(localizer.getLocalizedString("validity", context) + validity);
        holder.amountView.setText("\u20B9" + amount);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
                // Passes the bare amount without the rupee sign. The context must be a
                // BAvenueBrowsePlans, or the cast throws.
                public void onClick(View view) {
                    ((BAvenueBrowsePlans) context).finishBrowsePlansDataWithResult(amount);
                }
        });

    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_browseplans, parent, false);
        return new PlanViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    class PlanViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView talkTimeView, descriptionView, validityView, amountView;
        CardView cardView;
        public PlanViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvBrowsePlans);
            talkTimeView = itemView.findViewById(R.id.tvValueTalkTime);
            descriptionView = itemView.findViewById(R.id.tvBPDescription);
            validityView = itemView.findViewById(R.id.tvBPValidity);
            amountView = itemView.findViewById(R.id.tvBPAmount);
        }
    }
}
