/*
 * Models one return flight option with the same fields, Gson key bindings and Parcel layout as the
 * onward flight model, so both classes write their fields in the same order. Besides the Parcel
 * constructor used through CREATOR, a public constructor lets calling code assemble an instance
 * from parts it has already parsed. Nested fare details, option id and request details are
 * parcelled through their own Parcelable implementations, and the segment list is parcelled as a
 * typed list of FlightSegments.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DomesticReturnFlights implements Parcelable {
    @SerializedName("FareDetails")
    public FareDetails fareDetails;
    public String IntOnward;
    @SerializedName("FlightSegments")
    public ArrayList<FlightSegments> flightSegments;
    @SerializedName("OriginDestinationoptionId")
    public OriginDestinationoptionId originDestinationoptionId;
    public String IntReturn;
    public String IntMulti;
    @SerializedName("RequestDetails")
    public RequestDetails requestDetails;
    public String Provider;
    public String AffiliateId;

    /**
     * Reads fields in the exact order writeToParcel writes them, with IsLCC last even though that
     * field is declared further down. Any change to one side needs the same change to the other.
     */
    protected DomesticReturnFlights(Parcel in) {
        fareDetails = in.readParcelable(FareDetails.class.getClassLoader());
        IntOnward = in.readString();
        // Starts from an empty list because readTypedList adds into the list passed to it.
        flightSegments = new ArrayList<>();
        in.readTypedList(flightSegments, FlightSegments.CREATOR);
        originDestinationoptionId = in.readParcelable(OriginDestinationoptionId.class.getClassLoader());
        IntReturn = in.readString();
        IntMulti = in.readString();
        requestDetails = in.readParcelable(RequestDetails.class.getClassLoader());
        Provider = in.readString();
        AffiliateId = in.readString();
        IsLCC = in.readString();
    }

    /**
     * Stores the given list and objects by reference, so later changes the caller makes to the
     * segment list show up in this instance too. The parameter order differs from both the field
     * declarations and the parcel order, so arguments must be matched by name, not by position.
     */
    public DomesticReturnFlights(FareDetails fareDetails, ArrayList<FlightSegments> flightSegments, OriginDestinationoptionId originDestinationoptionId, String intOnward, String intReturn, String intMulti, RequestDetails requestDetails, String provider, String affiliateId, String isLCC) {
        this.fareDetails = fareDetails;
        this.flightSegments = flightSegments;
        this.originDestinationoptionId = originDestinationoptionId;
        IntOnward = intOnward;
        IntReturn = intReturn;
        IntMulti = intMulti;
        this.requestDetails = requestDetails;
        Provider = provider;
        AffiliateId = affiliateId;
        IsLCC = isLCC;
    }

    public String getAffiliateId() {
        return AffiliateId;
    }

    public FareDetails getFareDetails() {
        return fareDetails;
    }

    public ArrayList<FlightSegments> getFlightSegments() {
        return flightSegments;
    }

    public String getIntMulti() {
        return IntMulti;
    }

    public String getIntOnward() {
        return IntOnward;
    }

    public String getIntReturn() {
        return IntReturn;
    }

    public String getIsLCC() {
        return IsLCC;
    }

    public OriginDestinationoptionId getOriginDestinationoptionId() {
        return originDestinationoptionId;
    }

    public String getProvider() {
        return Provider;
    }

    public RequestDetails getRequestDetails() {
        return requestDetails;
    }


    public void setAffiliateId(String affiliateId) {
        AffiliateId = affiliateId;
    }

    public void setFareDetails(FareDetails fareDetails) {
        this.fareDetails = fareDetails;
    }

    public void setFlightSegments(ArrayList<FlightSegments> flightSegments) {
        this.flightSegments = flightSegments;
    }

    public void setIntMulti(String intMulti) {
        IntMulti = intMulti;
    }

    public void setIntOnward(String intOnward) {
        IntOnward = intOnward;
    }

    public void setIntReturn(String intReturn) {
        IntReturn = intReturn;
    }

    public void setIsLCC(String isLCC) {
        IsLCC = isLCC;
    }

    public void setOriginDestinationoptionId(OriginDestinationoptionId originDestinationoptionId) {
        this.originDestinationoptionId = originDestinationoptionId;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public void setRequestDetails(RequestDetails requestDetails) {
        this.requestDetails = requestDetails;
    }


    /**
     * Declared after the accessors, but its place in the parcel is fixed by writeToParcel and the
     * Parcel constructor, where it always comes last.
     */
    public String IsLCC;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the fields for transfer between components. A null string is written as null and
     * read back as null, and a null nested object comes back from readParcelable as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(fareDetails, flags);
        dest.writeString(IntOnward);
        dest.writeTypedList(flightSegments);
        dest.writeParcelable(originDestinationoptionId, flags);
        dest.writeString(IntReturn);
        dest.writeString(IntMulti);
        dest.writeParcelable(requestDetails, flags);
        dest.writeString(Provider);
        dest.writeString(AffiliateId);
        dest.writeString(IsLCC);
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * supplies typed arrays for bulk reads.
     */
    public static final Creator<DomesticReturnFlights> CREATOR = new Creator<DomesticReturnFlights>() {
        @Override
        public DomesticReturnFlights createFromParcel(Parcel in) {
            return new DomesticReturnFlights(in);
        }

        @Override
        public DomesticReturnFlights[] newArray(int size) {
            return new DomesticReturnFlights[size];
        }
    };
}
