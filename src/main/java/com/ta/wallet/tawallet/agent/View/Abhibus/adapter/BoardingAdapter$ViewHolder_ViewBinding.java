/*
 * Binds and releases the three row views of a boarding-point holder. The constructor looks up each
 * view by id in the inflated row and stores it in the holder's field. Utils.findRequiredViewAsType
 * fails with the given field description when an id is missing or the view has another type.
 * unbind sets the same fields back to null.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class BoardingAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BoardingAdapter.ViewHolder target;

    public BoardingAdapter$ViewHolder_ViewBinding(BoardingAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.mRadioButton = Utils.findRequiredViewAsType(view, R.id.radioButton, "field 'mRadioButton'", RadioButton.class);
        viewHolder.mTextViewPlace = Utils.findRequiredViewAsType(view, R.id.textViewPlace, "field 'mTextViewPlace'", TextView.class);
        viewHolder.mTextViewLandMark = Utils.findRequiredViewAsType(view, R.id.textViewLandMark, "field 'mTextViewLandMark'", TextView.class);
    }

    @Override
    public void unbind() {
        BoardingAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            // Clearing target before the fields means a second unbind call reaches the
            // IllegalStateException below instead of nulling the fields twice.
            this.target = null;
            viewHolder.mRadioButton = null;
            viewHolder.mTextViewPlace = null;
            viewHolder.mTextViewLandMark = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
