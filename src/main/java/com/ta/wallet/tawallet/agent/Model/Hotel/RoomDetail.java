/*
 * Holds one hotel room offer that Gson fills from the JSON keys named in the @SerializedName
 * annotations, and that Android can pass between components through a Parcel. writeToParcel
 * flattens every field in a fixed sequence, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads the same sequence back. The nested PartnerFareDatails travels as its
 * own Parcelable, and the one boolean travels as a byte. The getters and setters only read or
 * replace single fields, with no checks and no derived values.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ta.wallet.tawallet.agent.Model.availableFlights.PartnerFareDatails;

public class RoomDetail implements Parcelable {

    /**
     * Each annotation names the exact JSON key Gson reads, so renaming a Java field does not
     * change the key. There is no no-argument constructor, so under Gson's usual handling a key
     * missing from the JSON leaves its field at the JVM default: null, 0, 0.0 or false.
     */
    @SerializedName("RoomIndex")
    private String RoomIndex;
    @SerializedName("RateType")
    private String RateType;
    @SerializedName("HotelPackage")
    private String HotelPackage;
    @SerializedName("RoomType")
    private String RoomType;
    @SerializedName("RoomBasis")
    private String RoomBasis;
    @SerializedName("RoomTypeCode")
    private String RoomTypeCode;
    @SerializedName("RatePlanCode")
    private String RatePlanCode;
    @SerializedName("Validdays")
    private String Validdays;
    @SerializedName("WsKey")
    private String WsKey;
    /**
     * The counts and amounts below are plain int and double values with no range checks or
     * rounding here, so a negative or fractional amount from the JSON is kept as given.
     */
    @SerializedName("ExtGuestTotal")
    private int ExtGuestTotal;
    @SerializedName("RoomTotal")
    private double RoomTotal;
    @SerializedName("RoomNetTotal")
    private double RoomNetTotal;
    @SerializedName("PartnerFareDatails")
    private PartnerFareDatails PartnerFareDatails;
    @SerializedName("ServicetaxTotal")
    private double ServicetaxTotal;
    @SerializedName("Discount")
    private double Discount;
    @SerializedName("Commission")
    private double Commission;
    @SerializedName("expediaPropertyId")
    private String expediaPropertyId;
    @SerializedName("RoomCancellationPolicy")
    private String RoomCancellationPolicy;
    @SerializedName("NoOfPax")
    private int NoOfPax;
    @SerializedName("RefundRule")
    private String RefundRule;
    @SerializedName("Inclusions")
    private String Inclusions;
    @SerializedName("Exclusions")
    private String Exclusions;
    @SerializedName("RoomCount")
    private int RoomCount;
    @SerializedName("MaxAdultOccupancy")
    private int MaxAdultOccupancy;
    @SerializedName("MaxChildOccupancy")
    private int MaxChildOccupancy;
    @SerializedName("BedType")
    private String BedType;
    @SerializedName("RoomView")
    private String RoomView;
    @SerializedName("RoomDescription")
    private String RoomDescription;
    @SerializedName("RoomAmenities")
    private String RoomAmenities;
    @SerializedName("IncExcCondition")
    private String IncExcCondition;
    @SerializedName("IsInclusion")
    private boolean IsInclusion;
    @SerializedName("Images")
    private String Images;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: strings, then ints, doubles
     * and the nested object, interleaved as listed. A Parcel carries no field names, so adding,
     * removing or reordering a field on only one side shifts every later value into the wrong
     * field or type.
     */
    protected RoomDetail(Parcel in) {
        RoomIndex = in.readString();
        RateType = in.readString();
        HotelPackage = in.readString();
        RoomType = in.readString();
        RoomBasis = in.readString();
        RoomTypeCode = in.readString();
        RatePlanCode = in.readString();
        Validdays = in.readString();
        WsKey = in.readString();
        ExtGuestTotal = in.readInt();
        RoomTotal = in.readDouble();
        RoomNetTotal = in.readDouble();
        PartnerFareDatails = in.readParcelable(PartnerFareDatails.class.getClassLoader());
        ServicetaxTotal = in.readDouble();
        Discount = in.readDouble();
        Commission = in.readDouble();
        expediaPropertyId = in.readString();
        RoomCancellationPolicy = in.readString();
        NoOfPax = in.readInt();
        RefundRule = in.readString();
        Inclusions = in.readString();
        Exclusions = in.readString();
        RoomCount = in.readInt();
        MaxAdultOccupancy = in.readInt();
        MaxChildOccupancy = in.readInt();
        BedType = in.readString();
        RoomView = in.readString();
        RoomDescription = in.readString();
        RoomAmenities = in.readString();
        IncExcCondition = in.readString();
        IsInclusion = in.readByte() != 0;
        Images = in.readString();
    }

    /**
     * Android finds this static field by reflection to rebuild parcelled instances, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<RoomDetail> CREATOR = new Creator<RoomDetail>() {
        @Override
        public RoomDetail createFromParcel(Parcel in) {
            return new RoomDetail(in);
        }

        @Override
        public RoomDetail[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; the framework fills the
            // slots itself.
            return new RoomDetail[size];
        }
    };

    /**
     * The accessors from here on read or replace one field each, with no validation, so any setter
     * accepts null or out-of-range values.
     */
    public String getBedType() {
        return BedType;
    }

    public double getCommission() {
        return Commission;
    }

    public double getDiscount() {
        return Discount;
    }

    public String getExclusions() {
        return Exclusions;
    }

    public String getExpediaPropertyId() {
        return expediaPropertyId;
    }

    public int getExtGuestTotal() {
        return ExtGuestTotal;
    }

    public String getHotelPackage() {
        return HotelPackage;
    }

    public String getImages() {
        return Images;
    }

    public String getIncExcCondition() {
        return IncExcCondition;
    }

    public String getInclusions() {
        return Inclusions;
    }

    /**
     * Named with a get prefix rather than is, so bean-style tools see the property as isInclusion.
     */
    public boolean getIsInclusion() {
        return IsInclusion;
    }

    public int getMaxAdultOccupancy() {
        return MaxAdultOccupancy;
    }

    public int getMaxChildOccupancy() {
        return MaxChildOccupancy;
    }

    public int getNoOfPax() {
        return NoOfPax;
    }

    public PartnerFareDatails getPartnerFareDatails() {
        return PartnerFareDatails;
    }

    public String getRatePlanCode() {
        return RatePlanCode;
    }

    public String getRateType() {
        return RateType;
    }

    public String getRefundRule() {
        return RefundRule;
    }

    public String getRoomAmenities() {
        return RoomAmenities;
    }

    public String getRoomBasis() {
        return RoomBasis;
    }

    public String getRoomCancellationPolicy() {
        return RoomCancellationPolicy;
    }

    public int getRoomCount() {
        return RoomCount;
    }

    public String getRoomDescription() {
        return RoomDescription;
    }

    public String getRoomIndex() {
        return RoomIndex;
    }

    public double getRoomNetTotal() {
        return RoomNetTotal;
    }

    public double getRoomTotal() {
        return RoomTotal;
    }

    public String getRoomType() {
        return RoomType;
    }

    public String getRoomTypeCode() {
        return RoomTypeCode;
    }

    public String getRoomView() {
        return RoomView;
    }

    public double getServicetaxTotal() {
        return ServicetaxTotal;
    }

    public String getValiddays() {
        return Validdays;
    }

    public String getWsKey() {
        return WsKey;
    }

    public void setBedType(String bedType) {
        BedType = bedType;
    }

    public void setCommission(double commission) {
        Commission = commission;
    }

    public void setDiscount(double discount) {
        Discount = discount;
    }

    public void setExclusions(String exclusions) {
        Exclusions = exclusions;
    }

    public void setExpediaPropertyId(String expediaPropertyId) {
        this.expediaPropertyId = expediaPropertyId;
    }

    public void setExtGuestTotal(int extGuestTotal) {
        ExtGuestTotal = extGuestTotal;
    }

    public void setHotelPackage(String hotelPackage) {
        HotelPackage = hotelPackage;
    }

    public void setImages(String images) {
        Images = images;
    }

    public void setIncExcCondition(String incExcCondition) {
        IncExcCondition = incExcCondition;
    }

    public void setInclusions(String inclusions) {
        Inclusions = inclusions;
    }

    public void setIsInclusion(boolean isInclusion) {
        IsInclusion = isInclusion;
    }

    public void setMaxAdultOccupancy(int maxAdultOccupancy) {
        MaxAdultOccupancy = maxAdultOccupancy;
    }

    public void setMaxChildOccupancy(int maxChildOccupancy) {
        MaxChildOccupancy = maxChildOccupancy;
    }

    public void setNoOfPax(int noOfPax) {
        NoOfPax = noOfPax;
    }

    public void setPartnerFareDatails(PartnerFareDatails partnerFareDatails) {
        PartnerFareDatails = partnerFareDatails;
    }

    public void setRatePlanCode(String ratePlanCode) {
        RatePlanCode = ratePlanCode;
    }

    public void setRateType(String rateType) {
        RateType = rateType;
    }

    public void setRefundRule(String refundRule) {
        RefundRule = refundRule;
    }

    public void setRoomAmenities(String roomAmenities) {
        RoomAmenities = roomAmenities;
    }

    public void setRoomBasis(String roomBasis) {
        RoomBasis = roomBasis;
    }

    public void setRoomCancellationPolicy(String roomCancellationPolicy) {
        RoomCancellationPolicy = roomCancellationPolicy;
    }

    public void setRoomCount(int roomCount) {
        RoomCount = roomCount;
    }

    public void setRoomDescription(String roomDescription) {
        RoomDescription = roomDescription;
    }

    public void setRoomIndex(String roomIndex) {
        RoomIndex = roomIndex;
    }

    public void setRoomNetTotal(double roomNetTotal) {
        RoomNetTotal = roomNetTotal;
    }

    public void setRoomTotal(double roomTotal) {
        RoomTotal = roomTotal;
    }

    public void setRoomType(String roomType) {
        RoomType = roomType;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        RoomTypeCode = roomTypeCode;
    }

    public void setRoomView(String roomView) {
        RoomView = roomView;
    }

    public void setServicetaxTotal(double servicetaxTotal) {
        ServicetaxTotal = servicetaxTotal;
    }

    public void setValiddays(String validdays) {
        Validdays = validdays;
    }

    public void setWsKey(String wsKey) {
        WsKey = wsKey;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RoomIndex);
        dest.writeString(RateType);
        dest.writeString(HotelPackage);
        dest.writeString(RoomType);
        dest.writeString(RoomBasis);
        dest.writeString(RoomTypeCode);
        dest.writeString(RatePlanCode);
        dest.writeString(Validdays);
        dest.writeString(WsKey);
        dest.writeInt(ExtGuestTotal);
        dest.writeDouble(RoomTotal);
        dest.writeDouble(RoomNetTotal);
        dest.writeParcelable(PartnerFareDatails, flags);
        dest.writeDouble(ServicetaxTotal);
        dest.writeDouble(Discount);
        dest.writeDouble(Commission);
        dest.writeString(expediaPropertyId);
        dest.writeString(RoomCancellationPolicy);
        dest.writeInt(NoOfPax);
        dest.writeString(RefundRule);
        dest.writeString(Inclusions);
        dest.writeString(Exclusions);
        dest.writeInt(RoomCount);
        dest.writeInt(MaxAdultOccupancy);
        dest.writeInt(MaxChildOccupancy);
        dest.writeString(BedType);
        dest.writeString(RoomView);
        dest.writeString(RoomDescription);
        dest.writeString(RoomAmenities);
        dest.writeString(IncExcCondition);
        dest.writeByte((byte) (IsInclusion ? 1 : 0));
        dest.writeString(Images);
    }
}
