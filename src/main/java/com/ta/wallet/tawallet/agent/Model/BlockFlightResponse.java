/*
 * Holds a response record of nine nullable strings and two int status fields, and passes it
 * between Android components as a Parcelable. Instances come from the protected Parcel
 * constructor, which code outside the package reaches through CREATOR, and setters may fill or
 * change fields afterwards. Serialization is positional, so writeToParcel and the Parcel
 * constructor share one field order that mixes ints in among the strings.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class BlockFlightResponse implements Parcelable
{
    private String ReferenceNo= null;
    private String APIReferenceNo= null;
    private String Message= null;
    /**
     * Both int fields default to 0 when nothing sets them. The shown code gives that value no
     * special meaning.
     */
    private int ResponseStatus= 0;
    private String RefundResponse= null;
    private int BookingStatus= 0;
    private String GDFPNRNo= null;
    private String EticketNo= null;
    private String Flightuid= null;
    private String Passworduid= null;
    private String TransactionId= null;

    /**
     * Reads mixed types in the exact sequence writeToParcel uses: three strings, an int, a string,
     * an int, then five strings. Reading an int where a string was written shifts every later
     * read, so these two methods must always change together.
     */
    protected BlockFlightResponse(Parcel in)
    {
        this.ReferenceNo = in.readString();
        this.APIReferenceNo = in.readString();
        this.Message = in.readString();
        this.ResponseStatus = in.readInt();
        this.RefundResponse = in.readString();
        this.BookingStatus = in.readInt();
        this.GDFPNRNo = in.readString();
        this.EticketNo = in.readString();
        this.Flightuid = in.readString();
        this.Passworduid = in.readString();
        this.TransactionId = in.readString();
    }

    /**
     * Framework hook that turns a Parcel back into an instance through the protected constructor.
     * newArray only allocates, leaving each slot null.
     */
    public static final Creator<BlockFlightResponse> CREATOR = new Creator<BlockFlightResponse>()
    {
        @Override
        public BlockFlightResponse createFromParcel(Parcel in)
        {
            return new BlockFlightResponse(in);
        }

        @Override
        public BlockFlightResponse[] newArray(int size)
        {
            return new BlockFlightResponse[size];
        }
    };

    public String getAPIReferenceNo() {
        return APIReferenceNo;
    }

    public int getBookingStatus() {
        return BookingStatus;
    }

    public String getEticketNo() {
        return EticketNo;
    }

    public String getFlightuid() {
        return Flightuid;
    }

    public String getGDFPNRNo() {
        return GDFPNRNo;
    }

    public String getMessage() {
        return Message;
    }

    public String getPassworduid() {
        return Passworduid;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public String getRefundResponse() {
        return RefundResponse;
    }

    public int getResponseStatus() {
        return ResponseStatus;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setAPIReferenceNo(String APIReferenceNo) {
        this.APIReferenceNo = APIReferenceNo;
    }

    public void setBookingStatus(int bookingStatus) {
        BookingStatus = bookingStatus;
    }

    public void setEticketNo(String eticketNo) {
        EticketNo = eticketNo;
    }

    public void setFlightuid(String flightuid) {
        Flightuid = flightuid;
    }

    public void setGDFPNRNo(String GDFPNRNo) {
        this.GDFPNRNo = GDFPNRNo;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setPassworduid(String passworduid) {
        Passworduid = passworduid;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }

    public void setRefundResponse(String refundResponse) {
        RefundResponse = refundResponse;
    }

    public void setResponseStatus(int responseStatus) {
        ResponseStatus = responseStatus;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    /**
     * Zero, because nothing written in writeToParcel is a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The fourth and sixth values in this sequence are ints. Keep them matched with readInt
        // calls at the same positions in the Parcel constructor.
        dest.writeString(this.ReferenceNo);
        dest.writeString(this.APIReferenceNo);
        dest.writeString(this.Message);
        dest.writeInt(this.ResponseStatus);
        dest.writeString(this.RefundResponse);
        dest.writeInt(this.BookingStatus);
        dest.writeString(this.GDFPNRNo);
        dest.writeString(this.EticketNo);
        dest.writeString(this.Flightuid);
        dest.writeString(this.Passworduid);
        dest.writeString(this.TransactionId);
    }
}
