/*
 * Shows one saved card and collects its CVV. onCreateView takes the SavedCardInfo from the
 * arguments, shows its masked number and watches the CVV field. After every edit, the watcher
 * looks up the host's pay button by id and enables it only while cvvValidation passes.
 * cvvValidation and getCvv both need the view to exist first.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.model.SavedCardInfo;
import com.telangana.twallet.epos.prod.R;

/**
 * One saved card ("MyStoredCards"): its masked number and the CVV the payer types for it. The
 * host asks cvvValidation before enabling its pay button and getCvv when paying.
 */
public class SavedCardFragment extends Fragment {
    private EditText cvvText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_card, container, false);
        // With no arguments or no card, the number label keeps whatever the layout holds.
        SavedCardInfo card = getArguments() != null ? (SavedCardInfo) getArguments().getParcelable("MyStoredCards") : null;
        if (card != null) {
            ((TextView) view.findViewById(R.id.text_view_masked_card_number)).setText(card.getMaskedCardNumber());
        }
        cvvText = (EditText) view.findViewById(R.id.edit_text_saved_card_cvv);
        cvvText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The activity is null once the fragment is detached, and then the edit changes
                // nothing.
                View payNow = getActivity() != null ? getActivity().findViewById(R.id.button_pay_now) : null;
                if (payNow != null) {
                    payNow.setEnabled(cvvValidation());
                }
            }
        });
        return view;
    }

    public boolean cvvValidation() {
        // Takes 3 or 4 digits after trimming, so " 123 " passes and "12a" fails; it returns false
        // before the view exists.
        return cvvText != null && cvvText.getText().toString().trim().matches("\\d{3,4}");
    }

    public String getCvv() {
        // Null before the view exists; otherwise it is the same trimmed text that cvvValidation
        // checks.
        return cvvText != null ? cvvText.getText().toString().trim() : null;
    }
}
