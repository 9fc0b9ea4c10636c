/*
 * Stand-in for the PayU SDK's entry point (the only version a registry serves lacks members the
 * app calls): it keeps the application context the app registers before a payment.
 */
package com.payu.india.Payu;

import android.content.Context;

public class Payu {
    private static Payu instance;
    private final Context context;

    private Payu(Context context) {
        this.context = context;
    }

    public static synchronized void setInstance(Context context) {
        instance = new Payu(context.getApplicationContext());
    }
}
