/*
 * Carries the fare, fare class, rule and commission details for one booking class as ten strings
 * and moves them through a Parcel. Amounts are kept as text, so callers that compute with them
 * must parse them and handle empty or non-numeric values. Both constructors assign all ten fields,
 * the field-by-field one in the same order as the parcel layout.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingClassFare implements Parcelable {
    /**
     * The empty-string initialisers are overwritten by both constructors, so they do not guarantee
     * non-null values. A null passed to the constructor or written into the parcel ends up in the
     * field.
     */
    public String AdultFare = "";
    public String Bookingclass = "";
    public String ClassType = "";
    public String Farebasiscode = "";
    public String Rule = "";
    public String AdultCommission = "";
    public String ChildCommission = "";
    public String CommissionOnTCharge = "";
    public String ChildFare = "";
    public String InfantFare = "";

    /**
     * The ten arguments follow the field order exactly. Since every argument is a String, swapping
     * two of them, such as a fare and a commission, still compiles but stores the values in the
     * wrong fields.
     */
    public BookingClassFare(String adultFare, String bookingclass, String classType, String farebasiscode, String rule, String adultCommission, String childCommission, String commissionOnTCharge, String childFare, String infantFare) {
        AdultFare = adultFare;
        Bookingclass = bookingclass;
        ClassType = classType;
        Farebasiscode = farebasiscode;
        Rule = rule;
        AdultCommission = adultCommission;
        ChildCommission = childCommission;
        CommissionOnTCharge = commissionOnTCharge;
        ChildFare = childFare;
        InfantFare = infantFare;
    }

    /**
     * Reads the ten strings in the order writeToParcel writes them, starting with AdultFare and
     * ending with InfantFare. Any change to the field list must be made at the same position here
     * and in writeToParcel.
     */
    protected BookingClassFare(Parcel in) {
        AdultFare = in.readString();
        Bookingclass = in.readString();
        ClassType = in.readString();
        Farebasiscode = in.readString();
        Rule = in.readString();
        AdultCommission = in.readString();
        ChildCommission = in.readString();
        CommissionOnTCharge = in.readString();
        ChildFare = in.readString();
        InfantFare = in.readString();
    }

    public static final Creator<BookingClassFare> CREATOR = new Creator<BookingClassFare>() {
        @Override
        public BookingClassFare createFromParcel(Parcel in) {
            return new BookingClassFare(in);
        }

        @Override
        public BookingClassFare[] newArray(int size) {
            return new BookingClassFare[size];
        }
    };

    /**
     * The accessors below return or replace the stored text unchanged, with no parsing or
     * trimming.
     */
    public String getAdultCommission() {
        return AdultCommission;
    }

    public String getAdultFare() {
        return AdultFare;
    }

    public String getBookingclass() {
        return Bookingclass;
    }

    public String getChildCommission() {
        return ChildCommission;
    }

    public String getChildFare() {
        return ChildFare;
    }

    public String getClassType() {
        return ClassType;
    }

    public String getCommissionOnTCharge() {
        return CommissionOnTCharge;
    }

    public String getFarebasiscode() {
        return Farebasiscode;
    }

    public String getInfantFare() {
        return InfantFare;
    }

    public String getRule() {
        return Rule;
    }

    public void setAdultCommission(String adultCommission) {
        AdultCommission = adultCommission;
    }

    public void setAdultFare(String adultFare) {
        AdultFare = adultFare;
    }

    public void setBookingclass(String bookingclass) {
        Bookingclass = bookingclass;
    }

    public void setChildCommission(String childCommission) {
        ChildCommission = childCommission;
    }

    public void setChildFare(String childFare) {
        ChildFare = childFare;
    }

    public void setClassType(String classType) {
        ClassType = classType;
    }

    public void setCommissionOnTCharge(String commissionOnTCharge) {
        CommissionOnTCharge = commissionOnTCharge;
    }

    public void setFarebasiscode(String farebasiscode) {
        Farebasiscode = farebasiscode;
    }

    public void setInfantFare(String infantFare) {
        InfantFare = infantFare;
    }

    public void setRule(String rule) {
        Rule = rule;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor reads back.
        dest.writeString(AdultFare);
        dest.writeString(Bookingclass);
        dest.writeString(ClassType);
        dest.writeString(Farebasiscode);
        dest.writeString(Rule);
        dest.writeString(AdultCommission);
        dest.writeString(ChildCommission);
        dest.writeString(CommissionOnTCharge);
        dest.writeString(ChildFare);
        dest.writeString(InfantFare);
    }
}
