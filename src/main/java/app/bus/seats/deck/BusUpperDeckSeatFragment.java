/*
 * Draws a bus's upper deck as a fixed grid of seat images from a list of seat maps, and toggles a
 * seat's selection when it is tapped. onCreateView binds the ninety image views, reads the upper
 * deck list from the application-wide GlobalClass and hands it to renderSeats. renderSeats picks a
 * view for each entry by column and row, shows either the normal or the long variant, and passes
 * it to setSeatImage. setSeatImage chooses the image from a two-digit availability and ladies
 * flag, disables booked seats, and writes the seat's name, fare, length, flag and a selection bit
 * into the view's content description. toggleSeat later reads that description back, flips the
 * selection bit, swaps the image and reports each change to the hosting BusTicketSeatSelection
 * activity, whose counter stops new selections once it reaches 6.
 */
package app.bus.seats.deck;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Must be hosted by BusTicketSeatSelection, because toggleSeat casts getContext() to it. The
 * application object must be a GlobalClass that already holds the upper deck list when the view is
 * created, since onCreateView renders that list straight away.
 */
public class BusUpperDeckSeatFragment extends Fragment {

    /**
     * A grid of twelve columns by five rows of seat views. Each even column has a Normal and a
     * Long view per row, and each odd column has only a Normal view, because a long seat in an
     * even column spans its odd neighbour. All ninety are assigned in onCreateView and stay null
     * until then, so renderSeats must not run before the view is created.
     */
    private ImageView seatCol0Row4Normal, seatCol0Row4Long, seatCol1Row4Normal,
                        seatCol0Row3Normal, seatCol0Row3Long, seatCol1Row3Normal,
                        seatCol0Row2Normal, seatCol0Row2Long, seatCol1Row2Normal,
                        seatCol0Row1Normal, seatCol0Row1Long, seatCol1Row1Normal,
                        seatCol0Row0Normal, seatCol0Row0Long, seatCol1Row0Normal,
                        seatCol2Row4Normal, seatCol2Row4Long, seatCol3Row4Normal,
                        seatCol2Row3Normal, seatCol2Row3Long, seatCol3Row3Normal,
                        seatCol2Row2Normal, seatCol2Row2Long, seatCol3Row2Normal,
                        seatCol2Row1Normal, seatCol2Row1Long, seatCol3Row1Normal,
                        seatCol2Row0Normal, seatCol2Row0Long, seatCol3Row0Normal,
                        seatCol4Row4Normal, seatCol4Row4Long, seatCol5Row4Normal,
                        seatCol4Row3Normal, seatCol4Row3Long, seatCol5Row3Normal,
                        seatCol4Row2Normal, seatCol4Row2Long, seatCol5Row2Normal,
                        seatCol4Row1Normal, seatCol4Row1Long, seatCol5Row1Normal,
                        seatCol4Row0Normal, seatCol4Row0Long, seatCol5Row0Normal,
                        seatCol6Row4Normal, seatCol6Row4Long, seatCol7Row4Normal,
                        seatCol6Row3Normal, seatCol6Row3Long, seatCol7Row3Normal,
                        seatCol6Row2Normal, seatCol6Row2Long, seatCol7Row2Normal,
                        seatCol6Row1Normal, seatCol6Row1Long, seatCol7Row1Normal,
                        seatCol6Row0Normal, seatCol6Row0Long, seatCol7Row0Normal,
                        seatCol8Row4Normal, seatCol8Row4Long, seatCol9Row4Normal,
                        seatCol8Row3Normal, seatCol8Row3Long, seatCol9Row3Normal,
                        seatCol8Row2Normal, seatCol8Row2Long, seatCol9Row2Normal,
                        seatCol8Row1Normal, seatCol8Row1Long, seatCol9Row1Normal,
                        seatCol8Row0Normal, seatCol8Row0Long, seatCol9Row0Normal,
                        seatCol10Row4Normal, seatCol10Row4Long, seatCol11Row4Normal,
                        seatCol10Row3Normal, seatCol10Row3Long, seatCol11Row3Normal,
                        seatCol10Row2Normal, seatCol10Row2Long, seatCol11Row2Normal,
                        seatCol10Row1Normal, seatCol10Row1Long, seatCol11Row1Normal,
                        seatCol10Row0Normal, seatCol10Row0Long, seatCol11Row0Normal;



    /**
     * Holds the upper deck list that onCreateView reads from GlobalClass; the fragment only reads
     * it, by passing it to renderSeats.
     */
    ArrayList<HashMap<String, String>> seatList;
    /**
     * Application object, cast in onCreateView from getActivity().getApplicationContext(); the
     * cast throws unless the app's application class is GlobalClass.
     */
    GlobalClass globalApp;

    /**
     * Seats selected in this fragment. toggleSeat adds one on select and subtracts one on
     * deselect. The six-seat limit is checked against the activity's getCounter(), not against
     * this field.
     */
    int selectedCount=0;

    /**
     * Scratch key rebuilt on each tap from the first four description fields. toggleSeat appends
     * ,0 or ,1 to it and writes the result back as the view's new content description.
     */
    String selectedSeatKey="";

    /**
     * Used by toggleSeat to show a localized toast when a selection is refused at the limit.
     */
    AgentDialogHelper messageHelper= new AgentDialogHelper();

    /**
     * Hands the tapped view and its own id to toggleSeat, which does all the work.
     */
    public void onSeatClick(View view){
        toggleSeat(view,view.getId());
    }

