/*
 * Covers the reports flow and the passbook. Reports sends the statement request and opens
 * WalletStatement with the reply. Its rows open TransactionStatus, and from there ReportFraud.
 * PassbookActivity fills a TableLayout from the ledger reply and exports it to an .xls file, which
 * it opens with a view intent. Every test logs in first, and replies are queued before the click
 * or start that sends the matching request. RecyclerViews are measured and laid out by hand so
 * that their rows exist as child views.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.telangana.twallet.epos.prod.R;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The transaction report lists the statement and opens the status of a tapped row. */
public class StatementReportTest extends AppTest {
    /**
     * Read only for the report type that Reports stores when a type is chosen.
     */
    private GlobalClass gv;

    @Before
    public void loggedIn() throws Exception {
        gv = (GlobalClass) RuntimeEnvironment.getApplication();
        logIn(LOGIN_REPLY);
    }

    @Test
    public void reportListsTheStatementAndOpensTheTappedTransaction() throws Exception {
        Reports reports = Robolectric.buildActivity(Reports.class).setup().get();
        // The from-date field is filled in on start, so a report can be asked for without picking
        // dates.
        assertTrue(((TextView) reports.findViewById(R.id.etfromdatereports)).getText().length() > 0);
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Statement\",\"Statement\":[{\"Trxn Status\":\"SUCCESS\","
                + "\"Transaction ID\":\"TW778899\",\"Description\":\"Recharge 9876543210\",\"Date Time\":\"2026-12-01 10:20\","
                + "\"Amount\":\"150\",\"Trxn Type\":\"Debit\"}]}");
        // The click sends the statement request, answered by the single Debit entry queued above.
        reports.findViewById(R.id.btnReport).performClick();

        Intent next = awaitNextActivity(reports);
        assertEquals(WalletStatement.class.getName(), next.getComponent().getClassName());
        WalletStatement statement = Robolectric.buildActivity(WalletStatement.class, next).setup().get();
        RecyclerView list = statement.findViewById(R.id.recycler_view_for_walletStatement);
        list.measure(0, 0);
        // Without measure and layout the RecyclerView creates no row views, and getChildAt(0)
        // would return null.
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        // A Debit of 150 is shown with a minus sign, the rupee sign and two decimals.
        assertEquals("- ₹150.00", ((TextView) list.getChildAt(0).findViewById(R.id.tvValueAmount)).getText().toString());

