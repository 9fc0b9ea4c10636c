/*
 * Covers TPIN creation, switching the TPIN on and off, and the daily usage cap switch. Each test
 * logs in with a variant of LOGIN_REPLY made by text replacement. The screens report results in a
 * SweetAlertDialog, read through sweet(), and record state on GlobalClass as strings. Replies are
 * queued before the click that sends each request. A refused reply must leave each switch in its
 * earlier position.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** TPIN and usage cap: the profile's TPIN screens and the daily usage cap. */
public class TpinAndUsageCapTest extends AppTest {
    /** The login of a user who has no TPIN yet. */
    private static final String NO_TPIN = LOGIN_REPLY.replace("\"TPIN\":\"1\"", "\"TPIN\":\"0\"");
    /**
     * The same application object the screens write TPIN status and enablement to.
     */
    private final GlobalClass gv = (GlobalClass) RuntimeEnvironment.getApplication();

    /**
     * Returns the latest dialog only when it is a showing SweetAlertDialog, otherwise null.
     * idleUntil(() -> sweet() != null) therefore waits for a result popup and passes over other
     * dialogs, such as the input dialogs.
     */
    private static SweetAlertDialog sweet() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof SweetAlertDialog && d.isShowing() ? (SweetAlertDialog) d : null;
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills both TPIN fields, picks the security question at spinner position 1, answers it and
     * taps proceed. Any reply must be queued by the caller beforehand.
     */
    private TPINCreate createTpin(String tpin, String confirm) {
        TPINCreate screen = Robolectric.buildActivity(TPINCreate.class).setup().get();
        type(screen, R.id.et_tpin_create_newTpin, tpin);
        type(screen, R.id.et_tpin_create_ConfirmNewTpin, confirm);
        ((Spinner) screen.findViewById(R.id.spincreateTpinChooseSecurityQuestion)).setSelection(1);
        type(screen, R.id.et_tpin_create_security_answer, "Hyderabad");
        screen.findViewById(R.id.btncreateTPINProceed).performClick();
        return screen;
    }

    @Test
    public void createdTpinShowsTheReplyAndOpensTheUtilityNextTime() throws Exception {
        logIn(NO_TPIN);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"TPIN created\"}");
        createTpin("2580", "2580");
        idleUntil(() -> sweet() != null);

        assertEquals("TPIN created", sweet().getContentText());
        // Success leaves the status "1" and the enabled flag "true", both stored as strings.
        assertEquals("1", gv.getTpinStatus());
        assertEquals("true", gv.getTpinEnabled());
    }

    @Test
    public void mismatchedTpinIsRefusedBeforeAnyRequest() throws Exception {
        logIn(NO_TPIN);
        TPINCreate screen = createTpin("2580", "2581");

        // 2580 against 2581 puts TPINMismatch on the confirm field's layout. String.valueOf turns
        // a null error into "null", so a missing error fails the comparison.
        assertEquals(screen.getAppropriateLangText("TPINMismatch"),
                String.valueOf(((CustomTextInputLayout) screen.findViewById(R.id.input_layout_tpin_create_ConfirmNewTpin)).getError()));
        // The count stays at three, so the mismatch is caught before any request.
        assertEquals(3, server.requests().size());
    }

    @Test
    public void refusedTpinDisableTurnsTheSwitchBack() throws Exception {
        // IsTPINEnabled is set to 1, so the switch starts checked and the tap asks to turn it off.
        logIn(LOGIN_REPLY.replace("\"IsTPINEnabled\":\"0\"", "\"IsTPINEnabled\":\"1\""));
        TPINUtility screen = Robolectric.buildActivity(TPINUtility.class).setup().get();
        Switch toggle = screen.findViewById(R.id.switch1);
        toggle.performClick();
        // The tap opens the TPIN confirmation dialog straight away, without a request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.et_tpin_utility_confirmTpin)).setText("1111");
        server.reply("{\"Response_Code\":\"21004\",\"Message\":\"Wrong TPIN\"}");
        confirm.findViewById(R.id.btn_tpin_utility_confirm_button).performClick();
        idleUntil(() -> sweet() != null);

        assertEquals("Wrong TPIN", sweet().getContentText());
        // After the 21004 refusal the switch is checked again, and the stored state stays "true".
        assertTrue(toggle.isChecked());
        assertEquals("true", gv.getTpinEnabled());
    }

    @Test
    public void usageCapNeedsACountAboveZeroThenIsSet() throws Exception {
        logIn(LOGIN_REPLY);
        // Extras describe a cap that is off, with a count and amount of zero.
        Intent intent = new Intent(gv, UsageCapUtility.class).putExtra("UsageCapEnabled", "0")
                .putExtra("UsageCapCount", "0").putExtra("UsageCapAmount", "0");
        UsageCapUtility screen = Robolectric.buildActivity(UsageCapUtility.class, intent).setup().get();
        ((Switch) screen.findViewById(R.id.switch1)).performClick();
        Dialog caps = ShadowDialog.getLatestDialog();
        ((EditText) caps.findViewById(R.id.edittext1)).setText("0");
        ((EditText) caps.findViewById(R.id.edittext2)).setText("1000");
        caps.findViewById(R.id.btn_confirm_button).performClick();
        // A count of 0 is refused on the first field's layout before any request is sent.
        assertEquals(screen.getAppropriateLangText("validDailyUsageCapCount"),
                String.valueOf(((CustomTextInputLayout) caps.findViewById(R.id.input_layout1)).getError()));

        ((EditText) caps.findViewById(R.id.edittext1)).setText("5");
        // A count of 5 passes, and the reply echoes the new cap values.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Done\",\"UsageCapEnabled\":\"1\",\"UsageCapAmount\":\"1000\",\"UsageCapCount\":\"5\"}");
        caps.findViewById(R.id.btn_confirm_button).performClick();
        idleUntil(() -> sweet() != null);

        assertNotNull(sweet());
        assertEquals(screen.getAppropriateLangText("usageCapSetSuccess"), sweet().getContentText());
    }

    @Test
    public void refusedUsageCapTurnsTheSwitchBack() throws Exception {
        logIn(LOGIN_REPLY);
        Intent intent = new Intent(gv, UsageCapUtility.class).putExtra("UsageCapEnabled", "0")
                .putExtra("UsageCapCount", "0").putExtra("UsageCapAmount", "0");
        UsageCapUtility screen = Robolectric.buildActivity(UsageCapUtility.class, intent).setup().get();
        Switch toggle = screen.findViewById(R.id.switch1);
        toggle.performClick();
        Dialog caps = ShadowDialog.getLatestDialog();
        ((EditText) caps.findViewById(R.id.edittext1)).setText("5");
        ((EditText) caps.findViewById(R.id.edittext2)).setText("1000");
        server.reply("{\"Response_Code\":\"21010\",\"Message\":\"Usage cap not updated\"}");
        caps.findViewById(R.id.btn_confirm_button).performClick();
        idleUntil(() -> sweet() != null);

        assertEquals("Usage cap not updated", sweet().getContentText());
        // The 21010 refusal unchecks the switch again and keeps the update button hidden.
        assertFalse(toggle.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.btnUpdateUsageCap).getVisibility());
    }
}
