package com.ta.wallet.tawallet.agent.Controller.billAvenue.adapter;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueCategories;

import org.junit.Test;

import java.util.ArrayList;

/** The bill categories screen lists every category the server sends except electricity. */
public class BillCategoriesAdapterTest {

    @Test
    public void electricityIsLeftOutWhateverItsCase() {
        // Read with Gson as the pay-bills screen reads the server's category list.
        ArrayList<BillAvenueCategories> categories = new Gson().fromJson(
                "[{\"Category\":\"Water\"},{\"Category\":\"ELECTRICITY\"},{\"Category\":\"Gas\"}]",
                new TypeToken<ArrayList<BillAvenueCategories>>() {
                }.getType());

        BillCategoriesAdapter adapter = new BillCategoriesAdapter(null, categories);

        assertEquals(2, adapter.getItemCount());
        assertEquals("Water", adapter.categories.get(0).getCategory());
        assertEquals("Gas", adapter.categories.get(1).getCategory());
    }
}
