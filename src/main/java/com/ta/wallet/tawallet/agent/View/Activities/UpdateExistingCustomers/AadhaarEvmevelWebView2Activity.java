/*
 * Loads a KYC portal landing page in a WebView and, once that page finishes loading, reads its
 * HTML back into the app through a JavaScript bridge named HTMLOUT. The bridge strips the tags and
 * cuts out the first brace-delimited JSON object. It parses that object as an EvmevelResponse,
 * stores its UUID in gv, and then either launches screen 930 on a "y" status or shows a toast and
 * finishes. pageUrl is written by the WebViewClient callbacks and read by the bridge, which
 * WebView calls off the UI thread, so both sides check isLandingPage before acting.
 * OnAadhaarverified separately turns the first "kycData" entry of a JSON payload into a KYCData
 * and opens UpdateKYCMediumActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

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

public class AadhaarEvmevelWebView2Activity extends NewBaseActivity {

    WebView webView;
    private String url;
    String terminalId;
    ProgressDialog progressDialog;
    /**
     * Last URL seen by onPageStarted or onPageFinished; volatile because the bridge method reads
     * it from a WebView thread rather than the UI thread.
     */
    private volatile String pageUrl;

    @Override
    public void activityLoaded() {

        terminalId = "84";
        url = "https://kyc-portal.example/EvmevelAadhaarMobileLandingPage.aspx?RequestFrom=Mobile&" +
                "Entity="+terminalId+"&Callbackurl=abc";
        // initWebView must run before loadUrl so the client callbacks and the HTMLOUT bridge are
        // already attached when the first page starts.
        initWebView();
        webView.loadUrl(url);
    }

    private boolean isLandingPage(String candidate) {
        if (candidate == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(candidate);
        // True only when the candidate shares the scheme and host of url, compared
        // case-insensitively, and contains the landing page path anywhere; an http candidate
        // against the https url gives false, and a null on either side gives false.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && candidate.indexOf("/EvmevelAadhaarMobileLandingPage.aspx") != -1;
    }

    private void initWebView() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        // Cached copies are preferred over the network here, which is why clearCache runs further
        // down before the first load.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDisplayZoomControls(false);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebChromeClient(new MyWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageUrl = url;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Hand the landing page's HTML to the app through the HTMLOUT bridge
                if (isLandingPage(url)) {
                    // The injected script wraps the page's innerHTML in head tags and passes it to
                    // showHTML, where the tag-stripping regex removes those wrappers again.
                    view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
                // A new dialog is made on every page start; the one still showing is dismissed
                // first.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The dialog cannot be dismissed by touching outside it, so it stays up until the
                // next onPageFinished or onPageStarted dismisses it.
                progressDialog = new ProgressDialog(AadhaarEvmevelWebView2Activity.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView wv, int errorCode, String description, String failingUrl) {
                super.onReceivedError(wv, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView and reported as handled, so no
                // external browser opens and each hop passes through onPageStarted and
                // onPageFinished again.
                view.loadUrl(url);
                return true;
            }
        });

        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);


        webView.setHorizontalScrollBarEnabled(false);

        // The name "HTMLOUT" must match window.HTMLOUT in the script injected in onPageFinished,
        // or the call from the page finds no object.
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "HTMLOUT");
    }

    @Override
    public void findViews() {
        webView=(WebView)findViewById(R.id.webView);
    }

    @Override
    public int getView() {
        return R.layout.activity_aadhaar_evmevel_web_view2;
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen here; it only raises a confirmation dialog with request
        // code 1235, and the toolbar home button routes to the same place.
        pop.showConfirmDialog(this, pop.getLocalizedString("stringCancelUpgrade",this), 1235);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        // Every menu item is reported as consumed, not only home.
        return true;
    }

    @Override
    public String pageTitle() {
        return pop.getLocalizedString("activity_upgrade_kycMedium",this);
    }

    class MyJavaScriptInterface {

        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        @Keep
        public void showHTML(String html) {

            // Rechecks the current page, so HTML posted while a different page is loaded is
            // ignored; a null html is ignored as well.
            if (html == null || !isLandingPage(pageUrl)) {
                return;
            }

            // Non-greedy removal of every tag keeps only the text, so "<head><p>{...}</p></head>"
            // becomes "{...}".
            html = html.replaceAll("<.*?>", "");

            if (!html.equalsIgnoreCase("") && html != null) {
                // Keeps the text from the first '{' through the first '}', so "x{a:1}y" yields
                // "{a:1}"; only a flat object without nested braces survives intact.
                html = html.substring(html.indexOf("{"), html.indexOf("}")+1);
                final String json = html;
                // Parsing, toasts, finish and launching are posted to the UI thread because this
                // method runs on a WebView thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            Gson gson = new Gson();
                            Type type = new TypeToken<EvmevelResponse>() {
                            }.getType();
                            EvmevelResponse evmevelResponse = gson.fromJson(json, type);
                            String UUID = evmevelResponse.getUUID();
                            String status = evmevelResponse.getSTATUS();

                            // The UUID is stored for every status, before the branch on status.
                            gv.setUuid(UUID);
                            if(status.equalsIgnoreCase("y"))
                            {
                                gv.setAadhaarData("");
                                // On a "y" status (any case), the stored Aadhaar data is cleared
                                // and screen 930 is launched while this activity stays open.
                                new ActivityLauncher().launch(930, AadhaarEvmevelWebView2Activity.this);
                            }
                            else if(status.equalsIgnoreCase("Failure"))
                            {
                                Toast.makeText(AadhaarEvmevelWebView2Activity.this,"Aadhaar EKYC Verification Failed",Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            else if(status.equalsIgnoreCase("Internal Error"))
                            {
                                Toast.makeText(AadhaarEvmevelWebView2Activity.this,"Internal Error Occured",Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            else if(status.equalsIgnoreCase("OTP validation failed"))
                            {
                                Toast.makeText(AadhaarEvmevelWebView2Activity.this,"OTP validation failed",Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            else
                            {
                                // Any other status text is shown as it stands and the screen
                                // closes.
                                Toast.makeText(AadhaarEvmevelWebView2Activity.this,""+status,Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // Any exception in parsing or handling, such as a null status from the
                            // JSON, also closes the screen.
                            finish();
                        }
                    }
                });
            }
        }
    }

    public void OnAadhaarverified(String data)
    {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            // If data is not valid JSON, jsonObject stays null and the next block's failure is
            // caught, leaving this screen open.
            e.printStackTrace();
        }

        try{

            JSONArray kycDataArray = (JSONArray) jsonObject.get("kycData");
            Gson gson = new Gson();
            Type type = new TypeToken<KYCData>() {
            }.getType();
            // Only the first array element is used; an empty array or a non-array "kycData" throws
            // and is caught below.
            KYCData kycData = gson.fromJson(kycDataArray.get(0).toString(), type);
            Intent medIntent = new Intent(this, UpdateKYCMediumActivity.class);
            medIntent.putExtra("kycData", kycData);
            startActivity(medIntent);
            // Finishes after starting the medium-KYC screen so that back does not return here.
            finish();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private class MyWebChromeClient extends WebChromeClient {
        Context context;
        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }

}
