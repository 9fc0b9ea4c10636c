/*
 * Builds and shows a bill payment confirmation dialog, then routes the payment once the user
 * confirms. showConfirmation reads the bill from the shared application object and computes the
 * total. It stores that total back into the object and renders the details as HTML in a web view.
 * It also lets updateRewardDisplay decide whether the reward option appears. The fields hold state
 * shared between that call and the button and checkbox listeners, so showConfirmation must run
 * before any of the other methods. Confirming sends electricity (TSE) bills to an OTP step. Other
 * bills go to account payment, reward payment, a wallet TPIN check or a load money prompt, in that
 * order of priority.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.text.DecimalFormat;

/**
 * Payment confirmation dialog that lists the bill details, charges and the
 * net payable amount before the payment is continued.
 */
public class PaymentConfirmationDialog {

    /**
     * These views are looked up inside showConfirmation and are null until it has run.
     */
    CustomTextView titleText, rewardPointsText;
    AppCompatCheckBox useRewardsCheckBox, payFromAccountCheckBox;
    AlertDialog.Builder dialogBuilder;
    TouchyWebView chargesWebView;
    CustomAppCompatButton cancelButton, confirmButton;
    /**
     * rewardWorth is set by updateRewardDisplay and later read by applyRewardPoints. rewardUsed
     * keeps the amount last passed on to the application object.
     */
    Double baseAmount = 0.0, walletBalance = 0.0, rewardPoints = 0.0,
            rewardWorth = 0.0, rewardUsed = 0.0;
    Activity activity;
    Context context;
    GlobalClass appGlobal;
    AgentDialogHelper helper = new AgentDialogHelper();
    DecimalFormat amountFormat = new DecimalFormat("0.00");

