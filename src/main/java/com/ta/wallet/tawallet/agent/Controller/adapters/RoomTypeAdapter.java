/*
 * Lets the user choose one room type from a list of radio-button rows, each showing the type,
 * price, refund note and bed type. The adapter tracks the chosen row in selectedPosition, starting
 * at the first row, and reports each radio tap to the hosting context, which must implement
 * OnRoomCheckedListener. Tapping a row's amenities or policies text opens an AlertDialog with that
 * room's inclusions or cancellation policy. Prices are formatted with the hosting BaseActivity's
 * formatter, so the context must also be a BaseActivity.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Model.Hotel.RoomDetail;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class RoomTypeAdapter extends RecyclerView.Adapter<RoomTypeAdapter.RoomViewHolder> {

    private ArrayList<RoomDetail> rooms;
    /**
     * Index of the checked row; 0 means the first room is checked before any tap.
     */
    private int selectedPosition = 0;
    private OnRoomCheckedListener listener;
    Context context;

    public RoomTypeAdapter(ArrayList<RoomDetail> roomDetails, Context context) {
        this.rooms = roomDetails;
        this.context = context;
        // Throws RuntimeException when the context does not implement OnRoomCheckedListener, so a
        // wrong host fails at construction.
        if (context instanceof OnRoomCheckedListener) {
            listener = (OnRoomCheckedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onCheckedRoomListener");
        }
    }


    /**
     * Title-cases the first character after each space and leaves every other character unchanged:
     * "queen bed" becomes "Queen Bed" and "KING size" becomes "KING Size". Runs of spaces are
     * kept. Character.isSpaceChar matches Unicode space separators but not tabs or line breaks,
     * and a null argument throws NullPointerException.
     */
    public static String capitalizeWords(String string) {
        StringBuilder sb = new StringBuilder();
        boolean capitalizeNext = true;   // first char
        for (char c : string.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                c = Character.toTitleCase(c);
                capitalizeNext = false;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    @Override
    public void onBindViewHolder(RoomTypeAdapter.RoomViewHolder holder, int i) {
        // Any exception while binding, such as a context that is not a BaseActivity or a null bed
        // type, is printed and leaves the row partly filled instead of stopping the list.
        try {
            holder.radioButton.setText(rooms.get(i).getRoomType());
            holder.priceText.setText("₹" + ((BaseActivity) context).formater.format(rooms.get(i).getRoomNetTotal()));
            // Both branches are needed because holders are reused; without the else, a recycled
            // row could stay checked.
            if (selectedPosition == i) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            holder.noteText.setText(rooms.get(i).getRefundRule());
            holder.bedTypeText.setText(capitalizeWords(rooms.get(i).getBedType()));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public interface OnRoomCheckedListener {
        void onCheckedRoom(int position);
    }

    @Override
    public RoomTypeAdapter.RoomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.room_type_item, viewGroup, false);
        RoomViewHolder vh = new RoomViewHolder(v);
        return vh;
    }

    /**
     * Only builds the dialog; the caller decides when to show it.
     */
    public Dialog showCancellationDialog(String canncellationPolicy) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Cancellation Policy");
        builder.setMessage(canncellationPolicy);
        return builder.create();
    }

    public Dialog showInclusionsDialog(String[] inclusios) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Inclusions");
        // Item taps do nothing extra, and an AlertDialog list closes itself when an item is
        // tapped.
        builder.setItems(inclusios, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        return builder.create();
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioButton radioButton;
        TextView priceText, policiesText, amenitiesText, noteText, bedTypeText;

        public RoomViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioRoomType);
            priceText = itemView.findViewById(R.id.TextViewPrice);
            policiesText = itemView.findViewById(R.id.TextViewPolicies);
            amenitiesText = itemView.findViewById(R.id.TextViewAmenities);
            noteText = itemView.findViewById(R.id.TextViewNote);
            bedTypeText = itemView.findViewById(R.id.TextViewBedType);
            // The holder itself handles radio taps, in onClick below.
            radioButton.setOnClickListener(this);
            amenitiesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String inclusions = rooms.get(getAdapterPosition()).getInclusions();
                    Dialog showInclDialog;
                    if (inclusions != null && !inclusions.isEmpty()) {
                        // Splits on bare commas, so "WiFi, Breakfast" gives the items "WiFi" and "
                        // Breakfast", with the leading space kept.
                        String[] inclusionList = inclusions.split(",");
                        showInclDialog = showInclusionsDialog(inclusionList);
                    } else {
                        String inclNA = "Not Available";
                        // Splitting a string that has no comma yields a one-item array, so the
                        // dialog lists the single entry "Not Available".
                        String[] inclusionList = inclNA.split(",");
                        showInclDialog = showInclusionsDialog(inclusionList);
                    }
                    showInclDialog.show();
                }
            });
            policiesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String policies = rooms.get(getAdapterPosition()).getRoomCancellationPolicy();
                    // A null or empty policy opens no dialog at all, whereas missing inclusions
                    // still show a placeholder list.
                    if (policies != null && !policies.isEmpty()) {
                        showCancellationDialog(policies).show();
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Stores the new selection before notifying the listener, so any row bound afterwards
            // reflects it in its checked state.
            if (v.getId() == radioButton.getId()) {
                selectedPosition = getAdapterPosition();
                listener.onCheckedRoom(getAdapterPosition());
            }
        }
    }
}
