/*
 * Holds one airport entry of five nullable strings and lets it travel between Android components
 * as a Parcelable. The five-argument constructor or the setters fill the fields. writeToParcel
 * writes them in a fixed order, and CREATOR rebuilds the object through the Parcel constructor,
 * which reads them back in that same order.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class AirportsList implements Parcelable
{
    public String AirportCode = null;
    public String City = null;
    public String Country = null;
    public String AirportDesc = null;
    public String Type = null;

    public AirportsList(String airportCode, String city, String country, String airportDesc, String type) {
        AirportCode = airportCode;
        City = city;
        Country = country;
        AirportDesc = airportDesc;
        Type = type;
    }

    public String getAirportCode() {
        return AirportCode;
    }

    public String getAirportDesc() {
        return AirportDesc;
    }

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public String getType() {
        return Type;
    }

    public void setAirportCode(String airportCode) {
        AirportCode = airportCode;
    }

    public void setAirportDesc(String airportDesc) {
        AirportDesc = airportDesc;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. Every field is a
     * String, so swapping two reads would not raise an error; it would quietly put, for example,
     * the city value into AirportCode.
     */
    public AirportsList(Parcel in)
    {
        this.AirportCode = in.readString();
        this.City = in.readString();
        this.Country = in.readString();
        this.AirportDesc = in.readString();
        this.Type = in.readString();
    }

    public static final Creator<AirportsList> CREATOR = new Creator<AirportsList>()
    {
        @Override
        public AirportsList createFromParcel(Parcel in)
        {
            return new AirportsList(in);
        }

        @Override
        public AirportsList[] newArray(int size)
        {
            return new AirportsList[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This write order is the format the Parcel constructor depends on. A new field must be
        // added at the same position in both methods.
        dest.writeString(this.AirportCode);
        dest.writeString(this.City);
        dest.writeString(this.Country);
        dest.writeString(this.AirportDesc);
        dest.writeString(this.Type);
    }
}
