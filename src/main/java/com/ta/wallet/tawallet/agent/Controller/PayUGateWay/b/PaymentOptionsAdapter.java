package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.b;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o;

import c.l.a.c.l;

import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.c.CreditCardFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.c.NetBankingFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.c.StoredCardsFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.c.UpiFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.d.SavedCardInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page per title. The title text picks the fragment type, so titles must match the case labels
 * exactly.
 */
public class PaymentOptionsAdapter extends o {

    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    private l paymentOptions;
    private ArrayList<String> titles;
    private l vasOptions;
    private ArrayList<SavedCardInfo> storedCards;
    private HashMap<String, String> oneClickTokens;

    public PaymentOptionsAdapter(FragmentManager fragmentManager, ArrayList<String> cardCodes, l paymentOptions, l vasOptions, HashMap<String, String> oneClickTokens, ArrayList<SavedCardInfo> storedCards) {
        super(fragmentManager);
        this.titles = cardCodes;
        this.paymentOptions = paymentOptions;
        this.vasOptions = vasOptions;
        this.oneClickTokens = oneClickTokens;
        this.storedCards = storedCards;
    }

    @Override
    public int getCount() {
        // Null titles mean zero pages, so getItem is never reached with a null list.
        return titles != null ? titles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Returns null for a position whose getItem has not run or whose title matched no case.
     */
    public Fragment getFragment(int key) {
        return fragmentCache.get(key);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle extras = new Bundle();

        // An unrecognised title falls through and returns null.
        switch (titles.get(position))
        {
            case "Net Banking":

                fragment = new NetBankingFragment();
                extras.putParcelableArrayList("netbanking", paymentOptions.e());
                extras.putSerializable("Value Added Services", vasOptions.d());
                fragment.setArguments(extras);
                // Each call creates a new fragment and replaces the cached one for that position.
                fragmentCache.put(position, fragment);
                return fragment;
            case "Credit/Debit Cards":
                fragment = new CreditCardFragment();
                extras.putParcelableArrayList("creditcard", paymentOptions.a());
                extras.putParcelableArrayList("debitcard", paymentOptions.b());
                extras.putSerializable("Value Added Services", vasOptions.c());
                // Only the card pages receive their page index.
                extras.putInt("Position", position);
                fragment.setArguments(extras);
                fragmentCache.put(position, fragment);
                return fragment;
            case "UPI":
                fragment = new UpiFragment();
                // UPI receives the same "netbanking" list and d() services as the Net Banking
                // page.
                extras.putParcelableArrayList("netbanking", paymentOptions.e());
                extras.putSerializable("Value Added Services", vasOptions.d());
                fragment.setArguments(extras);
                fragmentCache.put(position, fragment);
                return fragment;
            case "Saved Cards":
                fragment = new StoredCardsFragment();
                extras.putParcelableArrayList("MyStoredCards", storedCards);
                extras.putParcelableArrayList("store_card", paymentOptions.h());
                extras.putSerializable("Value Added Services", vasOptions.c());
                extras.putInt("Position", position);
                extras.putSerializable("one_click_card_tokens", oneClickTokens);
                fragment.setArguments(extras);
                fragmentCache.put(position, fragment);
                return fragment;
        }
        return null;
    }
}
