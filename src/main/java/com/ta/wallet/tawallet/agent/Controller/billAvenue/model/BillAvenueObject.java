/*
 * Describes one parameter with six strings: its name, data type, whether it is optional, minimum
 * and maximum length, and a regex. It moves them between components as a Parcelable. Nothing here
 * validates or converts the values.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BillAvenueObject implements Parcelable {

    /**
     * isOptional, minLength and maxLength are strings, not booleans or numbers. Readers must parse
     * them and handle null or non-numeric text themselves.
     */
    private String paramName, dataType, isOptional, minLength, maxLength, regEx;

    /**
     * The field order here must match writeToParcel, since a Parcel is read by position.
     */
    protected BillAvenueObject(Parcel in) {
        paramName = in.readString();
        dataType = in.readString();
        isOptional = in.readString();
        minLength = in.readString();
        maxLength = in.readString();
        regEx = in.readString();
    }

    public static final Creator<BillAvenueObject> CREATOR = new Creator<BillAvenueObject>() {
        @Override
        public BillAvenueObject createFromParcel(Parcel in) {
            return new BillAvenueObject(in);
        }

        @Override
        public BillAvenueObject[] newArray(int size) {
            return new BillAvenueObject[size];
        }
    };

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getIsOptional() {
        return isOptional;
    }

    public void setIsOptional(String isOptional) {
        this.isOptional = isOptional;
    }

    public String getMinLength() {
        return minLength;
    }

    public void setMinLength(String minLength) {
        this.minLength = minLength;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Returns the pattern text as stored, without compiling it.
     */
    public String getRegEx() { return regEx; }

    public void setRegEx(String regEx) { this.regEx = regEx; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six fields in the order the constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getParamName());
        dest.writeString(getDataType());
        dest.writeString(getIsOptional());
        dest.writeString(getMinLength());
        dest.writeString(getMaxLength());
        dest.writeString(getRegEx());
    }
}
