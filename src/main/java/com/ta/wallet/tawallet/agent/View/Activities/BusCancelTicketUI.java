/*
 * Shows up to six booked passengers of a bus ticket as selectable cards and passes the chosen
 * seats on for cancellation. activityLoaded reads the passenger list and ticket details from gv.
 * init then fills one card per passenger and, when partial cancellation is "false", locks every
 * shown checkbox as checked. findViews must run first, because init and the click handler index
 * the parallel card, checkbox, name, seat and gender arrays it builds. On the cancel button,
 * isChecked rebuilds the seats string from the ticked rows, and btnCancelTicket stores it in gv
 * with the first passenger's mobile and email before launching the next screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.CheckBox;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BusCancelTicketUI extends BaseActivity {
    private CardView cardViewCancelSeat1, cardViewCancelSeat2, cardViewCancelSeat3, cardViewCancelSeat4, cardViewCancelSeat5, cardViewCancelSeat6;
    private CheckBox cbCancelTicketsSeatNumber1, cbCancelTicketsSeatNumber2, cbCancelTicketsSeatNumber3, cbCancelTicketsSeatNumber4, cbCancelTicketsSeatNumber5, cbCancelTicketsSeatNumber6;
    private CustomTextView tvCancelTicketName1, tvCancelTicketName2, tvCancelTicketName3, tvCancelTicketName4, tvCancelTicketName5, tvCancelTicketName6;
    private CustomTextView tvCancelTicketAge1, tvCancelTicketAge2, tvCancelTicketAge3, tvCancelTicketAge4, tvCancelTicketAge5, tvCancelTicketAge6;
    private CustomTextView tvCancelTicketGender1, tvCancelTicketGender2, tvCancelTicketGender3, tvCancelTicketGender4, tvCancelTicketGender5, tvCancelTicketGender6;
    private CustomAppCompatButton btnCancelTicket;
    /**
     * Parallel arrays indexed by passenger position 0 to 5, where slot i of every array belongs to
     * the same card.
     */
    public CheckBox[] checkBoxes;
    CustomTextView[] gender;
    CustomTextView[] names;
    /**
     * Holds the tv_cancelTicket_Age views; init writes each passenger's seatName into them and
     * isChecked reads the seat back from them.
     */
    CustomTextView[] seat;
    CardView[] cardViews;
    private CustomTextView TextInCancelTicket;
    /**
     * Passenger rows from gv, each read below by the keys name, seatName, title, mobile and email.
     */
    ArrayList<HashMap<String, String>> seatDataArrayList = null;
    HashMap<String, String> printTicketData = null;
    /**
     * seats is rebuilt by isChecked on every cancel tap, and isPartialCancellation decides in init
     * whether selection is locked.
     */
    String status,  seats,isPartialCancellation;

    @Override
    public int getView() {
        return R.layout.bus_cancel_ticket;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("cancelTicket");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        TextInCancelTicket = (CustomTextView) findViewById(R.id.TextInCancelTicket);

        cardViewCancelSeat1 = (CardView) findViewById(R.id.cardViewCancelSeat1);
        cbCancelTicketsSeatNumber1 = (CheckBox) findViewById(R.id.cbCancelTicketsSeatNumber1);
        tvCancelTicketName1 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name1);
        tvCancelTicketAge1 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age1);
        tvCancelTicketGender1 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender1);

        cardViewCancelSeat2 = (CardView) findViewById(R.id.cardViewCancelSeat2);
        cbCancelTicketsSeatNumber2 = (CheckBox) findViewById(R.id.cbCancelTicketsSeatNumber2);
        tvCancelTicketName2 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name2);
        tvCancelTicketAge2 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age2);
        tvCancelTicketGender2 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender2);

        cardViewCancelSeat3 = (CardView) findViewById(R.id.cardViewCancelSeat3);
        cbCancelTicketsSeatNumber3 = (CheckBox) findViewById(R.id.cbCancelTicketsSeatNumber3);
        tvCancelTicketName3 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name3);
        tvCancelTicketAge3 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age3);
        tvCancelTicketGender3 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender3);

        cardViewCancelSeat4 = (CardView) findViewById(R.id.cardViewCancelSeat4);
        cbCancelTicketsSeatNumber4 = (CheckBox) findViewById(R.id.cbCancelTicketsSeatNumber4);
        tvCancelTicketName4 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name4);
        tvCancelTicketAge4 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age4);
        tvCancelTicketGender4 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender4);

        cardViewCancelSeat5 = (CardView) findViewById(R.id.cardViewCancelSeat5);
        cbCancelTicketsSeatNumber5 = (CheckBox) findViewById(R.id.cbCancelTicketsSeatNumber5);
        tvCancelTicketName5 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name5);
        tvCancelTicketAge5 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age5);
        tvCancelTicketGender5 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender5);

        cardViewCancelSeat6 = (CardView) findViewById(R.id.cardViewCancelSeat6);
        cbCancelTicketsSeatNumber6 = (CheckBox) findViewById(R.id.cbCancelTicketsSeatNumber6);
        tvCancelTicketName6 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name6);
        tvCancelTicketAge6 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age6);
        tvCancelTicketGender6 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender6);

        btnCancelTicket = (CustomAppCompatButton) findViewById(R.id.btnCancelTicket);

        checkBoxes = new CheckBox[]{cbCancelTicketsSeatNumber1, cbCancelTicketsSeatNumber2, cbCancelTicketsSeatNumber3,
                cbCancelTicketsSeatNumber4, cbCancelTicketsSeatNumber5, cbCancelTicketsSeatNumber6};

        cardViews = new CardView[]{cardViewCancelSeat1, cardViewCancelSeat2, cardViewCancelSeat3,
                cardViewCancelSeat4, cardViewCancelSeat5, cardViewCancelSeat6};

        names = new CustomTextView[]{tvCancelTicketName1, tvCancelTicketName2, tvCancelTicketName3, tvCancelTicketName4,
                tvCancelTicketName5, tvCancelTicketName6};

        seat = new CustomTextView[]{tvCancelTicketAge1, tvCancelTicketAge2, tvCancelTicketAge3, tvCancelTicketAge4,
                tvCancelTicketAge5, tvCancelTicketAge6};

        gender = new CustomTextView[]{tvCancelTicketGender1, tvCancelTicketGender2, tvCancelTicketGender3, tvCancelTicketGender4, tvCancelTicketGender5, tvCancelTicketGender6};
    }

    @Override
    public void intializeEditableFields() {
        TextInCancelTicket.setText(getAppropriateLangText("choose_names_to_cancel_the_tickets"));
        btnCancelTicket.setText(getAppropriateLangText("cancelTicket"));
    }

    @Override
    public void activityLoaded() {

        seatDataArrayList = new ArrayList<>();
        printTicketData = new HashMap<>();

        seatDataArrayList = gv.getBusSeatDataList();
        printTicketData = gv.getPrintTicketData();
        // Both ticket values are read before init runs, because init branches on
        // isPartialCancellation.
        isPartialCancellation = printTicketData.get("partialCancellationAllowed");
        status = printTicketData.get("status");
        init();

        btnCancelTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancelTicket(v);
            }
        });
    }

    public void btnCancelTicket(View view){
        // isChecked also fills seats, so it must run before seats is stored. It returns false for
        // an empty list too, which keeps get(0) below from running when there are no rows.
        if(!isChecked())
            return;

        // Contact details are taken from the first passenger entry only.
        String mobileNumber = seatDataArrayList.get(0).get("mobile");
        String email = seatDataArrayList.get(0).get("email");
                gv.setMobileNumber(mobileNumber);
                gv.setEmailId(email);
        gv.setCancelSeats(seats); // seats chosen for cancellation
        // Screen code passed to ActivityLauncher. Contact data and seats are written to gv before
        // the launch.
        final int cancelTicket = 31;
        new ActivityLauncher().launch(cancelTicket, this);
    }

    public void init() {
        // Only the first size() cards are made visible; the arrays have six slots, so the list is
        // expected to hold at most six entries.
        for (int i = 0; i < seatDataArrayList.size(); i++) {
            cardViews[i].setVisibility(View.VISIBLE);
            names[i].setText(seatDataArrayList.get(i).get("name"));
            seat[i].setText(seatDataArrayList.get(i).get("seatName"));
            // Gender is derived from the title: "Mr" in any case gives M, and any other title,
            // e.g. "Mrs" or "Ms", gives F.
            String title = seatDataArrayList.get(i).get("title");
            if (title.equalsIgnoreCase("Mr"))
                gender[i].setText("M");
            else
                gender[i].setText("F");
        }
        // Only the text "false" (ignoring case) locks the selection; "true" and any other value
        // leave the checkboxes free for the user.
        if (isPartialCancellation.equalsIgnoreCase("false")) {
            partialCancellationNotAllowed();
        } else if (isPartialCancellation.equalsIgnoreCase("true")) {

        }
    }

    /**
     * Replaces the instruction text with the no-partial-cancellation note, then ticks and disables
     * each shown passenger's checkbox, so all seats on the ticket go for cancellation together.
     */
    public void partialCancellationNotAllowed() {
        TextInCancelTicket.setText(getAppropriateLangText("noPartialCancellation"));
        for (int i = 0; i < seatDataArrayList.size(); i++) {
            checkBoxes[i].setChecked(true);
            checkBoxes[i].setEnabled(false);
        }
    }

    public boolean isChecked() {
        // Reset on each call so a repeated tap does not keep seats from an earlier selection.
        seats = "";
        int seatsCheckedCount = 0;
        for (int i = 0; i < seatDataArrayList.size(); i++) {
            if (checkBoxes[i].isChecked()) {
                seatsCheckedCount++;
                // pop.appendSeat receives the row's seat text and the running string, and its
                // result becomes the new running string. For example, with rows 0 and 2 ticked it
                // is called twice, in index order.
                seats = pop.appendSeat(seat[i].getText().toString(), seats);
            }
        }
        // With nothing ticked, an error dialog is shown and false stops the caller before anything
        // is written to gv.
        if (seatsCheckedCount == 0) {
            pop.showErrorDialog(this,getAppropriateLangText("seatNotSelected"),getAppropriateLangText("chooseOneForCancellation"));
            return false;
        }
        return true;
    }
}
