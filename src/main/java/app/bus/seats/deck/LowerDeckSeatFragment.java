/*
 * Draws the lower deck of a bus seat map from seat records held by the application object, and
 * lets the user select and release seats on it. onCreateView inflates a fixed grid of image slots,
 * binds each one to a field, and then hands the application's seat list to populateSeats.
 * populateSeats places each record in its grid slot by column and row and calls setSeatImage,
 * which paints the slot and stores a comma-separated descriptor in its content description. A
 * click goes through onSeatClicked to toggleSeat, which reads that descriptor back, flips its last
 * field, swaps the image, and reports the change to the host BusTicketSeatSelection activity. Each
 * seat's only state is its descriptor, so setSeatImage and toggleSeat must agree on its five-field
 * layout.
 */
package app.bus.seats.deck;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment holding one deck of seats; it keeps no seat objects, only the bound views, a running
 * tally and the descriptor strings stored on each view.
 */
public class LowerDeckSeatFragment extends Fragment {
    /**
     * Each of these five lines holds one grid row, from row 4 down to row 0, with 18 slots per row
     * and 90 in all. There is a Nor slot for each of columns 0 to 11 and a Long slot for each even
     * column; when populateSeats shows a Long slot it hides both its own Nor slot and the next odd
     * column's Nor slot. All 90 fields are null until onCreateView binds them, so populateSeats
     * must not run before that.
     */
    private ImageView seatCol0Row4Nor, seatCol0Row4Long, seatCol1Row4Nor, seatCol2Row4Nor, seatCol2Row4Long, seatCol3Row4Nor, seatCol4Row4Nor, seatCol4Row4Long, seatCol5Row4Nor, seatCol6Row4Nor, seatCol6Row4Long, seatCol7Row4Nor, seatCol8Row4Nor, seatCol8Row4Long, seatCol9Row4Nor, seatCol10Row4Nor, seatCol10Row4Long, seatCol11Row4Nor;
    private ImageView seatCol0Row3Nor, seatCol0Row3Long, seatCol1Row3Nor, seatCol2Row3Nor, seatCol2Row3Long, seatCol3Row3Nor, seatCol4Row3Nor, seatCol4Row3Long, seatCol5Row3Nor, seatCol6Row3Nor, seatCol6Row3Long, seatCol7Row3Nor, seatCol8Row3Nor, seatCol8Row3Long, seatCol9Row3Nor, seatCol10Row3Nor, seatCol10Row3Long, seatCol11Row3Nor;
    private ImageView seatCol0Row2Nor, seatCol0Row2Long, seatCol1Row2Nor, seatCol2Row2Nor, seatCol2Row2Long, seatCol3Row2Nor, seatCol4Row2Nor, seatCol4Row2Long, seatCol5Row2Nor, seatCol6Row2Nor, seatCol6Row2Long, seatCol7Row2Nor, seatCol8Row2Nor, seatCol8Row2Long, seatCol9Row2Nor, seatCol10Row2Nor, seatCol10Row2Long, seatCol11Row2Nor;
    private ImageView seatCol0Row1Nor, seatCol0Row1Long, seatCol1Row1Nor, seatCol2Row1Nor, seatCol2Row1Long, seatCol3Row1Nor, seatCol4Row1Nor, seatCol4Row1Long, seatCol5Row1Nor, seatCol6Row1Nor, seatCol6Row1Long, seatCol7Row1Nor, seatCol8Row1Nor, seatCol8Row1Long, seatCol9Row1Nor, seatCol10Row1Nor, seatCol10Row1Long, seatCol11Row1Nor;
    private ImageView seatCol0Row0Nor, seatCol0Row0Long, seatCol1Row0Nor, seatCol2Row0Nor, seatCol2Row0Long, seatCol3Row0Nor, seatCol4Row0Nor, seatCol4Row0Long, seatCol5Row0Nor, seatCol6Row0Nor, seatCol6Row0Long, seatCol7Row0Nor, seatCol8Row0Nor, seatCol8Row0Long, seatCol9Row0Nor, seatCol10Row0Nor, seatCol10Row0Long, seatCol11Row0Nor;
    /**
     * The application context cast to GlobalClass in onCreateView; its getBusSeatList() supplies
     * the records this deck shows.
     */
    GlobalClass appState;
    /**
     * Holds the list taken from appState in onCreateView, the same list that populateSeats walks.
     */
    ArrayList<HashMap<String, String>> seatData;

    /**
     * Tally that toggleSeat raises on each select and lowers on each release. The selection cap is
     * checked against the activity's getCounter(), not against this field.
     */
    int selectedCount = 0;
    /**
     * Scratch value rewritten on every toggle: set to the clicked seat's first four descriptor
     * fields, then the new selection flag is appended before it is written back to the view.
     */
    String selectedSeatKey = "";
    /**
     * Used only for the over-limit toast and the localized text it shows.
     */
    AgentDialogHelper controller = new AgentDialogHelper();
    /**
     * Public no-argument constructor, which the Android framework needs in order to recreate the
     * fragment.
     */
    public LowerDeckSeatFragment(){

    }

    /**
     * Passes the clicked view and its own id to toggleSeat, which uses the id to look the same
     * view up again.
     */
    public void onSeatClicked(View v){
        toggleSeat(v,v.getId());
    }

