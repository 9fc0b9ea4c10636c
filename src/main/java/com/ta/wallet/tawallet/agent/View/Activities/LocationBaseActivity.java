/*
 * Provides an abstract base activity that checks for login data, builds each subclass screen
 * through abstract hooks, and on request fetches one device location through Google Play services.
 * A fetch runs from checkLocationSettings through onResult, then either straight to
 * startLocationUpdates or through the settings resolution screen and onActivityResult. onConnected
 * and onLocationChanged both feed updateLocationUI, where the detailsFetched flag lets only the
 * first non-null fix store latitude and longitude in GlobalClass and launch the next screen. An
 * inactivity timer, reset on every user interaction, sends the user to login. A family of
 * getAppropriateLangText overloads resolves UI text from the language map, falls back to string
 * resources and fills $$n placeholders.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.SessionPreferences;
import com.telangana.twallet.epos.prod.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply the layout, title and setup hooks, and inherit the location fetch, inactivity
 * timeout, navigation helpers and text lookup; this activity is itself the callback for
 * connection, connection failure, location updates and the settings check result.
 */
public abstract class LocationBaseActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {
    protected static final String TAG = "MainActivity";

    /**
     * Constant used in the location settings dialog.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Provides the entry point to Google Play services.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    protected LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    protected LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Represents a geographical location.
     */
    protected Location mCurrentLocation;
    /**
     * The application object cast to GlobalClass; it holds login data, language map and user
     * details, and receives the fetched latitude and longitude.
     */
    public GlobalClass gv;

    /**
     * Tracks the status of the location updates request.
     */
    protected Boolean mRequestingLocationUpdates;

    /**
     * Time when the location was updated represented as a String.
     */
    protected String mLastUpdateTime;

    Toolbar toolbar;
    /**
     * The single progress dialog shown while a location is fetched; showProgressDialog replaces it
     * and every failure or success path dismisses it.
     */
    private ProgressDialog pDialog;
    /**
     * Supplies the inactivity timeout string and the finish dialog shown when the user declines
     * the location settings change.
     */
    public AgentDialogHelper pop = new AgentDialogHelper();
    /**
     * Overwritten with gv's language map on every getAppropriateLangText call, so it only caches
     * the most recent lookup.
     */
    HashMap<String, String> HashMapLanguageData = new HashMap<String, String>();
   /**
    * Guards updateLocationUI so only the first usable location of a fetch is stored and launched;
    * checkLocationSettings clears it to start a new fetch.
    */
   protected boolean detailsFetched=false;
   Intent intent;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Analytics parameters for the user_activity event logged once in onCreate.
     */
    Bundle bundle = new Bundle();
    /**
     * The alert currently shown by showAlert; its button handlers dismiss it and set it back to
     * null.
     */
    private AlertDialog alertDialog;
    /**
     * Layout resource id passed to setContentView; the inactivity callback also compares it with
     * the login and registration layouts to decide whether to redirect.
     */
    public abstract int getView();
    /**
     * Controls whether the toolbar shows the up arrow, which onOptionsItemSelected handles as back
     * plus finish.
     */
    public abstract boolean isToolBarBackButton();
    /**
     * A null title falls back to the app_name string in onCreate.
     */
    public abstract String pageTitle();
    /**
     * The remaining hooks run in onCreate in declaration order (findViews,
     * intializeEditableFields, activityLoaded) and only when login data exists.
     */
    public abstract void findViews();
    public abstract void intializeEditableFields();
    public abstract void activityLoaded();

    /**
     * Returns the first fragment, in the fragment manager's list order, whose isVisible is true,
     * skipping null entries; returns null when none is visible.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = LocationBaseActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * Removes only the fragment found under the given tag and does nothing if no fragment has it;
     * commit is asynchronous, so the removal completes later.
     */
    public void clearAllFragments(String fragmentTag) {
        Fragment frag = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (frag != null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.remove(frag);
            trans.commit();
        }
    }

    /**
     * Button entry point for a location fetch; the view argument is not used.
     */
    public void startUpdatesButtonHandler(View view) {
        checkLocationSettings();
    }

