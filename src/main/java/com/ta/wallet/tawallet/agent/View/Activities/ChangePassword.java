/*
 * Collects the old, new and confirmation passwords, validates them and, when they pass, stores
 * them with setOldPassword and setNewPassword before opening a confirmation dialog.
 * checkPassWordAndConfirmPassword runs validatePassword first and comparePassword second, stopping
 * at the first failure. Each failure puts an error on one input layout, and the text watchers
 * clear that error as soon as its field is edited. All three fields are masked with
 * PasswordMaskTransformation.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class ChangePassword extends BaseActivity {

    CustomEditText changepassoldpwd;
    CustomEditText changepassnewpwd;
    CustomEditText changepassconfirmpwd;
    CustomTextInputLayout il_changepassoldpwd, il_changepassnewpwd, il_changepassconfirmpwd;
    CustomTextView password_validation;

    CustomAppCompatButton btnChangePassUpdate;

    /**
     * Trimmed field values, filled only by comparePassword.
     */
    String stroldPwd, strnewPwd, strcnfrmPwd;


    /**
     * Runs after validatePassword has passed. It rejects a new password that repeats the old one,
     * then requires the confirmation to match the new password.
     */
    private boolean comparePassword() {
        stroldPwd = pop.getTrimmedEditText(changepassoldpwd);
        strnewPwd = pop.getTrimmedEditText(changepassnewpwd);
        strcnfrmPwd = pop.getTrimmedEditText(changepassconfirmpwd);
        // The comparison ignores case, so old "Secret12" and new "secret12" count as the same.
        // Both new fields are then cleared and a dialog is shown.
        if (stroldPwd.equalsIgnoreCase(strnewPwd)) {
            changepassnewpwd.setText("");
            changepassconfirmpwd.setText("");
            pop.showMessageDialog(this, getAppropriateLangText("tryAnotherPwd"), getAppropriateLangText("OldAndNewPwdCannotBeSame"));
            return false;
        } else if (strnewPwd.equals(strcnfrmPwd)) {
            il_changepassnewpwd.setErrorEnabled(false);
            il_changepassconfirmpwd.setErrorEnabled(false);
            return true;
        } else {
            il_changepassconfirmpwd.setError(getAppropriateLangText("pwdMismatch"));
            changepassconfirmpwd.requestFocus();
            return false;
        }
    }

    /**
     * Clears the error on the input layout that belongs to the watched field whenever its text
     * changes; an unmatched view id does nothing.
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
        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.changepassoldpwd:
                    il_changepassoldpwd.setErrorEnabled(false);
                    break;
                case R.id.changepassnewpwd:
                    il_changepassnewpwd.setErrorEnabled(false);
                    break;
                case R.id.changepassconfirmpwd:
                    il_changepassconfirmpwd.setErrorEnabled(false);
                    break;
            }
        }
    }


    /**
     * Checks the fields in order old, new, confirm and stops at the first problem. That field's
     * layout gets the error and focus, and the other two layouts have their errors cleared, so at
     * most one error shows at a time.
     */
    private boolean validatePassword() {
        if (pop.getTrimmedEditText(changepassoldpwd).isEmpty()) {
            il_changepassoldpwd.setError(getAppropriateLangText("pl_enter_old_password"));
            il_changepassnewpwd.setErrorEnabled(false);
            il_changepassconfirmpwd.setErrorEnabled(false);
            changepassoldpwd.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(changepassoldpwd).length() < 6) {
            il_changepassoldpwd.setError(getAppropriateLangText("pwdToBe6DigitLong"));
            il_changepassnewpwd.setErrorEnabled(false);
            il_changepassconfirmpwd.setErrorEnabled(false);
            changepassoldpwd.requestFocus();
            return false;
        } else {
            il_changepassoldpwd.setErrorEnabled(false);
        }

        if (pop.getTrimmedEditText(changepassnewpwd).isEmpty()) {
            il_changepassnewpwd.setError(getAppropriateLangText("pl_enter_new_password"));
            il_changepassoldpwd.setErrorEnabled(false);
            il_changepassconfirmpwd.setErrorEnabled(false);
            changepassnewpwd.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(changepassnewpwd).length() < 6) {
            il_changepassnewpwd.setError(getAppropriateLangText("pwdToBe6DigitLong"));
            il_changepassoldpwd.setErrorEnabled(false);
            il_changepassconfirmpwd.setErrorEnabled(false);
            changepassnewpwd.requestFocus();
            return false;
        } else if (!pop.isStrongPassword(pop.getTrimmedEditText(changepassnewpwd))) {
            il_changepassnewpwd.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
            il_changepassoldpwd.setErrorEnabled(false);
            il_changepassconfirmpwd.setErrorEnabled(false);
            changepassnewpwd.requestFocus();
            return false;
        } else {
            il_changepassnewpwd.setErrorEnabled(false);
        }

        // The confirmation field is only checked for being non-empty here; whether it equals the
        // new password is left to comparePassword.
        if (pop.getTrimmedEditText(changepassconfirmpwd).isEmpty()) {
            il_changepassconfirmpwd.setError(getAppropriateLangText("pl_confirm_your_password"));
            il_changepassoldpwd.setErrorEnabled(false);
            il_changepassnewpwd.setErrorEnabled(false);
            changepassconfirmpwd.requestFocus();
            return false;
        } else {
            il_changepassconfirmpwd.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("edit_password");
    }

    @Override
    public int getView() {
        return R.layout.changepassword;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {
        il_changepassoldpwd.setHint(getAppropriateLangText("enter_old_password"));
        il_changepassnewpwd.setHint(getAppropriateLangText("enter_new_password"));
        il_changepassconfirmpwd.setHint(getAppropriateLangText("confirm_your_password"));
        password_validation.setText(getAppropriateLangText("password_validation"));
        btnChangePassUpdate.setText(getAppropriateLangText("update"));
    }

    @Override
    public void activityLoaded() {
        changepassoldpwd.addTextChangedListener(new MyTextWatcher(changepassoldpwd));
        changepassnewpwd.addTextChangedListener(new MyTextWatcher(changepassnewpwd));
        changepassconfirmpwd.addTextChangedListener(new MyTextWatcher(changepassconfirmpwd));

        changepassoldpwd.setTransformationMethod(new PasswordMaskTransformation());
        changepassnewpwd.setTransformationMethod(new PasswordMaskTransformation());
        changepassconfirmpwd.setTransformationMethod(new PasswordMaskTransformation());

        btnChangePassUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassWordAndConfirmPassword(v);
            }
        });

    }

    /**
     * Entry point for the update button. No request is built here; on success it only stores the
     * two passwords and opens the confirmation dialog.
     */
    public void checkPassWordAndConfirmPassword(View view) {
        if (!validatePassword()) {
            return;
        }

        if (!comparePassword()) {
            return;
        }


        String OldPass = pop.getTrimmedEditText(changepassoldpwd);
        String nowPass = pop.getTrimmedEditText(changepassnewpwd);

        gv.setNewPassword(nowPass);
        gv.setOldPassword(OldPass);

        pop.showConfirmDialog(this, getAppropriateLangText("wantToChangePassword"), 15);

    }

    /**
     * Focus is moved to the old-password field first, so the user resumes entry there once all
     * three fields are emptied.
     */
    public void clearEditText() {
        changepassoldpwd.requestFocus();
        changepassconfirmpwd.setText("");
        changepassoldpwd.setText("");
        changepassnewpwd.setText("");
    }

    @Override
    public void findViews() {
        changepassoldpwd = findViewById(R.id.changepassoldpwd);
        changepassnewpwd = findViewById(R.id.changepassnewpwd);
        changepassconfirmpwd = findViewById(R.id.changepassconfirmpwd);
        il_changepassoldpwd = findViewById(R.id.il_changepassoldpwd);
        il_changepassnewpwd = findViewById(R.id.il_changepassnewpwd);
        il_changepassconfirmpwd = findViewById(R.id.il_changepassconfirmpwd);
        password_validation = findViewById(R.id.password_validation);
        btnChangePassUpdate = findViewById(R.id.btnChangePassUpdate);
    }
}
