/*
 * Robolectric tests of hotel booking. openBlockRoom builds the block-room screen from an intent
 * made by hand, and two other tests walk from the home grid's hotel tile through search. A guest
 * is added by returning a filled passenger form as an activity result. Server replies are queued
 * before the click whose request they answer. The last test checks how the rooms chosen on the
 * search screen are packed into the "adults" and "child" extras.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotels;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.ta.wallet.tawallet.agent.View.Activities.BookFlightActivityTest;
import com.ta.wallet.tawallet.agent.View.Activities.PassengerEditActivity;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Hotel booking: the guest's details, the block request and the booking list it leads to. */
public class BLockRoomActivityTest extends AppTest {

    /**
     * Logs in with a 10000 balance, then passes one hotel with one Deluxe room parsed by Gson, a
     * two-date stay, the city, one adult, no child and a one-room list.
     */
    private BLockRoomActivity openBlockRoom() throws Exception {
        logIn(loginReplyWithBalance("10000"));
        Gson gson = new Gson();
        AvailableHotels hotel = gson.fromJson("{\"HotelId\":\"H42\",\"HotelName\":\"Lake View\",\"RoomDetails\":[{\"RoomIndex\":\"R1\","
                + "\"RoomType\":\"Deluxe\",\"RoomTotal\":2000,\"ExtGuestTotal\":0,\"ServicetaxTotal\":300,\"Discount\":0,"
                + "\"RoomCancellationPolicy\":\"Free till a day before\"}],\"HotelImages\":[]}", AvailableHotels.class);
        Bundle dates = new Bundle();
        // One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, so the two dates are one
        // night apart.
        long day = 24L * 60 * 60 * 1000;
        dates.putSerializable("dateList", new ArrayList<>(Arrays.asList(new Date(1797000000000L), new Date(1797000000000L + day))));
        ArrayList<Rooms> rooms = new ArrayList<>();
        // One room with one adult and no child, matching the "adults" "1" and "child" "0" extras
        // below.
        rooms.add(new Rooms(1, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BLockRoomActivity.class)
                .putExtra("bundle", dates)
                .putExtra("availableHotel", hotel)
                .putExtra("cities", gson.fromJson("{\"CityId\":7,\"CityName\":\"Hyderabad\"}", Cities.class))
                .putExtra("adults", "1")
                .putExtra("child", "0")
                .putExtra("room_count", "1")
                .putExtra("room_position", 0)
                .putParcelableArrayListExtra("roomsArrayList", rooms);
        return Robolectric.buildActivity(BLockRoomActivity.class, intent).setup().get();
    }

    @Test
    public void bookAHotelRoom() throws Exception {
        BLockRoomActivity block = openBlockRoom();
        RecyclerView guests = block.findViewById(R.id.recyclerView);
        // The list is measured and laid out at 1000 × 1000 both before and after scrolling to
        // position 1, so that row gets a bound view holder; findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        guests.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        guests.layout(0, 0, 1000, 1000);
        guests.scrollToPosition(1);
        guests.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        guests.layout(0, 0, 1000, 1000);
        View guestRow = guests.findViewHolderForAdapterPosition(1).itemView;
        // A down and up pair 50 ms apart, at x 10 and the row's vertical centre, taps the row
        // through the list's touch handling rather than through performClick.
        float y = (guestRow.getTop() + guestRow.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        guests.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        guests.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        Intent editIntent = shadowOf(block).getNextStartedActivity();
        assertEquals(PassengerEditActivity.class.getName(), editIntent.getComponent().getClassName());
        assertEquals("adult", editIntent.getStringExtra("type"));
        // The filled form comes back as the editor's OK result, which is how the guest's details
        // reach the block screen.
        shadowOf(block).receiveResult(editIntent, Activity.RESULT_OK, BookFlightActivityTest.fillPassengerForm(editIntent));
        ((EditText) block.findViewById(R.id.editTextMobile)).setText("9876543210");
        ((EditText) block.findViewById(R.id.editTextEmail)).setText("guest@example.com");

        // the balance enquiry the booking starts with, then the confirmation
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ok\",\"Balance\":9000}");
        block.findViewById(R.id.buttonBookRoom).performClick();
        // The confirmation dialog is captured right away, before the booking result dialog can
        // become the latest one.
        SweetAlertDialog sure = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The result is ignored; this only lets the enquiry reply land, seen as the stored balance
        // becoming 9000.
        idleUntil(() -> ((GlobalClass) RuntimeEnvironment.getApplication()).getBalance() == 9000D);
        // The booking reply carries HB9 both as ReferenceNumber and inside Response as
        // ReferenceNo.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Room booked\",\"ReferenceNumber\":\"HB9\","
                + "\"Response\":{\"IsPriceChanged\":false,\"ReferenceNo\":\"HB9\"}}");
        sure.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Waits for a SweetAlertDialog other than the confirmation, which is the booking result.
        idleUntil(() -> ShadowDialog.getLatestDialog() != sure && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog booked = (SweetAlertDialog) ShadowDialog.getLatestDialog();

        assertEquals("Room booked", booked.getTitleText());
        assertEquals("Reference Number: HB9", booked.getContentText());
        booked.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Confirming the result dialog leads to the list of hotel bookings.
        assertEquals(HotelBookingListsActivity.class.getName(),
                shadowOf(block).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestDetailsMissingStopsTheBooking() throws Exception {
        BLockRoomActivity block = openBlockRoom();

        // No guest form was returned, so the booking must stop at the localized
        // "error_add_guest_details" toast.
        block.findViewById(R.id.buttonBookRoom).performClick();

        assertEquals(block.getAppropriateLangText("error_add_guest_details"), ShadowToast.getTextOfLatestToast());
        // Pins the request total, so any request sent by the refused click would fail the test.
        assertEquals(3, server.requests().size());
    }

    @Test
    public void searchWithTheDefaultRoomThenBookAListedHotel() throws Exception {
        com.ta.wallet.tawallet.agent.View.Activities.MainActiv home = logIn(LOGIN_REPLY);
        ((android.widget.GridView) home.findViewById(R.id.grid)).performItemClick(null, 10, 0);
        com.ta.wallet.tawallet.agent.View.Activities.HotelMainActivity search = Robolectric.buildActivity(
                com.ta.wallet.tawallet.agent.View.Activities.HotelMainActivity.class, awaitNextActivity(home)).setup().get();
        search.findViewById(R.id.editTextAdult).performClick();
        // The adults field opens RoomsActivity, but no result is returned, so the search keeps its
        // default rooms.
        assertEquals(RoomsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        search.findViewById(R.id.editTextCity).performClick();
        // A chosen city comes back as a Cities extra, as if it had been picked on the city screen.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("cities", new Gson().fromJson("{\"CityId\":7,\"CityName\":\"Hyderabad\"}", Cities.class)));
        search.findViewById(R.id.buttonSearchHotel).performClick();
        Intent found = shadowOf(search).getNextStartedActivity();
        // With the default rooms, the search asks for one room.
        assertEquals("1", found.getStringExtra("room_count"));

        // Queued before HotelAvailableActivity is built, because building it sends the search this
        // reply answers: one hotel whose room has a net total of 2300.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Response\":{\"AvailableHotels\":[{\"HotelId\":\"H42\","
                + "\"HotelName\":\"Lake View\",\"HotelAddress\":\"Tank Bund\",\"StarRating\":\"4\",\"RoomDetails\":[{\"RoomIndex\":\"R1\",\"RoomNetTotal\":2300}],"
                + "\"HotelImages\":[{\"Imagepath\":\"\"}]}]}}");
        HotelAvailableActivity list = Robolectric.buildActivity(HotelAvailableActivity.class, found).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        org.junit.Assert.assertTrue(idleUntil(() -> rows.getChildCount() > 0));
        rows.getChildAt(0).findViewById(R.id.buttonBookRoomList).performClick();
        Intent details = awaitNextActivity(list);
        assertEquals(HotelDetailsActivity.class.getName(), details.getComponent().getClassName());

        // Failure reply for the request the details screen sends when it is built; the price still
        // comes from the listed room.
        server.reply("{\"Response_Code\":\"00001\",\"Message\":\"Try later\"}");
        HotelDetailsActivity hotel = Robolectric.buildActivity(HotelDetailsActivity.class, details).setup().get();
        // RoomNetTotal 2300 is shown with the rupee sign and two decimals.
        assertEquals("\u20B92300.00", ((android.widget.TextView) hotel.findViewById(R.id.totalPrice)).getText().toString());
    }

    @Test
    public void aRoomRemovedBeforeTheNextSearchTakesItsGuestsAlong() throws Exception {
        com.ta.wallet.tawallet.agent.View.Activities.MainActiv home = logIn(LOGIN_REPLY);
        ((android.widget.GridView) home.findViewById(R.id.grid)).performItemClick(null, 10, 0);
        com.ta.wallet.tawallet.agent.View.Activities.HotelMainActivity search = Robolectric.buildActivity(
                com.ta.wallet.tawallet.agent.View.Activities.HotelMainActivity.class, awaitNextActivity(home)).setup().get();
        search.findViewById(R.id.editTextCity).performClick();
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("cities", new Gson().fromJson("{\"CityId\":7,\"CityName\":\"Hyderabad\"}", Cities.class)));
        search.findViewById(R.id.editTextAdult).performClick();
        // Two rooms come back: one with 2 adults and no child, one with 1 adult and 1 child.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("roomsArrayList", new ArrayList<>(Arrays.asList(new Rooms(2, 0), new Rooms(1, 1)))));
        search.findViewById(R.id.buttonSearchHotel).performClick();
        // Per-room adult counts are joined by "~" and padded with zeros to four slots, so rooms
        // (2,0) and (1,1) give "2~1~0~0".
        assertEquals("2~1~0~0", shadowOf(search).getNextStartedActivity().getStringExtra("adults"));

        // the second room is removed again
        search.findViewById(R.id.editTextAdult).performClick();
        // This time only the first room comes back.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("roomsArrayList", new ArrayList<>(Arrays.asList(new Rooms(2, 0)))));
        search.findViewById(R.id.buttonSearchHotel).performClick();
        Intent found = shadowOf(search).getNextStartedActivity();
        // The second slot is back to 0 in both extras, so the removed room's adult and child are
        // not carried into the new search.
        assertEquals("2~0~0~0", found.getStringExtra("adults"));
        assertEquals("0~0~0~0", found.getStringExtra("child"));
    }
}
