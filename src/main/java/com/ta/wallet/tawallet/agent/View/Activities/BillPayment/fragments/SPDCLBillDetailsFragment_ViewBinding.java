/*
 * Connects a bill-details fragment to its inflated layout. The constructor looks up sixteen
 * display and input views by resource id and stores each one in a field of the target fragment. It
 * then takes the pay button and routes its clicks to the fragment's pay_Bill method. unbind
 * reverses this by nulling those fields and detaching the click listener, and it can succeed only
 * once per binding object.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class SPDCLBillDetailsFragment_ViewBinding implements Unbinder {
  private SPDCLBillDetailsFragment target;

  /**
   * Kept separately from the fragment's button field so that unbind can still remove the click
   * listener after target.buttonPayBill has been nulled.
   */
  private View buttonPayBillView;

  /**
   * Every lookup here is required. The quoted description names the field in the error raised when
   * the layout lacks that id or holds a view of another type, so the layout and the fragment must
   * change together.
   */
  public SPDCLBillDetailsFragment_ViewBinding(final SPDCLBillDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.textViewAccountNumber = Utils.findRequiredViewAsType(source, R.id.textViewAccountNumber, "field 'textViewAccountNumber'", TextView.class);
    target.textViewCustomername = Utils.findRequiredViewAsType(source, R.id.textViewCustomername, "field 'textViewCustomername'", TextView.class);
    target.textViewCustomerAddress = Utils.findRequiredViewAsType(source, R.id.textViewCustomerAddress, "field 'textViewCustomerAddress'", TextView.class);
    target.textViewEROCode = Utils.findRequiredViewAsType(source, R.id.textViewEROCode, "field 'textViewEROCode'", TextView.class);
    target.textViewBill_date = Utils.findRequiredViewAsType(source, R.id.textViewBill_date, "field 'textViewBill_date'", TextView.class);
    target.textViewBillDueDate = Utils.findRequiredViewAsType(source, R.id.textViewBillDueDate, "field 'textViewBillDueDate'", TextView.class);
    target.textViewBillDueAmount = Utils.findRequiredViewAsType(source, R.id.textViewBillDueAmount, "field 'textViewBillDueAmount'", TextView.class);
    target.textViewAcdAmount = Utils.findRequiredViewAsType(source, R.id.textViewAcdAmount, "field 'textViewAcdAmount'", TextView.class);
    target.textViewTOTALAMT = Utils.findRequiredViewAsType(source, R.id.textViewTOTALAMT, "field 'textViewTOTALAMT'", TextView.class);
    target.textViewCharges = Utils.findRequiredViewAsType(source, R.id.textViewCharges, "field 'textViewCharges'", TextView.class);
    target.textViewStax = Utils.findRequiredViewAsType(source, R.id.textViewStax, "field 'textViewStax'", TextView.class);
    target.textViewAcdAMountTXNNo = Utils.findRequiredViewAsType(source, R.id.textViewAcdAMountTXNNo, "field 'textViewAcdAMountTXNNo'", TextView.class);
    target.textViewPayable = Utils.findRequiredViewAsType(source, R.id.textViewPayable, "field 'textViewPayable'", TextView.class);
    target.textViewadvance_note = Utils.findRequiredViewAsType(source, R.id.textViewadvance_note, "field 'textViewadvance_note'", TextView.class);
    target.textInputLayoutAdavance = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAdavance, "field 'textInputLayoutAdavance'", TextInputLayout.class);
    target.editTextAdvance = Utils.findRequiredViewAsType(source, R.id.editTextAdvance, "field 'editTextAdvance'", EditText.class);
    // The button is found once as a plain View and then cast. The same view serves both the field
    // and the click binding, and the description names both.
    view = Utils.findRequiredView(source, R.id.buttonPayBill, "field 'buttonPayBill' and method 'pay_Bill'");
    target.buttonPayBill = Utils.castView(view, R.id.buttonPayBill, "field 'buttonPayBill'", Button.class);
    buttonPayBillView = view;
    // ButterKnife's debouncing listener drops taps that follow each other too closely, then calls
    // pay_Bill on the captured fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pay_Bill();
      }
    });
  }

  @Override
  public void unbind() {
    SPDCLBillDetailsFragment target = this.target;
    // A second unbind finds target already null and throws. Clearing this.target first marks the
    // binding as spent before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewAccountNumber = null;
    target.textViewCustomername = null;
    target.textViewCustomerAddress = null;
    target.textViewEROCode = null;
    target.textViewBill_date = null;
    target.textViewBillDueDate = null;
    target.textViewBillDueAmount = null;
    target.textViewAcdAmount = null;
    target.textViewTOTALAMT = null;
    target.textViewCharges = null;
    target.textViewStax = null;
    target.textViewAcdAMountTXNNo = null;
    target.textViewPayable = null;
    target.textViewadvance_note = null;
    target.textInputLayoutAdavance = null;
    target.editTextAdvance = null;
    target.buttonPayBill = null;

    // Removing the listener drops the anonymous listener's captured reference to the fragment, so
    // the button no longer holds the fragment.
    buttonPayBillView.setOnClickListener(null);
    buttonPayBillView = null;
  }
}
