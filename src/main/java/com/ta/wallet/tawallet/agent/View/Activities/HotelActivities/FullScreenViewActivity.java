/*
 * Shows hotel images full-screen in a swipeable pager, opening at the image chosen by the caller.
 * onCreate first checks that a session exists: if there is no token, it marks the user as logged
 * out and relaunches MainActiv as the root of a new task. Only with a session does it set the
 * layout and then call findViews, which reads the "images" list and "position" from the intent and
 * attaches a FullScreenImageAdapter.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Model.Hotel.HotelImage;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class FullScreenViewActivity extends AppCompatActivity {

    private Utils utils;
    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;
    public GlobalClass gv;
    ArrayList<HotelImage> HotelImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = (GlobalClass) getApplicationContext();

        // Returning before setContentView means no layout or pager is built when there is no
        // session.
        if (gv.getSessionToken() == null) {
            gv.setLoginState("no");
            gotoDashBoard();
            return;
        }

        setContentView(getView());
        findViews();
        intializeEditableFields();
        activityLoaded();

    }

    public void gotoDashBoard() {

        launchAsRootActivity(MainActiv.class);


    }

    protected void launchAsRootActivity(Class<?> c) {
        Intent intent = new Intent(this, c);
        // Together these flags clear the current task, so MainActiv becomes its only activity and
        // back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
    }

    public void findViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        utils = new Utils(getApplicationContext());

        Intent i = getIntent();
        // A missing "position" extra opens the first image.
        int position = i.getIntExtra("position", 0);
        HotelImages = i.getParcelableArrayListExtra("images");

        adapter = new FullScreenImageAdapter(FullScreenViewActivity.this,
                HotelImages);

        // The adapter must be attached before the current item is set, or the pager has no pages
        // to move to.
        viewPager.setAdapter(adapter);

        // displaying selected image first
        viewPager.setCurrentItem(position);
    }

    ;

    public int getView() {
        return R.layout.activity_full_screen_view;
    }

    ;

    public void intializeEditableFields() {

    }

    ;

    public void activityLoaded() {

    }

    ;

    public boolean isToolBarBackButton() {
        return false;
    }

    ;

    public String pageTitle() {
        return "";
    }

    ;


}
