/*
 * Stand-in for the PayU custom browser SDK's browser configuration (class "t.b" of the SDK as
 * the app names it; no registry serves the SDK). It keeps what the stand-in browser b_2 reads:
 * merchant key, transaction id, net banking flag, post URL and post data; the display options
 * of the real browser have no use here and are accepted without effect.
 */
package com.payu.custombrowser.t;

public class b_2 {
    public final String merchantKey;
    public final String transactionId;
    public boolean netBanking;
    public String merchantCheckoutActivity;
    public String postUrl;
    public String postData;

    public b_2(String merchantKey, String transactionId) {
        this.merchantKey = merchantKey;
        this.transactionId = transactionId;
    }

    public void X(boolean netBanking) {
        this.netBanking = netBanking;
    }

    public void N(String merchantCheckoutActivity) {
        this.merchantCheckoutActivity = merchantCheckoutActivity;
    }

    public void R(String postUrl) {
        this.postUrl = postUrl;
    }

    public void Q(String postData) {
        this.postData = postData;
    }

    public void J(boolean option) {
    }

    public void K(boolean option) {
    }

    public void L(boolean option) {
    }

    public void P(boolean option) {
    }

    public void Y(boolean option) {
    }

    public void S(int option) {
    }

    public void M(int option) {
    }
}
