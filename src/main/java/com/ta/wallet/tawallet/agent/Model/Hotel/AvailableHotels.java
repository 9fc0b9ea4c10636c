/*
 * Carries one hotel from a search result. Gson fills its fields from the JSON keys named in each
 * @SerializedName. Android's Parcelable support lets the object be flattened and rebuilt when it
 * is passed between components. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order and with matching
 * types, so the two sequences must always change together. The nested room and image data travel
 * as typed lists that rely on the RoomDetail and HotelImage CREATORs.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The only declared constructor takes a Parcel and is protected. Code outside this package and its
 * subclasses therefore gets instances through CREATOR or through reflection such as Gson's. The
 * accessors below read and write the fields directly, with no checks, conversion or copying.
 */
public class AvailableHotels implements Parcelable {
    @SerializedName("HotelId")
    private String HotelId;
    @SerializedName("HotelName")
    private String HotelName;
    @SerializedName("Description")
    private String Description;
    @SerializedName("HotelChain")
    private String HotelChain;
    @SerializedName("StarRating")
    private String StarRating;
    /**
     * Stored as an int and carried with writeInt and readInt. If the JSON lacks this key, the
     * field keeps Java's default of 0, which callers cannot tell apart from a real zero.
     */
    @SerializedName("Rooms")
    private int Rooms;
    /**
     * Carried with writeDouble and readDouble, so the full double value survives parcelling
     * unchanged.
     */
    @SerializedName("MinRate")
    private double MinRate;
    @SerializedName("RPH")
    private String RPH;
    @SerializedName("WebService")
    private String WebService;
    @SerializedName("HotelAddress")
    private String HotelAddress;
    @SerializedName("PostalCode")
    private String PostalCode;
    @SerializedName("City")
    private String City;
    @SerializedName("LocationInfo")
    private String LocationInfo;
    @SerializedName("PhoneNumber")
    private String PhoneNumber;
    @SerializedName("Fax")
    private String Fax;
    @SerializedName("Email")
    private String Email;
    @SerializedName("Website")
    private String Website;
    @SerializedName("Checkintime")
    private String Checkintime;
    @SerializedName("Checkouttime")
    private String Checkouttime;
    @SerializedName("CreditCards")
    private String CreditCards;
    @SerializedName("HotelServices")
    private String HotelServices;
    @SerializedName("RoomServices")
    private String RoomServices;
    @SerializedName("Facilities")
    private String Facilities;
    @SerializedName("CountryCode")
    private String CountryCode;
    @SerializedName("AirportCode")
    private String AirportCode;
    @SerializedName("SupplierType")
    private String SupplierType;
    @SerializedName("PropertyCategory")
    private String PropertyCategory;
    @SerializedName("Provider")
    private String Provider;
    /**
     * Gson builds this list from a JSON array of RoomDetail objects. The same list object is
     * handed out by getRoomDetails, so it is shared with callers rather than owned by this hotel
     * alone.
     */
    @SerializedName("RoomDetails")
    private ArrayList<RoomDetail> RoomDetails;
    /**
     * Built by Gson from a JSON array of HotelImage objects and shared with callers through
     * getHotelImages in the same way as RoomDetails.
     */
    @SerializedName("HotelImages")
    private ArrayList<HotelImage> HotelImages;
    @SerializedName("HotelPolicy")
    private String HotelPolicy;
    /**
     * The fee, its type code and the total are three independent stored values. Nothing in this
     * class derives ConvenienceFeeTotal from the other two, so whoever sets one must keep the
     * others consistent.
     */
    @SerializedName("ConvenienceFee")
    private double ConvenienceFee;
    @SerializedName("ConvenienceFeeType")
    private int ConvenienceFeeType;
    @SerializedName("ConvenienceFeeTotal")
    private double ConvenienceFeeTotal;
    @SerializedName("AffiliateId")
    private String AffiliateId;
    @SerializedName("RoomCombination")
    private String RoomCombination;
    @SerializedName("RoomChain")
    private String RoomChain;
    /**
     * Both coordinates are kept as text exactly as received. Nothing here parses them, so callers
     * that need numbers must convert them and handle malformed or null values themselves.
     */
    @SerializedName("Latitude")
    private String Latitude;
    @SerializedName("Longitude")
    private String Longitude;
    /**
     * An int like Rooms, defaulting to 0 when the JSON omits it.
     */
    @SerializedName("Floors")
    private int Floors;
    @SerializedName("Alias")
    private String Alias;
    @SerializedName("Punchline")
    private String Punchline;
    @SerializedName("MapURL")
    private String MapURL;
    @SerializedName("VideoURL")
    private String VideoURL;
    @SerializedName("PromoTitle")
    private String PromoTitle;
    @SerializedName("PromoDetail")
    private String PromoDetail;
    @SerializedName("Distances")
    private String Distances;
    @SerializedName("Awards")
    private String AdditionalInfo;
    @SerializedName("")
    private String Awards;
    @SerializedName("Events")
    private String Events;
    @SerializedName("OtherFees")
    private String OtherFees;
    @SerializedName("Facebook")
    private String Facebook;
    @SerializedName("Twitter")
    private String Twitter;
    @SerializedName("Linkedin")
    private String Linkedin;

