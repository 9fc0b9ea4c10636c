/*
 * Builds the home screen of a wallet app as a grid of tiles that open other screens. onCreate
 * picks three parallel arrays (titles, icons and target class names) based on the user type and
 * the device model. It also takes a snapshot of the user's name, balance and reward points from
 * the GlobalClass application object. onCreateView binds the arrays to a GridView and sets up two
 * balance-refresh triggers. A tile tap turns its grid position into a class name, which is
 * resolved by reflection, and a few entries take special routes. The electricity entry builds an
 * XML request, serialises and encrypts it, sends it through ApiRequest, and opens the provider
 * screen from the response callback.
 */
package app.bus.seats.deck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.EncryptedRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.GridIconAdapter;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuePayBills;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuePrepaidScreenOne;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.AbhiBusMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity.AgentServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricityServiceProviderActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentTSNPDCLActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Favourites;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantShowCode;
import com.ta.wallet.tawallet.agent.View.Activities.NewPaybills;
import com.ta.wallet.tawallet.agent.View.Activities.Recharge;
import com.ta.wallet.tawallet.agent.View.Activities.WalletStatement;
import com.telangana.twallet.epos.prod.R;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The lint check is silenced because of the extra constructor that takes a Context. The framework
 * recreates fragments through the no-argument constructor, and the Context constructor stores
 * nothing, so no state may depend on it.
 */
@SuppressLint("ValidFragment")
public class MainPageFragment extends Fragment {

    /**
     * Shared helper for localized strings, amount formatting and error dialogs, used throughout
     * the fragment.
     */
    AgentDialogHelper appUtils = new AgentDialogHelper();
    /**
     * Parallel to titles and targetActivities: index i of each array describes the tile at grid
     * position i. All three arrays must stay the same length and in the same order.
     */
    int[] icons;
    /**
     * Example for user type "1" on the matching device model: index 7 is the "recharge" title, the
     * rech_3 icon and the "Recharge" target.
     */
    String[] titles;
    /**
     * Reloaded from the resource on every startFadeAnimation call.
     */
    Animation fadeAnimation;
    /**
     * Simple class names inside the Activities package; onItemClick prefixes the package and
     * resolves each name with Class.forName.
     */
    String[] targetActivities;
    /**
     * Filled once in onCreate and used by onCreateView. onResume reads the current values from
     * globals again instead of these fields.
     */
    String userName = "";
    String walletBalanceText = "";
    String rewardPointsText = "";
    /**
     * The application object cast in onCreate. It is null until onCreate has run, so every method
     * that reads it depends on that ordering.
     */
    GlobalClass globals;
    /**
     * Replaced on each encryptRequest call and bound to the activity attached at that moment.
     */
    EncryptedRequestBuilder requestSigner;
    /**
     * Assigned only in onResume, so startFadeAnimation needs onResume to have run at least once.
     */
    LinearLayout topBalanceLayout;
    /**
     * The XML fields below are overwritten by each documentToString or newRequestDocument call, so
     * they describe only the most recent request.
     */
    Transformer transformer = null;
    DocumentBuilderFactory docBuilderFactory = null;
    DocumentBuilder docBuilder = null;
    Document requestDocument = null;
    /**
     * Root element of the document most recently built by newRequestDocument.
     * fetchServiceProviders adds its children through this field, not through the returned
     * document.
     */
    public Element requestElement = null;
    /**
     * Replaced with the list parsed by Gson on each successful master-table response.
     */
    ArrayList<AgentServiceProviderDetails> serviceProviders = new ArrayList<>();

    /**
     * These three values are passed to fetchServiceProviders by the electricity tile. Inside that
     * method, a parameter with the same name as this field hides it.
     */
    String tseTerminalCode = "TNE";
    String npdclLabel = "NPDCL - Telangana";
    String tseLabel = "TSE";


    /**
     * Used by the framework when it recreates the fragment, so it must stay public and take no
     * arguments.
     */
    public MainPageFragment() {

    }

