/*
 * Displays room bookings in a RecyclerView, one row per booking with hotel name, reference, stay
 * length, check-in date and amount. The hosting Context serves three roles. It must implement
 * BookingButtonListener, it must be a BaseActivity whose formater formats the amount, and it
 * receives the row position when that row's view button is pressed. Booking dates arrive as
 * strings and pass through formatDate before display.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.Hotel.MyRoomBookings;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HotelBookingAdapter extends RecyclerView.Adapter<HotelBookingAdapter.HotelBookingViewHolder> {

    ArrayList<MyRoomBookings> bookings;
    Context context;
    BookingButtonListener listener;

    /**
     * Fails fast with a RuntimeException when the Context doesn't implement BookingButtonListener,
     * so a missing callback shows up at construction rather than on the first click.
     */
    public HotelBookingAdapter(ArrayList<MyRoomBookings> list, Context c){
        bookings = list;
        context = c;
        if(c instanceof BookingButtonListener){
            listener =(BookingButtonListener)c;
        } else{
            throw new RuntimeException(c.toString() + " must implement OnClickButtonListener");
        }

    }

    @NonNull
    @Override
    public HotelBookingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rooms_booking_layout, viewGroup, false);
        HotelBookingViewHolder bookingViewHolder = new HotelBookingViewHolder(view);
        return bookingViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HotelBookingViewHolder holder, final int position) {
        holder.hotelName.setText(bookings.get(position).getHotelName());
        holder.referenceNo.setText("Ref: " + bookings.get(position).getReferrenceNo());
        holder.noOfDays.setText(bookings.get(position).getNoOfDays() + " Days");
        holder.checkinDate.setText(formatDate(bookings.get(position).getDate()));
        // The cast means the Context must also be a BaseActivity, or binding throws
        // ClassCastException; the formatted amount is prefixed with the rupee sign.
        holder.amount.setText("\u20B9" + ((BaseActivity)context).formater.format(bookings.get(position).getAmount()));

        // The listener receives the position captured when this row was bound.
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnButtonClick(position);
            }
        });

    }


    /**
     * Turns a string shaped like yyyy-MM-ddTHH:mm:ss into dd MMM yyyy. The T is swapped for a
     * space, and parse reads only the leading date and ignores the rest. The month abbreviation
     * follows the device's default locale. Any failure, including a null or unparseable input, is
     * printed and returns an empty string, which leaves the check-in field blank.
     */
    public String formatDate(String date){
        String newDate;
        SimpleDateFormat currentFormat, newFormat;
        Date chkDate;
        currentFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            chkDate= currentFormat.parse(date.replace("T", " "));
            newFormat = new SimpleDateFormat("dd MMM yyyy");
            newDate = newFormat.format(chkDate);
            return newDate;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    public class HotelBookingViewHolder extends RecyclerView.ViewHolder{

        TextView hotelName, referenceNo, noOfDays, amount, checkinDate;
        Button viewButton;

        public HotelBookingViewHolder(@NonNull View itemView) {
            super(itemView);
            hotelName = itemView.findViewById(R.id.textViewHotelName);
            referenceNo = itemView.findViewById(R.id.textViewRefNo);
            noOfDays = itemView.findViewById(R.id.textViewNoDays);
            amount = itemView.findViewById(R.id.textViewAmount);
            checkinDate = itemView.findViewById(R.id.textViewCheckinDate);

            viewButton = itemView.findViewById(R.id.buttonView);
        }
    }

    /**
     * Implemented by the hosting Context to learn which booking row's view button was pressed.
     */
    public interface BookingButtonListener {

        void OnButtonClick(int position);

    }
}
