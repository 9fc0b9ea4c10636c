/*
 * Collects an MMID and rejects blank input with an error on its input layout. Otherwise it stores
 * the trimmed value and hands control to the screen that ActivityLauncher opens for code 54. The
 * hint and button text come from localized strings rather than the layout.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class ValidateMMID extends BaseActivity {

    CustomTextInputLayout tilverifymmid;
    CustomEditText etvalidatemmid;
    CustomAppCompatButton acbValidateMMMID;
    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.validatemmid;
    }

    private void findViewByIds()
    {
        tilverifymmid=findViewById(R.id.tilverifymmid);
        etvalidatemmid=findViewById(R.id.etvalidatemmid);
        acbValidateMMMID=findViewById(R.id.acbValidateMMMID);
    }

    @Override
    public void activityLoaded() {
        acbValidateMMMID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateMMIDMethod(view);
            }
        });
    }



    @Override
    public void intializeEditableFields() {
        tilverifymmid.setHint(getAppropriateLangText("enter_mmid_to_validate"));
        acbValidateMMMID.setText(getAppropriateLangText("validate"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("validateMmid");
    }

    /**
     * Clears the MMID layout's error once the watched field is edited, keyed on the id of the view
     * it was built with; edits to any other view fall through the switch with no effect.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.etvalidatemmid:
                    tilverifymmid.setErrorEnabled(false);
                    break;

            }
        }
    }

    public void validateMMIDMethod(View view)
    {
        // The text is trimmed before the length check, so whitespace counts as empty: "  " shows
        // the error and launches nothing.
        if(etvalidatemmid.getText().toString().trim().length()==0)
        {
            tilverifymmid.setError(getAppropriateLangText("MMIDShouldNotBeEmpty"));
        }
        else
        {
            // The trimmed value is stored before launching, so it is already set when
            // ActivityLauncher starts the next screen.
            gv.setMmid(etvalidatemmid.getText().toString().trim());
            new ActivityLauncher().launch(54, ValidateMMID.this);

        }
    }
}
