/*
 * Hosts a web-based eKYC page in a WebView and connects it to fingerprint and iris capture apps
 * that answer RD service intents. At load, activityLoaded switches slk and url to the Prod
 * constants, asks the matching scanner app for device info, and posts the encrypted request data
 * to url. INFO replies that report READY fill the static ValidPackage and Models lists. The page
 * calls the GATEWAY JavaScript object to start a capture, and the PID_DATA returned in
 * onActivityResult is Base64-encoded and pushed back into the page through a javascript: URL.
 * Status callbacks from the page either restart this screen on error or store the returned uuid
 * and launch the next screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services;

import android.annotation.SuppressLint;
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
public class KycServicesActivity extends BaseActivity {

    /**
     * Intent action that capture() uses. The other capture paths in captureFinger spell the same
     * action out as a literal string.
     */
    static final String ACTION_RDCAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    static final int RDCAPTURE_REQUEST = 5;
    private static String UDC = "ACPL";
    /**
     * PackageList, ValidPackage and Models are static, so every instance shares them and they
     * outlive any one instance; activityLoaded and the USB attach receiver replace them with fresh
     * lists. PackageList holds the INFO packages in the order they were asked. ValidPackage and
     * Models grow together, one entry per device that reported READY, so the same index names the
     * same scanner in both lists.
     */
    private static List<String> PackageList = new ArrayList<String>();
    private static List<String> ValidPackage = new ArrayList<String>();
    private static List<String> Models = new ArrayList<String>();
    /**
     * Finger count that captureFinger passes to generatePidOptXml as the fCount attribute. With 1,
     * the options ask for a single finger.
     */
    private static int capture_finger = 1;
    /**
     * These are only starting values. activityLoaded overwrites slk and url with the Prod
     * constants before url is posted or compared in isGatewayUrl.
     */
    String slk = Constants.lkValueStag;
    String url = Constants.eKyc_urlStag;
    String postData = "";
    /**
     * Static holders for the last DeviceInfo XML extracted and the last raw PID_DATA string.
     * captureFinger clears pidDataXML before each capture it starts through capture().
     */
    private static String DeviceInfoXml = "";
    private static String pidDataXML = "";
    ProgressDialog progressDialog;
    String serviceType;
    String DeviceId;
    private String Service;
    private String Stack;
    private String piddata;
    private WebView webview;
    /**
     * intentCapture is a field so that the scanner-choice listener in capture() can set a package
     * on it after the dialog is tapped. intentInfo is rebuilt on each USB attach.
     */
    private Intent intentCapture;
    private Intent intentInfo;
    /**
     * Value of the "format" attribute in the generated PID options.
     */
    private String pidFormate = "0";

    private String uuid = "";

    /**
     * Set in activityLoaded from whether any app answers the INFO action. When it is false,
     * onPageFinished shows a toast and closes the screen once a page finishes loading.
     */
    boolean isScannerSupportAvailable = true;


    /**
     * Bridge object that page scripts see as GATEWAY. Every method moves its work to the UI thread
     * with runOnUiThread, because the WebView calls bridge methods on a background thread, while
     * dialogs, startActivity and WebView calls need the main thread.
     */
    class MyJavaScriptInterface {
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        @Keep
        public void captureFinger(final String value) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code "01" takes its options from getPIDOptions. The intent names no package,
                    // so Android resolves the handler for the capture action. A null from
                    // getPIDOptions skips the capture without any message.
                    if (value.equalsIgnoreCase("01")) {
                        Intent _intent = null;
                        try {
                            String pidOptions = getPIDOptions();
                            if (pidOptions != null) {
                                _intent = new Intent();
                                _intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                _intent.putExtra("PID_OPTIONS", pidOptions);
                                String s= pidOptions.toString();

                                startActivityForResult(_intent, 2);
                            }
                        } catch (Exception e) {
                            // If no app handles the action, startActivityForResult throws
                            // ActivityNotFoundException, which is caught here and reported.
                            showMessageDialogue("Required Apk is not Installed", "Exception");
                        }
                    } else if (value.equalsIgnoreCase("02") ||
                            value.equalsIgnoreCase("06")) {
                        // Codes "02" and "06" go through capture(), which targets the scanners
                        // validated at load. When exactly one package is validated, a second entry
                        // labelled "Do not select" is appended to both lists. capture() then takes
                        // its list-dialog branch instead of launching the single package directly.
                        try {
                            pidDataXML = "";
                            if (ValidPackage.size() == 1) {
                                ValidPackage.add("TEST.PACKAGE");
                                Models.add("Do not select");
                            }
                            // On failure generatePidOptXml returns a string starting with "ERROR"
                            // instead of throwing; capture() detects that prefix and reports it.
                            capture(generatePidOptXml(capture_finger));
                        } catch (Exception ex) {
                            showMessageDialogue(ex.getMessage(), "Exception");
                        }
                    } else if (value.equalsIgnoreCase("03")) {
                        try {

                            // Code "03" sends fixed options with env PP, a 10000 ms timeout and
                            // posh UNKNOWN, again without a target package.
                            Intent _intent = new Intent();
                            _intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            String pidOptions = "<PidOptions  ver=\"1.0\"><Opts wadh=\"" + Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim().trim() + "\"   env=\"PP\" fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" posh=\"UNKNOWN\" /></PidOptions>";
                            _intent.putExtra("PID_OPTIONS", pidOptions);
                            startActivityForResult(_intent, 2);

                        } catch (Exception ex) {
                            showMessageDialogue("Required Apk is not Installed", "Exception");
                        }
                    } else if (value.equalsIgnoreCase("05")) {

                        try {
                            // Code "05" sends fixed options like code "03", but with a 15000 ms
                            // timeout, posh LEFT_INDEX and empty iCount, iType, pCount, pType and
                            // otp attributes.
                            String pidOptions = "<PidOptions ver=\"1.0\"><Opts wadh=\"" + Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim().trim() + "\" env=\"PP\" fCount=\"1\" fType=\"0\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" otp=\"\" posh=\"LEFT_INDEX\"/></PidOptions>";

                            Intent _intent = new Intent();
                            _intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            _intent.putExtra("PID_OPTIONS", pidOptions);
                            startActivityForResult(_intent, 2);
                        } catch (Exception ex) {
                            showMessageDialogue("Required Apk is not Installed", "Exception");
                        }

                    }


                }
            });
        }

        /**
         * Reads a JSON object whose KYCRES array carries status, errmsg, uuid, rrn and errcode.
         * The loop overwrites the locals on each element, so only the last element counts. If
         * parsing fails or a key is missing, the exception is printed and the fields not yet read
         * stay empty. With status still "", the generic alert branch runs.
         */
        @JavascriptInterface
        public void showKycGateWayPostStatus(final String jsonStr) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String status = "";
                    String errmsg = "";
                    String uuid = "";
                    String rrn = "";
                    String errcode = "";
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        JSONArray kycResponse = jsonObject.getJSONArray("KYCRES");

                        for (int Counter = 0; Counter < kycResponse.length(); Counter++) {
                            JSONObject e = kycResponse.getJSONObject(Counter);
                            status = e.getString("status");
                            errmsg = e.getString("errmsg");
                            uuid = e.getString("uuid");
                            rrn = e.getString("rrn");
                            errcode = e.getString("errcode");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Status "0" shows an error dialog with the message and code. Confirming it
                    // finishes this activity and starts it again with the same intent, so the
                    // whole load sequence in activityLoaded runs again. Status "1" is success. Any
                    // other value, including "" after a parse failure, shows a plain alert with
                    // errmsg.
                    if (status.equalsIgnoreCase("0")) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KycServicesActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getAppropriateLangText("oops"));
                        sweetAlertDialog.setContentText("Error Message: " + errmsg + "\nError Code: " + errcode);
                        sweetAlertDialog.showCancelButton(false);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                try {
                                    finish();
                                    startActivity(getIntent());
                                } catch (Exception ex) {

                                }
                            }
                        });
                        sweetAlertDialog.show();
                    } else if (status.equalsIgnoreCase("1")) {
                        // On success the returned uuid is stored in gv and the KYC remarks are
                        // cleared before ActivityLauncher is asked for screen code 930.
                        gv.setUuid(uuid);
                        gv.setKycRemarks("");
                        ActivityLauncher _launcher = new ActivityLauncher();
                        _launcher.launch(930, KycServicesActivity.this);
                    } else {
                        pop.showAlert(KycServicesActivity.this, getAppropriateLangText("oops"), "Error Message: " + errmsg, false);
                    }


                }
            });
        }

        /**
         * Parses KYCRES the same way as showKycGateWayPostStatus and takes the same three outcomes
         * on status "0", "1" and anything else.
         */
        @JavascriptInterface
        public void showKycStatus(final String jsonStr) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    String status = "";
                    String errmsg = "";
                    String uuid = "";
                    String rrn = "";
                    String errcode = "";
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        JSONArray kycResponse = jsonObject.getJSONArray("KYCRES");


                        for (int Counter = 0; Counter < kycResponse.length(); Counter++) {
                            JSONObject e = kycResponse.getJSONObject(Counter);
                            status = e.getString("status");
                            errmsg = e.getString("errmsg");
                            uuid = e.getString("uuid");
                            rrn = e.getString("rrn");
                            errcode = e.getString("errcode");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    if (status.equalsIgnoreCase("0")) {

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KycServicesActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getAppropriateLangText("oops"));
                        sweetAlertDialog.setContentText("Error Message: " + errmsg + "\nError Code: " + errcode);
                        sweetAlertDialog.showCancelButton(false);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                try {
                                    finish();
                                    startActivity(getIntent());
                                } catch (Exception ex) {

                                }


                            }
                        });
                        sweetAlertDialog.show();
                    } else if (status.equalsIgnoreCase("1")) {

                        gv.setUuid(uuid);
                        gv.setKycRemarks("");
                        ActivityLauncher _launcher = new ActivityLauncher();
                        _launcher.launch(930, KycServicesActivity.this);
                    } else {
                        pop.showAlert(KycServicesActivity.this, getAppropriateLangText("oops"), "Error Message: " + errmsg, false);
                    }


                }
            });
        }


        /**
         * Same parsing and outcomes again. The one difference is that an exception from
         * ActivityLauncher on success is caught and printed here, so it does not leave the
         * UI-thread runnable.
         */
        @JavascriptInterface
        public void showAuthStatus(final String jsonStr) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String status = "";
                    String errmsg = "";
                    String uuid = "";
                    String rrn = "";
                    String errcode = "";
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        JSONArray kycResponse = jsonObject.getJSONArray("KYCRES");


                        for (int Counter = 0; Counter < kycResponse.length(); Counter++) {
                            JSONObject e = kycResponse.getJSONObject(Counter);
                            status = e.getString("status");
                            errmsg = e.getString("errmsg");
                            uuid = e.getString("uuid");
                            rrn = e.getString("rrn");
                            errcode = e.getString("errcode");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (status.equalsIgnoreCase("0")) {

                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KycServicesActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getAppropriateLangText("oops"));
                        sweetAlertDialog.setContentText("Error Message: " + errmsg + "\nError Code: " + errcode);
                        sweetAlertDialog.showCancelButton(false);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                try {
                                    finish();
                                    startActivity(getIntent());
                                } catch (Exception ex) {

                                }


                            }
                        });
                        sweetAlertDialog.show();
                    } else if (status.equalsIgnoreCase("1")) {

                        gv.setUuid(uuid);
                        gv.setKycRemarks("");
                        ActivityLauncher _launcher = new ActivityLauncher();
                        try {
                            _launcher.launch(930, KycServicesActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        pop.showAlert(KycServicesActivity.this, getAppropriateLangText("oops"), "Error Message: " + errmsg, false);
                    }

                }
            });
        }

    }

    /**
     * Launches the RD capture intent with the given options against the validated scanners. One
     * package is targeted directly, several are offered in a single-choice list, and none gives a
     * not-ready message. The result comes back as request code 2.
     */
    private void capture(String pidOptions) {

        // Error strings from generatePidOptXml begin with "ERROR :- ", so this prefix check stops
        // them before an intent is built.
        if (pidOptions.startsWith("ERROR")) {
            showMessageDialogue(pidOptions + " occurred while generating PID Option XML", "Error");
        } else {

            intentCapture = new Intent(ACTION_RDCAPTURE);
            // NO_HISTORY keeps the capture screen out of the history stack once the user leaves
            // it. CLEAR_TOP clears any activities above an existing instance of it in the task.
            intentCapture.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
            intentCapture.putExtra("PID_OPTIONS", pidOptions);
            if (ValidPackage.size() == 1) {
                intentCapture.setPackage(ValidPackage.get(0));
                startActivityForResult(intentCapture, 2);
            } else if (ValidPackage.size() > 1) {
                // The list shows the Models labels, and the tapped index is looked up in
                // ValidPackage. This works only because the two lists are filled in step. Item 0
                // is preselected, but nothing launches until an item is actually tapped.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select FingerPrint Scanner");
                String[] packagesModelList = new String[Models.size()];
                builder.setSingleChoiceItems(Models.toArray(packagesModelList), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        intentCapture.setPackage(ValidPackage.get(which));
                        try {
                            startActivityForResult(intentCapture, 2);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showMessageDialogue("Error Package:-" + ValidPackage.get(which) + " \nModel:-" + Models.get(which), "Exception");
                        }
                    }
                });
                builder.show();
            } else {
                // Reached when no INFO reply reported READY, for example because no matching
                // scanner app was found or the device answered NOTREADY.
                showMessageDialogue("Fingerprint scanner not ready!\nPlease connect FM220.", "Message");
            }
        }
    }

    /**
     * Builds PID options XML with the DOM API and returns it as a single line. It returns an
     * "ERROR :- " string instead if the parser or transformer cannot be configured or the
     * transform fails. Besides Opts, the root holds an empty Demo element and a CustOpts element
     * with one Param named ValidationKey.
     */
    private String generatePidOptXml(int fingerCount) {


        String pidOption = "";
        Document doc = null;
        try {
            DocumentBuilder dBuilder = null;
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setNamespaceAware(true);
            dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.newDocument();
            doc.setXmlStandalone(true);


            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);

            Element subRootElement = doc.createElement("Opts");
            rootElement.appendChild(subRootElement);


            Attr attr;
            // fCount is the only value taken from the argument. With capture_finger at 1 it
            // becomes fCount="1".
            attr = doc.createAttribute("fCount");
            attr.setValue(String.valueOf(fingerCount));
            subRootElement.setAttributeNode(attr);

            attr = doc.createAttribute("fType");
            attr.setValue("0");
            subRootElement.setAttributeNode(attr);

            attr = doc.createAttribute("iCount");
            attr.setValue("0");
            subRootElement.setAttributeNode(attr);

            attr = doc.createAttribute("iType");
            attr.setValue("");
            subRootElement.setAttributeNode(attr);

            attr = doc.createAttribute("pCount");
            attr.setValue("0");
            subRootElement.setAttributeNode(attr);


            attr = doc.createAttribute("pType");
            attr.setValue("");
            subRootElement.setAttributeNode(attr);

            // format takes the pidFormate field, which starts as "0".
            attr = doc.createAttribute("format");
            attr.setValue(pidFormate);
            subRootElement.setAttributeNode(attr);

            attr = doc.createAttribute("pidVer");
            attr.setValue("2.0");
            subRootElement.setAttributeNode(attr);

            attr = doc.createAttribute("timeout");
            attr.setValue("20000");
            subRootElement.setAttributeNode(attr);

            // env is "P" here, whereas the literal options in captureFinger codes "03" and "05"
            // and in getInputData use "PP".
            attr = doc.createAttribute("env");
            attr.setValue("P");
            subRootElement.setAttributeNode(attr);

            // wadh is the Base64 form of the bytes ProjectUtils.getHash returns for a fixed
            // string. trim drops the trailing line break that Base64.DEFAULT appends, so the break
            // does not end up inside the attribute value.
            String wadh = Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim();

            attr = doc.createAttribute("wadh");
            attr.setValue(wadh.trim());
            subRootElement.setAttributeNode(attr);

            attr = doc.createAttribute("posh");
            attr.setValue("UNKNOWN");
            subRootElement.setAttributeNode(attr);


            Element demoElement = doc.createElement("Demo");
            demoElement.setTextContent("");
            rootElement.appendChild(demoElement);

            Element subElement = doc.createElement("CustOpts");
            rootElement.appendChild(subElement);

            Element paramElement = doc.createElement("Param");
            subElement.appendChild(paramElement);


            attr = doc.createAttribute("name");
            attr.setValue("ValidationKey");
            paramElement.setAttributeNode(attr);

            attr = doc.createAttribute("value");
            attr.setValue("KEY HERE");
            paramElement.setAttributeNode(attr);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // STANDALONE "yes", together with setXmlStandalone(true) above, makes the XML
            // declaration carry standalone="yes".
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");


            StringWriter sw = new StringWriter();
            DOMSource source5 = new DOMSource(doc);

            StreamResult result = new StreamResult(sw);
            transformer.transform(source5, result);
            String xml = sw.getBuffer().toString();
            // Line breaks are removed so that the options travel as one line. Escaped angle
            // brackets are then turned back into literal ones.
            xml = xml.replaceAll("\n|\r", "");
            xml = xml.replaceAll("&lt;", "<");
            xml = xml.replaceAll("&gt;", ">");
            pidOption = xml.toString();
        } catch (ParserConfigurationException ex) {
            pidOption = "ERROR :- " + ex.getMessage();
        } catch (TransformerConfigurationException ex) {
            pidOption = "ERROR :- " + ex.getMessage();
        } catch (TransformerException ex) {
            pidOption = "ERROR :- " + ex.getMessage();
        }

        return pidOption;
    }

    /**
     * Builds a fixed options string with fCount 0, iCount 2, iType 0, env PP and a 1200 ms
     * timeout, with the trimmed wadh substituted for %s.
     */
    private String getInputData() {
        String wadh = Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim();
        return String.format("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver=\"1.0\">" +
                        "<Opts fCount=\"0\" iCount=\"2\" iType=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" posh=\"UNKNOWN\" env=\"PP\" wadh=\"%s\" timeout=\"1200\" /></PidOptions>",
                wadh.trim());
    }

    /**
     * Builds the options through the Opts and PidOptions model classes and serialises them with
     * Simple XML's Persister, so element and attribute names follow those classes' annotations.
     * Any exception, including a serialisation failure, yields null, which captureFinger treats as
     * nothing to do.
     */
    private String getPIDOptions() {
        try {
            Opts opts = new Opts();
            opts.fCount = String.valueOf(1);
            opts.fType = String.valueOf(0);
            opts.iCount = "0";
            opts.iType = "0";
            opts.pCount = "0";
            opts.pType = "0";
            opts.format = String.valueOf(0);
            opts.pidVer = "2.0";
            opts.timeout = "20000";
            opts.wadh = Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim().trim();
            opts.posh = "UNKNOWN";
            opts.env = String.valueOf("P");
            PidOptions pidOptions = new PidOptions();
            // ver is "2.0" here, while the literal strings in captureFinger use ver "1.0".
            pidOptions.ver = "2.0";
            pidOptions.Opts = opts;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Sends PID data back into the page by calling the page's PUSHPIDDATA function with the data
     * Base64-encoded from UTF-8 bytes. The Base64 alphabet has no quote or backslash, so the
     * encoded text cannot close the single-quoted JavaScript string.
     */
    private void getResponse(String data) {
        try {
            String jsCall = "javascript:PUSHPIDDATA('" + Base64.encodeToString(data.getBytes("UTF-8"), Base64.DEFAULT) + "')";

            // Base64.DEFAULT wraps long output with "\n" breaks. Removing the line separator,
            // which is "\n" on Android, keeps the whole javascript: URL on one line.
            jsCall = jsCall.replaceAll(System.getProperty("line.separator"), "");
            webview.loadUrl(jsCall);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the WebView settings, installs the page-loading client and the confirm-dialog
     * client, clears the cache and history, and exposes the GATEWAY bridge.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        final WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        // The cache mode is set twice, and the later LOAD_NO_CACHE call is the one that takes
        // effect.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Uses a hardware layer on KitKat and later and a software layer on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        webview.requestFocus(View.FOCUS_DOWN);

        webview.setWebChromeClient(new MyWebChromeClient(this));

        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Dismisses the loading dialog that onPageStarted opened. If activityLoaded found
                // no INFO handler, the screen closes as soon as a page finishes, so the user sees
                // the toast but never gets to use the page.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!isScannerSupportAvailable) {
                    Toast.makeText(KycServicesActivity.this, "No Finger Scanner Support available", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new dialog is created on every page start; the one still showing is dismissed
                // first.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Outside taps cannot close the dialog. It stays until onPageFinished, the next
                // onPageStarted, or a back press.
                progressDialog = new ProgressDialog(KycServicesActivity.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Every navigation is consumed, since true is returned. Links whose scheme and host
            // match the gateway URL load inside this WebView. Anything else is handed to another
            // app through ACTION_VIEW, and a failure to find such an app is only printed.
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
        webview.clearCache(true);
        webview.clearHistory();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);


        // Page scripts reach MyJavaScriptInterface as window.GATEWAY. An object added this way is
        // visible only to pages loaded after this call.
        webview.addJavascriptInterface(new MyJavaScriptInterface(this), "GATEWAY");
    }

    /**
     * Compares only scheme and host, case-insensitively, against the url field; path, port and
     * query are ignored. A target that differs only in path or letter case matches. One using http
     * where url uses https does not match, and a target with no host never matches.
     */
    private boolean isGatewayUrl(String target) {
        if (target == null || url == null) {
            return false;
        }
        Uri targetUri = Uri.parse(target);
        Uri gatewayUri = Uri.parse(url);
        String targetHost = targetUri.getHost();
        String gatewayHost = gatewayUri.getHost();
        String targetScheme = targetUri.getScheme();
        String gatewayScheme = gatewayUri.getScheme();
        return targetHost != null && gatewayHost != null
                && targetHost.equalsIgnoreCase(gatewayHost)
                && targetScheme != null && targetScheme.equalsIgnoreCase(gatewayScheme);
    }


    /**
     * Handles JavaScript confirm() calls with a native dialog. Returning true tells the WebView
     * that the app owns the dialog, so the page waits until a button calls result.confirm() or
     * result.cancel().
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;

        }


        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(KycServicesActivity.this)
                    .setTitle("Confirm")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .create()
                    .show();
            return true;
        };
    }


    /**
     * Takes a JSON string whose kycData array holds records, converts element 0 to KYCData with
     * Gson, opens RegistrationKYCFullActivity with it, and finishes this screen. If the string
     * does not parse, kycResponse stays null and the second block throws, which the catch prints,
     * so nothing happens. An empty array ends the same way, and any records after the first are
     * ignored.
     */
    public void OnAadhaarverified(String s) {


        JSONObject kycResponse = null;
        try {
            kycResponse = new JSONObject(s);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            JSONArray jsonArray = (JSONArray) kycResponse.get("kycData");
            Gson gson = new Gson();
            Type type = new TypeToken<KYCData>() {
            }.getType();
            KYCData kycData = gson.fromJson(jsonArray.get(0).toString(), type);

            Intent intent = new Intent(KycServicesActivity.this, RegistrationKYCFullActivity.class);
            intent.putExtra("kycData", kycData);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Code 1 pushes iris data to PUSHIRISPIDDATA, code 2 pushes finger data to PUSHPIDDATA, codes
     * 100 and 101 handle device INFO replies and code 999 closes the screen. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Code 1 pushes PID_DATA from the iris capture to the page's PUSHIRISPIDDATA, with
                // the same Base64 and line-break handling as getResponse.
                if (resultCode == RESULT_OK) {
                    piddata = data.getStringExtra("PID_DATA");
                    try {
                        String jsCall = "javascript:PUSHIRISPIDDATA('" + Base64.encodeToString(piddata.getBytes("UTF-8"), Base64.DEFAULT) + "')";
                        jsCall = jsCall.replaceAll(System.getProperty("line.separator"), "");
                        webview.loadUrl(jsCall);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    // Code 2 is the request code that every capture launch in this class uses. A
                    // cancelled capture sends nothing to the page.
                    getResponse(data.getStringExtra("PID_DATA"));
                }
                break;
            case 100:
            case 101:
                try {
                    // Codes 100 and 101 are replies to INFO requests. A null intent is reported
                    // according to the result code, and handling ends there.
                    if (data == null) {
                        if (requestCode == 3) {
                            showMessageDialogue("No change in setting!", "Message");

                        } else if (resultCode == RESULT_OK) {
                            showMessageDialogue("Scan Data Missing!", "Message");
                        } else if (resultCode == RESULT_CANCELED) {
                            showMessageDialogue("Scan Failed/Aborted!", "Message");
                        }
                        return;
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                    if (resultCode == RESULT_OK) {
                        if (requestCode >= 100) {
                            String RD_SERVICE_INFO = data.getStringExtra("RD_SERVICE_INFO");
                            // A NOTREADY reply ends handling silently, so that package never joins
                            // ValidPackage.
                            if (RD_SERVICE_INFO != null && RD_SERVICE_INFO.contains("NOTREADY")) {
                                return;
                            }
                            String DEVICE_INFO = data.getStringExtra("DEVICE_INFO");
                            if (DEVICE_INFO != null) {
                                // An empty DEVICE_INFO, or one beginning with "ERROR:-", is
                                // reported and keeps the package from being added.
                                if (DEVICE_INFO.equals("") || DEVICE_INFO.isEmpty()) {
                                    showMessageDialogue("Error occurred in DeviceInfo DATA XML", "Error");
                                    return;
                                }
                                if (DEVICE_INFO.startsWith("ERROR:-")) {
                                    showMessageDialogue("Device Init Failed", "Error");
                                    return;
                                }
                            }
                            if (RD_SERVICE_INFO != null) {
                                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                DocumentBuilder db = dbf.newDocumentBuilder();

                                Document doc = db.parse(new InputSource(new StringReader(RD_SERVICE_INFO)));
                                // Reads the status attribute of the first RDService element and
                                // the mi attribute of the first DeviceInfo element. mi becomes the
                                // label shown for this scanner in the chooser in capture(). A
                                // missing element or attribute throws, and the catch below reports
                                // it as an "Error:-" message. For example, RD_SERVICE_INFO with
                                // RDService status="READY" and DEVICE_INFO with DeviceInfo mi="X"
                                // add the package with model X.
                                String status = doc.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("status").getNodeValue();


                                Document doc2 = db.parse(new InputSource(new StringReader(DEVICE_INFO)));
                                String model = doc2.getElementsByTagName("DeviceInfo").item(0).getAttributes().getNamedItem("mi").getNodeValue();

                                if (status != null) {
                                    if (status.equals("READY")) {
                                        Toast.makeText(this, "DEVICE IS READY TO BE USED", Toast.LENGTH_SHORT).show();
                                        // requestCode - 100 is the index in PackageList of the
                                        // package that was asked. The package and its model are
                                        // added together to keep the two lists aligned.
                                        ValidPackage.add(PackageList.get(requestCode - 100));
                                        Models.add(model);
                                    }
                                }

                            }
                        } else if (requestCode == 2) {
                            pidDataXML = data.getStringExtra("PID_DATA");
                            if (pidDataXML != null) {

                                getResponse(pidDataXML);

                                if (pidDataXML.equals("") || pidDataXML.isEmpty()) {
                                    showMessageDialogue("Error occurred in PID DATA XML", "Error");
                                    return;
                                }
                                if (pidDataXML.startsWith("ERROR:-")) {
                                    showMessageDialogue(pidDataXML, "Pid Data XML");
                                    return;
                                }

                                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                DocumentBuilder db = dbf.newDocumentBuilder();
                                Document doc = db.parse(new InputSource(new StringReader(pidDataXML)));
                                if (doc.getElementsByTagName("PidData") != null) {
                                    NodeList errorNode = doc.getElementsByTagName("Resp");
                                    if (errorNode != null) {
                                        Node errNode = errorNode.item(0);
                                        NamedNodeMap attr = errNode.getAttributes();
                                        String errCode = "0";
                                        String errInfo = "";
                                        Node nodeErrCode = attr.getNamedItem("errCode");
                                        if (nodeErrCode != null)
                                            errCode = nodeErrCode.getNodeValue();
                                        Node nodeErrInfo = attr.getNamedItem("errInfo");
                                        if (nodeErrInfo != null)
                                            errInfo = nodeErrInfo.getNodeValue();
                                        if (Integer.parseInt(errCode) > 0) {
                                            showMessageDialogue("Capture error in authDemo :- " + errCode + " , " + errInfo, "Error");
                                            return;
                                        }
                                    }
                                    NodeList oNL = doc.getElementsByTagName("DeviceInfo");
                                    if (oNL != null) {
                                        int oNLl = oNL.getLength();
                                        if (oNLl > 0) {
                                            Node nod = oNL.item(0);
                                            Transformer tf = TransformerFactory.newInstance().newTransformer();
                                            tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                                            DOMSource domSource = new DOMSource(nod);
                                            StringWriter writer = new StringWriter();
                                            StreamResult result = new StreamResult(writer);
                                            tf.transform(domSource, result);
                                            DeviceInfoXml = result.getWriter().toString();
                                        }
                                    }

                                }
                            }
                            if (pidDataXML != null) {
                                getResponse(pidDataXML);
                            }
                        }
                    } else if (resultCode == RESULT_CANCELED) {
                        // A cancelled INFO request is reported as a failed or aborted scan.
                        showMessageDialogue("Scan Failed/Aborted!", "Message");
                    }
                } catch (Exception ex) {
                    showMessageDialogue("Error:-" + ex.getMessage(), "Exception");
                    ex.printStackTrace();
                }
                break;
            case 999:

                // Code 999 closes this screen whatever the result code.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the load sequence: read the launch extras, register the USB receiver, query INFO
     * handlers, send an INFO request to the package matching DeviceId, then post the encrypted
     * request to the gateway. DeviceId is dereferenced without a null check, so the launch intent
     * must carry it.
     */
    @Override
    public void activityLoaded() {
        // Because the Prod constants are set here, postUrl below and isGatewayUrl later use the
        // Prod URL rather than the staging initialiser.
        slk = Constants.lkValueProd;
        url = Constants.eKyc_urlProd;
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


        IntentFilter usbAttachedFilter = new IntentFilter();
        usbAttachedFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbAttachedFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // The receiver watches USB attach and detach, and onDestroy unregisters it.
        this.registerReceiver(bReceiver, usbAttachedFilter);

        intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");

        // Only activities that answer the INFO action with default matching are counted. The
        // result sets the flag that decides whether onPageFinished later closes the screen.
        final List<ResolveInfo> infoapps = getPackageManager().queryIntentActivities(intentInfo,
                PackageManager.MATCH_DEFAULT_ONLY);
        int appListSize = infoapps.size();

        if (appListSize > 0) {
            isScannerSupportAvailable = true;

        } else {

            Toast.makeText(this, "No Finger Scanner Support available", Toast.LENGTH_LONG).show();

            isScannerSupportAvailable = false;

        }

        // Fresh lists drop any scanners that an earlier instance validated, since the lists are
        // static.
        ValidPackage = new ArrayList<String>();
        PackageList = new ArrayList<String>();
        Models = new ArrayList<String>();

        // DeviceId decides which RD service package is asked for device info: "02", "06" and "05"
        // each match one package name. Each match is sent with request code 100, so its reply maps
        // to PackageList index 0. Any other DeviceId sends no INFO request and leaves ValidPackage
        // empty.
        if (DeviceId.equalsIgnoreCase("02")) {

            try {
                for (ResolveInfo appInfo : infoapps) {
                    String packageName = appInfo.activityInfo.packageName;
                    if (appInfo.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk")) {
                        intentInfo.setPackage(packageName);
                        PackageList.add(packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception e) {
                showMessageDialogue(e.getMessage(), "Exception");
            }
        } else if (DeviceId.equalsIgnoreCase("06")) {

            try {
                for (ResolveInfo appInfo : infoapps) {
                    String packageName = appInfo.activityInfo.packageName;
                    if (appInfo.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                        intentInfo.setPackage(packageName);
                        PackageList.add(packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception e) {
                showMessageDialogue(e.getMessage(), "Exception");
            }
        } else if (DeviceId.equalsIgnoreCase("05")) {

            try {
                for (ResolveInfo appInfo : infoapps) {
                    String packageName = appInfo.activityInfo.packageName;
                    if (appInfo.activityInfo.packageName.equalsIgnoreCase("com.precision.tcs1s.rdservice")) {
                        intentInfo.setPackage(packageName);
                        PackageList.add(packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception e) {
                showMessageDialogue(e.getMessage(), "Exception");
            }
        }
        try {
            // EncryptionandBase64.getLogic builds the request body from slk, DeviceId,
            // serviceType, a fresh value from ProjectUtils.createTxn, an empty string, Service and
            // Stack. EncodingUtils turns it into bytes with the charset name given, and postUrl
            // sends those bytes as the POST body to url, which fires onPageStarted. Any failure is
            // only printed.
            postData = new EncryptionandBase64().getLogic(slk, DeviceId, serviceType, ProjectUtils.createTxn(), "", Service, Stack);
            byte[] postDataBytes = EncodingUtils.getBytes(postData, "BASE64");

            webview.postUrl(url, postDataBytes);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Looks up the WebView that initWebView configures and that the rest of the class drives.
     */
    @Override
    public void findViews() {
        webview = (WebView) findViewById(R.id.webView);
    }

    /**
     * Layout that holds the webView element found in findViews.
     */
    @Override
    public int getView() {
        return R.layout.activity_webiview;
    }

    /**
     * For this screen, setting up the editable fields means configuring the WebView and its
     * GATEWAY bridge.
     */
    @Override
    public void intializeEditableFields() {
        initWebView();
    }

    /**
     * Returning true shows the toolbar back button, whose home item onOptionsItemSelected handles.
     */
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The toolbar home button behaves like the system back button. Other items go to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String pageTitle() {
        return "User Registration";
    }


    /**
     * Rescans scanner apps whenever a USB device is attached. Unlike activityLoaded, it ignores
     * DeviceId and asks every INFO handler from either of two specific packages. Each request is
     * numbered 100 plus its PackageList index, so onActivityResult can map a READY reply back to
     * its package; onActivityResult handles codes 100 and 101.
     */
    BroadcastReceiver bReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
                final List<ResolveInfo> infoapps = getPackageManager().queryIntentActivities(intentInfo,
                        PackageManager.MATCH_DEFAULT_ONLY);
                int appListSize = infoapps.size();

                // With no INFO handler at all the screen closes, and the loop below has nothing to
                // iterate.
                if (appListSize == 0) {
                    finish();
                }

                try {

                    // Resetting all three lists forgets scanners validated before the attach, so
                    // capture() only offers devices that answer READY again.
                    ValidPackage = new ArrayList<String>();
                    PackageList = new ArrayList<String>();
                    Models = new ArrayList<String>();
                    for (ResolveInfo appInfo : infoapps) {
                        String packageName = appInfo.activityInfo.packageName;
                        if (appInfo.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk") || appInfo.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                            intentInfo.setPackage(packageName);
                            PackageList.add(packageName);
                            intentInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivityForResult(intentInfo, 100 + PackageList.size() - 1);
                        }
                    }


                } catch (Exception e) {

                    showMessageDialogue(e.getMessage(), "Connect");
                }

            } else {
                // Any action other than attach, which with this filter means a detach, asks the
                // user to reconnect and leaves the lists as they were.
                showMessageDialogue("Please Connect Scanner", "Exception");
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that activityLoaded registered for USB attach and detach.
        unregisterReceiver(bReceiver);
        Debug.stopMethodTracing();
    }


    /**
     * Shows a dialog titled with state and a single OK button that closes it. Because it is not
     * cancelable, back presses and outside taps do not dismiss it.
     */
    public void showMessageDialogue(String message, String state) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(state)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                })
                .show();


    }

    int uidOp = 0;
    public final int UID_OP_AUTH = 1;

}
