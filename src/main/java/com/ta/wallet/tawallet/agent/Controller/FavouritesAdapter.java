/*
 * Displays saved favourite transactions in a RecyclerView, using the list held by the
 * application-wide GlobalClass state. Each row shows the description, formatted amount, date,
 * request id and title. Tapping the favourite icon opens an unfavourite dialog. The repeat button
 * parses the saved XMLRequestTag JSON into field maps and copies the values that match the row's
 * XMLRequestType into appState. For the recognised types it then either shows a
 * repeat-confirmation dialog or launches an activity through ActivityLauncher. appState carries
 * the values to the next screen, so its setters must run before the dialog or the launch.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.FavouriteViewHolder> {

    /**
     * Supplies localized strings, dialogs, JSON-to-map parsing, transaction-id generation and
     * keyboard hiding for every row.
     */
    AgentDialogHelper helper = new AgentDialogHelper();

    GlobalClass appState;

    /**
     * Each map is one favourite keyed by names such as "Description", "Amount", "RequestID" and
     * "XMLRequestTag". The reference is read once in the constructor, so a list later placed in
     * appState is not seen here.
     */
    ArrayList<HashMap<String,String>> favourites ;

    Context context;
    /**
     * Always two decimals with no grouping: 150 becomes "150.00" and 99.5 becomes "99.50".
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");


    /**
     * Caches the child views of one cardview_favorites row so that binding does not repeat the
     * findViewById lookups.
     */
    class FavouriteViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView toView;
        public CustomTextView dateView;
        public CustomTextView transactionIdView;
        public CustomTextView descriptionView ;
        public CustomTextView amountView ;
        public ImageView favouriteImage;
        public CustomAppCompatButton repeatButton ;

        public FavouriteViewHolder(View v) {
            super(v);
            toView = (CustomTextView) v.findViewById(R.id.cdValueTo);
            dateView = (CustomTextView) v.findViewById(R.id.cdValueDate);
            transactionIdView = (CustomTextView) v.findViewById(R.id.cdValueTransactionId);
            descriptionView = (CustomTextView) v.findViewById(R.id.cdValueDesc);
            amountView = (CustomTextView) v.findViewById(R.id.cdValueAmount);
            favouriteImage = (ImageView) v.findViewById(R.id.cdValueFavouriteImage);
            repeatButton = (CustomAppCompatButton) v.findViewById(R.id.BtnRepeat);
        }
    }

    public FavouritesAdapter(Context context) {

        this.context = context;
        // The application object must be a GlobalClass, otherwise the cast throws
        // ClassCastException.
        appState=((GlobalClass) context.getApplicationContext());
        favourites = new ArrayList<>();
        favourites = appState.getFavourites();
    }

    @Override
    public void onBindViewHolder(FavouriteViewHolder holder, int position) {

        // A key that is absent from the map yields null, which is what gets shown or carried into
        // the listeners.
        final String description = favourites.get(position).get("Description");
        String transactionAmount = favourites.get(position).get("Amount");
        String transactionDate = favourites.get(position).get("CreatedDateTime");
        final String transactionId = favourites.get(position).get("RequestID");
        final String transactionType = favourites.get(position).get("XMLRequestType");
        final String transactionTag = favourites.get(position).get("XMLRequestTag");
        final String title = favourites.get(position).get("Title");

        holder.toView.setText(description);

        // A non-numeric amount, or a null one, which makes parseDouble throw NullPointerException,
        // is caught and shown unformatted.
        try {
            Double dTransactionAmount = Double.parseDouble(transactionAmount);
            transactionAmount = amountFormat.format(dTransactionAmount);
        }catch(Exception ex){

        }

        // Builds the localized "amount" label, then the rupee sign, then the value, for example
        // the label followed by "₹150.00".
        holder.amountView.setText( helper.getLocalizedString("amount",context) + "\u20B9" + transactionAmount);
        holder.dateView.setText(transactionDate);
        holder.transactionIdView.setText(helper.getLocalizedString("requestNo",context) + transactionId);

        holder.descriptionView.setText( title );

        // The listener captures this row's transactionId, so the dialog acts on the favourite that
        // was tapped even after the holder is reused for another row.
        holder.favouriteImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String statement = helper.getLocalizedString("unfavorite",context);
                helper.showFavouriteDialog(context, statement, transactionId,1,39);
            }
        });

        holder.repeatButton.setText(helper.getLocalizedString("repeat",context));



        holder.repeatButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {





                ArrayList<HashMap<String,String>> fieldMapList = new ArrayList();
                // Each parsed map may carry one or more fields; the loop below scans them in
                // order, so if a key appears in several maps the last one wins.
                fieldMapList = helper.parseJsonToMaps(transactionTag);


                // Every field starts as "" so that a field missing from the JSON reaches appState
                // and the dialogs as an empty string rather than null.
                String amount = "",merchantId="",serviceProvider="",mobileNumber ="",optional1="",optional2="",accountNumber="",beneficiaryAccount="",ifscCode="",recipientMobile="",recipientMMID="";
                String circle="",ero="",scno="", uscno="",can="",qrCode="";

                for( int fi = 0; fi < fieldMapList.size(); fi++ ) {

                    if (fieldMapList.get(fi).containsKey("Amount")) {
                        amount = fieldMapList.get(fi).get("Amount");

                    }

                    if (fieldMapList.get(fi).containsKey("ServiceProvider")) {
                        serviceProvider = fieldMapList.get(fi).get("ServiceProvider");

                    }

                    // To_MobileNo fills both mobileNumber and accountNumber, and an Account_num
                    // seen in the same map or a later one overrides accountNumber. For maps
                    // [{To_MobileNo: A}, {Account_num: B}] accountNumber ends as B, while in the
                    // reverse order it ends as A.
                    if (fieldMapList.get(fi).containsKey("To_MobileNo")) {
                        mobileNumber = fieldMapList.get(fi).get("To_MobileNo");
                        accountNumber = fieldMapList.get(fi).get("To_MobileNo");
                    }

                    if (fieldMapList.get(fi).containsKey("Account_num")) {
                        accountNumber = fieldMapList.get(fi).get("Account_num");

                    }

                    if (fieldMapList.get(fi).containsKey("IFSC_Code")) {
                        ifscCode = fieldMapList.get(fi).get("IFSC_Code");

                    }

                    if (fieldMapList.get(fi).containsKey("Account_Number")) {
                        beneficiaryAccount = fieldMapList.get(fi).get("Account_Number");

                    }

                    if (fieldMapList.get(fi).containsKey("Rec_MMID")) {
                        recipientMMID = fieldMapList.get(fi).get("Rec_MMID");

                    }

                    if (fieldMapList.get(fi).containsKey("Rec_Mobile_Num")) {
                        recipientMobile = fieldMapList.get(fi).get("Rec_Mobile_Num");

                    }


                    if (fieldMapList.get(fi).containsKey("QR_Code")) {
                        qrCode = fieldMapList.get(fi).get("QR_Code");
                    }

                    if (fieldMapList.get(fi).containsKey("Merchant_ID")) {
                        merchantId = fieldMapList.get(fi).get("Merchant_ID");
                    }

                    if (fieldMapList.get(fi).containsKey("Optional1")) {
                        optional1 = fieldMapList.get(fi).get("Optional1");
                    }

                    if (fieldMapList.get(fi).containsKey("Optional2")) {
                        optional2 = fieldMapList.get(fi).get("Optional2");
                    }


                    if (fieldMapList.get(fi).containsKey("ERO")) {
                        ero = fieldMapList.get(fi).get("ERO");
                    }

                    if (fieldMapList.get(fi).containsKey("SCNO")) {
                        scno = fieldMapList.get(fi).get("SCNO");
                    }

                    if (fieldMapList.get(fi).containsKey("USCNO")) {
                        uscno = fieldMapList.get(fi).get("USCNO");
                    }

                    if (fieldMapList.get(fi).containsKey("Circle")) {
                        circle = fieldMapList.get(fi).get("Circle");
                    }

                    if (fieldMapList.get(fi).containsKey("CAN")) {
                        can = fieldMapList.get(fi).get("CAN");
                    }

                    if (fieldMapList.get(fi).containsKey("CustomerID")) {
                        String customerID = fieldMapList.get(fi).get("CustomerID");

                    }

                }

                // The type is matched ignoring case, and the first matching branch runs; a type
                // that matches none of them does nothing. In each dialog branch appState receives
                // the raw amount before it is reformatted, and only the dialog shows the "0.00"
                // form.
                if(transactionType.equalsIgnoreCase("Fund_Transfer")) {

                    appState.setTransferAmount(amount);
                    appState.setTransferRecipient(mobileNumber);

                    try {
                        Double dAmount = Double.parseDouble(amount);
                        amount = amountFormat.format(dAmount);
                    }catch(Exception ex){

                    }
                    helper.showRepeatTransactionDialog(context,helper.getLocalizedStringWithArg("transferAmount",context,mobileNumber), amount,7);

                }else  if(transactionType.equalsIgnoreCase("Ipay_Payment")) {

                    appState.setMobileNumber(mobileNumber);
                    appState.setServiceProvider(serviceProvider);
                    appState.setServiceProviderName(serviceProvider);
                    appState.setAmount(amount);
                    appState.setOptional1(optional1);
                    appState.setOptional2(optional2);
                    appState.setPaymentSource("wallet");
                    appState.setTransactionType("Recharge/Paybill");

                    // The reference is cleared and a new transaction id is generated so that the
                    // repeated payment does not reuse the original request's id.
                    appState.setReference("");
                    String refId = helper.generateTransactionId(context);
                    appState.setTransactionId(refId);



                    String[] servicePKeys = context.getResources().getStringArray(R.array.service_provider_pre_key);
                    String[] servicePPKeys = context.getResources().getStringArray(R.array.service_provider_post_key);

                    for (int i = 0; i < servicePKeys.length; i++) {

                        if (serviceProvider.equalsIgnoreCase(servicePKeys[i])) {

                        }

                    }

                    for (int i = 0; i < servicePPKeys.length; i++) {

                        if (serviceProvider.equalsIgnoreCase(servicePPKeys[i])) {

                        }

                    }
                    try {
                        Double dAmount = Double.parseDouble(amount);
                        amount = amountFormat.format(dAmount);
                    }catch(Exception ex){

                    }

                    helper.showRepeatTransactionDialog(context,helper.getLocalizedStringWithArg("rechargeAmountTo",context,mobileNumber), amount,51);


                }else if(transactionType.equalsIgnoreCase("Ipay_Payment_New")) {

                    // Here the account number, taken from To_MobileNo or overridden by
                    // Account_num, is stored as the mobile number. The five favourite extras are
                    // reset to "" so that values left from an earlier favourite are not carried
                    // over.
                    appState.setMobileNumber(accountNumber);
                    appState.setServiceProvider(serviceProvider);
                    appState.setServiceProviderName(serviceProvider);
                    appState.setAmount(amount);

                    appState.setOptional1(optional1);
                    appState.setOptional2(optional2);
                    appState.setFavouriteExtra1("");
                    appState.setFavouriteExtra2("");
                    appState.setFavouriteExtra3("");
                    appState.setFavouriteExtra4("");
                    appState.setFavouriteExtra5("");
                    appState.setPaymentSource("wallet");
                    appState.setTransactionType("Recharge/Paybill");
                    appState.setFavouriteLabel("Favourite Recharge/Paybill");
                    appState.setReference("");
                    String refId = helper.generateTransactionId(context);
                    appState.setTransactionId(refId);



                    String[] servicePKeys = context.getResources().getStringArray(R.array.service_provider_pre_key);
                    String[] servicePPKeys = context.getResources().getStringArray(R.array.service_provider_post_key);

                    for (int i = 0; i < servicePKeys.length; i++) {

                        if (serviceProvider.equalsIgnoreCase(servicePKeys[i])) {

                        }

                    }

                    for (int i = 0; i < servicePPKeys.length; i++) {

                        if (serviceProvider.equalsIgnoreCase(servicePPKeys[i])) {

                        }

                    }
                    try {
                        Double dAmount = Double.parseDouble(amount);
                        amount = amountFormat.format(dAmount);
                    }catch(Exception ex){

                    }

                  helper.showRepeatTransactionDialog(context,helper.getLocalizedStringWithArg("rechargeAmountTo",context,mobileNumber), amount,51);
                }
                else if(transactionType.equalsIgnoreCase("IMPS_Transfer")) {


                    // The IMPS transfer uses the beneficiary account, IFSC, recipient mobile and
                    // MMID fields parsed above.
                    appState.setAccountNumber(beneficiaryAccount);
                    appState.setIfscCode(ifscCode);
                    appState.setAmount(amount);
                    appState.setBeneficiaryMobileNumber(recipientMobile);
                    appState.setBeneficiaryMMID(recipientMMID);
                    appState.setTransactionType("IMPS Transfer");
                    appState.setReference("");

                    String refId = helper.generateTransactionId(context);
                    appState.setTransactionId(refId);
                    try {
                        Double dAmount = Double.parseDouble(amount);
                        amount = amountFormat.format(dAmount);
                    }catch(Exception ex){

                    }


                    // The beneficiary account and recipient mobile are concatenated for the
                    // prompt; if one of them is empty, only the other appears.
                    helper.showRepeatTransactionDialog(context,helper.getLocalizedStringWithArg("sendAmountTo",context,beneficiaryAccount+recipientMobile), amount,44);
                }

                 else if(transactionType.equalsIgnoreCase("Merchant_Payment")) {



                    // Merchant_Payment clears both the merchant order id and the QR code, while
                    // the QR_Payment branch below sets the parsed QR code instead.
                    appState.setMerchantId(merchantId);
                    appState.setAmount(amount);
                    appState.setMerchantOrderId("");
                    appState.setQrCode("");

                     try {
                         Double dAmount = Double.parseDouble(amount);
                         amount = amountFormat.format(dAmount);
                     }catch(Exception ex){

                     }

                   helper.showRepeatTransactionDialog(context,helper.getLocalizedString("proceedToPay",context) +"?", amount,21);
                }
                else if(transactionType.equalsIgnoreCase("QR_Payment")) {


                    appState.setMerchantId(merchantId);
                    appState.setAmount(amount);
                    appState.setMerchantOrderId("");
                    appState.setQrCode(qrCode);


                    try {
                        Double dAmount = Double.parseDouble(amount);
                        amount = amountFormat.format(dAmount);
                    }catch(Exception ex){

                    }


                   helper.showRepeatTransactionDialog(context,helper.getLocalizedString("proceedToPay",context) +"?", amount,21);

                }

                else if(transactionType.equalsIgnoreCase("PayBill")) {

                    // PayBill shows no confirmation dialog: it stores the bill fields with the
                    // fixed provider "TSE", hides the keyboard using the tapped view, then
                    // launches the next screen directly.
                    appState.setCircle(circle);
                    appState.setEro(ero);
                    appState.setScno(scno);
                    appState.setUscno(uscno);
                    appState.setBillAmount(amount);
                    appState.setServiceProvider("TSE");

                    String refId = helper.generateTransactionId(context);
                    appState.setTransactionId(refId);

                    ActivityLauncher launcher = new ActivityLauncher();
                    helper.hideKeyboard(context, v);
                    launcher.launch(42, context);
                }else if(transactionType.equalsIgnoreCase("PayHMWSSBBill")) {

                    // Only the CAN number and a fresh transaction id are stored before the screen
                    // is launched.
                    appState.setWaterCanNumber(can);

                    String refId = helper.generateTransactionId(context);
                    appState.setTransactionId(refId);

                    ActivityLauncher launcher = new ActivityLauncher();
                    helper.hideKeyboard(context, v);
                    launcher.launch(65, context);
                }

                else if(transactionType.equalsIgnoreCase("TSNPDCLPayBill")) {

                        // Only the service number and ERO are stored for this bill type; the
                        // circle and USCNO values are not used here.
                        appState.setTsnpdclScno(scno);
                        appState.setTsnpdclEro(ero);


                    String refId = helper.generateTransactionId(context);
                    appState.setTransactionId(refId);

                    ActivityLauncher launcher = new ActivityLauncher();
                    helper.hideKeyboard(context, v);
                    launcher.launch(70, context);
                }

            }

        });

    }


    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // Passing the parent supplies layout parameters, while attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_favorites, parent, false);

        FavouriteViewHolder favouriteViewHolder = new FavouriteViewHolder(view);

        return favouriteViewHolder;
    }

    @Override
    public int getItemCount() {
        return(favourites.size());
    }

}
