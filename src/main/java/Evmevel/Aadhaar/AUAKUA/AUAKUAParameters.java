/*
 * Holds a large set of request strings behind getter and setter pairs, plus a static string
 * decoder used by other classes. Each setter stores its argument unchanged, null included, and
 * each getter maps null to the empty string, so reads never yield null. No method reads more than
 * one field, and nothing enforces a call order or checks values. decryptString is keyed by whoever
 * calls it, so its output depends on the caller's method and class names as well as on its
 * argument.
 */
package Evmevel.Aadhaar.AUAKUA;

public class AUAKUAParameters {
    /**
     * Every field starts null and stays null until its setter runs; the getters hide this by
     * returning the empty string.
     */
    private String name;
    private String pams;
    private String pfams;
    private String av;
    private String ci;
    private String lang;
    private String palm;
    private String sertype;
    private String ispfa;
    private String pidobt;
    private String pastate;
    private String pfaav;
    private String shrc;
    private String ver;
    private String consent;
    private String dc;
    private String piGender;
    private String pimv;
    private String pasubdist;
    private String pidob;
    private String rdsId;
    private String rdsver;
    private String pilname;
    private String pfr;
    private String pilmv;
    private String aadhaarid;
    private String pahouse;
    private String mc;
    private String lng;
    private String hmac;
    private String lat;
    private String paStreet;
    private String piPhone;
    private String papc;
    private String pims;
    private String devid;
    private String slk;
    private String devmacid;
    private String udc;
    private String mi;
    private String pfalmv;
    private String piEmail;
    private String ref;
    private String srno;
    private String dpid;
    private String rrn;
    private String piage;
    private String papo;
    private String txn;
    private String skey;
    private String pfalav;
    private String ch;
    private String paDist;
    private String env;
    private String data;
    private String pfamv;
    private String ispi;
    private String ispa;
    private String paco;
    private String otp;
    private String paloc;
    private String paVtc;

    /**
     * Undoes a character-wise XOR whose key is the calling method's name followed by its class's
     * fully qualified name. The key is read from its end backwards, one key character per pair of
     * input characters. Because XOR undoes itself, the same call site applied to its own output
     * gives back the input. A call from any other method, or after renaming the caller, its class
     * or its package, yields different characters. A null argument throws NullPointerException at
     * length().
     */
    public static String decryptString(String keyWordString) {
        // The throwable only captures the current stack and is never thrown.
        Throwable throwable = new LinkageError();
        // Element 0 is decryptString itself; element 1 is the method that called it, whose names
        // form the key.
        StackTraceElement[] observedArray = throwable.getStackTrace();
        // Method name comes first, then class name. A call from AESCrypto's static initialiser is
        // keyed by "<clinit>Evmevel.Aadhaar.AUAKUA.AESCrypto", and one from AESCrypto.encrypt by
        // "encryptEvmevel.Aadhaar.AUAKUA.AESCrypto".
        StringBuffer callingClassNameWithMethodName = new StringBuffer(observedArray[1].getMethodName()).append(observedArray[1].getClassName());
        // The key is walked from this last index toward 0 and wraps back here, so it repeats as
        // often as the input needs.
        int callClassIndex = callingClassNameWithMethodName.length() - 1;
        int keyWordLength = keyWordString.length();
        int keyIndx = callClassIndex;
        // The output is exactly as long as the input, and each slot comes from the same index of
        // the input.
        char[] decriptedParam = new char[keyWordLength];
        // The post-decrement both tests and moves to the next lower index, so the output fills
        // from its last slot toward 0.
        while (keyWordLength-- > 0) {
            // The higher index of each pair mixes in 47 and the current key character without
            // moving the key.
            decriptedParam[keyWordLength] = (char) (keyWordString.charAt(keyWordLength) ^ callingClassNameWithMethodName.charAt(keyIndx) ^ 47);
            // A second decrement in the same pass takes the lower partner of the pair. Example:
            // length 5 fills slots 4 and 3 with key index k, slots 2 and 1 with k-1, then slot 0
            // with k-2. That last pass has no partner and leaves through the else break.
            if (keyWordLength-- > 0) {
                // The lower index mixes in 19 and the same key character, then steps the key back
                // one place, so each two input characters share one key character.
                decriptedParam[keyWordLength] = (char) (keyWordString.charAt(keyWordLength) ^ callingClassNameWithMethodName.charAt(keyIndx--) ^ 19);
                // The check runs only after a step, so once the key is used up it starts again
                // from its last character.
                if (keyIndx < 0) {
                    keyIndx = callClassIndex;// Resets the KeyIndex
                }
            } else {
                break;
            }
        }
        // Each char is an XOR of two chars and a small constant, so the result can hold any 16-bit
        // value, not only printable text.
        return new String(decriptedParam);
    }

