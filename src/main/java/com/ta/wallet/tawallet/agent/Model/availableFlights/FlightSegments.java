/*
 * Carries one flight segment of an available-flights result. Airports, times, flight and airline
 * codes, taxes, discount and a group of Int-prefixed values are all kept as strings, alongside
 * nested BookingClass, BookingClassFare and BaggageAllowed objects. Each field is tied to a JSON
 * key for Gson through @SerializedName. The Parcelable methods let a segment pass through an
 * Android Parcel: writeToParcel and the Parcel constructor must handle the fields in the same
 * order, because a Parcel is read back by position. The getters and setters only read and write
 * the public fields.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Because the class implements Parcelable, it must keep the public static CREATOR field below,
 * which the platform finds by that name when unparceling a segment.
 */
public class FlightSegments implements Parcelable {

    /**
     * Each field is public and matched to the JSON key in its annotation. The key equals the field
     * name except for the three nested objects, whose Java names start in lower case. The first 24
     * string fields start as empty strings, but both constructors assign every field, so a built
     * object holds what was passed or read, and that may be null.
     */
    @SerializedName("AirEquipType")
    public String AirEquipType = "";
    @SerializedName("ArrivalAirportCode")
    public String ArrivalAirportCode = "";
    /**
     * Date-time values and their time zones are kept as separate strings; this class never parses
     * or combines them.
     */
    @SerializedName("ArrivalDateTime")
    public String ArrivalDateTime = "";
    @SerializedName("ArrivalDateTimeZone")
    public String ArrivalDateTimeZone = "";
    @SerializedName("DepartureAirportCode")
    public String DepartureAirportCode = "";
    @SerializedName("DepartureDateTime")
    public String DepartureDateTime = "";
    @SerializedName("DepartureDateTimeZone")
    public String DepartureDateTimeZone = "";
    /**
     * Duration, like AccumulatedDuration and GroundTime further down, is a plain string; no unit
     * or format is enforced here.
     */
    @SerializedName("Duration")
    public String Duration = "";
    @SerializedName("FlightNumber")
    public String FlightNumber = "";
    @SerializedName("OperatingAirlineCode")
    public String OperatingAirlineCode = "";
    @SerializedName("OperatingAirlineFlightNumber")
    public String OperatingAirlineFlightNumber = "";
    @SerializedName("RPH")
    public String RPH = "";
    @SerializedName("StopQuantity")
    public String StopQuantity = "";
    @SerializedName("AirLineName")
    public String AirLineName = "";
    /**
     * Tax, discount and breakup values are stored exactly as received; nothing in this class
     * parses, converts or sums them.
     */
    @SerializedName("AirportTax")
    public String AirportTax = "";
    @SerializedName("ImageFileName")
    public String ImageFileName = "";
    @SerializedName("ViaFlight")
    public String ViaFlight = "";
    @SerializedName("Discount")
    public String Discount = "";
    @SerializedName("AirportTaxChild")
    public String AirportTaxChild = "";
    @SerializedName("AirportTaxInfant")
    public String AirportTaxInfant = "";
    @SerializedName("AdultTaxBreakup")
    public String AdultTaxBreakup = "";
    @SerializedName("ChildTaxBreakup")
    public String ChildTaxBreakup = "";
    @SerializedName("InfantTaxBreakup")
    public String InfantTaxBreakup = "";
    @SerializedName("OcTax")
    public String OcTax= "";
    /**
     * The booking objects are themselves Parcelable and travel through writeParcelable and
     * readParcelable, so a null here round-trips as null.
     */
    @SerializedName("BookingClass")
    public BookingClass bookingClass;
    @SerializedName("BookingClassFare")
    public BookingClassFare bookingClassFare;
    /**
     * From here on the String fields have no initial value; the constructors still assign them
     * like every other field, so null appears whenever null is passed or read.
     */
    @SerializedName("IntNumStops")
    public String IntNumStops;
    @SerializedName("IntOperatingAirlineName")
    public String IntOperatingAirlineName;
    @SerializedName("IntArrivalAirportName")
    public String IntArrivalAirportName;
    @SerializedName("IntDepartureAirportName")
    public String IntDepartureAirportName;
    @SerializedName("IntMarketingAirlineCode")
    public String IntMarketingAirlineCode;
    @SerializedName("IntLinkSellAgrmnt")
    public String IntLinkSellAgrmnt;
    @SerializedName("IntConx")
    public String IntConx;
    @SerializedName("IntAirpChg")
    public String IntAirpChg;
    @SerializedName("IntInsideAvailOption")
    public String IntInsideAvailOption;
    @SerializedName("IntGenTrafRestriction")
    public String IntGenTrafRestriction;
    @SerializedName("IntDaysOperates")
    public String IntDaysOperates;
    @SerializedName("IntJourneyTime")
    public String IntJourneyTime;
    @SerializedName("IntEndDate")
    public String IntEndDate;
    @SerializedName("IntStartTerminal")
    public String IntStartTerminal;
    @SerializedName("IntEndTerminal")
    public String IntEndTerminal;
    @SerializedName("IntFltTm")
    public String IntFltTm;
    @SerializedName("IntLSAInd")
    public String IntLSAInd;
    @SerializedName("IntMile")
    public String IntMile;
    @SerializedName("Cabin")
    public String Cabin;
    @SerializedName("itineraryNumber")
    public String itineraryNumber;
    /**
     * This is the third nested object; in the Parcel stream it sits between itineraryNumber and
     * AccumulatedDuration.
     */
    @SerializedName("BaggageAllowed")
    public BaggageAllowed baggageAllowed;
    @SerializedName("AccumulatedDuration")
    public String AccumulatedDuration;
    @SerializedName("GroundTime")
    public String GroundTime;

