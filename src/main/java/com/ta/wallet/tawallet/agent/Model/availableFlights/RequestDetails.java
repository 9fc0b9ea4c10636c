/*
 * Describes a search request as public strings: mode, source, destination, counts of adults,
 * children and infants, departure and return dates, and a MultiCityearch value. It is Parcelable
 * so a request can be handed between screens. The CREATOR delegates to the protected Parcel
 * constructor, which reads nine strings in the order writeToParcel writes them. The fields are
 * public and also have getters and setters, so callers may use either to read or change a request.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestDetails implements Parcelable {
    public static final Creator<RequestDetails> CREATOR = new Creator<RequestDetails>() {
        @Override
        public RequestDetails createFromParcel(Parcel in) {
            return new RequestDetails(in);
        }

        @Override
        public RequestDetails[] newArray(int size) {
            return new RequestDetails[size];
        }
    };
    public String Mode;
    public String Source;
    public String Destination;
    /**
     * Passenger counts are strings, so this class applies no numeric check and no non-negative
     * rule to them.
     */
    public String Adults;
    public String Children;
    public String Infants;
    public String DepartDate;
    /**
     * ReturnDate is stored whatever Mode holds; nothing here ties its presence to the mode.
     */
    public String ReturnDate;
    public String MultiCityearch;

    /**
     * Reads nine strings in a fixed order. A new field has to be inserted at the same position
     * here and in writeToParcel, or every later field shifts.
     */
    protected RequestDetails(Parcel in) {
        Mode = in.readString();
        Source = in.readString();
        Destination = in.readString();
        Adults = in.readString();
        Children = in.readString();
        Infants = in.readString();
        DepartDate = in.readString();
        ReturnDate = in.readString();
        MultiCityearch = in.readString();
    }

    /**
     * Parameters are assigned one to one with no validation. A null is kept as is, written to the
     * parcel as a null string and read back as null.
     */
    public RequestDetails(String mode, String source, String destination, String adults, String children, String infants, String departDate, String returnDate, String multiCityearch) {
        Mode = mode;
        Source = source;
        Destination = destination;
        Adults = adults;
        Children = children;
        Infants = infants;
        DepartDate = departDate;
        ReturnDate = returnDate;
        MultiCityearch = multiCityearch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Mode);
        dest.writeString(Source);
        dest.writeString(Destination);
        dest.writeString(Adults);
        dest.writeString(Children);
        dest.writeString(Infants);
        dest.writeString(DepartDate);
        dest.writeString(ReturnDate);
        dest.writeString(MultiCityearch);
    }

    public String getAdults() {
        return Adults;
    }

    public String getChildren() {
        return Children;
    }

    public String getDepartDate() {
        return DepartDate;
    }

    public String getDestination() {
        return Destination;
    }

    public String getInfants() {
        return Infants;
    }

    public String getMode() {
        return Mode;
    }

    public String getMultiCityearch() {
        return MultiCityearch;
    }

    public String getReturnDate() {
        return ReturnDate;
    }

    public String getSource() {
        return Source;
    }

    public void setAdults(String adults) {
        Adults = adults;
    }

    public void setChildren(String children) {
        Children = children;
    }

    public void setDepartDate(String departDate) {
        DepartDate = departDate;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public void setInfants(String infants) {
        Infants = infants;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public void setMultiCityearch(String multiCityearch) {
        MultiCityearch = multiCityearch;
    }

    public void setReturnDate(String returnDate) {
        ReturnDate = returnDate;
    }

    public void setSource(String source) {
        Source = source;
    }
}
