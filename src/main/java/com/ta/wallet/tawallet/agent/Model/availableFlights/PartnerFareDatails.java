/*
 * Holds three fare strings for a partner (net fare, commission and commission type) and lets them
 * pass between Android components as a Parcelable. The CREATOR rebuilds an instance through the
 * Parcel constructor, which reads the strings in the same order that writeToParcel writes them.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class PartnerFareDatails implements Parcelable {
    public static final Creator<PartnerFareDatails> CREATOR = new Creator<PartnerFareDatails>() {
        @Override
        public PartnerFareDatails createFromParcel(Parcel in) {
            return new PartnerFareDatails(in);
        }

        @Override
        public PartnerFareDatails[] newArray(int size) {
            return new PartnerFareDatails[size];
        }
    };
    public String NetFares;
    public String Commission;
    public String CommissionType;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * without the other shifts every value into the wrong field.
     */
    protected PartnerFareDatails(Parcel in) {
        NetFares = in.readString();
        Commission = in.readString();
        CommissionType = in.readString();
    }

    public PartnerFareDatails(String netFares, String commission, String commissionType) {
        NetFares = netFares;
        Commission = commission;
        CommissionType = commissionType;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(NetFares);
        dest.writeString(Commission);
        dest.writeString(CommissionType);
    }

    public String getCommission() {
        return Commission;
    }

    public String getCommissionType() {
        return CommissionType;
    }

    public String getNetFares() {
        return NetFares;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public void setCommissionType(String commissionType) {
        CommissionType = commissionType;
    }

    public void setNetFares(String netFares) {
        NetFares = netFares;
    }
}
