package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Context;

/**
 * Helper of the full screen image screens, bound to the application context.
 */
public class Utils {
    private Context context;

    public Utils(Context context) {
        this.context = context;
    }
}
