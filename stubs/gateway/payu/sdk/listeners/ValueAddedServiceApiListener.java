/*
 * Stand-in for the PayU SDK's listener for the value added services answer (no registry serves
 * the SDK); the stand-in ValueAddedServiceTask reports to it.
 */
package gateway.payu.sdk.listeners;

import gateway.payu.sdk.model.PayuResponse;

public interface ValueAddedServiceApiListener {
    void onValueAddedServiceApiResponse(PayuResponse valueAddedResponse);
}
