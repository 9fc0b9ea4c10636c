/*
 * Lets the user type a PTIN and look up its property tax details. The rows reach the next screen
 * only through the shared gv.getPropertyTaxList(), so that list must be refilled before
 * PropertyTaxDetails is started; the PTIN travels separately as the "PTIN" extra. Submit builds a
 * Get_GHMC_PropertyTaxDetails request, and only a reply with result code 0 moves on. Any other
 * reply, or one that cannot be parsed, shows a message dialog and keeps this screen open.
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
 * Entry screen for a property tax lookup. It sends the typed PTIN and, on success, moves on to
 * PropertyTaxDetails.
 */
public class PropertyTaxActivity extends BaseActivity {

    private CustomEditText etPtinNum;
    private CustomAppCompatButton btnPtinSubmit;


    @Override
    public void activityLoaded() {


        // There is no local check on the PTIN here; whatever the field holds is sent on each tap.
        btnPtinSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createGetPropertyTaxDetailsRequest();
            }
        });
    }

    /**
     * Sends Get_GHMC_PropertyTaxDetails with the typed PTIN. The reply's PropertyTaxDetails rows
     * fill gv.getPropertyTaxList(), which PropertyTaxDetails builds its tables from; the PTIN goes
     * with the Intent for the payment. Other replies show their Message.
     */
    private void createGetPropertyTaxDetailsRequest() {
        // The PTIN is read once and captured as final, so the callback forwards the same PTIN that
        // went into the request, even if the field is edited while the request is pending.
        final String ptin = pop.getTrimmedEditText(etPtinNum);
        // The document comes from getFullyFormedDoc before any element is appended to TA; the
        // children follow in the order written here.
        Document dom = getFullyFormedDoc();
        TA.setAttribute("type", "Get_GHMC_PropertyTaxDetails");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("PTIN", ptin));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String request = formNormalRequest(dom);
        new ApiRequest(formFinalRequest(request), request, PropertyTaxActivity.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String resp, String responseCode, int resultCode) {
                try {
                    JSONObject jO = new JSONObject(resp);
                    // resultCode 0 takes the success path; every other value shows the reply's
                    // Message.
                    if (resultCode == 0) {
                        // Gson maps each JSON object in the PropertyTaxDetails array to a
                        // String-to-String map. An absent array throws a JSONException, which
                        // lands in the catch below.
                        ArrayList<HashMap<String, String>> rows = new Gson().fromJson(jO.getJSONArray("PropertyTaxDetails").toString(),
                                new TypeToken<ArrayList<HashMap<String, String>>>() {
                                }.getType());
                        // Clearing first means a second lookup replaces the previous rows rather
                        // than appending to them, so PropertyTaxDetails does not show rows from an
                        // earlier PTIN.
                        gv.getPropertyTaxList().clear();
                        gv.getPropertyTaxList().addAll(rows);
                        Intent intent = new Intent(PropertyTaxActivity.this, PropertyTaxDetails.class);
                        intent.putExtra("PTIN", ptin);
                        startActivity(intent);
                    } else {
                        pop.showMessageDialog(PropertyTaxActivity.this, getAppropriateLangText("oops"), jO.getString("Message"));
                    }
                } catch (Exception ex) {
                    // These cases all show the generic service-unavailable text: a reply that is
                    // not JSON, a failed reply without Message, and a success reply without the
                    // array.
                    pop.showMessageDialog(PropertyTaxActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.propertytax;
    }



    @Override
    public void findViews() {
        etPtinNum=(CustomEditText)findViewById(R.id.etPtinNum);
        btnPtinSubmit=(CustomAppCompatButton)findViewById(R.id.btnPtinSubmit);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ghmc");
    }

    @Override
    public void intializeEditableFields() {
       btnPtinSubmit.setText(getAppropriateLangText("proceed"));
    }

}
