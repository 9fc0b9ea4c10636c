/*
 * Robolectric tests of flight booking, run against AppTest's fake server, which hands out queued
 * replies in the order requests arrive. openBooking logs in, builds the fare and onward-flight
 * extras from JSON with Gson, queues the balance reply and waits until GlobalClass holds the new
 * balance. tapFirstRow and fillPassengerForm then take a passenger row through
 * PassengerEditActivity and return the result it saved. The tests cover booking through the
 * confirm and success dialogs to PrintTicketActivity, a reopened passenger that keeps its gender,
 * a cancel refused for a missing ticket, booking with no passenger, and the fare rules page.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticOnwardFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareDetails;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Flight booking: passenger details, the block request and the print screen it leads to. */
public class BookFlightActivityTest extends AppTest {

    private BookFlightActivity openBooking() throws Exception {
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        // The login balance is 10000 and the enquiry below replies with 9000, so waiting for 9000
        // proves the enquiry's reply has arrived rather than just reading the login value.
        logIn(loginReplyWithBalance("10000"));
        // The same fare JSON feeds both the FareDetails extra and the FareDetails nested in the
        // onward flight, so the two extras agree.
        String fareJson = "{\"TotalFare\":\"4500\",\"ChargeableFares\":{\"ActualBaseFare\":\"4000\",\"Tax\":\"450\","
                + "\"STax\":\"0\",\"SCharge\":\"0\",\"TDiscount\":\"0\",\"TPartnerCommission\":\"0\",\"Conveniencefee\":\"50\"},"
                + "\"NonchargeableFares\":{\"TCharge\":\"0\",\"TMarkup\":\"0\",\"TSdiscount\":\"0\"}}";
        FareDetails fare = new Gson().fromJson(fareJson, FareDetails.class);
        DomesticOnwardFlights onward = new Gson().fromJson("{\"FareDetails\":" + fareJson + ",\"IsLCC\":\"true\","
                + "\"FlightSegments\":[{\"ImageFileName\":\"6E.png\"}],\"OriginDestinationoptionId\":{\"Id\":\"1\",\"Key\":\"K1\"}}",
                DomesticOnwardFlights.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookFlightActivity.class)
                .putExtra("flightsearch", new FlightSearch("HYD", "BLR", 1, 0, 0, "E", 1, 1, "20-12-2026", "",
                        "Hyderabad", "Bengaluru", "", "", 5))
                .putExtra("fareDetails", fare)
                .putExtra("Rule", "")
                .putExtra("onwardFlights", onward);
        // the balance enquiry the screen opens with
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Balance\":9000}");
        // The balance reply is queued before setup because the screen sends its enquiry while it
        // opens.
        BookFlightActivity book = Robolectric.buildActivity(BookFlightActivity.class, intent).setup().get();
        // The boolean returned by idleUntil is ignored here, unlike in the tests that assert it.
        idleUntil(() -> gv.getBalance() == 9000D);
        return book;
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so it is sized to
     * exactly 1000 by 1000 first. The down and up events at (10,10), 50 ms apart, then land near
     * the top-left corner, on the first row.
     */
    private static void tapFirstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Opens the passenger form the row started, checks the placeholder is cleared, fills it and saves it. */
    public static Intent fillPassengerForm(Intent editIntent) {
        // Built from the intent the row started, so the form gets whatever extras the booking
        // screen passed it.
        PassengerEditActivity edit = Robolectric.buildActivity(PassengerEditActivity.class, editIntent).setup().get();
        assertEquals("", ((EditText) edit.findViewById(R.id.inputEditTextFirstName)).getText().toString());
        ((EditText) edit.findViewById(R.id.inputEditTextFirstName)).setText("Ravi");
        ((EditText) edit.findViewById(R.id.inputEditTextLastName)).setText("Kumar");
        ((EditText) edit.findViewById(R.id.inputEditTextDob)).setText("5-3-1990");
        ((EditText) edit.findViewById(R.id.inputEditTextAge)).setText("36");
        edit.findViewById(R.id.buttonSave).performClick();
        // RESULT_OK shows that Save accepted the four fields. The intent returned here is what
        // bookAFlight hands back to the booking screen.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        return shadowOf(edit).getResultIntent();
    }

