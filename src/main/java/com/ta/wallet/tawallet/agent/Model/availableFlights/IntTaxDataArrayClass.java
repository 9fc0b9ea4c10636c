/*
 * Holds one country and amount pair, both as strings, and lets it travel through an Android
 * Parcel. CREATOR rebuilds it through the protected constructor, which reads the two values in the
 * order writeToParcel writes them.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class IntTaxDataArrayClass implements Parcelable {

    protected IntTaxDataArrayClass(Parcel in) {
        IntCountry = in.readString();
        IntAmount = in.readString();
    }

    public static final Creator<IntTaxDataArrayClass> CREATOR = new Creator<IntTaxDataArrayClass>() {
        @Override
        public IntTaxDataArrayClass createFromParcel(Parcel in) {
            return new IntTaxDataArrayClass(in);
        }

        @Override
        public IntTaxDataArrayClass[] newArray(int size) {
            return new IntTaxDataArrayClass[size];
        }
    };

    public String getIntAmount() {
        return IntAmount;
    }

    public String getIntCountry() {
        return IntCountry;
    }

    public void setIntAmount(String intAmount) {
        IntAmount = intAmount;
    }

    public void setIntCountry(String intCountry) {
        IntCountry = intCountry;
    }

    public String IntCountry;
    public String IntAmount;
    /**
     * Sets only the country; IntAmount stays null until setIntAmount is called or the object is
     * read from a Parcel.
     */
    public IntTaxDataArrayClass(String intCountry) {
        IntCountry = intCountry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IntCountry);
        dest.writeString(IntAmount);
    }
}
