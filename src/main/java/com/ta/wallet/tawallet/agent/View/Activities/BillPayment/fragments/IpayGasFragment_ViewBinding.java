/*
 * Wires the insurance-free gas bill screen: the constructor finds each required view by id under
 * the given root view, checks its type and stores it in a field of the fragment passed in, and
 * routes clicks on the next button to the fragment's buttonClick. unbind reverses this by clearing
 * those fields and the button's listener. The binding must be created before unbind is called, and
 * unbind may succeed only once, since it nulls target and a second call throws.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class IpayGasFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what marks the binding as already
   * cleared.
   */
  private IpayGasFragment target;

  /**
   * Held apart from the fragment's buttonNext field so unbind can still reach the button to detach
   * its listener after that field has been nulled.
   */
  private View buttonNextView;

  public IpayGasFragment_ViewBinding(final IpayGasFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting this description when the layout
    // has no view with this id, so a layout missing the button fails at bind time, not later with
    // a null field.
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonClick'");
    // castView throws if the view under this id is not a Button.
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // current one, so a fast double tap runs buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick();
      }
    });
    // Each lookup both finds and type-checks its view; if any id is missing or has the wrong type,
    // the exception stops binding and the fields after it stay unset.
    target.etFEuniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.etFEuniqueservicenumber, "field 'etFEuniqueservicenumber'", CustomEditText.class);
    target.editTextOptional1 = Utils.findRequiredViewAsType(source, R.id.editTextOptional1, "field 'editTextOptional1'", CustomEditText.class);
    target.editTextOptional2 = Utils.findRequiredViewAsType(source, R.id.editTextOptional2, "field 'editTextOptional2'", CustomEditText.class);
    target.editTextOptional3 = Utils.findRequiredViewAsType(source, R.id.editTextOptional3, "field 'editTextOptional3'", CustomEditText.class);
    target.editTextOptional4 = Utils.findRequiredViewAsType(source, R.id.editTextOptional4, "field 'editTextOptional4'", CustomEditText.class);
    target.input_layout_uniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_uniqueservicenumber, "field 'input_layout_uniqueservicenumber'", CustomTextInputLayout.class);
    target.input_layout_optional1 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional1, "field 'input_layout_optional1'", CustomTextInputLayout.class);
    target.input_layout_optional2 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional2, "field 'input_layout_optional2'", CustomTextInputLayout.class);
    target.input_layout_optional3 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional3, "field 'input_layout_optional3'", CustomTextInputLayout.class);
    target.input_layout_optional4 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional4, "field 'input_layout_optional4'", CustomTextInputLayout.class);
    target.relativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'relativeLayout1'", RelativeLayout.class);
    target.relativeLayout2 = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout2'", RelativeLayout.class);
    target.spinner_hint1 = Utils.findRequiredViewAsType(source, R.id.spinner_hint1, "field 'spinner_hint1'", TextView.class);
    target.spinner_hint2 = Utils.findRequiredViewAsType(source, R.id.spinner_hint2, "field 'spinner_hint2'", TextView.class);
    target.bill_note = Utils.findRequiredViewAsType(source, R.id.bill_note, "field 'bill_note'", TextView.class);
    target.spinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinner1'", Spinner.class);
    target.spinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner2'", Spinner.class);
  }

  @Override
  public void unbind() {
    IpayGasFragment target = this.target;
    // Reached on a second unbind, because the first one set this.target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the old views be released once the fragment's view is
    // destroyed, instead of being held through the fragment.
    target.buttonNext = null;
    target.etFEuniqueservicenumber = null;
    target.editTextOptional1 = null;
    target.editTextOptional2 = null;
    target.editTextOptional3 = null;
    target.editTextOptional4 = null;
    target.input_layout_uniqueservicenumber = null;
    target.input_layout_optional1 = null;
    target.input_layout_optional2 = null;
    target.input_layout_optional3 = null;
    target.input_layout_optional4 = null;
    target.relativeLayout1 = null;
    target.relativeLayout2 = null;
    target.spinner_hint1 = null;
    target.spinner_hint2 = null;
    target.bill_note = null;
    target.spinner1 = null;
    target.spinner2 = null;

    // The listener's closure refers to the fragment, so removing it cuts the link from the button
    // view back to the fragment.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
