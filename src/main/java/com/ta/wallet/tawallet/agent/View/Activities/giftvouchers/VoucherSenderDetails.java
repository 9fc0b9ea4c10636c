/*
 * Collects sender and receiver details for a gift voucher purchase, checks them, confirms the
 * amount and submits an XML payment request. activityLoaded parses the product JSON from the
 * launching intent, fills the screen and wires the listeners. buy_voucher_button then runs the
 * field validators in a fixed order, compares the amount with getWalletBalance, asks for
 * confirmation and, past a limit, a four-digit TPIN, and calls GiftVoucherPayment, which builds
 * the request, sends it and reacts to its status. A radio group switches between the sender and
 * receiver sections, and several validators and the pincode watcher switch sections themselves so
 * that the field being reported is on screen. The product fields parsed in activityLoaded are
 * shared state that the amount check reads later.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.ta.wallet.tawallet.agent.Controller.MyObjectAdapter;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.telangana.twallet.epos.prod.R;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Activity whose fields hold the product parsed from the intent's JSON, the form views, and the
 * error-display wrappers (the cil_ fields) that pair with each input.
 */
public class VoucherSenderDetails extends BaseActivity {
    String SPKeyFromAdapter ;
    String id;
    String name;
    String description;
    String short_description;
    String sku;
    String price_type;
    /**
     * Kept as the raw JSON strings; amount() parses both with Integer.parseInt on every purchase
     * attempt, so a value such as "500.00" makes every entered amount fail with the
     * enterValidAmount error.
     */
    String min_custom_price;
    String max_custom_price;
    String custom_denominations;
    String product_type;
    String tnc_mobile;
    String tnc_web;
    String tnc_mail;
    String paywithamazon_disable;
    String images;
    ScrollView voucher_scroll;
    CustomTextView giftdetails;
    ImageView card_view_image;
    TextView card_view_image_title;
    TextView spkey;
    RadioGroup radioGrpDETAILS;
    RadioButton radioSENDER, radioRECEIVER;
    LinearLayout llsender, llreceiver;
    CustomEditText etvoucher_amt;
    CustomTextView vmin_custom_price,vmax_custom_price;
    CustomEditText cet_sender_name;
    CustomEditText cet_sender_email_id;
    CustomEditText cet_sender_mobile_no;
    CustomEditText cet_sender_address;
    CustomEditText cet_sender_city;
    CustomEditText cet_sender_state;
    CustomEditText cet_sender_pincode;
    CustomEditText cet_receiver_name;
    CustomEditText cet_receiver_email;
    CustomEditText cet_receiver_mobile;
    CustomEditText cet_receiver_address;
    CustomEditText cet_receiver_city;
    CustomEditText cet_receiver_state;
    CustomEditText cet_receiver_pincode;
    CustomEditText cet_message_for_receiver;
    AppCompatButton buy_voucher_button;

    /**
     * Written by selectMode: true when the sender radio is chosen, false for the receiver radio;
     * it starts as true to match the sender-first layout.
     */
    boolean isDETAILSSelected = true;
    Context cntx;

    CustomTextInputLayout cil_sender_name,cil_sender_mobile_no,cil_sender_address,
            cil_sender_city,cil_sender_state,cil_sender_pincode,cil_receiver_name,cil_receiver_address,
            cil_receiver_mobile,cil_receiver_city,cil_receiver_state,cil_receiver_pincode,
            cil_message_for_receiver,cil_etvoucher_amt,cil_receiver_email;
    ImageView card_view_image1;

    @Override
    public int getView() {
        // Layout inflated for this screen; every findViewById id below must exist in it.
        return R.layout.activity_voucher_sender_details;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // The title text is looked up by the key "Senderreceiverdetails" rather than hard-coded,
        // so it follows the language setting handled by pop.getLangText.
        return pop.getLangText("Senderreceiverdetails",VoucherSenderDetails.this);
    }

    @Override
    public void intializeEditableFields() {
        // Radio labels are set from localized keys at run time, which replaces any text given in
        // the layout.
        radioSENDER.setText(getAppropriateLangText("RadioSenderDetails"));
        radioRECEIVER.setText(getAppropriateLangText("RadioReceiverDetails"));
    }

