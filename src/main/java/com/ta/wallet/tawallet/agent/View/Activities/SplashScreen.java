package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.EncryptedRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.ProcessRequest;
import com.telangana.twallet.epos.prod.R;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Launcher. Asks for the phone-state permission, then sends the app-launch request (machine id and
 * installed version) through ProcessRequest and takes the reply in Process_Responce: a
 * four-character code makes the reply the login data and opens Login; any other code shows its
 * Message in the update dialog. Without a connection ProcessRequest opens NoInternetActivity, which
 * restarts this screen.
 */
public class SplashScreen extends AppCompatActivity {
    private static final int PHONE_STATE_PERMISSION = 1;
    private static final int STORE_REQUEST = 2;
    GlobalClass gv;
    AgentDialogHelper pop = new AgentDialogHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        gv = (GlobalClass) getApplicationContext();
        ((TextView) findViewById(R.id.splash_version)).setText(gv.getVersionName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_PERMISSION);
        } else {
            sendLaunchRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PHONE_STATE_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sendLaunchRequest();
        } else {
            // Retry asks again; "I am sure" closes the app.
            pop.showPhonePermissionDialog(this, pop.getLocalizedString("phonePermissionRequired", this));
        }
    }

    /**
     * The machine id is made once (from the device's Android id) and kept in the preferences; it
     * is the device id too.
     */
    public void sendLaunchRequest() {
        if (gv.getMachineId() == null || gv.getMachineId().length() == 0) {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            gv.setMachineId(androidId != null ? androidId : UUID.randomUUID().toString());
        }
        gv.setDeviceId(gv.getMachineId());
        String xml = "<Request type=\"App_Launch\" Terminal_Number=\"84\" Terminal_Name=\"TW\">"
                + "<Machine_Id>" + gv.getMachineId() + "</Machine_Id>"
                + "<CurrentVersionName>" + gv.getVersionName() + "</CurrentVersionName>"
                + "<CurrentVersionCode>" + gv.getVersionCode() + "</CurrentVersionCode>"
                + "<Date>" + gv.getCurrentDateTime() + "</Date>"
                + "</Request>";
        String encryptedXml = new EncryptedRequestBuilder(this).buildXmlRequest(xml);
        new ProcessRequest(encryptedXml, xml, this);
    }

    public void Process_Responce(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String responseCode = json.getString("Response_Code");
            if (responseCode.length() == 4) {
                gv.setLoginData(json);
                Intent intent = new Intent(this, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                pop.showUpdateDialog(this, json.getString("Message"), 0);
            }
        } catch (Exception e) {
            pop.showMessageDialog(this, pop.getLocalizedString("oops", this), pop.getLocalizedString("requestNotProcessedTryAgain", this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the store: the installed version is checked again.
        if (requestCode == STORE_REQUEST) {
            sendLaunchRequest();
        }
    }
}
