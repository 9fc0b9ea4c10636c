/*
 * Collects a mobile number and an amount for a money request, checks both, stores them on the
 * application-wide GlobalClass and opens a confirmation dialog through AgentDialogHelper. A
 * TextWatcher on each field clears that field's error while the user types. It also empties the
 * amount when its first character is rejected, and it moves focus to the amount once ten mobile
 * characters are entered. The request button runs onRequestClicked, which checks the mobile number
 * and then the amount and stops at the first failure.
 */
package app.bus.seats.deck;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class RequestMoneyFragment extends Fragment {
    public CustomEditText amountInput, mobileInput;
    CustomTextInputLayout amountLayout, mobileLayout;
    AgentDialogHelper utils = new AgentDialogHelper();
    CustomAppCompatButton requestButton;
    GlobalClass app;


    /**
     * Passes only when the trimmed text is non-empty and parses as an int above zero. For example,
     * "0" fails and "250" passes. On failure it sets the error and moves focus to the amount
     * field.
     */
    private boolean validateAmount() {
        if (utils.getTrimmedEditText(amountInput).isEmpty()
                || (Integer.parseInt(utils.getTrimmedEditText(amountInput)) <= 0)) {
            amountLayout.setError(utils.getLocalizedString("enterValidAmount", getActivity()));
            amountInput.requestFocus();
            return false;
        }
        amountLayout.setErrorEnabled(false);
        return true;
    }


    private boolean validateMobile() {
        String mobile = utils.getTrimmedEditText(mobileInput);
        // Requires exactly ten digits with the first one 6, 7, 8 or 9. For example, "9876543210"
        // passes, while "5876543210" and "987654321" fail.
        if (mobile.length() != 10 || !mobile.matches("^[6789]\\d{9}$")) {
            mobileLayout.setError(utils.getLocalizedString("valid_mobile_text", getActivity()));
            mobileInput.requestFocus();
            return false;
        }
        mobileLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Each field gets its own instance, and the id of the stored view picks which branch of
     * afterTextChanged runs.
     */
    private class RequestMoneyWatcher implements TextWatcher {

        private View view;


        private RequestMoneyWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etFRMamount:
                    amountLayout.setErrorEnabled(false);
                    // Only a lone first character is checked, using utils.isValidAmountInput. If
                    // it is rejected the field is emptied, and that setText runs this callback
                    // again with empty text, which only clears the error.
                    if (editable.toString().length() == 1
                            && !utils.isValidAmountInput(editable.toString()))
                        amountInput.setText("");
                    break;
                case R.id.etFRMmobile:
                    mobileLayout.setErrorEnabled(false);
                    // Reaching ten characters only moves focus to the amount; validateMobile
                    // checks the digits when the request is submitted.
                    if (mobileInput.length() > 0
                            && mobileInput.length() == 10) {
                        //all valid
                        amountInput.requestFocus();
                    }

                    break;


            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    }

    public void onRequestClicked(View view) {
        // The mobile number is checked before the amount, so when both are wrong only the mobile
        // error shows and takes focus.
        if (!validateMobile())
            return;


        if (!validateAmount())
            return;


        String mobile = utils.getTrimmedEditText(mobileInput);
        // The amount is kept as Double text, so "250" is stored and shown as "250.0".
        Double amount = Double.parseDouble(utils.getTrimmedEditText(amountInput));
        app = (GlobalClass) getActivity().
                getApplicationContext();
        app.setRequestAmount("" + amount);
        app.setRequestMobile(mobile);

        // The request amount and mobile number are stored on app before the dialog opens, and the
        // message quotes the same two values.
        utils.showConfirmDialog(getActivity(), utils.getLocalizedStringWithArgs("requestMoneyFrom",
                getActivity(), "" + amount, mobile), 40);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.fragment_request_money, container, false);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootLayout
                .findViewById(R.id.clFRM);

        mobileInput = (CustomEditText) rootLayout.findViewById(R.id.etFRMmobile);
        amountInput = (CustomEditText) rootLayout.findViewById(R.id.etFRMamount);
        amountLayout = (CustomTextInputLayout) rootLayout.findViewById(R.id.input_layout_FRMamount);
        mobileLayout = (CustomTextInputLayout) rootLayout.findViewById(R.id.input_layout_FRMmobile);
        requestButton = (CustomAppCompatButton) rootLayout.findViewById(R.id.btnFRMRequestMoney);

        mobileLayout.setHint(utils.getLocalizedString("mobileNumber", getActivity()));
        amountLayout.setHint(utils.getLocalizedString("enterAmount", getActivity()));

        // Each watcher holds its own field so that afterTextChanged can switch on that field's id.
        mobileInput.addTextChangedListener(new RequestMoneyWatcher(mobileInput));
        amountInput.addTextChangedListener(new RequestMoneyWatcher(amountInput));

        requestButton.setText(utils.getLocalizedString("requestMoney", getActivity()));
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root layout is passed instead of the button; onRequestClicked does not read
                // its argument.
                onRequestClicked(rootLayout);

            }
        });

        return rootLayout;
    }
}
