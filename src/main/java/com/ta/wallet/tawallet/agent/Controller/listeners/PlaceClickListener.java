/*
 * Callback contract through which a view reports a tap on an airport entry or a city entry,
 * passing the tapped view, its position and the item.
 */
package com.ta.wallet.tawallet.agent.Controller.listeners;

import android.view.View;

import com.ta.wallet.tawallet.agent.Model.AirportsList;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;

public interface PlaceClickListener
{
    void onClickAirport(View view, int position, AirportsList airportsList);
    void onClickCity(View view, int position, Cities cities);
}
