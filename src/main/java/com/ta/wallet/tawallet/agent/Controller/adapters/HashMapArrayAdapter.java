/*
 * An ArrayAdapter over lists of string maps, whose only constructor passes null and 0 upward.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class HashMapArrayAdapter extends ArrayAdapter<ArrayList<HashMap<String,String>>>{

    protected HashMapArrayAdapter() {
        super(null,0);
    }
}
