/*
 * Lists service providers in a RecyclerView, each row showing a tinted circle with the provider's
 * first letter next to the name with its hyphens removed. Text search goes through
 * ElectricityFilter, which replaces masterModels with the matching subset, so item count, binding
 * and click lookups all follow the current filtered list. A tap resolves the row's live adapter
 * position and passes it, with that provider, to the hosting Context, which must implement
 * onItemClickListener.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.agent.Controller.other.ColorUtils;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class MasterModelAdapter extends RecyclerView.Adapter<MasterModelAdapter.ViewHolder> implements Filterable {

    /**
     * The list currently displayed: it starts as the constructor's list and is reassigned by
     * ElectricityFilter.publishResults.
     */
    ArrayList<ServiceProviderDetails> masterModels;
    ElectricityFilter electricityFilter;
    onItemClickListener mListener;
    Context context;

    public MasterModelAdapter(ArrayList<ServiceProviderDetails> masterModels, Context context) {
        this.masterModels = masterModels;
        this.context = context;
        if (context instanceof onItemClickListener) {
            this.mListener = (onItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSPDCLFragmentInteractionListener");
        }
    }

    @Override
    public Filter getFilter() {
        // Created once and cached, before any filtering can have happened, so it always holds the
        // constructor's full list as its search base.
        if (electricityFilter == null) {
            electricityFilter = new ElectricityFilter(this, masterModels);
        }
        return electricityFilter;
    }

    @Override
    public int getItemCount() {
        return masterModels.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.icon_profile.setImageResource(R.drawable.bg_circle);

        // The tint comes from ColorUtils.pickRandomColor with "400" and is worked out again on
        // every bind.
        viewHolder.icon_profile.setColorFilter(ColorUtils.pickRandomColor("400", context));

        // substring(0, 1) takes the first character as the avatar letter, and throws if a
        // provider's text is empty.
        viewHolder.icon_text.setText(masterModels.get(i).getText().substring(0, 1));
        viewHolder.icon_text.setVisibility(View.VISIBLE);

        String temp_provider =  masterModels.get(i).getText().replace("-","");

        viewHolder.institute_name.setText(temp_provider);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.institution_list, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.institute_name)
        TextView institute_name;
        @BindView(R.id.icon_text)
        TextView icon_text;
        @BindView(R.id.imageView3)
        ImageView imageView3;
        @BindView(R.id.icon_profile)
        ImageView icon_profile;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, so it indexes
                    // the current, possibly filtered, masterModels. NO_POSITION means the row is
                    // no longer tied to a data item, and the tap is then ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mListener.onItemClicked(position, masterModels.get(position));
                }
            });
        }
    }


    public interface onItemClickListener {
        public void onItemClicked(int adapterPositon, ServiceProviderDetails electricModel);
    }
}
