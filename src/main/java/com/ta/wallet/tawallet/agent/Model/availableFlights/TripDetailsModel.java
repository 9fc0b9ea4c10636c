/*
 * Holds one booked trip's details as read from JSON: PNR, mobile, amount, travel, status, name,
 * flight number, date, reference number, booking date and email, with plain getters and setters.
 * Most fields take their JSON key from the field name itself. The two keys that contain spaces are
 * mapped through Gson's SerializedName.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import com.google.gson.annotations.SerializedName;

public class TripDetailsModel {
    private String PNR;
    private String Mobile;

    /**
     * Unlike the other fields this is an int, so the JSON value has to parse as a whole number.
     * When the key is absent it stays 0.
     */
    private int Amount;

    private String Travel;

    private String Status;

    private String Name;

    private String FlightNum;

    private String Date;


    private String ReferrenceNo;

    /**
     * The JSON key "Booking Date" contains a space and cannot be a Java field name. Its getter and
     * setter, like those for "Email Id", drop the underscore from the field name.
     */
    @SerializedName("Booking Date")
    private String Booking_Date;
    @SerializedName("Email Id")
    private String Email_Id;

    public int getAmount()
    {
        return Amount;
    }

    public String getBookingDate()
    {
        return Booking_Date;
    }

    public String getDate() {
        return Date;
    }

    public String getEmailId() {
        return Email_Id;
    }

    public String getFlightNum() {
        return FlightNum;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }

    public String getPNR() {
        return PNR;
    }

    public String getReferrenceNo() {
        return ReferrenceNo;
    }

    public String getStatus() {
        return Status;
    }

    public String getTravel() {
        return Travel;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public void setBookingDate(String booking_Date) {
        Booking_Date = booking_Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setEmailId(String email_Id) {
        Email_Id = email_Id;
    }

    public void setFlightNum(String flightNum) {
        FlightNum = flightNum;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPNR(String PNR) {
        this.PNR = PNR;
    }

    public void setReferrenceNo(String referrenceNo) {
        ReferrenceNo = referrenceNo;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTravel(String travel) {
        Travel = travel;
    }
}
