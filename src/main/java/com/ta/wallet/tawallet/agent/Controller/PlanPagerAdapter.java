/*
 * Supplies one PlanDetailsFragment per plan name to a view pager, giving each fragment the whole
 * plans map plus its own plan name as arguments.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.bus.seats.deck.PlanDetailsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PlanPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

	int count = 0;
	Fragment currentFragment = null;
	String[] planNames = null;
	HashMap<String, ArrayList<HashMap<String, String>>> plans = null;

	public PlanPagerAdapter(androidx.fragment.app.FragmentManager fm, int count,
                            String[] planNames, HashMap<String, ArrayList<HashMap<String, String>>> plans) {
		super(fm);
		this.count = count;
		this.planNames = planNames;
		this.plans = plans;
	}

	@Override
	public int getCount() {

		return count;
	}

	@Override
	public Fragment getItem(int position) {
		// Scans 0..count-1 for a match. If position is outside that range, the last fragment
		// created is returned, or null if none has been created yet.
		for (int i = 0; i < count; i++) {
			if (i == position) {
				currentFragment = PlanDetailsFragment.newInstance();
				Bundle bundle = new Bundle();
				// Every page gets the full map under "HashMap"; "planName" tells the fragment
				// which plan it shows.
				bundle.putSerializable("HashMap", plans);
				bundle.putString("planName", planNames[i]);
				currentFragment.setArguments(bundle);
				return currentFragment;
			}
		}

		return currentFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// planNames must hold at least count entries, since both titles and getItem index it by
		// position.
		return planNames[position];
	}
}
