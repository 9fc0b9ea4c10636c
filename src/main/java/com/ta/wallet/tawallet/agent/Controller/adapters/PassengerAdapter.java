/*
 * Lists entered guests with their full name, age and gender. A gender of exactly "Click Here" is
 * treated as an unfilled placeholder and drawn underlined in the accent color. Any other value is
 * shown plainly in black. Both branches set the text, the paint flags and the color, so a row's
 * styling depends only on the current guest.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.Hotel.GuestModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

    Context context;
    ArrayList<GuestModel> guests;

    public PassengerAdapter(ArrayList<GuestModel> guests, Context context) {
        this.guests = guests;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull PassengerViewHolder holder, int position) {

        GuestModel current = guests.get(position);
        // The name parts are joined with single spaces whatever they contain, so an empty middle
        // name leaves two spaces between the first and last names.
        holder.names.setText(current.getSalutation() + " " + current.getFirstName() + " " + current.getMiddleName() + " " + current.getLastName());
        holder.age.setText(current.getAge());

        // The comparison is exact and case-sensitive, and getGender must not return null.
        if (current.getGender().equals("Click Here")) {
            holder.gender.setText(current.getGender());
            holder.gender.setPaintFlags(holder.gender.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.gender.setTextColor(context.getResources().getColor(R.color.accent));

        } else {
            holder.gender.setText(current.getGender());
            // Clears the underline flag so a recycled holder does not keep the underline from a
            // placeholder row.
            holder.gender.setPaintFlags(holder.gender.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.gender.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    @NonNull
    @Override
    public PassengerAdapter.PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same passenger_details_item layout, since the adapter has a single
        // view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.passenger_details_item, parent, false);
        return new PassengerAdapter.PassengerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }

    class PassengerViewHolder extends RecyclerView.ViewHolder {

        TextView names, gender, age;

        public PassengerViewHolder(@NonNull View itemView) {
            super(itemView);

            names = itemView.findViewById(R.id.textViewNames);
            age = itemView.findViewById(R.id.textViewAge);
            gender = itemView.findViewById(R.id.textViewGender);
        }
    }
}
