/*
 * A WebView that, on every touch event, asks its ancestor views not to intercept the gesture, so
 * an enclosing scroll container does not take scrolls meant for it.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {
    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }
}
