package com.ta.wallet.tawallet.agent.Model.Hotel;

/**
 * The provider's answer to blocking a room (the "Response" object, read by Gson under these field
 * names): whether the price changed, the previous and updated fares, the reference number, the
 * booking status and the provider's message.
 */
public class BlockHotelRoom {
    private boolean IsPriceChanged;
    private Float PreviousFare;
    private Float UpdatedFare;
    private String ReferenceNo;
    private String BookingStatus;
    private String Message;

    public boolean getIsPriceChanged() {
        return IsPriceChanged;
    }

    public Float getPreviousFare() {
        return PreviousFare;
    }

    public Float getUpdatedFare() {
        return UpdatedFare;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public String getBookingStatus() {
        return BookingStatus;
    }

    public String getMessage() {
        return Message;
    }
}
