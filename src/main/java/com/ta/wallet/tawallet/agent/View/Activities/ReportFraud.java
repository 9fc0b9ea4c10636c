/*
 * Lets a wallet holder file a fraud report made of a fraud type from a server-fed dropdown, a
 * detected date from a picker, and a description. On load it calls callFraudAPI with statement
 * "DropdownLists" to fill the spinner and keep the raw type list. On submit it validates the date
 * and then the description, maps the chosen type text back to its code, and calls callFraudAPI
 * again with "GrevienceCPFIRDatainsert". Both calls build the same ReportCPFIR request with
 * different values and share one response handler that branches on the statement. The order id and
 * transaction date come from the launching intent's "trxnOrderId" and "trxnDate" extras.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.TicketDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class ReportFraud extends BaseActivity  implements DateSetListener {

    /**
     * natureofraudtype holds the spinner text read at submit time. fromOrTo is the "0" passed to
     * the date picker's arguments.
     */
    String natureofraudtype = "", fromOrTo;
    DialogFragment newFragment;
    Spinner fraudSpinner;
    /**
     * questionList collects each Value from the dropdown response, and questionList1 is the copy
     * that backs the spinner adapter.
     */
    ArrayList<String> questionList, questionList1;
    String Question = null;
    /**
     * trxndate and orderid are read from intent extras in activityLoaded and are null when the
     * launching intent lacks those extras.
     */
    String trxndate = "";
    String orderid = "";
    /**
     * Set only when a type's Value matches the spinner text. Otherwise it keeps its previous
     * value, which is empty on first use.
     */
    String Fraudcode = "";
    String entityname = "";
    String Value = "";
    private CustomTextInputLayout inputLayoutComplaintmessage, input_layout_frauddetecteddate;
    private CustomEditText etcomplaintmessage, etfraudDetectedDate;
    private CustomAppCompatButton btnfraudsubmit;

    @Override
    public int getView() {
        return R.layout.activity_report_fraud;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reportFraud");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {

        inputLayoutComplaintmessage = (CustomTextInputLayout) findViewById(R.id.input_layout_complaintmessage);
        input_layout_frauddetecteddate = (CustomTextInputLayout) findViewById(R.id.input_layout_frauddetecteddate);
        etcomplaintmessage = (CustomEditText) findViewById(R.id.etcomplaintmessage);
        etfraudDetectedDate = (CustomEditText) findViewById(R.id.etfraudDetectedDate);
        btnfraudsubmit = (CustomAppCompatButton) findViewById(R.id.btnfraudsubmit);
        etfraudDetectedDate.addTextChangedListener(new MyTextWatcher(etfraudDetectedDate));
        fraudSpinner = (Spinner) findViewById(R.id.fraudSpinner);

        questionList = new ArrayList<String>();
        questionList1 = new ArrayList<String>();

    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public void activityLoaded() {

        // Opens TicketDatePickerFragment on each press. Returning true consumes every touch event,
        // so the text field's own touch handling never runs and the picker becomes the way to
        // enter a date.
        etfraudDetectedDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "0";
                    Bundle args = new Bundle();
                    args.putString("fromOrTo", fromOrTo);

                    newFragment = new TicketDatePickerFragment();
                    newFragment.setArguments(args);
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });

        // The "app_name" text is sent as ReportingEntityName in both the dropdown request and the
        // submit request.
        entityname = getAppropriateLangText("app_name");

        orderid = getIntent().getStringExtra("trxnOrderId");
        trxndate = getIntent().getStringExtra("trxnDate");

        // This call fills the orderid parameter with pop.generateTransactionId(this); the date, code and
        // modus arguments are empty.
        callFraudAPI("DropdownLists", "NatureofFraud", "", "", "", "", pop.generateTransactionId(this), entityname);

        btnfraudsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonReportFraud(view);
            }
        });

    }

    /**
     * Checks run in a fixed order, date first and then description, so when both are empty only
     * the date error is shown.
     */
    private void buttonReportFraud(View view) {


        if (!validateFraudDetectedDate())
            return;

        if (!validateFeedbackReply())
            return;

        // Manufacturer and model are joined without a separator. OSVersion is the numeric SDK
        // level, not a release name.
        String PhoneModel = Build.MANUFACTURER + Build.MODEL;
        int OSVersion = Build.VERSION.SDK_INT;

        String Description = etcomplaintmessage.getText().toString() + "\nDevice Model: " + PhoneModel + "\nOS Version: " + OSVersion + "\nApp Version: " + gv.getAppVersion() +
                "\nName: " + gv.getUserName() + "\nMobile No. " + gv.getMobileNumber();

        // Fall back to the plain message when the device details make it too long
        if(Description.length()>250)
        {
            Description = etcomplaintmessage.getText().toString();
        }

        gv.setComplaintMessage(Description);
        String Frauddetecteddate = pop.getText(etfraudDetectedDate);


        // The selection is null when the spinner has no items, for example when the dropdown
        // response has not arrived or did not reach the success branch. Submission then stops with
        // a toast.
        Object selectedFraudType = fraudSpinner.getSelectedItem();
        if (selectedFraudType == null) {
            pop.showToast(getAppropriateLangText("fieldShouldNotBeEmpty"), ReportFraud.this);
            return;
        }
        natureofraudtype = selectedFraudType.toString();

        // Maps the chosen text back to its Code by comparing each entry's Value
        // case-insensitively. The first matching entry wins, so a Value that differs only in
        // letter case still matches.
        JSONArray c = null;
        c = gv.getFraudTypes();

        JSONObject jsonObject;

        try {
            for (int i = 0; i < c.length(); i++) {
                jsonObject = c.getJSONObject(i);

                Value = jsonObject.getString("Value");

                if (Value.equalsIgnoreCase(natureofraudtype)) {
                    Fraudcode = jsonObject.getString("Code");
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Argument mapping: the picked date goes to Customer_DateofEnteringIntheSystem, the code
        // to NatureofFraud, the intent's trxndate to Customer_DateofOccurrenceoftheTransaction,
        // getModusOperandi to the modus operandi element, and the intent's orderid to OrderID.
        callFraudAPI("GrevienceCPFIRDatainsert", "", Frauddetecteddate, Fraudcode, trxndate, gv.getModusOperandi(), orderid, entityname);

    }

    /**
     * Appends every element to TA in a fixed order, sending the fields this screen does not use as
     * empty strings. formNormalRequest turns the document into the request body, formFinalRequest
     * derives the soap action from it, and ApiRequest sends both. The reply is handled in
     * processFinalResponse, where statement selects the branch.
     */
    private void callFraudAPI(String statement, String filter, String frauddetecteddate,
                              String natureMode, String trxndate, String BalanceAmount,

                              String orderid, String entityName) {

        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "ReportCPFIR");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));

        TA.appendChild(getElementFromDoc("Filter", filter));
        TA.appendChild(getElementFromDoc("ReportingEntityName", (entityName)));
        TA.appendChild(getElementFromDoc("FraudReportedBy", "Wallet Holder"));
        TA.appendChild(getElementFromDoc("ReportingMode", "Grievance"));
        TA.appendChild(getElementFromDoc("EmailReceviedFrom", ""));
        TA.appendChild(getElementFromDoc("EmailReceviedTo", ""));
        TA.appendChild(getElementFromDoc("EmailReceviedDate", ""));
        TA.appendChild(getElementFromDoc("EmailSubject", ""));
        TA.appendChild(getElementFromDoc("FraudCategory", ""));
        TA.appendChild(getElementFromDoc("PaymentChannelUsed", ""));
        TA.appendChild(getElementFromDoc("NatureofFraud", natureMode));
        TA.appendChild(getElementFromDoc("FraudDetectedbyBank_Dateofoccurrence", ""));
        TA.appendChild(getElementFromDoc("FraudDetectedbyBank_DateofDetection", ""));

        TA.appendChild(getElementFromDoc("Customer_DateofOccurrenceoftheTransaction", trxndate));

        TA.appendChild(getElementFromDoc("Customer_DateofEnteringIntheSystem", frauddetecteddate));

        TA.appendChild(getElementFromDoc("PAorPGInvolved", ""));
        TA.appendChild(getElementFromDoc("PAorPGname", ""));
        TA.appendChild(getElementFromDoc("ThirdpartyPSPInvolved", ""));
        TA.appendChild(getElementFromDoc("ThirdpartyPSPname", ""));
        TA.appendChild(getElementFromDoc("Customer_Mobile_No", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("OrderID", orderid));
        TA.appendChild(getElementFromDoc("Location", gv.getLocation()));
        // The BalanceAmount argument fills the modus operandi element. The dropdown call passes an
        // empty string here.
        TA.appendChild(getElementFromDoc("ModusOperandiOftheFraudInitialInputs", BalanceAmount));


        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        String request = formNormalRequest(doc);
        String soapaction = formFinalRequest(request);
        new ApiRequest(soapaction, request, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String errorCode, int reference) {
                try {
                    // The response is parsed as JSON before anything else. A non-JSON response
                    // throws into the outer catch, so neither the balance enquiry nor any branch
                    // runs. callBalanceEnquiry runs for every parsed response, before the error
                    // code is looked at.
                    JSONObject result = new JSONObject(response);
                    callBalanceEnquiry(ReportFraud.this);

                    // The branch depends on the length of errorCode. Exactly four characters takes
                    // the success path for the statement, more than four shows the server's
                    // Message in an alert, and fewer than four does nothing.
                    if ((errorCode).length() == 4) {
                        if (statement.equalsIgnoreCase("DropdownLists")) {
                            try {
                                // The raw Data array is kept through setFraudTypes so that
                                // buttonReportFraud can read it back with getFraudTypes. Values
                                // are added in server order, so the spinner lists them in that
                                // order.
                                JSONArray c = (JSONArray) result.get("Data");
                                gv.setFraudTypes(c);
                                JSONObject jsonObject;

                                for (int i = 0; i < c.length(); i++) {
                                    jsonObject = c.getJSONObject(i);

                                    Question = jsonObject.getString("Value");

                                    questionList.add(Question);
                                }

                                questionList1.addAll(questionList);

                                fraudSpinner.setAdapter(new ArrayAdapter<String>(ReportFraud.this, android.R.layout.simple_spinner_dropdown_item, questionList1));
                                // Preselects the first entry. As a result the spinner always has a
                                // selection once this branch has filled it.
                                fraudSpinner.setSelection(0);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (statement.equalsIgnoreCase("GrevienceCPFIRDatainsert")) {
                            // Reached only when the insert call returns a four-character error
                            // code.
                            fraudreportsubmitSuccessfull();
                        }

                    } else if ((errorCode).length() > 4) {
                        String errorMessage = result.getString("Message");
                        pop.showAlert(ReportFraud.this,
                                getAppropriateLangText("oops"),
                                errorMessage);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies the same three-character rule as the issue form. It checks the typed message alone,
     * before the device details are appended in buttonReportFraud.
     */
    private boolean validateFeedbackReply() {
        if (pop.getText(etcomplaintmessage).length() < 3) {
            inputLayoutComplaintmessage.setError(
                    (pop.getText(etcomplaintmessage).length() == 0) ? getAppropriateLangText("fieldShouldNotBeEmpty") : getAppropriateLangText("descriptionValidation"));
            etcomplaintmessage.requestFocus();
            return false;
        } else {
            inputLayoutComplaintmessage.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks only that the field is non-empty. Its content comes from populateSetDate, which
     * writes the year-month-day text.
     */
    private boolean validateFraudDetectedDate() {
        if (pop.getText(etfraudDetectedDate).isEmpty()) {
            input_layout_frauddetecteddate.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etfraudDetectedDate.requestFocus();
            return false;
        } else {
            input_layout_frauddetecteddate.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Clears the date field's error as soon as its text changes, including text written by
     * populateSetDate. The switch on the view id lets one watcher class serve several fields,
     * though only the date field registers it.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etfraudDetectedDate:
                    input_layout_frauddetecteddate.setErrorEnabled(false);
                    break;

            }
        }
    }


    /**
     * Expects a 1-based month. dsel subtracts one to match Date's 0-based months, while
     * Calendar.MONTH for today is already 0-based, and both subtract 1900 from the year as this
     * Date constructor requires. Both dates fall at midnight, so picking today compares equal and
     * is kept. The text is not zero-padded: month 3, day 7 shows as "year-3-7". A future date
     * triggers a toast, clears the field, and passes the rejected text to setSelectedDate.
     */
    @Override
    public void populateSetDate(int year, int month, final int day) {

        Calendar cal = Calendar.getInstance();
        int nday = cal.get(Calendar.DAY_OF_MONTH);
        int nmonth = cal.get(Calendar.MONTH);
        int nyear = cal.get(Calendar.YEAR) - 1900;
        Date dnow = new Date(nyear, nmonth, nday, 0, 0);
        Date dsel = new Date(year - 1900, month - 1, day, 0, 0);

        String sel = year + "-" + (month) + "-" + day;
        String sel1 = year + "-" + (month ) + "-" + day;
        etfraudDetectedDate.setText(sel);

        if (dsel.compareTo(dnow) > 0) {
            pop.showToast(getAppropriateLangText("cannotSetNextDate"), ReportFraud.this);
            etfraudDetectedDate.setText("");
            gv.setSelectedDate(sel1);
        }
    }

    /**
     * Maps a 1-based month to a three-letter English abbreviation, for example 3 to "Mar". Any
     * value outside 1 to 12 returns an empty string.
     */
    public String monthText(int month) {
        String mName = "";

        switch (month) {
            case 1:
                mName = "Jan";
                break;
            case 2:
                mName = "Feb";
                break;
            case 3:
                mName = "Mar";
                break;
            case 4:
                mName = "Apr";
                break;
            case 5:
                mName = "May";
                break;
            case 6:
                mName = "Jun";
                break;
            case 7:
                mName = "Jul";
                break;
            case 8:
                mName = "Aug";
                break;
            case 9:
                mName = "Sep";
                break;
            case 10:
                mName = "Oct";
                break;
            case 11:
                mName = "Nov";
                break;
            case 12:
                mName = "Dec";
                break;
        }

        return mName;
    }

    /**
     * Shows a fixed English success message through showRedirectDialog, targeting MainActiv.
     */
    public void fraudreportsubmitSuccessfull() {
        pop.showRedirectDialog(this,
                "Fraud Report submitted successfully", "", MainActiv.class, false);
    }

    /**
     * Treats position 0 as no choice. It casts the selected view to TextView, which holds for
     * simple_spinner_dropdown_item, colors it red, and returns false. Any other position focuses
     * the spinner and returns true.
     */
    public boolean validateSpinnerFraudType() {
        if (fraudSpinner.getSelectedItemPosition() ==0) {
            View fraudtypeDummySpinnerview = fraudSpinner.getSelectedView();
            TextView fraudtypeSpinnertextView = (TextView) fraudtypeDummySpinnerview;
            fraudtypeSpinnertextView.setTextColor(Color.RED);
          return false;
        } else {
            fraudSpinner.requestFocus();
            return true;
        }
    }
}