        list.getChildAt(0).findViewById(R.id.cvWalletStatement).performClick();
        // The tap starts TransactionStatus without a request, so the intent is there at once
        // without idling.
        Intent status = shadowOf(statement).getNextStartedActivity();
        assertEquals(TransactionStatus.class.getName(), status.getComponent().getClassName());
        TransactionStatus detail = Robolectric.buildActivity(TransactionStatus.class, status).setup().get();
        // The statement's Transaction ID becomes the order id on the detail screen.
        assertEquals("TW778899", ((TextView) detail.findViewById(R.id.tv_transOrderIdText)).getText().toString());
    }

    @Test
    public void reportFraudOnATappedTransactionCarriesItsOrderId() throws Exception {
        Reports reports = Robolectric.buildActivity(Reports.class).setup().get();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Statement\",\"Statement\":[{\"Trxn Status\":\"SUCCESS\","
                + "\"Transaction ID\":\"TW778899\",\"Description\":\"Recharge 9876543210\",\"Date Time\":\"2026-12-01 10:20\","
                + "\"Amount\":\"150\",\"Trxn Type\":\"Debit\"}]}");
        reports.findViewById(R.id.btnReport).performClick();
        WalletStatement statement = Robolectric.buildActivity(WalletStatement.class, awaitNextActivity(reports)).setup().get();
        RecyclerView list = statement.findViewById(R.id.recycler_view_for_walletStatement);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.cvWalletStatement).performClick();
        TransactionStatus detail = Robolectric.buildActivity(TransactionStatus.class, shadowOf(statement).getNextStartedActivity()).setup().get();

        detail.findViewById(R.id.acbBtnReportFraud).performClick();
        Intent fraud = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportFraud.class.getName(), fraud.getComponent().getClassName());
        // Report fraud passes the same id on as the trxnOrderId extra.
        assertEquals("TW778899", fraud.getStringExtra("trxnOrderId"));
    }

    @Test
    public void passbookListsTheLedgerAndExportsItToAnExcelFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The ledger reply is queued before building the screen, because the passbook asks for the
        // ledger as it starts.
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ledger\",\"Data\":[{\"Date\":\"2026-12-01\",\"TrxnID\":\"TW5511\","
                + "\"Description\":\"Cash in\",\"Status\":\"SUCCESS\",\"Credits\":\"500\",\"Debits\":\"0\",\"ClosingBalance\":\"1500\"}]}");
        PassbookActivity passbook = Robolectric.buildActivity(PassbookActivity.class).setup().get();
        TableLayout table = passbook.findViewById(R.id.tableLayout);
        assertTrue(idleUntil(() -> table.getChildCount() > 1));
        // Six seconds of looper time run any delayed work posted after the table fills.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Marking storage as mounted lets the export find external storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        passbook.findViewById(R.id.exportexcel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // The export ends by viewing the saved file with the Excel MIME type. The file must be
        // non-empty and sit in a folder named Ledger Statement.
        Intent view = shadowOf(passbook).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
        File saved = new File(view.getData().getPath());
        assertTrue(saved.length() > 0);
        assertTrue(saved.getParentFile().getName().equals("Ledger Statement"));
    }

    @Test
    public void excelExportOfALongLedgerSizesOnlyItsEightColumns() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StringBuilder data = new StringBuilder();
        // Builds 300 entries, TW0 to TW299, with a comma before every entry except the first.
        for (int i = 0; i < 300; i++) {
            data.append(i == 0 ? "" : ",").append("{\"Date\":\"2026-12-01\",\"TrxnID\":\"TW").append(i).append("\",\"Description\":\"Cash in\","
                    + "\"Status\":\"SUCCESS\",\"Credits\":\"5\",\"Debits\":\"0\",\"ClosingBalance\":\"1500\"}");
        }
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Ledger\",\"Data\":[" + data + "]}");
        PassbookActivity passbook = Robolectric.buildActivity(PassbookActivity.class).setup().get();
        TableLayout table = passbook.findViewById(R.id.tableLayout);
        // More than 300 children for 300 entries: the table holds one row beyond the data rows.
        assertTrue(idleUntil(() -> table.getChildCount() > 300));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        passbook.findViewById(R.id.exportexcel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        File saved = new File(shadowOf(passbook).getNextStartedActivity().getData().getPath());
        org.apache.poi.ss.usermodel.Sheet sheet = new HSSFWorkbook(new FileInputStream(saved)).getSheetAt(0);
        // getLastRowNum is zero based, so 300 means 301 rows, one more than the entries.
        assertEquals(300, sheet.getLastRowNum());
        // an .xls sheet has 256 columns; only the eight written ones get a width
        assertEquals(sheet.getDefaultColumnWidth() * 256, sheet.getColumnWidth(8));
        // Column 299, which equals the highest data row index, must keep the default width too.
        // getColumnWidth reports widths in 1/256 of a character, hence the factor on the default
        // width.
        assertEquals(sheet.getDefaultColumnWidth() * 256, sheet.getColumnWidth(299));
    }

    @Test
    public void placeholderTypeSendsNothingAndARefusedReplyShowsNoStatements() throws Exception {
        Reports reports = Robolectric.buildActivity(Reports.class).setup().get();
        ((Spinner) reports.findViewById(R.id.spinSelectReportType)).setSelection(0);
        reports.findViewById(R.id.btnReport).performClick();
        assertNull(shadowOf(reports).getNextStartedActivity());
        assertEquals(3, server.requests().size());

        ((Spinner) reports.findViewById(R.id.spinSelectReportType)).setSelection(2);
        // Even the non-success 11001 reply opens WalletStatement, which then shows its
        // no-statements text.
        server.reply("{\"Response_Code\":\"11001\",\"Message\":\"No transactions\"}");
        reports.findViewById(R.id.btnReport).performClick();
        Intent next = awaitNextActivity(reports);
        assertEquals("Recharge", gv.getReportType());
        WalletStatement statement = Robolectric.buildActivity(WalletStatement.class, next).setup().get();
        assertEquals(View.VISIBLE, statement.findViewById(R.id.tvnostmts).getVisibility());
    }
}
