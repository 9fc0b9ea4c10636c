package com.ta.wallet.tawallet.agent.Model;

/**
 * One row of the "GetRecentTRXNs" reply of the transfer screens, read with Gson. Field names are
 * the reply's keys: bank transfers fill AccountNumber and IFSC, mobile transfers Mobile and MMID.
 */
public class RecentTransactions
{
    private String Description;
    private String Amount;
    private String Status;
    private String AccountNumber;
    private String IFSC;
    private String Mobile;
    private String MMID;

    public String getDescription()
    {
        return Description;
    }

    public String getAmount()
    {
        return Amount;
    }

    public String getStatus()
    {
        return Status;
    }

    public String getAccountNumber()
    {
        return AccountNumber;
    }

    public String getIFSC()
    {
        return IFSC;
    }

    public String getMobile()
    {
        return Mobile;
    }

    public String getMMID()
    {
        return MMID;
    }
}
