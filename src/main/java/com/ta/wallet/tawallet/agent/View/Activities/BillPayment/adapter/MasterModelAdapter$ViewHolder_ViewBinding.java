/*
 * Generated ButterKnife binding for MasterModelAdapter.ViewHolder. The constructor looks up the
 * two TextViews and two ImageViews of a provider row by id, and unbind releases them.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class MasterModelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MasterModelAdapter.ViewHolder target;

  @UiThread
  public MasterModelAdapter$ViewHolder_ViewBinding(MasterModelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the row view lacks the id or the view found has a different type, so a
    // row layout missing any of these four views fails as soon as the holder is created.
    target.institute_name = Utils.findRequiredViewAsType(source, R.id.institute_name, "field 'institute_name'", TextView.class);
    target.icon_text = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'icon_text'", TextView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.icon_profile = Utils.findRequiredViewAsType(source, R.id.icon_profile, "field 'icon_profile'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterModelAdapter.ViewHolder target = this.target;
    // Unbinding twice is rejected: the first call nulls target, so the second call stops at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.institute_name = null;
    target.icon_text = null;
    target.imageView3 = null;
    target.icon_profile = null;
  }
}
