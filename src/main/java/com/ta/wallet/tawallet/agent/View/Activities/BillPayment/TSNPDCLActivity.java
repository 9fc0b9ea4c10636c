/*
 * Lets an agent look up an electricity bill by choosing a circle, then an ERO, and entering a
 * service number, then opens TSNPDCLBillDetails with the bill fields. On setup, the circle list
 * comes from a locally stored JSON string when one is present, or else from an XML request.
 * Choosing a circle stores its code and loads the ERO list the same way; the stored copy is
 * filtered to that circle. Choosing an ERO stores its code, and the Next button sends a bill
 * enquiry carrying the service number and that ERO code, not the circle.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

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
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity.AgentMasterModel;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TSNPDCLActivity extends BaseActivity{

    TextView spinner_hint, spinner_hint1;
    Spinner spinner, spinner2;
    Button buttonNext;
    CustomEditText etFENservicenumber;
    /**
     * These hold the getValue codes of the selected circle and ERO items, not their display text.
     * The circle code keys the ERO lookup and the ERO code goes into billEnquiry. Both stay null
     * until a spinner reports a selection.
     */
    private String circle, ero;
    CustomTextView textNpdclNote;
    /**
     * This is the elapsed-realtime stamp, in milliseconds, of the last accepted Next tap, used to
     * drop taps that come less than 1000 ms apart.
     */
    public long mLastClickTime = 0;
    /**
     * The helper hides the keyboard before validation and shows the server's error message when a
     * bill enquiry fails.
     */
    AgentDialogHelper pop = new AgentDialogHelper();

    private String mParam1;
    private String mParam2;
    private String mParam3;
    ProgressBar pb_circle, pb_ero;
    CustomTextInputLayout  input_layout_nservicenumber;

    @Override
    public void activityLoaded() {

    }

    /**
     * These references must be bound before intializeEditableFields attaches a listener to
     * buttonNext and fills the spinners; otherwise those calls would hit null fields.
     */
    @Override
    public void findViews() {
        spinner_hint = (TextView) findViewById(R.id.spinner_hint);
        spinner_hint1 = (TextView) findViewById(R.id.spinner_hint1);

        textNpdclNote = (CustomTextView) findViewById(R.id.textNpdclNote);
        buttonNext = (Button) findViewById(R.id.buttonNext);
        textNpdclNote.setText(R.string.npdclnote);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        pb_circle = (ProgressBar) findViewById(R.id.pb_circle);
        pb_ero = (ProgressBar) findViewById(R.id.pb_ero);
        etFENservicenumber = (CustomEditText) findViewById(R.id.etFENservicenumber);
        input_layout_nservicenumber = (CustomTextInputLayout) findViewById(R.id.input_layout_nservicenumber);

    }

    @Override
    public int getView() {
        return R.layout.activity_tsnpdcl;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("npdcl");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

        // Checks run in order and stop at the first failure: the service number length, then a
        // circle selection, then an ERO selection. Only after all three pass is the tap debounced
        // and the enquiry sent.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pop.hideKeyboard(TSNPDCLActivity.this, view);
                if (validateUniqueServiceNumber() == false) {
                    return;
                } else if (spinner.getSelectedItem() == null) {
                    Toast.makeText(TSNPDCLActivity.this, getString(R.string.select_circle_please), Toast.LENGTH_SHORT).show();
                } else if (spinner2.getSelectedItem() == null) {
                    Toast.makeText(TSNPDCLActivity.this, getString(R.string.select_ero_please), Toast.LENGTH_SHORT).show();
                } else {
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    } else {
                        // With the last accepted tap at 5000 ms, a tap at 5600 ms gives 600 and is
                        // dropped. A tap at 6200 ms gives 1200, so it is accepted and becomes the
                        // new stamp.
                        mLastClickTime = SystemClock.elapsedRealtime();
                        disableResourceAndEnableAfterFiveSec(buttonNext);
                        // The field's raw text is sent untrimmed, together with the ERO code kept
                        // by the second spinner's listener.
                        billEnquiry(etFENservicenumber.getText().toString(), ero);
                    }
                }

            }
        });
        // This starts the chain that fills the circle spinner; the ERO spinner stays empty until a
        // circle is selected.
        btnGetNPDCLCircleList("NPDCL_Circle_List", R.id.pb_circle, "tag_circle");

    }

    /**
     * Only the length is checked, so "1234567" or an empty field fails while any eight characters
     * pass. On failure the error is shown on the input layout and the field gets focus; nothing
     * here clears that error when a later value passes.
     */
    public boolean validateUniqueServiceNumber() {

        if (etFENservicenumber.getText().toString().length() < 8) {
            input_layout_nservicenumber.setError(getAppropriateLangText("enterUniqueServiceNo"));
            etFENservicenumber.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The stored circle JSON is used when it is longer than one character; otherwise the list is
     * fetched with statement, id and progressTag. Any exception, such as a null stored string or
     * text that is not a JSON array, also falls back to the fetch. A stored "[]" has length 2, so
     * it is parsed and gives an empty spinner without a fetch.
     */
    public void btnGetNPDCLCircleList(final String statement, int id, final String progressTag) {
            try {
                // Use the locally cached circle list when present, otherwise fetch it
                String circleList = getStaticDataBaseContent().getNPDCL_Circle_List();
                if (circleList.length()>1) {
                    handleNPDCLCircleData(new JSONArray(circleList));
                } else {
                    getItems(statement, id, progressTag);
                }
            } catch (Exception e){
                getItems(statement, id, progressTag);
            }

    }
    /**
     * This makes the same stored-or-fetch choice as the circle list, keyed on the selected circle
     * code. The stored list holds every ERO and is narrowed to that circle in handleNPDCLEROData,
     * while the fetch puts the circle into the request.
     */
    public void btnGetNPDCLEROList(String  circel, int id, final String progressTag) {
        try {
            // Use the locally cached ERO list when present, otherwise fetch it
            String eroList = getStaticDataBaseContent().getGet_ERO_List();
            if (eroList.length()>1) {
                handleNPDCLEROData(new JSONArray(eroList),circel);
            } else {
                getEro_List(circel, id, progressTag);
            }
        } catch (Exception e){
            getEro_List(circel, id, progressTag);
        }

    }


    /**
     * Builds a Get_MasterTableData XML request whose Statement element names the list wanted. The
     * callback expects a ServiceProviderDetails array of items with text and value, and fills the
     * circle spinner from it.
     */
    public void getItems(final String statement, int id, final String progressTag) {
        Document finalData = getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");
        Element Machine_Id = finalData.createElement("Machine_Id");
        Machine_Id.appendChild(finalData.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num1 = finalData.createElement("Mobile_num");
        Mobile_num1.appendChild(finalData.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num1);

        Element Session_Id1 = finalData.createElement("Session_Id");
        Session_Id1.appendChild(finalData.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id1);

        Element MpinVal = finalData.createElement("Statement");
        MpinVal.appendChild(finalData.createTextNode(statement));
        TA.appendChild(MpinVal);

        Element Date = finalData.createElement("Date");
        Date.appendChild(finalData.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String xmlStringData = formNormalRequest(finalData);
        String request = formFinalRequest(xmlStringData);
        ParcelableApiRequest circleRequest = new ParcelableApiRequest(request, xmlStringData, this, id, progressTag);
        circleRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String errorCode, int requestCode) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    // A missing key or a value that is not an array throws here. The catch below
                    // only prints it, so the circle spinner stays unfilled.
                    JSONArray ServiceProviderDetails_arr = (JSONArray) object.get("ServiceProviderDetails");
                    Type type = new TypeToken<ArrayList<AgentMasterModel>>() {
                    }.getType();
                    ArrayList<AgentMasterModel> tasksClass = new Gson().fromJson(ServiceProviderDetails_arr.toString(), type);
                    setSpinnerCIrcle(tasksClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Display names and codes stay index-aligned, because categories[i] is the text of
     * modelClass[i]. A selected position therefore maps straight back to its code.
     */
    public void setSpinnerCIrcle(final ArrayList<AgentMasterModel> modelClass) {
        String[] categories;
        spinner_hint1.setText(R.string.select_circle);

        categories = new String[modelClass.size()];
        for (int i = 0; i < modelClass.size(); i++) {
            categories[i] = modelClass.get(i).getText();
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TSNPDCLActivity.this, R.layout.support_simple_spinner_dropdown_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // Each circle selection reloads the ERO spinner for that circle, including the selection
        // Android reports after the adapter is first set.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Choosing the third circle reads modelClass.get(2).getValue() into circle, and
                // that code then keys the ERO lookup.
                circle = modelClass.get(position).getValue();
                btnGetNPDCLEROList(circle, R.id.pb_ero, "req_ero");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

    }

    /**
     * Builds a Get_ERO_List request with the circle code in a Circle element. The callback reads
     * the "ERO List" array, whose key contains a space, and fills the ERO spinner. The circle
     * parameter shadows the field of the same name.
     */
    public void getEro_List(final String circle, int id, final String progressTag) {
        Document finalData = getFullyFormedDoc();
        TA.setAttribute("type", "Get_ERO_List");
        Element Machine_Id = finalData.createElement("Machine_Id");
        Machine_Id.appendChild(finalData.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num1 = finalData.createElement("Mobile_num");
        Mobile_num1.appendChild(finalData.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num1);

        Element Session_Id1 = finalData.createElement("Session_Id");
        Session_Id1.appendChild(finalData.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id1);

        Element MpinVal = finalData.createElement("Circle");
        MpinVal.appendChild(finalData.createTextNode(circle));
        TA.appendChild(MpinVal);

        Element Date = finalData.createElement("Date");
        Date.appendChild(finalData.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String xmlStringData = formNormalRequest(finalData);
        String request = formFinalRequest(xmlStringData);
        ParcelableApiRequest eroListRequest = new ParcelableApiRequest(request, xmlStringData, this, id, progressTag);
        eroListRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String errorCode, int requestCode) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    JSONArray ServiceProviderDetails_arr = (JSONArray) object.get("ERO List");
                    Type type = new TypeToken<ArrayList<AgentMasterModel>>() {
                    }.getType();
                    ArrayList<AgentMasterModel> tasksClass = new Gson().fromJson(ServiceProviderDetails_arr.toString(), type);
                    setSpinnerEro(tasksClass);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Works like setSpinnerCIrcle, but for spinner2. Setting a new adapter for each circle
     * replaces the choices, and ero changes only when this spinner reports a selection.
     */
    public void setSpinnerEro(final ArrayList<AgentMasterModel> modelClass) {
        String[] categories;
        spinner_hint.setText(R.string.selectERO);

        categories = new String[modelClass.size()];
        for (int i = 0; i < modelClass.size(); i++) {
            categories[i] = modelClass.get(i).getText();
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TSNPDCLActivity.this, R.layout.support_simple_spinner_dropdown_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ero = modelClass.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

    }


    /**
     * Sends a TSNPDCLBillEnquiry request carrying the ERO code and the service number. The ero
     * parameter shadows the field, so the element is filled from the value passed in. Unlike the
     * two list requests, it uses ApiRequest without an id or progress tag.
     */
    public void billEnquiry(String  scNo, String  ero) {
        Document finalData = getFullyFormedDoc();
        TA.setAttribute("type", "TSNPDCLBillEnquiry");
        Element Machine_Id = finalData.createElement("Machine_Id");
        Machine_Id.appendChild(finalData.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num1 = finalData.createElement("Mobile_num");
        Mobile_num1.appendChild(finalData.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num1);

        Element Session_Id1 = finalData.createElement("Session_Id");
        Session_Id1.appendChild(finalData.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id1);

        Element MpinVal = finalData.createElement("ERO");
        MpinVal.appendChild(finalData.createTextNode(ero));
        TA.appendChild(MpinVal);

        Element Date = finalData.createElement("SCNO");
        Date.appendChild(finalData.createTextNode(scNo));
        TA.appendChild(Date);

        String xmlStringData = formNormalRequest(finalData);
        String request = formFinalRequest(xmlStringData);
        ApiRequest circleRequest = new ApiRequest(request, xmlStringData, this);
        circleRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String errorCode, int requestCode) {
                JSONObject object = null;
                new ArrayList<>();
                try {
                    // A non-trivial error code means the response carries an error message
                    if(errorCode.length()>4){
                        // On this branch only the Message key is read and shown in a dialog, and
                        // the activity stays on this screen.
                        object = new JSONObject(response);

                        pop.showCancelableDialog(TSNPDCLActivity.this, object.getString("Message").toString());
                    } else {
                        // On success, Charges and Servicetax come from the top level and the bill
                        // fields from the nested GetBillresponse object. Every key is read with
                        // getString, so one absent key throws a JSONException. The exception is
                        // only printed, and startActivity is skipped.
                        object = new JSONObject(response);
                        String Charges_Str = object.getString("Charges");
                        String Servicetax_Str = object.getString("Servicetax");

                        JSONObject GetBillresponse_Jarr = object.getJSONObject("GetBillresponse");
                        Intent intent = new Intent(TSNPDCLActivity.this, TSNPDCLBillDetails.class);
                        String scno = GetBillresponse_Jarr.getString("scno");
                        String uscno = GetBillresponse_Jarr.getString("uscno");
                        String name = GetBillresponse_Jarr.getString("name");
                        String customerCatetogy = GetBillresponse_Jarr.getString("customerCatetogy");
                        String circleCode = GetBillresponse_Jarr.getString("circleCode");
                        String eroCode = GetBillresponse_Jarr.getString("eroCode");
                        String eroName = GetBillresponse_Jarr.getString("eroName");
                        String sectionCode = GetBillresponse_Jarr.getString("sectionCode");
                        String sectionName = GetBillresponse_Jarr.getString("sectionName");
                        String areaCode = GetBillresponse_Jarr.getString("areaCode");
                        String billingAgencyCode = GetBillresponse_Jarr.getString("billingAgencyCode");
                        String billDate = GetBillresponse_Jarr.getString("billDate");
                        String billDueDate = GetBillresponse_Jarr.getString("billDueDate");
                        String billDisconnectionDate = GetBillresponse_Jarr.getString("billDisconnectionDate");
                        String currentMonthDemand = GetBillresponse_Jarr.getString("currentMonthDemand");
                        String arrearAmount = GetBillresponse_Jarr.getString("arrearAmount");
                        String acdAmountDue = GetBillresponse_Jarr.getString("acdAmountDue");
                        String billTotalAmount = GetBillresponse_Jarr.getString("billTotalAmount");
                        String paymentDone = GetBillresponse_Jarr.getString("paymentDone");


                        // The extra keys repeat the JSON key names exactly, spelling included, and
                        // every value is passed as a String.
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
                        intent.putExtra("Charges", Charges_Str);
                        intent.putExtra("Servicetax", Servicetax_Str);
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
     * Cached circle data is parsed the same way as a network response, into an AgentMasterModel list.
     */
    private void handleNPDCLCircleData(JSONArray jsonData){
            // A parse failure is printed and leaves the circle spinner as it was.
            try {
                Type type = new TypeToken<ArrayList<AgentMasterModel>>() {}.getType();
                ArrayList<AgentMasterModel> tasksClass = new Gson().fromJson(jsonData.toString(), type);
                setSpinnerCIrcle(tasksClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    /**
     * Keeps the stored EROs whose Circle field matches the selected code ignoring case, so "abc"
     * matches "ABC". An entry that is not an object or has no Circle throws inside the loop and is
     * skipped silently, and the loop goes on. If nothing matches, the ERO spinner gets an empty
     * adapter and Next reports that no ERO is selected.
     */
    private void handleNPDCLEROData(JSONArray jsonData, String circle){

        // Keep only the EROs that belong to the selected circle
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i<jsonData.length(); i++){
            try {
                JSONObject obj = jsonData.getJSONObject(i);
                String circleSting = obj.getString("Circle");
                if (circleSting.equalsIgnoreCase(circle)){
                    jsonArray.put(obj);
                }
            }catch ( Exception e){

            }
        }
        // Gson parses the filtered array the same way as a network response, so both sources give
        // setSpinnerEro the same item shape.
        try {
            Type type = new TypeToken<ArrayList<AgentMasterModel>>() {}.getType();
            ArrayList<AgentMasterModel> tasksClass = new Gson().fromJson(jsonArray.toString(), type);
            setSpinnerEro(tasksClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
