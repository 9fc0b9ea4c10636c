/*
 * Holds the same challan string fields as PendingChallan, without the image URL, the selection
 * flag or the ordering, as a Serializable value that Java serialization can write. Identity is by
 * challan number alone, compared ignoring case, so collections treat two objects with the same
 * number as one whatever their other fields hold.
 */
package com.ta.wallet.tawallet.agent.Model;

import java.io.Serializable;
import java.util.Locale;

public class SelectedPendingChallan implements Serializable {

    /**
     * Every field is a string, so default Java serialization covers the whole object without any
     * custom read or write logic.
     */
    private String ACTUAL_AMOUNT;
    private String BOOKED_POLICE_STATION_NAME;
    private String CHALLAN_NO;
    private String COMPOUNDING_AMOUNT;
    private String OFFENCE_DATE;
    private String OFF_TIME;
    private String PLACE_OF_VIOLATION;
    private String REGN_NO;
    private String TOKEN;
    private String UNIT_CODE;
    private String USER_CHARGES;
    private String VIOLATIONS;

    public String getACTUALAMOUNT() {
        return ACTUAL_AMOUNT;
    }

    public String getBOOKEDPOLICESTATIONNAME() {
        return BOOKED_POLICE_STATION_NAME;
    }

    public String getCHALLANNO() {
        return CHALLAN_NO;
    }

    public String getCOMPOUNDINGAMOUNT() {
        return COMPOUNDING_AMOUNT;
    }

    public String getOFFENCEDATE() {
        return OFFENCE_DATE;
    }

    public String getOFFTIME() {
        return OFF_TIME;
    }

    public String getPLACEOFVIOLATION() {
        return PLACE_OF_VIOLATION;
    }

    public String getREGNNO() {
        return REGN_NO;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public String getUNITCODE() {
        return UNIT_CODE;
    }

    public String getUSERCHARGES() {
        return USER_CHARGES;
    }

    public String getVIOLATIONS() {
        return VIOLATIONS;
    }

    public void setACTUALAMOUNT(String aCTUALAMOUNT) {
        ACTUAL_AMOUNT = aCTUALAMOUNT;
    }

    public void setBOOKEDPOLICESTATIONNAME(String bOOKEDPOLICESTATIONNAME) {
        BOOKED_POLICE_STATION_NAME = bOOKEDPOLICESTATIONNAME;
    }

    public void setCHALLANNO(String cHALLANNO) {
        CHALLAN_NO = cHALLANNO;
    }

    public void setCOMPOUNDINGAMOUNT(String cOMPOUNDINGAMOUNT) {
        COMPOUNDING_AMOUNT = cOMPOUNDINGAMOUNT;
    }

    public void setOFFENCEDATE(String oFFENCEDATE) {
        OFFENCE_DATE = oFFENCEDATE;
    }

    public void setOFFTIME(String oFFTIME) {
        OFF_TIME = oFFTIME;
    }

    public void setPLACEOFVIOLATION(String pLACEOFVIOLATION) {
        PLACE_OF_VIOLATION = pLACEOFVIOLATION;
    }

    public void setREGNNO(String rEGNNO) {
        REGN_NO = rEGNNO;
    }

    public void setTOKEN(String tOKEN) {
        TOKEN = tOKEN;
    }

    public void setUNITCODE(String uNITCODE) {
        UNIT_CODE = uNITCODE;
    }

    public void setUSERCHARGES(String uSERCHARGES) {
        USER_CHARGES = uSERCHARGES;
    }

    public void setVIOLATIONS(String vIOLATIONS) {
        VIOLATIONS = vIOLATIONS;
    }

    /**
     * Returns false for null and for any object that is not a SelectedPendingChallan, including a
     * PendingChallan with the same number, because the instanceof check names this class only. Two
     * null numbers count as equal, and a null on one side counts as unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof SelectedPendingChallan))
            return false;
        String otherNo = ((SelectedPendingChallan) obj).getCHALLANNO();
        if (otherNo == null || this.getCHALLANNO() == null)
            return otherNo == this.getCHALLANNO();
        if (otherNo.equalsIgnoreCase(this.getCHALLANNO()))
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Case is folded by upper-casing and then lower-casing with Locale.ROOT, so numbers such
        // as X9a and x9A give the same hash, as equals requires. Locale.ROOT keeps this folding
        // independent of the device language.
        return CHALLAN_NO == null ? 0 : CHALLAN_NO.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }
}
