/*
 * Binds AbhiBus_BlockTicketActivity's booking-form views to its fields and clears them again,
 * following ButterKnife's Unbinder contract. The constructor looks up each view by id in the given
 * source view and casts it to the field's type. unbind drops every reference. One instance serves
 * one bind and at most one unbind.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class AbhiBus_BlockTicketActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private AbhiBus_BlockTicketActivity target;

  public AbhiBus_BlockTicketActivity_ViewBinding(AbhiBus_BlockTicketActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // from source or the view has another type. Every id here therefore has to exist in the view
    // passed as source.
    target.buttonBook = Utils.findRequiredViewAsType(source, R.id.buttonBook, "field 'buttonBook'", Button.class);
    target.textInputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.textInputLayoutMobile, "field 'textInputLayoutMobile'", TextInputLayout.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.textInputLayoutEmail, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", TextInputEditText.class);
    target.editTextMobile = Utils.findRequiredViewAsType(source, R.id.editTextMobile, "field 'editTextMobile'", TextInputEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mtextViewTotalFare = Utils.findRequiredViewAsType(source, R.id.textViewTotalFare, "field 'mtextViewTotalFare'", TextView.class);
    target.mtextViewDroppingPoint = Utils.findRequiredViewAsType(source, R.id.textViewDroppingPoint, "field 'mtextViewDroppingPoint'", TextView.class);
    target.mtextViewBoardingPoint = Utils.findRequiredViewAsType(source, R.id.textViewBoardingPoint, "field 'mtextViewBoardingPoint'", TextView.class);
    target.mtextViewBusType = Utils.findRequiredViewAsType(source, R.id.textViewBusType, "field 'mtextViewBusType'", TextView.class);
    target.mtextViewSeats = Utils.findRequiredViewAsType(source, R.id.textViewSeats, "field 'mtextViewSeats'", TextView.class);
    target.mtextViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'mtextViewDate'", TextView.class);
    target.mtextViewBusOperator = Utils.findRequiredViewAsType(source, R.id.textViewBusOperator, "field 'mtextViewBusOperator'", TextView.class);
    target.mtextViewTax = Utils.findRequiredViewAsType(source, R.id.textViewTax, "field 'mtextViewTax'", TextView.class);
    target.mtextViewFinalfare = Utils.findRequiredViewAsType(source, R.id.textViewFinalfare, "field 'mtextViewFinalfare'", TextView.class);
  }

  @Override
  public void unbind() {
    AbhiBus_BlockTicketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null lets the views be collected even while the activity object is
    // still alive.
    target.buttonBook = null;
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
    target.mtextViewTax = null;
    target.mtextViewFinalfare = null;
  }
}
