/*
 * Robolectric test of the gift-voucher screen. After logIn, a queued provider-list reply fills the
 * screen's RecyclerView, and the test waits for rows and checks their order. It then queues a
 * denominations reply, taps the first row and checks the next screen and the provider key it
 * receives.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.VoucherSenderDetails;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Gift vouchers: the providers are listed by name and a tapped one opens the sender details. */
public class GiftVouchersTest extends AppTest {

    @Test
    public void tappedVoucherOpensSenderDetails() throws Exception {
        logIn(LOGIN_REPLY);
        // The reply lists "zeta Books" before "Alpha Mart", so the first-row check below passes
        // only if the screen orders providers by name rather than keeping the reply's order.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Data\":["
                + "{\"service_type\":\"V\",\"service_provider\":\"zeta Books\",\"service_desc\":\"d\",\"provider_key\":\"ZB\"},"
                + "{\"service_type\":\"V\",\"service_provider\":\"Alpha Mart\",\"service_desc\":\"d\",\"provider_key\":\"AM\"}]}");
        GiftVouchers screen = Robolectric.buildActivity(GiftVouchers.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view_for_vouchers);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0));
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tvVoucherName);
        assertEquals("Alpha Mart", first.getText().toString());

        // Queued before the tap, because the tap sends the request this reply answers.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Denominations\":[100,500]}");
        first.performClick();
        Intent next = awaitNextActivity(screen);
        assertNotNull(next);
        assertEquals(VoucherSenderDetails.class.getName(), next.getComponent().getClassName());
        // The key is the tapped row's provider_key, "AM", not the first entry of the reply, "ZB".
        assertEquals("AM", next.getStringExtra("selectedSPKey"));
    }
}
