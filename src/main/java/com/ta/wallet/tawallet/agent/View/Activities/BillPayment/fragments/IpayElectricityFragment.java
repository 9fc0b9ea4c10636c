/*
 * Runs an Android screen where an agent enters an electricity consumer number, plus extra fields
 * for some providers, and then either fetches the bill or pays an amount entered by hand.
 * newInstance packs the arguments, onCreate reads them back, onCreateView shows provider-specific
 * fields chosen by mParam1, and onActivityCreated sets up input filters, watchers and the pay-mode
 * amount field. buttonClick validates the input, then calls billEnquiry directly in fetch mode, or
 * goes through pay_Bill's confirmation dialogs in pay mode before calling it. Every request is an
 * XML document built on the host BaseActivity's shared TA element and gv values, and results go
 * back to the host through OniPayFragmentInteractionListener. The host must be a BaseActivity that
 * implements that listener, because onAttach and every request method depend on both.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.ta.wallet.tawallet.agent.Controller.network.ParcelableApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsInputFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity.AgentMasterModel;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The fragment casts context to BaseActivity throughout, so it only works when attached to a
 * BaseActivity; onAttach enforces only the listener interface.
 */
public class IpayElectricityFragment extends Fragment {

    /**
     * newInstance stores the arguments under these keys and onCreate reads them back, so the two
     * must stay in step; "title" becomes mParam1, which picks the extra fields and their
     * validation.
     */
    private static final String ARG_PARAM1 = "title";
    private static final String ARG_PARAM2 = "serviceProvider";
    private static final String ARG_PARAM3 = "text_hint";
    private static final String ARG_PARAM4 = "isBillFetch";
    private static final String ARG_PARAM5 = "acc_no";
    @BindView(R.id.etFEuniqueservicenumber)
    CustomEditText etFEuniqueservicenumber;
    @BindView(R.id.editTextOptional1)
    CustomEditText editTextOptional1;
    @BindView(R.id.editTextOptional2)
    CustomEditText editTextOptional2;
    @BindView(R.id.editTextOptional3)
    CustomEditText editTextOptional3;
    @BindView(R.id.editTextOptional4)
    CustomEditText editTextOptional4;
    @BindView(R.id.input_layout_optional1)
    CustomTextInputLayout input_layout_optional1;
    @BindView(R.id.input_layout_optional2)
    CustomTextInputLayout input_layout_optional2;
    @BindView(R.id.input_layout_optional3)
    CustomTextInputLayout input_layout_optional3;
    @BindView(R.id.buttonNext)
    Button buttonNext;
    @BindView(R.id.input_layout_optional4)
    CustomTextInputLayout input_layout_optional4;
    @BindView(R.id.bill_note)
    TextView bill_note;
    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.spinner1)
    Spinner spinner1;
    @BindView(R.id.spinner2)
    Spinner spinner2;
    @BindView(R.id.spinner_hint1)
    TextView spinner_hint1;
    @BindView(R.id.spinner_hint2)
    TextView spinner_hint2;
    @BindView(R.id.input_layout_uniqueservicenumber)
    CustomTextInputLayout input_layout_uniqueservicenumber;
    /**
     * Formats amounts with two decimals for the confirmation texts, e.g. 150.5 becomes "150.50"
     * and 510 becomes "510.00".
     */
    DecimalFormat formater = new DecimalFormat("0.00");
    AgentDialogHelper pop = new AgentDialogHelper();
    Context context;
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds; buttonClick ignores a tap
     * that comes less than 1000 ms after it.
     */
    public long mLastClickTime = 0;
    /**
     * Number of entries in the "params" array of the first BBPS data object, set in onCreate; it
     * stays 0 when that data can't be parsed.
     */
    int paramsLength = 0;
    /**
     * Holds the value of the entry picked in spinner1, written by the listener that setSpinnerEro
     * installs.
     */
    String string_bu;
    private String mParam1;
    /**
     * Provider details: getValue is the provider code sent as SpKey, getIntegration picks the
     * request type, and getChargesType with getCharges drive the fee math in pay_Bill.
     */
    private ServiceProviderDetails mParam2;
    private String mParam3;
    /**
     * Chooses the mode: true fetches the bill, false shows an amount field and pays.
     */
    private boolean isBillFetch;
    private String mParam5;

    /**
     * Set in onAttach and cleared in onDetach; response callbacks call it, so a callback that
     * arrives after detach fails inside their try blocks and is only printed.
     */
    private OniPayFragmentInteractionListener mListener;

    public IpayElectricityFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is the title code, param2 the provider, param3 the hint for the number field, param4
     * the bill-fetch flag and param5 a number to prefill; all of them go into the argument bundle
     * so they survive re-creation of the fragment.
     */
    public static IpayElectricityFragment newInstance(String param1, ServiceProviderDetails param2, String param3,
                                                      boolean param4, String param5) {
        IpayElectricityFragment fragment = new IpayElectricityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putParcelable(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putBoolean(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Sends an APEPDCL_BillEnquiry request for the given number and, on code 6900, passes the raw
     * response to the listener unless the bill details carry an ERROR key, in which case it shows
     * that error.
     */
    public void EPDCL_Bill_Enquiry(final String acc_no) {
        // Each child element is created from doc but appended to the host's shared TA element,
        // whose type attribute selects the server operation.
        Document doc = ((BaseActivity) context).getFullyFormedDoc();

        ((BaseActivity) context).TA.setAttribute("type", "APEPDCL_BillEnquiry");

        // One variable is reused for every element; the append order fixes the element order in
        // the request.
        Element mobile = doc.createElement("Machine_Id");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Session_Id");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Order_Id");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).pop.generateOrderId(context)));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Date");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("SCNO");
        mobile.appendChild(doc.createTextNode(acc_no));
        ((BaseActivity) context).TA.appendChild(mobile);

        // The serialized document and its final wrapped form are both handed to ApiRequest.
        String request = ((BaseActivity) context).formNormalRequest(doc);
        String s = ((BaseActivity) context).formFinalRequest(request);

        ApiRequest network = new ApiRequest(s, request, context);
        network.execute(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int responseId) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String resCode = obj.get("Response_Code").toString();
                    // Only code 6900 counts as success here; the nested bllfetchDetails value is a
                    // JSON string that is parsed a second time.
                    if (resCode.equals("6900")) {
                        String ipay = obj.getString("bllfetchDetails");

                        JSONObject billObject = new JSONObject(ipay);
                        // The raw string is checked for a quoted ERROR key before any bill field
                        // is read, so an error object never reaches the field reads below.
                        if (ipay.contains("\"ERROR\"")) {

                            String errormsg = billObject.getString("ERROR");
                            ((BaseActivity) context).pop.showAlert(context, context.getString(R.string.oops), errormsg);

                        } else {
                            String billDate, circle, customerAdd, customerName, dueDate, erroCode, section, serviceNo, txnNo;
                            String totaldueAmont;

                            // getString and getDouble throw JSONException when a key is missing;
                            // the catch at the end then only prints, so the listener is not called
                            // for an incomplete bill.
                            billDate = billObject.getString("BILLDATE");
                            circle = billObject.getString("CIRCLE");
                            customerAdd = billObject.getString("CUSTOMERADD");
                            customerName = billObject.getString("CUSTOMERNAME");
                            dueDate = billObject.getString("DUEDATE");
                            erroCode = billObject.getString("EROCODE");
                            section = billObject.getString("SECTION");
                            serviceNo = billObject.getString("SERVICENO");
                            txnNo = billObject.getString("TXNNO");
                            totaldueAmont = billObject.getString("totalAmount");

                            double charges = 0.0, serviceTax = 0.0;
                            charges = obj.getDouble("Charges");

                            serviceTax = obj.getDouble("Servicetax");

                            // The listener gets the whole response text along with the entered
                            // number and the provider, not the parsed fields.
                            mListener.oniPayFragmentInteraction(response, acc_no, mParam2);
                        }

                    } else if (responseCode.length() > 4) {
                        // A null triple tells the listener that the request failed; the alert then
                        // shows the server's Message.
                        mListener.oniPayFragmentInteraction(null, null, null);
                        ((BaseActivity) context).pop.showAlert(context, context.getString(R.string.oops), obj.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds and sends an Ipay_Payment_New request used for both bill fetch and payment;
     * requestType tells the server which one, while isBillFetch alone decides how the reply is
     * handled.
     */
    public void billEnquiry(final String requestType, String amountMess,
                            String amount, String account_num, String optional2,
                            String optional3, String optional4, String optional5,
                            String optional6, String optional7) {
        // The number is read from the field at call time and becomes Account_num; the account_num
        // parameter goes separately into Optional1, so a call can send a raw number in one and a
        // bracketed form in the other.
        String acc_no = etFEuniqueservicenumber.getText().toString();
        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "Ipay_Payment_New");

        Element mobile = doc.createElement("Machine_Id");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Session_Id");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Order_Id");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).pop.generateOrderId(context)));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Date");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(mobile);

        // The TPIN comes from gv, which is why pay_Bill stores the entered TPIN with setTpin
        // before it calls this method.
        mobile = doc.createElement("TPIN");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getTpin()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("RequestType");
        mobile.appendChild(doc.createTextNode(requestType));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Paytype");
        mobile.appendChild(doc.createTextNode("Wallet"));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("RewardPoints");
        // RewardPoints and Narration always go out as empty elements.
        mobile.appendChild(doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Narration");
        mobile.appendChild(doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Account_num");
        mobile.appendChild(doc.createTextNode(acc_no));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("SpKey");
        // SpKey is the provider code from mParam2, e.g. the same code that
        // set_filter_to_input_field switches on.
        mobile.appendChild(doc.createTextNode(mParam2.getValue().toString()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Amount");
        mobile.appendChild(doc.createTextNode(amount));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Location");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getLocation()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Optional1");
        mobile.appendChild(doc.createTextNode(account_num));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Optional2");
        mobile.appendChild(doc.createTextNode(optional2));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Optional3");
        mobile.appendChild(doc.createTextNode(optional3));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Optional4");
        mobile.appendChild(doc.createTextNode(optional4));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Optional5");
        mobile.appendChild(doc.createTextNode(optional5));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Optional6");
        mobile.appendChild(doc.createTextNode(optional6));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Optional7");
        mobile.appendChild(doc.createTextNode(optional7));
        ((BaseActivity) context).TA.appendChild(mobile);

        final String request = ((BaseActivity) context).formNormalRequest(doc);
        String s = ((BaseActivity) context).formFinalRequest(request);
        ApiRequest network = new ApiRequest(s, request, context);
        network.execute(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int responseId) {
                try {

                    // In fetch mode a response code of exactly four characters counts as success
                    // and the raw response goes to the listener; any other length reports failure
                    // and shows Message.
                    if (isBillFetch) {
                        JSONObject obj = new JSONObject(response);
                        if (responseCode.length() == 4) {
                            mListener.oniPayFragmentInteraction(response, acc_no, mParam2);
                        } else {
                            mListener.oniPayFragmentInteraction(null, null, null);
                            ((BaseActivity) context).pop.showAlert(context, context.getString(R.string.oops), obj.getString("Message"));
                        }

                    } else if (isBillFetch) {
                    } else {

                        // In pay mode a four-character code shows the success dialog with the
                        // server's Message and RequestID; anything else clears the listener state
                        // and shows Message as an error.
                        JSONObject obj = new JSONObject(response);
                        if (responseCode.length() == 4) {
                            ((BaseActivity) context).pop.showSuccessDialog(context,
                                    obj.getString("Message"), obj.getString("RequestID"), 0, 32);

                        } else {
                            mListener.oniPayFragmentInteraction(null, null, null);
                            ((BaseActivity) context).pop.showAlert(context, context.getString(R.string.oops), obj.getString("Message"));

                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Also called from the keyboard's Done action; the checks run in order and the first failure
     * sets an error, focuses that field and stops.
     */
    @OnClick(R.id.buttonNext)
    public void buttonClick() {
        pop.hideKeyboard(context, getView());

        // An empty number blocks both modes before any provider-specific check.
        if (etFEuniqueservicenumber.getText().toString().isEmpty()) {
            input_layout_uniqueservicenumber.setError(context.getString(R.string.pleaseServiceConnectionNumber));
            return;
        }

        // These checks depend on the title code mParam1, while the four-field UKE check below
        // depends on the provider code mParam2.getValue().
        if (mParam1.equalsIgnoreCase("REE")) {
            if (editTextOptional1.getText().toString().isEmpty()) {
                input_layout_optional1.setError(context.getString(R.string.enterCycleNum));
                editTextOptional1.requestFocus();
                return;
            }

        } else if (mParam1.equalsIgnoreCase("MDE")) {
            if (editTextOptional1.getText().toString().isEmpty()) {
                input_layout_optional1.setError(context.getString(R.string.billingUnit));
                editTextOptional1.requestFocus();
                return;
            }

        } else if (mParam1.equalsIgnoreCase("TPE")) {
            if (editTextOptional1.getText().toString().isEmpty()) {
                input_layout_optional1.setError(context.getString(R.string.cityName));
                editTextOptional1.requestFocus();
                return;
            }

        }

        // For UKE all four extra fields are required and are checked in screen order, so only the
        // first empty one gets an error.
        if (mParam2.getValue().equalsIgnoreCase("UKE")) {

            if (editTextOptional1.getText().toString().isEmpty()) {
                input_layout_optional1.setError(context.getString(R.string.addressUpcl));
                editTextOptional1.requestFocus();
                return;
            }
            if (editTextOptional2.getText().toString().isEmpty()) {
                input_layout_optional2.setError(context.getString(R.string.billyear));
                editTextOptional2.requestFocus();
                return;
            }
            if (editTextOptional3.getText().toString().isEmpty()) {
                input_layout_optional3.setError(context.getString(R.string.billMonth));
                editTextOptional3.requestFocus();
                return;
            }
            if (editTextOptional4.getText().toString().isEmpty()) {
                input_layout_optional4.setError(context.getString(R.string.billTransaction));
                editTextOptional4.requestFocus();
                return;
            }


        }

        // Fetch mode: a second tap within 1000 ms is dropped, e.g. a tap 600 ms after the last
        // accepted one returns here, and the button is handed to the host's disable helper.
        if (isBillFetch) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            ((BaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);

            // Optionals start empty, so the ones a branch doesn't set are still sent, as empty
            // elements.
            String optional1 = "", optional2 = "", optional3 = "", optional4 = "",
                    optional5 = "", optional6 = "", optional7 = "";
            String requesttype, charges_type;

            // For every provider the integration picks the request type: IPAY_BBPS gives
            // Ipay_BBPS_Billfetch with the number as a one-item JSON array text, e.g. 12345
            // becomes ["12345"]; FSS gives fss_Billfetch with the raw number; anything else gives
            // Billfetch.
            if (mParam2.getValue().equalsIgnoreCase("UKE")) {
                if (mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                    requesttype = "Ipay_BBPS_Billfetch";
                    charges_type = mParam2.getChargesType();

                    optional1 = "[" + "\"" + etFEuniqueservicenumber.getText().toString() + "\"" + "]";

                    // Only UKE fills Optional2 to Optional4, taken from the second to fourth extra
                    // fields.
                    optional2 = editTextOptional2.getText().toString();

                    optional3 = editTextOptional3.getText().toString();

                    optional4 = editTextOptional4.getText().toString();

                } else if (mParam2.getIntegration().equalsIgnoreCase("FSS")) {
                    requesttype = "fss_Billfetch";
                    charges_type = mParam2.getChargesType();

                    optional1 = etFEuniqueservicenumber.getText().toString();

                    optional2 = editTextOptional2.getText().toString();

                    optional3 = editTextOptional3.getText().toString();

                    optional4 = editTextOptional4.getText().toString();

                } else {
                    requesttype = "Billfetch";
                    charges_type = mParam2.getChargesType();

                    optional1 = etFEuniqueservicenumber.getText().toString();

                    optional2 = editTextOptional2.getText().toString();

                    optional3 = editTextOptional3.getText().toString();

                    optional4 = editTextOptional4.getText().toString();

                }
            } else if (mParam2.getValue().equalsIgnoreCase("MDE")) {

                if (mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                    requesttype = "Ipay_BBPS_Billfetch";
                    charges_type = mParam2.getChargesType();

                    optional1 = "[" + "\"" + etFEuniqueservicenumber.getText().toString() + "\"" + "]";

                } else if (mParam2.getIntegration().equalsIgnoreCase("FSS")) {
                    requesttype = "fss_Billfetch";
                    charges_type = mParam2.getChargesType();
                    optional1 = etFEuniqueservicenumber.getText().toString();

                } else {

                    requesttype = "Billfetch";
                    charges_type = mParam2.getChargesType();
                    optional1 = etFEuniqueservicenumber.getText().toString();

                }
            } else if (mParam2.getValue().equalsIgnoreCase("TPE")) {
                if (mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                    requesttype = "Ipay_BBPS_Billfetch";
                    charges_type = mParam2.getChargesType();

                    optional1 = "[" + "\"" + etFEuniqueservicenumber.getText().toString() + "\"" + "]";

                } else if (mParam2.getIntegration().equalsIgnoreCase("FSS")) {
                    requesttype = "fss_Billfetch";
                    charges_type = mParam2.getChargesType();
                    optional1 = etFEuniqueservicenumber.getText().toString();

                } else {
                    requesttype = "Billfetch";
                    charges_type = mParam2.getChargesType();
                    optional1 = etFEuniqueservicenumber.getText().toString();

                }
            } else if (mParam2.getValue().equalsIgnoreCase("REE")) {

                if (mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                    requesttype = "Ipay_BBPS_Billfetch";
                    charges_type = mParam2.getChargesType();

                    optional1 = "[" + "\"" + etFEuniqueservicenumber.getText().toString() + "\"" + "]";

                } else if (mParam2.getIntegration().equalsIgnoreCase("FSS")) {
                    requesttype = "fss_Billfetch";
                    charges_type = mParam2.getChargesType();
                    optional1 = etFEuniqueservicenumber.getText().toString();

                } else {
                    requesttype = "Billfetch";
                    charges_type = mParam2.getChargesType();
                    optional1 = etFEuniqueservicenumber.getText().toString();

                }
            } else {
                // For providers not named above, the fallback Billfetch branch leaves optional1
                // empty, so Optional1 is sent blank for them.
                if (mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                    requesttype = "Ipay_BBPS_Billfetch";
                    charges_type = mParam2.getChargesType();

                    optional1 = "[" + "\"" + etFEuniqueservicenumber.getText().toString() + "\"" + "]";

                } else if (mParam2.getIntegration().equalsIgnoreCase("FSS")) {
                    requesttype = "fss_Billfetch";
                    charges_type = mParam2.getChargesType();
                    optional1 = etFEuniqueservicenumber.getText().toString();

                } else {
                    requesttype = "Billfetch";
                    charges_type = mParam2.getChargesType();
                }
            }

            // Fetch sends an empty Amount; charges_type fills the amountMess slot, and account_num
            // carries optional1.
            billEnquiry(requesttype, charges_type, "", optional1, optional2, optional3, optional4, optional5, optional6, optional7);
        } else if (!isBillFetch) {

            // Pay mode requires the amount field before the tap debounce, so a tap on an empty
            // field sets an error without updating mLastClickTime.
            if (editTextOptional1.getText().toString().isEmpty()) {
                input_layout_optional1.setError(context.getString(R.string.enterValidAmount));
                editTextOptional1.requestFocus();
                return;
            }
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            ((BaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);
            pay_Bill();
        }
    }

    /**
     * Sends a Get_MasterTableData request for the given BU code through ParcelableApiRequest with
     * the caller's response id and URL, then loads the "ERO List" array from the reply into
     * spinner1.
     */
    public void getEro_List(String bu, final int responseId, final String urlOfApi) {
        final Document doc = ((BaseActivity) context).getFullyFormedDoc();

        ((BaseActivity) context).TA.setAttribute("type", "Get_MasterTableData");

        Element mobile = doc.createElement("Machine_Id");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Session_Id");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("BU");
        mobile.appendChild(doc.createTextNode(bu));
        ((BaseActivity) context).TA.appendChild(mobile);

        mobile = doc.createElement("Date");
        mobile.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(mobile);

        String request = ((BaseActivity) context).formNormalRequest(doc);
        String s = ((BaseActivity) context).formFinalRequest(request);
        ParcelableApiRequest network = new ParcelableApiRequest(s, request, context, responseId, urlOfApi);
        network.execute(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int responseId) {
                try {
                    JSONObject object = new JSONObject(response);
                    // If "ERO List" is missing or is not an array, the lookup or cast throws and
                    // the catch leaves the spinner unchanged.
                    JSONArray array = (JSONArray) object.get("ERO List");
                    Type type = new TypeToken<ArrayList<AgentMasterModel>>() {
                    }.getType();
                    // Gson maps each array entry to an AgentMasterModel. The list order sets the spinner
                    // positions.
                    final ArrayList<AgentMasterModel> list = new Gson().fromJson(array.toString(), type);

                    setSpinnerEro(list);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs after onCreateView, so the bound views exist; the input type and filters set here
     * replace the ones set there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            // The action bar title comes from the provider's display text, not from the title
            // argument.
            actionBar.setTitle(mParam2.getText().toString());
        }

        // Installs the number field's input type and filters for the provider code.
        set_filter_to_input_field(mParam2);
        etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing clears any error left on the number field by buttonClick or
                // validateEpdclScNumber.
                input_layout_uniqueservicenumber.setErrorEnabled(false);
            }
        });

        etFEuniqueservicenumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the keyboard runs the same validation and submit path as the button.
                    buttonClick();
                }
                // Returning false leaves the default Done handling, such as hiding the keyboard,
                // in place.
                return false;
            }
        });
        input_layout_uniqueservicenumber.setHint(mParam3);

        // Pay mode turns optional field 1 into a decimal amount field limited by
        // DecimalDigitsInputFilter(6, 2), with a watcher that clears its error on edit.
        if (!isBillFetch) {
            bill_note.setVisibility(View.VISIBLE);
            bill_note.setText(getString(R.string.note_exact_billing_amount_for_payment));
            buttonNext.setText(getString(R.string.payBill));
            input_layout_optional1.setVisibility(View.VISIBLE);
            input_layout_optional1.setHint(getString(R.string.enterAmount));
            editTextOptional1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editTextOptional1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});
            editTextOptional1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    input_layout_optional1.setErrorEnabled(false);
                }
            });

        }

        // The prefill runs after the filters are set, so the prefilled number goes through them,
        // e.g. a digits-only provider with a length limit cuts a longer value.
        etFEuniqueservicenumber.setText(mParam5);
    }

    /**
     * Keeps the context for every later cast and rejects a host that doesn't implement the
     * listener with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OniPayFragmentInteractionListener) {
            mListener = (OniPayFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OniPayFragmentInteractionListener");
        }
    }

    /**
     * Reads the arguments back under the same keys newInstance used; without arguments every
     * mParam stays null and later calls on them fail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getParcelable(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            isBillFetch = getArguments().getBoolean(ARG_PARAM4);
            mParam5 = getArguments().getString(ARG_PARAM5);
        }

        // Takes the first object of the BBPS data array and counts its "params"; null data, bad
        // JSON or an empty array is ignored and leaves paramsLength at 0.
        try {
            JSONArray dataArray = new JSONArray(mParam2.getBBPSData());
            JSONObject object = (JSONObject) dataArray.get(0);
            paramsLength = object.getJSONArray("params").length();
        } catch (Exception e) {

        }
    }

    /**
     * Binds the views with ButterKnife, then shows extra fields by title code: REE shows one
     * numeric field, MDE and TPE one text field, and UKE four text fields plus capital letters on
     * the number field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ipay_electricity, container, false);
        ButterKnife.bind(this, view);

        if (mParam1.equalsIgnoreCase("REE")) {
            input_layout_optional1.setVisibility(View.VISIBLE);
            input_layout_optional1.setHint(getString(R.string.enterCycleNum));
            editTextOptional1.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (mParam1.equalsIgnoreCase("MDE")) {
            input_layout_optional1.setVisibility(View.VISIBLE);
            input_layout_optional1.setHint(getString(R.string.billingUnit));
            editTextOptional1.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (mParam1.equalsIgnoreCase("TPE")) {
            input_layout_optional1.setVisibility(View.VISIBLE);
            input_layout_optional1.setHint(getString(R.string.cityName));
            editTextOptional1.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (mParam1.equalsIgnoreCase("UKE")) {
            etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            input_layout_optional1.setVisibility(View.VISIBLE);
            input_layout_optional1.setHint(getString(R.string.addressUpcl));
            editTextOptional1.setInputType(InputType.TYPE_CLASS_TEXT);
            input_layout_optional2.setVisibility(View.VISIBLE);
            input_layout_optional2.setHint(getString(R.string.billyear));
            editTextOptional2.setInputType(InputType.TYPE_CLASS_TEXT);
            input_layout_optional3.setVisibility(View.VISIBLE);
            input_layout_optional3.setHint(getString(R.string.billMonth));
            editTextOptional3.setInputType(InputType.TYPE_CLASS_TEXT);
            input_layout_optional4.setVisibility(View.VISIBLE);
            input_layout_optional4.setHint(getString(R.string.billTransaction));
            editTextOptional4.setInputType(InputType.TYPE_CLASS_TEXT);

        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Later callbacks find mListener null, which makes their calls fail inside their try
        // blocks instead of reaching a detached host.
        mListener = null;
    }


    /**
     * Works out the total with fees, checks it against the wallet balance, then asks for a TPIN or
     * a plain confirmation before it sends the payment through billEnquiry.
     */
    public void pay_Bill() {
        double total_amount = 0.00;
        String input_amount = editTextOptional1.getText().toString();
        // For "Rs" the charge is a flat fee, e.g. 500 + 10 = 510; for "Per" it is a percentage,
        // e.g. 500 + 500 * 2 / 100 = 510; any other charges type leaves the total at 0.00.
        if (mParam2.getChargesType().equalsIgnoreCase("Rs")) {
            // parseDouble throws NumberFormatException on text that isn't a number; buttonClick
            // only guards against empty text.
            total_amount = Double.parseDouble(input_amount) + mParam2.getCharges();
        } else if (mParam2.getChargesType().equalsIgnoreCase("Per")) {
            total_amount = Double.parseDouble(input_amount) + (Double.parseDouble(input_amount) * mParam2.getCharges() / 100);
        }


        double balance = ((BaseActivity) context).gv.getWalletBalance();
        // A total equal to the balance is allowed; a larger one goes to the insufficient-balance
        // dialog.
        if (total_amount <= balance) {
            double max_transaction_limit_float = 0.0;
            try {
                max_transaction_limit_float = Double.parseDouble(((BaseActivity) context).gv.getTpinAmountLimit());

            } catch (NumberFormatException nfe) {
                // If the TPIN limit can't be parsed it counts as 0, so with TPIN on, any positive
                // total needs a TPIN.
                max_transaction_limit_float = 0;
            }
            // A TPIN is asked for only when the status is "1", the enabled flag is "true" and the
            // total is over the limit; otherwise a plain confirmation is shown.
            if (((BaseActivity) context).gv.getTpinStatus().equalsIgnoreCase("1") &&
                    ((BaseActivity) context).gv.getTpinEnabled().equalsIgnoreCase("true") &&
                    total_amount > max_transaction_limit_float) {

                // The dialog lists the amount as typed and the raw charge, with only the total
                // formatted to two decimals.
                final androidx.appcompat.app.AlertDialog dialog = ((BaseActivity) context).getTPINFromUser(context,
                        context.getString(R.string.amountToPay) + " " + context.getString(R.string.payrupee) + input_amount + "\n"
                                + context.getString(R.string.confTransactionCharges) + ": " + context.getString(R.string.payrupee) + mParam2.getCharges() + "\n" +
                                ((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", "" + formater.format(total_amount)));
                // The amount is captured when the dialog opens, so edits made later don't reach
                // this payment.
                final String amount = input_amount;
                ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // Only a four-character TPIN proceeds; it is written to gv first because
                        // billEnquiry reads it from there when it builds the TPIN element.
                        if (((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin).length() == 4) {
                            dialog.dismiss();
                            String otp = ((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin);
                            ((BaseActivity) context).gv.setTpin(otp);
                            String account_number, requesttype_fss, charges_type_fss;
                            // IPAY_BBPS sends Ipay_BBPS_BillPayment with the bracketed number, FSS
                            // sends FSS_PAYMENT with the raw number, and anything else sends
                            // Payment with an empty Optional1.
                            if (mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                account_number = "[" + "\"" + etFEuniqueservicenumber.getText().toString() + "\"" + "]";
                                requesttype_fss = "Ipay_BBPS_BillPayment";
                                charges_type_fss = mParam2.getChargesType();
                                billEnquiry(requesttype_fss, charges_type_fss, amount, account_number, "", "", "", "", "", "");

                            } else if (mParam2.getIntegration().equalsIgnoreCase("FSS")) {
                                account_number = etFEuniqueservicenumber.getText().toString();
                                requesttype_fss = "FSS_PAYMENT";
                                charges_type_fss = mParam2.getChargesType();
                                billEnquiry(requesttype_fss, charges_type_fss, amount, account_number, "", "", "", "", "", "");
                            } else {
                                requesttype_fss = "Payment";
                                charges_type_fss = mParam2.getChargesType();
                                billEnquiry(requesttype_fss, charges_type_fss, amount, "", "", "", "", "", "", "");
                            }
                        } else {
                            ((BaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                            ((BaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                        }
                    }
                });

                ((BaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // Formats the amount and charge for display, e.g. "150.5" and 5.0 become "150.50"
                // and "5.00"; input_amount changes only when both parse, and if the charge step
                // fails the raw charge is shown.
                Double amount1;
                String amount2 = "";
                try {
                    amount1 = Double.parseDouble(input_amount);
                    String formattedAmount = formater.format(amount1);
                    amount1 = Double.parseDouble("" + mParam2.getCharges());
                    amount2 = formater.format(amount1);
                    input_amount = formattedAmount;
                } catch (Exception e) {
                    amount2 = "" + mParam2.getCharges();
                }
                com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog alert = new com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog(context, com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog.WARNING_TYPE);
                alert.setTitleText(((BaseActivity) context).getAppropriateLangText("areYouSure"));
                alert.setContentText(context.getString(R.string.amountToPay) + " " + context.getString(R.string.payrupee) + input_amount + "\n" + context.getString(R.string.confTransactionCharges) + ": " + context.getString(R.string.payrupee) + amount2 + "\n" +
                        ((BaseActivity) context).getAppropriateLangText("MNPayConfirmation", formater.format(total_amount)));
                alert.setCancelText(((BaseActivity) context).getAppropriateLangText("noCancel"));
                alert.setConfirmText(((BaseActivity) context).getAppropriateLangText("yesDoIt"));
                alert.showCancelButton(true);
                alert.setCancelClickListener(null);
                alert.setConfirmClickListener(new com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The amount is read again when the user confirms, and the unformatted
                        // field text is sent rather than the formatted display value.
                        String amount = editTextOptional1.getText().toString();
                        String account_number, requesttype_fss, charges_type_fss;
                        if (mParam2.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                            account_number = "[" + "\"" + etFEuniqueservicenumber.getText().toString() + "\"" + "]";
                            requesttype_fss = "Ipay_BBPS_BillPayment";
                            charges_type_fss = mParam2.getChargesType();
                            billEnquiry(requesttype_fss, charges_type_fss, amount, account_number, "", "", "", "", "", "");

                        } else if (mParam2.getIntegration().equalsIgnoreCase("FSS")) {
                            account_number = etFEuniqueservicenumber.getText().toString();
                            requesttype_fss = "FSS_PAYMENT";
                            charges_type_fss = mParam2.getChargesType();
                            billEnquiry(requesttype_fss, charges_type_fss, amount, account_number, "", "", "", "", "", "");
                        } else {
                            requesttype_fss = "Payment";
                            charges_type_fss = mParam2.getChargesType();
                            billEnquiry(requesttype_fss, charges_type_fss, amount, "", "", "", "", "", "", "");
                        }
                    }
                });
                alert.show();
            }
        } else {
            // The shortfall is rounded up to whole rupees, e.g. a total of 510.40 against a
            // balance of 500 needs 11.
            int balanceRequired = (int) Math.ceil(total_amount - balance);
            ((BaseActivity) context).pop.showInsufficientBalanceDialog(context,
                    ((BaseActivity) context).getAppropriateLangText("oops") + "\n" + ((BaseActivity) context).getAppropriateLangText("insufficientBalance"),
                    ((BaseActivity) context).gv.getWalletId(), balanceRequired);
        }
    }

    /**
     * Host callback; oniPayFragmentInteraction gets the raw response, the entered number and the
     * provider on success, and all nulls on failure.
     */
    public interface OniPayFragmentInteractionListener {
        void oniPayFragmentInteraction(String response, String input_field, ServiceProviderDetails serviceProviderDetails);

        void onEpdclFragmentInteraction(String response, String input_filed, ServiceProviderDetails serviceProviderDetails);
    }

    /**
     * Replaces every filter on the number field with a single length limit, so any filter set
     * before this is dropped.
     */
    public void setEditTextMaxLength(int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        etFEuniqueservicenumber.setFilters(FilterArray);
    }

    /**
     * Fills spinner1 with each entry's text in list order, so spinner position i maps to
     * list.get(i), whose value is saved in string_bu when it is selected.
     */
    public void setSpinnerEro(final ArrayList<AgentMasterModel> list) {
        String data[] = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i).getText();
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                context, com.razorpay.R.layout.support_simple_spinner_dropdown_item, data);
        spinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(spinnerArrayAdapter);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                string_bu = list.get(i).getValue();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Accepts only ASCII letters and digits up to 20 characters; if any inserted character fails,
     * the whole insertion is dropped, e.g. pasting "AB-12" inserts nothing, while returning null
     * keeps the input unchanged.
     */
    public void set_default() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }

                return null;
            }
        };
        etFEuniqueservicenumber.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
    }

    /**
     * AEE takes up to 16 digits, KRE 12, and BBE and CCE 10; every other code, named or not, gets
     * the alphanumeric 20-character filter and keeps its input type.
     */
    public void set_filter_to_input_field(ServiceProviderDetails mParam2) {
        switch (mParam2.getValue()) {
            case "AEE":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditTextMaxLength(16);
                break;

            case "KRE":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditTextMaxLength(12);
                break;

            case "BBE":
            case "CCE":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setEditTextMaxLength(10);
                break;

            case "AAE":
            case "AJE":
            case "BKE":
            case "BME":
            case "DGE":
            case "DNE":
            case "ASE":
                set_default();
                break;
            default:
                set_default();

        }
    }

    /**
     * Fails with an error and focus on the field when the number is shorter than 16 characters,
     * e.g. 15 fails while 16 or more passes; the zero-length test is already covered by the length
     * check.
     */
    public boolean validateEpdclScNumber() {
        if (((BaseActivity) context).pop.getTextValue(etFEuniqueservicenumber).length() == 0
                || ((BaseActivity) context).pop.getTextValue(etFEuniqueservicenumber).length() < 16) {
            input_layout_uniqueservicenumber.setError(((BaseActivity) context).getAppropriateLangText("enterValidServiceNo"));
            etFEuniqueservicenumber.requestFocus();
            return false;
        }
        return true;
    }

}
