/*
 * Shows the agent's favourites in a RecyclerView, with an empty-state text in its place when there
 * are none. It also hosts the confirmation dialogs for bank transfers, for the two bill flows
 * behind sendTSNPDCLMoney and sendTSSPDCLMoney, for provider payments and for water bills. Each
 * show method adds the charges and tax to the base amount, writes amounts through gv setters, and
 * loads an escaped HTML summary into a WebView inside an AlertDialog. On confirm it checks the
 * wallet balance and hands off to pop.confirmTransaction or a send method. Shared fields hold the
 * views of the dialog built last, so the reward methods act on that dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.res.AssetManager;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsInputFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.FavouritesAdapter;
import com.ta.wallet.tawallet.agent.Controller.SessionCleaner;
import com.telangana.twallet.epos.prod.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Favourites extends BaseActivity
{

    /**
     * Both WebViews are re-bound each time a dialog is built, so they always point at the newest
     * dialog. imps_charges_details serves four of the show methods; waterBillTouchyWebView serves
     * showWaterBillAmount only.
     */
    TouchyWebView imps_charges_details, waterBillTouchyWebView;
    /**
     * These fields are re-bound by showConfirmation, showTSNPDCLConfirmation,
     * showTSSPDCLConfirmation and showTransactionConfirmation. showWaterBillAmount declares local
     * buttons of the same names instead, which leaves these fields untouched.
     */
    CustomAppCompatButton popup_confirm_button, popup_cancel_button;
    CustomTextView title_text;
    /**
     * This builder is shared by the same four methods, and each one replaces it before use.
     * showWaterBillAmount builds its dialog from its own local builder.
     */
    AlertDialog.Builder alert;
    /**
     * Used only when the toolbar home item is pressed, where pending data is cleared before the
     * activity finishes.
     */
    SessionCleaner clearData=new SessionCleaner();

    /**
     * The advance-payment note, field and input layout are bound only in showTSSPDCLConfirmation
     * and read only by that dialog's confirm listener.
     */
    CustomTextView tsspdclAdvNote;
    CustomEditText etAdvPayAmount;
    CustomTextInputLayout input_layout_advPayAmount;


    /**
     * Bound by both showTransactionConfirmation and showWaterBillAmount, so it refers to the
     * checkbox in whichever of those dialogs was built last. makeRewardCheckBoxVisible and
     * validateRewardPoints read it as it stands at call time.
     */
    AppCompatCheckBox cbPayBillsUseRewards;
    CustomTextView tvPayBillsRewardPointsAmount;

    /**
     * Written only in the branch of makeRewardCheckBoxVisible that passes the point threshold, so
     * below it they keep earlier values. validateRewardPoints reads convertedRewardMoney and
     * stores its result in RewardPointsForTheAmountGiven.
     */
    Double rewardsPoint=0.0, priceOfOneRewardPoint=0.0, convertedRewardMoney=0.0,RewardPointsForTheAmountGiven=0.0;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter reAdapter;
    private RecyclerView.LayoutManager reLayoutManager;
    /**
     * Empty-state text that takes the list's place. activityLoaded and updateUI only ever make it
     * visible.
     */
    private CustomTextView tvnofavourites;
    /**
     * Set by showTransactionConfirmation and read again by its confirm listener when the button is
     * clicked. A second call before that click changes what the first dialog sends.
     */
    String subscriberID="";
    /**
     * Like subscriberID, this holds showTransactionConfirmation's base amount, without charges,
     * until its confirm click. showConfirmation declares a local named amount that hides this
     * field.
     */
    Double amount = 0.0;

    /**
     * Escapes text before it is put into the HTML summaries, so a value such as "A&B" shows as
     * A&amp;B and cannot open tags. String.valueOf turns a null into the literal text "null",
     * which is then shown as is.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * The amount arrives as text and must parse as a number. From showWaterBillAmount it is the
     * bill written as ""+BillAmount, such as "450.0", which parses back to 450.0. No balance check
     * is made on this path before pop.confirmTransaction gets the amount.
     */
    private void sendWaterBillMoney(String waterBillAmount){

        pop.confirmTransaction(Favourites.this,getAppropriateLangText("waterbillconfirm",waterBillAmount),68,Double.parseDouble(waterBillAmount),false,false);
    }

    @Override
    public void activityLoaded()
    {
        // RecylerLayoutManager
        reLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(reLayoutManager);

        // specify an adapter
        reAdapter = new FavouritesAdapter(this);
        // LayoutManager.getItemCount reports the item count of the adapter attached to the
        // RecyclerView. It must be read after setAdapter, or it would be 0 and the empty text
        // would always show.
        recyclerView.setAdapter(reAdapter);

        // When the layout manager counts no items, the list gives way to the empty text. Nothing in
        // this class switches back to the list.
        if(reLayoutManager.getItemCount()==0)
        {

            tvnofavourites.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }

    /**
     * Binds the list and the empty-state text. intializeEditableFields and activityLoaded both use
     * these views, so they depend on this having run first.
     */
    @Override
    public void findViews()
    {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_for_favourites);
        tvnofavourites=(CustomTextView)findViewById(R.id.tvnofavourites);
    }

    @Override
    public int getView()
    {
        return R.layout.favourites;
    }

    /**
     * Needs tvnofavourites already bound by findViews. The text is looked up per language rather
     * than taken from a resource string.
     */
    @Override
    public void intializeEditableFields()
    {
        tvnofavourites.setText(getAppropriateLangText("no_favourites_found"));
    }

    @Override
    public boolean isToolBarBackButton()
    {
        return true;
    }

    /**
     * Decides whether the reward checkbox and its worth label appear. Worth is points times the
     * price of one point; for example, 2E9 points at 0.0005 gives 1000000.00. The controls are
     * shown only when that worth covers payAmount and the provider code is not TSE. Any exception
     * is swallowed, so a failure part-way leaves whatever was already set.
     */
    public void makeRewardCheckBoxVisible(Double payAmount) {
        try{
            rewardsPoint=gv.getRewardPoints();
            // The threshold is the literal 1E9 reward points. Any lower count goes to the else
            // branch.
            if(rewardsPoint>=1E9){
                priceOfOneRewardPoint=gv.getRewardPointValue();
                convertedRewardMoney=priceOfOneRewardPoint*rewardsPoint;
                // "%.2f" formats with the default locale and rounds to two places, so 1234.567
                // shows as 1234.57.
                tvPayBillsRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth",String.format("%.2f", convertedRewardMoney)));
                // When worth passes but the amount is too large or the code is TSE, visibility is
                // not changed here. The controls then stay as the layout or an earlier call left
                // them.
                if(payAmount<=convertedRewardMoney && !gv.getServiceProviderCode().equalsIgnoreCase("TSE")){
                    cbPayBillsUseRewards.setVisibility(View.VISIBLE);
                    tvPayBillsRewardPointsAmount.setVisibility(View.VISIBLE);
                }


            }
            else{
                // Below the threshold, the payment type is reset to "wallet" before the controls
                // are hidden, so an earlier reward choice does not carry over.
                gv.setPaymentType("wallet");
                cbPayBillsUseRewards.setVisibility(View.GONE);
                tvPayBillsRewardPointsAmount.setVisibility(View.GONE);
            }
        }
        catch(Exception e){
        }

    }

    /**
     * Handles checkbox changes, wired from showTransactionConfirmation's listener. Only the
     * cbPayBillsUseRewards id is acted on. Checking it sets the payment type to the localised
     * "payTypeReward" text, and unchecking sets the literal "wallet".
     */
    public void onCheckRewardPoint(View view){
        boolean checked=((AppCompatCheckBox)view).isChecked();

        switch (view.getId()){
            case R.id.cbPayBillsUseRewards:
                if(checked){
                    gv.setPaymentType(getAppropriateLangText("payTypeReward"));
                }
                else
                    gv.setPaymentType("wallet");

                break;
        }
    }

    /**
     * Only the toolbar home item is handled here. Pending data is cleared before finish(), and the
     * true return marks the event as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:

                clearData.clearPendingData(this);
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public String pageTitle()
    {
        return getAppropriateLangText("favorites");
    }

    /**
     * The View parameter matches the signature Android uses for layout onClick handlers. The popup
     * is closed first, then the launcher is called with the fixed value 10.
     */
    public void sendMoney(View v)
    {
        ActivityLauncher launcher=new ActivityLauncher();

        //Pop up
        pop.closePopup(Favourites.this,v);

        launcher.launch(10,this);
    }


    /**
     * The amount is read from gv.getTsnpdclAmount() and must parse as a number, or parseDouble
     * throws. Zero or less shows the no-dues alert. Otherwise the biller fields are set and the
     * transaction is confirmed.
     */
    public void sendTSNPDCLMoney(View v)
    {

        // The balance read here is discarded and no balance comparison is made in this method.
        // showTSNPDCLConfirmation's confirm listener makes that check before calling it.
        gv.getWalletBalance();
        String totalAmount=gv.getTsnpdclAmount();
        Double amount= Double.parseDouble(totalAmount);
        if(amount<=0){
            pop.showAlert(Favourites.this,getAppropriateLangText("oops"),getAppropriateLangText("noDues"));
            return;
        }
        gv.setTransactionType("Bill Payment");
        gv.setBillerName("TSNPDCL");
        gv.setBillerCode("TNE");
        // ""+amount uses Double's own text form, so 1250 appears in the message as "1250.0".
        pop.confirmTransaction(Favourites.this,getAppropriateLangText("TSNPDCLPayConfirmation",""+amount),71,amount,true,false);

    }

    /**
     * The amount due is read from gv.getTsspdclBillAmount() and must parse as a number. Zero or less ends
     * with the no-dues alert. Otherwise the balance check runs before the biller details are set.
     */
    public void sendTSSPDCLMoney(View v)
    {

        Double balance=gv.getWalletBalance();
        Double totalAmount= Double.parseDouble(gv.getTsspdclBillAmount());

        if(totalAmount<=0){
            pop.showAlert(Favourites.this,getAppropriateLangText("oops"),getAppropriateLangText("noDues"));
            return;
        }

        if(!(totalAmount<=balance))
        {
            // The shortfall is rounded up to whole units. For example, a total of 250.40 against a
            // balance of 100 gives ceil(150.40) = 151. Writing the test as !(total<=balance) also
            // sends a NaN comparison down this branch.
            int deficit = (int) Math.ceil(totalAmount - balance);

            pop.showInsufficientBalance(Favourites.this,getAppropriateLangText("oops")+"\n"+ getAppropriateLangText("insufficientBalance"),gv.getWalletId(), deficit);

        }
        else {
            gv.setTransactionType("Bill Payment");
            gv.setBillerName("TSSPDCL");
            gv.setBillerCode("TSE");
            // The message gets totalAmount as Double text, such as "500.0", and the same value
            // goes to pop.confirmTransaction with its own fixed code.
            pop.confirmTransaction(Favourites.this,getAppropriateLangText("TSSPDCLPayConfirmation",""+totalAmount),43,totalAmount,true,false);

        }



    }

    /**
     * Same pattern as sendMoney: the popup is closed, then the launcher is called, here with the
     * value 999.
     */
    public void sendTransactionMoney(View v) {
        ActivityLauncher launcher = new ActivityLauncher();

        //Pop up
        pop.closePopup(Favourites.this, v);

        launcher.launch(999, this);
    }

    /**
     * Builds the transfer summary. fromWhere 1 shows account number and IFSC, and 2 shows mobile
     * number and MMID. Any other value leaves srcHtml empty and the dialog shows a blank page.
     * gv.getAmount() must parse as a number.
     */
    public void showConfirmation(double impsCharges, double serviceTax, int fromWhere)
    {

        // gv is re-read from the application context before any amount is used.
        gv=(GlobalClass)getApplicationContext();

        //Factors that influence the Actual Amount to be Transfered
        Double actualAmountToBeTransfered=0.0;
        Double convertedAmountToBeTransferedDouble=0.0;
        // The base amount comes from gv.getAmount() as text. The payable total adds the charges
        // and tax, so 1000 + 5 + 0.9 = 1005.9, and that total is stored as ""+total, "1005.9".
        String actualAmountToBeTransferedString=gv.getAmount();
        actualAmountToBeTransfered=Double.parseDouble(actualAmountToBeTransferedString);
        convertedAmountToBeTransferedDouble=actualAmountToBeTransfered+impsCharges+serviceTax;
        gv.setTotalTransferAmount(""+convertedAmountToBeTransferedDouble);

        String accountNo=gv.getAccountNumber(), ifsc=gv.getIfscCode(), mobileNo =gv.getBeneficiaryMobileNumber(), mmid =gv.getBeneficiaryMMID();
        // These locals are final so the confirm listener can read them later. The local amount
        // hides the field of the same name.
        final Double payableAmount = convertedAmountToBeTransferedDouble,amount=actualAmountToBeTransfered;


        //Pop up
        alert = new AlertDialog.Builder(Favourites.this);
        LayoutInflater mInflater = getLayoutInflater();
        // Inflated without a parent, since AlertDialog.Builder.setView attaches the layout when
        // the dialog is created.
        View dialoglayout = mInflater.inflate(R.layout.custom_imps_confirmation_popup, null);
        alert.setView(dialoglayout);
        alert.setCancelable(true);

        imps_charges_details=(TouchyWebView)dialoglayout.findViewById(R.id.imps_charges_details);
        // The summary WebView does not cache what it loads and gets no DOM storage.
        imps_charges_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        imps_charges_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        imps_charges_details.getSettings().setDomStorageEnabled(false);
        title_text=(CustomTextView)dialoglayout.findViewById(R.id.title_text);
        title_text.setText(getAppropriateLangText("confirmation"));
        // Hardware layers are used from KitKat on, and software layers on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imps_charges_details.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            imps_charges_details.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        String srcHtml = "";
        // Only 1 and 2 build a page; the javadoc above covers other values.
        if (fromWhere == 1)
        {


            srcHtml ="<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "<div>\n" +
                    "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAccNo")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(accountNo)+"</td>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confIfsc")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(ifsc)+"</td>\n" +
                    "<tr>\n" +
                    "</table>\n" +
                    "<hr>\n" +
                    "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAmount")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(amount)+"</td>\n" +
                    "<tr>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confImpsCharges")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(impsCharges)+"</td>\n" +
                    "<tr>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceTax")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(serviceTax)+"</td>\n" +
                    "<tr>\n" +
                    "</table>\n" +
                    "<hr>\n" +
                    "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(payableAmount)+"</td>\n" +
                    "<tr>\n" +
                    "</table>\n" +
                    "</div>\n" +
                    "</body>\n" +
                    "</html>";

        }
        else if (fromWhere == 2)
        {
            srcHtml = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "<div>\n" +
                    "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confMobileNo")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(mobileNo) +"</td>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confMmid")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(mmid)+"</td>\n" +
                    "<tr>\n" +
                    "</table>\n" +
                    "<hr>\n" +
                    "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAmount")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(amount)+"</td>\n" +
                    "<tr>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confImpsCharges")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(impsCharges)+"</td>\n" +
                    "<tr>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceTax")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(serviceTax)+"</td>\n" +
                    "<tr>\n" +
                    "</table>\n" +
                    "<hr>\n" +
                    "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(payableAmount)+"</td>\n" +
                    "<tr>\n" +
                    "</table>\n" +
                    "</div>\n" +
                    "</body>\n" +
                    "</html>";

        }


        imps_charges_details.loadUrl("about:blank");
        imps_charges_details.loadData(srcHtml, "text/html; charset=UTF-8", null);

        // The dialog is created before the buttons are bound. They live in the same inflated
        // layout, so the listeners added next act inside this dialog.
        final AlertDialog dialog = alert.create();

        popup_cancel_button = (CustomAppCompatButton) dialoglayout.findViewById(R.id.custom_popup_cancel_button);
        popup_confirm_button = (CustomAppCompatButton) dialoglayout.findViewById(R.id.custom_popup_confirm_button);
        popup_confirm_button.setText(getAppropriateLangText("send"));
        popup_cancel_button.setText(getAppropriateLangText("dialog_cancel"));

        popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Account number for bank transfers, mobile number otherwise
        final String toAcc = fromWhere == 1 ? gv.getAccountNumber() : gv.getBeneficiaryMobileNumber();

        popup_confirm_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The balance is read at click time, not when the dialog opened. It is compared
                // with the total including charges, for example 1005.9. A balance of 1005 gives a
                // deficit of ceil(0.9) = 1.
                Double balance=gv.getWalletBalance();
                if(!(payableAmount<=balance))
                {

                    int deficit = (int) Math.ceil(payableAmount - balance);

                    pop.showInsufficientBalance(Favourites.this,getAppropriateLangText("oops")+"\n"+ getAppropriateLangText("insufficientBalance"), gv.getWalletId(),deficit);

                }
                else {

                    String confirmationMessage="";
                    confirmationMessage=getAppropriateLangText("transferAmountTo",""+formater.format(amount),toAcc);

                    // When the balance covers the total, only the base amount, 1000 in the
                    // example, is passed on with code 10; the charges appear only in the summary.
                    pop.confirmTransaction(Favourites.this,confirmationMessage,10,amount,true,false);

                }

            }
        });
        dialog.show();
    }

    /**
     * The bill total must parse as a number, and a null charge or tax throws when unboxed in the
     * addition. The total, such as 800 + 10 + 1.8 = 811.8, is stored both as the payable amount
     * and as the payable amount for this biller, and the raw bill total is stored as its bill
     * amount.
     */
    public void showTSNPDCLConfirmation(String ServiceNumUnformatted,String UniqueServiceNumUnformatted,String CustomerNameUnformatted,String CustomerCategoryUnformatted,String circleCode,String EROCodeUnformatted,String EroNameUnformatted,String SectionCodeUnformatted,String SectionNameUnformatted,String areacodeUnformatted,String BillingagencyCodeUnformatted,String billdateUnformatted,String CurrentMonthDemandUnformatted,String ArrearCodeUnformatted,String ACDAmountDueInRsUnformatted,String BillTotalAmountInRsUnformatted,String PaymentDoneForTheBillUnformatted,Double transactionCharges,Double serviceTax)
    {

        //Total Amount
        Double convertedAmountToBeTransferedDouble=Double.parseDouble(BillTotalAmountInRsUnformatted)+transactionCharges+serviceTax;
        gv.setPayableAmount(""+convertedAmountToBeTransferedDouble);
        final Double totalAmount=convertedAmountToBeTransferedDouble;

        gv.setTsnpdclPayableAmount(""+totalAmount);
        //TSNPDCL
        gv.setTsnpdclBillAmount(BillTotalAmountInRsUnformatted);

        //Pop up
        alert = new AlertDialog.Builder(Favourites.this);
        LayoutInflater mInflater = getLayoutInflater();
        View dialoglayout = mInflater.inflate(R.layout.custom_imps_confirmation_popup, null);
        alert.setView(dialoglayout);
        alert.setCancelable(true);

        imps_charges_details=(TouchyWebView)dialoglayout.findViewById(R.id.imps_charges_details);
        imps_charges_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        imps_charges_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        imps_charges_details.getSettings().setDomStorageEnabled(false);
        title_text=(CustomTextView)dialoglayout.findViewById(R.id.title_text);
        title_text.setText(getAppropriateLangText("confirmation"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imps_charges_details.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            imps_charges_details.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Every bill field goes through htmlText. The bill total is shown as the raw string it
        // arrived as, while the charges, tax and net amount go through formater.
        String alertMessages=
                "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<body>\n" +
                        "<div>\n" +"\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceNum")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(ServiceNumUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confUniqueServiceNum")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(UniqueServiceNumUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confName")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(CustomerNameUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getAppropriateLangText("confCustCategory")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(CustomerCategoryUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getAppropriateLangText("confCircleCode")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(circleCode)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getAppropriateLangText("confEroCode")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(EROCodeUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confEroName")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(EroNameUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confSectionCode")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(SectionCodeUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confSectionName")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(SectionNameUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAreaCode")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(areacodeUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confBillingAgenyCode")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(BillingagencyCodeUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confBillDate")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(billdateUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confCurrentMonthDemand")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(CurrentMonthDemandUnformatted)+"</td>\n" +
                        "<tr>\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confArrearAmount")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(ArrearCodeUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAcdAmountDue")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(ACDAmountDueInRsUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confPaymentDone")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(PaymentDoneForTheBillUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confBillTotalAmount")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+htmlText(BillTotalAmountInRsUnformatted)+"</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +
                        "<hr>\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confTransactionCharges")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(transactionCharges)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceTax")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(serviceTax)+"</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +
                        "<hr>\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(totalAmount)+"</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +
                        "</div>\n" +"\n" +
                        "</body>\n" +
                        "</html>\n";


        // Same blank-then-load sequence as in showConfirmation, with a UTF-8 charset for the rupee
        // sign.
        imps_charges_details.loadUrl("about:blank");
        imps_charges_details.loadData(alertMessages, "text/html; charset=UTF-8", null);


        final AlertDialog dialog = alert.create();

        popup_cancel_button = (CustomAppCompatButton) dialoglayout.findViewById(R.id.custom_popup_cancel_button);
        popup_confirm_button=(CustomAppCompatButton) dialoglayout.findViewById(R.id.custom_popup_confirm_button);
        popup_confirm_button.setText(getAppropriateLangText("pay"));
        popup_cancel_button.setText(getAppropriateLangText("dialog_cancel"));


        popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        popup_confirm_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Double balance=gv.getWalletBalance();




                // The wallet balance is checked at click time against the total including charges,
                // giving the same rounded-up deficit as elsewhere.
                if(!(totalAmount<=balance))
                {


                    int deficit = (int) Math.ceil(totalAmount - balance);

                    pop.showInsufficientBalance(Favourites.this,getAppropriateLangText("oops")+"\n"+ getAppropriateLangText("insufficientBalance"), gv.getWalletId(),deficit);

                }

                else{
                    // Passes the button as the View. sendTSNPDCLMoney then reads its amount from
                    // gv.getTsnpdclAmount(), not from totalAmount.
                    sendTSNPDCLMoney(v);
                }

            }
        });
        dialog.show();
    }

    /**
     * The bill total must parse as a number before anything else happens. The total with charges
     * and tax becomes the payable amount. The raw bill, deposit and demand strings are stored
     * through gv setters so that sendTSSPDCLMoney can later read the bill amount. A total of zero
     * or less turns the dialog into an advance-payment form.
     */
    public void showTSSPDCLConfirmation(String UniqueServiceNumUnformatted,String ServiceNumUnformatted,String CustomerNameUnformatted,String AddressUnformatted,String EROUnformatted,String billdateUnformatted,String dueDateUnformatted,String CurrentMonthDemandUnformatted,String ACDAmountDueInRsUnformatted,String BillTotalAmountInRsUnformatted,Double transactionCharges,Double serviceTax)
    {





        //Total Amount
        Double convertedAmountToBeTransferedDouble=Double.parseDouble(BillTotalAmountInRsUnformatted)+transactionCharges+serviceTax;
        gv.setPayableAmount(""+convertedAmountToBeTransferedDouble);

        final Double totalAmount=convertedAmountToBeTransferedDouble;



        //TSSPDCL
        gv.setTsspdclBillAmount(BillTotalAmountInRsUnformatted);
        // The deposit and demand amounts are stored in the raw form they arrived in, not
        // formatted.
        gv.setTsspdclAcdAmount(ACDAmountDueInRsUnformatted);

        gv.setTsspdclDemandAmount(CurrentMonthDemandUnformatted);

        // These start as the raw strings. The try block below replaces them with formatted text
        // only when the numbers parse.
        String billDue=BillTotalAmountInRsUnformatted;
        String acdDue=ACDAmountDueInRsUnformatted;
        String amountDue=CurrentMonthDemandUnformatted;






        //Pop up
        alert = new AlertDialog.Builder(Favourites.this);
        LayoutInflater mInflater = getLayoutInflater();
        View dialoglayout = mInflater.inflate(R.layout.custom_imps_confirmation_popup, null);
        alert.setView(dialoglayout);
        alert.setCancelable(true);

        imps_charges_details=(TouchyWebView)dialoglayout.findViewById(R.id.imps_charges_details);
        imps_charges_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        imps_charges_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        imps_charges_details.getSettings().setDomStorageEnabled(false);
        title_text=(CustomTextView)dialoglayout.findViewById(R.id.title_text);

        // These advance-payment views exist in the shared popup layout. Only this method binds
        // them and changes their visibility.
        tsspdclAdvNote=(CustomTextView)dialoglayout.findViewById(R.id.tsspdclAdvNote);
        input_layout_advPayAmount=(CustomTextInputLayout)dialoglayout.findViewById(R.id.input_layout_advPayAmount);
        etAdvPayAmount=(CustomEditText)dialoglayout.findViewById(R.id.etAdvPayAmount);
        // Scrollbars stay visible outside the content, since this summary has more rows than the
        // others.
        imps_charges_details.setScrollbarFadingEnabled(false);
        imps_charges_details.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        title_text.setText(getAppropriateLangText("confirmation"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imps_charges_details.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            imps_charges_details.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Nothing due: ask for an advance payment amount instead
        if(totalAmount<=0){
            input_layout_advPayAmount.setVisibility(View.VISIBLE);
            tsspdclAdvNote.setVisibility(View.VISIBLE);

            tsspdclAdvNote.setText(getAppropriateLangText("tsspdclAdvPayInfo"));
            input_layout_advPayAmount.setHint(getAppropriateLangText("enterAdvAmount"));
            etAdvPayAmount.requestFocus();
            // The advance flag is written as the text "1" or "0" on every call, so an earlier
            // dialog's flag never survives.
            gv.setAdvancePayment("1");
            etAdvPayAmount.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // DecimalDigitsInputFilter is given 6 and 2, and the number input type allows a
            // decimal point.
            etAdvPayAmount.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(6,2)});

        }
        else{
            input_layout_advPayAmount.setVisibility(View.GONE);
            tsspdclAdvNote.setVisibility(View.GONE);
            gv.setAdvancePayment("0");
        }


        // The bill total already parsed at the top, so only the demand or deposit parse can fail.
        // Both fail before any assignment, so the three shown values are either all formatted or
        // all raw, and a parse failure here does not stop the dialog.
        try{
            String formattedAmountDue=formater.format(Double.parseDouble(CurrentMonthDemandUnformatted));
            String formattedAcdDue=formater.format(Double.parseDouble(ACDAmountDueInRsUnformatted));
            billDue=formater.format(Double.parseDouble(BillTotalAmountInRsUnformatted));
            amountDue=formattedAmountDue;
            acdDue=formattedAcdDue;

        }
       catch(Exception e){

           }



        String alertMessages=
                "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<body>\n" +
                        "<div>\n" +"\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confUniqueServiceNum")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(UniqueServiceNumUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceNum")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(ServiceNumUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confName")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(CustomerNameUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getAppropriateLangText("confAddress")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(AddressUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confERO")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(EROUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confBillDate")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(billdateUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confDueDate")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(dueDateUnformatted)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAmount")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+htmlText(amountDue)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAcdAmountDue")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+htmlText(acdDue)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confBillTotalAmount")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+htmlText(billDue)+"</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +
                        "<hr>\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confTransactionCharges")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(transactionCharges)+"</td>\n" +
                        "<tr>\n" +"\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceTax")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(serviceTax)+"</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +
                        "<hr>\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(totalAmount)+"</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +
                        "</div>\n" +"\n" +
                        "</body>\n" +
                        "</html>\n";
        imps_charges_details.loadUrl("about:blank");
        imps_charges_details.loadData(alertMessages, "text/html; charset=UTF-8", null);
        // Same ordering as the other dialogs: the page is loaded, the dialog is created, then the
        // buttons are bound.
        final AlertDialog dialog = alert.create();

        popup_cancel_button = (CustomAppCompatButton) dialoglayout.findViewById(R.id.custom_popup_cancel_button);
        popup_confirm_button = (CustomAppCompatButton) dialoglayout.findViewById(R.id.custom_popup_confirm_button);
        popup_confirm_button.setText(getAppropriateLangText("pay"));
        popup_cancel_button.setText(getAppropriateLangText("dialog_cancel"));

        popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        popup_confirm_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The confirm button acts only while the provider code is TSE. For any other code
                // the click does nothing and the dialog stays open.
                if(gv.getServiceProviderCode().equalsIgnoreCase("TSE")){

                    Double balance=gv.getWalletBalance();

                    // The balance check against the total including charges runs before the
                    // advance branch. With a total of 0 or less it passes for any balance of zero
                    // or more.
                    if(!(totalAmount<=balance))
                    {


                        dialog.dismiss();
                        int deficit = (int) Math.ceil(totalAmount - balance);
                        pop.showInsufficientBalance(Favourites.this,getAppropriateLangText("oops")+"\n"+ getAppropriateLangText("insufficientBalance"), gv.getWalletId(), deficit);
                        return;

                    }
                    // An empty advance field sets an error and returns with the dialog still open,
                    // so the user can correct it.
                    if(totalAmount<=0){
                        if(pop.getFieldText(etAdvPayAmount).isEmpty()){
                            input_layout_advPayAmount.setError(getAppropriateLangText("enterValidAmount"));
                            return;
                        }
                        dialog.dismiss();
                        // The entered text replaces both the demand and bill amounts.
                        // sendTSSPDCLMoney then parses it, so "500" is checked against the balance
                        // as 500, with no charges added. The text must parse as a number there.
                        gv.setTsspdclDemandAmount(pop.getFieldText(etAdvPayAmount));
                        gv.setTsspdclBillAmount(pop.getFieldText(etAdvPayAmount));
                    }
                    else{
                        // With dues present, the bill amount stored at the top is left in place
                        // for sendTSSPDCLMoney.
                        dialog.dismiss();

                    }
                    // sendTSSPDCLMoney repeats the dues and balance checks against
                    // gv.getTsspdclBillAmount().
                    sendTSSPDCLMoney(v);

                }



            }
        });
        dialog.show();
    }

    /**
     * Builds the bill summary for the current provider. The TSE code takes its amount from
     * gv.getTsspdclBillAmount() and its number from the service number. Other codes take the transfer
     * amount and the prefix plus subscriber number, and look up their display name in
     * walletusages.properties.
     */
    public void showTransactionConfirmation(double impsCharges, double serviceTax)
    {

        // gv is re-read before use. The property lookup and amount parsing below depend on the
        // provider code read from it.
        gv=(GlobalClass)getApplicationContext();
        String serviceNumCaption=getAppropriateLangText("confServiceNum");
        String serviceProviderCode="";

        Properties props = null;
        InputStream inputStream = null;
        try {

            AssetManager assetManager = getResources().getAssets();
            // Reads the walletusages.properties asset. Read errors are swallowed and leave props
            // null, and the stream is closed in finally on both paths.
            inputStream = assetManager.open("walletusages.properties");
            props = new Properties();
            props.load(inputStream);
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }


        Double actualAmountToBeTransfered=0.0;
        String actualAmountToBeTransferedString="";

        // The TSE code takes its amount from the stored bill amount and needs it to parse as a
        // number.
        if(gv.getServiceProviderCode().equalsIgnoreCase("TSE")){
            actualAmountToBeTransferedString=gv.getTsspdclBillAmount();
            actualAmountToBeTransfered=Double.parseDouble(actualAmountToBeTransferedString);
            subscriberID=gv.getTsspdclServiceNumber();
            serviceProviderCode = "TSSPDCL";
        }
        else{
            actualAmountToBeTransferedString=gv.getTransferAmount();
            actualAmountToBeTransfered=Double.parseDouble(actualAmountToBeTransferedString);
            // The prefix and number are joined directly, so "A" and "123" give "A123".
            subscriberID=gv.getSubscriberPrefix()+gv.getSubscriberNumber();

            // The non-TSE branch needs props to have loaded. A code that is not a key gives null,
            // which htmlText then shows as "null".
            serviceProviderCode = props.getProperty(gv.getServiceProviderCode().trim());

        }

        // The base amount is kept in the field for the confirm listener, and the payable amount
        // stores the total with charges and tax, such as 250 + 2 + 0.36 = 252.36.
        amount=actualAmountToBeTransfered;
        final Double totalAmount=actualAmountToBeTransfered+impsCharges+serviceTax;
        gv.setPayableAmount(""+totalAmount);
        //Pop up
        alert = new AlertDialog.Builder(Favourites.this);
        LayoutInflater mInflater = getLayoutInflater();
        View dialoglayout = mInflater.inflate(R.layout.custom_imps_confirmation_popup, null);
        alert.setView(dialoglayout);
        alert.setCancelable(true);

        imps_charges_details=(TouchyWebView)dialoglayout.findViewById(R.id.imps_charges_details);
        // The checkbox and its label must be bound before makeRewardCheckBoxVisible runs further
        // down, because it reads both fields.
        cbPayBillsUseRewards=(AppCompatCheckBox)dialoglayout.findViewById(R.id.cbPayBillsUseRewards);
        tvPayBillsRewardPointsAmount=(CustomTextView)dialoglayout.findViewById(R.id.tvPayBillsRewardPointsAmount);

        imps_charges_details.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        imps_charges_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        imps_charges_details.getSettings().setDomStorageEnabled(false);
        title_text=(CustomTextView)dialoglayout.findViewById(R.id.title_text);
        title_text.setText(getAppropriateLangText("confirmation"));

        cbPayBillsUseRewards.setText(getAppropriateLangText("use_reward_points"));
        // Placeholder text, without an amount, which makeRewardCheckBoxVisible overwrites once the
        // point threshold is met.
        tvPayBillsRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imps_charges_details.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            imps_charges_details.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        String alertMessages=
                "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<body>\n" +
                        "<div>\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+serviceNumCaption+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(subscriberID)+"</td>\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceProviderName")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(serviceProviderCode)+"</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +
                        "<hr>\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAmount")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(amount)+"</td>\n" +
                        "<tr>\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confTransactionCharges")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(impsCharges)+"</td>\n" +
                        "<tr>\n" +
                        "<tr>\n" +
                        "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceTax")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(serviceTax)+"</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +
                        "<hr>\n" +
                        "<table width=\"100%\" style=\"font-size:12px\">\n" +
                        "<tr>\n" +
                        "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" +
                        "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(totalAmount)+"</td>\n" +
                        "<tr>\n" +
                        "</table>\n" +
                        "</div>\n" +
                        "</body>\n" +
                        "</html>";
        imps_charges_details.loadUrl("about:blank");
        imps_charges_details.loadData(alertMessages, "text/html; charset=UTF-8", null);


        // Checked against the full total including charges, so the reward option is offered only
        // if the points' worth covers that total.
        makeRewardCheckBoxVisible(totalAmount);
        final AlertDialog dialog = alert.create();

        popup_cancel_button = (CustomAppCompatButton) dialoglayout.findViewById(R.id.custom_popup_cancel_button);
        popup_confirm_button=(CustomAppCompatButton) dialoglayout.findViewById(R.id.custom_popup_confirm_button);
        popup_confirm_button.setText(getAppropriateLangText("pay"));
        popup_cancel_button.setText(getAppropriateLangText("dialog_cancel"));


        popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel resets the payment type to "wallet", which undoes a checked reward box.
                // Dismissing with back or outside the dialog, allowed by setCancelable(true), does
                // not run this listener.
                gv.setPaymentType("wallet");
                dialog.dismiss();
            }
        });

        // Every check change goes through onCheckRewardPoint, which updates the payment type
        // straight away.
        cbPayBillsUseRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               onCheckRewardPoint(buttonView);
            }
        });

        popup_confirm_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before either path runs, so an insufficient-balance
                // result shows with the summary already closed.
                dialog.dismiss();

                // The TSE path goes through sendTSSPDCLMoney, which uses the amount from
                // gv.getTsspdclBillAmount() and does not look at the reward checkbox.
                if(gv.getServiceProviderCode().equalsIgnoreCase("TSE")){

                    sendTSSPDCLMoney(v);

                }
                else{

                    Double balance=gv.getWalletBalance();
                    // Run before the checkbox test, so the reward points used are either
                    // calculated or cleared to "" on every confirm.
                    validateRewardPoints(totalAmount);


                    // The wallet balance is checked only when rewards are not used. For example, a
                    // total of 252.36 against a balance of 200 gives ceil(52.36) = 53.
                    if (!cbPayBillsUseRewards.isChecked()) {

                        if (!(totalAmount <= balance)) {

                            int deficit = (int) Math.ceil(totalAmount - balance);

                            pop.showInsufficientBalance(Favourites.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletId(), deficit);

                        } else {

                            pop.confirmTransaction(Favourites.this, getAppropriateLangText("payAmountTo", "" + amount, subscriberID), 999, amount, true, false);
                        }
                    } else {
                        // With rewards checked, confirmation goes ahead without a balance check.
                        // Both branches pass the base amount in the field, and its text such as
                        // "250.0", not the total.
                        pop.confirmTransaction(Favourites.this, getAppropriateLangText("payAmountTo", "" + amount, subscriberID), 999, amount, true, false);
                    }
                }



            }
        });
        dialog.show();
    }

    /**
     * Stores the bill amount, CAN number, mobile number and name through gv setters, with the bill
     * written as ""+BillAmount. A null BillAmount or charge throws when unboxed in the total. The
     * dialog shows the details, and on confirm it pays only the stored bill amount, not the total
     * with charges.
     */
    public void showWaterBillAmount(String Address,String CanNumber,String CustomerCategory,String EMail,String MobileNo,String CustomerName,Double BillAmount,String PipeSIZE,Double transactionCharges,Double serviceTax)
    {


        //Total Amount

        Double convertedAmountToBeTransferedDouble=BillAmount+transactionCharges+serviceTax;
        gv.setPayableAmount(""+convertedAmountToBeTransferedDouble);
        final Double totalAmount=convertedAmountToBeTransferedDouble;
        gv.setWaterBillAmount(""+BillAmount);
        gv.setWaterBillCanNumber(CanNumber);
        gv.setWaterBillMobileNumber(MobileNo);
        gv.setWaterBillCustomerName(CustomerName);
        //Pop up
        AlertDialog.Builder waterBillAlert = new AlertDialog.Builder(Favourites.this);
        LayoutInflater mInflater = getLayoutInflater();
        View dialoglayout = mInflater.inflate(R.layout.custom_imps_confirmation_popup, null);
        waterBillAlert.setView(dialoglayout);
        waterBillAlert.setCancelable(true);

        waterBillTouchyWebView=(TouchyWebView)dialoglayout.findViewById(R.id.imps_charges_details);
        // The shared reward checkbox field is pointed at this dialog's checkbox, although this
        // method changes neither its visibility nor its listener. validateRewardPoints reads this
        // checkbox from then on.
        cbPayBillsUseRewards=(AppCompatCheckBox)dialoglayout.findViewById(R.id.cbPayBillsUseRewards);

        waterBillTouchyWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        waterBillTouchyWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        waterBillTouchyWebView.getSettings().setDomStorageEnabled(false);
        title_text=(CustomTextView)dialoglayout.findViewById(R.id.title_text);
        title_text.setText(getAppropriateLangText("confirmation"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            waterBillTouchyWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            waterBillTouchyWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        String alertMessages ="<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +"\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +"\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confCan")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(CanNumber)+"</td>\n" +
                "<tr>\n" +"\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confcustomername")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(CustomerName)+"</td>\n" +
                "<tr>\n" +"\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAddress")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(Address)+"</td>\n" +
                "<tr>\n" +"\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getAppropriateLangText("mobile_number")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(MobileNo)+"</td>\n" +
                "<tr>\n" +"\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confemail")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(EMail)+"</td>\n" +
                "<tr>\n" +"\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confcategory")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(CustomerCategory)+"</td>\n" +
                "<tr>\n" +"\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confpipesize")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(PipeSIZE)+"</td>\n" +
                "<tr>\n" +"\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAmount")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(BillAmount)+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confTransactionCharges")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(transactionCharges)+"</td>\n" +
                "<tr>\n" +"\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceTax")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(serviceTax)+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+formater.format(totalAmount)+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +"\n" +
                "</body>\n" +
                "</html>\n";


        waterBillTouchyWebView.loadUrl("about:blank");
        waterBillTouchyWebView.loadData(alertMessages, "text/html; charset=UTF-8", null);





        final AlertDialog dialog = waterBillAlert.create();

        // Local buttons hide the fields of the same name, so the fields keep pointing at the
        // previous dialog's buttons.
        Button popup_cancel_button = (CustomAppCompatButton) dialoglayout.findViewById(R.id.custom_popup_cancel_button);
        Button popup_confirm_button=(CustomAppCompatButton) dialoglayout.findViewById(R.id.custom_popup_confirm_button);

        popup_confirm_button.setText(getAppropriateLangText("pay"));
        popup_cancel_button.setText(getAppropriateLangText("dialog_cancel"));

        popup_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        popup_confirm_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                // The amount is read back from gv at click time, not taken from BillAmount, so a
                // later call to showWaterBillAmount changes what this dialog sends.
                String waterBillToBeSentFormated=gv.getWaterBillAmount();
                sendWaterBillMoney(waterBillToBeSentFormated);

            }
        });
        dialog.show();
    }


    /**
     * Makes the same switch activityLoaded makes for an empty list. It is public, so the switch
     * can be triggered from outside the activity. Nothing in this class shows the list again.
     */
    public void updateUI() {

        recyclerView.setVisibility(View.GONE);
        tvnofavourites.setVisibility(View.VISIBLE);

    }
    /**
     * Records the reward points used only when the current checkbox is both visible and checked;
     * otherwise the value is cleared to "". It uses convertedRewardMoney from the last
     * makeRewardCheckBoxVisible run that passed the threshold.
     */
    public void validateRewardPoints(Double payableAmount) {



        if (cbPayBillsUseRewards.getVisibility() == View.VISIBLE && cbPayBillsUseRewards.isChecked()){
            // The amount goes through its Double text form into a float, so 252.36 becomes the
            // nearest float value, and a null amount would throw as the text "null".
            RewardPointsForTheAmountGiven=pop.calculateRewardPoints(this,convertedRewardMoney,Float.parseFloat(""+payableAmount));
            gv.setRewardPointsUsed(""+RewardPointsForTheAmountGiven);
        }
        else {
            gv.setRewardPointsUsed("");
        }
    }
}
