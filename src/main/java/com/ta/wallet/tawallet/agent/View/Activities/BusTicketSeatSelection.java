/*
 * Splits the trip's seat list into lower and upper decks by each seat's zIndex and shows them as
 * pager tabs, adding the upper-deck tab only when that deck has seats. Each seat toggle reported
 * by a deck fragment updates a seat counter, a list of seat names, the comma-separated seat text
 * and a running fare total. When the user proceeds with at least one seat, the selection is stored
 * in gv and the boarding-point dialog opens. activityLoaded must run seatAllocation before
 * setupViewPager, because setupViewPager reads the upper-deck list from gv.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bus.seats.deck.BoardingPointFragment;
import app.bus.seats.deck.BusUpperDeckSeatFragment;
import app.bus.seats.deck.LowerDeckSeatFragment;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BusTicketSeatSelection extends BaseActivity {
    private TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Number of currently selected seats: it rises on each select and falls on each deselect, and
     * a value of zero blocks proceeding to payment.
     */
    int counter = 0;
    /**
     * Working fare total; each toggle rebuilds it from the displayed fare text, so that text, not
     * this field, is the lasting value.
     */
    float addFare = 0;
    String CurrentFare, CurrentSeats, CompareSeats;
    String result;
    ArrayList<HashMap<String, String>> seatsHashMap;
    ArrayList<HashMap<String, String>> seatHashMapLower;
    ArrayList<HashMap<String, String>> seatsHashMapUpper;
    CustomTextView writeTheSelectedSeats, writeTheSelectedSeatsFare, availableText, bookedText, selectedText,
            ladiesText, tv_lbl_selected_seats, txt_label_total_fare;
    CustomAppCompatButton btnBoardPoint, proceedToBusPay;


    /**
     * Selected seat names in the order they were picked; this list is handed to gv when the user
     * proceeds.
     */
    ArrayList SeatData = new ArrayList();

    /**
     * Created once per activity, shown on proceed and dismissed in onPause.
     */
    BoardingPointFragment newFragment = new BoardingPointFragment(this);

    /*This function is for reading  a raw file and return it in a respective string variable */
    public static String readRawTextFile(Context ctx, int resId) {
        // Each line is appended with a trailing '\n', so lines "a" and "b" give "a\nb\n". A read
        // IOException returns null, and errors while closing the reader are ignored.
        InputStream inputStream = ctx.getResources().openRawResource(resId);

        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder();

        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                buffreader.close();
            } catch (IOException e) {
            }
        }
        return text.toString();
    }

    /*
    @parameter(ViewPager viewPager) :
    This function  sets the fragments for the ViewPager
     */
    private void setupViewPager(ViewPager viewPager) {

        // tabLayout is only assigned here, so activityLoaded must call this before
        // tabLayout.setupWithViewPager.
        tabLayout = (TabLayout) findViewById(R.id.tabs_for_Bus_seat_layout);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new LowerDeckSeatFragment(), getAppropriateLangText("lowerDeck"));

        //show the upper deck tab only if the upper deck seats exists
        if (gv.getUpperDeckSeats().size() > 0) {
            adapter.addFragment(new BusUpperDeckSeatFragment(), getAppropriateLangText("upperDeck"));
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Called for each seat toggle. After the increment, counter equals the list size plus one, so
     * add(counter - 1, …) appends: with two seats picked, counter becomes 3 and the name goes to
     * index 2. Deselecting removes the first matching name. The fare must parse as a float, or
     * Float.parseFloat throws NumberFormatException.
     */
    public void DynamicTextFromFragments(String seats, String fare, boolean isSelected, String seatName) {

        if (isSelected) {
            ++counter;
            SeatData.add(counter - 1, seatName);
        } else {
            --counter;
            SeatData.remove(seatName);
        }

        // Both branches re-read the shown fare before adding or subtracting. Locale.US keeps '.'
        // as the decimal sign so the text parses back: "150.00" plus "200" shows "350.00", and
        // then removing "200" shows "150.00".
        runOnUiThread(isSelected ? new Runnable() {
            @Override
            public void run() {
                writeTheSelectedSeats.setText(
                        pop.appendCsvValue(seats, writeTheSelectedSeats.getText().toString()));
                //add the fare if checkbox is checked
                addFare = writeTheSelectedSeatsFare.getText().toString().isEmpty() ? 0 : Float.parseFloat(writeTheSelectedSeatsFare.getText().toString());
                addFare += Float.parseFloat(fare);

                writeTheSelectedSeatsFare.setText("" + String.format(Locale.US, "%.2f", addFare));
            }
        } : new Runnable() {
            @Override
            public void run() {
                writeTheSelectedSeats.setText(AgentDialogHelper.removeFromCsv(seats, writeTheSelectedSeats.getText().toString()));
                //reduce the fare if checkbox is unchecked
                addFare = writeTheSelectedSeatsFare.getText().toString().isEmpty() ? 0 : Float.parseFloat(writeTheSelectedSeatsFare.getText().toString());
                addFare -= Float.parseFloat(fare);
                writeTheSelectedSeatsFare.setText("" + String.format(Locale.US, "%.2f", addFare));
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (newFragment != null) {
            // Any exception from dismiss is swallowed, so onPause still reaches cancelToast.
            try {
                newFragment.dismiss();
            } catch (Exception e) {

            }
        }
        pop.cancelToast();
    }

    @Override
    public void activityLoaded() {

        // The seat list must be split before the pager is built, because setupViewPager decides on
        // the upper tab from gv.
        seatsHashMap = gv.getSeatsList();

        seatAllocation(seatsHashMap);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        CurrentSeats = writeTheSelectedSeats.getText().toString();
        CurrentFare = writeTheSelectedSeatsFare.getText().toString();

        proceedToBusPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnProceedtoBusPay(v);
            }
        });
    }


    public void btnProceedtoBusPay(View view) {
        // With no seats selected, only a dialog is shown. Otherwise the names, seat text and fare
        // text are stored before newFragment.show is called with the tag "BoardingPoints".
        if (getCounter() == 0) {
                pop.showDialog(this, getAppropriateLangText("noSeatSelected"), getAppropriateLangText("selectAtleastOnseSeat"));
        } else {

            gv.setSelectedSeatData(SeatData);
            gv.setSelectedSeats(writeTheSelectedSeats.getText().toString());
            gv.setSelectedSeatsFare(writeTheSelectedSeatsFare.getText().toString());
            newFragment.show(getSupportFragmentManager(), "BoardingPoints");
        }
    }

    @Override
    public void findViews() {
        writeTheSelectedSeats = findViewById(R.id.writeTheSelectedSeats);
        writeTheSelectedSeatsFare = findViewById(R.id.writeTheSelectedSeatsFare);
        availableText = findViewById(R.id.availableText);
        bookedText = findViewById(R.id.bookedText);
        selectedText = findViewById(R.id.selectedText);
        ladiesText = findViewById(R.id.ladiesText);
        tv_lbl_selected_seats = findViewById(R.id.tv_lbl_selected_seats);
        txt_label_total_fare = findViewById(R.id.txt_label_total_fare);
        viewPager = findViewById(R.id.viewpager_for_bus_seat_layout);


        proceedToBusPay = findViewById(R.id.proceedToBusPay);

    }

    public int getCounter() {
        return counter;
    }

    @Override
    public int getView() {
        return R.layout.bus_tickets_seat_selection;
    }

    @Override
    public void intializeEditableFields() {
        availableText.setText(getAppropriateLangText("available"));
        bookedText.setText(getAppropriateLangText("booked"));
        selectedText.setText(getAppropriateLangText("selected"));
        ladiesText.setText(getAppropriateLangText("ladies"));
        tv_lbl_selected_seats.setText(getAppropriateLangText("selected_seat"));
        txt_label_total_fare.setText(getAppropriateLangText("total_fare"));
        proceedToBusPay.setText(getAppropriateLangText("proceed"));


    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Sends a seat view's click to the fragment on the current page.
     * FragmentPagerAdapter.instantiateItem returns the fragment already attached at that position.
     * The adapter holds at most two pages, so any page other than 0 is the upper deck.
     */
    public void onClickSeat(View view) {
        if (viewPager.getCurrentItem() == 0) {
            ((LowerDeckSeatFragment) viewPager.getAdapter().instantiateItem(viewPager,
                    viewPager.getCurrentItem())).onSeatClicked(view);
        } else {
            ((BusUpperDeckSeatFragment) viewPager.getAdapter().instantiateItem(viewPager,
                    viewPager.getCurrentItem())).onSeatClick(view);
        }

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("chooseyourseat");
    }

    /*
    @parameter seatsHashMap:
    This function seprates the seats of lower deck and upper deck based on the (zIndex) from the response
     */
    public void seatAllocation(ArrayList<HashMap<String, String>> seatsHashMap) {
        seatHashMapLower = new ArrayList<HashMap<String, String>>();
        seatsHashMapUpper = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < seatsHashMap.size(); i++) {
            String Zindex = seatsHashMap.get(i).get("zIndex");

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap = seatsHashMap.get(i);


            if (Zindex.equals("0")) {
                seatHashMapLower.add(hashMap);
            } else {
                seatsHashMapUpper.add(hashMap);
            }
        }

        gv.setLowerDeckSeats(seatHashMapLower);
        gv.setUpperDeckSeats(seatsHashMapUpper);
    }

    /**
     * This Class used to inflate the ViewPagers and sets the two tabs for
     * Lower Deck Seat and Upper Deck Seat from the Server Response
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together so that getPageTitle(position) always matches
         * getItem(position); the call order sets the tab order.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
