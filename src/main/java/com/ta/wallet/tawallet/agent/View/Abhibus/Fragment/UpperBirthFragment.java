/*
 * Renders one deck of a seat map and lets the user toggle seats on it. The hosting activity passes
 * a serialized list of seat models through newInstance and the fragment arguments. onCreate reads
 * that list, and onCreateView inflates the layout, binds every image view with ButterKnife and
 * then runs loadSeats, which shows and paints the view at each seat's grid position. Each seat's
 * fields are packed into its view's content description; updateSeatView later parses that string
 * back, flips a selected flag stored in it, adjusts a seat counter held on the activity and
 * reports the change through SeatSelectionListener.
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
import com.ta.wallet.tawallet.agent.View.Abhibus.model.UpperdeckSeatsModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds one bound image view per possible seat position, each in a long and a normal variant where
 * both exist. The seat data decides which variant becomes visible, and the content description of
 * the visible view becomes that seat's record. The fragment must be attached to an activity that
 * implements SeatSelectionListener and also exposes the integer seatCount field that
 * updateSeatView casts to reach.
 */
public class UpperBirthFragment extends Fragment {
    /**
     * Long variant for the grid cell that loadSeats reaches with key "611", meaning row_no "6" and
     * col_no "11". It is shown only when that seat's type equals "UB", ignoring case.
     */
    @BindView(R.id.col6row11_long)
    AppCompatImageView col6row11_long;

    /**
     * Normal variant for the same "611" cell, shown instead of the long one when the seat type
     * equals "SS". At most one of the pair is made visible per matching seat record, because the
     * if and else-if in that case are exclusive.
     */
    @BindView(R.id.col6row11_nor)
    AppCompatImageView col6row11_nor;

    /**
     * Reached by key "610". Positions with an even column part, such as 10, have only a normal
     * variant, so loadSeats skips a "UB" seat there and never touches any view for it.
     */
    @BindView(R.id.col6row10_nor)
    AppCompatImageView col6row10_nor;

    /**
     * Long variant for key "59". The field prefix colN follows the first part of the key, which
     * comes from row_no, and rowM follows the part taken from col_no. Keep this pairing when
     * adding new positions.
     */
    @BindView(R.id.col5row9_long)
    AppCompatImageView col5row9_long;

    @BindView(R.id.col5row9_nor)
    AppCompatImageView col5row9_nor;

    @BindView(R.id.col5row8_nor)
    AppCompatImageView col5row8_nor;

    @BindView(R.id.col4row9_long)
    AppCompatImageView col4row9_long;

    @BindView(R.id.col4row9_nor)
    AppCompatImageView col4row9_nor;

    @BindView(R.id.col4row8_nor)
    AppCompatImageView col4row8_nor;

    @BindView(R.id.col3row9_long)
    AppCompatImageView col3row9_long;

    @BindView(R.id.col3row9_nor)
    AppCompatImageView col3row9_nor;

    @BindView(R.id.col3row8_nor)
    AppCompatImageView col3row8_nor;

    /**
     * Long and normal variants for key "69", the last single-digit column in the sixth group.
     * Seats whose keys fall outside the switch cases get no view at all.
     */
    @BindView(R.id.col6row9_long)
    AppCompatImageView col6row9_long;

    @BindView(R.id.col6row9_nor)
    AppCompatImageView col6row9_nor;

    /**
     * Long variant for key "411". Two-digit column parts 10 to 14 exist for all six groups, and
     * long variants exist only at the odd ones, 11 and 13.
     */
    @BindView(R.id.col4row11_long)
    AppCompatImageView col4row11_long;

    @BindView(R.id.col4row11_nor)
    AppCompatImageView col4row11_nor;

    /**
     * Long variant for key "613". Like every long view here, it is painted with the
     * seat_layout_screen_long drawables by applySeatImage and updateSeatView.
     */
    @BindView(R.id.col6row13_long)
    AppCompatImageView col6row13_long;

    @BindView(R.id.col6row13_nor)
    AppCompatImageView col6row13_nor;

    @BindView(R.id.col6row12_nor)
    AppCompatImageView col6row12_nor;

    /**
     * Normal-only cell for key "614", the largest column part handled in the sixth group. A seat
     * with col_no "15" or more matches no case and is dropped silently.
     */
    @BindView(R.id.col6row14_nor)
    AppCompatImageView col6row14_nor;

    @BindView(R.id.col5row11_long)
    AppCompatImageView col5row11_long;

    @BindView(R.id.col5row11_nor)
    AppCompatImageView col5row11_nor;

    @BindView(R.id.col5row13_long)
    AppCompatImageView col5row13_long;

    @BindView(R.id.col5row13_nor)
    AppCompatImageView col5row13_nor;

    @BindView(R.id.col5row12_nor)
    AppCompatImageView col5row12_nor;

    @BindView(R.id.col5row14_nor)
    AppCompatImageView col5row14_nor;

    @BindView(R.id.col4row13_long)
    AppCompatImageView col4row13_long;

    @BindView(R.id.col4row13_nor)
    AppCompatImageView col4row13_nor;

