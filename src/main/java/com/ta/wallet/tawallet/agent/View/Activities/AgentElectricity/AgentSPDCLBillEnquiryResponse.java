/*
 * Carries the result of a bill enquiry as seventeen string fields and lets it pass between Android
 * components inside a Parcel. writeToParcel writes the fields in one fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR is the entry point the platform uses to
 * rebuild an instance. The getters and setters only read and replace single fields with no checks
 * or conversion, so amounts and dates stay as the strings that were stored.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity;

import android.os.Parcel;
import android.os.Parcelable;

public class AgentSPDCLBillEnquiryResponse implements Parcelable{
    private  String SERVICENO;
    private  String CUSTOMERNAME;
    private  String CUSTOMERADD;
    private  String EROCODE;
    private  String BILLDATE;
    private  String DUEDATE;
    private  String AMOUNTPAYABLE;
    private  String ACDAMT;
    private  String TOTALAMT;
    private  String UKSCNO;
    private  String CIRCLE;
    private  String SECTION;
    private  String TXNNO;
    private  String MONYR;
    private  String AVGAMT;
    private  String AMTPAYABLE;
    private  String MeterType;

    /**
     * Reads by position, not by name, so this order must match writeToParcel exactly. Adding,
     * removing or reordering a field in one method but not the other shifts every later value into
     * the wrong field. Because this is the only constructor, instances come from a Parcel, through
     * CREATOR or through subclass or same-package code.
     */
    protected AgentSPDCLBillEnquiryResponse(Parcel in) {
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
        MONYR = in.readString();
        AVGAMT = in.readString();
        AMTPAYABLE = in.readString();
        MeterType = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the object, so it must stay
     * public, static and final.
     */
    public static final Creator<AgentSPDCLBillEnquiryResponse> CREATOR = new Creator<AgentSPDCLBillEnquiryResponse>() {
        @Override
        public AgentSPDCLBillEnquiryResponse createFromParcel(Parcel in) {
            return new AgentSPDCLBillEnquiryResponse(in);
        }

        @Override
        public AgentSPDCLBillEnquiryResponse[] newArray(int size) {
            return new AgentSPDCLBillEnquiryResponse[size];
        }
    };

    /**
     * MeterType is written and read last in the parcel order, after AMTPAYABLE.
     */
    public String getMeterType() {
        return MeterType;
    }

    public void setMeterType(String meterType) {
        MeterType = meterType;
    }

    public String getSERVICENO() {
        return SERVICENO;
    }

    public void setSERVICENO(String SERVICENO) {
        this.SERVICENO = SERVICENO;
    }

    public String getCUSTOMERNAME() {
        return CUSTOMERNAME;
    }

    public void setCUSTOMERNAME(String CUSTOMERNAME) {
        this.CUSTOMERNAME = CUSTOMERNAME;
    }

    public String getCUSTOMERADD() {
        return CUSTOMERADD;
    }

    public void setCUSTOMERADD(String CUSTOMERADD) {
        this.CUSTOMERADD = CUSTOMERADD;
    }

    public String getEROCODE() {
        return EROCODE;
    }

    public void setEROCODE(String EROCODE) {
        this.EROCODE = EROCODE;
    }

    public String getBILLDATE() {
        return BILLDATE;
    }

    public void setBILLDATE(String BILLDATE) {
        this.BILLDATE = BILLDATE;
    }

    public String getDUEDATE() {
        return DUEDATE;
    }

    public void setDUEDATE(String DUEDATE) {
        this.DUEDATE = DUEDATE;
    }

    public String getAMOUNTPAYABLE() {
        return AMOUNTPAYABLE;
    }

    public void setAMOUNTPAYABLE(String AMOUNTPAYABLE) {
        this.AMOUNTPAYABLE = AMOUNTPAYABLE;
    }

    public String getACDAMT() {
        return ACDAMT;
    }

    public void setACDAMT(String ACDAMT) {
        this.ACDAMT = ACDAMT;
    }

    public String getTOTALAMT() {
        return TOTALAMT;
    }

    public void setTOTALAMT(String TOTALAMT) {
        this.TOTALAMT = TOTALAMT;
    }

    public String getUKSCNO() {
        return UKSCNO;
    }

    public void setUKSCNO(String UKSCNO) {
        this.UKSCNO = UKSCNO;
    }

    public String getCIRCLE() {
        return CIRCLE;
    }

    public void setCIRCLE(String CIRCLE) {
        this.CIRCLE = CIRCLE;
    }

    public String getSECTION() {
        return SECTION;
    }

    public void setSECTION(String SECTION) {
        this.SECTION = SECTION;
    }

    public String getTXNNO() {
        return TXNNO;
    }

    public void setTXNNO(String TXNNO) {
        this.TXNNO = TXNNO;
    }

    public String getMONYR() {
        return MONYR;
    }

    public void setMONYR(String MONYR) {
        this.MONYR = MONYR;
    }

    public String getAVGAMT() {
        return AVGAMT;
    }

    public void setAVGAMT(String AVGAMT) {
        this.AVGAMT = AVGAMT;
    }

    public String getAMTPAYABLE() {
        return AMTPAYABLE;
    }

    public void setAMTPAYABLE(String AMTPAYABLE) {
        this.AMTPAYABLE = AMTPAYABLE;
    }

    /**
     * Returns 0 because no field is a file descriptor, since every field is a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeString(MONYR);
        dest.writeString(AVGAMT);
        dest.writeString(AMTPAYABLE);
        dest.writeString(MeterType);
    }
}
