/*
 * Shows a fetched mobile-postpaid bill passed in through the launching intent, lets the agent pick
 * an optional biller amount option, and pays the bill from the wallet. activityLoaded runs
 * populateBillDetails first: it parses the bill JSON into billResponse, adds label rows, locks the
 * amount field and fills the spinner from the Base64 XML amount options. It then wires the proceed
 * button, which builds a Base64 amount-tag XML and calls confirmPayment. confirmPayment checks
 * dues, balance and the TPIN threshold before submitPayment sends an XML request through
 * ApiRequest, and on success sendReceiptEmail builds receipt text from the response. The
 * payableAmount field, written only by setAmount, carries the chosen amount between these steps.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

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
 * The amount field, spinner and bill object kept here are filled in populateBillDetails and read
 * again only when the agent proceeds.
 */
public class BillAvenuePostPaidScreenThree extends BaseActivity {

    /**
     * Its text is what submitPayment sends as Amount; setAmount writes it and disables it, so the
     * user cannot type an amount.
     */
    private EditText amountEditText;

    /**
     * Position 0 is a placeholder meaning "pay the bill amount"; positions from 1 up map to the
     * parsed amount options.
     */
    private Spinner paymentTypesSpinner;

    /**
     * Container that receives each detail row through addToRootView.
     */
    private LinearLayout rootLayout;

    CustomAppCompatButton proceedButton;


    /**
     * Null until populateBillDetails parses the intent JSON; if that parsing failed, a later
     * proceed click throws inside its try and only shows a toast.
     */
    BABillResponseObject billResponse;
    /**
     * Filled from the optional1 and optional2 extras and passed unchanged into the Optional1 and
     * Optional2 request elements.
     */
    String optionalValue1="";
    String optionalValue2="";

    String billerName="";
    String spKeyValue="";
    String accountNumber="";
    /**
     * Last value given to setAmount; confirmPayment parses it as a double for the dues and balance
     * checks and shows it in the confirmation text.
     */
    String payableAmount="";

/**
 * Copies of billerName and spKeyValue, used as the biller name and biller ID in the receipt text
 * and email subject.
 */
String billerTitle="";
String billerId="";


    @Override
    public void findViews() {

        CardView cardView = (CardView) findViewById(R.id.cardView2);

        rootLayout = (LinearLayout) findViewById(R.id.llRootView);

        TextInputLayout textInputLayoutAmount = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);

        amountEditText = (EditText) findViewById(R.id.editTextAmount);

        paymentTypesSpinner = (Spinner) findViewById(R.id.spPaymentTypes);
        // Must be found here, because setupProceedListener attaches its click listener to this
        // button in activityLoaded.
        proceedButton = (CustomAppCompatButton)findViewById(R.id.btnProceedBillPay);

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // Bill details are filled before the listener is attached; the listener reads billResponse
        // and the spinner only at click time.
        populateBillDetails();
        setupProceedListener();

    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobilePostpaid");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {

