/*
 * Lets an agent look up a TSNPDCL electricity bill by service number, circle and ERO. The circle
 * spinner is filled from a cached master list. When that cache is too short or unreadable, the
 * list comes from a server request instead. Picking a circle then fills the ERO spinner, either by
 * filtering the cached ERO list or by asking the server for that circle. The spinner listeners
 * store the selected codes in the circle and ero fields, and the Next button reads ero when it
 * sends the bill enquiry. A successful enquiry opens AgentTSNPDCLBillDetails with the bill fields
 * as extras.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ParcelableApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity.AgentMasterModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity.AgentTSNPDCLBillDetails;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AgentTSNPDCLActivity extends BaseActivity {
    CustomEditText etFENservicenumber;
    Button buttonNext;
    TextView spinner_hint, spinner_hint1;
    CustomTextView textNpdclNote;
    ProgressBar pb_circle, pb_ero;
    CustomTextInputLayout input_layout_nservicenumber;

    private String mParam1;
    private String mParam2;
    private String mParam3;

    /**
     * Code (getValue) of the selected ERO. Only the ERO spinner listener writes it, and a failed
     * ERO request clears it. The Next button reads it as the ERO sent in the enquiry.
     */
    private String ero;
    /**
     * Code of the selected circle, written by the circle spinner listener just before it asks for
     * that circle's EROs.
     */
    private String circle;

    Spinner spinner, spinner2;
    /**
     * Time of the last accepted Next tap, in elapsedRealtime milliseconds; the starting zero lets
     * the first tap through.
     */
    public long mLastClickTime = 0;
    AgentDialogHelper pop = new AgentDialogHelper();

    @Override
    public void findViews() {
        spinner_hint = findViewById(R.id.spinner_hint);
        spinner_hint1 = findViewById(R.id.spinner_hint1);
        textNpdclNote = findViewById(R.id.textNpdclNote);
        buttonNext = findViewById(R.id.buttonNext);
        textNpdclNote.setText(R.string.npdclnote);
        spinner = findViewById(R.id.spinner);
        spinner2 = findViewById(R.id.spinner2);
        pb_circle = findViewById(R.id.pb_circle);
        pb_ero = findViewById(R.id.pb_ero);
        etFENservicenumber = findViewById(R.id.etFENservicenumber);
        input_layout_nservicenumber = findViewById(R.id.input_layout_nservicenumber);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("tsnpdcl");
    }


    @Override
    public int getView() {
        return R.layout.activity_agent_t_s_n_p_d_c_l;
    }

    @Override
    public void activityLoaded() {
    }

    @Override
    public void intializeEditableFields() {

        // Checks run in this order: service number length, then a circle, then an ERO, and only
        // then the tap-rate check. Rejected taps therefore never reset the one-second window.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(AgentTSNPDCLActivity.this, v);
                if (!validateUniqueServiceNumber()) {
                    return;
                } else if (spinner.getSelectedItem() == null) {
                    Toast.makeText(AgentTSNPDCLActivity.this, AgentTSNPDCLActivity.this.getString(R.string.select_circle_please), Toast.LENGTH_SHORT).show();
                } else if (spinner2.getSelectedItem() == null) {
                    Toast.makeText(AgentTSNPDCLActivity.this, AgentTSNPDCLActivity.this.getString(R.string.select_ero_please), Toast.LENGTH_SHORT).show();
                } else {
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    disableResourceAndEnableAfterFiveSec(buttonNext);
                    // Sends the service number exactly as typed, together with the ERO code stored
                    // by the ERO spinner listener rather than the label the spinner shows.
                    billEnquiry(etFENservicenumber.getText().toString(), AgentTSNPDCLActivity.this.ero);
                }
            }
        });

        // The circle list is loaded once the fields are set up, and picking a circle from it is
        // what starts the ERO load.
        btnGetNPDCLCircleList("NPDCL_Circle_List", R.id.pb_circle, "tag_circle");

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;

    }

    /**
     * Fills the circle spinner from cache or network. The cached string counts only when it is
     * longer than one character, so an empty string goes to the network. A null string, or text
     * that is not a JSON array, throws, and the catch also falls back to the network. A cached
     * "[]" has length two, so it is used and leaves the spinner empty.
     */
    public void btnGetNPDCLCircleList(String statement, int pb_id, String tag) {
        try {

            // Use the cached circle list when present, otherwise fetch it from the server
            String response = getStaticDataBaseContent().getNPDCL_Circle_List();
            if (response.length() > 1) {
                handleNPDCLCircleData(new JSONArray(response));
            } else {
                getItems(statement, pb_id, tag);
            }
        } catch (Exception e) {
            getItems(statement, pb_id, tag);
        }
    }

    /**
     * Asks the server for the master-table rows named by statement. The body is built on the
     * shared TA element from getFullyFormedDoc, with machine id, mobile number, session id,
     * statement and date as child elements in that order. formNormalRequest turns the document
     * into a string and formFinalRequest wraps it. Both strings go to the request along with pb_id
     * and tag.
     */
    public void getItems(String statement, int pb_id, String tag) {
        Document clientDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element instid = clientDoc.createElement("Machine_Id");
        instid.appendChild(clientDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(instid);

        Element mobilenum = clientDoc.createElement("Mobile_num");
        mobilenum.appendChild(clientDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobilenum);

        Element session = clientDoc.createElement("Session_Id");
        session.appendChild(clientDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(session);

        Element statement_ele = clientDoc.createElement("Statement");
        statement_ele.appendChild(clientDoc.createTextNode(statement));
        TA.appendChild(statement_ele);

        Element date = clientDoc.createElement("Date");
        date.appendChild(clientDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String _request = formNormalRequest(clientDoc);
        String finalRequest = formFinalRequest(_request);

        new ParcelableApiRequest(finalRequest, _request, AgentTSNPDCLActivity.this, pb_id, tag).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String type, int pb_id) {
                try {
                    // The reply must hold an array under ServiceProviderDetails. A missing key, a
                    // value that is not an array, or bad JSON is only logged, and the circle
                    // spinner keeps its old contents.
                    JSONArray circle_list = (JSONArray) new JSONObject(response).get("ServiceProviderDetails");
                    Type listType = new TypeToken<ArrayList<AgentMasterModel>>() {
                    }.getType();
                    // Gson turns each JSON object into an AgentMasterModel; its text is shown in
                    // the spinner and its value is kept as the circle code.
                    ArrayList<AgentMasterModel> data = new Gson().fromJson(circle_list.toString(), listType);
                    setSpinnerCIrcle(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Same request shape as getItems, but of type Get_ERO_List, and it sends the chosen circle
     * code in a Circle element in place of Statement.
     */
    public void getEro_List(String circle, int pb_id, String tag) {
        Document clientDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_ERO_List");

        Element instid = clientDoc.createElement("Machine_Id");
        instid.appendChild(clientDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(instid);

        Element mobilenum = clientDoc.createElement("Mobile_num");
        mobilenum.appendChild(clientDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobilenum);

        Element session = clientDoc.createElement("Session_Id");
        session.appendChild(clientDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(session);

        Element name = clientDoc.createElement("Circle");
        name.appendChild(clientDoc.createTextNode(circle));
        TA.appendChild(name);

        Element date = clientDoc.createElement("Date");
        date.appendChild(clientDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String _request = formNormalRequest(clientDoc);
        String finalRequest = formFinalRequest(_request);

        new ParcelableApiRequest(finalRequest, _request, AgentTSNPDCLActivity.this, pb_id, tag).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String type, int pb_id) {
                try {
                    // The key contains a space and must match the reply exactly.
                    JSONArray circle_list = (JSONArray) new JSONObject(response).get("ERO List");
                    Type listType = new TypeToken<ArrayList<AgentMasterModel>>() {
                    }.getType();
                    ArrayList<AgentMasterModel> data = new Gson().fromJson(circle_list.toString(), listType);
                    setSpinnerEro(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the stored ERO is cleared and the spinner emptied, so an ERO
                    // from a previously chosen circle cannot be sent. With no item selected, Next
                    // then shows the select-ERO message.
                    ero = null;
                    setSpinnerEro(new ArrayList<AgentMasterModel>());
                }

            }
        });
    }

    /**
     * Converts a cached circle array into models for the spinner; a conversion error is only
     * logged and the spinner is left as it was.
     */
    private void handleNPDCLCircleData(JSONArray circle_array) {
        try {
            Type listType = new TypeToken<ArrayList<AgentMasterModel>>() {
            }.getType();
            ArrayList<AgentMasterModel> data = new Gson().fromJson(circle_array.toString(), listType);
            setSpinnerCIrcle(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached ERO list is not split by circle, so a row is kept only when its Circle field
     * matches circle_code, ignoring case. For example, with code "ab", rows marked "AB" and "ab"
     * both pass. Rows without a Circle string are skipped silently by the empty catch. If no row
     * matches, the ERO spinner is set empty.
     */
    private void handleNPDCLEROData(JSONArray circle_array, String circle_code) {
        // Keep only the EROs that belong to the selected circle
        JSONArray ero_list = new JSONArray();
        for (int i = 0; i < circle_array.length(); i++) {
            try {
                JSONObject jo = circle_array.getJSONObject(i);
                if (jo.getString("Circle").equalsIgnoreCase(circle_code)) {
                    ero_list.put(jo);
                }
            } catch (Exception e) {
            }
        }
        try {
            Type listType = new TypeToken<ArrayList<AgentMasterModel>>() {
            }.getType();
            ArrayList<AgentMasterModel> data = new Gson().fromJson(ero_list.toString(), listType);
            setSpinnerEro(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows each model's text in the ERO spinner, while the listener looks up the same index in
     * masterdata for the code, so the label array and the list must stay in the same order. Each
     * call replaces both the adapter and the listener, so only the latest list is used. An empty
     * list leaves no selection and leaves ero as it was.
     */
    public void setSpinnerEro(ArrayList<AgentMasterModel> masterdata) {
        spinner_hint.setText(R.string.selectERO);
        String[] data = new String[masterdata.size()];
        for (int i = 0; i < masterdata.size(); i++) {
            data[i] = masterdata.get(i).getText();
        }
        ArrayAdapter adapter = new ArrayAdapter(this, com.razorpay.R.layout.support_simple_spinner_dropdown_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ero = masterdata.get(i).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same pattern as setSpinnerEro, applied to circles.
     */
    public void setSpinnerCIrcle(ArrayList<AgentMasterModel> masterdata) {
        spinner_hint1.setText(R.string.select_circle);
        String[] data = new String[masterdata.size()];
        for (int i = 0; i < masterdata.size(); i++) {
            data[i] = masterdata.get(i).getText();
        }
        ArrayAdapter adapter = new ArrayAdapter(this, com.razorpay.R.layout.support_simple_spinner_dropdown_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each circle selection starts a fresh ERO load for that circle's code.
                circle = masterdata.get(i).getValue();
                btnGetNPDCLEROList(AgentTSNPDCLActivity.this.circle, R.id.pb_ero, "req_ero");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the EROs for circle. A cached string longer than one character is parsed and filtered
     * by circle. An empty cache, a null string or text that cannot be parsed goes to the
     * per-circle server request instead.
     */
    public void btnGetNPDCLEROList(String circle, int pb_id, String tag) {
        try {

            // Use the cached ERO list when present, otherwise fetch it from the server
            String response = getStaticDataBaseContent().getGet_ERO_List();
            if (response.length() > 1) {
                handleNPDCLEROData(new JSONArray(response), circle);
            } else {
                getEro_List(circle, pb_id, tag);
            }
        } catch (Exception e) {
            getEro_List(circle, pb_id, tag);
        }


    }

    /**
     * Sends a request of type TSNPDCL_Epos_BillEnquiry with the session fields, the ERO code and
     * the service number as SCNO. Unlike the list requests, it uses ApiRequest with no progress
     * bar id or tag, and it adds no Date element.
     */
    public void billEnquiry(String serviceNumber, String getEroCode) {
        Document clientDoc = getFullyFormedDoc();
        TA.setAttribute("type", "TSNPDCL_Epos_BillEnquiry");

        Element instid = clientDoc.createElement("Machine_Id");
        instid.appendChild(clientDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(instid);

        Element mobilenum = clientDoc.createElement("Mobile_num");
        mobilenum.appendChild(clientDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobilenum);

        Element session = clientDoc.createElement("Session_Id");
        session.appendChild(clientDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(session);

        // This local Element named ero hides the field of the same name inside this method; the
        // text written is the getEroCode argument.
        Element ero = clientDoc.createElement("ERO");
        ero.appendChild(clientDoc.createTextNode(getEroCode));
        TA.appendChild(ero);

        Element scno = clientDoc.createElement("SCNO");
        scno.appendChild(clientDoc.createTextNode(serviceNumber));
        TA.appendChild(scno);

        String _request = formNormalRequest(clientDoc);
        String finalRequest = formFinalRequest(_request);

        new ApiRequest(finalRequest, _request, AgentTSNPDCLActivity.this).setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String type, int pb_id) {
                try {
                    ArrayList<String> bannerarray = new ArrayList<>();
                    // The reply type picks the branch. A type longer than four characters is
                    // treated as an error reply, and its Message is shown; anything shorter is
                    // read as bill data.
                    if (type.length() > 4) {
                        JSONObject jsonObject = new JSONObject(response);
                        pop.showMessage(AgentTSNPDCLActivity.this, jsonObject.getString("Message").toString());
                    } else {

                        JSONObject jsonObject = new JSONObject(response);
                        // Charges and Servicetax come from the top level, and everything else
                        // comes from the GetBillresponse object. getString throws when a key is
                        // missing, so one absent field means the catch logs it and no screen
                        // opens.
                        String charges = jsonObject.getString("Charges");
                        String servicetax = jsonObject.getString("Servicetax");
                        JSONObject GetBillresponse = jsonObject.getJSONObject("GetBillresponse");
                        Intent intent = new Intent(AgentTSNPDCLActivity.this, AgentTSNPDCLBillDetails.class);
                        String scno = GetBillresponse.getString("scno");
                        String uscno = GetBillresponse.getString("uscno");
                        String name = GetBillresponse.getString("name");
                        String customerCatetogy = GetBillresponse.getString("customerCatetogy");
                        String circleCode = GetBillresponse.getString("circleCode");
                        String eroCode = GetBillresponse.getString("eroCode");
                        String eroName = GetBillresponse.getString("eroName");
                        String sectionCode = GetBillresponse.getString("sectionCode");
                        String sectionName = GetBillresponse.getString("sectionName");
                        String areaCode = GetBillresponse.getString("areaCode");
                        String billingAgencyCode = GetBillresponse.getString("billingAgencyCode");
                        String billDate = GetBillresponse.getString("billDate");
                        String billDueDate = GetBillresponse.getString("billDueDate");
                        String billDisconnectionDate = GetBillresponse.getString("billDisconnectionDate");
                        String currentMonthDemand = GetBillresponse.getString("currentMonthDemand");
                        String arrearAmount = GetBillresponse.getString("arrearAmount");
                        String acdAmountDue = GetBillresponse.getString("acdAmountDue");
                        String billTotalAmount = GetBillresponse.getString("billTotalAmount");
                        String paymentDone = GetBillresponse.getString("paymentDone");

                        // Each value goes out under the same key it had in the reply, so the
                        // details screen must read these exact names, including the spelling
                        // customerCatetogy.
                        intent.putExtra("scno", scno);
                        intent.putExtra("uscno", uscno);
                        intent.putExtra("name", name);
                        intent.putExtra("customerCatetogy", customerCatetogy);
                        intent.putExtra("circleCode", circleCode);
                        intent.putExtra("eroCode", eroCode);
                        intent.putExtra("eroName", eroName);
                        intent.putExtra("sectionCode", sectionCode);
                        intent.putExtra("sectionName", sectionName);
                        intent.putExtra("areaCode", areaCode);
                        intent.putExtra("Charges", charges);
                        intent.putExtra("Servicetax", servicetax);
                        intent.putExtra("billingAgencyCode", billingAgencyCode);
                        intent.putExtra("billDate", billDate);
                        intent.putExtra("billDueDate", billDueDate);
                        intent.putExtra("billDisconnectionDate", billDisconnectionDate);
                        intent.putExtra("currentMonthDemand", currentMonthDemand);
                        intent.putExtra("arrearAmount", arrearAmount);
                        intent.putExtra("acdAmountDue", acdAmountDue);
                        intent.putExtra("billTotalAmount", billTotalAmount);
                        intent.putExtra("paymentDone", paymentDone);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Accepts any text of eight or more characters. Shorter input sets the localized error on the
     * layout, moves focus to the field and returns false, which stops the Next click before any
     * other check.
     */
    public boolean validateUniqueServiceNumber() {

        if (etFENservicenumber.getText().toString().length() < 8) {
            input_layout_nservicenumber.setError(getAppropriateLangText("enterUniqueServiceNo"));
            etFENservicenumber.requestFocus();
            return false;
        }
        return true;
    }
}
