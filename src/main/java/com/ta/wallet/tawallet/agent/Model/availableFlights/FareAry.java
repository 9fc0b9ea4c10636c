/*
 * Holds the fare for one passenger type, made up of a base fare, a tax and a list of individual
 * tax entries, with every amount kept as a string exactly as it arrives in JSON. The public
 * constructor builds an instance directly, and the Parcel constructor rebuilds one from the layout
 * that writeToParcel produces.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FareAry implements Parcelable {

    /**
     * Keeps the caller's tax list by reference rather than copying it.
     */
    public FareAry(String intPassengerType, String intBaseFare, String intTax, ArrayList<IntTaxDataArrayClass> intTaxDataArray) {
        IntPassengerType = intPassengerType;
        IntBaseFare = intBaseFare;
        IntTax = intTax;
        IntTaxDataArray = intTaxDataArray;
    }

    public String getIntBaseFare() {
        return IntBaseFare;
    }

    public String getIntPassengerType() {
        return IntPassengerType;
    }

    public String getIntTax() {
        return IntTax;
    }

    public ArrayList<IntTaxDataArrayClass> getIntTaxDataArray() {
        return IntTaxDataArray;
    }

    public void setIntBaseFare(String intBaseFare) {
        IntBaseFare = intBaseFare;
    }

    public void setIntPassengerType(String intPassengerType) {
        IntPassengerType = intPassengerType;
    }

    public void setIntTax(String intTax) {
        IntTax = intTax;
    }

    public void setIntTaxDataArray(ArrayList<IntTaxDataArrayClass> intTaxDataArray) {
        IntTaxDataArray = intTaxDataArray;
    }

    @SerializedName("IntPassengerType")
    public String IntPassengerType;
    @SerializedName("IntBaseFare")
    public String IntBaseFare;
    @SerializedName("IntTax")
    public String IntTax;
    @SerializedName("IntTaxDataArray")
    public ArrayList<IntTaxDataArrayClass> IntTaxDataArray;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is passenger type, base fare, tax, then the tax list, and the Parcel constructor
     * must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IntPassengerType);
        dest.writeString(IntBaseFare);
        dest.writeString(IntTax);
        dest.writeTypedList(IntTaxDataArray);

    }

    /**
     * Creates the tax list before reading because readTypedList fills an existing list, using
     * IntTaxDataArrayClass.CREATOR for each element.
     */
    protected FareAry(Parcel in) {
        IntPassengerType = in.readString();
        IntBaseFare = in.readString();
        IntTax = in.readString();
        IntTaxDataArray = new ArrayList<>();
        in.readTypedList(IntTaxDataArray, IntTaxDataArrayClass.CREATOR);
    }

    public static final Creator<FareAry> CREATOR = new Creator<FareAry>() {
        @Override
        public FareAry createFromParcel(Parcel in) {
            return new FareAry(in);
        }

        @Override
        public FareAry[] newArray(int size) {
            return new FareAry[size];
        }
    };
}
