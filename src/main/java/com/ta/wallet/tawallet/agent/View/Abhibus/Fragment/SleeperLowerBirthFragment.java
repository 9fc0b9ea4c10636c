/*
 * Draws a lower-deck sleeper seat grid from a list of seat models and lets the user select or
 * release seats, reporting each change to the host. Arguments packed by newInstance are read back
 * in onCreate, onAttach captures the host as both context and listener, and onCreateView binds the
 * grid views and runs populateSeats, which places each model on one pre-declared image view and
 * hands that view to updateSeatImage. Each seat view carries its whole state as a ten-field
 * comma-separated content description. toggleSeat parses that description on a click, flips its
 * status field between 0 and 1, swaps the drawable, adjusts the host activity's seatCount and
 * calls the listener. The host must both implement SeatSelectionListener and be an
 * AbhiBusSeatLayoutActivity.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.agent.View.Abhibus.activities.AbhiBusSeatLayoutActivity;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.LowerdeckSeatsModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SleeperLowerBirthFragment extends Fragment {

    /**
     * Bundle key for the seat list; newInstance writes it with putSerializable and onCreate reads
     * it back, so both must use this same constant.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle key for the gender string; newInstance stores it and onCreate reads it, but no seat
     * drawing or selection logic depends on it.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Grid views are named colXrowY, where X is the first part of the seat key (1 to 6) and Y the
     * second part (0 to 13). The _nor views are used for SS seats and the _long views for LB
     * seats. _long views exist only for odd Y (1, 3, 5 and so on up to 13), so an LB seat on an
     * even Y has no view and populateSeats skips it. ButterKnife fills every field in
     * onCreateView, so all of them are null before that call.
     */
    @BindView(R.id.col1row0_nor)
    AppCompatImageView col1row0_nor;
    @BindView(R.id.col1row1_nor)
    AppCompatImageView col1row1_nor;
    @BindView(R.id.col1row1_long)
    AppCompatImageView col1row1_long;
    @BindView(R.id.col1row2_nor)
    AppCompatImageView col1row2_nor;
    @BindView(R.id.col1row3_nor)
    AppCompatImageView col1row3_nor;
    @BindView(R.id.col1row3_long)
    AppCompatImageView col1row3_long;
    @BindView(R.id.col2row0_nor)
    AppCompatImageView col2row0_nor;
    @BindView(R.id.col2row1_nor)
    AppCompatImageView col2row1_nor;
    @BindView(R.id.col2row1_long)
    AppCompatImageView col2row1_long;
    @BindView(R.id.col2row2_nor)
    AppCompatImageView col2row2_nor;
    @BindView(R.id.col2row3_nor)
    AppCompatImageView col2row3_nor;
    @BindView(R.id.col2row3_long)
    AppCompatImageView col2row3_long;
    @BindView(R.id.col3row0_nor)
    AppCompatImageView col3row0_nor;
    @BindView(R.id.col3row1_nor)
    AppCompatImageView col3row1_nor;
    @BindView(R.id.col3row1_long)
    AppCompatImageView col3row1_long;
    @BindView(R.id.col3row2_nor)
    AppCompatImageView col3row2_nor;
    @BindView(R.id.col3row3_nor)
    AppCompatImageView col3row3_nor;
    @BindView(R.id.col3row3_long)
    AppCompatImageView col3row3_long;
    @BindView(R.id.col4row0_nor)
    AppCompatImageView col4row0_nor;
    @BindView(R.id.col4row1_nor)
    AppCompatImageView col4row1_nor;
    @BindView(R.id.col4row1_long)
    AppCompatImageView col4row1_long;
    @BindView(R.id.col4row2_nor)
    AppCompatImageView col4row2_nor;
    @BindView(R.id.col4row3_nor)
    AppCompatImageView col4row3_nor;
    @BindView(R.id.col4row3_long)
    AppCompatImageView col4row3_long;
    @BindView(R.id.col5row0_nor)
    AppCompatImageView col5row0_nor;
    @BindView(R.id.col5row1_nor)
    AppCompatImageView col5row1_nor;
    @BindView(R.id.col5row1_long)
    AppCompatImageView col5row1_long;
    @BindView(R.id.col5row2_nor)
    AppCompatImageView col5row2_nor;
    @BindView(R.id.col5row3_nor)
    AppCompatImageView col5row3_nor;
    @BindView(R.id.col5row3_long)
    AppCompatImageView col5row3_long;
    @BindView(R.id.col6row0_nor)
    AppCompatImageView col6row0_nor;
    @BindView(R.id.col6row1_nor)
    AppCompatImageView col6row1_nor;
    @BindView(R.id.col6row1_long)
    AppCompatImageView col6row1_long;
    @BindView(R.id.col6row2_nor)
    AppCompatImageView col6row2_nor;
    @BindView(R.id.col6row3_nor)
    AppCompatImageView col6row3_nor;
    @BindView(R.id.col6row3_long)
    AppCompatImageView col6row3_long;
    @BindView(R.id.col1row4_nor)
    AppCompatImageView col1row4_nor;
    @BindView(R.id.col2row4_nor)
    AppCompatImageView col2row4_nor;
    @BindView(R.id.col3row4_nor)
    AppCompatImageView col3row4_nor;
    @BindView(R.id.col4row4_nor)
    AppCompatImageView col4row4_nor;
    @BindView(R.id.col5row4_nor)
    AppCompatImageView col5row4_nor;
    @BindView(R.id.col6row4_nor)
    AppCompatImageView col6row4_nor;
    @BindView(R.id.col1row5_nor)
    AppCompatImageView col1row5_nor;
    @BindView(R.id.col1row5_long)
    AppCompatImageView col1row5_long;
    @BindView(R.id.col1row6_nor)
    AppCompatImageView col1row6_nor;
    @BindView(R.id.col1row7_nor)
    AppCompatImageView col1row7_nor;
    @BindView(R.id.col1row7_long)
    AppCompatImageView col1row7_long;
    @BindView(R.id.col2row5_nor)
    AppCompatImageView col2row5_nor;
    @BindView(R.id.col2row5_long)
    AppCompatImageView col2row5_long;
    @BindView(R.id.col2row6_nor)
    AppCompatImageView col2row6_nor;
    @BindView(R.id.col2row7_nor)
    AppCompatImageView col2row7_nor;
    @BindView(R.id.col2row7_long)
    AppCompatImageView col2row7_long;
    @BindView(R.id.col3row5_nor)
    AppCompatImageView col3row5_nor;
    @BindView(R.id.col3row5_long)
    AppCompatImageView col3row5_long;
    @BindView(R.id.col3row6_nor)
    AppCompatImageView col3row6_nor;
    @BindView(R.id.col3row7_nor)
    AppCompatImageView col3row7_nor;
    @BindView(R.id.col3row7_long)
    AppCompatImageView col3row7_long;
    @BindView(R.id.col4row5_nor)
    AppCompatImageView col4row5_nor;
    @BindView(R.id.col4row5_long)
    AppCompatImageView col4row5_long;
    @BindView(R.id.col4row6_nor)
    AppCompatImageView col4row6_nor;
    @BindView(R.id.col4row7_nor)
    AppCompatImageView col4row7_nor;
    @BindView(R.id.col4row7_long)
    AppCompatImageView col4row7_long;
    @BindView(R.id.col5row5_nor)
    AppCompatImageView col5row5_nor;
    @BindView(R.id.col5row5_long)
    AppCompatImageView col5row5_long;
    @BindView(R.id.col5row6_nor)
    AppCompatImageView col5row6_nor;
    @BindView(R.id.col5row7_nor)
    AppCompatImageView col5row7_nor;
    @BindView(R.id.col5row7_long)
    AppCompatImageView col5row7_long;
    @BindView(R.id.col6row5_nor)
    AppCompatImageView col6row5_nor;
    @BindView(R.id.col6row5_long)
    AppCompatImageView col6row5_long;
    @BindView(R.id.col6row6_nor)
    AppCompatImageView col6row6_nor;
    @BindView(R.id.col6row7_nor)
    AppCompatImageView col6row7_nor;
    @BindView(R.id.col6row7_long)
    AppCompatImageView col6row7_long;
    @BindView(R.id.col1row8_nor)
    AppCompatImageView col1row8_nor;
    @BindView(R.id.col2row8_nor)
    AppCompatImageView col2row8_nor;
    @BindView(R.id.col3row8_nor)
    AppCompatImageView col3row8_nor;
    @BindView(R.id.col4row8_nor)
    AppCompatImageView col4row8_nor;
    @BindView(R.id.col5row8_nor)
    AppCompatImageView col5row8_nor;
    @BindView(R.id.col6row8_nor)
    AppCompatImageView col6row8_nor;
    @BindView(R.id.col1row9_nor)
    AppCompatImageView col1row9_nor;
    @BindView(R.id.col1row9_long)
    AppCompatImageView col1row9_long;
    @BindView(R.id.col1row10_nor)
    AppCompatImageView col1row10_nor;
    @BindView(R.id.col1row11_nor)
    AppCompatImageView col1row11_nor;
    @BindView(R.id.col1row11_long)
    AppCompatImageView col1row11_long;
    @BindView(R.id.col2row9_nor)
    AppCompatImageView col2row9_nor;
    @BindView(R.id.col2row9_long)
    AppCompatImageView col2row9_long;
    @BindView(R.id.col2row10_nor)
    AppCompatImageView col2row10_nor;
    @BindView(R.id.col2row11_nor)
    AppCompatImageView col2row11_nor;
    @BindView(R.id.col2row11_long)
    AppCompatImageView col2row11_long;
    @BindView(R.id.col3row9_nor)
    AppCompatImageView col3row9_nor;
    @BindView(R.id.col3row9_long)
    AppCompatImageView col3row9_long;
    @BindView(R.id.col3row10_nor)
    AppCompatImageView col3row10_nor;
    @BindView(R.id.col3row11_nor)
    AppCompatImageView col3row11_nor;
    @BindView(R.id.col3row11_long)
    AppCompatImageView col3row11_long;
    @BindView(R.id.col4row9_nor)
    AppCompatImageView col4row9_nor;
    @BindView(R.id.col4row9_long)
    AppCompatImageView col4row9_long;
    @BindView(R.id.col4row10_nor)
    AppCompatImageView col4row10_nor;
    @BindView(R.id.col4row11_nor)
    AppCompatImageView col4row11_nor;
    @BindView(R.id.col4row11_long)
    AppCompatImageView col4row11_long;
    @BindView(R.id.col5row9_nor)
    AppCompatImageView col5row9_nor;
    @BindView(R.id.col5row9_long)
    AppCompatImageView col5row9_long;
    @BindView(R.id.col5row10_nor)
    AppCompatImageView col5row10_nor;
    @BindView(R.id.col5row11_nor)
    AppCompatImageView col5row11_nor;
    @BindView(R.id.col5row11_long)
    AppCompatImageView col5row11_long;
    @BindView(R.id.col6row9_nor)
    AppCompatImageView col6row9_nor;
    @BindView(R.id.col6row9_long)
    AppCompatImageView col6row9_long;
    @BindView(R.id.col6row10_nor)
    AppCompatImageView col6row10_nor;
    @BindView(R.id.col6row11_nor)
    AppCompatImageView col6row11_nor;
    @BindView(R.id.col6row11_long)
    AppCompatImageView col6row11_long;
    @BindView(R.id.col1row12_nor)
    AppCompatImageView col1row12_nor;
    @BindView(R.id.col2row12_nor)
    AppCompatImageView col2row12_nor;
    @BindView(R.id.col3row12_nor)
    AppCompatImageView col3row12_nor;
    @BindView(R.id.col4row12_nor)
    AppCompatImageView col4row12_nor;
    @BindView(R.id.col5row12_nor)
    AppCompatImageView col5row12_nor;
    @BindView(R.id.col6row12_nor)
    AppCompatImageView col6row12_nor;
    @BindView(R.id.col1row13_nor)
    AppCompatImageView col1row13_nor;
    @BindView(R.id.col1row13_long)
    AppCompatImageView col1row13_long;
    @BindView(R.id.col2row13_nor)
    AppCompatImageView col2row13_nor;
    @BindView(R.id.col2row13_long)
    AppCompatImageView col2row13_long;
    @BindView(R.id.col3row13_nor)
    AppCompatImageView col3row13_nor;
    @BindView(R.id.col3row13_long)
    AppCompatImageView col3row13_long;
    @BindView(R.id.col4row13_nor)
    AppCompatImageView col4row13_nor;
    @BindView(R.id.col4row13_long)
    AppCompatImageView col4row13_long;
    @BindView(R.id.col5row13_nor)
    AppCompatImageView col5row13_nor;
    @BindView(R.id.col5row13_long)
    AppCompatImageView col5row13_long;
    @BindView(R.id.col6row13_nor)
    AppCompatImageView col6row13_nor;
    @BindView(R.id.col6row13_long)
    AppCompatImageView col6row13_long;
    /**
     * Seats to draw, replaced in onCreate by the list from the arguments. It starts empty, so
     * populateSeats draws nothing when no arguments were set.
     */
    ArrayList<LowerdeckSeatsModel> seatList = new ArrayList<>();
    /**
     * Host callback set in onAttach and cleared in onDetach, so toggleSeat can only report a
     * change while the fragment is attached.
     */
    private SeatSelectionListener listener;
    /**
     * Host reference set in onAttach. toggleSeat casts it to AbhiBusSeatLayoutActivity to read and
     * change seatCount, and uses it as the context for its toasts.
     */
    private Context context;

    /**
     * Public no-argument constructor the framework uses to recreate the fragment. Data must
     * therefore arrive through the arguments Bundle set in newInstance, not through constructor
     * parameters, so that it survives recreation.
     */
    public SleeperLowerBirthFragment() {
    }

    /**
     * Stores the seat list and gender in the fragment's arguments rather than in fields, so
     * onCreate can read them again after the system recreates the fragment. The list is added with
     * putSerializable, so its elements must be serializable when the Bundle is saved.
     */
    public static SleeperLowerBirthFragment newInstance(ArrayList<LowerdeckSeatsModel> seatList, String gender) {
        SleeperLowerBirthFragment fragment = new SleeperLowerBirthFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, seatList);
        args.putString(ARG_PARAM2, gender);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Click entry point for a seat view. It passes the clicked view together with its own id to
     * toggleSeat, where findViewById on that same view returns the view itself, because a view
     * matches its own id before it searches any children.
     */
    public void onSeatClick(View view) {
        int viewId = view.getId();
        toggleSeat(view, viewId);
    }

    /**
     * Walks seatList once. For each seat it picks the bound view whose name matches the seat's
     * position and type, makes that view visible, and lets updateSeatImage set its drawable,
     * description and enabled state. The views must already be bound, so this runs after
     * ButterKnife.bind in onCreateView. A seat whose position or type has no view is passed over
     * silently.
     */
    public void populateSeats() {
        for (int i = 0; i < seatList.size(); i++) {
            String seat_no = seatList.get(i).getSeat_no();
            // getRow_no feeds column_no and getCol_no feeds row_no. Both the switch key and the
            // description written by updateSeatImage are built from these two locals in this
            // order.
            String column_no = seatList.get(i).getRow_no();
            String row_no = seatList.get(i).getCol_no();
            String seat_type = seatList.get(i).getSeat_type();
            String availability = seatList.get(i).getAvailability();
            String gender_ = seatList.get(i).getGender_();
            String fare_ = seatList.get(i).getFare_();
            String seatTypeId = seatList.get(i).getSeatTypeId();
            String serviceTax = seatList.get(i).getServiceTax();
            // Definitely assigned on every path that reaches the updateSeatImage call. Each case
            // that finds no matching view ends in continue, so the call never sees this variable
            // unset.
            ImageView currentSeat;

            // only seats of type SS or LB are shown; any other position or type is skipped
            switch (column_no + row_no) {
                // The key is a plain concatenation of column_no and row_no with no separator.
                // Example: getRow_no "1" and getCol_no "0" give "10", which maps to col1row0_nor
                // when the type is SS.
                case "10":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row0_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row0_nor;
                        break;
                    }
                    continue;
                // On odd second parts LB is tested before SS. At key "11", type "lb" (case is
                // ignored) shows col1row1_long and type "SS" shows col1row1_nor. Any other type
                // continues to the next seat without calling updateSeatImage, so its view stays as
                // inflated.
                case "11":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col1row1_long.setVisibility(View.VISIBLE);
                        currentSeat = col1row1_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row1_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row1_nor;
                        break;
                    }
                    continue;
                // On even second parts only SS has a view. An LB seat at key "12" reaches continue
                // and is not shown.
                case "12":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row2_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row2_nor;
                        break;
                    }
                    continue;
                case "13":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col1row3_long.setVisibility(View.VISIBLE);
                        currentSeat = col1row3_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row3_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row3_nor;
                        break;
                    }
                    continue;
                case "14":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row4_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row4_nor;
                        break;
                    }
                    continue;
                case "15":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col1row5_long.setVisibility(View.VISIBLE);
                        currentSeat = col1row5_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row5_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row5_nor;
                        break;
                    }
                    continue;
                case "16":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row6_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row6_nor;
                        break;
                    }
                    continue;
                case "17":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col1row7_long.setVisibility(View.VISIBLE);
                        currentSeat = col1row7_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row7_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row7_nor;
                        break;
                    }
                    continue;
                // Position 8 follows the even-position rule: only SS, shown on col1row8_nor.
                case "18":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row8_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row8_nor;
                        break;
                    }
                    continue;
                case "19":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col1row9_long.setVisibility(View.VISIBLE);
                        currentSeat = col1row9_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row9_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row9_nor;
                        break;
                    }
                    continue;
                // Columns 2 to 6 repeat the column 1 pattern. The first character picks the column
                // and the rest picks the grid position, with LB accepted only on odd positions.
                case "20":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row0_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row0_nor;
                        break;
                    }
                    continue;
                case "21":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col2row1_long.setVisibility(View.VISIBLE);
                        currentSeat = col2row1_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row1_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row1_nor;
                        break;
                    }
                    continue;
                case "22":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row2_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row2_nor;
                        break;
                    }
                    continue;
                case "23":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col2row3_long.setVisibility(View.VISIBLE);
                        currentSeat = col2row3_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row3_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row3_nor;
                        break;
                    }
                    continue;
                case "24":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row4_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row4_nor;
                        break;
                    }
                    continue;
                case "25":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col2row5_long.setVisibility(View.VISIBLE);
                        currentSeat = col2row5_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row5_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row5_nor;
                        break;
                    }
                    continue;
                case "26":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row6_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row6_nor;
                        break;
                    }
                    continue;
                case "27":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col2row7_long.setVisibility(View.VISIBLE);
                        currentSeat = col2row7_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row7_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row7_nor;
                        break;
                    }
                    continue;
                case "28":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row8_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row8_nor;
                        break;
                    }
                    continue;
                // Example for column 2: getRow_no "2" and getCol_no "9" give "29". An LB seat
                // there shows col2row9_long, an SS seat shows col2row9_nor.
                case "29":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col2row9_long.setVisibility(View.VISIBLE);
                        currentSeat = col2row9_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row9_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row9_nor;
                        break;
                    }
                    continue;
                case "30":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row0_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row0_nor;
                        break;
                    }
                    continue;
                case "31":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col3row1_long.setVisibility(View.VISIBLE);
                        currentSeat = col3row1_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row1_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row1_nor;
                        break;
                    }
                    continue;
                case "32":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row2_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row2_nor;
                        break;
                    }
                    continue;
                case "33":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col3row3_long.setVisibility(View.VISIBLE);
                        currentSeat = col3row3_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row3_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row3_nor;
                        break;
                    }
                    continue;
                case "34":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row4_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row4_nor;
                        break;
                    }
                    continue;
                case "35":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col3row5_long.setVisibility(View.VISIBLE);
                        currentSeat = col3row5_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row5_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row5_nor;
                        break;
                    }
                    continue;
                case "36":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row6_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row6_nor;
                        break;
                    }
                    continue;
                case "37":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col3row7_long.setVisibility(View.VISIBLE);
                        currentSeat = col3row7_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row7_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row7_nor;
                        break;
                    }
                    continue;
                case "38":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row8_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row8_nor;
                        break;
                    }
                    continue;
                case "39":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col3row9_long.setVisibility(View.VISIBLE);
                        currentSeat = col3row9_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row9_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row9_nor;
                        break;
                    }
                    continue;
                // Column 4 starts here. "40" accepts only SS and shows col4row0_nor.
                case "40":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row0_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row0_nor;
                        break;
                    }
                    continue;
                case "41":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col4row1_long.setVisibility(View.VISIBLE);
                        currentSeat = col4row1_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row1_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row1_nor;
                        break;
                    }
                    continue;
                case "42":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row2_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row2_nor;
                        break;
                    }
                    continue;
                case "43":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col4row3_long.setVisibility(View.VISIBLE);
                        currentSeat = col4row3_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row3_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row3_nor;
                        break;
                    }
                    continue;
                case "44":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row4_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row4_nor;
                        break;
                    }
                    continue;
                case "45":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col4row5_long.setVisibility(View.VISIBLE);
                        currentSeat = col4row5_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row5_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row5_nor;
                        break;
                    }
                    continue;
                case "46":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row6_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row6_nor;
                        break;
                    }
                    continue;
                case "47":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col4row7_long.setVisibility(View.VISIBLE);
                        currentSeat = col4row7_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row7_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row7_nor;
                        break;
                    }
                    continue;
                case "48":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row8_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row8_nor;
                        break;
                    }
                    continue;
                case "49":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col4row9_long.setVisibility(View.VISIBLE);
                        currentSeat = col4row9_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row9_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row9_nor;
                        break;
                    }
                    continue;
                case "50":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row0_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row0_nor;
                        break;
                    }
                    continue;
                case "51":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col5row1_long.setVisibility(View.VISIBLE);
                        currentSeat = col5row1_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row1_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row1_nor;
                        break;
                    }
                    continue;
                case "52":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row2_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row2_nor;
                        break;
                    }
                    continue;
                case "53":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col5row3_long.setVisibility(View.VISIBLE);
                        currentSeat = col5row3_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row3_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row3_nor;
                        break;
                    }
                    continue;
                case "54":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row4_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row4_nor;
                        break;
                    }
                    continue;
                case "55":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col5row5_long.setVisibility(View.VISIBLE);
                        currentSeat = col5row5_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row5_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row5_nor;
                        break;
                    }
                    continue;
                case "56":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row6_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row6_nor;
                        break;
                    }
                    continue;
                case "57":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col5row7_long.setVisibility(View.VISIBLE);
                        currentSeat = col5row7_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row7_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row7_nor;
                        break;
                    }
                    continue;
                case "58":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row8_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row8_nor;
                        break;
                    }
                    continue;
                case "59":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col5row9_long.setVisibility(View.VISIBLE);
                        currentSeat = col5row9_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row9_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row9_nor;
                        break;
                    }
                    continue;
                // Column 6 starts here. It covers keys "60" to "69" with the same LB and SS rules
                // as the other columns.
                case "60":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row0_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row0_nor;
                        break;
                    }
                    continue;
                case "61":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col6row1_long.setVisibility(View.VISIBLE);
                        currentSeat = col6row1_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row1_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row1_nor;
                        break;
                    }
                    continue;
                case "62":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row2_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row2_nor;
                        break;
                    }
                    continue;
                case "63":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col6row3_long.setVisibility(View.VISIBLE);
                        currentSeat = col6row3_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row3_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row3_nor;
                        break;
                    }
                    continue;
                case "64":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row4_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row4_nor;
                        break;
                    }
                    continue;
                case "65":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col6row5_long.setVisibility(View.VISIBLE);
                        currentSeat = col6row5_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row5_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row5_nor;
                        break;
                    }
                    continue;
                case "66":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row6_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row6_nor;
                        break;
                    }
                    continue;
                case "67":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col6row7_long.setVisibility(View.VISIBLE);
                        currentSeat = col6row7_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row7_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row7_nor;
                        break;
                    }
                    continue;
                case "68":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row8_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row8_nor;
                        break;
                    }
                    continue;
                case "69":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col6row9_long.setVisibility(View.VISIBLE);
                        currentSeat = col6row9_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row9_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row9_nor;
                        break;
                    }
                    continue;

                // Second parts 10 to 13 give three-character keys. Example: getRow_no "1" and
                // getCol_no "10" give "110", shown on col1row10_nor for an SS seat. These keys can
                // never equal the two-character cases above.
                case "110":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row10_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row10_nor;
                        break;
                    }
                    continue;
                case "111":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col1row11_long.setVisibility(View.VISIBLE);
                        currentSeat = col1row11_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row11_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row11_nor;
                        break;
                    }
                    continue;
                case "112":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row12_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row12_nor;
                        break;
                    }
                    continue;
                case "113":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col1row13_long.setVisibility(View.VISIBLE);
                        currentSeat = col1row13_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row13_nor.setVisibility(View.VISIBLE);
                        currentSeat = col1row13_nor;
                        break;
                    }
                    continue;

                // The same three-character scheme for column 2: "210" to "213", with LB allowed
                // only on 211 and 213.
                case "210":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row10_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row10_nor;
                        break;
                    }
                    continue;
                case "211":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col2row11_long.setVisibility(View.VISIBLE);
                        currentSeat = col2row11_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row11_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row11_nor;
                        break;
                    }
                    continue;
                case "212":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row12_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row12_nor;
                        break;
                    }
                    continue;
                case "213":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col2row13_long.setVisibility(View.VISIBLE);
                        currentSeat = col2row13_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row13_nor.setVisibility(View.VISIBLE);
                        currentSeat = col2row13_nor;
                        break;
                    }
                    continue;

                case "310":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row10_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row10_nor;
                        break;
                    }
                    continue;
                case "311":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col3row11_long.setVisibility(View.VISIBLE);
                        currentSeat = col3row11_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row11_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row11_nor;
                        break;
                    }
                    continue;
                case "312":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row12_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row12_nor;
                        break;
                    }
                    continue;
                case "313":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col3row13_long.setVisibility(View.VISIBLE);
                        currentSeat = col3row13_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row13_nor.setVisibility(View.VISIBLE);
                        currentSeat = col3row13_nor;
                        break;
                    }
                    continue;

                // Column 4, positions 10 to 13. Example: "413" with type LB shows col4row13_long.
                case "410":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row10_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row10_nor;
                        break;
                    }
                    continue;
                case "411":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col4row11_long.setVisibility(View.VISIBLE);
                        currentSeat = col4row11_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row11_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row11_nor;
                        break;
                    }
                    continue;
                case "412":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row12_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row12_nor;
                        break;
                    }
                    continue;
                case "413":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col4row13_long.setVisibility(View.VISIBLE);
                        currentSeat = col4row13_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row13_nor.setVisibility(View.VISIBLE);
                        currentSeat = col4row13_nor;
                        break;
                    }
                    continue;

                case "510":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row10_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row10_nor;
                        break;
                    }
                    continue;
                case "511":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col5row11_long.setVisibility(View.VISIBLE);
                        currentSeat = col5row11_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row11_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row11_nor;
                        break;
                    }
                    continue;
                case "512":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row12_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row12_nor;
                        break;
                    }
                    continue;
                case "513":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col5row13_long.setVisibility(View.VISIBLE);
                        currentSeat = col5row13_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row13_nor.setVisibility(View.VISIBLE);
                        currentSeat = col5row13_nor;
                        break;
                    }
                    continue;

                // Column 6, positions 10 to 13, the last block of mapped keys.
                case "610":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row10_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row10_nor;
                        break;
                    }
                    continue;
                case "611":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col6row11_long.setVisibility(View.VISIBLE);
                        currentSeat = col6row11_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row11_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row11_nor;
                        break;
                    }
                    continue;
                case "612":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row12_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row12_nor;
                        break;
                    }
                    continue;
                // Last mapped key. "613" shows col6row13_long for LB or col6row13_nor for SS.
                case "613":
                    if (seat_type.equalsIgnoreCase("LB")) {
                        col6row13_long.setVisibility(View.VISIBLE);
                        currentSeat = col6row13_long;
                        break;
                    }
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row13_nor.setVisibility(View.VISIBLE);
                        currentSeat = col6row13_nor;
                        break;
                    }
                    continue;
                // Any other key, such as a first part of 7 or a second part of 14, skips the seat
                // without showing or updating any view.
                default:
                    continue;
            }
            // Reached only through a break, so currentSeat is the view just made visible.
            // column_no and row_no are passed in that order, and updateSeatImage writes them as
            // description fields 1 and 2.
            updateSeatImage(seat_no, column_no, row_no, seat_type, availability, gender_, fare_, currentSeat, seatTypeId, serviceTax);
        }
    }


    /**
     * Flips one seat between unselected and selected, using only the state stored in its content
     * description, then reports the change to the listener as +1 or -1. A selection is refused
     * with a toast once the host's seatCount has reached 6. A release is always accepted and
     * decrements the count. Seat types other than LB and SS are ignored. The context must be an
     * AbhiBusSeatLayoutActivity, or the cast throws ClassCastException.
     */
    public void toggleSeat(View view, int viewId) {
        // When called from onSeatClick this returns the clicked view itself, since its id equals
        // viewId.
        ImageView seatImageView = view.findViewById(viewId);
        // content description: seat_no,row_no,col_no,seat_type,availability,gender_,fare_,status,seatTypeId,serviceTax
        String contentDescription = seatImageView.getContentDescription().toString();

        // Fields are read by position after splitting on commas, so no field may contain a comma
        // of its own. String.split drops trailing empty strings, so an empty serviceTax leaves
        // fewer than ten parts and index 9 throws ArrayIndexOutOfBoundsException.
        String seat_no = contentDescription.split(",")[0].trim();
        // Field 1 holds what populateSeats passed as column_no (from getRow_no). Here it is only
        // copied back unchanged into the rewritten description, so the swapped local names do not
        // affect the result.
        String row_no = contentDescription.split(",")[1].trim();
        String column_no = contentDescription.split(",")[2].trim();
        String seat_type = contentDescription.split(",")[3].trim();
        String availability = contentDescription.split(",")[4].trim();
        String gender_ = contentDescription.split(",")[5].trim();
        String fare_ = contentDescription.split(",")[6].trim();
        // Status is "0" when updateSeatImage first writes the description and after a release, and
        // "1" after a selection. Any value other than "0" is treated as selected and sends the tap
        // down the release path.
        String status = contentDescription.split(",")[7].trim();
        String seatTypeId = contentDescription.split(",")[8].trim();
        String serviceTax = contentDescription.split(",")[9].trim();


        HashMap<String, String> seatMap = new HashMap<>();
        seatMap.put("seat_no", contentDescription.split(",")[0].trim());
        seatMap.put("row_no", contentDescription.split(",")[1].trim());
        seatMap.put("col_no", contentDescription.split(",")[2].trim());
        seatMap.put("seat_type", contentDescription.split(",")[3].trim());
        seatMap.put("availability", contentDescription.split(",")[4].trim());
        seatMap.put("gender_", contentDescription.split(",")[5].trim());
        seatMap.put("fare_", contentDescription.split(",")[6].trim());
        seatMap.put("status", contentDescription.split(",")[7].trim());
        seatMap.put("SeatTypeId", contentDescription.split(",")[8].trim());
        seatMap.put("ServiceTax ", contentDescription.split(",")[9].trim());

        // The LB and SS branches behave the same way and differ only in drawables: _long images
        // for LB and _nor images for SS.
        if (seat_type.equalsIgnoreCase("LB")) {
            // Status "0" means the user has not selected this seat, so this path tries to select
            // it.
            if (status.equalsIgnoreCase("0")) {
                // The limit is checked against the host activity's seatCount, not against state in
                // this fragment. Example: at 5 the tap is accepted and the count becomes 6. The
                // next tap on an unselected seat sees 6, fails the check, shows the limit toast
                // and leaves the seat unchanged.
                if (((AbhiBusSeatLayoutActivity) context).seatCount < 6) {
                    ((AbhiBusSeatLayoutActivity) context).seatCount++;
                    // A seat marked F gets the same selected image, but a long toast also warns
                    // about the ladies' seating rule. The state change and the callback are the
                    // same as in the other branch.
                    if (gender_.equalsIgnoreCase("F")) {
                        seatImageView.setImageResource(R.drawable.seat_layout_screen_long_std);
                        Toast.makeText(context, "Only Female Passenger is Allowed beside Female Passenger", Toast.LENGTH_LONG).show();
                        // Rewrites all ten fields in their original order with status 1, so the
                        // next tap on this view takes the release path.
                        seatImageView.setContentDescription(seat_no + "," + row_no + "," + column_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ + "," + 1+ "," + seatTypeId + "," + serviceTax);

                        // Called after the image and description already show the selection; the
                        // count argument 1 marks it as an addition.
                        listener.onSeatSelected(seat_no, fare_, seat_type, gender_, 1, seatTypeId, serviceTax);
                    } else {
                        seatImageView.setImageResource(R.drawable.seat_layout_screen_long_std);
                        seatImageView.setContentDescription(seat_no + "," + row_no + "," + column_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ + "," + 1+ "," + seatTypeId + "," + serviceTax);

                        // Same callback as the F branch. The only difference between the two
                        // branches is the toast.
                        listener.onSeatSelected(seat_no, fare_, seat_type, gender_, 1, seatTypeId, serviceTax);
                    }
                } else {
                    // On refusal nothing changes: the image, the description and seatCount stay as
                    // they were, and the listener is not called.
                    Toast.makeText(context, getString(R.string.crossedMaxSeatSelection), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A release restores the available image that updateSeatImage picks for the same
                // gender: the ladies' variant for F and the plain one otherwise.
                if (gender_.equalsIgnoreCase("F")) {
                    seatImageView.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);//Unfree to free
                } else {
                    seatImageView.setImageResource(R.drawable.seat_layout_screen_long_avl);
                }
                ((AbhiBusSeatLayoutActivity) context).seatCount--;
                // Status returns to 0, so the next tap selects the seat again.
                seatImageView.setContentDescription(seat_no + "," + row_no + "," + column_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ + "," + 0+ "," + seatTypeId+ "," + serviceTax);

                // The count argument -1 reports the release, with the same seat details that the
                // selection reported.
                listener.onSeatSelected(seat_no, fare_, seat_type, gender_, -1, seatTypeId, serviceTax);
            }
        } else if (seat_type.equalsIgnoreCase("SS")) {
            if (status.equalsIgnoreCase("0")) {
                // This check reads the same host counter as the LB branch, so LB and SS selections
                // together count toward one limit.
                if (((AbhiBusSeatLayoutActivity) context).seatCount < 6) {
                    ((AbhiBusSeatLayoutActivity) context).seatCount++;
                    if (gender_.equalsIgnoreCase("F")) {
                        seatImageView.setImageResource(R.drawable.seat_layout_screen_nor_std);
                        Toast.makeText(context, "Only Female Passenger is Allowed beside Female Passenger", Toast.LENGTH_LONG).show();
                        // Status 1 is written into field 7 so that a later tap on this view
                        // releases it.
                        seatImageView.setContentDescription(seat_no + "," + row_no + "," + column_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ + "," + 1+ "," + seatTypeId+ "," + serviceTax);

                        listener.onSeatSelected(seat_no, fare_, seat_type, gender_, 1, seatTypeId, serviceTax);
                    } else {
                        seatImageView.setImageResource(R.drawable.seat_layout_screen_nor_std);
                        seatImageView.setContentDescription(seat_no + "," + row_no + "," + column_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ + "," + 1+ "," + seatTypeId+ "," + serviceTax);

                        listener.onSeatSelected(seat_no, fare_, seat_type, gender_, 1, seatTypeId, serviceTax);
                    }
                } else {
                    // Same refusal as for LB: only the toast appears, and no state changes.
                    Toast.makeText(context, getString(R.string.crossedMaxSeatSelection), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The gender field decides which available image comes back, matching the FY and
                // MY cases in updateSeatImage.
                if (gender_.equalsIgnoreCase("F")) {
                    seatImageView.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);//Unfree to free
                } else {
                    seatImageView.setImageResource(R.drawable.seat_layout_screen_nor_avl);//Unfree to free
                }
                ((AbhiBusSeatLayoutActivity) context).seatCount--;
                // Resets the status field to 0 with all other fields unchanged.
                seatImageView.setContentDescription(seat_no + "," + row_no + "," + column_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ + "," + 0+ "," + seatTypeId+ "," + serviceTax);

                // The release callback, mirroring the +1 sent on selection.
                listener.onSeatSelected(seat_no, fare_, seat_type, gender_, -1, seatTypeId, serviceTax);
            }
        }

    }


    //  ---------------------   Fragment Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sleeper_lb, container, false);
        // Must run before populateSeats, which reads the bound view fields; without it those
        // fields are null.
        ButterKnife.bind(this, view);
        // Seats are redrawn from seatList each time the view is created, and updateSeatImage
        // writes status 0 for each one, so every drawn seat starts unselected.
        populateSeats();

        return view;
    }

    /**
     * Captures the host before onCreate and onCreateView run, so context and listener are both set
     * before any seat can be clicked. A host that does not implement SeatSelectionListener makes
     * the attach fail immediately with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Only the listener interface is checked here. The later cast to AbhiBusSeatLayoutActivity
        // in toggleSeat is a separate requirement that is not verified at attach time.
        if (context instanceof SeatSelectionListener) {
            listener = (SeatSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the empty initial seatList is kept, and the grid stays as inflated.
        if (getArguments() != null) {
            // Unchecked cast of the deserialized value back to ArrayList. A value of any other
            // type under this key throws ClassCastException here.
            seatList = (ArrayList) getArguments().getSerializable(ARG_PARAM1);
            String additionalMessage = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Drops the listener so the fragment keeps no reference to the host's callback after detach.
     * The context field is left as it is.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Writes the seat's fields onto the view as its content description with status 0, then picks
     * a drawable from the seat type and the gender-plus-availability pair. The description is set
     * before any early return, so toggleSeat can parse every mapped view whatever image it ends up
     * with. column_no and row_no are stored as fields 1 and 2 in the order given.
     */
    public void updateSeatImage(String seat_no, String column_no, String row_no, String seat_type, String availability, String gender_, String fare_, ImageView currentSeat,String seatTypeId,String serviceTax) {
        // Field 7 is always 0, so every seat starts unselected each time the grid is drawn,
        // regardless of any earlier selection.
        currentSeat.setContentDescription(seat_no + "," + column_no + "," + row_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ + ",0" + "," + seatTypeId + "," + serviceTax);

        // available seats stay clickable, booked ones are disabled
        if (seat_type.equalsIgnoreCase("SS")) {
            // The key is gender followed by availability, compared case-sensitively. Example:
            // gender "F" and availability "N" give "FN", which sets the ladies' booked image,
            // breaks, and disables the view. A lowercase "my" matches no case and returns with no
            // image set and the view left enabled.
            switch (gender_ + availability) {
                case "MY":
                    currentSeat.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                    return;
                case "FY":
                    currentSeat.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                    return;
                case "FN":
                    currentSeat.setImageResource(R.drawable.seat_layout_screen_nor_lad_bkd);
                    break;
                case "MN":
                    currentSeat.setImageResource(R.drawable.seat_layout_screen_nor_bkd);
                    break;
                default:
                    return;
            }
        } else if (seat_type.equalsIgnoreCase("LB")) {
            // Same mapping as for SS, but using the long drawables for LB seats.
            switch (gender_ + availability) {
                case "MY":
                    currentSeat.setImageResource(R.drawable.seat_layout_screen_long_avl);
                    return;
                case "FY":
                    currentSeat.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);
                    return;
                case "FN":
                    currentSeat.setImageResource(R.drawable.seat_layout_screen_long_lad_bkd);
                    break;
                case "MN":
                    currentSeat.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                    break;
                default:
                    return;
            }
        } else {
            // Types other than SS and LB return with the description set but no image change.
            // populateSeats never passes such a type.
            return;
        }

        // Only the FN and MN cases reach this line. A disabled view does not dispatch clicks, so
        // booked seats never reach toggleSeat through a tap.
        currentSeat.setEnabled(false);
    }

    /**
     * Callback the host implements to track seat choices; onAttach requires it. toggleSeat calls
     * it once per accepted tap, with totalSeat 1 for a selection and -1 for a release, after the
     * view's image and description already show the change.
     */
    public interface SeatSelectionListener {
        /**
         * Arguments arrive in this order: seat number, fare, type, gender, count change, seat type
         * id, service tax. All except the count are strings taken from the view's description.
         */
        void onSeatSelected(String seatNumner, String seatRate, String seatType, String gender, int totalSeat, String seatTypeId, String serviceTax);
    }
}
