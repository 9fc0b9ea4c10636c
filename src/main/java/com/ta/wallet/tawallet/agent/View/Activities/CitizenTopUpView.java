/*
 * Shows a grid of citizen top-up options and opens the activity for the tapped one. Labels come
 * from a string array resource, while icons and simple class names sit in parallel arrays in the
 * class, all indexed by grid position. The tapped name is resolved by reflection inside the
 * activities package and compared against two known classes before an intent is started.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.Controller.GridIconAdapter;
import com.telangana.twallet.epos.prod.R;

public class CitizenTopUpView extends BaseActivity {
    GridView citizenTopUpGrid;

    int[] images = {R.drawable.sendmoney,R.drawable.sendmoney
    };

    /**
     * Grid position i maps straight to classNames[i], so this order must match both the
     * citizenTopUpArray labels and the images array.
     */
    String[] classNames = {"CustomerLoadMoney", "CustLoadMoneyUsingAadhaar"};
    String[] names;

    private void findViewByIds() {

        citizenTopUpGrid = (GridView) findViewById(R.id.imps_grid);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("citizenTopUp");
    }
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.imps_page;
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
        names = new String[0];
        names = getResources().getStringArray(R.array.citizenTopUpArray);
        citizenTopUpGrid.setAdapter(new GridIconAdapter(CitizenTopUpView.this, names, images));
        citizenTopUpGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String className = classNames[i];
                Class c = null;
                try {
                    // The full name is formed by prefixing the activities package, so each entry
                    // must be a simple class name from that package.
                    c = Class.forName("com.ta.wallet.tawallet.agent.View.Activities." + className);
                } catch (ClassNotFoundException e) {
                }
                Intent intent = null;
                if (c.equals(CustomerLoadMoney.class)) {
                        intent = new Intent(CitizenTopUpView.this, c);

                } else if (c.equals(CustLoadMoneyUsingAadhaar.class)) {
                        intent = new Intent(CitizenTopUpView.this, c);
                        intent.putExtra("ServiceType", "04");
                        intent.putExtra("DeviceId", "01");
                        intent.putExtra("Service", "kyc");
                        intent.putExtra("Stack", "02");
                }else{
                    return;
                }
                startActivity(intent);
            }
        });
    }
}
