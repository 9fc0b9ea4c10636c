/*
 * Screen where the user changes their TPIN by entering the old TPIN, the new TPIN twice, a
 * security question from a spinner and its answer. findViews looks up the widgets, masks the three
 * TPIN fields and fills the spinner. intializeEditableFields sets localized hints and labels, and
 * activityLoaded attaches error-clearing watchers and the button handler, so both rely on
 * findViews having run first. On a click, btnChangeTPIN runs the validators in screen order and
 * stops at the first failure. Only when every check passes are the four values passed to gv
 * setters and the next screen started through ActivityLauncher.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class TPINChange extends BaseActivity {

    /**
     * Each input layout shows the error for the edit text it wraps; MyTextWatcher pairs them by
     * view id to clear that error again.
     */
    CustomTextInputLayout input_layout_tpin_change_oldTpin, input_layout_tpin_change_newTpin, input_layout_tpin_change_ConfirmNewTpin, input_layout_tpin_change_security_answer;
    CustomEditText et_tpin_change_oldTpin, et_tpin_change_newTpin, et_tpin_change_ConfirmNewTpin, et_tpin_change_security_answer;
    Spinner spinChangeTpinChooseSecurityQuestion;
    CustomTextView noteChooseSQ;
    CustomAppCompatButton btnChangeTPINProceed;
    @Override
    public int getView() {
        return R.layout.tpin_change;
    }

    @Override
    public void findViews() {

        findViewByIds();
    }

    /**
     * Every later step dereferences these fields, and findViewById returns null for an id absent
     * from R.layout.tpin_change, so a missing id surfaces as a NullPointerException in the setters
     * below.
     */
    private void findViewByIds() {

        input_layout_tpin_change_oldTpin =  findViewById(R.id.input_layout_tpin_change_oldTpin);
        input_layout_tpin_change_newTpin = findViewById(R.id.input_layout_tpin_change_newTpin);
        input_layout_tpin_change_ConfirmNewTpin = findViewById(R.id.input_layout_tpin_change_ConfirmNewTpin);
        input_layout_tpin_change_security_answer = findViewById(R.id.input_layout_tpin_change_security_answer);
        et_tpin_change_oldTpin = findViewById(R.id.et_tpin_change_oldTpin);
        et_tpin_change_newTpin = findViewById(R.id.et_tpin_change_newTpin);
        et_tpin_change_ConfirmNewTpin = findViewById(R.id.et_tpin_change_ConfirmNewTpin);
        et_tpin_change_security_answer = findViewById(R.id.et_tpin_change_security_answer);
        spinChangeTpinChooseSecurityQuestion = findViewById(R.id.spinChangeTpinChooseSecurityQuestion);
        btnChangeTPINProceed = findViewById(R.id.btnChangeTPINProceed);
        noteChooseSQ = findViewById(R.id.noteChooseSQ);
        // Only the three TPIN fields are masked; the security answer stays readable.
        et_tpin_change_oldTpin.setTransformationMethod(new PasswordMaskTransformation());
        et_tpin_change_newTpin.setTransformationMethod(new PasswordMaskTransformation());
        et_tpin_change_ConfirmNewTpin.setTransformationMethod(new PasswordMaskTransformation());

        // Entries come from the security_questions array with spinner_layout as the closed view;
        // validateFields casts that closed view to TextView, so the layout's root must be a
        // TextView or that cast throws.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.security_questions,R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinChangeTpinChooseSecurityQuestion.setAdapter(adapter);
        spinChangeTpinChooseSecurityQuestion.setPrompt(getAppropriateLangText("chooseSecurityQuestion"));
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("changeTPIN");
    }

    @Override
    public void intializeEditableFields() {
        // Every label is fetched by key through getAppropriateLangText; the button reuses the same
        // key as the page title.
        input_layout_tpin_change_oldTpin.setHint(getAppropriateLangText("oldTPIN"));
        input_layout_tpin_change_newTpin.setHint(getAppropriateLangText("newTPIN"));
        input_layout_tpin_change_ConfirmNewTpin.setHint(getAppropriateLangText("confirm_new_tpin"));
        noteChooseSQ.setText(getAppropriateLangText("note_choose_the_security_question_answer_you_opted_earlier"));
        input_layout_tpin_change_security_answer.setHint(getAppropriateLangText("enter_answer"));
        btnChangeTPINProceed.setText(getAppropriateLangText("changeTPIN"));

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public void activityLoaded() {
        // One watcher per field, each holding its own edit text, so afterTextChanged can tell
        // which layout's error to clear.
        et_tpin_change_oldTpin.addTextChangedListener(new TPINChange.MyTextWatcher(et_tpin_change_oldTpin));
        et_tpin_change_newTpin.addTextChangedListener(new TPINChange.MyTextWatcher(et_tpin_change_newTpin));
        et_tpin_change_ConfirmNewTpin.addTextChangedListener(new TPINChange.MyTextWatcher(et_tpin_change_ConfirmNewTpin));
        et_tpin_change_security_answer.addTextChangedListener(new TPINChange.MyTextWatcher(et_tpin_change_security_answer));
        btnChangeTPINProceed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                btnChangeTPIN(view);
            }
        });

    }

    /**
     * Validators run in order: old TPIN, new TPIN, confirmation, then question and answer. Each
     * returns at its first failure, so at most one field gets a new error and focus per click. The
     * nested else branches change nothing here, since a false result ends the method either way.
     */
    public void btnChangeTPIN(View view) {
        if (!validateOldTPIN()) {
            return;
        }
        if (!validateNewTPIN()) {
            return;
        }
        if (!validateConfirmTPIN()) {
            return;
        }
        else
        {
            if (!validateFields()) {
                return;
            }
            else
            {
                // Values are read only after all checks pass; the question is stored as the
                // spinner's displayed text, not its position.
                gv.setTpin(pop.getText(et_tpin_change_oldTpin));
                gv.setNewTpin(pop.getText(et_tpin_change_newTpin));
                gv.setSecurityQuestion(spinChangeTpinChooseSecurityQuestion.getSelectedItem().toString());
                gv.setSecurityAnswer(pop.getText(et_tpin_change_security_answer));
                pop.hideKeyboard(this,view);
                new ActivityLauncher().launch(58, TPINChange.this);
            }
        }
    }

    /**
     * Empty input fails first with plEnteroldTPIN; otherwise fewer than four characters fails,
     * e.g. "123" has length 3 and gets TPINLengthValidation. Only a minimum length is checked.
     */
    public boolean validateOldTPIN()
    {
        if(pop.getText(et_tpin_change_oldTpin).isEmpty())
        {
            input_layout_tpin_change_oldTpin.setError(getAppropriateLangText("plEnteroldTPIN"));
            et_tpin_change_oldTpin.requestFocus();
            return false;
        }
        else if (pop.getText(et_tpin_change_oldTpin).length() < 4)
        {
            input_layout_tpin_change_oldTpin.setError(getAppropriateLangText("TPINLengthValidation"));
            et_tpin_change_oldTpin.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same two checks as validateOldTPIN applied to the new TPIN: "12" fails the length rule,
     * "1234" passes.
     */
    public boolean validateNewTPIN()
    {
        if(pop.getText(et_tpin_change_newTpin).isEmpty())
        {
            input_layout_tpin_change_newTpin.setError(getAppropriateLangText("plEnternewTPIN"));
            et_tpin_change_newTpin.requestFocus();
            return false;
        }
        else if (pop.getText(et_tpin_change_newTpin).length() < 4)
        {
            input_layout_tpin_change_newTpin.setError(getAppropriateLangText("TPINLengthValidation"));
            et_tpin_change_newTpin.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Compares the confirm text with the new TPIN by exact String equality, so "1234" against
     * "1243" gives TPINMismatch. The confirm field needs no length check of its own: it runs after
     * validateNewTPIN, and a match means it has the new TPIN's length of at least four.
     */
    public boolean validateConfirmTPIN()
    {
        if(pop.getText(et_tpin_change_ConfirmNewTpin).isEmpty())
        {
            input_layout_tpin_change_ConfirmNewTpin.setError(getAppropriateLangText("plEnterconfirmTPIN"));
            et_tpin_change_ConfirmNewTpin.requestFocus();
            return false;
        }
        else if (!pop.getText(et_tpin_change_newTpin).equals(pop.getText(et_tpin_change_ConfirmNewTpin)))
        {
            input_layout_tpin_change_ConfirmNewTpin.setError(getAppropriateLangText("TPINMismatch"));
            et_tpin_change_ConfirmNewTpin.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Spinner position 0 counts as no question chosen. That error is shown by rewriting the
     * selected item's text in red rather than through a layout error, so MyTextWatcher never
     * clears it. Next, an answer shorter than three characters, such as "ab", fails with
     * securityAnsValidation.
     */
    public boolean validateFields() {

        if (spinChangeTpinChooseSecurityQuestion.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) spinChangeTpinChooseSecurityQuestion.getSelectedView();
            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);
            return false;
        }
        else if (pop.getText(et_tpin_change_security_answer).length() < 3) {
            input_layout_tpin_change_security_answer.setError(getAppropriateLangText("securityAnsValidation"));
            et_tpin_change_security_answer.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Removes a field's layout error after any edit so the message goes away while the user
     * corrects it; the other two callbacks are empty.
     */
    private class MyTextWatcher implements TextWatcher {

        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Switches on the id of the view given to the constructor; a view whose id matches no
            // case is ignored.
            switch (view.getId()) {

                case R.id.et_tpin_change_oldTpin:
                    input_layout_tpin_change_oldTpin.setErrorEnabled(false);
                    break;
                case R.id.et_tpin_change_newTpin:
                    input_layout_tpin_change_newTpin.setErrorEnabled(false);
                    break;
                case R.id.et_tpin_change_ConfirmNewTpin:
                    input_layout_tpin_change_ConfirmNewTpin.setErrorEnabled(false);
                    break;
                case R.id.et_tpin_change_security_answer:
                    input_layout_tpin_change_security_answer.setErrorEnabled(false);

                    break;
            }
        }
    }

}
