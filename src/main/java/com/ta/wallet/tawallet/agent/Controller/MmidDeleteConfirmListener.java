/*
 * Runs when the MMID delete dialog is confirmed. It stores the row's type, mobile number and MMID
 * in the shared GlobalClass and blanks the account number and IFSC code. It then hides the
 * keyboard, launches action 87 and closes the dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class MmidDeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    private final MmidDeleteClickListener clickListener;
    private final View view;

    MmidDeleteConfirmListener(MmidDeleteClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Store the chosen beneficiary's details before launching action 87
        clickListener.adapter.globalClass.setStatementType(clickListener.adapter.beneficiaries.get(clickListener.position).get("BeneficiaryType"));
        // Account and IFSC are blanked so values stored by an earlier IFSC confirmation are not
        // left beside this MMID row.
        clickListener.adapter.globalClass.setAccountNumber("");
        clickListener.adapter.globalClass.setIfscCode("");
        // Both values are read from the row at the position captured when the delete button was
        // bound.
        clickListener.adapter.globalClass.setBeneficiaryMobile(clickListener.adapter.beneficiaries.get(clickListener.position).get("BeneficiaryMobileNumber"));
        clickListener.adapter.globalClass.setMmid(clickListener.adapter.beneficiaries.get(clickListener.position).get("BeneficiaryMMID"));

        ActivityLauncher activityLauncher = new ActivityLauncher();
        clickListener.adapter.localizer.hideKeyboard(clickListener.adapter.context, view);
        // Launched only after every GlobalClass field has been set, so the values are already
        // stored when the launch begins.
        activityLauncher.launch(87,
                clickListener.adapter.context);
        sweetAlertDialog.dismiss();

    }
}
