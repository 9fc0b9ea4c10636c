/*
 * Builds a server request for an event code the app raises itself, encrypts it, and hands both
 * forms to ApiRequest, whose callback stores the reply on the application object. Only code 20
 * produces a request; any other code returns without sending anything.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;

import org.json.JSONObject;

/**
 * Sends the requests that the app raises by itself, outside any screen, by code. 20: a beacon was
 * ranged; its offer comes back as the beacon message and details and shows as a notification.
 */
public class RequestHandler {

    public void send(int code, Context context) {
        // The application object must be a GlobalClass, or this cast throws; its session values
        // fill the request and it receives the reply.
        final GlobalClass app = (GlobalClass) context.getApplicationContext();
        switch (code) {
            case 20:
                String xml = "<Request type=\"Bluetooth_Beacon\" Terminal_Number=\"84\" Terminal_Name=\"TW\">"
                        + "<Machine_Id>" + app.getMachineId() + "</Machine_Id>"
                        + "<Mobile_num>" + app.getMobileNumber() + "</Mobile_num>"
                        + "<Session_Id>" + app.getSessionId() + "</Session_Id>"
                        + "<Beacon_Id>" + app.getBeaconId() + "</Beacon_Id>"
                        + "<Date>" + app.getCurrentDateTime() + "</Date>"
                        + "</Request>";
                // ApiRequest receives both the encrypted request and the plain XML it was built
                // from.
                String encryptedXml = new EncryptedRequestBuilder(context).buildXmlRequest(xml);
                new ApiRequest(encryptedXml, xml, context).setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int errorKey) {
                        // Any non-zero errorKey drops the reply, so the stored beacon message and
                        // details keep their old values.
                        if (errorKey != 0) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            // optString yields "" for a missing key, so a reply without Message or
                            // Details stores and shows empty text; a reply that is not JSON is
                            // only logged.
                            app.setBeaconMessage(json.optString("Message"));
                            app.setBeaconDetails(json.optString("Details"));
                            app.showNotification(json.optString("Message"), json.optString("Details"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
