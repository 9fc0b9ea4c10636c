/*
 * Runs a web-based KYC upgrade page inside a WebView and connects it to external fingerprint
 * capture apps reached through Android intents. On load, the activity posts an encrypted form to
 * the KYC URL and asks the installed capture service matching the `DeviceId` extra for device
 * info. Each service that reports READY is added to `ValidPackage`/`Models`. The page calls
 * methods on the `GATEWAY` JavaScript bridge to start a capture; captured PID data returns through
 * `onActivityResult` and is pushed back into the page as Base64 by `getResponse`. The page then
 * reports the KYC outcome through the status callbacks, which either restart the activity, show an
 * error, or launch the next screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services;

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
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.NewBaseActivity;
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

/**
 * The lint suppression covers `setJavaScriptEnabled` in `initWebView`; the page relies on script
 * to drive capture through the bridge.
 */
@SuppressLint("SetJavaScriptEnabled")
public class UpdateKycServicesActivity extends NewBaseActivity {
    /**
     * Listens for USB attach and detach once `activityLoaded` registers it; `onDestroy`
     * unregisters it, so the two must stay paired.
     */
    BroadcastReceiver bReceiver;
    ProgressDialog progressDialog;
    /**
     * Staging defaults only; `activityLoaded` overwrites both `slk` and `url` with the production
     * constants before the first post.
     */
    String slk = Constants.lkValueStag;
    String url = Constants.eKyc_urlStag;
    String postData = "";
    private Intent intentInfo;
    /**
     * Becomes the `format` attribute of the XML built by `generatePidOptXml`.
     */
    private String pidFormate = "0";
    private WebView webview;
    private Intent intentCapture;
    static final int RDCAPTURE_REQUEST = 5;
    private String piddata;
    private String Service;
    private String Stack;
    private String uuid = "";
    static final String ACTION_RDCAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    String DeviceId;
    String serviceType;
    /**
     * Static, so the last PID data and device info XML outlive a single activity instance and are
     * shared by every instance.
     */
    private static String pidDataXML = "", DeviceInfoXml = "";
    /**
     * `PackageList` records, by index, which capture package each info request targeted;
     * `ValidPackage` and `Models` are filled in pairs, so index i of one matches index i of the
     * other. The receiver and `activityLoaded` rebuild all three lists.
     */
    private static List<String> PackageList = new ArrayList<>();
    private static List<String> ValidPackage = new ArrayList<>();
    private static List<String> Models = new ArrayList<>();
    /**
     * The literal `01` is octal in Java and equals 1. It is passed as `fCount`, the finger count
     * requested in the options XML.
     */
    private static int capture_finger = 01;
    private static String UDC = "ACPL";
    /**
     * Set in `activityLoaded` from whether any info handler resolves. `onPageFinished` reads it
     * and closes the activity after the page loads when it is false.
     */
    boolean isScannerSupportAvailable = true;

