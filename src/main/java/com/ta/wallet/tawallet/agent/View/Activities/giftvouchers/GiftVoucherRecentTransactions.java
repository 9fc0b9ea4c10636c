/*
 * Fetches the digital-voucher recent transactions and lists them in a RecyclerView.
 * intializeEditableFields starts the request: getVoucher_Details appends machine, mobile,
 * statement-type and date elements to the request document, wraps it with formNormalRequest and
 * then formFinalRequest, and sends it through ApiRequest. The callback either turns each returned
 * transaction into a string map for RecentTransactionAdapter or shows the server's error message,
 * and parse failures end in a toast. RecyclerTouchListener and ClickListener map taps on list rows
 * to adapter positions.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.adapters.RecentTransactionAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GiftVoucherRecentTransactions extends BaseActivity{
    public RecyclerView recyclerView;
    public CustomTextView tvnostmts;
    public CustomTextView tvWS_Wallet_balance;
    public RecyclerView.LayoutManager reLayoutManager;
    public RecyclerView.Adapter reAdapter;
    public LinearLayout llRecyclerView;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Context cntx;
    ArrayList<HashMap<String, String>> statementList;


    private CustomTextInputLayout inputLayoutFromdatereports;
    private CustomTextInputLayout inputLayoutTodatereports;

    private CustomEditText etfromdatereports, ettodatereports;

    @Override
    public int getView() {
        return R.layout.activity_gift_voucher_recent_transactions;
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {

        // The title is the localized "miniStmt1" text whenever the activity has an intent; null is
        // returned only when getIntent() gives null.
        if (getIntent() != null) {
            return getAppropriateLangText("miniStmt1");
        } else {
            return null;
        }
    }

    @Override
    public void findViews() {
        // Binds the list container and the from/to date inputs; recyclerView must be bound before
        // the response arrives, since the callback sets its layout manager and adapter.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_vouchers);
        llRecyclerView = (LinearLayout) findViewById(R.id.llRecyclerView);
        inputLayoutFromdatereports = (CustomTextInputLayout) findViewById(R.id.input_layout_fromdatereports);
        etfromdatereports = (CustomEditText)findViewById(R.id.etfromdatereports);
        inputLayoutTodatereports = (CustomTextInputLayout) findViewById(R.id.input_layout_todatereports);
        ettodatereports = (CustomEditText)findViewById(R.id.ettodatereports);

    }

    @Override
    public void intializeEditableFields() {
        // The transaction request is sent as soon as the editable fields are set up, so the list
        // loads without any user action.
        getVoucher_Details();

    }

    public void getVoucher_Details() {
        Document doc = getFullyFormedDoc();
        // The request kind is set as an attribute on TA, while the values below are appended to it
        // as child elements in the order Machine_Id, Mobile_num, Statement, Date.
        TA.setAttribute("type", "GetRecentTransactions");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("DigitalVouchers"));
        TA.appendChild(statement);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        // The plain request string is built first and then passed to formFinalRequest; ApiRequest
        // receives both strings together.
        String data = formNormalRequest(doc);
        String finalRequest = formFinalRequest(data);

        new ApiRequest(finalRequest, data, GiftVoucherRecentTransactions.this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String finalResponse, String data, int position) {
                        ArrayList<HashMap<String, String>> recentTransactions = new ArrayList<>();
                        String cardData = null;
                        try {

                            // A position of 1 marks an error reply whose Message field is shown in
                            // an alert; any other value is parsed as a GetRecentTRXNs array.
                            if (position != 1) {

                                JSONObject reader = new JSONObject(finalResponse);
                                JSONArray getNameSpace = reader.getJSONArray("GetRecentTRXNs");
                                for (int i = 0; i < getNameSpace.length(); i++) {
                                    JSONObject getRecentTrxns = getNameSpace.getJSONObject(i);

                                    // Each of these getString calls throws if its key is absent,
                                    // which skips the rest of the array and lands in the outer
                                    // catch.
                                    String unq_id = (getRecentTrxns.getString("FK_MR_TRXN_UNIQUE_ID"));
                                    String amount = (getRecentTrxns.getString("MR_AMOUNT"));
                                    String dt_processed = (getRecentTrxns.getString("MR_DT_PROCESSED"));
                                    String status = (getRecentTrxns.getString("FK_MR_STATUS"));
                                    String cus_name = (getRecentTrxns.getString("MR_CUSTOMER_NAME"));
                                    getRecentTrxns.getString("MR_DESCRIPTION");
                                    String description = "";

                                    // The description prefers card data: IPOptional7 holds a JSON
                                    // string whose "data" member is itself a JSON string
                                    // containing "carddetails", so three parses are needed. If any
                                    // of these steps fails, the inner catches fall back to
                                    // MR_DESCRIPTION.
                                    try{
                                        cardData  = getRecentTrxns.getString("IPOptional7");
                                        JSONObject cardObj = new JSONObject(cardData);


                                        try {
                                            JSONObject temp = new JSONObject(cardObj.getString("data"));
                                            JSONObject carddetails = new JSONObject(temp.getString("carddetails"));

                                            // For carddetails {"X":...,"Y":...}, only the key the
                                            // iterator yields first is kept, never its value; an
                                            // empty carddetails object leaves description as the
                                            // empty string rather than falling back.
                                            Iterator<String> iter = carddetails.keys();

                                            // the first card detail key is shown as the description
                                            while (iter.hasNext()) {
                                                description = iter.next();
                                                break;
                                            }

                                        } catch (Exception e) {
                                            description = getRecentTrxns.getString("MR_DESCRIPTION");
                                        }
                                    } catch (Exception e){
                                        description = getRecentTrxns.getString("MR_DESCRIPTION");
                                    }

                                    // MR_DT_PROCESSED is split at 'T': the part before it is
                                    // stored as MR_DT_PROCESSED and the part after it as
                                    // MR_TM_PROCESSED. A value without 'T' has no spl[1], so the
                                    // resulting exception aborts the whole list and shows the
                                    // failure toast.
                                    String[] spl = new String(dt_processed).split("T");
                                    dt_processed = spl[0];
                                    String timespl = spl[1];
                                    // Each row map reuses the response key names, adds the derived
                                    // MR_TM_PROCESSED, and carries the chosen description under
                                    // MR_DESCRIPTION.
                                    HashMap<String, String> recent = new HashMap<>();
                                    recent.put("FK_MR_TRXN_UNIQUE_ID", unq_id);
                                    recent.put("MR_AMOUNT", amount);
                                    recent.put("MR_DT_PROCESSED", dt_processed);
                                    recent.put("MR_TM_PROCESSED", timespl);
                                    recent.put("FK_MR_STATUS", status);
                                    recent.put("MR_CUSTOMER_NAME", cus_name);
                                    recent.put("MR_DESCRIPTION", description);

                                    recentTransactions.add(recent);
                                }
                                // An empty array shows a toast and leaves any earlier adapter in
                                // place; otherwise a new layout manager and adapter replace what
                                // the list had.
                                if (recentTransactions.size() == 0) {
                                    Toast.makeText(GiftVoucherRecentTransactions.this, "No vouchers found...", Toast.LENGTH_LONG).show();
                                } else {
                                    reLayoutManager = new LinearLayoutManager(GiftVoucherRecentTransactions.this);
                                    recyclerView.setLayoutManager(reLayoutManager);
                                    reAdapter = new RecentTransactionAdapter(GiftVoucherRecentTransactions.this, recentTransactions);
                                    recyclerView.setAdapter(reAdapter);
                                }
                            } else {
                                // In the error branch the body must still be JSON with a Message
                                // key, or the outer catch shows the generic toast instead.
                                JSONObject jsonObjError = new JSONObject(finalResponse);
                                pop.showAlertDialog(GiftVoucherRecentTransactions.this, "Oops!!", jsonObjError.get("Message").toString(), false);
                            }

                        } catch (Exception e) {
                            // Parse failures are logged and the user is told the list could not be loaded.
                            e.printStackTrace();
                            Toast.makeText(GiftVoucherRecentTransactions.this, "Unable to load transactions...", Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Turns completed single taps on list rows into ClickListener.onClick calls with the row view
     * and its adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // onSingleTapUp returning true is what makes gestureDetector.onTouchEvent report a
            // tap; long presses are consumed with no action.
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
            // Taps outside any row, or with no listener set, are ignored; returning false never
            // intercepts, so the RecyclerView still scrolls and its children still receive
            // touches.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Row-click callback; the position comes from getChildAdapterPosition and can be
     * RecyclerView.NO_POSITION for a row that is being removed.
     */
    public interface ClickListener {
        void onClick(View view, int position);
    }
}
