/*
 * Shows a fetched electricity bill, lets the agent pick an optional amount option, and pays it
 * from the wallet. On load, loadBillDetails reads the intent extras and the bill JSON, adds
 * label-colon-value rows, fixes the amount field to the bill amount and decodes the Base64 XML
 * amount options into a spinner. The proceed button builds a Base64 amountTags block and passes it
 * to showPaymentConfirmation, which checks the amount against the wallet balance and may ask for a
 * four-digit TPIN before payBill runs. payBill sends an XML request through ApiRequest, and on
 * response code zero it builds and sends an emailed receipt and shows success. The fields
 * payableAmount and billResponse, and the intent values, carry state from loading through to
 * payment.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BABillResponseObject;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BillAvenueElectricityScreenThree extends BaseActivity  {


    /**
     * Container that receives every row built by addDetailRow, in the order loadBillDetails adds
     * them.
     */
    private LinearLayout rootLayout;
    /**
     * Parsed bill kept after loading; the proceed listener reads its biller response info and
     * order id, and stays null if loading failed.
     */
    BABillResponseObject billResponse;
    /**
     * Shows the amount to be paid; its text is what payBill sends as Amount, so it must match
     * payableAmount.
     */
    private EditText amountEditText;
    /**
     * First entry is a placeholder; entries after it are amount option names, with position minus
     * one indexing the option values.
     */
    private Spinner paymentTypeSpinner;
    CustomAppCompatButton proceedButton;


    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public void intializeEditableFields() {

    }

    // Method to add a row to the root layout
    public void addRow(LinearLayout newRow){
        // Full width and content height; these params replace any set on the row beforehand,
        // including the margins from addDetailRow.
        newRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(newRow);

    }

    @Override
    public void onBackPressed() {
        // Asks before leaving, because leaving drops the fetched bill and everything entered on
        // this screen.
        final SweetAlertDialog sweetWarningAlert = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetWarningAlert.setTitleText(getAppropriateLangText("areYouSure"));
        sweetWarningAlert.setContentText(getAppropriateLangText("wantToGoHomePage"));
        sweetWarningAlert.setCancelText(getAppropriateLangText("noCancel"));
        sweetWarningAlert.setConfirmText(getAppropriateLangText("yesDoIt"));
        sweetWarningAlert.showCancelButton(true);
        // A null cancel listener leaves the cancel button to the dialog's own handling, so the
        // agent stays on this screen.
        sweetWarningAlert.setCancelClickListener(null);

        sweetWarningAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                // Confirming relaunches the main activity as the root activity rather than just
                // popping back one screen.
                launchAsRootActivity(MainActiv.class);
            }
        });
        sweetWarningAlert.show();
    }

    /**
     * Filled from intent extras in loadBillDetails; optional1 and optional2 are forwarded
     * unchanged as Optional1 and Optional2 of the payment request.
     */
    String optional1="",optional2="",billerName="";
    /**
     * billerId is read from the same spKeyValue extra as spKeyValue, and billerDisplayName is a
     * copy of billerName; payableAmount changes only through setAmountText.
     */
    String spKeyValue="",accountNum="",payableAmount="",billerDisplayName="",billerId="";




    // Method to add details dynamically as rows
    private void addDetailRow(String label, String value) {
        TextView tvLabel = new CustomTextView(this);
        TextView tvValue = new CustomTextView(this);
        TextView tvDoubleColon = new CustomTextView(this);
        LinearLayout newRow = new LinearLayout(this);
        newRow.setOrientation(LinearLayout.HORIZONTAL);
        // Weight sum 3 with each of the three views at weight 1 gives label, colon and value a
        // third of the width each.
        newRow.setWeightSum(3.0f);
        newRow.setPadding(3,3,3,3);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams trowparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins apply only until addRow sets fresh layout params on the row.
        trowparams.setMargins(0, 25, 25, 0);
        // Set up the label TextView
        tvLabel.setLayoutParams(lp);
        tvLabel.setText(label);
        tvLabel.setTextColor(getResources().getColor(R.color.primary));
        tvLabel.setTypeface(null, Typeface.BOLD);
        tvLabel.setGravity(Gravity.LEFT);
        tvLabel.setTextSize(13f);
        // Set up the colon separator TextView
        tvDoubleColon.setLayoutParams(lp);
        tvDoubleColon.setText(":");
        tvDoubleColon.setGravity(Gravity.CENTER | Gravity.CENTER);
        tvDoubleColon.setTypeface(null,Typeface.BOLD);
        tvDoubleColon.setTextSize(13f);
        // Set up the value TextView
        tvValue.setLayoutParams(lp);
        tvValue.setText(value);
        tvValue.setTypeface(null, Typeface.BOLD);
        tvValue.setGravity(Gravity.RIGHT);
        tvValue.setTextSize(13f);
        newRow.setLayoutParams(trowparams);
        // Add the views to the new row
        newRow.addView(tvLabel);
        newRow.addView(tvDoubleColon);
        newRow.addView(tvValue);
        // Add the new row to the root layout
        addRow(newRow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates a separate menu resource for the toolbar; onOptionsItemSelected only acts on
        // the home button.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id =  item.getItemId();
        // The toolbar back arrow goes through the same confirm dialog as the hardware back button.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        // Returns true for every item, so any other menu item is consumed without any action.
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("electricity");
    }

    @Override
    public void activityLoaded() {

        // Loading must come first: it fills billResponse, payableAmount and the spinner that the
        // proceed listener reads on each click.
        loadBillDetails();
        setupProceedButton();
    }
    private void sendReceiptEmailFromResponse(JSONObject respJSON, String messageToUser){
        String responseReason = "";
        String txnRefId = "";
        String approvalRefNumber = "";
        String txnRespType = "";
        String CustConvFee = "";
        String RespAmount = "";
        String RespBillDate = "";
        String RespBillNumber = "";
        String RespBillPeriod = "";
        String RespCustomerName = "";
        String RespDueDate = "";
        String SMSTemplate = "";
        String OrderId = "";

        try {
            // JSONObject.getString throws when a key is missing, so each field gets its own try
            // and a missing key just leaves that field as an empty string.
            responseReason = (respJSON.getString("responseReason") != null) ? respJSON.getString("responseReason") : "";
        } catch (Exception ignored){}

        try {
            txnRefId = (respJSON.getString("txnRefId") != null) ? respJSON.getString("txnRefId") : "";
        } catch (Exception ignored){}

        try {
            approvalRefNumber = (respJSON.getString("approvalRefNumber") != null) ? respJSON.getString("approvalRefNumber") : "";
        } catch (Exception ignored){}

        try {
            txnRespType = (respJSON.getString("txnRespType") != null) ? respJSON.getString("txnRespType") : "";
        } catch (Exception ignored){}

        try {
            CustConvFee = (respJSON.getString("CustConvFee") != null) ? respJSON.getString("CustConvFee") : "";
        } catch (Exception ignored){}

        try {
            RespAmount = (respJSON.getString("RespAmount") != null) ? respJSON.getString("RespAmount") : "";
        } catch (Exception ignored){}

        try {
            RespBillDate = (respJSON.getString("RespBillDate") != null) ? respJSON.getString("RespBillDate") : "";
        } catch (Exception ignored){}

        try {
            RespBillNumber = (respJSON.getString("RespBillNumber") != null) ? respJSON.getString("RespBillNumber") : "";
        } catch (Exception ignored) {
        }

        try {
            RespBillPeriod = (respJSON.getString("RespBillPeriod") != null) ? respJSON.getString("RespBillPeriod") : "";
        } catch (Exception ignored) {
        }

        try {
            RespCustomerName = (respJSON.getString("RespCustomerName") != null) ? respJSON.getString("RespCustomerName") : "";
        } catch (Exception ignored) {
        }

        try {
            RespDueDate = (respJSON.getString("RespDueDate") != null) ? respJSON.getString("RespDueDate") : "";
        } catch (Exception ignored) {
        }

        try {
            SMSTemplate = (respJSON.getString("SMSTemplate") != null) ? respJSON.getString("SMSTemplate") : "";
        } catch (Exception ignored) {
        }


        try {
            OrderId = (respJSON.getString("OrderId") != null) ? respJSON.getString("OrderId") : "";
        } catch (Exception ignored) {
        }





        // Subject is the app name, a translated label and the biller display name, joined with " :
        // " and a space.
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + (billerDisplayName);

        // Timestamp is taken on the device when the receipt is built, not from the payment
        // response.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        String servicesType = "Electricity Bill Payment";
        // Each receipt line is "Label:value", with lines joined by "|$|"; Total Amount reuses
        // RespAmount, the same value as Bill Amount, and the customer number is the agent-side
        // mobile number.
        String entireDocStr = "Service Category :"+servicesType+"|$|"+
                "Transaction ID :"+txnRefId+"|$|"+
                "Biller ID :"+billerId+"|$|"+
                "Biller Name :"+billerDisplayName+"|$|"+
                "Customer Name:"+RespCustomerName+"|$|"+
                "Customer Number :"+gv.getMobileNumber()+"|$|"+
                "Bill Date:"+RespBillDate+"|$|"+
                "Bill Period:"+RespBillPeriod+"|$|"+
                "Bill Number:"+RespBillNumber+"|$|"+
                "Due Date:"+RespDueDate+"|$|"+
                "Bill Amount:"+RespAmount+"|$|"+
                "CCF + Tax(es):"+CustConvFee+"|$|"+
                "Total Amount:"+RespAmount+""+"|$|"+
                "Transaction Date and Time:"+currentDateandTime+"|$|"+
                "Initiating Channel:Agent|$|"+
                "Payment Mode:Wallet|$|"+
                "Approval Number:"+approvalRefNumber+"|$|"+
                "Transaction Status:"+responseReason;

        String encodedString="";
        try {
            // Base64.DEFAULT wraps output lines, so the encoded receipt can contain newline
            // characters.
            encodedString = Base64.encodeToString(entireDocStr.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // OrderId from the response identifies the transaction for the email; if the key was
        // absent it is an empty string.
        callBalanceAndSendEmailToUser(OrderId,servicesType,messageToUser,encodedString,subject);
    }
    private void populateAmountSpinner(HashMap<String,String> hashMap,String setAmount) {

        final List<String> spinnerArray = new ArrayList<>();
        // Position 0 is this placeholder, which is why option values are looked up at position
        // minus one.
        spinnerArray.add("Select Amount Options (Optional)");

        // keySet and values of an unmodified HashMap iterate in the same order, so keys.get(i) and
        // values.get(i) belong to the same option; the shown order is the map's, not the XML's.
        final List<String> keys = new ArrayList<>(hashMap.keySet());

        final List<String> values = new ArrayList<>(hashMap.values());

        for(int i=0;i<keys.size();i++){
            spinnerArray.add(keys.get(i).toString());
        }


        // initialize an adapter you can use to add the array data in the  Spinner as items
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.spinner_layout, spinnerArray);
        // set it to the spinner
        paymentTypeSpinner.setAdapter(adapter);
        paymentTypeSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    // Going back to the placeholder restores the default amount passed in,
                    // normally the bill amount.
                    setAmountText(setAmount);
                } else{
                    try{
                        // Option values are divided by 100 before being shown as the amount
                        setAmountText(formater.format(Double.parseDouble(values.get(position-1).toString())/100));
                    } catch (Exception e){
                        // A value that fails to parse resets to the placeholder, which in turn
                        // sets the default amount again through this same listener.
                        paymentTypeSpinner.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

    }

    private void loadBillDetails(){

        // Without an intent there is no bill to show, so the screen closes after the toast.
        if(getIntent() != null ){
            try{
                String responseData = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                spKeyValue = getIntent().getStringExtra("spKeyValue");
                billerId = getIntent().getStringExtra("spKeyValue");
                billerDisplayName = billerName ;
                accountNum = getIntent().getStringExtra("accountNum");

                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");
                // responseData is parsed as JSON first, so malformed text fails here before Gson
                // maps it onto BABillResponseObject.
                JSONObject dataJSON = new JSONObject(responseData);
                Type listType = new TypeToken<BABillResponseObject>(){}.getType();
                BABillResponseObject responseObj = new Gson().fromJson(dataJSON.toString(), listType);
                billResponse = responseObj;

                // Rows appear in this order; each value comes from the parsed bill, the intent
                // extras, a mobile number lookup or a fixed Agent or Wallet label.
                addDetailRow("Customer Name",responseObj.getCustomerName());

                addDetailRow("Customer Mobile",gv.getMobileNumber());
                addDetailRow("Biller Name",billerName);
                addDetailRow("Bill Number",responseObj.getBillNumber());
                addDetailRow("Bill Period",responseObj.getBillPeriod());
                addDetailRow("Bill Date",responseObj.getBillDate());
                addDetailRow("Due Date",responseObj.getDueDate());
                addDetailRow("Payment Channel","Agent");
                addDetailRow("Payment Mode","Wallet");
                addDetailRow("Due Amount",responseObj.getBillAmount());
                // Starts with the bill amount, which also becomes payableAmount and locks the
                // amount field.
                setAmountText(responseObj.getBillAmount());


                // Any exception from the options parse other than IOException, such as null or
                // invalid Base64, reaches the catch below and shows a toast while the rows already
                // added stay visible.
                parseAmountOptions(responseObj.getAmountOptions(),responseObj.getBillAmount());
            } catch (Exception e){
                showToast("Something went wrong..Please try later "+e);
            }
        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }

    }


    private void setupProceedButton() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Any exception here ends in an error toast. This includes a
                    // null billResponse after a failed load.
                    String responseStr = billResponse.getBillerResponseInfo();
                    String amountTags = "<amountTags>";
                    // Only a real option, not the placeholder, produces an amountTag and value;
                    // otherwise an empty amountTags element is sent.
                    if(paymentTypeSpinner.getSelectedItemPosition() > 0 ){
                        String selectedAmountTag = paymentTypeSpinner.getSelectedItem().toString();
                        // Converts to paise as a double, for example "123.45" becomes 12345.0, and
                        // the concatenation writes it as "12345.0".
                        double entered = Math.round(Double.parseDouble(amountEditText.getText().toString())*100);
                        amountTags += "<amountTag>"+selectedAmountTag+"</amountTag>" +
                                "<value>"+entered+"</value> " +
                                "</amountTags>";
                    } else {
                        amountTags = "<amountTags></amountTags>";
                    }
                    // The encoded amount XML travels as Optional5, with the biller response info
                    // as Optional4 and the fixed string "true" as Optional3.
                    String encodedAmounts = Base64.encodeToString(amountTags.getBytes("UTF-8"), Base64.DEFAULT);


                    // The TPIN is passed empty here; showPaymentConfirmation collects it itself
                    // when one is needed.
                    showPaymentConfirmation(optional1,optional2,"true",responseStr,encodedAmounts,spKeyValue,billResponse.getOrderId(),"");

                } catch (Exception e){
                    showToast("Something went wrong..Please try later");
                }
            }
        });
    }
    /**
     * Single place that changes the amount, keeping the field text and payableAmount the same for
     * the confirmation check and the Amount sent by payBill.
     */
    private void setAmountText(String amountValue) {
        amountEditText.setText(amountValue);
        payableAmount = amountValue;
        // Disabled so the amount can only change through the bill amount or the option spinner,
        // never by typing.
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));

    }

    public void parseAmountOptions(String base64encoded,String defaultAmount){

        try{

            // Expects Base64 of an XML document whose option elements each hold an amountName and
            // an amountValue.
            byte[] decodedBytes = Base64.decode(base64encoded.getBytes(), Base64.DEFAULT);
            String decodedString= new String(decodedBytes, "UTF-8");

            XmlHelper xmler = new XmlHelper();
            Document doc = xmler.parseXml(decodedString);

            // No option elements gives an empty map, and the spinner then holds only the
            // placeholder.
            NodeList nodes = doc.getElementsByTagName("option");

            HashMap<String, String> amountOptions = new HashMap<String, String>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                String key = xmler.getValue(element, "amountName");
                String val = xmler.getValue(element, "amountValue");
                // A repeated amountName overwrites the earlier entry, so only the last value for
                // that name is offered.
                amountOptions.put(key, val);
            }


            String content = "HashMap ->"+amountOptions;
            // The spinner is populated only when decoding and parsing succeed; an IOException just
            // prints the trace and leaves the spinner as it was.
            populateAmountSpinner(amountOptions,defaultAmount);

        }catch(IOException e){
            e.printStackTrace();
        }



    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public void findViews() {
        CardView cardView2 =(CardView) findViewById(R.id.cardView2);
        rootLayout = (LinearLayout) findViewById(R.id.llRootView);
        TextInputLayout textInputLayoutAmount = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);
        // These view fields are used by the listeners and loaders, so this lookup must run before
        // activityLoaded.
        amountEditText = (EditText) findViewById(R.id.editTextAmount);



        paymentTypeSpinner = (Spinner) findViewById(R.id.spPaymentTypes);

        proceedButton= (CustomAppCompatButton) findViewById(R.id.btnProceedBillPay);
    }
    private void showPaymentConfirmation(final String optional1V, final String optional2V, final String optional3V, final String optional4V, final String optional5V, final String spKeyV, final String ordIdV, final String tPinV){

        // The wallet balance is read once, when the confirmation starts, and compared against the
        // payable amount.
        final Double xAgentBal = gv.getWalletBalance();
        // payableAmount must hold a plain number; anything else throws NumberFormatException,
        // which the proceed click listener reports with an error toast.
        final Double xTransAmt = Double.parseDouble(payableAmount);

        // Zero or negative amounts stop here with a no-dues alert before any balance or TPIN
        // check.
        if(xTransAmt<= 0){
            pop.showErrorAlert(BillAvenueElectricityScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else if (xTransAmt<= xAgentBal) {
            Double agentTpinLimit = 0.0;
            // If the limit is not a number it stays 0.0, so every positive amount counts as above
            // the limit.
            try{ agentTpinLimit = Double.parseDouble(gv.getTpinLimit());} catch (NumberFormatException e){}
            boolean tpinOn = gv.getTpinStatus().equalsIgnoreCase("1");
            // A TPIN is asked for only when TPIN status is "1", TPIN is marked required and the
            // amount exceeds the limit; otherwise a plain yes/no dialog is shown.
            if (tpinOn && gv.getTpinRequired().equalsIgnoreCase("true") && (xTransAmt > agentTpinLimit)) {
                final AlertDialog tPinDialog = getTPINFromUser(BillAvenueElectricityScreenThree.this, "Payable Amount: \u20B9"+payableAmount);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a four-character entry proceeds; anything else shows an error on
                        // the input layout and keeps the dialog open.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() == 4) {
                            tPinDialog.dismiss();
                            String tPinValue = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            // The collected TPIN replaces the empty one passed in from the proceed
                            // click.
                            payBill(optional1V,optional2V,optional3V,optional4V,optional5V,spKeyV,ordIdV,tPinValue);
                        } else {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        }
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tPinDialog.dismiss();
                    }
                });
                tPinDialog.show();
            } else {
                final SweetAlertDialog sweetWarningAlert = new SweetAlertDialog(BillAvenueElectricityScreenThree.this, SweetAlertDialog.WARNING_TYPE);
                sweetWarningAlert.setTitleText(getAppropriateLangText("areYouSure"));
                sweetWarningAlert.setContentText("Payable Amount: \u20B9"+payableAmount);
                sweetWarningAlert.setCancelText(getAppropriateLangText("noCancel"));
                sweetWarningAlert.setConfirmText(getAppropriateLangText("yesDoIt"));
                sweetWarningAlert.showCancelButton(true);
                // Cancelling only closes the dialog; no request is sent.
                sweetWarningAlert.setCancelClickListener(null);

                sweetWarningAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        payBill(optional1V,optional2V,optional3V,optional4V,optional5V,spKeyV,ordIdV,"");
                    }
                });
                sweetWarningAlert.show();
            }
        } else {
            // Shortfall is rounded up to whole rupees, for example amount 150.40 with balance
            // 100.00 gives ceil(50.40) = 51.
            int xActualReq = (int) Math.ceil(xTransAmt - xAgentBal);
            pop.showInsufficientBalanceAlert(BillAvenueElectricityScreenThree.this, getAppropriateLangText("oops")+"\n"+getAppropriateLangText("insufficientBalance"), gv.getAgentId(), xActualReq);
        }
    }


    private void payBill(final String optional1V,final String optional2V,final String optional3V,final String optional4V,final String optional5V,final String spKeyV,final String ordIdV,final String tPinV){
        // Starts from the document returned by getFullyFormedDoc and appends the payment fields to
        // TA in this order; the type attribute marks the request as a new payment.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id= doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num= doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id= doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date= doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element Order_Id= doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(ordIdV));
        TA.appendChild(Order_Id);

        Element tPin= doc.createElement("TPIN");
        tPin.appendChild(doc.createTextNode(tPinV));
        TA.appendChild(tPin);

        Element requestType= doc.createElement("RequestType");
        // RequestType and Paytype are fixed, so this screen only ever sends wallet payments of
        // this request type.
        requestType.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(requestType);

        Element paytype= doc.createElement("Paytype");
        paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(paytype);

        Element rewardPoints= doc.createElement("RewardPoints");
        rewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(rewardPoints);

        Element narration= doc.createElement("Narration");
        narration.appendChild(doc.createTextNode(""));
        TA.appendChild(narration);

        Element Account_num= doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(accountNum));
        TA.appendChild(Account_num);

        Element SpKey= doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(spKeyV));
        TA.appendChild(SpKey);

        Element Amount= doc.createElement("Amount");
        // Amount is the field text, which setAmountText keeps equal to payableAmount, the value
        // checked against the balance.
        Amount.appendChild(doc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(Amount);

        Element Location= doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);


        Element optional1= doc.createElement("Optional1");
        optional1.appendChild(doc.createTextNode(optional1V));
        TA.appendChild(optional1);

        Element optional2= doc.createElement("Optional2");
        optional2.appendChild(doc.createTextNode(optional2V));
        TA.appendChild(optional2);

        Element optional3= doc.createElement("Optional3");
        optional3.appendChild(doc.createTextNode(optional3V));
        TA.appendChild(optional3);

        Element optional4= doc.createElement("Optional4");
        optional4.appendChild(doc.createTextNode(optional4V));
        TA.appendChild(optional4);

        Element optional5= doc.createElement("Optional5");
        optional5.appendChild(doc.createTextNode(optional5V));
        TA.appendChild(optional5);

        Element optional6= doc.createElement("Optional6");
        optional6.appendChild(doc.createTextNode(""));
        TA.appendChild(optional6);

        Element optional7= doc.createElement("Optional7");
        optional7.appendChild(doc.createTextNode(""));
        TA.appendChild(optional7);

        // Optional6, Optional7 and IsBillFetch are always sent empty.
        Element isBillFetch= doc.createElement("IsBillFetch");
        isBillFetch.appendChild(doc.createTextNode(""));
        TA.appendChild(isBillFetch);




        // The document is first serialised by formNormalRequest, then formFinalRequest derives the
        // request actually sent, and ApiRequest receives both.
        final String normalRequest = formNormalRequest(doc);
        final String finalRequest = formFinalRequest(normalRequest);

        final ApiRequest apiRequest = new ApiRequest(finalRequest,normalRequest,this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String output, String operationType, int rCode) {
                try {
                    JSONObject respJSON = new JSONObject(output);
                    // A missing Message key throws, which falls into the catch and shows the
                    // generic service-unavailable alert instead.
                    String messageToUser = respJSON.getString("Message");
                    if (rCode == 0) {
                        // The receipt email is sent only on response code 0, and it is sent before
                        // the success alert is shown.
                        sendReceiptEmailFromResponse(respJSON, messageToUser);
                        // On success the alert is given BillAvenueElectricityScreenOne as its
                        // target class; any other code shows the server's message as an error.
                        pop.showSuccessAlert(BillAvenueElectricityScreenThree.this, getAppropriateLangText("success"), messageToUser, BillAvenueElectricityScreenOne.class, false);
                    } else {
                        pop.showErrorAlert(BillAvenueElectricityScreenThree.this, getAppropriateLangText("oops"), messageToUser);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorAlert(BillAvenueElectricityScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }



}
