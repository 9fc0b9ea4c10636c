/*
 * Hosts a PayU custom browser checkout. On first creation it reads a PayuConfig from the launching
 * intent and picks the post endpoint from its environment. It then scans the '&'-separated post
 * data for the transaction id, merchant key and gateway code, and uses them to build a
 * CustomBrowserConfig. That config and a callback object go to CustomBrowser.addCustomBrowser. The
 * callback finishes this activity on back-approve or termination; on success or failure it calls
 * ActivityLauncher and, when GlobalClass's recorded activity name mentions MainActiv or LoadMoney,
 * restarts MainActiv with a status text and flag.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.payu.india.Model.PayuConfig;

import com.payu.custombrowser.Bank;
import com.payu.custombrowser.CustomBrowser;
import com.payu.custombrowser.PayUCustomBrowserCallback;
import com.payu.custombrowser.PayUWebChromeClient;
import com.payu.custombrowser.util.CustomBrowserConfig;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;

import org.json.JSONObject;

public class PaymentsActivity extends FragmentActivity {
    private PayuConfig payuConfig;
    private Bundle extras;
    /**
     * Set only when a pg entry has exactly the value NB; it later turns on the wide viewport.
     */
    private boolean isNetBanking = false;
    /**
     * Stays null when the post data has no txnid entry, and is passed to CustomBrowserConfig as it
     * is.
     */
    private String transactionId = null;
    private String merchantKey;
    private String paymentUrl;
    /**
     * Application object cast in onCreate; the callbacks use its activity name to decide where the
     * payment result is routed.
     */
    GlobalClass globalState;
    AgentDialogHelper helper = new AgentDialogHelper();

    @Override
    public void onBackPressed() {
        // Super is not called, so back never closes this activity on its own; the cancel
        // confirmation is shown with the same text and code as the home button path.
        helper.showConfirmDialog(this, helper.getLocalizedString("cancelTransaction", this), 8892);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalState = (GlobalClass) getApplicationContext();

        // Setup runs only on first creation; after a recreation with saved state, no config is
        // read and no browser is added again.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            if (extras != null)
                payuConfig = extras.getParcelable("payuConfig");
            if (payuConfig != null) {
                // Environment 0 selects the non-test payment endpoint; any other value posts to
                // the test endpoint.
                paymentUrl = payuConfig.getEnvironment() == 0 ? "https://secure.payu.in/_payment" : "https://test.payu.in/_payment";

                String[] additionalParamsArray = null;

                if (payuConfig.getData() != null) {
                    // Example: data "key=K&txnid=T1&pg=NB" splits into three entries, and each
                    // entry then splits on '=' into a name and a value.
                    additionalParamsArray = payuConfig.getData().split("&");
                }
                if (additionalParamsArray != null) {
                    for (String param : additionalParamsArray) {
                        // For "a=b=c" only "b" is kept as the value. "name=" or "name" yields one
                        // element and is skipped. Unknown names are ignored, and a repeated name
                        // keeps its last value.
                        String[] operation = param.split("=");
                        if (operation.length >= 2) {
                            switch (operation[0]) {
                                case "txnid":
                                    transactionId = operation[1];
                                    break;
                                case "key":
                                    merchantKey = operation[1];
                                    break;
                                case "pg":
                                    // contentEquals is case-sensitive, so "nb" leaves isNetBanking
                                    // false.
                                    if (operation[1].contentEquals("NB")) {
                                        isNetBanking = true;
                                    }
                                    break;
                            }
                        }
                    }
                }

                // onBackApprove and onPaymentTerminate both close this activity. The failure and success callbacks route the outcome based on the
                // activity name stored in GlobalClass.
                PayUCustomBrowserCallback paymentRelatedDetails = new PayUCustomBrowserCallback() {
                    // Both the success and failure callbacks rewrite these fields before copying
                    // them into the intent.
                    String statusMessage = "";
                    int transStatus;

                    @Override
                    public void onBackApprove() {
                        finish();
                    }

                    @Override
                    public void onBackButton(AlertDialog.Builder alertDialog) {
                        super.onBackButton(alertDialog);
                    }

                    @Override
                    public void onBackDismiss() {
                        super.onBackDismiss();
                    }

                    // Errors reported by the custom browser are ignored.
                    @Override
                    public void onCBErrorReceived(int i, String s) {

                    }

                    @Override
                    public void onPaymentFailure(String inResponse, String s1) {
                        // Stays empty when the response is not JSON or has no Error_Message, and
                        // in that case the reason suffix is left out.
                        String errorCode = "";
                        try {
                            JSONObject transactionDetailsObject = new JSONObject(inResponse);
                            errorCode = transactionDetailsObject.getString("Error_Message");
                        } catch (Exception e) {
                        }
                        ActivityLauncher al = new ActivityLauncher();

                        // getActivityName() must not return null here, or contains throws.
                        if (globalState.getActivityName().contains("MainActiv") || globalState.getActivityName().contains("LoadMoney")) {
                            statusMessage = helper.getLocalizedString("loadMoneyTrnxDeclined",PaymentsActivity.this);
                            transStatus = 0;
                            // The launcher call runs on both branches; on this branch MainActiv is
                            // then started with the result extras.
                            al.launch(12, PaymentsActivity.this);
                            Intent intent = new Intent(getApplicationContext(), MainActiv.class);
                            // With CLEAR_TOP, an existing MainActiv in the task has the activities
                            // above it, this one included, removed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Example: declined text M with error code E gives "M\nReason : E";
                            // with no code the text is just M.
                            intent.putExtra("PayUTransStatusText", !errorCode.isEmpty() ? (statusMessage + "\nReason : " + errorCode) : statusMessage);
                            // "PayUTransStatus" is 0 on this declined path and 1 on the success
                            // path.
                            intent.putExtra("PayUTransStatus", transStatus);
                            startActivity(intent);
                        } else {
                            al.launch(12, PaymentsActivity.this);
                        }
                    }

                    @Override
                    public void onPaymentSuccess(String inResponse, String s1) {
                        ActivityLauncher al = new ActivityLauncher();

                        if (globalState.getActivityName().contains("MainActiv") || globalState.getActivityName().contains("LoadMoney")) {
                            statusMessage = helper.getLocalizedString("loadMoneyTrnxSuccess",PaymentsActivity.this);
                            transStatus = 1;
                            al.launch(12, PaymentsActivity.this);
                            Intent intent = new Intent(getApplicationContext(), MainActiv.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("PayUTransStatusText", statusMessage);
                            intent.putExtra("PayUTransStatus", transStatus);
                            startActivity(intent);
                        } else {
                            al.launch(12, PaymentsActivity.this);
                        }
                    }

                    @Override
                    public void onPaymentTerminate() {
                        finish();
                    }

                    @Override
                    public void setCBProperties(WebView webView, Bank customBrowser) {
                        // Binds the library's chrome client to the Bank instance for the WebView
                        // that was passed in.
                        webView.setWebChromeClient(new PayUWebChromeClient(customBrowser));
                    }
                };

                // merchantKey and transactionId are still null if the post data lacked them.
                CustomBrowserConfig customBrowserConfig = new CustomBrowserConfig(merchantKey, transactionId);
                // The wide viewport is enabled only for net banking payments.
                customBrowserConfig.setViewPortWideEnable(isNetBanking);
                customBrowserConfig.setAutoApprove(false);
                customBrowserConfig.setAutoSelectOTP(true);
                customBrowserConfig.setDisableBackButtonDialog(false);
                customBrowserConfig.setSurePayMode(1);
                customBrowserConfig.setMerchantSMSPermission(true);
                customBrowserConfig.setMagicRetry(false);
                customBrowserConfig.setEnableSurePay(3);

                customBrowserConfig.setMerchantCheckoutActivityPath("com.payu.testapp.MerchantCheckoutActivity");
                customBrowserConfig.setPostURL(paymentUrl);
                if (payuConfig != null)
                    customBrowserConfig.setPayuPostData(payuConfig.getData());

                CustomBrowser customBrowser = new CustomBrowser();
                // Opens the custom browser over this activity; results come back through the
                // callback above.
                customBrowser.addCustomBrowser(PaymentsActivity.this, customBrowserConfig, paymentRelatedDetails);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Shows the same cancel confirmation as back; returning true stops the default up
            // navigation from running.
            helper.showConfirmDialog(this, helper.getLocalizedString("cancelTransaction", this), 8892);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
