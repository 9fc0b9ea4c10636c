/*
 * Shows bus services for a source, destination and date across three pager tabs, each hosting a
 * fragment that orders or filters the same services, and forwards every filter to whichever
 * fragment is on screen. Two separate filter controls feed those fragments: a bottom navigation
 * menu with an on/off flag per bus type, and a row of tappable chips whose keys build up in the
 * comma-separated filterQuery. A dialog with a range seek bar, bounded by the lowest and highest
 * fares found in activityLoaded, sends a fare range to the current fragment. Reselecting a tab
 * flips its sort order and arrow label, and choosing a service opens the seat layout screen. The
 * views bound in findViews are used by every later hook, so findViews needs to run first.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.BusFilterFragment.AbhiDurationFilterFragment;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.BusFilterFragment.AbhiPriceFilterFragment;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.BusFilterFragment.AbhiTimeFilterFragment;
import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.BusServiceAdapter;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONArray;

/**
 * Implements BusServiceSelectedListener so that a tapped service can be handed to
 * busServiceSelected, which opens the seat layout screen.
 */
public class AvailableTripsActivity extends BaseActivity implements BusServiceAdapter.BusServiceSelectedListener {


    /**
     * Created in setupViewPager. It is also used to look up the live fragment for the current
     * page, so it must exist before any tab, menu or chip handler runs.
     */
    FragmentTabAdapter tabAdapter;

    /**
     * Drives the navigation filters, whose selection state is kept in the acFilterOn,
     * nonAcFilterOn, seaterFilterOn and sleeperFilterOn flags.
     */
    BottomNavigationView bottomNav;
    private ViewPager viewPager;                            //ViewPager
    private TabLayout tabLayout;                            //TabLayout
    /**
     * Shows the travel date passed in the intent.
     */
    private CustomTextView dateView;
    /**
     * Holds the current time at creation and is not read anywhere in this class.
     */
    Calendar myCalender = Calendar.getInstance();
    /**
     * Per-tab sort direction flags. processTabs reads a flag and flips it, and onTabSelected sets
     * the new tab's flag to true, so the first reselect after a switch takes the down-arrow branch
     * with sortIt(0).
     */
    boolean timeSortAscending = false;
    boolean durationSortAscending = false;
    boolean priceSortAscending = false;
    /**
     * On/off state of each bottom navigation filter. These are kept apart from the chip flags
     * below, so the two filter controls do not see each other's state.
     */
    boolean acFilterOn = false;
    boolean nonAcFilterOn = false;
    boolean seaterFilterOn = false;
    boolean sleeperFilterOn = false;
    /**
     * Chip selection flags, changed only by updateFilterColor. Each one decides whether its key is
     * added to filterQuery or removed from it.
     */
    Boolean acSelected=false;
    Boolean nonAcSelected=false;
    Boolean seaterSelected=false;
    Boolean sleeperSelected=false;
    Boolean moreSelected= false;
    /**
     * Comma-separated chip keys, for example "AC,SLEEPER". applyFilterAt splits this string and
     * passes the pieces to the current fragment.
     */
    String filterQuery="";
    /**
     * Fare bounds for the seek bar. They stay 0.0 until activityLoaded finds at least one service,
     * and they are shown with a rupee sign in the dialog.
     */
    Double minFare=0.0;
    Double maxFare=0.0;
    private LinearLayout acSection;
    private LinearLayout nonAcSection;
    private LinearLayout seaterSection;
    private LinearLayout sleeperSection;
    private LinearLayout moreSection;

    private ImageView acImage;
    private ImageView nonAcImage;
    private ImageView seaterImage;
    private ImageView sleeperImage;
    private ImageView moreImage;

    /**
     * Filled from the intent extras "mSource", "mDestination" and "mDate". These fields become
     * null if an extra is missing.
     */
    private String sourceCity = "";
    private String destinationCity = "";
    private String travelDate = "";

    /**
     * Replaced by the parsed list in activityLoaded. getMinFare and getMaxFare sort this list in
     * place.
     */
    private ArrayList<BusServicesModel> busServices=new ArrayList<>();


    /**
     * Layout resource that the base activity inflates for this screen.
     */
    @Override
    public int getView() {
        return R.layout.activity_available_trips;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Binds every view used later and attaches the navigation listener. Each handler in this class
     * depends on these fields being set.
     */
    @Override
    public void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_search_bus);
        tabLayout = (TabLayout) findViewById(R.id.tabs_search_bus);
        dateView = (CustomTextView) findViewById(R.id.tvSearchBusDate);
        // The listener attached here is the field navigationListener, so the field initialiser
        // must already have run, which it has by the time any instance method is called.
        bottomNav = findViewById(R.id.nav_view);
        bottomNav.setOnNavigationItemSelectedListener(navigationListener);
        LinearLayout footer_tv = (LinearLayout) findViewById(R.id.footer);
        acSection = (LinearLayout) findViewById(R.id.llAcSection);
        nonAcSection = (LinearLayout) findViewById(R.id.llNonAcSection);
        seaterSection = (LinearLayout) findViewById(R.id.llSeaterSection);
        sleeperSection = (LinearLayout) findViewById(R.id.llSleeperSection);
        moreSection = (LinearLayout) findViewById(R.id.llMoreSection);
        acImage=(ImageView)findViewById(R.id.ivAcImg);
        nonAcImage=(ImageView)findViewById(R.id.ivNonAcImg);
        seaterImage=(ImageView)findViewById(R.id.ivSeaterImg);
        sleeperImage=(ImageView)findViewById(R.id.ivSleeperImg);
        moreImage=(ImageView)findViewById(R.id.ivMoreImg);

