package com.cy.android.adapter;

import android.widget.AbsListView;

/**
 * List scroll listener that measures how fast the list is flung: each time the first visible row
 * changes, the speed becomes rows per second from the time since the previous change.
 * Subclasses that override onScroll call super.onScroll to keep the measurement.
 */
public class SpeedScrollListener implements AbsListView.OnScrollListener {

    private int previousFirstVisibleItem = 0;
    private long previousEventTime = 0;
    private double speed = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Only the speed resets. The last row and time are kept, so the first change after
            // idle is measured across the idle gap.
            speed = 0;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (previousFirstVisibleItem != firstVisibleItem) {
            long currTime = System.currentTimeMillis();
            // At least 1 ms, so two changes within one millisecond do not divide by zero. The very
            // first change is measured from time 0 and gives a speed near 0.
            long timeToScrollOneElement = Math.max(1, currTime - previousEventTime);
            // E.g. rows 10 to 13 in 150 ms: 1000 * 3 / 150 = 20 rows per second.
            speed = 1000.0 * Math.abs(firstVisibleItem - previousFirstVisibleItem) / timeToScrollOneElement;

            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
        }
    }

    /**
     * Rows per second of the last measured scroll step; 0 once the list is idle.
     */
    public double getSpeed() {
        return speed;
    }
}
