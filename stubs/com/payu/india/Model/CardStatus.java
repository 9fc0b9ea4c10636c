/*
 * Stand-in for the PayU SDK's card status (the only version a registry serves lacks members the
 * app calls): the value type of the one-click card maps the saved-card pages are handed. The app
 * reads none of its members.
 */
package com.payu.india.Model;

public class CardStatus {
}
