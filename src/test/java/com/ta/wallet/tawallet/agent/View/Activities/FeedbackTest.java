/*
 * Robolectric tests of feedback, issue and fraud reports and the contact-us call, run against
 * AppTest's fake server. Sending feedback returns to MainActiv with the reply's message and keeps
 * the text on GlobalClass, while text that is too short is refused without a request.
 * statusOfAReportRow logs in, loads a one-row statement, taps the row and returns the
 * TransactionStatus it opens; the issue and fraud report screens are opened from there. The
 * contact test registers a dialer in the shadow package manager and checks the dial intent.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import android.telephony.TelephonyManager;
import android.content.IntentFilter;
import android.content.Context;
import android.content.ComponentName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback and issue reports go to the server; success returns home with a message
 * extra, a short text is refused, a failed reply is shown.
 */
public class FeedbackTest extends AppTest {
    /**
     * Long enough to pass the length check that "Too short" fails.
     */
    private static final String LONG_TEXT = "The recharge screen was quick and easy to use today";

    @Test
    public void feedbackSentReturnsHomeSayingSo() throws Exception {
        logIn(LOGIN_REPLY);
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        ((TextView) feedback.findViewById(R.id.etfeedbackmessage)).setText(LONG_TEXT);
        // Queued before submit, because pressing submit sends the request.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Thanks for the feedback\"}");

        feedback.findViewById(R.id.btnfeedbacksubmit).performClick();
        Intent home = awaitNextActivity(feedback);

        assertNotNull(home);
        assertEquals(MainActiv.class.getName(), home.getComponent().getClassName());
        assertEquals("Thanks for the feedback", home.getStringExtra("feedbackmsg"));
        // The sent text is also kept on the application object.
        assertEquals(LONG_TEXT, ((GlobalClass) RuntimeEnvironment.getApplication()).getFeedbackMessage());
    }

    @Test
    public void shortFeedbackIsRefusedWithoutARequest() throws Exception {
        logIn(LOGIN_REPLY);
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        ((TextView) feedback.findViewById(R.id.etfeedbackmessage)).setText("Too short");

        feedback.findViewById(R.id.btnfeedbacksubmit).performClick();

        assertEquals(feedback.getString(R.string.feedback_validate_length),
                ((CustomTextInputLayout) feedback.findViewById(R.id.input_layout_feedbackmessage)).getError().toString());
        // Three is the count after logging in, so the refused submit sent nothing.
        assertEquals(3, server.requests().size());
    }

