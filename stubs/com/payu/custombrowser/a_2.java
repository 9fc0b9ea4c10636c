/*
 * Stand-in for the PayU custom browser SDK's bank-page helper (class "a" of the SDK as the app
 * names it; no registry serves the SDK). The app only hands it on to g_2; this stand-in opens
 * no bank page, so it holds nothing.
 */
package com.payu.custombrowser;

public class a_2 {
}
