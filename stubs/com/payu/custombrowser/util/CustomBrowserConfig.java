// Stand-in for the PayU custom browser's configuration (served by no registry): keeps what the
// app sets.
package com.payu.custombrowser.util;

public class CustomBrowserConfig {
    private final String merchantKey;
    private final String transactionID;
    private boolean autoApprove, autoSelectOTP, disableBackButtonDialog, merchantSMSPermission, viewPortWideEnable, magicRetry;
    private int enableSurePay, surePayMode;
    private String merchantCheckoutActivityPath, payuPostData, postURL;

    public CustomBrowserConfig(String merchantKey, String transactionID) {
        this.merchantKey = merchantKey;
        this.transactionID = transactionID;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setAutoApprove(boolean autoApprove) {
        this.autoApprove = autoApprove;
    }

    public void setAutoSelectOTP(boolean autoSelectOTP) {
        this.autoSelectOTP = autoSelectOTP;
    }

    public void setDisableBackButtonDialog(boolean disableBackButtonDialog) {
        this.disableBackButtonDialog = disableBackButtonDialog;
    }

    public void setEnableSurePay(int enableSurePay) {
        this.enableSurePay = enableSurePay;
    }

    public void setMerchantCheckoutActivityPath(String merchantCheckoutActivityPath) {
        this.merchantCheckoutActivityPath = merchantCheckoutActivityPath;
    }

    public void setMerchantSMSPermission(boolean merchantSMSPermission) {
        this.merchantSMSPermission = merchantSMSPermission;
    }

    public void setPayuPostData(String payuPostData) {
        this.payuPostData = payuPostData;
    }

    public String getPayuPostData() {
        return payuPostData;
    }

    public void setPostURL(String postURL) {
        this.postURL = postURL;
    }

    public String getPostURL() {
        return postURL;
    }

    public void setSurePayMode(int surePayMode) {
        this.surePayMode = surePayMode;
    }

    public void setViewPortWideEnable(boolean viewPortWideEnable) {
        this.viewPortWideEnable = viewPortWideEnable;
    }

    public void setMagicRetry(boolean magicRetry) {
        this.magicRetry = magicRetry;
    }
}
