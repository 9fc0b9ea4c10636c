/*
 * Wires a DonationPayActivity to its layout in one pass: the constructor looks up each required
 * view under a root view, stores it in the activity's field and attaches a click listener to the
 * pay button that calls setButtonPay. The binding keeps the activity and the button view until
 * unbind runs. unbind nulls every field it set and detaches the listener, and it may run only
 * once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telangana.twallet.epos.prod.R;

/**
 * Binds DonationPayActivity fields and its pay click method to views by id; unbind undoes both.
 */
public class DonationPayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone, which
   * is how a second unbind is detected.
   */
  private DonationPayActivity target;

  /**
   * Kept separately so unbind can still detach the listener after it has nulled target.buttonPay.
   */
  private View buttonPayView;

  /**
   * Uses the window's decor view as the root, so views are looked up across the whole activity;
   * the content view must already be set, or the required lookups fail.
   */
  public DonationPayActivity_ViewBinding(DonationPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DonationPayActivity_ViewBinding(final DonationPayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is of another type, and names
    // the field in the message, here 'recyclerView'.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imageViewDescr = Utils.findRequiredViewAsType(source, R.id.imageViewDescr, "field 'imageViewDescr'", ImageView.class);
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.inputLayoutName, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputLayoutAmout = Utils.findRequiredViewAsType(source, R.id.inputLayoutAmout, "field 'inputLayoutAmout'", TextInputLayout.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayoutEmail, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.textInputName = Utils.findRequiredViewAsType(source, R.id.textInputName, "field 'textInputName'", TextInputEditText.class);
    target.textInputAmout = Utils.findRequiredViewAsType(source, R.id.textInputAmout, "field 'textInputAmout'", TextInputEditText.class);
    target.textInputEmail = Utils.findRequiredViewAsType(source, R.id.textInputEmail, "field 'textInputEmail'", TextInputEditText.class);
    // The button is fetched once as a plain View, then cast for the field and reused for the
    // listener.
    view = Utils.findRequiredView(source, R.id.buttonPay, "field 'buttonPay' and method 'setButtonPay'");
    target.buttonPay = Utils.castView(view, R.id.buttonPay, "field 'buttonPay'", Button.class);
    buttonPayView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not call
    // setButtonPay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setButtonPay();
      }
    });
  }

  @Override
  public void unbind() {
    DonationPayActivity target = this.target;
    // A second call throws instead of nulling fields that may belong to a later binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imageViewDescr = null;
    target.inputLayoutName = null;
    target.inputLayoutAmout = null;
    target.inputLayoutEmail = null;
    target.textInputName = null;
    target.textInputAmout = null;
    target.textInputEmail = null;
    target.buttonPay = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    buttonPayView.setOnClickListener(null);
    buttonPayView = null;
  }
}
