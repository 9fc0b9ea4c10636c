/*
 * Binds and releases the seven views of a bus-service holder: six text views for name, type,
 * price, seats, timing and duration, and the card that wraps the row. The constructor fills each
 * holder field from the inflated row by id, and Utils.findRequiredViewAsType throws if a view is
 * missing or has another type. unbind sets every field back to null.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class BusServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BusServiceAdapter.ViewHolder target;

    public BusServiceAdapter$ViewHolder_ViewBinding(BusServiceAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.textViewServiceName = Utils.findRequiredViewAsType(view, R.id.textViewServiceName, "field 'textViewServiceName'", TextView.class);
        viewHolder.textViewServiceType = Utils.findRequiredViewAsType(view, R.id.textViewServiceType, "field 'textViewServiceType'", TextView.class);
        viewHolder.textViewPrice = Utils.findRequiredViewAsType(view, R.id.textViewPrice, "field 'textViewPrice'", TextView.class);
        viewHolder.textViewSeats = Utils.findRequiredViewAsType(view, R.id.textViewSeats, "field 'textViewSeats'", TextView.class);
        viewHolder.textViewTiming = Utils.findRequiredViewAsType(view, R.id.textViewTiming, "field 'textViewTiming'", TextView.class);
        viewHolder.textViewDuration = Utils.findRequiredViewAsType(view, R.id.textViewDuration, "field 'textViewDuration'", TextView.class);
        viewHolder.cardViewBusList = Utils.findRequiredViewAsType(view, R.id.cardViewBusList, "field 'cardViewBusList'", CardView.class);
    }

    @Override
    public void unbind() {
        // Taking target and nulling it before the fields means only the first unbind succeeds; any
        // later call throws IllegalStateException.
        BusServiceAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.textViewServiceName = null;
            viewHolder.textViewServiceType = null;
            viewHolder.textViewPrice = null;
            viewHolder.textViewSeats = null;
            viewHolder.textViewTiming = null;
            viewHolder.textViewDuration = null;
            viewHolder.cardViewBusList = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
