/*
 * Binds the twelve view fields of a PassengerDetailsFragment to their views in an inflated layout,
 * and unbind sets them all back to null. No click handlers are attached, so unbinding only has to
 * clear fields. The binding keeps the fragment in target until unbind, and that field also guards
 * against unbinding twice.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class PassengerDetailsFragment_ViewBinding implements Unbinder {
  private PassengerDetailsFragment target;

  /**
   * Each lookup throws if its id is missing from source or the view has a different type. A
   * failure part-way leaves the earlier fields already assigned.
   */
  public PassengerDetailsFragment_ViewBinding(PassengerDetailsFragment target, View source) {
    this.target = target;

    target.textInputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.textInputLayoutMobile, "field 'textInputLayoutMobile'", TextInputLayout.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.textInputLayoutEmail, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", TextInputEditText.class);
    target.editTextMobile = Utils.findRequiredViewAsType(source, R.id.editTextMobile, "field 'editTextMobile'", TextInputEditText.class);
    // The RecyclerView with id recyclerView goes into the fragment's mRecyclerView field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mtextViewTotalFare = Utils.findRequiredViewAsType(source, R.id.textViewTotalFare, "field 'mtextViewTotalFare'", TextView.class);
    target.mtextViewDroppingPoint = Utils.findRequiredViewAsType(source, R.id.textViewDroppingPoint, "field 'mtextViewDroppingPoint'", TextView.class);
    target.mtextViewBoardingPoint = Utils.findRequiredViewAsType(source, R.id.textViewBoardingPoint, "field 'mtextViewBoardingPoint'", TextView.class);
    target.mtextViewBusType = Utils.findRequiredViewAsType(source, R.id.textViewBusType, "field 'mtextViewBusType'", TextView.class);
    target.mtextViewSeats = Utils.findRequiredViewAsType(source, R.id.textViewSeats, "field 'mtextViewSeats'", TextView.class);
    // The id textViewDate is also used by the home fragment's layout, but each binding searches
    // only its own source view.
    target.mtextViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'mtextViewDate'", TextView.class);
    target.mtextViewBusOperator = Utils.findRequiredViewAsType(source, R.id.textViewBusOperator, "field 'mtextViewBusOperator'", TextView.class);
  }

  @Override
  public void unbind() {
    PassengerDetailsFragment target = this.target;
    // Throws on a second unbind because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references once the layout is torn down.
    target.textInputLayoutMobile = null;
    target.textInputLayoutEmail = null;
    target.editTextEmail = null;
    target.editTextMobile = null;
    target.mRecyclerView = null;
    target.mtextViewTotalFare = null;
    target.mtextViewDroppingPoint = null;
    target.mtextViewBoardingPoint = null;
    target.mtextViewBusType = null;
    target.mtextViewSeats = null;
    target.mtextViewDate = null;
    target.mtextViewBusOperator = null;
  }
}
