/*
 * Holds an Id and a Key string and makes the pair Parcelable. CREATOR rebuilds it through the
 * protected constructor, which reads Id then Key just as writeToParcel writes them.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class OriginDestinationoptionId implements Parcelable {

    protected OriginDestinationoptionId(Parcel in) {
        Id = in.readString();
        Key = in.readString();
    }

    public static final Creator<OriginDestinationoptionId> CREATOR = new Creator<OriginDestinationoptionId>() {
        @Override
        public OriginDestinationoptionId createFromParcel(Parcel in) {
            return new OriginDestinationoptionId(in);
        }

        @Override
        public OriginDestinationoptionId[] newArray(int size) {
            return new OriginDestinationoptionId[size];
        }
    };

    /**
     * Getters return the public fields unchanged; code may also read Id and Key directly.
     */
    public String getId() {
        return Id;
    }

    public String getKey() {
        return Key;
    }

    public String Id;
    public String Key;

    /**
     * Stores both strings as given; either may be null, and writeToParcel carries a null through
     * unchanged.
     */
    public OriginDestinationoptionId(String id, String key) {
        Id = id;
        Key = key;
    }
    public void setId(String id) {
        Id = id;
    }

    public void setKey(String key) {
        Key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(Key);
    }
}