    @Test
    public void bookAFlight() throws Exception {
        BookFlightActivity book = openBooking();
        tapFirstRow(book.findViewById(R.id.recyclerView));
        // getNextStartedActivity removes the intent from the shadow's queue, so the later call in
        // this test sees only the start of the print screen.
        Intent editIntent = shadowOf(book).getNextStartedActivity();
        assertEquals(PassengerEditActivity.class.getName(), editIntent.getComponent().getClassName());
        // Delivers the form's result to the booking screen as if the form had finished and
        // returned to it.
        shadowOf(book).receiveResult(editIntent, Activity.RESULT_OK, fillPassengerForm(editIntent));
        ((EditText) book.findViewById(R.id.editTextMobile)).setText("9876543210");
        ((EditText) book.findViewById(R.id.editTextEmail)).setText("flyer@example.com");

        // Book only opens a confirm dialog. The booking reply is queued after that dialog appears
        // and before confirm is pressed, because pressing confirm is what sends the request.
        book.findViewById(R.id.bookFlight).performClick();
        SweetAlertDialog sure = (SweetAlertDialog) awaitDialog();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Response\":{\"ReferenceNo\":\"F123\","
                + "\"ResponseStatus\":200,\"Message\":\"Ticket booked\"}}");
        sure.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Waits for a SweetAlertDialog other than the confirm one; this is the dialog whose title
        // is expected to carry the reply's Message.
        idleUntil(() -> ShadowDialog.getLatestDialog() != sure && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog booked = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ticket booked", booked.getTitleText());
        booked.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Pressing confirm on the success dialog is what starts the print screen, with the reply's
        // ReferenceNo and type "1" as extras.
        Intent print = shadowOf(book).getNextStartedActivity();

        assertEquals(PrintTicketActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("F123", print.getStringExtra("referenceNo"));
        assertEquals("1", print.getStringExtra("type"));
    }

    @Test
    public void passengerOpenedAgainShowsTheGenderSaved() throws Exception {
        BookFlightActivity book = openBooking();
        tapFirstRow(book.findViewById(R.id.recyclerView));
        Intent editIntent = shadowOf(book).getNextStartedActivity();
        PassengerEditActivity edit = Robolectric.buildActivity(PassengerEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.inputEditTextFirstName)).setText("Sita");
        ((EditText) edit.findViewById(R.id.inputEditTextLastName)).setText("Devi");
        ((EditText) edit.findViewById(R.id.inputEditTextDob)).setText("5-3-1990");
        ((EditText) edit.findViewById(R.id.inputEditTextAge)).setText("36");
        ((Spinner) edit.findViewById(R.id.spinner2)).setSelection(1);
        edit.findViewById(R.id.buttonSave).performClick();
        // The saved result, including spinner position 1, goes back to the booking screen.
        // Reopening the same row must restore that choice, which the test expects to read
        // "Female".
        shadowOf(book).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        tapFirstRow(book.findViewById(R.id.recyclerView));
        Intent again = shadowOf(book).getNextStartedActivity();
        PassengerEditActivity edited = Robolectric.buildActivity(PassengerEditActivity.class, again).setup().get();

        assertEquals("Female", ((Spinner) edited.findViewById(R.id.spinner2)).getSelectedItem().toString());
    }

    @Test
    public void cancelOfATicketNotFoundSendsNothing() throws Exception {
        // Opens PrintTicketActivity directly with a reference, type and contact details, without
        // making a booking first.
        logIn(LOGIN_REPLY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintTicketActivity.class)
                .putExtra("type", "1").putExtra("email", "flyer@example.com")
                .putExtra("mobile", "9876543210").putExtra("referenceNo", "F123");
        // This is the reply to the request the print screen sends as it opens; its Message is the
        // toast awaited below.
        server.reply("{\"Response_Code\":\"10001\",\"Message\":\"Ticket not found\"}");
        PrintTicketActivity print = Robolectric.buildActivity(PrintTicketActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> "Ticket not found".equals(ShadowToast.getTextOfLatestToast())));
        // Records the request count after the failed load, so the test can show that the cancel
        // adds none.
        int sent = server.requests().size();

        shadowOf(print).clickMenuItem(R.id.action_cancel);
        SweetAlertDialog sure = (SweetAlertDialog) awaitDialog();
        sure.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        // With no ticket loaded, confirming the cancel must show this toast and leave the request
        // count where it was recorded.
        assertEquals("Unexpected Error! Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());
    }

    @Test
    public void bookingWithoutPassengerDetailsSendsNothing() throws Exception {
        BookFlightActivity book = openBooking();

        book.findViewById(R.id.bookFlight).performClick();

        // Four is the count already reached by logging in and the balance enquiry, so a booking
        // request would have made it five.
        assertEquals(4, server.requests().size());
    }

    @Test
    public void fareRulesOfTheChosenFlightShow() throws Exception {
        logIn(LOGIN_REPLY);
        DomesticOnwardFlights onward = new Gson().fromJson("{\"FareDetails\":{\"TotalFare\":\"4500\"},\"Provider\":\"P1\","
                + "\"FlightSegments\":[{\"OperatingAirlineCode\":\"6E\",\"IntDepartureAirportName\":\"Hyderabad\","
                + "\"IntArrivalAirportName\":\"Bengaluru\",\"BookingClassFare\":{\"ClassType\":\"E\"}}],"
                + "\"OriginDestinationoptionId\":{\"Id\":\"1\",\"Key\":\"K1\"}}", DomesticOnwardFlights.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightJourneyDetailsActivity.class)
                .putExtra("onwardFlights", onward)
                .putExtra("flightsearch", new FlightSearch("HYD", "BLR", 1, 0, 0, "E", 1, 1, "20-12-2026", "",
                        "Hyderabad", "Bengaluru", "", "", 5));
        // Queued before setup so that the journey screen's first request gets this reply, whose
        // Response holds the HTML of the fare rules.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Response\":\"<p>Cancellation fee Rs 3000</p>\"}");
        FlightJourneyDetailsActivity details = Robolectric.buildActivity(FlightJourneyDetailsActivity.class, intent).setup().get();
        // At least four requests means the journey screen's own request has gone out after the
        // login's. The following wait lets any open dialog close before the button is tapped.
        assertTrue(idleUntil(() -> server.requests().size() >= 4));
        idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        details.findViewById(R.id.button_view_fare_rules).performClick();
        // The rules screen is built from the intent the details screen started, so it shows
        // whatever the details screen passed on.
        FareRulesViewActivity rules = Robolectric.buildActivity(FareRulesViewActivity.class, awaitNextActivity(details)).setup().get();

        WebView page = rules.findViewById(R.id.simpleWebView);
        // Reads the data last given to loadDataWithBaseURL, so the check passes only if the page
        // was loaded that way.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Cancellation fee Rs 3000"));
    }
}
