/*
 * Requests the user's flight trips as an XML request, parses the JSON reply into TripDetailsModel
 * objects and lists them in a RecyclerView. Tapping a trip opens PrintTicketActivity. The request
 * is sent from findViews right after the recycler view is looked up. The reply is handled
 * according to the length of its code: five characters means the server message is shown as a
 * toast, and four means the message holds the trip array. The parsed list is kept both in the
 * response field, which feeds the adapter, and in gv, which the tap handler reads by position.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.adapters.TripAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.availableFlights.TripDetailsModel;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FlightTripsActivity extends BaseActivity {

    RecyclerView recyclerView;
    TripAdapter tripsAdapter;
    /**
     * Starts empty and is replaced as a whole when a successful reply is parsed.
     */
    ArrayList<TripDetailsModel> response = new ArrayList<>();
	
    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {
        recyclerView = findViewById(R.id.recyclerView);
        // Sent only after recyclerView is assigned, because loadRecyclerView uses it when the
        // reply arrives.
        getTripsRequest();
    }

    public void getTripsRequest() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        Document domWriter = getFullyFormedDoc();
        // The type attribute and the machine id, mobile number and session id elements all go on
        // TA.
        TA.setAttribute("type","Flight_Trips");
        Element machineIdEL = domWriter.createElement("Machine_Id");
        machineIdEL.appendChild(domWriter.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdEL);

        Element MobileEL = domWriter.createElement("Mobile_num");
        MobileEL.appendChild(domWriter.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileEL);

        Element sessionIdEL = domWriter.createElement("Session_Id");
        sessionIdEL.appendChild(domWriter.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdEL);

        // The XML is serialized first and the code is derived from that string; both go to
        // ApiRequest.
        String xmlAsString = formNormalRequest(domWriter);

        String code = formFinalRequest(xmlAsString);

        new ApiRequest(code, xmlAsString, FlightTripsActivity.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String Code, int ResponseCode) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // A code of any length other than 5 or 4 is silently ignored, with no toast
                    // and no list.
                    if (Code.length() == 5){
                        Toast.makeText(FlightTripsActivity.this, ""+jsonObject.get("Message").toString(), Toast.LENGTH_SHORT).show();
                    }
                    else if (Code.length() == 4) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setLenient();
                        Gson gson = gsonBuilder.create();
                        // TypeToken keeps the generic ArrayList<TripDetailsModel> type, which a
                        // plain class literal would lose to erasure.
                        Type josnbeanTypebeans = new TypeToken<ArrayList<TripDetailsModel>>() {
                        }.getType();
                        // The parameter is reassigned to the Message value, which is itself JSON
                        // text of the array, and lenient Gson then parses it.
                        response = jsonObject.get("Message").toString();
                        FlightTripsActivity.this.response =gson.fromJson(response, josnbeanTypebeans);
                        // Also stored in gv because the tap handler looks trips up there by
                        // adapter position.
                        gv.setTrips(FlightTripsActivity.this.response);
                            loadRecyclerView();
                    }
                } catch (Exception e) {
                    // Any JSON or Gson failure, including a missing Message key, ends here with a
                    // generic toast.
                    e.printStackTrace();
                    Toast.makeText(FlightTripsActivity.this, "Unexpected Error! Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.activity_flight_trips;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    public void loadRecyclerView(){
        tripsAdapter = new TripAdapter(response,this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(tripsAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The position indexes gv's list, which is the same parsed list the adapter
                // displays, so the indices line up.
                TripDetailsModel trip = gv.getTrips().get(position);

                // A status of exactly "Booking Failed", or any status containing "Cancellation"
                // such as "Cancellation Pending", returns without opening a ticket.
                if (trip.getStatus().equals("Booking Failed"))
                    return;
                else if (trip.getStatus().contains("Cancellation"))
                    return;

                Intent intent = new Intent(FlightTripsActivity.this, PrintTicketActivity.class);
                // NEW_TASK with CLEAR_TASK clears the existing task, so Back from the ticket
                // screen does not return to this list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("email",trip.getEmailId())
                        .putExtra("mobile", trip.getMobile())
                        .putExtra("referenceNo", trip.getReferrenceNo())
                        .putExtra("type",trip.getPNR().contains("|") ? "2" : "1");
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Lets RecyclerTouchListener report a tap or long press together with the adapter position of
     * the touched item.
     */
    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touch events on a RecyclerView into item clicks and long presses using a
     * GestureDetector.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener){

            this.clicklistener=clicklistener;
            gestureDetector=new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes gestureDetector.onTouchEvent return true for the
                    // lift of a single tap, which is the click signal below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press away from any child finds no view and fires no callback.
                    View view=recycleView.findChildViewUnder(e.getX(),e.getY());
                    if(view!=null && clicklistener!=null){
                        clicklistener.onLongClick(view,recycleView.getChildAdapterPosition(view));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rView, MotionEvent e) {

            View child=rView.findChildViewUnder(e.getX(),e.getY());
            // Because && short-circuits, the detector sees the event only when a child lies under
            // the touch and a listener exists.
            if(child!=null && clicklistener!=null && gestureDetector.onTouchEvent(e)){
                clicklistener.onClick(child,rView.getChildAdapterPosition(child));
            }
            // Returning false never steals the gesture, so the RecyclerView still scrolls
            // normally.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
	
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String pageTitle() {

        return "My Trips";
    }
}
