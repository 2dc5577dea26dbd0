package com.cy.android.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView scroll listener that calls onBottom() when the list comes to rest with its last
 * item on screen. Works with linear, grid and staggered grid layout managers. Subclasses override
 * onBottom() to load the next page.
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

    /** Last visible adapter position, kept up to date while scrolling. */
    private int lastVisibleItemPosition = RecyclerView.NO_POSITION;
    /** Reused for the staggered grid's per-span positions. */
    private int[] lastPositions;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Reallocated only when the span count changes, so scrolling itself does not allocate.
            if (lastPositions == null || lastPositions.length != staggeredGridLayoutManager.getSpanCount()) {
                lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            // Spans fill unevenly, so the last item can sit in any of them and the largest
            // position counts.
            lastVisibleItemPosition = findMax(lastPositions);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Checked only when scrolling comes to rest, so one fling gives at most one onBottom.
        if (layoutManager == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // A list with no laid-out children never fires. The position comes from the last
        // onScrolled; with another layout manager it stays NO_POSITION and never reaches the end.
        if (visibleItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 1) {
            onBottom();
        }
    }

    /**
     * 到最底部了
     */
    @Override
    public void onBottom() {
    }

    private int findMax(int[] positions) {
        // Spans with nothing visible report NO_POSITION; e.g. {7, 9, -1} gives 9.
        int max = RecyclerView.NO_POSITION;
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
