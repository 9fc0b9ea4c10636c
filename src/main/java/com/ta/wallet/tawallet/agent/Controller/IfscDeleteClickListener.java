/*
 * Handles a tap on an IFSC row's delete button by showing a warning dialog whose title, message
 * and button texts come from the adapter's localizer. Confirming passes control to
 * IfscDeleteConfirmListener, which gets this listener and the tapped view; cancelling only closes
 * the dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class IfscDeleteClickListener implements View.OnClickListener {
    /**
     * Package-private so IfscDeleteConfirmListener can reach the adapter and the row index.
     */
    final BeneficiaryAdapter adapter;
    final int position;

    IfscDeleteClickListener(BeneficiaryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        final String title = adapter.localizer.getLocalizedString("areYouSure", adapter.context);
        SweetAlertDialog confirmationDialog = new SweetAlertDialog(adapter.context, SweetAlertDialog.WARNING_TYPE);
        confirmationDialog.setTitleText(title);
        confirmationDialog.setContentText(adapter.localizer.getLocalizedString("confirmRemoveBeneficiary", adapter.context));
        confirmationDialog.setCancelText(adapter.localizer.getLocalizedString("noCancel", adapter.context));
        confirmationDialog.setConfirmText(adapter.localizer.getLocalizedString("yesDoIt", adapter.context));
        // Passing this lets the confirm listener read both adapter and position, and the view is
        // kept so it can hide the keyboard.
        confirmationDialog.setConfirmClickListener(new IfscDeleteConfirmListener(this, view));

        confirmationDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });


        confirmationDialog.show();
    }
}
