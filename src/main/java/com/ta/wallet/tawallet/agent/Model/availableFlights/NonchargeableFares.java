/*
 * Holds three fare values, TCharge, TMarkup and TSdiscount, as strings and makes them Parcelable.
 * writeToParcel writes them in that order, and the protected constructor that CREATOR uses reads
 * them back in the same order.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class NonchargeableFares implements Parcelable {

    /**
     * Parcel data carries no field names, so swapping two reads here without the same change in
     * writeToParcel would put one value into the wrong field.
     */
    protected NonchargeableFares(Parcel in) {
        TCharge = in.readString();
        TMarkup = in.readString();
        TSdiscount = in.readString();
    }

    public static final Creator<NonchargeableFares> CREATOR = new Creator<NonchargeableFares>() {
        @Override
        public NonchargeableFares createFromParcel(Parcel in) {
            return new NonchargeableFares(in);
        }

        @Override
        public NonchargeableFares[] newArray(int size) {
            return new NonchargeableFares[size];
        }
    };

    public String getTCharge() {
        return TCharge;
    }

    public String getTMarkup() {
        return TMarkup;
    }

    public String getTSdiscount() {
        return TSdiscount;
    }

    public void setTCharge(String TCharge) {
        this.TCharge = TCharge;
    }

    public void setTMarkup(String TMarkup) {
        this.TMarkup = TMarkup;
    }

    public void setTSdiscount(String TSdiscount) {
        this.TSdiscount = TSdiscount;
    }

    public String TCharge;
    public String TMarkup;
    public String TSdiscount;

    /**
     * Stores the three values as given, with no parsing or checks; null is accepted and survives a
     * Parcel round trip.
     */
    public NonchargeableFares(String TCharge, String TMarkup, String TSdiscount) {
        this.TCharge = TCharge;
        this.TMarkup = TMarkup;
        this.TSdiscount = TSdiscount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TCharge);
        dest.writeString(TMarkup);
        dest.writeString(TSdiscount);
    }
}
