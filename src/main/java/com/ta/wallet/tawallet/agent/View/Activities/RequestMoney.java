/*
 * Requests money from a mobile number. The entered number and amount are checked and saved on gv,
 * and a confirmation dialog is shown with code 40. The number can also come from the contacts
 * picker: an activity result with request code 2 starts the picker, whose answer returns under
 * request code 1 and is written into the mobile field. A permission result with code 2 is handed
 * to PermissionHandler together with clFRM. MyTextWatcher clears errors as the user types.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.MobileNumberEditText;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class RequestMoney extends BaseActivity {

     CoordinatorLayout clFRM;
     MobileNumberEditText etFRMmobile;
    public CustomEditText etFRMamount;
     CustomTextInputLayout input_layout_FRMamount;
     CustomTextInputLayout input_layout_FRMmobile;
     CustomAppCompatButton btnFRMRequestMoney;

    @Override
    public void activityLoaded() {
        etFRMmobile.addTextChangedListener(new MyTextWatcher(etFRMmobile));
        etFRMamount.addTextChangedListener(new MyTextWatcher(etFRMamount));
        btnFRMRequestMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnRequestMoney(v);
            }
        });
    }

    /**
     * The mobile number is validated before the amount, so only the first failing field shows an
     * error. The amount is stored on gv as the text of a Double, so an entry of 500 is saved as
     * "500.0". The mobile number is stored trimmed, as typed.
     */
    public void btnRequestMoney(View v) {
        if (!validateMobile()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }

        String txtmobile = pop.getTrimmedEditText(etFRMmobile);
        Double txtamount = Double.parseDouble(pop.getTrimmedEditText(etFRMamount));
        gv.setRequestAmount(txtamount + "");
        gv.setRequestMobile(txtmobile);

        pop.showConfirmDialog(this, getAppropriateLangText("requestMoneyFrom",formater.format(txtamount), txtmobile), 40);
    }

    @Override
    public void findViews() {


        clFRM = (CoordinatorLayout) findViewById(R.id.clFRM);
        etFRMmobile = (MobileNumberEditText) findViewById(R.id.etFRMmobile);
        etFRMamount = (CustomEditText) findViewById(R.id.etFRMamount);
        input_layout_FRMamount = (CustomTextInputLayout) findViewById(R.id.input_layout_FRMamount);
        input_layout_FRMmobile = (CustomTextInputLayout) findViewById(R.id.input_layout_FRMmobile);
        btnFRMRequestMoney = (CustomAppCompatButton) findViewById(R.id.btnFRMRequestMoney);

    }


    @Override
    public int getView() {
        return R.layout.request_money;
    }

    @Override
    public void intializeEditableFields() {
        input_layout_FRMmobile.setHint(getAppropriateLangText("mobileNumber"));
        input_layout_FRMamount.setHint(getAppropriateLangText("enterAmount"));
        btnFRMRequestMoney.setText(getAppropriateLangText("requestMoney"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 carries the picked contact. Code 2 only launches the contact picker under code 1,
        // whatever its resultCode was, so the picker's answer arrives back in case 1.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // reads the phone number of the picked contact
                    Uri contactData = data.getData();
                    // Only the first row of the result is read, and its _ID is used to look up a
                    // phone number. The strings "0" and "1" returned by that lookup select the
                    // invalid-number and no-permission messages, and the field is cleared in both
                    // cases.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex( ContactsContract.Contacts._ID ));
                        String name = c.getString(c.getColumnIndex( ContactsContract.Contacts.DISPLAY_NAME));
                        String phoneNumber=pop.getContactPhone(id,this);
                        if (phoneNumber.equalsIgnoreCase("0")) {
                            pop.showMessageDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                            etFRMmobile.setText("");
                        } else if (phoneNumber.equalsIgnoreCase("1")) {
                            pop.showMessageDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                            etFRMmobile.setText("");
                        } else
                            etFRMmobile.setText(phoneNumber);

                    }

                }
                break;
            case 2:
                Intent contactIntent=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(contactIntent, 1);
                break;
        }
    }

    /**
     * A mobile edit clears the mobile error and moves focus to the amount field once ten
     * characters are in. An amount edit clears the amount error; the text is checked with
     * isValidAmountInput only while exactly one character is present. A rejected first character
     * is wiped, which fires this watcher again with empty text and no further action.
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

        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.etFRMmobile:
                    input_layout_FRMmobile.setErrorEnabled(false);
                    if (etFRMmobile.length() > 0) {
                        if (etFRMmobile.length() == 10) {
                            etFRMamount.requestFocus();
                        }
                    }
                    break;
                case R.id.etFRMamount:
                    input_layout_FRMamount.setErrorEnabled(false);
                    if (s.toString().length() == 1) {

                        if (!pop.isValidAmountInput(s.toString())) {
                            etFRMamount.setText("");
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the contacts permission request, and other codes get no handling here. The
        // superclass is called afterwards in every case.
        switch (requestCode) {
            case 2:
                PermissionHandler permClass = new PermissionHandler(this);
                permClass.onRequestPermissionsResult(this, permissions, grantResults, clFRM, "CONTACTS");
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Accepts only ten digits whose first digit is 6, 7, 8 or 9. A ten-digit value starting with 5
     * fails, as does anything containing a space or a plus sign.
     */
    private boolean validateMobile() {
        String mobile = pop.getTrimmedEditText(etFRMmobile);
        if (mobile.length() != 10 || !mobile.matches("^[6789]\\d{9}$")) {
            input_layout_FRMmobile.setError(getAppropriateLangText("valid_mobile_text"));
            etFRMmobile.requestFocus();
            return false;
        }
        input_layout_FRMmobile.setErrorEnabled(false);
        return true;
    }

    /**
     * Empty text fails before any parsing. Otherwise the text is read as a whole number and zero
     * or less fails, so "0" is rejected while "1" passes.
     */
    private boolean validateAmount() {
        if (pop.getTrimmedEditText(etFRMamount).isEmpty() || Integer.parseInt(pop.getTrimmedEditText(etFRMamount)) <= 0) {
            input_layout_FRMamount.setError(getAppropriateLangText("enterValidAmount"));
            etFRMamount.requestFocus();
            return false;
        } else {
            input_layout_FRMamount.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Returns the coordinator layout, which is the same view handed to PermissionHandler for
     * contact-permission results.
     */
    public View returnTopLayout() {
        return clFRM;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("requestMoney");
    }
}
