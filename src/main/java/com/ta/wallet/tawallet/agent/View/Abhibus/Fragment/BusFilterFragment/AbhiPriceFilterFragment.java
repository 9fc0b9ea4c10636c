/*
 * Lists the bus services kept by the application object, with the same bus type, AC and seat type,
 * and fare filters as the duration screen, and sorts them by fare. onCreateView must run before
 * any other call: it parses the list, marks each service visible and builds the adapter over that
 * list. Every filter sets each reached service's isVisible flag to 0 or 1 and notifies the
 * adapter. So only the most recent filter's result is in force.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.BusFilterFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.BusServiceAdapter;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BusServicesModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

public class AbhiPriceFilterFragment extends Fragment {
    public RecyclerView filterRecyclerView;
    public AgentDialogHelper valueJoiner = new AgentDialogHelper();
    /**
     * Set by AbhiPriceFilterFragment_ViewBinding from id recyclerView. The list this fragment
     * fills is filterRecyclerView, looked up directly in onCreateView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private ArrayList<BusServicesModel> busServices;

    {
        // Starts empty so that the loops see no items before onCreateView replaces the list. The
        // adapter is still null at that point, though, so the methods would fail on their final
        // notify.
        busServices = new ArrayList<>();
    }

    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    private Context context;


    /**
     * Prefix match when status is true, substring match when it is false, both ignoring case. For
     * example, bustype "ac" hides "Non-AC,Sleeper" under a prefix match but shows it under a
     * substring match.
     */
    public void filterByBusType(String bustype, boolean status) {
        for (int i = 0; i < busServices.size(); i++) {
            // The try is per service, so a null bus type or null bustype leaves only that
            // service's flag unchanged.
            try {
                if (status) {

                    if (busServices.get(i).getBus_type().toLowerCase().startsWith(bustype.toLowerCase())) {
                        busServices.get(i).setIsVisible(1);

                    } else {
                        busServices.get(i).setIsVisible(0);

                    }
                } else {
                    if (busServices.get(i).getBus_type().toLowerCase().contains(bustype.toLowerCase())) {
                        busServices.get(i).setIsVisible(1);
                    } else {
                        busServices.get(i).setIsVisible(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the AC choices ("ac", "non-ac") and seat choices ("sleeper", "seater") and ignores
     * other strings. It then shows services whose first comma-separated part starts with a chosen
     * AC value and whose second part contains a chosen seat value, if any. With only seat choices
     * it tests just the second part, and with neither it shows everything.
     */
    public void filterByAcAndSeatType(String[] bustype, Boolean status, int language) {

        try {

            String filterBusType = "";
            String filterSeatType = "";

            if (bustype != null && bustype.length > 0) {
                for (int i = 0; i < bustype.length; i++) {
                    if (bustype[i].toLowerCase().equals("ac") || bustype[i].toLowerCase().equals("non-ac"))
                        filterBusType = valueJoiner.appendCsvValue(bustype[i].toLowerCase(), filterBusType);
                    else if (bustype[i].toLowerCase().equals("sleeper") || bustype[i].toLowerCase().equals("seater")) {
                        filterSeatType = valueJoiner.appendCsvValue(bustype[i].toLowerCase(), filterSeatType);
                    }
                }

            }

            // An empty filter string still splits into one "" element, which is why the checks
            // below compare against "" rather than relying on length.
            String[] acList = filterBusType.split(",");
            String[] seatListList = filterSeatType.split(",");

            // bus type is read as "<ac type>,<seat type>"
            for (int i = 0; i < busServices.size(); i++) {
                // Hidden first, so a service ends visible only when a branch below sets it to 1.
                // Several matches simply set 1 again.
                busServices.get(i).setIsVisible(0);

                if (acList != null && acList.length > 0 && (filterBusType != "")) {

                    for (int ac = 0; ac < acList.length; ac++) {
                        if (seatListList != null && seatListList.length > 0 && (filterSeatType != "")) {

                            for (int seat = 0; seat < seatListList.length; seat++) {
                                // A service typed "AC,Seater" with AC choice "ac" and seat choice
                                // "seater" splits to "ac" and "seater" and is shown. A type with
                                // no comma throws here.
                                if (busServices.get(i).getBus_type().toLowerCase().split(",")[0].startsWith(acList[ac].toLowerCase())
                                        && busServices.get(i).getBus_type().toLowerCase().split(",")[1].contains(seatListList[seat].toLowerCase())) {
                                    busServices.get(i).setIsVisible(1);
                                }
                            }
                        } else {

                            if (busServices.get(i).getBus_type().toLowerCase().split(",")[0].startsWith(acList[ac].toLowerCase())) {
                                busServices.get(i).setIsVisible(1);

                            }
                        }


                    }
                } else {
                    if (seatListList != null && seatListList.length > 0 && (filterSeatType != "") && (filterBusType == "")) {
                        for (int seat = 0; seat < seatListList.length; seat++) {
                            if (busServices.get(i).getBus_type().toLowerCase().split(",")[1].contains(seatListList[seat].toLowerCase())) {
                                busServices.get(i).setIsVisible(1);
                            }
                        }

                    } else {
                        busServices.get(i).setIsVisible(1);
                    }
                }


            }
        } catch (Exception e) {
            // An exception anywhere ends the whole loop. The service being processed stays hidden
            // and later ones keep their old flags. A Toast shows the error, using the context
            // saved in onAttach.
            Toast.makeText(context, "error" + e, Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Inclusive bounds, compared as doubles. With "200" and "800", a fare of 800 is shown and
     * 800.01 is hidden. Parse failures are caught per service and leave that flag as it was.
     */
    public void filterByFareRange(String lowerlimit, String upperlimit) {
        for (int i = 0; i < busServices.size(); i++) {
            try {
                if (Double.valueOf(busServices.get(i).getFare()) < Double.valueOf(lowerlimit) || Double.valueOf(busServices.get(i).getFare()) > Double.valueOf(upperlimit)) {
                    busServices.get(i).setIsVisible(0);
                } else {
                    busServices.get(i).setIsVisible(1);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    GlobalClass globalApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.abhibus_time_filter_fragment, container, false);
        globalApp = (GlobalClass) getActivity().getApplicationContext();
        JSONArray busService;
        busService = globalApp.getBusServices();
        Gson gsonf;
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gsonf = gsonBuilder.create();
        // Parses a fresh list from the JSON text of the shared array, replacing the empty initial
        // list. Changes made here therefore do not reach the JSONArray kept in GlobalClass.
        busServices = gsonf.fromJson(busService.toString(), new TypeToken<ArrayList<BusServicesModel>>() {
        }.getType());
        for (int i = 0; i < busServices.size(); i++) {
            busServices.get(i).setIsVisible(1);
        }
        filterRecyclerView = v.findViewById(R.id.recycler_view_for_abhibustimefilter);
        layoutManager = new LinearLayoutManager(getContext());
        filterRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives this same list object, and the filter and sort methods change it in
        // place before notifying the adapter.
        adapter = new BusServiceAdapter(getActivity(), busServices);
        adapter.notifyDataSetChanged();

        filterRecyclerView.setAdapter(adapter);
        return v;

    }

    /**
     * Sorts in place by fare parsed with Double.valueOf: ascending for status 0, descending
     * otherwise. Because the comparison is numeric, "950" comes before "1000". A fare that does
     * not parse throws out of sortIt, since nothing catches it, and the adapter is then not
     * notified.
     */
    public void sortIt(int status) {
        if (status == 0) {
            Collections.sort(busServices, new Comparator<BusServicesModel>() {
                @Override
                public int compare(BusServicesModel lhs, BusServicesModel rhs) {
                    return Double.valueOf(lhs.getFare()).compareTo(Double.valueOf(rhs.getFare()));
                }
            });
        } else {
            Collections.sort(busServices, new Comparator<BusServicesModel>() {
                @Override
                public int compare(BusServicesModel lhs, BusServicesModel rhs) {
                    return Double.valueOf(rhs.getFare()).compareTo(Double.valueOf(lhs.getFare()));
                }
            });
        }
        adapter.notifyDataSetChanged();
    }
}
