/*
 * Carries one fetched bill between Android components as a Parcelable: an integer due amount plus
 * due date, customer name, bill number, bill date, bill period and reference id. The Parcel
 * constructor and writeToParcel mirror each other's field order, and CREATOR is what Android uses
 * to rebuild the object.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BillDetailsIpay implements Parcelable {
    /**
     * Unlike the other fields, dueamount is a primitive int, so it defaults to 0 rather than null,
     * holds no fractional part, and is limited to the range of a Java int.
     */
    private int dueamount;

    private String duedate;

    private String customername;

    private String billnumber;

    private String billdate;

    private String billperiod;

    private String reference_id;

    /**
     * Reads the int first and then six strings, matching writeToParcel exactly. Reading a string
     * in place of that first int would misalign every field after it.
     */
    protected BillDetailsIpay(Parcel in) {
        dueamount = in.readInt();
        duedate = in.readString();
        customername = in.readString();
        billnumber = in.readString();
        billdate = in.readString();
        billperiod = in.readString();
        reference_id = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray allocates an array
     * whose slots are all null.
     */
    public static final Creator<BillDetailsIpay> CREATOR = new Creator<BillDetailsIpay>() {
        @Override
        public BillDetailsIpay createFromParcel(Parcel in) {
            return new BillDetailsIpay(in);
        }

        @Override
        public BillDetailsIpay[] newArray(int size) {
            return new BillDetailsIpay[size];
        }
    };

    public String getBilldate() {
        return billdate;
    }

    public String getBillnumber() {
        return billnumber;
    }

    public String getBillperiod() {
        return billperiod;
    }

    public String getCustomername() {
        return customername;
    }

    public int getDueamount() {
        return dueamount;
    }

    public String getDuedate() {
        return duedate;
    }

    public String getReference_id() {
        return reference_id;
    }

    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public void setBillnumber(String billnumber) {
        this.billnumber = billnumber;
    }

    public void setBillperiod(String billperiod) {
        this.billperiod = billperiod;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public void setDueamount(int dueamount) {
        this.dueamount = dueamount;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    /**
     * Returns 0 because no file descriptors are flattened.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes dueamount with writeInt ahead of the six strings, in constructor order; the int
     * argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(dueamount);
        parcel.writeString(duedate);
        parcel.writeString(customername);
        parcel.writeString(billnumber);
        parcel.writeString(billdate);
        parcel.writeString(billperiod);
        parcel.writeString(reference_id);

    }
}
