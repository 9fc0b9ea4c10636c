/*
 * Fetches the user's bus trips and shows them in a RecyclerView. loadUpcomingTrips builds an XML
 * request through the hosting BaseActivity, using its document, TA element and gv session values.
 * It hands the normal and final request strings to ApiRequest. The callback parses the JSON
 * "Response" array into one string map per ticket, sorts the maps by ticket number, and sets a
 * TicketListAdapter on recyclerView. context and recyclerView are public fields that
 * loadUpcomingTrips relies on but does not set.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.TicketListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Lists the upcoming bus trips of the user
 */
public class UpcomingTripsFragment2 extends Fragment {

    /**
     * Cast to BaseActivity throughout loadUpcomingTrips, so it must be a non-null BaseActivity
     * before that method runs.
     */
    public Context context;
    /**
     * Must refer to a live RecyclerView when a response arrives; the callback gives it a new
     * layout manager and adapter.
     */
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    /**
     * Overwritten for every response entry, so after parsing they hold the values of the last
     * entry.
     */
    String ticketAmount, bookedDate, ticketNo, ticketStatus, passengerNames, seatNumbers;

    /**
     * Builds and sends the trips request; any list updates happen later in the response callback.
     */
    public void loadUpcomingTrips() {


        new GsonBuilder()
                .create();

        //create simple xml doc and append elements
        Document document = ((BaseActivity) context).getFullyFormedDoc();
        Element elementTA = ((BaseActivity) context).TA;
        elementTA.setAttribute("type", "mybustrips");

        // Machine id, mobile number and session id come from the activity's gv holder and are
        // appended under TA in this order.
        Element element = document.createElement("Machine_Id");
        element.appendChild(document.createTextNode(((BaseActivity) context).gv.getMachineId()));
        elementTA.appendChild(element);
        Element element1 = document.createElement("Mobile_num");
        element1.appendChild(document.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        elementTA.appendChild(element1);
        Element element2 = document.createElement("Session_Id");
        element2.appendChild(document.createTextNode(((BaseActivity) context).gv.getSessionId()));
        elementTA.appendChild(element2);


        // The normal request is built first and then passed to formFinalRequest; ApiRequest
        // receives both strings.
        String partialRequest = ((BaseActivity) context).formNormalRequest(document);
        String finalRequest = ((BaseActivity) context).formFinalRequest(partialRequest);

        new ApiRequest(finalRequest, partialRequest, context)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int type) {
                        ArrayList<HashMap<String, String>> aList = new ArrayList<>();

                        try {
                            // Parsing happens only for a four-character response code; any other
                            // code shows neither a list nor a toast.
                            if (responseCode.length() == 4) {

                                JSONObject jsonObject = new JSONObject(response);
                                // Throws if "Response" is missing or is not an array, and the
                                // outer catch only logs that.
                                JSONArray dataArray = jsonObject.getJSONArray("Response");


                                for (int i = 0; i < dataArray.length(); i++) {

                                    final JSONObject issueobject = dataArray.getJSONObject(i);


                                    // getString throws for a missing key, which stops parsing at
                                    // this entry. Entries added earlier stay on screen because the
                                    // adapter was already set for them.
                                    ticketAmount = issueobject.getString("CT_AMOUNT");
                                    bookedDate = issueobject.getString("CT_DT_PROCESSED");
                                    ticketNo = issueobject.getString("CT_ORDER_ID");
                                    ticketStatus = issueobject.getString("CT_STATUS_CODE");
                                    passengerNames = issueobject.getString("namesList");
                                    seatNumbers = issueobject.getString("seatNumbersList");

                                    // Capturing all parameters in Hash Map
                                    HashMap<String, String> hm = new HashMap<>();
                                    // The comparator reads the Ticketno key, so it must be filled
                                    // for every map.
                                    hm.put("TicketAmount", ticketAmount);
                                    hm.put("BookedDate", bookedDate);
                                    hm.put("Ticketno", ticketNo);
                                    hm.put("Ticketstatus", ticketStatus);
                                    hm.put("Passengername", passengerNames);
                                    hm.put("Seat_no", seatNumbers);
                                    aList.add(hm);
                                    try {
                                        // The whole list is re-sorted after each addition. Ticket
                                        // numbers that are equal ignoring case compare in natural
                                        // order, and all others compare reversed, giving
                                        // descending order: "102" sorts before "101".
                                        Collections.sort(aList, new Comparator<HashMap<String, String>>() {
                                            @Override
                                            public int compare(final HashMap<String, String> o1, final HashMap<String, String> o2) {
                                                if (String.CASE_INSENSITIVE_ORDER.compare(o1.get("Ticketno"), o2.get("Ticketno")) == 0) {
                                                    return o1.get("Ticketno").compareTo(o2.get("Ticketno"));
                                                } else {
                                                    return o2.get("Ticketno").compareTo(o1.get("Ticketno"));
                                                }
                                            }
                                        });
                                    } catch (Exception e) {

                                    }
                                    if (aList.size() == 0) {
                                        Toast.makeText(context, "No UpComing Trips found...", Toast.LENGTH_LONG).show();

                                    } else {
                                        // A new layout manager and adapter are set on every pass
                                        // with the list built so far, so the last pass shows every
                                        // parsed entry.
                                        layoutManager = new LinearLayoutManager(context);
                                        recyclerView.setLayoutManager(layoutManager);
                                        adapter = new TicketListAdapter(context, aList);
                                        recyclerView.setAdapter(adapter);

                                    }


                                }
                                // An empty Response array skips the loop entirely, so the no-trips
                                // toast is shown here.
                                if (dataArray.length() == 0) {
                                    Toast.makeText(context, "No UpComing Trips found...", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates fragment_upcoming without attaching it to container, which the fragment manager
        // does itself.
        return inflater.inflate(R.layout.fragment_upcoming,
                container, false);

    }


}
