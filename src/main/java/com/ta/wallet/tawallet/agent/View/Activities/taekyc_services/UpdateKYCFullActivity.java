/*
 * Runs the screen that upgrades a customer's wallet account to full KYC from identity data passed
 * in as a KYCAadhData extra. Name and address fields are prefilled from that data. The customer
 * mobile is confirmed by a status request, with an SMS receiver filling the OTP box. Proof of
 * identity is settled either by a PAN check done in launched screens or by a Form 60 web view that
 * returns a reference. Optional payout details take one of two modes, bank account with IFSC or
 * another wallet mobile. submitToRegister runs the validators in a fixed order and only then posts
 * every value as one XML update request.
 */
package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services;

import android.app.Activity;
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
import android.util.Patterns;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telangana.twallet.epos.prod.R;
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
import com.ta.wallet.tawallet.agent.View.Activities.Form60.Form60webviewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.KYCAadhData;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements DateSetListener so the date picker hands a birth date back through populateSetDate,
 * and OnTextSelectedListener so the bank search dialog returns the chosen bank through
 * onFinishText. State lives in plain fields shared between callbacks. The verification flags set
 * by the mobile, PAN and Form 60 flows are read only when submitToRegister runs, so each flow must
 * have finished before submit can succeed.
 */
public class UpdateKYCFullActivity extends BaseActivity implements DateSetListener, ProviderSearchDialog.OnTextSelectedListener {

    /**
     * Request code for the Form 60 web view. onActivityResult only acts on a result that carries
     * this code together with RESULT_OK; any other result is passed straight to the superclass.
     */
    private static final int FORM_60_STATUS_CODE = 1890;
    CustomEditText aadhaarNumber, etdateofbirth;
    CustomEditText regEmail, mobileNumberEditText;
    CustomEditText Poiname, Poaco, Poahouse, Poapc, Poastate, Poadist, Poavtc, Poalm, Poasubdist, Poidob, etupdatePOI;
    CustomAppCompatButton buttonSubmit, fillform60, panverify;
    Button buttonVerify;
    PinEntryEditText txtPinEntry;
    CustomTextInputLayout input_layout_mobile, input_layout_mob_otp;
    CustomTextInputLayout input_layout_regEmail;
    CustomTextInputLayout input_layout_Poapc, input_layout_Poadist, input_layout_Poastate, input_layout_dateofbirth, input_layout_updatePOI;
    CustomTextView mob_otp_resend_otp_text, txtPOIDetails, txtFORM60;
    CustomTextView mob_otp_countdown_text;
    Spinner updatePOI;
    KYCAadhData kycData;
    ScrollView scrollView;
    CoordinatorLayout topLayoutRegistration;
    FrameLayout panverifylayout;
    LinearLayout timerLayout, cvPOIlayout, llptoa, llptop;
    /**
     * Set true only by fuzzySuccess and cleared when the proof spinner switches to Form 60. In PAN
     * mode submitToRegister requires it through validatePanVerfied, and it also feeds POIVerified
     * in the request.
     */
    boolean panVerfied = false;
    /**
     * Set true in onActivityResult when the Form 60 status code has four characters, and cleared
     * when the spinner switches to PAN Card or a later result fails.
     */
    boolean form60submit = false;
    boolean fuzzy = false;
    /**
     * Filled from the customer details response under CitizenServiceCenterID. It stays empty until
     * that callback stores it, or if the key is missing, and it is sent as it stands in the update
     * request.
     */
    String CenterID = "";
    /**
     * RefID, Form60Desc and StatusCode hold the extras of the Form 60 result. On success RefID
     * becomes the proof number shown in the POI field; on failure Form60Desc is the text shown in
     * the dialog.
     */
    String RefID = "";
    String Form60Desc = "";
    String StatusCode = "";
    RadioButton radioButtonFemale, radioButtonMale, radioIFSC, radioMMID;
    /**
     * True once the mobile number is confirmed. That happens either at load, when the stored
     * customer number has ten characters, or when the status request answers with a four-character
     * code.
     */
    boolean mobileVerfied = false;
    /**
     * Set by onRadioButtonClicked. submitToRegister declares its own local gender and derives it
     * from the male radio button, so this field does not reach the request.
     */
    public String gender = "";

    /**
     * Payout values assigned by submitToRegister from whichever mode is active. The values of the
     * inactive mode are set to empty strings before the update request is built.
     */
    public String BeneficiaryName = "";
    public String AccountNumber = "";
    public String IFSCCode = "";
    public String Rec_Mobile_Num = "";
    public String Rec_MMID = "";
    public String ReceiverBankAddress = "";
    /**
     * Shared helper for dialogs, keyboard hiding and trimmed reads of field text; every validator
     * reads its input through it.
     */
    public AgentDialogHelper pop = new AgentDialogHelper();

    RadioGroup radioGroupBen;
    LinearLayout layoutIFSC;

    CustomEditText editTextBankList, editTextBeneficiaryName, editTextAccountNumber, editTextIFSC, etMMIDMobileNum, etMMIDMobileNumConf, etPtoABankAccNoConf;
    CustomTextInputLayout input_layout_BeneficiaryName, input_layout_PtoABankAccNo, input_layout_PtoAIFSC, input_layout_BankList;
    CustomTextInputLayout input_layout_MMIDMobileNum, il_MMIDMobileNumConf,input_layout_BankListMMID,il_PtoABankAccNoConf;

    /**
     * Bank code taken from the key of the bank picked in the search dialog. validateIFSC requires
     * the typed IFSC to start with its first four characters.
     */
    String matchIfsc = "";
    /**
     * Maps bank code keys to bank name values, as stored by getSPHashMapList. validateBanks and
     * onFinishText both look names up against the values, never the keys.
     */
    HashMap<String, String> SPhashMap = new HashMap<>();
    ProviderSearchDialog customView;
    /**
     * Which payout mode is active. selectMode keeps it in step with the radio group, and
     * submitToRegister branches on it to choose which validators run.
     */
    boolean isIFSCSelected = true;

    /**
     * Counts 70 seconds in one-second ticks. It is created and started when the activity object is
     * constructed; sendOTP cancels it when the timer layout is visible.
     */
    CountDownTimer countDownTimer = new CountDownTimer(70000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Formats mm:ss by taking whole minutes and subtracting them from the total seconds.
            // With 65000 ms left, minutes are 1 and seconds are 65 - 60 = 5, so the text reads
            // 01:05.
            mob_otp_countdown_text.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }

        @Override
        public void onFinish() {
            // When the countdown ends its text is cleared and both the countdown text and the
            // resend text are enabled again.
            mob_otp_countdown_text.setText("");
            mob_otp_countdown_text.setEnabled(true);
            mob_otp_resend_otp_text.setEnabled(true);
        }
    }.start();
    /**
     * Receives incoming SMS broadcasts while it is registered by sendOTP or
     * processBroadCastIntent. onPause unregisters it, and so does the first OTP that is found.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Toast.makeText(UpdateKYCFullActivity.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
            SmsMessage[] msgs = null;
            if (bundle != null) {
                // Each PDU in the extras is decoded into an SmsMessage. Only messages whose sender
                // address contains the expected tag, in upper or lower case, are parsed for an
                // OTP.
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String gatwayAddress = msgs[i].getOriginatingAddress();
                    if (gatwayAddress.contains("TWALET") || gatwayAddress.contains("twalet")) {
                        String messageFormatBody = msgs[i].getMessageBody();
                        //parse message body here
                        try {
                            // A body with no six-digit run yields null and is skipped. The first
                            // hit fills the PIN box and unregisters the receiver, so later
                            // messages are ignored. Exceptions raised while parsing are swallowed.
                            String otp = extractOTP(messageFormatBody);
                            if (otp != null) {
                                txtPinEntry.setText(otp.toString());
                                unregisterReceiver(smsReceiver);
                            }

                        } catch (Exception ex) {
                        }
                    }
                }
            }

        }
    };
    /**
     * Shows the soft keyboard for the given EditText view. Assuming it isn't null!
     *
     * @param view the view to show the keyboard for
     */
    private final void focusOnView(final View view) {
        // Views that are not EditText are ignored. The keyboard request is posted to the view's
        // queue, so it runs after the current focus change rather than inside this call.
        if (view instanceof EditText) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED opens the keyboard even when no key or touch asked for it.
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
            });

        }

    }
    /**
     * Returns true when the string contains any character that is neither a letter nor a space, so
     * a true result means the text is invalid. For "AB 2" the digit makes it true; an empty string
     * returns false.
     */
    private boolean getStringOfLettersOnly(String S) {
        for (int i = 0; i < S.length(); i++) {
            if (!(Character.isLetter(S.charAt(i)) || Character.isSpaceChar(S.charAt(i))))
                return true;
        }
        return false;

    }

    /**
     * An account number passes whenever it is non-empty. No length or digit check is made beyond
     * that.
     */
    private boolean isAccNumValid(String accountNum) {

        if (accountNum.isEmpty()) {
            return false;
        }
        return accountNum.length() >= 1;
    }
    /**
     * Uses the platform email pattern; null and empty input both fail.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Parses the birth date with a slash or dash separator, moves it into a Joda LocalDate and
     * counts whole years up to today. Only an age under 14 returns false; a date that cannot be
     * parsed falls through the catch blocks and the method returns true. For example, someone
     * whose 14th birthday is tomorrow has 13 whole years and is rejected.
     */
    private boolean validateAge() {
        try {
            Date date1;
            String dateString1 = "";
            dateString1 = pop.getTrimmedEditText(etdateofbirth);
            String sourceFormatStr = dateString1.contains("/") ? "dd/MM/yyyy" : "dd-MM-yyyy";

            SimpleDateFormat sdf = new SimpleDateFormat(sourceFormatStr);
            date1 = sdf.parse(dateString1);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);

            int year = calendar.get(Calendar.YEAR);
            //Calendar months are zero based
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            LocalDate birthdate = new LocalDate(year, month, day);    //Birth date
            LocalDate now = new LocalDate();                   //Today's date

            int calculatedAge = Years.yearsBetween(birthdate, now).getYears();

            if (calculatedAge < 14) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Bank account entry is optional, so both boxes empty passes. Otherwise each box must be
     * non-empty and the two must be equal. The first failing box gets the error and the focus, and
     * success clears the errors on both.
     */
    private boolean validateBankAccNum() {
        String accNum = pop.getTrimmedEditText(editTextAccountNumber);
        String accNumconf = pop.getTrimmedEditText(etPtoABankAccNoConf);
        if (accNum.isEmpty() && accNumconf.isEmpty()) {
            return true;
        } else {
            if (!isAccNumValid(accNum)) {
                input_layout_PtoABankAccNo.setError(getAppropriateLangText("enterValidAccNo"));
                editTextAccountNumber.requestFocus();
                return false;
            } else if (!isAccNumValid(accNumconf)) {
                il_PtoABankAccNoConf.setError(getAppropriateLangText("conf_bank_account_number"));
                etPtoABankAccNoConf.requestFocus();
                return false;
            } else if (!accNum.equals(accNumconf)) {
                il_PtoABankAccNoConf.setError(getAppropriateLangText("acc_num_mismatch"));
                etPtoABankAccNoConf.requestFocus();
                return false;
            } else {
                input_layout_PtoABankAccNo.setErrorEnabled(false);
                il_PtoABankAccNoConf.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * An empty bank name passes. A non-empty one must equal, ignoring case, one of the bank names
     * in SPhashMap, so a name typed before any list was loaded fails.
     */
    private boolean validateBanks() {
        String bankList = pop.getTrimmedEditText(editTextBankList);
        if (pop.getTrimmedEditText(editTextBankList).isEmpty()) {
            return true;
        }
        boolean validField = false;

        for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
            if (bankList.equalsIgnoreCase(entry.getValue())) {
                validField = true;
            }
        }
        if (validField == false) {
            input_layout_BankList.setError(getAppropriateLangText("plCorrectBankName"));
            editTextBankList.requestFocus();
            return false;
        } else {
            input_layout_BankList.setErrorEnabled(false);

        }
        return true;
    }

    /**
     * Only checks that a date is present. The minimum age is checked separately by validateAge,
     * which shows its own dialog from submitToRegister.
     */
    private boolean validateDOB() {
        if (pop.getTrimmedEditText(etdateofbirth).isEmpty()) {
            input_layout_dateofbirth.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etdateofbirth.requestFocus();
            return false;
        } else {
            input_layout_dateofbirth.setErrorEnabled(false);
        }
        return true;
    }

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

    /**
     * Email is optional, so blank input passes. Anything else must match the platform email
     * pattern.
     */
    private boolean validateEmail() {
        String email = pop.getTrimmedEditText(regEmail);

        if (email.length() == 0) {
            return true;
        }
        if (email.isEmpty() || !isValidEmail(email)) {
            input_layout_regEmail.setError(getAppropriateLangText("enterValidEmail"));
            regEmail.requestFocus();
            return false;
        } else {
            input_layout_regEmail.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Used in Form 60 mode. It fails until onActivityResult has accepted a Form 60 result.
     */
    private boolean validateForm60() {
        if (!form60submit) {
            input_layout_updatePOI.setError(getAppropriateLangText("submitform60"));
            etupdatePOI.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * An empty IFSC passes. Otherwise it must be four characters from the letter class, then 0,
     * then six alphanumerics, and it must start with the first four characters of matchIfsc. With
     * matchIfsc "ABCD0123456" the required prefix is "ABCD". If no bank was picked, matchIfsc is
     * shorter than four, the prefix is empty and every string starts with it.
     */
    private boolean validateIFSC() {
        String ifscValue = pop.getTrimmedEditText(editTextIFSC);
        String str;
        if (ifscValue.isEmpty()) {
            return true;
        }

        str = matchIfsc.length() >= 4 ? matchIfsc.substring(0, 4) : "";
        if (!ifscValue.matches("[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$") || !ifscValue.startsWith(str)) {
            input_layout_PtoAIFSC.setError(getAppropriateLangText("enterValidIFSCNo"));
            editTextIFSC.requestFocus();
            return false;
        } else {
            input_layout_PtoAIFSC.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The raw field length must be exactly ten, then the trimmed text must be ten digits starting
     * with 6, 7, 8 or 9. A nine-character entry gets the generic message; a ten-character entry
     * starting with 5 gets the mobile-number message.
     */
    private boolean validateMobile() {
        String mobileNumberText = pop.getTrimmedEditText(mobileNumberEditText);
        if (mobileNumberEditText.length() == 10) {
            if (!mobileNumberText.matches("^[6789]\\d{9}$")) {
                input_layout_mobile.setError(getAppropriateLangText("entermobileNumber"));
                mobileNumberEditText.requestFocus();
                return false;
            } else {
                input_layout_mobile.setErrorEnabled(false);
            }
        } else {
            input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
            mobileNumberEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The wallet payout mobile is optional when both boxes are empty. Otherwise the first box must
     * hold a valid ten-digit number, then the confirmation must be valid too and equal to it.
     * Checking stops at the first failure, so only one box shows an error.
     */
    private boolean validateMobileTwallet() {
        String WmobileNumberText = pop.getTrimmedEditText(etMMIDMobileNum);
        String WmobileNumberTextConf = pop.getTrimmedEditText(etMMIDMobileNumConf);
        if (WmobileNumberText.isEmpty() && WmobileNumberTextConf.isEmpty()) {
            return true;
        } else {
            if (WmobileNumberText.length() == 10) {
                if (!WmobileNumberText.matches("^[6789]\\d{9}$")) {
                    input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
                    etMMIDMobileNum.requestFocus();
                    return false;
                } else {
                    input_layout_MMIDMobileNum.setErrorEnabled(false);
                }
            } else {
                input_layout_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
                etMMIDMobileNum.requestFocus();
                return false;
            }
            if (WmobileNumberTextConf.length() == 10) {
                if (!WmobileNumberTextConf.matches("^[6789]\\d{9}$")) {
                    il_MMIDMobileNumConf.setError(getAppropriateLangText("valid_mobile_text"));
                    etMMIDMobileNumConf.requestFocus();
                    return false;
                }
                if (!WmobileNumberText.equals(WmobileNumberTextConf)) {
                    il_MMIDMobileNumConf.setError(getAppropriateLangText("mobileNumbermismatch"));
                    etMMIDMobileNumConf.requestFocus();
                    return false;
                }
            } else {
                il_MMIDMobileNumConf.setError(getAppropriateLangText("confmobileNumber"));
                etMMIDMobileNumConf.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * Submitting needs the mobile to have been confirmed; see mobileVerfied for the two ways it
     * becomes true.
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
     * The beneficiary name is optional. A non-empty name may contain only letters and spaces.
     */
    private boolean validateName() {
        if (pop.getTrimmedEditText(editTextBeneficiaryName).isEmpty()) {
            return true;
        }
        if (getStringOfLettersOnly(pop.getTrimmedEditText(editTextBeneficiaryName))) {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            editTextBeneficiaryName.requestFocus();
            return false;
        } else {
            input_layout_BeneficiaryName.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Reads the untrimmed field and requires the whole pattern: three uppercase letters, P, one
     * uppercase letter, four digits and one uppercase letter, as in ABCPD1234E. Lowercase input
     * and surrounding spaces fail.
     */
    private boolean validatePAN() {
        String panNumber = etupdatePOI.getText().toString();
        if (!panNumber.matches("[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}")) {
            input_layout_updatePOI.setError(getAppropriateLangText("invalidPanCard"));
            etupdatePOI.requestFocus();
            return false;
        } else {
            input_layout_updatePOI.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only checks that the proof number field is not blank, whichever proof type is selected.
     */
    private boolean validatePOI() {
        if (pop.getTrimmedEditText(etupdatePOI).isEmpty()) {
            input_layout_updatePOI.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etupdatePOI.requestFocus();
            return false;
        } else {
            input_layout_updatePOI.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Position 0 of the spinner is treated as the unselected prompt. The error is written in red
     * into the spinner's own selected view and repeated as a toast.
     */
    private boolean validatePOISpinner() {
        if (updatePOI.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) updatePOI.getSelectedView();
            errorText.setText(getAppropriateLangText("stringSelectPOI"));
            errorText.setTextColor(Color.RED);
            Toast.makeText(this, getAppropriateLangText("stringSelectPOI"), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * In PAN mode a well-formed number is not enough; fuzzySuccess must also have marked it
     * verified.
     */
    private boolean validatePanVerfied() {
        if (!panVerfied) {
            input_layout_updatePOI.setError(getAppropriateLangText("verifyPanNumber"));
            etupdatePOI.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The pincode must be present and at least six characters long. Longer values are not rejected
     * here.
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
     * Besides requesting focus, this also forces the soft keyboard open through focusOnView.
     */
    private boolean validateState() {
        if (pop.getTrimmedEditText(Poastate).isEmpty()) {
            input_layout_Poastate.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            Poastate.requestFocus();
            focusOnView(Poastate);
            return false;
        } else {
            input_layout_Poastate.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Can be called from any thread, because the text update is posted to the UI thread.
     */
    public void DynamicEmailUpdate(String emailId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                regEmail.setText(emailId);
            }
        });

    }

    /**
     * Builds the status request for the given mobile number together with the machine id. The
     * callback treats a four-character error code as success and calls OTPverifiedSuccess. A
     * longer code shows the response's Message in a dialog. A shorter code does nothing, and a
     * JSON error only prints a stack trace.
     */
    public void Get_UserLogin_Status(String mNumber) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_UserLogin_Status");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(mNumber));
        TA.appendChild(Mobile_num);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        ResponseCallback callback = new ResponseCallback() {
            public void processFinalResponse(String finalResponse, String errorCode, int callCode) {
                try {
                    JSONObject resobj = new JSONObject(finalResponse);

                    if (errorCode.length() == 4) {
                        OTPverifiedSuccess();
                    } else if (errorCode.length() > 4) {
                        String message = resobj.getString("Message");
                        pop.showMessageDialog(UpdateKYCFullActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        ApiRequest mApiRequest = new ApiRequest(finalRequest, normalRequest, this);
        mApiRequest.setCallback(callback);
    }

    /**
     * Locks the mobile field and the verify button so the confirmed number cannot change before
     * submit.
     */
    public void OTPverifiedSuccess() {
        buttonVerify.setText("VERIFIED");
        buttonVerify.setEnabled(false);
        mobileNumberEditText.setEnabled(false);
        mobileVerfied = true;
    }

    /**
     * Builds the full update request. Arguments are positional, so their order must match the call
     * in submitToRegister. From that call, Address carries the landmark and area carries the
     * subdistrict, which is sent as Locality while the area element gets the literal text "area".
     * POIType carries the proof type label and POA carries the UID. Success is again a
     * four-character error code and shows the upgrade dialog; a longer code shows the server
     * message.
     */
    public void Update_Account_holder_Details(final String Mobile_num, final String Virtual_Account,
                                               final String Name, final String DOB, final String gender,
                                               final String Email_Id, final String Address, final String DooreNumber,
                                               final String street, final String area,
                                               final String District, final String KYCStatus,
                                               final String POAloc, final String State,
                                               final String Pincode, final String UID,
                                               final String selectedPOI, final String POI,
                                               final String POIType, final String POA,
                                               final String POAType, final String Village,
                                               final String craeted_registeration_type, final String POIVerified,
                                               final String POAVerified, final String BeneficiaryName
            ,final String ReceiverBankAddress,final String AccountNumber,final String IFSCCode,final String Rec_Mobile_Num,
                                               final String RegisteredbyMobile, final String CenterID
    ) {
        String Platform = "2";

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Update_Account_holder_Details");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(Mobile_num));
        TA.appendChild(MobileNum);

        Element VirtualAcnum = doc.createElement("Virtual_Account");
        VirtualAcnum.appendChild(doc.createTextNode(Virtual_Account));
        TA.appendChild(VirtualAcnum);

        Element NameofUser = doc.createElement("Name");
        NameofUser.appendChild(doc.createTextNode(Name));
        TA.appendChild(NameofUser);

        Element dob = doc.createElement("DOB");
        dob.appendChild(doc.createTextNode(DOB));
        TA.appendChild(dob);

        Element gen = doc.createElement("Gender");
        gen.appendChild(doc.createTextNode(gender));
        TA.appendChild(gen);

        Element ema_id = doc.createElement("Email_Id");
        ema_id.appendChild(doc.createTextNode(Email_Id));
        TA.appendChild(ema_id);

        Element add = doc.createElement("Address");
        add.appendChild(doc.createTextNode(Address));
        TA.appendChild(add);

        Element Doornumber = doc.createElement("DooreNumber");
        Doornumber.appendChild(doc.createTextNode(DooreNumber));
        TA.appendChild(Doornumber);

        Element Street = doc.createElement("street");
        Street.appendChild(doc.createTextNode(street));
        TA.appendChild(Street);

        Element area1 = doc.createElement("area");
        area1.appendChild(doc.createTextNode("area"));
        TA.appendChild(area1);

        Element Locality = doc.createElement("Locality");
        Locality.appendChild(doc.createTextNode(area));
        TA.appendChild(Locality);

        Element Village1 = doc.createElement("Village");
        Village1.appendChild(doc.createTextNode(Village));
        TA.appendChild(Village1);

        Element Districtname = doc.createElement("District");
        Districtname.appendChild(doc.createTextNode(District));
        TA.appendChild(Districtname);

        Element state = doc.createElement("State");
        state.appendChild(doc.createTextNode(State));
        TA.appendChild(state);

        Element pincode = doc.createElement("Pincode");
        pincode.appendChild(doc.createTextNode(Pincode));
        TA.appendChild(pincode);

        Element RegisteredbyMobile1 = doc.createElement("RegisteredbyMobile");
        RegisteredbyMobile1.appendChild(doc.createTextNode(RegisteredbyMobile));
        TA.appendChild(RegisteredbyMobile1);

        Element craeted_registeration_type1 = doc.createElement("Registration_Type");
        craeted_registeration_type1.appendChild(doc.createTextNode(craeted_registeration_type));
        TA.appendChild(craeted_registeration_type1);

        Element Platform1 = doc.createElement("Platform");
        Platform1.appendChild(doc.createTextNode(Platform));
        TA.appendChild(Platform1);

        Element POI1 = doc.createElement("POIType");
        POI1.appendChild(doc.createTextNode(POIType));
        TA.appendChild(POI1);

        Element POA1 = doc.createElement("POI");
        POA1.appendChild(doc.createTextNode(POI));
        TA.appendChild(POA1);

        Element POAType1 = doc.createElement("POAType");
        POAType1.appendChild(doc.createTextNode(POAType));
        TA.appendChild(POAType1);

        Element POAVerified1 = doc.createElement("POAVerified");
        POAVerified1.appendChild(doc.createTextNode(POAVerified));
        TA.appendChild(POAVerified1);

        Element POIVerified1 = doc.createElement("POIVerifiedVerified");
        POIVerified1.appendChild(doc.createTextNode(POIVerified));
        TA.appendChild(POIVerified1);

        Element KYCStatus1 = doc.createElement("KYCStatus");
        KYCStatus1.appendChild(doc.createTextNode(KYCStatus));
        TA.appendChild(KYCStatus1);

        Element POAVerifiedType1 = doc.createElement("POA");
        POAVerifiedType1.appendChild(doc.createTextNode(POA));
        TA.appendChild(POAVerifiedType1);

        // The Date element carries getCurrentDate() at the time the request is built, not the
        // birth date.
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element BeneficiaryName1 = doc.createElement("BeneficiaryName");
        BeneficiaryName1.appendChild(doc.createTextNode(BeneficiaryName));
        TA.appendChild(BeneficiaryName1);

        Element ReceiverBankAddress1 = doc.createElement("ReceiverBankAddress");
        ReceiverBankAddress1.appendChild(doc.createTextNode(ReceiverBankAddress));
        TA.appendChild(ReceiverBankAddress1);

        Element AccountNumber1 = doc.createElement("AccountNumber");
        AccountNumber1.appendChild(doc.createTextNode(AccountNumber));
        TA.appendChild(AccountNumber1);

        Element IFSCCode1 = doc.createElement("IFSCCode");
        IFSCCode1.appendChild(doc.createTextNode(IFSCCode));
        TA.appendChild(IFSCCode1);

        Element Rec_Mobile_Num1 = doc.createElement("Rec_Mobile_Num");
        Rec_Mobile_Num1.appendChild(doc.createTextNode(Rec_Mobile_Num));
        TA.appendChild(Rec_Mobile_Num1);

        Element CenterID1 = doc.createElement("CenterID");
        CenterID1.appendChild(doc.createTextNode(CenterID));
        TA.appendChild(CenterID1);


        // The XML document is serialized, then wrapped into the final request, and ApiRequest
        // receives both forms.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        ResponseCallback callback = new ResponseCallback() {
            public void processFinalResponse(String finalResponse, String errorCode, int callCode) {
                try {
                    JSONObject resobj = new JSONObject(finalResponse);

                    if (errorCode.length() == 4) {
                        walletRegistrationSuccessfull();
                    } else if (errorCode.length() > 4) {
                        String message = resobj.getString("Message");
                        pop.showMessageDialog(UpdateKYCFullActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        ApiRequest mApiRequest = new ApiRequest(finalRequest, normalRequest, UpdateKYCFullActivity.this);
        mApiRequest.setCallback(callback);
    }

    /**
     * If the stored customer number already has ten characters, it is treated as confirmed without
     * an OTP. The customer details request is then fired to obtain CenterID, and all field and
     * button listeners are wired.
     */
    @Override
    public void activityLoaded() {
        try {
            if (gv.getCustomerMobileNumber().length() == 10) {
                mobileNumberEditText.setText(gv.getCustomerMobileNumber());
                buttonVerify.setText("VERIFIED");
                buttonVerify.setEnabled(false);
                mobileNumberEditText.setEnabled(false);
                mobileVerfied = true;


            }
        } catch (Exception ex) {

        }
        // Until this request's callback stores CenterID, the field stays empty, and an empty value
        // is what the update request would send.
        createGetCustomerDetailsRequest();

        mobileNumberEditText.addTextChangedListener(new MyTextWatcher(mobileNumberEditText));
        etupdatePOI.addTextChangedListener(new MyTextWatcher(etupdatePOI));
        buttonVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendOTP(view);
            }
        });

        panverify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                verifyPan(view);
            }
        });


        fillform60.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The extra tells the web view which flow launched it; the result returns through
                // onActivityResult under FORM_60_STATUS_CODE.
                Intent intent = new android.content.Intent(UpdateKYCFullActivity.this, Form60webviewActivity.class);
                intent.putExtra("isUpdateKYCFull", true);
                startActivityForResult(intent, FORM_60_STATUS_CODE);
            }
        });


        // Returning true consumes every touch, so the field never opens the keyboard. Only
        // ACTION_DOWN opens the adult date picker, which answers through populateSetDate.
        etdateofbirth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    final Bundle args = new Bundle();
                    AdultDatePickerFragment navigationFragment = new AdultDatePickerFragment();
                    args.putString("fromOrTo", "0");
                    AdultDatePickerFragment PdatePicker = new AdultDatePickerFragment();
                    PdatePicker.setArguments(args);
                    PdatePicker.show(
                            getSupportFragmentManager(), "DatePicker"
                    );
                }

                return true;
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitToRegister(view);
            }
        });

        // These watchers clear each payout field's error as soon as its text changes; see
        // MyTextWatcher.
        editTextBeneficiaryName.addTextChangedListener(new UpdateKYCFullActivity.MyTextWatcher(editTextBeneficiaryName));
        editTextAccountNumber.addTextChangedListener(new UpdateKYCFullActivity.MyTextWatcher(editTextAccountNumber));
        editTextIFSC.addTextChangedListener(new UpdateKYCFullActivity.MyTextWatcher(editTextIFSC));
        editTextBankList.addTextChangedListener(new UpdateKYCFullActivity.MyTextWatcher(editTextBankList));
        etPtoABankAccNoConf.addTextChangedListener(new UpdateKYCFullActivity.MyTextWatcher(etPtoABankAccNoConf));
        etMMIDMobileNum.addTextChangedListener(new UpdateKYCFullActivity.MyTextWatcher(etMMIDMobileNum));
        etMMIDMobileNumConf.addTextChangedListener(new UpdateKYCFullActivity.MyTextWatcher(etMMIDMobileNumConf));

        // Clicking the bank field clears its old error and opens the bank list instead of
        // accepting typed input.
        editTextBankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_layout_BankList.setErrorEnabled(false);
                btnSelectBankList(v);
            }
        });
        try {
            // AllCaps makes typed IFSC upper case, and the length filter stops input at 11, the
            // length the IFSC pattern requires.
            editTextIFSC.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        } catch (Exception ex) {
        }
        // Switching payout mode calls selectMode, which also clears the fields of the other mode.
        radioGroupBen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectMode(checkedId);
            }
        });
    }


    /**
     * Records the list request type, hides the keyboard and hands the launch to ActivityLauncher.
     */
    public void btnSelectBankList(View view) {
        ActivityLauncher mActivityLauncher = new ActivityLauncher();
        gv.setListRequestType("IMPSBankIFSCList");
        pop.hideKeyboard(this, view);
        mActivityLauncher.launch(79, this);
    }

    /**
     * Returns the first run of six consecutive digits, or null if there is none. In a longer run
     * such as 12345678 the first six digits, 123456, are taken.
     */
    public String extractOTP(String messageBody) {
        Pattern pattern = Pattern.compile("(\\d{6})");

        Matcher matcher = pattern.matcher(messageBody);
        if (matcher.find())
            return matcher.group(0);
        else
            return null;
    }

    @Override
    public void findViews() {
        try {
            // A missing extra is swallowed here and leaves kycData null. intializeEditableFields
            // dereferences it outside any try block, so the extra must be present.
            kycData = (KYCAadhData) getIntent().getExtras().get("kycData");
            kycData.getUID();
        } catch (Exception e) {
        }
        scrollView = (ScrollView) findViewById(com.razorpay.R.id.scrollView);
        topLayoutRegistration = (CoordinatorLayout) findViewById(R.id.topLayoutRegistration);


        regEmail = (CustomEditText) findViewById(R.id.regEmail);
        buttonSubmit = (CustomAppCompatButton) findViewById(R.id.buttonSubmit);
        panverify = (CustomAppCompatButton) findViewById(R.id.panverify);
        fillform60 = (CustomAppCompatButton) findViewById(R.id.fillform60);
        aadhaarNumber = (CustomEditText) findViewById(R.id.aadhaarNumber);
        Poiname = (CustomEditText) findViewById(R.id.Poiname);
        Poaco = (CustomEditText) findViewById(R.id.Poaco);
        Poahouse = (CustomEditText) findViewById(R.id.Poahouse);
        Poapc = (CustomEditText) findViewById(R.id.Poapc);

        Poastate = (CustomEditText) findViewById(R.id.Poastate);
        Poadist = (CustomEditText) findViewById(R.id.Poadist);
        Poavtc = (CustomEditText) findViewById(R.id.Poavtc);
        Poalm = (CustomEditText) findViewById(R.id.Poalm);
        Poasubdist = (CustomEditText) findViewById(R.id.Poasubdist);

        etdateofbirth = (CustomEditText) findViewById(R.id.etdateofbirth);
        etupdatePOI = (CustomEditText) findViewById(R.id.etupdatePOI);

        input_layout_mob_otp = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);
        input_layout_updatePOI = (CustomTextInputLayout) findViewById(R.id.input_layout_updatePOI);

        mob_otp_resend_otp_text = (CustomTextView) findViewById(R.id.mob_otp_resend_otp_text);
        txtPOIDetails = (CustomTextView) findViewById(R.id.txtPOIDetails);
        txtFORM60 = (CustomTextView) findViewById(R.id.txtFORM60);
        mob_otp_countdown_text = (CustomTextView) findViewById(R.id.mob_otp_countdown_text);
        timerLayout = (LinearLayout) findViewById(R.id.timerLayout);
        cvPOIlayout = (LinearLayout) findViewById(R.id.cvPOIlayout);
        panverifylayout = (FrameLayout) findViewById(R.id.panverifylayout);

        input_layout_mobile = (CustomTextInputLayout) findViewById(R.id.input_layout_mobile);
        input_layout_regEmail = (CustomTextInputLayout) findViewById(R.id.input_layout_regEmail);
        input_layout_Poapc = (CustomTextInputLayout) findViewById(R.id.input_layout_Poapc);
        input_layout_Poadist = (CustomTextInputLayout) findViewById(R.id.input_layout_Poadist);
        input_layout_Poastate = (CustomTextInputLayout) findViewById(R.id.input_layout_Poastate);
        input_layout_dateofbirth = (CustomTextInputLayout) findViewById(R.id.input_layout_dateofbirth);

        mobileNumberEditText = (CustomEditText) findViewById(R.id.mobile);
        txtPinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        buttonVerify = (Button) findViewById(R.id.buttonVerify);
        radioButtonFemale = (RadioButton) findViewById(R.id.radioFemale);
        radioButtonMale = (RadioButton) findViewById(R.id.radioMale);
        updatePOI = (Spinner) findViewById(R.id.updatePOI);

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



        // Switching the proof type resets the other type's verified flag and clears the proof
        // number, so a verification done under one type never carries over. PAN Card enables
        // typing and shows the verify button. Form 60 disables typing, because the number comes
        // from the Form 60 result.
        updatePOI.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int spinnerSize = updatePOI.getSelectedItemPosition();
                String selectedPOI = updatePOI.getItemAtPosition(spinnerSize).toString();
                if (selectedPOI.equalsIgnoreCase("PAN Card")) {
                        form60submit = false;

                        input_layout_updatePOI.setErrorEnabled(false);
                        etupdatePOI.setText("");
                        fillform60.setVisibility(View.GONE);
                        panverify.setVisibility(View.VISIBLE);
                        etupdatePOI.setEnabled(true);
                    }

                 else if (selectedPOI.equalsIgnoreCase("Form 60")) {

                    panVerfied = false;
                    etupdatePOI.setText("");
                    input_layout_updatePOI.setErrorEnabled(false);
                    panverify.setVisibility(View.GONE);
                    fillform60.setVisibility(View.VISIBLE);
                    fillform60.setText("Form-60");
                    fillform60.setEnabled(true);
                    etupdatePOI.setEnabled(false);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Marks the PAN as verified: it locks the PAN field and the button and sets the flag that
     * validatePanVerfied checks.
     */
    public void fuzzySuccess() {

        panverify.setText("VERIFIED");
        panverify.setEnabled(false);
        etupdatePOI.setEnabled(false);
        panVerfied = true;
        fuzzy = true;
    }

    /**
     * Gender is required, so one of the two radio buttons must be checked.
     */
    public boolean genderChecked() {
        if (!radioButtonFemale.isChecked() && !radioButtonMale.isChecked()) {
            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;

        }
        return true;
    }

    /**
     * Keeps the given map as SPhashMap for later validation and shows the bank search dialog with
     * it. The dialog is created with 4, the same value onFinishText checks before it acts.
     */
    public void getSPHashMapList(HashMap<String, String> result) {
        SPhashMap = result;
        customView = new ProviderSearchDialog(4);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", result);
        customView.setArguments(bundle);
        customView.show(getSupportFragmentManager(), "fragment");
    }


    @Override
    public int getView() {
        return R.layout.activity_update_kyc_full;
    }

    /**
     * Needs the views from findViews and a non-null kycData. Each address part that is empty in
     * the KYC data is left editable, and otherwise it is prefilled. A known birth date is shown
     * and locked. Gender M or F from the data checks the matching radio button.
     */
    @Override
    public void intializeEditableFields() {
        editTextAccountNumber.setTransformationMethod(new PasswordMaskTransformation());
        try {
            String NameFull = kycData.getPoiname();
            String mobileNumberText = pop.getTrimmedEditText(mobileNumberEditText);

            gv.setKycCustomerName(NameFull);
            // The request type and the KYC name and mobile are stored before the fields are
            // filled, so the mobile read here is whatever the field holds at this point.
            gv.setKycRequestType("FULLKYC_UPGRADE");
            gv.setKycMobileNumber(mobileNumberText);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        aadhaarNumber.setText(kycData.getAADHAAR());
        aadhaarNumber.setVisibility(View.GONE);
        Poiname.setText(kycData.getPoiname());
        if (kycData.getPoidob().equalsIgnoreCase("")) {
            etdateofbirth.setFocusable(true);
            etdateofbirth.setFocusableInTouchMode(true);
            etdateofbirth.setLongClickable(true);
        } else {
            etdateofbirth.setText(kycData.getPoidob());
            etdateofbirth.setEnabled(false);
            etdateofbirth.setTextColor(Color.BLACK);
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

        // The address label joins the parts with single spaces, except that the house and the
        // locality from the KYC data are joined with no space between them.
        try {
            String paddressLable = "";
            paddressLable = pop.getTrimmedEditText(Poalm) + " " + pop.getTrimmedEditText(Poahouse) + kycData.getPoaloc()
                    + " " + pop.getTrimmedEditText(Poavtc) + " "
                    + pop.getTrimmedEditText(Poasubdist) + " "
                    + pop.getTrimmedEditText(Poadist) + " "
                    + pop.getTrimmedEditText(Poastate) + " "
                    + pop.getTrimmedEditText(Poapc);
            gv.setKycAddress(paddressLable);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bank account (IFSC) mode is checked as the default payout mode, and the hints and labels
        // are set in the app's language.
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

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A four-character status code means the Form 60 was accepted: the reference goes into the
        // disabled POI field and the button is locked. Any other code clears form60submit and
        // shows the returned description. A null code is caught as an exception.
        if (requestCode == FORM_60_STATUS_CODE && resultCode == Activity.RESULT_OK) {
            RefID = data.getExtras().getString("PANRefid");
            Form60Desc = data.getExtras().getString("Desc");
            StatusCode = data.getExtras().getString("Code");
            try {
                if (StatusCode.length() == 4) {
                    etupdatePOI.setText(RefID);
                    fillform60.setText("VERIFIED");
                    fillform60.setEnabled(false);
                    form60submit = true;
                } else {
                    form60submit = false;
                    pop.showMessageDialog(UpdateKYCFullActivity.this, getAppropriateLangText("oops"), Form60Desc);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; a confirmation dialog is shown instead.
        pop.showConfirmDialog(this, pop.getLocalizedString("stringCancelUpgrade", this), 1235);
    }

    @Override
    public void onFinishText(String string_value, int finishText, int positionClicked) {
        // Only the bank dialog's value 4 is handled. The picked name fills the bank field, and the
        // key of every entry whose value equals it becomes matchIfsc and the IFSC text, so with
        // duplicate names the last one iterated wins. Focus then moves to the account number box
        // or the wallet mobile box, depending on the mode.
        if (finishText == 4) {
            editTextBankList.setText(string_value);
            for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                if (string_value.equals(entry.getValue())) {
                    if (entry.getKey() != null) {
                        matchIfsc = entry.getKey();
                        String str = matchIfsc;
                        editTextIFSC.setText(str);
                    }
                }
            }
            (radioIFSC.isChecked() ? editTextAccountNumber : etMMIDMobileNum).requestFocus();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mItem) {
        // The toolbar home button goes through the same confirmation as back. Every menu item
        // reports that it was handled.
        if (mItem.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws, and that exception is
            // swallowed here.
            unregisterReceiver(smsReceiver);
        } catch (Exception ex) {
        }
    }

    // Called when the button is clicked
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            // Only a click that leaves the button checked changes gender. Other ids are ignored.
            case R.id.radioFemale:
                if (checked) {
                    gender = "F";
                }
                break;
            case R.id.radioMale:
                if (checked) {
                    gender = "M";
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("activity_update_kyc_full");
    }


    /**
     * Takes Name from the PAN details JSON, leaving it empty if parsing fails. It stores that name
     * together with the name from the KYC data for matching, then hands over to ActivityLauncher.
     */
    public void panVerifiedSuccess(String pandetailsRes) {
        String Name = "";
        try {

            JSONObject json = new JSONObject(pandetailsRes);
            Name = json.getString("Name");

        } catch (Exception e) {
            e.printStackTrace();
        }

        String NameFull = pop.getTrimmedEditText(Poiname);
        ActivityLauncher mActivityLauncher = new ActivityLauncher();
        gv.setNameToMatch(NameFull);
        gv.setPanHolderName(Name);
        mActivityLauncher.launch(98, this);
    }

    /**
     * month arrives counted from 1 here, since pickedMonth - 1 is what goes into Date. The text is
     * built without zero padding: day 5 and month 3 give "5/3/" followed by the four-digit year,
     * which validateAge still parses with dd/MM/yyyy. The same string is stored through
     * setDateOfBirth.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {

        Calendar c = Calendar.getInstance();
        int todayDay = c.get(Calendar.DAY_OF_MONTH);
        int todayMonth = c.get(Calendar.MONTH);
        int todayYear = c.get(Calendar.YEAR) - 1900;
        Date todayDate = new Date(todayYear, todayMonth, todayDay, 0, 0);

        int pickedDay = day;
        int pickedMonth = month;
        int pickedYear = year - 1900;
        Date pickedDate = new Date(pickedYear, pickedMonth - 1, pickedDay, 0, 0);

        String da = String.valueOf(pickedDay);
        String moth = String.valueOf(pickedMonth);
        String yea = String.valueOf(year);

        String dateOfBirth = da + "/" + moth + "/" + yea;
        etdateofbirth.setText(dateOfBirth);

        gv.setDateOfBirth(da + "/" + moth + "/" + yea);
    }

    /**
     * Registers the SMS receiver without the priority that sendOTP sets.
     */
    public void processBroadCastIntent() {
        IntentFilter filteri = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        this.registerReceiver(smsReceiver, filteri);
    }

    /**
     * An unknown id leaves the mode unchanged.
     */
    public void selectMode(int checkedRadioId) {
        switch (checkedRadioId) {
            case R.id.radioIFSC:
                isIFSCSelected = true;
                showIFSCLayout();
                break;
            case R.id.radioMMID:
                isIFSCSelected = false;
                showMMIDLayout();
                break;
        }
    }

    /**
     * Stops a running countdown, then validates the number before doing anything else. Errors
     * while registering the receiver are swallowed. The PIN box is cleared so a stale OTP cannot
     * remain while the status request is sent.
     */
    public void sendOTP(View mView) {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            countDownTimer.cancel();
        }
        if (!validateMobile()) {
            return;
        }

        // OTP Recieved SMS showing Start //
        try {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(9999);
            this.registerReceiver(smsReceiver, filter);

        } catch (Exception ex) {

        }
        txtPinEntry.setText("");
        String mobileNumberText = pop.getTrimmedEditText(mobileNumberEditText);
        pop.hideKeyboard(this, mView);
        Get_UserLogin_Status(mobileNumberText);
    }

    /**
     * Shows the bank account block and clears the wallet fields, together with the shared name,
     * bank and IFSC boxes.
     */
    public void showIFSCLayout() {
        llptoa.setVisibility(View.VISIBLE);
        llptop.setVisibility(View.GONE);
        clearMMIDFields();
    }

    /**
     * Shows the wallet block and clears every bank account field, including the shared beneficiary
     * name.
     */
    public void showMMIDLayout() {
        llptoa.setVisibility(View.GONE);
        llptop.setVisibility(View.VISIBLE);
        clearIFSCFields();
    }

    /**
     * Runs the validators in order and stops at the first failure, so only one error shows at a
     * time. The order is mobile, mobile confirmed, proof type, proof number, the PAN or Form 60
     * checks, email, birth date, age, gender, district, state and pincode, then the checks of the
     * active payout mode.
     */
    public void submitToRegister(View view) {
        String name, mobileNumberText, dob, emailid, landmark, street, house, gender,
                vtc, District, MandalName, State, pincode, kycstatus, uid, POI_type, POA_type;

        int spinnerSize;
        if (!validateMobile()) {
            return;
        }

        if (!validateMobileVerfied()) {
            return;
        }

        if (!validatePOISpinner()) {
            return;
        }

        if (!validatePOI()) {
            return;
        }

        //PAN POI
        if (pop.getTrimmedEditText(etupdatePOI).length() > 0) {
            // validatePOI already required a non-blank number, so this type check always runs. PAN
            // needs the format and the verification; Form 60 needs an accepted result.
            int spinnerSize1 = updatePOI.getSelectedItemPosition();
            POI_type = updatePOI.getItemAtPosition(spinnerSize1).toString();

            if (POI_type.equalsIgnoreCase("PAN Card")) {
                if (!validatePAN()) {
                    return;
                }
                if (!validatePanVerfied()) {
                    return;
                }
            } else if (POI_type.equalsIgnoreCase("Form 60")) {
                if (!validateForm60()) {
                    return;
                }
            }
        }

        if (!validateEmail()) {
            return;
        }

        if (!validateDOB()) {
            return;
        }

        // validateAge sets no error of its own, so the age restriction dialog is shown here.
        if (!validateAge()) {
            pop.showMessageDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("ageRestriction"));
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
            // In bank mode the wallet values are blanked. The beneficiary name and the bank
            // address keep their untrimmed text.
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = pop.getTrimmedEditText(editTextAccountNumber);
            IFSCCode = pop.getTrimmedEditText(editTextIFSC);
            Rec_Mobile_Num = "";
            ReceiverBankAddress = editTextBankList.getText().toString();
            Rec_MMID = "";
        } else if (!isIFSCSelected) {
            if (!validateName()) {
                return;
            }
            if (!validateMobileTwallet()) {
                return;
            }

            String mobileNumberEditTextt = pop.getTrimmedEditText(mobileNumberEditText);
            BeneficiaryName = editTextBeneficiaryName.getText().toString();
            AccountNumber = "";
            ReceiverBankAddress = "";
            IFSCCode = "";
            Rec_Mobile_Num = etMMIDMobileNum.getText().toString();
            ReceiverBankAddress = "";
            // The wallet receiver must differ from both the customer's own number and the
            // logged-in number. The case-insensitive compare acts as plain equality for digits.
            if (Rec_Mobile_Num.equalsIgnoreCase(mobileNumberEditTextt)) {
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

        name = pop.getTrimmedEditText(Poiname);
        dob = pop.getTrimmedEditText(etdateofbirth);
        // This local gender shadows the field and is M only when the male button is checked;
        // otherwise it is F.
        gender = radioButtonMale.isChecked() ? "M" : "F";
        emailid = pop.getTrimmedEditText(regEmail);
        landmark = pop.getTrimmedEditText(Poalm);
        house = pop.getTrimmedEditText(Poahouse);
        // An empty locality in the KYC data is sent as the literal text "street".
        street = kycData.getPoaloc();
        if (street.equalsIgnoreCase("")) {
            street = "street";
        }
        vtc = pop.getTrimmedEditText(Poavtc);
        MandalName = pop.getTrimmedEditText(Poasubdist);
        District = pop.getTrimmedEditText(Poadist);
        State = pop.getTrimmedEditText(Poastate);
        pincode = pop.getTrimmedEditText(Poapc);
        kycstatus = "1";
        uid = kycData.getUID();
        spinnerSize = updatePOI.getSelectedItemPosition();
        POA_type = updatePOI.getItemAtPosition(spinnerSize).toString();
        String POA_age = "";
        // Maps the spinner label to the proof type sent in the request. A label matching none of
        // the three leaves it empty.
        if (POA_type.equalsIgnoreCase("Select POI")) {
            POA_age = "";
        } else if (POA_type.equalsIgnoreCase("PAN card")) {
            POA_age = "PAN card";
        } else if (POA_type.equalsIgnoreCase("Form 60")) {
            POA_age = "Form 60";
        }
        String POI = "";
        if (pop.getTrimmedEditText(etupdatePOI) != null) {
            POI = updatePOI.getSelectedItem().toString();
        }
        mobileNumberText = pop.getTrimmedEditText(mobileNumberEditText);
        String virtualAdress = gv.getVirtualAccount();
        String areadetails = kycData.getPoaloc();

        String POIVerified, POAVerified;
        // POIVerified is 1 if either the PAN flag or the Form 60 flag is set. POAVerified is
        // always 1.
        if (panVerfied || form60submit) {
            POIVerified = "1";
        } else {
            POIVerified = "0";
        }
        POAVerified = "1";

        String RegisteredbyMobile = gv.getLoginMobileNumber();


        // Positional call; see Update_Account_holder_Details for the element each value ends up
        // in. The UID is passed both as UID and as POA, and the spinner label is passed twice,
        // with POA type AADHAAR and registration type 3.
        Update_Account_holder_Details(mobileNumberText, virtualAdress, name, dob, gender, emailid, landmark, house, street, MandalName, District,
                kycstatus, areadetails, State, pincode, uid, POI, POI, POA_age, uid, "AADHAAR", vtc, "3", POIVerified, POAVerified,
                BeneficiaryName, ReceiverBankAddress, AccountNumber, IFSCCode, Rec_Mobile_Num, RegisteredbyMobile, CenterID);
    }

    /**
     * Clears every field of bank account mode, including the beneficiary name that both modes
     * share.
     */
    private void clearIFSCFields() {
        editTextIFSC.setText("");
        editTextAccountNumber.setText("");
        etPtoABankAccNoConf.setText("");
        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");

    }

    /**
     * Also clears the bank name and IFSC, but not the account number boxes, which only
     * clearIFSCFields empties.
     */
    private void clearMMIDFields() {
        etMMIDMobileNum.setText("");
        etMMIDMobileNumConf.setText("");

        editTextBeneficiaryName.setText("");
        editTextBankList.setText("");
        editTextIFSC.setText("");
    }

    /**
     * Requests the logged-in user's details with the machine id, session id, email and current
     * date. The callback only keeps CenterID.
     */
    private void createGetCustomerDetailsRequest() {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Customer_Details_Get");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);


        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getLoginMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Email_Id = doc.createElement("Email_Id");
        Email_Id.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(Email_Id);

        // An extra agency element is sent only when the device model string matches this value.
        if (Build.MODEL.equalsIgnoreCase("TEG9300")) {
            Element AgencyCode = doc.createElement("AgencyCode");
            AgencyCode.appendChild(doc.createTextNode("100005"));
            TA.appendChild(AgencyCode);
        }

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);


        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        ResponseCallback callback = new ResponseCallback() {
            public void processFinalResponse(String finalResponse, String errorCode, int callCode) {
                try {
                    JSONObject resobj = new JSONObject(finalResponse);
                    resobj = resobj.getJSONObject("UserInfo");
                    JSONArray rolesArr = resobj.getJSONArray("Table");

                    JSONObject jsonObj;
                    jsonObj = rolesArr.getJSONObject(0);
                    // Only callCode 0 stores CenterID from the first row of UserInfo.Table, and a
                    // missing key resets it to empty. Any other parsing failure is silently
                    // ignored and leaves CenterID as it was.
                    if (callCode == 0) {
                        try {

                            CenterID = jsonObj.getString("CitizenServiceCenterID");
                        } catch (Exception ex) {
                            CenterID = "";
                        }

                    }
                } catch (Exception ex) {

                }

            }
        };

        ApiRequest mApiRequest = new ApiRequest(finalRequest, normalRequest, UpdateKYCFullActivity.this);
        mApiRequest.setCallback(callback);
    }

    /**
     * Only a PAN that passes validatePAN is stored and handed to ActivityLauncher. The flag that
     * validatePanVerfied checks is set separately, by fuzzySuccess.
     */
    public void verifyPan(View view) {
        if (!validatePAN()) {
            return;
        }
        String POI = etupdatePOI.getText().toString();
        gv.setPanNumber(POI);
        ActivityLauncher mActivityLauncher = new ActivityLauncher();
        pop.hideKeyboard(this, view);
        mActivityLauncher.launch(920, this);
    }


    /**
     * Shows a redirect dialog to the main activity, plus a toast with the same text.
     */
    public void walletRegistrationSuccessfull() {
        pop.showRedirectDialog(this, getAppropriateLangText("userUpgradeToFullKyc"), "", MainActiv.class, false);

        Toast.makeText(this, getAppropriateLangText("userUpgradeToFullKyc"), Toast.LENGTH_LONG).show();

    }

    /**
     * One watcher per field, keyed by the view's id. For most fields it only clears the error as
     * soon as the text changes.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etMMIDMobileNum:
                    input_layout_MMIDMobileNum.setErrorEnabled(false);
                    break;
                case R.id.etMMIDMobileNumConf:
                    il_MMIDMobileNumConf.setErrorEnabled(false);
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
                case R.id.mobile:

                    // An empty mobile field shows the error immediately; any text clears it.
                    if (mobileNumberEditText.length() > 0) {
                        input_layout_mobile.setErrorEnabled(false);

                    } else {
                        input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));

                    }
                    break;
                case R.id.etupdatePOI:


                    // In PAN mode, reaching exactly ten characters shows the verify button and
                    // starts verifyPan at once, which rejects a malformed number; any other length
                    // hides the button and shows an error. Setting the Form 60 reference in
                    // onActivityResult also passes through here and only clears the error.
                    if (etupdatePOI.length() > 0) {
                        input_layout_updatePOI.setErrorEnabled(false);
                        int spinnerSize = updatePOI.getSelectedItemPosition();
                        String selectedPOI = updatePOI.getItemAtPosition(spinnerSize).toString();
                        //PAN Verification
                        if (selectedPOI.equalsIgnoreCase("PAN Card")) {
                            if (etupdatePOI.length() == 10) {
                                panverify.setVisibility(View.VISIBLE);
                                verifyPan(etupdatePOI);
                            } else {

                                panverify.setVisibility(View.GONE);
                                input_layout_updatePOI.setError(getAppropriateLangText("invalidPanCard"));
                                input_layout_updatePOI.requestFocus();
                            }
                        } else if (selectedPOI.equalsIgnoreCase("Form 60")) {
                            input_layout_updatePOI.setErrorEnabled(false);
                            fillform60.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
