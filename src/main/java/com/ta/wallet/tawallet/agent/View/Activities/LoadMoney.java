/*
 * Runs the load-money screen. It binds the layout's views and shows or hides payment options and
 * notes based on user type, KYC status and type, and device model. It checks the entered amount
 * before sending the user down one of several paths. The gateway button routes on a configured
 * flag, either to a gateway call or to another screen. The UPI path posts an XML request, opens
 * the returned UPI string in an app chooser with request code 1, and on an OK result asks the
 * server for the order status using the order id saved from the first reply. A limits link leads
 * to UserLimitsProcess, which parses the reply and shows the limits in a dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.UserLimits;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LoadMoney extends BaseActivity {

    private CustomAppCompatButton btnFAMOfflineAddMoney;

    private CustomEditText etFAMamount, edittextVPA;

    CoordinatorLayout clFAM;
    CustomAppCompatButton btnFAMAddMoney;

    CustomTextView tv_lm_charges, virtualAccNoText, textOR, textOR2, using_payment_gateway, newLowKYCNote, loadMoneyLimit, dynamicNote;
    private CustomTextInputLayout input_layout_FAMamount, inputLayoutVPA;
    CustomTextView tv_impsnote, tvchargestext, tvVirtualAccount, tvchargesdetails;
    private LinearLayout offlineLoadLayout;
    RadioButton NewradioPayment;
    RadioGroup radioGroup;
    RadioButton radioPayment, radioUPI;
    /**
     * Filled by UserLimitsProcess from the server reply. It stays null until then, and
     * showUserLimits treats null as an error.
     */
    UserLimits userLimits = null;
    boolean payType = false;
    /**
     * Set from the UPI load reply. transaction_ref_id is the order id that
     * getUPIPayOrderStatusRequest sends later.
     */
    String channel = "", transaction_ref_id = "", upiQRstring = "";

    private void btnOfflineLoadMoney(View view) {
        Intent intent = new Intent(LoadMoney.this, OfflineLoadMoney.class);
        startActivity(intent);
    }

    /**
     * Opens the UPI string from the server as an ACTION_VIEW URI through a chooser, so the user
     * picks the paying app. Request code 1 is what onActivityResult checks before polling the
     * order status, so the two values must stay equal. The three-argument startActivityForResult
     * with an options bundle is gated to Jelly Bean and later; on older releases nothing is
     * launched.
     */
    @SuppressLint("RestrictedApi")
    private void callExternalAppIntent(String upi_intent) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(upi_intent));
        Intent chooser = Intent.createChooser(intent, "Pay with...");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(chooser, 1, null);
        }
    }

    /**
     * Picks the gateway by the configured flag, compared case-insensitively against "1", "2" and
     * "0". Any other value does nothing at all, not even amount validation. Every branch validates
     * first, so an invalid amount stops before the keyboard is hidden or anything is launched.
     */
    private void redirectToPaymentGatewayBasedonFlag(View view) {
        if (gv.getPaymentGateway().equalsIgnoreCase("1")) {

            if (!validateAmount()) {
                return;
            }
            //remove any focus
            pop.hideKeyboard(this, view);
            pop.startPayuPayment(this, pop.getTrimmedEditText(etFAMamount));
        } else if (gv.getPaymentGateway().equalsIgnoreCase("2")) {
            if (!validateAmount()) {
                return;
            }
            pop.hideKeyboard(this, view);
            pop.startPayuPaymentWithTxn(pop.getTrimmedEditText(etFAMamount), LoadMoney.this);
        } else if (gv.getPaymentGateway().equalsIgnoreCase("0")) {
            if (!validateAmount()) {
                return;
            }
            //remove any focus
            pop.hideKeyboard(this, view);
            // validateAmount has already required a whole number. Parsing through Double and
            // concatenating stores the decimal form, so an entry of 100 is stored as "100.0".
            Double amount = Double.parseDouble(pop.getTrimmedEditText(etFAMamount));
            gv.setLoadAmount("" + amount);
            // 36 opens the payment gateway screen
            new ActivityLauncher().launch(36, LoadMoney.this);
        }
    }

    /**
     * Handles the user-limits reply: the first element of the UserLimits array is mapped by Gson
     * onto UserLimits and shown through showUserLimits. If the text is not JSON, the first catch
     * leaves jsonObject null and the second block fails as well. That case, a missing key and an
     * empty array all end in the same retry-later dialog.
     */
    public void UserLimitsProcess(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray user = (JSONArray) jsonObject.get("UserLimits");
            Gson gsonRemoteUser = new Gson();
            Type typeRemoteUser = new TypeToken<UserLimits>() {
            }.getType();
            userLimits = gsonRemoteUser.fromJson(user.get(0).toString(), typeRemoteUser);
            showUserLimits();
        } catch (Exception e) {
            e.printStackTrace();
            pop.showMessageDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
        }
    }


    @Override
    public void activityLoaded() {

        // For user type 1, the offline-load section is hidden on TEG9300 devices and shown on any
        // other model. For other user types its visibility is left as the layout sets it.
        // pageTitle applies the same type-and-model test.
        if (String.valueOf(gv.getUserType()).equalsIgnoreCase("1")) {
            String dealerModel = Build.MODEL;
            if (dealerModel.equalsIgnoreCase("TEG9300")) {
                offlineLoadLayout.setVisibility(View.GONE);
            } else {
                offlineLoadLayout.setVisibility(View.VISIBLE);
            }
        }

        btnFAMOfflineAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnOfflineLoadMoney(view);
            }
        });
        btnFAMAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAddMoney(view);
            }
        });
        // Each field gets its own MyTextWatcher bound to that view, so afterTextChanged knows
        // which field changed.
        etFAMamount.addTextChangedListener(new MyTextWatcher(etFAMamount));

        edittextVPA.addTextChangedListener(new MyTextWatcher(edittextVPA));

        // Tapping the background hides the soft keyboard. Returning true consumes the touch so it
        // goes no further.
        clFAM.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

        if (String.valueOf(gv.getUserType()).equalsIgnoreCase("1")) {
            loadMoneyLimit.setVisibility(View.GONE);
        } else {
            loadMoneyLimit.setVisibility(View.VISIBLE);
        }
        loadMoneyLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 97 asks for the user limits; the reply comes to UserLimitsProcess
                new ActivityLauncher().launch(97, LoadMoney.this);
            }
        });
        // Opens the help FAQ screen when the marked part of the charges text is tapped. The
        // underline is turned off so the link reads as plain text.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(LoadMoney.this, HelpFAQActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // intializeEditableFields also sets this view and tv_lm_charges, so whichever of the two
        // methods runs later decides the text shown.
        tvchargestext.setText("" + gv.getChargesText());
        tvchargestext.setMovementMethod(LinkMovementMethod.getInstance());
        tvchargestext.setHighlightColor(Color.TRANSPARENT);
        tvchargesdetails.setText(Html.fromHtml(getAppropriateLangText("LoadMoneyCharges")));
        tvchargesdetails.setMovementMethod(LinkMovementMethod.getInstance());
        String payText = getAppropriateLangText("ccavenue_charges1", gv.getMobileNumber(),
                gv.getMmid(), gv.getWalletAccountNumber(), gv.getIfscCode());
        SpannableString paytext = new SpannableString(Html.fromHtml(payText));
        try {
            // The link runs from the first "*" to just past the first "FAQs", where 4 is that
            // word's length; in "Charges apply *see FAQs" it covers "*see FAQs". If either marker
            // is missing, indexOf gives -1, setSpan rejects the range, and the empty catch leaves
            // the text without a link.
            paytext.setSpan(clickableSpan, paytext.toString().indexOf("*"), paytext.toString().indexOf("FAQs") + 4
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        tv_lm_charges.setText(paytext);
        tv_lm_charges.setMovementMethod(LinkMovementMethod.getInstance());
        tv_lm_charges.setHighlightColor(Color.TRANSPARENT);
        // Builds the bank details block from the stored account values; the bank name is fixed
        // text.
        String virtualAccount = "Wallet Account Number:" + gv.getWalletAccountNumber() +
                "\nIFSC:" + gv.getIfscCode() + "\nBank Name:Bank of Baroda" + "\nMMID:" + gv.getMmid();

        tvVirtualAccount.setText(virtualAccount);

    }

    /**
     * Both gateway radio buttons share one path. The UPI path validates and parses the amount,
     * stores its decimal form (250 becomes "250.0") and passes the formater output to the UPI
     * request. A parse failure is printed and the click does nothing more.
     */
    public void btnAddMoney(View view) {
        if (radioPayment.isChecked() || NewradioPayment.isChecked()) {
            redirectToPaymentGatewayBasedonFlag(view);
        } else if (radioUPI.isChecked()) {
            if (!validateAmount()) {
                return;
            }
            Double amount;
            try {
                amount = Double.parseDouble(pop.getTrimmedEditText(etFAMamount));
                gv.setLoadAmount("" + amount);

                createUPI_LoadMoney_SharedIntent(formater.format(amount));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the UPI load request as XML, then hands both the plain and the final request strings
     * to ApiRequest. The reply arrives in processFinalResponse. A type of 0 counts as success: its
     * Channel, OrderID and UPIQRstring are kept in fields before the string is opened in the
     * chooser. Any other type shows the server's Message.
     */
    public void createUPI_LoadMoney_SharedIntent(String amt) {
        Document dom = getFullyFormedDoc();

        TA.setAttribute("type", "UPI_LoadMoney_SharedIntent");

        Element elm_Machine_Id = dom.createElement("Machine_Id");
        elm_Machine_Id.appendChild(dom.createTextNode(gv.getMachineId()));
        TA.appendChild(elm_Machine_Id);

        Element elm_Mobile_Num = dom.createElement("Mobile_num");
        elm_Mobile_Num.appendChild(dom.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elm_Mobile_Num);

        Element elm_Session_Id = dom.createElement("Session_Id");
        elm_Session_Id.appendChild(dom.createTextNode(gv.getSessionId()));
        TA.appendChild(elm_Session_Id);

        Element elm_SignValue = dom.createElement("SignValue");
        elm_SignValue.appendChild(dom.createTextNode(""));
        TA.appendChild(elm_SignValue);

        Element elm_Amount = dom.createElement("Amount");
        elm_Amount.appendChild(dom.createTextNode(amt));
        TA.appendChild(elm_Amount);

        Element elm_Lati_log = dom.createElement("Location");
        elm_Lati_log.appendChild(dom.createTextNode(gv.getLocation()));
        TA.appendChild(elm_Lati_log);

        // This order id is generated on the device. The later status check sends the OrderID
        // returned by the server instead.
        Element order_Id = dom.createElement("Order_Id");
        order_Id.appendChild(dom.createTextNode(pop.generateTransactionId(LoadMoney.this)));
        TA.appendChild(order_Id);

        Element platform = dom.createElement("Platform");
        platform.appendChild(dom.createTextNode("2"));
        TA.appendChild(platform);

        Element date = dom.createElement("Date");
        date.appendChild(dom.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String request = formNormalRequest(dom);
        String encryptedRequest = formFinalRequest(request);

        ApiRequest upi = new ApiRequest(encryptedRequest, request, this);
        upi.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String encryptedRequest, int type) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (type == 0) {
                        channel = jsonObject.getString("Channel");
                        // Saved for getUPIPayOrderStatusRequest, which runs after the payment app
                        // returns an OK result.
                        transaction_ref_id = jsonObject.getString("OrderID");
                        upiQRstring = jsonObject.getString("UPIQRstring");
                        callExternalAppIntent(upiQRstring);
                    } else {
                        String msg = jsonObject.getString("Message");
                        pop.showMessageDialog(LoadMoney.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    // Every exception in this block shows this same toast, including a missing
                    // JSON key or a failure opening the chooser.
                    Toast.makeText(LoadMoney.this, "Selected app not installed on this device", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds the views, selects the standard gateway option by default and hides the VPA field
     * before the visibility rules below run.
     */
    @Override
    public void findViews() {
        input_layout_FAMamount = findViewById(R.id.input_layout_FAMamount);
        NewradioPayment = findViewById(R.id.NewradioPayment);
        inputLayoutVPA = findViewById(R.id.inputLayoutVPA);
        etFAMamount = findViewById(R.id.etFAMamount);
        edittextVPA = findViewById(R.id.edittextVPA);

        clFAM = findViewById(R.id.clFAM);
        btnFAMAddMoney = findViewById(R.id.btnFAMAddMoney);
        tv_lm_charges = findViewById(R.id.tv_lm_charges);
        newLowKYCNote = findViewById(R.id.newLowKYCNote);
        tv_impsnote = findViewById(R.id.tv_impsnote);
        tvchargestext = findViewById(R.id.tvchargestext);
        virtualAccNoText = findViewById(R.id.virtualAccNoText);
        textOR = findViewById(R.id.textOR);
        textOR2 = findViewById(R.id.textOR2);
        using_payment_gateway = findViewById(R.id.using_payment_gateway);
        dynamicNote = findViewById(R.id.dynamicNote);
        offlineLoadLayout = findViewById(R.id.offlineLoadLayout);
        btnFAMOfflineAddMoney = findViewById(R.id.btnFAMOfflineAddMoney);
        tvVirtualAccount = findViewById(R.id.tvVirtualAccount);
        tvchargesdetails = findViewById(R.id.tvchargesdetails);
        loadMoneyLimit = findViewById(R.id.loadMoneyLimit);
        radioGroup = findViewById(R.id.radioGroup);
        radioPayment = findViewById(R.id.radioPayment);
        radioPayment.setChecked(true);
        radioUPI = findViewById(R.id.radioUPI);
        inputLayoutVPA.setVisibility(View.GONE);

        // Because && binds tighter than ||, the first branch runs whenever the user type is not 4.
        // So the else branch is reached only for user type 4. It checks NewradioPayment and shows
        // the low-KYC note in place of the charges text and dynamic note.
        if (gv.getKycStatus().equalsIgnoreCase("3") && String.valueOf(gv.getUserType()).equalsIgnoreCase("0") && gv.getKycType()
                .equalsIgnoreCase("2") || !String.valueOf(gv.getUserType()).equalsIgnoreCase("4")) {
            NewradioPayment.setVisibility(View.GONE);
            radioPayment.setVisibility(View.VISIBLE);
            radioUPI.setVisibility(View.GONE);
            tvchargestext.setVisibility(View.VISIBLE);
            dynamicNote.setVisibility(View.VISIBLE);
            newLowKYCNote.setVisibility(View.GONE);
        } else {
            NewradioPayment.setChecked(true);
            NewradioPayment.setVisibility(View.VISIBLE);
            radioPayment.setVisibility(View.GONE);
            radioUPI.setVisibility(View.GONE);
            tvchargestext.setVisibility(View.GONE);
            dynamicNote.setVisibility(View.GONE);
            newLowKYCNote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server for the status of the UPI order saved in transaction_ref_id. It must follow
     * a successful createUPI_LoadMoney_SharedIntent reply; otherwise the field still holds its
     * initial value.
     */
    public void getUPIPayOrderStatusRequest() {
        Document dom = getFullyFormedDoc();
        TA.setAttribute("type", "Get_UPI_Orderstatus");

        Element elm_Machine_Id = dom.createElement("Machine_Id");
        elm_Machine_Id.appendChild(dom.createTextNode(gv.getMachineId()));
        TA.appendChild(elm_Machine_Id);

        Element elm_Mobile_Num = dom.createElement("Mobile_num");
        elm_Mobile_Num.appendChild(dom.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elm_Mobile_Num);

        Element elm_Session_Id = dom.createElement("Session_Id");
        elm_Session_Id.appendChild(dom.createTextNode(gv.getSessionId()));
        TA.appendChild(elm_Session_Id);

        Element order_Id = dom.createElement("Order_Id");
        order_Id.appendChild(dom.createTextNode(transaction_ref_id));
        TA.appendChild(order_Id);

        String request = formNormalRequest(dom);
        String encryptedRequest = formFinalRequest(request);

        ApiRequest upi = new ApiRequest(encryptedRequest, request, this);
        upi.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String encryptedRequest, int type) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // Only a type of 0 with a Message of "Success", in any letter case, gets the
                    // success title. Other messages and non-zero types get the oops title, and a
                    // reply that fails to parse shows the service-unavailable text.
                    if (type == 0) {
                        String msg = jsonObject.getString("Message");
                        if (msg.equalsIgnoreCase("Success")) {
                            pop.showErrorDialog(LoadMoney.this, getAppropriateLangText("success"), msg);
                        } else {
                            pop.showMessageDialog(LoadMoney.this, getAppropriateLangText("oops"), msg);
                        }
                    } else {
                        String msg = jsonObject.getString("Message");
                        pop.showMessageDialog(LoadMoney.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    pop.showMessageDialog(LoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }

        });
    }

    @Override
    public int getView() {
        return R.layout.load_money;
    }

    @Override
    public void intializeEditableFields() {
        using_payment_gateway.setText(getAppropriateLangText("using_payment_gateway"));
        loadMoneyLimit.setText(getAppropriateLangText("knowYourLimit"));
        input_layout_FAMamount.setHint(getAppropriateLangText("enterAmount"));
        btnFAMAddMoney.setText(getAppropriateLangText("loadMoney"));
        tvchargestext.setText(getAppropriateLangText("charges_apply_text2"));
        textOR.setText(getAppropriateLangText("or"));
        textOR2.setText(getAppropriateLangText("or"));
        tv_lm_charges.setText(getAppropriateLangText("ccavenue_charges1"));
        btnFAMOfflineAddMoney.setText(getAppropriateLangText("offlineLoadMoney"));
        virtualAccNoText.setText(getAppropriateLangText("virtualAccNoText"));

        // An empty note hides its view. Otherwise the regex replaces each literal backslash-n pair
        // in the stored text with a real newline, so "Line one\nLine two" stored with a backslash
        // is shown on two lines.
        if (getAppropriateLangText("dynamicLoadMoneyNote").equals("")) {
            dynamicNote.setVisibility(View.GONE);
        } else {
            String note = getAppropriateLangText("dynamicLoadMoneyNote").replaceAll("\\\\n", "\n");
            dynamicNote.setText(note);
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the chooser launched in callExternalAppIntent. Only an OK result
        // triggers the status check, so a cancelled payment app leads to no follow-up request.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    getUPIPayOrderStatusRequest();

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception exception) {
                        //do nothing
                    }
                }

            }
        }
    }

    /**
     * Each case returns at once when the click left the button unchecked; otherwise it clears the
     * competing option by hand so the UPI and gateway choices are not both checked. The
     * NewradioPayment case clears only radioUPI, not radioPayment. payType becomes true in every
     * case.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.NewradioPayment:
                if (!checked)
                    return;
                payType = true;
                if (radioUPI.isChecked())
                    radioUPI.setChecked(false);
                break;
            case R.id.radioPayment:
                if (!checked)
                    return;
                payType = true;
                if (radioUPI.isChecked())
                    radioUPI.setChecked(false);
                break;
            case R.id.radioUPI:
                if (!checked)
                    return;
                payType = true;
                if (radioPayment.isChecked())
                    radioPayment.setChecked(false);
                break;
        }
    }

    @Override
    public String pageTitle() {

        // User type 1 on a TEG9300 device gets the dealerLoadMoney title. That is the same case in
        // which activityLoaded hides the offline-load section.
        if (String.valueOf(gv.getUserType()).equalsIgnoreCase("1") && Build.MODEL.equalsIgnoreCase("TEG9300")) {
            return getAppropriateLangText("dealerLoadMoney");
        }

        return getAppropriateLangText("loadMoney");
    }


    /**
     * Shows the limits parsed by UserLimitsProcess in a dialog, with each line a localised label
     * followed directly by its value. The OK handler is empty because the builder's button
     * dismisses the dialog by itself. If no limits were parsed, the retry-later dialog appears
     * instead.
     */
    public void showUserLimits() {
        if (userLimits != null) {
            View userLimitsView = getLayoutInflater().inflate(R.layout.user_limits, null);
            CustomTextView tvNoOfLoadLimits = userLimitsView.findViewById(R.id.tv_No_of_Load_limits);
            CustomTextView tvMaxDayLoadLimit = userLimitsView.findViewById(R.id.tv_Max_Day_Load_Limit);
            CustomTextView tvMaxMonthLoadLimit = userLimitsView.findViewById(R.id.tv_Max_Month_Load_Limit);
            CustomTextView tvMaxYearLoadLimit = userLimitsView.findViewById(R.id.tv_Max_Year_Load_Limit);
            tvNoOfLoadLimits.setText(getAppropriateLangText("dayloadinglimits") + userLimits.getAvailableDayLoadingLimitCount());
            tvMaxDayLoadLimit.setText(getAppropriateLangText("maxdayloadlimit") + userLimits.getAvailableDayLoading());
            tvMaxMonthLoadLimit.setText(getAppropriateLangText("maxmonthloadlimit") + userLimits.getAvailableMonthLoading());
            tvMaxYearLoadLimit.setText(getAppropriateLangText("maxyearloadlimit") + userLimits.getAvailableYearLoading());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(userLimitsView);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        } else {
            pop.showMessageDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
        }
    }


    /**
     * One watcher class serves both input fields and picks its behaviour by the id of the view it
     * was created for. Any edit clears that field's error.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etFAMamount:
                    input_layout_FAMamount.setErrorEnabled(false);
                    // Only a field holding exactly one character is checked, so an invalid first
                    // character is wiped while later characters pass through here. Clearing the
                    // text fires afterTextChanged again with length 0, which skips the check and
                    // stops there.
                    if (editable.toString().length() == 1
                            && !pop.isValidAmountInput(editable.toString())) {
                        etFAMamount.setText("");
                    }
                    break;

                case R.id.edittextVPA:
                    inputLayoutVPA.setErrorEnabled(false);
                    if (editable.toString().length() == 1
                            && !pop.isValidAmountInput(editable.toString())) {
                        edittextVPA.setText("");
                    }
                    break;
            }
        }
    }

    /**
     * Accepts only a non-empty whole number of at least 10. For example, "9" sets the
     * minimum-amount error and refocuses the field, while "10" clears the error and returns true.
     * Every send path above calls this before reading the amount.
     */
    public boolean validateAmount() {
        if (pop.getTrimmedEditText(etFAMamount).isEmpty() || Integer.parseInt(pop.getTrimmedEditText(etFAMamount)) < 10) {
            input_layout_FAMamount.setError(getAppropriateLangText("minimumAmount", 10 + ""));
            etFAMamount.requestFocus();
            return false;
        } else {
            input_layout_FAMamount.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Requires a non-empty VPA. When it is empty, it sets a fixed English error and focuses the
     * field.
     */
    public boolean validateVPA() {
        if (pop.getTrimmedEditText(edittextVPA).isEmpty()) {
            inputLayoutVPA.setError("Please enter your VPA");
            edittextVPA.requestFocus();
            return false;
        } else {
            inputLayoutVPA.setErrorEnabled(false);
        }
        return true;
    }
}
