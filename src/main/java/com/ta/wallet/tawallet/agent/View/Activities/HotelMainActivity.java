/*
 * Collects a hotel search (city, a check-in to check-out range, and rooms with their adult and
 * child counts) and opens the availability screen with it. findViews sets defaults: a range from
 * now to the same time tomorrow, and one room. It then wires clicks that open a city list, a
 * calendar picker and a rooms editor through startActivityForResult with request codes 101, 102
 * and 103. onActivityResult writes each result back into the shared fields cities, dateList and
 * roomsArrayList and refreshes the text shown. On search, the per-room counts are packed into
 * tilde-separated strings and passed as intent extras.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.network.ApiRequest;
import com.ta.wallet.tawallet.agent.Controller.network.ResponseCallback;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelAvailableActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelBookingListsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelCityListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.RoomsActivity;
import com.telangana.twallet.epos.prod.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HotelMainActivity extends BaseActivity{

    Button buttonSearchHotel,buttonbookings;
    EditText editTextCity,editTextCheckIn,editTextCheckOut,editTextAdult,editTextChild,editTextRoom;
    List<Date> dateList;
    LinearLayout LinearLayoutRooms,guestsLayout;
    CardView cardViewGuests;
    RelativeLayout relativeRoomDetails;
    private ArrayList<Rooms> roomsArrayList;
    Cities cities;

    /**
     * Packed per-room guest counts sent with the search, one digit slot for each of four rooms;
     * getAdultsCount and getChildsCount rebuild them before each search and leave them unchanged
     * if the room list is empty.
     */
    String children="0~0~0~0",adult="1~0~0~0";
    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_hotel_main");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {

        dateList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(calendar.YEAR,1);
        calendar.add(calendar.YEAR,-1);
        // The calendar is taken fresh from now, so the list holds the current moment and then,
        // after the one-day step below, the same time tomorrow, giving a one-night default stay.
        calendar = Calendar.getInstance();
        calendar.add(calendar.DATE,0);
        dateList.add(calendar.getTime());

        calendar.add(calendar.DATE,1);

        dateList.add(calendar.getTime());

        // A list that already exists is kept; the default room is added only when the list is
        // empty, so setRoomsArrayList always has at least one room to total.
        if (roomsArrayList == null) {
            roomsArrayList = new ArrayList<>();
        }

        if (roomsArrayList.isEmpty()) {
            roomsArrayList.add(new Rooms(1, 0));
        }

        buttonSearchHotel = (Button) findViewById(R.id.buttonSearchHotel);
        editTextCity = (EditText) findViewById(R.id.editTextCity);
        editTextCheckIn = (EditText) findViewById(R.id.editTextCheckIn);
        editTextCheckOut = (EditText) findViewById(R.id.editTextCheckOut);
        editTextAdult = (EditText) findViewById(R.id.editTextAdult);
        editTextChild = (EditText) findViewById(R.id.editTextChild);
        editTextRoom = (EditText) findViewById(R.id.editTextRoom);
        LinearLayoutRooms = (LinearLayout) findViewById(R.id.LinearLayoutRooms);
        buttonbookings = (Button) findViewById(R.id.buttonbookings);

        // Date.toString() yields the "EEE MMM dd HH:mm:ss zzz yyyy" form, which parseTime reads
        // back into the short "d MMM" label; the last list entry is the check-out, so a multi-day
        // pick shows its first and last day.
        editTextCheckIn.setText(parseTime(dateList.get(0).toString()));
        editTextCheckOut.setText(parseTime(dateList.get(dateList.size() - 1).toString()));
        setRoomsArrayList();
        cardViewGuests = (CardView) findViewById(R.id.cardviewGuests);
        relativeRoomDetails = (RelativeLayout) findViewById(R.id.relativeRoomDetails);
        guestsLayout = (LinearLayout) findViewById(R.id.guestsLayout);
        // Opens the rooms editor with the current list; the edited list comes back under request
        // code 103.
        guestsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelMainActivity.this,RoomsActivity.class);
                intent.putParcelableArrayListExtra("roomsArrayList",roomsArrayList);
                startActivityForResult(intent,103);
            }
        });

        editTextCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelMainActivity.this,HotelCityListActivity.class);
                startActivityForResult(intent,101);
            }
        });

        editTextCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelMainActivity.this,CalendarPickerActivity.class);
                startActivityForResult(intent,102);
            }
        });

        // Check-in and check-out open the same picker with code 102, which returns the whole date
        // range at once.
        editTextCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelMainActivity.this,CalendarPickerActivity.class);
                startActivityForResult(intent,102);
            }
        });


        buttonSearchHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the city has no default, so it is the one field checked before searching.
                if (editTextCity.getText().toString().isEmpty()) {
                    Toast.makeText(HotelMainActivity.this, "Please Select your City", Toast.LENGTH_SHORT).show();
                } else {
                    // The return values are not used; these calls refresh the adult and children
                    // fields that are put into the intent below.
                    getAdultsCount();
                    getChildsCount();
                    Intent intent = new Intent(HotelMainActivity.this, HotelAvailableActivity.class);
                    Bundle bundle = new Bundle();
                    // The date list travels inside a nested bundle under the "bundle" extra, while
                    // the other values are top-level extras.
                    bundle.putSerializable("dateList", (Serializable) dateList);
                    intent.putParcelableArrayListExtra("roomsArrayList", roomsArrayList);
                    intent.putExtra("adults", adult);
                    intent.putExtra("child", children);
                    intent.putExtra("cities", cities);
                    intent.putExtra("room_count", editTextRoom.getText().toString());
                    intent.putExtra("bundle", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });

        buttonbookings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelMainActivity.this,HotelBookingListsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Writes each room's adult count into the digit slots of a "0~0~0~0" template, room one at
     * index 0, then 2, 4 and 6; rooms past the fourth are skipped and each count must be 0 to 9 to
     * fit one character. Rooms with 2 and 3 adults give "2~3~0~0".
     */
    private String getAdultsCount() {
        // Each room's count replaces one digit slot of the "a~b~c~d" template
        char[] charArray = "0~0~0~0".toCharArray();

        for (int index = 0; index < roomsArrayList.size(); index++) {
            int adults = roomsArrayList.get(index).getAdults();
            if(index == 0) {
                charArray[0] = Character.forDigit(adults, 10);
            }else if (index == 1) {
                charArray[2] = Character.forDigit(adults, 10);
            }else if (index == 2) {
                charArray[4] = Character.forDigit(adults, 10);
            }else if (index == 3) {
                charArray[6] = Character.forDigit(adults, 10);
            }
            // Stored on every pass, so the field ends holding the string built from all rooms.
            adult = String.valueOf(charArray);
        }
        return adult;

    }

    /**
     * Same slot scheme as getAdultsCount but for child counts; one child in the second room only
     * gives "0~1~0~0".
     */
    private String getChildsCount() {
        char[] charArray = "0~0~0~0".toCharArray();
        for (int index = 0; index < roomsArrayList.size(); index++) {
            int childGuests = roomsArrayList.get(index).getChildGuests();
            if(index == 0) {
                charArray[0] = Character.forDigit(childGuests, 10);
            }else if (index == 1) {
                charArray[2] = Character.forDigit(childGuests, 10);
            }else if (index == 2) {
                charArray[4] = Character.forDigit(childGuests, 10);
            }else if (index == 3) {
                charArray[6] = Character.forDigit(childGuests, 10);
            }
            children = String.valueOf(charArray);
        }

        return children;
    }

    /**
     * Builds a "Hotel_cities" request carrying the machine id, mobile number, session id and a
     * hoteltype of 1. It serializes it with formNormalRequest, passes the result through
     * formFinalRequest, and hands both strings to ApiRequest, whose callback handles the reply.
     */
    public void getHotelCities() {

        try {
            Document document = getFullyFormedDoc();
            TA.setAttribute("type", "Hotel_cities");

            Element elementMachine_Id = document.createElement("Machine_Id");
            elementMachine_Id.appendChild(document.createTextNode(gv.getMachineId()));
            TA.appendChild(elementMachine_Id);

            Element elementMobile_num = document.createElement("Mobile_num");
            elementMobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
            TA.appendChild(elementMobile_num);

            Element elementSession_Id = document.createElement("Session_Id");
            elementSession_Id.appendChild(document.createTextNode(gv.getSessionId()));
            TA.appendChild(elementSession_Id);

            Element elementhoteltype = document.createElement("hoteltype");
            elementhoteltype.appendChild(document.createTextNode("1"));
            TA.appendChild(elementhoteltype);


            String txt1 = formNormalRequest(document);
            String hash = formFinalRequest(txt1);

            ApiRequest postHttps = new ApiRequest(hash, txt1, HotelMainActivity.this);
            postHttps.setCallback(new ResponseCallback() {
                @Override
                public void processFinalResponse(String decryptedData, String replyId, int responseCode) {
                    String strMessage;
                    try {
                        JSONObject object = new JSONObject(decryptedData);
                        // A five-character reply id shows the response's Message field as a toast;
                        // a four-character one takes the Gson branch.
                        if (replyId.length() == 5) {
                            strMessage = object.get("Message").toString();
                            Toast.makeText(HotelMainActivity.this, "" + strMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            if (replyId.length() == 4) {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.create();
                                new TypeToken<ArrayList<Cities>>() {
                                }.getType();
                            }
                        }

                    } catch (Exception e) {

                        // Malformed JSON or a missing Message field ends here with a generic
                        // toast.
                        e.printStackTrace();
                        Toast.makeText(HotelMainActivity.this, "Unexpected Error! Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    @Override
    public int getView() {
        return R.layout.activity_hotel_main;
    }

    /**
     * Only RESULT_OK results are applied, so a cancelled picker leaves the earlier city, dates and
     * rooms in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                cities = data.getParcelableExtra("cities");
                // The parcel is kept in the cities field so the search can send the whole object,
                // not just the name shown.
                editTextCity.setText(cities.getCityName());
            } else if (requestCode == 102) {
                try {
                    Bundle args = data.getBundleExtra("DATA");
                    if (args != null) {
                        // The picker's list replaces the default range; an empty list throws on
                        // get(0), which the catch below logs, leaving the old labels on screen.
                        dateList = (List<Date>) args.getSerializable("Dates");
                        editTextCheckIn.setText(parseTime(dateList.get(0).toString()));
                        editTextCheckOut.setText(parseTime(dateList.get(dateList.size() - 1).toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 103) {

                // The returned list replaces the old one, and the totals shown are recomputed from
                // it.
                roomsArrayList = data.getParcelableArrayListExtra("roomsArrayList");
                setRoomsArrayList();
            }
        }
    }


    /**
     * The rooms area and the adult and child fields all open the same rooms editor as the guests
     * layout, under request code 103.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LinearLayoutRooms:
            case R.id.editTextAdult:
            case R.id.editTextChild:
                Intent intent = new Intent(HotelMainActivity.this, RoomsActivity.class);
                intent.putParcelableArrayListExtra("roomsArrayList", roomsArrayList);
                startActivityForResult(intent, 103);
                break;
        }
    }

    /**
     * Reads a Date.toString() string with an English locale and reformats it as "d MMM" in the
     * default locale, so a day field of 05 becomes "5" followed by the short month name. Any parse
     * failure is logged and returns an empty string.
     */
    public String parseTime(String date) {
        try {
            Date date1 = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH).parse(date);

            SimpleDateFormat sdf = new SimpleDateFormat("d MMM");
            System.out.println(sdf.format(date1));
            return sdf.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sums adults and children over all rooms and shows those totals with the room count; rooms of
     * 2 adults with 1 child and 1 adult with 0 children show 2 rooms, 3 adults and 1 child.
     */
    public void setRoomsArrayList() {
        int roomCount = roomsArrayList.size();
        int adultCount = 0;
        int childCount = 0;
        for (Rooms rooms : roomsArrayList) {
            int childGuests = rooms.getChildGuests();
            int adults = rooms.getAdults();
            childCount += childGuests;
            adultCount += adults;
        }
        editTextRoom.setText(String.valueOf(roomCount));
        editTextAdult.setText(String.valueOf(adultCount));
        editTextChild.setText(String.valueOf(childCount));

    }

    /**
     * Keeps the view it watches so afterTextChanged can branch on that view's id; each case breaks
     * without acting, so edits change nothing.
     */
    class MyTextWatcher implements TextWatcher {
        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.editTextAdult:
                    break;
                case R.id.editTextChild:
                    break;
                case R.id.editTextRoom:
                    break;
            }
        }
    }
}
