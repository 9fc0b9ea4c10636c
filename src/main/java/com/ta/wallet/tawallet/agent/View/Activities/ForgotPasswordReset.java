/*
 * Lets the user choose a new password after a forgotten-password flow. Two masked fields take the
 * new password and its confirmation, and the reset button runs validatePasswords before anything
 * is stored. findViews binds the widgets and intializeEditableFields fills localized labels and
 * hints. activityLoaded then wires listeners onto those same fields, so it depends on findViews
 * having run first. On success the password goes into the shared gv object and control moves on
 * through ActivityLauncher, while each field's watcher clears the error on its own layout as the
 * user types.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class ForgotPasswordReset extends BaseActivity {
    CustomAppCompatButton btnResetPassword;
    CustomEditText etFprConfirmpass;
    CustomEditText etFprNewpass;
    CustomTextInputLayout input_layout_fpr_confirmpass;
    CustomTextInputLayout input_layout_fpr_newpass;
    CustomTextView password_validation;
    CustomTextView setNewPassText;

    @Override
    public void activityLoaded() {
        // The same local variable is reused for both fields, but each field gets its own watcher
        // instance that remembers which view it watches; afterTextChanged uses that view to pick
        // the layout to clear.
        EditText editText = this.etFprNewpass;
        editText.addTextChangedListener(new MyTextWatcher(editText));
        editText = this.etFprConfirmpass;
        editText.addTextChangedListener(new MyTextWatcher(editText));

        this.etFprNewpass.setTransformationMethod(new PasswordMaskTransformation());
        this.etFprConfirmpass.setTransformationMethod(new PasswordMaskTransformation());
        // Forwarding keeps all reset logic in btnResetPassword, where nothing is stored unless
        // validation passes.
        this.btnResetPassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ForgotPasswordReset.this.btnResetPassword(view);
            }
        });
    }

    public void btnResetPassword(View view) {
        // Stops here when any check fails; validatePasswords has already set the error text and
        // moved focus.
        if (!validatePasswords()) {
            return;
        }
        String newpassword = this.pop.getTrimmedEditText(this.etFprNewpass);
        // Only the new-password text is saved, read through the same getter that validation used,
        // and it is placed in gv before ActivityLauncher is called with code 18.
        this.gv.setNewPassword(newpassword);
        new ActivityLauncher().launch(18, this);
    }

    public void findViews() {
        this.etFprNewpass = (CustomEditText) findViewById(R.id.etFprNewpass);
        this.etFprConfirmpass = (CustomEditText) findViewById(R.id.etFprConfirmpass);
        this.input_layout_fpr_confirmpass = (CustomTextInputLayout) findViewById(R.id.input_layout_fpr_confirmpass);
        this.input_layout_fpr_newpass = (CustomTextInputLayout) findViewById(R.id.input_layout_fpr_newpass);
        this.setNewPassText = (CustomTextView) findViewById(R.id.setNewPassText);
        this.password_validation = (CustomTextView) findViewById(R.id.password_validation);
        this.btnResetPassword = (CustomAppCompatButton) findViewById(R.id.btnResetPassword);
    }

    public int getView() {
        return R.layout.forgot_password_reset;
    }

    public void intializeEditableFields() {
        this.setNewPassText.setText(getAppropriateLangText("set_new_password_for_your_wallet"));
        this.password_validation.setText(getAppropriateLangText("password_validation"));
        this.input_layout_fpr_newpass.setHint(getAppropriateLangText("enter_new_password"));
        this.input_layout_fpr_confirmpass.setHint(getAppropriateLangText("confirm_your_password"));
        this.btnResetPassword.setText(getAppropriateLangText("update"));
    }

    public boolean isToolBarBackButton() {
        return true;
    }

    public String pageTitle() {
        return getAppropriateLangText("resetPassword");
    }


    /**
     * Runs the checks in a fixed order and stops at the first failure, so only one error shows at
     * a time: new password empty, shorter than 6 characters, rejected by pop.isStrongPassword,
     * confirmation empty, then confirmation not equal. For example, a 5-character new password
     * gives the pwdToBe6DigitLong error with focus on the new-password field. A 7-character
     * password that passes isStrongPassword but has a different confirmation gives pwdMismatch
     * with focus on the confirmation field. Returns true only when every check passes.
     */
    public boolean validatePasswords() {
        View focusView;
        boolean result = true;
        if (this.pop.getTrimmedEditText(this.etFprNewpass).length() == 0) {
            this.input_layout_fpr_newpass.setError(getAppropriateLangText("enternewPassword"));
            focusView = this.etFprNewpass;
        } else if (this.pop.getTrimmedEditText(this.etFprNewpass).length() < 6) {
            this.input_layout_fpr_newpass.setError(getAppropriateLangText("pwdToBe6DigitLong"));
            focusView = this.etFprNewpass;
        } else if (this.pop.isStrongPassword(this.pop.getTrimmedEditText(this.etFprNewpass))) {
            // Clearing the new-password error once it passes means a later confirmation error does
            // not leave a stale message on the first field.
            this.input_layout_fpr_newpass.setErrorEnabled(false);
            if (this.pop.getTrimmedEditText(this.etFprConfirmpass).length() == 0) {
                this.input_layout_fpr_confirmpass.setError(getAppropriateLangText("pl_confirm_your_password"));
                focusView = this.etFprConfirmpass;
            } else {
                this.input_layout_fpr_confirmpass.setErrorEnabled(false);
                String newPassword = this.pop.getTrimmedEditText(this.etFprNewpass);
                // String.equals makes this an exact, case-sensitive comparison of the two getter
                // results.
                if (this.pop.getTrimmedEditText(this.etFprConfirmpass).equals(newPassword)) {
                    this.input_layout_fpr_confirmpass.setErrorEnabled(false);
                    return result;
                }
                this.input_layout_fpr_confirmpass.setError(getAppropriateLangText("pwdMismatch"));
                focusView = this.etFprConfirmpass;
            }
        } else {
            this.input_layout_fpr_newpass.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
            focusView = this.etFprNewpass;
        }
        // Every failing branch assigns focusView, so focus lands on the field whose layout carries
        // the error.
        focusView.requestFocus();
        result = false;
        return result;
    }

    /**
     * Clears the error on a field's layout as soon as its text changes, so a message set by
     * validatePasswords disappears once the user edits that field; the other field's error is left
     * as it was.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            CustomTextInputLayout layout;
            switch (this.view.getId()) {
                case R.id.etFprConfirmpass:
                    layout = ForgotPasswordReset.this.input_layout_fpr_confirmpass;
                    break;
                case R.id.etFprNewpass:
                    layout = ForgotPasswordReset.this.input_layout_fpr_newpass;
                    break;
                // Views other than the two password fields are ignored.
                default:
                    return;
            }
            layout.setErrorEnabled(false);
        }
    }
}
