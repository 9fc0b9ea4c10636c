/*
 * Checks, under Robolectric with a plain Application, that the filter MasterModelAdapter returns
 * keeps only the providers whose text contains the query, ignoring case, and that an empty query
 * brings all of them back. setUp reads three providers from JSON with Gson and hands them to a new
 * adapter, together with a host context that also takes row clicks. search runs both steps of the
 * filter on the test thread, so the adapter's masterModels and item count can be read as soon as
 * it returns.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The electricity provider search: MasterModelAdapter's filter narrows the shown providers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ElectricityFilterTest {

    /** The screen that hosts the list must take the row clicks. */
    static class ProviderScreen extends ContextWrapper implements MasterModelAdapter.onItemClickListener {
        /**
         * Wraps the Robolectric application, so the adapter gets a working Context without an
         * activity being started.
         */
        ProviderScreen() {
            super(RuntimeEnvironment.getApplication());
        }

        /**
         * Left empty because the tests only filter and never click a row.
         */
        @Override
        public void onItemClicked(int adapterPositon, ServiceProviderDetails electricModel) {
        }
    }

    private MasterModelAdapter adapter;
    private ElectricityFilter filter;

    @Before
    public void setUp() {
        // The provider list arrives as JSON and is read with Gson, as the electricity screen does.
        String json = "[{\"Value\":\"1\",\"Text\":\"TSSPDCL - Southern\"},"
                + "{\"Value\":\"2\",\"Text\":\"TSNPDCL - Northern\"},"
                + "{\"Value\":\"3\",\"Text\":\"APEPDCL - Eastern\"}]";
        ArrayList<ServiceProviderDetails> providers = new Gson().fromJson(json,
                new TypeToken<ArrayList<ServiceProviderDetails>>() {
                }.getType());
        adapter = new MasterModelAdapter(providers, new ProviderScreen());
        // The cast holds only if getFilter returns an ElectricityFilter; if it does not, setUp
        // throws ClassCastException before any test runs.
        filter = (ElectricityFilter) adapter.getFilter();
    }

    private void search(String query) {
        // Calls performFiltering and then publishResults with the same query, in the order the
        // platform Filter uses, but synchronously and without the worker thread that Filter.filter
        // would use.
        filter.publishResults(query, filter.performFiltering(query));
    }

    @Test
    public void queryKeepsProvidersWhoseTextContainsItIgnoringCase() {
        // Lower-case "spdcl" matches only "TSSPDCL - Southern": "TSNPDCL" has an N between the S
        // and the P, and "APEPDCL" has an E there.
        search("spdcl");

        assertEquals(1, adapter.getItemCount());
        assertEquals("TSSPDCL - Southern", adapter.masterModels.get(0).getText());
    }

    @Test
    public void eachQueryStartsFromTheFullListAndAnEmptyOneRestoresIt() {
        // The first query leaves only the southern row. The second can then match "TSNPDCL -
        // Northern" only if each search starts again from all three providers rather than from the
        // narrowed list.
        search("southern");
        search("PDCL - N");

        assertEquals(1, adapter.getItemCount());
        assertEquals("TSNPDCL - Northern", adapter.masterModels.get(0).getText());

        search("");
        assertEquals(3, adapter.getItemCount());
    }
}
