/*
 * Stand-in for the PayU SDK's task fetching the value added services, i.e. which banks are down
 * (command "vas_for_mobile_sdk"; no registry serves the SDK): see GatewayCommand.
 */
package gateway.payu.sdk.tasks;

import gateway.payu.sdk.listeners.ValueAddedServiceApiListener;
import gateway.payu.sdk.model.PayuConfig;

public class ValueAddedServiceTask {
    private final ValueAddedServiceApiListener listener;

    public ValueAddedServiceTask(ValueAddedServiceApiListener listener) {
        this.listener = listener;
    }

    public void execute(PayuConfig config) {
        GatewayCommand.answer(config, "vas_for_mobile_sdk", listener::onValueAddedServiceApiResponse);
    }
}
