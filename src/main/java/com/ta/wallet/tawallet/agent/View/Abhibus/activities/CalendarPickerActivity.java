/*
 * Lets the user pick one travel date between today and three months ahead and returns it to the
 * caller as a string result. findViews configures the calendar and registers a listener whose
 * first selection ends the activity; the other lifecycle hooks do nothing here.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.squareup.timessquare.CalendarPickerView;
import com.ta.wallet.tawallet.agent.Controller.timessquare.CustomDayView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarPickerActivity extends BaseActivity {
    CalendarPickerView calendarView;
    TabLayout tabLayout;

    @Override
    public void findViews() {
        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setVisibility(View.GONE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar maxDate = Calendar.getInstance(TimeZone.getDefault(), Locale.ENGLISH);
        // Upper bound of the selectable range: the current moment moved three calendar months
        // forward, so the 15th of the first month becomes the 15th of the fourth.
        maxDate.add(Calendar.MONTH, 3); // Maximum Next Date
        Calendar minDate = Calendar.getInstance(TimeZone.getDefault(), Locale.ENGLISH);
        // Adding zero months leaves the lower bound at the current moment.
        minDate.add(Calendar.MONTH, 0); // Minimum Date is Todays Date

        calendarView = findViewById(R.id.calendar_view);
        calendarView.setCustomDayView(new CustomDayView());
        Calendar nextYear = Calendar.getInstance();

        // With an empty decorator list, no day cell gets extra decoration.
        calendarView.setDecorators(Collections.emptyList());
        calendarView.init(minDate.getTime(), maxDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE);

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // The date is sent as Date.toString() text, so whoever reads mDate must parse that
                // default format.
                String selectedDate = calendarView.getSelectedDate().toString();


                Intent intent = new Intent();
                intent.putExtra("mDate", selectedDate);
                setResult(Activity.RESULT_OK, intent);

                // Finishing right away means a single tap both selects and returns, which is why
                // onDateUnselected has nothing to do.
                finish();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("calendar");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public int getView() {
        return R.layout.activity_calendar_picker;
    }

    @Override
    public void activityLoaded() {

    }


    @Override
    public void intializeEditableFields() {
    }

}
