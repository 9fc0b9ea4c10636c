/*
 * Runs a full-KYC wallet registration form: fields are pre-filled from a KYCAadhData object passed
 * in the launching intent, and the user then completes the rest. The mobile number must pass an
 * OTP round trip before submission. PAN, email and beneficiary details are optional, and the
 * beneficiary is either a bank account with IFSC or a wallet mobile number, chosen by a radio
 * group. submitToRegister runs the validators in a fixed order and stops at the first failure,
 * then hands about thirty positional strings to Wallet_Registration. OTP_Generation, OTP_Verify
 * and Wallet_Registration each build an XML request from getFullyFormedDoc, send it with
 * ApiRequest, and route a 4-character response code to a success method such as smsSuccess,
 * OTPverifiedSuccess or walletRegistrationSuccessfull.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.AdultDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Login;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.KYCAadhData;
import com.telangana.twallet.epos.prod.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Registration screen that also acts as the DateSetListener, through populateSetDate, and as the
 * bank-list listener, through onFinishText.
 */
public class FPRegistrationKYCFullActivity extends BaseActivity implements DateSetListener, ProviderSearchDialog.OnTextSelectedListener {

    /**
     * Read from the intent extras in findViews. Its getters fill the form in
     * intializeEditableFields and supply the Aadhaar value and locality at OTP and submit time.
     */
    KYCAadhData kycData;
    ScrollView scrollView;
    /**
     * Key of the bank last chosen in onFinishText; validateIFSC requires a typed IFSC to start
     * with its first four characters.
     */
    String matchIfsc = "";
    ProviderSearchDialog customView;
    /**
     * Set true only by the prefill branch of activityLoaded or by OTPverifiedSuccess;
     * validateMobileVerfied blocks submission while it is false.
     */
    boolean mobileVerfied = false;
    /**
     * Set true by fuzzySuccess; validatePanVerfied blocks submission while it is false, but only
     * when a 10-character PAN was entered.
     */
    boolean panVerfied = false;
    /**
     * Set together with panVerfied in fuzzySuccess.
     */
    boolean fuzzy = false;
    public String Statement_Type = "";

    /**
     * Filled by submitToRegister from the active beneficiary mode, with the other mode's fields
     * set to ""; they are then copied into locals and passed to Wallet_Registration.
     */
    public String BeneficiaryName = "";
    public String AccountNumber = "";
    public String IFSCCode = "";
    public String Rec_Mobile_Num = "";
    /**
     * Written by onRadioButtonClicked; submitToRegister derives the sent gender from the radio
     * buttons themselves, not from this field.
     */
    public String gender = "";
    public String Rec_MMID = "";
    public String ReceiverBankAddress = "";
    PinEntryEditText txtPinEntry;
    // UI references.
    CustomEditText aadhaarNumber, Poiname, Poidob, Poaco, Poahouse, Poapc,
            Poastate, Poadist, Poavtc, Poalm, Poasubdist, etdateofbirth;

    CustomEditText password, mobileNumberEditText, confirmPassword, regEmail, panNumber,
            editTextBeneficiaryName, editTextIFSC, editTextAccountNumber, editTextBankList, etMMIDMobileNum,
            etMMIDMobileNumConf, etPtoABankAccNoConf;
    CoordinatorLayout topLayoutRegistration;

    Button buttonVerify, buttonVerifyPAN;
    CustomAppCompatButton buttonSubmit;
    public AgentDialogHelper pop = new AgentDialogHelper();

    CustomTextInputLayout input_layout_mob_otp, input_layout_Confirm_Password, input_layout_dateofbirth,
            input_layout_Password, input_layout_Poapc, input_layout_Poastate, input_layout_Poadist,
            input_layout_regEmail, input_layout_panNumber, input_layout_mobile, input_layout_BeneficiaryName, input_layout_BankList,
            input_layout_PtoABankAccNo, il_PtoABankAccNoConf, input_layout_PtoAIFSC, input_layout_MMIDMobileNum, il_MMIDMobileNumConf,
            input_layout_BankListMMID;

    LinearLayout timerLayout;
    CustomTextView mob_otp_resend_otp_text, mob_otp_countdown_text;
    RadioButton radioButtonFemale, radioButtonMale;
    RadioGroup radioGroupBen;
    RadioButton radioMMID, radioIFSC;
    LinearLayout layoutIFSC, llptoa, llptop;

    /**
     * Bank list keyed by IFSC-like code with bank names as values: onFinishText looks names up
     * among the values and copies the matching key into the IFSC field, and validateBanks accepts
     * only a name found among the values. getSPHashMapList replaces the whole map.
     */
    HashMap<String, String> SPhashMap = new HashMap<>();

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses which beneficiary checks submitToRegister runs. The default true matches radioIFSC
     * being checked in intializeEditableFields, and selectMode keeps it in step with the radio
     * group.
     */
    boolean isIFSCSelected = true;

    /**
     * 70,000 ms countdown ticking every 1,000 ms, which gates the resend link. The trailing
     * start() runs when the activity object is built; activityLoaded and sendOTP cancel it and
     * smsSuccess starts it again.
     */
    CountDownTimer countDownTimer = new CountDownTimer(70000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Seconds are the remainder after whole minutes. For 65,000 ms, toMinutes gives 1 and
            // toSeconds gives 65, so 65 - 60 = 5 and the text is "01:05".
            mob_otp_countdown_text.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }

