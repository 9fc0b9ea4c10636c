/*
 * Carries a service's identifying strings together with a list of boarding-point strings so they
 * can pass through a Parcel. The only constructor reads from a Parcel, so instances come through
 * CREATOR and are then adjusted with the setters. writeToParcel and that constructor must stay in
 * step: five strings first, then the string list, in that order.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BoardingInfo implements Parcelable {
    private String operatorId;
    private String Service_key;
    private String Service_Name;
    private String Traveler_Agent_Name;
    private String arrboarding_info;

    protected BoardingInfo(Parcel in) {
        operatorId = in.readString();
        Service_key = in.readString();
        Service_Name = in.readString();
        Traveler_Agent_Name = in.readString();
        arrboarding_info = in.readString();
        // createStringArrayList builds a new ArrayList from what writeStringList wrote; a list
        // written as null comes back as null.
        boarding_info = in.createStringArrayList();
    }

    public static final Creator<BoardingInfo> CREATOR = new Creator<BoardingInfo>() {
        @Override
        public BoardingInfo createFromParcel(Parcel in) {
            return new BoardingInfo(in);
        }

        @Override
        public BoardingInfo[] newArray(int size) {
            return new BoardingInfo[size];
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

    public void setBoarding_info(ArrayList<String> boarding_info) {
        this.boarding_info = boarding_info;
    }

    /**
     * This field has no initializer, so it is null until it is set or read from a Parcel; callers
     * of getBoarding_info must allow for null.
     */
    ArrayList<String> boarding_info;



    public ArrayList<String> getBoarding_info() {
        // The field itself is returned, not a copy, so a caller that edits the list changes this
        // object.
        return boarding_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout the Parcel constructor reads back; the list must stay
        // last.
        dest.writeString(operatorId);
        dest.writeString(Service_key);
        dest.writeString(Service_Name);
        dest.writeString(Traveler_Agent_Name);
        dest.writeString(arrboarding_info);
        dest.writeStringList(boarding_info);
    }
}
