package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

/**
 * Entry screen with a single number field; Proceed opens TradeLicenseDetails.
 */
public class TradeLicenseActivity extends BaseActivity {

    private CustomAppCompatButton btntinSubmit;
    private CustomEditText ettinNum;

    @Override
    public int getView() {
        return R.layout.tradelicense;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ghmc");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        ettinNum = (CustomEditText) findViewById(R.id.ettinNum);
        btntinSubmit = (CustomAppCompatButton) findViewById(R.id.btntinSubmit);
    }

    @Override
    public void activityLoaded() {
        btntinSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so TradeLicenseDetails receives nothing from
                // ettinNum.
                Intent iHiQuickfavorites = new Intent(TradeLicenseActivity.this, TradeLicenseDetails.class);
                startActivity(iHiQuickfavorites);
            }
        });
    }

    @Override
    public void intializeEditableFields() {
        // The button label comes from the language lookup, and is set after findViews has bound
        // the button.
        btntinSubmit.setText(getAppropriateLangText("proceed"));
    }
}
