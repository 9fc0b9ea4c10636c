/*
 * Lets the user pick a circle and an ERO from two spinners, enter a service number, and send a
 * bill enquiry whose result goes to the host activity. Loading starts in onActivityCreated with
 * the circle list. It is read from the activity's static data if that JSON is longer than one
 * character, and is otherwise requested over the network. Choosing a circle reloads the ERO
 * spinner for that circle in the same way. Choosing an ERO stores its value in the ero field. The
 * Next button validates the input, throttles repeat taps and calls billEnquiry. Every request is
 * built on the activity's shared document and its TA element, so the fragment depends on context
 * being set in onAttach.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ParcelableApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity.AgentMasterModel;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.NPDCLBillEnquiryResponse;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The host activity must implement OnNPDCLFragmentInteractionListener, and the request code also
 * casts the host to BaseActivity.
 */
public class NPDCLFragment extends Fragment {

    @BindView(R.id.buttonNext)
    Button buttonNext;
    /**
     * Used here only to hide the soft keyboard before validation.
     */
    AgentDialogHelper pop = new AgentDialogHelper();
    @BindView(R.id.spinner_hint)
    TextView spinner_hint;
    @BindView(R.id.spinner_hint1)
    TextView spinner_hint1;

    @BindView(R.id.textNpdclNote)
    CustomTextView textNpdclNote;

