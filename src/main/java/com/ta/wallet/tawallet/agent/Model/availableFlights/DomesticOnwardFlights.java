/*
 * Models one onward flight option from an availability search, with fare details, a list of flight
 * segments, an origin-destination option id, request details and several string flags; the
 * annotated fields are bound to the capitalised JSON keys through Gson. Instances move between
 * Android components as Parcelable: writeToParcel flattens the fields, and the Parcel constructor,
 * reached through CREATOR, rebuilds them in the same order. Nested objects go through their own
 * Parcelable code, so each nested class must also keep its own read and write order in step.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DomesticOnwardFlights implements Parcelable {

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
    public String IsLCC;

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them.
     * Moving, adding or removing a read without the matching write shifts every later field and
     * corrupts the result. Each readParcelable call passes its class's loader so the class name
     * stored in the parcel can be resolved.
     */
    protected DomesticOnwardFlights(Parcel in) {
        fareDetails = in.readParcelable(FareDetails.class.getClassLoader());
        IntOnward = in.readString();
        // readTypedList adds elements into a list it is given rather than returning one, so an
        // empty list is created first.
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
     * Lets the Parcel machinery build single instances through the protected constructor and typed
     * arrays through newArray.
     */
    public static final Creator<DomesticOnwardFlights> CREATOR = new Creator<DomesticOnwardFlights>() {
        @Override
        public DomesticOnwardFlights createFromParcel(Parcel in) {
            return new DomesticOnwardFlights(in);
        }

        @Override
        public DomesticOnwardFlights[] newArray(int size) {
            return new DomesticOnwardFlights[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them: fare details, onward flag,
     * segments, option id, return and multi flags, request details, provider, affiliate id, then
     * the low-cost flag last. writeParcelable also records each nested object's class name, which
     * is why the reader needs a class loader.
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
}
