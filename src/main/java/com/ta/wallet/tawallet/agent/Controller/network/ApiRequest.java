/*
 * Sends one encrypted POST to the payments endpoint and routes the decrypted JSON reply. The
 * constructor stores both payloads and calls sendRequest at once. sendRequest shows a spinner,
 * picks the URL and queues a Volley StringRequest whose body is encryptedXml; the plain xml only
 * steers the URL and whether a spinner appears. On success the reply is decrypted through the
 * helper and passed to handleResponse, which either sends the user to Login for a listed code or
 * hands the reply to a ResponseCallback. Failures become a dialog or a move to NoInternetActivity,
 * and the spinner is a static dialog shared by all instances.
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
import com.android.volley.RetryPolicy;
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

public class ApiRequest {
    /**
     * Static and shared by every instance; a reply goes to the callback set on its own request,
     * and to this one only when its request set none. If that is null when a reply arrives,
     * handleResponse logs the exception and the reply is dropped.
     */
    public static ResponseCallback callback;
    /**
     * Callback for this request alone; setCallback fills it together with the static field, and
     * handleResponse uses it before the static one.
     */
    private ResponseCallback requestCallback;
    Context context;
    /**
     * xml is the plain payload, read to choose the URL and whether a spinner shows; it is never
     * put in the POST body.
     */
    String xml, url;
    /**
     * This string, encoded as UTF-8, is the whole POST body.
     */
    String encryptedXml;
    boolean cacheEnabled = true;
    GlobalClass app;
    AgentDialogHelper helper = new AgentDialogHelper();
    private String requestTag = "string_req";
    /**
     * Static, so one dialog serves every instance: a new showProgress cancels the previous dialog,
     * and any instance's dismissProgress closes whichever dialog is showing.
     */
    private static ProgressDialog progressDialog;
    JSONObject response = null;
    String responseCode = "";

    /**
     * Queues the request before returning, so the caller sets the callback afterwards through
     * execute; Volley delivers the reply later on the main thread, so a callback set in the same
     * main-thread step as construction is in place by then.
     */
    public ApiRequest(String encxml, String data, Context context) {
        this.encryptedXml = encxml;
        this.xml = data;
        this.context = context;
        // The application object must be a GlobalClass, or this cast throws ClassCastException.
        app = (GlobalClass) context.getApplicationContext();
        Activity activity = null;
        try {
            activity = (Activity) context;
        } catch (Exception E) {
            E.printStackTrace();
        }
        sendRequest();
    }


    /**
     * Parses the decrypted reply, reads Response_Code and Message, then either redirects to Login
     * or calls back, never both.
     */
    public void handleResponse(String response) {
        try {
            this.response = new JSONObject(response);
        } catch (Exception e) {
            helper.showDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("requestNotProcessedTryAgain", context));

        }
        try {
            this.responseCode = this.response.getString("Response_Code");
            // The value is not kept, but a reply without Message throws here and so reaches
            // neither branch of the switch.
            this.response.getString("Message");
            // These codes send the user back to the login screen as an invalid session.
            switch (this.responseCode.toString()) {
                case "88809":
                case "88829":
                case "13003":
                case "15003":
                case "16004":
                case "16007":
                case "18004":
                case "18013":
                case "22009":
                case "22003":
                case "23005":
                case "23016":
                case "24003":
                case "25007":
                case "26012":
                case "26020":
                case "28003":
                case "28009":
                case "29003":
                case "30004":
                case "38003":
                case "38010":
                case "46004":
                case "61008":
                case "67008":
                case "72007":
                case "46011":
                case "72003":
                case "73003":
                case "68003":
                case "14007":
                case "30011":
                case "29012":
                case "88007":
                case "88009":
                case "68009":
                case "81006":
                case "82006":
                case "83006":
                case "84006":
                case "10015":
                    // Already on Login: nothing happens and no callback runs for this code.
                    if (context instanceof Login) {
                        break;
                    } else {
                        Intent invalidSessionIntent = new Intent(context, Login.class);
                        // NEW_TASK with CLEAR_TASK ends the current task, so Back cannot return to
                        // the screen that sent the request.
                        invalidSessionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        invalidSessionIntent.putExtra("invalidsession", "invalidsession");
                        context.startActivity(invalidSessionIntent);
                        break;
                    }

                default:
                    // processFinalResponse gets the decrypted reply string, not the parsed
                    // JSONObject.
                    ResponseCallback target = requestCallback != null ? requestCallback : callback;
                    // errorKey comes from the code's length: five or more characters gives 1,
                    // exactly four gives 0, and a shorter code calls nothing.
                    if (this.responseCode.length() >= 5) {
                        target.processFinalResponse(response, this.responseCode, 1);
                    } else if (this.responseCode.length() == 4) {
                        target.processFinalResponse(response, this.responseCode, 0);
                    }
                    break;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Reads the cache flag from the application and resolves the POST URL through
     * ServerRequest.endpoint.
     */
    public void configureUrl() {
        cacheEnabled = app.isCacheEnabled();
        url = ServerRequest.endpoint("https://app.payments.example/Process.aspx");
        if (xml.contains("RSA_KeyRequest_With_Balance_OTP")) {
            url = ServerRequest.endpoint("https://app.payments.example/Process.aspx");
        }

    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so both reply paths can call it
     * unconditionally.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Order matters: showProgress and configureUrl both read xml, and url must be set before the
     * StringRequest is built with it.
     */
    public void sendRequest() {
        showProgress();
        configureUrl();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                String res = response;
                // The raw reply is decrypted first; handleResponse only ever sees the decrypted
                // text.
                res = helper.decryptPayuResponse(res);
                handleResponse(res);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                if (error instanceof NoConnectionError) {
                    // From the splash screen a lost connection opens NoInternetActivity carrying
                    // both payloads and clears the task, instead of showing a dialog.
                    if (context instanceof SplashScreen) {
                        Intent intent = new Intent(context, NoInternetActivity.class);
                        intent.putExtra("xml", xml);
                        intent.putExtra("Encxml", encryptedXml);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        return;
                    }
                    try {

                        Context c = context;
                        helper.showMessageDialog(c, helper.getLocalizedString("oops", c), helper.getLocalizedString("checkInternet", context));
                    } catch (Exception E) {
                        // If the dialog cannot be shown, a toast carries the same message instead.
                        try {
                            Context c = context;
                            Toast.makeText(c, helper.getLocalizedString("checkInternet", c), Toast.LENGTH_LONG).show();
                        } catch (Exception E1) {
                            E1.printStackTrace();
                        }
                    }
                } else {
                    // Timeouts and all other errors each get their own localized message.
                    if (error instanceof TimeoutError) {
                        helper.showMessageDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("connectionTimedOutTryAgain", context));

                    } else {
                        helper.showMessageDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("errorOccurredTryLater", context));

                    }
                }
            }
        }) {

            @Override
            public byte[] getBody() {
                try {
                    // A null payload sends a POST with no body.
                    return encryptedXml == null ? null : encryptedXml.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }
        };
        int socketTimeout = 60000;
        // Volley's DefaultRetryPolicy with no retry: the one attempt waits 60000 ms, so the same
        // POST reaches the server only once.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        // Queued through GlobalClass under requestTag, which in this class is always string_req.
        GlobalClass.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    /**
     * Writes the same callback to the static field and to this request's own field.
     */
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
        this.requestCallback = callback;
    }

    public void showProgress() {
        // No spinner for the splash and merchant code screens, nor for payloads containing either
        // of these two markers.
        if (context instanceof SplashScreen || context instanceof MerchantShowCode || xml.contains("Balance_Enquiry") || xml.contains("Bluetooth_Beacon")) {
            return;
        }
        // An earlier request's dialog is cancelled first, so only one is open at a time.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(context);
        // Context.getDrawable(int) exists from API 21, so older devices keep the default spinner
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog.setIndeterminateDrawable(context.getDrawable(R.drawable.progress_dialog_icon_drawable_t));
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.LOADING));
        // Not cancelable: Back does not close it; only a reply or an error does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Only stores the callback; the constructor has already sent the request.
     */
    public void execute(ResponseCallback callback) {
        setCallback(callback);
    }
}
