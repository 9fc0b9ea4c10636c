/*
 * Holds one past room booking: its reference, amount, hotel, number of days, dates and contact
 * details. Gson annotations map two JSON keys that contain spaces, and Parcelable support moves
 * the record between Android components. writeToParcel and the protected Parcel constructor keep
 * the same eight-field order, and CREATOR connects them for the platform.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MyRoomBookings implements Parcelable {
    private String ReferrenceNo;
    /**
     * Amount is a float, so a value like 1234.56 may not be held exactly. It travels through the
     * Parcel with writeFloat and readFloat.
     */
    private float Amount;
    private String HotelName;
    private int NoOfDays;
    private String Date;
    /**
     * The JSON keys "Booking Date" and "Email Id" contain spaces, which no Java field name can
     * hold, so these annotations map them onto the underscored fields. Every other field is
     * matched by its own name.
     */
    @SerializedName("Booking Date")
    private String Booking_Date;
    private String Mobile;
    @SerializedName("Email Id")
    private String Email_Id;

    /**
     * The reads follow writeToParcel exactly: string, float, string, int, then four strings. A
     * type mismatch at any position corrupts every value after it.
     */
    protected MyRoomBookings(Parcel in) {
        ReferrenceNo = in.readString();
        Amount = in.readFloat();
        HotelName = in.readString();
        NoOfDays = in.readInt();
        Date = in.readString();
        Booking_Date = in.readString();
        Mobile = in.readString();
        Email_Id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ReferrenceNo);
        dest.writeFloat(Amount);
        dest.writeString(HotelName);
        dest.writeInt(NoOfDays);
        dest.writeString(Date);
        dest.writeString(Booking_Date);
        dest.writeString(Mobile);
        dest.writeString(Email_Id);
    }

    public static final Creator<MyRoomBookings> CREATOR = new Creator<MyRoomBookings>() {
        @Override
        public MyRoomBookings createFromParcel(Parcel in) {
            return new MyRoomBookings(in);
        }

        @Override
        public MyRoomBookings[] newArray(int size) {
            return new MyRoomBookings[size];
        }
    };

    public float getAmount() {
        return Amount;
    }

    public String getBooking_Date() {
        return Booking_Date;
    }

    public String getDate() {
        return Date;
    }

    public String getEmail_Id() {
        return Email_Id;
    }

    public String getHotelName() {
        return HotelName;
    }

    public String getMobile() {
        return Mobile;
    }

    public int getNoOfDays() {
        return NoOfDays;
    }

    public String getReferrenceNo() {
        return ReferrenceNo;
    }

    public void setAmount(float amount) {
        Amount = amount;
    }

    public void setBooking_Date(String booking_Date) {
        Booking_Date = booking_Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setEmail_Id(String email_Id) {
        Email_Id = email_Id;
    }

    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    /**
     * NoOfDays is stored as given; zero or negative day counts are not rejected.
     */
    public void setNoOfDays(int noOfDays) {
        NoOfDays = noOfDays;
    }

    public void setReferrenceNo(String referrenceNo) {
        ReferrenceNo = referrenceNo;
    }
}
