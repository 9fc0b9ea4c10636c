/*
 * Builds a date picker dialog whose selectable range depends on the fragment arguments, and passes
 * the picked date back to the host activity. With neither fromOrTo nor fromDate supplied, dates
 * from the start of today onward are allowed. When fromOrTo is "1", the earliest date is fromDate
 * parsed as dd-MMM-yyyy; otherwise the earliest date is derived from currentDate. No maximum date
 * is set in any branch.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateRangeDatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    String fromOrTo, fromDate, currentDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        try {
            // If the fragment has no arguments, getString throws and the exception is swallowed,
            // so both fields stay null and the start-of-today branch below is taken.
            Bundle arguments = this.getArguments();
            fromOrTo = arguments.getString("fromOrTo");
            fromDate = arguments.getString("fromDate");
            arguments.getString("toDate");
            currentDate = arguments.getString("currentDate");
        } catch (Exception e) {

        }


        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        // Create a new instance of DatePickerDialog and return it

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);


        // No range given: the earliest selectable date is the start of today
        if (fromOrTo == null && fromDate == null) {
            // Every time-of-day field is cleared, so the minimum is midnight and today itself
            // stays selectable.
            c.set(Calendar.HOUR_OF_DAY, c.getMinimum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getMinimum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getMinimum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getMinimum(Calendar.MILLISECOND));
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        } else {

            if (fromOrTo.equalsIgnoreCase("1")) {
                SimpleDateFormat formatter =
                        new SimpleDateFormat("dd-MMM-yyyy");
                Date date = null;
                try {
                    // If parsing fails, date stays null and getTime below throws; that exception
                    // is caught, so the dialog opens without a minimum.
                    date = formatter.parse(fromDate);
                } catch (ParseException e) {
                }
                try {
                    long myLongDate = date.getTime();
                    dialog.getDatePicker().setMinDate(myLongDate);
                } catch (Exception e) {

                }
            } else {

                SimpleDateFormat formatter =
                        new SimpleDateFormat("dd-MMM-yyyy");
                Date date = null;

                // Lower bound: currentDate with its last dash-separated part reduced by one
                try {
                    String prvDateFromDB = new String(currentDate);
                    String[] split = prvDateFromDB.split("-");
                    // Because the result is parsed as dd-MMM-yyyy, the third part is the year: for
                    // example 15-Mar-2024 becomes 15-Mar-2023, which then becomes the minimum.
                    int daysMinus30 = Integer.parseInt(split[2]) - 1;
                    String prevDateNew = split[0] + "-" + split[1] + "-" + daysMinus30;
                    date = formatter.parse(prevDateNew);
                } catch (ParseException e) {
                }
                try {
                    long myLongDate = date.getTime();
                    dialog.getDatePicker().setMinDate(myLongDate);
                } catch (Exception e) {

                }
            }
        }

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Hand the chosen date (with a 1-based month) to the hosting activity
        DateSetListener frag = (DateSetListener) getActivity();

        // The cast requires the hosting activity to implement DateSetListener; any other host
        // throws ClassCastException here.
        frag.populateSetDate(year, month + 1, day);
    }
}
