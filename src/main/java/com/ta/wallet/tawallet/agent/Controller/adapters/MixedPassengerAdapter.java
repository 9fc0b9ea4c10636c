/*
 * Displays one list in which passenger records and plain strings are interleaved. getItemViewType
 * maps each element's runtime class to a view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the element back according to the holder's type. Passenger
 * rows show the full name, age and gender, and the gender is styled as an underlined accent link
 * while it still holds the "Click Here" prompt.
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

import com.ta.wallet.tawallet.agent.Model.availableFlights.PassengerModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class MixedPassengerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Elements are expected to be PassengerModel or String instances. The caller's list is held by
     * reference, so its changes appear once the adapter is notified.
     */
    ArrayList<Object> items;

    public MixedPassengerAdapter(ArrayList<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder vh = null;
        // Type 1 inflates the passenger row and type 2 the single text row; these numbers must
        // match the ones getItemViewType returns.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.passenger_details_item, parent, false);
            vh = new PassengerViewHolder(v, viewType);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_layout, parent, false);
            vh = new TextViewHolder(v, viewType);
        }
        return vh;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: a PassengerModel gives 1, a String gives 2, and any other element,
        // null included, gives 0.
        if (items.get(position) instanceof PassengerModel) {
            return 1;
        } else if (items.get(position) instanceof String) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the holder's own type rather than recomputing it, so each cast below matches
        // the holder class created for that type; type 0 binds nothing.
        switch (holder.getItemViewType()) {
            case 1:
                // Name parts are joined with single spaces, so an empty middle name leaves two
                // spaces between the first and last name.
                PassengerModel passengerModel = (PassengerModel) items.get(position);
                ((PassengerViewHolder) holder).names.setText(passengerModel.getSalutation() + " " + passengerModel.getFirstName() + " " + passengerModel.getMiddleName() + " " + passengerModel.getLastName());
                ((PassengerViewHolder) holder).age.setText(passengerModel.getAge());
                // "Click Here" is treated as the unset-gender prompt. The else branch sets paint
                // flags to 0 and the colour to black so a recycled holder drops the link style;
                // note that 0 clears every paint flag, not only the underline.
                if (passengerModel.getGender().equals("Click Here")) {
                    ((PassengerViewHolder) holder).gender.setText(passengerModel.getGender());
                    ((PassengerViewHolder) holder).gender.setPaintFlags(((PassengerViewHolder) holder).gender.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    ((PassengerViewHolder) holder).gender.setTextColor(context.getResources().getColor(R.color.accent));
                } else {
                    ((PassengerViewHolder) holder).gender.setText(passengerModel.getGender());
                    ((PassengerViewHolder) holder).gender.setPaintFlags(0);
                    ((PassengerViewHolder) holder).gender.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;
            case 2:
                // toString is enough here because type 2 is only assigned to String instances.
                String string = items.get(position).toString();
                ((TextViewHolder) holder).textView.setText(string);
                break;
        }


    }

    public class PassengerViewHolder extends RecyclerView.ViewHolder {
        TextView names, age, gender;

        public PassengerViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            names = itemView.findViewById(R.id.textViewNames);
            age = itemView.findViewById(R.id.textViewAge);
            gender = itemView.findViewById(R.id.textViewGender);
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
