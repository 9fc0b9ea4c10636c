package com.ta.wallet.tawallet.agent.Model;

/**
 * JSON the Aadhaar eKYC landing page shows when verification ends.
 */
public class EvmevelResponse {
    private String UUID;
    private String STATUS;

    public String getUUID() {
        return UUID;
    }

    public String getSTATUS() {
        return STATUS;
    }
}
