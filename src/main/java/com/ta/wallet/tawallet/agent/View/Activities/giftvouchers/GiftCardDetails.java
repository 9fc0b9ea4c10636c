/*
 * Displays a gift card's description and terms in two text views, taking both as strings from the
 * launching intent's "Description" and "TncMobile" extras; findViews must bind those views before
 * activityLoaded fills them.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

public class GiftCardDetails extends BaseActivity {

    CustomTextView tv_card_details, tv_card_conditions;
    String description, terms;


    @Override
    public int getView() {
        return R.layout.activity_gift_card_details;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // Both extras are read on every load and copied straight into the views, with no
        // formatting and no fallback text.
        description = getIntent().getStringExtra("Description");
        terms = getIntent().getStringExtra("TncMobile");

        tv_card_conditions.setText(terms);
        tv_card_details.setText(description);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("carddetails");
    }

    @Override
    public void findViews() {
        tv_card_details = (CustomTextView) findViewById(R.id.tv_card_details);
        tv_card_conditions = (CustomTextView) findViewById(R.id.tv_card_conditions);

    }
}
