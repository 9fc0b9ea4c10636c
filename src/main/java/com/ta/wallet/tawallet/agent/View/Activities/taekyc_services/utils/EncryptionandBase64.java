package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the form body the KYC screens post to the eKYC gateway page: the licence key, device id,
 * service type, transaction id, Aadhaar number, service and stack, each value Base64-encoded
 * (UTF-8, no wrap) and URL-encoded.
 */
public class EncryptionandBase64 {

    public String getLogic(String slk, String deviceId, String serviceType, String txn, String aadhaar,
                           String service, String stack) {
        return "slk=" + encode(slk)
                + "&deviceid=" + encode(deviceId)
                + "&servicetype=" + encode(serviceType)
                + "&txn=" + encode(txn)
                + "&uid=" + encode(aadhaar)
                + "&service=" + encode(service)
                + "&stack=" + encode(stack);
    }

    private String encode(String value) {
        try {
            String base64 = Base64.encodeToString((value == null ? "" : value).getBytes("UTF-8"), Base64.NO_WRAP);
            return URLEncoder.encode(base64, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
