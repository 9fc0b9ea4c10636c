package com.ta.wallet.tawallet.agent.Model;

/**
 * Item type of MyObjectAdapter.
 */
public class MyObject {
}
