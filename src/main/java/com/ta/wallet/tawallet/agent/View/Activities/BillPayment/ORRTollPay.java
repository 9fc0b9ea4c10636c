/*
 * Runs a wallet payment screen for merchants in the ORRHYD group. The user types or scans a
 * merchant ID and types an amount. activityLoaded attaches the field watchers and the Pay button.
 * The ID watcher stores the ID through gv and starts ActivityLauncher entry 62 once the ID is four
 * or ten characters long. btnPay validates the fields, checks the wallet balance, shows a
 * confirmation and, above the single-transaction limit, a TPIN prompt. It then builds a
 * Merchant_Payment or QR_Payment request, chosen by the scan state that onActivityResult sets. A
 * success response opens MerchantConfirmation, clears the form and resets that scan state.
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
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.PermissionHandler;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Uses inherited members gv, pop, formater, TA, the tpin dialog views and the request helpers
 * getFullyFormedDoc, formNormalRequest and formFinalRequest.
 */
public class ORRTollPay extends BaseActivity
{

    /**
     * Numeric merchant ID, at most ten characters. An accepted QR scan disables it, and it is
     * enabled again after a successful payment or a rejected scan.
     */
    MobileNumberEditText MPetMerchantId;
    /**
     * MPetNameAndAddress is bound in activityLoaded, not in findViews, and stays disabled. Its
     * text comes from gv.getMerchantName, updateMerchantDetails, DynamicTextFromGlobalClass or a
     * scanned code.
     */
    CustomEditText MPetAmount, ET_mPay_description, MPetNameAndAddress;

    /**
     * Hints are set in intializeEditableFields. The validators and MyTextWatcher switch the error
     * states on and off.
     */
    CustomTextInputLayout input_layout_mPayMID, input_layout_mPayMName, input_layout_mPayMAmount, input_layout_mPayDescription;

    /**
     * Root of the form. It anchors the permission handler's feedback, is the view tree that
     * pop.clearFields empties after a successful payment, and is what returnTopLayout returns.
     */
    CoordinatorLayout topLayoutmerchantPay;

    /**
     * Together with a non-empty QRCodeNumber this picks the QR_Payment path in btnPay. Both are
     * reset after a successful payment response and when a scanned code is rejected.
     */
    boolean isFromQRCode = false;
    /**
     * Holds the second "!!" segment of an accepted scan and is sent as the QR_Code element.
     */
    String QRCodeNumber = "";

    /**
     * First "!!" segment of the last decoded scan. Only "TW", ignoring case, is accepted.
     */
    String terminalName = "";

    /**
     * Made visible in activityLoaded. It shows the dynamicOrrTollNote text, which validateAmount
     * also uses as its error message.
     */
    CustomTextView dynamicNote;


    CustomAppCompatButton pay;



    /**
     * Sets localized hints and the button label through getAppropriateLangText. It dereferences
     * the layouts bound in findViews, so it must run after findViews.
     */
    @Override
    public void intializeEditableFields()
    {
        input_layout_mPayMID.setHint(getAppropriateLangText("enter_merchant_id"));
        input_layout_mPayMName.setHint(getAppropriateLangText("name_address_of_merchant"));
        input_layout_mPayMAmount.setHint(getAppropriateLangText("enterAmount"));
        input_layout_mPayDescription.setHint(getAppropriateLangText("description_optional"));
        pay.setText(getAppropriateLangText("pay"));


    }

