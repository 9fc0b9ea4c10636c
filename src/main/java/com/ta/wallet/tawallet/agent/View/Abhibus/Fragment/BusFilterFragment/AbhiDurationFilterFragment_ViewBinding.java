/*
 * Connects the fragment's mRecyclerView field to the view with id recyclerView inside source, and
 * clears it on unbind. Utils.findRequiredViewAsType throws, naming the field, when that view is
 * missing or is not a RecyclerView.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.BusFilterFragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class AbhiDurationFilterFragment_ViewBinding implements Unbinder {
  private AbhiDurationFilterFragment target;

  public AbhiDurationFilterFragment_ViewBinding(AbhiDurationFilterFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AbhiDurationFilterFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
