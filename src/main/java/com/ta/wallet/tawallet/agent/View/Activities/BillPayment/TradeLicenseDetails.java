/*
 * Shows the rows of a looked-up trade licence in two tables and hands payment to
 * PropertyTaxDetails.pay. The rows come only from the static favouritesList, which
 * TradeLicenseActivity fills before starting this screen, so the tables show whatever list was
 * last stored there. activityLoaded builds both tables and wires the Proceed button, which passes
 * the amount, mobile and email fields on to pay.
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

import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeLicenseDetails extends BaseActivity {

    private TextView tradeDetailsText,tradeDues;
    private CustomEditText etTradePayAmount,etTradeMobileNumber,etTradeEmail;
    private CustomTextInputLayout inputLayoutEtTradePayAmount,inputLayoutEtTradeMobileNumber,inputLayoutEtTradeEmail;
    private CustomAppCompatButton btnTradeProceed;

    ImageButton addBtn, minusBtn;
    /**
     * The table loops reuse these as scratch references, so afterwards they hold the views of the
     * last row built.
     */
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

            tr.setPadding(0, 10, 0, 10);
            v = new View(this);
            v.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 2));
            v.setBackgroundColor(Color.rgb(51, 51, 51));
            tv = new CustomTextView(this);
            qty = new CustomTextView(this);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setGravity(Gravity.LEFT);
            qty.setGravity(Gravity.RIGHT);
            // String concatenation turns a missing key into the text "null"; e.g. Description
            // "Licence Fee" and Amount "500" give " Licence Fee" on the left and "500 " on the
            // right, with the spaces keeping the text off the table edges.
            tv.setText(" " + favouritesList.get(i).get("Description"));
            qty.setText(favouritesList.get(i).get("Amount") + " ");
            tr.addView(tv);
            tr.addView(qty);
            // Row first, then divider, so a list of three entries gives the table six children.
            tlTradeDetails.addView(tr);
            tlTradeDetails.addView(v);

        }
        // The second loop builds identical rows from the same list into tlTradeDues, so both
        // tables show every entry.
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
                // pay gets the payments request type and the same "TIN" name the previous screen
                // used for its Intent extra, along with the amount field and its input layout and
                // the mobile and email fields.
                PropertyTaxDetails.pay(TradeLicenseDetails.this, v, "Get_GHMC_TradeLicensePayments", "TIN", etTradePayAmount, inputLayoutEtTradePayAmount, etTradeMobileNumber, etTradeEmail);
            }
        });

    }

    @Override
    public void intializeEditableFields() {

    }

}
