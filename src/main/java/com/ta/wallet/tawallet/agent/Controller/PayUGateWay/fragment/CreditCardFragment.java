package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.telangana.twallet.epos.prod.R;

/**
 * The card page of the payment options: number, name, expiry and CVV of a credit or debit card,
 * with the save-card choices. The host reads the fields by id when paying; checkData enables its
 * pay button only while the card fields are complete.
 */
public class CreditCardFragment extends Fragment {
    private EditText cardNumber, expiryMonth, expiryYear, cvv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_card, container, false);
        cardNumber = (EditText) view.findViewById(R.id.edit_text_card_number);
        expiryMonth = (EditText) view.findViewById(R.id.edit_text_expiry_month);
        expiryYear = (EditText) view.findViewById(R.id.edit_text_expiry_year);
        cvv = (EditText) view.findViewById(R.id.edit_text_card_cvv);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkData();
            }
        };
        cardNumber.addTextChangedListener(watcher);
        expiryMonth.addTextChangedListener(watcher);
        expiryYear.addTextChangedListener(watcher);
        cvv.addTextChangedListener(watcher);
        return view;
    }

    /**
     * Number of 12 to 19 digits (spaces allowed), month 1 to 12, a year, and a CVV of 3 or 4 digits.
     */
    public void checkData() {
        if (getActivity() == null || cardNumber == null) {
            return;
        }
        View payNow = getActivity().findViewById(R.id.button_pay_now);
        String number = cardNumber.getText().toString().replace(" ", "");
        String month = expiryMonth.getText().toString().trim();
        String year = expiryYear.getText().toString().trim();
        boolean valid = number.matches("\\d{12,19}")
                && month.matches("\\d{1,2}") && Integer.parseInt(month) >= 1 && Integer.parseInt(month) <= 12
                && year.matches("\\d{2,4}")
                && cvv.getText().toString().trim().matches("\\d{3,4}");
        if (payNow != null) {
            payNow.setEnabled(valid);
        }
    }
}
