/*
 * Stand-in for the PayU SDK's listener for the payment options answer (no registry serves the
 * SDK); the stand-in PaymentRelatedDetailsTask reports to it.
 */
package gateway.payu.sdk.listeners;

import gateway.payu.sdk.model.PayuResponse;

public interface PaymentRelatedDetailsListener {
    void onPaymentRelatedDetailsResponse(PayuResponse payuResponse);
}
