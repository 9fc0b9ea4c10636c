/*
 * Lists the boarding points held in GlobalClass as rows showing a name and a departure time, and
 * turns a tap on a row into the chosen boarding point. The adapter reads the list once when it is
 * built and binds each row from its map entries. On a click it copies every field of that row into
 * setters on GlobalClass, then acts on the hosting screen. What follows depends on the Context
 * passed in: a seat-selection screen opens personal details, a confirmation screen is told to
 * refresh, and any other host only gets the stored values.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketConfirmation;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketPersonalDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BoardingPointAdapter extends RecyclerView.Adapter<BoardingPointAdapter.BoardingPointViewHolder> {
    ArrayList<HashMap<String, String>> items;
    GlobalClass app;
    /**
     * Scratch values shared by every row; each bind and each click overwrites them, so they hold
     * only the row touched most recently.
     */
    String time, bpName, bpId, location;
    int position;
    Context context;
    String address,
            contactNumber,
            landmark, prime;
    AgentDialogHelper helper = new AgentDialogHelper();


    public BoardingPointAdapter(Context c) {
        super();
        this.context = c;
        app = ((GlobalClass) context.getApplicationContext());
        items = new ArrayList<HashMap<String, String>>();
        items = app.getBoardingPoints();

    }



    @Override
    public void onBindViewHolder(final BoardingPointViewHolder holder, final int position) {
        this.position = position;
        time = items.get(position).get("time");
        bpName = items.get(this.position).get("bpName");
        // time holds whole minutes as text. parseInt throws NumberFormatException on anything
        // else, and formatMinutesAsTime turns the count into the shown label.
        time = helper.formatMinutesAsTime(Integer.parseInt(time));
        holder.nameView.setText(bpName);
        holder.timeView.setText(time);

        // Inside the listener, position is the final parameter captured at bind time, not the
        // field, so each row's click reads its own map even after later binds change the field.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String boardingName = holder.nameView.getText().toString().trim();

                location = items.get(position).get("location");
                bpId = items.get(position).get("bpId");
                time = items.get(position).get("time");
                time = helper.formatMinutesAsTime(Integer.parseInt(time));

                bpName = items.get(position).get("bpName");

                address = items.get(position).get("address");
                contactNumber = items.get(position).get("contactNumber");
                landmark = items.get(position).get("landmark");
                prime = items.get(position).get("prime");
                // The values are stored before the branch below runs, so they are already set when
                // the next screen starts or when updateBoardingPoint is called.
                app.setBoardingPointName(bpName);
                app.setBoardingTime(time);
                app.setBoardingPointId(bpId);
                app.setBoardingLandmark(landmark);
                app.setBoardingContactNumber(contactNumber);
                app.setBoardingLocation(location);
                app.setBoardingAddress(address);
                app.setBoardingPrime(prime);

                Context context = BoardingPointAdapter.this.context;
                if (context instanceof BusTicketSeatSelection) {
                    Intent intent = new Intent(BoardingPointAdapter.this.context, BusTicketPersonalDetails.class);
                    BoardingPointAdapter.this.context.startActivity(intent);


                } else if (context instanceof BusTicketConfirmation) {
                    BusTicketConfirmation boardingPoint = (BusTicketConfirmation) context;
                    boardingPoint.updateBoardingPoint();
                }

            }
        });


    }

    @Override
    public BoardingPointAdapter.BoardingPointViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row its layout parameters.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_view_row_item_for_boardingpoints, viewGroup, false);
        return new BoardingPointViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the two text views and the clickable row container, looked up once per inflated row.
     */
    public class BoardingPointViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView nameView;
        public CustomTextView timeView;
        public RelativeLayout itemLayout;

        public BoardingPointViewHolder(View itemView) {
            super(itemView);
            nameView = (CustomTextView) itemView.findViewById(R.id.textItemBoardingPoint);
            timeView = (CustomTextView) itemView.findViewById(R.id.textViewBoardingTime);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlboardingpoint);
        }

    }
}
