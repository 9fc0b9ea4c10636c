/*
 * Holds one public mutable static string that any code in the process can read or overwrite.
 */
package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils;

public class Variables {
    public static String txnservice;
}
