/*
 * Keeps a horizontally scrolling row of tabs in step with a ViewPager. setViewPager clears the
 * strip, registers a PageChangeListener and builds one TextView per page. The listener feeds each
 * scroll offset to SlidingTabStrip for the indicator and scrolls this row to match. On selection
 * it marks exactly one tab as selected. The listener keeps the last scroll state so it can tell a
 * finished jump from an ongoing drag.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab titles, one per page of a ViewPager, scrolling with it. A tab click selects its
 * page; SlidingTabStrip draws the indicator under the selected tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour of each tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final SlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the row's width, which the equal weights set when
        // distributeEvenly is on need in order to spread tabs.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Read only while tabs are built, so it takes effect only if called before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Builds one tab per page title of the pager's adapter and follows the pager's scrolling.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clearing first keeps a repeated call from appending a second set of tabs.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final float density = getResources().getDisplayMetrics().density;
        // The pager's adapter must already be set, since its count and titles drive the loop.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            // Converts 16 dp to pixels, for example density 2.0 gives 32 px on every side.
            int padding = (int) (16 * density);
            tab.setPadding(padding, padding, padding, padding);
            if (distributeEvenly) {
                // Zero width with weight 1 gives each tab an equal share of the strip.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                tab.setLayoutParams(lp);
            }
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
            // Marks the tab of the page that is current when the tabs are built.
            if (i == viewPager.getCurrentItem()) {
                tab.setSelected(true);
            }
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Puts the tab's left edge, moved by the offset, at the left edge of the row.
            scrollTo(selectedChild.getLeft() + positionOffset, 0);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions beyond the built tabs, for example when the adapter has more pages
            // than tabs.
            if (position >= tabStrip.getChildCount()) {
                return;
            }
            tabStrip.onPageScrolled(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // The fraction of the way to the next page, in pixels of this tab; offset 0.5 on a 200
            // px tab gives 100.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // When idle, no further onPageScrolled calls will move the indicator, so it jumps
            // straight to the page here; during a drag or settle the scroll callbacks handle it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled(position, 0f);
                scrollToTab(position, 0);
            }
            // Clears the old tab and sets the new one, so exactly one tab is selected.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
        }
    }
}
