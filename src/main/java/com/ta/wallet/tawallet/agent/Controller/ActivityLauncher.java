package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.content.Intent;

import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PaymentsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BusCancelTicketUI;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketMyTrips;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;
import com.ta.wallet.tawallet.agent.View.Activities.Favourites;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantShowCode;
import com.ta.wallet.tawallet.agent.View.Activities.Notifications;
import com.ta.wallet.tawallet.agent.View.Activities.RemoveBeneficiaryIMPS;
import com.ta.wallet.tawallet.agent.View.Activities.SearchBuses;
import com.ta.wallet.tawallet.agent.View.Activities.UsageCapUtility;
import com.ta.wallet.tawallet.agent.View.Activities.WalletStatement;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.KYCListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.NewUpgradeWalletActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCListsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.tappFolio.TappFolioLoginActivity;

/**
 * Opens a screen by code. Callers store what the screen needs in GlobalClass first, because
 * launch receives only the code and a context. A code with no screen here opens nothing.
 */
public class ActivityLauncher {

    public void launch(int code, Context context) {
        if (code == 88) {
            // the location fix a KYC screen waited for (LocationBaseActivity)
            afterLocation(context);
            return;
        }
        Class<?> screen = screenFor(code);
        if (screen == null) {
            return;
        }
        Intent intent = new Intent(context, screen);
        // Codes can be launched from adapters and dialogs that hold a non-activity context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    Class<?> screenFor(int code) {
        switch (code) {
            case 11:
                // mini statement (home menu, reports, fund transfer)
                return WalletStatement.class;
            case 25:
                // bus search once source, destination and date are checked
                return SearchBuses.class;
            case 26:
                // the bus chosen from the search results
                return BusTicketSeatSelection.class;
            case 33:
                return Favourites.class;
            case 34:
                // my trips, from the bus screen's button
                return BusTicketMyTrips.class;
            case 35:
                // a booked ticket tapped in the cancel list
                return BusCancelTicketUI.class;
            case 36:
                // the payment gateway screen
                return PaymentsActivity.class;
            case 66:
                // show code
                return MerchantShowCode.class;
            case 72:
                return Notifications.class;
            case 87:
                // a beneficiary chosen for removal
                return RemoveBeneficiaryIMPS.class;
            case 97:
                // the user limits screen
                return UsageCapUtility.class;
            case 100:
                // login through the folio app
                return TappFolioLoginActivity.class;
            default:
                return null;
        }
    }

    /**
     * Goes on with the KYC level chosen before the location check: "0" medium (Aadhaar eKYC web
     * view), "2" low.
     */
    private void afterLocation(Context context) {
        GlobalClass gv = (GlobalClass) context.getApplicationContext();
        if (context instanceof KYCListActivity) {
            if ("0".equals(gv.getKycLevel())) {
                ((KYCListActivity) context).goToMediumKycRegistration();
            } else if ("2".equals(gv.getKycLevel())) {
                ((KYCListActivity) context).goToLowKycRegistration();
            }
        } else if (context instanceof UpdateKYCListsActivity) {
            if ("0".equals(gv.getUpgradeKycType())) {
                ((UpdateKYCListsActivity) context).handleMediumKycOptionSelection();
            } else if ("2".equals(gv.getUpgradeKycType())) {
                ((UpdateKYCListsActivity) context).handleLowKycOptionSelection();
            }
        } else if (context instanceof NewUpgradeWalletActivity) {
            ((NewUpgradeWalletActivity) context).processMediumKYC();
        }
    }

    // Call sites name launch in these other ways too.
    public void applyTransition(int code, Context context) {
        launch(code, context);
    }

    public void execute(int code, Context context) {
        launch(code, context);
    }

    public void launchActivity(int code, Context context) {
        launch(code, context);
    }

    public void launchForResult(int code, Context context) {
        launch(code, context);
    }

    public void openScreen(int code, Context context) {
        launch(code, context);
    }

    public void sendRequest(int code, Context context) {
        launch(code, context);
    }

    public void start(int code, Context context) {
        launch(code, context);
    }
}
