/*
 * Shows one web page inside a WebView and keeps all navigation there. findViews binds the view,
 * creates the progress dialog, configures the WebView through initWebView and then loads the page.
 * The WebViewClient shows the dialog when each page starts and dismisses it when the page
 * finishes. The back key, through a Handler message, and the toolbar back item both step back
 * through the WebView history first; only the toolbar path finishes the activity once no history
 * is left.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.telangana.twallet.epos.prod.R;

public class OffersActivity extends BaseActivity {


    WebView webView;
    ProgressDialog progressDialog;
    Context context;
    String url = "";
    /**
     * Handles only message code 1, which the WebView key listener posts, so goBack runs from the
     * message queue rather than inside the key callback; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    webViewGoBack();
                    break;
            }
        }
    };

    /**
     * Must run after findViews has set webView, progressDialog and context, because the chrome
     * client is built with context and the page callbacks use progressDialog.
     */
    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        // Serves cached copies even when stale and goes to the network only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDisplayZoomControls(false);
        webView.requestFocus(View.FOCUS_DOWN);
        MyWebChromeClient webChromeClient = new MyWebChromeClient(context);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(context, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the link here and returning true keeps every link inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        // Clearing cache and history before the first load makes that page the bottom of the back
        // stack, so canGoBack is false there.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public int getView() {
        return R.layout.fragment_offers;
    }

    @Override
    public void findViews() {
        webView = findViewById(R.id.webView);
        progressDialog = new ProgressDialog(this);
        context = this;

        url = "https://staging.wallet.example:444//CashBack/t.html";
        initWebView();
        webView.loadUrl(url);


        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the key-up of back and only while history exists; returning false
                // otherwise lets the activity handle back normally.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP && webView.canGoBack()) {
                    handler.sendEmptyMessage(1);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("offers");
    }

    private void webViewGoBack() {
        webView.goBack();
    }

    private class MyWebChromeClient extends WebChromeClient {

        Context context;
        public MyWebChromeClient(Context context) {
            this.context = context;
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With history it goes back one page and returns false; without history it finishes the
        // activity.
        if (webView.canGoBack()){
            webViewGoBack();
            return false;
        }else {
            finish();
            return super.onOptionsItemSelected(item);
        }
    }
}
