/*
 * Hosts the insurance payment flow for one provider. findViews reads the parcelled
 * ServiceProviderDetails and an optional acc_no from the launching intent, then puts an
 * IpayInsuranceFragment into R.id.content. When that fragment reports back through
 * oniPayFragmentInteraction, non-null data is parsed from its BillData object into
 * BillDetailsIpay. The result is shown in a BillDetailsFragment in R.id.content_bill, tagged
 * "BillData"; null data or a null account removes that fragment by the same tag.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.BillDetailsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.IpayInsuranceFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.BillDetailsIpay;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.google.gson.reflect.TypeToken;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class InsuranceServiceProviderActivity extends BaseActivity implements IpayInsuranceFragment.OniPayFragmentInteractionListener,
        BillDetailsFragment.OnBillDetailsFragmentInteractionListener {

    String title = "";
    /**
     * Stays empty only until findViews runs; Bundle.getString returns null when the launcher set
     * no acc_no, as happens for a plain list tap.
     */
    String acc_no = "";
    ServiceProviderDetails masterModels;

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {
        Intent i = getIntent();
        masterModels = i.getExtras().getParcelable("serviceProviderDetails");
        acc_no = i.getExtras().getString("acc_no");
        // The provider's value is the code that fragmentTransaction switches on.
        fragmentTransaction(masterModels.getValue().toString());
    }

    public void fragmentTransaction(String CircleCode) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The three named codes fall through to default, so every provider code gets the same
        // IpayInsuranceFragment. It is built with the policy-number label, the provider's
        // bill-fetch flag and acc_no.
        switch (CircleCode) {
            case "TAI":
            case "IPI":
            case "TGI":
            default:
                IpayInsuranceFragment newFragment = IpayInsuranceFragment.newInstance(CircleCode, masterModels, getString(R.string.policy_number), masterModels.getBillFetchEnabled(),acc_no);
                transaction.add(R.id.content, newFragment, "HELLO");
                transaction.commit();

                if (newFragment != null) {
                    transaction = manager.beginTransaction();
                    transaction.replace(R.id.content, newFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
        }
    }


    @Override
    public void onBillFragmentInteraction() {

    }

    @Override
    public void onEpdclFragmentInteraction(String data, String acNo, ServiceProviderDetails masterModels) {

    }

    @Override
    public void oniPayFragmentInteraction(String data, String acNo, ServiceProviderDetails masterModels) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (data != null && acNo != null) {
            try {
                JSONObject jsonObject = new JSONObject(data).getJSONObject("BillData");
                Type listType = new TypeToken<BillDetailsIpay>() {
                }.getType();
                BillDetailsIpay value = new Gson().fromJson(jsonObject.toString(), listType);
                // A due amount of 0 shows the no-bill-due message and leaves the bill area
                // unchanged. Any other value, such as 150, replaces the bill area with a new
                // BillDetailsFragment.
                if (value.getDueamount() == 0) {
                    pop.showMessage(this, getString(R.string.no_bill_due));
                } else {

                    BillDetailsFragment newFragment = BillDetailsFragment.newInstance(value, acNo, masterModels);
                    // The "BillData" tag lets the null-data branch find and remove this fragment
                    // later.
                    transaction.replace(R.id.content_bill, newFragment, "BillData");
                    transaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                // Any parse failure, such as a response without a BillData object, is logged and
                // reported with a long toast instead of changing the bill area.
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.oopsSomethingWentWrong), Toast.LENGTH_LONG).show();
            }
        } else {

            Fragment current_fragment = manager.findFragmentByTag("BillData");
            if (current_fragment != null) {
                transaction = manager.beginTransaction();
                transaction.remove(current_fragment);
                transaction.commit();
            }
        }


    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getView() {
        return R.layout.activity_electricty_service_provider;
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.insurance_provider_);
    }


}
