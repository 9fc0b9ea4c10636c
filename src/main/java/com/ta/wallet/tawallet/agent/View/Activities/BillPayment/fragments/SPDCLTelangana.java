/*
 * Lets an agent enter a power-bill service number and fetches that bill. The Next button validates
 * the input, builds an XML request on the host BaseActivity's shared document and TA element, and
 * sends it through ApiRequest. The ApiRequest callback parses the JSON reply into a bill model.
 * The provider code in mParam2 picks the flow: "TSE" runs the unique-number enquiry and "AEE" runs
 * the EPDCL enquiry. Results, with charges and tax, go to the host activity as
 * OnSPDCLFragmentInteractionListener, and most failures send all-null arguments and show a dialog.
 * onAttach must run first, because the request code casts the stored context to BaseActivity and
 * calls the listener.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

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
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.SPDCLBillEnquiryResponse;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SPDCLTelangana extends Fragment {
  /**
   * Bundle keys shared by newInstance and onCreate. Changing one side alone loses that argument.
   */
  private final static String ARG_PARAM1 = "title";
  private final static String ARG_PARAM2 = "serviceProvider";
  private final static String ARG_PARAM3 = "acc_no";
  /**
   * Local helper used for hiding the keyboard and for localized hints. The request and validation
   * code uses the activity's own pop instead.
   */
  AgentDialogHelper pop = new AgentDialogHelper();
  /**
   * Time of the last accepted Next press, in SystemClock.elapsedRealtime milliseconds, shared by
   * both enquiry branches.
   */
  public long mLastClickTime = 0;
  private String mParam1;
  private ServiceProviderDetails mParam2;
  private String mParam3;
  private Context context;
  SPDCLBillEnquiryResponse enquiryResponse;

  @BindView(R.id.etFEuniqueservicenumber)
  CustomEditText etFEuniqueservicenumber;
  @BindView(R.id.input_layout_uniqueservicenumber)
  CustomTextInputLayout input_layout_uniqueservicenumber;
  @BindView(R.id.buttonNext)
  Button buttonNext;

  private OnSPDCLFragmentInteractionListener mListener;

  public SPDCLTelangana() {
    // Required empty public constructor
  }

  /**
   * Arguments travel in a Bundle so they survive when the framework recreates the fragment through
   * the empty constructor above.
   */
  public static SPDCLTelangana newInstance(String param1, ServiceProviderDetails param2, String accno) {
    SPDCLTelangana fragment = new SPDCLTelangana();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putParcelable(ARG_PARAM2, param2);
    args.putString(ARG_PARAM3, accno);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Sends the EPDCL enquiry for service number scno. Unlike billEnquiry, it sends only SCNO, with
   * no Circle, ERO or USCNO elements.
   */
  public void EPDCL_Bill_Enquiry(String scno) {
    Document doc = ((BaseActivity) context).getFullyFormedDoc();
    ((BaseActivity) context).TA.setAttribute("type", "APEPDCL_BillEnquiry");
    Element MachineId = doc.createElement("Machine_Id");
    MachineId.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
    ((BaseActivity) context).TA.appendChild(MachineId);

    Element mob_no = doc.createElement("Mobile_num");
    mob_no.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
    ((BaseActivity) context).TA.appendChild(mob_no);

    Element sessionId = doc.createElement("Session_Id");
    sessionId.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
    ((BaseActivity) context).TA.appendChild(sessionId);

    Element orderID = doc.createElement("Order_Id");
    // Each request gets a newly generated transaction id as its Order_Id.
    orderID.appendChild(doc.createTextNode(((BaseActivity) context).pop.generateTransactionId(context)));
    ((BaseActivity) context).TA.appendChild(orderID);

    Element Date = doc.createElement("Date");
    Date.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
    ((BaseActivity) context).TA.appendChild(Date);

    Element SCNO = doc.createElement("SCNO");
    SCNO.appendChild(doc.createTextNode(scno));
    ((BaseActivity) context).TA.appendChild(SCNO);

    // Both the normal form and the final form of the request go to ApiRequest, and the callback
    // registered next handles the reply.
    String unFormedRequest = ((BaseActivity) context).formNormalRequest(doc);
    String formedRequest = ((BaseActivity) context).formFinalRequest(unFormedRequest);

    ApiRequest request = new ApiRequest(formedRequest, unFormedRequest, context);
    request.setCallback(new ResponseCallback() {
      @Override
      public void processFinalResponse(String responseBody, String responseCode, int toolbarTitleID) {
        try {
          JSONObject jsonObject = new JSONObject(responseBody);
          String statusCode = jsonObject.get("Response_Code").toString();
          // Success is judged from Response_Code inside the body, while the else-if branch tests
          // the responseCode argument. With a status other than 6900 and a responseCode of four
          // characters or fewer, neither the listener nor a dialog is called.
          if (statusCode.equals("6900")) {

            String sBill = jsonObject.getString("bllfetchDetails");
            JSONObject job = new JSONObject(sBill);

            // The check searches the raw text for the quoted key. An ERROR entry in
            // bllfetchDetails shows its message in a dialog and returns without calling the
            // listener.
            if (sBill.contains("\"ERROR\"")) {
              String ErrorDetails = job.getString("ERROR");
              ((BaseActivity) context).pop.showMessageDialog(context, context.getString(R.string.oops), ErrorDetails);
              return;
            }

            String charges = jsonObject.getString("Charges");
            String serviceTax = jsonObject.getString("Servicetax");
            JSONObject job2 = jsonObject.getJSONObject("bllfetchDetails");
            Type type = new TypeToken<EPDCLBillDetails>() {
            }.getType();
            // Gson maps the bill object onto EPDCLBillDetails. It is passed on with the top-level
            // Charges and Servicetax strings and the provider details.
            EPDCLBillDetails epdclBillResponses = new Gson().fromJson(job2.toString(), type);
            mListener.onFragmentInteraction(epdclBillResponses, charges, serviceTax, mParam2);

          } else if (responseCode.length() > 4) {

            mListener.onFragmentInteraction(null, null, null, null);
            ((BaseActivity) context).pop.showMessageDialog(context, context.getString(R.string.oops), jsonObject.getString("Message"));
          }
        } catch (Exception e) {
          // A missing key or unparsable body is logged, the listener gets all-null arguments and a
          // dialog is shown.
          e.printStackTrace();
          mListener.onFragmentInteraction(null, null, null, null);
          ((BaseActivity) context).pop.showCancelableDialog(context, context.getString(R.string.oops));
        }
      }
    });
  }

  /**
   * Runs the unique-service-number enquiry. Circle, ERO and SCNO go out as empty elements, and
   * only USCNO carries the field's text, as typed and untrimmed.
   */
  public void billEnquiry() {
    Document doc = ((BaseActivity) context).getFullyFormedDoc();
    ((BaseActivity) context).TA.setAttribute("type", "BillEnquiry");

    Element mob_no = doc.createElement("Mobile_num");
    mob_no.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
    ((BaseActivity) context).TA.appendChild(mob_no);

    Element MachineId = doc.createElement("Machine_Id");
    MachineId.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
    ((BaseActivity) context).TA.appendChild(MachineId);


    Element sessionId = doc.createElement("Session_Id");
    sessionId.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
    ((BaseActivity) context).TA.appendChild(sessionId);

    Element orderID = doc.createElement("Order_Id");
    orderID.appendChild(doc.createTextNode(((BaseActivity) context).pop.generateTransactionId(context)));
    ((BaseActivity) context).TA.appendChild(orderID);

    Element Date = doc.createElement("Date");
    Date.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
    ((BaseActivity) context).TA.appendChild(Date);

    Element Circle = doc.createElement("Circle");
    Circle.appendChild(doc.createTextNode(""));
    ((BaseActivity) context).TA.appendChild(Circle);

    Element ERO = doc.createElement("ERO");
    ERO.appendChild(doc.createTextNode(""));
    ((BaseActivity) context).TA.appendChild(ERO);

    Element SCNO = doc.createElement("SCNO");
    SCNO.appendChild(doc.createTextNode(""));
    ((BaseActivity) context).TA.appendChild(SCNO);

    Element USCNO = doc.createElement("USCNO");
    USCNO.appendChild(doc.createTextNode(etFEuniqueservicenumber.getText().toString()));
    ((BaseActivity) context).TA.appendChild(USCNO);

    String unFormedRequest = ((BaseActivity) context).formNormalRequest(doc);
    String formedRequest = ((BaseActivity) context).formFinalRequest(unFormedRequest);

    ApiRequest request = new ApiRequest(formedRequest, unFormedRequest, context);
    request.setCallback(new ResponseCallback() {
      @Override
      public void processFinalResponse(String responseBody, String responseCode, int toolbarTitleID) {
        // The outcome here comes from the responseCode argument, compared against "7500" ignoring
        // case, not from a code inside the body.
        boolean isSPDCLTel = responseCode.equalsIgnoreCase("7500");
        try {
          if (isSPDCLTel) {
            JSONObject jsonObject = new JSONObject(responseBody);

            String charges = jsonObject.getString("Charges");
            String serviceTax = jsonObject.getString("Servicetax");
            // The bill sits under BILLDATA, while Charges and Servicetax are read from the top
            // level of the reply.
            JSONObject job2 = jsonObject.getJSONObject("BILLDATA");
            Type type = new TypeToken<SPDCLBillEnquiryResponse>() {
            }.getType();
            SPDCLBillEnquiryResponse responses = new Gson().fromJson(job2.toString(), type);
            mListener.onFragmentInteraction(responses, charges, serviceTax, mParam2);

          } else {
            // Any other code still parses the body for Message. A body that is not JSON ends in
            // the catch below.
            JSONObject jsonObject = new JSONObject(responseBody);
            mListener.onFragmentInteraction(null, null, null, null);
            ((BaseActivity) context).pop.showCancelableDialog(context, jsonObject.getString("Message").toString());

          }
        } catch (Exception e) {
          e.printStackTrace();
          mListener.onFragmentInteraction(null, null, null, null);
          ((BaseActivity) context).pop.showCancelableDialog(context, context.getString(R.string.oops));
        }
      }
    });
  }

  @OnClick(R.id.buttonNext)
  public void buttonNext() {
    pop.hideKeyboard(context, getView());
    if ((mParam2.getValue()).equalsIgnoreCase("TSE")) {
      if (etFEuniqueservicenumber.getText().toString().isEmpty()) {
        input_layout_uniqueservicenumber.setErrorEnabled(true);
        input_layout_uniqueservicenumber.setError(((BaseActivity) context).getAppropriateLangText("enterUniqueServiceNo"));
      } else {
        // Presses less than a second apart are ignored. For example, after a press accepted at
        // 5000 ms, a press at 5600 ms gives 600 and returns, while one at 6100 ms gives 1100 and
        // proceeds.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
          return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        ((BaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);
        billEnquiry();
      }
    }
    if ((mParam2.getValue()).equalsIgnoreCase("AEE")) {
      if (!validateEpdclScNumber()) {
        return;
      }

      if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
        return;
      }
      mLastClickTime = SystemClock.elapsedRealtime();
      ((BaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);
      EPDCL_Bill_Enquiry(etFEuniqueservicenumber.getText().toString());

    }

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The action bar title comes from the provider's display text.
    if (getActivity() != null && getActivity() instanceof BaseActivity) {
      ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
      ab.setHomeButtonEnabled(true);
      ab.setTitle(mParam2.getText().toString());
    }
    // "TSE" numbers are numeric, so the field switches to a number keypad. Other providers keep
    // the layout's input type and get a different hint.
    if ((mParam2.getValue()).equalsIgnoreCase("TSE")) {
      etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
      input_layout_uniqueservicenumber.setHint(pop.getLocalizedString("enterUniqueServiceNum", getActivity()));
    } else {
      input_layout_uniqueservicenumber.setHint(pop.getLocalizedString("enterServiceNo", getActivity()));
    }
    etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Any edit clears the validation error, so the message disappears as soon as the user
      // changes the number.
      @Override
      public void afterTextChanged(Editable s) {
        input_layout_uniqueservicenumber.setErrorEnabled(false);

      }
    });
    etFEuniqueservicenumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Pressing Done on the keyboard runs the same path as the Next button. Returning false
        // leaves the default editor action handling in place.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          buttonNext();
        }
        return false;
      }
    });
    // The watcher is added before this prefill, so setting the passed account number also runs
    // afterTextChanged.
    etFEuniqueservicenumber.setText(mParam3);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    // The host must implement the listener. Otherwise attaching fails at once rather than on the
    // first reply.
    if (context instanceof OnSPDCLFragmentInteractionListener) {
      mListener = (OnSPDCLFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnSPDCLFragmentInteractionListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fragment must be created through newInstance, because onActivityCreated and buttonNext
    // call mParam2.getValue() directly.
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getParcelable(ARG_PARAM2);
      mParam3 = getArguments().getString(ARG_PARAM3);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.fragment_spdcltelangana, container, false);
    // Binding after inflation fills the @BindView fields and connects the button to buttonNext
    // through the generated binding class.
    ButterKnife.bind(this, v);
    return v;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Clearing the listener on detach stops this fragment from referencing the host activity.
    mListener = null;
  }

  /**
   * Requires at least 16 characters after trimming. For example, 15 trimmed characters set the
   * error text, move focus to the field and return false.
   */
  public boolean validateEpdclScNumber() {
    if (((BaseActivity) context).pop.getTrimmedEditText(etFEuniqueservicenumber).length() == 0 || ((BaseActivity) context).pop.getTrimmedEditText(etFEuniqueservicenumber).length() < 16) {
      input_layout_uniqueservicenumber.setError(((BaseActivity) context).getAppropriateLangText("enterValidServiceNo"));
      etFEuniqueservicenumber.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Accepts eight or more characters of the untrimmed text, spaces included. Shorter input sets
   * the error and moves focus to the field.
   */
  public boolean validateUniqueServiceNumber() {
    if (etFEuniqueservicenumber.getText().toString().length() < 8) {
      input_layout_uniqueservicenumber.setError(((BaseActivity) context).getAppropriateLangText("enterUniqueServiceNo"));
      etFEuniqueservicenumber.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Implemented by the host activity. responses is an EPDCLBillDetails or an
   * SPDCLBillEnquiryResponse on success, and it is null along with the other three arguments on
   * the failure paths that call it.
   */
  public interface OnSPDCLFragmentInteractionListener {
    void onFragmentInteraction(Object responses, String charges, String tax, ServiceProviderDetails details);
  }
}
