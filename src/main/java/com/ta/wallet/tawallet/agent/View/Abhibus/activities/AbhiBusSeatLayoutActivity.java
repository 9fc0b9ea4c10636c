/*
 * Shows the seat map for a bus service, tracks the seats the user picks, and on booking runs two
 * more server calls in a row before opening the boarding and dropping screen. activityLoaded reads
 * the service model from the intent and calls fetchSeatLayout. That callback parses the layout,
 * and populateSeats turns each comma-separated seat string into deck model lists and builds one or
 * two deck pages. The deck fragments report each seat toggle through onSeatSelected or
 * onSeatChanged, which keep selectedSeats, totalFare and totalTax in step and refresh the summary
 * views. The book button calls fetchBoardingInfo only when a seat is chosen; its success callback
 * calls fetchDroppingInfo, whose success callback starts BoardingDropActivity with everything
 * collected.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.SleeperLowerBirthFragment;
import com.ta.wallet.tawallet.agent.View.Abhibus.Fragment.UpperBirthFragment;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BoardingInfo;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.DroppingInfo;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.LowerdeckSeatsModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.Seatlayout;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.SelectedSeatsModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.TotalSeatList;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.UpperdeckSeatsModel;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements both deck fragments' listener interfaces, so toggles from either deck update the same
 * selection list and the same pair of totals.
 */
