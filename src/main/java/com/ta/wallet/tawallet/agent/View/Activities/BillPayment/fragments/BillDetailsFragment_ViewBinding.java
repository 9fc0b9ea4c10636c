/*
 * Connects the fragment's fields to the layout's views by id and routes clicks on the pay button
 * to pay_Bill. unbind reverses this by clearing the fields and the click listener, and it can run
 * only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class BillDetailsFragment_ViewBinding implements Unbinder {
  private BillDetailsFragment target;

  private View buttonPayBillView;

  public BillDetailsFragment_ViewBinding(final BillDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the field name
    // in the message identifies which binding failed.
    target.textViewAccountNumber = Utils.findRequiredViewAsType(source, R.id.textViewAccountNumber, "field 'textViewAccountNumber'", TextView.class);
    target.textViewCustomername = Utils.findRequiredViewAsType(source, R.id.textViewCustomername, "field 'textViewCustomername'", TextView.class);
    target.textViewBillid_Number = Utils.findRequiredViewAsType(source, R.id.textViewBillid_Number, "field 'textViewBillid_Number'", TextView.class);
    target.textViewBill_date = Utils.findRequiredViewAsType(source, R.id.textViewBill_date, "field 'textViewBill_date'", TextView.class);
    target.textViewBillDueDate = Utils.findRequiredViewAsType(source, R.id.textViewBillDueDate, "field 'textViewBillDueDate'", TextView.class);
    target.textViewBillDueAmount = Utils.findRequiredViewAsType(source, R.id.textViewBillDueAmount, "field 'textViewBillDueAmount'", TextView.class);
    target.textViewCharges = Utils.findRequiredViewAsType(source, R.id.textViewCharges, "field 'textViewCharges'", TextView.class);
    target.textViewPayable = Utils.findRequiredViewAsType(source, R.id.textViewPayable, "field 'textViewPayable'", TextView.class);
    // The button view is kept in buttonPayBillView so that unbind can remove its click listener
    // later.
    view = Utils.findRequiredView(source, R.id.buttonPayBill, "field 'buttonPayBill' and method 'pay_Bill'");
    target.buttonPayBill = Utils.castView(view, R.id.buttonPayBill, "field 'buttonPayBill'", Button.class);
    buttonPayBillView = view;
    // The debouncing listener drops rapid repeat taps, which limits duplicate payment flows from a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pay_Bill();
      }
    });
  }

  @Override
  public void unbind() {
    BillDetailsFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewAccountNumber = null;
    target.textViewCustomername = null;
    target.textViewBillid_Number = null;
    target.textViewBill_date = null;
    target.textViewBillDueDate = null;
    target.textViewBillDueAmount = null;
    target.textViewCharges = null;
    target.textViewPayable = null;
    target.buttonPayBill = null;

    // Removing the listener stops the view from holding on to the fragment after unbinding.
    buttonPayBillView.setOnClickListener(null);
    buttonPayBillView = null;
  }
}
