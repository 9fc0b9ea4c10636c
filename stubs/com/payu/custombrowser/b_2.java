/*
 * Stand-in for the PayU custom browser SDK's browser (class "b" of the SDK as the app names it;
 * no registry serves the SDK). It reaches no gateway, so no payment is ever made: each payment
 * it is given ends UNPAID, reported on the main thread to the callback's failure event with a
 * gateway answer in JSON (status "failure", the transaction id, key, amount from the post data
 * and an Error_Message saying why).
 */
package com.payu.custombrowser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class b_2 {

    public void a(Activity activity, com.payu.custombrowser.t.b_2 config, e_2 callback) {
        String answer;
        try {
            JSONObject response = new JSONObject();
            response.put("status", "failure");
            response.put("txnid", config.transactionId == null ? "" : config.transactionId);
            response.put("key", config.merchantKey == null ? "" : config.merchantKey);
            response.put("amount", field(config.postData, "amount"));
            response.put("mode", config.netBanking ? "NB" : "");
            response.put("Error_Message", config.postUrl == null || config.postData == null
                    ? "Payment request incomplete" : "Payment not completed: no payment gateway reachable");
            answer = response.toString();
        } catch (Exception e) {
            answer = "{\"status\":\"failure\"}";
        }
        final String payuResponse = answer;
        new Handler(Looper.getMainLooper()).post(() -> callback.h(payuResponse, ""));
    }

    /** A value of the post data, whose fields are "name=value" joined by '&' or '|'. */
    private static String field(String postData, String name) {
        if (postData != null) {
            for (String param : postData.split("[&|]")) {
                if (param.startsWith(name + "=")) return param.substring(name.length() + 1);
            }
        }
        return "";
    }
}