    /**
     * Substitutes the empty string for a null field, so callers can concatenate or compare without
     * a null check.
     */
    public String getAADHAARID() {
        return this.aadhaarid != null ? this.aadhaarid : "";
    }

    public String getAV() {
        return this.av != null ? this.av : "";
    }

    public String getCH() {
        return this.ch != null ? this.ch : "";
    }

    public String getCI() {
        return this.ci != null ? this.ci : "";
    }

    public String getCONSENT() {
        return this.consent != null ? this.consent : "";
    }

    /**
     * As with the other getters, unset data reads as the empty string rather than null.
     */
    public String getDATA() {
        return this.data != null ? this.data : "";
    }

    public String getDC() {
        return this.dc != null ? this.dc : "";
    }

    public String getDEVID() {
        return this.devid != null ? this.devid : "";
    }

    public String getDEVMACID() {
        return this.devmacid != null ? this.devmacid : "";
    }

    public String getDPID() {
        return this.dpid != null ? this.dpid : "";
    }

    public String getENV() {
        return this.env != null ? this.env : "";
    }

    /**
     * Returns whatever setHMAC stored; nothing here computes or verifies the value.
     */
    public String getHMAC() {
        return this.hmac != null ? this.hmac : "";
    }

    public String getISPA() {
        return this.ispa != null ? this.ispa : "";
    }

    public String getISPFA() {
        return this.ispfa != null ? this.ispfa : "";
    }

    public String getISPI() {
        return this.ispi != null ? this.ispi : "";
    }

    public String getLANG() {
        return this.lang != null ? this.lang : "";
    }

    public String getLAT() {
        return this.lat != null ? this.lat : "";
    }

    /**
     * Reads field lng, the same field setLONG writes.
     */
    public String getLONG() {
        return this.lng != null ? this.lng : "";
    }

    public String getMC() {
        return this.mc != null ? this.mc : "";
    }

    public String getMI() {
        return this.mi != null ? this.mi : "";
    }

    public String getNAME() {
        return this.name != null ? this.name : "";
    }

    public String getOTP() {
        return this.otp != null ? this.otp : "";
    }

    public String getPACO() {
        return this.paco != null ? this.paco : "";
    }

    /**
     * Reads the mixed-case field paDist, written only by setPADIST.
     */
    public String getPADIST() {
        return this.paDist != null ? this.paDist : "";
    }

    public String getPAHOUSE() {
        return this.pahouse != null ? this.pahouse : "";
    }

    public String getPALM() {
        return this.palm != null ? this.palm : "";
    }

    public String getPALOC() {
        return this.paloc != null ? this.paloc : "";
    }

    public String getPAMS() {
        return this.pams != null ? this.pams : "";
    }

    public String getPAPC() {
        return this.papc != null ? this.papc : "";
    }

    public String getPAPO() {
        return this.papo != null ? this.papo : "";
    }

    public String getPASTATE() {
        return this.pastate != null ? this.pastate : "";
    }

    public String getPASTREET() {
        return this.paStreet != null ? this.paStreet : "";
    }

    public String getPASUBDIST() {
        return this.pasubdist != null ? this.pasubdist : "";
    }

    /**
     * Reads paVtc, written only by setPAVTC.
     */
    public String getPAVTC() {
        return this.paVtc != null ? this.paVtc : "";
    }