    /**
     * Sets all 49 fields from the arguments, in the order the fields are declared. Nothing is
     * checked or copied, so null arguments and nested objects shared with the caller are stored as
     * given.
     */
    public FlightSegments(String airEquipType, String arrivalAirportCode, String arrivalDateTime, String arrivalDateTimeZone, String departureAirportCode, String departureDateTime, String departureDateTimeZone, String duration, String flightNumber, String operatingAirlineCode, String operatingAirlineFlightNumber, String RPH, String stopQuantity, String airLineName, String airportTax, String imageFileName, String viaFlight, String discount, String airportTaxChild, String airportTaxInfant, String adultTaxBreakup, String childTaxBreakup, String infantTaxBreakup, String ocTax, BookingClass bookingClass, BookingClassFare bookingClassFare, String intNumStops, String intOperatingAirlineName, String intArrivalAirportName, String intDepartureAirportName, String intMarketingAirlineCode, String intLinkSellAgrmnt, String intConx, String intAirpChg, String intInsideAvailOption, String intGenTrafRestriction, String intDaysOperates, String intJourneyTime, String intEndDate, String intStartTerminal, String intEndTerminal, String intFltTm, String intLSAInd, String intMile, String cabin, String itineraryNumber, BaggageAllowed baggageAllowed, String accumulatedDuration, String groundTime) {
        AirEquipType = airEquipType;
        ArrivalAirportCode = arrivalAirportCode;
        ArrivalDateTime = arrivalDateTime;
        ArrivalDateTimeZone = arrivalDateTimeZone;
        DepartureAirportCode = departureAirportCode;
        DepartureDateTime = departureDateTime;
        DepartureDateTimeZone = departureDateTimeZone;
        Duration = duration;
        FlightNumber = flightNumber;
        OperatingAirlineCode = operatingAirlineCode;
        OperatingAirlineFlightNumber = operatingAirlineFlightNumber;
        // The parameter RPH has the same name as the field, so the this. prefix is needed; without
        // it the parameter would be assigned to itself and the field left unchanged.
        this.RPH = RPH;
        StopQuantity = stopQuantity;
        AirLineName = airLineName;
        AirportTax = airportTax;
        ImageFileName = imageFileName;
        ViaFlight = viaFlight;
        Discount = discount;
        AirportTaxChild = airportTaxChild;
        AirportTaxInfant = airportTaxInfant;
        AdultTaxBreakup = adultTaxBreakup;
        ChildTaxBreakup = childTaxBreakup;
        InfantTaxBreakup = infantTaxBreakup;
        OcTax = ocTax;
        this.bookingClass = bookingClass;
        this.bookingClassFare = bookingClassFare;
        IntNumStops = intNumStops;
        IntOperatingAirlineName = intOperatingAirlineName;
        IntArrivalAirportName = intArrivalAirportName;
        IntDepartureAirportName = intDepartureAirportName;
        IntMarketingAirlineCode = intMarketingAirlineCode;
        IntLinkSellAgrmnt = intLinkSellAgrmnt;
        IntConx = intConx;
        IntAirpChg = intAirpChg;
        IntInsideAvailOption = intInsideAvailOption;
        IntGenTrafRestriction = intGenTrafRestriction;
        IntDaysOperates = intDaysOperates;
        IntJourneyTime = intJourneyTime;
        IntEndDate = intEndDate;
        IntStartTerminal = intStartTerminal;
        IntEndTerminal = intEndTerminal;
        IntFltTm = intFltTm;
        IntLSAInd = intLSAInd;
        IntMile = intMile;
        Cabin = cabin;
        this.itineraryNumber = itineraryNumber;
        this.baggageAllowed = baggageAllowed;
        AccumulatedDuration = accumulatedDuration;
        GroundTime = groundTime;
    }

