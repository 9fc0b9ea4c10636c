/*
 * Placeholder screen that shows a localised "coming soon" title over the fragment_profile layout,
 * with no toolbar back button and no views, fields or listeners of its own.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import com.telangana.twallet.epos.prod.R;

public class ComingSoon extends BaseActivity {
    @Override
    public String pageTitle() {
        return getAppropriateLangText("comingSoon");
    }

    @Override
    public boolean isToolBarBackButton() {
        return false;
    }

    @Override
    public int getView() {
        return R.layout.fragment_profile;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

    }
}
