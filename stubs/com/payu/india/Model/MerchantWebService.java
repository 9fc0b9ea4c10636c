/*
 * Stand-in for the PayU SDK's web service request parameters (the only version a registry serves
 * lacks members the app calls): merchant key, command, its variables and the request hash.
 */
package com.payu.india.Model;

public class MerchantWebService {
    String key, command, hash, var1, var2, var3;

    public void setKey(String key) {
        this.key = key;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setVar1(String var1) {
        this.var1 = var1;
    }

    public void setVar2(String var2) {
        this.var2 = var2;
    }

    public void setVar3(String var3) {
        this.var3 = var3;
    }

    public String getKey() {
        return key;
    }

    public String getCommand() {
        return command;
    }

    public String getHash() {
        return hash;
    }

    public String getVar1() {
        return var1;
    }

    public String getVar2() {
        return var2;
    }

    public String getVar3() {
        return var3;
    }
}
