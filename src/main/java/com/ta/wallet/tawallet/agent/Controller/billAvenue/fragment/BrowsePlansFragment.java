/*
 * Shows one tab of browsable plans as a vertical list, together with a localized disclaimer text.
 * It reads the full plans map and the tab's plan name from the arguments that PlansPagerAdapter
 * sets, and hands both to a new BrowsePlansAdapter.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.adapter.BrowsePlansAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowsePlansFragment extends Fragment {

    HashMap<String, ArrayList<HashMap<String, String>>> plansData = null;
    String planName = "";
    CustomTextView disclaimerView;
    AgentDialogHelper localizer = new AgentDialogHelper();

    public static BrowsePlansFragment newInstance() {
        return new BrowsePlansFragment();
    }

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_b_a_view, container, false);
        Bundle data = getArguments();
        // Without arguments plansData stays null and the adapter's lookup throws, so both keys
        // must be set before the view is created.
        if (data != null) {
            // The cast is unchecked, so the "HashMap" key must hold the same nested map type that
            // PlansPagerAdapter writes.
            plansData = (HashMap<String, ArrayList<HashMap<String, String>>>) data.getSerializable("HashMap");
            planName = data.getString("planName");
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_for_bp);
        disclaimerView = (CustomTextView) view.findViewById(R.id.tvDisclaimer);
        disclaimerView.setText(localizer.getLocalizedString("disclaimer", getActivity()));

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on each onCreateView, so a recreated view rebinds its rows from
        // the stored arguments.
        adapter = new BrowsePlansAdapter(getActivity(), plansData, planName);
        recyclerView.setAdapter(adapter);

        return view;
    }
}
