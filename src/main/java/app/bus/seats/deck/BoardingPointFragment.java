/*
 * Shows a dialog listing boarding points. onCreateView sets a localized title, inflates a list
 * layout and gives the RecyclerView a LinearLayoutManager and a BoardingPointAdapter. The adapter
 * gets the Context passed to the one-argument constructor, or the host activity when that Context
 * is absent.
 */
package app.bus.seats.deck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.BoardingPointAdapter;
import com.telangana.twallet.epos.prod.R;

/**
 * The lint suppression covers the non-default constructor. A fragment recreated by the system goes
 * through the no-argument one, which leaves context null until onCreateView fills it in.
 */
@SuppressLint("ValidFragment")
public class BoardingPointFragment extends DialogFragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    Context context;
    AgentDialogHelper translator = new AgentDialogHelper();

    public BoardingPointFragment()
    {
    }

    public BoardingPointFragment(Context con)
    {
        context = con;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        // getDialog() returns a dialog only while the fragment runs as one, so this fragment must
        // be shown with show() rather than embedded in a layout.
        getDialog().setTitle(translator.getLocalizedString("chooseBoardingPoint", getActivity()));
        View view = inflater.inflate(R.layout.boardingpoint_recyclerview, rootView, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_for_boardingpoint);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the Context handed to the constructor, or getActivity() when the
        // fragment was recreated without one.
        if (context == null) {
            context = getActivity();
        }
        adapter = new BoardingPointAdapter(context);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
