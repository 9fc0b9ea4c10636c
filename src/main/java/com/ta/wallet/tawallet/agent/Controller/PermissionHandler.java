/*
 * Decides, for one dangerous permission at a time, whether to ask the user for it, explain a
 * denial in a Snackbar, or run a screen-specific follow-up once it is held. checkPermission is
 * called before a feature needs a permission, and onRequestPermissionsResult takes the system's
 * answer. Both branch first on the permission name and then on the concrete activity class of the
 * passed context. They share request codes 2 to 6 for contacts, camera, coarse location, SMS and
 * storage. Every call overwrites the context and activity fields, so the handler only holds state
 * for its latest call.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ta.wallet.tawallet.agent.Controller.ScanStuff.SimpleScannerActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarBasicRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ORRTollPay;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.VijayDiaryDailyPayment;
import com.ta.wallet.tawallet.agent.View.Activities.BluetoothChatNew;
import com.ta.wallet.tawallet.agent.View.Activities.DoPRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.ForgotPassOtp;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.MobileOTP;
import com.ta.wallet.tawallet.agent.View.Activities.OfflineLoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.Registration;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.KYCListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.RegistrationKYCMediumActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.RegistrationLowKYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.NewUpgradeWalletActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCListsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCMediumActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateLowKYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpgradeWalletOTP;
import com.ta.wallet.tawallet.agent.View.Activities.TPINForgot;

/**
 * Holds no lasting state of its own, so one instance can serve any screen as long as each call
 * passes that screen as the context.
 */
public class PermissionHandler {
    /**
     * The context and activity fields both point to the same screen. The Snackbar listeners read
     * the activity field when they are clicked, not when they are built, so a later call on the
     * same handler changes which activity a pending retry uses.
     */
    Context context;
    Activity activity;
    Snackbar snackbar;
    /**
     * Reused by the camera and contact branches that assign the field rather than a local
     * variable. It only holds the last intent built.
     */
    Intent intent;
    /**
     * Recorded by checkPermission only. onRequestPermissionsResult reads the permission from its
     * array argument instead.
     */
    String permission;
    /**
     * Supplies the localized Snackbar texts through the keys "permissionDenied", "retry" and
     * "givePermission", each looked up against the current context.
     */
    AgentDialogHelper strings = new AgentDialogHelper();

    /**
     * The argument is not stored. Each public method sets context and activity from its own
     * argument, so nothing depends on which context built the handler.
     */
    public PermissionHandler(Context context) {
    }