    /**
     * Walks every seat map in order. For each, it picks the view at the map's column and row, sets
     * which of the normal and long views is visible, and styles the chosen view through
     * setSeatImage. Each map must hold available and ladiesSeat, since equals is called on them
     * for every entry, and matched positions also call equals on length. An empty list changes
     * nothing, and a later entry for the same position restyles the view an earlier one set.
     */
    public void renderSeats(ArrayList<HashMap<String,String>> list){

        for(int i=0;i< list.size();i++){


            // Compared with the exact text true below, so any other value, such as TRUE or 1,
            // counts as not available.
            String availableFlag = list.get(i).get("available");


            String baseFare = list.get(i).get("baseFare");
            String column = list.get(i).get("column");
            String fare = list.get(i).get("fare");


            // Same exact-text rule as available: only true marks a ladies seat.
            String isLadiesSeatFlag = list.get(i).get("ladiesSeat");
            // Decides between the long and normal view. Only the exact text 2 counts as long; 1 or
            // any other value gives a normal seat.
            String length = list.get(i).get("length");
            String markupFareAbsolute = list.get(i).get("markupFareAbsolute");
            String markupFarePercentage = list.get(i).get("markupFarePercentage");
            // Name and fare end up in the comma-separated content description, so they must not
            // contain commas, or toggleSeat's split would shift the fields.
            String name = list.get(i).get("name");
            String operatorServiceChargeAbsolute = list.get(i).get("operatorServiceChargeAbsolute");
            String operatorServiceChargePercent = list.get(i).get("operatorServiceChargePercent");
            // Column and row are joined as text to form the switch key below, so both are expected
            // as plain digits such as 4 or 10.
            String row = list.get(i).get("row");
            String serviceTaxAbsolute =  list.get(i).get("serviceTaxAbsolute");
            String serviceTaxPercentage = list.get(i).get("serviceTaxPercentage");
            String width = list.get(i).get("width");
            String zIndex = list.get(i).get("zIndex");


            // Example: available true and ladiesSeat false give 1 and 0, so the flag becomes 10,
            // which setSeatImage shows as an available seat that can be tapped.
            String availabilityFlag = availableFlag.equals("true") ? "1" : "0";
            // Example: ladiesSeat true with available false gives flag 01, a booked ladies seat
            // that setSeatImage disables.
            String ladiesFlag = isLadiesSeatFlag.equals("true") ? "1" : "0";

            // Two digits: availability followed by ladies seat
            String flag = availabilityFlag+ladiesFlag;

            // Assigned in every matched case. The default case leaves the loop body early, so
            // current is never read unassigned.
            ImageView current;

            // A long (sleeper) seat in an even column also covers the seat of the next column
            switch (column+row){
                // The key is the column followed by the row, so column 0 row 0 gives 00 and column
                // 10 row 4 gives 104. The keys stay unambiguous only while rows are single digits.
                // A length of exactly 2 picks the long view: this column's normal view and its odd
                // neighbour's are hidden, then the long view is shown.
                case "00":
                    if(length.equals("2")) {
                        seatCol0Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol1Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol0Row0Long.setVisibility(View.VISIBLE);
                        current=seatCol0Row0Long;
                    }else{
                        // Non-long seat: shows the normal view and hides the long one, leaving the
                        // odd neighbour's view as it was.
                        seatCol0Row0Normal.setVisibility(View.VISIBLE);
                        seatCol0Row0Long.setVisibility(View.INVISIBLE);
                        current=seatCol0Row0Normal;

                    }
                    break;
                case "01":
                    if(length.equals("2")) {
                        seatCol0Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol1Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol0Row1Long.setVisibility(View.VISIBLE);
                        current=seatCol0Row1Long;
                    }else{
                        seatCol0Row1Normal.setVisibility(View.VISIBLE);
                        seatCol0Row1Long.setVisibility(View.INVISIBLE);
                        current=seatCol0Row1Normal;
                    }
                    break;
                case "02":
                    if(length.equals("2")) {
                        seatCol0Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol1Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol0Row2Long.setVisibility(View.VISIBLE);
                        current=seatCol0Row2Long;
                    }else{
                        seatCol0Row2Normal.setVisibility(View.VISIBLE);
                        seatCol0Row2Long.setVisibility(View.INVISIBLE);
                        current=seatCol0Row2Normal;
                    }
                    break;
                case "03":
                    if(length.equals("2")) {
                        seatCol0Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol1Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol0Row3Long.setVisibility(View.VISIBLE);
                        current=seatCol0Row3Long;
                    }else{
                        seatCol0Row3Normal.setVisibility(View.VISIBLE);
                        seatCol0Row3Long.setVisibility(View.INVISIBLE);
                        current=seatCol0Row3Normal;
                    }
                    break;
                case "04":
                    if(length.equals("2")) {
                        seatCol0Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol1Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol0Row4Long.setVisibility(View.VISIBLE);
                        current=seatCol0Row4Long;
                    }else{
                        seatCol0Row4Normal.setVisibility(View.VISIBLE);
                        seatCol0Row4Long.setVisibility(View.INVISIBLE);
                        current=seatCol0Row4Normal;
                    }
                    break;
                // Odd columns have no long view, so these cases only make the normal view visible,
                // whatever length says.
                case "10":
                    seatCol1Row0Normal.setVisibility(View.VISIBLE);
                    current=seatCol1Row0Normal;
                    break;
                case "11":
                    seatCol1Row1Normal.setVisibility(View.VISIBLE);
                    current=seatCol1Row1Normal;
                    break;
                case "12":
                    seatCol1Row2Normal.setVisibility(View.VISIBLE);
                    current=seatCol1Row2Normal;
                    break;
                case "13":
                    seatCol1Row3Normal.setVisibility(View.VISIBLE);
                    current=seatCol1Row3Normal;
                    break;
                case "14":
                    seatCol1Row4Normal.setVisibility(View.VISIBLE);
                    current=seatCol1Row4Normal;
                    break;
                // Columns 2 and 3 follow the same even and odd rule as columns 0 and 1.
                case "20":
                    if(length.equals("2")) {
                        seatCol2Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol3Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol2Row0Long.setVisibility(View.VISIBLE);
                        current=seatCol2Row0Long;
                    }else{
                        seatCol2Row0Normal.setVisibility(View.VISIBLE);
                        seatCol2Row0Long.setVisibility(View.INVISIBLE);
                        current=seatCol2Row0Normal;
                    }
                    break;
                case "21":
                    if(length.equals("2")) {
                        seatCol2Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol3Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol2Row1Long.setVisibility(View.VISIBLE);
                        current=seatCol2Row1Long;
                    }else{
                        seatCol2Row1Normal.setVisibility(View.VISIBLE);
                        seatCol2Row1Long.setVisibility(View.INVISIBLE);
                        current=seatCol2Row1Normal;
                    }
                    break;
                case "22":
                    if(length.equals("2")) {
                        seatCol2Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol3Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol2Row2Long.setVisibility(View.VISIBLE);
                        current=seatCol2Row2Long;
                    }else{
                        seatCol2Row2Normal.setVisibility(View.VISIBLE);
                        seatCol2Row2Long.setVisibility(View.INVISIBLE);
                        current=seatCol2Row2Normal;
                    }
                    break;
                // Example: column 2, row 3, length 2 gives key 23. It hides seatCol2Row3Normal and
                // seatCol3Row3Normal and makes seatCol2Row3Long the current view.
                case "23":
                    if(length.equals("2")) {
                        seatCol2Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol3Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol2Row3Long.setVisibility(View.VISIBLE);
                        current=seatCol2Row3Long;
                    }else{
                        seatCol2Row3Normal.setVisibility(View.VISIBLE);
                        seatCol2Row3Long.setVisibility(View.INVISIBLE);
                        current=seatCol2Row3Normal;
                    }
                    break;
                case "24":
                    if(length.equals("2")) {
                        seatCol2Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol3Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol2Row4Long.setVisibility(View.VISIBLE);
                        current=seatCol2Row4Long;
                    }else{
                        seatCol2Row4Normal.setVisibility(View.VISIBLE);
                        seatCol2Row4Long.setVisibility(View.INVISIBLE);
                        current=seatCol2Row4Normal;
                    }
                    break;
                // Column 3 is the partner of column 2. A seat here is shown only when its own
                // entry arrives in the list.
                case "30":
                    seatCol3Row0Normal.setVisibility(View.VISIBLE);
                    current=seatCol3Row0Normal;
                    break;
                case "31":
                    seatCol3Row1Normal.setVisibility(View.VISIBLE);
                    current=seatCol3Row1Normal;
                    break;
                case "32":
                    seatCol3Row2Normal.setVisibility(View.VISIBLE);
                    current=seatCol3Row2Normal;
                    break;
                case "33":
                    seatCol3Row3Normal.setVisibility(View.VISIBLE);
                    current=seatCol3Row3Normal;
                    break;
                case "34":
                    seatCol3Row4Normal.setVisibility(View.VISIBLE);
                    current=seatCol3Row4Normal;
                    break;
                // Columns 4 and 5 use the same rule. For example, column 4 row 2 with length 2
                // keys as 42 and shows seatCol4Row2Long.
                case "40":
                    if(length.equals("2")) {
                        seatCol4Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol5Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol4Row0Long.setVisibility(View.VISIBLE);
                        current=seatCol4Row0Long;
                    }else{
                        seatCol4Row0Normal.setVisibility(View.VISIBLE);
                        seatCol4Row0Long.setVisibility(View.INVISIBLE);
                        current=seatCol4Row0Normal;
                    }
                    break;
                case "41":
                    if(length.equals("2")) {
                        seatCol4Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol5Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol4Row1Long.setVisibility(View.VISIBLE);
                        current=seatCol4Row1Long;
                    }else{
                        seatCol4Row1Normal.setVisibility(View.VISIBLE);
                        seatCol4Row1Long.setVisibility(View.INVISIBLE);
                        current=seatCol4Row1Normal;
                    }
                    break;
                case "42":
                    if(length.equals("2")) {
                        seatCol4Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol5Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol4Row2Long.setVisibility(View.VISIBLE);
                        current=seatCol4Row2Long;
                    }else{
                        seatCol4Row2Normal.setVisibility(View.VISIBLE);
                        seatCol4Row2Long.setVisibility(View.INVISIBLE);
                        current=seatCol4Row2Normal;
                    }
                    break;
                case "43":
                    if(length.equals("2")) {
                        seatCol4Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol5Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol4Row3Long.setVisibility(View.VISIBLE);
                        current=seatCol4Row3Long;
                    }else{
                        seatCol4Row3Normal.setVisibility(View.VISIBLE);
                        seatCol4Row3Long.setVisibility(View.INVISIBLE);
                        current=seatCol4Row3Normal;
                    }
                    break;
                case "44":
                    if(length.equals("2")) {
                        seatCol4Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol5Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol4Row4Long.setVisibility(View.VISIBLE);
                        current=seatCol4Row4Long;
                    }else{
                        seatCol4Row4Normal.setVisibility(View.VISIBLE);
                        seatCol4Row4Long.setVisibility(View.INVISIBLE);
                        current=seatCol4Row4Normal;
                    }
                    break;
                // Column 5 seats share rows with column 4 and have only a normal view.
                case "50":
                    seatCol5Row0Normal.setVisibility(View.VISIBLE);
                    current=seatCol5Row0Normal;
                    break;
                case "51":
                    seatCol5Row1Normal.setVisibility(View.VISIBLE);
                    current=seatCol5Row1Normal;
                    break;
                case "52":
                    seatCol5Row2Normal.setVisibility(View.VISIBLE);
                    current=seatCol5Row2Normal;
                    break;
                case "53":
                    seatCol5Row3Normal.setVisibility(View.VISIBLE);
                    current=seatCol5Row3Normal;
                    break;
                case "54":
                    seatCol5Row4Normal.setVisibility(View.VISIBLE);
                    current=seatCol5Row4Normal;
                    break;

                // Columns 6 and 7, with the same long and normal handling as the earlier pairs.
                case "60":
                    if(length.equals("2")) {
                        seatCol6Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol7Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol6Row0Long.setVisibility(View.VISIBLE);
                        current=seatCol6Row0Long;
                    }else{
                        seatCol6Row0Normal.setVisibility(View.VISIBLE);
                        seatCol6Row0Long.setVisibility(View.INVISIBLE);
                        current=seatCol6Row0Normal;
                    }
                    break;
                case "61":
                    if(length.equals("2")) {
                        seatCol6Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol7Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol6Row1Long.setVisibility(View.VISIBLE);
                        current=seatCol6Row1Long;
                    }else{
                        seatCol6Row1Normal.setVisibility(View.VISIBLE);
                        seatCol6Row1Long.setVisibility(View.INVISIBLE);
                        current=seatCol6Row1Normal;
                    }
                    break;
                case "62":
                    if(length.equals("2")) {
                        seatCol6Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol7Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol6Row2Long.setVisibility(View.VISIBLE);
                        current=seatCol6Row2Long;
                    }else{
                        seatCol6Row2Normal.setVisibility(View.VISIBLE);
                        seatCol6Row2Long.setVisibility(View.INVISIBLE);
                        current=seatCol6Row2Normal;
                    }
                    break;
                case "63":
                    if(length.equals("2")) {
                        seatCol6Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol7Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol6Row3Long.setVisibility(View.VISIBLE);
                        current=seatCol6Row3Long;
                    }else{
                        seatCol6Row3Normal.setVisibility(View.VISIBLE);
                        seatCol6Row3Long.setVisibility(View.INVISIBLE);
                        current=seatCol6Row3Normal;
                    }
                    break;
                case "64":
                    if(length.equals("2")) {
                        seatCol6Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol7Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol6Row4Long.setVisibility(View.VISIBLE);
                        current=seatCol6Row4Long;
                    }else{
                        seatCol6Row4Normal.setVisibility(View.VISIBLE);
                        seatCol6Row4Long.setVisibility(View.INVISIBLE);
                        current=seatCol6Row4Normal;
                    }
                    break;
                // Column 7 has only normal views; each case shows the view for its row.
                case "70":
                    seatCol7Row0Normal.setVisibility(View.VISIBLE);
                    current=seatCol7Row0Normal;
                    break;
                case "71":
                    seatCol7Row1Normal.setVisibility(View.VISIBLE);
                    current=seatCol7Row1Normal;
                    break;
                case "72":
                    seatCol7Row2Normal.setVisibility(View.VISIBLE);
                    current=seatCol7Row2Normal;
                    break;
                case "73":
                    seatCol7Row3Normal.setVisibility(View.VISIBLE);
                    current=seatCol7Row3Normal;
                    break;
                case "74":
                    seatCol7Row4Normal.setVisibility(View.VISIBLE);
                    current=seatCol7Row4Normal;
                    break;
                // Columns 8 and 9, the fifth even and odd pair.
                case "80":
                    if(length.equals("2")) {
                        seatCol8Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol9Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol8Row0Long.setVisibility(View.VISIBLE);
                        current=seatCol8Row0Long;
                    }else{
                        seatCol8Row0Normal.setVisibility(View.VISIBLE);
                        seatCol8Row0Long.setVisibility(View.INVISIBLE);
                        current=seatCol8Row0Normal;
                    }
                    break;
                case "81":
                    if(length.equals("2")) {
                        seatCol8Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol9Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol8Row1Long.setVisibility(View.VISIBLE);
                        current=seatCol8Row1Long;
                    }else{
                        seatCol8Row1Normal.setVisibility(View.VISIBLE);
                        seatCol8Row1Long.setVisibility(View.INVISIBLE);
                        current=seatCol8Row1Normal;
                    }
                    break;
                case "82":
                    if(length.equals("2")) {
                        seatCol8Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol9Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol8Row2Long.setVisibility(View.VISIBLE);
                        current=seatCol8Row2Long;
                    }else{
                        seatCol8Row2Normal.setVisibility(View.VISIBLE);
                        seatCol8Row2Long.setVisibility(View.INVISIBLE);
                        current=seatCol8Row2Normal;
                    }
                    break;
                case "83":
                    if(length.equals("2")) {
                        seatCol8Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol9Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol8Row3Long.setVisibility(View.VISIBLE);
                        current=seatCol8Row3Long;
                    }else{
                        seatCol8Row3Normal.setVisibility(View.VISIBLE);
                        seatCol8Row3Long.setVisibility(View.INVISIBLE);
                        current=seatCol8Row3Normal;
                    }
                    break;
                case "84":
                    if(length.equals("2")) {
                        seatCol8Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol9Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol8Row4Long.setVisibility(View.VISIBLE);
                        current=seatCol8Row4Long;
                    }else{
                        seatCol8Row4Normal.setVisibility(View.VISIBLE);
                        seatCol8Row4Long.setVisibility(View.INVISIBLE);
                        current=seatCol8Row4Normal;
                    }
                    break;
                // Column 9 has only normal views, like the other odd columns.
                case "90":
                    seatCol9Row0Normal.setVisibility(View.VISIBLE);
                    current=seatCol9Row0Normal;
                    break;
                case "91":
                    seatCol9Row1Normal.setVisibility(View.VISIBLE);
                    current=seatCol9Row1Normal;
                    break;
                case "92":
                    seatCol9Row2Normal.setVisibility(View.VISIBLE);
                    current=seatCol9Row2Normal;
                    break;
                case "93":
                    seatCol9Row3Normal.setVisibility(View.VISIBLE);
                    current=seatCol9Row3Normal;
                    break;
                case "94":
                    seatCol9Row4Normal.setVisibility(View.VISIBLE);
                    current=seatCol9Row4Normal;
                    break;


                // Two-digit columns give three-character keys: column 10 row 0 is 100, and column
                // 10 row 4 is 104.
                case "100":
                    if(length.equals("2")) {
                        seatCol10Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol11Row0Normal.setVisibility(View.INVISIBLE);
                        seatCol10Row0Long.setVisibility(View.VISIBLE);
                        current=seatCol10Row0Long;
                    }else{
                        seatCol10Row0Normal.setVisibility(View.VISIBLE);
                        seatCol10Row0Long.setVisibility(View.INVISIBLE);
                        current=seatCol10Row0Normal;
                    }
                    break;
                case "101":
                    if(length.equals("2")) {
                        seatCol10Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol11Row1Normal.setVisibility(View.INVISIBLE);
                        seatCol10Row1Long.setVisibility(View.VISIBLE);
                        current=seatCol10Row1Long;
                    }else{
                        seatCol10Row1Normal.setVisibility(View.VISIBLE);
                        seatCol10Row1Long.setVisibility(View.INVISIBLE);
                        current=seatCol10Row1Normal;
                    }
                    break;
                case "102":
                    if(length.equals("2")) {
                        seatCol10Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol11Row2Normal.setVisibility(View.INVISIBLE);
                        seatCol10Row2Long.setVisibility(View.VISIBLE);
                        current=seatCol10Row2Long;
                    }else{
                        seatCol10Row2Normal.setVisibility(View.VISIBLE);
                        seatCol10Row2Long.setVisibility(View.INVISIBLE);
                        current=seatCol10Row2Normal;
                    }
                    break;
                case "103":
                    if(length.equals("2")) {
                        seatCol10Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol11Row3Normal.setVisibility(View.INVISIBLE);
                        seatCol10Row3Long.setVisibility(View.VISIBLE);
                        current=seatCol10Row3Long;
                    }else{
                        seatCol10Row3Normal.setVisibility(View.VISIBLE);
                        seatCol10Row3Long.setVisibility(View.INVISIBLE);
                        current=seatCol10Row3Normal;
                    }
                    break;
                case "104":
                    if(length.equals("2")) {
                        seatCol10Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol11Row4Normal.setVisibility(View.INVISIBLE);
                        seatCol10Row4Long.setVisibility(View.VISIBLE);
                        current=seatCol10Row4Long;
                    }else{
                        seatCol10Row4Normal.setVisibility(View.VISIBLE);
                        seatCol10Row4Long.setVisibility(View.INVISIBLE);
                        current=seatCol10Row4Normal;
                    }
                    break;
                // Column 11 row 0 keys as 110; as in the other odd columns, only normal views
                // exist here.
                case "110":
                    seatCol11Row0Normal.setVisibility(View.VISIBLE);
                    current=seatCol11Row0Normal;
                    break;
                case "111":
                    seatCol11Row1Normal.setVisibility(View.VISIBLE);
                    current=seatCol11Row1Normal;
                    break;
                case "112":
                    seatCol11Row2Normal.setVisibility(View.VISIBLE);
                    current=seatCol11Row2Normal;
                    break;
                case "113":
                    seatCol11Row3Normal.setVisibility(View.VISIBLE);
                    current=seatCol11Row3Normal;
                    break;
                case "114":
                    seatCol11Row4Normal.setVisibility(View.VISIBLE);
                    current=seatCol11Row4Normal;
                    break;
                // Positions outside the twelve by five grid match no case. So does a missing
                // column or row, which concatenates as the text null. continue skips the entry, so
                // setSeatImage is never called without a chosen view.
                default:
                    continue;
            }

            // The chosen view receives its image, enabled state and description from the entry's
            // flag, length, fare and name.
            setSeatImage(flag,length,current,fare,name);
        }
    }

