package com.ta.wallet.tawallet.agent.Controller;

/**
 * Contact custom-field keys for phone numbers and e-mail addresses.
 */
public final class ContactFieldKeys {
    /**
     * Both arrays run primary, secondary, tertiary, so equal indexes pair up.
     */
    public static final String[] phoneKeys = {"phone", "secondary_phone", "tertiary_phone"};
    public static final String[] emailKeys = {"email", "secondary_email", "tertiary_email"};
}
