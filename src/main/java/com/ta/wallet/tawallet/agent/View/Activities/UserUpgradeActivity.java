/*
 * Runs the wallet upgrade screen. The user must tick the terms checkbox before Proceed opens
 * EkycBio for a result, and that result decides whether the full KYC update screen replaces this
 * one or an error toast appears. Separately, Verify checks the typed mobile number and sends a
 * Get_UserLogin_Status request. A successful reply stores the number and swaps the verification
 * view for the user limits layout. onCreateDialog builds a device picker whose choice is
 * forwarded, with fixed extras, to UpdateKycServicesActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.UpdateKYCFullActivity;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.UpdateKycServicesActivity;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.KYCAadhData;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UserUpgradeActivity extends BaseActivity {
    CheckBox checkBoxInstr;
    Button buttonProceed;
    private CustomTextInputLayout inputLayoutMobile;
    boolean mobileVerfied = false;
    /**
     * Holds the code picked in the device dialog. It starts empty and keeps its previous value if
     * a chosen name matches no case.
     */
    private String deviceId = "";
    private CustomEditText mobile;
    private Button buttonVerify;
    private FrameLayout layout;
    private LinearLayout mobileVerficationView, userLimitsLayout;

    @Override
    public void activityLoaded() {
        // Verify runs validation and the status request through sendOTP, passing the clicked view
        // so the keyboard can be hidden.
        buttonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOTP(view);
            }

        });

    }

    @Override
    public void findViews() {
        checkBoxInstr = findViewById(R.id.checkBoxInstr);
        buttonProceed = findViewById(R.id.buttonProceed);
        mobileVerficationView = findViewById(R.id.mobileVerficationView);
        layout = findViewById(R.id.layout);
        inputLayoutMobile = findViewById(R.id.input_layout_mobile);
        mobile = findViewById(R.id.mobile);
        buttonVerify = findViewById(R.id.buttonVerify);
        userLimitsLayout = findViewById(R.id.userLimitsLayout);

    }

    @Override
    public int getView() {
        return R.layout.activity_user_upgrade;
    }

    @Override
    public void intializeEditableFields() {
        // The terms string is parsed as HTML and given LinkMovementMethod, so links inside the
        // checkbox label can be tapped instead of only toggling the box.
        checkBoxInstr.setText(Html.fromHtml(getString(R.string.TATermsAndConditions)));
        checkBoxInstr.setMovementMethod(LinkMovementMethod.getInstance());
        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceed is gated on the checkbox; when it is unticked, only a localized toast
                // appears and nothing is launched.
                if (checkBoxInstr.isChecked()) {
                    Intent in = new Intent(UserUpgradeActivity.this, EkycBio.class);
                    // Request code 200 is the value onActivityResult matches to pick up the
                    // KYCInfo result.
                    startActivityForResult(in, 200);
                } else {
                    Toast.makeText(UserUpgradeActivity.this, pop.getLangText("tandcKyc", UserUpgradeActivity.this), Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, no data Intent or no KYCInfo extra is ignored
        // silently, and this screen stays as it was.
        if (requestCode == 200 && data != null) {
            KYCAadhData kycDataBean = (KYCAadhData) data.getSerializableExtra("KYCInfo");
            if (kycDataBean == null) {
                return;
            }
            // Only a return value of "y", in any case, counts as success; "a" is reported as
            // aborted and every other value as a generic failure.
            if (kycDataBean.getRetValue().equalsIgnoreCase("y")) {
                Intent intent = new Intent(UserUpgradeActivity.this, UpdateKYCFullActivity.class);
                intent.putExtra("kycData", kycDataBean);
                startActivity(intent);
                // Finishing here removes the upgrade screen, so backing out of the full KYC screen
                // does not return to it.
                finish();
            } else {
                String errValue = "";
                if (kycDataBean.getRetValue().equalsIgnoreCase("a")) {
                    errValue = "Transaction Aborted..Please try again";
                } else
                    errValue = "Something went wrong..Please try later";
                Toast.makeText(UserUpgradeActivity.this, errValue, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the list from bm_devices_array and compares each chosen entry by exact text, so an
     * array item renamed without a matching case leaves deviceId unchanged.
     */
    public Dialog onCreateDialog() {
        final String bmDevices[] = getResources().getStringArray(R.array.bm_devices_array);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.chooseBiometricDevice)
                .setItems(bmDevices, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (bmDevices[which]) {
                            case "Mantra(MFS100)":
                                deviceId = "01";
                                break;
                            case "STARTEK(FM220)":
                                deviceId = "02";
                                break;
                            case "SECUGEN(HU20)":
                                deviceId = "03";
                                break;
                            case "Precision(PB510)":
                                deviceId = "05";
                                break;
                            case "Morpho(MSO 1300 E3 2M)":
                                deviceId = "06";
                                break;
                        }
                        // Every selection launches UpdateKycServicesActivity with the same
                        // ServiceType, Service and Stack extras; only DeviceId varies.
                        Intent intent = new Intent(UserUpgradeActivity.this, UpdateKycServicesActivity.class);
                        intent.putExtra("ServiceType", "04");
                        intent.putExtra("DeviceId", deviceId);
                        intent.putExtra("Service", "kyc");
                        intent.putExtra("Stack", "02");
                        startActivity(intent);


                    }

                });
        // Returns the dialog without showing it, so the caller has to call show().
        return builder.create();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_user_upgrade");
    }

    /**
     * Stops when validation fails, so no request is sent for an invalid number, and the keyboard
     * is hidden only for valid input.
     */
    public void sendOTP(View view) {

        if (!validateMobile()) {
            return;
        }

        final String mobile_num = pop.getEditTextValue(mobile);

        pop.hideKeyboard(UserUpgradeActivity.this, view);

        Get_UserLogin_Status(mobile_num);
    }

    public void Get_UserLogin_Status(final String mobile_num) {

        // The document is obtained first because the Machine_Id and Mobile_num elements are
        // created from it before being appended.
        Document finalRequestDocument = getFullyFormedDoc();
        TA.setAttribute("type", "Get_UserLogin_Status");

        //machineId
        Element machine_id = finalRequestDocument.createElement("Machine_Id");
        machine_id.appendChild(finalRequestDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        //mobile
        Element mbl = finalRequestDocument.createElement("Mobile_num");
        mbl.appendChild(finalRequestDocument.createTextNode(mobile_num));
        TA.appendChild(mbl);

        // The plain serialized request is kept and also wrapped by formFinalRequest, and
        // ApiRequest receives both forms.
        String normalRequest = formNormalRequest(finalRequestDocument);
        String finalRequest = formFinalRequest(normalRequest);

        new ApiRequest(finalRequest, normalRequest, UserUpgradeActivity.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String s, String s1, int requestCode) {
                // s is parsed before the length check, so a body that is not JSON skips both
                // branches and only prints the stack trace.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is decided by s1 being exactly four characters long; only then is
                    // the number stored and the UI locked. A longer s1 shows the server's Message
                    // in an alert, and a shorter one does nothing.
                    if (s1.length() == 4) {
                        gv.setMobileNumber(mobile_num);
                        OTPverifiedSuccess();
                    } else if (s1.length() > 4) {
                        String Message = jsonObject.getString("Message");
                        pop.showAlertDialog(UserUpgradeActivity.this, getAppropriateLangText("oops"), Message);

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

    }

    /**
     * Disables both the Verify button and the number field so the verified number cannot be edited
     * or resent, then hides the verification block and reveals the limits block.
     */
    public void OTPverifiedSuccess() {
        buttonVerify.setText("VERIFIED");
        buttonVerify.setEnabled(false);
        mobile.setEnabled(false);
        mobileVerfied = true;
        mobileVerficationView.setVisibility(View.GONE);
        userLimitsLayout.setVisibility(View.VISIBLE);
    }

    private boolean validateMobile() {
        String mobileNum = pop.getEditTextValue(mobile);
        // Both the field length and the pattern must hold: ten digits starting with 6, 7, 8 or 9.
        // So 9876543210 passes, while 5876543210 or a nine-digit entry shows the error and
        // refocuses the field.
        if (mobile.length() != 10 || !mobileNum.matches("^[6789]\\d{9}$")) {
            inputLayoutMobile.setError(getAppropriateLangText("valid_mobile_text"));
            mobile.requestFocus();
            return false;
        } else {
            // Clearing the error on valid input removes a message left from an earlier failed
            // attempt.
            inputLayoutMobile.setErrorEnabled(false);
        }

        return true;
    }


}
