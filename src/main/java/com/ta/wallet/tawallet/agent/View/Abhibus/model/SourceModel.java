/*
 * Holds a station's name and id plus a Text value. Only the id and name are parceled, and a
 * comparator orders stations by Text regardless of letter case.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class SourceModel implements Parcelable {
    private String Station_Name;
    private String Source_ID;
    private String Text;

    /**
     * Source_ID is read before Station_Name, the reverse of the field declarations, to match
     * writeToParcel. Text is not read, so a rebuilt copy has Text null.
     */
    protected SourceModel(Parcel in) {
        Source_ID = in.readString();
        Station_Name = in.readString();
    }

    public static final Creator<SourceModel> CREATOR = new Creator<SourceModel>() {
        @Override
        public SourceModel createFromParcel(Parcel in) {
            return new SourceModel(in);
        }

        @Override
        public SourceModel[] newArray(int size) {
            return new SourceModel[size];
        }
    };

    public String getSource_ID() {
        return Source_ID;
    }

    public String getStation_Name() {
        return Station_Name;
    }

    public String getText() {
        return Text;
    }

    public void setSource_ID(String source_ID) {
        Source_ID = source_ID;
    }

    public void setStation_Name(String station_Name) {
        Station_Name = station_Name;
    }

    public void setText(String text) {
        Text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Source_ID);
        dest.writeString(Station_Name);
    }

    /**
     * Uppercases both Text values before comparing, so "agra" sorts before "Bhopal" because AGRA
     * is less than BHOPAL. A plain compareTo would put it after, since lowercase letters have
     * higher codes. Both Text values must be non-null.
     */
    public static Comparator<SourceModel> comparator = new Comparator<SourceModel>() {
        @Override
        public int compare(SourceModel o1, SourceModel o2) {

            return o1.getText().toUpperCase().compareTo(o2.getText().toUpperCase());
        }
    };
}
