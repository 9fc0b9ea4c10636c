/*
 * Shows bus search results for the journey held in gv as three swipeable pages (by time, duration
 * and price), each a fragment tied to a tab. activityLoaded wires the pager to the tabs and fills
 * in the date. Choosing a tab moves the pager and sets that tab's flag. Tapping the chosen tab
 * again calls processTabs, which flips the flag, swaps the tab label between its down- and
 * up-arrow text and asks that page's fragment to re-sort. The three flags are shared by the
 * listener and processTabs and hold each tab's sort direction.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.os.CountDownTimer;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bus.seats.deck.BusDurationFilterFragment;
import app.bus.seats.deck.BusPriceFilterFragment;
import app.bus.seats.deck.BusTimeFilterFragment;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.List;

public class SearchBuses extends BaseActivity {

    int i=0;
    boolean selected0=false;
    boolean selected1=false;
    boolean selected2=false;
    CardView cvWalletStatement;
    ProgressBar pbfundstransfer;
    CustomTextView tvImps;
    private CustomTextView tvSearchBusDate;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    ViewPagerAdapter adapter;
    private int[] tabIcons = {
            R.drawable.ascending,
            R.drawable.descending
    };
    CustomTextView cdValueWalletBal;
    CountDownTimer mCountDownTimer;

    /**
     * Relies on findViews having already assigned viewPager, tabLayout and tvSearchBusDate; the
     * adapter must be set before setupWithViewPager so the tabs are built from its three page
     * titles.
     */
    @Override
    public void activityLoaded() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tvSearchBusDate.setText(gv.getBusJourneyDate());
         tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        // Selecting sets the flag to true, so the first reselect of a tab takes
                        // the true branch in processTabs and sorts with 0; coming back from
                        // another tab sets it to true again.
                        selected0 = true;
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        selected1 = true;
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        selected2 = true;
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

    /**
     * Trace for the price tab: after selection selected2 is true, so a first tap sorts with 0,
     * shows the down-arrow label and leaves the flag false; a second tap sorts with 1, shows the
     * up-arrow label and sets it true.
     */
    public void processTabs(TabLayout.Tab tab){
        switch (tab.getPosition()) {
            case 0:
                // instantiateItem on a FragmentPagerAdapter returns the fragment already attached
                // at that position; the cast holds only while the pager's current item equals the
                // reselected tab's position.
                BusTimeFilterFragment timefragment = (BusTimeFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                if(selected0){
                    tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));

                   timefragment.sortIt(0);
                    selected0 = false;
                }else{
                    tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                    timefragment.sortIt(1);
                    selected0 = true;
                }
                break;
            case 1:
                BusDurationFilterFragment durationtimefragment = (BusDurationFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                if(selected1){
                    tabLayout.getTabAt(1).setText(getAppropriateLangText("downarrowduration"));
                    durationtimefragment.sortIt(0);
                    selected1 = false;
                }else{
                    tabLayout.getTabAt(1).setText(getAppropriateLangText("uparrowduration"));
                    durationtimefragment.sortIt(1);
                    selected1 = true;
                }
                break;
            case 2:
                BusPriceFilterFragment pricefragment = (BusPriceFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                if(selected2){
                    tabLayout.getTabAt(2).setText(getAppropriateLangText("downarrowprice"));
                    pricefragment.sortIt(0);
                    selected2 = false;
                }else{
                    tabLayout.getTabAt(2).setText(getAppropriateLangText("uparrowprice"));
                    pricefragment.sortIt(1);
                    selected2 = true;
                }
                break;

        }


    }
    @Override
    protected void onResume(){
        super.onResume();

    }

    @Override
    public void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_search_bus);

        tabLayout = (TabLayout) findViewById(R.id.tabs_search_bus);
        tvSearchBusDate = (CustomTextView) findViewById(R.id.tvSearchBusDate);
    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[0]);
        tabLayout.getTabAt(2).setIcon(tabIcons[0]);
    }

    @Override
    public int getView() {
        return R.layout.search_buses;
    }

    /**
     * Title text comes from the language lookup, with the source and destination filled in from
     * gv.
     */
    @Override
    public String pageTitle() {
        return getAppropriateLangText("busSourceToDest", gv.getBusSource(), gv.getBusDestination());
    }

    @Override
    public void intializeEditableFields() {

    }

    // Implemented by the result fragments: 0 for the down-arrow order, 1 for the up-arrow order.
    public interface SortTheList
    {
        void sortIt(int opertaion);
    }
    /**
     * Insertion order fixes the positions as 0 time, 1 duration, 2 price, which the casts and
     * getTabAt indices in processTabs depend on; every tab starts with its down-arrow label.
     */
    private void setupViewPager(ViewPager viewPager) {

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new BusTimeFilterFragment(), getAppropriateLangText("downarrowtime"));
        adapter.addFragment(new BusDurationFilterFragment(), getAppropriateLangText("downarrowduration"));
        adapter.addFragment(new BusPriceFilterFragment(), getAppropriateLangText("downarrowprice"));
        viewPager.setAdapter(adapter);
    }
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
         * pages are rebuilt rather than kept.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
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
         * Fragments and titles go into parallel lists, so getItem and getPageTitle match by index;
         * add pages before the adapter is attached to the pager.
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
