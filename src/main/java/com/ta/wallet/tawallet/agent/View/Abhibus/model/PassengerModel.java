/*
 * Holds one passenger's name, age, gender and an error string, all as text, and passes them
 * through a Parcel. writeToParcel and the protected Parcel constructor must keep the same
 * four-field order.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerModel implements Parcelable {
    String mName;
    String mAge;
    String mGender;
    String error;
    /**
     * Stores the arguments as given with no validation, so null or empty values pass straight
     * through and are parceled as they are.
     */
    public PassengerModel(String mName,String mAge,String mGender,String error){
        this.mName=mName;
        this.mAge=mAge;
        this.mGender=mGender;
        this.error=error;
    }

    protected PassengerModel(Parcel in) {
        mName = in.readString();
        mAge = in.readString();
        mGender = in.readString();
        error = in.readString();
    }

    /**
     * Android requires this exact name; createFromParcel delegates to the protected constructor.
     */
    public static final Creator<PassengerModel> CREATOR = new Creator<PassengerModel>() {
        @Override
        public PassengerModel createFromParcel(Parcel in) {
            return new PassengerModel(in);
        }

        @Override
        public PassengerModel[] newArray(int size) {
            return new PassengerModel[size];
        }
    };

    public String getError() {
        return error;
    }

    public String getmAge() {
        return mAge;
    }

    public String getmGender() {
        return mGender;
    }

    public String getmName() {
        return mName;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    public void setmGender(String mGender) {
        this.mGender = mGender;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, age, gender, error, matching the Parcel constructor read for read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mAge);
        dest.writeString(mGender);
        dest.writeString(error);
    }
}
