/*
 * Connects GasBillPaymentActivity's seven annotated view fields to the views in its layout, and
 * clears them again on unbind. The constructors look up each id and assign the result to its
 * field; unbind nulls the same fields.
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

public class GasBillPaymentActivity_ViewBinding implements Unbinder {
    private GasBillPaymentActivity target;

    public GasBillPaymentActivity_ViewBinding(GasBillPaymentActivity target) {
        // With only the activity given, views are looked up from the window's decor view, so the
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public GasBillPaymentActivity_ViewBinding(GasBillPaymentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name in its message when an id is
        // missing or has the wrong view type.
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
        GasBillPaymentActivity target = this.target;
        // The target is cleared first, so a second unbind call finds null and throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.textViewHeader = null;
        target.relativeElectricity = null;
        target.recyclerViewElectricty = null;
        target.searchView = null;
        target.lla = null;
        target.searchCardView = null;
    }
}
