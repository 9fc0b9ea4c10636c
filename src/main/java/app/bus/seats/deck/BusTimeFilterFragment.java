/*
 * Lists searched buses ordered by the "departureTimeInteger" field. When the view is created, the
 * list from GlobalClass is sorted in place with IntKeyMapComparator using key 0 and bound to a
 * BusSearchAdapter in a vertical RecyclerView. sortIt, the SearchBuses.SortTheList callback, sorts
 * the same list again with the given key and tells the adapter to rebind every row.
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
import com.ta.wallet.tawallet.agent.Controller.IntKeyMapComparator;
import com.ta.wallet.tawallet.agent.View.Activities.SearchBuses;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BusTimeFilterFragment extends Fragment implements SearchBuses.SortTheList{

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;
    GlobalClass globalClass;
    ArrayList<HashMap<String, String>> busList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_time_filter, rootView, false);
        globalClass = (GlobalClass) getActivity().getApplicationContext( );
        busList = globalClass.getBusList();
        // Sorting comes before adapter creation, so the list appears ordered from the start. The
        // reordering acts directly on the object getBusList returned.
        Collections.sort(busList, new IntKeyMapComparator("departureTimeInteger", 0));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_for_bustimefilter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BusSearchAdapter(getActivity(),busList);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void sortIt(int key) {
        Collections.sort(busList, new IntKeyMapComparator("departureTimeInteger", key));
        adapter.notifyDataSetChanged();
    }
}
