/*
 * Edit text for PIN or code entry that drops its background and draws one underline per slot, with
 * each typed character drawn above its slot. The slot count comes from the XML android:maxLength
 * attribute, default 4, and outside the layout editor the theme's colors replace the fallback line
 * colors. Selection menus are suppressed, and a click always moves the caret to the end before
 * reaching any listener the caller set.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.razorpay.R;

public class PinEntryEditText extends EditText {
    /**
     * Sizes are in dp and scaled to pixels by the display density in init; a negative spacing
     * makes the gaps as wide as the slots.
     */
    private float charSpacing = 24;
    private float charCount = 6;
    private float charWidth;
    private float textBottomOffset = 8;
    private Paint paint;
    private View.OnClickListener clickListener;
    private int maxLength = 6;
    private float normalLineWidth = 1;
    private float focusedLineWidth = 2;
    /**
     * Line colors by state: selected marks the slot for the next character, focused the other
     * slots, and unfocused all slots.
     */
    int[][] stateSets = new int[][]{
            new int[]{android.R.attr.state_selected},
            new int[]{android.R.attr.state_focused},
            new int[]{-android.R.attr.state_focused}
    };
    int[] stateColors = new int[]{Color.GREEN, Color.BLACK, Color.GRAY};
    ColorStateList stateColorList = new ColorStateList(stateSets, stateColors);

    /**
     * Access to state color list
     *
     * @param stateSet {@link android.util.StateSet}
     * @return color value
     */
    private int getStateColor(int... stateSet) {
        return stateColorList.getColorForState(stateSet, Color.GRAY);
    }

    private void init(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        // With density 2, lines are 2 px normally and 4 px when focused.
        normalLineWidth *= density;
        focusedLineWidth *= density;

        paint = new Paint(getPaint());
        paint.setStrokeWidth(normalLineWidth);

        if (!isInEditMode()) {
            TypedValue typedValue = new TypedValue();
            // In the layout preview the defaults green, black and gray stay.
            context.getTheme().resolveAttribute(R.attr.colorControlActivated, typedValue, true);
            stateColors[0] = typedValue.data;
            context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
            stateColors[1] = typedValue.data;
            context.getTheme().resolveAttribute(R.attr.colorControlHighlight, typedValue, true);
            stateColors[2] = typedValue.data;
        }

        // Removes the standard underline background; onDraw supplies the slot lines instead.
        setBackgroundResource(0);

        charSpacing *= density;
        textBottomOffset *= density;
        // The raw XML maxLength sets both the slot count and maxLength; without it both are 4.
        charCount = maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
        // Uses super because this class's override throws; every callback returns false, so no
        // selection action mode starts.
        super.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // The caller's listener is kept in clickListener by the override below and runs after the
        // caret moves to the end.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(getText().length());
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    private void updateLinePaint(boolean isLastCharReached) {
        if (isFocused()) {
            paint.setStrokeWidth(focusedLineWidth);
            paint.setColor(getStateColor(android.R.attr.state_focused));
            // The slot at index textLength, where the next character goes, switches to the
            // selected color while focused.
            if (isLastCharReached) {
                paint.setColor(getStateColor(android.R.attr.state_selected));
            }
        } else {
            paint.setStrokeWidth(normalLineWidth);
            paint.setColor(getStateColor(-android.R.attr.state_focused));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        if (charSpacing < 0) {
            // Negative spacing means n slots and n - 1 equal gaps, e.g. 300 px over 4 slots gives
            // 300 / 7, about 42.9 px each.
            charWidth = availableWidth / (charCount * 2 - 1);
        } else {
            // Otherwise spacing is fixed; 300 px, 4 slots and 48 px spacing give (300 - 144) / 4 =
            // 39 px per slot.
            charWidth = (availableWidth - (charSpacing * (charCount - 1))) / charCount;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        Editable text = getText();
        int textLength = text.length();
        float[] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);
        for (int i = 0; i < charCount; i++) {
            updateLinePaint(i == textLength);
            canvas.drawLine(startX, bottom, startX + charWidth, bottom, paint);
            if (getText().length() > i) {
                // Character i sits textBottomOffset above the line, shifted by half the slot width
                // minus half the first character's width.
                canvas.drawText(text, i, i + 1, startX + (charWidth / 2 - textWidths[0] / 2), bottom - textBottomOffset, getPaint());
            }
            if (charSpacing < 0) {
                startX += charWidth * 2;
            } else {
                startX += (charWidth + charSpacing);
            }
        }
    }
}
