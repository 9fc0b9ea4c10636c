/*
 * Offers a retry screen for a request that failed for lack of a connection, with the request's xml
 * and Encxml texts held in the intent that started it. When GlobalClass has no login response, it
 * restarts the app at SplashScreen instead of showing anything. Otherwise Try Again hands both
 * texts to a new ProcessRequest together with this activity. Its processFinalResponse stores the
 * returned login data and opens Login on a fresh task.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.ProcessRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;

public class NoInternetActivity extends AppCompatActivity implements ResponseCallback {
    CustomAppCompatButton NIGotoSettings, NITryAgain;
    CustomTextView error_description;
    AgentDialogHelper pop = new AgentDialogHelper();
    GlobalClass gc;

    public void GotoSettings(View v) {
        // Opens the system settings screen so the user can turn on a connection.
        Intent gotosettings = new Intent(android.provider.Settings.ACTION_SETTINGS);
        startActivityForResult(gotosettings, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gc = (GlobalClass) getApplicationContext();
        // Without login data the app state is lost, so restart from the splash screen
        if (gc.getLoginResponse() == null) {
            Intent i = new Intent(NoInternetActivity.this, SplashScreen.class);
            // NEW_TASK with CLEAR_TASK drops every activity in the task, this one included, so the
            // splash screen starts clean.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            // Views and buttons are set up only in this branch, when login data is present.
            setContentView(R.layout.no_internet_layout);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            NIGotoSettings = (CustomAppCompatButton) findViewById(R.id.NIGotoSettings);
            NITryAgain = (CustomAppCompatButton) findViewById(R.id.NITryAgain);
            error_description = (CustomTextView) findViewById(R.id.error_description);
            error_description.setText(pop.getLocalizedString("checkInternet", NoInternetActivity.this));
            NITryAgain.setText(pop.getLocalizedString("tryAagin", NoInternetActivity.this));
            NIGotoSettings.setText(pop.getLocalizedString("go_to_settings", NoInternetActivity.this));
            NIGotoSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoSettings(view);
                }
            });
            NITryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tryAgain(view);
                }
            });
        }
    }

    public void tryAgain(View v) {
        // Resends the request stored in this screen's intent extras; the constructor takes Encxml
        // before xml. If either extra is absent, its null is passed on unchanged.
        Intent intent = getIntent();

        final String xml = intent.getStringExtra("xml");
        final String Encxml = intent.getStringExtra("Encxml");
        ProcessRequest pr = new ProcessRequest(Encxml, xml, NoInternetActivity.this);
    }

    /**
     * The reply to the resent request: only the splash screen's launch request comes here, so it
     * is taken as SplashScreen.Process_Responce takes it.
     */
    @Override
    public void processFinalResponse(String response, String responseCode, int errorKey) {
        try {
            JSONObject json = new JSONObject(response);
            // The login data is stored before Login starts, and CLEAR_TASK plus finish remove this
            // screen from the back stack.
            if (errorKey == 0) {
                gc.setLoginData(json);
                Intent intent = new Intent(this, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                // Any other errorKey shows the server Message in the update dialog.
                pop.showUpdateDialog(this, json.getString("Message"), 0);
            }
        } catch (Exception e) {
            // An unparseable response or a missing Message key ends here.
            pop.showMessageDialog(this, pop.getLocalizedString("oops", this), pop.getLocalizedString("requestNotProcessedTryAgain", this));
        }
    }
}
