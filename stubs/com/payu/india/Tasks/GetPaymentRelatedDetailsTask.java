/*
 * Stand-in for the PayU SDK's task fetching the payment options (command
 * "payment_related_details_for_mobile_sdk"; the only version a registry serves lacks members the
 * app calls): see GatewayCommand.
 */
package com.payu.india.Tasks;

import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.PayuConfig;

public class GetPaymentRelatedDetailsTask {
    private final PaymentRelatedDetailsListener listener;

    public GetPaymentRelatedDetailsTask(PaymentRelatedDetailsListener listener) {
        this.listener = listener;
    }

    public void execute(PayuConfig config) {
        GatewayCommand.answer(config, "payment_related_details_for_mobile_sdk", listener::onPaymentRelatedDetailsResponse);
    }
}
