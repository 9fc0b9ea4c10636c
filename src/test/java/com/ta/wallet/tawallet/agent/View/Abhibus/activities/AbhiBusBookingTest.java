package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BoardingDroppingPointsModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.Seatlayout;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.SelectedSeatsModel;
import com.ta.wallet.tawallet.agent.View.Activities.AbhiBusMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BusCancelTicketUI;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketConfirmation;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketMyTrips;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketPersonalDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketPrintTicket;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.SearchBuses;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Bus booking: the passenger screen blocks a seat, the ticket screen shows it, and the seat is cancelled. */
public class AbhiBusBookingTest extends AppTest {

    /**
     * The common case: a login with balance 5000 and a single seat, A1.
     */
    private AbhiBus_BlockTicketActivity openBlockTicket() throws Exception {
        return openBlockTicket(loginReplyWithBalance("5000"), "A1");
    }

    /** The passenger screen after the given login, for the given seats (male, 500 each). */
    private AbhiBus_BlockTicketActivity openBlockTicket(String loginReply, String... seatNumbers) throws Exception {
        // Logs in, then queues a plain success reply that is consumed by the request
        // AbhiBusMainActivity makes when it is built.
        logIn(loginReply);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\"}");
        Robolectric.buildActivity(AbhiBusMainActivity.class).setup();
        // the source list reply is in once its progress dialog is gone
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        Gson gson = new Gson();
        ArrayList<SelectedSeatsModel> seats = new ArrayList<>();
        // Every seat gets the same fare "500" and the same passenger fields. mTotalFare stays 500D
        // whatever the seat count, including in the two-seat test.
        for (String seat : seatNumbers) {
            seats.add(new SelectedSeatsModel(seat, "500", "Seater", "M", "1", "25"));
        }
        // Seatlayout and BusServicesModel are made by Gson from small JSON strings, so only the
        // named fields are set and all others keep their defaults.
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
        // setup() runs create, start and resume, so the returned screen is already showing its
        // passenger list.
        return Robolectric.buildActivity(AbhiBus_BlockTicketActivity.class, intent).setup().get();
    }

    /**
     * Fills the first passenger row.
     */
    private static void fillPassenger(AbhiBus_BlockTicketActivity activity, String name, String age) {
        fillPassenger(activity, 0, name, age);
    }

    /**
     * A RecyclerView only creates its row views once measured and laid out. measure(0, 0) passes
     * UNSPECIFIED specs, and the 1000x2000 layout gives room for the rows, so getChildAt(row) is
     * not null.
     */
    private static void fillPassenger(AbhiBus_BlockTicketActivity activity, int row, String name, String age) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ((EditText) list.getChildAt(row).findViewById(R.id.editTextName)).setText(name);
        ((EditText) list.getChildAt(row).findViewById(R.id.editTextAge)).setText(age);
    }

    @Test
    public void bookASeatAndCancelIt() throws Exception {
        AbhiBus_BlockTicketActivity block = openBlockTicket();
        // The seats passed in the intent are shown joined into this field; with one seat it is
        // just A1.
        assertEquals("A1", ((TextView) block.findViewById(R.id.textViewSeats)).getText().toString());
        ((EditText) block.findViewById(R.id.editTextEmail)).setText("rider@example.com");
        ((EditText) block.findViewById(R.id.editTextMobile)).setText("9876543210");
        fillPassenger(block, "Ravi", "30");

        // the balance enquiry the payment starts with, then the confirmation
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Balance\":4000}");
        // The click sends the balance enquiry queued just above and shows the SweetAlert
        // confirmation, which is taken at once as the latest dialog.
        block.buttonBook.performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Waits until the enquiry reply has set the balance to 4000 before queueing the block
        // reply; queueing it earlier could hand the block reply to the balance request.
        idleUntil(() -> ((GlobalClass) RuntimeEnvironment.getApplication()).getBalance() == 4000D);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Blocked\",\"TicketNo\":\"T77\",\"ReferenceNumber\":\"R5\"}");
        // Only the confirm button sends the block request, so its reply is queued just before this
        // click.
        confirm.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent ticket = awaitNextActivity(block);

        // The block reply's TicketNo becomes the extra for the ticket details screen.
        assertEquals(Abhibus_ticket_details_reference.class.getName(), ticket.getComponent().getClassName());
        assertEquals("T77", ticket.getStringExtra("TicketNo"));
        // The details screen makes its request while being built, so this reply is queued before
        // buildActivity.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"TicketInfo\":{\"Ticket_no\":\"T77\",\"source_name\":\"Hyderabad\","
                + "\"dest_name\":\"Bangalore\",\"BookedStatus\":\"Booked\",\"partialCancellation\":\"0\","
                + "\"ticket_det\":[{\"Passenger_Name\":\"Ravi\",\"Seat_Num\":\"A1\",\"Age\":\"30\",\"GENDER_TYPE\":\"Male\"}]}}");
        Abhibus_ticket_details_reference details = Robolectric.buildActivity(Abhibus_ticket_details_reference.class, ticket).setup().get();
        TextView ticketNo = details.findViewById(R.id.tv_tkt_no);
        // The reply is handled asynchronously, so the test waits for the ticket number to show
        // before checking the exact "Ticket no: " format.
        idleUntil(() -> ticketNo.getText().toString().contains("T77"));
        assertEquals("Ticket no: T77", ticketNo.getText().toString());

        // The cancel button only starts AbhiCancelTicket, which is built from the captured intent,
        // and no request is made yet.
        details.findViewById(R.id.cancelbtn).performClick();
        Intent cancelIntent = awaitNextActivity(details);
        AbhiCancelTicket cancel = Robolectric.buildActivity(AbhiCancelTicket.class, cancelIntent).setup().get();
        ((CheckBox) cancel.findViewById(R.id.cbCancelTicketsSeatNumber1)).setChecked(true);
        cancel.findViewById(R.id.btnCancelTicket).performClick();
        // The cancel click only asks for confirmation, so the cancel reply is queued after the
        // dialog appears and before it is confirmed.
        SweetAlertDialog sure = (SweetAlertDialog) awaitDialog();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Cancelled\",\"Status\":\"Cancelled\",\"ReturnAmount\":\"450\"}");
        sure.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // The wait ends only on a SweetAlertDialog other than the confirmation just tapped, which
        // is the status dialog raised by the cancel reply.
        idleUntil(() -> ShadowDialog.getLatestDialog() != sure && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        SweetAlertDialog status = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Title and content are built from the reply's Status and ReturnAmount values.
        assertEquals("Status: Cancelled", status.getTitleText());
        assertEquals("Return Amount: 450", status.getContentText());
    }

    @Test
    public void theEnteredTpinIsSentWithTheBooking() throws Exception {
        // Turns TPIN on and lowers the limit to 100, below the 500 fare, and the test expects a
        // TPIN dialog instead of the plain confirmation. If the login reply lacks either exact
        // substring, replace changes nothing and the flow would not reach the TPIN dialog.
        AbhiBus_BlockTicketActivity block = openBlockTicket(loginReplyWithBalance("5000")
                .replace("\"IsTPINEnabled\":\"0\"", "\"IsTPINEnabled\":\"1\"").replace("\"TPintrxnLimit\":\"500\"", "\"TPintrxnLimit\":\"100\""), "A1");
        ((EditText) block.findViewById(R.id.editTextEmail)).setText("rider@example.com");
        ((EditText) block.findViewById(R.id.editTextMobile)).setText("9876543210");
        fillPassenger(block, "Ravi", "30");

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Balance\":4000}");
        block.buttonBook.performClick();
        // As in the first test, the enquiry reply must be applied before the TPIN dialog is looked
        // for and the block reply is queued.
        idleUntil(() -> ((GlobalClass) RuntimeEnvironment.getApplication()).getBalance() == 4000D);
        android.app.Dialog askTpin = awaitDialog();
        ((EditText) askTpin.findViewById(R.id.et_tpin_utility_confirmTpin)).setText("2580");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Blocked\",\"TicketNo\":\"T77\",\"ReferenceNumber\":\"R5\"}");
        askTpin.findViewById(R.id.btn_tpin_utility_confirm_button).performClick();
        awaitNextActivity(block);

        // The typed TPIN must appear as the text of the first TPIN element of the block screen's
        // TA field.
        assertEquals("2580", block.TA.getElementsByTagName("TPIN").item(0).getTextContent());
    }

    @Test
    public void aMissingAgeBesideAChildIsMarkedNotACrash() throws Exception {
        // Two seats: the first passenger is 8 and the second has no age. The click must mark the
        // missing age on the second row rather than crash.
        AbhiBus_BlockTicketActivity block = openBlockTicket(loginReplyWithBalance("5000"), "A1", "A2");
        ((EditText) block.findViewById(R.id.editTextEmail)).setText("rider@example.com");
        ((EditText) block.findViewById(R.id.editTextMobile)).setText("9876543210");
        fillPassenger(block, 0, "Ravi", "8");
        fillPassenger(block, 1, "Sita", "");

        block.buttonBook.performClick();

        // The click may rebind the rows, so the list is laid out again before row 1 is read.
        RecyclerView list = block.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Please Enter Age", ((TextInputLayout) list.getChildAt(1).findViewById(R.id.textInputLayoutAge)).getError().toString());
        // Requests stay at four; any request from the booking click would raise the count.
        assertEquals(4, server.requests().size());
    }

    /** Answers the city picker that a tap on the given field of the home screen opens. */
    private static void pickStation(AbhiBusMainActivity main, int field, int result, String id, String name) throws Exception {
        // The tap starts the city picker, and receiveResult feeds back a result code and the mID
        // and mStationName extras as if the picker had returned them. Idling then runs the
        // screen's result handling.
        main.findViewById(field).performClick();
        Intent picker = awaitNextActivity(main);
        shadowOf(main).receiveResult(picker, result, new Intent().putExtra("mID", id).putExtra("mStationName", name));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aFareWithPaiseIsListed() throws Exception {
        logIn(loginReplyWithBalance("5000"));
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\"}");
        AbhiBusMainActivity main = Robolectric.buildActivity(AbhiBusMainActivity.class).setup().get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // From and To are told apart by result code: 200 for the from field and 100 for the to
        // field.
        pickStation(main, R.id.editTextFrom, 200, "3", "Hyderabad");
        pickStation(main, R.id.editTextTo, 100, "7", "Bangalore");

        // Queued before Book Now, whose request fills the trips list on the next screen.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"services\":[{\"Service_key\":\"S1\",\"Traveler_Agent_Name\":\"Orange\","
                + "\"Bus_Type_Name\":\"AC Seater\",\"Fare\":\"450.50\",\"Start_time\":\"09:00 PM\"}]}");
        main.findViewById(R.id.buttonBookNow).performClick();
        AvailableTripsActivity trips = next(main, AvailableTripsActivity.class);

        View bus = firstRow(trips.findViewById(R.id.recycler_view_for_abhibustimefilter));
        // A fare of "450.50" must be shown with its paise and the rupee sign, not rounded.
        assertEquals("\u20B9450.50", ((TextView) bus.findViewById(R.id.textViewPrice)).getText().toString());
    }

    @Test
    public void wrongMobileIsRejectedBeforeAnyRequest() throws Exception {
        AbhiBus_BlockTicketActivity block = openBlockTicket();
        ((EditText) block.findViewById(R.id.editTextEmail)).setText("rider@example.com");
        ((EditText) block.findViewById(R.id.editTextMobile)).setText("5876543210");

        block.buttonBook.performClick();

        assertEquals(block.getString(R.string.valid_mobile_text),
                ((TextInputLayout) block.findViewById(R.id.textInputLayoutMobile)).getError().toString());
        // Requests stay at four, so the validation error stopped the booking before anything was
        // sent.
        assertEquals(4, server.requests().size());
    }

    /**
     * The single %s is filled with the ticket status by String.format. Any literal percent sign
     * added to this JSON would have to be written as %%.
     */
    private static final String TICKET = "{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"statuscode\":\"200\",\"status\":{\"status\":\"%s\","
            + "\"travels\":\"Orange Travels\",\"busType\":\"AC Sleeper\",\"sourceCity\":\"Hyderabad\",\"destinationCity\":\"Bangalore\","
            + "\"doj\":\"2030-01-15T00:00:00\",\"pickupTime\":\"1260\",\"pnr\":\"PNR7\",\"tin\":\"TIN7\",\"cancellationPolicy\":\"0:12:100:0\","
            + "\"partialCancellationAllowed\":\"true\",\"refundAmount\":\"450\",\"cancellationCharges\":\"50\",\"inventoryItems\":{\"fare\":\"500.00\","
            + "\"seatName\":\"L1\",\"passenger\":{\"name\":\"Ravi Kumar\",\"age\":\"30\",\"title\":\"Mr\",\"mobile\":\"9876543210\","
            + "\"email\":\"rider@example.com\"}}}}";

    /** The next screen the given one opens, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // Fails at once if the started activity is a different screen than expected, then builds
        // it and idles so its posted work has run.
        Intent intent = awaitNextActivity(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T shown = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shown;
    }

    /** Taps the first row of the city dialog the screen shows. */
    private static void pickCity(FragmentActivity screen) throws Exception {
        // Both checks are needed because the dialog fragment is committed before its Dialog
        // exists.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("fragment") != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment")).getDialog() != null);
        ListView cities = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment")).getDialog().findViewById(R.id.listView);
        // Clicks position 0 with a null view, which selects the first city in the dialog's list.
        cities.performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Lays the list out as fillPassenger does so row 0 exists; it returns null when the list is
     * empty.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    /** The second flow's search screen, as the home screen's bus dialog opens it, with its cities. */
    private BusTicketsActivity openBusTickets() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        // Goes through the same confirmation dialog the home screen shows for bus tickets, and its
        // confirm button starts the search screen.
        new AgentDialogHelper().showConfirmDialog(home, "Bus tickets", 111);
        ((com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog) awaitDialog())
                .getButton(com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // The search screen requests the source cities while it is built inside next, so this
        // reply is queued before that.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Response\":{\"cities\":[{\"id\":\"3\",\"name\":\"Hyderabad\"},{\"id\":\"5\",\"name\":\"Warangal\"}]}}");
        BusTicketsActivity search = next(home, BusTicketsActivity.class);
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        // Returns only once both source cities are in GlobalClass, which pickCity later lists.
        idleUntil(() -> gv.getSourceCitiesList().size() == 2);
        return search;
    }

    @Test
    public void secondFlowSearchesPicksASeatPaysAndCancels() throws Exception {
        BusTicketsActivity search = openBusTickets();
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();

        // from, then the destinations of that city, then the date
        search.findViewById(R.id.actstartingfrom).performClick();
        // The from field opens the city dialog, and picking a source city sends the destination
        // request, so its reply is queued before pickCity.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Response\":{\"cities\":[{\"id\":\"7\",\"name\":\"Bangalore\"}]}}");
        pickCity(search);
        idleUntil(() -> gv.getDestinationCitiesList().size() == 1);
        // The second pick takes the first destination city from the dialog that opens under the
        // same "fragment" tag.
        pickCity(search);
        assertEquals("Bangalore", ((TextView) search.findViewById(R.id.actgoingto)).getText().toString());
        // A date in the following year keeps the journey in the future whenever the test runs.
        search.populateSetDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 15);

        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Response\":{\"availableTrips\":[{\"id\":\"T1\",\"travels\":\"Orange Travels\","
                + "\"busType\":\"AC Sleeper\",\"availableSeats\":\"20\",\"fares\":\"500.00\",\"departureTime\":\"1260\",\"arrivalTime\":\"1800\","
                + "\"idProofRequired\":\"false\",\"partialCancellationAllowed\":\"true\",\"cancellationPolicy\":\"0:12:100:0\",\"boardingTimes\":"
                + "[{\"bpId\":\"11\",\"bpName\":\"Ameerpet\",\"time\":\"1260\",\"location\":\"Ameerpet\",\"landmark\":\"Metro\",\"address\":\"Road 1\","
                + "\"contactNumber\":\"040123\"}]}]}}");
        search.findViewById(R.id.bSearch).performClick();
        SearchBuses buses = next(search, SearchBuses.class);
        // The action bar title is the busSourceToDest string formatted with the two chosen city
        // names.
        assertEquals(buses.getString(R.string.busSourceToDest, "Hyderabad", "Bangalore"), buses.getSupportActionBar().getTitle().toString());
        View bus = firstRow(buses.findViewById(R.id.recycler_view_for_bustimefilter));
        assertEquals("09:00 PM - 06:00 AM", ((TextView) bus.findViewById(R.id.cddeparturearrival)).getText().toString());

        // the list ignores taps in its first second
        Thread.sleep(1100);
        // Tapping the bus row sends the seat request, so its one-seat layout reply is queued
        // first.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Response\":{\"seats\":[{\"name\":\"L1\",\"fare\":\"500.00\",\"available\":\"true\","
                + "\"ladiesSeat\":\"false\",\"length\":\"1\",\"width\":\"1\",\"row\":\"0\",\"column\":\"0\",\"zIndex\":\"0\"}]}}");
        bus.findViewById(R.id.cvsearchbus).performClick();
        BusTicketSeatSelection seats = next(buses, BusTicketSeatSelection.class);
        seats.findViewById(R.id.col0row0nor).performClick();
        // Selecting L1 puts its fare into the running total.
        assertEquals("500.00", ((TextView) seats.findViewById(R.id.writeTheSelectedSeatsFare)).getText().toString());
        seats.findViewById(R.id.proceedToBusPay).performClick();
        // Proceed shows the boarding points dialog fragment, and tapping its first row picks
        // Ameerpet and opens the passenger screen.
        idleUntil(() -> seats.getSupportFragmentManager().findFragmentByTag("BoardingPoints") != null);
        DialogFragment boarding = (DialogFragment) seats.getSupportFragmentManager().findFragmentByTag("BoardingPoints");
        firstRow(boarding.getDialog().findViewById(R.id.recycler_view_for_boardingpoint)).findViewById(R.id.rlboardingpoint).performClick();

        BusTicketPersonalDetails passengers = next(seats, BusTicketPersonalDetails.class);
        ((EditText) passengers.findViewById(R.id.et_btpd_passenger_name1)).setText("Ravi Kumar");
        ((EditText) passengers.findViewById(R.id.et_btpd_passenger1_age1)).setText("30");
        ((EditText) passengers.findViewById(R.id.et_btpd_email)).setText("rider@example.com");
        ((EditText) passengers.findViewById(R.id.et_btpd_mobile)).setText("9876543210");
        passengers.findViewById(R.id.btnbuspersonalProceed).performClick();

        BusTicketConfirmation confirmation = next(passengers, BusTicketConfirmation.class);
        assertEquals("Orange Travels", ((TextView) confirmation.findViewById(R.id.tv_btcnfrm_bus_name)).getText().toString());
        confirmation.findViewById(R.id.btnPayBusTicket).performClick();
        // The pay click only shows the SweetAlert, and the booking request goes out on confirm, so
        // the ticket reply is queued between the two.
        server.reply(String.format(TICKET, "Booked"));
        ((com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog) awaitDialog())
                .getButton(com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog.BUTTON_CONFIRM).performClick();
        BusTicketPrintTicket ticket = next(confirmation, BusTicketPrintTicket.class);
        assertEquals("PNR7", ((TextView) ticket.findViewById(R.id.tv_print_ticket_PNR)).getText().toString());
        assertEquals("L1", ((TextView) ticket.findViewById(R.id.tv_print_ticket_PassengerSeat1)).getText().toString());

        // cancel from the ticket's menu
        shadowOf(ticket).clickMenuItem(R.id.cancel_ticket);
        BusCancelTicketUI cancel = next(ticket, BusCancelTicketUI.class);
        ((CheckBox) cancel.findViewById(R.id.cbCancelTicketsSeatNumber1)).setChecked(true);
        // No confirmation dialog stands between the cancel button and its request here, so the
        // reply is queued before the click.
        server.reply(String.format(TICKET, "Cancelled"));
        cancel.findViewById(R.id.btnCancelTicket).performClick();
        BusTicketPrintTicket cancelled = next(cancel, BusTicketPrintTicket.class);
        // The cancel reply reopens the print screen with its status and refund amount.
        assertEquals("Cancelled", ((TextView) cancelled.findViewById(R.id.tv_PrintTicketStatus)).getText().toString());
        assertEquals("450", ((TextView) cancelled.findViewById(R.id.tv_print_ticket_if_cancel_refundAmount)).getText().toString());
    }

    /** The second flow's seat screen for a bus with seat L1 below and U1 above. */
    private BusTicketSeatSelection openSeatSelection() throws Exception {
        // Repeats the second flow up to the seat screen. L1 and U1 share row 0 and column 0 and
        // differ only by zIndex, 0 and 1, which puts them on the lower and upper deck.
        BusTicketsActivity search = openBusTickets();
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        search.findViewById(R.id.actstartingfrom).performClick();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Response\":{\"cities\":[{\"id\":\"7\",\"name\":\"Bangalore\"}]}}");
        pickCity(search);
        idleUntil(() -> gv.getDestinationCitiesList().size() == 1);
        pickCity(search);
        search.populateSetDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 15);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Response\":{\"availableTrips\":[{\"id\":\"T1\",\"travels\":\"Orange Travels\","
                + "\"busType\":\"AC Sleeper\",\"availableSeats\":\"20\",\"fares\":\"500.00\",\"departureTime\":\"1260\",\"arrivalTime\":\"1800\","
                + "\"idProofRequired\":\"false\",\"partialCancellationAllowed\":\"true\",\"cancellationPolicy\":\"0:12:100:0\",\"boardingTimes\":"
                + "[{\"bpId\":\"11\",\"bpName\":\"Ameerpet\",\"time\":\"1260\",\"location\":\"Ameerpet\",\"landmark\":\"Metro\",\"address\":\"Road 1\","
                + "\"contactNumber\":\"040123\"}]}]}}");
        search.findViewById(R.id.bSearch).performClick();
        SearchBuses buses = next(search, SearchBuses.class);
        View bus = firstRow(buses.findViewById(R.id.recycler_view_for_bustimefilter));
        Thread.sleep(1100);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Response\":{\"seats\":["
                + "{\"name\":\"L1\",\"fare\":\"500.00\",\"available\":\"true\",\"ladiesSeat\":\"false\",\"length\":\"1\",\"width\":\"1\",\"row\":\"0\",\"column\":\"0\",\"zIndex\":\"0\"},"
                + "{\"name\":\"U1\",\"fare\":\"600.00\",\"available\":\"true\",\"ladiesSeat\":\"false\",\"length\":\"1\",\"width\":\"1\",\"row\":\"0\",\"column\":\"0\",\"zIndex\":\"1\"}]}}");
        bus.findViewById(R.id.cvsearchbus).performClick();
        return next(buses, BusTicketSeatSelection.class);
    }

    @Test
    public void secondTapOnAnUpperDeckSeatTakesItsFareOff() throws Exception {
        BusTicketSeatSelection seats = openSeatSelection();
        ((TabLayout) seats.findViewById(R.id.tabs_for_Bus_seat_layout)).getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        seats.findViewById(R.id.Ucol0row0nor).performClick();
        assertEquals("600.00", ((TextView) seats.findViewById(R.id.writeTheSelectedSeatsFare)).getText().toString());
        // A second tap on the same seat deselects it, so the total goes from 600.00 back to 0.00.
        seats.findViewById(R.id.Ucol0row0nor).performClick();
        assertEquals("0.00", ((TextView) seats.findViewById(R.id.writeTheSelectedSeatsFare)).getText().toString());
    }

    @Test
    public void boardingPointListOnTheConfirmationSurvivesTurningTheScreen() throws Exception {
        BusTicketSeatSelection seats = openSeatSelection();
        seats.findViewById(R.id.col0row0nor).performClick();
        seats.findViewById(R.id.proceedToBusPay).performClick();
        idleUntil(() -> seats.getSupportFragmentManager().findFragmentByTag("BoardingPoints") != null);
        DialogFragment boarding = (DialogFragment) seats.getSupportFragmentManager().findFragmentByTag("BoardingPoints");
        firstRow(boarding.getDialog().findViewById(R.id.recycler_view_for_boardingpoint)).findViewById(R.id.rlboardingpoint).performClick();
        BusTicketPersonalDetails passengers = next(seats, BusTicketPersonalDetails.class);
        ((EditText) passengers.findViewById(R.id.et_btpd_passenger_name1)).setText("Ravi Kumar");
        ((EditText) passengers.findViewById(R.id.et_btpd_passenger1_age1)).setText("30");
        ((EditText) passengers.findViewById(R.id.et_btpd_email)).setText("rider@example.com");
        ((EditText) passengers.findViewById(R.id.et_btpd_mobile)).setText("9876543210");
        passengers.findViewById(R.id.btnbuspersonalProceed).performClick();
        // Kept as an ActivityController rather than an Activity so the screen can be recreated
        // later.
        ActivityController<BusTicketConfirmation> confirmation =
                Robolectric.buildActivity(BusTicketConfirmation.class, awaitNextActivity(passengers)).setup();

        confirmation.get().findViewById(R.id.tv_change_boardingaddress).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() tears the screen down and builds it again, and the boarding points dialog
        // fragment is restored under its tag. Picking a row on the restored dialog must still
        // dismiss it, which the final assertNull checks.
        confirmation.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) confirmation.get().getSupportFragmentManager().findFragmentByTag("BoardingPoints");
        firstRow(shown.getDialog().findViewById(R.id.recycler_view_for_boardingpoint)).findViewById(R.id.rlboardingpoint).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(confirmation.get().getSupportFragmentManager().findFragmentByTag("BoardingPoints"));
    }

    /** The second flow's My Trips screen, listing the booking OR55. */
    private BusTicketMyTrips openMyTrips() throws Exception {
        BusTicketsActivity search = openBusTickets();
        // The My Trips button sends the trips request, so the one-order reply is queued before the
        // click.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Response\":[{\"CT_ORDER_ID\":\"OR55\",\"CT_AMOUNT\":\"500\","
                + "\"CT_DT_PROCESSED\":\"2030-01-10\",\"SEATS\":\"L1\",\"SOURCENAME\":\"Hyderabad\",\"DESTINATIONNAME\":\"Bangalore\","
                + "\"BusServiceProvider\":\"Orange Travels\"}]}");
        search.findViewById(R.id.fab).performClick();
        return next(search, BusTicketMyTrips.class);
    }

    @Test
    public void secondFlowTripsOpenABookedTicket() throws Exception {
        BusTicketMyTrips trips = openMyTrips();
        View trip = firstRow(trips.findViewById(R.id.recycler_view_for_my_trips));
        // The row shows the order id from the trips reply.
        assertEquals("OR55", ((TextView) trip.findViewById(R.id.cdOrderId)).getText().toString());

        // Tapping the trip requests the ticket, which is shown on the print screen with the row's
        // order id.
        server.reply(String.format(TICKET, "Booked"));
        trip.findViewById(R.id.cvcancelticket).performClick();
        BusTicketPrintTicket ticket = next(trips, BusTicketPrintTicket.class);
        assertEquals("OR55", ((TextView) ticket.findViewById(R.id.tv_print_ticket_OrderID)).getText().toString());
        assertEquals("Booked", ((TextView) ticket.findViewById(R.id.tv_PrintTicketStatus)).getText().toString());
    }

    @Test
    public void aTicketReplyWithoutItsStatusShowsTheErrorNotTheTicketBefore() throws Exception {
        BusTicketMyTrips trips = openMyTrips();
        View trip = firstRow(trips.findViewById(R.id.recycler_view_for_my_trips));
        server.reply(String.format(TICKET, "Booked"));
        trip.findViewById(R.id.cvcancelticket).performClick();
        // The first opening is used up here, so the later check sees only activities started after
        // the second tap.
        next(trips, BusTicketPrintTicket.class);

        // This ticket reply has no status object.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"statuscode\":\"200\"}");
        trip.findViewById(R.id.cvcancelticket).performClick();
        // The array lets the lambda store the intent it polls, since lambdas can only use
        // effectively final locals. The wait ends on either outcome, so assertNull distinguishes
        // them.
        Intent[] opened = new Intent[1];
        idleUntil(() -> (opened[0] = shadowOf(trips).getNextStartedActivity()) != null
                || ShadowDialog.getLatestDialog() instanceof com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog);
        assertNull(opened[0]);
        // The service-unavailable text is expected in the error dialog instead of a ticket screen
        // built from the earlier reply.
        assertEquals(trips.getString(R.string.temporatilyServiceNotAvailable),
                ((com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
