/*
 * Shows or hides all of its children at once by switching its own visibility, with a flag that
 * follows the last call and starts as expanded.
 */
package com.ta.wallet.tawallet.agent.Controller.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout whose content can be collapsed (hidden) and expanded (shown) again.
 */
public class ExpandableLayout extends FrameLayout {
    private boolean expanded = true;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        setVisibility(VISIBLE);
    }

    public void collapse() {
        expanded = false;
        // GONE also gives the layout's space back to its parent.
        setVisibility(GONE);
    }
}
