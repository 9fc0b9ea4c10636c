/*
 * Holds the adult and child guest counts for one room and parcels them as two ints, written and
 * read back in the same order.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class Rooms implements Parcelable {

    int Adults;

    int childGuests;

    /**
     * Reads adults first and children second, matching writeToParcel. Swapping the order on one
     * side would silently exchange the two counts.
     */
    protected Rooms(Parcel in) {
        Adults = in.readInt();
        childGuests = in.readInt();
    }

    public static final Creator<Rooms> CREATOR = new Creator<Rooms>() {
        @Override
        public Rooms createFromParcel(Parcel in) {
            return new Rooms(in);
        }

        @Override
        public Rooms[] newArray(int size) {
            return new Rooms[size];
        }
    };

    /**
     * Stores the counts as given. Zero or negative values are not rejected.
     */
    public Rooms(int adults, int childGuests) {
        Adults = adults;
        this.childGuests = childGuests;
    }

    public int getAdults() {
        return Adults;
    }

    public int getChildGuests() {
        return childGuests;
    }

    public void setAdults(int adults) {
        Adults = adults;
    }

    public void setChildGuests(int childGuests) {
        this.childGuests = childGuests;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Adults);
        dest.writeInt(childGuests);
    }
}
