/*
 * Builds payment-method pages for a pager from a list of titles: the title at each position picks
 * the fragment type, and the fragments created are remembered by position so getFragment can hand
 * them back later. Saved-card data passed to the constructor reaches only the Saved Cards page,
 * through its arguments bundle.
 */
package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.payu.india.Model.PayuResponse;

import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.model.SavedCardInfo;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment.CreditCardFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment.StoredCardsFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment.UpiFragment;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment.RazNetBankingFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class RazPagerAdapter extends FragmentStatePagerAdapter {

    private PayuResponse payuResponse;
    private PayuResponse valueAddedResponse;
    private HashMap<String, String> oneClickCardTokens;
    private ArrayList<String> mTitles;
    private HashMap<Integer, Fragment> mPageReference = new HashMap<>();
    private ArrayList<SavedCardInfo> cardStoreDetailsArray;


    public RazPagerAdapter(FragmentManager fm, ArrayList<String> mTitles, PayuResponse payuResponse, PayuResponse valueAddedResponse, HashMap<String, String> oneClickCardTokens, ArrayList<SavedCardInfo> cardStoreDetailsArray) {
        super(fm);
        this.mTitles = mTitles;

        this.payuResponse = payuResponse;
        this.valueAddedResponse = valueAddedResponse;
        this.oneClickCardTokens = oneClickCardTokens;
        this.cardStoreDetailsArray = cardStoreDetailsArray;
        new StaticDataBase();

    }

    @Override
    public int getCount() {
        // A null title list gives an empty pager, which also keeps getPageTitle and getItem from
        // being asked for any position.
        return mTitles != null ? mTitles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * Returns null for any position getItem has not yet built; an entry is overwritten when its
     * position is rebuilt and is never removed.
     */
    public Fragment getFragment(int position) {
        return mPageReference.get(position);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Titles must match these strings exactly. For example, "Saved Cards" at position 2 yields
        // a StoredCardsFragment whose arguments hold cardStoreDetailsArray under MyStoredCards,
        // while the card page instead gets its own Position.
        switch (mTitles.get(position)) {


            case "UPI":
                fragment = new UpiFragment();
                break;

            case "Credit/Debit Cards":
                fragment = new CreditCardFragment();
                bundle.putInt("Position", position);
                break;

            case "Saved Cards":
                fragment = new StoredCardsFragment();
                bundle.putParcelableArrayList("MyStoredCards", cardStoreDetailsArray);
                break;

            case "Net Banking":
                fragment = new RazNetBankingFragment();
                break;


            // An unknown title returns null before setArguments is reached, so no page is cached
            // for it.
            default:
                return null;
        }

        // Every created page gets a bundle, which is empty for UPI and Net Banking, and is
        // recorded in mPageReference before being returned.
        fragment.setArguments(bundle);
        mPageReference.put(position, fragment);
        return fragment;
    }


}
