/*
 * Holds one identity record of seventeen nullable string fields and moves it between Android
 * components as a Parcelable. A caller fills it through the seventeen-argument constructor or the
 * setters. writeToParcel flattens it, and CREATOR restores it through the protected Parcel
 * constructor. The serialized order, which the public constructor's parameters also follow, starts
 * with UID and Poiname and ends with AADHAAR, and it differs from the order in which the fields
 * are declared.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class KYCData implements Parcelable
{
    /**
     * The fields have package-private access, so other classes in this package can read or
     * overwrite them without the accessors.
     */
    String Poidob;
    String Poigender;
    String Poaco;
    String Poadist;
    String Poahouse;
    String Poaloc;
    String Poapc;
    String Poavtc;
    String PoavtcCode;
    String Poastreet;
    String Poalm;
    String Poastate;
    String Poasubdist;
    String Poapo;
    String UID;
    String AADHAAR;
    String Poiname;

    /**
     * Reads in serialized order, not declaration order: UID, Poiname, Poidob, Poigender, then the
     * Poa fields from Poaco through Poapo, and AADHAAR last. Since every value is a String,
     * reordering these reads would not fail; it would swap contents between fields.
     */
    protected KYCData(Parcel in)
    {
        this.UID = in.readString();
        this.Poiname = in.readString();
        this.Poidob = in.readString();
        this.Poigender = in.readString();
        this.Poaco = in.readString();
        this.Poadist = in.readString();
        this.Poahouse = in.readString();
        this.Poaloc = in.readString();
        this.Poapc = in.readString();
        this.Poavtc = in.readString();
        this.PoavtcCode = in.readString();
        this.Poastreet = in.readString();
        this.Poalm = in.readString();
        this.Poastate = in.readString();
        this.Poasubdist = in.readString();
        this.Poapo = in.readString();
        this.AADHAAR = in.readString();
    }

    /**
     * Android framework entry point for rebuilding a KYCData from a Parcel. newArray returns an
     * array of nulls.
     */
    public static final Creator<KYCData> CREATOR = new Creator<KYCData>()
    {
        @Override
        public KYCData createFromParcel(Parcel in)
        {
            return new KYCData(in);
        }

        @Override
        public KYCData[] newArray(int size)
        {
            return new KYCData[size];
        }
    };

    /**
     * With seventeen String parameters in a row, a transposed argument still compiles. The
     * parameter order matches the parcel order, with UID first and AADHAAR last. Values are stored
     * without checks, so nulls pass straight through.
     */
    public KYCData(String UID,String Poiname,String Poidob, String poigender, String poaco, String poadist, String poahouse, String poaloc, String poapc, String poavtc, String poavtcCode, String poastreet, String poalm, String poastate, String poasubdist, String poapo, String AADHAAR)
    {
        this.UID = UID;
        this.Poiname =Poiname;
        this.Poidob = Poidob;
        Poigender = poigender;
        Poaco = poaco;
        Poadist = poadist;
        Poahouse = poahouse;
        Poaloc = poaloc;
        Poapc = poapc;
        Poavtc = poavtc;
        PoavtcCode = poavtcCode;
        Poastreet = poastreet;
        Poalm = poalm;
        Poastate = poastate;
        Poasubdist = poasubdist;
        Poapo = poapo;
        this.AADHAAR = AADHAAR;
    }

    public String getAADHAAR() {
        return AADHAAR;
    }

    public String getPoaco() {
        return Poaco;
    }

    public String getPoadist() {
        return Poadist;
    }

    public String getPoahouse() {
        return Poahouse;
    }

    public String getPoalm() {
        return Poalm;
    }

    public String getPoaloc() {
        return Poaloc;
    }

    public String getPoapc() {
        return Poapc;
    }

    public String getPoapo() {
        return Poapo;
    }

    public String getPoastate() {
        return Poastate;
    }

    public String getPoastreet() {
        return Poastreet;
    }

    public String getPoasubdist() {
        return Poasubdist;
    }

    public String getPoavtc() {
        return Poavtc;
    }

    public String getPoavtcCode() {
        return PoavtcCode;
    }

    public String getPoidob() {
        return Poidob;
    }

    public String getPoigender() {
        return Poigender;
    }

    public String getPoiname() {
        return Poiname;
    }

    public String getUID() {
        return UID;
    }

    public void setAADHAAR(String AADHAAR) {
        this.AADHAAR = AADHAAR;
    }

    public void setPoaco(String poaco) {
        Poaco = poaco;
    }

    public void setPoadist(String poadist) {
        Poadist = poadist;
    }

    public void setPoahouse(String poahouse) {
        Poahouse = poahouse;
    }

    public void setPoalm(String poalm) {
        Poalm = poalm;
    }

    public void setPoaloc(String poaloc) {
        Poaloc = poaloc;
    }

    public void setPoapc(String poapc) {
        Poapc = poapc;
    }

    public void setPoapo(String poapo) {
        Poapo = poapo;
    }

    public void setPoastate(String poastate) {
        Poastate = poastate;
    }

    public void setPoastreet(String poastreet) {
        Poastreet = poastreet;
    }

    public void setPoasubdist(String poasubdist) {
        Poasubdist = poasubdist;
    }

    public void setPoavtc(String poavtc) {
        Poavtc = poavtc;
    }

    public void setPoavtcCode(String poavtcCode) {
        PoavtcCode = poavtcCode;
    }

    public void setPoidob(String poidob) {
        Poidob = poidob;
    }

    public void setPoigender(String poigender) {
        Poigender = poigender;
    }

    public void setPoiname(String poiname) {
        Poiname = poiname;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    /**
     * Returns 0 because only strings are written, never file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This sequence is the contract with the Parcel constructor. Any field added to the class
        // must be written here and read there at the same position.
        dest.writeString(this.UID);
        dest.writeString(this.Poiname);
        dest.writeString(this.Poidob);
        dest.writeString(this.Poigender);
        dest.writeString(this.Poaco);
        dest.writeString(this.Poadist);
        dest.writeString(this.Poahouse);
        dest.writeString(this.Poaloc);
        dest.writeString(this.Poapc);
        dest.writeString(this.Poavtc);
        dest.writeString(this.PoavtcCode);
        dest.writeString(this.Poastreet);
        dest.writeString(this.Poalm);
        dest.writeString(this.Poastate);
        dest.writeString(this.Poasubdist);
        dest.writeString(this.Poapo);
        dest.writeString(this.AADHAAR);
    }
}
