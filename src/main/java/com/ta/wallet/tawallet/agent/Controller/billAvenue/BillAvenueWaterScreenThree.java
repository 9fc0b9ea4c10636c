/*
 * Displays a fetched water bill, lets the agent optionally pick a biller amount option, and
 * submits a wallet payment for it. activityLoaded reads the bill JSON and biller details from
 * intent extras into shared fields, adds one label/value row per bill detail, and fills a locked
 * amount field plus an amount-option spinner. The proceed click encodes the chosen option as
 * Base64 amount tags and calls confirmPayment. That method checks the amount against the wallet
 * balance and the TPIN threshold, then asks for confirmation or a TPIN before submitPayment builds
 * the XML request and sends it through ApiRequest. On a zero response code the callback builds and
 * sends a receipt email, then shows a success dialog that leads back to BillAvenueWaterScreenOne.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BABillResponseObject;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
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

/**
 * Screen state lives in instance fields: loadIntentData fills them, and the proceed, confirm and
 * submit steps read them later. activityLoaded uses views looked up in findViews, so findViews
 * must have run before it.
 */
public class BillAvenueWaterScreenThree extends BaseActivity {

    /**
     * Parsed bill from the responseData extra. It stays null if parsing fails, and then a proceed
     * click throws inside its try and only shows a toast.
     */
    BABillResponseObject response ;
    private EditText amountEditText;
    CustomAppCompatButton btnProceedBillPay;
    private Spinner spPaymentTypes;

    /**
     * amount always mirrors the amount edit text, because setAmountField writes both.
     * confirmPayment uses it for the balance check and the dialog text. billerId and
     * billerDisplayName copy spkeyvalue and billerName for the receipt email.
     */
    String optional1 = "" , optional2= "", billerName= "",spkeyvalue = "",accountNum ="" , amount = "",billerDisplayName="",billerId="";

    private LinearLayout rootView;

