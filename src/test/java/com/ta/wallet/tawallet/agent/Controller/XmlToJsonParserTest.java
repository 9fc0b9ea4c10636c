/*
 * Checks that XmlToJsonParser turns reply XML into nested org.json objects. The root tag becomes
 * the one key of the returned object, each attribute becomes a string field, child elements nest
 * under their tag names, and siblings sharing a tag are gathered into an array. Each test builds
 * the parser from a literal string and reads the result with org.json getters, which throw when a
 * key is missing or has another type, so a wrong shape fails the test.
 */
package com.ta.wallet.tawallet.agent.Controller;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Aadhaar replies (AuthRes / KycRes XML) are read as JSON through XmlToJsonParser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlToJsonParserTest {

    @Test
    public void authReplyAttributesBecomeKeysOfTheRootObject() throws Exception {
        String xml = "<AuthRes code=\"a1b2\" info=\"04{T1,x,y}\" ret=\"y\" ts=\"2026-12-17T01:45:00\" txn=\"UKC:123\"/>";

        // The attributes sit one level down, under the root tag "AuthRes", not on the returned
        // object itself.
        JSONObject authRes = new XmlToJsonParser.Builder(xml).build().getJson().getJSONObject("AuthRes");

        assertEquals("a1b2", authRes.getString("code"));
        assertEquals("04{T1,x,y}", authRes.getString("info"));
        assertEquals("UKC:123", authRes.getString("txn"));
    }

    @Test
    public void nestedElementsNestAndRepeatedOnesBecomeAnArray() throws Exception {
        String xml = "<KycRes code=\"c\"><UidData tkn=\"T9\" uid=\"123412341234\">"
                + "<Poi name=\"Ravi\"/><Pht>AAAA</Pht><Phone>1</Phone><Phone>2</Phone></UidData></KycRes>";

        JSONObject uidData = new XmlToJsonParser.Builder(xml).build().getJson()
                .getJSONObject("KycRes").getJSONObject("UidData");

        assertEquals("T9", uidData.getString("tkn"));
        assertEquals("Ravi", uidData.getJSONObject("Poi").getString("name"));
        // A single element holding only text reads as a plain string.
        assertEquals("AAAA", uidData.getString("Pht"));
        // The two Phone siblings become one array in document order.
        JSONArray phones = uidData.getJSONArray("Phone");
        assertEquals(2, phones.length());
        // Inside the array each Phone is an object that keeps its text under "content", so index 1
        // holds "2".
        assertEquals("2", phones.getJSONObject(1).getString("content"));
    }
}
