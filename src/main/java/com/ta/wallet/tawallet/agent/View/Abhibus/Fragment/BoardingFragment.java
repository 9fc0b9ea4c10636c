/*
 * Shows the boarding points of one BoardingInfo in a list. newInstance packs the object into the
 * fragment arguments and onCreate reads it back. onCreateView then binds the layout and parses
 * each caret-separated boarding string into a BoardingDroppingPointsModel for a RecyclerView. The
 * context captured in onAttach feeds the adapter, layout manager and divider, so the list is only
 * built after attach.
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

import com.ta.wallet.tawallet.agent.View.Abhibus.adapter.BoardingAdapter;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BoardingDroppingPointsModel;
import com.ta.wallet.tawallet.agent.View.Abhibus.model.BoardingInfo;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

/**
 * Boarding point Fragment
 */
public class BoardingFragment extends Fragment {


    /**
     * Filled by ButterKnife.bind in onCreateView and null before that.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Stays null when the fragment has no arguments; parseBoardingPoints then throws inside its
     * try, and the list gets no adapter.
     */
    private BoardingInfo boardingInfo;
    private Context context;

    public BoardingFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create new instance of boarding fragment
     *
     * @param boarding object
     * @return instance
     */
    public static BoardingFragment newInstance(BoardingInfo boarding) {
        BoardingFragment fragment = new BoardingFragment();
        Bundle args = new Bundle();
        // The key "boarding" must match the one read back in onCreate.
        args.putParcelable("boarding", boarding);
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
            // Arguments are kept when the fragment is recreated, so the same boarding data is
            // restored here.
            boardingInfo = getArguments().getParcelable("boarding");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_boarding, container, false);
        // Must run before parseBoardingPoints, which uses the bound recyclerView.
        ButterKnife.bind(this, view);

        parseBoardingPoints(boardingInfo );

        return view;
    }

    /**
     * Parse boarding points from boarding info data and populate into recycler view
     *
     * @param boarding boarding info
     */
    private void parseBoardingPoints(BoardingInfo boarding) {

        try {

            boarding.getArrboarding_info();

            //Parsing agin those boarding points
            ArrayList<BoardingDroppingPointsModel> listBoardingPoints = new ArrayList<>();
            // Each entry is one boarding point whose fields are joined by '^'.
            for (int i = 0; i < boarding.getBoarding_info().size(); i++){
                try {
                    // Example: "A^B^C^D" gives id A, time B, address C and place D. split drops
                    // trailing empty fields, so an entry with fewer than four parts throws
                    // ArrayIndexOutOfBoundsException. The inner catch logs it and skips only that
                    // entry.
                    String separated[] = boarding.getBoarding_info().get(i).split("\\^");
                    String id = separated[0] != null ? separated[0] : "";
                    String time = separated[1] != null ? separated[1] : "";
                    String address = separated[2] != null ? separated[2] : "";
                    String place = separated[3] != null ? separated[3] : "";

                    // The constructor takes id, address, time, place, which is not the order the
                    // fields have in the string.
                    BoardingDroppingPointsModel item = new BoardingDroppingPointsModel(id, address, time, place);
                    listBoardingPoints.add(item);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            // An exception before this point, such as from a null boarding, skips the whole
            // adapter setup and is only logged.
            BoardingAdapter adapter = new BoardingAdapter(context, listBoardingPoints);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Each onCreateView inflates a fresh RecyclerView, so each list gets exactly one
            // divider decoration.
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
