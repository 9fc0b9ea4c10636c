/*
 * Hosts an eKYC web page in a WebView and connects it to the fingerprint capture apps installed on
 * the device. activityLoaded reads the launch extras and sends the RD service INFO intent to the
 * matching scanner app. It then POSTs an encrypted payload to the eKYC URL. The page calls back
 * through the GATEWAY JavaScript interface to start a capture, and onActivityResult Base64-encodes
 * the returned PID XML and pushes it into the page as a javascript: call. The page then posts
 * status JSON that decides between an error dialog, storing a uuid and launching the next screen,
 * or a plain alert. Three static lists, filled by the INFO results and read by capture(), hold
 * package names, ready packages and model names.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Model.KYCData;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.Constants;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.EncryptionandBase64;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.Opts;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.PidOptions;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.ProjectUtils;
import com.telangana.twallet.epos.prod.R;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("SetJavaScriptEnabled")
public class FPKycServicesActivity extends BaseActivity {

    /**
     * Replaced on every onPageStarted and dismissed on onPageFinished, so at most one loading
     * dialog is tracked at a time.
     */
    ProgressDialog progressDialog;
    /**
     * Set in activityLoaded from whether any app answers the INFO intent; when false,
     * onPageFinished shows a toast and closes the screen after the first page load.
     */
    boolean isScannerSupportAvailable = true;
    private WebView webview;
    /**
     * Package names in the order INFO requests were sent; the index of an entry equals its request
     * code minus 100, which is how onActivityResult maps a result back to its package. Static, so
     * it is reset in activityLoaded and on USB attach.
     */
    private static List<String> PackageList = new ArrayList<String>();
    /**
     * Packages whose INFO reply reported status READY; capture() launches one of these. Entries
     * line up by index with Models.
     */
    private static List<String> ValidPackage = new ArrayList<String>();
    /**
     * Model names taken from the mi attribute of DeviceInfo, same index as ValidPackage; the
     * chooser shows this list and uses the picked index to read ValidPackage.
     */
    private static List<String> Models = new ArrayList<String>();
    /**
     * intentCapture is a field because the chooser's click listener in capture() sets its package
     * and starts it after the dialog returns.
     */
    private Intent intentCapture, intentInfo;
    /**
     * Holds the DeviceInfo element serialized back to XML from the last parsed PID data.
     */
    private static String DeviceInfoXml = "";
    private String piddata;
    private static String UDC = "ACPL";
    private String Service,Stack;
    /**
     * Start as staging values and are overwritten with production values in activityLoaded before
     * anything is posted; url is also the base that isGatewayUrl compares links against.
     */
    String slk= Constants.lkValueStag;
    String url= Constants.eKyc_urlStag,postData="";
    String DeviceId,serviceType;
    /**
     * Written into the format attribute by generatePidOptXml.
     */
    private String pidFormate="0";
    static final String ACTION_RDCAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    static final int RDCAPTURE_REQUEST = 5;
    /**
     * Last PID XML received; cleared before a capture started for finger code "02" or "06".
     */
    private static String pidDataXML = "";
    /**
     * Passed as fCount to generatePidOptXml, so one finger is requested.
     */
    private static int capture_finger = 1;
    private String uuid="";
    int uidOp = 0;
    public final int UID_OP_AUTH = 1;

    @Override
    public int getView() {
        return R.layout.activity_webiview;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("activity_titlefull_kyc");
    }

    @Override
    public void findViews() {
        webview=findViewById(R.id.webView);
    }

    @Override
    public void intializeEditableFields() {
        // Configures settings, clients and the JavaScript bridge on the WebView found in
        // findViews.
        initWebView();
    }

    @Override
    public void activityLoaded() {

        // Production key and URL replace the staging defaults set in the field initializers.
        slk= Constants.lkValueProd;
        url= Constants.eKyc_urlProd;
        // Each extra is read only when present, so a missing one leaves its field null; DeviceId
        // is dereferenced below and must be supplied by the caller.
        if (getIntent() != null && getIntent().hasExtra("ServiceType")) {
            serviceType = getIntent().getStringExtra("ServiceType");
        }
        if (getIntent() != null && getIntent().hasExtra("DeviceId")) {
            DeviceId = getIntent().getStringExtra("DeviceId");
        }
        if (getIntent() != null && getIntent().hasExtra("Service")) {
            Service = getIntent().getStringExtra("Service");
        }
        if (getIntent() != null && getIntent().hasExtra("Stack")) {
            Stack = getIntent().getStringExtra("Stack");
        }
        // Listening for USB attach lets a scanner plugged in after the screen opened trigger a new
        // INFO probe; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        this.registerReceiver(bReceiver, filter);
        intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
        // MATCH_DEFAULT_ONLY limits the query to activities that can take an implicit intent; an
        // empty list means no installed app can answer the INFO action.
        List<ResolveInfo> infoApps = this.getPackageManager()
                .queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = infoApps.size() > 0;
        if(!isIntentSafe){
            Toast.makeText(FPKycServicesActivity.this, "No Finger Scanner Support available", Toast.LENGTH_LONG).show();
            isScannerSupportAvailable=false;
        }else {
            isScannerSupportAvailable=true;
        }
        // The lists are static, so they are recreated here; otherwise entries left by an earlier
        // instance would shift the index that onActivityResult derives from the request code.
        ValidPackage = new ArrayList<String>();
        PackageList = new ArrayList<String>();
        Models = new ArrayList<String>();
        // DeviceId "02", "06" or "05" each selects one specific package name to probe; any other
        // value probes nothing, which leaves ValidPackage empty so capture() reports the scanner
        // as not ready. Example: DeviceId "06" with its app installed gives PackageList = [that
        // package], INFO is sent with code 100, and the result maps to slot 0.
        if(DeviceId.equalsIgnoreCase("02")){
            try {
                for (ResolveInfo info : infoApps) {
                    if(info.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk")){
                        intentInfo.setPackage(info.activityInfo.packageName);
                        PackageList.add(info.activityInfo.packageName);
                        // NO_HISTORY keeps the INFO activity off the back stack once it returns
                        // its result.
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // A fixed request code of 100 is used here, so the single probed package
                        // always maps to slot 0 in onActivityResult.
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        }else if(DeviceId.equalsIgnoreCase("06")){
            try {
                for (ResolveInfo info : infoApps) {
                    if(info.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")){
                        intentInfo.setPackage(info.activityInfo.packageName);
                        PackageList.add(info.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }

        }else if(DeviceId.equalsIgnoreCase("05")){
            try {
                for (ResolveInfo info : infoApps) {
                    if(info.activityInfo.packageName.equalsIgnoreCase("com.precision.tcs1s.rdservice")){
                        intentInfo.setPackage(info.activityInfo.packageName);
                        PackageList.add(info.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }

        }

        try {

            // The post body is built by EncryptionandBase64.getLogic from the key, device id,
            // service type, a new transaction id from ProjectUtils.createTxn, an empty field,
            // Service and Stack; any failure is only printed, so the WebView then shows no page.
            postData=new EncryptionandBase64().getLogic(slk,DeviceId,
                    serviceType, ProjectUtils.createTxn(),"",Service,Stack);
            webview.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the page's JavaScript confirm() to a native dialog; returning true tells the WebView
     * the dialog is handled, and the page waits until confirm or cancel is called on the JsResult.
     */
    private class MyWebChromeClient extends WebChromeClient {

        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(FPKycServicesActivity.this).setTitle("Confirm")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK resolves confirm() as true in the page; the negative
                                    // button resolves it as false.
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .create()
                    .show();
            return true;
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        // The cache mode is set again below to LOAD_NO_CACHE, and the later call is the one that
        // takes effect.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Hardware layers are used from KitKat on; older versions fall back to software rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webview.requestFocus(View.FOCUS_DOWN);
        webview.setWebChromeClient(new MyWebChromeClient(FPKycServicesActivity.this));
        webview.setWebViewClient(new WebViewClient() {
            // Closes the loading dialog; when no scanner app was found, the screen finishes here
            // so the user briefly sees the page and a toast before it closes.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                if(!isScannerSupportAvailable){
                    Toast.makeText(FPKycServicesActivity.this, "No Finger Scanner Support available", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Any dialog still showing from an earlier load is dismissed first so redirects do
                // not stack several dialogs.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(FPKycServicesActivity.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isGatewayUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        // Passing true also clears the disk cache, not only memory.
        webview.clearCache(true);
        webview.clearHistory();

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        // Exposes MyJavaScriptInterface to page scripts as window.GATEWAY; only methods marked
        // @JavascriptInterface are callable from the page.
        webview.addJavascriptInterface(new MyJavaScriptInterface(this), "GATEWAY");
    }

    private boolean isGatewayUrl(String target) {
        if (target == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri uri = Uri.parse(target);
        return base.getHost() != null && base.getScheme() != null
                && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getPort() == uri.getPort();
    }

    /**
     * On attach, re-queries INFO handlers, resets the static lists and sends INFO to each
     * installed package out of two specific names; any other action, including detach, shows a
     * prompt to connect the scanner.
     */
    BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_ATTACHED))
            {
                intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
                List<ResolveInfo> infoApps = FPKycServicesActivity.this.getPackageManager()
                        .queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
                boolean isIntentSafe = infoApps.size() > 0;
                // With no handler the screen is asked to finish, but the loop below still runs
                // over the empty list.
                if (!isIntentSafe) {

                    finish();
                }
                try {
                    ValidPackage = new ArrayList<String>();
                    PackageList = new ArrayList<String>();
                    Models = new ArrayList<String>();
                    for (ResolveInfo info : infoApps) {
                        if(info.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk")||
                                info.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")){
                            intentInfo.setPackage(info.activityInfo.packageName);
                            PackageList.add(info.activityInfo.packageName);
                            intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The request code is 100 plus the package's index in PackageList, so
                            // with both packages present they get 100 and 101, the two codes the
                            // INFO branch of onActivityResult accepts.
                            startActivityForResult(intentInfo, 100 + PackageList.size() - 1);
                        }
                    }
                } catch (Exception ex) {
                    showMessageDialogue(ex.getMessage(), "Connect");
                }
            }
            else {
                showMessageDialogue("Please Connect Scanner", "Exception");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // An INFO request uses code 100 plus the index of its package in PackageList, so slot is
        // that index here.
        final int slot = requestCode - 100;
        String deviceInfo = "";
        String pidXml = "";
        // Request codes: 100 and 101 are the RD INFO probes, 2 a fingerprint capture, 1 an iris PID
        // pushed through PUSHIRISPIDDATA, and 999 closes this screen.
        if (requestCode == 100 || requestCode == 101) {
            try {
                // Without an intent, RESULT_OK is reported as missing data, RESULT_CANCELED as
                // aborted, and any other code is ignored silently.
                if (data == null) {
                    if (requestCode == 3) {
                        showMessageDialogue("No change in setting!", "Message");
                        return;
                    }
                    if (responseCode == Activity.RESULT_OK) {

                        showMessageDialogue("Scan Data Missing!", "Message");
                        return;
                    }
                    if (responseCode != Activity.RESULT_CANCELED) {
                        return;
                    }
                    showMessageDialogue("Scan Failed/Aborted!", "Message");
                    return;
                }

                // The base class sees the result only when data is present.
                super.onActivityResult(requestCode, responseCode, data);
                deviceInfo = "";
                String infoXml = "";
                if (responseCode == Activity.RESULT_OK) {
                    if (requestCode >= 100) {
                        // RD_SERVICE_INFO is the service's own XML; one containing NOTREADY ends
                        // processing without a message, so that package never reaches
                        // ValidPackage.
                        infoXml = data.getStringExtra("RD_SERVICE_INFO");
                        if (infoXml != null) {
                            if (infoXml.contains("NOTREADY")) {
                                return;
                            }
                        }
                        // DEVICE_INFO that is empty or starts with the service's "ERROR:-" prefix
                        // stops with an error dialog.
                        deviceInfo = data.getStringExtra("DEVICE_INFO");
                        if (deviceInfo != null) {
                            if (deviceInfo.equals("") || deviceInfo.isEmpty()) {
                                showMessageDialogue("Error occurred in DeviceInfo DATA XML", "Error");
                                return;
                            }
                            if (deviceInfo.startsWith("ERROR:-")) {
                                showMessageDialogue("Device Init Failed", "Error");
                                return;
                            }
                        }
                        String status = "";
                        String make = "";
                        if (infoXml != null) {
                            // Reads the status attribute of the first RDService element and the mi
                            // attribute of the first DeviceInfo element; a missing element or
                            // attribute throws and is shown through the catch below as an
                            // "Error:-" dialog.
                            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                            Document doc2 = builder.parse(new InputSource(new StringReader(infoXml)));
                            NodeList nodes = doc2.getElementsByTagName("RDService");
                            Node item = nodes.item(0);
                            NamedNodeMap attributes = item.getAttributes();
                            status = attributes.getNamedItem("status").getNodeValue();

                            Document doc1 = builder.parse(new InputSource(new StringReader(deviceInfo)));
                            NodeList nodes1 = doc1.getElementsByTagName("DeviceInfo");
                            Node item1 = nodes1.item(0);
                            NamedNodeMap attributes1 = item1.getAttributes();
                            make = attributes1.getNamedItem("mi").getNodeValue();

                            if (status != null) {
                                // Only status READY registers the device: its package comes from
                                // PackageList at the slot derived from the request code, and its
                                // mi model is appended to Models at the same index. Example: code
                                // 101 gives slot 1, so PackageList.get(1) is added.
                                if (status.equals(("READY"))) {
                                    Toast.makeText(FPKycServicesActivity.this, "DEVICE IS READY TO BE USED", Toast.LENGTH_SHORT).show();
                                    ValidPackage.add(PackageList.get(slot));
                                    Models.add(make);
                                } else if (ValidPackage.size() <= 0) {
                                }
                            }
                        }
                    } else if (requestCode == 2) {
                        pidXml = data.getStringExtra("PID_DATA");
                        pidDataXML = pidXml;
                        if (pidXml != null) {

                            getResponse(pidXml);
                            if (pidDataXML.equals("") || pidDataXML.isEmpty()) {
                                showMessageDialogue("Error occurred in PID DATA XML", "Error");
                                return;
                            }
                            if (pidDataXML.startsWith("ERROR:-")) {
                                showMessageDialogue(pidDataXML, "Pid Data XML");
                                return;
                            }
                            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                            Document doc1 = builder.parse(new InputSource(new StringReader(pidDataXML)));
                            NodeList PidData = doc1.getElementsByTagName("PidData");
                            if (PidData != null) {
                                NodeList Resp = doc1.getElementsByTagName("Resp");
                                if (Resp != null) {
                                    NamedNodeMap NamedNode = Resp.item(0).getAttributes();
                                    String errCode = "0";
                                    Node errCodeNode = NamedNode.getNamedItem("errCode");
                                    if (errCodeNode != null) {
                                        errCode = errCodeNode.getNodeValue();
                                    }
                                    String errInfo = "";
                                    Node errInfoNode = NamedNode.getNamedItem("errInfo");
                                    if (errInfoNode != null) {
                                        errInfo = errInfoNode.getNodeValue();
                                    }
                                    if (Integer.parseInt(errCode) > 0) {
                                        showMessageDialogue("Capture error in authDemo :- " + errCode + " , " + errInfo, "Error");
                                        return;
                                    }
                                }
                                NodeList DeviceInfo = doc1.getElementsByTagName("DeviceInfo");
                                if (DeviceInfo != null && DeviceInfo.getLength() > 0) {
                                    Node nodeDevInfo = DeviceInfo.item(0);
                                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                                    Source source = new DOMSource(nodeDevInfo);
                                    StringWriter stringWriter = new StringWriter();
                                    Result result = new StreamResult(stringWriter);
                                    transformer.transform(source, result);
                                    DeviceInfoXml = ((StreamResult) result).getWriter().toString();
                                }
                            }

                        }
                        if (pidXml != null) {

                            getResponse(pidXml);
                        }
                    }

                } else if (responseCode == Activity.RESULT_CANCELED) {

                    showMessageDialogue("Scan Failed/Aborted!", "Message");

                }
            } catch (Exception ex) {
                showMessageDialogue("Error:-" + ex.getMessage(), "Exception");
                ex.printStackTrace();
            }
        } else if (requestCode == 2) {
            if (responseCode == Activity.RESULT_OK) {

                String pidxml = data.getStringExtra("PID_DATA");
                getResponse(pidxml);
            }
        }else if(requestCode==1)
        {
            // An iris capture's PID_DATA is sent to the page's PUSHIRISPIDDATA function as Base64
            // text.
            if (responseCode == RESULT_OK) {
                piddata = data.getStringExtra("PID_DATA");
                try {
                    String sendIt = "javascript:PUSHIRISPIDDATA('" + Base64.encodeToString(piddata.getBytes("UTF-8"), Base64.DEFAULT) + "')";
                    // Base64.DEFAULT breaks its output into lines, and a line break inside the
                    // single-quoted JavaScript literal would end the javascript: call; removing
                    // the line separator keeps the call on one line.
                    String formatedDoc = sendIt.replaceAll(System.getProperty("line.separator"), "");
                    webview.loadUrl(formatedDoc);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }else if(requestCode==999){
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves the same as the system back button.
            case android.R.id.home:
            {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in activityLoaded.
        unregisterReceiver(bReceiver);
        Debug.stopMethodTracing();
    }

    /**
     * Bridge methods are invoked by page scripts on a WebView background thread, so each one moves
     * its work to the UI thread before starting activities or showing dialogs.
     */
    class MyJavaScriptInterface {

        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        @Keep
        public void captureFinger(final String FingerCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(FingerCode.equalsIgnoreCase("01")){
                        try {
                            String pidOptions = getPIDOptions();
                            // getPIDOptions returns null on failure, in which case no capture
                            // starts; exceptions in this branch are swallowed without a message.
                            if (pidOptions != null) {
                                // No package is set, so Android resolves the CAPTURE action itself
                                // or shows its own chooser when several apps handle it.
                                Intent intent = new Intent();
                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                intent.putExtra("PID_OPTIONS", pidOptions);
                                pidOptions.toString();
                                startActivityForResult(intent, 2);
                            }
                        }
                        catch (Exception e){

                        }
                    }
                    else if(FingerCode.equalsIgnoreCase("02") || FingerCode.equalsIgnoreCase("06")){
                        try {
                            pidDataXML="";
                            // With exactly one READY package a placeholder entry is appended, so
                            // capture() sees two entries and shows the chooser listing the real
                            // model and the placeholder; because the lists are static, later calls
                            // find size 2 and add nothing more.
                            if (ValidPackage.size() == 1) {
                                ValidPackage.add("TEST.PACKAGE");
                                Models.add("Do not select");
                            }

                            capture(generatePidOptXml(capture_finger));
                        } catch (Exception ex) {
                            showMessageDialogue(ex.getMessage(), "Exception");
                        }
                    }
                    else if(FingerCode.equalsIgnoreCase("03")){


                        try{
                            Intent intent = new Intent();
                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            // Requests one finger with env PP, a 10000 ms timeout and posh
                            // UNKNOWN; wadh is the Base64 of the bytes from ProjectUtils.getHash,
                            // trimmed of the trailing newline Base64.DEFAULT adds.
                            String PidOptionsXML = "<PidOptions  ver=\"1.0\"><Opts" +
                                    " wadh=\""+ Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim().trim()+"\"  " +
                                    "" +
                                    " env=\"PP\" fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"10000\"" +
                                    " pidVer=\"2.0\" posh=\"UNKNOWN\" /></PidOptions>";
                            intent.putExtra("PID_OPTIONS",PidOptionsXML);
                            startActivityForResult(intent,2);
                        }catch (Exception ex){
                            // Any failure, including no app answering the CAPTURE action, is
                            // reported as a missing app.
                            showMessageDialogue("Required Apk is not Installed", "Exception");
                        }
                    }
                    else if(FingerCode.equalsIgnoreCase("05")){

                        try{
                            // Same request shape as code "03" but with a 15000 ms timeout, posh
                            // LEFT_INDEX and empty iris, palm and otp attributes.
                            String fp="<PidOptions ver=\"1.0\">" +
                                    "<Opts wadh=\""+ Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim().trim()+"\" env=\"PP\" fCount=\"1\" fType=\"0\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" otp=\"\" posh=\"LEFT_INDEX\"/>" +
                                    "</PidOptions>";

                            Intent intent = new Intent();
                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.putExtra("PID_OPTIONS", fp);
                            startActivityForResult(intent, 2);

                        }catch (Exception ex){
                            showMessageDialogue("Required Apk is not Installed", "Exception");
                        }

                    }
                }
            });
        }

        @JavascriptInterface
        public void showAuthStatus(final String authCapturedData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String error = "";
                    String message = "";
                    String uuid = "";
                    String rrn="",errcode="";
                    try {
                        JSONObject jObject = new JSONObject(authCapturedData);
                        JSONArray jsonArray = jObject.getJSONArray("KYCRES");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject explrObject = jsonArray.getJSONObject(i);
                            error = explrObject.getString("status");
                            message = explrObject.getString("errmsg");
                            uuid = explrObject.getString("uuid");
                            rrn = explrObject.getString("rrn");
                            errcode = explrObject.getString("errcode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (error.equalsIgnoreCase("0")) {
                        SweetAlertDialog eKycerrSwAlertDialog=new SweetAlertDialog(FPKycServicesActivity.this,SweetAlertDialog.ERROR_TYPE);
                        eKycerrSwAlertDialog.setTitleText(getAppropriateLangText("oops"));
                        eKycerrSwAlertDialog.setContentText("Error Message: "+message+"\n" +
                                        "Error Code: "+errcode);
                        eKycerrSwAlertDialog.showCancelButton(false);
                        eKycerrSwAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    // Closing and restarting with the same intent reruns
                                    // activityLoaded with the original extras, so the INFO probe
                                    // and the POST to the eKYC page happen again.
                                    finish();
                                    startActivity(getIntent());
                                } catch (Exception e) { }
                            }
                        });
                        eKycerrSwAlertDialog.show();
                    } else if (error.equalsIgnoreCase("1")) {
                        // The kyc response is reset to an empty string before the next screen
                        // opens.
                        gv.setUuid(uuid);
                        gv.setKycResponse("");
                        ActivityLauncher launcher = new ActivityLauncher();
                        try {
                            launcher.launch(930, FPKycServicesActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }    else {
                        pop.showAlertDialog(FPKycServicesActivity.this,getAppropriateLangText("oops"), "Error Message: "+ message, false);
                    }
                }
            });
        }
        @JavascriptInterface
        public void showKycGateWayPostStatus(final String authCapturedData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String error = "";
                    String message = "";
                    String uuid = "";
                    String errcode = "";

                    String rrn="";
                    try {
                        JSONObject jObject = new JSONObject(authCapturedData);
                        JSONArray jsonArray = jObject.getJSONArray("KYCRES");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject explrObject = jsonArray.getJSONObject(i);
                            error = explrObject.getString("status");
                            message = explrObject.getString("errmsg");
                            uuid = explrObject.getString("uuid");
                            rrn = explrObject.getString("rrn");
                            errcode = explrObject.getString("errcode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (error.equalsIgnoreCase("0")) {
                        SweetAlertDialog eKycerrSwAlertDialog=new SweetAlertDialog(FPKycServicesActivity.this,SweetAlertDialog.ERROR_TYPE);
                        eKycerrSwAlertDialog.setTitleText(getAppropriateLangText("oops"));
                        eKycerrSwAlertDialog.setContentText("Error Message: "+message+"\n" +
                                        "Error Code: "+errcode);
                        eKycerrSwAlertDialog.showCancelButton(false);
                        eKycerrSwAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    finish();
                                    startActivity(getIntent());
                                } catch (Exception e) { }
                            }
                        });
                        eKycerrSwAlertDialog.show();

                       } else if (error.equalsIgnoreCase("1")) {
                        gv.setUuid(uuid);
                        gv.setKycResponse("");
                        ActivityLauncher launcher = new ActivityLauncher();
                        launcher.launch(930, FPKycServicesActivity.this);
                    }    else {
                        pop.showAlertDialog(FPKycServicesActivity.this ,getAppropriateLangText("oops"), "Error Message: "+ message, false);
                    }
                }
            });
        }
        @JavascriptInterface
        public void showKycStatus(final String authCapturedData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String error = "";
                    String message = "";
                    String uuid = "";
                    String rrn="",errcode="";
                    try {
                        JSONObject jObject = new JSONObject(authCapturedData);
                        JSONArray jsonArray = jObject.getJSONArray("KYCRES");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject explrObject = jsonArray.getJSONObject(i);
                            error = explrObject.getString("status");
                            message = explrObject.getString("errmsg");
                            uuid = explrObject.getString("uuid");
                            rrn = explrObject.getString("rrn");
                            errcode = explrObject.getString("errcode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (error.equalsIgnoreCase("0")) {
                        SweetAlertDialog eKycerrSwAlertDialog=new SweetAlertDialog(FPKycServicesActivity.this,SweetAlertDialog.ERROR_TYPE);
                        eKycerrSwAlertDialog.setTitleText(getAppropriateLangText("oops"));
                        eKycerrSwAlertDialog.setContentText("Error Message: "+message+"\n" +
                                        "Error Code: "+errcode);
                        eKycerrSwAlertDialog.showCancelButton(false);
                        eKycerrSwAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    finish();
                                    startActivity(getIntent());
                                } catch (Exception e) { }
                            }
                        });
                        eKycerrSwAlertDialog.show();
                          } else if (error.equalsIgnoreCase("1")) {
                        gv.setUuid(uuid);
                        gv.setKycResponse("");
                        ActivityLauncher launcher = new ActivityLauncher();
                        launcher.launch(930, FPKycServicesActivity.this);

                    }    else {
                        pop.showAlertDialog(FPKycServicesActivity.this ,getAppropriateLangText("oops"), "Error Message: "+ message, false);
                    }
                }
            });
        }
    }
    /**
     * Reads the first element of the kycData array, maps it with Gson to KYCData, passes it as the
     * kycData extra to FPRegistrationKYCFullActivity and closes this screen. If the response does
     * not parse, json stays null and the second block fails too; both failures are only printed
     * and the user stays here.
     */
    public void OnAadhaarverified(String response){


        JSONObject json = null;
        try {
            json = new JSONObject(response);

        }  catch (Exception e) {
            e.printStackTrace();
        }


        try{
            JSONArray jsonKycData = (JSONArray) json.get("kycData");
            Gson gson = new Gson();
            Type type = new TypeToken<KYCData>(){}.getType();
            KYCData kycData = gson.fromJson(jsonKycData.get(0).toString(), type);

            Intent intent=new Intent(this, FPRegistrationKYCFullActivity.class);
            intent.putExtra("kycData",kycData);
            startActivity(intent);
            finish();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * Hands PID XML to the page's PUSHPIDDATA function through a javascript: URL. The XML is
     * Base64-encoded so its quotes and angle brackets cannot end the single-quoted literal, since
     * Base64 output has no quote characters; line breaks are stripped for the same reason as the
     * iris path.
     */
    private void getResponse(String pidxml) {
        try {
            String sendIt ="javascript:PUSHPIDDATA('" + Base64.encodeToString(pidxml.getBytes("UTF-8"), Base64.DEFAULT) + "')";

            String formatedDoc = sendIt.replaceAll(System.getProperty("line.separator"), "");
            webview.loadUrl(formatedDoc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Not cancelable by tapping outside or back, so the user must press OK to close it.
     */
    public void showMessageDialogue(String msg, String title) {
        new AlertDialog.Builder(this).setCancelable(false).setTitle(title).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        }).show();
    }


    /**
     * generatePidOptXml reports failure as a string starting with "ERROR", which is checked first.
     * With one ready package the capture goes straight to it; with several a chooser lists Models
     * and the chosen row index selects the package from ValidPackage, so both lists must stay
     * aligned. With none, a not-ready message is shown. Example: ValidPackage [pkgA,
     * "TEST.PACKAGE"] and Models [mi, "Do not select"]; row 0 targets pkgA, and row 1 fails to
     * start and shows the package and model in an error dialog.
     */
    private void capture(String pidXml) {

        if (pidXml.startsWith("ERROR")) {
            String msg = pidXml + " occurred while generating PID Option XML";
            showMessageDialogue(msg, "Error");
            return;
        }
        String CaptureRequest = pidXml;
        intentCapture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
        // The capture activity is kept off the back stack once it returns its PID result.
        intentCapture.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentCapture.putExtra("PID_OPTIONS", CaptureRequest);

        if (ValidPackage.size() == 1) {
            intentCapture.setPackage(ValidPackage.get(0));
            startActivityForResult(intentCapture, 2);
        }
        else if (ValidPackage.size() > 1) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Select FingerPrint Scanner");
            String[] ss = new String[Models.size()];
            // Row 0 is preselected, but nothing starts until a row is tapped.
            alertDialogBuilder.setSingleChoiceItems(Models.toArray(ss), 0,new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            intentCapture.setPackage(ValidPackage.get(whichButton));
                            try {
                                startActivityForResult(intentCapture, 2);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showMessageDialogue("Error Package:-" + ValidPackage.get(whichButton) + " \nModel:-" + Models.get(whichButton), "Exception");
                            }}});
            alertDialogBuilder.show();
        }
        else {

            showMessageDialogue("Fingerprint scanner not ready!\nPlease connect FM220." , "Message");
        }
    }

    /**
     * Builds the capture options with the DOM: a PidOptions root holding Opts, an empty Demo and a
     * CustOpts element with a single Param. Opts carries the given fCount plus fixed values: fType
     * 0, iCount 0, pCount 0, format from pidFormate, pidVer 2.0, timeout 20000 ms, env P, the wadh
     * hash and posh UNKNOWN. Example: fCount 1 gives fCount="1" on Opts. Configuration or
     * transform errors come back as "ERROR :- message" instead of being thrown.
     */
    private String generatePidOptXml(int fCount) {
        DocumentBuilderFactory icDocumentBuilderFactory = null;
        DocumentBuilder icDocumentBuilder = null;
        Document doc = null;
        String msg;
        try {
            icDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
            icDocumentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder docBuilder = icDocumentBuilderFactory.newDocumentBuilder();
            doc = docBuilder.newDocument();
            // Marks the document standalone so the written declaration matches the STANDALONE
            // output property set on the transformer below.
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element icPIDOptions = doc.createElement("Opts");
            rootElement.appendChild(icPIDOptions);
            Attr attrfCount = doc.createAttribute("fCount");
            attrfCount.setValue(String.valueOf(fCount));
            icPIDOptions.setAttributeNode(attrfCount);
            Attr attrfType = doc.createAttribute("fType");
            attrfType.setValue("0");
            icPIDOptions.setAttributeNode(attrfType);
            Attr attriCount = doc.createAttribute("iCount");
            attriCount.setValue("0");
            icPIDOptions.setAttributeNode(attriCount);
            Attr attriType = doc.createAttribute("iType");
            attriType.setValue("");
            icPIDOptions.setAttributeNode(attriType);
            Attr attrpCount = doc.createAttribute("pCount");
            attrpCount.setValue("0");
            icPIDOptions.setAttributeNode(attrpCount);
            Attr attrPType = doc.createAttribute("pType");
            attrPType.setValue("");
            icPIDOptions.setAttributeNode(attrPType);
            Attr attrformat = doc.createAttribute("format");
            attrformat.setValue(pidFormate);
            icPIDOptions.setAttributeNode(attrformat);
            Attr attrpidVer = doc.createAttribute("pidVer");
            attrpidVer.setValue("2.0");
            icPIDOptions.setAttributeNode(attrpidVer);
            Attr attrtimeout = doc.createAttribute("timeout");
            attrtimeout.setValue("20000");
            icPIDOptions.setAttributeNode(attrtimeout);
            Attr attrEnv = doc.createAttribute("env");
            attrEnv.setValue("P");
            icPIDOptions.setAttributeNode(attrEnv);
            // The wadh value is the Base64 of the bytes returned by ProjectUtils.getHash; trim
            // drops the newline Base64.DEFAULT appends.
            byte[] wadhHash = ProjectUtils.getHash("2.1FYNNN");
            String wadh = Base64.encodeToString(wadhHash, Base64.DEFAULT).trim();
            Attr attrWadh = doc.createAttribute("wadh");
            attrWadh.setValue(wadh.trim());
            icPIDOptions.setAttributeNode(attrWadh);

            Attr attrPosh = doc.createAttribute("posh");
            attrPosh.setValue("UNKNOWN");
            icPIDOptions.setAttributeNode(attrPosh);

            Element icPIDDemo = doc.createElement("Demo");
            icPIDDemo.setTextContent("");
            rootElement.appendChild(icPIDDemo);

            Element icCustOpts = doc.createElement("CustOpts");
            rootElement.appendChild(icCustOpts);
            Element e = doc.createElement("Param");
            icCustOpts.appendChild(e);
            Attr attr = doc.createAttribute("name");
            attr.setValue("ValidationKey");
            e.setAttributeNode(attr);
            Attr attr1 = doc.createAttribute("value");
            attr1.setValue("KEY HERE");
            e.setAttributeNode(attr1);
            TransformerFactory ictransFactory = TransformerFactory.newInstance();
            Transformer transformer = null;
            transformer = ictransFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(doc);
            StringWriter sw = new StringWriter();
            StreamResult resultXml = new StreamResult(sw);
            transformer.transform(source, resultXml);
            String xmlString = resultXml.getWriter().toString();
            // The transformer writes the document with line breaks and escapes angle brackets
            // inside values. The breaks are removed, then &lt; and &gt; are turned back into < and
            // >.
            xmlString = xmlString.replaceAll("\n|\r", "");
            xmlString=xmlString.replaceAll("&lt;","<");
            xmlString=xmlString.replaceAll("&gt;", ">");
            return xmlString;
        } catch (ParserConfigurationException e) {
            msg=e.getMessage();
            return "ERROR :- "+msg;
        } catch (TransformerConfigurationException e) {

            msg=e.getMessage();
            return "ERROR :- "+msg;
        }
        catch (TransformerException e) {

            msg=e.getMessage();
            return "ERROR :- "+msg;
        }
    }

    /**
     * Builds iris-style options as one literal string: no fingers, two irises, env PP and a 1200
     * ms timeout. String.format gets no arguments, and Base64 output has no '%' characters, so the
     * text passes through unchanged.
     */
    private String getInputData() {
        String wadh = Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim();
        return String.format("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver=\"1.0\"><Opts fCount=\"0\" iCount=\"2\" iType=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" posh=\"UNKNOWN\" env=\"PP\" wadh=\""
                + wadh.trim() + "\" timeout=\"1200\" /></PidOptions>");
    }

    /**
     * Fills Opts and PidOptions and serializes them with Simple XML's Persister; the element and
     * attribute layout comes from those classes' mappings. The requested values are one finger,
     * fType 0, zero iris and palm counts, format 0, pidVer 2.0, a 20000 ms timeout, env P and posh
     * UNKNOWN, with ver 2.0 on the root. Any exception returns null, which makes captureFinger
     * skip the capture for code "01".
     */
    private String getPIDOptions() {
        try {

            Opts opts = new Opts();
            opts.fCount = String.valueOf(1);
            opts.fType = String.valueOf(0);
            opts.iCount = ""+0;
            opts.iType = ""+0;
            opts.pCount = ""+0;
            opts.pType = ""+0;
            opts.format = String.valueOf(0);
            opts.pidVer = "2.0";
            opts.timeout = "20000";
            byte[] wadhHash = ProjectUtils.getHash("2.1FYNNN");
            String wadh = Base64.encodeToString(wadhHash,Base64.DEFAULT).trim();
            opts.wadh = wadh.trim();
            opts.posh = "UNKNOWN";
            opts.env = "P";
            PidOptions pidopt = new PidOptions();
            pidopt.ver = "2.0";
            pidopt.Opts = opts;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidopt, writer);
            return writer.toString();
        } catch (Exception ex) {

            return null;
        }
    }

}
