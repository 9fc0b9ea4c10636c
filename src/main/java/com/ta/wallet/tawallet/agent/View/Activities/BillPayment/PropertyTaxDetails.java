/*
 * Shows the property tax rows looked up by PropertyTaxActivity and pays them. activityLoaded reads
 * gv.getPropertyTaxList() and draws each map twice: as a key/value row in the details table and as
 * a Description/Amount row in the dues table. The static pay checks the typed amount against zero
 * and the wallet balance, then asks for a TPIN or a plain confirmation. Both routes end in
 * sendPayment, which sends the request and refreshes the balance on the reply. pay and sendPayment
 * take the calling BaseActivity as a parameter, so another screen in this package can reuse them
 * with its own request type and id field.
 */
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
 * Fills two tables from the same list of maps held by gv: one with tax details and one with dues.
 * Proceed pays the typed amount for the PTIN that PropertyTaxActivity looked up.
 */
public class PropertyTaxDetails extends BaseActivity
{
    private TextView taxDetailsText,taxDues;
    private TableLayout tlTaxDetails,tlTaxDues;
    private CustomTextInputLayout inputLayoutEtPayAmount,inputLayoutEtMobileNumber,inputLayoutEtEmail;
    private CustomEditText etPayAmount,etMobileNumber,etEmail;
    private CustomAppCompatButton btnProceed;
    /**
     * These views are reassigned on every loop pass in activityLoaded, so afterwards they refer
     * only to the last row's views.
     */
    CustomTextView labelText,qty;
    View divider;
    ArrayList<HashMap<String, String>> propertyTaxList;
    ImageButton addBtn,minusBtn;
    CheckBox checkBox;

    @Override
    public void activityLoaded()
    {
        propertyTaxList = new ArrayList<>();

        // The list is shared with PropertyTaxActivity, which fills it before starting this screen;
        // an empty list leaves both tables without rows.
        propertyTaxList = gv.getPropertyTaxList();

        // Each map adds two children to tlTaxDetails, a TableRow and then a divider, so n maps
        // give 2n children (three maps give six).
        for(int i=0;i<propertyTaxList.size();i++){

            TableRow tr = new TableRow(this);
            TableRow.LayoutParams trLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(trLayout);
            tr.setPadding(0,10,0,10);

            divider = new View(this);
            TableRow.LayoutParams dvrLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,2);
            divider.setLayoutParams(dvrLayout);
            divider.setBackgroundColor(Color.rgb(51, 51, 51));

            labelText = new CustomTextView(this);

            qty = new CustomTextView(this);

            labelText.setTypeface(null, Typeface.BOLD);
            labelText.setGravity(Gravity.LEFT);
            qty.setGravity(Gravity.RIGHT);

            // The label reads the map's "key" entry with a leading space, and the value cell reads
            // its "value" entry with a trailing space.
            labelText.setText(" "+propertyTaxList.get(i).get("key"));

            qty.setText(propertyTaxList.get(i).get("value")+" ");

            tr.addView(labelText);
            tr.addView(qty);

            tlTaxDetails.addView(tr);
            tlTaxDetails.addView(divider);

        }

        // This loop has the same layout as the one above but fills tlTaxDues from the
        // "Description" and "Amount" entries of the same maps, so both tables get one row per map.
        for(int i=0;i<propertyTaxList.size();i++){

            TableRow tr = new TableRow(this);
            TableRow.LayoutParams trLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(trLayout);
            tr.setPadding(0,10,0,10);

            divider = new View(this);
            TableRow.LayoutParams dvrLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,2);
            divider.setLayoutParams(dvrLayout);
            divider.setBackgroundColor(Color.rgb(51, 51, 51));

            labelText = new CustomTextView(this);

            qty = new CustomTextView(this);

            labelText.setTypeface(null, Typeface.BOLD);
            labelText.setGravity(Gravity.LEFT);
            qty.setGravity(Gravity.RIGHT);

            labelText.setText(" "+propertyTaxList.get(i).get("Description"));

            qty.setText(propertyTaxList.get(i).get("Amount")+" ");

