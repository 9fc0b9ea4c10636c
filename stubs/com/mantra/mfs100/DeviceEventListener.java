/*
 * Stand-in for the Mantra MFS100 fingerprint scanner SDK's device event listener (no registry
 * serves the SDK). The device stand-in Device reports to it.
 */
package com.mantra.mfs100;

public interface DeviceEventListener {
    /** A scanner is attached: its USB vendor id, product id and whether USB permission is held. */
    void onDeviceAttached(int vid, int pid, boolean hasPermission);

    /** The scanner is detached. */
    void onDeviceDetached();

    /** The host check failed, with its message. */
    void onHostCheckFailed(String message);

    /** A preview frame of a capture in progress. */
    void onPreview(FingerData data);

    /** A capture has ended. */
    void onCaptureComplete(boolean success, int errorCode, String message, FingerData data);
}
