/*
 * Holds one booked ticket's details as strings, plus an isSelected flag. These cover passenger,
 * seat, gender and age, order and ticket numbers, and journey, start, arrival, boarding and
 * reporting times. They also cover fare, operator and service, source and destination, creation
 * date and time, and booking and cancellation status. The four-argument constructor fills only the
 * passenger fields; the rest come from setters or from the Parcel constructor. writeToParcel and
 * the Parcel constructor carry the 28 string fields in one shared order, while isSelected stays
 * out of the parcel.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketDetModel implements Parcelable {
    /**
     * All values, including times and fare, are kept as unparsed strings. GENDER_TYPE and
     * GenderType are separate fields with separate accessors and separate parcel slots, so setting
     * one leaves the other unchanged.
     */
    String Passenger_Name;
    String Seat_Num;
    String GENDER_TYPE;
    String Age;
    String Order_Id;
    String Ticket_no;
    String Journey_Date;
    String Name;
    String Adult_Seats;
    String GenderType;
    String Start_Time;
    String Arr_Time;
    String TicketFare;
    String Boarding_Place_Name;
    String Board_Halt_Time;
    String landmark;
    String Reporting_Time;
    String operatorname;
    String source_name;
    String dest_name;
    String servicename;
    String serviceno;
    String bustype;
    String CreatedOn;
    String CreatedTime;
    String CancellationString;
    String BookedStatus;
    String partialCancellation;
    /**
     * Local flag that starts false and changes only through setSelected. It is not written to the
     * parcel, so each copy rebuilt from a Parcel starts unselected.
     */
    private boolean isSelected = false;

    /**
     * Reads the 28 strings in the exact order writeToParcel writes them. Because every field is a
     * string, a mismatch raises no error and simply shifts values, for instance Start_Time landing
     * in Arr_Time.
     */
    protected TicketDetModel(Parcel in) {
        Passenger_Name = in.readString();
        Seat_Num = in.readString();
        GENDER_TYPE = in.readString();
        Age = in.readString();
        Order_Id = in.readString();
        Ticket_no = in.readString();
        Journey_Date = in.readString();
        // Name is read between Journey_Date and Adult_Seats and is a field distinct from
        // Passenger_Name, which is read first.
        Name = in.readString();
        Adult_Seats = in.readString();
        GenderType = in.readString();
        Start_Time = in.readString();
        Arr_Time = in.readString();
        TicketFare = in.readString();
        Boarding_Place_Name = in.readString();
        Board_Halt_Time = in.readString();
        landmark = in.readString();
        Reporting_Time = in.readString();
        operatorname = in.readString();
        source_name = in.readString();
        dest_name = in.readString();
        servicename = in.readString();
        serviceno = in.readString();
        bustype = in.readString();
        CreatedOn = in.readString();
        CreatedTime = in.readString();
        CancellationString = in.readString();
        BookedStatus = in.readString();
        partialCancellation = in.readString();
    }

    /**
     * Sets only the passenger name, seat, gender and age; the other 24 strings stay null and
     * isSelected stays false until set. writeString accepts those nulls, so the object can still
     * be parceled.
     */
    public TicketDetModel(String Passenger_Name, String Seat_Num, String GENDER_TYPE, String Age) {
        this.Passenger_Name = Passenger_Name;
        this.Seat_Num = Seat_Num;
        this.GENDER_TYPE = GENDER_TYPE;
        this.Age = Age;
    }

    /**
     * Android finds this field by name when unparceling; newArray lets Parcel build a correctly
     * typed TicketDetModel array.
     */
    public static final Creator<TicketDetModel> CREATOR = new Creator<TicketDetModel>() {
        @Override
        public TicketDetModel createFromParcel(Parcel in) {
            return new TicketDetModel(in);
        }

        @Override
        public TicketDetModel[] newArray(int size) {
            return new TicketDetModel[size];
        }
    };

    public String getAdult_Seats() {
        return Adult_Seats;
    }

    public String getAge() {
        return Age;
    }

    public String getArr_Time() {
        return Arr_Time;
    }

    public String getBoard_Halt_Time() {
        return Board_Halt_Time;
    }

    public String getBoarding_Place_Name() {
        return Boarding_Place_Name;
    }

    public String getBookedStatus() {
        return BookedStatus;
    }

    public String getBustype() {
        return bustype;
    }

    public String getCancellationString() {
        return CancellationString;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public String getDest_name() {
        return dest_name;
    }

    public String getGENDER_TYPE() {
        // Returns the field set by the four-argument constructor and read third from the parcel;
        // getGenderType returns the separate GenderType field, read tenth.
        return GENDER_TYPE;
    }

    public String getGenderType() {
        return GenderType;
    }

    public String getJourney_Date() {
        return Journey_Date;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getName() {
        return Name;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public String getOrder_Id() {
        return Order_Id;
    }

    public String getPartialCancellation() {
        return partialCancellation;
    }

    public String getPassenger_Name() {
        return Passenger_Name;
    }

    public String getReporting_Time() {
        return Reporting_Time;
    }

    public String getSeat_Num() {
        return Seat_Num;
    }

    public String getServicename() {
        return servicename;
    }

    public String getServiceno() {
        return serviceno;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getStart_Time() {
        return Start_Time;
    }

    public String getTicketFare() {
        return TicketFare;
    }

    public String getTicket_no() {
        return Ticket_no;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAdult_Seats(String adult_Seats) {
        Adult_Seats = adult_Seats;
    }

    public void setAge(String age) {
        Age = age;
    }

    public void setArr_Time(String arr_Time) {
        Arr_Time = arr_Time;
    }

    public void setBoard_Halt_Time(String board_Halt_Time) {
        Board_Halt_Time = board_Halt_Time;
    }

    public void setBoarding_Place_Name(String boarding_Place_Name) {
        Boarding_Place_Name = boarding_Place_Name;
    }

    public void setBookedStatus(String bookedStatus) {
        BookedStatus = bookedStatus;
    }

    public void setBustype(String bustype) {
        this.bustype = bustype;
    }

    public void setCancellationString(String cancellationString) {
        CancellationString = cancellationString;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public void setDest_name(String dest_name) {
        this.dest_name = dest_name;
    }

    public void setGENDER_TYPE(String GENDER_TYPE) {
        this.GENDER_TYPE = GENDER_TYPE;
    }

    public void setGenderType(String genderType) {
        GenderType = genderType;
    }

    public void setJourney_Date(String journey_Date) {
        Journey_Date = journey_Date;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public void setOrder_Id(String order_Id) {
        Order_Id = order_Id;
    }

    public void setPartialCancellation(String partialCancellation) {
        this.partialCancellation = partialCancellation;
    }

    public void setPassenger_Name(String passenger_Name) {
        Passenger_Name = passenger_Name;
    }

    public void setReporting_Time(String reporting_Time) {
        Reporting_Time = reporting_Time;
    }

    public void setSeat_Num(String seat_Num) {
        Seat_Num = seat_Num;
    }

    /**
     * Changes only this instance; writeToParcel does not carry the flag, so it must be set again
     * on any copy received through a Parcel.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public void setServiceno(String serviceno) {
        this.serviceno = serviceno;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setStart_Time(String start_Time) {
        Start_Time = start_Time;
    }

    public void setTicketFare(String ticketFare) {
        TicketFare = ticketFare;
    }

    public void setTicket_no(String ticket_no) {
        Ticket_no = ticket_no;
    }

    /**
     * Returns 0 since only strings are written and no file descriptor is included.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 28 strings in declaration order, skipping isSelected; a null field is written as
     * a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Passenger_Name);
        dest.writeString(Seat_Num);
        dest.writeString(GENDER_TYPE);
        dest.writeString(Age);
        dest.writeString(Order_Id);
        dest.writeString(Ticket_no);
        dest.writeString(Journey_Date);
        dest.writeString(Name);
        dest.writeString(Adult_Seats);
        dest.writeString(GenderType);
        dest.writeString(Start_Time);
        dest.writeString(Arr_Time);
        dest.writeString(TicketFare);
        dest.writeString(Boarding_Place_Name);
        dest.writeString(Board_Halt_Time);
        dest.writeString(landmark);
        dest.writeString(Reporting_Time);
        dest.writeString(operatorname);
        dest.writeString(source_name);
        dest.writeString(dest_name);
        dest.writeString(servicename);
        dest.writeString(serviceno);
        dest.writeString(bustype);
        dest.writeString(CreatedOn);
        dest.writeString(CreatedTime);
        dest.writeString(CancellationString);
        dest.writeString(BookedStatus);
        // partialCancellation is the last value written; a field added here must also be read at
        // the same position in the Parcel constructor.
        dest.writeString(partialCancellation);
    }
}
