package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Shows trade license details and dues in two tables whose rows are built at runtime from
 * favouritesList.
 */
public class TradeLicenseDetails extends BaseActivity {

    private TextView tradeDetailsText,tradeDues;
    private CustomEditText etTradePayAmount,etTradeMobileNumber,etTradeEmail;
    private CustomTextInputLayout inputLayoutEtTradePayAmount,inputLayoutEtTradeMobileNumber,inputLayoutEtTradeEmail;
    private CustomAppCompatButton btnTradeProceed;

    /**
     * These fields are reassigned on every loop pass; after activityLoaded they point to the last
     * views created.
     */
    ImageButton addBtn, minusBtn;
    CustomTextView tv, qty;
    View v;
    private TableLayout tlTradeDetails,tlTradeDues;
    /**
     * The rows of the licence TradeLicenseActivity looked up, set by it before this screen starts.
     * Each map supplies "Description" for the left cell and "Amount" for the right cell.
     */
    static ArrayList<HashMap<String, String>> favouritesList = new ArrayList<>();
    CheckBox checkBox;

    @Override
    public int getView() {
        return R.layout.tradelicensedetails;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ghmc");
    }

    @Override
    public void findViews() {
        tradeDetailsText = (TextView) findViewById(R.id.tradeDetailsText);
        tlTradeDetails  = (TableLayout) findViewById(R.id.tlTradeDetails);
        tradeDues = (TextView) findViewById(R.id.tradeDues);
        tlTradeDues = (TableLayout) findViewById(R.id.tlTradeDues);

        inputLayoutEtTradePayAmount = (CustomTextInputLayout) findViewById(R.id.input_layout_etTradePayAmount);
        etTradePayAmount = (CustomEditText) findViewById(R.id.etTradePayAmount);
        inputLayoutEtTradeMobileNumber = (CustomTextInputLayout) findViewById(R.id.input_layout_etTradeMobileNumber);
        etTradeMobileNumber = (CustomEditText) findViewById(R.id.etTradeMobileNumber);
        inputLayoutEtTradeEmail = (CustomTextInputLayout) findViewById(R.id.input_layout_etTradeEmail);
        etTradeEmail = (CustomEditText) findViewById(R.id.etTradeEmail);

        btnTradeProceed = (CustomAppCompatButton) findViewById(R.id.btnTradeProceed);
    }

    @Override
    public void activityLoaded() {

        // Each entry adds a row followed by a 2-pixel divider, so the table's children alternate
        // row and divider.
        for (int i = 0; i < favouritesList.size(); i++) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT));

            // Padding and the divider height are raw pixel values, not dp.
            tr.setPadding(0, 10, 0, 10);
            v = new View(this);
            v.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 2));
            v.setBackgroundColor(Color.rgb(51, 51, 51));
            tv = new CustomTextView(this);
            qty = new CustomTextView(this);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setGravity(Gravity.LEFT);
            qty.setGravity(Gravity.RIGHT);
            // A space pads the label on the left and the value on the right.
            tv.setText(" " + favouritesList.get(i).get("Description"));
            qty.setText(favouritesList.get(i).get("Amount") + " ");
            tr.addView(tv);
            tr.addView(qty);
            tlTradeDetails.addView(tr);
            tlTradeDetails.addView(v);

        }
        // The dues table is filled from the same list, so both tables show identical rows.
        for (int i = 0; i < favouritesList.size(); i++) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT));

            tr.setPadding(0, 10, 0, 10);
            v = new View(this);
            v.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 2));
            v.setBackgroundColor(Color.rgb(51, 51, 51));
            tv = new CustomTextView(this);
            qty = new CustomTextView(this);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setGravity(Gravity.LEFT);
            qty.setGravity(Gravity.RIGHT);
            tv.setText(" " + favouritesList.get(i).get("Description"));
            qty.setText(favouritesList.get(i).get("Amount") + " ");
            tr.addView(tv);
            tr.addView(qty);
            tlTradeDues.addView(tr);
            tlTradeDues.addView(v);

        }

        btnTradeProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTradeProceed(v);
            }
        });

    }

    /**
     * No listeners or validation are attached to the amount, mobile or email fields here.
     */
    @Override
    public void intializeEditableFields() {

    }

    /**
     * As the e-challan payment: an amount above zero and within the balance (else the load-money
     * dialog) is paid after the TPIN (when set, enabled and the amount is above its limit) or a
     * yes/no confirmation.
     */
    private void btnTradeProceed(View v) {
        final String amount = pop.getTrimmedEditText(etTradePayAmount);
        double payable = 0;
        try {
            payable = Double.parseDouble(amount);
        } catch (NumberFormatException nfe) {
        }
        if (payable <= 0) {
            inputLayoutEtTradePayAmount.setError(getAppropriateLangText("enterValidAmount"));
            return;
        }
        if (payable > gv.getWalletBalance()) {
            pop.showLoadMoneyDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getLoadMoneyDetails(), (int) Math.ceil(payable - gv.getWalletBalance()));
            return;
        }
        pop.hideKeyboard(this, v);
        double tpinLimit;
        try {
            tpinLimit = Double.parseDouble(gv.getTpinLimit());
        } catch (NumberFormatException nfe) {
            tpinLimit = 0.0;
        }
        if (gv.getTpinMode().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && payable > tpinLimit) {
            final AlertDialog tpinDialog = getTPINFromUser(this, getAppropriateLangText("PayConfirmation", amount));
            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                        et_tpin_utility_confirmTpin.requestFocus();
                    } else {
                        tpinDialog.dismiss();
                        createTradeLicensePaymentRequest(amount, pop.getTrimmedEditText(et_tpin_utility_confirmTpin));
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
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getAppropriateLangText("areYouSure"))
                    .setContentText(getAppropriateLangText("PayConfirmation", amount))
                    .setCancelText(getAppropriateLangText("noCancel"))
                    .setConfirmText(getAppropriateLangText("yesDoIt"))
                    .showCancelButton(true)
                    .setCancelClickListener(null)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            createTradeLicensePaymentRequest(amount, "");
                        }
                    }).show();
        }
    }

    /**
     * Sends Get_GHMC_TradeLicensePayments with the licence number, the amount, the payer's mobile
     * and email typed here, the TPIN ("" when none was asked for) and a fresh order id. The balance
     * is refreshed on any reply; success shows the reply's Message, as does an error.
     */
    private void createTradeLicensePaymentRequest(String amount, String tpin) {
        Document dom = getFullyFormedDoc();
        TA.setAttribute("type", "Get_GHMC_TradeLicensePayments");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("TIN", getIntent().getStringExtra("TIN")));
        TA.appendChild(getElementFromDoc("Amount", amount));
        TA.appendChild(getElementFromDoc("Customer_Mobile", pop.getTrimmedEditText(etTradeMobileNumber)));
        TA.appendChild(getElementFromDoc("Customer_Email", pop.getTrimmedEditText(etTradeEmail)));
        TA.appendChild(getElementFromDoc("TPIN", tpin));
        TA.appendChild(getElementFromDoc("Order_Id", pop.generateOrderId(this)));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String request = formNormalRequest(dom);
        new ApiRequest(formFinalRequest(request), request, TradeLicenseDetails.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int resId) {
                try {
                    callBalanceEnquiry(TradeLicenseDetails.this);
                    String message = new JSONObject(response).getString("Message");
                    if (resId == 0) {
                        pop.showProfileDialog(TradeLicenseDetails.this, getAppropriateLangText("success"), message, false);
                    } else {
                        pop.showMessageDialog(TradeLicenseDetails.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
