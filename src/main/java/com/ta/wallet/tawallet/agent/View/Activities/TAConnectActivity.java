/*
 * Shows TA Connect categories in a two-column grid and opens a screen for the one tapped.
 * intializeEditableFields starts getCategory, which sends a GetTAConnect_Category Fetch request.
 * Its callback parses the reply into the category list and attaches the grid adapter.
 * activityLoaded adds a touch listener that turns a single tap on a grid item into menuClicks with
 * that item's position. That position indexes the same category list the adapter was built from.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.adapters.TaConnectAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.Table;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.activities.DonationMainActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TAConnectActivity extends BaseActivity {

    RecyclerView recyclerView;

    /**
     * Null until a category reply is parsed. The adapter is built from this same list, so adapter
     * positions index it directly.
     */
    ArrayList<Table> category;

    @Override
    public void activityLoaded() {
        // The listener is added when the screen loads, but it reports taps only once the grid has
        // items under the finger.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                menuClicks(position);
            }
        }));
    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    /**
     * CategoryID and Merchant_ID are sent empty, and Statement is set to Fetch. Tags are appended
     * to TA in the order written here.
     */
    public void getCategory() {
        Document filledDoc = getFullyFormedDoc();
        Element details = null;
        TA.setAttribute("type", "GetTAConnect_Category");

        details = filledDoc.createElement("Machine_Id");
        details.appendChild(filledDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(details);
        details = filledDoc.createElement("Mobile_num");
        details.appendChild(filledDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(details);

        details = filledDoc.createElement("Session_Id");
        details.appendChild(filledDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(details);
        details = filledDoc.createElement("Statement");
        details.appendChild(filledDoc.createTextNode("Fetch"));
        TA.appendChild(details);
        details = filledDoc.createElement("CategoryID");
        details.appendChild(filledDoc.createTextNode(""));
        TA.appendChild(details);

        details = filledDoc.createElement("Merchant_ID");
        details.appendChild(filledDoc.createTextNode(""));
        TA.appendChild(details);
        details = filledDoc.createElement("Date");
        details.appendChild(filledDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(details);
        String encryptedrequestFormed = formNormalRequest(filledDoc);
        String formFinalRequest = formFinalRequest(encryptedrequestFormed);

        ApiRequest apiRequest = new ApiRequest(formFinalRequest, encryptedrequestFormed, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String encryptedResponse, int dragonCode) {
                try {
                    // Only code 1 is treated as a failure and shows the server's Message; every
                    // other code goes on to parse the data.
                    if (dragonCode == 1) {
                        JSONObject main = new JSONObject(response);
                        pop.showMessageDialog(TAConnectActivity.this, "Oops!!", main.get("Message").toString(), false);
                    } else {
                        JSONObject main = new JSONObject(response);
                        JSONArray table;
                        Gson gson = new GsonBuilder().setLenient().create();
                        // Expects TAConnect_Data to be an object holding a "Table" array. Any
                        // other shape is caught, leaves the grid empty and tells the user.
                        table = (JSONArray) ((JSONObject) main.get("TAConnect_Data")).get("Table");
                        Type collectionType = new TypeToken<ArrayList<Table>>() {
                        }.getType();
                        // Gson turns the "Table" array into a list of Table objects; the lenient
                        // builder lets it accept loosely formed JSON text.
                        category = (ArrayList<Table>) gson.fromJson(table.toString(), collectionType);

                        TaConnectAdapter mAdapter = new TaConnectAdapter(TAConnectActivity.this, category);
                        // The layout manager and adapter are set only after a good reply. Before
                        // then the grid has no children, so the touch listener finds none to
                        // report.
                        recyclerView.setLayoutManager(new GridLayoutManager(TAConnectActivity.this, 2));
                        recyclerView.setAdapter(mAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showMessageDialog(TAConnectActivity.this, "Oops!!", "Unable to load the list. Please try again.", false);
                }

            }
        });
    }

    @Override
    public int getView() {
        return R.layout.activity_taconnect;
    }

    @Override
    public void intializeEditableFields() {
        getCategory();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * A category whose id is 6 opens DonationMainActivity, and any other opens
     * InstitutionActivity. Either way the chosen Table goes along as the "table" extra.
     */
    public void menuClicks(int position) {
        Table table = category.get(position);
        Intent intent = null;
        if (table.getId() == 6) {
            intent = new Intent(TAConnectActivity.this, DonationMainActivity.class);
        } else {
            intent = new Intent(TAConnectActivity.this, InstitutionActivity.class);
        }
        intent.putExtra("table", table);
        startActivity(intent);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_taconnect");
    }


    /**
     * Reports taps on grid items without taking over touch handling. The gesture detector's
     * onSingleTapUp returns true only at the end of a single tap, so scrolls and long presses
     * produce no click.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                }
            });

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

            // The event reaches the detector only when a child is under the touch and a listener
            // is set, because && stops at the first false test.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(motionEvent)) {
                clicklistener.onClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Returning false never intercepts, so the RecyclerView keeps handling scrolls and the
            // onTouchEvent below is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallow) {

        }
    }

    /**
     * Callback for a tap on a grid item. It receives the tapped view and its adapter position,
     * which menuClicks uses to index the category list.
     */
    public interface ClickListener {
        void onClick(View view, int position);
    }

}
