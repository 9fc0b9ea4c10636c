/*
 * Shows one hotel's details and lets the user pick a room type before booking. The hotel, city,
 * stay dates, guest strings and room count come from the launching intent. On resume the screen
 * sends an XML "Hotel_Details" request, and a four-character response code replaces the held hotel
 * with the parsed response, fills the banner slider and builds the room-type list. Picking a room
 * recomputes the total as that room's net total times the room count and records its position. The
 * book button forwards all of this to BLockRoomActivity and re-arms book_room_clicked, so
 * returning here fetches again.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import view.options.LabelOptions;
import view.options.ImageOptions;
import view.listener.ItemClickListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.adapters.RoomTypeAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotels;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.ta.wallet.tawallet.agent.Model.Hotel.RoomDetail;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.bannerslider.views.BannerSlider;
import com.telangana.twallet.epos.prod.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HotelDetailsActivity extends BaseActivity implements RoomTypeAdapter.OnRoomCheckedListener {

    Button buttonBookRoom;
    private BannerSlider bannerSlider;
    Cities cities;
    List<Date> dateList;
    CustomTextView tvAddress, tvAmenities;
    AvailableHotels availableHotels;
    RecyclerView recyclerView;
    RoomTypeAdapter adapter;
    TextView totalPrice;
    ImageButton maps;
    /**
     * Four tilde-separated values, sent unchanged as the "children" request field and forwarded on
     * booking. findViews overwrites this default with the "child" extra.
     */
    String children="0~0~0~0";
    /**
     * Same four-slot layout as children; sent as the "adults" field and replaced by the "adults"
     * extra in findViews.
     */
    String adult = "1~0~0~0";
    /**
     * Must hold an integer string whenever onResume or onCheckedRoom runs, because both pass it to
     * Integer.parseInt.
     */
    String room_count="";
    /**
     * Index into the hotel's room details of the selected room, forwarded to the booking screen.
     */
    int room_position = 0;
    /**
     * Starts true so the first onResume fetches details; the book click sets it again so coming
     * back refreshes them.
     */
    boolean book_room_clicked = true;

    /**
     * Read from the intent and passed through unchanged to the booking screen.
     */
    private ArrayList<Rooms> roomsArrayList;


    /**
     * Adds one LabelOptions per hotel image path, in the order the hotel lists them.
     */
    private void addBanners() {
        List<ImageOptions> bannerImages = new ArrayList<>();

        for (int i = 0; i < availableHotels.getHotelImages().size(); i++) {
            bannerImages.add(new LabelOptions(availableHotels.getHotelImages().get(i).getImagepath().toString()));
        }
        bannerSlider.setBanners(bannerImages);
    }

    /**
     * Each field is appended as an element holding a single text node. The guest strings and room
     * count are sent exactly as read from the intent.
     */
    private void getHotelDetails() {
        try {
            Document d = getFullyFormedDoc();

            TA.setAttribute("type", "Hotel_Details");

            Element Machine_Id = d.createElement("Machine_Id");
            Machine_Id.appendChild(d.createTextNode(gv.getMachineId()));
            TA.appendChild(Machine_Id);

            Element Mobile_num = d.createElement("Mobile_num");
            Mobile_num.appendChild(d.createTextNode(gv.getMobileNumber()));
            TA.appendChild(Mobile_num);

            Element Session_Id = d.createElement("Session_Id");
            Session_Id.appendChild(d.createTextNode(gv.getSessionId()));
            TA.appendChild(Session_Id);

            Element hotelId = d.createElement("hotelId");
            hotelId.appendChild(d.createTextNode(String.valueOf(availableHotels.getHotelId())));
            TA.appendChild(hotelId);

            Element webService = d.createElement("webService");
            webService.appendChild(d.createTextNode(availableHotels.getWebService()));
            TA.appendChild(webService);

            Element cityId = d.createElement("cityId");
            cityId.appendChild(d.createTextNode(String.valueOf(cities.getCityId())));
            TA.appendChild(cityId);

            Element provider = d.createElement("provider");
            provider.appendChild(d.createTextNode(availableHotels.getProvider()));
            TA.appendChild(provider);

            Element hotelRoomsCount = d.createElement("adults");
            hotelRoomsCount.appendChild(d.createTextNode(String.valueOf(adult)));
            TA.appendChild(hotelRoomsCount);

            Element childs = d.createElement("children");
            childs.appendChild(d.createTextNode(String.valueOf(children)));
            TA.appendChild(childs);

            Element hotelCheckInDate = d.createElement("arrivalDate");

            // Arrival is the first date in dateList and departure the last; noOfDays is the list
            // size. For a list of three consecutive days, noOfDays is 3, arrival is day one and
            // departure is day three. An empty list throws here, and the outer catch skips the
            // request.
            hotelCheckInDate.appendChild(d.createTextNode(parseDate(dateList.get(0).toString())));


            TA.appendChild(hotelCheckInDate);

            Element hotelCheckOutTime = d.createElement("departureDate");

            hotelCheckOutTime.appendChild(d.createTextNode(parseDate(dateList.get(dateList.size() - 1).toString())));

            TA.appendChild(hotelCheckOutTime);

            Element numberOfDays = d.createElement("noOfDays");
            numberOfDays.appendChild(d.createTextNode(String.valueOf(dateList.size())));
            TA.appendChild(numberOfDays);

            Element childrenAges = d.createElement("childrenAges");
            // Sent as a fixed value with eight slots, whatever the children field holds.
            childrenAges.appendChild(d.createTextNode("-1~-1~-1~-1~-1~-1~-1~-1"));
            TA.appendChild(childrenAges);

            Element roomcount = d.createElement("roomscount");
            roomcount.appendChild(d.createTextNode(room_count));
            TA.appendChild(roomcount);

            Element userType = d.createElement("userType");
            userType.appendChild(d.createTextNode(String.valueOf(5)));
            TA.appendChild(userType);

            Element hoteltype = d.createElement("hoteltype");
            hoteltype.appendChild(d.createTextNode(String.valueOf(1)));
            TA.appendChild(hoteltype);

            // The checksum is derived from the formed request string, so the request must be
            // complete before this step; both strings go to ApiRequest.
            String request = formNormalRequest(d);
            String checkSum = formFinalRequest(request);

            ApiRequest apiRequest = new ApiRequest(checkSum, request, HotelDetailsActivity.this);
            apiRequest.setCallback(new ResponseCallback() {
                @Override
                public void processFinalResponse(String response, String responseCode, int seletedItemPosition) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The code's length selects the branch: five or more characters shows the
                        // server's Message and closes the screen, exactly four is success, and any
                        // other length does nothing.
                        if (responseCode.length() >= 5) {
                            Toast.makeText(HotelDetailsActivity.this, "" + jsonObject.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            HotelDetailsActivity.this.finish();
                        } else if (responseCode.length() == 4) {

                            Gson gson = new GsonBuilder().setLenient().create();
                            Type Type = new TypeToken<AvailableHotels>() {
                            }.getType();
                            // Replaces the whole hotel object, so later room picks, map links and
                            // booking use the server's data rather than the intent's.
                            availableHotels = gson.fromJson(jsonObject.get("Response").toString(), Type);

                            setupBannerSlider();

                            ArrayList<RoomDetail> hotels = availableHotels.getRoomDetails();

                            setUpRoomType(hotels);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(HotelDetailsActivity.this, getAppropriateLangText("unexpected_response"), Toast.LENGTH_SHORT).show();
                        HotelDetailsActivity.this.finish();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the text produced by Date.toString(). It returns the day without padding and a
     * two-digit month, so day 5 of month 3 becomes "5-03-" plus the year. It returns an empty
     * string if parsing fails.
     */
    public String parseDate(String date) {

        try {
            Date dateObject = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH).parse(date);
            SimpleDateFormat let = new SimpleDateFormat("d-MM-yyyy");
            return let.format(dateObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onCheckedRoom(int pos) {
        double total = availableHotels.getRoomDetails().get(pos).getRoomNetTotal();
        int p = Integer.parseInt(room_count);
        double price = total * p;
        totalPrice.setText("₹" + formater.format(price));
        room_position = pos;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {

        try {
            // All extras are read in one try block, so an exception, such as a missing "bundle",
            // stops the remaining reads and leaves those fields at their defaults.
            Intent intent = getIntent();

            Bundle bundle = intent.getBundleExtra("bundle");
            dateList = (List<Date>) bundle.getSerializable("dateList");

            cities = intent.getParcelableExtra("cities");
            availableHotels = intent.getParcelableExtra("availableHotel");
            roomsArrayList = intent.getParcelableArrayListExtra("roomsArrayList");

            // getString gives null for a missing key, which replaces the defaults above.
            adult = intent.getExtras().getString("adults");
            children = intent.getExtras().getString("child");
            room_count = intent.getExtras().getString("room_count");

        } catch (Exception e) {
            e.printStackTrace();
        }


        bannerSlider = findViewById(R.id.banner_slider1);
        buttonBookRoom = findViewById(R.id.buttonBookRoom);
        tvAddress = findViewById(R.id.tvAddress);

        tvAmenities = findViewById(R.id.tvAmenities);
        totalPrice = findViewById(R.id.totalPrice);

        recyclerView = findViewById(R.id.recyclerView);

        maps = findViewById(R.id.maps);

        maps.setOnClickListener(new View.OnClickListener() {
            @Override


            public void onClick(View v) {
                // The geo URI places the coordinates after "q=" and puts the name and address in
                // parentheses as the pin label; setPackage limits handling to the Google Maps app.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + availableHotels.getLatitude() + "," + availableHotels.getLongitude() + "(" + availableHotels.getHotelName() + " " + availableHotels.getHotelAddress() + ")");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });


        setTitle(availableHotels.getHotelName());

        tvAddress.setText(availableHotels.getHotelAddress().toString());

        tvAmenities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // A null and an empty facilities string both lead to the same "no amenities"
                    // message.
                    if (availableHotels.getFacilities() == null) {
                        Toast.makeText(HotelDetailsActivity.this, "No Amenities provided for the selected Hotel", Toast.LENGTH_LONG).show();
                    } else if (availableHotels.getFacilities().equalsIgnoreCase("")) {
                        Toast.makeText(HotelDetailsActivity.this, "No Amenities provided for the selected Hotel", Toast.LENGTH_LONG).show();
                    } else {
                        String[] facilities = availableHotels.getFacilities().split(",");

                        for (int i = 0; i < facilities.length; i++) {

                            // Title-casing runs before trim, so a leading space still marks the
                            // first letter as a word start.
                            facilities[i] = toTitleCase(facilities[i]).trim();

                        }


                        Arrays.sort(facilities);

                        // The TreeSet keeps entries sorted and drops exact duplicates after
                        // title-casing. For example, "wifi" and " Wifi" both become "Wifi" and
                        // appear once.
                        Set<String> noDuplicate = new TreeSet<>(Arrays.asList(facilities));
                        facilities = noDuplicate.toArray(new String[0]);

                        onCreateDialog(facilities).show();
                    }

                } catch (Exception e) {
                    // Any failure while building the list shows the same message as an empty
                    // facilities string.
                    Toast.makeText(HotelDetailsActivity.this, "No Amenities provided for the selected Hotel", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getView() {
        return R.layout.activity_hotel_details;
    }

    @Override
    public void intializeEditableFields() {
        buttonBookRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // dateList goes inside a nested bundle under "dateList", the same shape findViews
                // reads back.
                Intent intent = new Intent(HotelDetailsActivity.this, BLockRoomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dateList", (Serializable) dateList);
                intent.putExtra("availableHotel", availableHotels);
                intent.putExtra("cities", cities);
                intent.putExtra("adults", adult);
                intent.putExtra("child", children);
                intent.putExtra("room_count", room_count);
                intent.putExtra("room_position", room_position);
                intent.putParcelableArrayListExtra("roomsArrayList", roomsArrayList);

                intent.putExtra("bundle", bundle);

                // Re-arms the refresh so onResume fetches details again when the user returns.
                book_room_clicked = true;

                startActivity(intent);
            }
        });

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_hotel_details");
    }

    /**
     * Capitalises the first non-space character after each Unicode space character and leaves
     * every other character unchanged. For example, "free  parking" becomes "Free  Parking" and
     * "WIFI" stays "WIFI"; tabs are not treated as spaces.
     */
    public static String toTitleCase(String givenString) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = givenString.toCharArray();

        boolean foundSpace = true;
        for (char ch : charArray) {
            if (Character.isSpaceChar(ch)) {
                foundSpace = true;
            } else {
                if (foundSpace) {
                    ch = Character.toTitleCase(ch);
                    foundSpace = false;
                }
            }
            stringBuilder.append(ch);
        }
        return stringBuilder.toString();
    }

    /**
     * Shows the given strings as a plain list; tapping any item only dismisses the dialog.
     */
    public Dialog onCreateDialog(String[] options) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getAppropriateLangText("amenities"));

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        return builder.create();
    }

    /**
     * With no images the slider is hidden; otherwise a tap opens the full-screen viewer with every
     * image, starting at the tapped position.
     */
    private void setupBannerSlider() {
        if (availableHotels.getHotelImages().isEmpty()) {
            bannerSlider.setVisibility(View.GONE);
        } else {
            addBanners();

            bannerSlider.setOnBannerClickListener(new ItemClickListener() {
                @Override
                public void onClick(int position) {

                    Intent intent = new Intent(HotelDetailsActivity.this, FullScreenViewActivity.class);
                    intent.putParcelableArrayListExtra("images", availableHotels.getHotelImages());
                    intent.putExtra("position", position);
                    startActivity(intent);

                }
            });
        }
    }


    /**
     * A new layout manager and adapter are set on every call. The divider is added only when none
     * exists, so repeated fetches don't stack dividers.
     */
    private void setUpRoomType(ArrayList<RoomDetail> rd) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomTypeAdapter(rd, this);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a fresh start or a return from booking; clearing the flag keeps other
        // resumes from fetching again.
        if (book_room_clicked) {
            getHotelDetails();
            // Resets the selection to the first room and shows its total times room_count, using
            // whichever hotel object is held at this point.
            room_position = 0;
            double total = availableHotels.getRoomDetails().get(0).getRoomNetTotal();
            int p = Integer.parseInt(room_count);
            double price = total * p;
            totalPrice.setText("₹" + formater.format(price));

            book_room_clicked = false;
        }
    }
}
