/*
 * Holds one entry made of a Value and display Text pair plus a bill-fetch flag, minimum and
 * maximum amounts, a charge and several String settings, and carries it between Android components
 * through Parcelable. The Parcel constructor and writeToParcel mirror each other field by field,
 * packing the boolean as a byte and the amounts as floats. A static comparator orders entries by
 * Text without regard to letter case, so a list of entries can be sorted alphabetically by display
 * text.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class ServiceProviderDetails implements Parcelable {

    /**
     * Android finds this public static CREATOR field by name to rebuild entries from a Parcel.
     */
    public static final Creator<ServiceProviderDetails> CREATOR = new Creator<ServiceProviderDetails>() {
        @Override
        public ServiceProviderDetails createFromParcel(Parcel in) {
            return new ServiceProviderDetails(in);
        }

        @Override
        public ServiceProviderDetails[] newArray(int size) {
            return new ServiceProviderDetails[size];
        }
    };

    private String Value;
    private String Text;
    private boolean BillFetchEnabled;
    private float MiniAmount;
    private float MaxAmount;
    private float Charges;
    private String ChargesType;
    private String Integration;
    private String BBPSData;
    private String billerSupportBillValidation;

    protected ServiceProviderDetails(Parcel in) {
        Value = in.readString();
        Text = in.readString();
        // A byte of 0 reads as false and any other byte as true; writeToParcel writes only 1 or 0,
        // so the flag round-trips exactly.
        BillFetchEnabled = in.readByte() != 0;
        // The three floats must be read in the order MiniAmount, MaxAmount, Charges, matching the
        // writes, because a Parcel has no field names to catch a swap.
        MiniAmount = in.readFloat();
        MaxAmount = in.readFloat();
        Charges = in.readFloat();
        ChargesType = in.readString();
        Integration = in.readString();
        BBPSData = in.readString();
        billerSupportBillValidation = in.readString();
    }

    public String getBBPSData() {
        return BBPSData;
    }

    public boolean getBillFetchEnabled() {
        return BillFetchEnabled;
    }

    public String getBillerSupportBillValidation() {
        return billerSupportBillValidation;
    }

    public float getCharges() {
        return Charges;
    }

    public String getChargesType() {
        return ChargesType;
    }

    public String getIntegration() {
        return Integration;
    }

    public float getMaxAmount() {
        return MaxAmount;
    }

    public float getMiniAmount() {
        return MiniAmount;
    }

    public String getText() {
        return Text;
    }

    public String getValue() {
        return Value;
    }

    public void setBBPSData(String BBPSData) {
        this.BBPSData = BBPSData;
    }

    public void setBillFetchEnabled(boolean billFetchEnabled) {
        BillFetchEnabled = billFetchEnabled;
    }

    public void setBillerSupportBillValidation(String billerSupportBillValidation) {
        this.billerSupportBillValidation = billerSupportBillValidation;
    }

    public void setCharges(float charges) {
        Charges = charges;
    }

    public void setChargesType(String chargesType) {
        ChargesType = chargesType;
    }

    public void setIntegration(String Integration) {
        // Null becomes an empty string here, so getIntegration never returns null after this
        // setter runs; an entry rebuilt from a Parcel whose Integration was never set can still
        // hold null.
        if (Integration == null) {
            Integration = "";
        }
        this.Integration = Integration;
    }

    public void setMaxAmount(float maxAmount) {
        MaxAmount = maxAmount;
    }

    public void setMiniAmount(float miniAmount) {
        MiniAmount = miniAmount;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Value);
        dest.writeString(Text);
        // Parcel has no boolean write used here, so true is stored as 1 and false as 0.
        dest.writeByte((byte) (BillFetchEnabled ? 1 : 0));
        dest.writeFloat(MiniAmount);
        dest.writeFloat(MaxAmount);
        dest.writeFloat(Charges);
        dest.writeString(ChargesType);
        dest.writeString(Integration);
        dest.writeString(BBPSData);
        dest.writeString(billerSupportBillValidation);
    }

    public static Comparator<ServiceProviderDetails> comparator = new Comparator<ServiceProviderDetails>() {
        @Override
        public int compare(ServiceProviderDetails o1, ServiceProviderDetails o2) {
            // Upper-cases both Text values in the default locale before comparing, so "abc"
            // against "ABD" compares "ABC" with "ABD" and sorts first; Text must be non-null on
            // both entries or toUpperCase throws NullPointerException.
            return o1.getText().toUpperCase().compareTo(o2.getText().toUpperCase());
        }
    };
}
