/*
 * Binds the recyclerView view into DonationMainActivity.mRecyclerView and clears it again on
 * unbind. The one-argument constructor binds against the window's decor view. unbind nulls target
 * first, so a second call throws IllegalStateException instead of touching the activity again.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class DonationMainActivity_ViewBinding implements Unbinder {
  private DonationMainActivity target;

  public DonationMainActivity_ViewBinding(DonationMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DonationMainActivity_ViewBinding(DonationMainActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DonationMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
