/*
 * Holds the fields of a bill enquiry result as nineteen String values and carries them between
 * Android components through the Parcelable contract. Data enters through the setters or the
 * Parcel constructor and leaves through the getters or writeToParcel, with nothing validated or
 * converted on the way. writeToParcel and the Parcel constructor must visit the fields in the same
 * order, because a Parcel stores values by position and not by name.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NPDCLBillEnquiryResponse implements Parcelable {
    /**
     * Android looks up this public static field named CREATOR to rebuild instances, for example
     * when one is read back from an Intent extra or a Bundle, so renaming or removing it makes
     * unparcelling fail.
     */
    public static final Creator<NPDCLBillEnquiryResponse> CREATOR = new Creator<NPDCLBillEnquiryResponse>() {
        @Override
        public NPDCLBillEnquiryResponse createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, the only constructor this class
            // declares, so Java gives the class no implicit no-argument constructor.
            return new NPDCLBillEnquiryResponse(in);
        }

        @Override
        public NPDCLBillEnquiryResponse[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; the Parcel fills
            // them afterwards when an array of these objects is unparcelled.
            return new NPDCLBillEnquiryResponse[size];
        }
    };
    /**
     * Every field, including the dates and amounts, is kept as a String exactly as supplied, so
     * callers must parse amounts or dates themselves and must allow for null, since a field never
     * set stays null and writeString followed by readString carries that null through unchanged.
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
    private String currentMonthDemand;
    private String arrearAmount;
    private String acdAmountDue;
    private String billTotalAmount;
    private String paymentDone;

    /**
     * Reads the nineteen strings back in exactly the order writeToParcel writes them; adding,
     * removing or reordering a field in one method but not the other shifts every later value, for
     * example dropping the areaCode read would put areaCode's text into billingAgencyCode and
     * billingAgencyCode's text into billDate.
     */
    protected NPDCLBillEnquiryResponse(Parcel in) {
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

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, the only special content this bitmask
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the same fixed order the Parcel constructor reads them; flags is
        // ignored because every value is a plain String.
        dest.writeString(scno);
        dest.writeString(uscno);
        dest.writeString(name);
        dest.writeString(customerCatetogy);
        dest.writeString(circleCode);
        dest.writeString(eroCode);
        dest.writeString(eroName);
        dest.writeString(sectionCode);
        dest.writeString(sectionName);
        dest.writeString(areaCode);
        dest.writeString(billingAgencyCode);
        dest.writeString(billDate);
        dest.writeString(billDueDate);
        dest.writeString(billDisconnectionDate);
        dest.writeString(currentMonthDemand);
        dest.writeString(arrearAmount);
        dest.writeString(acdAmountDue);
        dest.writeString(billTotalAmount);
        dest.writeString(paymentDone);
    }
}
