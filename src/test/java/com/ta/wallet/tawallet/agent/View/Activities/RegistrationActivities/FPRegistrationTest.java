/*
 * Drives fair price shop registration under Robolectric from the splash and login screens, through
 * the center id check, to the shop registration screen; the dealer and family member Aadhaar
 * numbers come from the center id reply. shopScreen builds that chain with the family member
 * fields each test gives, and authenticate goes on to EkycBio with a typed Aadhaar number. The
 * tests check which numbers are authorized, that an eKYC address without a country reaches the
 * full KYC form, that OTP resend still works after a mistyped number and a refusal, and that a
 * cancelled Aadhaar screen leaves no USB broadcast receiver.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.EkycBio;
import com.ta.wallet.tawallet.agent.View.Activities.Login;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;

/**
 * Fair price shop registration (TEG9300): the center id brings the shop's dealer and family
 * members, and only their Aadhaar may authenticate.
 */
public class FPRegistrationTest extends AppTest {

    /**
     * The start through the login screen's registration button and the center id, whose shop
     * has the dealer and the given family members, to the shop's registration screen.
     */
    private FPUserRegistrationActivity shopScreen(String familyMembers) throws Exception {
        // The phone state permission is granted before the splash starts, and the one queued reply
        // is there for the splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\"}");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Login login = Robolectric.buildActivity(Login.class, awaitNextActivity(splash)).setup().get();
        login.findViewById(R.id.button1).performClick();
        CenterIDforRegistrationActivity center = Robolectric.buildActivity(CenterIDforRegistrationActivity.class,
                awaitNextActivity(login)).setup().get();
        ((EditText) center.findViewById(R.id.centerid)).setText("123456");
        // familyMembers is spliced into the single Table row after DealerUID, so callers pass it
        // with a leading comma, or an empty string for no family fields at all.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"DeviceInfo\":{\"Table\":[{\"Distname\":\"Hyderabad\","
                + "\"OfficeName\":\"CSO\",\"FPShopNo\":\"FP01\",\"FPShopDealerName\":\"Ramesh\",\"DealerUID\":\"999911115555\""
                + familyMembers + "}]}}");
        center.findViewById(R.id.buttonCenterIDVerify).performClick();
        // Each screen is built from the intent the one before started, since Robolectric starts
        // nothing by itself.
        return Robolectric.buildActivity(FPUserRegistrationActivity.class, awaitNextActivity(center)).setup().get();
    }

    /** The shop's Aadhaar screen after the given 12-digit number was typed and Authenticate tapped. */
    private EkycBio authenticate(FPUserRegistrationActivity shop, String aadhaar) throws Exception {
        // The model is set before Proceed, so the flow reads TEG9300 as the device.
        ShadowBuild.setModel("TEG9300");
        ((CheckBox) shop.findViewById(R.id.checkBoxInstr)).setChecked(true);
        shop.findViewById(R.id.buttonProceed).performClick();
        // Proceed starts EkycBio at once, so the intent is read without waiting.
        Intent ekyc = shadowOf(shop).getNextStartedActivity();
        assertEquals(EkycBio.class.getName(), ekyc.getComponent().getClassName());
        EkycBio bio = Robolectric.buildActivity(EkycBio.class, ekyc).setup().get();
        ((EditText) bio.findViewById(R.id.edt_aadhaar_number_part1)).setText(aadhaar.substring(0, 4));
        ((EditText) bio.findViewById(R.id.edt_aadhaar_number_part2)).setText(aadhaar.substring(4, 8));
        ((EditText) bio.findViewById(R.id.edt_aadhaar_number_part3)).setText(aadhaar.substring(8));
        ((CheckBox) bio.findViewById(R.id.cb_consent)).setChecked(true);
        // Authenticate is tapped with consent ticked; callers check the outcome through the toast
        // or the next started activity.
        bio.findViewById(R.id.btn_authenticatebio).performClick();
        return bio;
    }

    @Test
    public void familyMemberOfTheShopIsAuthorized() throws Exception {
        // The typed 234567890124 shares only its last four digits, 0124, with family member
        // 999922220124, and the test expects it to be authorized.
        EkycBio bio = authenticate(shopScreen(",\"FamilyMemberUID1\":\"999922220124\",\"FamilyMemberUID2\":\"999933336666\""), "234567890124");

        assertEquals("You are authorized", ShadowToast.getTextOfLatestToast());
        // After authorization the Aadhaar screen starts a further activity.
        assertNotNull(shadowOf(bio).getNextStartedActivity());
    }

    @Test
    public void eKycAddressWithoutACountryReachesTheFullKycScreen() throws Exception {
        FPUserRegistrationActivity shop = shopScreen(",\"FamilyMemberUID1\":\"999922220124\",\"FamilyMemberUID2\":\"\"");
        EkycBio bio = authenticate(shop, "234567890124");
        // The Poa element has no country attribute; the XML travels Base64 encoded in responseXML.
        String kycRes = "<KycRes code=\"c1\" ts=\"2026-12-18T10:00:00\" txn=\"x1\" info=\"i1\"><UidData tkn=\"T1\" uid=\"234567890124\">"
                + "<Poi name=\"Ravi Kumar\" dob=\"01-01-1990\" gender=\"M\"/><Poa co=\"S/O Ram\" house=\"1-2-3\" dist=\"Hyderabad\" "
                + "state=\"Telangana\" pc=\"500016\" vtc=\"Ameerpet\"/></UidData></KycRes>";
        server.reply("{\"ret\":\"y\",\"code\":\"c1\",\"txn\":\"x1\",\"ts\":\"t1\",\"err\":\"\",\"rrn\":\"r1\",\"ref\":\"f1\","
                + "\"errdesc\":\"\",\"responseXML\":\"" + Base64.getEncoder().encodeToString(kycRes.getBytes("UTF-8")) + "\"}");
        // The capture result comes back to EkycBio with a PID_DATA extra, which sets off the
        // request the queued reply answers.
        shadowOf(bio).receiveResult(shadowOf(bio).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("PID_DATA", "<PidData/>"));
        assertTrue(idleUntil(bio::isFinishing));

        // The shop screen gets the eKYC result through a new intent naming EkycBio, which
        // receiveResult matches to the request it started.
        shadowOf(shop).receiveResult(new Intent(shop, EkycBio.class), Activity.RESULT_OK, shadowOf(bio).getResultIntent());
        FPRegistrationKYCFullActivity full = Robolectric.buildActivity(FPRegistrationKYCFullActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        // House and postal code from the Poa element reach the full form although the country is
        // missing.
        assertEquals("1-2-3", ((EditText) full.findViewById(R.id.Poahouse)).getText().toString());
        assertEquals("500016", ((EditText) full.findViewById(R.id.Poapc)).getText().toString());
    }

    @Test
    public void dealerOfAShopWithoutFamilyMembersIsAuthorized() throws Exception {
        // Only the dealer's 999911115555 is on file; the typed 234567115555 shares its last six
        // digits, 115555.
        authenticate(shopScreen(",\"FamilyMemberUID1\":\"\",\"FamilyMemberUID2\":\"\""), "234567115555");

        assertEquals("You are authorized", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resendStaysPossibleAfterAMistypedNumberAndARefusal() throws Exception {
        // An empty string leaves the family member fields out of the reply.
        FPUserRegistrationActivity shop = shopScreen("");

        EditText mobile = shop.findViewById(R.id.mobile);
        View verify = shop.findViewById(R.id.buttonVerify);
        View timer = shop.findViewById(R.id.timerLayout);
        mobile.setText("9876543210");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"OTP sent\"}");
        verify.performClick();
        assertTrue(idleUntil(() -> timer.getVisibility() == View.VISIBLE));
        // Moves the looper clock 71 seconds forward so timed work set up by the send runs before
        // the resend taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));

        // a mistyped number is refused before the countdown row with its resend link goes away
        mobile.setText("98765");
        shop.findViewById(R.id.mob_otp_resend_otp_text).performClick();
        // The countdown row is still visible, so its resend link can be tapped again.
        assertEquals(View.VISIBLE, timer.getVisibility());

        // a resend the server refuses leaves Verify to ask again
        mobile.setText("9876543210");
        server.reply("{\"Response_Code\":\"10105\",\"Message\":\"Try again later\"}");
        shop.findViewById(R.id.mob_otp_resend_otp_text).performClick();
        // After the refusal the Verify button is enabled again.
        assertTrue(idleUntil(verify::isEnabled));
    }

    @Test
    public void cancelledAadhaarScreenLeavesNoUsbListener() throws Exception {
        FPUserRegistrationActivity shop = shopScreen("");
        ((CheckBox) shop.findViewById(R.id.checkBoxInstr)).setChecked(true);
        shop.findViewById(R.id.buttonProceed).performClick();
        ActivityController<EkycBio> bio = Robolectric.buildActivity(EkycBio.class, shadowOf(shop).getNextStartedActivity()).setup();

        bio.get().findViewById(R.id.btn_cancel_authbio).performClick();
        // Runs the rest of the lifecycle to destroy, where receivers the screen registered should
        // be unregistered.
        bio.pause().stop().destroy();

        // Fails if a receiver for USB device attachment is still registered for the destroyed
        // EkycBio.
        shadowOf(RuntimeEnvironment.getApplication())
                .assertNoBroadcastListenersOfActionRegistered(bio.get(), UsbManager.ACTION_USB_DEVICE_ATTACHED);
    }
}
