/*
 * Builds one "key=value&" query fragment, or an empty string when the value is null.
 */
package com.ta.wallet.tawallet.agent.Controller.encoding;

public class QueryParamBuilder {

    public static String toQueryParam(String key, String value) {
        return value != null ? key.concat("=").concat(value).concat("&") : "";
    }
}
