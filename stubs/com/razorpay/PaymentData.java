/*
 * Stand-in for Razorpay's custom UI SDK payment data (no registry serves the SDK): the order,
 * and the payment id and signature of a payment (absent for a payment that was not made).
 */
package com.razorpay;

public class PaymentData {
    private final String orderId, paymentId, signature;

    public PaymentData(String orderId, String paymentId, String signature) {
        this.orderId = orderId;
        this.paymentId = paymentId;
        this.signature = signature;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getSignature() {
        return signature;
    }
}
