/*
 * Stand-in for the PayU SDK's task fetching the value added services, i.e. which banks are down
 * (command "vas_for_mobile_sdk"; the only version a registry serves lacks members the app calls):
 * see GatewayCommand.
 */
package com.payu.india.Tasks;

import com.payu.india.Interfaces.ValueAddedServiceApiListener;
import com.payu.india.Model.PayuConfig;

public class ValueAddedServiceTask {
    private final ValueAddedServiceApiListener listener;

    public ValueAddedServiceTask(ValueAddedServiceApiListener listener) {
        this.listener = listener;
    }

    public void execute(PayuConfig config) {
        GatewayCommand.answer(config, "vas_for_mobile_sdk", listener::onValueAddedServiceApiResponse);
    }
}
