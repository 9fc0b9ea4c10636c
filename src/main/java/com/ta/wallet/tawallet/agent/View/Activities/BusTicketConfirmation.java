/*
 * Shows the bus, route, boarding point, seats and fare chosen earlier, all read from gv, and leads
 * into payment. activityLoaded resets the pay type to "wallet", fills the screen through setValues
 * and wires the boarding-point, cancellation-policy and proceed clicks. updateBoardingPoint
 * redraws the two boarding fields from gv and dismisses the dialog shown under the
 * "BoardingPoints" tag. btnProceed compares the fare with the wallet balance and either offers a
 * top-up for the shortfall, or records any reward-point redemption in gv and opens the payment
 * confirmation.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import app.bus.seats.deck.BoardingPointFragment;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class BusTicketConfirmation extends BaseActivity {

    CustomTextView tv_btcnfrm_boarding_point_Address, tvBusTicketTermsConditions;
    CustomTextView tv_btcnfrm_from_to_city, tv_btcnfrm_from_time, tv_btcnfrm_from_date;
    CustomTextView tv_btcnfrm_boarding_point, tv_btcnfrm_bus_name, tv_btcnfrm_bus_type;
    CustomTextView tv_btcnfrm_cncl_policy, tv_btcnfrm_seat_numbers, tv_btcnfrm_amount_to_pay;
    CustomTextView tv_change_boardingaddress,tvBusTicketConfirmRewardPointsAmount;
    CustomAppCompatButton btnPayBusTicket;
    AppCompatCheckBox cbBusTicketConfirmUseRewards;

    /**
     * Reward state: convertedRewardMoney is set by makeRewardCheckBoxVisible and read later by
     * validateRewardPoints.
     */
    Double rewardsPoint = 0.0, priceOfOneRewardPoint = 0.0, convertedRewardMoney = 0.0, RewardPointsForTheAmountGiven = 0.00;

    /**
     * Built with this activity when the field is initialised, and shown under the tag
     * "BoardingPoints", which updateBoardingPoint uses to find and dismiss it.
     */
    BoardingPointFragment busBoardingPointsDialogFragment = new BoardingPointFragment(BusTicketConfirmation.this);

    @Override
    public int getView() {
        return R.layout.bus_ticket_confirmation_information;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ticketconfirmation");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public void intializeEditableFields() {

        tv_change_boardingaddress.setText(getAppropriateLangText("change"));
        tv_btcnfrm_cncl_policy.setText(getAppropriateLangText("cancellationPolicy"));
        cbBusTicketConfirmUseRewards.setText(getAppropriateLangText("use_reward_points"));
        tvBusTicketConfirmRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth"));
        btnPayBusTicket.setText(getAppropriateLangText("proceed"));
        // The terms string is rendered as HTML, and tapping it opens BusTicketTermsActivity.
        tvBusTicketTermsConditions.setText(Html.fromHtml(getString(R.string.bus_TATermsAndConditions)));
        tvBusTicketTermsConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent busTermsIntent = new Intent(BusTicketConfirmation.this, BusTicketTermsActivity.class);
                startActivity(busTermsIntent);
            }
        });

    }

    @Override
    public void activityLoaded() {
        // Wallet is the default pay type each time the screen loads; onCheckRewardPoint can switch
        // it.
        gv.setPayType("wallet");
        setValues();
        tv_change_boardingaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBoardinPointChange(v);
            }
        });

        tv_btcnfrm_cncl_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtBtnCanclPolicy(v);
            }
        });

        btnPayBusTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnProceed(v);
            }
        });

    }


    public void findViewByIds(){
        tv_btcnfrm_from_to_city = (CustomTextView) findViewById(R.id.tv_btcnfrm_from_to_city);
        tvBusTicketTermsConditions = (CustomTextView) findViewById(R.id.tvBusTicketTermsConditions);
        tv_btcnfrm_from_time = (CustomTextView) findViewById(R.id.tv_btcnfrm_from_time);
        tv_btcnfrm_from_date = (CustomTextView) findViewById(R.id.tv_btcnfrm_from_date);
        tv_btcnfrm_boarding_point = (CustomTextView) findViewById(R.id.tv_btcnfrm_boarding_point);
        tv_btcnfrm_bus_name = (CustomTextView) findViewById(R.id.tv_btcnfrm_bus_name);
        tv_btcnfrm_bus_type = (CustomTextView) findViewById(R.id.tv_btcnfrm_bus_type);
        tv_btcnfrm_cncl_policy = (CustomTextView) findViewById(R.id.tv_btcnfrm_cncl_policy);
        tv_btcnfrm_seat_numbers = (CustomTextView) findViewById(R.id.tv_btcnfrm_seat_numbers);
        tv_btcnfrm_amount_to_pay = (CustomTextView) findViewById(R.id.tv_btcnfrm_amount_to_pay);
        tv_change_boardingaddress = (CustomTextView) findViewById(R.id.tv_change_boardingaddress);
        tv_btcnfrm_boarding_point_Address = (CustomTextView) findViewById(R.id.tv_btcnfrm_boarding_point_Address);
        tvBusTicketConfirmRewardPointsAmount = (CustomTextView) findViewById(R.id.tvBusTicketConfirmRewardPointsAmount);

        cbBusTicketConfirmUseRewards = (AppCompatCheckBox) findViewById(R.id.cbBusTicketConfirmUseRewards);
        btnPayBusTicket = (CustomAppCompatButton) findViewById(R.id.btnPayBusTicket);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

    }


    public void txtBtnCanclPolicy(View view) {
        ArrayList<String> cancellationList = new ArrayList<>();
        // The policy lines are built from the stored policy together with the travel date and
        // departure time.
        cancellationList = pop.getCancellationPolicyList(gv.getCancellationPolicy(),gv.getTravelDate(),gv.getDepartureTime());
        // Concatenating with an empty string puts the list's toString form, e.g. "[a, b]", into
        // the dialog.
        pop.showMessageDialog(view.getContext(),""+cancellationList,2);
    }

    public void onClickBoardinPointChange(View view) {
        busBoardingPointsDialogFragment.show(getSupportFragmentManager(), "BoardingPoints");
    }


    public void setValues(){

        tv_btcnfrm_from_to_city.setText(getAppropriateLangText("busSourceToDest",gv.getSourceCity(),gv.getDestinationCity()));
        tv_btcnfrm_from_time.setText(gv.getDepartureTime());
        tv_btcnfrm_from_date.setText(gv.getJourneyDate());
        tv_btcnfrm_boarding_point.setText(getAppropriateLangText("busConfirmationBoardingFromAt",gv.getBoardingPointName(),gv.getBoardingPointTime()));
        tv_btcnfrm_bus_name.setText(gv.getBusName());
        tv_btcnfrm_bus_type.setText(gv.getBusType());
        // Seat numbers and fare are appended directly after the localized labels, with no
        // separator added here.
        tv_btcnfrm_seat_numbers.setText(getAppropriateLangText("seatNumber")+gv.getSelectedSeatNumbers());
        tv_btcnfrm_amount_to_pay.setText(getAppropriateLangText("amountToPay")+gv.getSelectedSeatsFare());
        btnPayBusTicket.setText(getAppropriateLangText("payRupee")+gv.getSelectedSeatsFare());
        // Address block: the label and a colon, then address, landmark, location and contact, each
        // on its own line.
        tv_btcnfrm_boarding_point_Address.setText(getAppropriateLangText("address")+":\n"+gv.getBoardingPointAddress()+"\n"+gv.getBoardingPointLandmark()+"\n"+gv.getBoardingPointLocation()+"\n"+gv.getBoardingPointContact());

    }

    public void updateBoardingPoint(){
        // The text updates are posted with runOnUiThread, so the views are only touched on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_btcnfrm_boarding_point.setText(getAppropriateLangText("busConfirmationBoardingFromAt",gv.getBoardingPointName(),gv.getBoardingPointTime()));
                tv_btcnfrm_boarding_point_Address.setText(getAppropriateLangText("address")+":\n"+gv.getBoardingPointAddress()+"\n"+gv.getBoardingPointLandmark()+"\n"+gv.getBoardingPointLocation()+"\n"+gv.getBoardingPointContact());
            }
        });
        ((BoardingPointFragment) getSupportFragmentManager().findFragmentByTag("BoardingPoints")).dismiss();
    }


    public void onCheckRewardPoint(View view) {
        boolean checked = ((AppCompatCheckBox) view).isChecked();
        switch(view.getId()) {
            case R.id.cbBusTicketConfirmUseRewards:
                // When checked, the localized payTypeReward text becomes the pay type; when
                // unchecked, it returns to "wallet".
                gv.setPayType (checked ? getAppropriateLangText("payTypeReward"):"wallet");
                break;
        }
    }

    public void makeRewardCheckBoxVisible() {
        try {
            // Any exception in this block, such as an unparsable fare, is swallowed and leaves the
            // checkbox as it was.
            rewardsPoint = gv.getRewardPoints();
            Float ticketAmount = Float.parseFloat(gv.getSelectedSeatsFare());
            // The worth is only computed once the point balance reaches 1E09. For example, 2E9
            // points at 0.000001 each give 2000, which shows the checkbox for a fare of 1500 but
            // not for a fare of 2500.
            if (rewardsPoint >= 1E09) {
                try {
                    priceOfOneRewardPoint = gv.getRewardPointPrice();
                }catch(NumberFormatException nfe){
                    priceOfOneRewardPoint= 0.0;
                }

                convertedRewardMoney = priceOfOneRewardPoint * rewardsPoint;
                // A worth equal to the fare is enough, and the label shows the worth to two
                // decimals.
                if (convertedRewardMoney >= ticketAmount) {
                    cbBusTicketConfirmUseRewards.setVisibility(View.VISIBLE);
                    tvBusTicketConfirmRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth",String.format("%.2f", convertedRewardMoney)));
                }
            }
        } catch (Exception e) {
        }
    }

    public void btnProceed(View view){
        String payable = gv.getSelectedSeatsFare();
        Double balance = gv.getWalletBalance();
        Double payableAmount = Double.parseDouble(payable);
        // A fare exactly equal to the balance counts as sufficient.
        boolean sufficient = payableAmount <= balance;
        if(!sufficient){
            // The shortfall is rounded up to a whole number; for example, a fare of 450.50 with a
            // balance of 400 gives ceil(50.5) = 51.
            int required = (int) Math.ceil(payableAmount - balance);
            String message =getAppropriateLangText("oops") +"\n"+getAppropriateLangText("insufficientBalance");
            pop.showInsufficientBalanceDialog(this, message,gv.getWalletId(), required);
        }else{
            // Redemption points are written to gv before the confirmation dialog opens.
            validateRewardPoints();
            // The amount is formatted through formater for the message and is also passed as a raw
            // value, along with dialog code 28.
            pop.showPaymentConfirmationDialog(this, getAppropriateLangText("payToBuyTicket",""+formater.format(payableAmount)), 28,payableAmount, false, false);
        }
    }


    public void validateRewardPoints(){

        // The checkbox must be both visible and ticked, so a ticked but hidden checkbox redeems
        // nothing.
        boolean eligibleForReward = (cbBusTicketConfirmUseRewards.getVisibility()==View.VISIBLE) && cbBusTicketConfirmUseRewards.isChecked();
        if(eligibleForReward) {
            Float ticketAmount = Float.parseFloat(gv.getSelectedSeatsFare());
            // pop.calculateRewardPoints turns the reward worth and the fare into the points stored
            // for redemption.
            RewardPointsForTheAmountGiven = pop.calculateRewardPoints(BusTicketConfirmation.this, convertedRewardMoney, ticketAmount);
            gv.setRedeemRewardPoints("" + RewardPointsForTheAmountGiven);
        } else {
            // Setting an empty string drops any value left from an earlier tap.
            gv.setRedeemRewardPoints("");
        }

    }




}
