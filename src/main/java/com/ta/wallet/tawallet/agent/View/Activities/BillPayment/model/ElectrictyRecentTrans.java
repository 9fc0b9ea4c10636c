/*
 * Models one electricity transaction entry and flattens it for Android Parcels. It holds a float
 * serial number and a float amount plus seventeen text fields: mobile, date, description, status,
 * IPOptional1 to IPOptional7, TO_MOBILE_NUMBER, SCNO, ERO, DISTRICT, SPKEY and Type. The
 * constructor and writeToParcel interleave the two floats with the seventeen strings in one fixed
 * sequence, so their orders must match. Getters and setters expose every field with no checks.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ElectrictyRecentTrans implements Parcelable {

    /**
     * SNo is a float, so whole serial numbers above 16777216 are not all exact; for example,
     * 16777217 is held as 16777216.
     */
    private float SNo;
    private String Mobile;
    private String TrxnDate;
    private String Description;
    /**
     * Amount is a float with about seven significant digits, so decimal amounts are approximated;
     * 123456.78, for example, is held as 123456.78125. It is 0 until set or read from a Parcel.
     */
    private float Amount;
    private String TrxnStatus;
    /**
     * IPOptional1 to IPOptional7 start as null explicitly, which is the same as the default for a
     * String field. The Parcel constructor then overwrites each one with whatever string or null
     * was written.
     */
    private String IPOptional1 = null;
    private String IPOptional2 = null;
    private String IPOptional3 = null;
    private String IPOptional4 = null;
    private String IPOptional5 = null;
    private String IPOptional6 = null;
    private String IPOptional7 = null;
    private String TO_MOBILE_NUMBER;
    private String SCNO;
    private String ERO;
    private String DISTRICT;
    private String SPKEY;
    private String Type;

    /**
     * Reads a float, three strings, a float and then fourteen strings, in the exact order
     * writeToParcel writes them. Reading a float where a string was written, or the reverse,
     * misinterprets the raw bytes and shifts every later field.
     */
    protected ElectrictyRecentTrans(Parcel in) {
        SNo = in.readFloat();
        Mobile = in.readString();
        TrxnDate = in.readString();
        Description = in.readString();
        Amount = in.readFloat();
        TrxnStatus = in.readString();
        IPOptional1 = in.readString();
        IPOptional2 = in.readString();
        IPOptional3 = in.readString();
        IPOptional4 = in.readString();
        IPOptional5 = in.readString();
        IPOptional6 = in.readString();
        IPOptional7 = in.readString();
        TO_MOBILE_NUMBER = in.readString();
        SCNO = in.readString();
        ERO = in.readString();
        DISTRICT = in.readString();
        SPKEY = in.readString();
        Type = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and typed arrays when unmarshalling; newArray
     * leaves every element null.
     */
    public static final Creator<ElectrictyRecentTrans> CREATOR = new Creator<ElectrictyRecentTrans>() {
        @Override
        public ElectrictyRecentTrans createFromParcel(Parcel in) {
            return new ElectrictyRecentTrans(in);
        }

        @Override
        public ElectrictyRecentTrans[] newArray(int size) {
            return new ElectrictyRecentTrans[size];
        }
    };

    public float getAmount() {
        return Amount;
    }

    public String getDISTRICT() {
        return DISTRICT;
    }

    public String getDescription() {
        return Description;
    }

    public String getERO() {
        return ERO;
    }

    public String getIPOptional1() {
        return IPOptional1;
    }

    public String getIPOptional2() {
        return IPOptional2;
    }

    public String getIPOptional3() {
        return IPOptional3;
    }

    public String getIPOptional4() {
        return IPOptional4;
    }

    public String getIPOptional5() {
        return IPOptional5;
    }

    public String getIPOptional6() {
        return IPOptional6;
    }

    public String getIPOptional7() {
        return IPOptional7;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getSCNO() {
        return SCNO;
    }

    public float getSNo() {
        return SNo;
    }

    public String getSPKEY() {
        return SPKEY;
    }

    public String getTO_MOBILE_NUMBER() {
        return TO_MOBILE_NUMBER;
    }

    public String getTrxnDate() {
        return TrxnDate;
    }

    public String getTrxnStatus() {
        return TrxnStatus;
    }

    public String getType() {
        return Type;
    }

    public void setAmount(float amount) {
        Amount = amount;
    }

    public void setDISTRICT(String DISTRICT) {
        this.DISTRICT = DISTRICT;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setERO(String ERO) {
        this.ERO = ERO;
    }

    public void setIPOptional1(String IPOptional1) {
        this.IPOptional1 = IPOptional1;
    }

    public void setIPOptional2(String IPOptional2) {
        this.IPOptional2 = IPOptional2;
    }

    public void setIPOptional3(String IPOptional3) {
        this.IPOptional3 = IPOptional3;
    }

    public void setIPOptional4(String IPOptional4) {
        this.IPOptional4 = IPOptional4;
    }

    public void setIPOptional5(String IPOptional5) {
        this.IPOptional5 = IPOptional5;
    }

    public void setIPOptional6(String IPOptional6) {
        this.IPOptional6 = IPOptional6;
    }

    public void setIPOptional7(String IPOptional7) {
        this.IPOptional7 = IPOptional7;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setSCNO(String SCNO) {
        this.SCNO = SCNO;
    }

    public void setSNo(float SNo) {
        this.SNo = SNo;
    }

    public void setSPKEY(String SPKEY) {
        this.SPKEY = SPKEY;
    }

    public void setTO_MOBILE_NUMBER(String TO_MOBILE_NUMBER) {
        this.TO_MOBILE_NUMBER = TO_MOBILE_NUMBER;
    }

    public void setTrxnDate(String trxnDate) {
        TrxnDate = trxnDate;
    }

    public void setTrxnStatus(String trxnStatus) {
        TrxnStatus = trxnStatus;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Returns 0 because no file descriptors are flattened.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes SNo and Amount with writeFloat at positions one and five and every other field with
     * writeString; flags is ignored. A new field must be added at the same position here and in
     * the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(SNo);
        dest.writeString(Mobile);
        dest.writeString(TrxnDate);
        dest.writeString(Description);
        dest.writeFloat(Amount);
        dest.writeString(TrxnStatus);
        dest.writeString(IPOptional1);
        dest.writeString(IPOptional2);
        dest.writeString(IPOptional3);
        dest.writeString(IPOptional4);
        dest.writeString(IPOptional5);
        dest.writeString(IPOptional6);
        dest.writeString(IPOptional7);
        dest.writeString(TO_MOBILE_NUMBER);
        dest.writeString(SCNO);
        dest.writeString(ERO);
        dest.writeString(DISTRICT);
        dest.writeString(SPKEY);
        dest.writeString(Type);
    }
}
