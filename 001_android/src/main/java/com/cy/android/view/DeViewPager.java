package com.cy.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base pager of a reader page (PicassoViewPager): a plain support ViewPager; the page itself adds
 * the touch handling, image loading and splitting.
 */
public class DeViewPager extends android.support.v4.view.ViewPager {

    /**
     * Only the XML constructor exists, so this pager can be inflated from a layout but not created
     * with a context alone.
     */
    public DeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