    @BindView(R.id.etFENservicenumber)
    CustomEditText etFENservicenumber;
    @BindView(R.id.input_layout_nservicenumber)
    CustomTextInputLayout input_layout_nservicenumber;

    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.spinner2)
    Spinner spinner2;

    @BindView(R.id.pb_circle)
    ProgressBar pb_circle;
    @BindView(R.id.pb_ero)
    ProgressBar pb_ero;

    /**
     * Bundle keys: the value under ARG_PARAM2 becomes the action bar title and the value under
     * ARG_PARAM3 prefills the service number field.
     */
    private static final String ARG_PARAM1 = "title";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "acc_no";

    private String mParam1;
    private String mParam2;
    private String mParam3;
    /**
     * Hold getValue() of the selected spinner entries, not their display text; ero stays null
     * until the ERO spinner reports a selection.
     */
    private String ero, circle;
    /**
     * Set in onAttach; every request builder and spinner adapter depends on it.
     */
    Context context;
    private OnNPDCLFragmentInteractionListener mListener;

    public NPDCLFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the three strings into the arguments Bundle, which onCreate reads back into
     * mParam1..mParam3.
     */
    public static NPDCLFragment newInstance(String param1, String param2, String param3) {
        NPDCLFragment fragment = new NPDCLFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_npdcl, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is configured only when the host is a BaseActivity.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            final ActionBar menu = ((BaseActivity) getActivity()).getSupportActionBar();
            menu.setDisplayHomeAsUpEnabled(true);
            menu.setTitle(mParam2);
        }
        textNpdclNote.setText(R.string.npdclnote);
        input_layout_nservicenumber.setHint(((BaseActivity) context).getAppropriateLangText("enterServiceNo"));

        // Starts the chain: the circle list fills the first spinner, and its selection listener
        // then loads the ERO list.
        btnGetNPDCLCircleList("NPDCL_Circle_List", R.id.pb_circle, "tag_circle");
        etFENservicenumber.setText(mParam3);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        // A host that does not implement the listener fails right away with a RuntimeException.
        if (context instanceof OnNPDCLFragmentInteractionListener) {
            mListener = (OnNPDCLFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnNPDCLFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The first method receives the parsed bill with its tax and charges on success, and three
     * nulls when the server reports a failure.
     */
    public interface OnNPDCLFragmentInteractionListener {
        void onNPDCLFragmentInteraction(NPDCLBillEnquiryResponse npdcl, String serviceTax, String charges);

        void makeCircleEroRequest();
    }


    /**
     * Sets the TA type attribute to TSNPDCLBillEnquiry, then appends Machine_Id, Mobile_num,
     * Session_Id, ERO and SCNO in that order. The normal request string is formed first and then
     * wrapped into the final request, and both strings go to ApiRequest.
     */
    public void billEnquiry(String sc, String ero) {
        Document document = ((BaseActivity) context).getFullyFormedDoc();

        ((BaseActivity) context).TA.setAttribute("type", "TSNPDCLBillEnquiry");

        Element mac = document.createElement("Machine_Id");
        mac.appendChild(document.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(mac);

        Element mobile = document.createElement("Mobile_num");
        mobile.appendChild(document.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mobile);


        Element session = document.createElement("Session_Id");
        session.appendChild(document.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(session);

        Element erocode = document.createElement("ERO");
        erocode.appendChild(document.createTextNode(ero));
        ((BaseActivity) context).TA.appendChild(erocode);


        Element scno = document.createElement("SCNO");
        scno.appendChild(document.createTextNode(sc));
        ((BaseActivity) context).TA.appendChild(scno);

        String normalRequest = ((BaseActivity) context).formNormalRequest(document);
        String finalRequest = ((BaseActivity) context).formFinalRequest(normalRequest);


        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, context);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String resp, int responseCode) {
                NPDCLBillEnquiryResponse npdcl = null;

                try {
                    // A resp of exactly four characters marks success. In that case
                    // GetBillresponse is deserialized into NPDCLBillEnquiryResponse, and
                    // Servicetax and Charges are read as strings.
                    if (resp.length() == 4) {
                        JSONObject jsonObject = new JSONObject(finalResponse);

                        Type sBillerMap = new TypeToken<NPDCLBillEnquiryResponse>() {
                        }.getType();
                        npdcl = new Gson().fromJson(jsonObject.get("GetBillresponse").toString(), sBillerMap);

                        String tax = jsonObject.getString("Servicetax");
                        String charges = jsonObject.getString("Charges");
                        mListener.onNPDCLFragmentInteraction(npdcl, tax, charges);
                    } else {
                        try {
                            JSONObject json = new JSONObject(finalResponse);
                            mListener.onNPDCLFragmentInteraction(null, null, null);
                            ((BaseActivity) context).pop.showCancelableDialog(context, json.getString("Message").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Cache first: "" (length 0) falls through to getItems, while "[]" (length 2) is parsed and
     * gives an empty spinner. Any exception, such as a null string or invalid JSON, also falls
     * back to the network request with the given statement.
     */
    public void btnGetNPDCLCircleList(String type, int progressBarId, String tag) {

        try {
            String staticJson = ((BaseActivity) context).getStaticDataBaseContent().getNPDCL_Circle_List();
            if (staticJson.length() > 1) {
                JSONArray jsonArray = new JSONArray(staticJson);
                handleNPDCLCircleData(jsonArray);
            } else {
                getItems(type, progressBarId, tag);
            }

        } catch (Exception e) {
            getItems(type, progressBarId, tag);
        }
    }

    /**
     * Works the same way for EROs, except that the cached list holds every circle's EROs and is
     * filtered down to this circle before it is shown.
     */
    public void btnGetNPDCLEROList(String circle, int progressBar, String tag) {
        try {
            String staticJson = ((BaseActivity) context).getStaticDataBaseContent().getGet_ERO_List();
            if (staticJson.length() > 1) {
                JSONArray jsonArray = new JSONArray(staticJson);
                handleNPDCLEROData(jsonArray, circle);
            } else {
                getEro_List(circle, progressBar, tag);
            }
        } catch (Exception e) {
            getEro_List(circle, progressBar, tag);
        }
    }

    /**
     * Steps in order: hide the keyboard, check the length, require both spinner selections, apply
     * the 1000 ms throttle, disable the button through the activity, and send.
     */
    @OnClick(R.id.buttonNext)
    public void buttonNext() {
        pop.hideKeyboard(context, getView());
        if (validateUniqueServiceNumber()) {

            if (spinner.getSelectedItem() == null) {
                Toast.makeText(context, context.getString(R.string.select_circle_please), Toast.LENGTH_SHORT).show();
            } else if (spinner2.getSelectedItem() == null) {
                Toast.makeText(context, context.getString(R.string.select_ero_please), Toast.LENGTH_SHORT).show();
            } else {

                // A second tap 600 ms after an accepted one returns here without sending anything.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                ((BaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);

                // Sends the ero field captured by the ERO listener rather than spinner2's
                // displayed text.
                billEnquiry(etFENservicenumber.getText().toString(), ero);

            }
        }

    }

    /**
     * Sets type Get_ERO_List and sends Circle and Date along with the device and session fields.
     * ParcelableApiRequest also receives the progress bar id and tag. The response's "ERO List"
     * array is mapped to AgentMasterModel items and replaces the ERO spinner.
     */
    public void getEro_List(String circle, int progressBarId, String tag) {


        Document document = ((BaseActivity) context).getFullyFormedDoc();

        ((BaseActivity) context).TA.setAttribute("type", "Get_ERO_List");

        Element mac = document.createElement("Machine_Id");
        mac.appendChild(document.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(mac);

        Element mobile = document.createElement("Mobile_num");
        mobile.appendChild(document.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mobile);


        Element session = document.createElement("Session_Id");
        session.appendChild(document.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(session);

        Element type = document.createElement("Circle");
        type.appendChild(document.createTextNode(circle));
        ((BaseActivity) context).TA.appendChild(type);

        Element date = document.createElement("Date");
        date.appendChild(document.createTextNode(((BaseActivity) context).gv.getDate()));
        ((BaseActivity) context).TA.appendChild(date);

        String normalRequest = ((BaseActivity) context).formNormalRequest(document);
        String finalRequest = ((BaseActivity) context).formFinalRequest(normalRequest);


        ParcelableApiRequest apiRequest = new ParcelableApiRequest(finalRequest, normalRequest, context, progressBarId, tag);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String resp, int responseCode) {
                try {
                    JSONObject jsonObject = new JSONObject(finalResponse);
                    JSONArray jsonArray = (JSONArray) jsonObject.get("ERO List");
                    Type ERO = new TypeToken<ArrayList<AgentMasterModel>>() {
                    }.getType();
                    ArrayList<AgentMasterModel> erolist = new Gson().fromJson(jsonArray.toString(), ERO);
                    setSpinnerEro(erolist);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sets type Get_MasterTableData and carries the statement name in a Statement element. The
     * response's ServiceProviderDetails array becomes the circle spinner.
     */
    public void getItems(String statement, int progressBarId, String tag) {
        Document document = ((BaseActivity) context).getFullyFormedDoc();

        ((BaseActivity) context).TA.setAttribute("type", "Get_MasterTableData");
        Element mac = document.createElement("Machine_Id");
        mac.appendChild(document.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(mac);
        Element mobile = document.createElement("Mobile_num");
        mobile.appendChild(document.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mobile);
        Element session = document.createElement("Session_Id");
        session.appendChild(document.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(session);
        Element type = document.createElement("Statement");
        type.appendChild(document.createTextNode(statement));
        ((BaseActivity) context).TA.appendChild(type);
        Element date = document.createElement("Date");
        date.appendChild(document.createTextNode(((BaseActivity) context).gv.getDate()));
        ((BaseActivity) context).TA.appendChild(date);

        String normalRequest = ((BaseActivity) context).formNormalRequest(document);
        String finalRequest = ((BaseActivity) context).formFinalRequest(normalRequest);


        ParcelableApiRequest apiRequest = new ParcelableApiRequest(finalRequest, normalRequest, context, progressBarId, tag);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String finalResponse, String resp, int responseCode) {
                try {
                    JSONObject jsonObject = new JSONObject(finalResponse);
                    JSONArray jsonArray = (JSONArray) jsonObject.get("ServiceProviderDetails");
                    Type sBillerMap = new TypeToken<ArrayList<AgentMasterModel>>() {
                    }.getType();
                    ArrayList<AgentMasterModel> cirlceList = new Gson().fromJson(jsonArray.toString(), sBillerMap);
                    setSpinnerCIrcle(cirlceList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Display text comes from getText() at the same index as modelClass, so the selected position
     * maps straight back to its getValue().
     */
    public void setSpinnerCIrcle(final ArrayList<AgentMasterModel> modelClass) {

        spinner_hint1.setText(R.string.select_circle);
        String[] items = new String[modelClass.size()];
        for (int i = 0; i < modelClass.size(); i++) {
            items[i] = modelClass.get(i).getText();
        }
        final ArrayAdapter<String> dataAdapterProviderType = new ArrayAdapter<>(context,
                R.layout.support_simple_spinner_dropdown_item, items);
        dataAdapterProviderType.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapterProviderType);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each circle selection stores its value and reloads the ERO list, which replaces
                // the ERO spinner's adapter and listener.
                circle = modelClass.get(position).getValue();
                btnGetNPDCLEROList(circle, R.id.pb_ero, "req_ero");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * An empty list leaves spinner2 with no selected item, and buttonNext then shows the
     * select-ERO toast.
     */
    public void setSpinnerEro(final ArrayList<AgentMasterModel> modelClass) {
        spinner_hint.setText(R.string.selectERO);
        String[] items = new String[modelClass.size()];

        for (int i = 0; i < modelClass.size(); i++) {
            items[i] = modelClass.get(i).getText();
        }
        final ArrayAdapter<String> dataAdapterProviderType = new ArrayAdapter<>(context,
                R.layout.support_simple_spinner_dropdown_item, items);

        dataAdapterProviderType.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapterProviderType);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This is the only place ero is assigned; billEnquiry reads it.
                ero = modelClass.get(position).getValue();



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Uses the cached circle array as is, with no filtering.
     */
    private void handleNPDCLCircleData(JSONArray jsonArray) {
        try {
            Type typeERO = new TypeToken<ArrayList<AgentMasterModel>>() {
            }.getType();
            ArrayList<AgentMasterModel> cirlceList = new Gson().fromJson(jsonArray.toString(), typeERO);
            setSpinnerCIrcle(cirlceList);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Keeps only objects whose Circle string equals the given circle, ignoring case, so "C1"
     * matches both "c1" and "C1". Entries that are not objects or have no Circle key are skipped,
     * and a null circle matches nothing.
     */
    private void handleNPDCLEROData(JSONArray jsonArray, String circle) {
        JSONArray j = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("Circle").equalsIgnoreCase(circle)) {
                    j.put(jsonObject);
                }
            } catch (Exception e) {

            }


        }

        try {
            Type typeERO = new TypeToken<ArrayList<AgentMasterModel>>() {
            }.getType();
            // The filtered array is built anew for each call, so the spinner shows only the
            // current circle's EROs.
            ArrayList<AgentMasterModel> erolist = new Gson().fromJson(j.toString(), typeERO);
            setSpinnerEro(erolist);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only the length: 7 characters fails, sets the error and moves focus, while 8 or more
     * passes. The content is not checked and there is no upper limit.
     */
    public boolean validateUniqueServiceNumber() {
        if (etFENservicenumber.getText().toString().length() < 8) {
            input_layout_nservicenumber.setError(((BaseActivity) context).getAppropriateLangText("enterUniqueServiceNo"));
            etFENservicenumber.requestFocus();
            return false;
        } else {

            return true;
        }
    }


    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds; starting at 0 lets the first
     * tap pass once the device has been up for more than a second.
     */
    public long mLastClickTime = 0;
}
