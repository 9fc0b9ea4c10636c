/*
 * Stand-in for the PayU SDK's web service post builder (the only version a registry serves lacks
 * members the app calls). It checks that key, command and hash are given and builds the form post
 * string "key=..&command=..&hash=..&var1=..[&var2=..][&var3=..]" (values URL-encoded) as the
 * PostData result with code 0; a missing one gives code MISSING_PARAM and says which.
 */
package com.payu.india.PostParams;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.payu.india.Model.PostData;
import com.payu.india.Model.MerchantWebService;

public class MerchantWebServicePostParams {
    public static final int MISSING_PARAM = 5;
    private final MerchantWebService params;

    public MerchantWebServicePostParams(MerchantWebService params) {
        this.params = params;
    }

    public PostData getMerchantWebServicePostParams() {
        String[][] fields = {{"key", params.getKey()}, {"command", params.getCommand()}, {"hash", params.getHash()},
                {"var1", params.getVar1()}, {"var2", params.getVar2()}, {"var3", params.getVar3()}};
        StringBuilder post = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            String value = fields[i][1];
            if (value == null || value.isEmpty()) {
                if (i < 3) return new PostData(MISSING_PARAM, "ERROR", "Mandatory param " + fields[i][0] + " is missing");
                continue;
            }
            if (post.length() > 0) post.append('&');
            post.append(fields[i][0]).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        return new PostData(0, "SUCCESS", post.toString());
    }
}
