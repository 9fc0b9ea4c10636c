/*
 * Drives a payment lookup: the user picks an institution on a list screen, may pick a class and
 * section from two spinners, enters a payer ID, and the fetched fee data is passed to
 * FeeDetailsActivity. findViews hides the payer field and the spinner block. The institution pick
 * returns through onActivityResult, which stores categoryID, merchant_ID and the categorized flag,
 * and requests the class and section lists when that flag is set. Each request builds an XML
 * document, wraps it with formNormalRequest and formFinalRequest, and handles the JSON reply in a
 * callback. In that callback, responseType 1 is an error carrying a Message field.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Model.MerchantTable;
import com.ta.wallet.tawallet.agent.Model.ModelClassSection;
import com.ta.wallet.tawallet.agent.Model.PaymentType;
import com.ta.wallet.tawallet.agent.Model.TAConnectPayerDetails;
import com.ta.wallet.tawallet.agent.Model.Table;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * State lives in fields shared by the click handlers, the result callback and the network
 * callbacks, so each request reads whatever the last institution and spinner choice left there.
 */
public class InstitutionActivity extends BaseActivity {

    /**
     * Category row from the "table" extra; it supplies the title, both field hints and the
     * CategoryID sent to the institution list.
     */
    Table table;
    TextInputEditText editTextInstitute;
    CustomEditText editTextEnrollmentNo;

    Button buttonContinue;

    /**
     * Holds the merchant rows parsed by getCategoryMerchant from the reply's Table array.
     */
    ArrayList<MerchantTable> arrayList;

    /**
     * Both start empty and are replaced by extras returned from the institution list; a missing
     * extra makes them null, and the request builders send "" for null.
     */
    String categoryID = "";
    String merchant_ID = "";

    TextInputLayout textInputLayout, textInputLayout3;

    Spinner spinner, spinner2;

    TextView spinner_hint, spinner_hint1;

    RelativeLayout relativeLayout1;

    /**
     * Last class value chosen in the first spinner; it is joined with Sectiones and the entered
     * payer ID when payers are categorized.
     */
    String classEs = "";

    String Sectiones = "";

