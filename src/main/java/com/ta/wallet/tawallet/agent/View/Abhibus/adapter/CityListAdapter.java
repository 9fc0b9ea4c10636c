/*
 * Shows a filterable list of cities (SourceModel items) in a RecyclerView. Each row has a tinted
 * circle with the first letter of the station name, followed by the title-cased name. The hosting
 * Context must implement OnCityClickListener, and a tap on a row sends that city's source id and
 * station name to it. Filtering goes to a CityFilter that is created once and is given this
 * adapter and the city list.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.other.ColorUtils;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.CityFilter;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.SourceModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> implements Filterable {
    /**
     * Binding, item count and clicks all read this field when they run, so whatever list it refers
     * to at that moment is what the rows show and report.
     */
    public ArrayList<SourceModel> cities;
    CityFilter filter;
    OnCityClickListener listener;
    private Context context;

    public CityListAdapter(Context context, ArrayList<SourceModel> cities) {
        this.context = context;
        this.cities = cities;
        // The cast is checked in the constructor, so a host without the callback interface fails
        // when the adapter is created rather than on the first tap.
        if (context instanceof OnCityClickListener) {
            listener = (OnCityClickListener) context;
        } else {
            throw new RuntimeException(context + " must implement ItemOnCLickListener");
        }
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        int iconBackgroundId = R.drawable.bg_circle;
        holder.iconView.setImageResource(iconBackgroundId);
        // The tint is requested again on every bind, so the adapter keeps no colour per city
        // between binds.
        holder.iconView.setColorFilter(ColorUtils.pickRandomColor("400", context));
        // This takes the raw first character and does not title-case it, so "hyderabad" gives "h".
        // An empty station name makes substring throw StringIndexOutOfBoundsException, and a null
        // name throws NullPointerException.
        holder.initialText.setText(cities.get(position).getStation_Name().substring(0, 1));
        holder.nameInitial.setText(ColorUtils.toTitleCase(cities.get(position).getStation_Name()));
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_list, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        // The filter is built only on the first call and then reused. It is handed the list that
        // cities refers to at that first call.
        if (filter == null)
            filter = new CityFilter(this, cities);

        return filter;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public interface OnCityClickListener {
        void onCityClick(String sourceId, String source);
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        TextView nameInitial;
        TextView initialText;
        ImageView iconView;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameInitial = (TextView) itemView.findViewById(R.id.city_name);
            TextView airportCodeName = (TextView) itemView.findViewById(R.id.airportCodeName);
            initialText = (TextView) itemView.findViewById(R.id.icon_text);
            iconView = (ImageView) itemView.findViewById(R.id.icon_profile);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not at bind time, so the callback gets the
                    // entry currently at that index in cities.
                    int position = getAdapterPosition();
                    listener.onCityClick(cities.get(position).getSource_ID(), cities.get(position).getStation_Name());
                }
            });
        }
    }
}
