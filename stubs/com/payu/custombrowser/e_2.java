/*
 * Stand-in for the PayU custom browser SDK's payment callback (class "e" of the SDK as the app
 * names it; no registry serves the SDK). Every event does nothing unless the app overrides it.
 */
package com.payu.custombrowser;

import android.app.AlertDialog;
import android.webkit.WebView;

public abstract class e_2 {
    /** The payment was ended without an answer. */
    public void d() {
    }

    /** Back was pressed: the dialog asking to leave the payment. */
    public void e(AlertDialog.Builder alertDialog) {
    }

    /** Leaving the payment was approved. */
    public void f() {
    }

    /** The browser reports an error. */
    public void g(int code, String message) {
    }

    /** The payment failed: the gateway's and the merchant's answers. */
    public void h(String payuResponse, String merchantResponse) {
    }

    /** The payment succeeded: the gateway's and the merchant's answers. */
    public void i(String payuResponse, String merchantResponse) {
    }

    /** Leaving the payment was dismissed. */
    public void j() {
    }

    /** Lets the app set up the browser's WebView. */
    public void k(WebView webView, a_2 bank) {
    }
}
