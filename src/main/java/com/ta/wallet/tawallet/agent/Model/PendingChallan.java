/*
 * Models one pending challan row as a set of string fields plus a selection flag, with an ordering
 * by date and an identity by challan number. Sorting a list of these uses compareTo, which orders
 * by OFFENCE_DATE. equals and hashCode treat two objects as the same when their challan numbers
 * match ignoring case, so sets and maps deduplicate on that number alone. The isSelected flag is
 * mutable state and plays no part in ordering or equality.
 */
package com.ta.wallet.tawallet.agent.Model;

import java.sql.Timestamp;
import java.util.Locale;

public class PendingChallan implements Comparable<PendingChallan> {

    /**
     * Amounts, dates and times are all kept as strings; the only field that is ever parsed is
     * OFFENCE_DATE, inside compareTo.
     */
    private String ACTUAL_AMOUNT;

    private String BOOKED_POLICE_STATION_NAME;

    private String CHALLAN_NO;

    private String COMPOUNDING_AMOUNT;

    private String IMG_URL;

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

    public String getIMGURL() {
        return IMG_URL;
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

    public void setIMGURL(String iMGURL) {
        IMG_URL = iMGURL;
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
     * Starts false and is left out of equals, hashCode and compareTo, so toggling it never changes
     * where an object sorts or hashes.
     */
    private boolean isSelected = false;


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Sorts in ascending order of offence date: it returns 1 when this object's date is later than
     * the other's. Both dates must be in the form Timestamp.valueOf accepts, yyyy-[m]m-[d]d
     * hh:mm:ss[.f...]. A null or unparsable date on either side is caught and yields 0, so that
     * item compares equal to every other.
     */
    @Override
    public int compareTo(PendingChallan o) {
        Timestamp ts1 = null;
        Timestamp ts2 = null;
        try {
            ts1 = Timestamp.valueOf(o.getOFFENCEDATE());
            ts2 = Timestamp.valueOf(this.OFFENCE_DATE);
            long milliseconds1 = ts1.getTime();
            long milliseconds2 = ts2.getTime();
            if (milliseconds2 > milliseconds1)
                return 1;
            else if (milliseconds1 > milliseconds2)
                return -1;
            else
                return 0;
        } catch (Exception e) {

            return 0;
        }
    }

    /**
     * Two challans are equal when both numbers are null or when the numbers match ignoring case; a
     * null on only one side gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PendingChallan))
            return false;
        String otherNo = ((PendingChallan) obj).getCHALLANNO();
        if (otherNo == null || this.getCHALLANNO() == null)
            return otherNo == this.getCHALLANNO();
        if (otherNo.equalsIgnoreCase(this.getCHALLANNO()))
            return true;
        else
            return false;

    }

    @Override
    public int hashCode() {
        // Upper-casing and then lower-casing with Locale.ROOT folds case, so numbers that are
        // equal under equalsIgnoreCase hash alike: AB12 and ab12 both hash as ab12. A null number
        // hashes to 0, which matches equals treating two nulls as equal.
        return CHALLAN_NO == null ? 0 : CHALLAN_NO.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }
}
