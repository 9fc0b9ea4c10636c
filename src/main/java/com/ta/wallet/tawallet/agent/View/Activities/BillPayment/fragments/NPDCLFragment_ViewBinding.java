/*
 * Fills each of the fragment's annotated view fields from the inflated root and routes clicks on
 * buttonNext to its buttonNext method. unbind nulls those fields and detaches the click listener,
 * and it can run only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class NPDCLFragment_ViewBinding implements Unbinder {
  private NPDCLFragment target;

  /**
   * Keeps the button view so that unbind can remove its click listener after the fragment's field
   * has been cleared.
   */
  private View view7f0901dd;

  public NPDCLFragment_ViewBinding(final NPDCLFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the field when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonNext'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    view7f0901dd = view;
    // The debouncing listener filters rapid repeat clicks before the fragment's own 1000 ms check
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonNext();
      }
    });
    target.spinner_hint = Utils.findRequiredViewAsType(source, R.id.spinner_hint, "field 'spinner_hint'", TextView.class);
    target.spinner_hint1 = Utils.findRequiredViewAsType(source, R.id.spinner_hint1, "field 'spinner_hint1'", TextView.class);
    target.textNpdclNote = Utils.findRequiredViewAsType(source, R.id.textNpdclNote, "field 'textNpdclNote'", CustomTextView.class);
    target.etFENservicenumber = Utils.findRequiredViewAsType(source, R.id.etFENservicenumber, "field 'etFENservicenumber'", CustomEditText.class);
    target.input_layout_nservicenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_nservicenumber, "field 'input_layout_nservicenumber'", CustomTextInputLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.spinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner2'", Spinner.class);
    target.pb_circle = Utils.findRequiredViewAsType(source, R.id.pb_circle, "field 'pb_circle'", ProgressBar.class);
    target.pb_ero = Utils.findRequiredViewAsType(source, R.id.pb_ero, "field 'pb_ero'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NPDCLFragment target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonNext = null;
    target.spinner_hint = null;
    target.spinner_hint1 = null;
    target.textNpdclNote = null;
    target.etFENservicenumber = null;
    target.input_layout_nservicenumber = null;
    target.spinner = null;
    target.spinner2 = null;
    target.pb_circle = null;
    target.pb_ero = null;

    // Removing the listener drops the button's reference to the fragment through the click
    // callback.
    view7f0901dd.setOnClickListener(null);
    view7f0901dd = null;
  }
}
