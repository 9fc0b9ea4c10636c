/*
 * Displays the text passed in the Message extra and turns any web addresses in it into tappable
 * links.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.text.util.Linkify;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class WebLinkUpgradeWallet extends BaseActivity {
    public CustomTextView linkupgradewallet2;

    @Override
    public void activityLoaded() {
        String values = getIntent().getStringExtra("Message");
        linkupgradewallet2.setText(values);
        // Linkify scans the text already set, so it must run after setText; a missing extra leaves
        // the view empty with no links.
        Linkify.addLinks(linkupgradewallet2, Linkify.WEB_URLS);

    }

    @Override
    public void findViews() {

        linkupgradewallet2  = (CustomTextView)findViewById(R.id.linkupgradewallet2);
    }

    @Override
    public int getView() {
        return R.layout.link_upgrade_wallet;
    }

    @Override
    public void intializeEditableFields() {
        linkupgradewallet2.setText(getAppropriateLangText("txtCredits"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "WebLinkUpgradeWallet";
    }
}
