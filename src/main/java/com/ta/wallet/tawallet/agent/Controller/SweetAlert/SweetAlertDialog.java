package com.ta.wallet.tawallet.agent.Controller.SweetAlert;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * The app's alert dialog: the SweetAlert library's dialog plus what the app adds to it, an
 * optional input field (amount or OTP) with its error text, the input state the caller sets once
 * the input is accepted, whether the dialog may be dismissed, and the code of the activity a
 * progress dialog belongs to. Its click listeners receive this class.
 */
public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

    public interface OnSweetClickListener extends cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);

        @Override
        default void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
            onClick((SweetAlertDialog) sweetAlertDialog);
        }
    }

    private EditText inputView;
    private int inputState;
    private int activityCode;

    public SweetAlertDialog(Context context) {
        super(context);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }

    /**
     * Shows an input field (the dialog's custom view) holding value, with hint as its hint.
     */
    public void showInputField(String value, String hint) {
        inputView = new EditText(getContext());
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputView.setHint(hint);
        inputView.setText(value);
        setCustomView(inputView);
    }

    public EditText getInputView() {
        return inputView;
    }

    public String getInputText() {
        return inputView == null ? "" : inputView.getText().toString().trim();
    }

    public int getInputLength() {
        return getInputText().length();
    }

    /**
     * The input as a number; 0 when it is not one.
     */
    public double getInputValue() {
        try {
            return Double.parseDouble(getInputText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setInputError(String error) {
        if (inputView != null) {
            inputView.setError(error);
            inputView.requestFocus();
        }
    }

    public void setInputState(int inputState) {
        this.inputState = inputState;
    }

    public int getInputState() {
        return inputState;
    }

    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    public void setActivityCode(int activityCode) {
        this.activityCode = activityCode;
    }

    public int getActivityCode() {
        return activityCode;
    }

    @Override
    public SweetAlertDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public SweetAlertDialog showCancelButton(boolean show) {
        super.showCancelButton(show);
        return this;
    }

    @Override
    public SweetAlertDialog setCancelClickListener(cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener listener) {
        super.setCancelClickListener(listener);
        return this;
    }

    @Override
    public SweetAlertDialog setConfirmClickListener(cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener listener) {
        super.setConfirmClickListener(listener);
        return this;
    }
}
