/*
 * Pages through stored cards with one SavedCardFragment per card. Each fragment gets its card, its
 * position, an empty bank status and the shared one-click token map. Both getItem and
 * instantiateItem write into a position-keyed map, so getFragmentAt returns the fragment attached
 * at that position, including one the FragmentManager restored. getItemPosition forces every page
 * to be rebuilt when the data changes.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.payu.india.Model.CardStatus;

import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment.SavedCardFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.model.SavedCardInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class SavedCardPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held per adapter instance, so it lives only as long as the adapter that created it.
     */
    private HashMap<Integer, SavedCardFragment> fragmentsByPosition = new HashMap<>();
    ArrayList<SavedCardInfo> storedCards = null;
    HashMap<String, String> oneClickTokens;
    Bundle args;
    String bankStatus = "";
    SavedCardFragment savedCardFragment;

    public SavedCardPagerAdapter(FragmentManager fm, ArrayList<SavedCardInfo> storedCards, HashMap<String, CardStatus> oneClickCardsToken, HashMap<String, String> oneClickTokens) {
        super(fm);
        this.storedCards = storedCards;
        this.oneClickTokens = oneClickTokens;
    }

    public SavedCardFragment getFragmentAt(int position) {
        return fragmentsByPosition.get(position);
    }

    @Override
    public int getCount() {
        return storedCards != null ? storedCards.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // args, bankStatus and savedCardFragment are overwritten on each call, so afterwards they
        // describe only the last page built.
        args = new Bundle();
        args.putParcelable("MyStoredCards", storedCards.get(position));
        // The issuing bank status passed to each card is always an empty string.
        bankStatus = "";
        args.putString("Issuing Bank Status", bankStatus);
        args.putInt("Position", position);
        args.putSerializable("one_click_card_tokens", oneClickTokens);
        savedCardFragment = new SavedCardFragment();
        savedCardFragment.setArguments(args);
        if (fragmentsByPosition.get(position) != null) {
            fragmentsByPosition.remove(position);
        }

        // Replaces any fragment previously recorded for this position.
        fragmentsByPosition.put(position, savedCardFragment);
        return savedCardFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated on notifyDataSetChanged
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can return a fragment restored from saved state without calling getItem.
        // Recording it here keeps the map pointing at the fragment that is actually attached.
        Object obj = super.instantiateItem(container, position);
        if (fragmentsByPosition.get(position) != null) {
            fragmentsByPosition.remove(position);
        }
        // The cast relies on getItem building only SavedCardFragment pages.
        fragmentsByPosition.put(position, (SavedCardFragment) obj);
        return obj;
    }
}
