/*
 * Hosts an eKYC web page in a WebView and connects it to fingerprint-scanner apps that answer the
 * Android registered-device (RD) service INFO and CAPTURE intents. On load it queries the
 * installed INFO handlers and starts the one that matches the DeviceId extra. The result, under
 * request code 100 or 101, records each ready package and its model in the static ValidPackage and
 * Models lists. Then an encoded payload is posted to the production eKYC URL. The page calls
 * captureFinger through the GATEWAY bridge, which builds PID options XML and fires a CAPTURE
 * intent under request code 2; the returned PID data goes back into the page as Base64 through a
 * javascript: URL. The page reports the KYC outcome through one of three status callbacks, and a
 * USB-attach receiver repeats the INFO discovery when a scanner is plugged in.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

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
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.Constants;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.EncryptionandBase64;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.Opts;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.PidOptions;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.ProjectUtils;
import com.telangana.twallet.epos.prod.R;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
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

/**
 * Lint is silenced because initWebView turns JavaScript on, which the GATEWAY bridge and the
 * javascript: URLs that push PID data both need.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CustLoadMoneyUsingAadhaar extends BaseActivity {

    final static int RDCAPTURE_REQUEST = 5;
    /**
     * The RD service capture action used by capture(); the captureFinger branches spell the same
     * action string out literally.
     */
    static final String ACTION_RDCAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    /**
     * Filled in onActivityResult with the serialized first DeviceInfo element found in a returned
     * PidData document.
     */
    private static String DeviceInfoXml = "";
    private static String UDC = "ACPL";
    /**
     * Finger count passed to generatePidOptXml for devices "02" and "06", where it becomes the
     * fCount attribute.
     */
    private static int capture_finger = 1;
    /**
     * Raw PID XML from the last capture; captureFinger clears it before each "02"/"06" capture.
     */
    private static String pidDataXML = "";
    /**
     * Packages whose INFO activity was started, in start order; onActivityResult maps request code
     * 100 + i back to entry i.
     */
    private static List<String> PackageList = new ArrayList<>();
    /**
     * Packages whose INFO reply reported READY; kept index-aligned with Models so that capture()'s
     * chooser can map a picked row to its package. These lists are static, so activityLoaded and
     * the USB receiver replace them with fresh lists before each discovery.
     */
    private static List<String> ValidPackage = new ArrayList<>();
    /**
     * Model ("mi" attribute of DeviceInfo) for each entry of ValidPackage, at the same index.
     */
    private static List<String> Models = new ArrayList<>();
    private WebView webview;

    /**
     * Both come from intent extras; activityLoaded needs DeviceId to be present, since it calls
     * equalsIgnoreCase on it without a null check.
     */
    String serviceType,DeviceId;

    /**
     * Staging license key and URL; activityLoaded replaces both with the production values before
     * the payload is built.
     */
    String slk = Constants.lkValueStag;
    String url = Constants.eKyc_urlStag;
    String postData = "";

    /**
     * Shared by onPageStarted, which creates a new dialog for every page load, and onPageFinished,
     * which dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Kept as a field because the chooser's click listener sets the target package on this intent
     * after capture() has returned.
     */
    private Intent intentCapture;
    private String piddata;
    /**
     * Forwarded unchanged into the payload built by getLogic in activityLoaded.
     */
    private String Service, Stack;

    private Intent intentInfo;
    /**
     * Set in activityLoaded from the INFO query; onPageFinished reads it and closes the activity
     * when it is false, so the page finishes loading before the user sees the toast.
     */
    boolean isScannerSupportAvailable = true;

    /**
     * Registered in activityLoaded for both attach and detach. An attach reruns the INFO discovery
     * across both accepted service packages; a detach, or any other action, falls to the message
     * asking the user to connect a scanner.
     */
    BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
                List<ResolveInfo> availablePkgs = getPackageManager().queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
                // With no INFO handler installed the activity is finished, but finish() does not
                // return, so the loop below still runs over the empty list and does nothing.
                boolean isIntentSafe = availablePkgs.size() > 0;
                if (!isIntentSafe) {
                    finish();
                }
                try {
                    // The lists are replaced rather than appended to, so each attach rebuilds the
                    // ready-device set from scratch and drops entries from an earlier scan.
                    ValidPackage = new ArrayList<String>();
                    PackageList = new ArrayList<String>();
                    Models = new ArrayList<String>();
                    for (ResolveInfo pkgAppsList : availablePkgs) {
                        // Unlike activityLoaded, which keeps a single package chosen by DeviceId,
                        // this accepts either of two specific service packages.
                        if (pkgAppsList.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk") || pkgAppsList.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                            intentInfo.setPackage(pkgAppsList.activityInfo.packageName);
                            PackageList.add(pkgAppsList.activityInfo.packageName);
                            intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The request code encodes the package's position in PackageList: the
                            // first match starts with 100 and the second with 101.
                            // onActivityResult subtracts 100 to find the package again, and it
                            // accepts only codes 100 and 101.
                            startActivityForResult(intentInfo, 100 + PackageList.size() - 1);
                        }
                    }
                } catch (Exception ex) {
                    showMessageDialogue(ex.getMessage(), "Connect");
                }
            } else {
                showMessageDialogue("Please Connect Scanner", "Exception");
            }
        }
    };

    int uidOp = 0;
    public final int UID_OP_AUTH = 1;



    /**
     * Sends a PID options XML to a capture app under request code 2. With one ready package the
     * intent goes straight to it; with several, a single-choice dialog lists Models and the tapped
     * row index selects the package at the same index in ValidPackage; with none, a message is
     * shown. The result is handled by onActivityResult's request code 2 branch, which passes the
     * PID data to getResponse.
     */
    private void capture(String xml) {

        // generatePidOptXml reports its failures as strings that begin "ERROR :-", so this prefix
        // check is how an XML build failure reaches the user.
        if (xml.startsWith("ERROR")) {
            String displaytext = xml + " occurred while generating PID Option XML";
            showMessageDialogue(displaytext, "Error");
        } else {

            intentCapture = new Intent(ACTION_RDCAPTURE);
            intentCapture.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intentCapture.putExtra("PID_OPTIONS", xml);

            // A single ready scanner skips the chooser; captureFinger adds an extra list entry
            // when the size is one, so for devices "02" and "06" the chooser path is taken.
            if (ValidPackage.size() == 1) {
                intentCapture.setPackage(ValidPackage.get(0));
                startActivityForResult(intentCapture, 2);

            } else if (ValidPackage.size() > 1) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CustLoadMoneyUsingAadhaar.this);
                alertDialogBuilder.setTitle("Select FingerPrint Scanner");
                // The labels come from Models while the click handler indexes ValidPackage, so
                // both lists must have the same length and order for a row to launch the right
                // package.
                String[] commonDev = new String[Models.size()];
                // The listener fires as soon as a row is tapped, so no separate confirm button is
                // needed; row 0 is only pre-checked.
                alertDialogBuilder.setSingleChoiceItems(Models.toArray(commonDev), 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        //use item to know which item was clicked
                        dialog.dismiss();
                        intentCapture.setPackage(ValidPackage.get(item));
                        try {
                            // A launch failure for the chosen package, such as no activity for it,
                            // is caught here and shown with that row's package and model.
                            startActivityForResult(intentCapture, 2);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showMessageDialogue("Error Package:-" + ValidPackage.get(item) + " \nModel:-" + Models.get(item), "Exception");
                        }
                    }
                });
                alertDialogBuilder.show();
            } else {
                String displaytext = "Fingerprint scanner not ready!\nPlease connect FM220.";
                showMessageDialogue(displaytext, "Message");
            }
        }
    }

    /**
     * Builds the PidOptions XML with the DOM API: an Opts element carrying fCount from the
     * argument plus fixed capture settings, an empty Demo element and a CustOpts Param. The Opts
     * format comes from the pidFormate field ("0"), and wadh is the Base64 of ProjectUtils.getHash
     * over a fixed string. The document is serialized with a Transformer and flattened to one
     * line. Parser and transformer failures are returned as "ERROR :- message" strings rather than
     * thrown, which capture() detects.
     */
    private String generatePidOptXml(int fingerCount) {

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            factory.setNamespaceAware(true);
            builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();
            // This together with the STANDALONE output property makes the XML declaration carry
            // standalone="yes".
            document.setXmlStandalone(true);
            Element rootElement = document.createElement("PidOptions");
            document.appendChild(rootElement);
            //PidOptions/opt
            Element appElement = document.createElement("Opts");
            rootElement.appendChild(appElement);
            //PidOptions/opt[fCount]
            Attr is_facount = document.createAttribute("fCount");
            // For example fingerCount 1 becomes fCount="1" on Opts.
            is_facount.setValue(String.valueOf(fingerCount));
            appElement.setAttributeNode(is_facount);
            //opt[fType]
            Attr is_fType = document.createAttribute("fType");
            is_fType.setValue("0");
            appElement.setAttributeNode(is_fType);
            //opt[iCount]
            Attr is_iCount = document.createAttribute("iCount");
            is_iCount.setValue("0");
            appElement.setAttributeNode(is_iCount);
            //opt[iType]
            Attr is_iType = document.createAttribute("iType");
            is_iType.setValue("");
            appElement.setAttributeNode(is_iType);
            //opt[pCount]
            Attr is_pCount = document.createAttribute("pCount");
            is_pCount.setValue("0");
            appElement.setAttributeNode(is_pCount);
            //opt[pType]
            Attr is_pType = document.createAttribute("pType");
            is_pType.setValue("");
            appElement.setAttributeNode(is_pType);
            //opt[format]
            Attr is_format = document.createAttribute("format");
            is_format.setValue(pidFormate);
            appElement.setAttributeNode(is_format);
            //opt[pidVer]
            Attr is_pidVer = document.createAttribute("pidVer");
            is_pidVer.setValue("2.0");
            appElement.setAttributeNode(is_pidVer);
            //opt[timeout]
            Attr is_timeout = document.createAttribute("timeout");
            is_timeout.setValue("20000");
            appElement.setAttributeNode(is_timeout);
            //opt[env]
            Attr is_env = document.createAttribute("env");
            is_env.setValue("P");
            appElement.setAttributeNode(is_env);
            //opt[wadh]
            byte[] hash = ProjectUtils.getHash("2.1FYNNN");
            // Base64.DEFAULT ends its output with a newline, so trim() is needed to keep a line
            // break out of the attribute value.
            String PIDOptionsFinal_wadh = Base64.encodeToString(hash, Base64.DEFAULT).trim();
            Attr is_wadh = document.createAttribute("wadh");
            is_wadh.setValue(PIDOptionsFinal_wadh.trim());
            appElement.setAttributeNode(is_wadh);

            Attr is_posh = document.createAttribute("posh");
            is_posh.setValue("UNKNOWN");
            appElement.setAttributeNode(is_posh);

            //demo
            Element subappElement = document.createElement("Demo");
            // Gives an empty Demo element rather than omitting it from the document.
            subappElement.setTextContent("");
            rootElement.appendChild(subappElement);
            // custOpts
            Element subappElement2 = document.createElement("CustOpts");
            rootElement.appendChild(subappElement2);
            // Param[name]
            Element subappElement3 = document.createElement("Param");
            subappElement2.appendChild(subappElement3);
            Attr param_name = document.createAttribute("name");
            param_name.setValue("ValidationKey");
            subappElement3.setAttributeNode(param_name);
            // Param[value]
            Attr param_value = document.createAttribute("value");
            param_value.setValue("KEY HERE");
            subappElement3.setAttributeNode(param_value);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            // Removes every CR and LF so the whole options document travels in the intent extra as
            // one line.
            String output = writer.getBuffer().toString().replaceAll("\n|\r", "");
            // Turns escaped angle brackets back into literal ones, so any escaped text in the
            // output becomes markup again.
            output = output.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            return output;

        } catch (ParserConfigurationException pce) {
            // Each failure type is folded into the same "ERROR :-" string form that capture()
            // checks for.
            return "ERROR :- " + pce.getMessage();
        } catch (TransformerConfigurationException tce) {
            return "ERROR :- " + tce.getMessage();
        } catch (TransformerException e) {
            return "ERROR :- " + e.getMessage();
        }
    }
    /**
     * Assembles a PidOptions string by plain concatenation, with fCount 0, iCount 2, env "PP" and
     * timeout 1200. Nothing is escaped, so each value must stay free of quote characters to keep
     * the attributes well formed. The wadh value is derived the same way as in generatePidOptXml.
     */
    private String getInputData() {

        String PIDOptionsFinal;
        String env = "PP";
        String fcount = "0";
        String posh = "UNKNOWN";
        String icount = "2";
        String iType = "0";
        String pcount = "0";
        String format = "0";
        String pidVer = "2.0";
        String timeout = "1200";
        PIDOptionsFinal = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver=\"1.0\"><Opts "
                + "fCount=\"" + fcount + "\" " + "iCount=\"" + icount + "\" " + "iType=\"" + iType + "\" " + "pCount=\"" + pcount + "\" "
                + "format=\"" + format + "\" " + "pidVer=\"" + pidVer + "\" " + "posh=\"" + posh + "\" " + "env=\"" + env + "\" "
                + "wadh=\""  + Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim().trim() + "\""
                + " timeout=\"" + timeout + "\" /></PidOptions>";
        return PIDOptionsFinal;
    }

    /**
     * Supplies the format attribute for generatePidOptXml.
     */
    private String pidFormate="0";
    /**
     * Fills Opts and PidOptions objects and serializes them with the Simple XML Persister, giving
     * options for one finger with env "P" and timeout 20000. Any exception yields null, and the
     * "01" branch of captureFinger then starts no capture.
     */
    private String getPIDOptions() {
        try {
            Opts opts = new Opts();
            opts.fCount = "1";
            opts.fType = "0";
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";

            opts.format = "0";
            opts.pidVer = "2.0";
            opts.timeout = "20000";
            // trim() drops the newline that Base64.DEFAULT appends to the hash's encoding.
            opts.wadh = Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"),Base64.DEFAULT).trim().trim();
            opts.posh = "UNKNOWN";
            opts.env = "P";
            PidOptions pidOptions_obj = new PidOptions();
            pidOptions_obj.ver = "2.0";
            pidOptions_obj.Opts = opts;

            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions_obj, writer);
            return writer.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private String uuid = "";
    /**
     * Hands captured PID XML to the page by running its PUSHPIDDATA function through a javascript:
     * URL. The XML is UTF-8 encoded, Base64 encoded and placed in a single-quoted JavaScript
     * string; the Base64 alphabet has no quote characters, so the literal cannot be broken. For
     * example "<a/>" becomes "PGEvPg==\n", and after the newline is removed the page receives
     * javascript:PUSHPIDDATA('PGEvPg==').
     */
    private void getResponse(String piddata) {
        try {
            byte[] bytesData = piddata.getBytes("UTF-8");
            String data = Base64.encodeToString(bytesData, Base64.DEFAULT);
            data = "javascript:PUSHPIDDATA('" + data + "')";

            // Base64.DEFAULT inserts a line break every 76 output characters and at the end; those
            // breaks are removed here so the JavaScript string literal stays on one line.
            data = data.replaceAll(System.getProperty("line.separator"), "");
            // A javascript: URL runs the script in the page currently loaded rather than
            // navigating away from it.
            webview.loadUrl(data);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the WebView that activityLoaded later posts to: JavaScript and DOM storage on, no
     * caching, navigation kept inside the view, a progress dialog tied to page loads and the
     * GATEWAY bridge. It uses the webview field, so findViews must have assigned it first.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Together with clearCache below, this makes every load fetch fresh content from the
        // server.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Hardware layers are used from KitKat on and software layers on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webview.requestFocus(View.FOCUS_DOWN);

        // Gives the page native dialogs for JavaScript confirm() calls.
        webview.setWebChromeClient(new MyWebChromeClient(this));

        // Disable the legacy WebView cache through reflection where that class still exists
        try {
            // Any failure here, including the class being absent, is swallowed by the empty catch
            // so that setup carries on.
            Class<?> CacheManagerClass = Class.forName("android.webkit.CacheManager");
            Method setCacheDisabled = CacheManagerClass.getDeclaredMethod("setCacheDisabled", boolean.class);
            setCacheDisabled.setAccessible(true);
            setCacheDisabled.invoke(null, true);
        } catch (Throwable nsme) {
        }

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // Page load finished, so the dialog shown in onPageStarted is removed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Runs after every finished page, so when no INFO handler was found the activity
                // closes once the first page has loaded.
                if (!isScannerSupportAvailable) {

                    Toast.makeText(CustLoadMoneyUsingAadhaar.this, "No Finger Scanner Support available", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //show the dialog
                super.onPageStarted(view, url, favicon);
                // A dialog still showing from an earlier load is dismissed before a new one
                // replaces the reference, so only one dialog stays on screen.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(CustLoadMoneyUsingAadhaar.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to a browser.
                view.loadUrl(url);
                return true;
            }
        });

        webview.clearCache(true);
        webview.clearHistory();
        // JavaScript is enabled a second time, after the caches and history are cleared.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        //  Attach JavaScript Interface
        webview.addJavascriptInterface(new MyJavaScriptInterface(this), "GATEWAY");
    }

    /** Instantiate the interface and set the context */
    class MyJavaScriptInterface {
        /**
         * Stored by the constructor; the bridge methods below call the enclosing activity directly
         * instead.
         */
        private Context ctx;
        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }
        /** Function accessible to the WEB PAGE through JavaScript */
        @JavascriptInterface
        @Keep
        public void captureFinger(final String devID){
            // Bridge methods are called on a WebView thread, not the UI thread, so the dialogs and
            // startActivityForResult calls are posted with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each device id picks its own PID options and launch path; any devID other
                    // than 01, 02, 03, 05 and 06 does nothing. Device "01" sends an implicit
                    // CAPTURE intent with no package, so the system resolves the handler, and its
                    // exceptions are swallowed.
                    if (devID.equalsIgnoreCase("01")) {
                        try {
                            String PIDOption = getPIDOptions();
                            if (PIDOption != null) {
                                Intent intent = new Intent();
                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                intent.putExtra("PID_OPTIONS", PIDOption);
                                startActivityForResult(intent, 2);
                            }
                        } catch (Exception ex) {
                        }
                    }else if (devID.equalsIgnoreCase("02")||devID.equalsIgnoreCase("06")){
                        try {
                            // Clears the previous capture's PID data before a new capture starts.
                            pidDataXML = "";
                            // With exactly one ready package, a second list entry is added so the
                            // size becomes two and capture() shows the chooser instead of
                            // launching directly. Picking that extra row targets a package name
                            // with no capture activity behind it, and the launch failure is caught
                            // in the chooser listener.
                            if (ValidPackage.size() == 1){
                                ValidPackage.add("TEST.PACKAGE");
                                Models.add("Do not select");
                            }
                            // capture_finger is 1, so these devices are asked for a single finger.
                            capture(generatePidOptXml(capture_finger));
                        }catch (Exception ex){
                            showMessageDialogue(ex.getMessage(), "Exception");
                        }
                    }else if (devID.equalsIgnoreCase("03")) {
                        try {
                            // Device "03" gets a fixed options string with env "PP" and a 10000
                            // timeout, and no target package is set.
                            String PIDOption = "<PidOptions  ver=\"1.0\"><Opts wadh=\"" + Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim().trim() + "\"   env=\"PP\" fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" posh=\"UNKNOWN\" /></PidOptions>";
                            Intent intent = new Intent();
                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.putExtra("PID_OPTIONS", PIDOption);
                            startActivityForResult(intent, 2);
                        } catch (Exception ex) {
                            // An ActivityNotFoundException, raised when no app handles the CAPTURE
                            // action, lands here.
                            showMessageDialogue("Required Apk is not Installed", "Exception");
                        }
                    }else if (devID.equalsIgnoreCase("05")) {
                        try {
                            // Device "05" gets options fixed to the left index finger position
                            // with a 15000 timeout; the iris, face and OTP fields are sent empty.
                            String PIDOption = "<PidOptions ver=\"1.0\"><Opts wadh=\"" +
                                    Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim().trim() +
                                    "\" env=\"PP\" " +
                                    "fCount=\"1\" fType=\"0\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" " +
                                    "timeout=\"15000\" otp=\"\" posh=\"LEFT_INDEX\"/></PidOptions>";
                            Intent intent = new Intent();
                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.putExtra("PID_OPTIONS", PIDOption);
                            startActivityForResult(intent, 2);
                        } catch (Exception ex) {
                            showMessageDialogue("Required Apk is not Installed", "Exception");
                        }
                    }
                }
            });
        }

        /**
         * Expects JSON like
         * {"KYCRES":[{"status":..,"errmsg":..,"uuid":..,"rrn":..,"errcode":..}]}; the loop keeps
         * the values of the last element. Status "0" shows an error dialog whose OK relaunches
         * this screen; status "1" stores the uuid, clears the session key and launches screen 930;
         * any other value, including "" when parsing failed, shows a plain alert. Only this
         * variant of the three callbacks catches an exception from the launch.
         */
        @JavascriptInterface
        public void showAuthStatus(final String redirect) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // These defaults survive a parse failure, so malformed JSON leaves statusCode
                    // "" and ends in the generic alert branch.
                    String statusCode ="";
                    String msg = "";
                    String errCode ="";
                    String uuid = "";
                    try {
                        JSONObject jsonObject = new JSONObject(redirect);
                        JSONArray jsonArray = jsonObject.getJSONArray("KYCRES");
                        // Each element overwrites the previous one, so with several entries only
                        // the last decides the outcome.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            statusCode = obj.getString("status");
                            msg = obj.getString("errmsg");
                            uuid = obj.getString("uuid");
                            // The rrn value is read and discarded, but getString still throws when
                            // the key is missing, which stops the loop before errcode is read.
                            obj.getString("rrn");
                            errCode = obj.getString("errcode");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (statusCode.equalsIgnoreCase("0")) {

                        SweetAlertDialog pDialog = new SweetAlertDialog(CustLoadMoneyUsingAadhaar.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getAppropriateLangText("oops"));
                        pDialog.setContentText("Error Message: " + msg +"\nError Code: "+ errCode);
                        pDialog.showCancelButton(false);
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    // Finishing and then starting getIntent() reopens this screen
                                    // with the same extras, and so with the same DeviceId, for a
                                    // fresh attempt.
                                    finish();
                                    startActivity(getIntent());
                                }catch (Exception ex){}

                            }
                        });
                        pDialog.show();
                    } else if (statusCode.equalsIgnoreCase("1")) {

                        gv.setUuid(uuid);
                        gv.setSessionKey("");
                        ActivityLauncher activityLauncher = new ActivityLauncher();
                        try {
                            // Launch failures are only logged, so the user stays on this screen.
                            activityLauncher.launch(930, CustLoadMoneyUsingAadhaar.this);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        pop.showAlert(CustLoadMoneyUsingAadhaar.this, getAppropriateLangText("oops") , "Error Message: " + msg, false);
                    }
                }
            });
        }

        /**
         * Same parsing and three-way outcome as showAuthStatus, but an exception from the launch
         * for status "1" is not caught here and propagates out of the posted Runnable on the UI
         * thread.
         */
        @JavascriptInterface
        public void showKycGateWayPostStatus(final String redirect) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String statusCode ="";
                    String msg = "";
                    String errCode ="";
                    String uuid = "";
                    try {
                        JSONObject jsonObject = new JSONObject(redirect);
                        JSONArray jsonArray = jsonObject.getJSONArray("KYCRES");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            statusCode = obj.getString("status");
                            msg = obj.getString("errmsg");
                            uuid = obj.getString("uuid");
                            obj.getString("rrn");
                            errCode = obj.getString("errcode");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (statusCode.equalsIgnoreCase("0")) {

                        SweetAlertDialog pDialog = new SweetAlertDialog(CustLoadMoneyUsingAadhaar.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getAppropriateLangText("oops"));
                        pDialog.setContentText("Error Message: " + msg +"\nError Code: "+ errCode);
                        pDialog.showCancelButton(false);
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    finish();
                                    startActivity(getIntent());
                                }catch (Exception ex){}

                            }
                        });
                        pDialog.show();
                    } else if (statusCode.equalsIgnoreCase("1")) {

                        gv.setUuid(uuid);
                        gv.setSessionKey("");
                        ActivityLauncher activityLauncher = new ActivityLauncher();
                        activityLauncher.launch(930, CustLoadMoneyUsingAadhaar.this);

                    } else {
                        pop.showAlert(CustLoadMoneyUsingAadhaar.this, getAppropriateLangText("oops") , "Error Message: " + msg, false);
                    }
                }
            });
        }

        /**
         * Same flow as showKycGateWayPostStatus, with the same uncaught launch for status "1".
         */
        @JavascriptInterface
        public void showKycStatus(final String redirect) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String statusCode ="";
                    String msg = "";
                    String errCode ="";
                    String uuid = "";
                    try {
                        JSONObject jsonObject = new JSONObject(redirect);
                        JSONArray jsonArray = jsonObject.getJSONArray("KYCRES");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            statusCode = obj.getString("status");
                            msg = obj.getString("errmsg");
                            uuid = obj.getString("uuid");
                            obj.getString("rrn");
                            errCode = obj.getString("errcode");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (statusCode.equalsIgnoreCase("0")) {

                        SweetAlertDialog pDialog = new SweetAlertDialog(CustLoadMoneyUsingAadhaar.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getAppropriateLangText("oops"));
                        pDialog.setContentText("Error Message: " + msg +"\nError Code: "+ errCode);
                        pDialog.showCancelButton(false);
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    finish();
                                    startActivity(getIntent());
                                }catch (Exception ex){}

                            }
                        });
                        pDialog.show();
                    } else if (statusCode.equalsIgnoreCase("1")) {

                        gv.setUuid(uuid);
                        gv.setSessionKey("");
                        ActivityLauncher activityLauncher = new ActivityLauncher();
                        activityLauncher.launch(930, CustLoadMoneyUsingAadhaar.this);

                    } else {
                        pop.showAlert(CustLoadMoneyUsingAadhaar.this, getAppropriateLangText("oops") , "Error Message: " + msg, false);
                    }
                }
            });
        }
    }

    /**
     * Parses kycDetails, maps the first element of its "kycData" array to KYCData with Gson and
     * opens SendMoneyAadh with it as the "kycData" extra. If the first parse fails, jsonObject
     * stays null and the lookup below throws, which the second catch absorbs, so nothing happens
     * and the screen stays open.
     */
    public void OnAadhaarverified(String kycDetails){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(kycDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The cast requires "kycData" to be a JSON array; any other type throws
            // ClassCastException, which the catch below handles.
            JSONArray jsonArray = (JSONArray) jsonObject.get("kycData");
            Gson gson = new Gson();
            Type type = new TypeToken<KYCData>() {}.getType();
            KYCData obj = gson.fromJson(jsonArray.get(0).toString(), type);

            Intent intent = new Intent(CustLoadMoneyUsingAadhaar.this,SendMoneyAadh.class);
            intent.putExtra("kycData",obj);
            startActivity(intent);
            // Finishing after the start takes this screen off the back stack, so Back from the
            // next screen does not return here.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    @Override
    public int getView() {
        return R.layout.activity_webiview;
    }

    @Override
    public void intializeEditableFields() {

        // Called when the base activity sets up its fields; the WebView must be configured before
        // activityLoaded posts the payload to it.
        initWebView();
    }

    @Override
    public void activityLoaded() {

        // Production values replace the staging defaults from the field initializers before the
        // payload is built.
        slk = Constants.lkValueProd;
        url = Constants.eKyc_urlProd;

        if (getIntent()!=null && getIntent().hasExtra("ServiceType")){
            serviceType = getIntent().getStringExtra("ServiceType");
        }
        if (getIntent()!=null && getIntent().hasExtra("DeviceId")){
            DeviceId = getIntent().getStringExtra("DeviceId");

        }
        if (getIntent()!=null && getIntent().hasExtra("Service")){
            Service = getIntent().getStringExtra("Service");
        }
        if (getIntent()!=null && getIntent().hasExtra("Stack")){
            Stack = getIntent().getStringExtra("Stack");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(bReceiver, intentFilter);


        // Any installed INFO handler marks scanner support as available; onPageFinished acts on
        // the result later.
        intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
        List<ResolveInfo> availablePkgs = getPackageManager().queryIntentActivities(intentInfo,
                PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = availablePkgs.size() > 0;

        if (!isIntentSafe) {
            Toast.makeText(CustLoadMoneyUsingAadhaar.this, "No Finger Scanner Support available", Toast.LENGTH_LONG).show();
            isScannerSupportAvailable = false;

        }else {
            isScannerSupportAvailable = true;
        }
        // Fresh static lists, so entries left over from an earlier instance of this screen do not
        // carry into this one.
        ValidPackage = new ArrayList<String>();
        PackageList = new ArrayList<String>();
        Models = new ArrayList<String>();

        // Each of "02", "06" and "05" looks for one specific service package and starts its INFO
        // activity with code 100, so the result maps to PackageList index 0. Other ids, such as
        // "01" or "03", start no INFO query and leave ValidPackage empty.
        if (DeviceId.equalsIgnoreCase("02")) {
            try {
                for (ResolveInfo pkgAppsList : availablePkgs) {
                    if (pkgAppsList.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk")) {
                        intentInfo.setPackage(pkgAppsList.activityInfo.packageName);
                        PackageList.add(pkgAppsList.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        }else if (DeviceId.equalsIgnoreCase("06")) {

            try {
                for (ResolveInfo pkgAppsList2 : availablePkgs) {
                    if (pkgAppsList2.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                        intentInfo.setPackage(pkgAppsList2.activityInfo.packageName);
                        PackageList.add(pkgAppsList2.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        }else if (DeviceId.equalsIgnoreCase("05")) {

            try {
                for (ResolveInfo pkgAppsList2 : availablePkgs) {
                    if (pkgAppsList2.activityInfo.packageName.equalsIgnoreCase("com.precision.tcs1s.rdservice")) {
                        intentInfo.setPackage(pkgAppsList2.activityInfo.packageName);
                        PackageList.add(pkgAppsList2.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        }


        try {
            // The payload combines the production license key, DeviceId, serviceType, a new
            // transaction id from ProjectUtils.createTxn, an empty argument, Service and Stack.
            postData = new EncryptionandBase64().getLogic(slk, DeviceId, serviceType, ProjectUtils.createTxn(), "", Service, Stack);
            // The payload is sent as the body of a POST that loads the eKYC page into the WebView;
            // a failure while building or posting it is only logged.
            webview.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void findViews() {
        // Must run before initWebView, which calls methods on this reference.
        webview = (WebView) findViewById(R.id.webView);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // The title comes from the localized text for the "usingAadhaar" key.
        return getAppropriateLangText("usingAadhaar");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Routes results by request code: 1 pushes iris PID data to the page through PUSHIRISPIDDATA;
     * 2 pushes fingerprint PID data through getResponse; 999 closes the screen; 100 and 101 carry
     * RD service INFO replies that fill ValidPackage and Models. Codes 2 and 1 read the extra only
     * when the result is RESULT_OK, and any exception in the INFO branch is shown as an "Error:-"
     * dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The extra is read without a null check on data, so a RESULT_OK reply must carry
                // an intent.
                piddata = data.getStringExtra("PID_DATA");
                try {
                    byte[] bytesData = piddata.getBytes("UTF-8");
                    String data1 = Base64.encodeToString(bytesData, Base64.DEFAULT);
                    // The same Base64 and single-line treatment as getResponse, but it calls the
                    // page's iris function.
                    data1 = "javascript:PUSHIRISPIDDATA('" + data1 +"')";


                    data1 = data1.replaceAll(System.getProperty("line.separator"), "");

                    webview.loadUrl(data1);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2){

            if (resultCode == Activity.RESULT_OK) {
                // Each successful capture goes straight to the page without the PID XML being
                // inspected here.
                getResponse(data.getStringExtra("PID_DATA"));
            }

        }  else if (requestCode == 999) {
            finish();
        }else if (requestCode == 100 || requestCode == 101) {

            try {

                // An INFO reply without data gets a message chosen by its result code.
                if (data == null) {
                    String displaytext;
                    if (requestCode == 3) {
                        displaytext = "No change in setting!";
                        showMessageDialogue(displaytext, "Message");
                    } else if (resultCode == Activity.RESULT_OK) {
                        displaytext = "Scan Data Missing!";
                        showMessageDialogue(displaytext, "Message");
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        showMessageDialogue("Scan Failed/Aborted!", "Message");
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                    if (resultCode == Activity.RESULT_OK) {
                        if (requestCode >= 100) {
                            String strInfo = null;
                            strInfo = data.getStringExtra("RD_SERVICE_INFO");
                            if (strInfo != null) {
                                // A service reporting NOTREADY is left out of ValidPackage, so
                                // capture() will not offer it.
                                if (strInfo.contains("NOTREADY")) {
                                    return;
                                }
                            }
                            String deviceInfo = data.getStringExtra("DEVICE_INFO");
                            String Model = "";
                            if (deviceInfo != null) {
                                // An empty DEVICE_INFO or one starting "ERROR:-" stops processing
                                // of this reply with a dialog.
                                if (deviceInfo.equals("") || deviceInfo.isEmpty()) {
                                    showMessageDialogue("Error occurred in DeviceInfo DATA XML", "Error");
                                    return;
                                } else if (deviceInfo.startsWith("ERROR:-")) {
                                    showMessageDialogue("Device Init Failed", "Error");
                                    return;
                                }
                            }

                            // Both XML documents are parsed only when RD_SERVICE_INFO is present;
                            // a missing DEVICE_INFO then makes the parse throw, and the outer
                            // catch shows the error.
                            if (strInfo != null) {

                                DocumentBuilder builderRdsInfo;
                                Document docRdsInfo;
                                DocumentBuilderFactory factoryRdsInfo = DocumentBuilderFactory.newInstance();
                                builderRdsInfo = factoryRdsInfo.newDocumentBuilder();
                                docRdsInfo = builderRdsInfo.parse(new InputSource(new StringReader(strInfo)));
                                NodeList RdsTagInfo = docRdsInfo.getElementsByTagName("RDService");
                                // Only the first RDService element is read; if it or its status
                                // attribute is absent, the NullPointerException ends up in the
                                // outer catch.
                                NamedNodeMap attributesInfo = RdsTagInfo.item(0).getAttributes();
                                String acpl_status1 = attributesInfo.getNamedItem("status").getNodeValue();

                                DocumentBuilder builderDevInfo;
                                Document docDevInfo;
                                DocumentBuilderFactory factoryDevInfo = DocumentBuilderFactory
                                        .newInstance();
                                builderDevInfo = factoryDevInfo.newDocumentBuilder();
                                docDevInfo = builderDevInfo.parse(new InputSource(new StringReader(deviceInfo)));
                                NodeList DevTagInfo = docDevInfo.getElementsByTagName("DeviceInfo");
                                NamedNodeMap attributesDevInfo = DevTagInfo.item(0).getAttributes();
                                // The model label shown in capture()'s chooser comes from the "mi"
                                // attribute of DeviceInfo.
                                Model = attributesDevInfo.getNamedItem("mi").getNodeValue();

                                if (acpl_status1 != null) {
                                    if (acpl_status1.equals("READY")) {
                                        Toast.makeText(CustLoadMoneyUsingAadhaar.this, "DEVICE IS READY TO BE USED", Toast.LENGTH_SHORT).show();
                                        // requestCode - 100 recovers the package that was queried;
                                        // for example a reply on 101 adds PackageList.get(1). The
                                        // package and model are appended together, keeping the two
                                        // lists aligned.
                                        ValidPackage.add(PackageList.get(requestCode - 100));
                                        Models.add(Model);


                                    } else {
                                        if(ValidPackage.size() > 1)
                                            return;
                                    }
                                }
                            }
                        } else if (requestCode == 2) {
                            // Handles a PID capture reply: the data is pushed to the page, then
                            // empty or "ERROR:-" values are reported and the Resp errCode is
                            // checked.
                            pidDataXML = data.getStringExtra("PID_DATA");
                            if (pidDataXML != null) {
                                getResponse(pidDataXML);
                                if (pidDataXML.equals("") || pidDataXML.isEmpty()) {
                                    showMessageDialogue("Error occurred in PID DATA XML", "Error");
                                    return;
                                } else if (pidDataXML.startsWith("ERROR:-")) {
                                    showMessageDialogue(pidDataXML, "Pid Data XML");
                                    return;
                                } else {
                                    DocumentBuilder builderPidData;
                                    Document docPidData;
                                    DocumentBuilderFactory factoryPidData = DocumentBuilderFactory.newInstance();
                                    builderPidData = factoryPidData.newDocumentBuilder();
                                    docPidData = builderPidData.parse(new InputSource(new StringReader(pidDataXML)));
                                    if (docPidData.getElementsByTagName("PidData") != null) {
                                        NodeList nl0 = docPidData.getElementsByTagName("Resp");
                                        if (nl0 != null) {
                                            NamedNodeMap attributesPidData = nl0.item(0).getAttributes();
                                            // A missing errCode counts as "0", meaning success;
                                            // for example errCode "710" parses to 710, which is
                                            // above zero and shows "Capture error in authDemo :-
                                            // 710 , " followed by errInfo.
                                            String errCode = (attributesPidData.getNamedItem("errCode") != null) ? attributesPidData.getNamedItem("errCode").getNodeValue() : "0";

                                            String errInfo = "";
                                            Node errInfoNode = attributesPidData.getNamedItem("errInfo");
                                            if (errInfoNode != null)
                                                errInfo = errInfoNode.getNodeValue();
                                            
                                            if (Integer.parseInt(errCode) > 0) {
                                                showMessageDialogue("Capture error in authDemo :- " + errCode + " , " + errInfo, "Error");
                                                return;
                                            }
                                        }
                                        // The first DeviceInfo element is serialized back to a
                                        // string, with its XML declaration kept, and stored in
                                        // DeviceInfoXml.
                                        NodeList nl1 = docPidData.getElementsByTagName("DeviceInfo");
                                        if (nl1 != null && nl1.getLength() > 0) {
                                            Node nnn;
                                            nnn = nl1.item(0);
                                            TransformerFactory transFactory = TransformerFactory.newInstance();
                                            Transformer transformer = transFactory.newTransformer();
                                            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                                            StringWriter buffer = new StringWriter();
                                            transformer.transform(new DOMSource(nnn), new StreamResult(buffer));
                                            DeviceInfoXml = buffer.toString();
                                        }
                                    }
                                }
                                if (pidDataXML != null) {
                                    getResponse(pidDataXML);
                                }
                            }
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // The user cancelled the scanner app or it failed.
                        showMessageDialogue("Scan Failed/Aborted!", "Message");
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue("Error:-" + ex.getMessage(), "Exception");
                ex.printStackTrace();
            }

        }

    }

    /**
     * Shows a simple OK-only dialog that cannot be dismissed with Back or an outside tap, so the
     * user must press OK.
     */
    public void showMessageDialogue(String msg, String title){
        new AlertDialog.Builder(CustLoadMoneyUsingAadhaar.this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in activityLoaded so it is not left attached to a
        // destroyed activity.
        unregisterReceiver(bReceiver);
        Debug.stopMethodTracing();
    }

    /**
     * Supplies native confirm dialogs for the page; other JavaScript dialogs keep the default
     * WebChromeClient behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {

        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK maps to result.confirm() and Cancel to result.cancel(), which resolve the page's
            // confirm() call with true or false.
            new AlertDialog.Builder(CustLoadMoneyUsingAadhaar.this).setTitle("Confirm")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .create()
                    .show();
            // Returning true tells the WebView this client will complete the JsResult itself.
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection

        switch (item.getItemId()) {

            // The toolbar's up arrow, enabled by isToolBarBackButton, behaves the same as the Back
            // key.
            case android.R.id.home:

                onBackPressed();

                return true;

            default:

                return super.onOptionsItemSelected(item);

        }
    }


}
