/*
 * Carries the check-in and hand baggage allowance texts for a flight and parcels them as two
 * strings in a fixed order.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

public class BaggageAllowed implements Parcelable {
    /**
     * The fields are public, so callers can bypass the accessors and assign them directly.
     */
    public String CheckInBaggage;
    public String HandBaggage;

    public BaggageAllowed(String checkInBaggage, String handBaggage) {
        CheckInBaggage = checkInBaggage;
        HandBaggage = handBaggage;
    }

    public static final Creator<BaggageAllowed> CREATOR = new Creator<BaggageAllowed>() {
        @Override
        public BaggageAllowed createFromParcel(Parcel in) {
            return new BaggageAllowed(in);
        }

        @Override
        public BaggageAllowed[] newArray(int size) {
            return new BaggageAllowed[size];
        }
    };

    /**
     * Reads check-in before hand baggage, matching writeToParcel. Either value may come back null
     * if null was written.
     */
    protected BaggageAllowed(Parcel in) {
        CheckInBaggage = in.readString();
        HandBaggage = in.readString();
    }

    public String getCheckInBaggage() {
        return CheckInBaggage;
    }

    public String getHandBaggage() {
        return HandBaggage;
    }

    public void setCheckInBaggage(String checkInBaggage) {
        CheckInBaggage = checkInBaggage;
    }

    public void setHandBaggage(String handBaggage) {
        HandBaggage = handBaggage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CheckInBaggage);
        dest.writeString(HandBaggage);
    }
}
