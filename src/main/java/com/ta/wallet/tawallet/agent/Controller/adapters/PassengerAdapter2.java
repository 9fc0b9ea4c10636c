/*
 * Lists passenger records in one row layout showing the full name, age and gender. Each bind
 * restyles the gender field according to whether it holds the "Click Here" prompt, so a recycled
 * row never keeps another passenger's styling.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.availableFlights.PassengerModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class PassengerAdapter2 extends RecyclerView.Adapter<PassengerAdapter2.PassengerViewHolder> {
    ArrayList<PassengerModel> passengers;

    Context context;

    public PassengerAdapter2(ArrayList<PassengerModel> passengers, Context context) {
        this.passengers = passengers;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(PassengerViewHolder holder, int i) {
        PassengerModel passengerModel = passengers.get(i);
        // Joins salutation, first, middle and last name with single spaces, so an empty part
        // leaves a double space.
        holder.names.setText(passengerModel.getSalutation() + " " + passengerModel.getFirstName() + " " + passengerModel.getMiddleName() + " " + passengerModel.getLastName());
        holder.age.setText(passengerModel.getAge());
        // The prompt text is underlined and drawn in the accent colour so that it reads as a link.
        if (passengerModel.getGender().equals("Click Here")) {
            holder.gender.setText(passengerModel.getGender());
            holder.gender.setPaintFlags(holder.gender.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.gender.setTextColor(context.getResources().getColor(R.color.accent));
        } else {
            holder.gender.setText(passengerModel.getGender());
            // Clears only the underline bit and keeps the other flags: flags F | UNDERLINE become
            // F. This undoes the link style a recycled holder may carry over from a prompt row.
            holder.gender.setPaintFlags(holder.gender.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.gender.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.passenger_details_item, parent, false);
        // Every position uses the same layout, so viewType is ignored.
        PassengerAdapter2.PassengerViewHolder vh = new PassengerAdapter2.PassengerViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    class PassengerViewHolder extends RecyclerView.ViewHolder {
        TextView names, age, gender;

        public PassengerViewHolder(View itemView) {
            super(itemView);
            names = itemView.findViewById(R.id.textViewNames);
            age = itemView.findViewById(R.id.textViewAge);
            gender = itemView.findViewById(R.id.textViewGender);
        }
    }
}
