/*
 * Handles a tap on an MMID row's delete button by showing a warning dialog whose title, message
 * and button texts come from the adapter's localizer. Confirming passes control to
 * MmidDeleteConfirmListener with this listener and the tapped view; cancelling only closes the
 * dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class MmidDeleteClickListener implements View.OnClickListener {
    /**
     * Package-private so MmidDeleteConfirmListener can read the adapter and the row index captured
     * at bind time.
     */
    final BeneficiaryAdapter adapter;
    final int position;

    MmidDeleteClickListener(BeneficiaryAdapter adapter, int position) {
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
        // Passing this gives the confirm listener access to adapter and position; the view is kept
        // for hiding the keyboard.
        confirmationDialog.setConfirmClickListener(new MmidDeleteConfirmListener(this, view));
        confirmationDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        confirmationDialog.show();
    }
}
