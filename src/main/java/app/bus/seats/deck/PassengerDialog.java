/*
 * Bottom sheet for picking adult, child and infant counts, which reports the result to a listener.
 * newInstance puts the starting counts in the arguments bundle. onViewCreated runs after
 * onCreateView has wired the plus and minus buttons, and it copies those counts into the three
 * count fields and their text views, so every handler reads and updates the same fields. The
 * handlers keep the total at 9 or less, at least one adult and no more infants than adults, and
 * they report refusals through listener.toastMaker. OK sends the current counts through
 * onPassengerSet, and Cancel sends onItemClicked(0).
 */
package app.bus.seats.deck;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telangana.twallet.epos.prod.R;

public class PassengerDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    ImageButton adultAddButton;
    ImageButton childrenAddButton;
    ImageButton infantAddButton;
    ImageButton adultMinusButton;
    ImageButton childrenMinusButton;
    ImageButton infantRemoveButton;

    /**
     * These defaults are overwritten in onViewCreated by the values given to newInstance.
     */
    int adultCount = 1;
    int childrenCount = 0;
    int infantCount = 0;

    TextView adultCountText;
    TextView childrenCountText;
    TextView infantCountText;

    Button cancelButton;
    Button okButton;


    /**
     * Set in onAttach and cleared in onDetach. Every button handler calls it, so it has to be
     * non-null while the sheet is showing.
     */
    private PassengerListener listener;

    /**
     * The counts go into the arguments bundle, which the fragment framework keeps when it
     * recreates the dialog through the empty constructor. onViewCreated reads them back under the
     * keys "adult", "children" and "infants".
     */
    public static PassengerDialog newInstance(int adult, int children, int infants) {
        PassengerDialog apage = new PassengerDialog();
        Bundle b = new Bundle();
        b.putInt("adult", adult);
        b.putInt("children", children);
        b.putInt("infants", infants);

        apage.setArguments(b);
        return apage;
    }

    public PassengerDialog() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment, when there is one, receives the callbacks ahead of the host activity.
        // Whichever is chosen has to implement PassengerListener, or the cast throws
        // ClassCastException.
        Fragment parent = getParentFragment();
        if (parent != null) {
            listener = (PassengerListener) parent;
        } else {
            listener = (PassengerListener) context;
        }
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.passenger_dialog, container, false);


        cancelButton = (Button) v.findViewById(R.id.buttonCancel);

        okButton = (Button) v.findViewById(R.id.buttonOk);


        adultAddButton = (ImageButton) v.findViewById(R.id.adultAdd);
        adultMinusButton = (ImageButton) v.findViewById(R.id.adultMinus);
        childrenAddButton = (ImageButton) v.findViewById(R.id.childrenAdd);
        childrenMinusButton = (ImageButton) v.findViewById(R.id.childrenMinus);
        infantAddButton = (ImageButton) v.findViewById(R.id.infantAdd);
        infantRemoveButton = (ImageButton) v.findViewById(R.id.infantRemove);

        adultCountText = (TextView) v.findViewById(R.id.adultCount);
        childrenCountText = (TextView) v.findViewById(R.id.childrenCount);
        infantCountText = (TextView) v.findViewById(R.id.infantCount);


        // Adds only while adults are below 9 and the total is below 9. For example, 3 adults, 4
        // children and 2 infants total 9, so the press only shows the limit toast.
        adultAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adultCount < 9 && (adultCount + childrenCount + infantCount) < 9){
                    adultCountText.setText(String.valueOf(++adultCount));
                }
                else {
                    listener.toastMaker("Reached Maximum Limit of Passengers");
                }
            }
        });

        // The branches are tested in order. Decrementing needs more than one adult and more adults
        // than infants. With 2 adults and 2 infants the second branch explains the infant rule.
        // With 1 adult and 0 infants the third branch gives the minimum message. With 1 adult and
        // 1 infant the infant message shows, because the second branch is checked first.
        adultMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adultCount > 1 && adultCount > infantCount) {
                    adultCountText.setText(String.valueOf(--adultCount));
                }
                else if (adultCount == infantCount){
                    listener.toastMaker("Number of Infants Cannot Exceed Number Adults");
                }
                else if (adultCount == 1){
                    listener.toastMaker("Minimum 1 Adult Passenger");
                }
            }
        });

        childrenAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Children have no cap of their own, only the shared total below 9.
                if ((adultCount + childrenCount + infantCount) < 9 ){
                    childrenCountText.setText(String.valueOf(++childrenCount));
                }else {
                    listener.toastMaker("Reached Maximum Limit of Passengers");
                }


            }
        });
        childrenMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at zero, and a press at zero shows no message.
                if (childrenCount != 0){
                    childrenCountText.setText(String.valueOf(--childrenCount));
                }
            }
        });
        infantAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total limit is checked first. Within it, an infant is added only while
                // infants are fewer than adults; otherwise the press does nothing and shows no
                // toast.
                if (((adultCount + childrenCount  + infantCount) < 9) ){
                    if (infantCount < adultCount){
                        infantCountText.setText(String.valueOf(++infantCount));
                    }
                }
                else {
                    listener.toastMaker("Reached Maximum Limit of Passengers");
                }
            }
        });
        infantRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at zero. Removing an infant cannot break the
                // infants-not-above-adults rule, so no other check is needed.
                if (infantCount != 0){
                    infantCountText.setText(String.valueOf(--infantCount));
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(0);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the live field values rather than the arguments, so every change made in
                // the sheet is included.
                listener.onPassengerSet(adultCount, childrenCount, infantCount);
            }
        });


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the text views already exist. It expects the arguments
        // bundle that newInstance sets.
        adultCount = getArguments().getInt("adult");
        childrenCount = getArguments().getInt("children");
        infantCount = getArguments().getInt("infants");

        adultCountText.setText(String.valueOf(getArguments().getInt("adult")));
        childrenCountText.setText(String.valueOf(getArguments().getInt("children")));
        infantCountText.setText(String.valueOf(getArguments().getInt("infants")));

    }

    @Override
    public void onDetach() {
        // Cleared before super so the dialog holds no reference to its host once it is detached.
        listener = null;
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Implemented by the parent fragment or by the host activity, whichever onAttach picks.
     */
    public interface PassengerListener {

        void onItemClicked(int item);
        void toastMaker(String message);
        void onPassengerSet(int adult, int children, int infants);

    }
}
