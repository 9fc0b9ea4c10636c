/*
 * Shows a range-mode calendar spanning from now to one year ahead, with only the current date
 * preselected. Unlike the check-in picker, it asks nothing of its host in onAttach, and its
 * selection callbacks are empty. Any chosen date stays inside the public calendarView field.
 */
package app.bus.seats.deck;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.squareup.timessquare.CalendarPickerView;
import com.ta.wallet.tawallet.agent.Controller.timessquare.CustomDayView;
import com.telangana.twallet.epos.prod.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class CheckOutFragment extends Fragment {

    public CalendarPickerView calendarView;

    public CheckOutFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a new fragment carrying an empty argument Bundle, and onCreateView reads no
     * arguments.
     */
    public static CheckOutFragment newInstance(String param1, String param2) {
        CheckOutFragment fragment = new CheckOutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_out, rootView, false);
        calendarView = (CalendarPickerView) view.findViewById(R.id.calendar_view);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        CustomDayView customDayView = new CustomDayView();
        calendarView.setCustomDayView(customDayView);

        calendarView.setDecorators(Collections.emptyList());
        // init takes the current moment as the first selectable date and a point one year later as
        // the end. withSelectedDate(new Date()) then preselects that first day.
        CalendarPickerView.FluentInitializer selectionBuilder = calendarView.init(new Date(), nextYear.getTime());
        selectionBuilder.inMode(CalendarPickerView.SelectionMode.RANGE);
        selectionBuilder.withSelectedDate(new Date());

        // Both callbacks are empty, so selecting or unselecting a date triggers no action in this
        // fragment.
        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

}
