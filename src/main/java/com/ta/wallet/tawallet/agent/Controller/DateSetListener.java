/*
 * Callback for receiving a chosen date as year, month and day.
 */
package com.ta.wallet.tawallet.agent.Controller;

public interface DateSetListener {
    public void populateSetDate(int year, int month, int day);
}
