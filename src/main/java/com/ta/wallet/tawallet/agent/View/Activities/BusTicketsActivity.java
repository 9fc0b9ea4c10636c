/*
 * Lets the user choose an origin city, a destination city and a journey date, then starts a bus
 * search. activityLoaded wires the listeners. Tapping a city field opens a ProviderSearchDialog,
 * and the chosen name comes back through onFinishText. Touching the date field opens a
 * TicketDatePickerFragment, and the chosen date comes back through populateSetDate. Chosen names,
 * city ids and dates are stored in gv. Typed text is checked against gv's city lists by the
 * validators, which btnSearchBuses runs in a fixed order before launching code 25.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ta.wallet.tawallet.agent.Controller.DateSetListener;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.ProviderSearchDialog;
import com.ta.wallet.tawallet.agent.Controller.TicketDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.SessionCleaner;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class BusTicketsActivity extends BaseActivity implements ProviderSearchDialog.OnTextSelectedListener, DateSetListener {
    /**
     * Used by both the toolbar home action and the back press to wipe session data before
     * returning to MainActiv.
     */
    SessionCleaner clear = new SessionCleaner();
    Properties props;

    ArrayList<String> sourceList = null;
    /**
     * onFinishText searches this list for the chosen origin's id; it is read from gv once, in
     * findViews.
     */
    ArrayList<HashMap<String, String>> sourcesCitiesList = null;
    /**
     * Re-read from gv each time a destination is chosen in onFinishText.
     */
    ArrayList<HashMap<String, String>> destinationCitiesList = null;
    ArrayList<String> destList = null;

    private CustomTextInputLayout input_layout_etstartingfrom;
    private CustomTextInputLayout input_layout_etactgoingto;
    private CustomTextInputLayout input_layout_dateofjourney;
    CustomAppCompatButton bSearch;
    /**
     * mEdit and etdateofjourney are bound to the same view, R.id.etdateofjourney. mEdit receives
     * the chosen date text, and etdateofjourney is the one validateDateOfJourney checks.
     */
    CustomEditText mEdit, etdateofjourney;
    CustomEditText actstartingfrom, actgoingto;

    @Override
    public void findViews() {
        actstartingfrom = (CustomEditText) findViewById(R.id.actstartingfrom);

        actstartingfrom.requestFocus();
        sourcesCitiesList = gv.getSourceCitiesList();
        etdateofjourney = findViewById(R.id.etdateofjourney);
        input_layout_etstartingfrom = (CustomTextInputLayout) findViewById(R.id.input_layout_etstartingfrom);
        input_layout_etactgoingto = (CustomTextInputLayout) findViewById(R.id.input_layout_etactgoingto);
        input_layout_dateofjourney = (CustomTextInputLayout) findViewById(R.id.input_layout_dateofjourney);
        mEdit = (CustomEditText)findViewById(R.id.etdateofjourney);
        actgoingto = (CustomEditText) findViewById(R.id.actgoingto);
        bSearch = (CustomAppCompatButton) findViewById(R.id.bSearch);
    }

    @Override
    public void intializeEditableFields() {
        input_layout_etstartingfrom.setHint(getAppropriateLangText("bus_tkt_from_origin"));
        input_layout_etactgoingto.setHint(getAppropriateLangText("bus_tkt_to_destination"));
        input_layout_dateofjourney.setHint(getAppropriateLangText("bus_tkt_doj"));
        bSearch.setText(getAppropriateLangText("bus_tkt_search_buses"));
        // The calendar icon goes in the right-hand slot; the four arguments are left, top, right
        // and bottom.
        mEdit.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_calendar,0);
    }

    @Override
    public void activityLoaded() {
        // The cities buses leave from, asked for once; the reply fills the list read in findViews.
        if (gv.getSourceCitiesList().isEmpty()) {
            new ActivityLauncher().launch(24, this);
        }

            // The picker opens only on ACTION_DOWN, so one touch opens one dialog rather than one
            // per move or up event. Returning true consumes every touch, so the field skips its
            // default touch handling.
            mEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                        DialogFragment newFragment = new TicketDatePickerFragment();
                        newFragment.setArguments(null);
                        newFragment.show(getSupportFragmentManager(), "DatePicker");
                    }
                    return true;
                }
            });


        // One watcher per city field; each watcher uses its own view id to decide which field's
        // checks to run as the user types.
        actstartingfrom.addTextChangedListener(new BusTicketsActivity.MyTextWatcher(actstartingfrom));
        actgoingto.addTextChangedListener(new BusTicketsActivity.MyTextWatcher(actgoingto));

        // Both city fields share getSourceList, which uses the clicked view's id to choose the
        // dialog's index.
        actstartingfrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSourceList(view);
            }
        });

        actgoingto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSourceList(view);
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher al = new ActivityLauncher();
                al.launch(34, BusTicketsActivity.this);
            }
        });

        bSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSearchBuses(view);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // CLEAR_TOP together with NEW_TASK returns to MainActiv and removes the activities
                // stacked above it, after the session data is cleared.
                clear.clearSessionData(this);
                Intent upIntent = new Intent(this, MainActiv.class);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("bus_tkt_search_buses");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.bustickets;
    }

    /**
     * Maps the clicked field to a dialog index: 0 for origin and 1 for destination. onFinishText
     * reads the same 0 and 1 as EdittextPosition. Any other view returns without showing a dialog.
     */
    public void getSourceList(View view) {
        DialogFragment providerSearchFragment = null;
        int id = view.getId();
        switch (id) {
            case R.id.actstartingfrom:
                providerSearchFragment = new ProviderSearchDialog(0);
                break;
            case R.id.actgoingto:
                providerSearchFragment = new ProviderSearchDialog(1);
                break;
            default:
                return;
        }
        providerSearchFragment.show(getSupportFragmentManager(), "fragment");
    }

    @Override
    public void onFinishText(String output, int EdittextPosition, int outputPosition) {

        // Choosing an origin empties the destination and moves focus to it, so a destination
        // picked earlier is not kept with the new origin.
        switch (EdittextPosition) {
            case 0:

                actstartingfrom.setText(output);
                actgoingto.setText("");
                actgoingto.requestFocus();
                gv.setSourceCityName(output);
                // Scans every entry of every map. When a value equals the chosen name, its key
                // becomes the source city id and code 24 is launched. Two matching entries launch
                // it twice; no match leaves the id unchanged and launches nothing.
                for (HashMap<String, String> map : sourcesCitiesList) {
                    Iterator it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> pair = (Map.Entry) it.next();
                        if (output.equals(pair.getValue())) {
                            gv.setSourceCityId(pair.getKey());
                            ActivityLauncher al = new ActivityLauncher();
                            al.launch(24, this);
                        }
                    }
                }
                break;
            case 1:

                actgoingto.setText(output);
                // Read from gv at the moment of choice, so the lookup uses whatever destination
                // list gv holds at that time.
                destinationCitiesList = gv.getDestinationCitiesList();
                gv.setDestinationCityName(output);
                for (HashMap<String, String> map : destinationCitiesList) {
                    Iterator it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> pair = (Map.Entry) it.next();
                        if (output.equals(pair.getValue())) {
                            gv.setDestinationCityId(pair.getKey());
                        }
                    }
                }
                // Moves the user on to the date field once the destination is set.
                mEdit.requestFocus();
                break;
        }

    }

    /**
     * Opens the destination dialog with index 1, the same dialog a tap on the destination field
     * opens.
     */
    public void getDestListAfterSourceSelection() {
        ProviderSearchDialog providerSearchFragment = null;
        providerSearchFragment = new ProviderSearchDialog(1);
        providerSearchFragment.show(getSupportFragmentManager(), "fragment");
    }

    @Override
    public void populateSetDate(int year, int month, int day) {
        // Builds today at 00:00 with the old Date constructor, which takes the year minus 1900 and
        // a zero-based month.
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_MONTH);
        int mon = now.get(Calendar.MONTH);
        int yr = now.get(Calendar.YEAR) - 1900;
        Date todaysDate = new Date(yr, mon, today, 0, 0);
        // month arrives 1-based, since monthText treats 1 as Jan, so month - 1 converts it for
        // Date. Example: day 7 and month 3 give Date(year-1900, 2, 7) and the display text "7 Mar
        // <year>".
        Date userselecteddate = new Date(year - 1900, month - 1, day, 0, 0);
        StringBuilder sb = new StringBuilder();
        sb.append(day).append(" ").append(monthText(month )).append(" ").append(year);
        // Both dates fall at midnight, so choosing today compares equal and is accepted; only
        // strictly earlier days are rejected.
        if(userselecteddate.compareTo(todaysDate) < 0) {
            pop.showMessage(BusTicketsActivity.this, getAppropriateLangText("cannotSetPrevDate"));
            mEdit.setText("");
        } else {
            mEdit.setText(sb.toString());
        }
        // The display text and the ISO-like date are written to gv in both branches, after the
        // field has been set or cleared.
        gv.setJourneyDateText(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        // No zero padding: month 3 and day 7 give "<year>-3-7".
        sb2.append(year).append("-").append(month).append("-").append(day);
        gv.setJourneyDate(sb2.toString());

    }

    /**
     * Maps 1 to 12 to short month names, with September as "Sept"; any other value gives an empty
     * string.
     */
    public String monthText(int month) {
        switch (month) {
            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "Mar";
            case 4:
                return "Apr";
            case 5:
                return "May";
            case 6:
                return "Jun";
            case 7:
                return "Jul";
            case 8:
                return "Aug";
            case 9:
                return "Sept";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
        }
        return "";
    }


    /**
     * Checks run only once a field holds more than two characters. Shorter text just clears that
     * field's error, so no error appears while the user starts typing.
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
                case R.id.actstartingfrom:
                    // length() > 2 means three or more characters: first the empty check, then the
                    // lookup in the city list.
                    if (actstartingfrom.length() > 2) {
                            validateStrtingFrom();
                            validateSource();
                    } else {
                        input_layout_etstartingfrom.setErrorEnabled(false);
                    }
                    break;
                case R.id.actgoingto:
                    if (actgoingto.length() > 2) {
                            validateGoingTo();
                            validateDestination();
                    } else {
                        input_layout_etactgoingto.setErrorEnabled(false);
                    }
                    break;

            }
        }
    }

    /**
     * Fails with focus on the destination field if it is empty or matches the origin text ignoring
     * case. The same-city message is a fixed English string, not looked up through
     * getAppropriateLangText.
     */
    private boolean validateGoingTo() {
        if (pop.getText(actgoingto).isEmpty()) {
            input_layout_etactgoingto.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            actgoingto.requestFocus();
            return false;
        } else {
            if (pop.getText(actgoingto).equalsIgnoreCase(pop.getText(actstartingfrom))) {
                input_layout_etactgoingto.setError("Destination cannot be same as source.");
                actgoingto.requestFocus();
                return false;
            }
            else {
                input_layout_etactgoingto.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Needs an exact, case-sensitive match against a value in gv's destination list. Each match
     * also stores the name and key in gv, so typing a full name sets the id without the dialog;
     * the last match wins.
     */
    private boolean validateDestination() {
        String text = pop.getText(actgoingto);
        boolean flag = false;
        for (HashMap<String, String> map : gv.getDestinationCitiesList()) {
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> pair = (Map.Entry) it.next();
                if (text.equals(pair.getValue())) {
                    flag = true;
                    gv.setDestinationCityName(text);
                    gv.setDestinationCityId(pair.getKey());
                }
            }
        }

        if (!flag) {
            input_layout_etactgoingto.setError(getAppropriateLangText("destinationNotAvailable"));
            actgoingto.requestFocus();
            return false;
        } else {
            input_layout_etactgoingto.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only checks that the origin is not empty; whether the city exists is left to validateSource.
     */
    private boolean validateStrtingFrom() {
        if (pop.getText(actstartingfrom).isEmpty()) {
            input_layout_etstartingfrom.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            actstartingfrom.requestFocus();
            return false;
        } else {
            input_layout_etstartingfrom.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same lookup as validateDestination, using the source list. Unlike onFinishText, a match here
     * stores the name and id but does not launch code 24.
     */
    private boolean validateSource() {
        String text = pop.getText(actstartingfrom);
        boolean flag = false;
        for (HashMap<String, String> map : gv.getSourceCitiesList()) {
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> pair = (Map.Entry) it.next();
                if (text.equals(pair.getValue())) {
                    flag = true;
                    gv.setSourceCityName(text);
                    gv.setSourceCityId(pair.getKey());
                }
            }
        }

        if (!flag) {
            input_layout_etstartingfrom.setError(getAppropriateLangText("sourceNotAvailable"));
            actstartingfrom.requestFocus();
            return false;
        } else {
            input_layout_etstartingfrom.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Reads etdateofjourney, which is the same view that populateSetDate fills or clears.
     */
    private boolean validateDateOfJourney() {
        if (pop.getText(etdateofjourney).isEmpty()) {
            input_layout_dateofjourney.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etdateofjourney.requestFocus();
            return false;
        } else {
            input_layout_dateofjourney.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Empty and same-city checks run before the list lookups, and the date is checked last. The
     * first failure returns, so errors for later fields appear only once the earlier ones pass.
     * The keyboard is hidden and code 25 launched only when all five checks succeed.
     */
    public void btnSearchBuses(View view) {
        if (!validateStrtingFrom()) {
            return;
        } else if (!validateGoingTo()) {
            return;
        } else if (!validateSource()) {
            return;
        } else if (!validateDestination()) {
            return;
        } else if(!validateDateOfJourney()){
            return;
        }

        pop.hideKeyboard(this, view);
        ActivityLauncher al = new ActivityLauncher();
        al.launch(25, this);
    }


    /**
     * super.onBackPressed runs first. Then session data is cleared and MainActiv is started with
     * CLEAR_TOP, as in the toolbar home action.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        clear.clearSessionData(this);
        Intent intent = new Intent(this, MainActiv.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
