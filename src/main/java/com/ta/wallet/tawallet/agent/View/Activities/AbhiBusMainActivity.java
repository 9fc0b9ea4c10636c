/*
 * Hosts bus-booking screens as fragments in container_fragment and starts with the home fragment
 * on first creation. When the activity loads, it builds an AbhiBus_Source XML request that carries
 * the machine id, mobile number, session id and current date. It sends this through ApiRequest,
 * and the response is used only to show an error message. Choosing a bus service opens the seat
 * layout activity with that service's model, and the upcoming trips fragment replaces the current
 * one on the back stack. The back key first goes to a current fragment that implements
 * IOnBackPressed.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.AbhiBusHomeFragment;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.UpcomingTripsFragment2;
import com.ta.wallet.tawallet.agent.View.Abhibus.activities.AbhiBusSeatLayoutActivity;
import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.BusServiceAdapter;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.SourceModel;
import com.telangana.twallet.epos.prod.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AbhiBusMainActivity extends BaseActivity implements AbhiBusHomeFragment.BookingClickListener, BusServiceAdapter.BusServiceSelectedListener {
    Fragment fragment = null;
    private CustomEditText etfromdatereports, ettodatereports;
    private CustomTextInputLayout inputLayoutFromdatereports, inputLayoutTodatereports;
    public CustomTextView tvWS_Wallet_balance;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter reAdapter;
    public RecyclerView.LayoutManager reLayoutManager;
    public CustomTextView tvnostmts;
    ArrayList<HashMap<String, String>> statementList;
    Context cntx;
    public LinearLayout llRecyclerView;

    Button buttonTrips;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The transaction is begun when the activity object is built and is committed only once, in
     * onCreate, on a fresh start; a recreated activity never uses it.
     */
    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
            .beginTransaction();

    @Override
    public void busServiceSelected(BusServicesModel mBusServicesModel) {
        Intent mIntent = new Intent(this, AbhiBusSeatLayoutActivity.class);
        // The selected model goes to the seat layout activity as an intent extra under the key
        // mBusServicesModel.
        mIntent.putExtra("mBusServicesModel", mBusServicesModel);
        startActivity(mIntent);
    }

    @Override
    public String pageTitle() {
        return getString(R.string.title_activity_abhi_bus_main);
    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_main;
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void activityLoaded() {
        AbhiBus_Source();
    }

    public void AbhiBus_Source() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gsonBuilder
                .create();
        new TypeToken<ArrayList<SourceModel>>() {
        }.getType();

        String requestString;
        Document doc = getFullyFormedDoc();

        // The type attribute selects the AbhiBus_Source request; the four child elements follow it
        // in this order: Machine_Id, Mobile_num, Session_Id, Date.
        TA.setAttribute(
                "type",
                "AbhiBus_Source");

        Element machine_Id = doc.createElement("Machine_Id");
        machine_Id.appendChild(doc.createTextNode(gv
                .getMachineId()));
        TA.appendChild(machine_Id);

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv
                .getMobileNumber()));
        TA.appendChild(mobile_num);

        Element session_Id = doc.createElement("Session_Id");
        session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_Id);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // The plain request string is wrapped by formFinalRequest, and ApiRequest is given both
        // forms.
        requestString = formNormalRequest(doc);

        String finalRequest = formFinalRequest(requestString);

        new ApiRequest(finalRequest, requestString, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String s, String response_code, int MESSAGE_ID) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A response code of exactly four characters produces no dialog. Any other
                    // length reads "Message" from the JSON body and shows it under the localized
                    // "oops" title. A missing key or a body that is not JSON throws JSONException,
                    // which is only printed.
                    if (response_code.length() != 4) {
                        String message = jsonObject.getString("Message");
                        pop.showMessageDialog(AbhiBusMainActivity.this, pop.getLocalizedString("oops", AbhiBusMainActivity.this), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void UpComingTripsClickListeneer() {
        UpcomingTripsFragment2 mUpcomingTripsFragment = new UpcomingTripsFragment2();
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment the container holds, and addToBackStack lets the
        // back key restore it.
        mFragmentTransaction.replace(R.id.container_fragment, mUpcomingTripsFragment);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Get current fragment
        Fragment currentFragment = getSupportFragmentManager()
                .findFragmentById(R.id.container_fragment);

        boolean isBackKeyConsumed = false;
        if (currentFragment instanceof IOnBackPressed) {
            // If current fragment is an instance of IOnBackPressed interface, that means
            // has implemented onBackPressed() in it and it will let us know if it wants to
            // consume back key event
            isBackKeyConsumed = ((IOnBackPressed) currentFragment).onBackPressed();
        }

        if (!isBackKeyConsumed) {
            // If the current fragment is not an instance of IOnBackPressed, or it says
            // it doesn't want to consume back key press, then lets press the back key
            super.onBackPressed();
        }
    }

    @Override
    public void book_OnClickListener(String source, String destination,
                                     String TravelDate) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragments it had, so adding the home
        // fragment again would stack a second copy in the container.
        if (savedInstanceState == null) {
            fragment = AbhiBusHomeFragment.newInstance("", "");
            FragmentTransaction mFragmentTransaction = fragmentTransaction;
            mFragmentTransaction.add(R.id.container_fragment, fragment, "");
            mFragmentTransaction.commit();
        }
    }
}
