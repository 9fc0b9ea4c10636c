/*
 * Shows a list of strings, one per row, in a plain text layout. The caller's list is held by
 * reference, so its changes appear once the adapter is notified.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.TextViewHolder> {
    ArrayList<String> items;

    public StringListAdapter(ArrayList<String> items, Context context) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int i) {
        holder.textView.setText(items.get(i));
        // Resets the typeface on every bind, so each row uses the default face whatever the layout
        // or a previous bind set.
        holder.textView.setTypeface(Typeface.DEFAULT);

    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout that MixedPassengerAdapter uses for its string rows.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_layout, parent, false);
        TextViewHolder vh = new TextViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
