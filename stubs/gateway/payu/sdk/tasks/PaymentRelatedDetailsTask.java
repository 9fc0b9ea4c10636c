/*
 * Stand-in for the PayU SDK's task fetching the payment options (command
 * "payment_related_details_for_mobile_sdk"; no registry serves the SDK): see GatewayCommand.
 */
package gateway.payu.sdk.tasks;

import gateway.payu.sdk.listeners.PaymentRelatedDetailsListener;
import gateway.payu.sdk.model.PayuConfig;

public class PaymentRelatedDetailsTask {
    private final PaymentRelatedDetailsListener listener;

    public PaymentRelatedDetailsTask(PaymentRelatedDetailsListener listener) {
        this.listener = listener;
    }

    public void execute(PayuConfig config) {
        GatewayCommand.answer(config, "payment_related_details_for_mobile_sdk", listener::onPaymentRelatedDetailsResponse);
    }
}
