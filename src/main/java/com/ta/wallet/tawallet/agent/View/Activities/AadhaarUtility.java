/*
 * Shows a grid of two icon tiles with localized labels; tapping a tile looks up an activity class
 * in this package by name and starts it. Back and home return to MainActiv when this screen is the
 * task root, and otherwise just close it.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.Controller.GridIconAdapter;
import com.telangana.twallet.epos.prod.R;

public class AadhaarUtility extends BaseActivity {

	GridView aadhaar_utility_grid;
	String[] names;
	/**
	 * images, names and classnames are read by the same grid position, so all three must keep the
	 * same length and order; position 0 pairs cash_disbursement_3, the cashDisbursement label and
	 * DoPCashDisbursement.
	 */
	int[] images = { R.drawable.cash_disbursement_3,
			R.drawable.update_usertype_3 };
	String[] classnames = { "DoPCashDisbursement", "KYCActivity" };

	@Override
	public String pageTitle() {

		return getAppropriateLangText("aadhaarUtility");
	}

	@Override
	public int getView() {
		return R.layout.aadhaar_utility_page;
	}

	@Override
	public void intializeEditableFields() {

	}

	@Override
	public void onBackPressed() {
		// As the task root, finishing would leave the app with no screen, so MainActiv is launched
		// as the new root instead.
		if (isTaskRoot()) {
			launchAsRootActivity(MainActiv.class);
		} else {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			if (isTaskRoot()) {
				launchAsRootActivity(MainActiv.class);
			} else {
				finish();
			}
		}
		return true;

	}

	@Override
	public boolean isToolBarBackButton() {

		return true;
	}

	private void findViewByIds() {
		aadhaar_utility_grid = (GridView) findViewById(R.id.aadhaar_utility_grid);

	}

	@Override
	public void findViews() {
		findViewByIds();
	}

	private void init() {
		names = new String[] { getAppropriateLangText("cashDisbursement"),
				getAppropriateLangText("kycauthentication") };

		aadhaar_utility_grid.setAdapter(new GridIconAdapter(this, names,
				images));
		aadhaar_utility_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String className = classnames[position];
				Class c = null;
				try {
					// The fully qualified class name is this package's prefix plus the entry, for
					// example "com.ta.wallet.tawallet.agent.View.Activities.KYCActivity".
					c = Class
							.forName("com.ta.wallet.tawallet.agent.View.Activities."
									+ className);
				} catch (ClassNotFoundException e) {

				}
				Intent go = new Intent(AadhaarUtility.this, c);

				startActivity(go);

			}
		});
	}

	@Override
	public void activityLoaded() {
		init();
	}

}
