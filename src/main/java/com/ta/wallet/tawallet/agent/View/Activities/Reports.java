/*
 * Collects an optional from/to date range and a report type, stores them on gv, and then launches
 * the next screen through ActivityLauncher. Both date fields start on today's date, and touching
 * either one opens a TicketDatePickerFragment. The field that opened the picker is remembered in
 * fromOrTo, and the picker's answer comes back through populateSetDate. Each date is kept twice: a
 * display string such as "6-Mar-<year>" in the field, and an unpadded year-month-day string on gv.
 * buttonGetReport runs the date checks, then the spinner check, and launches only when all of them
 * pass.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.TicketDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;


public class Reports extends BaseActivity implements DateSetListener {

    private CheckBox checkBoxNoDateSelection;
    private CustomTextInputLayout inputLayoutFromdatereports;
    private CustomEditText etfromdatereports;
    private CustomTextInputLayout inputLayoutTodatereports;
    private CustomEditText ettodatereports;
    private Spinner spinSelectReportType;
    private CustomAppCompatButton btnReport;
    /**
     * Holds "0" when the from field opened the picker and "1" for the to field. The touch
     * listeners set it before showing the picker, and populateSetDate reads it to decide which
     * field and which gv date to fill.
     */
    String fromOrTo;

    DialogFragment newFragment;
    LinearLayout ll_Reports_fromToDateLayout;

    String currentDate = "";
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Fills both fields and both gv dates with the current day. Calendar.MONTH is zero-based, so
     * it is shifted by one for monthText and for the gv string. For the sixth day of month index 2
     * this gives "6-Mar-..." on screen and "...-3-6" for gv, with no zero padding.
     */
    private void setTodayDateByDefault() {

        Calendar c = Calendar.getInstance();
        int date = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        Date latest_date = new Date(year, month, date, 0, 0);

        String showDate = date + "-" + monthText(month + 1) + "-" + year;
        String sendDate = year + "-" + (month + 1) + "-" + date;

        ettodatereports.setText(showDate);
        gv.setToDate(sendDate);

        etfromdatereports.setText(showDate);
        gv.setFromDate(sendDate);
    }

    @Override
    public void activityLoaded() {
        // The no-date checkbox starts hidden, so buttonGetReport normally takes the
        // date-validation branch.
        checkBoxNoDateSelection.setVisibility(View.GONE);
        setTodayDateByDefault();

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.report_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinSelectReportType.setAdapter(adapter);
        spinSelectReportType.setPrompt(getAppropriateLangText("selectReportType"));
        // validateSpinnerReportType treats position 0 as nothing chosen, so the spinner starts on
        // position 1 instead.
        spinSelectReportType.setSelection(1);

        etfromdatereports.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN opens the picker, so a tap shows one dialog rather than one per
                // motion event. Returning true consumes every touch, so the field never handles it
                // itself and the date can only be set through the picker.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "0";
                    Bundle mBundle = new Bundle();
                    mBundle.putString("fromOrTo", fromOrTo);
                    newFragment = new TicketDatePickerFragment();
                    newFragment.setArguments(mBundle);
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;

            }

        });
        ettodatereports.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // This check runs on every motion event, before the action test. With an empty
                // from field the to picker is refused, and returning false lets the field handle
                // the touch normally.
                if (pop.getTrimmedEditText(etfromdatereports).length() == 0) {
                    inputLayoutFromdatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));

                    return false;
                } else
                    inputLayoutFromdatereports.setErrorEnabled(false);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "1";

                    Bundle mBundle = new Bundle();
                    mBundle.putString("fromOrTo", fromOrTo);

                    mBundle.putString("fromDate", pop.getTrimmedEditText(etfromdatereports));

                    newFragment = new TicketDatePickerFragment();
                    newFragment.setArguments(mBundle);

                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;

            }

        });

        checkBoxNoDateSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActionCheckBox(view);
            }
        });
        etfromdatereports.addTextChangedListener(new MyTextWatcher(etfromdatereports));
        ettodatereports.addTextChangedListener(new MyTextWatcher(ettodatereports));
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonGetReport(view);
            }
        });
    }


    /**
     * Clears a date field's error once that field holds non-blank text; the view passed in decides
     * which field and layout the switch handles. When a field is emptied, any error it shows is
     * left as it is.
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
                case R.id.etfromdatereports:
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

    /**
     * With the checkbox ticked the date checks are skipped entirely, since getActionCheckBox has
     * already blanked the dates on gv. The spinner check runs in both cases. An "ALL" entry is
     * sent as an empty report type, matched in any case with surrounding spaces ignored; any other
     * entry is sent as its text.
     */
    public void buttonGetReport(View view) {
        if (checkBoxNoDateSelection.isChecked()) {
        } else {
            if (!validateFromDate()) {
                return;
            }
            if (!validateToDate()) {
                return;
            }
        }
        if (!validateSpinnerReportType())
            return;
        else {

            if (spinSelectReportType.getSelectedItem().toString().trim()
                    .equalsIgnoreCase("ALL")) {
                gv.setReportType("");
            } else {
                gv.setReportType(spinSelectReportType.getSelectedItem().toString());
            }
            new ActivityLauncher().launch(11, this);
        }

    }

    /**
     * Position 0 fails, and the selected row's text turns red instead of an error message being
     * shown. The cast relies on simple_spinner_item rows being TextViews. On success, focus moves
     * to the spinner.
     */
    public boolean validateSpinnerReportType() {
        if (spinSelectReportType.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) spinSelectReportType.getSelectedView();
            errorText.setTextColor(Color.RED);
            return false;
        } else
            spinSelectReportType.requestFocus();
        return true;
    }

    public void findViewByIds() {
        checkBoxNoDateSelection = (CheckBox) findViewById(R.id.checkBoxNoDateSelection);
        inputLayoutFromdatereports = (CustomTextInputLayout) findViewById(R.id.input_layout_fromdatereports);
        etfromdatereports = (CustomEditText) findViewById(R.id.etfromdatereports);
        inputLayoutTodatereports = (CustomTextInputLayout) findViewById(R.id.input_layout_todatereports);
        ettodatereports = (CustomEditText) findViewById(R.id.ettodatereports);
        spinSelectReportType = (Spinner) findViewById(R.id.spinSelectReportType);
        btnReport = (CustomAppCompatButton) findViewById(R.id.btnReport);

        ll_Reports_fromToDateLayout = (LinearLayout) findViewById(R.id.ll_Reports_fromToDateLayout);
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Ticking the box hides the date row, disables both field errors, and resets the report type
     * and both gv dates to empty strings, along with the field texts. Unticking only shows the row
     * again, so the dates stay blank until they are picked.
     */
    public void getActionCheckBox(View v) {
        if (checkBoxNoDateSelection.isChecked()) {
            ll_Reports_fromToDateLayout.setVisibility(View.GONE);

            inputLayoutFromdatereports.setErrorEnabled(false);
            inputLayoutTodatereports.setErrorEnabled(false);

            gv.setReportType("");
            gv.setFromDate("");
            gv.setToDate("");

            etfromdatereports.setText("");
            ettodatereports.setText("");


        } else if (!checkBoxNoDateSelection.isChecked()) {
            ll_Reports_fromToDateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getView() {
        return R.layout.reports;
    }

    @Override
    public void intializeEditableFields() {
        checkBoxNoDateSelection.setText(getAppropriateLangText("exclude_dates"));
        inputLayoutFromdatereports.setHint(getAppropriateLangText("select_from_date"));
        inputLayoutTodatereports.setHint(getAppropriateLangText("select_to_date"));
        btnReport.setText(getAppropriateLangText("get_report"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Expects a one-based month: 1 gives "Jan" and 12 gives "Dec". Anything outside 1 to 12
     * returns an empty string, which would make a display date read like "6--...".
     */
    public String monthText(int month) {
        String monthName = "";
        switch (month) {
            case 1:
                monthName = "Jan";

                break;
            case 2:
                monthName = "Feb";

                break;
            case 3:
                monthName = "Mar";

                break;
            case 4:
                monthName = "Apr";

                break;
            case 5:
                monthName = "May";

                break;
            case 6:
                monthName = "Jun";
                break;
            case 7:
                monthName = "Jul";

                break;
            case 8:
                monthName = "Aug";

                break;
            case 9:
                monthName = "Sep";

                break;
            case 10:
                monthName = "Oct";
                break;
            case 11:
                monthName = "Nov";
                break;
            case 12:
                monthName = "Dec";
                break;
            default:
                break;
        }
        return monthName;
    }

    @Override
    public String pageTitle() {
        // The combined title appears only when gv's POS flag is "1" and Build.MODEL matches the
        // one string checked here. Every other case gets the plain reports title.
        if (gv.getPosFlag().equalsIgnoreCase("1")) {
            String device = Build.MODEL;
            if (device.equalsIgnoreCase("TEG9300")) {
                return getAppropriateLangText("reportsOrCommissions") + " - " + getAppropriateLangText("transReport");
            } else {
                return getAppropriateLangText("reports");
            }
        } else return getAppropriateLangText("reports");
    }

    // Rejects dates after today; otherwise fills the from/to field picked
    @Override
    public void populateSetDate(int year, int month, int day) {

        Calendar c = Calendar.getInstance();
        int date = c.get(Calendar.DATE);
        int today_month = c.get(Calendar.MONTH);
        // Subtracting 1900 matches the year base of the deprecated Date(int, int, int, int, int)
        // constructor, which is also used for the picked date below.
        int today_year = c.get(Calendar.YEAR) - 1900;

        Date latest_date = new Date(today_year, today_month, date, 0, 0);
        // The picked month arrives one-based, since monthText(month) uses it directly, so it
        // becomes zero-based here. Both Date values sit at midnight, so picking today compares
        // equal and is accepted.
        Date latest_Choosen_date = new Date(year - 1900, month - 1, day, 0, 0);

        String showDate = day + "-" + monthText(month) + "-" + year;
        String sendApiDate = year + "-" + month + "-" + day;

        // A future pick shows a dialog and blanks only the field that opened the picker, together
        // with its gv date.
        if (latest_Choosen_date.compareTo(latest_date) > 0) {
            pop.showCancelableDialog(this, getAppropriateLangText("cannotSetNextDate"));

            if (fromOrTo.equalsIgnoreCase("0")) {
                etfromdatereports.setText("");
                gv.setFromDate("");
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                ettodatereports.setText("");
                gv.setToDate("");
            }

        } else if (fromOrTo.equalsIgnoreCase("0")) {
            etfromdatereports.setText(showDate);
            // Choosing a new from date blanks the to field's text, so validateToDate fails until a
            // to date is picked again. The to date already stored on gv is left unchanged.
            ettodatereports.setText("");
            gv.setFromDate(sendApiDate);
        } else if (fromOrTo.equalsIgnoreCase("1")) {
            ettodatereports.setText(showDate);
            gv.setToDate(sendApiDate);
        }

    }

    /**
     * Never fails. An empty from field just clears the from date on gv; with an empty to field as
     * well, the report is requested without a date range.
     */
    public boolean validateFromDate() {
        if (pop.getTrimmedEditText(etfromdatereports).isEmpty()) {
            currentDate = sdf.format(new Date());
            gv.setFromDate("");
            return true;
        } else
            inputLayoutFromdatereports.setErrorEnabled(false);
        return true;
    }

    /**
     * Passes when both fields are empty, clearing the to date on gv, or when the to field has
     * text. It fails only for a from date without a to date: it shows the field error, focuses the
     * to field and returns false.
     */
    public boolean validateToDate() {
        if (pop.getTrimmedEditText(ettodatereports).isEmpty()) {
            if (pop.getTrimmedEditText(etfromdatereports).isEmpty()) {
                currentDate = sdf.format(new Date());
                gv.setToDate("");
                return true;
            } else {
                inputLayoutTodatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                ettodatereports.requestFocus();
                return false;
            }

        } else
            inputLayoutTodatereports.setErrorEnabled(false);

        return true;
    }

}