    @Test
    public void issueReportTakesTheRowOrderAndShowsARefusal() throws Exception {
        // a row of the transaction report opens its status, whose Report issue opens ReportAnIssue
        TransactionStatus status = statusOfAReportRow();
        status.findViewById(R.id.acbBtnReportIssue).performClick();
        ReportAnIssue report = Robolectric.buildActivity(ReportAnIssue.class, shadowOf(status).getNextStartedActivity()).setup().get();
        // The statement row's Transaction ID reaches the issue form through the status screen.
        assertEquals("ORD42", ((TextView) report.findViewById(R.id.miniStmtOrderId)).getText().toString());
        ((TextView) report.findViewById(R.id.etcomplaintmessage)).setText("Amount debited twice");
        // Its Message is expected to appear as a dialog, not as a move to another screen.
        server.reply("{\"Response_Code\":\"75001\",\"Message\":\"Order not found\"}");

        report.findViewById(R.id.btnissuesubmit).performClick();

        // The submit request brings the count to five, after four from logging in and the
        // statement. The refusal then shows a dialog and starts no activity.
        assertTrue(idleUntil(() -> server.requests().size() >= 5));
        assertNotNull(awaitDialog());
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void fraudReportWithoutFraudTypesIsRefusedNotCrashed() throws Exception {
        // the status of a report row opens Report fraud, whose list of fraud types fails to load
        TransactionStatus status = statusOfAReportRow();
        status.findViewById(R.id.acbBtnReportFraud).performClick();
        // Two replies are queued in the order the fraud screen's requests are expected: the
        // refused list of fraud types, then a balance.
        server.reply("{\"Response_Code\":\"75001\",\"Message\":\"Fraud types not available\"}");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Success\",\"Balance\":\"1234.50\"}");
        ReportFraud fraud = Robolectric.buildActivity(ReportFraud.class, shadowOf(status).getNextStartedActivity()).setup().get();
        // Six requests are the four before this screen plus its two.
        assertTrue(idleUntil(() -> server.requests().size() >= 6));
        // Closing the failure dialog lets the later dialog waits find the date picker.
        awaitDialog().dismiss();

        // today's date from the picker and a description
        View date = fraud.findViewById(R.id.etfraudDetectedDate);
        // The date field reacts to a touch-down event, so a plain click would not open the picker.
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button accepts the picker's preset date; the wait lasts until the field
        // shows text.
        assertTrue(idleUntil(() -> ((TextView) date).length() > 0));
        ((TextView) fraud.findViewById(R.id.etcomplaintmessage)).setText("A caller asked for my OTP");

        fraud.findViewById(R.id.btnfraudsubmit).performClick();
        // The condition is never true, so the main looper runs for the full wait and any posted
        // work finishes before the checks.
        idleUntil(() -> false);

        // With no fraud types loaded, submit shows this toast and the count stays at six.
        assertEquals(fraud.getAppropriateLangText("fieldShouldNotBeEmpty"), ShadowToast.getTextOfLatestToast());
        assertEquals(6, server.requests().size());
    }

    @Test
    public void contactUsCallOpensTheDialerWithTheHelpNumber() throws Exception {
        MainActiv home = logIn(LOGIN_REPLY);
        // Calls the drawer's item handler directly with the contact_us item, instead of tapping
        // the menu.
        home.selectDrawerItem(((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.contact_us));
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, awaitNextActivity(home)).setup().get();
        // a phone with a SIM and a dialer
        shadowOf((TelephonyManager) contact.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        // A SIM that is ready and a dialer with an ACTION_DIAL filter for the tel scheme give the
        // call intent an activity to resolve to.
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dial");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(contact.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(contact.getPackageManager()).addIntentFilterForActivity(dialer, dial);

        contact.findViewById(R.id.phone_cardView).performClick();

        Intent call = awaitNextActivity(contact);
        assertNotNull(call);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The expected data is "tel: " with a space, followed by the help number text.
        assertEquals("tel: " + contact.getAppropriateLangText("twalletHelpNumber"), call.getData().toString());
    }

    /** Logs in, opens the transaction report with one row and taps it, which opens its status. */
    private TransactionStatus statusOfAReportRow() throws Exception {
        logIn(LOGIN_REPLY);
        Reports reports = Robolectric.buildActivity(Reports.class).setup().get();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Statement\",\"Statement\":[{\"Trxn Status\":\"SUCCESS\","
                + "\"Transaction ID\":\"ORD42\",\"Description\":\"Recharge\",\"Date Time\":\"2026-12-01 10:20\",\"Amount\":\"150\",\"Trxn Type\":\"Debit\"}]}");
        reports.findViewById(R.id.btnReport).performClick();
        WalletStatement statement = Robolectric.buildActivity(WalletStatement.class, awaitNextActivity(reports)).setup().get();
        RecyclerView rows = statement.findViewById(R.id.recycler_view_for_walletStatement);
        // A RecyclerView creates its rows only during layout, so it is measured with unspecified
        // sizes and laid out at 1000 by 2000 before getChildAt(0) is used.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Clicks the card inside the row, not the row itself.
        rows.getChildAt(0).findViewById(R.id.cvWalletStatement).performClick();
        return Robolectric.buildActivity(TransactionStatus.class, shadowOf(statement).getNextStartedActivity()).setup().get();
    }
}
