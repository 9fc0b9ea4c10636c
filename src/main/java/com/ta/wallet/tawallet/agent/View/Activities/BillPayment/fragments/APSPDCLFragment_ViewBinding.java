/*
 * Binds the views of an APSPDCLFragment layout into the fragment's fields and connects two buttons
 * to fragment methods, and unbind reverses both steps. The constructor looks up each view under
 * the source view by id. If an id is absent, the Utils lookups throw, and the quoted description
 * names the field in that error. The two clicked views are also kept in this object so that unbind
 * can remove their listeners after it nulls the fragment's fields. unbind may run once per
 * binding, and a second call throws.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class APSPDCLFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, and that null is how a repeated unbind is
   * detected.
   */
  private APSPDCLFragment target;

  /**
   * Kept apart from target.buttonNext because unbind clears that field before it removes this
   * view's listener.
   */
  private View buttonNextView;

  private View buttonPayBillView;

  /**
   * The source must contain every listed id, since each lookup is required rather than optional.
   */
  public APSPDCLFragment_ViewBinding(final APSPDCLFragment target, View source) {
    this.target = target;

    // Reused for both button lookups, each of which needs the raw view for the field cast and the
    // listener.
    View view;
    target.etFEuniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.etFEuniqueservicenumber, "field 'etFEuniqueservicenumber'", CustomEditText.class);
    target.editTextAdvance = Utils.findRequiredViewAsType(source, R.id.editTextAdvance, "field 'editTextAdvance'", EditText.class);
    target.input_layout_uniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_uniqueservicenumber, "field 'input_layout_uniqueservicenumber'", CustomTextInputLayout.class);
    target.textInputLayoutAdavance = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAdavance, "field 'textInputLayoutAdavance'", TextInputLayout.class);
    // Looked up as a plain View first so that the same reference can be cast into the field, saved
    // for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonNext'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls buttonNext only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Uses the final constructor parameter, not this.target, so the listener keeps no link to
        // this binding's state.
        target.buttonNext();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, com.razorpay.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.textViewAccountNumber = Utils.findRequiredViewAsType(source, R.id.textViewAccountNumber, "field 'textViewAccountNumber'", TextView.class);
    target.textViewCustomername = Utils.findRequiredViewAsType(source, R.id.textViewCustomername, "field 'textViewCustomername'", TextView.class);
    target.textViewCustomerAddress = Utils.findRequiredViewAsType(source, R.id.textViewCustomerAddress, "field 'textViewCustomerAddress'", TextView.class);
    target.textViewEROCode = Utils.findRequiredViewAsType(source, R.id.textViewEROCode, "field 'textViewEROCode'", TextView.class);
    target.textViewBill_date = Utils.findRequiredViewAsType(source, R.id.textViewBill_date, "field 'textViewBill_date'", TextView.class);
    target.textViewBillDueDate = Utils.findRequiredViewAsType(source, R.id.textViewBillDueDate, "field 'textViewBillDueDate'", TextView.class);
    target.textViewBillArrears = Utils.findRequiredViewAsType(source, R.id.textViewBillArrears, "field 'textViewBillArrears'", TextView.class);
    target.textViewBillCurrentDemand = Utils.findRequiredViewAsType(source, R.id.textViewBillCurrentDemand, "field 'textViewBillCurrentDemand'", TextView.class);
    target.textViewAcdAmount = Utils.findRequiredViewAsType(source, R.id.textViewAcdAmount, "field 'textViewAcdAmount'", TextView.class);
    target.textViewTOTALAMT = Utils.findRequiredViewAsType(source, R.id.textViewTOTALAMT, "field 'textViewTOTALAMT'", TextView.class);
    target.textViewCharges = Utils.findRequiredViewAsType(source, R.id.textViewCharges, "field 'textViewCharges'", TextView.class);
    target.textViewStax = Utils.findRequiredViewAsType(source, R.id.textViewStax, "field 'textViewStax'", TextView.class);
    target.textViewPayable = Utils.findRequiredViewAsType(source, R.id.textViewPayable, "field 'textViewPayable'", TextView.class);
    // Same pattern as buttonNext, but the click calls setButtonPayBill.
    view = Utils.findRequiredView(source, R.id.buttonPayBill, "field 'buttonPayBill' and method 'setButtonPayBill'");
    target.buttonPayBill = Utils.castView(view, R.id.buttonPayBill, "field 'buttonPayBill'", Button.class);
    buttonPayBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setButtonPayBill();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is nulled.
    APSPDCLFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the fragment outlive its layout without holding these
    // views.
    target.etFEuniqueservicenumber = null;
    target.editTextAdvance = null;
    target.input_layout_uniqueservicenumber = null;
    target.textInputLayoutAdavance = null;
    target.buttonNext = null;
    target.scrollView = null;
    target.textViewAccountNumber = null;
    target.textViewCustomername = null;
    target.textViewCustomerAddress = null;
    target.textViewEROCode = null;
    target.textViewBill_date = null;
    target.textViewBillDueDate = null;
    target.textViewBillArrears = null;
    target.textViewBillCurrentDemand = null;
    target.textViewAcdAmount = null;
    target.textViewTOTALAMT = null;
    target.textViewCharges = null;
    target.textViewStax = null;
    target.textViewPayable = null;
    target.buttonPayBill = null;

    // The listeners are removed through the saved views because the fragment's fields are already
    // null. Otherwise each view would keep its listener, and with it the fragment.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    buttonPayBillView.setOnClickListener(null);
    buttonPayBillView = null;
  }
}
