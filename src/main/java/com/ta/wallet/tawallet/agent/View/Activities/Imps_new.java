/*
 * Shows the IMPS options as an icon grid and opens the screen for the tapped cell. activityLoaded
 * fills the grid with the ImpsArray strings and the icons below. A tap looks up the activity class
 * named in classNames at the same position. The third cell instead goes through ActivityLauncher,
 * and the fourth does nothing.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.GridIconAdapter;
import com.telangana.twallet.epos.prod.R;

public class Imps_new extends BaseActivity {

    GridView imps_grid;

    String[] names ;

    /**
     * Icons, class names and the ImpsArray strings are matched by position, so their order must
     * stay aligned; the fourth entry is a blank cell.
     */
    int[] images = new int[]{
            R.drawable.tobank,
            R.drawable.tomobile,
            R.drawable.retrievemmid,
            R.drawable.blank_3,
    };

    String [] classNames =  new String[]{
            "PtoAActivity",
            "PtoPActivity",
            "RetrieveMMID",
            ""
    };

    private void findViewByIds() {
        imps_grid = (GridView) findViewById(R.id.imps_grid);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("impsName");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {

        names = new String[0];
        names = getResources().getStringArray(R.array.ImpsArray);

        imps_grid.setAdapter(new GridIconAdapter(Imps_new.this,names,images));
        imps_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A name with no matching class leaves c null. The fourth cell's empty name always
                // does this, but that position returns before c is used.
                String className = classNames[position];
                Class<?> c = null;
                try {
                 c = Class.forName("com.ta.wallet.tawallet.agent.View.Activities."+className);
                } catch (ClassNotFoundException ex) {
                }

                // The third cell opens through ActivityLauncher with code 52 rather than the class
                // found by name.
                if(position == 2) {
                    ActivityLauncher launcher = new ActivityLauncher();
                    launcher.launch(52,Imps_new.this);
                }
                else if(position == 3) {
                    return;
                }
                else {
                    Intent intent = new Intent(Imps_new.this, c);
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.imps_page;
    }
}
