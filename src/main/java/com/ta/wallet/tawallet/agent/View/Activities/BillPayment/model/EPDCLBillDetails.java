/*
 * Holds one bill's details as ten strings and serves two conversions. Gson maps JSON to the
 * fields, and Android Parcel flattening moves the object between components. The Parcel order
 * differs from the declaration order, with TXNNO written and read before TOTALAMT, so the
 * constructor and writeToParcel must be changed together.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EPDCLBillDetails implements Parcelable {
    private String BILLDATE;

    private String CIRCLE;

    private String CUSTOMERADD;

    private String CUSTOMERNAME;

    private String DUEDATE;

    private String EROCODE;

    private String SECTION;

    private String SERVICENO;

    /**
     * Gson reads and writes this field under the JSON key totalAmount instead of its field name.
     * The other fields have no annotation, so under Gson's default naming their JSON keys are
     * their exact field names, such as BILLDATE.
     */
    @SerializedName("totalAmount")
    private String TOTALAMT;

    private String TXNNO;

    /**
     * Reads ten strings in the order writeToParcel emits them. TXNNO comes before TOTALAMT here
     * even though TOTALAMT is declared first, so swapping the order on only one side would
     * exchange the two values.
     */
    protected EPDCLBillDetails(Parcel in) {
        BILLDATE = in.readString();
        CIRCLE = in.readString();
        CUSTOMERADD = in.readString();
        CUSTOMERNAME = in.readString();
        DUEDATE = in.readString();
        EROCODE = in.readString();
        SECTION = in.readString();
        SERVICENO = in.readString();
        TXNNO = in.readString();
        TOTALAMT = in.readString();
    }

    /**
     * Android uses createFromParcel to rebuild instances, and newArray returns an array with every
     * element null.
     */
    public static final Creator<EPDCLBillDetails> CREATOR = new Creator<EPDCLBillDetails>() {
        @Override
        public EPDCLBillDetails createFromParcel(Parcel in) {
            return new EPDCLBillDetails(in);
        }

        @Override
        public EPDCLBillDetails[] newArray(int size) {
            return new EPDCLBillDetails[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten strings ending with TXNNO and then TOTALAMT, matching the constructor; the int
     * argument is unused. The Gson key mapping has no effect on this Parcel order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(BILLDATE);
        parcel.writeString(CIRCLE);
        parcel.writeString(CUSTOMERADD);
        parcel.writeString(CUSTOMERNAME);
        parcel.writeString(DUEDATE);
        parcel.writeString(EROCODE);
        parcel.writeString(SECTION);
        parcel.writeString(SERVICENO);
        parcel.writeString(TXNNO);
        parcel.writeString(TOTALAMT);
    }
}
