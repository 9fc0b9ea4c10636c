/*
 * Lists cities as rows, each with a tinted circle showing the name's first letter and the name in
 * title case. Search goes through a CityFilter2 that is created on first use. Filtering replaces
 * the adapter's cities list, so a row click looks up the city in the list currently shown and
 * passes it to a PlaceClickListener.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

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

import com.ta.wallet.tawallet.agent.Controller.listeners.PlaceClickListener;
import com.ta.wallet.tawallet.agent.Controller.other.ColorUtils;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> implements Filterable {

    Context context;
    ArrayList<Cities> cities;
    private PlaceClickListener clickListener;
    CityFilter2 filter;

    public CityAdapter(ArrayList<Cities> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        String name;
        holder.iconProfile.setImageResource(R.drawable.bg_circle);
        // The tint comes from ColorUtils on every bind, and nothing stores it per city.
        holder.iconProfile.setColorFilter(ColorUtils.pickRandomColor("400", this.context));
        // City names must be non-empty, or taking the first character throws.
        holder.iconText.setText(cities.get(position).getCityName().substring(0, 1));
        name = ColorUtils.toTitleCase(cities.get(position).getCityName());
        holder.cityName.setText(name);

    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_list, parent, false);
        CityViewHolder viewHolder = new CityViewHolder(v);

        return viewHolder;

    }

    public void setCityClickListener(PlaceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Filter getFilter() {
        // One filter is built on first use and then reused. It keeps the list held at that moment
        // as its full set, so later queries still search every city after results have replaced
        // the cities field.
        if (filter == null) {
            filter = new CityFilter2(this, cities);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView cityName;
        TextView iconText;
        ImageView iconProfile;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.city_name);
            TextView airportCodeName = itemView.findViewById(R.id.airportCodeName);
            iconText = itemView.findViewById(R.id.icon_text);
            iconProfile = itemView.findViewById(R.id.icon_profile);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored until a listener is set. The city comes from the current,
            // possibly filtered, list at the tapped position.
            if(clickListener != null){
                clickListener.onClickCity(view,getAdapterPosition(),cities.get(getAdapterPosition()));
            }
        }
    }
}
