/*
 * Screen that sets a TPIN with a security question and answer, used for first creation and also
 * for a reset when the launching intent carries a "parent" extra equal to "fromForgot". findViews
 * only looks up widgets; masking, the spinner adapter, the watchers and the button handler are set
 * up in activityLoaded. pageTitle stores the intent in a field that the toolbar-arrow and back-key
 * handlers also read, and in reset mode those handlers ask for confirmation instead of closing. On
 * a valid submit the new TPIN, question text and answer go to gv setters and ActivityLauncher
 * starts the next screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

public class TPINCreate extends BaseActivity {

    /**
     * Assigned only in pageTitle; until then it is null, and both back handlers take the finish()
     * branch even in reset mode.
     */
    Intent intent;
    CustomTextInputLayout input_layout_tpin_create_newTpin, input_layout_tpin_create_ConfirmNewTpin, input_layout_tpin_create_security_answer;
    CustomEditText et_tpin_create_newTpin, et_tpin_create_ConfirmNewTpin, et_tpin_create_security_answer;
    Spinner spincreateTpinChooseSecurityQuestion;
    CustomAppCompatButton btncreateTPINProceed;

    @Override
    public int getView() {
        return R.layout.tpin_create;
    }


    @Override
    public void findViews() {

        findViewByIds();
    }

    /**
     * Unlike the change screen, masking and the spinner adapter are set up later in
     * activityLoaded, not here.
     */
    private void findViewByIds() {

        input_layout_tpin_create_newTpin = findViewById(R.id.input_layout_tpin_create_newTpin);
        input_layout_tpin_create_ConfirmNewTpin = findViewById(R.id.input_layout_tpin_create_ConfirmNewTpin);
        input_layout_tpin_create_security_answer = findViewById(R.id.input_layout_tpin_create_security_answer);
        et_tpin_create_newTpin = findViewById(R.id.et_tpin_create_newTpin);
        et_tpin_create_ConfirmNewTpin = findViewById(R.id.et_tpin_create_ConfirmNewTpin);
        et_tpin_create_security_answer = findViewById(R.id.et_tpin_create_security_answer);
        spincreateTpinChooseSecurityQuestion = findViewById(R.id.spincreateTpinChooseSecurityQuestion);
        btncreateTPINProceed = findViewById(R.id.btncreateTPINProceed);

    }

    @Override
    public String pageTitle() {
        intent = getIntent();
        // The extra is null-checked before equalsIgnoreCase, so a missing "parent" gives the
        // create title; the comparison ignores case, so "FROMFORGOT" also selects the reset title.
        if (intent!=null && (getIntent().getStringExtra("parent")!=null) &&(getIntent().getStringExtra("parent")).equalsIgnoreCase("fromForgot"))
        {
            return getAppropriateLangText("resetTPIN");
        }
        else
        {
            return getAppropriateLangText("createTPIN");

        }
    }

    @Override
    public void intializeEditableFields() {

        input_layout_tpin_create_newTpin.setHint(getAppropriateLangText("enter_your_tpin"));
        input_layout_tpin_create_ConfirmNewTpin.setHint(getAppropriateLangText("confirm_your_tpin"));
        input_layout_tpin_create_security_answer.setHint(getAppropriateLangText("enter_answer"));
        // The button keeps the "createTPIN" label in reset mode too; only the page title differs.
        btncreateTPINProceed.setText(getAppropriateLangText("createTPIN"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        // Both TPIN fields are masked; the security answer is left readable.
        et_tpin_create_newTpin.setTransformationMethod(new PasswordMaskTransformation());
        et_tpin_create_ConfirmNewTpin.setTransformationMethod(new PasswordMaskTransformation());
        // validateFields casts the spinner's selected view to TextView, so spinner_layout must
        // have a TextView root.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.security_questions,R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spincreateTpinChooseSecurityQuestion.setAdapter(adapter);
        spincreateTpinChooseSecurityQuestion.setPrompt(getAppropriateLangText("chooseSecurityQuestion"));
        et_tpin_create_newTpin.addTextChangedListener(new TPINCreate.MyTextWatcher(et_tpin_create_newTpin));
        et_tpin_create_ConfirmNewTpin.addTextChangedListener(new TPINCreate.MyTextWatcher(et_tpin_create_ConfirmNewTpin));
        et_tpin_create_security_answer.addTextChangedListener(new TPINCreate.MyTextWatcher(et_tpin_create_security_answer));
        btncreateTPINProceed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                btncreateTPIN(view);
            }
        });

    }

    /**
     * Checks the new TPIN, then the confirmation, then question and answer, returning at the first
     * failure so one field at a time is flagged and focused. There is no old-TPIN step here, in
     * create or reset mode.
     */
    public void btncreateTPIN(View view) {
        if (!validateNewTpin()) {
            return;
        }
        if (!validateConfirmTpin()) {
            return;
        }
        else
        {
            if (!validateFields()) {
                return;
            }
            else
            {
                // Only the new TPIN is stored, through setTpin; the question is saved as its
                // displayed text.
                gv.setTpin(pop.getText(et_tpin_create_newTpin));
                gv.setSecurityQuestion(spincreateTpinChooseSecurityQuestion.getSelectedItem().toString());
                gv.setSecurityAnswer(pop.getText(et_tpin_create_security_answer));
                pop.hideKeyboard(this,view);
                new ActivityLauncher().launch(56, TPINCreate.this);
            }
        }
    }

    /**
     * Returns true for every item, so no selection reaches the superclass; only the home arrow
     * acts.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                if (intent!=null && (getIntent().getStringExtra("parent")!=null) && (getIntent().getStringExtra("parent")).equalsIgnoreCase("fromForgot"))
                {
                    // In reset mode the arrow shows a confirm dialog with code 8892 instead of
                    // closing the screen.
                    pop.showConfirmDialog(this, getAppropriateLangText("cancelResetTPINProcess"), 8892);
                }
                else
                {
                    finish();
                }
        }
        return true;
    }

    /**
     * Repeats the home-arrow logic so the back key and the toolbar arrow behave alike;
     * super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        if (intent!=null && (getIntent().getStringExtra("parent")!=null) && (getIntent().getStringExtra("parent")).equalsIgnoreCase("fromForgot"))
        {
            pop.showConfirmDialog(this, getAppropriateLangText("cancelResetTPINProcess"), 8892);
        }
        else
        {
            finish();
        }
    }

    /**
     * Empty input fails first with plEnternewTPIN; then fewer than four characters, e.g. "987",
     * fails with TPINLengthValidation.
     */
    private boolean validateNewTpin()
    {
        if(pop.getText(et_tpin_create_newTpin).isEmpty())
        {
            input_layout_tpin_create_newTpin.setError(getAppropriateLangText("plEnternewTPIN"));
            et_tpin_create_newTpin.requestFocus();
            return false;
        }
        else if (pop.getText(et_tpin_create_newTpin).length() < 4)
        {
            input_layout_tpin_create_newTpin.setError(getAppropriateLangText("TPINLengthValidation"));
            et_tpin_create_newTpin.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Exact match against the new field: "4321" against "4312" gives TPINMismatch. It runs after
     * validateNewTpin, so a match means the confirmation is at least four characters as well.
     */
    private boolean validateConfirmTpin()
    {
        if(pop.getText(et_tpin_create_ConfirmNewTpin).isEmpty())
        {
            input_layout_tpin_create_ConfirmNewTpin.setError(getAppropriateLangText("plEnterconfirmTPIN"));
            et_tpin_create_ConfirmNewTpin.requestFocus();
            return false;
        }
        else if (!pop.getText(et_tpin_create_newTpin).equals(pop.getText(et_tpin_create_ConfirmNewTpin)))
        {
            input_layout_tpin_create_ConfirmNewTpin.setError(getAppropriateLangText("TPINMismatch"));
            et_tpin_create_ConfirmNewTpin.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Spinner position 0 counts as unanswered and is flagged by turning the shown item's text red;
     * an answer under three characters, such as "no", fails next.
     */
    private boolean validateFields() {

        if (spincreateTpinChooseSecurityQuestion.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) spincreateTpinChooseSecurityQuestion.getSelectedView();
            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);
            return false;
        }
        else if (pop.getText(et_tpin_create_security_answer).length() < 3) {
            input_layout_tpin_create_security_answer.setError(getAppropriateLangText("securityAnsValidation"));
            et_tpin_create_security_answer.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Removes the error from the layout that matches the watched view after each change, so old
     * messages vanish as the user types; the spinner's red text is not covered.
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

            switch (view.getId()) {


                case R.id.et_tpin_create_newTpin:
                    input_layout_tpin_create_newTpin.setErrorEnabled(false);
                    break;
                case R.id.et_tpin_create_ConfirmNewTpin:
                    input_layout_tpin_create_ConfirmNewTpin.setErrorEnabled(false);
                    break;
                case R.id.et_tpin_create_security_answer:
                    input_layout_tpin_create_security_answer.setErrorEnabled(false);
                    break;


            }
        }
    }
}
