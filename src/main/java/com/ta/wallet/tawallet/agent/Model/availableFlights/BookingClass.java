/*
 * Carries three strings describing one flight booking class and moves them through a Parcel. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingClass implements Parcelable {
    public String Availability;
    public String ResBookDesigCode;
    public String IntBIC;
    /**
     * Takes the values in the same order as the fields and the parcel layout, so callers that
     * build it by hand must keep that order too.
     */
    public BookingClass(String availability, String resBookDesigCode, String intBIC) {
        Availability = availability;
        ResBookDesigCode = resBookDesigCode;
        IntBIC = intBIC;
    }
    /**
     * Reads Availability, then ResBookDesigCode, then IntBIC. Because all three are strings, a
     * mismatch with the write order would not fail; the values would simply land in the wrong
     * fields.
     */
    protected BookingClass(Parcel in) {
        Availability = in.readString();
        ResBookDesigCode = in.readString();
        IntBIC = in.readString();
    }

    public static final Creator<BookingClass> CREATOR = new Creator<BookingClass>() {
        @Override
        public BookingClass createFromParcel(Parcel in) {
            return new BookingClass(in);
        }

        @Override
        public BookingClass[] newArray(int size) {
            return new BookingClass[size];
        }
    };

    public String getAvailability() {
        return Availability;
    }

    public String getIntBIC() {
        return IntBIC;
    }

    public String getResBookDesigCode() {
        return ResBookDesigCode;
    }

    public void setAvailability(String availability) {
        Availability = availability;
    }

    public void setIntBIC(String intBIC) {
        IntBIC = intBIC;
    }

    public void setResBookDesigCode(String resBookDesigCode) {
        ResBookDesigCode = resBookDesigCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Availability);
        dest.writeString(ResBookDesigCode);
        dest.writeString(IntBIC);
    }
}
