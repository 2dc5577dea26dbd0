package com.cy.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ortiz.touch.TouchImageView;

/**
 * Pager for zoomable pictures (image preview, banners, guide pages). A zoomed TouchImageView gets
 * horizontal drags first, so panning inside the picture wins over changing page; and the pointer
 * index errors the support ViewPager can throw on quick multi-touch are swallowed instead of
 * crashing.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true tells the pager that a child can scroll that way, so the pager leaves the
     * drag to it.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Only TouchImageView gets this check; every other child uses ViewPager's default test.
        if (v instanceof TouchImageView) {
            // dx is the drag distance; the picture can pan when it can scroll the opposite way.
            return ((TouchImageView) v).canScrollHorizontallyFroyo(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // pointerIndex out of range: the gesture is left to the children.
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            // A bad pointer index can also surface as this exception; it is handled the same way.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Errors while handling a touch drop only that event, which counts as not handled,
            // instead of crashing.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
