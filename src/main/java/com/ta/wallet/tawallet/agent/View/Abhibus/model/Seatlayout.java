/*
 * Describes a bus seat layout. It holds operator and service identifiers, route and journey date,
 * and row and column counts with divider rows for the upper and lower decks. It also holds a seat
 * limit, tentative seats, a unique id, an AC flag and a nested TotalSeatList. When read with Gson,
 * each JSON key matches a field name, except TotalSeatList, which the annotation maps onto
 * TotalSeatListObject. The same data moves between Android components through writeToParcel and
 * the protected Parcel constructor, which must stay in lockstep field for field and type for type.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Seatlayout  implements Parcelable {
    /**
     * Numeric values are mixed: operatorId, SeatLayoutID, upperTotalRows, upperDividerRow and
     * maxNumberOfSeats are floats, while upperTotalColumns and the lower-deck counts and divider
     * are strings, so callers convert per field. A float holds whole numbers exactly only up to
     * 16,777,216.
     */
    private float operatorId;
    private String SourceStationID;
    private String DestinationStationID;
    private String Route;
    private String JourneyDate;
    private String ServiceID;
    private float SeatLayoutID;
    private float upperTotalRows;
    private String upperTotalColumns;
    private String lowerTotalRows;
    private String lowerTotalColumns;
    private String lowerDividerRow;
    private float upperDividerRow;
    private float   maxNumberOfSeats;
    private String tentativeSeats;

    /**
     * Gson reads the JSON key TotalSeatList into this field; without the annotation it would look
     * for a key named TotalSeatListObject and leave the field null.
     */
    @SerializedName("TotalSeatList")
    private TotalSeatList TotalSeatListObject;
    private  String seatLayoutUniqueId;
    private String isAcSeat;

    /**
     * Each read must match the type and position of the corresponding write. A readFloat where
     * writeString was used, or any skipped line, misaligns every field after it.
     */
    protected Seatlayout(Parcel in) {
        operatorId = in.readFloat();
        SourceStationID = in.readString();
        DestinationStationID = in.readString();
        Route = in.readString();
        JourneyDate = in.readString();
        ServiceID = in.readString();
        SeatLayoutID = in.readFloat();
        upperTotalRows = in.readFloat();
        upperTotalColumns = in.readString();
        lowerTotalRows = in.readString();
        lowerTotalColumns = in.readString();
        lowerDividerRow = in.readString();
        upperDividerRow = in.readFloat();
        maxNumberOfSeats = in.readFloat();
        tentativeSeats = in.readString();
        // readParcelable needs a class loader that can find TotalSeatList's CREATOR. The type name
        // written by writeParcelable selects the class, and a null written there comes back as
        // null.
        TotalSeatListObject = in.readParcelable(TotalSeatList.class.getClassLoader());
        seatLayoutUniqueId = in.readString();
        isAcSeat = in.readString();
    }

    public static final Creator<Seatlayout> CREATOR = new Creator<Seatlayout>() {
        @Override
        public Seatlayout createFromParcel(Parcel in) {
            return new Seatlayout(in);
        }

        @Override
        public Seatlayout[] newArray(int size) {
            return new Seatlayout[size];
        }
    };

    public String getDestinationStationID() {
        return DestinationStationID;
    }

    public String getIsAcSeat() {
        return isAcSeat;
    }

    public String getJourneyDate() {
        return JourneyDate;
    }

    public String getLowerDividerRow() {
        return lowerDividerRow;
    }

    public String getLowerTotalColumns() {
        return lowerTotalColumns;
    }

    public String getLowerTotalRows() {
        return lowerTotalRows;
    }

    public float getMaxNumberOfSeats() {
        return maxNumberOfSeats;
    }

    public float getOperatorId() {
        return operatorId;
    }

    public String getRoute() {
        return Route;
    }

    public float getSeatLayoutID() {
        return SeatLayoutID;
    }

    public String getSeatLayoutUniqueId() {
        return seatLayoutUniqueId;
    }

    public String getServiceID() {
        return ServiceID;
    }

    public String getSourceStationID() {
        return SourceStationID;
    }

    public String getTentativeSeats() {
        return tentativeSeats;
    }

    /**
     * Returns the held object itself, so changes made through it show up in this layout.
     */
    public TotalSeatList getTotalSeatList() {
        return TotalSeatListObject;
    }

    public float getUpperDividerRow() {
        return upperDividerRow;
    }

    public String getUpperTotalColumns() {
        return upperTotalColumns;
    }

    public float getUpperTotalRows() {
        return upperTotalRows;
    }

    public void setDestinationStationID(String destinationStationID) {
        DestinationStationID = destinationStationID;
    }

    public void setIsAcSeat(String isAcSeat) {
        this.isAcSeat = isAcSeat;
    }

    public void setJourneyDate(String journeyDate) {
        JourneyDate = journeyDate;
    }

    public void setLowerDividerRow(String lowerDividerRow) {
        this.lowerDividerRow = lowerDividerRow;
    }

    public void setLowerTotalColumns(String lowerTotalColumns) {
        this.lowerTotalColumns = lowerTotalColumns;
    }

    public void setLowerTotalRows(String lowerTotalRows) {
        this.lowerTotalRows = lowerTotalRows;
    }

    public void setMaxNumberOfSeats(float maxNumberOfSeats) {
        this.maxNumberOfSeats = maxNumberOfSeats;
    }

    public void setOperatorId(float operatorId) {
        this.operatorId = operatorId;
    }

    public void setRoute(String route) {
        Route = route;
    }

    public void setSeatLayoutID(float seatLayoutID) {
        SeatLayoutID = seatLayoutID;
    }

    public void setSeatLayoutUniqueId(String seatLayoutUniqueId) {
        this.seatLayoutUniqueId = seatLayoutUniqueId;
    }

    public void setServiceID(String serviceID) {
        ServiceID = serviceID;
    }

    public void setSourceStationID(String sourceStationID) {
        SourceStationID = sourceStationID;
    }

    public void setTentativeSeats(String tentativeSeats) {
        this.tentativeSeats = tentativeSeats;
    }

    public void setTotalSeatList(TotalSeatList totalSeatList) {
        TotalSeatListObject = totalSeatList;
    }

    public void setUpperDividerRow(float upperDividerRow) {
        this.upperDividerRow = upperDividerRow;
    }

    public void setUpperTotalColumns(String upperTotalColumns) {
        this.upperTotalColumns = upperTotalColumns;
    }

    public void setUpperTotalRows(float upperTotalRows) {
        this.upperTotalRows = upperTotalRows;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in declaration order; the nested TotalSeatList is written with its class name and the
     * same flags, and may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(operatorId);
        dest.writeString(SourceStationID);
        dest.writeString(DestinationStationID);
        dest.writeString(Route);
        dest.writeString(JourneyDate);
        dest.writeString(ServiceID);
        dest.writeFloat(SeatLayoutID);
        dest.writeFloat(upperTotalRows);
        dest.writeString(upperTotalColumns);
        dest.writeString(lowerTotalRows);
        dest.writeString(lowerTotalColumns);
        dest.writeString(lowerDividerRow);
        dest.writeFloat(upperDividerRow);
        dest.writeFloat(maxNumberOfSeats);
        dest.writeString(tentativeSeats);
        // Sits between tentativeSeats and seatLayoutUniqueId; moving this call without moving the
        // readParcelable call in the constructor misreads every later string.
        dest.writeParcelable(TotalSeatListObject, flags);
        dest.writeString(seatLayoutUniqueId);
        dest.writeString(isAcSeat);
    }
}
