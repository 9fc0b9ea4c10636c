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

/**
 * Fills two tables from the same list of maps held by gv: one with tax details and one with dues.
 */
public class PropertyTaxDetails extends BaseActivity
{
    private TextView taxDetailsText,taxDues;
    private TableLayout tlTaxDetails,tlTaxDues;
    private CustomTextInputLayout inputLayoutEtPayAmount,inputLayoutEtMobileNumber,inputLayoutEtEmail;
    private CustomEditText etPayAmount,etMobileNumber,etEmail;
    private CustomAppCompatButton btnProceed;
    CustomTextView labelText,qty;
    View divider;
    ArrayList<HashMap<String, String>> propertyTaxList;
    ImageButton addBtn,minusBtn;
    CheckBox checkBox;

    @Override
    public void activityLoaded()
    {
        propertyTaxList = new ArrayList<>();

        // The list from gv replaces the empty list created above. A null list from gv would throw
        // on size() below.
        propertyTaxList = gv.getPropertyTaxList();

        // For each map, adds one row to the details table: its "key" as a bold label on the left
        // and its "value" on the right. Each row is followed by a divider. An empty list adds no
        // rows.
        for(int i=0;i<propertyTaxList.size();i++){

            TableRow tr = new TableRow(this);
            TableRow.LayoutParams trLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(trLayout);
            // Padding is in pixels, not dp, so the row spacing varies with screen density.
            tr.setPadding(0,10,0,10);

            // A new divider View is made on every pass because a View can have only one parent.
            // The field only holds the latest one.
            divider = new View(this);
            // The divider is 2 pixels high and dark grey (51, 51, 51).
            TableRow.LayoutParams dvrLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,2);
            divider.setLayoutParams(dvrLayout);
            divider.setBackgroundColor(Color.rgb(51, 51, 51));

            labelText = new CustomTextView(this);

            qty = new CustomTextView(this);

            labelText.setTypeface(null, Typeface.BOLD);
            labelText.setGravity(Gravity.LEFT);
            qty.setGravity(Gravity.RIGHT);

            // The leading space here and the trailing space on the value keep the text off the
            // table edges. A missing key shows as "null".
            labelText.setText(" "+propertyTaxList.get(i).get("key"));

            qty.setText(propertyTaxList.get(i).get("value")+" ");

            tr.addView(labelText);
            tr.addView(qty);

            tlTaxDetails.addView(tr);
            tlTaxDetails.addView(divider);

        }

        // Reads the same maps again, this time under "Description" and "Amount". Each map must
        // hold all four keys for both tables to show real text.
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
