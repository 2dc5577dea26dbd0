/*
 * Callback receiving a MyScrollView's new and previous scroll offsets.
 */
package com.cy.android.manping;

import com.cy.android.view.MyScrollView;

public interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView, int x, int y,
                         int oldx, int oldy);
}
