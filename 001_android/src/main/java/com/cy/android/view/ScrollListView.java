package com.cy.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that can sit inside a ScrollView: when its parent measures it with no height limit
 * (as a ScrollView does) it measures all of its rows and takes their full height, instead of the
 * single row a plain ListView shows there. With a bounded height (e.g. inside a
 * SwipeRefreshLayout) it is an ordinary scrolling list.
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only UNSPECIFIED is replaced; EXACTLY and AT_MOST specs from a bounded parent pass
        // unchanged, so the list still scrolls there.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // AT_MOST with the largest size a MeasureSpec holds makes ListView add up every row.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
