/*
 * Screen for paying a water bill by consumer account number (CAN) or a new-connection fee by file
 * number. A radio group switches between two input layouts. The bill path checks for a 9-character
 * CAN, saves it and a new transaction id in the shared gv state, and launches code 65. The
 * new-connection path saves the file number and launches code 90. showWaterBillAmount and
 * showWaterConnectionConfirm show fetched details in an HTML confirmation dialog; on confirm they
 * check the limit or wallet balance before calling pop.checkTpinAndProceed with code 68 or 91.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

/**
 * The view fields stay null until findViews runs findViewByIds, so every listener and text setup
 * depends on that lookup happening first.
 */
public class WaterBillActivity extends BaseActivity {

    //region ivar
    LinearLayout topLayoutFWatterBill;
    /**
     * Holds the file-number input; shown only while the new-connection radio is checked.
     */
    LinearLayout llNewConnection;
    /**
     * Holds the CAN input; shown only while the bill radio is checked. The two layouts are always
     * toggled as a pair.
     */
    LinearLayout llWaterBill;

    /**
     * Its change listener is the only caller of selectMode, which swaps the two layouts and clears
     * the one being hidden.
     */
    RadioGroup radioGrpWater;
    RadioButton radioNewConnection;
    RadioButton radioWaterBill;

    /**
     * Shows the CAN validation error; MyTextWatcher turns the error off again once the user edits
     * the field.
     */
    CustomTextInputLayout input_layout_FWaterBillCAN;
    CustomTextInputLayout input_layout_fileNum;
    CustomEditText etFWaterBillCAN;
    CustomEditText etFileNum;
    Spinner spinWaterServProv;
    CustomAppCompatButton btnFWBpaynow;
    CustomAppCompatButton btnFetchDetails;

    /**
     * Bill amount without charges or tax, saved by showWaterBillAmount. The customer-account
     * branch of the confirm button reads it instead of the full total.
     */
    Double amount = 0.0;
    /**
     * Updated only by selectMode: true for the bill radio, false for new connection.
     */
    boolean isWaterBillSelected = true;
    /**
     * This field and the next two are reassigned whenever a confirmation dialog is built. The
     * confirm listeners read the checkbox fields, so they always see the most recently built
     * dialog.
     */
    TouchyWebView waterBillTouchyWebView;
    AppCompatCheckBox cbPayUsingCustomerAcc, cbPayBillsUseRewards;
    CustomTextView title_text;
    //endregion

    //region Funcitons

