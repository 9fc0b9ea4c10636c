package com.ta.wallet.tawallet.agent.Model;

/**
 * The agent's remaining transfer and loading limits, read with Gson from the first element of the
 * "UserLimits" array of the server's reply. Field names are the reply's keys.
 */
public class UserLimits
{
    private String AvailableDayTransfer;
    private String AvailableMonthTransfer;
    private String AvailableDayTransferLimitCount;
    private String AvailableDayLoading;
    private String AvailableMonthLoading;
    private String AvailableYearLoading;
    private String AvailableDayLoadingLimitCount;

    public String getAvailableDayTransfer()
    {
        return AvailableDayTransfer;
    }

    public String getAvailableMonthTransfer()
    {
        return AvailableMonthTransfer;
    }

    public String getAvailableDayTransferLimitCount()
    {
        return AvailableDayTransferLimitCount;
    }

    public String getAvailableDayLoading()
    {
        return AvailableDayLoading;
    }

    public String getAvailableMonthLoading()
    {
        return AvailableMonthLoading;
    }

    public String getAvailableYearLoading()
    {
        return AvailableYearLoading;
    }

    public String getAvailableDayLoadingLimitCount()
    {
        return AvailableDayLoadingLimitCount;
    }
}
