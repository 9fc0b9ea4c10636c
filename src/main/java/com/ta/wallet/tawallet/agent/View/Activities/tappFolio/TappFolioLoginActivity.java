/*
 * Shows the SSO login page in a WebView and checks every page it finishes loading for the SSO
 * redirect page. activityLoaded needs the WebView that findViews binds: it configures it through
 * initWebView, then loads the login URL with the request id and mobile number from gv. Navigations
 * stay inside the WebView, so each page passes through onPageStarted, which shows a blocking
 * progress dialog, and onPageFinished, which dismisses it and runs the redirect check. A redirect
 * reporting success stores its mobile number and request id in gv, sets the request type and
 * launches code 101.
 */
package com.ta.wallet.tawallet.agent.View.Activities.tappFolio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.NewBaseActivity;
import com.telangana.twallet.epos.prod.R;

public class TappFolioLoginActivity extends NewBaseActivity {
    WebView webView;
    /**
     * The base URL already carries a query string, so activityLoaded appends further parameters
     * with "&".
     */
    String url = "https://sso.example/SSO/Home/Login?vName=Twallet";
    ProgressDialog progressDialog;


    @SuppressLint("AddJavascriptInterface")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        // Cached copies are preferred over the network, but clearCache(true) below empties the
        // cache once the clients are set.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDisplayZoomControls(false);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebChromeClient(new MyWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only a page whose URL passes isSsoRedirectPage is treated as the login result;
                // any other page just ends the loading dialog.
                Uri uri = Uri.parse(url);
                if (isSsoRedirectPage(uri)) {

                    // Hidden so the redirect page itself is not left on screen, whatever its
                    // resDesc says.
                    webView.setVisibility(View.INVISIBLE);

                    String resDesc = uri.getQueryParameter("resDesc");
                    String mobileno = uri.getQueryParameter("mobileno");
                    String reqid = uri.getQueryParameter("ReqId");


                    // equalsIgnoreCase on a null resDesc is false, so a missing or non-success
                    // result launches nothing and leaves the WebView hidden.
                    if ("Success".equalsIgnoreCase(resDesc)) {
                        ActivityLauncher activityLauncher = new ActivityLauncher();
                        gv.setSsoMobileNumber(mobileno);
                        gv.setSsoRequestId(reqid);
                        gv.setRequestType("ValidateTokenID");
                        activityLauncher.launch(101, TappFolioLoginActivity.this);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog cannot be cancelled by touch or back, so only onPageFinished or a
                // later onPageStarted removes it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(TappFolioLoginActivity.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Every link is loaded in this same WebView and true reports it handled, so redirects
            // also reach onPageStarted, onPageFinished and the redirect check.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Exposes MyJavaScriptInterface to page scripts under the name HTMLOUT.
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "HTMLOUT");

    }

    /**
     * Matches only https on host sso.example with no explicit port, path exactly
     * /SSO/RedirectPage.html and a non-null query; for example the same URL written with :443
     * fails because getPort() then returns 443, not -1.
     */
    private static boolean isSsoRedirectPage(Uri uri) {
        return "https".equalsIgnoreCase(uri.getScheme())
                && "sso.example".equalsIgnoreCase(uri.getHost())
                && uri.getPort() == -1
                && "/SSO/RedirectPage.html".equals(uri.getPath())
                && uri.getQuery() != null;
    }

    /**
     * Overrides no callbacks, so installing it gives the WebView the default WebChromeClient
     * behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "T App Folio";
    }

    @Override
    public void findViews() {
        webView = findViewById(R.id.tappWebview);
    }

    @Override
    public void activityLoaded() {
        // initWebView must run before loadUrl so the clients and settings apply to this first
        // load.
        initWebView();
        webView.setVisibility(View.VISIBLE);
        // With request id R1 and mobile number 12345 this loads
        // ...Login?vName=Twallet&ReqId=R1&Msisdn=12345.
        webView.loadUrl(url + "&ReqId=" + gv.getRequestId() + "&Msisdn=" + gv.getMobileNumber());
    }

    @Override
    public void intializeEditableFields() {

    }

    class MyJavaScriptInterface {

        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        @Keep
        public void showHTML(String html) {
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_tapp_folio_login;
    }
}
