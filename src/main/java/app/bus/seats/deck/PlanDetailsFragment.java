/*
 * Shows a list of plans with a localized disclaimer. onCreateView reads a plan map and a plan name
 * from the fragment arguments, then hands both to BrowsePlansAdapter, laid out by a vertical
 * LinearLayoutManager.
 */
package app.bus.seats.deck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.BrowsePlansAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlanDetailsFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    HashMap<String, ArrayList<HashMap<String, String>>> planMap = null;
    String planName = "";
    /**
     * The returned fragment has no arguments. A caller must set a Bundle with "HashMap" and
     * "planName" keys before the view is created, or the adapter receives a null map and an empty
     * name.
     */
    public static PlanDetailsFragment newInstance() {
        PlanDetailsFragment fragment = new PlanDetailsFragment();
        return fragment;
    }

    CustomTextView disclaimerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recyclerview, rootView, false);
        Bundle args = this.getArguments();
        if (args != null) {
            planMap = (HashMap<String, ArrayList<HashMap<String, String>>>) args.getSerializable("HashMap");
            // If arguments exist but lack "planName", Bundle.getString returns null, and that null
            // replaces the empty default.
            planName = args.getString("planName");
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_for_bp);
        disclaimerText = (CustomTextView) view.findViewById(R.id.tvDisclaimer);
        disclaimerText.setText(translator.getLocalizedString("disclaimer", getActivity()));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrowsePlansAdapter(getActivity(), planMap, planName);
        recyclerView.setAdapter(adapter);
        return view;
    }
    /**
     * Although it is declared after onCreateView, this initializer runs at construction, so
     * translator is ready by the time the disclaimer text is set.
     */
    AgentDialogHelper translator = new AgentDialogHelper();
}
