/*
 * Renders menu entries as icon-and-label tiles and hands the tapped MenuModel to the hosting
 * context. The constructor requires that context to implement OnItemClickListener and throws a
 * RuntimeException otherwise. A wrong host therefore fails when the adapter is built, not on the
 * first tap. Icons are loaded through Glide from each entry's resource id.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.MenuModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    Context context;
    OnItemClickListener listener;
    ArrayList<MenuModel> menuItems;

    public MenuAdapter(ArrayList<MenuModel> menuItems, Context context) {
        this.context = context;
        this.menuItems = menuItems;
        // The listener is taken from the context itself, so there is no separate setter; the host
        // activity must implement the interface.
        if (context instanceof OnItemClickListener) {
            this.listener = (OnItemClickListener) context;
            return;
        }
        throw new RuntimeException(context + "must implement onItemClickListener");
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MenuViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ta_connect_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder menuViewHolder, final int i) {
        // The entry's resource id serves both as the image to load and as the placeholder. The
        // request is also configured with a crossfade, a half-size thumbnail and full disk
        // caching.
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(this.context).load(this.menuItems.get(i).getResource_id());
        request.thumbnail(0.5f);
        request.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        request.placeholder(this.menuItems.get(i).getResource_id());
        request.into(menuViewHolder.icon);
        menuViewHolder.name.setText(this.menuItems.get(i).getName());
        menuViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the index captured when this row was last bound to pick the entry passed to
                // the host.
                MenuAdapter.this.listener.onItemClicked(MenuAdapter.this.menuItems.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.menuItems.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(MenuModel menuModel);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public MenuViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.imageView2);
            this.name = (TextView) view.findViewById(R.id.textView);
        }
    }
}