    public String getPFAAV() {
        return this.pfaav != null ? this.pfaav : "";
    }

    public String getPFALAV() {
        return this.pfalav != null ? this.pfalav : "";
    }

    public String getPFALMV() {
        return this.pfalmv != null ? this.pfalmv : "";
    }

    public String getPFAMS() {
        return this.pfams != null ? this.pfams : "";
    }

    public String getPFAMV() {
        return this.pfamv != null ? this.pfamv : "";
    }

    public String getPFR() {
        return this.pfr != null ? this.pfr : "";
    }

    public String getPIAGE() {
        return this.piage != null ? this.piage : "";
    }

    public String getPIDOB() {
        return this.pidob != null ? this.pidob : "";
    }

    public String getPIDOBT() {
        return this.pidobt != null ? this.pidobt : "";
    }

    /**
     * Reads piEmail; no format check is made on the way in or out.
     */
    public String getPIEMAIL() {
        return this.piEmail != null ? this.piEmail : "";
    }

    public String getPIGENDER() {
        return this.piGender != null ? this.piGender : "";
    }

    public String getPILMV() {
        return this.pilmv != null ? this.pilmv : "";
    }

    public String getPILNAME() {
        return this.pilname != null ? this.pilname : "";
    }

    public String getPIMS() {
        return this.pims != null ? this.pims : "";
    }

    public String getPIMV() {
        return this.pimv != null ? this.pimv : "";
    }

    public String getPIPHONE() {
        return this.piPhone != null ? this.piPhone : "";
    }

    public String getRDSID() {
        return this.rdsId != null ? this.rdsId : "";
    }

    public String getRDSVER() {
        return this.rdsver != null ? this.rdsver : "";
    }

    public String getREF() {
        return this.ref != null ? this.ref : "";
    }

    public String getRRN() {
        return this.rrn != null ? this.rrn : "";
    }

    public String getSERTYPE() {
        return this.sertype != null ? this.sertype : "";
    }

    public String getSHRC() {
        return this.shrc != null ? this.shrc : "";
    }

    /**
     * Returns the stored value unchanged apart from the null-to-empty rule.
     */
    public String getSKEY() {
        return this.skey != null ? this.skey : "";
    }

    public String getSLK() {
        return this.slk != null ? this.slk : "";
    }

    public String getSRNO() {
        return this.srno != null ? this.srno : "";
    }

    public String getTXN() {
        return this.txn != null ? this.txn : "";
    }

    public String getUDC() {
        return this.udc != null ? this.udc : "";
    }

    /**
     * Unset reads as the empty string, the same as a version explicitly set to empty.
     */
    public String getVER() {
        return this.ver != null ? this.ver : "";
    }

    /**
     * Stores the argument as given, null included; nothing checks its format or length, and
     * getAADHAARID later reports null as the empty string.
     */
    public void setAADHAARID(String uid) {
        this.aadhaarid = uid;
    }

    public void setAV(String av_res) {
        this.av = av_res;
    }

    public void setCH(String ch) {
        this.ch = ch;
    }

    public void setCI(String certIdentifier) {
        this.ci = certIdentifier;
    }

    public void setCONSENT(String consent) {
        this.consent = consent;
    }

    public void setDATA(String data) {
        this.data = data;
    }

    public void setDC(String deviceCode) {
        this.dc = deviceCode;
    }

    public void setDEVID(String devID) {
        this.devid = devID;
    }

    public void setDEVMACID(String devMac) {
        this.devmacid = devMac;
    }

    public void setDPID(String dpID) {
        this.dpid = dpID;
    }

    public void setENV(String env) {
        this.env = env;
    }

    /**
     * Stores the value as given; nothing here computes or checks it.
     */
    public void setHMAC(String val) {
        this.hmac = val;
    }

    public void setISPA(String pa) {
        this.ispa = pa;
    }

    public void setISPFA(String pfa) {
        this.ispfa = pfa;
    }

    public void setISPI(String pi) {
        this.ispi = pi;
    }

    public void setLANG(String lang) {
        this.lang = lang;
    }

