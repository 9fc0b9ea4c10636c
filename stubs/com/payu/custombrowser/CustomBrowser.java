// Stand-in for the PayU custom browser (served by no registry). No payment gateway is reachable
// here, so every payment comes back unpaid: the callback gets onPaymentFailure.
package com.payu.custombrowser;

import android.app.Activity;

import com.payu.custombrowser.util.CustomBrowserConfig;

import org.json.JSONObject;

public class CustomBrowser {

    public void addCustomBrowser(Activity activity, CustomBrowserConfig config, PayUCustomBrowserCallback callback) {
        String response;
        try {
            response = new JSONObject()
                    .put("txnid", config.getTransactionID())
                    .put("status", "failure")
                    .put("Error_Message", "UNPAID")
                    .toString();
        } catch (Exception e) {
            response = "{\"status\":\"failure\",\"Error_Message\":\"UNPAID\"}";
        }
        callback.onPaymentFailure(response, null);
    }
}
