/*
 * Runs a fingerprint-based Aadhaar eKYC from one screen: it checks the typed number and consent,
 * asks fingerprint RD service apps through intents for device info and then for a capture, and
 * sends the returned PID data to Authentication.doKYC in a background task. Device info replies
 * fill three static lists (PackageList, ValidPackage, Models) that capture() later reads, so info
 * requests must finish before a capture for the "02"/"06" types can target a scanner. A successful
 * reply is decoded from Base64 XML into KYCAadhData, reported to the server through an update
 * request, and returned to the caller as the activity result. Cancel, back and home return a
 * KYCAadhData whose ret value is "a" instead.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import Evmevel.Aadhaar.AUAKUA.AUAKUAParameters;
import Evmevel.Aadhaar.AUAKUA.AUAKUAResponse;
import Evmevel.Aadhaar.AUAKUA.Authentication;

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
import android.content.res.AssetManager;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.XmlToJsonParser;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.Constants;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.KYCAadhData;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.Opts;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.PidOptions;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.ProjectUtils;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.Variables;
import com.telangana.twallet.epos.prod.R;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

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
 * activityLoaded reads the views that findViews assigns, so findViews must run first.
 */
public class EkycBio extends BaseActivity{

    private static String UDC = "ACPL";
    /**
     * Intent action used by capture(); the other captureFinger branches set the same action string
     * directly.
     */
    final static String ACTION_RDCAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    /**
     * Holds the RD service packages that were sent an info request, in the order the requests were
     * started; an info result with request code 100 + i is matched back to entry i.
     */
    private static List<String> PackageList = new ArrayList<String>();
    /**
     * ValidPackage and Models stay in step: each READY info result appends a package here and its
     * device mi value to Models, so one index selects both in the chooser in capture(). All three
     * lists are static and shared by every instance, and activityLoaded and the USB receiver
     * replace them rather than clear them.
     */
    private static List<String> ValidPackage = new ArrayList<String>();
    private static List<String> Models = new ArrayList<String>();
    private static String DeviceInfoXml = "";
    private boolean resd;
    JSONObject ekycdata = null;
    Button btn_send_otp;
    EditText edt_aadhaar_number_part1, edt_aadhaar_number_part2, edt_aadhaar_number_part3, edt_aadhaar_number_part4;
    TextView tv_aadhaar_number_part1, tv_aadhaar_number_part2;
    CheckBox cb_consent,cb_sms, cb_email;
    EditText et_otp_ekyc;
    Button btn_cancel_authbio;
    CustomAppCompatButton btn_authenticatebio;
    Properties properties;
    /**
     * intentInfo is rebuilt by the USB receiver. intentCapture is kept in a field so the chooser
     * callback in capture() can set its package after the dialog closes.
     */
    private Intent intentCapture, intentInfo;
    private String piddata;
    /**
     * Activity-level copies; AsyncTaskRunner declares fields with the same names that shadow these
     * inside the task.
     */
    String struid, struidlastdigits, strtxn, strtxnservice, strrrn, strts, strcode, strotpType, strotp, strref;
    String strret, strerr, strerrdesc, strresponseXML, strmacAddress;
    AUAKUAParameters auakuaParameters;
    boolean isScannerSupportAvailable = true;
    /**
     * Value written as the format attribute by generatePidOptXml.
     */
    private String pidFormate = "0";
    private static int capture_finger=1;
    String strslkey;
    /**
     * Selects the scanner branch in activityLoaded and in captureFinger. activityLoaded sets it
     * before either of them reads it.
     */
    String DeviceId = "";

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_uidvid;
    }

    @Override
    public void findViews() {
        tv_aadhaar_number_part1 = findViewById(R.id.tv_aadhaar_number_part1);
        tv_aadhaar_number_part2 = findViewById(R.id.tv_aadhaar_number_part2);
        edt_aadhaar_number_part1 = findViewById(R.id.edt_aadhaar_number_part1);
        edt_aadhaar_number_part2 = findViewById(R.id.edt_aadhaar_number_part2);
        edt_aadhaar_number_part3 = findViewById(R.id.edt_aadhaar_number_part3);
        edt_aadhaar_number_part4 = findViewById(R.id.edt_aadhaar_number_part4);
        cb_consent = findViewById(R.id.cb_consent);
        btn_authenticatebio = findViewById(R.id.btn_authenticatebio);
        btn_cancel_authbio = findViewById(R.id.btn_cancel_authbio);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("aadhaar_authentication");
    }

    @Override
    public void activityLoaded() {

        // Read once here and used later both as DEVMACID and as the input to getudc when the KYC
        // parameters are built.
        strmacAddress = ProjectUtils.getMacaddress();
        ProjectUtils.verifyAadhar(this, edt_aadhaar_number_part1, edt_aadhaar_number_part2,edt_aadhaar_number_part3,tv_aadhaar_number_part1,tv_aadhaar_number_part2);
        edt_aadhaar_number_part1.setEnabled(true);

        // A missing or unreadable local.properties is swallowed and leaves properties empty.
        // getPIDOptions then finds no ENVIRONMENT value and returns null, and Authentication is
        // built from the same empty object.
        try {
            properties = new Properties();
            AssetManager assetManager = getAssets();
            // try-with-resources closes the asset stream even when load throws.
            try (InputStream inputStream = assetManager.open("local.properties")) {
                properties.load(inputStream);
            }
        } catch (Exception ignored) {

        }
        // With "01", none of the three package branches below matches, and captureFinger sends its
        // capture intent without a target package, so the system resolves the handler.
        DeviceId = "01";

        // Attach and detach broadcasts both go to bReceiver, which onDestroy unregisters.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(bReceiver, filter);
        // The query shows whether any installed app answers the RD service info action. An empty
        // result only raises a toast, and the screen stays open.
        intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
        List<ResolveInfo> modules = getPackageManager().queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
        isScannerSupportAvailable = modules.size() > 0;
        if (!isScannerSupportAvailable) {
            Toast.makeText(EkycBio.this,"No Finger Scanner Support available",Toast.LENGTH_LONG).show();
        }
        // New lists drop entries left by an earlier instance, because the fields are static.
        ValidPackage = new ArrayList<>();
        PackageList = new ArrayList<>();
        Models = new ArrayList<>();
        // Each branch starts the info activity only for its own package. The same intent is given
        // that package and reused for each match.
        if (DeviceId.equalsIgnoreCase("02")) {
            try {
                for (ResolveInfo info : modules) {
                    if (info.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk")) {
                        intentInfo.setPackage(info.activityInfo.packageName);
                        PackageList.add(info.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // NO_HISTORY keeps the info activity off the back stack once it returns
                        // its result.
                        startActivityForResult(intentInfo, 100);
                    }
                }

            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        } else if (DeviceId.equalsIgnoreCase("06")) {
            try {
                for (ResolveInfo info : modules) {
                    if (info.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                        intentInfo.setPackage(info.activityInfo.packageName);
                        PackageList.add(info.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // 100 + size - 1 is 100 for the first match, so onActivityResult maps the
                        // reply back to PackageList index 0. The branches that use a literal 100
                        // also map to index 0.
                        startActivityForResult(intentInfo, 100 + PackageList.size() - 1);

                    }
                }

            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        } else if(DeviceId.equalsIgnoreCase("05")){
            try {
                for (ResolveInfo info : modules) {
                    if (info.activityInfo.packageName.equalsIgnoreCase("com.precision.tcs1s.rdservice")) {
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


        // Cancel returns RESULT_OK with a KYCAadhData whose only set value is the ret value "a".
        // Back and the toolbar home button send the same result.
        btn_cancel_authbio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KYCAadhData kycAadhData = new KYCAadhData();
                kycAadhData.setRetValue("a");
                finishKYCDataWithResult(kycAadhData);
            }
        });
        btn_authenticatebio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four fields are joined, and the length of the joined text picks the path.
                // Twelve characters are checked as a number, 16 or 72 go straight to capture, and
                // any other length is rejected with a toast.
                struid = edt_aadhaar_number_part1.getText().toString().trim()
                        + edt_aadhaar_number_part2.getText().toString().trim()
                        + edt_aadhaar_number_part3.getText().toString().trim()
                        + edt_aadhaar_number_part4.getText().toString().trim();

                // Blank input is rejected before consent is checked, so the consent message only
                // appears once something has been typed.
                if (struid.isEmpty() || struid == null || struid == "") {
                    Toast.makeText(EkycBio.this, "Enter  Aadhaar Number", Toast.LENGTH_LONG).show();
                } else if (cb_consent.isChecked()) {
                    if (struid.length() == 12) {
                        // Only the first three fields are rebuilt here. That value is what the
                        // checksum test, the last-four comparison and the later KYC request use.
                        struid = edt_aadhaar_number_part1.getText().toString().trim()
                                + edt_aadhaar_number_part2.getText().toString().trim()
                                + edt_aadhaar_number_part3.getText().toString().trim();
                        // validateVerhoeff returns false for a bad check digit; on false only a
                        // toast is shown and no capture starts.
                        resd = ProjectUtils.Verhoeff.validateVerhoeff(struid);
                        if (resd) {
                            // The last-four match is enforced only when the launching intent
                            // carries a non-empty requestFrom extra; without it, any valid number
                            // goes on to capture.
                            if (getIntent().getStringExtra("requestFrom") != null && getIntent().getStringExtra("requestFrom").length() > 0) {
                                struidlastdigits = edt_aadhaar_number_part3.getText().toString().trim();
                                // Takes the last four characters of each number from gv, and
                                // Math.max keeps short values whole. A 12-digit value ending 9012
                                // gives "9012", while "12" stays "12" instead of making substring
                                // throw.
                                String str1 = gv.getDealerUid().substring(Math.max(0, gv.getDealerUid().length() - 4));
                                String str2 = gv.getSecondAadhaarNumber().substring(Math.max(0, gv.getSecondAadhaarNumber().length() - 4));
                                String str3 = gv.getThirdAadhaarNumber().substring(Math.max(0, gv.getThirdAadhaarNumber().length() - 4));
                                // A match against any one of the three numbers is enough. A
                                // mismatch shows an error and returns before any capture starts.
                                if (struidlastdigits.equalsIgnoreCase(str1) ||
                                        struidlastdigits.equalsIgnoreCase(str2) ||
                                        struidlastdigits.equalsIgnoreCase(str3)) {
                                    Toast.makeText(EkycBio.this, "You are authorized", Toast.LENGTH_SHORT).show();
                                } else {
                                    pop.showAlertDialog(EkycBio.this, "Error", "You are not authorized, please verify your aadhaar number.");
                                    return;
                                }
                            }
                            captureFinger(DeviceId);
                        } else {
                            Toast.makeText(EkycBio.this, "Aadhaar Number is not Valid", Toast.LENGTH_LONG).show();
                        }
                    } else if (struid.length() == 16 || struid.length() == 72) {
                        captureFinger(DeviceId);
                    } else {
                        Toast.makeText(EkycBio.this, "InValid Aadhaar Number", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(EkycBio.this, "Check User Consent To Proceed", Toast.LENGTH_LONG).show();
                }
            }

        });
        // Creates a transaction id once per screen load. makeRequestToEvmevel does not read
        // strtxn; it calls createTxn again for RRN and REF.
        strtxn = ProjectUtils.createTxn();
    }
    /**
     * On USB attach the RD service apps are queried again and the three lists are replaced. An
     * info request with code 100 is then started for each of the two accepted packages, and the
     * activity finishes if no app answers the action. Any other action from the filter, which can
     * only be detach, shows a connect prompt.
     */
    BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_ATTACHED)){
                intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
                List<ResolveInfo> modules = getPackageManager().queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
                boolean isScannerSupportAvailables = modules.size() > 0;
                if (!isScannerSupportAvailables) {
                    finish();
                }
                try {
                    ValidPackage = new ArrayList<>();
                    PackageList = new ArrayList<>();
                    Models = new ArrayList<>();
                    for (ResolveInfo info : modules) {
                        if (info.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk") || info.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                            intentInfo.setPackage(info.activityInfo.packageName);
                            PackageList.add(info.activityInfo.packageName);
                            intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Each match here uses request code 100, so a READY reply maps to
                            // PackageList index 0.
                            startActivityForResult(intentInfo, 100);
                        }
                    }
                } catch (Exception ex) {
                    showMessageDialogue(ex.getMessage(), "Connect");
                }

            }else {
                showMessageDialogue("Please Connect Scanner", "Exception");
            }
        }
    };

    /**
     * Builds the capture request according to type. "01" uses getPIDOptions and no target package,
     * "02" and "06" go through capture() and the ready-scanner lists, and "03" and "05" send fixed
     * option strings. Each branch uses request code 2, whose result onActivityResult passes to
     * makeRequestToEvmevel; an unknown type does nothing.
     */
    public void captureFinger(String type){
        if (type.equalsIgnoreCase("01")){
            try {
                String finalSXML = getPIDOptions();
                // getPIDOptions returns null on any failure. In that case nothing is sent and no
                // message is shown.
                if (finalSXML != null) {
                    Intent intentFinger = new Intent();
                    intentFinger.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                    intentFinger.putExtra("PID_OPTIONS", finalSXML);
                    finalSXML.toString();
                    startActivityForResult(intentFinger, 2);
                }
            } catch (Exception ex) {
                ex.toString();
            }
        }
        else if(type.equalsIgnoreCase("02") || type.equalsIgnoreCase("06")){
            try{
                // With exactly one ready scanner, a second pair of entries is appended so that
                // capture() takes its chooser branch, listing the real model first and
                // preselected.
                if (ValidPackage.size() == 1) {
                    ValidPackage.add("TEST.PACKAGE");
                    Models.add("Do not select");
                }
                capture(getPIDOptions());
            }
            catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        }
        else if(type.equalsIgnoreCase("03")){
            try {
                // The options are written as a literal string. wadh is the Base64 of the hash of
                // the same fixed input that getPIDOptions uses; flag 0 is DEFAULT, which adds a
                // line break that trim removes.
                String PidXml = "<PidOptions  ver=\"1.0\"><Opts wadh=\""
                        +Base64.encodeToString(ProjectUtils.getHash("2.5FYNNN"),0).trim().trim()
                        +"\"   env=\"PP\" fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"10000\" pidVer=\"2.5\" posh=\"UNKNOWN\" /></PidOptions>";
                Intent intentFinger = new Intent();
                intentFinger.setAction("in.gov.uidai.rdservice.fp.CAPTURE");

                intentFinger.putExtra("PID_OPTIONS",PidXml);

                startActivityForResult(intentFinger, 2);
            }
            catch (Exception ex){
                // Any failure here, including no app handling the capture action, shows the same
                // not-installed message.
                showMessageDialogue("Required Apk is not Installed", "Exception");
            }
        }
        else if(type.equalsIgnoreCase("05")){
            // Unlike the other branches, this one fixes posh, uses a 15000 ms timeout and pidVer
            // 2.0, and sends no wadh.
            String PidXml = "<PidOptions ver=\"1.0\"><Opts env=\"PP\" fCount=\"1\" fType=\"0\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" otp=\"\" posh=\"LEFT_INDEX\"/></PidOptions>";
            try {
                Intent intentFinger = new Intent();
                intentFinger.setAction("in.gov.uidai.rdservice.fp.CAPTURE");

                intentFinger.putExtra("PID_OPTIONS",PidXml);

                startActivityForResult(intentFinger, 2);
            }
            catch (Exception ex){
                showMessageDialogue("Required Apk is not Installed", "Exception");
            }
        }
    }

    /**
     * Sends the capture intent to a scanner that reported READY. With one, it is sent directly;
     * with several, it is sent after the user picks a model from a chooser; with none, a connect
     * message appears instead.
     */
    private void capture(String pidOption) {
        // Matches the "ERROR :- " prefix that generatePidOptXml returns when building the XML
        // fails.
        if (pidOption.startsWith("ERROR")) {
            String msg = pidOption + " occurred while generating PID Option XML";
            String msgTitle = "Error";
            showMessageDialogue(msg, msgTitle);
            return;
        }
        intentCapture = new Intent(ACTION_RDCAPTURE);
        intentCapture.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentCapture.putExtra("PID_OPTIONS", pidOption);
        if (ValidPackage.size() == 1) {
            intentCapture.setPackage(ValidPackage.get(0));
            startActivityForResult(intentCapture, 2);

        } else if (ValidPackage.size() > 1) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EkycBio.this);
            alertDialogBuilder.setTitle("Select FingerPrint Scanner");
            // The array only sizes toArray. The Models order must equal the ValidPackage order,
            // because the chosen index reads both lists. Index 0 is preselected, but the intent is
            // only sent when an item is tapped.
            final String[] closeCharSequences = new String[Models.size()];

            alertDialogBuilder.setSingleChoiceItems(  Models.toArray(closeCharSequences), 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    dialog.dismiss();
                    intentCapture.setPackage(ValidPackage.get(item));

                    try {
                        // If the chosen package cannot take the action, the exception is caught
                        // and its package and model are shown.
                        startActivityForResult(intentCapture, 2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showMessageDialogue("Error Package:-" + ValidPackage.get(item) + " \nModel:-" + Models.get(item), "Exception");
                    }
                }
            });
            alertDialogBuilder.show();
        } else {
            String msg = "Fingerprint scanner not ready!\nPlease connect FM220.";
            String msgTitle = "Message";
            showMessageDialogue(msg, msgTitle);
        }
    }

    /**
     * Builds PID options through DOM: a PidOptions root with one Opts element carrying fingerCount
     * and fixed attributes, an empty Demo, and a CustOpts element with one Param. Failures in
     * parser or transformer setup come back as strings starting "ERROR :- " rather than as
     * exceptions, which is the form capture() checks for.
     */
    private String generatePidOptXml(int fingerCount) {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            document.setXmlStandalone(true);
            Element root = document.createElement("PidOptions");
            document.appendChild(root);
            Element opts = document.createElement("Opts");
            root.appendChild(opts);
            Attr fCount = document.createAttribute("fCount");
            fCount.setValue(String.valueOf(fingerCount));
            opts.setAttributeNode(fCount);
            Attr fType = document.createAttribute("fType");
            fType.setValue("0");
            opts.setAttributeNode(fType);
            Attr iCount = document.createAttribute("iCount");
            iCount.setValue("0");
            opts.setAttributeNode(iCount);
            Attr iType = document.createAttribute("iType");
            iType.setValue("");
            opts.setAttributeNode(iType);
            Attr pCount = document.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);
            Attr pType = document.createAttribute("pType");
            pType.setValue("");
            opts.setAttributeNode(pType);
            Attr format = document.createAttribute("format");
            format.setValue(pidFormate);
            opts.setAttributeNode(format);
            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.5");
            opts.setAttributeNode(pidVer);
            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);
            Attr env = document.createAttribute("env");
            // ENVIRONMENT must exist in properties, because a null value throws here and only the
            // three XML exceptions are caught below. "0" becomes PP, and any other value becomes
            // P.
            String strEnvironment = properties.getProperty("ENVIRONMENT");
            strEnvironment = strEnvironment.equalsIgnoreCase("0") ? "PP" : "P";
            env.setValue(strEnvironment);
            opts.setAttributeNode(env);
            String PublicKeyFACTORY = "2.5FYNNN";
            String deviceInfoWadh = Base64.encodeToString(ProjectUtils.getHash(PublicKeyFACTORY), 0).trim();
            Attr posh = document.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);
            Element demo = document.createElement("Demo");
            demo.setTextContent("");
            root.appendChild(demo);
            Element cOpts = document.createElement("CustOpts");
            root.appendChild(cOpts);
            Element param1 = document.createElement("Param");
            cOpts.appendChild(param1);
            Attr paramName1 = document.createAttribute("name");
            paramName1.setValue("ValidationKey");
            param1.setAttributeNode(paramName1);
            Attr paramValue = document.createAttribute("value");
            paramValue.setValue("KEY HERE");
            param1.setAttributeNode(paramValue);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource domSource = new DOMSource(document);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            transformer.transform(domSource, result);
            // Line breaks are removed and escaped angle brackets are turned back into literal
            // ones, so the intent extra is a single line of text.
            return writer.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">");

        } catch (ParserConfigurationException pce) {
            return "ERROR :- " + pce.getMessage();
        } catch (TransformerConfigurationException e) {
            return "ERROR :- " + e.getMessage();
        } catch (TransformerException e) {
            return "ERROR :- " + e.getMessage();
        }
    }
    /**
     * Fills an Opts bean with one finger, format 0, pidVer 2.0, a 20000 ms timeout and the wadh
     * hash, wraps it in PidOptions version 2.0, and serialises it with Simple XML's Persister. Any
     * exception, including a missing ENVIRONMENT property, returns null, which callers must check.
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

            String PublicKeyFACTORY = "2.5FYNNN";
            // Base64 flag 0 is DEFAULT, which ends the output with a line break; trim removes it
            // so the attribute holds only the encoded hash.
            opts.wadh = Base64.encodeToString(ProjectUtils.getHash(PublicKeyFACTORY), 0).trim().trim();
            opts.posh = "UNKNOWN";
            String strEnvironment = properties.getProperty("ENVIRONMENT");
            strEnvironment = strEnvironment.equalsIgnoreCase("0") ? "PP" : "P";
            opts.env = strEnvironment;

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "2.0";
            pidOptions.Opts = opts;

            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            return writer.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * A non-cancelable dialog with one button, used for the error and status messages on this
     * screen; OK just closes it.
     */
    public void showMessageDialogue(String msg, String title){
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }})
                .show();
    }
    /**
     * Dispatches by request code. 1 stores the returned PID data, 2 sends captured PID data for
     * KYC, 999 closes the screen, and 100 or 101 handle device info replies from RD service apps.
     * A capture cancelled under code 2 is ignored without a message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1){
            if(resultCode == RESULT_OK){
                // The data is kept in the piddata field only; nothing in this branch sends it.
                piddata =  intent.getStringExtra("PID_DATA");
                try {
                    byte[] bytex = piddata.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == 2){
            if (resultCode == RESULT_OK) {
                // PID_DATA goes straight to the request builder; a missing extra is passed on as
                // null.
                makeRequestToEvmevel(intent.getStringExtra("PID_DATA"));
            }
        }
        else if(requestCode == 999){
            finish();
        }
        else if (requestCode == 100 || requestCode == 101) {
            try {
                // When no result intent comes back, OK and cancel each get their own message, and
                // any other result code returns silently.
                if (intent == null) {
                    String msg = "";
                    String msgTitle = "";
                    if (requestCode == 3) {
                        msg = "No change in setting!";
                        msgTitle = "Message";
                        showMessageDialogue(msg, msgTitle);
                        return;
                    }
                    if (resultCode == RESULT_OK) {
                        msg = "Scan Data Missing!";
                        msgTitle = "Message";
                        showMessageDialogue(msg, msgTitle);
                        return;
                    }
                    if (resultCode == RESULT_CANCELED) {
                        msg = "Scan Failed/Aborted!";
                        msgTitle = "Message";
                        showMessageDialogue(msg, msgTitle);
                        return;
                    }
                    return;
                }
                super.onActivityResult(requestCode, resultCode, intent);
                if (resultCode == RESULT_OK) {
                    if (requestCode >= 100) {
                        String RDSERVICE_INFO = intent.getStringExtra("RD_SERVICE_INFO");
                        if (RDSERVICE_INFO != null) {
                            // A NOTREADY reply adds nothing to ValidPackage, so that scanner is
                            // never offered for capture.
                            if (RDSERVICE_INFO.contains("NOTREADY")) {
                                return;
                            }
                        }

                        String DEVICE_INFO = intent.getStringExtra("DEVICE_INFO");
                        String msg = "";
                        String msgTitle = "";
                        // A DEVICE_INFO that is empty or starts with "ERROR:-" stops here with a
                        // message. A null one passes on, and the StringReader below then throws
                        // into the catch.
                        if (DEVICE_INFO != null) {
                            if (DEVICE_INFO.equals("") || DEVICE_INFO.isEmpty()) {
                                msg = "Error occurred in DeviceInfo DATA XML";
                                msgTitle = "Error";
                                showMessageDialogue(msg, msgTitle);
                                return;
                            }
                            if (DEVICE_INFO.startsWith("ERROR:-")) {
                                msg = "Device Init Failed";
                                msgTitle = "Error";
                                showMessageDialogue(msg, msgTitle);
                                return;
                            }
                        }

                        if (RDSERVICE_INFO != null) {
                            // Both replies are XML. The status comes from the first RDService
                            // element and the model from the mi attribute of the first DeviceInfo
                            // element; a missing element or attribute throws and is reported by
                            // the catch.
                            DocumentBuilderFactory factory1 = DocumentBuilderFactory.newInstance();
                            DocumentBuilder documentBuilder1 = factory1.newDocumentBuilder();
                            InputSource inputSource1 = new InputSource(new StringReader(RDSERVICE_INFO));
                            Document document1 = documentBuilder1.parse(inputSource1);
                            NodeList nodeList1 = document1.getElementsByTagName("RDService");
                            Node item1 = nodeList1.item(0);
                            NamedNodeMap nmp1 = item1.getAttributes();
                            String status = nmp1.getNamedItem("status").getNodeValue();

                            String deviceMi = "";
                            InputSource inputSource = new InputSource(new StringReader(DEVICE_INFO));
                            Document document = documentBuilder1.parse(inputSource);
                            NodeList nodeList = document.getElementsByTagName("DeviceInfo");
                            Node item = nodeList.item(0);
                            NamedNodeMap nmp = item.getAttributes();
                            deviceMi = nmp.getNamedItem("mi").getNodeValue();
                            if (status != null) {
                                if (status.equals("READY")) {
                                    Toast.makeText(this, "DEVICE IS READY TO BE USED", Toast.LENGTH_SHORT).show();
                                    // For example, the first info request, code 100, reporting
                                    // READY appends PackageList entry 0 to ValidPackage and its mi
                                    // value to Models at the same index. Any other status changes
                                    // nothing.
                                    ValidPackage.add(PackageList.get(requestCode - 100));
                                    Models.add(deviceMi);
                                } else {
                                    int pkgVCount = ValidPackage.size();
                                }
                            }
                        }
                        return;
                    }
                    if (requestCode == 2) {
                        piddata =  intent.getStringExtra("PID_DATA");
                        makeRequestToEvmevel(piddata);

                        return;
                    }
                    return;
                }
                // Even with a result intent present, a cancelled info request is still reported as
                // a failed scan.
                if (resultCode == RESULT_CANCELED) {
                    String msg = "Scan Failed/Aborted!";
                    String msgTitle = "Message";
                    showMessageDialogue(msg, msgTitle);
                }
            } catch (Exception ex) {
                showMessageDialogue("Error:-"+ex.getMessage(), "Exception");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Packs the PID data, the device values and the consent settings into AUAKUAParameters. The
     * KYC call runs off the main thread only when a connected network is reported; otherwise a
     * toast appears and the PID data is dropped.
     */
    private void makeRequestToEvmevel(String piddata) {
        AUAKUAParameters auakuaParameters=new AUAKUAParameters();
        auakuaParameters.setLAT("123456");
        auakuaParameters.setLONG("123456");
        auakuaParameters.setDEVMACID(strmacAddress);
        auakuaParameters.setDEVID(Constants.deviceid);
        auakuaParameters.setSRNO("");
        auakuaParameters.setCONSENT(Constants.rc);
        auakuaParameters.setSHRC(Constants.shrc);
        auakuaParameters.setVER(Constants.version);
        // SERTYPE "04" is one of the two values for which AsyncTaskRunner calls doKYC; any other
        // value leaves the response unset.
        auakuaParameters.setSERTYPE("04");
        auakuaParameters.setENV(Constants.env);
        auakuaParameters.setAADHAARID(struid);
        // RRN and REF each call createTxn separately, and TXN comes from the static
        // Variables.txnservice rather than from strtxn.
        auakuaParameters.setRRN(ProjectUtils.createTxn());
        auakuaParameters.setTXN(Variables.txnservice);
        auakuaParameters.setUDC(ProjectUtils.getudc(strmacAddress));
        auakuaParameters.setDATA(piddata);
        auakuaParameters.setPFR(Constants.pfr);
        auakuaParameters.setLANG("N");
        auakuaParameters.setREF("REF:"+ProjectUtils.createTxn());

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            new EkycBio.AsyncTaskRunner(EkycBio.this).execute(auakuaParameters);

        } else {
            Toast.makeText(EkycBio.this,"No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The success path and the cancel, back and home handlers all end here with RESULT_OK, so a
     * caller tells them apart by the ret value inside KYCAadhData. putExtra needs KYCAadhData to
     * be Parcelable or Serializable.
     */
    public void finishKYCDataWithResult(KYCAadhData kycAadhData) {
        String msg = "Data "+kycAadhData;
        Intent data = new Intent();
        data.putExtra("KYCInfo", kycAadhData);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Makes the KYC call in doInBackground and handles the reply on the main thread in
     * onPostExecute. The reply travels in the auakuaResponse field, because doInBackground always
     * returns null. Its str fields shadow the activity's fields of the same names, so values
     * parsed here, struid included, are not visible to the activity.
     */
    public class AsyncTaskRunner extends AsyncTask<AUAKUAParameters, Void, String> {
        private String resp;
        private ProgressDialog progressDialog;
        Authentication authentication;
        public AUAKUAResponse auakuaResponse;
        Activity baseActivity;
        JSONObject jsonObj = null;
        String strslkey;
        String strtxnservice;
        String struid;
        String strcode, strinfo, strtoken, strname, strcareof, strhouse,strstreet,strvillage,strpostoffice, strlocation, strdist, strsubdist, strdob, strpht, strgender, strstate, strpincode, strcountry,strlandmark,strtxn;
        String strrrn, strref, strts, strret, strerr, strerrdesc, strresponseXML, strtype1,strserviceType1;
        String strmacAddress;
        String strotpType;
        String strotp;

        public AsyncTaskRunner(Activity baseActivity) {
            this.baseActivity = baseActivity;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created only on the first run of a task object. An AsyncTask instance
            // runs once, and makeRequestToEvmevel creates a new one for each request.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(baseActivity);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(AUAKUAParameters... parameters) {
            try {
                // Authentication is built from the properties loaded from local.properties. If
                // building it or the call throws, doKYC is tried once more, and a second failure
                // leaves auakuaResponse null.
                authentication = new Authentication(properties);
                if (parameters[0].getSERTYPE().equalsIgnoreCase("04") || parameters[0].getSERTYPE().equalsIgnoreCase("06")) {
                    auakuaResponse = authentication.doKYC(parameters[0]);
                    // strtype1 records the service type for onPostExecute; only "10" selects its
                    // first branch, so "04" takes the KYC parsing branch.
                    strtype1 = "04";
                }

            } catch (Exception ignored) {
                try {
                    auakuaResponse = authentication.doKYC(parameters[0]);
                    strtype1 = "04";
                } catch (Exception ignoredAgain) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String finalResponse) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // This branch only reports ret by toast; every other type is parsed as a KYC reply
            // below.
            if ("10".equalsIgnoreCase(strtype1)) {
                try {
                    jsonObj = new JSONObject(auakuaResponse.getResponse());
                    strret = jsonObj.getString("ret");
                    strcode = jsonObj.getString("code");
                    strtxnservice = jsonObj.getString("txn");
                    strts = jsonObj.getString("ts");
                    strrrn = jsonObj.getString("rrn");
                    strref = jsonObj.getString("ref");
                    strerr = jsonObj.getString("err");
                    strerrdesc = jsonObj.getString("errdesc");
                    strresponseXML = jsonObj.getString("responseXML");
                    Variables.txnservice = strtxnservice;
                    if (strret.equals("y")) {
                        Toast.makeText(EkycBio.this, "Otp Sent Successfully", Toast.LENGTH_LONG).show();
                        cb_sms.setChecked(false);
                        cb_email.setChecked(false);

                    } else {
                        Toast.makeText(EkycBio.this,strerrdesc, Toast.LENGTH_LONG).show();
                        cb_sms.setChecked(false);
                        cb_email.setChecked(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    // The outer reply is JSON whose responseXML field holds the KYC XML in Base64.
                    // A null auakuaResponse or a missing key throws and is only printed, and the
                    // screen stays open.
                    JSONObject jsonObj = new JSONObject(auakuaResponse.getResponse().toString());
                    strret = jsonObj.getString("ret");
                    strcode = jsonObj.getString("code");
                    strtxn = jsonObj.getString("txn");
                    strts = jsonObj.getString("ts");
                    strerr = jsonObj.getString("err");
                    strrrn = jsonObj.getString("rrn");
                    strref = jsonObj.getString("ref");
                    strerrdesc = jsonObj.getString("errdesc");
                    strresponseXML = jsonObj.getString("responseXML");

                    // ret "y" means success here. Any other value shows errdesc in an alert and
                    // sends no result.
                    if (strret.equalsIgnoreCase("y")) {

                        // Decoding runs in this order: Base64 to bytes, bytes to UTF-8 text, then
                        // text to JSON through XmlToJsonParser. The KycRes root becomes the top
                        // JSON key, and its UidData child holds tkn, uid, Poi and Poa.
                        byte[] data = Base64.decode(strresponseXML, Base64.DEFAULT);
                        String text = new String(data, "UTF-8");
                        JSONObject xmlToJson1 = null;
                        try {
                            XmlToJsonParser xmlToJsonParser = new XmlToJsonParser.Builder(text).build();
                            xmlToJson1 = xmlToJsonParser.getJson();
                        } catch (Throwable ignored) {
                        }
                        ekycdata = xmlToJson1.getJSONObject("KycRes");
                        strcode = ekycdata.getString("code");
                        strts = ekycdata.getString("ts");
                        strtxn = ekycdata.getString("txn");
                        strinfo = ekycdata.getString("info");

                        JSONObject obj = ekycdata.getJSONObject("UidData");
                        // The tkn value is what is later set as UID, while uid goes to AADHAAR.
                        strtoken = obj.getString("tkn");

                        try {
                            // If getString fails on the uid value, the raw value's text is used
                            // instead. This assigns the task's own struid field.
                            struid = obj.getString("uid");
                        }
                        catch (Exception e){
                            struid = obj.get("uid").toString();
                        }


                        // Each optional field follows one rule: if it is absent or empty it
                        // becomes "", otherwise its text is kept. A missing Poi block leaves name,
                        // dob and gender unassigned, so they are null.
                        if (obj.has("Poi")) {
                            JSONObject Poi = obj.getJSONObject("Poi");

                            if (Poi.has("name")) {
                                if (!(obj.getJSONObject("Poi").getString("name").toString().isEmpty()) && obj.getJSONObject("Poi").getString("name").toString() != null && obj.getJSONObject("Poi").getString("name").toString() != "") {
                                    strname = obj.getJSONObject("Poi").getString("name");
                                } else
                                    strname = "";
                            } else
                                strname = "";
                            // A dob that is present but empty is not assigned and stays null,
                            // unlike the other fields.
                            if (Poi.has("dob")) {
                                if (!(obj.getJSONObject("Poi").getString("dob").toString().isEmpty()) && obj.getJSONObject("Poi").getString("dob").toString() != null && obj.getJSONObject("Poi").getString("dob").toString() != "") {
                                    strdob = obj.getJSONObject("Poi").getString("dob").toString();
                                }
                            } else
                                strdob = "";

                            // gender is read without a has check, so a Poi without gender throws
                            // and the outer catch drops the whole reply.
                            if (!(obj.getJSONObject("Poi").getString("gender").toString().isEmpty()) &&
                                    obj.getJSONObject("Poi").getString("gender").toString() != null &&
                                    obj.getJSONObject("Poi").getString("gender").toString() != "") {
                                strgender = obj.getJSONObject("Poi").getString("gender").toString();
                            } else
                                strgender = "";
                        }

                        // Poa is required: getJSONObject throws when it is missing, which ends
                        // processing without a result.
                        JSONObject Poa = obj.getJSONObject("Poa");
                        if (Poa.has("dist")) {
                            if (!(obj.getJSONObject("Poa").getString("dist").toString().isEmpty()) && obj.getJSONObject("Poa").getString("dist").toString() != null && obj.getJSONObject("Poa").getString("dist").toString() != "") {
                                strdist = obj.getJSONObject("Poa").getString("dist");
                            } else
                                strdist = "";
                        } else
                            strdist = "";

                        if (Poa.has("co")) {
                            if (!(obj.getJSONObject("Poa").getString("co").toString().isEmpty()) && obj.getJSONObject("Poa").getString("co").toString() != null && obj.getJSONObject("Poa").getString("co").toString() != "") {
                                strcareof = obj.getJSONObject("Poa").getString("co");
                            } else
                                strcareof = "";
                        } else
                            strcareof = "";

                        if (Poa.has("subdist")) {
                            if (!(obj.getJSONObject("Poa").getString("subdist").toString().isEmpty()) && obj.getJSONObject("Poa").getString("subdist").toString() != null && obj.getJSONObject("Poa").getString("subdist").toString() != "") {
                                strsubdist = obj.getJSONObject("Poa").getString("subdist");
                            } else
                                strsubdist = "";
                        } else
                            strsubdist = "";

                        if (Poa.has("country")) {
                            if (!(obj.getJSONObject("Poa").getString("country").toString().isEmpty()) && obj.getJSONObject("Poa").getString("country").toString() != null && obj.getJSONObject("Poa").getString("country").toString() != "") {
                                strcountry = obj.getJSONObject("Poa").getString("country");
                            } else
                                strcountry = "";
                        } else
                            strcountry = "";

                            if (Poa.has("house")) {
                                if (!(obj.getJSONObject("Poa").getString("house").toString().isEmpty()) && obj.getJSONObject("Poa").getString("house").toString() != null && obj.getJSONObject("Poa").getString("house").toString() != "") {
                                    strhouse = obj.getJSONObject("Poa").getString("house");
                                } else
                                    strhouse = "";
                            } else
                                strhouse = "";

                            if (Poa.has("loc")) {
                                if (!(obj.getJSONObject("Poa").getString("loc").toString().isEmpty()) && obj.getJSONObject("Poa").getString("loc").toString() != null && obj.getJSONObject("Poa").getString("loc").toString() != "") {
                                    strlocation = obj.getJSONObject("Poa").getString("loc");
                                } else
                                    strlocation = "";
                            } else
                                strlocation = "";

                            if (Poa.has("lm")) {
                                if (!(obj.getJSONObject("Poa").getString("lm").toString().isEmpty()) && obj.getJSONObject("Poa").getString("lm").toString() != null && obj.getJSONObject("Poa").getString("lm").toString() != "") {
                                    strlandmark = obj.getJSONObject("Poa").getString("lm");
                                } else
                                    strlandmark = "";
                            } else
                                strlandmark = "";

                            // pc gets the same fallback as uid: if getString fails, the raw
                            // value's toString is used.
                            if (Poa.has("pc")) {
                                try {
                                    if (!(obj.getJSONObject("Poa").getString("pc").toString().isEmpty()) && obj.getJSONObject("Poa").getString("pc").toString() != null && obj.getJSONObject("Poa").getString("pc").toString() != "") {
                                        strpincode = obj.getJSONObject("Poa").getString("pc").toString();
                                    } else
                                        strpincode = "";
                                }
                                catch (Exception e){
                                    strpincode = obj.getJSONObject("Poa").get("pc").toString();
                                }
                            } else
                                strpincode = "";

                            if (Poa.has("po")) {
                                if (!(obj.getJSONObject("Poa").getString("po").toString().isEmpty()) && obj.getJSONObject("Poa").getString("po").toString() != null && obj.getJSONObject("Poa").getString("po").toString() != "") {
                                    strpostoffice = obj.getJSONObject("Poa").getString("po");
                                } else
                                    strpostoffice = "";
                            } else
                                strpostoffice = "";

                            if (Poa.has("state")) {
                                if (!(obj.getJSONObject("Poa").getString("state").toString().isEmpty()) && obj.getJSONObject("Poa").getString("state").toString() != null && obj.getJSONObject("Poa").getString("state").toString() != "") {
                                    strstate = obj.getJSONObject("Poa").getString("state");
                                } else
                                    strstate = "";
                            } else
                                strstate = "";

                            if (Poa.has("street")) {
                                if (!(obj.getJSONObject("Poa").getString("street").toString().isEmpty()) && obj.getJSONObject("Poa").getString("street").toString() != null && obj.getJSONObject("Poa").getString("street").toString() != "") {
                                    strstreet = obj.getJSONObject("Poa").getString("street").toString();
                                } else
                                    strstreet = "";
                            } else
                                strstreet = "";

                            if (Poa.has("vtc")) {
                                if (!(obj.getJSONObject("Poa").getString("vtc").toString().isEmpty()) && obj.getJSONObject("Poa").getString("vtc").toString() != null && obj.getJSONObject("Poa").getString("vtc").toString() != "") {
                                    strvillage = obj.getJSONObject("Poa").getString("vtc");
                                } else
                                    strvillage = "";
                            } else
                                strvillage = "";

                        // Maps the parsed values into the result. setPoavtc and setPoavtcCode both
                        // receive the village value, and strpht is not assigned in this method, so
                        // Pht is null.
                        KYCAadhData kycAadhData = new KYCAadhData();
                        kycAadhData.setUID(strtoken);
                        kycAadhData.setPoiname(strname);
                        kycAadhData.setPoidob(strdob);
                        kycAadhData.setPoigender(strgender);
                        kycAadhData.setPoaco(strcareof);
                        kycAadhData.setPoadist(strdist);
                        kycAadhData.setPoahouse(strhouse);
                        kycAadhData.setPoaloc(strlocation);
                        kycAadhData.setPoapc(strpincode);
                        kycAadhData.setPoavtc(strvillage);
                        kycAadhData.setPoavtcCode(strvillage);
                        kycAadhData.setPoastreet(strstreet);
                        kycAadhData.setPoalm(strlandmark);
                        kycAadhData.setPoastate(strstate);
                        kycAadhData.setPoasubdist(strsubdist);
                        kycAadhData.setPoapo(strpostoffice);
                        kycAadhData.setAADHAAR(struid);
                        kycAadhData.setPht(strpht);
                        kycAadhData.setRetValue(strret);
                        kycAadhData.setCode(strcode);
                        kycAadhData.setTs(strts);
                        kycAadhData.setTxn(strtxn);
                        kycAadhData.setInfo(strinfo);
                        kycAadhData.setCountry(strcountry);
                        kycAadhData.setRef(strref);
                        // The update request is built and sent before the activity finishes. Each
                        // step has its own catch, so a failure while building the update still
                        // lets the result be returned.
                        try {
                            makeUpdateAuthInfoAndSendToSwitch(kycAadhData);
                        }
                        catch (Exception ignored){}
                        try {
                            finishKYCDataWithResult(kycAadhData);
                        }
                        catch (Exception ignored){}

                    } else {
                        pop.showAlertDialog(EkycBio.this,getAppropriateLangText("oops"),
                                "Error: " + strerrdesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Builds an Update_Authentication_Info request from the machine id, the mobile number and
         * each KYC field, then sends it with ServerRequest. The elements go under TA in a fixed
         * order, and each text node takes its value as given. UIDAI_pht is always empty, and the
         * transaction ref is the mobile number.
         */
        private void makeUpdateAuthInfoAndSendToSwitch(KYCAadhData kycAadhData){
            Document document = getFullyFormedDoc();
            TA.setAttribute("type","Update_Authentication_Info");
            Element xmlNode = document.createElement("Machine_Id");
            xmlNode.appendChild(document.createTextNode(gv.getMachineId()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("Mobile_num");
            xmlNode.appendChild(document.createTextNode(gv.getMobileNumber()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("Aadhaar");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getAADHAAR()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_Token");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getUID()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_Code");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getCode()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_ret");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getRetValue()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_ts");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getTs()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_txn");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getTxn()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_info");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getInfo()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_dob");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoidob()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_gender");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoigender()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_name");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoiname()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_co");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoaco()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_street");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoastreet()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_country");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getCountry()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_dist");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoadist()));
            TA.appendChild(xmlNode);


            xmlNode = document.createElement("UIDAI_house");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoahouse()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_lm");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoalm()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_loc");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoaloc()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_pc");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoapc()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_state");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoastate()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_vtc");
            xmlNode.appendChild(document.createTextNode(kycAadhData.getPoavtc()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("UIDAI_pht");
            xmlNode.appendChild(document.createTextNode(""));
            TA.appendChild(xmlNode);



            xmlNode = document.createElement("AddhaarTransactionref");
            xmlNode.appendChild(document.createTextNode(gv.getMobileNumber()));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("AddhaarTransactionType");
            xmlNode.appendChild(document.createTextNode("Kyc"));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("AadhaarServiceType");
            xmlNode.appendChild(document.createTextNode("04"));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("Platform");
            xmlNode.appendChild(document.createTextNode("2"));
            TA.appendChild(xmlNode);

            xmlNode = document.createElement("Date");
            xmlNode.appendChild(document.createTextNode(gv.getCurrentDate()));
            TA.appendChild(xmlNode);

            // formNormalRequest turns the document into text and formFinalRequest builds the final
            // request from that text; ServerRequest receives both strings.
            String normalRequest = formNormalRequest(document);
            String finalRequest = formFinalRequest(normalRequest);
            new ServerRequest(finalRequest, normalRequest,EkycBio.this, Boolean.FALSE).setResponseCallback(new ResponseCallback() {
                @Override
                public void processFinalResponse(String stringResponse, String responseCode, int tranCode) {
                    try {
                        JSONObject jsonObject = new JSONObject(stringResponse);
                        // A four-character response code shows nothing. A longer one shows the
                        // server's Message in an alert.
                        if (responseCode.length() == 4){
                            String message = jsonObject.getString("Message");
                        }
                        else if (responseCode.length() > 4){
                            String message = jsonObject.getString("Message");
                            pop.showAlertDialog(EkycBio.this,getAppropriateLangText("oops"),message);
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, for example when
        // activityLoaded never ran. That exception is ignored so super.onDestroy still runs.
        try {
            unregisterReceiver(bReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back returns the same "a" result as the cancel button instead of a plain finish, so the
        // caller receives a KYCInfo extra on this path too.
        KYCAadhData kycAadhData = new KYCAadhData();
        kycAadhData.setRetValue("a");
        finishKYCDataWithResult(kycAadhData);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled, and it returns the same result as back; other
        // items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                KYCAadhData kycAadhData = new KYCAadhData();
                kycAadhData.setRetValue("a");
                finishKYCDataWithResult(kycAadhData);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