            // Every back press asks for confirmation; cancelling keeps the payment screen open.
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getAppropriateLangText("areYouSure"));
            pDialog.setContentText(getAppropriateLangText("wantToGoHomePage"));
            pDialog.setCancelText(getAppropriateLangText("noCancel"));
            pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
            pDialog.showCancelButton(true);
            pDialog.setCancelClickListener(null);
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // Relaunches MainActiv as the root activity, so this bill flow is left
                    // entirely.
                    launchAsRootActivity(MainActiv.class);
                }
            });
            pDialog.show();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // Always returns true so the menu is shown.
        menuInflater.inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button takes the same confirmation path as the hardware back key; every
        // item is reported as handled, even one that does nothing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    /**
     * Turns the bill's Base64 amount-options payload into a name-to-value map and hands it to
     * setupAmountOptions together with the bill amount used as fallback.
     */
    public void parseAmountOptions(String encodedAmount, final String payableAmount) {

        try {

            // The payload is Base64 text holding UTF-8 XML; a null encodedAmount throws here and
            // the exception reaches the catch in populateBillDetails.
            final byte[] amountOptionsBytes = Base64.decode(encodedAmount.getBytes(), Base64.DEFAULT);
            String amountOptionsResponse = new String(amountOptionsBytes, "UTF-8");

            XmlHelper xmlHelper = new XmlHelper();
            Document amountOptionsData = xmlHelper.parseXml(amountOptionsResponse);//will convert your String to XML


            // Each option element yields one entry, e.g. amountName X with amountValue 49900
            // becomes map entry X -> "49900".
            NodeList nl = amountOptionsData.getElementsByTagName("option");
            HashMap<String, String> hashMap = new HashMap<>();
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                // A repeated amountName overwrites the earlier entry, so duplicates collapse to
                // the last value read.
                hashMap.put(xmlHelper.getElementValue(e, "amountName"), xmlHelper.getElementValue(e, "amountValue"));

            }
            setupAmountOptions(hashMap, payableAmount);

        } catch (IOException e) {
            // Only IOException is caught here; other parse failures propagate to
            // populateBillDetails, which reports them with a toast.
            e.printStackTrace();
        }


    }



    /**
     * Fills the spinner with a placeholder followed by every option name, and on each selection
     * writes the matching amount into the locked amount field.
     */
    private void setupAmountOptions(final HashMap<String, String> hashMap, final String payableAmount) {

        List<String> categories = new ArrayList<String>();
        // The placeholder sits at index 0, so spinner position p corresponds to index p-1 in the
        // name and value lists.
        String label = "Select Amount Options (Optional)";
        categories.add(label);

        // Both lists come from the same HashMap, whose key and value views iterate in the same
        // order, so index i pairs a name with its value; spinner order is map order, not XML
        // order.
        List name = new ArrayList(hashMap.keySet());
        List value = new ArrayList(hashMap.values());


        for (int i = 0; i < name.size(); i++) {
            String actualValue = name.get(i).toString();

            label = actualValue;
            categories.add(label);
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, categories);

        // Spinner entries are the option names; the proceed handler later sends the selected
        // entry's text as the amount tag name.
        paymentTypesSpinner.setAdapter(dataAdapter);

        paymentTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Choosing the placeholder restores the original bill amount passed in from
                // populateBillDetails.
                if (position == 0) {
                    setAmount(payableAmount);

                } else {

                    try {
                        String StringAmt = value.get(position-1).toString();


                        // Option values are treated as hundredths, e.g. "49900" becomes 499.0,
                        // which formater then formats before display.
                        Double amountInDouble = Double.parseDouble(StringAmt)/100;

                        String formatedAmount = formater.format(amountInDouble);

                        setAmount(formatedAmount);
                    }catch(Exception e){
                        // A non-numeric option value falls back to the placeholder entry and tells
                        // the user to pay the normal amount.
                        paymentTypesSpinner.setSelection(0);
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
     * Reads the intent extras, parses the bill JSON, adds the detail rows and sets up the amount
     * controls; any failure shows a toast and leaves the screen open.
     */
    private void populateBillDetails() {
        if (getIntent() != null) {
            try {

                // responseData holds the fetched bill as JSON; the other extras are plain strings
                // that later go into the payment request.
                final String billDataString = getIntent().getStringExtra("responseData");

                billerName = getIntent().getStringExtra("billerName");
                billerTitle = billerName;
                spKeyValue=getIntent().getStringExtra("spKeyValue");
                billerId=spKeyValue;
                accountNumber = getIntent().getStringExtra("accountNum");
                optionalValue1 = getIntent().getStringExtra("optional1");
                optionalValue2 = getIntent().getStringExtra("optional2");

                // The text is parsed by JSONObject first, so malformed JSON throws JSONException
                // before Gson maps it into BABillResponseObject.
                final JSONObject mobileObject = new JSONObject(billDataString);
                Gson gson = new Gson();
                Type userListType = new TypeToken<BABillResponseObject>() {
                }.getType();
                 billResponse = (BABillResponseObject) gson.fromJson(mobileObject.toString(), userListType);

                // Rows appear in the order they are added; the customer mobile comes from gv, not
                // from the bill.
                addDetailRow("Customer Name", billResponse.getCustomerName());
                addDetailRow("Customer Mobile", gv.getMobileNumber());
                addDetailRow("Biller Name", billerName);
                addDetailRow("Bill Number", billResponse.getBillNumber());
                addDetailRow("Bill Period", billResponse.getBillPeriod());
                addDetailRow("Bill Date", billResponse.getBillDate());
                addDetailRow("Due Date", billResponse.getDueDate());
                addDetailRow("Payment Channel", "Agent");
                addDetailRow("Payment Mode", "Wallet");
                addDetailRow("Due Amount",  billResponse.getBillAmount());

                // The bill amount is set before options are parsed so payableAmount and the field
                // are valid even if there are no options or parsing fails.
                setAmount(billResponse.getBillAmount());

                String amountOptions=billResponse.getAmountOptions();
                parseAmountOptions(amountOptions, billResponse.getBillAmount());

            } catch (Exception e) {
                // Covers a null or malformed bill and failing amount options; the exception text
                // is appended to the toast.
                showToast("Something went wrong..Please try later "+e);
            }
        } else {
            showToast("Something went wrong..Please try later");
            // The activity finishes only when there is no intent at all.
            BillAvenuePostPaidScreenThree.this.finish();
        }
    }

/**
 * Attaches the proceed handler, which encodes the chosen amount tag and starts confirmPayment with
 * the bill's response info, spKeyValue and order ID.
 */
private void  setupProceedListener(){
    proceedButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {

                String responseInfo = billResponse.getBillerResponseInfo();
                // Default sent when the placeholder is selected: an empty amountTags element.
                String amountTagValue = "<amountTags></amountTags>";

                int selectedPosition=paymentTypesSpinner.getSelectedItemPosition();

                if(selectedPosition>0){
                    String amountTagName=paymentTypesSpinner.getSelectedItem().toString();
                    // Converts the shown amount back to hundredths, e.g. "499.00" gives
                    // Math.round(49900.0) = 49900, which as a double prints as "49900.0" in the
                    // tag XML.
                    double value=Math.round(Double.parseDouble(amountEditText.getText().toString())*100);

                    // The tag name is the selected spinner text, which is the option's amountName.
                    amountTagValue="<amountTags>"+"<amountTag>"+amountTagName+"</amountTag>"+"<value>"+value+"</value> </amountTags>";

                }

                // Base64.DEFAULT inserts line breaks into long output; the encoded string is sent
                // as Optional5.
                String amountTagValueBase64=Base64.encodeToString(amountTagValue.getBytes("UTF-8"), Base64.DEFAULT);
                // "true" becomes Optional3 in the request, and the empty TPIN is only a
                // placeholder, since confirmPayment supplies the TPIN when one is required.
                confirmPayment(optionalValue1, optionalValue2, "true", responseInfo, amountTagValueBase64, spKeyValue, billResponse.getOrderId(), "");

            }catch(Exception e){
                // Reached for example when billResponse is null or the amount text is not numeric.
                showToast("Something went wrong..Please try later");
            }
        }
    });
}




    /**
     * Single point that keeps the field text and payableAmount equal; the field is disabled so
     * only the spinner can change the amount.
     */
    private void setAmount(String amount) {
        amountEditText.setText(amount);
        payableAmount=amount;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));

    }


    /**
     * Builds one horizontal row of label, colon and value and appends it to rootLayout.
     */
    private void addDetailRow(String tag, String value) {

        CustomTextView textView = new CustomTextView(this);
        CustomTextView textViewColon = new CustomTextView(this);
        CustomTextView textView1 = new CustomTextView(this);
        LinearLayout addTextViews = new LinearLayout(this);
        addTextViews.setOrientation(LinearLayout.HORIZONTAL);
        // With weightSum 3 and three children of weight 1 and width 0, each view takes an equal
        // third of the row.
        addTextViews.setWeightSum(3);
        addTextViews.setPadding(3, 3, 3, 3);


        // Margins are raw pixels, not density-scaled units.
        int pixalNumber = 25;
        int widthOfTextBox = LinearLayout.LayoutParams.FILL_PARENT;
        int widthOfDateBox = LinearLayout.LayoutParams.WRAP_CONTENT;
        int heightOfTextBox = LinearLayout.LayoutParams.WRAP_CONTENT;
        int heightOfDateBox = LinearLayout.LayoutParams.WRAP_CONTENT;

        // One params object is shared by all three text views, so they get identical width and
        // weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, heightOfTextBox, 1.0f);
        LinearLayout.LayoutParams paramsDateBox = new LinearLayout.LayoutParams(widthOfTextBox, heightOfDateBox);
        paramsDateBox.setMargins(0, pixalNumber, pixalNumber, 0);

        textView.setLayoutParams(params);
        textView.setText(tag);

        textView.setTextColor(getResources().getColor(R.color.primary));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize((float) 13.0);


        textViewColon.setLayoutParams(params);
        textViewColon.setText(":");
        textViewColon.setGravity(Gravity.CENTER);


        textViewColon.setTypeface(null, Typeface.BOLD);
        textViewColon.setTextSize((float) 13.0);

        textView1.setLayoutParams(params);
        textView1.setText(value);
        textView1.setTypeface(null, Typeface.BOLD);
        textView1.setGravity(Gravity.RIGHT);
        textView1.setTextSize((float) 13.0);

        addTextViews.setLayoutParams(paramsDateBox);
        addTextViews.addView(textView);
        addTextViews.addView(textViewColon);
        addTextViews.addView(textView1);

        addToRootView(addTextViews);


    }

    /**
     * Replaces any layout params the caller set with full width and content height before adding
     * the row.
     */
    public void addToRootView(LinearLayout noOfLoans) {
        noOfLoans.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(noOfLoans);
    }

    /*2nd Step tpin coding start*/


    private void confirmPayment(final String optionalValue1, final String optionalValue2, final String isBillFetch, final String BillerResponseInfo, final String AmountTag, final String SpKey, final String OrderId, final String tpin) {

        // Validates payableAmount against zero and the wallet balance, then asks for a TPIN or a
        // plain confirmation before calling submitPayment; a non-numeric payableAmount throws
        // here.
        Double currentBalance = gv.getBalance();
        Double payableAmountDobule = Double.parseDouble( payableAmount );


        //if payable amount is zero or less
        if ( payableAmountDobule <= 0 ) {
            // Zero or negative amounts stop here with an error dialog and nothing is sent.
            pop.showErrorDialog( this, getAppropriateLangText( "oops" ), getAppropriateLangText( "noDues" ) );
        }
        //check is enough balance
        else if ( !( (payableAmountDobule <= currentBalance) ) ) {
            // Shortfall is rounded up to whole rupees, e.g. 500.50 due with 320.00 balance gives
            // ceil(180.50) = 181.
            int howMuchAmountRequired = (int) Math.ceil( payableAmountDobule - currentBalance );
            pop.showInsufficientBalanceDialog( this, getAppropriateLangText( "oops" ) + "\n" + getAppropriateLangText( "insufficientBalance" ), gv.getWalletId(), howMuchAmountRequired );
        }else {
            Double eligibleAmount = 0.0;
            try {
                eligibleAmount = Double.parseDouble( gv.getTpinLimit() );
            } catch ( NumberFormatException e ) {
                // An unparsable limit becomes 0, so any positive amount counts as above the limit.
                eligibleAmount = 0.0;
            }
            //check if tpin is enabled
            if ( ( gv.getTpinFlag().equalsIgnoreCase( "1" ) && gv.getTpinEnabled().equalsIgnoreCase( "true" ) && payableAmountDobule > eligibleAmount ) ) {

                // A TPIN is required only when the flag is "1", TPIN is enabled as "true" and the
                // amount exceeds the limit.
                final AlertDialog alertDialogTPIN = getTPINFromUser( BillAvenuePostPaidScreenThree.this , "Payable Amount: ₹" + payableAmount);


                // Listeners are attached after getTPINFromUser returns and before the dialog is
                // shown.
                btn_tpin_utility_confirm_button.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // Anything other than exactly four characters keeps the dialog open with
                        // an error on the field.
                        if (pop.getTextValue( et_tpin_utility_confirmTpin ).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;

                        }
                        alertDialogTPIN.dismiss();


                        // The entered TPIN is read after the dialog is dismissed and passed to
                        // submitPayment.
                        final String tpinFiledTosend = pop.getTextValue( et_tpin_utility_confirmTpin );
                        submitPayment(optionalValue1, optionalValue2, isBillFetch, BillerResponseInfo, AmountTag, SpKey, OrderId, tpinFiledTosend);
                    }
                } );

                btn_tpin_utility_cancel_button.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        alertDialogTPIN.dismiss();
                    }
                } );


                alertDialogTPIN.show();
            } else {
                // Below the TPIN threshold, a plain confirmation dialog is shown and the payment
                // is sent with an empty TPIN.
                SweetAlertDialog pDialog = new SweetAlertDialog(BillAvenuePostPaidScreenThree.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getAppropriateLangText("areYouSure"));
                pDialog.setContentText("Payable Amount: ₹" + payableAmount);
                pDialog.setCancelText(getAppropriateLangText("noCancel"));
                pDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
                pDialog.showCancelButton(true);
                pDialog.setCancelClickListener(null);
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        submitPayment(optionalValue1, optionalValue2, isBillFetch, BillerResponseInfo, AmountTag, SpKey, OrderId, "");
                    }
                });
                pDialog.show();
            }

        }
    }






