/*
 * Holds the details of one booked bus ticket as 24 string fields, named for order and ticket
 * numbers, passenger, journey times, fare, boarding point, operator, route, service, bus type,
 * creation stamp, cancellation text and booking status. These values can be passed between Android
 * components inside a Parcel. The only constructor reads from a Parcel, so instances come through
 * CREATOR, and the setters change fields afterwards. writeToParcel and the Parcel constructor form
 * a pair: both handle the 24 fields in one fixed order. A field added, removed or moved in one
 * must be changed the same way in the other, or every later value lands in the wrong field.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AbhiTicketInfoModel implements Parcelable {
    /**
     * A Parcel stores values by position, not by name, so the reads must follow writeToParcel
     * exactly; swapping two reads here would silently swap those fields' contents. Any field
     * written as null comes back as null.
     */
    protected AbhiTicketInfoModel(Parcel in) {
        Order_Id = in.readString();
        Ticket_no = in.readString();
        Journey_Date = in.readString();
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
     * Android's Parcelable contract requires a public static CREATOR field, which the framework
     * looks up to rebuild instances from a Parcel.
     */
    public static final Creator<AbhiTicketInfoModel> CREATOR = new Creator<AbhiTicketInfoModel>() {
        @Override
        public AbhiTicketInfoModel createFromParcel(Parcel in) {
            return new AbhiTicketInfoModel(in);
        }

        @Override
        public AbhiTicketInfoModel[] newArray(int size) {
            // The array holds only nulls; the caller fills it element by element.
            return new AbhiTicketInfoModel[size];
        }
    };

    public String getOrder_Id() {
        return Order_Id;
    }

    public String getTicket_no() {
        return Ticket_no;
    }

    public String getJourney_Date() {
        return Journey_Date;
    }

    public String getName() {
        return Name;
    }

    public String getAdult_Seats() {
        return Adult_Seats;
    }

    public String getGenderType() {
        return GenderType;
    }

    public String getStart_Time() {
        return Start_Time;
    }

    public String getArr_Time() {
        return Arr_Time;
    }

    public String getTicketFare() {
        return TicketFare;
    }

    public String getBoarding_Place_Name() {
        return Boarding_Place_Name;
    }

    public String getBoard_Halt_Time() {
        return Board_Halt_Time;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getReporting_Time() {
        return Reporting_Time;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getDest_name() {
        return dest_name;
    }

    public String getServicename() {
        return servicename;
    }

    public String getServiceno() {
        return serviceno;
    }

    public String getBustype() {
        return bustype;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public String getCancellationString() {
        return CancellationString;
    }

    public String getBookedStatus() {
        return BookedStatus;
    }

    public String getPartialCancellation() {
        return partialCancellation;
    }

    public void setOrder_Id(String order_Id) {
        Order_Id = order_Id;
    }

    public void setTicket_no(String ticket_no) {
        Ticket_no = ticket_no;
    }

    public void setJourney_Date(String journey_Date) {
        Journey_Date = journey_Date;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setAdult_Seats(String adult_Seats) {
        Adult_Seats = adult_Seats;
    }

    public void setGenderType(String genderType) {
        GenderType = genderType;
    }

    public void setStart_Time(String start_Time) {
        Start_Time = start_Time;
    }

    public void setArr_Time(String arr_Time) {
        Arr_Time = arr_Time;
    }

    public void setTicketFare(String ticketFare) {
        TicketFare = ticketFare;
    }

    public void setBoarding_Place_Name(String boarding_Place_Name) {
        Boarding_Place_Name = boarding_Place_Name;
    }

    public void setBoard_Halt_Time(String board_Halt_Time) {
        Board_Halt_Time = board_Halt_Time;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setReporting_Time(String reporting_Time) {
        Reporting_Time = reporting_Time;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setDest_name(String dest_name) {
        this.dest_name = dest_name;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public void setServiceno(String serviceno) {
        this.serviceno = serviceno;
    }

    public void setBustype(String bustype) {
        this.bustype = bustype;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public void setCancellationString(String cancellationString) {
        CancellationString = cancellationString;
    }

    public void setBookedStatus(String bookedStatus) {
        BookedStatus = bookedStatus;
    }

    public void setPartialCancellation(String partialCancellation) {
        this.partialCancellation = partialCancellation;
    }

    /**
     * These fields are package-private, so classes in this package can read or assign them
     * directly without the setters. Each field is null until it is set or read from a Parcel.
     */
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


    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors; it contains only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor reads back. The flags argument is
        // not used. Null strings are written as null and restored as null.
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
        dest.writeString(partialCancellation);
    }
}
