/*
 * Draws a selection indicator and a bottom border under the tab views this layout holds as
 * children. A pager reports its scroll through onPageScrolled, which stores the position and
 * offset and invalidates. onDraw then places and colors the indicator under the selected child,
 * sliding and blending it toward the next child as the offset grows. Colors come from a custom
 * TabColorizer when one is set, otherwise from the built-in SimpleTabColorizer. Setting explicit
 * indicator colors discards the custom colorizer.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {
    private int selectedPosition;
    private float positionOffset;

    private final int selectedIndicatorThickness;
    private final Paint indicatorPaint;

    private final int defaultDividerColor;
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final SimpleTabColorizer defaultColorizer;
    private SlidingTabLayout.TabColorizer customTabColorizer;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default; without this call the indicator and border would
        // never be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        // Keeps the theme foreground's RGB and replaces its alpha with 0x26.
        defaultDividerColor = withAlpha(themeForegroundColor, (byte) 0x26);

        defaultColorizer = new SimpleTabColorizer();
        // A single default color, so every position maps to it through the modulo in
        // getIndicatorColor.
        defaultColorizer.setIndicatorColors(-13388315);

        // This evaluates to 0 at any density, so the border rectangle spans no height.
        bottomBorderThickness = (int) ((0f) * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultDividerColor);

        // 3dp converted to pixels; for example, density 2.0 gives 6px.
        selectedIndicatorThickness = (int) (3 * density);
        indicatorPaint = new Paint();
    }

    /**
     * Each channel takes ratio of color1 plus 1 - ratio of color2, and the result is opaque.
     * Example: red 200 and 100 at ratio 0.25 give 0.25*200 + 0.75*100 = 125.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = (1f - ratio);
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Receives the page index and the fraction scrolled toward the next page; it only stores them
     * and schedules a redraw.
     */
    void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null
                ? customTabColorizer : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition is not clamped, so it must be a valid child index.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // The indicator is interpolated only while partly scrolled and when a next tab exists;
            // the last tab always uses its own bounds.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // nextColor is weighted by the offset, so the color shifts from the current
                    // tab's to the next tab's as the offset rises.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Example: offset 0.5, current left 0 and next left 100 give left 50; the right
                // edge follows the same rule.
                left = (int) ((positionOffset * nextTitle.getLeft()) +
                        ((1.0f - positionOffset) * left));
                right = (int) ((positionOffset * nextTitle.getRight()) +
                        ((1.0f - positionOffset) * right));
            }

            indicatorPaint.setColor(color);
            // The indicator fills the bottom selectedIndicatorThickness pixels, between the
            // computed left and right.
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height,
                    indicatorPaint);
        }


        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        @Override
        public final int getIndicatorColor(int position) {
            // Positions cycle through the colors: with {A, B}, position 3 gets B. An empty array
            // would make the modulo divide by zero.
            return indicatorColors[position % indicatorColors.length];
        }
    }
}