    @Override
    public void findViews() {
        CardView cardView2  = (CardView) findViewById(R.id.cardView2);
        // Container that addRow appends the bill detail rows to, in call order.
        rootView = (LinearLayout) findViewById(R.id.llRootView);
        TextInputLayout textInputLayoutAmount  = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);
        amountEditText = (EditText) findViewById(R.id.editTextAmount);
        spPaymentTypes = (Spinner)  findViewById(R.id.spPaymentTypes);
        btnProceedBillPay = (CustomAppCompatButton) findViewById(R.id.btnProceedBillPay);
    }

    @Override
    public int getView() {
        // This layout must hold every id looked up in findViews, or those lookups return null.
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        // loadIntentData fills response and the amount field, and the proceed listener reads them
        // when it is clicked.
        loadIntentData();
        setupProceedButton();
    }

    private void loadIntentData()
    {
        // Without an intent there is no bill to show, so the screen closes after a toast.
        if (getIntent()!=null) {
            try {
                String responseData = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                // The biller id used in the email is the same service key value sent as SpKey.
                spkeyvalue=getIntent().getStringExtra("spKeyValue");billerId=spkeyvalue;
                billerDisplayName=billerName;
                accountNum = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");
                // responseData must be a JSON object string. A missing or malformed extra throws
                // here, and the catch below shows a toast but leaves the screen open with the rows
                // added so far.
                JSONObject jsonObject = new JSONObject(responseData);
                // The anonymous TypeToken subclass carries the target type for Gson. The
                // JSONObject round trip only validates the text before it is mapped.
                Type type = new TypeToken<BABillResponseObject>() {
                }.getType();

                response= new Gson().fromJson(jsonObject.toString(), type);
                addDetailRow("Customer Name",response.getCustomerName()) ;
                // The mobile shown comes from gv, not from the bill response.
                addDetailRow("Customer Mobile",gv.getMobileNumber()) ;
                addDetailRow("Biller Name",billerName) ;
                addDetailRow("Bill Number",response.getBillNumber()) ;
                addDetailRow("Bill Period",response.getBillPeriod()) ;
                addDetailRow("Bill Date",response.getBillDate()) ;
                addDetailRow("Due Date", response.getDueDate()) ;
                // Channel and mode are fixed texts, matching the Paytype "Wallet" that
                // submitPayment sends.
                addDetailRow("Payment Channel","Agent") ;
                addDetailRow("Payment Mode","Wallet") ;

                addDetailRow("Due Amount",response.getBillAmount()) ;
                // Puts the bill amount in the locked field and in the amount field. Spinner
                // position 0 restores this same value later.
                setAmountField(response.getBillAmount());

                // Without amount options the spinner holds only its placeholder. Otherwise the
                // options arrive as Base64-encoded XML.
                String amountOptions =response.getAmountOptions();
                if (amountOptions == null) {
                    populateAmountSpinner(new HashMap<String, String>(), response.getBillAmount());
                } else {
                    parseAmountOptions(amountOptions,response.getBillAmount());
                }
            } catch (Exception e) {
                // The exception text is added to the toast. Unlike the null-intent branch, the
                // activity is not finished.
                showToast("Something went wrong..Please try later " + e);
            }
        }else {
            showToast("Something went wrong..Please try later");
            finish();
        }}
    private void setupProceedButton()
    {
        btnProceedBillPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The biller response info is sent back unchanged as Optional4.
                    String billerResponseInfo = response.getBillerResponseInfo();
                    // Placeholder position 0 sends empty tags. Otherwise the option name and the
                    // amount are sent in hundredths: "150.50" becomes Math.round(15050.0), cast to
                    // double, and is written as "15050.0".
                    String amountTagsValue = "<amountTags></amountTags>";
                    if(spPaymentTypes.getSelectedItemPosition()!=0) {
                        amountTagsValue = "<amountTags><amountTag>"
                                +spPaymentTypes.getSelectedItem().toString()+
                                "</amountTag><value>" + ((double) Math.round(Double.parseDouble(amountEditText.getText().toString())*100))  +
                                "</value> </amountTags>";
                    }
                      // Android's Base64.DEFAULT wraps output with line breaks, so the encoded
                      // tags may contain newlines.
                      String amountTags= Base64.encodeToString(amountTagsValue.getBytes("UTF-8"),Base64.DEFAULT);

                    // Argument roles: optional3 is "true", optional4 the biller info, optional5
                    // the encoded tags. The empty tpin is replaced only on the TPIN path.
                    confirmPayment(optional1,optional2,"true",billerResponseInfo,amountTags,spkeyvalue,response.getOrderId(),"");
                } catch (Exception e) {
                    showToast("Something went wrong..Please try later");
                }
            }
        });
    }
    /**
     * Keeps the edit text and the amount field in step. The field is always disabled, so the
     * amount changes only through the spinner.
     */
    private void setAmountField(String amount )
    {
        amountEditText.setText(amount);
        this.amount =amount;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }
    /**
     * Builds one row of three equal columns: weight sum 3, and width 0 with weight 1 for each. The
     * bold label is on the left, a centered colon in the middle, and the value right-aligned.
     */
    private void addDetailRow(String label, String value)
    {
        TextView labelTextView = new CustomTextView(this);
        TextView valueTextView = new CustomTextView(this);
        TextView seprationTextView = new CustomTextView(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation( LinearLayout.HORIZONTAL );
        linearLayout.setWeightSum(3.0f);
        linearLayout.setPadding(3,3,3,3);
        LinearLayout.LayoutParams equallayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(0,25,25,0);
        labelTextView.setLayoutParams(equallayoutParams);
        labelTextView.setText(label);
        labelTextView.setTextColor(getResources().getColor(R.color.primary));
        labelTextView.setTypeface(null, Typeface.BOLD);
        labelTextView.setGravity(Gravity.LEFT);
        labelTextView.setTextSize(13);

        seprationTextView.setLayoutParams(equallayoutParams);
        seprationTextView.setText(":");
        seprationTextView.setGravity(Gravity.CENTER);
        seprationTextView.setTypeface(null, Typeface.BOLD);
        seprationTextView.setTextSize(13);

        valueTextView.setLayoutParams(equallayoutParams);
        valueTextView.setText(value);
        valueTextView.setTypeface(null, Typeface.BOLD);
        valueTextView.setGravity(Gravity.RIGHT);
        valueTextView.setTextSize(13);

        linearLayout.setLayoutParams(layoutparams);
        linearLayout.addView(labelTextView);
        linearLayout.addView(seprationTextView);
        linearLayout.addView(valueTextView);

        addRow(linearLayout);
    }
    /**
     * Picks one of three outcomes from amount and the wallet balance: no dues, confirm and pay, or
     * an insufficient balance dialog. It uses the amount field, not the edit text. The other
     * arguments pass unchanged to submitPayment, except tpin.
     */
    private void confirmPayment(final String optional1, final String optional2, final String optional3, final String optional4, final String optional5, final String spKey, final String orderId, final String tpin) {

        final Double cLBalance = gv.getWalletBalance();
            // A non-numeric amount throws NumberFormatException here, which reaches the proceed
            // handler's catch.
            final Double payableAmount = Double.parseDouble(amount);
            // Zero or a negative amount is treated as nothing due. No request is sent.
            if (payableAmount <= 0) {
                pop.showErrorDialog(BillAvenueWaterScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
            } else if (payableAmount <= cLBalance) {
                Double tpinlimit;
                try {
                    // An unparsable limit becomes 0, so any positive amount needs a TPIN whenever
                    // both TPIN flags are set.
                    tpinlimit = Double.parseDouble(gv.getTpinLimit());
                } catch (NumberFormatException e) {
                    tpinlimit = 0.0;
                }
                // A TPIN is asked for only when status is "1", enabled is "true"
                // (case-insensitive) and the amount is strictly above the limit. With a limit of
                // 500, paying 500 needs only a confirmation, while 500.01 asks for the TPIN.
                if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && payableAmount > tpinlimit) {
                    final AlertDialog tpinDialog = getTPINFromUser(this, "Payable Amount: \u20B9" + amount);
                    // Listeners go on the inherited TPIN button fields after getTPINFromUser
                    // returns, and before the dialog is shown.
                    btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The TPIN must be exactly 4 characters. Otherwise an error is shown
                            // and the dialog stays open for another try.
                            if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                                input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                et_tpin_utility_confirmTpin.requestFocus();
                            } else {
                                tpinDialog.dismiss();
                                // This local tpin shadows the empty parameter and carries the
                                // entered value into the request.
                                final String tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                                submitPayment(optional1, optional2, optional3, optional4, optional5, spKey, orderId, tpin);

                            }
                        }
                    });
                    btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancelling only closes the dialog. No request is sent.
                            tpinDialog.dismiss();
                        }
                    });
                    tpinDialog.show();

                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getAppropriateLangText("areYouSure"))
                            .setContentText("Payable Amount: \u20B9" + amount)
                            .setCancelText(getAppropriateLangText("noCancel"))
                            .setConfirmText(getAppropriateLangText("yesDoIt"))
                            .showCancelButton(true)
                            .setCancelClickListener(null)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // The no-TPIN path submits with an empty TPIN element.
                                    submitPayment(optional1, optional2, optional3, optional4, optional5, spKey, orderId, "");
                                }
                            });
                    pDialog.show();
                }
            } else {
                // The shortfall is rounded up to a whole unit. A balance of 100.00 and an amount
                // of 150.25 gives 50.25, which becomes 51.
                int diffInt = (int) Math.ceil((payableAmount - cLBalance));
                pop.showInsufficientBalanceDialog(BillAvenueWaterScreenThree.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpInfo(), diffInt);
            }
        }

    private void submitPayment(final String optional1Value, final String optional2Value, final String optional3Value, final String optional4Value, final String optional5Value, final String spKey, final String orderId,final String tpin) {
        // Children are appended to TA in a fixed order, and the serialized request keeps that
        // order.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element machineid = doc.createElement("Machine_Id");
        machineid.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineid);

        Element mobileno = doc.createElement("Mobile_num");
        mobileno.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileno);

        Element sessionid = doc.createElement("Session_Id");
        sessionid.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionid);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);

        Element order = doc.createElement("Order_Id");
        order.appendChild(doc.createTextNode(orderId));
        TA.appendChild(order);

        Element tpinno = doc.createElement("TPIN");
        // Empty on the plain-confirmation path, or the 4-character entry on the TPIN path.
        tpinno.appendChild(doc.createTextNode(tpin));
        TA.appendChild(tpinno);

        Element requesttype = doc.createElement("RequestType");
        requesttype.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(requesttype);

        Element paytype = doc.createElement("Paytype");
        paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(paytype);

        Element rewardpoints = doc.createElement("RewardPoints");
        // RewardPoints, Narration, Optional6, Optional7 and IsBillFetch are always sent empty.
        rewardpoints.appendChild(doc.createTextNode(""));
        TA.appendChild(rewardpoints);

        Element narration = doc.createElement("Narration");
        narration.appendChild(doc.createTextNode(""));
        TA.appendChild(narration);

        Element accountNumElem = doc.createElement("Account_num");
        accountNumElem.appendChild(doc.createTextNode(accountNum));
        TA.appendChild(accountNumElem);

        Element spKeyElem = doc.createElement("SpKey");
        spKeyElem.appendChild(doc.createTextNode(spKey));
        TA.appendChild(spKeyElem);

        Element amountElem = doc.createElement("Amount");
        // The request amount is the displayed text, e.g. "150.50", not the ×100 value inside the
        // amount tags. setAmountField keeps it equal to the amount field that was checked against
        // the balance.
        amountElem.appendChild(doc.createTextNode( amountEditText.getText().toString()));
        TA.appendChild(amountElem);

        Element locationElem = doc.createElement("Location");
        locationElem.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(locationElem);

        Element optional1Elem = doc.createElement("Optional1");
        optional1Elem.appendChild(doc.createTextNode(optional1Value));
        TA.appendChild(optional1Elem);

        Element optional2Elem = doc.createElement("Optional2");
        optional2Elem.appendChild(doc.createTextNode(optional2Value));
        TA.appendChild(optional2Elem);

        Element optional3Elem = doc.createElement("Optional3");
        optional3Elem.appendChild(doc.createTextNode(optional3Value));
        TA.appendChild(optional3Elem);

        Element optional4Elem = doc.createElement("Optional4");
        optional4Elem.appendChild(doc.createTextNode(optional4Value));
        TA.appendChild(optional4Elem);

        Element optional5Elem = doc.createElement("Optional5");
        optional5Elem.appendChild(doc.createTextNode(optional5Value));
        TA.appendChild(optional5Elem);

        Element optional6Elem = doc.createElement("Optional6");
        optional6Elem.appendChild(doc.createTextNode(""));
        TA.appendChild(optional6Elem);

        Element optional7Elem = doc.createElement("Optional7");
        optional7Elem.appendChild(doc.createTextNode(""));
        TA.appendChild(optional7Elem);

        Element isBillFetchElem = doc.createElement("IsBillFetch");
        isBillFetchElem.appendChild(doc.createTextNode(""));
        TA.appendChild(isBillFetchElem);

        // Both the serialized XML and the output of formFinalRequest made from it go to
        // ApiRequest.
        String xmlRequest = formNormalRequest(doc);
        String encString = formFinalRequest(xmlRequest);
        new ApiRequest(encString, xmlRequest, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responseJSON , String responseXML, int responseCode) {
                try {
                    JSONObject jsonObject = new JSONObject(responseJSON);
                    String responseText = jsonObject.getString("Message");
                    if(responseCode==0)
                    {sendBillPaymentEmail(jsonObject,responseText);
                       pop.showSuccessDialog(BillAvenueWaterScreenThree.this,getAppropriateLangText("success"),responseText,BillAvenueWaterScreenOne.class,false);
                    }else {
                        pop.showErrorDialog(BillAvenueWaterScreenThree.this, getAppropriateLangText("oops"), responseText);}

                } catch (Exception e)
                {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueWaterScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.bbps_icon, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so it shows the same leave
        // confirmation. Every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    /**
     * Replaces the row's layout params with full width and wrapped height before appending, so
     * rows stack in the order addDetailRow is called.
     */
    public void addRow(LinearLayout addLayoutView) {

        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams
                (
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        addLayoutView.setLayoutParams(layoutparams);
        rootView.addView(addLayoutView);
    }
    @Override
    public String pageTitle() {
        return getAppropriateLangText("waterBill");
    }
    /* ### amount options xml parsing ####*/
    public void parseAmountOptions(String amountOptions,String defaultAmount)
    {

        try {
            // Decodes the options into XML. Each option element maps its amountName text to its
            // amountValue text, and a repeated name keeps the last value. Only IOException is
            // caught here. Other exceptions reach the catch in loadIntentData.
            byte[] data = Base64.decode(amountOptions.getBytes(), Base64.DEFAULT);
            String amountOptionsXML = new String(data, "UTF-8");
            XmlHelper hlpr = new XmlHelper();
            Document doc = hlpr.parseXml(amountOptionsXML);
            NodeList nl = doc.getElementsByTagName("option");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            for (int i = 0; i < nl.getLength(); i++) {
                Element e1 = (Element) nl.item(i);
                hashMap.put(hlpr.getValue(e1, "amountName"),hlpr.getValue(e1, "amountValue"));
            }
            String hashMapList = "HashMap ->"+hashMap;
            populateAmountSpinner(hashMap,defaultAmount);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /* ### populate amount spinner|optional feature | placeholder array ####*/
    private void populateAmountSpinner(HashMap<String, String> amounts,String defaultAmount) {
        // Position 0 is the placeholder, and positions 1..n follow the HashMap key order. values()
        // walks the same unchanged map in that same order, so collection.get(position-1) is the
        // value of the key shown.
        ArrayList<String> amontList = new ArrayList<String>();
        amontList.add("Select Amount Options (Optional)");
        List<String> values = new ArrayList<String>(amounts.keySet());
        List<String> collection = new ArrayList<String>(amounts.values());
        for (int i=0;i<values.size();i++) {
            amontList.add(values.get(i).toString());
        }
        ArrayAdapter spinnerPaymentTypesAdapter = new ArrayAdapter(BillAvenueWaterScreenThree.this, R.layout.spinner_layout, amontList);
        spPaymentTypes.setAdapter(spinnerPaymentTypesAdapter);
        spPaymentTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing the placeholder restores the fetched bill amount.
                if (position == 0) {
                    setAmountField(defaultAmount);
                }
                else{
                    try {
                        // Option values are read as hundredths and divided by 100 before
                        // formatting. "15050" becomes 150.5, shown in formater's pattern.
                        setAmountField(formater.format(Double.parseDouble(collection.get(position-1).toString()) / 100));
                    }catch (Exception ee)
                    {
                        // A bad option value falls back to the placeholder, so the default amount
                        // returns through the position-0 branch.
                        spPaymentTypes.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");}
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
    @Override
    public void onBackPressed() {
        // Leaving always asks first. Confirming opens MainActiv as the root screen, and cancelling
        // stays on this bill.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BillAvenueWaterScreenThree.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("wantToGoHomePage"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        launchAsRootActivity(MainActiv.class);
                    }
                });
        sweetAlertDialog.show();
    }
    /**
     * Each response field is read in its own try, so a missing key leaves only that field as ""
     * and does not stop the email. The message uses "|$|" between lines and is Base64 encoded
     * before sending.
     */
    private void  sendBillPaymentEmail(JSONObject tempresponse,String smstext)
    {
         String responseReason="";
        try {
            if(tempresponse.getString("responseReason")!=null) {
                responseReason= tempresponse.getString("responseReason");
            }
        }
        catch (Exception ex){}
        String txnRefId="";
        try {
            if(tempresponse.getString("txnRefId")!=null) {
                txnRefId= tempresponse.getString("txnRefId");
            }
        }
        catch (Exception ex){}
        String approvalRefNumber="";
        try {
            if(tempresponse.getString("approvalRefNumber")!=null) {
                approvalRefNumber= tempresponse.getString("approvalRefNumber");
            }
        }
        catch (Exception ex){}
        try {
            if(tempresponse.getString("txnRespType")!=null) {
                tempresponse.getString("txnRespType");
            }
        }
        catch (Exception ex){}
        String ccf="";
        try {
            if(tempresponse.getString("CustConvFee")!=null) {
                ccf= tempresponse.getString("CustConvFee");
            }
        }
        catch (Exception ex){}
        String RespAmount="";
        try {
            if(tempresponse.getString("RespAmount")!=null) {
                RespAmount= tempresponse.getString("RespAmount");
            }
        }
        catch (Exception ex){}
        String RespBillDate="";
        try {
            if(tempresponse.getString("RespBillDate")!=null) {
                RespBillDate= tempresponse.getString("RespBillDate");
            }
        }
        catch (Exception ex){}
        String RespBillNumber="";
        try {
            if(tempresponse.getString("RespBillNumber")!=null) {
                RespBillNumber= tempresponse.getString("RespBillNumber");
            }
        }
        catch (Exception ex){}
        String RespBillPeriod="";
        try {
            if(tempresponse.getString("RespBillPeriod")!=null) {
                RespBillPeriod= tempresponse.getString("RespBillPeriod");
            }
        }
        catch (Exception ex){}
        String RespCustomerName="";
        try {
            if(tempresponse.getString("RespCustomerName")!=null) {
                RespCustomerName= tempresponse.getString("RespCustomerName");
            }
        }
        catch (Exception ex){}
        String RespDueDate="";
        try {
            if(tempresponse.getString("RespDueDate")!=null) {
                RespDueDate= tempresponse.getString("RespDueDate");
            }
        }
        catch (Exception ex){}
        try {
            if(tempresponse.getString("SMSTemplate")!=null) {
                tempresponse.getString("SMSTemplate");
            }
        }
        catch (Exception ex){}
        String orderId="";
        try {
            if(tempresponse.getString("OrderId")!=null) {
                // The order id is read from the payment response rather than taken from the
                // request.
                orderId= tempresponse.getString("OrderId");
            }
        }
        catch (Exception ex){}
        String emailSubject= getAppropriateLangText("app_name") + " : " +getAppropriateLangText("transactionDetailsOf")+ " " +billerDisplayName;
        // Bill Amount and Total Amount both use RespAmount. The date and time come from the device
        // clock when the success reply arrives, formatted in the default locale.
        String emailMessage="Service Category :Water Bill Payment"
                +"|$|Transaction ID :"+txnRefId
                +"|$|Biller ID :"+billerId
                +"|$|Biller Name :"+billerDisplayName
                +"|$|Customer Name:"+RespCustomerName
                +"|$|Customer Number :"+gv.getMobileNumber()
                +"|$|Bill Date:"+RespBillDate
                +"|$|Bill Period:"+RespBillPeriod
                +"|$|Bill Number:"+RespBillNumber
                +"|$|Due Date:"+RespDueDate
                +"|$|Bill Amount:"+RespAmount
                +"|$|CCF + Tax(es):"+ccf
                +"|$|Total Amount:"+RespAmount
                +"|$|Transaction Date and Time:"+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())
                +"|$|Initiating Channel:Agent"
                +"|$|Payment Mode:Wallet"
                +"|$|Approval Number:"+approvalRefNumber
                +"|$|Transaction Status:"+responseReason;
        String encodedEmailMessage ="";
        // UTF-8 is a charset every Java platform must support, so this catch should not run. If it
        // did, the email would go out with an empty message.
        try {  encodedEmailMessage= Base64.encodeToString( emailMessage .getBytes("UTF-8"), Base64.DEFAULT);} catch (UnsupportedEncodingException e) {e.printStackTrace();}
        callBalanceAndSendEmailToUser(orderId,"Water Bill Payment",smstext,encodedEmailMessage,emailSubject) ;
    }
}