    /**
     * The Context argument is ignored and no field is set here.
     */
    public MainPageFragment(Context context) {

    }

    /**
     * Builds a new EncryptedRequestBuilder for the current activity and returns whatever its
     * buildXmlRequest produces for the given XML text. The fragment must be attached, because
     * getActivity supplies the builder's context.
     */
    public String encryptRequest(String requestXml) {
        requestSigner = new EncryptedRequestBuilder(getActivity());
        String result = requestSigner.buildXmlRequest(requestXml);
        return result;
    }

    /**
     * Serialises a DOM document with a default Transformer, which copies the tree unchanged into a
     * byte buffer. On any transform error it prints the stack trace and returns an empty string,
     * and fetchServiceProviders then encrypts and sends that empty text as it is.
     */
    public String documentToString(Document doc) {

        try {
            // A new Transformer is created per call and kept in the field; nothing reuses it
            // between calls.
            transformer = TransformerFactory.newInstance().newTransformer();
            ByteArrayOutputStream portableOutputStream = new ByteArrayOutputStream();

            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(portableOutputStream);
            transformer.transform(new DOMSource(doc), streamResult);

            // ByteArrayOutputStream.toString() decodes the bytes with the platform's default
            // charset.
            return portableOutputStream.toString();

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a fresh document whose root is a "Request" element with two fixed attributes, and
     * stores that root in requestElement for callers to extend. If building fails, the exception
     * is printed and the current requestDocument field is returned, which is null before the first
     * successful call.
     */
    public Document newRequestDocument() {
        try {
            docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docBuilderFactory.newDocumentBuilder();
            requestDocument = docBuilder.newDocument();
            requestElement = requestDocument.createElement("Request");
            requestDocument.appendChild(requestElement);
            // Fixed attribute values; every request built here carries the same pair.
            requestElement.setAttribute("Terminal_Number", "84");
            requestElement.setAttribute("Terminal_Name", "TW");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestDocument;
    }

    // Requests the master table data and, for electricity, opens the payment screen of the matching provider.
    public void fetchServiceProviders(String statementInput, final boolean isElectricity, final String tseServiceName, final String tseTerminalCode, final String npdclServiceName) {
        // requestElement now points at this document's root, and the lines below depend on that.
        Document doc = newRequestDocument();

        // The "type" attribute names the server operation. The Statement child added below chooses
        // the data set, for example "ElectricityBoards" from the grid tap.
        requestElement.setAttribute("type", "Get_MasterTableData");
        // Children are appended in this order: Machine_Id, Mobile_num, Session_Id, Statement,
        // Date. Every value except Statement comes from globals, so globals must hold a current
        // session.
        Element mac_id = doc.createElement("Machine_Id");
        mac_id.appendChild(doc.createTextNode(globals.getMachineId()));
        requestElement.appendChild(mac_id);
        Element mobNum = doc.createElement("Mobile_num");
        mobNum.appendChild(doc.createTextNode(globals.getMobileNumber()));
        requestElement.appendChild(mobNum);
        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(globals.getSessionId()));
        requestElement.appendChild(sessionId);
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode(statementInput));
        requestElement.appendChild(statement);
        Element reqDate = doc.createElement("Date");
        reqDate.appendChild(doc.createTextNode(globals.getCurrentDateTime()));
        requestElement.appendChild(reqDate);

        // The plain XML and its encrypted form are both handed to ApiRequest.
        String plainTextMBF = documentToString(doc);
        String encryptedMBF = encryptRequest(plainTextMBF);

        new ApiRequest(encryptedMBF, plainTextMBF, getActivity())
                .setCallback(new ResponseCallback() {
                    @Override
                    public void processFinalResponse(String decryptedResponse, String plainTextResponse, int responseStatus) {
                        try {
                            if (responseStatus == 0) {
                                JSONObject jsonObject = new JSONObject(decryptedResponse);
                                // A missing key or a non-array value throws here. The outer catch
                                // shows the generic error dialog in that case.
                                JSONArray paymentRepeat = (JSONArray) jsonObject.get("ServiceProviderDetails");
                                // The anonymous TypeToken subclass captures the generic list type,
                                // so Gson builds AgentServiceProviderDetails objects instead of
                                // untyped maps.
                                Type listType = new TypeToken<ArrayList<AgentServiceProviderDetails>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // Gson maps each element of the ServiceProviderDetails array to
                                // one AgentServiceProviderDetails, and the result replaces the
                                // field.
                                serviceProviders = gson.fromJson(paymentRepeat.toString(), listType);
                                AgentServiceProviderDetails spObjct = null;
                                try {
                                    // Linear scan where the first match wins, so duplicate values
                                    // resolve to the earliest entry. Comparisons ignore case and
                                    // call equalsIgnoreCase on the argument, so an entry whose
                                    // value is null does not match. Example: with the arguments
                                    // from the grid tap, an entry whose value is "tse" matches
                                    // tseServiceName "TSE".
                                    for (AgentServiceProviderDetails sp : serviceProviders) {
                                        if (isElectricity) {
                                            if (tseServiceName.equalsIgnoreCase(sp.getValue())) {
                                                spObjct = sp;
                                                break;
                                            }
                                        } else {
                                            // The non-electricity branch accepts either the
                                            // terminal code or the second service name.
                                            if (tseTerminalCode.equalsIgnoreCase(sp.getValue()) || npdclServiceName.equalsIgnoreCase(sp.getValue())) {
                                                spObjct = sp;
                                                break;
                                            }
                                        }

                                    }
                                    // An activity is started only on the electricity path. If no
                                    // entry matched, spObjct is still null and is put into the
                                    // extra as null.
                                    if (isElectricity) {
                                        Intent servicePaymentScreen = new Intent(getActivity(), AgentElectricityServiceProviderActivity.class);
                                        // Fixed extras: empty account, SCNO, ERO and DISTRICT
                                        // strings, and isPrepaid 0, so the provider screen opens
                                        // without a preselected account.
                                        servicePaymentScreen.putExtra("title", "TSSPDCL");
                                        servicePaymentScreen.putExtra("acc_no", "");
                                        servicePaymentScreen.putExtra("SCNO", "");
                                        servicePaymentScreen.putExtra("ERO", "");
                                        servicePaymentScreen.putExtra("DISTRICT", "");
                                        servicePaymentScreen.putExtra("isPrepaid", 0);
                                        servicePaymentScreen.putExtra("serviceProviderDetails", spObjct);
                                        startActivity(servicePaymentScreen);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                appUtils.showMessageDialog(getActivity(), appUtils.getLocalizedString("oops", getActivity()), appUtils.getLocalizedString("technerrorcontent", getActivity()));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            appUtils.showMessageDialog(getActivity(), appUtils.getLocalizedString("oops", getActivity()), appUtils.getLocalizedString("technerrorcontent", getActivity()));
                        }


                    }
                });
    }

    /**
     * Thin pass-through to the static data held by globals. The tile handlers read the prepaid and
     * landline configuration through it.
     */
    public StaticDataBase getStaticData() {
        return globals.getStaticData();
    }

    /**
     * Posts to the UI thread because it may be called from a background thread. It needs the
     * fragment attached (getActivity) and topBalanceLayout already set by onResume.
     */
    public void startFadeAnimation(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                topBalanceLayout.startAnimation(fadeAnimation);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The application context must be a GlobalClass instance, otherwise this cast throws and
        // the fragment fails to create.
        globals = (GlobalClass) getActivity().getApplicationContext();
        // String.valueOf compares the textual form of whatever getUserType returns, so any value
        // other than "1", "2" or "3" falls through to the last branch.
        if (String.valueOf(globals.getUserType()).equalsIgnoreCase("1")) {
            // Device-model check, case-insensitive against Build.MODEL. Only user type "1" gets
            // different tiles per device: 13 tiles on this model and 18 on others.
            if (Build.MODEL.equalsIgnoreCase("TEG9300")) {
                titles = new String[]{appUtils.getLocalizedString("dealerLoadMoney", getActivity()), appUtils.getLocalizedString("reportsOrCommissions", getActivity()), appUtils.getLocalizedString("title_activity_user_registration", getActivity()), appUtils.getLocalizedString("title_activity_user_upgrade", getActivity()), appUtils.getLocalizedString("citizenLoadMoney", getActivity()), appUtils.getLocalizedString("dealer_fundtransfer", getActivity()), appUtils.getLocalizedString("otherbills", getActivity()), appUtils.getLocalizedString("recharge", getActivity()), appUtils.getLocalizedString("busTickets", getActivity()), appUtils.getLocalizedString("favorites", getActivity()), appUtils.getLocalizedString("fpUtility", getActivity()), appUtils.getLocalizedString("tsspdcl", getActivity()), appUtils.getLocalizedString("tsnpdcl", getActivity())};
                icons = new int[]{R.drawable.loadmoney, R.drawable.ministmt, R.drawable.ic_register, R.drawable.update_usertype_3, R.drawable.cash_disbursement_3, R.drawable.fund_transfer_3, R.drawable.pay_bill_3, R.drawable.rech_3, R.drawable.bus_ticket_3, R.drawable.qwikpay_3, R.drawable.fp_utility_3, R.drawable.tsspdcl, R.drawable.tsnpdcl};
                targetActivities = new String[]{"LoadMoney", "CommissionGrid", "UserRegistrationActivity", "UserUpgradeActivity", "CustomerLoadMoney", "FundTransferNew", "NewPaybills", "Recharge", "BusTicketsActivity", "Favourites", "FPUtility", "AgentElectricityServiceProviderActivity", "AgentTSNPDCLActivity"};

            } else {
                titles = new String[]{appUtils.getLocalizedString("loadMoney", getActivity()), appUtils.getLocalizedString("fundTransfer", getActivity()), appUtils.getLocalizedString("payMoney", getActivity()), appUtils.getLocalizedString("showCode", getActivity()), appUtils.getLocalizedString("govtbills", getActivity()), appUtils.getLocalizedString("otherbills", getActivity()), appUtils.getLocalizedString("receiveMoney", getActivity()), appUtils.getLocalizedString("recharge", getActivity()), appUtils.getLocalizedString("busTickets", getActivity()), appUtils.getLocalizedString("flightstickets", getActivity()), appUtils.getLocalizedString("title_activity_hotel_main", getActivity()), appUtils.getLocalizedString("favorites", getActivity()), appUtils.getLocalizedString("fpUtility", getActivity()), appUtils.getLocalizedString("reports", getActivity()), appUtils.getLocalizedString("feedback", getActivity()), appUtils.getLocalizedString("miniStmt", getActivity()), appUtils.getLocalizedString("title_activity_taconnect", getActivity()), appUtils.getLocalizedString("title_activity_taekyc_main", getActivity())};
                icons = new int[]{R.drawable.loadmoney, R.drawable.fund_transfer_3, R.drawable.scancode, R.drawable.showcode, R.drawable.govt_bills_3, R.drawable.pay_bill_3, R.drawable.receivemoney, R.drawable.rech_3, R.drawable.bus_ticket_3, R.drawable.airplane, R.drawable.hotels, R.drawable.qwikpay_3, R.drawable.fp_utility_3, R.drawable.reports_3, R.drawable.feedback_3, R.drawable.ministmt, R.drawable.taconnect, R.drawable.fingerprint1};
                targetActivities = new String[]{"LoadMoney", "FundTransferNew", "MerchantPay", "MerchantShowCode", "GovtBills", "NewPaybills", "QRCodeGenerationActivity", "Recharge", "BusTicketsActivity", "FlightsBooking", "HotelMainActivity", "Favourites", "FPUtility", "Reports", "Feedback", "WalletStatement", "TAConnectActivity", "TAEkycMainActivity"};

            }
        } else if (String.valueOf(globals.getUserType()).equalsIgnoreCase("2")) {
            titles = new String[]{appUtils.getLocalizedString("loadMoney", getActivity()), appUtils.getLocalizedString("fundTransfer", getActivity()), appUtils.getLocalizedString("payMoney", getActivity()), appUtils.getLocalizedString("showCode", getActivity()), appUtils.getLocalizedString("govtbills", getActivity()), appUtils.getLocalizedString("otherbills", getActivity()), appUtils.getLocalizedString("receiveMoney", getActivity()), appUtils.getLocalizedString("recharge", getActivity()), appUtils.getLocalizedString("busTickets", getActivity()), appUtils.getLocalizedString("flightstickets", getActivity()), appUtils.getLocalizedString("title_activity_hotel_main", getActivity()), appUtils.getLocalizedString("favorites", getActivity()), appUtils.getLocalizedString("feedback", getActivity()), appUtils.getLocalizedString("reports", getActivity()), appUtils.getLocalizedString("title_activity_taconnect", getActivity())};
            icons = new int[]{R.drawable.loadmoney, R.drawable.fund_transfer_3, R.drawable.scancode, R.drawable.showcode, R.drawable.govt_bills_3, R.drawable.pay_bill_3, R.drawable.receivemoney, R.drawable.rech_3, R.drawable.bus_ticket_3, R.drawable.airplane, R.drawable.hotels, R.drawable.qwikpay_3, R.drawable.feedback_3, R.drawable.reports_3, R.drawable.taconnect};
            targetActivities = new String[]{"LoadMoney", "FundTransferNew", "MerchantPay", "MerchantShowCode", "GovtBills", "NewPaybills", "QRCodeGenerationActivity", "Recharge", "BusTicketsActivity", "FlightsBooking", "HotelMainActivity", "Favourites", "Feedback", "Reports", "TAConnectActivity"};

        } else if (String.valueOf(globals.getUserType()).equalsIgnoreCase("3")) {
            titles = new String[]{appUtils.getLocalizedString("loadMoney", getActivity()), appUtils.getLocalizedString("fundTransfer", getActivity()), appUtils.getLocalizedString("payMoney", getActivity()), appUtils.getLocalizedString("showCode", getActivity()), appUtils.getLocalizedString("govtbills", getActivity()), appUtils.getLocalizedString("otherbills", getActivity()), appUtils.getLocalizedString("receiveMoney", getActivity()), appUtils.getLocalizedString("recharge", getActivity()), appUtils.getLocalizedString("busTickets", getActivity()), appUtils.getLocalizedString("flightstickets", getActivity()), appUtils.getLocalizedString("title_activity_hotel_main", getActivity()), appUtils.getLocalizedString("favorites", getActivity()), appUtils.getLocalizedString("feedback", getActivity()), appUtils.getLocalizedString("miniStmt", getActivity()), appUtils.getLocalizedString("title_activity_taconnect", getActivity())};
            icons = new int[]{R.drawable.loadmoney, R.drawable.fund_transfer_3, R.drawable.scancode, R.drawable.showcode, R.drawable.govt_bills_3, R.drawable.pay_bill_3, R.drawable.receivemoney, R.drawable.rech_3, R.drawable.bus_ticket_3, R.drawable.airplane, R.drawable.hotels, R.drawable.qwikpay_3, R.drawable.feedback_3, R.drawable.ministmt, R.drawable.taconnect};
            targetActivities = new String[]{"LoadMoney", "FundTransferNew", "MerchantPay", "MerchantShowCode", "GovtBills", "NewPaybills", "QRCodeGenerationActivity", "Recharge", "BusTicketsActivity", "FlightsBooking", "HotelMainActivity", "Favourites", "Feedback", "WalletStatement", "TAConnectActivity"};
        } else {
            titles = new String[]{appUtils.getLocalizedString("loadMoney", getActivity()), appUtils.getLocalizedString("fundTransfer", getActivity()), appUtils.getLocalizedString("payMoney", getActivity()), appUtils.getLocalizedString("showCode", getActivity()), appUtils.getLocalizedString("govtbills", getActivity()), appUtils.getLocalizedString("otherbills", getActivity()), appUtils.getLocalizedString("receiveMoney", getActivity()), appUtils.getLocalizedString("recharge", getActivity()), appUtils.getLocalizedString("busTickets", getActivity()), appUtils.getLocalizedString("flightstickets", getActivity()), appUtils.getLocalizedString("title_activity_hotel_main", getActivity()), appUtils.getLocalizedString("favorites", getActivity()), appUtils.getLocalizedString("feedback", getActivity()), appUtils.getLocalizedString("miniStmt", getActivity()), appUtils.getLocalizedString("title_activity_taconnect", getActivity())};
            icons = new int[]{R.drawable.loadmoney, R.drawable.fund_transfer_3, R.drawable.scancode, R.drawable.showcode, R.drawable.govt_bills_3, R.drawable.pay_bill_3, R.drawable.receivemoney, R.drawable.rech_3, R.drawable.bus_ticket_3, R.drawable.airplane, R.drawable.hotels, R.drawable.qwikpay_3, R.drawable.feedback_3, R.drawable.ministmt, R.drawable.taconnect};
            targetActivities = new String[]{"LoadMoney", "FundTransferNew", "MerchantPay", "MerchantShowCode", "GovtBills", "NewPaybills", "QRCodeGenerationActivity", "Recharge", "BusTicketsActivity", "FlightsBooking", "HotelMainActivity", "Favourites", "Feedback", "WalletStatement", "TAConnectActivity"};
        }
        // The `"" +` forces String results from formatAmount. These snapshots feed onCreateView
        // only.
        userName = globals.getUserName();
        walletBalanceText = "" + appUtils.formatAmount(globals.getWalletBalance());
        rewardPointsText = "" + appUtils.formatAmount(globals.getRewardPoints());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.main_activ_page, container, false);
        // The holder is final so the listeners below can capture it. A new holder is made for
        // every view creation.
        final MainPageViews views = new MainPageViews();
        views.gridView = (GridView) view.findViewById(R.id.grid);
        views.nameView = (CustomTextView) view.findViewById(R.id.name);
        views.refreshButton = (ImageView) view.findViewById(R.id.refreshbalance);

        views.nameView.setText(userName);
        views.balanceView = (CustomTextView) view.findViewById(R.id.balance);
        views.balanceView.setText(appUtils.getLocalizedString("walletBallance", getActivity()) + walletBalanceText);

        views.rewardView = (CustomTextView) view.findViewById(R.id.reward);
        views.rewardView.setText(appUtils.getLocalizedString("rewardPoints", getActivity()) + rewardPointsText);

        // The adapter gets titles and icons in array order, so the position passed to onItemClick
        // indexes targetActivities directly.
        views.gridView.setAdapter(new GridIconAdapter(getActivity(), titles, icons));

        views.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.topL);

        // A swipe shows the spinner, then after 2000 ms hands off to ActivityLauncher with a fixed
        // code and hides the spinner. new Handler() binds to the looper of the thread that runs
        // this callback.
        views.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                views.refreshLayout.setRefreshing(true);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new ActivityLauncher().launch(12, getActivity());
                        views.refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // Same delayed hand-off as the swipe, plus a toast and a rotation on the button, so both
        // triggers lead to the same ActivityLauncher call.
        views.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                views.refreshLayout.setRefreshing(true);
                Toast.makeText(getActivity(), "Refreshing Balance", Toast.LENGTH_LONG).show();
                Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
                views.refreshButton.startAnimation(rotation);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new ActivityLauncher().launch(12, getActivity());
                        views.refreshLayout.setRefreshing(false);
                    }
                }, 2000);

            }
        });

        if (String.valueOf(globals.getUserType()).equalsIgnoreCase("1")) {

        } else {

        }

        // The reward text is set above and again in onResume, but the view stays hidden.
        views.rewardView.setVisibility(View.GONE);

        // Routes a tile tap. The position selects a class name, some names take custom routes, and
        // the rest start the class resolved by reflection.
        views.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                String className = "";

                try {
                    className = targetActivities[position];
                    final ActivityLauncher activityLauncher = new ActivityLauncher();
                    Intent activityIntent;
                    // Grid entries name activities in the Activities package; they are resolved by reflection.
                    Class<?> classToIntent = Class.forName("com.ta.wallet.tawallet.agent.View.Activities." + className);
                    // Class.forName has already run for every tile, including the special cases
                    // below. A name with no matching class ends in the empty
                    // ClassNotFoundException catch and the tap does nothing.
                    if (className.equalsIgnoreCase("Recharge")) {
                        // Without an integration config, Recharge always opens. With one, the
                        // prepaid JSON decides the screen: for example [{"Integration":"ba"}]
                        // opens BillAvenuePrepaidScreenOne, and any other value opens Recharge.
                        if (globals.getIntegrationConfig() == null) {
                            activityIntent = new Intent(getActivity(), Recharge.class);
                        } else {
                            try {
                                String prepaid = getStaticData().getPrepaid();
                                // Text of length 0 or 1 skips parsing and opens Recharge.
                                if (prepaid.length() > 1) {
                                    JSONArray prepaidArray = new JSONArray(prepaid);
                                    try {
                                        // A first element that is not an object, or one without a
                                        // String "Integration", throws. The catch below then falls
                                        // back to Recharge.
                                        JSONObject prepaidObject = (JSONObject) prepaidArray.get(0);
                                        String integration = (String) prepaidObject.get("Integration");
                                        if (integration.equalsIgnoreCase("BA")) {
                                            activityIntent = new Intent(getActivity(), BillAvenuePrepaidScreenOne.class);
                                        } else {
                                            activityIntent = new Intent(getActivity(), Recharge.class);
                                        }
                                        // Returning here keeps the shared startActivity at the end
                                        // of the handler from starting a second screen.
                                        startActivity(activityIntent);
                                        return;
                                    } catch (Exception e) {
                                        activityIntent = new Intent(getActivity(), Recharge.class);
                                    }

                                } else {
                                    activityIntent = new Intent(getActivity(), Recharge.class);
                                }
                                startActivity(activityIntent);
                                return;
                            } catch (Exception e) {
                                // If reading the static data fails, the Recharge intent is started
                                // by the shared startActivity at the end.
                                activityIntent = new Intent(getActivity(), Recharge.class);
                            }

                        }

                    } else if (className.equalsIgnoreCase("NewPaybills")) {
                        try {
                            if (globals.getIntegrationConfig() == null) {
                                activityIntent = new Intent(getActivity(), NewPaybills.class);

                            } else {
                                try {
                                    String landline = getStaticData().getLandline();
                                    if (landline.length() > 1) {
                                        JSONArray landlineArray = new JSONArray(landline);
                                        try {
                                            JSONObject landlineObject = (JSONObject) landlineArray.get(0);
                                            String integration = (String) landlineObject.get("Integration");

                                            if (integration.equalsIgnoreCase("BA")) {
                                                activityIntent = new Intent(getActivity(), BillAvenuePayBills.class);
                                            } else {
                                                activityIntent = new Intent(getActivity(), NewPaybills.class);
                                            }
                                            startActivity(activityIntent);
                                            return;

                                        } catch (Exception e) {
                                            activityIntent = new Intent(getActivity(), NewPaybills.class);
                                        }
                                    } else {
                                        activityIntent = new Intent(getActivity(), NewPaybills.class);
                                    }
                                    startActivity(activityIntent);
                                    return;
                                } catch (Exception e) {
                                    activityIntent = new Intent(getActivity(), NewPaybills.class);
                                }
                            }
                            // Only the no-config path reaches this point; the other paths started
                            // their screen and returned.
                            startActivity(activityIntent);
                            return;
                        } catch (Exception e) {
                            // Any failure in this branch leaves the NewPaybills intent for the
                            // shared startActivity below.
                            activityIntent = new Intent(getActivity(), NewPaybills.class);

                        }

                    } else if (className.equalsIgnoreCase("AgentTSNPDCLActivity")) {
                        activityIntent = new Intent(getActivity(), AgentTSNPDCLActivity.class);
                    } else if (className.equalsIgnoreCase("AgentElectricityServiceProviderActivity")) {
                        // The tile's screen opens from the response callback in
                        // fetchServiceProviders, so the handler returns without starting anything
                        // here.
                        fetchServiceProviders("ElectricityBoards", true, tseLabel, tseTerminalCode, npdclLabel);
                        return;
                    }
                    else if (classToIntent.equals(BusTicketsActivity.class)) {
                        // The bus tickets entry opens AbhiBusMainActivity instead of the class
                        // named in the grid.
                        activityIntent = new Intent(getActivity(), AbhiBusMainActivity.class);

                    } else if (classToIntent.equals(MerchantShowCode.class)) {

                        // Show code, favourites and wallet statement open through ActivityLauncher
                        // with fixed codes instead of an Intent.
                        activityLauncher.launch(66, getActivity());
                        return;
                    } else if (classToIntent.equals(Favourites.class)) {
                        activityLauncher.launch(33, getActivity());
                        return;

                    } else if (classToIntent.equals(WalletStatement.class)) {
                        activityLauncher.launch(11, getActivity());
                        return;
                    } else {
                        if (className.equalsIgnoreCase("")) {
                            return;
                        }
                        // Default route: start the class resolved from the grid name.
                        activityIntent = new Intent(getActivity(), classToIntent);

                    }

                    // The only start for branches that set activityIntent and did not return.
                    startActivity(activityIntent);

                } catch (ClassNotFoundException e) {
                }
            }
        });

        return view;

    }

    /**
     * Reads the name, balance and reward from globals again each time the screen returns to the
     * foreground, so values changed in other screens appear here. Each local is bound by view id,
     * not by its name: nameView holds the balance view, rewardView the name view and balanceView
     * the reward view, and each gets the text for its id.
     */
    @Override
    public void onResume() {
        super.onResume();

        String balance = "" + appUtils.formatAmount(globals.getWalletBalance());
        String name = globals.getUserName();
        String reward = "" + appUtils.formatAmount(globals.getRewardPoints());
        CustomTextView nameView = (CustomTextView) getView().findViewById(R.id.balance);
        // The only assignment of topBalanceLayout, which startFadeAnimation animates.
        topBalanceLayout = (LinearLayout) getView().findViewById(R.id.topLNameBalRP);
        nameView.setText(appUtils.getLocalizedString("walletBallance", getActivity()) + balance);
        CustomTextView rewardView = (CustomTextView) getView().findViewById(R.id.name);
        rewardView.setText(name);

        CustomTextView balanceView = (CustomTextView) getView().findViewById(R.id.reward);
        balanceView.setText(appUtils.getLocalizedString("rewardPoints", getActivity()) + reward);

    }

    /**
     * Nothing is added to the bundle; after re-creation, onCreate rebuilds the arrays and texts
     * from globals.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

    /**
     * View holder filled in onCreateView and captured by its listeners. As a non-static inner
     * class, it keeps a reference to the fragment.
     */
    public class MainPageViews {

        GridView gridView;
        public CustomTextView nameView, balanceView, rewardView;
        SwipeRefreshLayout refreshLayout;
        ImageView refreshButton;

    }

}
