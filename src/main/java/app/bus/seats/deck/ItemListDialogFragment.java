/*
 * Shows a bottom sheet listing travel class names, reports the tapped row's position to a
 * listener, then closes. newInstance stores a row count and the names array in the arguments, and
 * onCreateView builds a ClassAdapter from them. onAttach takes the listener from the parent
 * fragment or, when there is none, from the host context. Clicks take effect only between attach
 * and detach, because onDetach clears the listener.
 */
package app.bus.seats.deck;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telangana.twallet.epos.prod.R;

public class ItemListDialogFragment extends BottomSheetDialogFragment {

    private ClassClickListener listener;

    public static ItemListDialogFragment newInstance(int itemCount, String[] s) {
        final ItemListDialogFragment fragment = new ItemListDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("item_count", itemCount);
        args.putStringArray("travel_class", s);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is the parent fragment when nested, otherwise the host
        Fragment parent = getParentFragment();
        if (parent != null) {
            // The cast throws ClassCastException if the chosen parent or host does not implement
            // ClassClickListener.
            listener = (ClassClickListener) parent;
        } else {
            listener = (ClassClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_item_list_dialog, container, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reading arguments assumes the fragment was made through newInstance. Without arguments,
        // getArguments() is null and this line throws.
        recyclerView.setAdapter(new ClassAdapter(getArguments().getInt("item_count"),getArguments().getStringArray("travel_class")));
        return view;
    }

    @Override
    public void onDetach() {
        // Clearing the reference stops the sheet from holding the parent or host after it is
        // detached.
        listener = null;
        super.onDetach();
    }

    public interface ClassClickListener {
        void onClassClicked(int position);
    }

    private class ClassAdapter extends RecyclerView.Adapter<ClassViewHolder> {
        private final int count;
        private final String[] classNames;

        /**
         * count sets how many rows exist and classNames supplies their text, so count must not
         * exceed the array length. For example, count 4 with three names fails with
         * ArrayIndexOutOfBoundsException when position 3 is bound.
         */
        ClassAdapter(final int count,String[] s) {
            this.count = count;
            classNames = s;
        }

        @Override
        public void onBindViewHolder(final ClassViewHolder holder, final int position) {
            holder.textView.setText(classNames[position]);
        }

        @Override
        public ClassViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
            return new ClassViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    private class ClassViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ClassViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_item_list_dialog_item, parent, false));
            textView = itemView.findViewById(R.id.text);
            // The handler reads the holder's adapter position at click time, so the reported index
            // matches the row's current place rather than the one it had at creation.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click arriving after onDetach finds listener null, so it neither reports a
                    // position nor dismisses the sheet.
                    if (listener != null) {
                        listener.onClassClicked(getAdapterPosition());
                        ItemListDialogFragment.this.dismiss();
                    }
                }
            });
        }
    }


}
