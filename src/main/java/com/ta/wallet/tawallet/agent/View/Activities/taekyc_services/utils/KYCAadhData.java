/*
 * Plain data holder for an eKYC result: its only members are the String fields with their
 * accessors and a toString. There is no validation, trimming or formatting, and every value stays
 * exactly as it was set. No serialVersionUID is declared, so the JVM derives one from the class's
 * shape. Adding or removing a field changes that id, which matters only when a serialized copy
 * outlives the build.
 */
package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils;

import java.io.Serializable;

/**
 * Resident data of an Aadhaar eKYC answer (proof of identity and of address, photo) with the
 * answer's status fields, handed between the KYC screens as a Serializable extra ("KYCInfo",
 * "kycData").
 */
public class KYCAadhData implements Serializable {
    /**
     * All fields are Strings that start as null, so the getter of any field never set returns
     * null.
     */
    private String UID, AADHAAR, Poiname, Poidob, Poigender, Poaco, Poadist, Poahouse, Poaloc, Poapc,
            Poavtc, PoavtcCode, Poastreet, Poalm, Poastate, Poasubdist, Poapo, Pht,
            RetValue, Txn, Ts, Ref, Info, Country, Code, ErrMsg;

    /**
     * Each accessor pair reads or writes its field directly, with no checks.
     */
    public String getUID() { return UID; }
    public void setUID(String UID) { this.UID = UID; }
    public String getAADHAAR() { return AADHAAR; }
    public void setAADHAAR(String AADHAAR) { this.AADHAAR = AADHAAR; }
    public String getPoiname() { return Poiname; }
    public void setPoiname(String poiname) { Poiname = poiname; }
    public String getPoidob() { return Poidob; }
    public void setPoidob(String poidob) { Poidob = poidob; }
    public String getPoigender() { return Poigender; }
    public void setPoigender(String poigender) { Poigender = poigender; }
    public String getPoaco() { return Poaco; }
    public void setPoaco(String poaco) { Poaco = poaco; }
    public String getPoadist() { return Poadist; }
    public void setPoadist(String poadist) { Poadist = poadist; }
    public String getPoahouse() { return Poahouse; }
    public void setPoahouse(String poahouse) { Poahouse = poahouse; }
    public String getPoaloc() { return Poaloc; }
    public void setPoaloc(String poaloc) { Poaloc = poaloc; }
    public String getPoapc() { return Poapc; }
    public void setPoapc(String poapc) { Poapc = poapc; }
    public String getPoavtc() { return Poavtc; }
    public void setPoavtc(String poavtc) { Poavtc = poavtc; }
    public String getPoavtcCode() { return PoavtcCode; }
    public void setPoavtcCode(String poavtcCode) { PoavtcCode = poavtcCode; }
    public String getPoastreet() { return Poastreet; }
    public void setPoastreet(String poastreet) { Poastreet = poastreet; }
    public String getPoalm() { return Poalm; }
    public void setPoalm(String poalm) { Poalm = poalm; }
    public String getPoastate() { return Poastate; }
    public void setPoastate(String poastate) { Poastate = poastate; }
    public String getPoasubdist() { return Poasubdist; }
    public void setPoasubdist(String poasubdist) { Poasubdist = poasubdist; }
    public String getPoapo() { return Poapo; }
    public void setPoapo(String poapo) { Poapo = poapo; }
    public String getPht() { return Pht; }
    public void setPht(String pht) { Pht = pht; }
    public String getRetValue() { return RetValue; }
    public void setRetValue(String retValue) { RetValue = retValue; }
    public String getTxn() { return Txn; }
    public void setTxn(String txn) { Txn = txn; }
    public String getTs() { return Ts; }
    public void setTs(String ts) { Ts = ts; }
    public String getRef() { return Ref; }
    public void setRef(String ref) { Ref = ref; }
    public String getInfo() { return Info; }
    public void setInfo(String info) { Info = info; }
    public String getCountry() { return Country; }
    public void setCountry(String country) { Country = country; }
    public String getCode() { return Code; }
    public void setCode(String code) { Code = code; }
    /**
     * ErrMsg has a getter but no setter; nothing in this class assigns it.
     */
    public String getErrMsg() { return ErrMsg; }

    @Override
    public String toString() {
        // Only the four status fields appear, with no resident data, UID, AADHAAR or Pht. A fresh
        // object prints as KYCAadhData{RetValue=null, Txn=null, Ts=null, Code=null}.
        return "KYCAadhData{RetValue=" + RetValue + ", Txn=" + Txn + ", Ts=" + Ts + ", Code=" + Code + "}";
    }
}
