/*
 * Shows a two-column grid menu with a registration entry and an upgrade entry, and opens the
 * matching screen on tap. activityLoaded builds the MenuModel list and adapter into the
 * recyclerView bound in findViews. onItemClicked maps each model's class-name string back to an
 * Activity class.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.adapters.MenuAdapter;
import com.ta.wallet.tawallet.agent.Model.MenuModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class TAEkycMainActivity extends BaseActivity implements MenuAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    MenuAdapter tAmenuAdapter;
    ArrayList<MenuModel> menuModels;
    MenuModel model;

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_taekyc_main");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        menuModels = new ArrayList<>();
        // The second argument is the key that onItemClicked switches on, so it must match a case
        // label there exactly.
        model = new MenuModel(getAppropriateLangText("title_activity_user_registration"), "UserRegistrationActivity", R.drawable.ic_register);
        menuModels.add(model);

        model = new MenuModel(getAppropriateLangText("title_activity_user_upgrade"), "UserUpgradeActivity", R.drawable.update_usertype_3);
        menuModels.add(model);

        tAmenuAdapter = new MenuAdapter(menuModels, this);
        // With two columns, the two entries sit side by side in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(tAmenuAdapter);
    }

    @Override
    public void findViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public int getView() {
        return R.layout.activity_taekyc_main;
    }

    @Override
    public void onItemClicked(MenuModel menuModel) {
        Intent intent = null;
        // A class name with no matching case leaves intent null, and the check below then starts
        // nothing.
        switch (menuModel.getClass_name()) {
            case "UserRegistrationActivity":
                intent = new Intent(this, UserRegistrationActivity.class);
                break;

            case "UserUpgradeActivity":
                intent = new Intent(this, UserUpgradeActivity.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
}
