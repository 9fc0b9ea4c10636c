/*
 * Stand-in for the PayU SDK's payment post builder (the only version a registry serves lacks
 * members the app calls). It checks the payment's mandatory fields (key, txnid, amount as a
 * positive number, productinfo, firstname, email, surl, furl, hash, and the bank code for net
 * banking "NB") and builds the form post string of the payment (values URL-encoded) as the
 * PostData result with code 0; a missing or wrong field gives code INVALID_PARAM and says which.
 */
package com.payu.india.PostParams;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;

public class PaymentPostParams {
    public static final int INVALID_PARAM = 5;
    private final PaymentParams params;
    private final String paymentMode;

    public PaymentPostParams(PaymentParams params, String paymentMode) {
        this.params = params;
        this.paymentMode = paymentMode;
    }

    public PostData getPaymentPostParams() {
        String[][] fields = {{"key", params.getKey()}, {"txnid", params.getTxnId()}, {"amount", params.getAmount()},
                {"productinfo", params.getProductInfo()}, {"firstname", params.getFirstName()}, {"email", params.getEmail()},
                {"surl", params.getSurl()}, {"furl", params.getFurl()}, {"hash", params.getHash()},
                {"pg", paymentMode}, {"bankcode", params.getBankCode()},
                {"udf1", params.getUdf1()}, {"udf2", params.getUdf2()}, {"udf3", params.getUdf3()}, {"udf4", params.getUdf4()},
                {"udf5", params.getUdf5()}, {"user_credentials", params.getUserCredentials()}, {"offer_key", params.getOfferKey()}};
        StringBuilder post = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            String value = fields[i][1];
            boolean mandatory = i < 10 || (i == 10 && "NB".equals(paymentMode));
            if (value == null || value.isEmpty()) {
                if (mandatory) return new PostData(INVALID_PARAM, "ERROR", "Mandatory param " + fields[i][0] + " is missing");
                continue;
            }
            if (i == 2 && !isPositiveAmount(value)) return new PostData(INVALID_PARAM, "ERROR", "Invalid amount " + value);
            if (post.length() > 0) post.append('&');
            post.append(fields[i][0]).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        return new PostData(0, "SUCCESS", post.toString());
    }

    private static boolean isPositiveAmount(String amount) {
        try {
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
