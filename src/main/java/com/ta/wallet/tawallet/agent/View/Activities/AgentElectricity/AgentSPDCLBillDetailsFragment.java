/*
 * Shows an electricity bill fetched earlier for a wallet agent, collects the amount to pay,
 * confirms it with a TPIN or a yes/no dialog, and sends the payment as an XML request built on the
 * host BaseActivity's shared TA element. newInstance delivers one of two parcels: an
 * AgentSPDCLBillEnquiryResponse, for a postpaid or prepaid meter paid through the TSE path, or an
 * EPDCLBillDetails, paid through the AEE path. onCreate unpacks the parcel, onActivityCreated
 * fills the matching views and computes net_payable, and pay_Bill validates the input and picks
 * the pay method. After a successful payment the e* fields feed a balance enquiry and then an
 * email request. The postpaid success path also offers a printed receipt and saves the *_bill
 * fields, which a later storage permission result uses to build a PDF receipt.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.Usb_Printer;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.EPDCLBillDetails;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Relies on context being the host BaseActivity: nearly every method casts it to reach gv for
 * session values, pop for dialogs and order ids, TA, and the request builders. context is set in
 * onAttach, which runs before onCreate, so the casts in onCreate are already valid.
 */
public class AgentSPDCLBillDetailsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "EnquiryResponse";
    /**
     * ARG_PARAM2 and ARG_PARAM3 carry the charges and the GST as text, read back into mParam2 and
     * mParam3.
     */
    private static final String ARG_PARAM2 = "charges";
    private static final String ARG_PARAM3 = "gst";
    /**
     * The "RequestID" key carries the AgentServiceProviderDetails parcel. onCreate reads it into
     * detailsdetails, whose value selects the TSE or AEE path.
     */
    private static final String ARG_PARAM4 = "RequestID";
    /**
     * Request code for SEND_SMS. onRequestPermissionsResult tells it apart from STORAGE_CODE
     * (1000).
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS =0 ;
    /**
     * Set only when the ARG_PARAM1 parcel is an enquiry response. If newInstance got neither bill
     * type, this field and epdclBillDetails both stay null.
     */
    private AgentSPDCLBillEnquiryResponse enquiryResponse;
    /**
     * When non-null, selects the EPDCL layout in onActivityCreated and the shorter email text in
     * emailTemplateCode. It is also the source of every bill field in APEPDCL_Bill_Pay.
     */
    EPDCLBillDetails epdclBillDetails;
    /**
     * Charges and GST as strings from the arguments. Most parses wrap them in ZeroIfEmpty, so null
     * or empty reads as 0.00 there.
     */
    private String mParam2;
    private String mParam3;
    /**
     * When true, the postpaid bill_pay sends the caller's amount as Amount and TotalAmount instead
     * of the enquiry figures, pay_Bill requires a non-zero advance, and the email reports Yes.
     */
    boolean advance_payment=false;
    /**
     * net_payable is the bill amount plus charges plus GST, set in onActivityCreated. For example,
     * 500 + 10.00 + 1.80 = 511.80.
     */
    double net_payable=0,net_prepaid_payable=0;
    /**
     * Gives two fixed decimals for money text. For example, 711.8 is shown as 711.80 and 12.5 as
     * 12.50.
     */
    DecimalFormat formater=new DecimalFormat("0.00");
    /**
     * Pieces of the email payload. The pay methods fill them before sending, and emailTemplateCode
     * reads them after success. They keep their values across payments on the same fragment.
     */
    String eCategory="",eServiceProvider="",eUniqueServiceNo="",eServiceNo="",eConsumerName="",ePaymentType="",
            eIsAdvancemPayment ="",eBillDate="",eDueDate="",eBillAmount="";
    /**
     * eGSTnCharges is charges plus GST and eTotalAmount is the total paid. Both are formatted into
     * the email text.
     */
    Double eGSTnCharges=0.0;
    Double eTotalAmount=0.0;
    /**
     * eTransactionStatus starts as Success and is replaced by the server Message on reply.
     * eAchDetails and eTrxnDetails hold the Base64 text built by emailTemplateCode, and eOrderId
     * holds the id of the last pay request.
     */
    String eTransactionStatus="Success",eSubject="",eOrderId="",eAchDetails="",eTrxnDetails="";
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.textViewBill_date)
    TextView textViewBill_date;
    @BindView(R.id.textViewBillDueDate)
    TextView textViewBillDueDate;
    @BindView(R.id.textViewadvance_note)
    TextView textViewadvance_note;
    @BindView(R.id.textViewAccountNumber)
    TextView textViewAccountNumber;
    @BindView(R.id.textViewCustomername)
    TextView textViewCustomername;
    @BindView(R.id.textViewCustomerAddress)
    TextView textViewCustomerAddress;
    @BindView(R.id.textViewEROCode)
    TextView textViewEROCode;
    @BindView(R.id.textViewBillDueAmount)
    TextView textViewBillDueAmount;
    @BindView(R.id.textViewAcdAmount)
    TextView textViewAcdAmount;
    @BindView(R.id.textViewAcdAMountTXNNo)
    TextView textViewAcdAMountTXNNo;
    @BindView(R.id.textViewCharges)
    TextView textViewCharges;
    @BindView(R.id.textViewStax)
    TextView textViewStax;
    @BindView(R.id.textViewTOTALAMT)
    TextView textViewTOTALAMT;
    @BindView(R.id.textViewPayable)
    TextView textViewPayable;
    @BindView(R.id.buttonPayBill)
    Button buttonPayBill;
    @BindView(R.id.llAdvancepayment)
    LinearLayout llAdvancepayment;
    @BindView(R.id.textInputLayoutAdavance)
    TextInputLayout textInputLayoutAdavance;
    @BindView(R.id.editTextAdvance)
    EditText editTextAdvance;
    @BindView(R.id.llNetpayable)
    LinearLayout llNetpayable;
    @BindView(R.id.llacdamount)
    LinearLayout llacdamount;
    @BindView(R.id.llbilldate)
    LinearLayout llbilldate;
    @BindView(R.id.llduedate)
    LinearLayout llduedate;
    @BindView(R.id.llamount)
    LinearLayout llamount;
    @BindView(R.id.llBillTotalAmount)
    LinearLayout llBillTotalAmount;


    //prepaid
    @BindView(R.id.llmonyr)
    LinearLayout llmonyr;
    /**
     * These rows, together with llmonyr and textInputLayoutPrepaidAmount, form the prepaid group.
     * onActivityCreated shows the group only for a PrePaid meter and hides the postpaid rows then.
     */
    @BindView(R.id.llavgamt)
    LinearLayout llavgamt;
    @BindView(R.id.llamtpayable)
    LinearLayout llamtpayable;

    @BindView(R.id.textInputLayoutPrepaidAmount)
    TextInputLayout textInputLayoutPrepaidAmount;
    @BindView(R.id.editTextPrepaidAmount)
    EditText editTextPrepaidAmount;


    /**
     * Prepaid figures. textViewtxt_amtpayable also holds the minimum that pay_Bill checks the
     * entered prepaid amount against, so its text must parse as a number.
     */
    @BindView(R.id.textViewtxt_monnyear)
    TextView textViewtxt_monnyear;
    @BindView(R.id.textViewtxt_avgamt)
    TextView textViewtxt_avgamt;
    @BindView(R.id.textViewtxt_amtpayable)
    TextView textViewtxt_amtpayable;

    @BindView(R.id.txt_billdate)
    TextView txt_billdate;
    @BindView(R.id.txt_duedate)
    TextView txt_duedate;
    @BindView(R.id.txt_billduedate)
    TextView txt_billduedate;

    //Prepaid
    @BindView(R.id.txt_monnyear)
    TextView txt_monnyear;

    //Prepaid
    @BindView(R.id.txt_avgamt)
    TextView txt_avgamt;

    //Prepaid
    @BindView(R.id.txt_amtpayable)
    TextView txt_amtpayable;

    /**
     * Provider details from ARG_PARAM4. A getValue() of TSE or AEE routes pay_Bill, and a TSE
     * postpaid bill with nothing due disables paying.
     */
    private AgentServiceProviderDetails detailsdetails;
    Context context;
    /**
     * Spinner for the receipt download. triggerProgressDialog replaces it on each call, and the
     * delayed task checks it before writing the PDF.
     */
    private ProgressDialog pDialog;

    /**
     * Filled in onCreate from gv. walletholder and usermobile head the PDF receipt.
     */
    String printAgentDetails="",printPoweredBy="";
    String walletholder="",usermobile="";
    /**
     * Request code that onRequestPermissionsResult answers by starting the PDF receipt.
     */
    private final static int STORAGE_CODE = 1000;

    /**
     * Maps null or empty to 0.00 so Double.parseDouble never sees them. Any other text is returned
     * unchanged, so non-numeric text still throws when parsed.
     */
    public static String ZeroIfEmpty(String str)
    {
        if(str==null || str.isEmpty())
        {
            return  "0.00";
        }
        else
        {
            return str;
        }
    }

    /**
     * Runs after a payment succeeds: asks the server for the wallet balance, then builds and sends
     * the email. Every path in the callback ends in emailTemplateCode, so the email request is
     * built even when the balance reply fails.
     */
    private void callBalanceEnquiryAndSendEmailToUser() {
        // Takes the base document from the activity and marks its TA element as a balance enquiry.
        // The children below are appended in this fixed order.
        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "Balance_Enquiry");

        // Machine_Id, Mobile_num, Session_Id and Date all come from gv, the session values the
        // activity keeps.
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(Date);


        // formFinalRequest takes the normal request as input, so the two calls must run in this
        // order. Both strings go to ServerRequest.
        String normalRequest = ((BaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((BaseActivity) context).formFinalRequest(normalRequest);

        ServerRequest serverRequest = new ServerRequest(finalRequest, normalRequest, context,false);

        // The reply comes back through this callback as JSON text together with a status code.
        serverRequest.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String fullReq, int status) {
                try {

                    JSONObject jsonObj = new JSONObject(result);
                    String message = jsonObj.getString("Message");

                    // On status 0, Balance is parsed as a double, saved in gv and passed on as
                    // text, so 1250.5 arrives as "1250.5". Any other status passes an empty
                    // string, and emailTemplateCode then uses gv's stored balance.
                    if (status == 0) {

                        Double mAmt = jsonObj.getDouble("Balance");
                        ((BaseActivity) context).gv.setBalance(mAmt);

                        emailTemplateCode(mAmt + "");

                    } else {

                        emailTemplateCode("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    emailTemplateCode("");
                }
            }
        });
    }

    /**
     * Sends the email request built from the e* fields. emailTemplateCode must run first so that
     * eAchDetails and eTrxnDetails hold their Base64 text.
     */
    private void callEmailApi() {


        Document doc = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "eMail_API");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(Mobile_num);

        // OrderID is eOrderId, the id generated by whichever pay request ran last.
        Element OrderID = doc.createElement("OrderID");
        OrderID.appendChild(doc.createTextNode(eOrderId));
        ((BaseActivity) context).TA.appendChild(OrderID);

        Element Trxn_category = doc.createElement("Trxn_category");
        Trxn_category.appendChild(doc.createTextNode(eCategory));
        ((BaseActivity) context).TA.appendChild(Trxn_category);

        Element Trxn_Status = doc.createElement("Trxn_Status");
        Trxn_Status.appendChild(doc.createTextNode(eTransactionStatus));
        ((BaseActivity) context).TA.appendChild(Trxn_Status);

        Element Ach_Details = doc.createElement("Ach_Details");
        Ach_Details.appendChild(doc.createTextNode(eAchDetails));
        ((BaseActivity) context).TA.appendChild(Ach_Details);

        Element Trxn_Details = doc.createElement("Trxn_Details");
        Trxn_Details.appendChild(doc.createTextNode(eTrxnDetails));
        ((BaseActivity) context).TA.appendChild(Trxn_Details);

        Element Trxn_Subject = doc.createElement("Trxn_Subject");
        Trxn_Subject.appendChild(doc.createTextNode(eSubject));
        ((BaseActivity) context).TA.appendChild(Trxn_Subject);

        Element email_ID = doc.createElement("email_ID");
        email_ID.appendChild(doc.createTextNode(((BaseActivity) context).gv.getEmailId()));
        ((BaseActivity) context).TA.appendChild(email_ID);

        // Statement is fixed as Insert, and the three Option elements go out empty.
        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("Insert"));
        ((BaseActivity) context).TA.appendChild(Statement);

        Element Option1 = doc.createElement("Option1");
        Option1.appendChild(doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(Option1);

        Element Option2 = doc.createElement("Option2");
        Option2.appendChild(doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(Option2);

        Element Option3 = doc.createElement("Option3");
        Option3.appendChild(doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(Option3);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(Date);


        String normalRequest = ((BaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((BaseActivity) context).formFinalRequest(normalRequest);

        ServerRequest serverRequest = new ServerRequest(finalRequest, normalRequest, context,false);

        serverRequest.setResponseCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String fullReq, int status) {
                // The reply is only parsed. Nothing on screen changes, and a parse failure is just
                // logged.
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String message = jsonObj.getString("Message");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }
    /**
     * Builds two labelled texts from language strings and the e* fields, Base64-encodes each into
     * eAchDetails and eTrxnDetails, then calls callEmailApi. An empty mCurrentBalance means the
     * balance enquiry gave nothing, so gv's stored balance is used instead.
     */
    private void emailTemplateCode(String mCurrentBalance) {

        String eAchDetailsString = "";
        // Example: with mCurrentBalance "1250.5" the account text is the nameOfUser label, the
        // agent name, the separator, the balanceOfUser label, then 1250.5.
        if (mCurrentBalance.equalsIgnoreCase("")) {
            eAchDetailsString = ((BaseActivity) context).getAppropriateLangText("nameOfUser") + ((BaseActivity) context).gv.getAgentName() + ((BaseActivity) context).getAppropriateLangText("separator") + ((BaseActivity) context).getAppropriateLangText("balanceOfUser") + ((BaseActivity) context).gv.getBalance();
        } else {
            eAchDetailsString = ((BaseActivity) context).getAppropriateLangText("nameOfUser") + ((BaseActivity) context).gv.getAgentName() + ((BaseActivity) context).getAppropriateLangText("separator") + ((BaseActivity) context).getAppropriateLangText("balanceOfUser") + mCurrentBalance;
        }

        // UTF-8 is a standard charset, so this catch is not expected to run. Base64.DEFAULT
        // inserts line breaks into long output.
        try {
            byte[] data = eAchDetailsString.getBytes("UTF-8");
            eAchDetails = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        String eTrxnDetailsString = "";

        // An EPDCL payment leaves out the unique service number, payment type and advance flag,
        // because only the SPDCL pay methods set those fields. Bill amounts go through ZeroIfEmpty
        // and formater, so an empty eBillAmount appears as 0.00.
        if(epdclBillDetails!=null)
        {
            eTrxnDetailsString = ((BaseActivity) context).getAppropriateLangText("category") + eCategory
                    +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("serviceprovidereMailApi") + eServiceProvider +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("serviceno") + eServiceNo +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("orderid") + eOrderId +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("consumername") + eConsumerName+
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("billdate") + eBillDate +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("duedate") + eDueDate +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("billamount") + formater.format(Double.parseDouble(ZeroIfEmpty(eBillAmount))) +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("gstncharges") + formater.format(eGSTnCharges)+
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("totalamount") + formater.format(eTotalAmount) +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("transactionstatus") + eTransactionStatus;
        }

        else{
            eTrxnDetailsString = ((BaseActivity) context).getAppropriateLangText("category") + eCategory
                    +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("serviceprovidereMailApi") + eServiceProvider +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("uniqueserviceno") + eUniqueServiceNo+
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("serviceno") + eServiceNo +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("paymenttype") + ePaymentType+
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("orderid") + eOrderId +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("consumername") + eConsumerName+
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("isadvancementpayment") + eIsAdvancemPayment +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("billdate") + eBillDate +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("duedate") + eDueDate +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("billamount") + formater.format(Double.parseDouble(ZeroIfEmpty(eBillAmount))) +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("gstncharges") + formater.format(eGSTnCharges)+
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("totalamount") + formater.format(eTotalAmount) +
                    ((BaseActivity) context).getAppropriateLangText("separator") +
                    ((BaseActivity) context).getAppropriateLangText("transactionstatus") + eTransactionStatus;
        }

        try {
            byte[] data = eTrxnDetailsString.getBytes("UTF-8");
            eTrxnDetails = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        callEmailApi();
    }
    /**
     * Posts the scroll so it runs after the pending layout pass, when getBottom of the field holds
     * its laid-out position. Scrolling immediately could use a stale value.
     */
    private final void focusOnView(EditText specifiedlayout) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, specifiedlayout.getBottom());
            }
        });
    }
    /**
     * param1 is stored under ARG_PARAM1 only when it is one of the two bill types. Anything else
     * leaves the key absent, so onCreate finds neither. param2 and param3 are the charges and GST
     * text, and parameters is the provider details.
     */
    public static AgentSPDCLBillDetailsFragment newInstance(Object param1, String param2, String param3, AgentServiceProviderDetails parameters) {
        AgentSPDCLBillDetailsFragment fragment = new AgentSPDCLBillDetailsFragment();
        Bundle args = new Bundle();
        if (param1 instanceof AgentSPDCLBillEnquiryResponse) {
            AgentSPDCLBillEnquiryResponse parcelable = ((AgentSPDCLBillEnquiryResponse) param1);
            args.putParcelable(ARG_PARAM1, parcelable);

        } else if(param1 instanceof EPDCLBillDetails) {
            EPDCLBillDetails parcelable = ((EPDCLBillDetails) param1);
            args.putParcelable(ARG_PARAM1, parcelable);
        }
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putParcelable(ARG_PARAM4, parameters);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a spinner that cannot be cancelled. After 5000 ms it writes and opens the PDF receipt
     * from the passed bill values, then dismisses the spinner.
     */
    private void triggerProgressDialog(String ero, String acc_no, String circle, String amount, String sc_no,
                                       String usc_no, String acd_amount_bill, String service_provider_bill)
    {
        pDialog = new ProgressDialog(context);
        // Context.getDrawable(int) exists from API 21, so older devices skip this and keep the
        // default spinner.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            pDialog.setIndeterminateDrawable(((BaseActivity)context).getDrawable(R.drawable.progress_dialog_icon_drawable_t));
        }
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Downloading Receipt...");
        pDialog.setCancelable(false);
        pDialog.show();
        // new Handler() binds to the current thread's looper. This is reached from the permission
        // callback on the main thread, so the PDF is built on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A later call can replace pDialog. The check skips the receipt
                // when the current dialog was already dismissed.
                if (pDialog != null && pDialog.isShowing()) {
                    acbBtnPrintReceiptAction(ero, acc_no, circle, amount, sc_no, usc_no, acd_amount_bill, service_provider_bill);
                    pDialog.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Builds and sends the AEE payment. Every bill field below is read from the epdclBillDetails
     * field, so that field must be non-null when this runs.
     */
    public void APEPDCL_Bill_Pay(EPDCLBillDetails details)
    {
        Document doc = ((BaseActivity)context).getFullyFormedDoc();
        ((BaseActivity)context).TA.setAttribute("type", "APEPDCL_PayBill");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(((BaseActivity)context).gv.getMachineId()));
        ((BaseActivity)context).TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((BaseActivity)context).gv.getMobileNumber()));
        ((BaseActivity)context).TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((BaseActivity)context).gv.getSessionId()));
        ((BaseActivity)context).TA.appendChild(Session_Id);

        Element Order_Id = doc.createElement("Order_Id");
        // A fresh order id is generated for each request and kept in eOrderId for the email that
        // follows success.
        String ORDERID = ((BaseActivity)context).pop.generateOrderId(context);
        Order_Id.appendChild(doc.createTextNode(ORDERID));
        ((BaseActivity)context).TA.appendChild(Order_Id);

        eOrderId=ORDERID;
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((BaseActivity)context).gv.getCurrentDate()));
        ((BaseActivity)context).TA.appendChild(Date);


        // Circle, SECTION and DeptTransno (the bill's TXNNO) are filled only in this request. The
        // two SPDCL requests send Circle empty.
        Element Circle = doc.createElement("Circle");
        Circle.appendChild(doc.createTextNode(epdclBillDetails.getCIRCLE()));
        ((BaseActivity)context).TA.appendChild(Circle);

        Element SECTION = doc.createElement("SECTION");
        SECTION.appendChild(doc.createTextNode(epdclBillDetails.getSECTION()));
        ((BaseActivity)context).TA.appendChild(SECTION);

        Element DeptTransno = doc.createElement("DeptTransno");
        DeptTransno.appendChild(doc.createTextNode(epdclBillDetails.getTXNNO()));
        ((BaseActivity)context).TA.appendChild(DeptTransno);

        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(epdclBillDetails.getEROCODE()));
        ((BaseActivity)context).TA.appendChild(ERO);

        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(epdclBillDetails.getSERVICENO()));
        ((BaseActivity)context).TA.appendChild(SCNO);

        // Amount is the bill's TOTALAMT string exactly as received.
        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(epdclBillDetails.getTOTALAMT()));
        ((BaseActivity)context).TA.appendChild(Amount);

        Element CUSTOMERNAME = doc.createElement("CUSTOMERNAME");
        CUSTOMERNAME.appendChild(doc.createTextNode(epdclBillDetails.getCUSTOMERNAME()));
        ((BaseActivity)context).TA.appendChild(CUSTOMERNAME);

        // TPIN is whatever gv holds. The TPIN dialog in bill_pay_EPDCL stores the entered value
        // there just before calling this method.
        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(((BaseActivity)context).gv.getTpin()));
        ((BaseActivity)context).TA.appendChild(TPIN);

        String normalRequest = ((BaseActivity)context).formNormalRequest(doc);
        String finalRequest = ((BaseActivity)context).formFinalRequest(normalRequest);

        ApiRequest serverRequest = new ApiRequest(finalRequest, normalRequest, context);

        serverRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String fullReq, int status) {
                try {

                    JSONObject jsonObj = new JSONObject(result);

                    // The server Message becomes eTransactionStatus before the outcome is checked,
                    // so the email that may follow reports the server's wording.
                    eTransactionStatus=jsonObj.getString("Message");

                   // ActivityLauncher is called with 12 on every reply that parses, before any
                   // dialog.
                   new ActivityLauncher().launch(12,getActivity());
                    // The outcome is judged by the length of fullReq. Exactly 4 characters shows
                    // the result dialog with RequestID and starts the balance and email chain.
                    // Longer shows an error dialog, and shorter does nothing more.
                    if (fullReq.length() == 4) {

                        ((BaseActivity)context).pop.showResultDialog(context, jsonObj.getString("Message"), jsonObj.getString("RequestID"), 0, 32);

                        callBalanceEnquiryAndSendEmailToUser();

                    } else if (fullReq.length() > 4) {

                        ((BaseActivity)context).pop.showErrorDialog(context, context.getString(R.string.oops),jsonObj.getString("Message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Hands the text to Usb_Printer through its static content field, then calls
     * connectPrinter_new on the shared instance. content must be set first because that call takes
     * no text.
     */
    public void PrintData(String msg)
    {
        Usb_Printer.content=msg;
        Usb_Printer.getinstance(context).connectPrinter_new();
    }

    /**
     * Writes a PDF receipt with iText to the root of external storage, named from the current time
     * as yyyyMMdd_HHmmss.pdf, then opens it with viewPDF.
     */
    public void acbBtnPrintReceiptAction(String ero, String acc_no, String circle, String amount, String sc_no,
                                         String usc_no, String acd_amount, String service_provider) {
        com.itextpdf.text.Document doc = new com.itextpdf.text.Document();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String currentDateTime = sdf.format(System.currentTimeMillis()); // current date-time

        // The name has one-second resolution, so two receipts written in the same second share a
        // path, and the later write replaces the earlier file.
        String fileName = Environment.getExternalStorageDirectory() + "/" + currentDateTime + ".pdf";

        try {
            // Setup the PDF file
            PdfWriter.getInstance(doc, new FileOutputStream(fileName));
            // open the document
            doc.open();
            // The leading blank lines push the text below the header image placed at y 750.
            String addrString =    "\n\n\n\n\nTransaction Receipt\n" +
                    "Agent Name: " + walletholder + "\n" +
                    "Agent Mobile No: " + usermobile + "\n\n";

            // Assigned to the transactiondetails field rather than a local, so the last receipt's
            // transaction text stays on the fragment.
            transactiondetails =     "ERO: " + ero + "\n" +
                    "Account No: " + acc_no + "\n" +
                    "Circle: " + circle + "\n" +
                    "Amount: " + amount + "\n" +
                    "Service No: " + sc_no + "\n" +
                    "USC No: " + usc_no + "\n\n";

            String emailidString = "@Sample Payments Pvt.Ltd.\n" +
                    "Customer Care Number: " + ((BaseActivity) context).getAppropriateLangText("twalletHelpNumber")
                    + "\n" +
                    "Customer Care Whatsapp: " +
                    ((BaseActivity) context).getAppropriateLangText("twalletWhatsAppNum")
                    + "\n" +
                    "Email: " + ((BaseActivity) context).getAppropriateLangText("twalletHelpMail");


            // Each drawable is rasterized to PNG bytes because iText's Image.getInstance takes
            // encoded image data. The cast requires the resource to be a bitmap drawable.
            Bitmap bitmap = ((BitmapDrawable) ((BaseActivity)context).getResources().getDrawable(R.drawable.scrolling2)).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image png = Image.getInstance(stream.toByteArray());
            // setAbsolutePosition places the image at fixed page coordinates, measured from the
            // bottom-left corner and outside the text flow. scaleToFit shrinks it into an 850 by
            // 78 box while keeping its aspect ratio.
            png.setAbsolutePosition(200, 750);
            png.scaleToFit(850, 78);
            doc.add(png);

            doc.add(new Paragraph(addrString ));
            doc.add(new LineSeparator());
            doc.add(new Paragraph(transactiondetails ));
            doc.add(new LineSeparator());
            doc.add(new Paragraph(emailidString ));


            bitmap = ((BitmapDrawable) ((BaseActivity)context).getResources().getDrawable(R.drawable.tacobrandedby)).getBitmap();
            stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            png = Image.getInstance(stream.toByteArray());
            // The footer image sits at y 100, near the page bottom, while the header sits at y
            // 750.
            png.setAbsolutePosition(200, 100);
            png.scaleToFit(850, 78);
            doc.add(png);


            // Close the document
            doc.close();
            // This runs only after close has flushed the PDF to the file, so the viewer never
            // opens a half-written document.
            Toast.makeText(context, currentDateTime + ".pdf\nis saved to\n" + fileName, Toast.LENGTH_LONG).show();

            viewPDF(fileName);
        } catch (Exception e) {
            // Any failure, such as no storage permission or a path that cannot be written, only
            // shows its message in a toast, and nothing is opened.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks whether to print the receipt. Both buttons finish the host activity; only confirm
     * prints first, through electricityPrintData and PrintData.
     */
    public void alertForPrint(String ero,
                              String acc_no,
                              String circle,
                              String amount,
                              String sc_no,
                              String usc_no,
                              String acd_amount_bill,
                              String service_provider_bill,
                              String message,
                              String request_id,
                              String ref_no)
    {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        // The title joins the server message with the printBillinfo prompt. The content shows the
        // request id line above the reference line.
        sweetAlertDialog.setTitleText(message + "\n" + ((BaseActivity) context).pop.getLangText("printBillinfo",context));
        sweetAlertDialog.setContentText(request_id + "\n" + ref_no);
        sweetAlertDialog.setCancelText(((BaseActivity) context).pop.getLangText("noCancel",context));
        sweetAlertDialog.setConfirmText(((BaseActivity) context).pop.getLangText("yesDoIt",context));
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
               ((BaseActivity)context).finish();
            }
        });
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                PrintData(electricityPrintData(ero,
                        acc_no,
                        circle,
                        amount,
                        sc_no,
                        usc_no,
                        acd_amount_bill,
                        service_provider_bill,
                        message,
                        request_id,
                        ref_no));
                ((BaseActivity)context).finish();
            }

        });
        sweetAlertDialog.show();
    }

    /**
     * Sends the prepaid payment request. Amount and TotalAmount both carry amount, which the
     * caller has already formatted, so 300 is sent as 300.00. Circle is empty and MeterType is
     * PrePaid.
     */
    public void billPayPrepaid( String ero,
                                String acc_no, String circle, String amount,
                                String sc_no, String usc_no, String acd_amount, String service_provider,String advance_payment) {


        Document doc = ((BaseActivity)context).getFullyFormedDoc();
        ((BaseActivity)context).TA.setAttribute("type", "PayBill");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(((BaseActivity)context).gv.getMachineId()));
        ((BaseActivity)context).TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((BaseActivity)context).gv.getMobileNumber()));
        ((BaseActivity)context).TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((BaseActivity)context).gv.getSessionId()));
        ((BaseActivity)context).TA.appendChild(Session_Id);

        Element ORDER_Id = doc.createElement("Order_Id");
        String ORDERID =((BaseActivity)context).pop.generateOrderId(context);
        ORDER_Id.appendChild(doc.createTextNode(ORDERID));
        ((BaseActivity)context).TA.appendChild(ORDER_Id);

        eOrderId=ORDERID;
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((BaseActivity)context).gv.getCurrentDate()));
        ((BaseActivity)context).TA.appendChild(Date);


        Element Circle = doc.createElement("Circle");
        Circle.appendChild(doc.createTextNode(""));
        ((BaseActivity)context).TA.appendChild(Circle);

        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(ero));
        ((BaseActivity)context).TA.appendChild(ERO);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(((BaseActivity)context).gv.getTpin()));
        ((BaseActivity)context).TA.appendChild(TPIN);

        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(sc_no));
        ((BaseActivity)context).TA.appendChild(SCNO);

        Element USCNO = doc.createElement("USCNO");
        USCNO.appendChild(doc.createTextNode(usc_no));
        ((BaseActivity)context).TA.appendChild(USCNO);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(amount));
        ((BaseActivity)context).TA.appendChild(Amount);

        // ACDAmount is the caller's value; bill_pay_prepaid passes 0.
        Element ACDAmount = doc.createElement("ACDAmount");
        ACDAmount.appendChild(doc.createTextNode(acd_amount));
        ((BaseActivity)context).TA.appendChild(ACDAmount);

        Element TotalAmount = doc.createElement("TotalAmount");
        TotalAmount.appendChild(doc.createTextNode(amount));
        ((BaseActivity)context).TA.appendChild(TotalAmount);

        Element Serviceprovider = doc.createElement("Serviceprovider");
        Serviceprovider.appendChild(doc.createTextNode(service_provider));
        ((BaseActivity)context).TA.appendChild(Serviceprovider);

        Element Advance_payment = doc.createElement("AdvancePayment");
        Advance_payment.appendChild(doc.createTextNode(advance_payment));
        ((BaseActivity)context).TA.appendChild(Advance_payment);


        Element MeterType = doc.createElement("MeterType");
        MeterType.appendChild(doc.createTextNode("PrePaid"));
        ((BaseActivity)context).TA.appendChild(MeterType);




        String normalRequest = ((BaseActivity)context).formNormalRequest(doc);
        String finalRequest = ((BaseActivity)context).formFinalRequest(normalRequest);

        ApiRequest serverRequest = new ApiRequest(finalRequest, normalRequest, context);

        serverRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String fullReq, int status) {
                try {

                    JSONObject jsonObj = new JSONObject(result);
                    // Response_Code is read with get and toString, so a numeric or string 7600
                    // compares the same way. Only 7600 takes the success path. Any other code
                    // shows the server message, and only when fullReq is longer than 4 characters.
                    String responsecode=jsonObj.get("Response_Code").toString();
                    if(responsecode.equals("7600")) {
                        new ActivityLauncher().launch(12,getActivity());
                        String message=jsonObj.getString("Message");
                        eTransactionStatus=message;
                        String req_id="Request ID: "+
                                jsonObj.getString("RequestID");
                        // If PAYMENT or TSPRNO is missing, the exception happens before the
                        // success dialog. In that case neither the dialog nor the balance and
                        // email chain runs; only the earlier launch has happened.
                        JSONObject payment=jsonObj.getJSONObject("PAYMENT");
                        String tspr = "Reference No.: " + payment.getString("TSPRNO");
                        ((BaseActivity)context).pop.showSuccessDialog(context, message, req_id + "\n" + tspr, false);
                        callBalanceEnquiryAndSendEmailToUser();

                    } else if (fullReq.length() > 4) {

                        ((BaseActivity)context).pop.showMessageDialog(context,jsonObj.getString("Message"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Entry point for postpaid TSE bills. Adds advance_payment_amount to net_payable, fills the
     * email fields and checks the wallet balance. It then asks for a TPIN or a plain confirmation
     * before the 9-argument bill_pay sends the request.
     */
    public void bill_pay(String advance_payment_amount)
    {
        // Example: net_payable 511.80 with an advance of 200 gives 711.80. Without an advance
        // pay_Bill passes "0", leaving 511.80. Non-numeric text throws here, before any dialog.
        double total_net_apayable=net_payable+ Double.parseDouble(advance_payment_amount);

        try
        {
            eCategory=((BaseActivity)context).getAppropriateLangText("electricity");
            eServiceProvider="SPDCL-TELANGANA";
            eSubject=((BaseActivity)context).getAppropriateLangText("app_name")+
                    ((BaseActivity)context).getAppropriateLangText("electricitybillpayment")+ " "+ eServiceProvider;

            eUniqueServiceNo=enquiryResponse.getUKSCNO();
            eServiceNo=enquiryResponse.getSERVICENO();
            eConsumerName=enquiryResponse.getCUSTOMERNAME();
            ePaymentType="Postpaid";
            eIsAdvancemPayment=advance_payment?"Yes":"No";
            eBillDate= enquiryResponse.getBILLDATE();
            eDueDate= enquiryResponse.getDUEDATE();
            // With an advance, the email bill amount is the combined total as plain double text,
            // for example 711.8. Otherwise it is the enquiry's TOTALAMT.
            if(advance_payment) {
                eBillAmount = total_net_apayable+"";
            }
            else {
                eBillAmount = enquiryResponse.getTOTALAMT();
            }

            eTotalAmount=total_net_apayable;
        }
        catch(Exception e)
        {
            // A failure while filling the email fields is only logged. Fields already assigned
            // keep their new values, the rest keep earlier ones, and the balance check still runs.
            e.printStackTrace();
        }


        double tpinLimit=0,tillBalance = 0;

        try {
            // An unparsable threshold becomes 0, so any positive amount then needs the TPIN when
            // both flags allow it.
            tpinLimit = Double.parseDouble( ((BaseActivity) context).gv.getTpinThreshold());
        } catch (NumberFormatException nfe) {
            tpinLimit = 0;
        }
        tillBalance = ((BaseActivity) context).gv.getBalance();

        // Paying requires the total not to exceed the balance. An equal amount passes, so 511.80
        // against a balance of 511.80 proceeds.
        if (total_net_apayable <= tillBalance) {

            // A TPIN is asked for only when the required flag is 1, the enabled flag is true, and
            // either net_payable or the total exceeds the threshold. Otherwise the yes/no dialog
            // is used.
            if (((BaseActivity) context).gv.getTpinRequiredFlag().equalsIgnoreCase("1")
                    && ((BaseActivity) context).gv.getTpinEnabledFlag().equalsIgnoreCase("true")
                    && (net_payable > tpinLimit||total_net_apayable>tpinLimit)) {

                // getTPINFromUser returns the dialog, whose confirm and cancel buttons live on the
                // activity. Setting listeners on them replaces any left over from an earlier
                // payment.
                androidx.appcompat.app.AlertDialog dialog = ((BaseActivity) context).getTPINFromUser(context, ((BaseActivity)context).getAppropriateLangText("MNPayConfirmation", (formater.format(total_net_apayable) + "")));

                ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The TPIN must be exactly 4 characters. Otherwise the error shows on the
                        // activity's field and the dialog stays open.
                        if (((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin).length() != 4) {
                            ((BaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                            ((BaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }

                        dialog.dismiss();

                        // The entered TPIN is stored in gv, where the request builder reads it.
                        String tpinentered = ((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin);
                        ((BaseActivity) context).gv.setTpin(tpinentered);


                        // Arguments by position: ERO code, mParam2 as acc_no, an empty circle, the
                        // formatted total as amount, service number, unique service number, ACD
                        // amount, TSE as provider, and the raw advance text as the AdvancePayment
                        // value.
                        bill_pay(enquiryResponse.getEROCODE(), mParam2, "",
                                formater.format(total_net_apayable) + "",
                                enquiryResponse.getSERVICENO(),
                                enquiryResponse.getUKSCNO(),
                                enquiryResponse.getACDAMT(),
                                "TSE",advance_payment_amount);


                    }
                });

                ((BaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();
            } else {

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(((BaseActivity)context).getAppropriateLangText("areYouSure"));
                sweetAlertDialog.setContentText(((BaseActivity)context).getAppropriateLangText("MNPayConfirmation",(formater.format(total_net_apayable)+"")));
                sweetAlertDialog.setCancelText(((BaseActivity)context).getAppropriateLangText("noCancel"));
                sweetAlertDialog.setConfirmText(((BaseActivity)context).getAppropriateLangText("yesDoIt"));
                sweetAlertDialog.showCancelButton(true);
                // Confirm dismisses the dialog and sends the same request as the TPIN path,
                // without asking for a TPIN.
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        bill_pay(enquiryResponse.getEROCODE(), mParam2, "",
                                formater.format(total_net_apayable)+""
                                , enquiryResponse.getSERVICENO(),
                                enquiryResponse.getUKSCNO(),
                                enquiryResponse.getACDAMT(),
                                "TSE",advance_payment_amount);
                    }
                });
                sweetAlertDialog.show();

            }
        } else {


            // The shortfall is rounded up to a whole number. For example, a total of 511.80
            // against a balance of 500.25 gives ceil(11.55) = 12.
            int insufficientAmount = (int)(Math.ceil(total_net_apayable - tillBalance));


            ((BaseActivity)context).pop.showInsufficientBalanceDialog(context,((BaseActivity)context).getAppropriateLangText("oops")+"\n"+
                    ((BaseActivity)context).getAppropriateLangText("insufficientBalance"), ((BaseActivity)context).gv.getWalletId(),insufficientAmount);

        }
    }

    /**
     * Sends the postpaid TSE request. Without an advance, Amount and TotalAmount come from the
     * enquiry's AMOUNTPAYABLE and TOTALAMT, and the amount argument is not used for them. With an
     * advance, both take amount.
     */
    public void bill_pay( String ero,  String acc_no,
                         String circle,String amount,String sc_no, String usc_no,
                         String acd_amount, String service_provider,String advance_payment) {

        Document doc = ((BaseActivity)context).getFullyFormedDoc();
        ((BaseActivity)context).TA.setAttribute("type", "TSSPDCL_Epos_PayBill");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(((BaseActivity)context).gv.getMachineId()));
        ((BaseActivity)context).TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((BaseActivity)context).gv.getMobileNumber()));
        ((BaseActivity)context).TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((BaseActivity)context).gv.getSessionId()));
        ((BaseActivity)context).TA.appendChild(Session_Id);

        Element ORDER_Id = doc.createElement("Order_Id");
        String ORDERID =((BaseActivity)context).pop.generateOrderId(context);
        ORDER_Id.appendChild(doc.createTextNode(ORDERID));
        ((BaseActivity)context).TA.appendChild(ORDER_Id);

        eOrderId=ORDERID;
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((BaseActivity)context).gv.getCurrentDate()));
        ((BaseActivity)context).TA.appendChild(Date);


        Element Circle = doc.createElement("Circle");
        Circle.appendChild(doc.createTextNode(""));
        ((BaseActivity)context).TA.appendChild(Circle);

        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(ero));
        ((BaseActivity)context).TA.appendChild(ERO);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(((BaseActivity)context).gv.getTpin()));
        ((BaseActivity)context).TA.appendChild(TPIN);

        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(sc_no));
        ((BaseActivity)context).TA.appendChild(SCNO);

        Element USCNO = doc.createElement("USCNO");
        USCNO.appendChild(doc.createTextNode(usc_no));
        ((BaseActivity)context).TA.appendChild(USCNO);

        Element Amount = doc.createElement("Amount");
        // This reads the advance_payment field, not the advance_payment text argument that fills
        // AdvancePayment below.
        if (this.advance_payment) {
            Amount.appendChild(doc.createTextNode(amount));
        } else {
            Amount.appendChild(doc.createTextNode(enquiryResponse.getAMOUNTPAYABLE()));
        }
        ((BaseActivity)context).TA.appendChild(Amount);

        Element ACDAmount = doc.createElement("ACDAmount");
        ACDAmount.appendChild(doc.createTextNode(acd_amount));
        ((BaseActivity)context).TA.appendChild(ACDAmount);

        Element TotalAmount = doc.createElement("TotalAmount");
        if (this.advance_payment) {
            TotalAmount.appendChild(doc.createTextNode(amount));
        } else {
            TotalAmount.appendChild(doc.createTextNode(enquiryResponse.getTOTALAMT()));
        }
        ((BaseActivity)context).TA.appendChild(TotalAmount);

        Element Serviceprovider = doc.createElement("Serviceprovider");
        Serviceprovider.appendChild(doc.createTextNode(service_provider));
        ((BaseActivity)context).TA.appendChild(Serviceprovider);

        // AdvancePayment carries the raw advance text given to bill_pay(String), so it is "0" when
        // there is no advance.
        Element Advance_payment = doc.createElement("AdvancePayment");
        Advance_payment.appendChild(doc.createTextNode(advance_payment));
        ((BaseActivity)context).TA.appendChild(Advance_payment);


        Element MeterType = doc.createElement("MeterType");
        MeterType.appendChild(doc.createTextNode("PostPaid"));
        ((BaseActivity)context).TA.appendChild(MeterType);

        String normalRequest = ((BaseActivity)context).formNormalRequest(doc);
        String finalRequest = ((BaseActivity)context).formFinalRequest(normalRequest);

        ApiRequest serverRequest = new ApiRequest(finalRequest, normalRequest, context);

        serverRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String result, String fullReq, int status) {
                try {

                    JSONObject jsonObj = new JSONObject(result);
                    String responsecode=jsonObj.get("Response_Code").toString();
                    if(responsecode.equals("7600")) {
                        new ActivityLauncher().launch(12,getActivity());
                        String message=jsonObj.getString("Message");
                        eTransactionStatus=message;
                        String req_id="Request ID: "+
                                jsonObj.getString("RequestID");
                        JSONObject payment=jsonObj.getJSONObject("PAYMENT");
                        String tspr = "Reference No.: " + payment.getString("TSPRNO");
                        // The balance and email chain starts before the print prompt, so it runs
                        // whether or not the agent prints. The assignments inside the
                        // alertForPrint argument list store each value in its *_bill field and
                        // pass the same value on.
                        callBalanceEnquiryAndSendEmailToUser();
                        // keep the bill details for a later receipt download
                        alertForPrint(ero_bill = ero, acc_no_bill = acc_no, circle_bill = circle,
                                amount_billed = amount, sc_no_bill = sc_no, usc_no_bill = usc_no,
                                acd_amount_bill = acd_amount, service_provider_bill = service_provider,
                                message, req_id, tspr);

                    } else if (fullReq.length() > 4) {

                        ((BaseActivity)context).pop.showMessageDialog(context,jsonObj.getString("Message"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Builds the plain-text receipt for the USB printer. Bill lines are read from enquiryResponse,
     * which must be non-null, and charges and GST from mParam2 and mParam3. phoneNo and tspr each
     * become one line; from alertForPrint they receive the request id line and the reference line.
     */
    public String electricityPrintData(String ero_bill,
                                           String acc_no_bill,
                                           String circle_bill,
                                           String amount_billed,
                                           String sc_no_bill,
                                           String usc_no_bill,
                                           String acd_amount_bill,
                                           String service_provider_bill,
                                           String message,
                                           String phoneNo,
                                            String tspr) {

    String addrString = ((BaseActivity)context).gv.getAgentName() + "\n";

    String trxnString1 = ((BaseActivity)context).gv.getMobileNumber() + "\n";

    String ServiceNo = "Service No: " + enquiryResponse.getSERVICENO() + "\n";
    String Name = "Name: " + enquiryResponse.getCUSTOMERNAME() + "\n";
    String ERO = "ERO: " + enquiryResponse.getEROCODE() + "\n";
    String billdate = "Bill Date: " + enquiryResponse.getBILLDATE() + "\n";
    String duedate = "Due Date: " +enquiryResponse.getDUEDATE() + "\n";
    // Each money line goes through ZeroIfEmpty and formater after the rupee sign, so an empty
    // ACDAMT prints as 0.00 and 500 prints as 500.00.
    String Amnt = "Amount: " + "" + "\u20B9" + formater.format(Double.parseDouble(ZeroIfEmpty(enquiryResponse.getTOTALAMT()))) + "\n";
    String duedamnt = "Due Amount: " + "" + "\u20B9" + formater.format(Double.parseDouble(ZeroIfEmpty(enquiryResponse.getAMOUNTPAYABLE()))) + "\n";
    String ACDD = "ACD Amount Due: " + "" + "\u20B9" + formater.format(Double.parseDouble(ZeroIfEmpty(enquiryResponse.getACDAMT()))) + "\n";
    String BillTotalama = "Bill Total Amount: " + "" + "\u20B9" +
            formater.format(Double.parseDouble(ZeroIfEmpty(enquiryResponse.getTOTALAMT()))) + "\n";
    String Chrgs = "Transaction Charges: " + "" + "\u20B9" + formater.format(Double.parseDouble(ZeroIfEmpty(mParam2))) + "\n";
    String GST = "GST: " + "" + "\u20B9" + formater.format(Double.parseDouble(ZeroIfEmpty(mParam3))) + "\n";
    // Net Amount Paid prints net_payable as computed in onActivityCreated.
    String Net_Paid = "Net Amount Paid: " + "" + "\u20B9" + formater.format(net_payable) + "\n";
    String ResponseMsg = phoneNo + "\n";
    String TSPR_No = tspr + "\n";


    String PrintData = "     Telangana Wallet\n" +
            "TSSPDCL Bill Payment Receipt\n" +
            "T Wallet Agent Name\n" +
            addrString +
            "T Wallet Agent Mobile No\n" +
            trxnString1 +
            "    *********************\n" +
            ServiceNo +
            Name +
            ERO +
            billdate +
            duedate +
            Amnt +
            duedamnt +
            ACDD +
            BillTotalama +
            Chrgs +
            GST +
            Net_Paid +
            ResponseMsg +
            TSPR_No +
            "    *********************\n" +
            "        Co-branded By\n" +
            "Sample Payments Pvt. Ltd.\n" +
            "Customer Care Number\n" +
            "18000000000/0000/+910000000001\n" +
            "Email:support@wallet.example\n" +
            "\n\n\n\n";

    return PrintData;
}

    /**
     * Keeps the host context for all later casts to BaseActivity. onDetach only calls super and
     * leaves this field set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

            this.context=context;

    }


    /**
     * Runs after onCreateView has bound the views, so it can fill them. Picks the layout from
     * whichever parcel arrived, computes net_payable, then wires the edit texts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Typing clears any error that pay_Bill placed on the advance field. The prepaid watcher
        // below does the same for its field.
        editTextAdvance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textInputLayoutAdavance.setErrorEnabled(false);

            }
        });

        editTextPrepaidAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textInputLayoutPrepaidAmount.setErrorEnabled(false);
            }
        });

        // EPDCL layout. The ACD row is reused to show the transaction number under a Transaction
        // No. label.
        if(epdclBillDetails!=null) {
            textViewadvance_note.setVisibility(View.GONE);



            //prepaid
            llmonyr.setVisibility(View.GONE);
            llavgamt.setVisibility(View.GONE);
            llamtpayable.setVisibility(View.GONE);
            textInputLayoutPrepaidAmount.setVisibility(View.GONE);


            //postpaid
            llbilldate.setVisibility(View.VISIBLE);
            llduedate.setVisibility(View.VISIBLE);
            llamount.setVisibility(View.VISIBLE);
            llBillTotalAmount.setVisibility(View.VISIBLE);

            // The raw parcel strings are shown without the rupee prefix and formatting that the
            // SPDCL branches add.
            textViewAccountNumber.setText(epdclBillDetails.getSERVICENO());
            textViewCustomername.setText(epdclBillDetails.getCUSTOMERNAME());
            textViewBill_date.setText(epdclBillDetails.getBILLDATE());
            textViewBillDueDate.setText(epdclBillDetails.getDUEDATE());
            textViewBillDueAmount.setText(epdclBillDetails.getTOTALAMT());
            textViewAcdAMountTXNNo.setText("Transaction No.");
            textViewAcdAmount.setText(epdclBillDetails.getTXNNO());
            textViewCustomerAddress.setText(epdclBillDetails.getCUSTOMERADD());
            textViewEROCode.setText(epdclBillDetails.getEROCODE());
            textViewCharges.setText(mParam2);
            textViewStax.setText(mParam3);
            textViewTOTALAMT.setText(epdclBillDetails.getTOTALAMT());


             // Charges, GST and TOTALAMT are parsed here without ZeroIfEmpty, so all three must be
             // numeric text. For example, 1.80 + 10.00 + 500 = 511.80.
             double gst = Double.parseDouble(mParam3);
            double chrgs = Double.parseDouble(mParam2);
            double total_amt = Double.parseDouble(epdclBillDetails.getTOTALAMT());

            net_payable = gst + chrgs + total_amt;

            eGSTnCharges=gst + chrgs;

            // eBillAmount and eTotalAmount are set here for EPDCL. bill_pay_EPDCL sets them again
            // from the same values.
            eBillAmount= epdclBillDetails.getTOTALAMT();

            eTotalAmount=net_payable;


         } else if(enquiryResponse!=null) {
            // The meter type is compared ignoring case. A value that is neither PostPaid nor
            // PrePaid leaves the views as inflated and net_payable at 0.
            if(enquiryResponse.getMeterType().equalsIgnoreCase("PostPaid"))
            {
                //prepaid
                llmonyr.setVisibility(View.GONE);
                llavgamt.setVisibility(View.GONE);
                llamtpayable.setVisibility(View.GONE);
                textInputLayoutPrepaidAmount.setVisibility(View.GONE);


                //postpaid
                llbilldate.setVisibility(View.VISIBLE);
                llduedate.setVisibility(View.VISIBLE);
                llamount.setVisibility(View.VISIBLE);
                llacdamount.setVisibility(View.VISIBLE);
                llBillTotalAmount.setVisibility(View.VISIBLE);

                textViewAccountNumber.setText(enquiryResponse.getSERVICENO());
                textViewCustomername.setText(enquiryResponse.getCUSTOMERNAME());
                textViewBill_date.setText(enquiryResponse.getBILLDATE());
                textViewBillDueDate.setText(enquiryResponse.getDUEDATE());
                // Money views get the payrupee prefix and two decimals, so an AMOUNTPAYABLE of 500
                // shows as the prefix followed by 500.00.
                textViewBillDueAmount.setText(context.getString(R.string.payrupee) + formater.format(Double.parseDouble(ZeroIfEmpty(enquiryResponse.getAMOUNTPAYABLE()))));
                textViewAcdAmount.setText(context.getString(R.string.payrupee) + formater.format(Double.parseDouble(ZeroIfEmpty(enquiryResponse.getACDAMT()))));
                textViewCustomerAddress.setText(enquiryResponse.getCUSTOMERADD());
                textViewEROCode.setText(enquiryResponse.getEROCODE());
                textViewCharges.setText(context.getString(R.string.payrupee) + formater.format(Double.parseDouble(ZeroIfEmpty(mParam2))));
                textViewStax.setText(context.getString(R.string.payrupee) + formater.format(Double.parseDouble(ZeroIfEmpty(mParam3))));
                textViewTOTALAMT.setText(context.getString(R.string.payrupee) + formater.format(Double.parseDouble(ZeroIfEmpty(enquiryResponse.getTOTALAMT()))));


                double gst = Double.parseDouble(ZeroIfEmpty(mParam3));
                double chrgs = Double.parseDouble(ZeroIfEmpty(mParam2));
                // TOTALAMT must be numeric text here; unlike charges and GST it gets no empty
                // default.
                double total_amt = Double.parseDouble(enquiryResponse.getTOTALAMT());

                net_payable = gst + chrgs + total_amt;

                eGSTnCharges=gst + chrgs;
            }
            else if(enquiryResponse.getMeterType().equalsIgnoreCase("PrePaid"))
            {


                //postpaid
                llbilldate.setVisibility(View.GONE);
                llduedate.setVisibility(View.GONE);
                llamount.setVisibility(View.GONE);
                llacdamount.setVisibility(View.GONE);
                llBillTotalAmount.setVisibility(View.GONE);


                //prepay
                llmonyr.setVisibility(View.VISIBLE);
                llavgamt.setVisibility(View.VISIBLE);
                llamtpayable.setVisibility(View.VISIBLE);
                textInputLayoutPrepaidAmount.setVisibility(View.VISIBLE);

                textViewAccountNumber.setText(enquiryResponse.getSERVICENO());
                textViewCustomername.setText(enquiryResponse.getCUSTOMERNAME());

                // The prepaid amount field is prefilled with AMTPAYABLE and given focus, so the
                // agent can accept the amount or raise it.
                textViewtxt_monnyear.setText(enquiryResponse.getMONYR());
                textViewtxt_avgamt.setText(enquiryResponse.getAVGAMT());
                textViewtxt_amtpayable.setText(enquiryResponse.getAMTPAYABLE());


                editTextPrepaidAmount.setText(enquiryResponse.getAMTPAYABLE());


                textViewCustomerAddress.setText(enquiryResponse.getCUSTOMERADD());
                textViewEROCode.setText(enquiryResponse.getEROCODE());
                textViewCharges.setText(context.getString(R.string.payrupee)  + formater.format(Double.parseDouble(ZeroIfEmpty(mParam2))));
                textViewStax.setText(context.getString(R.string.payrupee) + formater.format(Double.parseDouble(ZeroIfEmpty(mParam3))));

                editTextPrepaidAmount.requestFocus();
                double gst = Double.parseDouble(ZeroIfEmpty(mParam3));
                double chrgs = Double.parseDouble(ZeroIfEmpty(mParam2));
                // For prepaid, net_payable uses AMTPAYABLE, for example 300 + 10 + 1.80 = 311.80.
                // bill_pay_prepaid later uses only the entered amount as its total.
                double total_amt = Double.parseDouble(enquiryResponse.getAMTPAYABLE());

                net_payable = gst + chrgs + total_amt;

                eGSTnCharges=gst + chrgs;


            }

        }

        // Shows 0.00 when none of the branches above ran.
        textViewPayable.setText(context.getString(R.string.payrupee)+formater.format(net_payable));

        // A TSE postpaid bill with nothing due hides the pay button and the advance controls and
        // shows a no-dues dialog, so the button cannot start a payment.
        if(net_payable==0&&detailsdetails.getValue().equalsIgnoreCase("TSE")&& enquiryResponse.getMeterType().equalsIgnoreCase("PostPaid"))
        {

            advance_payment=false;
            llAdvancepayment.setVisibility(View.GONE);
            textInputLayoutAdavance.setVisibility(View.GONE);
            textViewadvance_note.setVisibility(View.GONE);
            buttonPayBill.setVisibility(View.GONE);
            ((BaseActivity)context).pop.showErrorDialog(getActivity(), ((BaseActivity)context).getAppropriateLangText("oops"),((BaseActivity)context).getAppropriateLangText("noDues"));
        }

        // IME Done on either field runs pay_Bill the same way the button does. Returning false
        // lets the default Done handling continue.
        editTextAdvance.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    pay_Bill();
                }
                return false;
            }
        });

        editTextPrepaidAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    pay_Bill();
                }
                return false;
            }
        });
    }

    /**
     * Unpacks the arguments. onAttach has already set context, which the gv reads below need.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            Parcelable parcelable = getArguments().getParcelable(ARG_PARAM1);
            if (parcelable instanceof AgentSPDCLBillEnquiryResponse) {
                 enquiryResponse = ((AgentSPDCLBillEnquiryResponse) parcelable);

            } else if(parcelable instanceof EPDCLBillDetails) {
                epdclBillDetails = ((EPDCLBillDetails) parcelable);

            }

            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            detailsdetails = getArguments().getParcelable(ARG_PARAM4);


            // Installing an empty VmPolicy turns off VM-level checks. This includes the file URI
            // exposure check that would otherwise make viewPDF's Uri.fromFile intent throw on
            // newer Android.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // The agent name and mobile number are captured once from gv when the fragment is
            // created.
            printAgentDetails="Agent Name : " +((BaseActivity)context).gv.getAgentName()+
                    "\n" +"Agent Mobile Number : "+ ((BaseActivity)context).gv.getMobileNumber();

            printPoweredBy="Sample Payments Pvt. Ltd.\n" +
                    "Customer Care Number:9000000000\n" +
                    "Email:care@support.example";

            walletholder=((BaseActivity)context).gv.getAgentName();
            usermobile=((BaseActivity)context).gv.getMobileNumber();


                // Calls PrintData with empty text at creation, so connectPrinter_new runs before
                // any payment. A failure is only logged.
                try {
                    PrintData("");
                } catch (Exception e) {
                    e.printStackTrace();
                }


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_agent_s_p_d_c_l_bill_details, container, false);
        // Fills every @BindView field from the inflated layout. onActivityCreated depends on this
        // having run.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * When SEND_SMS is granted, sends the text held in phoneNo and message from sendSMSMessage.
     * When STORAGE_CODE is granted, starts the delayed PDF receipt from the *_bill fields saved on
     * the last postpaid success.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS:
                // An empty grantResults array, which arrives when the request is interrupted,
                // counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phoneNo, null, message, null, null);
                    Toast.makeText(context,
                            "SMS sent.",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context,
                            "SMS faild, please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case STORAGE_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    triggerProgressDialog(ero_bill,
                            acc_no_bill,
                            circle_bill,
                            amount_billed,
                            sc_no_bill,
                            usc_no_bill,
                            acd_amount_bill,
                            service_provider_bill);

                }

                else {
                    Toast.makeText(context, "Permission Denied...!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Bill values saved by the postpaid success callback for the storage-permission receipt. They
     * stay empty strings until a postpaid payment succeeds.
     */
    String ero_bill="",
     acc_no_bill="",
     circle_bill="",
     amount_billed="",
     sc_no_bill="",
     usc_no_bill="",
     acd_amount_bill="",
     service_provider_bill="";

    /**
     * Set by sendSMSMessage and read again if the SMS permission is granted later.
     */
    String phoneNo;
    String message;

    /**
     * Holds the transaction text of the last PDF written by acbBtnPrintReceiptAction.
     */
    String transactiondetails="";

    /**
     * Bound to the pay button and also called on IME Done. For TSE it validates the input, then
     * sends postpaid bills to bill_pay(String) and prepaid ones to bill_pay_prepaid. For AEE it
     * stops a zero net_payable and otherwise calls bill_pay_EPDCL.
     */
    @OnClick(R.id.buttonPayBill)
    public void pay_Bill()
    {



        if(detailsdetails.getValue().equalsIgnoreCase("TSE")) {
            // An advance on a postpaid bill must be present and must not parse to zero, so 0 or
            // 0.00 is rejected with enterValidAmount.
            if (advance_payment && enquiryResponse.getMeterType().equalsIgnoreCase("PostPaid")) {
                if (editTextAdvance.getText().toString().isEmpty()) {
                    textInputLayoutAdavance.setError(context.getString(R.string.enterAdvAmount));
                    return;

                } else if (!editTextAdvance.getText().toString().isEmpty() && Double.parseDouble(editTextAdvance.getText().toString()) == 0) {

                    textInputLayoutAdavance.setError(context.getString(R.string.enterValidAmount));
                    return;


                }
            } else if (enquiryResponse.getMeterType().equalsIgnoreCase("PrePaid")) {


                // The minimum comes from the displayed AMTPAYABLE text. An entered amount below
                // it, such as 250 against 300, is rejected, while an equal amount passes.
                Double amt_payable_validation = Double.valueOf(textViewtxt_amtpayable.getText().toString());

                if (editTextPrepaidAmount.getText().toString().isEmpty()) {
                    textInputLayoutPrepaidAmount.setError(context.getString(R.string.enterAdvAmount));
                    return;

                } else if (!editTextPrepaidAmount.getText().toString().isEmpty() && Double.parseDouble(editTextPrepaidAmount.getText().toString()) < amt_payable_validation) {

                    textInputLayoutPrepaidAmount.setError(context.getString(R.string.amountShouldBeGrtThanTotAmt));
                    return;

                }
            }



        if (enquiryResponse.getMeterType().equalsIgnoreCase("PostPaid")) {

            // Without an advance "0" is passed, so the total equals net_payable.
            bill_pay(advance_payment ? editTextAdvance.getText().toString() : "0");
        } else if (enquiryResponse.getMeterType().equalsIgnoreCase("PrePaid")) {
            bill_pay_prepaid(editTextPrepaidAmount.getEditableText().toString());
        }
    }

        // AEE bills skip the input checks; only a zero net_payable is stopped.
        if(detailsdetails.getValue().equalsIgnoreCase("AEE")){
            if(net_payable==0) {
                ((BaseActivity)context).pop.showErrorDialog(getActivity(), ((BaseActivity)context).getAppropriateLangText("oops"),((BaseActivity)context).getAppropriateLangText("noDues"));

            }else{
                bill_pay_EPDCL();

            }

        }



    }

    /**
     * The AEE counterpart of bill_pay(String). The total is net_payable with no advance, the email
     * fields come from epdclBillDetails, and after the balance check the TPIN or yes/no dialog
     * leads to APEPDCL_Bill_Pay.
     */
    public void bill_pay_EPDCL()
    {
        double total_net_apayable=net_payable;

        try
        {
            eCategory=((BaseActivity)context).getAppropriateLangText("electricity");
            eServiceProvider="EPDCL";
            eSubject=((BaseActivity)context).getAppropriateLangText("app_name")+
                    ((BaseActivity)context).getAppropriateLangText("electricitybillpayment")+" "+eServiceProvider;
            eServiceNo=epdclBillDetails.getSERVICENO();
            eConsumerName=epdclBillDetails.getCUSTOMERNAME();
            eBillDate= epdclBillDetails.getBILLDATE();
            eDueDate= epdclBillDetails.getDUEDATE();
            eBillAmount= epdclBillDetails.getTOTALAMT();
            eTotalAmount=total_net_apayable;
        }catch(Exception e)
        {

        }




        double tpinLimit=0,tillBalance = 0;

        try {
            tpinLimit = Double.parseDouble( ((BaseActivity) context).gv.getTpinThreshold());
        } catch (NumberFormatException nfe) {
            tpinLimit = 0;
        }
        tillBalance = ((BaseActivity) context).gv.getBalance();

        if (total_net_apayable <= tillBalance) {

            if (((BaseActivity) context).gv.getTpinRequiredFlag().equalsIgnoreCase("1")
                    && ((BaseActivity) context).gv.getTpinEnabledFlag().equalsIgnoreCase("true")
                    && (net_payable > tpinLimit||total_net_apayable>tpinLimit)) {

                androidx.appcompat.app.AlertDialog dialog = ((BaseActivity) context).getTPINFromUser(context, ((BaseActivity)context).getAppropriateLangText("MNPayConfirmation", (formater.format(total_net_apayable) + "")));

                ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin).length() != 4) {
                            ((BaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                            ((BaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }

                        dialog.dismiss();

                        String tpinentered = ((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin);
                        ((BaseActivity) context).gv.setTpin(tpinentered);
                        APEPDCL_Bill_Pay(epdclBillDetails);

                    }
                });

                ((BaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                dialog.show();
            } else {

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(((BaseActivity)context).getAppropriateLangText("areYouSure"));
                sweetAlertDialog.setContentText(((BaseActivity)context).getAppropriateLangText("MNPayConfirmation",(formater.format(total_net_apayable)+"")));
                sweetAlertDialog.setCancelText(((BaseActivity)context).getAppropriateLangText("noCancel"));
                sweetAlertDialog.setConfirmText(((BaseActivity)context).getAppropriateLangText("yesDoIt"));
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                        APEPDCL_Bill_Pay(epdclBillDetails);
                    }
                });
                sweetAlertDialog.show();

            }
        } else {


            int insufficientAmount = (int)(Math.ceil(total_net_apayable - tillBalance));


            ((BaseActivity)context).pop.showInsufficientBalanceDialog(context,((BaseActivity)context).getAppropriateLangText("oops")+"\n"+
                    ((BaseActivity)context).getAppropriateLangText("insufficientBalance"), ((BaseActivity)context).gv.getWalletId(),insufficientAmount);

        }


    }

    /**
     * Entry point for prepaid bills. The entered amount alone is the total, so an entry of 300 is
     * checked against the balance and sent as 300.00. The TPIN is still asked for if net_payable,
     * which includes charges, exceeds the threshold.
     */
    public void bill_pay_prepaid(String prepaid_amount)
    {
        double total_net_apayable=Double.parseDouble(prepaid_amount);

        try
        {
            eCategory=((BaseActivity)context).getAppropriateLangText("electricity");
            eServiceProvider="SPDCL-TELANGANA";
            eSubject=((BaseActivity)context).getAppropriateLangText("app_name")+
                    ((BaseActivity)context).getAppropriateLangText("electricitybillpayment")+ " "+ eServiceProvider;

            eUniqueServiceNo=enquiryResponse.getUKSCNO();
            eServiceNo=enquiryResponse.getSERVICENO();
            eConsumerName=enquiryResponse.getCUSTOMERNAME();
            ePaymentType="Prepaid";
            eIsAdvancemPayment=advance_payment?"Yes":"No";
            eBillDate= enquiryResponse.getBILLDATE();
            eDueDate= enquiryResponse.getDUEDATE();
            eBillAmount = total_net_apayable+"";
            eTotalAmount=total_net_apayable;
        }catch(Exception e)
        {

        }


        double tpinLimit=0,tillBalance = 0;

        try {
            tpinLimit = Double.parseDouble( ((BaseActivity) context).gv.getTpinThreshold());
        } catch (NumberFormatException nfe) {
            tpinLimit = 0;
        }
        tillBalance = ((BaseActivity) context).gv.getBalance();

        if (total_net_apayable <= tillBalance) {

            // confirmDialog holds whichever dialog the branch built, so one show call after the
            // branches serves both.
            android.app.Dialog confirmDialog;

            if (((BaseActivity) context).gv.getTpinRequiredFlag().equalsIgnoreCase("1")
                    && ((BaseActivity) context).gv.getTpinEnabledFlag().equalsIgnoreCase("true")
                    && (net_payable > tpinLimit||total_net_apayable>tpinLimit)) {

                androidx.appcompat.app.AlertDialog dialog = ((BaseActivity) context).getTPINFromUser(context, ((BaseActivity)context).getAppropriateLangText("MNPayConfirmation", (formater.format(total_net_apayable) + "")));
                confirmDialog = dialog;

                ((BaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin).length() != 4) {
                            ((BaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((BaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                            ((BaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }

                        dialog.dismiss();

                        String tpinentered = ((BaseActivity) context).pop.getTextValue(((BaseActivity) context).et_tpin_utility_confirmTpin);
                        ((BaseActivity) context).gv.setTpin(tpinentered);

                        // The ACD amount and the advance are sent as 0, and the provider as TSE.
                        billPayPrepaid(enquiryResponse.getEROCODE(), mParam2, "",
                                formater.format(total_net_apayable),
                                enquiryResponse.getSERVICENO(),
                                enquiryResponse.getUKSCNO(),
                                "0",
                                "TSE","0");
                    }
                });

                ((BaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
            } else {

                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                confirmDialog = sweetAlertDialog;
                sweetAlertDialog.setTitleText(((BaseActivity)context).getAppropriateLangText("areYouSure"));
                sweetAlertDialog.setContentText(((BaseActivity)context).getAppropriateLangText("MNPayConfirmation",(formater.format(total_net_apayable)+"")));
                sweetAlertDialog.setCancelText(((BaseActivity)context).getAppropriateLangText("noCancel"));
                sweetAlertDialog.setConfirmText(((BaseActivity)context).getAppropriateLangText("yesDoIt"));
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(null);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        billPayPrepaid(enquiryResponse.getEROCODE(), mParam2, "",
                                formater.format(total_net_apayable),
                                enquiryResponse.getSERVICENO(),
                                enquiryResponse.getUKSCNO(),
                                "0",
                                "TSE","0");
                    }
                });
            }
            confirmDialog.show();
        } else {


            int insufficientAmount = (int)(Math.ceil(total_net_apayable - tillBalance));


            ((BaseActivity)context).pop.showInsufficientBalanceDialog(context,((BaseActivity)context).getAppropriateLangText("oops")+"\n"+
                    ((BaseActivity)context).getAppropriateLangText("insufficientBalance"), ((BaseActivity)context).gv.getWalletId(),insufficientAmount);

        }
    }

    /**
     * Sends a fixed text to a fixed number. Above API M it requests SEND_SMS when that permission
     * is denied and returns, leaving onRequestPermissionsResult to send. Otherwise it sends at
     * once and shows a toast.
     */
    protected void sendSMSMessage() {
         phoneNo = "+910000000000";
         message = "TSSPDCL Success";


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_SEND_SMS);
                return;
            } else {
                Intent intent = new Intent();
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(phoneNo, null, message, pi, null);
            }
        } else {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNo, null, message, null, null);
        }

        Toast.makeText(context,
                "SMS sent.",
                Toast.LENGTH_LONG).show();

    }


    /**
     * Opens the file through a file URI with any app that handles application/pdf; the empty
     * StrictMode policy set in onCreate allows this. A missing file or no viewer app only shows a
     * toast.
     */
    public void viewPDF(String fileName) {
        File file = new File(fileName);
        try {
            if (file.exists()) {
                Uri path = Uri.fromFile(file);
                Intent objIntent = new Intent(Intent.ACTION_VIEW);
                objIntent.setDataAndType(path, "application/pdf");
                objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(objIntent);
            } else {
                Toast.makeText(context, "File NotFound", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