/*Last Step*/

    /**
     * Submit payment.
     *
     * @param optionalValue1
     * @param optionalValue2
     * @param isBillFetch
     * @param BillerResponseInfo
     * @param AmountTag
     * @param SpKey
     * @param OrderId
     * @param tpin
     */
    private void submitPayment(String optionalValue1, String optionalValue2, String isBillFetch, String BillerResponseInfo, String AmountTag, String SpKey, String OrderId, String tpin) {
        /*Send the amount details to the server*/

        Document xmlDocument = getFullyFormedDoc( );
        // Builds the payment request as child elements appended in a fixed order under TA, then
        // sends it and handles the JSON reply.
        TA.setAttribute( "type", "Ipay_Payment_New" );
        Element machineID = xmlDocument.createElement( "Machine_Id" );
        machineID.appendChild( xmlDocument.createTextNode( gv.getMachineId() ) );
        TA.appendChild( machineID );


        Element phoneNumber = xmlDocument.createElement( "Mobile_num" );
        phoneNumber.appendChild( xmlDocument.createTextNode( gv.getMobileNumber() ) );
        TA.appendChild( phoneNumber );


        Element sessionId = xmlDocument.createElement( "Session_Id" );
        sessionId.appendChild( xmlDocument.createTextNode( gv.getSessionId() ) );
        TA.appendChild( sessionId );


        Element date = xmlDocument.createElement( "Date" );
        date.appendChild( xmlDocument.createTextNode( gv.getDate() ) );
        TA.appendChild( date );


        Element orderIdElt = xmlDocument.createElement( "Order_Id" );
        orderIdElt.appendChild( xmlDocument.createTextNode( OrderId ) );
        TA.appendChild( orderIdElt );

        Element tpinElement = xmlDocument.createElement( "TPIN" );
        // Empty when no TPIN was required.
        tpinElement.appendChild( xmlDocument.createTextNode( tpin ) );
        TA.appendChild( tpinElement );

        Element requestType = xmlDocument.createElement( "RequestType" );
        requestType.appendChild( xmlDocument.createTextNode( "BA_BBPS_PAYMENT" ) );
        TA.appendChild( requestType );


        Element paytype = xmlDocument.createElement( "Paytype" );
        paytype.appendChild( xmlDocument.createTextNode( "Wallet" ) );
        TA.appendChild( paytype );

        Element rewardPoints = xmlDocument.createElement( "RewardPoints" );
        rewardPoints.appendChild( xmlDocument.createTextNode( "" ) );
        TA.appendChild( rewardPoints );

        Element narration = xmlDocument.createElement( "Narration" );
        narration.appendChild( xmlDocument.createTextNode( "" ) );
        TA.appendChild( narration );

        Element accountNumberElt = xmlDocument.createElement( "Account_num" );
        accountNumberElt.appendChild( xmlDocument.createTextNode( accountNumber ) );
        TA.appendChild( accountNumberElt );

        Element spKey = xmlDocument.createElement( "SpKey" );
        spKey.appendChild( xmlDocument.createTextNode( SpKey ) );
        TA.appendChild( spKey );


        Element amount = xmlDocument.createElement( "Amount" );
        // The amount comes from the field text, which setAmount keeps equal to payableAmount.
        amount.appendChild( xmlDocument.createTextNode( amountEditText.getText().toString() ) );
        TA.appendChild( amount );

        Element location = xmlDocument.createElement( "Location" );
        location.appendChild( xmlDocument.createTextNode( gv.getLocation() ) );
        TA.appendChild( location );

        Element optional1 = xmlDocument.createElement( "Optional1" );
        optional1.appendChild( xmlDocument.createTextNode( optionalValue1 ) );
        TA.appendChild( optional1 );


        Element optional2 = xmlDocument.createElement( "Optional2" );
        optional2.appendChild( xmlDocument.createTextNode( optionalValue2 ) );
        TA.appendChild( optional2 );

        Element optional3 = xmlDocument.createElement( "Optional3" );
        // The isBillFetch argument travels as Optional3, while the IsBillFetch element below is
        // always sent empty.
        optional3.appendChild( xmlDocument.createTextNode( isBillFetch ) );
        TA.appendChild( optional3 );

        Element optional4 = xmlDocument.createElement( "Optional4" );
        optional4.appendChild( xmlDocument.createTextNode( BillerResponseInfo ) );
        TA.appendChild( optional4 );


        Element optional5 = xmlDocument.createElement( "Optional5" );
        // Carries the Base64 amount-tag XML built by the proceed handler.
        optional5.appendChild( xmlDocument.createTextNode( AmountTag ) );
        TA.appendChild( optional5 );

        Element optional6 = xmlDocument.createElement( "Optional6" );
        optional6.appendChild( xmlDocument.createTextNode( "" ) );
        TA.appendChild( optional6 );


        Element optional7 = xmlDocument.createElement( "Optional7" );
        optional7.appendChild( xmlDocument.createTextNode( "" ) );
        TA.appendChild( optional7 );

        Element optional8 = xmlDocument.createElement( "IsBillFetch" );
        optional8.appendChild( xmlDocument.createTextNode( "" ) );
        TA.appendChild( optional8 );


        // The plain XML and the value formFinalRequest builds from it are both handed to
        // ApiRequest.
        String requestBodyXML = formNormalRequest( xmlDocument );


        String requestSendingToServerInEncryptedFormat = formFinalRequest( requestBodyXML );


        new ApiRequest(requestSendingToServerInEncryptedFormat, requestBodyXML, BillAvenuePostPaidScreenThree.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String responseBodyXml, String requestBodyXml, int fileCode ) {

                try {

                    // The response body is parsed as JSON, and its Message field is shown to the
                    // user in both branches.
                    final JSONObject jsonObject = new JSONObject(responseBodyXml);
                    final String Message = jsonObject.getString("Message");

                    if(fileCode==0){
                        // A fileCode of 0 means success: receipt data is sent first, then the
                        // success dialog, which takes BillAvenuePostPaidScreenOne as its target
                        // class.
                        sendReceiptEmail(jsonObject, Message);
                        pop.showSuccessDialog(BillAvenuePostPaidScreenThree.this , getAppropriateLangText("success"), Message, BillAvenuePostPaidScreenOne.class, false);
                    }
                    else {
                        pop.showErrorDialog( BillAvenuePostPaidScreenThree.this, getAppropriateLangText("oops"), Message );
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing Message or a body that is not JSON shows the generic
                    // service-unavailable message.
                    pop.showErrorDialog( BillAvenuePostPaidScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable") );
                }

            }
        });
    }

    /**
     * Gathers receipt fields from the payment response and passes a Base64 receipt string to
     * callBalanceAndSendEmailToUser.
     */
    private void sendReceiptEmail(JSONObject jsonObject, String txnStatus) {

        String Status = "";
        try {
            // JSONObject.getString throws when a key is missing, so each field falls back to its
            // default in the catch.
            if (jsonObject.getString("responseReason") != null)
                Status = jsonObject.getString("responseReason");
        } catch (Exception e) {
            Status = "";
        }
        String TId = "";
        try {
            if (jsonObject.getString("txnRefId") != null)
                TId = jsonObject.getString("txnRefId");
        } catch (Exception e) {
            TId = "";
        }
        String BillerID = "";
        try {
            if (jsonObject.getString("approvalRefNumber") != null)
                BillerID = jsonObject.getString("approvalRefNumber");
        } catch (Exception e) {
            BillerID = "";
        }
        String tid = "";
        try {
            if (jsonObject.getString("txnRespType") != null)
                tid = jsonObject.getString("txnRespType");
        } catch (Exception e) {
            tid = " ";
        }
        String CustConvFee = "";
        try {
            if (jsonObject.getString("CustConvFee") != null)
                CustConvFee = jsonObject.getString("CustConvFee");
        } catch (Exception e) {
            CustConvFee = "";
        }
        String RespAmount = "";
        try {
            if (jsonObject.getString("RespAmount") != null)
                RespAmount = jsonObject.getString("RespAmount");
        } catch (Exception e) {
            RespAmount = "";
        }

        String RespBillDate = "";
        try {
            if (jsonObject.getString("RespBillDate") != null)
                RespBillDate = jsonObject.getString("RespBillDate");
        } catch (Exception e) {
            RespBillDate = "";
        }

        String RespBillNumber = "";
        try {
            if (jsonObject.getString("RespBillNumber") != null)
                RespBillNumber = jsonObject.getString("RespBillNumber");
        } catch (Exception e) {
            RespBillNumber = "";
        }

        String RespBillPeriod = "";
        try {
            if (jsonObject.getString("RespBillPeriod") != null)
                RespBillPeriod = jsonObject.getString("RespBillPeriod");
        } catch (Exception e) {
            RespBillPeriod = "";
        }

        String RespCustomerName = "";
        try {
            if (jsonObject.getString("RespCustomerName") != null)
                RespCustomerName = jsonObject.getString("RespCustomerName");
        } catch (Exception e) {
            RespCustomerName = "";
        }
        String RespDueDate = "";
        try {
            if (jsonObject.getString("RespDueDate") != null)
                RespDueDate = jsonObject.getString("RespDueDate");
        } catch (Exception e) {
            RespDueDate = "";
        }
        String SMSTemplate = "";
        try {
            if (jsonObject.getString("SMSTemplate") != null)
                SMSTemplate = jsonObject.getString("SMSTemplate");
        } catch (Exception e) {
            SMSTemplate = "";
        }

        // OrderId from the response is passed to the email call; it becomes empty if absent.
        String OrderId;
        try {
            if (jsonObject.getString("OrderId") != null)
                OrderId = jsonObject.getString("OrderId");
            else
                OrderId = "";

        } catch (Exception e) {
            OrderId = "";
        }


        // Subject combines the localized app name, the localized "transaction details of" text and
        // the biller name.
        final String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerTitle;
        String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
        String dateTime = "";
        // Timestamp is the device's current local time, formatted with the default locale.
        dateTime = dateFormat.format(new Date()); // Find todays date

        // Fields are joined with "|$|" separators, e.g. "Service Category :Mobile
        // Postpaid|$|Transaction ID :123..."; Bill Amount and Total Amount both use RespAmount.
        String data = "Service Category :Mobile Postpaid|$|" +
                "Transaction ID :"       + TId+
                "|$|Biller ID :" +   billerId +
                "|$|Biller Name :" + billerTitle +
                "|$|Customer Name:" +  RespCustomerName +
                "|$|Customer Number :" +  gv.getMobileNumber()+
                "|$|Bill Date:" + RespBillDate +
                "|$|Bill Period:" + RespBillPeriod+
                "|$|Bill Number:" + RespBillNumber +
                "|$|Due Date:" + RespDueDate +
                "|$|Bill Amount:"+ RespAmount+
                "|$|CCF + Tax(es):"+ CustConvFee+
                "|$|Total Amount:"+ RespAmount+
                "|$|Transaction Date and Time:"+ dateTime+
                "|$|Initiating Channel:Agent" +
                "|$|Payment Mode:Wallet"+
                "|$|Approval Number:"+ BillerID+
                "|$|Transaction Status:" + Status
                ;
        String billDataForEmail = "";

        try
        {
            final byte[] utf8Bytes = data.getBytes("UTF-8");

            // If UTF-8 encoding fails, billDataForEmail stays an empty string and is still sent.
            billDataForEmail = Base64.encodeToString( utf8Bytes, Base64.DEFAULT );
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        final String billDataForEmailString = billDataForEmail;
        // The server Message is passed as the transaction status, with "Mobile Postpaid" as the
        // service category.
        callBalanceAndSendEmailToUser( OrderId, "Mobile Postpaid", txnStatus, billDataForEmailString, subject );
    }

    /*Last Step End*/
}
