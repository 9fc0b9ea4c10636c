/*
 * Represents a single bill record as nineteen string fields and passes it between Android
 * components as a Parcelable. The fields cover scno and uscno, name and customerCatetogy, circle,
 * ERO, section, area and billing agency codes, bill, due and disconnection dates, current, arrear,
 * acd and total amounts, and paymentDone. Reading from a Parcel and writing to one walk the fields
 * in the same declaration order, and that shared order is the only contract between the two.
 * Accessors pass references in and out without validation, so every field can be null and amounts
 * stay unparsed text.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BillDetailsModel implements Parcelable {

    /**
     * scno and uscno are distinct fields, each moved separately through the Parcel; neither is
     * derived from the other in this class.
     */
    private String scno;
    private String uscno;
    private String name;
    private String customerCatetogy;
    private String circleCode;
    private String eroCode;
    private String eroName;
    private String sectionCode;
    private String sectionName;
    private String areaCode;
    private String billingAgencyCode;
    private String billDate;
    private String billDueDate;
    private String billDisconnectionDate;
    /**
     * The amount fields are strings. billTotalAmount is stored as given and is not computed here
     * from currentMonthDemand, arrearAmount or acdAmountDue.
     */
    private String currentMonthDemand;
    private String arrearAmount;
    private String acdAmountDue;
    private String billTotalAmount;
    /**
     * paymentDone is a String rather than a boolean, so any text, including null, can be set and
     * is carried through the Parcel unchanged.
     */
    private String paymentDone;

    /**
     * Fills the fields from the Parcel in declaration order, scno first and paymentDone last,
     * which is also the order writeToParcel uses. Because Parcel reads are positional, inserting a
     * field in the middle of one method but not the other leaves later values in the wrong fields;
     * for example, the bill date would land in billDueDate.
     */
    protected BillDetailsModel(Parcel in) {
        scno = in.readString();
        uscno = in.readString();
        name = in.readString();
        customerCatetogy = in.readString();
        circleCode = in.readString();
        eroCode = in.readString();
        eroName = in.readString();
        sectionCode = in.readString();
        sectionName = in.readString();
        areaCode = in.readString();
        billingAgencyCode = in.readString();
        billDate = in.readString();
        billDueDate = in.readString();
        billDisconnectionDate = in.readString();
        currentMonthDemand = in.readString();
        arrearAmount = in.readString();
        acdAmountDue = in.readString();
        billTotalAmount = in.readString();
        paymentDone = in.readString();
    }

    /**
     * Android finds this public static field named CREATOR when unmarshalling. createFromParcel
     * delegates to the protected constructor, and newArray allocates an array that is all null.
     */
    public static final Creator<BillDetailsModel> CREATOR = new Creator<BillDetailsModel>() {
        @Override
        public BillDetailsModel createFromParcel(Parcel in) {
            return new BillDetailsModel(in);
        }

        @Override
        public BillDetailsModel[] newArray(int size) {
            return new BillDetailsModel[size];
        }
    };

    public String getAcdAmountDue() {
        return acdAmountDue;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getArrearAmount() {
        return arrearAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillDisconnectionDate() {
        return billDisconnectionDate;
    }

    public String getBillDueDate() {
        return billDueDate;
    }

    public String getBillTotalAmount() {
        return billTotalAmount;
    }

    public String getBillingAgencyCode() {
        return billingAgencyCode;
    }

    public String getCircleCode() {
        return circleCode;
    }

    public String getCurrentMonthDemand() {
        return currentMonthDemand;
    }

    public String getCustomerCatetogy() {
        return customerCatetogy;
    }

    public String getEroCode() {
        return eroCode;
    }

    public String getEroName() {
        return eroName;
    }

    public String getName() {
        return name;
    }

    public String getPaymentDone() {
        return paymentDone;
    }

    public String getScno() {
        return scno;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getUscno() {
        return uscno;
    }

    public void setAcdAmountDue(String acdAmountDue) {
        this.acdAmountDue = acdAmountDue;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setArrearAmount(String arrearAmount) {
        this.arrearAmount = arrearAmount;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillDisconnectionDate(String billDisconnectionDate) {
        this.billDisconnectionDate = billDisconnectionDate;
    }

    public void setBillDueDate(String billDueDate) {
        this.billDueDate = billDueDate;
    }

    public void setBillTotalAmount(String billTotalAmount) {
        this.billTotalAmount = billTotalAmount;
    }

    public void setBillingAgencyCode(String billingAgencyCode) {
        this.billingAgencyCode = billingAgencyCode;
    }

    public void setCircleCode(String circleCode) {
        this.circleCode = circleCode;
    }

    public void setCurrentMonthDemand(String currentMonthDemand) {
        this.currentMonthDemand = currentMonthDemand;
    }

    public void setCustomerCatetogy(String customerCatetogy) {
        this.customerCatetogy = customerCatetogy;
    }

    public void setEroCode(String eroCode) {
        this.eroCode = eroCode;
    }

    public void setEroName(String eroName) {
        this.eroName = eroName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentDone(String paymentDone) {
        this.paymentDone = paymentDone;
    }

    public void setScno(String scno) {
        this.scno = scno;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setUscno(String uscno) {
        this.uscno = uscno;
    }

    /**
     * Returns 0, signalling that the flattened form holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor with nineteen writeString calls in declaration order; the int
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(scno);
        parcel.writeString(uscno);
        parcel.writeString(name);
        parcel.writeString(customerCatetogy);
        parcel.writeString(circleCode);
        parcel.writeString(eroCode);
        parcel.writeString(eroName);
        parcel.writeString(sectionCode);
        parcel.writeString(sectionName);
        parcel.writeString(areaCode);
        parcel.writeString(billingAgencyCode);
        parcel.writeString(billDate);
        parcel.writeString(billDueDate);
        parcel.writeString(billDisconnectionDate);
        parcel.writeString(currentMonthDemand);
        parcel.writeString(arrearAmount);
        parcel.writeString(acdAmountDue);
        parcel.writeString(billTotalAmount);
        parcel.writeString(paymentDone);
    }
}
