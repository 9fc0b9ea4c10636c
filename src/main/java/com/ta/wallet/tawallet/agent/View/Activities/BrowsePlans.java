/*
 * Shows plan lists in tabs, one per key of a category map passed in the intent, with
 * PlanPagerAdapter holding the pages. finishBrowsePlansDataWithResult hands a chosen string back
 * to the caller and closes the screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.agent.Controller.PlanPagerAdapter;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowsePlans extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    HashMap<String, ArrayList<HashMap<String, String>>> hashMapArrayList = new HashMap<>();

    @Override
    public void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public String pageTitle() {
        // An empty operator name gives the plain title; otherwise the name is placed in front of
        // it.
        if (gv.getOperatorName().equals(""))
            return getAppropriateLangText("browsePlans");
        else
            return gv.getOperatorName() + " " + getAppropriateLangText("browsePlans");
    }

    @Override
    public int getView() {
        return R.layout.tabviewpager;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras the map stays empty, which gives no tabs and no pages.
            hashMapArrayList = (HashMap<String, ArrayList<HashMap<String, String>>>) bundle.getSerializable("HashMap");
        }
        // One tab per plan category
        String pagesNames[] = new String[hashMapArrayList.size()];
        for (int i = 0; i < hashMapArrayList.size(); i++) {
            // Keys are taken in the map's own iteration order, which is not insertion order.
            // pagesNames is filled in the same order, so each tab title lines up with its page.
            String str = hashMapArrayList.keySet().toArray()[i] + "";
            tabLayout.addTab(tabLayout.newTab().setText(str));
            pagesNames[i] = str;
        }
        FragmentManager manager = getSupportFragmentManager();
        PlanPagerAdapter planPagerAdapter = new PlanPagerAdapter(manager, tabLayout.getTabCount(), pagesNames, hashMapArrayList);
        viewPager.setAdapter(planPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    public void finishBrowsePlansDataWithResult(String result) {
        Bundle conData = new Bundle();
        // The result goes out under "param_result1" with RESULT_OK, and the screen then closes.
        conData.putString("param_result1", result);
        Intent intent = new Intent();
        intent.putExtras(conData);
        setResult(RESULT_OK, intent);
        finish();
    }

}
