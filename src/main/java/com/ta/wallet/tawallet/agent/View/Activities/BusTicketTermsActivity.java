/*
 * Shows the bus ticket terms and conditions by rendering an HTML string resource into textView4
 * with Html.fromHtml, under the terms title with a toolbar back button. The view comes from a
 * binding annotation, which is why findViews and activityLoaded do nothing.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.telangana.twallet.epos.prod.R;

public class BusTicketTermsActivity extends BaseActivity {
    /**
     * Filled by the BindView binding class, so it must be bound before intializeEditableFields
     * sets its text.
     */
    @BindView(R.id.textView4)
    TextView textView4;

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {

    }

    @Override
    public int getView() {
        return R.layout.activity_bus_ticket_terms;
    }

    @Override
    public void intializeEditableFields() {
        textView4.setText(Html.fromHtml(getString(R.string.bus_terms_)));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.title_terms_conditions);
    }
}
