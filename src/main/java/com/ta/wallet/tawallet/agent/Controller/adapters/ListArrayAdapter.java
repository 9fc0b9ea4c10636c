/*
 * An ArrayAdapter over lists of string maps; its sole protected constructor passes null and 0 to
 * ArrayAdapter.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ListArrayAdapter extends ArrayAdapter<ArrayList<HashMap<String,String>>> {


    protected ListArrayAdapter() {
        super(null,0);
    }
}
