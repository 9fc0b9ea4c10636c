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

/**
 * Date picker whose upper bound, when arguments are given, is 18 years before now. The hosting
 * activity must implement DateSetListener.
 */
public class AdultDatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    String fromOrTo, fromDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        try {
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
            // The no-argument path sets only a minimum of today's midnight and no maximum.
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
                    // fromDate is parsed as dd-MMM-yyyy in the default locale. If parsing fails,
                    // no minimum is set.
                    date = formatter.parse(fromDate);
                } catch (ParseException e) {
                }
                try {
                    long myLongDate = date.getTime();
                    dialog.getDatePicker().setMinDate(myLongDate);
                } catch (Exception e) {

                }
            }

            // Latest selectable date is 18 years before today
            c.add(Calendar.YEAR, -18);
            // c still holds the current time of day: 10-Jun-2024 14:00 allows up to 10-Jun-2006
            // 14:00. Calendar clamps leap days, so 29-Feb-2024 gives 28-Feb-2006.
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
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
