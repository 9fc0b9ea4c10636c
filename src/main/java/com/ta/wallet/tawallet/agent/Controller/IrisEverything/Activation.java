/*
 * Asks a biometric license manager to activate this app's license when the user taps a button,
 * then waits for the result as a broadcast. onCreate builds the screen and wires the button, and
 * activateLicense registers licenseReceiver before it starts activation. The receiver unregisters
 * itself on the first status broadcast. Success closes the screen, while failure shows the status
 * and error code and re-enables the button for another try.
 */
package com.ta.wallet.tawallet.agent.Controller.IrisEverything;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sec.biometric.license.SecBiometricLicenseManager;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.telangana.twallet.epos.prod.R;

public class Activation extends Activity
{

    Context appContext;

    CustomAppCompatButton activateButton;

    SecBiometricLicenseManager licenseManager;

    /**
     * Reacts only to the license status action. Other actions return early, so the receiver stays
     * registered until the status arrives.
     */
    BroadcastReceiver licenseReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            System.out.println("Received " + intent.getAction());
            if(!intent.getAction().equals("edm.intent.action.license.status"))
                return;
            // Unregistered at once so each attempt handles one result; the next tap registers it
            // again through activateLicense.
            unregisterReceiver(licenseReceiver);

            Bundle bundle = intent.getExtras();
            String status = bundle.getString("edm.intent.extra.license.status");
            int errorCode  = bundle.getInt("edm.intent.extra.license.errorcode");
            // Any status other than the exact string "success" counts as failure and is reported
            // together with errorCode.
            if(status.equals("success"))
            {
                Toast toast = Toast.makeText(appContext,"",Toast.LENGTH_SHORT);
                toast.setText("status = "+status+" ,  License activated");
                toast.show();
                finish();
            }
            else
            {
                Toast toast = Toast.makeText(appContext,"",Toast.LENGTH_SHORT);
                toast.setText("status = "+status+" , error code = "+errorCode);
                toast.show();
                activateButton.setEnabled(true);
            }
        }
    };

    /**
     * Returns true once activation has been requested, not once the license is active; the real
     * outcome arrives through licenseReceiver. Returns false, after a toast, if any step throws.
     */
    protected Boolean activateLicense()
    {
        Boolean result;
        try{
            IntentFilter filter = new IntentFilter();
            filter.addAction("edm.intent.action.license.status");
            filter.addAction("edm.intent.action.license.status");
            // Registered before the request so that a status broadcast arriving quickly is still
            // caught.
            registerReceiver(licenseReceiver, filter);

            String licenseKey = getResources().getString(R.string.license_key);
            String packageName = getApplicationContext().getPackageName();

            licenseManager.activateLicense(licenseKey,packageName);
            result = true;
        }catch(Exception e){
            e.printStackTrace();
            result = false;
            Toast toast = Toast.makeText(appContext,"",Toast.LENGTH_SHORT);
            toast.setText("status = fail , error code = unknown error");
            toast.show();
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activation);
            appContext = this.getApplicationContext();
            licenseManager = SecBiometricLicenseManager.getInstance(appContext);

            activateButton = (CustomAppCompatButton) findViewById(R.id.activate_license);
            activateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Disabled while a request is pending; the receiver enables it again after a
                    // failed status.
                    activateButton.setEnabled(false);
                    if(!activateLicense()){
                        unregisterReceiver(licenseReceiver);
                        finish();
                    }
                }
            });
        }
        catch (Exception e){
            // If setting up the screen throws, the user goes to MainActiv in a new task with the
            // back stack cleared, carrying the IrisStatus extra.
            Intent scanIntent = new Intent(this, MainActiv.class);
            scanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            scanIntent.putExtra("IrisStatus","IrisStatus");
            startActivity(scanIntent);
        }
    }
}
