/*
 * Lets the user change the name and email held on gv. The fields are prefilled from gv on load and
 * validated when the update button is pressed. The values are then compared with gv's current
 * ones, and the new values are written to gv as newName/newEmail before ActivityLauncher target 14
 * is launched. The name field and its layout are disabled in findViews, so only the email can be
 * typed into. MyTextWatcher clears a field's error as soon as it is edited.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class EditProfile extends BaseActivity {
    CustomEditText editprofileregName, editprofileregEmail;
    CustomTextInputLayout il_editprofileregName, il_editprofileregEmail;
    CustomAppCompatButton btnEditProfileUpdate;

    /**
     * Returns true as soon as any character is neither a letter nor a space character, and false
     * otherwise, including for "". For example, "Abc D" gives false and "Abc2" gives true.
     * validateName treats true as invalid.
     */
    private boolean getStringOfLettersOnly(String str) {
        boolean found = false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isLetter(str.charAt(i)) && !Character.isSpaceChar(str.charAt(i))) {
                found = true;
            }
        }
        return found;
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Unlike registration, the email is required here: an empty value or a pattern mismatch shows
     * the error and focuses the field. When the check passes, the error display is turned off.
     */
    private boolean validateEmail() {

        String email = pop.getText(editprofileregEmail);

        if (email.isEmpty() || !isValidEmail(email)) {
            il_editprofileregEmail.setError(getAppropriateLangText("enterValidEmail"));
            editprofileregEmail.requestFocus();
            return false;
        } else {
            il_editprofileregEmail.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateName() {

        // Rejects an empty name or one holding anything other than letters and spaces.
        if (pop.getText(editprofileregName).isEmpty() || getStringOfLettersOnly(pop.getText(editprofileregName))) {
            il_editprofileregName.setError(getAppropriateLangText("enterValidName"));
            editprofileregName.requestFocus();
            return false;
        } else {
            il_editprofileregName.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Clears the error of the field it was attached to; the error itself is set by validateName or
     * validateEmail.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            switch (view.getId()) {
                case R.id.editprofileregName:
                    il_editprofileregName.setErrorEnabled(false);
                    break;

                case R.id.editprofileregEmail:
                    il_editprofileregEmail.setErrorEnabled(false);
                    break;

            }

        }
    }

    @Override
    public void findViews() {
        editprofileregName = (CustomEditText) findViewById(R.id.editprofileregName);
        editprofileregEmail = (CustomEditText) findViewById(R.id.editprofileregEmail);
        il_editprofileregName = (CustomTextInputLayout) findViewById(R.id.il_editprofileregName);
        il_editprofileregEmail = (CustomTextInputLayout) findViewById(R.id.il_editprofileregEmail);
        btnEditProfileUpdate = (CustomAppCompatButton) findViewById(R.id.btnEditProfileUpdate);

        // Disabling both the field and its layout keeps the prefilled name from being edited, so
        // the name comparison in onClickbtnDone sees gv's value.
        editprofileregName.setEnabled(false);
        il_editprofileregName.setEnabled(false);
    }

    @Override
    public void activityLoaded() {

        editprofileregName.setText(gv.getUserName());
        // Moves the cursor to the end of the prefilled name. getUserName must be non-null here, or
        // length() throws.
        editprofileregName.setSelection(gv.getUserName().length());
        editprofileregEmail.setText(gv.getUserEmail());

        // The watchers are added after prefilling, so the initial setText calls do not run them.
        editprofileregName.addTextChangedListener(new MyTextWatcher(editprofileregName));
        editprofileregEmail.addTextChangedListener(new MyTextWatcher(editprofileregEmail));

        btnEditProfileUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickbtnDone(v);

            }
        });
    }

    @Override
    public int getView() {
        return R.layout.editprofile;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("edit_profile");
    }

    @Override
    public void intializeEditableFields() {
        il_editprofileregName.setHint(getAppropriateLangText("edit_your_name"));
        il_editprofileregEmail.setHint(getAppropriateLangText("new_email_address"));
        btnEditProfileUpdate.setText(getAppropriateLangText("update"));
    }

    /**
     * Name is validated before email, so only the first invalid field gets focus. If neither value
     * differs from gv, a "no changes" message is shown and nothing is launched. Otherwise only
     * changed values are stored, and an unchanged one is set to "". For example, the same name
     * with a new email gives newName "" and newEmail set; when both differ, both are stored.
     */
    public void onClickbtnDone(View view) {

        if (!validateName()) {
            return;
        }

        if (!validateEmail()) {
            return;
        }

        String name = pop.getText(editprofileregName);
        String email = pop.getText(editprofileregEmail);

        if (gv.getUserName().equals(name) && gv.getUserEmail().equals(email)) {
            pop.showMessage(this, getAppropriateLangText("noChangesMade"));
        } else {

            ActivityLauncher controller;

            if (gv.getUserName().equals(name) && !gv.getUserEmail().equals(email)) {
                gv.setNewName("");
                gv.setNewEmail(email);
                controller = new ActivityLauncher();

            } else if (!gv.getUserName().equals(name)
                    && gv.getUserEmail().equals(email)) {
                gv.setNewName(name);
                gv.setNewEmail("");

                controller = new ActivityLauncher();
            } else {
                gv.setNewName(name);
                gv.setNewEmail(email);
                controller = new ActivityLauncher();
            }
            // Hides the keyboard before launching target 14, so it does not stay over the next
            // screen.
            pop.hideKeyboard(this, view);
            controller.launch(14, this);
        }
    }

}