    /**
     * Rebuilds a segment for CREATOR by reading values in exactly the order writeToParcel writes
     * them: 24 strings, the two booking objects, 20 strings, the baggage object, then 2 strings.
     * Adding, removing or moving a field in one method without the other shifts every later value
     * into the wrong field, or makes a nested read fail.
     */
    protected FlightSegments(Parcel in) {
        AirEquipType = in.readString();
        ArrivalAirportCode = in.readString();
        ArrivalDateTime = in.readString();
        ArrivalDateTimeZone = in.readString();
        DepartureAirportCode = in.readString();
        DepartureDateTime = in.readString();
        DepartureDateTimeZone = in.readString();
        Duration = in.readString();
        FlightNumber = in.readString();
        OperatingAirlineCode = in.readString();
        OperatingAirlineFlightNumber = in.readString();
        RPH = in.readString();
        StopQuantity = in.readString();
        AirLineName = in.readString();
        AirportTax = in.readString();
        ImageFileName = in.readString();
        ViaFlight = in.readString();
        Discount = in.readString();
        AirportTaxChild = in.readString();
        AirportTaxInfant = in.readString();
        AdultTaxBreakup = in.readString();
        ChildTaxBreakup = in.readString();
        InfantTaxBreakup = in.readString();
        OcTax = in.readString();
        // readParcelable gets the nested class's ClassLoader so the Parcel can load the class
        // named in the stream and use its CREATOR; a null written by writeParcelable comes back as
        // null.
        bookingClass = in.readParcelable(BookingClass.class.getClassLoader());
        bookingClassFare = in.readParcelable(BookingClassFare.class.getClassLoader());
        IntNumStops = in.readString();
        IntOperatingAirlineName = in.readString();
        IntArrivalAirportName = in.readString();
        IntDepartureAirportName = in.readString();
        IntMarketingAirlineCode = in.readString();
        IntLinkSellAgrmnt = in.readString();
        IntConx = in.readString();
        IntAirpChg = in.readString();
        IntInsideAvailOption = in.readString();
        IntGenTrafRestriction = in.readString();
        IntDaysOperates = in.readString();
        IntJourneyTime = in.readString();
        IntEndDate = in.readString();
        IntStartTerminal = in.readString();
        IntEndTerminal = in.readString();
        IntFltTm = in.readString();
        IntLSAInd = in.readString();
        IntMile = in.readString();
        Cabin = in.readString();
        itineraryNumber = in.readString();
        // Read at this position to match where writeToParcel places the baggage object, after
        // itineraryNumber and before AccumulatedDuration.
        baggageAllowed = in.readParcelable(BaggageAllowed.class.getClassLoader());
        AccumulatedDuration = in.readString();
        GroundTime = in.readString();
    }

