/*
 * A GridView is filled from three parallel arrays, names, images and classnames, all indexed by
 * tile position. A tap looks up the class name at that position, resolves it inside the
 * BillPayment package and starts it. activityLoaded builds names from localized texts, and it must
 * exist before init creates the adapter. Back and toolbar home reopen MainActiv when this is the
 * task root, and otherwise just finish.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.Controller.GridIconAdapter;
import com.telangana.twallet.epos.prod.R;

/**
 * Six-tile bill payment menu. Each tile opens an activity in the BillPayment package, found by
 * name.
 */
public class NewPaybills extends BaseActivity {

    GridView paybill_utility_grid;
    String[] names;
    int[] images =
            {
                    R.drawable.dthicon,
                    R.drawable.landlineicon,
                    R.drawable.datacardicon,
                    R.drawable.interneticon,
                    R.drawable.gasicon,
                    R.drawable.insuranceicon,
            };
    /**
     * Simple names only, since onItemClick adds the BillPayment package; position 4 resolves to
     * com.ta.wallet.tawallet.agent.View.Activities.BillPayment.GasBillPaymentActivity.
     */
    String[] classnames = {"DTHActivity", "LandlineActivity", "DatacardActivity", "InternetPaymentActivity", "GasBillPaymentActivity", "InsuranceBillPaymentActivity"};

    private void findViewByIds() {
        paybill_utility_grid = findViewById(R.id.paybill_utility_grid);
    }

    private void init() {

        paybill_utility_grid.setAdapter(new GridIconAdapter(this, names, images));
        paybill_utility_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String clsName = classnames[position];
                Class<?> clz = null;
                try {
                    // A name that does not resolve is ignored, leaving clz null for the intent
                    // below.
                    clz = Class.forName("com.ta.wallet.tawallet.agent.View.Activities.BillPayment." + clsName);
                } catch (ClassNotFoundException e) {
                }
                Intent intent = new Intent(NewPaybills.this, clz);
                startActivity(intent);
            }
        });
    }

    @Override
    public void activityLoaded() {
        // Order here must match images and classnames: dth, landline, datacard, internet, gas, insurance.
        names = new String[]{getAppropriateLangText("dth"), getAppropriateLangText("landline"), getAppropriateLangText("datacard"), getAppropriateLangText("internet"), getAppropriateLangText("gas_provider_"), getAppropriateLangText("insurance_provider_")};
        // Called after names is built, because the adapter receives the names array when it is
        // created.
        init();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("otherbills");
    }

    @Override
    public int getView() {
        return R.layout.paybill_utility_page;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public void intializeEditableFields() {
    }

    /**
     * Finishing the task root would leave the task empty, so MainActiv is launched as the new root
     * instead.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot())
            launchAsRootActivity(MainActiv.class);
        else
            finish();
    }

    /**
     * Returns true for every item; only home acts, following the same rule as onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isTaskRoot())
                launchAsRootActivity(MainActiv.class);
            else
                finish();
        }
        return true;
    }


}