    /**
     * The context must be an Activity, because the cast on entry throws otherwise. The view
     * anchors the Snackbar, and msg is the permission's display name placed before the localized
     * "denied" text. A permission that none of the switch cases name is neither requested nor
     * followed up.
     */
    public void checkPermission(String permission, Context context, View view, String msg) {
        this.context = context;
        this.activity = (Activity) context;
        this.permission = permission;

        // Denied covers both "never asked" and "refused before". The rationale check below tells
        // these cases apart.
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

            // Android answers true here when the user has refused before without blocking further
            // prompts. In that case the user gets an explanation with a retry action instead of a
            // fresh dialog.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                // For example, msg "Camera" shows as "Camera" followed by a space and the
                // localized denied text. The Snackbar lasts LENGTH_LONG and vanishes without
                // asking again unless the action is tapped.
                snackbar = Snackbar.make(view, msg + " " + strings.getLocalizedString("permissionDenied", context), Snackbar.LENGTH_LONG);
                snackbar.setAction(strings.getLocalizedString("retry", context), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the argument passed to this call, so the retry always requests
                        // the permission named in the snackbar message.
                        switch (permission) {
                            // These codes match the direct requests below. The system passes the
                            // code back with the result, so both paths must use the same number
                            // for each permission.
                            case Manifest.permission.READ_CONTACTS:
                                activity.requestPermissions(new String[]{permission}, 2);
                                break;
                            case Manifest.permission.CAMERA:
                                activity.requestPermissions(new String[]{permission}, 3);
                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                activity.requestPermissions(new String[]{permission}, 4);
                                break;
                            case Manifest.permission.READ_SMS:
                                activity.requestPermissions(new String[]{permission}, 5);
                                break;
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                activity.requestPermissions(new String[]{permission}, 6);
                                break;
                        }
                    }
                });
                snackbar.show();
            } else {
                // On a first request, or once the user has blocked prompts, the request goes
                // straight to the system. Its answer arrives in the activity's permission callback
                // under the code chosen here.
                switch (this.permission) {
                    case Manifest.permission.READ_CONTACTS:
                        activity.requestPermissions(new String[]{this.permission}, 2);
                        break;
                    case Manifest.permission.CAMERA:
                        activity.requestPermissions(new String[]{this.permission}, 3);
                        break;
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                        activity.requestPermissions(new String[]{this.permission}, 4);
                        break;
                    case Manifest.permission.READ_SMS:
                        activity.requestPermissions(new String[]{this.permission}, 5);
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        activity.requestPermissions(new String[]{this.permission}, 6);
                        break;
                }

            }
        } else {
            // These branches should match the granted branch of onRequestPermissionsResult, but
            // they are not identical. Here, READ_SMS on OfflineLoadMoney calls readGallery.
            switch (this.permission) {
                // With contacts access held, the registration and KYC screens get each Google
                // account name as a candidate e-mail. DynamicEmailUpdate is called once per
                // account, in the order AccountManager returns them, and not at all when the
                // device has none.
                case Manifest.permission.READ_CONTACTS:
                    if (this.context instanceof Registration) {
                        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((Registration) this.context).DynamicEmailUpdate(possibleEmail);
                        }
                    } else if (this.context instanceof RegistrationKYCMediumActivity) {
                        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((RegistrationKYCMediumActivity) this.context).DynamicEmailUpdate(possibleEmail);
                        }

                    } else if (this.context instanceof RegistrationLowKYCActivity) {
                        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((RegistrationLowKYCActivity) this.context).DynamicEmailUpdate(possibleEmail);
                        }
                    } else if (this.context instanceof UpdateLowKYCActivity) {
                        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((UpdateLowKYCActivity) this.context).DynamicEmailUpdate(possibleEmail);
                        }
                    } else if (this.context instanceof UpdateKYCMediumActivity) {
                        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((UpdateKYCMediumActivity) this.context).DynamicEmailUpdate(possibleEmail);
                        }
                    } else {
                        // Any other screen opens the system contact picker restricted to phone
                        // entries. Its result returns to the activity under request code 1.
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        activity.startActivityForResult(intent, 1);
                    }
                    break;

                case Manifest.permission.CAMERA:
                    // The three payment screens open the scanner under code 2. DoPRegistration
                    // uses code 999, and OfflineLoadMoney runs its own camera routine. Any other
                    // screen gets no follow-up.
                    if (!(this.context instanceof MerchantPay) && !(this.context instanceof ORRTollPay) && !(this.context instanceof VijayDiaryDailyPayment)) {
                        if (this.context instanceof DoPRegistration) {
                            Intent intent = new Intent(this.context, SimpleScannerActivity.class);
                            ((DoPRegistration) this.context).startActivityForResult(intent, 999);
                        } else if (this.context instanceof OfflineLoadMoney) {
                            ((OfflineLoadMoney) this.context).requestCamera();
                        }
                    } else {
                        // Assigns the shared field, unlike the DoPRegistration branch above, which
                        // uses a local variable.
                        intent = new Intent(context, SimpleScannerActivity.class);
                        activity.startActivityForResult(intent, 2);
                    }
                    break;

                // Location access leads to a settings check on the registration and KYC-list
                // screens, and to a connect attempt on BluetoothChatNew.
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    // Payment screens need no location follow-up here
                    if (this.context instanceof Registration) {
                        ((Registration) this.context).checkLocationSettings();

                    } else if (this.context instanceof BluetoothChatNew) {
                        ((BluetoothChatNew) this.context).onClickConnect();
                    } else if (this.context instanceof KYCListActivity) {
                        ((KYCListActivity) this.context).checkLocationSettings();

                    } else if (this.context instanceof UpdateKYCListsActivity) {
                        ((UpdateKYCListsActivity) this.context).checkLocationSettings();

                    } else if (this.context instanceof NewUpgradeWalletActivity) {
                        ((NewUpgradeWalletActivity) this.context).checkLocationSettings();

                    }
                    break;

                // Each OTP-reading screen in this chain starts its SMS handling through
                // processBroadCastIntent. The first matching class wins, so a screen that matches
                // two classes runs only the earlier branch.
                case Manifest.permission.READ_SMS:
                    if (this.context instanceof MobileOTP) {
                        ((MobileOTP) this.context).processBroadCastIntent();
                    } else if (this.context instanceof ForgotPassOtp) {
                        ((ForgotPassOtp) this.context).processBroadCastIntent();
                    } else if (this.context instanceof AadhaarBasicRegistration) {
                        ((AadhaarBasicRegistration) this.context).processBroadCastIntent();
                    } else if (this.context instanceof UpgradeWalletOTP) {
                        ((UpgradeWalletOTP) this.context).processBroadCastIntent();
                    } else if (this.context instanceof TPINForgot) {
                        ((TPINForgot) this.context).processBroadCastIntent();
                    } else if (this.context instanceof RegistrationLowKYCActivity) {
                        ((RegistrationLowKYCActivity) this.context).processBroadCastIntent();
                    } else if (this.context instanceof RegistrationKYCMediumActivity) {
                        ((RegistrationKYCMediumActivity) this.context).processBroadCastIntent();
                    } else if (this.context instanceof OfflineLoadMoney) {
                        ((OfflineLoadMoney) this.context).readGallery();
                    }
                    break;

                // Only OfflineLoadMoney acts on storage access, by opening its gallery reader.
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    if (this.context instanceof OfflineLoadMoney) {
                        ((OfflineLoadMoney) this.context).readGallery();
                    }
                    break;
            }
        }
    }

    /**
     * The context must be an Activity, as in checkPermission. permission and granted are the
     * parallel arrays from the system callback. permissionType is the display word shown in the
     * Snackbar, and it also chooses the settings request code when the user has blocked prompts.
     */
    public void onRequestPermissionsResult(Context context, String[] permission, int[] granted, View view, String permissionType) {
        this.context = context;
        this.activity = (Activity) context;

        // Only the first entry is read, so one permission per request is assumed. Empty arrays
        // mean the request was cancelled, so nothing is done.
        if (granted.length == 0 || permission.length == 0) {
            return;
        }
        // Only the first result is checked. Any value other than PERMISSION_GRANTED is treated as
        // a denial.
        if (granted[0] == PackageManager.PERMISSION_GRANTED) {
            // Unlike checkPermission, OfflineLoadMoney gets no SMS follow-up here.
            switch (permission[0]) {
                // This mirrors the contacts branch of checkPermission, so a grant through either
                // path gives the same e-mail prefill or contact picker.
                case Manifest.permission.READ_CONTACTS:
                    if (this.context instanceof Registration) {
                        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((Registration) this.context).DynamicEmailUpdate(possibleEmail);
                        }
                    } else if (this.context instanceof RegistrationKYCMediumActivity) {
                        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((RegistrationKYCMediumActivity) this.context).DynamicEmailUpdate(possibleEmail);
                        }

                    }
                    else if (this.context instanceof RegistrationLowKYCActivity) {
                        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((RegistrationLowKYCActivity) this.context).DynamicEmailUpdate(possibleEmail);
                        }
                    } else if (this.context instanceof UpdateLowKYCActivity) {
                        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((UpdateLowKYCActivity) this.context).DynamicEmailUpdate(possibleEmail);
                        }
                    } else if (this.context instanceof UpdateKYCMediumActivity) {
                        Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((UpdateKYCMediumActivity) this.context).DynamicEmailUpdate(possibleEmail);
                        }
                    } else {
                        intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        activity.startActivityForResult(intent, 1);
                    }
                    break;

                case Manifest.permission.CAMERA:
                    // The camera grant follows the same codes as checkPermission: 2 for the
                    // payment screens, 999 for DoPRegistration, and OfflineLoadMoney's own camera
                    // routine.
                    if (this.context instanceof MerchantPay || this.context instanceof ORRTollPay || this.context instanceof VijayDiaryDailyPayment) {
                        intent = new Intent(context, SimpleScannerActivity.class);
                        activity.startActivityForResult(intent, 2);
                    } else if (this.context instanceof DoPRegistration) {
                        Intent intent = new Intent(this.context, SimpleScannerActivity.class);
                        ((DoPRegistration) this.context).startActivityForResult(intent, 999);
                    } else if (this.context instanceof OfflineLoadMoney) {
                        ((OfflineLoadMoney) this.context).requestCamera();
                    }
                    break;

                // Same location follow-ups as in checkPermission.
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    // Payment screens need no location follow-up here
                    if (this.context instanceof Registration) {
                        ((Registration) this.context).checkLocationSettings();
                    } else if (this.context instanceof BluetoothChatNew) {
                        ((BluetoothChatNew) this.context).onClickConnect();
                    } else if (this.context instanceof KYCListActivity) {
                        ((KYCListActivity) this.context).checkLocationSettings();

                    } else if (this.context instanceof UpdateKYCListsActivity) {
                        ((UpdateKYCListsActivity) this.context).checkLocationSettings();

                    } else if (this.context instanceof NewUpgradeWalletActivity) {
                        ((NewUpgradeWalletActivity) this.context).checkLocationSettings();

                    }
                    break;

                // The SMS follow-ups run in the same order as checkPermission. They stop at
                // RegistrationKYCMediumActivity.
                case Manifest.permission.READ_SMS:
                    if (this.context instanceof MobileOTP) {
                        ((MobileOTP) this.context).processBroadCastIntent();
                    } else if (this.context instanceof ForgotPassOtp) {
                        ((ForgotPassOtp) this.context).processBroadCastIntent();
                    } else if (this.context instanceof AadhaarBasicRegistration) {
                        ((AadhaarBasicRegistration) this.context).processBroadCastIntent();
                    } else if (this.context instanceof UpgradeWalletOTP) {
                        ((UpgradeWalletOTP) this.context).processBroadCastIntent();
                    } else if (this.context instanceof TPINForgot) {
                        ((TPINForgot) this.context).processBroadCastIntent();
                    } else if (this.context instanceof RegistrationLowKYCActivity) {
                        ((RegistrationLowKYCActivity) this.context).processBroadCastIntent();
                    } else if (this.context instanceof RegistrationKYCMediumActivity) {
                        ((RegistrationKYCMediumActivity) this.context).processBroadCastIntent();
                    }
                    break;

                // A storage grant reopens the gallery reader only on OfflineLoadMoney.
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    if (this.context instanceof OfflineLoadMoney) {
                        ((OfflineLoadMoney) this.context).readGallery();
                    }
                    break;
            }
        } else {
            // Here the rationale answer separates "denied this time" from "denied with prompts
            // blocked". Only the first case can usefully ask again from inside the app.
            if (activity.shouldShowRequestPermissionRationale(permission[0])) {

                // The text uses permissionType rather than a looked-up name, so the caller decides
                // what word the user sees.
                snackbar = Snackbar.make(view, permissionType + " " + strings.getLocalizedString("permissionDenied", context), Snackbar.LENGTH_LONG);
                snackbar.setAction(strings.getLocalizedString("retry", context), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry reads the array captured from this result, so it asks again
                        // for exactly the permission that was just refused, using the usual code 2
                        // to 6.
                        switch (permission[0]) {
                            case Manifest.permission.READ_CONTACTS:
                                activity.requestPermissions(new String[]{permission[0]}, 2);
                                break;
                            case Manifest.permission.CAMERA:
                                activity.requestPermissions(new String[]{permission[0]}, 3);
                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:
                                activity.requestPermissions(new String[]{permission[0]}, 4);
                                break;
                            case Manifest.permission.READ_SMS:
                                activity.requestPermissions(new String[]{permission[0]}, 5);
                                break;
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                activity.requestPermissions(new String[]{permission[0]}, 6);
                                break;
                        }
                    }
                });
                snackbar.show();

            } else {
                // Prompts are blocked, so another request would be refused at once. The action
                // instead sends the user to this app's system settings page.
                snackbar = Snackbar.make(view, permissionType + " " + strings.getLocalizedString("permissionDenied", context), Snackbar.LENGTH_LONG);
                snackbar.setAction(strings.getLocalizedString("givePermission", context), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The data URI has the form "package:" plus this app's package name. That
                        // tells the settings screen which app's details to open.
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        // The request code depends on screen and permissionType, compared ignoring
                        // case. For example, Registration uses 4 for "Location" and 2 for any
                        // other type. The KYC-list and upgrade screens open settings only for
                        // "Location". BluetoothChatNew uses 4, the OTP screens use 5 and
                        // DoPRegistration uses 999. The payment screens use 4 for "Location" and 3
                        // otherwise. OfflineLoadMoney uses 3 for "CAMERA" and 6 otherwise, and
                        // every other screen uses 2.
                        if (context instanceof Registration) {
                            if (permissionType.equalsIgnoreCase("Location")) {
                                activity.startActivityForResult(intent, 4);
                            } else {
                                activity.startActivityForResult(intent, 2);
                            }
                        } else if (context instanceof KYCListActivity) {
                            if (permissionType.equalsIgnoreCase("Location")) {
                                activity.startActivityForResult(intent, 4);
                            } else {
                                // For a non-location denial on this screen, tapping the action
                                // does nothing, and the settings page stays closed.
                                return;
                            }
                        } else if (context instanceof UpdateKYCListsActivity) {
                            if (permissionType.equalsIgnoreCase("Location")) {
                                activity.startActivityForResult(intent, 4);
                            } else {
                                return;

                            }
                        } else if (context instanceof NewUpgradeWalletActivity) {
                            if (permissionType.equalsIgnoreCase("Location")) {
                                activity.startActivityForResult(intent, 4);
                            } else {
                                return;
                            }
                        } else if (activity instanceof BluetoothChatNew) {
                            activity.startActivityForResult(intent, 4);
                        } else if (activity instanceof MobileOTP || activity instanceof ForgotPassOtp) {
                            activity.startActivityForResult(intent, 5);
                        } else if (activity instanceof DoPRegistration) {
                            activity.startActivityForResult(intent, 999);
                        } else if (context instanceof MerchantPay ||
                                context instanceof ORRTollPay ||
                                context instanceof VijayDiaryDailyPayment) {
                            if (permissionType.equalsIgnoreCase("Location")) {
                                activity.startActivityForResult(intent, 4);
                            } else {
                                activity.startActivityForResult(intent, 3);
                            }
                        } else if (activity instanceof OfflineLoadMoney) {
                            if (permissionType.equalsIgnoreCase("CAMERA")) {
                                activity.startActivityForResult(intent, 3);
                            } else {
                                activity.startActivityForResult(intent, 6);
                            }
                        } else {
                            // Screens not named above get code 2, whatever the permission type.
                            activity.startActivityForResult(intent, 2);
                        }
                    }
                });
                // The Snackbar is shown once. When it times out without a tap, nothing more
                // happens until the caller checks the permission again.
                snackbar.show();
            }
        }
    }
}
