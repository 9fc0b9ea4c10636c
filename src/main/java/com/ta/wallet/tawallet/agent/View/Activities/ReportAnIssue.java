/*
 * Shows a form for reporting an issue against an order, with a title and order id prefilled from
 * gv and a description the user must type. The overridden hooks bind the widgets in findViews, set
 * localized hints and button text in intializeEditableFields, then fill values and wire the submit
 * button in activityLoaded. On submit the description is length-checked, passed to
 * setComplaintMessage, and ActivityLauncher is asked to launch code 75 from this activity.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class ReportAnIssue extends BaseActivity {


    private CustomTextInputLayout inputLayoutMiniStmtOrderId;
    private CustomEditText miniStmtOrderId;
    private CustomTextView tvOrderTitle;
    private CustomTextInputLayout inputLayoutComplaintmessage;
    private CustomEditText etcomplaintmessage;
    private CustomAppCompatButton btnissuesubmit;

    @Override
    public int getView() {
        return R.layout.report_an_issue;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reportIssue");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {

        tvOrderTitle = (CustomTextView) findViewById(R.id.tvOrderTitle);
        inputLayoutMiniStmtOrderId = (CustomTextInputLayout) findViewById(R.id.input_layout_miniStmtOrderId);
        miniStmtOrderId = (CustomEditText) findViewById(R.id.miniStmtOrderId);
        inputLayoutComplaintmessage = (CustomTextInputLayout) findViewById(R.id.input_layout_complaintmessage);
        etcomplaintmessage = (CustomEditText) findViewById(R.id.etcomplaintmessage);
        btnissuesubmit = (CustomAppCompatButton) findViewById(R.id.btnissuesubmit);


    }

    @Override
    public void intializeEditableFields() {

        inputLayoutMiniStmtOrderId.setHint(getAppropriateLangText("orderId"));
        inputLayoutComplaintmessage.setHint(getAppropriateLangText("description"));
        btnissuesubmit.setText(getAppropriateLangText("submit"));
    }

    @Override
    public void activityLoaded() {
        tvOrderTitle.setText(gv.getOrderTitle());
        miniStmtOrderId.setText(gv.getTransOrderId());
        // The order id field is locked only when an id was supplied. With none, the user can type
        // one, but submit never reads or checks that field.
        if (gv.getTransOrderId() != null)
            miniStmtOrderId.setEnabled(false);

        btnissuesubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonReportAnIssue(view);
            }
        });


    }


    /**
     * Returns at the first failed check, so nothing is stored or launched. Only the description
     * text is handed on here.
     */
    private void buttonReportAnIssue(View view) {

        if (!validateFeedbackReply())
            return;
        gv.setComplaintMessage(pop.getText(etcomplaintmessage));
        new ActivityLauncher().launch(75, ReportAnIssue.this);

    }

    /**
     * Needs at least three characters. An empty field gets the "fieldShouldNotBeEmpty" text, and
     * one or two characters (for example "ok", length 2) get "descriptionValidation". A passing
     * value clears any earlier error on the layout.
     */
    private boolean validateFeedbackReply() {
        if (pop.getText(etcomplaintmessage).length() < 3) {
            inputLayoutComplaintmessage.setError(
                    (pop.getText(etcomplaintmessage).length() == 0) ? getAppropriateLangText("fieldShouldNotBeEmpty") : getAppropriateLangText("descriptionValidation"));
            etcomplaintmessage.requestFocus();
            return false;
        } else {
            inputLayoutComplaintmessage.setErrorEnabled(false);
        }
        return true;
    }
}
