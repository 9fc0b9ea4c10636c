/*
 * Collects and checks the rest of a registration form whose identity data arrives as a KYCData
 * intent extra. It prefills name, birth date, gender and address from that extra and leaves empty
 * values editable. The mobile number is confirmed by OTP: sendOTP registers an SMS receiver and
 * starts a launcher step, and smsSuccess shows a 70-second countdown. A six-digit code, received
 * by SMS or typed, fires verifyOTP, and OTPverifiedSuccess then locks the number. The PAN follows
 * a similar path through verifyPan, panVerifiedSuccess and fuzzySuccess, while a radio group
 * switches the payee section between bank-account details and a mobile number. submitToRegister
 * runs the validators in a fixed order, stops at the first failure, then hands every value to gv's
 * setters and starts the next launcher step.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.AdultDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Model.KYCData;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.NewBaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements DateSetListener so the date picker reports back through populateSetDate, and
 * ProviderSearchDialog.OnTextSelectedListener so the bank picker reports its selection through
 * onFinishText.
 */
public class RegistrationKYCMediumActivity extends NewBaseActivity
        implements DateSetListener, ProviderSearchDialog.OnTextSelectedListener {

    /**
     * Payee values filled by submitToRegister from whichever payee mode is selected. The other
     * mode's values are set to empty strings: bank-account mode blanks Rec_Mobile_Num and
     * Rec_MMID, and mobile mode blanks AccountNumber, ReceiverBankAddress and IFSCCode.
     */
    public String BeneficiaryName, AccountNumber, ReceiverBankAddress, IFSCCode, Statement_Type, Rec_Mobile_Num,
            Rec_MMID;
    CustomTextInputLayout input_layout_BeneficiaryName, input_layout_BankList, input_layout_BankListMMID, input_layout_mobile,
              input_layout_PtoABankAccNo, il_PtoABankAccNoConf, input_layout_PtoAIFSC, input_layout_mob_otp,
            input_layout_regEmail, input_layout_Poapc, input_layout_Poadist, input_layout_Poastate,
            input_layout_Password, input_layout_Confirm_Password, input_layout_dateofbirth, il_MMIDMobileNumConf;
    CustomEditText
            password, confirmPassword, regEmail, aadhaarNumber, Poiname, Poidob, Poaco, Poahouse, Poapc, Poastate,
            Poadist, Poavtc, Poalm, Poasubdist, etdateofbirth, mobileNumberEditText,
            editTextAccountNumber, editTextBeneficiaryName, editTextIFSC, editTextBankList, panNumber, etPtoABankAccNoConf,
            etMMIDMobileNumConf;
    CustomTextView mob_otp_resend_otp_text, mob_otp_countdown_text;
    LinearLayout timerLayout, llptoa, llptop;
    PinEntryEditText txtPinEntry;
    CustomEditText etMMIDMobileNum;
    CustomTextInputLayout input_layout_MMIDMobileNum, input_layout_panNumber;
    CustomAppCompatButton buttonSubmit;
    RadioButton radioButtonMale, radioButtonFemale;
    RadioGroup radioGroupBen;
    RadioButton radioIFSC, radioMMID;
    LinearLayout layoutIFSC;
    KYCData kycData;
    /**
     * Shared launcher used by submitToRegister; the other launch points each build their own
     * ActivityLauncher.
     */
    ActivityLauncher ta_xml = new ActivityLauncher();
    Button buttonVerify, buttonVerifyPAN;
    CoordinatorLayout
            topLayoutRegistration;
    /**
     * Becomes true only in OTPverifiedSuccess. validateMobileVerfied blocks submission while it is
     * false.
     */
    boolean mobileVerfied = false;
    /**
     * Becomes true together with fuzzy in fuzzySuccess, after the PAN holder's name has been
     * checked by the step started from panVerifiedSuccess.
     */
    boolean panVerfied = false;
    boolean fuzzy = false;
    /**
     * Written by onRadioButtonClicked. submitToRegister works out the gender it submits from the
     * radio buttons' checked state instead.
     */
    public String gender = "";
    public AgentDialogHelper pop = new AgentDialogHelper();
    /**
     * Map key of the bank whose name matched the selection, set by onFinishText or validateBanks.
     * validateIFSC requires the typed IFSC to start with its first four characters.
     */
    String matchIfsc = "";
    // Custom Provider Bank List Dialog
    HashMap<String, String> SPhashMap = new HashMap<>();
    /**
     * Bank picker built by getSPHashMapList with ID 4; onFinishText acts only on results that
     * carry that same ID.
     */
    ProviderSearchDialog customView;

    /**
     * True for the bank-account payee mode and false for the mobile payee mode. selectMode keeps
     * it in step with the radio group, and submitToRegister picks its validation branch from it.
     */
    boolean isIFSCSelected = true;

    /**
     * 70-second countdown with one-second ticks that gates the resend link. smsSuccess restarts it
     * after each OTP request, and sendOTP and OTPverifiedSuccess cancel it.
     */
    CountDownTimer countDownTimer = new CountDownTimer(70000, 1000) {

        // Shows the remaining time as mm:ss. For 65000 ms left, toMinutes gives 1 and toSeconds
        // gives 65, so the seconds part is 65 - 60 = 5 and the text reads "01:05".
        public void onTick(long millisUntilFinished) {
            mob_otp_countdown_text.setText(""
                    + String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES
                            .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }

        // When the time runs out, the countdown text is blanked and both the countdown and resend
        // views are re-enabled, so the user can ask for a new OTP.
        public void onFinish() {
            mob_otp_countdown_text.setText("");
            mob_otp_countdown_text.setEnabled(true);
            mob_otp_resend_otp_text.setEnabled(true);

        }
    }.start();



    /**
     * Reads incoming SMS broadcasts and copies the first six-digit run from a matching sender's
     * message into the OTP field. That text change then drives verifyOTP through the OTP watcher.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();

            Toast.makeText(RegistrationKYCMediumActivity.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
            SmsMessage[] msgs = null;
            if (bundle != null) {
                // The standard SMS_RECEIVED extra carries one PDU per message part. Each PDU is
                // decoded on its own below.
                final Object[] pdus = (Object[]) bundle.get("pdus");
                if (pdus == null) {
                    return;
                }
                msgs = new SmsMessage[pdus.length];

                for (int i = 0; i < msgs.length; i++) {

                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String Curr_Sender = msgs[i].getOriginatingAddress();
                    // Only senders whose address contains the exact all-upper-case or
                    // all-lower-case text are read. Messages from any other sender are skipped.
                    if (Curr_Sender.contains("TWALET") || Curr_Sender.contains("twalet")) {
                        String sbBody = msgs[i].getMessageBody();

                        // Extract the 6-digit code from the OTP text
                        String verificationCode = "";
                        try {
                            // extractOTP returns null when no six-digit run exists. In that case
                            // the field is left untouched and the receiver stays registered for
                            // the next message.
                            verificationCode = extractOTP(sbBody);
                            if (verificationCode != null) {
                                txtPinEntry.setText(verificationCode.toString());
                                // The receiver unregisters itself after the first code is filled
                                // in. onPause also tries to unregister and swallows the exception
                                // thrown when it is already gone.
                                unregisterReceiver(smsReceiver);
                            }
                        } catch (Exception ignored) {

                        }

                    }
                }
            }
        }
    };

    /**
     * Wires every listener for the screen. On Android M and later, SMS reading waits on the
     * READ_SMS permission check; on older versions the receiver is registered at once.
     */
    @Override
    public void activityLoaded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new PermissionHandler(this).checkPermission(Manifest.permission.READ_SMS, this, topLayoutRegistration, "SMS");
        } else {
            processBroadCastIntent();
        }

        // mobile & PAN text change listener
        panNumber.addTextChangedListener(new RegistrationKYCMediumActivity.MyTextWatcher(panNumber));
        // Only the mobile and PAN watchers act on text changes. The other fields given a
        // MyTextWatcher below match no case in its switch, so they get no live error handling.
        mobileNumberEditText.addTextChangedListener(new RegistrationKYCMediumActivity.MyTextWatcher(mobileNumberEditText));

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

        // OTP editText
        txtPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, but validateOTP passes only for exactly six digits. Partial
                // input therefore just marks the OTP error, and the sixth digit starts the
                // verification step.
                verifyOTP(txtPinEntry);
            }
        });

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

        // Touch on the birth-date field opens the date picker on ACTION_DOWN. Returning true
        // consumes every touch event, so the field never gets focus or the keyboard;
        // populateSetDate fills in the chosen date.
        etdateofbirth.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Bundle bundle = new Bundle();
                        new AdultDatePickerFragment();
                        bundle.putString("fromOrTo", "0");
                        AdultDatePickerFragment datePickerFragment = new AdultDatePickerFragment();
                        datePickerFragment.setArguments(bundle);
                        datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                        break;
                }
                return true;
            }
        });


        editTextBeneficiaryName.addTextChangedListener(new RegistrationKYCMediumActivity.MyTextWatcher(editTextBeneficiaryName));
        editTextAccountNumber.addTextChangedListener(new RegistrationKYCMediumActivity.MyTextWatcher(editTextAccountNumber));
        editTextIFSC.addTextChangedListener(new RegistrationKYCMediumActivity.MyTextWatcher(editTextIFSC));
        editTextBankList.addTextChangedListener(new RegistrationKYCMediumActivity.MyTextWatcher(editTextBankList));

        etPtoABankAccNoConf.addTextChangedListener(new RegistrationKYCMediumActivity.MyTextWatcher(etPtoABankAccNoConf));
        etMMIDMobileNum.addTextChangedListener(new RegistrationKYCMediumActivity.MyTextWatcher(etMMIDMobileNum));
        etMMIDMobileNumConf.addTextChangedListener(new RegistrationKYCMediumActivity.MyTextWatcher(etMMIDMobileNumConf));


        editTextBankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_layout_BankList.setErrorEnabled(false);
                btnSelectBankList(v);
            }
        });

        try {
            // AllCaps upper-cases letters as they are typed, and the 11-character limit equals the
            // length of the pattern validateIFSC accepts: four letters, a '0' and six
            // alphanumerics.
            editTextIFSC.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        } catch (Exception e) {

        }

        radioGroupBen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio group changes drive selectMode, which swaps the visible payee section and
                // clears the fields of the section being hidden.
                selectMode(checkedId);
            }
        });

    }

    /**
     * Hides the keyboard, records the bank list type in gv and starts launcher code 79. The bank
     * map later reaches getSPHashMapList, which opens the searchable picker.
     */
    public void btnSelectBankList(View view) {

        ActivityLauncher launcher = new ActivityLauncher();
        gv.setBankListType("IMPSBankIFSCList");
        pop.hideKeyboard(this,view);
        launcher.launch(79, this);
    }

    /**
     * Returns the first run of six consecutive digits, or null if there is none. For example,
     * "Code 482913 valid" gives "482913", and a seven-digit run "1234567" gives its first six
     * digits, "123456".
     */
    public String extractOTP(String str) {
        Pattern p = Pattern.compile("(\\d{6})");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return m.group(0);
        }
        return null;
    }

    @Override
    public void findViews() {

        try {
            // Any failure while reading the extra is swallowed and leaves kycData null.
            // intializeEditableFields and submitToRegister call its getters without a null check,
            // so the "kycData" extra is a precondition for this screen.
            kycData = (KYCData) this.getIntent().getExtras().get("kycData");
        } catch (Exception e) {

        }

        topLayoutRegistration = findViewById(R.id.topLayoutRegistration);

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
        etdateofbirth = (CustomEditText) findViewById(R.id.etdateofbirth);

        input_layout_mob_otp = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);
        mob_otp_resend_otp_text = (CustomTextView) findViewById(R.id.mob_otp_resend_otp_text);
        mob_otp_countdown_text = (CustomTextView) findViewById(R.id.mob_otp_countdown_text);
        timerLayout = (LinearLayout) findViewById(R.id.timerLayout);
        input_layout_mobile = (CustomTextInputLayout) findViewById(R.id.input_layout_mobile);

        input_layout_Confirm_Password = (CustomTextInputLayout) findViewById(R.id.input_layout_Confirm_Password);
        input_layout_Password = (CustomTextInputLayout) findViewById(R.id.input_layout_Password);

        input_layout_regEmail = (CustomTextInputLayout) findViewById(R.id.input_layout_regEmail);

        input_layout_Poapc = (CustomTextInputLayout) findViewById(R.id.input_layout_Poapc);
        input_layout_Poadist = (CustomTextInputLayout) findViewById(R.id.input_layout_Poadist);

        input_layout_Poastate = (CustomTextInputLayout) findViewById(R.id.input_layout_Poastate);

        input_layout_dateofbirth = (CustomTextInputLayout) findViewById(R.id.input_layout_dateofbirth);


        mobileNumberEditText = (CustomEditText) findViewById(R.id.mobile);
        // Focus starts on the mobile number, the first field that submitToRegister checks.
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

        radioGroupBen = findViewById(R.id.radioGrpBen);
        radioIFSC = findViewById(R.id.radioIFSC);
        radioMMID = findViewById(R.id.radioMMID);
        layoutIFSC = findViewById(R.id.layoutIFSC);
        llptoa = findViewById(R.id.llptoa);
        llptop = findViewById(R.id.llptop);

        etMMIDMobileNum = (CustomEditText) findViewById(R.id.etMMIDMobileNum);
        input_layout_MMIDMobileNum = (CustomTextInputLayout) findViewById(R.id.input_layout_MMIDMobileNum);

    }


    /**
     * Registers the SMS receiver with no priority. sendOTP registers it again with a priority set,
     * and both require the sender to hold BROADCAST_SMS.
     */
    public void processBroadCastIntent() {
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);
    }

    @Override
    public void intializeEditableFields() {

        // Masks the password, confirmation and bank account number as they are typed. The
        // confirmation fields for the account number and the mobile number stay readable for the
        // comparison.
        password.setTransformationMethod(new PasswordMaskTransformation());

        confirmPassword.setTransformationMethod(new PasswordMaskTransformation());
        editTextAccountNumber.setTransformationMethod(new PasswordMaskTransformation());
        // On M and later the Google account email arrives only after the contacts permission flow;
        // onActivityResult with code 2 repeats the account lookup. Older versions read the
        // accounts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new PermissionHandler(this).checkPermission(Manifest.permission.READ_CONTACTS, this, topLayoutRegistration, "CONTACTS");
        } else {
            String possibleEmail = null;
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            // Each Google account overwrites the email field, so with two accounts the second
            // account's name is what stays.
            for (Account account : accounts) {

                possibleEmail = account.name;
                regEmail.setText(possibleEmail);
            }
        }
        // The Aadhaar number is kept in a hidden field. submitToRegister reads it back from
        // kycData, not from this view.
        aadhaarNumber.setText(kycData.getAADHAAR());
        aadhaarNumber.setVisibility(View.GONE);
        Poiname.setText(kycData.getPoiname());

        // For each KYC value the same rule holds: an empty value leaves the field editable for the
        // user, and a present value is prefilled. Only the birth date is also disabled, and it is
        // drawn in black so it stays readable.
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

        // Gender "M" or "F", in any case, pre-checks the matching radio button. Any other value
        // leaves both unchecked, and genderChecked then requires a choice before submission.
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

        // Starts in bank-account payee mode, which matches the initial true value of
        // isIFSCSelected.
        radioIFSC.setChecked(true);

        // Hints come from getAppropriateLangText keys, so the labels follow the app's language
        // text rather than fixed layout strings.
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


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }





    /**
     * IDs other than the two payee radios leave the mode and layouts unchanged.
     */
    public void selectMode(int checkedId) {
        switch (checkedId) {
            case R.id.radioIFSC: {
                isIFSCSelected = true;
                showIFSCLayout();
                break;
            }
            case R.id.radioMMID: {
                isIFSCSelected = false;
                showMMIDLayout();
                break;
            }
        }

    }

    /**
     * Handles clicks on the gender radios. An unchecked button or an unknown view returns without
     * touching the gender field; only a checked Female or Male stores "F" or "M".
     */
    public void onRadioButtonClicked(View view) {
        String gender="";
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radioFemale:
                if (checked) {
                    gender = "F";
                    break;
                } else {
                    return;
                }

            case R.id.radioMale:
                if (checked) {
                    gender = "M";
                    break;

                } else {
                    return;
                }

            default:
                return;
        }
        this.gender = gender;
    }


    /**
     * Clears the bank-account section when the mobile payee mode is shown. Beneficiary name and
     * bank list are cleared in both directions because the two modes share them.
     */
    private void clearIFSCFields() {
        editTextIFSC.setText("");
        editTextAccountNumber.setText("");
        etPtoABankAccNoConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");
    }

    /**
     * Clears the mobile payee section, together with the shared beneficiary name, bank list and
     * IFSC, when bank-account mode is shown.
     */
    private void clearMMIDFields() {
        etMMIDMobileNum.setText("");
        etMMIDMobileNumConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");
        editTextIFSC.setText("");
    }

    /**
     * Returns true as soon as any character is neither a letter nor a space. For example "ab cd"
     * gives false and "ab1" gives true, and an empty string gives false. validateName rejects a
     * name when this returns true.
     */
    private boolean getStringOfLettersOnly(String userName) {

        boolean ok = false;
        for (int i = 0; i < userName.length(); i++) {
            if (!(Character.isLetter(userName.charAt(i)) || Character.isSpaceChar(userName.charAt(i)))) {
                return true;
            }
        }
        return ok;
    }

    /**
     * The toast is the only feedback here, because the radio buttons have no error layout.
     */
    public boolean genderChecked() {

        if (radioButtonFemale.isChecked() || radioButtonMale.isChecked()) {
        } else {
            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows the bank-account section, hides the mobile payee section and clears the values of the
     * one being hidden.
     */
    public void showIFSCLayout() {
        llptoa.setVisibility(View.VISIBLE);
        llptop.setVisibility(View.GONE);
        clearMMIDFields();
    }

    /**
     * Shows the mobile payee section, hides the bank-account section and clears the values of the
     * one being hidden.
     */
    public void showMMIDLayout() {
        llptoa.setVisibility(View.GONE);
        llptop.setVisibility(View.VISIBLE);
        clearIFSCFields();
    }

    /**
     * Acts only while the OTP timer layout is visible, that is, after smsSuccess showed it. It
     * then stops the countdown, locks the verify button and the mobile field, and sets
     * mobileVerfied.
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
     * Reads "Name" from the PAN response. A parse failure or a missing key leaves panName empty
     * instead of stopping the flow. Both the KYC name and the PAN name go to gv before launcher
     * code 98 starts the comparison step.
     */
    public void panVerifiedSuccess(String responseString) {
        String panName = "";
        try {
            JSONObject panObject = new JSONObject(responseString);
            panName = panObject.getString("Name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String fullName = pop.getTrimmedEditText(Poiname);
        ActivityLauncher launcher = new ActivityLauncher();
        gv.setFullName(fullName);
        gv.setPanHolderName(panName);
        launcher.launch(98, this);


    }



    /**
     * Locks the PAN field and button and marks the PAN as verified once the name comparison has
     * succeeded.
     */
    public void fuzzySuccess() {
        buttonVerifyPAN.setText("VERIFIED");
        buttonVerifyPAN.setEnabled(false);
        panNumber.setEnabled(false);
        panVerfied = true;
        fuzzy = true;
    }

    /**
     * Acts only when the timer layout is hidden. sendOTP hides it first, so a new request always
     * reaches this branch. It also clears the OTP error raised when sendOTP emptied the pin field,
     * and restarts the countdown with the resend link disabled.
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

    // Validating KYC Fields
    private boolean validateMobileVerfied() {
        // Fails until OTPverifiedSuccess has run, placing the error on the mobile field and moving
        // focus there.
        if (!mobileVerfied) {
            input_layout_mobile.setError(getAppropriateLangText("verifymobileNumber"));
            mobileNumberEditText.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validatePanVerfied() {
        // Fails until fuzzySuccess has set the flag, placing the error on the PAN field.
        if (!panVerfied) {
            input_layout_panNumber.setError(getAppropriateLangText("verifyPanNumber"));
            panNumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Needs exactly 10 characters, beginning with 6, 7, 8 or 9. For example "9876543210" passes,
     * "5876543210" fails with the format error, and a 9-digit number fails with the length error.
     */
    private boolean validateMobile() {
        String mobile = pop.getTrimmedEditText(mobileNumberEditText);
        if (mobileNumberEditText.length() == 10) {
            if (!mobile.matches("^[6789]\\d{9}$")) {
                input_layout_mobile.setError(getAppropriateLangText("entermobileNumber"));
                mobileNumberEditText.requestFocus();
                return false;
            }
            input_layout_mobile.setErrorEnabled(false);
        } else {
            input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
            mobileNumberEditText.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Accepts exactly six digits. An empty field or "12345" fails the pattern and sets
     * "enterValidTP" on the OTP layout.
     */
    private boolean validateOTP() {
        String otp = txtPinEntry.getText().toString();
        if (otp.length() < 0) {
            input_layout_mob_otp.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            txtPinEntry.requestFocus();
        } else {
            if (!otp.matches("[0-9]{6}")) {
                input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));
                txtPinEntry.requestFocus();
                return false;
            }
            input_layout_mob_otp.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * An empty PAN passes. A non-empty PAN must be three capitals, then 'P', then a capital, four
     * digits and a capital. "ABCPD1234E" passes, while lower-case letters or any other fourth
     * letter fail.
     */
    private boolean validatePAN() {
        String pan = panNumber.getText().toString();
        if (!pan.isEmpty()) {
            if (!pan.matches("[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}")) {
                input_layout_panNumber.setError(getAppropriateLangText("invalidPanCard"));
                panNumber.requestFocus();
                return false;
            }
            input_layout_panNumber.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Password checks run in order: not empty, at least six characters, then pop.isStrongPassword.
     * The confirmation is checked only for emptiness and length; comparePassword checks that the
     * two match afterwards. Each branch clears the other field's error so that only one message
     * shows.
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
        }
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
        }

        input_layout_Confirm_Password.setErrorEnabled(false);
        return true;
    }

    /**
     * Rejects an empty pincode or one shorter than six characters. Only values starting with 50,
     * 51, 52 or 53 pass; "500001" is accepted, while "400001" shows the not-allowed dialog and
     * marks the field.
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
        } else if (pop.getTrimmedEditText(Poapc).startsWith("50") || pop.getTrimmedEditText(Poapc).startsWith("51") || pop.getTrimmedEditText(Poapc).startsWith("52") || pop.getTrimmedEditText(Poapc).startsWith("53")) {
            input_layout_Poapc.setErrorEnabled(false);
        } else {
            pop.showMessageDialog(this, pop.getLocalizedString("oops", this), pop.getLocalizedString("registrationNotAllow", this));
            input_layout_Poapc.setError(getAppropriateLangText("registrationNotAllowPincode"));
            Poapc.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Requires a district. It may come from KYC or be typed when the KYC value was empty.
     */
    private boolean validateDistrict() {
        if (pop.getTrimmedEditText(Poadist).isEmpty()) {
            input_layout_Poadist.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poadist.requestFocus();
            return false;
        }
        input_layout_Poadist.setErrorEnabled(false);
        return true;
    }

    /**
     * Requires a state. It may come from KYC or be typed when the KYC value was empty.
     */
    private boolean validateState() {
        if (pop.getTrimmedEditText(Poastate).isEmpty()) {
            input_layout_Poastate.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poastate.requestFocus();
            return false;
        }
        input_layout_Poastate.setErrorEnabled(false);
        return true;
    }

    /**
     * Rejects an empty beneficiary name or one holding anything other than letters and spaces,
     * using the inverted result of getStringOfLettersOnly.
     */
    private boolean validateName() {
        if (pop.getTrimmedEditText(editTextBeneficiaryName).isEmpty()) {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            editTextBeneficiaryName.requestFocus();
            return false;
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
     * True for any non-empty string. There is no digit or length rule beyond at least one
     * character.
     */
    private boolean isAccNumValid(String accNum) {
        if (accNum.isEmpty()) {
            return false;
        } else if (accNum.length() >= 1) {
            return true;
        } else
            return false;
    }

    /**
     * Compares the trimmed texts, so a space before or after either entry does not cause a
     * mismatch.
     */
    private boolean comparePassword() {
        if (pop.getTrimmedEditText(password).equals(pop.getTrimmedEditText(confirmPassword))) {
            input_layout_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.setErrorEnabled(false);
            return true;
        } else {
            input_layout_Confirm_Password.setError(getAppropriateLangText("pwdMismatch"));
            confirmPassword.requestFocus();
            return false;
        }

    }

    /**
     * Back press asks for confirmation, with code 1235 passed to the dialog helper, instead of
     * leaving the screen directly.
     */
    @Override
    public void onBackPressed() {
        pop.showConfirmDialog(this, pop.getLocalizedString("stringCancelRegistartion", this), 1235);
    }

    /**
     * Requires a birth date, either prefilled from KYC or set by populateSetDate.
     */
    private boolean validateDOB() {
        if (pop.getTrimmedEditText(Poidob).isEmpty()) {
            input_layout_dateofbirth.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poidob.requestFocus();
            return false;
        }
        input_layout_dateofbirth.setErrorEnabled(false);
        return true;
    }

    /**
     * Both entries must be non-empty and equal after trimming. The first failure decides which
     * field gets the error and the focus.
     */
    private boolean validateBankAccNum() {
        String accNum = pop.getTrimmedEditText(editTextAccountNumber);
        String confAccountNum = pop.getTrimmedEditText(etPtoABankAccNoConf);
        if (!isAccNumValid(accNum)) {
            input_layout_PtoABankAccNo.setError(getAppropriateLangText("enterValidAccNo"));
            editTextAccountNumber.requestFocus();
            return false;
        } else if (!isAccNumValid(confAccountNum)) {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("conf_bank_account_number"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        } else if (accNum.equals(confAccountNum)) {
            input_layout_PtoABankAccNo.setErrorEnabled(false);
            il_PtoABankAccNoConf.setErrorEnabled(false);
        } else {
            il_PtoABankAccNoConf.setError(getAppropriateLangText("acc_num_mismatch"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Both numbers must be 10 digits starting with 6 to 9 and must be equal. A mismatch or a bad
     * confirmation sets the error on the confirmation field and falls through to return false.
     */
    private boolean validateMobileTwallet() {
        String mobile = pop.getTrimmedEditText(etMMIDMobileNum);
        String confMobile = pop.getTrimmedEditText(etMMIDMobileNumConf);

        if (mobile.length() == 10) {
            if (!mobile.matches("^[6789]\\d{9}$")) {
                input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
                etMMIDMobileNum.requestFocus();
                return false;
            }
            input_layout_MMIDMobileNum.setErrorEnabled(false);
        } else {
            input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
            etMMIDMobileNum.requestFocus();
            return false;
        }

        if (confMobile.length() == 10) {
            if (!confMobile.matches("^[6789]\\d{9}$")) {
                il_MMIDMobileNumConf.setError(getAppropriateLangText("valid_mobile_text"));
                etMMIDMobileNumConf.requestFocus();
                return false;
            } else if (mobile.equals(confMobile)) {
                return true;
            } else {
                il_MMIDMobileNumConf.setError(getAppropriateLangText("mobileNumbermismatch"));
                etMMIDMobileNumConf.requestFocus();
            }
        } else {
            il_MMIDMobileNumConf.setError(getAppropriateLangText("confmobileNumber"));
            etMMIDMobileNumConf.requestFocus();
        }

        return false;
    }

    private boolean validateIFSC() {
        String enteredIfsc = pop.getTrimmedEditText(editTextIFSC);
        String selectedIfsc = matchIfsc;
        // substring(0, 4) needs matchIfsc to hold at least four characters. It gets a value when
        // a bank is picked in onFinishText or matched by name in validateBanks. In
        // submitToRegister, validateBanks runs before this check.
        String initialFourString = selectedIfsc.substring(0, 4);
        // For example, with matchIfsc "ABCD0000001", "ABCD0123456" passes. "WXYZ0123456" fails the
        // prefix check, and "ABCD1123456" fails the required '0' in the fifth place.
        if (enteredIfsc.matches("[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$") && enteredIfsc.startsWith(initialFourString)) {
            input_layout_PtoAIFSC.setErrorEnabled(false);
        } else {
            input_layout_PtoAIFSC.setError(getAppropriateLangText("enterValidIFSCNo"));
            editTextIFSC.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Matches the typed bank name against every map value, ignoring case, and stores the matching
     * key in matchIfsc. If several values match, the last one met in HashMap order wins. With no
     * match, or an empty map, the field is marked invalid.
     */
    private boolean validateBanks() {
        String bankList = pop.getTrimmedEditText(editTextBankList);
        boolean isPresent = false;
        for (Map.Entry<String, String> altInsideEntry : SPhashMap.entrySet()) {
            if (bankList.equalsIgnoreCase(altInsideEntry.getValue())) {
                isPresent = true;
                if (altInsideEntry.getKey() != null) {
                    matchIfsc = altInsideEntry.getKey();
                }
                input_layout_BankList.setErrorEnabled(false);
            }
        }

        if (!isPresent) {
            input_layout_BankList.setError(getAppropriateLangText("plCorrectBankName"));
            editTextBankList.requestFocus();
            return false;
        }


        return true;

    }

    /**
     * Email is optional: an empty field passes. Otherwise it must match Android's EMAIL_ADDRESS
     * pattern.
     */
    private boolean validateEmail() {
        String email = pop.getTrimmedEditText(regEmail);
        if (email.length() == 0) {
            return true;
        } else if (!email.isEmpty() && isValidEmail(email)) {
            input_layout_regEmail.setErrorEnabled(false);
        } else {
            input_layout_regEmail.setError(getAppropriateLangText("enterValidEmail"));
            regEmail.requestFocus();
            return false;
        }
        return true;
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Posts the update to the UI thread, so it can be called from a thread that may not touch
     * views.
     */
    public void DynamicEmailUpdate(final String emailId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                regEmail.setText(emailId);
            }
        });
    }

    // Submit function call

    public void submitToRegister(View v) {

        // Checks run top to bottom and stop at the first failure, which has already set its own
        // error and focus. Mobile verification, password match, birth date, gender and address all
        // come before the payee section.
        if (!validateMobile())
            return;
        if (!validateMobileVerfied())
            return;
        // A PAN is checked here only when it is exactly 10 characters. Shorter or empty PAN text
        // skips this check.
        if (pop.getTrimmedEditText(panNumber).length() == 10 && !validatePAN()) {
            return;
        }
        if (!validateEmail())
            return;


        if (!validatePassword())
            return;
        if (!comparePassword())
            return;

        if (!validateDOB())
            return;


        if (!genderChecked())
            return;


        if (!validateDistrict())
            return;

        if (!validateState())
            return;

        if (!validatePincode())
            return;

        // If IFSC Selected
        if (isIFSCSelected) {

            // In bank-account mode, validateBanks runs before validateIFSC because it sets
            // matchIfsc, which the IFSC prefix check reads.
            if (!validateName())
                return;
            if (!validateBanks())
                return;
            if (!validateBankAccNum())
                return;
            if (!validateIFSC())
                return;
            // The raw field text is stored, not the trimmed text used by the validators.
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = editTextAccountNumber.getText().toString();
            IFSCCode = editTextIFSC.getText().toString();

            Rec_Mobile_Num = "";
            Rec_MMID = "";
            ReceiverBankAddress = editTextBankList.getText().toString();

        }
        // IF MMID selected
        else if (!isIFSCSelected) {
            // In mobile payee mode the number must pass validateMobileTwallet and also differ from
            // gv's logged-in mobile. The error for matching numbers is a fixed English string.
            if (!validateName())
                return;
            if (!validateMobileTwallet()) {
                return;
            } else if (etMMIDMobileNum.getText().toString().equalsIgnoreCase(gv.getLoggedInMobile())) {
                input_layout_MMIDMobileNum.setError("TWallet Acount Should be different than your own");
                return;
            }

            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = "";
            ReceiverBankAddress = "";
            IFSCCode = "";

            Rec_Mobile_Num = etMMIDMobileNum.getText().toString();
            ReceiverBankAddress = "";

        }

        // Any exception in this block prints its stack trace and is otherwise ignored. The launch
        // below still runs.
        try {
            String password = pop.getTrimmedEditText(this.password);
            String name = pop.getTrimmedEditText(Poiname);
            String DOB = pop.getTrimmedEditText(Poidob);
            // Gender is taken from the radio buttons, which genderChecked has already required.
            String GENDER = radioButtonMale.isChecked() ? "M" : "F";
            String EMAIL = pop.getTrimmedEditText(regEmail);
            String LANDMARK = pop.getTrimmedEditText(Poalm);
            String HOUSE = pop.getTrimmedEditText(Poahouse);
            // When KYC gives no locality, the literal "street" is submitted as the locality.
            // setLocation still receives the raw, possibly empty KYC value.
            String STREET = kycData.getPoaloc();
            if (kycData.getPoaloc().equalsIgnoreCase("")) {
                STREET = "street";
            }
            String VILLAGE = pop.getTrimmedEditText(Poavtc);
            String SUBDISTRICT = pop.getTrimmedEditText(Poasubdist);
            String DISTRICT = pop.getTrimmedEditText(Poadist);
            String STATE = pop.getTrimmedEditText(Poastate);
            String PINCODE = pop.getTrimmedEditText(Poapc);
            String AADHAARNUMBER = kycData.getAADHAAR();
            String PANNUMBER = pop.getTrimmedEditText(panNumber);

            gv.setPassword(password);
            gv.setPoiName(name);
            gv.setDateOfBirth(DOB);
            gv.setGender(GENDER);
            gv.setEmail(EMAIL);
            gv.setLandmark(LANDMARK);
            gv.setHouse(HOUSE);
            gv.setLocality(STREET);
            gv.setSubDistrict(SUBDISTRICT);
            gv.setDistrict(DISTRICT);
            gv.setLocation(kycData.getPoaloc());
            gv.setState(STATE);
            gv.setPincode(PINCODE);
            gv.setAadhaarNumber(AADHAARNUMBER);
            gv.setPanNumber(PANNUMBER);
            gv.setPanCardNumber(PANNUMBER);
            gv.setIdType("PAN CARD");
            gv.setIdNumber(AADHAARNUMBER);
            gv.setIdProofType("AADHAAR");
            gv.setVillageTown(VILLAGE);
            gv.setRegistrationType("2");

            gv.setBeneficiaryName(BeneficiaryName);
            gv.setBankName(ReceiverBankAddress);
            gv.setAccountNumber(AccountNumber);
            gv.setIfscCode(IFSCCode);
            gv.setMobileNumber(Rec_Mobile_Num);


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Launcher code 94 starts the registration step. Any exception from hiding the keyboard or
        // from the launch is swallowed.
        try {
            pop.hideKeyboard(this,v);
            ta_xml.launch(94, this);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Unregisters the SMS receiver when the screen pauses. The exception thrown when it is not
     * registered, for example after it removed itself, is swallowed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Hides and cancels any running countdown, so smsSuccess's hidden-layout check passes again
     * for this new request. Nothing else happens unless validateMobile passes.
     */
    public void sendOTP(View v) {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            countDownTimer.cancel();
        }

        if (!validateMobile())
            return;

        try {
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // Sets a high priority for the receiver within the ordered SMS broadcast, then
            // registers it. A registration failure is ignored.
            intentFilter.setPriority(9999);
            registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);
        } catch (Exception e) {

        }

        // Emptying the pin field fires the OTP watcher, whose validation fails on the empty text
        // and marks the OTP layout. smsSuccess clears that error once the OTP is sent.
        txtPinEntry.setText("");
        String mobile = pop.getTrimmedEditText(mobileNumberEditText);
        gv.setMobile(mobile);
        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(this,v);
        // Stores the number in gv and starts launcher code 900 to request the OTP.
        launcher.launch(900, this);
    }

    /**
     * Writes the date as day/month/year without zero padding, both in the field and in gv. For
     * example, (1990, 3, 7) gives "7/3/1990". The two Date values built above are not used for
     * that text.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        int today_date = cal.get(Calendar.DAY_OF_MONTH);
        int today_month = cal.get(Calendar.MONTH);
        int today_Year = cal.get(Calendar.YEAR) - 1900;
        final Date todayDate = new Date(today_Year, today_month, today_date, 0, 0);
        final Date minValidDate = new Date(year - 1900, month - 1, day, 0, 0);
        String Date = day + "/" + month + "/" + year;
        etdateofbirth.setText(Date);
        gv.setDateOfBirth(day + "/" + month + "/" + year);
    }

    /**
     * Stores the six-digit code in gv and starts launcher code 910 to check it; an invalid code
     * returns early.
     */
    public void verifyOTP(View v) {
        if (!validateOTP())
            return;
        String otp = txtPinEntry.getText().toString();
        gv.setOtp(otp);
        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(this,v);
        launcher.launch(910, this);
    }

    /**
     * Stores the PAN in gv and starts launcher code 920 once validatePAN passes. An empty PAN also
     * passes that check.
     */
    public void verifyPan(View v) {
        if (!validatePAN())
            return;


        String panNum = panNumber.getText().toString();
        gv.setPanNumber(panNum);
        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(this,v);
        launcher.launch(920, this);
    }


    @Override
    public String pageTitle() {
        return pop.getLocalizedString("medkycTitle", this);
    }

    /**
     * Acts only on results from the picker created with ID 4. The bank name is copied into the
     * field, and an exact, case-sensitive value match puts its key into both matchIfsc and the
     * IFSC field. Focus then moves to the first input of the active payee mode.
     */
    @Override
    public void onFinishText(String inputText, int ID, int position) {
        if (ID == 4) {
            editTextBankList.setText(inputText);

            for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {

                if (inputText.equals(entry.getValue())) {
                    if (entry.getKey() != null) {
                        matchIfsc = entry.getKey();
                        editTextIFSC.setText(matchIfsc);
                    }
                }
            }

            if(radioIFSC.isChecked()){
                editTextAccountNumber.requestFocus();
            }
            else{
                etMMIDMobileNum.requestFocus();
            }

        }
    }

    @Override
    public int getView() {
        return R.layout.activity_registration_kycmedium;
    }



    /**
     * Keeps the bank map for onFinishText and validateBanks, then opens the searchable picker with
     * ID 4 and the map passed as a serializable argument under "RechargeHashMap".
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
     * Codes 2 and 4 go to PermissionHandler tagged "CONTACTS" and "LOCATION". All other codes go
     * to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults, topLayoutRegistration, "CONTACTS");
                break;
            }
            case 4: {
                new PermissionHandler(this).onRequestPermissionsResult(this, permissions, grantResults, topLayoutRegistration, "LOCATION");
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 repeats the Google account lookup used before M. Each account overwrites the
        // email field, so the last one listed remains.
        switch (requestCode) {
            case 2: {
                String possibleEmail = null;
                Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
                for (Account account : accounts) {
                    possibleEmail = account.name;
                    regEmail.setText(possibleEmail);
                }
                break;
            }
            default: {
                //Do nothing
            }
        }

    }


    /**
     * Shows a success toast, then calls gotoLoginPage.
     */
    public void walletRegistrationSuccessfull(){
        Toast.makeText(this,"Registration Successful\nLogin Using Credentials",Toast.LENGTH_LONG).show();
        gotoLoginPage();

    }


    /**
     * Keeps the view it was created for and switches on that view's ID after each edit, so one
     * class can serve several fields.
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
            // Empty mobile text shows the mobile error at once, and any text clears it. The
            // 10-digit format is checked only by validateMobile.
            switch (view.getId()) {
                case R.id.mobile:
                    if (mobileNumberEditText.length() > 0) {
                        input_layout_mobile.setErrorEnabled(false);
                    } else {
                        input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
                        input_layout_mobile.requestFocus();
                    }
                    break;
                case R.id.panNumber:
                    // Any PAN text clears the error. Deleting the last character shows the
                    // invalid-PAN message right away, even though validatePAN accepts an empty
                    // PAN.
                    if (panNumber.length() > 0){
                        input_layout_panNumber.setErrorEnabled(false);
                        if(panNumber.length() == 0){
                        }
                    }else{
                        input_layout_panNumber.setError(getAppropriateLangText("invalidPanCard"));
                        input_layout_panNumber.requestFocus();
                    }
                    break;

            }

        }
    }



}
