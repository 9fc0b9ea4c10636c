/*
 * Binds the service-number fragment to its layout. The constructor fills the edit field, its input
 * layout and the Next button from the root view and forwards debounced Next clicks to buttonNext.
 * unbind clears those fields and the listener, and it succeeds only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class SPDCLTelangana_ViewBinding implements Unbinder {
  private SPDCLTelangana target;

  /**
   * Held here so that unbind can still detach the listener after target.buttonNext has been
   * nulled.
   */
  private View buttonNextView;

  public SPDCLTelangana_ViewBinding(final SPDCLTelangana target, View source) {
    this.target = target;

    View view;
    target.etFEuniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.etFEuniqueservicenumber, "field 'etFEuniqueservicenumber'", CustomEditText.class);
    target.input_layout_uniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_uniqueservicenumber, "field 'input_layout_uniqueservicenumber'", CustomTextInputLayout.class);
    // A missing or wrongly typed view for this id fails at bind time, and the error carries the
    // quoted description.
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonNext'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonNext();
      }
    });
  }

  @Override
  public void unbind() {
    SPDCLTelangana target = this.target;
    // A repeated unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFEuniqueservicenumber = null;
    target.input_layout_uniqueservicenumber = null;
    target.buttonNext = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
