/*
 * Shows the browse-plan categories passed in the launching intent as tabs over a view pager, and
 * hands a picked plan back to the caller. When the activity loads, it reads the "HashMap" extra,
 * which maps a category name to its list of plan rows, adds one tab per key and gives the tab
 * titles and the whole map to PlansPagerAdapter. finishBrowsePlansDataWithResult ends the screen
 * with RESULT_OK and the plan string under "param_result1".
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.adapter.PlansPagerAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BAvenueBrowsePlans extends BaseActivity {

    HashMap<String, ArrayList<HashMap<String,String>>> plansByCategory = new HashMap<String, ArrayList<HashMap<String,String>>>();
TabLayout tabLayout;
ViewPager viewPager;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * The title is the localized "browsePlans" text, with the global prefix and a space in front
     * when the prefix is not empty.
     */
    @Override
    public String pageTitle() {
        if(gv.getTitlePrefix().equals(""))
            return getAppropriateLangText("browsePlans");
        else
            return gv.getTitlePrefix() + " " + getAppropriateLangText("browsePlans");
    }

    @Override
    public void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

    }

    @Override
    public int getView() {
        return R.layout.tabviewpager;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
        public void activityLoaded() {
        // Without extras the map stays empty, so no tabs are added and the adapter gets a zero
        // count and an empty title array.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            plansByCategory = (HashMap<String,ArrayList<HashMap<String,String>>>) bundle.getSerializable("HashMap");
        }

        String[] titles = new String[plansByCategory.size()];


        // Titles follow the HashMap's key iteration order, which is unspecified, so the tab order
        // is not fixed; titles[i] is the label of tab i.
        for(int i=0;i<plansByCategory.size();i++){
            String str = ""  + plansByCategory.keySet().toArray()[i];

            TabLayout.Tab Category1 = tabLayout.newTab();
            Category1.setText(str);
            tabLayout.addTab(Category1);
            titles[i] = str;
        }


        // The tab count passed here is the number of tabs just added, one per category key.
        final PlansPagerAdapter adapter = new PlansPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(),titles,plansByCategory);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Wraps the chosen plan in result data under "param_result1", sets RESULT_OK and closes the
     * activity, so the launching screen receives it in its activity result.
     */
    public void finishBrowsePlansDataWithResult(String plan) {
        Bundle conData = new Bundle();
        conData.putString("param_result1", plan);
        Intent intent = new Intent();
        intent.putExtras(conData);




        setResult(RESULT_OK, intent);
        finish();
    }
}
