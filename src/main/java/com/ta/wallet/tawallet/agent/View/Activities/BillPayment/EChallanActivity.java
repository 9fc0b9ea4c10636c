/*
 * Lets the user enter a vehicle registration number, checks it, and asks the server for that
 * vehicle's pending challans. The button handler validates the number, hides the keyboard and then
 * builds an XML request under TA. The response either opens ChallanasViewActivity with the parsed
 * list or shows a message dialog. The list reaches the next screen through the static field
 * ChallanasViewActivity.pendingChallans, not through the Intent, so that field is set before
 * startActivity. The view fields are filled only by findViews and the other methods use them, so
 * findViews has to run before them.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.PendingChallan;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ChallanasViewActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EChallanActivity extends BaseActivity {
    CustomEditText etVehicleNo;
    CustomAppCompatButton btnGeteChallan;
    /**
     * Holds the last list parsed from a successful response, and is the same list handed to
     * ChallanasViewActivity.
     */
    private ArrayList<PendingChallan> pendingChallans;
    LinearLayout topLayouteChallan;
    CustomTextInputLayout input_layout_VehicleNo;
    CustomTextView eChallanNoteToUser;


    @Override
    public int getView() {
        return R.layout.activity_echallan;
    }

    @Override
    public void activityLoaded() {

        // The watcher clears the field's error only once the user edits the text, so an error set
        // by validateVehicalRegdNo stays visible until then.
        etVehicleNo.addTextChangedListener(new MyTextWatcher(etVehicleNo));
        btnGeteChallan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnGeteChallans(v);
            }
        });

        try {
            // AllCaps upper-cases letters as they are typed and LengthFilter stops input at 12
            // characters, so validation and the request both see at most 12 upper-case characters.
            // setFilters replaces any filters set from the layout.
            etVehicleNo.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(12)});
        } catch (Exception e) {
        }
    }

    /**
     * Validation runs first and returns before the keyboard is hidden or any request is made, so a
     * failed check leaves the keyboard up with the error shown.
     */
    private void btnGeteChallans(View v) {
        if (!validateVehicalRegdNo()) return;
        pop.hideKeyboard(this, v);
        createGetPendingChallansRequest();
    }

    @Override
    public void findViews() {

        topLayouteChallan = findViewById(R.id.topLayouteChallan);
        input_layout_VehicleNo = findViewById(R.id.input_layout_VehicleNo);

        etVehicleNo = findViewById(R.id.etVehicleNo);
        btnGeteChallan = findViewById(R.id.btnGeteChallan);
        eChallanNoteToUser = findViewById(R.id.eChallanNoteToUser);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("eChallan");
    }

    @Override
    public void intializeEditableFields() {

        input_layout_VehicleNo.setHint(getAppropriateLangText("enterVehicalRegNo"));
        btnGeteChallan.setText(getAppropriateLangText("GetChallan"));
        eChallanNoteToUser.setText(getAppropriateLangText("challanNote"));
    }

    /**
     * Returns false for an empty trimmed entry, or for one that parses as an int equal to zero.
     * Input that doesn't parse, such as letters mixed with digits, throws inside the try and is
     * accepted. Example: "0000" parses to 0 and is rejected, while "123" and "AB12CD3456" both
     * pass.
     */
    private boolean validateVehicalRegdNo() {
        if (pop.getTrimmedEditText(etVehicleNo).isEmpty()) {
            // Only the empty case moves focus to the field; the zero case below sets its error
            // without requesting focus.
            etVehicleNo.requestFocus();
            input_layout_VehicleNo.setError(getAppropriateLangText("enterVehicalRegNo"));
            return false;
        } else if (!pop.getTrimmedEditText(etVehicleNo).isEmpty()) {
            try {

                if (Integer.parseInt(pop.getTrimmedEditText(etVehicleNo)) == 0) {
                    input_layout_VehicleNo.setError(getAppropriateLangText("entervalidVehicalRegNo"));
                    return false;
                }

            } catch (Exception ex) {

            }
        }
        return true;

    }

    /**
     * Clears the error of the field it was built for. The switch on the view id lets one class
     * serve several fields, though only etVehicleNo is handled.
     */
    class MyTextWatcher implements TextWatcher {

        View view;

        public MyTextWatcher(View view) {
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
                case R.id.etVehicleNo:
                    input_layout_VehicleNo.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Sends a getPendingChallans request whose child tags under TA carry the machine id, mobile
     * number, trimmed vehicle number and current date. The document is serialised by
     * formNormalRequest, formFinalRequest derives a second string from that, and ApiRequest
     * receives both.
     */
    public void createGetPendingChallansRequest() {
        //---Posting data to server---

        Document dom = this.getFullyFormedDoc();

        TA.setAttribute("type", "getPendingChallans");

        //---Tags are Generated related to it----
        Element machine_id = dom.createElement("Machine_Id");
        machine_id.appendChild(dom.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = dom.createElement("Mobile_num");
        mobile_num.appendChild(dom.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element vehicleRegNo = dom.createElement("VehicleregnNo");
        vehicleRegNo.appendChild(dom.createTextNode(pop.getTrimmedEditText(etVehicleNo)));
        TA.appendChild(vehicleRegNo);

        Element Date = dom.createElement("Date");
        Date.appendChild(dom.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String request = formNormalRequest(dom);

        String finalString = formFinalRequest(request);

        new ApiRequest(finalString, request, EChallanActivity.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String resp, String responseCode, int resultCode) {
                try {

                    // resultCode 0 takes the success path. Otherwise responseCode "28701" gets a
                    // try-later message and any other code shows the server's own Message text.
                    if (resultCode == 0) {
                        // The form is cleared before parsing, so the entered number is gone even
                        // if the list turns out empty or parsing fails.
                        pop.clearFormFields((ViewGroup) findViewById(R.id.topLayouteChallan));
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PendingChallan>>() {
                        }.getType();
                        JSONObject jO = new JSONObject(resp);
                        JSONObject challnsRespMsg = jO.getJSONObject("Message");
                        // PENDING_CHALLANS is read from inside Message and converted by Gson to
                        // the list type built above. A missing key or a malformed list throws and
                        // lands in the catch below.
                        pendingChallans = gson.fromJson(challnsRespMsg.get("PENDING_CHALLANS").toString(), type);

                        // An empty list shows the no-challans message instead of opening the list
                        // screen.
                        if (pendingChallans.size() != 0) {
                            ChallanasViewActivity.pendingChallans = pendingChallans;
                            Intent i = new Intent(EChallanActivity.this, ChallanasViewActivity.class);
                            EChallanActivity.this.startActivity(i);
                        } else {
                            pop.showMessageDialog(EChallanActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("challannotify"));
                        }

                    } else if (responseCode.equalsIgnoreCase("28701")) {
                        pop.showMessageDialog(EChallanActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));

                    } else {
                        JSONObject jsonObject = new JSONObject(resp);

                        String message = jsonObject.getString("Message");
                        pop.showMessageDialog(EChallanActivity.this, getAppropriateLangText("oops"), message);

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception in this callback, including JSON errors on the failure paths,
                    // shows the same no-challans message as an empty result.
                    pop.showMessageDialog(EChallanActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("challannotify"));

                }
            }
        });
    }
}
