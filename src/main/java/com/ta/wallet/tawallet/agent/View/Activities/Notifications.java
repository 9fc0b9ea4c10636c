/*
 * Lists the notifications returned by gv's getNotificationsList in a RecyclerView through
 * NotificationAdapter, or shows a no-notifications message instead. findViews binds the views, and
 * activityLoaded reads the list and chooses between the two.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.NotificationAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Notifications extends BaseActivity {
    private RecyclerView recyclerViewForNotification;
    private CustomTextView tvnonotifications;
    private LinearLayout llRVNotify;
    public RecyclerView.Adapter reAdapter;
    public RecyclerView.LayoutManager reLayoutManager;
    ArrayList<HashMap<String, String>> notificationsList;

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("notification");
    }

    @Override
    public int getView() {
        return R.layout.notifications;
    }

    @Override
    public void findViews() {

        tvnonotifications = (CustomTextView) findViewById(R.id.tvnonotifications);
        llRVNotify = (LinearLayout) findViewById(R.id.llRVNotify);
        recyclerViewForNotification = (RecyclerView) findViewById(R.id.recycler_view_for_notification);
    }

    @Override
    public void intializeEditableFields() {
        tvnonotifications.setText(getAppropriateLangText("no_notifications_found"));
    }

    @Override
    public void activityLoaded() {
        // Starts as an empty list so the field is not null when gv holds no list.
        notificationsList = new ArrayList<HashMap<String, String>>();

        reLayoutManager = new LinearLayoutManager(Notifications.this);
        // The layout manager is set in every case, before any adapter.
        recyclerViewForNotification.setLayoutManager(reLayoutManager);

        // A null list and an empty list both show the message and hide the list container; only a
        // non-empty list gets an adapter.
        if (gv.getNotificationsList() != null) {
            notificationsList = gv.getNotificationsList();
            if (notificationsList.size() == 0) {
                tvnonotifications.setVisibility(View.VISIBLE);
                llRVNotify.setVisibility(View.GONE);
            } else {
                reAdapter = new NotificationAdapter(Notifications.this, notificationsList);
                recyclerViewForNotification.setAdapter(reAdapter);
            }
        }else{
            tvnonotifications.setVisibility(View.VISIBLE);
            llRVNotify.setVisibility(View.GONE);
        }
    }
}
