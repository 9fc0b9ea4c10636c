/*
 * Runs the step where an agent and a resident each give a biometric (fingerprint or iris), turns
 * each capture into a base64 auth request, and sends both in a mobile-update request. The agent
 * and resident buttons set the isAgent/isResident flags before starting a capture, and
 * onActivityResult routes the returned data by those flags into the matching slot. Submit is
 * refused until both slots hold a request. showConfirmation shows charges as HTML and checks the
 * balance before sendAadhaarUpdateRequest runs, and processFinalResponse forwards the server
 * reply. activityLoaded must run before any capture is processed, because it loads the props that
 * the builders read.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CaptureAgentUserBiometric extends BaseActivity implements ResponseCallback {

    LinearLayout LLCaptureBiometric;
    ImageButton btnAgentBiometric;
    CustomTextView text_captureagentbiometric;
    ImageButton btnResidentBiometric;
    CustomTextView text_captureresidentbiometric;
    CustomAppCompatButton btnMobileUpdate;
    /**
     * One builder instance makes both parties' PID or iris auth blocks and also sends the final
     * mobile update.
     */
    AadhaarRequestBuilder taPIDEXmlGenerator = new AadhaarRequestBuilder();
    /**
     * Holds the built auth request for each party; an empty string means "not captured yet", which
     * is what the submit button and reCaptureAgentResident rely on.
     */
    String residentBase64AuthRequest = "";
    String agentBase64AuthRequest = "";
    /**
     * Both are filled in activityLoaded and passed unchanged to sendMobileUpdate.
     */
    String userId="";
    String deviceId="";


    /**
     * Tells the capture handlers which party the next result belongs to; the two buttons always
     * set one true and the other false, and if neither was ever set, incoming capture data is
     * ignored.
     */
    boolean isAgent= false;
    boolean isResident=false;


    AlertDialog.Builder alert;
    TouchyWebView mu_charges_details;
    CustomTextView title_text;
    CustomAppCompatButton popup_cancel_button;
    CustomAppCompatButton popup_confirm_button;

    /**
     * Key/value settings read from the walletusages.properties asset; "userId" and "lov" are read
     * from it.
     */
    Properties props;


    /**
     * Method to Assign Edit Text Label Caption and Hint Label Caption
     */
    @Override
    public void intializeEditableFields() {

        text_captureagentbiometric.setText(getAppropriateLangText("capture_agent_biometric"));
        text_captureresidentbiometric.setText(getAppropriateLangText("capture_resident_biometric"));
        btnMobileUpdate.setText(getAppropriateLangText("submit"));

    }



    @Override
    public int getView() {
        return R.layout.capture_biometric;
    }
    /**
     * Method to Initialize all the views
     */

    @Override
    public void findViews() {
        findViewByIds();
    }


    /**
     * activityLoaded and intializeEditableFields dereference these fields, so this lookup must
     * come first.
     */
    public void findViewByIds() {
        LLCaptureBiometric = (LinearLayout) findViewById(R.id.LLCaptureBiometric);
        btnAgentBiometric = (ImageButton) findViewById(R.id.btnAgentBiometric);
        text_captureagentbiometric = (CustomTextView) findViewById(R.id.text_captureagentbiometric);
        btnResidentBiometric = (ImageButton) findViewById(R.id.btnResidentBiometric);
        text_captureresidentbiometric = (CustomTextView) findViewById(R.id.text_captureresidentbiometric);
        btnMobileUpdate = (CustomAppCompatButton) findViewById(R.id.btnMobileUpdate);


    }

    /**
     * Method will be called after all the findViews() called to set handlers
     */

    @Override
    public void activityLoaded() {

        AssetManager assetManager = getResources().getAssets();
        // try-with-resources closes the asset stream whether or not load succeeds.
        try (InputStream inputStream = assetManager.open("walletusages.properties")) {
            props = new Properties();
            props.load(inputStream);
        } catch (IOException ex) {

        }
        // trim() drops any spaces or line breaks around the value in the properties file.
        userId = props.getProperty("userId").trim();
        // deviceId is set to a fixed literal here and is only read in sendAadhaarUpdateRequest.
        deviceId="911428500009080";
        // Clears any raw capture data so a reloaded screen starts with both parties uncaptured.
        agentBiometricFpsData = "";
        residentBiometricFpsData = "";
        // The flags are set before the capture starts so the later result is stored for the agent;
        // one specific device name goes straight to iris capture, and any other device gets the
        // device chooser.
        btnAgentBiometric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgent = true;
                isResident = false;
                if(AgentDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR")){
                    pop.startIrisCapture(CaptureAgentUserBiometric.this);
                }else {
                   pop.showDeviceChooser(CaptureAgentUserBiometric.this);
                }
            }
        });

        // Same as the agent button, but marks the resident as the target of the next capture.
        btnResidentBiometric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgent = false;
                isResident = true;
                if(AgentDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR")){
                    pop.startIrisCapture(CaptureAgentUserBiometric.this);
                }else {
                    pop.showDeviceChooser(CaptureAgentUserBiometric.this);
                }
            }
        });

        btnMobileUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both requests must be non-blank; if either is blank or only whitespace, a
                // message is shown and nothing is launched.
                if(agentBase64AuthRequest.trim().length()==0 || residentBase64AuthRequest.trim().length()==0) {
                    pop.showMessageDialog(CaptureAgentUserBiometric.this, CaptureAgentUserBiometric.this.getAppropriateLangText("oops"), CaptureAgentUserBiometric.this.getAppropriateLangText("captureAgentResidentBio"));
                }

                else{
                    ActivityLauncher launcher = new ActivityLauncher();
                    // The confirm button in showConfirmation only acts when the transaction type
                    // is "UMU", so this value must stay in step with that check.
                    gv.setTransactionType("UMU");
                    gv.setServiceCode("15");
                    pop.hideKeyboard(CaptureAgentUserBiometric.this,v);
                    launcher.launchForResult(51,CaptureAgentUserBiometric.this);
                }
            }
        });


    }

    /**
     * Although declared after activityLoaded, these field initializers run at construction, so the
     * empty strings are in place before any method runs.
     */
    String agentBiometricFpsData = "", residentBiometricFpsData = "";


    /**
     * Strips every space and newline from the raw capture, e.g. " AB C\nD " becomes "ABCD"; the
     * result is stored for whichever party the flags name.
     */
    public void processFingerPrintData(String data){
        if(isAgent) {
            agentBiometricFpsData = data
                    .replaceAll(" ", "")
                    .replace("\n", "").trim();
            // A non-empty capture disables that party's button so it cannot be captured again
            // until reCaptureAgentResident, then builds the PID block with the "lov" setting and
            // the "auth" mode.
            if(agentBiometricFpsData.trim().length()!=0) {
                btnAgentBiometric.setImageResource(R.drawable.fingerprintsuccess1);
                btnAgentBiometric.setEnabled(false);
                text_captureagentbiometric.setText(R.string.agentbiometriccaptured);
                text_captureagentbiometric.setTextColor(CaptureAgentUserBiometric.this.getResources().getColor(R.color.greenModCyan));
                agentBase64AuthRequest = taPIDEXmlGenerator.buildPidBlock(agentBiometricFpsData, CaptureAgentUserBiometric.this, props.getProperty("lov"), "auth");
            }else{
                text_captureagentbiometric.setText(R.string.Recatureagentbiometric);
                text_captureagentbiometric.setTextColor(Color.RED);
                btnAgentBiometric.setEnabled(true);
            }
        }else if(isResident){
            residentBiometricFpsData = data
                    .replaceAll(" ","")
                    .replace("\n","").trim();
            if(residentBiometricFpsData.trim().length()!=0) {
                btnResidentBiometric.setImageResource(R.drawable.fingerprintsuccess1);
                btnResidentBiometric.setEnabled(false);
                text_captureresidentbiometric.setText(R.string.residentbiometriccaptured);
                text_captureresidentbiometric.setTextColor(CaptureAgentUserBiometric.this.getResources().getColor(R.color.greenModCyan));
                residentBase64AuthRequest = taPIDEXmlGenerator.buildPidBlock(residentBiometricFpsData, CaptureAgentUserBiometric.this, props.getProperty("lov"), "auth");
            }else{
                text_captureresidentbiometric.setText(R.string.Recatureresidentbiometric);
                text_captureresidentbiometric.setTextColor(Color.RED);
                btnResidentBiometric.setEnabled(true);
            }
        }
    }

    /**
     * Iris results arrive as three separate strings; only pid is checked for content, and hmac and
     * skey are passed to buildIrisAuthXml as they are, without space stripping.
     */
    public void processIrisData( String pid, String hmac, String skey){
        if(isAgent) {
            if(pid.trim().length()!=0) {
                btnAgentBiometric.setImageResource(R.drawable.fingerprintsuccess1);
                btnAgentBiometric.setEnabled(false);
                text_captureagentbiometric.setText(R.string.agentbiometriccaptured);
                text_captureagentbiometric.setTextColor(CaptureAgentUserBiometric.this.getResources().getColor(R.color.greenModCyan));
                agentBase64AuthRequest = taPIDEXmlGenerator.buildIrisAuthXml(pid,hmac,skey, props.getProperty("lov"), CaptureAgentUserBiometric.this);
            }
            else {
                text_captureagentbiometric.setText(R.string.Recatureagentbiometric);
                text_captureagentbiometric.setTextColor(Color.RED);
                btnAgentBiometric.setEnabled(true);
            }
        }else if(isResident){
            if(pid.trim().length()!=0) {
                btnResidentBiometric.setImageResource(R.drawable.fingerprintsuccess1);
                btnResidentBiometric.setEnabled(false);
                text_captureresidentbiometric.setText(R.string.residentbiometriccaptured);
                text_captureresidentbiometric.setTextColor(CaptureAgentUserBiometric.this.getResources().getColor(R.color.greenModCyan));
                residentBase64AuthRequest = taPIDEXmlGenerator.buildIrisAuthXml(pid,hmac,skey, props.getProperty("lov"), CaptureAgentUserBiometric.this);
            }else{
                text_captureresidentbiometric.setText(R.string.Recatureresidentbiometric);
                text_captureresidentbiometric.setTextColor(Color.RED);
                btnResidentBiometric.setEnabled(true);
            }
        }
    }

@Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     // Code 90 is read as fingerprint data from "param_result", and code 100 as iris data from
     // "pid_result", "hmac_result" and "skey_result"; other request codes and other result codes
     // are ignored.
     switch(requestCode) {
         case 90 : {
             if (resultCode == Activity.RESULT_OK) {
                 Bundle fpsData = data.getExtras();
                 processFingerPrintData( fpsData.getString("param_result"));
             }
             // A cancelled capture leaves the stored requests untouched and only asks the user to
             // capture again.
             if (resultCode == Activity.RESULT_CANCELED) {
                 pop.showMessageDialog(CaptureAgentUserBiometric.this,
                     CaptureAgentUserBiometric.this.getAppropriateLangText("timeout"),
                     CaptureAgentUserBiometric.this.getAppropriateLangText("plCaptureAgain"));
             }
             break;
         }
         case 100 : {
             if (resultCode == Activity.RESULT_OK) {
                 Bundle irisData = data.getExtras();
                 processIrisData(irisData.getString("pid_result"), irisData.getString("hmac_result"), irisData.getString("skey_result"));
             }
             if (resultCode == Activity.RESULT_CANCELED) {
                 pop.showMessageDialog(CaptureAgentUserBiometric.this,
                     CaptureAgentUserBiometric.this.getAppropriateLangText("timeout"),
                     CaptureAgentUserBiometric.this.getAppropriateLangText("plCaptureAgain"));
             }
             break;
         }
     }
 }


    /**
     * Resets both parties to the uncaptured state and empties both requests, so submit is refused
     * until both capture again.
     */
    public void reCaptureAgentResident() {
        btnAgentBiometric.setImageResource(R.drawable.fingerprint1);
        text_captureagentbiometric.setText(R.string.Recatureagentbiometric);
        text_captureagentbiometric.setTextColor(Color.RED);
        btnAgentBiometric.setEnabled(true);

        btnResidentBiometric.setImageResource(R.drawable.fingerprint1);
        text_captureresidentbiometric.setText(R.string.Recatureresidentbiometric);
        text_captureresidentbiometric.setTextColor(Color.RED);
        btnResidentBiometric.setEnabled(true);

        agentBase64AuthRequest = "";
        residentBase64AuthRequest = "";
    }


    public void sendAadhaarUpdateRequest(View view) {

        // On the device name that uses iris capture, the agent's mobile is sent as the last
        // argument; on any other device, the alternate mobile is sent instead.
        if(AgentDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR")) {
        taPIDEXmlGenerator.sendMobileUpdate(this,gv.getResidentAadhaar(),gv.getAgentAadhaar(),userId,deviceId,residentBase64AuthRequest,agentBase64AuthRequest,gv.getResidentMobile(),gv.getAgentMobile());
    }
    else{
        taPIDEXmlGenerator.sendMobileUpdate(this,gv.getResidentAadhaar(),gv.getAgentAadhaar(),userId,deviceId,residentBase64AuthRequest,agentBase64AuthRequest,gv.getResidentMobile(),gv.getAlternateMobile());
    }



}

    /**
     * The mobile update's reply (ProcessRequest hands it here): AgentAadhaarUpdate opens as the new
     * root and shows it, "$" and the message for success, "#" and the message for failure.
     */
    @Override
    public void processFinalResponse(String response, String responseCode, int errorKey) {
        Intent intent = new Intent(this, AgentAadhaarUpdate.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            intent.putExtra("mobileupdate", (errorKey == 0 ? "$" : "#") + new org.json.JSONObject(response).optString("Message"));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            intent.putExtra("mobileupdate", "#" + getAppropriateLangText("oops"));
        }
        startActivity(intent);
    }

    /**
     * Builds and shows the charge summary; the total is the sum of both charges, e.g. 10.0 + 1.8 =
     * 11.8.
     */
    public void showConfirmation(double transactionCharges, double serviceTax) {
        // The boxed total is final because the confirm listener reads it; the leading 0.0 keeps
        // the sum in double arithmetic.
        final Double totalAmnt = 0.0 + transactionCharges + serviceTax;
        // Stored as Double.toString text, e.g. "11.8".
        gv.setPayableAmount((totalAmnt.toString()));
        alert = new AlertDialog.Builder(CaptureAgentUserBiometric.this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_imps_confirmation_popup, null);
        alert.setView(dialogView);
        alert.setCancelable(true);
        mu_charges_details = (TouchyWebView) dialogView.findViewById(R.id.imps_charges_details);
        mu_charges_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // No cache and no DOM storage, so each dialog renders only the HTML built here.
        mu_charges_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mu_charges_details.getSettings().setDomStorageEnabled(false);
        title_text = (CustomTextView) dialogView.findViewById(R.id.title_text);
        popup_cancel_button = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_cancel_button);
        popup_confirm_button = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_confirm_button);
        title_text.setText(getAppropriateLangText("confirmation"));
        popup_cancel_button.setText(this.getAppropriateLangText("dialog_cancel"));
        // Hardware layers are used from KITKAT on, and software layers on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mu_charges_details.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            mu_charges_details.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // Amounts go in through Double's default string form, so a charge of 10.0 shows as
        // "₹10.0"; the Aadhaar number and mobile number are inserted as-is.
        String confrimation = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confResidentAadhaarNum")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + gv.getResidentAadhaar() + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confResidentMobileNum")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + gv.getResidentMobileNumber() + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confTransactionCharges")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + transactionCharges + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceTax")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + serviceTax + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + totalAmnt + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        // Loading about:blank first replaces whatever the reused view showed before the new HTML
        // arrives.
        mu_charges_details.loadUrl("about:blank");
        // A null encoding means the HTML string is passed as plain text, not base64; the charset
        // is given in the MIME type.
        mu_charges_details.loadData(confrimation, "text/html; charset=UTF-8", null);
        final AlertDialog dialog = alert.create();
        popup_confirm_button.setText(getAppropriateLangText("proceed"));

        popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


            popup_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first in every case, so the load-money dialog or the
                    // request starts with the confirmation already gone.
                    dialog.dismiss();
                    if(gv.getTransactionType().equalsIgnoreCase("UMU")){
                        Double balance = gv.getBalance();
                        // If the balance is short, the top-up is rounded up to whole units: a
                        // total of 12.5 against a balance of 10.2 gives ceil(2.3) = 3.
                        if(totalAmnt<=balance){
                           sendAadhaarUpdateRequest(v);
                        }else{
                            int moneyNeeded = (int) (Math.ceil(totalAmnt - balance));
                            pop.showLoadMoneyDialog(CaptureAgentUserBiometric.this,
                                    getAppropriateLangText("oops")+ "\n" + getAppropriateLangText("insufficientBalance"),
                                    gv.getLoadMoneyMessage(),
                                    moneyNeeded);
                        }
                    }
                }
            });


        dialog.show();
    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("captureBiometric");
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Back does not call super, so the screen never closes directly; it only asks the user to
     * confirm cancelling, using dialog code 2343.
     */
    @Override
    public void onBackPressed() {
        pop.showConfirmDialog(CaptureAgentUserBiometric.this,
                getAppropriateLangText("cancelMobileUpdateProcess"), 2343);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The toolbar home button opens the same cancel confirmation as back.
                pop.showConfirmDialog(CaptureAgentUserBiometric.this,
                        getAppropriateLangText("cancelMobileUpdateProcess"), 2343);
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }


}