    /**
     * Normal-only cell for key "510". Its content description is written by applySeatImage and
     * later read and rewritten by updateSeatView when the user taps it.
     */
    @BindView(R.id.col5row10_nor)
    AppCompatImageView col5row10_nor;

    @BindView(R.id.col4row12_nor)
    AppCompatImageView col4row12_nor;

    @BindView(R.id.col4row10_nor)
    AppCompatImageView col4row10_nor;

    @BindView(R.id.col4row14_nor)
    AppCompatImageView col4row14_nor;


    /**
     * Views for the third group at column parts 10 to 14, following the same long-at-odd and
     * normal-everywhere pattern as the other groups.
     */
    @BindView(R.id.col3row13_long)
    AppCompatImageView col3row13_long;

    @BindView(R.id.col3row13_nor)
    AppCompatImageView col3row13_nor;

    @BindView(R.id.col3row11_long)
    AppCompatImageView col3row11_long;

    @BindView(R.id.col3row11_nor)
    AppCompatImageView col3row11_nor;

    @BindView(R.id.col3row12_nor)
    AppCompatImageView col3row12_nor;

    @BindView(R.id.col3row10_nor)
    AppCompatImageView col3row10_nor;

    @BindView(R.id.col3row14_nor)
    AppCompatImageView col3row14_nor;


    /**
     * Views for the second group at column parts 10 to 14. These are reached through keys "210" to
     * "214", built from row_no "2" and col_no "10" to "14".
     */
    @BindView(R.id.col2row13_long)
    AppCompatImageView col2row13_long;

    @BindView(R.id.col2row13_nor)
    AppCompatImageView col2row13_nor;

    @BindView(R.id.col2row11_long)
    AppCompatImageView col2row11_long;

    @BindView(R.id.col2row11_nor)
    AppCompatImageView col2row11_nor;

    @BindView(R.id.col2row12_nor)
    AppCompatImageView col2row12_nor;

    @BindView(R.id.col2row10_nor)
    AppCompatImageView col2row10_nor;

    @BindView(R.id.col2row14_nor)
    AppCompatImageView col2row14_nor;


    /**
     * Views for the first group at column parts 10 to 14. For example, key "113" picks
     * col1row13_long for a "UB" seat and col1row13_nor for an "SS" seat.
     */
    @BindView(R.id.col1row13_long)
    AppCompatImageView col1row13_long;

    @BindView(R.id.col1row13_nor)
    AppCompatImageView col1row13_nor;

    @BindView(R.id.col1row11_long)
    AppCompatImageView col1row11_long;

    @BindView(R.id.col1row11_nor)
    AppCompatImageView col1row11_nor;

    @BindView(R.id.col1row12_nor)
    AppCompatImageView col1row12_nor;

    @BindView(R.id.col1row10_nor)
    AppCompatImageView col1row10_nor;

    @BindView(R.id.col1row14_nor)
    AppCompatImageView col1row14_nor;

    /**
     * First group at column part 9. Long and normal variants both exist here, because 9 is odd.
     */
    @BindView(R.id.col1row9_long)
    AppCompatImageView col1row9_long;

    @BindView(R.id.col1row9_nor)
    AppCompatImageView col1row9_nor;

    /**
     * Long variants of the first group at the odd column parts 1, 3, 5 and 7. These are reached by
     * keys "11", "13", "15" and "17" when the seat type equals "UB".
     */
    @BindView(R.id.col1row1_long)
    AppCompatImageView col1row1_long;

    @BindView(R.id.col1row3_long)
    AppCompatImageView col1row3_long;

    @BindView(R.id.col1row5_long)
    AppCompatImageView col1row5_long;

    @BindView(R.id.col1row7_long)
    AppCompatImageView col1row7_long;

    @BindView(R.id.col2row1_long)
    AppCompatImageView col2row1_long;

    @BindView(R.id.col2row3_long)
    AppCompatImageView col2row3_long;

    @BindView(R.id.col2row5_long)
    AppCompatImageView col2row5_long;

    @BindView(R.id.col2row7_long)
    AppCompatImageView col2row7_long;

    @BindView(R.id.col2row9_long)
    AppCompatImageView col2row9_long;


    /**
     * Normal variants of the first group for column parts 1 to 8. Even positions such as "12" have
     * only this variant, so they accept "SS" seats alone.
     */
    @BindView(R.id.col1row1_nor)
    AppCompatImageView col1row1_nor;

    @BindView(R.id.col1row2_nor)
    AppCompatImageView col1row2_nor;

    @BindView(R.id.col1row3_nor)
    AppCompatImageView col1row3_nor;

    @BindView(R.id.col1row4_nor)
    AppCompatImageView col1row4_nor;

    @BindView(R.id.col1row5_nor)
    AppCompatImageView col1row5_nor;

    @BindView(R.id.col1row6_nor)
    AppCompatImageView col1row6_nor;

    @BindView(R.id.col1row7_nor)
    AppCompatImageView col1row7_nor;

    @BindView(R.id.col1row8_nor)
    AppCompatImageView col1row8_nor;


