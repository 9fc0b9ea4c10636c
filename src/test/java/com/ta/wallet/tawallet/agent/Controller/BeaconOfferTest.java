package com.ta.wallet.tawallet.agent.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;

import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A beacon ranged in the monitored region asks the server for its offer, which shows as a
 * notification that (logged out) opens SplashScreen and shows on the home screen after login; the
 * same beacon again asks nothing.
 */
public class BeaconOfferTest extends AppTest {

    @Test
    public void rangedBeaconOfferNotifiesAndOpensSplash() throws Exception {
        GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();
        Region region = new Region("backgroundRegion", null, null, null);
        Beacon beacon = new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("1").setId3("2").build();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"10% off at Ravi Stores\",\"Details\":\"Pay with the wallet\"}");

        gv.didEnterRegion(region);
        for (RangeNotifier notifier : gv.beaconManager.getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), region);
        }
        NotificationManager manager = (NotificationManager) gv.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(idleUntil(() -> shadowOf(manager).getNotification(1) != null));

        Notification offer = shadowOf(manager).getNotification(1);
        assertEquals("10% off at Ravi Stores", shadowOf(offer).getContentText().toString());
        assertEquals(SplashScreen.class.getName(), shadowOf(offer.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("10% off at Ravi Stores", gv.getPendingBeaconTitle());
        assertEquals("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6/1/2", gv.getBeaconId());

        // the same beacon ranged again asks for no second offer
        for (RangeNotifier notifier : gv.beaconManager.getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), region);
        }
        idleUntil(() -> false);
        assertEquals(1, server.requests().size());
        assertNotNull(gv.getBeaconMessage());

        // after login the home screen shows the offer tapped while logged out
        MainActiv home = logIn(LOGIN_REPLY);
        String title = new AgentDialogHelper().getLocalizedStringWithArg("beaconNearBy", home, "10% off at Ravi Stores");
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof cn.pedant.SweetAlert.SweetAlertDialog
                && title.equals(((cn.pedant.SweetAlert.SweetAlertDialog) d).getTitleText())));
    }
}