    public void setLAT(String lat) {
        this.lat = lat;
    }

    /**
     * Writes field lng, the field read by getLONG.
     */
    public void setLONG(String lng) {
        this.lng = lng;
    }

    public void setMC(String mc) {
        this.mc = mc;
    }

    public void setMI(String mi) {
        this.mi = mi;
    }

    public void setNAME(String name) {
        this.name = name;
    }

    /**
     * Stores the value unchanged; clearing it with null makes getOTP return the empty string.
     */
    public void setOTP(String otp) {
        this.otp = otp;
    }

    public void setPACO(String paco) {
        this.paco = paco;
    }

    public void setPADIST(String padist) {
        this.paDist = padist;
    }

    public void setPAHOUSE(String ph) {
        this.pahouse = ph;
    }

    public void setPALM(String palm) {
        this.palm = palm;
    }

    public void setPALOC(String paloc) {
        this.paloc = paloc;
    }

    public void setPAMS(String ms) {
        this.pams = ms;
    }

    public void setPAPC(String papc) {
        this.papc = papc;
    }

    public void setPAPO(String pmailbox) {
        this.papo = pmailbox;
    }

    public void setPASTATE(String state) {
        this.pastate = state;
    }

    /**
     * Writes the mixed-case field paStreet read by getPASTREET.
     */
    public void setPASTREET(String paStreet) {
        this.paStreet = paStreet;
    }

    public void setPASUBDIST(String pasubdist) {
        this.pasubdist = pasubdist;
    }

    public void setPAVTC(String vtc) {
        this.paVtc = vtc;
    }

    public void setPFAAV(String fuzzval) {
        this.pfaav = fuzzval;
    }

    public void setPFALAV(String fuzlval) {
        this.pfalav = fuzlval;
    }

    public void setPFALMV(String fuzlmval) {
        this.pfalmv = fuzlmval;
    }

    public void setPFAMS(String fuzmstat) {
        this.pfams = fuzmstat;
    }

    public void setPFAMV(String fuzmval) {
        this.pfamv = fuzmval;
    }

    public void setPFR(String floc) {
        this.pfr = floc;
    }

    public void setPIAGE(String age) {
        this.piage = age;
    }

    public void setPIDOB(String dob) {
        this.pidob = dob;
    }

    public void setPIDOBT(String dobtype) {
        this.pidobt = dobtype;
    }

    public void setPIEMAIL(String emailid) {
        this.piEmail = emailid;
    }

    public void setPIGENDER(String gender) {
        this.piGender = gender;
    }

    public void setPILMV(String piloc_val) {
        this.pilmv = piloc_val;
    }

    public void setPILNAME(String lname) {
        this.pilname = lname;
    }

    public void setPIMS(String ms) {
        this.pims = ms;
    }

    public void setPIMV(String pimval) {
        this.pimv = pimval;
    }

    /**
     * Writes piPhone with no format check; getPIPHONE returns it unchanged.
     */
    public void setPIPHONE(String mobile) {
        this.piPhone = mobile;
    }

    public void setRDSID(String rdsID) {
        this.rdsId = rdsID;
    }

    public void setRDSVER(String rdsVer) {
        this.rdsver = rdsVer;
    }

    public void setREF(String ref) {
        this.ref = ref;
    }

    public void setRRN(String rrn) {
        this.rrn = rrn;
    }

    public void setSERTYPE(String serType) {
        this.sertype = serType;
    }

    public void setSHRC(String signHint) {
        this.shrc = signHint;
    }

    /**
     * Stores the value unchanged; no encoding or decoding happens here.
     */
    public void setSKEY(String skey) {
        this.skey = skey;
    }

    public void setSLK(String slk) {
        this.slk = slk;
    }

    public void setSRNO(String srnum) {
        this.srno = srnum;
    }

    public void setTXN(String txn) {
        this.txn = txn;
    }

    public void setUDC(String udc) {
        this.udc = udc;
    }

    /**
     * Setting null makes getVER report the empty string, the same as never setting it.
     */
    public void setVER(String ver) {
        this.ver = ver;
    }

}
