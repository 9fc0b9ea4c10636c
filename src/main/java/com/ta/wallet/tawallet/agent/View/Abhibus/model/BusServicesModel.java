/*
 * Describes one bus service from a search, with fields named for ids, names, start and arrival
 * times, fare, seats, dates, layout, amenities, boarding and dropping lists, cancellation policy,
 * a type and a visibility flag. starttime and arrivaltime turn the 12-hour Start_time and Arr_Time
 * into 24-hour text. getConvertStarttime and getConvertArrivaltime rerun these conversions on each
 * call instead of reading the cached fields. The Parcel constructor and writeToParcel share a
 * fixed order of 22 values, mixing strings, three floats, two string lists and a final int, and
 * both must change together.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BusServicesModel implements Parcelable {

    private String operatorId;
    private String Service_key;
    private String Service_Name;
    private String Service_Number;
    private String Traveler_Agent_Name;
    private String Bus_Type_Name;
    private String Start_time;
    private String Arr_Time;
    private String TravelTime = null;
    /**
     * Source_ID, Destination_ID and layout_id are floats and travel through writeFloat and
     * readFloat. Changing any of their types needs matching edits on both sides of the Parcel
     * code.
     */
    private float Source_ID;
    private float Destination_ID;
    private String Fare;
    private String available_seats;
    private String jdate;
    private String BUS_START_DATE;
    private float layout_id;
    private String Amenities;

    /**
     * This is scratch state shared by both conversions; starttime and arrivaltime each overwrite
     * date, so it holds whichever parse ran last.
     */
    private Date date = null;
    private String convertStarttime = null;
    private String convertArrivaltime = null;

    /**
     * The lists start out empty, but the Parcel constructor replaces them with whatever was
     * written, which is null if null had been set before parcelling.
     */
    ArrayList<String> boarding_info = new ArrayList<>();
    ArrayList<String> dropping_info = new ArrayList<>();
    private String Cancellationpolicy;

    private String bus_type;


    public String getBus_type() {
        return bus_type;
    }

    public void setBus_type(String bus_type) {
        this.bus_type = bus_type;
    }

    /**
     * Each read must match the writeToParcel call in the same position, including its type. A
     * readFloat or readInt in the wrong place shifts every later value.
     */
    public BusServicesModel(Parcel in) {
        operatorId = in.readString();
        Service_key = in.readString();
        Service_Name = in.readString();
        Service_Number = in.readString();
        Traveler_Agent_Name = in.readString();
        Bus_Type_Name = in.readString();
        Start_time = in.readString();
        Arr_Time = in.readString();
        TravelTime = in.readString();
        Source_ID = in.readFloat();
        Destination_ID = in.readFloat();
        Fare = in.readString();
        available_seats = in.readString();
        jdate = in.readString();
        BUS_START_DATE = in.readString();
        layout_id = in.readFloat();
        Amenities = in.readString();
        boarding_info = in.createStringArrayList();
        dropping_info = in.createStringArrayList();
        Cancellationpolicy = in.readString();
        bus_type = in.readString();
        // The parcelled value replaces the default of 1.
        isVisible = in.readInt();
    }

    public static final Creator<BusServicesModel> CREATOR = new Creator<BusServicesModel>() {
        @Override
        public BusServicesModel createFromParcel(Parcel in) {
            return new BusServicesModel(in);
        }

        @Override
        public BusServicesModel[] newArray(int size) {
            return new BusServicesModel[size];
        }
    };

    public String getCancellationpolicy() {
        return Cancellationpolicy;
    }

    public void setCancellationpolicy(String cancellationpolicy) {
        Cancellationpolicy = cancellationpolicy;
    }

    //Convert the starttime  format into 24hr
    public String starttime() {
        String str_time = getStart_time();

        // The "hh:mm aa" pattern parses 12-hour text with an English AM/PM marker, and "HH:mm"
        // prints the result. For example, "09:45 PM" gives "21:45" and "12:10 AM" gives "00:10".
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");

        try {
            date = displayFormat.parse(str_time);
            convertStarttime = parseFormat.format(date);

        } catch (ParseException e) {
            // Text that does not match the pattern returns null, for example "21:45" without a
            // marker, so callers must handle null.
            convertStarttime = null;
            e.printStackTrace();
        }
        return convertStarttime;
    }


    //Convert the arrivaltime  format into 24hr
    public String arrivaltime() {
        // This is the same conversion as starttime, applied to Arr_Time; for example, "06:05 AM"
        // stays "06:05".
        String str_time = getArr_Time();

        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");

        try {
            date = displayFormat.parse(str_time);
            convertArrivaltime = parseFormat.format(date);

        } catch (ParseException e) {
            convertArrivaltime = null;
            e.printStackTrace();
        }
        return convertArrivaltime;
    }


    public String getConvertStarttime() {
        // The value is recomputed on each call; convertStarttime only keeps the last result and is
        // not read here.
        return starttime();
    }

    public String getConvertArrivaltime() {
        return arrivaltime();
    }


    public String getOperatorId() {
        return operatorId;
    }

    public String getService_key() {
        return Service_key;
    }

    public String getService_Name() {
        return Service_Name;
    }

    public String getService_Number() {
        return Service_Number;
    }

    public String getTraveler_Agent_Name() {
        return Traveler_Agent_Name;
    }

    public String getBus_Type_Name() {
        return Bus_Type_Name;
    }

    public String getStart_time() {
        return Start_time;
    }

    public String getArr_Time() {
        return Arr_Time;
    }

    public String getTravelTime() {
        return TravelTime;
    }

    public float getSource_ID() {
        return Source_ID;
    }

    public float getDestination_ID() {
        return Destination_ID;
    }

    public String getFare() {
        return Fare;
    }

    public String getAvailable_seats() {
        return available_seats;
    }

    public String getJdate() {
        return jdate;
    }

    public String getBUS_START_DATE() {
        return BUS_START_DATE;
    }

    public float getLayout_id() {
        return layout_id;
    }

    public String getAmenities() {
        return Amenities;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setService_key(String service_key) {
        Service_key = service_key;
    }

    public void setService_Name(String service_Name) {
        Service_Name = service_Name;
    }

    public void setService_Number(String service_Number) {
        Service_Number = service_Number;
    }

    public void setTraveler_Agent_Name(String traveler_Agent_Name) {
        Traveler_Agent_Name = traveler_Agent_Name;
    }

    public void setBus_Type_Name(String bus_Type_Name) {
        Bus_Type_Name = bus_Type_Name;
    }

    public void setStart_time(String start_time) {
        Start_time = start_time;
    }

    public void setArr_Time(String arr_Time) {
        Arr_Time = arr_Time;
    }

    public void setTravelTime(String travelTime) {
        TravelTime = travelTime;
    }

    public void setSource_ID(float source_ID) {
        Source_ID = source_ID;
    }

    public void setDestination_ID(float destination_ID) {
        Destination_ID = destination_ID;
    }

    public void setFare(String fare) {
        Fare = fare;
    }

    public void setAvailable_seats(String available_seats) {
        this.available_seats = available_seats;
    }

    public void setJdate(String jdate) {
        this.jdate = jdate;
    }

    public void setBUS_START_DATE(String BUS_START_DATE) {
        this.BUS_START_DATE = BUS_START_DATE;
    }

    public void setLayout_id(float layout_id) {
        this.layout_id = layout_id;
    }

    public void setAmenities(String amenities) {
        Amenities = amenities;
    }

    public ArrayList<String> getBoarding_info() {
        // The live list is returned; adding to it changes this model and what it writes to a
        // Parcel.
        return boarding_info;
    }

    public ArrayList<String> getDropping_info() {
        return dropping_info;
    }

    public void setBoarding_info(ArrayList<String> boarding_info) {
        this.boarding_info = boarding_info;
    }

    public void setDropping_info(ArrayList<String> dropping_info) {
        this.dropping_info = dropping_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * This defaults to 1 for any instance and is the only int in the parcelled form, written last.
     */
    private int isVisible = 1;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout the constructor reads back; the three floats and
        // the final int must stay in their positions.
        dest.writeString(operatorId);
        dest.writeString(Service_key);
        dest.writeString(Service_Name);
        dest.writeString(Service_Number);
        dest.writeString(Traveler_Agent_Name);
        dest.writeString(Bus_Type_Name);
        dest.writeString(Start_time);
        dest.writeString(Arr_Time);
        dest.writeString(TravelTime);
        dest.writeFloat(Source_ID);
        dest.writeFloat(Destination_ID);
        dest.writeString(Fare);
        dest.writeString(available_seats);
        dest.writeString(jdate);
        dest.writeString(BUS_START_DATE);
        dest.writeFloat(layout_id);
        dest.writeString(Amenities);
        dest.writeStringList(boarding_info);
        dest.writeStringList(dropping_info);
        dest.writeString(Cancellationpolicy);
        dest.writeString(bus_type);
        dest.writeInt(isVisible);
    }
}
