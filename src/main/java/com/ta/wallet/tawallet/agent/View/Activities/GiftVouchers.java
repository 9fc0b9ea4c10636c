/*
 * Lists gift voucher providers fetched from the wallet server and forwards a chosen provider's
 * details to VoucherSenderDetails. getVoucher_Details builds an XML request and sends it through
 * ApiRequest. It turns the Data array of the JSON reply into one string map per provider, sorts
 * the maps by provider name and hands them to VoucherAdapter on the RecyclerView.
 * getVOUCHER_full_Details sends a second request for one provider key and, on success, starts
 * VoucherSenderDetails with the raw reply and that key. In both callbacks a status of 1 means the
 * server refused, and its Message is shown in a popup.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.adapters.VoucherAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.GiftVoucherRecentTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.VoucherSenderDetails;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GiftVouchers extends BaseActivity {

    Context cntx;
    RecyclerView recyclerView;
    public RecyclerView.Adapter reAdapter;
    public RecyclerView.LayoutManager reLayoutManager;
    public Fragment mFragment;
    public LinearLayout llRecyclerView;
    /**
     * Orders ServiceProviderDetails by their text with both sides upper-cased, so "apple" and
     * "Banana" compare as "APPLE" and "BANANA" and apple sorts first.
     */
    public static Comparator<ServiceProviderDetails> comparator = new Comparator<ServiceProviderDetails>() {
        @Override
        public int compare(final ServiceProviderDetails a, final ServiceProviderDetails b) {
            return a.getText().toUpperCase().compareTo(b.getText().toUpperCase());
        }
    };


    @Override
    public void intializeEditableFields() {
        // Starts the voucher list request; its callback writes into recyclerView, so findViews
        // must already have run when the reply arrives.
        getVoucher_Details();
    }

    @Override
    public int getView() {
        return R.layout.activity_gift_vouchers;
    }

    @Override
    public void activityLoaded() {

    }


    @Override
    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_vouchers);
        llRecyclerView = findViewById(R.id.llRecyclerView);
    }

    @Override
    public String pageTitle() {
        return pop.getLangText("activity_gift_vouchers",this);
    }

    /**
     * Requests details for one provider key and opens VoucherSenderDetails with the unparsed
     * reply, leaving all parsing to that screen; the key goes both into the SpKey element and into
     * the selectedSPKey extra.
     */
    public void getVOUCHER_full_Details(final String SPKeyFromAdapter) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_Ipay_VOUCHER_Details");


        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element SPKEY = doc.createElement("SpKey");
        SPKEY.appendChild(doc.createTextNode(SPKeyFromAdapter));
        TA.appendChild(SPKEY);

        Element Date_ = doc.createElement("Date");
        Date_.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date_);


        // The plain XML string and its form from formFinalRequest are both handed to ApiRequest,
        // so both must be built from the same document after every element is appended.
        String normalRequestBodyStr = formNormalRequest(doc);

        String encryptedString = formFinalRequest(normalRequestBodyStr);


        new ApiRequest(encryptedString, normalRequestBodyStr, GiftVouchers.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponseString, String normalResponseString, int status) {

                List<HashMap<String, String>> temp_hashMap_data = new ArrayList<HashMap<String, String>>();

                JSONObject js = null;
                try {
                    // Status 1 is the failure case: the reply is parsed only to read Message, and
                    // a reply without Message throws into the catch below, which only logs it.
                    if (status == 1) {
                        js = new JSONObject(finalResponseString);

                        pop.showPopup(GiftVouchers.this, "Oops!!", js.get("Message").toString(), false);
                    } else {
                        // Any status other than 1 counts as success here, so the next screen gets
                        // the reply as it came.
                        Intent i = new Intent(GiftVouchers.this, VoucherSenderDetails.class);
                        i.putExtra("response", finalResponseString);
                        i.putExtra("selectedSPKey", SPKeyFromAdapter);
                        startActivity(i);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the provider list and fills the RecyclerView; unlike the detail request it carries a
     * fixed type element instead of a provider key.
     */
    public void getVoucher_Details() {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_Ipay_VOUCHER");


        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        // The literal DIGITALVOUCHER is sent as the value of a child element named type, separate
        // from the type attribute set on TA above.
        Element type = doc.createElement("type");
        type.appendChild(doc.createTextNode("DIGITALVOUCHER"));
        TA.appendChild(type);


        Element Date_ = doc.createElement("Date");
        Date_.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date_);


        String normalRequestBodyStr = formNormalRequest(doc);
        String encryptedString = formFinalRequest(normalRequestBodyStr);


        new ApiRequest(encryptedString, normalRequestBodyStr, GiftVouchers.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponseString, String normalResponseString, int status) {

                ArrayList<HashMap<String, String>> temp_hashMap_data = new ArrayList<HashMap<String, String>>();

                String service_type = "", service_provider = "", service_desc = "", provider_key = "";
                JSONObject js = null;
                JSONArray ja = null;
                try {
                    if (status == 1) {
                        js = new JSONObject(finalResponseString);

                        pop.showPopup(GiftVouchers.this, "Oops!!", js.get("Message").toString(), false);
                    } else {
                        js = new JSONObject(finalResponseString);

                        // A response without a "Data" array throws here and the outer catch logs
                        // it and shows an error popup instead of the list.
                        ja = js.getJSONArray("Data"); //throws JSONException
                        // Each Data entry becomes one map with four string keys; getString throws
                        // on any missing key, so one incomplete entry sends the whole reply to the
                        // outer catch and no list is shown.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);

                            service_type = jo.getString("service_type");
                            service_provider = jo.getString("service_provider");
                            service_desc = jo.getString("service_desc");
                            provider_key = jo.getString("provider_key");

                            HashMap<String, String> temp_obj_hashMap_data = new HashMap<String, String>();
                            temp_obj_hashMap_data.put("service_type", service_type);
                            temp_obj_hashMap_data.put("service_provider", service_provider);
                            temp_obj_hashMap_data.put("service_desc", service_desc);
                            temp_obj_hashMap_data.put("provider_key", provider_key);

                            temp_hashMap_data.add(temp_obj_hashMap_data);
                        }
                        // Any exception while sorting is ignored and the list is then shown in its
                        // parsed order.
                        try {
                            Collections.sort(temp_hashMap_data, new Comparator<HashMap<String, String>>() {
                                @Override
                                public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {

                                    // sort by provider name, ignoring case first
                                    int res = String.CASE_INSENSITIVE_ORDER.compare(lhs.get("service_provider"),
                                            rhs.get("service_provider"));
                                    // Names equal apart from case fall back to case-sensitive
                                    // order: "Amazon" and "amazon" tie above, then 'A' (65) is
                                    // less than 'a' (97), so "Amazon" comes first.
                                    if (res == 0) {
                                        res = lhs.get("service_provider").compareTo(
                                                rhs.get("service_provider"));
                                    }
                                    return res;
                                }
                            });
                        } catch (Exception e) {
                        }
                        // An empty Data array gives a toast and leaves any adapter already on the
                        // RecyclerView untouched.
                        if (temp_hashMap_data.size() == 0) {
                            Toast.makeText(GiftVouchers.this, "No vouchers found...", Toast.LENGTH_LONG).show();
                        } else {
                            // A new layout manager and adapter are set on every successful reply,
                            // replacing the previous list rather than merging into it.
                            reLayoutManager = new LinearLayoutManager(GiftVouchers.this);
                            recyclerView.setLayoutManager(reLayoutManager);

                            reAdapter = new VoucherAdapter(GiftVouchers.this, temp_hashMap_data);
                            recyclerView.setAdapter(reAdapter);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the reply is not valid JSON, lacks Data or Message, or an entry
                    // lacks a field, so the user sees a generic error instead of a blank screen.
                    pop.showPopup(GiftVouchers.this, "Oops!!", "Unable to load vouchers. Please try again.", false);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the recent-transactions item opens a screen; every item, that one included, is
        // still passed on to the superclass afterward.
        if (id == R.id.voucherrecenttrxns) {

            Intent ii = new Intent(this, GiftVoucherRecentTransactions.class);
            startActivity(ii);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Callback that receives the tapped row view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);
    }

    /**
     * Turns single taps on RecyclerView rows into ClickListener calls without taking over the
     * touch stream.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // onSingleTapUp returns true, so the detector reports true only for the up event of a
            // single tap; long presses do nothing.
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
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // All three must hold: a row lies under the touch point, a listener exists, and the
            // event completes a single tap.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {

                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false means the touch is never intercepted, so the RecyclerView keeps
            // scrolling and child views still receive their touches.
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
