/*
 * Stand-in for the PayU SDK's listener for the payment options answer (the only version a
 * registry serves lacks members the app calls); the stand-in GetPaymentRelatedDetailsTask reports to it.
 */
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface PaymentRelatedDetailsListener {
    void onPaymentRelatedDetailsResponse(PayuResponse payuResponse);
}
