/*
 * Keeps the whole image transform in one Matrix and tracks zoom separately in scale, measured
 * against the fitted size, so 1 means fitted. fitToView rebuilds the matrix from scratch whenever
 * the view size or the drawable changes. Pinch and drag both post changes onto the same matrix and
 * call keepInside before applying it, so the edge rule holds after every gesture step.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Full screen image page view: the image starts fitted to the view, can be zoomed with two fingers
 * (1x to 4x) and dragged while zoomed, never past its edges.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Relative to the fitted scale, not the matrix's absolute scale; fitToView resets it to 1.
     */
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the running product, then recomputes factor so the matrix gets only the
                // allowed part. For example, at scale 3.5 a pinch of 1.5 targets 5.25, which is
                // clamped to 4, so factor becomes 4/3.5, about 1.14.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                // Scaling about the focus point keeps the spot under the fingers still.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    /** Centers the image, scaled to fit inside the view, and resets the zoom. */
    private void fitToView() {
        Drawable d = getDrawable();
        // Nothing can be fitted until the view is laid out and the drawable has a real size;
        // onSizeChanged runs this again once layout gives a size.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Takes the smaller ratio so the whole image fits. For example, a 2000x1000 image in a
        // 1000x1000 view gets 0.5, ends up 500 tall, and is shifted down by 250.
        float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(fit, fit);
        matrix.postTranslate((getWidth() - fit * d.getIntrinsicWidth()) / 2f, (getHeight() - fit * d.getIntrinsicHeight()) / 2f);
        scale = 1f;
        setImageMatrix(matrix);
    }

    /** Moves the image back so that no gap opens at an edge it covers, and centers it where it is smaller. */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Reads the current scale and translation; only scales and translations are ever posted,
        // so MSCALE gives the drawn size directly.
        float[] v = new float[9];
        matrix.getValues(v);
        float w = d.getIntrinsicWidth() * v[Matrix.MSCALE_X];
        float h = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
        // An image narrower than the view is centered. A wider one has its translation clamped
        // between width minus w and 0 so neither edge shows a gap, and dx is the move from where
        // it is now.
        float dx = w <= getWidth() ? (getWidth() - w) / 2f - v[Matrix.MTRANS_X]
                : Math.min(0, Math.max(getWidth() - w, v[Matrix.MTRANS_X])) - v[Matrix.MTRANS_X];
        float dy = h <= getHeight() ? (getHeight() - h) / 2f - v[Matrix.MTRANS_Y]
                : Math.min(0, Math.max(getHeight() - h, v[Matrix.MTRANS_Y])) - v[Matrix.MTRANS_Y];
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so it can track pinches.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger, outside a pinch, and only when zoomed; at 1x the
                // fitted image stays in place.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInside();
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the anchor moves to the finger that remains, so the next
                // move does not jump.
                last.set(event.getX(event.getActionIndex() == 0 ? 1 : 0), event.getY(event.getActionIndex() == 0 ? 1 : 0));
                break;
            default:
                break;
        }
        // Returns true for every event, including ACTION_DOWN, so the rest of the gesture keeps
        // arriving.
        return true;
    }
}
