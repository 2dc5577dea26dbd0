package com.cy.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Support ViewPager that reports when a finger goes down on it and when it is lifted again, e.g.
 * so that an auto-advancing banner can pause while the user holds or drags it.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    /**
     * Touch callbacks of the pager: onDown when the first finger touches it, onUp when the last
     * finger is lifted or the gesture is cancelled.
     */
    public interface onTouch {
        void onUp();

        void onDown();
    }

    private onTouch mOnTouch;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null stops the callbacks.
     */
    public void setMonTouch(onTouch onTouch) {
        this.mOnTouch = onTouch;
    }

    /**
     * Reported here rather than in onTouchEvent so the callbacks also come when a page's child
     * (an image with a click listener) consumes the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnTouch != null) {
            // The masked action lets a second finger's POINTER_DOWN and POINTER_UP pass without
            // callbacks, so onUp comes only on the last UP or on CANCEL.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mOnTouch.onDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mOnTouch.onUp();
                    break;
                default:
                    break;
            }
        }
        // The callbacks run before the pager and its pages see the event and do not change what
        // dispatch returns.
        return super.dispatchTouchEvent(ev);
    }
}