    /** Show reward points row based on whether the rewards cover the payable amount */
    public void updateRewardDisplay(Double payableAmount) {
        // Any exception, including one from a null view or a missing biller category, is
        // swallowed, and the reward rows keep whatever visibility they had.
        try {
            // walletBalance is reused here to hold the reward point count, not the wallet balance;
            // the wallet balance used for payment is read separately when the pay button is
            // clicked.
            walletBalance = appGlobal.getRewardPoints();
            if (walletBalance >= 1E09) {
                rewardPoints = appGlobal.getRewardPointValue();
                // The shown worth is the point count times the value per point, formatted to two
                // decimals.
                rewardWorth  = rewardPoints * walletBalance;
                rewardPointsText.setText(helper.getLocalizedStringWithArg(
                        "rewardPointWorth", context,
                        String.format("%.2f", rewardWorth)));

                // The option appears only when the rewards cover the whole payable amount and the
                // biller is not TSE. If the rewards fall short, the rows are left as they are
                // rather than being hidden.
                if (payableAmount <= rewardWorth
                        && !appGlobal.getBillerCategory().equalsIgnoreCase("TSE")) {
                    useRewardsCheckBox.setVisibility(View.VISIBLE);
                    rewardPointsText.setVisibility(View.VISIBLE);
                }
            } else {
                // Below the point threshold, the payment type is reset to wallet, so an earlier
                // reward choice does not carry over.
                appGlobal.setPaymentType(helper.getLocalizedString("payTypeWallet", context));
                useRewardsCheckBox.setVisibility(View.GONE);
                rewardPointsText.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Hides the keyboard for the given view, then opens screen code 999 through ActivityLauncher;
     * the reward path of the pay button uses it.
     */
    public void onVerifyTpinClicked(View v) {
        ActivityLauncher launcher = new ActivityLauncher();
        helper.hideKeyboard(context, v);
        launcher.launch(999, context);
    }

    /**
     * Hides the keyboard, then opens screen code 43; only the TSE path of the pay button uses it.
     */
    public void onOtpClicked(View v) {
        ActivityLauncher launcher = new ActivityLauncher();
        helper.hideKeyboard(context, v);
        launcher.launch(43, context);
    }

    /**
     * Shows the payment confirmation dialog.
     *
     * @param context          The calling activity context
     * @param charges          Transaction fee
     * @param serviceTax       Service tax amount
     * @param confirmationType 1 to 7, selects the label of the number row
     */
    public void showConfirmation(final Context context, double charges,
                                  double serviceTax, int confirmationType) {

        // The application object and activity must be set first, because every later step and
        // listener reads them; the cast needs an Activity context.
        appGlobal    = (GlobalClass) context.getApplicationContext();
        this.context = context;
        activity     = (Activity) context;

        String consumerName, serviceProvider, numberHeading = "";

        boolean isTse = appGlobal.getBillerCategory().equalsIgnoreCase("TSE");

        // parseDouble throws NumberFormatException if the stored bill amount is not a number;
        // nothing here catches it.
        if (isTse) {
            baseAmount      = Double.parseDouble(appGlobal.getElectricityBillAmount());
            consumerName    = appGlobal.getElectricityServiceNumber();
            serviceProvider = "TSSPDCL";
        } else {
            baseAmount      = Double.parseDouble(appGlobal.getBillAmount());
            // An empty prefix shows the consumer number alone; otherwise they are joined with a
            // dash, e.g. prefix AP and number 123 give AP-123.
            consumerName    = appGlobal.getNumberPrefix().equals("") ? appGlobal.getConsumerNumber()
                                    : appGlobal.getNumberPrefix() + "-" + appGlobal.getConsumerNumber();
            serviceProvider = appGlobal.getServiceProviderName();
        }

        // Example: amount 100, charges 5 and tax 0.9 give 105.9, stored as the string "105.9" and
        // shown as 105.90 by amountFormat.
        Double totalDue = baseAmount + charges + serviceTax;
        appGlobal.setNetPayableAmount("" + totalDue);
        appGlobal.setTransactionAmount("" + totalDue);

        // A type outside 1 to 7 leaves the heading empty, so the first row shows only a colon.
        switch (confirmationType) {
            case 1: numberHeading = helper.getLocalizedString("confSubId",        context); break;
            case 2: numberHeading = helper.getLocalizedString("confLandLine",     context); break;
            case 3: numberHeading = appGlobal.getBillerCategory().equalsIgnoreCase("TSE")
                    ? helper.getLocalizedString("confUniqueServiceNum", context)
                    : helper.getLocalizedString("confConsumerNum",      context); break;
            case 4: numberHeading = helper.getLocalizedString("confCan",          context); break;
            case 5: numberHeading = helper.getLocalizedString("confDataCardNum",  context); break;
            case 6: numberHeading = helper.getLocalizedString("confUserId",       context); break;
            case 7: numberHeading = helper.getLocalizedString("confAdmId",        context); break;
        }

        // The dialog is inflated from a layout and cancelable, so back or an outside tap closes it
        // without running the cancel button's reset.
        dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_imps_confirmation_popup, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        chargesWebView        = dialogView.findViewById(R.id.imps_charges_details);
        useRewardsCheckBox    = dialogView.findViewById(R.id.cbPayBillsUseRewards);
        rewardPointsText      = dialogView.findViewById(R.id.tvPayBillsRewardPointsAmount);
        titleText             = dialogView.findViewById(R.id.title_text);
        payFromAccountCheckBox = dialogView.findViewById(R.id.cbPayUsingCustomerAcc);
        cancelButton          = dialogView.findViewById(R.id.custom_popup_cancel_button);
        confirmButton         = dialogView.findViewById(R.id.custom_popup_confirm_button);

        titleText.setText(helper.getLocalizedString("confirmation", context));
        useRewardsCheckBox.setText(helper.getLocalizedString("use_reward_points", context));
        payFromAccountCheckBox.setText(helper.getLocalizedString("pay_using_customer_account", context));
        rewardPointsText.setText(helper.getLocalizedString("rewardPointWorth", context));
        cancelButton.setText(helper.getLocalizedString("dialog_cancel", context));
        confirmButton.setText(helper.getLocalizedString("send", context));

        chargesWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        chargesWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        chargesWebView.getSettings().setDomStorageEnabled(false);

        // A flag of "1" hides the account option, so the confirm path below never takes the
        // account branch.
        if (appGlobal.getCustomerAccountPayFlag().equalsIgnoreCase("1")) {
            payFromAccountCheckBox.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            chargesWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            chargesWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The bill rows are built as one HTML string with localized labels and rupee amounts in
        // 0.00 format, and the charges web view renders it.
        String particulars = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                    "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + numberHeading + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">" + consumerName + "</td>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" +
                        helper.getLocalizedString("confServiceProviderName", context) + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">" + serviceProvider + "</td>\n" +
                    "<tr>\n" +
                    "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" +
                        helper.getLocalizedString("confAmount", context) + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" +
                        amountFormat.format(baseAmount) + "</td>\n" +
                    "<tr>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" +
                        helper.getLocalizedString("confTransactionCharges", context) + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" +
                        amountFormat.format(charges) + "</td>\n" +
                    "<tr>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" +
                        helper.getLocalizedString("confServiceTax", context) + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" +
                        amountFormat.format(serviceTax) + "</td>\n" +
                    "<tr>\n" +
                    "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" +
                        helper.getLocalizedString("confNetPaybleAmount", context) + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" +
                        amountFormat.format(totalDue) + "</td>\n" +
                    "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";

        // A blank page is loaded first, and the bill HTML is loaded after it.
        chargesWebView.loadUrl("about:blank");
        chargesWebView.loadData(particulars, "text/html; charset=UTF-8", null);

        // Runs after the views are found, since it sets the text and visibility of the reward
        // checkbox and label.
        updateRewardDisplay(totalDue);

        final AlertDialog confirmDialog = dialogBuilder.create();
        // This replaces the label set on the same button a few lines earlier, so the button reads
        // pay.
        confirmButton.setText(helper.getLocalizedString("pay", context));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancelling resets the payment type to wallet, undoing any reward selection made
                // with the checkbox.
                appGlobal.setPaymentType(helper.getLocalizedString("payTypeWallet", context));
                confirmDialog.dismiss();
            }
        });

        useRewardsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle rewrites the payment type in the application object to the reward or
                // the wallet label.
                onCheckRewardPoint(compoundButton);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                confirmDialog.dismiss();
                // TSE bills skip all reward, account and balance checks and go straight to the OTP
                // screen.
                if (appGlobal.getBillerCategory().equalsIgnoreCase("TSE")) {
                    onOtpClicked(view);
                } else {
                    // The wallet balance is read at click time, not when the dialog was built.
                    final Double walletBal = appGlobal.getWalletBalance();
                    // Runs before any branch, so the application object's reward amount is either
                    // computed or cleared on every non-TSE confirmation.
                    applyRewardPoints(totalDue);
                    // The account option wins over rewards; the TPIN check gets the base amount,
                    // not the total with charges.
                    if (payFromAccountCheckBox.isChecked()) {
                        appGlobal.setPaymentMode("Ipay_Payment");
                        helper.checkTpinAndProceed(context, "Enter your 4 digit TPIN to proceed",
                                999, baseAmount, true, true);
                    } else if (useRewardsCheckBox.isChecked()) {
                        onVerifyTpinClicked(view);
                    } else if (totalDue <= walletBal) {
                        if (payFromAccountCheckBox.isChecked()) return;
                        // The wallet path uses the same TPIN check as the account path but passes
                        // false as the last flag.
                        helper.checkTpinAndProceed(context, "Enter your 4 digit TPIN to proceed",
                                999, baseAmount, true, false);
                    } else {
                        // The shortfall is rounded up to whole rupees, e.g. total 105.9 with
                        // balance 50 asks to load 56.
                        int loadAmount = (int) Math.ceil(totalDue - walletBal);
                        helper.showLoadMoneyDialog(context,
                                helper.getLocalizedString("oops", context) + "\n" +
                                helper.getLocalizedString("insufficientBalance", context),
                                appGlobal.getWalletId(), loadAmount);
                    }
                }
            }
        });

        confirmDialog.show();
    }

    public void applyRewardPoints(Double payableAmount) {
        // Reward amount is computed only when the checkbox is both shown and ticked; it depends on
        // rewardWorth set by updateRewardDisplay.
        if (useRewardsCheckBox.getVisibility() == View.VISIBLE && useRewardsCheckBox.isChecked()) {
            rewardUsed = helper.computeAmountRatio(context, rewardWorth,
                    Float.parseFloat("" + payableAmount));
            appGlobal.setRewardAmount("" + rewardUsed);
        } else {
            // An empty string marks that no rewards are used in this payment.
            appGlobal.setRewardAmount("");
        }
    }

    /**
     * Only the reward checkbox's id changes the payment type; any other view is ignored, and a
     * non-checkbox view fails the cast.
     */
    public void onCheckRewardPoint(View view) {
        boolean checked = ((AppCompatCheckBox) view).isChecked();
        if (view.getId() == R.id.cbPayBillsUseRewards) {
            appGlobal.setPaymentType(checked
                    ? helper.getLocalizedString("payTypeReward", context)
                    : helper.getLocalizedString("payTypeWallet", context));
        }
    }
}
