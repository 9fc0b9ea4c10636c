// Stand-in for the PayU custom browser's callback (served by no registry): what the payment page
// reports back to the app.
package com.payu.custombrowser;

import android.app.AlertDialog;
import android.webkit.WebView;

public abstract class PayUCustomBrowserCallback {
    public void onBackApprove() {
    }

    public void onBackButton(AlertDialog.Builder alertDialog) {
    }

    public void onBackDismiss() {
    }

    public void onCBErrorReceived(int code, String errormsg) {
    }

    public void onPaymentFailure(String payuResponse, String merchantResponse) {
    }

    public void onPaymentSuccess(String payuResponse, String merchantResponse) {
    }

    public void onPaymentTerminate() {
    }

    public void setCBProperties(WebView webview, Bank payUCustomBrowser) {
    }
}
