/*
 * Stand-in for the PayU SDK's stored card (the only version a registry serves lacks members the
 * app calls): the masked number and the one-click flags of a card the gateway keeps for the user.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class StoredCard implements Parcelable {
    private final String maskedCardNumber;
    private final int enableOneClickPayment, oneTapCard;

    public StoredCard(String maskedCardNumber, int enableOneClickPayment, int oneTapCard) {
        this.maskedCardNumber = maskedCardNumber;
        this.enableOneClickPayment = enableOneClickPayment;
        this.oneTapCard = oneTapCard;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public int getEnableOneClickPayment() {
        return enableOneClickPayment;
    }

    public int getOneTapCard() {
        return oneTapCard;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(maskedCardNumber);
        dest.writeInt(enableOneClickPayment);
        dest.writeInt(oneTapCard);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoredCard> CREATOR = new Creator<StoredCard>() {
        public StoredCard createFromParcel(Parcel in) {
            return new StoredCard(in.readString(), in.readInt(), in.readInt());
        }

        public StoredCard[] newArray(int size) {
            return new StoredCard[size];
        }
    };
}
