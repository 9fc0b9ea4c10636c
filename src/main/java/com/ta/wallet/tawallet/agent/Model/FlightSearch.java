/*
 * Bundles the settings of one flight search so that one Android component can hand them to another
 * as a Parcelable. These cover source and destination, three counts, a travel class, two int type
 * codes, two dates, airport names and descriptions, and a user type. A caller builds it with the
 * fifteen-argument constructor, and CREATOR rebuilds it on the receiving side through the Parcel
 * constructor. The values are exposed both by getters and by the public fields themselves.
 * writeToParcel and the Parcel constructor walk the fields in the same order.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class FlightSearch implements Parcelable
{

    /**
     * The fields are public and also have setters, so code can change a value directly without
     * going through any method. No value is checked either way, so counts may be negative and
     * strings may be null.
     */
    public String source;
    public String destination;
    public int adults;
    public int childrens;
    public int infants;
    public String travelClass;
    public int flightType;
    public int tripType;
    public String journeyDate;
    public String returnDate;
    public String FromAirportName;
    public String ToAirportName;
    public String fromAirportDesc;
    public String toAirportDesc;
    public int userType;

    /**
     * Reads fifteen values in writeToParcel's order: two strings, three ints, a string, two ints,
     * six strings and a final int. Because ints and strings alternate, one misplaced read corrupts
     * every field that follows it.
     */
    protected FlightSearch(Parcel in)
    {
        this.source = in.readString();
        this.destination = in.readString();
        this.adults = in.readInt();
        this.childrens = in.readInt();
        this.infants = in.readInt();
        this.travelClass = in.readString();
        this.flightType = in.readInt();
        this.tripType = in.readInt();
        this.journeyDate = in.readString();
        this.returnDate = in.readString();
        this.FromAirportName = in.readString();
        this.ToAirportName = in.readString();
        this.fromAirportDesc = in.readString();
        this.toAirportDesc = in.readString();
        this.userType = in.readInt();
    }

    /**
     * Lets the Android framework recreate a FlightSearch from a Parcel. newArray allocates an
     * array whose slots are all null.
     */
    public static final Creator<FlightSearch> CREATOR = new Creator<FlightSearch>()
    {
        @Override
        public FlightSearch createFromParcel(Parcel in)
        {
            return new FlightSearch(in);
        }

        @Override
        public FlightSearch[] newArray(int size)
        {
            return new FlightSearch[size];
        }
    };

    /**
     * Stores each argument as given, without checks. Many neighbouring parameters share a type, so
     * swapping adults and infants, or journeyDate and returnDate, still compiles and yields a
     * wrong search.
     */
    public FlightSearch(String source, String destination, int adults, int childrens, int infants, String travelClass, int flightType, int tripType, String journeyDate, String returnDate, String fromAirportName, String toAirportName, String fromAirportDesc, String toAirportDesc, int userType) {
        this.source = source;
        this.destination = destination;
        this.adults = adults;
        this.childrens = childrens;
        this.infants = infants;
        this.travelClass = travelClass;
        this.flightType = flightType;
        this.tripType = tripType;
        this.journeyDate = journeyDate;
        this.returnDate = returnDate;
        FromAirportName = fromAirportName;
        ToAirportName = toAirportName;
        this.fromAirportDesc = fromAirportDesc;
        this.toAirportDesc = toAirportDesc;
        this.userType = userType;
    }

    public int getAdults() {
        return adults;
    }

    public int getChildrens() {
        return childrens;
    }

    public String getDestination() {
        return destination;
    }

    public int getFlightType() {
        return flightType;
    }

    public String getFromAirportDesc() {
        return fromAirportDesc;
    }

    public String getFromAirportName() {
        return FromAirportName;
    }

    public int getInfants() {
        return infants;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getSource() {
        return source;
    }

    public String getToAirportDesc() {
        return toAirportDesc;
    }

    public String getToAirportName() {
        return ToAirportName;
    }

    public String getTravelClass() {
        return travelClass;
    }

    public int getTripType() {
        return tripType;
    }

    public int getUserType() {
        return userType;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public void setChildrens(int childrens) {
        this.childrens = childrens;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setFlightType(int flightType) {
        this.flightType = flightType;
    }

    public void setFromAirportDesc(String fromAirportDesc) {
        this.fromAirportDesc = fromAirportDesc;
    }

    public void setFromAirportName(String fromAirportName) {
        FromAirportName = fromAirportName;
    }

    public void setInfants(int infants) {
        this.infants = infants;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToAirportDesc(String toAirportDesc) {
        this.toAirportDesc = toAirportDesc;
    }

    public void setToAirportName(String toAirportName) {
        ToAirportName = toAirportName;
    }

    public void setTravelClass(String travelClass) {
        this.travelClass = travelClass;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Sets the wire order that the Parcel constructor reads back. The flags argument is
        // ignored, and null strings are written as nulls.
        dest.writeString(this.source);
        dest.writeString(this.destination);
        dest.writeInt(this.adults);
        dest.writeInt(this.childrens);
        dest.writeInt(this.infants);
        dest.writeString(this.travelClass);
        dest.writeInt(this.flightType);
        dest.writeInt(this.tripType);
        dest.writeString(this.journeyDate);
        dest.writeString(this.returnDate);
        dest.writeString(this.FromAirportName);
        dest.writeString(this.ToAirportName);
        dest.writeString(this.fromAirportDesc);
        dest.writeString(this.toAirportDesc);
        dest.writeInt(this.userType);
    }
}
