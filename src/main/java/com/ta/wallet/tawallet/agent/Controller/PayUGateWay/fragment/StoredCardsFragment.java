/*
 * Builds the saved-cards pager from this fragment's arguments. It reads the stored card list and
 * the one-click token map. It then hands both to a SavedCardPagerAdapter that creates one nested
 * card page per entry.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.adapter.SavedCardPagerAdapter;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.model.SavedCardInfo;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The saved cards page of the payment options: one page per card of "MyStoredCards" in the
 * pager_saved_card pager, whose current card the host pays with.
 */
public class StoredCardsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stored_cards, container, false);
        // Null when there are no arguments; the value is passed to the adapter unchanged.
        ArrayList<SavedCardInfo> storedCards = getArguments() != null ? getArguments().<SavedCardInfo>getParcelableArrayList("MyStoredCards") : null;
        HashMap<String, String> oneClickTokens = getArguments() != null ? (HashMap<String, String>) getArguments().getSerializable("one_click_card_tokens") : null;
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager_saved_card);
        // Uses the child fragment manager because the card pages are nested inside this fragment;
        // the third adapter argument is null.
        pager.setAdapter(new SavedCardPagerAdapter(getChildFragmentManager(), storedCards, null, oneClickTokens));
        return view;
    }
}
