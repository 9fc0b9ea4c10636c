/*
 * Sends money to a recipient given either by mobile number or by Aadhaar number, chosen with a
 * radio group. isMobileMode, which selectMode switches, decides which field onSendClicked checks
 * and uses as the recipient. Once the recipient and the amount pass, the amount is compared with
 * the wallet balance from GlobalClass. If the balance covers it, the transfer details are stored
 * on app and utils.checkTpinAndProceed takes over; otherwise the load-money dialog opens with the
 * shortfall rounded up. TextWatchers clear field errors while typing and move focus to the amount
 * once a full-length recipient is entered.
 */
package app.bus.seats.deck;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class SendMoneyFragment extends Fragment {
    public CustomEditText amountInput, mobileInput, aadhaarInput;
    CustomTextInputLayout amountLayout, mobileLayout, aadhaarLayout;
    AgentDialogHelper utils = new AgentDialogHelper();
    CustomAppCompatButton sendButton;
    RadioGroup modeGroup;
    GlobalClass app;
    RadioButton mobileRadio, aadhaarRadio;
    LinearLayout mobileContainer, aadhaarLinearLayout;
    /**
     * Starts true to match mobileRadio, which onCreateView checks. Only selectMode changes it.
     */
    boolean isMobileMode = true;

    /**
     * Rejects empty text and any text that parses to zero. The amount is then parsed and compared
     * to the balance in onSendClicked.
     */
    private boolean validateAmount() {
        if (utils.getTrimmedEditText(amountInput).isEmpty()
                || utils.isZeroAmount(utils.getTrimmedEditText(amountInput))) {
            amountLayout.setError(utils.getLocalizedString("plEnterAmount", getActivity()));
            amountInput.requestFocus();
            return false;
        }
        amountLayout.setErrorEnabled(false);
        return true;
    }


    private boolean validateMobile() {
        String mobile = utils.getTrimmedEditText(mobileInput);
        // Requires exactly ten digits with the first one 6, 7, 8 or 9. For example, "9876543210"
        // passes and "4876543210" fails.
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
    private class SendMoneyWatcher implements TextWatcher {

        private View view;

        private SendMoneyWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etFSMamount:
                    amountLayout.setErrorEnabled(false);
                    // Only a lone first character is checked, using utils.isValidAmountInput. If
                    // it is rejected the field is emptied, which runs this callback again with
                    // empty text and only clears the error.
                    if (editable.toString().length() == 1
                            && !utils.isValidAmountInput(editable.toString()))
                        amountInput.setText("");
                    break;
                case R.id.etFSMmobile:
                    mobileLayout.setErrorEnabled(false);
                    // Ten mobile characters only move focus to the amount; the digits are checked
                    // on send.
                    if (mobileInput.length() > 0
                            && mobileInput.length() == 10) {
                        //all valid
                        amountInput.requestFocus();
                    }

                    break;
                case R.id.etFSAadhaar:
                    aadhaarLayout.setErrorEnabled(false);
                    // Twelve Aadhaar characters likewise move focus to the amount without any
                    // content check.
                    if (aadhaarInput.length() > 0
                            && aadhaarInput.length() == 12) {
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


    public void onSendClicked(View view) {
        String other;
        // Only the field for the current mode is checked, and the text left in the hidden field is
        // ignored.
        if (isMobileMode) {
            if (!validateMobile())
                return;
            other = utils.getTrimmedEditText(mobileInput);
        } else {
            // The length is checked first, so AadhaarValidator only sees 12-character input. Both
            // checks show the same error message.
            if (!validateAadhaarInput())
                return;

            if (!isValidAadhaar(utils.getTrimmedEditText(aadhaarInput)))
                return;
            other = utils.getTrimmedEditText(aadhaarInput);
        }

        // The amount is checked after the recipient, so a recipient error takes focus ahead of an
        // amount error.
        if (!validateAmount())
            return;

        String amount = utils.getTrimmedEditText(amountInput);
        app = (GlobalClass) getActivity().getApplicationContext();
        Double balance = app.getWalletBalance();
        Double intendedAmount = Double.parseDouble(amount);
        // An amount equal to the balance counts as affordable. For example, a balance of 500.0 and
        // an amount of "500" go ahead with the transfer.
        if (intendedAmount <= balance) {
            // The amount is stored as Double text ("500" becomes "500.0") together with the
            // recipient, and the transfer flag is set false before the TPIN step runs.
            app.setTransferAmount("" + intendedAmount);
            app.setTransferRecipient(other);
            app.setTransferFlag(false);
            utils.checkTpinAndProceed(getActivity(), utils.getLocalizedStringWithArgs("transferAmountTo",
                    getActivity(), "" + intendedAmount, other), 7, intendedAmount, false, false);
        } else {
            // The shortfall is rounded up to a whole unit. For example, a balance of 100.0 and an
            // amount of 250.5 give 150.5, so 151 is passed to the load-money dialog.
            int moneyToBeLoaded = (int) Math.ceil(intendedAmount - balance);

            utils.showLoadMoneyDialog(getActivity(), utils.getLocalizedString("oops",
                    getActivity()) + "\n"
                            + utils.getLocalizedString("insufficientBalance",
                            getActivity()),
                    app.getLoadMoneyData(), moneyToBeLoaded);
        }


    }

    /**
     * Empties the Aadhaar text and clears its error, so the field starts blank on every switch.
     * Any mobile text stays in its hidden field.
     */
    public void showAadhaarMode() {
        aadhaarLayout.setErrorEnabled(false);
        aadhaarInput.setText("");
        mobileContainer.setVisibility(View.GONE);
        aadhaarLinearLayout.setVisibility(View.VISIBLE);
        aadhaarInput.requestFocus();
    }

    /**
     * Empties the mobile text, shows the mobile container and hides the Aadhaar container. Any
     * Aadhaar text stays until that mode is shown again.
     */
    public void showMobileMode() {
        amountLayout.setErrorEnabled(false);
        mobileInput.setText("");
        mobileContainer.setVisibility(View.VISIBLE);
        aadhaarLinearLayout.setVisibility(View.GONE);
        mobileInput.requestFocus();
    }

    /**
     * Checks only the length of the trimmed text; isValidAadhaar checks the content afterwards.
     */
    public boolean validateAadhaarInput() {
        if (utils.getTrimmedEditText(aadhaarInput).length() != 12) {
            aadhaarLayout.setError(utils.getLocalizedString("valid_aadhaar_text", getActivity()));
            aadhaarInput.requestFocus();
            return false;
        }
        aadhaarLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Passes when AadhaarValidator.isValid accepts the text and the text is not exactly
     * "999999999999". On failure it shows the same error as the length check and moves focus to
     * the field.
     */
    public boolean isValidAadhaar(String rawAdhaar) {
        if (AadhaarValidator.isValid(rawAdhaar)
                && !rawAdhaar.equalsIgnoreCase("999999999999")) {
            aadhaarLayout.setErrorEnabled(false);
            return true;
        }

        aadhaarLayout.setError(utils.getLocalizedString("valid_aadhaar_text", getActivity()));
        aadhaarInput.requestFocus();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app is assigned here and assigned again in onSendClicked before the balance is read.
        app = (GlobalClass) getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.fragment_send_money, container, false);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootLayout
                .findViewById(R.id.clFSM);
        amountLayout = (CustomTextInputLayout) rootLayout.findViewById(R.id.input_layout_FSMamount);
        mobileLayout = (CustomTextInputLayout) rootLayout.findViewById(R.id.input_layout_FSMmobile);
        aadhaarLayout = (CustomTextInputLayout) rootLayout.findViewById(R.id.input_layout_FSAadhaar);

        mobileInput = (CustomEditText) rootLayout.findViewById(R.id.etFSMmobile);
        amountInput = (CustomEditText) rootLayout.findViewById(R.id.etFSMamount);
        aadhaarInput = (CustomEditText) rootLayout.findViewById(R.id.etFSAadhaar);

        mobileContainer = (LinearLayout) rootLayout.findViewById(R.id.sm_mobileNumberLayout);
        aadhaarLinearLayout = (LinearLayout) rootLayout.findViewById(R.id.sm_aadhaarNumberLayout);

        mobileRadio = (RadioButton) rootLayout.findViewById(R.id.sm_radioMobile);
        aadhaarRadio = (RadioButton) rootLayout.findViewById(R.id.sm_radioAadahaar);
        // The button is checked before the radio group listener is attached below, so selectMode
        // does not run for this starting state. isMobileMode is already true to match it.
        mobileRadio.setChecked(true);
        sendButton = (CustomAppCompatButton) rootLayout.findViewById(R.id.btnFSMSend);
        modeGroup = (RadioGroup) rootLayout.findViewById(R.id.sm_radioGrpMobOrAadhaar);


        mobileRadio.setText(utils.getLocalizedString("mobile", getActivity()));
        aadhaarRadio.setText(utils.getLocalizedString("aadhaar", getActivity()));
        mobileLayout.setHint(utils.getLocalizedString("mobileNumber", getActivity()));
        aadhaarLayout.setHint(utils.getLocalizedString("enterAadhaarNumber", getActivity()));
        amountLayout.setHint(utils.getLocalizedString("enterAmount", getActivity()));
        sendButton.setText(utils.getLocalizedString("sendMoney", getActivity()));

        mobileInput.addTextChangedListener(new SendMoneyWatcher(mobileInput));
        aadhaarInput.addTextChangedListener(new SendMoneyWatcher(aadhaarInput));
        amountInput.addTextChangedListener(new SendMoneyWatcher(amountInput));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClicked(rootLayout);

            }
        });
        // Called each time the checked radio button changes, for example when the user taps the
        // other option.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectMode(checkedId);
            }
        });
        return rootLayout;

    }

    public void selectMode(int checkedId) {

        // Any id other than the two radio buttons leaves the mode and the fields unchanged.
        switch (checkedId) {
            case R.id.sm_radioAadahaar:
                isMobileMode = false;
                showAadhaarMode();
                break;
            case R.id.sm_radioMobile:
                isMobileMode = true;
                showMobileMode();
                break;
        }

    }
}
