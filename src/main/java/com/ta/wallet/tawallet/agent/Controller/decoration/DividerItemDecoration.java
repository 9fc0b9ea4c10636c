/*
 * Draws the theme's list divider between RecyclerView rows. The constructor reads the listDivider
 * drawable and checks the orientation. getItemOffsets then reserves a strip the divider's
 * intrinsic size below or beside each child. onDraw paints the divider into that strip each frame,
 * using drawHorizontal for vertical lists and drawVertical for horizontal ones.
 */
package com.ta.wallet.tawallet.agent.Controller.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context c, int orientation){
        // The TypedArray is recycled right after the drawable is read, as the framework requires,
        // while the drawable itself stays in divider.
        final TypedArray styleArray = c.obtainStyledAttributes(ATTRS);
        divider = styleArray.getDrawable(0);
        styleArray.recycle();
        setOrientation(orientation);
    }

    /**
     * Reserves space on the same side the draw methods paint: below for vertical lists, to the
     * right otherwise. With a 2px divider, each row gets 2px of extra bottom spacing.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if(orientation == RecyclerView.VERTICAL){
            outRect.set(0,0,0, divider.getIntrinsicHeight());
        }
        else {
            outRect.set(0,0,divider.getIntrinsicWidth(), 0);
        }
    }

    // Draws a divider below each child in vertical lists, to the right of each child otherwise
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if(orientation == RecyclerView.VERTICAL){
            drawHorizontal(c,parent);
        }
        else {
            drawVertical(c, parent);
        }

    }

    /**
     * Paints a strip right of each child. Its x range starts at the child's right edge plus the
     * right margin and spans the divider's intrinsic width. Its y range runs from the parent's top
     * padding to its height minus bottom padding. Here top and bottom hold x positions and left
     * and right hold y positions, matching the argument order of setBounds.
     */
    public void drawVertical(Canvas c, RecyclerView parent){
        final int left = parent.getPaddingTop();
        final int right = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for(int i=0; i<childCount; i++){
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getRight() + params.rightMargin;
            final int bottom = top + divider.getIntrinsicWidth();

            divider.setBounds(top, left, bottom ,right);
            divider.draw(c);
        }
    }

    /**
     * Example: a child with bottom 200, bottomMargin 8 and a 2px divider gets bounds y 208 to 210
     * across the parent's padded width, which falls in the strip getItemOffsets reserved.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent){
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for(int i=0; i<childCount; i++){
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top ,right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Only RecyclerView.HORIZONTAL or VERTICAL is accepted; any other value throws
     * IllegalArgumentException before the field is assigned, so the current orientation stays.
     */
    public void setOrientation(int orientation){
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
