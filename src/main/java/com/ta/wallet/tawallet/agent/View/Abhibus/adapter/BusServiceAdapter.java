/*
 * Lists bus services as cards and reports a tapped service to the hosting context, which must
 * implement BusServiceSelectedListener. Each bind reads the model at that position. A model whose
 * visibility flag is 1 fills in price, operator name, bus type, travel time, start and arrival
 * times and seat count. Any other flag collapses the card with GONE, so it takes no space but
 * keeps its slot. The item count is the full list size, hidden entries included.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.agent.View.Abhibus.model.BusServicesModel;
import com.telangana.twallet.epos.prod.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BusServiceAdapter extends RecyclerView.Adapter<BusServiceAdapter.ViewHolder> {
    /**
     * Always two decimals: a fare of 450 shows as 450.00 and 450.5 as 450.50.
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.00");
    private Context context;
    private ArrayList<BusServicesModel> services;
    private BusServiceSelectedListener listener;

    public BusServiceAdapter(Context context, ArrayList<BusServicesModel> list) {
        this.context = context;
        this.services = list;
        // Construction fails with a RuntimeException when the context does not implement
        // BusServiceSelectedListener.
        if (context instanceof BusServiceSelectedListener) {
            this.listener = (BusServiceSelectedListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + "must implement BusServiceSelectedListener");
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        BusServicesModel model = this.services.get(i);
        // Only a flag of exactly 1 shows the card. Visibility is set on both branches because a
        // recycled holder may still carry the state of the last row it showed.
        if (model.getIsVisible() == 1) {
            viewHolder.cardViewBusList.setVisibility(View.VISIBLE);
            // The fare may carry a decimal part, e.g. "450.50". A value that is not a number is
            // shown as given.
            String fare = model.getFare();
            String fa;
            try {
                // parseDouble accepts surrounding whitespace, so " 450" still formats to 450.00.
                fa = priceFormat.format(Double.parseDouble(fare));
            } catch (NumberFormatException e) {
                fa = fare;
            }
            viewHolder.textViewPrice.setText("\u20B9" + fa);
            viewHolder.textViewServiceName.setText(model.getTraveler_Agent_Name());
            viewHolder.textViewServiceType.setText(model.getBus_Type_Name());
            viewHolder.textViewDuration.setText(model.getTravelTime());
            // For example, a start of 21:30 and an arrival of 06:15 show as "21:30 - 06:15".
            viewHolder.textViewTiming.setText(model.getStart_time() + " - " + model.getArr_Time());
            // seats_ is a format string that takes the available seat count; String.format applies
            // the default locale.
            viewHolder.textViewSeats.setText(String.format(this.context.getString(R.string.seats_), model.getAvailable_seats()));
        } else {
            viewHolder.cardViewBusList.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.abhi_bus_list_item, viewGroup, false);
        ButterKnife.bind(this, view);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.services.size();
    }

    public interface BusServiceSelectedListener {
        void busServiceSelected(BusServicesModel busServicesModel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardViewBusList)
        CardView cardViewBusList;
        @BindView(R.id.textViewDuration)
        TextView textViewDuration;
        @BindView(R.id.textViewPrice)
        TextView textViewPrice;
        @BindView(R.id.textViewSeats)
        TextView textViewSeats;
        @BindView(R.id.textViewServiceName)
        TextView textViewServiceName;
        @BindView(R.id.textViewServiceType)
        TextView textViewServiceType;
        @BindView(R.id.textViewTiming)
        TextView textViewTiming;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, so the listener gets the service
                    // at that index at that moment.
                    BusServiceAdapter.this.listener.busServiceSelected(services.get(getAdapterPosition()));
                }
            });
        }
    }
}
