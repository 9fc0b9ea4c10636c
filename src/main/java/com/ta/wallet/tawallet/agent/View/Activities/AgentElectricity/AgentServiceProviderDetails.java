/*
 * Describes one bill payment provider: its code, display text, bill-fetch flag, amount limits,
 * charges and extra strings. It is Parcelable, so it can travel in a fragment Bundle;
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order.
 * A static comparator sorts providers by display text, ignoring case.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class AgentServiceProviderDetails implements Parcelable {

    /**
     * Provider code that the fragment compares against TSE and AEE to choose its enquiry flow.
     */
    private String Value;
    /**
     * Display text; the fragment uses it as the title after dropping its first three characters,
     * and the comparator sorts on it.
     */
    private String Text;
    private boolean BillFetchEnabled;
    private float MiniAmount;
    private float MaxAmount;
    private float Charges;
    private String ChargesType;
    private String Integration;
    private String BBPSData;
    private String billerSupportBillValidation;

    public String getBillerSupportBillValidation() {
        return billerSupportBillValidation;
    }

    public void setBillerSupportBillValidation(String billerSupportBillValidation) {
        this.billerSupportBillValidation = billerSupportBillValidation;
    }

    public String getBBPSData() {
        return BBPSData;
    }

    public void setBBPSData(String BBPSData) {
        this.BBPSData = BBPSData;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public boolean getBillFetchEnabled() {
        return BillFetchEnabled;
    }

    public void setBillFetchEnabled(boolean billFetchEnabled) {
        BillFetchEnabled = billFetchEnabled;
    }

    public float getMiniAmount() {
        return MiniAmount;
    }

    public void setMiniAmount(float miniAmount) {
        MiniAmount = miniAmount;
    }

    public float getMaxAmount() {
        return MaxAmount;
    }

    public void setMaxAmount(float maxAmount) {
        MaxAmount = maxAmount;
    }

    public float getCharges() {
        return Charges;
    }

    public void setCharges(float charges) {
        Charges = charges;
    }

    public String getChargesType() {
        return ChargesType;
    }

    public void setChargesType(String chargesType) {
        ChargesType = chargesType;
    }

    public String getIntegration() {
        return Integration;
    }

    public void setIntegration(String integration) {
        // Null is stored as an empty string, so getIntegration returns "" rather than null after
        // this setter runs.
        if (integration == null) {
            Integration = "";
        } else {
            Integration = integration;
        }
    }
    /**
     * Sorts ascending by upper-cased Text, so "apepdcl" comes before "TSSPDCL"; a null Text throws
     * a NullPointerException.
     */
    public static Comparator<AgentServiceProviderDetails> comparator = new Comparator<AgentServiceProviderDetails>() {
        @Override
        public int compare(AgentServiceProviderDetails s1, AgentServiceProviderDetails s2) {
            String e = s1.getText().toUpperCase();
            String f= s2.getText().toUpperCase();
            //ascending order
            return e.compareTo(f);
        }
    };
    /**
     * Reads fields in exactly the order writeToParcel writes them; the boolean comes back as a
     * byte, and any non-zero byte means true.
     */
    protected AgentServiceProviderDetails(Parcel in) {
        Value = in.readString();
        Text = in.readString();
        BillFetchEnabled = in.readByte() != 0;
        MiniAmount = in.readFloat();
        MaxAmount = in.readFloat();
        Charges = in.readFloat();
        ChargesType = in.readString();
        Integration = in.readString();
        BBPSData = in.readString();
        billerSupportBillValidation = in.readString();
    }

    /**
     * Lets Android rebuild providers from a Parcel, as getParcelable does in the fragment's
     * onCreate.
     */
    public static final Creator<AgentServiceProviderDetails> CREATOR = new Creator<AgentServiceProviderDetails>() {
        @Override
        public AgentServiceProviderDetails createFromParcel(Parcel in) {
            return new AgentServiceProviderDetails(in);
        }

        @Override
        public AgentServiceProviderDetails[] newArray(int size) {
            return new AgentServiceProviderDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Value);
        parcel.writeString(Text);
        // A boolean is written as a byte, 1 for true and 0 for false, to match the read in the
        // Parcel constructor.
        parcel.writeByte((byte) (BillFetchEnabled ? 1 : 0));
        parcel.writeFloat(MiniAmount);
        parcel.writeFloat(MaxAmount);
        parcel.writeFloat(Charges);
        parcel.writeString(ChargesType);
        parcel.writeString(Integration);
        parcel.writeString(BBPSData);
        parcel.writeString(billerSupportBillValidation);
    }
}
