/*
 * Offers three ways to share an invitation to the app: email, WhatsApp and a Twitter post, each
 * wired to a button in activityLoaded. The message text comes from localized strings with the app
 * name inserted. The email and WhatsApp paths show a toast when no app can handle the intent.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class InviteFriends extends BaseActivity {
    /**
     * Views assigned in findViews; activityLoaded and intializeEditableFields dereference them, so
     * findViews must have run first.
     */
    CustomTextView invite_your_friends,invite_friends_header;
    ImageButton invite_friends_whatsapp,invite_friends_mail,invite_friends_twitter;
    @Override
    public void activityLoaded() {

        invite_friends_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAppInWhatsapp(view);
            }
        });
        invite_friends_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAppInMail(view);
            }
        });
        invite_friends_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAppTwitter(view);
            }
        });
    }

    @Override
    public void findViews() {
        invite_friends_whatsapp = (ImageButton) findViewById(R.id.invite_friends_whatsapp);
        invite_friends_mail = (ImageButton) findViewById(R.id.invite_friends_mail);
        invite_friends_twitter = (ImageButton) findViewById(R.id.invite_friends_twitter);
        invite_your_friends = (CustomTextView) findViewById(R.id.invite_your_friends);
        invite_friends_header = (CustomTextView) findViewById(R.id.invite_friends_header);


    }

    @Override
    public int getView() {
        return R.layout.new_invite_friends_fragment;
    }

    @Override
    public void intializeEditableFields() {
        invite_your_friends.setText(getAppropriateLangText("invite_your_friends"));
        invite_friends_header.setText(getAppropriateLangText("invite_friends_have_fun",getString(R.string.app_name)));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("inviteFriends");
    }
    public void shareAppInMail(View v) {
        // SENDTO with a mailto URI and an empty recipient limits the chooser to email apps and
        // leaves the address for the user to fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "", null));
        intent.putExtra(
                Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " Invitation.");
        intent.putExtra(Intent.EXTRA_TEXT,
                getAppropriateLangText("socialMediaMsgTWlt", getResources().getString(R.string.app_name)));
        // Any exception from starting the chooser shows the no-email toast.
        try {
            startActivity(Intent.createChooser(intent, getAppropriateLangText("sendEmailUsing")));
        } catch (Exception e) {
            Toast.makeText(InviteFriends.this,
                    getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
        }
    }
    public void shareAppInWhatsapp(View v) {
        Intent waIntent = new Intent();
        waIntent.setAction(Intent.ACTION_SEND);
        waIntent.putExtra(
                Intent.EXTRA_TEXT,
                getAppropriateLangText(
                        "socialMediaMsgTWlt", getResources().getString(R.string.app_name)));
        waIntent.setType("text/plain");
        // Fixing the package sends the text straight to WhatsApp; when it is not installed,
        // startActivity throws ActivityNotFoundException, which shows the not-installed toast.
        waIntent.setPackage("com.whatsapp");
        try {
            startActivity(waIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(InviteFriends.this,
                    getAppropriateLangText("whatsappNotInstalled"), Toast.LENGTH_SHORT)
                    .show();
        }
    }
    public void shareAppTwitter(View v) {
        // Builds a tweet web intent whose text is the localized prompt plus the quoted app name,
        // with a url parameter pointing at this package's Play Store details page.
        Uri uri = Uri
                .parse("https://twitter.com/intent/tweet?text=" + getAppropriateLangText("trytheapp")+" "+ "\"" + getResources().getString(R.string.app_name)
                        + "\".  &url=https://play.google.com/store/apps/details?id=" + getPackageName());
        // Unlike the other two paths, this call sits in no try block, so a missing handler throws
        // ActivityNotFoundException out of this method.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