    /**
     * Handles the Stop Updates button, and requests removal of location updates.
     */
    public void stopUpdatesButtonHandler(View view) {
        // The removal result callback resets mRequestingLocationUpdates to false.
        stopLocationUpdates();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manifest's application class must be GlobalClass, otherwise this cast throws
        // ClassCastException on every screen.
        gv = (GlobalClass)getApplicationContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Each user property is set only when the value is non-null and non-empty, so a missing
        // email or user name leaves the previous analytics value in place.
        if(gv.getEmail()!=null && gv.getEmail().length()>0)
            mFirebaseAnalytics.setUserProperty("Email", gv.getEmail());

        if(gv.getUserName()!=null && gv.getUserName().length()>0)
            mFirebaseAnalytics.setUserProperty("UserName", gv.getUserName());
        if(gv.getMobileNumber()!=null && gv.getMobileNumber().length()>0)
            mFirebaseAnalytics.setUserId(gv.getMobileNumber());

        // Each activity logs user_activity with its simple class name, plus the mobile number when
        // it is known.
        bundle.putString("activity_name", this.getClass().getSimpleName());
        if(gv.getMobileNumber()!=null && gv.getMobileNumber().length()>0)
            bundle.putString("mobile_number", gv.getMobileNumber());
        mFirebaseAnalytics.logEvent("user_activity", bundle);
        // Every subclass is forced into landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // With no login data the activity goes straight to login. No layout is set, no subclass
        // hook runs and mGoogleApiClient stays null, which is why onPause and onStop check it for
        // null.
        if(gv.getLoginData()==null){
            // Marks the session as logged out before gotoLoginPage clears preferences and restarts
            // at Login.
            gv.setLoginStatus("no");
            gotoLoginPage();
        }else {
            // The subclass layout must contain a Toolbar with id toolbar; otherwise
            // getSupportActionBar returns null and the next call throws.
            setContentView(getView());
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(isToolBarBackButton());
            // Uses pageTitle() when it is non-null; for example, a null title gives the app_name
            // string.
            this.setTitle((pageTitle() == null) ? getResources().getString(com.razorpay.R.string.app_name) : pageTitle());
            findViews();
            intializeEditableFields();
            activityLoaded();
            // Location state is initialised only after the subclass hooks, so hooks must not rely
            // on it or on mGoogleApiClient.
            mRequestingLocationUpdates = false;
            mLastUpdateTime = "";
            // The order matters: buildLocationSettingsRequest reads mLocationRequest, so
            // createLocationRequest must run before it.
            buildGoogleApiClient();
            createLocationRequest();
            buildLocationSettingsRequest();
        }

    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // Registers this activity for connection success, suspension and failure, and adds only
        // the LocationServices API.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        mGoogleApiClient = builder.build();
    }

    /**
     * Sets up the location request with a 10 second interval, a 5 second fastest interval
     * and high accuracy priority.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // With the constants above, updates are requested every 10000 ms and accepted no faster
        // than every 5000 ms.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // The settings check uses the same high-accuracy request, so the device is asked for the
        // settings that request needs.
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
     */
    public void checkLocationSettings() {
        // The dialog is not cancelable, so it stays until a result, a failure callback, onPause or
        // onStop dismisses it.
        showProgressDialog();
        // Clearing the flag lets the next non-null location from this fetch be stored and launched
        // again.
        detailsFetched=false;
        // Connecting also triggers onConnected, which may finish the fetch at once from the last
        // known location.
        mGoogleApiClient.connect();
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        // Delivers the outcome to onResult below.
        result.setResultCallback(this);
    }

