/*
 * Shows a grid of icon tiles and opens the matching screen when one is tapped. findViews looks up
 * the grid first; activityLoaded then fills the localized labels and calls init, which needs both
 * the grid and the labels to build the adapter and the click handler.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.Controller.GridIconAdapter;
import com.telangana.twallet.epos.prod.R;

public class FPUtility extends BaseActivity {

    GridView fp_utility_grid;
    /**
     * images, names and classnames are parallel arrays. Index 0 is the pull-money tile and index 1
     * the balance-enquiry tile, so all three must keep the same length and order.
     */
    int images[] = {R.drawable.pull_money_3, R.drawable.balanceenquiry};

    String[] names;
    String[] classnames = {"DoPPullMoney", "DOPBalanceEnquiry"};

    @Override
    public String pageTitle() {
        return getAppropriateLangText("fpUtility");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.fp_utility_page;
    }

    @Override
    public void activityLoaded() {

        // Must be filled before init, because init hands this array to the grid adapter.
        names = new String[]{
                getAppropriateLangText("pullMoney"),
                getAppropriateLangText("userBalanceEnquiry"),

        };

        init ();
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {

        findViewByIds ();

    }

    private void findViewByIds() {

        fp_utility_grid = findViewById (R.id.fp_utility_grid);
    }

    private void init(){

        fp_utility_grid.setAdapter(new GridIconAdapter (FPUtility.this, names, images));

        fp_utility_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The tapped position indexes classnames directly, and the simple name is prefixed
                // with this package. For example, position 1 resolves to
                // com.ta.wallet.tawallet.agent.View.Activities.DOPBalanceEnquiry.
                String score = classnames[position];
                Class myclass = null;
                try {
                    myclass = Class.forName("com.ta.wallet.tawallet.agent.View.Activities." + score);
                } catch (ClassNotFoundException e) {
                }

                Intent intent = new Intent(FPUtility.this, myclass);
                startActivity(intent);
            }
        });
    }
}
