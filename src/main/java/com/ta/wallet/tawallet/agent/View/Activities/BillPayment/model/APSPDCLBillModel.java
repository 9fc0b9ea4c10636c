/*
 * Holds one electricity bill lookup result as eighteen text fields and lets it pass between
 * Android components as a Parcelable. The fields run from status and office codes through consumer
 * details and amounts to dates, client and checksum. The Parcel constructor and writeToParcel move
 * the fields in one fixed sequence, so the two must always be edited together. CREATOR is the
 * entry point Android uses to rebuild an instance on the receiving side. Getters and setters only
 * read or replace a single field with no checks, so any field may be null.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class APSPDCLBillModel implements Parcelable {

    /**
     * Every field is a String, so amounts and dates are kept as whatever text was set or read,
     * with no parsing, rounding or date checking in this class.
     */
    private String STATUS;
    private String EROCODE;
    private String ERONAME;
    private String CIRCLENAME;
    private String SCNO;
    private String SCTYPE;
    private String CONSUMERNAME;
    private String CATEGORY;
    /**
     * ARREARS, CURRENTDEMAND, ACDAMT, RCFEES and TOTAMOUNT are independent strings; nothing here
     * computes TOTAMOUNT from the others or checks that they agree.
     */
    private String ARREARS;
    private String CURRENTDEMAND;
    private String ACDAMT;
    private String RCFEES;
    private String TOTAMOUNT;
    private String RDGDATE;
    private String DUEDATE;
    private String DISCDATE;
    private String CLIENT;
    private String CHECKSUM;

    /**
     * Rebuilds an instance by reading eighteen strings in the exact order writeToParcel wrote
     * them. Parcel stores values by position, not by name, so a reordered or missing read shifts
     * every later field into the wrong slot. A null that was written for a field is read back as
     * null.
     */
    protected APSPDCLBillModel(Parcel in) {
        STATUS = in.readString();
        EROCODE = in.readString();
        ERONAME = in.readString();
        CIRCLENAME = in.readString();
        SCNO = in.readString();
        SCTYPE = in.readString();
        CONSUMERNAME = in.readString();
        CATEGORY = in.readString();
        ARREARS = in.readString();
        CURRENTDEMAND = in.readString();
        ACDAMT = in.readString();
        RCFEES = in.readString();
        TOTAMOUNT = in.readString();
        RDGDATE = in.readString();
        DUEDATE = in.readString();
        DISCDATE = in.readString();
        CLIENT = in.readString();
        CHECKSUM = in.readString();
    }

    /**
     * Android calls createFromParcel when unmarshalling this type. newArray returns an array of
     * the requested size with every slot null, which Parcel fills when reading arrays of this
     * type.
     */
    public static final Creator<APSPDCLBillModel> CREATOR = new Creator<APSPDCLBillModel>() {
        @Override
        public APSPDCLBillModel createFromParcel(Parcel in) {
            return new APSPDCLBillModel(in);
        }

        @Override
        public APSPDCLBillModel[] newArray(int size) {
            return new APSPDCLBillModel[size];
        }
    };

    public String getACDAMT() {
        return ACDAMT;
    }

    public String getARREARS() {
        return ARREARS;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public String getCHECKSUM() {
        return CHECKSUM;
    }

    public String getCIRCLENAME() {
        return CIRCLENAME;
    }

    public String getCLIENT() {
        return CLIENT;
    }

    public String getCONSUMERNAME() {
        return CONSUMERNAME;
    }

    public String getCURRENTDEMAND() {
        return CURRENTDEMAND;
    }

    public String getDISCDATE() {
        return DISCDATE;
    }

    public String getDUEDATE() {
        return DUEDATE;
    }

    public String getEROCODE() {
        return EROCODE;
    }

    public String getERONAME() {
        return ERONAME;
    }

    public String getRCFEES() {
        return RCFEES;
    }

    public String getRDGDATE() {
        return RDGDATE;
    }

    public String getSCNO() {
        return SCNO;
    }

    public String getSCTYPE() {
        return SCTYPE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getTOTAMOUNT() {
        return TOTAMOUNT;
    }

    public void setACDAMT(String ACDAMT) {
        this.ACDAMT = ACDAMT;
    }

    public void setARREARS(String ARREARS) {
        this.ARREARS = ARREARS;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    public void setCHECKSUM(String CHECKSUM) {
        this.CHECKSUM = CHECKSUM;
    }

    public void setCIRCLENAME(String CIRCLENAME) {
        this.CIRCLENAME = CIRCLENAME;
    }

    public void setCLIENT(String CLIENT) {
        this.CLIENT = CLIENT;
    }

    public void setCONSUMERNAME(String CONSUMERNAME) {
        this.CONSUMERNAME = CONSUMERNAME;
    }

    public void setCURRENTDEMAND(String CURRENTDEMAND) {
        this.CURRENTDEMAND = CURRENTDEMAND;
    }

    public void setDISCDATE(String DISCDATE) {
        this.DISCDATE = DISCDATE;
    }

    public void setDUEDATE(String DUEDATE) {
        this.DUEDATE = DUEDATE;
    }

    public void setEROCODE(String EROCODE) {
        this.EROCODE = EROCODE;
    }

    public void setERONAME(String ERONAME) {
        this.ERONAME = ERONAME;
    }

    public void setRCFEES(String RCFEES) {
        this.RCFEES = RCFEES;
    }

    public void setRDGDATE(String RDGDATE) {
        this.RDGDATE = RDGDATE;
    }

    public void setSCNO(String SCNO) {
        this.SCNO = SCNO;
    }

    public void setSCTYPE(String SCTYPE) {
        this.SCTYPE = SCTYPE;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setTOTAMOUNT(String TOTAMOUNT) {
        this.TOTAMOUNT = TOTAMOUNT;
    }

    /**
     * Returns 0 because the flattened form carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same sequence the Parcel constructor reads them, and the flags
     * argument is not consulted. To add a field, append a write here and a read at the same
     * position in the constructor; otherwise every following field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(STATUS);
        parcel.writeString(EROCODE);
        parcel.writeString(ERONAME);
        parcel.writeString(CIRCLENAME);
        parcel.writeString(SCNO);
        parcel.writeString(SCTYPE);
        parcel.writeString(CONSUMERNAME);
        parcel.writeString(CATEGORY);
        parcel.writeString(ARREARS);
        parcel.writeString(CURRENTDEMAND);
        parcel.writeString(ACDAMT);
        parcel.writeString(RCFEES);
        parcel.writeString(TOTAMOUNT);
        parcel.writeString(RDGDATE);
        parcel.writeString(DUEDATE);
        parcel.writeString(DISCDATE);
        parcel.writeString(CLIENT);
        parcel.writeString(CHECKSUM);
    }
}
