/*
 * Opens TAConnectActivity after login, with its category list fed by a queued server reply, then
 * checks either the category grid or the error dialog. A tap on the first cell is delivered as a
 * down and an up touch event at its centre. The result is the started intent for the donation
 * screen. The shows helper looks for an exact text anywhere in a dialog's view tree.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.activities.DonationMainActivity;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Donations and lists: the categories come from the server; the donations one opens the donation screen. */
public class TAConnectActivityTest extends AppTest {

    @Test
    public void donationCategoryOpensTheDonationScreen() throws Exception {
        logIn(LOGIN_REPLY);
        // Two categories, Donations first with Id 6, so the first cell is the one the tap below
        // opens.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"TAConnect_Data\":{\"Table\":["
                + "{\"Id\":6,\"Name\":\"Donations\"},{\"Id\":2,\"Name\":\"Schools\"}]}}");
        TAConnectActivity screen = Robolectric.buildActivity(TAConnectActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Waits until the adapter is set and at least one cell has been laid out, so getChildAt(0)
        // has real bounds.
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0));
        assertEquals(2, grid.getAdapter().getItemCount());

        View first = grid.getChildAt(0);
        // The centre of the first cell in the grid's own coordinates, taken from the cell's
        // position and size.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share the down time now, and the up comes 50 ms later at the same point, so
        // together they read as a single tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent next = awaitNextActivity(screen);
        assertNotNull(next);
        // Tapping Donations opens DonationMainActivity.
        assertEquals(DonationMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedCategoriesShowTheServerMessage() throws Exception {
        logIn(LOGIN_REPLY);
        server.reply("{\"Response_Code\":\"30101\",\"Message\":\"Service unavailable\"}");
        TAConnectActivity screen = Robolectric.buildActivity(TAConnectActivity.class).setup().get();
        // The 30101 reply must put its message in a showing dialog.
        assertTrue(idleUntil(() -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "Service unavailable");
        }));
        // After the refusal the grid never gets an adapter.
        assertEquals(null, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter());
    }

    /**
     * Searches depth first for a TextView whose text equals the given text exactly. A longer text
     * that merely contains it does not match. contentEquals compares styled text by its
     * characters.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
