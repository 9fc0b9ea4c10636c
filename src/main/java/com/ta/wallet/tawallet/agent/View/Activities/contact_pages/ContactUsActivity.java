/*
 * Contact screen that offers call, email, WhatsApp chat and help/FAQ actions, with its texts and
 * numbers looked up through getAppropriateLangText keys. Its fields and click handlers are wired
 * by ContactUsActivity_ViewBinding. activityLoaded chooses between the dealer and customer contact
 * panels and obtains the TelephonyManager that call_us depends on.
 */
package com.ta.wallet.tawallet.agent.View.Activities.contact_pages;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import com.telangana.twallet.epos.prod.R;

public class ContactUsActivity extends BaseActivity {
    /**
     * Stays null until activityLoaded assigns it; isTelephonyEnabled treats null as no telephony.
     */
    TelephonyManager mTelephonyManager;
    @BindView(R.id.phone_cardView)
    CardView phone_cardView;
    @BindView(R.id.cvCallus)
    CardView cvCallus;
    @BindView(R.id.cvWriteUs)
    CardView cvWriteUs;
    @BindView(R.id.phone_cardView1)
    CardView phone_cardView1;
    @BindView(R.id.custContactDetails)
    LinearLayout custContactDetails;
    @BindView(R.id.dealerContactDetails)
    LinearLayout dealerContactDetails;
    @BindView(R.id.mailUsContact)
    TextView mailUsContact;
    @BindView(R.id.callUsContact)
    TextView callUsContact;
    @BindView(R.id.whatsapp_cardView2)
    CardView whatsapp_cardView2;
    @BindView(R.id.helpfaqCardView)
    CardView helpfaqCardView;
    @Override
    public int getView() {
        return R.layout.activity_contact_us;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("needHelpString");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {

        // The dealer panel shows only when the dealer flag is "1" (case-insensitive) and the
        // device model is TEG9300; any other flag or model shows the customer panel.
        // getDealerFlag() must be non-null, or equalsIgnoreCase throws.
        if(gv.getDealerFlag().equalsIgnoreCase("1") &&  (Build.MODEL.equalsIgnoreCase("TEG9300"))){
            dealerContactDetails.setVisibility(View.VISIBLE);
            custContactDetails.setVisibility(View.GONE);
        }else{
            dealerContactDetails.setVisibility(View.GONE);
            custContactDetails.setVisibility(View.VISIBLE);
        }

        mTelephonyManager = (TelephonyManager) getSystemService(Context
                        .TELEPHONY_SERVICE);
    }

    @Override
    public void findViews() {
    }

    @Override
    public void intializeEditableFields() {
        // Both labels come from text lookup keys, so they follow the active language data.
        callUsContact.setText(getAppropriateLangText("dealerCallus"));
        mailUsContact.setText(getAppropriateLangText("dealermailus"));
    }

    @OnClick(R.id.whatsapp_cardView2)
   public void openWhatsApp(){
        triggerWhatsApp(getAppropriateLangText("twalletWhatsAppNum"));
    }

    @OnClick(R.id.phone_cardView)
    public void call_us() {
        if (isTelephonyEnabled()) {
            Intent dial = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call. If resolveActivity returns null, no dialer exists and the tap does nothing.
            dial.setData(Uri.parse(String.format("tel: %s", getAppropriateLangText("twalletHelpNumber"))));
            if (dial.resolveActivity(getPackageManager()) != null) {
                startActivity(dial);
            }
        } else {
            Toast.makeText(this, "Telephone feature not found in this device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Telephony counts as available only with a ready SIM, so a device with no SIM, or a locked
     * one, gets the toast.
     */
    private boolean isTelephonyEnabled() {
        return mTelephonyManager != null && mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private void triggerWhatsApp(String number) {
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");
            startActivity(sendIntent);
        } else {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            // Only NameNotFoundException is caught; it means the package is absent, while any
            // other result counts as installed.
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;

        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    @OnClick(R.id.helpfaqCardView)
   public void openHelpAndFaq(){
        Intent intent = new Intent(this,HelpFAQActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.phone_cardView1)
    public void mail_us() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getAppropriateLangText("twalletHelpMail")  });
        // The subject and body carry the user name and mobile number from gv; a null value appears
        // in the text as "null".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(com.razorpay.R.string.app_name)+" | Mobile No. "+gv.getMobileNumber());
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n== Please Type your reply above this line ==\nName: "+gv.getUserName()+"\nMobile No. "+gv.getMobileNumber());
        // The message/rfc822 type limits handlers to mail apps. If none exists, startActivity
        // throws ActivityNotFoundException, which the catch turns into the noEmailAppsInstalled
        // toast.
        emailIntent.setType("message/rfc822");

        try {
            startActivity(emailIntent);
        } catch (Exception e){
            Toast.makeText(this, getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
        }
    }
}
