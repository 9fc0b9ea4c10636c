/*
 * Android screen that sends wallet money to a recipient identified by either a ten-digit mobile
 * number or a twelve-digit Aadhaar number. activityLoaded attaches the listeners, and the shared
 * flag isMobileSelected, set by selectMode, decides which field btnSendMoney validates and sends.
 * btnSendMoney then checks the amount against the wallet balance held in gv. On a shortfall it
 * opens a load-money dialog; otherwise it stores the transfer details in gv and hands off to the
 * TPIN step. Tapping the mobile field opens a picker of stored beneficiaries, and the chosen
 * number comes back through onActivityResult into that field. UserLimitsProcess fills userLimits
 * from a server reply and shows them in a dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.CustomAutoCompleteView;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.UserLimits;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendMoney extends BaseActivity {
    /**
     * Starts true and only selectMode changes it; btnSendMoney reads it to decide whether the
     * mobile or the Aadhaar field is validated and used as the recipient.
     */
    boolean isMobileSelected = true;
    RadioGroup sm_radioGrpMobOrAadhaar;
    RadioButton sm_radioMobile;
    RadioButton sm_radioAadahaar;
    CustomEditText etFSAadhaar;
    LinearLayout sm_mobileNumberLayout;
    LinearLayout sm_aadhaarNumberLayout;
    CoordinatorLayout clFSM;
    CustomTextInputLayout input_layout_FSAadhaar;
    CustomTextInputLayout input_layout_FSMamount;
    CustomTextInputLayout input_layout_FSMmobile;
    CustomAutoCompleteView etFSMmobile;
    CustomEditText etFSMamount;
    CustomAppCompatButton btnFSMSend;
    CustomTextView loadMoneyLimit;
    /**
     * Replaced by a fresh list on each handleServiceProviderData call; each map holds the keys
     * BeneficiaryType, BeneficiaryName and BeneficiaryMobileNumber.
     */
    ArrayList<HashMap<String, String>> BeneficiaryList = new ArrayList<HashMap<String, String>>();

    /**
     * Reads the stored wallet-to-wallet beneficiary JSON text. The literal text "null" means
     * nothing is saved and shows a dialog. Longer text is parsed as an array. A shorter string, or
     * any exception such as malformed JSON, falls back to switchToServiceRequestHandling.
     */
    private void getBeneficiaryList(View view) {
        try {
            String beneficiaryList = getStaticDataBaseContent().getWallet2Wallet();
            if (beneficiaryList.equalsIgnoreCase("null")) {
                pop.showFinishDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("BeneficiaryNotAdded"), false);
            } else if (beneficiaryList.length() > 1) {
                JSONArray beneficiariesArray = new JSONArray(beneficiaryList);
                handleServiceProviderData(beneficiariesArray);
            } else {
                switchToServiceRequestHandling(view);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Copies three string fields from each array element into a map, then opens GetBeneficiaryIMPS
     * with the whole list under the extra key "HashMap". A missing key or a non-object element
     * throws, and the empty catch swallows it, so no picker opens and no message is shown.
     */
    public void handleServiceProviderData(JSONArray beneficiariesArray) {
        BeneficiaryList = new ArrayList<HashMap<String, String>>();
        try {
            int length = beneficiariesArray.length();
            if (length > 0) {
                for (int i = 0; i < beneficiariesArray.length(); i++) {
                    HashMap<String, String> List = new HashMap<String, String>();
                    JSONObject object = (JSONObject) beneficiariesArray.get(i);
                    List.put("BeneficiaryType", object.getString("BeneficiaryType"));
                    List.put("BeneficiaryName", object.getString("BeneficiaryName"));
                    List.put("BeneficiaryMobileNumber", object.getString("BeneficiaryMobileNumber"));
                    BeneficiaryList.add(List);
                }
                Intent intent = new Intent(SendMoney.this, GetBeneficiaryIMPS.class);
                Bundle b = new Bundle();
                b.putSerializable("HashMap", BeneficiaryList);
                intent.putExtras(b);
                // Request code 260 must match the case in onActivityResult that writes the chosen
                // beneficiary's number into the mobile field.
                startActivityForResult(intent, 260);
            } else {
                pop.showFinishDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("BeneficiaryNotAdded"), false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the statement type to "Wallet" and hides the keyboard before launching screen 86
     * through ActivityLauncher.
     */
    private void switchToServiceRequestHandling(View view) {
        ActivityLauncher launch = new ActivityLauncher();
        gv.setStatementType("Wallet");
        pop.hideKeyboard(this, view);
        launch.launch(86, this);
    }

    /**
     * The zero test compares the numeric value, so any text that parses to zero matches.
     */
    private boolean validateAmount() {
        // Emptiness is tested first, so isZeroAmount never receives empty text. On failure the
        // error goes on the amount layout and focus moves to the amount field.
        if (pop.getTrimmedEditText(etFSMamount).isEmpty() || pop.isZeroAmount(pop.getTrimmedEditText(etFSMamount))) {
            input_layout_FSMamount.setError(getAppropriateLangText("plEnterAmount"));
            etFSMamount.requestFocus();
            return false;
        } else {
            input_layout_FSMamount.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Passes only when the amount is within both the available month and day transfer and at least
     * one day transfer remains. Example: month 5000, day 2000, count 3 and amount 2500 fails on
     * the day limit. A null userLimits, or any parse exception, returns true.
     */
    private boolean validateLimits(String amount) {
        try {
            if (userLimits != null) {
                Double number = Double.parseDouble(amount);
                if (!(Double.parseDouble(userLimits.getAvailableMonthTransfer()) >= number &&
                        Double.parseDouble(userLimits.getAvailableDayTransfer()) >= number &&
                        Integer.parseInt(userLimits.getAvailableDayTransferLimitCount()) > 0)) {
                    pop.showFinishDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("checkLimits"), true);
                    return false;
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    private boolean validateMobile() {
        String mobile = pop.getTrimmedText(etFSMmobile);
        // The regex alone demands exactly ten digits starting with 6 to 9, so "9876543210" passes
        // and "5876543210" fails.
        String regexStr = "^[6789]\\d{9}$";

        if (mobile.length() != 10 || !mobile.matches(regexStr)) {
            input_layout_FSMmobile.setError(getAppropriateLangText("valid_mobile_text"));
            etFSMmobile.requestFocus();
            return false;
        } else {
            input_layout_FSMmobile.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Stays null until UserLimitsProcess parses a reply; showUserLimits and validateLimits both
     * treat null as no limit data.
     */
    UserLimits userLimits = null;

    /**
     * Expects a JSON object whose "UserLimits" array holds the limits, and Gson maps the first
     * element onto UserLimits. If the first parse fails, object stays null, so the second block
     * throws and the user sees the "check again" message. An empty array ends the same way.
     */
    public void UserLimitsProcess(String strFromServer) {
        JSONObject object = null;
        try {
            object = new JSONObject(strFromServer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            JSONArray updatedStack = (JSONArray) object.get("UserLimits");
            Gson gson = new Gson();
            Type type = new TypeToken<UserLimits>() {
            }.getType();
            userLimits = (UserLimits) gson.fromJson(updatedStack.get(0).toString(), type);
            showUserLimits();
        } catch (Exception ex) {
            ex.printStackTrace();
            pop.showMessageDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
        }
    }

    @Override
    public void activityLoaded() {
        // The group listener is attached only further down, so this check does not run selectMode;
        // isMobileSelected already starts true to match.
        sm_radioMobile.setChecked(true);
        etFSMmobile.addTextChangedListener(new MyTextWatcher(etFSMmobile));
        etFSAadhaar.addTextChangedListener(new MyTextWatcher(etFSAadhaar));
        etFSMamount.addTextChangedListener(new MyTextWatcher(etFSMamount));
        etFSMmobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBeneficiaryList(view);
            }
        });

        btnFSMSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSendMoney(view);
            }
        });

        sm_radioGrpMobOrAadhaar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectMode(checkedId);
            }
        });
        // Only the exact flag "1", in any letter case, hides the know-your-limit link; any other
        // value shows it.
        if (gv.getHideUserLimits().equalsIgnoreCase("1")) {
            loadMoneyLimit.setVisibility(View.GONE);
        } else {
            loadMoneyLimit.setVisibility(View.VISIBLE);
        }

        loadMoneyLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActivityLauncher().launch(97, SendMoney.this);
            }
        });
    }

    /**
     * Validates the chosen identifier, then the amount, then compares the amount with the balance.
     * Example: balance 100.0 and amount 250.5 give a shortfall of 150.5, and Math.ceil turns it
     * into 151 for the load-money dialog. An amount equal to the balance proceeds.
     */
    public void btnSendMoney(View v) {
        String Number = "";
        if (isMobileSelected) {
            if (!validateMobile()) {
                return;
            }
            Number = pop.getTrimmedText(etFSMmobile);
        } else {
            if (!validateAadhaar()) {
                return;
            }
            // Aadhaar needs both the length check and the AadhaarValidator check; both show the
            // same error text.
            if (!validateVerheoff(pop.getTrimmedEditText(etFSAadhaar))) {
                return;
            }
            Number = pop.getTrimmedEditText(etFSAadhaar);
        }

        if (!validateAmount()) {
            return;
        }
        String amount = pop.getTrimmedEditText(etFSMamount);
        Double userBalance = gv.getWalletBalance();
        Double enteredAmount = Double.parseDouble(amount);
        if (!(enteredAmount <= userBalance)) {
            int finalAmount = (int) Math.ceil(enteredAmount - userBalance);
            pop.showLoadMoneyDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getLoadMoneyDetails(), finalAmount);
        } else {
            // Concatenating a Double gives text such as "250.0", so the stored amount always
            // carries a decimal part.
            gv.setTransferAmount(enteredAmount + "");
            gv.setTransferRecipient(Number);
            gv.setTransferFlag(false);
            // Code 7 and the two false flags are passed straight to checkTpinAndProceed, which
            // runs the transfer after the TPIN step.
            pop.checkTpinAndProceed(this, getAppropriateLangText("transferAmountTo", formater.format(enteredAmount) + "", Number), 7, enteredAmount, false, false);
        }
    }

    /**
     * The other hooks use these view fields, so they stay null until this lookup has run.
     */
    @Override
    public void findViews() {
        clFSM = (CoordinatorLayout) findViewById(R.id.clFSM);
        input_layout_FSMamount = (CustomTextInputLayout) findViewById(R.id.input_layout_FSMamount);
        input_layout_FSMmobile = (CustomTextInputLayout) findViewById(R.id.input_layout_FSMmobile);
        input_layout_FSAadhaar = (CustomTextInputLayout) findViewById(R.id.input_layout_FSAadhaar);
        etFSMmobile = (CustomAutoCompleteView) findViewById(R.id.etFSMmobile);
        etFSMamount = (CustomEditText) findViewById(R.id.etFSMamount);
        etFSAadhaar = (CustomEditText) findViewById(R.id.etFSAadhaar);
        sm_mobileNumberLayout = (LinearLayout) findViewById(R.id.sm_mobileNumberLayout);
        sm_aadhaarNumberLayout = (LinearLayout) findViewById(R.id.sm_aadhaarNumberLayout);
        sm_radioMobile = (RadioButton) findViewById(R.id.sm_radioMobile);
        sm_radioAadahaar = (RadioButton) findViewById(R.id.sm_radioAadahaar);
        btnFSMSend = (CustomAppCompatButton) findViewById(R.id.btnFSMSend);
        sm_radioGrpMobOrAadhaar = (RadioGroup) findViewById(R.id.sm_radioGrpMobOrAadhaar);
        loadMoneyLimit = (CustomTextView) findViewById(R.id.loadMoneyLimit);
    }

    @Override
    public int getView() {
        return R.layout.send_money;
    }

    @Override
    public void intializeEditableFields() {
        loadMoneyLimit.setText(getAppropriateLangText("knowYourLimit"));
        sm_radioMobile.setText(getAppropriateLangText("mobile"));
        sm_radioAadahaar.setText(getAppropriateLangText("aadhaar"));
        input_layout_FSMmobile.setHint(getAppropriateLangText("mobileNumber"));
        input_layout_FSAadhaar.setHint(getAppropriateLangText("enterAadhaarNumber"));
        input_layout_FSMamount.setHint(getAppropriateLangText("enterAmount"));
        btnFSMSend.setText(getAppropriateLangText("sendMoney"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Handles three request codes. Code 1 is a picked contact: pop.getContactPhone returns "0" or
     * "1" for the two alert cases shown, and otherwise the number fills the mobile field. Code 2
     * opens the contact picker. Code 260 is a chosen beneficiary. Cancelled results, an empty
     * cursor and unknown codes return without touching the field.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        String stData = "";
        super.onActivityResult(reqCode, resultCode, data);
        // 1: contact picked, 2: open the contact picker, 260: beneficiary chosen
        switch (reqCode) {
            case (1):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // managedQuery leaves the cursor's lifecycle to the Activity, so it is not
                    // closed here.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(CommonDataKinds.Phone._ID));
                        String name = c.getString(c
                                .getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
                        stData = pop.getContactPhone(id, SendMoney.this);
                        if (stData.equalsIgnoreCase("0")) {
                            pop.showMessageDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                            etFSMmobile.setText("");
                            return;
                        } else if (stData.equalsIgnoreCase("1")) {
                            pop.showMessageDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                            etFSMmobile.setText("");
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case 2:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                intent.setType(CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 1);
                // Returns instead of breaking, because the field is filled later, when the picker
                // replies with request code 1.
                return;
            case 260:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle b = data.getExtras();
                    String BeneficiaryName = b.getString("BeneficiaryName");
                    stData = b.getString("BeneficiaryMobileNumber");
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only through the breaks of case 1 and case 260, so stData always holds a picked
        // number here.
        etFSMmobile.setText(stData);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 2 goes to PermissionHandler, with the root layout and the
            // "CONTACTS" label; every code still reaches the superclass afterwards.
            case 2: {
                new PermissionHandler(this).onRequestPermissionsResult(this, permissions,
                        grantResults, clFSM, "CONTACTS");
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("toWallet");
    }

    /**
     * Returns the coordinator root, the same view passed to PermissionHandler.
     */
    public View returnTopLayout() {
        return clFSM;
    }

    /**
     * Unknown ids fall through the switch and leave isMobileSelected and the layouts unchanged.
     */
    public void selectMode(int checkedId) {
        switch (checkedId) {
            case R.id.sm_radioAadahaar: {
                isMobileSelected = false;
                showAadhaarLayout();
                break;
            }
            case R.id.sm_radioMobile: {
                isMobileSelected = true;
                showMobileLayout();
                break;
            }
        }
    }

    /**
     * Clears the Aadhaar text and error on each switch, so no earlier Aadhaar entry is kept; the
     * hidden mobile field keeps its text.
     */
    public void showAadhaarLayout() {
        input_layout_FSAadhaar.setErrorEnabled(false);
        etFSAadhaar.setText("");
        sm_mobileNumberLayout.setVisibility(View.GONE);
        sm_aadhaarNumberLayout.setVisibility(View.VISIBLE);
        etFSAadhaar.requestFocus();
    }

    /**
     * Mirror of showAadhaarLayout: the mobile field is cleared and refocused, and the Aadhaar
     * field keeps its text while hidden.
     */
    public void showMobileLayout() {
        input_layout_FSMmobile.setErrorEnabled(false);
        etFSMmobile.setText("");
        sm_mobileNumberLayout.setVisibility(View.VISIBLE);
        sm_aadhaarNumberLayout.setVisibility(View.GONE);
        etFSMmobile.requestFocus();
    }

    /**
     * Inflates the limits layout and fills three lines, each a localized label followed by the raw
     * value, and blanks the year line. The Ok listener is empty, so the button just dismisses the
     * dialog as AlertDialog does by default.
     */
    public void showUserLimits() {
        if (userLimits != null) {
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.user_limits, null);
            TextView tvNoOfLimitTransfer = (CustomTextView) alertLayout.findViewById(R.id.tv_No_of_Load_limits);
            TextView tvMaxDayLimitTransfer = (CustomTextView) alertLayout.findViewById(R.id.tv_Max_Day_Load_Limit);
            TextView tvMaxMonthLimitTransfer = (CustomTextView) alertLayout.findViewById(R.id.tv_Max_Month_Load_Limit);
            TextView tvMaxYearLimitTransfer = (CustomTextView) alertLayout.findViewById(R.id.tv_Max_Year_Load_Limit);
            String dayCount = getAppropriateLangText("daytransferlimits") + userLimits.getAvailableDayTransferLimitCount();
            tvNoOfLimitTransfer.setText(dayCount);

            String dayTransferLimit = getAppropriateLangText("maxdaytransferlimit") + userLimits.getAvailableDayTransfer();
            tvMaxDayLimitTransfer.setText(dayTransferLimit);
            String monthTransferLimit = getAppropriateLangText("maxmonthtransferlimit") + userLimits.getAvailableMonthTransfer();
            tvMaxMonthLimitTransfer.setText(monthTransferLimit);
            tvMaxYearLimitTransfer.setText("");
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(alertLayout);
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            alert.show();

        } else {
            pop.showMessageDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
        }
    }

    /**
     * Checks only the trimmed length; digit content and the checksum are left to validateVerheoff.
     */
    public boolean validateAadhaar() {
        if (pop.getTrimmedEditText(etFSAadhaar).length() != 12) {
            input_layout_FSAadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            etFSAadhaar.requestFocus();
            return false;
        } else {
            input_layout_FSAadhaar.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateVerheoff(String str) {
        // Needs AadhaarValidator to accept the text, and "999999999999" is turned down even when
        // it does.
        if (AadhaarValidator.isValid(str) && !str.equalsIgnoreCase("999999999999")) {
            input_layout_FSAadhaar.setErrorEnabled(false);
            return true;
        } else {
            input_layout_FSAadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            etFSAadhaar.requestFocus();
            return false;
        }
    }

    /**
     * A single watcher class serves all three fields by switching on the watched view's id. Any
     * edit clears that field's error.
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

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etFSMamount:
                    input_layout_FSMamount.setErrorEnabled(false);
                    // Only a one-character entry is checked, so a first character that
                    // isValidAmountInput rejects empties the field, and later characters are not
                    // checked here.
                    if (editable.toString().length() == 1) {
                        if (!pop.isValidAmountInput(editable.toString())) {
                            // Clearing the field fires this watcher again with empty text, which
                            // only clears the error, so it does not loop.
                            etFSMamount.setText("");
                        }
                    }
                    break;
                case R.id.etFSMmobile:
                    input_layout_FSMmobile.setErrorEnabled(false);
                    if (etFSMmobile.length() > 0) {
                        // Reaching exactly ten mobile digits moves focus to the amount field so
                        // entry can continue without a tap.
                        if (etFSMmobile.length() == 10) {
                            etFSMamount.requestFocus();
                        }
                    }
                    break;
                case R.id.etFSAadhaar:
                    input_layout_FSAadhaar.setErrorEnabled(false);
                    if (etFSAadhaar.length() > 0) {
                        // Reaching exactly twelve Aadhaar digits moves focus to the amount field,
                        // matching the mobile behaviour.
                        if (etFSAadhaar.length() == 12) {
                            etFSMamount.requestFocus();
                        }
                    }
                    break;
            }

        }
    }
}
