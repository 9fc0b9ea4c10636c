/*
 * Shows a grid of fund-transfer options and opens the activity chosen by class name.
 * activityLoaded fills three index-aligned arrays of icons, labels and class names. They hold four
 * entries when the dealer flag is "1" on a TEG9300 model and six otherwise. The click listener
 * uses the tapped position to read the class name.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.GridIconAdapter;
import com.telangana.twallet.epos.prod.R;

public class FundTransferNew extends BaseActivity {
    GridView imps_grid;
    int images[];
    String names[];
    String[] classNames;

    @Override
    public void activityLoaded() {
        // pageTitle tests the same condition, so the grid and the title stay consistent.
        if (gv.getDealerFlag().equalsIgnoreCase("1") && Build.MODEL.equalsIgnoreCase("TEG9300")) {
            images = new int[]{R.drawable.imps_3, R.drawable.addbenf, R.drawable.removbenf, R.drawable.blank_3};
            classNames = new String[]{"Imps_new", "AddBenefeciaryIMPS", "RemoveBeneficiaryIMPS", ""};
            names = new String[]{getAppropriateLangText("imps"), getAppropriateLangText("addbeneffeciary"), getAppropriateLangText("removeBeneficiary"), ""};
        } else {
            images = new int[]{R.drawable.sendmoney, R.drawable.requestmoney, R.drawable.imps_3, R.drawable.addbenf, R.drawable.removbenf, R.drawable.blank_3};
            classNames = new String[]{"SendMoney", "RequestMoney", "Imps_new", "AddBenefeciaryIMPS", "RemoveBeneficiaryIMPS", ""};
            names = new String[]{getAppropriateLangText("toWallet"), getAppropriateLangText("requestMoney"), getAppropriateLangText("imps"), getAppropriateLangText("addbeneffeciary"), getAppropriateLangText("removeBeneficiary"), ""};
        }

            this.imps_grid.setAdapter(new GridIconAdapter(this, this.names, this.images));
            this.imps_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The class is resolved by reflection from this package name plus the name at
                    // the tapped index. The blank last tile has an empty name, so the lookup
                    // throws ClassNotFoundException, which is caught, and the tap does nothing.
                    String packageName = "com.ta.wallet.tawallet.agent.View.Activities.";
                    String className = classNames[i];
                    try {
                        Class class_ = Class.forName(packageName + className);
                        // RemoveBeneficiaryIMPS is not started directly: the statement type is set
                        // to "ALL" in gv and ActivityLauncher is used with code 86.
                        if (class_.equals(RemoveBeneficiaryIMPS.class)) {
                            ActivityLauncher launcher = new ActivityLauncher();
                            gv.setStatementType("ALL");
                            launcher.launch(86, FundTransferNew.this);
                        } else {
                            Intent intent = new Intent(FundTransferNew.this, class_);
                            startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                    }

                }
            });

        }

    public void findViews() {
        findViewByIds();
    }

    public int getView() {
        return R.layout.imps_page;
    }

    public void intializeEditableFields() {

    }

    public boolean isToolBarBackButton() {
        return true;
    }

    public String pageTitle() {


        return getAppropriateLangText((gv.getDealerFlag().equalsIgnoreCase("1") && Build.MODEL.equalsIgnoreCase("TEG9300")) ? "dealer_fundtransfer" : "fundTransfer");
    }

    private void findViewByIds(){
        this.imps_grid=(GridView)findViewById(R.id.imps_grid);

    }
}
