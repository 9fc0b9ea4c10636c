/*
 * Holder with a single ImageView field that ButterKnife injects by id through @BindView.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telangana.twallet.epos.prod.R;

class SeatLayoutAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.imageView1)
    ImageView imageView1;

    protected SeatLayoutAdapter$ViewHolder() {
        super(null);
    }
}
