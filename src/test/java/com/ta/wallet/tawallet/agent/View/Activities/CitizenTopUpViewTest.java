/*
 * One Robolectric test of the citizen top-up grid. The first tile must start CustomerLoadMoney.
 * The second must start CustLoadMoneyUsingAadhaar with ServiceType "04" and Service "kyc".
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.AppTest;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.BillScreens;
import com.telangana.twallet.epos.prod.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Citizen top-up (where a cash-in by Aadhaar returns): by mobile, or by Aadhaar with the eKYC settings. */
public class CitizenTopUpViewTest extends AppTest {

    @Test
    public void tilesOpenTheTwoCashInScreens() throws Exception {
        logIn(loginReplyWithBalance("1000"));
        BillScreens.afterLogin();
        CitizenTopUpView topUp = Robolectric.buildActivity(CitizenTopUpView.class).setup().get();
        GridView grid = topUp.findViewById(R.id.imps_grid);

        // Passes no view, only a position and an id equal to the tile index, so the click handler
        // has to work from those alone.
        grid.performItemClick(null, 0, 0);
        Intent byMobile = awaitNextActivity(topUp);
        assertEquals(CustomerLoadMoney.class.getName(), byMobile.getComponent().getClassName());

        // The second tile is tapped only after the first start has been read, so each start is
        // checked on its own.
        grid.performItemClick(null, 1, 1);
        Intent byAadhaar = awaitNextActivity(topUp);
        assertEquals(CustLoadMoneyUsingAadhaar.class.getName(), byAadhaar.getComponent().getClassName());
        assertEquals("04", byAadhaar.getStringExtra("ServiceType"));
        assertEquals("kyc", byAadhaar.getStringExtra("Service"));
    }
}
