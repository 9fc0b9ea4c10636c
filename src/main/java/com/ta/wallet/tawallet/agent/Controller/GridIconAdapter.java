/*
 * Supplies a grid widget with one cell per label. Each cell shows that label's text and the icon
 * at the same index of the icon array. Cells are inflated from one layout, and their text and
 * image views are cached in a holder stored as the view's tag.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.telangana.twallet.epos.prod.R;

public class GridIconAdapter extends BaseAdapter {

    Context context = null;
    String[] labels = null;
    int[] icons = null;
    LayoutInflater inflater = null;

    public GridIconAdapter(Context context, String[] textArray, int[] imageArray) {
        this.context = context;
        labels = textArray;
        icons = imageArray;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only the label array sets the item count, so the icon array needs at least as many
        // entries or getView fails on the extra positions.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the label, so a caller of getItem(2) gets 2, not
        // text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.gridview_layout, null);
            holder.text = (CustomTextView) convertView.findViewById(R.id.gridTxt);
            LinearLayout lin = (LinearLayout) convertView.findViewById(R.id.lin);
            holder.image = (ImageView) convertView.findViewById(R.id.gridImg);
            // The holder stored as the tag lets a recycled view rebind in the else branch without
            // searching its children again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(labels[position]);

        holder.image.setImageResource(icons[position]);

        return convertView;
    }

    public class ViewHolder {
        CustomTextView text;
        ImageView image;
    }
}
