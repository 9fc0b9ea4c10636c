/*
 * Performs the same encrypted POST and reply routing as ApiRequest, but shows an inline
 * ProgressBar from the caller's activity instead of a dialog, and can be written to a Parcel. The
 * constructor finds the bar, builds a private Volley RequestQueue and sends at once; sendRequest
 * then adds the request to GlobalClass's queue under the caller's tag. A reply is decrypted and
 * parsed, then either sends the user to Login or goes to a ResponseCallback. Parcelling carries
 * only the request strings, flags and last result; context, activity, bar and callbacks are not
 * written, so a restored instance holds data only.
 */
package com.ta.wallet.tawallet.agent.Controller.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.Login;
import com.ta.wallet.tawallet.agent.View.Activities.NoInternetActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ParcelableApiRequest implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor; newArray is the array factory Android
     * requires of a Parcelable.
     */
    public static final Creator<ParcelableApiRequest> CREATOR = new Creator<ParcelableApiRequest>() {
        @Override
        public ParcelableApiRequest createFromParcel(Parcel in) {
            return new ParcelableApiRequest(in);
        }

        @Override
        public ParcelableApiRequest[] newArray(int size) {
            return new ParcelableApiRequest[size];
        }
    };
    /**
     * The bar found in this instance's activity; each instance shows and hides its own.
     */
    private ProgressBar progressBar;
    /**
     * Static and shared by all instances; a reply goes to the callback set on its own instance.
     */
    public static ResponseCallback callback;
    /**
     * Callback for this instance only; handleResponse uses it before the static one.
     */
    private ResponseCallback requestCallback;
    GlobalClass app;
    AgentDialogHelper helper = new AgentDialogHelper();
    JSONObject response = null;
    String xml;
    String encryptedXml;
    boolean cacheEnabled = true;
    String url;
    String responseCode = "";
    /**
     * Message text of the last parsed reply, kept so it travels through the parcel.
     */
    String message = "";
    Context context;
    private String requestTag = "string_req";
    Activity activity;
    /**
     * Stays 0 in this class; it is only written to and read from the parcel.
     */
    int retries = 0;
    RequestQueue queue;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every later value. Context, app, activity, bar and callbacks stay null here.
     */
    protected ParcelableApiRequest(Parcel in) {
        encryptedXml = in.readString();
        xml = in.readString();
        cacheEnabled = in.readByte() != 0;
        url = in.readString();
        requestTag = in.readString();
        retries = in.readInt();
        responseCode = in.readString();
        message = in.readString();
    }

    /**
     * The context must be an Activity: if the cast fails, activity stays null and findViewById
     * throws. An id with no matching view leaves progressBar null, and show and hide then do
     * nothing.
     */
    public ParcelableApiRequest(String encxml, String data, Context context, int progressBarId, String requestTag) {
        this.encryptedXml = encxml;
        this.xml = data;
        this.context = context;
        this.requestTag = requestTag;
        app = (GlobalClass) context.getApplicationContext();
        try {
            activity = (Activity) context;
        } catch (Exception E) {
            E.printStackTrace();
        }
        progressBar = (ProgressBar) activity.findViewById(progressBarId);
        // Set up the cache
        DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024); // 1MB cap

        // Set up the network to use HttpURLConnection as the HTTP client.
        BasicNetwork network = new BasicNetwork(new HurlStack());
        // Instantiate the RequestQueue with the cache and network.
        queue = new RequestQueue(cache, network);
        sendRequest();
    }


    /**
     * Unlike ApiRequest, the listed codes redirect to Login even when the context already is
     * Login, and exceptions here are swallowed without a log.
     */
    public void handleResponse(String response) {
        try {
            this.response = new JSONObject(response);
        } catch (Exception e) {
            helper.showDialog(context, helper.getLocalizedString("oops", context), helper.getLocalizedString("requestNotProcessedTryAgain", context));

        }
        try {
            this.responseCode = this.response.getString("Response_Code");
            // Stored for the parcel; a reply lacking Message throws here and reaches neither
            // branch of the switch.
            message = this.response.getString("Message");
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
                    // Clearing the task removes the requesting screen from the back stack.
                    Intent invalidSessionIntent = new Intent(context, Login.class);
                    invalidSessionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    invalidSessionIntent.putExtra("invalidsession", "invalidsession");
                    context.startActivity(invalidSessionIntent);
                    break;
                default:
                    // The decrypted reply string is passed on; errorKey is 1 for a code of five or
                    // more characters, 0 for exactly four, and no call is made for shorter codes.
                    ResponseCallback target = requestCallback != null ? requestCallback : callback;
                    if (this.responseCode.length() >= 5) {
                        target.processFinalResponse(response, this.responseCode, 1);
                    } else if (this.responseCode.length() == 4) {
                        target.processFinalResponse(response, this.responseCode, 0);
                    }
                    break;
            }
        } catch (Exception e2) {
        }

    }

    public void configureUrl() {
        cacheEnabled = app.isCacheEnabled();
        url = ServerRequest.endpoint("https://app.payments.example/Process.aspx");
        if (xml.contains("RSA_KeyRequest_With_Balance_OTP")) {
            url = ServerRequest.endpoint("https://app.payments.example/Process.aspx");
        }

    }

    /**
     * Hides only a visible bar, so repeat calls do nothing.
     */
    public void hideProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * showProgress and configureUrl run before the request is built because the StringRequest
     * needs url.
     */
    public void sendRequest() {
        showProgress();
        configureUrl();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                String res = response;
                // Decrypted before handleResponse parses it.
                res = helper.decryptPayuResponse(res);
                handleResponse(res);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                if (error instanceof NoConnectionError) {
                    // On the splash screen a lost connection opens NoInternetActivity with both
                    // payloads and clears the task instead of showing a dialog.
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
                        // If the dialog cannot be shown, a toast gives the same message.
                        try {
                            Context c = context;
                            Toast.makeText(c, helper.getLocalizedString("checkInternet", c), Toast.LENGTH_LONG).show();
                        } catch (Exception E2) {
                            E2.printStackTrace();
                        }
                    }
                } else {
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
                    // A null payload gives a POST with no body.
                    return encryptedXml == null ? null : encryptedXml.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    return null;
                }
            }
        };
        int socketTimeout = 60000;
        // No retry: the one attempt waits 60000 ms, so the POST is sent only once.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setRetryPolicy(policy);
        // Sent through GlobalClass's queue with the caller's tag, not through the queue built in
        // the constructor.
        GlobalClass.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    /**
     * Sets the static field and this instance's field to the same callback.
     */
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
        this.requestCallback = callback;
    }

    /**
     * Nothing happens when the id matched no view and progressBar is null.
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor's reads: two payloads, cache flag as one byte,
        // url, tag, retries, then the last code and message.
        dest.writeString(encryptedXml);
        dest.writeString(xml);
        dest.writeByte((byte) (cacheEnabled ? 1 : 0));
        dest.writeString(url);
        dest.writeString(requestTag);
        dest.writeInt(retries);
        dest.writeString(responseCode);
        dest.writeString(message);
    }

    /**
     * Only stores the callback; the constructor has already sent the request.
     */
    public void execute(ResponseCallback callback) {
        setCallback(callback);
    }
}
