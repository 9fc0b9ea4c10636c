/*
 * Represents one boarding or dropping point as four strings (place name, place id, time,
 * landmark). An instance is built either directly or from a Parcel. The time is also offered in
 * 24-hour form, recomputed from mTime each time getConvertBoardnDroptime is called. The parsed
 * Date and the converted text are kept in two fields that are not parcelled, so on an unparcelled
 * object they stay null until that call.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BoardingDroppingPointsModel implements Parcelable {

    String mPlaceName;
    String mPlaceId;
    String mTime;
    String mLandmark;
    /**
     * This is scratch state written by ConvertBoardnDroptime; it reflects only the most recent
     * conversion.
     */
    private Date date = null;
    private String convertBoardnDroptime=null;

    /**
     * This reads the four strings in the same order that writeToParcel writes them.
     */
    protected BoardingDroppingPointsModel(Parcel in) {
        mPlaceName = in.readString();
        mPlaceId = in.readString();
        mTime = in.readString();
        mLandmark = in.readString();
    }

    public static final Creator<BoardingDroppingPointsModel> CREATOR = new Creator<BoardingDroppingPointsModel>() {
        @Override
        public BoardingDroppingPointsModel createFromParcel(Parcel in) {
            return new BoardingDroppingPointsModel(in);
        }

        @Override
        public BoardingDroppingPointsModel[] newArray(int size) {
            return new BoardingDroppingPointsModel[size];
        }
    };

    /**
     * Converts mTime from 12-hour "hh:mm aa" to 24-hour "HH:mm", e.g. "07:30 PM" gives "19:30".
     * displayFormat does the parsing and parseFormat does the formatting. The AM/PM marker is
     * matched using the English locale. If parsing fails, null is returned.
     */
    public String ConvertBoardnDroptime() {
        String str_time = getmTime();

        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");

        try {
            date = displayFormat.parse(str_time);
            convertBoardnDroptime=parseFormat.format(date);

        } catch (ParseException e) {
            // Both fields are cleared on failure so a bad value gives null rather than an earlier
            // result. For example, "7.30 PM" after "07:30 PM" returns null, not "19:30", because
            // '.' does not match the ':' in the pattern.
            date = null;
            convertBoardnDroptime = null;
            e.printStackTrace();
        }
        return convertBoardnDroptime;
    }


    public BoardingDroppingPointsModel(String mPlaceName, String mPlaceId, String mTime, String mLandmark) {
        this.mPlaceName = mPlaceName;
        this.mPlaceId = mPlaceId;
        this.mTime = mTime;
        this.mLandmark = mLandmark;
    }

    /**
     * No stored value is returned; the conversion runs again, so a later setmTime shows up at
     * once.
     */
    public String getConvertBoardnDroptime() {
        return ConvertBoardnDroptime();
    }

    public String getmPlaceName() {
        return mPlaceName;
    }

    public String getmPlaceId() {
        return mPlaceId;
    }

    public String getmTime() {
        return mTime;
    }

    public String getmLandmark() {
        return mLandmark;
    }

    public void setmPlaceName(String mPlaceName) {
        this.mPlaceName = mPlaceName;
    }

    public void setmPlaceId(String mPlaceId) {
        this.mPlaceId = mPlaceId;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public void setmLandmark(String mLandmark) {
        this.mLandmark = mLandmark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the four source strings are written; the derived time is rebuilt from mTime when
        // needed.
        dest.writeString(mPlaceName);
        dest.writeString(mPlaceId);
        dest.writeString(mTime);
        dest.writeString(mLandmark);
    }
}
