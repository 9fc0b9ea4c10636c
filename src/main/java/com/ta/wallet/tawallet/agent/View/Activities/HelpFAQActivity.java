/*
 * Shows the help and FAQ web page in a WebView, with a progress dialog while each page loads.
 * loadFAQWebView configures the view and sends tel: and mailto: links to the dialer and an email
 * chooser. It keeps every other link inside the WebView and loads a help URL whose Wallet_Type
 * parameter is picked from the wallet type.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telangana.twallet.epos.prod.R;

public class HelpFAQActivity extends BaseActivity {

    LinearLayout toolbar_layout;

    WebView faq_webview;

    ProgressDialog progressDialog;

    String redirectURL,terminalId;


    @Override
    public void activityLoaded() {
        // The toolbar container is made visible before the page starts loading.
        toolbar_layout.setVisibility(View.VISIBLE);
        loadFAQWebView(faq_webview);
    }

    @Override
    public int getView() {
        return R.layout.new_help_page;
    }

    @Override
    public void findViews() {
        toolbar_layout=(LinearLayout) findViewById(R.id.toolbar_layout);
        faq_webview =(WebView) findViewById(R.id.faq_webview);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
       return  getAppropriateLangText("helpFAQ");
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    public void loadFAQWebView(WebView webview) {


        // JavaScript is enabled, and the page is fitted to the screen width with pinch zoom but no
        // on-screen zoom buttons.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().getJavaScriptEnabled();
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // The dialog is set to null after dismissal, so a later onPageFinished call finds
                // nothing to dismiss.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Any dialog still showing from an earlier load or redirect is dismissed first, so
                // dialogs never stack.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(
                        HelpFAQActivity.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Always returns true, so the WebView never navigates on its own; every link is
            // handled by one of the branches below.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("mailto:")) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "", null));
                    // The recipient is everything after the first colon of the link, so any
                    // parameters on a mailto: link stay in the address.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { url.substring(url.indexOf(":")+1,url.length()) });
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getAppropriateLangText("feedback_email_t_subject"));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getAppropriateLangText("email_feedback"));
                    try {
                        // Any exception from starting the chooser is shown as a toast saying no
                        // email app is installed.
                        startActivity(Intent.createChooser(emailIntent, getAppropriateLangText("sendEmailUsing")));
                    } catch (Exception ex) {
                        Toast.makeText(HelpFAQActivity.this, getAppropriateLangText("noEmailAppsInstalled"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    view.loadUrl(url);
                }

                return true;
            }

        });

        terminalId = "84";

        String appName = "";
        // Wallet type "1" gives Agent, "2" gives Corporate, and any other value gives Normal; the
        // comparison ignores case.
        if(gv.getWalletType().equalsIgnoreCase("1")){
            appName="Agent";
        }
        else if(gv.getWalletType().equalsIgnoreCase("2"))
        {
            appName="Corporate";
        }
        else
        {
            appName="Normal";
        }
        redirectURL = "https://wallet-help.example:444/helpnfaq/mTHelpFAQ.aspx?Wallet_Type="+appName;

        // This first load also goes through onPageStarted, so the progress dialog appears for it
        // too.
        webview.loadUrl(redirectURL);


    }
}