        // Chip listeners are attached only after all five sections and their icons are bound,
        // because the handlers tint those icons.
        setClickListeners();
    }

    /**
     * Reads the route extras, shows the date, builds the three tabs and hooks the tab listener. It
     * needs the views from findViews.
     */
    @Override
    public void intializeEditableFields() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                sourceCity = intent.getStringExtra("mSource");
                destinationCity = intent.getStringExtra("mDestination");
                travelDate = intent.getStringExtra("mDate");
            } catch (Exception e) {
                e.printStackTrace();
                // If reading an extra throws, the exception text is shown in place of the city
                // names. travelDate keeps whatever value it had before.
                sourceCity = String.valueOf(e);
                destinationCity = String.valueOf(e);
            }
        }
        dateView.setText(travelDate);
        // The adapter must be set on the pager before setupWithViewPager, because the tabs and
        // their titles come from the adapter's getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) { // reset filters when tab selected
                switch (tab.getPosition()) {
                    case 0:
                        applyAcFilter();
                        applyNonAcFilter();
                        applySeaterFilter();
                        applySleeperFilter();
                        // Setting this to true means the next reselect of the tab runs sortIt(0)
                        // and shows the down-arrow label.
                        timeSortAscending = true;
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        applyAcFilter();
                        applyNonAcFilter();
                        applySeaterFilter();
                        applySleeperFilter();
                        durationSortAscending = true;
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        applyAcFilter();
                        applyNonAcFilter();
                        applySeaterFilter();
                        applySleeperFilter();
                        priceSortAscending = true;
                        viewPager.setCurrentItem(2);
                        break;
                    default:
                        return;
                }
                uncheckMenu(bottomNav.getMenu());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected reverses that tab's order in processTabs.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                processTabs(tab);
            }
        });
    }

    /**
     * Sends the chip keys to the fragment on the current page. Callers pass 0 for AC, 1 for
     * NON-AC, 2 for SEATER and 3 for SLEEPER. Example: filterQuery "AC,SEATER" becomes
     * ["AC","SEATER"]. An empty filterQuery splits into a single empty string.
     */
    private void applyFilterAt(int filterIndex){
        String[] filterKeys = filterQuery.split(",");
        if(viewPager.getCurrentItem()==0){
            // instantiateItem returns the fragment the adapter already holds for this position.
            // The cast relies on the tab order set in setupViewPager: time at 0, duration at 1,
            // price at 2.
            AbhiTimeFilterFragment timeFilterFragment= (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager,viewPager.getCurrentItem());
            timeFilterFragment.filterByAcAndSeatType(filterKeys,true,filterIndex);
        }
        else if(viewPager.getCurrentItem()==1){
            AbhiDurationFilterFragment durationFilterFragment= (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager,viewPager.getCurrentItem());
            durationFilterFragment.filterByAcAndSeatType(filterKeys,true,filterIndex);
        }
        else if(viewPager.getCurrentItem()==2){
            AbhiPriceFilterFragment priceFilterFragment= (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager,viewPager.getCurrentItem());
            priceFilterFragment.filterByAcAndSeatType(filterKeys,true,filterIndex);
        }
    }

    /**
     * Sends the seek bar's chosen bounds, already turned into strings such as "450.0", to the
     * current tab's fragment. Page positions other than 0 to 2 do nothing.
     */
    private void setRangeFilter(String lowVal,String highVal){
        if(viewPager.getCurrentItem()==0){
            AbhiTimeFilterFragment timeFilterFragment= (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager,viewPager.getCurrentItem());
            timeFilterFragment.filterByFareRange(lowVal,highVal);
        }
        else if(viewPager.getCurrentItem()==1){
            AbhiDurationFilterFragment durationFilterFragment= (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager,viewPager.getCurrentItem());
            durationFilterFragment.filterByFareRange(lowVal,highVal);
        }
        else if(viewPager.getCurrentItem()==2){
            AbhiPriceFilterFragment priceFilterFragment= (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager,viewPager.getCurrentItem());
            priceFilterFragment.filterByFareRange(lowVal,highVal);
        }
    }

    /**
     * Each bus-type item works as a toggle keyed on its own flag. When the flag is off, the item's
     * type is sent to the current fragment, the flag is set and true is returned so the item shows
     * as selected. When the flag is on, an empty type is sent, the flag is cleared, all items are
     * unchecked and false is returned.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                // Nothing in this listener assigns this field, so the transaction at the end runs
                // only if fragment is non-null.
                Fragment fragment = null;
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // The second argument of filterByBusType is true for AC, NON-AC and the empty
                    // reset type, and false for SEATER and SLEEPER.
                    switch (item.getItemId()) {
                        case R.id.navigation_ac:
                            boolean isACOn=acFilterOn;
                            int currentFrag = viewPager.getCurrentItem();
                            // Reads the flag, not the menu item's checked state, so a chip or tab
                            // change does not affect this toggle.
                            if (isACOn==false) {
                                if (currentFrag == 0) {
                                    AbhiTimeFilterFragment timeFilterFragment = (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    // On the time tab, switching a filter on also flips
                                    // timeSortAscending and sets the label to match. For example,
                                    // if the flag was true, the label becomes the down-arrow text
                                    // and the flag becomes false.
                                    if(timeSortAscending==true) {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                                        timeFilterFragment.filterByBusType("AC",true);
                                        timeSortAscending = false;
                                        acFilterOn=true;
                                    }else{
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                                        timeFilterFragment.filterByBusType("AC",true);
                                        timeSortAscending = true;
                                        acFilterOn=true;
                                    }
                                    return true;
                                } else if (viewPager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFilterFragment = (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    durationFilterFragment.filterByBusType("AC",true);
                                    acFilterOn=true;
                                    return true;
                                } else if (viewPager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFilterFragment = (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    priceFilterFragment.filterByBusType("AC",true);
                                    acFilterOn=true;
                                    return true;
                                }
                            } else {
                                if (currentFrag == 0) {
                                    AbhiTimeFilterFragment timeFilterFragment = (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    // Turning a filter off sends the empty type, the same call
                                    // navigation_all makes. On the time tab it also flips
                                    // timeSortAscending without changing the label.
                                    timeFilterFragment.filterByBusType("",true);
                                    if(timeSortAscending==true) {
                                        timeSortAscending = false;
                                    }else{
                                        timeSortAscending = true;
                                    }
                                    acFilterOn=false;
                                    // Unchecks every item, including any other type whose on flag
                                    // is still set.
                                    uncheckMenu(bottomNav.getMenu());
                                    // Returning false tells BottomNavigationView not to show this
                                    // item as selected.
                                    return false;
                                } else if (viewPager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFilterFragment = (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    durationFilterFragment.filterByBusType("",true);
                                }else if (viewPager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFilterFragment = (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    priceFilterFragment.filterByBusType("",true);
                                }else{
                                    // A page position other than 0 to 2 leaves the flag set and
                                    // falls through to the transaction code at the end.
                                    break;
                                }
                                acFilterOn=false;
                                uncheckMenu(bottomNav.getMenu());
                                return false;
                            }
                            break;
                        // Same toggle as AC with the "NON-AC" type and its own flag and page
                        // variable.
                        case R.id.navigation_nonac:
                            boolean isNonACOn=nonAcFilterOn;
                            int isFragVal = viewPager.getCurrentItem();
                            if (isNonACOn==false) {
                                if (isFragVal == 0) {
                                    AbhiTimeFilterFragment timeFilterFragment = (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    if(timeSortAscending==true) {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                                        timeFilterFragment.filterByBusType("NON-AC",true);
                                        timeSortAscending = false;
                                        nonAcFilterOn=true;
                                    }else{
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                                        timeFilterFragment.filterByBusType("NON-AC",true);
                                        timeSortAscending = true;
                                        nonAcFilterOn=true;
                                    }
                                    return true;
                                } else if (viewPager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFilterFragment = (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    durationFilterFragment.filterByBusType("NON-AC",true);
                                    nonAcFilterOn=true;
                                    return true;
                                } else if (viewPager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFilterFragment = (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    priceFilterFragment.filterByBusType("NON-AC",true);
                                    nonAcFilterOn=true;
                                    return true;
                                }
                            }else{
                                if (isFragVal == 0) {
                                    AbhiTimeFilterFragment timeFilterFragment = (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    timeFilterFragment.filterByBusType("",true);
                                    if(timeSortAscending==true) {
                                        timeSortAscending = false;
                                    }else{
                                        timeSortAscending = true;
                                    }
                                    nonAcFilterOn=false;
                                    uncheckMenu(bottomNav.getMenu());
                                    return false;
                                } else if (viewPager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFilterFragment = (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    durationFilterFragment.filterByBusType("",true);
                                }else if (viewPager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFilterFragment = (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    priceFilterFragment.filterByBusType("",true);
                                }else{
                                    break;
                                }
                                nonAcFilterOn=false;
                                uncheckMenu(bottomNav.getMenu());
                                return false;
                            }
                            break;
                        // Same toggle with the "SEATER" type, sent with a false second argument.
                        case R.id.navigation_seater:
                            boolean isSeaterOn=seaterFilterOn;
                            int isViewPage = viewPager.getCurrentItem();
                            if (isSeaterOn==false) {
                                if (isViewPage == 0) {
                                    AbhiTimeFilterFragment timeFilterFragment = (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    if(timeSortAscending==true) {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                                        timeFilterFragment.filterByBusType("SEATER",false);
                                        timeSortAscending = false;
                                        seaterFilterOn=true;
                                    }else{
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                                        timeFilterFragment.filterByBusType("SEATER",false);
                                        timeSortAscending = true;
                                        seaterFilterOn=true;
                                    }
                                    return true;
                                } else if (viewPager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFilterFragment = (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    durationFilterFragment.filterByBusType("SEATER",false);
                                    seaterFilterOn=true;
                                    return true;
                                } else if (viewPager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFilterFragment = (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    priceFilterFragment.filterByBusType("SEATER",false);
                                    seaterFilterOn=true;
                                    return true;
                                }
                            }else{
                                if (isViewPage == 0) {
                                    AbhiTimeFilterFragment timeFilterFragment = (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    timeFilterFragment.filterByBusType("",true);
                                    if(timeSortAscending==true) {
                                        timeSortAscending = false;
                                    }else{
                                        timeSortAscending = true;
                                    }
                                    seaterFilterOn=false;
                                    uncheckMenu(bottomNav.getMenu());
                                    return false;
                                } else if (viewPager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFilterFragment = (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    durationFilterFragment.filterByBusType("",true);
                                }else if (viewPager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFilterFragment = (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    priceFilterFragment.filterByBusType("",true);
                                }else{
                                    break;
                                }
                                seaterFilterOn=false;
                                uncheckMenu(bottomNav.getMenu());
                                return false;
                            }
                            break;
                        // Same toggle with the "SLEEPER" type. Here sleeperFilterOn is set once
                        // after the time tab's two branches rather than inside each branch.
                        case R.id.navigation_sleeper:
                            boolean isSleeperOn=sleeperFilterOn;
                            int isCurrentView = viewPager.getCurrentItem();
                            if (isSleeperOn==false) {
                                if (isCurrentView == 0) {
                                    AbhiTimeFilterFragment timeFilterFragment = (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    if(timeSortAscending==true) {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                                        timeFilterFragment.filterByBusType("SLEEPER",false);
                                        timeSortAscending = false;
                                    }else{
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                                        timeFilterFragment.filterByBusType("SLEEPER",false);
                                        timeSortAscending = true;
                                    }
                                    sleeperFilterOn=true;
                                    return true;
                                } else if (viewPager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFilterFragment = (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    durationFilterFragment.filterByBusType("SLEEPER",false);
                                    sleeperFilterOn=true;
                                    return true;
                                } else if (viewPager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFilterFragment = (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    priceFilterFragment.filterByBusType("SLEEPER",false);
                                    sleeperFilterOn=true;
                                    return true;
                                }
                            }else{
                                if (isCurrentView == 0) {
                                    AbhiTimeFilterFragment timeFilterFragment = (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    timeFilterFragment.filterByBusType("",true);
                                    if(timeSortAscending==true) {
                                        timeSortAscending = false;
                                    }else{
                                        timeSortAscending = true;
                                    }
                                    sleeperFilterOn=false;
                                    uncheckMenu(bottomNav.getMenu());
                                    return false;
                                } else if (viewPager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFilterFragment = (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    durationFilterFragment.filterByBusType("",true);
                                }else if (viewPager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFilterFragment = (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                    priceFilterFragment.filterByBusType("",true);
                                }else{
                                    break;
                                }
                                sleeperFilterOn=false;
                                uncheckMenu(bottomNav.getMenu());
                                return false;
                            }
                            break;

                        // Sends the empty type to the current fragment and keeps no flag, so it
                        // does not clear acFilterOn and the other on flags. On the time tab it
                        // still flips timeSortAscending.
                        case R.id.navigation_all:
                            if (viewPager.getCurrentItem() == 0) {
                                AbhiTimeFilterFragment timeFilterFragment = (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                timeFilterFragment.filterByBusType("",true);
                                if(timeSortAscending==true) {
                                    timeSortAscending = false;
                                }else{
                                    timeSortAscending = true;
                                }
                                return true;
                            } else if (viewPager.getCurrentItem() == 1) {
                                AbhiDurationFilterFragment durationFilterFragment = (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                durationFilterFragment.filterByBusType("",true);
                                return true;
                            } else if (viewPager.getCurrentItem() == 2) {
                                AbhiPriceFilterFragment priceFilterFragment = (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                priceFilterFragment.filterByBusType("",true);
                                return true;
                            }
                            break;
                    }
                    // Reached only through a break. The replace-and-commit runs only if fragment
                    // is non-null; otherwise the method returns false and the tapped item is not
                    // selected.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (fragment != null) {
                        fragmentTransaction.replace(R.id.container, fragment, "myFragment");
                        fragmentTransaction.commit();
                        return true;
                    } else
                        return false;
                }
            };

    /**
     * Adds nothing to the base behaviour; the tabs and filters keep their state across a resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Walks the menu recursively. Items that have a submenu are descended into rather than
     * unchecked, so only leaf items are cleared.
     */
    private void uncheckMenu(Menu menu) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                uncheckMenu(item.getSubMenu());
            } else {
                item.setChecked(false);
            }
        }
    }



    /**
     * Toggles a chip when given its current state. A false selectState marks the chip selected and
     * tints it primary_dark, while true clears it and tints it divider. Example: acSelected false
     * leads to updateFilterColor("AC", false), which sets acSelected to true. Names are matched
     * ignoring case.
     */
    private void updateFilterColor(String filterName,Boolean selectState){
        ImageView imgObj;
        int selectedColor=0;
        if(filterName.equalsIgnoreCase("AC")){
            imgObj=acImage;
            // The selected flag is set from the parameter, not from its own old value. Passing a
            // constant true therefore always deselects the chip, which is what the applyXFilter
            // methods rely on.
            if(selectState==false) {
                acSelected = true;
                selectedColor=ContextCompat.getColor(this,R.color.primary_dark);
            }else{
                acSelected = false;
                selectedColor=ContextCompat.getColor(this,R.color.divider);
            }
        }
        else if(filterName.equalsIgnoreCase("NONAC")) {
            imgObj = nonAcImage;
            if (selectState == false) {
                nonAcSelected = true;
                selectedColor = ContextCompat.getColor(this, R.color.primary_dark);
            } else {
                nonAcSelected = false;
                selectedColor = ContextCompat.getColor(this, R.color.divider);
            }
        }
        else if(filterName.equalsIgnoreCase("SEATER")){
            imgObj=seaterImage;
            if(selectState==false) {
                seaterSelected = true;
                selectedColor=ContextCompat.getColor(this,R.color.primary_dark);
            }else{
                seaterSelected = false;
                selectedColor=ContextCompat.getColor(this,R.color.divider);
            }
        }
        else if(filterName.equalsIgnoreCase("SLEEPER")){
            imgObj=sleeperImage;
            if(selectState==false) {
                sleeperSelected = true;
                selectedColor=ContextCompat.getColor(this,R.color.primary_dark);
            }else{
                sleeperSelected = false;
                selectedColor=ContextCompat.getColor(this,R.color.divider);
            }
        }
        else if(filterName.equalsIgnoreCase("MORE")){
            imgObj=moreImage;
            if(selectState==false) {
                moreSelected = true;
                selectedColor=ContextCompat.getColor(this,R.color.primary_dark);
            }else{
                moreSelected = false;
                selectedColor=ContextCompat.getColor(this,R.color.divider);
            }
        }
        else{
            // An unknown name changes no flag or tint, and returning here keeps imgObj from being
            // used while unassigned.
            return;
        }

        // SRC_IN replaces the icon's colours with the chosen one while keeping its shape.
        imgObj.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Adds the time, duration and price sort fragments
     * to the given ViewPager.
     */

    private void setupViewPager(ViewPager viewPager) {
        // Adds the fragments to the adapter in the order time, duration, price. Every
        // instantiateItem cast in this class depends on that order.
        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        /**
         * adding Fragments to our Fragment
         * Adapter.
         */
        tabAdapter.addFragment(new AbhiTimeFilterFragment(), getAppropriateLangText("downarrowtime"));
        // The titles start with the down-arrow texts. This matches processTabs, which shows the
        // down arrow when it runs sortIt(0).
        tabAdapter.addFragment(new AbhiDurationFilterFragment(), getAppropriateLangText("downarrowduration"));
        tabAdapter.addFragment(new AbhiPriceFilterFragment(), getAppropriateLangText("downarrowprice"));
        viewPager.setAdapter(tabAdapter);

    }

    /**
     * Each type chip toggles its own state, resets the MORE chip, then adds or removes its key in
     * filterQuery and re-filters the current tab. The MORE chip instead clears the four type chips
     * and opens the fare dialog.
     */
    private void setClickListeners(){

        acSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current flag is passed in, so this call toggles it. The filterQuery branch
                // below reads the flag after the change.
                updateFilterColor("AC",acSelected);
                // Any type-chip tap resets the MORE chip to unselected.
                selectMoreFilter();
                // The toggled flag chooses between adding "AC" to filterQuery through
                // pop.appendToCsv and removing it through AgentDialogHelper.removeFromCsv.
                if(acSelected){
                    filterQuery = pop.appendToCsv("AC",filterQuery);
                }
                else{
                    filterQuery = AgentDialogHelper.removeFromCsv("AC",filterQuery);
                }
                // The index tells the fragment which chip changed. filterQuery carries all of the
                // keys that are currently selected.
                applyFilterAt(0);
            }
        });
        // Same flow as AC using the key "NON-AC", but the MORE chip is reset before the toggle
        // rather than after.
        nonAcSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoreFilter();
                updateFilterColor("NONAC",nonAcSelected);
                if(nonAcSelected) {
                    filterQuery = pop.appendToCsv("NON-AC", filterQuery);
                }
                else{
                    filterQuery = AgentDialogHelper.removeFromCsv("NON-AC",filterQuery);
                }
                // The "NONAC" name goes to updateFilterColor, while filterQuery stores "NON-AC".
                applyFilterAt(1);
            }
        });
        seaterSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoreFilter();
                updateFilterColor("SEATER",seaterSelected);
                if(seaterSelected) {
                    filterQuery = pop.appendToCsv("SEATER", filterQuery);
                }
                else{
                    filterQuery = AgentDialogHelper.removeFromCsv("SEATER",filterQuery);
                }
                applyFilterAt(2);
            }
        });
        sleeperSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMoreFilter();
                updateFilterColor("SLEEPER",sleeperSelected);
                if(sleeperSelected) {
                    filterQuery = pop.appendToCsv("SLEEPER", filterQuery);
                }
                else{
                    filterQuery = AgentDialogHelper.removeFromCsv("SLEEPER",filterQuery);
                }
                // SLEEPER uses index 3, the last of the four chip indexes.
                applyFilterAt(3);
            }
        });
        // Clearing the four type chips first means every type key is dropped from filterQuery, and
        // the current tab is re-filtered four times before the dialog opens.
        moreSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyAcFilter();
                applyNonAcFilter();
                applySeaterFilter();
                applySleeperFilter();
                // Toggles the MORE chip using its current state. selectMoreFilter clears it again
                // when a type chip is tapped or the dialog's apply action runs.
                updateFilterColor("MORE", moreSelected);
                // The activity is passed as context because showMoreFilters casts it to Activity
                // to get a LayoutInflater.
                showMoreFilters(AvailableTripsActivity.this);

            }
        });
    }



    /**
     * Adapter holding the sort Fragments and their tab titles.
     * <p>
     * Also contains custom methods to add Fragment to this Fragment PagerAdapter.
     */

    class FragmentTabAdapter extends FragmentStatePagerAdapter {

        /**
         * Pager adapter that keeps one fragment instance and one title per tab, in parallel lists.
         * Position i in fragments matches position i in titles, and addFragment is the only place
         * that adds to either list.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fragment) {
            super(fragment);
        }

        /**
         * Returns the stored instance instead of creating a new one. instantiateItem calls this
         * only when it does not already hold a fragment for the position.
         */
        @Override
        public Fragment getItem(int fragPosition) {         // Get Position Of Fragment In Tab Layout
            return fragments.get(fragPosition);
        }

        @Override
        public int getCount() {                             // Get Count Of Fragments In Our TabAdapter
            return fragments.size();
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
         * is called, so pages are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {

            return POSITION_NONE;
        }

        /**
         * Must be called before the adapter is set on the pager, since getCount reads the list
         * size.
         */
        public void addFragment(Fragment fragment, String title) {      // Adding Fragment In TabAdapter
            fragments.add(fragment);                                    //Adding Fragment In ArrayList of Fragments
            titles.add(title);                                         // Adding Title To Each Fragment
        }

        /**
         * overridden method. returns
         * Title for each Fragment
         * in the FragmentArrayList.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    // Toggles the sort order of the reselected tab.

    public void processTabs(TabLayout.Tab tab) {
        // Each case reads its tab's flag. True leads to sortIt(0) with the down-arrow label, false
        // leads to sortIt(1) with the up-arrow label, and then the flag is inverted. Example:
        // after selecting the price tab the flag is true, so the first reselect runs sortIt(0) and
        // the second runs sortIt(1).
        switch (tab.getPosition()) {
            case 0:
                // The current item is used as the position, which matches tab.getPosition() here
                // because the tab being reselected is the one on screen.
                AbhiTimeFilterFragment timeFilterFragment = (AbhiTimeFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());

                if(timeSortAscending==true) {
                    tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                    timeFilterFragment.sortIt(0);
                    timeSortAscending = false;
                }else{
                    tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                    timeFilterFragment.sortIt(1);
                    timeSortAscending = true;
                }
                break;
            case 1:
                AbhiDurationFilterFragment durationFilterFragment = (AbhiDurationFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());

                if(durationSortAscending==true) {
                    tabLayout.getTabAt(1).setText(getAppropriateLangText("downarrowduration"));
                    durationFilterFragment.sortIt(0);
                    durationSortAscending = false;
                }else{
                    tabLayout.getTabAt(1).setText(getAppropriateLangText("uparrowduration"));
                    durationFilterFragment.sortIt(1);
                    durationSortAscending = true;
                }
                break;
            case 2:
                AbhiPriceFilterFragment priceFilterFragment = (AbhiPriceFilterFragment) tabAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());

                if(priceSortAscending==true) {
                    tabLayout.getTabAt(2).setText(getAppropriateLangText("downarrowprice"));
                    priceFilterFragment.sortIt(0);
                    priceSortAscending = false;
                }else{
                    tabLayout.getTabAt(2).setText(getAppropriateLangText("uparrowprice"));
                    priceFilterFragment.sortIt(1);
                    priceSortAscending = true;
                }
                break;
        }
    }

    /**
     * Clears the AC chip instead of toggling it. The constant true passed to updateFilterColor
     * leaves acSelected false, so the ternary always removes "AC". The current tab is then
     * re-filtered.
     */
    public void applyAcFilter(){
        updateFilterColor("AC",true);
        filterQuery = acSelected?
                pop.appendToCsv("AC",filterQuery) : AgentDialogHelper.removeFromCsv("AC",filterQuery);
        applyFilterAt(0);
    }
    /**
     * Always leaves the MORE chip unselected with the divider tint.
     */
    public void selectMoreFilter(){
        updateFilterColor("MORE", true);
    }
    /**
     * Clears the NON-AC chip, removes "NON-AC" from filterQuery and re-filters with index 1.
     */
    public void applyNonAcFilter(){
        updateFilterColor("NONAC",true);
        filterQuery = nonAcSelected?
                pop.appendToCsv("NON-AC",filterQuery) : AgentDialogHelper.removeFromCsv("NON-AC",filterQuery);
        applyFilterAt(1);
    }
    /**
     * Clears the SEATER chip, removes "SEATER" from filterQuery and re-filters with index 2.
     */
    public void applySeaterFilter(){
        updateFilterColor("SEATER",true);
        filterQuery = seaterSelected?
                pop.appendToCsv("SEATER",filterQuery) : AgentDialogHelper.removeFromCsv("SEATER",filterQuery);
        applyFilterAt(2);
    }
    /**
     * Clears the SLEEPER chip, removes "SLEEPER" from filterQuery and re-filters with index 3.
     */
    public void applySleeperFilter(){
        updateFilterColor("SLEEPER",true);
        filterQuery = sleeperSelected?
                pop.appendToCsv("SLEEPER",filterQuery) : AgentDialogHelper.removeFromCsv("SLEEPER",filterQuery);
        applyFilterAt(3);
    }

    /**
     * Sorts busServices in descending order of fare and takes the first entry. Example: fares 450,
     * 1200 and 800 become [1200, 800, 450], so maxFare is 1200.0. An empty list would throw at
     * get(0); activityLoaded checks for that first.
     */
    public Double getMaxFare(){
        // Sorting reorders busServices itself, not a copy. Each fare goes through Double.valueOf,
        // so a fare that cannot be read as a number makes the sort throw.
        Collections.sort(busServices, new Comparator<BusServicesModel>() {
            @Override
            public int compare(BusServicesModel o1, BusServicesModel o2) {
                Double fare1= Double.valueOf(o1.getFare());
                Double fare2 = Double.valueOf(o2.getFare());
                return fare2.compareTo(fare1);
            }
        });
        maxFare = Double.valueOf(busServices.get(0).getFare());
        return maxFare;
    }

    /**
     * Sorts busServices in ascending order of fare and takes the first entry. For fares 450, 1200
     * and 800 this gives 450.0. The loop above the sort has an empty body.
     */
    public Double getMinFare(){
        for(int i=0;i<busServices.size();i++){

        }
        Collections.sort(busServices, new Comparator<BusServicesModel>() {
            @Override
            public int compare(BusServicesModel o1, BusServicesModel o2) {
                Double fare1= Double.valueOf(o1.getFare());
                Double fare2 = Double.valueOf(o2.getFare());
                return fare1.compareTo(fare2);
            }
        });
        // Like getMaxFare, this needs at least one service in the list.
        minFare = Double.valueOf(busServices.get(0).getFare());
        return minFare;
    }



    /**
     * Builds a dialog that cannot be cancelled, with a seek bar spanning minFare to maxFare and
     * live rupee labels. The chosen range is sent to the current tab only when the button labelled
     * apply is pressed.
     */
    public void showMoreFilters(Context context){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // With cancelling turned off, a back press or outside tap does not close the dialog, so
        // the apply button is the way out.
        alertDialog.setCancelable(false);

        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.show_more_filters,null);
        alertDialog.setView(dialogLayout);
        alertDialog.setCancelable(false);
        // The btnCancel view gets the "apply" label below and is the button that applies the
        // range.
        Button cancelBtn=(CustomAppCompatButton)dialogLayout.findViewById(R.id.btnCancel);
        Button doneBtn=(CustomAppCompatButton)dialogLayout.findViewById(R.id.btnConfirm);
        TextView lowPriceTextView = (TextView) dialogLayout.findViewById(R.id.tvlowprice);
        TextView highPriceTextView = (TextView) dialogLayout.findViewById(R.id.tvhighprice);
        TextView selectedLow = (TextView) dialogLayout.findViewById(R.id.selectedlowprice);
        TextView selectedHigh = (TextView) dialogLayout.findViewById(R.id.selectedhighprice);
        // resetBtn is the btnConfirm view, the same view as doneBtn. It gets the "reset" label and
        // the reset handler.
        Button resetBtn=(CustomAppCompatButton)dialogLayout.findViewById(R.id.btnConfirm);


        // Declared final so the click handlers below can read and reset the thumbs.
        final RangeSeekBar rangeSeekBar = (RangeSeekBar) dialogLayout.findViewById(R.id.seekbarDouble);
        // If activityLoaded found no services, both bounds are 0.0 and the bar has no range to
        // move over.
        rangeSeekBar.setRangeValues(minFare,maxFare);
        // Keeps the two selected-value labels in step with the thumbs as they are dragged.
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                selectedLow.setText("₹" + minValue);
                selectedHigh.setText("₹"+maxValue);
            }
        });

        // Both thumbs start at the full range, so the selected labels begin equal to the bound
        // labels.
        selectedLow.setText("₹"+minFare);
        selectedHigh.setText("₹"+maxFare);
        lowPriceTextView.setText("₹"+minFare);
        highPriceTextView.setText("₹"+maxFare);

        // These label texts replace whatever the layout gave the two buttons.
        resetBtn.setText(getAppropriateLangText("reset"));
        cancelBtn.setText(getAppropriateLangText("apply"));

        // The dialog is created before the handlers are attached so that the apply handler can
        // dismiss it.
        final AlertDialog dialog=alertDialog.create();

        // Puts the thumbs and labels back to the full fare range without changing any filter.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLow.setText("₹"+minFare);
                selectedHigh.setText("₹"+maxFare);
                rangeSeekBar.resetSelectedValues();
            }
        });

        // Example: thumbs at 450 and 900 give "450.0" and "900.0" through String.valueOf on the
        // Number values. The dialog closes, the MORE chip is reset and the range goes to the
        // current fragment.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read before dismiss so the range comes from the bar as the user left
                // it.
                String lowValue = String.valueOf(rangeSeekBar.getSelectedMinValue());
                String highValue = String.valueOf(rangeSeekBar.getSelectedMaxValue());
                dialog.dismiss();
                selectMoreFilter();
                setRangeFilter(lowValue,highValue);
            }
        });

        dialog.show();
    }

    /**
     * Clears the bottom menu's checked items, then parses the JSONArray from gv.getBusServices()
     * into service models using a lenient Gson. If any services exist, it works out the fare
     * bounds the dialog uses.
     */
    @Override
    public void activityLoaded() {
        // Starts with no bottom filter shown as checked, which matches the on flags all starting
        // false.
        uncheckMenu(bottomNav.getMenu());
        JSONArray jsonArray = gv.getBusServices();
        Gson gson;
        // Lenient parsing lets Gson accept JSON that does not follow the strict grammar.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gson = gsonBuilder.create();

        // The TypeToken keeps the generic element type, so fromJson builds BusServicesModel
        // objects rather than untyped maps.
        Type listType = new TypeToken<ArrayList<BusServicesModel>>(){}.getType();
        busServices = gson.fromJson(jsonArray.toString(),listType);
        // Skipping an empty list keeps the get(0) calls in the fare methods from throwing, and
        // leaves both bounds at 0.0.
        if(!busServices.isEmpty()) {
            // getMaxFare runs last, so busServices is left in descending fare order after loading.
            getMinFare();
            getMaxFare();
        }
    }

    /**
     * Builds the title "source - destination" from the intent extras. It reads them itself instead
     * of relying on the fields set in intializeEditableFields.
     */
    @Override
    public String pageTitle() {

        Intent intent = getIntent();
        if (intent != null) {
            try {
                sourceCity = intent.getStringExtra("mSource");
                destinationCity = intent.getStringExtra("mDestination");
                travelDate = intent.getStringExtra("mDate");
            } catch (Exception e) {
                e.printStackTrace();
                sourceCity = String.valueOf(e);
                destinationCity = String.valueOf(e);
            }
        }


        // A missing extra is joined as the text "null".
        return sourceCity + " - " + destinationCity;

    }

    /**
     * Called when a service is chosen in the list.
     */
    @Override
    public void busServiceSelected(BusServicesModel model) {
        Intent intntSeatLayout = new Intent(this, AbhiBusSeatLayoutActivity.class);
        // The chosen model goes to AbhiBusSeatLayoutActivity under the key "mBusServicesModel", so
        // that screen must read the same key.
        intntSeatLayout.putExtra("mBusServicesModel", model);
        startActivity(intntSeatLayout);

    }
}
