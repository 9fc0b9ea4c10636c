/*
 * Resets the shared booking and payment state kept as public fields on GlobalClass. Each method
 * takes a Context, reaches the GlobalClass instance through getApplicationContext, and then either
 * empties collections or sets strings back to empty. clearAll resets the broad set, while the
 * other three methods each touch only a few fields.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.content.Context;

public class SessionCleaner {
    Context context;
    GlobalClass app;
	public SessionCleaner(){
		final Activity currentActivity = (Activity) this.context;
	}
    /**
     * Empties the listed collections and resets the string fields to empty. This covers the fields
     * that clearSessionData and clearBusData touch, but not the pending challans.
     */
    public void clearAll(Context context){
        // Each method looks the application up again from the Context it is given, so the app
        // field only remembers the last one used.
        app = ((GlobalClass) context
                .getApplicationContext());
        // clear empties the same collection objects, so any screen or adapter that holds a
        // reference to one of them sees it empty afterwards.
        app.stateDetails.clear();
        app.districtDetails.clear();
        app.mandalDetails.clear();
        app.busList.clear();
        app.upperDeckSeats.clear();
        app.lowerDeckSeats.clear();
        app.bookedTicketList.clear();
        app.villageDetails.clear();
        app.operatorDetails.clear();
        app.circleDetails.clear();
        app.planDetails.clear();
        // Strings are reset to the empty string rather than null, so later calls such as equals or
        // isEmpty on them still work.
        app.fromCity = "";
        app.toCity = "";
        app.journeyDate = "";
        app.returnDate = "";
        app.infantCount = "";
        app.arrivalTime = "";
        app.flightDuration = "";
        app.flightFare = "";
        app.baseFare = "";
        app.totalFare = "";
        app.sourceCode = "";
        app.destinationCode = "";
        app.sourceAirport = "";
        app.destinationAirport = "";
        app.busOperator = "";
        app.busType = "";
        app.seatNumbers = "";
        app.boardingPoint = "";
        app.droppingPoint = "";
        app.passengerName = "";
        app.passengerAge = "";
        app.passengerGender = "";
        app.passengerMobile = "";
        app.passengerEmail = "";
        app.ticketNumber = "";
        app.pnrNumber = "";
        app.bookingId = "";
        app.bookingStatus = "";
        app.bookingDate = "";
        app.cancellationCharges = "";
        app.refundAmount = "";
        app.serviceTax = "";
        app.convenienceFee = "";
        app.discountAmount = "";
        app.couponCode = "";
        app.rechargeNumber = "";
        app.rechargeAmount = "";
        app.rechargeType = "";
        app.rechargeOperator = "";
        app.rechargeCircle = "";
        app.dthNumber = "";
        app.dthOperator = "";
        app.billAmount = "";
        app.billDueDate = "";
        app.billDate = "";
        app.movieName = "";
        app.theatreName = "";
        app.cancelSeats = "";
        app.billNumber = "";
        app.currentDateTime = "";
        app.cancelOrderId = "";
        app.offerCode = "";
    }

    public void clearSessionData(Context context){
        app = ((GlobalClass) context
                .getApplicationContext());
        // Resets only the cancellation order id, the booked ticket list and the cancelled seats.
        app.cancelOrderId = "";
        app.bookedTicketList.clear();
        app.cancelSeats = "";
    }

    public void clearBusData(Context context){
        app = ((GlobalClass) context
                .getApplicationContext());
        // Empties only the two seat deck lists; the bus list and the journey strings stay as they
        // are.
        app.lowerDeckSeats.clear();
        app.upperDeckSeats.clear();
    }

    public void clearPendingData(Context context){
        app = ((GlobalClass) context
                .getApplicationContext());
        // The pending challans are cleared only here; clearAll leaves them as they are.
        app.challanList.clear();

    }
}
