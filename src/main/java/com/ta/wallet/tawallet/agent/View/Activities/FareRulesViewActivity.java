/*
 * Displays the onward and return journey fare rules held in gv as a single HTML page inside a
 * WebView.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.webkit.WebView;

import butterknife.BindView;

import com.telangana.twallet.epos.prod.R;

public class FareRulesViewActivity extends BaseActivity {

    @BindView(R.id.simpleWebView)
    WebView webView;
    @Override
    public String pageTitle() {
        return "Fare Rules";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_fare_rules_view;
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {
        // Puts a heading before each leg's rules string and inserts the strings as HTML without
        // escaping. webView must already be bound when this runs.
        String FareReulesList = "<h2>Onwards Journey Fare Rules</h2>\n"+gv.getOnwardFareRules()+"\n<h2>Return Journey Fare Rules</h2>\n"+gv.getReturnFareRules();
        webView.loadDataWithBaseURL(null,FareReulesList, "text/html", "utf-8", null);
    }

    @Override
    public void findViews() {

    }
}