    /**
     * Normal variants of the second group for column parts 1 to 9, reached by keys "21" to "29".
     */
    @BindView(R.id.col2row1_nor)
    AppCompatImageView col2row1_nor;

    @BindView(R.id.col2row2_nor)
    AppCompatImageView col2row2_nor;

    @BindView(R.id.col2row3_nor)
    AppCompatImageView col2row3_nor;

    @BindView(R.id.col2row4_nor)
    AppCompatImageView col2row4_nor;

    @BindView(R.id.col2row5_nor)
    AppCompatImageView col2row5_nor;

    @BindView(R.id.col2row6_nor)
    AppCompatImageView col2row6_nor;

    @BindView(R.id.col2row7_nor)
    AppCompatImageView col2row7_nor;

    @BindView(R.id.col2row8_nor)
    AppCompatImageView col2row8_nor;

    @BindView(R.id.col2row9_nor)
    AppCompatImageView col2row9_nor;


    /**
     * Long variants of the third group at odd column parts 1 to 7. Visibility is set to VISIBLE
     * only by loadSeats; what the layout gives them before that is not set here.
     */
    @BindView(R.id.col3row1_long)
    AppCompatImageView col3row1_long;

    @BindView(R.id.col3row3_long)
    AppCompatImageView col3row3_long;

    @BindView(R.id.col3row5_long)
    AppCompatImageView col3row5_long;

    @BindView(R.id.col3row7_long)
    AppCompatImageView col3row7_long;


    /**
     * Normal variants of the third group for column parts 1 to 7. Parts 8 and 9 of this group are
     * declared near the top of the class.
     */
    @BindView(R.id.col3row1_nor)
    AppCompatImageView col3row1_nor;

    @BindView(R.id.col3row2_nor)
    AppCompatImageView col3row2_nor;

    @BindView(R.id.col3row3_nor)
    AppCompatImageView col3row3_nor;

    @BindView(R.id.col3row4_nor)
    AppCompatImageView col3row4_nor;

    @BindView(R.id.col3row5_nor)
    AppCompatImageView col3row5_nor;

    @BindView(R.id.col3row6_nor)
    AppCompatImageView col3row6_nor;

    @BindView(R.id.col3row7_nor)
    AppCompatImageView col3row7_nor;

    /**
     * Long variants of the fourth group at the odd column parts 1 to 7, reached by keys "41",
     * "43", "45" and "47".
     */
    @BindView(R.id.col4row1_long)
    AppCompatImageView col4row1_long;

    @BindView(R.id.col4row3_long)
    AppCompatImageView col4row3_long;

    @BindView(R.id.col4row5_long)
    AppCompatImageView col4row5_long;

    @BindView(R.id.col4row7_long)
    AppCompatImageView col4row7_long;


    /**
     * Normal variants of the fourth group for column parts 1 to 7. The view for part 8,
     * col4row8_nor, is declared earlier alongside col4row9.
     */
    @BindView(R.id.col4row1_nor)
    AppCompatImageView col4row1_nor;

    @BindView(R.id.col4row2_nor)
    AppCompatImageView col4row2_nor;

    @BindView(R.id.col4row3_nor)
    AppCompatImageView col4row3_nor;

    @BindView(R.id.col4row4_nor)
    AppCompatImageView col4row4_nor;

    @BindView(R.id.col4row5_nor)
    AppCompatImageView col4row5_nor;

    @BindView(R.id.col4row6_nor)
    AppCompatImageView col4row6_nor;

    @BindView(R.id.col4row7_nor)
    AppCompatImageView col4row7_nor;


    /**
     * Long variants of the fifth group, reached by keys "51", "53", "55" and "57" when the seat
     * type equals "UB".
     */
    @BindView(R.id.col5row1_long)
    AppCompatImageView col5row1_long;

    @BindView(R.id.col5row3_long)
    AppCompatImageView col5row3_long;

    @BindView(R.id.col5row5_long)
    AppCompatImageView col5row5_long;

    @BindView(R.id.col5row7_long)
    AppCompatImageView col5row7_long;


    /**
     * Normal variants of the fifth group for column parts 1 to 7, reached by keys "51" to "57"
     * when the seat type equals "SS".
     */
    @BindView(R.id.col5row1_nor)
    AppCompatImageView col5row1_nor;

    @BindView(R.id.col5row2_nor)
    AppCompatImageView col5row2_nor;

    @BindView(R.id.col5row3_nor)
    AppCompatImageView col5row3_nor;

    @BindView(R.id.col5row4_nor)
    AppCompatImageView col5row4_nor;

    @BindView(R.id.col5row5_nor)
    AppCompatImageView col5row5_nor;

    @BindView(R.id.col5row6_nor)
    AppCompatImageView col5row6_nor;

    @BindView(R.id.col5row7_nor)
    AppCompatImageView col5row7_nor;


    /**
     * Long variants of the sixth group at odd column parts 1 to 7.
     */
    @BindView(R.id.col6row1_long)
    AppCompatImageView col6row1_long;

    @BindView(R.id.col6row3_long)
    AppCompatImageView col6row3_long;

