/*
 * Binds the recyclerView field of a BoardingFragment to the layout view with id recyclerView. The
 * lookup throws if that view is missing or is not a RecyclerView, and unbind nulls the field
 * again.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class BoardingFragment_ViewBinding implements Unbinder {
  private BoardingFragment target;

  public BoardingFragment_ViewBinding(BoardingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BoardingFragment target = this.target;
    // Throws on a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
