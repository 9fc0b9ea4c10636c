/*
 * Shows a list of Table entries, each as an image loaded with Glide above its name. Images come
 * from each entry's 192 image URL, and the taconnect drawable is shown until a load completes.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.Table;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class TaConnectAdapter extends RecyclerView.Adapter<TaConnectAdapter.TaConnectViewHolder> {
    Context context;
    ArrayList<Table> tables;

    public TaConnectAdapter(Context context,ArrayList<Table> tables) {
        this.context = context;
        this.tables=tables;
    }

    @Override
    public void onBindViewHolder(TaConnectViewHolder holder, int i) {
        // Glide.with(context) ties the request to that context's lifecycle, so loads stop when it
        // is destroyed.
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(tables.get(i).getImageUrl192());

                // thumbnail(0.5f) first shows a half-resolution version of the same image and then
                // cross-fades to the full one. DiskCacheStrategy.ALL stores both the original
                // download and the resized result, so scrolling back reuses the cache. into must
                // be called last because it starts the request with the options set above.
                requestBuilder.thumbnail(0.5f);
                requestBuilder.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
                requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL );
                requestBuilder.placeholder( R.drawable.taconnect );
                requestBuilder.into(holder.image);
        holder.name.setText(tables.get(i).getName());
    }

    @Override
    public TaConnectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ta_connect_items, parent, false);
        TaConnectViewHolder vh= new TaConnectViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return tables.size();
    }

    public class TaConnectViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView name;
        public TaConnectViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.imageView2);
            name=itemView.findViewById(R.id.textView);
        }
    }
}
