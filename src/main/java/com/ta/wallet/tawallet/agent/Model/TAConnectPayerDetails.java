/*
 * Holds one payer record (identifiers, financial year, payment type, name, amounts and a
 * partial-payment flag) and makes it Parcelable so it can pass between Android components. The
 * only declared constructor is private and reads a Parcel, so instances are rebuilt through
 * CREATOR. writeToParcel must write the ten fields in the same order and with the same types that
 * constructor reads them.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class TAConnectPayerDetails implements Parcelable {
    private int ID;
    private String PayerID;
    private String FinancialYear;
    private int PaymentTypeID;
    private String PaymentType;
    /**
     * Starts as an empty string, and setName ignores null, so calling the setter can never make
     * this null.
     */
    private String Name = "";
    /**
     * PayableAmount travels as a double, while AmountPaid and BalanceAmount travel as ints. Each
     * read in the constructor must use the same type as its matching write.
     */
    private double PayableAmount;
    private int AmountPaid;
    private int BalanceAmount;
    private boolean IsPartialPaymentAllowed;

    private TAConnectPayerDetails(Parcel in) {
        ID = in.readInt();
        PayerID = in.readString();
        FinancialYear = in.readString();
        PaymentTypeID = in.readInt();
        PaymentType = in.readString();
        Name = in.readString();
        PayableAmount = in.readDouble();
        AmountPaid = in.readInt();
        BalanceAmount = in.readInt();
        // The flag is written as byte 1 or 0, and any non-zero byte reads back as true. Both sides
        // must keep using a single byte here.
        IsPartialPaymentAllowed = in.readByte() != 0;
    }

    public static final Creator<TAConnectPayerDetails> CREATOR = new Creator<TAConnectPayerDetails>() {
        @Override
        public TAConnectPayerDetails createFromParcel(Parcel in) {
            return new TAConnectPayerDetails(in);
        }

        @Override
        public TAConnectPayerDetails[] newArray(int size) {
            return new TAConnectPayerDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(PayerID);
        dest.writeString(FinancialYear);
        dest.writeInt(PaymentTypeID);
        dest.writeString(PaymentType);
        dest.writeString(Name);
        dest.writeDouble(PayableAmount);
        dest.writeInt(AmountPaid);
        dest.writeInt(BalanceAmount);
        dest.writeByte((byte) (IsPartialPaymentAllowed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getID() {
        return ID;
    }

    public String getPayerID() {
        return PayerID;
    }

    public String getFinancialYear() {
        return FinancialYear;
    }

    public int getPaymentTypeID() {
        return PaymentTypeID;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public String getName() {
        return Name;
    }

    public double getPayableAmount() {
        return PayableAmount;
    }

    public int getAmountPaid() {
        return AmountPaid;
    }

    public int getBalanceAmount() {
        return BalanceAmount;
    }

    public boolean isPartialPaymentAllowed() {
        return IsPartialPaymentAllowed;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setPayerID(String payerID) {
        PayerID = payerID;
    }

    public void setFinancialYear(String financialYear) {
        FinancialYear = financialYear;
    }

    public void setPaymentTypeID(int paymentTypeID) {
        PaymentTypeID = paymentTypeID;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    /**
     * A null argument is ignored and the previous name is kept. For example, after setName("A"), a
     * later setName(null) leaves "A".
     */
    public void setName(String name) {
        if (name != null)
            Name = name;
    }

    public void setPayableAmount(double payableAmount) {
        PayableAmount = payableAmount;
    }

    public void setAmountPaid(int amountPaid) {
        AmountPaid = amountPaid;
    }

    public void setBalanceAmount(int balanceAmount) {
        BalanceAmount = balanceAmount;
    }

    public void setPartialPaymentAllowed(boolean partialPaymentAllowed) {
        IsPartialPaymentAllowed = partialPaymentAllowed;
    }
}
