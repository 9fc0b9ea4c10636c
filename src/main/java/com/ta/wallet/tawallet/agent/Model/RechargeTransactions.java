/*
 * Holds one recharge transaction as strings plus a nullable Double amount, and makes it Parcelable
 * so it can be passed between Android components. writeToParcel and the Parcel constructor form a
 * single layout: SNo, Mobile, TrxnDate, Description, a presence byte and an optional amount,
 * Status, ServiceProvider, the seven IPOptional fields, OrderID, Integration, complaintId and
 * complaintAssigned. Any field added, removed or reordered must change both methods identically,
 * or every value after that point is read into the wrong field. The only constructor reads from a
 * Parcel.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeTransactions implements Parcelable {


    /**
     * createFromParcel hands off to the Parcel constructor, which consumes the data in the layout
     * that writeToParcel produced; newArray returns an array of nulls.
     */
    public static final Creator<RechargeTransactions> CREATOR = new Creator<RechargeTransactions>() {
        @Override
        public RechargeTransactions createFromParcel(Parcel in) {
            return new RechargeTransactions(in);
        }

        @Override
        public RechargeTransactions[] newArray(int size) {
            return new RechargeTransactions[size];
        }
    };
    /**
     * The order in which the fields are declared differs from the parcel order; only the order
     * inside writeToParcel and the Parcel constructor matters.
     */
    private String Description;
    private String IPOptional1;
    private String IPOptional2;
    private String IPOptional3;
    private String IPOptional4;
    private String IPOptional5;
    private String IPOptional6;
    private String IPOptional7;
    private String Integration;
    private String Mobile;
    private String OrderID;
    private String ServiceProvider;
    private String Status;
    private String TrxnDate;
    private String complaintAssigned;
    private String complaintId;
    /**
     * The amount is a boxed Double so it can be absent, and the parcel marks its presence with a
     * leading flag byte.
     */
    private Double Amount;
    private String SNo;

    protected RechargeTransactions(Parcel in) {
        SNo = in.readString();
        Mobile = in.readString();
        TrxnDate = in.readString();
        Description = in.readString();
        // The flag byte is read first. A 0 means no double follows and Amount stays null; any
        // other value means the next double is the amount.
        Amount = in.readByte() == 0 ? null : in.readDouble();
        Status = in.readString();
        ServiceProvider = in.readString();
        IPOptional1 = in.readString();
        IPOptional2 = in.readString();
        IPOptional3 = in.readString();
        IPOptional4 = in.readString();
        IPOptional5 = in.readString();
        IPOptional6 = in.readString();
        IPOptional7 = in.readString();
        OrderID = in.readString();
        Integration = in.readString();
        complaintId = in.readString();
        complaintAssigned = in.readString();
    }

    /**
     * Returns null when no amount was set or when the parcel carried the 0 flag, and unboxing that
     * null into a double throws NullPointerException.
     */
    public Double getAmount() {
        return Amount;
    }

    public String getComplaintAssigned() {
        return complaintAssigned;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getDescription() {
        return Description;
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

    public String getIntegration() {
        return Integration;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getSNo() {
        return SNo;
    }

    public String getServiceProvider() {
        return ServiceProvider;
    }

    public String getStatus() {
        return Status;
    }

    public String getTrxnDate() {
        return TrxnDate;
    }

    /**
     * Accepts null, in which case writeToParcel writes only the 0 flag byte for the amount.
     */
    public void setAmount(Double amount) {
        Amount = amount;
    }

    public void setComplaintAssigned(String complaintAssigned) {
        this.complaintAssigned = complaintAssigned;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setDescription(String description) {
        Description = description;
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

    public void setIntegration(String integration) {
        Integration = integration;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public void setSNo(String SNo) {
        this.SNo = SNo;
    }

    public void setServiceProvider(String serviceProvider) {
        ServiceProvider = serviceProvider;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTrxnDate(String trxnDate) {
        TrxnDate = trxnDate;
    }

    /**
     * Returning 0 declares that the parcelled contents hold no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SNo);
        dest.writeString(Mobile);
        dest.writeString(TrxnDate);
        dest.writeString(Description);
        // Trace: a null Amount writes byte 0 and nothing else, so Status follows directly; an
        // Amount of 49.5 writes byte 1 and then 49.5. The constructor mirrors both paths, so
        // Status stays aligned either way.
        if (Amount == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Amount);
        }
        // The strings after the amount match the constructor's reads one to one. writeString
        // accepts null, and readString returns null for it.
        dest.writeString(Status);
        dest.writeString(ServiceProvider);
        dest.writeString(IPOptional1);
        dest.writeString(IPOptional2);
        dest.writeString(IPOptional3);
        dest.writeString(IPOptional4);
        dest.writeString(IPOptional5);
        dest.writeString(IPOptional6);
        dest.writeString(IPOptional7);
        dest.writeString(OrderID);
        dest.writeString(Integration);
        dest.writeString(complaintId);
        dest.writeString(complaintAssigned);
    }
}
