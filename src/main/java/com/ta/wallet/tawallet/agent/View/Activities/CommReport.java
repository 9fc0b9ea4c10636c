/*
 * Shows an agent's commission report for a date range, either as a per-service summary or as a
 * per-day detailed list. Tapping a date field opens a date picker. The chosen date comes back
 * through populateSetDate, which writes a readable date into the field and a server-format date
 * into gv. The report buttons check that both fields are filled, then build an XML request from
 * gv's dates and the statement type and send it through ApiRequest. The response callback hands
 * the JSON to handleResponseJSONData, which rebuilds the table and shows the summed commission or
 * a no-data message. The field fromOrTo, set by each touch listener, tells populateSetDate which
 * field the picked date belongs to.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.TicketDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CommReport extends BaseActivity implements DateSetListener {

    /*
       **********************************************************************************************************************************************************
                                                    Declare all your variables here
       **********************************************************************************************************************************************************
    */

    String fromOrTo;
    /**
     * Shadowed by the local currentDate variables in setTodayDateByDefault and populateSetDate, so
     * those methods never read this field.
     */
    String currentDate = "";
    /**
     * Holds the most recently shown date picker; a new TicketDatePickerFragment is created for
     * each touch on a date field.
     */
    DialogFragment newFragment;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Made visible only when the response has an empty CommissionDetails array, and hidden again
     * when rows are shown.
     */
    CustomTextView tvNoDataFound;
    /**
     * Shows the summed commission of every listed row; made visible only when at least one row is
     * shown.
     */
    TextView totalCommForPeriod ;
    /**
     * Rebuilt from scratch on every response; handleResponseJSONData removes all of its rows
     * first.
     */
    TableLayout commTableLayout;

    /*
       **********************************************************************************************************************************************************
                                                   Declare Your Interface parts here
       **********************************************************************************************************************************************************
    */
    private Spinner spinSelectReportType;
    /**
     * Show dates in day-Mon-year form; the server-format copies of the same dates are kept in gv,
     * not read back from these fields.
     */
    private CustomEditText etfromdatereports, ettodatereports;
    private CustomTextInputLayout inputLayoutFromdatereports, inputLayoutTodatereports;
    private CustomAppCompatButton btnSummaryReport;
    private CustomAppCompatButton btnDetailedReport;
    /**
     * Set GONE in activityLoaded, so in the normal flow it stays unchecked and buttonGetReport
     * always validates both dates.
     */
    private CheckBox checkBoxNoDateSelection;
    /**
     * Container of the two date fields, hidden while the no-date checkbox is checked.
     */
    LinearLayout ll_Reports_fromToDateLayout;
    /**
     * Fills both date fields with today and stores the same date in gv, so a report can be
     * requested without opening the picker.
     */
    private void setTodayDateByDefault() {

        Calendar c = Calendar.getInstance();

        //  getting current date
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1 below for both text forms.
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        //  define dates
        Date currentDate = new Date(mYear, mMonth, mDay, 0, 0);
        //  get current date(Todays) in user-friendly format
        String todaysDate = mDay + "-" + monthText(mMonth + 1) + "-" + mYear;

        // No zero padding: day 5 with month index 2 gives "5-Mar-" plus the year for display and
        // the year plus "-3-5" for the server.
        String todaysDateServerFormat = mYear + "-" + (mMonth + 1) + "-" + mDay;

        //  set today date as default for to date
        ettodatereports.setText(todaysDate);
        // The to date is stored before the from date, but the two calls are independent, so their
        // order does not matter.
        gv.setToDate(todaysDateServerFormat);

        //  set today date as default for from date
        etfromdatereports.setText(todaysDate);
        gv.setFromDate(todaysDateServerFormat);
    }

    /**
     * Wires all listeners and defaults; it uses the views looked up in findViewByIds, so findViews
     * must have run first.
     */
    @Override
    public void activityLoaded() {

        //  the no-date selection checkbox is always hidden
        checkBoxNoDateSelection.setVisibility(View.GONE);

        //  Set today date as defaults
        setTodayDateByDefault();

        //  Creating the ArrayAdapter instance having the text type of report  list
        ArrayAdapter reportTypeSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.report_type
                , android.R.layout.simple_spinner_item);
        //  Specify the layout to use when the list of choices appears
        reportTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //  Apply the adapter to the spinner
        spinSelectReportType.setAdapter(reportTypeSpinnerAdapter);
        // The prompt text is fetched in the current language, though the spinner is hidden a few
        // lines below.
        spinSelectReportType.setPrompt(getAppropriateLangText("selectReportType"));

        // Position 1 is selected so that validateSpinnerReportType, which treats position 0 as no
        // choice, would pass even though the user never sees the spinner.
        spinSelectReportType.setSelection(1);
        //  you can not change the item
        spinSelectReportType.setEnabled(false);
        //  deactivating the spinner
        spinSelectReportType.setVisibility(View.GONE);


        // Touching the from field opens the picker rather than the keyboard, and tags the request
        // with fromOrTo "0" so that populateSetDate fills the from field.
        etfromdatereports.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {

                // Only ACTION_DOWN opens the picker; without this check the later move and up
                // events of the same touch would open more pickers.
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

                    fromOrTo = "0";
                    Bundle args = new Bundle();
                    args.putString("fromOrTo", fromOrTo);
                    newFragment = new TicketDatePickerFragment();
                    newFragment.setArguments(args);
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }

                // Returning true consumes every touch event, so the EditText never handles the
                // touch itself and the date can only change through the picker.
                return true;
            }
        });

        // The to field opens the picker only after a from date exists, and passes that from date
        // to the picker in the "fromDate" argument.
        ettodatereports.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {

                //  If the from date is empty
                if (pop.getEditTextValue(etfromdatereports).length() == 0) {

                    // error msg
                    inputLayoutFromdatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));

                    // Returning false leaves the event unconsumed, and no picker opens while the
                    // from field is empty.
                    return false;
                } else {

                    // Clears an error left over from an earlier empty-from-date touch.
                    inputLayoutFromdatereports.setErrorEnabled(false);
                }

                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

                    // fromOrTo "1" makes populateSetDate write the picked date into the to field.
                    fromOrTo = "1";
                    Bundle args = new Bundle();
                    args.putString("fromOrTo", fromOrTo);
                    // Sends the displayed (day-Mon-year) text, not the server-format value kept in
                    // gv.
                    args.putString("fromDate", pop.getEditTextValue(etfromdatereports));
                    newFragment = new TicketDatePickerFragment();
                    newFragment.setArguments(args);
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }

                return true;
            }
        });

        // Hides or shows the date fields as the checkbox changes; see getActionCheckBox.
        checkBoxNoDateSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActionCheckBox(v);
            }
        });

        // Attach TextWatchers to EditText
        etfromdatereports.addTextChangedListener(new CommReport.MyTextWatcher(etfromdatereports));
        // Each watcher keeps its own view, so one class serves both fields by switching on that
        // view's id.
        ettodatereports.addTextChangedListener(new CommReport.MyTextWatcher(ettodatereports));

        btnSummaryReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The statement type string passed here is sent to the server unchanged and also
                // picks the summary table layout in handleResponseJSONData.
                buttonGetReport(view, "Summary");

            }
        });

        btnDetailedReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any type other than "Summary" (case-insensitive) builds the detailed layout,
                // which has a Date column.
                buttonGetReport(view, "Detailed");

            }
        });
    }

    /**
     * Every view used by this activity is looked up here; a missing id leaves that field null and
     * the first use of it throws.
     */
    public void findViewByIds() {

        //  find checkbox
        checkBoxNoDateSelection = findViewById(R.id.checkBoxNoDateSelection);

        //  findViewById
        inputLayoutFromdatereports = findViewById(R.id.input_layout_fromdatereports);
        etfromdatereports = findViewById(R.id.etfromdatereports);

        //  findViewById
        inputLayoutTodatereports = findViewById(R.id.input_layout_todatereports);
        ettodatereports = findViewById(R.id.ettodatereports);

        //  findViewById
        spinSelectReportType = findViewById(R.id.spinSelectReportType);

        //  findViewById
        btnSummaryReport = findViewById(R.id.btnSummaryReport);
        btnDetailedReport = findViewById(R.id.btnDetailedReport);

        ll_Reports_fromToDateLayout = findViewById(R.id.ll_Reports_fromToDateLayout);

        tvNoDataFound = findViewById(R.id.tvNoDataFound);
        totalCommForPeriod = findViewById(R.id.totalCommForPeriod);
        commTableLayout = findViewById(R.id.commTableLayout);

    }

    @Override
    public void findViews() {
        // Delegates to findViewByIds so that the lookups can also be called directly.
        findViewByIds();
    }

    @Override
    public String pageTitle() {
        // On device type "1" running the model named here, the title combines two texts; every
        // other device gets the plain reports title.
        if (gv.getDeviceType().equalsIgnoreCase("1") &&
                Build.MODEL.equalsIgnoreCase("TEG9300")) {
            return getAppropriateLangText("reportsOrCommissions") + " - " + getAppropriateLangText("commReport");
        } else {
            return getAppropriateLangText("reports");
        }
    }

    @Override
    public void intializeEditableFields() {

        // Labels are set from language lookups so that the screen follows the selected app
        // language.
        checkBoxNoDateSelection.setText(getAppropriateLangText("exclude_dates"));
        inputLayoutFromdatereports.setHint(getAppropriateLangText("select_from_date"));
        inputLayoutTodatereports.setHint(getAppropriateLangText("select_to_date"));
        btnSummaryReport.setText(getAppropriateLangText("getSummaryReport"));
        btnDetailedReport.setText(getAppropriateLangText("getDetailedCommReport"));

    }

    @Override
    public boolean isToolBarBackButton() {
        // Enables the toolbar back button for this screen.
        return true;
    }

    @Override
    public int getView() {
        // Layout that holds every id looked up in findViewByIds.
        return R.layout.comm_reports;
    }

    /**
     * Both fields must be non-empty unless the no-date checkbox is checked; the first empty field
     * gets an error and focus, and no request is sent.
     */
    public void buttonGetReport(View view, String StatementType) {

        if (!checkBoxNoDateSelection.isChecked()) {

            if (!validateFromDate()) {
                return;
            }

            // The to date is checked only after the from date passes, so at most one error is
            // shown per tap.
            if (!validateToDate()) {
                return;
            }
        }
        //  Access the server using client xml
        createFPSHOP_Dealers_Commission_Report(StatementType);

    }

    /**
     * When checked, hides the date fields and empties both the fields and gv's dates, so the
     * request carries empty From_Date and To_Date.
     */
    public void getActionCheckBox(View view) {
        if (checkBoxNoDateSelection.isChecked()) {

            //  dont show ll_Reports_fromToDateLayout
            ll_Reports_fromToDateLayout.setVisibility(View.GONE);

            //--> clear any errors
            inputLayoutFromdatereports.setErrorEnabled(false);
            // Errors are cleared because the hidden fields could still show errors from an earlier
            // failed validation.
            inputLayoutTodatereports.setErrorEnabled(false);

            //  Reset the global values to empty
            gv.setSelectedDate("");
            // Emptying gv here keeps the request's dates in step with the now-empty fields.
            gv.setFromDate("");
            gv.setToDate("");

            // Setting empty text fires MyTextWatcher, which clears errors only when there is text,
            // so it does nothing here.
            etfromdatereports.setText("");
            ettodatereports.setText("");

        } else if (!checkBoxNoDateSelection.isChecked()) {

            //  show ll_Reports_fromToDateLayout
            ll_Reports_fromToDateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picker callback: month arrives one-based, as shown by monthText(month) and month - 1 below.
     * Dates after today are rejected and clear the targeted field.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {

        Calendar c = Calendar.getInstance();
        //  getting current date
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Both dates are built with the deprecated Date constructor, which needs years counted
        // from 1900 and zero-based months, hence the - 1900 here and on the picked year.
        int mMonth = c.get(Calendar.MONTH); //starts from 0
        int mYear = c.get(Calendar.YEAR) - 1900;


        //  define dates
        Date currentDate = new Date(mYear, mMonth, mDay, 0, 0);
        // Both dates are at midnight, so picking today compares equal and is accepted; if today is
        // the 10th, picking the 11th of the same month compares greater and is rejected.
        Date selectedDate = new Date(year - 1900, month - 1, day, 0, 0);

        //  get user friendly date format
        String selectedDateUserFormat = day + "-" + monthText(month) + "-" + year;
        // Unpadded like setTodayDateByDefault: year, then month 3, then day 5 gives "...-3-5".
        String selectedDateServerFormat = year + "-" + month + "-" + day;


        //  selected date is greater than current date
        if (selectedDate.compareTo(currentDate) > 0) {

            // The rejected date is not kept; the field for the current fromOrTo is emptied
            // together with its gv value.
            pop.showMessage(this, getAppropriateLangText("cannotSetNextDate"));

            if (fromOrTo.equalsIgnoreCase("0")) {

                etfromdatereports.setText("");
                gv.setFromDate("");

            } else if (fromOrTo.equalsIgnoreCase("1")) {

                ettodatereports.setText("");
                gv.setToDate("");
            }

        } else { // selected date is not after the current date

            // A new from date empties the to field, so the user must pick the to date again;
            // validateToDate then blocks the request until they do.
            if (fromOrTo.equalsIgnoreCase("0")) {

                etfromdatereports.setText(selectedDateUserFormat);
                ettodatereports.setText("");

                // gv's to date keeps its old value while the to field is empty; the empty field
                // stops any request from using it.
                gv.setFromDate(selectedDateServerFormat);

            } else if (fromOrTo.equalsIgnoreCase("1")) {

                ettodatereports.setText(selectedDateUserFormat);
                gv.setToDate(selectedDateServerFormat);
            }
        }
    }

    /**
     * Maps a one-based month number to its three-letter name; any value outside 1 to 12 gives the
     * empty string.
     */
    public String monthText(int monthInt) {

        String month = "";

        switch (monthInt) {

            // Callers pass one-based months: setTodayDateByDefault adds 1 to Calendar.MONTH, and
            // populateSetDate passes the picker's month as it is.
            case 1:
                month = "Jan";
                break;

            case 2:
                month = "Feb";
                break;

            case 3:
                month = "Mar";
                break;

            case 4:
                month = "Apr";
                break;

            case 5:
                month = "May";
                break;

            case 6:
                month = "Jun";
                break;

            case 7:
                month = "Jul";
                break;

            case 8:
                month = "Aug";
                break;

            case 9:
                month = "Sep";
                break;

            case 10:
                month = "Oct";
                break;

            case 11:
                month = "Nov";
                break;

            case 12:
                month = "Dec";
                break;
        }

        return month;
    }

    // Clears the field error once the date field has text
    private class MyTextWatcher implements TextWatcher {

        /**
         * The EditText this watcher was attached to, used to tell the from and to fields apart.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Only clears errors; it never sets one, so an emptied field keeps no error until
            // validation runs again.
            switch (view.getId()) {

                case R.id.etfromdatereports:

                    // Reads the field through pop rather than using the Editable passed in; both
                    // refer to the same field.
                    if (pop.getEditTextValue(etfromdatereports).length() > 0) {

                        inputLayoutFromdatereports.setErrorEnabled(false);
                    }

                    break;

                case R.id.ettodatereports:
                    if (pop.getEditTextValue(ettodatereports).length() > 0) {

                        inputLayoutTodatereports.setErrorEnabled(false);
                    }

                    break;
            }

        }
    }

    // Validating from date
    public boolean validateFromDate() {

        // Sets the error, focuses the field and returns false when empty; otherwise clears any
        // earlier error.
        if (pop.getEditTextValue(etfromdatereports).isEmpty()) {

            inputLayoutFromdatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etfromdatereports.requestFocus();
            return false;

        } else {
            inputLayoutFromdatereports.setErrorEnabled(false);
        }

        return true;
    }

    public boolean validateToDate() {
        // Same rule as validateFromDate, applied to the to field and its own input layout.
        if (pop.getEditTextValue(ettodatereports).isEmpty()) {

            inputLayoutTodatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            ettodatereports.requestFocus();
            return false;

        } else {

            inputLayoutTodatereports.setErrorEnabled(false);
        }

        return true;

    }

    /**
     * Treats position 0 as no selection and colours that item red; buttonGetReport does not call
     * it, and activityLoaded selects position 1.
     */
    public boolean validateSpinnerReportType() {

        // getSelectedView returns the currently shown item view, which is cast to TextView for the
        // simple spinner layout set in activityLoaded.
        if (spinSelectReportType.getSelectedItemPosition() == 0) {

            ((TextView) spinSelectReportType.getSelectedView()).setTextColor(Color.RED);
            return false;

        } else {

            spinSelectReportType.requestFocus();
            return true;

        }

    }

    /**
     * Builds the XML request and sends it. TA gets a type attribute and then seven child elements
     * in this order: machine id, mobile number, session id, from date, to date, system date and
     * statement type.
     */
    public void createFPSHOP_Dealers_Commission_Report(String StatementType) {
        // TA is not declared in this class; the children appended below go under it, and doc is
        // what is turned into the request string.
        Document doc = getFullyFormedDoc();

        //  ************************ ADD BODY *********************************
        TA.setAttribute("type", "FPSHOP_Dealers_Commission_Report");

        // Appending the Machine Id
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        // Appending the Regd_Mobile_Num
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        // Appending the Session Id
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        // Appending the From Date
        Element From_Date = doc.createElement("From_Date");
        // Server-format dates from gv, either unpadded year-month-day or empty when the no-date
        // checkbox cleared them.
        From_Date.appendChild(doc.createTextNode(gv.getFromDate()));
        TA.appendChild(From_Date);

        // Appending the To Date
        Element To_Date = doc.createElement("To_Date");
        To_Date.appendChild(doc.createTextNode(gv.getToDate()));
        TA.appendChild(To_Date);

        // Appending the System Date
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getSystemDate()));
        TA.appendChild(Date);

        // Appending the Statement type
        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(StatementType));
        // Either "Summary" or "Detailed", as passed by the two button listeners.
        TA.appendChild(Statement);

        // The normal request string is also passed to ApiRequest, and it comes back as req in the
        // callback.
        String req = formNormalRequest(doc);
        String finalRequest = formFinalRequest(req);
        ApiRequest apiRequest = new ApiRequest(finalRequest, req, CommReport.this);
        // error 0 means success; any other value shows the server's Message in an alert. A
        // response that fails JSON parsing, or lacks "Message", falls to the catch and shows the
        // service-unavailable alert.
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String resp, String req, int error) {

                try {
                    JSONObject jObj = new JSONObject(resp);
                    if (error == 0) {

                        // On success Message is read but not shown; it still must exist, because
                        // getString throws on a missing key and sends control to the catch.
                        String Message = jObj.getString("Message");
                        // The raw response string is passed on and parsed again inside
                        // handleResponseJSONData.
                        handleResponseJSONData(resp, StatementType);

                    } else {

                        String Message = jObj.getString("Message");
                        Toast.makeText(CommReport.this, "Data Not fetched from server..", Toast.LENGTH_LONG).show();
                        pop.showAlertDialog(CommReport.this,
                                getAppropriateLangText("oops"),
                                Message);
                    }
                } catch (Exception ex) {

                    pop.showAlertDialog(CommReport.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));

                    Toast.makeText(CommReport.this, "Data Not fetched from server catched..", Toast.LENGTH_LONG).show();

                }

            }
        });

    }

    /**
     * Clears the table, then builds a header row and one row per CommissionDetails entry, in
     * either summary or detailed columns. It also sums every row's commission for the total line.
     */
    public void handleResponseJSONData(String resp, String reportType) {
        // Cleared before parsing so that repeated requests replace the rows rather than add to
        // them; an error response therefore also leaves the table empty.
        commTableLayout.removeAllViews();

        try {
            JSONObject jobj = new JSONObject(resp);
            // A missing CommissionDetails key throws here, and the catch at the end returns with
            // an empty table and the visibility of the message views unchanged.
            JSONArray jsonarr = jobj.getJSONArray("CommissionDetails");

            // Summary columns are Sl.No, Service Name, No. of Transactions, Transaction Amount and
            // Commission Amount.
            if (reportType.equalsIgnoreCase("Summary")) {
                if (jsonarr.length() > 0) {

                    //          Adding Header Starts HERE.
                    TableRow headRow = new TableRow(this);
                    TextView coloumnSlNo = new TextView(this);
                    coloumnSlNo.setText(" Sl.No ");
                    coloumnSlNo.setGravity(Gravity.CENTER);
                    coloumnSlNo.setTextColor(getResources().getColor(R.color.primary_text));
                    coloumnSlNo.setTypeface(null, Typeface.BOLD);
                    coloumnSlNo.setTextSize(15);
                    // setBackGround is called once per cell, and each call loads a fresh drawable
                    // from the resource.
                    setBackGround(R.drawable.table_cell_bg, coloumnSlNo, CommReport.this);
                    headRow.addView(coloumnSlNo);

                    TextView coloumnService = new TextView(this);
                    coloumnService.setText(" Service Name ");
                    coloumnService.setGravity(Gravity.CENTER);
                    coloumnService.setTextColor(getResources().getColor(R.color.primary_text));
                    coloumnService.setTypeface(null, Typeface.BOLD);
                    coloumnService.setTextSize(15);
                    setBackGround(R.drawable.table_cell_bg, coloumnService, CommReport.this);
                    headRow.addView(coloumnService);

                    TextView coloumnNoTrans = new TextView(this);
                    coloumnNoTrans.setText(" No. of Transactions ");
                    coloumnNoTrans.setTextColor(getResources().getColor(R.color.primary_text));
                    coloumnNoTrans.setGravity(Gravity.CENTER);
                    coloumnNoTrans.setTypeface(null, Typeface.BOLD);
                    coloumnNoTrans.setTextSize(15);
                    setBackGround(R.drawable.table_cell_bg, coloumnNoTrans, CommReport.this);
                    headRow.addView(coloumnNoTrans);

                    TextView coloumTransAmt = new TextView(this);
                    coloumTransAmt.setText(" Transaction Amount ");
                    coloumTransAmt.setTextColor(getResources().getColor(R.color.primary_text));
                    coloumTransAmt.setGravity(Gravity.CENTER);
                    coloumTransAmt.setTypeface(null, Typeface.BOLD);
                    coloumTransAmt.setTextSize(15);
                    setBackGround(R.drawable.table_cell_bg, coloumTransAmt, CommReport.this);
                    headRow.addView(coloumTransAmt);

                    TextView coloumnCommAmt = new TextView(this);
                    coloumnCommAmt.setText(" Commission Amount");
                    coloumnCommAmt.setTextColor(getResources().getColor(R.color.primary_text));
                    coloumnCommAmt.setGravity(Gravity.CENTER);
                    coloumnCommAmt.setTypeface(null, Typeface.BOLD);
                    coloumnCommAmt.setTextSize(15);
                    setBackGround(R.drawable.table_cell_bg, coloumnCommAmt, CommReport.this);
                    headRow.addView(coloumnCommAmt);

                    setBackGround(R.drawable.bg_rectangle, headRow, CommReport.this);

                    commTableLayout.addView(headRow);
                    //          Adding Header ends HERE .


                    //  parse data and set table

                    Double total_comm = 0.00;

                    for (int i = 0; i < jsonarr.length(); i++) {

                        // A non-object array element makes this cast throw, ending the method
                        // through the outer catch with the rows built so far left in place.
                        JSONObject jresobj = (JSONObject) jsonarr.get(i);

                        //For every Object separate row
                        TableRow rowEveryRecord = new TableRow(this);
                        rowEveryRecord.setBackgroundResource(R.drawable.table_row_bg);

                        // Serial numbers come from the array index: the first entry is 1.
                        String Sl_no = (i + 1) + "";
                        // getString throws when any of these four keys is missing in an entry,
                        // which ends the build at that entry.
                        String Service_Name = jresobj.getString("Service Name");
                        String No_of_Transactions = jresobj.getString("No. of Transactions");
                        String TransactionAmount = jresobj.getString("TransactionAmount");
                        String Commission_Amount = jresobj.getString("Commission Amount");

                        TextView tvSl_no = new TextView(this);
                        tvSl_no.setText(Sl_no);
                        tvSl_no.setTextSize(18);
                        tvSl_no.setTextColor(Color.BLACK);
                        tvSl_no.setGravity(Gravity.CENTER);
                        tvSl_no.setPadding(5, 5, 5, 5);
                        setBackGround(R.drawable.table_cell_bg, tvSl_no, CommReport.this);
                        rowEveryRecord.addView(tvSl_no);

                        TextView tvService_Name = new TextView(this);
                        tvService_Name.setText(Service_Name);
                        tvService_Name.setTextSize(18);
                        tvService_Name.setTextColor(Color.BLACK);
                        tvService_Name.setGravity(Gravity.CENTER);
                        tvService_Name.setPadding(5, 5, 5, 5);
                        setBackGround(R.drawable.table_cell_bg, tvService_Name, CommReport.this);
                        rowEveryRecord.addView(tvService_Name);

                        TextView tvNoOfTrans = new TextView(this);
                        tvNoOfTrans.setText(No_of_Transactions);
                        tvNoOfTrans.setTextSize(18);
                        tvNoOfTrans.setTextColor(Color.BLACK);
                        tvNoOfTrans.setGravity(Gravity.CENTER);
                        tvNoOfTrans.setPadding(5, 5, 5, 5);
                        setBackGround(R.drawable.table_cell_bg, tvNoOfTrans, CommReport.this);
                        rowEveryRecord.addView(tvNoOfTrans);

                        TextView tvTransAmount = new TextView(this);
                        tvTransAmount.setText(TransactionAmount);
                        tvTransAmount.setTextSize(18);
                        tvTransAmount.setTextColor(Color.BLACK);
                        tvTransAmount.setGravity(Gravity.CENTER);
                        tvTransAmount.setPadding(5, 5, 5, 5);
                        setBackGround(R.drawable.table_cell_bg, tvTransAmount, CommReport.this);
                        rowEveryRecord.addView(tvTransAmount);

                        TextView tvCommAmount = new TextView(this);
                        // The rupee sign is added only for display; the total below is parsed from
                        // the raw string.
                        tvCommAmount.setText("₹" + Commission_Amount);
                        tvCommAmount.setTextSize(18);
                        tvCommAmount.setTextColor(Color.BLACK);
                        tvCommAmount.setGravity(Gravity.CENTER);
                        tvCommAmount.setPadding(5, 5, 5, 5);
                        setBackGround(R.drawable.table_cell_bg, tvCommAmount, CommReport.this);
                        rowEveryRecord.addView(tvCommAmount);

                        commTableLayout.addView(rowEveryRecord);

                        // Values that do not parse add nothing: entries "12.50", "abc" and "7.5"
                        // give a total of 20.0 while all three rows still show.
                        try {
                            double amt = Double.parseDouble(Commission_Amount);
                            total_comm = total_comm + amt;
                        } catch (Exception ex) {
                            total_comm = total_comm + 0.00;
                        }
                    }

                    //  Hide noDataFound TV
                    tvNoDataFound.setVisibility(View.GONE);

                    //  show, total commission TV
                    totalCommForPeriod.setVisibility(View.VISIBLE);
                    // The total goes through formater and is passed as an argument to the
                    // localized "commissionForSelectedDates" text.
                    totalCommForPeriod.setText(getAppropriateLangText(
                            "commissionForSelectedDates"
                            , formater.format(total_comm) + ""));

                } else {

                    //  hide total commission TV
                    totalCommForPeriod.setVisibility(View.GONE);

                    //  show  , noDataFound TV
                    tvNoDataFound.setVisibility(View.VISIBLE);

                    // With an empty array only the message and alert show, and the table stays
                    // empty after the earlier removeAllViews.
                    pop.showAlertDialog(this,
                            getAppropriateLangText("oops"),
                            getAppropriateLangText("noDataFoundForSelectedDates"));
                }

            } else {
                // Detailed columns are Sl.No, Date, Service Name, Transaction Amount and
                // Commission Amount; there is no transaction-count column, and each entry must
                // have a "Date" key.
                if (jsonarr.length() > 0) {

                    //          Adding Header Starts HERE.
                    TableRow headRow = new TableRow(this);
                    TextView coloumnSlNo = new TextView(this);
                    coloumnSlNo.setText(" Sl.No ");
                    coloumnSlNo.setGravity(Gravity.CENTER);
                    coloumnSlNo.setTextColor(getResources().getColor(R.color.primary_text));
                    coloumnSlNo.setTypeface(null, Typeface.BOLD);
                    coloumnSlNo.setTextSize(15);
                    setBackGround(R.drawable.table_cell_bg, coloumnSlNo, CommReport.this);
                    headRow.addView(coloumnSlNo);

                    TextView coloumnDate = new TextView(this);
                    coloumnDate.setText(" Date ");
                    coloumnDate.setTextColor(getResources().getColor(R.color.primary_text));
                    coloumnDate.setGravity(Gravity.CENTER);
                    coloumnDate.setTypeface(null, Typeface.BOLD);
                    coloumnDate.setTextSize(15);
                    setBackGround(R.drawable.table_cell_bg, coloumnDate, CommReport.this);
                    headRow.addView(coloumnDate);


                    TextView coloumnService = new TextView(this);
                    coloumnService.setText(" Service Name ");
                    coloumnService.setGravity(Gravity.CENTER);
                    coloumnService.setTextColor(getResources().getColor(R.color.primary_text));
                    coloumnService.setTypeface(null, Typeface.BOLD);
                    coloumnService.setTextSize(15);
                    setBackGround(R.drawable.table_cell_bg, coloumnService, CommReport.this);
                    headRow.addView(coloumnService);

                    TextView coloumTransAmt = new TextView(this);
                    coloumTransAmt.setText(" Transaction Amount ");
                    coloumTransAmt.setTextColor(getResources().getColor(R.color.primary_text));
                    coloumTransAmt.setGravity(Gravity.CENTER);
                    coloumTransAmt.setTypeface(null, Typeface.BOLD);
                    coloumTransAmt.setTextSize(15);
                    setBackGround(R.drawable.table_cell_bg, coloumTransAmt, CommReport.this);
                    headRow.addView(coloumTransAmt);

                    TextView coloumnCommAmt = new TextView(this);
                    coloumnCommAmt.setText(" Commission Amount");
                    coloumnCommAmt.setTextColor(getResources().getColor(R.color.primary_text));
                    coloumnCommAmt.setGravity(Gravity.CENTER);
                    coloumnCommAmt.setTypeface(null, Typeface.BOLD);
                    coloumnCommAmt.setTextSize(15);
                    setBackGround(R.drawable.table_cell_bg, coloumnCommAmt, CommReport.this);
                    headRow.addView(coloumnCommAmt);

                    setBackGround(R.drawable.bg_rectangle, headRow, CommReport.this);

                    commTableLayout.addView(headRow);
                    //          Adding Header ends HERE .


                    //  parse data and set table

                    Double total_comm = 0.00;

                    for (int i = 0; i < jsonarr.length(); i++) {

                        JSONObject jresobj = (JSONObject) jsonarr.get(i);

                        //For every Object separate row
                        TableRow rowEveryRecord = new TableRow(this);
                        rowEveryRecord.setBackgroundResource(R.drawable.table_row_bg);

                        String Sl_no = (i + 1) + "";
                        // This local String shadows the java.util.Date type name inside the loop.
                        String Date = jresobj.getString("Date");
                        String Service_Name = jresobj.getString("Service Name");
                        String TransactionAmount = jresobj.getString("TransactionAmount");
                        String Commission_Amount = jresobj.getString("Commission Amount");

                        TextView tvSl_no = new TextView(this);
                        tvSl_no.setText(Sl_no);
                        tvSl_no.setTextSize(18);
                        tvSl_no.setTextColor(Color.BLACK);
                        tvSl_no.setGravity(Gravity.CENTER);
                        tvSl_no.setPadding(5, 5, 5, 5);
                        setBackGround(R.drawable.table_cell_bg, tvSl_no, CommReport.this);
                        rowEveryRecord.addView(tvSl_no);

                        TextView tvDate = new TextView(this);
                        tvDate.setText(Date);
                        tvDate.setTextSize(18);
                        tvDate.setTextColor(Color.BLACK);
                        tvDate.setGravity(Gravity.CENTER);
                        tvDate.setPadding(5, 5, 5, 5);
                        setBackGround(R.drawable.table_cell_bg, tvDate, CommReport.this);
                        rowEveryRecord.addView(tvDate);

                        TextView tvService_Name = new TextView(this);
                        tvService_Name.setText(Service_Name);
                        tvService_Name.setTextSize(18);
                        tvService_Name.setTextColor(Color.BLACK);
                        tvService_Name.setGravity(Gravity.CENTER);
                        tvService_Name.setPadding(5, 5, 5, 5);
                        setBackGround(R.drawable.table_cell_bg, tvService_Name, CommReport.this);
                        rowEveryRecord.addView(tvService_Name);

                        TextView tvTransAmount = new TextView(this);
                        tvTransAmount.setText(TransactionAmount);
                        tvTransAmount.setTextSize(18);
                        tvTransAmount.setTextColor(Color.BLACK);
                        tvTransAmount.setGravity(Gravity.CENTER);
                        tvTransAmount.setPadding(5, 5, 5, 5);
                        setBackGround(R.drawable.table_cell_bg, tvTransAmount, CommReport.this);
                        rowEveryRecord.addView(tvTransAmount);

                        TextView tvCommAmount = new TextView(this);
                        tvCommAmount.setText("₹" + Commission_Amount);
                        tvCommAmount.setTextSize(18);
                        tvCommAmount.setTextColor(Color.BLACK);
                        tvCommAmount.setGravity(Gravity.CENTER);
                        tvCommAmount.setPadding(5, 5, 5, 5);
                        setBackGround(R.drawable.table_cell_bg, tvCommAmount, CommReport.this);
                        rowEveryRecord.addView(tvCommAmount);

                        commTableLayout.addView(rowEveryRecord);

                        // Same summing rule as the summary branch: each parsed value is added, and
                        // unparseable values count as zero.
                        try {
                            double amt = Double.parseDouble(Commission_Amount);
                            total_comm = total_comm + amt;
                        } catch (Exception ex) {
                            total_comm = total_comm + 0.00;
                        }
                    }
                    //  Hide noDataFound TV
                    tvNoDataFound.setVisibility(View.GONE);

                    //  show, total commission TV
                    totalCommForPeriod.setVisibility(View.VISIBLE);
                    // Shown as in the summary branch, through formater and the localized total
                    // text.
                    totalCommForPeriod.setText(getAppropriateLangText(
                            "commissionForSelectedDates"
                            , formater.format(total_comm) + ""));

                } else {

                    //  hide total commission TV
                    totalCommForPeriod.setVisibility(View.GONE);

                    //  show  , noDataFound TV
                    tvNoDataFound.setVisibility(View.VISIBLE);

                    // The same no-data handling as the summary branch.
                    pop.showAlertDialog(this,
                            getAppropriateLangText("oops"),
                            getAppropriateLangText("noDataFoundForSelectedDates"));
                }

            }

        } catch (Exception ex) {

        }

    }

    /**
     * Loads the drawable through ContextCompat and applies it. Devices below API 16 use
     * setBackgroundDrawable, and the rest use setBackground, which exists only from that level.
     */
    public void setBackGround(int drawableID, View view, Context context) {
        // Setting the Background
        int sdk = Build.VERSION.SDK_INT;
        // The context argument is always CommReport.this in this class.
        Drawable myBgStyle = ContextCompat.getDrawable(context, drawableID);

        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(myBgStyle);
        } else {
            view.setBackground(myBgStyle);
        }
    }
}