    @BindView(R.id.col6row5_long)
    AppCompatImageView col6row5_long;

    @BindView(R.id.col6row7_long)
    AppCompatImageView col6row7_long;


    /**
     * Normal variants of the sixth group for column parts 1 to 7.
     */
    @BindView(R.id.col6row1_nor)
    AppCompatImageView col6row1_nor;

    @BindView(R.id.col6row2_nor)
    AppCompatImageView col6row2_nor;

    @BindView(R.id.col6row3_nor)
    AppCompatImageView col6row3_nor;

    @BindView(R.id.col6row4_nor)
    AppCompatImageView col6row4_nor;

    @BindView(R.id.col6row5_nor)
    AppCompatImageView col6row5_nor;

    @BindView(R.id.col6row6_nor)
    AppCompatImageView col6row6_nor;

    @BindView(R.id.col6row7_nor)
    AppCompatImageView col6row7_nor;

    /**
     * Normal variant for key "68". Like the other bound views, it is valid only after
     * ButterKnife.bind in onCreateView, which is why loadSeats is called after that bind.
     */
    @BindView(R.id.col6row8_nor)
    AppCompatImageView col6row8_nor;

    /**
     * Context captured in onAttach. It is used for toasts, and updateSeatView casts it to the
     * seat-layout activity to read and change its seatCount.
     */
    private Context context;
    /**
     * Receives every select and deselect event from updateSeatView. It is set in onAttach and
     * cleared in onDetach, so updateSeatView must only run while the fragment is attached.
     */
    private SeatSelectionListener listener;
    /**
     * Seat records for this deck. It starts empty, so if the fragment has no arguments, loadSeats
     * loops zero times and every view stays as the layout defines it.
     */
    ArrayList<UpperdeckSeatsModel> seats = new ArrayList<>();


    /**
     * Takes no arguments so the framework can recreate the fragment. Data arrives only through the
     * arguments Bundle that newInstance sets.
     */
    public UpperBirthFragment() {
        // Required empty public constructor
        ArrayList<UpperdeckSeatsModel> seats = new ArrayList<>();
    }


