/*
 * Shows a grid of commission and report screens and opens the one tapped. Labels, icons and simple
 * class names are parallel arrays built when the screen loads, so the labels use the current
 * language. A tap resolves the class by reflection inside the activities package and starts it
 * with an intent that carries no extras.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.Controller.GridIconAdapter;
import com.telangana.twallet.epos.prod.R;

public class CommissionGrid extends BaseActivity {

    GridView comm_grid;

    int[] images;


    String[] classNames;
    String[] names;
    private void findViewByIds() {
        comm_grid = (GridView) findViewById(R.id.imps_grid);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reportsOrCommissions");
    }


    @Override
    public int getView() {
        return R.layout.imps_page;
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
        // The fourth cell is a filler: a blank icon, an empty label and an empty class name.
        images = new int[]{R.drawable.reports_3, R.drawable.reports_3, R.drawable.reports_3, R.drawable.blank_3};

        classNames = new String[]{"DealerCommission","Reports","CommReport", ""};
        names = new String[]{ getAppropriateLangText("commissionStructure"),
                getAppropriateLangText("transReport"),
                getAppropriateLangText("commReport"), ""};

        comm_grid.setAdapter(new GridIconAdapter(CommissionGrid.this, names, images));
        comm_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String className= classNames[i];
                // For the blank cell the name is only the package prefix. Class.forName then
                // throws ClassNotFoundException, which is caught, so tapping that cell does
                // nothing.
                try {
                    Class c = Class.forName("com.ta.wallet.tawallet.agent.View.Activities." +className);
                    Intent intent = new Intent(CommissionGrid.this, c);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                }
            }
        });
    }

}
