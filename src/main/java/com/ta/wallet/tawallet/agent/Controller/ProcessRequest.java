/*
 * Posts an encrypted XML request to a server endpoint and routes the decrypted answer back into
 * the app. Building the object does all the work: the constructor stores both XML forms and the
 * context, then send runs. send shows a progress dialog when the request type calls for one, picks
 * the URL from markers in the plain XML, and queues a Volley POST whose body is the encrypted XML.
 * The success callback hides the dialog, decrypts the response and hands it on; the error callback
 * hides the dialog and shows a message chosen by the kind of failure.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Toast;

import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantShowCode;
import com.ta.wallet.tawallet.agent.View.Activities.NoInternetActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.telangana.twallet.epos.prod.R;

import java.io.UnsupportedEncodingException;

/**
 * Sends async requests to the server at PROCESS endpoint in a XML format.
 */
public class ProcessRequest {
    String url;
    boolean encrypted = true;
    AgentDialogHelper helper = new AgentDialogHelper();
    Context context;
    String xml, encryptedXml;
    private String requestTag = "string_req";
    private ProgressDialog progressDialog;
    /**
     * @param encryptedXml pass the encrypted XML
     * @param xml          pass the plain XML
     * @param context      context of the calling activity
     */
    public ProcessRequest(String encryptedXml, String xml, Context context) {
        this.encryptedXml = encryptedXml;
        this.xml = xml;
        this.context = context;
        // app must be set here, before send, because chooseUrl reads the encryption flag from it.
        app = ((GlobalClass) context.getApplicationContext());
        try {
            final Activity currentActivity = (Activity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because send runs from the constructor, each new instance issues its request at once and
        // callers need no further call.
        send();
    }

    /**
     * Chooses the url based on the condition,
     * if encrypted URL is needed set App().isEncryptionEnabled() to boolean true else false.
     */
    public void chooseUrl() {

        // If the plain XML holds one of the three folio token or OTP request names, it goes to a
        // separate endpoint; every other request uses the default endpoint.
        encrypted = app.isEncryptionEnabled();
        url = ServerRequest.endpoint((encrypted) ? "https://gateway.example/Process.aspx" : "https://gateway.example/Process.aspx");
        if ((xml.contains("T_App_Folio_GenerateTokenID")) || (xml.contains("T_App_Folio_ValidateTokenID")) || (xml.contains("T_App_Folio_ValidateOTP"))) {
            url = ServerRequest.endpoint((encrypted) ? "https://gateway.example:444/eapi/process.aspx" : "https://gateway.example:444/eapi/process.aspx");
        } else if (xml.contains("RSA_KeyRequest_With_Balance_OTP")) {
            url = ServerRequest.endpoint((encrypted) ? "https://gateway.example/Process.aspx" : "https://gateway.example/Process.aspx");
        }
    }

    /*
     * used to hide the process dialog
     */
    public void hideProgress() {
        // Does nothing when showProgress skipped the dialog or when the dialog is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Posts the encrypted XML to the chosen url and hands the response on.
     *
     */
    public void send() {
        showProgress();
        chooseUrl();
        // The first argument, 1, is Volley's POST method constant.
        com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1, url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String payuResponse) {

                hideProgress();

                // The raw body is decrypted first. The splash screen takes the result directly,
                // and every other screen goes through ResponseDispatcher.
                String decryptedResponse = helper.decryptPayuResponse(payuResponse);

                if (context instanceof SplashScreen) {
                    SplashScreen splashScreen = (SplashScreen) context;
                    splashScreen.Process_Responce(decryptedResponse);
                } else {
                    new ResponseDispatcher(decryptedResponse, context);
                }
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                hideProgress();
                // Only a lost connection on the splash screen leaves that screen.
                // NoInternetActivity receives both XML forms as extras, and the flags start a new
                // task and clear the old one.
                if (error instanceof com.android.volley.NoConnectionError) {

                    if (context instanceof SplashScreen) {

                        Intent intent = new Intent(context, NoInternetActivity.class);
                        intent.putExtra("xml", xml);
                        intent.putExtra("Encxml", encryptedXml);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);

                    } else {

                        // If showing the dialog throws, a Toast carries the same text; if that
                        // also throws, the exception is only printed.
                        try {
                            helper.showMessageDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("checkInternet", context));
                        } catch (Exception e) {
                            try {
                                Toast.makeText(context, helper.getLocalizedString("checkInternet", context), Toast.LENGTH_LONG).show();
                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }
                        }
                    }

                } else if (error instanceof com.android.volley.TimeoutError) {

                    helper.showMessageDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("connectionTimedOutTryAgain", context));
                } else {
                    helper.showMessageDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("errorOccurredTryLater", context));
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                // The body is the encrypted XML as UTF-8 bytes; a null encryptedXml sends no body.
                String httpPostBody = encryptedXml;

                try {
                    return httpPostBody == null ? null : httpPostBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {

                    return null;
                }
            }
        };

        // This sets a 60-second timeout, zero retries and a backoff multiplier of 1.0, so a slow
        // request fails once with TimeoutError instead of being resent.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 0, 1.0F));

        GlobalClass.getInstance().addToRequestQueue(stringRequest, requestTag);

    }

    GlobalClass app;

    /**
     * used to display the processbar dialog except for some specific transactions where you don't want to show this dialog
     */
    public void showProgress() {

        // No dialog is shown on the splash and merchant code screens or for balance, beacon and
        // logout requests. Any earlier dialog from this instance is cancelled first so only one is
        // shown, and setCancelable(false) keeps the user from closing it before the callback runs.
        if (!(context instanceof SplashScreen)
                && !(context instanceof MerchantShowCode)
                && !(xml.contains("Balance_Enquiry"))
                && !(xml.contains("Bluetooth_Beacon"))
                && !(xml.contains("Logout"))) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(context);
            // Context.getDrawable exists only from API 21, so older devices keep the default
            // spinner.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               Drawable drawable = context.getDrawable(R.drawable.progress_dialog_icon_drawable_t );
                progressDialog.setIndeterminateDrawable(drawable);
            }

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getString(R.string.LOADING));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }


}
