/*
 * Lists the rooms of a booking request. Each row shows its room number, adult count and child
 * count, with add and remove buttons beside each count. The adapter never changes the counts
 * itself: it forwards every tap, together with the room's index, to a RoomOccupancyListener.
 * Whoever handles those taps must update the list and notify the adapter before the new counts
 * appear. setListener has to be called before the first tap.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class RoomCountAdapter extends RecyclerView.Adapter<RoomCountAdapter.RoomCountViewHolder> {
    /**
     * The caller's list is held by reference, so changes to its Rooms objects show on the next
     * rebind.
     */
    private ArrayList<Rooms> rooms;
    private RoomOccupancyListener listener;

    public RoomCountAdapter(ArrayList<Rooms> arrayList, Context context) {
        this.rooms = arrayList;

    }

    @Override
    public void onBindViewHolder(final RoomCountViewHolder roomCountViewHolder, final int position) {
        // Labels are 1-based: position 0 shows "Room 1".
        roomCountViewHolder.roomCountText.setText("Room " + String.valueOf(position + 1));
        roomCountViewHolder.adultCountText.setText(String.valueOf(rooms.get(position).getAdults()));
        roomCountViewHolder.childrenCountText.setText(String.valueOf(rooms.get(position).getChildGuests()));

        // Each listener captures the position at bind time. After rooms are added or removed, the
        // adapter must be notified so the rows rebind and pass their current index. Every callback
        // receives the tapped view along with that index.
        roomCountViewHolder.childrenAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnClickAddChild(view, position);

            }
        });
        roomCountViewHolder.childrenMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnClickRemoveChild(view, position);
            }
        });
        roomCountViewHolder.adultAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnClickAddAdult(view, position);
            }
        });
        roomCountViewHolder.adultMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnClickRemoveAdult(view, position);
            }
        });
        roomCountViewHolder.removeRoomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Room removal is forwarded in the same way as the count buttons; deleting the
                // entry and notifying the adapter are left to the listener.
                listener.OnClickRemoveRoom(view, position);
            }
        });
    }


    @Override
    public RoomCountViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.room_items_layout, viewGroup, false);
        RoomCountViewHolder vh = new RoomCountViewHolder(v);
        return vh;
    }

    /**
     * Replaces any earlier listener, and must be called before rows can be tapped, because the
     * click handlers call it directly.
     */
    public void setListener(RoomOccupancyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public class RoomCountViewHolder extends RecyclerView.ViewHolder {
        TextView roomCountText, childrenCountText, adultCountText, removeRoomText;
        ImageButton adultMinusButton, adultAddButton, childrenMinusButton, childrenAddButton;

        public RoomCountViewHolder(View itemView) {
            super(itemView);
            roomCountText = itemView.findViewById(R.id.textViewRoomCount);
            childrenCountText = itemView.findViewById(R.id.childrenCount);
            adultCountText = itemView.findViewById(R.id.adultCount);
            removeRoomText = itemView.findViewById(R.id.textViewRemove);
            adultMinusButton = itemView.findViewById(R.id.adultMinus);
            adultAddButton = itemView.findViewById(R.id.adultAdd);
            childrenMinusButton = itemView.findViewById(R.id.childrenMinus);
            childrenAddButton = itemView.findViewById(R.id.childrenAdd);

        }


    }
}
