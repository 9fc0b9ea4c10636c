/*
 * Builds a date picker dialog configured by the fragment arguments and returns the chosen date to
 * the host activity. Without fromOrTo and fromDate, only dates from the start of today are
 * allowed. Once a range is requested, the latest date is the current moment, and when fromOrTo is
 * "1" the earliest date is fromDate read as dd-MMM-yyyy.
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

public class TicketDatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    String fromOrTo, fromDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        try {
            // Missing arguments make getString throw; the catch leaves both fields null, which
            // selects the start-of-today branch.
            Bundle arguments = this.getArguments();
            fromOrTo = arguments.getString("fromOrTo");
            fromDate = arguments.getString("fromDate");
            arguments.getString("toDate");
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
                    // A fromDate such as 05-Jan-2024 becomes that day's midnight in the device's
                    // time zone. Text that fails to parse leaves date null, and the next block's
                    // catch then skips setting the minimum.
                    date = formatter.parse(fromDate);
                } catch (ParseException e) {
                }
                try {
                    long myLongDate = date.getTime();
                    dialog.getDatePicker().setMinDate(myLongDate);
                } catch (Exception e) {

                }
            }
            // This maximum is set on both the "1" path and any other fromOrTo value, so neither
            // kind of picker can go past now.
            Date currDate = new Date();
            dialog.getDatePicker().setMaxDate(currDate.getTime());
        }

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Hand the chosen date (with a 1-based month) to the hosting activity
        DateSetListener frag = (DateSetListener) getActivity();

        frag.populateSetDate(year, month + 1, day);
    }
}
