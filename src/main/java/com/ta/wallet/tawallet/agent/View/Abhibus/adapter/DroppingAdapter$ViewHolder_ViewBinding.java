/*
 * Binds and releases the radio button, place and landmark views of a dropping-point holder. The
 * constructor takes each view from the inflated row by id and assigns it to the holder.
 * Utils.findRequiredViewAsType fails when an id is absent or has the wrong type. unbind nulls the
 * same three fields.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class DroppingAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DroppingAdapter.ViewHolder target;

    public DroppingAdapter$ViewHolder_ViewBinding(DroppingAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.mRadioButton = Utils.findRequiredViewAsType(view, R.id.radioButton, "field 'mRadioButton'", RadioButton.class);
        viewHolder.mTextViewPlace = Utils.findRequiredViewAsType(view, R.id.textViewPlace, "field 'mTextViewPlace'", TextView.class);
        viewHolder.mTextViewLandMark = Utils.findRequiredViewAsType(view, R.id.textViewLandMark, "field 'mTextViewLandMark'", TextView.class);
    }

    @Override
    public void unbind() {
        // Only one unbind is allowed: target is cleared on the first call, so a repeat throws.
        DroppingAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.mRadioButton = null;
            viewHolder.mTextViewPlace = null;
            viewHolder.mTextViewLandMark = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