    @Override
    public void findViews() {
        voucher_scroll   =findViewById(R.id.voucher_scroll);
        giftdetails = findViewById(R.id.giftdetails);
        card_view_image = findViewById(R.id.card_view_image);
        card_view_image1 = findViewById(R.id.card_view_image1);
        card_view_image_title = findViewById(R.id.card_view_image_title);
        spkey=findViewById(R.id.spkey);
        radioGrpDETAILS=findViewById(R.id.radioGrpDETAILS);
        radioSENDER=findViewById(R.id.radioSENDER);
        radioRECEIVER=findViewById(R.id.radioRECEIVER);
        llsender=findViewById(R.id.llsender);
        llreceiver=findViewById(R.id.llreceiver);
        etvoucher_amt=findViewById(R.id.etvoucher_amt);
        vmin_custom_price=findViewById(R.id.vmin_custom_price);
        vmax_custom_price=findViewById(R.id.vmax_custom_price);
        cet_sender_name=findViewById(R.id.cet_sender_name);
        cet_sender_email_id=findViewById(R.id.cet_sender_email_id);
        cet_sender_mobile_no=findViewById(R.id.cet_sender_mobile_no);
        cet_sender_address=findViewById(R.id.cet_sender_address);
        cet_sender_city=findViewById(R.id.cet_sender_city);
        cet_sender_state=findViewById(R.id.cet_sender_state);
        cet_sender_pincode=findViewById(R.id.cet_sender_pincode);
        cet_receiver_name=findViewById(R.id.cet_receiver_name);
        cet_receiver_email=findViewById(R.id.cet_receiver_email);
        cet_receiver_mobile=findViewById(R.id.cet_receiver_mobile);
        cet_receiver_address=findViewById(R.id.cet_receiver_address);
        cet_receiver_city=findViewById(R.id.cet_receiver_city);
        cet_receiver_state=findViewById(R.id.cet_receiver_state);
        cet_receiver_pincode=findViewById(R.id.cet_receiver_pincode);
        cet_message_for_receiver=findViewById(R.id.cet_message_for_receiver);
        buy_voucher_button=findViewById(R.id.buy_voucher_button);
        // Provisional product name from the intent; activityLoaded overwrites it with the JSON
        // "name" if parsing reaches that key.
        name=getIntent().getStringExtra("name");

        cil_etvoucher_amt=findViewById(R.id.cil_etvoucher_amt);
        cil_sender_name=findViewById(R.id.cil_sender_name);
        cil_sender_mobile_no=findViewById(R.id.cil_sender_mobile_no);
        cil_sender_address=findViewById(R.id.cil_sender_address);
        cil_sender_city=findViewById(R.id.cil_sender_city);
        cil_sender_state=findViewById(R.id.cil_sender_state);
        cil_sender_pincode=findViewById(R.id.cil_sender_pincode);
        cil_receiver_name=findViewById(R.id.cil_receiver_name);
        cil_receiver_address=findViewById(R.id.cil_receiver_address);
        cil_receiver_mobile=findViewById(R.id.cil_receiver_mobile);
        cil_receiver_city=findViewById(R.id.cil_receiver_city);
        cil_receiver_state=findViewById(R.id.cil_receiver_state);
        cil_receiver_pincode=findViewById(R.id.cil_receiver_pincode);
        cil_message_for_receiver=findViewById(R.id.cil_message_for_receiver);
        cil_etvoucher_amt=findViewById(R.id.cil_etvoucher_amt);
        cil_receiver_email=findViewById(R.id.cil_receiver_email);

        // Shows exactly one section at start-up. If the layout leaves the sender radio checked,
        // the receiver section is hidden; otherwise the receiver radio is checked and the sender
        // section hidden.
        if (radioSENDER.isChecked()){
            radioSENDER.setChecked(true);
            llreceiver.setVisibility(View.GONE);
        } else{
            radioRECEIVER.setChecked(true);
            llsender.setVisibility(View.GONE);
        }
    }

