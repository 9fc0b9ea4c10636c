package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telangana.twallet.epos.prod.R;

/**
 * The UPI page of the payment options: the payer's virtual address, which the host reads by id
 * (et_virtual_address) and checks when paying.
 */
public class UpiFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upi, container, false);
    }
}
