/*
 * Stand-in for the PayU custom browser SDK's WebChromeClient (class "g" of the SDK as the app
 * names it; no registry serves the SDK): a plain WebChromeClient bound to its bank-page helper.
 */
package com.payu.custombrowser;

import android.webkit.WebChromeClient;

public class g_2 extends WebChromeClient {
    private final a_2 bank;

    public g_2(a_2 bank) {
        this.bank = bank;
    }
}
