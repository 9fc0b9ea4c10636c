package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donations.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One donation merchant of a category (a row of the server's TAConnect_Data.Table, read by Gson
 * under these field names), handed to the payment screen as the "merchant" extra. Photos is a
 * "|"-separated list of image URLs.
 */
public class DonationTable implements Parcelable {
    private int ID;
    private String Name;
    private String Photos;
    private int UnregPaymentTypeID;

    protected DonationTable(Parcel in) {
        ID = in.readInt();
        Name = in.readString();
        Photos = in.readString();
        UnregPaymentTypeID = in.readInt();
    }

    public static final Creator<DonationTable> CREATOR = new Creator<DonationTable>() {
        @Override
        public DonationTable createFromParcel(Parcel in) {
            return new DonationTable(in);
        }

        @Override
        public DonationTable[] newArray(int size) {
            return new DonationTable[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(Name);
        dest.writeString(Photos);
        dest.writeInt(UnregPaymentTypeID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getPhotos() {
        return Photos;
    }

    public int getUnregPaymentTypeID() {
        return UnregPaymentTypeID;
    }
}
