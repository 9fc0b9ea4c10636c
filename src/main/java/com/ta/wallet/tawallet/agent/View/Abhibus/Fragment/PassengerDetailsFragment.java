/*
 * Holds the views of a passenger details screen: mobile and email inputs with their layouts, a
 * RecyclerView, and text views for fare, boarding and dropping points, bus type, seats, date and
 * operator. The class has no lifecycle code of its own, so these fields stay null until a
 * PassengerDetailsFragment_ViewBinding fills them.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telangana.twallet.epos.prod.R;

/**
 * Passenger details Fragment
 */
public class PassengerDetailsFragment extends Fragment {


    @BindView(R.id.textInputLayoutMobile)
    TextInputLayout textInputLayoutMobile;
    @BindView(R.id.textInputLayoutEmail)
    TextInputLayout textInputLayoutEmail;
    @BindView(R.id.editTextEmail)
    TextInputEditText editTextEmail;
    @BindView(R.id.editTextMobile)
    TextInputEditText editTextMobile;
    /**
     * The field is named mRecyclerView, but the layout id is recyclerView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.textViewTotalFare)
    TextView mtextViewTotalFare;

    @BindView(R.id.textViewDroppingPoint)
    TextView mtextViewDroppingPoint;

    @BindView(R.id.textViewBoardingPoint)
    TextView mtextViewBoardingPoint;

    @BindView(R.id.textViewBusType)
    TextView mtextViewBusType;

    @BindView(R.id.textViewSeats)
    TextView mtextViewSeats;

    @BindView(R.id.textViewDate)
    TextView mtextViewDate;

    @BindView(R.id.textViewBusOperator)
    TextView mtextViewBusOperator;

}
