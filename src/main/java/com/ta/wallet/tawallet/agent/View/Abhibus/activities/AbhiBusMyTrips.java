/*
 * Shows the agent's upcoming, completed and cancelled bus trips as three pages of a ViewPager tied
 * to a TabLayout. activityLoaded links the tabs to the pager, then installs the adapter whose page
 * titles name the tabs. Selecting a tab moves the pager and sets a flag. Reselecting a tab calls
 * processTabs, which flips that tab's title between the up and down arrow texts. The flip is
 * driven by the single sortToggled flag that all three tabs share, and on the upcoming tab it also
 * reloads the trips.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.CancelledTripsFragment;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.CompletedTripsFragment;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.UpcomingTripsFragment2;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.List;

public class AbhiBusMyTrips extends BaseActivity {
    boolean sortToggled=false, completedSelected, cancelledSelected;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    TabPagerAdapter pagerAdapter;

    /**
     * Fragments are added in tab order, so adapter positions 0, 1 and 2 match the tab positions
     * used in the switch statements below.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new UpcomingTripsFragment2(), getAppropriateLangText("upcoming"));
        pagerAdapter.addFragment(new CompletedTripsFragment(), getAppropriateLangText("completed"));
        pagerAdapter.addFragment(new CancelledTripsFragment(), getAppropriateLangText("cancelled"));
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void activityLoaded() {
        // setupWithViewPager listens for adapter changes, so setting the adapter afterwards
        // rebuilds the tabs from the adapter's page titles, replacing the English tabs added in
        // findViews.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()){
                    case 0:
                        // Only the upcoming tab sets sortToggled on selection, so its first
                        // reselect shows the down arrow; tabs 1 and 2 inherit whatever state the
                        // flag was left in.
                        sortToggled=true;
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        completedSelected=true;
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        cancelledSelected=true;
                        viewPager.setCurrentItem(2);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                processTabs(tab);
            }

        });
    }

    @Override
    public void findViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("Upcoming"));
        tabLayout.addTab(tabLayout.newTab().setText("Completed"));
        tabLayout.addTab(tabLayout.newTab().setText("Cancelled"));
    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_my_trips;
    }

    @Override
    public void intializeEditableFields() {

    }




    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragments and titles are parallel lists: addFragment appends to both, so index i of one
         * always belongs to index i of the other.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String tab_title) {
            fragments.add(fragment);
            titles.add(tab_title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every page as moved whenever the
            // adapter is notified of a change, so pages are recreated rather than reused.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
    @Override
    public String pageTitle() {
        return getAppropriateLangText("upcomingtrips");
    }

    // Reselecting a tab toggles its title between the up and down arrow texts
    public void processTabs(TabLayout.Tab tab){
        // Trace for tab 0 after selecting it: sortToggled is true, so the title becomes the down
        // arrow text, the trips reload and the flag clears. The next reselect takes the first
        // branch, showing the up arrow text and reloading, then falls through to set the flag true
        // again.
        switch (tab.getPosition()){
            case 0:
                PagerAdapter pagerAdapter = viewPager.getAdapter();
                // instantiateItem returns the fragment the FragmentPagerAdapter already holds for
                // the current page, so the cast relies on the pager showing position 0.
                UpcomingTripsFragment2 upcomingTrips = (UpcomingTripsFragment2) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (!sortToggled) {
                    tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                    upcomingTrips.loadUpcomingTrips();
                }
                else {
                    tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                    upcomingTrips.loadUpcomingTrips();
                    sortToggled = false;
                    return;
                }
                break;
            case 1:
                PagerAdapter pagerAdapter2 = viewPager.getAdapter();
                CompletedTripsFragment completedTrips = (CompletedTripsFragment) pagerAdapter2.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (!sortToggled) {
                    tabLayout.getTabAt( 1).setText(getAppropriateLangText("uparrowtime"));
                }
                else {
                    tabLayout.getTabAt(1).setText(getAppropriateLangText("downarrowtime"));
                    sortToggled = false;
                    return;
                }
                break;
            case 2:
                PagerAdapter pagerAdapter3 = viewPager.getAdapter();
                CancelledTripsFragment cancelledTrips = (CancelledTripsFragment) pagerAdapter3.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (!sortToggled) {
                    tabLayout.getTabAt(2).setText(getAppropriateLangText("uparrowtime"));
                }
                else {
                    tabLayout.getTabAt(2).setText(getAppropriateLangText("downarrowtime"));
                    sortToggled = false;
                    return;
                }
                break;
        }
        // Reached only from the not-toggled branches; the toggled branches return early after
        // clearing the flag, so each reselect alternates the two arrow texts.
        sortToggled = true;
    }
}
