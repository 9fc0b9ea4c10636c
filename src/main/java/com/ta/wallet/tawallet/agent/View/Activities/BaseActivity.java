/*
 * Base class for the app's screens. onCreate records analytics and forces landscape. If the global
 * class holds no login data it sends the user to login; otherwise it inflates the subclass layout,
 * sets up the toolbar and calls the subclass hooks findViews, intializeEditableFields and
 * activityLoaded in that order. Screen text comes from getAppropriateLangText, which prefers the
 * language map in the global class, falls back to string resources and fills $$n placeholders.
 * Server requests are built as a DOM kept in the shared doc and TA fields, serialized by
 * formNormalRequest, passed through formFinalRequest and sent with ServerRequest. The rest are
 * shared helpers for navigation, dialogs, a TPIN prompt, the keyboard and turning a statement
 * string into a PDF that opens in a viewer.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.EncryptedRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.PasswordMaskTransformation;
import com.ta.wallet.tawallet.agent.Controller.SessionPreferences;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.Usb_Printer;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Application object cast in onCreate. Nearly every helper reads user data, language text and
     * session values from it, so it must be set before any of them run.
     */
    public GlobalClass gv;
    Intent intent;
    public FirebaseAnalytics mFirebaseAnalytics;
    EncryptedRequestBuilder encryption;
    private ProgressDialog progressDialog;
    private int layout_name;
    /**
     * Formats amounts with exactly two decimals, e.g. 12.5 becomes "12.50" and 7 becomes "7.00".
     */
    public DecimalFormat formater = new DecimalFormat("0.00");
    public AgentDialogHelper pop = new AgentDialogHelper();
    Toolbar toolbar;
    CustomTextView title_text;
    /**
     * These TPIN views are reassigned on each getTPINFromUser call, so they refer to the views of
     * the most recently built TPIN dialog. Callers read or rewire them after that call.
     */
    public CustomAppCompatButton btn_tpin_utility_cancel_button;
    public CustomAppCompatButton btn_tpin_utility_confirm_button;
    public CustomEditText et_tpin_utility_confirmTpin;
    public CustomTextView forgotTpinText;
    public CustomTextInputLayout input_layout_tpin_utility_confirmTpin;
    /**
     * Holds the dialog from showAlert so its button handlers can dismiss it. Either button sets it
     * back to null.
     */
    private AlertDialog alertDialog;
    private final boolean backButton = false;
    private final Handler disconnectHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        }
    };
    // Shows the session expired dialog unless a login or registration screen is open
    private final Runnable disconnectCallback = new Runnable() {
        @Override
        public void run() {
            // Exceptions from building or showing the session dialog are swallowed, so this
            // callback cannot crash the screen.
            try {
                if (!isFinishing() && getView() != R.layout.loginpage && getView() != R.layout.registrationpage
                        && getView() != R.layout.aadhaar_basic_registration && getView() != R.layout.mobile_otp) {
                    pop.showSessionExpiredDialog(BaseActivity.this, getAppropriateLangText("sessionExpired"), getAppropriateLangText("reLoginToRenew"), getAppropriateLangText("clickAgainToLogin"), 95);
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Root Request element of the document most recently built by getFullyFormedDoc. Request
     * builders add the type attribute and child elements to it. It is replaced on every build, so
     * two requests must not be built at the same time.
     */
    public Element TA = null;
    /**
     * Refreshed from the global class on every lookup, so a language change there takes effect on
     * the next call.
     */
    HashMap<String, String> HashMapLanguageData = new HashMap<>();
    /**
     * Analytics event parameters for this activity, filled in onCreate before the user_activity
     * event is logged.
     */
    Bundle bundle = new Bundle();
    /**
     * The builder objects and doc are overwritten by each getFullyFormedDoc call.
     * getElementFromDoc creates elements in whatever doc was built last.
     */
    DocumentBuilderFactory docFactory = null;
    DocumentBuilder docBuilder = null;
    Document doc = null;
    Transformer transformer = null;
    StringWriter writer = null;
    public long mLastClickTime = 0;
    SweetAlertDialog sa = null;


    /**
     * Layout resource inflated in onCreate, also compared against the login and registration
     * layouts before the session dialog is shown. The layout must contain a Toolbar with id
     * toolbar, because onCreate dereferences the action bar set from it.
     */
    public abstract int getView();

    /**
     * Returning null makes onCreate use the app_name string as the title.
     */
    public abstract String pageTitle();

    /**
     * When true the toolbar shows an up arrow, which onOptionsItemSelected handles.
     */
    public abstract boolean isToolBarBackButton();

    /**
     * This hook and the two after it run in declared order, once per onCreate, after the layout is
     * set and bound. They are skipped entirely when login data is missing.
     */
    public abstract void findViews();

    public abstract void intializeEditableFields();

    public abstract void activityLoaded();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = (GlobalClass) getApplicationContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The printer helper is primed with empty content on every screen creation. Any failure is
        // printed and ignored, so the screen still loads.
        try {
            PrintData("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // User properties and the user id are set only for non-null, non-empty values.
        if (gv.getEmail() != null && gv.getEmail().length() > 0) {
            mFirebaseAnalytics.setUserProperty("Email", gv.getEmail());
        }
        if (gv.getUserName() != null && gv.getUserName().length() > 0) {
            mFirebaseAnalytics.setUserProperty("UserName", gv.getUserName());
        }
        if (gv.getMobileNumber() != null && gv.getMobileNumber().length() > 0) {
            mFirebaseAnalytics.setUserId(gv.getMobileNumber());
        }
        // Each created screen logs one user_activity event carrying its class name and, when
        // known, the mobile number.
        bundle.putString("activity_name", getClass().getSimpleName());
        if (gv.getMobileNumber() != null && gv.getMobileNumber().length() > 0) {
            bundle.putString("mobile_number", gv.getMobileNumber());
        }
        mFirebaseAnalytics.logEvent("user_activity", bundle); /// for logging activity.

        // Every screen extending this class is forced to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // With no login data the status is set to "no" and Login opens as the root of a new task.
        // setContentView and the subclass hooks are skipped, so subclasses get no views in that
        // case.
        if (gv.getLoginData() == null) {
            gv.setLoginStatus("no");
            gotoLoginPage();
        } else {
            setContentView(getView());
            // Binding needs the content view, so it must follow setContentView.
            ButterKnife.bind(BaseActivity.this);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            // getSupportActionBar is non-null here only because the toolbar was just set as the
            // action bar.
            actionBar.setDisplayHomeAsUpEnabled(isToolBarBackButton());
            setTitle(pageTitle() == null ? getResources().getString(R.string.app_name) : pageTitle());
            findViews();
            intializeEditableFields();
            activityLoaded();
        }
    }

    //Returns the StaticDataBase instance held by the global class
    public StaticDataBase getStaticDataBaseContent() {

        String printstr = "GV print-->" + gv;
        String printdata = "GV Data-->" + gv.getStaticData();
        return gv.getStaticData();
    }


    //Looks up a language text by key, falling back to the string resources
    public String getAppropriateLangText(String key) {
        String toReturn = "";
        try {
            // A null language map throws here and falls into the catch, which tries the string
            // resources directly.
            HashMapLanguageData = gv.getLanguageData();
            toReturn = HashMapLanguageData.get(key);
            // An empty text counts as missing, so the string resource named like the key is used
            // instead; e.g. key confirm resolves R.string.confirm.
            if (toReturn == null || toReturn.length() == 0) {
                String packageName = getPackageName();
                int resId = getResources().getIdentifier(key, "string", packageName);
                // For an unknown key getIdentifier gives 0 and getString throws. The catch then
                // repeats the lookup, fails again and returns an empty string.
                toReturn = getString(resId);
            }
        } catch (Exception noKeyWithText) {
            try {
                String packageName = getPackageName();
                int resId = getResources().getIdentifier(key, "string", packageName);
                toReturn = getString(resId);
            } catch (Exception exceptionNoKeyDefined) {
                toReturn = "";
            }
        }
        // The regex matches a literal backslash followed by n, so stored text holding that
        // two-character sequence is split into real lines.
        return toReturn != null ? toReturn.replaceAll("\\\\n", "\n") : toReturn;
    }

    /**
     * Same lookup with one value. A resource string takes it as a format argument such as %1$s,
     * and a language-map text gets every $$1 replaced, so "Paid $$1" with "100" yields "Paid 100".
     * Unlike the one-argument form, a failing resource fallback is not caught again, so the
     * exception reaches the caller.
     */
    public String getAppropriateLangText(String key, String value) {
        String toReturn;
        try {
            HashMapLanguageData = gv.getLanguageData();
            toReturn = HashMapLanguageData.get(key);
            if (toReturn == null || toReturn.length() == 0) {
                String packageName = getPackageName();
                int resId = getResources().getIdentifier(key, "string", packageName);
                toReturn = getString(resId, value);
            }
            if (toReturn.contains("$$1")) {
                toReturn = toReturn.replace("$$1", value);
            }
        } catch (Exception noKeyWithText) {
            String packageName = getPackageName();
            int resId = getResources().getIdentifier(key, "string", packageName);
            toReturn = getString(resId, value);
            if (toReturn.contains("$$1")) {
                toReturn = toReturn.replace("$$1", value);
            }
        }
        return toReturn;

    }

    /**
     * Two-value form with the same rules. Placeholders are filled in number order, so "$$1 to $$2"
     * with "50" and "A" gives "50 to A". Every occurrence of each placeholder is replaced.
     */
    public String getAppropriateLangText(String key, String value1, String value2) {
        String toReturn;
        try {
            HashMapLanguageData = gv.getLanguageData();
            toReturn = HashMapLanguageData.get(key);
            if (toReturn == null || toReturn.length() == 0) {
                String packageName = getPackageName();
                int resId = getResources().getIdentifier(key, "string", packageName);
                toReturn = getString(resId, value1, value2);
            }
            if (toReturn.contains("$$1")) {
                toReturn = toReturn.replace("$$1", value1);
            }
            if (toReturn.contains("$$2")) {
                toReturn = toReturn.replace("$$2", value2);
            }
        } catch (Exception noKeyWithText) {
            String packageName = getPackageName();
            int resId = getResources().getIdentifier(key, "string", packageName);
            toReturn = getString(resId, value1, value2);
            if (toReturn.contains("$$1")) {
                toReturn = toReturn.replace("$$1", value1);
            }
            if (toReturn.contains("$$2")) {
                toReturn = toReturn.replace("$$2", value2);
            }
        }
        return toReturn;

    }


    /**
     * Three-value form with the same rules. Placeholders missing from the text are skipped without
     * error, and their values are ignored.
     */
    public String getAppropriateLangText(String key, String value1, String value2, String value3) {
        String toReturn;
        try {
            HashMapLanguageData = gv.getLanguageData();
            toReturn = HashMapLanguageData.get(key);
            if (toReturn == null || toReturn.length() == 0) {
                String packageName = getPackageName();
                int resId = getResources().getIdentifier(key, "string", packageName);
                toReturn = getString(resId, value1, value2, value3);
            }
            if (toReturn.contains("$$1")) {
                toReturn = toReturn.replace("$$1", value1);
            }
            if (toReturn.contains("$$2")) {
                toReturn = toReturn.replace("$$2", value2);
            }
            if (toReturn.contains("$$3")) {
                toReturn = toReturn.replace("$$3", value3);
            }
        } catch (Exception noKeyWithText) {
            String packageName = getPackageName();
            int resId = getResources().getIdentifier(key, "string", packageName);
            toReturn = getString(resId, value1, value2, value3);
            if (toReturn.contains("$$1")) {
                toReturn = toReturn.replace("$$1", value1);
            }
            if (toReturn.contains("$$2")) {
                toReturn = toReturn.replace("$$2", value2);
            }
            if (toReturn.contains("$$3")) {
                toReturn = toReturn.replace("$$3", value3);
            }
        }
        return toReturn;

    }

    /**
     * Four-value form with the same rules, filling $$1 through $$4.
     */
    public String getAppropriateLangText(String key, String value1, String value2, String value3, String value4) {
        String toReturn;
        try {
            HashMapLanguageData = gv.getLanguageData();
            toReturn = HashMapLanguageData.get(key);
            if (toReturn == null || toReturn.length() == 0) {
                String packageName = getPackageName();
                int resId = getResources().getIdentifier(key, "string", packageName);
                toReturn = getString(resId, value1, value2, value3, value4);
            }
            if (toReturn.contains("$$1")) {
                toReturn = toReturn.replace("$$1", value1);
            }
            if (toReturn.contains("$$2")) {
                toReturn = toReturn.replace("$$2", value2);
            }
            if (toReturn.contains("$$3")) {
                toReturn = toReturn.replace("$$3", value3);
            }
            if (toReturn.contains("$$4")) {
                toReturn = toReturn.replace("$$4", value4);
            }
        } catch (Exception noKeyWithText) {
            String packageName = getPackageName();
            int resId = getResources().getIdentifier(key, "string", packageName);
            toReturn = getString(resId, value1, value2, value3, value4);
            if (toReturn.contains("$$1")) {
                toReturn = toReturn.replace("$$1", value1);
            }
            if (toReturn.contains("$$2")) {
                toReturn = toReturn.replace("$$2", value2);
            }
            if (toReturn.contains("$$3")) {
                toReturn = toReturn.replace("$$3", value3);
            }
            if (toReturn.contains("$$4")) {
                toReturn = toReturn.replace("$$4", value4);
            }
        }
        return toReturn;

    }

    /**
     * Builds a fresh document whose root Request element carries the two fixed terminal
     * attributes, and stores document and root in the shared doc and TA fields. Callers then add
     * the type attribute and child elements to TA. If building fails, the exception is ignored and
     * the earlier value of doc is returned.
     */
    public Document getFullyFormedDoc() {
        try {
            docFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docFactory.newDocumentBuilder();
            doc = docBuilder.newDocument();
            TA = doc.createElement("Request");
            doc.appendChild(TA);
            TA.setAttribute("Terminal_Number", "84");
            TA.setAttribute("Terminal_Name", "TW");
        } catch (Exception e) {

        }
        return doc;
    }

    /**
     * Creates an element named key holding value as text in the shared doc, so getFullyFormedDoc
     * must have run first. The element is returned unattached for the caller to append to TA.
     */
    public Element getElementFromDoc(String key, String value) {
        Element tempElement;
        tempElement = doc.createElement(key);
        tempElement.appendChild(doc.createTextNode(value));
        return tempElement;
    }

    /**
     * Serializes the document with a default Transformer into bytes and decodes them with the
     * platform default charset. Any failure yields an empty string rather than an exception.
     */
    public String formNormalRequest(Document doc) {
        String strRequest = "";
        try {
            transformer = TransformerFactory.newInstance().newTransformer();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            writer = new StringWriter();
            StreamResult result = new StreamResult(bos);
            transformer.transform(new DOMSource(doc), result);
            strRequest = bos.toString();
        } catch (Exception e) {

        }
        return strRequest;
    }

    /**
     * Hands the plain XML to a new EncryptedRequestBuilder and returns its output. ServerRequest
     * receives both this result and the plain form.
     */
    public String formFinalRequest(String strRequest) {
        encryption = new EncryptedRequestBuilder(this);
        String requestStr = encryption.buildXmlRequest(strRequest);
        return requestStr;
    }


    /**
     * Turns the title display on and sets the given text.
     */
    public void setActionBarTitle(String name, int bgColor) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(name);
    }


    /**
     * The toolbar up arrow runs the normal back handling and then finish. Every item, handled or
     * not, is reported as consumed by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
        }

        return true;
    }


    /**
     * Cancels any dialog still held, so only one progress dialog exists at a time. The new one
     * cannot be dismissed by the user, so dismissProgressDialog must be called when the work ends.
     */
    public void showProgressDialog(String title, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }

        progressDialog = ProgressDialog.show(this, title, message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    /**
     * Leaves the field set after dismissing; the next showProgressDialog cancels it before
     * replacing it.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * The clear-task and new-task flags make the target the only activity in its task, so Back
     * cannot return to screens opened before it.
     */
    protected void launchAsRootActivity(Class<?> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    protected void launchActivity(Class<?> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    //Start New Activity
    public void startActivity(Context context, Class cls, Bundle data, boolean clearHistory, boolean removeHistory, boolean isnewTask) {
        // When data is given, its values are copied into the intent extras.
        Intent intent = new Intent(context, cls);
        if (data != null) {
            intent.putExtras(data);
        }
        // finish only marks this activity to close, so the new activity is still started below.
        if (clearHistory) {
            finish();
        }
        // With isnewTask the target replaces the whole task, as in launchAsRootActivity.
        if (isnewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }


    /**
     * Starts cls with no extras or flags, finishing this activity first when clearHistory is true.
     */
    public void startActivity(Context context, Class cls, boolean clearHistory, boolean removeHistory) {
        Intent intent = new Intent(context, cls);
        if (clearHistory) {
            finish();
        }
        startActivity(intent);
    }

    /**
     * Same as the six-argument form but without extras.
     */
    @Deprecated
    public void startActivity(Context context, Class cls, boolean clearHistory, boolean removeHistory, boolean isnewTask) {
        Intent intent = new Intent(context, cls);
        if (clearHistory) {
            finish();
        }
        if (isnewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }


    /**
     * Logs the session out, clears the stored TPIN popup status and opens Login as the only
     * activity in a new task.
     */
    public void gotoLoginPage() {
        SessionPreferences obj = new SessionPreferences(BaseActivity.this);
        obj.logout();
        obj.setTpinPopupStatus("");
        launchAsRootActivity(Login.class);

    }

    /**
     * Opens MainActiv as the new root, dropping every screen opened before it.
     */
    public void gotoDashBoard() {
        launchAsRootActivity(MainActiv.class);

    }


    /**
     * The view only supplies the window token that the input method manager needs to close the
     * keyboard.
     */
    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows an alert the user cannot cancel, with literal backslash-n sequences in the message
     * turned into line breaks. Okay dismisses the dialog and then calls clickListener if one is
     * given; Cancel only dismisses.
     */
    public void showAlert(String message, final DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setMessage(message.replace("\\n", "\n"));
        builder.setCancelable(false);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                alertDialog = null;
                if (clickListener != null) {
                    clickListener.onClick(dialog, which);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        });
        alertDialog = builder.show();
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null when none is
     * visible.
     */
    public Fragment getVisibleFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * Removes only the fragment registered under tag, if there is one. The transaction is
     * committed asynchronously.
     */
    public void clearAllFragments(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }

    }

    /**
     * Disables the view at once and re-enables it 3000 ms later, blocking repeated taps. The Timer
     * runs on its own thread, so the re-enable is posted through runOnUiThread, because views may
     * only be changed on the main thread.
     */
    public void disableResourceAndEnableAfterFiveSec(final View view) {
        view.setEnabled(false);
        Timer buttonTimer = new Timer();
        buttonTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                });
            }
        }, 3000);
    }

    /**
     * Stores content in the printer helper's static field, then asks the helper instance for the
     * application context to connect. onCreate calls this with an empty string.
     */
    public void PrintData(String content) {
        Usb_Printer.content = content;
        Usb_Printer.getinstance(getApplicationContext()).connectPrinter_new();
    }

    /**
     * Opens an existing PDF in an external viewer. A toast is shown when the file is missing or no
     * viewer app exists.
     */
    public void viewPDF(String file) {
        File myfile = new File(file);
        try {
            if (myfile.exists()) {
                Uri path = null;
                // From Android O a content URI from the FileProvider authority is used. That needs
                // a matching provider in the manifest, and the read-permission flag lets the
                // viewer open the URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    path = FileProvider.getUriForFile(this, "com.telangana.twallet.epos.prod.fileprovider", myfile);
                } else {
                    path = Uri.fromFile(myfile);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } else {
                Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a TPIN prompt the user cannot cancel. context must be an Activity, because
     * it is cast to get the layout inflater. Confirm dismisses only when the trimmed entry has
     * exactly four characters; otherwise it shows an error and refocuses the field. The TPIN is
     * not handed on here, so callers read et_tpin_utility_confirmTpin or replace the listener on
     * the public confirm button.
     */
    public AlertDialog getTPINFromUser(final Context context, String textviewmessageReceived) {
        final Activity activity = (Activity) context;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.tpin_utility_alert, null);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        et_tpin_utility_confirmTpin = (CustomEditText) dialogView.findViewById(R.id.et_tpin_utility_confirmTpin);
        input_layout_tpin_utility_confirmTpin = (CustomTextInputLayout) dialogView.findViewById(R.id.input_layout_tpin_utility_confirmTpin);
        title_text = (CustomTextView) dialogView.findViewById(R.id.title_text);
        CustomTextView content_text = (CustomTextView) dialogView.findViewById(R.id.content_text);
        btn_tpin_utility_cancel_button = (CustomAppCompatButton) dialogView.findViewById(R.id.btn_tpin_utility_cancel_button);
        btn_tpin_utility_confirm_button = (CustomAppCompatButton) dialogView.findViewById(R.id.btn_tpin_utility_confirm_button);
        forgotTpinText = (CustomTextView) dialogView.findViewById(R.id.forgotTpinText);
        title_text.setText(getAppropriateLangText("confirm_your_tpin"));
        content_text.setText(getAppropriateLangText("enter_your_4_digit_tpin_for_verification"));
        // The received message replaces the default prompt text set on the line before.
        content_text.setText(textviewmessageReceived);
        btn_tpin_utility_cancel_button.setText(getAppropriateLangText("dialog_cancel"));
        btn_tpin_utility_confirm_button.setText(getAppropriateLangText("confirm"));
        input_layout_tpin_utility_confirmTpin.setHint(getAppropriateLangText("enter_your_tpin"));
        et_tpin_utility_confirmTpin.setTransformationMethod(new PasswordMaskTransformation());
        et_tpin_utility_confirmTpin.addTextChangedListener(new MyTextWatcher(et_tpin_utility_confirmTpin, context));

        final AlertDialog tpindialog = dialogBuilder.create();
        forgotTpinText.setText(getAppropriateLangText("forgotTpinClickToReset"));
        // Forgot TPIN closes the prompt and opens TPINForgot.
        forgotTpinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                tpindialog.dismiss();
                startActivity(new Intent(BaseActivity.this, TPINForgot.class));
            }
        });

        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                String confirmTpin = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                if (confirmTpin.length() != 4) {
                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                    et_tpin_utility_confirmTpin.requestFocus();
                } else {
                    tpindialog.dismiss();
                }
            }
        });
        btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                tpindialog.dismiss();
            }
        });
        tpindialog.show();
        return tpindialog;
    }


    /**
     * Watches the TPIN field: any edit clears its error, and reaching four characters hides the
     * keyboard.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;
        private final Context context;

        public MyTextWatcher(View view, Context context) {
            this.view = view;
            this.context = context;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Switches on the watched view's id, so the watcher acts only when attached to the
            // TPIN field.
            switch (view.getId()) {
                case R.id.et_tpin_utility_confirmTpin:
                    input_layout_tpin_utility_confirmTpin.setErrorEnabled(false);
                    if (et_tpin_utility_confirmTpin.getText().length() == 4) {
                        hideKeyboard(context, view);
                    }
                    break;
            }
        }
    }


    /**
     * Shows a spinner for 5000 ms, then writes and opens the PDF while the dialog is still up.
     * Because the dialog cannot be cancelled, the isShowing check normally passes, and the dialog
     * is dismissed after the PDF work finishes.
     */
    private void triggerProgressDialog(String splitdatastring) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        // Context.getDrawable(int) exists only from Lollipop, so older devices keep the default
        // spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_t));
        }
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Downloading Statement...");
        pDialog.setCancelable(false);
        pDialog.show();

        // new Handler() binds to the calling thread's looper, so the PDF work runs on that thread
        // after the delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (pDialog != null && pDialog.isShowing()) {
                    acbBtnPrintReceiptAction(splitdatastring);
                    pDialog.dismiss();
                }
            }
        }, 5000);
    }
    /**
     * Expects JSON whose Data field is a string holding a JSON array. The first element's
     * GeneratedString is split at each |$| into rows; e.g. "A:1|$|B:2" gives rows "A:1" and "B:2",
     * and the text passed on has a newline before each row. Any parse failure, such as an empty
     * array, is swallowed and nothing is shown.
     */
    public void handleStringForPDFConversion(String linkString){
        try {
            // The VM policy is replaced by one with no checks enabled, so StrictMode VM violations
            // such as exposing a file URI are not detected from then on.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            JSONObject jsonObject = new JSONObject(linkString);
            JSONArray dataArry = new JSONArray(jsonObject.getString("Data"));
            int len = dataArry.length();
            JSONObject o = (JSONObject) dataArry.get(0);
            String genString = o.getString("GeneratedString");
            String[] htmlStatement = genString.split("\\|\\$\\|");
            String strToSet = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "<div>\n";
            for (int i = 0; i < htmlStatement.length; i++) {
                strToSet += this.updateEachRow(htmlStatement[i]);
            }
            strToSet += "</div>\n" +
                    "</body>\n" +
                    "</html>";
            String splitdatastring = "";
            for (int i = 0; i < htmlStatement.length; i++)
                splitdatastring = splitdatastring + "\n" + htmlStatement[i];
            triggerProgressDialog(splitdatastring);
        } catch (Exception e) {
        }
    }
    /**
     * Renders one row as a two-cell table, with the text before the first colon in bold on the
     * left and the next part on the right. Only the first two parts are used, so "Time:10:30"
     * shows "10". A row without a colon throws ArrayIndexOutOfBoundsException.
     */
    private String updateEachRow(String eachRow) {

        String[] array = eachRow.split(":");
                String str = "<table width=\"100%\" style=\"font-size:15px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + array[0] + " </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + array[1] +
                "</td>\n" +
                "<tr>\n" +
                "</table>\n";
        return str;
    }

    /**
     * Writes a PDF receipt named after the current time with pattern yyyyMMdd_HHmmss, so two calls
     * in the same second use the same file name, then opens it with viewPDF.
     */
    public void acbBtnPrintReceiptAction(String body) {

        com.itextpdf.text.Document document = new com.itextpdf.text.Document();
        String userName = gv.getUserName();
        String mobile = gv.getMobileNumber();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault());
        String fileName = sdf.format(System.currentTimeMillis());
        String filePath;

        // From Android O the file goes to the app's external Pictures directory; on earlier
        // versions it goes to the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + fileName + ".pdf";
        } else {
            filePath = Environment.getExternalStorageDirectory() + "/" + fileName + ".pdf";
        }


        try {

            PdfWriter.getInstance(document, new FileOutputStream(filePath));
            document.open();
            String header = "";
            header="\n\n\n"+"\n\nMini Statement Receipt\n"+userName + "\n"+mobile+"\n\n";

            body=body+"\n\n";
            Paragraph para = new Paragraph(header);
            // A logo failure is only printed, so the receipt is still written without the logo.
            // Failures with the other images reach the outer catch, which aborts the receipt and
            // shows the exception message in a toast.
            try {
                /* Insert Logo here */

                Drawable d = getResources().getDrawable(R.drawable.scrolling2);
                BitmapDrawable bitDw = ((BitmapDrawable) d);
                Bitmap bmp = bitDw.getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray());
                // Images with an absolute position are drawn at those page coordinates, in points
                // from the bottom-left corner, apart from the text flow. scaleToFit keeps the
                // aspect ratio within an 850 by 78 box.
                image.setAbsolutePosition(200,750);

                image.scaleToFit(850,78);
                document.add(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Drawable dr = getResources().getDrawable(R.drawable.bbpsassured);
            BitmapDrawable bitDrawable = ((BitmapDrawable) dr);
            Bitmap c = bitDrawable.getBitmap();
            ByteArrayOutputStream streamAssured = new ByteArrayOutputStream();
            c.compress(Bitmap.CompressFormat.PNG, 100, streamAssured);
            Image assuredImage = Image.getInstance(streamAssured.toByteArray());

            assuredImage.setAbsolutePosition(300,500);

            assuredImage.scaleToFit(850,78);
            document.add(assuredImage);
            // The flowing content is the header, a rule, the statement body, another rule, then an
            // empty paragraph.
            document.add(para);
            LineSeparator headersepreator = new LineSeparator();
            document.add(headersepreator);
            Paragraph para2 = new Paragraph(body);
            document.add(para2);
            LineSeparator separator = new LineSeparator();
            document.add(separator);
            Paragraph para3 = new Paragraph("");
            document.add(para3);
            Drawable d2 = getResources().getDrawable(R.drawable.tapoweredby);
            BitmapDrawable bitDw2 = ((BitmapDrawable) d2);
            Bitmap bmp2 = bitDw2.getBitmap();
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            bmp2.compress(Bitmap.CompressFormat.PNG, 100, stream2);
            Image image2 = Image.getInstance(stream2.toByteArray());

            image2.setAbsolutePosition(200,100);
            image2.scaleToFit(850,78);
            document.add(image2);
            // close finishes writing the file, so the toast and the viewer come after it.
            document.close();

            Toast.makeText(this, fileName + ".pdf\nis saved to\n" + filePath, Toast.LENGTH_LONG).show();
            viewPDF(filePath);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Sends the transaction email request. userBalance must not be null; an empty string makes the
     * method use the balance held in the global class. The name and balance line is Base64-encoded
     * with DEFAULT flags, which add a line break every 76 characters and at the end, and is sent
     * as Ach_Details.
     */
    public void callEmailApi(String userBalance, final String finalreq_Order_Id, final String Category, final String TransactionStatus, final String TrxnDetails, final String TrxnSubject) {
        final String finalreq_Ach_Details;
        String strPlainBalanceDetails = "";
        if (userBalance.equalsIgnoreCase("")) {
            strPlainBalanceDetails = getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + gv.getBalance();
        } else {
            strPlainBalanceDetails = getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + userBalance;
        }
        finalreq_Ach_Details = Base64.encodeToString(strPlainBalanceDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        Element tempElement = null;
        // This resets the shared doc and TA fields, so every element below goes into a new
        // request.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        tempElement = doc.createElement("Machine_Id");
        tempElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Mobile_num");
        tempElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("OrderID");
        tempElement.appendChild(doc.createTextNode(finalreq_Order_Id));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Trxn_category");
        tempElement.appendChild(doc.createTextNode(Category));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Trxn_Status");
        tempElement.appendChild(doc.createTextNode(TransactionStatus));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Ach_Details");
        tempElement.appendChild(doc.createTextNode(finalreq_Ach_Details));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Trxn_Details");
        tempElement.appendChild(doc.createTextNode(TrxnDetails));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Trxn_Subject");
        tempElement.appendChild(doc.createTextNode(TrxnSubject));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("email_ID");
        tempElement.appendChild(doc.createTextNode(gv.getEmail()));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Statement");
        tempElement.appendChild(doc.createTextNode("Insert"));
        TA.appendChild(tempElement);

        // Option1 to Option3 are always sent empty.
        tempElement = doc.createElement("Option1");
        tempElement.appendChild(doc.createTextNode(""));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Option2");
        tempElement.appendChild(doc.createTextNode(""));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Option3");
        tempElement.appendChild(doc.createTextNode(""));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Date");
        tempElement.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(tempElement);

        // The plain and built forms are both passed to ServerRequest, and the outcome is reported
        // through the callback set on it.
        String strRequest = formNormalRequest(doc);
        String e_strRequest = formFinalRequest(strRequest);
        ServerRequest getXMLRequest = new ServerRequest(e_strRequest, strRequest, this, Boolean.FALSE);
        getXMLRequest.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String Err, final int mStatuscode) {
                try {
                    String Message = "";
                    // Message must be present: if the response is not JSON or lacks that field,
                    // the failure toast shows even when the status code is 0.
                    JSONObject obj = new JSONObject(response);
                    Message = obj.getString("Message");
                    if (mStatuscode == 0) {
                        showToast("Email Sent..!!");
                    } else {
                        showToast("Unable to send Email..!!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("Unable to send Email..!!");
                }
            }
        });
    }
    /**
     * Asks for the current balance first and then always calls callEmailApi. On status 0 it stores
     * the returned balance and passes it as text, e.g. 250.5 becomes "250.5". On any other status
     * or a parse error it passes an empty string, so the stored balance is used.
     */
    public void callBalanceAndSendEmailToUser(final String finalreq_Order_Id, final String Category, final String TransactionStatus, final String TrxnDetails, final String TrxnSubject) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Balance_Enquiry");
        Element tempElement = null;

        tempElement = doc.createElement("Machine_Id");
        tempElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Mobile_num");
        tempElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Session_Id");
        tempElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(tempElement);

        tempElement = doc.createElement("Date");
        tempElement.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(tempElement);

        // The request is serialized before the callback runs, so callEmailApi rebuilding the
        // shared doc and TA does not change it.
        String strRequest = formNormalRequest(doc);
        String e_strRequest = formFinalRequest(strRequest);
        ServerRequest getXMLRequest = new ServerRequest(e_strRequest, strRequest, this, Boolean.FALSE);
        getXMLRequest.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String Err, final int mStatuscode) {
                try {
                    String Message = "";
                    JSONObject obj = new JSONObject(response);
                    Message = obj.getString("Message");
                    if (mStatuscode == 0) {
                        Double userBalance = obj.getDouble("Balance");
                        gv.setBalance(userBalance);
                        callEmailApi(userBalance + "", finalreq_Order_Id, Category, TransactionStatus, TrxnDetails, TrxnSubject);
                    } else {
                        callEmailApi("", finalreq_Order_Id, Category, TransactionStatus, TrxnDetails, TrxnSubject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callEmailApi("", finalreq_Order_Id, Category, TransactionStatus, TrxnDetails, TrxnSubject);
                }
            }
        });
    }
    /**
     * Delegates to ActivityLauncher with code 12 and the given context.
     */
    public void callBalanceEnquiry(Context context) {
        ActivityLauncher balanceEnquiry = new ActivityLauncher();
        balanceEnquiry.launch(12, context);
    }
    /**
     * Watcher for any field paired with a TextInputLayout: after each edit it hides the layout's
     * error and keeps focus on the field.
     */
    public class MyCustomTextWatcher implements TextWatcher {

        private final EditText view;
        private final TextInputLayout til;

        public MyCustomTextWatcher(EditText view, TextInputLayout til) {
            this.view = view;
            this.til = til;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            til.setErrorEnabled(false);
            view.requestFocus();
        }
    }
}
