/*
 * Connects an EsselBillPaymentFragment to the views inside an inflated layout, so the fragment's
 * fields point at the matching widgets. The constructor looks up every widget by resource id,
 * stores it on the fragment, and makes taps on the verify button call bill_fetch. unbind sets all
 * those fields back to null and detaches the click listener. Call the constructor once per layout
 * and unbind at most once afterwards, because a second unbind throws.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class EsselBillPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind sets it to null; the null value is how a repeated unbind
   * is detected.
   */
  private EsselBillPaymentFragment target;

  /**
   * Keeps the verify button as a plain View so unbind can remove its click listener after the
   * fragment's own field has been cleared.
   */
  private View btnMNVerifyBillView;

  public EsselBillPaymentFragment_ViewBinding(final EsselBillPaymentFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the quoted field if the id is missing from
    // source or the widget is not the requested class, so the layout and these fields must stay in
    // step.
    target.ilMnscnumber = Utils.findRequiredViewAsType(source, R.id.il_mnscnumber, "field 'ilMnscnumber'", CustomTextInputLayout.class);
    target.etMNscnumber = Utils.findRequiredViewAsType(source, R.id.etMNscnumber, "field 'etMNscnumber'", CustomEditText.class);
    // The button is looked up once and then cast, because the same view serves as the fragment
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.btnMNVerifyBill, "field 'btnMNVerifyBill' and method 'bill_fetch'");
    target.btnMNVerifyBill = Utils.castView(view, R.id.btnMNVerifyBill, "field 'btnMNVerifyBill'", CustomAppCompatButton.class);
    btnMNVerifyBillView = view;
    // The debouncing listener drops a rapid second tap, so a double tap does not start two bill
    // fetches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Uses the final constructor parameter rather than this.target, so the call does not
        // depend on the field that unbind clears.
        target.bill_fetch();
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.textViewCustomerID = Utils.findRequiredViewAsType(source, R.id.textViewCustomerID, "field 'textViewCustomerID'", TextView.class);
    target.textViewCosumerNumber = Utils.findRequiredViewAsType(source, R.id.textViewCosumerNumber, "field 'textViewCosumerNumber'", TextView.class);
    target.textViewConsumerName = Utils.findRequiredViewAsType(source, R.id.textViewConsumerName, "field 'textViewConsumerName'", TextView.class);
    target.textViewCustomerAddress = Utils.findRequiredViewAsType(source, R.id.textViewCustomerAddress, "field 'textViewCustomerAddress'", TextView.class);
    target.textViewMeterNo = Utils.findRequiredViewAsType(source, R.id.textViewMeterNo, "field 'textViewMeterNo'", TextView.class);
    target.textViewCIS_DIVISION = Utils.findRequiredViewAsType(source, R.id.textViewCIS_DIVISION, "field 'textViewCIS_DIVISION'", TextView.class);
    target.textViewBillID = Utils.findRequiredViewAsType(source, R.id.textViewBillID, "field 'textViewBillID'", TextView.class);
    target.textViewBillDate = Utils.findRequiredViewAsType(source, R.id.textViewBillDate, "field 'textViewBillDate'", TextView.class);
    target.textViewDueDate = Utils.findRequiredViewAsType(source, R.id.textViewDueDate, "field 'textViewDueDate'", TextView.class);
    target.textViewBillDueAmount = Utils.findRequiredViewAsType(source, R.id.textViewBillDueAmount, "field 'textViewBillDueAmount'", TextView.class);
    target.textViewCharges = Utils.findRequiredViewAsType(source, R.id.textViewCharges, "field 'textViewCharges'", TextView.class);
    target.textViewGST = Utils.findRequiredViewAsType(source, R.id.textViewGST, "field 'textViewGST'", TextView.class);
    target.buttonPayBill = Utils.findRequiredViewAsType(source, R.id.buttonPayBill, "field 'buttonPayBill'", Button.class);
  }

  @Override
  public void unbind() {
    EsselBillPaymentFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ilMnscnumber = null;
    target.etMNscnumber = null;
    target.btnMNVerifyBill = null;
    target.linearLayout = null;
    target.textViewCustomerID = null;
    target.textViewCosumerNumber = null;
    target.textViewConsumerName = null;
    target.textViewCustomerAddress = null;
    target.textViewMeterNo = null;
    target.textViewCIS_DIVISION = null;
    target.textViewBillID = null;
    target.textViewBillDate = null;
    target.textViewDueDate = null;
    target.textViewBillDueAmount = null;
    target.textViewCharges = null;
    target.textViewGST = null;
    target.buttonPayBill = null;

    // Removing the listener stops the button from keeping the fragment reachable through the
    // anonymous listener after unbind.
    btnMNVerifyBillView.setOnClickListener(null);
    btnMNVerifyBillView = null;
  }
}
