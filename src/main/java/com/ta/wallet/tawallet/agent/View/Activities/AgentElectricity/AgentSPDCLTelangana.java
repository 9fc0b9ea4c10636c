/*
 * Lets an agent look up an electricity bill by service number and hands the parsed bill, charges
 * and service tax to the hosting activity. The host must implement
 * OnSPDCLFragmentInteractionListener; onAttach stores it and onCreate reads the provider,
 * prefilled number and meter flag from the arguments. Pressing Next, the keyboard Done key, or a
 * prefilled number runs getBillEnquiryData. That method checks and debounces the input, then picks
 * billEnquiry for provider value TSE or EPDCL_Bill_Enquiry for AEE. Each enquiry builds an XML
 * request through the BaseActivity helpers, sends it with ApiRequest, and reports the outcome
 * through the listener or a dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.EPDCLBillDetails;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AgentSPDCLTelangana extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * key for each value.
     */
    private static final String ARG_PARAM1 = "title";
    private static final String ARG_PARAM2 = "serviceProvider";
    private static final String ARG_PARAM3 = "acc_no";
    private static final String ARG_PARAM4 = "isPrepaid";

    @BindView(R.id.etFEuniqueservicenumber)
    CustomEditText etFEuniqueservicenumber;
    @BindView(R.id.input_layout_uniqueservicenumber)
    CustomTextInputLayout input_layout_uniqueservicenumber;
    @BindView(R.id.buttonNext)
    Button buttonNext;
    /**
     * Sent as the MeterType element of the TSSPDCL enquiry; onCreate sets it to PostPaid, then
     * onCreateView and selectMode overwrite it with PrePaid or PostPaid.
     */
    String meterType = "";
    RadioButton radioPrepaid;
    RadioButton radioPostpaid;
    RadioGroup meterGroup;
    TextView txt_billdate;
    TextView txt_duedate;
    AgentDialogHelper pop = new AgentDialogHelper();
    AgentSPDCLBillEnquiryResponse enquiryResponse;

    private String mParam1;
    /**
     * Provider whose getValue picks the flow: TSE runs billEnquiry, AEE runs EPDCL_Bill_Enquiry,
     * and any other value makes Next do nothing.
     */
    private AgentServiceProviderDetails mParam2;
    private String mParam3;
    /**
     * Meter flag from the arguments: 1 selects PrePaid in onCreateView, and any other value
     * selects PostPaid.
     */
    private int mParam4;

    private OnSPDCLFragmentInteractionListener mListener;
    private Context context;
    /**
     * False while PrePaid is selected and true while PostPaid is selected, kept in step with
     * meterType.
     */
    boolean isMeterTypeselected = true;
    /**
     * elapsedRealtime of the last enquiry that got past the debounce check; starts at 0, so the
     * first tap normally passes.
     */
    public long mLastClickTime = 0;

    public AgentSPDCLTelangana() {
        // Required empty public constructor
    }


    /**
     * Hides the keyboard, then validates and debounces the input for the provider's flow before
     * starting the network enquiry; a failed check shows an error on the input layout or simply
     * returns.
     */
    private void getBillEnquiryData() {
        pop.hideKeyboard(context, getView());
        // TSE only needs a non-empty number; the length check in validateUniqueServiceNumber is
        // not applied on this path.
        if (mParam2.getValue().equalsIgnoreCase("TSE")) {
            if (etFEuniqueservicenumber.getText().toString().isEmpty()) {
                input_layout_uniqueservicenumber.setErrorEnabled(true);
                input_layout_uniqueservicenumber.setError(((BaseActivity) context).getAppropriateLangText("enterUniqueServiceNo"));
                return;
            } else {
                // Drops taps that come less than a second after the last accepted one, for example
                // a tap at 5600 ms after one at 5000 ms (600 < 1000); the timestamp is only
                // updated when a tap gets through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                ((BaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);
                billEnquiry(meterType);
            }
        }

        // A separate if rather than else-if, but a value cannot equal both TSE and AEE, so at most
        // one enquiry starts per call.
        if (mParam2.getValue().equalsIgnoreCase("AEE")) {

            // The AEE flow requires at least 16 characters, and validateEpdclScNumber sets the
            // error text itself.
            if (!validateEpdclScNumber()) {
                return;
            } else {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                ((BaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);
                EPDCL_Bill_Enquiry(etFEuniqueservicenumber.getText().toString());
            }

        }

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AgentSPDCLTelangana.
     */
    public static AgentSPDCLTelangana newInstance(String param1, AgentServiceProviderDetails param2, String param3, int param4) {
        AgentSPDCLTelangana fragment = new AgentSPDCLTelangana();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        // The provider is Parcelable, so it survives in the Bundle and onCreate gets it back with
        // getParcelable.
        args.putParcelable(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends an APEPDCL_BillEnquiry request for the given service number; a 6900 response becomes
     * an EPDCLBillDetails passed to the listener with the charges and service tax.
     */
    public void EPDCL_Bill_Enquiry(final String etsn) {

        Document bill_enquiry_xml_doc = ((BaseActivity) context).getFullyFormedDoc();

        ((BaseActivity) context).TA.setAttribute("type", "APEPDCL_BillEnquiry");

        // Child elements are appended in this order: machine id, mobile number, session id, a
        // fresh order id, date, then the service number as SCNO.
        Element mac_Id = bill_enquiry_xml_doc.createElement("Machine_Id");
        mac_Id.appendChild(bill_enquiry_xml_doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(mac_Id);

        Element mbNo = bill_enquiry_xml_doc.createElement("Mobile_num");
        mbNo.appendChild(bill_enquiry_xml_doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mbNo);

        Element sess_Id = bill_enquiry_xml_doc.createElement("Session_Id");
        sess_Id.appendChild(bill_enquiry_xml_doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(sess_Id);

        Element oid = bill_enquiry_xml_doc.createElement("Order_Id");
        oid.appendChild(bill_enquiry_xml_doc.createTextNode(((BaseActivity) context).pop.generateOrderId(context)));
        ((BaseActivity) context).TA.appendChild(oid);
        Element date = bill_enquiry_xml_doc.createElement("Date");
        date.appendChild(bill_enquiry_xml_doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(date);


        Element bsnName = bill_enquiry_xml_doc.createElement("SCNO");
        bsnName.appendChild(bill_enquiry_xml_doc.createTextNode(etsn));
        ((BaseActivity) context).TA.appendChild(bsnName);

        // The final request is derived from the normal string, and ApiRequest receives both.
        final String normalString = ((BaseActivity) context).formNormalRequest(bill_enquiry_xml_doc);
        final String request = ((BaseActivity) context).formFinalRequest(normalString);


        new ApiRequest(request, normalString, context)

                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String rsp, String rspCode, int isLive) {

                        try {
                            JSONObject job = new JSONObject(rsp);

                            // 6900 is the only code treated as success here; it is read from the
                            // JSON body, not from rspCode.
                            if (job.get("Response_Code").toString().equals("6900")) {
                                String s = job.getString("bllfetchDetails");
                                JSONObject inner = new JSONObject(s);
                                // The raw detail string is searched for an ERROR key; if present,
                                // its text is shown in an oops dialog and the listener is not
                                // called.
                                if (s.contains("\"ERROR\"")) {

                                    String errorMessage = inner.getString("ERROR");

                                    ((BaseActivity) context).pop.showMessageDialog(context, context.getString(R.string.oops), errorMessage);
                                } else {


                                    // Charges and Servicetax come from the top-level object, while
                                    // the bill itself is mapped from bllfetchDetails by Gson.
                                    String s1 = job.getString("Charges");
                                    String s2 = job.getString("Servicetax");
                                    JSONObject job2 = job.getJSONObject("bllfetchDetails");

                                    Type type = new TypeToken<EPDCLBillDetails>() {
                                    }.getType();

                                    EPDCLBillDetails epdclBillDetails = new Gson().fromJson(job2.toString(), type);
                                    mListener.onAgentFragmentInteraction(epdclBillDetails, s1, s2,mParam2);
                                }
                            } else {

                                // For non-6900 codes, only an rspCode longer than four characters
                                // clears the host with nulls and shows the Message field; shorter
                                // codes are ignored.
                                if (rspCode.length() > 4) {

                                    mListener.onAgentFragmentInteraction(null, null, null,null);
                                    String errorMessage = job.getString("Message");
                                    ((BaseActivity) context).pop.showMessageDialog(context, context.getString(R.string.oops), errorMessage);



                                }
                            }

                        } catch (Exception e) {
                            // Any parse failure, such as a missing key or non-JSON text, is only
                            // printed; no dialog is shown and the listener is not called.
                            e.printStackTrace();
                        }


                    }
                });


    }

    /**
     * Sends a TSSPDCL_Epos_BillEnquiry request with the given meter type; a 7500 response is
     * mapped to AgentSPDCLBillEnquiryResponse and passed to the listener.
     */
    public void billEnquiry(final String meterType) {
        Document bill_enquiry_xml_doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "TSSPDCL_Epos_BillEnquiry");

        Element mbNo = bill_enquiry_xml_doc.createElement("Mobile_num");
        mbNo.appendChild(bill_enquiry_xml_doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mbNo);

        Element mac_Id = bill_enquiry_xml_doc.createElement("Machine_Id");
        mac_Id.appendChild(bill_enquiry_xml_doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(mac_Id);

        Element sess_Id = bill_enquiry_xml_doc.createElement("Session_Id");
        sess_Id.appendChild(bill_enquiry_xml_doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(sess_Id);

        Element oid = bill_enquiry_xml_doc.createElement("Order_Id");
        oid.appendChild(bill_enquiry_xml_doc.createTextNode(((BaseActivity) context).pop.generateOrderId(context)));
        ((BaseActivity) context).TA.appendChild(oid);
        Element date = bill_enquiry_xml_doc.createElement("Date");
        date.appendChild(bill_enquiry_xml_doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(date);

        // Circle, ERO and SCNO go out as empty elements; the typed number travels only in USCNO.
        Element circ = bill_enquiry_xml_doc.createElement("Circle");
        circ.appendChild(bill_enquiry_xml_doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(circ);

        Element epo = bill_enquiry_xml_doc.createElement("ERO");
        epo.appendChild(bill_enquiry_xml_doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(epo);

        Element scn = bill_enquiry_xml_doc.createElement("SCNO");
        scn.appendChild(bill_enquiry_xml_doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(scn);

        Element Meter_type = bill_enquiry_xml_doc.createElement("MeterType");
        Meter_type.appendChild(bill_enquiry_xml_doc.createTextNode(meterType));
        ((BaseActivity) context).TA.appendChild(Meter_type);


        Element USCNO = bill_enquiry_xml_doc.createElement("USCNO");
        USCNO.appendChild(bill_enquiry_xml_doc.createTextNode(etFEuniqueservicenumber.getText().toString()));
        ((BaseActivity) context).TA.appendChild(USCNO);


        final String normalString = ((BaseActivity) context).formNormalRequest(bill_enquiry_xml_doc);
        final String request = ((BaseActivity) context).formFinalRequest(normalString);


        new ApiRequest(request, normalString, context)

                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String rsp, String rspCode, int isLive) {

                        // Success is decided by rspCode, unlike the EPDCL flow, which reads
                        // Response_Code from the body.
                        boolean isSuccess = rspCode.equalsIgnoreCase("7500");
                        try {
                            if (isSuccess) {
                                JSONObject job = new JSONObject(rsp);
                                String s1 = job.getString("Charges");
                                String s2 = job.getString("Servicetax");
                                JSONObject job2 = job.getJSONObject("BILLDATA");

                                Type type = new TypeToken<AgentSPDCLBillEnquiryResponse>() {
                                }.getType();

                                AgentSPDCLBillEnquiryResponse spdclBillEnquiryResponse = new Gson().fromJson(job2.toString(), type);
                                // Writes the meter type used for this request onto the parsed bill
                                // so the receiver has it alongside the BILLDATA fields.
                                spdclBillEnquiryResponse.setMeterType(meterType);
                                mListener.onAgentFragmentInteraction(spdclBillEnquiryResponse, s1, s2,mParam2);

                            } else {
                                // On failure the host is cleared with nulls before the Message
                                // text is shown in a cancelable dialog.
                                JSONObject job = new JSONObject(rsp);
                                mListener.onAgentFragmentInteraction(null, null, null,null);
                                String errorMessage = job.getString("Message");
                                ((BaseActivity) context).pop.showCancelableDialog(context, errorMessage);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    @OnClick(R.id.buttonNext)
    public void buttonNext() {
        getBillEnquiryData();
    }


    @Override

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ActionBar aBar = ((BaseActivity) getActivity()).getSupportActionBar();
            aBar.setDisplayHomeAsUpEnabled(true);
            // TSE uses the localized tsspdcl title; other providers use their Text minus its first
            // three characters, for example "AP-EPDCL" becomes "EPDCL", and a Text shorter than
            // three characters would throw.
            aBar.setTitle(mParam2.getValue().equalsIgnoreCase("TSE")?pop.getLocalizedString("tsspdcl",context) : mParam2.getText().toString().substring(3));

        }
        // Both branches hide the meter group; only TSE limits the keyboard to numbers.
        if (mParam2.getValue().equalsIgnoreCase("TSE")) {
            meterGroup.setVisibility(View.GONE);
            etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.input_layout_uniqueservicenumber.setHint(pop.getLocalizedString("enterUniqueServiceNum",getActivity()));

        } else {
            meterGroup.setVisibility(View.GONE);
            this.input_layout_uniqueservicenumber.setHint(pop.getLocalizedString("enterServiceNo",getActivity()));

        }
        // Any edit clears the error shown under the field, so the message disappears once the user
        // starts correcting the input.
        etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                input_layout_uniqueservicenumber.setErrorEnabled(false);
            }
        });

        etFEuniqueservicenumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Done behaves like Next; returning false leaves the action unconsumed, so the
                // default editor handling still runs.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    buttonNext();
                }
                return false;
            }
        });
        // A number passed in the arguments is shown and looked up at once, with the same
        // validation and debounce as a tap.
        etFEuniqueservicenumber.setText(mParam3);
        if (!this.etFEuniqueservicenumber.getText().toString().isEmpty()) {
            getBillEnquiryData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // The host activity must implement the listener; any other host fails here with a
        // RuntimeException.
        if (context instanceof OnSPDCLFragmentInteractionListener) {
            mListener = (OnSPDCLFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSPDCLFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getParcelable(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getInt(ARG_PARAM4);
            // PostPaid is the default until onCreateView applies the meter flag.
            meterType = "PostPaid";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_agent_s_p_d_c_l_telangana, container, false);
        // These views are looked up by hand because they have no @BindView fields;
        // ButterKnife.bind then fills the annotated fields and the Next click.
        meterGroup = (RadioGroup) v.findViewById(R.id.meterGroup);
        radioPrepaid = (RadioButton) v.findViewById(R.id.radioPrepaid);
        radioPostpaid = (RadioButton) v.findViewById(R.id.radioPostpaid);
        txt_billdate = (TextView) v.findViewById(R.id.txt_billdate);
        txt_duedate = (TextView) v.findViewById(R.id.txt_duedate);
        meterGroup.setVisibility(View.GONE);
        radioPrepaid.setVisibility(View.GONE);
        radioPostpaid.setVisibility(View.GONE);
        ButterKnife.bind(this, v);
        // The listener is already set by onAttach, which runs before onCreateView, so both
        // branches can clear any earlier bill on the host with nulls.
        if (mParam4 == 1) {
            radioPrepaid.setChecked(true);
            radioPostpaid.setChecked(false);
            isMeterTypeselected = false;
            mListener.onAgentFragmentInteraction(null, null, null,null);
            meterType = "PrePaid";
        } else {
            radioPrepaid.setChecked(false);
            radioPostpaid.setChecked(true);
            isMeterTypeselected = true;
            mListener.onAgentFragmentInteraction(null, null, null,null);
            meterType = "PostPaid";
        }
        // Radio changes go through selectMode, which keeps meterType and isMeterTypeselected in
        // step.
        meterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // checkedId is the RadioButton selected
                selectMode(i);

            }
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity when the fragment is detached from it.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnSPDCLFragmentInteractionListener {
        /**
         * The first argument is an AgentSPDCLBillEnquiryResponse, an EPDCLBillDetails or null; s1
         * is the charges and s2 the service tax, and all four are null when the host should clear
         * its bill.
         */
        void onAgentFragmentInteraction(Object aespdclBillEnquiryResponse, String s1, String s2,AgentServiceProviderDetails val);
    }


    /**
     * Maps the checked radio id to PrePaid or PostPaid and clears the host's bill; other ids
     * change nothing.
     */
    public void selectMode(int id) {
        switch (id) {
            case R.id.radioPrepaid:
                isMeterTypeselected = false;
                mListener.onAgentFragmentInteraction(null, null, null,null);
                meterType = "PrePaid";
                break;

            case R.id.radioPostpaid:
                isMeterTypeselected = true;
                mListener.onAgentFragmentInteraction(null, null, null,null);
                meterType = "PostPaid";
                break;


        }
    }

    /**
     * Fails when the trimmed-or-raw input returned by getInputText has fewer than 16 characters,
     * for example a 15-digit number; it shows the error and moves focus back to the field.
     */
    public boolean validateEpdclScNumber() {
        if (((BaseActivity) context).pop.getInputText(etFEuniqueservicenumber).length() == 0 || ((BaseActivity) context).pop.getInputText(etFEuniqueservicenumber).length() < 16) {
            input_layout_uniqueservicenumber.setError(((BaseActivity) context).getAppropriateLangText("enterValidServiceNo"));
            etFEuniqueservicenumber.requestFocus();
            return false;
        } else {
            return true;
        }

    }

    public boolean validateUniqueServiceNumber() {
        // Requires at least 8 characters, so a 7-digit entry fails with the enterUniqueServiceNo
        // error and the field takes focus.
        if (etFEuniqueservicenumber.getText().toString().length() < 8) {
            input_layout_uniqueservicenumber.setError(((BaseActivity) context).getAppropriateLangText("enterUniqueServiceNo"));
            etFEuniqueservicenumber.requestFocus();
            return false;
        }
        return true;
    }

}
