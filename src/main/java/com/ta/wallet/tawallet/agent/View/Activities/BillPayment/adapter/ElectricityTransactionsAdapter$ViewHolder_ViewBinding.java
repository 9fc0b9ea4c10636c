/*
 * Generated ButterKnife binding that fills the view holder's textViewDescription from the row view
 * when the holder is created, and nulls it again in unbind.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class ElectricityTransactionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ElectricityTransactionsAdapter.ViewHolder target;

  @UiThread
  public ElectricityTransactionsAdapter$ViewHolder_ViewBinding(
      ElectricityTransactionsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the row view has no view with this id, or if that view is
    // not a TextView.
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectricityTransactionsAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDescription = null;
  }
}
