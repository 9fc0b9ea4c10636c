/*
 * Lists the user's booked bus tickets, and clears the session and returns to BusTicketsActivity
 * when the screen is left. activityLoaded sets up a LinearLayoutManager list backed by
 * CancelTicketAdapter and shows the empty-state text when gv holds no booked tickets. Both the
 * toolbar home button and the back key clear session data through SessionCleaner, then start
 * BusTicketsActivity with the CLEAR_TOP and NEW_TASK flags.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.CancelTicketAdapter;
import com.ta.wallet.tawallet.agent.Controller.SessionCleaner;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class BusTicketMyTrips extends BaseActivity {

    RecyclerView.LayoutManager manager;
    RecyclerView recycler_view_for_my_trips;
    CustomTextView tv_btMyTrips_whenNoContent;
    SessionCleaner clearData = new SessionCleaner();

    @Override
    public int getView() {
        return R.layout.bus_ticket_my_trips;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mytrips");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
            tv_btMyTrips_whenNoContent = (CustomTextView) findViewById(R.id.tv_btMyTrips_whenNoContent);
            recycler_view_for_my_trips = (RecyclerView) findViewById(R.id.recycler_view_for_my_trips);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        manager = new LinearLayoutManager(this);
        recycler_view_for_my_trips.setLayoutManager(manager);
        recycler_view_for_my_trips.setAdapter(new CancelTicketAdapter(BusTicketMyTrips.this));
        // The empty-state text is only made visible here and is never hidden again.
        if(gv.getBookedTicketList().size()==0)
            tv_btMyTrips_whenNoContent.setVisibility(View.VISIBLE);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        switch (i.getItemId()) {
            case android.R.id.home:
                clearData.clearSessionData(BusTicketMyTrips.this);
                Intent in = new Intent(BusTicketMyTrips.this, BusTicketsActivity.class);
                // CLEAR_TOP removes the activities above an existing BusTicketsActivity in the
                // task rather than stacking another copy on top.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                return true;

            default:
                return super.onOptionsItemSelected(i);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling is replaced by the same
        // clear-and-restart used for the home button.
        clearData.clearSessionData(BusTicketMyTrips.this);
        Intent in = new Intent(BusTicketMyTrips.this, BusTicketsActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }
}
