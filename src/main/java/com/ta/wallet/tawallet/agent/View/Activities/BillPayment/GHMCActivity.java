/*
 * Shows the GHMC bill types as an icon grid and opens the activity for the tapped tile. Labels
 * come from the ghmcarray resource, and icons and target class names come from arrays matched to
 * the labels by index. Back and the toolbar home button return to GovtBills when this screen is
 * the task root.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.Controller.GridIconAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.GovtBills;
import com.telangana.twallet.epos.prod.R;

public class GHMCActivity extends BaseActivity {

	 GridView paybill_utility_grid;
	 String[]names;
		/**
		 * images and classnames run parallel to names: tile i shows names[i] with images[i] and
		 * opens classnames[i], so adding a tile means extending all three.
		 */
		int[] images={
				R.drawable.propertytax,
				R.drawable.tradelicense
				
		};
		String [] classnames={
			"PropertyTaxActivity",
			"TradeLicenseActivity",
		};
	private void findViewByIds() {

		paybill_utility_grid=findViewById(R.id.paybill_utility_grid);
		
	}
	
	private void init() {
        paybill_utility_grid.setAdapter(new GridIconAdapter(GHMCActivity.this,names,images));
        paybill_utility_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                  final int index, long id)
            {
            	String s=classnames[index];
            	Class ourclass = null;
				try {

					// Resolves the simple class name inside this package by reflection.
					ourclass = Class.forName("com.ta.wallet.tawallet.agent.View.Activities.BillPayment."+s);

				} catch (ClassNotFoundException e) {

					
				}
				Intent ourintent=new Intent(GHMCActivity.this,ourclass);
				startActivity(ourintent);
            	
            }
          });

	}
	@Override
	public String pageTitle() {
		return getAppropriateLangText("ghmc");
	}

	@Override
	public boolean isToolBarBackButton() {
		return true;
	}

	@Override
	public void findViews() {
		findViewByIds();
		
	}

	@Override
	public void intializeEditableFields() {
		
		
		
	}

	@Override
	public void activityLoaded() {
		// names must be loaded before init, because init builds the grid adapter from it.
		names = new String[] {};
        names = getResources().getStringArray(
                R.array.ghmcarray);
        init();
		
	}

	@Override
	public int getView() {
		return R.layout.paybill_utility_page;	
		}
	
	@Override
	public void onBackPressed() {
		// As task root there is no screen beneath to return to, so GovtBills is launched as the
		// new root; otherwise this activity simply finishes.
		if (this.isTaskRoot()) {

			launchAsRootActivity(GovtBills.class);
		} else
			finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {

			if (this.isTaskRoot()) {

				launchAsRootActivity(GovtBills.class);
			} else
				finish();
		}

		// Returns true for every item, so all menu selections are treated as handled here.
		return true;
	}

}
