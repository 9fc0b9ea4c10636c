/*
 * Shows a fetched prepaid bill, lets the agent pick an optional amount option, and pays the bill
 * from the wallet. Intent extras carry the bill JSON and biller fields. loadBillDetails turns the
 * JSON into a BABillResponseObject, draws label and value rows, fills a locked amount field, and
 * decodes the Base64 XML amount options into a spinner. The proceed button packs the chosen option
 * as Base64 XML, then proceedPayment checks the amount against zero, the wallet balance and the
 * TPIN limit, and asks for a TPIN or a plain confirmation before submitPayment builds and posts
 * the XML request. On a zero response code a Base64 receipt is handed off before the success
 * alert.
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

/**
 * Keeps the bill's state in fields from screen setup until payment: the values read from the
 * intent, the parsed bill, and the amount that will be paid.
 */
public class BillAvenuePrepaidScreenThree extends BaseActivity {


    /**
     * Receives one horizontal row from addDetailRow for each bill detail.
     */
    private LinearLayout llRootView;
    /**
     * Disabled once setAmountText fills it. Its text is sent as Amount by submitPayment, and the
     * click handler multiplies it by 100 for the option XML.
     */
    private EditText editTextAmount;
    /**
     * Position 0 is a header entry that means no amount option. Later positions follow the key
     * order of the parsed option map.
     */
    private Spinner spPaymentTypes;
    CustomAppCompatButton btnProceedBillPay;

    /**
     * These start as empty strings, but loadBillDetails replaces them with intent extras, which
     * are null for any extra that is absent. Only setAmountText writes payableAmount, and
     * proceedPayment parses it as a double.
     */
    String optional1="",optional2="",billerName="",spKeyValue="",accountNumber ="",payableAmount="",billerLabel = "",
    billerId ="";

