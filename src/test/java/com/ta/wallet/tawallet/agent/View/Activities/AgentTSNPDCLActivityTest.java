package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity.AgentTSNPDCLBillDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.BillScreens;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Agent electricity (TSNPDCL tile of the agent home): circle and ERO lists loaded, a bill fetched. */
public class AgentTSNPDCLActivityTest extends AppTest {

    private AgentTSNPDCLActivity open() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        BillScreens.afterLogin();
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"Circles\",\"ServiceProviderDetails\":[{\"Value\":\"401\",\"Text\":\"Warangal\"}]}");
        server.reply("{\"Response_Code\":\"0000\",\"Message\":\"EROs\",\"ERO List\":[{\"Value\":\"12\",\"Text\":\"Hanamkonda\"}]}");
        AgentTSNPDCLActivity npdcl = Robolectric.buildActivity(AgentTSNPDCLActivity.class).setup().get();
        assertTrue(idleUntil(() -> ((Spinner) npdcl.findViewById(R.id.spinner2)).getSelectedItem() != null));
        return npdcl;
    }

    @Test
    public void billFetchedForTheChosenEro() throws Exception {
        AgentTSNPDCLActivity npdcl = open();
        assertEquals("Hanamkonda", ((Spinner) npdcl.findViewById(R.id.spinner2)).getSelectedItem());
        String bill = "\"scno\":\"1122334455\",\"uscno\":\"998877\",\"name\":\"Srinu\",\"customerCatetogy\":\"LT-1\",\"circleCode\":\"401\","
                + "\"eroCode\":\"12\",\"eroName\":\"Hanamkonda\",\"sectionCode\":\"3\",\"sectionName\":\"Kazipet\",\"areaCode\":\"7\","
                + "\"billingAgencyCode\":\"1\",\"billDate\":\"01-12-2026\",\"billDueDate\":\"15-12-2026\",\"billDisconnectionDate\":\"30-12-2026\","
                + "\"currentMonthDemand\":\"410\",\"arrearAmount\":\"0\",\"acdAmountDue\":\"0\",\"billTotalAmount\":\"410\",\"paymentDone\":\"0\"";
        server.reply("{\"Response_Code\":\"7500\",\"Message\":\"Bill\",\"Charges\":\"5\",\"Servicetax\":\"1\",\"GetBillresponse\":{" + bill + "}}");
        ((TextView) npdcl.findViewById(R.id.etFENservicenumber)).setText("1122334455");
        npdcl.findViewById(R.id.buttonNext).performClick();

        Intent next = awaitNextActivity(npdcl);
        assertEquals(AgentTSNPDCLBillDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("Srinu", next.getStringExtra("name"));
        assertEquals("410", next.getStringExtra("billTotalAmount"));
        assertEquals(6, server.requests().size());
    }

    @Test
    public void shortNumberIsRefusedAndAnUnknownOneShowsTheServerMessage() throws Exception {
        AgentTSNPDCLActivity npdcl = open();
        ((TextView) npdcl.findViewById(R.id.etFENservicenumber)).setText("1234");
        npdcl.findViewById(R.id.buttonNext).performClick();
        assertEquals(5, server.requests().size());

        server.reply("{\"Response_Code\":\"75001\",\"Message\":\"Service number not found\"}");
        ((TextView) npdcl.findViewById(R.id.etFENservicenumber)).setText("55555555");
        npdcl.findViewById(R.id.buttonNext).performClick();
        assertTrue(idleUntil(() -> BillScreens.dialogText().contains("Service number not found")));
    }
}