    /**
     * Parcel values carry no names, only position and type. Reading one field out of place, or
     * with readInt where a String was written, shifts every value after it.
     */
    protected AvailableHotels(Parcel in) {
        HotelId = in.readString();
        HotelName = in.readString();
        Description = in.readString();
        HotelChain = in.readString();
        StarRating = in.readString();
        // Rooms and MinRate are the first non-String values. This readInt followed by readDouble
        // must mirror the writeInt and writeDouble at the same position in writeToParcel.
        Rooms = in.readInt();
        MinRate = in.readDouble();
        RPH = in.readString();
        WebService = in.readString();
        HotelAddress = in.readString();
        PostalCode = in.readString();
        City = in.readString();
        LocationInfo = in.readString();
        PhoneNumber = in.readString();
        Fax = in.readString();
        Email = in.readString();
        Website = in.readString();
        Checkintime = in.readString();
        Checkouttime = in.readString();
        CreditCards = in.readString();
        HotelServices = in.readString();
        RoomServices = in.readString();
        Facilities = in.readString();
        CountryCode = in.readString();
        AirportCode = in.readString();
        SupplierType = in.readString();
        PropertyCategory = in.readString();
        Provider = in.readString();
        // readTypedList fills a list supplied by the caller instead of returning one. A fresh
        // ArrayList is therefore created before each of the two typed-list reads, and the CREATOR
        // argument rebuilds each element.
        RoomDetails = new ArrayList<>();
        in.readTypedList(RoomDetails, RoomDetail.CREATOR);
        HotelImages = new ArrayList<>();
        in.readTypedList(HotelImages, HotelImage.CREATOR);
        HotelPolicy = in.readString();
        // Double, int, double: the fee values must stay in this order and with these types to
        // match writeToParcel.
        ConvenienceFee = in.readDouble();
        ConvenienceFeeType = in.readInt();
        ConvenienceFeeTotal = in.readDouble();
        AffiliateId = in.readString();
        RoomCombination = in.readString();
        RoomChain = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
        Floors = in.readInt();
        Alias = in.readString();
        Punchline = in.readString();
        MapURL = in.readString();
        VideoURL = in.readString();
        PromoTitle = in.readString();
        PromoDetail = in.readString();
        Distances = in.readString();
        // AdditionalInfo is read before Awards, the same order in which writeToParcel writes them.
        AdditionalInfo = in.readString();
        Awards = in.readString();
        Events = in.readString();
        OtherFees = in.readString();
        Facebook = in.readString();
        Twitter = in.readString();
        Linkedin = in.readString();
    }


