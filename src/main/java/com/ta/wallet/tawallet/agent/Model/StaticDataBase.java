/*
 * Holds a customer JSON object, a list of string maps and many named string values, each exposed
 * through a plain getter and setter pair. Every string starts empty rather than null and the list
 * starts empty, so any read before its setter runs returns that default; customerDetails alone
 * starts null. No method validates, copies or parses anything: setters replace the reference and
 * getters hand back the same object. The fields are protected or package-private, so subclasses or
 * same-package code can reach them without going through the accessors.
 */
package com.ta.wallet.tawallet.agent.Model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class StaticDataBase {
    /**
     * Has no initializer, so getCustomerDetails returns null until setCustomerDetails runs, and
     * callers must check for null before reading keys.
     */
    protected JSONObject customerDetails;

    /**
     * The empty-string defaults let callers test length or isEmpty without a null check, but only
     * until a setter passes null in, which every setter here allows.
     */
    protected String MenuitemList = "";
    protected String Landline = "";
    protected String PAN = "";
    protected String Form60 = "";
    protected String LoanRepayment = "";
    protected String Water = "";
    protected String IsPanVerified = "";
    protected String MunicipalServices = "";
    protected String CreditCard = "";
    protected String Hospital = "";
    protected String Subscription = "";
    protected String AutoPayRequests = "";
    protected String AddsList = "";
    protected String AccountClosure = "";
    protected String IMPSCharges ="";
    protected String AccountClosureReason ="";

    protected String DIGITALVOUCHERS="";
    protected String TADigitalVouchersMerchantList="";
    protected String TADigitalVouchers="";
    /**
     * This one declaration creates three separate fields, each starting empty and each with its
     * own getter and setter near the end of the class.
     */
    protected String CustomerIncomelist="", CustomerOccupation="", VehicleClass="";

    /**
     * This is the one field with no access modifier, so code in this package can see it but
     * subclasses in other packages cannot, unlike its protected neighbours. It starts as an empty
     * list, not null.
     */
    ArrayList<HashMap<String, String>> Billavenues_CircleList = new ArrayList<>();

    /**
     * The values from here down to Insurance keep the same empty default. Their accessors are
     * spread through the class in no fixed order, so search by name when changing one.
     */
    protected String DTH = "";
    protected String Prepaid = "";
    protected String Postpaid = "";
    protected String Datacard = "";
    protected String Internet = "";
    protected String SecurityquestionsList = "";
    protected String ElectricityBoards = "";
    protected String NPDCL_Circle_List = "";
    protected String TSSPDCL_Circle_List = "";
    protected String IMPSBankIFSCList = "";
    protected String IMPSBankNBINList = "";
    protected String Get_ERO_List = "";
    protected String Indentity_Types = "";
    protected String PayU_Seamless_BankCodes = "";
    protected String IMPS2Account = "";
    protected String IMPS2Mobile = "";
    protected String Wallet2Wallet = "";
    protected String Gas = "";
    protected String Insurance = "";

    public String getIMPS2Account() {
        return IMPS2Account;
    }

    /**
     * Each setter overwrites silently and sends no change notification, so readers see a new value
     * only when they next call the getter.
     */
    public void setIMPS2Account(String mIMPS2Account) {
        IMPS2Account = mIMPS2Account;
    }

    public String getAddsList() {
        return AddsList;
    }
    public void setAddsList(String mAddsList) {
        AddsList = mAddsList;
    }
    public String getIndentity_Types() {
        return Indentity_Types;
    }

    public void setIndentity_Types(String mIndentity_Types) {
        Indentity_Types = mIndentity_Types;
    }

    public String getSecurityquestionsList() {
        return SecurityquestionsList;
    }

    public void setSecurityquestionsList(String mSecurityquestionsList) {
        SecurityquestionsList = mSecurityquestionsList;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing maps through the result
     * changes what later callers of this getter see.
     */
    public ArrayList<HashMap<String, String>> getBillavenues_CircleList() {
        return Billavenues_CircleList;
    }

    /**
     * Replaces the list reference, so the caller goes on sharing the list it passed in; a null
     * argument makes the getter return null instead of the empty default.
     */
    public void setBillavenues_CircleList(ArrayList<HashMap<String, String>> mBillavenues_CircleList) {
        Billavenues_CircleList = mBillavenues_CircleList;
    }

    public String getTSSPDCL_Circle_List() {
        return TSSPDCL_Circle_List;
    }

    public void setTSSPDCL_Circle_List(String mTSSPDCL_Circle_List) {
        TSSPDCL_Circle_List = mTSSPDCL_Circle_List;
    }

    public String getNPDCL_Circle_List() {
        return NPDCL_Circle_List;
    }

    public void setNPDCL_Circle_List(String mNPDCL_Circle_List) {
        NPDCL_Circle_List = mNPDCL_Circle_List;
    }

    public String getDTH() {
        return DTH;
    }

    public void setDTH(String mDTH) {
        DTH = mDTH;
    }

    public String getPrepaid() {
        return Prepaid;
    }

    public void setPrepaid(String prepaid) {
        this.Prepaid = prepaid;
    }

    public String getPostpaid() {
        return Postpaid;
    }

    public void setPostpaid(String postpaid) {
        this.Postpaid = postpaid;
    }

    public String getDatacard() {
        return Datacard;
    }

    public void setDatacard(String datacard) {
        this.Datacard = datacard;
    }

    public String getInternet() {
        return Internet;
    }

    public void setInternet(String internet) {
        this.Internet = internet;
    }



    /**
     * Like every string accessor here, the getter returns whatever was last set, with no parsing
     * or trimming.
     */
    public String getElectricityBoards() {
        return ElectricityBoards;
    }
    public void setElectricityBoards(String mElectricityBoards) {
        ElectricityBoards = mElectricityBoards;
    }
    public String getGet_ERO_List() {
        return Get_ERO_List;
    }
    public void setGet_ERO_List(String mGet_ERO_List) {
        Get_ERO_List = mGet_ERO_List;
    }
    public String getIMPS2Mobile() {
        return IMPS2Mobile;
    }
    public void setIMPS2Mobile(String mIMPS2Mobile) {
        IMPS2Mobile = mIMPS2Mobile;
    }
    public String getIMPSBankIFSCList() {
        return IMPSBankIFSCList;
    }
    public void setIMPSBankIFSCList(String mIMPSBankIFSCList) {
        IMPSBankIFSCList = mIMPSBankIFSCList;
    }
    public String getIMPSBankNBINList() {
        return IMPSBankNBINList;
    }
    public void setIMPSBankNBINList(String mIMPSBankNBINList) {
        IMPSBankNBINList = mIMPSBankNBINList;
    }
    public String getLandline() {
        return Landline;
    }
    public void setLandline(String mLandline) {
        Landline = mLandline;
    }
    public String getMenuitemList() {
        return MenuitemList;
    }
    public void setMenuitemList(String mMenuitemList) {
        MenuitemList = mMenuitemList;
    }
    public String getPayU_Seamless_BankCodes() {
        return PayU_Seamless_BankCodes;
    }
    public void setPayU_Seamless_BankCodes(String mPayU_Seamless_BankCodes) {
        PayU_Seamless_BankCodes = mPayU_Seamless_BankCodes;
    }
    public String getPAN() {
        return PAN;
    }
    public void setPAN(String mPAN) {
        PAN = mPAN;
    }
    public String getForm60() {
        return Form60;
    }
    public void setForm60(String mForm60) {
        Form60 = mForm60;
    }
    public String getMunicipalServices() {
        return MunicipalServices;
    }
    public void setMunicipalServices(String mMunicipalServices) {
        MunicipalServices = mMunicipalServices;
    }
    public String getCreditCard() {
        return CreditCard;
    }
    public void setCreditCard(String mCreditCard) {
        CreditCard = mCreditCard;
    }
    /**
     * Held as a string rather than a boolean, so it has no true or false meaning of its own here;
     * the getter returns whatever text was set.
     */
    public String getIsPanVerified() {
        return IsPanVerified;
    }
    public void setIsPanVerified(String mIsPanVerified) {
        IsPanVerified = mIsPanVerified;
    }
    /**
     * Returns the stored JSONObject itself, so key changes made by one caller are visible to every
     * other reader of this holder.
     */
    public JSONObject getCustomerDetails() {
        return customerDetails;
    }
    /**
     * Stores the reference without copying it, so later changes the caller makes to that
     * JSONObject show through getCustomerDetails.
     */
    public void setCustomerDetails(JSONObject mCustomerDetails) {
        customerDetails = mCustomerDetails;
    }
    public String getHospital() {
        return Hospital;
    }
    public void setHospital(String mHospital) {
        Hospital = mHospital;
    }
    public String getWater() {
        return Water;
    }
    public void setWater(String mWater) {
        Water = mWater;
    }
    public String getLoanRepayment() {
        return LoanRepayment;
    }
    public void setLoanRepayment(String mLoanRepayment) {
        LoanRepayment = mLoanRepayment;
    }
    public String getSubscription() {
        return Subscription;
    }
    public void setSubscription(String mSubscription) {
        Subscription = mSubscription;
    }
    public String getAutoPayRequests() {
        return AutoPayRequests;
    }
    public void setAutoPayRequests(String mAutoPayRequests) {
        AutoPayRequests = mAutoPayRequests;
    }
    public String getWallet2Wallet() {
        return Wallet2Wallet;
    }
    public void setWallet2Wallet(String mWallet2Wallet) {
        Wallet2Wallet = mWallet2Wallet;
    }
    public String getGas() {
        return Gas;
    }
    public void setGas(String mGas) {
        Gas = mGas;
    }
    public String getInsurance() {
        return Insurance;
    }
    public void setInsurance(String mInsurance) {
        Insurance = mInsurance;
    }
    public String getAccountClosure() {
        return AccountClosure;
    }
    public void setAccountClosure(String mAccountClosure) {
        AccountClosure = mAccountClosure;
    }

    public String getIMPSCharges() {
        return IMPSCharges;
    }

    /**
     * IMPSCharges is held as a string like the rest, so any arithmetic on it requires parsing it
     * first.
     */
    public void setIMPSCharges(String mIMPSCharges) {
        IMPSCharges = mIMPSCharges;
    }
    public String getAccountClosureReason() {
        return AccountClosureReason;
    }

    public void setAccountClosureReason(String mAccountClosureReason) {
        AccountClosureReason = mAccountClosureReason;
    }

    public String getDIGITALVOUCHERS() {
        return DIGITALVOUCHERS;
    }

    public void setDIGITALVOUCHERS(String mDIGITALVOUCHERS) {
        DIGITALVOUCHERS = mDIGITALVOUCHERS;
    }

    public String getTADigitalVouchers() {
        return TADigitalVouchers;
    }

    public void setTADigitalVouchers(String mTADigitalVouchers) {
        TADigitalVouchers = mTADigitalVouchers;
    }

    public String getTADigitalVouchersMerchantList() {
        return TADigitalVouchersMerchantList;
    }

    public void setTADigitalVouchersMerchantList(String mTADigitalVouchersMerchantList) {
        TADigitalVouchersMerchantList = mTADigitalVouchersMerchantList;
    }

    /**
     * This accessor and the four after it serve the three fields that share one declaration near
     * the top.
     */
    public String getCustomerIncomelist() {
        return CustomerIncomelist;
    }

    public void setCustomerIncomelist(String mCustomerIncomelist) {
        CustomerIncomelist = mCustomerIncomelist;
    }

    public String getCustomerOccupation() {
        return CustomerOccupation;
    }

    public void setCustomerOccupation(String mCustomerOccupation) {
        CustomerOccupation = mCustomerOccupation;
    }

    public String getVehicleClass() {
        return VehicleClass;
    }

    /**
     * This is the last accessor pair. A new value added to the class needs its field near the top
     * plus a matching getter and setter like this one.
     */
    public void setVehicleClass(String mVehicleClass) {
        VehicleClass = mVehicleClass;
    }

}
