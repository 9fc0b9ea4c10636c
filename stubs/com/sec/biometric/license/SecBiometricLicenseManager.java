/*
 * Stand-in for the iris SDK's licence manager (no registry serves the SDK). Activation always
 * refuses: the answer goes out as the SDK's status broadcast "edm.intent.action.license.status"
 * with status "fail" and an error code; no key is ever accepted.
 */
package com.sec.biometric.license;

import android.content.Context;
import android.content.Intent;

public class SecBiometricLicenseManager {
    public static final int ERROR_LICENSE_REFUSED = 201;
    private static SecBiometricLicenseManager instance;
    private final Context context;

    private SecBiometricLicenseManager(Context context) {
        this.context = context;
    }

    public static synchronized SecBiometricLicenseManager getInstance(Context context) {
        if (instance == null) instance = new SecBiometricLicenseManager(context.getApplicationContext());
        return instance;
    }

    /** Whether a key is activated: never, as every activation is refused. */
    public static boolean isActivated() {
        return false;
    }

    /** Asks the licence server to activate the key for the package: it refuses. */
    public void activateLicense(String licenseKey, String packageName) {
        Intent status = new Intent("edm.intent.action.license.status");
        status.setPackage(context.getPackageName());
        status.putExtra("edm.intent.extra.license.status", "fail");
        status.putExtra("edm.intent.extra.license.errorcode", ERROR_LICENSE_REFUSED);
        context.sendBroadcast(status);
    }
}