    @Override
    public void activityLoaded() {
        // Checked before the group listener is set at 85, so this initial check does not call
        // selectMode and the starting visibility comes from the layout.
        radioWaterBill.setChecked(true);
        // Resets the shared payment mode to wallet each time the screen loads.
        gv.setPaymentMode("wallet");
        // The watcher only clears the CAN error; it does not validate while the user types.
        etFWaterBillCAN.addTextChangedListener(new MyTextWatcher(etFWaterBillCAN));
        btnFWBpaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnPayNow(view);
            }
        });

        btnFetchDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOnFetchDetails(v);
            }
        });
        // Fills the provider spinner from the water_provider_name string array.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.water_provider_name, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinWaterServProv.setAdapter(adapter);
        // Starts on index 1 because validateServiceProvider treats index 0 as no provider chosen.
        spinWaterServProv.setSelection(1);

        // selectedId is the checked radio button's view id, which selectMode matches against the
        // two radio ids.
        radioGrpWater.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                selectMode(selectedId);
            }
        });

        // Radio labels come from localized text, like every other label on this screen.
        radioWaterBill.setText(getAppropriateLangText("waterBill"));
        radioNewConnection.setText(getAppropriateLangText("waterNewConnection"));
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.fragment_waterbill;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {
        input_layout_FWaterBillCAN.setHint(getAppropriateLangText("enterCAN"));
        input_layout_fileNum.setHint(getAppropriateLangText("enterFileNum"));
        btnFWBpaynow.setText(getAppropriateLangText("requestBill"));
        btnFetchDetails.setText(getAppropriateLangText("fetchDetails"));
    }

    /**
     * Only request code 110 with RESULT_OK is handled. The extras bundle must then hold
     * param_result1, because it is trimmed without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String status = bundle.getString("param_result1");
                    String errorMsg = bundle.getString("param_result2");
                    // The outcome is chosen by the length of the trimmed status string: 5
                    // characters shows param_result2 as an error, 4 characters goes on to
                    // sendWaterBill, and any other length does nothing.
                    if (status.trim().length() == 5) {
                        pop.showMessageDialog(this, getAppropriateLangText("oops"), errorMsg);
                    } else if (status.trim().length() == 4) {
                        sendWaterBill();
                    }
                }
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("waterBoard");
    }

    /**
     * Saves the amount, the file number and connection flag "1" in gv before any check, so gv
     * holds these values even when the payment is refused below.
     */
    public void payWaterNewConnectionBill(double amount, String filenumber) {
        gv.setWaterConnectionAmount(amount + "");
        gv.setWaterFileNumber(filenumber);
        gv.setWaterConnectionFlag("1");
        // Zero or a negative amount is reported as no dues.
        if (amount <= 0.0) {
            pop.showMessageDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else if (amount >= Double.parseDouble(getAppropriateLangText("waterConnectionLimit"))) {
            pop.showMessageDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("waterConnectionLimitExceeded", getAppropriateLangText("waterConnectionLimit")));
        } else {
            // Goes on to TPIN entry with code 91; the confirmation text has the amount inserted.
            pop.checkTpinAndProceed(this, getAppropriateLangText("waterNewConnconfirm", amount + ""), 91, amount, false, false);
        }

    }

    /**
     * Any id other than the two radio ids leaves the state unchanged.
     */
    public void selectMode(int id) {
        switch (id) {
            case R.id.radioWaterBill:
                isWaterBillSelected = true;
                showWaterBillLayout();
                break;

            case R.id.radioNewConnection:
                isWaterBillSelected = false;
                showNewConnectionLayout();
                break;

        }


    }

    /**
     * Clears the bill fields while hiding them, so a CAN typed earlier does not remain when the
     * user switches back.
     */
    public void showNewConnectionLayout() {
        llWaterBill.setVisibility(View.GONE);
        llNewConnection.setVisibility(View.VISIBLE);
        clearWaterBillFields();
    }

    /**
     * The total is amount + charges + servicetax; for example 500 + 10 + 1.8 gives 511.8, saved as
     * both the transaction and net payable amount. this.amount keeps only the 500. A null Double
     * argument throws NullPointerException during unboxing.
     */
    public void showWaterBillAmount(String address, String CANNumber, String category, String email, String mobileNumber, String name, Double amount, String pipesize, Double charges, Double servicetax) {

        Double totalpayments = amount + charges + servicetax;
        gv.setTransactionAmount(totalpayments + "");
        gv.setWaterBillAmount(amount + "");
        gv.setWaterCanNumber(CANNumber);
        gv.setCustomerMobile(mobileNumber);
        gv.setCustomerName(name);
        gv.setNetPayableAmount(totalpayments + "");
        this.amount = amount;

        //region alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with no parent, so the dialog view gets its layout params from the dialog once
        // it is shown.
        View view = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        builder.setView(view);
        builder.setCancelable(true);
        waterBillTouchyWebView = (TouchyWebView) view.findViewById(R.id.imps_charges_details);
        cbPayUsingCustomerAcc = (AppCompatCheckBox) view.findViewById(R.id.cbPayUsingCustomerAcc);
        cbPayBillsUseRewards = (AppCompatCheckBox) view.findViewById(R.id.cbPayBillsUseRewards);
        // No cache and no DOM storage, so each summary is rendered from the string loaded below.
        waterBillTouchyWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        waterBillTouchyWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        waterBillTouchyWebView.getSettings().setDomStorageEnabled(false);
        title_text = (CustomTextView) view.findViewById(R.id.title_text);
        title_text.setText(getAppropriateLangText("confirmation"));

        cbPayUsingCustomerAcc.setText(getAppropriateLangText("pay_using_customer_account"));
        // Uses hardware layering on KitKat and later, software layering below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            waterBillTouchyWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            waterBillTouchyWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // A hidden flag of "1" removes the customer-account option, so only the wallet and rewards
        // paths stay available.
        if (gv.getCustomerAccountHiddenFlag().equalsIgnoreCase("1")) {
            cbPayUsingCustomerAcc.setVisibility(View.GONE);
        }

        //endregion
        String feeDetailsHtml = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confCan") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + CANNumber + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confcustomername") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + name + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAddress") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + address + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("mobile_number") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + mobileNumber + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confemail") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + email + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confcategory") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + category + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confpipesize") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + pipesize + "</td>\n" +
                "<tr>\n" +
                "\n" +

                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(amount) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(charges) + "</td>\n" +
                "<tr>\n" +
                "\n" +

                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(servicetax) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + pop.formatAmount(totalpayments) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";

        // Resets the web view before loading the summary. The three tables list the bill details,
        // then charges and tax formatted with formater, then the net total formatted by
        // pop.formatAmount. Field values are put into the markup exactly as passed.
        waterBillTouchyWebView.loadUrl("about:blank");
        // The charset is given in the MIME type, so the encoding argument is null.
        waterBillTouchyWebView.loadData(feeDetailsHtml, "text/html; charset=UTF-8", null);


        // The dialog is created before the button listeners are set so they can capture it and
        // dismiss it.
        final AlertDialog dialog = builder.create();

        Button cancel_button = (CustomAppCompatButton) view.findViewById(R.id.custom_popup_cancel_button);
        Button confirm_button = (CustomAppCompatButton) view.findViewById(R.id.custom_popup_confirm_button);
        confirm_button.setText(getAppropriateLangText("pay"));
        cancel_button.setText(getAppropriateLangText("dialog_cancel"));
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Every branch dismisses the dialog first, so any follow-up dialog or TPIN prompt appears
        // on its own.
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Captures the total including charges and tax for the wallet balance check.
                double fullAmountSum = totalpayments;
                final Double walletBalance = gv.getWalletBalance();
                // Customer-account payment ignores the wallet balance and checks only this.amount,
                // the bill amount without charges. It sets the service type and asks for the TPIN
                // with code 68 and both flags true.
                if (cbPayUsingCustomerAcc.isChecked()) {
                    if (WaterBillActivity.this.amount <= 0.0) {
                        pop.showMessageDialog(WaterBillActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
                    } else {
                        gv.setServiceType("PayHMWSSBBill");
                        pop.checkTpinAndProceed(WaterBillActivity.this, "Enter your 4 digit TPIN to proceed", 68, WaterBillActivity.this.amount, true, true);
                    }
                } else {


                    // Without rewards, the full total must fit within the wallet balance. With
                    // rewards checked, the payment goes ahead with no balance check.
                    if (!cbPayBillsUseRewards.isChecked()) {
                        if (fullAmountSum <= walletBalance) {
                            if (!cbPayUsingCustomerAcc.isChecked()) {
                                // Pays the amount held in gv's water-bill pay amount, which this
                                // method does not set, rather than the total computed here.
                                sendWaterBillMoney(gv.getWaterBillPayAmount());
                            }
                        } else {
                            // The shortfall is rounded up to whole units: a total of 511.8 against
                            // a balance of 400 gives 111.8, which becomes 112 in the load-money
                            // dialog.
                            int shortageAmount = (int) Math.ceil(fullAmountSum - walletBalance);
                            pop.showLoadMoneyDialog(WaterBillActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), shortageAmount);
                        }
                    } else {
                        sendWaterBillMoney(gv.getWaterBillPayAmount());
                    }


                }
            }
        });
        dialog.show();

    }

    /**
     * Amount arrives as a string and is parsed at once; a non-numeric value throws before any
     * dialog is built. This local amount shadows the field, so the field stays unchanged.
     */
    public void showWaterConnectionConfirm(final String ApplicationNumber, final String transactionType, final String name, final String houseNum, final String Street, final String Area, final String Address, final String Amount) {

        final Double amount = Double.parseDouble(Amount);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        builder.setView(view);
        builder.setCancelable(true);
        waterBillTouchyWebView = (TouchyWebView) view.findViewById(R.id.imps_charges_details);
        cbPayUsingCustomerAcc = (AppCompatCheckBox) view.findViewById(R.id.cbPayUsingCustomerAcc);
        cbPayBillsUseRewards = (AppCompatCheckBox) view.findViewById(R.id.cbPayBillsUseRewards);

        waterBillTouchyWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        waterBillTouchyWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        waterBillTouchyWebView.getSettings().setDomStorageEnabled(false);
        waterBillTouchyWebView.setScrollbarFadingEnabled(false);
        waterBillTouchyWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Both payment-option checkboxes are hidden, so new-connection fees are paid only from the
        // wallet.
        cbPayUsingCustomerAcc.setVisibility(View.GONE);
        cbPayBillsUseRewards.setVisibility(View.GONE);
        title_text = (CustomTextView) view.findViewById(R.id.title_text);
        title_text.setText(getAppropriateLangText("confirmation"));

        cbPayUsingCustomerAcc.setText(getAppropriateLangText("pay_using_customer_account"));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            waterBillTouchyWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {

            waterBillTouchyWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        // AmountToBePaid shows the raw Amount string, not a formatted value.
        String feeDetailsHtml = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("ApplicationNo") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + ApplicationNumber + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("TypeOfTransaction") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + transactionType + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("Name") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + name + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("HouseNumber") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + houseNum + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("Street") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + Street + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("Area") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + Area + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("FullAddress") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + Address + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("AmountToBePaid") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + Amount + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";

        // Clears the web view before loading the new summary, as in the bill dialog.
        waterBillTouchyWebView.loadUrl("about:blank");
        waterBillTouchyWebView.loadData(feeDetailsHtml, "text/html; charset=UTF-8", null);


        final AlertDialog dialog = builder.create();

        Button cancel_button = (CustomAppCompatButton) view.findViewById(R.id.custom_popup_cancel_button);
        Button confirm_button = (CustomAppCompatButton) view.findViewById(R.id.custom_popup_confirm_button);
        confirm_button.setText(getAppropriateLangText("pay"));
        cancel_button.setText(getAppropriateLangText("dialog_cancel"));
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Uses the parsed amount with no charges added; fees for this path are not
                // computed here.
                Double fullAmountSum = amount;
                final Double walletBalance = gv.getWalletBalance();
                // The limit is checked here and again in payWaterNewConnectionBill; an amount at
                // or above the limit never reaches the balance check.
                if (fullAmountSum >= Double.parseDouble(getAppropriateLangText("waterConnectionLimit"))) {
                    pop.showMessageDialog(WaterBillActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("waterConnectionLimitExceeded", getAppropriateLangText("waterConnectionLimit")));
                } else if (fullAmountSum <= walletBalance) {
                    // The application number is passed on as the file number that
                    // payWaterNewConnectionBill saves in gv.
                    payWaterNewConnectionBill(fullAmountSum, ApplicationNumber);
                } else {
                    // Same round-up as the bill path: a fee of 1200.5 against a balance of 1000
                    // asks for 201.
                    int shortageAmount = (int) Math.ceil(fullAmountSum - walletBalance);
                    pop.showLoadMoneyDialog(WaterBillActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), shortageAmount);
                }
            }
        });


        dialog.show();

    }

    /**
     * Clears the new-connection fields while hiding them, mirroring showNewConnectionLayout.
     */
    public void showWaterBillLayout() {
        llWaterBill.setVisibility(View.VISIBLE);
        llNewConnection.setVisibility(View.GONE);
        clearNewConnectionFields();
    }

    /**
     * Called from onActivityResult when the status has four characters; launches code 68 with a
     * new launcher each time.
     */
    private void sendWaterBill() {
        ActivityLauncher activitylauncher = new ActivityLauncher();
        activitylauncher.launch(68, WaterBillActivity.this);
    }

    /**
     * The amount string must be numeric or parseDouble throws. Zero or below shows no dues;
     * otherwise it asks for the TPIN with code 68 and both flags false.
     */
    private void sendWaterBillMoney(String payAmount) {
        if (Double.parseDouble(payAmount) <= 0.0) {
            pop.showMessageDialog(WaterBillActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else {
            pop.checkTpinAndProceed(WaterBillActivity.this, getAppropriateLangText("waterbillconfirm", payAmount), 68, Double.parseDouble(payAmount), false, false);
        }
    }

    /**
     * pop.clearFormFields is given the container layout and handles the fields inside it.
     */
    private void clearNewConnectionFields() {
        pop.clearFormFields(llNewConnection);
    }

    private void clearWaterBillFields() {
        pop.clearFormFields(llWaterBill);
    }

    /**
     * Position 0 counts as no provider: the selected item's text turns red and false is returned.
     * The cast fits because the adapter uses simple_spinner_item rows.
     */
    public boolean validateServiceProvider() {
        if (spinWaterServProv.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) spinWaterServProv.getSelectedView();
            errorText.setTextColor(Color.RED);
            return false;
        } else {
            // On success, focus moves to the CAN field for the next input.
            etFWaterBillCAN.requestFocus();
            return true;
        }
    }

    /**
     * Every view field below the top layout is looked up here; ids missing from fragment_waterbill
     * leave fields null.
     */
    private void findViewByIds() {
        topLayoutFWatterBill = (LinearLayout) findViewById(R.id.topLayoutFWatterBill);
        llWaterBill = (LinearLayout) findViewById(R.id.llWaterBill);
        llNewConnection = (LinearLayout) findViewById(R.id.llNewConnection);

        input_layout_FWaterBillCAN = (CustomTextInputLayout) findViewById(R.id.input_layout_FWaterBillCAN);
        input_layout_fileNum = (CustomTextInputLayout) findViewById(R.id.input_layout_fileNum);

        etFWaterBillCAN = (CustomEditText) findViewById(R.id.etFWaterBillCAN);
        etFileNum = (CustomEditText) findViewById(R.id.etFileNum);

        spinWaterServProv = (Spinner) findViewById(R.id.spinWaterServProv);

        btnFWBpaynow = (CustomAppCompatButton) findViewById(R.id.btnFWBpaynow);
        btnFetchDetails = (CustomAppCompatButton) findViewById(R.id.btnFetchDetails);

        radioGrpWater = (RadioGroup) findViewById(R.id.radioGrpWater);
        radioNewConnection = (RadioButton) findViewById(R.id.radioNewConnection);
        radioWaterBill = (RadioButton) findViewById(R.id.radioWaterBill);
    }

    private boolean validateFields() {

        // The trimmed CAN must be exactly 9 characters; 8 or 10 fail and show enterValidCAN.
        if (pop.getTrimmedEditText(etFWaterBillCAN).length() != 9) {
            etFWaterBillCAN.requestFocus();
            input_layout_FWaterBillCAN.setError(getAppropriateLangText("enterValidCAN"));
            return false;
        }
        return true;
    }

    private boolean validateFileNumber() {
        // Any non-empty trimmed text is accepted as a file number.
        if (pop.getTrimmedEditText(etFileNum).length() == 0) {
            etFileNum.requestFocus();
            input_layout_fileNum.setError(getAppropriateLangText("entervalidFileNum"));
            return false;
        }
        return true;
    }

    /**
     * Order matters: validate, save the CAN, save a new transaction id, hide the keyboard, then
     * launch code 65. A failed check returns before gv is changed.
     */
    private void btnPayNow(View view) {
        if (!validateFields())
            return;

        String canWB = pop.getTrimmedEditText(etFWaterBillCAN);
        gv.setWaterCanNumber(canWB);

        String txnId = pop.generateTransactionId(this);
        gv.setTransactionId(txnId);

        ActivityLauncher activitylauncher = new ActivityLauncher();
        pop.hideKeyboard(this, view);
        activitylauncher.launch(65, WaterBillActivity.this);
    }

    /**
     * Sets connection flag "0" before the fetch; payWaterNewConnectionBill later sets it to "1"
     * when paying.
     */
    private void btnOnFetchDetails(View view) {
        if (!validateFileNumber())
            return;

        gv.setWaterConnectionFlag("0");
        String enteredFileNumber = pop.getTrimmedEditText(etFileNum);
        gv.setWaterFileNumber(enteredFileNumber);

        ActivityLauncher activitylauncher = new ActivityLauncher();
        pop.hideKeyboard(this, view);
        // Launches code 90 with the trimmed file number already saved in gv.
        activitylauncher.launch(90, WaterBillActivity.this);
    }

//endregion

    //region Inner class

    private class MyTextWatcher implements TextWatcher {

        /**
         * The watched field, used only to tell which input's error to clear.
         */
        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Turning the error off on every edit means a later failed validation shows a fresh
            // error instead of a stale one.
            switch (view.getId()) {
                case R.id.etFWaterBillCAN:
                    input_layout_FWaterBillCAN.setErrorEnabled(false);
                    break;

            }
        }
    }

//endregion

}
