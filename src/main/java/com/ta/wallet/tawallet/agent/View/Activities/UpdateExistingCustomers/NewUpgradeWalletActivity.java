/*
 * Shows the user's current KYC level from gv.getUserKycType() and offers an upgrade only when that
 * value is "2". Tapping Proceed records upgrade type "0" and starts a location permission check on
 * API 23 and later, or a location-settings check on earlier versions. Permission results for
 * request codes 2 and 4 are handed to PermissionHandler. processMediumKYC opens the Aadhaar web
 * view screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.LocationBaseActivity;
import com.telangana.twallet.epos.prod.R;

public class NewUpgradeWalletActivity extends LocationBaseActivity {

    CoordinatorLayout topLayoutNewUpgrade;
    private CustomTextView tvUserKycStatus;
    private CustomTextView textVMediumKYC,textViewMediumKYC;
    CustomAppCompatButton buttonProceed;
    ImageView imageView;
    CheckBox checkBoxInstr;

    @Override
    public void activityLoaded() {
        // Holds the view made visible at the end; only the "0" and "1" branches reach that step
        // and assign it.
        TextView kycStatusTextView;
        if(gv.getUserKycType().equals("0"))
        {
            tvUserKycStatus.setText(getAppropriateLangText("userType2"));
            textVMediumKYC.setText(getAppropriateLangText("fullKycUpgradeWallet"));
            textViewMediumKYC.setText(getAppropriateLangText("fullKycLinits") +"\n"+"\n"+getAppropriateLangText("upgradeNotAllow"));
            // Type "0": the full-KYC limits and the not-allowed text are shown, and there is no
            // Proceed button.
            buttonProceed.setVisibility(View.GONE);
            tvUserKycStatus.setVisibility(View.VISIBLE);
            kycStatusTextView=textVMediumKYC;
        }
        else if(gv.getUserKycType().equals("2"))
        {
            tvUserKycStatus.setText(getAppropriateLangText("userType1"));
            textVMediumKYC.setText(getAppropriateLangText("mediumKycUpgradeWallet"));
            textViewMediumKYC.setText(getAppropriateLangText("textmedkyc"));
            buttonProceed.setVisibility(View.VISIBLE);
            // Type "2" returns early, so the two visibility calls at the end do not run and those
            // views keep their layout visibility.
            return;
        }
        else if (gv.getUserKycType().equals("1"))
        {


            textVMediumKYC.setVisibility(View.GONE);
            buttonProceed.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            textViewMediumKYC.setText(getAppropriateLangText("alreadyFullKYC"));
            tvUserKycStatus.setText(getAppropriateLangText("userType3"));
            kycStatusTextView=tvUserKycStatus;
        }
        else
        {
            // Any other type leaves the screen exactly as the layout defines it.
            return;
        }
        // This is textVMediumKYC for type "0" and tvUserKycStatus for type "1".
        kycStatusTextView.setVisibility(View.VISIBLE);
        textViewMediumKYC.setVisibility(View.VISIBLE);
    }

    @Override
    public void findViews() {
        topLayoutNewUpgrade = findViewById(R.id.topLayoutNewUpgrade);
        tvUserKycStatus = findViewById(R.id.tvUserKycStatus);
        textVMediumKYC = findViewById(R.id.textVMediumKYC);
        textViewMediumKYC = findViewById(R.id.textViewMediumKYC);
        buttonProceed=findViewById(R.id.buttonProceed);
        imageView=findViewById(R.id.imageView);
    }

    @Override
    public int getView() {
        return R.layout.activity_new_upgrade_wallet;
    }

    @Override
    public void intializeEditableFields() {
        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0" is the same value UpdateKYCListsActivity stores when medium KYC is selected.
                gv.setUpgradeKycType("0");
                checkLocationSettingsAndProceed();
            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is passed through as "CONTACTS" and code 4 as "LOCATION"; every other code goes
        // to the superclass.
        switch (requestCode) {
            case 2:
                new PermissionHandler(this)
                        .onRequestPermissionsResult(this, permissions, grantResults, topLayoutNewUpgrade, "CONTACTS");

                break;
            case 4:
                new PermissionHandler(this)
                        .onRequestPermissionsResult(this, permissions, grantResults, topLayoutNewUpgrade, "LOCATION");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upgradeWallet");
    }


    private void checkLocationSettingsAndProceed() {

        // Runtime permissions exist only from API 23, so older devices go straight to the
        // location-settings check inherited from LocationBaseActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHandler permissionHandler = new PermissionHandler(this) ;
            permissionHandler.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, this, topLayoutNewUpgrade, "LOCATION");
        } else {
            checkLocationSettings();
        }
    }

    public void processMediumKYC()
    {
        Intent i =new Intent(this,AadhaarEvmevelWebView2Activity.class);
        // Opens the web view without finishing this screen, so back returns here.
        startActivity(i);
    }
}
