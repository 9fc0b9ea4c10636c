package com.ta.wallet.tawallet.agent.Controller.timessquare;

import com.squareup.timessquare.DefaultDayViewAdapter;

/**
 * Day cells of the app's calendars: the date text styled by the calendar's cell style, taking the
 * cell's selected, range and today states.
 */
public class CustomDayView extends DefaultDayViewAdapter {
}
