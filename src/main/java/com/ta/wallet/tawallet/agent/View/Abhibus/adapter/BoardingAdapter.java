/*
 * Shows boarding points as a single-choice list. Each row prints the place with its time and the
 * landmark, and checks its radio button only when its position equals selectedPosition. A tap on
 * the row or its radio button records that position, redraws every row so the old check clears,
 * and passes the chosen point to the hosting context, which must implement BoardingPointListener.
 * The list is kept by reference, so changes the caller makes to it appear after the next redraw.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.agent.View.Abhibus.model.BoardingDroppingPointsModel;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;

public class BoardingAdapter extends RecyclerView.Adapter<BoardingAdapter.ViewHolder> {
    /**
     * -1 means no point is chosen yet, so no row is checked. The field is public, so code outside
     * the adapter can read or reset it.
     */
    public int selectedPosition = -1;
    private BoardingPointListener listener;
    private ArrayList<BoardingDroppingPointsModel> points;

    public BoardingAdapter(Context context, ArrayList<BoardingDroppingPointsModel> list) {
        this.points = list;
        // The listener comes from the context, so a context that does not implement
        // BoardingPointListener fails here with a RuntimeException rather than later on a tap.
        if (context instanceof BoardingPointListener) {
            this.listener = (BoardingPointListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Place and time are joined with one space; for example, place X with time 21:30 shows as
        // "X 21:30".
        viewHolder.mTextViewPlace.setText(this.points.get(i).getmPlaceName() + " " + this.points.get(i).getmTime());
        viewHolder.mTextViewLandMark.setText(this.points.get(i).getmLandmark());
        viewHolder.mRadioButton.setChecked(i == this.selectedPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boarding_dropping_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.points.size();
    }

    public interface BoardingPointListener {
        void onBoardingPointSelected(BoardingDroppingPointsModel boardingDroppingPointsModel);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radioButton)
        RadioButton mRadioButton;
        @BindView(R.id.textViewLandMark)
        TextView mTextViewLandMark;
        @BindView(R.id.textViewPlace)
        TextView mTextViewPlace;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            View.OnClickListener clicklistner = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ViewHolder.this.getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an item, such as while it
                    // is being removed, and indexing points with it would fail.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    BoardingAdapter.this.selectedPosition = position;
                    // A full refresh is needed because the previously checked row is not tracked
                    // separately and must be rebound to clear its radio button.
                    BoardingAdapter.this.notifyDataSetChanged();
                    BoardingAdapter.this.listener.onBoardingPointSelected(points.get(selectedPosition));
                }
            };
            itemView.setOnClickListener(clicklistner);
            this.mRadioButton.setOnClickListener(clicklistner);
        }
    }
}