            tr.addView(labelText);
            tr.addView(qty);

            tlTaxDues.addView(tr);
            tlTaxDues.addView(divider);

        }

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id field is "PTIN", matching the extra that PropertyTaxActivity put on the
                // Intent, so sendPayment can read the looked-up number back from it.
                pay(PropertyTaxDetails.this, v, "Get_GHMC_PropertyTaxPayments", "PTIN", etPayAmount, inputLayoutEtPayAmount, etMobileNumber, etEmail);
            }
        });
     }

    /**
     * Proceed of a GHMC bill (here and in TradeLicenseDetails), as the e-challan payment: an amount
     * above zero and within the balance (else the load-money dialog) is paid after the TPIN (when
     * set, enabled and the amount is above its limit) or a yes/no confirmation.
     */
    static void pay(final BaseActivity a, View v, final String type, final String idField, CustomEditText amountField,
                    CustomTextInputLayout amountLayout, final CustomEditText mobileField, final CustomEditText emailField) {
        // The amount string is kept as typed; it is the value shown in the confirmation and sent
        // in the request, while the parsed double is used only for the checks.
        final String amount = a.pop.getTrimmedEditText(amountField);
        double payable = 0;
        try {
            // A parse failure leaves payable at 0, so text such as "abc" or an empty field gets
            // the same enterValidAmount error as a zero or negative amount.
            payable = Double.parseDouble(amount);
        } catch (NumberFormatException nfe) {
        }
        if (payable <= 0) {
            amountLayout.setError(a.getAppropriateLangText("enterValidAmount"));
            return;
        }
        if (payable > a.gv.getWalletBalance()) {
            // For example, payable 150.50 with a balance of 100 gives Math.ceil(50.50) = 51, the
            // whole-number shortfall passed to the load-money dialog; no request is sent.
            a.pop.showLoadMoneyDialog(a, a.getAppropriateLangText("oops") + "\n" + a.getAppropriateLangText("insufficientBalance"), a.gv.getLoadMoneyDetails(), (int) Math.ceil(payable - a.gv.getWalletBalance()));
            return;
        }
        a.pop.hideKeyboard(a, v);
        double tpinLimit;
        try {
            tpinLimit = Double.parseDouble(a.gv.getTpinLimit());
        } catch (NumberFormatException nfe) {
            // An unparsable limit falls back to 0, so every valid amount is then above it, and the
            // TPIN is asked for whenever the mode and enabled flags allow.
            tpinLimit = 0.0;
        }
        // All three conditions must hold for the TPIN path: mode "1", enabled "true" (both
        // compared case-insensitively), and payable strictly above the limit. With a limit of 500,
        // paying 500 gets the yes/no dialog and paying 500.01 asks for the TPIN.
        if (a.gv.getTpinMode().equalsIgnoreCase("1") && a.gv.getTpinEnabled().equalsIgnoreCase("true") && payable > tpinLimit) {
            final AlertDialog tpinDialog = a.getTPINFromUser(a, a.getAppropriateLangText("PayConfirmation", amount));
            // The confirm and cancel handlers are set on the activity's own button fields after
            // getTPINFromUser returns, replacing any handlers set on them before.
            a.btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a TPIN of exactly 4 characters is accepted. Otherwise the field shows
                    // an error and keeps focus, and the dialog stays open.
                    if (a.pop.getTrimmedEditText(a.et_tpin_utility_confirmTpin).length() != 4) {
                        a.input_layout_tpin_utility_confirmTpin.setError(a.getAppropriateLangText("enterValidTPIN"));
                        a.et_tpin_utility_confirmTpin.requestFocus();
                    } else {
                        tpinDialog.dismiss();
                        // The TPIN field is read again after dismiss and passed together with the
                        // amount string as typed.
                        sendPayment(a, type, idField, amount, a.pop.getTrimmedEditText(a.et_tpin_utility_confirmTpin), mobileField, emailField);
                    }
                }
            });
            a.btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tpinDialog.dismiss();
                }
            });
            tpinDialog.show();
        } else {
            new SweetAlertDialog(a, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(a.getAppropriateLangText("areYouSure"))
                    .setContentText(a.getAppropriateLangText("PayConfirmation", amount))
                    .setCancelText(a.getAppropriateLangText("noCancel"))
                    .setConfirmText(a.getAppropriateLangText("yesDoIt"))
                    .showCancelButton(true)
                    .setCancelClickListener(null)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // The yes/no path sends an empty TPIN.
                            sendPayment(a, type, idField, amount, "", mobileField, emailField);
                        }
                    }).show();
        }
    }

    /**
     * Sends the payment type with the looked-up PTIN or licence number (the Intent's extra under
     * idField), the amount, the payer's mobile and email typed there, the TPIN ("" when none was
     * asked for) and a fresh order id. The balance is refreshed on any reply; success shows the
     * reply's Message, as does an error.
     */
    private static void sendPayment(final BaseActivity a, String type, String idField, String amount, String tpin,
                                    CustomEditText mobileField, CustomEditText emailField) {
        Document dom = a.getFullyFormedDoc();
        a.TA.setAttribute("type", type);
        a.TA.appendChild(a.getElementFromDoc("Machine_Id", a.gv.getMachineId()));
        a.TA.appendChild(a.getElementFromDoc("Mobile_num", a.gv.getMobileNumber()));
        a.TA.appendChild(a.getElementFromDoc("Session_Id", a.gv.getSessionId()));
        // The element name and the Intent extra key are both idField, so the screen must have been
        // started with that extra; for property tax it is "PTIN".
        a.TA.appendChild(a.getElementFromDoc(idField, a.getIntent().getStringExtra(idField)));
        a.TA.appendChild(a.getElementFromDoc("Amount", amount));
        a.TA.appendChild(a.getElementFromDoc("Customer_Mobile", a.pop.getTrimmedEditText(mobileField)));
        a.TA.appendChild(a.getElementFromDoc("Customer_Email", a.pop.getTrimmedEditText(emailField)));
        a.TA.appendChild(a.getElementFromDoc("TPIN", tpin));
        // A new order id is generated for every send.
        a.TA.appendChild(a.getElementFromDoc("Order_Id", a.pop.generateOrderId(a)));
        a.TA.appendChild(a.getElementFromDoc("Date", a.gv.getCurrentDate()));

        String request = a.formNormalRequest(dom);
        new ApiRequest(a.formFinalRequest(request), request, a).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int resId) {
                try {
                    // The balance refresh runs before the reply is parsed, so it happens for
                    // success, for errors, and even for a reply that is not JSON.
                    a.callBalanceEnquiry(a);
                    String message = new JSONObject(response).getString("Message");
                    // resId 0 shows the Message in the success profile dialog; any other value
                    // shows it as an error.
                    if (resId == 0) {
                        a.pop.showProfileDialog(a, a.getAppropriateLangText("success"), message, false);
                    } else {
                        a.pop.showMessageDialog(a, a.getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the reply cannot be parsed or lacks Message, the raw reply text is
                    // shown; String.valueOf turns a null reply into "null" instead of throwing.
                    a.pop.showMessageDialog(a, a.getAppropriateLangText("oops"), String.valueOf(response));
                }
            }
        });
    }


    @Override
    public void intializeEditableFields() {



    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.propertytaxdetails;
    }

    @Override
    public void findViews() {
        taxDetailsText= findViewById(R.id.taxDetailsText);
        tlTaxDetails = findViewById(R.id.tlTaxDetails);
        taxDues = findViewById(R.id.taxDues);
        tlTaxDues = findViewById(R.id.tlTaxDues);
        inputLayoutEtPayAmount = findViewById(R.id.input_layout_etPayAmount);
        etPayAmount = findViewById(R.id.etPayAmount);
        inputLayoutEtMobileNumber = findViewById(R.id.input_layout_etMobileNumber);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        inputLayoutEtEmail = findViewById(R.id.input_layout_etEmail);
        etEmail = findViewById(R.id.etEmail);
        btnProceed = findViewById(R.id.btnProceed);

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ghmc");
    }

}
