/*
 * Shows dropping points as a single-choice list, using the same row layout as boarding points but
 * with the landmark line hidden. Each row prints place and time and checks its radio button only
 * when its position equals selectedPosition. A tap on the row or the radio button stores the
 * holder's adapter position and rebinds all rows so only the new one stays checked. It then hands
 * the chosen point to the context, which must implement DroppingPointListener.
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

public class DroppingAdapter extends RecyclerView.Adapter<DroppingAdapter.ViewHolder> {
    /**
     * -1 leaves every radio button unchecked until the first tap.
     */
    public int selectedPosition = -1;
    private DroppingPointListener listener;
    private ArrayList<BoardingDroppingPointsModel> points;

    public DroppingAdapter(Context context, ArrayList<BoardingDroppingPointsModel> list) {
        this.points = list;
        // A context that is not a DroppingPointListener is rejected here with a RuntimeException.
        if (context instanceof DroppingPointListener) {
            this.listener = (DroppingPointListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onBindViewHolder(DroppingAdapter.ViewHolder viewHolder, final int i) {
        // Place and time are joined with one space; for example, X and 06:15 give "X 06:15".
        viewHolder.mTextViewPlace.setText(this.points.get(i).getmPlaceName() + " " + this.points.get(i).getmTime());
        // The landmark is hidden so the row takes no space for it, on every bind,
        // since the shared layout shows it by default.
        viewHolder.mTextViewLandMark.setVisibility(View.GONE);
        // Binding sets the checked state both ways, so a recycled row never keeps a check from
        // another position.
        viewHolder.mRadioButton.setChecked(i == this.selectedPosition);
    }

    @Override
    public DroppingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DroppingAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boarding_dropping_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.points.size();
    }

    public interface DroppingPointListener {
        void onDroppingPointSelected(BoardingDroppingPointsModel boardingDroppingPointsModel);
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
                    // The position is taken from the holder when the tap happens and is also used
                    // to index points for the listener call below.
                    DroppingAdapter.this.selectedPosition = ViewHolder.this.getAdapterPosition();
                    // Every row is rebound so the previously checked one clears.
                    DroppingAdapter.this.notifyDataSetChanged();
                    DroppingAdapter.this.listener.onDroppingPointSelected(points.get(selectedPosition));
                }
            };
            itemView.setOnClickListener(clicklistner);
            this.mRadioButton.setOnClickListener(clicklistner);
        }
    }
}
