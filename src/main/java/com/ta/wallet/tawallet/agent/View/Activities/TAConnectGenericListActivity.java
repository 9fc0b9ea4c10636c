/*
 * Shows a searchable list of merchants fetched from the server and returns the tapped row to the
 * caller. findViews reads the launch extras and binds the views, then activityLoaded sends one
 * request built from those extras. The response callback fills arrayList and calls
 * setRecyclerView, but only when the extra type is 1. A tap is picked up by RecyclerTouchListener
 * and passed to a ClickListener, which ends the activity with RESULT_OK and the row's fields as
 * extras.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.adapters.MerchantAdapter;
import com.ta.wallet.tawallet.agent.Controller.other.DividerItemDecoration;
import com.ta.wallet.tawallet.agent.Model.MerchantTable;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TAConnectGenericListActivity extends BaseActivity {
    RecyclerView.LayoutManager manager;
    RecyclerView recyclerView;
    SearchView searchView;
    MerchantAdapter ListAdapter;
    ArrayList<MerchantTable> arrayList;
    /**
     * Read from the "type" extra. Bundle.getInt gives 0 when the extra is absent, and only 1 lets
     * the response be shown.
     */
    int type;
    /**
     * The "" defaults are replaced in findViews by getString, which returns null for an absent
     * extra, so getCategoryMerchant maps null back to empty text.
     */
    String statement = "", categoryID = "", merchant_ID = "", title = "";

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_taconnect_generic_list");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // The callback later uses recyclerView and searchView, which findViews assigns, so
        // findViews has to have run before this.
        getCategoryMerchant();
    }

    @Override
    public void findViews() {
        Intent intent = getIntent();
        type = intent.getExtras().getInt("type");
        statement = intent.getExtras().getString("statement");
        categoryID = intent.getExtras().getString("CategoryID");
        merchant_ID = intent.getExtras().getString("Merchant_ID");
        title = intent.getExtras().getString("title");
        recyclerView = findViewById(R.id.city_list);
        searchView = findViewById(R.id.searchView);
        setTitle(title);
    }

    @Override
    public int getView() {
        return R.layout.activity_taconnect_generic_list;
    }

    /**
     * Appends seven child elements to TA and passes the document through formNormalRequest and
     * formFinalRequest. Both the final and the XML forms go to ApiRequest, and the result arrives
     * later in processFinalResponse.
     */
    public void getCategoryMerchant() {
        Document newDoc = getFullyFormedDoc();
        TA.setAttribute("type", "GetTAConnect_Category");
        Element subNode = newDoc.createElement("Machine_Id");
        subNode.appendChild(newDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(subNode);

        Element Mobile_num = newDoc.createElement("Mobile_num");
        Mobile_num.appendChild(newDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = newDoc.createElement("Session_Id");
        Session_Id.appendChild(newDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = newDoc.createElement("Statement");
        // A null extra becomes an empty element instead of being left out, so all seven elements
        // are appended on every call.
        Statement.appendChild(newDoc.createTextNode(this.statement != null ? this.statement : ""));
        TA.appendChild(Statement);

        Element CategoryID = newDoc.createElement("CategoryID");
        CategoryID.appendChild(newDoc.createTextNode(this.categoryID != null ? this.categoryID : ""));
        TA.appendChild(CategoryID);

        Element Merchant_ID = newDoc.createElement("Merchant_ID");
        Merchant_ID.appendChild(newDoc.createTextNode(this.merchant_ID != null ? this.merchant_ID : ""));
        TA.appendChild(Merchant_ID);

        Element Date = newDoc.createElement("Date");
        Date.appendChild(newDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);
        String xml = formNormalRequest(newDoc);
        String request = formFinalRequest(xml);
        new ApiRequest(request, xml, this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response, String reqJSON, int responseCode) {
                        try {
                            // Response code 1 is treated as a failure: the server's Message field
                            // is shown and the list is left as it was.
                            if (responseCode == 1) {
                                JSONObject responseObject = new JSONObject(response);
                                pop.showMessageDialog(TAConnectGenericListActivity.this, "Oops!!", responseObject.get("Message").toString(), false);
                            } else {
                                JSONObject responseObject = new JSONObject(response);
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                // Lenient mode lets Gson accept JSON that strict parsing would
                                // reject.
                                gsonBuilder.setLenient();
                                Gson gson = gsonBuilder.create();
                                // Expects a TAConnect_Data object holding a Table array. A missing
                                // key or a different type throws, and the catch below tells the
                                // user the list could not be loaded.
                                JSONObject status = (JSONObject) responseObject.get("TAConnect_Data");
                                JSONArray jsonArray = (JSONArray) status.get("Table");
                                // For any other type value the parsed table is dropped and nothing
                                // is displayed.
                                if (type == 1) {
                                    // The anonymous TypeToken subclass keeps the generic element
                                    // type that erasure would lose, so Gson builds MerchantTable
                                    // objects rather than maps.
                                    Type listType = new TypeToken<ArrayList<MerchantTable>>() {
                                    }.getType();
                                    arrayList = gson.fromJson(jsonArray.toString(), listType);
                                    setRecyclerView();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pop.showMessageDialog(TAConnectGenericListActivity.this, "Oops!!", "Unable to load the list. Please try again.", false);
                        }
                    }
                });
    }

    /**
     * Each call adds another divider and another touch listener on top of earlier ones. Here it
     * runs once per successful type-1 response.
     */
    public void setRecyclerView() {
        manager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(manager);
        ListAdapter = new MerchantAdapter(arrayList, this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(ListAdapter);
        searchView.requestFocusFromTouch();
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke re-filters the adapter with the current text. Returning false
                // leaves SearchView's default handling in place.
                ListAdapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent();
                // setResult comes before finish so the caller receives RESULT_OK together with
                // these extras.
                intent.putExtra("item", String.valueOf(arrayList.get(position).getName()));
                intent.putExtra("CategoryID", String.valueOf(arrayList.get(position).getCategoryID()));
                intent.putExtra("Merchant_ID", String.valueOf(arrayList.get(position).getID()));
                intent.putExtra("CategorizedPayers", arrayList.get(position).isCategorizedPayers());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the list into tap and long-press callbacks without consuming them.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private TAConnectGenericListActivity.ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final TAConnectGenericListActivity.ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the
                    // finger-up of a single tap, which is the signal onInterceptTouchEvent uses to
                    // fire onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported only from here, using the row found at the press
                    // coordinates.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());

                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());

            // Because of short-circuiting, the detector is fed only events that land on a row
            // while a listener exists.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }

            // Never intercepting means onTouchEvent below is never called for this listener, and
            // the RecyclerView keeps handling scrolling and child clicks.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
