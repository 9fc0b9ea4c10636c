/*
 * Asks for a center ID, checks it locally and sends it to the server in a TS_FPSHOP_DATA XML
 * request, then opens user registration with the server's reply. A click hides the keyboard and
 * runs validateCenterID. Only if validation passes is the request document built, serialised by
 * formNormalRequest and formFinalRequest, and handed to ApiRequest. The callback picks its branch
 * from the length of the returned request ID, and a text watcher clears the field error as soon as
 * the user edits.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CenterIDforRegistrationActivity extends BaseActivity {

    public CustomEditText centerid;
    CustomTextInputLayout input_layout_centerid;
    Button buttonCenterIDVerify;

    @Override
    public int getView() {
        return R.layout.activity_center_idfor_registration;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("activity_titlefull_kyc");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        input_layout_centerid = (CustomTextInputLayout) findViewById(R.id.input_layout_centerid);
        centerid = (CustomEditText) findViewById(R.id.centerid);
        buttonCenterIDVerify = (Button) findViewById(R.id.buttonCenterIDVerify);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        centerid.addTextChangedListener(new MyTextWatcher(centerid));
        buttonCenterIDVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRegister(v);
            }
        });
    }

    public void onClickRegister(View view) {
        pop.hideKeyboard(this, view);

        if (!this.validateCenterID()) {
            return;
        }
        createTsFPShopDataRequest();
    }

    private void createTsFPShopDataRequest() {
        Document document = getFullyFormedDoc();

        // Every element below is appended to TA, and all of them must be in place before
        // formNormalRequest serialises the document.
        TA.setAttribute("type", "TS_FPSHOP_DATA");

        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document
                .createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        // DeviceID carries the same machine ID as Machine_Id, and both elements are sent.
        Element DeviceID = document.createElement("DeviceID");
        DeviceID.appendChild(document
                .createTextNode(gv
                        .getMachineId()));
        TA.appendChild(DeviceID);

        Element CenterID = document.createElement("CenterID");
        CenterID.appendChild(document
                .createTextNode(pop.getTrimmedEditText(centerid)));
        TA.appendChild(CenterID);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // Both the plain request and its final form are passed to ApiRequest, and the reply
        // arrives in processFinalResponse.
        final String normalRequest = this.formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, this)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String result,
                                                     String requestID, int clientServerFlag) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // The branch depends on the request ID length. Exactly four characters
                            // opens FPUserRegistrationActivity with the reply JSON as a string,
                            // more than four shows the reply's Message field, and fewer than four
                            // does nothing. Invalid JSON or a missing Message is printed by the
                            // catch and no dialog appears.
                            if (requestID.length() == 4) {
                                // the full KYC registration sends this center id (FPRegistrationKYCFullActivity)
                                gv.setCenterId(pop.getTrimmedEditText(centerid));
                                Intent intent = new Intent(CenterIDforRegistrationActivity.this, FPUserRegistrationActivity.class);
                                intent.putExtra("jsonObject", "" + obj);
                                startActivity(intent);
                            } else if (requestID.length() > 4) {
                                String message = obj
                                        .getString("Message");
                                pop.showMessageDialog(CenterIDforRegistrationActivity.this, getAppropriateLangText("oops"), message);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Checks the trimmed text, so surrounding spaces do not count. Empty text gives the
     * entercenterid error and one to five characters give the entervalidcenterid error: for
     * example, 12345 fails and 123456 passes. On failure, focus returns to the field; on success,
     * the error area is turned off.
     */
    private boolean validateCenterID() {
        if (pop.getTrimmedEditText(centerid).length() == 0) {
            input_layout_centerid.setError(getAppropriateLangText("entercenterid"));
            centerid.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(centerid).length() < 6) {
            input_layout_centerid.setError(getAppropriateLangText("entervalidcenterid"));
            centerid.requestFocus();
            return false;
        } else {
            input_layout_centerid.setErrorEnabled(false);
        }

        return true;
    }

    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.centerid:
                    // Clears the error on any edit, so a message from a failed verify does not
                    // linger while the user types a corrected ID. The switch on view id decides
                    // which field's layout is cleared.
                    input_layout_centerid.setErrorEnabled(false);
                    break;
            }
        }
    }
}
