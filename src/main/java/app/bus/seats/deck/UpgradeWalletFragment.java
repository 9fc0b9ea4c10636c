/*
 * Shows either an Aadhaar upgrade form or an "already upgraded" panel, depending on whether the
 * application's upgrade status is "1"; this is checked when the view is built and again on every
 * resume. The upgrade button runs two checks in turn: trimmed length of exactly 12, then
 * AadhaarValidator with the all-nines number rejected. Only if both pass does it hide the keyboard
 * and show the consent dialog. A text watcher runs the same two checks once the field holds 12
 * characters, so errors appear while typing. submitUpgradeRequest stores the number in the shared
 * application state, and startUpgradeOtp opens the OTP activity; neither is called from within
 * this class.
 */
package app.bus.seats.deck;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.UpgradeWalletOTP;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UpgradeWalletFragment extends Fragment {
    /**
     * Application object, cast from the activity's application context in onCreateView; it holds
     * the upgrade status and receives the entered Aadhaar number, and it is null until the view is
     * created.
     */
    GlobalClass globalState;
    /**
     * Exactly one of these two is visible at a time: the form before upgrade, the confirmation
     * after.
     */
    LinearLayout beforeUpgradeLayout, afterUpgradeLayout;
    AgentDialogHelper helper = new AgentDialogHelper();
    private CustomEditText aadhaarInput;
    private CustomAppCompatButton upgradeButton;
    private CustomTextInputLayout aadhaarInputLayout;
    private CustomTextView ekycDoneText,upgradeQuestion1Text,upgradeAnswer1Text,upgradeQuestion2Text,upgradeAnswer2Text,upgradedMessageText,alreadyUpgradedText;
    /**
     * Filled from the walletusages.properties asset; it stays null if the asset cannot be opened.
     */
    Properties walletUsages;

    public UpgradeWalletFragment() {
        new AadhaarRequestBuilder();
    }

    public void startUpgradeOtp() {
        startActivity(new Intent(getActivity(), UpgradeWalletOTP.class));
    }

    /**
     * The trimmed number is read and stored before the field is cleared, so reversing the order
     * would store an empty string. Clearing the field also fires the text watcher, but at length 0
     * it runs no checks.
     */
    public void submitUpgradeRequest() {
        globalState.setAadhaarNumber(helper.getTrimmedEditText(aadhaarInput));
        ActivityLauncher launcher = new ActivityLauncher();
        launcher.launch(63, getActivity());
        aadhaarInput.setText("");
    }

    /**
     * Length-only check on the trimmed text. For example, 11 digits sets the localized error,
     * moves focus to the field and returns false. Exactly 12 characters turns off the error
     * display and returns true.
     */
    public boolean validateAadhaar() {
        if (helper.getTrimmedEditText(aadhaarInput).length() != 12) {
            aadhaarInputLayout.setError(helper.getLocalizedString("valid_aadhaar_text",getActivity()));
            aadhaarInput.requestFocus();
            return false;
        } else {
            aadhaarInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The length check runs first, so the validator only ever sees 12-character input. Each
     * failing check has already set its own error, so this method just returns without hiding the
     * keyboard or showing the dialog.
     */
    public void onUpgradeClicked(View view) {
        if (!validateAadhaar()) return;
        if (!isValidAadhaar(helper.getTrimmedEditText(aadhaarInput))) return;

        helper.hideKeyboard(getActivity(), view);

        helper.showAadhaarConsentDialog(getActivity());
    }

    /**
     * Has a side effect on the input layout: it clears the error on success, and on failure sets
     * the error and requests focus before returning false.
     */
    public boolean isValidAadhaar(String aadhaarNumber) {
        // the all-nines number is rejected even when it passes the validator
        if (AadhaarValidator.isValid(aadhaarNumber) && !aadhaarNumber.equalsIgnoreCase("999999999999")) {
            aadhaarInputLayout.setErrorEnabled(false);
        } else {
            aadhaarInputLayout.setError(helper.getLocalizedString("valid_aadhaar_text",getActivity()));
            aadhaarInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same visibility switch as the status "1" branch in onCreateView and onResume.
     */
    public void showUpgradedState() {
        beforeUpgradeLayout.setVisibility(View.GONE);
        afterUpgradeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_upgrade_wallet, container, false);
        globalState = (GlobalClass) getActivity().getApplicationContext();
        aadhaarInput = view.findViewById(R.id.etaadhaar);
        upgradeButton = view.findViewById(R.id.btnUpgradeWallet);
        aadhaarInputLayout = view.findViewById(R.id.input_layout_aadhaarnumber);
        beforeUpgradeLayout = view.findViewById(R.id.beforeUpgrade);
        afterUpgradeLayout = view.findViewById(R.id.afterUpgrade);

        ekycDoneText = view.findViewById(R.id.tvekycdone);
        upgradeQuestion1Text = view.findViewById(R.id.walletupgradeq1);
        upgradeAnswer1Text = view.findViewById(R.id.walletupgradea1);
        upgradeQuestion2Text = view.findViewById(R.id.walletupgradeq2);
        upgradeAnswer2Text = view.findViewById(R.id.walletupgradea2);
        upgradedMessageText = view.findViewById(R.id.your_wallet_is_upgraded);
        alreadyUpgradedText = view.findViewById(R.id.already_upgrade_wallet);

        ekycDoneText.setText(helper.getLocalizedString("WhatUpgradeWallet0",getActivity()));
        // The app name comes from the Razorpay library's string resources and is passed as the
        // argument to the localized format string.
        upgradeQuestion1Text.setText(helper.getLocalizedStringWithArg("WhatUpgradeWallet",getActivity(),getString(com.razorpay.R.string.app_name)));
        upgradeAnswer1Text.setText(helper.getLocalizedString("WhatUpgradeWallet1",getActivity()));
        upgradeQuestion2Text.setText(helper.getLocalizedStringWithArg("WhatUpgradeWallet2",getActivity(),getString(com.razorpay.R.string.app_name)));
        upgradeAnswer2Text.setText(helper.getLocalizedString("WhatUpgradeWallet5",getActivity()));
        aadhaarInputLayout.setHint(helper.getLocalizedString("enterAadhaarNumber",getActivity()));
        upgradeButton.setText(helper.getLocalizedString("upgradeWallet",getActivity()));
        upgradedMessageText.setText(helper.getLocalizedString("your_wallet_is_upgraded",getActivity()));
        alreadyUpgradedText.setText(helper.getLocalizedString("AlreadyUpgradedWallet",getActivity()));

        // The status is compared as a string. Only "1" counts as upgraded, and any other value
        // shows the form. getUpgradeStatus must not return null here, or equals throws.
        if (globalState.getUpgradeStatus().equals("1")) {
            beforeUpgradeLayout.setVisibility(View.GONE);
            afterUpgradeLayout.setVisibility(View.VISIBLE);
        } else {
            beforeUpgradeLayout.setVisibility(View.VISIBLE);
            afterUpgradeLayout.setVisibility(View.GONE);
        }
        AssetManager assetManager = getResources().getAssets();
        // Try-with-resources closes the stream. The IOException is caught so that a missing asset
        // does not stop the view from being returned.
        try (InputStream inputStream = assetManager.open("walletusages.properties")) {
            walletUsages = new Properties();
            walletUsages.load(inputStream);

        } catch (IOException ignored) {
        }

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the fragment's root view rather than the clicked button, so hideKeyboard
                // receives the root view.
                onUpgradeClicked(view);
            }
        });

        aadhaarInput.addTextChangedListener(new AadhaarTextWatcher(aadhaarInput));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        {
            // Repeats the status check, so a status change made while another activity was in
            // front shows when this fragment becomes visible again.
            if (globalState.getUpgradeStatus().equals("1")) {
                beforeUpgradeLayout.setVisibility(View.GONE);
                afterUpgradeLayout.setVisibility(View.VISIBLE);
            } else {
                beforeUpgradeLayout.setVisibility(View.VISIBLE);
                afterUpgradeLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only afterTextChanged acts. The id check always matches, because the watcher is only ever
     * built with aadhaarInput.
     */
    private class AadhaarTextWatcher implements TextWatcher {
        private View view;

        private AadhaarTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            // Uses the raw field length, so the checks run only when the text is exactly 12
            // characters long, not at 11 or at 13 and above.
            if (view.getId() == R.id.etaadhaar && aadhaarInput.length() == 12) {
                validateAadhaar();
                // Both checks run even if the first fails, and each one sets or clears the same
                // error on the input layout.
                isValidAadhaar(helper.getTrimmedEditText(aadhaarInput));
            }
        }
    }
}
