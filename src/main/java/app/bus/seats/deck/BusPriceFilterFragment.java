/*
 * Lists searched buses ordered by their "Fares" field. onCreateView pulls the list from the
 * application-level GlobalClass, sorts it in place with MapFloatComparator using key 0, and shows
 * it through BusSearchAdapter. sortIt, declared by SearchBuses.SortTheList, re-sorts that same
 * list with a caller-chosen key and redraws all rows.
 */
package app.bus.seats.deck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.BusSearchAdapter;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.MapFloatComparator;
import com.ta.wallet.tawallet.agent.View.Activities.SearchBuses;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BusPriceFilterFragment extends Fragment implements SearchBuses.SortTheList {

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;
    GlobalClass globalClass;
    ArrayList<HashMap<String, String>> busList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_price_filter, rootView, false);
        globalClass = (GlobalClass) getActivity().getApplicationContext( );
        busList = globalClass.getBusList();
        // The initial order is applied before the adapter exists, so the first frame is already
        // sorted. Sorting changes the list object handed out by getBusList itself rather than a
        // local copy.
        Collections.sort(busList, new MapFloatComparator("Fares", 0));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_for_buspricefilter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BusSearchAdapter(getActivity(),busList);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void sortIt(int key) {
        Collections.sort(busList, new MapFloatComparator("Fares", key));
        adapter.notifyDataSetChanged();
    }
}
