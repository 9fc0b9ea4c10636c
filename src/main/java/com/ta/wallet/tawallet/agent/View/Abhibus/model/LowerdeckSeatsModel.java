/*
 * Holds one seat's attributes as strings and carries them between Android components as a
 * Parcelable: number, row and column, type, availability, gender, fare, type id and service tax.
 * writeToParcel writes the nine fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The getters and setters give plain
 * field access with no checks or conversion.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LowerdeckSeatsModel implements Parcelable {

    /**
     * Every field is a raw string, so numeric values such as row, column and fare must be parsed
     * by the caller. Package-private access lets classes in this package reach the fields without
     * the accessors.
     */
    String seat_no;
 String   row_no;
 String   col_no;
 String   seat_type;
 String   availability;
 String   gender_;
 String   fare_;
 String   SeatTypeId;
 String  ServiceTax;

    /**
     * Reads in exactly the order writeToParcel writes. Inserting, removing or reordering a field
     * on one side only shifts each later value into the wrong field, for example fare_ ending up
     * in gender_.
     */
    protected LowerdeckSeatsModel(Parcel in) {
        seat_no = in.readString();
        row_no = in.readString();
        col_no = in.readString();
        seat_type = in.readString();
        availability = in.readString();
        gender_ = in.readString();
        fare_ = in.readString();
        SeatTypeId = in.readString();
        ServiceTax = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<LowerdeckSeatsModel> CREATOR = new Creator<LowerdeckSeatsModel>() {
        @Override
        public LowerdeckSeatsModel createFromParcel(Parcel in) {
            return new LowerdeckSeatsModel(in);
        }

        @Override
        public LowerdeckSeatsModel[] newArray(int size) {
            return new LowerdeckSeatsModel[size];
        }
    };

    public String getAvailability() {
        return availability;
    }

    public String getCol_no() {
        return col_no;
    }

    public String getFare_() {
        return fare_;
    }

    public String getGender_() {
        return gender_;
    }

    public String getRow_no() {
        return row_no;
    }

    public String getSeatTypeId() {
        return SeatTypeId;
    }

    public String getSeat_no() {
        return seat_no;
    }

    public String getSeat_type() {
        return seat_type;
    }

    public String getServiceTax() {
        return ServiceTax;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public void setCol_no(String col_no) {
        this.col_no = col_no;
    }

    public void setFare_(String fare_) {
        this.fare_ = fare_;
    }

    public void setGender_(String gender_) {
        this.gender_ = gender_;
    }

    public void setRow_no(String row_no) {
        this.row_no = row_no;
    }

    public void setSeatTypeId(String seatTypeId) {
        SeatTypeId = seatTypeId;
    }

    public void setSeat_no(String seat_no) {
        this.seat_no = seat_no;
    }

    public void setSeat_type(String seat_type) {
        this.seat_type = seat_type;
    }

    public void setServiceTax(String serviceTax) {
        ServiceTax = serviceTax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seat_no);
        dest.writeString(row_no);
        dest.writeString(col_no);
        dest.writeString(seat_type);
        dest.writeString(availability);
        dest.writeString(gender_);
        dest.writeString(fare_);
        dest.writeString(SeatTypeId);
        dest.writeString(ServiceTax);
    }
}
