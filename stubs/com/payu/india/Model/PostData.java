/*
 * Stand-in for the PayU SDK's result holder (the only version a registry serves lacks members the
 * app calls): a code (0 = success), a status word and a result (the post string built, or the
 * reason of a failure).
 */
package com.payu.india.Model;

public class PostData {
    private final int code;
    private final String status;
    private final String result;

    /** An empty holder: no result yet. */
    public PostData() {
        this(-1, "ERROR", null);
    }

    public PostData(int code, String status, String result) {
        this.code = code;
        this.status = status;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
