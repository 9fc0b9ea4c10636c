package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Wraps a GestureDetector, and the host must pass each touch event to handleTouch. Swipes and
 * double taps are reported to SwipeListener.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
    private Activity activity;
    public GestureDetector detector;
    public SwipeListener listener;

    /**
     * Pixel thresholds for onFling. A swipe counts only if its main-axis distance exceeds 100,
     * neither axis exceeds 350, and the speed on that axis exceeds 100.
     */
    private int minSwipeDistance = 100, maxSwipeOffset = 350, minSwipeVelocity = 100;

    private int mode = 2;
    private boolean enabled = true;
    private boolean tapPending = false;

    public SwipeGestureListener(Activity activity, SwipeListener listener)
    {
        this.activity = activity;
        detector = new GestureDetector(activity, this);
        this.listener = listener;
    }

    /** Pass an MotionEvent to handle it */
    public void handleTouch(MotionEvent event)
    {
        if (!enabled) return; // Do nothing if not enalbed

        // Detector callbacks, including onSingleTapUp, run inside this call, so tapPending is
        // already updated for the switch below.
        boolean gestureDetected = detector.onTouchEvent(event); // Detect gesture

        switch (mode)
        {
            case 1: // In case of mode 1, cancel every event
            {
                event.setAction(MotionEvent.ACTION_CANCEL);
                break;
            }

            case 2: // In case of mode 2, cancel the event up event if a gesture was detected
            {
                // -13 marks the event re-dispatched from onSingleTapConfirmed. It is restored to
                // ACTION_UP so the target sees a normal release.
                if (event.getAction() == -13) // Special case (ACTION_UP caught in onSingleTapConfirmed method)
                {
                    event.setAction(MotionEvent.ACTION_UP);
                }
                else if (gestureDetected)
                {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                else if (tapPending) // Single tap detected
                {
                    // The up event that completed a single tap is rewritten to ACTION_DOWN, and
                    // the flag is cleared.
                    event.setAction(MotionEvent.ACTION_DOWN);
                    tapPending = false;
                }
                break;
            }
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        listener.onDoubleTap();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event)
    {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        float xDiff = Math.abs(e1.getX() - e2.getX());
        float yDiff = Math.abs(e1.getY() - e2.getY());

        // Example: a drag from x=400 to x=250 gives xDiff 150. With yDiff at most 350 and
        // |velocityX| over 100, it reports direction 3.
        if (xDiff > maxSwipeOffset || yDiff > maxSwipeOffset) // Too long swipe (invalid)
            return false;

        // Horizontal is checked first, so a diagonal passing both tests reports 3 or 4. Codes are
        // 1 up, 2 down, 3 leftward, 4 rightward.
        if (Math.abs(velocityX) > minSwipeVelocity && xDiff > minSwipeDistance) // If user swiped horizontally
        {
            if (e1.getX() > e2.getX()) // Right to left swipe
                listener.onSwipe(3);
            else // Left to right swipe
                listener.onSwipe(4);
        }
        else if (Math.abs(velocityY) > minSwipeVelocity && yDiff > minSwipeDistance) // If user swiped vertically
        {
            if (e1.getY() > e2.getY()) // Down to up swipe
                listener.onSwipe(1);
            else // Up to down swipe
                listener.onSwipe(2);
        }
        else
            return false;

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {
        if (mode == 2)
        {
            event.setAction(-13);
            activity.dispatchTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
        tapPending = true;
        return false;
    }

    public interface SwipeListener
    {
        void onSwipe(int direction);

        void onDoubleTap();
    }
}
