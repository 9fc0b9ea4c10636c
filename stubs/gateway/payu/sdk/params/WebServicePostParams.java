/*
 * Stand-in for the PayU SDK's web service post builder (no registry serves the SDK). It checks
 * that key, command and hash are given and builds the form post string
 * "key=..&command=..&hash=..&var1=..[&var2=..][&var3=..]" (values URL-encoded) as the PostData
 * result with code 0; a missing one gives code MISSING_PARAM and says which.
 */
package gateway.payu.sdk.params;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import gateway.payu.sdk.model.PostData;
import gateway.payu.sdk.model.WebServiceParams;

public class WebServicePostParams {
    public static final int MISSING_PARAM = 5;
    private final WebServiceParams params;

    public WebServicePostParams(WebServiceParams params) {
        this.params = params;
    }

    public PostData getPostData() {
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
