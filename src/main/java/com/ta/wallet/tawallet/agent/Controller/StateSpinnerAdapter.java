/*
 * Shows state names in a spinner, using the same row binding for the closed spinner and its
 * drop-down list. Each row is inflated from the given layout, and its spinText view gets the
 * StateMaster's getState text. The constructor's list must hold StateMaster objects, because
 * bindView reads the states by index.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ta.wallet.tawallet.agent.Model.StateMaster;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class StateSpinnerAdapter extends ArrayAdapter<String> {
    private final LayoutInflater inflater;
    private final int layoutResId;
    private final ArrayList<StateMaster> states;

    public StateSpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        // The given id is used as the row layout, with 0 as the text field id, because bindView
        // sets the text itself instead of relying on ArrayAdapter.
        super(context, textViewResourceId, 0, objects);
        inflater = LayoutInflater.from(context);
        this.layoutResId = textViewResourceId;
        this.states = objects;
    }

    private View bindView(int i, View view, ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the parent supplies layout parameters while the
        // spinner adds the row itself.
        View inflate = inflater.inflate(layoutResId, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.spinText)).setText(states.get(i).getState());
        return inflate;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup);
    }
}