    /**
     * Walks every record in order and paints one slot per record whose column and row match a
     * known grid position. Each record must carry "available" and "ladiesSeat"; records in even
     * columns must also carry "length", because these values are compared with equals and a
     * missing one throws a NullPointerException that ends the loop. A null list throws at size().
     * Records are processed in list order, and later records can change the visibility that
     * earlier ones set.
     */
    public void populateSeats(ArrayList<HashMap<String, String>> seatData){

        for(int i=0;i<seatData.size();i++){
            // Every value is taken as a String from the record map. Column, row and length are
            // later matched as exact text, so a length of "2.0" or a column of " 4" would not
            // match the cases below.
            String available=                       seatData.get(i).get("available");
            String baseFare =                       seatData.get(i).get("baseFare");
            String column =                         seatData.get(i).get("column");
            String fare =                           seatData.get(i).get("fare");
            String ladiesSeat =                     seatData.get(i).get("ladiesSeat");
            String length =                         seatData.get(i).get("length");
            String markupFareAbsolute =             seatData.get(i).get("markupFareAbsolute");
            String markupFarePercentage =           seatData.get(i).get("markupFarePercentage");
            String name=                            seatData.get(i).get("name");
            String operatorServiceChargeAbsolute =  seatData.get(i).get("operatorServiceChargeAbsolute");
            String operatorServiceChargePercent=    seatData.get(i).get("operatorServiceChargePercent");
            String row =                            seatData.get(i).get("row");
            String serviceTaxAbsolute =             seatData.get(i).get("serviceTaxAbsolute");
            String serviceTaxPercentage=            seatData.get(i).get("serviceTaxPercentage");
            String width =                          seatData.get(i).get("width");
            String zIndex=                          seatData.get(i).get("zIndex");

            // status is the availability bit followed by the ladies-seat bit
            String avalibility = available.equals("true")?"1":"0";
            // Any value other than the exact string "true" counts as 0, including "TRUE" and
            // "yes".
            String lady =   ladiesSeat.equals("true")?"1":"0";
            // Example: available "false" and ladiesSeat "true" give "01", which setSeatImage
            // paints as a booked ladies seat and disables. "true"/"false" gives "10", a plain
            // available seat.
            String status = avalibility+""+lady;

            // Stays null only when the default branch runs, and that branch skips the record with
            // continue, so setSeatImage always receives a bound view.
            ImageView v = null;

            // even columns hold a normal and a long (sleeper) slot, odd columns only a normal one
            switch (column+""+row){
                // Column 0 has a long slot. Length "2" shows the long slot and hides the normal
                // slots of columns 0 and 1 in this row, because the long image takes their place.
                // Any other length shows the column 0 normal slot and hides the long one. The
                // column 1 normal slot is left alone in that case and is only made visible by its
                // own record.
                case "00":
                    // Only the exact string "2" selects the long slot. Any other value, such as
                    // "1", falls to the normal slot.
                    if(length.equals("2")){
                        seatCol0Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol1Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol0Row0Long.setVisibility(View.VISIBLE);
                        v=seatCol0Row0Long;
                    }
                    else{
                        seatCol0Row0Nor.setVisibility(View.VISIBLE);
                        seatCol0Row0Long.setVisibility(View.INVISIBLE);
                        v=seatCol0Row0Nor;
                    }
                    break;
                case "01":
                    if(length.equals("2")){
                        seatCol0Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol1Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol0Row1Long.setVisibility(View.VISIBLE);
                        v=seatCol0Row1Long;
                    }
                    else{
                        seatCol0Row1Nor.setVisibility(View.VISIBLE);
                        seatCol0Row1Long.setVisibility(View.INVISIBLE);
                        v=seatCol0Row1Nor;
                    }
                    break;
                case "02":
                    if(length.equals("2")){
                        seatCol0Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol1Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol0Row2Long.setVisibility(View.VISIBLE);
                        v=seatCol0Row2Long;
                    }
                    else{
                        seatCol0Row2Nor.setVisibility(View.VISIBLE);
                        seatCol0Row2Long.setVisibility(View.INVISIBLE);
                        v=seatCol0Row2Nor;
                    }
                    break;
                case "03":
                    if(length.equals("2")){
                        seatCol0Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol1Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol0Row3Long.setVisibility(View.VISIBLE);
                        v=seatCol0Row3Long;
                    }
                    else{
                        seatCol0Row3Nor.setVisibility(View.VISIBLE);
                        seatCol0Row3Long.setVisibility(View.INVISIBLE);
                        v=seatCol0Row3Nor;
                    }
                    break;
                case "04":
                    if(length.equals("2")){
                        seatCol0Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol1Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol0Row4Long.setVisibility(View.VISIBLE);
                        v=seatCol0Row4Long;
                    }
                    else{
                        seatCol0Row4Nor.setVisibility(View.VISIBLE);
                        seatCol0Row4Long.setVisibility(View.INVISIBLE);
                        v=seatCol0Row4Nor;
                    }
                    break;

                // Odd columns have no long slot, so length is not checked here. The length is
                // still passed to setSeatImage, which picks the long or normal drawable set from
                // it whatever slot it is painting.
                case "10":
                    // If an earlier record placed a long seat at column 0 of this row, this line
                    // makes the column 1 slot visible again next to it; the order of records
                    // decides which slots end up shown.
                    seatCol1Row0Nor.setVisibility(View.VISIBLE);
                    v=seatCol1Row0Nor;
                    break;
                case "11":
                    seatCol1Row1Nor.setVisibility(View.VISIBLE);
                    v=seatCol1Row1Nor;
                    break;
                case "12":
                    seatCol1Row2Nor.setVisibility(View.VISIBLE);
                    v=seatCol1Row2Nor;
                    break;
                case "13":
                    seatCol1Row3Nor.setVisibility(View.VISIBLE);
                    v=seatCol1Row3Nor;
                    break;
                case "14":
                    seatCol1Row4Nor.setVisibility(View.VISIBLE);
                    v=seatCol1Row4Nor;
                    break;

                // Same handling as column 0, but for the pair of columns 2 and 3: a long seat here
                // hides the column 3 normal slot of the same row.
                case "20":
                    if(length.equals("2")){
                        seatCol2Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol3Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol2Row0Long.setVisibility(View.VISIBLE);
                        v=seatCol2Row0Long;
                    }
                    else{
                        seatCol2Row0Nor.setVisibility(View.VISIBLE);
                        seatCol2Row0Long.setVisibility(View.INVISIBLE);
                        v=seatCol2Row0Nor;
                    }
                    break;
                case "21":
                    if(length.equals("2")){
                        seatCol2Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol3Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol2Row1Long.setVisibility(View.VISIBLE);
                        v=seatCol2Row1Long;
                    }
                    else{
                        seatCol2Row1Nor.setVisibility(View.VISIBLE);
                        seatCol2Row1Long.setVisibility(View.INVISIBLE);
                        v=seatCol2Row1Nor;
                    }
                    break;
                case "22":
                    if(length.equals("2")){
                        seatCol2Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol3Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol2Row2Long.setVisibility(View.VISIBLE);
                        v=seatCol2Row2Long;
                    }
                    else{
                        seatCol2Row2Nor.setVisibility(View.VISIBLE);
                        seatCol2Row2Long.setVisibility(View.INVISIBLE);
                        v=seatCol2Row2Nor;
                    }
                    break;
                case "23":
                    if(length.equals("2")){
                        seatCol2Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol3Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol2Row3Long.setVisibility(View.VISIBLE);
                        v=seatCol2Row3Long;
                    }
                    else{
                        seatCol2Row3Nor.setVisibility(View.VISIBLE);
                        seatCol2Row3Long.setVisibility(View.INVISIBLE);
                        v=seatCol2Row3Nor;
                    }
                    break;
                case "24":
                    if(length.equals("2")){
                        seatCol2Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol3Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol2Row4Long.setVisibility(View.VISIBLE);
                        v=seatCol2Row4Long;
                    }
                    else{
                        seatCol2Row4Nor.setVisibility(View.VISIBLE);
                        seatCol2Row4Long.setVisibility(View.INVISIBLE);
                        v=seatCol2Row4Nor;
                    }
                    break;

                // Column 3 only ever shows its normal slot. It is hidden only by a long seat at
                // column 2 in the same row.
                case "30":
                    seatCol3Row0Nor.setVisibility(View.VISIBLE);
                    v=seatCol3Row0Nor;
                    break;
                case "31":
                    seatCol3Row1Nor.setVisibility(View.VISIBLE);
                    v=seatCol3Row1Nor;
                    break;
                case "32":
                    seatCol3Row2Nor.setVisibility(View.VISIBLE);
                    v=seatCol3Row2Nor;
                    break;
                case "33":
                    seatCol3Row3Nor.setVisibility(View.VISIBLE);
                    v=seatCol3Row3Nor;
                    break;
                case "34":
                    seatCol3Row4Nor.setVisibility(View.VISIBLE);
                    v=seatCol3Row4Nor;
                    break;

                // Columns 4 and 5 form the next pair. A long seat at column 4 hides both normal
                // slots in its row and shows the column 4 long slot.
                case "40":
                    if(length.equals("2")){
                        seatCol4Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol5Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol4Row0Long.setVisibility(View.VISIBLE);
                        v=seatCol4Row0Long;
                    }
                    else{
                        seatCol4Row0Nor.setVisibility(View.VISIBLE);
                        seatCol4Row0Long.setVisibility(View.INVISIBLE);
                        v=seatCol4Row0Nor;
                    }
                    break;
                case "41":
                    if(length.equals("2")){
                        seatCol4Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol5Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol4Row1Long.setVisibility(View.VISIBLE);
                        v=seatCol4Row1Long;
                    }
                    else{
                        seatCol4Row1Nor.setVisibility(View.VISIBLE);
                        seatCol4Row1Long.setVisibility(View.INVISIBLE);
                        v=seatCol4Row1Nor;
                    }
                    break;
                case "42":
                    if(length.equals("2")){
                        seatCol4Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol5Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol4Row2Long.setVisibility(View.VISIBLE);
                        v=seatCol4Row2Long;
                    }
                    else{
                        seatCol4Row2Nor.setVisibility(View.VISIBLE);
                        seatCol4Row2Long.setVisibility(View.INVISIBLE);
                        v=seatCol4Row2Nor;
                    }
                    break;
                case "43":
                    if(length.equals("2")){
                        seatCol4Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol5Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol4Row3Long.setVisibility(View.VISIBLE);
                        v=seatCol4Row3Long;
                    }
                    else{
                        seatCol4Row3Nor.setVisibility(View.VISIBLE);
                        seatCol4Row3Long.setVisibility(View.INVISIBLE);
                        v=seatCol4Row3Nor;
                    }
                    break;
                case "44":
                    if(length.equals("2")){
                        seatCol4Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol5Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol4Row4Long.setVisibility(View.VISIBLE);
                        v=seatCol4Row4Long;
                    }
                    else{
                        seatCol4Row4Nor.setVisibility(View.VISIBLE);
                        seatCol4Row4Long.setVisibility(View.INVISIBLE);
                        v=seatCol4Row4Nor;
                    }
                    break;

                // Column 5 normal slots. Like every odd column, visibility here is forced on with
                // no check on length.
                case "50":
                    seatCol5Row0Nor.setVisibility(View.VISIBLE);
                    v=seatCol5Row0Nor;
                    break;
                case "51":
                    seatCol5Row1Nor.setVisibility(View.VISIBLE);
                    v=seatCol5Row1Nor;
                    break;
                case "52":
                    seatCol5Row2Nor.setVisibility(View.VISIBLE);
                    v=seatCol5Row2Nor;
                    break;
                case "53":
                    seatCol5Row3Nor.setVisibility(View.VISIBLE);
                    v=seatCol5Row3Nor;
                    break;
                case "54":
                    seatCol5Row4Nor.setVisibility(View.VISIBLE);
                    v=seatCol5Row4Nor;
                    break;

                // Columns 6 and 7 form a pair. Key "60" is column 6, row 0, and so on up to "64".
                case "60":
                    if(length.equals("2")){
                        seatCol6Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol7Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol6Row0Long.setVisibility(View.VISIBLE);
                        v=seatCol6Row0Long;
                    }
                    else{
                        seatCol6Row0Nor.setVisibility(View.VISIBLE);
                        seatCol6Row0Long.setVisibility(View.INVISIBLE);
                        v=seatCol6Row0Nor;
                    }
                    break;
                case "61":
                    if(length.equals("2")){
                        seatCol6Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol7Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol6Row1Long.setVisibility(View.VISIBLE);
                        v=seatCol6Row1Long;
                    }
                    else{
                        seatCol6Row1Nor.setVisibility(View.VISIBLE);
                        seatCol6Row1Long.setVisibility(View.INVISIBLE);
                        v=seatCol6Row1Nor;
                    }
                    break;
                case "62":
                    if(length.equals("2")){
                        seatCol6Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol7Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol6Row2Long.setVisibility(View.VISIBLE);
                        v=seatCol6Row2Long;
                    }
                    else{
                        seatCol6Row2Nor.setVisibility(View.VISIBLE);
                        seatCol6Row2Long.setVisibility(View.INVISIBLE);
                        v=seatCol6Row2Nor;
                    }
                    break;
                case "63":
                    if(length.equals("2")){
                        seatCol6Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol7Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol6Row3Long.setVisibility(View.VISIBLE);
                        v=seatCol6Row3Long;
                    }
                    else{
                        seatCol6Row3Nor.setVisibility(View.VISIBLE);
                        seatCol6Row3Long.setVisibility(View.INVISIBLE);
                        v=seatCol6Row3Nor;
                    }
                    break;
                case "64":
                    if(length.equals("2")){
                        seatCol6Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol7Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol6Row4Long.setVisibility(View.VISIBLE);
                        v=seatCol6Row4Long;
                    }
                    else{
                        seatCol6Row4Nor.setVisibility(View.VISIBLE);
                        seatCol6Row4Long.setVisibility(View.INVISIBLE);
                        v=seatCol6Row4Nor;
                    }
                    break;

                // Column 7 normal slots, hidden only by a long seat at column 6.
                case "70":
                    seatCol7Row0Nor.setVisibility(View.VISIBLE);
                    v=seatCol7Row0Nor;
                    break;
                case "71":
                    seatCol7Row1Nor.setVisibility(View.VISIBLE);
                    v=seatCol7Row1Nor;
                    break;
                case "72":
                    seatCol7Row2Nor.setVisibility(View.VISIBLE);
                    v=seatCol7Row2Nor;
                    break;
                case "73":
                    seatCol7Row3Nor.setVisibility(View.VISIBLE);
                    v=seatCol7Row3Nor;
                    break;
                case "74":
                    seatCol7Row4Nor.setVisibility(View.VISIBLE);
                    v=seatCol7Row4Nor;
                    break;

                // Columns 8 and 9 form a pair, handled the same way as the earlier even columns.
                case "80":
                    if(length.equals("2")){
                        seatCol8Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol9Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol8Row0Long.setVisibility(View.VISIBLE);
                        v=seatCol8Row0Long;
                    }
                    else{
                        seatCol8Row0Nor.setVisibility(View.VISIBLE);
                        seatCol8Row0Long.setVisibility(View.INVISIBLE);
                        v=seatCol8Row0Nor;
                    }
                    break;
                case "81":
                    if(length.equals("2")){
                        seatCol8Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol9Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol8Row1Long.setVisibility(View.VISIBLE);
                        v=seatCol8Row1Long;
                    }
                    else{
                        seatCol8Row1Nor.setVisibility(View.VISIBLE);
                        seatCol8Row1Long.setVisibility(View.INVISIBLE);
                        v=seatCol8Row1Nor;
                    }
                    break;
                case "82":
                    if(length.equals("2")){
                        seatCol8Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol9Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol8Row2Long.setVisibility(View.VISIBLE);
                        v=seatCol8Row2Long;
                    }
                    else{
                        seatCol8Row2Nor.setVisibility(View.VISIBLE);
                        seatCol8Row2Long.setVisibility(View.INVISIBLE);
                        v=seatCol8Row2Nor;
                    }
                    break;
                case "83":
                    if(length.equals("2")){
                        seatCol8Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol9Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol8Row3Long.setVisibility(View.VISIBLE);
                        v=seatCol8Row3Long;
                    }
                    else{
                        seatCol8Row3Nor.setVisibility(View.VISIBLE);
                        seatCol8Row3Long.setVisibility(View.INVISIBLE);
                        v=seatCol8Row3Nor;
                    }
                    break;
                case "84":
                    if(length.equals("2")){
                        seatCol8Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol9Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol8Row4Long.setVisibility(View.VISIBLE);
                        v=seatCol8Row4Long;
                    }
                    else{
                        seatCol8Row4Nor.setVisibility(View.VISIBLE);
                        seatCol8Row4Long.setVisibility(View.INVISIBLE);
                        v=seatCol8Row4Nor;
                    }
                    break;

                // Column 9 normal slots. Keys "90" to "94" cannot be confused with two-digit
                // columns because rows stop at 4.
                case "90":
                    seatCol9Row0Nor.setVisibility(View.VISIBLE);
                    v=seatCol9Row0Nor;
                    break;
                case "91":
                    seatCol9Row1Nor.setVisibility(View.VISIBLE);
                    v=seatCol9Row1Nor;
                    break;
                case "92":
                    seatCol9Row2Nor.setVisibility(View.VISIBLE);
                    v=seatCol9Row2Nor;
                    break;
                case "93":
                    seatCol9Row3Nor.setVisibility(View.VISIBLE);
                    v=seatCol9Row3Nor;
                    break;
                case "94":
                    seatCol9Row4Nor.setVisibility(View.VISIBLE);
                    v=seatCol9Row4Nor;
                    break;

                // Columns 10 and 11 form the last pair. Key "100" is column 10, row 0: the column
                // text "10" followed by the row text "0".
                case "100":
                    if(length.equals("2")){
                        seatCol10Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol11Row0Nor.setVisibility(View.INVISIBLE);
                        seatCol10Row0Long.setVisibility(View.VISIBLE);
                        v=seatCol10Row0Long;
                    }
                    else{
                        seatCol10Row0Nor.setVisibility(View.VISIBLE);
                        seatCol10Row0Long.setVisibility(View.INVISIBLE);
                        v=seatCol10Row0Nor;
                    }
                    break;
                case "101":
                    if(length.equals("2")){
                        seatCol10Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol11Row1Nor.setVisibility(View.INVISIBLE);
                        seatCol10Row1Long.setVisibility(View.VISIBLE);
                        v=seatCol10Row1Long;
                    }
                    else{
                        seatCol10Row1Nor.setVisibility(View.VISIBLE);
                        seatCol10Row1Long.setVisibility(View.INVISIBLE);
                        v=seatCol10Row1Nor;
                    }
                    break;
                case "102":
                    if(length.equals("2")){
                        seatCol10Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol11Row2Nor.setVisibility(View.INVISIBLE);
                        seatCol10Row2Long.setVisibility(View.VISIBLE);
                        v=seatCol10Row2Long;
                    }
                    else{
                        seatCol10Row2Nor.setVisibility(View.VISIBLE);
                        seatCol10Row2Long.setVisibility(View.INVISIBLE);
                        v=seatCol10Row2Nor;
                    }
                    break;
                case "103":
                    if(length.equals("2")){
                        seatCol10Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol11Row3Nor.setVisibility(View.INVISIBLE);
                        seatCol10Row3Long.setVisibility(View.VISIBLE);
                        v=seatCol10Row3Long;
                    }
                    else{
                        seatCol10Row3Nor.setVisibility(View.VISIBLE);
                        seatCol10Row3Long.setVisibility(View.INVISIBLE);
                        v=seatCol10Row3Nor;
                    }
                    break;
                case "104":
                    if(length.equals("2")){
                        seatCol10Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol11Row4Nor.setVisibility(View.INVISIBLE);
                        seatCol10Row4Long.setVisibility(View.VISIBLE);
                        v=seatCol10Row4Long;
                    }
                    else{
                        seatCol10Row4Nor.setVisibility(View.VISIBLE);
                        seatCol10Row4Long.setVisibility(View.INVISIBLE);
                        v=seatCol10Row4Nor;
                    }
                    break;

                // Column 11. Key "110" is column "11" with row "0"; the text "1" with "10" would
                // give the same key, but no row above 4 reaches these cases.
                case "110":
                    seatCol11Row0Nor.setVisibility(View.VISIBLE);
                    v=seatCol11Row0Nor;
                    break;
                case "111":
                    seatCol11Row1Nor.setVisibility(View.VISIBLE);
                    v=seatCol11Row1Nor;
                    break;
                case "112":
                    seatCol11Row2Nor.setVisibility(View.VISIBLE);
                    v=seatCol11Row2Nor;
                    break;
                case "113":
                    seatCol11Row3Nor.setVisibility(View.VISIBLE);
                    v=seatCol11Row3Nor;
                    break;
                case "114":
                    seatCol11Row4Nor.setVisibility(View.VISIBLE);
                    v=seatCol11Row4Nor;
                    break;

                // Any other key is skipped without painting, and the loop moves to the next
                // record. Examples are column 12, row 5, or a missing column, which makes the key
                // "null0".
                default:
                    continue;
            }
            // Reached once for each matched record, with the slot chosen above.
            setSeatImage(status, length, v, fare, name);
        }
    }

