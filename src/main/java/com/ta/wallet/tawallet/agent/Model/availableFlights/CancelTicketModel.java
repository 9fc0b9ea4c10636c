package com.ta.wallet.tawallet.agent.Model.availableFlights;

import java.util.ArrayList;

/**
 * The "Response" of a flight ticket cancellation, read by Gson: status 200 is a cancellation, and
 * each entry of Cancellations holds its reference and charges.
 */
public class CancelTicketModel
{
    private int ResponseStatus = 0;
    private String Message = null;
    private ArrayList<Cancellation> Cancellations = new ArrayList<>();

    public int getResponseStatus()
    {
        return ResponseStatus;
    }

    public String getMessage()
    {
        return Message;
    }

    public ArrayList<Cancellation> getCancellations()
    {
        return Cancellations;
    }

    public static class Cancellation
    {
        private String CancellationId = null;
        private String CancellationCharges = null;

        public String getCancellationId()
        {
            return CancellationId;
        }

        public String getCancellationCharges()
        {
            return CancellationCharges;
        }
    }
}
