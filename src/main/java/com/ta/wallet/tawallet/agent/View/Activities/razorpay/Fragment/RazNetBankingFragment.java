/*
 * A fragment that picks a net-banking bank and starts a PayU net-banking payment. Bank names come
 * from a JSON list held by the application, and a spinner shows them; selecting one stores its
 * name and ibibo code on the GlobalClass. Five image buttons are also wired up: four set fixed
 * bank codes and one steps the ViewPager back a page. onCreateView loads payment params, hashes
 * and config from the host activity's bundle. onClick then builds post data, and PaymentsActivity
 * is started for request 100, whose result onActivityResult hands to the host before closing it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.PostParams.PaymentPostParams;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PaymentsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Activity.RazorPayBaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RazNetBankingFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView bankDownText;
    private ImageButton axisImageButton;
    private ImageButton hdfcImageButton;
    private ImageButton citiImageButton;
    private ImageButton sbiImageButton;
    private ImageButton iciciImageButton;

    private String bankcode;
    private Spinner spinnerNetbanking;
    private ArrayAdapter<String> mAdapter;


    private Bundle mBundle;
    private PaymentParams mPaymentParams;
    private PayuConfig payuConfig;
    private PostData postData;
    private PayuHashes payuHashes;
    private ArrayList<PaymentDetails> netBankingList;
    private HashMap<String, Integer> valueAddedHashMap;
    ArrayList<String> banksList;

    GlobalClass globalApp;

    String BankslistArray = null;
    String Bankname = null;



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100, the one started in onClick, is handled; its result code and data go to
        // the host unchanged and the host is finished.
        if (requestCode == 100) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set before creation, and the keys "netbanking" and "Value Added
        // Services" must match what the caller stored.
        netBankingList = getArguments().getParcelableArrayList("netbanking");
        valueAddedHashMap = (HashMap<String, Integer>) getArguments().getSerializable("Value Added Services");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_net_banking, container, false);

        globalApp = (GlobalClass) getActivity().getApplicationContext();


        bankDownText = (TextView) view.findViewById(R.id.text_view_bank_down_error);

        banksList = new ArrayList<String>();

        axisImageButton = (ImageButton) view.findViewById(R.id.image_button_axis);
        axisImageButton.setOnClickListener(this);
        hdfcImageButton = (ImageButton) view.findViewById(R.id.image_button_hdfc);
        hdfcImageButton.setOnClickListener(this);
        citiImageButton = (ImageButton) view.findViewById(R.id.image_button_citi);
        citiImageButton.setOnClickListener(this);
        sbiImageButton = (ImageButton) view.findViewById(R.id.image_button_sbi);
        sbiImageButton.setOnClickListener(this);
        iciciImageButton = (ImageButton) view.findViewById(R.id.image_button_icici);
        iciciImageButton.setOnClickListener(this);
        // The host must be a RazorPayBaseActivity whose bundle is already filled, otherwise this
        // cast or the reads below fail.
        mBundle = ((RazorPayBaseActivity) getActivity()).bundle;
        mPaymentParams = (PaymentParams) mBundle.getParcelable("payment_params");
        payuHashes = (PayuHashes) mBundle.getParcelable("payu_hashes");
        payuConfig = (PayuConfig) mBundle.getParcelable("payuConfig");

        // A new config stands in when none was passed, so onClick can still attach post data to
        // it.
        if (payuConfig == null)
            payuConfig = new PayuConfig();
        // Gives onClick a non-null postData to check even if building the post params throws.
        postData = new PostData();



        try {
            BankslistArray = String.valueOf(globalApp.getBankList());

            // A null list throws here and lands in the outer catch, so the spinner is not filled
            // and the toast is shown from there.
            if (BankslistArray.length() > 1) {

                // Each element must be an object with "BankName". A missing key throws into the
                // outer catch, and the spinner then never gets its adapter.
                JSONArray jArray = new JSONArray(BankslistArray);

                // Names are added in array order, so spinner position p matches JSON index p.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);

                    Bankname = jsonObject.getString("BankName");

                    banksList.add(Bankname);

                }

                spinnerNetbanking = (Spinner) view.findViewById(R.id.spinner);
                mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, banksList);
                mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerNetbanking.setAdapter(mAdapter);
                // Android also calls onItemSelected for the initial selection once the adapter is
                // set, so the first bank is recorded without a user tap.
                spinnerNetbanking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                        // Reads the selection from the spinner itself rather than from i; both
                        // point at the same item.
                        String bankname = spinnerNetbanking.getItemAtPosition(spinnerNetbanking.getSelectedItemPosition()).toString();

                        try {
                            if (BankslistArray.length() > 1) {

                                // The stored string is parsed again on every selection. The first
                                // case-insensitive name match wins, so with entries "SBI" and
                                // "sbi", choosing either stores the first entry's ibibo_code.
                                JSONArray jArray = new JSONArray(BankslistArray);

                                for (int p = 0; p < jArray.length(); p++) {
                                    JSONObject jsonObject = jArray.getJSONObject(p);


                                    String Bankname = jsonObject.getString("BankName");
                                    String BankCode = jsonObject.getString("ibibo_code");

                                    if (bankname.equalsIgnoreCase(Bankname)) {
                                        globalApp.setSelectedBankName(Bankname);
                                        globalApp.setSelectedBankCode(BankCode);
                                        break;
                                    }

                                    }

                            }
                        } catch (Exception e) {
                            // Parse failures are only logged, and whatever bank was stored earlier
                            // stays on globalApp.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                // Reached when the list string is empty or one character long.
                Toast.makeText(getActivity(), "Could not get netbanking list Data from the previous activity", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Could not get netbanking list Data from the previous activity", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        // The hash is set before the branch, so it runs even for the button that only moves the
        // pager.
        mPaymentParams.setHash(payuHashes.getPaymentHash());
        if (i == R.id.image_button_axis) {
            // Each button sets a fixed bank code, and the spinner's choice stored on globalApp is
            // not read here.
            mPaymentParams.setBankCode("AXIB");

        } else if (i == R.id.image_button_hdfc) {
            mPaymentParams.setBankCode("HDFB");

        } else if (i == R.id.image_button_citi) {
            // this button only moves the pager back one page
            ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
            int current = viewPager.getCurrentItem();
            viewPager.setCurrentItem(current - 1);
            return;
        } else if (i == R.id.image_button_sbi) {
            mPaymentParams.setBankCode("SBIB");

        } else if (i == R.id.image_button_icici) {
            mPaymentParams.setBankCode("ICIB");

        }

        try {
            // "NB" selects the net-banking post format. If this throws, postData keeps its earlier
            // value and the check below decides on that.
            PaymentPostParams mPayUChecksum = new PaymentPostParams(mPaymentParams,"NB");
            postData = mPayUChecksum.getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // check for post data
        if (postData.getCode() == 0) {
            // Code 0 means the post string was built; it becomes the config data passed to
            // PaymentsActivity. Any other code starts nothing and shows no message.
            payuConfig.setData(postData.getResult());
            Intent intent = new Intent(getActivity(),PaymentsActivity.class);
            intent.putExtra("payuConfig",payuConfig);
            // Request code 100 must match the check in onActivityResult, or the result is never
            // forwarded.
            startActivityForResult(intent,100);
        }

    }
}
