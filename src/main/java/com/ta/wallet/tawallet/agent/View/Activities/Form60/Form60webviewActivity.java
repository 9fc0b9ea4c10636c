/*
 * Opens a Form-60 web service inside a WebView, prefilled with customer details, and returns the
 * service's JSON result to the caller or shows it in a dialog. The caller's intent flags are read
 * in findViews. activityLoaded then picks the mobile, name, address and transaction type from gv
 * according to those flags, builds the start URL, sets up the WebView and loads it. On certain
 * finished pages an injected script passes the page HTML to the HTMLOUT bridge. The bridge strips
 * the tags, parses the first JSON object it finds and acts on the response code length and the
 * same flags.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Form60;

import android.app.Activity;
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

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;

public class Form60webviewActivity extends BaseActivity {

    WebView webView;
    private static final int FORM_60_STATUS_CODE = 1890;

    ProgressDialog progressDialog;
    private String url;
    /**
     * True only while the last matching finished page was the income-tax rules page; onBackPressed
     * then restarts the flow instead of asking to cancel.
     */
    boolean isITDeptlanded = false;
    boolean isUpdateKYCFull = false;
    boolean isLogin = false;
    boolean isREGKYCFull = false;
    boolean isUserCancelled = false;
    String VCIPUrl = null;
    /**
     * Written by the WebViewClient callbacks on the UI thread and read in showHTML, which the
     * WebView calls on its own JavaScript bridge thread, so volatile keeps both threads seeing the
     * latest value.
     */
    private volatile boolean isServicePage = false;
    String CustomerMobile, Name, Address, Transactiontype;
    String terminalId;

    private boolean isServiceUrl(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return "https".equalsIgnoreCase(page.getScheme())
                && base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        // The cache mode set here has little effect on the first load, because clearCache(true)
        // below empties the cache before any page is requested.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDisplayZoomControls(false);
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebChromeClient(new MyWebChromeClient(this));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recomputed when each navigation starts, so a bridge call made while another host
                // is loading is ignored.
                isServicePage = isServiceUrl(url);
                // Any dialog from an earlier page is dismissed before a new one is made, so
                // redirects do not stack up dialogs; it also cannot be closed by touching outside
                // it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(Form60webviewActivity.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked again on finish, because redirects can leave the final URL different
                // from the one passed to onPageStarted.
                isServicePage = isServiceUrl(url);
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ex.printStackTrace();
                }
                // Only three paths lead to scraping. The start page (RedirectMain) and the Submit
                // page clear the flag, and Submit also sets isUserCancelled. The income-tax rules
                // page sets the flag. Any other page returns before the script is injected.
                if (url.indexOf("/RedirectMain") != -1) {
                    isITDeptlanded = false;
                } else if (url.indexOf("/Submit") != -1) {
                    isITDeptlanded = false;
                    isUserCancelled = true;
                } else if (url.indexOf("/income-tax-rules-1962.aspx") != -1) {
                    isITDeptlanded = true;
                } else
                    return;
                // Hand the page's HTML to MyJavaScriptInterface.showHTML
                view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView instead of being handed to another app,
                // so the callbacks above see each page.
                view.loadUrl(url);
                return true;
            }
        });

        // Clearing the cache and history makes each setup start fresh; onBackPressed relies on
        // this when it calls initWebView again to restart.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false); //Set web view don't have horizontal scrollbar.
        // The bridge is registered under the name HTMLOUT, which is the name the injected script
        // calls.
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "HTMLOUT");
    }

    class MyJavaScriptInterface {

        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @Keep
        @JavascriptInterface
        public void showHTML(String html) {

            // Calls are dropped unless the current page is on the service's own host and port, as
            // decided by isServiceUrl.
            if (!isServicePage || html == null) {
                return;
            }

            // The lazy pattern removes each tag separately and keeps the text between tags. For
            // example, "<head><b>{"Response_Code":"1234"}</b></head>" becomes
            // {"Response_Code":"1234"}.
            String res = html.replaceAll("<.*?>", "");//Clean up

            if (!res.equalsIgnoreCase("") && res != null) {
                // Takes the text from the first "{" through the first "}". For example, 'Done
                // {"Response_Code":"1234"} ok' gives {"Response_Code":"1234"}. The page text must
                // contain both braces, with the "{" first.
                final String json = res.substring(res.indexOf("{"), res.indexOf("}") + 1);
                // Parsing and the result handling run on the main thread, because setResult,
                // finish and the dialogs must be called there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<Form60Response>() {
                            }.getType();
                            Form60Response response = gson.fromJson(json, type);
                            String Response_Code = response.getResponse_Code();
                            String Response_Desc = response.getResponse_Desc();
                            String refID = response.getReferenceID();

                            // The length of the code picks the outcome: four characters is the
                            // success path and five is the failure path. A code of any other
                            // length leads to no action.
                            if (Response_Code.length() == 4) {
                                try {
                                    // Both KYC flows return RESULT_OK with the PANRefid, Desc and
                                    // Code extras whatever the code length, so the caller must
                                    // tell success from failure by Code.
                                    if (isUpdateKYCFull) {
                                        Intent intent = new Intent();
                                        intent.putExtra("PANRefid", refID);
                                        intent.putExtra("Desc", Response_Desc);
                                        intent.putExtra("Code", Response_Code);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else if (isREGKYCFull) {
                                        Intent intent = new Intent();
                                        intent.putExtra("PANRefid", refID);
                                        intent.putExtra("Desc", Response_Desc);
                                        intent.putExtra("Code", Response_Code);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else {
                                        // In the login flow a success shows the reference id in a
                                        // profile dialog. With no flag set, the activity simply
                                        // closes without a result.
                                        if (isLogin) {
                                            pop.showProfileDialog(Form60webviewActivity.this, Response_Desc, "Form-60 Reference Id: " + refID, false);
                                        } else {
                                            finish();
                                        }
                                    }
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }

                            } else if (Response_Code.length() == 5) {
                                try {
                                    if (isUpdateKYCFull) {
                                        Intent intent = new Intent();
                                        intent.putExtra("PANRefid", refID);
                                        intent.putExtra("Desc", Response_Desc);
                                        intent.putExtra("Code", Response_Code);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else if (isREGKYCFull) {
                                        Intent intent = new Intent();
                                        intent.putExtra("PANRefid", refID);
                                        intent.putExtra("Desc", Response_Desc);
                                        intent.putExtra("Code", Response_Code);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else {
                                        // A failure with no KYC flag set shows the error dialog
                                        // only in the login flow; otherwise the page stays open.
                                        if (isLogin)
                                            pop.showFinishDialog(Form60webviewActivity.this, getAppropriateLangText("oops"), Response_Desc, false);

                                    }
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    @Override
    public int getView() {
        return R.layout.activity_form60webview;
    }

    @Override
    public void intializeEditableFields() {

    }


    @Override
    public String pageTitle() {
        return pop.getLocalizedString("form60", this);
    }

    /**
     * This runs before activityLoaded, which needs these flags to choose its data source; a
     * missing extra counts as false.
     */
    @Override
    public void findViews() {

        try{
            Intent intent = getIntent();
            isUpdateKYCFull = intent.getBooleanExtra("isUpdateKYCFull", false);
            isREGKYCFull = intent.getBooleanExtra("isREGKYCFull", false);
            isLogin = intent.getBooleanExtra("isLogin", false);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        webView = (WebView) findViewById(R.id.webView);

    }

    @Override
    public void activityLoaded() {
        // Sent unchanged as the Entity query parameter.
        terminalId = "84";
        try {
            // The flags are checked in a fixed order: login first, then update KYC, then
            // registration KYC. Only the first one set supplies the customer fields, and with none
            // set the fields stay null.
            if (isLogin) {
                CustomerMobile = gv.getMobileNumber();
                Name = gv.getCustomerName();

                if (gv.getAddress() != null) {
                    Address = gv.getAddress();
                } else {
                    Address = "";
                }
                // Only the status values "1" and "0" set a transaction type; any other value
                // leaves it null.
                if (gv.getKycStatus().equalsIgnoreCase("1")) {
                    Transactiontype = "FULLKYC_VERIFICATION";
                } else if (gv.getKycStatus().equalsIgnoreCase("0")) {
                    Transactiontype = "MEDIUMKYC_VERIFICATION";
                }
            } else if (isUpdateKYCFull) {
                CustomerMobile = gv.getUpdateKycMobile();
                Name = gv.getKycName();

                if (gv.getAddress() != null) {
                    Address = gv.getAddress();
                } else {
                    Address = "";
                }

                Transactiontype = gv.getKycTransactionType();
            } else if (isREGKYCFull) {
                CustomerMobile = gv.getRegKycMobile();
                Name = gv.getKycName();
                if (gv.getAddress() != null) {
                    Address = gv.getAddress();
                } else {
                    Address = "";
                }

                Transactiontype = gv.getRegistrationType();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Each value is percent-encoded, so spaces, "&" or "=" in a name or address cannot break
        // the query string.
        url = "https://recon.form60-service.example:444/Form60/main/RedirectMain?" +
                "Mobile=" + Uri.encode(CustomerMobile) +
                "&Entity=" + Uri.encode(terminalId) +
                "&Name=" + Uri.encode(Name) +
                "&Address=" + Uri.encode(Address) +
                "&TransactionType=" + Uri.encode(Transactiontype);

        // The client and the HTMLOUT bridge must be installed before the first load, or the first
        // page's callbacks and scrape would be missed.
        initWebView();

        webView.loadUrl(url);

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public void onBackPressed() {
        // From the income-tax rules page, back sets up the WebView again and reloads the start
        // URL. From any other page it asks the user to confirm cancelling, passing 1235 as the
        // dialog's code.
        if (isITDeptlanded) {
            initWebView();
            webView.loadUrl(url);
        } else {
            pop.showConfirmDialog(this, pop.getLocalizedString("cancelform60", this), 1235);
        }
    }

    public void onFinishText(String message, int statusCode) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar home button uses the same back logic. The method returns true for every
            // item, so no item is passed on for further handling.
            onBackPressed();
        }

        return true;
    }

    /**
     * Overrides no callbacks, so the WebView keeps the default WebChromeClient behaviour; it only
     * holds the context it was given.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;
        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

}
