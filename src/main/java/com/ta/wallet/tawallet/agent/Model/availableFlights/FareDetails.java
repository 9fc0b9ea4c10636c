/*
 * Holds the pricing result for one flight option: chargeable and non-chargeable fare groups, a
 * per-passenger fare breakdown, the total fare and OC tax as strings, plus response status fields
 * and a message. It is parsed from JSON through the SerializedName keys and moved between
 * components as Parcelable, with the Parcel constructor reading fields in the order writeToParcel
 * writes them. A private comparator orders instances by total fare read as a whole number.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class FareDetails implements Parcelable {

    @SerializedName("ChargeableFares")
    public ChargeableFares chargeableFares;
    @SerializedName("NonchargeableFares")
    public NonchargeableFares nonchargeableFares;
    @SerializedName("FareBreakUp")
    public FareBreakUp fareBreakUp;
    @SerializedName("OCTax")
    public String OCTax;
    @SerializedName("TotalFare")
    public String TotalFare;
    @SerializedName("ResponseStatus")
    public String ResponseStatus;
    @SerializedName("Status")
    public String Status;
    @SerializedName("Message")
    public String Message;

    /**
     * Reads the three nested objects first, then the five strings, mirroring writeToParcel. Each
     * nested read passes its class's loader to resolve the class name stored by writeParcelable.
     */
    protected FareDetails(Parcel in) {
        chargeableFares = in.readParcelable(ChargeableFares.class.getClassLoader());
        nonchargeableFares = in.readParcelable(NonchargeableFares.class.getClassLoader());
        fareBreakUp = in.readParcelable(FareBreakUp.class.getClassLoader());
        OCTax = in.readString();
        TotalFare = in.readString();
        ResponseStatus = in.readString();
        Status = in.readString();
        Message = in.readString();
    }

    public static final Creator<FareDetails> CREATOR = new Creator<FareDetails>() {
        @Override
        public FareDetails createFromParcel(Parcel in) {
            return new FareDetails(in);
        }

        @Override
        public FareDetails[] newArray(int size) {
            return new FareDetails[size];
        }
    };

    public ChargeableFares getChargeableFares() {
        return chargeableFares;
    }

    public FareBreakUp getFareBreakUp() {
        return fareBreakUp;
    }

    public String getMessage() {
        return Message;
    }

    public NonchargeableFares getNonchargeableFares() {
        return nonchargeableFares;
    }

    public String getOCTax() {
        return OCTax;
    }

    public String getResponseStatus() {
        return ResponseStatus;
    }

    public String getStatus() {
        return Status;
    }

    public String getTotalFare() {
        return TotalFare;
    }

    public void setChargeableFares(ChargeableFares chargeableFares) {
        this.chargeableFares = chargeableFares;
    }

    public void setFareBreakUp(FareBreakUp fareBreakUp) {
        this.fareBreakUp = fareBreakUp;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setNonchargeableFares(NonchargeableFares nonchargeableFares) {
        this.nonchargeableFares = nonchargeableFares;
    }

    public void setOCTax(String OCTax) {
        this.OCTax = OCTax;
    }

    public void setResponseStatus(String responseStatus) {
        ResponseStatus = responseStatus;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTotalFare(String totalFare) {
        TotalFare = totalFare;
    }

    /**
     * Keeps the nested objects by reference, and its arguments run in the same order as the parcel
     * layout.
     */
    public FareDetails(ChargeableFares chargeableFares, NonchargeableFares nonchargeableFares, FareBreakUp fareBreakUp, String OCTax, String totalFare, String responseStatus, String status, String message) {
        this.chargeableFares = chargeableFares;
        this.nonchargeableFares = nonchargeableFares;
        this.fareBreakUp = fareBreakUp;
        this.OCTax = OCTax;
        TotalFare = totalFare;
        ResponseStatus = responseStatus;
        Status = status;
        Message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null nested objects and null strings are written as nulls and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(chargeableFares, flags);
        dest.writeParcelable(nonchargeableFares, flags);
        dest.writeParcelable(fareBreakUp, flags);
        dest.writeString(OCTax);
        dest.writeString(TotalFare);
        dest.writeString(ResponseStatus);
        dest.writeString(Status);
        dest.writeString(Message);
    }

    /**
     * Orders fares from cheapest to dearest by TotalFare compared as numbers, not as text. With
     * totals "999" and "1200", compare returns -1, so 999 sorts first, whereas a string comparison
     * would put "1200" first.
     */
    private static class PriceComparator implements Comparator<FareDetails> {

        @Override
        public int compare(FareDetails p1, FareDetails p2) {

            // Integer.parseInt accepts only whole numbers within int range. A total such as
            // "1500.50", an empty string or null throws NumberFormatException and aborts the sort.
            int p1Budget = Integer.parseInt(p1.TotalFare);
            int p2Budget = Integer.parseInt(p2.TotalFare);
            // Returns -1, 0 or 1 by direct comparison, so the result cannot overflow the way
            // p1Budget - p2Budget could. Equal totals give 0 and keep their relative order in a
            // stable sort such as Collections.sort.
            if (p1Budget < p2Budget) {
                return -1;
            } else if (p1Budget > p2Budget) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
