/*
 * Holds a private copy of the banner list and pages through it with an inner adapter. Each page is
 * a new ImageView, styled by the banner's scale type, that records its own position for clicks.
 * setBanners replaces the data and installs a fresh adapter. onMeasure lets the pager wrap its
 * height around its pages.
 */
package com.ta.wallet.tawallet.agent.View.bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import view.listener.ItemClickListener;
import view.options.ImageOptions;
import view.options.LabelOptions;

/**
 * A swipeable row of banner images, one page per banner. A LabelOptions banner's label is the
 * path of its image; a tapped page is reported by position to the banner click listener.
 */
public class BannerSlider extends ViewPager {
    /**
     * Cleared and refilled by setBanners, so later changes to the caller's list do not reach the
     * pager.
     */
    private final List<ImageOptions> banners = new ArrayList<>();
    /**
     * May be null, and taps are then ignored; it is read at tap time, so it can be set before or
     * after setBanners.
     */
    private ItemClickListener bannerClickListener;

    public BannerSlider(@NonNull Context context) {
        super(context);
    }

    public BannerSlider(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * banners must be non-null, because addAll throws otherwise; the new adapter makes the pager
     * build its pages again from the copied list.
     */
    public void setBanners(List<ImageOptions> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        setAdapter(new BannerAdapter());
    }

    public void setOnBannerClickListener(ItemClickListener listener) {
        this.bannerClickListener = listener;
    }

    /**
     * Without a fixed height the slider takes the height of its tallest banner.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height, such as a fixed dp value or match_parent under a sized parent, is kept;
        // any other mode is replaced by the computed height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child is measured with an unspecified height so it reports its natural
                // height. Only pages the pager has already created are children, so with none the
                // height is 0. Pages 120 and 200 pixels tall give 200.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Turning the result into an exact spec makes super.onMeasure give every page that
            // height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageOptions banner = banners.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(banner.getScaleType());
            imageView.setAdjustViewBounds(true);
            // Only a LabelOptions banner with a non-empty label loads an image; any other banner
            // gets a blank ImageView.
            if (banner instanceof LabelOptions && ((LabelOptions) banner).getLabel() != null && !((LabelOptions) banner).getLabel().isEmpty()) {
                Picasso.with(container.getContext()).load(((LabelOptions) banner).getLabel()).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerClickListener != null) {
                        // Reports the position captured when the page was created.
                        bannerClickListener.onClick(position);
                    }
                }
            });
            // The page must be added to the container here, because the pager shows only views its
            // adapter adds.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // object is the ImageView returned by instantiateItem for this position.
            container.removeView((View) object);
        }
    }
}
