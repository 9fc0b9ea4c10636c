/*
 * Shows the signed-in user's profile screen and sends the user on to the related screens: edit
 * profile, change password, email verification, TPIN, QR code, language choice and usage cap.
 * findViews binds the widgets and activityLoaded fills them with values read from gv and wires
 * every click listener, so findViews must run before activityLoaded. intializeEditableFields sets
 * the labels through getAppropriateLangText. The usage-cap link builds an XML request, waits for
 * the JSON reply, and either opens UsageCapUtility with the returned values or shows an alert.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The hooks it overrides (getView, pageTitle, findViews, activityLoaded, intializeEditableFields)
 * supply the layout, title, widgets and text.
 */
public class ProfileActivity extends BaseActivity
{
    /**
     * The tvprofile_* views hold user data; the tv_* views and tvselectlanguage hold translated
     * labels.
     */
    public CustomTextView
            tv_email,
            tv_account,
            tv_mobile,
            tvselectlanguage,
            tvprofile_email,
            tvprofile_name,
            tvprofile_mobile;

    CircleImageView
            profilecircularimage;

    CustomTextView
            UserQRCode,
            UserSetUsageCap;

    CustomAppCompatButton
            btnChangepassword,
            btnVerifyEmail,
            btnEditProfile,
            btnTPIN;

    @Override
    public int getView()
    {
        // The layout must contain every id that findViews looks up, or the casts there yield null
        // fields.
        return R.layout.profile;
    }

