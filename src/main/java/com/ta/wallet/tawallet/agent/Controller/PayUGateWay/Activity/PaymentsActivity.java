package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import c.l.a.c.g_2;

import com.payu.custombrowser.e_2;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;

import org.json.JSONObject;

/**
 * Expects a "payuConfig" parcelable extra; without it, or without any extras, nothing is launched.
 */
public class PaymentsActivity extends FragmentActivity {
    private g_2 payuConfig;
    private Bundle extras;
    private boolean isNetBanking = false;
    private String transactionId = null;
    private String merchantKey;
    private String paymentUrl;
    GlobalClass globalState;
    AgentDialogHelper helper = new AgentDialogHelper();

    @Override
    public void onBackPressed() {
        // Back opens a cancel confirmation instead of closing the activity.
        helper.showConfirmDialog(this, helper.getLocalizedString("cancelTransaction", this), 8892);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalState = (GlobalClass) getApplicationContext();

        // Only runs on first creation; when the activity is recreated from saved state, the
        // browser is not launched again.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            if (extras != null)
                payuConfig = extras.getParcelable("payuConfig");
            if (payuConfig != null) {
                // A result of 0 selects the first URL; any other value selects the test URL.
                paymentUrl = payuConfig.b() == 0 ? "https://secure.payu.in/_payment" : "https://test.payu.in/_payment";

                String[] additionalParamsArray = null;

                if (payuConfig.a() != null) {
                    // Parsed as "name=value&name=value"; only txnid, key and pg are read. Any of
                    // them that is absent stays null (or false) and is passed on that way.
                    additionalParamsArray = payuConfig.a().split("&");
                }
                if (additionalParamsArray != null) {
                    for (String param : additionalParamsArray) {
                        // split("=") stops the value at the next '=', so "a=b=c" yields "b" as the
                        // value.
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
                                    // Only the exact value "NB" turns on net banking; the
                                    // comparison is case-sensitive.
                                    if (operation[1].contentEquals("NB")) {
                                        isNetBanking = true;
                                    }
                                    break;
                            }
                        }
                    }
                }

                // d and j both close this activity. h and i route the outcome based on the
                // activity name stored in GlobalClass.
                e_2 paymentRelatedDetails = new e_2() {
                    String statusMessage = "";
                    int transStatus;

                    @Override
                    public void d() {
                        finish();
                    }

                    @Override
                    public void e(AlertDialog.Builder alertDialog) {
                        super.e(alertDialog);
                    }

                    @Override
                    public void f() {
                        super.f();
                    }

                    @Override
                    public void g(int i, String s) {

                    }

                    @Override
                    public void h(String inResponse, String s1) {
                        String errorCode = "";
                        try {
                            JSONObject transactionDetailsObject = new JSONObject(inResponse);
                            // If the response is not JSON or has no Error_Message, errorCode stays
                            // empty.
                            errorCode = transactionDetailsObject.getString("Error_Message");
                        } catch (Exception e) {
                        }
                        ActivityLauncher al = new ActivityLauncher();

                        // Only flows started from MainActiv or LoadMoney get a status delivered to
                        // MainActiv; others just run launch(12).
                        if (globalState.getActivityName().contains("MainActiv") || globalState.getActivityName().contains("LoadMoney")) {
                            statusMessage = helper.getLocalizedString("loadMoneyTrnxDeclined",PaymentsActivity.this);
                            transStatus = 0;
                            al.launch(12, PaymentsActivity.this);
                            Intent intent = new Intent(getApplicationContext(), MainActiv.class);
                            // NEW_TASK is required when starting from the application context;
                            // CLEAR_TOP reuses an existing MainActiv and drops activities above
                            // it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("PayUTransStatusText", errorCode != null ? (statusMessage + "\nReason : " + errorCode) : statusMessage);
                            // "PayUTransStatus" is 0 on this declined path and 1 on the success
                            // path in i.
                            intent.putExtra("PayUTransStatus", transStatus);
                            startActivity(intent);
                        } else {
                            al.launch(12, PaymentsActivity.this);
                        }
                    }

                    @Override
                    public void i(String inResponse, String s1) {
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
                    public void j() {
                        finish();
                    }

                    @Override
                    public void k(WebView webView, com.payu.custombrowser.a_2 customBrowser) {
                        webView.setWebChromeClient(new com.payu.custombrowser.g_2(customBrowser));
                    }
                };

                // Key and transaction id come only from the parsed parameters and may be null.
                com.payu.custombrowser.t.b_2 customBrowserConfig = new com.payu.custombrowser.t.b_2(merchantKey, transactionId);
                customBrowserConfig.X(isNetBanking);
                customBrowserConfig.J(false);
                customBrowserConfig.K(true);
                customBrowserConfig.L(false);
                customBrowserConfig.S(1);
                customBrowserConfig.P(true);
                customBrowserConfig.Y(false);
                customBrowserConfig.M(3);

                customBrowserConfig.N("com.payu.testapp.MerchantCheckoutActivity");
                customBrowserConfig.R(paymentUrl);
                if (payuConfig != null)
                    customBrowserConfig.Q(payuConfig.a());

                com.payu.custombrowser.b_2 customBrowser = new com.payu.custombrowser.b_2();
                customBrowser.a(PaymentsActivity.this, customBrowserConfig, paymentRelatedDetails);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up button gets the same cancel confirmation as back.
        if (id == android.R.id.home) {
            helper.showConfirmDialog(this, helper.getLocalizedString("cancelTransaction", this), 8892);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
