/*
 * Runs a "pull money" screen in two modes, chosen by radio buttons and stored in FPUserSelected:
 * mobile-number users (0) and Aadhaar users (1). btnProceed validates the form and saves the
 * receiver and amount into gv. Mobile mode then hands off to ActivityLauncher. Aadhaar mode goes
 * through a consent dialog, a fingerprint capture through the registered-device CAPTURE intent,
 * and an onActivityResult callback. It then calls makeRequestToEvmevel, whose AsyncTaskRunner
 * authenticates and, on success, posts an XML transaction to the server. The validators load the
 * shared properties and props files, and later steps read them, so the validation calls must run
 * before capture and authentication.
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
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.XmlToJsonParser;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.DecimalTextWatcher;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.Constants;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.Opts;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.PidOptions;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.ProjectUtils;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.Variables;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Supplies the title, layout, view lookup and load hooks to BaseActivity; gv and pop, used
 * throughout, come from that base.
 */
public class DoPPullMoney extends BaseActivity {
    CustomEditText ET_doppm_mobile, ET_doppm_amount, ET_doppm_aadhaar;
    CustomAppCompatButton btn_doppm_proceed;
    String struid;
    Context cntx;
    String amount = "", strtxn, strmacAddress, strslkey, strotp, strotpType;
    RadioGroup radioGrpFpOrBio;
    /**
     * Request code for the result returned by DoPOTP, started from gotoOtpPage and handled first
     * in onActivityResult.
     */
    public static final int REQUEST_FOR_PULL_MONEY = 1;
    /**
     * Request code for the fingerprint capture started by captureFinger; its PID_DATA result feeds
     * makeRequestToEvmevel.
     */
    public static final int REQUEST_FOR_AADHAAR_PULLMONEY = 2;
    LinearLayout dopPullMoneyMobileNumberLayout;
    /**
     * 0 means the mobile-number mode and 1 the Aadhaar mode; selectMode switches it and each
     * validator checks it before acting.
     */
    int FPUserSelected = 0;
    CustomTextInputLayout TIL_doppm_mobile, TIL_doppm_amount, TIL_doppm_aadhaar;
    RadioButton radioAadhaarUser, radioFpUser;
    LinearLayout userUid;
    TextView tv_aadhaar_number_part1, tv_aadhaar_number_part2;
    CustomEditText edt_aadhaar_number_part1, edt_aadhaar_number_part2, edt_aadhaar_number_part3, edt_aadhaar_number_part4;
    private boolean resd;
    String textConsentParam = "";
    JSONObject ekycdata = null;
    String DeviceId = "";

    private Intent intentInfo;
    boolean isScannerSupportAvailable = true;

    /**
     * properties comes from local.properties, loaded in validateAadhaaruser and read by
     * getPIDOptions and Authentication; props comes from walletusages.properties, loaded in
     * validateFPuser and read by the biometric and iris senders.
     */
    Properties properties, props;
    /**
     * Builds and sends the Aadhaar auth requests for processFingerPrintData and processIrisData.
     */
    AadhaarRequestBuilder pid = new AadhaarRequestBuilder();
    private static String UDC = "ACPL";
    /**
     * These static lists are reset in activityLoaded and in the USB receiver, so their contents
     * belong to the current screen, not to the class.
     */
    private static List<String> PackageList = new ArrayList<>();
    private static List<String> ValidPackage = new ArrayList<>();
    private static List<String> Models = new ArrayList<>();

