/*
 * Supplies a ViewPager with one full-screen page per HotelImage. Each page inflates a layout and
 * loads the image path through Picasso into a TouchImageView, showing a placeholder while loading
 * or if the request throws. Each page also has a close button that finishes the whole hosting
 * activity. The inflated root must be a RelativeLayout, since isViewFromObject and destroyItem
 * cast the page key to one.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.ta.wallet.tawallet.agent.Model.Hotel.HotelImage;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity activity;
    ArrayList<HotelImage> HotelImages;
    private LayoutInflater inflater;

    // constructor
    public FullScreenImageAdapter(Activity activity, ArrayList<HotelImage> _filePaths) {
        this.activity = activity;
        // The list is kept as the same reference the caller passed in; getCount needs it to be
        // non-null.
        this.HotelImages = _filePaths;
    }

    @Override
    public int getCount() {
        return this.HotelImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough to match a view to its key.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        TouchImageView imgDisplay;
        ImageButton btnClose;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        btnClose = (ImageButton) viewLayout.findViewById(R.id.btnClose);

        // If building the request throws, for example because the position has no matching image,
        // the catch sets the placeholder directly on the view.
        try {
            // Getting the image path from the image list
            RequestCreator is = Picasso.with(activity).load(HotelImages.get(position).getImagepath());
            is.placeholder(R.drawable.no_image_placeholder);
            // fit resizes the image to the view's measured size, and centerCrop fills the view by
            // cropping the overflow instead of leaving gaps.
            is.fit();
            is.centerCrop();
            is.into(imgDisplay);
        } catch (Exception e) {
            imgDisplay.setImageResource(R.drawable.no_image_placeholder);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the entire activity, not just the current page.
                activity.finish();
            }
        });

        ((ViewPager) container).addView(viewLayout);

        // The view is added to the pager before being returned, and destroyItem removes the same
        // object later.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
