/*
 * Supplies the fragments for a payment options pager, one page per title in the list given to the
 * constructor. getItem matches each title against four fixed labels and builds the matching
 * fragment. Its arguments come from the payment options response, the value-added-service response
 * and the caller's stored cards and tokens. Each built fragment is recorded in a position-keyed
 * map that getFragment reads. A title that matches no label yields null.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.payu.india.Model.PayuResponse;

import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment.CreditCardFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment.StoredCardsFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment.UpiFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.model.SavedCardInfo;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment.RazNetBankingFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentOptionsAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled only by getItem, so it holds just the pages the pager has requested; a later getItem
     * for the same position replaces that entry.
     */
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    private PayuResponse paymentOptions;
    private ArrayList<String> titles;
    private PayuResponse vasOptions;
    private ArrayList<SavedCardInfo> storedCards;
    private HashMap<String, String> oneClickTokens;

    public PaymentOptionsAdapter(FragmentManager fragmentManager, ArrayList<String> cardCodes, PayuResponse paymentOptions, PayuResponse vasOptions, HashMap<String, String> oneClickTokens, ArrayList<SavedCardInfo> storedCards) {
        super(fragmentManager);
        this.titles = cardCodes;
        this.paymentOptions = paymentOptions;
        this.vasOptions = vasOptions;
        this.oneClickTokens = oneClickTokens;
        this.storedCards = storedCards;
    }

    @Override
    public int getCount() {
        // A null title list gives an empty pager instead of an exception.
        return titles != null ? titles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getCount, this assumes titles is not null.
        return titles.get(position);
    }

    public Fragment getFragment(int key) {
        // Returns null for a position whose page has not been built yet.
        return fragmentCache.get(key);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle extras = new Bundle();

        // Matching uses the exact, case-sensitive title text, so the displayed titles also decide
        // which fragment type is built.
        switch (titles.get(position))
        {
            case "Net Banking":

                fragment = new RazNetBankingFragment();
                extras.putParcelableArrayList("netbanking", paymentOptions.getNetBanks());
                // Every recognized title reads both paymentOptions and vasOptions, so neither may
                // be null.
                extras.putSerializable("Value Added Services", vasOptions.getNetBankingDownStatus());
                fragment.setArguments(extras);
                fragmentCache.put(position, fragment);
                return fragment;
            case "Credit/Debit Cards":
                fragment = new CreditCardFragment();
                extras.putParcelableArrayList("creditcard", paymentOptions.getCreditCard());
                extras.putParcelableArrayList("debitcard", paymentOptions.getDebitCard());
                extras.putSerializable("Value Added Services", vasOptions.getIssuingBankStatus());
                // Only the card pages receive their page index; net banking and UPI do not.
                extras.putInt("Position", position);
                fragment.setArguments(extras);
                fragmentCache.put(position, fragment);
                return fragment;
            case "UPI":
                fragment = new UpiFragment();
                // UPI receives the same "netbanking" list and net banking status as the Net Banking
                // page.
                extras.putParcelableArrayList("netbanking", paymentOptions.getNetBanks());
                extras.putSerializable("Value Added Services", vasOptions.getNetBankingDownStatus());
                fragment.setArguments(extras);
                fragmentCache.put(position, fragment);
                return fragment;
            case "Saved Cards":
                fragment = new StoredCardsFragment();
                // Carries the caller's SavedCardInfo list alongside the library's stored cards and
                // the one-click token map.
                extras.putParcelableArrayList("MyStoredCards", storedCards);
                extras.putParcelableArrayList("store_card", paymentOptions.getStoredCards());
                extras.putSerializable("Value Added Services", vasOptions.getIssuingBankStatus());
                extras.putInt("Position", position);
                extras.putSerializable("one_click_card_tokens", oneClickTokens);
                fragment.setArguments(extras);
                fragmentCache.put(position, fragment);
                return fragment;
        }
        // An unrecognized title returns null and leaves the cache unchanged.
        return null;
    }
}
