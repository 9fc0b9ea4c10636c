/*
 * Shows the cancellation policy of the chosen bus trip. activityLoaded turns the trip details held
 * by gv into JSON with Gson and reads each element's "Cancellationpolicy" string. It then passes
 * that string to buildPolicyText, which pairs hour entries with charge entries, one line per pair,
 * for the text view.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import com.google.gson.Gson;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AbhiBusCancelPolicy extends BaseActivity {
    CustomTextView policyTextView;
    String policyText;


    @Override
    public void activityLoaded() {
        try {
            JSONArray trip = new JSONArray(new Gson().toJson(gv.getTripDetails()));
            // Each pass overwrites policyText, so only the last trip's policy is shown; with an
            // empty array it stays null, and buildPolicyText then returns "".
            for (int i = 0; i< trip.length(); i++) {
                JSONObject tripobj = trip.getJSONObject(i);
                policyText = tripobj.getString("Cancellationpolicy");
            }
            policyTextView.setText(buildPolicyText(policyText));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void findViews() {

        policyTextView = findViewById(R.id.tv_cancelpolicy);
        CustomTextView policyHeaderView = findViewById(R.id.tv_cancelpolicy_header);


    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_cancel_policy;
    }

    @Override
    public void intializeEditableFields() {

    }
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    // Hours and charges are separated by "--", the entries of each by "#*#*"
    public   String buildPolicyText(String policyText){
        String cancelPolicy="";
        try{
            String [] splittedText=policyText.split("--");
            String hours=splittedText[0];
            String charges=splittedText[1];

            // The asterisks are escaped because split takes a regular expression.
            String [] splittedHours=hours.split("#\\*#\\*");
            String [] splittedCharges=charges.split("#\\*#\\*");
            // When the hour and charge counts differ, no line is built and the result stays "".
            if(splittedHours.length==splittedCharges.length){
                for(int i=0; i<=(splittedHours.length-1); i++){
                    cancelPolicy = cancelPolicy +splittedHours[i]+"-->" + splittedCharges[i] + "\n";
                }
            }}catch (Exception e){
            e.printStackTrace();
            // Both failures happen before the loop appends anything, so the raw text replaces an
            // empty result.
            cancelPolicy = policyText == null ? "" : policyText;

        }
        return  cancelPolicy;
    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("abhi_cancel_policy");
    }
}
