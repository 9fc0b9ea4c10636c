/*
 * Shows a grid of government bill services and opens the screen for the tapped one. Three parallel
 * arrays share an index: images for the icons, names for the labels filled in activityLoaded from
 * language texts, and classnames, whose entry is resolved by reflection inside the BillPayment
 * package. The VijayaDiaryVendorActivity entry goes through createGetCustomerDetailsRequest, whose
 * reply decides between VijayaDiaryVendorActivity and VijayDiaryDailyPayment. Home and back both
 * go to MainActiv when this is the task's root activity, and otherwise finish.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.Controller.GridIconAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.VijayDiaryDailyPayment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.VijayaDiaryVendorActivity;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GovtBills  extends BaseActivity {

    GridView paybill_utility_grid;
    /**
     * Must keep the same length and order as names and classnames, six entries each, because the
     * grid position indexes all three.
     */
    int[] images = {R.drawable.electricityicon, R.drawable.watericon,R.drawable.hmda_logo,R.drawable.echallan,R.drawable.propertytax,R.drawable.vijayadiaryicon};
    String[] names;
    /**
     * Simple class names are joined to the BillPayment package at tap time, so position 1 becomes
     * com.ta.wallet.tawallet.agent.View.Activities.BillPayment.WaterBillActivity.
     */
    String[] classnames = {"ElectricityNewActivity","WaterBillActivity","ORRTollPay","EChallanActivity","GHMCActivity","VijayaDiaryVendorActivity"};


    @Override
    public void activityLoaded() {
        // Labels are built here before init rather than in a field initializer, because init hands
        // names to GridIconAdapter; calling init first would pass null.
        names = new String []{getAppropriateLangText("electricity"),getAppropriateLangText("waterBoard"),
                getAppropriateLangText("orrtolls"),getAppropriateLangText("eChallan"),getAppropriateLangText("ghmc"),
                getAppropriateLangText("vijayadiary")};
        init();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("govtbills");
    }

    @Override
    public int getView() {
        return R.layout.paybill_utility_page;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    private void findViewByIds(){
        paybill_utility_grid = (GridView)findViewById(R.id.paybill_utility_grid);
    }

    private void init(){
        GridIconAdapter adapter = new GridIconAdapter(this,names,images);
        paybill_utility_grid.setAdapter(adapter);

        paybill_utility_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String classname=classnames[i];


                Class<?> clzz = null;

                try

                {
                    clzz = Class.forName("com.ta.wallet.tawallet.agent.View.Activities.BillPayment."+classname);

                }

                catch(
                        ClassNotFoundException e)

                {

                }

                if (classname.equalsIgnoreCase(""))
                {

                    return;
                }

                /*Vijaya Diary Goverment bill */
                if (clzz.equals(VijayaDiaryVendorActivity.class))
                {
                    // This entry needs the VijayaDairyVendor and VijayaDairyMerchantID values
                    // first, so it sends a request instead of starting the resolved class.
                    createGetCustomerDetailsRequest();

                }
                else
                {

                    // Every other entry starts its resolved class directly, with no extras.
                    Intent i1 = new Intent(GovtBills.this, clzz);

                    startActivity(i1);
                }


            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only home is handled, yet true is returned for every item, so the superclass never sees
        // a menu selection.
        switch (item.getItemId()) {
            case android.R.id.home:

                // When this screen is the root of its task, finishing would leave the app, so
                // MainActiv is launched as the new root instead.
                if (isTaskRoot()) {
                    launchAsRootActivity(MainActiv.class);

                } else {
                    finish();
                }
                return true;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Applies the same rule as the toolbar home button.
        if (isTaskRoot()) {
            launchAsRootActivity(MainActiv.class);

        } else {
            finish();
        }
    }

    /**
     * Sends a customer details request with machine id, mobile number, session id, email and date,
     * then opens a dairy payment screen on success or shows the server message on failure.
     */
    private void createGetCustomerDetailsRequest()
    {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Customer_Details_Get");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Wallet_Type = doc.createElement("Mobile_num");
        Wallet_Type.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Wallet_Type);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Limit_Type = doc.createElement("Email_Id");
        Limit_Type.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(Limit_Type);

        Element Date_ = doc.createElement("Date");
        Date_.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date_);



        String normalRequestBodyStr = formNormalRequest(doc);
        String encryptedString = formFinalRequest(normalRequestBodyStr);
        new ApiRequest(encryptedString, normalRequestBodyStr, GovtBills.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponseString, String normalResponseString, int status) {


                String  Message;
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(finalResponseString);
                    // Here status 0 is success; any other status shows the server's Message.
                    if (status == 0) {
                        Intent FillFormDetails = null;

                        Message = jsonObject.getString("Message");

                        // A missing VijayaDairyVendor key makes getString throw, and the stored
                        // value becomes an empty string instead of stopping the flow; the merchant
                        // id below is handled the same way.
                        try
                        {
                            Object AttributeValue = jsonObject.getString("VijayaDairyVendor");

                            gv.setVijayaDairyVendor(AttributeValue.toString());

                        }
                        catch (Exception e)
                        {
                            gv.setVijayaDairyVendor("");
                        }

                        try
                        {
                            Object AttributeValue = jsonObject.getString("VijayaDairyMerchantID");

                            gv.setVijayaDairyMerchantId(AttributeValue.toString());

                        }
                        catch (Exception e)
                        {
                            gv.setVijayaDairyMerchantId("");
                        }

                        // A non-empty vendor value opens VijayaDiaryVendorActivity; an empty or
                        // missing one opens VijayDiaryDailyPayment.
                        if (gv.getVijayaDairyVendor() != null && !gv.getVijayaDairyVendor().equalsIgnoreCase(""))
                            FillFormDetails = new Intent(GovtBills.this,VijayaDiaryVendorActivity.class);
                        else
                            FillFormDetails = new Intent(GovtBills.this,VijayDiaryDailyPayment.class);

                        startActivity(FillFormDetails);

                    } else {


                      Message = jsonObject.getString("Message");
                        pop.showAlert(GovtBills.this, getAppropriateLangText("oops"),Message);

                    }
                }
                catch (Exception e)
                {

                    // Reached when the reply is not JSON or lacks Message, in either branch.
                    pop.showAlert(GovtBills.this, getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));

                }
            }
        });
    }

}
