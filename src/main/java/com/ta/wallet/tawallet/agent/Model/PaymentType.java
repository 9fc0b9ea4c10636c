/*
 * Pairs a numeric payment type id with its text label and makes the pair Parcelable so it can
 * travel between Android components.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentType implements Parcelable {

    public static final Creator<PaymentType> CREATOR = new Creator<PaymentType>() {
        @Override
        public PaymentType createFromParcel(Parcel in) {
            return new PaymentType(in);
        }

        @Override
        public PaymentType[] newArray(int size) {
            return new PaymentType[size];
        }
    };
    /**
     * The field shares the class name, so inside this class a bare PaymentType in an expression
     * refers to this field.
     */
    private String PaymentType;
    private int PaymentTypeID;


    protected PaymentType(Parcel in) {
        PaymentTypeID = in.readInt();
        PaymentType = in.readString();
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public int getPaymentTypeID() {
        return PaymentTypeID;
    }

    public void setPaymentType(String PaymentType) {
        this.PaymentType = PaymentType;
    }

    public void setPaymentTypeID(int PaymentTypeID) {
        this.PaymentTypeID = PaymentTypeID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first and the label second, and the Parcel constructor reads in this exact
        // order; swapping either side would misread both values.
        dest.writeInt(PaymentTypeID);
        dest.writeString(PaymentType);
    }
}
