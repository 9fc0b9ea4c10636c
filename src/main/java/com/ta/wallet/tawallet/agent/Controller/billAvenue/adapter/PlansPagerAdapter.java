/*
 * Pages plan tabs, one BrowsePlansFragment per plan name, with the name used as the tab title.
 * Each page gets the whole plans map plus its own name, and the fragment picks its list out of the
 * map.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ta.wallet.tawallet.agent.Controller.billAvenue.fragment.BrowsePlansFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PlansPagerAdapter extends FragmentPagerAdapter {
    Fragment currentFragment = null;
    int count;
    String[] planNames = null;
    HashMap<String, ArrayList<HashMap<String, String>>> plansData = null;

    public PlansPagerAdapter(FragmentManager fm, int count, String[] planName, HashMap<String, ArrayList<HashMap<String, String>>> allDataList) {
        super(fm);
        this.count = count;
        this.planNames = planName;
        this.plansData = allDataList;
    }

    @Override
    public Fragment getItem(int position) {
        // For a position from 0 to count-1 the loop matches that position. Any other position
        // leaves currentFragment unchanged, so the previous fragment is returned, or null before
        // the first match.
        for (int i = 0; i < count; i++) {
            if (i == position) {
                currentFragment = BrowsePlansFragment.newInstance();
                Bundle browsePlansData = new Bundle();
                browsePlansData.putSerializable("HashMap", plansData);
                browsePlansData.putString("planName", planNames[i]);
                currentFragment.setArguments(browsePlansData);
                break;
            }
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // planNames must have at least count entries, since both this method and getItem index it
        // by position.
        return planNames[position];
    }
}
