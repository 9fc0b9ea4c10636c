/*
 * Stand-in for the PayU SDK's answer to a gateway command (the only version a registry serves
 * lacks members the app calls): its status, the payment options (net banks, credit and debit card
 * types, stored cards), the down-status maps of the value added services and whether payment is
 * blocked or restricted. The stand-in tasks fill it; a gateway that is not reached lists no
 * options.
 */
package com.payu.india.Model;

import java.util.ArrayList;
import java.util.HashMap;

public class PayuResponse {
    PostData responseStatus;
    boolean responseAvailable, paymentBlocked, paymentRestricted;
    final ArrayList<PaymentDetails> netBanks = new ArrayList<>(), creditCard = new ArrayList<>(), debitCard = new ArrayList<>();
    final ArrayList<StoredCard> storedCards = new ArrayList<>();
    final HashMap<String, Integer> netBankingDownStatus = new HashMap<>(), issuingBankStatus = new HashMap<>();

    public PayuResponse(PostData responseStatus, boolean responseAvailable) {
        this.responseStatus = responseStatus;
        this.responseAvailable = responseAvailable;
    }

    public PostData getResponseStatus() {
        return responseStatus;
    }

    public boolean isResponseAvailable() {
        return responseAvailable;
    }

    public boolean isPaymentBlocked() {
        return paymentBlocked;
    }

    public boolean isPaymentRestricted() {
        return paymentRestricted;
    }

    public ArrayList<PaymentDetails> getNetBanks() {
        return netBanks;
    }

    public ArrayList<PaymentDetails> getCreditCard() {
        return creditCard;
    }

    public ArrayList<PaymentDetails> getDebitCard() {
        return debitCard;
    }

    public ArrayList<StoredCard> getStoredCards() {
        return storedCards;
    }

    public HashMap<String, Integer> getNetBankingDownStatus() {
        return netBankingDownStatus;
    }

    public HashMap<String, Integer> getIssuingBankStatus() {
        return issuingBankStatus;
    }
}