    /**
     * Factory for the fragment. It stores the seat list under "param1" and an extra string under
     * "param2" in the arguments, which onCreate reads back.
     */
    public static UpperBirthFragment newInstance(ArrayList<UpperdeckSeatsModel> seatList, String param2) {
        UpperBirthFragment fragment = new UpperBirthFragment();
        Bundle args = new Bundle();
        // Stores the list as a Serializable. The framework can restore it together with the
        // arguments when it recreates the fragment.
        args.putSerializable("param1", seatList);
        args.putString("param2", param2);

        // Arguments must be set before the fragment is attached. Setting them here, right after
        // construction, satisfies that.
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Click entry point for a seat view. It passes the tapped view and its own id, so the lookup
     * in updateSeatView resolves to that same view.
     */
    public void onSeatClick(View view) {
        updateSeatView(view, view.getId());
    }

    /**
     * Walks the seat records in order and, for each one, picks the bound view that matches the
     * concatenated position key and the seat type. It makes that view visible and hands it to
     * applySeatImage, which records the seat and paints it. If two records share a key and type,
     * the later one overwrites the earlier one's description and image. A record whose key matches
     * no case, or whose type is neither "UB" nor "SS", is skipped.
     */
    public void loadSeats() {
        // Indexes by position rather than iterating. Each getter is called on seats.get(i), so the
        // list must not change size during the loop.
        for (int i = 0; i < seats.size(); i++) {

            // These strings are passed unchanged to applySeatImage and end up comma-joined in the
            // view's content description. None of them may contain a comma, or the split in
            // updateSeatView shifts the fields.
            String seat_no = seats.get(i).getSeat_no();

            String row_no = seats.get(i).getRow_no();

            String col_no = seats.get(i).getCol_no();

            // Compared case-insensitively in each case below. "ub" and "UB" both choose the long
            // view.
            String seat_type = seats.get(i).getSeat_type();

            // Not used to choose the view here. Together with gender_, it picks the drawable and
            // the enabled state in applySeatImage.
            String availability = seats.get(i).getAvailability();

            // applySeatImage switches on gender_ followed by availability using exact matching, so
            // these values must already be upper-case for a drawable to be set.
            String gender_ = seats.get(i).getGender_();
            String fare_ = seats.get(i).getFare_();
            String SeatTypeId = seats.get(i).getSeatTypeId();
            String ServiceTax  = seats.get(i).getServiceTax();

            // key is row number followed by column number of the seat
            String rowCol = row_no + col_no;
            // Example: row_no "3" and col_no "12" give "312", which selects col3row12_nor for an
            // "SS" seat. A "UB" seat with the same key matches no branch because that position has
            // no long view. Row "6" and col "9" with type "ub" give "69" and select col6row9_long.
            switch (rowCol) {
                // Odd positions such as "11" offer both variants. The if/else-if means a seat is
                // placed in exactly one of them, or in neither when its type is something else.
                case "11":
                    // The long view is made visible before applySeatImage runs. A view that
                    // applySeatImage leaves without an image, when gender and availability match
                    // none of its cases, still becomes visible.
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row1_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row1_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row1_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row1_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Even position, normal variant only. A "UB" record with key "12" falls through to
                // break and leaves every view untouched.
                case "12":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row2_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row2_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Same pattern as "11", one odd column further along. The long view is chosen for
                // "UB" and the normal view for "SS".
                case "13":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row3_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row3_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row3_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row3_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position. Only a record whose seat type equals "SS" is placed here.
                case "14":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row4_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row4_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Odd position with both variants, reached with row_no "1" and col_no "5".
                case "15":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row5_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row5_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row5_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row5_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position, reached with row_no "1" and col_no "6".
                case "16":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row6_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row6_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Odd position with both variants, reached with row_no "1" and col_no "7".
                case "17":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row7_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row7_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row7_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row7_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position. For the first group, positions 1 to 9 alternate
                // long-capable and normal-only, starting long-capable at 1.
                case "18":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row8_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row8_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Last single-digit position of the first group. Keys from "110" upward are
                // handled further down, after the sixth group.
                case "19":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row9_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row9_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row9_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row9_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Second group begins. The same alternation applies to row_no "2" with col_no "1"
                // to "9".
                case "21":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row1_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row1_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row1_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row1_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position of the second group.
                case "22":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row2_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row2_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "23":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row3_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row3_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row3_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row3_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position. "UB" seats here are ignored.
                case "24":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row4_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row4_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "25":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row5_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row5_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row5_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row5_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position of the second group.
                case "26":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row6_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row6_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "27":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row7_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row7_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row7_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row7_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position, reached with row_no "2" and col_no "8".
                case "28":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row8_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row8_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "29":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row9_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row9_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row9_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row9_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Third group begins, with keys "31" to "39".
                case "31":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row1_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row1_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row1_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row1_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position of the third group.
                case "32":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row2_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row2_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "33":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row3_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row3_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row3_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row3_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "34":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row4_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row4_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "35":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row5_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row5_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row5_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row5_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position. Its view, col3row6_nor, is painted by applySeatImage like
                // all the others.
                case "36":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row6_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row6_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "37":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row7_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row7_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row7_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row7_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position. Its view is declared at the top of the field list.
                case "38":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row8_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row8_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Odd position using col3row9_long or col3row9_nor, both declared near the top of
                // the class.
                case "39":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row9_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row9_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row9_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row9_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Fourth group begins, with keys "41" to "49".
                case "41":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row1_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row1_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row1_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row1_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position of the fourth group.
                case "42":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row2_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row2_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "43":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row3_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row3_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row3_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row3_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "44":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row4_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row4_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "45":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row5_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row5_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row5_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row5_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "46":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row6_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row6_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "47":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row7_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row7_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row7_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row7_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position, reached with row_no "4" and col_no "8".
                case "48":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row8_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row8_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "49":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row9_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row9_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row9_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row9_nor, SeatTypeId, ServiceTax);
                    }
                    break;

                // Fifth group begins, with keys "51" to "59".
                case "51":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row1_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row1_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row1_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row1_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position of the fifth group.
                case "52":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row2_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row2_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "53":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row3_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row3_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row3_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row3_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "54":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row4_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row4_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "55":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row5_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row5_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row5_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row5_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "56":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row6_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row6_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "57":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row7_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row7_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row7_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row7_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position. Its field col5row8_nor is declared with the col5row9 pair.
                case "58":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row8_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row8_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "59":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row9_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row9_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row9_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row9_nor, SeatTypeId, ServiceTax);
                    }
                    break;

