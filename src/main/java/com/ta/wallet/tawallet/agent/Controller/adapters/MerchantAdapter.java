/*
 * Shows merchants in a searchable RecyclerView, each row with a name and a logo decoded from a
 * Base64 string and loaded through Glide. Search goes through getFilter: the MerchantFilter it
 * returns replaces the merchants field with the matching rows and refreshes the adapter. Binding
 * and item count therefore read whatever list the last filter pass published.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.MerchantTable;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder> implements Filterable {

    ArrayList<MerchantTable> merchants;
    MerchantFilter filter;
    Context context;

    public MerchantAdapter(ArrayList<MerchantTable> array, Context context){
        merchants = array;
        this.context = context;
    }

    @NonNull
    @Override
    public MerchantViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.institution_list, viewGroup, false);
        MerchantViewHolder holder = new MerchantViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MerchantViewHolder holder, int position) {
        MerchantTable institute = merchants.get(position);
        holder.nameView.setText(institute.getName().toString());
        // A recycled holder may still show a previous row's logo or have a load pending, so the
        // old Glide request is cleared and the image emptied first; rows without a logo then stay
        // blank.
        com.bumptech.glide.Glide.with(context).clear(holder.logoView);
        holder.logoView.setImageDrawable(null);
        if (institute.getLogo() != null) {
            // Any exception from decoding or loading is discarded, so the row still shows its name.
            try {
                // The logo is stored as Base64-encoded image bytes
                com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> request = com.bumptech.glide.Glide.with(context).asBitmap().load(Base64.decode(institute.getLogo().toString(), Base64.DEFAULT));
                // Asks Glide for a 96 by 96 bitmap, and the placeholder shows until decoding
                // finishes.
                request.override(96, 96);
                request.placeholder(R.drawable.blank_3);
                request.into(holder.logoView);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return merchants.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused, so it keeps the list held at its first call, and later
        // searches always scan that list rather than a previous result.
        if(filter == null){
            filter = new MerchantFilter(this, merchants);
        }
        return filter;
    }



    public class MerchantViewHolder extends RecyclerView.ViewHolder{

        ImageView logoView;
        TextView nameView;

        public MerchantViewHolder(@NonNull View itemView) {
            super(itemView);


            logoView = itemView.findViewById(R.id.imageView3);
            nameView = itemView.findViewById(R.id.institute_name);
        }
    }
}
