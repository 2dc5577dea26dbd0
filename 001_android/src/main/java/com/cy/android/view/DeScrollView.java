/*
 * A ScrollView that clears a one-shot flag the first time its vertical scroll offset passes 200
 * pixels, and otherwise scrolls as a plain ScrollView.
 */
package com.cy.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DeScrollView extends ScrollView {

    private boolean isFirst = true;

    public DeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public DeScrollView(Context context) {
        this(context, null);
    }

    public DeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // t is the new vertical offset in pixels; once the flag is cleared it stays false for the
        // life of the view.
        if (t > 200 && isFirst) {
            isFirst = false;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
