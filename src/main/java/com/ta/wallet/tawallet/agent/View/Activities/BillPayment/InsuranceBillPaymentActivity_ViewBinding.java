/*
 * Binds the activity's view fields by resource id after layout and clears them on unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches the
 * given source view. findRequiredViewAsType fails if an id is missing or has the wrong type.
 * unbind sets the stored target to null first, so a second call throws IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class InsuranceBillPaymentActivity_ViewBinding implements Unbinder {
    private InsuranceBillPaymentActivity target;

    public InsuranceBillPaymentActivity_ViewBinding(InsuranceBillPaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InsuranceBillPaymentActivity_ViewBinding(InsuranceBillPaymentActivity target, View source) {
        this.target = target;

        // Each field gets the view with the matching id, cast to the field's declared type; the
        // quoted text names the field in the error raised when the view is absent.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'textViewHeader'", TextView.class);
        target.relativeElectricity = Utils.findRequiredViewAsType(source, R.id.relativeElectricity, "field 'relativeElectricity'", RelativeLayout.class);
        target.recyclerViewElectricty = Utils.findRequiredViewAsType(source, R.id.recyclerViewElectricty, "field 'recyclerViewElectricty'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
        target.lla = Utils.findRequiredViewAsType(source, R.id.lla, "field 'lla'", CardView.class);
        target.searchCardView = Utils.findRequiredViewAsType(source, R.id.searchCardView, "field 'searchCardView'", CardView.class);
    }

    @Override
    public void unbind() {
        InsuranceBillPaymentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field drops the activity's references to its views, so they are not
        // reached through the activity after unbinding.
        target.recyclerView = null;
        target.textViewHeader = null;
        target.relativeElectricity = null;
        target.recyclerViewElectricty = null;
        target.searchView = null;
        target.lla = null;
        target.searchCardView = null;
    }
}
