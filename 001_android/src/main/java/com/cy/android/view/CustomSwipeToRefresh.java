package com.cy.android.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves sideways drags to its content: once a gesture has moved further
 * horizontally than the touch slop it is no longer taken for a pull-to-refresh, so horizontally
 * scrolling rows (image strips) inside the list keep working.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mPrevX;

    public CustomSwipeToRefresh(Context context) {
        this(context, null);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled to the screen density, so the sideways threshold is about the same physical
        // distance on every device.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded only on down. Every move is measured from the touch-down point, not
                // from the previous move.
                mPrevX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = Math.abs(event.getX() - mPrevX);
                // Past the slop sideways the event is not intercepted, so the child keeps the
                // drag.
                if (xDiff > mTouchSlop) {
                    return false;
                }
                break;
            default:
                break;
        }
        // Downs and small moves go to the normal pull-to-refresh logic.
        return super.onInterceptTouchEvent(event);
    }
}
