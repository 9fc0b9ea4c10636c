/*
 * Holds one record of an id, a TAConnectMerchantID, a value, a name and an active flag, and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the five fields in the same order, because a Parcel is read back by position. The
 * only constructor reads from a Parcel, so instances built here come through CREATOR.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelClassSection implements Parcelable {

    /**
     * The platform uses this to rebuild instances from a Parcel; newArray only allocates, so every
     * slot starts null.
     */
    public static final Creator<ModelClassSection> CREATOR = new Creator<ModelClassSection>() {
        @Override
        public ModelClassSection createFromParcel(Parcel in) {
            return new ModelClassSection(in);
        }

        @Override
        public ModelClassSection[] newArray(int size) {
            return new ModelClassSection[size];
        }
    };
    private int Id;
    private int TAConnectMerchantID;
    private String Value;
    private String Name;
    private boolean IsActive;


    protected ModelClassSection(Parcel in) {
        Id = in.readInt();
        TAConnectMerchantID = in.readInt();
        Value = in.readString();
        Name = in.readString();
        // The flag travels as one byte, and any nonzero byte reads back as true, which matches the
        // 1 or 0 that writeToParcel writes.
        IsActive = in.readByte() != 0;
    }

    public int getId() {
        return Id;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public String getName() {
        return Name;
    }

    public int getTAConnectMerchantID() {
        return TAConnectMerchantID;
    }

    public String getValue() {
        return Value;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setTAConnectMerchantID(int TAConnectMerchantID) {
        this.TAConnectMerchantID = TAConnectMerchantID;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(TAConnectMerchantID);
        dest.writeString(Value);
        dest.writeString(Name);
        dest.writeByte((byte) (IsActive ? 1 : 0));
    }
}
