/*
 * Drives the electricity bill flow. On load it marks the window secure and requests master table
 * data for "ElectricityBoards"; the reply's providers are sorted and passed to
 * ElectrictyServiceProviderActivity as the serviceProviderDetails extra. The bill enquiry is a
 * separate path: Next checks that the unique service number has at least 8 characters, then sends
 * a BillEnquiry request. On success it copies the BILLDATA fields, plus the top-level Charges and
 * Servicetax, into extras for SPDCLBillDetails. Both requests are built by appending elements to
 * TA after getFullyFormedDoc, then sent through ApiRequest with a callback.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter.MasterModelAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SPDCLActivity extends BaseActivity
{
    MasterModelAdapter masterModelAdapter;
    /**
     * Holds the sorted providers from the latest master table reply; it starts empty.
     */
    ArrayList<ServiceProviderDetails> masterModels = new ArrayList<>();
    int isPrepaid=0;

    CustomTextInputLayout input_layout_uniqueservicenumber;
    CustomEditText etFEuniqueservicenumber;
    CustomTextView textSpdclUSNumNote;
    Button buttonNext;


    @Override
    public void activityLoaded()
    {
        // Block screenshots and screen recording of this screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // The provider lookup starts as soon as the screen loads, and a successful reply opens the
        // provider screen on top of this one.
        getServiceProvider("ElectricityBoards");
    }

    /**
     * Sends the BillEnquiry for the typed unique service number. Next calls it only after
     * validateUniqueServiceNumber passes, so USCNO has at least 8 characters.
     */
    public void billEnquiry(View view)
    {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "BillEnquiry");

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        // Circle, ERO and SCNO are sent as empty elements; only USCNO carries the typed number.
        Element Circle = doc.createElement("Circle");
        Circle.appendChild(doc.createTextNode(""));
        TA.appendChild(Circle);

        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(""));
        TA.appendChild(ERO);

        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(""));
        TA.appendChild(SCNO);

        Element USCNO = doc.createElement("USCNO");
        // The raw text is sent untrimmed, just as validateUniqueServiceNumber counts it untrimmed.
        USCNO.appendChild(doc.createTextNode(etFEuniqueservicenumber.getText().toString()));
        TA.appendChild(USCNO);

        String normalRequest = formNormalRequest(doc);

        String foreHeader = formFinalRequest(normalRequest);

        new ApiRequest(foreHeader, normalRequest, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(final String finDocument, final String code, int requestId){

                new ArrayList<>();

                try{

                    // A response code longer than 4 characters is treated as an error, and only
                    // the reply's Message is shown. A code of 4 or fewer characters, such as "0",
                    // takes the bill-details branch.
                    if ( code.length() > 4 ) {

                        JSONObject eleelctResp = new JSONObject(finDocument);

                        pop.showMessage(SPDCLActivity.this, eleelctResp.getString("Message").toString());

                    } else {

                        JSONObject eleelctResp = new JSONObject(finDocument);
                        String Charges = eleelctResp.getString("Charges");
                        String Servicetax = eleelctResp.getString("Servicetax");
                        // BILLDATA is read as a single object, not an array. Each getString below
                        // requires its field, and a missing one throws a JSONException into the
                        // catch.
                        JSONObject array= eleelctResp.getJSONObject("BILLDATA");

                        Intent in = new Intent(SPDCLActivity.this, SPDCLBillDetails.class);

                        String SERVICENO=array.getString("SERVICENO");
                        String CUSTOMERNAME=array.getString("CUSTOMERNAME");
                        String CUSTOMERADD=array.getString("CUSTOMERADD");
                        String EROCODE=array.getString("EROCODE");
                        String BILLDATE=array.getString("BILLDATE");
                        String DUEDATE=array.getString("DUEDATE");
                        String AMOUNTPAYABLE=array.getString("AMOUNTPAYABLE");
                        String ACDAMT=array.getString("ACDAMT");
                        String TOTALAMT=array.getString("TOTALAMT");
                        String UKSCNO=array.getString("UKSCNO");

                        // Each BILLDATA field is forwarded under its own JSON name as the extra
                        // key.
                        in.putExtra("SERVICENO", SERVICENO);
                        in.putExtra("CUSTOMERNAME", CUSTOMERNAME);
                        in.putExtra("CUSTOMERADD", CUSTOMERADD);
                        in.putExtra("EROCODE", EROCODE);
                        in.putExtra("BILLDATE", BILLDATE);
                        in.putExtra("DUEDATE", DUEDATE);
                        in.putExtra("AMOUNTPAYABLE", AMOUNTPAYABLE);
                        in.putExtra("ACDAMT", ACDAMT);
                        in.putExtra("TOTALAMT", TOTALAMT);
                        in.putExtra("UKSCNO", UKSCNO);

                        // Charges and Servicetax come from the top level of the reply, not from
                        // BILLDATA.
                        in.putExtra("Charges",Charges );
                        in.putExtra("Servicetax",Servicetax);

                        startActivity(in);
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                    // Non-JSON replies, and missing fields on either branch, end here with a fixed
                    // English message.
                    pop.showMessage(SPDCLActivity.this, "Unable to fetch bill details. Please try again.");
                }

            }
        });

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView()
    {
        return R.layout.activity_spdcl;
    }

    @Override
    public String pageTitle()
    {
        return getAppropriateLangText("spdcl");
    }

    @Override
    public void findViews()
    {
        etFEuniqueservicenumber = findViewById(R.id.etFEuniqueservicenumber);
        input_layout_uniqueservicenumber = findViewById(R.id.input_layout_uniqueservicenumber);

        buttonNext = findViewById(R.id.buttonNext);
        textSpdclUSNumNote = findViewById(R.id.textSpdclUSNumNote);

    }

    @Override
    public void intializeEditableFields() {

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation runs first, and the request is sent only if it passes; a failed check
                // leaves its error on the input layout.
                if (!validateUniqueServiceNumber()) {
                    return;
                } else {
                    billEnquiry(view);
                }

            }
        });

        etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
            // Any edit clears the error state, so the message set by validateUniqueServiceNumber
            // disappears once the user types again.
            public void afterTextChanged(Editable s) {
                input_layout_uniqueservicenumber.setErrorEnabled(false);
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }


    /**
     * Sends Get_MasterTableData with the given Statement; the only call here passes
     * "ElectricityBoards".
     */
    public void getServiceProvider(String statement){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mobileNumberElement = doc.createElement("Mobile_num");
        mobileNumberElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumberElement);

        Element session_ID = doc.createElement("Session_Id");
        session_ID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_ID);

        Element statmentElement = doc.createElement("Statement");
        statmentElement.appendChild(doc.createTextNode(statement));
        TA.appendChild(statmentElement);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String foreHeader = formFinalRequest(normalRequest);
        new ApiRequest(foreHeader, normalRequest, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(final String document, final String code, int requestId) {
                try {
                    JSONObject jsonObject = new JSONObject(document);
                    // The cast expects ServiceProviderDetails to be a JSON array. Anything else,
                    // or a missing key, throws and is only logged, so no provider screen opens.
                    JSONArray jsnarr = (JSONArray) jsonObject.get("ServiceProviderDetails");
                    Type type = new TypeToken<ArrayList<ServiceProviderDetails>>(){}.getType();
                    Gson gson = new Gson();
                    masterModels = (ArrayList<ServiceProviderDetails>) gson.fromJson(jsnarr.toString(),type);
                    // The list is sorted by ServiceProviderDetails.comparator before being handed
                    // on, so the next screen receives it in that order.
                    Collections.sort(masterModels, ServiceProviderDetails.comparator);
                    masterModelAdapter = new MasterModelAdapter(masterModels, SPDCLActivity.this);
                    Intent intent = new Intent(SPDCLActivity.this, ElectrictyServiceProviderActivity.class);
                    // The whole sorted list travels as a single extra under
                    // serviceProviderDetails.
                    intent.putExtra("serviceProviderDetails", masterModels);
                    startActivity(intent);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    public boolean validateUniqueServiceNumber() {

        // Fewer than 8 characters fails: "1234567" is rejected and "12345678" passes. No upper
        // bound or digit check is made here, and spaces count toward the length.
        if (etFEuniqueservicenumber.getText().toString().length() < 8) {
            input_layout_uniqueservicenumber.setError(getAppropriateLangText("enterUniqueServiceNo"));
            etFEuniqueservicenumber.requestFocus();
            return false;
        }
        return true;
    }
}
