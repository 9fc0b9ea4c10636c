/*
 * An end-to-end test of full-KYC customer registration. It goes from the home grid through the
 * e-KYC menu and the terms screen, and feeds a hand-built e-KYC result back to the terms screen.
 * It then completes the form with a virtual mobile number and a verified PAN. Submit is checked
 * twice: a mismatched password confirmation sends nothing, and a matching one sends one
 * registration request.
 */
package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.TAEkycMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UserRegistrationActivity;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.KYCAadhData;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Customer full-KYC registration: the Aadhaar e-KYC fills the form, the agent completes and submits it. */
public class RegistrationKYCFullActivityTest extends AppTest {

    @Test
    public void registrationGoesOnlyWithAConfirmedPassword() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        ((GridView) home.findViewById(R.id.grid)).performItemClick(null, 17, 17);
        // Grid item 17 starts TAEkycMainActivity, which is built from the started Intent.
        TAEkycMainActivity menu = Robolectric.buildActivity(TAEkycMainActivity.class, awaitNextActivity(home)).setup().get();
        ((RecyclerView) menu.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        UserRegistrationActivity terms = Robolectric.buildActivity(UserRegistrationActivity.class, awaitNextActivity(menu)).setup().get();
        ((CheckBox) terms.findViewById(R.id.checkBoxInstr)).setChecked(true);
        // Proceed starts the e-KYC activity. Its Intent is kept so a result can be delivered for
        // it.
        terms.findViewById(R.id.buttonProceed).performClick();
        Intent ekyc = shadowOf(terms).getNextStartedActivity();

        // the e-KYC's answer as EkycBio.finishKYCDataWithResult hands it back
        KYCAadhData kyc = new KYCAadhData();
        // The fields mirror the eKYC record; the care-of and landmark values are left empty.
        kyc.setRetValue("y");
        kyc.setUID("tkn01");
        kyc.setAADHAAR("234567890124");
        kyc.setPoiname("Sita Devi");
        kyc.setPoidob("15-08-1990");
        kyc.setPoigender("F");
        kyc.setPoaco("");
        kyc.setPoahouse("1-2-3");
        kyc.setPoaloc("Ameerpet");
        kyc.setPoalm("");
        kyc.setPoavtc("Hyderabad");
        kyc.setPoasubdist("Khairatabad");
        kyc.setPoadist("Hyderabad");
        kyc.setPoastate("Telangana");
        kyc.setPoapc("500016");
        // The result is delivered under the "KYCInfo" extra, as if the e-KYC activity had finished
        // with RESULT_OK.
        shadowOf(terms).receiveResult(ekyc, Activity.RESULT_OK, new Intent().putExtra("KYCInfo", kyc));
        // The reply to the request that follows the e-KYC result, carrying a service center id.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"UserInfo\":{\"Table\":[{\"CitizenServiceCenterID\":\"C1\"}]}}");
        RegistrationKYCFullActivity form = Robolectric.buildActivity(RegistrationKYCFullActivity.class, awaitNextActivity(terms)).setup().get();

        // no phone: a virtual mobile number; then a PAN, verified and its name matched
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"VirtualMobileNumber\":\"5000000001\"}");
        // Skipping phone verification asks for a virtual number. The submit button appears once
        // the reply is handled.
        form.findViewById(R.id.buttonSkipVerify).performClick();
        View submit = form.findViewById(R.id.buttonSubmit);
        assertTrue(idleUntil(() -> submit.getVisibility() == View.VISIBLE));
        ((Spinner) form.findViewById(R.id.updatePOI)).setSelection(1);
        // The main looper is idled so the POI selection is handled before the PAN is typed.
        shadowOf(Looper.getMainLooper()).idle();
        // The PAN reply gives "SITA DEVI" against the eKYC name "Sita Devi". The next reply
        // answers the name match.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"ok\",\"Name\":\"SITA DEVI\"}");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Name matched\"}");
        ((EditText) form.findViewById(R.id.etupdatePOI)).setText("ABCPE1234F");
        Button pan = form.findViewById(R.id.panverify);
        // The verify button is never tapped: setting the PAN text is the only step before this
        // wait.
        assertTrue(idleUntil(() -> "VERIFIED".contentEquals(pan.getText())));

        // a confirmation that differs sends nothing
        int sent = server.requests().size();
        ((EditText) form.findViewById(R.id.password)).setText("Pass@1234");
        ((EditText) form.findViewById(R.id.confirmPassword)).setText("Pass@4321");
        submit.performClick();
        // No request arrives within 1000 ms, so a mismatched confirmation stops the submit.
        assertFalse(server.awaitRequests(sent + 1, 1000));
        // The mismatch message is shown as the error on the confirm-password layout.
        assertEquals(form.getAppropriateLangText("pwdMismatch"),
                String.valueOf(((TextInputLayout) form.findViewById(R.id.input_layout_Confirm_Password)).getError()));

        // the same password confirmed: the registration goes
        ((EditText) form.findViewById(R.id.confirmPassword)).setText("Pass@1234");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Registered\"}");
        // The same submit tap, now with matching passwords.
        submit.performClick();
        String registered = form.getAppropriateLangText("userRegisteredToFullKyc");
        assertTrue(idleUntil(() -> registered.equals(ShadowToast.getTextOfLatestToast())));
        // One request over the count taken before the failed attempt proves the mismatch sent
        // nothing and this submit sent exactly one.
        assertEquals(sent + 1, server.requests().size());
    }
}
