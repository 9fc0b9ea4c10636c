/*
 * Stand-in for Razorpay's custom UI SDK payment result listener (no registry serves the SDK).
 */
package com.razorpay;

public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String paymentId, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
