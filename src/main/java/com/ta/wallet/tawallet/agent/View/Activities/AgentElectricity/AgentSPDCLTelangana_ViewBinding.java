/*
 * Connects a fragment's annotated view fields and its Next click to the inflated layout, and
 * releases them again. The constructor fills the required views, so it must run after inflation,
 * and unbind must be called only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class AgentSPDCLTelangana_ViewBinding implements Unbinder {
  private AgentSPDCLTelangana target;

  private View buttonNextView;

  public AgentSPDCLTelangana_ViewBinding(final AgentSPDCLTelangana target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing view id or a view of the wrong type throws here rather than
    // leaving the field null.
    target.etFEuniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.etFEuniqueservicenumber, "field 'etFEuniqueservicenumber'", CustomEditText.class);
    target.input_layout_uniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_uniqueservicenumber, "field 'input_layout_uniqueservicenumber'", CustomTextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonNext'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    // The debouncing listener filters rapid repeat clicks before calling buttonNext, on top of the
    // fragment's own one-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonNext();
      }
    });
  }

  @Override
  public void unbind() {
    AgentSPDCLTelangana target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFEuniqueservicenumber = null;
    target.input_layout_uniqueservicenumber = null;
    target.buttonNext = null;

    // The listener is removed so the view no longer holds a reference to the fragment.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
