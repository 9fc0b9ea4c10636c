/*
 * Takes a merchant ID and amount and pays the merchant from the wallet balance under service code
 * VIJAYADAIRY. The ID can come from the shared gv object, from typing, or from a scanned Base64 QR
 * payload. Once the typed ID reaches 4 or 10 digits it is stored in gv and request 62 is launched.
 * The read-only name field is filled by updateMerchantDetails, DynamicTextFromGlobalClass or a QR
 * result. btnPay validates both fields and checks the amount against gv's wallet balance. It then
 * either writes the payment fields into gv and hands off to pop.checkTpinAndProceed, or opens a
 * load-money dialog for the shortfall. onActivityResult sets isFromQRCode and QRCodeNumber, and
 * btnPay reads them to choose between code 21 and code 22.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.agent.Controller.MobileNumberEditText;
import com.ta.wallet.tawallet.agent.Controller.ScanStuff.SimpleScannerActivity;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

public class VijayDiaryDailyPayment extends BaseActivity {
    CustomEditText MPetAmount, ET_mPay_description;
    MobileNumberEditText MPetMerchantId;
    CustomEditText MPetNameAndAddress;
    CustomTextView dynamicNote;
    CustomTextInputLayout input_layout_mPayMID, input_layout_mPayMName, input_layout_mPayMAmount, input_layout_mPayDescription;
    CustomAppCompatButton pay;
    String terminalName = "";
    /**
     * Set only by onActivityResult case 2. Together with QRCodeNumber it decides whether btnPay
     * sends code 21 (manual entry) or 22 (QR).
     */
    boolean isFromQRCode = false;
    String QRCodeNumber = "";
    CoordinatorLayout topLayoutmerchantPay;

    @Override
    public String pageTitle() {
        return getAppropriateLangText("vijayadiary");
    }

    @Override
    public int getView() {
        return R.layout.merchant_pay;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void findViews() {
        MPetMerchantId = (MobileNumberEditText) findViewById(R.id.MPetMerchantId);
        MPetAmount = (CustomEditText) findViewById(R.id.MPetAmount);
        ET_mPay_description = (CustomEditText) findViewById(R.id.ET_mPay_description);
        input_layout_mPayMID = (CustomTextInputLayout) findViewById(R.id.input_layout_mPayMID);
        input_layout_mPayMName = (CustomTextInputLayout) findViewById(R.id.input_layout_mPayMName);
        input_layout_mPayMAmount = (CustomTextInputLayout) findViewById(R.id.input_layout_mPayMAmount);
        input_layout_mPayDescription = (CustomTextInputLayout) findViewById(R.id.input_layout_mPayDescription);
        dynamicNote = (CustomTextView) findViewById(R.id.dynamicNote);
        topLayoutmerchantPay = (CoordinatorLayout) findViewById(R.id.topLayoutmerchantPay);
        pay = (CustomAppCompatButton) findViewById(R.id.pay);
    }

    @Override
    public void activityLoaded() {
        // Runtime permission checks exist only from API 23, so older devices skip the location
        // request here and the provider check further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new PermissionHandler(this).checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, this, topLayoutmerchantPay, "LOCATION");

        }
        // The prefilled ID is set before the text watchers are attached below, so prefilling does
        // not itself start the request-62 launch.
        MPetMerchantId.setText(gv.getMerchantId());
        // This field is looked up here rather than in findViews. It is disabled so only code can
        // fill it: gv, a QR result or the update methods.
        MPetNameAndAddress = (CustomEditText) findViewById(R.id.MPetNameAndAddress);
        MPetNameAndAddress.setText(gv.getMerchantName());
        MPetNameAndAddress.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationService();
        }
        // The number-only input and a 6-character limit cap the amount at 999999 and keep it to
        // whole digits as typed.
        MPetAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        MPetAmount.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6)
        });
        MPetAmount.addTextChangedListener(new MyTextWatcher(MPetAmount));
        // The 10-digit cap matches the longest ID length the watcher treats as complete.
        MPetMerchantId.setInputType(InputType.TYPE_CLASS_NUMBER);
        MPetMerchantId.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10)
        });
        MPetMerchantId.addTextChangedListener(new MyTextWatcher(MPetMerchantId));
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPay(v);
            }
        });
        dynamicNote.setVisibility(View.VISIBLE);
        dynamicNote.setText(getAppropriateLangText("dynamicOrrTollNote"));

    }


    @Override
    public void intializeEditableFields() {
        input_layout_mPayMID.setHint(getAppropriateLangText("enter_merchant_id"));
        input_layout_mPayMName.setHint(getAppropriateLangText("name_address_of_merchant"));
        input_layout_mPayMAmount.setHint(getAppropriateLangText("enterAmount"));
        input_layout_mPayDescription.setHint(getAppropriateLangText("description_optional"));
        pay.setText(getAppropriateLangText("pay"));
    }

    /**
     * One watcher class serves both fields and branches on the id of the view it was built with.
     * Only afterTextChanged does any work.
     */
    public class MyTextWatcher implements TextWatcher {
        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        @Override
        public void afterTextChanged(Editable s) {

            switch (view.getId()) {
                case R.id.MPetMerchantId:
                    input_layout_mPayMID.setErrorEnabled(false);
                    // An ID of length 4 or 10 counts as complete. Typing a 10-digit ID one digit
                    // at a time passes through length 4, so request 62 launches at the 4th digit
                    // and again at the 10th. Only the 10th digit also moves focus to the amount.
                    // IDs set by code, such as a QR result or DynamicTextFromGlobalClass, also
                    // pass through this branch.
                    if (MPetMerchantId.length() == 10 || MPetMerchantId.length() == 4) {
                        String merchantId = pop.getTrimmedEditText(MPetMerchantId);
                        gv.setMerchantId(merchantId);
                        // gv holds the ID and service code before request 62 is launched.
                        gv.setServiceCode("VIJAYADAIRY");
                        if (MPetMerchantId.length() == 10) {
                            MPetAmount.requestFocus();
                        }
                        new ActivityLauncher().launchForResult(62, VijayDiaryDailyPayment.this);
                    } else {
                        // Any other length (1–3 or 5–9) clears the name, so a name fetched for a
                        // previous ID is not shown next to a partial one.
                        MPetNameAndAddress.setText("");
                    }
                    break;

                case R.id.MPetAmount:
                    input_layout_mPayMAmount.setErrorEnabled(false);
                    // Only a one-character value goes through pop.isValidAmountInput, and it is
                    // cleared if rejected. Longer values are checked only by validateAmount when
                    // paying.
                    if (s.toString().length() == 1) {
                        if (!pop.isValidAmountInput(s.toString())) {
                            MPetAmount.setText("");

                        }
                    }

                    break;
            }
        }
    }

    public void btnPay(View v) {
        // ID is checked before amount, and the method stops at the first failure, so only one
        // field gets an error and focus.
        if (!validateMerchantId()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }

        String amount = pop.getTrimmedEditText(MPetAmount);
        Double balance = gv.getWalletBalance();

        // Parsing cannot fail here because validateAmount already parsed the same trimmed text. An
        // amount equal to the balance is allowed.
        Double amountDouble = Double.parseDouble(amount);
        if (amountDouble <= balance) {
            String merchantId = pop.getTrimmedEditText(MPetMerchantId);
            String description = pop.getTrimmedEditText(ET_mPay_description);

            gv.setMerchantId(merchantId);
            // The amount is stored as the text of the double, so an entry of 150 becomes "150.0".
            gv.setAmount("" + amountDouble);
            gv.setRemarks("");
            gv.setPaymentSource("wallet");
            gv.setDescription(description);
            gv.setServiceCode("VIJAYADAIRY");
            // The manual path needs both no QR flag and an empty QR number. It clears gv's QR
            // number so a value from an earlier scan is not sent with code 21.
            if (!isFromQRCode && QRCodeNumber.equals("")) {
                gv.setQRCodeNumber("");
                pop.checkTpinAndProceed(VijayDiaryDailyPayment.this, getAppropriateLangText("payToMerchantConfirmation", amountDouble + ""), 21, amountDouble, false, false);
            } else {
                gv.setQRCodeNumber(QRCodeNumber);
                pop.checkTpinAndProceed(VijayDiaryDailyPayment.this, getAppropriateLangText("payToMerchantConfirmation", amountDouble + ""), 22, amountDouble, false, false);
            }
        } else {
            // The shortfall is rounded up to a whole unit. For example, a balance of 95.5 and an
            // amount of 100 give 4.5, which becomes 5 to load.
            int needToLoad = (int) Math.ceil(amountDouble - balance);
            pop.showLoadMoneyDialog(VijayDiaryDailyPayment.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), needToLoad);
        }

    }


    /**
     * Accepts 4 or more trimmed characters, and the input filter caps this at 10. A failure sets
     * the error and focus; a success clears any earlier error.
     */
    public boolean validateMerchantId() {
        if (pop.getTrimmedEditText(MPetMerchantId).length() < 4) {
            input_layout_mPayMID.setError(getAppropriateLangText("enterValidMerchantID"));
            MPetMerchantId.requestFocus();
            return false;
        } else {
            input_layout_mPayMID.setErrorEnabled(false);
        }

        return true;
    }

    public boolean validateAmount() {
        try {
            // An empty amount or one below 10 is rejected: "9" fails and "10" passes. Text that
            // does not parse as a double throws and lands in the catch, which shows a different
            // message.
            if (pop.getTrimmedEditText(MPetAmount).isEmpty() || Double.parseDouble(pop.getTrimmedEditText(MPetAmount)) < 10) {
                input_layout_mPayMAmount.setError(getAppropriateLangText("dynamicOrrTollNote"));
                MPetAmount.requestFocus();
                return false;
            } else {
                input_layout_mPayMAmount.setErrorEnabled(false);
            }
        } catch (Exception e) {
            input_layout_mPayMAmount.setError(getAppropriateLangText("enterValidAmount"));
            MPetAmount.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Fails on an empty trimmed description, setting the error and moving focus to that field.
     */
    private boolean validateDescription() {
        if (pop.getTrimmedEditText(ET_mPay_description).isEmpty()) {
            input_layout_mPayDescription.setError(getAppropriateLangText("enterDescription"));
            ET_mPay_description.requestFocus();
            return false;
        }

        return true;
    }


    /**
     * Each provider query has its own try, so a failure in one leaves that flag false without
     * skipping the other. The dialog appears only when both GPS and network location are off.
     */
    public void checkLocationService() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(VijayDiaryDailyPayment.this);
            builder.setMessage(getAppropriateLangText("gps_network_not_enabled"));
            // The dialog cannot be dismissed by back or outside taps, so the user must pick one of
            // the two buttons. "Skip" only closes it.
            builder.setCancelable(false);
            builder.setPositiveButton(getAppropriateLangText("set"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            builder.setNegativeButton(getAppropriateLangText("skip"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 3 is routed to PermissionHandler as the camera result and 4 as the location
        // result. Other codes go to the superclass.
        switch (requestCode) {
            case 3:
                new PermissionHandler(VijayDiaryDailyPayment.this).onRequestPermissionsResult(VijayDiaryDailyPayment.this, permissions, grantResults, topLayoutmerchantPay, "CAMERA");
                break;
            case 4:
                new PermissionHandler(VijayDiaryDailyPayment.this).onRequestPermissionsResult(VijayDiaryDailyPayment.this, permissions, grantResults, topLayoutmerchantPay, "LOCATION");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Gives outside code the root layout that PermissionHandler also receives for its messages.
     */
    public View returnTopLayout() {
        return topLayoutmerchantPay;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 starts the scanner with request code 2, and the scanner's result then comes back
        // through case 2.
        switch (requestCode) {
            case 2:
                if (data != null) {
                    final String result = data.getStringExtra("Content");
                    // The format extra is read but its value is not kept.
                    data.getStringExtra("Format");
                    final String decoded;
                    // Base64 payload: terminal!!QR code number!!merchant id!!name and address
                    String[] QRCodeValue = new String[0];
                    try {
                        byte[] data1 = Base64.decode(result, Base64.DEFAULT);
                        decoded = new String(data1, "UTF-8");
                        // isFromQRCode becomes true only after a successful decode, and btnPay
                        // then uses code 22 unless the code is rejected below.
                        isFromQRCode = true;
                        // Splitting on "!!" must yield at least four segments. With fewer, one of
                        // the index reads below throws and goes to the catch.
                        QRCodeValue = decoded.split("!!");
                    } catch (Exception e) {

                    }

                    try {
                        terminalName = QRCodeValue[0];
                        // Only a first segment equal to "TW", ignoring case, is accepted. The
                        // merchant ID text set next passes through the watcher and may launch
                        // request 62.
                        if (terminalName.equalsIgnoreCase("TW") || terminalName.equalsIgnoreCase("TW")) {
                            QRCodeNumber = QRCodeValue[1];
                            MPetMerchantId.setText(QRCodeValue[2]);
                            MPetMerchantId.setTextColor(Color.BLACK);
                            MPetNameAndAddress.setText(QRCodeValue[3]);
                            MPetNameAndAddress.setEnabled(false);
                            MPetNameAndAddress.setTextColor(Color.BLACK);
                        } else {
                            // Rejecting the code restores the manual-entry state, so btnPay falls
                            // back to code 21 and the ID field is editable again.
                            isFromQRCode = false;
                            QRCodeNumber = "";
                            MPetMerchantId.setText("");
                            MPetMerchantId.setEnabled(true);
                            MPetNameAndAddress.setText("");
                            pop.showMessageDialog(VijayDiaryDailyPayment.this, getAppropriateLangText("sorry"), getAppropriateLangText("QRCodeDoesntBelong", getResources().getString(com.razorpay.R.string.app_name)));
                        }
                    } catch (Exception e) {
                        // Same reset as a rejected code, used when decoding failed or the payload
                        // had too few segments.
                        isFromQRCode = false;
                        QRCodeNumber = "";
                        MPetMerchantId.setText("");
                        MPetMerchantId.setEnabled(true);
                        MPetNameAndAddress.setText("");
                        pop.showMessageDialog(VijayDiaryDailyPayment.this, getAppropriateLangText("sorry"), getAppropriateLangText("QRCodeDoesntBelong", getResources().getString(com.razorpay.R.string.app_name)));
                    }
                }
                break;
            case 3:
                startActivityForResult(new Intent(VijayDiaryDailyPayment.this, SimpleScannerActivity.class), 2);
                break;
        }
    }

    /**
     * Fills the read-only name field. Unlike DynamicTextFromGlobalClass it does not switch to the
     * UI thread, so callers must already be on it.
     */
    public void updateMerchantDetails(String Name) {
        MPetNameAndAddress.setText(Name);
    }

    public Context MerchantPayContext() {
        return this;
    }

    /**
     * Re-enables ID editing; this activity disables the field nowhere itself.
     */
    public void enableMerchantID() {
        MPetMerchantId.setEnabled(true);
    }

    /**
     * Posts to the UI thread so callers on other threads can update the views. Setting the ID
     * fires the watcher, which may launch request 62 again if the new ID has 4 or 10 digits.
     */
    public void DynamicTextFromGlobalClass(final String MerchantId, final String Name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MPetMerchantId.setText(MerchantId);
                MPetNameAndAddress.setText(Name);

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This activity is registered as gv's current activity on start and resume, and cleared on
        // pause, stop and destroy. gv therefore points here only while the screen is in front.
        gv.setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gv.setCurrentActivity(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        gv.setCurrentActivity(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gv.setCurrentActivity(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gv.setCurrentActivity(null);
    }
}
