package com.cy.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Reader page shown while an image loads or after it failed (page number, progress, retry). Taps
 * on the page that no child takes (e.g. the middle of the screen, which opens the menu) are handed
 * to the reader's ReadControl.
 */
public class ReadRelativeLayout extends RelativeLayout {

    private ReadControl readControl;

    public ReadRelativeLayout(Context context) {
        super(context);
    }

    public ReadRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Pages are recycled by the pager; passing null when one is destroyed drops the reference to
     * the reader.
     */
    public void setReadControl(ReadControl readControl) {
        this.readControl = readControl;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a ReadControl set, every touch that reaches this layout is consumed, ACTION_DOWN
        // included, so the rest of the gesture comes here too; without one the layout acts like a
        // plain RelativeLayout.
        if (readControl != null) {
            readControl.dispatch(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
