/*
 * Stand-in for the PayU SDK's listener for the value added services answer (the only version
 * a registry serves lacks members the app calls); the stand-in ValueAddedServiceTask reports to it.
 */
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface ValueAddedServiceApiListener {
    void onValueAddedServiceApiResponse(PayuResponse valueAddedResponse);
}
