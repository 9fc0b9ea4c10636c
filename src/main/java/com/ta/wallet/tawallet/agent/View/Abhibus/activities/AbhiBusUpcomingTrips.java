/*
 * Fetches the user's bus trips from the server and lists them in a RecyclerView.
 * intializeEditableFields calls loadUpcomingTrips, which builds a mybustrips XML request and sends
 * it through ApiRequest. In the callback, each JSON entry of the Response array becomes a map of
 * display values. The maps are sorted in descending booked-date string order and handed to
 * OrderListAdapter; an empty result shows a toast instead.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.OrderListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AbhiBusUpcomingTrips extends BaseActivity {
    public RecyclerView tripsRecyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced from the response each time loadUpcomingTrips gets a result; a new layout manager
     * and a new adapter are created rather than reused.
     */
    public RecyclerView.Adapter tripsAdapter;
    /**
     * These fields only hold the current JSON entry while its map is built. After the loop they
     * keep the last entry's values.
     */
    String orderId;
    String ticketNo;
    String ticketAmount;
    String bookedDate;
    String ticketStatus;
    String passengerNames;
    String seats;
    String operatorId;
    String contactNumber;

    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {

        tripsRecyclerView = findViewById(R.id.recycler_view_for_abhi_bus_trips);
        LinearLayout llRecycle = findViewById(R.id.llRecyclerView);
        CustomTextInputLayout inputLayoutFromDate = findViewById(R.id.input_layout_fromdatereports);
        CustomEditText edTxtFromDate = findViewById(R.id.etfromdatereports);
        CustomTextInputLayout inputLayoutToDate = findViewById(R.id.input_layout_todatereports);
        CustomEditText edTxtToDate = findViewById(R.id.ettodatereports);

    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_upcoming_trips;
    }

    @Override
    public void intializeEditableFields() {
        // The request is sent while editable fields are set up, and its callback uses
        // tripsRecyclerView, so findViews must already have bound it.
        loadUpcomingTrips();
    }

    @Override
    public void activityLoaded() {

    }


    private void loadUpcomingTrips() {
        new GsonBuilder().create();

        Document xmldoc = getFullyFormedDoc();

        // Only the machine id, mobile number and session id are sent with this type, with no date
        // range or other filter.
        TA.setAttribute("type", "mybustrips");

        Element Machine_Id = xmldoc.createElement("Machine_Id");
        Machine_Id.appendChild(xmldoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = xmldoc.createElement("Mobile_num");
        Mobile_num.appendChild(xmldoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = xmldoc.createElement("Session_Id");
        Session_Id.appendChild(xmldoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);


        String normalRequest = formNormalRequest(xmldoc);
        final String finalRequest = formFinalRequest(normalRequest);
        final ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);


        apiRequest.execute(new ResponseCallback() {
            @Override
            public void processFinalResponse(String message, String errorCode, int errorColor) {
                ArrayList<HashMap<String, String>> tripsList = new ArrayList<HashMap<String, String>>();
                try {
                    // Only a four-character error code is handled. For any other code the callback
                    // does nothing, not even showing the empty-list toast.
                    if (errorCode.length() == 4) {
                        JSONObject jsonObject = new JSONObject(message);
                        JSONArray jsonArray = jsonObject.getJSONArray("Response");
                        // An empty Response array means the loop never runs. Then the toast is
                        // shown after the loop, no adapter is set, and the list stays blank.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // getString throws if any of these keys is missing, which leaves the
                            // loop through the outer catch. Entries added before then stay visible
                            // through the adapter set on the previous pass, and later entries are
                            // dropped.
                            orderId = object.getString("CT_ORDER_ID");
                            ticketAmount = object.getString("CT_AMOUNT");
                            bookedDate = object.getString("CT_DT_PROCESSED");
                            ticketNo = object.getString("TICKET NO");
                            ticketStatus = object.getString("TICKETSTATUS");
                            passengerNames = object.getString("namesList");
                            seats = object.getString("SEATS");
                            operatorId = object.getString("operatorId");
                            contactNumber = object.getString("contactNumber");


                            HashMap<String, String> datum = new HashMap<String, String>();
                            // The map keys differ from the JSON keys; for example, CT_ORDER_ID is
                            // stored under "Orderid" and "TICKET NO" under "Ticketno".
                            datum.put("Orderid", orderId);
                            datum.put("TicketAmount", ticketAmount);
                            datum.put("BookedDate", bookedDate);
                            datum.put("Ticketno", ticketNo);
                            datum.put("Ticketstatus", ticketStatus);
                            datum.put("Passengername", passengerNames);
                            datum.put("Seat_no", seats);
                            datum.put("operatorId", operatorId);
                            datum.put("contactNumber", contactNumber);
                            tripsList.add(datum);

                            try {
                                // Sorts descending by BookedDate text. When the case-insensitive
                                // comparison differs, url2 is compared with url1, so for "b" and
                                // "a" the result puts "b" first. When only case differs, ascending
                                // case-sensitive order decides, putting "A" before "a". Dates sort
                                // newest first only if their text orders chronologically, as
                                // yyyy-MM-dd text does.
                                Collections.sort(tripsList, new Comparator<HashMap<String, String>>() {
                                    @Override
                                    public int compare(HashMap<String, String> url1, HashMap<String, String> url2) {
                                        return String.CASE_INSENSITIVE_ORDER.compare(url1.get("BookedDate"), url2.get("BookedDate")) == 0 ?
                                                url1.get("BookedDate").compareTo(url2.get("BookedDate")) :
                                                url2.get("BookedDate").compareTo(url1.get("BookedDate"));
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (tripsList.size() == 0) {
                                Toast.makeText(AbhiBusUpcomingTrips.this, "No UpComing Trips found...", Toast.LENGTH_LONG).show();
                            } else {

                                // This runs inside the loop, so a new layout manager and adapter
                                // are set after every entry. The last one set holds the whole
                                // sorted list.
                                layoutManager = new LinearLayoutManager(AbhiBusUpcomingTrips.this);
                                tripsRecyclerView.setLayoutManager(layoutManager);
                                tripsAdapter = new OrderListAdapter(AbhiBusUpcomingTrips.this, tripsList);
                                tripsRecyclerView.setAdapter(tripsAdapter);

                            }
                        }
                        if (tripsList.size() == 0) {
                            Toast.makeText(AbhiBusUpcomingTrips.this, "No UpComing Trips found...", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public String pageTitle() {
        // Returns the localized title whenever an intent is present, and null only when getIntent
        // gives none.
        if (getIntent() != null) {
            return getAppropriateLangText("upcomingtrips");
        }
        return null;
    }
}
