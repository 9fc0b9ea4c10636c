package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BoardingDroppingPointsModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.Seatlayout;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.SelectedSeatsModel;
import com.ta.wallet.tawallet.agent.View.Activities.AbhiBusMainActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Bus booking: the passenger screen blocks a seat, the ticket screen shows it, and the seat is cancelled. */
public class AbhiBusBookingTest extends AppTest {

    private AbhiBus_BlockTicketActivity openBlockTicket() throws Exception {
        logIn(loginReplyWithBalance("5000"));
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\"}");
        Robolectric.buildActivity(AbhiBusMainActivity.class).setup();
        // the source list reply is in once its progress dialog is gone
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        Gson gson = new Gson();
        ArrayList<SelectedSeatsModel> seats = new ArrayList<>();
        seats.add(new SelectedSeatsModel("A1", "500", "Seater", "M", "1", "25"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AbhiBus_BlockTicketActivity.class)
                .putExtra("boarding_info", new BoardingDroppingPointsModel("Ameerpet", "11", "21:00", "Metro"))
                .putExtra("droppingInfo", new BoardingDroppingPointsModel("Majestic", "22", "06:00", "Stand"))
                .putParcelableArrayListExtra("mSeats", seats)
                .putExtra("seatLayout", gson.fromJson("{\"seatLayoutUniqueId\":\"L9\",\"isAcSeat\":\"1\"}", Seatlayout.class))
                .putExtra("mTotalFare", 500D)
                .putExtra("mServiceTax", 25D)
                .putExtra("mBusServicesModel", gson.fromJson("{\"Source_ID\":3,\"Destination_ID\":7,\"operatorId\":\"9\","
                        + "\"Service_key\":\"S1\",\"Traveler_Agent_Name\":\"Orange\",\"Bus_Type_Name\":\"AC Seater\","
                        + "\"jdate\":\"2026-12-20\",\"Start_time\":\"21:00\"}", BusServicesModel.class));
        return Robolectric.buildActivity(AbhiBus_BlockTicketActivity.class, intent).setup().get();
    }

    private static void fillPassenger(AbhiBus_BlockTicketActivity activity, String name, String age) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ((EditText) list.getChildAt(0).findViewById(R.id.editTextName)).setText(name);
        ((EditText) list.getChildAt(0).findViewById(R.id.editTextAge)).setText(age);
    }

    @Test
    public void bookASeatAndCancelIt() throws Exception {
        AbhiBus_BlockTicketActivity block = openBlockTicket();
        assertEquals("A1", ((TextView) block.findViewById(R.id.textViewSeats)).getText().toString());
        ((EditText) block.findViewById(R.id.editTextEmail)).setText("rider@example.com");
        ((EditText) block.findViewById(R.id.editTextMobile)).setText("9876543210");
        fillPassenger(block, "Ravi", "30");

        // the balance enquiry the payment starts with, then the confirmation
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Balance\":4000}");
        block.buttonBook.performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        idleUntil(() -> ((GlobalClass) RuntimeEnvironment.getApplication()).getBalance() == 4000D);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Blocked\",\"TicketNo\":\"T77\",\"ReferenceNumber\":\"R5\"}");
        confirm.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent ticket = awaitNextActivity(block);

        assertEquals(Abhibus_ticket_details_reference.class.getName(), ticket.getComponent().getClassName());
        assertEquals("T77", ticket.getStringExtra("TicketNo"));
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"TicketInfo\":{\"Ticket_no\":\"T77\",\"source_name\":\"Hyderabad\","
                + "\"dest_name\":\"Bangalore\",\"BookedStatus\":\"Booked\",\"partialCancellation\":\"0\","
                + "\"ticket_det\":[{\"Passenger_Name\":\"Ravi\",\"Seat_Num\":\"A1\",\"Age\":\"30\",\"GENDER_TYPE\":\"Male\"}]}}");
        Abhibus_ticket_details_reference details = Robolectric.buildActivity(Abhibus_ticket_details_reference.class, ticket).setup().get();
        TextView ticketNo = details.findViewById(R.id.tv_tkt_no);
        idleUntil(() -> ticketNo.getText().toString().contains("T77"));
        assertEquals("Ticket no: T77", ticketNo.getText().toString());

        details.findViewById(R.id.cancelbtn).performClick();
        Intent cancelIntent = awaitNextActivity(details);
        AbhiCancelTicket cancel = Robolectric.buildActivity(AbhiCancelTicket.class, cancelIntent).setup().get();
        ((CheckBox) cancel.findViewById(R.id.cbCancelTicketsSeatNumber1)).setChecked(true);
        cancel.findViewById(R.id.btnCancelTicket).performClick();
        SweetAlertDialog sure = (SweetAlertDialog) awaitDialog();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Cancelled\",\"Status\":\"Cancelled\",\"ReturnAmount\":\"450\"}");
        sure.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != sure && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        SweetAlertDialog status = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Status: Cancelled", status.getTitleText());
        assertEquals("Return Amount: 450", status.getContentText());
    }

    @Test
    public void wrongMobileIsRejectedBeforeAnyRequest() throws Exception {
        AbhiBus_BlockTicketActivity block = openBlockTicket();
        ((EditText) block.findViewById(R.id.editTextEmail)).setText("rider@example.com");
        ((EditText) block.findViewById(R.id.editTextMobile)).setText("5876543210");

        block.buttonBook.performClick();

        assertEquals(block.getString(R.string.valid_mobile_text),
                ((TextInputLayout) block.findViewById(R.id.textInputLayoutMobile)).getError().toString());
        assertEquals(4, server.requests().size());
    }
}
