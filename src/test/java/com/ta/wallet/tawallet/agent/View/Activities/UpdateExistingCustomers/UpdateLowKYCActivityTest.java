/*
 * Tests for the update-KYC screens, driven under Robolectric against the scripted server from
 * AppTest. The first test feeds the identity-type list and checks how the proof-of-identity and
 * proof-of-address spinners are filled from the POI and POA flags. The other two reach the medium
 * KYC form through mediumKycScreen, which walks splash, login, the KYC level choice and the eKYC
 * data. They then verify a PAN or submit bank details. Every reply is queued before the tap or
 * launch that sends its request.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.View.Activities.Login;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Update KYC: the identity types from the server, and the PAN checked against the name typed. */
public class UpdateLowKYCActivityTest extends AppTest {

    @Test
    public void identityTypesFromTheServerFillTheProofLists() throws Exception {
        launch();
        // Granted before the activity is built, because setup() runs the screen's creation at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        // The identity types and the state list are asked for together; one reply serves either.
        String reply = "{\"Response_Code\":\"0000\",\"GetData\":[],\"ServiceProviderDetails\":["
                + "{\"Id\":1,\"DocumentName\":\"PAN Card\",\"POI\":\"true\",\"POA\":\"false\"},"
                + "{\"Id\":2,\"DocumentName\":\"Voter ID\",\"POI\":\"true\",\"POA\":\"true\"},"
                + "{\"Id\":3,\"DocumentName\":\"Ration Card\",\"POI\":\"false\",\"POA\":\"false\"}]}";
        // The reply is queued twice, once for each request, so the test holds whichever of the two
        // requests goes first.
        server.reply(reply).reply(reply);
        UpdateLowKYCActivity screen = Robolectric.buildActivity(UpdateLowKYCActivity.class).setup().get();
        Spinner poi = screen.findViewById(R.id.updatePOI);
        Spinner poa = screen.findViewById(R.id.updatePOA);
        // The adapters are set only after the replies are handled, so the test waits for both
        // before it counts items.
        assertTrue(idleUntil(() -> poi.getAdapter() != null && poa.getAdapter() != null));
        // Only PAN Card and Voter ID carry POI "true", so Ration Card is left out and the count is
        // 2.
        assertEquals(2, poi.getAdapter().getCount());
        // The server's order is kept: PAN Card, the first entry, comes first.
        assertEquals("PAN Card", poi.getAdapter().getItem(0));
        // Voter ID is the only entry with POA "true", so it is the only address proof.
        assertEquals(1, poa.getAdapter().getCount());
    }

    @Test
    public void panHolderNameMatchingTheNameVerifiesThePan() throws Exception {
        // The helper has already used its three queued replies: splash, login and eKYC data.
        UpdateKYCMediumActivity medium = mediumKycScreen();

        ((EditText) medium.findViewById(R.id.panNumber)).setText("ABCPD1234E");
        // The first reply validates the PAN and gives the holder name in capitals, while the eKYC
        // name is "Ravi Kumar". The second reply answers the name match.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Valid PAN\",\"Name\":\"RAVI KUMAR\"}")
                .reply("{\"Response_Code\":\"0000\",\"Message\":\"Name matched\"}");
        Button verify = medium.findViewById(R.id.buttonVerifyPAN);
        verify.performClick();

        // The label changes only once both replies have been handled, so the test waits for it.
        assertTrue(idleUntil(() -> "VERIFIED".equals(verify.getText().toString())));
        // After verification the button stays disabled.
        assertEquals(false, verify.isEnabled());
        // The helper's three requests plus the two PAN calls make 5.
        assertEquals(5, server.requests().size());
    }

