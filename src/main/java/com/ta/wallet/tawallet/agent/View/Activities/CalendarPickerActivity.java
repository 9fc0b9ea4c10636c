/*
 * Shows a range-mode calendar running from today to one year ahead, under two tabs, Check In and
 * Check Out, and returns the chosen stay to the caller. The first date tap moves from the Check In
 * tab to Check Out. The next tap finishes only once the selection holds at least two and at most
 * 21 dates. The dates are then put in a Bundle under "Dates", wrapped as the extra "DATA", and
 * returned with RESULT_OK. Selecting Check In again resets the calendar, and back press steps from
 * Check Out to Check In before leaving.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bus.seats.deck.CheckInFragment;
import app.bus.seats.deck.CheckOutFragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.timessquare.CalendarPickerView;
import com.ta.wallet.tawallet.agent.Controller.timessquare.CustomDayView;
import com.telangana.twallet.epos.prod.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarPickerActivity extends BaseActivity implements CheckInFragment.CheckInListener {

    CalendarPickerView calendarPickerView;
    Calendar today;
    ArrayList<Date> dates;
    TabLayout tabLayout;
    ViewPager viewPager;
    private CalendarPickerView calendar;


    @Override
    public void activityLoaded() {

    }


    @Override
    public void findViews() {


        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

        TabLayout.Tab tab=tabLayout.newTab();
        tab.setText("Check In");
        tabLayout.addTab(tab, true);

        tab=tabLayout.newTab();
        tab.setText("Check Out");
        tabLayout.addTab(tab);


        // nextYear is the end of the selectable range, used by every init call in this class.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);


        calendarPickerView = (CalendarPickerView) findViewById(R.id.calendar_view);

        calendarPickerView.setCustomDayView(new CustomDayView());


        today = Calendar.getInstance();
        dates = new ArrayList<>();


        calendarPickerView.setDecorators(Collections.emptyList());
        // In RANGE mode the selected list holds every day from the first tap to the second, so its
        // size is the stay length counted inclusively.
        CalendarPickerView.FluentInitializer builder = calendarPickerView.init(new Date(), nextYear.getTime());
        builder.inMode(CalendarPickerView.SelectionMode.RANGE);
        // dates is empty, so nothing is preselected.
        builder.withSelectedDates(dates);

        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {


                // On the Check In tab a tap only advances to Check Out; the tapped date stays
                // selected as the start of the range.
                if (tabLayout.getSelectedTabPosition() == 0) {


                    tabLayout.getTabAt(tabLayout.getSelectedTabPosition()+1).select();
                }
                else
                {
                    // Counts days inclusively. Check-in on day 1 and check-out on day 23 give 23
                    // dates, so the toast shows and init clears the selection while the Check Out
                    // tab stays selected.
                    if (calendarPickerView.getSelectedDates().size()>21)
                    {
                        Toast.makeText(CalendarPickerActivity.this, "Maximum days between Check In and Check out is 21 days", Toast.LENGTH_SHORT).show();
                        calendarPickerView.init(new Date(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE);

                    }
                    else if (calendarPickerView.getSelectedDates().size()>=2) {


                        // Two or more dates means a full range has been tapped; a single tap on
                        // Check Out leaves one date and does nothing.
                        List<Date> dates = calendarPickerView.getSelectedDates();

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Dates", (Serializable) dates);

                        intent.putExtra("DATA", bundle);
                        // set the result of the current activity
                        setResult(RESULT_OK, intent);
                        finish();


                    }

                }


            }

            @Override
            public void onDateUnselected(Date date) {


            }
        });



        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {



                if (tab.getPosition() == 0) {
                    // Going back to Check In re-initialises the calendar and clears the selected
                    // list, so a new range starts from scratch.
                    calendarPickerView.init(new Date(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE);
                    calendarPickerView.getSelectedDates().clear();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return "Calendar";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_calendar_picker;
    }


    /**
     * Pages are CheckInFragment at position 0 and CheckOutFragment at position 1, with null for
     * any other position; getCount fixes the pager at two pages.
     */
    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context mContext;

        public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new CheckInFragment();
            } else if (position == 1) {
                return CheckOutFragment.newInstance("", "");
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            if (position == 0) {
                return "Check In";
            } else if (position == 1) {
                return "Check Out";
            } else
                return null;
        }

    }


    @Override
    public void CheckInFragmentInteraction(int pos, Date uri) {

        String x = uri.getTime()+"";

        // Selects the tab at pos; the Date argument is only converted to a string.
        tabLayout.getTabAt(pos).select();


    }


    @Override
    public void onBackPressed() {
        // From Check Out, back returns to Check In, which through onTabSelected also clears the
        // selection; only from Check In does back leave the activity.
        if (tabLayout.getSelectedTabPosition() == 0) {
            super.onBackPressed();
        } else {
            tabLayout.getTabAt(tabLayout.getSelectedTabPosition()-1).select();
        }
    }

}
