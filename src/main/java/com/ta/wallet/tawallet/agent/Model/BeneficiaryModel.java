/*
 * Carries one beneficiary record of seven nullable strings across Android component boundaries as
 * a Parcelable. Its only constructor reads from a Parcel and is protected, so code outside this
 * package and its subclasses gets instances through CREATOR, from a Parcel that writeToParcel
 * filled. Setters can then change fields. The Parcel constructor and writeToParcel must list the
 * fields in the same order.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class BeneficiaryModel implements Parcelable
{
    private String BeneficiaryType = null;
    private String BeneficiaryName = null;
    private String BeneficiaryBank = null;
    private String BeneficiaryAccountNumber = null;
    private String BeneficiaryIFSC = null;
    private String BeneficiaryMobileNumber = null;
    private String BeneficiaryMMID = null;

    /**
     * Reads the seven strings in the order writeToParcel writes them: type, name, bank, account
     * number, IFSC, mobile number, MMID. A mismatch would not raise an error, because every slot
     * is a String; the values would just land in the wrong fields.
     */
    protected BeneficiaryModel(Parcel in)
    {
        this.BeneficiaryType = in.readString();
        this.BeneficiaryName = in.readString();
        this.BeneficiaryBank = in.readString();
        this.BeneficiaryAccountNumber = in.readString();
        this.BeneficiaryIFSC = in.readString();
        this.BeneficiaryMobileNumber = in.readString();
        this.BeneficiaryMMID = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to size typed arrays.
     * newArray only allocates, so every slot it returns is null.
     */
    public static final Creator<BeneficiaryModel> CREATOR = new Creator<BeneficiaryModel>()
    {
        @Override
        public BeneficiaryModel createFromParcel(Parcel in)
        {
            return new BeneficiaryModel(in);
        }

        @Override
        public BeneficiaryModel[] newArray(int size)
        {
            return new BeneficiaryModel[size];
        }
    };

    public String getBeneficiaryAccountNumber() {
        return BeneficiaryAccountNumber;
    }

    public String getBeneficiaryBank() {
        return BeneficiaryBank;
    }

    public String getBeneficiaryIFSC() {
        return BeneficiaryIFSC;
    }

    public String getBeneficiaryMMID() {
        return BeneficiaryMMID;
    }

    public String getBeneficiaryMobileNumber() {
        return BeneficiaryMobileNumber;
    }

    public String getBeneficiaryName() {
        return BeneficiaryName;
    }

    public String getBeneficiaryType() {
        return BeneficiaryType;
    }

    public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) {
        BeneficiaryAccountNumber = beneficiaryAccountNumber;
    }

    public void setBeneficiaryBank(String beneficiaryBank) {
        BeneficiaryBank = beneficiaryBank;
    }

    public void setBeneficiaryIFSC(String beneficiaryIFSC) {
        BeneficiaryIFSC = beneficiaryIFSC;
    }

    public void setBeneficiaryMMID(String beneficiaryMMID) {
        BeneficiaryMMID = beneficiaryMMID;
    }

    public void setBeneficiaryMobileNumber(String beneficiaryMobileNumber) {
        BeneficiaryMobileNumber = beneficiaryMobileNumber;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        BeneficiaryName = beneficiaryName;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        BeneficiaryType = beneficiaryType;
    }

    /**
     * Zero tells the framework that the parcel holds no file descriptors, which is true because
     * only strings are written.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Defines the positional format that the Parcel constructor reads back. The flags argument
        // is ignored, and null fields are written as nulls.
        dest.writeString(this.BeneficiaryType);
        dest.writeString(this.BeneficiaryName);
        dest.writeString(this.BeneficiaryBank);
        dest.writeString(this.BeneficiaryAccountNumber);
        dest.writeString(this.BeneficiaryIFSC);
        dest.writeString(this.BeneficiaryMobileNumber);
        dest.writeString(this.BeneficiaryMMID);
    }
}
