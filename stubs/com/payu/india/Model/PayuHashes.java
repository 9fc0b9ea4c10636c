/*
 * Stand-in for the PayU SDK's hash holder (the only version a registry serves lacks members the
 * app calls): the hashes the merchant's server made for each gateway command, under the names of
 * the server's "HashString" keys.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayuHashes implements Parcelable {
    private String paymentRelatedDetailsForMobileSdkHash, vasForMobileSdkHash, paymentHash,
            deleteCardHash, storedCardsHash, editCardHash, saveCardHash, checkOfferStatusHash;

    public PayuHashes() {
    }

    protected PayuHashes(Parcel in) {
        paymentRelatedDetailsForMobileSdkHash = in.readString();
        vasForMobileSdkHash = in.readString();
        paymentHash = in.readString();
        deleteCardHash = in.readString();
        storedCardsHash = in.readString();
        editCardHash = in.readString();
        saveCardHash = in.readString();
        checkOfferStatusHash = in.readString();
    }

    public String getPaymentRelatedDetailsForMobileSdkHash() {
        return paymentRelatedDetailsForMobileSdkHash;
    }

    public void setPaymentRelatedDetailsForMobileSdkHash(String hash) {
        paymentRelatedDetailsForMobileSdkHash = hash;
    }

    public String getVasForMobileSdkHash() {
        return vasForMobileSdkHash;
    }

    public void setVasForMobileSdkHash(String hash) {
        vasForMobileSdkHash = hash;
    }

    public String getPaymentHash() {
        return paymentHash;
    }

    public void setPaymentHash(String hash) {
        paymentHash = hash;
    }

    /**
     * Unlike the SDK's PayuHashes, which also has getters for these, this stub has only setters
     * for the delete, stored, edit and save card hashes and the offer status hash. Their values
     * leave it only through the parcel.
     */
    public void setDeleteCardHash(String hash) {
        deleteCardHash = hash;
    }

    public void setStoredCardsHash(String hash) {
        storedCardsHash = hash;
    }

    public void setEditCardHash(String hash) {
        editCardHash = hash;
    }

    public void setSaveCardHash(String hash) {
        saveCardHash = hash;
    }

    public void setCheckOfferStatusHash(String hash) {
        checkOfferStatusHash = hash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentRelatedDetailsForMobileSdkHash);
        dest.writeString(vasForMobileSdkHash);
        dest.writeString(paymentHash);
        dest.writeString(deleteCardHash);
        dest.writeString(storedCardsHash);
        dest.writeString(editCardHash);
        dest.writeString(saveCardHash);
        dest.writeString(checkOfferStatusHash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayuHashes> CREATOR = new Creator<PayuHashes>() {
        public PayuHashes createFromParcel(Parcel in) {
            return new PayuHashes(in);
        }

        public PayuHashes[] newArray(int size) {
            return new PayuHashes[size];
        }
    };
}
