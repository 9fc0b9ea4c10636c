/*
 * Connects an IpayElectricityFragment to the views inside an inflated layout: the service-number
 * and four optional input fields with their layouts, two spinners with hint labels, two relative
 * layouts, a note label and the next button. The constructor finds each widget by resource id,
 * assigns it to the fragment, and makes taps on the next button call buttonClick. unbind nulls
 * every one of those fields and detaches the listener. The constructor runs once per layout, and
 * unbind may run only once afterwards.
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

public class IpayElectricityFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that state to reject a second call.
   */
  private IpayElectricityFragment target;

  /**
   * The next button as a plain View, kept so unbind can clear its listener independently of the
   * fragment field.
   */
  private View buttonNextView;

  public IpayElectricityFragment_ViewBinding(final IpayElectricityFragment target, View source) {
    this.target = target;

    View view;
    // The button is looked up first and then cast, so one view both fills buttonNext and receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonClick'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    // Debouncing means rapid repeated taps on next reach buttonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Calls through the final constructor parameter, not this.target, so clearing the field in
        // unbind does not affect which fragment receives the click.
        target.buttonClick();
      }
    });
    // Each required lookup throws an exception naming the quoted field when the id is absent or
    // the widget has a different class, so renaming or retyping a view in the layout breaks
    // binding here.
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
    // The spinners are bound after their hint labels, but the order does not matter because each
    // lookup is independent.
    target.spinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinner1'", Spinner.class);
    target.spinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner2'", Spinner.class);
  }

  @Override
  public void unbind() {
    IpayElectricityFragment target = this.target;
    // A second unbind throws instead of quietly repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Detaching the listener drops the anonymous listener's reference to the fragment, so the
    // button no longer keeps the fragment alive after unbind.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
