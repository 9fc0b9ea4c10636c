/*
 * Runs a USB fingerprint reader through a device object and returns the ISO template from one
 * capture, Base64-encoded, to the calling activity. findViews creates the device and looks up the
 * views. It must run before intializeEditableFields and activityLoaded, which both use
 * captureButton. A button click starts a blocking capture on a worker thread; on success the image
 * is shown and the template is returned with RESULT_OK. The listener callbacks initialize the
 * device or load its firmware on attach, uninitialize it on detach and draw preview frames, while
 * onStop uninitializes it and onDestroy releases it.
 */
package com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.mantra.mfs100.Device;
import com.mantra.mfs100.DeviceEventListener;
import com.mantra.mfs100.FingerData;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

/**
 * Activity returns the Base64 of a capture to its caller under "param_result", or RESULT_CANCELED;
 * it is also passed to the device object as its DeviceEventListener implementation.
 */
public class MantraMFS100 extends BaseActivity implements DeviceEventListener {

    /**
     * Stays null until findViewByIds runs; only onDestroy checks it for null, so the other methods
     * assume findViews has already run.
     */
    Device device = null;
    ImageView fingerImage;
    CustomTextView messageLabel;
    CustomAppCompatButton captureButton;

    /**
     * deviceModel goes to the Device constructor; the two timeouts are the second and third
     * arguments of autoCapture, in that order.
     */
    int deviceModel = 31, captureTimeout = 60, captureTimeoutMillis = 10000;
    /**
     * Written on the capture thread and read on the UI thread, hence volatile; it is reset only on
     * failure, because a successful capture finishes the activity.
     */
    volatile boolean capturing = false;
    String licenseKey = "";


    private void findViewByIds(){
        // The device object is created before the views are looked up, and this activity is passed
        // to it as its DeviceEventListener.
        device = new Device(this, deviceModel, licenseKey);
        device.setContext(this);
        fingerImage = findViewById(R.id.imgFinger);
        messageLabel = findViewById(R.id.lblMessage);
        captureButton = findViewById(R.id.btnSyncCapture);
    }

    /**
     * Called from the capture thread; the caller reads the template under the "param_result" key.
     */
    private void finishBiometricDataWithResult(String clientAuth){
        Bundle resultData = new Bundle();
        resultData.putString("param_result", clientAuth);
        Intent result = new Intent();
        result.putExtras(resultData);
        setResult(RESULT_OK, result);
        finish();
    }


