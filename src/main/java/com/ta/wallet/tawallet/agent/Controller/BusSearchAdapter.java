/*
 * Lists bus search results as cards and starts booking when one is tapped. Each row map supplies
 * the times, fare, seat count, operator, bus type, duration and id shown on its card. A tap first
 * rejects a fully booked bus, then drops repeat taps within two seconds. It then copies the bus
 * details into the shared application object, asks for the trip details and opens the next screen
 * through ActivityLauncher.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BusSearchAdapter extends RecyclerView.Adapter<BusSearchAdapter.BusViewHolder> {
    ArrayList<HashMap<String, String>> busList;
    AgentDialogHelper helper = new AgentDialogHelper();
    /**
     * Both fields hold the same constructor argument; the click handler uses context for dialogs,
     * the trip detail load and the launch.
     */
    Context context, activityContext;
    GlobalClass appGlobal;
    /**
     * Holds the time of the last accepted tap; it is shared by every card because it lives on the
     * adapter, not on a view holder.
     */
    public long lastClickTime = System.currentTimeMillis() - 999L;

    class BusViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView travelTypeText, durationText, seatsText, amountText, departureArrivalText, travelsNameText;
        CardView cardView;

        public BusViewHolder(View itemView) {
            super(itemView);
            departureArrivalText = (CustomTextView) itemView.findViewById(R.id.cddeparturearrival);
            amountText = (CustomTextView) itemView.findViewById(R.id.cdtravelamount);
            seatsText = (CustomTextView) itemView.findViewById(R.id.cdnoofseats);
            travelsNameText = (CustomTextView) itemView.findViewById(R.id.cdtravelsname);
            travelTypeText = (CustomTextView) itemView.findViewById(R.id.cdtraveltype);
            durationText = (CustomTextView) itemView.findViewById(R.id.cdtimeduration);
            cardView = (CardView) itemView.findViewById(R.id.cvsearchbus);
        }
    }

    /**
     * The list passed in is kept by reference, so rows the caller changes later show up on the
     * next bind.
     */
    public BusSearchAdapter(Context context, ArrayList<HashMap<String, String>> busList) {
        this.context = context;
        this.activityContext = context;
        this.appGlobal = (GlobalClass) context.getApplicationContext();
        this.busList = new ArrayList<>();
        this.busList = busList;
    }

    @Override
    public BusSearchAdapter.BusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchbus_cardview, parent, false);
        BusViewHolder busViewHolder = new BusViewHolder(view);
        return busViewHolder;
    }

    @Override
    public void onBindViewHolder(BusViewHolder holder, int position) {
        final String departureTime = busList.get(position).get("departureTime");
        final String arrivalTime = busList.get(position).get("arrivalTime");
        String departureArrivalText = departureTime + " - " + arrivalTime;
        final String fare = busList.get(position).get("Fares");
        // availableSeats is read twice: once as display text with a prefix and once raw for the
        // zero check on tap.
        String seats = "Seats " + busList.get(position).get("availableSeats");
        final String travels = busList.get(position).get("travels");
        final String busType = busList.get(position).get("busType");
        String timeDuration = busList.get(position).get("TimeDuration");
        final String id = busList.get(position).get("id");
        final String availableSeats = busList.get(position).get("availableSeats");

        holder.departureArrivalText.setText(departureArrivalText);
        holder.amountText.setText("₹" + fare);
        holder.seatsText.setText(seats);
        holder.travelsNameText.setText(travels);
        holder.travelTypeText.setText(busType);
        holder.durationText.setText(timeDuration);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A seat count that is missing or not an integer throws inside parseInt, the
                // exception is swallowed, and the tap goes on to booking as if seats were free.
                try {
                    if (Integer.parseInt(availableSeats) == 0) {
                        helper.showMessageDialog(context, helper.getLocalizedString("oops",context), helper.getLocalizedString("allSeatsBooked",context));
                        return;
                    }
                } catch (Exception e) {
                }

                //Preventing multiple clicks, using threshold of 2 seconds
                long currentTime = System.currentTimeMillis();
                // Example: a tap at 10000 ms is accepted and stored; another at 11500 ms is 1500
                // ms later and is ignored; one at 12100 ms is accepted.
                if (currentTime - lastClickTime < 2000L){
                    return;
                }
                lastClickTime = currentTime;
                // These values go into the shared application object before the trip details are
                // requested and the next screen opens, so later steps can read the chosen bus from
                // there.
                appGlobal.setBusId(id);
                appGlobal.setTravelsName(travels);
                appGlobal.setBusType(busType);
                appGlobal.setArrivalTime(arrivalTime);
                appGlobal.setDepartureTime(departureTime);
                // The trip details are requested before the next screen is launched.
                helper.loadTripDetails(id, context);
                ActivityLauncher launcher = new ActivityLauncher();
                launcher.launch(26, context);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the list given to the constructor, so an empty list shows no cards.
        return this.busList.size();
    }
}
