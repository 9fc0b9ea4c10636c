/*
 * Shows the result of a merchant payment. Caption labels get localized text, and the values come
 * from the launching Intent's extras confMsg, confPayRefID, confMerchName, confAmountPaid and
 * confTimePayment. A fade animation plays on the success image. findViews must run before the
 * other callbacks, because it assigns every view they write to; it also starts the animation and
 * wires Done to close the screen. The screen only displays data and sends no request.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

public class MerchantConfirmation extends BaseActivity {


    private ImageView successImage;
    private CardView cvMerchantConf;
    /**
     * Caption views are filled by intializeEditableFields. titlePaymentConfValue is written both
     * there and in activityLoaded, so whichever of the two runs later decides what it shows.
     */
    private TextView  titlePaymentConfValue, titleTimeOfPayment, titleAmountPaid, titleMerchantName, titlePaymentRefID;
    private CustomTextView titleMerchantNameValue,titleTimeOfPaymentvalue, titleAmountPaidValue,  titlePaymentRefIDValue;
    private CustomAppCompatButton btnDone;

    @Override
    public void activityLoaded() {

      Intent intent = getIntent();
        // Without an Intent the screen closes at once instead of showing empty values.
        if(intent!=null) {
            String response = intent.getStringExtra("confMsg");
            String refID = intent.getStringExtra("confPayRefID");
            String merchName = intent.getStringExtra("confMerchName");
            String amountPaidConf = intent.getStringExtra("confAmountPaid");
            String confTimePayment = intent.getStringExtra("confTimePayment");

                titlePaymentConfValue.setText(response);
                titlePaymentRefIDValue.setText(refID);
                titleMerchantNameValue.setText(merchName);
                // The rupee sign is prefixed to the amount exactly as passed, so an extra of
                // "250.00" shows as "₹250.00"; no formatting or rounding is applied.
                titleAmountPaidValue.setText("\u20B9"+amountPaidConf);
                titleTimeOfPaymentvalue.setText(confTimePayment);
        }else{
            finish();
        }


    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.merchant_conf_screen;
    }

    @Override
    public void findViews() {
        cvMerchantConf = findViewById(R.id.cvMerchantConf);
        successImage = findViewById(R.id.successImage);
        titlePaymentConfValue = findViewById(R.id.titlePaymentConfValue);
        titlePaymentRefID = findViewById(R.id.titlePaymentRefID);
        titlePaymentRefIDValue = findViewById(R.id.titlePaymentRefIDValue);
        titleMerchantName = findViewById(R.id.titleMerchantName);
        titleMerchantNameValue = findViewById(R.id.titleMerchantNameValue);
        titleAmountPaid = findViewById(R.id.titleAmountPaid);
        titleAmountPaidValue = findViewById(R.id.titleAmountPaidValue);
        titleTimeOfPayment = findViewById(R.id.titleTimeOfPayment);
        titleTimeOfPaymentvalue = findViewById(R.id.titleTimeOfPaymentvalue);
        btnDone = findViewById(R.id.btnDone);
        // Any exception from starting the animation is swallowed, so the Done handler below is
        // still attached.
        try {
            showMerchantSuccessConfirmation();
        }catch(Exception ex){

        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done only closes this screen, returning to the Activity beneath it on the back
                // stack.
                finish();
            }
        });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("confirmation");
    }


    @Override
    public void intializeEditableFields() {

        titlePaymentConfValue.setText(getAppropriateLangText("merchantPaymentSuccessful"));
        titlePaymentRefID.setText(getAppropriateLangText("PaymentRefId"));
        titleMerchantName.setText(getAppropriateLangText("merchName"));
        titleAmountPaid.setText(getAppropriateLangText("amountPaidConf"));
        titleTimeOfPayment.setText(getAppropriateLangText("timeOfPayment"));
    }
    /**
     * Loads the fadein_fadeout animation and starts it on successImage. It is posted through
     * runOnUiThread, so the animation starts on the UI thread whichever thread calls this.
     */
    public void showMerchantSuccessConfirmation() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation fadeIn = AnimationUtils.loadAnimation(MerchantConfirmation.this, R.anim.fadein_fadeout);
                successImage.startAnimation(fadeIn);
            }
        });




    }
}
