/*
 * Two-tile merchant payment menu built on a GridView. names (from a string-array resource), images
 * and classnames are read at the same position, so their orders must agree. Position 0 resolves
 * its class by name and starts it, while position 1 goes through ActivityLauncher instead. The
 * back key and the toolbar home button return to MainActiv when this is the task root, and
 * otherwise finish.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.GridIconAdapter;
import com.telangana.twallet.epos.prod.R;

public class NewMerchantPay extends BaseActivity
{
    GridView merchant_utility_grid;
    String[] names;
    /**
     * Indexed by grid position, alongside names and classnames.
     */
    int[] images =
    {
        R.drawable.scancode,
        R.drawable.showcode,
    };
        String[] classnames = {"MerchantPay","MerchantShowCode"};

    private void findViewByIds()
    {
        merchant_utility_grid = findViewById(R.id.merchant_utility_grid);
    }

    private void init()
    {

        // names must already be set here, which is why activityLoaded loads the string array
        // before calling init.
        merchant_utility_grid.setAdapter(new GridIconAdapter(this, names, images));
        merchant_utility_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String clsName = classnames[position];
                Class<?> clz = null;
                try {
                    // If the name does not resolve, the exception is ignored and clz stays null.
                    clz = Class.forName("com.ta.wallet.tawallet.agent.View.Activities." + clsName);
                } catch (ClassNotFoundException e) {
                }

                if(position == 0)
                {
                    Intent intent = new Intent(NewMerchantPay.this,clz);
                    startActivity(intent);
                }
                else if(position == 1)
                {
                    // Position 1 ignores the resolved class and uses launch code 66.
                    new ActivityLauncher().launch(66,NewMerchantPay.this);
                }


            }
        });

    }

    @Override
    public void activityLoaded()
    {
        names = new String[0];
        names = getResources().getStringArray(R.array.NewMerchantPayArray);
        init();
    }

    @Override
    public boolean isToolBarBackButton()
    {
        return true;
    }

    @Override
    public String pageTitle()
    {
        return getAppropriateLangText("merchantPay");
    }

    @Override
    public int getView()
    {
        return R.layout.merchant_utility_page;
    }

    @Override
    public void findViews()
    {
        findViewByIds();
    }

    @Override
    public void intializeEditableFields()
    {
    }

    /**
     * Finishing the only activity in the task would close the app, so MainActiv is opened as the
     * root instead.
     */
    @Override
    public void onBackPressed()
    {
        if (isTaskRoot())
            launchAsRootActivity(MainActiv.class);
        else
            finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            if (isTaskRoot())
                launchAsRootActivity(MainActiv.class);
            else
                finish();
        }
        return true;
    }
}
