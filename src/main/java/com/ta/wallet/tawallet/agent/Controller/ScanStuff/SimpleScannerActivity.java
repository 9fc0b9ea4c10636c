/*
 * Opens the camera when the preview surface appears, feeds each preview frame to one ZXing reader,
 * and returns the first decoded result. The surface callbacks and the activity lifecycle share the
 * camera field: onPause and surfaceDestroyed release it, and onResume reopens it through
 * surfaceCreated when the surface is still valid.
 */
package com.ta.wallet.tawallet.agent.Controller.ScanStuff;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a QR or bar code with the back camera and returns it to the caller: RESULT_OK with the
 * "Content" and "Format" extras once a preview frame decodes, RESULT_CANCELED on back or when no
 * camera can be opened. The camera permission is asked for before this screen is started.
 */
public class SimpleScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set on the first successful decode, so frames already queued before finish() produce no
     * second result.
     */
    private boolean done;
    /**
     * Kept so onResume can restart the camera after onPause released it while the surface stayed
     * alive.
     */
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        try {
            // Camera.open() returns null when the device has no back-facing camera; the next call
            // then throws, and the catch cancels the screen.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (done || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // Treats the frame's first width*height bytes as the luminance plane, as in the
            // default NV21 preview format, and uses the whole frame as the crop.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // decodeWithState throws when the frame holds no code, so these steps run only after a
            // decode succeeds.
            done = true;
            Intent intent = new Intent();
            intent.putExtra("Content", result.getText());
            intent.putExtra("Format", result.getBarcodeFormat().toString());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception notFound) {
            // No code in this frame; the next one is tried.
        } finally {
            // Clears the reader's state after every attempt, found or not, before the next frame
            // arrives.
            reader.reset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null && surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
            surfaceCreated(surfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame for a camera being
            // released. Nulling the field makes a second release do nothing and lets onResume
            // reopen the camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
