/*
 * Shows a scrollable list of available hotels, one card per entry, with an image, star rating,
 * name, address and the first room's price. The hosting context must implement
 * OnRoomBookClickListener; the constructor casts it, and each tap on a card or on its book button
 * reports that row's current adapter position to it. Filtering is handed to a HotelFilter built
 * lazily over the same list the adapter displays.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotels;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.HotelViewHolder> implements Filterable {
    Context context;
    ArrayList<AvailableHotels> hotels;
    /**
     * Created on the first getFilter call and reused on every later call.
     */
    HotelFilter filter;
    private OnRoomBookClickListener listener;

    /**
     * Throws RuntimeException at construction when the context does not implement
     * OnRoomBookClickListener, so a wrong host fails at once rather than on the first tap.
     */
    public HotelListAdapter(ArrayList<AvailableHotels> hotelList, Context context) {
        hotels = hotelList;
        this.context = context;
        if (context instanceof OnRoomBookClickListener) {
            listener = (OnRoomBookClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onRoomBookClickListener");
        }
    }


    @Override
    public void onBindViewHolder(final HotelViewHolder holder, int position) {
        // Each hotel needs at least one image entry, and only the first is shown. An empty path
        // shows the placeholder without starting a Picasso load.
        if (hotels.get(position).getHotelImages().get(0).getImagepath().isEmpty()) {
            holder.image.setImageResource(R.drawable.no_image_placeholder);
        } else {
            com.squareup.picasso.RequestCreator requestBuilder = com.squareup.picasso.Picasso.with(context).load(hotels.get(position).getHotelImages().get(0).getImagepath());
            requestBuilder.placeholder(R.drawable.no_image_placeholder);
            // fit plus centerCrop scales the downloaded image to the ImageView's measured size and
            // crops the overflow; the placeholder stays until the load finishes.
            requestBuilder.fit();
            requestBuilder.centerCrop();
            requestBuilder.into(holder.image);
        }
        // The star rating string must parse as a number, or NumberFormatException is thrown. The
        // label shows it as a double, so "4" is displayed as "4.0".
        holder.ratingBar.setRating(Float.parseFloat(hotels.get(position).getStarRating()));
        holder.title.setText(hotels.get(position).getHotelName());
        holder.ratingText.setText("" + (Double.parseDouble(hotels.get(position).getStarRating())));
        holder.address.setText(hotels.get(position).getHotelAddress());
        // The price comes from the first room detail, and the int cast drops the fraction: a net
        // total of 2499.75 shows as the rupee prefix followed by 2499.
        holder.price.setText(context.getString(R.string.payrupee) + String.valueOf((int) hotels.get(position).getRoomDetails().get(0).getRoomNetTotal()));
        // A fresh listener is set on every bind because holders are reused. Reading
        // getAdapterPosition at click time gives the row's present index, not the index it was
        // bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRoomBookClicked(holder.getAdapterPosition());
            }
        });
    }

    public interface OnRoomBookClickListener {
        void onRoomBookClicked(int pos);
    }

    @Override
    public HotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_main_layout, parent, false);
        HotelViewHolder vh = new HotelViewHolder(v);
        return vh;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter is given this adapter and the very list object the adapter reads from.
            filter = new HotelFilter(this, hotels);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    public class HotelViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView address;
        TextView price;
        TextView ratingText;
        RatingBar ratingBar;

        public HotelViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView2);
            title = itemView.findViewById(R.id.textViewTitle);
            address = itemView.findViewById(R.id.textViewAddress);
            price = itemView.findViewById(R.id.textViewPrice);
            ratingText = itemView.findViewById(R.id.textViewrating);
            // The book button is wired once, when the holder is created, and reports the same
            // position as a tap on the whole card.
            Button book = itemView.findViewById(R.id.buttonBookRoomList);
            book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRoomBookClicked(getAdapterPosition());
                }
            });
            ratingBar = itemView.findViewById(R.id.ratingBar2);
        }
    }
}
