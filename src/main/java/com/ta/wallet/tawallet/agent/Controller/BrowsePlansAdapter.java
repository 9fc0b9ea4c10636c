/*
 * Shows the mobile recharge plans of one plan type as cards and sends the chosen plan's amount
 * back to the hosting screen. The constructor picks one list out of the map, keyed by plan type,
 * and each card is filled from that list's row maps. A tap on a card passes only the amount string
 * back to the BrowsePlans activity, which is why the adapter must be built with that activity as
 * its context.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BrowsePlans;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowsePlansAdapter extends RecyclerView.Adapter<BrowsePlansAdapter.PlanViewHolder> {
    Context context;
    /**
     * Refers to the list stored in the caller's map under the requested plan type, so each row is
     * a map with Talktime, Description, Validity and Amount keys.
     */
    ArrayList<HashMap<String, String>> planList;
    AgentDialogHelper helper = new AgentDialogHelper();
    /**
     * Read on every bind to decide whether the talktime line is visible.
     */
    GlobalClass appGlobal;

    class PlanViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView descriptionText, validityText, planAmountText, talktimeText;
        CardView cardView;

        public PlanViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvBrowsePlans);
            talktimeText = (CustomTextView) itemView.findViewById(R.id.tvValueTalkTime);
            descriptionText = (CustomTextView) itemView.findViewById(R.id.tvBPDescription);
            validityText = (CustomTextView) itemView.findViewById(R.id.tvBPValidity);
            planAmountText = (CustomTextView) itemView.findViewById(R.id.tvBPAmount);
        }
    }

    public BrowsePlansAdapter(Context context, HashMap<String, ArrayList<HashMap<String, String>>> planListMap, String planType) {
        this.context = context;
        this.appGlobal = (GlobalClass) context.getApplicationContext();
        // The list is taken from the map as is; getItemCount and every bind read it later.
        this.planList = planListMap.get(planType);
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_browseplans, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        // Prefixing with an empty string turns a missing value into the text "null" instead of a
        // null reference, so setText gets a string.
        String tvAbbreviation = "" + planList.get(position).get("Talktime");
        final String tvDescription = "" + planList.get(position).get("Description");
        String tvValidity = planList.get(position).get("Validity");
        final String tvPrice = "" + planList.get(position).get("Amount");

        // The talktime text is still set below even when hidden, so toggling the flag later needs
        // only a rebind.
        if(appGlobal.isTalktimeShown()) {
            holder.talktimeText.setVisibility(View.VISIBLE);
        } else {
            holder.talktimeText.setVisibility(View.GONE);
        }
        holder.talktimeText.setText(helper.getLocalizedString("talktime", context) + tvAbbreviation);
        holder.descriptionText.setText(tvDescription);
        holder.validityText.setText(helper.getLocalizedString("validity", context) + tvValidity);
        holder.planAmountText.setText("₹" + tvPrice);
        // The cast requires that the context passed to the constructor is a BrowsePlans activity;
        // any other context throws ClassCastException when a card is tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BrowsePlans) context).finishBrowsePlansDataWithResult(tvPrice);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.planList.size();
    }
}
