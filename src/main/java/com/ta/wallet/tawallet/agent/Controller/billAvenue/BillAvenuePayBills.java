/*
 * Shows bill-payment categories in a two-column grid and sends a tapped category to the next
 * screen. The categories come from a JSON value held on gv, which a lenient Gson parses into
 * BillAvenueCategories. The parsed list is kept in a field so that a tap position can be mapped
 * back to its entry. A RecyclerView touch listener reports the tapped child's adapter position to
 * menuClicks. Back and home both return to MainActiv when this activity is the task root, and
 * otherwise just finish.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BillAvenueScreenOne;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.adapter.BillCategoriesAdapter;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueCategories;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.Recharge;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillAvenuePayBills extends BaseActivity {

    /**
     * Filled by getCategory. It stays null when no categories are stored or parsing fails; then no
     * adapter is set, so there are no rows to tap.
     */
    ArrayList<BillAvenueCategories> categories;
    RecyclerView recyclerView;


    @Override
    public void activityLoaded() {
        // Taps are detected here by intercepting touches, not inside the adapter. The tapped row's
        // adapter position is passed unchanged to menuClicks.
        recyclerView.addOnItemTouchListener(new BillAvenuePayBills.RecyclerItemTouchListener(this, recyclerView, new BillAvenuePayBills.ItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                menuClicks(position);
            }

        }));


    }



    @Override
    public void findViews() {
        findViewByIds();
    }

    private void findViewByIds() {
        recyclerView = findViewById(R.id.recyclerView);

    }

    @Override
    public void intializeEditableFields() {
        getCategory();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "Pay Bills";
    }

    public void getCategory() {
        try {

            GsonBuilder b = new GsonBuilder();
            b.setLenient();
            Gson gson = b.create();
            // A null or zero-length category value skips parsing entirely, which leaves the grid
            // empty.
            if ((gv.getBillCategories()) != null && gv.getBillCategories().length() != 0) {
                Type userType = new TypeToken<ArrayList<BillAvenueCategories>>() {
                }.getType();
                try {
                    // The stored value is turned back into text because Gson parses it from a
                    // string into the list type built above.
                    categories = gson.fromJson(gv.getBillCategories().toString(), userType);
                    BillCategoriesAdapter adapter = new BillCategoriesAdapter(BillAvenuePayBills.this, categories);
                    // The grid uses two columns, so category rows fill left to right in pairs.
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void menuClicks(int index) {
        BillAvenueCategories billAvenueCategories;
        // The position indexes straight into the same list handed to the adapter, so the two must
        // stay in the same order.
        billAvenueCategories = categories.get(index);
        String title = billAvenueCategories.getCategory();
        String key = billAvenueCategories.getKeyword();
        try {
            // The match is case-insensitive. A null keyword throws here and lands in the outer
            // catch, which shows the coming-soon alert.
            if (!billAvenueCategories.getKeyword().equalsIgnoreCase("Prepaid")) {
                Intent i = new Intent(this, BillAvenueScreenOne.class);
                i.putExtra("SERVICE_KEY", key);
                i.putExtra("PageTitle", title);
                startActivity(i);

            } else {
                // Prepaid goes through BillAvenue only when its integration is "BA"; otherwise the regular recharge screen opens
                try {
                    String prepaid = gv.getIntegrationConfig().getPrepaid();
                    // Config text of zero or one character goes straight to Recharge. For example,
                    // "[]" has length 2 and passes, but get(0) on the empty array then throws, and
                    // the inner catch opens Recharge.
                    if (prepaid.length() > 1) {
                        JSONArray jsonArray = new JSONArray(prepaid);
                        try {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                            // Integration must be a string. Any other type throws a
                            // ClassCastException, which is caught and opens Recharge.
                            String prepaidApi  = (String) jsonObject.get("Integration");
                            if (prepaidApi.equalsIgnoreCase("BA")) {
                                Intent i = new Intent(this, BillAvenueScreenOne.class);
                                i.putExtra("SERVICE_KEY",key);
                                i.putExtra("PageTitle",title);
                                startActivity(i);
                            }else
                            {
                                openRecharge(this);
                            }

                        } catch (Exception oe) {

                            openRecharge(this);
                        }
                    }else openRecharge(this);

                } catch (Exception e) {
                    // Any failure while reading or parsing the integration config falls back to
                    // the regular recharge screen.
                    openRecharge(this);

                }

            }
        } catch(Exception e) {
            // Only failures outside the prepaid fallback handling reach this point, such as a null
            // keyword or startActivity throwing.
            pop.showAlertMessage(this, getAppropriateLangText("comingSoon"), "This feature is currently not available");
            e.printStackTrace();
        }

    }

    private void openRecharge(Context context)
    {
        Intent intent = new Intent(context, Recharge.class);
        context.startActivity(intent);


    }

    @Override
    public int getView() {
        return R.layout.pay_bill_avenue_utilitypage;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
        {
            // When this activity is alone in its task, finishing would leave the app, so MainActiv
            // is launched as the new root instead.
            if(isTaskRoot())
                launchAsRootActivity(MainActiv.class);

            else
                finish();

        }
        // Returns true for every item, so this activity consumes all menu selections, not only
        // home.
        return true;
    }

    @Override
    public void onBackPressed() {
        if(isTaskRoot())
            launchAsRootActivity(MainActiv.class);

        else
            finish();
    }

    class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

        private BillAvenuePayBills.ItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerItemTouchListener(Context context, RecyclerView recyclerView, BillAvenuePayBills.ItemClickListener listener) {
            this.listener = listener;
            // The detector reports true only for a single tap-up. Long presses and scrolls
            // therefore never count as clicks.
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

            View childView = rv.findChildViewUnder(e.getX(), e.getY());

            // The click fires only when a row lies under the touch point and the gesture resolves
            // to a single tap.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {

                listener.onClick(childView, rv.getChildAdapterPosition(childView));

            }

            // Returning false leaves the touch stream with the RecyclerView, so scrolling keeps
            // working; the click is a side effect of inspecting the event.
            return false;
        }


        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean arg0) {

        }
    }

    /**
     * Callback used by RecyclerItemTouchListener to hand the tapped view and its adapter position
     * back to the activity.
     */
    public interface ItemClickListener {
        void onClick(View view, int position);
    }
}
