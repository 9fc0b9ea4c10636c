package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telangana.twallet.epos.prod.R;

/**
 * The "completed" page of the bus trips tabs: the trips page layout, as the upcoming page has it.
 */
public class CompletedTripsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upcoming, container, false);
    }
}