    @Override
    public String pageTitle()
    {
        return  getAppropriateLangText("orrtolls");
    }



    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    /**
     * Posts to the UI thread, so it can be called from a background thread. After activityLoaded
     * has attached the watcher, setting the ID text fires MyTextWatcher like typing does, and a
     * four- or ten-character ID launches entry 62 again.
     */
    public void DynamicTextFromGlobalClass(final String MerchantId, final String Name)
    {

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                MPetMerchantId.setText(MerchantId);
                MPetNameAndAddress.setText(Name);
            }
        });

    }

    @Override
    public int getView() {
        return R.layout.merchant_pay;
    }

    /**
     * Returns the activity itself as a Context.
     */
    public Context MerchantPayContext()
    {
        return this;
    }

    @Override
    public boolean isToolBarBackButton()
    {
        return true;
    }


    /**
     * One watcher class serves both input fields. afterTextChanged picks the branch by the id of
     * the view it was built with.
     */
    public class MyTextWatcher implements TextWatcher
    {

        View view;
        public MyTextWatcher(View view)
        {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            switch (view.getId())
            {


                case R.id.MPetMerchantId:
                    input_layout_mPayMID.setErrorEnabled(false);
                    // The lookup fires only at exactly four or ten characters, so typing ten
                    // digits fires it twice: at the fourth digit and at the tenth. Any other
                    // length, including one to three or five to nine, empties the name field.
                    if ((MPetMerchantId.length() == 4) || (MPetMerchantId.length() == 10))
                    {
                        String MerchantID = pop.getText(MPetMerchantId);
                        // The ID and the ORRHYD group are stored through gv before
                        // ActivityLauncher entry 62 is launched.
                        gv.setMerchantId(MerchantID);
                        gv.setMerchantGroup("ORRHYD");
                        // Only a full ten-character ID moves focus to the amount. At four
                        // characters focus stays, so the user can keep typing.
                        if (MPetMerchantId.length() == 10)
                        {
                            MPetAmount.requestFocus();
                        }
                        new ActivityLauncher().launch(62, ORRTollPay.this);

                    }
                    else
                    {
                        MPetNameAndAddress.setText("");
                    }
                    break;


                case R.id.MPetAmount:
                    input_layout_mPayMAmount.setErrorEnabled((false));
                    // Only a one-character amount is checked with pop.isValidAmount, and a failing
                    // first character empties the field. Later characters are not rechecked here;
                    // validateAmount checks the whole value on submit.
                    if (editable.toString().length() == 1 && !pop.isValidAmount(editable.toString()))
                    {
                        MPetAmount.setText("");
                    }
                    break;
            }

        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // The activity registers itself through gv.setCurrentActivity on start and resume. It
        // clears that registration on pause, stop and destroy, so the value points here only while
        // the screen is in the foreground.
        gv.setCurrentActivity(this);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        gv.setCurrentActivity(null);

    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        gv.setCurrentActivity(null);
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        gv.setCurrentActivity(this);

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gv.setCurrentActivity(null);

    }

    @Override
    public void findViews() {
        MPetMerchantId=findViewById(R.id.MPetMerchantId);

        MPetAmount=findViewById(R.id.MPetAmount);
        ET_mPay_description=findViewById(R.id.ET_mPay_description);

        input_layout_mPayMID=findViewById(R.id.input_layout_mPayMID);
        input_layout_mPayMName=findViewById(R.id.input_layout_mPayMName);
        input_layout_mPayMAmount=findViewById(R.id.input_layout_mPayMAmount);
        input_layout_mPayDescription=findViewById(R.id.input_layout_mPayDescription);

        dynamicNote=findViewById(R.id.dynamicNote);

        topLayoutmerchantPay=findViewById(R.id.topLayoutmerchantPay);


        pay=findViewById(R.id.pay);


    }


    @Override
    public void activityLoaded() {
        // Below API 23 the runtime location permission request and the location-service prompt are
        // both skipped.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if(currentapiVersion >= Build.VERSION_CODES.M){
            PermissionHandler handler = new PermissionHandler(this);
            handler.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, this, topLayoutmerchantPay, "LOCATION");
        }

        // The ID is prefilled before the watcher is attached further down, so this setText does
        // not start a lookup. MPetNameAndAddress must be bound here before anything writes to it.
        MPetMerchantId.setText(gv.getMerchantId());
        MPetNameAndAddress=findViewById(R.id.MPetNameAndAddress);
        MPetNameAndAddress.setText(gv.getMerchantName());
        MPetNameAndAddress.setEnabled(false);

        if (currentapiVersion >= Build.VERSION_CODES.M)
        {
            checkLocationService();
        }

        // Digits only and at most six characters, so the largest enterable amount is 999999, with
        // no decimal point.
        MPetAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        MPetAmount.setFilters(
                new InputFilter[]{
                        new InputFilter.LengthFilter(6)});
        MPetAmount.addTextChangedListener(new MyTextWatcher(MPetAmount));

        // Capped at ten digits, so a scanned ten-digit ID is kept whole. validateMerchantId
        // requires at least four.
        MPetMerchantId.setInputType(InputType.TYPE_CLASS_NUMBER);
        MPetMerchantId.setFilters(
                new InputFilter[]{
                        new InputFilter.LengthFilter(10)});
        MPetMerchantId.addTextChangedListener(new MyTextWatcher(MPetMerchantId));

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnPay(view);
            }
        });

        // The note is forced visible, whatever visibility the layout gives it.
        dynamicNote.setVisibility(View.VISIBLE);
        dynamicNote.setText(getAppropriateLangText("dynamicOrrTollNote"));


    }

    /**
     * Entry point for the Pay button. Each payment request is sent only from a confirmation dialog
     * or TPIN dialog opened here.
     */
    public void btnPay(View btnPay)
    {
        // The ID is checked first and the amount only if the ID passes, so at most one field error
        // appears per tap.
        if(!validateMerchantId()){
            return;
        }
        if(!validateAmount()){
            return;
        }

        final String amountString = pop.getText(MPetAmount);
        // Both values are compared as doubles.
        final Double walletBalance = Double.valueOf(gv.getWalletBalance());
        Double amountEnteredValue = Double.parseDouble(amountString);
        // An amount equal to the balance is allowed. For example, amount 100 with balance 100.0
        // goes on to confirmation.
        if (amountEnteredValue.doubleValue() <= walletBalance.doubleValue())
        {
            try
            {
                SweetAlertDialog alertShowConfirmationd;
                // The QR path needs both the flag and a non-empty QRCodeNumber. Otherwise the
                // plain merchant path below is used.
                if (isFromQRCode && this.QRCodeNumber.length() != 0)
                {
                    alertShowConfirmationd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    alertShowConfirmationd.setTitleText(getAppropriateLangText("confirmation"));
                    // The amount is shown formatted through formater inside the localized
                    // confirmation text.
                    alertShowConfirmationd.setContentText(getAppropriateLangText("payToMerchantConfirmation", "" + formater.format(amountEnteredValue)));
                    alertShowConfirmationd.setCancelText(getAppropriateLangText("dialog_cancel"));
                    alertShowConfirmationd.setConfirmText(getAppropriateLangText("yesDoIt"));
                    alertShowConfirmationd.showCancelButton(true);
                    alertShowConfirmationd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        public void onClick(SweetAlertDialog sweet)
                        {

                            sweet.dismiss();
                        }
                    });
                    alertShowConfirmationd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        public void onClick(SweetAlertDialog sweetAlertDialog)
                        {
                            // The amount is read again from the field when the user confirms, not
                            // taken from the value captured when the dialog opened.
                            String amountString = pop.getText(MPetAmount);
                            Double amountEnteredValue = Double.parseDouble(amountString);
                            Double singleTransaction_ORR;
                            // An unparseable limit falls back to 0, so with TPIN active any
                            // positive amount then needs a TPIN.
                            try {
                                singleTransaction_ORR = Double.parseDouble(gv.getSingleTransactionLimit());
                            } catch (NumberFormatException e) {
                                singleTransaction_ORR = Double.valueOf(0);
                            }
                            final Double SINGLE_TRANSACTION_ORR = singleTransaction_ORR;
                            // A TPIN is asked only when the status is "1", the enabled flag is
                            // "true" (both ignoring case) and the amount is strictly above the
                            // limit. With a limit of 500, an amount of 600 prompts and 500 does
                            // not.
                            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && (amountEnteredValue > SINGLE_TRANSACTION_ORR)) {
                                final androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(ORRTollPay.this, getAppropriateLangText("PayConfirmation",""+amountString));
                                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Exactly four characters are accepted. Any other length
                                        // shows an error and keeps the TPIN dialog open for
                                        // another try.
                                        if(pop.getText(et_tpin_utility_confirmTpin).length()==4){
                                            tpinDialog.dismiss();
                                            String TPIN_NUM = pop.getText(et_tpin_utility_confirmTpin);
                                            String amount = pop.getText(MPetAmount);
                                            // Only this branch sends the QR request. Unlike the
                                            // merchant branch, it stores no pay type, narration or
                                            // group through gv first.
                                            createQRCodeRequestAndSendToSwitch(TPIN_NUM);


                                        }else{
                                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                            et_tpin_utility_confirmTpin.requestFocus();
                                        }

                                    }
                                });
                                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tpinDialog.dismiss();
                                    }
                                });
                                tpinDialog.show();
                            }
                            else {
                                // An empty TPIN element is sent when no TPIN is required.
                                String TPIN_NUM = "";
                                createQRCodeRequestAndSendToSwitch(TPIN_NUM);
                            }
                            // The confirmation closes as soon as the TPIN dialog is shown or the
                            // request is sent.
                            sweetAlertDialog.dismiss();
                        }
                    });
                    alertShowConfirmationd.show();
                }
                else
                {
                    alertShowConfirmationd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    alertShowConfirmationd.setTitleText(getAppropriateLangText("confirmation"));
                    alertShowConfirmationd.setContentText(getAppropriateLangText("payToMerchantConfirmation", "" + formater.format(amountEnteredValue)));
                    alertShowConfirmationd.setCancelText(getAppropriateLangText("dialog_cancel"));
                    alertShowConfirmationd.setConfirmText(getAppropriateLangText("yesDoIt"));
                    alertShowConfirmationd.showCancelButton(true);
                    alertShowConfirmationd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        public void onClick(SweetAlertDialog sweet)
                        {
                            sweet.dismiss();
                        }
                    });
                    alertShowConfirmationd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        public void onClick(SweetAlertDialog sweetAlertDialog)
                        {
                            String amountString = pop.getText(MPetAmount);
                            Double amountEnteredValue = Double.parseDouble(amountString);
                            Double singleTransaction_ORR;
                            try {
                                singleTransaction_ORR = Double.parseDouble(gv.getSingleTransactionLimit());
                            } catch (NumberFormatException e) {
                                singleTransaction_ORR = Double.valueOf(0);
                            }
                            final Double SINGLE_TRANSACTION_ORR = singleTransaction_ORR;
                            // This branch stores pay type "wallet", the narration and the ORRHYD
                            // group through gv before sending.
                            String merchantID = pop.getText(MPetMerchantId);
                            String payType = "wallet";
                            String narration = pop.getText(ET_mPay_description);
                            gv.setPayType(payType);
                            gv.setNarration(narration);
                            gv.setMerchantGroup("ORRHYD");
                            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && (amountEnteredValue > SINGLE_TRANSACTION_ORR)) {
                                final androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(ORRTollPay.this, getAppropriateLangText("PayConfirmation",""+amountString));
                                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if(pop.getText(et_tpin_utility_confirmTpin).length()==4){
                                            tpinDialog.dismiss();
                                            String TPIN_NUM = pop.getText(et_tpin_utility_confirmTpin);
                                            String amount = pop.getText(MPetAmount);
                                            createMerchantPaymentReqAndSendToSwitch(TPIN_NUM);


                                        }else{
                                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                            et_tpin_utility_confirmTpin.requestFocus();
                                        }

                                    }
                                });
                                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tpinDialog.dismiss();
                                    }
                                });
                                tpinDialog.show();
                            }
                            else {
                                String TPIN_NUM = "";
                                createMerchantPaymentReqAndSendToSwitch(TPIN_NUM);
                            }
                            sweetAlertDialog.dismiss();
                        }
                    });
                    alertShowConfirmationd.show();
                }
            }
            catch (Exception e)
            {
                // If building either confirmation dialog throws, this fallback dialog is shown.
                // Its confirm always takes the merchant-payment path, even when a QR code was
                // scanned.
                SweetAlertDialog alertShowConfirmationd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                alertShowConfirmationd.setTitleText(getAppropriateLangText("confirmation"));
                alertShowConfirmationd.setContentText(getAppropriateLangText("payToMerchantConfirmation", "" + formater.format(amountEnteredValue)));
                alertShowConfirmationd.setCancelText(getAppropriateLangText("dialog_cancel"));
                alertShowConfirmationd.setConfirmText(getAppropriateLangText("yesDoIt"));
                alertShowConfirmationd.showCancelButton(true);
                alertShowConfirmationd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    public void onClick(SweetAlertDialog sweet)
                    {
                        sweet.dismiss();
                    }
                });
                alertShowConfirmationd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                        String amountString = pop.getText(MPetAmount);
                        // Same TPIN threshold rules as the two dialogs above.
                        Double amountEnteredValue = Double.parseDouble(amountString);
                        Double singleTransaction_ORR;
                        try {
                            singleTransaction_ORR = Double.parseDouble(gv.getSingleTransactionLimit());
                        } catch (NumberFormatException e) {
                            singleTransaction_ORR = Double.valueOf(0);
                        }
                        final Double SINGLE_TRANSACTION_ORR = singleTransaction_ORR;
                        String merchantID = pop.getText(MPetMerchantId);
                        String payType = "wallet";
                        String narration = pop.getText(ET_mPay_description);
                        gv.setPayType(payType);
                        gv.setNarration(narration);
                        gv.setMerchantGroup("ORRHYD");
                        if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && (amountEnteredValue > SINGLE_TRANSACTION_ORR)) {
                            final androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(ORRTollPay.this, getAppropriateLangText("PayConfirmation",""+amountString));
                            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if(pop.getText(et_tpin_utility_confirmTpin).length()==4){
                                        tpinDialog.dismiss();
                                        String TPIN_NUM = pop.getText(et_tpin_utility_confirmTpin);
                                        String amount = pop.getText(MPetAmount);
                                        createMerchantPaymentReqAndSendToSwitch(TPIN_NUM);


                                    }else{
                                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                        et_tpin_utility_confirmTpin.requestFocus();
                                    }

                                }
                            });
                            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tpinDialog.dismiss();
                                }
                            });
                            tpinDialog.show();
                        }
                        else {
                            String TPIN_NUM = "";
                            createMerchantPaymentReqAndSendToSwitch(TPIN_NUM);
                        }
                        sweetAlertDialog.dismiss();
                    }
                });
                alertShowConfirmationd.show();
            }
        }
        else
        {
            // The shortfall is rounded up to a whole unit. For example, amount 250 with balance
            // 100.5 gives 149.5, which becomes 150, and that is passed to the insufficient-balance
            // dialog.
            int topay = (int) Math.ceil(amountEnteredValue.doubleValue() - walletBalance.doubleValue());
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), topay);
        }

    }


    /**
     * Builds the Merchant_Payment request from the current field values and sends it. The TPIN
     * argument is empty when no TPIN was required.
     */
    public void createMerchantPaymentReqAndSendToSwitch(String TPIN_NUM){
        // Each call starts from a fresh document from getFullyFormedDoc. The type attribute and
        // the child elements are then added to TA in the order below.
        Document doc1 = getFullyFormedDoc();

        TA.setAttribute("type","Merchant_Payment");

        Element Machine_Id = doc1.createElement("Machine_Id");
        Machine_Id.appendChild(doc1.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc1.createElement("Mobile_num");
        Mobile_num.appendChild(doc1.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc1.createElement("Session_Id");
        Session_Id.appendChild(doc1.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        // Merchant ID and amount are read from the fields now, not from values captured when the
        // dialog opened.
        Element MERCHANT_ID = doc1.createElement("Merchant_ID");
        MERCHANT_ID.appendChild(doc1.createTextNode(pop.getText(MPetMerchantId)));
        TA.appendChild(MERCHANT_ID);

        Element MerchantGroup = doc1.createElement("MerchantGroup");
        MerchantGroup.appendChild(doc1.createTextNode("ORRHYD"));
        TA.appendChild(MerchantGroup);

        Element Amount = doc1.createElement("Amount");
        Amount.appendChild(doc1.createTextNode(pop.getText(MPetAmount)));
        TA.appendChild(Amount);

        Element TPIN = doc1.createElement("TPIN");
        TPIN.appendChild(doc1.createTextNode(TPIN_NUM));
        TA.appendChild(TPIN);

        Element Order_id = doc1.createElement("Order_id");
        // Each call generates a new order ID. It is stored through gv and later shown as the
        // payment reference on the confirmation screen.
        String PayRefid = pop.generateOrderId(this);
        Order_id.appendChild(doc1.createTextNode(PayRefid));
        gv.setOrderId(PayRefid);
        TA.appendChild(Order_id);

        Element DATE = doc1.createElement("Date");
        DATE.appendChild(doc1.createTextNode(gv.getTransactionDate()));
        TA.appendChild(DATE);

        Element PayType = doc1.createElement("Paytype");
        PayType.appendChild(doc1.createTextNode("wallet"));
        TA.appendChild(PayType);

        Element Narration = doc1.createElement("Narration");
        Narration.appendChild(doc1.createTextNode(pop.getText(ET_mPay_description)));
        TA.appendChild(Narration);

        // The plain request string and its transformed form from formFinalRequest are both handed
        // to ApiRequest.
        String FinalRequestHardString = formNormalRequest(doc1);
        String RequestSoftStringInEncrypted = formFinalRequest(FinalRequestHardString);


        final String finalRequestWithJustUserEntries = PayRefid;

        ApiRequest apiRequest = new ApiRequest(RequestSoftStringInEncrypted, FinalRequestHardString, ORRTollPay.this);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void processFinalResponse(String FinalJsonResponse,String hardRequest, int statusCode) {
                try {
                    // "Message" is read before the status is checked. If the key is missing,
                    // JSONObject.getString throws, and the generic retry alert is shown even when
                    // statusCode is 0.
                    JSONObject mainJsonObject = new JSONObject(FinalJsonResponse);
                    final String message = mainJsonObject.getString("Message");

                    // Only status 0 counts as success.
                    if(statusCode==0) {
                        new ActivityLauncher().launch(12, ORRTollPay.this);
                        MPetMerchantId.setEnabled(true);
                        isFromQRCode = false;
                        QRCodeNumber = "";
                        // The extras read the name and amount from the fields before
                        // pop.clearFields empties them. Clearing first would put empty values on
                        // the confirmation screen.
                        Intent i = new Intent(ORRTollPay.this,MerchantConfirmation.class);
                        i.putExtra("confMsg",getAppropriateLangText("merchantPaymentSuccessful"));
                        i.putExtra("confPayRefID",finalRequestWithJustUserEntries);
                        i.putExtra("confMerchName",pop.getText(MPetNameAndAddress));
                        i.putExtra("confAmountPaid",pop.getText(MPetAmount));
                        i.putExtra("confTimePayment",pop.getCurrentDateTime());
                        startActivity(i);
                        pop.clearFields(findViewById(R.id.topLayoutmerchantPay));

                    } else {
                        // On failure the server message is shown and the fields keep their values,
                        // so the user can retry.
                        pop.showAlert(ORRTollPay.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showAlert(ORRTollPay.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
                }
            }
        };

        // The response handler is attached after ApiRequest is constructed.
        apiRequest.setCallback(responseCallback);


    }


    /**
     * Same as the merchant request, except the type is QR_Payment and a QR_Code element follows
     * Session_Id.
     */
    public void createQRCodeRequestAndSendToSwitch(String TPIN_NUM){

        Document doc1 = getFullyFormedDoc();

        TA.setAttribute("type","QR_Payment");

        Element Machine_Id = doc1.createElement("Machine_Id");
        Machine_Id.appendChild(doc1.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc1.createElement("Mobile_num");
        Mobile_num.appendChild(doc1.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc1.createElement("Session_Id");
        Session_Id.appendChild(doc1.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element QRCode = doc1.createElement("QR_Code");
        // Sends the QRCodeNumber taken from the accepted scan.
        QRCode.appendChild(doc1.createTextNode(QRCodeNumber));
        TA.appendChild(QRCode);

        Element MERCHANT_ID = doc1.createElement("Merchant_ID");
        MERCHANT_ID.appendChild(doc1.createTextNode(pop.getText(MPetMerchantId)));
        TA.appendChild(MERCHANT_ID);

        Element MerchantGroup = doc1.createElement("MerchantGroup");
        MerchantGroup.appendChild(doc1.createTextNode("ORRHYD"));
        TA.appendChild(MerchantGroup);

        Element Amount = doc1.createElement("Amount");
        Amount.appendChild(doc1.createTextNode(pop.getText(MPetAmount)));
        TA.appendChild(Amount);

        Element TPIN = doc1.createElement("TPIN");
        TPIN.appendChild(doc1.createTextNode(TPIN_NUM));
        TA.appendChild(TPIN);

        Element Order_id = doc1.createElement("Order_id");
        String PayRefid = pop.generateOrderId(this);
        Order_id.appendChild(doc1.createTextNode(PayRefid));
        gv.setOrderId(PayRefid);
        TA.appendChild(Order_id);

        Element DATE = doc1.createElement("Date");
        DATE.appendChild(doc1.createTextNode(gv.getTransactionDate()));
        TA.appendChild(DATE);

        Element PayType = doc1.createElement("Paytype");
        PayType.appendChild(doc1.createTextNode("wallet"));
        TA.appendChild(PayType);

        Element Narration = doc1.createElement("Narration");
        Narration.appendChild(doc1.createTextNode(pop.getText(ET_mPay_description)));
        TA.appendChild(Narration);

        String FinalRequestHardString = formNormalRequest(doc1);
        String RequestSoftStringInEncrypted = formFinalRequest(FinalRequestHardString);


        final String finalRequestWithJustUserEntries = PayRefid;

        ApiRequest apiRequest = new ApiRequest(RequestSoftStringInEncrypted, FinalRequestHardString, ORRTollPay.this);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void processFinalResponse(String FinalJsonResponse,String hardRequest, int statusCode) {
                try {
                    JSONObject mainJsonObject = new JSONObject(FinalJsonResponse);
                    final String message = mainJsonObject.getString("Message");

                    if(statusCode==0) {
                        new ActivityLauncher().launch(12, ORRTollPay.this);
                        MPetMerchantId.setEnabled(true);
                        MPetMerchantId.setEnabled(true);
                        // Resetting the scan state sends the next payment down the merchant path
                        // unless the user scans again.
                        isFromQRCode = false;
                        QRCodeNumber = "";
                        Intent i = new Intent(ORRTollPay.this,MerchantConfirmation.class);
                        i.putExtra("confMsg",getAppropriateLangText("merchantPaymentSuccessful"));
                        i.putExtra("confPayRefID",finalRequestWithJustUserEntries);
                        i.putExtra("confMerchName",pop.getText(MPetNameAndAddress));
                        i.putExtra("confAmountPaid",pop.getText(MPetAmount));
                        i.putExtra("confTimePayment",pop.getCurrentDateTime());
                        startActivity(i);
                        pop.clearFields(findViewById(R.id.topLayoutmerchantPay));

                    } else {
                        pop.showAlert(ORRTollPay.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showAlert(ORRTollPay.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
                }
            }
        };

        apiRequest.setCallback(responseCallback);

    }


    /**
     * Returns true only for a non-empty number of at least 10. "" and "5" fail with the note text;
     * "10" and "999999" pass.
     */
    public boolean validateAmount()
    {
        try
        {
            // The isEmpty check runs first, so parseDouble never sees an empty string.
            if (pop.getText(MPetAmount).isEmpty() || (Double.parseDouble(pop.getText(MPetAmount))<10))
            {
                input_layout_mPayMAmount.setError(getAppropriateLangText("dynamicOrrTollNote"));
                MPetAmount.requestFocus();
                return false;
            }
            else
            {
                input_layout_mPayMAmount.setErrorEnabled(false);
            }
            return true;
        }
        catch (Exception e)
        {
            input_layout_mPayMAmount.setError(getAppropriateLangText("enterValidAmount"));
            MPetAmount.requestFocus();
            return false;
        }


    }


    /**
     * Passes for any length of four or more characters; the content itself is not checked.
     */
    public boolean validateMerchantId()
    {
        // Fewer than four characters fails; the input filter caps the field at ten.
        if (pop.getText(MPetMerchantId).length() < 4)
        {
            input_layout_mPayMID.setError(getAppropriateLangText("enterValidMerchantID"));
            MPetMerchantId.requestFocus();
            return false;
        }
        else
        {
            input_layout_mPayMID.setErrorEnabled((false));
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        // Codes 3 and 4 go to PermissionHandler as CAMERA and LOCATION results. Every other code
        // goes to the superclass.
        switch (requestCode) {

            case 3:
                new PermissionHandler(ORRTollPay.this).onRequestPermissionsResult(ORRTollPay.this, permissions, grantResults, topLayoutmerchantPay, "CAMERA");
                break;


            case 4:
                new PermissionHandler(ORRTollPay.this).onRequestPermissionsResult(ORRTollPay.this, permissions, grantResults, topLayoutmerchantPay, "LOCATION");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Called from activityLoaded on API 23 and above. It prompts the user when neither GPS nor
     * network location is enabled.
     */
    public void checkLocationService() {
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled_gps = false;
        // If a provider query throws, that provider is treated as disabled.
        try {
            enabled_gps = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {

        }
        boolean enabled_network = false;
        try {
            enabled_network = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {

        }
        // The dialog appears only when both providers are off. One enabled provider is enough to
        // skip it.
        if (!enabled_gps && !enabled_network) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ORRTollPay.this);
            builder.setMessage(getAppropriateLangText("gps_network_not_enabled"));
            // The dialog cannot be dismissed by tapping outside it, so the user must choose Set or
            // Skip.
            builder.setCancelable(false);

            builder.setPositiveButton((CharSequence) getAppropriateLangText("set"),(new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {

                    // Opens the system location settings. This code does not check the setting
                    // again afterwards.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }));

            builder.setNegativeButton((CharSequence) getAppropriateLangText("skip"), (new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {

                }
            }));
            builder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Request code 2 is the scanner started under code 3 below. resultCode is not checked,
            // and a null intent leaves the form unchanged.
            case 2:
                if (data != null)
                {
                    String s1 = data.getStringExtra("Content");
                    data.getStringExtra("Format");

                    String s = "";
                    // The array starts empty, so a failed decode makes index 0 throw and the catch
                    // below reject the scan.
                    String[] decodedStringArray = new String[0];
                    // Scanned content is Base64 of "terminal!!qrCode!!merchantId!!merchantName"
                    try {
                        byte[] data1 = Base64.decode(s1, Base64.DEFAULT);
                        s = new String(data1, "UTF-8");
                        // The flag is set as soon as decoding succeeds. Both rejection branches
                        // below reset it.
                        isFromQRCode = true;
                        decodedStringArray = s.split("!!");
                    } catch (Exception e) {}

                    try {
                        terminalName = decodedStringArray[0];
                        // Only a first segment of "TW", ignoring case, is accepted.
                        if(terminalName.equalsIgnoreCase("TW") || terminalName.equalsIgnoreCase("TW")){
                            // At least four segments are needed. For example, "TW!!A!!B" has only
                            // three, so index 3 throws and the scan is rejected by the catch.
                            QRCodeNumber = decodedStringArray[1];
                            String merchantId = decodedStringArray[2];
                            String merchantName = decodedStringArray[3];

                            // setText fires MyTextWatcher, so a scanned four- or ten-character ID
                            // also starts the entry-62 lookup. The field is then locked, with its
                            // text forced to black.
                            MPetMerchantId.setText(merchantId);
                            MPetMerchantId.setEnabled(false);
                            MPetMerchantId.setTextColor(Color.BLACK);
                            MPetNameAndAddress.setText(merchantName);
                            MPetNameAndAddress.setEnabled(false);
                            MPetNameAndAddress.setTextColor(Color.BLACK);
                        }else{
                            // A foreign code clears the ID and name, unlocks the ID field and
                            // shows the QRCodeDoesntBelong alert with the app name.
                            isFromQRCode = false;
                            QRCodeNumber = "";
                            MPetMerchantId.setText("");
                            MPetMerchantId.setEnabled(true);
                            MPetNameAndAddress.setText("");
                            pop.showAlert(ORRTollPay.this, getAppropriateLangText("sorry"), getAppropriateLangText("QRCodeDoesntBelong", getString(R.string.app_name)));
                        }
                    } catch (Exception e) {
                        isFromQRCode = false;
                        QRCodeNumber = "";
                        MPetMerchantId.setText("");
                        MPetMerchantId.setEnabled(true);
                        MPetNameAndAddress.setText("");
                        pop.showAlert(ORRTollPay.this, getAppropriateLangText("sorry"), getAppropriateLangText("QRCodeDoesntBelong",getString(R.string.app_name)));
                    }

                }
                break;
            // Result code 3 opens SimpleScannerActivity under request code 2, so its result comes
            // back to the case above.
            case 3: {
                Intent i=new Intent(ORRTollPay.this,SimpleScannerActivity.class);
                startActivityForResult(i, 2);
            }
            break;
        }



    }

    /**
     * Unlocks the merchant ID field, for example after a scan locked it.
     */
    public void enableMerchantID() {
        MPetMerchantId.setEnabled(true);
    }




    /**
     * Replaces the merchant name and address text.
     */
    public void updateMerchantDetails(String s) {
        MPetNameAndAddress.setText(s);
    }

    /**
     * Returns the form root bound in findViews.
     */
    public View returnTopLayout() {
        return topLayoutmerchantPay;
    }

    /**
     * Fails only on an empty description, setting an error and moving focus to that field.
     */
    private boolean validateDescription(){
        String strEmail =pop.getText(ET_mPay_description);
        if ((strEmail.isEmpty()))
        {
            input_layout_mPayDescription.setError(getAppropriateLangText("enterDescription"));
            ET_mPay_description.requestFocus();
            return false;
        }
        return true;
    }



}