    /**
     * The receiver is created in the constructor so the field is never null when `activityLoaded`
     * registers it or `onDestroy` unregisters it.
     */
    public UpdateKycServicesActivity() {
        bReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean resolveinfoflag;
                // Only an attach event rescans for devices. Any other registered action, in
                // practice a detach, falls to the else branch and shows a connect prompt.
                if (intent.getAction().equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                    intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
                    List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
                    resolveinfoflag = (resolveInfos.size() > 0);
                    // `finish()` does not return from `onReceive`. Execution continues, but with
                    // an empty `resolveInfos` the loop below starts nothing.
                    if (!resolveinfoflag) {
                        finish();
                    }
                    // The lists are reset before the loop, so a re-attach rebuilds the scanner set
                    // from scratch rather than appending duplicates.
                    try {
                        ValidPackage = new ArrayList<String>();
                        PackageList = new ArrayList<String>();
                        Models = new ArrayList<>();

                        // Only two package names are accepted here. Each match is appended to
                        // `PackageList` before its request is sent, so the request code encodes
                        // its index.
                        for (ResolveInfo resolveInfo : resolveInfos) {
                            if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk") || resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                                intentInfo.setPackage(resolveInfo.activityInfo.packageName);
                                PackageList.add(resolveInfo.activityInfo.packageName);
                                intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The request code is 100 plus the index of the package just
                                // added. For example, with two matches the codes are 100 and 101,
                                // and `onActivityResult` maps each back with `requestCode - 100`
                                // to `PackageList.get(0)` and `get(1)`.
                                startActivityForResult(intentInfo, 100 + PackageList.size() - 1);
                            }
                        }

                    } catch (Exception e) {
                        // Any failure while launching, such as no activity accepting the
                        // package-bound intent, is reported in a dialog rather than crashing the
                        // receiver.
                        showMessageDialogue(e.getMessage(), "Connect");
                    }
                } else {
                    // Reached for the detach action, so a removed scanner prompts the user to
                    // reconnect.
                    showMessageDialogue("Please Connect Scanner", "Exception");
                }
            }
        };
    }

    class MyJavaScriptInterface {
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * Chooses how to build the capture request from the type code sent by the page. Every
         * branch uses request code 2, so the result always comes back in the `case 2` of
         * `onActivityResult`. A type code that matches no branch does nothing.
         */
        @Keep
        @JavascriptInterface
        public void captureFinger(final String type) {
            // The bridge call arrives off the main thread. Starting activities and showing toasts
            // or dialogs must happen on the UI thread, so all the work is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type "01" builds the options with the Simple XML serializer and sets no
                    // package, so Android resolves the capture action to whichever installed app
                    // handles it.
                    if (type.equalsIgnoreCase("01")) {
                        Toast.makeText(UpdateKycServicesActivity.this, "mantraScanner enabled", Toast.LENGTH_SHORT).show();
                        try {

                            // A null from `getPIDOptions` means serialization failed; the capture
                            // is then skipped silently, because the branch only launches on
                            // non-null.
                            String pidOptions = getPIDOptions();
                            if (pidOptions != null) {
                                Intent intent = new Intent();
                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                intent.putExtra("PID_OPTIONS", pidOptions);
                                pidOptions.toString();
                                startActivityForResult(intent, 2);

                            }

                        } catch (Exception e) {

                        }
                    }
                    else if (type.equalsIgnoreCase("02")) {
                        // Types "02" and "06" go through `capture`, which targets a package found
                        // ready during the info phase.
                        try {
                            pidDataXML = "";
                            // With exactly one ready scanner, a second entry is appended to both
                            // lists. `ValidPackage.size()` then becomes 2, so `capture` shows the
                            // chooser dialog instead of launching directly. The entries are
                            // appended as a pair so the index alignment holds.
                            if (ValidPackage.size() == 1) {
                                ValidPackage.add("TEST.PACKAGE");
                                Models.add("Do not select");
                            }
                            // The options XML is built with the DOM API using `capture_finger` (1)
                            // as the finger count. A build error comes back as a string starting
                            // with "ERROR", which `capture` checks.
                            capture(generatePidOptXml(capture_finger));
                        } catch (Exception ex) {
                            showMessageDialogue(ex.getMessage(), "Exception");
                        }
                    } else if (type.equalsIgnoreCase("06")) {
                        try {
                            pidDataXML = "";
                            if (ValidPackage.size() == 1) {
                                ValidPackage.add("TEST.PACKAGE");
                                Models.add("Do not select");
                            }
                            capture(generatePidOptXml(capture_finger));
                        } catch (Exception ex) {
                            showMessageDialogue(ex.getMessage(), "Exception");
                        }
                    } else if (type.equalsIgnoreCase("03")) {
                        // Types "03" and "05" send fixed options strings and set no package. If no
                        // app handles the capture action, `startActivityForResult` throws, and the
                        // catch reports that the required APK is missing.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            // The `wadh` attribute is the Base64 of `ProjectUtils.getHash` applied
                            // to the same input used by every other options builder in this class.
                            // It is trimmed because `Base64.DEFAULT` ends its output with a
                            // newline that would otherwise sit inside the attribute.
                            intent.putExtra("PID_OPTIONS", "<PidOptions  ver=\"1.0\"><Opts wadh=\""+ Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim() +"\"   env=\"P\" fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" posh=\"UNKNOWN\" /></PidOptions>");
                            startActivityForResult(intent, 2);
                            return;
                        } catch (Exception e) {
                            showMessageDialogue("Required Apk is not Installed", "Exception");
                        }
                    } else if (type.equalsIgnoreCase("05")) {
                        try {

                            // Differs from type "03" in its timeout, the empty iris, face and OTP
                            // attributes, and a `posh` of LEFT_INDEX instead of UNKNOWN.
                            String DPidData = "<PidOptions ver=\"1.0\"><Opts wadh=\""+ Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim() +"\" env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" otp=\"\" posh=\"LEFT_INDEX\"/></PidOptions>";
                            Intent intent = new Intent();
                            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                            intent.putExtra("PID_OPTIONS", DPidData);
                            startActivityForResult(intent, 2);
                            return;
                        } catch (Exception e) {
                            showMessageDialogue("Required Apk is not Installed", "Exception");
                        }
                    }
                }
            });
        }

        /**
         * Receives the page's authentication result as JSON. The three status callbacks share the
         * same parsing and the same handling of status "0" and "1". This one differs in its
         * fallback branch, which reposts the form so the page can start over.
         */
        @JavascriptInterface
        public void showAuthStatus(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fields default to empty strings. If the JSON cannot be parsed, `status`
                    // stays "" and control falls through to the final else branch.
                    String errcode = "";
                    String status = "";
                    String msg = "";
                    JSONArray fbuildd;
                    String UUID = "";
                    String rrn="";
                    try {
                        // The expected shape is an object whose `KYCRES` array holds objects with
                        // `status`, `errmsg`, `uuid`, `rrn` and `errcode`.
                        JSONObject jsonObj = new JSONObject(message);
                        fbuildd = jsonObj.getJSONArray("KYCRES");

                        // Each element overwrites the previous values, so only the last entry
                        // decides the outcome. A missing key throws partway through, leaving the
                        // values read so far.
                        for (int j = 0; j < fbuildd.length(); j++) {
                            JSONObject fata = fbuildd.getJSONObject(j);
                            status = fata.getString("status");
                            msg = fata.getString("errmsg");
                            UUID = fata.getString("uuid");
                            rrn = fata.getString("rrn");
                            errcode = fata.getString("errcode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Status "0" is treated as a failure. Confirming the dialog finishes this
                    // activity and relaunches it with its own intent, giving the user a fresh
                    // page.
                    if (status.equalsIgnoreCase("0")) {
                        SweetAlertDialog sd = new SweetAlertDialog(UpdateKycServicesActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sd.setTitleText(getAppropriateLangText("oops"));
                        sd.setContentText("Error Message: " + msg + "\n" + "Error Code: " + errcode);
                        sd.showCancelButton(false);
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {

                                    finish();
                                    startActivity(getIntent());
                                } catch (Exception ignored) {

                                }
                            }
                        });
                        sd.show();
                    } else if (status.equalsIgnoreCase("1")) {
                        // Status "1" stores the returned uuid in the shared app state and clears
                        // its token before launching screen 930 through `ActivityLauncher`.
                        gv.setUuid(UUID);
                        gv.setToken("");
                        ActivityLauncher o_Activity = new ActivityLauncher();
                        try {
                            o_Activity.launch(930, UpdateKycServicesActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other status rebuilds the encrypted form with a new transaction id
                        // from `ProjectUtils.createTxn()` and reposts it to the KYC URL, as
                        // `activityLoaded` does, then shows the error message over the reloaded
                        // page.
                        EncryptionandBase64 encryption = new EncryptionandBase64();
                        postData = encryption.getLogic(slk, DeviceId, serviceType, ProjectUtils.createTxn(), "", Service, Stack);
                        webview.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
                        pop.showMessage(UpdateKycServicesActivity.this, getAppropriateLangText("oops"), "Error Message: " + msg);
                    }
                }
            });
        }
        /**
         * Same parsing and "0"/"1" handling as `showAuthStatus`. For any other status it only
         * shows the message, passing false as the extra argument to `pop.showMessage`, and does
         * not reload the page.
         */
        @JavascriptInterface
        public void showKycStatus(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String errcode = "";
                    String status = "";
                    String msg = "";
                    JSONArray fbuildd;
                    String UUID = "";
                    String rrn="";
                    try {
                        JSONObject jsonObj = new JSONObject(message);
                        fbuildd = jsonObj.getJSONArray("KYCRES");

                        for (int j = 0; j < fbuildd.length(); j++) {
                            JSONObject fata = fbuildd.getJSONObject(j);
                            status = fata.getString("status");
                            msg = fata.getString("errmsg");
                            UUID = fata.getString("uuid");
                            rrn = fata.getString("rrn");
                            errcode = fata.getString("errcode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (status.equalsIgnoreCase("0")) {
                        SweetAlertDialog sd = new SweetAlertDialog(UpdateKycServicesActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sd.setTitleText(getAppropriateLangText("oops"));
                        sd.setContentText("Error Message: " + msg + "\n" + "Error Code: " + errcode);
                        sd.showCancelButton(false);
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    finish();
                                    startActivity(getIntent());
                                } catch (Exception ignored) {
                                }
                            }
                        });

                        sd.show();
                    } else if (status.equalsIgnoreCase("1")) {
                        gv.setUuid(UUID);
                        gv.setToken("");
                        ActivityLauncher o_Activity = new ActivityLauncher();
                        try {
                            o_Activity.launch(930, UpdateKycServicesActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        pop.showMessage(UpdateKycServicesActivity.this, getAppropriateLangText("oops"), "Error Message: " + msg, false);
                    }
                }
            });
        }
        /**
         * Matches `showKycStatus` except on status "1": here `launch` is called outside a try
         * block, so an exception from it propagates out of the UI runnable.
         */
        @JavascriptInterface
        public void showKycGateWayPostStatus(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String errcode = "";
                    String status = "";
                    String msg = "";
                    JSONArray fbuildd;
                    String UUID = "";
                    String rrn="";
                    try {
                        JSONObject jsonObj = new JSONObject(message);
                        fbuildd = jsonObj.getJSONArray("KYCRES");

                        for (int j = 0; j < fbuildd.length(); j++) {
                            JSONObject fata = fbuildd.getJSONObject(j);
                            status = fata.getString("status");
                            msg = fata.getString("errmsg");
                            UUID = fata.getString("uuid");
                            rrn = fata.getString("rrn");
                            errcode = fata.getString("errcode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (status.equalsIgnoreCase("0")) {
                        SweetAlertDialog sd = new SweetAlertDialog(UpdateKycServicesActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sd.setTitleText(getAppropriateLangText("oops"));
                        sd.setContentText("Error Message: " + msg + "\n" + "Error Code: " + errcode);
                        sd.showCancelButton(false);
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    finish();
                                    startActivity(getIntent());
                                } catch (Exception ignored) {
                                }
                            }
                        });

                        sd.show();

                    } else if (status.equalsIgnoreCase("1")) {
                        gv.setUuid(UUID);
                        gv.setToken("");
                        ActivityLauncher o_Activity = new ActivityLauncher();
                        o_Activity.launch(930, UpdateKycServicesActivity.this);
                    } else {
                        pop.showMessage(UpdateKycServicesActivity.this, getAppropriateLangText("oops"), "Error Message: " + msg,false);
                    }
                }
            });
        }
    }

    /**
     * Starts the fingerprint capture with the given options XML. The branch depends on how many
     * scanners passed the info check. A string beginning with "ERROR" is treated as the error
     * returned by `generatePidOptXml`, not as options.
     */
    private void capture(String pidOptions) {

        if (pidOptions.startsWith("ERROR")) {
            showMessageDialogue(pidOptions + " occurred while generating PID Option XML", "Error");
        } else {
            intentCapture = new Intent(ACTION_RDCAPTURE);
            intentCapture.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentCapture.putExtra("PID_OPTIONS", pidOptions);
            // With exactly one ready scanner, the intent is pinned to that package so no system
            // chooser appears.
            if (ValidPackage.size() == 1) {
                intentCapture.setPackage(ValidPackage.get(0));
                startActivityForResult(intentCapture, 2);
            } else if (ValidPackage.size() > 1) {
                // With two or more scanners, the model names are listed and the tapped index picks
                // the matching package. This relies on `Models` and `ValidPackage` being filled in
                // pairs.
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateKycServicesActivity.this);
                builder.setTitle("Select FingerPrint Scanner");
                int count = Models.size();
                CharSequence[] items = new String[count];
                // The capture intent is kept in a field because the click listener runs later and
                // needs the same intent object.
                builder.setSingleChoiceItems(Models.toArray(items), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // For example, tapping the second row sets the package to
                        // `ValidPackage.get(1)`. If that package cannot take the intent, the error
                        // dialog names both the package and the model at the same index.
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
                // An empty list means no info reply reported READY, or none has arrived yet, so
                // capture cannot start.
                showMessageDialogue("Fingerprint scanner not ready!\nPl connect FM220.", "Message");
            }
        }
    }

    /**
     * Expects a JSON object whose `kycData` array holds at least one record. It opens the full
     * update screen with that first record and closes this one.
     */
    public void OnAadhaarverified(String response) {
        JSONObject kyc = null;

        try {
            kyc = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // If parsing above failed, `kyc` is still null and this line throws. The outer catch
            // logs the exception, and the activity stays open.
            JSONArray jsonArray = (JSONArray) kyc.get("kycData");
            Gson gson = new Gson();
            Type listUserModel = new TypeToken<KYCData>() {
            }.getType();

            // Only element 0 is read. It is converted to its JSON string and mapped by Gson onto
            // `KYCData`, so field names in the JSON must match the model's fields.
            KYCData userModel =
                    gson.fromJson(jsonArray.get(0).toString(), listUserModel);
            // The model goes as an intent extra, so `KYCData` must be Serializable or Parcelable.
            // `finish()` comes after `startActivity` so the user cannot go back to this screen.
            Intent intent = new Intent(UpdateKycServicesActivity.this, UpdateKYCFullActivity.class);
            intent.putExtra("kycData", userModel);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the capture options document with the DOM API and serializes it to one line. Any
     * parser or transformer error is returned as text starting with "ERROR :- " instead of being
     * thrown, so callers check the prefix.
     */
    private String generatePidOptXml(int fingerprintCount) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            // Standalone is set both on the document and on the transformer output, so the
            // generated XML declaration carries `standalone="yes"`.
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("PidOptions");
            doc.appendChild(rootElement);
            Element opt = doc.createElement("Opts");
            rootElement.appendChild(opt);
            Attr fCount = doc.createAttribute("fCount");
            fCount.setValue(String.valueOf(fingerprintCount));
            opt.setAttributeNode(fCount);
            Attr fType = doc.createAttribute("fType");
            fType.setValue("0");
            opt.setAttributeNode(fType);
            Attr iCount = doc.createAttribute("iCount");
            iCount.setValue("0");
            opt.setAttributeNode(iCount);
            Attr iType = doc.createAttribute("iType");
            iType.setValue("");
            opt.setAttributeNode(iType);
            Attr pCount = doc.createAttribute("pCount");
            pCount.setValue("0");
            opt.setAttributeNode(pCount);

            Attr pType = doc.createAttribute("pType");
            pType.setValue("");
            opt.setAttributeNode(pType);

            Attr format = doc.createAttribute("format");
            format.setValue(pidFormate);
            opt.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opt.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            opt.setAttributeNode(timeout);

            Attr env = doc.createAttribute("env");
            env.setValue("P");
            opt.setAttributeNode(env);

            String BioDataInput = "2.1FYNNN";

            // Computed the same way as in the other builders in this class: the hash is
            // Base64-encoded, then trimmed to drop the newline that `Base64.DEFAULT` appends.
            String BioDataHash = Base64.encodeToString(ProjectUtils.getHash(BioDataInput), Base64.DEFAULT);
            BioDataHash = BioDataHash.trim();

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue(BioDataHash);
            opt.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opt.setAttributeNode(posh);
            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            rootElement.appendChild(demo);
            Element CustOpts = doc.createElement("CustOpts");
            rootElement.appendChild(CustOpts);
            Element Param1 = doc.createElement("Param");
            CustOpts.appendChild(Param1);
            Attr ValidationKey = doc.createAttribute("name");
            ValidationKey.setValue("ValidationKey");
            Param1.setAttributeNode(ValidationKey);
            Attr ValueKey = doc.createAttribute("value");
            ValueKey.setValue("KEY HERE");
            Param1.setAttributeNode(ValueKey);

            // A default identity transformer writes the whole document, including the XML
            // declaration, into a string buffer.
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(OutputKeys.STANDALONE, "yes");
            StringWriter out = new StringWriter();
            tf.transform(new DOMSource(doc), new StreamResult(out));
            // Newlines and carriage returns are removed so the options travel as a single line.
            // Escaped `<` and `>` entities are then turned back into literal characters, which
            // affects any text content or attribute that contained them.
            return out.getBuffer().toString().replaceAll("\n|\r", "")
                    .replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        } catch (ParserConfigurationException ex) {
            // The three catches return the same prefix, so `capture` can detect any of them with
            // one `startsWith("ERROR")` check.
            return "ERROR :- " + ex.getMessage();
        } catch (TransformerConfigurationException ex) {
            return "ERROR :- " + ex.getMessage();
        } catch (TransformerException ex) {
            return "ERROR :- " + ex.getMessage();
        }
    }

    // Builds the PID options XML through the Simple XML serializer; null on failure
    private String getPIDOptions() {
        // Every field of `Opts` is set as a string, including the numeric ones. `wadh` uses the
        // same hashed, Base64-encoded and trimmed value as the DOM builder.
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
            opts.wadh = Base64.encodeToString(ProjectUtils.getHash("2.1FYNNN"), Base64.DEFAULT).trim();
            opts.posh = "UNKNOWN";
            opts.env = "P";

            // The root sets `ver` to "2.0", while the inline options in `captureFinger` use "1.0";
            // each path sends its own version.
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "2.0";
            pidOptions.Opts = opts;

            // The Simple XML `Persister` writes the annotated `PidOptions` object, including its
            // nested `Opts`, into the writer. Any exception ends in null, which the caller treats
            // as "do not launch".
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Routes results by request code. Codes 100 and 101 are device info replies, code 2 is a
     * fingerprint capture, code 1 is an iris capture, and code 999 closes the screen. Every result
     * for code 2 arrives here, because all capture paths use it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Only 100 and 101 are listed, so info replies are handled for at most two packages. The
        // receiver can issue 102 and higher when more packages match, and those replies reach no
        // case.
        switch (requestCode) {
            case 100:
            case 101:
                try {

                    String resultXml;
                    String deviceInfoXml;
                    resultXml = null;
                    // A null intent means the capture app returned no data. The message shown
                    // depends on whether the result was OK or cancelled.
                    if (intent == null) {
                        if (requestCode == 3) {

                            resultXml = "No change in setting!";
                            showMessageDialogue(resultXml, "Message");
                        } else if (resultCode == RESULT_OK) {

                            resultXml = "Scan Data Missing!";
                            showMessageDialogue(resultXml, "Message");
                        } else if (resultCode == RESULT_CANCELED) {
                            resultXml = "Scan Failed/Aborted!";
                            showMessageDialogue(resultXml, "Message");
                        }
                    } else {

                        super.onActivityResult(requestCode, resultCode, intent);
                        if (resultCode == RESULT_OK) {

                            // Within this case the code is always 100 or 101, so this branch
                            // handles the device info reply.
                            if (requestCode >= 100) {
                                resultXml = intent.getStringExtra("RD_SERVICE_INFO");
                                if (resultXml != null) {
                                    // A reply that contains NOTREADY is dropped silently, so that
                                    // scanner never enters `ValidPackage`.
                                    if (resultXml.contains("NOTREADY")) {
                                        return;
                                    }
                                }
                                // An empty device info string or one starting with "ERROR:-" stops
                                // processing with a dialog before any XML is parsed.
                                deviceInfoXml = intent.getStringExtra("DEVICE_INFO");
                                if (deviceInfoXml != null) {
                                    if (deviceInfoXml.equals("") || deviceInfoXml.isEmpty()) {
                                        showMessageDialogue("Error occurred in DeviceInfo DATA XML", "Error");
                                        return;
                                    } else {
                                        if (deviceInfoXml.startsWith("ERROR:-")) {
                                            showMessageDialogue("Device Init Failed", "Error");
                                            return;
                                        }
                                    }
                                }
                                // Reads the `status` attribute of the first `RDService` element
                                // and the `mi` attribute of the first `DeviceInfo` element. A
                                // missing element or attribute throws and is caught below as an
                                // exception dialog.
                                if (resultXml != null) {
                                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                                    DocumentBuilder builder = factory.newDocumentBuilder();
                                    InputSource is = new InputSource(new StringReader(resultXml));
                                    Document xmlResultDoc = builder.parse(is);
                                    NodeList rdServiceNodeList = xmlResultDoc.getElementsByTagName("RDService");
                                    Node rdServiceNode = rdServiceNodeList.item(0);
                                    NamedNodeMap attributes = rdServiceNode.getAttributes();
                                    String rdServiceStatus = attributes.getNamedItem("status").getNodeValue();
                                    is = new InputSource(new StringReader(deviceInfoXml));
                                    Document deviceInfoPidDataDoc = builder.parse(is);
                                    NodeList deviceInfoNodeList = deviceInfoPidDataDoc.getElementsByTagName("DeviceInfo");
                                    Node deviceInfoNode = deviceInfoNodeList.item(0);
                                    NamedNodeMap devAttr = deviceInfoNode.getAttributes();
                                    String Model = devAttr.getNamedItem("mi").getNodeValue();
                                    // Only a READY status registers the scanner. Package and model
                                    // are added together to keep the two lists aligned by index.
                                    if (rdServiceStatus != null) {
                                        if (rdServiceStatus.equals("READY")) {
                                            Toast.makeText(UpdateKycServicesActivity.this, "DEVICE IS READY TO BE USED", Toast.LENGTH_SHORT).show();
                                            // Maps the request code back to the package it was
                                            // sent to. For example, 101 gives
                                            // `PackageList.get(1)`, the second package recorded
                                            // when the requests went out.
                                            ValidPackage.add(PackageList.get(requestCode - 100));
                                            Models.add(Model);
                                        }
                                    }
                                }
                            } else if (requestCode == 2) {
                                pidDataXML = intent.getStringExtra("PID_DATA");
                                if (pidDataXML != null) {
                                    getResponse(pidDataXML);
                                    if (pidDataXML.equals("") || pidDataXML.isEmpty()) {
                                        showMessageDialogue("Error occurred in PID DATA XML", "Error");
                                        return;
                                    } else {
                                        if (pidDataXML.startsWith("ERROR:-")) {
                                            showMessageDialogue(pidDataXML, "Pid Data XML");
                                            return;
                                        }
                                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                                        DocumentBuilder builder = factory.newDocumentBuilder();
                                        InputSource is = new InputSource(new StringReader(pidDataXML));
                                        Document doc = builder.parse(is);
                                        if (doc.getElementsByTagName("PidData") != null) {
                                            NodeList respNode = doc.getElementsByTagName("Resp");
                                            if (respNode != null) {
                                                NamedNodeMap attributes = respNode.item(0).getAttributes();
                                                String errCode = "0";
                                                Node errorCodeNode = attributes.getNamedItem("errCode");
                                                if (errorCodeNode != null) {
                                                    errCode = errorCodeNode.getNodeValue();
                                                }
                                                String errInfo = "";
                                                Node errorInfoNode = attributes.getNamedItem("errInfo");
                                                if (errorInfoNode != null) {
                                                    errInfo = errorInfoNode.getNodeValue();
                                                }
                                                if (Integer.parseInt(errCode) > 0) {
                                                    showMessageDialogue("Capture error in authDemo :- " + errCode + " , " + errInfo, "Error");
                                                    return;
                                                }
                                            }
                                            NodeList deviceInfoNodeList = doc.getElementsByTagName("DeviceInfo");
                                            if ((deviceInfoNodeList != null) && (deviceInfoNodeList.getLength() > 0)) {
                                                Node deviceInfoNode = deviceInfoNodeList.item(0);
                                                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                                                DOMSource source = new DOMSource(deviceInfoNode);
                                                StringWriter writer = new StringWriter();
                                                StreamResult result = new StreamResult(writer);
                                                transformer.transform(source, result);
                                                deviceInfoXml = result.getWriter().toString();
                                                DeviceInfoXml = deviceInfoXml;

                                            }

                                        }
                                    }
                                }

                                if (pidDataXML != null) {
                                    getResponse(pidDataXML);
                                }
                            }
                        } else if (resultCode == RESULT_CANCELED) {
                            resultXml = "Scan Failed/Aborted!";
                            showMessageDialogue(resultXml, "Message");
                        }

                    }

                } catch (Exception ex) {
                    showMessageDialogue("Error:-" + ex.getMessage(), "Exception");
                    ex.printStackTrace();
                }
                // Every exception from info or capture parsing in this case is turned into a
                // dialog, so a malformed reply never crashes the activity.
                break;
            // Code 999 simply closes this screen, whatever the result code.
            case 999:
                finish();
                break;

            // The capture result's PID XML is handed straight to the page. No error attributes are
            // checked here; the page receives the raw data.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    String pidData = intent.getStringExtra("PID_DATA");
                    System.out.println("piddata----> " + pidData);
                    getResponse(pidData);
                }
                break;

            // Code 1 is an iris capture result. It is Base64-encoded and delivered to a separate
            // page function, `PUSHIRISPIDDATA`, instead of `PUSHPIDDATA`.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    piddata = intent.getStringExtra("PID_DATA");
                    try {
                        // Flag 0 is `Base64.DEFAULT`, which wraps output every 76 characters and
                        // ends with a newline. The next line removes those line breaks so the
                        // whole call stays inside a single `javascript:` URL.
                        String base64 = Base64.encodeToString(piddata.getBytes("UTF-8"), 0);
                        String javaScript = "javascript:PUSHIRISPIDDATA('" + base64 + "')";
                        javaScript = javaScript.replaceAll(System.getProperty("line.separator"), "");
                        webview.loadUrl(javaScript);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
        }

    }

    /**
     * Delivers PID XML to the page by calling its `PUSHPIDDATA` function with the XML encoded as
     * Base64. The encoding keeps quotes and angle brackets in the XML from breaking the
     * single-quoted JavaScript string literal.
     */
    private void getResponse(String piddata) {
        String javaScript;
        try {
            // A null argument throws a NullPointerException, which is not caught here, because
            // only `UnsupportedEncodingException` is handled.
            javaScript = "javascript:PUSHPIDDATA('" + Base64.encodeToString(piddata.getBytes("UTF-8"), 0) + "')";
            // `replaceAll` takes a regex; the line separator, "\n" on Android, contains no regex
            // metacharacters, so it works as a literal match.
            javaScript = javaScript.replaceAll(System.getProperty("line.separator"), "");
            webview.loadUrl(javaScript);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the WebView once, before any page loads. It relies on `findViews` having already
     * assigned `webview`.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // This second `setCacheMode` call replaces the earlier `LOAD_CACHE_ELSE_NETWORK`, so pages
        // always load from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The WebView takes focus so the page can receive input without the user tapping it first.
        webview.requestFocus(View.FOCUS_DOWN);
        webview.setWebChromeClient(new MyWebChromeClient(this));
        // The client shows a progress dialog for each load and keeps every navigation inside this
        // WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses the loading dialog created in `onPageStarted`, which is stored in the
                // `progressDialog` field.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The page loads even when no info handler was found; the activity then closes
                // right after showing the notice.
                if (!isScannerSupportAvailable) {
                    Toast.makeText(UpdateKycServicesActivity.this, "No Finger Scanner Support available", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Any dialog still open is dismissed first, so overlapping loads do not stack
                // dialogs. The field always holds the latest one.
                progressDialog = new ProgressDialog(UpdateKycServicesActivity.this);
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Every URL is reloaded into this same WebView, and returning true stops Android from
            // handing it to an external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("OVerriding url.." + url);
                view.loadUrl(url);
                return true;
            }
        });
        // Cache and history are cleared so a reused WebView does not return stale pages or allow
        // back navigation into an earlier session.
        webview.clearCache(true);
        webview.clearHistory();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        // The page reaches the bridge methods as `GATEWAY.captureFinger(...)`,
        // `GATEWAY.showAuthStatus(...)`, and so on.
        webview.addJavascriptInterface(new MyJavaScriptInterface(this), "GATEWAY");
    }

    /**
     * Replaces the WebView's default handling of `confirm()` with a native two-button dialog.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }

        /**
         * Returning true tells the WebView the app will settle the result itself. Each button must
         * call `confirm()` or `cancel()`, or the page's script stays blocked waiting for an
         * answer.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
            new AlertDialog.Builder(UpdateKycServicesActivity.this).setTitle("Confirm").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    }).create().show();
            return true;
        }
    }

    /**
     * Sets up the session once the layout and views are ready. It reads the extras, probes the
     * matching capture service for device info, and posts the encrypted form that loads the KYC
     * page.
     */
    @Override
    public void activityLoaded() {
        // Production values replace the staging defaults here, before the first post below and
        // before any repost from `showAuthStatus`.
        slk = Constants.lkValueProd;
        url = Constants.eKyc_urlProd;
        // Each extra is read only when present. An absent one leaves its field null, and that null
        // is what gets passed to `getLogic`.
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
        // The receiver is registered here and released in `onDestroy`, so it only receives events
        // while this screen exists.
        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(bReceiver, filter);
        // Asks the package manager which activities handle the device info action, and derives
        // `isScannerSupportAvailable` from whether the list is empty.
        intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
        boolean resolveinfoflag = (resolveInfos.size() > 0);
        if (!resolveinfoflag) {
            Toast.makeText(UpdateKycServicesActivity.this, "No Finger Scanner Support available", Toast.LENGTH_LONG).show();
            isScannerSupportAvailable = false;
        } else {
            isScannerSupportAvailable = true;
        }

        // The static lists are reset for this instance, so leftovers from an earlier screen cannot
        // select a scanner.
        ValidPackage = new ArrayList<String>();
        PackageList = new ArrayList<String>();
        Models = new ArrayList<>();

        // `DeviceId` must be set by this point, since `equalsIgnoreCase` is called on it directly.
        // Each supported ID ("02", "06", "05") accepts exactly one package name.
        if (DeviceId.equalsIgnoreCase("02")) {
            try {
                for (ResolveInfo resolveInfo : resolveInfos) {

                    if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk")) {
                        intentInfo.setPackage(resolveInfo.activityInfo.packageName);
                        PackageList.add(resolveInfo.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The request code is always 100 here, so its result maps to
                        // `PackageList.get(0)`, the package just added. A second match would reuse
                        // the same code.
                        startActivityForResult(intentInfo, 100);

                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        }
        // Same flow as the "02" block, but it accepts a different package name.
        if (DeviceId.equalsIgnoreCase("06")) {
            try {
                for (ResolveInfo resolveInfo : resolveInfos) {

                    if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                        intentInfo.setPackage(resolveInfo.activityInfo.packageName);
                        PackageList.add(resolveInfo.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        }
        // Same flow again for ID "05", with its own package name.
        if (DeviceId.equalsIgnoreCase("05")) {
            try {
                for (ResolveInfo resolveInfo : resolveInfos) {

                    if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.precision.tcs1s.rdservice")) {
                        intentInfo.setPackage(resolveInfo.activityInfo.packageName);
                        PackageList.add(resolveInfo.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        }

        // `getLogic` combines the key, device, service type, a new transaction id, service and
        // stack into the body. `postUrl` then loads the KYC page with that body. A failure is only
        // logged, leaving a blank WebView.
        try {
            EncryptionandBase64 encryption = new EncryptionandBase64();
            postData = encryption.getLogic(slk, DeviceId, serviceType, ProjectUtils.createTxn(), "", Service, Stack);
            webview.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns the WebView that `initWebView` and `activityLoaded` rely on.
     */
    @Override
    public void findViews() {
        webview = findViewById(R.id.webView);
    }

    /**
     * Layout resource that contains the `webView` id looked up in `findViews`.
     */
    @Override
    public int getView() {
        return R.layout.activity_webiview;
    }

    /**
     * The WebView is configured here, separately from `activityLoaded`, which performs the first
     * load.
     */
    @Override
    public void intializeEditableFields() {

        initWebView();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Unregisters the receiver registered in `activityLoaded`. Skipping this would leak the
     * receiver after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bReceiver);
        Debug.stopMethodTracing();
    }

    /**
     * The toolbar home arrow follows the same path as the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Title text shown in the toolbar for this screen.
     */
    @Override
    public String pageTitle() {
        return "User KYC Upgrade";
    }
/**
 * Shows a modal dialog that cannot be dismissed with back or an outside tap; only its OK button
 * closes it. It serves as the single error and status reporter for scanner and parsing problems.
 */
public void showMessageDialogue( String message, String title){
    new android.app.AlertDialog.Builder(UpdateKycServicesActivity.this).setCancelable(false).setTitle(title).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }).show();

}
}