    @Override
    public void activityLoaded() {
        // The product payload arrives as a JSON string under "response"; if the extra is missing,
        // the JSONObject constructor throws and the empty catch below leaves every product field
        // null.
        String resp = getIntent().getStringExtra("response");
        try {
            JSONObject json=new JSONObject(resp);
             // All product fields come from the "Data" object. getString throws on the first
             // missing key, and the empty catch then leaves that field and every later one unset,
             // so the title, price range and image URL can end up null.
             JSONObject data =json.getJSONObject("Data");
            id=data.getString("id");
            name=data.getString("name");
            description=data.getString("description");
            short_description=data.getString("short_description");
            sku=data.getString("sku");
            price_type=data.getString("price_type");
            min_custom_price=data.getString("min_custom_price");
            max_custom_price=data.getString("max_custom_price");
            custom_denominations=data.getString("custom_denominations");
            product_type=data.getString("product_type");
            paywithamazon_disable=data.getString("paywithamazon_disable");
            images=data.getString("images");
            tnc_mobile=data.getString("tnc_mobile");
            // Line-break tags are turned into spaces before the text goes to the details screen,
            // e.g. "Valid 1 year<br/>No refunds" becomes "Valid 1 year No refunds".
            String replacetnc_mobile=tnc_mobile.replaceAll("<br/>"," ");
            // This listener is attached only when parsing gets this far; it passes the cleaned
            // terms text and the description to GiftCardDetails.
            giftdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(VoucherSenderDetails.this, GiftCardDetails.class);
                    intent.putExtra("TncMobile", replacetnc_mobile);
                    intent.putExtra("Description", description);
                    startActivity(intent);
                }
            });
            tnc_web=data.getString("tnc_web");
            tnc_mail=data.getString("tnc_mail");
        }catch (Exception a){}

        // The whole "images" string is used as one URL; the download runs off the main thread and
        // fills card_view_image1 when it finishes.
        new DownloadImageTask(card_view_image1)
                .execute(images);
        card_view_image_title.setText(name);
        // Sender name, mobile, email and address are prefilled from the gv getters. City, state
        // and pincode are left for the user.
        cet_sender_name.setText(gv.getUserName());
        cet_sender_mobile_no.setText(gv.getMobileNumber());
        cet_sender_email_id.setText(gv.getEmail());;
        cet_sender_address.setText(gv.getAddress());

        // Shows the allowed range from the JSON, e.g. min "10" and max "10000" give "Min Rs: 10 -
        // 10000", the same bounds amount() enforces.
        vmin_custom_price.setText("Min Rs: " + min_custom_price+" - "+ max_custom_price);

        // Each watcher clears its field's error as soon as the text changes. The pincode watcher
        // can also jump to the receiver section.
        etvoucher_amt.addTextChangedListener(new MyTextWatcher(etvoucher_amt));
        cet_sender_address.addTextChangedListener(new MyTextWatcher(cet_sender_address));
        cet_sender_city.addTextChangedListener(new MyTextWatcher(cet_sender_city));
        cet_sender_state.addTextChangedListener(new MyTextWatcher(cet_sender_state));
        cet_sender_pincode.addTextChangedListener(new MyTextWatcher(cet_sender_pincode));
        cet_receiver_name.addTextChangedListener(new MyTextWatcher(cet_receiver_name));
        cet_receiver_email.addTextChangedListener(new MyTextWatcher(cet_receiver_email));
        cet_receiver_mobile.addTextChangedListener(new MyTextWatcher(cet_receiver_mobile));
        cet_receiver_address.addTextChangedListener(new MyTextWatcher(cet_receiver_address));
        cet_receiver_city.addTextChangedListener(new MyTextWatcher(cet_receiver_city));
        cet_receiver_state.addTextChangedListener(new MyTextWatcher(cet_receiver_state));
        cet_receiver_pincode.addTextChangedListener(new MyTextWatcher(cet_receiver_pincode));
        cet_message_for_receiver.addTextChangedListener(new MyTextWatcher(cet_message_for_receiver));

        buy_voucher_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buy_voucher_button(view);
            }
        });

        // Registered last, after the initial checked state was set in findViews, so that setup
        // does not call selectMode.
        radioGrpDETAILS.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        selectMode(checkedId);
                    }
                });

    }

    /**
     * Runs the validators one at a time and stops at the first that returns false; that validator
     * has already shown the error, focused or scrolled to the field, and where needed switched
     * sections.
     */
    public void buy_voucher_button(View view) {
        if (!amount()){
            return;
        }
        if(!senderaddress()){
            return;
        }
        if(!sendercity()){
            return;
        }
        if (!validatesenderState()) {
            return;
        }
        if (!senderpincode()) {
            return;
        }
        if (!validatesenderState()) {
            return;
        }
        if (!receivername()) {
            return;
        }
        if (!receiveremail()) {
            return;
        }
        if (!receivermobile()) {
            return;
        }
        if (!receiveraddress()) {
            return;
        }
        if (!receivercity()) {
            return;
        }
        if (!receiverstate()) {
            return;
        }
        if (!receiverpincode()) {
            return;
        }
        if (!messageforreceiver()) {
            return;
        }

        // Form values are copied into finals now because the confirmation and TPIN listeners below
        // run later and must capture them.
        try {
            String spKey = getIntent().getStringExtra("selectedSPKey");
            final String amount = pop.getText(etvoucher_amt);
            final String name = pop.getText(cet_receiver_name);
            final String email = pop.getText(cet_receiver_email);
            final String message = pop.getText(cet_message_for_receiver);
            final String snder_mobile = pop.getText(cet_receiver_mobile);
            final String snder_address = pop.getText(cet_sender_address);
            final String rcver_address = pop.getText(cet_receiver_address);
            final String snder_pincode = pop.getText(cet_sender_pincode);
            final String rcver_pincode = pop.getText(cet_receiver_pincode);
            final String snder_city = pop.getText(cet_sender_city);
            final String snder_state = pop.getText(cet_sender_state);
            final String rcver_city = pop.getText(cet_receiver_city);
            final String rcver_state = pop.getText(cet_receiver_state);

            Double walletBalance = gv.getWalletBalance();
            // amount() has already accepted this text as an integer within range, so parseDouble
            // succeeds here.
            Double voucherAmount = Double.parseDouble(amount);

            // An amount equal to the balance is allowed: balance 500.0 and voucher 500 open the
            // confirmation dialog, while 500.5 against 500.0 goes to the insufficient-balance
            // branch.
            if (voucherAmount <= walletBalance) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(VoucherSenderDetails.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(getAppropriateLangText("confirmation"));
                // The confirmation text is the localized "giftvoucherAmount" template filled with
                // the formatted amount followed by the sender and receiver lines, so the user
                // checks the recipient before paying.
                sweetAlertDialog.setContentText(
                        getAppropriateLangText(
                                "giftvoucherAmount",
                                formater.format(voucherAmount)
                                        + "\nSender Mobile Number: " + gv.getMobileNumber()
                                        + "\nSender Name: " + gv.getUserName()
                                        + "\nReceiver Name: " + pop.getText(cet_receiver_name)
                                        + "\nReceiver Mobile Number: " + pop.getText(cet_receiver_mobile)
                                        + "\nReceiver Email Id: " + pop.getText(cet_receiver_email)));
                sweetAlertDialog.setCancelText(getAppropriateLangText("dialog_cancel"));
                sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                    }
                });
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        // The amount is read from the field again at confirm time instead of using
                        // the captured value, and that re-read text is what gets sent.
                        final String pay_amt=etvoucher_amt.getText().toString();
                        Double amt = Double.parseDouble(pay_amt);
                        // Defaults to 0.0 when the stored limit is not a number, so in that case
                        // any positive amount counts as above the limit.
                        Double trnlimit=0.0;
                        try {
                            trnlimit =Double.parseDouble(gv.getTpinLimit());
                        }catch (NumberFormatException nfe) {}

                        // The TPIN is asked for only when all three conditions hold. With the flag
                        // "1", enabled "true" and limit "1000", an amount of 1500 prompts for a
                        // TPIN, while 500 pays at once with an empty TPIN.
                        if(gv.getTpinFlag().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && amt>trnlimit )
                        {
                            sweetAlertDialog.dismiss();

                            // Listeners are attached to the inherited TPIN buttons after this call
                            // and before show(), so they act on the dialog just built.
                            final AlertDialog tpinFromUser = getTPINFromUser(VoucherSenderDetails.this, getAppropriateLangText("PayConfirmation","" + pay_amt));

                            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The TPIN must be exactly four characters; anything else
                                    // keeps the dialog open with an error on the input.
                                    if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {
                                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                        et_tpin_utility_confirmTpin.requestFocus();
                                        return;
                                    }
                                    tpinFromUser.dismiss();
                                    String tpin=pop.getText(et_tpin_utility_confirmTpin);
                                    String chkamt = pop.getText(etvoucher_amt);
                                    // The amount field is read a third time here, so an edit made
                                    // while the dialog was open is what gets paid.
                                    GiftVoucherPayment(spKey,chkamt,name,email,message,
                                            snder_mobile,snder_address,rcver_address,snder_pincode,rcver_pincode,
                                            snder_city,snder_state,rcver_city,rcver_state,tpin);
                                }
                            });

                            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tpinFromUser.dismiss();
                                }
                            });
                            tpinFromUser.show();
                        }else{
                            sweetAlertDialog.dismiss();
                            // Below the limit, or with TPIN off, the request is sent with an empty
                            // TPIN value.
                            GiftVoucherPayment(spKey,pay_amt,name,email,message,
                                    snder_mobile,snder_address,rcver_address,snder_pincode,rcver_pincode,
                                    snder_city,snder_state,rcver_city,rcver_state,"");

                        }
                    }
                });
                sweetAlertDialog.show();
            } else {
                // The shortfall is rounded up to whole rupees: voucher 250.5 and balance 100.0
                // give ceil(150.5) = 151.
                int deficitamount = (int) Math.ceil(voucherAmount - walletBalance);
                pop.showInsufficientBalanceDialog(VoucherSenderDetails.this,
                        getAppropriateLangText("oops")
                                + "\n" + getAppropriateLangText("insufficientBalance"),
                        gv.getBalanceInfo(),
                        deficitamount
                );
            }
        } catch (Exception ex) {
            // Any exception while preparing the dialogs is only printed, so the user sees no
            // dialog and no request is sent.
            ex.printStackTrace();
        }
    }

    /**
     * Builds the payment request as XML, sends it, and handles the reply. Each value becomes a
     * child element holding one text node, added in the order written below, and the element names
     * are the request's field names.
     */
    public void GiftVoucherPayment(String spKey,String snd_amount,String name,String email,String message,
                                             String snder_mobile,String snder_address,String rcver_address,String snder_pincode,String rcver_pincode,
                                             String snder_city,String snder_state,String rcver_city,String rcver_state,String tpin) {

        Document d=getFullyFormedDoc();
        // The "type" attribute selects the voucher payment operation for the request that
        // getFullyFormedDoc returned.
        TA.setAttribute("type", "Get_Ipay_VOUCHER_Payment");
        Element machineID = d.createElement("Machine_Id");
        machineID.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);

        Element mobileNum = d.createElement("Mobile_num");
        mobileNum.appendChild(d.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionID = d.createElement("Session_Id");
        sessionID.appendChild(d.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionID);

        Element SpKey = d.createElement("SpKey");
        SpKey.appendChild(d.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Orderid = d.createElement("Order_Id");
        // A new order id is generated for each call and stored with gv.setOrderId before the
        // request is sent.
        String TID = pop.generateOrderId(VoucherSenderDetails.this);
        Orderid.appendChild(d.createTextNode(TID));
        gv.setOrderId(TID);

        TA.appendChild(Orderid);

        Element Amount = d.createElement("Amount");
        Amount.appendChild(d.createTextNode(snd_amount));
        TA.appendChild(Amount);

        // Sender name, email and mobile come from the gv getters, not from the form, so edits to
        // those sender fields are not sent.
        Element sender_name = d.createElement("sender_name");
        sender_name.appendChild(d.createTextNode(gv.getUserName()));
        TA.appendChild(sender_name);

        Element sender_email = d.createElement("sender_email");
        sender_email.appendChild(d.createTextNode(gv.getEmail()));
        TA.appendChild(sender_email);

        Element receiver_name = d.createElement("receiver_name");
        receiver_name.appendChild(d.createTextNode(name));
        TA.appendChild(receiver_name);

        Element receiver_email = d.createElement("receiver_email");
        receiver_email.appendChild(d.createTextNode(email));
        TA.appendChild(receiver_email);

        Element gift_message = d.createElement("gift_message");
        gift_message.appendChild(d.createTextNode(message));
        TA.appendChild(gift_message);

        Element sender_mobile = d.createElement("sender_mobile");
        sender_mobile.appendChild(d.createTextNode(gv.getMobileNumber()));
        TA.appendChild(sender_mobile);

        // The parameter snder_mobile carries the receiver's mobile text from the caller, so it
        // fills receiver_mobile; sender_mobile above uses gv.getMobileNumber().
        Element receiver_mobile = d.createElement("receiver_mobile");
        receiver_mobile.appendChild(d.createTextNode(snder_mobile));
        TA.appendChild(receiver_mobile);

        Element sender_address = d.createElement("sender_address");
        sender_address.appendChild(d.createTextNode(snder_address));
        TA.appendChild(sender_address);

        Element receiver_address = d.createElement("receiver_address");
        receiver_address.appendChild(d.createTextNode(rcver_address));
        TA.appendChild(receiver_address);

        Element sender_pincode = d.createElement("sender_pincode");
        sender_pincode.appendChild(d.createTextNode(snder_pincode));
        TA.appendChild(sender_pincode);

        Element receiver_pincode = d.createElement("receiver_pincode");
        receiver_pincode.appendChild(d.createTextNode(rcver_pincode));
        TA.appendChild(receiver_pincode);

        Element sender_city = d.createElement("sender_city");
        sender_city.appendChild(d.createTextNode(snder_city));
        TA.appendChild(sender_city);

        Element sender_state = d.createElement("sender_state");
        sender_state.appendChild(d.createTextNode(snder_state));
        TA.appendChild(sender_state);

        Element receiver_city = d.createElement("receiver_city");
        receiver_city.appendChild(d.createTextNode(rcver_city));
        TA.appendChild(receiver_city);

        Element receiver_state = d.createElement("receiver_state");
        receiver_state.appendChild(d.createTextNode(rcver_state));
        TA.appendChild(receiver_state);

        Element TPIN = d.createElement("TPIN");
        // Empty text when no TPIN was asked for, so the element is still present in every request.
        TPIN.appendChild(d.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element date = d.createElement("Date");
        date.appendChild(d.createTextNode(gv.getDate()));
        TA.appendChild(date);

        // The XML is serialized once, and formFinalRequest derives the first ApiRequest argument
        // from that same string; both are passed on.
        String normalStr=formNormalRequest(d);
        String apiKey=formFinalRequest(normalStr);

        // The reply arrives in processFinalResponse; a response that is not valid JSON throws, is
        // printed, and shows nothing.
        new ApiRequest(apiKey, normalStr, VoucherSenderDetails.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String txStatus, int responseCode) {
                try {
                    final JSONObject jobj = new JSONObject(response);

                    // A balance enquiry is started for every parsed reply, success or not, before
                    // the status is checked.
                    callBalanceEnquiry(VoucherSenderDetails.this);
                        // Only the length of txStatus decides the outcome: exactly 4 characters
                        // means success, longer shows the reply's "Message" in an error dialog,
                        // and shorter shows nothing.
                        if (txStatus.length() == 4) {
                            giftVouchersentSuccessfull();
                        } else if (txStatus.length() > 4) {
                            String errormsg = jobj.getString("Message");
                            pop.showAlertDialog(VoucherSenderDetails.this, getAppropriateLangText("oops"), errormsg);
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void giftVouchersentSuccessfull() {
        // Shows a fixed English success text through pop.showSuccessDialog and passes
        // MainActiv.class to it.
        pop.showSuccessDialog(this, "Gift Voucher Sent Successfully", "", MainActiv.class,false);
    }

    /**
     * Checks the voucher amount: it must be non-empty, a whole number, and between the parsed
     * minimum and maximum, both inclusive.
     */
    private boolean amount() {
        if (pop.getText(etvoucher_amt).isEmpty()) {
            cil_etvoucher_amt.setError(getString(R.string.enterValidAmount));
            focusOnView(etvoucher_amt);
            return false;
        } else {


            // With min "10" and max "10000": "5" gives the minimum error plus 10, "20000" the
            // maximum error plus 10000, "50" passes, and "50.5" or "abc" fail parsing with
            // enterValidAmount.
            int eamount, minamount, maxamount;
            try {
                eamount = Integer.parseInt( pop.getText(etvoucher_amt));
                minamount = Integer.parseInt(min_custom_price);
                maxamount = Integer.parseInt(max_custom_price);
            } catch (NumberFormatException nfe) {
                cil_etvoucher_amt.setError(getString(R.string.enterValidAmount));
                focusOnView(etvoucher_amt);
                return false;
            }
            if (eamount < minamount) {
                cil_etvoucher_amt.setError(getString(R.string.minimum_voucher_amount) + minamount);
                focusOnView(etvoucher_amt);
                return false;
            } else  if (eamount > maxamount) {
                cil_etvoucher_amt.setError(getString(R.string.maximum_voucher_amount) + maxamount);
                focusOnView(etvoucher_amt);
                return false;

            }else {
                cil_etvoucher_amt.setErrorEnabled(false);
            }
        }
        return true;
    }
    /**
     * An empty name switches to the receiver section, shows a toast and then falls through to the
     * error. A name of only letters and spaces (helper returns false) passes; e.g. "Ravi Kumar"
     * passes and "Ravi1" gets the error.
     */
    private boolean receivername() {

        if (pop.getText(cet_receiver_name).isEmpty()) {
            showRECEIVERLayout();
            Toast.makeText(this, "Enter Receiver Details...", Toast.LENGTH_LONG).show();

        }else if (!getStringOfLettersOnly(pop.getText(cet_receiver_name))) {
            cil_receiver_name.setErrorEnabled(false);
            return true;
        }
        cil_receiver_name.setError(getAppropriateLangText("voucherreceivername"));
        cet_receiver_name.requestFocus();
        return false;

    }
    private boolean receiveremail() {
        final String rec_email = pop.getText(cet_receiver_email);
        if (rec_email.length()==0) {
            cil_receiver_email.setError(getAppropriateLangText("emailAddressShouldNotEmpty"));
        } else if (!rec_email.isEmpty() && isValidEmail(rec_email)) {
            cil_receiver_email.setErrorEnabled(false);
            return true;
        } else {
            cil_receiver_email.setError(getAppropriateLangText("enterValidEmail"));
        }
        cet_receiver_email.requestFocus();
        return false;
    }
    /**
     * Needs 10 digits starting with 6, 7, 8 or 9: "9876543210" passes, while "5876543210" or a
     * 9-digit number get valid_mobile_text; empty input gets its own message.
     */
    private boolean receivermobile() {

        final String rmob = pop.getText(cet_receiver_mobile);

        if (rmob.length() == 0) {
            cil_receiver_mobile.setError(getAppropriateLangText("voucherreceivermobile"));

        } else if (rmob.length()==10 && rmob.matches("^[6789]\\d{9}$")) {
            cil_receiver_mobile.setErrorEnabled(false);
            return true;
        } else {
            cil_receiver_mobile.setError(getAppropriateLangText("valid_mobile_text"));

        }
        cet_receiver_mobile.requestFocus();
        return false;
    }

    /**
     * Switches to the sender section first, because the receiver section may be the one showing
     * when this check fails.
     */
    private boolean senderaddress() {
        if (pop.getText(cet_sender_address).isEmpty()) {
            showSENDERLayout();
            cil_sender_address.setError(getAppropriateLangText("vouchersenderaddress"));
            cet_sender_address.requestFocus();
            return false;
        } else {
            cil_sender_address.setErrorEnabled(false);

        }
        return true;
    }
    private boolean sendercity() {
        if (pop.getText(cet_sender_city).isEmpty()) {
            showSENDERLayout();
            cil_sender_city.setError(getAppropriateLangText("vouchersendercity"));
            cet_sender_city.requestFocus();
            return false;
        } else {
            cil_sender_city.setErrorEnabled(false);

        }
        return true;
    }
    private boolean validatesenderState() {
        // Same pattern as the other sender checks: reveal the sender section, set the error, focus
        // the field.
        if (pop.getText(cet_sender_state).isEmpty()) {
            showSENDERLayout();
            cil_sender_state.setError(getAppropriateLangText("vouchersenderstate"));
            cet_sender_state.requestFocus();
            return false;
        } else {
            cil_sender_state.setErrorEnabled(false);

        }
        return true;
    }

    /**
     * Accepts six or more characters without checking digits: "50001" fails with
     * stringPinCodeError, and "500001" passes.
     */
    private boolean senderpincode() {
        if (pop.getText(cet_sender_pincode).isEmpty()) {
            showSENDERLayout();
            cil_sender_pincode.setError(getAppropriateLangText("vouchersenderpincode"));

        } else if ((pop.getText(cet_sender_pincode).length() >= 6)) {

            cil_sender_pincode.setErrorEnabled(false);
            return true;
        } else {
            cil_sender_pincode.setError(getAppropriateLangText("stringPinCodeError"));

        }
        cet_sender_pincode.requestFocus();
        return false;
    }

    /**
     * The receiver checks set the error and focus the field but do not switch sections.
     */
    private boolean receiveraddress() {
        if (pop.getText(cet_receiver_address).isEmpty()) {
            cil_receiver_address.setError(getAppropriateLangText("voucherreceiveraddress"));
            cet_receiver_address.requestFocus();
            return false;
        } else {
            cil_receiver_address.setErrorEnabled(false);

        }
        return true;
    }
    private boolean receivercity() {
        if (pop.getText(cet_receiver_city).isEmpty()) {
            cil_receiver_city.setError(getAppropriateLangText("voucherreceivercity"));
            cet_receiver_city.requestFocus();
            return false;
        } else {
            cil_receiver_city.setErrorEnabled(false);

        }
        return true;
    }
    private boolean receiverstate() {
        if (pop.getText(cet_receiver_state).isEmpty()) {
            cil_receiver_state.setError(getAppropriateLangText("voucherreceiverstate"));
            cet_receiver_state.requestFocus();
            return false;
        } else {
            cil_receiver_state.setErrorEnabled(false);

        }
        return true;
    }
    private boolean receiverpincode() {
        // Same length rule as the sender pincode: at least six characters, with empty input
        // getting its own message.
        if (pop.getText(cet_receiver_pincode).isEmpty()) {
            cil_receiver_pincode.setError(getAppropriateLangText("voucherreceiverpincode"));

        } else if ((pop.getText(cet_receiver_pincode).length() >= 6)) {

            cil_receiver_pincode.setErrorEnabled(false);
            return true;
        } else {
            cil_receiver_pincode.setError(getAppropriateLangText("stringPinCodeError"));

        }
        cet_receiver_pincode.requestFocus();
        return false;
    }
    private boolean messageforreceiver() {
        // A message is required; an empty one blocks the purchase because this is the last check
        // before the confirmation dialog.
        if (pop.getText(cet_message_for_receiver).isEmpty()) {
            cil_message_for_receiver.setError(getAppropriateLangText("vouchermessage"));
            cet_message_for_receiver.requestFocus();
            return false;
        } else {
            cil_message_for_receiver.setErrorEnabled(false);

        }
        return true;
    }

    // Returns true when the input contains a character that is neither a letter nor a space
    private boolean getStringOfLettersOnly(String input) {

        // Scans for the first character that is neither a letter nor a space: "Anu Rao" scans to
        // the end and returns false, "Anu_Rao" returns true at the underscore.
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isLetter(input.charAt(i))&&!Character.isSpaceChar(input.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects null or empty input before matching the platform email pattern.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * A watcher bound to one input view; on each edit it clears that field's error so an old
     * message does not stay after the user corrects the text.
     */
    private class MyTextWatcher implements TextWatcher {

        MyObjectAdapter adapter;
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        private MyTextWatcher(MyObjectAdapter adapter) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Dispatches on the id of the view given to the constructor, so one class serves every
            // watched field.
            switch (view.getId()) {
                case R.id.etvoucher_amt:
                    cil_etvoucher_amt.setErrorEnabled(false);
                    break;
                case R.id.cet_sender_address:
                    cil_sender_address.setErrorEnabled(false);
                    break;
                case R.id.cet_sender_city:
                    cil_sender_city.setErrorEnabled(false);
                    break;
                case R.id.cet_sender_state:
                    cil_sender_state.setErrorEnabled(false);
                    break;
                case R.id.cet_sender_pincode:
                    // A complete sender section moves the user on to the receiver details
                    if(cet_sender_pincode.length() == 6)
                    {
                        String addrs=pop.getText(cet_sender_address);
                        String city=pop.getText(cet_sender_city);
                        String state=pop.getText(cet_sender_state);

                        // Fires only when the pincode reaches exactly 6 characters and address,
                        // city and state are all filled; e.g. typing the sixth digit of "500001"
                        // with those filled opens the receiver section and focuses the receiver
                        // name.
                        if(!addrs.isEmpty() && !city.isEmpty() && !state.isEmpty() )
                        {
                            showRECEIVERLayout();
                            cil_receiver_name.setErrorEnabled(false);
                            Toast.makeText(VoucherSenderDetails.this, "Enter Receiver Details...", Toast.LENGTH_LONG).show();
                        }
                    }
                    cil_sender_pincode.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_name:
                    cil_receiver_name.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_email:
                    cil_receiver_email.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_mobile:
                    cil_receiver_mobile.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_address:
                    cil_receiver_address.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_city:
                    cil_receiver_city.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_state:
                    cil_receiver_state.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_pincode:
                    cil_receiver_pincode.setErrorEnabled(false);
                    break;
                case R.id.cet_message_for_receiver:
                    cil_message_for_receiver.setErrorEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called from the radio group listener; ids other than the two radios are ignored.
     */
    public void selectMode(int radioId) {
        switch (radioId) {
            case R.id.radioSENDER:
                isDETAILSSelected = true;
                showSENDERLayout();
                break;
            case R.id.radioRECEIVER:
                isDETAILSSelected = false;
                showRECEIVERLayout();
                break;
            default:
                break;
        }
    }

    /**
     * Checking the sender radio can trigger the group's listener, which calls back here through
     * selectMode. The second setChecked finds the button already checked and changes nothing, so
     * the loop ends.
     */
    public void showSENDERLayout(){
        radioSENDER.setChecked(true);
        llsender.setVisibility(View.VISIBLE);
        llreceiver.setVisibility(View.GONE);
    }
    /**
     * As in showSENDERLayout, the listener round trip through selectMode ends because the radio is
     * already checked; the scroll to the receiver name is posted, so it runs after the visibility
     * changes below.
     */
    public void showRECEIVERLayout(){
        radioRECEIVER.setChecked(true);
        focusOnView(cet_receiver_name);
        llsender.setVisibility(View.GONE);
        llreceiver.setVisibility(View.VISIBLE);

    }

    /**
     * Posting delays the scroll until the scroll view's queued work, including layout, has run, so
     * the scroll uses the field's new position; getBottom is measured relative to the field's
     * parent view.
     */
    private final void focusOnView(final EditText specifiedEditText) {
        voucher_scroll.post(new Runnable() {

            @Override
            public void run() {
                voucher_scroll.scrollTo(0, specifiedEditText.getBottom());
            }
        });
    }

    /**
     * Downloads one bitmap on a background thread and sets it on the given ImageView on the main
     * thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used; a null or malformed value throws inside the try and
            // leaves the result null.
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // On failure the result is null, and setImageBitmap(null) leaves the view without an
            // image.
            bmImage.setImageBitmap(result);
        }
    }
}
