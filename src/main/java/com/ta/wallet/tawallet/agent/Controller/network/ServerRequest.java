/*
 * Sends one encrypted request to the wallet server per instance and routes its decrypted JSON
 * reply. Construction does all the work: it shows a shared spinner when allowed, resolves the
 * endpoint through endpoint, posts encryptedXml once with Volley, and on reply hides the spinner,
 * decrypts the text and hands it to processResponse. Session-ending response codes restart the app
 * at Login, and other codes of four or more characters go to the instance's listener or else the
 * shared static one. Network failures become a localized dialog, or, from the splash screen, a
 * jump to NoInternetActivity carrying both payloads.
 */
package com.ta.wallet.tawallet.agent.Controller.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.Login;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantShowCode;
import com.ta.wallet.tawallet.agent.View.Activities.NoInternetActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.telangana.twallet.epos.prod.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ServerRequest {
    boolean flagEnabled = true;
    String encryptedXml;
    String xml;
    Context context;
    AgentDialogHelper utils = new AgentDialogHelper();
    /**
     * Every instance queues under this same tag, so the tag does not tell one request from
     * another.
     */
    private String requestTag = "string_req", url;
    /**
     * Static, so at most one spinner is tracked across all instances; a newer request replaces the
     * older spinner.
     */
    private static ProgressDialog progressDialog;
    /**
     * Static and shared. A reply goes to the listener set on its own instance, and only uses
     * the most recently set one when its instance set none.
     */
    public static ResponseCallback responseCallback;
    private ResponseCallback ownResponseCallback;
    /**
     * Stays null when the reply is not valid JSON.
     */
    JSONObject responseJson = null;
    String responseCode = "";
    Boolean showProgressFlag = true;
    GlobalClass globalClass;
    /**
     * Server that every request class sends to instead of the host of its given URL, keeping the
     * URL's path (e.g. "http://127.0.0.1:8080" for a local stand-in). Read from the system property
     * "wallet.server"; when it is unset or empty the given URLs stay.
     */
    public static String serverOverride = System.getProperty("wallet.server");

    /**
     * Splits the URL after the first slash that follows "://": for a URL whose host is followed by
     * /x/y.aspx, the result is the override with its trailing slashes stripped plus /x/y.aspx. A
     * URL with no path after the host yields the bare override.
     */
    public static String endpoint(String url) {
        if (serverOverride == null || serverOverride.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return serverOverride.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }


    /**
     * The request is queued before the constructor returns, so a listener set afterwards with
     * setResponseCallback only affects how the later reply is routed.
     */
    public ServerRequest(final String encryptedXml, final String xml, Context context, Boolean showProgressFlag) {
        this.encryptedXml = encryptedXml;
        this.xml = xml;
        this.context = context;
        this.showProgressFlag = showProgressFlag;

        // The application object must be a GlobalClass, otherwise this cast throws and no request
        // is sent.
        globalClass = (GlobalClass) context.getApplicationContext();
        try {
            Activity act = (Activity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest();
    }

    /**
     * Runs on the reply with text already decrypted; it either starts Login or calls a listener,
     * never both.
     */
    public void processResponse(String decryptedXml) {
        try {
            responseJson = new JSONObject(decryptedXml);
        } catch (Exception e) {
            // After this dialog responseJson is still null, so the next getString throws and the
            // empty catch ends the method without routing.
            utils.showDialog(context, utils.getLocalizedString("oops", context), utils.getLocalizedString("requestNotProcessedTryAgain", context));
        }
        try {
            // Both keys must be present; a missing Message also ends in the empty catch, even for
            // a code that would reach a listener.
            responseCode = responseJson.getString("Response_Code");
            String responseMsg = responseJson.getString("Message");

            Intent intent = null;
            switch (responseCode.toString()) {
                case "88809":
                case "88829":
                    intent = new Intent(context, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("invalidsession", "invalidsession");
                    break;
                // Codes that end the session and send the user back to login
                case "18004":
                case "67008":
                case "15003":
                case "22009":
                case "38010":
                case "16004":
                case "46004":
                case "61008":
                case "26012":
                case "28003":
                case "16007":
                case "13003":
                case "23005":
                case "24003":
                case "25007":
                case "26020":
                case "30011":
                case "38003":
                case "46011":
                case "72003":
                case "73003":
                case "68003":
                case "28009":
                case "29012":
                case "14007":
                case "68009":
                case "29003":
                case "30004":
                case "72007":
                case "18013":
                case "23016":
                case "88007":
                case "88009":
                case "22003":
                case "81006":
                case "82006":
                case "83006":
                case "84006":
                case "10015":
                    intent = new Intent(context, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("invalidsession", "invalidsession");
                    break;

                default:
                    // The instance's own listener wins; the static one is the fallback for
                    // instances that never called setResponseCallback.
                    ResponseCallback callback = ownResponseCallback != null ? ownResponseCallback : responseCallback;
                    // The last argument is 1 for codes of five or more characters and 0 for
                    // exactly four, e.g. "12345" gives 1 and "1234" gives 0; shorter codes reach
                    // no listener.
                    if (responseCode.length() >= 5) {
                        callback.processFinalResponse(decryptedXml, responseCode, 1);
                    } else if (responseCode.length() == 4) {
                        callback.processFinalResponse(decryptedXml, responseCode, 0);
                    }
                    return;
            }
            // Reached only from the session-ending cases; the new-task and clear-task flags let a
            // non-activity context start Login and drop the back stack.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Must run before the StringRequest is built, because url is read at construction of the
     * request; the key-request branch resolves to the same endpoint as the default.
     */
    public void configureUrl() {
        flagEnabled = globalClass.isFlagEnabled();

        url = endpoint("https://wallet.example/Process.aspx");

        if (xml.contains("RSA_KeyRequest_With_Balance_OTP")) {
            url = endpoint("https://wallet.example/Process.aspx");
        }
    }

    /**
     * Because the dialog is static, any instance's reply dismisses whatever spinner is showing,
     * including one opened by a later request.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void sendRequest() {
        // displayProgress reads xml to decide on the spinner, and configureUrl sets url just
        // before the request object takes it.
        displayProgress();
        configureUrl();

        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgress();
                        // The raw HTTP body is decrypted first; processResponse expects plain JSON
                        // text.
                        String decryptedXml = utils.decryptPayuResponse(response);
                        processResponse(decryptedXml);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        if (error instanceof NoConnectionError) {
                            // From the splash screen the user is moved to NoInternetActivity with
                            // both payloads in the extras; any other screen only gets a message.
                            if (context instanceof SplashScreen) {
                                Intent intent = new Intent(context, NoInternetActivity.class);
                                intent.putExtra("xml", xml);
                                intent.putExtra("Encxml", encryptedXml);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                try {
                                    utils.showMessageDialog(context, utils.getLocalizedString("oops", context), utils.getLocalizedString("checkInternet", context));
                                } catch (Exception e) {
                                    // If the dialog cannot be shown, a long toast with the same
                                    // text is tried, and a failure there is only logged.
                                    try {
                                        Toast.makeText(context, utils.getLocalizedString("checkInternet", context), Toast.LENGTH_LONG).show();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        } else if (error instanceof TimeoutError) {
                            utils.showMessageDialog(context, utils.getLocalizedString("oops", context), utils.getLocalizedString("connectionTimedOutTryAgain", context));
                        } else {
                            utils.showMessageDialog(context, utils.getLocalizedString("oops", context), utils.getLocalizedString("errorOccurredTryLater", context));
                        }
                    }
                }) {

            @Override
            public byte[] getBody() {
                try {
                    return encryptedXml == null ? null : encryptedXml.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                }
                return null;
            }
        };

        // Allows a 60-second timeout and no retry, so the POST is sent only once. The backoff keeps
        // Volley's default.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the application-wide queue, so the request outlives this object and the callbacks
        // above keep it reachable.
        GlobalClass.getInstance().addToRequestQueue(strReq, requestTag);
    }

    public void setResponseCallback(ResponseCallback responseCallback) {
        // responseCallback is static, so writing it through this also replaces the shared fallback
        // for every other instance.
        this.responseCallback = responseCallback;
        this.ownResponseCallback = responseCallback;
    }

    public void displayProgress() {
        if (showProgressFlag) {
            // No spinner for the splash or merchant-code screens, for balance-enquiry or beacon
            // payloads, or when showProgressFlag is false.
            if (!(context instanceof SplashScreen) && !(context instanceof MerchantShowCode) && !(xml.contains("Balance_Enquiry")) && !(xml.contains("Bluetooth_Beacon"))) {
                // Cancelling the previous spinner first keeps only one on screen and keeps the
                // static field pointing at the visible one.
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                progressDialog = new ProgressDialog(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    progressDialog.setIndeterminateDrawable(context.getDrawable(R.drawable.progress_dialog_icon_drawable_t));
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(context.getString(R.string.LOADING));
                // Not cancelable, so the spinner stays until hideProgress runs on a reply or
                // error, or a later request replaces it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

}
