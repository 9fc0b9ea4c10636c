/*
 * Wraps the JSON array under the key FareAry as a list of per-passenger fare rows and carries it
 * across components as a typed list in a Parcel. No accessors are declared, so the list is reached
 * through its public field.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FareBreakUp implements Parcelable {

    @SerializedName("FareAry")
    public ArrayList<FareAry> fareAryClasses;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(fareAryClasses);
    }

    protected FareBreakUp(Parcel in) {
        fareAryClasses = new ArrayList<>();
        in.readTypedList(fareAryClasses, FareAry.CREATOR);
    }

    public static final Creator<FareBreakUp> CREATOR = new Creator<FareBreakUp>() {
        @Override
        public FareBreakUp createFromParcel(Parcel in) {
            return new FareBreakUp(in);
        }

        @Override
        public FareBreakUp[] newArray(int size) {
            return new FareBreakUp[size];
        }
    };
}
