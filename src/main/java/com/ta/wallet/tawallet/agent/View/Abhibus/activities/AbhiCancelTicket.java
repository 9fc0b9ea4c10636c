/*
 * Screen for cancelling some or all seats of a booked bus ticket: passenger cards are filled from
 * the intent's extras, the user ticks seats, and a confirmed choice is sent as an XML request
 * whose JSON reply is shown before navigating away. Shared fields carry state across steps:
 * selectedCount is kept by the checkbox listeners, selectedSeatNumbers is rebuilt on each button
 * tap, and partialCancellation is first read from the ticket infos and may be overwritten before
 * sending. A tap runs isChecked, then resolvePartialCancellation, then the confirmation dialog,
 * and only the dialog's confirm button calls sendCancelRequest. init indexes the view arrays that
 * findViews builds, so it needs them already filled.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.AbhiTicketInfoModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.TicketDetModel;
import com.ta.wallet.tawallet.agent.View.Activities.AbhiBusMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class AbhiCancelTicket extends BaseActivity {

    // <editor-fold defaultstate="collapsed" desc="Variables">

    String partialCancellation, selectedSeatNumbers, orderId, ticketNumber, operatorId, contactNumber;
    /**
     * One entry per passenger; slot i drives card, checkbox and text views at index i of the
     * arrays below.
     */
    public ArrayList<TicketDetModel> ticketDetails;
    public ArrayList<AbhiTicketInfoModel> ticketInfos;
    public CheckBox seatCheckBoxs[];
    CardView[] abhiCardviews;
    CustomTextView[] passengerName, passengerAge, passengerGender;
    /**
     * Number of currently checked seat boxes, moved by one on each checkbox state change; starts
     * at 0 with every box unchecked.
     */
    int selectedCount = 0;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="View Variables">
    private CustomTextView selectCategory;
    private CardView mcardCancelSeat1;
    private CheckBox cancelCheckBox1;
    private CustomTextView mNametv1;
    private CustomTextView mAge1tv;
    private CustomTextView mtvGender1;
    private CardView mcardCancelSeat2;
    private CheckBox cancelCheckBox2;
    private CustomTextView mNametv2;
    private CustomTextView mAge2tv;
    private CustomTextView mtvGender2;
    private CardView mcardCancelSeat3;
    private CheckBox cancelCheckBox3;
    private CustomTextView mNametv3;
    private CustomTextView mAge3tv;
    private CustomTextView mtvGender3;
    private CardView mcardCancelSeat4;
    private CheckBox cancelCheckBox4;
    private CustomTextView mNametv4;
    private CustomTextView mAge4tv;
    private CustomTextView mtvGender4;
    private CardView mcardCancelSeat5;
    private CheckBox cancelCheckBox5;
    private CustomTextView mNametv5;
    private CustomTextView mAge5tv;
    private CustomTextView mtvGender5;
    private CardView mcardCancelSeat6;
    private CheckBox cancelCheckBox6;
    private CustomTextView mNametv6;
    private CustomTextView mAge6tv;
    private CustomTextView mtvGender6;
    private CustomAppCompatButton cancel_blue;
    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Overridden Methods">

    @Override
    public void activityLoaded() {

        // If the extras bundle is absent the lookups throw and are caught here, leaving the ticket
        // fields null; a null intent shows a dialog but the method still runs on.
        try {

            Intent mIntent = getIntent();
            if (mIntent != null) {
                ticketDetails = mIntent.getExtras().getParcelableArrayList("mTicketDetModel");
                ticketInfos = mIntent.getExtras().getParcelableArrayList("mAbhiTicketInfoModel");
                orderId = mIntent.getExtras().getString("orderId");
                operatorId = mIntent.getExtras().getString("mOperatorId");
                ticketNumber = mIntent.getExtras().getString("ticketno");
                contactNumber = mIntent.getExtras().getString("contactNumber");
            } else {
                pop.showStatusAndNavigate(this, getAppropriateLangText("oops"), "No Ticekts found", AbhiBusMainActivity.class, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each pass overwrites partialCancellation, so the last ticket info's value is the one
            // kept.
            for (int i = 0; i < ticketInfos.size(); i++) {
                partialCancellation = ticketInfos.get(i).getPartialCancellation();
                ticketInfos.get(i).getBookedStatus();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Cards and the partial-cancellation lock are set only after the extras and
        // partialCancellation are read above.
        init();
        cancel_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancelTicket(v);

            }
        });

    }

    @Override
    public void findViews() {
        selectCategory = findViewById(R.id.TextInCancelTicket);

        mcardCancelSeat1 = findViewById(R.id.cardViewCancelSeat1);
        cancelCheckBox1 = findViewById(R.id.cbCancelTicketsSeatNumber1);
        mNametv1 = findViewById(R.id.tv_cancelTicket_Name1);
        mAge1tv = findViewById(R.id.tv_cancelTicket_Age1);
        mtvGender1 = findViewById(R.id.tv_cancelTicket_Gender1);

        mcardCancelSeat2 = findViewById(R.id.cardViewCancelSeat2);
        cancelCheckBox2 = findViewById(R.id.cbCancelTicketsSeatNumber2);
        mNametv2 = findViewById(R.id.tv_cancelTicket_Name2);
        mAge2tv = findViewById(R.id.tv_cancelTicket_Age2);
        mtvGender2 = findViewById(R.id.tv_cancelTicket_Gender2);

        mcardCancelSeat3 = findViewById(R.id.cardViewCancelSeat3);
        cancelCheckBox3 = findViewById(R.id.cbCancelTicketsSeatNumber3);
        mNametv3 = findViewById(R.id.tv_cancelTicket_Name3);
        mAge3tv = findViewById(R.id.tv_cancelTicket_Age3);
        mtvGender3 = findViewById(R.id.tv_cancelTicket_Gender3);

        mcardCancelSeat4 = findViewById(R.id.cardViewCancelSeat4);
        cancelCheckBox4 = findViewById(R.id.cbCancelTicketsSeatNumber4);
        mNametv4 = findViewById(R.id.tv_cancelTicket_Name4);
        mAge4tv = findViewById(R.id.tv_cancelTicket_Age4);
        mtvGender4 = findViewById(R.id.tv_cancelTicket_Gender4);

        mcardCancelSeat5 = findViewById(R.id.cardViewCancelSeat5);
        cancelCheckBox5 = findViewById(R.id.cbCancelTicketsSeatNumber5);
        mNametv5 = findViewById(R.id.tv_cancelTicket_Name5);
        mAge5tv = findViewById(R.id.tv_cancelTicket_Age5);
        mtvGender5 = findViewById(R.id.tv_cancelTicket_Gender5);

        mcardCancelSeat6 = findViewById(R.id.cardViewCancelSeat6);
        cancelCheckBox6 = findViewById(R.id.cbCancelTicketsSeatNumber6);
        mNametv6 = findViewById(R.id.tv_cancelTicket_Name6);
        mAge6tv = findViewById(R.id.tv_cancelTicket_Age6);
        mtvGender6 = findViewById(R.id.tv_cancelTicket_Gender6);

        cancel_blue = findViewById(R.id.btnCancelTicket);

        // The five arrays share slot order: index i in each refers to the same passenger card,
        // which init and isChecked rely on.
        seatCheckBoxs = new CheckBox[]{cancelCheckBox1, cancelCheckBox2, cancelCheckBox3, cancelCheckBox4, cancelCheckBox5, cancelCheckBox6};

        abhiCardviews = new CardView[]{mcardCancelSeat1, mcardCancelSeat2, mcardCancelSeat3, mcardCancelSeat4, mcardCancelSeat5, mcardCancelSeat6};
        passengerName = new CustomTextView[]{mNametv1, mNametv2, mNametv3, mNametv4, mNametv5, mNametv6};
        passengerAge = new CustomTextView[]{mAge1tv, mAge2tv, mAge3tv, mAge4tv, mAge5tv, mAge6tv};
        passengerGender = new CustomTextView[]{mtvGender1, mtvGender2, mtvGender3, mtvGender4, mtvGender5, mtvGender6};

    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_cancel_ticket;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // Title text is looked up by key for the current language.
        return getAppropriateLangText("cancelticket");
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="User Defined Methods">

    @Override
    public void intializeEditableFields() {
        selectCategory.setText(getAppropriateLangText("choose_names_to_cancel_the_tickets"));
        cancel_blue.setText(getAppropriateLangText("cancelTicket"));

        // All six listeners do the same thing, so selectedCount tracks how many boxes are checked;
        // e.g. ticking boxes 1 and 3 gives 2, then unticking 3 gives 1.
        try {
            cancelCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                }
            });
            cancelCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                }
            });
            cancelCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                }
            });
            cancelCheckBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                }
            });
            cancelCheckBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                }
            });
            cancelCheckBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void init() {
        // The layout has six cards, so ticketDetails must hold at most six entries; cards past the
        // passenger count keep their layout visibility.
        for (int i = 0; i < ticketDetails.size(); i++) {
            abhiCardviews[i].setVisibility(View.VISIBLE);
            passengerName[i].setText(ticketDetails.get(i).getPassenger_Name());

            // The view named for age is given the seat number, and isChecked later reads this text
            // back as the seat to cancel.
            passengerAge[i].setText(ticketDetails.get(i).getSeat_Num());
            // Any gender value other than "Male", in any case, is shown as F.
            if (ticketDetails.get(i).getGENDER_TYPE().equalsIgnoreCase("Male"))
                passengerGender[i].setText("M");
            else
                passengerGender[i].setText("F");

        }


        try {
            // "1" locks every seat as selected; "0" leaves the boxes free to choose; a null value
            // throws and is caught, leaving the boxes free too.
            if (partialCancellation.equalsIgnoreCase("1")) {
                partialCancellationNotAllowed();
            } else if (partialCancellation.equalsIgnoreCase("0")) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isChecked must run first because it builds selectedSeatNumbers, which the dialog text and
     * the request both use.
     */
    public void btnCancelTicket(View v) {
        if (!this.isChecked()) {
            return;
        } else if (!resolvePartialCancellation()) {
            return;
        }
        showConfirmationDialog();
    }

    public void showConfirmationDialog() {
        final SweetAlertDialog dia = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dia.setTitleText(getAppropriateLangText("confirmation"));
        // The seat list shown is the one isChecked just built, so it matches what will be sent.
        dia.setContentText("Are you sure, do you want to cancel the seat no(s):  " + selectedSeatNumbers);
        dia.setCancelText(getAppropriateLangText("dialog_cancel"));
        dia.setConfirmText(getAppropriateLangText("yesDoIt"));
        dia.showCancelButton(true);
        dia.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Cancelling only closes the dialog; ticked seats and counts stay as they were.
                sDialog.dismiss();
            }
        });
        dia.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                // Fields are read at confirm time, including partialCancellation as last set by
                // resolvePartialCancellation.
                sendCancelRequest(contactNumber, operatorId, ticketNumber, selectedSeatNumbers, orderId);
            }
        });

        dia.show();
    }

    /**
     * Selecting every passenger forces "1"; otherwise the value is read again from the ticket
     * infos, last entry winning. E.g. with 3 passengers, 3 ticked gives "1", 2 ticked gives
     * whatever the last ticket info holds. Always returns true.
     */
    public boolean resolvePartialCancellation() {
        int no = ticketDetails.size();
        if (selectedCount == no) {
            partialCancellation = "1";
        } else {
            try {
                for (int i = 0; i < ticketInfos.size(); i++) {
                    partialCancellation = ticketInfos.get(i).getPartialCancellation();
                    ticketInfos.get(i).getBookedStatus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public boolean isChecked() {
        // Reset on each tap so seats from an earlier tap are not carried over.
        selectedSeatNumbers = "";
        for (int i = 0; i < ticketDetails.size(); i++) {
            // A ticked box adds the seat number text of its card at the same index.
            if (seatCheckBoxs[i].isChecked()) {
                selectedSeatNumbers = pop.appendSeatNumber(passengerAge[i].getText().toString(), selectedSeatNumbers);
            }
        }
        // Emptiness is judged by selectedCount, not by the scan above, so both must agree for the
        // warning to match the boxes.
        if (selectedCount == 0) {
            pop.showWarningDialog(this, getAppropriateLangText("seatNotSelected"), getAppropriateLangText("chooseOneForCancellation"));
            return false;
        }
        return true;
    }

    /**
     * Sets each passenger's box checked and disabled so the whole ticket is cancelled together;
     * checking an unchecked box fires its listener, so selectedCount rises only if the listeners
     * are registered before this runs.
     */
    public void partialCancellationNotAllowed() {
        selectCategory.setText(getAppropriateLangText("noPartialCancellation"));
        for (int i = 0; i < ticketDetails.size(); i++) {
            seatCheckBoxs[i].setChecked(true);
            seatCheckBoxs[i].setEnabled(false);
        }
    }
    // </editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Service Call Methods">

    private void sendCancelRequest(String contactNumber, String operatorId, String ticketno, String selectedSeatNumbers, String orderId) {

        // Child elements are appended to TA in this order, each holding one text node, after TA's
        // type attribute names the cancel operation.
        Document docRequest = getFullyFormedDoc();
        TA.setAttribute("type", "AbhiBus_CancelTicket");

        Element machineId = docRequest.createElement("Machine_Id");
        Text machine = docRequest.createTextNode(gv.getMachineId());
        machineId.appendChild(machine);
        TA.appendChild(machineId);

        Element mobileNum = docRequest.createElement("Mobile_num");
        Text mobileNumber = docRequest.createTextNode(gv.getMobileNumber());
        mobileNum.appendChild(mobileNumber);
        TA.appendChild(mobileNum);

        Element sessionId = docRequest.createElement("Session_Id");
        Text sessionIdValue = docRequest.createTextNode(gv.getSessionId());
        sessionId.appendChild(sessionIdValue);
        TA.appendChild(sessionId);

        Element ticketNumber = docRequest.createElement("Ticket_Num");
        Text ticketNo = docRequest.createTextNode(ticketno);
        ticketNumber.appendChild(ticketNo);
        TA.appendChild(ticketNumber);


        Element cancelSeatss = docRequest.createElement("Cancel_seats");
        Text cancelseat = docRequest.createTextNode(selectedSeatNumbers);
        cancelSeatss.appendChild(cancelseat);
        TA.appendChild(cancelSeatss);

        Element opearator = docRequest.createElement("operatorId");
        Text operatorIdd = docRequest.createTextNode(operatorId);
        opearator.appendChild(operatorIdd);
        TA.appendChild(opearator);

        Element phoneNumber = docRequest.createElement("Phone_Number");
        Text phone = docRequest.createTextNode(contactNumber);
        phoneNumber.appendChild(phone);
        TA.appendChild(phoneNumber);


        Element orderid = docRequest.createElement("OrderID");
        Text oder = docRequest.createTextNode(orderId);
        orderid.appendChild(oder);
        TA.appendChild(orderid);

        Element partialCancel = docRequest.createElement("partialCancellation");
        // Carries the value settled by resolvePartialCancellation, or the one read at load if it
        // was not changed.
        Text partial = docRequest.createTextNode(partialCancellation);
        partialCancel.appendChild(partial);
        TA.appendChild(partialCancel);


        Element date = docRequest.createElement("Date");
        Text dateValue = docRequest.createTextNode(gv.getDate());
        date.appendChild(dateValue);
        TA.appendChild(date);


        // The XML is serialized first, then that string is passed through formFinalRequest;
        // ApiRequest receives both forms.
        String XmlString = formNormalRequest(docRequest);
        String newXmlStringFinal = formFinalRequest(XmlString);

        ApiRequest apiRequest = new ApiRequest(newXmlStringFinal, XmlString, AbhiCancelTicket.this);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void processFinalResponse(String responseString, String newResponseString, int err) {

                try {
                    // A new response string longer than four characters takes the error path and
                    // only the Message field is shown; otherwise Status and ReturnAmount are both
                    // read, and a missing key lands in the catch, which shows an error dialog.
                    if (newResponseString.length() > 4) {
                        JSONObject object = new JSONObject(responseString);
                        pop.showErrorAndNavigate(AbhiCancelTicket.this, "Oops!!", object.get("Message").toString(), MainActiv.class, false);
                    } else {
                        JSONObject object = new JSONObject(responseString);
                        String status = object.getString("Status");
                        String returnAmount = object.getString("ReturnAmount");
                        // Success reports the server's Status and ReturnAmount and then navigates
                        // to the main activity.
                        pop.showStatusAndNavigate(AbhiCancelTicket.this, "Status: " + status, "Return Amount: " + returnAmount, MainActiv.class, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorAndNavigate(AbhiCancelTicket.this, "Oops!!", "Unable to read the cancellation response. Please check the ticket status.", MainActiv.class, false);
                }
            }
        };
        // The response handler is attached after the request object is built; its reply arrives
        // through processFinalResponse above.
        apiRequest.setCallback(callback);

    }

    //</editor-fold>

}