    /**
     * Writes 46 strings and 3 nested objects into dest, in the fixed order the Parcel constructor
     * expects. Null strings are allowed, since writeString and readString carry null through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AirEquipType);
        dest.writeString(ArrivalAirportCode);
        dest.writeString(ArrivalDateTime);
        dest.writeString(ArrivalDateTimeZone);
        dest.writeString(DepartureAirportCode);
        dest.writeString(DepartureDateTime);
        dest.writeString(DepartureDateTimeZone);
        dest.writeString(Duration);
        dest.writeString(FlightNumber);
        dest.writeString(OperatingAirlineCode);
        dest.writeString(OperatingAirlineFlightNumber);
        dest.writeString(RPH);
        dest.writeString(StopQuantity);
        dest.writeString(AirLineName);
        dest.writeString(AirportTax);
        dest.writeString(ImageFileName);
        dest.writeString(ViaFlight);
        dest.writeString(Discount);
        dest.writeString(AirportTaxChild);
        dest.writeString(AirportTaxInfant);
        dest.writeString(AdultTaxBreakup);
        dest.writeString(ChildTaxBreakup);
        dest.writeString(InfantTaxBreakup);
        dest.writeString(OcTax);
        // writeParcelable records the object's class name before its contents, which lets
        // readParcelable pick the right CREATOR later; flags is forwarded unchanged to the nested
        // object.
        dest.writeParcelable(bookingClass, flags);
        dest.writeParcelable(bookingClassFare, flags);
        dest.writeString(IntNumStops);
        dest.writeString(IntOperatingAirlineName);
        dest.writeString(IntArrivalAirportName);
        dest.writeString(IntDepartureAirportName);
        dest.writeString(IntMarketingAirlineCode);
        dest.writeString(IntLinkSellAgrmnt);
        dest.writeString(IntConx);
        dest.writeString(IntAirpChg);
        dest.writeString(IntInsideAvailOption);
        dest.writeString(IntGenTrafRestriction);
        dest.writeString(IntDaysOperates);
        dest.writeString(IntJourneyTime);
        dest.writeString(IntEndDate);
        dest.writeString(IntStartTerminal);
        dest.writeString(IntEndTerminal);
        dest.writeString(IntFltTm);
        dest.writeString(IntLSAInd);
        dest.writeString(IntMile);
        dest.writeString(Cabin);
        dest.writeString(itineraryNumber);
        dest.writeParcelable(baggageAllowed, flags);
        dest.writeString(AccumulatedDuration);
        // GroundTime is the last value written, and the Parcel constructor likewise reads it last.
        dest.writeString(GroundTime);
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor. newArray builds a typed
     * array of the requested size whose elements are all null.
     */
    public static final Creator<FlightSegments> CREATOR = new Creator<FlightSegments>() {
        @Override
        public FlightSegments createFromParcel(Parcel in) {
            return new FlightSegments(in);
        }

        @Override
        public FlightSegments[] newArray(int size) {
            return new FlightSegments[size];
        }
    };

    /**
     * Getters return each field as stored, with no default put in its place, so any of them can
     * return null; because the fields are public, code may also read them directly.
     */
    public String getAccumulatedDuration() {
        return AccumulatedDuration;
    }

    public String getAdultTaxBreakup() {
        return AdultTaxBreakup;
    }

    public String getAirEquipType() {
        return AirEquipType;
    }

    public String getAirLineName() {
        return AirLineName;
    }

    public String getAirportTax() {
        return AirportTax;
    }

    public String getAirportTaxChild() {
        return AirportTaxChild;
    }

    public String getAirportTaxInfant() {
        return AirportTaxInfant;
    }

    public String getArrivalAirportCode() {
        return ArrivalAirportCode;
    }

    public String getArrivalDateTime() {
        return ArrivalDateTime;
    }

    public String getArrivalDateTimeZone() {
        return ArrivalDateTimeZone;
    }

    /**
     * Returns the stored nested object itself, not a copy, so changes made through it show up in
     * this segment and in the next writeToParcel.
     */
    public BaggageAllowed getBaggageAllowed() {
        return baggageAllowed;
    }

    public BookingClass getBookingClass() {
        return bookingClass;
    }

    public BookingClassFare getBookingClassFare() {
        return bookingClassFare;
    }

