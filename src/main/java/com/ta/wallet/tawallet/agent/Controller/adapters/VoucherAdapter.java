/*
 * Lists gift voucher providers as cards with the provider name and key. Tapping the name text, not
 * the whole card, asks the hosting GiftVouchers activity for that provider's full details. The
 * context passed in must therefore be a GiftVouchers instance, or the tap throws a
 * ClassCastException.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.GiftVouchers;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {

    Context context;
    ArrayList<HashMap<String,String>> vouchers;
    public VoucherAdapter(Context context, ArrayList<HashMap<String,String>> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
    }

    @NonNull
    @Override
    public VoucherAdapter.VoucherViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VoucherViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_voucher_card_view_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherAdapter.VoucherViewHolder voucherViewHolder, int i) {
        // Both keys must be present in every map, since an absent one yields null and trim throws.
        String serviceProvider = this.vouchers.get(i).get("service_provider").trim();
        // Declared final so the click handler created below captures this row's key. Each bind
        // installs a fresh handler for the row now shown.
        final String providerKey = this.vouchers.get(i).get("provider_key").trim();
        voucherViewHolder.serviceProvider.setText(serviceProvider);
        voucherViewHolder.providerKey.setText(providerKey);
        voucherViewHolder.serviceProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GiftVouchers) context).getVOUCHER_full_Details(providerKey);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.vouchers.size();
    }

    class VoucherViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView providerKey;
        public CustomTextView serviceProvider;

        public VoucherViewHolder(View view) {
            super(view);
            this.serviceProvider = (CustomTextView) view.findViewById(R.id.tvVoucherName);
            this.providerKey = (CustomTextView) view.findViewById(R.id.providerKey);
        }
    }
}