    /**
     * The callback invoked when
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} is called. Examines the
     * {@link com.google.android.gms.location.LocationSettingsResult} object and determines if
     * location settings are adequate. If they are not, begins the process of presenting a location
     * settings dialog to the user.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        // Chooses among three outcomes: settings adequate, settings fixable by the user, or
        // anything else, which ends the fetch with a message.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // The progress dialog stays up until a location arrives in updateLocationUI.
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // The resolution screen's answer comes back to onActivityResult with request code
                // REQUEST_CHECK_SETTINGS.
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(LocationBaseActivity.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    // The resolution dialog could not be shown; the progress dialog is closed.
                    dismissProgressDialog();
                    // Falls back to the localized "unable to fetch" text when the resolution
                    // intent cannot be sent.
                    Toast.makeText(this,getAppropriateLangText("notabletofetchlocation"),Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // Any other status, such as a change the user cannot make, ends the fetch with the
                // failure toast.
                dismissProgressDialog();
                Toast.makeText(this,getAppropriateLangText("notabletofetchlocation"),Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // The final argument to {@code requestLocationUpdates()} is a LocationListener.
        if (ContextCompat.checkSelfPermission(LocationBaseActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(LocationBaseActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Without location permission no updates are requested.
            dismissProgressDialog();
            // Both fine and coarse permission must be missing to reach this branch; either one is
            // enough to request updates.
            Toast.makeText(this,getAppropriateLangText("notabletofetchlocation"),Toast.LENGTH_LONG).show();

            return;
        } else {
            // Location fixes arrive in onLocationChanged because this activity is passed as the
            // listener.
            PendingResult<com.google.android.gms.common.api.Status> status = LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);

            // The flag is set when the request result arrives, whatever the returned status is.
            status.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    mRequestingLocationUpdates = true;
                    setButtonsEnabledState();
                }
            });

        }
    }

    private void setButtonsEnabledState() {
        if (mRequestingLocationUpdates) {

        } else {

        }
    }

    /**
     * Called from onStop so a stopped activity never redirects to login in the background.
     */
    public void stopDisconnectTimer() {
        disconnectHandler.removeCallbacks(disconnectCallback);
    }

