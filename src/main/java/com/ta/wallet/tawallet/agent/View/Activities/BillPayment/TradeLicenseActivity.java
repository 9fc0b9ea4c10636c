/*
 * Collects a trade licence number and fetches that licence's details for TradeLicenseDetails.
 * activityLoaded attaches the click handler and intializeEditableFields sets the button label. The
 * request takes the machine, mobile, session and date values from the shared gv state.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Entry screen with a single number field; Proceed looks the licence up and opens
 * TradeLicenseDetails with its rows.
 */
public class TradeLicenseActivity extends BaseActivity {

    private CustomAppCompatButton btntinSubmit;
    private CustomEditText ettinNum;

    @Override
    public int getView() {
        return R.layout.tradelicense;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ghmc");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        ettinNum = (CustomEditText) findViewById(R.id.ettinNum);
        btntinSubmit = (CustomAppCompatButton) findViewById(R.id.btntinSubmit);
    }

    @Override
    public void activityLoaded() {
        btntinSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGetTradeLicenseDetailsRequest();
            }
        });
    }

    /**
     * Sends Get_GHMC_TradeLicenseDetails with the typed licence number. The reply's
     * TradeLicenseDetails rows reach the next screen through its static favouritesList, set before
     * startActivity, as the e-challan list does; the number goes with the Intent for the payment.
     * Other replies show their Message.
     */
    private void createGetTradeLicenseDetailsRequest() {
        // The trimmed text is sent without further checks, so an empty field goes out as an empty
        // TIN; the value is final so the callback can put it in the Intent.
        final String tin = pop.getTrimmedEditText(ettinNum);
        Document dom = getFullyFormedDoc();
        TA.setAttribute("type", "Get_GHMC_TradeLicenseDetails");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("TIN", tin));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        // formNormalRequest serialises the document and formFinalRequest derives the form that is
        // posted, with the plain one passed alongside.
        String request = formNormalRequest(dom);
        new ApiRequest(formFinalRequest(request), request, TradeLicenseActivity.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String resp, String responseCode, int resultCode) {
                try {
                    JSONObject jO = new JSONObject(resp);
                    // Success is decided by resultCode 0 alone.
                    if (resultCode == 0) {
                        // The TypeToken keeps the generic type so Gson yields a list of string
                        // maps; a reply without a TradeLicenseDetails array throws into the catch,
                        // which shows the generic unavailable message instead of opening the next
                        // screen.
                        TradeLicenseDetails.favouritesList = new Gson().fromJson(jO.getJSONArray("TradeLicenseDetails").toString(),
                                new TypeToken<ArrayList<HashMap<String, String>>>() {
                                }.getType());
                        Intent intent = new Intent(TradeLicenseActivity.this, TradeLicenseDetails.class);
                        intent.putExtra("TIN", tin);
                        startActivity(intent);
                    } else {
                        // A non-zero result whose reply lacks Message also throws into the catch
                        // below.
                        pop.showMessageDialog(TradeLicenseActivity.this, getAppropriateLangText("oops"), jO.getString("Message"));
                    }
                } catch (Exception ex) {
                    pop.showMessageDialog(TradeLicenseActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public void intializeEditableFields() {
        btntinSubmit.setText(getAppropriateLangText("proceed"));
    }
}
