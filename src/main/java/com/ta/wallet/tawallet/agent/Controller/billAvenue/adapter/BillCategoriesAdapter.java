/*
 * Shows bill categories as RecyclerView rows, each with an icon loaded through Glide and the
 * category name as its label. The constructor drops Electricity entries from the given list before
 * keeping it, so positions, item count and binding all refer to the filtered list. Each row is
 * inflated from one layout and its views are looked up once in CategoryViewHolder, which the
 * RecyclerView then reuses.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueCategories;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class BillCategoriesAdapter extends RecyclerView.Adapter<BillCategoriesAdapter.CategoryViewHolder> {

    Context context;
    ArrayList<BillAvenueCategories> categories;

    /**
     * Matching entries are removed in place, so the caller's list object loses them too. Every
     * entry needs a non-null category, or equalsIgnoreCase throws.
     */
    public BillCategoriesAdapter(Context context, ArrayList<BillAvenueCategories> categories) {
        this.context = context;
        // the Electricity category is left out of this list
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCategory().equalsIgnoreCase("Electricity")) {
                categories.remove(i);
                // A removal shifts the next entry into index i, so stepping back makes the loop
                // check it. For [Water, Electricity, Electricity], removing index 1 moves the
                // second Electricity into index 1, where it would otherwise be skipped.
                i--;
            }
        }
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
        // Builds the icon request from the entry's Image192 value and loads it into the row's
        // image view, with the placeholder drawable set for the load.
        RequestBuilder<Drawable> loadImage = Glide.with(context).load(categories.get(position).getImage192());
        loadImage.thumbnail(0.5f);
        loadImage.transition(DrawableTransitionOptions.withCrossFade());
        loadImage.diskCacheStrategy(DiskCacheStrategy.ALL);
        loadImage.placeholder(R.drawable.taconnect);
        loadImage.into(holder.imageView);
        holder.categoryName.setText(categories.get(position).getCategory());
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_bill_avenue_home_adapter, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView categoryName;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView2);
            categoryName = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}