    @Override
    public String pageTitle()
    {
        // The title is looked up by key, so it follows the selected language rather than a fixed
        // string.
        return getAppropriateLangText("profile");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews()
    {
        tvprofile_name = (CustomTextView) findViewById(R.id.tvprofile_name);
        tv_mobile = (CustomTextView) findViewById(R.id.tv_mobile);
        tvprofile_mobile = (CustomTextView) findViewById(R.id.tvprofile_mobile);
        tv_email = (CustomTextView) findViewById(R.id.tv_email);
        tvprofile_email = (CustomTextView) findViewById(R.id.tvprofile_email);
        tvselectlanguage = (CustomTextView) findViewById(R.id.tvselectlanguage);
        tv_account = (CustomTextView) findViewById(R.id.tv_account);
        profilecircularimage = (CircleImageView) findViewById(R.id.profilecircularimage);
        UserQRCode = (CustomTextView) findViewById(R.id.UserQRCode);
        UserSetUsageCap = (CustomTextView) findViewById(R.id.UserSetUsageCap);
        btnVerifyEmail = (CustomAppCompatButton) findViewById(R.id.btnVerifyEmail);
        btnEditProfile = (CustomAppCompatButton) findViewById(R.id.btnEditProfile);
        btnChangepassword = (CustomAppCompatButton) findViewById(R.id.btnChangepassword);
        btnTPIN = (CustomAppCompatButton) findViewById(R.id.btnTPIN);
    }

    @Override
    public void activityLoaded()
    {
        // A fixed drawable is always shown; no user photo is loaded here.
        profilecircularimage.setImageResource(R.drawable.profileaccount2);
        tvprofile_name.setText(gv.getName());
        tvprofile_mobile.setText(gv.getMobileNumber());
        tvprofile_email.setText(gv.getEmail());
            // Only a value of "1" in any letter case hides the verify button; "0" or any other
            // value shows it. A null value throws NullPointerException before any listener is set.
            if (gv.getEmailVerified().equalsIgnoreCase("1")) {
                btnVerifyEmail.setVisibility(View.GONE);
            } else {
                btnVerifyEmail.setVisibility(View.VISIBLE);
            }
        // Underlines the language link by adding a paint flag; the usage-cap link gets the same
        // look through a span in intializeEditableFields.
        tvselectlanguage.setPaintFlags(tvselectlanguage.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnVerifyEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickVerifyEmail(view);
            }
        });
        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickEditProfile(view);
            }
        });
        btnChangepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickChangePassword(view);
            }
        });
        btnTPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                TPINMenu(v);
            }
        });

        /** QR Code Functionality **/
        UserQRCode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                buttonDoQRAction(view);
            }
        });

        tvselectlanguage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnDoSelectLanguageAction(v);
            }
        });

        UserSetUsageCap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                createSetAccountHolderUsageCapRequest();
            }
        });
    }
    /** TPIN **/
    public void TPINMenu(View view)
    {
        // A status of "1" means a TPIN exists, so TPINUtility opens. Any other value, such as "0",
        // opens TPINCreate.
        if(gv.getTpinStatus().equalsIgnoreCase("1")){
             /**Modify TPIN**/
            Intent i = new Intent(this, TPINUtility.class);
            startActivity(i);
        }
        else{
            Intent i = new Intent(this, TPINCreate.class);
            startActivity(i);
        }
    }


    /**Set Language**/
    public void btnDoSelectLanguageAction(View view)
    {
        // The dialog uses the view's own context rather than this activity.
        pop.showLanguageDialog(view.getContext());
    }


    /** QR Code Functionality **/
    public void buttonDoQRAction(View view)
    {
        Intent d = new Intent(this, QRCodeGenerationActivity.class);
        startActivity(d);
    }

    /** Set User Usage Cap**/

    public void createSetAccountHolderUsageCapRequest()
    {
        // The request elements go under TA, which must belong to the document returned here for
        // formNormalRequest to include them.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Set_Account_Holder_UsageCap");
        Element set_mmi_number = doc.createElement("Machine_Id");
        set_mmi_number.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(set_mmi_number);
        Element profile = doc.createElement("Mobile_num");
        profile.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(profile);
        Element set_mpin = doc.createElement("Statement");
        // The Statement is "GetUsageCap", so this call reads the current cap; the response values
        // are what UsageCapUtility receives.
        set_mpin.appendChild(doc.createTextNode("GetUsageCap"));
        TA.appendChild(set_mpin);
        Element IsUsageCapEnable = doc.createElement("IsUsageCapEnable");
        IsUsageCapEnable.appendChild(doc.createTextNode(""));
        TA.appendChild(IsUsageCapEnable);
        Element DailyUsageCapCount = doc.createElement("DailyUsageCapCount");
        DailyUsageCapCount.appendChild(doc.createTextNode(""));
        TA.appendChild(DailyUsageCapCount);
        Element DailyUsageCapAmount = doc.createElement("DailyUsageCapAmount");
        DailyUsageCapAmount.appendChild(doc.createTextNode(""));
        TA.appendChild(DailyUsageCapAmount);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);
        // REQ is final so the anonymous callback can reach it. Both the plain and the
        // formFinalRequest forms go to ApiRequest.
        final String REQ = formNormalRequest(doc);
        String encrypted_req = formFinalRequest(REQ);

        new ApiRequest(encrypted_req, REQ, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String message, String request, int responseCode) {
                try {
                    // If the reply is not valid JSON, this throws and control drops to the generic
                    // "service not available" alert.
                    JSONObject jElement = new JSONObject(message);
                    // A code of 0 is the success path. Any other code, for example 1, reads
                    // "Message" and shows it in an "oops" alert.
                    if (responseCode == 0)
                    {
                        // getString throws when a key is missing, so a success reply that lacks
                        // any of the three fields also ends in the generic alert instead of
                        // opening the screen.
                        String UsageCapEnabled = jElement.getString("UsageCapEnabled");
                        String UsageCapAmount = jElement.getString("UsageCapAmount");
                        String UsageCapCount = jElement.getString("UsageCapCount");

                        // The three values are passed on as strings exactly as received, with no
                        // parsing or checks.
                        Intent intent = new Intent(ProfileActivity.this, UsageCapUtility.class);
                        intent.putExtra("UsageCapEnabled", UsageCapEnabled);
                        intent.putExtra("UsageCapCount", UsageCapCount);
                        intent.putExtra("UsageCapAmount", UsageCapAmount);
                        startActivity(intent);

                    } else {
                        String msg = jElement.getString("Message");
                        pop.showAlert(ProfileActivity.this, getAppropriateLangText("oops"), msg);
                    }

                }catch (Exception e)
                {
                    pop.showAlert(ProfileActivity.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public void intializeEditableFields()
    {
        // These labels are re-read by key, so calling this again after a language change refreshes
        // them.
        tv_mobile.setText(getAppropriateLangText("mobile_number"));
        tv_email.setText(getAppropriateLangText("emailAddress"));
        btnVerifyEmail.setText(getAppropriateLangText("verifyEmail"));
        tv_account.setText(getAppropriateLangText("settings"));
        tvselectlanguage.setText(getAppropriateLangText("selectlanguage"));
        btnEditProfile.setText(getAppropriateLangText("edit_profile"));
        btnChangepassword.setText(getAppropriateLangText("edit_password"));
        /**TPIN**/
        btnTPIN.setText(getAppropriateLangText("tpin"));
        UserQRCode.setText(getAppropriateLangText("my_qr_code"));

        // The span runs from 0 to the full text length. For a 12-character label it covers 0–12,
        // so the whole link is underlined.
        SpannableString content = new SpannableString(getAppropriateLangText("setUsageCap"));
        content.setSpan(new UnderlineSpan(), 0, getAppropriateLangText("setUsageCap").length(), 0);
        UserSetUsageCap.setText(content);
    }

    public void onClickVerifyEmail(View v)
    {
        // The title and message are translated before being passed; the dialog handles the OTP
        // entry.
        pop.showVerifyEmailDialog(this, getAppropriateLangText("verifyEmailAddress"), getAppropriateLangText("plCheckMailAndEnterOTP"));
    }

    public void onClickEditProfile(View v)
    {
        // No result is awaited; changes made there are picked up by onResume.
        startActivity(new Intent(this, EditProfile.class));
    }

    public void onClickChangePassword(View v)
    {
        startActivity(new Intent(this, ChangePassword.class));
    }

    @Override
    protected void onResume()
    {
        // super.onResume runs first so the base lifecycle is kept before the fields are refreshed.
        super.onResume();
        // Only name and email are reloaded, so edits made on another screen show on return. The
        // mobile number and the verify button's visibility are set only in activityLoaded.
        tvprofile_name.setText(gv.getName());
        tvprofile_email.setText(gv.getEmail());
    }
}
