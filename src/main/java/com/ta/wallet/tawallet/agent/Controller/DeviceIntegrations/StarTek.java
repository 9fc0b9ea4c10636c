/*
 * Drives a Startek FM220 capture from this screen. activityLoaded opens the scanner and wires the
 * capture button, and startCapture then runs one blocking capture on a worker thread. Views are
 * updated only through post, so showMessage and the preview work from any thread. The capturing
 * flag is shared between the UI thread and the worker and allows one capture at a time. onDestroy
 * closes whatever scanner activityLoaded opened.
 */
package com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import com.startek.fm220.FM220Scanner;
import com.startek.fm220.FingerSample;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

/**
 * The Startek FM220 scanner screen, the counterpart of MantraMFS100: a capture returns the Base64
 * of the finger's ISO template to the caller under "param_result"; Back returns RESULT_CANCELED.
 */
public class StarTek extends BaseActivity {

    FM220Scanner device = null;
    ImageView fingerImage;
    CustomTextView messageLabel;
    CustomAppCompatButton captureButton;
    /**
     * Passed to every capture call: 10000 ms, so each attempt waits at most ten seconds for a
     * finger.
     */
    int captureTimeoutMillis = 10000;
    /**
     * Volatile because the worker thread clears it and the UI thread reads it, so a tap always
     * sees the latest value.
     */
    volatile boolean capturing = false;

    @Override
    public int getView() {
        // Shares the Mantra screen's layout, so the ids looked up in findViews must exist in that
        // layout.
        return R.layout.mantra_mfs_100;
    }

    @Override
    public void findViews() {
        fingerImage = findViewById(R.id.imgFinger);
        messageLabel = findViewById(R.id.lblMessage);
        captureButton = findViewById(R.id.btnSyncCapture);
    }

    @Override
    public void intializeEditableFields() {
        captureButton.setText(getAppropriateLangText("captureFinger"));
    }

    @Override
    public void activityLoaded() {
        // The result of open only picks the message shown; the capture button is wired either way.
        device = new FM220Scanner(this);
        int ret = device.open();
        showMessage(ret == FM220Scanner.OK ? getAppropriateLangText("initSuccess") : device.errorText(ret));
        captureButton.setOnClickListener(v -> startCapture());
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("starTek");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    private void startCapture() {
        if (capturing) {
            return;
        }
        // Set before the thread starts, so a second tap that arrives while the capture runs
        // returns at the check above.
        capturing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                FingerSample sample = new FingerSample();
                // Blocks for up to captureTimeoutMillis, which is why it runs off the UI thread.
                int ret = device.capture(sample, captureTimeoutMillis);
                if (ret != FM220Scanner.OK) {
                    showMessage(device.errorText(ret));
                    // Cleared only on failure, so the payer can tap again; on success the flag
                    // stays set because the screen finishes.
                    capturing = false;
                    return;
                }
                // The preview is decoded here on the worker, and only setting it on the ImageView
                // is posted to the UI thread.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(sample.image(), 0, sample.image().length);
                fingerImage.post(new Runnable() {
                    @Override
                    public void run() {
                        fingerImage.setImageBitmap(bitmap);
                    }
                });
                Bundle resultData = new Bundle();
                resultData.putString("param_result", Base64.encodeToString(sample.isoTemplate(), Base64.DEFAULT));
                Intent result = new Intent();
                result.putExtras(resultData);
                // The result is set before finish so the caller receives RESULT_OK with the
                // template extra.
                setResult(RESULT_OK, result);
                finish();
            }
        }).start();
    }

    private void showMessage(final String message) {
        messageLabel.post(new Runnable() {
            @Override
            public void run() {
                messageLabel.setText(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before the superclass call so that the caller sees a cancel instead of the default
        // result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // device is created only in activityLoaded, so the null check covers a screen destroyed
        // before that ran.
        if (device != null) {
            device.close();
        }
        super.onDestroy();
    }
}
