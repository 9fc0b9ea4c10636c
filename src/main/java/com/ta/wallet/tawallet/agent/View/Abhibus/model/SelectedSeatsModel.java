/*
 * Holds one chosen seat's number, fare, type, gender, type id and service tax as strings, and
 * moves it through a Parcel. These are a subset of the per-seat fields in LowerdeckSeatsModel. The
 * public constructor fills all six fields at once. writeToParcel and the protected Parcel
 * constructor use the same order as the constructor's parameters.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedSeatsModel implements Parcelable {
    String seat_no;
    String fare_;
    String seat_type;
    String gender_;
    String SeatTypeId;
    String ServiceTax;
    /**
     * The parameters are all strings in a fixed position, so swapping fare_ and seat_type at a
     * call site still compiles but stores each value in the wrong field. Nothing is checked or
     * parsed.
     */
    public SelectedSeatsModel(String seat_no,String fare_,String seat_type,String gender_,String SeatTypeId
    ,String ServiceTax){
        this.seat_no=seat_no;
        this.fare_=fare_;
        this.seat_type=seat_type;
        this.gender_=gender_;
        this.SeatTypeId=SeatTypeId;
        this.ServiceTax=ServiceTax;
    }

    /**
     * Reads seat number, fare, type, gender, type id and service tax, the exact order of
     * writeToParcel; any change must be made on both sides.
     */
    protected SelectedSeatsModel(Parcel in) {
        seat_no = in.readString();
        fare_ = in.readString();
        seat_type = in.readString();
        gender_ = in.readString();
        SeatTypeId = in.readString();
        ServiceTax = in.readString();
    }

    /**
     * Android finds this field by name when unparceling; newArray lets Parcel build a correctly
     * typed array.
     */
    public static final Creator<SelectedSeatsModel> CREATOR = new Creator<SelectedSeatsModel>() {
        @Override
        public SelectedSeatsModel createFromParcel(Parcel in) {
            return new SelectedSeatsModel(in);
        }

        @Override
        public SelectedSeatsModel[] newArray(int size) {
            return new SelectedSeatsModel[size];
        }
    };

    public String getFare_() {
        return fare_;
    }

    public String getGender_() {
        return gender_;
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

    public void setFare_(String fare_) {
        this.fare_ = fare_;
    }

    public void setGender_(String gender_) {
        this.gender_ = gender_;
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
        dest.writeString(fare_);
        dest.writeString(seat_type);
        dest.writeString(gender_);
        dest.writeString(SeatTypeId);
        dest.writeString(ServiceTax);
    }
}
