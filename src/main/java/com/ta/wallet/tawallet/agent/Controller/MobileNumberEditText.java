/*
 * A phone-number text field with an icon at its right edge; tapping the icon either asks the host
 * screen for a permission or opens a picker. The constructor resolves the host Activity, and
 * setupWidget uses it to choose the icon (QR scanner on MerchantPay, ORRTollPay and
 * VijayDiaryDailyPayment, contacts elsewhere) and to attach touch and text listeners. On Android M
 * and later a tap goes to requestPermissionForActivity; on earlier versions it goes straight to
 * launchContactPicker. Picks go through startActivityForResult on the host screen, with request
 * code 1 for contacts and 2 for the scanner.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ta.wallet.tawallet.agent.Controller.ScanStuff.SimpleScannerActivity;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ORRTollPay;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.VijayDiaryDailyPayment;
import com.ta.wallet.tawallet.agent.View.Activities.CustomerLoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.FundTransfer;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.PtoPActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Recharge;
import com.ta.wallet.tawallet.agent.View.Activities.RequestMoney;
import com.ta.wallet.tawallet.agent.View.Activities.SendMoney;
import com.telangana.twallet.epos.prod.R;

public class MobileNumberEditText  extends CustomEditText {

    /**
     * Holds the unwrapped Activity; every screen-specific branch in this class dispatches on its
     * runtime type.
     */
    Context activity;
    /**
     * The intent most recently built by launchContactPicker.
     */
    Intent pendingIntent;
    /**
     * Created in setupWidget, so requestPermissionForActivity can only be used after construction.
     */
    PermissionHandler permissionHelper;

    public MobileNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must be assigned before setupWidget runs, because the icon choice and the
        // PermissionHandler both read it.
        activity= unwrapActivity(context);
        setupWidget();
    }
    /**
     * Unwraps at most one ContextWrapper level, and the result is cast. The view's context, or
     * that context's base context, must therefore be an Activity.
     */
    private static Activity unwrapActivity(Context context) {
        // unwrap the context
        if (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        return (Activity) context;
    }
    /**
     * Asks for READ_CONTACTS on the contact screens and MainActiv, and CAMERA on the scanner
     * screens. A screen in neither list gets no request from here.
     */
    public void requestPermissionForActivity(){

        View v = null;
        // Each contact screen passes its own top layout to the permission check as the view
        // argument.
        if (activity instanceof Recharge) {
            v = ((Recharge) activity).returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, v, "CONTACTS");
        }
        else if (activity instanceof FundTransfer) {
            v = ((FundTransfer) activity).returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, v, "CONTACTS");
        }
        else if (activity instanceof PtoPActivity) {
            v = ((PtoPActivity) activity).returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, v, "CONTACTS");
        }
        else if (activity instanceof SendMoney) {
            v = ((SendMoney) activity).returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, v, "CONTACTS");
        }
        else if (activity instanceof  CustomerLoadMoney) {
             v = ((CustomerLoadMoney) activity).returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, v, "CONTACTS");
        }
        else if (activity instanceof  RequestMoney) {
            v = ((RequestMoney) activity).returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, v, "CONTACTS");
        }
        else if (activity instanceof MainActiv) {
            // MainActiv has no top-layout branch, so this field itself is passed as the view.
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, this, "CONTACTS");
        }

        // The CAMERA checks form a separate run of ifs, not part of the else-if chain above.
        if (activity instanceof MerchantPay) {
            View v1 = ((MerchantPay) activity).returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.CAMERA, activity, v1, "CAMERA");
        }
        if (activity instanceof ORRTollPay) {
            View v1 = ((ORRTollPay) activity).returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.CAMERA, activity, v1, "CAMERA");
        }
        if (activity instanceof VijayDiaryDailyPayment) {
            View v1 = ((VijayDiaryDailyPayment) activity).returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.CAMERA, activity, v1, "CAMERA");
        }
    }
    /**
     * The right-hand drawable. Its intrinsic width also sets how wide the tap zone is in onTouch.
     */
    private Drawable icon;
    /**
     * Index 0 is the contacts icon and index 1 is the QR scanner icon.
     */
    int[] iconIds = {R.drawable.ic_contact,R.drawable.qrcode_scan};

    /**
     * getCompoundDrawables returns left, top, right, bottom; only slot 2 is replaced.
     */
    void updateCompoundDrawables() {
        // Keep the drawables provided at XML time and put the icon on the right
        this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], this.icon, getCompoundDrawables()[3]);
    }

    void setupWidget() {
        permissionHelper = new PermissionHandler(activity);
        if (activity instanceof MerchantPay || activity instanceof ORRTollPay || activity instanceof VijayDiaryDailyPayment) {
            // The scanner screens get the QR icon, matching the SimpleScannerActivity launch in
            // launchContactPicker.
            this.icon = getResources().getDrawable(iconIds[1]);
        }
        else{
            this.icon = getResources().getDrawable(iconIds[0]);
        }
        // setCompoundDrawables needs explicit bounds; without them the icon has empty bounds and
        // is not drawn.
        this.icon.setBounds(0, 0, this.icon.getIntrinsicWidth(), this.icon.getIntrinsicHeight());
        updateCompoundDrawables();

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText et = MobileNumberEditText.this;

                // is the right icon present, if not just stop here
                if (et.getCompoundDrawables()[2] == null)
                    return false;

                // only react when the touch is released
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                // The tap zone is the strip just inside the right padding. For example, with width
                // 600, paddingRight 20 and an icon 48 wide, only x > 532 counts.
                if (event.getX() > et.getWidth() - et.getPaddingRight() - MobileNumberEditText.this.icon.getIntrinsicWidth()) {
                    // On M and later, dangerous permissions are granted at runtime, so the tap
                    // goes to the permission request. On earlier versions they are granted at
                    // install, so the picker opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissionForActivity();
                    }
                    else{
                        launchContactPicker();
                    }
                }

                // Returning false lets the EditText still handle the event itself, such as focus
                // and cursor placement.
                return false;
            }
        });
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After each text change the icon is put back into the right slot, keeping the
                // left, top and bottom drawables as they are.
                MobileNumberEditText.this.updateCompoundDrawables();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Despite its name, on the scanner screens this opens SimpleScannerActivity with request code
     * 2. On the contact screens it opens a phone-contact picker with request code 1, and the host
     * activity receives the result.
     */
    public void launchContactPicker() {

        if(activity instanceof MerchantPay) {
            pendingIntent = new Intent(activity, SimpleScannerActivity.class);
            ((MerchantPay)activity).startActivityForResult(pendingIntent, 2);
        }
        if(activity instanceof ORRTollPay) {
            pendingIntent = new Intent(activity, SimpleScannerActivity.class);
            ((ORRTollPay)activity).startActivityForResult(pendingIntent, 2);
        }
        if(activity instanceof VijayDiaryDailyPayment) {
            pendingIntent = new Intent(activity, SimpleScannerActivity.class);
            ((VijayDiaryDailyPayment)activity).startActivityForResult(pendingIntent, 2);
        }

        if(activity instanceof  Recharge) {
            // ACTION_PICK opens a chooser for an item of the given type.
            pendingIntent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
            // Intent.setType clears the data URI passed to the constructor, so the pick is
            // resolved by the phone-number MIME type alone.
            pendingIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            // Only Recharge and CustomerLoadMoney check whether any app can handle the pick. They
            // show a toast instead of launching when none is found.
            if (pendingIntent.resolveActivity(activity.getPackageManager()) == null) {
                Toast.makeText(activity, "No Specific app found to pick the contacts", Toast.LENGTH_LONG).show();
            } else {
                ((Recharge)activity).startActivityForResult(pendingIntent,1);
            }
        }
        else if(activity instanceof  FundTransfer) {
            pendingIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            pendingIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            ((FundTransfer)activity).startActivityForResult(pendingIntent,1);
        }
        else if(activity instanceof  PtoPActivity) {
            pendingIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            pendingIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            ((PtoPActivity)activity).startActivityForResult(pendingIntent,1);
        }
        else if(activity instanceof MainActiv) {
            pendingIntent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
            pendingIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            ((MainActiv)activity).startActivityForResult(pendingIntent,1);
        }
        // SendMoney, CustomerLoadMoney and RequestMoney are tested with separate ifs rather than
        // in the else-if chain above.
        if(activity instanceof SendMoney){
            pendingIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            pendingIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            ((SendMoney)activity).startActivityForResult(pendingIntent,1);
        }
        if(activity instanceof CustomerLoadMoney){
            pendingIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            pendingIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            if (pendingIntent.resolveActivity(activity.getPackageManager()) != null) {
                ((CustomerLoadMoney)activity).startActivityForResult(pendingIntent,1);
            }
            else {
                Toast.makeText(activity, "No Specific app found to pick the contacts", Toast.LENGTH_LONG).show();
            }
        }
        if(activity instanceof RequestMoney){
            pendingIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            pendingIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            ((RequestMoney)activity).startActivityForResult(pendingIntent,1);
        }

        // Reapplies the right-hand icon after the launch.
        updateCompoundDrawables();
    }
}
