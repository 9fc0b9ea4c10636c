/*
 * Holds the description and path of one hotel image and carries the pair through an Android
 * Parcel. The two strings are written and read in the same order, description first, and the only
 * constructor builds the object from a Parcel.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelImage implements Parcelable {
    private String Imagedesc;
    private String Imagepath;

    /**
     * Imagedesc must be read first, matching writeToParcel. Reversing the order would swap the
     * path and the description without any error.
     */
    protected HotelImage(Parcel in) {
        Imagedesc = in.readString();
        Imagepath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Imagedesc);
        dest.writeString(Imagepath);
    }

    public static final Creator<HotelImage> CREATOR = new Creator<HotelImage>() {
        @Override
        public HotelImage createFromParcel(Parcel in) {
            return new HotelImage(in);
        }

        @Override
        public HotelImage[] newArray(int size) {
            return new HotelImage[size];
        }
    };

    public String getImagedesc() {
        return Imagedesc;
    }

    public String getImagepath() {
        return Imagepath;
    }

    public void setImagedesc(String imagedesc) {
        Imagedesc = imagedesc;
    }

    public void setImagepath(String imagepath) {
        Imagepath = imagepath;
    }
}