        // Re-enables the resend link once time runs out, so a new OTP can only be requested after
        // the countdown.
        public void onFinish() {
            mob_otp_countdown_text.setText("");
            mob_otp_countdown_text.setEnabled(true);
            mob_otp_resend_otp_text.setEnabled(true);
        }
    }.start();

    /**
     * Wires every listener for the form. When the stored user mobile number has exactly 10
     * characters, the mobile field is filled and locked and mobileVerfied is set, so that number
     * skips the OTP step entirely.
     */
    @Override
    public void activityLoaded() {
        // Any exception here, such as from getUserMobileNumber, is swallowed and the mobile number
        // simply goes through the normal OTP flow.
        try {
            if (gv.getUserMobileNumber().length() == 10) {
                // The text is set before the MyTextWatcher on this field is attached, so the
                // prefill does not run the watcher's error handling.
                mobileNumberEditText.setText(gv.getUserMobileNumber());
                panNumber.requestFocus();
                timerLayout.setVisibility(View.GONE);
                mob_otp_countdown_text.setEnabled(false);
                mob_otp_resend_otp_text.setEnabled(false);
                countDownTimer.cancel();
                buttonVerify.setText("VERIFIED");
                buttonVerify.setEnabled(false);
                mobileNumberEditText.setEnabled(false);
                mobileVerfied = true;
            }
        } catch (Exception e) {

        }
        // The PAN watcher calls verifyPan on its own as soon as 10 characters are present, so the
        // Verify PAN button is a retry path.
        panNumber.addTextChangedListener(new MyTextWatcher(panNumber));
        mobileNumberEditText.addTextChangedListener(new MyTextWatcher(mobileNumberEditText));

        buttonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP(v);

            }
        });
        buttonVerifyPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                verifyPan(v);
            }
        });
        // Every edit of the PIN entry calls verifyOTP. The request goes out only once validateOTP
        // sees exactly six digits; shorter input shows the invalid-OTP error instead.
        txtPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyOTP(txtPinEntry);
            }
        });

        // Resend goes through the same sendOTP path as the Verify button, which hides and cancels
        // the running timer first.
        mob_otp_resend_otp_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP(v);
            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitToRegister(v);
            }
        });
        // Opening the picker on ACTION_DOWN and returning true consumes the touch, so the field's
        // own touch handling does not run; populateSetDate writes the chosen date back into this
        // field.
        Poidob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Bundle adultDate = new Bundle();
                    AdultDatePickerFragment datePickFragment = new AdultDatePickerFragment();
                    adultDate.putString("fromOrTo", "0");
                    datePickFragment = new AdultDatePickerFragment();
                    datePickFragment.setArguments(adultDate);
                    datePickFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });


        // These watchers mostly clear the error on their own layout as the user types; see
        // MyTextWatcher for the per-field cases.
        editTextBeneficiaryName.addTextChangedListener(new MyTextWatcher(editTextBeneficiaryName));
        editTextAccountNumber.addTextChangedListener(new MyTextWatcher(editTextAccountNumber));
        editTextIFSC.addTextChangedListener(new MyTextWatcher(editTextIFSC));
        editTextBankList.addTextChangedListener(new MyTextWatcher(editTextBankList));
        etPtoABankAccNoConf.addTextChangedListener(new MyTextWatcher(etPtoABankAccNoConf));
        etMMIDMobileNum.addTextChangedListener(new MyTextWatcher(etMMIDMobileNum));
        etMMIDMobileNumConf.addTextChangedListener(new MyTextWatcher(etMMIDMobileNumConf));

        password.addTextChangedListener(new MyTextWatcher(password));
        confirmPassword.addTextChangedListener(new MyTextWatcher(confirmPassword));

        // Clears any stale bank error before starting the bank-list lookup in btnSelectBankList.
        editTextBankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_layout_BankList.setErrorEnabled(false);
                btnSelectBankList(v);
            }
        });
        try {
            // AllCaps upper-cases input and LengthFilter caps it at 11 characters, the same length
            // validateIFSC's pattern expects (4 + 1 + 6). setFilters replaces any filters the
            // field already had.
            InputFilter[] filterArray = new InputFilter[2];
            filterArray[0] = new InputFilter.AllCaps();
            filterArray[1] = new InputFilter.LengthFilter(11);
            editTextIFSC.setFilters(filterArray);
        } catch (Exception e) {

        }

        // Switching mode calls selectMode, which also clears the fields of the mode being left.
        radioGroupBen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Get the selected Radio Button
                selectMode(checkedId);
            }
        });

    }

    /**
     * One watcher class shared by many fields; it dispatches on the id of the view it was built
     * with. Ids with no case, such as the IFSC and bank-list fields, do nothing after a change.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                // PAN with 1 to 9 characters only clears the error. At exactly 10 characters the
                // verify button appears and verifyPan runs, returning early if validatePAN rejects
                // the format. An empty field hides the button and shows the invalid-PAN error.
                case R.id.panNumber:
                    if (panNumber.length() > 0) {
                        input_layout_panNumber.setErrorEnabled(false);
                        if (panNumber.length() == 10) {
                            buttonVerifyPAN.setVisibility(View.VISIBLE);
                            verifyPan(panNumber);
                        }
                    } else {
                        buttonVerifyPAN.setVisibility(View.GONE);
                        input_layout_panNumber.setError(getAppropriateLangText("invalidPanCard"));
                        input_layout_panNumber.requestFocus();
                    }
                    break;
                // Only emptiness is checked while typing; the format is checked by validateMobile
                // on send or submit.
                case R.id.mobile:
                    if (mobileNumberEditText.length() > 0) {
                        input_layout_mobile.setErrorEnabled(false);
                    } else {
                        input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
                        input_layout_mobile.requestFocus();
                    }
                    break;
                case R.id.password:
                    input_layout_Password.setErrorEnabled(false);
                    break;
                case R.id.confirmPassword:
                    input_layout_Confirm_Password.setErrorEnabled(false);
                    break;
                case R.id.etBeneficiaryName:
                    input_layout_BeneficiaryName.setErrorEnabled(false);
                    break;
                case R.id.etPtoABankAccNo:
                    input_layout_PtoABankAccNo.setErrorEnabled(false);
                    break;
                case R.id.etPtoABankAccNoConf:
                    il_PtoABankAccNoConf.setErrorEnabled(false);
                    break;
                case R.id.etMMIDMobileNum:
                    input_layout_MMIDMobileNum.setErrorEnabled(false);
                    break;
                case R.id.etMMIDMobileNumConf:
                    il_MMIDMobileNumConf.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Only emptiness and a minimum of 6 characters are checked. For example "50001" gets the
     * pin-code error and "500001" passes.
     */
    private boolean validatePincode() {
        if (pop.getTrimmedEditText(Poapc).isEmpty()) {
            input_layout_Poapc.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poapc.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(Poapc).length() < 6) {
            input_layout_Poapc.setError(getAppropriateLangText("stringPinCodeError"));
            Poapc.requestFocus();
            return false;
        } else {
            input_layout_Poapc.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Requires only a non-empty date; the DOB is either locked from KYC data or set through the
     * date picker.
     */
    private boolean validateDOB() {

        if (pop.getTrimmedEditText(Poidob).isEmpty()) {
            input_layout_dateofbirth.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poidob.requestFocus();
            return false;
        } else {
            input_layout_dateofbirth.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Emptiness-only check, the same shape as validateState.
     */
    private boolean validateDistrict() {

        if (pop.getTrimmedEditText(Poadist).isEmpty()) {
            input_layout_Poadist.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poadist.requestFocus();
            return false;
        } else {
            input_layout_Poadist.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateState() {

        if (pop.getTrimmedEditText(Poastate).isEmpty()) {
            input_layout_Poastate.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poastate.requestFocus();
            return false;
        } else {
            input_layout_Poastate.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Radio buttons have no text input layout to carry an error, so a Toast is used. Submission
     * needs one of the two buttons checked.
     */
    public boolean genderChecked() {
        if ((radioButtonMale.isChecked() == false) && (radioButtonFemale.isChecked() == false)) {
            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The length check uses the raw text and the pattern uses the trimmed text. The pattern needs
     * a first digit of 6, 7, 8 or 9 followed by nine more digits: "9876543210" passes, while
     * "5876543210" has length 10 but fails with the entermobileNumber error.
     */
    private boolean validateMobile() {
        if (mobileNumberEditText.length() != 10) {
            input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
            mobileNumberEditText.requestFocus();
            return false;
        } else {
            Pattern p = Pattern.compile("^[6789]\\d{9}$");
            final Matcher m = p.matcher(pop.getTrimmedEditText(mobileNumberEditText));
            if (m.matches()) {
                input_layout_mobile.setErrorEnabled(false);
            } else {
                input_layout_mobile.setError(getAppropriateLangText("entermobileNumber"));
                mobileNumberEditText.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Passes when both wallet-mobile fields are empty. Otherwise each must be ten digits starting
     * with 6 to 9, and the two must be equal. For example "9876543210" with an empty confirmation
     * fails with the confmobileNumber error on the confirm field.
     */
    private boolean validateMobileTwallet() {
        // both fields are optional
        if (pop.getTrimmedEditText(etMMIDMobileNum).isEmpty() && pop.getTrimmedEditText(etMMIDMobileNumConf).isEmpty()) {
            return true;
        }
        if (pop.getTrimmedEditText(etMMIDMobileNum).length() == 10) {
            Pattern p = Pattern.compile("^[6789]\\d{9}$");
            final Matcher m = p.matcher(pop.getTrimmedEditText(etMMIDMobileNum));
            if (m.matches()) {
                input_layout_MMIDMobileNum.setErrorEnabled(false);
            } else {
                input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
                etMMIDMobileNum.requestFocus();
                return false;
            }
        } else {
            input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
            etMMIDMobileNum.requestFocus();
            return false;
        }

        if (pop.getTrimmedEditText(etMMIDMobileNumConf).length() == 10) {
            Pattern p = Pattern.compile("^[6789]\\d{9}$");
            final Matcher m = p.matcher(pop.getTrimmedEditText(etMMIDMobileNumConf));
            if (m.matches()) {
            } else {
                il_MMIDMobileNumConf.setError(getAppropriateLangText("valid_mobile_text"));
                etMMIDMobileNumConf.requestFocus();
                return false;
            }
        } else {
            il_MMIDMobileNumConf.setError(getAppropriateLangText("confmobileNumber"));
            etMMIDMobileNumConf.requestFocus();
            return false;
        }

        if (!pop.getTrimmedEditText(etMMIDMobileNum).equals(pop.getTrimmedEditText(etMMIDMobileNumConf))) {
            il_MMIDMobileNumConf.setError(getAppropriateLangText("mobileNumbermismatch"));
            etMMIDMobileNumConf.requestFocus();
            return false;
        } else {
            return true;
        }

    }

    /**
     * An empty email is accepted because the field is optional; any other value must match
     * Android's Patterns.EMAIL_ADDRESS.
     */
    private boolean validateEmail() {
        if (pop.getTrimmedEditText(regEmail).length() == 0) {
            return true;
        } else if (pop.getTrimmedEditText(regEmail).isEmpty() || !isValidEmail(pop.getTrimmedEditText(regEmail))) {
            input_layout_regEmail.setError(getAppropriateLangText("enterValidEmail"));
            regEmail.requestFocus();
            return false;
        } else {
            input_layout_regEmail.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Uses the untrimmed text, and an empty PAN returns true. The pattern is three uppercase
     * letters, a literal P, one letter, four digits and one letter: "ABCPD1234E" passes,
     * "ABCCD1234E" fails on the fourth character, and lowercase input fails.
     */
    private boolean validatePAN() {
        if (!panNumber.getText().toString().isEmpty()) {
            if (!panNumber.getText().toString().matches("[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}")) {
                input_layout_panNumber.setError(getAppropriateLangText("invalidPanCard"));
                panNumber.requestFocus();
                return false;
            } else {
                input_layout_panNumber.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Gate for submission; the flag is only set by a successful OTP response or the prefill in
     * activityLoaded.
     */
    private boolean validateMobileVerfied() {
        if (!mobileVerfied) {
            input_layout_mobile.setError(getAppropriateLangText("verifymobileNumber"));
            mobileNumberEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Gate for submission; submitToRegister calls it only when the PAN has exactly 10 characters.
     */
    private boolean validatePanVerfied() {
        if (!panVerfied) {
            input_layout_panNumber.setError(getAppropriateLangText("verifyPanNumber"));
            panNumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Compares the trimmed texts, so surrounding spaces do not count as a mismatch. On a match
     * both password errors are cleared.
     */
    private boolean comparePassword() {
        if (!pop.getTrimmedEditText(password).equals(pop.getTrimmedEditText(confirmPassword))) {
            input_layout_Confirm_Password.setError(getAppropriateLangText("pwdMismatch"));
            confirmPassword.requestFocus();
            return false;
        } else {
            input_layout_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks in order: empty, shorter than 6, then pop.isStrongPassword, and only then the confirm
     * field for empty or shorter than 6. Equality is left to comparePassword, which
     * submitToRegister calls right after this.
     */
    private boolean validatePassword() {
        if (pop.getTrimmedEditText(password).length() == 0) {
            input_layout_Password.setError(getAppropriateLangText("enterPassword"));
            input_layout_Confirm_Password.setErrorEnabled(false);
            password.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(password).length() < 6) {
            input_layout_Password.setError(getAppropriateLangText("pwdToBe6DigitLong"));
            input_layout_Confirm_Password.setErrorEnabled(false);
            password.requestFocus();
            return false;
        } else if (!pop.isStrongPassword(pop.getTrimmedEditText(password))) {
            input_layout_Password.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
            input_layout_Confirm_Password.setErrorEnabled(false);
            password.requestFocus();
            return false;
        } else {
            input_layout_Password.setErrorEnabled(false);
            if (pop.getTrimmedEditText(confirmPassword).length() == 0) {
                input_layout_Confirm_Password.setError(getAppropriateLangText("enterPassword"));
                input_layout_Password.setErrorEnabled(false);
                input_layout_Confirm_Password.requestFocus();
                return false;
            } else if (pop.getTrimmedEditText(confirmPassword).length() < 6) {
                input_layout_Confirm_Password.setError(getAppropriateLangText("pwdToBe6DigitLong"));
                input_layout_Password.setErrorEnabled(false);
                input_layout_Confirm_Password.requestFocus();
                return false;
            } else {
                input_layout_Confirm_Password.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * The name is optional. getStringOfLettersOnly returns true when an invalid character is
     * present, so "Abc Def" passes and "Abc2" gets the enterValidName error.
     */
    private boolean validateName() {
        if (pop.getTrimmedEditText(editTextBeneficiaryName).isEmpty()) {
            // optional field
        } else if (getStringOfLettersOnly(pop.getTrimmedEditText(editTextBeneficiaryName))) {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            editTextBeneficiaryName.requestFocus();
            return false;
        } else {
            input_layout_BeneficiaryName.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * An empty bank is allowed. Otherwise the name must equal, ignoring case, some value in
     * SPhashMap; while that map is still empty, any typed name fails.
     */
    private boolean validateBanks() {
        String selectedBankName = pop.getTrimmedEditText(editTextBankList);
        boolean validBankName = false;
        if (pop.getTrimmedEditText(editTextBankList).isEmpty()) {
            // optional field
        } else {
            for (Map.Entry<String, String> SPhash : SPhashMap.entrySet()) {
                if (selectedBankName.equalsIgnoreCase(SPhash.getValue())) {
                    validBankName = true;
                    break;
                }
            }
            if (!validBankName) {
                input_layout_BankList.setError(getAppropriateLangText("plCorrectBankName"));
                editTextBankList.requestFocus();
                return false;
            } else {
                input_layout_BankList.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * An empty IFSC is allowed. Otherwise it must be 11 characters with 0 fifth and six letters or
     * digits after it, and it must start with the first four characters of matchIfsc. With
     * matchIfsc "ABCD0123456", "ABCD0999999" passes and "WXYZ0123456" fails. An empty matchIfsc
     * gives an empty prefix, which every string starts with.
     */
    private boolean validateIFSC() {
        String ifscNumber = pop.getTrimmedEditText(editTextIFSC);
        if (ifscNumber.isEmpty()) {
            // optional field
        } else {
            String ifscCodeNew = matchIfsc.length() >= 4 ? matchIfsc.substring(0, 4) : matchIfsc;
            if (!ifscNumber.matches("[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$") || !ifscNumber.startsWith(ifscCodeNew)) {
                input_layout_PtoAIFSC.setError(getAppropriateLangText("enterValidIFSCNo"));
                editTextIFSC.requestFocus();
                return false;
            } else {
                input_layout_PtoAIFSC.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Both fields empty is allowed. Otherwise each must be non-empty and the two must match
     * exactly: "1234" with an empty confirmation gives the confirm error, and "1234" with "1235"
     * gives the mismatch error.
     */
    private boolean validateBankAccNum() {
        String accountNumber = pop.getTrimmedEditText(editTextAccountNumber);
        String accountNumberConf = pop.getTrimmedEditText(etPtoABankAccNoConf);
        if (accountNumber.isEmpty() && accountNumberConf.isEmpty()) {
            // optional fields
        } else if (!isAccNumValid(accountNumber)) {
            input_layout_PtoABankAccNo.setError(getAppropriateLangText("enterValidAccNo"));
            editTextAccountNumber.requestFocus();
            return false;
        } else if (!isAccNumValid(accountNumberConf)) {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("conf_bank_account_number"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        } else if (!accountNumber.equals(accountNumberConf)) {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("acc_num_mismatch"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        } else {
            input_layout_PtoABankAccNo.setErrorEnabled(false);
            il_PtoABankAccNoConf.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Returns true as soon as one character is neither a letter nor a space character; an empty
     * string returns false.
     */
    private boolean getStringOfLettersOnly(String string) {
        for (int i = 0; i < string.length(); i++) {
            if (!Character.isLetter(string.charAt(i)) && !Character.isSpaceChar(string.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the empty check with Android's Patterns.EMAIL_ADDRESS matcher.
     */
    private boolean isValidEmail(String email) {
        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Rejects only an empty account number; there is no length or digit rule beyond that.
     */
    private boolean isAccNumValid(String accNum) {
        if (accNum.isEmpty()) {
            return false;
        }
        if (accNum.length() < 1) {
            return false;
        }
        return true;
    }

    private boolean validateOTP() {
        if (txtPinEntry.getText().toString().length() < 0) {
            input_layout_mob_otp.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            txtPinEntry.requestFocus();
        } else {
            // matches() needs the whole text to be exactly six digits: "12345" and "1234567" fail,
            // "123456" passes.
            Pattern p = Pattern.compile("[0-9]{6}");
            final Matcher m = p.matcher(txtPinEntry.getText().toString());
            if (m.matches()) {
                input_layout_mob_otp.setErrorEnabled(false);
            } else {
                input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));
                txtPinEntry.requestFocus();
                return false;
            }

        }
        return true;
    }

    /**
     * Locks the PAN field and sets panVerfied, the flag validatePanVerfied checks at submit time.
     */
    public void fuzzySuccess() {
        buttonVerifyPAN.setText("VERIFIED");
        buttonVerifyPAN.setEnabled(false);
        panNumber.setEnabled(false);
        panVerfied = true;
        fuzzy = true;
    }

    /**
     * Acts only while the timer row is hidden. sendOTP hides it before each request, so every
     * successful send shows the row, disables the resend link and restarts the 70-second
     * countdown.
     */
    public void smsSuccess() {
        if (timerLayout.getVisibility() == View.GONE) {
            buttonVerify.setText("OTP Sent");
            Toast.makeText(this, pop.getLocalizedString("dop_otp_reg_text", this), Toast.LENGTH_SHORT).show();
            timerLayout.setVisibility(View.VISIBLE);
            input_layout_mob_otp.setErrorEnabled(false);
            mob_otp_countdown_text.setEnabled(false);
            mob_otp_resend_otp_text.setEnabled(false);
            countDownTimer.start();
        }
    }

    /**
     * Acts only while the timer row is visible, meaning after smsSuccess. It then locks the mobile
     * field and sets mobileVerfied.
     */
    public void OTPverifiedSuccess() {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            mob_otp_countdown_text.setEnabled(false);
            mob_otp_resend_otp_text.setEnabled(false);
            countDownTimer.cancel();
            buttonVerify.setText("VERIFIED");
            buttonVerify.setEnabled(false);
            mobileNumberEditText.setEnabled(false);
            mobileVerfied = true;
        }
    }

    /**
     * Validators run in a fixed order and the first failure returns with its error shown: mobile,
     * OTP verified, PAN (only at exactly 10 characters), email, password, password match, DOB,
     * gender, district, state and pincode, then the beneficiary checks for the chosen mode. Only
     * after all of them pass are the request values gathered.
     */
    public void submitToRegister(View view) {
        if (!validateMobile()) {
            return;
        }
        if (!validateMobileVerfied()) {
            return;
        }
        // A PAN of any other length skips both PAN checks and, further down, is sent as an empty
        // PanCard.
        if (pop.getTrimmedEditText(panNumber).length() == 10) {
            if (!validatePAN()) {
                return;
            }
            if (!validatePanVerfied()) {
                return;
            }
        }
        if (!validateEmail()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        if (!comparePassword()) {
            return;
        }
        if (!validateDOB()) {
            return;
        }


        if (!genderChecked()) {
            return;
        }
        if (!validateDistrict()) {
            return;
        }
        if (!validateState()) {
            return;
        }

        if (!validatePincode()) {
            return;
        }
        // Bank-account mode: the name, bank, account number and IFSC are all optional but must be
        // valid when given, and the wallet-mobile fields are sent blank.
        if (isIFSCSelected) {
            if (!validateName()) {
                return;
            }
            if (!validateBanks()) {
                return;
            }
            if (!validateBankAccNum()) {
                return;
            }
            if (!validateIFSC()) {
                return;
            }
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = editTextAccountNumber.getText().toString();
            IFSCCode = editTextIFSC.getText().toString();
            Rec_Mobile_Num = "";
            Rec_MMID = "";
            ReceiverBankAddress = editTextBankList.getText().toString();

        } else if (!isIFSCSelected) {

            if (!validateName()) {
                return;
            }

            if (!validateMobileTwallet()) {
                return;
            }
            // Compares the raw text with gv.getLoginMobileNumber before the later checks, without
            // moving focus to the field.
            if (etMMIDMobileNum.getText().toString().equalsIgnoreCase(gv.getLoginMobileNumber())) {
                input_layout_MMIDMobileNum.setError(getAppropriateLangText("walletMobile_mismatch_user"));
                return;
            }
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = "";
            ReceiverBankAddress = "";
            IFSCCode = "";
            Rec_Mobile_Num = etMMIDMobileNum.getText().toString();
            ReceiverBankAddress = "";

            // Compares against the trimmed mobile number being registered; for digit strings
            // equalsIgnoreCase acts like equals.
            String Mobile_NumberPattern = pop.getTrimmedEditText(mobileNumberEditText);
            if (Rec_Mobile_Num.equalsIgnoreCase(Mobile_NumberPattern)) {
                input_layout_MMIDMobileNum.setError(getAppropriateLangText("walletMobile_mismatch_user"));
                etMMIDMobileNum.requestFocus();
                return;
            } else {
                input_layout_MMIDMobileNum.setErrorEnabled(false);
            }
            if (Rec_Mobile_Num.equalsIgnoreCase(gv.getLoginMobileNumber())) {
                input_layout_MMIDMobileNum.setError(getAppropriateLangText("walletMobile_mismatch_same"));
                etMMIDMobileNum.requestFocus();
                return;
            } else {
                input_layout_MMIDMobileNum.setErrorEnabled(false);
            }
        }
        try {
            String Mobile_NumberPattern = pop.getTrimmedEditText(mobileNumberEditText);
            String Pin = pop.getTrimmedEditText(password);

            String Name = pop.getTrimmedEditText(Poiname);
            String DOB = pop.getTrimmedEditText(Poidob);
            // Male wins over female when reading the radio buttons, and kycData's gender is used
            // only when neither is checked.
            String gender = radioButtonMale.isChecked() ? "M" : radioButtonFemale.isChecked() ? "F" : kycData.getPoigender();
            String Email_Id = pop.getTrimmedEditText(regEmail);
            String Address = pop.getTrimmedEditText(Poalm);
            String DooreNumber = pop.getTrimmedEditText(Poahouse);
            String street = kycData.getPoaloc();
            // When kycData has no locality, the literal word "street" is sent instead of an empty
            // value.
            if (kycData.getPoaloc().equalsIgnoreCase("")) {
                street = "street";
            }
            String Village = pop.getTrimmedEditText(Poavtc);
            String Locality = pop.getTrimmedEditText(Poasubdist);
            String District = pop.getTrimmedEditText(Poadist);
            String State = pop.getTrimmedEditText(Poastate);
            String Pincode = pop.getTrimmedEditText(Poapc);
            String AADHAAR = kycData.getAADHAAR();

            // The PAN is only sent when the trimmed text is exactly 10 characters, matching the
            // condition used for PAN validation above.
            String PanCard = "";
            try {
                if (pop.getTrimmedEditText(panNumber).length() == 10) {
                    PanCard = pop.getTrimmedEditText(panNumber);
                }
            } catch (Exception e) {

            }
            String RegisteredbyMobile = pop.getTrimmedEditText(mobileNumberEditText);
            String RegisteredbyName = gv.getRegisteredByName();
            String poa = kycData.getPoaloc();

            // These locals hide the fields of the same names; the values were set by the
            // beneficiary branch above.
            String Rec_Mobile_Num = this.Rec_Mobile_Num;
            String IFSCCode = this.IFSCCode;
            String AccountNumber = this.AccountNumber;
            String BeneficiaryName = this.BeneficiaryName;
            String Bank_address = this.ReceiverBankAddress;

            String Registration_Type = "6";
            String POIType = "PAN CARD";
            String POAType = "AADHAAR";
            // POI carries the PAN, which may be empty, and POA carries the Aadhaar value from
            // kycData.
            String POI = PanCard;
            String POA = AADHAAR;

            String CenterId = gv.getCenterId();
            pop.hideKeyboard(FPRegistrationKYCFullActivity.this, view);

            // Arguments are positional and must follow Wallet_Registration's parameter order.
            // RegisteredbyName goes into Registered_IdentificationID, "1" is City, poa is area,
            // the two "1" values after Registration_Type are Statement_Type and Beneficiary_Type,
            // and RegisteredbyMobile fills both Mobile_Numbe and RegisteredbyMobile.
            Wallet_Registration(Pin, RegisteredbyMobile, RegisteredbyName, Name, DOB, gender, Email_Id, Address, DooreNumber
                    , street, Locality, District, "1", poa, State, Pincode, AADHAAR, PanCard, POI, POIType,
                    POA, POAType, Village, Registration_Type, "1", "1", BeneficiaryName, Bank_address, AccountNumber,
                    IFSCCode, Rec_Mobile_Num, RegisteredbyMobile, CenterId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without launching when the format fails. Otherwise it stores the raw PAN text
     * through gv.setPanNumber and launches ActivityLauncher code 920.
     */
    public void verifyPan(View view) {

        if (!validatePAN()) {
            return;
        }
        String s = panNumber.getText().toString();
        gv.setPanNumber(s);

        ActivityLauncher launch = new ActivityLauncher();
        pop.hideKeyboard(FPRegistrationKYCFullActivity.this, view);
        launch.launch(920, this);
    }

    /**
     * Reads "Name" from the JSON response; if parsing fails the error is printed and panName stays
     * "". The KYC name and PAN name are stored through gv before ActivityLauncher code 98 is
     * launched.
     */
    public void panVerifiedSuccess(String pPanResponse) {

        String panName = "";
        try {
            JSONObject json = new JSONObject(pPanResponse);
            panName = json.getString("Name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String poiName = pop.getTrimmedEditText(Poiname);
        ActivityLauncher launch = new ActivityLauncher();
        gv.setPoiName(poiName);
        gv.setPanName(panName);
        launch.launch(98, this);

    }

    /**
     * Mode 4 is the mode getSPHashMapList gives the ProviderSearchDialog. Every map entry whose
     * value equals the chosen name writes its key into matchIfsc and the IFSC field, so with
     * duplicate names the last entry in HashMap iteration order wins. Focus then moves to the
     * first field of the active beneficiary mode.
     */
    @Override
    public void onFinishText(String s, int mode, int id) {
        if (mode == 4) {
            editTextBankList.setText(s);
            for (Map.Entry<String, String> SPhash : SPhashMap.entrySet()) {
                if (s.equals(SPhash.getValue()) && SPhash.getKey() != null) {
                    matchIfsc = SPhash.getKey();
                    editTextIFSC.setText(matchIfsc);
                }
            }
            if (radioIFSC.isChecked())
                editTextAccountNumber.requestFocus();
            else
                etMMIDMobileNum.requestFocus();

        }
    }

    public void sendOTP(View view) {
        // Hiding the row here is what lets smsSuccess pass its GONE check again on a resend.
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            countDownTimer.cancel();
        }
        if (!validateMobile()) {
            return;
        }
        // Clearing the PIN entry fires its watcher, so verifyOTP sees "" and shows the invalid-OTP
        // error; smsSuccess clears that error once a send succeeds.
        txtPinEntry.setText("");
        String mobileNumber = pop.getTrimmedEditText(mobileNumberEditText);

        pop.hideKeyboard(FPRegistrationKYCFullActivity.this, view);
        OTP_Generation(mobileNumber, kycData.getAADHAAR());
    }

    /**
     * Sends nothing unless the PIN is six digits. The OTP is passed through gv.setOtp because
     * OTP_Verify reads it back with gv.getOtp rather than taking a parameter.
     */
    public void verifyOTP(View view) {
        if (!validateOTP()) {
            return;
        }
        String mobileNumber = pop.getTrimmedEditText(mobileNumberEditText);
        String pinEntry = txtPinEntry.getText().toString();
        gv.setOtp(pinEntry);
        pop.hideKeyboard(FPRegistrationKYCFullActivity.this, view);
        OTP_Verify(mobileNumber);
    }

    /**
     * The dialog message is a fixed English string, and the dialog redirects to Login.
     */
    public void walletRegistrationSuccessfull() {
        pop.showRedirectDialog(FPRegistrationKYCFullActivity.this, "Registration Successful\nLogin Using Credentials", "", Login.class, false);
    }

    /**
     * Binds every view used by the other methods. An exception while reading the "kycData" extra
     * is swallowed and leaves kycData unset.
     */
    @Override
    public void findViews() {
        try {
            kycData = (KYCAadhData) getIntent().getExtras().get("kycData");
        } catch (Exception e) {

        }
        topLayoutRegistration = findViewById(R.id.topLayoutFullKycRegistration);

        password = (CustomEditText) findViewById(R.id.password);
        confirmPassword = (CustomEditText) findViewById(R.id.confirmPassword);
        regEmail = (CustomEditText) findViewById(R.id.regEmail);
        buttonSubmit = (CustomAppCompatButton) findViewById(R.id.buttonSubmit);

        aadhaarNumber = (CustomEditText) findViewById(R.id.aadhaarNumber);
        Poiname = (CustomEditText) findViewById(R.id.Poiname);
        Poidob = (CustomEditText) findViewById(R.id.etdateofbirth);
        Poaco = (CustomEditText) findViewById(R.id.Poaco);
        Poahouse = (CustomEditText) findViewById(R.id.Poahouse);
        Poapc = (CustomEditText) findViewById(R.id.Poapc);
        Poastate = (CustomEditText) findViewById(R.id.Poastate);
        Poadist = (CustomEditText) findViewById(R.id.Poadist);
        Poavtc = (CustomEditText) findViewById(R.id.Poavtc);
        Poalm = (CustomEditText) findViewById(R.id.Poalm);
        Poasubdist = (CustomEditText) findViewById(R.id.Poasubdist);
        input_layout_mob_otp = findViewById(R.id.input_layout_mob_otp);
        mob_otp_resend_otp_text = findViewById(R.id.mob_otp_resend_otp_text);
        mob_otp_countdown_text = findViewById(R.id.mob_otp_countdown_text);
        timerLayout = (LinearLayout) findViewById(R.id.timerLayout);
        input_layout_mobile = findViewById(R.id.input_layout_mobile);
        input_layout_Confirm_Password = (CustomTextInputLayout) findViewById(R.id.input_layout_Confirm_Password);
        input_layout_Password = (CustomTextInputLayout) findViewById(R.id.input_layout_Password);
        input_layout_regEmail = (CustomTextInputLayout) findViewById(R.id.input_layout_regEmail);
        input_layout_Poapc = (CustomTextInputLayout) findViewById(R.id.input_layout_Poapc);
        input_layout_Poadist = (CustomTextInputLayout) findViewById(R.id.input_layout_Poadist);
        input_layout_Poastate = (CustomTextInputLayout) findViewById(R.id.input_layout_Poastate);
        input_layout_dateofbirth = (CustomTextInputLayout) findViewById(R.id.input_layout_dateofbirth);
        mobileNumberEditText = (CustomEditText) findViewById(R.id.mobile);
        // Focus starts on the mobile number, the first step of the flow.
        mobileNumberEditText.requestFocus();
        buttonVerify = (Button) findViewById(R.id.buttonVerify);
        txtPinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        input_layout_panNumber = (CustomTextInputLayout) findViewById(R.id.input_layout_panNumber);
        panNumber = (CustomEditText) findViewById(R.id.panNumber);
        buttonVerifyPAN = (Button) findViewById(R.id.buttonVerifyPAN);
        radioButtonFemale = (RadioButton) findViewById(R.id.radioFemale);
        radioButtonMale = (RadioButton) findViewById(R.id.radioMale);
        editTextBeneficiaryName = (CustomEditText) findViewById(R.id.etBeneficiaryName);
        editTextBankList = (CustomEditText) findViewById(R.id.etBankList);
        editTextAccountNumber = (CustomEditText) findViewById(R.id.etPtoABankAccNo);
        editTextIFSC = (CustomEditText) findViewById(R.id.etPtoAIFSC);
        etPtoABankAccNoConf = (CustomEditText) findViewById(R.id.etPtoABankAccNoConf);
        etMMIDMobileNumConf = (CustomEditText) findViewById(R.id.etMMIDMobileNumConf);

        input_layout_BeneficiaryName = (CustomTextInputLayout) findViewById(R.id.input_layout_BeneficiaryName);
        input_layout_BankList = (CustomTextInputLayout) findViewById(R.id.input_layout_BankList);
        input_layout_PtoABankAccNo = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoABankAccNo);
        input_layout_PtoAIFSC = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoAIFSC);
        il_PtoABankAccNoConf = (CustomTextInputLayout) findViewById(R.id.il_PtoABankAccNoConf);
        il_MMIDMobileNumConf = (CustomTextInputLayout) findViewById(R.id.il_MMIDMobileNumConf);

        radioGroupBen = (RadioGroup) findViewById(R.id.radioGrpBen);
        radioIFSC = (RadioButton) findViewById(R.id.radioIFSC);
        radioMMID = (RadioButton) findViewById(R.id.radioMMID);

        layoutIFSC = (LinearLayout) findViewById(R.id.layoutIFSC);
        llptoa = (LinearLayout) findViewById(R.id.llptoa);
        llptop = (LinearLayout) findViewById(R.id.llptop);

        etMMIDMobileNum = (CustomEditText) findViewById(R.id.etMMIDMobileNum);

        input_layout_MMIDMobileNum = (CustomTextInputLayout) findViewById(R.id.input_layout_MMIDMobileNum);
    }

    @Override
    public int getView() {
        return R.layout.activity_fpregister_kyc_full;
    }

    /**
     * Ids other than the two beneficiary radios are ignored and leave the mode unchanged.
     */
    public void selectMode(int checkedId) {
        switch (checkedId) {
            case R.id.radioMMID:
                isIFSCSelected = false;
                showMMIDLayout();
                break;
            case R.id.radioIFSC:
                isIFSCSelected = true;
                showIFSCLayout();
                break;
        }
    }

    /**
     * Also clears the beneficiary name, bank and IFSC fields, which both modes share, so switching
     * modes always wipes them.
     */
    private void clearMMIDFields() {
        etMMIDMobileNum.setText("");
        etMMIDMobileNumConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");
        editTextIFSC.setText("");
    }

    /**
     * Like clearMMIDFields, this also clears the shared beneficiary, bank and IFSC fields.
     */
    private void clearIFSCFields() {
        editTextIFSC.setText("");
        editTextAccountNumber.setText("");
        etPtoABankAccNoConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");
    }

    public void showMMIDLayout() {
        llptoa.setVisibility(View.GONE);
        llptop.setVisibility(View.VISIBLE);
        clearIFSCFields();
    }

    public void showIFSCLayout() {
        llptoa.setVisibility(View.VISIBLE);
        llptop.setVisibility(View.GONE);
        clearMMIDFields();
    }

    /**
     * Masks the password and account fields, then fills the form from kycData. An empty KYC value
     * leaves its field focusable for manual entry. A present DOB is shown and disabled, while
     * other present values are filled but stay editable.
     */
    @Override
    public void intializeEditableFields() {
        password.setTransformationMethod(new PasswordMaskTransformation());
        confirmPassword.setTransformationMethod(new PasswordMaskTransformation());
        editTextAccountNumber.setTransformationMethod(new PasswordMaskTransformation());

        aadhaarNumber.setText(kycData.getAADHAAR());
        aadhaarNumber.setVisibility(View.GONE);

        Poiname.setText(kycData.getPoiname());

        // equalsIgnoreCase("") only tests for an empty value; these lines call kycData's getters
        // directly on the value they return.
        if (kycData.getPoidob().equalsIgnoreCase("")) {
            Poidob.setFocusable(true);
            Poidob.setFocusableInTouchMode(true);
            Poidob.setLongClickable(true);
        } else {
            Poidob.setText(kycData.getPoidob());
            Poidob.setEnabled(false);
            Poidob.setTextColor(Color.BLACK);
        }
        if (kycData.getPoaco().equalsIgnoreCase("")) {
            Poaco.setFocusable(true);
            Poaco.setFocusableInTouchMode(true);
            Poaco.setLongClickable(true);
        } else {
            Poaco.setText(kycData.getPoaco());
        }

        if (kycData.getPoahouse().equalsIgnoreCase("")) {
            Poahouse.setFocusable(true);
            Poahouse.setFocusableInTouchMode(true);
            Poahouse.setLongClickable(true);
        } else {
            Poahouse.setText(kycData.getPoahouse());
        }

        // Pre-checks the radio button when the KYC gender is "M" or "F", in either case; any other
        // value leaves both unchecked, so genderChecked will ask the user.
        if (kycData.getPoigender().equalsIgnoreCase("M")) {
            radioButtonMale.setChecked(true);
        } else if (kycData.getPoigender().equalsIgnoreCase("F")) {
            radioButtonFemale.setChecked(true);
        } else {
            radioButtonMale.setFocusable(true);
            radioButtonFemale.setFocusable(true);
            radioButtonMale.setFocusableInTouchMode(true);
            radioButtonFemale.setFocusableInTouchMode(true);
        }

        if (kycData.getPoapc().equalsIgnoreCase("")) {
            Poapc.setFocusable(true);
            Poapc.setFocusableInTouchMode(true);
            Poapc.setLongClickable(true);
        } else {
            Poapc.setText(kycData.getPoapc());
        }
        if (kycData.getPoastate().equalsIgnoreCase("")) {
            Poastate.setFocusable(true);
            Poastate.setFocusableInTouchMode(true);
            Poastate.setLongClickable(true);
        } else {
            Poastate.setText(kycData.getPoastate());
        }
        if (kycData.getPoadist().equalsIgnoreCase("")) {
            Poadist.setFocusable(true);
            Poadist.setFocusableInTouchMode(true);
            Poadist.setLongClickable(true);
        } else {
            Poadist.setText(kycData.getPoadist());
        }
        Poavtc.setText(kycData.getPoavtc());
        Poalm.setText(kycData.getPoalm());
        Poasubdist.setText(kycData.getPoasubdist());
        // Starts in bank-account mode, matching the initial value of isIFSCSelected.
        radioIFSC.setChecked(true);

        input_layout_PtoABankAccNo.setHint(getAppropriateLangText("bank_account_number"));
        il_PtoABankAccNoConf.setHint(getAppropriateLangText("conf_bank_account_number"));
        input_layout_PtoAIFSC.setHint(getAppropriateLangText("ifsc_number"));
        input_layout_BeneficiaryName.setHint(getAppropriateLangText("BeneficiaryName"));
        input_layout_BankList.setHint(getAppropriateLangText("select_your_bank"));
        input_layout_MMIDMobileNum.setHint(getAppropriateLangText("entermobileNumberTwallet"));
        il_MMIDMobileNumConf.setHint(getAppropriateLangText("confirmmobileNumberTwallet"));
        radioMMID.setText(getAppropriateLangText("toTwallet"));
        radioIFSC.setText(getAppropriateLangText("toBankDetails"));

    }

    /**
     * Sets the list type through gv.setListType before launching ActivityLauncher code 79.
     */
    public void btnSelectBankList(View view) {
        ActivityLauncher launch = new ActivityLauncher();
        gv.setListType("IMPSBankIFSCList");
        pop.hideKeyboard(FPRegistrationKYCFullActivity.this, view);
        launch.launch(79, FPRegistrationKYCFullActivity.this);
    }
    /**
     * Replaces SPhashMap, which validateBanks and onFinishText read, and opens a
     * ProviderSearchDialog in mode 4 with the map under the "RechargeHashMap" key.
     */
    public void getSPHashMapList(HashMap<String, String> hashMap) {
        SPhashMap = hashMap;
        customView = new ProviderSearchDialog(4);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", hashMap);
        customView.setArguments(bundle);
        customView.show(getSupportFragmentManager(), "fragment");
    }
    /**
     * Returns the first run of six digits, or null when there is none: "code 123456 sent" gives
     * "123456", "12345" gives null, and "1234567" gives "123456". group(0) equals the single
     * capture group here.
     */
    public String extractOTP(String msg) {
        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(msg);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    /**
     * Records "M" or "F" only when the clicked button ends up checked; clicks on views with other
     * ids change nothing.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radioMale:
                if (checked) {
                    gender = "M";
                }
                break;
            case R.id.radioFemale:
                if (checked) {
                    gender = "F";
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation with dialog code 1235 rather than closing the screen
        // directly.
        pop.showConfirmDialog(FPRegistrationKYCFullActivity.this, pop.getLocalizedString("stringCancelRegistartion", FPRegistrationKYCFullActivity.this), 1235);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button takes the same confirm path as Back; every item returns true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("activity_titlefull_kyc");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void populateSetDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        int month1 = calendar.get(Calendar.MONTH);
        int year1 = calendar.get(Calendar.YEAR);
        Date date1 = new Date(year1 - 1900, month1, day1, 0, 0);
        Date date2 = new Date(year - 1900, month - 1, day, 0, 0);
        // The date is written unpadded in day/month/year order with the month as received: 5, 3,
        // 1990 becomes "5/3/1990". The same string is stored through gv.setDateOfBirth.
        String dateSelected = day + "/" + month + "/" + year;
        Poidob.setText(dateSelected);
        gv.setDateOfBirth("" + day + "/" + month + "/" + year + "");
    }

    /**
     * Sets the MobileOTPGeneration type and appends Machine_Id, Mobile_num, a fixed Purpose and
     * AadhaarNumber, then sends both the normal and final forms of the request.
     */
    public void OTP_Generation(String Mobile_Numbe, String aadhar) {
        Document Dmsgdoc = getFullyFormedDoc();

        TA.setAttribute("type", "MobileOTPGeneration");

        Element Machine_Id = Dmsgdoc.createElement("Machine_Id");
        Machine_Id.appendChild(Dmsgdoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = Dmsgdoc.createElement("Mobile_num");
        Mobile_num.appendChild(Dmsgdoc.createTextNode(Mobile_Numbe));
        TA.appendChild(Mobile_num);

        Element Purpose = Dmsgdoc.createElement("Purpose");
        Purpose.appendChild(Dmsgdoc.createTextNode("TWallet Registration"));
        TA.appendChild(Purpose);

        Element AadhaarNumber = Dmsgdoc.createElement("AadhaarNumber");
        AadhaarNumber.appendChild(Dmsgdoc.createTextNode(aadhar));
        TA.appendChild(AadhaarNumber);

        // formNormalRequest runs before formFinalRequest because the final string is built from
        // the normal one, and ApiRequest receives both.
        String Dmsg = formNormalRequest(Dmsgdoc);
        String Dmsg_Final = formFinalRequest(Dmsg);

        new ApiRequest(Dmsg_Final, Dmsg, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String output, String DLCodes, int httpresponsecode) {
                try {
                    // The output is parsed before the code is checked, so output that is not JSON
                    // goes straight to the catch and smsSuccess is not called even for a
                    // 4-character code.
                    JSONObject jObj = new JSONObject(output);

                    // A 4-character DLCodes means success. A longer code shows the response's
                    // "Message" in a dialog, and a shorter one does nothing.
                    if (DLCodes.length() == 4) {
                        smsSuccess();
                    } else {
                        if (DLCodes.length() > 4) {
                            String descriptionMsg = jObj.getString("Message");
                            pop.showMessageDialog(FPRegistrationKYCFullActivity.this, getAppropriateLangText("oops"), descriptionMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sets the MobileOTPValidation type and sends Machine_Id, Mobile_num, Session_Id and the OTP
     * stored by verifyOTP. The response handling matches OTP_Generation but calls
     * OTPverifiedSuccess.
     */
    public void OTP_Verify(String Mobile_Numbe) {
        Document Dmsgdoc = getFullyFormedDoc();
        TA.setAttribute("type", "MobileOTPValidation");


        Element Machine_Id = Dmsgdoc.createElement("Machine_Id");
        Machine_Id.appendChild(Dmsgdoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = Dmsgdoc.createElement("Mobile_num");
        Mobile_num.appendChild(Dmsgdoc.createTextNode(Mobile_Numbe));
        TA.appendChild(Mobile_num);

        Element SessionID = Dmsgdoc.createElement("Session_Id");
        SessionID.appendChild(Dmsgdoc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);

        Element OTP = Dmsgdoc.createElement("OTP");
        OTP.appendChild(Dmsgdoc.createTextNode(gv.getOtp()));
        TA.appendChild(OTP);

        String Dmsg = formNormalRequest(Dmsgdoc);
        String Dmsg_Final = formFinalRequest(Dmsg);

        new ApiRequest(Dmsg_Final, Dmsg, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String output, String DLCodes, int httpresponsecode) {
                try {
                    JSONObject jObj = new JSONObject(output);

                    // A 4-character code triggers OTPverifiedSuccess; a longer code shows the
                    // server's "Message".
                    if (DLCodes.length() == 4) {
                        OTPverifiedSuccess();
                    } else {
                        if (DLCodes.length() > 4) {
                            String descriptionMsg = jObj.getString("Message");
                            pop.showMessageDialog(FPRegistrationKYCFullActivity.this, getAppropriateLangText("oops"), descriptionMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds the Wallet_Registration request with one element per value, in the order appended
     * below, plus fixed Photo and Platform texts and the date from gv.getDate. A 4-character
     * response code leads to walletRegistrationSuccessfull; a longer one shows the server's
     * "Message".
     */
    public void Wallet_Registration(String Pin, String Mobile_Numbe, String Registered_IdentificationID, String Name, String DOB, String Gender, String Email_Id, String Address, String DooreNumber, String street, String Locality, String District, String City, String area, String State,
                                    String Pincode, String AADHAAR, String PanCard, String Poicardnumber, String Poitype, String Poacardnumber, String Poatype, String village, String Registration_Type, String Statement_Type, String Beneficiary_Type, String BeneficiaryName, String Bank_address, String AccountNumber, String IFSCCode,
                                    String Rec_Mobile_Num, String RegisteredbyMobile, String CenterId) {
        Document Dmsgdoc = getFullyFormedDoc();
        TA.setAttribute("type", "Wallet_Registration");

        Element Machine_Id = Dmsgdoc.createElement("Machine_Id");
        Machine_Id.appendChild(Dmsgdoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = Dmsgdoc.createElement("Mobile_num");
        Mobile_num.appendChild(Dmsgdoc.createTextNode(Mobile_Numbe));
        TA.appendChild(Mobile_num);

        Element Session_Id = Dmsgdoc.createElement("Session_Id");
        Session_Id.appendChild(Dmsgdoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        // The password is sent under the element name Password.
        Element MPIN = Dmsgdoc.createElement("Password");
        MPIN.appendChild(Dmsgdoc.createTextNode(Pin));
        TA.appendChild(MPIN);

        Element Name_ = Dmsgdoc.createElement("Name");
        Name_.appendChild(Dmsgdoc.createTextNode(Name));
        TA.appendChild(Name_);

        Element DOB_ = Dmsgdoc.createElement("DOB");
        DOB_.appendChild(Dmsgdoc.createTextNode(DOB));
        TA.appendChild(DOB_);

        Element Gender_ = Dmsgdoc.createElement("Gender");
        Gender_.appendChild(Dmsgdoc.createTextNode(Gender));
        TA.appendChild(Gender_);

        Element Email_Id_ = Dmsgdoc.createElement("Email_Id");
        Email_Id_.appendChild(Dmsgdoc.createTextNode(Email_Id));
        TA.appendChild(Email_Id_);

        Element Address_ = Dmsgdoc.createElement("Address");
        Address_.appendChild(Dmsgdoc.createTextNode(Address));
        TA.appendChild(Address_);

        Element DooreNumber_ = Dmsgdoc.createElement("DooreNumber");
        DooreNumber_.appendChild(Dmsgdoc.createTextNode(DooreNumber));
        TA.appendChild(DooreNumber_);

        Element street_ = Dmsgdoc.createElement("street");
        street_.appendChild(Dmsgdoc.createTextNode(street));
        TA.appendChild(street_);

        Element area_ = Dmsgdoc.createElement("area");
        area_.appendChild(Dmsgdoc.createTextNode(area));
        TA.appendChild(area_);

        Element Locality_ = Dmsgdoc.createElement("Locality");
        Locality_.appendChild(Dmsgdoc.createTextNode(Locality));
        TA.appendChild(Locality_);

        Element village_ = Dmsgdoc.createElement("Village");
        village_.appendChild(Dmsgdoc.createTextNode(village));
        TA.appendChild(village_);

        Element District_ = Dmsgdoc.createElement("District");
        District_.appendChild(Dmsgdoc.createTextNode(District));
        TA.appendChild(District_);

        Element State_ = Dmsgdoc.createElement("State");
        State_.appendChild(Dmsgdoc.createTextNode(State));
        TA.appendChild(State_);

        Element Pincode_ = Dmsgdoc.createElement("Pincode");
        Pincode_.appendChild(Dmsgdoc.createTextNode(Pincode));
        TA.appendChild(Pincode_);

        Element Photo_ = Dmsgdoc.createElement("Photo");
        Photo_.appendChild(Dmsgdoc.createTextNode("Not In Use"));
        TA.appendChild(Photo_);

        Element AADHAAR_ = Dmsgdoc.createElement("AADHAAR");
        AADHAAR_.appendChild(Dmsgdoc.createTextNode(AADHAAR));
        TA.appendChild(AADHAAR_);

        Element PanCard_ = Dmsgdoc.createElement("PanCard");
        PanCard_.appendChild(Dmsgdoc.createTextNode(PanCard));
        TA.appendChild(PanCard_);

        Element RegisteredbyMobile_ = Dmsgdoc.createElement("RegisteredbyMobile");
        RegisteredbyMobile_.appendChild(Dmsgdoc.createTextNode(RegisteredbyMobile));
        TA.appendChild(RegisteredbyMobile_);

        Element Registration_Type_ = Dmsgdoc.createElement("Registration_Type");
        Registration_Type_.appendChild(Dmsgdoc.createTextNode(Registration_Type));
        TA.appendChild(Registration_Type_);

        Element Platform_ = Dmsgdoc.createElement("Platform");
        Platform_.appendChild(Dmsgdoc.createTextNode("2"));
        TA.appendChild(Platform_);

        Element POIType_ = Dmsgdoc.createElement("POIType");
        POIType_.appendChild(Dmsgdoc.createTextNode(Poitype));
        TA.appendChild(POIType_);

        Element POI_ = Dmsgdoc.createElement("POI");
        POI_.appendChild(Dmsgdoc.createTextNode(Poicardnumber));
        TA.appendChild(POI_);

        Element POAType_ = Dmsgdoc.createElement("POAType");
        POAType_.appendChild(Dmsgdoc.createTextNode(Poatype));
        TA.appendChild(POAType_);

        Element POA_ = Dmsgdoc.createElement("POA");
        POA_.appendChild(Dmsgdoc.createTextNode(Poacardnumber));
        TA.appendChild(POA_);

        Element Date_ = Dmsgdoc.createElement("Date");
        Date_.appendChild(Dmsgdoc.createTextNode(gv.getDate()));
        TA.appendChild(Date_);

        Element BeneficiaryName_ = Dmsgdoc.createElement("BeneficiaryName");
        BeneficiaryName_.appendChild(Dmsgdoc.createTextNode(BeneficiaryName));
        TA.appendChild(BeneficiaryName_);

        Element ReceiverBankAddress = Dmsgdoc.createElement("ReceiverBankAddress");
        ReceiverBankAddress.appendChild(Dmsgdoc.createTextNode(Bank_address));
        TA.appendChild(ReceiverBankAddress);

        Element AccountNumber_ = Dmsgdoc.createElement("AccountNumber");
        AccountNumber_.appendChild(Dmsgdoc.createTextNode(AccountNumber));
        TA.appendChild(AccountNumber_);

        Element IFSCCode_ = Dmsgdoc.createElement("IFSCCode");
        IFSCCode_.appendChild(Dmsgdoc.createTextNode(IFSCCode));
        TA.appendChild(IFSCCode_);

        Element Rec_Mobile_Num_ = Dmsgdoc.createElement("Rec_Mobile_Num");
        Rec_Mobile_Num_.appendChild(Dmsgdoc.createTextNode(Rec_Mobile_Num));
        TA.appendChild(Rec_Mobile_Num_);

        // The element name is CenterID, not the parameter's spelling CenterId.
        Element CenterId_ = Dmsgdoc.createElement("CenterID");
        CenterId_.appendChild(Dmsgdoc.createTextNode(CenterId));
        TA.appendChild(CenterId_);

        String Dmsg = formNormalRequest(Dmsgdoc);
        String Dmsg_Final = formFinalRequest(Dmsg);

        new ApiRequest(Dmsg_Final, Dmsg, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String output, String DLCodes, int httpresponsecode) {
                try {
                    JSONObject jObj = new JSONObject(output);

                    // A 4-character code shows the success dialog that redirects to Login; a
                    // longer code shows the server's "Message".
                    if (DLCodes.length() == 4) {
                        walletRegistrationSuccessfull();
                    } else {
                        if (DLCodes.length() > 4) {
                            String descriptionMsg = jObj.getString("Message");
                            pop.showMessageDialog(FPRegistrationKYCFullActivity.this, getAppropriateLangText("oops"), descriptionMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
}
