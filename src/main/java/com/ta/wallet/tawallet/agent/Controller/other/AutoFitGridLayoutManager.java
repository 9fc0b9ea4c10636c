/*
 * Grid layout manager that, before a layout pass, recomputes its span count as how many columns of
 * columnWidth fit across the padded cross-axis space, then lays out as usual.
 */
package com.ta.wallet.tawallet.agent.Controller.other;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {
    private int columnWidth;
    private boolean columnWidthChanged;

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (this.columnWidthChanged && this.columnWidth > 0) {
            int availWidth;
            int width;
            // orientation 1 is vertical
            if (getOrientation() == 1) {
                availWidth = getWidth() - getPaddingRight();
                width = getPaddingLeft();
            } else {
                availWidth = getHeight() - getPaddingTop();
                width = getPaddingBottom();
            }
            // At least one span; e.g. a 1000 px width with 40 px of total padding and 200 px
            // columns gives 960 / 200 = 4 spans.
            setSpanCount(Math.max(1, (availWidth - width) / this.columnWidth));
            this.columnWidthChanged = false;
        }
        super.onLayoutChildren(recycler, state);
    }

    protected AutoFitGridLayoutManager() {
        super(null, 1);
    }
}
