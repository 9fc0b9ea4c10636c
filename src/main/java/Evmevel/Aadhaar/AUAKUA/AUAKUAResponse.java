/*
 * Carries a numeric status, a status description and a response string, and renders them as text
 * through toString, which takes its separators from two caller-keyed string decoders. Getters
 * return fields exactly as stored, so unset strings read as null and status reads as 0.
 */
package Evmevel.Aadhaar.AUAKUA;

public class AUAKUAResponse {
    private int status;
    private String statusDescription;
    private String response;

    /**
     * Uses the same pairwise XOR as AUAKUAParameters.decryptString, but the key is the caller's
     * class name followed by its method name, and the pair constants are 111 and 105. The two
     * decoders therefore give different text for the same input.
     */
    public static String decryptString(String keyWordString) {
        Throwable throwable = new LinkageError();
        StackTraceElement[] observedArray = throwable.getStackTrace();
        StringBuffer callingClassNameWithMethodName = new StringBuffer(observedArray[1].getMethodName()).insert(0, observedArray[1].getClassName());
        int callClassIndex = callingClassNameWithMethodName.length() - 1;
        int keyWordLength = keyWordString.length();
        int keyIndx = callClassIndex;
        char[] decriptedParam = new char[keyWordLength];
        while (keyWordLength-- > 0) {
            decriptedParam[keyWordLength] = (char) (keyWordString.charAt(keyWordLength) ^ callingClassNameWithMethodName.charAt(keyIndx) ^ 111);
            if (keyWordLength-- > 0) {
                decriptedParam[keyWordLength] = (char) (keyWordString.charAt(keyWordLength) ^ callingClassNameWithMethodName.charAt(keyIndx--) ^ 105);
                if (keyIndx < 0) {
                    keyIndx = callClassIndex;
                }
            } else {
                break;
            }
        }
        return new String(decriptedParam);
    }

    @Override
    public String toString() {
        // Both decoders see toString as their caller, so moving or renaming this method changes
        // the separators. Null fields print as the text null, and status prints in decimal.
        String ls = "" + AUAKUAParameters.decryptString("") + status + decryptString("");
        ls = ls + AUAKUAParameters.decryptString("") + statusDescription + decryptString("");
        ls = ls + AUAKUAParameters.decryptString("") + response + decryptString("");
        return ls;
    }

    public String getResponse() {
        return response;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

}
