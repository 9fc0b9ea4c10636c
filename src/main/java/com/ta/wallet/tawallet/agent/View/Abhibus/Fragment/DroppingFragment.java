/*
 * Shows the dropping points of one DroppingInfo in a list. newInstance stores the object in the
 * fragment arguments under "dropping" and onCreate reads it back. onCreateView then binds the
 * layout and turns each caret-separated dropping string into a BoardingDroppingPointsModel for a
 * RecyclerView. The adapter, layout manager and divider all use the context saved in onAttach.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.DroppingAdapter;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BoardingDroppingPointsModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.DroppingInfo;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

/**
 * Dropping point Fragment
 */
public class DroppingFragment extends Fragment {


    /**
     * Filled by ButterKnife.bind in onCreateView and null before that.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Stays null without arguments; parseDroppingPoints then throws inside its try, and the list
     * gets no adapter.
     */
    private DroppingInfo droppingInfo;
    private Context context;

    public DroppingFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create new instance of dropping fragment
     *
     * @param dropping object
     * @return instance
     */
    public static DroppingFragment newInstance(DroppingInfo dropping) {
        DroppingFragment fragment = new DroppingFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putParcelable("dropping", dropping);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            droppingInfo = getArguments().getParcelable("dropping");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dropping, container, false);
        // Must run before parseDroppingPoints, which uses the bound recyclerView.
        ButterKnife.bind(this, view);

        parseDroppingPoints(droppingInfo);

        return view;
    }

    /**
     * Parse dropping points from dropping info data and populate into recycler view
     *
     * @param dropping dropping info
     */
    private void parseDroppingPoints(DroppingInfo dropping) {

        try {


            //Parsing agin those dropping points
            ArrayList<BoardingDroppingPointsModel> listDroppingPoints = new ArrayList<>();
            // Each entry is one dropping point whose fields are joined by '^'.
            for (int i = 0; i < dropping.getDropping_info().size(); i++) {
                try {
                    // The field order differs from boarding entries. Example: "A^B^C" gives
                    // address A, id B and time C.
                    String separated[] = dropping.getDropping_info().get(i).split("\\^");
                    // An entry with fewer than three parts throws ArrayIndexOutOfBoundsException
                    // here. The inner catch logs it and skips only that entry.
                    String id = separated[1] != null ? separated[1] : "";
                    String time = separated[2] != null ? separated[2] : "";
                    String address = separated[0] != null ? separated[0] : "";
                    // Dropping entries have no place field, so every dropping model gets an empty
                    // place.
                    String place = "";

                    // Uses the same model as boarding points, with arguments in id, address, time,
                    // place order.
                    BoardingDroppingPointsModel item = new BoardingDroppingPointsModel(id, address, time, place);
                    listDroppingPoints.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // An earlier exception, for example from a null dropping, skips the whole adapter
            // setup and is only logged.
            DroppingAdapter adapter = new DroppingAdapter(context, listDroppingPoints);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // A fresh RecyclerView is inflated on each onCreateView, so the divider is added once
            // per list.
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


}
