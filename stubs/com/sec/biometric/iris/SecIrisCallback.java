/*
 * Stand-in for the iris SDK's capture callback (no registry serves the SDK). The stand-in
 * SecIrisManager reports a capture to it: preview frames, eye hints, then success or failure.
 */
package com.sec.biometric.iris;

public interface SecIrisCallback {
    void showPreviewFrame(byte[] frame, int width, int height, int rotation);

    void onEyeInfoUiHints(String value, String eyeHint);

    void onCaptureSuccess();

    void onCaptureFailed(int error);

    void onTimeOut();
}
