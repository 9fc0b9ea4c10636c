/*
 * Runs when the IFSC delete dialog is confirmed. It copies the row's type, account number and IFSC
 * code into the shared GlobalClass and blanks the mobile and MMID fields. It then hides the
 * keyboard, launches action 87 and closes the dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class IfscDeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    private final IfscDeleteClickListener clickListener;
    private final View view;

    IfscDeleteConfirmListener(IfscDeleteClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // A new launcher is made for each confirmation.
        ActivityLauncher activityLauncher = new ActivityLauncher();
        // Store the chosen beneficiary's details before launching action 87
        clickListener.adapter.globalClass.setStatementType(clickListener.adapter.beneficiaries.get(clickListener.position).get("BeneficiaryType"));
        clickListener.adapter.globalClass.setAccountNumber(clickListener.adapter.beneficiaries.get(clickListener.position).get("BeneficiaryAccountNumber"));
        clickListener.adapter.globalClass.setIfscCode(clickListener.adapter.beneficiaries.get(clickListener.position).get("BeneficiaryIFSC"));
        // Mobile and MMID are blanked so values stored by an earlier MMID or Wallet confirmation
        // are not left beside this IFSC row.
        clickListener.adapter.globalClass.setBeneficiaryMobile("");
        clickListener.adapter.globalClass.setMmid("");
        // Uses the view from the original delete tap to hide the keyboard.
        clickListener.adapter.localizer.hideKeyboard(clickListener.adapter.context, view);
        // Launched only after every GlobalClass field has been set, so the values are already
        // stored when the launch begins.
        activityLauncher.launch(87,
                clickListener.adapter.context);
        // The dialog is closed only after the launch call returns.
        sweetAlertDialog.dismiss();

    }
}