public class AbhiBusSeatLayoutActivity extends BaseActivity implements SleeperLowerBirthFragment.SeatSelectionListener,
        UpperBirthFragment.SeatSelectionListener {

    public int seatCount = 0;
    /**
     * Set from the parsed layout once the seat layout call succeeds; it is 0 until then.
     */
    public int maxSeats;
    AgentDialogHelper agentDialog = new AgentDialogHelper();

    {
        getSupportFragmentManager().beginTransaction();
    }

    /**
     * Parsed layout from the seat layout response, forwarded unchanged as an extra when the next
     * screen opens.
     */
    private Seatlayout seatLayout;
    private BusServicesModel busServicesModel;

    /**
     * Per-deck seat strings from the layout response. setupViewPager reads its upper deck list, so
     * this must be set before that runs.
     */
    private TotalSeatList totalSeatList;
    private ArrayList<String> lowerSeatNos = new ArrayList<>();
    /**
     * Lower deck models handed to the lower deck fragment; it stays an empty list when the
     * response has no lower seats.
     */
    ArrayList<LowerdeckSeatsModel> lowerDeckSeats = new ArrayList<>();

    /**
     * Intermediate key/value maps, one per seat string, built only to be converted into the deck
     * model lists.
     */
    private ArrayList<HashMap<String, String>> lowerSeatMaps = new ArrayList<>();
    private ArrayList<HashMap<String, String>> upperSeatMaps = new ArrayList<>();

    private ArrayList<Integer> lowerSeatNumbers = new ArrayList<>();

    private ArrayList<String> upperSeatNos = new ArrayList<>();

    ArrayList<UpperdeckSeatsModel> upperDeckSeats = new ArrayList<>();
    /**
     * Running sums over selectedSeats: each selection adds the seat's fare and tax, and each
     * deselection subtracts them.
     */
    private double totalFare = 0;
    private double totalTax = 0;

    /**
     * Seats in the order they were picked; this order is used in the "Seats:" text and in the list
     * passed to the next screen.
     */
    private ArrayList<SelectedSeatsModel> selectedSeats = new ArrayList<>();
    private ArrayList<String> strNo = new ArrayList<>();
    private ArrayList<String> strRow = new ArrayList<>();
    private ArrayList<String> strCol = new ArrayList<>();

    private ViewPager viewPager;

    private TabLayout tabLayout;
    /**
     * Filled by the boarding call and read later when the dropping call's callback builds the
     * intent.
     */
    private BoardingInfo boardingInfo;
    private DroppingInfo droppingInfo;

    @Override
    public String pageTitle() {
        return getString(R.string.title_activity_abhi_bus_seat_layout);
    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_seat_layout;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        viewPager = findViewById(R.id.viewpager_search_bus);
        CustomTextView tvSearchBusDate = findViewById(R.id.tvSearchBusDate);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // This second lookup overwrites the first, so viewPager ends up as the vpPager view.
        viewPager = (ViewPager) findViewById(R.id.vpPager);

        // The tab strip stays hidden until setupViewPager knows whether there is an upper deck
        // page.
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void activityLoaded() {
        // A failure while building the request, for example a missing service model, is printed
        // and swallowed here, and the screen is left without a seat map.
        try {
            Intent i = getIntent();
            if (i.getExtras() != null) {
                busServicesModel = i.getParcelableExtra("mBusServicesModel");
                fetchSeatLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void intializeEditableFields() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Routes a seat view click to the fragment on the current page. Page 0 is always the lower
     * deck and any other page is the upper deck. instantiateItem on a FragmentPagerAdapter returns
     * the fragment already added for that position, so the click reaches the visible instance.
     */
    public void onClickSeat(View v) {
        if (viewPager.getCurrentItem() == 0) {
            PagerAdapter adapter = viewPager.getAdapter();
            SleeperLowerBirthFragment f = (SleeperLowerBirthFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            f.onSeatClick(v);
        } else {
            PagerAdapter adapter = viewPager.getAdapter();
            UpperBirthFragment f = (UpperBirthFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            f.onSeatClick(v);
        }

    }

    /**
     * The lower deck page is always added, even when its list is empty. The upper deck page and
     * the tab strip appear only when the response lists upper seats. For example, with no upper
     * seats there is one page and no tabs.
     */
    private void setupViewPager() {
        tabLayout.setVisibility(View.VISIBLE);
        SeatPagerAdapter adapter = new SeatPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(SleeperLowerBirthFragment.newInstance(lowerDeckSeats, ""), "Lower Deck");
        if (!totalSeatList.getUpperdeck_seat_nos().isEmpty()) {
            adapter.addFragment(UpperBirthFragment.newInstance(upperDeckSeats, ""), "Upper Deck");
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Sends the boarding point request for the chosen service. On success it stores boardingInfo
     * and only then calls fetchDroppingInfo, so the two calls always run in this order and the
     * dropping callback can rely on boardingInfo.
     */
    private void fetchBoardingInfo() {
        String Source_Id = busServicesModel.getSource_ID() + "";
        String Destination_Id = busServicesModel.getDestination_ID() + "";
        String operatorId = busServicesModel.getOperatorId() + "";
        String serviceId = busServicesModel.getService_key() + "";
        String DoJ = busServicesModel.getJdate() + "";
        String layoutId = busServicesModel.getLayout_id() + "";
        String seatFare = busServicesModel.getFare() + "";

        GsonBuilder gsonbuilder = new GsonBuilder();
        gsonbuilder.setLenient();
        final Gson gson = gsonbuilder.create();

        Document doc = getFullyFormedDoc();

        // The type attribute names the request for the server. The child elements below carry the
        // session values read through gv and the service identifiers taken from busServicesModel.
        TA.setAttribute("type", "AbhiBus_BoardingPoint");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Source_Id_ = doc.createElement("Source_Id");
        Source_Id_.appendChild(doc.createTextNode(Source_Id));
        TA.appendChild(Source_Id_);

        Element Destination_Id_ = doc.createElement("Destination_Id");
        Destination_Id_.appendChild(doc.createTextNode(Destination_Id));
        TA.appendChild(Destination_Id_);

        Element operatorId_ = doc.createElement("operatorId");
        operatorId_.appendChild(doc.createTextNode(operatorId));
        TA.appendChild(operatorId_);

        Element serviceId_ = doc.createElement("serviceId");
        serviceId_.appendChild(doc.createTextNode(serviceId));
        TA.appendChild(serviceId_);

        Element DoJ_ = doc.createElement("DoJ");
        DoJ_.appendChild(doc.createTextNode(DoJ));
        TA.appendChild(DoJ_);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        // Both the plain form and the final form built from it are handed to ApiRequest together.
        String request = formNormalRequest(doc);
        String sdRequest = formFinalRequest(request);

        ApiRequest apiRequest = new ApiRequest(sdRequest, request, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String success, String responseCode, int mode) {
                try {
                    // Only a response code exactly four characters long is treated as success. Any
                    // other length is dropped without a message, so the booking flow stops
                    // quietly.
                    if (responseCode.length() == 4) {
                        // The boarding_info object inside the JSON body is mapped onto
                        // BoardingInfo by the lenient Gson built above.
                        JSONObject bookTicketDetails = new JSONObject(success).getJSONObject("boarding_info");

                        Type type = new TypeToken<BoardingInfo>() {
                        }.getType();
                        boardingInfo = gson.fromJson(bookTicketDetails.toString(), type);
                        fetchDroppingInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Same request shape as the boarding call. On success it opens the next screen, so it must run
     * after boardingInfo has been set.
     */
    private void fetchDroppingInfo() {
        String Source_Id = busServicesModel.getSource_ID() + "";
        String Destination_Id = busServicesModel.getDestination_ID() + "";
        String operatorId = busServicesModel.getOperatorId() + "";
        String serviceId = busServicesModel.getService_key() + "";
        String DoJ = busServicesModel.getJdate() + "";
        String layoutId = busServicesModel.getLayout_id() + "";
        String seatFare = busServicesModel.getFare() + "";

        GsonBuilder gsonbuilder = new GsonBuilder();
        gsonbuilder.setLenient();
        final Gson gson = gsonbuilder.create();

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "AbhiBus_DropingPoint");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Source_Id_ = doc.createElement("Source_Id");
        Source_Id_.appendChild(doc.createTextNode(Source_Id));
        TA.appendChild(Source_Id_);

        Element Destination_Id_ = doc.createElement("Destination_Id");
        Destination_Id_.appendChild(doc.createTextNode(Destination_Id));
        TA.appendChild(Destination_Id_);

        Element operatorId_ = doc.createElement("operatorId");
        operatorId_.appendChild(doc.createTextNode(operatorId));
        TA.appendChild(operatorId_);

        Element serviceId_ = doc.createElement("serviceId");
        serviceId_.appendChild(doc.createTextNode(serviceId));
        TA.appendChild(serviceId_);

        Element DoJ_ = doc.createElement("DoJ");
        DoJ_.appendChild(doc.createTextNode(DoJ));
        TA.appendChild(DoJ_);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        String request = formNormalRequest(doc);
        String sdRequest = formFinalRequest(request);

        ApiRequest apiRequest = new ApiRequest(sdRequest, request, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String success, String responseCode, int mode) {
                try {
                    // Same four-character success rule as the boarding call; on any other code no
                    // screen is opened.
                    if (responseCode.length() == 4) {
                        JSONObject bookTicketDetails = new JSONObject(success).getJSONObject("dropping_info");

                        String seatlayout = bookTicketDetails.getString("dropping_info");
                        Type type = new TypeToken<DroppingInfo>() {
                        }.getType();
                        droppingInfo = gson.fromJson(bookTicketDetails.toString(), type);

                        // The next screen receives the boarding and dropping info, the selected
                        // seats, the fare and tax totals, the layout and the service model under
                        // these keys.
                        Intent intent = new Intent(AbhiBusSeatLayoutActivity.this, BoardingDropActivity.class);
                        intent.putExtra("boarding_info", boardingInfo);
                        intent.putExtra("droppingInfo", droppingInfo);
                        intent.putParcelableArrayListExtra("mSeats", selectedSeats);
                        intent.putExtra("mTotalFare", totalFare);
                        intent.putExtra("seatLayout", seatLayout);
                        intent.putExtra("mBusServicesModel", busServicesModel);
                        intent.putExtra("mServiceTax", totalTax);
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Loads the seat layout. This request adds the layout id and seat fare to the common fields.
     * On success it sets seatLayout, totalSeatList and maxSeats in that order and then calls
     * populateSeats, which builds the pages.
     */
    private void fetchSeatLayout() {

        String Source_Id = busServicesModel.getSource_ID() + "";
        String Destination_Id = busServicesModel.getDestination_ID() + "";
        String operatorId = busServicesModel.getOperatorId() + "";
        String serviceId = busServicesModel.getService_key() + "";
        String DoJ = busServicesModel.getJdate() + "";
        String layoutId = busServicesModel.getLayout_id() + "";
        String seatFare = busServicesModel.getFare() + "";

        GsonBuilder gsonbuilder = new GsonBuilder();
        gsonbuilder.setLenient();
        final Gson gson = gsonbuilder.create();

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "AbhiBus_ServiceSeatingLayout");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Source_Id_ = doc.createElement("Source_Id");
        Source_Id_.appendChild(doc.createTextNode(Source_Id));
        TA.appendChild(Source_Id_);

        Element Destination_Id_ = doc.createElement("Destination_Id");
        Destination_Id_.appendChild(doc.createTextNode(Destination_Id));
        TA.appendChild(Destination_Id_);

        Element operatorId_ = doc.createElement("operatorId");
        operatorId_.appendChild(doc.createTextNode(operatorId));
        TA.appendChild(operatorId_);

        Element serviceId_ = doc.createElement("serviceId");
        serviceId_.appendChild(doc.createTextNode(serviceId));
        TA.appendChild(serviceId_);

        Element DoJ_ = doc.createElement("DoJ");
        DoJ_.appendChild(doc.createTextNode(DoJ));
        TA.appendChild(DoJ_);

        Element layoutId_ = doc.createElement("layoutId");
        layoutId_.appendChild(doc.createTextNode(layoutId));
        TA.appendChild(layoutId_);

        Element seatFare_ = doc.createElement("seatFare");
        seatFare_.appendChild(doc.createTextNode(seatFare));
        TA.appendChild(seatFare_);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        String request = formNormalRequest(doc);
        String sdRequest = formFinalRequest(request);

        ApiRequest apiRequest = new ApiRequest(sdRequest, request, this);
        apiRequest.setCallback(new ResponseCallback() {
            @Override
            public void processFinalResponse(String success, String responseCode, int mode) {
                try {
                    // A code of any other length is ignored with no toast; the toast below appears
                    // only when parsing or seat building throws.
                    if (responseCode.length() == 4) {
                        JSONObject bookTicketDetails = new JSONObject(success).getJSONObject("seatlayout");

                        Type type = new TypeToken<Seatlayout>() {
                        }.getType();
                        seatLayout = gson.fromJson(bookTicketDetails.toString(), type);

                        Type type_Seat = new TypeToken<TotalSeatList>() {
                        }.getType();
                        // The seat string lists are parsed separately from the TotalSeatList child
                        // of the same seatlayout object.
                        totalSeatList = gson.fromJson(bookTicketDetails.getJSONObject("TotalSeatList").toString(), type_Seat);
                        maxSeats = (int) seatLayout.getMaxNumberOfSeats();
                        populateSeats(totalSeatList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AbhiBusSeatLayoutActivity.this, "Unable to load seat layout", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Each seat string must hold at least nine comma-separated fields, in this order: number, row,
     * column, type, availability, gender, fare, seat type id and service tax. Fewer fields throws
     * an index error, which reaches the seat layout callback and shows its toast. For example,
     * "A1, 2, 3, x, y, z, 500, 7, 25" gives seat_no "A1", row_no "2" and fare_ "500" once the
     * fields are trimmed.
     */
    public void populateSeats(TotalSeatList totalSeatList) {
        if (!totalSeatList.getLowerdeck_seat_nos().isEmpty()) {

            lowerSeatNos = totalSeatList.getLowerdeck_seat_nos();
            for (String lowerSeatNo : lowerSeatNos) {
                HashMap<String, String> hashMap = new HashMap<>();
                String[] str = lowerSeatNo.split(",");
                hashMap.put("seat_no", str[0].trim());
                hashMap.put("row_no", str[1].trim());
                hashMap.put("col_no", str[2].trim());
                hashMap.put("seat_type", str[3].trim());
                hashMap.put("availability", str[4].trim());
                hashMap.put("gender_", str[5].trim());
                hashMap.put("fare_", str[6].trim());
                hashMap.put("SeatTypeId", str[7].trim());
                hashMap.put("ServiceTax ", str[8].trim());

                lowerSeatMaps.add(hashMap);
            }

            // The map list is turned into text with toString, giving [{key=value, ...}], and
            // Gson's lenient reading accepts the unquoted names and values and the = separators
            // when it builds the model list.
            Type type = new TypeToken<ArrayList<LowerdeckSeatsModel>>() {
            }.getType();
            lowerDeckSeats = new Gson().fromJson(lowerSeatMaps.toString(), type);
        }

        // The upper deck is handled the same way, field for field, and is skipped entirely when
        // its list is empty.
        if (!totalSeatList.getUpperdeck_seat_nos().isEmpty()) {
            upperSeatNos = totalSeatList.getUpperdeck_seat_nos();
            for (String upperSeatNo : upperSeatNos) {
                String[] str = upperSeatNo.split(",");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("seat_no", str[0].trim());
                hashMap.put("row_no", str[1].trim());
                hashMap.put("col_no", str[2].trim());
                hashMap.put("seat_type", str[3].trim());
                hashMap.put("availability", str[4].trim());
                hashMap.put("gender_", str[5].trim());
                hashMap.put("fare_", str[6].trim());
                hashMap.put("SeatTypeId", str[7].trim());
                hashMap.put("ServiceTax ", str[8].trim());

                upperSeatMaps.add(hashMap);
            }

            Type type = new TypeToken<ArrayList<UpperdeckSeatsModel>>() {
            }.getType();
            upperDeckSeats = new Gson().fromJson(upperSeatMaps.toString(), type);
        }

        setupViewPager();

        // Called after setAdapter, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A count of 1 adds the seat and its fare and tax. A count of -1 subtracts them and removes
     * the first seat whose number matches, ignoring case. Any other count changes nothing but
     * still refreshes the text. For example, picking seats with fares 500 and 450 gives a total of
     * 950, and dropping the 500 seat brings it back to 450. The fare and tax strings go through
     * Double.parseDouble, so a non-numeric value throws out of this listener.
     */
    @Override
    public void onSeatSelected(String seatNo, String fare, String rowNo, String colNo, int seat_selected_count, String seatTypeID, String serviceTax) {

        if (seat_selected_count == 1) {
            SelectedSeatsModel model = new SelectedSeatsModel(seatNo, fare, rowNo, colNo, seatTypeID, serviceTax);
            totalFare += Double.parseDouble(fare);
            totalTax += Double.parseDouble(serviceTax);
            selectedSeats.add(model);
        } else if (seat_selected_count == -1) {
            // The totals are reduced even when no matching seat is found in the list.
            totalFare -= Double.parseDouble(fare);
            totalTax -= Double.parseDouble(serviceTax);
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (selectedSeats.get(i).getSeat_no().equalsIgnoreCase(seatNo)) {
                    selectedSeats.remove(i);
                    break;
                }
            }

        }
        textViewTotalFare.setText("Total Fare: " + getString(R.string.payrupee) + formater.format(totalFare));
        textViewTotalTax.setText("Total Tax: " + getString(R.string.payrupee) + formater.format(totalTax));

        if (selectedSeats.isEmpty()) {
            textViewSeats.setText("");
        } else {
            // Seat numbers are joined with commas in selection order, for example "Seats: A1,B4".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (i != 0)
                    sb.append(",");
                sb.append(selectedSeats.get(i).getSeat_no());
            }
            textViewSeats.setText("Seats: " + sb.toString());
        }
    }

    /**
     * Does the same bookkeeping as onSeatSelected, so toggles arriving through either callback
     * share one list and one pair of totals.
     */
    @Override
    public void onSeatChanged(String seatNo, String fare, String rowNo, String colNo, int seat_selected_count, String seatTypeID, String serviceTax) {

        if (seat_selected_count == 1) {
            SelectedSeatsModel model = new SelectedSeatsModel(seatNo, fare, rowNo, colNo, seatTypeID, serviceTax);
            totalFare += Double.parseDouble(fare);
            totalTax += Double.parseDouble(serviceTax);
            selectedSeats.add(model);
        } else if (seat_selected_count == -1) {
            totalFare -= Double.parseDouble(fare);
            totalTax -= Double.parseDouble(serviceTax);
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (selectedSeats.get(i).getSeat_no().equalsIgnoreCase(seatNo)) {
                    selectedSeats.remove(i);
                    break;
                }
            }

        }
        textViewTotalFare.setText("Total Fare: " + getString(R.string.payrupee) + formater.format(totalFare));
        textViewTotalTax.setText("Total Tax: " + getString(R.string.payrupee) + formater.format(totalTax));

        if (selectedSeats.isEmpty()) {
            textViewSeats.setText("");
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (i != 0)
                    sb.append(",");
                sb.append(selectedSeats.get(i).getSeat_no());
            }
            textViewSeats.setText("Seats: " + sb.toString());
        }
    }

    /**
     * Keeps fragments and titles as parallel lists that addFragment grows together, so a single
     * position indexes both. Pages have to be added before the adapter is set on the ViewPager.
     */
    class SeatPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SeatPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @BindView(R.id.buttonBook)
    Button buttonBook;
    @BindView(R.id.textViewTotalFare)
    TextView textViewTotalFare;
    @BindView(R.id.textViewTotalTax)
    TextView textViewTotalTax;
    @BindView(R.id.textViewSeats)
    TextView textViewSeats;

    /**
     * With no seat chosen it only shows a toast. Otherwise it starts the boarding, dropping,
     * next-screen chain.
     */
    @OnClick(R.id.buttonBook)
    public void setButtonBook() {

        if (selectedSeats.isEmpty()) {
            Toast.makeText(AbhiBusSeatLayoutActivity.this, "Please Select Seat", Toast.LENGTH_LONG).show();
        } else {

            fetchBoardingInfo();

        }
    }
}
