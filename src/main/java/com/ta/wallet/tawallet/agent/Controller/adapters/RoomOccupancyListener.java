/*
 * Callbacks for a room occupancy list; each one reports the clicked view and the row position to
 * add or remove an adult or child, or to remove the whole room.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.view.View;

public interface RoomOccupancyListener {
    void OnClickAddAdult(View view, int position);
    void OnClickRemoveAdult(View view, int position);
    void OnClickAddChild(View view, int position);
    void OnClickRemoveChild(View view, int position);
    void OnClickRemoveRoom(View view, int position);
}