    @Override
    public void activityLoaded() {



        // buttonContinue must already be assigned by findViews, since it is dereferenced here.
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first empty field, so at most one error
                // shows per tap.
                if (editTextInstitute.getText().toString().isEmpty()) {
                    // The error reuses the merchant field label: for a label "X" it reads "Please
                    // X".
                    textInputLayout.setError("Please " + table.getMerchantTextFiledName().toString());
                } else if (editTextEnrollmentNo.getText().toString().isEmpty()) {
                    textInputLayout3.setError(getAppropriateLangText("plEnterPayerID"));
                } else {
                    // For categorized payers the ID is a slash path, so class "5", section "A" and
                    // entry "123" give "5/A/123"; otherwise the entry is sent alone.
                    // getPayerDetails does not read the 1 argument.
                    getPayerDetails("Payerslist", 1, gv.isCategorizedPayers() ? classEs + "/" + Sectiones + "/" + editTextEnrollmentNo.getText().toString() : editTextEnrollmentNo.getText().toString());
                }
            }
        });

    }

    @Override
    public void findViews() {
        // Throws if the activity was started without extras, and every later use of table relies
        // on the "table" parcelable being present.
        table = getIntent().getExtras().getParcelable("table");
        setTitle(table.getName().toString());
        editTextInstitute = (TextInputEditText) findViewById(R.id.editTextInstitute);
        editTextEnrollmentNo = (CustomEditText) findViewById(R.id.editTextEnrollmentNo);


        editTextInstitute.addTextChangedListener(new InstitutionActivity.MyTextWatcher(editTextInstitute));
        editTextEnrollmentNo.addTextChangedListener(new InstitutionActivity.MyTextWatcher(editTextEnrollmentNo));


        spinner = (Spinner) findViewById(R.id.spinner);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner_hint = findViewById(R.id.spinner_hint);
        spinner_hint1 = findViewById(R.id.spinner_hint1);

        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);

        // The class and section block stays hidden until a categorized institution is chosen and
        // its lists load.
        if(relativeLayout1.getVisibility() == View.VISIBLE){

            relativeLayout1.setVisibility(View.GONE);

        }

        // Alphanumeric-only filter; it is not attached to any field.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any character that is not a letter or digit rejects the whole inserted range,
                // because returning "" replaces it with nothing; pasting "AB-1" therefore adds no
                // characters.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                // null keeps the inserted text unchanged.
                return null;
            }
        };

        textInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout);
        textInputLayout3 = (TextInputLayout) findViewById(R.id.textInputLayout3);
        textInputLayout.setHint(table.getMerchantTextFiledName().toString());
        textInputLayout3.setHint(table.getPayerTextFiledName().toString());

        buttonContinue = (Button) findViewById(R.id.buttonContinue);
        // The payer ID field is shown only after an institution is picked in onActivityResult.
        textInputLayout3.setVisibility(View.GONE);


    }



    /**
     * Requests the class and section lists for the chosen merchant and hands them to setSpinners.
     * CategoryID and PayerID are sent empty, and onActivityResult passes "CategorizedPayers" as
     * the statement.
     */
    public void getCategorizedPayers(String statement){
        final Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetTAConnect_Category");


        Element Element2 = doc.createElement("Machine_Id");
        Element2.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Element2);

        Element Element3 = doc.createElement("Mobile_num");
        Element3.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Element3);

        Element Element5 = doc.createElement("Session_Id");
        Element5.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Element5);

        Element Statement = doc.createElement("Statement");
        // A null statement is sent as an empty element.
        Statement.appendChild(doc.createTextNode(statement == null ? "" : statement));
        TA.appendChild(Statement);

        Element CategoryID = doc.createElement("CategoryID");
        CategoryID.appendChild(doc.createTextNode(""));
        TA.appendChild(CategoryID);

        Element Merchant_ID = doc.createElement("Merchant_ID");
        Merchant_ID.appendChild(doc.createTextNode(merchant_ID));
        TA.appendChild(Merchant_ID);

        Element PayerID = doc.createElement("PayerID");
        PayerID.appendChild(doc.createTextNode(""));
        TA.appendChild(PayerID);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // The plain request string is built first because the final form is derived from it, and
        // ApiRequest receives both.
        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);

        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String normalResponse, int responseType) {

                try {

                    // Type 1 is the error path; its JSON holds the popup text under the Message
                    // key.
                    if (responseType == 1) {
                        JSONObject respObj = new JSONObject(finalResponse);
                        pop.showErrorPopup(InstitutionActivity.this, getAppropriateLangText("oops"), respObj.get("Message").toString());
                    } else {
                        JSONObject respObj = new JSONObject(finalResponse);
                        JSONObject data = (JSONObject) respObj.get("TAConnect_Data");
                        GsonBuilder builder = new GsonBuilder();
                        builder.setLenient();

                        Gson gson = builder.create();

                        Type listType = new TypeToken<ArrayList<ModelClassSection>>() {
                        }.getType();
                        Type listType2 = new TypeToken<ArrayList<ModelClassSection>>() {
                        }.getType();

                        // Table holds the class entries and Table1 the section entries; each is
                        // parsed into a ModelClassSection list.
                        ArrayList<ModelClassSection> arrayList = gson.fromJson(data.get("Table").toString(), listType);
                        ArrayList<ModelClassSection>  arrayList1 = gson.fromJson(data.get("Table1").toString(), listType2);

                        setSpinners(arrayList, arrayList1);

                    }
                } catch (Exception e) {
                    // A parse failure lands here, and so does an empty list reaching setSpinners.
                    // Hiding the block undoes the visibility setSpinners may already have turned
                    // on.
                    e.printStackTrace();
                    relativeLayout1.setVisibility(View.GONE);
                    pop.showErrorPopup(InstitutionActivity.this, getAppropriateLangText("oops"), "Unable to load class and section details. Please try again.");
                }


            }
        });


    }



    /**
     * Fetches merchants for categoryID and merchant_ID into the arrayList field. Server errors use
     * showErrorDialog instead of the popup, and parse failures are only logged.
     */
    public void getCategoryMerchant(String statement){
        final Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetTAConnect_Category");


        Element Element2 = doc.createElement("Machine_Id");
        Element2.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Element2);

        Element Element3 = doc.createElement("Mobile_num");
        Element3.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Element3);

        Element Element5 = doc.createElement("Session_Id");
        Element5.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Element5);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(statement == null ? "" : statement));
        TA.appendChild(Statement);
        Element CategoryID = doc.createElement("CategoryID");
        CategoryID.appendChild(doc.createTextNode(categoryID == null ? "" : categoryID));
        TA.appendChild(CategoryID);

        Element Merchant_ID = doc.createElement("Merchant_ID");
        Merchant_ID.appendChild(doc.createTextNode(merchant_ID == null ? "" : merchant_ID));
        TA.appendChild(Merchant_ID);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);

        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String normalResponse, int responseType) {

                try {

                    if (responseType == 1) {
                        JSONObject respObj = new JSONObject(finalResponse);
                        pop.showErrorDialog(InstitutionActivity.this, getAppropriateLangText("oops"), respObj.get("Message").toString(),false);
                    } else {
                        JSONObject respObj = new JSONObject(finalResponse);
                        GsonBuilder builder = new GsonBuilder();
                        builder.setLenient();

                        Gson gson = builder.create();
                        JSONObject data = (JSONObject) respObj.get("TAConnect_Data");
                        JSONArray jsonArray = (JSONArray) data.get("Table");

                        Type listType = new TypeToken<ArrayList<MerchantTable>>() {
                        }.getType();
                        arrayList = gson.fromJson(jsonArray.toString(), listType);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


    }



    /**
     * Sends the payer lookup with the current categoryID and merchant_ID, then opens
     * FeeDetailsActivity with the parsed result. The continue button builds payerID and calls this
     * only after the payer field is non-empty.
     */
    public void getPayerDetails(String statement, int categrizedPayers, String payerID) {

        final Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetTAConnect_Category");

        Element Element2 = doc.createElement("Machine_Id");
        Element2.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Element2);

        Element Element3 = doc.createElement("Mobile_num");
        Element3.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Element3);

        Element Element5 = doc.createElement("Session_Id");
        Element5.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Element5);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(statement == null ? "" : statement));
        TA.appendChild(Statement);


        Element CategoryID = doc.createElement("CategoryID");
        CategoryID.appendChild(doc.createTextNode(categoryID == null ? "" : categoryID));
        TA.appendChild(CategoryID);

        Element Merchant_ID = doc.createElement("Merchant_ID");
        Merchant_ID.appendChild(doc.createTextNode(merchant_ID == null ? "" : merchant_ID));
        TA.appendChild(Merchant_ID);

        Element PayerID = doc.createElement("PayerID");
        PayerID.appendChild(doc.createTextNode(payerID));
        TA.appendChild(PayerID);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);

        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String normalResponse, int responseType) {

                try {

                    if (responseType == 1) {
                        JSONObject respObj = new JSONObject(finalResponse);
                        pop.showErrorPopup(InstitutionActivity.this, "Oops!!", respObj.get("Message").toString());
                    } else {

                        JSONObject respObj = new JSONObject(finalResponse);
                        JSONObject data = (JSONObject) respObj.get("TAConnect_Data");
                        GsonBuilder builder = new GsonBuilder();
                        builder.setLenient();

                        Gson gson = builder.create();
                        Type listType = new TypeToken<ArrayList<PaymentType>>() {
                        }.getType();
                        Type listType1 = new TypeToken<ArrayList<TAConnectPayerDetails>>() {
                        }.getType();

                        // Table parses into payment types and Table1 into payer details; both
                        // lists go to FeeDetailsActivity as parcelable extras.
                        ArrayList<PaymentType> arrayList = gson.fromJson(data.get("Table").toString(), listType);
                        ArrayList<TAConnectPayerDetails> arrayList1 = gson.fromJson(data.get("Table1").toString(), listType1);

                        Intent intent = new Intent(InstitutionActivity.this, FeeDetailsActivity.class);
                        intent.putParcelableArrayListExtra("taConnectPaymentType", arrayList);
                        intent.putParcelableArrayListExtra("taConnectPayerDetails", arrayList1);
                        // The key is spelled "calssSection" and the receiver must use the same
                        // spelling; it carries class and section as "5/A", or just "/" when both
                        // are empty.
                        intent.putExtra("calssSection", classEs+"/"+Sectiones);
                        intent.putExtra("merchant_ID", merchant_ID);
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorPopup(InstitutionActivity.this, getAppropriateLangText("oops"), "Unable to load payer details. Please try again.");
                }

            }
        });


    }



    @Override
    public int getView() {
        return R.layout.activity_institution;
    }

    @Override
    public void intializeEditableFields() {
        // Tapping the institution field opens the generic list with type 1 and statement
        // MerchantList, filtered by the table's id; the choice returns under request code 100.
        editTextInstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InstitutionActivity.this, TAConnectGenericListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("statement", "MerchantList");
                intent.putExtra("CategoryID", String.valueOf(table.getId()));
                intent.putExtra("Merchant_ID", "");
                // The list screen's title reuses the hint set from getMerchantTextFiledName.
                intent.putExtra("title", textInputLayout.getHint().toString());
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_institution");
    }

    /**
     * Clears the error on its layout when the user edits the field, so a message set by the
     * continue button disappears on the next change.
     */
    class MyTextWatcher implements TextWatcher {

        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            // Dispatches on the watched view's id; any other id does nothing.
            int viewId = view.getId();
            switch (viewId) {
                case R.id.editTextInstitute:
                    textInputLayout.setErrorEnabled(false);
                    break;
                case R.id.editTextEnrollmentNo:
                    textInputLayout3.setErrorEnabled(false);
                    break;

                default:
                    break;
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Code 100 is the institution pick and code 200 a payer pick; other codes and non-OK results
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String b = data.getExtras().getString("item");
                // These extras overwrite the request state used by all three network calls.
                categoryID = data.getExtras().getString("CategoryID");
                merchant_ID = data.getExtras().getString("Merchant_ID");
                // Stored on gv so the continue button later knows whether to build the slash payer
                // ID.
                gv.setCategorizedPayers(data.getExtras().getBoolean("CategorizedPayers"));
                editTextInstitute.setText(b);
                textInputLayout3.setVisibility(View.VISIBLE);
                // Clearing the payer field keeps an ID typed for the previous institution from
                // being sent.
                editTextEnrollmentNo.setText("");

                // Only categorized institutions fetch class and section lists; others hide a
                // spinner block left from an earlier pick.
                if(gv.isCategorizedPayers()){
                    getCategorizedPayers("CategorizedPayers");
                }else {

                    if(relativeLayout1.getVisibility() == View.VISIBLE){

                        relativeLayout1.setVisibility(View.GONE);

                    }
                }
            }
        }

        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // Code 200 fills the payer field with the returned item and makes sure it is
                // visible.
                String b = data.getExtras().getString("item");
                editTextEnrollmentNo.setText(b);

                textInputLayout3.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Shows the spinner block, then fills the class spinner from arrayList and the section spinner
     * from list1 using each entry's value. The first entry's name in each list becomes the label
     * above its spinner, so both lists must be non-empty or get(0) throws.
     */
    public void setSpinners(final ArrayList<ModelClassSection> arrayList, final ArrayList<ModelClassSection> list1){

        if(relativeLayout1.getVisibility() == View.GONE){

            relativeLayout1.setVisibility(View.VISIBLE);

        }

        spinner_hint1.setText(arrayList.get(0).getName());
        spinner_hint.setText(list1.get(0).getName());

        // Each array matches its list in size, so a spinner position points at the same list
        // entry.
        String []Class = new String[arrayList.size()];
        String []Section = new String[list1.size()];

        for(int i=0; i<arrayList.size(); i++){
            Class[i] = arrayList.get(i).getValue();
        }
        for(int h=0; h<list1.size(); h++){
            Section[h] = list1.get(h).getValue();
        }

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, Section);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter1);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Selections only update these fields; nothing is sent until the continue button
                // is tapped.
                Sectiones = spinner2.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, Class);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                classEs = spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }
}