    private void startCapture() {
        // A click while a capture is still running is ignored, so at most one capture thread is
        // started by this method.
        if (capturing) {
            return;
        }
        capturing = true;
        // autoCapture blocks until a finger is read or the timeout passes, so it must stay off the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FingerData capturedData = new FingerData();
                    // Zero means success; any other code is turned into text by errorMessage and
                    // shown in the label.
                    final int ret = device.autoCapture(capturedData, captureTimeout, captureTimeoutMillis, true);
                    if (ret != 0) {
                        showToast(device.errorMessage(ret));
                        // Clearing the flag lets the next click start a new capture.
                        capturing = false;
                    } else {
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(
                                capturedData.image(), 0,
                                capturedData.image().length);
                        // View changes must happen on the UI thread, so the bitmap is posted
                        // instead of being set from this thread.
                        fingerImage.post(new Runnable() {
                            @Override
                            public void run() {
                                fingerImage.setImageBitmap(bitmap);
                                fingerImage.refreshDrawableState();
                            }
                        });
                        // The template is returned, not the image; Base64.DEFAULT wraps the output
                        // with line breaks.
                        String ISOBase64 = Base64.encodeToString(capturedData.isoTemplate(), Base64.DEFAULT);
                        finishBiometricDataWithResult(ISOBase64);
                    }
                } catch (Exception ex) {
                    // Any exception, including a failed decode, is shown in the label and
                    // re-enables capture.
                    showToast(getAppropriateLangText("error") + ":" + ex);
                    capturing = false;
                }
            }
        }).start();
    }

    /**
     * Nonzero uninit codes are shown; exceptions are caught and ignored, so onStop still reaches
     * super.onStop.
     */
    private void stopDevice(){
        try {
            int ret = device.uninit();
            if (ret != 0) {
                showToast(device.errorMessage(ret));
            }
        } catch (Exception ex) {

        }
    }

    /**
     * The caller gets RESULT_CANCELED with no extras, so it finds no "param_result".
     */
    private void exitWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }


    @Override
    public int getView() {
        return R.layout.mantra_mfs_100;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public void intializeEditableFields() {
        captureButton.setText(getAppropriateLangText("captureFinger"));
    }

    @Override
    public void activityLoaded() {
        captureButton.setOnClickListener(v -> onControlClicked(v));
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mantraMFS100");
    }

    /**
     * Writes to the label through post, so the capture thread and device callbacks can call it
     * directly.
     */
    @Override
    public void showToast(String message) {
        messageLabel.post(new Runnable() {
            @Override
            public void run() {
                messageLabel.setText(message);
            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onDeviceAttached(int vid, int pid, boolean hasPermission) {
        // Without USB permission the device is neither initialized nor given firmware.
        if (!hasPermission) {
            showToast(getAppropriateLangText("permissionDenied"));
            return;
        }

        // Only these vendor ids are handled; any other product id returns without a message.
        if (vid == 1204 || vid == 11279) {
            String message = "";
            int ret = 0;
            // Product id 4101 calls init and 34323 calls loadFirmware; either way the success text
            // or the error text is shown.
            switch (pid) {
                case 4101:
                    ret = device.init();
                    if (ret != 0) {
                        message = device.errorMessage(ret);
                    } else {
                        message = getAppropriateLangText("initSuccess");
                    }
                    break;
                case 34323:
                    ret = device.loadFirmware();
                    if (ret != 0) {
                        message = device.errorMessage(ret);
                    } else {
                        message = getAppropriateLangText("loadFirmwareSuccess");
                    }
                    break;
                // Returning here skips the showToast below, so an unmatched product id shows no
                // message.
                default:
                    return;
            }
            showToast(message);
        }
    }

    @Override
    public void onDeviceDetached() {
        stopDevice();
    }

    @Override
    public void onHostCheckFailed(String s) {
        // Any exception from showing the message is ignored.
        try {
            showToast(s);
        } catch (Exception ex) {}
    }

    @Override
    public void onPreview(FingerData capturedData) {
        // Each preview frame is decoded and drawn the same way as the final capture image.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(
                capturedData.image(), 0,
                capturedData.image().length);

        fingerImage.post(new Runnable() {
            @Override
            public void run() {
                fingerImage.setImageBitmap(bitmap);
                fingerImage.refreshDrawableState();
            }
        });
    }

    @Override
    public void onCaptureComplete(boolean isSuccess, int result, String message, FingerData capturedData) {
        if (isSuccess) {
            final Bitmap bitmap = BitmapFactory.decodeByteArray(
                    capturedData.image(), 0,
                    capturedData.image().length);

            fingerImage.post(new Runnable() {
                @Override
                public void run() {
                    fingerImage.setImageBitmap(bitmap);
                    fingerImage.refreshDrawableState();
                }
            });
            Base64.encodeToString(capturedData.isoTemplate(), Base64.DEFAULT);
        } else {
            // Code -1140 closes the activity with a cancel; any other failure stays open and
            // shows, for example, "<error>:5(msg)" for result 5 and message "msg".
            if (result != -1140) {
                showToast(getAppropriateLangText("error") + ":" + result + "(" + message + ")");
            } else {
                exitWithCancel();
            }
        }
    }

    /**
     * Button click.
     */
    public void onControlClicked(View view) {
        startCapture();
    }

    @Override
    protected void onDestroy() {
        // Guards against a device that was never created.
        if (device != null) {
            device.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Uninitializes the reader every time the activity stops.
        stopDevice();
        super.onStop();
    }

}
