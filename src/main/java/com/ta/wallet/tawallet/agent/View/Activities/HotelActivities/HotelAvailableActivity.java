/*
 * Searches for hotels matching a city, a date range and guest counts passed in by the launching
 * screen, shows the results in a list, and lets the user re-sort them or open one. findViews reads
 * the search from the Intent, then getHotels builds an XML request whose callback parses the
 * hotels with Gson into availableHotels and binds a HotelListAdapter. The sort menu opens a
 * single-choice dialog whose remembered index picks one of four in-place sorts, and each sort
 * rebuilds the adapter. Tapping a hotel forwards the same search extras, plus that hotel, to
 * HotelDetailsActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.adapters.HotelListAdapter;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotels;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.telangana.twallet.epos.prod.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HotelAvailableActivity extends BaseActivity implements HotelListAdapter.OnRoomBookClickListener {

    RecyclerView recyclerView;
    SearchView searchView;
    HotelListAdapter adapter;
    ArrayList<AvailableHotels> availableHotels;
    Cities cities;
    List<Date> dateList;
    /**
     * These defaults are four tilde-separated counts, but findViews always replaces both with the
     * "adults" and "child" extras before any request is built; Bundle.getString yields null when
     * an extra is absent.
     */
    String children = "0~0~0~0";
    String adult = "1~0~0~0";
    String room_count = "";
    /**
     * Index of the sort checked in the dialog. -1 leaves no item checked and falls to the switch's
     * default branch, and because this is a field the choice stays checked when the dialog is
     * reopened.
     */
    int selected = -1;
    private ArrayList<Rooms> roomsArrayList;

    /**
     * Orders hotels by the net total of their first room, highest first, by comparing o2 against
     * o1. Every hotel needs at least one room detail with a non-null total or the comparator
     * throws. Fares 120.0 and 80.0 end up as 120.0, 80.0.
     */
    private void sortMax() {
        Collections.sort(availableHotels, new Comparator<AvailableHotels>() {
            public int compare(AvailableHotels o1, AvailableHotels o2) {
                Double o1_fare = o1.getRoomDetails().get(0).getRoomNetTotal();
                Double o2_fare = o2.getRoomDetails().get(0).getRoomNetTotal();
                return Double.valueOf(o2_fare).compareTo(o1_fare);
            }
        });
        // The list is sorted in place and a fresh adapter is bound to it, so the positions the
        // adapter reports match the order onRoomBookClicked indexes into.
        this.adapter = new HotelListAdapter(this.availableHotels, this);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Mirror of sortMax with the operands swapped, so fares 120.0 and 80.0 end up as 80.0, 120.0.
     */
    private void sortMin() {
        Collections.sort(availableHotels, new Comparator<AvailableHotels>() {
            public int compare(AvailableHotels o1, AvailableHotels o2) {
                Double o1_fare = o1.getRoomDetails().get(0).getRoomNetTotal();
                Double o2_fare = o2.getRoomDetails().get(0).getRoomNetTotal();
                return Double.valueOf(o1_fare).compareTo(o2_fare);
            }
        });
        this.adapter = new HotelListAdapter(this.availableHotels, this);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void sortName() {
        Collections.sort(availableHotels, new Comparator<AvailableHotels>() {
            public int compare(AvailableHotels o1, AvailableHotels o2) {

                // String.compareTo is case-sensitive, so a name such as "Zeta" sorts before
                // "alpha".
                return o1.getHotelName().compareTo(o2.getHotelName());
            }
        });

        this.adapter = new HotelListAdapter(this.availableHotels, this);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Star ratings arrive as strings, are parsed as floats and compared in descending order, so
     * "4.5", "3" and "5" become 5, 4.5, 3. A rating that does not parse throws
     * NumberFormatException from the comparator and aborts the sort.
     */
    private void sortRating() {
        Collections.sort(availableHotels, new Comparator<AvailableHotels>() {
            public int compare(AvailableHotels o1, AvailableHotels o2) {
                Float o1_rating = Float.parseFloat(o1.getStarRating());
                Float o2_rating = Float.parseFloat(o2.getStarRating());
                return o2_rating.compareTo(o1_rating);
            }
        });
        this.adapter = new HotelListAdapter(this.availableHotels, this);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {
        // The search arrives split between a nested "bundle" extra holding the date list and
        // top-level extras for the city, rooms and guest strings. onRoomBookClicked writes the
        // same keys back out.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        dateList = (List<Date>) bundle.getSerializable("dateList");
        cities = (Cities) intent.getParcelableExtra("cities");
        roomsArrayList = intent.getParcelableArrayListExtra("roomsArrayList");
        adult = intent.getExtras().getString("adults");
        children = intent.getExtras().getString("child");
        room_count = intent.getExtras().getString("room_count");
        // The RecyclerView and its layout manager must exist before getHotels runs, because the
        // response callback binds the adapter to this field.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getHotels();
    }

    /**
     * Builds the Available_Hotels request with one child element per field, passes it to
     * ApiRequest and handles the reply in the callback. Any failure while building it, such as an
     * empty dateList or a missing city, is only printed and no callback is registered.
     */
    public void getHotels() {

        try {
            final Document doc = getFullyFormedDoc();

            TA.setAttribute("type", "Available_Hotels");

            Element machine_id = doc.createElement("Machine_Id");
            machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
            TA.appendChild(machine_id);

            Element mobile_num = doc.createElement("Mobile_num");
            mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
            TA.appendChild(mobile_num);

            Element session_id = doc.createElement("Session_Id");
            session_id.appendChild(doc.createTextNode(gv.getSessionId()));
            TA.appendChild(session_id);

            Element destinationId = doc.createElement("destinationId");
            destinationId.appendChild(doc.createTextNode(String.valueOf(cities.getCityId())));
            TA.appendChild(destinationId);

            Element arrivalDate = doc.createElement("arrivalDate");
            // Arrival is the first date and departure is the last, so the list must be non-empty
            // and in date order. Each Date is round-tripped through its toString form by
            // parseDate.
            arrivalDate.appendChild(doc.createTextNode(parseDate(dateList.get(0).toString())));
            TA.appendChild(arrivalDate);

            Element departureDate = doc.createElement("departureDate");
            departureDate.appendChild(doc.createTextNode(parseDate(dateList.get(dateList.size() - 1).toString())));
            TA.appendChild(departureDate);

            Element rooms = doc.createElement("rooms");
            rooms.appendChild(doc.createTextNode(room_count));
            TA.appendChild(rooms);

            Element adults = doc.createElement("adults");
            adults.appendChild(doc.createTextNode(adult));
            TA.appendChild(adults);

            Element children_ = doc.createElement("children");
            children_.appendChild(doc.createTextNode(children));
            TA.appendChild(children_);

            Element childrenAges = doc.createElement("childrenAges");
            // Eight "-1" values joined by '~', sent unchanged whatever the child count.
            childrenAges.appendChild(doc.createTextNode("-1" + '~' + "-1" + '~' + "-1" + '~' + "-1" + '~' + "-1" + '~' + "-1" + '~' + "-1" + '~' + "-1"));
            TA.appendChild(childrenAges);

            Element NoOfDays = doc.createElement("NoOfDays");
            // Counts the dates in the list, not the gaps between them: a list of three dates sends
            // 3.
            NoOfDays.appendChild(doc.createTextNode(String.valueOf(dateList.size())));
            TA.appendChild(NoOfDays);

            Element usertype = doc.createElement("userType");
            usertype.appendChild(doc.createTextNode(String.valueOf(5)));
            TA.appendChild(usertype);

            Element hoteltype = doc.createElement("hoteltype");
            hoteltype.appendChild(doc.createTextNode(String.valueOf(1)));
            TA.appendChild(hoteltype);

            Element user = doc.createElement("user");
            user.appendChild(doc.createTextNode(""));
            TA.appendChild(user);

            String requestString = formNormalRequest(doc);
            String finalRequest = formFinalRequest(requestString);
            ApiRequest request = new ApiRequest(finalRequest, requestString, this);
            request.setCallback(new ResponseCallback() {
                @Override
                public void processFinalResponse(String response, String res, int status) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // a five-character status carries an error message, a four-character one the data
                        if (res.length() == 5) {

                            Toast.makeText(HotelAvailableActivity.this, "" + json.get("Message").toString(), Toast.LENGTH_SHORT).show();

                        } else if (res.length() == 4) {
                            // Hotels sit under Response.AvailableHotels, and lenient Gson
                            // tolerates loosely formed JSON in that array.
                            JSONObject responseobj = json.getJSONObject("Response");
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            Gson gson = builder.create();
                            Type listUsersType = new TypeToken<ArrayList<AvailableHotels>>() {
                            }.getType();
                            availableHotels = gson.fromJson(responseobj.get("AvailableHotels").toString(), listUsersType);
                            // An empty result shows the toast and then closes this screen.
                            if (availableHotels.size() == 0) {
                                Toast.makeText(HotelAvailableActivity.this, "No Hotels available for the given search. Please try after sometime. ", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {

                                HotelAvailableActivity.this.adapter = new HotelListAdapter(availableHotels, HotelAvailableActivity.this);
                                HotelAvailableActivity.this.recyclerView.setAdapter(HotelAvailableActivity.this.adapter);
                            }

                        }
                    } catch (Exception e) {
                        // Any parse failure, including a missing Response or AvailableHotels key,
                        // lands here and leaves the list unbound.
                        e.printStackTrace();
                        Toast.makeText(HotelAvailableActivity.this, "Unexpected Error! Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getView() {
        return R.layout.activity_hotel_available;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Builds a new dialog each time it is called. Checking an item only records its index, and the
     * sort runs when OK is pressed, so Cancel leaves the list order unchanged but keeps the newly
     * checked index for next time.
     */
    public Dialog onCreateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sort");
        builder.setSingleChoiceItems(R.array.sort_array, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                HotelAvailableActivity.this.selected = i;
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Checked positions of R.array.sort_array map to sorts: 0 by name, 1 by rating, 2
                // by highest fare first, 3 by lowest fare first. -1 or any other value does
                // nothing.
                switch (selected) {
                    case 0:
                        HotelAvailableActivity.this.sortName();
                        return;
                    case 1:
                        HotelAvailableActivity.this.sortRating();
                        return;
                    case 2:
                        HotelAvailableActivity.this.sortMax();
                        return;
                    case 3:
                        HotelAvailableActivity.this.sortMin();
                        return;
                    default:
                        return;
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hotel_sort_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items other than the sort entry go to the base class.
        if (item.getItemId() != R.id.sort) {
            return super.onOptionsItemSelected(item);
        }
        onCreateDialog().show();
        return true;
    }

    @Override
    public void onRoomBookClicked(int position) {
        // The position indexes the current, possibly re-sorted availableHotels list, which is the
        // list the adapter was last built from.
        AvailableHotels availableHotels = this.availableHotels.get(position);
        Intent intent = new Intent(this, HotelDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The date list goes into a nested Bundle under "bundle", the same extras layout that
        // findViews reads here. The cast holds because the list was itself read with
        // getSerializable.
        bundle.putSerializable("dateList", (Serializable) dateList);
        intent.putExtra("availableHotel", availableHotels);
        intent.putExtra("cities", cities);
        intent.putExtra("adults", adult);
        intent.putExtra("child", children);
        intent.putExtra("room_count", room_count);
        intent.putExtra("bundle", bundle);
        intent.putParcelableArrayListExtra("roomsArrayList", roomsArrayList);
        startActivity(intent);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_hotel_available");
    }

    /**
     * Parses the text that Date.toString produces (weekday, month name, day, time, zone, year)
     * with an English locale so the names match. It then reformats the date as an unpadded day, a
     * two-digit month and a four-digit year joined by dashes. Any parse error yields an empty
     * string, and that empty string is what gets sent as the date.
     */
    public String parseDate(String date_response) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
            Date date = formatter.parse(date_response);
            SimpleDateFormat newFormat = new SimpleDateFormat("d-MM-yyyy");
            String finalString = newFormat.format(date);
            return finalString;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Callbacks that RecyclerTouchListener uses to report a tap or long press on a row, with the
     * row's adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on a RecyclerView into ClickListener calls through a GestureDetector
     * without consuming them.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true marks a completed single tap, and that is what makes
                // onInterceptTouchEvent report a click.
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
                public void onLongPress(MotionEvent e) {
                    // Long presses come from the detector itself, so the child row is looked up
                    // here from the press coordinates.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every touch event is fed to the detector, and onClick fires only when the detector
            // reports a single tap over a row.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false means the touch is never intercepted, so the row's own views still
            // receive it.
            return false;
        }

        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