                // Sixth group begins, with keys "61" to "69".
                case "61":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col6row1_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row1_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col6row1_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row1_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position of the sixth group.
                case "62":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row2_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row2_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "63":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col6row3_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row3_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col6row3_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row3_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "64":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row4_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row4_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "65":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col6row5_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row5_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col6row5_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row5_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "66":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row6_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row6_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "67":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col6row7_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row7_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col6row7_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row7_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Normal-only position, reached with row_no "6" and col_no "8".
                case "68":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row8_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row8_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "69":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col6row9_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row9_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col6row9_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row9_nor, SeatTypeId, ServiceTax);
                    }
                    break;



                // Two-digit column parts start here. Row "1" with col "10" gives the
                // three-character key "110" and selects col1row10_nor for an "SS" seat.
                case "110":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row10_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row10_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Odd two-digit position with both variants. Row "1" with col "11" gives "111".
                case "111":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row11_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row11_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row11_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row11_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "112":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row12_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row12_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "113":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col1row13_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row13_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col1row13_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row13_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Last handled position of the first group. Row "1" with col "15" would give
                // "115", which has no case.
                case "114":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col1row14_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col1row14_nor, SeatTypeId, ServiceTax);
                    }
                    break;

                // Second group, two-digit column parts 10 to 14, with keys "210" to "214".
                case "210":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row10_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row10_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                // Odd position with both variants in the second group.
                case "211":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row11_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row11_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row11_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row11_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "212":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row12_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row12_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "213":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col2row13_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row13_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col2row13_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row13_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "214":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col2row14_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col2row14_nor, SeatTypeId, ServiceTax);
                    }
                    break;

                // Third group, two-digit column parts, with keys "310" to "314".
                case "310":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row10_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row10_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "311":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row11_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row11_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row11_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row11_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "312":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row12_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row12_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "313":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col3row13_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row13_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col3row13_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row13_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "314":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col3row14_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col3row14_nor, SeatTypeId, ServiceTax);
                    }
                    break;

                // Fourth group, two-digit column parts, with keys "410" to "414".
                case "410":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row10_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row10_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "411":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row11_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row11_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row11_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row11_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "412":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row12_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row12_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "413":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col4row13_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row13_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col4row13_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row13_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "414":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col4row14_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col4row14_nor, SeatTypeId, ServiceTax);
                    }
                    break;

                // Fifth group, two-digit column parts, with keys "510" to "514".
                case "510":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row10_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row10_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "511":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row11_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row11_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row11_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row11_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "512":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row12_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row12_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "513":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col5row13_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row13_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col5row13_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row13_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "514":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col5row14_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col5row14_nor, SeatTypeId, ServiceTax);
                    }
                    break;

                // Sixth group, two-digit column parts, with keys "610" to "614".
                case "610":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row10_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row10_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "611":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col6row11_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row11_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col6row11_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row11_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "612":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row12_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row12_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "613":
                    if (seat_type.equalsIgnoreCase("UB")) {
                        col6row13_long.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row13_long, SeatTypeId, ServiceTax);
                    } else if (seat_type.equalsIgnoreCase("SS")) {
                        col6row13_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row13_nor, SeatTypeId, ServiceTax);
                    }
                    break;
                case "614":
                    if (seat_type.equalsIgnoreCase("SS")) {
                        col6row14_nor.setVisibility(View.VISIBLE);
                        applySeatImage(seat_no, row_no, col_no, seat_type, availability, gender_, fare_, col6row14_nor, SeatTypeId, ServiceTax);
                    }
                    break;



            }

        }
    }

    /**
     * Toggles one seat between selected and unselected using only the data stored in its content
     * description. Deselecting restores the available image, lowers the activity's seatCount and
     * reports -1. Selecting is refused with a toast once seatCount has reached 6. Otherwise it
     * sets the selected image, raises the count and reports +1. In both directions the description
     * is rewritten with the new flag, so the next tap sees the current state.
     */
    public void updateSeatView(View view, int id) {



        // View.findViewById also checks the view it is called on, so passing the view's own id
        // returns that same view.
        ImageView imgView = view.findViewById(id);
        // content description holds the seat fields joined by commas, the 8th being the selection status
        String detail = imgView.getContentDescription().toString();
        // Expects exactly the ten-field layout written by applySeatImage, for example
        // "L5,1,3,UB,Y,M,850,0,2,42.5". Every field, including the last, must be non-empty and
        // free of commas, because split drops trailing empty strings and the code reads up to
        // data[9].
        String data[] = detail.split(",");
        String seat_no = data[0].trim();
        String row_no = data[1].trim();
        String col_no = data[2].trim();
        String seat_type = data[3].trim();
        String availability = data[4].trim();
        String gender_ = data[5].trim();
        String fare_ = data[6].trim();
        // "0" means unselected. applySeatImage always writes "0" and this method writes "1" on
        // selection. Any value other than "0" is treated as selected.
        String status = data[7].trim();
        String SeatTypeId = data[8].trim();
        String ServiceTax = data[9].trim();
        // Collects the parsed fields under string keys.
        HashMap<String, String> hm = new HashMap<String, String>();

        hm.put("seat_no", data[0].trim());
        hm.put("row_no", data[1].trim());
        hm.put("col_no", data[2].trim());
        hm.put("seat_type", data[3].trim());
        hm.put("availability", data[4].trim());
        hm.put("gender_", data[5].trim());
        hm.put("fare_", data[6].trim());
        hm.put("status", data[7].trim());
        hm.put("SeatTypeId", data[8].trim());
        hm.put("ServiceTax ", data[9].trim());

        // Seats whose type is neither "UB" nor "SS" fall through both branches, so a tap on them
        // changes nothing and reports nothing.
        if (seat_type.equalsIgnoreCase("UB")) {
            // Deselect path. The image goes back to the available drawable for the seat's gender,
            // and the counter drops, for example from 6 to 5.
            if (!(status.equalsIgnoreCase("0"))) {
                // The gender check ignores case here, unlike the exact-match switch in
                // applySeatImage.
                if (gender_.equalsIgnoreCase("F"))
                    imgView.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);
                else
                    imgView.setImageResource(R.drawable.seat_layout_screen_long_avl);
                ((AbhiBusSeatLayoutActivity) context).seatCount--;
                // Writes the flag back as "0" and keeps the other nine fields as parsed, so a
                // later tap takes the select path.
                imgView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ + "," + "0"+ "," + SeatTypeId+ "," + ServiceTax);
                // A -1 tells the listener to remove this seat, its fare and its extra identifiers
                // from its selection.
                listener.onSeatChanged(seat_no, fare_, seat_type, gender_, -1, SeatTypeId, ServiceTax);

            } else {
                // The limit is checked before incrementing. With a count of 5 the seat is accepted
                // and the count becomes 6, and the next select attempt sees 6 and is refused.
                if (((AbhiBusSeatLayoutActivity) context).seatCount >= 6) {
                    Toast.makeText(context, getString(R.string.crossedMaxSeatSelection), Toast.LENGTH_SHORT).show();
                    // Returns before any state changes. The image, the description flag and the
                    // counter stay as they were, and the listener is not called.
                    return;
                }
                ((AbhiBusSeatLayoutActivity) context).seatCount++;
                // For an "F" seat, selection also shows the long toast. The image, flag and
                // listener call are the same as in the else branch.
                if (gender_.equalsIgnoreCase("F")) {
                    imgView.setImageResource(R.drawable.seat_layout_screen_long_std);
                    // The text is a literal rather than a string resource, so it is not localized
                    // like the limit message above it.
                    Toast.makeText(context, "Only Female Passenger is Allowed beside Female Passenger", Toast.LENGTH_LONG).show();
                    imgView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ + "," + "1" + "," + SeatTypeId+ "," + ServiceTax);
                    // A +1 tells the listener to add this seat. The fare and the extra identifiers
                    // travel as the strings parsed from the description.
                    listener.onSeatChanged(seat_no, fare_, seat_type, gender_, 1, SeatTypeId, ServiceTax);
                } else {
                    // The selected image for a long view, used whatever the seat's gender is.
                    imgView.setImageResource(R.drawable.seat_layout_screen_long_std);
                    imgView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ + "," + "1" + "," + SeatTypeId+ "," + ServiceTax);

                    listener.onSeatChanged(seat_no, fare_, seat_type, gender_, 1, SeatTypeId, ServiceTax);
                }


            }
        } else if (seat_type.equalsIgnoreCase("SS")) {
            // Same toggle for normal views, using the seat_layout_screen_nor drawables in place of
            // the long ones.
            if (!(status.equalsIgnoreCase("0"))) {
                if (gender_.equalsIgnoreCase("F"))
                    imgView.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                else
                    imgView.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                ((AbhiBusSeatLayoutActivity) context).seatCount--;
                // Resets the flag to "0" with the same ten-field order that applySeatImage
                // produces.
                imgView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ +
                        "," + "0"+ "," + SeatTypeId+ "," + ServiceTax);

                // Reports the deselection with -1, matching the decrement done just before.
                listener.onSeatChanged(seat_no, fare_, seat_type, gender_, -1, SeatTypeId, ServiceTax);

            } else {
                // The six-seat cap shares the activity's counter with long seats, so a mix of long
                // and normal seats is limited to six in total.
                if (((AbhiBusSeatLayoutActivity) context).seatCount >= 6) {
                    Toast.makeText(context, getString(R.string.crossedMaxSeatSelection), Toast.LENGTH_SHORT).show();
                    return;
                }
                ((AbhiBusSeatLayoutActivity) context).seatCount++;
                // An "F" seat gets the same selected image and flag as other seats, plus the long
                // toast.
                if (gender_.equalsIgnoreCase("F")) {
                    imgView.setImageResource(R.drawable.seat_layout_screen_nor_std);
                    Toast.makeText(context, "Only Female Passenger is Allowed beside Female Passenger", Toast.LENGTH_LONG).show();
                    imgView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," +
                            availability + "," + gender_ + "," + fare_ + "," + "1"+ "," + SeatTypeId+ "," + ServiceTax);
                    listener.onSeatChanged(seat_no, fare_, seat_type, gender_, 1, SeatTypeId, ServiceTax);
                } else {
                    // Selected image for a normal view, followed by the flag rewrite and the
                    // listener call.
                    imgView.setImageResource(R.drawable.seat_layout_screen_nor_std);
                    imgView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," +
                            availability + "," + gender_ + "," + fare_ + "," + "1"+ "," + SeatTypeId+ "," + ServiceTax);

                    // The listener is called after the description is updated, so the view already
                    // reads as selected if the listener triggers more work on it.
                    listener.onSeatChanged(seat_no, fare_, seat_type, gender_, 1, SeatTypeId, ServiceTax);

                }
            }
        }


    }




    /**
     * Records the seat in the view's content description and chooses its image. The drawable comes
     * from the seat type, giving a long or a normal family, and from the exact string gender_ +
     * availability. "Y" seats get an available image and stay tappable. "N" seats get a booked
     * image and are disabled, so taps on them are not delivered as clicks and never reach
     * updateSeatView.
     */
    public void applySeatImage(String seat_no, String row_no, String col_no, String seat_type, String availability, String gender_, String fare_, ImageView imgView, String SeatTypeId, String ServiceTax) {
        // Written first, before any case that might return, so every view passed in carries a full
        // record even when no image is set. The selection flag always starts at "0".
        imgView.setContentDescription(seat_no + "," + row_no + "," + col_no + "," + seat_type + "," + availability + "," + gender_ + "," + fare_ + "," + "0"+ "," + SeatTypeId+ "," + ServiceTax);
        // Filled by the cases that fall through to the setImageResource call after the switch. The
        // booked cases set their image directly and return.
        int resId = 0;
        // Case-insensitive, matching the check loadSeats used to pick this view.
        if (seat_type.equalsIgnoreCase("SS")) {

            // booked seats (availability "N") are also disabled
            switch (gender_+availability) {
                // Example: gender "F" and availability "Y" give "FY", which selects the
                // lady-available normal drawable. The view stays enabled for selection.
                case "FY":
                    resId = R.drawable.seat_layout_screen_nor_lad_avl;
                    break;
                // "FN": the booked lady drawable is set, and the view is disabled and left without
                // a click path.
                case "FN":
                    resId = R.drawable.seat_layout_screen_nor_lad_bkd;
                    imgView.setImageResource(resId);
                    // Disabling here is what keeps booked seats out of the selection count and
                    // away from the listener.
                    imgView.setEnabled(false);
                    return;
                // "MY": the ordinary available drawable, applied after the switch.
                case "MY":
                    resId = R.drawable.seat_layout_screen_nor_avl;
                    break;
                // "MN": the ordinary booked drawable, and the view is disabled.
                case "MN":
                    resId = R.drawable.seat_layout_screen_nor_bkd;
                    imgView.setImageResource(resId);
                    imgView.setEnabled(false);
                    return;
                // Any other combination, such as lower-case "fy" or an unknown gender, leaves the
                // view without a new image but still enabled, since the switch matches exactly.
                default:
                    return;
            }
            // Reached only from the two available cases, so resId is a real drawable id here and
            // never 0.
            imgView.setImageResource(resId);

        } else if (seat_type.equalsIgnoreCase("UB")) {

            // Same gender-and-availability mapping for long views, using the
            // seat_layout_screen_long drawables.
            switch (gender_+availability) {
                case "FY":
                    resId = R.drawable.seat_layout_screen_long_lad_avl;
                    break;
                case "FN":
                    resId = R.drawable.seat_layout_screen_long_lad_bkd;
                    imgView.setImageResource(resId);
                    imgView.setEnabled(false);
                    return;
                case "MY":
                    resId = R.drawable.seat_layout_screen_long_avl;
                    break;
                case "MN":
                    resId = R.drawable.seat_layout_screen_long_bkd;
                    imgView.setImageResource(resId);
                    imgView.setEnabled(false);
                    return;
                // An unmatched combination returns with the description written and no image set,
                // as in the normal-view branch.
                default:
                    return;
            }
            // Applies the available long drawable chosen by "FY" or "MY".
            imgView.setImageResource(resId);

        } else {
            // Seat types other than "UB" and "SS" get only the description. In practice loadSeats
            // never passes such a seat here.
            return;
        }
    }

    /**
     * Runs before onCreate and onCreateView, so the context and listener are in place before any
     * seat view exists.
     */
    @Override
    public void onAttach(Context contexts) {
        super.onAttach(contexts);
        // Kept for toasts and for the activity cast in updateSeatView. That cast also requires the
        // host to be the seat-layout activity, not just a listener.
        context = contexts;
        // The host activity itself must implement the interface; a parent fragment is not
        // consulted.
        if (context instanceof SeatSelectionListener) {
            listener = (SeatSelectionListener) context;
        } else {
            // Fails attachment at once with a RuntimeException rather than later at the first tap.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Callback used by updateSeatView for each accepted toggle. Refused selections and taps on
     * seats of other types produce no call.
     */
    public interface SeatSelectionListener {
        /**
         * The int is +1 when a seat is selected and -1 when it is deselected. The other arguments
         * are the strings stored in the seat's description.
         */
        void onSeatChanged(String seatNo, String price, String SeatType, String SeatGender, int i, String SeatTypeId, String ServiceTax);
    }


    /**
     * Runs after onAttach and before onCreateView, so seats is filled before loadSeats reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, seats keeps its empty initial list and the deck shows no seats.
        if (getArguments() != null) {
            // An unchecked cast of the serialized list. It must have been stored as an ArrayList
            // of UpperdeckSeatsModel by newInstance.
            seats = (ArrayList<UpperdeckSeatsModel>) getArguments().getSerializable("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    /**
     * Builds the deck view. The order inflate, then bind, then loadSeats is required because
     * loadSeats writes to the bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the framework.
        View view = inflater.inflate(R.layout.fragment_upper_birth, container, false);
        // Fills every @BindView field from the inflated view. A missing id in the layout would
        // make binding fail here.
        ButterKnife.bind(this, view);
        // Painting happens on each view creation, so a recreated view is rebuilt from the seat
        // list, and every flag in the descriptions resets to "0".
        loadSeats();
        return view;
    }

    /**
     * Clears the listener when the fragment leaves its activity. Taps after this point must not
     * reach updateSeatView.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps this fragment from holding on to the detached activity
        // through the listener.
        listener = null;
    }
}
