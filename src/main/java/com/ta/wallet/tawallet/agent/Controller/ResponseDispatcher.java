package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;

import org.json.JSONObject;

/**
 * Hands a decrypted ProcessRequest reply to the screen that sent it: the screen itself when it is a
 * ResponseCallback, else the callback last set on ApiRequest. As with the other request classes,
 * errorKey is 1 for codes of five or more characters and 0 for four-character codes; a reply that
 * is not JSON with a Response_Code shows the "request not processed" dialog.
 */
public class ResponseDispatcher {

    public ResponseDispatcher(String response, Context context) {
        AgentDialogHelper helper = new AgentDialogHelper();
        String responseCode;
        try {
            responseCode = new JSONObject(response).getString("Response_Code");
        } catch (Exception e) {
            helper.showDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("requestNotProcessedTryAgain", context));
            return;
        }
        ResponseCallback callback = context instanceof ResponseCallback ? (ResponseCallback) context : ApiRequest.callback;
        if (callback == null) {
            return;
        }
        if (responseCode.length() >= 5) {
            callback.processFinalResponse(response, responseCode, 1);
        } else if (responseCode.length() == 4) {
            callback.processFinalResponse(response, responseCode, 0);
        }
    }
}
