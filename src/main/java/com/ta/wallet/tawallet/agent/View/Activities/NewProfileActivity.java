/*
 * Shows the signed-in agent's profile and sends each profile option to its own screen, along with
 * a device screen-lock toggle and a usage-cap lookup. findViews binds the views,
 * intializeEditableFields fills them from the GlobalClass application object and localized text,
 * and activityLoaded reads the globalValues set there to choose the screen-lock label and attach
 * the click handlers. The screen-lock toggle asks the system to confirm the device credential
 * through startActivityForResult. onActivityResult then stores the new setting in GlobalClass
 * under request code 0 for enable or 1 for disable. The usage-cap button first fetches the current
 * cap from the server and opens the cap screen only from the reply.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.SessionPreferences;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NewProfileActivity extends BaseActivity {
    public CustomTextView tvprofile_name, tvprofile_mobile, tvselectlanguage, tvprofile_email, tvLogout, tvScreenlock, tv_mobile,
            tv_email, tv_account;
    SessionPreferences session;
    CustomTextView btnVerifyEmail, btnChangepassword, btnEditProfile, btnUserInfo, btnTPIN,
            UserQRCode, btnLinkPan, btnUpdateBankDetails, tvUpgradeWallet, ledgerStatement;
    GlobalClass globalValues;
    /**
     * Dialog helper behind the logout, PAN, usage-cap and screen-lock popups.
     */
    AgentDialogHelper pop = new AgentDialogHelper();
    CustomTextView btnUsageCap;
    /**
     * Request codes for the credential prompts; onActivityResult switches on the literals 0 and 1,
     * so these values and those case labels must change together.
     */
    int INTENT_AUTHENTICATE = 0;
    int INTENT_AUTHENTICATEDISABLE = 1;
    /**
     * Decides what the screen-lock toggle does. It becomes true only when activityLoaded finds the
     * lock on for the current mobile number, or after a successful enable, and a successful
     * disable sets it back to false.
     */
    boolean IsScreenlockEnabled = false;

    ImageView profilecircularimage;

    private void buttonLedgerstatement(View v) {
        Intent intent = new Intent(this, PassbookActivity.class);
        startActivity(intent);
    }

    private void callVerifyPAN() {
        Intent intentSupport = new Intent(this, VerifyPAN.class);
        startActivity(intentSupport);
    }

    /**
     * Decides whether PAN linking is still needed, using the PAN details from
     * getStaticDataBaseContent; if any of PAN, verified flag or Form60 is null, VerifyPAN opens
     * straight away.
     */
    private void onClickLinkPan() {
        if (getStaticDataBaseContent().getPAN() != null && getStaticDataBaseContent().getIsPanVerified() != null && getStaticDataBaseContent().getForm60() != null) {
            // Fully linked means a 10-character PAN, verified flag "1" and Form60 "0", which shows
            // a message instead of opening a screen. A verified 10-character PAN with Form60 "1"
            // fails this test and reaches VerifyPAN through the branch below.
            if (getStaticDataBaseContent().getPAN().length() == 10 && getStaticDataBaseContent().getIsPanVerified().equalsIgnoreCase("1") && getStaticDataBaseContent().getForm60().equalsIgnoreCase("0")) {
                pop.showCancelableDialog(NewProfileActivity.this, getAppropriateLangText("panNumAlreadyLinkedWithWallet"));
            } else {
                // With a verified PAN, VerifyPAN opens only when Form60 is "0" or "1"; any other
                // Form60 value falls through and the tap does nothing. An unverified PAN always
                // opens VerifyPAN.
                if (getStaticDataBaseContent().getIsPanVerified().equalsIgnoreCase("1")) {
                    if (getStaticDataBaseContent().getForm60().equalsIgnoreCase("0")) {
                        callVerifyPAN();
                    } else if (getStaticDataBaseContent().getForm60().equalsIgnoreCase("1")) {
                        callVerifyPAN();
                    }
                } else {
                    callVerifyPAN();
                }
            }
        } else {
            callVerifyPAN();
        }
    }

    private void onClickUpdateBankDetails(View v) {
        Intent updateBankDetails = new Intent(NewProfileActivity.this, UpdateBankDetails.class);
        startActivity(updateBankDetails);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("profile");
    }

    @Override
    public int getView() {
        return R.layout.new_profile_screen;
    }

    /**
     * btnVerifyEmail is not bound here; intializeEditableFields looks it up itself before using
     * it.
     */
    @Override
    public void findViews() {
        tvprofile_name = (CustomTextView) findViewById(R.id.tvprofile_name);
        tvLogout = (CustomTextView) findViewById(R.id.tvLogout);
        tvScreenlock = (CustomTextView) findViewById(R.id.tvScreenlock);
        tv_mobile = (CustomTextView) findViewById(R.id.tv_mobile);
        btnLinkPan = (CustomTextView) findViewById(R.id.btnLinkPan);
        tvprofile_mobile = (CustomTextView) findViewById(R.id.tvprofile_mobile);
        tv_email = (CustomTextView) findViewById(R.id.tv_email);
        tvprofile_email = (CustomTextView) findViewById(R.id.tvprofile_email);
        tvselectlanguage = (CustomTextView) findViewById(R.id.tvselectlanguage);
        tv_account = (CustomTextView) findViewById(R.id.tv_account);
        tvUpgradeWallet = (CustomTextView) findViewById(R.id.tvUpgradeWallet);
        ledgerStatement = (CustomTextView) findViewById(R.id.ledgerStatement);
        btnUsageCap = (CustomTextView) findViewById(R.id.btnUsageCap);
        profilecircularimage = (ImageView) findViewById(R.id.profilecircularimage);

        UserQRCode = (CustomTextView) findViewById(R.id.UserQRCode);
        btnUserInfo = (CustomTextView) findViewById(R.id.btnUserInfo);
        btnEditProfile = (CustomTextView) findViewById(R.id.btnEditProfile);
        btnChangepassword = (CustomTextView) findViewById(R.id.btnChangepassword);
        btnTPIN = (CustomTextView) findViewById(R.id.btnTPIN);
        btnUpdateBankDetails = (CustomTextView) findViewById(R.id.btnUpdateBankDetails);
    }

    @Override
    public void intializeEditableFields() {

        // globalValues is first assigned here, and activityLoaded, the click handlers and onResume
        // all read it, so this must run before them.
        globalValues = (GlobalClass) getApplicationContext();
        profilecircularimage.setImageResource(R.drawable.user__1_);
        tvprofile_name.setText(globalValues.getProfileName());
        tvprofile_mobile.setText(globalValues.getMobileNumber());
        tvprofile_email.setText(globalValues.getEmail());
        btnVerifyEmail = (CustomTextView) findViewById(R.id.btnVerifyEmail);
        // Verified flag "1" hides the verify-email button and any other value shows it; the flag
        // is compared as text, so it must not be null here.
        if (globalValues.getIsEmailVerified().equalsIgnoreCase("1")) {
            btnVerifyEmail.setVisibility(View.GONE);
        } else {
            btnVerifyEmail.setVisibility(View.VISIBLE);
        }
        btnVerifyEmail.setText(getAppropriateLangText("verifyEmail"));
        tvUpgradeWallet.setText(getAppropriateLangText("upgradeWallet"));
        btnLinkPan.setText(getAppropriateLangText("linkPan"));
        tvselectlanguage.setText(getAppropriateLangText("selectlanguage"));
        btnUserInfo.setText(getAppropriateLangText("userInfo"));
        btnEditProfile.setText(getAppropriateLangText("edit_profile"));
        btnChangepassword.setText(getAppropriateLangText("changepwd"));
        btnTPIN.setText(getAppropriateLangText("tpin"));
        UserQRCode.setText(getAppropriateLangText("myqrcode"));
        btnUsageCap.setText(getAppropriateLangText("setUsageCap"));
        btnUpdateBankDetails.setText(getAppropriateLangText("updateDetails"));
        ledgerStatement.setText(getAppropriateLangText("activity_m_passbook"));
        tvLogout.setText(getAppropriateLangText("logOut"));
        // The enable label is the default; activityLoaded swaps in the disable label when the lock
        // is already on for this number.
        tvScreenlock.setText(getAppropriateLangText("enablescreenlock"));
    }

    @Override
    public void activityLoaded() {

        try {
            // Without a secure device lock the credential prompt behind the toggle cannot be
            // shown, so the toggle is hidden. Below Lollipop no check is made and the toggle stays
            // visible. Any failure is printed and the screen carries on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

                if (!keyguardManager.isKeyguardSecure()) {
                    tvScreenlock.setVisibility(View.GONE);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // If the lock was enabled under another mobile number, IsScreenlockEnabled stays false and
        // the toggle offers enabling. Enabling then rebinds the lock to the current number.
        if (globalValues.getIsScreenLockEnabled().equals(true)) {
            try {

                // The lock is only active for the number it was enabled with
                if (globalValues.getScreenLockMobileNumber() != null && globalValues.getMobileNumber() != null) {

                    if (globalValues.getScreenLockMobileNumber().equalsIgnoreCase(globalValues.getMobileNumber())) {
                        tvScreenlock.setText(getAppropriateLangText("disablescreenlock"));
                        IsScreenlockEnabled = true;
                    } else {
                        tvScreenlock.setText(getAppropriateLangText("enablescreenlock"));
                    }
                } else {
                    tvScreenlock.setText(getAppropriateLangText("enablescreenlock"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tvScreenlock.setText(getAppropriateLangText("enablescreenlock"));
        }

        btnUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUserInfo(v);
            }
        });
        btnVerifyEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVerifyEmail(v);
            }
        });
        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEditProfile(v);
            }
        });
        btnChangepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickChangePassword(v);
            }
        });
        btnTPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TPINMenu(v);
            }
        });
        ledgerStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonLedgerstatement(v);
            }
        });
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is left to AgentDialogHelper's confirm dialog; this screen clears no
                // session data itself.
                pop.showConfirmDialog(NewProfileActivity.this, getAppropriateLangText("wantToLogout"), 9);
            }
        });


        btnUsageCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the server first; the usage-cap screen opens only from the response
                // callback.
                createSetAccountHolderUsageCapRequest();
            }
        });

        btnUpdateBankDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpdateBankDetails(v);
            }
        });

        btnLinkPan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLinkPan();
            }
        });

        tvScreenlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, not the label text, picks which prompt opens; both prompts report back
                // through onActivityResult.
                if (IsScreenlockEnabled) {
                    disablefingerprintlock();
                } else {
                    enablefingerprintlock();
                }
            }
        });
    }

    /**
     * Builds the usage-cap query as XML on getFullyFormedDoc's document, sends it with ApiRequest
     * and opens UsageCapUtility with the returned values.
     */
    public void createSetAccountHolderUsageCapRequest() {

        String type = "Set_Account_Holder_UsageCap";

        Document doc = getFullyFormedDoc();
        // The type and every child element below are attached to TA. TA must belong to doc,
        // because DOM appendChild rejects nodes created by a different document.
        TA.setAttribute("type", type);

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(globalValues.getMachineId()));
        TA.appendChild(Machine_Id);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(globalValues.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element Statement = doc.createElement("Statement");
        // With Statement GetUsageCap the three cap fields below go out as empty text, and the
        // reply supplies the current values.
        Statement.appendChild(doc.createTextNode("GetUsageCap"));
        TA.appendChild(Statement);

        Element IsUsageCapEnable = doc.createElement("IsUsageCapEnable");
        IsUsageCapEnable.appendChild(doc.createTextNode(""));
        TA.appendChild(IsUsageCapEnable);

        Element DailyUsageCapCount = doc.createElement("DailyUsageCapCount");
        DailyUsageCapCount.appendChild(doc.createTextNode(""));
        TA.appendChild(DailyUsageCapCount);

        Element DailyUsageCapAmount = doc.createElement("DailyUsageCapAmount");
        DailyUsageCapAmount.appendChild(doc.createTextNode(""));
        TA.appendChild(DailyUsageCapAmount);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(globalValues.getCurrentDateTime()));
        TA.appendChild(date);

        // formNormalRequest serialises the document and formFinalRequest derives a second form
        // from that string; ApiRequest receives both.
        String normalRequest = formNormalRequest(doc);

        String request = formFinalRequest(normalRequest);

        ApiRequest api = new ApiRequest(request, normalRequest, NewProfileActivity.this);

        api.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String Encresponse, int status) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Status 0 is success. The three values are passed on as strings under the
                    // same key names, for example UsageCapEnabled, for UsageCapUtility to read.
                    if (status == 0) {
                        String UsageCapEnabled = jsonObject.getString("UsageCapEnabled");
                        String UsageCapAmount = jsonObject.getString("UsageCapAmount");
                        String UsageCapCount = jsonObject.getString("UsageCapCount");

                        Intent intent = new Intent(NewProfileActivity.this, UsageCapUtility.class);
                        intent.putExtra("UsageCapEnabled", UsageCapEnabled);
                        intent.putExtra("UsageCapCount", UsageCapCount);
                        intent.putExtra("UsageCapAmount", UsageCapAmount);
                        startActivity(intent);

                    } else {
                        // Any other status shows the server's Message text.
                        String message = jsonObject.getString("Message");
                        pop.showMessageDialog(NewProfileActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // Bad JSON or a missing key in either branch ends here with the generic
                    // service-unavailable message.
                    pop.showMessageDialog(NewProfileActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }


            }
        });
    }

    public void onClickChangePassword(View view) {
        Intent in = new Intent(NewProfileActivity.this, ChangePassword.class);
        startActivity(in);
    }

    public void onClickEditProfile(View view) {
        Intent in = new Intent(NewProfileActivity.this, EditProfile.class);
        startActivity(in);
    }

    public void onClickUserInfo(View view) {
        Intent in = new Intent(NewProfileActivity.this, UserInfo.class);
        startActivity(in);
    }

    public void onClickVerifyEmail(View view) {
        new ActivityLauncher().openScreen(6, this);
    }

    @Override
    protected void onResume() {
        // Re-reads name and email from globalValues each time the screen comes back, so changes
        // made on another screen appear; the mobile number and picture are not refreshed.
        super.onResume();
        tvprofile_name.setText(globalValues.getProfileName());
        tvprofile_email.setText(globalValues.getEmail());
    }


    public void TPINMenu(View view) {
        Intent intent;
        // Flag "1" opens TPINUtility; any other value opens TPINCreate.
        if (globalValues.getIsTpinSet().equalsIgnoreCase("1")) {
            intent = new Intent(NewProfileActivity.this, TPINUtility.class);
        } else {
            intent = new Intent(NewProfileActivity.this, TPINCreate.class);
        }
        startActivity(intent);
    }

    public void messageAlert(String msg) {

        try {
            // Uses a plain AlertDialog with a fixed English title and an OK button that only
            // dismisses. A failure to build or show it is printed and ignored.
            AlertDialog alertdialog = new AlertDialog.Builder(this).create();
            alertdialog.setTitle("Screen Lock Enabled Successfully");
            alertdialog.setMessage(msg);
            alertdialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertdialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the system to confirm the device credential, with the result arriving in
     * onActivityResult under INTENT_AUTHENTICATEDISABLE. Below Lollipop or without a secure lock
     * nothing happens and the lock stays on.
     */
    public void disablefingerprintlock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

            if (keyguardManager.isKeyguardSecure()) {
                Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.biometrictitle), getString(R.string.biometrictitle));
                startActivityForResult(intent, INTENT_AUTHENTICATEDISABLE);
            }
        }
    }

    /**
     * Same prompt as disablefingerprintlock but under INTENT_AUTHENTICATE; below Lollipop or
     * without a secure lock the tap does nothing.
     */
    public void enablefingerprintlock() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

            if (keyguardManager.isKeyguardSecure()) {
                Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.biometrictitle), getString(R.string.biometrictitle));
                startActivityForResult(intent, INTENT_AUTHENTICATE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras from any returning screen are checked first: a "data" extra holding JSON with
        // mobileno stores that number and opens TAppMobileOTP. If data is null or the JSON is bad,
        // the exception is swallowed so the screen-lock switch below still runs.
        try {
            if (data.hasExtra("data")) {
                String details = data.getStringExtra("data");
                JSONObject json = new JSONObject(details);
                String mobilenum = json.getString("mobileno");
                globalValues.setOtpMobileNumber(mobilenum);
                Intent intent = new Intent(this, TAppMobileOTP.class);
                startActivity(intent);
            }
            if (data.hasExtra("token")) {
                String token = data.getStringExtra("token");
            }
        } catch (Exception e) {

        }

        // Only a RESULT_OK from the matching credential prompt changes the setting.
        switch (requestCode) {

            case 0:
                // A cancelled prompt leaves the setting unchanged.
                if (requestCode == INTENT_AUTHENTICATE && resultCode == RESULT_OK) {

                    // Binds the lock to the current mobile number and account name; activityLoaded
                    // later compares that stored number with the signed-in one.
                    globalValues.setIsScreenLockEnabled(true);
                    String TR = globalValues.getMobileNumber();
                    String myname = globalValues.getAccountName();
                    globalValues.setScreenLockMobileNumber(TR);
                    globalValues.setScreenLockAccountName(myname);
                    tvScreenlock.setText(getAppropriateLangText("disablescreenlock"));
                    IsScreenlockEnabled = true;
                    pop.showErrorDialog(NewProfileActivity.this, getAppropriateLangText("screenlockenabled"), "");
                }
                break;
            case 1:
                if (requestCode == 1) {
                    if (requestCode == INTENT_AUTHENTICATEDISABLE) {
                        if (resultCode == RESULT_OK) {

                            // Only the enabled flag is cleared; the stored number and account name
                            // remain, and activityLoaded checks the flag before the number.
                            globalValues.setIsScreenLockEnabled(false);
                            tvScreenlock.setText(getAppropriateLangText("enablescreenlock"));
                            IsScreenlockEnabled = false;
                            pop.showErrorDialog(NewProfileActivity.this, getAppropriateLangText("screenlockdisabled"), "");
                        }
                    }
                }
        }
    }
}
