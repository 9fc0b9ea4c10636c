/*
 * Shows one ImageView per entry of the given URL array, in array order, each loaded by Glide with
 * the constructor's context. The array is kept by reference, not copied. Every image shows the
 * taconnect drawable until its load completes.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telangana.twallet.epos.prod.R;

/**
 * The photos of a donation merchant, one image per URL.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder> {
    Context context;
    String[] photos;

    public PhotosAdapter(Context context, String[] photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.donation_photo_item, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Glide binds the load to the given context's lifecycle; when a row is recycled, the new
        // request replaces the earlier one on that ImageView.
        com.bumptech.glide.Glide.with(context).load(photos[position]).placeholder(R.drawable.taconnect).into(holder.photo);
    }

    @Override
    public int getItemCount() {
        // photos must be non-null here, because its length is read directly.
        return photos.length;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.imageViewPhoto);
        }
    }
}
