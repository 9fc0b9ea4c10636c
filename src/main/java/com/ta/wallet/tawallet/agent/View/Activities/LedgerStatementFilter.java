/*
 * Lets the user choose a from date and a to date and returns them to the calling activity as
 * Fromdate and Todate extras in yyyy-MM-dd form. Touching either field records in fromOrTo which
 * field is being set, then opens DateRangeDatePickerFragment. The to field opens the picker only
 * once a from date is present, and it passes that date along. The picker reports back through
 * populateSetDate, which rejects days after today, fills the matching field in dd-MMM-yyyy form
 * and copies an unpadded date into gv. Picking a new from date empties the to field, and the
 * button validates both fields before finishing with RESULT_OK.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.agent.Controller.DateRangeDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LedgerStatementFilter extends BaseActivity implements DateSetListener {

    private CustomTextInputLayout inputLayoutFromdatereports, inputLayoutTodatereports;
    private CustomEditText etfromdatereports, ettodatereports;
    private CustomAppCompatButton btnReport;

    DialogFragment newFragment;
    String currentdate = "";
    /**
     * Filled from gv.getCurrentDate in activityLoaded; populateSetDate declares its own local of
     * the same name and uses that instead.
     */
    String currentDate = "";
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * "0" while the from date is being picked and "1" for the to date; the touch listeners set it
     * before the picker opens, and populateSetDate reads it when the picker reports back.
     */
    String fromOrTo;
    LinearLayout ll_Reports_fromToDateLayout;

    @Override
    public int getView() {
        return R.layout.activity_ledger_statement_filter;
    }

    @Override
    public void findViews() {
        // The screen is locked to landscape before the views are looked up.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        findViewByIds();
    }

    @Override
    public void intializeEditableFields() {
        inputLayoutFromdatereports.setHint(getAppropriateLangText("select_from_date"));
        inputLayoutTodatereports.setHint(getAppropriateLangText("select_to_date"));
        btnReport.setText(getAppropriateLangText("getstatement"));
    }

    @Override
    public void activityLoaded() {
        currentDate = gv.getCurrentDate();

        etfromdatereports.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event opens a picker, so one tap opens one dialog; returning true
                // consumes every event, so the field's own touch handling is skipped.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "0";

                    Bundle bundle = new Bundle();
                    bundle.putString("fromOrTo", fromOrTo);
                    // The picker gets today's date, converted from gv's yyyy-MM-dd HH:mm:ss form
                    // into the dd-MMM-yyyy display form.
                    bundle.putString("currentDate", pop.reformatDate(gv.getCurrentDate(), "yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy"));
                    newFragment = new DateRangeDatePickerFragment();
                    newFragment.setArguments(bundle);
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });

        ettodatereports.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // This check runs on every touch event, not just the down event; with no from date
                // it sets the error and returns false, so no picker opens and the touch is left to
                // the field.
                if (pop.getTrimmedEditText(etfromdatereports).length() == 0) {
                    inputLayoutFromdatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                    return false;
                } else {
                    inputLayoutFromdatereports.setErrorEnabled(false);
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "1";
                    Bundle bundle = new Bundle();
                    bundle.putString("fromOrTo", fromOrTo);
                    // The from date is passed in its displayed dd-MMM-yyyy form, exactly as the
                    // field shows it.
                    bundle.putString("fromDate", pop.getTrimmedEditText(etfromdatereports));
                    newFragment = new DateRangeDatePickerFragment();
                    newFragment.setArguments(bundle);
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });

        // Adding  Text watcher to  textinputlaout (EditText)
        etfromdatereports.addTextChangedListener(new LedgerStatementFilter.MyTextWatcher(etfromdatereports));
        ettodatereports.addTextChangedListener(new LedgerStatementFilter.MyTextWatcher(ettodatereports));

        //Get Transactiuon Reports
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonGetReport(view);
            }
        });
    }

    //Get Transactiuon Reports.
    public void buttonGetReport(View v) {
        // The from field is checked before the to field, so when both are empty only the from
        // field shows an error.
        if (!validateFromDate())
            return;
        if (!validateToDate())
            return;

        String fromdate = pop.getTrimmedEditText(etfromdatereports);
        String todate = pop.getTrimmedEditText(ettodatereports);

        Intent resultIntent = new Intent();
        // Display dates are turned back into yyyy-MM-dd for the caller; both extras use the same
        // conversion.
        resultIntent.putExtra("Fromdate", pop.reformatDate(fromdate, "dd-MMM-yyyy", "yyyy-MM-dd"));
        resultIntent.putExtra("Todate", pop.reformatDate(todate, "dd-MMM-yyyy", "yyyy-MM-dd"));
        // The result is set before finish so the caller receives it in onActivityResult.
        setResult(Activity.RESULT_OK, resultIntent);
        finish(); //finish activity
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    //get the alias names of month
    public String monthText(int month) {
        // Expects 1 to 12, e.g. 3 gives "Mar"; any other value, including a zero-based month 0,
        // yields an empty string.
        String month_string = "";
        switch (month) {
            case 1:
                month_string = "Jan";
                break;
            case 2:
                month_string = "Feb";
                break;
            case 3:
                month_string = "Mar";
                break;
            case 4:
                month_string = "Apr";
                break;
            case 5:
                month_string = "May";
                break;
            case 6:
                month_string = "Jun";
                break;
            case 7:
                month_string = "Jul";
                break;
            case 8:
                month_string = "Aug";
                break;
            case 9:
                month_string = "Sep";
                break;
            case 10:
                month_string = "Oct";
                break;
            case 11:
                month_string = "Nov";
                break;
            case 12:
                month_string = "Dec";
                break;
        }
        return month_string;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("activity_m_passbook");
    }

    @Override
    public void populateSetDate(int year, int month, int day) {

        Calendar c = Calendar.getInstance();
        int day1 = c.get(Calendar.DAY_OF_MONTH);
        int month1 = c.get(Calendar.MONTH);
        // Calendar.MONTH is already zero-based, and the deprecated Date constructor counts years
        // from 1900, hence the subtraction.
        int year1 = c.get(Calendar.YEAR)-1900;

        Date currentDate = new Date(year1,month1,day1,0,0);
        // The picker's month is taken as 1 to 12, so it is shifted down to match the zero-based
        // month in currentDate.
        Date selectedDate = new Date(year-1900,month-1,day,0,0);

        String month_string = monthText(month);
        // The parts are joined unpadded, so month 3 and day 5 give "-3-5" rather than "-03-05";
        // the field text uses the month abbreviation instead.
        String apiDate = year + "-" + month + "-" + day;
        String edittextDate = day + "-" + month_string + "-" + year;
        // Both dates sit at midnight, so picking today compares as equal and is accepted; only
        // later days are refused.
        if (selectedDate.compareTo(currentDate) > 0) {
            pop.showCancelableDialog(LedgerStatementFilter.this, getAppropriateLangText("cannotSetNextDate"));
            // A refused date also empties whichever field was being set, along with its gv copy.
            if (fromOrTo.equalsIgnoreCase("0")) {
                etfromdatereports.setText("");
                gv.setFromDate("");
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                ettodatereports.setText("");
                gv.setToDate("");
            }

        } else {
            if (fromOrTo.equalsIgnoreCase("0")) {
                etfromdatereports.setText(edittextDate);
                // Setting a new from date always empties the to field, so a to date chosen against
                // an older from date is not kept.
                ettodatereports.setText("");
                gv.setFromDate(apiDate);
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                ettodatereports.setText(edittextDate);
                gv.setToDate(apiDate);
            }
        }
    }

    //VALIDATE FROM DATE
    public boolean validateFromDate() {
        // An empty from field sets the error and takes focus; a filled one clears any earlier
        // error.
        if (pop.getTrimmedEditText(etfromdatereports).isEmpty()) {
            inputLayoutFromdatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etfromdatereports.requestFocus();
            return false;
        } else {
            inputLayoutFromdatereports.setErrorEnabled(false);
        }
        return true;
    }

    //VALIDATE TODATE
    public boolean validateToDate() {
        if (pop.getTrimmedEditText(ettodatereports).isEmpty()) {

            // With the to field empty, the from field is checked again first, so the error lands
            // on the earliest missing field.
            if (pop.getTrimmedEditText(etfromdatereports).isEmpty()) {

                inputLayoutFromdatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                etfromdatereports.requestFocus();
                return false;
            }
            inputLayoutTodatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            ettodatereports.requestFocus();
            return false;
        } else {
            inputLayoutTodatereports.setErrorEnabled(false);
        }
        return true;
    }

    public void findViewByIds() {
        // Called from findViews, so every field and button exists before activityLoaded attaches
        // listeners.
        inputLayoutFromdatereports = (CustomTextInputLayout) findViewById(R.id.input_layout_fromdatereports);
        etfromdatereports = (CustomEditText) findViewById(R.id.etfromdatereports);
        inputLayoutTodatereports = (CustomTextInputLayout) findViewById(R.id.input_layout_todatereports);
        ettodatereports = (CustomEditText) findViewById(R.id.ettodatereports);
        btnReport = (CustomAppCompatButton) findViewById(R.id.btnReport);
        ll_Reports_fromToDateLayout = (LinearLayout) findViewById(R.id.ll_Reports_fromToDateLayout);
    }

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
            // Branches by the id of the field this watcher was built for.
            switch (view.getId()) {
                case R.id.etfromdatereports:
                    // The error clears only when text is present, so emptying the field, as
                    // populateSetDate does, leaves any error as it was.
                    if (pop.getTrimmedEditText(etfromdatereports).length() > 0) {
                        inputLayoutFromdatereports.setErrorEnabled(false);
                    }
                    break;
                case R.id.ettodatereports:
                    if (pop.getTrimmedEditText(ettodatereports).length() > 0) {
                        inputLayoutTodatereports.setErrorEnabled(false);
                    }
                    break;
            }
        }
    }

}
