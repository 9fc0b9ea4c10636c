/*
 * Lists searched buses ordered by the "DurationInteger" field. onCreateView takes the list from
 * the application-level GlobalClass, sorts it in place with IntKeyMapComparator using key 0, and
 * binds it through BusSearchAdapter. Later re-sorts arrive through sortIt from
 * SearchBuses.SortTheList, which reorders the same list and refreshes every row.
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

public class BusDurationFilterFragment extends Fragment implements SearchBuses.SortTheList{

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;
    GlobalClass globalClass;
    ArrayList<HashMap<String, String>> busList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_duration_filter, rootView, false);
        globalClass = (GlobalClass) getActivity().getApplicationContext( );
        busList = globalClass.getBusList();
        // The sort runs before the adapter is built, so the first layout already shows the ordered
        // rows. It reorders the very object returned by getBusList, and no copy is made here.
        Collections.sort(busList, new IntKeyMapComparator("DurationInteger", 0));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_for_busdurationfilter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BusSearchAdapter(getActivity(),busList);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void sortIt(int key) {
        Collections.sort(busList, new IntKeyMapComparator("DurationInteger", key));
        adapter.notifyDataSetChanged();
    }
}
