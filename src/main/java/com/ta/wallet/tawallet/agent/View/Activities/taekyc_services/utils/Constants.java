package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils;

import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;

/**
 * Settings of the Aadhaar eKYC gateway the KYC screens post to, and the fixed auth request
 * values (version, consent, env) that also go into the wadh hash "2.5FYNNN".
 * The gateway licence keys are not in the source; none is made here, so they stay empty. The
 * gateway URLs follow the server setting (ServerRequest.endpoint).
 */
public class Constants {
    public static final String lkValueStag = "";
    public static final String lkValueProd = "";
    public static final String eKyc_urlStag = ServerRequest.endpoint("https://staging.ekyc.example/eKYCGateway/Default.aspx");
    public static final String eKyc_urlProd = ServerRequest.endpoint("https://ekyc.example/eKYCGateway/Default.aspx");
    public static final String deviceid = "";
    public static final String version = "2.5";
    public static final String env = "P";
    public static final String rc = "Y";
    public static final String shrc = "Y";
    public static final String pfr = "N";
}
