/*
 * Fetches hotel bookings with a Hotel_Bookings request carrying the machine id, mobile number and
 * session id, parses them with Gson into myRoomBookings and binds a HotelBookingAdapter. The
 * adapter's button callback looks up the booking by position and hands it to PrintRoomActivity. An
 * error reply is shown as an alert instead.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.adapters.HotelBookingAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.Hotel.MyRoomBookings;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HotelBookingListsActivity extends BaseActivity implements HotelBookingAdapter.BookingButtonListener{

    RecyclerView recyclerView;
    ArrayList<MyRoomBookings> myRoomBookings;
    HotelBookingAdapter adapter;

    @Override
    public void OnButtonClick(int position) {
        // The position indexes myRoomBookings, the list the adapter was built from, so the two
        // stay in step until the next fetch replaces both.
        MyRoomBookings myRoomBooking = myRoomBookings.get(position);
        Intent intent = new Intent(HotelBookingListsActivity.this,PrintRoomActivity.class);
        intent.putExtra("myRoomBooking",myRoomBooking);
        startActivity(intent);
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {

        // The RecyclerView must be assigned before getBookings runs, because the response callback
        // binds the adapter to it.
        recyclerView = (RecyclerView)findViewById(R.id.recyclerViewRooms);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getBookings();
    }

    /**
     * Sends only the three identity fields. A failure while building the request is printed and no
     * ApiRequest is created.
     */
    public void getBookings(){
        try {
            final Document doc = getFullyFormedDoc();
            TA.setAttribute("type", "Hotel_Bookings");

            Element machine_id = doc.createElement("Machine_Id");
            machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
            TA.appendChild(machine_id);

            Element mobile_num = doc.createElement("Mobile_num");
            mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
            TA.appendChild(mobile_num);

            Element session_id = doc.createElement("Session_Id");
            session_id.appendChild(doc.createTextNode(gv.getSessionId()));
            TA.appendChild(session_id);

            String requestString = formNormalRequest(doc);
            String finalRequest = formFinalRequest(requestString);
            ApiRequest request = new ApiRequest(finalRequest, requestString, this);
            request.setCallback(new ResponseCallback() {
                @Override
                public void processFinalResponse(String responseString, String res, int status) {
                    // a four-character status carries the bookings, anything else an error message
                    if (res.length() == 4) {
                        try {
                            JSONObject json = new JSONObject(responseString);
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            Gson gson = builder.create();
                            Type listUserType = new TypeToken<ArrayList<MyRoomBookings>>(){}.getType();
                            // On success the bookings list sits under the Message key as a JSON
                            // array, the same key that holds the error text in the other branch.
                            JSONArray jsonArray = json.getJSONArray("Message");
                            myRoomBookings = gson.fromJson(jsonArray.toString(),listUserType);
                            adapter = new HotelBookingAdapter(myRoomBookings,HotelBookingListsActivity.this );
                            recyclerView.setAdapter(adapter);

                        } catch (Exception e) {

                            // A malformed list is only printed, leaving the screen empty with no
                            // message.
                            e.printStackTrace();
                        }
                    } else {

                        try {
                            JSONObject json = new JSONObject(responseString);
                            // Any status whose length is not four, including five, is treated as
                            // an error, and its Message is shown under the oops title.
                            pop.showAlertDialog(HotelBookingListsActivity.this, getAppropriateLangText("oops"), json.getString("Message"), false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_hotel_booking_details;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "My Bookings";
    }
}