    @Test
    public void bankNameTypedInOtherLettersIsHeldToThatBanksIfsc() throws Exception {
        // The bank is held by its typed name, not picked from the list.
        UpdateKYCMediumActivity medium = mediumKycScreen();
        // the bank list opens with the tap; the user closes it and types the name in small letters
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"ServiceProviderDetails\":[{\"Value\":\"SBIN0000001\",\"Text\":\"State Bank of India\"}]}");
        medium.findViewById(R.id.etBankList).performClick();
        // The list opens as a dialog fragment tagged "fragment" once its reply arrives.
        assertTrue(idleUntil(() -> medium.getSupportFragmentManager().findFragmentByTag("fragment") != null));
        Dialog banks = ((DialogFragment) medium.getSupportFragmentManager().findFragmentByTag("fragment")).getDialog();
        // Closed with back and nothing chosen, so the bank field holds only the text typed next.
        // The IFSC typed below, SBIN0004321, differs from the listed one but shares its first four
        // letters.
        banks.onBackPressed();
        ((EditText) medium.findViewById(R.id.etBankList)).setText("state bank of india");
        ((EditText) medium.findViewById(R.id.etBeneficiaryName)).setText("Ravi Kumar");
        ((EditText) medium.findViewById(R.id.etPtoABankAccNo)).setText("12345678901");
        ((EditText) medium.findViewById(R.id.etPtoABankAccNoConf)).setText("12345678901");
        ((EditText) medium.findViewById(R.id.etPtoAIFSC)).setText("SBIN0004321");

        // Queued before the tap, as the reply to the submit request.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Updated\"}");
        medium.findViewById(R.id.buttonSubmit).performClick();

        // A successful update sends the user back to Login, with the toast checked below.
        Intent next = awaitNextActivity(medium);
        assertNotNull(next);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals("KYC details updated", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in as a customer not yet moved to the new RBI rules and opens the medium KYC form on the eKYC data. */
    private UpdateKYCMediumActivity mediumKycScreen() throws Exception {
        // Granted up front for the splash, login and list screens built below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS);
        // The splash screen's one request.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\"}");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Login is built from the Intent that the splash screen started.
        Login login = Robolectric.buildActivity(Login.class, awaitNextActivity(splash)).setup().get();
        // The login reply is altered to mark the customer as not migrated, with an Aadhaar number
        // and eKYC status 1. The test expects this to route to UpdateKYCListsActivity.
        server.reply(LOGIN_REPLY.replace("\"isMigratetoNewRBIGuidlines\":\"1\"",
                "\"isMigratetoNewRBIGuidlines\":\"0\",\"Aadhaar\":\"123412341234\",\"EKYCStatus\":\"1\""));
        login.mobile.setText("9876543210");
        login.pass.setText("Pass123");
        // The credentials are set directly on Login's fields, then the login button is tapped.
        login.findViewById(R.id.button2).performClick();
        UpdateKYCListsActivity lists = Robolectric.buildActivity(UpdateKYCListsActivity.class, awaitNextActivity(login)).setup().get();

        ((RadioButton) lists.findViewById(R.id.checkBoxMediumKYC)).setChecked(true);
        // The medium KYC level is chosen before Proceed is tapped.
        lists.findViewById(R.id.buttonProceed).performClick();
        // The eKYC record is queued before the launch below, which sends its request. The record
        // fills the form with "Ravi Kumar".
        server.reply("{\"Response_Code\":\"0000\",\"kycData\":[{\"UID\":\"U1\",\"AADHAAR\":\"123412341234\",\"Poiname\":\"Ravi Kumar\","
                + "\"Poidob\":\"01-01-1990\",\"Poigender\":\"M\",\"Poaco\":\"\",\"Poadist\":\"Hyderabad\",\"Poahouse\":\"1-2\",\"Poaloc\":\"Ameerpet\","
                + "\"Poapc\":\"500016\",\"Poavtc\":\"Hyderabad\",\"Poastreet\":\"Road 1\",\"Poalm\":\"Metro\",\"Poastate\":\"Telangana\","
                + "\"Poasubdist\":\"Ameerpet\",\"Poapo\":\"Ameerpet\"}]}");
        // what LocationBaseActivity does once the fused location provider has a fix
        new ActivityLauncher().launch(88, lists);
        // The medium form is built from the Intent started by the list screen.
        return Robolectric.buildActivity(UpdateKYCMediumActivity.class, awaitNextActivity(lists)).setup().get();
    }
}
