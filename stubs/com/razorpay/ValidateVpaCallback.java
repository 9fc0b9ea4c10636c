/*
 * Stand-in for Razorpay's custom UI SDK UPI address check callback (no registry serves the SDK).
 */
package com.razorpay;

public interface ValidateVpaCallback {
    void onResponse(boolean valid);

    void onFailure();
}
