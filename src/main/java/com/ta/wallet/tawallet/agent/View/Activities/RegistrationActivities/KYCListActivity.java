/*
 * Lets the user choose one of two KYC levels and requires a terms checkbox to be ticked before
 * continuing. getView supplies the layout and findViews binds the widgets that activityLoaded and
 * intializeEditableFields use, so binding has to happen before either of those runs. Pressing
 * Proceed writes the chosen level into the shared gv object and starts a coarse-location check.
 * Permission answers come back through onRequestPermissionsResult and are handed to
 * PermissionHandler.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.View.Activities.LocationBaseActivity;
import com.telangana.twallet.epos.prod.R;

public class KYCListActivity extends LocationBaseActivity {


    /**
     * Terms checkbox. Until it is ticked, Proceed only shows a toast. Its label is HTML with
     * links, set in intializeEditableFields.
     */
    CheckBox checkBoxInstr;
    CustomAppCompatButton buttonProceed;
    /**
     * Cards behind each choice. The selected card gets a tint and the deselected one has its
     * background reset.
     */
    CardView cardViewLowKYC;
    CardView cardViewMediumKYC;
    /**
     * Root layout passed to PermissionHandler with every permission check and result.
     */
    CoordinatorLayout topLayoutRegistration;


    /**
     * The two level choices. onRadioButtonClicked unchecks the other one itself, so after any
     * click it handles, at most one is checked.
     */
    RadioButton radioButtonLowKYC;
    RadioButton radioButtonMediumKYC;
    TextView textViewMediumKYC;
    TextView textViewLowKYC;


    @Override
    public void activityLoaded() {
        // Labels are looked up by language key at load time. This needs findViews to have filled
        // these fields already, or the calls throw NullPointerException.
        radioButtonLowKYC.setText(getAppropriateLangText("lowkyc"));
        radioButtonMediumKYC.setText(getAppropriateLangText("medkyc"));
        textViewLowKYC.setText(getAppropriateLangText("textlowkyc"));
        textViewMediumKYC.setText(getAppropriateLangText("textmedkyc"));


        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The terms check comes first, so with the box unticked the tandcKyc toast shows
                // even when no level is chosen.
                if (checkBoxInstr.isChecked()) {
                    // Medium stores kyc level "0" and low stores "2" in gv before the location
                    // check starts, so the level is already set whatever that check leads to.
                    if (radioButtonMediumKYC.isChecked()) {
                        //mediumkyc

                        gv.setKycLevel("0");
                        checkLocationSettingsAndProceed();


                    } else if (radioButtonLowKYC.isChecked()) {
                        //lowkyc
                        gv.setKycLevel("2");
                        checkLocationSettingsAndProceed();

                    } else {
                        // Reached only when the terms box is ticked but neither radio button is
                        // checked.
                        Toast.makeText(KYCListActivity.this, pop.getLocalizedString("selectanyone", KYCListActivity.this), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(KYCListActivity.this, pop.getLocalizedString("tandcKyc", KYCListActivity.this), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    /**
     * Opens the web view screen with no extras. This activity is not finished, so Back returns
     * here.
     */
    public void goToMediumKycRegistration() {
        Intent aadhaarEvmevelWebViewActivity = new Intent(this, AadhaarEvmevelWebViewActivity.class);
        startActivity(aadhaarEvmevelWebViewActivity);
    }

    /**
     * Same pattern for the low-KYC form.
     */
    public void goToLowKycRegistration() {
        Intent intent = new Intent(KYCListActivity.this, RegistrationLowKYCActivity.class);
        startActivity(intent);
    }


    @Override
    public void findViews() {

        // The radio buttons use the ids checkBoxLowKYC and checkBoxMediumKYC, which
        // onRadioButtonClicked switches on.
        this.radioButtonLowKYC = findViewById(R.id.checkBoxLowKYC);
        this.radioButtonMediumKYC = findViewById(R.id.checkBoxMediumKYC);
        this.cardViewLowKYC = findViewById(R.id.lowkycCard);
        this.cardViewMediumKYC = findViewById(R.id.medkycCard);
        this.buttonProceed = findViewById(R.id.buttonProceed);
        this.textViewMediumKYC = findViewById(R.id.textViewMediumKYC);
        this.textViewLowKYC = findViewById(R.id.textViewLowKYC);
        this.checkBoxInstr = findViewById(R.id.checkBoxInstr);
        this.topLayoutRegistration = findViewById(R.id.topLayoutRegistration);

    }

    @Override
    public int getView() {
        return R.layout.activity_kyclist;
    }

    @Override
    public void intializeEditableFields() {
        // The terms string resource is parsed as HTML, and LinkMovementMethod makes its links
        // respond to taps inside the checkbox.
        checkBoxInstr.setText(Html.fromHtml(getString(R.string.TATermsAndConditions)));
        checkBoxInstr.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return pop.getLocalizedString("userRegistration",this);
    }


    /**
     * The clicked view is cast to RadioButton, so any other view type throws ClassCastException. A
     * click that leaves a button unchecked changes nothing. A checked one unchecks the other
     * button and moves the tint to its own card. Example: medium is checked and the user taps low,
     * so medium is unchecked, its card is reset and low's card is tinted.
     */
    public void onRadioButtonClicked(final View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.checkBoxLowKYC:
                if (checked) {
                    if (radioButtonMediumKYC.isChecked()) {
                        radioButtonMediumKYC.setChecked(false);
                        cardViewMediumKYC.setCardBackgroundColor(null);
                    }
                    cardViewLowKYC.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                }
                break;

            case R.id.checkBoxMediumKYC:
                if (checked) {
                    if (radioButtonLowKYC.isChecked()) {
                        radioButtonLowKYC.setChecked(false);
                        cardViewLowKYC.setCardBackgroundColor(null);
                    }

                    cardViewMediumKYC.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));

                }
                break;
        }
    }

    private void checkLocationSettingsAndProceed() {

        // From API 23 location is a runtime permission, so PermissionHandler checks it and may ask
        // for it. Older versions go straight to checkLocationSettings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHandler permissionHandler = new PermissionHandler(KYCListActivity.this);
            permissionHandler.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, KYCListActivity.this,topLayoutRegistration, "LOCATION");
        }else {
            checkLocationSettings();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Request code 2 goes to PermissionHandler tagged CONTACTS and code 4 tagged LOCATION. Any
        // other code goes to the superclass.
        switch (requestCode) {
            case 2:
                PermissionHandler permissionHandler = new PermissionHandler(KYCListActivity.this);
                permissionHandler.onRequestPermissionsResult(KYCListActivity.this, permissions, grantResults, topLayoutRegistration, "CONTACTS");

                break;

            case 4:
                PermissionHandler locationPermissionHandler = new PermissionHandler(KYCListActivity.this);
                locationPermissionHandler.onRequestPermissionsResult(KYCListActivity.this, permissions, grantResults, topLayoutRegistration, "LOCATION");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
