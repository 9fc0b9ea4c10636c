/*
 * Stand-in for the Mantra MFS100 fingerprint scanner SDK's event listener (class "d" of the
 * SDK as the app names it; no registry serves the SDK). The device stand-in c_2 reports to it.
 */
package com.mantra.mfs100;

public interface d_2 {
    /** A scanner is attached: its USB vendor id, product id and whether USB permission is held. */
    void d(int vid, int pid, boolean hasPermission);

    /** The scanner is detached. */
    void h();

    /** The host check failed, with its message. */
    void e(String message);

    /** A preview frame of a capture in progress. */
    void l(b_2 data);

    /** A capture has ended. */
    void n(boolean success, int errorCode, String message, b_2 data);
}
