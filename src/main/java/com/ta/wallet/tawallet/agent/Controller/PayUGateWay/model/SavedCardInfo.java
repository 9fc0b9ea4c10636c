/*
 * Six strings describing one saved card. It implements Parcelable so a card, or a list of cards,
 * can travel in a Bundle. writeToParcel writes the fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card the wallet keeps for the agent (its "CardInfo" table row), handed to the saved-card
 * pages in a Bundle.
 */
public class SavedCardInfo implements Parcelable {
    private String cardInfoId;
    private String maskedCardNumber;
    private String nameOnCard;
    private String bankName;
    private String cardType;
    private String cardCategory;

    public SavedCardInfo() {
    }

    /**
     * The read order must match writeToParcel field for field; swapping either side shifts values
     * into the wrong fields.
     */
    protected SavedCardInfo(Parcel in) {
        cardInfoId = in.readString();
        maskedCardNumber = in.readString();
        nameOnCard = in.readString();
        bankName = in.readString();
        cardType = in.readString();
        cardCategory = in.readString();
    }

    /**
     * Bundle.getParcelable and getParcelableArrayList use this static CREATOR to rebuild cards.
     */
    public static final Creator<SavedCardInfo> CREATOR = new Creator<SavedCardInfo>() {
        @Override
        public SavedCardInfo createFromParcel(Parcel in) {
            return new SavedCardInfo(in);
        }

        @Override
        public SavedCardInfo[] newArray(int size) {
            return new SavedCardInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardInfoId);
        dest.writeString(maskedCardNumber);
        dest.writeString(nameOnCard);
        dest.writeString(bankName);
        dest.writeString(cardType);
        dest.writeString(cardCategory);
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor.
        return 0;
    }

    public String getCardInfoId() {
        return cardInfoId;
    }

    public void setCardInfoId(String cardInfoId) {
        this.cardInfoId = cardInfoId;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }
}
