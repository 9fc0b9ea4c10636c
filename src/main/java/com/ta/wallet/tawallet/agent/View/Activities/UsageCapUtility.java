/*
 * Lets the account holder turn a daily usage cap on or off and change its daily transaction count
 * and amount. The starting state comes in three string extras. enableDisableSwitch draws that
 * state in one of two ways: a note with no details, or the current count and amount with an update
 * button. Turning the switch on, or pressing update, opens an input dialog, and its confirmed
 * values are sent with flag "1". Turning the switch off asks for confirmation and resends the
 * stored count and amount with flag "0". Each request is built as an XML document and posted
 * through ApiRequest; a failed request redraws the screen from the stored enabled flag.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsInputFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UsageCapUtility extends BaseActivity {
    private CardView cvUsageCapStmt;
    Intent intent;
    /**
     * The cap state is held as strings and compared against "0" and "1". These "0" defaults stay
     * in place when the activity is started without an extras bundle.
     */
    String UsageCapEnabled = "0";
    String UsageCapAmount = "0";
    String UsageCapCount = "0";
    private Switch switch1;
    CompoundButton.OnCheckedChangeListener switchListener;
    LinearLayout llCapDetails;
    CustomTextView tvCapCount, tvCapAmount, noteToUser;
    CustomAppCompatButton btnUpdateUsageCap;
    CustomTextInputLayout inputLayout1, inputLayout2;
    CustomEditText edittext1, edittext2;

    /**
     * Draws the screen from a flag. "0" or an empty string hides the details and shows the note;
     * "1" shows the stored count and amount and the update button; any other value leaves the
     * views as they are. It calls setChecked, so once switchListener is attached, every flip it
     * makes reaches the listener. For example, after a failed enable request with stored flag "0",
     * it unchecks the switch, and handleEnableDisableUsageCap(false) then only resets the text.
     */
    private void enableDisableSwitch(String isEnabled) {
        if (isEnabled.equalsIgnoreCase("0") || isEnabled.equalsIgnoreCase("")) {
            switch1.setChecked(false);
            switch1.setText(getAppropriateLangText("enableUsageCap"));
            llCapDetails.setVisibility(View.GONE);
            noteToUser.setText(getAppropriateLangText("usageCapNote"));
            noteToUser.setVisibility(View.VISIBLE);
            btnUpdateUsageCap.setVisibility(View.GONE);
        } else if (isEnabled.equalsIgnoreCase("1")) {
            switch1.setChecked(true);
            switch1.setText(getAppropriateLangText("enableUsageCap"));
            llCapDetails.setVisibility(View.VISIBLE);
            tvCapCount.setText(getAppropriateLangText("currentUsageCapCount") + " " + UsageCapCount);
            tvCapAmount.setText(getAppropriateLangText("currentUsageCapAmount") + " " + UsageCapAmount);
            noteToUser.setVisibility(View.GONE);
            btnUpdateUsageCap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs for user toggles and also for setChecked calls made by this class. Checking opens the
     * input dialog only when the stored flag is not "1", so re-checking after a cancelled or
     * failed disable does not reopen it. Unchecking while the flag is "1" asks for confirmation
     * before anything is sent.
     */
    private void handleEnableDisableUsageCap(boolean isChecked) {
        if (isChecked) {
            switch1.setText(getAppropriateLangText("enableUsageCap"));
            if (!UsageCapEnabled.equalsIgnoreCase("1"))
                getUsageCapInputsFromUser(false);
        } else {
            if(UsageCapEnabled.equalsIgnoreCase("0"))
                switch1.setText(getAppropriateLangText("enableUsageCap"));
            else if(UsageCapEnabled.equalsIgnoreCase("1")) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(UsageCapUtility.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));
                sweetAlertDialog.setContentText(getAppropriateLangText("doUWantToDisableUsageCap"));
                sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
                sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Disabling resends the stored count and amount unchanged; only the enable
                        // flag becomes "0".
                        createSetAccountHolderUsageCapRequest("0",UsageCapCount,UsageCapAmount);
                        sweetAlertDialog.dismiss();
                    }
                });
                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Puts the switch back on. The listener call this triggers sees flag "1"
                        // and does nothing more.
                        switch1.setText(getAppropriateLangText("enableUsageCap"));
                        switch1.setChecked(true);
                        sweetAlertDialog.dismiss();
                    }
                });
                sweetAlertDialog.show();
            }
        }
    }

    @Override
    public int getView() {
        return R.layout.usagecap_utility;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("setUsageCap");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        cvUsageCapStmt = findViewById(R.id.cvUsageCapStmt);
        switch1 = findViewById(R.id.switch1);
        llCapDetails = findViewById(R.id.llCapDetails);
        tvCapCount = findViewById(R.id.tvCapCount);
        tvCapAmount = findViewById(R.id.tvCapAmount);
        noteToUser = findViewById(R.id.noteToUser);
        btnUpdateUsageCap = findViewById(R.id.btnUpdateUsageCap);
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            UsageCapEnabled = bundle.getString("UsageCapEnabled");
            UsageCapAmount = bundle.getString("UsageCapAmount");
            UsageCapCount = bundle.getString("UsageCapCount");
        }
        enableDisableSwitch(UsageCapEnabled);
    }

    @Override
    public void intializeEditableFields() {
        btnUpdateUsageCap.setText(getAppropriateLangText("updateusagecap"));
    }

    @Override
    public void activityLoaded() {
        switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handleEnableDisableUsageCap(isChecked);
            }
        };
        switch1.setOnCheckedChangeListener(switchListener);
        // Redraws after the listener is attached. setChecked notifies the listener only when the
        // checked state actually changes, so this fires it only if the switch differs from the
        // stored flag.
        enableDisableSwitch(UsageCapEnabled);
        btnUpdateUsageCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true marks the dialog as opened from the update button, so cancelling it leaves
                // the switch on.
                getUsageCapInputsFromUser(true);
            }
        });
    }

    /**
     * Builds the Set_Account_Holder_UsageCap request. It carries the enable flag, daily count and
     * daily amount as text nodes, plus the machine id, mobile number and current date taken from
     * gv. The callback receives the raw response and an error code, and only code 0 takes the
     * success branch.
     */
    public void createSetAccountHolderUsageCapRequest(String isUsageCapEnable, String usageCapCount, String usageCapAmount) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Set_Account_Holder_UsageCap");

        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineId);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("SetUsageCap"));
        TA.appendChild(Statement);

        Element IsUsageCapEnabled = doc.createElement("IsUsageCapEnable");
        IsUsageCapEnabled.appendChild(doc.createTextNode(isUsageCapEnable));
        TA.appendChild(IsUsageCapEnabled);

        Element DailyUsageCapCount = doc.createElement("DailyUsageCapCount");
        DailyUsageCapCount.appendChild(doc.createTextNode(usageCapCount));
        TA.appendChild(DailyUsageCapCount);

        Element DailyUsageCapAmount = doc.createElement("DailyUsageCapAmount");
        DailyUsageCapAmount.appendChild(doc.createTextNode(usageCapAmount));
        TA.appendChild(DailyUsageCapAmount);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // The serialized document is both sent and passed to formFinalRequest, so every element
        // must be appended before this point.
        String request = formNormalRequest(doc);
        String HMAC = formFinalRequest(request);

        ApiRequest apiRequest = new ApiRequest(HMAC, request, UsageCapUtility.this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responseString, String request, final int errorCode) {
                final String errorMessage;
                final JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseString);
                    if (errorCode == 0) {
                        // a response without the current cap values is treated as a failure
                        jsonObject.getString("UsageCapEnabled");
                        jsonObject.getString("UsageCapAmount");
                        jsonObject.getString("UsageCapCount");

                        // The success message follows the flag that was sent. On success the
                        // screen is not redrawn here and the stored fields are not changed, so the
                        // switch keeps its current position.
                        if (isUsageCapEnable.equalsIgnoreCase("1")) {
                            pop.showProfileDialog(UsageCapUtility.this, getAppropriateLangText("success"),
                                    getAppropriateLangText("usageCapSetSuccess"), false);
                        } else if (isUsageCapEnable.equalsIgnoreCase("0")) {
                            pop.showProfileDialog(UsageCapUtility.this, getAppropriateLangText("success"),
                                    getAppropriateLangText("usageCapDisableSuccess"), false);
                        }
                    } else {
                        // A non-zero code shows the server's Message and redraws from the stored
                        // flag, which moves the switch back to where it was before the attempt.
                        errorMessage = jsonObject.getString("Message");
                        enableDisableSwitch(UsageCapEnabled);
                        pop.showMessageDialog(UsageCapUtility.this, getAppropriateLangText("oops"), errorMessage);
                    }
                } catch (Exception e) {
                    // An unparseable response, or a missing key in either branch, ends here; the
                    // screen is redrawn the same way as for an error code.
                    enableDisableSwitch(UsageCapEnabled);
                    pop.showMessageDialog(UsageCapUtility.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }

        });
    }

    /**
     * Shows a non-cancelable dialog for the daily count and amount, so only its two buttons close
     * it. The inflated inputs are stored in fields, so the validators and MyTextWatcher act on the
     * most recently opened dialog.
     */
    public void getUsageCapInputsFromUser(final Boolean fromUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialoglayout = getLayoutInflater().inflate(R.layout.usagecap_utility_alert, null);

        builder.setCancelable(false);
        builder.setView(dialoglayout);
        CustomTextView tvTitle = dialoglayout.findViewById(R.id.title_text);
        inputLayout1 = dialoglayout.findViewById(R.id.input_layout1);
        inputLayout2 = dialoglayout.findViewById(R.id.input_layout2);
        edittext1 = dialoglayout.findViewById(R.id.edittext1);
        edittext2 = dialoglayout.findViewById(R.id.edittext2);
        CustomTextView tvDetails = dialoglayout.findViewById(R.id.content_text);
        Button btnCancel = dialoglayout.findViewById(R.id.btn_cancel_button);
        Button btnConfirm = dialoglayout.findViewById(R.id.btn_confirm_button);

        tvTitle.setText(getAppropriateLangText("setUsageCap"));
        inputLayout1.setHint(getAppropriateLangText("dailyUsageCapCount"));
        inputLayout2.setHint(getAppropriateLangText("dailyUsageCapAmount"));
        btnCancel.setText(getAppropriateLangText("dialog_cancel"));
        btnConfirm.setText(getAppropriateLangText("update"));

        edittext1.addTextChangedListener(new MyTextWatcher(edittext1));
        edittext2.addTextChangedListener(new MyTextWatcher(edittext2));
        edittext2.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        // The amount field gets a decimal keypad and DecimalDigitsInputFilter(6, 2). The count
        // field gets no filter or input type here.
        edittext2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});

        final AlertDialog dialog = builder.create();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is checked before the amount, so each click shows at most one error.
                // The request goes out only when both checks pass; otherwise the dialog stays
                // open.
                if (!validateUsageCapCount()) {
                    return;
                }
                if (!validateUsageCapAmount()) {
                    return;
                }
                // Sends the trimmed texts as entered, with flag "1", for example count "5" and
                // amount "1000.50".
                createSetAccountHolderUsageCapRequest("1", pop.getTrimmedEditText(edittext1), pop.getTrimmedEditText(edittext2));
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from a switch toggle, cancelling unchecks the switch. That fires
                // handleEnableDisableUsageCap(false), which with flag "0" only resets the text.
                if (!fromUpdate)
                    switch1.setChecked(false);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Rejects empty text and any count that parses to zero or less, such as "0" or "-2", while "3"
     * passes. The text is parsed as a double, so "2.5" also passes.
     */
    private boolean validateUsageCapCount() {
        if (pop.getTrimmedEditText(edittext1).isEmpty()) {
            inputLayout1.setError(getAppropriateLangText("validDailyUsageCapCount"));
            edittext1.requestFocus();
            return false;
        }
        if (!pop.getTrimmedEditText(edittext1).isEmpty()) {
            try {
                Double dailyLimit = Double.valueOf(Double.parseDouble(pop.getTrimmedEditText(edittext1)));
                if (dailyLimit <= 0) {
                    inputLayout1.setError(getAppropriateLangText("validDailyUsageCapCount"));
                    edittext1.requestFocus();
                    return false;
                }
            } catch (Exception e) {

            }
        }
        return true;
    }

    /**
     * Checks only that the amount is not empty; its format is left to the input filter set in
     * getUsageCapInputsFromUser.
     */
    private boolean validateUsageCapAmount() {
        if (pop.getTrimmedEditText(edittext2).isEmpty()) {
            inputLayout2.setError(getAppropriateLangText("dailyUsageCapAmount"));
            edittext2.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Clears the error on the matching input layout whenever its field changes, so a validation
     * message disappears as soon as the user edits that field.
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

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.edittext1:
                    inputLayout1.setErrorEnabled(false);
                    break;
                case R.id.edittext2:
                    inputLayout2.setErrorEnabled(false);
                    break;
            }
        }
    }
}
