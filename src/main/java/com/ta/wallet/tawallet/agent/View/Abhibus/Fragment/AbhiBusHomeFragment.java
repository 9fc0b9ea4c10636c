/*
 * A bus search screen. The user picks an origin and a destination through a city search activity
 * and a date through a calendar picker, and each choice returns through onActivityResult by
 * request code. Book Now validates the choices, notifies the host through BookingClickListener,
 * and sends an AbhiBus_AvailableTrips XML request built on the host BaseActivity's document. A
 * successful reply stores the services array in GlobalClass and opens AvailableTripsActivity. The
 * host must be both a BaseActivity and a BookingClickListener.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.View.Abhibus.activities.AbhiBusUpcomingTrips;
import com.ta.wallet.tawallet.agent.View.Abhibus.activities.AvailableTripsActivity;
import com.ta.wallet.tawallet.agent.View.Abhibus.activities.CalendarPickerActivity;
import com.ta.wallet.tawallet.agent.View.Abhibus.activities.SearchCityActivity;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.IOnBackPressed;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.telangana.twallet.epos.prod.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AbhiBusHomeFragment extends Fragment implements IOnBackPressed {
    Calendar calendar = Calendar.getInstance();
    GlobalClass globalClass;
    /**
     * mSource starts as an empty string but mDestination as null, and onCreate may overwrite both
     * from the arguments.
     */
    private String mSource = "", mDestination;
    /**
     * Station IDs are filled only from the city picker results, never from the arguments. Book Now
     * therefore stays blocked until the user picks cities in this fragment instance.
     */
    private String mSourceId = "", mDestinationId;
    /**
     * Starts as the current time in Date.toString() form. newInstance stores the same form, and
     * both formatters parse it back before use.
     */
    private String journeyDate = calendar.getTime().toString();
    private Context mContext;
    private BookingClickListener mListener;
    @BindView(R.id.editTextFrom)
    TextInputEditText editTextFrom;
    @BindView(R.id.editTextTo)
    TextInputEditText editTextTo;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    @BindView(R.id.buttonBookNow)
    Button buttonBookNow;
    @BindView(R.id.buttonTrips)
    Button buttonTrips;
    @BindView(R.id.linearLayoutDate)
    LinearLayout linearLayoutDate;
    /**
     * Set in onCreate to the most recently created fragment. It is null until one is created, and
     * is cleared again when that fragment detaches.
     */
    public static AbhiBusHomeFragment instance;
    public AbhiBusHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Both names and today's date go into the arguments bundle so that onCreate can read them back
     * after recreation. Station IDs are not stored there.
     */
    public static AbhiBusHomeFragment newInstance(String source, String destination) {
        AbhiBusHomeFragment fragment = new AbhiBusHomeFragment();
        Bundle args = new Bundle();
        // Prepare calendar for the journey date (today).
        Calendar calendar = Calendar.getInstance();
        args.putString("source", source);
        args.putString("destination", destination);
        args.putString("date", calendar.getTime().toString());
        fragment.setArguments(args);
        return fragment;
    }

    public static AbhiBusHomeFragment getInstance() {
        return instance;
    }
    public String getDestinationName() {
        return mDestination;
    }

    public String getSourceName() {
        return mSource;
    }

    /**
     * Parses the date text with an English-locale pattern and reformats it as year-month-day for
     * the request and the listener. If parsing fails, it returns journeyDate with its last 24
     * characters removed, whatever date was passed in.
     */
    public String formatIsoDate(String date) {
        String datee;
        try {
            Date date1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).parse(date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            System.out.println(sdf.format(date1));
            datee = sdf.format(date1);
        } catch (Exception e) {
            datee = TextUtils.substring(journeyDate, 0, journeyDate.length() - 24);
            e.printStackTrace();
        }
        return datee;
    }

    /**
     * Parses the same way as formatIsoDate but outputs a two-digit day, the full weekday and the
     * full month name in the default locale for the date label. Its failure path also falls back
     * to journeyDate rather than to the argument.
     */
    public String formatDisplayDate(String date) {
        String datee;
        try {
            Date date1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).parse(date);
            SimpleDateFormat sdf = new SimpleDateFormat("dd EEEE MMMM");

            System.out.println(sdf.format(date1));
            datee = sdf.format(date1);
        } catch (Exception e) {
            datee = TextUtils.substring(journeyDate, 0, journeyDate.length() - 24);
            e.printStackTrace();
        }
        return datee;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. Request code 100 returns the destination, 200 the
        // origin and 300 the journey date, matching the codes used by selectCityTo, selectCityFrom
        // and selectDates.
        if (data != null) {
            if (requestCode == 100) {
                mDestinationId = data.getExtras().getString("mID");
                mDestination = data.getExtras().getString("mStationName");
                editTextTo.setText(mDestination);
                // Writing the chosen name back into the arguments lets onCreate restore it if the
                // fragment is recreated.
                getArguments().putString("destination", mDestination);
            } else if (requestCode == 200) {
                mSourceId = data.getExtras().getString("mID");
                mSource = data.getExtras().getString("mStationName");
                editTextFrom.setText(mSource);
                getArguments().putString("source", mSource);
            } else if (requestCode == 300) {
                // The picker's date has to be in the text shape that formatDisplayDate parses, or
                // the label shows the fallback text.
                journeyDate = data.getExtras().getString("mDate");
                textViewDate.setText(formatDisplayDate(journeyDate));
                getArguments().putString("date", journeyDate);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // A host that does not implement BookingClickListener makes attachment fail with a
        // RuntimeException. The later casts of mContext to BaseActivity also require the host to
        // extend that class.
        if (context instanceof BookingClickListener) {
            mListener = (BookingClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AbhiBusHomeFragmentInteractionListener");
        }
    }

    @OnClick(R.id.linearLayoutFrom)
    public void selectCityFrom() {
        Intent i = new Intent(getActivity(), SearchCityActivity.class);
        i.putExtra("isDestination", false);
        startActivityForResult(i, 200);
    }

    @Override
    public boolean onBackPressed() {
        // Opens MainActiv and returns true, telling the caller that the back press was consumed.
        startActivity(new Intent(mContext, MainActiv.class));
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        // When arguments exist they replace the defaults, so a missing key leaves mSource,
        // mDestination or the date null rather than empty.
        if (getArguments() != null) {
            mSource = getArguments().getString("source");
            mDestination = getArguments().getString("destination");
            journeyDate = getArguments().getString("date");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_abhi_bus_home, container, false);
        ButterKnife.bind(this, rootView);

        textViewDate.setText(formatDisplayDate(journeyDate));
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the static reference only while it still points to this fragment, so an older
        // fragment detaching does not wipe a newer one's registration.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.title_activity_abhi_bus_main));
    }

    @OnClick(R.id.linearLayoutTo)
    public void selectCityTo() {
        // The destination search needs the origin's ID, which is passed to the picker as sourceId.
        // With no origin chosen yet, only a toast is shown.
        if (!mSourceId.equals("")) {
            Intent i = new Intent(getActivity(), SearchCityActivity.class);
            i.putExtra("isDestination", true);
            i.putExtra("sourceId", mSourceId);
            startActivityForResult(i, 100);
        } else {
            Toast.makeText(mContext, R.string.select_origin_city, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.linearLayoutDate)
    public void selectDates() {
        startActivityForResult(new Intent(getActivity(), CalendarPickerActivity.class), 300);
    }

    @OnClick(R.id.buttonBookNow)
    public void setButtonBookNow() {
        // Checks run in order: an origin is chosen, a destination is chosen, and the two IDs
        // differ. The first failure shows its message and stops. For example, picking the same
        // station at both ends passes the first two checks and stops at the third.
        if (mSourceId.equals("")) {
            Toast.makeText(mContext, R.string.select_origin_city, Toast.LENGTH_SHORT).show();
        } else if (mDestinationId == null || mDestinationId.equals("")) {
            Toast.makeText(mContext, R.string.select_dest_city, Toast.LENGTH_SHORT).show();
        } else if (mDestinationId.equals(mSourceId)) {
            Toast.makeText(mContext, R.string.select_proper_dest_source, Toast.LENGTH_SHORT).show();
        } else {
            // The listener gets the year-month-day date, while searchTrips gets the raw date text.
            // The search runs whether or not a listener is set.
            if (null != mListener) {
                mListener.book_OnClickListener(mSourceId, mDestinationId, formatIsoDate(journeyDate));
            }
            searchTrips(mSourceId, mDestinationId, journeyDate);
        }


    }

    @OnClick(R.id.buttonTrips)
    public void setButtonTrips() {
        startActivity(new Intent(mContext, AbhiBusUpcomingTrips.class));
    }

    /**
     * Builds the request on the host BaseActivity's shared document and TA element. It sets the
     * type to AbhiBus_AvailableTrips and then appends the machine ID, mobile number, session ID,
     * source and destination IDs, journey date and current date, in that order. The DoJ value
     * comes from the journeyDate field through formatIsoDate.
     */
    private void searchTrips(String sId, String dId, String doj) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gsonBuilder.create();
        new TypeToken<ArrayList<BusServicesModel>>() {
        }.getType();
        Document doc = ((BaseActivity) mContext).getFullyFormedDoc();
        ((BaseActivity) mContext).TA.setAttribute("type", "AbhiBus_AvailableTrips");
        Element Tag_machine_id = doc.createElement("Machine_Id");
        Tag_machine_id.appendChild(doc.createTextNode(((BaseActivity) mContext).gv.getMachineId()));
        ((BaseActivity) mContext).TA.appendChild(Tag_machine_id);
        Element Tag_mobile = doc.createElement("Mobile_num");
        Tag_mobile.appendChild(doc.createTextNode(((BaseActivity) mContext).gv.getMobileNumber()));
        ((BaseActivity) mContext).TA.appendChild(Tag_mobile);
        Element Tag_session = doc.createElement("Session_Id");
        Tag_session.appendChild(doc.createTextNode(((BaseActivity) mContext).gv.getSessionId()));
        ((BaseActivity) mContext).TA.appendChild(Tag_session);
        Element Tag_source = doc.createElement("Source_Id");
        Tag_source.appendChild(doc.createTextNode(sId));
        ((BaseActivity) mContext).TA.appendChild(Tag_source);
        Element Tag_dest = doc.createElement("Destination_Id");
        Tag_dest.appendChild(doc.createTextNode(dId));
        ((BaseActivity) mContext).TA.appendChild(Tag_dest);
        Element Tag_doj = doc.createElement("DoJ");
        Tag_doj.appendChild(doc.createTextNode(formatIsoDate(journeyDate)));
        ((BaseActivity) mContext).TA.appendChild(Tag_doj);
        Element Tag_date = doc.createElement("Date");
        Tag_date.appendChild(doc.createTextNode(((BaseActivity) mContext).gv.getCurrentDate()));
        ((BaseActivity) mContext).TA.appendChild(Tag_date);
        // formNormalRequest turns the document into a string, and formFinalRequest builds the
        // outgoing payload from that string; ApiRequest receives both.
        String msession = ((BaseActivity) mContext).formNormalRequest(doc);
        String fin = ((BaseActivity) mContext).formFinalRequest(msession);
        new ApiRequest(fin, msession, mContext).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String respCode, int respFlag) {
                try {
                    // A four-character response code is treated as success. Any other code, or any
                    // exception while reading the JSON or starting the next screen, shows the same
                    // no-buses toast.
                    if (respCode.length() == 4) {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray serviceArr;
                        serviceArr = jsonObject.getJSONArray("services");

                        // The services array is handed over through GlobalClass, and the intent
                        // carries only the names and a labelled date. A response without
                        // "services" throws here, and the no-buses message is shown instead.
                        globalClass = (GlobalClass) getActivity().getApplicationContext();
                        globalClass.setBusServices(serviceArr);
                        Intent intent = new Intent(mContext, AvailableTripsActivity.class);
                        intent.putExtra("mSource", mSource);
                        intent.putExtra("mDestination", mDestination);
                        // The next screen gets the date already labelled and formatted as
                        // year-month-day, not the raw date text.
                        intent.putExtra("mDate", "Journey Date: " + formatIsoDate(journeyDate));
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "No Buses Found For This Route", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "No Buses Found For This Route", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface BookingClickListener {
        /**
         * Book Now calls this with the source and destination station IDs, not names, and the
         * year-month-day date, whatever the parameter names suggest.
         */
        void book_OnClickListener(String mSource, String mDest, String mDate);
    }
}
