/*
 * Holds one hotel's details as JSON-mapped fields for Gson, with a getter and a setter for each
 * field and no other logic. Gson reads and writes the fields directly, under the key given in each
 * @SerializedName. The class declares no constructor, so the implicit no-arg one is what creates
 * an instance before its fields are filled. Every field but Floors is a String, so any numeric or
 * structured value stays as raw text here.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import com.google.gson.annotations.SerializedName;

public class AvailableHotelsRequest {
    /**
     * Each annotation key is spelled the same as its field. Renaming a field therefore leaves the
     * JSON key unchanged, while editing the annotation string changes the key on the wire.
     */
    @SerializedName("Provider")
    private String Provider;
    @SerializedName("WebService")
    private String WebService;
    @SerializedName("SupplierType")
    private String SupplierType;
    @SerializedName("HotelName")
    private String HotelName;
    @SerializedName("HotelChain")
    private String HotelChain;
    /**
     * The star rating is held as text, so ordering by it is lexical unless a caller converts it:
     * "10" sorts before "5".
     */
    @SerializedName("StarRating")
    private String StarRating;
    @SerializedName("HotelAddress")
    private String HotelAddress;
    @SerializedName("RoomChain")
    private String RoomChain;
    @SerializedName("HotelServices")
    private String HotelServices;
    @SerializedName("PhoneNumber")
    private String PhoneNumber;
    @SerializedName("Fax")
    private String Fax;
    @SerializedName("Email")
    private String Email;
    @SerializedName("City")
    private String City;
    /**
     * Latitude and Longitude stay as strings and nothing here parses them, so any distance or map
     * use needs the caller to convert them first.
     */
    @SerializedName("Latitude")
    private String Latitude;
    @SerializedName("Longitude")
    private String Longitude;
    @SerializedName("Distances")
    private String Distances;
    @SerializedName("Description")
    private String Description;
    /**
     * Floors is the only primitive field. If the JSON has no "Floors" key it keeps its default of
     * 0, so an absent value cannot be told apart from a real 0.
     */
    @SerializedName("Floors")
    private int Floors;
    @SerializedName("Facilities")
    private String Facilities;
    @SerializedName("LocationInfo")
    private String LocationInfo;
    @SerializedName("RoomCombination")
    private String RoomCombination;
    /**
     * RPH is carried as an opaque string; no code in this class reads or checks it.
     */
    @SerializedName("RPH")
    private String RPH;

    /**
     * Getters return the stored reference as is; any string key missing from the parsed JSON comes
     * back as null.
     */
    public String getCity() {
        return City;
    }

    public String getDescription() {
        return Description;
    }

    public String getDistances() {
        return Distances;
    }

    public String getEmail() {
        return Email;
    }

    public String getFacilities() {
        return Facilities;
    }

    public String getFax() {
        return Fax;
    }

    public int getFloors() {
        return Floors;
    }

    public String getHotelAddress() {
        return HotelAddress;
    }

    public String getHotelChain() {
        return HotelChain;
    }

    public String getHotelName() {
        return HotelName;
    }

    public String getHotelServices() {
        return HotelServices;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLocationInfo() {
        return LocationInfo;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getProvider() {
        return Provider;
    }

    public String getRPH() {
        return RPH;
    }

    public String getRoomChain() {
        return RoomChain;
    }

    public String getRoomCombination() {
        return RoomCombination;
    }

    public String getStarRating() {
        return StarRating;
    }

    public String getSupplierType() {
        return SupplierType;
    }

    public String getWebService() {
        return WebService;
    }


    /**
     * Setters store the argument without any check, so null or empty strings are kept as given. A
     * default Gson instance leaves null fields out of the JSON it writes.
     */
    public void setCity(String city) {
        City = city;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDistances(String distances) {
        Distances = distances;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFacilities(String facilities) {
        Facilities = facilities;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public void setFloors(int floors) {
        Floors = floors;
    }

    public void setHotelAddress(String hotelAddress) {
        HotelAddress = hotelAddress;
    }

    public void setHotelChain(String hotelChain) {
        HotelChain = hotelChain;
    }

    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public void setHotelServices(String hotelServices) {
        HotelServices = hotelServices;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLocationInfo(String locationInfo) {
        LocationInfo = locationInfo;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public void setRPH(String rph) {
        RPH = rph;
    }

    public void setRoomChain(String roomChain) {
        RoomChain = roomChain;
    }

    public void setRoomCombination(String roomCombination) {
        RoomCombination = roomCombination;
    }

    public void setStarRating(String starRating) {
        StarRating = starRating;
    }

    public void setSupplierType(String supplierType) {
        SupplierType = supplierType;
    }

    public void setWebService(String webService) {
        WebService = webService;
    }
}
