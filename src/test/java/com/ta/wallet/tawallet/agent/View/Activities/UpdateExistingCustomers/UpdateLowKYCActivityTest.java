package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.Spinner;

import com.ta.wallet.tawallet.agent.AppTest;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Update KYC: with no cached identity types the screen asks the server for them. */
public class UpdateLowKYCActivityTest extends AppTest {

    @Test
    public void identityTypesFromTheServerFillTheProofLists() throws Exception {
        launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        // The identity types and the state list are asked for together; one reply serves either.
        String reply = "{\"Response_Code\":\"0000\",\"GetData\":[],\"ServiceProviderDetails\":["
                + "{\"Id\":1,\"DocumentName\":\"PAN Card\",\"POI\":\"true\",\"POA\":\"false\"},"
                + "{\"Id\":2,\"DocumentName\":\"Voter ID\",\"POI\":\"true\",\"POA\":\"true\"},"
                + "{\"Id\":3,\"DocumentName\":\"Ration Card\",\"POI\":\"false\",\"POA\":\"false\"}]}";
        server.reply(reply).reply(reply);
        UpdateLowKYCActivity screen = Robolectric.buildActivity(UpdateLowKYCActivity.class).setup().get();
        Spinner poi = screen.findViewById(R.id.updatePOI);
        Spinner poa = screen.findViewById(R.id.updatePOA);
        assertTrue(idleUntil(() -> poi.getAdapter() != null && poa.getAdapter() != null));
        assertEquals(2, poi.getAdapter().getCount());
        assertEquals("PAN Card", poi.getAdapter().getItem(0));
        assertEquals(1, poa.getAdapter().getCount());
    }
}
