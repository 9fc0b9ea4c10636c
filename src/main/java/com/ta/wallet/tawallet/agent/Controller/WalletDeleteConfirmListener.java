/*
 * Runs when the Wallet delete dialog is confirmed. It stores the row's type and mobile number in
 * the shared GlobalClass and blanks the account number, IFSC code and MMID. It then hides the
 * keyboard, launches action 87 and closes the dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class WalletDeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    private final WalletDeleteClickListener clickListener;
    private final View view;

    WalletDeleteConfirmListener(WalletDeleteClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Store the chosen beneficiary's details before launching action 87
        clickListener.adapter.globalClass.setStatementType(clickListener.adapter.beneficiaries.get(clickListener.position).get("BeneficiaryType"));
        // Account and IFSC are blanked so values stored by an earlier IFSC confirmation are not
        // left beside this Wallet row.
        clickListener.adapter.globalClass.setAccountNumber("");
        clickListener.adapter.globalClass.setIfscCode("");
        clickListener.adapter.globalClass.setBeneficiaryMobile(clickListener.adapter.beneficiaries.get(clickListener.position).get("BeneficiaryMobileNumber"));
        // MMID is blanked here, unlike the MMID path, even though Wallet rows display an MMID
        // value in their card.
        clickListener.adapter.globalClass.setMmid("");

        ActivityLauncher activityLauncher = new ActivityLauncher();
        clickListener.adapter.localizer.hideKeyboard(clickListener.adapter.context, view);
        // Launched only after every GlobalClass field has been set, and the dialog is closed
        // afterwards.
        activityLauncher.launch(87,
                clickListener.adapter.context);
        sweetAlertDialog.dismiss();

    }
}
