/*
 * Stand-in for the PayU SDK's card status (no registry serves the SDK): the value type of the
 * one-click card maps the saved-card pages are handed. The app reads none of its members.
 */
package gateway.payu.sdk.model;

public class CardStatus {
}
