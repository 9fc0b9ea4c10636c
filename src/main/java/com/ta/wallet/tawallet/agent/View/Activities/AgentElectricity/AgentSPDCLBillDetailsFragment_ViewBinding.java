/*
 * Looks up each of the fragment's bill-detail views in an inflated layout by id, stores each one
 * in the matching fragment field, and sends clicks on the pay button to the fragment's pay_Bill
 * method. The constructor must run after the layout exists and before the fragment reads any of
 * these fields. unbind reverses the work by nulling each bound field and detaching the click
 * listener. The target reference is the state the two share, and unbind nulls it, so a binding can
 * be cleared only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class AgentSPDCLBillDetailsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields get filled. unbind sets it to null and also uses its null state to
     * detect a second unbind call.
     */
    private AgentSPDCLBillDetailsFragment target;

    /**
     * Kept apart from the fragment's button field because unbind nulls that field but still needs
     * this view to remove its click listener.
     */
    private View viewButtonPayBill;

    /**
     * Each lookup throws if the id is absent from source or the view has another type, and the
     * quoted description names the field so the error points at it. The first missing view stops
     * every lookup after it.
     */
    public AgentSPDCLBillDetailsFragment_ViewBinding(final AgentSPDCLBillDetailsFragment target, View source) {
        this.target = target;

        View view;
        target.textViewAccountNumber = Utils.findRequiredViewAsType(source, R.id.textViewAccountNumber, "field 'textViewAccountNumber'", TextView.class);
        target.textViewCustomername = Utils.findRequiredViewAsType(source, R.id.textViewCustomername, "field 'textViewCustomername'", TextView.class);
        target.textViewCustomerAddress  = Utils.findRequiredViewAsType(source, R.id.textViewCustomerAddress, "field 'textViewCustomerAddress'", TextView.class);
        target.textViewEROCode  = Utils.findRequiredViewAsType(source, R.id.textViewEROCode, "field 'textViewEROCode'", TextView.class);
        target.textViewBill_date  = Utils.findRequiredViewAsType(source, R.id.textViewBill_date, "field 'textViewBill_date'", TextView.class);
        target.textViewBillDueDate = Utils.findRequiredViewAsType(source, R.id.textViewBillDueDate, "field 'textViewBillDueDate'", TextView.class);
        target.textViewBillDueAmount  = Utils.findRequiredViewAsType(source, R.id.textViewBillDueAmount, "field 'textViewBillDueAmount'", TextView.class);
        target.txt_billduedate  = Utils.findRequiredViewAsType(source, R.id.txt_billduedate, "field 'txt_billduedate'", TextView.class);
        target.textViewAcdAmount  = Utils.findRequiredViewAsType(source, R.id.textViewAcdAmount, "field 'textViewAcdAmount'", TextView.class);
        target.textViewTOTALAMT  = Utils.findRequiredViewAsType(source, R.id.textViewTOTALAMT, "field 'textViewTOTALAMT'", TextView.class);
        target.textViewCharges  = Utils.findRequiredViewAsType(source, R.id.textViewCharges, "field 'textViewCharges'", TextView.class);
        target.textViewStax  = Utils.findRequiredViewAsType(source, R.id.textViewStax, "field 'textViewStax'", TextView.class);
        target.textViewAcdAMountTXNNo  = Utils.findRequiredViewAsType(source, R.id.textViewAcdAMountTXNNo, "field 'textViewAcdAMountTXNNo'", TextView.class);
        // Writing through this.target reaches the same fragment as the target parameter, since the
        // field was set to it just above.
        this.target.textViewPayable  = Utils.findRequiredViewAsType(source, R.id.textViewPayable, "field 'textViewPayable'", TextView.class);

        target.textViewadvance_note  = Utils.findRequiredViewAsType(source, R.id.textViewadvance_note, "field 'textViewadvance_note'", TextView.class);
        target.txt_monnyear    = Utils.findRequiredViewAsType(source, R.id.txt_monnyear, "field 'txt_monnyear'", TextView.class);
        target.textViewtxt_monnyear   = Utils.findRequiredViewAsType(source, R.id.textViewtxt_monnyear, "field 'textViewtxt_monnyear'", TextView.class);
        target.txt_avgamt   = Utils.findRequiredViewAsType(source, R.id.txt_avgamt, "field 'txt_avgamt'", TextView.class);
        target.textViewtxt_avgamt   = Utils.findRequiredViewAsType(source, R.id.textViewtxt_avgamt, "field 'textViewtxt_avgamt'", TextView.class);
        target.txt_amtpayable   = Utils.findRequiredViewAsType(source, R.id.txt_amtpayable, "field 'txt_amtpayable'", TextView.class);
        target.textViewtxt_amtpayable   = Utils.findRequiredViewAsType(source, R.id.textViewtxt_amtpayable, "field 'textViewtxt_amtpayable'", TextView.class);


        target.txt_billdate   = Utils.findRequiredViewAsType(source, R.id.txt_billdate, "field 'txt_billdate'", TextView.class);
        target.txt_duedate   = Utils.findRequiredViewAsType(source, R.id.txt_duedate, "field 'txt_duedate'", TextView.class);

        target.textInputLayoutAdavance = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAdavance, "field 'textInputLayoutAdavance'", TextInputLayout.class);


        target.llbilldate = Utils.findRequiredViewAsType(source, R.id.llbilldate, "field 'llbilldate'", LinearLayout.class);
        target.llduedate = Utils.findRequiredViewAsType(source, R.id.llduedate, "field 'llduedate'", LinearLayout.class);
        target.llamount = Utils.findRequiredViewAsType(source, R.id.llamount, "field 'llamount'", LinearLayout.class);

        target.llacdamount = Utils.findRequiredViewAsType(source, R.id.llacdamount, "field 'llacdamount'", LinearLayout.class);
        target.llBillTotalAmount = Utils.findRequiredViewAsType(source, R.id.llBillTotalAmount, "field 'llBillTotalAmount'", LinearLayout.class);
        target.llAdvancepayment = Utils.findRequiredViewAsType(source, R.id.llAdvancepayment, "field 'llAdvancepayment'", LinearLayout.class);

        target.llNetpayable = Utils.findRequiredViewAsType(source, R.id.llNetpayable, "field 'llNetpayable'", LinearLayout.class);


        target.llmonyr = Utils.findRequiredViewAsType(source, R.id.llmonyr, "field 'llmonyr'", LinearLayout.class);
        target.llavgamt = Utils.findRequiredViewAsType(source, R.id.llavgamt, "field 'llavgamt'", LinearLayout.class);
        target.llamtpayable = Utils.findRequiredViewAsType(source, R.id.llamtpayable, "field 'llamtpayable'", LinearLayout.class);







        // This id comes from a library's R class rather than the app's own, so the layout must
        // contain a view that carries that library id.
        target.scrollView = Utils.findRequiredViewAsType(source, com.razorpay.R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.textInputLayoutPrepaidAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPrepaidAmount, "field 'textInputLayoutPrepaidAmount'", TextInputLayout.class);
        target.editTextPrepaidAmount = Utils.findRequiredViewAsType(source, R.id.editTextPrepaidAmount, "field 'editTextPrepaidAmount'", EditText.class);
        target.editTextAdvance = Utils.findRequiredViewAsType(source, R.id.editTextAdvance, "field 'editTextAdvance'", EditText.class);

        // The button is fetched as a plain View first, so the same object can be cast for the
        // field and also kept for removing the listener in unbind.
        view = Utils.findRequiredView(source, R.id.buttonPayBill, "field 'buttonPayBill' and method 'pay_Bill'");
        target.buttonPayBill = Utils.castView(view, R.id.buttonPayBill, "field 'buttonPayBill'", Button.class);
        viewButtonPayBill = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap calls pay_Bill only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the final constructor parameter rather than this.target, so a click reaches
                // the fragment for as long as the listener stays attached.
                target.pay_Bill();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the field into a local so it can be cleared at once while the fragment's fields
        // are still nulled afterwards. A second call finds null and throws.
        AgentSPDCLBillDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.textViewAccountNumber = null;
        target.textViewCustomername = null;
        target.textViewCustomerAddress = null;
        target.textViewEROCode = null;
        target.textViewBill_date = null;
        target.textViewBillDueDate  = null;
        target.textViewBillDueAmount= null;
        target.txt_billduedate= null;
        target.textViewAcdAmount= null;
        target.textViewTOTALAMT= null;
        target.textViewCharges= null;
        target.textViewStax= null;
        target.textViewAcdAMountTXNNo= null;
        target.textViewPayable= null;

        target.textViewadvance_note = null;

        target.txt_monnyear = null;
        target.textViewtxt_monnyear = null;
        target.txt_avgamt = null;
        target.textViewtxt_avgamt = null;
        target.txt_amtpayable = null;
        target.textViewtxt_amtpayable = null;

        target.txt_billdate = null;
        target.txt_duedate = null;

        target.textInputLayoutAdavance = null;


        target.llbilldate = null;
        target.llduedate = null;
        target.llamount= null;
        target.llacdamount= null;
        target.llBillTotalAmount= null;
        target.llAdvancepayment= null;
        target.llNetpayable= null;
        target.llmonyr = null;
        target.llavgamt = null;
        target.llamtpayable = null;







        target.scrollView = null;
        target.textInputLayoutPrepaidAmount = null;
        target.editTextPrepaidAmount = null;
        target.editTextAdvance = null;
        target.buttonPayBill = null;

        // The anonymous listener holds the fragment, so leaving it attached would let a view that
        // outlives the fragment keep the fragment reachable.
        this.viewButtonPayBill.setOnClickListener(null);
        this.viewButtonPayBill = null;
    }
}
