/*
 * Collects a free-text feedback message and passes it on once it is at least 30 characters long.
 * It also offers two contact cards: one opens the phone dialer with a fixed support number, and
 * the other opens a mail composer prefilled with the user's name and mobile number. activityLoaded
 * and intializeEditableFields dereference views that findViews looks up, so they work only after
 * findViews has run. The two cards are assigned and wired by Feedback_ViewBinding, not by
 * findViews. An error set on submit is cleared by the text watcher once the text reaches 30
 * characters.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.MyObjectAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class Feedback extends BaseActivity {

    CustomTextInputLayout input_layout_feedbackmessage;
    TextInputEditText etfeedbackmessage;
    Button btnfeedbacksubmit;

    /**
     * Assigned by Feedback_ViewBinding, which also routes its taps to call_us; findViews does not
     * look it up.
     */
    @BindView(R.id.phone_cardView)
    CardView phone_cardView;
    @BindView(R.id.phone_cardView1)
    CardView phone_cardView1;
    /**
     * Stays null until activityLoaded runs, and isTelephonyEnabled treats null as no telephony.
     */
    TelephonyManager mTelephonyManager ;
    
    private RatingBar ratingBar;
    private CustomTextView txtRatingValue;
    private CustomAppCompatButton btnSubmit;
    private CustomTextView lblRateMe;

    @Override
    public void activityLoaded() {
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        gv.setScreen("1");
        // Puts the cursor after any existing text; with 12 characters already present, the cursor
        // goes to index 12.
        etfeedbackmessage.setSelection(etfeedbackmessage.getText().length());
        etfeedbackmessage.requestFocus();

        // Taps go through btnFeedbackSubmit, which validates before anything is stored or
        // launched.
        btnfeedbacksubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFeedbackSubmit(v);
            }
        });
        etfeedbackmessage.addTextChangedListener(new Feedback.MyTextWatcher(etfeedbackmessage));
    }
    /**
     * Returns true only when a TelephonyManager was obtained and the SIM reports SIM_STATE_READY;
     * an absent or locked SIM gives false.
     */
    private boolean isTelephonyEnabled(){
        if(mTelephonyManager != null){
            if(mTelephonyManager.getSimState()==TelephonyManager.SIM_STATE_READY)
                return true;
        }
        return false;
    }

    @OnClick(R.id.phone_cardView)
    public void call_us() {
        if (isTelephonyEnabled()) {
            String number = "18001234567";
            String phoneNum = String.format("tel: %s",
                    new Object[]{number});
            // ACTION_DIAL only opens the dialer with the number filled in, so the user still has
            // to press call.
            Intent dial = new Intent(Intent.ACTION_DIAL);
            dial.setData(Uri.parse(phoneNum));
            // Without this check, startActivity would throw ActivityNotFoundException on a device
            // with no dialer app.
            if (dial.resolveActivity(getPackageManager()) != null) {
                startActivity(dial);
            }
        } else {
            Toast.makeText(this, "Telephone feature not found in this device", Toast.LENGTH_LONG).show();
        }
    }
    @OnClick(R.id.phone_cardView1)
    public void mail_us() {
        // ACTION_SEND with the message/rfc822 type makes the chooser offer apps that can send
        // email.
        Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
        String appName = getResources().getString(R.string.app_name);
        String sendMobileNO = gv.getMobileNumber();

        sendMailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
        sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, appName + " | Mobile No. " + sendMobileNO);
        // The body starts with two blank lines so the user types above the marker line, and the
        // name and mobile number follow below it.
        sendMailIntent.putExtra(Intent.EXTRA_TEXT,
                "\n\n== Please Type your reply above this line ==" +
                        "\nName: " + gv.getUserName() +
                        "\nMobile No. " + sendMobileNO
        );
        sendMailIntent.setType("message/rfc822");

        // startActivity throws when no app can handle the intent; the catch shows a localized
        // toast instead.
        try {
            startActivity(sendMailIntent);

        } catch (Exception e) {
            Toast.makeText(this, getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void findViews() {
        input_layout_feedbackmessage = findViewById(R.id.input_layout_feedbackmessage);
        etfeedbackmessage = findViewById(R.id.etfeedbackmessage);
        btnfeedbacksubmit = findViewById(R.id.btnfeedbacksubmit);
        ratingBar = findViewById(R.id.ratingBar);
        txtRatingValue = findViewById(R.id.txtRatingValue);
        lblRateMe = findViewById(R.id.lblRateMe);

    }

    @Override
    public int getView() {
        return R.layout.feedback;
    }

    @Override
    public void intializeEditableFields() {
        // The texts come from getAppropriateLangText keys, so they follow the app's chosen
        // language.
        lblRateMe.setText(getAppropriateLangText("postFeedback"));
        btnfeedbacksubmit.setText(getAppropriateLangText("submit"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    public void btnFeedbackSubmit(View v) {
        // Empty text is checked first, then length; 12 characters gets the length error, and 30 or
        // more passes.
        if (etfeedbackmessage.getText().toString().length() == 0) {
            input_layout_feedbackmessage.setError(getString(R.string.feedback_validate));
        } else if (etfeedbackmessage.getText().toString().length() < 30) {
            input_layout_feedbackmessage.setError(getString(R.string.feedback_validate_length));
        } else {
            // The text leaves this screen through gv; the launcher call receives only the code and
            // this activity.
            gv.setFeedbackMessage(etfeedbackmessage.getText().toString());
            pop.showProgress(this, v);
            new ActivityLauncher().launch(41, this);
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("feedback");
    }

    /**
     * Narrows the double to the float that RatingBar.setRating takes; 4.5 stays 4.5.
     */
    public void setRatingBarValue(double rating) {
        ratingBar.setRating((float) rating);
    }

    /**
     * Only clears the error and never sets one, so errors appear only when the user submits.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;
        MyObjectAdapter adapter;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void afterTextChanged(Editable editable) {
            // The id check keeps this watcher's effect to the feedback field it was created for.
            if (view.getId() == R.id.etfeedbackmessage) {
                // At 29 characters an earlier error stays visible; it is cleared at 30.
                if (etfeedbackmessage.length() >= 30)
                    input_layout_feedbackmessage.setErrorEnabled(false);
            }
        }
    }
}
