/*
 * Stand-in for the PayU SDK's payment parameters (the only version a registry serves lacks members
 * the app calls): the merchant key and the payment's amount, transaction id, payer, return URLs,
 * hash, user fields, card storing flag and bank code, as the app sets and reads them.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PaymentParams holds only the payment fields the app sets and reads, unlike the SDK's
 * PaymentParams, which also carries card details (number, name on card, expiry, CVV) and payer
 * contact fields such as phone. Those have no getter, setter or parcel slot here. The parcel
 * layout is positional: the Parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
public class PaymentParams implements Parcelable {
    private String key, amount, txnId, productInfo, firstName, email, surl, furl, hash, udf1, udf2, udf3, udf4, udf5, userCredentials, offerKey, bankCode;
    private int storeCard;

    public PaymentParams() {
    }

    protected PaymentParams(Parcel in) {
        key = in.readString();
        amount = in.readString();
        txnId = in.readString();
        productInfo = in.readString();
        firstName = in.readString();
        email = in.readString();
        surl = in.readString();
        furl = in.readString();
        hash = in.readString();
        udf1 = in.readString();
        udf2 = in.readString();
        udf3 = in.readString();
        udf4 = in.readString();
        udf5 = in.readString();
        userCredentials = in.readString();
        offerKey = in.readString();
        bankCode = in.readString();
        storeCard = in.readInt();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getUdf1() {
        return udf1;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public String getUdf2() {
        return udf2;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public String getUdf3() {
        return udf3;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public String getUdf4() {
        return udf4;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public String getUdf5() {
        return udf5;
    }

    public void setUdf5(String udf5) {
        this.udf5 = udf5;
    }

    public String getUserCredentials() {
        return userCredentials;
    }

    public void setUserCredentials(String userCredentials) {
        this.userCredentials = userCredentials;
    }

    public String getOfferKey() {
        return offerKey;
    }

    public void setOfferKey(String offerKey) {
        this.offerKey = offerKey;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public int getStoreCard() {
        return storeCard;
    }

    public void setStoreCard(int storeCard) {
        this.storeCard = storeCard;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(amount);
        dest.writeString(txnId);
        dest.writeString(productInfo);
        dest.writeString(firstName);
        dest.writeString(email);
        dest.writeString(surl);
        dest.writeString(furl);
        dest.writeString(hash);
        dest.writeString(udf1);
        dest.writeString(udf2);
        dest.writeString(udf3);
        dest.writeString(udf4);
        dest.writeString(udf5);
        dest.writeString(userCredentials);
        dest.writeString(offerKey);
        dest.writeString(bankCode);
        dest.writeInt(storeCard);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentParams> CREATOR = new Creator<PaymentParams>() {
        public PaymentParams createFromParcel(Parcel in) {
            return new PaymentParams(in);
        }

        public PaymentParams[] newArray(int size) {
            return new PaymentParams[size];
        }
    };
}