    /**
     * Used only as a queue for the delayed disconnectCallback; no messages are handled.
     */
    private Handler disconnectHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };

    // Sends the user back to the login page after inactivity, unless already on login or registration.
    private Runnable disconnectCallback = new Runnable() {

        @Override
        public void run() {
            // Compares the subclass layout id, so screens that use the login or registration
            // layouts are never redirected.
            if (getView() != R.layout.loginpage && getView()!= R.layout.registrationpage) {
                gotoLoginPage();
            }
        }
    };

    public void resetDisconnectTimer() {
        disconnectHandler.removeCallbacks(disconnectCallback);
        // Removing before posting keeps at most one pending callback; the delay is the localized
        // inactiviyTimeOut string parsed as milliseconds, and a non-numeric value makes parseLong
        // throw NumberFormatException.
        disconnectHandler.postDelayed(disconnectCallback, Long.parseLong(pop.getLocalizedString("inactiviyTimeOut",LocationBaseActivity.this)));
    }

    @Override
    public void onUserInteraction() {
        // Every touch, key or trackball event restarts the full timeout.
        resetDisconnectTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown when the screen returns, since onStop cancelled it.
        resetDisconnectTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any open progress dialog is closed, including when the settings resolution screen covers
        // this activity.
        dismissProgressDialog();
        // The null check covers the login-redirect path in onCreate, where the client is never
        // built.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    protected void stopLocationUpdates() {
        // The final argument to {@code removeLocationUpdates()} is a LocationListener.
        PendingResult<com.google.android.gms.common.api.Status> status = LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
        status.setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
            @Override
            public void onResult(Status status) {
                mRequestingLocationUpdates = false;
                setButtonsEnabledState();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer is cancelled before the client disconnects; a later checkLocationSettings
        // connects the client again.
        stopDisconnectTimer();
        dismissProgressDialog();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
    @Override
    protected void onStart() {
        // Adds nothing to the superclass behaviour; connection starts only from
        // checkLocationSettings.
        super.onStart();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The value 1 equals REQUEST_CHECK_SETTINGS, the code passed to
            // startResolutionForResult.
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The resolution screen paused this activity and onPause dismissed the
                        // earlier dialog, so it is shown again before updates start.
                        showProgressDialog();
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        // Declining the settings change ends the flow with a dialog built from the
                        // oops and visitMeeSeva texts.
                        pop.showFinishDialog(LocationBaseActivity.this, getAppropriateLangText("oops"),
                                getAppropriateLangText("visitMeeSeva"), true);

                        break;
                    default:
                        break;
                }
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow both goes back and finishes; the method returns true for every item, so
            // all items count as handled here.
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
        }
        return true;
    }

    /**
     * Looks up key k first in gv's language map; a missing or empty entry falls back to the string
     * resource of the same name, and any exception retries the resource lookup. For example, a key
     * absent from both sources gives "".
     */
    public String getAppropriateLangText(String k) {
        String labelText = "";
        try {
            HashMapLanguageData = gv.getLanguageMap();
            labelText = HashMapLanguageData.get(k);
            // An empty map value counts as missing, so the resource text replaces it.
            if (labelText == null || labelText.length() == 0) {

                String packageName = getPackageName();
                // getIdentifier returns 0 for an unknown name, so getString then throws and the
                // catch below handles it.
                int resId = getResources().getIdentifier(k, "string", packageName);
                labelText = getString(resId);

            }
        }catch (Exception e){
            try{
                String packageName = getPackageName();
                int resId = getResources().getIdentifier(k, "string", packageName);
                labelText = getString(resId);
            }catch (Exception sub){
                // The second failure yields an empty string, so callers never receive null from
                // this overload.
                labelText = "";
            }
        }
        return labelText;
    }

    /**
     * Fills one argument: resource text is formatted with p, and any $$1 in map or resource text
     * is replaced. For example, "Paid $$1" with p "100" gives "Paid 100". Unlike the one-key
     * version, a failure in the catch block propagates.
     */
    public String getAppropriateLangText(String k,String p) {
        String labelText = "";
        try {
            HashMapLanguageData = gv.getLanguageMap();
            labelText = HashMapLanguageData.get(k);
            if (labelText == null || labelText.length() == 0) {
                String packageName = getPackageName();
                int resId = getResources().getIdentifier(k, "string", packageName);
                labelText = getString(resId,p);
            }
            // Map text is never passed through getString formatting, so map entries can only use
            // $$n placeholders.
            if (labelText.contains("$$1")) {
                labelText = labelText.replace("$$1", p);
            }
        }catch (Exception e){
           String packageName = getPackageName();
            int resId = getResources().getIdentifier(k, "string", packageName);
            labelText = getString(resId,p);
            if (labelText.contains("$$1")) {
                labelText = labelText.replace("$$1", p);
            }
        }
        return labelText;
    }

    /**
     * Same lookup with two arguments: p replaces $$1 and r replaces $$2. For example, "$$1 to $$2"
     * with "A" and "B" gives "A to B".
     */
    public String getAppropriateLangText(String k,String p,String r) {
        String labelText = "";
        try {
            HashMapLanguageData = gv.getLanguageMap();
            labelText = HashMapLanguageData.get(k);
            if (labelText == null || labelText.length() == 0) {

                String packageName = getPackageName();
                int resId = getResources().getIdentifier(k, "string", packageName);
                labelText = getString(resId,p,r);

            }
            if (labelText.contains("$$1")) {
                labelText = labelText.replace("$$1", p);
            }
            if (labelText.contains("$$2")) {
                labelText = labelText.replace("$$2", r);
            }
        }catch (Exception e){
            String packageName = getPackageName();
            int resId = getResources().getIdentifier(k, "string", packageName);
            labelText = getString(resId,p,r);
            if (labelText.contains("$$1")) {
                labelText = labelText.replace("$$1", p);
            }
            if (labelText.contains("$$2")) {
                labelText = labelText.replace("$$2", r);
            }
        }
        return labelText;
    }

    /**
     * Same lookup with three arguments, where t also replaces $$3; each placeholder is replaced
     * everywhere it occurs.
     */
    public String getAppropriateLangText(String k,String p,String r,String t) {
        String labelText = "";
        try {
            HashMapLanguageData = gv.getLanguageMap();
            labelText = HashMapLanguageData.get(k);
            if (labelText == null || labelText.length() == 0) {
                String packageName = getPackageName();
                int resId = getResources().getIdentifier(k, "string", packageName);
                labelText = getString(resId,p,r,t);
            }
            if (labelText.contains("$$1")) {
                labelText = labelText.replace("$$1", p);
            }
            if (labelText.contains("$$2")) {
                labelText = labelText.replace("$$2", r);
            }
            if (labelText.contains("$$3")) {
                labelText = labelText.replace("$$3", t);
            }

        }catch (Exception e){
            String packageName = getPackageName();
            int resId = getResources().getIdentifier(k, "string", packageName);
            labelText = getString(resId,p,r,t);
            if (labelText.contains("$$1")) {
                labelText = labelText.replace("$$1", p);
            }
            if (labelText.contains("$$2")) {
                labelText = labelText.replace("$$2", r);
            }
            if (labelText.contains("$$3")) {
                labelText = labelText.replace("$$3", t);
            }
        }
        return labelText;
    }

    /**
     * Same lookup with four arguments, where q also replaces $$4; the resource fallback passes all
     * four to getString as format arguments.
     */
    public String getAppropriateLangText(String k,String p,String r,String t,String q) {
        String labelText = "";
        try {
            HashMapLanguageData = gv.getLanguageMap();
            labelText = HashMapLanguageData.get(k);
            if (labelText == null || labelText.length() == 0) {
                String packageName = getPackageName();
                int resId = getResources().getIdentifier(k, "string", packageName);
                labelText = getString(resId,p,r,t,q);

            }
            if (labelText.contains("$$1")) {
                labelText = labelText.replace("$$1", p);
            }
            if (labelText.contains("$$2")) {
                labelText = labelText.replace("$$2", r);
            }
            if (labelText.contains("$$3")) {
                labelText = labelText.replace("$$3", t);
            }
            if (labelText.contains("$$4")) {
                labelText = labelText.replace("$$4", q);
            }
        }catch (Exception e){

            String packageName = getPackageName();
            int resId = getResources().getIdentifier(k, "string", packageName);
            labelText = getString(resId,p,r,t,q);
            if (labelText.contains("$$1")) {
                labelText = labelText.replace("$$1", p);
            }
            if (labelText.contains("$$2")) {
                labelText = labelText.replace("$$2", r);
            }
            if (labelText.contains("$$3")) {
                labelText = labelText.replace("$$3", t);
            }
            if (labelText.contains("$$4")) {
                labelText = labelText.replace("$$4", q);
            }
        }
        return labelText;
    }

    /**
     * Callback that fires when the location changes.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Each fix replaces the stored location and stamps the time in the default locale's time
        // format.
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateLocationUI();
    }

    public void updateLocationUI() {
        // Dismisses on every call, including when the location is null, so a connect with no last
        // known location also closes the dialog.
        dismissProgressDialog();
        if (mCurrentLocation != null) {
           // Later fixes that arrive before updates are removed find the flag set and do nothing.
           if(!detailsFetched){
               ActivityLauncher launch = new ActivityLauncher();
               // Updates are removed before launching, so only one fix is used per fetch.
               stopLocationUpdates();
               detailsFetched = true;
               // Coordinates are stored as decimal strings; for example, a latitude of 17.385 is
               // stored as "17.385".
               gv.setLatitude(""+mCurrentLocation.getLatitude());
               gv.setLongitude(""+mCurrentLocation.getLongitude());
               // Hands off to ActivityLauncher with this activity and the value 88 once a location
               // is stored.
               launch.launch(88,LocationBaseActivity.this);
           }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The last known location is read only when no location is held yet, so a repeated connect
        // after a fix does nothing.
        if (mCurrentLocation == null) {
            if (ContextCompat.checkSelfPermission(LocationBaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(LocationBaseActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without location permission the last location is not read.
                return;
            } else {
                // updateLocationUI ignores a null result here, and the fetch then waits for
                // onLocationChanged.
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }

        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection failure ends the fetch: the user sees the failure text and the dialog closes.
        Toast.makeText(this,getAppropriateLangText("notabletofetchlocation"),Toast.LENGTH_LONG).show();
        dismissProgressDialog();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is handled the same way as a failure; the fetch is not retried.
        Toast.makeText(this,getAppropriateLangText("notabletofetchlocation"),Toast.LENGTH_LONG).show();
        dismissProgressDialog();
    }

    /**
     * Starts the activity on top of this one, so back returns here.
     */
    protected void launchActivity(Class<?> activity){
        Intent launchIntent    = new Intent(this, activity);
        startActivity(launchIntent);
    }

    protected void launchAsRootActivity(Class<?> activity){
        Intent launchIntent    = new Intent(this, activity);
        // NEW_TASK with CLEAR_TASK empties the current task, so the new activity becomes the root
        // and back cannot return to earlier screens.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
    }

    public void gotoDashBoard() {
        // Restarts the task with MainActiv as its root.
        launchAsRootActivity(MainActiv.class);
    }

    public void gotoLoginPage(){
        SessionPreferences pref = new SessionPreferences(LocationBaseActivity.this);
        // The session is logged out and the TPIN popup status cleared before Login becomes the
        // only activity in the task.
        pref.logout();
        pref.setTpinPopupStatus("");
        launchAsRootActivity(Login.class);
    }
    /**
     * finish() only schedules this activity to close, so starting the intent afterwards still
     * works; isClearStack makes the target the root of a new task.
     */
    public void startActivity(Context context, Class classname, Bundle extras,
                              final boolean isKillActivity,
                              boolean isAnimation, boolean isClearStack) {
        Intent intent = new Intent(context, classname);

        if (isKillActivity) {
            finish();
        }
        if (isClearStack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);

    }
    /**
     * Starts the class on top of the stack, optionally finishing this activity first.
     */
    public void startActivity(Context context, Class classname, boolean isKillActivity, boolean isAnimation) {
        Intent intent = new Intent(context, classname);
        if (isKillActivity) {
            finish();
        }
        startActivity(intent);

    }

    /**
     * Behaves like the six-argument version without the extras.
     */
    @Deprecated
    public void startActivity(Context mActivity, Class className, boolean isKillActivity, boolean isAnimation, boolean isClearStack) {
        Intent intent = new Intent(mActivity, className);
        if (isKillActivity) {
           finish();
        }
        if (isClearStack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        startActivity(intent);
    }

    /**
     * Only the title is applied; the action bar must exist, as in onCreate.
     */
    public void setActionBarTitle(String title, int logo) {
        ActionBar mActionBar ;

        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setTitle(title);

    }

    public void showProgressDialog() {
        // Cancelling the old dialog first keeps at most one progress dialog, even when a fetch is
        // restarted.
        if (pDialog != null) {
            pDialog.cancel();
            pDialog = null;
        }
        pDialog = new ProgressDialog(this);
        // getDrawable(int) exists only from Lollipop on, so older devices keep the default
        // spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           pDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_t));
        }
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getAppropriateLangText("fetchinglocation"));
        pDialog.setCancelable(false);
        pDialog.show();
    }
    public void dismissProgressDialog() {
        // Safe to call when no dialog was ever created or it is already closed, which is why so
        // many paths call it.
        if ((pDialog != null) && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    /**
     * Shows a non-cancelable alert; a literal backslash-n in the message becomes a line break, so
     * "A\nB" typed as text shows on two lines. Okay dismisses the alert and then calls
     * onClickListener when it is non-null; Cancel only dismisses.
     */
    public void showAlert(String message, final DialogInterface.OnClickListener onClickListener){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message.replace("\\n", "\n"));
        builder.setCancelable(false);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                // Clearing the field lets the next showAlert start fresh before the caller's
                // listener runs.
                alertDialog.dismiss();
                alertDialog=null;
                if(onClickListener!=null) onClickListener.onClick(dialog, id);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int i) {
                alertDialog.dismiss();
                alertDialog=null;
            }
        });

        // builder.show() both displays the alert and returns it, and the button handlers then
        // dismiss it through this field.
        alertDialog = builder.show();
    }
}
