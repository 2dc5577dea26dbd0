package com.cy.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar standing upright: drawn rotated by -90 degrees, so the minimum is at the bottom and the
 * maximum at the top, and dragged up and down. Listeners set with setOnSeekBarChangeListener get
 * the start and stop of a drag as well as every progress change.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener onChangeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The horizontal bar is laid out in the rotated box: its width is this view's height.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed swapped.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as a horizontal bar with the specs swapped, then the result is turned: a bar
        // wanting 300 by 40 becomes 40 wide and 300 high.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // Rotating about the top-left corner puts the drawing above the view; shifting by -height
        // along the rotated x axis brings it back, with the bar's start at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        onChangeListener = l;
    }

    /**
     * The superclass places the thumb for a horizontal bar of this view's real width; laying out
     * again with the swapped size puts it at the right height.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (onChangeListener != null) {
                    onChangeListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                // UP sets the final progress before the stop is reported; CANCEL leaves progress
                // where it was.
                trackTouch(event);
                setPressed(false);
                if (onChangeListener != null) {
                    onChangeListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (onChangeListener != null) {
                    onChangeListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // While enabled, every touch event is consumed.
        return true;
    }

    /**
     * Bottom edge (minus padding) is 0, top edge is the maximum.
     */
    private void trackTouch(MotionEvent event) {
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        // Without room along the height there is nothing to map, and this also avoids a division
        // by zero.
        if (available <= 0) {
            return;
        }
        // After the rotation the bar's left/right padding runs along the view's height.
        float y = getHeight() - event.getY() - getPaddingLeft();
        // E.g. height 300 with padding 10 on each side gives 280; a touch at y 150 gives 140 / 280
        // = 0.5, half of max. Touches beyond the ends clamp to 0 or max.
        float scale = Math.max(0f, Math.min(1f, y / available));
        setProgress(Math.round(scale * getMax()));
    }
}
