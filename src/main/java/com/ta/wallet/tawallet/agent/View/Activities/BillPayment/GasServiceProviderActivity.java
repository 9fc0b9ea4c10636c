/*
 * Hosts the bill steps for one chosen gas provider. findViews reads the provider and optional
 * account number from the intent and puts an IpayGasFragment into the content area. That fragment
 * reports back through oniPayFragmentInteraction, which either removes the bill panel or shows a
 * BillDetailsFragment in a second container when an amount is due.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.BillDetailsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.IpayGasFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.BillDetailsIpay;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GasServiceProviderActivity extends BaseActivity implements IpayGasFragment.OniPayFragmentInteractionListener, BillDetailsFragment.OnBillDetailsFragmentInteractionListener {

    String title = "";
    String acc_no="";
    ServiceProviderDetails masterModels;
    @Override
    public int getView() {
        return R.layout.activity_electricty_service_provider;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        Intent intent = getIntent();
        // Requires the "serviceProviderDetails" extra; a launch without extras or without that
        // provider throws here. The provider's value picks the fragment below.
        masterModels = (ServiceProviderDetails) intent.getExtras().getParcelable("serviceProviderDetails");
        // Bundle.getString gives null when "acc_no" was not sent, as on a plain provider click,
        // replacing the "" default.
        acc_no=intent.getExtras().getString("acc_no");
        fragmentTransaction(masterModels.getValue().toString());
    }
    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

    }
    @Override
    public void onBillFragmentInteraction() {

    }
    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_electricty_service_provider");
    }

    public void fragmentTransaction(String value) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = null;
        FragmentTransaction transaction = manager.beginTransaction();
        // Every listed provider code and any other value reach the same default branch, so each
        // provider gets an IpayGasFragment built with the customer-number label, the provider's
        // bill-fetch flag and the account number.
        switch (value) {
            case "MMG":
            case "TNG":
            case "SGG":
            case "AHG":
            case "VGG":
            case "GJG":
            case "MNG":
            case "SUG":
            case "IPG":
            case "UCG":
            case "ADG":
            case "HCG":
            default:
                fragment = IpayGasFragment.newInstance(value, masterModels,getString(R.string.CustomerNumber),masterModels.getBillFetchEnabled(),acc_no);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();
                break;
        }
        // fragment is always set by the switch, so this second transaction runs each time and
        // places the same fragment in R.id.content again.
        if (fragment != null) {
            FragmentTransaction transaction1 = manager.beginTransaction();
            transaction1.replace(R.id.content, fragment);
            transaction1.commitAllowingStateLoss();

        }
    }

    @Override
    public void onEpdclFragmentInteraction(String response, String errorCode, ServiceProviderDetails details) {

    }

    @Override
    public void oniPayFragmentInteraction(String response, String Key, ServiceProviderDetails details) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = null;
        FragmentTransaction transaction = manager.beginTransaction();
        // A null response or key means the bill view should go: the fragment tagged "BillData" is
        // removed if present.
        if (response == null || Key == null) {
            fragment = manager.findFragmentByTag("BillData");
            if (fragment != null) {
                FragmentTransaction transaction1 = manager.beginTransaction();
                transaction1.remove(fragment);
                transaction1.commit();
            }
        } else {
            try {
                // Reads the "BillData" object from the response JSON and maps it to
                // BillDetailsIpay; a parse error is only logged and no panel is shown.
                JSONObject billData = new JSONObject(response).getJSONObject("BillData");
                Type listType = new TypeToken<BillDetailsIpay>() {

                }.getType();
                Gson gson = new Gson();
                BillDetailsIpay modelClass = gson.fromJson(billData.toString(), listType);
                // A due amount of zero shows a no-bill-due message instead of a panel. Any other
                // amount puts a BillDetailsFragment in content_bill under the "BillData" tag,
                // which is the tag the removal branch above looks for.
                if(modelClass.getDueamount()==0){
                    pop.showMessage(this,getString(R.string.no_bill_due));
                }
                else {
                    fragment = BillDetailsFragment.newInstance(modelClass,Key,details);
                    transaction.replace(R.id.content_bill, fragment, "BillData");
                    transaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
