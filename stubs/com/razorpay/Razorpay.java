/*
 * Stand-in for Razorpay's custom UI SDK checkout (no registry serves the SDK): see BaseRazorpay;
 * no payment ever succeeds.
 */
package com.razorpay;

import android.app.Activity;

public class Razorpay extends BaseRazorpay {
    public Razorpay(Activity activity, String key) {
        super(activity, key);
    }
}