    /**
     * Stores the descriptor and sets the image. Example: name "L1", fare "500", length "2" and
     * status "10" give the description "L1,500,2,10,0" and the long available drawable. The
     * trailing 0 marks the seat as not selected. Name and fare must not contain commas, because
     * toggleSeat splits the descriptor on commas and reads fields by position.
     */
    public void setSeatImage(String status, String length, ImageView view, String fare, String name){

        // content description format: name,fare,length,status,selected
        view.setContentDescription(name+","+fare+","+length+","+status+","+0);
        // Length "2" chooses the long drawable set; every other length uses the normal set.
        if(length.equals("2")){
            // The status cases cover all four values that populateSeats can build. A status
            // starting with 0 is a booked seat, and its view is disabled so it does not respond to
            // clicks.
            switch(status){
                case "00":
                    view.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                    view.setEnabled(false);
                    break;
                case "01":
                    view.setImageResource(R.drawable.seat_layout_screen_long_lad_bkd);
                    view.setEnabled(false);
                    break;
                // Available seats are not enabled here; they keep the enabled state the freshly
                // inflated view starts with.
                case "10":
                    view.setImageResource(R.drawable.seat_layout_screen_long_avl);
                    break;
                case "11":

                    view.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);

                    break;
            }
        }else{
            // Same four cases as above, using the normal-size drawables.
            switch(status){
                case "00":
                    view.setImageResource(R.drawable.seat_layout_screen_nor_bkd);
                    view.setEnabled(false);
                    break;
                case "01":
                    view.setImageResource(R.drawable.seat_layout_screen_nor_lad_bkd);
                    view.setEnabled(false);
                    break;
                case "10":
                    view.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                    break;
                case "11":
                    view.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                    break;
            }
        }

    }

    /**
     * Flips one seat between selected and not selected. Example: the description "L1,500,2,10,0"
     * gives the seat key "L1,500,2,10" and the flag "0". If the activity counter is below 6, the
     * image becomes long_std, the activity is told (L1, 500, true, key), and the description
     * becomes "L1,500,2,10,1". A second click sees flag "1" and status "10", restores long_avl,
     * tells the activity false with the same key, and writes back "...,0".
     */
    public void toggleSeat(View v,int id){

        // Looking up a view by its own id returns that view itself.
        ImageView img = v.findViewById(id);
        // Expects a description written by setSeatImage or a previous toggle. A slot never painted
        // by setSeatImage has only what the layout gave it, and with none, toString() throws here.
        String content = img.getContentDescription().toString();
        // With comma-free name and fare this yields exactly five parts: name, fare, length, status
        // and the selection flag at index 4.
        String[] data = content.split(",");

        // Leaves out the selection flag, so select and release send the activity the same key for
        // the same seat.
        String seatKey = data[0]+","+data[1]+","+data[2]+","+data[3];

        String seatLabel = data[0];
        String fare = data[1];
        String seatLength = data[2];
        String seatStatus = data[3];
        String seatSelectionStatus = data[4];


        // A separate copy kept in the field so the new flag can be appended below, while seatKey
        // stays flag-free for the activity call.
        selectedSeatKey = data[0]+","+data[1]+","+data[2]+","+data[3];

        Drawable.ConstantState currentDrawable = ((ImageView) v).getDrawable().getConstantState();
        Drawable.ConstantState m_drawable_long_avl = getActivity().getResources().getDrawable(R.drawable.seat_layout_screen_long_avl).getConstantState();
        Drawable.ConstantState m_drawable_long_lad_avl =getActivity().getResources().getDrawable(R.drawable.seat_layout_screen_long_lad_avl).getConstantState();
        Drawable.ConstantState m_drawable_nor_avl = getActivity().getResources().getDrawable(R.drawable.seat_layout_screen_nor_avl).getConstantState();
        Drawable.ConstantState m_drawable_nor_lad_avl = getActivity().getResources().getDrawable(R.drawable.seat_layout_screen_nor_lad_avl).getConstantState();
        // Uses contains rather than equals, so any length text containing the digit 2 follows the
        // long path.
        if( seatLength.contains("2")) {
            // Flag "0" means the seat is free to pick, so this branch tries to select it.
            if(seatSelectionStatus.equals("0")) {
                // The cap comes from the host activity's getCounter(), so the host must be a
                // BusTicketSeatSelection or the cast throws. At a count of 6 or more, nothing
                // changes except the toast.
                if (((BusTicketSeatSelection) getContext()).getCounter() < 6) {
                    // The std drawable marks a seat as selected; the other drawables used here
                    // come from setSeatImage.
                    img.setImageResource(R.drawable.seat_layout_screen_long_std);
                    ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatLabel,fare,true,seatKey);
                    selectedCount++;

                    // Appending "1" restores five fields, so the next click sees the seat as
                    // selected.
                    selectedSeatKey += ",1";
                    img.setContentDescription(selectedSeatKey);
                }else{
                    // The toast text is looked up under the key "crossedMaxSeatSelection".
                    controller.showToast(controller.getLocalizedString("crossedMaxSeatSelection",getActivity()),getActivity());
                }
            }else{
                // Releasing the seat. Only available seats, status "10" or "11", are left enabled,
                // so status "11" restores the ladies drawable and any other status restores the
                // plain one.
                if(seatStatus.equals("11")){
                    img.setImageResource(R.drawable.seat_layout_screen_long_lad_avl);
                    selectedCount--;
                    ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatLabel,fare,false,seatKey);


                    // Writing flag 0 returns the description to exactly what setSeatImage stored.
                    selectedSeatKey += ",0";
                    img.setContentDescription(selectedSeatKey);
                }
                else{
                    // Status "10" path: restores the plain long available image.
                    img.setImageResource(R.drawable.seat_layout_screen_long_avl);
                    selectedCount--;
                    ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatLabel,fare,false,seatKey);


                    selectedSeatKey += ",0";
                    img.setContentDescription(selectedSeatKey);
                }
            }
        }
        else{
            // Normal-length seats follow the same steps with the nor drawables; the activity call
            // is placed after the description update here but receives the same arguments.
            if(seatSelectionStatus.equals("0")) {
                if (((BusTicketSeatSelection) getContext()).getCounter() < 6) {
                    // The normal-size selected image; the seat keeps this until a second click
                    // releases it.
                    img.setImageResource(R.drawable.seat_layout_screen_nor_std);
                    selectedCount++;

                    selectedSeatKey += ",1";
                    img.setContentDescription(selectedSeatKey);
                    ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatLabel,fare,true,seatKey);

                }else{
                    controller.showToast(controller.getLocalizedString("crossedMaxSeatSelection", getActivity()),getActivity());
                }
            }else{
                // As in the long branch, status "11" restores the ladies image and the other
                // status restores the plain one.
                if(seatStatus.equals("11")) {
                    img.setImageResource(R.drawable.seat_layout_screen_nor_lad_avl);
                    selectedCount--;

                    selectedSeatKey += ",0";
                    ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatLabel,fare,false,seatKey);
                    img.setContentDescription(selectedSeatKey);
                }
                else{
                    // Plain normal seat released: the image, the tally and the flag go back to
                    // their values before selection.
                    img.setImageResource(R.drawable.seat_layout_screen_nor_avl);
                    selectedCount--;

                    selectedSeatKey += ",0";
                    img.setContentDescription(selectedSeatKey);
                    ((BusTicketSeatSelection)getContext()).DynamicTextFromFragments(seatLabel,fare,false,seatKey);
                }
            }
        }
    }


    /**
     * Inflates the deck layout, binds all 90 slots, then loads and paints the seats. Binding must
     * finish before populateSeats runs, because every case there dereferences these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bus_seats_lower_deck, container, false);
        // The application object must be a GlobalClass, or this cast throws.
        appState = ((GlobalClass)getActivity().getApplicationContext());

        // Each block binds one pair of columns: the even column's normal and long slots and the
        // next odd column's normal slot, for rows 4 down to 0.
        LinearLayout scol0 = (LinearLayout) root.findViewById(R.id.column0);
        seatCol0Row4Nor = (ImageView)root.findViewById(R.id.col0row4nor);
        seatCol0Row4Long = (ImageView)root.findViewById(R.id.col0row4long);
        seatCol1Row4Nor = (ImageView)root.findViewById(R.id.col1row4nor);
        seatCol0Row3Nor = (ImageView)root.findViewById(R.id.col0row3nor);
        seatCol0Row3Long = (ImageView)root.findViewById(R.id.col0row3long);
        seatCol1Row3Nor = (ImageView)root.findViewById(R.id.col1row3nor);
        seatCol0Row2Nor = (ImageView)root.findViewById(R.id.col0row2nor);
        seatCol0Row2Long = (ImageView)root.findViewById(R.id.col0row2long);
        seatCol1Row2Nor = (ImageView)root.findViewById(R.id.col1row2nor);
        seatCol0Row1Nor = (ImageView)root.findViewById(R.id.col0row1nor);
        seatCol0Row1Long = (ImageView)root.findViewById(R.id.col0row1long);
        seatCol1Row1Nor = (ImageView)root.findViewById(R.id.col1row1nor);
        seatCol0Row0Nor = (ImageView)root.findViewById(R.id.col0row0nor);
        seatCol0Row0Long = (ImageView)root.findViewById(R.id.col0row0long);
        seatCol1Row0Nor = (ImageView)root.findViewById(R.id.col1row0nor);

        // Binds the slots for columns 2 and 3.
        LinearLayout scol2 = (LinearLayout) root.findViewById(R.id.column2);
        seatCol2Row4Nor = (ImageView)root.findViewById(R.id.col2row4nor);
        seatCol2Row4Long = (ImageView)root.findViewById(R.id.col2row4long);
        seatCol3Row4Nor = (ImageView)root.findViewById(R.id.col3row4nor);
        seatCol2Row3Nor = (ImageView)root.findViewById(R.id.col2row3nor);
        seatCol2Row3Long = (ImageView)root.findViewById(R.id.col2row3long);
        seatCol3Row3Nor = (ImageView)root.findViewById(R.id.col3row3nor);
        seatCol2Row2Nor = (ImageView)root.findViewById(R.id.col2row2nor);
        seatCol2Row2Long = (ImageView)root.findViewById(R.id.col2row2long);
        seatCol3Row2Nor = (ImageView)root.findViewById(R.id.col3row2nor);
        seatCol2Row1Nor = (ImageView)root.findViewById(R.id.col2row1nor);
        seatCol2Row1Long = (ImageView)root.findViewById(R.id.col2row1long);
        seatCol3Row1Nor = (ImageView)root.findViewById(R.id.col3row1nor);
        seatCol2Row0Nor = (ImageView)root.findViewById(R.id.col2row0nor);
        seatCol2Row0Long = (ImageView)root.findViewById(R.id.col2row0long);
        seatCol3Row0Nor = (ImageView)root.findViewById(R.id.col3row0nor);

        // Binds the slots for columns 4 and 5.
        LinearLayout scol4 = (LinearLayout) root.findViewById(R.id.column4);
        seatCol4Row4Nor = (ImageView)root.findViewById(R.id.col4row4nor);
        seatCol4Row4Long = (ImageView)root.findViewById(R.id.col4row4long);
        seatCol5Row4Nor = (ImageView)root.findViewById(R.id.col5row4nor);
        seatCol4Row3Nor = (ImageView)root.findViewById(R.id.col4row3nor);
        seatCol4Row3Long = (ImageView)root.findViewById(R.id.col4row3long);
        seatCol5Row3Nor = (ImageView)root.findViewById(R.id.col5row3nor);
        seatCol4Row2Nor = (ImageView)root.findViewById(R.id.col4row2nor);
        seatCol4Row2Long = (ImageView)root.findViewById(R.id.col4row2long);
        seatCol5Row2Nor = (ImageView)root.findViewById(R.id.col5row2nor);
        seatCol4Row1Nor = (ImageView)root.findViewById(R.id.col4row1nor);
        seatCol4Row1Long = (ImageView)root.findViewById(R.id.col4row1long);
        seatCol5Row1Nor = (ImageView)root.findViewById(R.id.col5row1nor);
        seatCol4Row0Nor = (ImageView)root.findViewById(R.id.col4row0nor);
        seatCol4Row0Long = (ImageView)root.findViewById(R.id.col4row0long);
        seatCol5Row0Nor = (ImageView)root.findViewById(R.id.col5row0nor);

        // Binds the slots for columns 6 and 7.
        LinearLayout scol6 = (LinearLayout) root.findViewById(R.id.column6);
        seatCol6Row4Nor = (ImageView)root.findViewById(R.id.col6row4nor);
        seatCol6Row4Long = (ImageView)root.findViewById(R.id.col6row4long);
        seatCol7Row4Nor = (ImageView)root.findViewById(R.id.col7row4nor);
        seatCol6Row3Nor = (ImageView)root.findViewById(R.id.col6row3nor);
        seatCol6Row3Long = (ImageView)root.findViewById(R.id.col6row3long);
        seatCol7Row3Nor = (ImageView)root.findViewById(R.id.col7row3nor);
        seatCol6Row2Nor = (ImageView)root.findViewById(R.id.col6row2nor);
        seatCol6Row2Long = (ImageView)root.findViewById(R.id.col6row2long);
        seatCol7Row2Nor = (ImageView)root.findViewById(R.id.col7row2nor);
        seatCol6Row1Nor = (ImageView)root.findViewById(R.id.col6row1nor);
        seatCol6Row1Long = (ImageView)root.findViewById(R.id.col6row1long);
        seatCol7Row1Nor = (ImageView)root.findViewById(R.id.col7row1nor);
        seatCol6Row0Nor = (ImageView)root.findViewById(R.id.col6row0nor);
        seatCol6Row0Long = (ImageView)root.findViewById(R.id.col6row0long);
        seatCol7Row0Nor = (ImageView)root.findViewById(R.id.col7row0nor);

        // Binds the slots for columns 8 and 9.
        LinearLayout scol8 = (LinearLayout) root.findViewById(R.id.column8);
        seatCol8Row4Nor = (ImageView)root.findViewById(R.id.col8row4nor);
        seatCol8Row4Long = (ImageView)root.findViewById(R.id.col8row4long);
        seatCol9Row4Nor = (ImageView)root.findViewById(R.id.col9row4nor);
        seatCol8Row3Nor = (ImageView)root.findViewById(R.id.col8row3nor);
        seatCol8Row3Long = (ImageView)root.findViewById(R.id.col8row3long);
        seatCol9Row3Nor = (ImageView)root.findViewById(R.id.col9row3nor);
        seatCol8Row2Nor = (ImageView)root.findViewById(R.id.col8row2nor);
        seatCol8Row2Long = (ImageView)root.findViewById(R.id.col8row2long);
        seatCol9Row2Nor = (ImageView)root.findViewById(R.id.col9row2nor);
        seatCol8Row1Nor = (ImageView)root.findViewById(R.id.col8row1nor);
        seatCol8Row1Long = (ImageView)root.findViewById(R.id.col8row1long);
        seatCol9Row1Nor = (ImageView)root.findViewById(R.id.col9row1nor);
        seatCol8Row0Nor = (ImageView)root.findViewById(R.id.col8row0nor);
        seatCol8Row0Long = (ImageView)root.findViewById(R.id.col8row0long);
        seatCol9Row0Nor = (ImageView)root.findViewById(R.id.col9row0nor);

        // Binds the slots for columns 10 and 11, the last pair in the grid.
        LinearLayout scol10 = (LinearLayout) root.findViewById(R.id.column10);
        seatCol10Row4Nor = (ImageView)root.findViewById(R.id.col10row4nor);
        seatCol10Row4Long = (ImageView)root.findViewById(R.id.col10row4long);
        seatCol11Row4Nor = (ImageView)root.findViewById(R.id.col11row4nor);
        seatCol10Row3Nor = (ImageView)root.findViewById(R.id.col10row3nor);
        seatCol10Row3Long = (ImageView)root.findViewById(R.id.col10row3long);
        seatCol11Row3Nor = (ImageView)root.findViewById(R.id.col11row3nor);
        seatCol10Row2Nor = (ImageView)root.findViewById(R.id.col10row2nor);
        seatCol10Row2Long = (ImageView)root.findViewById(R.id.col10row2long);
        seatCol11Row2Nor = (ImageView)root.findViewById(R.id.col11row2nor);
        seatCol10Row1Nor = (ImageView)root.findViewById(R.id.col10row1nor);
        seatCol10Row1Long = (ImageView)root.findViewById(R.id.col10row1long);
        seatCol11Row1Nor = (ImageView)root.findViewById(R.id.col11row1nor);
        seatCol10Row0Nor = (ImageView)root.findViewById(R.id.col10row0nor);
        seatCol10Row0Long = (ImageView)root.findViewById(R.id.col10row0long);
        seatCol11Row0Nor = (ImageView)root.findViewById(R.id.col11row0nor);
        seatData = new ArrayList<>();
        // The application's list object is held in the field and passed on; populateSeats reads it
        // without changing it.
        seatData = appState.getBusSeatList();
        // Paints the deck on every view creation, so recreating the view rebuilds all seat
        // descriptors with their selection flags at 0.
        populateSeats(seatData);

        // The view was inflated with attachToRoot set to false, so the framework attaches the
        // returned view itself.
        return root;
    }
}
