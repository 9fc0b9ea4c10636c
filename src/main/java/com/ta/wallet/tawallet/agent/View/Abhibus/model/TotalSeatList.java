/*
 * Carries two lists of seat numbers, one for a lower deck and one for an upper deck, and makes
 * them Parcelable so they can be passed between Android components. writeToParcel writes the lower
 * list and then the upper list, and the Parcel constructor reads them back in that same order, so
 * the two methods must always be changed together.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TotalSeatList implements Parcelable {
    /**
     * Either list may be null: writeStringList records a null list as a marker, and
     * createStringArrayList turns that marker back into null.
     */
    ArrayList<String> lowerdeck_seat_nos,upperdeck_seat_nos;


    /**
     * Reads the lists in the order writeToParcel writes them. Swapping the two lines would
     * silently swap the decks.
     */
    protected TotalSeatList(Parcel in) {
        lowerdeck_seat_nos = in.createStringArrayList();
        upperdeck_seat_nos = in.createStringArrayList();
    }

    public static final Creator<TotalSeatList> CREATOR = new Creator<TotalSeatList>() {
        @Override
        public TotalSeatList createFromParcel(Parcel in) {
            return new TotalSeatList(in);
        }

        @Override
        public TotalSeatList[] newArray(int size) {
            return new TotalSeatList[size];
        }
    };


    public ArrayList<String> getLowerdeck_seat_nos() {
        return lowerdeck_seat_nos;
    }


    public ArrayList<String> getUpperdeck_seat_nos() {
        return upperdeck_seat_nos;
    }


    public void setLowerdeck_seat_nos(ArrayList<String> lowerdeck_seat_nos) {
        this.lowerdeck_seat_nos = lowerdeck_seat_nos;
    }

    public void setUpperdeck_seat_nos(ArrayList<String> upperdeck_seat_nos) {
        this.upperdeck_seat_nos = upperdeck_seat_nos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(lowerdeck_seat_nos);
        dest.writeStringList(upperdeck_seat_nos);
    }

    /**
     * Stores the caller's list references as they are, without copying them, so later changes to
     * those lists show through this object.
     */
    public TotalSeatList(ArrayList<String> lowerdeck_seat_nos, ArrayList<String> upperdeck_seat_nos)
    {
        this.lowerdeck_seat_nos=lowerdeck_seat_nos;
        this.upperdeck_seat_nos=upperdeck_seat_nos;
    }
}