    /**
     * Chooses one of eight images from length and flag, and writes the description with the
     * selection bit set to 0, which toggleSeat reads as not selected. Booked seats, whose flag
     * starts with 0, are disabled; disabled views deliver no clicks, so only available seats reach
     * toggleSeat. A flag other than the four listed values leaves the image as it was.
     */
    public void setSeatImage(String flag, String length, ImageView seatView, String seatFare, String seatNumber){

        // Content description holds: name,fare,length,flag,selection status
        seatView.setContentDescription(seatNumber+","+seatFare+","+length+","+flag+","+0);

        // Only a length of exactly 2 uses the long images, matching the view choice in
        // renderSeats; every other length uses the normal images.
        if(length.equals("2")){
            // Example: flag 01 is a booked ladies seat, giving the long booked ladies image and a
            // disabled view. Flag 10 gives the long available image and leaves the view enabled.
            switch (flag){
                case "00":
                    seatView.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                    seatView.setEnabled(false);
                    break;
                case "01":
                    seatView.setImageResource(R.drawable.seat_layout_screen_long_lad_bkd);
                    seatView.setEnabled(false);
                    break;
                case "10": seatView.setImageResource(R.drawable.seat_layout_screen_long_avl);
                    break;
                case "11": seatView.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);
                    break;
            }
        }else{
            // The same four flags with the normal images; for example, 11 gives the available
            // ladies image.
            switch (flag){
                case "00": seatView.setImageResource(R.drawable.seat_layout_screen_nor_bkd);
                    seatView.setEnabled(false);
                    break;
                case "01":seatView.setImageResource(R.drawable.seat_layout_screen_nor_lad_bkd);
                    seatView.setEnabled(false);
                    break;
                case "10": seatView.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                    break;
                case "11": seatView.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                    break;
            }
        }

    }

    /**
     * Flips one seat between selected and unselected, using the five comma-separated fields in its
     * content description: name, fare, length, flag and selection bit. On select it sets the std
     * image, appends ,1 and reports true to the activity. On deselect it restores the available
     * image that matches the flag, appends ,0 and reports false. If the description has fewer than
     * five fields, indexing throws.
     */
    public void toggleSeat(View view,int viewId){
        // For the clicked view itself, this lookup returns that same view, because findViewById
        // checks the view's own id first.
        ImageView imgView= view.findViewById(viewId);
        String seatData= imgView.getContentDescription().toString() ;
        // Example: A1,600,1,11,0 splits into five parts, and index 4, the selection bit, is 0.
        String[] individualSeatData= seatData.split(",");

        // The first four fields without the selection bit. They are passed to the activity as the
        // seat's log key on every select and deselect.
        String logSeatData=individualSeatData[0]+","+individualSeatData[1]+","+individualSeatData[2]+","+individualSeatData[3];
                String seatNumber="";
                String seatFare="";
                String length="";
                String busOrientation="";
                String selectionStatus="";


                seatNumber= individualSeatData[0];
                seatFare= individualSeatData[1];
                length= individualSeatData[2];
                // Receives the fourth field, the two-digit flag written by setSeatImage; 11 marks
                // an available ladies seat.
                busOrientation=individualSeatData[3];
                // 0 means not selected; any other value is treated as selected by the checks
                // below.
                selectionStatus=individualSeatData[4];

        // Rebuilt from the first four fields so that a fresh status suffix can be appended,
        // keeping the description at exactly five fields.
        selectedSeatKey= individualSeatData[0]+","+individualSeatData[1]+","+individualSeatData[2]+","+individualSeatData[3];
        Drawable.ConstantState before=  ((ImageView) view).getDrawable().getConstantState();


        Drawable.ConstantState longAvailable= getResources().getDrawable(R.drawable.seat_layout_screen_long_avl).getConstantState();
        Drawable.ConstantState longSelected= getResources().getDrawable(R.drawable.seat_layout_screen_long_lad_avl).getConstantState();
        Drawable.ConstantState normalAvailable= getResources().getDrawable(R.drawable.seat_layout_screen_nor_avl).getConstantState();
        Drawable.ConstantState normalSelected = getResources().getDrawable(R.drawable.seat_layout_screen_nor_lad_avl).getConstantState();



        // contains is used here, so any length containing 2 gets the long images, while
        // renderSeats gives a long view only for a length of exactly 2.
        if(length.contains("2")) {
            // Deselect path: the flag decides which available image comes back, so the seat looks
            // as it did right after rendering.
            if(!selectionStatus.equals("0")) {
                // Flag 11 restores the available ladies long image and lowers this fragment's
                // count before the activity is told with false.
                if(busOrientation.equals("11")){
                    imgView.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);
                    selectedCount--;
                    selectedSeatKey+=",0";
                    ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatNumber,seatFare,false, logSeatData);
                    imgView.setContentDescription(selectedSeatKey);
                }else{
                    // Any other flag restores the plain available long image, with the same count
                    // and description changes.
                    imgView.setImageResource(R.drawable.seat_layout_screen_long_avl);
                    selectedCount--;
                    selectedSeatKey+=",0";
                    ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatNumber,seatFare,false, logSeatData);
                    imgView.setContentDescription(selectedSeatKey);
                }
            }else if(((BusTicketSeatSelection)getContext()).getCounter()<6) {
                // The std image marks a selected long seat. The activity is called with true plus
                // the seat number, fare and log key.
                imgView.setImageResource(R.drawable.seat_layout_screen_long_std);
                ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatNumber,seatFare,true, logSeatData);
                selectedCount++;
                // The ,1 suffix makes the next tap on this seat take the deselect path.
                selectedSeatKey += ",1";
                imgView.setContentDescription(selectedSeatKey);
            }else{
                // The localized message is looked up by key through the helper, using the hosting
                // activity as context.
                messageHelper.showToast(messageHelper.getLocalizedString("crossedMaxSeatSelection", getActivity()),getActivity());
            }
        }else{
            // The normal-seat branch mirrors the long one with the normal images; here the
            // description is written before the activity is notified.
            if(!selectionStatus.equals("0")) {
                // Flag 11 restores the available ladies normal image; any other flag restores the
                // plain available one.
                if(busOrientation.equals("11")){
                    imgView.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                    selectedCount--;
                    selectedSeatKey+=",0";
                    imgView.setContentDescription(selectedSeatKey);
                    ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatNumber,seatFare,false, logSeatData);

                }else {
                    imgView.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                    selectedCount--;
                    selectedSeatKey+=",0";
                    imgView.setContentDescription(selectedSeatKey);
                    ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatNumber,seatFare,false, logSeatData);
                }
            }else if(((BusTicketSeatSelection)getContext()).getCounter()<6) {
                // Selected normal seat: the std image, then ,1, so the next tap deselects it.
                // Example: A1,600,1,11,0 becomes A1,600,1,11,1.
                imgView.setImageResource(R.drawable.seat_layout_screen_nor_std);
                selectedSeatKey += ",1";
                imgView.setContentDescription(selectedSeatKey);
                ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatNumber,seatFare,true, logSeatData);
                selectedCount++;
            }else{
                // Same refusal as for long seats once the activity's counter has reached 6.
                messageHelper.showToast(messageHelper.getLocalizedString("crossedMaxSeatSelection", getActivity()),getActivity());
            }
        }

    }


    /**
     * Inflates the upper deck layout, binds every seat view by its U-prefixed id, and then renders
     * the upper deck list from GlobalClass. Binding must finish before renderSeats, which
     * dereferences each bound field. getActivity() is non-null here because the fragment is
     * attached while its view is created.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.bus_seats_upper_deck, container, false);
        globalApp = (GlobalClass) getActivity().getApplicationContext();

        // Each block binds one even and odd column pair, rows 4 down to 0: the even column's
        // normal and long views and the odd column's normal view.
        LinearLayout column0= view.findViewById(R.id.Ucolumn0);
        seatCol0Row4Normal=view.findViewById(R.id.Ucol0row4nor);
        seatCol0Row4Long=view.findViewById(R.id.Ucol0row4long);
        seatCol1Row4Normal=view.findViewById(R.id.Ucol1row4nor);

        seatCol0Row3Normal=view.findViewById(R.id.Ucol0row3nor);
        seatCol0Row3Long=view.findViewById(R.id.Ucol0row3long);
        seatCol1Row3Normal=view.findViewById(R.id.Ucol1row3nor);

        seatCol0Row2Normal=view.findViewById(R.id.Ucol0row2nor);
        seatCol0Row2Long=view.findViewById(R.id.Ucol0row2long);
        seatCol1Row2Normal=view.findViewById(R.id.Ucol1row2nor);

        seatCol0Row1Normal=view.findViewById(R.id.Ucol0row1nor);
        seatCol0Row1Long=view.findViewById(R.id.Ucol0row1long);
        seatCol1Row1Normal=view.findViewById(R.id.Ucol1row1nor);

        seatCol0Row0Normal=view.findViewById(R.id.Ucol0row0nor);
        seatCol0Row0Long=view.findViewById(R.id.Ucol0row0long);
        seatCol1Row0Normal=view.findViewById(R.id.Ucol1row0nor);


        // Columns 2 and 3, bound in the same row order as the first pair.
        LinearLayout column2= view.findViewById(R.id.Ucolumn2);
        seatCol2Row4Normal=view.findViewById(R.id.Ucol2row4nor);
        seatCol2Row4Long=view.findViewById(R.id.Ucol2row4long);
        seatCol3Row4Normal=view.findViewById(R.id.Ucol3row4nor);

        seatCol2Row3Normal=view.findViewById(R.id.Ucol2row3nor);
        seatCol2Row3Long=view.findViewById(R.id.Ucol2row3long);
        seatCol3Row3Normal=view.findViewById(R.id.Ucol3row3nor);

        seatCol2Row2Normal=view.findViewById(R.id.Ucol2row2nor);
        seatCol2Row2Long=view.findViewById(R.id.Ucol2row2long);
        seatCol3Row2Normal=view.findViewById(R.id.Ucol3row2nor);

        seatCol2Row1Normal=view.findViewById(R.id.Ucol2row1nor);
        seatCol2Row1Long=view.findViewById(R.id.Ucol2row1long);
        seatCol3Row1Normal=view.findViewById(R.id.Ucol3row1nor);

        seatCol2Row0Normal=view.findViewById(R.id.Ucol2row0nor);
        seatCol2Row0Long=view.findViewById(R.id.Ucol2row0long);
        seatCol3Row0Normal=view.findViewById(R.id.Ucol3row0nor);


        // Columns 4 and 5.
        LinearLayout column4= view.findViewById(R.id.Ucolumn4);
        seatCol4Row4Normal=view.findViewById(R.id.Ucol4row4nor);
        seatCol4Row4Long=view.findViewById(R.id.Ucol4row4long);
        seatCol5Row4Normal=view.findViewById(R.id.Ucol5row4nor);

        seatCol4Row3Normal=view.findViewById(R.id.Ucol4row3nor);
        seatCol4Row3Long=view.findViewById(R.id.Ucol4row3long);
        seatCol5Row3Normal=view.findViewById(R.id.Ucol5row3nor);

        seatCol4Row2Normal=view.findViewById(R.id.Ucol4row2nor);
        seatCol4Row2Long=view.findViewById(R.id.Ucol4row2long);
        seatCol5Row2Normal=view.findViewById(R.id.Ucol5row2nor);

        seatCol4Row1Normal=view.findViewById(R.id.Ucol4row1nor);
        seatCol4Row1Long=view.findViewById(R.id.Ucol4row1long);
        seatCol5Row1Normal=view.findViewById(R.id.Ucol5row1nor);

        seatCol4Row0Normal=view.findViewById(R.id.Ucol4row0nor);
        seatCol4Row0Long=view.findViewById(R.id.Ucol4row0long);
        seatCol5Row0Normal=view.findViewById(R.id.Ucol5row0nor);


        // Columns 6 and 7.
        LinearLayout column6= view.findViewById(R.id.Ucolumn6);
        seatCol6Row4Normal=view.findViewById(R.id.Ucol6row4nor);
        seatCol6Row4Long=view.findViewById(R.id.Ucol6row4long);
        seatCol7Row4Normal=view.findViewById(R.id.Ucol7row4nor);

        seatCol6Row3Normal=view.findViewById(R.id.Ucol6row3nor);
        seatCol6Row3Long=view.findViewById(R.id.Ucol6row3long);
        seatCol7Row3Normal=view.findViewById(R.id.Ucol7row3nor);

        seatCol6Row2Normal=view.findViewById(R.id.Ucol6row2nor );
        seatCol6Row2Long=view.findViewById(R.id.Ucol6row2long);
        seatCol7Row2Normal=view.findViewById(R.id.Ucol7row2nor);

        seatCol6Row1Normal=view.findViewById(R.id.Ucol6row1nor);
        seatCol6Row1Long=view.findViewById(R.id.Ucol6row1long);
        seatCol7Row1Normal=view.findViewById(R.id.Ucol7row1nor);

        seatCol6Row0Normal=view.findViewById(R.id.Ucol6row0nor);
        seatCol6Row0Long=view.findViewById(R.id.Ucol6row0long);
        seatCol7Row0Normal=view.findViewById(R.id.Ucol7row0nor);


        // Columns 8 and 9.
        LinearLayout column8= view.findViewById(R.id.Ucolumn8);
        seatCol8Row4Normal=view.findViewById(R.id.Ucol8row4nor );
        seatCol8Row4Long=view.findViewById(R.id.Ucol8row4long);
        seatCol9Row4Normal=view.findViewById(R.id.Ucol9row4nor);

        seatCol8Row3Normal=view.findViewById(R.id.Ucol8row3nor);
        seatCol8Row3Long=view.findViewById(R.id.Ucol8row3long);
        seatCol9Row3Normal=view.findViewById(R.id.Ucol9row3nor);

        seatCol8Row2Normal=view.findViewById(R.id.Ucol8row2nor);
        seatCol8Row2Long=view.findViewById(R.id.Ucol8row2long);
        seatCol9Row2Normal=view.findViewById(R.id.Ucol9row2nor);

        seatCol8Row1Normal=view.findViewById(R.id.Ucol8row1nor);
        seatCol8Row1Long=view.findViewById(R.id.Ucol8row1long);
        seatCol9Row1Normal=view.findViewById(R.id.Ucol9row1nor);

        seatCol8Row0Normal=view.findViewById(R.id.Ucol8row0nor);
        seatCol8Row0Long=view.findViewById(R.id.Ucol8row0long);
        seatCol9Row0Normal=view.findViewById(R.id.Ucol9row0nor);


        // The last pair, columns 10 and 11, whose two-digit numbers give the three-character keys
        // used in renderSeats.
        LinearLayout column10= view.findViewById(R.id.Ucolumn10);
        seatCol10Row4Normal=view.findViewById(R.id.Ucol10row4nor);
        seatCol10Row4Long=view.findViewById(R.id.Ucol10row4long);
        seatCol11Row4Normal=view.findViewById(R.id.Ucol11row4nor);

        seatCol10Row3Normal=view.findViewById(R.id.Ucol10row3nor);
        seatCol10Row3Long=view.findViewById(R.id.Ucol10row3long);
        seatCol11Row3Normal=view.findViewById(R.id.Ucol11row3nor);

        seatCol10Row2Normal=view.findViewById(R.id.Ucol10row2nor);
        seatCol10Row2Long=view.findViewById(R.id.Ucol10row2long);
        seatCol11Row2Normal=view.findViewById(R.id.Ucol11row2nor);

        seatCol10Row1Normal=view.findViewById(R.id.Ucol10row1nor);
        seatCol10Row1Long=view.findViewById(R.id.Ucol10row1long);
        seatCol11Row1Normal=view.findViewById(R.id.Ucol11row1nor);

        seatCol10Row0Normal=view.findViewById(R.id.Ucol10row0nor );
        seatCol10Row0Long=view.findViewById(R.id.Ucol10row0long);
        seatCol11Row0Normal=view.findViewById(R.id.Ucol11row0nor);


        seatList= new ArrayList<>();
        // The list comes from the application object, so whatever filled it there decides which
        // seats appear and how they are styled.
        seatList=globalApp.getUpperDeckSeatList();
        // Runs on every view creation, so a recreated view is styled again from the same list, and
        // every rendered seat's selection bit starts at 0.
        renderSeats(seatList);


        // Returned for the framework to attach, with every listed seat already styled.
        return view;
    }
}
