/*
 * Lets the user pick a travel date on a range-mode calendar and reports each tapped date to the
 * host. onAttach requires the host Context to implement CheckInListener. onCreateView builds a
 * calendar running from now to one year ahead, with the current day and the next preselected. The
 * date-selected callback forwards each date to the listener with position 1.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class CheckInFragment extends Fragment {

    public CalendarPickerView calendarView;
    private CheckInListener listener;
    public CheckInFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement CheckInListener fails at attach time with a
        // RuntimeException. So the listener is set before onCreateView ever runs.
        if (context instanceof CheckInListener) {
            listener = (CheckInListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_check_in, rootView, false);
        calendarView = (CalendarPickerView) view.findViewById(R.id.calendar_view);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        CustomDayView customDayView = new CustomDayView();
        calendarView.setCustomDayView(customDayView);

        // Today and tomorrow are preselected as the initial range
        Calendar today = Calendar.getInstance();
        ArrayList<Date> highlightedDates = new ArrayList<>();

        // Adding zero days leaves the time unchanged, and the second add moves it forward one day.
        // Two Dates are therefore collected, for example day N and day N+1 at the current time of
        // day.
        today.add(Calendar.DATE, 0);
        highlightedDates.add(today.getTime());

        today.add(Calendar.DATE, 1);
        highlightedDates.add(today.getTime());

        // An empty decorator list is set before init, so the calendar is initialised and
        // preselected with no decorators attached.
        calendarView.setDecorators(Collections.emptyList());
        CalendarPickerView.FluentInitializer selectionBuilder = calendarView.init(new Date(), nextYear.getTime());
        selectionBuilder.inMode(CalendarPickerView.SelectionMode.RANGE);
        selectionBuilder.withSelectedDates(highlightedDates);

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // The first argument is always 1 here. Unselecting a date sends nothing to the
                // listener.
                listener.CheckInFragmentInteraction(1, date);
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

    public interface CheckInListener {
        void CheckInFragmentInteraction(int itemPosition, Date selectedDate);
    }
}