    /**
     * Android uses this CREATOR to rebuild instances from a Parcel and to allocate arrays of them.
     * createFromParcel only delegates to the protected Parcel constructor.
     */
    public static final Creator<AvailableHotels> CREATOR = new Creator<AvailableHotels>() {
        @Override
        public AvailableHotels createFromParcel(Parcel in) {
            return new AvailableHotels(in);
        }

        @Override
        public AvailableHotels[] newArray(int size) {
            // Every slot of the returned array starts as null until the caller fills it.
            return new AvailableHotels[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content this
     * bitmask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Like every getter below, this returns the stored value as is. A field absent from the JSON
     * comes back as null, or as 0 for numeric fields.
     */
    public String getHotelId() {
        return HotelId;
    }

    public String getHotelName() {
        return HotelName;
    }

    public String getDescription() {
        return Description;
    }

    public String getHotelChain() {
        return HotelChain;
    }

    public String getStarRating() {
        return StarRating;
    }

    public int getRooms() {
        return Rooms;
    }

    public double getMinRate() {
        return MinRate;
    }

    public String getRPH() {
        return RPH;
    }

    public String getWebService() {
        return WebService;
    }

    public String getHotelAddress() {
        return HotelAddress;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public String getCity() {
        return City;
    }

    public String getLocationInfo() {
        return LocationInfo;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getFax() {
        return Fax;
    }

    public String getEmail() {
        return Email;
    }

    public String getWebsite() {
        return Website;
    }

    public String getCheckintime() {
        return Checkintime;
    }

    public String getCheckouttime() {
        return Checkouttime;
    }

    public String getCreditCards() {
        return CreditCards;
    }

    public String getHotelServices() {
        return HotelServices;
    }

    public String getRoomServices() {
        return RoomServices;
    }

    public String getFacilities() {
        return Facilities;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getAirportCode() {
        return AirportCode;
    }

    public String getSupplierType() {
        return SupplierType;
    }

    public String getPropertyCategory() {
        return PropertyCategory;
    }

    public String getProvider() {
        return Provider;
    }

    /**
     * Returns the stored list itself, not a copy. Additions or removals made by the caller show up
     * in this hotel and in any parcel written from it later.
     */
    public ArrayList<RoomDetail> getRoomDetails() {
        return RoomDetails;
    }

    public ArrayList<HotelImage> getHotelImages() {
        return HotelImages;
    }

    public String getHotelPolicy() {
        return HotelPolicy;
    }

    public double getConvenienceFee() {
        return ConvenienceFee;
    }

    public int getConvenienceFeeType() {
        return ConvenienceFeeType;
    }

    public double getConvenienceFeeTotal() {
        return ConvenienceFeeTotal;
    }

    public String getAffiliateId() {
        return AffiliateId;
    }

    public String getRoomCombination() {
        return RoomCombination;
    }

    public String getRoomChain() {
        return RoomChain;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public int getFloors() {
        return Floors;
    }

    public String getAlias() {
        return Alias;
    }

    public String getPunchline() {
        return Punchline;
    }

    public String getMapURL() {
        return MapURL;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public String getPromoTitle() {
        return PromoTitle;
    }

    public String getPromoDetail() {
        return PromoDetail;
    }

    public String getDistances() {
        return Distances;
    }

    public String getAdditionalInfo() {
        return AdditionalInfo;
    }

    public String getAwards() {
        return Awards;
    }

    public String getEvents() {
        return Events;
    }

    public String getOtherFees() {
        return OtherFees;
    }

    public String getFacebook() {
        return Facebook;
    }

    public String getTwitter() {
        return Twitter;
    }

    public String getLinkedin() {
        return Linkedin;
    }

    /**
     * Like every setter below, this assigns without validation. A change reaches another component
     * only if the object is parcelled after it.
     */
    public void setHotelId(String hotelId) {
        HotelId = hotelId;
    }

    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setHotelChain(String hotelChain) {
        HotelChain = hotelChain;
    }

    public void setStarRating(String starRating) {
        StarRating = starRating;
    }

    public void setRooms(int rooms) {
        Rooms = rooms;
    }

    public void setMinRate(double minRate) {
        MinRate = minRate;
    }

    /**
     * The parameter shares the field's name, so this. is required. Without it the assignment would
     * only overwrite the parameter and leave the field untouched.
     */
    public void setRPH(String RPH) {
        this.RPH = RPH;
    }

    public void setWebService(String webService) {
        WebService = webService;
    }

    public void setHotelAddress(String hotelAddress) {
        HotelAddress = hotelAddress;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setLocationInfo(String locationInfo) {
        LocationInfo = locationInfo;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public void setCheckintime(String checkintime) {
        Checkintime = checkintime;
    }

    public void setCheckouttime(String checkouttime) {
        Checkouttime = checkouttime;
    }

    public void setCreditCards(String creditCards) {
        CreditCards = creditCards;
    }

    public void setHotelServices(String hotelServices) {
        HotelServices = hotelServices;
    }

    public void setRoomServices(String roomServices) {
        RoomServices = roomServices;
    }

    public void setFacilities(String facilities) {
        Facilities = facilities;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setAirportCode(String airportCode) {
        AirportCode = airportCode;
    }

    public void setSupplierType(String supplierType) {
        SupplierType = supplierType;
    }

    public void setPropertyCategory(String propertyCategory) {
        PropertyCategory = propertyCategory;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes the caller makes to that
     * list also change this hotel.
     */
    public void setRoomDetails(ArrayList<RoomDetail> roomDetails) {
        RoomDetails = roomDetails;
    }

    public void setHotelImages(ArrayList<HotelImage> hotelImages) {
        HotelImages = hotelImages;
    }

    public void setHotelPolicy(String hotelPolicy) {
        HotelPolicy = hotelPolicy;
    }

    public void setConvenienceFee(double convenienceFee) {
        ConvenienceFee = convenienceFee;
    }

    public void setConvenienceFeeType(int convenienceFeeType) {
        ConvenienceFeeType = convenienceFeeType;
    }

    public void setConvenienceFeeTotal(double convenienceFeeTotal) {
        ConvenienceFeeTotal = convenienceFeeTotal;
    }

    public void setAffiliateId(String affiliateId) {
        AffiliateId = affiliateId;
    }

    public void setRoomCombination(String roomCombination) {
        RoomCombination = roomCombination;
    }

    public void setRoomChain(String roomChain) {
        RoomChain = roomChain;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setFloors(int floors) {
        Floors = floors;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public void setPunchline(String punchline) {
        Punchline = punchline;
    }

    public void setMapURL(String mapURL) {
        MapURL = mapURL;
    }

    public void setVideoURL(String videoURL) {
        VideoURL = videoURL;
    }

    public void setPromoTitle(String promoTitle) {
        PromoTitle = promoTitle;
    }

    public void setPromoDetail(String promoDetail) {
        PromoDetail = promoDetail;
    }

    public void setDistances(String distances) {
        Distances = distances;
    }

    public void setAdditionalInfo(String additionalInfo) {
        AdditionalInfo = additionalInfo;
    }

    public void setAwards(String awards) {
        Awards = awards;
    }

    public void setEvents(String events) {
        Events = events;
    }

    public void setOtherFees(String otherFees) {
        OtherFees = otherFees;
    }

    public void setFacebook(String facebook) {
        Facebook = facebook;
    }

    public void setTwitter(String twitter) {
        Twitter = twitter;
    }

    public void setLinkedin(String linkedin) {
        Linkedin = linkedin;
    }

    /**
     * The flags argument is never consulted. Adding a field means adding a write here and a read
     * at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(HotelId);
        dest.writeString(HotelName);
        dest.writeString(Description);
        dest.writeString(HotelChain);
        dest.writeString(StarRating);
        dest.writeInt(Rooms);
        dest.writeDouble(MinRate);
        dest.writeString(RPH);
        dest.writeString(WebService);
        dest.writeString(HotelAddress);
        dest.writeString(PostalCode);
        dest.writeString(City);
        dest.writeString(LocationInfo);
        dest.writeString(PhoneNumber);
        dest.writeString(Fax);
        dest.writeString(Email);
        dest.writeString(Website);
        dest.writeString(Checkintime);
        dest.writeString(Checkouttime);
        dest.writeString(CreditCards);
        dest.writeString(HotelServices);
        dest.writeString(RoomServices);
        dest.writeString(Facilities);
        dest.writeString(CountryCode);
        dest.writeString(AirportCode);
        dest.writeString(SupplierType);
        dest.writeString(PropertyCategory);
        dest.writeString(Provider);
        // writeTypedList writes each element through its own writeToParcel. RoomDetail and
        // HotelImage must therefore keep their own write and read orders in step as well.
        dest.writeTypedList(RoomDetails);
        dest.writeTypedList(HotelImages);
        dest.writeString(HotelPolicy);
        dest.writeDouble(ConvenienceFee);
        dest.writeInt(ConvenienceFeeType);
        dest.writeDouble(ConvenienceFeeTotal);
        dest.writeString(AffiliateId);
        dest.writeString(RoomCombination);
        dest.writeString(RoomChain);
        dest.writeString(Latitude);
        dest.writeString(Longitude);
        dest.writeInt(Floors);
        dest.writeString(Alias);
        dest.writeString(Punchline);
        dest.writeString(MapURL);
        dest.writeString(VideoURL);
        dest.writeString(PromoTitle);
        dest.writeString(PromoDetail);
        dest.writeString(Distances);
        dest.writeString(AdditionalInfo);
        dest.writeString(Awards);
        dest.writeString(Events);
        dest.writeString(OtherFees);
        dest.writeString(Facebook);
        dest.writeString(Twitter);
        // Linkedin is the last value both written and read. New fields appended after it in both
        // methods leave all earlier positions unchanged.
        dest.writeString(Linkedin);
    }
}
