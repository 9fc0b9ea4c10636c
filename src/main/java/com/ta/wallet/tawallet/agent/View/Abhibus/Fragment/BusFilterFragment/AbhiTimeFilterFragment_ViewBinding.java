/*
 * Connects the fragment's mRecyclerView field to the recyclerView view found in source, and nulls
 * it on unbind. findRequiredViewAsType throws, naming the field, when the view is absent or of
 * another type.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.BusFilterFragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class AbhiTimeFilterFragment_ViewBinding implements Unbinder {
  private AbhiTimeFilterFragment target;

  public AbhiTimeFilterFragment_ViewBinding(AbhiTimeFilterFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AbhiTimeFilterFragment target = this.target;
    // Clearing target on the first unbind makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
