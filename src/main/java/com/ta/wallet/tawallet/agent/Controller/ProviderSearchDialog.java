/*
 * Shows a searchable, sorted list of text options in a title-less dialog and hands the tapped
 * entry to the hosting activity. An integer mode picks two things: the data source read in
 * onCreate, and the header and hint text set in onCreateView. The mode comes from the constructor
 * and is kept across recreation through the saved state. onCreate must fill items before
 * onCreateView wraps it in an ArrayAdapter. Typing then filters that adapter, and a tap passes the
 * row text, mode and position to the activity through OnTextSelectedListener.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ProviderSearchDialog extends DialogFragment {
    /**
     * The default -1 matches no case in onCreate, and in onCreateView it falls to the default
     * header and hint.
     */
    int mode = -1;
    CustomEditText searchText;
    ListView listView;
    //to get global values
    GlobalClass globalApp;
    /**
     * Filled from GlobalClass for modes 0 and 1; each map's values become rows.
     */
    ArrayList<HashMap<String, String>> fromList = null;
    /**
     * Holds the circle list from GlobalClass for mode 2.
     */
    ArrayList<HashMap<String, String>> toList = null;
    /**
     * Holds the static-data circle list for mode 11.
     */
    ArrayList<HashMap<String, String>> circleList = null;

    // temporary string to show on the dialog box
    ArrayList<String> items = null;

    /**
     * Created in onCreateView over items and filtered by SearchTextWatcher on each text change.
     */
    ArrayAdapter adapter;
    CustomTextView headerText;

    /**
     * Map read from the "RechargeHashMap" argument; its values are the rows for modes 3 to 9.
     */
    HashMap<String, String> rechargeMap = null;

    /**
     * Parcelable provider list from the "Recharge" argument, used only in mode 10.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    AgentDialogHelper translator = new AgentDialogHelper();
    ImageButton cancelButton;

    public ProviderSearchDialog() {
    }

    /**
     * When the framework recreates a fragment it uses the no-argument constructor, so the mode set
     * here survives only through onSaveInstanceState.
     */
    public ProviderSearchDialog(int mode) {
        this.mode = mode;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate, so a dialog rebuilt after rotation keeps its
        // data source and header.
        outState.putInt("mode", mode);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window features must be requested before content is set. Doing it here, on the freshly
        // built dialog, comes before the fragment's view is attached.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Relies on globalApp, which is set only in onCreate, so it cannot be called before that.
     */
    public StaticDataBase getStaticData() {
        return globalApp.getStaticData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A saved mode overrides the constructor's value; if the key is absent, the current
            // mode is kept as the default.
            mode = savedInstanceState.getInt("mode", mode);
        }
        globalApp = (GlobalClass) getActivity().getApplicationContext();
        Bundle bundle = getArguments();
        // Mode 10 reads the parcelable list. Every other mode with arguments reads the
        // serializable map, including modes 0 to 2 and 11, which never use it.
        if (bundle != null && mode != 10) {
            this.rechargeMap = (HashMap<String, String>) bundle.getSerializable("RechargeHashMap");
        } else if (bundle != null && mode == 10) {
            this.serviceProviders = bundle.getParcelableArrayList("Recharge");
        }

        // Each case flattens its source into plain strings and drops the keys. For list sources,
        // every value of every map is added, so a list of two maps with two entries each gives
        // four rows.
        switch (mode) {
            case 0:
                fromList = globalApp.getFromList();
                items = new ArrayList();
                for (HashMap<String, String> map : fromList) {
                    for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                        items.add(mapEntry.getValue());
                    }
                }
                break;
            case 1:
                fromList = globalApp.getToList();
                items = new ArrayList();
                for (HashMap<String, String> map : fromList) {
                    for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                        items.add(mapEntry.getValue());
                    }
                }
                break;
            case 2:
                toList = globalApp.getCircleList();
                items = new ArrayList();
                for (HashMap<String, String> map : toList) {
                    for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                        items.add(mapEntry.getValue());
                    }
                }
                break;
            case 3:
                items = new ArrayList();
                // Modes 3 to 9 share this body and differ only in header text. HashMap iteration
                // order is unspecified, so only the sort at the end fixes the order shown.
                for (Map.Entry<String, String> mapEntry : rechargeMap.entrySet()) {
                    items.add(mapEntry.getValue());
                }
                break;

            case 4:
                items = new ArrayList();
                for (Map.Entry<String, String> mapEntry : rechargeMap.entrySet()) {
                    items.add(mapEntry.getValue());
                }
                break;

            case 5:
                items = new ArrayList();
                for (Map.Entry<String, String> mapEntry : rechargeMap.entrySet()) {
                    items.add(mapEntry.getValue());
                }
                break;
            case 6:
                items = new ArrayList();
                for (Map.Entry<String, String> mapEntry : rechargeMap.entrySet()) {
                    items.add(mapEntry.getValue());
                }
                break;

            case 7:
                items = new ArrayList();
                for (Map.Entry<String, String> mapEntry : rechargeMap.entrySet()) {
                    items.add(mapEntry.getValue());
                }
                break;

            case 8:
                items = new ArrayList();
                for (Map.Entry<String, String> mapEntry : rechargeMap.entrySet()) {
                    items.add(mapEntry.getValue());
                }
                break;

            case 9:
                items = new ArrayList();
                for (Map.Entry<String, String> mapEntry : rechargeMap.entrySet()) {
                    items.add(mapEntry.getValue());
                }
                break;

            case 10:
                items = new ArrayList();
                serviceProviders = new ArrayList<ServiceProviderDetails>();
                serviceProviders = bundle.getParcelableArrayList("Recharge");

                // Each provider contributes one row, the text returned by its getText.
                for (ServiceProviderDetails serviceProviderDetails : serviceProviders) {
                    items.add(serviceProviderDetails.getText());
                }
                break;

            case 11:
                // Comes from the StaticDataBase held by GlobalClass, unlike the other list modes,
                // which read GlobalClass lists directly.
                circleList = getStaticData().getBillavenues_CircleList();
                items = new ArrayList<String>();
                for (HashMap<String, String> map : circleList) {
                    for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                        items.add(mapEntry.getValue());
                    }
                }
                break;

        }
        // The numeric-prefix order is tried first. If any row lacks ':' or has a non-integer
        // prefix, compare throws, and the whole list is re-sorted alphabetically. Example: "10:A"
        // and "2:B" sort as 2 then 10 by prefix, but "10:A" comes first alphabetically.
        try {
            Collections.sort(items, comparator);
        } catch (Exception e) {
            Collections.sort(items);
        }
    }

    /**
     * Used only by the sort in onCreate.
     */
    Comparator<String> comparator = new PrefixComparator();

    // Orders entries by the number in front of the first ':'
    private class PrefixComparator implements Comparator<String> {

        @Override
        public int compare(String phrase1, String phrase2) {

            // indexOf returns -1 when there is no colon, and substring(0, -1) then throws; that
            // exception triggers the alphabetical fallback.
            String prefix1 = phrase1.substring(0, phrase1.indexOf(":"));
            String prefix2 = phrase2.substring(0, phrase2.indexOf(":"));

            // Subtracting gives a negative, zero or positive result. For "12:A" against "3:B" it
            // is 12 - 3 = 9, so "3:B" sorts first. A prefix with spaces or letters makes
            // Integer.valueOf throw.
            return Integer.valueOf(prefix1) - Integer.valueOf(prefix2);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // get the view
        View view = inflater.inflate(R.layout.bus_tkt_dialog_frag_custom, container,
                false);

        headerText = (CustomTextView) view.findViewById(R.id.textHeader);
        searchText = (CustomEditText) view.findViewById(R.id.searchText);

        // Only the header and hint vary by mode; modes 10, 11 and the unset -1 fall to the default
        // text.
        switch (mode) {
            case 0:
                headerText.setText(translator.getLocalizedString("selectFrom", getActivity()));
                searchText.setHint(translator.getLocalizedString("from", getActivity()));
                break;
            case 1:
                headerText.setText(translator.getLocalizedString("selectTo", getActivity()));
                searchText.setHint(translator.getLocalizedString("to", getActivity()));

                break;
            case 2:
                headerText.setText(translator.getLocalizedString("select_circle", getActivity()));
                searchText.setHint(translator.getLocalizedString("circle", getActivity()));
                break;
            case 3:
                headerText.setText(translator.getLocalizedString("selectServiceProvider", getActivity()));
                searchText.setHint(translator.getLocalizedString("serviceprovider", getActivity()));
                break;
            case 4:
                headerText.setText(translator.getLocalizedString("select_your_bank", getActivity()));
                searchText.setHint(translator.getLocalizedString("search_bank", getActivity()));
                break;
            case 5:
                headerText.setText(translator.getLocalizedString("select_circle", getActivity()));
                searchText.setHint(translator.getLocalizedString("select_circle", getActivity()));
                break;
            case 6:
                headerText.setText(translator.getLocalizedString("selectERO", getActivity()));
                searchText.setHint(translator.getLocalizedString("selectERO", getActivity()));
                break;
            case 7:
                headerText.setText(translator.getLocalizedString("selectServiceProvider", getActivity()));
                searchText.setHint(translator.getLocalizedString("serviceprovider", getActivity()));
                break;
            case 8:
                headerText.setText(translator.getLocalizedString("selectDistrict", getActivity()));
                searchText.setHint(translator.getLocalizedString("selectDistrict", getActivity()));
                break;
            case 9:
                headerText.setText(translator.getLocalizedString("select_circle", getActivity()));
                searchText.setHint(translator.getLocalizedString("select_circle", getActivity()));
                break;
            default:
                headerText.setText(translator.getLocalizedString("selectServiceProvider", getActivity()));
                searchText.setHint(translator.getLocalizedString("serviceprovider", getActivity()));
                break;
        }

        // Looked up by an id from another library's resource class, so the inflated layout must
        // contain a view with that id.
        cancelButton = (ImageButton) view.findViewById(com.razorpay.R.id.cancel_action);

        listView = (ListView) view.findViewById(R.id.listView);

        // list of selectable items
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_view_row_item, R.id.textViewItem, items);
        // The list view is driven by items through this adapter. The row layout must contain a
        // TextView with id textViewItem, which ArrayAdapter fills with each string.
        listView.setAdapter(adapter);

        // send the value to the activity upon clicking one item in the list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The host activity must implement OnTextSelectedListener, or this cast throws
                // when an item is tapped.
                ProviderSearchDialog.OnTextSelectedListener activity = (ProviderSearchDialog.OnTextSelectedListener) getActivity();
                // getItemAtPosition reads the adapter's current, possibly filtered rows. Both the
                // text and the position refer to the visible sorted list, not to the original map
                // or provider order.
                activity.onFinishText(listView.getItemAtPosition(position).toString(), mode, position);
                // The dialog closes only after the activity has received the selection.
                ProviderSearchDialog.this.getDialog().dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProviderSearchDialog.this.getDialog().dismiss();
            }
        });
        //set a text watch listener on the edit text field
        searchText.addTextChangedListener(new ProviderSearchDialog.SearchTextWatcher(searchText));

        // Setting dialogfragment width
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        // Copying the window's current attributes first keeps its other settings, so only the
        // width and height change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;
        getDialog().show();
        getDialog().getWindow().setAttributes(layoutParams);
        return view;

    }


    // interface that every activity implementing this dialog has to implement
    public interface OnTextSelectedListener {
        /**
         * Receives the chosen row text, the dialog's mode so one activity can serve several
         * dialogs, and the row's position in the shown list.
         */
        void onFinishText(String dataStr, int mode, int position);
    }

    /**
     * The view passed to the constructor is ignored; only afterTextChanged acts, on the shared
     * adapter.
     */
    public class SearchTextWatcher implements TextWatcher {
        public SearchTextWatcher(View v) {

        }

        /**
         * ArrayAdapter's default filter keeps rows whose text, or any space-separated word in it,
         * starts with the typed text, ignoring case. Clearing the text restores every row.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // set the search keyword to the adapter
            adapter.getFilter().filter(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }

}
