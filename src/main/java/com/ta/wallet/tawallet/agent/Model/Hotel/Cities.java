/*
 * Holds one city record with its location, state, country and audit fields, and lets Android move
 * it between components in a Parcel. writeToParcel writes all fifteen fields in a fixed order, and
 * the protected Parcel constructor reads them back in that same order. CREATOR ties the two
 * together for the platform. There is no no-arg or value constructor here, so within the shown
 * code the Parcel constructor is the only way to build an instance.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class Cities implements Parcelable {
    private  int CityId;
    private int CityKeyId;
    private String CityName;
    private int LocationId;
    private String LocationName;
    private String StateCode;
    private String StateName;
    private String CountryCode;
    private String CountryName;
    /**
     * A Parcel has no boolean write in this code, so IsAlias travels as a byte: 1 for true, 0 for
     * false. On read, any nonzero byte becomes true.
     */
    private boolean IsAlias;
    private int StateId;
    private String CreatedBy;
    /**
     * The created and modified dates are plain strings, copied through without any parsing or
     * format check.
     */
    private String CreatedDate;
    private String ModifiedBy;
    private String ModifiedDate ;



    /**
     * This read order must mirror writeToParcel value for value across all fifteen fields. Adding
     * a field to one method but not the other shifts every later value, and ints are then read
     * from string data.
     */
    protected Cities(Parcel in) {
        CityId = in.readInt();
        CityKeyId = in.readInt();
        CityName = in.readString();
        LocationId = in.readInt();
        LocationName = in.readString();
        StateCode = in.readString();
        StateName = in.readString();
        CountryCode = in.readString();
        CountryName = in.readString();
        IsAlias = in.readByte() != 0;
        StateId = in.readInt();
        CreatedBy = in.readString();
        CreatedDate = in.readString();
        ModifiedBy = in.readString();
        ModifiedDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The ints, the strings and the single byte for IsAlias are written in declaration order, and
     * that is exactly the order the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CityId);
        dest.writeInt(CityKeyId);
        dest.writeString(CityName);
        dest.writeInt(LocationId);
        dest.writeString(LocationName);
        dest.writeString(StateCode);
        dest.writeString(StateName);
        dest.writeString(CountryCode);
        dest.writeString(CountryName);
        dest.writeByte((byte) (IsAlias ? 1 : 0));
        dest.writeInt(StateId);
        dest.writeString(CreatedBy);
        dest.writeString(CreatedDate);
        dest.writeString(ModifiedBy);
        dest.writeString(ModifiedDate);
    }

    /**
     * Android looks up this static CREATOR to rebuild a Cities from a Parcel. newArray only
     * allocates the slots, and each one starts as null.
     */
    public static final Creator<Cities> CREATOR = new Creator<Cities>() {
        @Override
        public Cities createFromParcel(Parcel in) {
            return new Cities(in);
        }

        @Override
        public Cities[] newArray(int size) {
            return new Cities[size];
        }
    };

    public int getCityId() {
        return CityId;
    }

    public int getCityKeyId() {
        return CityKeyId;
    }

    public String getCityName() {
        return CityName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getCountryName() {
        return CountryName;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public boolean getIsAlias() {
        return IsAlias;
    }

    public int getLocationId() {
        return LocationId;
    }

    public String getLocationName() {
        return LocationName;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public String getStateCode() {
        return StateCode;
    }

    public int getStateId() {
        return StateId;
    }

    public String getStateName() {
        return StateName;
    }

    /**
     * Setters store values without validation; an id of 0 or a null name is accepted as is.
     */
    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public void setCityKeyId(int cityKeyId) {
        CityKeyId = cityKeyId;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public void setIsAlias(boolean isAlias) {
        IsAlias = isAlias;
    }

    public void setLocationId(int locationId) {
        LocationId = locationId;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public void setStateCode(String stateCode) {
        StateCode = stateCode;
    }

    public void setStateId(int stateId) {
        StateId = stateId;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }
}
