/*
 * ArrayAdapter of MyObject items; its only constructor is protected and passes a null context and
 * resource id 0.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.widget.ArrayAdapter;

import com.ta.wallet.tawallet.agent.Model.MyObject;

public class MyObjectAdapter extends ArrayAdapter<MyObject> {
    protected MyObjectAdapter() {
        super(null, 0);
    }
}
