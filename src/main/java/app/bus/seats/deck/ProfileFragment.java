/*
 * Shows the profile name, mobile number and email address held by the application-wide
 * GlobalClass, with localized labels, and sends each button to another activity or dialog.
 * onCreateView looks up the views, fills in their text from app and from utils.getLocalizedString,
 * and hides the verify-email button when the verified status is "1". It then attaches click
 * listeners, each of which delegates to one of the on...Clicked methods. Those methods use app,
 * which is assigned only inside onCreateView, so they depend on the view having been created
 * first.
 */
package app.bus.seats.deck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import de.hdodenhof.circleimageview.CircleImageView;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.ChangePassword;
import com.ta.wallet.tawallet.agent.View.Activities.EditProfile;
import com.ta.wallet.tawallet.agent.View.Activities.QRCodeGenerationActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TPINCreate;
import com.ta.wallet.tawallet.agent.View.Activities.TPINUtility;
import com.telangana.twallet.epos.prod.R;

public class ProfileFragment extends Fragment {
    /**
     * The application object, cast to GlobalClass in onCreateView. It is read for profile data and
     * for the TPIN and email status flags.
     */
    GlobalClass app;
    /**
     * Provides the localized strings and shows the language chooser and the email OTP dialog.
     */
    AgentDialogHelper utils = new AgentDialogHelper();
    CustomAppCompatButton editProfileButton, changePasswordButton, tpinButton, verifyEmailButton;
    public CustomTextView emailValueText, profileNameText, mobileValueText,
            languageLabel, emailLabel, accountLabel, mobileLabel;
    CircleImageView profileImage;
    CustomTextView qrCodeButton;


    /**
     * A status of "1", in any letter case, opens TPINUtility; any other value opens TPINCreate.
     */
    public void onTpinClicked(View view) {
        Intent page;
        if (app.getTpinStatus().equalsIgnoreCase("1"))
            page = new Intent(getActivity(), TPINUtility.class);
        else
            page = new Intent(getActivity(), TPINCreate.class);
        startActivity(page);
    }

    /**
     * Takes its context from the clicked view rather than from getActivity().
     */
    public void onLanguageClicked(View view) {
        Context context = view.getContext();
        utils.showLanguageChooser(context);
    }

    public void onQrClicked(View view) {
        Intent page = new Intent(getActivity(), QRCodeGenerationActivity.class);
        startActivity(page);
    }

    public void onChangePasswordClicked(View view) {
        Intent page = new Intent(getActivity(), ChangePassword.class);
        startActivity(page);
    }

    public void onEditProfileClicked(View view) {
        Intent page = new Intent(getActivity(), EditProfile.class);
        startActivity(page);
    }

    public void onVerifyEmailClicked(View view) {
        // The title and message are localized before the dialog is shown. This fragment registers
        // no callback for the outcome.
        utils.showEmailOtpDialog(getActivity(), utils.getLocalizedString("verifyEmailAddress", getActivity()),
                utils.getLocalizedString("plCheckMailAndEnterOTP", getActivity()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile, container, false);
        profileNameText = (CustomTextView) v.findViewById(R.id.tvprofile_name);
        mobileLabel = (CustomTextView) v.findViewById(R.id.tv_mobile);
        mobileValueText = (CustomTextView) v.findViewById(R.id.tvprofile_mobile);
        emailLabel = (CustomTextView) v.findViewById(R.id.tv_email);
        emailValueText = (CustomTextView) v.findViewById(R.id.tvprofile_email);
        languageLabel = (CustomTextView) v.findViewById(R.id.tvselectlanguage);
        accountLabel = (CustomTextView) v.findViewById(R.id.tv_account);
        profileImage = (CircleImageView) v.findViewById(R.id.profilecircularimage);
        qrCodeButton = (CustomTextView)v.findViewById(R.id.UserQRCode);
        // The cast requires the application class to be GlobalClass. It has to happen before the
        // listeners below can run, because they read app.
        app = (GlobalClass) getActivity().getApplicationContext();
        // Always shows a fixed drawable; no user picture is loaded here.
        profileImage.setImageResource(R.drawable.profileaccount2);
        profileNameText.setText(app.getProfileName());
        mobileValueText.setText(app.getMobileNumber());
        emailValueText.setText(app.getEmailAddress());
        verifyEmailButton = (CustomAppCompatButton) v.findViewById(R.id.btnVerifyEmail);
        // Only the exact value "1", in any letter case, hides the button. Any other status leaves
        // it visible.
        if (app.getEmailVerifiedStatus().equalsIgnoreCase("1")) {
            verifyEmailButton.setVisibility(View.GONE);
        } else {

            verifyEmailButton.setVisibility(View.VISIBLE);
        }

        editProfileButton = (CustomAppCompatButton) v.findViewById(R.id.btnEditProfile);
        changePasswordButton = (CustomAppCompatButton) v.findViewById(R.id.btnChangepassword);
        tpinButton = (CustomAppCompatButton) v.findViewById(R.id.btnTPIN);
        // Each label and button gets its text at runtime from a lookup by key, which replaces
        // whatever text the layout supplies.
        mobileLabel.setText(utils.getLocalizedString("mobile_number", getActivity()));
        emailLabel.setText(utils.getLocalizedString("emailAddress", getActivity()));
        verifyEmailButton.setText(utils.getLocalizedString("verifyEmail", getActivity()));
        accountLabel.setText(utils.getLocalizedString("settings", getActivity()));
        languageLabel.setText(utils.getLocalizedString("selectlanguage", getActivity()));
        editProfileButton.setText(utils.getLocalizedString("edit_profile", getActivity()));
        changePasswordButton.setText(utils.getLocalizedString("edit_password", getActivity()));
        tpinButton.setText(utils.getLocalizedString("tpin", getActivity()));
        qrCodeButton.setText(utils.getLocalizedString("my_qr_code", getActivity()));
        // The OR keeps the existing paint flags and adds underlining, so the language label looks
        // like tappable text.
        languageLabel.setPaintFlags(languageLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Each listener only forwards to its matching on...Clicked method and passes along the
        // clicked view.
        verifyEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVerifyEmailClicked(view);
            }
        });
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditProfileClicked(view);
            }
        });
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChangePasswordClicked(view);
            }
        });
        tpinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTpinClicked(view);
            }
        });

        qrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onQrClicked(view);
            }
        });
        languageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLanguageClicked(view);
            }
        });

        return v;
    }

}
