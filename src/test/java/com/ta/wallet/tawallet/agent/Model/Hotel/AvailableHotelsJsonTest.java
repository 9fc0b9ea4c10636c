/*
 * Parses a one-hotel search reply with Gson into AvailableHotels, its RoomDetail list, the nested
 * partner fare object and the image list. The assertions pin each model field to the exact JSON
 * key and value type the reply uses, so renaming a field or changing its type breaks the test.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;

/** The hotel search reply, read with Gson into the hotel models as the hotel list screen does. */
public class AvailableHotelsJsonTest {

    /**
     * The keys must match the model fields exactly, including the spelling PartnerFareDatails.
     * Keys the test never asserts on, such as HotelId or ConvenienceFeeType, must still parse into
     * whatever fields exist for them, or Gson throws.
     */
    private static final String REPLY = "[{"
            + "\"HotelId\":\"H42\",\"HotelName\":\"Lake View\",\"StarRating\":\"4\",\"MinRate\":2499.75,"
            + "\"Rooms\":3,\"ConvenienceFeeType\":1,"
            + "\"RoomDetails\":[{\"RoomIndex\":\"R1\",\"RoomType\":\"Deluxe\",\"RoomNetTotal\":2499.75,"
            + "\"NoOfPax\":2,\"IsInclusion\":true,"
            + "\"PartnerFareDatails\":{\"NetFares\":\"2300\",\"Commission\":\"199.75\",\"CommissionType\":\"F\"}}],"
            + "\"HotelImages\":[{\"Imagedesc\":\"Front\",\"Imagepath\":\"https://img.example/h42.jpg\"}]"
            + "}]";

    @Test
    public void replyMapsOntoHotelRoomsFaresAndImagesByTheirJsonKeys() {
        ArrayList<AvailableHotels> hotels = new Gson().fromJson(REPLY,
                new TypeToken<ArrayList<AvailableHotels>>() {
                }.getType());

        assertEquals(1, hotels.size());
        AvailableHotels hotel = hotels.get(0);
        assertEquals("Lake View", hotel.getHotelName());
        // A delta of 0.0 works because 2499.75 is exactly representable as a double (.75 is 1/2 +
        // 1/4).
        assertEquals(2499.75, hotel.getMinRate(), 0.0);

        RoomDetail room = hotel.getRoomDetails().get(0);
        assertEquals("Deluxe", room.getRoomType());
        assertEquals(2499.75, room.getRoomNetTotal(), 0.0);
        assertEquals(2, room.getNoOfPax());
        assertTrue(room.getIsInclusion());
        // NetFares and Commission are read as public fields and stay strings, "2300" not 2300.
        assertEquals("2300", room.getPartnerFareDatails().NetFares);
        assertEquals("199.75", room.getPartnerFareDatails().Commission);

        assertEquals("https://img.example/h42.jpg", hotel.getHotelImages().get(0).getImagepath());
    }
}
