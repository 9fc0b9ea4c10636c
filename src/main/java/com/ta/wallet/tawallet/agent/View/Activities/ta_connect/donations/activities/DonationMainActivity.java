/*
 * Lists the donation merchants of one category and opens the payment screen for the merchant the
 * user taps. findViews reads the "table" extra, uses its name as the screen title and starts
 * getCategoryMerchant, which sends the category id in a GetTAConnect_Category XML request. When
 * the callback's success flag is not 1, the TAConnect_Data.Table array in the reply is parsed with
 * Gson into arrayList and shown through a DonationListAdapter. OnDonationCLicked later indexes
 * that same list, so taps only work once the list has loaded.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.activities;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.adapters.MerchantAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.Table;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.adapter.DonationListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.model.DonationTable;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DonationMainActivity extends BaseActivity implements DonationListAdapter.OnDonationClickListener{

    RecyclerView.LayoutManager manager;
    MerchantAdapter ListAdapter;
    String title = "";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    int type;
    String statement="";
    String categoryID="";
    String merchant_ID ="";
    /**
     * Parsed merchants, set only inside the response callback and read by OnDonationCLicked, whose
     * position must index into it.
     */
    ArrayList<DonationTable> arrayList;
    SearchView searchView;
    /**
     * Category handed in under the "table" key; its name becomes the title and its id is sent as
     * CategoryID.
     */
    Table table;


    @Override
    public int getView() {
        return R.layout.activity_donation_main;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return null;
    }

    @Override
    public void findViews() {
        // If the intent carries no extras, getExtras() returns null and this line throws before
        // any request is sent.
        table = getIntent().getExtras().getParcelable("table");

        setTitle(table.getName().toString());

        getCategoryMerchant();
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

    }

    /**
     * Fills the document from getFullyFormedDoc with session fields, Statement "MerchantList", the
     * category id and an empty Merchant_ID, then sends it and fills the list from the reply.
     */
    public void getCategoryMerchant(){

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetTAConnect_Category");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("MerchantList"));
        TA.appendChild(Statement);

        Element CategoryID = doc.createElement("CategoryID");
        CategoryID.appendChild(doc.createTextNode(String.valueOf(table.getId())));
        TA.appendChild(CategoryID);

        Element Merchant_ID = doc.createElement("Merchant_ID");
        Merchant_ID.appendChild(doc.createTextNode(""));
        TA.appendChild(Merchant_ID);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // The plain request string is passed through formFinalRequest, and ApiRequest receives
        // both forms.
        String normal_request = formNormalRequest(doc);
        String final_request = formFinalRequest(normal_request);

        new ApiRequest( final_request, normal_request, this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String response_code, int success) {
                try {
                    // A success value of 1 is handled as a failure reply: its Message is shown in
                    // an error dialog and the list is left as it was.
                    if (success==1) {
                        JSONObject object = new JSONObject(response);
                        pop.showErrorDialog(DonationMainActivity.this, "Oops!!", object.get("Message").toString(), false);
                    } else {
                        JSONObject object = new JSONObject(response);

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Lenient mode lets Gson accept JSON that strict parsing would reject
                        // while mapping each Table entry to a DonationTable.
                        gsonBuilder.setLenient();
                        Gson gson = gsonBuilder.create();

                        // Table must sit inside a TAConnect_Data object; a missing key or another
                        // type throws into the catch below, which shows the generic load-failure
                        // dialog.
                        JSONArray jsonArray = (JSONArray) ((JSONObject) object.get("TAConnect_Data")).get("Table");
                        Type listType = new TypeToken<ArrayList<DonationTable>>() {
                        }.getType();
                        arrayList = gson.fromJson(jsonArray.toString(), listType);

                        DonationListAdapter adapter = new DonationListAdapter(DonationMainActivity.this, arrayList);
                        // Layout manager and adapter are replaced on every successful reply, so a
                        // repeated request swaps in the new list.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(DonationMainActivity.this));
                        mRecyclerView.setAdapter(adapter);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(DonationMainActivity.this, "Oops!!", "Unable to load the list. Please try again.", false);
                }
            }
        });
    }

    @Override
    public void OnDonationCLicked(int position) {
        // The chosen DonationTable travels as the "merchant" extra, which DonationPayActivity
        // reads in its findViews.
        DonationTable donationTable= arrayList.get(position);
        Intent intent=new Intent(this,DonationPayActivity.class);
        intent.putExtra("merchant",donationTable);
        startActivity(intent);
    }
}
