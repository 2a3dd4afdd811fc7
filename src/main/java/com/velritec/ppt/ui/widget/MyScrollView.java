/*
 * ScrollView whose touch scrolling can be switched off through a layout attribute or setScroll,
 * and which reports vertical scroll moves with their direction to one listener. The flag starts
 * true, the attribute may override it at construction, and setScroll can change it at any time.
 */
package com.velritec.ppt.ui.widget;

import res.StyleableRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public final class MyScrollView extends ScrollView {
    /**
     * Only onTouchEvent checks this, so scrolling started from code still moves the view when it
     * is false.
     */
    private boolean scrollEnabled;

    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScroll(int scrollY, int oldScrollY, boolean isScrollDown);
    }

    public MyScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MyScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Set before the attributes are read; the attribute lookup also defaults to true.
        this.scrollEnabled = true;
        initAttributes(context, attributeSet);
    }

    private final void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableRes.MY_SCROLL_VIEW);
        this.scrollEnabled = typedArray.getBoolean(StyleableRes.MY_SCROLL_VIEW_SCROLL_ENABLED, true);
        // Returns the TypedArray to the pool; it must not be read after this.
        typedArray.recycle();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        OnScrollListener onScrollListener = this.scrollListener;
        if (onScrollListener != null) {
            // The listener gets true when the vertical offset grew and false when it shrank. It is
            // not called when only the horizontal offset changed.
            if (oldY < y) {
                onScrollListener.onScroll(y, oldY, true);
            } else if (oldY > y) {
                onScrollListener.onScroll(y, oldY, false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // When disabled, returning true consumes every touch so the ScrollView never drags or
        // flings.
        return this.scrollEnabled ? super.onTouchEvent(motionEvent) : true;
    }

    public final void setOnMyScrollListener(OnScrollListener onScrollListener) {
        // Replaces any earlier listener; null stops the callbacks.
        this.scrollListener = onScrollListener;
    }

    public final void setScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
