/*
 * Receives decrypted reply text, its Response_Code and a length-based errorKey.
 */
package com.ta.wallet.tawallet.agent.Controller.network;

public interface ResponseCallback {
    void processFinalResponse(String response, String responseCode, int errorKey);
}