    public String getCabin() {
        return Cabin;
    }

    public String getChildTaxBreakup() {
        return ChildTaxBreakup;
    }

    public String getDepartureAirportCode() {
        return DepartureAirportCode;
    }

    public String getDepartureDateTime() {
        return DepartureDateTime;
    }

    public String getDepartureDateTimeZone() {
        return DepartureDateTimeZone;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getDuration() {
        return Duration;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public String getGroundTime() {
        return GroundTime;
    }

    public String getImageFileName() {
        return ImageFileName;
    }

    public String getInfantTaxBreakup() {
        return InfantTaxBreakup;
    }

    public String getIntAirpChg() {
        return IntAirpChg;
    }

    public String getIntArrivalAirportName() {
        return IntArrivalAirportName;
    }

    public String getIntConx() {
        return IntConx;
    }

    public String getIntDaysOperates() {
        return IntDaysOperates;
    }

    public String getIntDepartureAirportName() {
        return IntDepartureAirportName;
    }

    public String getIntEndDate() {
        return IntEndDate;
    }

    public String getIntEndTerminal() {
        return IntEndTerminal;
    }

    public String getIntFltTm() {
        return IntFltTm;
    }

    public String getIntGenTrafRestriction() {
        return IntGenTrafRestriction;
    }

    public String getIntInsideAvailOption() {
        return IntInsideAvailOption;
    }

    public String getIntJourneyTime() {
        return IntJourneyTime;
    }

    public String getIntLSAInd() {
        return IntLSAInd;
    }

    public String getIntLinkSellAgrmnt() {
        return IntLinkSellAgrmnt;
    }

    public String getIntMarketingAirlineCode() {
        return IntMarketingAirlineCode;
    }

    public String getIntMile() {
        return IntMile;
    }

    public String getIntNumStops() {
        return IntNumStops;
    }

    public String getIntOperatingAirlineName() {
        return IntOperatingAirlineName;
    }

    public String getIntStartTerminal() {
        return IntStartTerminal;
    }

    public String getItineraryNumber() {
        return itineraryNumber;
    }

    public String getOcTax() {
        return OcTax;
    }

    public String getOperatingAirlineCode() {
        return OperatingAirlineCode;
    }

    public String getOperatingAirlineFlightNumber() {
        return OperatingAirlineFlightNumber;
    }

    public String getRPH() {
        return RPH;
    }

    public String getStopQuantity() {
        return StopQuantity;
    }

    public String getViaFlight() {
        return ViaFlight;
    }

    /**
     * Setters replace the field with the given value without checking it; whatever is set here is
     * what writeToParcel sends next.
     */
    public void setAccumulatedDuration(String accumulatedDuration) {
        AccumulatedDuration = accumulatedDuration;
    }

    public void setAdultTaxBreakup(String adultTaxBreakup) {
        AdultTaxBreakup = adultTaxBreakup;
    }

    public void setAirEquipType(String airEquipType) {
        AirEquipType = airEquipType;
    }

    public void setAirLineName(String airLineName) {
        AirLineName = airLineName;
    }

    public void setAirportTax(String airportTax) {
        AirportTax = airportTax;
    }

    public void setAirportTaxChild(String airportTaxChild) {
        AirportTaxChild = airportTaxChild;
    }

    public void setAirportTaxInfant(String airportTaxInfant) {
        AirportTaxInfant = airportTaxInfant;
    }

    public void setArrivalAirportCode(String arrivalAirportCode) {
        ArrivalAirportCode = arrivalAirportCode;
    }

    public void setArrivalDateTime(String arrivalDateTime) {
        ArrivalDateTime = arrivalDateTime;
    }

    public void setArrivalDateTimeZone(String arrivalDateTimeZone) {
        ArrivalDateTimeZone = arrivalDateTimeZone;
    }

    /**
     * Stores the reference as given, so the caller and this segment share the same BaggageAllowed
     * object afterwards.
     */
    public void setBaggageAllowed(BaggageAllowed baggageAllowed) {
        this.baggageAllowed = baggageAllowed;
    }

    public void setBookingClass(BookingClass bookingClass) {
        this.bookingClass = bookingClass;
    }

    public void setBookingClassFare(BookingClassFare bookingClassFare) {
        this.bookingClassFare = bookingClassFare;
    }

    public void setCabin(String cabin) {
        Cabin = cabin;
    }

    public void setChildTaxBreakup(String childTaxBreakup) {
        ChildTaxBreakup = childTaxBreakup;
    }

    public void setDepartureAirportCode(String departureAirportCode) {
        DepartureAirportCode = departureAirportCode;
    }

    public void setDepartureDateTime(String departureDateTime) {
        DepartureDateTime = departureDateTime;
    }

    public void setDepartureDateTimeZone(String departureDateTimeZone) {
        DepartureDateTimeZone = departureDateTimeZone;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public void setFlightNumber(String flightNumber) {
        FlightNumber = flightNumber;
    }

    public void setGroundTime(String groundTime) {
        GroundTime = groundTime;
    }

    public void setImageFileName(String imageFileName) {
        ImageFileName = imageFileName;
    }

    public void setInfantTaxBreakup(String infantTaxBreakup) {
        InfantTaxBreakup = infantTaxBreakup;
    }

    public void setIntAirpChg(String intAirpChg) {
        IntAirpChg = intAirpChg;
    }

    public void setIntArrivalAirportName(String intArrivalAirportName) {
        IntArrivalAirportName = intArrivalAirportName;
    }

    public void setIntConx(String intConx) {
        IntConx = intConx;
    }

    public void setIntDaysOperates(String intDaysOperates) {
        IntDaysOperates = intDaysOperates;
    }

    public void setIntDepartureAirportName(String intDepartureAirportName) {
        IntDepartureAirportName = intDepartureAirportName;
    }

    public void setIntEndDate(String intEndDate) {
        IntEndDate = intEndDate;
    }

    public void setIntEndTerminal(String intEndTerminal) {
        IntEndTerminal = intEndTerminal;
    }

    public void setIntFltTm(String intFltTm) {
        IntFltTm = intFltTm;
    }

    public void setIntGenTrafRestriction(String intGenTrafRestriction) {
        IntGenTrafRestriction = intGenTrafRestriction;
    }

    public void setIntInsideAvailOption(String intInsideAvailOption) {
        IntInsideAvailOption = intInsideAvailOption;
    }

    public void setIntJourneyTime(String intJourneyTime) {
        IntJourneyTime = intJourneyTime;
    }

    public void setIntLSAInd(String intLSAInd) {
        IntLSAInd = intLSAInd;
    }

    public void setIntLinkSellAgrmnt(String intLinkSellAgrmnt) {
        IntLinkSellAgrmnt = intLinkSellAgrmnt;
    }

    public void setIntMarketingAirlineCode(String intMarketingAirlineCode) {
        IntMarketingAirlineCode = intMarketingAirlineCode;
    }

    public void setIntMile(String intMile) {
        IntMile = intMile;
    }

    public void setIntNumStops(String intNumStops) {
        IntNumStops = intNumStops;
    }

    public void setIntOperatingAirlineName(String intOperatingAirlineName) {
        IntOperatingAirlineName = intOperatingAirlineName;
    }

    public void setIntStartTerminal(String intStartTerminal) {
        IntStartTerminal = intStartTerminal;
    }

    public void setItineraryNumber(String itineraryNumber) {
        this.itineraryNumber = itineraryNumber;
    }

    public void setOcTax(String ocTax) {
        OcTax = ocTax;
    }

    public void setOperatingAirlineCode(String operatingAirlineCode) {
        OperatingAirlineCode = operatingAirlineCode;
    }

    public void setOperatingAirlineFlightNumber(String operatingAirlineFlightNumber) {
        OperatingAirlineFlightNumber = operatingAirlineFlightNumber;
    }

    /**
     * Same as the constructor: the parameter shares the field's name, so this. is what makes the
     * assignment reach the field.
     */
    public void setRPH(String RPH) {
        this.RPH = RPH;
    }

    public void setStopQuantity(String stopQuantity) {
        StopQuantity = stopQuantity;
    }

    public void setViaFlight(String viaFlight) {
        ViaFlight = viaFlight;
    }
}
