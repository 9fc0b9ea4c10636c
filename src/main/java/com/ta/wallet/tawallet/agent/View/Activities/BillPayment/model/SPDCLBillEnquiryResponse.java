/*
 * Holds a bill enquiry result as thirteen String fields, named in upper case as they stand, and
 * moves it between Android components through Parcelable. Values come in through the setters or
 * the Parcel constructor and go out through the getters or writeToParcel, unchanged and unchecked.
 * The Parcel constructor and writeToParcel must keep the same field order, since a Parcel holds
 * values by position.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SPDCLBillEnquiryResponse implements Parcelable {
    /**
     * Android finds this public static CREATOR field by name when unparcelling, so it must keep
     * this name and type.
     */
    public static final Creator<SPDCLBillEnquiryResponse> CREATOR = new Creator<SPDCLBillEnquiryResponse>() {
        @Override
        public SPDCLBillEnquiryResponse createFromParcel(Parcel in) {
            return new SPDCLBillEnquiryResponse(in);
        }

        @Override
        public SPDCLBillEnquiryResponse[] newArray(int size) {
            // The returned array holds only nulls until the Parcel fills it.
            return new SPDCLBillEnquiryResponse[size];
        }
    };
    /**
     * All thirteen values, amounts and dates included, are Strings kept as given; any that was
     * never set stays null and survives a Parcel round trip as null.
     */
    private String SERVICENO;
    private String CUSTOMERNAME;
    private String CUSTOMERADD;
    private String EROCODE;
    private String BILLDATE;
    private String DUEDATE;
    private String AMOUNTPAYABLE;
    private String ACDAMT;
    private String TOTALAMT;
    private String UKSCNO;
    private String CIRCLE;
    private String SECTION;
    private String TXNNO;

    /**
     * Reads in the same order writeToParcel writes, SERVICENO first and TXNNO last; if a field
     * were added to only one side, every value after it would land in the wrong field, for example
     * SECTION would receive what TXNNO was meant to get.
     */
    protected SPDCLBillEnquiryResponse(Parcel in) {
        SERVICENO = in.readString();
        CUSTOMERNAME = in.readString();
        CUSTOMERADD = in.readString();
        EROCODE = in.readString();
        BILLDATE = in.readString();
        DUEDATE = in.readString();
        AMOUNTPAYABLE = in.readString();
        ACDAMT = in.readString();
        TOTALAMT = in.readString();
        UKSCNO = in.readString();
        CIRCLE = in.readString();
        SECTION = in.readString();
        TXNNO = in.readString();
    }

    public String getACDAMT() {
        return ACDAMT;
    }

    public String getAMOUNTPAYABLE() {
        return AMOUNTPAYABLE;
    }

    public String getBILLDATE() {
        return BILLDATE;
    }

    public String getCIRCLE() {
        return CIRCLE;
    }

    public String getCUSTOMERADD() {
        return CUSTOMERADD;
    }

    public String getCUSTOMERNAME() {
        return CUSTOMERNAME;
    }

    public String getDUEDATE() {
        return DUEDATE;
    }

    public String getEROCODE() {
        return EROCODE;
    }

    public String getSECTION() {
        return SECTION;
    }

    public String getSERVICENO() {
        return SERVICENO;
    }

    public String getTOTALAMT() {
        return TOTALAMT;
    }

    public String getTXNNO() {
        return TXNNO;
    }

    public String getUKSCNO() {
        return UKSCNO;
    }

    public void setACDAMT(String ACDAMT) {
        this.ACDAMT = ACDAMT;
    }

    public void setAMOUNTPAYABLE(String AMOUNTPAYABLE) {
        this.AMOUNTPAYABLE = AMOUNTPAYABLE;
    }

    public void setBILLDATE(String BILLDATE) {
        this.BILLDATE = BILLDATE;
    }

    public void setCIRCLE(String CIRCLE) {
        this.CIRCLE = CIRCLE;
    }

    public void setCUSTOMERADD(String CUSTOMERADD) {
        this.CUSTOMERADD = CUSTOMERADD;
    }

    public void setCUSTOMERNAME(String CUSTOMERNAME) {
        this.CUSTOMERNAME = CUSTOMERNAME;
    }

    public void setDUEDATE(String DUEDATE) {
        this.DUEDATE = DUEDATE;
    }

    public void setEROCODE(String EROCODE) {
        this.EROCODE = EROCODE;
    }

    public void setSECTION(String SECTION) {
        this.SECTION = SECTION;
    }

    public void setSERVICENO(String SERVICENO) {
        this.SERVICENO = SERVICENO;
    }

    public void setTOTALAMT(String TOTALAMT) {
        this.TOTALAMT = TOTALAMT;
    }

    public void setTXNNO(String TXNNO) {
        this.TXNNO = TXNNO;
    }

    public void setUKSCNO(String UKSCNO) {
        this.UKSCNO = UKSCNO;
    }

    @Override
    public int describeContents() {
        // Returns 0 since no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must stay identical to the reads in the Parcel constructor; flags is unused
        // because only Strings are written.
        dest.writeString(SERVICENO);
        dest.writeString(CUSTOMERNAME);
        dest.writeString(CUSTOMERADD);
        dest.writeString(EROCODE);
        dest.writeString(BILLDATE);
        dest.writeString(DUEDATE);
        dest.writeString(AMOUNTPAYABLE);
        dest.writeString(ACDAMT);
        dest.writeString(TOTALAMT);
        dest.writeString(UKSCNO);
        dest.writeString(CIRCLE);
        dest.writeString(SECTION);
        dest.writeString(TXNNO);
    }
}
