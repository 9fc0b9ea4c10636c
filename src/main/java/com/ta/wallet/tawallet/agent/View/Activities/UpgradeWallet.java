/*
 * Lets a user whose KYC status on gv is neither "0" nor "1" enter a twelve-digit Aadhaar number to
 * start the wallet upgrade, and shows an upgraded-state panel for those two statuses. The status
 * picks which of two layouts is visible, both when the screen loads and again on every resume.
 * Input is checked in two stages: first length, then AadhaarValidator plus a rejected all-nines
 * value. Both stages run from the button and also live from a text watcher once twelve characters
 * are typed. Passing input opens a consent prompt through pop; requestAadhaar stores the number
 * and a consent text on gv and sends request 89, and redirectToOTPPage opens UpgradeWalletOTP.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UpgradeWallet extends BaseActivity {
    private CustomEditText etaadhaar;
    private CustomAppCompatButton btnUpgradeWallet;
    private CustomTextInputLayout input_layout_aadhaarnumber;
    /**
     * beforeUpgrade holds the entry form and afterUpgrade the upgraded message; activityLoaded and
     * visibleAfterSuccessfulUpgrade always make exactly one of the two visible.
     */
    LinearLayout beforeUpgrade, afterUpgrade, userKycStatus;
    private CustomTextView tvekycdone, walletupgradeq1, walletupgradea1, walletupgradeq2, walletupgradea2, tvUserKycStatus, already_upgrade_wallet, your_wallet_is_upgraded;
    Properties props;
    AadhaarRequestBuilder pid = new AadhaarRequestBuilder();

    @Override
    public int getView() {
        return R.layout.fragment_upgrade_wallet;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upgradeWallet");
    }

    @Override
    public void findViews() {
        etaadhaar = (CustomEditText) findViewById(R.id.etaadhaar);
        btnUpgradeWallet = (CustomAppCompatButton) findViewById(R.id.btnUpgradeWallet);
        input_layout_aadhaarnumber = (CustomTextInputLayout) findViewById(R.id.input_layout_aadhaarnumber);
        beforeUpgrade = (LinearLayout) findViewById(R.id.beforeUpgrade);
        afterUpgrade = (LinearLayout) findViewById(R.id.afterUpgrade);
        userKycStatus = (LinearLayout) findViewById(R.id.userKycStatus);
        tvekycdone = (CustomTextView) findViewById(R.id.tvekycdone);
        walletupgradeq1 = (CustomTextView) findViewById(R.id.walletupgradeq1);
        walletupgradea1 = (CustomTextView) findViewById(R.id.walletupgradea1);
        walletupgradeq2 = (CustomTextView) findViewById(R.id.walletupgradeq2);
        walletupgradea2 = (CustomTextView) findViewById(R.id.walletupgradea2);
        tvUserKycStatus = (CustomTextView) findViewById(R.id.tvUserKycStatus);
        your_wallet_is_upgraded = (CustomTextView) findViewById(R.id.your_wallet_is_upgraded);
        already_upgrade_wallet = (CustomTextView) findViewById(R.id.already_upgrade_wallet);
    }

    @Override
    public void intializeEditableFields() {
        tvekycdone.setText(getAppropriateLangText("WhatUpgradeWallet0"));
        // The two question strings take the app_name string as a format argument, read from the
        // razorpay R class.
        walletupgradeq1.setText(getAppropriateLangText("WhatUpgradeWallet", getString(com.razorpay.R.string.app_name)));
        walletupgradea1.setText(getAppropriateLangText("WhatUpgradeWallet1"));
        walletupgradeq2.setText(getAppropriateLangText("WhatUpgradeWallet2", getString(com.razorpay.R.string.app_name)));
        walletupgradea2.setText(getAppropriateLangText("WhatUpgradeWallet5"));
        input_layout_aadhaarnumber.setHint(getAppropriateLangText("enterAadhaarNumber"));
        btnUpgradeWallet.setText(getAppropriateLangText("upgradeWallet"));
        your_wallet_is_upgraded.setText(getAppropriateLangText("your_wallet_is_upgraded"));
        already_upgrade_wallet.setText(getAppropriateLangText("AlreadyUpgradedWallet"));
    }

    @Override
    public void activityLoaded() {
        // Statuses "1" and "0" both hide the form but show different texts: "1" shows userType3
        // with AlreadyUpgradedWallet, and "0" shows userType2 with AlreadyUpgradedWallet1. Any
        // other value, for example "2", shows the form with userType1.
        if (gv.getKycStatus().equals("1")) {
            tvUserKycStatus.setText(getAppropriateLangText("userType3"));
            already_upgrade_wallet.setText(getAppropriateLangText("AlreadyUpgradedWallet"));
            beforeUpgrade.setVisibility(View.GONE);
            afterUpgrade.setVisibility(View.VISIBLE);
        } else if (!gv.getKycStatus().equals("0")) {
            tvUserKycStatus.setText(getAppropriateLangText("userType1"));
            beforeUpgrade.setVisibility(View.VISIBLE);
            afterUpgrade.setVisibility(View.GONE);
        } else {
            tvUserKycStatus.setText(getAppropriateLangText("userType2"));
            already_upgrade_wallet.setText(getAppropriateLangText("AlreadyUpgradedWallet1"));
            beforeUpgrade.setVisibility(View.GONE);
            afterUpgrade.setVisibility(View.VISIBLE);
        }
        // Loads walletusages.properties from assets into props. The try-with-resources closes the
        // stream, and an IOException is ignored.
        AssetManager assetsSuc = getResources().getAssets();
        try (InputStream input = assetsSuc.open("walletusages.properties")) {

            props = new Properties();
            props.load(input);

        } catch (IOException e) {

        }

        btnUpgradeWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateUpgradeWallet(view);
            }
        });
        etaadhaar.addTextChangedListener(new MyTextWatcher(etaadhaar));
    }

    /**
     * The two checks run in order and stop at the first failure, each of which sets the error on
     * the input layout and focuses the field. Only when both pass is the keyboard hidden and the
     * consent prompt shown.
     */
    public void validateUpgradeWallet(View view) {
        if (!validateAadhaar()) {
            return;
        } else if (!validateVerheoff(pop.getTextValue(etaadhaar))) {
            return;
        }
        pop.hideKeyboard(UpgradeWallet.this, view);
        pop.showAadhaarConsent(UpgradeWallet.this);
    }

    /**
     * Saves the entered number, consent text and purpose on gv, then sends request 89 through
     * ActivityLauncher. The field is cleared only after the send call returns, so the number has
     * already been read for both gv and the consent text.
     */
    public void requestAadhaar() {
        gv.setAadhaarNumber(pop.getTextValue(etaadhaar));
        String purpose = getAppropriateLangText("upgradeWallet");
        // The consent text embeds the entered number and uses the localized upgradeWallet title as
        // the stated purpose.
        String alertmsg = "I, the holder of Aadhaar number " + pop.getTextValue(etaadhaar) + ",hereby give my consent to Sample Payments Company to obtain my Aadhaar number, Name and Fingerprint/Iris for authentication with UIDAI. "
                + "Sample Payments Company has informed me that my identity information would be used for "
                + purpose + " and also informed that my biometrics will not be stored / shared and will be submitted to CIDR only for the purpose authentication";

        gv.setConsentText(alertmsg);
        gv.setConsentPurpose(purpose);

        new ActivityLauncher().sendRequest(89, UpgradeWallet.this);
        etaadhaar.setText("");
    }

    /**
     * Starts UpgradeWalletOTP, which reads the Aadhaar number back from gv when verifying.
     */
    public void redirectToOTPPage() {
        Intent i = new Intent(UpgradeWallet.this, UpgradeWalletOTP.class);
        startActivity(i);
    }

    /**
     * Re-running the status mapping on each resume refreshes the panels if the status on gv
     * changed while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        visibleAfterSuccessfulUpgrade();
    }


    /**
     * Applies the same three-way mapping as activityLoaded, grouped as "0 or 1" first. For
     * example, "0" gives userType2 with AlreadyUpgradedWallet1 and hides the form, while "5" shows
     * the form with userType1.
     */
    public void visibleAfterSuccessfulUpgrade() {
        if (gv.getKycStatus().equals("0") || gv.getKycStatus().equals("1")) {
            if (gv.getKycStatus().equalsIgnoreCase("0")) {
                already_upgrade_wallet.setText(getAppropriateLangText("AlreadyUpgradedWallet1"));
                tvUserKycStatus.setText(getAppropriateLangText("userType2"));
            } else {
                already_upgrade_wallet.setText(getAppropriateLangText("AlreadyUpgradedWallet"));
                tvUserKycStatus.setText(getAppropriateLangText("userType3"));
            }
            beforeUpgrade.setVisibility(View.GONE);
            afterUpgrade.setVisibility(View.VISIBLE);
        } else {
            tvUserKycStatus.setText(getAppropriateLangText("userType1"));
            beforeUpgrade.setVisibility(View.VISIBLE);
            afterUpgrade.setVisibility(View.GONE);
        }
    }

    /**
     * This is the second-stage check. It returns true only if AadhaarValidator.isValid accepts the
     * number and the number is not the literal 999999999999; on failure it shows
     * valid_aadhaar_text and focuses the field.
     */
    public boolean validateVerheoff(String mAadharNumber) {
        if (AadhaarValidator.isValid(mAadharNumber) && !mAadharNumber.equalsIgnoreCase("999999999999")) {
            input_layout_aadhaarnumber.setErrorEnabled(false);
            return true;
        } else {
            input_layout_aadhaarnumber.setError(getAppropriateLangText("valid_aadhaar_text"));
            this.etaadhaar.requestFocus();
            return false;
        }
    }

    /**
     * This first-stage check looks at length alone: "12345" fails with the error, while any twelve
     * characters pass here and are left to validateVerheoff.
     */
    public boolean validateAadhaar() {
        if (pop.getTextValue(etaadhaar).length() != 12) {
            input_layout_aadhaarnumber.setError(getAppropriateLangText("valid_aadhaar_text"));
            this.etaadhaar.requestFocus();
            return false;

        } else {
            input_layout_aadhaarnumber.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Validates the Aadhaar field as soon as its text reaches exactly twelve characters, so the
     * error appears without pressing the button. Shorter or longer text triggers nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etaadhaar:
                    // At length twelve, validateAadhaar always passes and clears the error, so
                    // what is shown depends on validateVerheoff. For example, 999999999999 ends
                    // with the error set.
                    if (etaadhaar.length() == 12) {
                        validateAadhaar();
                        validateVerheoff(pop.getTextValue(etaadhaar));
                    }
                    break;
            }
        }
    }
}
