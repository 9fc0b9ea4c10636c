/*
 * Binds a list of AirportsList entries to rows that show a colored initial badge, the title-cased
 * city name and "code - description" text. Each holder passes taps to an optional
 * PlaceClickListener, along with the tapped position and entry. The badge color is drawn at random
 * from a color array resource on every bind, so a row's color can change whenever it is rebound.
 * getFilter hands out one AirportsFilter, built lazily, that shares this adapter and its list.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import com.ta.wallet.tawallet.agent.Model.AirportsList;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class AirportAdapter extends RecyclerView.Adapter<AirportAdapter.AirportViewHolder> implements Filterable {
    /**
     * The list is shown as given. Its size drives getItemCount, and taps index into it by adapter
     * position.
     */
    ArrayList<AirportsList> airports;
    AirportsFilter filter;

    class AirportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView airportCode;
        TextView cityName;
        TextView iconText;
        ImageView iconProfile;
        public AirportViewHolder(View view) {
            super(view);
            this.cityName = (TextView) view.findViewById(R.id.city_name);
            this.airportCode = (TextView) view.findViewById(R.id.airportCodeName);
            this.iconText = (TextView) view.findViewById(R.id.icon_text);
            this.iconProfile = (ImageView) view.findViewById(R.id.icon_profile);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until setAirportClickListener has supplied a listener.
            if (AirportAdapter.this.airportClickListener != null) {
                AirportAdapter.this.airportClickListener.onClickAirport(view, getAdapterPosition(), AirportAdapter.this.airports.get(getAdapterPosition()));
            }
        }
    }

    private PlaceClickListener airportClickListener;

    Context context;
    public AirportAdapter(ArrayList<AirportsList> airports, Context context) {
        this.airports = airports;
        this.context = context;
    }

    // Picks a random color from the "mdcolor_<shade>" array resource, gray if it is missing
    private int pickColor(String shade) {
        // getIdentifier returns 0 when no array of that name exists, and the next check turns that
        // into gray.
        int identifier = this.context.getResources().getIdentifier("mdcolor_" + shade, "array", this.context.getPackageName());
        int color = Color.GRAY;
        if (identifier == 0) {
            return Color.GRAY;
        }
        TypedArray colors = this.context.getResources().obtainTypedArray(identifier);
        // Math.random lies in [0, 1), so the truncated product is a valid index; for example, 10
        // colors and 0.37 give index 3.
        double random = Math.random();
        double length = (double) colors.length();
        color = colors.getColor((int) (random * length), Color.GRAY);
        // A TypedArray from obtainTypedArray must be recycled once its value has been read.
        colors.recycle();
        return color;
    }

    @NonNull
    @Override
    public AirportViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AirportViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.city_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AirportViewHolder airportViewHolder, int i) {
        airportViewHolder.iconProfile.setImageResource(R.drawable.bg_circle);
        airportViewHolder.iconProfile.setColorFilter(pickColor("400"));
        // The badge shows the first character of the city, so every city must be non-empty or
        // substring throws.
        airportViewHolder.iconText.setText(this.airports.get(i).getCity().substring(0, 1));
        airportViewHolder.cityName.setText(ColorUtils.toTitleCase(this.airports.get(i).getCity()));
        airportViewHolder.airportCode.setText(this.airports.get(i).getAirportCode() + " - " + this.airports.get(i).getAirportDesc());
    }

    @Override
    public Filter getFilter() {
        // The filter is built once on first request and bound to the list held at that moment;
        // later calls return the same object.
        if (this.filter == null) {
            this.filter = new AirportsFilter(this, this.airports);
        }
        return this.filter;
    }

    @Override
    public int getItemCount() {
        return this.airports.size();
    }

    public void setAirportClickListener(PlaceClickListener placeClickListener) {
        this.airportClickListener = placeClickListener;
    }
}
