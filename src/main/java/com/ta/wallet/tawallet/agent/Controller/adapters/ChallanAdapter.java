/*
 * Shows pending traffic challans as selectable cards and reports each checkbox change, by
 * position, to a ChallanSelectionListener. The constructor sorts the given list in place by
 * PendingChallan's natural order before anything is shown. Each bind copies the model's selection
 * into the checkbox while the binding flag is set, so only user taps reach the listener. The
 * adapter never writes isSelected back, so the listener has to store the new state for recycled
 * rows to show it. A row's image, a Base64 string, is decoded during binding and shown in a dialog
 * when tapped.
 */
package com.ta.wallet.tawallet.agent.Controller.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.PendingChallan;
import com.telangana.twallet.epos.prod.R;

import java.util.ArrayList;
import java.util.Collections;

public class ChallanAdapter extends RecyclerView.Adapter<ChallanAdapter.ChallanViewHolder> {
    ArrayList<PendingChallan> challans;
    Context context;
    AgentDialogHelper helper = new AgentDialogHelper();
    ChallanSelectionListener selectionListener;
    // true while a row is being bound, so programmatic check changes are not reported
    private boolean binding;

    public ChallanAdapter(ArrayList<PendingChallan> challans, Context context) {
        // Sorting also reorders the caller's list, since the same list object is kept, so the
        // positions reported to the listener index this sorted order.
        Collections.sort(challans);
        this.challans = challans;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ChallanViewHolder holder, int position) {
        // The flag must stay set until the check state has been applied. setChecked fires the
        // holder's listener synchronously, so without the flag a recycled view would report a
        // change the user never made.
        binding = true;

        holder.checkBox.setChecked(challans.get(position).isSelected());
        // The tag links the checkbox to its current challan and is replaced on every bind as
        // holders are recycled.
        holder.checkBox.setTag(challans.get(position));

        holder.challanNo.setText(challans.get(position).getCHALLANNO());
        holder.offenceType.setText(helper.getLocalizedString("offencetype",context)+" "+ challans.get(position).getVIOLATIONS());
        holder.policeStation.setText(helper.getLocalizedString("psname",context)+ " "+challans.get(position).getBOOKEDPOLICESTATIONNAME());
        holder.location.setText(helper.getLocalizedString("location",context)+ " " + challans.get(position).getPLACEOFVIOLATION());
        holder.offenceDate.setText(helper.getLocalizedString("offencedate",context)+ " "+helper.formatDateDisplay(challans.get(position).getOFFENCEDATE()) );
        holder.offenceTime.setText(helper.getLocalizedString("offencetime",context)+ " "+helper.formatDateDisplay(challans.get(position).getOFFTIME()) );

        // The amount is shown as given after the rupee sign, with no number formatting.
        holder.payAmount.setText("\u20b9"+challans.get(position).getCOMPOUNDINGAMOUNT());

        holder.violationImage.setText(Html.fromHtml(helper.getLocalizedString("showImage",context)));

        final String imgUrl = challans.get(position).getIMGURL().toString();

        // The image text is decoded on every bind, before the click check below, and the resulting
        // bitmap is captured by the click listener.
        byte[] decodeString = Base64.decode(imgUrl, Base64.DEFAULT);
        final Bitmap bitmap = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);

        holder.violationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "NA" or an empty string marks a challan without an image; tapping such a row
                // shows a localized not-found message instead of the image dialog.
                if (imgUrl != null && !imgUrl.equalsIgnoreCase("NA") && !imgUrl.equalsIgnoreCase("")) {
                    helper.showImageDialog(bitmap,"Violation",context);
                } else {
                    helper.showMessageDialog(context, helper.getLocalizedString("oops",context), helper.getLocalizedString("imageNotFound",context));
                }
            }
        });
        binding = false;


    }

    @NonNull
    @Override
    public ChallanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_echallanadisplay, parent, false);
        ChallanViewHolder viewHolder = new ChallanViewHolder(v);
        return viewHolder;

    }

    /**
     * This must be set before a user can toggle any checkbox, because onCheckedChanged calls the
     * listener without a null check.
     */
    public void setSelectionListener(ChallanSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return challans.size();
    }


    public class ChallanViewHolder extends RecyclerView.ViewHolder {
        private AppCompatCheckBox checkBox;
        private CustomTextView challanNo, offenceType, policeStation,location,offenceDate,offenceTime,payAmount,violationImage;


        public ChallanViewHolder(@NonNull View itemView) {
            super(itemView);

            CardView cv = (CardView) itemView.findViewById(R.id.cvechallanList);

            RelativeLayout bg = itemView.findViewById(R.id.rlEchallan);

            checkBox = itemView.findViewById(R.id.cbselectChallans);
            challanNo = itemView.findViewById(R.id.tveChallan_no);
             offenceType = itemView.findViewById(R.id.tvOffenceType);
            policeStation = itemView.findViewById(R.id.tvPSName);
            location = itemView.findViewById(R.id.tvLocation);

            offenceDate = itemView.findViewById(R.id.tvOffenceDate);
            offenceTime = itemView.findViewById(R.id.tvOffenceTime);
            payAmount = itemView.findViewById(R.id.tvChallanPayAmount);
            violationImage = itemView.findViewById(R.id.tvViolationImage);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!binding) {
                        // getAdapterPosition gives the row's position in the sorted list at the
                        // time of the tap, not the position it was bound at.
                        selectionListener.onItemSelected(getAdapterPosition(), isChecked);
                    }

                }
            });
        }
    }

    /**
     * Receives the row's position in the sorted list and the new checked state for each user tap.
     */
    public interface ChallanSelectionListener {
        void onItemSelected(int position, boolean isSelected);
    }
}
