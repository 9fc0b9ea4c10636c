package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

/**
 * Entry screen for a property tax lookup. It collects a number and moves on to PropertyTaxDetails.
 */
public class PropertyTaxActivity extends BaseActivity {

    private CustomEditText etPtinNum;
    private CustomAppCompatButton btnPtinSubmit;


    @Override
    public void activityLoaded() {


        btnPtinSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               
                // PropertyTaxDetails builds its rows from gv.getPropertyTaxList(), not from extras
                // on this Intent.
                Intent intent = new Intent(PropertyTaxActivity.this,PropertyTaxDetails.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.propertytax;
    }



    @Override
    public void findViews() {
        etPtinNum=(CustomEditText)findViewById(R.id.etPtinNum);
        btnPtinSubmit=(CustomAppCompatButton)findViewById(R.id.btnPtinSubmit);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ghmc");
    }

    @Override
    public void intializeEditableFields() {
       // The button label is localized and not taken from the layout.
       btnPtinSubmit.setText(getAppropriateLangText("proceed"));
    }

}
