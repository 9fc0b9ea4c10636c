/*
 * Binds the single image view of the seat layout holder: the constructor looks up imageView1 in
 * the row and assigns it, and unbind nulls it again.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class SeatLayoutAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SeatLayoutAdapter$ViewHolder target;

    public SeatLayoutAdapter$ViewHolder_ViewBinding(SeatLayoutAdapter$ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.imageView1 = Utils.findRequiredViewAsType(view, R.id.imageView1, "field 'imageView1'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws IllegalStateException.
        SeatLayoutAdapter$ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.imageView1 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
