/*
 * Holds a service's identifying strings and a list of dropping-point strings so they can pass
 * through a Parcel. It has the same layout as BoardingInfo, with a different list field. Instances
 * come from the protected Parcel constructor through CREATOR and are then adjusted with the
 * setters. The five strings and the list must be read in the order writeToParcel writes them.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DroppingInfo implements Parcelable {
    private String operatorId;
    private String Service_key;
    private String Service_Name;
    private String Traveler_Agent_Name;
    private String arrboarding_info;

    protected DroppingInfo(Parcel in) {
        operatorId = in.readString();
        Service_key = in.readString();
        Service_Name = in.readString();
        Traveler_Agent_Name = in.readString();
        arrboarding_info = in.readString();
        // A list written as null by writeStringList comes back as null here.
        dropping_info = in.createStringArrayList();
    }

    public static final Creator<DroppingInfo> CREATOR = new Creator<DroppingInfo>() {
        @Override
        public DroppingInfo createFromParcel(Parcel in) {
            return new DroppingInfo(in);
        }

        @Override
        public DroppingInfo[] newArray(int size) {
            return new DroppingInfo[size];
        }
    };

    public String getOperatorId() {
        return operatorId;
    }

    public String getService_key() {
        return Service_key;
    }

    public String getService_Name() {
        return Service_Name;
    }

    public String getTraveler_Agent_Name() {
        return Traveler_Agent_Name;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setService_key(String service_key) {
        Service_key = service_key;
    }

    public void setService_Name(String service_Name) {
        Service_Name = service_Name;
    }

    public void setTraveler_Agent_Name(String traveler_Agent_Name) {
        Traveler_Agent_Name = traveler_Agent_Name;
    }

    public String getArrboarding_info() {
        return arrboarding_info;
    }

    public void setArrboarding_info(String arrboarding_info) {
        this.arrboarding_info = arrboarding_info;
    }

    public void setDropping_info(ArrayList<String> dropping_info) {
        this.dropping_info = dropping_info;
    }

    /**
     * This field has no initializer, so it is null until it is set or read from a Parcel;
     * getDropping_info can therefore return null.
     */
    ArrayList<String> dropping_info;

    /**
     * This returns the same static CREATOR instance that Android uses to rebuild these objects
     * from a Parcel.
     */
    public static Creator<DroppingInfo> getCREATOR() {
        return CREATOR;
    }

    public ArrayList<String> getDropping_info() {
        return dropping_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings are written first and the list last; the Parcel constructor depends on
        // this exact order.
        dest.writeString(operatorId);
        dest.writeString(Service_key);
        dest.writeString(Service_Name);
        dest.writeString(Traveler_Agent_Name);
        dest.writeString(arrboarding_info);
        dest.writeStringList(dropping_info);
    }
}
