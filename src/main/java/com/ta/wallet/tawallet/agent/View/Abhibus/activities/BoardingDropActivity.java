/*
 * Shows a pager of bus boarding points and, when there are any, dropping points, then hands the
 * chosen pair on to AbhiBus_BlockTicketActivity. activityLoaded reads the trip data from the
 * launching intent and builds the pages, which relies on findViews having already assigned
 * tabLayout and viewPager. The two adapter listener callbacks drive the flow. Picking a boarding
 * point stores it and pages forward. Picking a dropping point first checks that a boarding point
 * exists, then starts the next activity with the trip data copied across.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.BoardingFragment;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.DroppingFragment;
import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.BoardingAdapter;
import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.DroppingAdapter;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BoardingDroppingPointsModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BoardingInfo;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.DroppingInfo;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.Seatlayout;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.SelectedSeatsModel;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.List;

public class BoardingDropActivity extends BaseActivity implements DroppingAdapter.DroppingPointListener,
        BoardingAdapter.BoardingPointListener  {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BoardingInfo boardingInfo;
    private DroppingInfo droppingInfo;
    /**
     * Replaced by the intent's list in activityLoaded; the initial empty list only remains if
     * reading the extras stops before this one.
     */
    private ArrayList<SelectedSeatsModel> seats = new ArrayList<>();
    private Seatlayout seatLayout;
    private double totalFare;
    private double serviceTax;
    private BusServicesModel busServices;

    /**
     * Set from the pager callbacks. boardingPoint must be non-null and have a non-empty place id
     * before a dropping selection is accepted.
     */
    BoardingDroppingPointsModel boardingPoint;
    BoardingDroppingPointsModel droppingPoint;

    @Override
    public void onBoardingPointSelected(BoardingDroppingPointsModel boardingPoint) {
        this.boardingPoint = boardingPoint;
        // Moves forward one page with smooth scrolling, so from the boarding page at index 0 it
        // lands on the dropping page at index 1.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }


    @Override
    public void onDroppingPointSelected(BoardingDroppingPointsModel droppingPoint) {
        // A boarding point counts as missing when none was chosen or its place id is empty. The
        // user is then sent back one page, from index 1 to the boarding page at index 0.
        if(boardingPoint == null || boardingPoint.getmPlaceId().equalsIgnoreCase("")){
            Toast.makeText(this, "Please Select a Boarding Point", Toast.LENGTH_LONG).show();
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

        }else {

            this.droppingPoint = droppingPoint;
            Intent intent = new Intent(BoardingDropActivity.this, AbhiBus_BlockTicketActivity.class);
            // The chosen boarding point goes out under the same key the incoming BoardingInfo was
            // read from, so the next screen finds a BoardingDroppingPointsModel there; the
            // remaining extras pass through unchanged.
            intent.putExtra("boarding_info", boardingPoint);
            intent.putExtra("droppingInfo", droppingPoint);
            intent.putExtra("mSeats", seats);
            intent.putExtra("seatLayout", seatLayout);
            intent.putExtra("mTotalFare", totalFare);
            intent.putExtra("mServiceTax", serviceTax);
            intent.putExtra("mBusServicesModel", busServices);
            startActivity(intent);
        }
    }



    @Override
    public void findViews() {
        tabLayout = findViewById(R.id.sliding_tabs);
        viewPager = findViewById(R.id.vpPager);
        // Hidden until setupViewPager decides whether a second page exists.
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void activityLoaded() {
        Intent intent = getIntent();
        // An exception while reading extras is only logged. Fields read before it keep their new
        // values, later ones keep their defaults, and setupViewPager still runs.
        try {
            boardingInfo = intent.getParcelableExtra("boarding_info");
            droppingInfo = intent.getParcelableExtra("droppingInfo");
            seats = intent.getParcelableArrayListExtra("mSeats");
            seatLayout = intent.getParcelableExtra("seatLayout");
            // Missing fare and tax extras default to 0.0.
            totalFare = intent.getDoubleExtra("mTotalFare", 0.0);
            serviceTax = intent.getDoubleExtra("mServiceTax", 0.0);
            busServices = intent.getParcelableExtra("mBusServicesModel");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        setupViewPager();
    }


    private void setupViewPager() {
        tabLayout.setVisibility(View.VISIBLE);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The boarding page is always at index 0, so the dropping page, when present, is at index
        // 1, which matches the +1 and -1 paging in the listener callbacks.
        adapter.addFragment(BoardingFragment.newInstance(boardingInfo), "Boarding Point");
        // When the dropping data has no entries, only one page is built and the tab strip is
        // hidden, since a single tab has nothing to switch to.
        if (droppingInfo.getArrboarding_info().isEmpty()) {
            tabLayout.setVisibility(View.GONE);

        } else {
            adapter.addFragment(DroppingFragment.newInstance(droppingInfo), "Dropping Point");
        }

        viewPager.setAdapter(adapter);
        // Tabs are built from the adapter's page titles, so this has to run after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }




    @Override
    public int getView() {
        return R.layout.activity_boarding_drop;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return "Dropping/Boarding Points";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Holds pages in two parallel lists that addFragment keeps the same length, so one position
     * indexes both the fragment and its title.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
