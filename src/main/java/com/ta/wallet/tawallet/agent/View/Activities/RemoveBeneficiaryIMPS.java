/*
 * Screen that lists beneficiaries handed in through the intent as a serialized list of string maps
 * under the key "HashMap", or shows a "not found" message when the list is empty. A RecyclerView
 * with a BeneficiaryAdapter and vertical dividers renders the rows. The screen can also build an
 * IMPS_GetBeneficiaries XML request, send it through ServerRequest and cache the returned
 * beneficiaries array in the static database content. The statement type chooses which cache slot
 * receives the array.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.BeneficiaryAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.other.DividerItemDecoration;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RemoveBeneficiaryIMPS extends BaseActivity {

    private CustomTextView tvnoBenfadded;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager manager;
    /**
     * Each row is a map from field names to values. activityLoaded replaces the list with the
     * intent's copy, and setBeneficiaryList replaces it again when the new list is non-empty.
     */
    ArrayList<HashMap<String, String>> BeneficiaryList = new ArrayList<>();
    BeneficiaryAdapter benefeciaryAdapter;

    @Override
    public void activityLoaded() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // The cast to a list of string maps is unchecked, so the extra must have been put as
            // that type.
            this.BeneficiaryList = (ArrayList<HashMap<String, String>>) mBundle.getSerializable("HashMap");
        }
        setBeneficiaryList(BeneficiaryList);

    }

    @Override
    public void findViews() {
        tvnoBenfadded = (CustomTextView) findViewById(R.id.tvnoBenfadded);
        recyclerView = findViewById(R.id.recycleBeneficiary);
        BeneficiaryList = new ArrayList<>();

    }

    @Override
    public int getView() {
        return R.layout.activity_remove_beneficiary_imps;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("removeBeneficiary");
    }


    /**
     * Shows the localized "BeneficiaryNotFound" text and removes the list from layout.
     */
    public void SetTextViewNoBeneficiaries() {
        tvnoBenfadded.setVisibility(View.VISIBLE);
        tvnoBenfadded.setText(pop.getLocalizedString("BeneficiaryNotFound", this));
        recyclerView.setVisibility(View.GONE);
    }



    public void handleGetBeneficiaryAndStoreThemInPreference() {
        Document newDoc = getFullyFormedDoc();
        // Read once and kept final, so the callback files the response under the statement type in
        // effect when the request was built.
        final String Statement_Type = gv.getStatementType();
        // Request children are appended in this order: Machine_Id, Mobile_num, Session_Id,
        // Statement_Type, Date. The normal request text and its hashed final form are both passed
        // to ServerRequest.
        TA.setAttribute("type", "IMPS_GetBeneficiaries");
        Element mac = newDoc.createElement("Machine_Id");
        mac.appendChild(newDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(mac);
        Element mobileNum = newDoc.createElement("Mobile_num");
        mobileNum.appendChild(newDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);
        Element session = newDoc.createElement("Session_Id");
        session.appendChild(newDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(session);
        Element sta = newDoc.createElement("Statement_Type");
        sta.appendChild(newDoc.createTextNode(Statement_Type));
        TA.appendChild(sta);
        Element date = newDoc.createElement("Date");
        date.appendChild(newDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);
        String requestText = formNormalRequest(newDoc);
        String hashtext = formFinalRequest(requestText);
        ServerRequest serverRequest = new ServerRequest(hashtext, requestText, this, Boolean.FALSE);
        serverRequest.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String stat, String status_cd, int RequestCode) {
                try {
                    JSONObject job = new JSONObject(stat);
                    // A 4-character status code counts as success and the BeneficiariesData array
                    // is cached. A longer code caches an empty array "[]". A shorter code leaves
                    // the cache unchanged. Statement types compare without case: IFSC goes to
                    // IMPS2Account, MMID to IMPS2Mobile, and any other type to Wallet2Wallet.
                    if (status_cd.length() == 4) {
                        JSONArray jArry = (JSONArray) job.get("BeneficiariesData");
                        if (Statement_Type.equalsIgnoreCase("IFSC")) {
                            getStaticDataBaseContent().setIMPS2Account(jArry.toString());
                        } else if (Statement_Type.equalsIgnoreCase("MMID")) {
                            getStaticDataBaseContent().setIMPS2Mobile(jArry.toString());
                        } else {
                            getStaticDataBaseContent().setWallet2Wallet(jArry.toString());
                        }
                    } else if (status_cd.length() > 4) {
                        if (Statement_Type.equalsIgnoreCase("IFSC")) {
                            getStaticDataBaseContent().setIMPS2Account("[]");
                        } else if (Statement_Type.equalsIgnoreCase("MMID")) {
                            getStaticDataBaseContent().setIMPS2Mobile("[]");
                        } else {
                            getStaticDataBaseContent().setWallet2Wallet("[]");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }



    /**
     * An empty list shows the message and keeps the field as it is. A non-empty list becomes the
     * field and gets a new adapter and layout manager.
     */
    public void setBeneficiaryList(ArrayList<HashMap<String, String>> BeneficiaryList) {
        if (BeneficiaryList.size() == 0) {
            SetTextViewNoBeneficiaries();
        } else {
            this.BeneficiaryList = BeneficiaryList;
            tvnoBenfadded.setVisibility(View.GONE);
            benefeciaryAdapter = new BeneficiaryAdapter(this, BeneficiaryList, pop, gv);

            manager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(benefeciaryAdapter);
        }
    }


    /**
     * Only reads benefeciaryAdapter, which is assigned only for a non-empty list, so this needs an
     * earlier non-empty setBeneficiaryList call. It only switches to the message and never shows
     * the list again.
     */
    public void checkForBenfListCountandUpdateUI() {
        if (benefeciaryAdapter.getItemCount() == 0) {
            SetTextViewNoBeneficiaries();
        }
    }
}
