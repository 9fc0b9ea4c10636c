/*
 * Runs a web-based Aadhaar e-KYC flow inside a WebView and turns the result page into app
 * navigation. activityLoaded builds the landing-page URL, sets up the WebView and loads it. The
 * WebViewClient shows a progress dialog for each page. When a page on the landing path, with the
 * same scheme and host, finishes loading, the client injects script that sends the page HTML to
 * the HTMLOUT bridge. The bridge strips the tags, parses the first flat JSON object into an
 * EvmevelResponse and stores its UUID, then either launches the next screen or shows the status
 * and closes; back navigation asks for confirmation instead of leaving.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Model.KYCData;
import com.ta.wallet.tawallet.agent.Model.EvmevelResponse;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.NewBaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class AadhaarEvmevelWebViewActivity extends NewBaseActivity {

    WebView webView;
    private String url;
    /**
     * The page callbacks write this on the UI thread, and showHTML reads it on the WebView's own
     * background thread; volatile keeps the latest value visible there.
     */
    private volatile String currentPageUrl;
    String terminalId;
    ProgressDialog progressDialog;

    @Override
    public int getView() {
        return R.layout.activity_aadhaar_evmevel_web_view;
    }

    @Override
    public String pageTitle() {
        return pop.getLocalizedString("activity_register_kycMedium", this);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

        terminalId = "84";

        // Later code uses only the scheme, host and path of this URL. isLandingPage compares
        // incoming pages against them, so changing the host here also changes which pages may
        // reach the bridge.
        url = "https://wallet-portal.example/EvmevelAadhaarMobileLandingPage.aspx?RequestFrom=Mobile&Entity=" + terminalId + "&Callbackurl=abc";

        initWebView();

        webView.loadUrl(url);
    }

    /**
     * Returns true when pageUrl has the same scheme and host as url, both compared
     * case-insensitively, and its path contains the landing-page name anywhere; the query string
     * is ignored. For example, /app/EvmevelAadhaarMobileLandingPage.aspx on the same host passes
     * with any query, while the same path on another host fails. A null on either side gives
     * false.
     */
    private boolean isLandingPage(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        String path = page.getPath();
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && path != null && path.indexOf("/EvmevelAadhaarMobileLandingPage.aspx") != -1;
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        // This mode would serve pages from the cache first, but clearCache below empties the cache
        // before the first load.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDisplayZoomControls(false);
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebChromeClient(new MyWebChromeClient(this));

        webView.setWebViewClient(new WebViewClient() {

            // Redirects and in-page navigations can fire this several times. Any dialog still
            // showing is therefore dismissed before a new one replaces the field; otherwise an
            // earlier dialog would stay on screen with no reference left to close it.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentPageUrl = url;

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(AadhaarEvmevelWebViewActivity.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentPageUrl = url;

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Hand the landing page's HTML to the JavaScript bridge for parsing
                if (isLandingPage(url)) {
                    // Wraps the document's inner HTML and calls HTMLOUT.showHTML. The name must
                    // match the one registered by addJavascriptInterface, and showHTML checks the
                    // URL again because the call arrives later on another thread.
                    view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView and the method returns true, so the flow
                // never moves to an external browser and each step passes through the callbacks
                // above.
                view.loadUrl(url);
                return true;
            }

        });
        // This runs before activityLoaded calls loadUrl, so the first request finds an empty cache
        // and no back history from earlier sessions.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        // The interface must be registered before the landing page finishes loading, since
        // onPageFinished calls window.HTMLOUT.
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "HTMLOUT");
    }

    class MyJavaScriptInterface {

        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @Keep
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showHTML(String html) {
            // Any page that runs script in this WebView can call the bridge, so the current URL is
            // checked again here; only output from the landing page is parsed.
            if (html == null || !isLandingPage(currentPageUrl)) {
                return;
            }
            // A non-greedy removal of every tag leaves only the text, so JSON printed in the page
            // body survives. A page made only of tags becomes empty and is dropped by the next
            // check.
            html = html.replaceAll("<.*?>", "");

            if (!html.equalsIgnoreCase("") && html != null) {
                final String text = html;
                // Toasts, finish and activity launches must run on the UI thread, so parsing and
                // dispatch are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Takes the text from the first { to the first }, so only a flat
                            // object parses. For abc {"UUID":"u1","STATUS":"Y"} xyz, the substring
                            // is the braces and everything between them. If there is no {, or the
                            // first } comes before it, substring throws and the catch below ends
                            // the work without navigating.
                            int fromIndex = text.indexOf("{");
                            int toIndex = text.indexOf("}");
                            String temp = text.substring(fromIndex, toIndex + 1);

                            Gson gson = new Gson();

                            EvmevelResponse response = gson.fromJson(temp,
                                    new TypeToken<EvmevelResponse>() {
                                    }.getType());

                            String UUID = response.getUUID();
                            String Status = response.getSTATUS();

                            // The UUID is stored before the status is checked, so it is kept for
                            // every outcome, failures included.
                            gv.setUuid(UUID);

                            // Only Y, in any case, counts as success: stored Aadhaar data is
                            // cleared, screen code 930 is launched and this activity stays open.
                            // Every other status shows a toast and closes this screen.
                            if (Status.equalsIgnoreCase("y")) {
                                gv.setAadhaarData("");
                                ActivityLauncher launcher = new ActivityLauncher();
                                launcher.launch(930, AadhaarEvmevelWebViewActivity.this);
                            } else {
                                if (Status.equalsIgnoreCase("Failure")) {
                                    Toast.makeText(AadhaarEvmevelWebViewActivity.this, "Aadhaar EKYC Verification Failed", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (Status.equalsIgnoreCase("Internal Error")) {
                                    Toast.makeText(AadhaarEvmevelWebViewActivity.this, "Internal Error Occured", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (Status.equalsIgnoreCase("OTP validation failed")) {
                                    Toast.makeText(AadhaarEvmevelWebViewActivity.this, "OTP validation failed", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(AadhaarEvmevelWebViewActivity.this, "" + Status, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

    /**
     * Expects a JSON object whose kycData field is an array. The first element of that array
     * becomes the KYCData passed to RegistrationKYCMediumActivity, and then this screen closes.
     * Any failure, such as invalid JSON, a missing field or an empty array, is printed and leaves
     * the screen open.
     */
    public void OnAadhaarverified(String value) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = null;
        KYCData kycData = null;
        try {

            jsonArray = (JSONArray) obj.get("kycData");
            Gson gson = new Gson();
            Type listType = new TypeToken<KYCData>() {
            }.getType();
            kycData = gson.fromJson(jsonArray.get(0).toString(), listType);
            kycData.getUID();

            Intent intent = new Intent(this, RegistrationKYCMediumActivity.class);
            intent.putExtra("kycData", kycData);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the toolbar back arrow to the same confirmation as the hardware back key; true is
        // returned for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // This method calls neither finish nor super, so pressing back only shows the confirmation
        // dialog, tagged with request code 1235.
        pop.showConfirmDialog(this, pop.getLocalizedString("stringCancelRegistartion", this), 1235);
    }
}
