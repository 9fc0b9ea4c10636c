/*
 * Holds the chargeable fare breakdown for a flight: base fare, taxes, charges, discount,
 * commission, net fare and convenience fee, all as strings, plus a nested PartnerFareDatails. The
 * public constructor fills every field, and the Parcel constructor and writeToParcel move them
 * through a Parcel in one shared order, with the nested object last. Nothing here adds the amounts
 * together or checks them against each other, so any totals are worked out outside this class from
 * the stored text.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChargeableFares implements Parcelable {
    public String ActualBaseFare;
    public String Tax;
    public String STax;
    public String SCharge;
    public String TDiscount;
    public String TPartnerCommission;
    public String NetFare;

    public String getConveniencefee() {
        return Conveniencefee;
    }

    public void setConveniencefee(String conveniencefee) {
        Conveniencefee = conveniencefee;
    }

    public String Conveniencefee;
    public String ConveniencefeeType;
    /**
     * Maps the JSON key PartnerFareDatails onto this lower-case field. The other fields carry no
     * annotation, so under Gson's default naming their JSON keys are the field names as written.
     */
    @SerializedName("PartnerFareDatails")
    public PartnerFareDatails partnerFareDatails;

    /**
     * The arguments follow the parcel order. Most are Strings, so swapping two amounts still
     * compiles but puts each value in the wrong field.
     */
    public ChargeableFares(String actualBaseFare, String tax, String STax, String SCharge, String TDiscount, String TPartnerCommission, String netFare, String conveniencefee, String conveniencefeeType, PartnerFareDatails partnerFareDatails) {
        this.ActualBaseFare = actualBaseFare;
        this.Tax = tax;
        this.STax = STax;
        this.SCharge = SCharge;
        this.TDiscount = TDiscount;
        this.TPartnerCommission = TPartnerCommission;
        this.NetFare = netFare;
        this.Conveniencefee = conveniencefee;
        this.ConveniencefeeType = conveniencefeeType;
        this.partnerFareDatails = partnerFareDatails;
    }

    /**
     * Reads nine strings and then the nested object, in the same order writeToParcel writes them.
     * Inserting a field in only one place shifts the later strings and breaks the read of the
     * nested object at the end.
     */
    protected ChargeableFares(Parcel in) {
        ActualBaseFare = in.readString();
        Tax = in.readString();
        STax = in.readString();
        SCharge = in.readString();
        TDiscount = in.readString();
        TPartnerCommission = in.readString();
        NetFare = in.readString();
        Conveniencefee = in.readString();
        ConveniencefeeType = in.readString();
        partnerFareDatails = in.readParcelable(PartnerFareDatails.class.getClassLoader());
    }

    public static final Creator<ChargeableFares> CREATOR = new Creator<ChargeableFares>() {
        @Override
        public ChargeableFares createFromParcel(Parcel in) {
            return new ChargeableFares(in);
        }

        @Override
        public ChargeableFares[] newArray(int size) {
            return new ChargeableFares[size];
        }
    };

    public String getActualBaseFare() {
        return ActualBaseFare;
    }

    public String getNetFare() {
        return NetFare;
    }

    public PartnerFareDatails getPartnerFareDatails() {
        return partnerFareDatails;
    }

    public String getSCharge() {
        return SCharge;
    }

    public String getSTax() {
        return STax;
    }

    public String getTDiscount() {
        return TDiscount;
    }

    public String getTPartnerCommission() {
        return TPartnerCommission;
    }

    public String getTax() {
        return Tax;
    }

    public void setActualBaseFare(String actualBaseFare) {
        ActualBaseFare = actualBaseFare;
    }

    public void setNetFare(String netFare) {
        NetFare = netFare;
    }

    public void setPartnerFareDatails(PartnerFareDatails partnerFareDatails) {
        this.partnerFareDatails = partnerFareDatails;
    }

    public void setSCharge(String SCharge) {
        this.SCharge = SCharge;
    }

    public void setSTax(String STax) {
        this.STax = STax;
    }

    public void setTDiscount(String TDiscount) {
        this.TDiscount = TDiscount;
    }

    public void setTPartnerCommission(String TPartnerCommission) {
        this.TPartnerCommission = TPartnerCommission;
    }

    public void setTax(String tax) {
        Tax = tax;
    }

    public String getConveniencefeeType() {
        return ConveniencefeeType;
    }

    public void setConveniencefeeType(String conveniencefeeType) {
        ConveniencefeeType = conveniencefeeType;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ActualBaseFare);
        dest.writeString(Tax);
        dest.writeString(STax);
        dest.writeString(SCharge);
        dest.writeString(TDiscount);
        dest.writeString(TPartnerCommission);
        dest.writeString(NetFare);
        dest.writeString(Conveniencefee);
        dest.writeString(ConveniencefeeType);
        dest.writeParcelable(partnerFareDatails, flags);
    }
}
