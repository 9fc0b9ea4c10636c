/*
 * Stand-in for the PayU SDK's payment option entry (the only version a registry serves lacks
 * members the app calls): a bank or card type by code and name, as the option lists of
 * PayuResponse hold them.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentDetails implements Parcelable {
    private final String bankCode, bankName;

    public PaymentDetails(String bankCode, String bankName) {
        this.bankCode = bankCode;
        this.bankName = bankName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCode);
        dest.writeString(bankName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>() {
        public PaymentDetails createFromParcel(Parcel in) {
            return new PaymentDetails(in.readString(), in.readString());
        }

        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };
}