    /**
     * Null until loadBillDetails parses the bill. A click before then throws inside the click
     * handler's try, so the agent only sees a toast.
     */
    BABillResponseObject babillResponseObject;


    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        // The bill rows and the amount field are filled first. The proceed listener reads
        // babillResponseObject only when clicked, so after a failed load the button just shows a
        // toast.
        loadBillDetails();
        setupProceedClick();
    }

    @Override
    public void findViews() {

        CardView cvDetails = findViewById(R.id.cardView2);
        llRootView = findViewById(R.id.llRootView);
        TextInputLayout TextInputLayoutAmount = findViewById(R.id.textInputLayoutAmount);
        editTextAmount = findViewById(R.id.editTextAmount);
        spPaymentTypes = findViewById(R.id.spPaymentTypes);
        btnProceedBillPay = findViewById(R.id.btnProceedBillPay);


    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobilePrepaid");
    }

    /**
     * Gives the row full width and content height, replacing whatever layout params it already
     * had, then appends it below the rows already in llRootView.
     */
    public void addRow(LinearLayout linearLayout)
    {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        linearLayout.setLayoutParams(params);

        llRootView.addView(linearLayout);

    }


    /**
     * Builds one row of three equal columns: a bold label on the left, a colon in the middle and
     * the value aligned right. A null value shows as empty text.
     */
    private void addDetailRow(String leftTxt, String middleTxt){

        TextView cvLabelLeft = new CustomTextView(this);
        TextView cvLabelMiddle = new CustomTextView(this);
        TextView cvLabelRight = new CustomTextView(this);





        LinearLayout[] rows =  {new LinearLayout(this)};


        rows[0].setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 3 with each child at width 0 and weight 1 splits the row into thirds; a
        // 900 px row gives each column 300 px.
        rows[0].setWeightSum(3);




        rows[0].setPadding(3,3,3,3);
        //parameters for the rows and columns
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param1.setMargins(0,25,25,0);


        cvLabelLeft.setLayoutParams(param);
        cvLabelLeft.setText(leftTxt);
        cvLabelLeft.setTextColor(getResources().getColor(R.color.primary));
        cvLabelLeft.setTypeface(null,Typeface.BOLD);
        cvLabelLeft.setGravity(Gravity.LEFT);
        cvLabelLeft.setTextSize(13);




        cvLabelMiddle.setLayoutParams(param);
        cvLabelMiddle.setText(":");
        cvLabelMiddle.setGravity(Gravity.CENTER);
        cvLabelMiddle.setTypeface(null,Typeface.BOLD);
        cvLabelMiddle.setTextSize(13);





        cvLabelRight.setLayoutParams(param);
        cvLabelRight.setText(middleTxt);
        cvLabelRight.setTypeface(null,Typeface.BOLD);
        cvLabelRight.setGravity(Gravity.RIGHT);
        cvLabelRight.setTextSize(13);


        rows[0].setLayoutParams(param1);
        rows[0].addView(cvLabelLeft);
       rows[0].addView(cvLabelMiddle);
        rows[0].addView(cvLabelRight);


        this.addRow(rows[0]);



    }

    @Override
    public void onBackPressed() {

        // Back does not call super, so it never simply finishes this screen. The agent must
        // confirm, and confirming opens MainActiv through launchAsRootActivity.
        SweetAlertDialog pDialog = new SweetAlertDialog(BillAvenuePrepaidScreenThree.this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText(getAppropriateLangText("areYouSure"));
        pDialog.setContentText(getAppropriateLangText("wantToGoHomePage"));
        pDialog.setCancelText(getAppropriateLangText("noCancel"));
        pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
        pDialog.showCancelButton(true);
        pDialog.setCancelClickListener(null);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                launchAsRootActivity(MainActiv.class);
            }
        });
        pDialog.show();



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled. Only the toolbar home item acts, and it goes through
        // the same confirmation as the back key.
        int id = item.getItemId();

        if (id == android.R.id.home)
            onBackPressed();

        return true;
    }


    private void loadBillDetails() {

        if(getIntent()!=null) {

            try {

                // responseData is the fetched bill as a JSON string. If it is missing or
                // malformed, new JSONObject throws, the catch below shows a toast, and the screen
                // stays open.
                String responseData = getIntent().getStringExtra("responseData");

                billerName = getIntent().getStringExtra("billerName");
                spKeyValue = getIntent().getStringExtra("spKeyValue");
                // billerId and billerLabel copy spKeyValue and billerName for the receipt text
                // that sendReceiptEmail builds.
                billerId = spKeyValue;
                billerLabel = billerName;
                accountNumber = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");

                // The JSON is parsed by org.json first and then serialized again for Gson, so bad
                // JSON fails here before Gson runs.
                JSONObject responseObj = new JSONObject(responseData);

                Type listType = new TypeToken<BABillResponseObject>() {
                }.getType();
                Gson gson = new Gson();
                BABillResponseObject obj = gson.fromJson(responseObj.toString(), listType);
                babillResponseObject = obj;


                addDetailRow("Customer Name",obj.getCustomerName());
                // This row takes gv.getMobileNumber(), not a field of the bill.
                addDetailRow("Customer Mobile",gv.getMobileNumber());
                addDetailRow("Biller Name",billerName);
                addDetailRow("Bill Number",obj.getBillNumber());
                addDetailRow("Bill Period",obj.getBillPeriod());
                addDetailRow("Bill Date",obj.getBillDate());
                addDetailRow("Due Date",obj.getDueDate());
                // Channel and mode are fixed text, matching the Wallet Paytype that submitPayment
                // sends.
                addDetailRow("Payment Channel","Agent");
                addDetailRow("Payment Mode","Wallet");
                addDetailRow("Due Amount",obj.getBillAmount());

                // The due amount becomes the default payable amount, and the spinner's header
                // entry restores it later.
                setAmountText(obj.getBillAmount());


               // Decoding or parsing errors other than IOException, such as a null or non-Base64
               // option string, reach the catch below, and the rows already added stay on screen.
               parseAmountOptions(obj.getAmountOptions(),obj.getBillAmount());




            } catch (Exception e) {

                // The toast appends the exception's toString, so its class and message appear to
                // the user.
                showToast("Something went wrong..Please try later "+e);



            }


        }
        else {

            // With no intent there is nothing to show, so the screen closes after the toast.
            showToast("Something went wrong..Please try later");
            finish();



        }

    }

    private void setupProceedClick() {

        btnProceedBillPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Exceptions from parsing the amount or building the options are caught here, and
                // the click then shows a message.
                try {
                    // billerResponseInfo is forwarded unchanged as Optional4 of the payment
                    // request.
                    String billerResponseInfo = babillResponseObject.getBillerResponseInfo();
                    // The amount options travel as Base64 of a small XML fragment. Position 0 is
                    // the header entry and sends an empty amountTags element. Any other position
                    // sends the selected option name as amountTag, with the field amount
                    // multiplied by 100 and rounded: "150.50" becomes 15050.0, and that double is appended as
                    // text, so the value reads "15050.0". Base64.DEFAULT inserts line breaks into
                    // longer output.
                    String amountOptions = Base64.encodeToString((spPaymentTypes.getSelectedItemPosition()<=0?"<amountTags></amountTags>":"<amountTags><amountTag>"+spPaymentTypes.getSelectedItem().toString()+"</amountTag><value>"+(double) Math.round(Double.parseDouble(editTextAmount.getText().toString())*100)+"</value> </amountTags>").getBytes("UTF-8"), Base64.DEFAULT);


                    // optional3 is the literal "true" and the TPIN slot starts empty.
                    // proceedPayment decides whether to ask for a TPIN, and these values reach
                    // submitPayment as Optional1 to Optional5, SpKey and Order_Id.
                    proceedPayment(optional1, optional2, "true", billerResponseInfo, amountOptions, spKeyValue, babillResponseObject.getOrderId(), "");

                } catch (Exception e) {
                    showToast("Something went wrong..Please try later");
                }
            }


        });


    }


    /**
     * Decodes the Base64 text to UTF-8 XML and reads each option element's amountName and
     * amountValue into a map keyed by name, so a repeated name keeps only its last value. An empty
     * option list still yields a spinner that holds just the header. An IOException, such as
     * UnsupportedEncodingException, is only logged, and no adapter is set.
     */
    public void parseAmountOptions(String edodedData, final String amountMonth) {

        XmlHelper xmlHelper = new XmlHelper();

        byte[] bytes = new byte[0];
        try {
            // Base64 text is ASCII, so the default charset used by getBytes keeps it intact.
            bytes = edodedData.getBytes();
            bytes = Base64.decode(bytes, Base64.DEFAULT);

            edodedData = new String(bytes, "UTF-8");
            Document document = xmlHelper.parseXml(edodedData);
            NodeList nodeList = document.getElementsByTagName("option");

            final HashMap<String, String> amountOptions = new HashMap<String, String>();

            for (int i = 0; i < nodeList.getLength(); i++) {

                Element element = (Element) nodeList.item(i);

                String amountName = xmlHelper.getValue(element, "amountName");
                String amountValue = xmlHelper.getValue(element, "amountValue");

                amountOptions.put(amountName, amountValue);

            }

            String mappedList = "HashMap ->" + amountOptions;

            setupAmountSpinner(amountOptions,amountMonth);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * keySet and values of the same unmodified HashMap iterate in the same order, so spinner
     * position p, for p of 1 or more, pairs name keyValue[p-1] with amount amountValues[p-1].
     */
    private void setupAmountSpinner(HashMap<String, String> amountOptions,final String amountMonth) {

        List<String> spinnerArray = new ArrayList<String>();
        // The header entry at position 0 stands for paying the bill's own due amount.
        String amountType = "Select Amount Options (Optional)";

        spinnerArray.add(amountType);

        List<String> keyValue = new ArrayList<String>(amountOptions.keySet());
        final List<String> amountValues = new ArrayList<String>(amountOptions.values());


        for (int i = 0; i < keyValue.size(); i++) {

            spinnerArray.add(keyValue.get(i).toString());


        }

        final ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_layout, spinnerArray);
        spPaymentTypes.setAdapter(spAdapter);



        spPaymentTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 restores the due amount. Any other position divides that option's
                // value by 100 and formats it with the inherited formater: "15050" gives 150.5
                // before formatting. The click handler multiplies by 100 again when it builds the
                // option XML.
                if (position == 0)
                    setAmountText(amountMonth);

                else {
                    try {
                        String amount = formater.format(Double.parseDouble(amountValues.get(position - 1).toString()) / 100);
                        setAmountText(amount);


                    } catch (Exception e) {
                        // A missing or non-numeric option value sends the spinner back to the
                        // header entry instead of changing the amount.
                        spPaymentTypes.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

    }

    /**
     * Keeps the field text and payableAmount in step. The field is disabled so that only the
     * spinner can change the amount, and its text color is set here for the disabled state.
     */
    private void setAmountText(String amount) {
        editTextAmount.setText(amount);
        payableAmount = amount;
        editTextAmount.setEnabled(false);
        editTextAmount.setTextColor(getResources().getColor(R.color.primary_text));
    }

    /**
     * The checks run in order. An amount that is not positive shows a no-dues error, an amount
     * above the wallet balance shows the shortfall, and only after both pass is the agent asked
     * for a TPIN or a yes/no confirmation. Both paths call submitPayment with the same arguments
     * except the TPIN.
     */
    private void proceedPayment(final String optional1,final String optional2 ,final String optional3,final String optional4, final String optional5,final String spKeyValue, final String orderId, final  String tpinValue) {


        final Double ibalance = gv.getWalletBalance();
        // payableAmount holds display text. If it is null or does not parse, the exception goes
        // back to the click handler's try.
        final Double curramt = Double.parseDouble(payableAmount);
        if (curramt <= 0) {

            pop.showErrorAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));

            return;
        }
        if (!(curramt <= ibalance)) {

            // The shortfall is rounded up to a whole rupee: an amount of 150.50 with a balance of
            // 100.00 gives ceil(50.5) = 51.
            int reqamtInteger = (int) Math.ceil(curramt - ibalance);
            pop.showInsufficientBalanceAlert(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), reqamtInteger);

            return;
        }


        Double tpinamt = 0.0d;
        try {
            // An unparsable limit is ignored and stays 0.0, so any positive amount then counts as
            // above the limit.
            tpinamt = Double.parseDouble(gv.getTpinLimit());
        } catch (NumberFormatException e) {

        }


        // TPIN is only asked for above the configured limit
        if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && curramt > tpinamt) {


            // The listeners below attach to the inherited TPIN buttons and field after the dialog
            // is built and before it is shown.
            final AlertDialog tpinDialog = getTPINFromUser(this,"Payable Amount: ₹"+payableAmount);


            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the length is checked. Exactly four characters are required, and any
                    // other count keeps the dialog open with an error on the field.
                    if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {


                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                         et_tpin_utility_confirmTpin.requestFocus();
                        return;

                    }
                    tpinDialog.dismiss();
                    String tpiN = pop.getEditTextValue(et_tpin_utility_confirmTpin);

                    submitPayment(optional1, optional2, optional3, optional4, optional5, spKeyValue, orderId, tpiN);


                }
            });
            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    tpinDialog.dismiss();

                }
            });

            tpinDialog.show();


        } else {

            // When the amount is at or below the limit, or TPIN is off, a plain confirmation is
            // shown and an empty TPIN is sent.
            SweetAlertDialog pDialog = new SweetAlertDialog(BillAvenuePrepaidScreenThree.this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getAppropriateLangText("areYouSure"));
            pDialog.setContentText("Payable Amount: ₹"+payableAmount);
            pDialog.setCancelText(getAppropriateLangText("noCancel"));
            pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
            pDialog.showCancelButton(true);
            pDialog.setCancelClickListener(null);
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    String tpiN = "";
                    submitPayment(optional1, optional2, optional3, optional4, optional5, spKeyValue, orderId, tpiN);

                }
            });
            pDialog.show();


        }


    }

    /**
     * Fills the inherited TA element with the payment fields in a fixed order, creating each child
     * from the document that getFullyFormedDoc returns, so that call must come first. The document
     * is then turned into the form from formNormalRequest and the form from formFinalRequest, and
     * ApiRequest posts them with a callback.
     */
    private void submitPayment(String optional1,String optional2,String optional3,String optional4,String optional5,String spKeyValue, String orderId, String tpiN) {

        final Document finallyFormedDoc = getFullyFormedDoc();
        // The type attribute set here is what names this request as a payment.
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = finallyFormedDoc.createElement("Machine_Id");
        Machine_Id.appendChild(finallyFormedDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = finallyFormedDoc.createElement("Mobile_num");
        Mobile_num.appendChild(finallyFormedDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element sessionID = finallyFormedDoc.createElement("Session_Id");
        sessionID.appendChild(finallyFormedDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionID);

        Element dateTime = finallyFormedDoc.createElement("Date");
        dateTime.appendChild(finallyFormedDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateTime);

        Element Order_Id = finallyFormedDoc.createElement("Order_Id");
        Order_Id.appendChild(finallyFormedDoc.createTextNode(orderId));
        TA.appendChild(Order_Id);

        Element Tpin = finallyFormedDoc.createElement("TPIN");
        // Empty on the confirmation path; on the TPIN path it holds the four characters typed.
        Tpin.appendChild(finallyFormedDoc.createTextNode(tpiN));
        TA.appendChild(Tpin);

        Element RequestType = finallyFormedDoc.createElement("RequestType");
        RequestType.appendChild(finallyFormedDoc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(RequestType);

        Element PayType = finallyFormedDoc.createElement("Paytype");
        PayType.appendChild(finallyFormedDoc.createTextNode("Wallet"));
        TA.appendChild(PayType);

        Element RewardPoints = finallyFormedDoc.createElement("RewardPoints");
        RewardPoints.appendChild(finallyFormedDoc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = finallyFormedDoc.createElement("Narration");
        Narration.appendChild(finallyFormedDoc.createTextNode(""));
        TA.appendChild(Narration);

       Element AccountNum = finallyFormedDoc.createElement("Account_num");
        AccountNum.appendChild(finallyFormedDoc.createTextNode(accountNumber));
        TA.appendChild(AccountNum);

        Element SpKey = finallyFormedDoc.createElement("SpKey");
        SpKey.appendChild(finallyFormedDoc.createTextNode(spKeyValue));
        TA.appendChild(SpKey);

        Element Amount = finallyFormedDoc.createElement("Amount");
        // The amount comes from the field text, which setAmountText keeps equal to payableAmount.
        // It is therefore the display value, not the value times 100 carried inside Optional5.
        Amount.appendChild(finallyFormedDoc.createTextNode(editTextAmount.getText().toString()));
        TA.appendChild(Amount);

        Element Location = finallyFormedDoc.createElement("Location");
        Location.appendChild(finallyFormedDoc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element optional1ele = finallyFormedDoc.createElement("Optional1");
        optional1ele.appendChild(finallyFormedDoc.createTextNode(optional1));
        TA.appendChild(optional1ele);

        Element optional2ele = finallyFormedDoc.createElement("Optional2");
        optional2ele.appendChild(finallyFormedDoc.createTextNode(optional2));
        TA.appendChild(optional2ele);

        Element optional3ele = finallyFormedDoc.createElement("Optional3");
        optional3ele.appendChild(finallyFormedDoc.createTextNode(optional3));
        TA.appendChild(optional3ele);

        Element optional4ele = finallyFormedDoc.createElement("Optional4"); //billerResponseInfo
        optional4ele.appendChild(finallyFormedDoc.createTextNode(optional4));
        TA.appendChild(optional4ele);


        Element optional5ele = finallyFormedDoc.createElement("Optional5"); //amountOptions
        optional5ele.appendChild(finallyFormedDoc.createTextNode(optional5));
        TA.appendChild(optional5ele);



        // Optional6, Optional7 and IsBillFetch are sent as empty elements.
        Element optional6ele = finallyFormedDoc.createElement("Optional6");
        optional6ele.appendChild(finallyFormedDoc.createTextNode(""));
        TA.appendChild(optional6ele);


        Element optional7ele = finallyFormedDoc.createElement("Optional7");
        optional7ele.appendChild(finallyFormedDoc.createTextNode(""));
        TA.appendChild(optional7ele);

        Element IsBillFetch = finallyFormedDoc.createElement("IsBillFetch");
        IsBillFetch.appendChild(finallyFormedDoc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        String urlParameters = formNormalRequest(finallyFormedDoc);
        String requestForEncryp = formFinalRequest(urlParameters);


        new ApiRequest(requestForEncryp, urlParameters, this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String responseString, String responseEncrpString, int rCode) {

                        try {
                            // A body that is not JSON, or one without a Message key, throws here
                            // and ends in the generic service-unavailable error.
                            JSONObject jo = new JSONObject(responseString);
                            String msg = jo.getString("Message");

                            // rCode 0 is success: the receipt is sent first, then the success
                            // alert, which is given BillAvenuePrepaidScreenOne.class. Any other
                            // code shows the server's Message as an error.
                            if (rCode == 0) {


                                sendReceiptEmail(jo, msg);

                                pop.showSuccessAlert(BillAvenuePrepaidScreenThree.this,getAppropriateLangText("success"), msg, BillAvenuePrepaidScreenOne.class, false);
                            } else {
                                pop.showErrorAlert(BillAvenuePrepaidScreenThree.this, getAppropriateLangText("oops"), msg);
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                            pop.showErrorAlert(BillAvenuePrepaidScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }
                });
    }

    /**
     * Reads each receipt field from the payment response and builds a text whose fields are
     * separated by |$|. It Base64-encodes that text and passes it to callBalanceAndSendEmailToUser
     * with the response order id, the category, the server message and a subject.
     */
    private void sendReceiptEmail(JSONObject jsonObject, String messageStr) {

        String responseReason = "";

        // org.json's getString throws for a missing key, and the empty catch keeps the empty
        // default, so a partial response still yields a receipt. The same pattern repeats for each
        // field below.
        try {
            if (jsonObject.getString("responseReason") != null)
                responseReason = jsonObject.getString("responseReason");
        } catch (Exception e) {

        }

        String transactionRefId = "";

        try {
            if (jsonObject.getString("txnRefId") != null)
                transactionRefId = jsonObject.getString("txnRefId");
        } catch (Exception e) {

        }

        String approvalReferenceNumber = "";

        try {
            if (jsonObject.getString("approvalRefNumber") != null)
                approvalReferenceNumber = jsonObject.getString("approvalRefNumber");
        } catch (Exception e) {

        }

        String responseType = "";

        try {
            if (jsonObject.getString("txnRespType") != null)
                responseType = jsonObject.getString("txnRespType");
        } catch (Exception e) {

        }

        String custConvenienceFee="";
        try {
            if (jsonObject.getString("CustConvFee") != null)
                custConvenienceFee = jsonObject.getString("CustConvFee");
        } catch (Exception e) {

        }

        String respAmount = "";
        try {
            if (jsonObject.getString("RespAmount") != null)
                respAmount = jsonObject.getString("RespAmount");
        } catch (Exception e) {

        }

        String respBillDate = "";
        try {
            if (jsonObject.getString("RespBillDate") != null)
                respBillDate = jsonObject.getString("RespBillDate");
        } catch (Exception e) {

        }
        String respBillNumber = "";
        try {
            if (jsonObject.getString("RespBillNumber") != null)
                respBillNumber = jsonObject.getString("RespBillNumber");
        } catch (Exception e) {

        }

        String rspBillPeriod = "";
        try {
            if (jsonObject.getString("RespBillPeriod") != null)
                rspBillPeriod = jsonObject.getString("RespBillPeriod");
        } catch (Exception e) {

        }
        String respCustomerName = "";
        try {
            if (jsonObject.getString("RespCustomerName") != null)
                respCustomerName = jsonObject.getString("RespCustomerName");
        } catch (Exception e) {

        }
        String rspDueDate = "";
        try {
            if (jsonObject.getString("RespDueDate") != null)
                rspDueDate = jsonObject.getString("RespDueDate");
        } catch (Exception e) {

        }

        String Template = "";
        try {
            if (jsonObject.getString("SMSTemplate") != null)
                Template = jsonObject.getString("SMSTemplate");
        } catch (Exception e) {

        }

        String OrderId = "";
        try {
            if (jsonObject.getString("OrderId") != null)
                OrderId = jsonObject.getString("OrderId");
        } catch (Exception e) {

        }


        // The subject ends with the biller name taken from the intent.
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " "
                + billerLabel;

        // The pattern puts the month before the day, and the Locale.getDefault() formatting
        // applies.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

      // Biller ID and Biller Name come from the intent values, the customer number from
      // gv.getMobileNumber(), the channel and mode are fixed, and the rest come from the response,
      // with an empty string for each missing one.
      String content  ="Service Category :Prepaid Recharge|$|Transaction ID :"+transactionRefId+"|$|Biller ID :"+billerId+"|$|Biller Name :"+billerLabel+
                "|$|Customer Name:"+respCustomerName+"|$|Customer Number :"+gv.getMobileNumber()+"|$|Bill Date:"+respBillDate+"|$|Bill Period:"+rspBillPeriod+
                "|$|Bill Number:"+respBillNumber+"|$|Due Date:"+rspDueDate+"|$|Bill Amount:"+respAmount+"|$|CCF + Tax(es):"+custConvenienceFee+"|$|Total Amount:"+respAmount+"|$|Transaction Date and Time:"+timeStamp+
                "|$|Initiating Channel:Agent|$|Payment Mode:Wallet|$|Approval Number:"+approvalReferenceNumber+"|$|Transaction Status:"+responseReason+"";

        try {

            // The receipt body is sent as Base64 of the UTF-8 text, not as plain text.
            content = Base64.encodeToString(content.getBytes("UTF-8"), Base64.DEFAULT);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, an empty body is sent instead of the plain text.
            content = "";
        }

        // OrderId here is read from the payment response, not from the bill object whose order id
        // went into the request.
        callBalanceAndSendEmailToUser(OrderId,"Prepaid Recharge",messageStr, content, subject);

    }


}
