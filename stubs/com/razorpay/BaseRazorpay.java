/*
 * Stand-in for Razorpay's custom UI SDK base class (no registry serves the SDK). It reaches no
 * gateway: the payment methods are not available (onError), a UPI address is checked only for
 * its form (name@handle), and every payment submitted ends UNPAID through onPaymentError: code
 * INVALID_OPTIONS when amount, currency, order_id or method is missing or the amount is not a
 * positive whole number of paise, else PAYMENT_FAILED. Answers arrive on the main thread.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public abstract class BaseRazorpay {
    public static final int PAYMENT_FAILED = 2, INVALID_OPTIONS = 3;

    public interface PaymentMethodsCallback {
        void onPaymentMethodsReceived(String result);

        void onError(String error);
    }

    protected final Activity activity;
    protected final String key;
    protected WebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());

    protected BaseRazorpay(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void getPaymentMethods(PaymentMethodsCallback callback) {
        main.post(() -> callback.onError("Payment methods not available: no payment gateway reachable"));
    }

    public void isValidVpa(String vpa, ValidateVpaCallback callback) {
        boolean valid = vpa != null && vpa.matches("[A-Za-z0-9._-]+@[A-Za-z0-9]+");
        main.post(() -> callback.onResponse(valid));
    }

    public void submit(JSONObject options, PaymentResultWithDataListener listener) {
        String orderId = options.optString("order_id", null);
        String amount = options.optString("amount", "");
        boolean complete = orderId != null && amount.matches("[0-9]*[1-9][0-9]*")
                && options.has("currency") && options.has("method");
        int code = complete ? PAYMENT_FAILED : INVALID_OPTIONS;
        String description = complete ? "Payment not completed: no payment gateway reachable"
                : "Payment options incomplete";
        PaymentData data = new PaymentData(orderId, null, null);
        main.post(() -> listener.onPaymentError(code, description, data));
    }
}
