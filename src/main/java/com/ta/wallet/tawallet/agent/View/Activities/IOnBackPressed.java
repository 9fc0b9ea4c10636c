/*
 * Declares one back-press hook that reports its outcome as a boolean.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

public interface IOnBackPressed {
    boolean onBackPressed();

}
