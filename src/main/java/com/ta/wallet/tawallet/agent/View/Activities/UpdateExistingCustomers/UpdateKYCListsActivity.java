/*
 * Lets the user choose between a low and a medium KYC upgrade using two radio buttons, each paired
 * with a card that is highlighted when chosen. Proceed maps the choice into gv's upgrade type, "0"
 * for medium and "2" for low, then runs the same location permission or settings check as
 * NewUpgradeWalletActivity. The medium path either reuses Aadhaar data passed in the intent when
 * "isKycUser" is "true", or opens AadhaarEvmevelWebView2Activity. OnAadhaarverified turns a
 * "kycData" JSON payload into a KYCData for UpdateKYCMediumActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Model.KYCData;
import com.ta.wallet.tawallet.agent.View.Activities.LocationBaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateKYCListsActivity extends LocationBaseActivity {

    CustomAppCompatButton buttonProceed;
    CoordinatorLayout topLayoutKycList;
    RadioButton radioButtonLowKYC, radioButtonMediumKYC;
    CardView cardViewLowKYC, cardViewMediumKYC;
    TextView textViewLowKYC, textViewMediumKYC, txttermsandconditions;

    /**
     * Both fields start empty, but getStringExtra returns null when an extra is absent, so either
     * can become null after activityLoaded.
     */
    String intentData = "";
    String aadhaarData = "";

    @Override
    public void activityLoaded() {

        radioButtonLowKYC.setText(pop.getLocalizedString("upgradelowkyc", this));
        radioButtonMediumKYC.setText(pop.getLocalizedString("upgrademedkyc", this));
        textViewLowKYC.setText(pop.getLocalizedString("textlowkyc", this));
        textViewMediumKYC.setText(pop.getLocalizedString("textmedkyc", this));

        if (getIntent() != null) {
            intentData = getIntent().getStringExtra("isKycUser");
            aadhaarData = getIntent().getStringExtra("aadhaarData");
        } else {
            intentData = "";
            aadhaarData = "";
        }

        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Medium is checked first; with neither option checked, a toast is shown and no
                // permission check starts.
                if (radioButtonMediumKYC.isChecked()) {
                    gv.setUpgradeKycType("0");
                } else if (radioButtonLowKYC.isChecked()) {
                    gv.setUpgradeKycType("2");
                } else {
                    Toast.makeText(UpdateKYCListsActivity.this, pop.getLocalizedString("selectanyone",
                            UpdateKYCListsActivity.this), Toast.LENGTH_SHORT).show();
                    return;
                }

                checkLocationSettingsAndProceed();
            }
        });
    }

    private void checkLocationSettingsAndProceed() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHandler permissionHandler = new PermissionHandler(this) ;
            permissionHandler.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, this, topLayoutKycList, "LOCATION");
        } else {
            checkLocationSettings();
        }
    }

    @Override
    public void findViews() {
        topLayoutKycList = findViewById(R.id.topLayoutKycList);
        radioButtonLowKYC = findViewById(R.id.checkBoxLowKYC);
        radioButtonMediumKYC = findViewById(R.id.checkBoxMediumKYC);
        cardViewLowKYC = findViewById(R.id.lowkycCard);
        cardViewMediumKYC = findViewById(R.id.medkycCard);
        buttonProceed = findViewById(R.id.buttonProceed);
        textViewMediumKYC=findViewById(R.id.textViewMediumKYC);
        textViewLowKYC=findViewById(R.id.textViewLowKYC);
        txttermsandconditions=findViewById(R.id.txttermsandconditions);
    }

    @Override
    public int getView() {
        return R.layout.activity_update_kyclists;
    }

    public void handleLowKycOptionSelection() {
        startActivity(new Intent(this, UpdateLowKYCActivity.class));
    }

    public void handleMediumKycOptionSelection() {
        // Calling equalsIgnoreCase on the literal handles a null intentData, which falls through
        // to the web view branch.
        if("true".equalsIgnoreCase(intentData))
        {
            processAadhaarData(aadhaarData);
        }
        else
        {
            startActivity(new Intent(this, AadhaarEvmevelWebView2Activity.class));
        }

    }

    @Override
    public void intializeEditableFields() {
        txttermsandconditions.setText(Html.fromHtml(getString(R.string.impactToExistingCustomer)));
        // LinkMovementMethod makes the links in the HTML-formatted terms text respond to taps.
        txttermsandconditions.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back only raises the confirmation dialog with request code 1235; the toolbar home button
        // routes here too.
        pop.showConfirmDialog(this, pop.getLocalizedString("stringCancelUpgrade",this), 1235);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                new PermissionHandler(this)
                        .onRequestPermissionsResult(this, permissions, grantResults, topLayoutKycList, "CONTACTS");

                break;
            case 4:
                new PermissionHandler(this)
                        .onRequestPermissionsResult(this, permissions, grantResults, topLayoutKycList, "LOCATION");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public String pageTitle() {
        return pop.getLocalizedString("rbiGuideLines",this);
    }

    /**
     * Clears the other radio button by hand so the two act as one choice; for example, with medium
     * checked, tapping low unchecks medium, resets the medium card's background and colours the
     * low card.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        CardView selectedCardView;

        switch (view.getId()) {
            case R.id.checkBoxLowKYC:
                // An event caused by unchecking changes nothing.
                if (!checked) return;
                if (radioButtonMediumKYC.isChecked()) {
                    radioButtonMediumKYC.setChecked(false);
                    cardViewMediumKYC.setCardBackgroundColor(null);
                }
                selectedCardView = cardViewLowKYC;
                break;
            case R.id.checkBoxMediumKYC:
                if (!checked) return;
                if (radioButtonLowKYC.isChecked()) {
                    radioButtonLowKYC.setChecked(false);
                    cardViewLowKYC.setCardBackgroundColor(null);

                }
                selectedCardView = cardViewMediumKYC;
                break;
            default:
                // Views other than the two radio buttons are ignored.
                return;
        }
        selectedCardView.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
    }

    public void processAadhaarData(String aadhaar)
    {
        gv.setUuid("");
        gv.setAadhaarData(aadhaar);
        // Clears the UUID and stores the Aadhaar data, the reverse of the web view's "y" path,
        // which stores the UUID and clears the Aadhaar data; both paths then launch screen 930.
        new ActivityLauncher().launch(930, this);
    }

    /**
     * Parses like AadhaarEvmevelWebView2Activity.OnAadhaarverified: the first "kycData" entry
     * goes to UpdateKYCMediumActivity. On any error this screen stays open.
     */
    public void OnAadhaarverified(String data)
    {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{

            JSONArray kycDataArray = (JSONArray) jsonObject.get("kycData");
            Gson gson = new Gson();
            Type type = new TypeToken<KYCData>() {
            }.getType();
            // Only the first array element is used; an empty array makes get(0) throw, which is
            // caught below.
            KYCData kycData = gson.fromJson(kycDataArray.get(0).toString(), type);
            Intent medIntent = new Intent(this, UpdateKYCMediumActivity.class);
            medIntent.putExtra("kycData", kycData);
            startActivity(medIntent);
            // Finishes after starting the medium-KYC screen so that back does not return to this
            // list.
            finish();

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