    @Override
    public String pageTitle() {
        return getAppropriateLangText("pullMoney");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.dop_pull_money;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Runs after the views are found: it wires the watchers and the proceed button, registers the
     * USB receiver, and checks for an installed fingerprint INFO handler.
     */
    @Override
    public void activityLoaded() {

        // Read once per load; it is sent as DEVMACID and also used to derive the UDC in
        // makeRequestToEvmevel.
        strmacAddress = ProjectUtils.getMacaddress();

        ProjectUtils.verifyAadhar(this, edt_aadhaar_number_part1, edt_aadhaar_number_part2, edt_aadhaar_number_part3, tv_aadhaar_number_part1, tv_aadhaar_number_part2);
        edt_aadhaar_number_part1.setEnabled(true);

        ET_doppm_amount.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The amount field takes decimal input, and DecimalTextWatcher reports format errors
        // through TIL_doppm_amount.
        ET_doppm_amount.addTextChangedListener(new DecimalTextWatcher(this.TIL_doppm_amount, ET_doppm_amount, 6, 2));/*Amount format*/
        ET_doppm_mobile.addTextChangedListener(new MyTextWatcher(ET_doppm_mobile));
        // The screen opens in mobile mode, which matches the default FPUserSelected of 0.
        radioFpUser.setChecked(true);
        /*Fingerprint Device List*/
        Resources myResources = getResources();
        AssetManager myAssetManager = myResources.getAssets();
        // This value picks the branch below and the path in captureFinger; with "01", no INFO
        // activity is started here.
        DeviceId = "01";

        /*Biometric*/
        IntentFilter filters = new IntentFilter();
        // Watches attach and detach so bReceiver can look up the capture service again when a
        // scanner is plugged in.
        filters.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filters.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        registerReceiver(this.bReceiver, filters);
        // Looks up activities that answer the fingerprint INFO action; if there are none, a toast
        // appears and isScannerSupportAvailable becomes false.
        intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
        List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
        if (!list.isEmpty() && !(list.size() <= 0)){
            isScannerSupportAvailable = true;
        } else {
            Toast.makeText(DoPPullMoney.this, "No Finger Scanner Support available", Toast.LENGTH_LONG).show();
            isScannerSupportAvailable = false;
        }

        // The lists are reset before any package is recorded, so a reload does not keep entries
        // from an earlier load.
        ValidPackage = new ArrayList<>();
        PackageList = new ArrayList<>();
        Models = new ArrayList<>();
        // For device ids "02", "06" and "05", each installed package that matches the id's literal
        // is recorded, and its INFO activity is started with request code 100.
        if (DeviceId.equalsIgnoreCase("02")) {
            try {
                for (ResolveInfo ri : list) {
                    if (ri.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk")) {
                        intentInfo.setPackage(ri.activityInfo.packageName);
                        PackageList.add(ri.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        } else if (DeviceId.equalsIgnoreCase("06")) {
            try {
                for (ResolveInfo ri : list) {
                    if (ri.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                        intentInfo.setPackage(ri.activityInfo.packageName);
                        PackageList.add(ri.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        } else if (DeviceId.equalsIgnoreCase("05")) {
            //Precision
            try {
                for (ResolveInfo ri : list) {
                    if (ri.activityInfo.packageName.equalsIgnoreCase("com.precision.tcs1s.rdservice")) {
                        intentInfo.setPackage(ri.activityInfo.packageName);
                        PackageList.add(ri.activityInfo.packageName);
                        intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intentInfo, 100);
                    }
                }
            } catch (Exception ex) {
                showMessageDialogue(ex.getMessage(), "Exception");
            }
        }

        btn_doppm_proceed.setOnClickListener(this::btnProceed);
    }

    /**
     * In Aadhaar mode, loads local.properties and checks the length of the four joined id fields.
     * A 12-character id must pass the checksum before the consent dialog opens, a 16-character id
     * opens the dialog directly, and other lengths only show a toast. It returns true on every
     * path, so the real next step is the consent dialog, not the return value.
     */
    private boolean validateAadhaaruser() {
        if (FPUserSelected == 1) {
            // properties is loaded only here, and only in Aadhaar mode; getPIDOptions and
            // AsyncTaskRunner read it later in the same flow.
            properties = new Properties();
            AssetManager assetManager = this.getAssets();
            try (InputStream inputStream = assetManager.open("local.properties")) {
                properties.load(inputStream);
            } catch (Exception e) {
            }
            // Example: parts "1234", "5678", "9012" and an empty fourth part join to a
            // 12-character id; a filled fourth part of "3456" gives 16 characters.
            struid = edt_aadhaar_number_part1.getText().toString().trim() + edt_aadhaar_number_part2.getText().toString().trim() + edt_aadhaar_number_part3.getText().toString().trim() + edt_aadhaar_number_part4.getText().toString().trim();
            if (!struid.isEmpty() && struid != null && struid != "") {
                if (struid.length() == 12 ) {
                    resd = ProjectUtils.Verhoeff.validateVerhoeff(struid = edt_aadhaar_number_part1.getText().toString().trim() + edt_aadhaar_number_part2.getText().toString().trim() + edt_aadhaar_number_part3.getText().toString().trim());
                    if (!resd) {
                        Toast.makeText(this, "Aadhaar Number is not Valid", Toast.LENGTH_LONG).show();
                    } else {
                        showAadhaarConsentFormPopupSuggestion(this);
                    }
                } else if(struid.length()==16){
                    showAadhaarConsentFormPopupSuggestion(this);
                } else if (struid.length() == 72) {
                    // a 72-character id is accepted without further action
                } else {
                    Toast.makeText(this, "InValid Aadhaar Number/Virtual Id", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Enter  Aadhaar Number/  Virtual Id", Toast.LENGTH_LONG).show();
            }

            // A new transaction id is made on each Aadhaar-mode check, whether or not the id was
            // accepted.
            strtxn = ProjectUtils.createTxn();
        }
        return  true;
    }

    /**
     * Shows a non-cancelable consent dialog. Its text follows the spinner's language, and its
     * confirm button leads straight to captureFinger with the current DeviceId. The context must
     * be an Activity whose application is a GlobalClass, because both casts run at once.
     */
    public void showAadhaarConsentFormPopupSuggestion(Context context) {
        GlobalClass gc = ((GlobalClass) context.getApplicationContext());
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.aadhaarconsentform, null);

        final Spinner adhaar_concent_language_selection_spinner = view.findViewById(R.id.adhaar_concent_language_selection_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.adhaar_consent_array, R.layout.adhaar_consent_spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adhaar_concent_language_selection_spinner.setAdapter(adapter);

        CustomTextView consent_text = view.findViewById(R.id.consentText);
        CustomTextView aadhaar_consent_header = view.findViewById(R.id.aadhaarConsentApprovalText);
        aadhaar_consent_header.setText(getAppropriateLangText("aadhaar_consent_approval"));
        consent_text.setText(getAppropriateLangText("aadhaarapproval",""));

        // Spinner positions 0 to 5 pick the consent text for English, Telugu, Hindi, Urdu, Kannada
        // and Malayalam; any other position falls back to English.
        adhaar_concent_language_selection_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int mpos = adhaar_concent_language_selection_spinner.getSelectedItemPosition();
                String setTxt;
                switch (mpos) {
                    case 0:
                        setTxt = getAppropriateLangText("english_aadhaarapproval","");
                        break;
                    case 1:
                        setTxt = getAppropriateLangText("telugu_aadhaarapproval","");
                        break;
                    case 2:
                        setTxt = getAppropriateLangText("hindi_aadhaarapproval","");
                        break;
                    case 3:
                        setTxt = getAppropriateLangText("urdu_aadhaarapproval","");
                        break;
                    case 4:
                        setTxt = getAppropriateLangText("kannada_aadhaarapproval","");
                        break;
                    case 5:
                        setTxt = getAppropriateLangText("malayalam_aadhaarapproval","");
                        break;
                    default:
                        setTxt = getAppropriateLangText("english_aadhaarapproval","");
                }
                consent_text.setText(setTxt);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        builder.setView(view);


        CustomAppCompatButton cancel = view.findViewById(R.id.btn_aadhaarconsent_cancel_button);
        CustomAppCompatButton proceed = view.findViewById(R.id.btn_aadhaarconsent_confirm_button);

        androidx.appcompat.app.AlertDialog dialog = builder.create();

        // Confirming closes the dialog before capture, so the capture activity is not launched
        // under a visible dialog.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                captureFinger(DeviceId);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Checks the mobile number only in mobile mode: it must have at least 10 characters and must
     * not equal the agent's own number from gv. The amount is checked in both modes and must be
     * non-empty and non-zero. Each failure sets the field error, focuses that field and returns
     * false.
     */
    private boolean validateFPuser() {
        if (FPUserSelected == 0) {

            AssetManager assetManager3 = this.getAssets();
            // props is loaded only in mobile mode, yet processFingerPrintData and processIrisData
            // read it.
            try (InputStream inputStream3 = assetManager3.open("walletusages.properties")) {
                props = new Properties();
                props.load(inputStream3);

            } catch (IOException e) {
            }
            if (pop.getText(ET_doppm_mobile).length() < 10) {
                TIL_doppm_mobile.setError(getAppropriateLangText("valid_mobile_text"));
                ET_doppm_mobile.requestFocus();
                return false;
            } else if (pop.getText(ET_doppm_mobile).equalsIgnoreCase(gv.getMobileNumber())) {
                TIL_doppm_mobile.setError(getAppropriateLangText("senderMustNotBeReceiver"));
                ET_doppm_mobile.requestFocus();
                return false;
            }
        }
        if (pop.getText(ET_doppm_amount).isEmpty() || pop.isZeroAmount(pop.getText(ET_doppm_amount))) {
            TIL_doppm_amount.setError(getAppropriateLangText("enterValidAmount"));
            ET_doppm_amount.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Runs the two validators in order, then writes the receiver mobile and amount into gv and
     * clears the transaction id and reference before the mode-specific step.
     */
    public void btnProceed(View v) {
        if (!validateFPuser()) {
            return;
        }
        if(!validateAadhaaruser()){
            return;
        }

        String mobNo = pop.getText(ET_doppm_mobile);
        amount = pop.getText(ET_doppm_amount);
        // The amount goes through double, so "50" is stored in gv as "50.0".
        double amt = Double.parseDouble(amount);
        gv.setReceiverMobile(mobNo);
        gv.setAmount(amt + "");
        gv.setTransactionId("");
        gv.setTransactionReference("");
        // Mobile mode opens the next screen through ActivityLauncher entry 47; Aadhaar mode only
        // hides the keyboard here, because capture already started from the consent dialog.
        if (FPUserSelected == 0) {
            ActivityLauncher al = new ActivityLauncher();
            pop.hideKeyboard(this, v);
            al.launch(47, DoPPullMoney.this);
        } else if (FPUserSelected == 1) {
            pop.hideKeyboard(this, v);
        }
    }

    /**
     * Switching modes shows one input group, hides the other, clears the hidden field and its
     * error, and sets FPUserSelected. Views with other ids leave the state unchanged.
     */
    public void selectMode(View v) {
        boolean checked = ((RadioButton) v).isChecked();
        switch (v.getId()) {
            case R.id.radioFpUser:
                if (checked) {
                    FPUserSelected = 0;
                    ET_doppm_mobile.setVisibility(View.VISIBLE);
                    userUid.setVisibility(View.GONE);
                    ET_doppm_mobile.requestFocus();
                    TIL_doppm_aadhaar.setErrorEnabled(false);
                    ET_doppm_aadhaar.setText("");
                }
                break;
            case R.id.radioAadhaarUser:
                if (checked) {
                    FPUserSelected = 1;
                    ET_doppm_mobile.setVisibility(View.GONE);
                    userUid.setVisibility(View.VISIBLE);
                    userUid.requestFocus();
                    TIL_doppm_mobile.setErrorEnabled(false);
                    ET_doppm_mobile.setText("");
                }
                break;
        }
    }

    /**
     * The "fromDOPPullMoney" extra tells DoPOTP where it was started from; its result comes back
     * under REQUEST_FOR_PULL_MONEY.
     */
    public void gotoOtpPage() {
        Intent otpPageIntent = new Intent(this, DoPOTP.class);
        otpPageIntent.putExtra("intentForOTP", "fromDOPPullMoney");
        startActivityForResult(otpPageIntent, REQUEST_FOR_PULL_MONEY);
    }

    /**
     * Sends each finished child activity to its next step by request code: the OTP result, the
     * fingerprint capture (code 2), a result passed to processFingerPrintData (code 90), and the
     * INFO query (code 100).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String strPidData;
        switch (requestCode) {
            case REQUEST_FOR_PULL_MONEY:
                if (resultCode == RESULT_OK) {
                    // On success, clears the form and shows the server's param_result in a success
                    // dialog.
                    String param_result = data.getExtras().getString("param_result");
                    pop.clearLayout(dopPullMoneyMobileNumberLayout);
                    pop.showSuccessDialog(DoPPullMoney.this, param_result, "0",0,0);
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancel may come back without extras, and the catch then skips the alert.
                    try {
                        String param_result = data.getExtras().getString("param_result");
                        pop.showAlert(DoPPullMoney.this, getAppropriateLangText("oops"), param_result);
                    } catch (Exception e) {
                    }
                }
                break;
            case REQUEST_FOR_AADHAAR_PULLMONEY:
                if (resultCode == RESULT_OK) {
                    // The captured PID XML is passed on unchanged; any non-OK result ends the flow
                    // with no message.
                    strPidData = data.getStringExtra("PID_DATA");
                    makeRequestToEvmevel(strPidData);
                }
                break;
            case 90:
                if (resultCode == RESULT_OK) {
                    String strResultinris = data.getExtras().getString("param_result");
                    processFingerPrintData(strResultinris);
                }
                if (resultCode == RESULT_CANCELED) {
                    pop.showAlert(this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
                }
                break;
            // The INFO results are only read into locals here; only a cancel shows a message to
            // the user.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle resultBundle = data.getExtras();
                    String strPID = resultBundle.getString("pid_result");
                    String strHMAC = resultBundle.getString("hmac_result");
                    String strSKEY = resultBundle.getString("skey_result");
                }
                if (resultCode == RESULT_CANCELED) {
                    pop.showAlert(this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts a fingerprint capture for the given device id, with request code
     * REQUEST_FOR_AADHAAR_PULLMONEY, using the PID options XML. An id that matches no branch does
     * nothing, and any exception is ignored.
     */
    public void captureFinger(String DeviceID) {
        try {
            if (DeviceID.equalsIgnoreCase("01")) {
                // Capture Finger
                String pidoption = getPIDOptions();
                // getPIDOptions returns null when properties is not loaded or cannot be
                // serialized; capture is then skipped without a message.
                if (pidoption == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                intent.putExtra("PID_OPTIONS", pidoption);

                pidoption.toString();
                startActivityForResult(intent, REQUEST_FOR_AADHAAR_PULLMONEY);

            } else if (DeviceID.equalsIgnoreCase("02") || DeviceID.equalsIgnoreCase("06")) {
                try {
                    // For ids "02" and "06", only the lists are adjusted and the method returns
                    // without starting a capture.
                    if (ValidPackage.size() == 1) {
                        ValidPackage.add("TEST.PACKAGE");
                        Models.add("Do not select");
                    }
                    return;
                } catch (Exception ex) {

                }
            } else if (DeviceID.equalsIgnoreCase("03")) {
                try {
                    Intent intents = new Intent();
                    intents.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                    String strHash = Base64.encodeToString(ProjectUtils.getHash("2.5FYNNN"), Base64.DEFAULT).trim();
                    String pidoption = getPIDOptions();
                    intents.putExtra("PID_OPTIONS", pidoption);
                    startActivityForResult(intents, REQUEST_FOR_AADHAAR_PULLMONEY);
                } catch (Exception ex) {
                }
            } else if (DeviceID.equalsIgnoreCase("05")) {
                // Id "05" starts the same CAPTURE intent as "01" but does not check for null
                // options.
                try {
                    String pidOption = getPIDOptions();
                    Intent captureIntent = new Intent();
                    captureIntent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                    captureIntent.putExtra("PID_OPTIONS", pidOption);
                    startActivityForResult(captureIntent, REQUEST_FOR_AADHAAR_PULLMONEY);
                } catch (Exception ex) {
                }
            }

        } catch (Exception ex) {
        }
    }

    /**
     * On USB attach, looks up the INFO handlers again. It closes the screen when none exist;
     * otherwise it resets the package lists and starts each matching handler with request code
     * 100. Any other action, such as detach, shows a "connect scanner" message.
     */
    BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
                List<ResolveInfo> list;
                list = getPackageManager().queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
                boolean isIntentSafe = !list.isEmpty() && list.size() > 0;

                if (!isIntentSafe) {
                    finish();
                }
                try {
                    ValidPackage = new ArrayList<>();
                    PackageList = new ArrayList<>();
                    Models = new ArrayList<>();
                    for (ResolveInfo ri : list) {
                        if (ri.activityInfo.packageName.equalsIgnoreCase("com.acpl.registersdk") ||
                                ri.activityInfo.packageName.equalsIgnoreCase("com.scl.rdservice")) {
                            intentInfo.setPackage(ri.activityInfo.packageName);
                            PackageList.add(ri.activityInfo.packageName);
                            intentInfo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(intentInfo, 100);
                        }
                    }
                }catch (Exception e){
                    showMessageDialogue(e.getMessage(), "Connect");
                }
            } else {
                showMessageDialogue("Please Connect Scanner", "Exception");
            }

        }
    };

    /**
     * Shows a non-cancelable dialog whose only OK button closes it; it is used for the exceptions
     * during device lookup.
     */
    public void showMessageDialogue(String value, String type) {
        new AlertDialog.Builder(this).setCancelable(false).setTitle(type).setMessage(value)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Serializes a PidOptions object to XML for one finger capture with format 0, PID version 2.0
     * and timeout "20000". Any exception, including a missing properties file or missing
     * ENVIRONMENT key, returns null.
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
            opts.posh = "UNKNOWN";
            // Example: ENVIRONMENT=0 gives env "PP", and any other value gives "P".
            opts.env = properties.getProperty("ENVIRONMENT").equalsIgnoreCase("0") ? "PP" : "P";
            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "2.0";
            pidOptions.Opts = opts;
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOptions, writer);
            String pidOptionString = writer.toString();
            return pidOptionString;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Removes all spaces and newlines from the PID XML, then sends it for biometric auth with the
     * Aadhaar field text and the userId and lov values from props.
     */
    public void processFingerPrintData(String strPIDData) {
        strPIDData = strPIDData.replaceAll(" ", "");
        String replacedString = strPIDData.replace("\n", "");
        strPIDData=replacedString.trim();
        pid.sendBiometricPid(strPIDData, this,
                pop.getText(ET_doppm_aadhaar), props.getProperty("userId"),
                "911428500009080", props.getProperty("lov"), "pullmoney_auth");
    }

    /**
     * Passes iris PID data, together with its two extra device values, to buildAuthRequest with
     * the lov from props and the Aadhaar field text.
     */
    public void processIrisData(String strPIDData, String stRD, String stCPID) {
        pid.buildAuthRequest(strPIDData, stRD, stCPID, props.getProperty("lov"),
                ET_doppm_aadhaar.getText().toString(), "IRIS_PullAuth", this);
    }

    /**
     * Builds the auth parameters from the captured PID, struid, the MAC-based device fields and
     * the Constants values, then starts AsyncTaskRunner only when a network is connected; with no
     * network, it shows a toast and sends nothing.
     */
    private void makeRequestToEvmevel(String strPIDData) {
        String message = "make request to evmevel " + strPIDData;
        AUAKUAParameters auakuaParams = new AUAKUAParameters();
        auakuaParams.setLAT("123456");
        auakuaParams.setLONG("123456");
        auakuaParams.setDEVMACID(strmacAddress);
        auakuaParams.setDEVID(Constants.deviceid);
        auakuaParams.setSRNO("");
        auakuaParams.setCONSENT(Constants.rc);
        auakuaParams.setSHRC(Constants.shrc);
        auakuaParams.setVER(Constants.version);
        auakuaParams.setSERTYPE("01");
        auakuaParams.setENV(Constants.env);
        auakuaParams.setAADHAARID(struid);
        // RRN and REF each call createTxn separately, so they carry different generated ids.
        auakuaParams.setRRN(ProjectUtils.createTxn());
        auakuaParams.setREF("REF:" + ProjectUtils.createTxn());
        auakuaParams.setTXN(Variables.txnservice);
        // The UDC is derived from the same MAC address that is sent as DEVMACID.
        auakuaParams.setUDC(ProjectUtils.getudc(strmacAddress));
        auakuaParams.setPFR(Constants.pfr);
        auakuaParams.setDATA(strPIDData);
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(DoPPullMoney.this, "No Internet Connection", Toast.LENGTH_LONG).show();
        } else {
            new AsyncTaskRunner(DoPPullMoney.this).execute(auakuaParams);
            message = "AUAKUA Paramaters--> " + auakuaParams;
        }
    }

    /**
     * Runs the Authentication call off the main thread and then, on the main thread, parses the
     * JSON response. On success, it turns the returned auth XML into a token and posts the
     * pull-money request.
     */
    public class AsyncTaskRunner extends AsyncTask<AUAKUAParameters, Void, String> {
        Authentication authentication;
        private ProgressDialog progressDialog;
        public AUAKUAResponse auakuaResponse;
        String strcareof, strdist, strhouse,
                strlandmark, strlocation,
                strpincode, strpostoffice,
                strstate, strstreet,
                strsubdist, strvillage;
        String strret, strcode, strinfo,
                strerr, strrrn, strref;
        String strtxn, strts;
        String strpht;
        private String resp;
        String strdob, strname,
                strgender,
                strcountry,
                strserviceType1, strtxnservice,
                strtype1, strtoken, strresponseXML, strerrdesc;
        /**
         * These fields share names with fields of the activity, so inside this class the plain
         * names refer to these copies and not to the activity's fields.
         */
        String strmacAddress, strotp, strotpType, strslkey, struid;
        JSONObject jsonObj = null;

        Activity baseActivity;

        public AsyncTaskRunner(Activity baseActivity) {
            this.baseActivity = baseActivity;
        }

        /**
         * doAUTH runs only for service types "01" and "03"; makeRequestToEvmevel always sets "01".
         * Exceptions are printed and leave auakuaResponse null.
         */
        @Override
        protected String doInBackground(AUAKUAParameters... strings) {
            try {
                authentication = new Authentication(properties);
                if (strings[0].getSERTYPE().equalsIgnoreCase("01") || strings[0].getSERTYPE().equalsIgnoreCase("03")) {
                    auakuaResponse = authentication.doAUTH(strings[0]);
                    strtype1 = "01";
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            return null;
        }

        /**
         * Closes the progress dialog, then reads ret, code, txn and the other keys from the
         * response JSON; a missing key throws and is caught below.
         */
        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // doInBackground sets strtype1 only to "01", or leaves it null when authentication
            // throws, so responses from this task go to the else branch.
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
                    Toast.makeText(DoPPullMoney.this, (strret.equals("y") ? "Otp Sent Successfully" : strerrdesc), Toast.LENGTH_LONG).show();
                } catch (JSONException error) {
                    error.printStackTrace();
                }
            } else {
                try {
                    // When authentication threw, auakuaResponse is null, and the outer catch
                    // absorbs the resulting exception without any message.
                    JSONObject jObject = new JSONObject(auakuaResponse.getResponse().toString());
                    String message = "response From evmevel:" + auakuaResponse.getResponse().toString();
                    strret = jObject.getString("ret");
                    strcode = jObject.getString("code");
                    strtxn = jObject.getString("txn");
                    strts = jObject.getString("ts");
                    strerr = jObject.getString("err");
                    strrrn = jObject.getString("rrn");
                    strref = jObject.getString("ref");
                    strerrdesc = jObject.getString("errdesc");
                    strresponseXML = jObject.getString("responseXML");

                    // Only ret "y" goes on to decode the auth XML; any other value shows errdesc
                    // in an alert.
                    if (strret.equalsIgnoreCase("y")) {
                        // responseXML is Base64 text holding UTF-8 XML; it is turned into JSON so
                        // the AuthRes fields can be read by key.
                        byte[] ekyc_response_in_bytes = Base64.decode(strresponseXML, Base64.DEFAULT);
                        final String ekyc_xml_response_string = new String(ekyc_response_in_bytes, "UTF-8");
                        String message1 = "XML String " + ekyc_xml_response_string;
                        JSONObject ekyc_Xml_to_JSON = null;

                        try {
                            XmlToJsonParser parser = new XmlToJsonParser.Builder(ekyc_xml_response_string).build();
                            ekyc_Xml_to_JSON = parser.getJson();
                        } catch (Throwable t) {
                        }

                        // If the XML parse failed, ekyc_Xml_to_JSON is still null here, and the
                        // outer catch handles the exception.
                        ekycdata = ekyc_Xml_to_JSON.getJSONObject("AuthRes");
                        strcode = ekycdata.getString("code");
                        strts = ekycdata.getString("ts");
                        strtxn = ekycdata.getString("txn");
                        strinfo = ekycdata.getString("info");
                        try {
                            // the token is the first entry of "info", after an optional "04" prefix
                            if (strinfo.substring(0, 2).equalsIgnoreCase("04")) {
                                // Example: info "04{ab12,x,y}" becomes "ab12,x,y" and then the
                                // token "ab12"; an info shorter than two characters throws inside
                                // substring and leaves strtoken unset.
                                String sa = strinfo.substring(2);
                                String sn = sa.replace("{", "");
                                String sb = sn.replace("}", "");
                                strtoken = sb.split(",")[0];
                                message = "04 Exist" + strtoken;
                            } else {
                                strtoken = strinfo.replace("{", "")
                                        .replace("}", "").split(",")[0];
                                message = "04 does not Exist" + strtoken;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            // The request is sent only after the token has been extracted, because
                            // it goes into the To_MobileNo field.
                            user_Aadhaar_PullMoneyAndSendToSwitch();
                        } catch (Exception e) {
                        }

                    } else {
                        pop.showAlert(DoPPullMoney.this, getAppropriateLangText("oops"), "Error: " + strerrdesc);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }

        /**
         * Builds the pull-money XML from the base document. It holds the machine id, the agent
         * mobile, the token as To_MobileNo, a new order id, the amount and date from gv, and fixed
         * type and statement values. It then posts the XML through ServerRequest.
         */
        private void user_Aadhaar_PullMoneyAndSendToSwitch() {
            Document doc = getFullyFormedDoc();
            TA.setAttribute("type", "FP_Pull_Money_withoutotp");
            Element Machine_Id = doc.createElement("Machine_Id");
            Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
            TA.appendChild(Machine_Id);

            Element statement = doc.createElement("Statement");
            statement.appendChild(doc.createTextNode("UsingCustomer_bio"));
            TA.appendChild(statement);

            Element Mobilenum = doc.createElement("Mobile_num");
            Mobilenum.appendChild(doc.createTextNode(gv.getMobileNumber()));
            TA.appendChild(Mobilenum);

            Element To_MobileNo = doc.createElement("To_MobileNo");
            To_MobileNo.appendChild(doc.createTextNode(strtoken));
            TA.appendChild(To_MobileNo);

            Element Order_Id = doc.createElement("Order_Id");
            Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(DoPPullMoney.this)));
            TA.appendChild(Order_Id);

            Element amount = doc.createElement("Amount");
            amount.appendChild(doc.createTextNode(gv.getAmount()));
            TA.appendChild(amount);

            Element TxnType = doc.createElement("TransactionType");
            TxnType.appendChild(doc.createTextNode("recharge"));
            TA.appendChild(TxnType);

            Element TxnOrderId = doc.createElement("TransactionOrder_Id");
            TxnOrderId.appendChild(doc.createTextNode(""));
            TA.appendChild(TxnOrderId);

            Element Date = doc.createElement("Date");
            Date.appendChild(doc.createTextNode(gv.getDate()));
            TA.appendChild(Date);

            // The request body is built from the document first, and the URL is then built from
            // that body, so the two must be formed in this order.
            String finalRequest = formNormalRequest(doc);
            String Url = formFinalRequest(finalRequest);
            String urlParameters = finalRequest;
            ServerRequest sr = new ServerRequest(Url, urlParameters, DoPPullMoney.this, false);
            sr.setResponseCallback(new ResponseCallback() {
                @Override
                public void processFinalResponse(String response, String responseCode, int msgResponseCode) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String Data = obj.getString("Message");
                        // Sorts the reply by the length of responseCode: exactly 4 characters
                        // shows Message and then goes to MainActiv, more than 4 shows it as an
                        // alert, and fewer shows nothing.
                        if (responseCode.length() == 4) {
                            pop.showDialogAndNavigate(DoPPullMoney.this, Data, "", MainActiv.class, false);
                        } else if (responseCode.length() > 4) {
                            pop.showAlert(DoPPullMoney.this, getAppropriateLangText("oops"), Data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Creates and shows the progress dialog only once per task instance; onPostExecute closes
         * it.
         */
        @Override
        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(baseActivity);
                progressDialog.show();
            }
        }
    }

    /**
     * Unregisters the USB receiver registered in activityLoaded; the exception from an
     * unregistered receiver is ignored so that super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(bReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Must run before activityLoaded and intializeEditableFields, because both use these views
     * without null checks.
     */
    public void findViewByIds() {
        toolbar = findViewById(R.id.toolbar);
        TIL_doppm_mobile = (CustomTextInputLayout) findViewById(R.id.TIL_doppm_mobile);
        TIL_doppm_amount = (CustomTextInputLayout) findViewById(R.id.TIL_doppm_amount);
        ET_doppm_mobile = (CustomEditText) findViewById(R.id.ET_doppm_mobile);
        ET_doppm_amount = (CustomEditText) findViewById(R.id.ET_doppm_amount);
        btn_doppm_proceed = (CustomAppCompatButton) findViewById(R.id.btn_doppm_proceed);


        TIL_doppm_aadhaar = (CustomTextInputLayout) findViewById(R.id.TIL_doppm_aadhaar);
        ET_doppm_aadhaar = (CustomEditText) findViewById(R.id.ET_doppm_aadhaar);
        radioGrpFpOrBio = findViewById(R.id.radioGrpFpOrBio);
        dopPullMoneyMobileNumberLayout = findViewById(R.id.dopPullMoneyMobileNumberLayout);
        radioFpUser = findViewById(R.id.radioFpUser);
        radioAadhaarUser = findViewById(R.id.radioAadhaarUser);

        userUid = findViewById(R.id.userUid);
        tv_aadhaar_number_part1 = findViewById(R.id.tv_aadhaar_number_part1);
        tv_aadhaar_number_part2 = findViewById(R.id.tv_aadhaar_number_part2);
        edt_aadhaar_number_part1 = findViewById(R.id.edt_aadhaar_number_part1);
        edt_aadhaar_number_part2 = findViewById(R.id.edt_aadhaar_number_part2);
        edt_aadhaar_number_part3 = findViewById(R.id.edt_aadhaar_number_part3);
        edt_aadhaar_number_part4 = findViewById(R.id.edt_aadhaar_number_part4);

    }

    /**
     * Sets the localized labels and hints through getAppropriateLangText, the same lookup used for
     * the title and the error messages.
     */
    @Override
    public void intializeEditableFields() {
        radioFpUser.setText(getAppropriateLangText("fpuser"));
        radioAadhaarUser.setText(getAppropriateLangText("aadhaar"));
        TIL_doppm_mobile.setHint(getAppropriateLangText("mobileNumber"));
        TIL_doppm_aadhaar.setHint(getAppropriateLangText("aadhaarNumber"));
        TIL_doppm_amount.setHint(getAppropriateLangText("enterAmount"));
        btn_doppm_proceed.setText(getAppropriateLangText("proceed"));
    }

    /**
     * Passes only ids that AadhaarValidator accepts and that are not the all-nines value; a
     * failure sets the Aadhaar field error and focuses that field.
     */
    public boolean validateVerheoff(String struidNumber) {
        if (AadhaarValidator.isValid(struidNumber) && !struidNumber.equalsIgnoreCase("999999999999")) {
            TIL_doppm_aadhaar.setErrorEnabled(false);
            return true;
        }
        TIL_doppm_aadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
        ET_doppm_aadhaar.requestFocus();
        return false;
    }

    /**
     * Calls pop.requestAadhaar only when the device name equals the single model string checked
     * here; on every other device it does nothing.
     */
    public void requestAadhaar() {
        if(AgentDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR"))
        {
            pop.requestAadhaar(DoPPullMoney.this);
        }
    }

    /**
     * The view passed to the constructor picks the branch. Attached to the mobile field, it clears
     * that field's error and moves focus to the amount field once 10 characters are typed.
     */
    private class MyTextWatcher implements TextWatcher {
        View view;

        public MyTextWatcher(View v) {
            view = v;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.ET_doppm_amount:
                    TIL_doppm_amount.setErrorEnabled(false);
                    // In the amount branch, a first character that isValidAmountStart rejects is
                    // cleared right away, so the field can never start with it.
                    if (editable.toString().length() == 1 && !pop.isValidAmountStart(editable.toString())) {
                        ET_doppm_amount.setText("");
                    }
                    break;
                case R.id.ET_doppm_mobile:
                    TIL_doppm_mobile.setErrorEnabled(false);
                    if (pop.getText(ET_doppm_mobile).length() == 10) {
                        ET_doppm_amount.requestFocus();
                    }
                    break;
            }
        }
    }
}
